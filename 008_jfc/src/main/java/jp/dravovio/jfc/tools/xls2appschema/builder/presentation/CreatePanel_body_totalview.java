/*
 * Builds the panel for a totalview action: a search condition block, then, for each totalview
 * number to show, a title text and a display model of aggregated items, and finally an optional
 * centered sub-panel of graphs. create fills the condition and reads the model's
 * multipledisplaymodelForTotalview value to decide which numbers to render. Each number goes
 * through create0, which builds the display model and fills its items through
 * setTotalviewDisplayitem, setTotalviewDimension, setTotalviewMajor and setStyle. Graphs come from
 * getTotalviewDisplaygraph for each number, which maps spreadsheet option strings to graph types
 * and colors through the static types and colors tables. All settings are read from the inherited
 * container con_ by key paths that gain a number suffix for the second and later totalviews.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaygraph;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * totalviewアクションのパネルを作成するクラス。
 * 
 * <div color='red'>このクラスはユーザーが修正しないでください</div>
 * 
 */
@Component("CreatePanel_body_totalview")
public class CreatePanel_body_totalview extends CreatePanel_body {

	/**
	 * Passed to PUtils.setDisplayitemsCondition so the condition items are built for the totalview
	 * screen.
	 */
	private String idreftype = "totalview";

