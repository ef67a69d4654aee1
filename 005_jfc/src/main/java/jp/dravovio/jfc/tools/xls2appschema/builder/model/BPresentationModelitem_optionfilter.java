/*
 * Adds an Optionfilter of type anorm to a presentation item when another item in the same model
 * names it in its zipcodeinfo addressfield setting. That other item must have the detail type
 * zipcode or special-storeref-ref.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Optionfilter;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component(value = "optionfilter")
public class BPresentationModelitem_optionfilter extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {
		String[] res = con_.getModelitemNamesByKey(modelId, "model/modelitem/zipcodeinfo/@addressfield");
		Set<String> set = new HashSet<String>();
		for (String str1: res) {
			String temp = Utils.getDetailType(modelId,str1,con_);
			// Items of other detail types are ignored even when they have an addressfield value,
			// and the set collapses a target named by several items into one entry.
			if ("zipcode".equals(temp) || "special-storeref-ref".equals(temp) ) {
				set.add(con_.getModelitemValue(modelId, str1, "model/modelitem/zipcodeinfo/@addressfield"));
			}			
		}

		if( set.contains(pitem.getName()) ){
			Optionfilter optionfilter = new Optionfilter();
			optionfilter.setType("anorm");
			pitem.addContent(optionfilter);
		}

	}

}
