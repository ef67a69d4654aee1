/*
 * Test model for an update-list model: its store model is the list model's idref target, and its
 * class name ends in "Ulp". isSkip drops items with a child part, items missing from the
 * update-list presentation model, and items that are multiple in the store model. It runs inside
 * TModel's constructor, where presentationModel_ is already set.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class UpdateListTModel extends TModel {

	public UpdateListTModel(Model model_l, Model model_ulp) {
		super((Model) model_l.getIdrefAsIRNode(), model_l, model_ulp);
	}

	@Override
	public boolean isSkip(Modelitem modelitem) {
		String name = modelitem.getName();
		// 子要素項目を持つ項目は取り除く
		if (AppSchemaUtil.hasChildPart(name)) {
			return true;
		}
		// updatelist-presentationモデルに存在しない項目は対象外
		Modelitem ulp_item = AppSchemaUtil.getModelitem(name, presentationModel_);
		if (ulp_item == null) {
			return true;
		}
		// store-Modelのmultiple項目は対象外
		Modelitem s_mitem = AppSchemaUtil.getModelitem(name, getModel());
		if (s_mitem != null && s_mitem.getMultiple()) {
			return true;
		}
		return false;
	}

	@Override
	public String getClassName() {
		return AppSchemaUtil.getClassname(AppSchemaUtil.getStoreModel(baseModel_)) + "Ulp";
	}
}