	/*
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel#create(java.lang.String,
	 *      PresentationType, jp.dravovio.jfc.gen.appschema.Action, jp.dravovio.jfc.gen.appschema.Project, int,
	 *      int)
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {

		Panel panel = new Panel();
		panel.setName(getMyPanelName());
		String capid = Utils.getCapid(modelId);
		// condition
		Displaycondition displaycondition = new Displaycondition();
		displaycondition.setSearchbuttonlabel(PUtils.getProperLabelResource(
				"project/message/@condition.do.search", "condition.do.search", con_));
		displaycondition.setEvent("Search_Condition");
		displaycondition.setResetbuttonlabel(PUtils.getProperLabelResource(
				"project/message/@condition.label.reset", "condition.label.reset", con_));
		displaycondition.setLabel("");
		displaycondition.setWidth(rman.getValue("condition.width"));
		// The condition refers to the model's "_cp" element, while the result display models built
		// in create0 refer to "_tp" elements.
		displaycondition.setIdref(modelId + "_cp");
		// Action name is "showList" + capid + optional "T<num>" + "Totalview"; for example capid
		// "Abc" with num 3 gives "showListAbcT3Totalview", and num 1 gives "showListAbcTotalview".
		// Any num other than 1 gets the T part.
		StringBuilder actionName = new StringBuilder();
		actionName.append("showList");
		actionName.append(capid);
		if (num != 1) {
			actionName.append("T");
			actionName.append(num);
		}
		actionName.append("Totalview");
		displaycondition.setAction(actionName.toString());
		displaycondition.setOutputfilename("condition" + capid + "Cp2");
		// resetOnly is set only when Utils reports it; otherwise the condition keeps its default.
		if (Utils.isResetOnly(modelId, con_)) {
			displaycondition.setResetOnly(true);
		}
		PUtils.setDisplayitemsCondition(modelId, con_, idreftype, displaycondition, project);

		PUtils.setDisplayconditionButtonLayout(displaycondition, modelId, con_);
		panel.addContent(displaycondition);

		// The key gains the number only for num above 1, so num 3 reads
		// "presentation/multipledisplaymodelForTotalview3" and num 1 reads the unsuffixed key.
		String multipledisplaymodelForTotalviewKey = "presentation/multipledisplaymodelForTotalview";
		if (num != -1 && num > 1) {
			multipledisplaymodelForTotalviewKey += num;
		}
		String multipledisplaymodelForTotalviewValue = con_.getModelValue(modelId,
				multipledisplaymodelForTotalviewKey);

		int onum;
		// The TreeSet drops duplicates and sorts ascending, so each number is rendered once and in
		// numeric order whatever order the list gives.
		Set<Integer> numSet = new TreeSet<Integer>();
		// multipledisplaymodelForTotalviewValueが無い場合は、numのみ処理するようにする。
		if (StringUtils.isNotBlank(multipledisplaymodelForTotalviewValue)) {
			// For example value "3,2" with num 1 gives {1,2,3}. parseInt rejects surrounding
			// spaces, so in "2, 3" the token " 3" is skipped silently and only {num,2} remain.
			String[] tokens = multipledisplaymodelForTotalviewValue.split(",");
			numSet.add(num);
			for (String token : tokens) {
				try {
					onum = Integer.parseInt(token);
					numSet.add(onum);
				} catch (NumberFormatException e) {
					// 何もしない
				}
			}
			for (Integer numtarget : numSet) {
				// The title key gains the number only above 1, e.g. "model/@totalviewPagetitle2".
				String titleKey = "model/@totalviewPagetitle"
						+ ((numtarget.intValue() > 1) ? numtarget : "");
				String title = getTitle(modelId, numtarget, titleKey, con_);
				Displaytext dtext = DisplaytextFactory.createDisplaytext(modelId);
				dtext.setValueClass("totalview_title");
				dtext.setContent(title);
				panel.addContent(dtext);
				// Each number contributes its title text followed by its display model, so the
				// panel content alternates title and table in number order.
				create0(modelId, panel, ptype, action, project, numtarget, copyIndex);
			}
		} else {
			// Without a list, only num is rendered, and no title text is added before it.
			create0(modelId, panel, ptype, action, project, num, copyIndex);
		}

		List<Displaygraph> displaygraphs = new ArrayList<Displaygraph>();
		// In the single-number branch numSet is still empty here, so num is added to make the
		// graph loop cover it; in the list branch it is already present and the add changes
		// nothing.
		numSet.add(num);
		for (Integer numtarget : numSet) {

			Displaygraph displaygraph = getTotalviewDisplaygraph(modelId, con_, numtarget);
			if (displaygraph != null) {
				displaygraphs.add(displaygraph);
			}
		}

		// The graph sub-panel is added only when at least one number has its isGraph option
		// selected.
		if (!displaygraphs.isEmpty()) {
			Panel graphPanel = new Panel();
			graphPanel.setPanelClass("plain");
			graphPanel.setAlign("center");
			for (Displaygraph displaygraph : displaygraphs) {
				graphPanel.addContent(displaygraph);
			}
			panel.addContent(graphPanel);
		}
		return panel;
	}

	/**
	 * Builds the display model for one totalview number and appends it to panel. Its idref is
	 * modelId + optional "T<num>" + "_tp", e.g. "orderT2_tp" for num 2 and "order_tp" for num 1;
	 * getTotalviewDisplaygraph builds the same idref so a graph points at this table.
	 */
	private void create0(String modelId, Panel panel, PresentationType ptype, Action action, Project project, int num,
			int copyIndex) {
		// displaymodel
		Displaymodel displaymodel = new Displaymodel();
		displaymodel.setLabel("");
		displaymodel.setValueClass("display_field_right,display_field2_right");
		displaymodel.setWidth(rman.getValue("showlist.width"));
		displaymodel.setAutoalignment(false);
		StringBuilder idref = new StringBuilder();
		idref.append(modelId);
		if (num != 1) {
			idref.append("T");
			idref.append(num);
		}
		idref.append("_tp");
		displaymodel.setIdref(idref.toString());

		// displaytotalratio
		String keyfooter = "";
		// keyfooter stays empty for num 1 or less, so the first totalview reads
		// "presentation//displaytotalratio" and the second reads
		// "presentation//displaytotalratio2".
		if (num >= 2) {
			keyfooter = Integer.toString(num);
		}
		String displaytotalratio = con_.getModelValue(modelId, "presentation//displaytotalratio"
				+ keyfooter);
		// The ratio element is added only when a ratio is configured and every typed view item is
		// "sum" or "count"; items with a null type are ignored, and when the action has no view
		// the ratio is used.
		if (!StringUtils.isBlank(displaytotalratio)) {

			// 合算アイテムがsum, countのみの場合はdisplaytotalratioを使用する。
			boolean useDisplaytotalration = true;
			View view = AppSchemaUtil.getView(action);

			if (view != null) {
				Item[] items = view.getItem();

				// 合算アイテムがsum, countのみの場合はdisplaytotalratioを使用する。
				for (Item item : items) {
					String type = item.getType();
					if (type != null) {
						// At the first item of another type a warning is reported and checking
						// stops, so at most one warning is issued per display model.
						if (!type.equals("sum") && !type.equals("count")) {
							useDisplaytotalration = false;
							getMessageListener()
									.warn(
											rman
													.getValue(
															"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_totalview.create0",
															new Object[] { modelId, action.getDescription(), type }));
							break;
						}
					}
				}
			}

			if (useDisplaytotalration) {
				Displaytotalratio dtr = new Displaytotalratio();
				String dtr_numberformat = con_.getModelValue(modelId,
						"presentation//displaytotalratio/@numberformat" + keyfooter);
				// The numberformat attribute is set only when configured for this number;
				// otherwise the element carries none.
				if (!StringUtils.isBlank(dtr_numberformat)) {
					dtr.setNumberformat(dtr_numberformat);
				}
				displaymodel.addContent(dtr);
			}
		}
		// Items are added after the ratio element, so when present the ratio is the model's first
		// content.
		setTotalviewDisplayitem(modelId, con_, num, displaymodel);

		panel.addContent(displaymodel);
	}

