/*
 * Base for presentation builders that drives the per-model screen generators injected by Spring.
 * processPresentation decides from con_ settings, mostly through Utils checks, which screens a
 * model needs. It then calls each generator's create in a fixed order: show, print, list, list
 * print, search lists, report list, insert and its confirm, copy, update and its confirm,
 * download, calendar, total views, schedule, upload, bulk update, subwindow and generation list.
 * Subclasses supply process, which chooses the models, and getLog, which receives error reports.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * プレゼンテーションファイルの生成の基底クラス.
 *
 */
public abstract class BPresentationBase extends AppSchemaBuilder {
	/** 一覧表示で、検索条件部分の表示の指定 */
	public static int SHOWLIST_CONDITION = 0;
	/** 一覧表示で、検索結果部分の表示の指定 */
	public static int SHOWLIST_RESULT = 1;
	/** 一画面型の一覧表示の場合の指定 */
	public static int SHOWLIST_ONESCREEN = 2;

	/** 表示 */
	@Autowired
	@Qualifier("BShowPresentation")
	protected BShowPresentation bShowPresentation_;
	/** 一覧画面 */
	@Autowired
	@Qualifier("BShowListPresentation")
	protected BShowListPresentation bShowListPresentation_;
	/** 登録用画面 */
	@Autowired
	@Qualifier("BInsertPresentation")
	protected BInsertPresentation bInsertPresentation_;
	/** 登録用確認画面 */
	@Autowired
	@Qualifier("BInsertConfirmPresentation")
	protected BInsertConfirmPresentation bInsertConfirmPresentation_;
	/** 一括登録用画面 */
	@Autowired
	@Qualifier("BCopyPresentation")
	protected BCopyPresentation bCopyPresentation_;
	/** 更新用画面 */
	@Autowired
	@Qualifier("BUpdatePresentation")
	protected BUpdatePresentation bUpdatePresentation_;
	/** 更新用確認画面 */
	@Autowired
	@Qualifier("BUpdateConfirmPresentation")
	protected BUpdateConfirmPresentation bUpdateConfirmPresentation_;
	/** ダウンロード画面 */
	@Autowired
	@Qualifier("BDownloadPresentation")
	protected BDownloadPresentation bDownloadPresentation_;
	/** 一括更新画面 */
	@Autowired
	@Qualifier("BUpdateListPresentation")
	protected BUpdateListPresentation bUpdateListPresentation_;
	/** レポート一覧画面 */
	@Autowired
	@Qualifier("BReportListPresentation")
	protected BReportListPresentation bReportListPresentation_;
	/** CalendarView 画面 */
	@Autowired
	@Qualifier("BCalendarViewPresentation")
	protected BCalendarViewPresentation bCalendarViewPresentation_;
	/** TotalView 画面 */
	@Autowired
	@Qualifier("BTotalViewPresentation")
	protected BTotalViewPresentation bTotalViewPresentation_;
	/** スケジュール表 */
	@Autowired
	@Qualifier("BScheduleViewPresentation")
	protected BScheduleViewPresentation bScheduleViewPresentation_;
	/** 外部参照の検索一覧用フォーム */
	@Autowired
	@Qualifier("BSearchListPresentation")
	protected BSearchListPresentation bSearchListPresentation_;
	/** 外部参照の検索一覧用フォーム(スマートフォン用) */
	@Autowired
	@Qualifier("BSearchListMobilePresentation")
	protected BSearchListMobilePresentation bSearchListMobilePresentation_;
	/** Jshparam の外部参照の検索一覧用フォーム */
	@Autowired
	@Qualifier("BSearchListJshparamPresentation")
	protected BSearchListJshparamPresentation bSearchListJshparamPresentation_;
	/** アップロード (更新) 用画面 */
	@Autowired
	@Qualifier("BUploadPresentation")
	protected BUploadPresentation bUploadPresentation_;
	/** 印刷画面 */
	@Autowired
	@Qualifier("BPrintScreenPresentation")
	protected BPrintScreenPresentation bPrintScreenPresentation_;
	/** 一覧印刷画面 */
	@Autowired
	@Qualifier("BPrintListScreenPresentation")
	protected BPrintListScreenPresentation bPrintListScreenPresentation_;
	/** サブウィンドウ画面 */
	@Autowired
	@Qualifier("BSubwindowPresentation")
	protected BSubwindowPresentation bSubwindowPresentation_;
	/** 世代一覧画面 */
	@Autowired
	@Qualifier("BShowListGenerationPresentation")
	protected BShowListGenerationPresentation bShowListGenerationPresentation_;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public abstract void process(Project project);

