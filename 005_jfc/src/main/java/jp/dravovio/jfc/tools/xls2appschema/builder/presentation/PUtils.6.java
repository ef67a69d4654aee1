/*
 * Builds the list-screen part of an application schema, plus text-area and chart settings, by
 * reading values from an ElementContainer under path-style keys and adding Panel, Displaymodel,
 * Displayitem and Displaychart objects to a caller-supplied panel. The list entry point works out
 * the scroll type, the fixed-column item name and the table widths. It then calls the detailed
 * builder either once, or twice when the list is split into a fixed part and a scrolling part.
 * Each call can add a condition section, a result displaymodel, lower links, a display count, a
 * page-size selector, charts and a text-search tab. The two split passes tell each other apart by
 * whether the parameter map holds a "#skipAfterItemName" entry. Several decisions compare
 * definition values against option values held in the static "options" ResourceManager.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);
	/**
	 * Supplies the localized text for the error logged when a split scroll list has no fixed item
	 * name.
	 */
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();
	/**
	 * Option resource whose OPTION_* values are compared with definition values to recognise
	 * scroll types, button action types and textsearch settings.
	 */
	private static final ResourceManager ropt = ResourceManager.getInstance("options");

	/**
	 * Update-list variant: reads textarea-specific row and column keys and sets the core method's
	 * update-list flag, so the pre-tag early exit does not apply.
	 */
	public static void setUpdateListTextAreaRowAndCols(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setTextAreaRowAndCols(modelId, name, displayitem, "presentation/displayitem[@type=textarea]/@rows", "presentation/displayitem[@type=textarea]/@cols", con, true);
	}

	/**
	 * Standard variant: reads the generic displayitem row and column keys, and leaves the
	 * displayitem untouched when it uses a pre tag.
	 */
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem displayitem,
			ElementContainer con) {
		setTextAreaRowAndCols(modelId, name, displayitem, "presentation/displayitem/@rows", "presentation/displayitem/@cols", con, false);
	}

	/**
	 * Sets rows and columns only when the value read is non-blank and parses as an integer. For
	 * example "5" becomes 5, while "" or "abc" leave the current value as it was.
	 */
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem displayitem, String rowkey,
			String colkey, ElementContainer con, boolean isUpdateListMode) {
		// Outside update-list mode, a displayitem rendered with a pre tag gets no rows, no columns
		// and no remaining-character counter.
		if (displayitem.getUsePreTag() && !isUpdateListMode) {
			return;
		}
		String textarea_rows = con.getModelitemValue(modelId, name, rowkey);
		if (textarea_rows != null && textarea_rows.length() > 0) {
			try {
				displayitem.setRows(Integer.valueOf(textarea_rows));
			} catch (NumberFormatException n) {
			}
		}
		String textarea_cols = con.getModelitemValue(modelId, name, colkey);
		if (textarea_cols != null && textarea_cols.length() > 0) {
			try {
				displayitem.setCols(Integer.valueOf(textarea_cols));
			} catch (NumberFormatException n) {
			}
		}
		// The remaining-character flag is only ever switched on here and is never reset to false.
		if (Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "presentation/displayitem/textarea/@showNumOfRemainingChar"))) {
			displayitem.setShowNumOfRemainingChar(true);
		}
	}

	/**
	 * Returns false for every input.
	 */
	public static final boolean isRestrictOnChangeAttr(String modelId, String name, ElementContainer con) {
		return false;
	}

	/**
	 * Returns false for every input.
	 */
	public static final boolean isRestrictOnChangeAttrForCond(String modelId, String name, Project project) {
		return false;
	}

	/**
	 * Same as the full overload, with isSearchListForRefgroup set to false.
	 */
	public static void setShowListBody(String modelId, int wizNum, ElementContainer con, String idreftype,
			boolean condition, boolean result, Panel panel, Project project) {
		setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, false, project);
	}

	public static void setShowListBody(String modelId, int wizNum, ElementContainer con, String idreftype,
			boolean condition, boolean result, Panel panel, boolean isSearchListForRefgroup, Project project) {
		String showListScrollType = null;
		String separateName = null;
		String tableSeparate = null;
		// Update lists read the updateList* keys. When a display type is selected, the scroll type
		// is forced to option value 1 and the fixed item and table split are cleared.
		if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) { // 一覧更新の場合
			showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@updateListScrollType");
			separateName = con.getModelValue(modelId, "presentation/displaymodel/@updateListFixedItem");
			tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@updateListTableSeparate");
			if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
				showListScrollType = ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
				separateName = null;
				tableSeparate = null;
			}
		} else { // 一覧表示の場合
			showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
			separateName = con.getModelValue(modelId, "presentation/displaymodel/@showListFixedItem");
			tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@showListTableSeparate");
			// Types starting with "searchList" keep their showList scroll settings even when a
			// display type is selected.
			if (!StringUtils.startsWith(idreftype, "searchList")) { // searchList以外の場合
				if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {
					showListScrollType = ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
					separateName = null;
					tableSeparate = null;
				}
			}
		}
		// Widths default to 50% each and are split at the first comma. "30%,70%" gives left "30%"
		// and right "70%". "40%" alone sets only the left width, so the right stays "50%". "a,b,c"
		// gives a right width of "b,c".
		String leftTableWidth = "50%";
		String rightTableWidth = "50%";
		if (StringUtils.isNotBlank(tableSeparate)) {
			int ptr = tableSeparate.indexOf(",");
			if (ptr < 0) { // 1件だけの場合
				leftTableWidth = tableSeparate.trim();
			} else {
				leftTableWidth = tableSeparate.substring(0, ptr).trim();
				rightTableWidth = tableSeparate.substring(ptr + 1).trim();
			}
		}
		// Scroll types 2 and 3 generate the list twice: a fixed pass without scrolling, using the
		// left width and "#skipAfterItemName", then a scrolling pass using the right width and
		// "#ignoreBeforeItemName". A blank fixed item name only logs an error, and both passes
		// still run with it.
		if (showListScrollType != null && (showListScrollType
				.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
				|| showListScrollType
						.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {
			// スクロール種別2または3の場合は2回生成する(1回は固定、もう1回はスクロール)
			if (StringUtils.isBlank(separateName)) {
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBody.1", new Object[] { modelId, showListScrollType }));
			}
			Map<String, String> paramMap4FixRow = new HashMap<String, String>();
			paramMap4FixRow.put("#scrolltype", "none");
			paramMap4FixRow.put("#width", leftTableWidth);
			paramMap4FixRow.put("#skipAfterItemName", separateName);
			setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup,
					separateName, paramMap4FixRow, project); // 固定
			// The scrolling pass gets a fresh map, so it has no "#skipAfterItemName". The detailed
			// builder relies on that absence to recognise the scrolling pass.
			paramMap4FixRow = new HashMap<String, String>();
			paramMap4FixRow.put("#scrolltype", "scroll");
			paramMap4FixRow.put("#width", rightTableWidth);
			paramMap4FixRow.put("#ignoreBeforeItemName", separateName);
			setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup,
					separateName, paramMap4FixRow, project); // スクロール
		} else {
			// Single pass: a null separateName and an empty map mark a list that is not split.
			setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, null,
					new HashMap(), project);
		}
	}

	// 一覧関連
	public static void setShowListBody(String modelId, int wizNum, ElementContainer con, String idreftype,
			boolean condition, boolean result, Panel panel, boolean isSearchListForRefgroup, String separateName,
			Map<String, String> paramMap4FixRow, Project project) {

		// Each pass computes the minimum wizard number, the schema model and the text-search mode
		// from scratch; no state carries over between the two split passes except the panel tree
		// itself.
		String capid = Utils.getCapid(modelId);

		int minwizard = Utils.getMinWizardNumber(modelId, con);
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		boolean hasTextsearchInFile = Utils.hasTextsearchInFile(modelId, con);
		boolean isTextsearchMode = isTextsearchMode(modelId, con, idreftype, condition, smodel, hasTextsearchInFile);
		Panelgroup pgroup = null;
		Panel rootPanel = null;

		Column column = null;
		// True for the scrolling pass of a split list, or when the separate name is empty. That
		// pass builds no condition section. In text-search mode it finds the search tab the fixed
		// pass created: the first Panelgroup, then its panel titled with the normal-search label.
		// Later content then goes into that tab.
		if (separateName != null && (!StringUtils.isNotEmpty(separateName) || paramMap4FixRow.get("#skipAfterItemName") == null)) {
			if (isTextsearchMode) { // テキスト検索対応の場合
				Panelgroup pgroup1 = null;
				IPanelChoice[] ipcs = panel.getContent();
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Panelgroup) {
						pgroup1 = (Panelgroup) ipc;
						break;
					}
				}
				Panel panel1 = null;
				if (pgroup1 != null) {
					Panel[] panels = pgroup1.getPanel();
					for (Panel panel2 : panels) {
						if (panel2.getTitle() != null && panel2.getTitle().equals(getProperLabelResource("project/message/@condition.label.serach.normal",
								"condition.label.serach.normal", con))) {
							panel1 = panel2;
							break;
						}
					}
				}
				// If the tab is not found, content falls back to the original panel and pgroup
				// stays null.
				if (panel1 != null) {
					rootPanel = panel;
					pgroup = pgroup1;
					panel = panel1;
				}
			}
		} else {
			// Single pass or fixed pass. In text-search mode a new Panelgroup is appended to the
			// original panel, holding a tabbed panel titled with the normal-search label.
			// Everything built below goes into that tab.
			if (isTextsearchMode) { // テキスト検索対応の場合
				// パネルグループ挿入部分の考慮
				rootPanel = panel;
				pgroup = new Panelgroup();
				panel = new Panel();
				panel.setUseTab(true);
				panel.setTitle(getProperLabelResource("project/message/@condition.label.serach.normal",
						"condition.label.serach.normal", con));
				pgroup.addPanel(panel);
				rootPanel.addContent(pgroup);
			}
			// reportList adds a displaymodel with idref "<modelId>_lp" holding the user-defined
			// buttons of action type 9. It is added to the panel only when at least one such
			// button exists.
			if ("reportList".equals(idreftype)) {
				Displaymodel displaymodel = new Displaymodel();
				displaymodel.setIdref(modelId + "_lp");

				// ユーザ作成ボタンの追加
				Link[] olinks = getOriginalButton(con, modelId, wizNum,
						ropt.getValue("OPTION_action_userDefinedButton1_actiontype_9_value"),
						null);
				if (olinks.length > 0) {
					for (Link olink : olinks) {
						// The displaymodel idref was just set and is not blank, so each link gets
						// the store model id of "<modelId>_lp".
						olink.setIdref(AppSchemaUtil
								.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
						displaymodel.addContent(olink);
					}
					panel.addContent(displaymodel);
				}
			}
			// 検索条件モデルの分を設定する
			column = setShowListBodyCondition(modelId, con, idreftype, condition, result, panel,
					isSearchListForRefgroup, project, capid, isTextsearchMode);
		}

		if (result) {
			/////////////////////////////////////////////////////////////////////
			// 一覧表示設定
			/////////////////////////////////////////////////////////////////////
			Displaymodel displaymodel = setShowListBodyResult(modelId, wizNum, con, idreftype, isSearchListForRefgroup,
					separateName, paramMap4FixRow, project, capid, minwizard);
			if (column == null) {
				panel.addContent(displaymodel);
			} else {
				Panel panel4dm = new Panel();
				panel4dm.addContent(displaymodel);
				column.addPanel(panel4dm);
			}
			// Captured from the result model before the variable is reused for the link model, and
			// passed on to the link builder.
			String showListDisplayType = displaymodel.getShowListDisplayType();

			// 一覧リンク（下段）
			if (!Utils.isSmartPhone(modelId, con)) { // スマートフォンの場合は出力不要
				// Reduces to: rowfix is "none" or the map has no "#skipAfterItemName". Lower links
				// are therefore left out of the fixed pass when the rowfix is anything other than
				// "none", and left out of update lists altogether.
				if (("none".equals(displaymodel.getRowfix()) || !"none".equals(displaymodel.getRowfix()) && paramMap4FixRow.get("#skipAfterItemName") == null) && !("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))) { // 行固定なし、または#skipAfterItemName未指定の場合
					if (Utils.isLinkPosition(modelId, con, "ShowList", "lower")) {
						// A new, non-output displaymodel carries the lower links. For model
						// "order" on a plain list its idref becomes "order_lp".
						displaymodel = new jp.dravovio.jfc.gen.appschema.Displaymodel();
						displaymodel.setNooutput(true);
						displaymodel.setAutoalignment(false);

						setDisplaymodelWidth(modelId, idreftype, displaymodel, con);

						displaymodel.setValueClass("display_field_list,display_field2_list");
						StringBuilder idref = new StringBuilder();
						idref.append(modelId);
						if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
							idref.append("_lp"); // 一覧用[帳票]リンク出力
						} else {
							idref.append("_ulp"); // 一覧更新用リンク出力
						}
						displaymodel.setIdref(idref.toString());

						setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel, isSearchListForRefgroup,
								showListDisplayType);
						if (column == null) {
							panel.addContent(displaymodel);
						} else {
							Panel panel4dm = new Panel();
							panel4dm.addContent(displaymodel);
							column.addPanel(panel4dm);
						}
					}
				}
			}
		}
		// Runs on the single pass and on the scrolling pass of a split list, so the count, page
		// size and charts appear once, after the scrolling table.
		if (separateName == null || StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") == null) {
			if (!("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))) {
				if (Utils.isLinkPosition(modelId, con, "ShowList", "lower") &&
						!Utils.isMobile(modelId, con) && !"reportList".equals(idreftype)) { // モバイルは出力不要
					// The display count is added only with lower link position, and never for
					// mobile, reportList or update lists.
					setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);
				}
			}

			// 表示ページサイズ
			String displayPageSize = con.getModelValue(modelId, "model/@actionShowListPageOption");
			// The page-size selector needs several candidates. "10,20,50" qualifies, while "20"
			// alone does not. It is also left out for update lists, reportList, mobile and
			// searchListMobile, and whenever a display type is selected.
			if (result && StringUtils.isNotBlank(displayPageSize) && displayPageSize.contains(",") && !("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) && !("reportList".equals(idreftype)) && !Utils.isMobile(modelId, con) && !"searchListMobile".equals(idreftype)) {	// ページサイズ候補が複数あり、一覧更新・reportList・モバイル以外の場合に出力
				// 一覧表示形式が未選択の場合のみ
				if (!Utils.isSelectedValue(
						con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {
					// displaypagesize要素
					Panel pageSizePanel = new Panel();
					Displaypagesize displaypagesize = new Displaypagesize();
					// Uses the project-level button label only when one is defined; otherwise the
					// Displaypagesize keeps its defaults.
					String buttonname = con.getProjectValue("presentation/displaypagesize/button");
					if (StringUtils.isNotBlank(buttonname)) {
						displaypagesize.setButton(buttonname);
					}
					pageSizePanel.setPanelClass("display_pagesize");
					pageSizePanel.addContent(displaypagesize);
					panel.addContent(pageSizePanel);
				}
			}

			// チャート、一覧更新・reportList・モバイル以外は出力
			if (result && !("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) && !("reportList".equals(idreftype)) && !Utils.isMobile(modelId, con) && !"searchListMobile".equals(idreftype)) {
				// The empty suffix selects the list-screen chart keys.
				setDisplaychart(modelId, panel, "", con);
			}
		}
		// Runs on the single pass and the fixed pass. In text-search mode these are exactly the
		// passes where the branch above created pgroup. The text-search panel becomes a sibling
		// tab of the normal-search tab.
		if ((separateName == null || StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") != null) && isTextsearchMode) { // テキスト検索対応の場合
			Panel tpanel = setShowListBodyTextSearch(modelId, con, panel, smodel);
			pgroup.addPanel(tpanel);
		}
	}

	/**
	 * 指定された修飾子を付けてチャートの設定をする。
	 * 出力項目の指定があるチャートはそのdisplayitem配下に、それ以外はパネルの後ろに作成する。
	 *
	 * @param modelId モデルID
	 * @param panel パネル
	 * @param repositoryKeySuffix 一覧の場合は""、個画の場合は修飾子
	 * @param con モデル定義
	 */
	protected static void setDisplaychart(String modelId, Panel panel, String repositoryKeySuffix, ElementContainer con) {
		List<Displaychart> charts = new ArrayList<Displaychart>();
		// Every model item with a non-blank chart type contributes one chart, in item-name order.
		String[] names = con.getModelitemNames(modelId);
		for (String name : names) {
			String type = con.getModelitemValue(modelId, name,
					"presentation/displayitem/displaychart/@type" + repositoryKeySuffix);
			if (StringUtils.isBlank(type)) {
				continue;
			}

			charts.add(getDisplaychart(modelId, name, type, repositoryKeySuffix, con));
		}
		// With no charts, no chart panel is added at all.
		if (charts.isEmpty()) {
			return;
		}

		Panel displaychartPanel = new Panel();
		displaychartPanel.setPanelClass("display_chart");
		// Charts that name an output item are attached to the matching displayitem instead. The
		// "display_chart" panel is still appended even if every chart went to displayitems.
		for (Displaychart chart : charts) {
			String outputItemId = chart.getOutputItemId();
			if (StringUtils.isBlank(outputItemId)) {
				displaychartPanel.addContent(chart);
				continue;
			}

			// 出力項目の指定がある場合
			setDisplayitemDisplaychart(panel, chart);
		}
		panel.addContent(displaychartPanel);
	}

	/**
	 * id is SourceGenerator.capFirst of the item name's child part, and name is that child part
	 * unchanged. Title, height and width are set only when non-blank, while label, axisLabel and
	 * color are copied as read.
	 */
	private static Displaychart getDisplaychart(String modelId, String name, String type, String repositoryKeySuffix,
			ElementContainer con) {
		Displaychart displaychart = new Displaychart();

		// id
		String itemNameChildPart = AppSchemaUtil.getChildPart(name);
		String id = SourceGenerator.capFirst(itemNameChildPart);
		displaychart.setId(id);

		// idref
		displaychart.setIdref(modelId);

		// name
		displaychart.setName(itemNameChildPart);

		// title
		String title = con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@title" + repositoryKeySuffix);
		if (StringUtils.isNotBlank(title)) {
			displaychart.setTitle(title);
		}

		// label
		displaychart.setLabel(con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@label" + repositoryKeySuffix));

		// axisLabel
		displaychart.setAxisLabel(con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@axisLabel" + repositoryKeySuffix));

		// type
		displaychart.setType(type);

		// color
		displaychart.setColor(con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@color" + repositoryKeySuffix));

		// height
		StringBuilder heightKey = new StringBuilder("presentation/displayitem/displaychart/@height");
		// The list screen uses the "ForShowList" suffix for height and width, not the empty suffix
		// used for the other keys. An empty suffix reads "@heightForShowList", and suffix "X"
		// reads "@heightX".
		if (StringUtils.isBlank(repositoryKeySuffix)) { // 一覧の場合
			heightKey.append("ForShowList");
		} else {
			heightKey.append(repositoryKeySuffix);
		}
		String height = con.getModelitemValue(modelId, name, heightKey.toString());
		if (StringUtils.isNotBlank(height)) {
			displaychart.setHeight(height);
		}

		// width
		StringBuilder widthKey = new StringBuilder("presentation/displayitem/displaychart/@width");
		if (StringUtils.isBlank(repositoryKeySuffix)) { // 一覧の場合
			widthKey.append("ForShowList");
		} else {
			widthKey.append(repositoryKeySuffix);
		}
		String width = con.getModelitemValue(modelId, name, widthKey.toString());
		if (StringUtils.isNotBlank(width)) {
			displaychart.setWidth(width);
		}

		// Item
		if (StringUtils.isNotBlank(repositoryKeySuffix)) { // 個画の場合
			setDisplaychartDataItems(displaychart, modelId, name, con);
		}

		// outputItemId
		displaychart.setOutputItemId(con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@outputItemIdForShow"));

		return displaychart;
	}

	/**
	 * Splits the names on commas without trimming, so "a, b" yields the items "a" and " b". A
	 * blank value adds no items.
	 */
	private static void setDisplaychartDataItems(Displaychart displaychart, String modelId, String name,
			ElementContainer con) {
		String itemNames = con.getModelitemValue(modelId, name,
				"presentation/displayitem/displaychart/@dataItemNamesForShow");
		if (StringUtils.isBlank(itemNames)) { // 未指定の場合は無視
			return;
		}
		for (String itemName : itemNames.split(",")) {
			Item item = new Item();
			item.setName(itemName);
			displaychart.addItem(item);
		}
	}

	/**
	 * Searches displaymodels that sit directly in the panel or inside a Displaymodelgroup; panels
	 * nested deeper are not visited. Every matching displayitem receives the same chart instance.
	 */
	private static void setDisplayitemDisplaychart(Panel panel, Displaychart displaychart) {
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				setDisplayitemDisplaychart((Displaymodel) ipc, displaychart);

			} else if (ipc instanceof Displaymodelgroup) {
				for (IDisplaymodelgroupChoice idmgc : ((Displaymodelgroup) ipc).getContent()) {
					if (idmgc instanceof Displaymodel) {
						setDisplayitemDisplaychart((Displaymodel) idmgc, displaychart);
					}
				}
			}
		}
	}

	/**
	 * Checks displayitems directly under the displaymodel and one level down inside
	 * Displayitemgroups.
	 */
	private static void setDisplayitemDisplaychart(Displaymodel displaymodel, Displaychart displaychart) {
		for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
			if (idmc instanceof Displayitem) {
				setDisplayitemDisplaychart((Displayitem) idmc, displaychart);

			} else if (idmc instanceof Displayitemgroup) {
				for (IDisplayitemgroupChoice idgc : ((Displayitemgroup) idmc).getContent()) {
					if (idgc instanceof Displayitem) {
						setDisplayitemDisplaychart((Displayitem) idgc, displaychart);
					}
				}
			}
		}
	}

	private static void setDisplayitemDisplaychart(Displayitem displayitem, Displaychart displaychart) {
		// A match on the item name attaches the chart and hides that item's label.
		if (displayitem.getName().equals(displaychart.getOutputItemId())) {
			displayitem.addContent(displaychart);
			displayitem.setDisplaylabel(false);
		}
	}

	/**
	 * Text-search mode needs all of these: a textsearch flag on the model or somewhere in the
	 * file, a condition section, an idreftype not starting with "searchList", and a non-static
	 * model.
	 */
	private static boolean isTextsearchMode(String modelId, ElementContainer con, String idreftype, boolean condition,
			Model smodel, boolean hasTextsearchInFile) {
		// 以下の条件をすべて満たすモデルの場合：
		// ＊モデルにtextsearchが指定されている、または、ファイル内にtextsearchがある
		// ＊検索条件がある
		// ＊idreftypeがsearchListで始まらない
		// ＊静的モデルではない
		boolean isTextsearchMode = (smodel.getTextsearch() | hasTextsearchInFile) & condition
				& !StringUtils.startsWith(idreftype, "searchList") & !smodel.getStatic();
		// ファイル内にtextsearchがなく、textsearch指定のmodelitemに
		// textsearch_2以外の値が設定されたものがない場合は、テキスト検索モードとしない
		if (isTextsearchMode && !hasTextsearchInFile) {
			int tcount = 0;
			for (IModelChoice imc : smodel.getContent()) {
				if (imc instanceof Modelitem) {
					Modelitem smitem = (Modelitem) imc;
					if (smitem.getTextsearch()) {
						String sv = con.getModelitemValue(modelId, smitem.getName(), "model/modelitem/@textsearch");
						// textsearch_2以外の値が設定された項目を数える
						if (StringUtils.isNotBlank(sv) && !ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(sv)) {
							tcount++;
						}
					}
				}
			}
			// 該当する項目がない場合
			if (tcount == 0) {
				isTextsearchMode = false;
			}
		}
		return isTextsearchMode;
	}

}
