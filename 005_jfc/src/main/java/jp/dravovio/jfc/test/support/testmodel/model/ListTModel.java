/*
 * Test model for a list model and its presentation model. The store model is the list model's
 * idref target. isSkip drops items whose name has a child part, and the class name ends in "Lp".
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class ListTModel extends TModel {

	public ListTModel(Model model_l, Model model_lp) {
		super((Model) model_l.getIdrefAsIRNode(), model_l, model_lp);
	}

	@Override
	public boolean isSkip(Modelitem modelitem) {
		String name = modelitem.getName();
		// 子要素項目を持つ項目は取り除く
		if (AppSchemaUtil.hasChildPart(name)) {
			return true;
		}
		return false;
	}

	@Override
	public String getClassName() {
		return AppSchemaUtil.getClassname(AppSchemaUtil.getStoreModel(baseModel_)) + "Lp";
	}
}