	/**
	 * totalviewの表示項目を設定する。
	 * 
	 * @param modelId
	 * @param con
	 * @param num
	 *            totalview連番
	 * @param displaymodel
	 */
	private void setTotalviewDisplayitem(String modelId, ElementContainer con, int num, Displaymodel displaymodel) {
		// The "total" and "@totalview" suffixes are added only for num 2 to 10; any other num
		// reads the same unsuffixed keys as the first totalview.
		StringBuilder totalNum = new StringBuilder();
		totalNum.append("total");
		StringBuilder viewAttr = new StringBuilder();
		viewAttr.append("@totalview");
		if (num > 1 && num <= 10) {
			totalNum.append(num);
			viewAttr.append(num);
		}

		// The TreeMap is keyed by each item's total-type value, so dimensions come out sorted by
		// that value rather than by item name; if two items share a value, the later item replaces
		// the earlier. Major items keep the model's item order.
		Map<String, String> demensionName = new TreeMap<String, String>();
		List<String> majorNames = new ArrayList<String>();
		for (String name : con.getModelitemNames(modelId)) {
			String totalViewKey = "action/view/item[@type=" + totalNum.toString() + "]/@name";
			String totalviewType = con.getModelitemValue(modelId, name, totalViewKey);
			if (totalviewType != null) {
				// The dimension test runs first, so a value containing both option strings counts
				// as a dimension.
				if (totalviewType.contains(ropt.getValue("OPTION_action_view_item_type_total_dimension"))) {
					// 集計軸名を集める
					demensionName.put(totalviewType, name);
				} else if (totalviewType.contains(ropt.getValue("OPTION_action_view_item_type_total_major"))) {
					// 集計主項目名を集める
					majorNames.add(name);
				}
			}

		}
		// All dimension items are added before any major item, giving axis columns first and
		// aggregated columns after.
		for (String key : demensionName.keySet()) {
			setTotalviewDimension(modelId, demensionName.get(key), con, viewAttr.toString(), displaymodel, num);
		}
		for (String majorName : majorNames) {
			setTotalviewMajor(modelId, majorName, con, viewAttr.toString(), displaymodel, num);
		}
	}

	/**
	 * totalviewの軸項目を設定する。
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @param viewAttr
	 * @param displaymodel
	 * @param num
	 */
	private void setTotalviewDimension(String modelId, String name, ElementContainer con, String viewAttr,
			Displaymodel displaymodel, int num) {
		// Dimension cells are centered and carry no number format, unlike major items.
		Displayitem displayitem = new Displayitem();
		displayitem.setName(name);
		// The label falls back from the TotalView label to the Show label; if both are blank no
		// labelname is set.
		String labelname = Utils.getLabelName(modelId, name, con, "TotalView");
		if (StringUtils.isBlank(labelname)) {
			labelname = Utils.getLabelName(modelId, name, con, "Show");
		}
		if (StringUtils.isNotBlank(labelname)) {
			displayitem.setLabelname(labelname);
		}
		displayitem.setValueClass("display_field_center,display_field2_center");
		// スタイル系属性を設定する。
		setStyle(modelId, name, num, con, displayitem);
		displaymodel.addContent(displayitem);
	}

