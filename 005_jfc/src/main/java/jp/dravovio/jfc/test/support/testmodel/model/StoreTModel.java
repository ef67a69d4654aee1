/*
 * Test model built directly on a store model, which serves as both store and base; its class name
 * has no suffix.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;

public class StoreTModel extends TModel {

	public StoreTModel(Model model_store, Model model_p) {
		super(model_store, model_store, model_p);
	}

	@Override
	public String getClassName() {
		return AppSchemaUtil.getClassname(AppSchemaUtil.getStoreModel(baseModel_));
	}
}