	/**
	 * Logger supplied by the subclass; processPresentation writes an error entry to it when a
	 * wizard page cannot be created.
	 */
	protected abstract Logger getLog();

	/**
	 * 各文書のプレゼンテーションを生成し追加する.
	 * @param modelId モデルID
	 * @param project プロジェクトオブジェクト
	 */
	public void processPresentation(String modelId, Project project) {
		// Every screen generator is optional; a null one is skipped. Wizard models get one screen
		// per wizard number. If one number throws NumberFormatException, it is logged and skipped, and the
		// remaining numbers are still produced.
		if (bShowPresentation_ != null && Utils.isShowPage(modelId, con_)) {
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber: Utils.getWizardNumbers(modelId, con_)) {
					try {
						// Only NumberFormatException is caught; any other exception from create
						// ends processing of this model and passes to the caller.
						bShowPresentation_.create(modelId, project, wizardNumber.intValue());
					}
					catch (NumberFormatException e) {
						getLog().error("show page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			}
			else {
				bShowPresentation_.create(modelId, project);
			}
		}

		if (bPrintScreenPresentation_ != null && Utils.isPrintScreenPage(modelId, con_)) {
			bPrintScreenPresentation_.create(modelId, project);
		}

		if (bShowListPresentation_ != null && Utils.isShowListPage(modelId, con_)) {
			// A split list gets two create calls, one with SHOWLIST_CONDITION for the search part
			// and one with SHOWLIST_RESULT for the results; a one-screen list gets a single call
			// with SHOWLIST_ONESCREEN.
			if(!Utils.isPresentationShowListOneScreen(modelId, con_)){
				bShowListPresentation_.create(modelId, project , SHOWLIST_CONDITION);
				bShowListPresentation_.create(modelId, project , SHOWLIST_RESULT);
			}else{
				bShowListPresentation_.create(modelId, project , SHOWLIST_ONESCREEN);
			}
		}

		if (bPrintListScreenPresentation_ != null && Utils.isPrintListScreenPage(modelId, con_)) {
			bPrintListScreenPresentation_.create(modelId, project);
		}

		// The standard search-list generator must be present even for mobile models, since
		// createSearchListPresentation is reached only through this check.
		if (bSearchListPresentation_ != null) {
			createSearchListPresentation(modelId, project);
		}
		if (bSearchListJshparamPresentation_ != null) {
			// The Jshparam search list depends on the reference-group check rather than
			// isSearchListmodelitem, and it follows the same split or one-screen rule as the main
			// list.
			boolean hasSearchListmodelitem = Utils.isSearchListmodelitemForRefgroup(project, modelId, con_);
			if (hasSearchListmodelitem) {
				if(!Utils.isPresentationShowListOneScreen(modelId, con_)){
					bSearchListJshparamPresentation_.create(modelId, project , SHOWLIST_CONDITION);
					bSearchListJshparamPresentation_.create(modelId, project , SHOWLIST_RESULT);
				}else{
					bSearchListJshparamPresentation_.create(modelId, project , SHOWLIST_ONESCREEN);
				}
			}
		}

		if (bReportListPresentation_ != null && Utils.isReportListPage(modelId, con_)) {
			bReportListPresentation_.create(modelId, project);
		}

		if (bInsertPresentation_ != null && Utils.isInsertPage(modelId, con_)) {
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber: Utils.getWizardNumbers(modelId, con_)) {
					try {
						bInsertPresentation_.create(modelId, project, wizardNumber.intValue());
					}
					catch (NumberFormatException e) {
						getLog().error("insert page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			}
			else {

				bInsertPresentation_.create(modelId, project);
			}
			// The confirm screen is created once, after all wizard steps, and only for models that
			// get an insert screen and have action/@confirmInsert selected.
			if (bInsertConfirmPresentation_ != null &&
					Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert")) ) {
				bInsertConfirmPresentation_.create(modelId, project);
			}
		}

		if (bCopyPresentation_ != null && Utils.isCopyPresentation(modelId, con_)) {
			// Copy screens are numbered from 1 up to getCopyPageNum; a count of 0 or less creates
			// none.
			int num = Utils.getCopyPageNum(modelId, con_);
			for (int copyIndex = 1; copyIndex <= num; ++copyIndex) {
				if (Utils.isWizardModel(modelId, con_)) {
					// For a wizard model, each copy index is combined with each wizard number. A
					// count of 2 with wizards 1 and 2 gives four calls, in the order copy 1 with
					// wizard 1, copy 1 with wizard 2, copy 2 with wizard 1 and copy 2 with wizard
					// 2.
					for (Integer wizardNumber: Utils.getWizardNumbers(modelId, con_)) {
						try {
							bCopyPresentation_.create(modelId, project, wizardNumber.intValue(), copyIndex);
						}
						catch (NumberFormatException e) {
							getLog().error("copy page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
						}
					}
				}
				else {
					bCopyPresentation_.create(modelId, project, copyIndex);
				}
			}
		}

		if (bUpdatePresentation_ != null && Utils.isUpdatePage(modelId, con_)) {
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber: Utils.getWizardNumbers(modelId, con_)) {
					try {
						bUpdatePresentation_.create(modelId, project, wizardNumber.intValue());
					}
					catch (NumberFormatException e) {
						getLog().error("update page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			}
			else {
				bUpdatePresentation_.create(modelId, project);
			}
			// As with insert, the update confirm screen is produced once per model and only
			// together with update screens.
			if (bUpdateConfirmPresentation_ != null &&
					Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmUpdate")) ) {
				bUpdateConfirmPresentation_.create(modelId, project);
			}
		}

		if (bDownloadPresentation_ != null && Utils.isCsvOutput(modelId, con_)) {
			bDownloadPresentation_.create(modelId, project);
		}

		if (bCalendarViewPresentation_ != null && Utils.isCalendarOutput(modelId, con_)) {
			bCalendarViewPresentation_.create(modelId, project);
		}

		// isTotalviewOutput gates the whole block, and each numbered key is then checked on its
		// own, so one model can get several total views.
		if (bTotalViewPresentation_ != null && Utils.isTotalviewOutput(modelId, con_)) {
			for (String key : con_.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput")) {
				if (Utils.isSelectedValue(con_.getModelValue(modelId, key))) {
					// Example: key "model/@totalviewOutput3" yields "3" and view 3; the bare key
					// yields an empty string, which is treated as view 1.
					String idxstr = key.substring("model/@totalviewOutput".length());
					if (StringUtils.isBlank(idxstr)) {
						idxstr = "" + 1;	// @totalviewOutput のみの場合は、1
					}
					int idx = StringUtil.intValue(idxstr);
					// Suffixes that do not give a positive number create no total view.
					if (idx > 0) {
						bTotalViewPresentation_.create(modelId, project, idx);
					}
				}
			}
		}

		if (bScheduleViewPresentation_ != null && Utils.isScheduleviewOutput(modelId, con_)) {
			bScheduleViewPresentation_.create(modelId, project);
		}

		if (bUploadPresentation_ != null && Utils.isUploadUpdateOutput(modelId, con_)) {
			bUploadPresentation_.create(modelId, project);
		}

		if (bUpdateListPresentation_ != null && Utils.isUpdateListPage(modelId, con_)) {
			bUpdateListPresentation_.create(modelId, project);
		}

		// A subwindow needs both the subwindow setting and a CSS layout for the model.
		if(bSubwindowPresentation_ != null && Utils.isCreateSubwindow(modelId, con_) && Utils.isCSSLayout(modelId, con_)){
			bSubwindowPresentation_.create(modelId, project);
		}

		if (bShowListGenerationPresentation_ != null && Utils.isShowListGenerationPage(modelId, con_)) {
			bShowListGenerationPresentation_.create(modelId, project);
		}
	}

	/**
	 * Creates search-list screens only for a model that has search-list items. A mobile model uses
	 * the mobile generator as a single screen when that generator is present. Every other case
	 * uses the standard generator, with the same split or one-screen rule as the main list.
	 */
	private void createSearchListPresentation(String modelId, Project project) {
		if (!Utils.isSearchListmodelitem(project, modelId, con_)) {
			return;
		}
		// If the mobile generator is absent, a mobile model falls back to the standard search list
		// in the else branch.
		if (Utils.isMobile(modelId, con_) && bSearchListMobilePresentation_ != null) {
			bSearchListMobilePresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
		} else {
			if(!Utils.isPresentationShowListOneScreen(modelId, con_)){
				bSearchListPresentation_.create(modelId, project, SHOWLIST_CONDITION);
				bSearchListPresentation_.create(modelId, project, SHOWLIST_RESULT);
			}else{
				bSearchListPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
			}
		}
	}
}
