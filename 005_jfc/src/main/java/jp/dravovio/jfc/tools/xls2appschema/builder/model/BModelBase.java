/*
 * Base for builder passes that generate every related model for one model id in a fixed order.
 * processModel refuses a model with no item names, logging it as fatal and creating nothing.
 * Otherwise it calls each injected builder's create in turn: store, generation, presentation,
 * list, list presentation, the generation-list pair, the condition pair, the jsh-param condition
 * pair, the generation-condition pair, totalview slots 1 to 10 and the update list. The list
 * builders read the model registered under the raw id, so the store builder has to run before
 * them. Subclasses supply the process loop and the logger.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class BModelBase extends AppSchemaBuilder {

	/**
	 * With required set to true, injection fails if no bean matches, so the null checks in
	 * processModel only matter when these fields are assigned by other means.
	 */
	@Autowired(required = true)
	@Qualifier("BStoreModel")
	protected BStoreModel bStoreModel_;

	@Autowired(required = true)
	@Qualifier("BPresentationModel")
	protected BPresentationModel bPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BListModel")
	protected BListModel bListModel_;

	@Autowired(required = true)
	@Qualifier("BListPresentationModel")
	protected BListPresentationModel bListPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BGenerationListModel")
	protected BGenerationListModel bGenerationListModel_;

	@Autowired(required = true)
	@Qualifier("BGenerationListPresentationModel")
	protected BGenerationListPresentationModel bGenerationListPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BConditionModel")
	protected BConditionModel bConditionModel_;

	@Autowired(required = true)
	@Qualifier("BConditionPresentationModel")
	protected BConditionPresentationModel bConditionPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BConditionJshparamModel")
	protected BConditionJshparamModel bConditionJshparamModel_;

	@Autowired(required = true)
	@Qualifier("BConditionPresentationJshparamModel")
	protected BConditionPresentationJshparamModel bConditionPresentationJshparamModel_;

	@Autowired(required = true)
	@Qualifier("BGenerationConditionModel")
	protected BGenerationConditionModel bGenerationConditionModel_;

	@Autowired(required = true)
	@Qualifier("BGenerationConditionPresentationModel")
	protected BGenerationConditionPresentationModel bGenerationConditionPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BGenerationModel")
	protected BGenerationModel bGenerationModel_;

	@Autowired(required = true)
	@Qualifier("BTotalviewModel")
	protected BTotalviewModel bTotalviewModel_;

	@Autowired(required = true)
	@Qualifier("BTotalviewPresentationModel")
	protected BTotalviewPresentationModel bTotalviewPresentationModel_;

	@Autowired(required = true)
	@Qualifier("BUpdateListPresentationModel")
	protected BUpdateListPresentationModel bUpdateListPresentationModel_;

	/**
	 * Subclasses decide which ids to visit and call processModel for each one.
	 */
	@Override
	public abstract void process(Project schema);

	/**
	 * Lets processModel log through the subclass's logger.
	 */
	protected abstract Logger getLog();

	/**
	 * Calls each builder once per model id, and each builder adds its own Model to the project.
	 */
	protected void processModel(String modelId, Project project) {

		// モデルを構成する項目一覧を取得する
		String[] names = con_.getModelitemNames(modelId);

		// 項目その内容に1つの定義もないモデルはエラーとする
		if (names == null || names.length == 0) {
			Logger log = getLog();
			log.fatal(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
					new Object[] { modelId }));
			return;
		}

		// Model : store (データモデル)
		if (bStoreModel_ != null) {
			// Runs first because BListModel and the jshparam processor look up the model
			// registered under the raw id.
			bStoreModel_.create(modelId, project);
		}

		// Model : generation (the store model's generations, its useGeneration)
		if (bGenerationModel_ != null) {
			bGenerationModel_.create(modelId, project);
		}

		// Model : presentation (データモデル表示モデル)
		if (bPresentationModel_ != null) {
			bPresentationModel_.create(modelId, project);
		}

		// Model : list (一覧モデル)
		if (bListModel_ != null) {
			bListModel_.create(modelId, project);
		}

		// Model : listPresentation (一覧表示モデル)
		if (bListPresentationModel_ != null) {
			bListPresentationModel_.create(modelId, project);
		}

		// Model : generationList (伝票モデル)
		if (bGenerationListModel_ != null) {
			bGenerationListModel_.create(modelId, project);
		}

		// Model : generationListPresentation (明細モデル)
		if (bGenerationListPresentationModel_ != null) {
			bGenerationListPresentationModel_.create(modelId, project);
		}

		// Model : condition (一覧部検索条件モデル)
		if (bConditionModel_ != null) {
			bConditionModel_.create(modelId, project);
		}

		// Model : conditionPresentation (一覧部検索条件モデル)
		if (bConditionPresentationModel_ != null) {
			bConditionPresentationModel_.create(modelId, project);
		}

		// Computed once and used to gate both jsh-param builders, so the condition model and its
		// presentation are created together or not at all.
		boolean hasSearchListmodelitem = Utils.isSearchListmodelitemForRefgroup(project, modelId, con_);

		// Model : conditionJshparam (参照グループ等からのjsh呼び出し用の条件モデル)
		if (bConditionJshparamModel_ != null && hasSearchListmodelitem) {
			// Skipped when the model has no search-list item for a reference group, even if the
			// builder is present.
			bConditionJshparamModel_.create(modelId, project);
		}

		// Model : conditionPresentationJshParam (参照グループ等からのjsh呼び出し用の条件表示モデル)
		if (bConditionPresentationJshparamModel_ != null && hasSearchListmodelitem) {
			bConditionPresentationJshparamModel_.create(modelId, project);
		}

		// Model : generationCondition (伝票検索条件モデル)
		if (bGenerationConditionModel_ != null) {
			bGenerationConditionModel_.create(modelId, project);
		}
		// The generation-condition presentation runs right after its condition model, as the other
		// pairs do.
		if (bGenerationConditionPresentationModel_ != null) {
			bGenerationConditionPresentationModel_.create(modelId, project);
		}

		// Model/Presentation : totalView[1~10] (集計項目モデル/表示モデル)
		for (int i = 1; i <= 10; i++) {

			if (bTotalviewModel_ != null) {
				bTotalviewModel_.create(modelId, i, project);
			}

			if (bTotalviewPresentationModel_ != null) {
				bTotalviewPresentationModel_.create(modelId, i, project);
			}
		}

		// Model/Presentation : updateList [一覧画面からの複数行更新用]
		if (bUpdateListPresentationModel_ != null) {
			// Runs last, after all list and presentation models for this id exist.
			bUpdateListPresentationModel_.create(modelId, project);
		}
	}
}
