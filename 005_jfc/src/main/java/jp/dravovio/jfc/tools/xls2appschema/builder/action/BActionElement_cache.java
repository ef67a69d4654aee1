/*
 * Adds a cache element with rule "lastaccess" to an action when the model defines a total-view
 * cache TTL. The num argument picks a numbered key, and the unit is read from the same key with
 * "_2" appended. That unit is matched against six option values to prefix the TTL with second,
 * minute, hour, day, month or year.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("cache")
public class BActionElement_cache extends BActionElement {
	public void create(String modelId, ActionType actionType, Action action, Project project, int num) {
		// キャッシュTTL
		String cacheTtlKey = "action/@totalViewCacheTtl";
		// Only values above 1 get a suffix: num 3 reads "action/@totalViewCacheTtl3", while -1, 0
		// and 1 all read the plain key.
		if (num != -1 && num > 1) {
			cacheTtlKey += num;
		}
		String ttl = con_.getModelValue(modelId, cacheTtlKey);
		String unit = con_.getModelValue(modelId, cacheTtlKey+"_2");

		if(StringUtils.isNotBlank(ttl)) {
			Cache cache = new Cache();
			cache.setRule("lastaccess");
			// A TTL that fails the int check never sets ttl, so the check on getTtl below drops
			// the element; "abc" therefore adds no cache.
			if(JavaSourceGenerator.isValidValue("int", ttl)) {
				if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_1_value").equals(unit)) {
					cache.setTtl("second:"+ttl);
				} else if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_2_value").equals(unit)) {
					cache.setTtl("minute:"+ttl);
				} else if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_3_value").equals(unit)) {
					cache.setTtl("hour:"+ttl);
				} else if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_4_value").equals(unit)) {
					cache.setTtl("day:"+ttl);
				} else if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_5_value").equals(unit)) {
					cache.setTtl("month:"+ttl);
				} else if(ropt.getValue("OPTION_action_totalViewCacheTtl_2_6_value").equals(unit)) {
					cache.setTtl("year:"+ttl);
				} else {
					cache.setTtl("minute:"+ttl);
				}
			}
			if(StringUtils.isNotBlank(cache.getTtl())) {
				action.addContent(cache);
			}
		}
	}
}
