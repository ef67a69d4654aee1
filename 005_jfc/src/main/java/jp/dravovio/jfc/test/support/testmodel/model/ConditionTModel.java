/*
 * Test model for a condition model: its store model is the model its idref points to, and its
 * class name adds "Cp".
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;

public class ConditionTModel extends TModel {

	public ConditionTModel(Model model_c, Model model_cp) {
		super((Model) model_c.getIdrefAsIRNode(), model_c, model_cp);
	}

	@Override
	public String getClassName() {
		return AppSchemaUtil.getClassname(AppSchemaUtil.getStoreModel(baseModel_)) + "Cp";
	}

}