	/**
	 * totalviewの集計主項目を設定する。
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @param viewAttr
	 * @param displaymodel
	 * @param num
	 */
	private void setTotalviewMajor(String modelId, String name, ElementContainer con, String viewAttr,
			Displaymodel displaymodel, int num) {
		Displayitem displayitem = new Displayitem();
		displayitem.setName(name);
		String labelname = Utils.getLabelName(modelId, name, con, "TotalView");
		if (StringUtils.isBlank(labelname)) {
			labelname = Utils.getLabelName(modelId, name, con, "Show");
		}
		if (StringUtils.isNotBlank(labelname)) {
			displayitem.setLabelname(labelname);
		}
		// Unlike dimensions, major items get a number format and no centered value class.
		setNumberformatForTotalviewMajor(modelId, name, con, displayitem);
		// スタイル系属性を設定する。
		setStyle(modelId, name, num, con, displayitem);
		displaymodel.addContent(displayitem);
	}

	/**
	 * displayitem要素にスタイル属性を設定する。
	 * 
	 * @param modelId
	 * @param name
	 * @param num
	 *            <code>totalview</code>の復数時、2つめ以降用のスタイルをセットするときに利用
	 * @param con
	 * @param displayitem
	 */
	private void setStyle(String modelId, String name, int num, ElementContainer con, Displayitem displayitem) {

		// Joins the common style for this totalview number with the item's own style; e.g. common
		// " color:red " and item "font-weight:bold" give "color:red;font-weight:bold". A common
		// style already ending in ";" gets no extra separator.
		StringBuilder stylebuf = new StringBuilder();
		String common_style_key = "presentation/totalview/displayitem/@style";
		// The common key is suffixed for any num of 2 or more, with no upper limit of 10 as in the
		// other key builders.
		if (num >= 2) {
			common_style_key += num;
		}
		String common_style = con.getModelValue(modelId, common_style_key);
		if (StringUtils.isNotBlank(common_style)) {
			stylebuf.append(common_style.trim());
		}
		// The per-item key has no number suffix, so an item's own style is the same in every
		// totalview.
		String ind_style = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@styleForShowListTotalView");
		if (StringUtils.isNotBlank(ind_style)) {
			if (stylebuf.length() > 0 && !stylebuf.toString().endsWith(";")) {
				stylebuf.append(";");
			}
			stylebuf.append(ind_style);
		}

		String style = stylebuf.toString();
		// When both parts are blank, no style attribute is set.
		if (StringUtils.isNotBlank(style)) {
			displayitem.setStyle(style);
		}
	}

	/**
	 * totalviewの集計主項目のnumberformat設定をする。
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @param displayitem
	 */
	private void setNumberformatForTotalviewMajor(String modelId, String name, ElementContainer con,
			Displayitem displayitem) {
		// An explicitly configured format wins; otherwise double and float items get "#,##0.0#"
		// (1234.5 shows as "1,234.5") and all other types get "#,###" (1234 shows as "1,234").
		String numberformat = Utils.getNumberFormat(modelId, name, con);
		if (StringUtils.isNotBlank(numberformat)) {
			displayitem.setNumberformat(numberformat);

		} else {
			if (!Utils.isDetailType(modelId, name, con, "double")
					&& !Utils.isDetailType(modelId, name, con, "float")) {
				displayitem.setNumberformat("#,###");
			} else {
				displayitem.setNumberformat("#,##0.0#");
			}
		}
	}

