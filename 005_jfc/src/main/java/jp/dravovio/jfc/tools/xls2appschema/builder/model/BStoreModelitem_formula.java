/*
 * Copies the entered formula text onto the store modelitem's formula attribute. The class extends
 * BModelitemProcessorPass2 rather than BModelitemProcessor.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModellitem要素に属性・formulaを追加します。
 */
@Component("formula")
public class BStoreModelitem_formula extends BModelitemProcessorPass2 {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		String name = sitem.getName();

		// Formula
		String formula = con_.getModelitemValue(modelId, name, "model/modelitem/formula");
		// A blank or missing formula leaves the item untouched, so no empty formula attribute is
		// written.
		if (StringUtils.isNotBlank(formula)) {
			sitem.setFormula(formula);
		}
	}
}
