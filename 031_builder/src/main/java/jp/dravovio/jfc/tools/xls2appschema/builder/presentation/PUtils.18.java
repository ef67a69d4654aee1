package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that build presentation elements from the model definitions held in an
 * ElementContainer.
 */
public class PUtils {

	private static final ResourceManager ropt = ResourceManager.getInstance("options");
	
	/**
	 * True only when the model's displaytext position equals option value 1. A position matching
	 * neither option makes both this and the next check false.
	 */
	public static boolean isInsertHTMLBeforeLink(String modelId, ElementContainer con) {
		if (ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_1_value").equals(
				con.getModelValue(modelId, "presentation/displaymodel/displaytext/@position"))) {
			return true;
		}
		return false;
	}

	public static boolean isInsertHTMLAfterLink(String modelId, ElementContainer con) {
		if (ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_2_value").equals(
				con.getModelValue(modelId, "presentation/displaymodel/displaytext/@position"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 印刷リンクの情報を取得します。
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param type 印刷するアクションの種類 ("show", "showlist", "insert", "copy", "update" 等)
	 * @return 印刷リンクの設定を保持する Link オブジェクトの配列を返却します。
	 */
	public static Link[] getPrintLink(String modelId, ElementContainer con, String type) {
		List<Link> links = new ArrayList<>();

		String capid = Utils.getCapid(modelId);

		final String REPKEY = "printlayout/filename";
		// Starting at 1 means layout 1 is always tried, even when no numbered filename key exists.
		int max_length = 1;

		for (String key : con.getKeysByModelAndKeyPrefix(modelId, REPKEY)) {
			// The number after the prefix gives the highest layout index; for example
			// "printlayout/filename3" gives 3, so indexes 1 to 3 are tried.
			max_length = Math.max(max_length, StringUtil.intValue(key.substring(REPKEY.length())));
		}

		// Counts the print-all links already added. Only the first default print-all label stays
		// unnumbered, and later ones get the layout index. For example, layouts 1 and 3 give
		// "label.print.all" and "label.print.all" followed by 3.
		int printAllCount = 0;
		for (int i = 1; i <= max_length; i++) {
			String key = REPKEY + i;
			if(key.contains("_")) continue;
			
			if (!Utils.isPrintlayoutType(modelId, key, con, type)) {
				continue;
			}

			String templateFilename = Utils.getPrintlayoutFileName(modelId, key, con);
			if (StringUtils.isBlank(templateFilename)) {
				continue;
			}
			templateFilename = Utils.getPrintlayoutTemplateFileName(templateFilename);

			Link link = new Link();

			link.setIdref(modelId);
			if (!"showlist".equals(type)) {
				link.setType("action");
			} else {
				link.setType("button");
			}
			// The action name is "Print" + capid + "_" + [file type + "_"] + template name. The
			// type segment is left out for excel, so capid Foo and template a give "PrintFoo_a".
			StringBuilder action = new StringBuilder();
			action.append("Print");
			action.append(capid);
			action.append("_"); // アクション接頭子
			if (!Utils.isPrintlayoutFileType(modelId, key, con, "excel")) {
				action.append(Utils.getPrintlayoutFileType(modelId, key, con));
				action.append("_");
			}
			action.append(templateFilename);

			link.setAction(action.toString());
			if("insert".equals(type) || "copy".equals(type) || "update".equals(type)){
				link.setSkipButtonOff(true);
			}
			StringBuilder label = new StringBuilder();
			String tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
			String showcondition = null;
			// The showcondition key reuses the numeric suffix of the filename key, e.g.
			// "printlayout/template3/link/@showcondition" for layout 3.
			if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
				showcondition
					= Utils.convertProperShowcondition(con.getModelValue(modelId,
							"printlayout/template" + key.substring("printlayout/filename".length()) + "/link/@showcondition"));
			} else {
				showcondition
					= Utils.convertProperShowconditionForShow(modelId,
							con,
							"printlayout/template" + key.substring("printlayout/filename".length()) + "/link/@showcondition");
			}
			// A showcondition of "false" drops the link entirely, not just hides it.
			if (!"false".equals(showcondition)) {
				if (StringUtils.isNotBlank(tmpLabel)) {
					label.append(tmpLabel);
				} else {
					label.append(getProperLabelResource(
							"project/message/@label.report", "label.report", con));
					// The default label is the report label followed by the layout index, e.g.
					// layout 2 gives the label plus "2".
					label.append(i);
				}
				link.setLabel(label.toString());
				if ("show".equals(type) || "showlist".equals(type)) {
					// The forward is "showFoo", "showFooP1" for a wizard model, or "showListFoo"
					// for a list.
					StringBuilder forward = new StringBuilder();
					forward.append("show");
					if ("showlist".equals(type)) {
						forward.append("List");
					}
					forward.append(capid);
					if ("show".equals(type)) {
						if (Utils.isWizardModel(modelId, con)) {
							forward.append("P1");
						}
					}

					link.setForward(forward.toString());
				}
				if("showlist".equals(type)){
					link.setConfirm(getProperLabelResource(
							"project/message/@message.printreportall.confirm",
							"message.printreportall.confirm", con));
				}
				boolean isTargetBlank;
				if (Utils.isMobile(modelId, con)) {
					// Mobileの場合は同じウィンドウで遷移
					isTargetBlank = false;
				} else {
					// 一覧画面で帳票一覧が有効な場合以外は新規ウィンドウ
					isTargetBlank = true;
					if (BActionElement_messagejob.isEnableReportListInShowList(con, modelId)) {
						isTargetBlank = false;
					}
				}
				if(isTargetBlank){
					link.setTarget("_blank");
				}
				if(StringUtils.isNotBlank(showcondition)){
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}

				//一括印刷枚数をコントロールする隠しパラメータの設定
				if("showlist".equals(type)){
					Linkparam linkparam = new Linkparam();
					linkparam.setValue("true");
					linkparam.setName("__jfc_printAllPage");

					link.addContent(linkparam);

					//一括印刷用リンクのラベル設定
					label = new StringBuilder();
					tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
					if (StringUtils.isNotBlank(tmpLabel)) {
						label.append(tmpLabel);
					} else {
						label.append(getProperLabelResource(
								"project/message/@label.print.all", "label.print.all", con));
						if (printAllCount > 0) {
							label.append(i);
						}
					}
					link.setLabel(label.toString());

					//総件数が0件またはエラーがある場合はﾘﾝｸを使用不可にする
					String econ = "${jfc_result.size le 0";
					if(Utils.isCSSLayout(modelId, con)){
						//cssLayoutの場合
						econ += " or \\_\\_jfc_jfcerrors ne null and !#arrays.isEmpty(__jfc_jfcerrors.jfcerror)";
					}else{
						econ += " or __jfc_jfcerrors.sizeJfcerror() gt 0";
					}
					econ += "}";
					link.setEnablecondition(econ);
					printAllCount++;
				}
				links.add(link);
			}

		}
		// Returns an empty array when no layout qualifies.
		return links.toArray(new Link[] {});
	}

	/**
	 * ワークフローステータス表示を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ写像を行います
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param panel ワークフローステータス表示を追加するpanelオブジェクト
	 */
	public static void setDisplayWorkstate(String modelId, ElementContainer con, Panel panel) {
		// workflow属性が存在しない場合は値設定を行わない
		if (!Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow"))) {
			return;
		}

		Displayworkstate displayworkstate = new Displayworkstate();
		String workertype = con.getModelValue(modelId, "presentation/workflow/worker/displaytype");

		if (StringUtils.isNotBlank(workertype)) {
			// The worker type is stored trimmed, and a blank value leaves it unset.
			displayworkstate.setWorkertype(workertype.trim());
		}
		displayworkstate.setBtnRejectHidden(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/workflow/button/reject/@hidden")));
		displayworkstate.setBtnCancelHidden(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/workflow/button/cancel/@hidden")));
		displayworkstate.setBtnAdmitLabel(getProperLabelResource("project/message/@button.workflow.admit", "button.workflow.admit", con));
		displayworkstate.setBtnApplicationLabel(getProperLabelResource("project/message/@button.workflow.application", "button.workflow.application", con));
		displayworkstate.setBtnBackLabel(getProperLabelResource("project/message/@button.workflow.back", "button.workflow.back", con));
		displayworkstate.setBtnCancelLabel(getProperLabelResource("project/message/@button.workflow.cancel", "button.workflow.cancel", con));
		displayworkstate.setBtnRejectLabel(getProperLabelResource("project/message/@button.workflow.reject", "button.workflow.reject", con));
		displayworkstate.setBtnEndLabel(getProperLabelResource("project/message/@button.workflow.end", "button.workflow.end", con));
		displayworkstate.setBtnAdmitIconClass(con.getProjectValue("project/message/@button.workflow.admit.iconClass"));
		displayworkstate.setBtnApplicationIconClass(con.getProjectValue("project/message/@button.workflow.application.iconClass"));
		displayworkstate.setBtnBackIconClass(con.getProjectValue("project/message/@button.workflow.back.iconClass"));
		displayworkstate.setBtnCancelIconClass(con.getProjectValue("project/message/@button.workflow.cancel.iconClass"));
		displayworkstate.setBtnRejectIconClass(con.getProjectValue("project/message/@button.workflow.reject.iconClass"));
		displayworkstate.setBtnEndIconClass(con.getProjectValue("project/message/@button.workflow.end.iconClass"));
		displayworkstate.setAdmitIconClass(con.getProjectValue("project/message/@workflow.admit.iconClass"));
		displayworkstate.setApplicationIconClass(con.getProjectValue("project/message/@workflow.application.iconClass"));
		displayworkstate.setBackIconClass(con.getProjectValue("project/message/@workflow.back.iconClass"));
		displayworkstate.setCancelIconClass(con.getProjectValue("project/message/@workflow.cancel.iconClass"));
		displayworkstate.setEndIconClass(con.getProjectValue("project/message/@workflow.end.iconClass"));
		displayworkstate.setRejectIconClass(con.getProjectValue("project/message/@workflow.reject.iconClass"));
		displayworkstate.setStartIconClass(con.getProjectValue("project/message/@workflow.start.iconClass"));
		displayworkstate.setOrder(con.getModelValue(modelId, "presentation/workflow/workstate/@order"));

		panel.addContent(displayworkstate);
	}

	/**
	 * <div lang="ja">
	 * ワークフローフロー選択を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ設定します<br>
	 * 新規入力・複写入力の場合のみワークフローフロー選択をおこないます。<br>
	 * </div>
	 *
	 * @param modelGroupId モデルグループID
	 * @param method 使用する入力画面のapi名<br>
	 *  insert / copy / update / showlistInline / deleteList 等
	 * @param num CSS入力画面複数展開時の順
	 *  ex. methodが"insert"(新規入力)orcopy(複写入力)の場合->1,2,3,...
	 *  &nbsp;&nbsp;methodが"update"(編集入力)の場合-1,2,3,...<br>
	 * @param copyIndex Indexが複数ある場合の順
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param dmg displaymodelgroupオブジェクト
	 */
	public static void setDisplayflowselector(
			String modelGroupId, String method, int num, int copyIndex, ElementContainer con, Displaymodelgroup dmg) {

		// 最初のインデックス以外では設定しない
		if(copyIndex > 1){
			return;
		}

		// workflow属性が存在しない場合は値設定を行わない
		if (!Utils.isSelectedValue(con.getModelValue(modelGroupId, "model/@workflow"))) {
			return;
		}

		// 新規入力・コピー入力の場合はフローの選択をおこなう
		if (("insert".equals(method) || "copy".equals(method))) {
			Displayflowselector dfs = new Displayflowselector();
			// wizardの場合はhiddenをセットする
			if (Utils.isWizardModel(modelGroupId, con) && num > 1) {
				// 1ページ目以外はhiddenをセットする
				dfs.setType("hidden");
			}
			String inputtype = con.getModelValue(modelGroupId, "presentation/workflow/displayflowselector/@inputtype");
			// The null check keeps startsWith from failing when the inputtype is not set.
			if (inputtype != null && inputtype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value"))) {
				dfs.setInputtype("search");
			}
			dmg.addContent(dfs);
		}
	}

	/**
	 * <div lang="ja">
	 * ワークフローフロー選択を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ設定します<br>
	 * </div>
	 *
	 * @param modelId モデルID
	 * @param method 使用する入力画面のapi名<br>
	 *  insert / copy / update / showlistInline / deleteList 等
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param dm displaymodelオブジェクト
	 */
	public static void setDisplayflowselector(String modelId, String method, ElementContainer con, Displaymodel dm) {
		// workflow属性が存在し、新規入力またはcopy入力の場合のみフロー選択を設定する
		if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow")) &&
				("insert".equals(method) || "copy".equals(method))) {
			Displayflowselector dfs = new Displayflowselector();
			if (Utils.isFlowselectorSearch(modelId, con)) {
				dfs.setInputtype("search");
			}
			dm.addContent(dfs);
		}
		// This block does not depend on the method, so the hidden participant item is also added
		// for update and other screens.
		if(Utils.isWorkflowModel(modelId, con) && Utils.isFlowselectorSearch(modelId, con)){

			Displayitem di = new Displayitem();
			di.setAction("searchListJfcworkflowSetting");
			di.setClear(Boolean.TRUE);
			di.setClearbuttonlabel("__jfc_clearicon");
			di.setCleartips(getProperLabelResource("project/message/@tips.clear", "r.project.message.tips.clear.defaultValue", con));
			di.setName("jfcWorkflowParticipant");
			setSearchListWindowSize("jfcworkflow_setting", di, con);
			di.setTipslabel("__jfc_helpicon");
			di.setType("hidden");

			dm.addContent(di);
		}
	}

	/**
	 * Displayitemのdisplaylabel=falseが適用されるか判定する。
	 *
	 * @param modelId モデルID
	 * @param name 項目名
	 * @param con ElementContainerのオブジェクト
	 * @return 判定結果
	 */
	public static final boolean isDisplayLabelHidden(String modelId, String name, ElementContainer con) {
		return Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displaylabel=false"));
	}

	/**
	 * スペシャルコンテナが定義されているか否かを取得します。
	 * 
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return スペシャルコンテナが存在するときtrue、存在しないときfalse
	 */
	public static final boolean isContainerDefined(String modelId, ElementContainer con) {
		String[] names = con.getModelitemNames(modelId);

		for (String name : names) {
			// Stops at the first special container; a model with no items gives false.
			if (Utils.isDetailType(modelId, name, con, "special-container")) {
				return true;
			}
		}
		return false;
	}

	public static List<String> getOutputfileNames(
			String modelId, PresentationType ptype, ElementContainer con) {
		List<String> filenames = new ArrayList<>();

		// Only a wizard model on the print screen yields one set of names per wizard page,
		// concatenated in page order. Any other case uses -1, meaning no wizard.
		boolean isLoop = PresentationType.printScreen == ptype && Utils.isWizardModel(modelId, con);
		if (isLoop) {
			// ウィザード数分、出力ファイル名を取得
			for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con)) {
				List<String> wizFilenames = getOutputfileNames(modelId, ptype, wizardNumber, con);
				filenames.addAll(wizFilenames);
			}
		} else {
			filenames = getOutputfileNames(modelId, ptype, -1, con);
		}
		return filenames;
	}

	/**
	 * 出力されるファイルの名前を取得します。
	 *
	 * @param modelId モデルID
	 * @param ptype 作成されるファイルのタイプ（show.jsp,showlist.jsp）
	 * @param wizNum
	 *            ウィザード項目を持つモデルの場合のページ番号(-1の場合はウィザード以外の場合)
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return 画面出力されるファイル名のArrayList
	 */
	public static List<String> getOutputfileNames(
			String modelId, PresentationType ptype, int wizNum, ElementContainer con) {

		List<String> filenames = new ArrayList<>();

		StringBuilder basename = new StringBuilder();
		StringBuilder filename = new StringBuilder();

		String capid = Utils.getCapid(modelId);

		boolean isWizard = false;
		String wizardPage = "";

		if(wizNum > 0){
			isWizard = true;
			wizardPage = "P" + wizNum;
		}

		// Non-wizard: showFooP.jsp; wizard page 2: showFooP2.jsp.
		if (PresentationType.printScreen == ptype) {
			basename.append("show").append(capid); // ベースとなる xxxPn.jsp 部分
			filename.append(basename.toString());

			if(isWizard){
				filename.append(wizardPage);
			}else{
				filename.append("P");
			}

			filename.append(".jsp");
			filenames.add(filename.toString());
		} else if (PresentationType.printListScreen == ptype) {

			// Returns early, so the container handling below applies only to the print screen. A
			// list gives showListFooLp.jsp, plus showListFooLp2.jsp for fixed columns.
			basename.append("showList").append(capid); // ベースとなる xxxLp.jsp 部分
			filename.append(basename.toString()).append("Lp.jsp");
			filenames.add(filename.toString());

			//列固定の場合、別のjspが必要
			if(Utils.isShowListScrollTypeFixColumn(modelId, con)){
				filename = new StringBuilder();
				filename.append(basename.toString()).append("Lp2.jsp");
				filenames.add(filename.toString());
			}

			return filenames;
		}

		// スペシャルコンテナが定義されている場合、
		// <basename>[Pn]<コンテナ名>.jsp と <basename>[Pn]After<コンテナ名>.jsp も出力対象とする。
		if (PresentationType.printScreen == ptype && isContainerDefined(modelId, con)) {

			// The loop is a small state machine over items in definition order. After a special
			// container, the first following item that belongs to no container yields one After
			// file for it and closes the state. For example, with items X (container), b (inside
			// X) and c (no container), it yields showFooX.jsp and showFooAfterX.jsp. Without a
			// wizard, no "P" is added here, although the main file is showFooP.jsp.
			String containerName = null;
			String[] names = con.getModelitemNames(modelId);
			boolean isContainerJspDefined = false;
			boolean isContainerAfterJspDefined = false;

			for (String name : names) {
				// ウィザードの場合、項目のwizard値により対象外の項目を除外する
				if (isWizard) {
					String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
					int currentWizNum = 0;
					boolean isAll = "all".equals(wizardNum);
					if (!isAll) {
						// 数値に変換できない場合は0として扱う
						try {
							currentWizNum = Integer.parseInt(wizardNum);
						} catch (NumberFormatException ignore) {}
					}

					// Wizard filtering: "all" is always kept, and a non-numeric value counts as 0
					// and is kept. An item for an earlier page is skipped. An item for a later
					// page is skipped only once an After file has been emitted.
					if (currentWizNum > 0 && currentWizNum < wizNum) {
							continue;
					}
					if (!isAll && currentWizNum > wizNum && isContainerAfterJspDefined) {
							continue;
					}
				}

				if (Utils.isDetailType(modelId, name, con, "special-container")) {
					// The container state is set before the page check below, so a container not
					// shown on this page can still open an After file for a later item.
					containerName = Utils.getCapid(name);
					isContainerJspDefined = true;
					isContainerAfterJspDefined = false;

					if (wizNum > 0) {
						// ウィザードの場合、指定項目が同じウィザードに表示されるか否かを判定
						if (!Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con)) {
							continue;
						}
					}

					filename = new StringBuilder();
					filename.append(basename.toString());
					if (isWizard) {
						filename.append(wizardPage);
					}

					filename.append(containerName).append(".jsp"); // Pn<特殊コンテナ部>.jsp 部分
					filenames.add(filename.toString());

				} else if (!(getContainerName(name) != null && getContainerName(name).equals(containerName))) {

					if (!isContainerJspDefined) {
						continue;
					}

					// コンテナに属さない項目の場合のみ、後出しのJSPを出力する
					if (getContainerName(name) != null) {
						continue;
					}

					if (wizNum > 0) {
						// ウィザードの場合、指定項目が同じウィザードに表示されるか否かを判定
						if (!Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con)) {
							continue;
						}
					}

					filename = new StringBuilder();
					filename.append(basename.toString());
					if (isWizard) {
						filename.append(wizardPage);
					}
					filename.append("After").append(containerName).append(".jsp"); // PnAfter<特殊コンテナ部>.jsp 部分

					filenames.add(filename.toString());

					isContainerJspDefined = false;
					isContainerAfterJspDefined = true;
				}
			}
		}
		// Empty for a presentation type that is neither the print screen nor the list screen.
		return filenames;
	}

	/**
	 * ファイルごとに動的インクルードを panel に追加します。
	 *
	 * @param filenames インクルードするファイル名のリスト
	 * @param panel 対象のpanel
	 */
	public static void setIncludeFile2Panel(List<String> filenames, Panel panel) {

		// Includes are added in list order; an empty list adds nothing.
		for (String filename : filenames) {
			Include include = new Include();
			include.setType("dynamic");
			include.setContent(filename);
			panel.addContent(include);
		}
	}




	/**
	 * 関連情報が存在した場合に利用される displaytext を生成します。
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return 生成した displaytext へのリファレンスを返します。
	 */
	public static Displaytext getRelatedmodelDisplaytext(String modelId, ElementContainer con) {

		String capid = Utils.getCapid(modelId);

		Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
		displaytext.setValueClass("related_model");
		if (Utils.isShowListPage(modelId, con)) {
			displaytext.setForeignKeyForwardActionid("showList" + capid);
			if (!Utils.isPresentationShowListOneScreen(modelId, con)) {
				// The separate list file name is set only when the list is not shown on one
				// screen.
				displaytext.setForeignKeyForwardFilename("showList" + capid + "$2");
			}
		}
		String description = con.getModelValue(modelId, "model/foreignkey/display/@label");
		// Falls back to the model description; if both are blank, the displaytext has no content.
		if (StringUtils.isBlank(description)) {
			description = con.getModelValue(modelId, "model/@description");
		}
		if (StringUtils.isNotBlank(description)) {
			displaytext.setContent(description);
		}
		return displaytext;
	}

	/**
	 * カレンダー遷移ボタンを設定します
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param displaymodel 出力するdisplaymodel
	 */
	public static void setCalendarLink(String modelId, ElementContainer con, Displaymodel displaymodel) {
		if (!Utils.isCalendarOutput(modelId, con)) {
			return;
		}

		Link link = new Link();
		// The idref comes from the displaymodel's own idref when it is not blank, otherwise from
		// the model ID, and is then passed through getStoreModelId.
		link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
		link.setType("action");
		link.setAction("Send");
		link.setForward("showList" + Utils.getCapid(modelId) + "Calendarview");
		link.setLabel(getProperLabelResource("project/message/@go.calendarview", "go.calendarview", con));
		setLinkIconClass(link, "project/message/@go.calendarview.iconClass", con);
		link.setPermname(modelId);
		link.setPermactions("showlist");
		displaymodel.addContent(link);
	}

	/**
	 * 総括表表示遷移ボタンを設定します
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param displaymodel 出力するdisplaymodel
	 * @param project Projectエンティティの内容を保持するオブジェクト
	 */
	public static void setTotalviewLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
		// Nothing is added unless a total view list action exists in the project.
		if (AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId, "showList", "total") == null) {
			return;
		}

		String totalviewKey = "model/@totalviewOutput"; // 出力指定キー
		String pagetitleKey = "model/@totalviewPagetitle"; // 画面タイトルキー
		// 出力指定された総括表を番号の昇順に並べる
		TreeMap<Integer, String> totalviewMap = new TreeMap<>();
		// A key without a number counts as number 1, and "…Output2" maps to 2 with its title from
		// "…Pagetitle2". A non-numeric suffix makes Integer.valueOf throw. An unnumbered key and
		// "1" share slot 1, so the one read last wins.
		for (String key : con.getKeysByModelAndKeyPrefix(modelId, totalviewKey)) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
				String numStr = StringUtils.substringAfter(key, totalviewKey);
				Integer totalviewNum;
				String pagetitle;
				if (StringUtils.isBlank(numStr)) {
					// 番号なしのキーは1番として扱う
					totalviewNum = 1;
					pagetitle = con.getModelValue(modelId, pagetitleKey);
				} else {
					totalviewNum = Integer.valueOf(numStr);
					pagetitle = con.getModelValue(modelId, pagetitleKey + totalviewNum);
				}
				totalviewMap.put(totalviewNum, pagetitle);
			}
		}

		// The TreeMap keeps links in ascending number order.
		for (Integer key : totalviewMap.keySet()) {
			displaymodel.addContent(PUtils.getTotalviewLink(modelId, totalviewMap.get(key), key, con));
		}
	}

}
