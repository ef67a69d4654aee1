/*
 * Holds one injected builder per presentation kind. For a single model, processPresentation
 * decides which builders to call from settings read through con_ and the Utils predicates. Every
 * builder call is guarded by a null check on its field, so a field left null is skipped. Sections
 * run in a fixed order: show, print screen, list, print list, search lists, report list, insert
 * with confirm, copy, update with confirm, download, calendar, total view, upload, update list and
 * list generation. Subclasses supply process, which picks the models, and getLog.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * プレゼンテーションの抽象クラス。
 */
public abstract class BPresentationBase extends AppSchemaBuilder {

	/**
	 * Mode passed to the list builders' create. SHOWLIST_CONDITION builds the condition part of a
	 * split list, SHOWLIST_RESULT builds the result part, and SHOWLIST_ONESCREEN builds both
	 * together on one screen.
	 */
	public static int SHOWLIST_CONDITION = 0;

	public static int SHOWLIST_RESULT = 1;

	public static int SHOWLIST_ONESCREEN = 2;
	
	@Autowired
	@Qualifier("BShowPresentation")
	protected BShowPresentation bShowPresentation_;

	@Autowired
	@Qualifier("BShowListPresentation")
	protected BShowListPresentation bShowListPresentation_;

	@Autowired
	@Qualifier("BInsertPresentation")
	protected BInsertPresentation bInsertPresentation_;

	@Autowired
	@Qualifier("BInsertConfirmPresentation")
	protected BInsertConfirmPresentation bInsertConfirmPresentation_;

	@Autowired
	@Qualifier("BCopyPresentation")
	protected BCopyPresentation bCopyPresentation_;
	
	@Autowired
	@Qualifier("BUpdatePresentation")
	protected BUpdatePresentation bUpdatePresentation_;

	@Autowired
	@Qualifier("BUpdateConfirmPresentation")
	protected BUpdateConfirmPresentation bUpdateConfirmPresentation_;

	@Autowired
	@Qualifier("BDownloadPresentation")
	protected BDownloadPresentation bDownloadPresentation_;

	@Autowired
	@Qualifier("BUpdateListPresentation")
	protected BUpdateListPresentation bUpdateListPresentation_;

	@Autowired
	@Qualifier("BReportListPresentation")
	protected BReportListPresentation bReportListPresentation_;

	@Autowired
	@Qualifier("BCalendarViewPresentation")
	protected BCalendarViewPresentation bCalendarViewPresentation_;

	@Autowired
	@Qualifier("BTotalViewPresentation")
	protected BTotalViewPresentation bTotalViewPresentation_;

	@Autowired
	@Qualifier("BSearchListPresentation")
	protected BSearchListPresentation bSearchListPresentation_;

	@Autowired
	@Qualifier("BSearchListMobilePresentation")
	protected BSearchListMobilePresentation bSearchListMobilePresentation_;

	@Autowired
	@Qualifier("BSearchListJshparamPresentation")
	protected BSearchListJshparamPresentation bSearchListJshparamPresentation_;

	@Autowired
	@Qualifier("BUploadPresentation")
	protected BUploadPresentation bUploadPresentation_;
	
	@Autowired
	@Qualifier("BPrintScreenPresentation")
	protected BPrintScreenPresentation bPrintScreenPresentation_;

	@Autowired
	@Qualifier("BPrintListScreenPresentation")
	protected BPrintListScreenPresentation bPrintListScreenPresentation_;

	@Autowired
	@Qualifier("BShowListGenerationPresentation")
	protected BShowListGenerationPresentation bShowListGenerationPresentation_;

	/**
	 * Constructor
	 */
	public BPresentationBase() {
	}

	/**
	 * プレゼンテーションを作成する。
	 */
	@Override
	public abstract void process(Project project);

	/**
	 * Logを取得する
	 * @return Log
	 */
	protected abstract Log getLog();

