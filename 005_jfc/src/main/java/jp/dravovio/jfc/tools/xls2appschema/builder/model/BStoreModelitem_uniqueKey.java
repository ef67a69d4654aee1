/*
 * Turns the comma- or space-separated unique-key group names of a model item into prefixed
 * constraint names and stores them, joined by commas, on the Modelitem. A blank unique cell leaves
 * the item unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("uniqueKey")
public class BStoreModelitem_uniqueKey extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		String name = sitem.getName();

		// --------------
		// unique
		// --------------
		String unique = con_.getModelitemValue(modelId, name, "model/modelitem/unique");
		if (StringUtils.isBlank(unique))
			return;
		// The pattern is read from the r.selector resource and used as a regular expression, so
		// every match in the cell becomes jshSimpleKey.
		unique = unique.replaceAll(ropt.getValue("r.selector"), "jshSimpleKey");
		// Splits on runs of commas and whitespace, drops blank pieces and prefixes each one. For
		// example, with modelId "m1" the cell "a, b  c" yields "jfcuk_m1_a,jfcuk_m1_b,jfcuk_m1_c".
		sitem.setUniqueKey(Stream.of(unique.trim().split("[,\\s]{1,}"))
		  .filter(str -> StringUtils.isNotBlank(str)).map(str -> {
			return "jfcuk_"+modelId+"_"+str;
		  }).collect(Collectors.joining(",")));
	}

}