	/**
	 * Returns null when the isGraph option for this number is not selected; otherwise returns a
	 * graph whose unset attributes are left at their defaults.
	 */
	private Displaygraph getTotalviewDisplaygraph(String modelId, ElementContainer con, int num) {
		StringBuilder graphKey = new StringBuilder();
		graphKey.append("model/@isGraph");
		if (num > 1 && num <= 10) {
			graphKey.append(num);
		}
		if (!Utils.isSelectedValue(con.getModelValue(modelId, graphKey.toString()))) {
			return null;
		}
		Displaygraph displaygraph = new Displaygraph();

		StringBuilder idref = new StringBuilder();
		idref.append(modelId);
		if (num != 1) {
			idref.append("T");
			idref.append(num);
		}
		idref.append("_tp");

		displaygraph.setIdref(idref.toString());

		StringBuilder titleKey = new StringBuilder();
		titleKey.append("model/@totalviewPagetitle");
		StringBuilder graphVHtitleKey = new StringBuilder();
		graphVHtitleKey.append("model/@graphVtitleHtitle");
		StringBuilder graphWidthHeightKey = new StringBuilder();
		graphWidthHeightKey.append("model/@graphWidthHeight");
		StringBuilder pieFontSizeKey = new StringBuilder("model/@graphPieFontSize");
		StringBuilder pieLabelLengthKey = new StringBuilder("model/@graphPieLabelLength");
		StringBuilder graphFontSizeKey = new StringBuilder("model/@graphFontSize");
		StringBuilder showKey = new StringBuilder("model/@graphShow");
		StringBuilder typeKey = new StringBuilder("model/@graphType");
		StringBuilder colorKey = new StringBuilder("model/@graphColor");
		// The number suffix is added only for num 2 to 10, matching setTotalviewDisplayitem.
		if (num > 1 && num <= 10) {
			titleKey.append(num);
			graphVHtitleKey.append(num);
			graphWidthHeightKey.append(num);
			pieFontSizeKey.append(num);
			pieLabelLengthKey.append(num);
			graphFontSizeKey.append(num);
			showKey.append(num);
			typeKey.append(num);
			colorKey.append(num);
		}

		// Uses the same title as the table heading, including its generated fallback.
		String title = getTitle(modelId, num, titleKey.toString(), con);
		displaygraph.setTitle(title);

		String vtitle = con.getModelValue(modelId, graphVHtitleKey.toString());
		if (StringUtils.isNotBlank(vtitle)) {
			displaygraph.setVtitle(vtitle);
		}

		// The horizontal title and width use the "_2" variant of their keys, while the vertical
		// title and height use the plain keys; for num 2 the height is read from
		// "model/@graphWidthHeight2" and the width from "model/@graphWidthHeight2_2".
		String htitle = con.getModelValue(modelId, graphVHtitleKey.toString() + "_2");
		if (StringUtils.isNotBlank(htitle)) {
			displaygraph.setHtitle(htitle);
		}

		String width = con.getModelValue(modelId, graphWidthHeightKey.toString() + "_2");
		if (StringUtils.isNotBlank(width)) {
			displaygraph.setWidth(width);
		}

		String height = con.getModelValue(modelId, graphWidthHeightKey.toString());
		if (StringUtils.isNotBlank(height)) {
			displaygraph.setHeight(height);
		}

		String pieFontSize = con.getModelValue(modelId, pieFontSizeKey.toString());
		if (StringUtils.isNotBlank(pieFontSize)) {
			displaygraph.setPieFontSize(pieFontSize);
		}

		String pieLabelLength = con.getModelValue(modelId, pieLabelLengthKey.toString());
		if (StringUtils.isNotBlank(pieLabelLength)) {
			displaygraph.setPieLabelLength(pieLabelLength);
		}

		String graphFontSize = con.getModelValue(modelId, graphFontSizeKey.toString());
		if (StringUtils.isNotBlank(graphFontSize)) {
			displaygraph.setGraphFontSize(graphFontSize);
		}

		// A missing show key means shown; a present key shows the graph only when its value is
		// non-blank.
		if (con.existsKeyInModel(modelId, showKey.toString())) {
			String show = con.getModelValue(modelId, showKey.toString());
			if (StringUtils.isNotBlank(show)) {
				displaygraph.setShow(true);
			} else {
				displaygraph.setShow(false);
			}
		} else {
			displaygraph.setShow(true);
		}

		// The trimmed value is matched against the second column of types and the first column is
		// stored; a null type matches nothing. An unknown non-blank value reports an error and
		// leaves the type unset, but the graph is still returned.
		String type = con.getModelValue(modelId, typeKey.toString());
		type = ((type != null) ? type.trim() : null);
		boolean isSetTypeFlag = false;
		for (String[] type1 : types) {
			if (type1[1].equals(type)) {
				displaygraph.setType(type1[0]);
				isSetTypeFlag = true;
				break;
			}
		}
		if (!isSetTypeFlag && StringUtils.isNotBlank(type)) {
			getMessageListener().error(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_totalview.create0",
							new Object[] { modelId, type }));
		}