	/**
	 * プレゼンテーションを作成する。
	 * @param modelId モデルID
	 * @param project Project
	 */
	public void processPresentation(String modelId, Project project) {

		// ---- 表示(Presentation)の追加
		if (bShowPresentation_ != null && Utils.isShowPage(modelId, con_) ) {
			// ウィザード設定の場合

			if (Utils.isWizardModel(modelId, con_)) {
				// wizardNumberPageに値の入っている番号に基づき生成する
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					// A NumberFormatException from one wizard page is caught and ignored, so the
					// remaining pages are still built; other exceptions propagate.
					try {
						bShowPresentation_.create(modelId, project, wizardNumber.intValue());
					} catch (NumberFormatException e) {
					}
				}
			} else {
				// A non-wizard model gets a single show presentation with no page number.
				bShowPresentation_.create(modelId, project);
			}

		}

		// ---- 画面項目印刷(Presentation)の追加
		if(bPrintScreenPresentation_ != null && Utils.isPrintScreenPage(modelId, con_)) {
			bPrintScreenPresentation_.create(modelId, project);
		}

		// ---- 一覧表示(Presentation)の追加
		if (bShowListPresentation_ != null && Utils.isShowListPage(modelId, con_)) {

			// A split layout makes two calls, condition first and then result, while a one-screen
			// layout makes one call; both search-list sections below repeat the same choice.
			if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
				// 条件部と結果部は, 2分割の場合
				// 条件一覧プリゼンテーションの追加
				bShowListPresentation_.create(modelId, project, SHOWLIST_CONDITION);
				// 結果一覧プリゼンテーションの追加
				bShowListPresentation_.create(modelId, project, SHOWLIST_RESULT);
			} else {
				// 条件部と結果部は, 1画面の場合
				// 条件と結果一覧プリゼンテーションの追加
				bShowListPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
			}

		}

		// ---- 一覧画面印刷(Presentation)の追加
		if(bPrintListScreenPresentation_ != null && Utils.isPrintListScreenPage(modelId, con_)) {
			bPrintListScreenPresentation_.create(modelId, project);
		}

		// ---- 検索一覧表示(Presentation)の追加
		if(bSearchListPresentation_ != null) {
			// Unlike the sections above, no page flag gates the search list; it is built whenever
			// Utils.isSearchListmodelitem finds a search-list item for the model in the project.
			boolean hasSearchListmodelitem = Utils.isSearchListmodelitem(project, modelId, con_);
			if(hasSearchListmodelitem) {
				if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
					// 条件部と結果部は, 2分割の場合
					// 条件一覧プリゼンテーションの追加
					bSearchListPresentation_.create(modelId, project, SHOWLIST_CONDITION);
					// 結果一覧プリゼンテーションの追加
					bSearchListPresentation_.create(modelId, project, SHOWLIST_RESULT);
				} else {
					// 条件部と結果部は, 1画面の場合
					// 条件と結果一覧プリゼンテーションの追加
					bSearchListPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}

				//モバイルSearchListプレゼンテーションの追加
				if (bSearchListMobilePresentation_ != null) {
					// The mobile variant is requested only in one-screen mode, regardless of the
					// split setting, and only for models that got the search list above.
					bSearchListMobilePresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}
			}
		}

		// 参照連動パラメータを使ったSearchList画面
		if(bSearchListJshparamPresentation_ != null) {
			// Uses the refgroup variant of the search-list item check, which is independent of the
			// plain check above, so a model may get both kinds of search list.
			boolean hasSearchListmodelitem = Utils.isSearchListmodelitemForRefgroup(project, modelId, con_);
			if(hasSearchListmodelitem) {
				if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
					// 条件部と結果部は, 2分割の場合
					// 条件一覧プリゼンテーションの追加
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_CONDITION);
					// 結果一覧プリゼンテーションの追加
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_RESULT);
				} else {
					// 条件部と結果部は, 1画面の場合
					// 条件と結果一覧プリゼンテーションの追加
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}

			}
		}

		// ---- 帳票一覧表示(Presentation)の追加
		if (bReportListPresentation_ != null && Utils.isReportListPage(modelId, con_)) {

			// 帳票一覧プリゼンテーションの追加
			bReportListPresentation_.create(modelId, project);

		}

		// ---- 登録(Presentation)の追加
		if (bInsertPresentation_ != null && Utils.isInsertPage(modelId, con_)) {

			// Wizard handling here works as in the show section, producing one insert presentation
			// per wizard page number.
			if (Utils.isWizardModel(modelId, con_)) {
				// wizardNumberPageに値の入っている番号に基づき生成する
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					try {
						bInsertPresentation_.create(modelId, project, wizardNumber.intValue());
					} catch (NumberFormatException e) {
					}
				}
			} else {
				bInsertPresentation_.create(modelId, project);
			}

			// 登録確認
			if (bInsertConfirmPresentation_ != null
					&& Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert"))) {
				// The confirmation is considered only inside the insert branch, so a model without
				// an insert page never gets one, even when action/@confirmInsert is selected.
				bInsertConfirmPresentation_.create(modelId, project);
			}

		}

		// ---- 複写登録(Presentation)の追加
		if (bCopyPresentation_ != null && Utils.isCopyPresentation(modelId, con_)) {
			// Copy indexes run from 1 to num inclusive, so a count of 0 or less builds nothing.
			// Each index gets every wizard page: with num 2 and two wizard pages, create runs four
			// times.
			int num = Utils.getCopyPageNum(modelId, con_);
			for (int copyIndex=1;copyIndex<=num;++copyIndex) {
				if (Utils.isWizardModel(modelId, con_)) {
					// wizardNumberPageに値の入っている番号に基づき生成する
					for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
						try {
							bCopyPresentation_.create(modelId, project, wizardNumber.intValue(), copyIndex);
						} catch (NumberFormatException e) {
						}
					}
				} else {
					bCopyPresentation_.create(modelId, project, copyIndex);
				}
			}
		}

		// ---- 更新(Presentation)の追加
		if (bUpdatePresentation_ != null && Utils.isUpdatePage(modelId, con_)) {

			if (Utils.isWizardModel(modelId, con_)) {
				// wizardNumberPageに値の入っている番号に基づき生成する
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					try {
						bUpdatePresentation_.create(modelId, project, wizardNumber.intValue());
					} catch (NumberFormatException e) {
					}
				}
			} else {
				bUpdatePresentation_.create(modelId, project);
			}

			// 更新確認
			if (bUpdateConfirmPresentation_ != null
					&& Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmUpdate"))) {
				// Like the insert confirmation, this runs only when the model already has an
				// update page.
				bUpdateConfirmPresentation_.create(modelId, project);
			}

		}

		// ---- ダウンロード(Presentation)の追加
		if (bDownloadPresentation_ != null && Utils.isCsvOutput(modelId, con_)) {
			// This is gated on the CSV output setting here, and BDownloadPresentation's isValid
			// adds its own check on the download action.
			bDownloadPresentation_.create(modelId, project);
		}

		// ---- カレンダー表示(Presentation)の追加
		if (bCalendarViewPresentation_ != null && Utils.isCalendarOutput(modelId, con_)) {
			bCalendarViewPresentation_.create(modelId, project);
		}

		// ---- 集計画面(Presentation)の追加
		if (bTotalViewPresentation_ != null && Utils.isTotalviewOutput(modelId, con_)) {
			// Each model key that starts with model/@totalviewOutput stands for a separate
			// total-view screen, and only keys with a selected value are built.
			for(String key : con_.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput")) {
				if(Utils.isSelectedValue(con_.getModelValue(modelId, key))) {
					// キーの接尾辞を集計画面の番号とする(接尾辞なしは1)
					String idxstr = key.substring("model/@totalviewOutput".length());
					if(StringUtils.isBlank(idxstr)) {
						idxstr = "1";
					}
					int idx = StringUtil.intValue(idxstr);
					// Only a positive number reaches create, so a suffix that converts to 0 or
					// less builds nothing.
					if(idx > 0) {
						bTotalViewPresentation_.create(modelId, project, idx);
					}
				}
			}
		}

		// ---- アップロード(Presentation)の追加
		if (bUploadPresentation_ != null && Utils.isUploadUpdateOutput(modelId, con_)) {
			bUploadPresentation_.create(modelId, project);
		}

		// ---- 更新一覧(Presentation)の追加
		if (bUpdateListPresentation_ != null && Utils.isUpdateListPage(modelId, con_)) {
			bUpdateListPresentation_.create(modelId, project);
		}

		// ---- 一覧生成(Presentation)の追加
		if(bShowListGenerationPresentation_ != null && Utils.isShowListGenerationPage(modelId, con_)) {
			bShowListGenerationPresentation_.create(modelId, project);
		}

	}

}
