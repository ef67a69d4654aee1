/*
 * Turns a model item's unique setting into a comma-joined list of unique key names and stores it
 * on the item. A blank setting leaves the item untouched. Otherwise every match of the regular
 * expression read from ropt under "r.selector" is first replaced with "jshSimpleKey".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ユニークキーを Modelitem に追加するクラス.
 *
 */
@Component("uniqueKey")
public class BStoreModelitem_uniqueKey extends BModelitemProcessor {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		String name = sitem.getName();
		String unique = con_.getModelitemValue(modelId, name, "model/modelitem/unique");
		if (StringUtils.isBlank(unique)) {
			return;
		}
		unique = unique.replaceAll(ropt.getValue("r.selector"), "jshSimpleKey");
		StringBuilder sb = new StringBuilder();
		// Example: modelId "order" and value "a, b  c" split on runs of commas or spaces into a, b
		// and c, giving "jfcuk_order_a,jfcuk_order_b,jfcuk_order_c"; empty tokens, such as one
		// before a leading comma, are dropped by the filter.
		sitem.setUniqueKey(Stream.of(unique.trim().split("[,\\s]{1,}"))
            .filter(str -> StringUtils.isNotBlank(str))
            // jfcuk_xxxxx_xxxxx の形にする。
            .map(str -> {
            	return "jfcuk_" + modelId + "_" + str;
            })
            .collect(Collectors.joining(",")));

	}
}