		// The color value is matched untrimmed, and an unmatched color is left unset without any
		// message.
		String color = con.getModelValue(modelId, colorKey.toString());
		for (String[] color1 : colors) {
			if (color1[1].equals(color)) {
				displaygraph.setColor(color1[0]);
				break;
			}
		}
		return displaygraph;
	}

	/**
	 * xls-->appschemaの文字列からグラフタイプを設定する。
	 */
	static final String[][] types = { { "3Dbar", ropt.getValue("OPTION_model_graphType_15_value") },
			{ "area", ropt.getValue("OPTION_model_graphType_12_value") },
			{ "bar", ropt.getValue("OPTION_model_graphType_3_value") },
			{ "clusteredBar", ropt.getValue("OPTION_model_graphType_4_value") },
			{ "clusteredColumn", ropt.getValue("OPTION_model_graphType_2_value") },
			{ "column", ropt.getValue("OPTION_model_graphType_1_value") },
			{ "line", ropt.getValue("OPTION_model_graphType_8_value") },
			{ "mline", ropt.getValue("OPTION_model_graphType_9_value") },
			{ "pie", ropt.getValue("OPTION_model_graphType_7_value") },
			{ "piev", ropt.getValue("OPTION_model_graphType_6_value") },
			{ "scatter", ropt.getValue("OPTION_model_graphType_11_value") },
			{ "stackedArea", ropt.getValue("OPTION_model_graphType_13_value") },
			{ "stackedBar", ropt.getValue("OPTION_model_graphType_5_value") },
			{ "stackedColumn", ropt.getValue("OPTION_model_graphType_14_value") },
			{ "stackedLine", ropt.getValue("OPTION_model_graphType_10_value") } };

	/**
	 * xls-->appschemaの文字列からグラフカラーを設定する。
	 */
	static final String[][] colors = { { "blue", ropt.getValue("OPTION_model_graphColor_1_value") },
			{ "cyan", ropt.getValue("OPTION_model_graphColor_3_value") },
			{ "green", ropt.getValue("OPTION_model_graphColor_6_value") },
			{ "orange", ropt.getValue("OPTION_model_graphColor_2_value") },
			{ "purple", ropt.getValue("OPTION_model_graphColor_5_value") },
			{ "red", ropt.getValue("OPTION_model_graphColor_4_value") } };

	/**
	 * Returns the configured title, or else the model description followed by the localized
	 * totalview label, with "(num)" added when more than one totalview output is selected; e.g.
	 * description "Sales", label "Total", two outputs and num 3 give "SalesTotal(3)".
	 */
	private String getTitle(String modelId, int num, String titleKey, ElementContainer con) {
		String title = con.getModelValue(modelId, titleKey);

		if (StringUtils.isBlank(title)) {
			StringBuilder description = new StringBuilder();
			description.append(con.getModelValue(modelId, "model/@description"));
			description.append(PUtils.getProperLabelResource("project/message/@title.totalview", "title.totalview", con));
			if (getTotalviewCount(modelId, con) > 1) {
				description.append("(");
				description.append(num);
				description.append(")");
			}

			title = description.toString();
		}

		return title;
	}

	private int getTotalviewCount(String modelId, ElementContainer con) {
		int count = 0;
		for (String key : con.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput")) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
				count++;
			}
		}
		return count;
	}

}
