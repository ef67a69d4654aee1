/*
 * Builds the app-schema presentation nodes for the list screens of a data model: search result
 * lists, show lists, update lists and report lists. setShowListBodyCondition fills a panel with
 * the condition area, the display count, download controls and an optional map layout.
 * setShowListBodyResult builds the Displaymodel that holds the list rows, with scroll and
 * fixed-column settings, output file name, links, items and paging. Both read model and project
 * settings through ElementContainer and label text through getProperLabelResource.
 * getLinkShowListRows reuses setLinkShowListRows on a throwaway Displaymodel to return only its
 * row links.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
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
	 * Message resources shared by every method here, used for label text, the condition width and
	 * the warnings logged for a bad download-size setting.
	 */
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();
	/**
	 * The "options" resource; its option values are compared with model settings, such as the
	 * scroll-type codes and the user-defined button action type.
	 */
	private static final ResourceManager ropt = ResourceManager.getInstance("options");

	/** 検索リストまたは更新/表示リストの条件領域をパネルに追加する：共通
	 * @param modelId 対象データモデルID
	 * @param con 情報抽出オブジェクト
	 * @param idreftype "searchList**" = 検索結果リスト, "showList" = 更新／表示リスト
	 * @param condition 指定可能な条件項目の有無
	 * @param result 表示可能な明細項目の有無
	 * @param panel パネルノード（更新のための参照渡し）
	 * @param isSearchListForRefgroup 参照所属データモデルの条件ボタン
	 * @param project プロジェクトノード
	 * @param capid データモデルIDを先頭大文字化した文字列
	 * @param isTextsearchMode テキスト検索指定があるなら true
	 * @return 地図表示と条件領域を分割配置した場合はその Columnのノード、それ以外は null
	 */
	private static Column setShowListBodyCondition(String modelId, ElementContainer con, String idreftype,
			boolean condition, boolean result, Panel panel, boolean isSearchListForRefgroup, Project project,
			String capid, boolean isTextsearchMode) {
		// Stays null unless the map view is laid out split with the condition area, so callers can
		// tell from the return value whether a split Column was added.
		Column column = null;

		// Any type starting with "searchList" counts, so "searchListMobile" is centered too.
		if (StringUtils.startsWith(idreftype, "searchList")) {
			panel.setAlign("center");
		}
		// ここから表示件数

		if ("showList".equals(idreftype)
				// 選択モード
				&& (Utils.isSelectable(modelId, con)
				// 送信モード
				|| (Utils.isSendmail(modelId, con, "show") && Utils.isSendmail(modelId, con, "all"))
				// 列帳票モード
				|| (Utils.isPrintlayoutType(modelId, con, "show") && Utils.isPrintAll(modelId, con))
				// 「更新リスト」モード
				|| Utils.isUpdateAll(modelId, con))
				// 明細項目がなく地図表示項目がある場合
				|| (!result && Utils.isDisplayMapItem(modelId, con) && !"reportList".equals(idreftype))) {
			panel.setSingleForm(true);
		}

		// リンク位置が「上」の場合、およびモバイルでリンク位置が「下」の場合に表示件数を出力する
		if ((((!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype))
				&& Utils.isLinkPosition(modelId, con, "showList", "upper"))
				|| (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
						&& Utils.isLinkPosition(modelId, con, "updateList", "upper"))
				|| (Utils.isMobile(modelId, con) && Utils.isLinkPosition(modelId, con, "showList", "lower")))
				&& !"reportList".equals(idreftype)) {
			setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);

		}
		// ここまで表示件数

		// ここから検索ボタン領域
		Displaycondition displaycondition = null;
		// A report list always gets a condition area, because its print button lives there even
		// when the model has no condition items.
		if ((condition && Utils.hasConditionModel(modelId, con)) || "reportList".equals(idreftype)) {
			displaycondition = new Displaycondition();
			if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@searchListWindowResetButton")) {
				String s = con.getModelValue(modelId,
						"presentation/layout/panel/displaycondition/@searchListWindowResetButton");
				// The reset button is turned off only when the attribute exists but is blank and
				// the type is exactly "searchList"; a missing attribute keeps the node's default.
				if (StringUtils.isBlank(s) && "searchList".equals(idreftype)) {
					displaycondition.setSearchListWindowResetButton(false);
				}
			}
			String resetbuttonlabel = getProperLabelResource("project/message/@condition.label.reset",
					"condition.label.reset", con);
			displaycondition.setResetbuttonlabel(resetbuttonlabel);
			String btnResetIconClass = con.getProjectValue("project/message/@condition.label.reset.iconClass");
			if (StringUtils.isNotBlank(btnResetIconClass)) {
				displaycondition.setResetbuttonIconClass(btnResetIconClass);
			}

			// 検索ボタンをdisplayconditionに追加
			displaycondition.setLabel("");
			displaycondition.setWidth(rman.getValue("condition.width"));
			// Report lists fire "Print" with a print label; every other type fires
			// "Search_Condition", and mobile screens take the search-list postfix message as the
			// button label.
			if ("reportList".equals(idreftype)) {
				displaycondition.setEvent("Print");

				displaycondition
						.setSearchbuttonlabel(getProperLabelResource("project/message/@condition.label.printreport",
								"condition.label.printreport", con));
				String btnPrintreportIconClass = con.getProjectValue("project/message/@condition.label.printreport.iconClass");
				if (StringUtils.isNotBlank(btnPrintreportIconClass)) {
					displaycondition.setSearchbuttonIconClass(btnPrintreportIconClass);
				}
			} else {
				displaycondition.setEvent("Search_Condition");
				if (!Utils.isMobile(modelId, con)) {
					displaycondition
							.setSearchbuttonlabel(getProperLabelResource("project/message/@condition.do.search",
									"condition.do.search", con));
				} else {
					displaycondition.setSearchbuttonlabel(
							getProperLabelResource("project/message/@menu.searchlist.postfix",
									"r.project.message.title.condition.defaultValue", con));
				}
				String btnSearchIconClass = con.getProjectValue("project/message/@condition.do.search.iconClass");
				if (StringUtils.isNotBlank(btnSearchIconClass)) {
					displaycondition.setSearchbuttonIconClass(btnSearchIconClass);
				}
			}
			// Worked example: modelId "order" gives "order_cp", or "order_jshparam_cp" for a
			// reference-group search list.
			StringBuilder idref = new StringBuilder();
			idref.append(modelId);
			if (isSearchListForRefgroup) {
				idref.append("_jshparam");
			}
			idref.append("_cp");
			displaycondition.setIdref(idref.toString());

			// All search-list variants collapse to "searchList", so with capid "Order" the action
			// is "searchListOrder"; the "Body" suffix is appended only after setAction has already
			// taken the string, so it reaches only the output file name, giving
			// "searchListOrderBody".
			StringBuilder attribute = new StringBuilder();
			if (StringUtils.startsWith(idreftype, "searchList")) {
				attribute.append("searchList");
			} else {
				attribute.append(idreftype);
			}
			attribute.append(capid);
			if (isSearchListForRefgroup) {
				attribute.append(Utils.getCapid("_jshparam"));
			}
			displaycondition.setAction(attribute.toString());
			if (StringUtils.startsWith(idreftype, "searchList") || "reportList".equals(idreftype)) {
				attribute.append("Body");
				displaycondition.setOutputfilename(attribute.toString());
			}
			// Report lists are always reset-only, since their main button prints rather than
			// searches.
			if (Utils.isResetOnly(modelId, con) || "reportList".equals(idreftype)) {
				displaycondition.setResetOnly(true);
			}

			// 帳票リスト領域
			if ("reportList".equals(idreftype)) {
				Displayreportlist displayreportlist = getDisplayReportList(modelId, con);
				if (displayreportlist != null) {
					displaycondition.addContent(displayreportlist);
				}
			}

			// Condition items are added after the report list node, so they follow it in the
			// condition's content.
			setDisplayitemsCondition(modelId, con, idreftype, displaycondition, project);

			// CSVダウンロード
			String isOutputDownloadButton = con.getModelValue(modelId,
					"presentation/layout/panel/displaycondition/@downloadForShowList");
			String isOutputDownloadAction = con.getModelValue(modelId, "model/@csvOutput");
			boolean isDownloadGridSetting = false;
			if (Utils.isShowListDisplayTypeGrid(modelId, con)) {
				isDownloadGridSetting = Utils.isSelectedValue(con.getModelValue(modelId,
						"presentation/layout/panel/displaycondition/@downloadevent=DownloadGridSetting"));
			}
			// The download button needs three things: a show list, a download-button setting, and
			// CSV output enabled on the model; if either setting is blank the whole download block
			// is skipped.
			if ("showList".equals(idreftype) && !StringUtils.isBlank(isOutputDownloadButton)
					&& !StringUtils.isBlank(isOutputDownloadAction)) {
				String label = getProperLabelResource("project/message/@condition.do.download", "condition.do.download",
						con);
				// A non-blank per-model label replaces the project label; a blank one keeps it.
				if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel")) {
					String downloadLabel = con.getModelValue(modelId,
							"presentation/layout/panel/displaycondition/@downloadbuttonlabel");
					if (StringUtils.isNotBlank(downloadLabel)) {
						label = downloadLabel;
					}
				}
				displaycondition.setDownloadbuttonlabel(label);
				displaycondition.setDownloadactionidref("download" + capid);
				// This is set only when the show list is grid-type and the DownloadGridSetting
				// option is selected, as computed above.
				if (isDownloadGridSetting == true) {
					displaycondition.setDownloadevent("DownloadGridSetting");
				}
				String btnDownloadIconClass = con.getProjectValue("project/message/@condition.do.download.iconClass");
				if (StringUtils.isNotBlank(btnDownloadIconClass)) {
					displaycondition.setDownloadbuttonIconClass(btnDownloadIconClass);
				}
				// 定義ファイルのバージョンが 6.6.Update05以降の場合
				if (!Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.6.Update05")) {
					// 検索結果が0件の場合はダウンロードボタンを表示しない
					String showcondition = "RESULTSIZE()>0";
					displaycondition.setDownloadshowcondition(showcondition);

					// ダウンロード可能レコード数の条件を設定する
					String enableSize = con.getModelValue(modelId,
							"presentation/layout/panel/displaycondition/@downloadEnableSize");
					// Worked example: "500" gives "RESULTSIZE()<=500"; "0" or "-3" logs the first
					// warning; "abc" logs the second; blank adds no limit.
					if (StringUtils.isNotBlank(enableSize)) {
						try {
							int _dummy = Integer.parseInt(enableSize);
							if (_dummy > 0) {
								displaycondition.setDownloadenablecondition("RESULTSIZE()<=" + _dummy);
							} else {
								log.warn(rman
										.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.1",
												new Object[] { modelId, enableSize }));
							}
						} catch (NumberFormatException e) {
							log.warn(rman
									.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.2",
											new Object[] { modelId, enableSize }));
						}
					}
					// ダウンロード形式はグリッド設定のダウンロードでない場合のみ表示
					if (!isDownloadGridSetting) {
						Displaydownloadoutputmode ddom = new Displaydownloadoutputmode();
						ddom.setLabelwidth("25%");
						ddom.setLabel(getProperLabelResource("project/message/@label.downloadformat",
								"label.downloadformat", con));
						displaycondition.addContent(ddom);
					}

					// ダウンロードファイル拡張子は常に表示
					Displaydownloadfileext ddfe = new Displaydownloadfileext();
					ddfe.setLabelwidth("25%");
					ddfe.setLabel(getProperLabelResource("project/message/@label.downloadfileext",
							"label.downloadfileext", con));
					displaycondition.addContent(ddfe);
				}
			}
			// 条件領域のボタン配置
			setDisplayconditionButtonLayout(displaycondition, modelId, con);
		}
		// ここまで検索ボタン領域

		// 本体ここから
		boolean isMapviewDefined = false;
		// Report lists never look for a map block, so their condition area always goes straight
		// onto the panel.
		if (!"reportList".equals(idreftype)) {
			isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		}
		if (!isMapviewDefined) { // 地図表示明細ブロックが無い場合
			if (displaycondition != null) { // 条件を追加
				panel.addContent(displaycondition);
			}
		} else {
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			// Worked example: pattern "split-30" gives separate "30"; the split layout is skipped
			// in text-search mode and falls into the unsplit branch below.
			if (layoutPattern != null && layoutPattern.startsWith("split-") && !isTextsearchMode) {
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}

			// In the split layout the map panel is added first, so it comes before the condition
			// panel inside the Column.
			if (column != null) {
				Panel p4map = new Panel();
				setDisplaymapForCondition(modelId, con, result, p4map);
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);

				if (displaycondition != null) {
					Panel p4cond = new Panel();
					p4cond.addContent(displaycondition);
					column.addPanel(p4cond);
				}
			} else { // 「テキスト検索表示」オプションの設定による
				if (displaycondition != null) {
					panel.addContent(displaycondition);
				}
				if (!isTextsearchMode) {

					// 地図表示領域のColumn
					Column map_cols = new Column();
					Panel panel_map = new Panel();
					Panel panel_desc = new Panel();
					Panel panel_dummy = new Panel();
					setDisplaymapForCondition(modelId, con, result, panel_map);
					panel_desc.addContent(getMapviewDescription(modelId, con));
					map_cols.addPanel(panel_map);
					map_cols.addPanel(panel_desc);
					map_cols.addPanel(panel_dummy); // レイアウト用
					panel.addContent(map_cols);
				}
			}

		}
		// Non-null only when a split Column was added to the panel.
		return column;
	}

	/** 検索リストまたは更新/表示リストの明細項目ブロック相当のDisplaymodelノードを作成：共通
	 * @param modelId 対象データモデルID
	 * @param wizNum wizard回数（指定項目位置）
	 * @param con 情報抽出オブジェクト
	 * @param idreftype "searchList**" = 検索結果リスト, "showList" = 更新／表示リスト
	 * @param isSearchListForRefgroup 参照所属データモデルの条件ボタン
	 * @param separateName ブロック分割メモ用文字列
	 * @param paramMap4FixRow 固定列頭付きの場合の制御テーブル
	 * @param project プロジェクトノード
	 * @param capid データモデルIDを先頭大文字化した文字列
	 * @param minwizard 表示ルール選択回数
	 * @return 作成済みdisplayModelノード
	 */
	private static Displaymodel setShowListBodyResult(String modelId, int wizNum, ElementContainer con,
			String idreftype, boolean isSearchListForRefgroup, String separateName, Map<String, String> paramMap4FixRow,
			Project project, String capid, int minwizard) {
		// Auto alignment is turned off before any width or scroll setting is applied.
		Displaymodel displaymodel = new Displaymodel();
		displaymodel.setAutoalignment(false);
		// "table" is the default; every switch to "grid" below also forces the scroll type to
		// option 1, so grids always scroll by row.
		String showListDisplayType = "table";
		String showListScrollType;
		String showListScrollHeight;
		// Update lists read the update* attributes and all other types read the show* attributes;
		// an exact "searchList" never becomes a grid from the display-type setting, but
		// "searchListMobile" is always a grid.
		if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
			showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@updateListScrollType");
			showListScrollHeight = con.getModelValue(modelId, "presentation/displaymodel/@updateListScrollHeight");
			if (Utils.isSelectedValue(
					con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
				showListDisplayType = "grid";
				showListScrollType = ropt
						.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
			}
		} else {
			showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
			showListScrollHeight = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollHeight");
			if (!"searchList".equals(idreftype)
					&& Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))
			) {
				showListDisplayType = "grid";
				showListScrollType = ropt
						.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
			}
			if ("searchListMobile".equals(idreftype)) { // スマホ対応
				showListDisplayType = "grid";
				showListScrollType = ropt
						.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
			}
		}
		displaymodel.setShowListDisplayType(showListDisplayType);
		// Only option values 1, 2 and 3 are known scroll types; any other value, null included,
		// falls back to setDisplaymodelWidth.
		if (showListScrollType != null
				&& (showListScrollType
						.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
						|| showListScrollType.equals(
								ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
						|| showListScrollType.equals(
								ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {

			// Options 1 and 3 scroll rows, with a height only if one is given; options 2 and 3 fix
			// columns, so option 3 gets both.
			if (showListScrollType
					.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
					|| showListScrollType
							.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
				displaymodel.setShowListScrollType("scrollrow");
				if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
					displaymodel.setShowListScrollHeight(showListScrollHeight);
				}
			}
			if (showListScrollType
					.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
					|| showListScrollType
							.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
				// 後分割＝固定列は右
				if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
					displaymodel.setRowfix("right");
				} else {
					displaymodel.setRowfix("left");
				}
				displaymodel.setWidth(paramMap4FixRow.get("#width"));
				displaymodel.setRowfixscroll(paramMap4FixRow.get("#scrolltype"));
			}
		} else {
			setDisplaymodelWidth(modelId, idreftype, displaymodel, con);
		}
		displaymodel.setValueClass("display_field_list,display_field2_list");

		if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
			// The list label is added only when getRowfix reports "none"; the left/right
			// assignment above makes this false for fixed-column layouts.
			if ("none".equals(displaymodel.getRowfix())) {
				displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.updatelist",
						"showlist.label.updatelist", con));
			}
			// Update lists refer to "_ulp" and all other types to "_lp"; getLinkShowListRows
			// relies on the "_lp" form.
			displaymodel.setIdref(modelId + "_ulp");
		} else {
			if ("none".equals(displaymodel.getRowfix())) {
				displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.showlist",
						"showlist.label.showlist", con));
			}
			displaymodel.setIdref(modelId + "_lp");
		}
		// Overflow is applied only to show and update lists, not to search lists.
		if ("showList".equals(idreftype) || "updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
			String overflow = Utils.getOverflow(modelId, con);
			if (StringUtils.isNotBlank(overflow)) {
				displaymodel.setOverflow(overflow);
			}
		}

		// Worked example, capid "Order": a search list with rowfix right gives
		// "searchListOrderBody$2r"; a fixed-column show list gives "showListOrderLp", or
		// "showListOrderLp2" for the trailing block; an update list gives "updateListOrderUlp".
		StringBuilder outputfilename = new StringBuilder();
		if (StringUtils.startsWith(idreftype, "searchList")) {
			outputfilename.append("searchList");
		} else {
			outputfilename.append(idreftype);
		}
		outputfilename.append(capid); // Capして追加する
		if (StringUtils.startsWith(idreftype, "searchList")) {
			if (isSearchListForRefgroup) {
				outputfilename.append(Utils.getCapid("_jshparam"));
			}
			outputfilename.append("Body$2");
			if ("right".equals(displaymodel.getRowfix())) {
				outputfilename.append("r");
			}
			displaymodel.setOutputfilename(outputfilename.toString());
		} else {
			// A show list without fixed columns gets no output file name from this method.
			if (!("none".equals(displaymodel.getRowfix())) && ("showList".equals(idreftype) || "showListInParent".equals(idreftype))) {
				outputfilename.append("Lp");
				if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
					outputfilename.append("2");
				}
				displaymodel.setOutputfilename(outputfilename.toString());
			} else {
				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					outputfilename.append("Ulp");
					if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
						outputfilename.append("2");
					}
					displaymodel.setOutputfilename(outputfilename.toString());
				}
			}
		}
		// 分割なし、または後続項目のある分割ブロックの場合にリンクを設定する
		if (separateName == null || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") != null)) {
			if (((!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype))
					&& Utils.isLinkPosition(modelId, con, "ShowList", "upper"))
					|| (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
							&& Utils.isLinkPosition(modelId, con, "updateList", "upper"))) {

				setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel, isSearchListForRefgroup,
						showListDisplayType);
			}
			if (StringUtils.startsWith(idreftype, "searchList") || "updateList".equals(idreftype)
					|| "updateListInParent".equals(idreftype)) {
				// 何もしない
			} else {
				// Row links are added only for show-type lists; search and update lists get none
				// here.
				setLinkShowListRows(modelId, con, idreftype, displaymodel);
			}
		}

		// The split bounds from paramMap4FixRow limit which items go into this block; null bounds
		// pass every item through.
		setDisplayitemsList(modelId, wizNum, con, idreftype, displaymodel, paramMap4FixRow.get("#ignoreBeforeItemName"),
				paramMap4FixRow.get("#skipAfterItemName"), project);

		// 分割なし、または後続項目のない分割ブロックの場合にページ送りを設定する
		if (separateName == null || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") == null)) {

			// ページ送り
			if (StringUtils.startsWith(idreftype, "searchList") || "showList".equals(idreftype)) {
				// Mobile search lists never get a page index, even when jump links are enabled.
				if (Utils.isUseJumplinkForShowList(modelId, con)
						&& !"searchListMobile".equals(idreftype)) {
					Displaypageindex displaypageindex = new Displaypageindex();
					displaymodel.addContent(displaypageindex);
				}
			} else {
				if (Utils.isUseJumplinkForUpdateList(modelId, con)) {
					Displaypageindex displaypageindex = new Displaypageindex();
					displaymodel.addContent(displaypageindex);
				}
			}
			// 更新リストの表示件数選択
			String displayPageSize = con.getModelValue(modelId, "model/@actionUpdateListPageOption");

			// Worked example: "10,20,50" on a non-grid update list adds the page-size selector; a
			// single value like "20" has no comma and adds nothing, and grids are skipped.
			if (StringUtils.isNotBlank(displayPageSize)
					&& displayPageSize.contains(",")
					&& ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
					// グリッド指定時はサーバーサイドのページ指定を行わない。
					&& !Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))
			) {
				Panel pageSizePanel = new Panel();
				Displaypagesize displaypagesize = new Displaypagesize();
				String buttonname = con.getProjectValue("presentation/displaypagesize/button");
				if (StringUtils.isNotBlank(buttonname)) {
					displaypagesize.setButton(buttonname);
				}
				pageSizePanel.setPanelClass("display_pagesize");

				pageSizePanel.addContent(displaypagesize);
				displaymodel.addContent(pageSizePanel);
			}
		}
		return displaymodel;
	}

	/** 表示リストの行リンクを取得する
	 */
	public static List<Link> getLinkShowListRows(String modelId, ElementContainer con) {
		// The "_lp" idref matters because setLinkShowListRows derives the idref of user-defined
		// buttons from it.
		Displaymodel displaymodel = new Displaymodel();
		displaymodel.setIdref(modelId + "_lp");
		setLinkShowListRows(modelId, con, "showList", displaymodel);
		List<Link> list = new ArrayList<Link>();
		// Only Link entries are kept; any other content the helpers add to the temporary node is
		// dropped.
		IDisplaymodelChoice[] idcs = displaymodel.getContent();
		for (IDisplaymodelChoice idc: idcs) {
			if (idc instanceof Link) {
				list.add((Link)idc);
			}
		}
		return list;
	}

	/** 行リンク設定の共通関数
	 * @param idreftype "showList" などのリスト種別
	 */
	private static void setLinkShowListRows(String modelId, ElementContainer con, String idreftype,
			Displaymodel displaymodel) {
		// Links are added in a fixed order: update, copy-insert, detail view (show lists only),
		// then user-defined buttons.
		if (Utils.isUpdateShowList(modelId, con)) {
			Link link = getLinkUpdateShowList(modelId, con, displaymodel);
			displaymodel.addContent(link);
		}
		if (Utils.isCopyInsertShowList(modelId, con)) {
			setLinkCopyShowList(modelId, con, displaymodel);
		}
		// 表示リストの（詳細画面表示）→setLinkShowShowList()
		if (Utils.isShowPage(modelId, con) && "showList".equals(idreftype)) {
			setLinkShowShowList(modelId, con, displaymodel);
		}
		// ユーザ定義の行リンクボタン
		Link[] olinks = getOriginalButton(con, modelId,
				ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value"), "showList");
		if (olinks.length > 0) {
			for (Link olink : olinks) {
				// Each user-defined button points at the store model id of the display model's
				// idref, falling back to modelId when that idref is blank.
				olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
				displaymodel.addContent(olink);
			}
		}
	}
}
