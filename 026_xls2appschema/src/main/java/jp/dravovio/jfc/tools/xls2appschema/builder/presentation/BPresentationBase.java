/*
 * Generates the screen definitions for one model. processPresentation goes through a fixed
 * sequence of page kinds: detail, print, list, print list, row search, reference-group row search,
 * list print, insert, copy, update, download, calendar, total view, upload, bulk update and
 * subwindow. For each kind it checks that the injected builder is non-null and that the model's
 * settings, read through Utils and con_, ask for that page. If both hold, it calls the builder's
 * create with the model id and the project. Subclasses supply the logger and their own process
 * entry point.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class BPresentationBase extends AppSchemaBuilder {
	/**
	 * The three values passed as the mode argument to the list-style builders. The list, row
	 * search and reference-group row search blocks pass 0 then 1 for split condition/result
	 * screens, or 2 alone for a single combined screen.
	 */
	public static int SHOWLIST_CONDITION = 0;
	public static int SHOWLIST_RESULT = 1;
	public static int SHOWLIST_ONESCREEN = 2;

	/**
	 * Every builder below is injected by its qualifier name, and processPresentation tests each
	 * one for null before use. A null builder means that page kind is simply not generated.
	 */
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
    @Qualifier("BSubwindowPresentation")
    protected BSubwindowPresentation bSubwindowPresentation_;

	/**
	 * Used by processPresentation to report wizard steps whose page could not be built.
	 */
	protected abstract Logger getLog();

	/**
	 * The blocks do not depend on each other's results. However, an exception other than the
	 * NumberFormatException caught in the wizard loops propagates and stops every block after it.
	 */
	public void processPresentation(String modelId, Project project) {
		// 詳細ページの作成
		if (bShowPresentation_ != null && Utils.isShowPage(modelId, con_)) {
			// Wizard models get one detail page per wizard number, passed as the extra create
			// argument. Other models get a single create call without a step.
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					// A NumberFormatException for one wizard step is logged and skipped, so the remaining
					// steps are still created.
					try {
						bShowPresentation_.create(modelId, project, wizardNumber);
					} catch (NumberFormatException e) {
						getLog().error("show page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			} else {
				bShowPresentation_.create(modelId, project);
			}
		}

        // Print Screen 作成
        if (bPrintScreenPresentation_ != null && Utils.isPrintScreenPage(modelId, con_)) {
            bPrintScreenPresentation_.create(modelId, project);
        }

		// リスト表示の作成
		if (bShowListPresentation_ != null && Utils.isShowListPage(modelId, con_)) {
			// The one-screen setting picks the call pattern. For example, when it is false, create
			// runs with mode 0 and then mode 1; when it is true, create runs once with mode 2.
			if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
				// 画面を分割して表示する場合
				bShowListPresentation_.create(modelId, project, SHOWLIST_CONDITION);
				bShowListPresentation_.create(modelId, project, SHOWLIST_RESULT);
			} else {
				// 画面を分割せずに表示する場合(通常はこちら)
				bShowListPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
			}
		}

        // Print List Screen 作成
        if (bPrintListScreenPresentation_ != null && Utils.isPrintListScreenPage(modelId, con_)) {
            bPrintListScreenPresentation_.create(modelId, project);
        }

        // 行検索の作成
		if (bSearchListPresentation_ != null) {
			// Row search is not gated by a page flag. It runs only when Utils reports that the
			// project has search-list model items for this model.
			boolean hasSearchListmodelitem = Utils.isSearchListmodelitem(project, modelId, con_);
			if (hasSearchListmodelitem) {
				if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
					// 画面を分割して表示する場合
					bSearchListPresentation_.create(modelId, project, SHOWLIST_CONDITION);
					bSearchListPresentation_.create(modelId, project, SHOWLIST_RESULT);
				} else {
					// 画面を分割せずに表示する場合(通常はこちら)
					bSearchListPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}

				// The mobile variant is always built as one screen, whatever the split setting. It
				// is reached only when the desktop search builder exists and search-list items
				// were found.
				if (bSearchListMobilePresentation_ != null) {
					bSearchListMobilePresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}
			}
		}

		// 参照グループ用行検索の作成
		if (bSearchListJshparamPresentation_ != null) {
			// Uses the reference-group variant of the item test and does not depend on
			// bSearchListPresentation_ being present.
			boolean hasSearchListmodelitem = Utils.isSearchListmodelitemForRefgroup(project, modelId, con_);
			if (hasSearchListmodelitem) {
				if (!Utils.isPresentationShowListOneScreen(modelId, con_)) {
					// 画面を分割して表示する場合
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_CONDITION);
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_RESULT);
				} else {
					// 画面を分割せずに表示する場合(通常はこちら)
					bSearchListJshparamPresentation_.create(modelId, project, SHOWLIST_ONESCREEN);
				}
			}
		}

		// リスト印刷の作成
		if (bReportListPresentation_ != null && Utils.isReportListPage(modelId, con_)) {
			bReportListPresentation_.create(modelId, project);
		}

		// 新規登録ページの作成
		if (bInsertPresentation_ != null && Utils.isInsertPage(modelId, con_)) {
			// Insert pages follow the same per-wizard-step pattern, with the same log-and-continue
			// handling of NumberFormatException.
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					try {
						bInsertPresentation_.create(modelId, project, wizardNumber);
					} catch (NumberFormatException e) {
						getLog().error("insert page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			} else {
				bInsertPresentation_.create(modelId, project);
			}
			// The confirm page is built at most once per model, even for wizard models. It needs
			// the insert block to have run and action/@confirmInsert to be a selected value.
			if (bInsertConfirmPresentation_ != null && Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert"))) {
				bInsertConfirmPresentation_.create(modelId, project);
			}
		}

		// コピー新規登録ページの作成
		if (bCopyPresentation_ != null && Utils.isCopyPresentation(modelId, con_)) {
			// One copy page set is created per copy number, counting from 1. A count of zero or
			// less creates nothing.
			int num = Utils.getCopyPageNum(modelId, con_);
			for (int i = 1; i <= num; i++) {
				// For wizard models the step loop sits inside the copy loop. For example, with
				// count 2 and steps [1,2], create receives (step, copy) as (1,1), (2,1), (1,2),
				// (2,2).
				if (Utils.isWizardModel(modelId, con_)) {
					for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
						try {
							bCopyPresentation_.create(modelId, project, wizardNumber, i);
						} catch (NumberFormatException e) {
							getLog().error("copy page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
						}
					}
				} else {
					bCopyPresentation_.create(modelId, project, i);
				}
			}
		}

		// 更新ページの作成
		if (bUpdatePresentation_ != null && Utils.isUpdatePage(modelId, con_)) {
			if (Utils.isWizardModel(modelId, con_)) {
				for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con_)) {
					try {
						bUpdatePresentation_.create(modelId, project, wizardNumber);
					} catch (NumberFormatException e) {
						getLog().error("update page not created: model=" + modelId + ", wizard=" + wizardNumber, e);
					}
				}
			} else {
				bUpdatePresentation_.create(modelId, project);
			}
			// Like the insert confirm page, this is built once per model, and only when
			// action/@confirmUpdate is selected.
			if (bUpdateConfirmPresentation_ != null && Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmUpdate"))) {
				bUpdateConfirmPresentation_.create(modelId, project);
			}
		}

		// ダウンロード
		if (bDownloadPresentation_ != null && Utils.isCsvOutput(modelId, con_)) {
			bDownloadPresentation_.create(modelId, project);
		}

		// カレンダー
		if ( bCalendarViewPresentation_ != null && Utils.isCalendarOutput(modelId, con_)) {
		    bCalendarViewPresentation_.create(modelId, project);
		}

		// 集計表示
		if ( bTotalViewPresentation_ != null && Utils.isTotalviewOutput(modelId, con_)) {
	        // Each key starting with the prefix model/@totalviewOutput is one total-view entry,
	        // and the text after the prefix is its index. A bare key has a blank suffix and maps
	        // to 1, so "model/@totalviewOutput" gives 1 and "model/@totalviewOutput3" gives 3.
	        for (String key : con_.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput")) {
	            if (Utils.isSelectedValue(con_.getModelValue(modelId, key))) {
	                String idxstr = key.substring("model/@totalviewOutput".length());
                    if (StringUtils.isBlank(idxstr)) {
                        idxstr = "1";
                    }
	                int idx = StringUtil.intValue(idxstr);
	                // An index of zero or less produces no page, and only entries whose value is
	                // selected reach this test.
	                if (idx > 0) {
	                    bTotalViewPresentation_.create(modelId, project, idx);
	                }
	            }
	        }
		}

		// アップロード
		if (bUploadPresentation_ != null && Utils.isUploadUpdateOutput(modelId, con_)) {
			bUploadPresentation_.create(modelId, project);
		}

		// 一括更新
		if (bUpdateListPresentation_ != null && Utils.isUpdateListPage(modelId, con_)) {
			bUpdateListPresentation_.create(modelId, project);
		}

		// サブウィンドウ用JSP
        if (bSubwindowPresentation_ != null && Utils.isCreateSubwindow(modelId, con_) && Utils.isCSSLayout(modelId, con_)) {
            bSubwindowPresentation_.create(modelId, project);
        }

	}

	/**
	 * Redeclared abstract so each concrete builder provides its own project-level processing.
	 */
	@Override
	public abstract void process(Project project);

}
