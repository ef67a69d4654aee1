package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * 「検索条件」関連のModelクラス
 *
 */
public class ConditionModel extends BaseModel {

	/** 「検索条件」関連のStoreModelクラス */
	protected StoreModel storeModel;

	/**
	 * コンストラクタ
	 * @param conditionModel 「条件」関連のModel
	 */
	public ConditionModel(Model conditionModel) {
		super(conditionModel);
		// modelTypeValue throws for a null model or an unknown type. Any known type other than
		// condition is rejected here.
		if (!ModelType.CONDITION.equals(ModelType.modelTypeValue(conditionModel))) {
			throw new IllegalArgumentException("model type is not store. [type: " + conditionModel.getType() + "]");
		}

		this.storeModel = new StoreModel(AppSchemaUtil.getStoreModel(conditionModel));
	}

	/**
	 * Items are wrapped as StoreModelitem, not ConditionModelitem. Generation modelitems are left
	 * out.
	 */
	public AbstractItem[] getModelitems() {
		List<StoreModelitem> list = new ArrayList<>();
		for (Modelitem modelitem : ModelUtils.getModelitems(model)) {
			if (!AppSchemaUtil.isGenerationModelitem(modelitem.getName(), model)) {
				list.add(new StoreModelitem(model, modelitem));
			}
		}
		return list.toArray(new StoreModelitem[list.size()]);
	}

	/**
	 * Modelitemを取得します.
	 * @param modelitemName モデル項目 名前
	 * @return Modelitem
	 */
	public ConditionModelitem getModelitem(String modelitemName) {
		// AppSchemaUtil is tried first, then an exact name match. This never returns null: a miss
		// throws IllegalStateException.
		Modelitem modelitem = AppSchemaUtil.getModelitem(modelitemName, model);
		if (modelitem != null) {
			return new ConditionModelitem(model, modelitem);
		}

		// 見つからない場合はモデル項目を名前で探す
		for (Modelitem mitem : ModelUtils.getModelitems(model)) {
			if (mitem.getName().equals(modelitemName)) {
				return new ConditionModelitem(model, mitem);
			}
		}
		throw new IllegalStateException(modelitemName + " is not included in " + model.getId() + " model.");
	}

	/**
	 * Storeモデルの要素を取得します.
	 * @return Storeモデル
	 */
	public StoreModel getStoreModel() {
		return this.storeModel;
	}

}
