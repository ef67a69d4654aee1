/*
 * Builds a totals-view panel: a search condition form on top, then one or more totals tables, and
 * optionally a centred panel of graphs. The parameter num picks a totals-view variant, and most
 * model keys and ids gain a num suffix. The suffix rule differs by place: "T"+num when num isn't
 * 1, the bare number when num is 2 or more, or only when num is 2 to 10. A model setting can list
 * extra variant numbers, and create then emits a title and a table from create0 for each, in
 * ascending order. create0 classifies model items into dimension and measure columns through
 * setTotalviewDisplayitem. getTotalviewDisplaygraph builds a graph per variant, translating
 * configured option values through the types and colors tables.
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

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CreatePanel_body_totalview")
public class CreatePanel_body_totalview extends CreatePanel_body {

	/**
	 * Passed to setDisplayitemsCondition to select the condition items meant for the totals view.
	 */
	private String idreftype = "totalview";

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		// create panel
		Panel panel = new Panel();
		// add Panel attributes
		panel.setName(getMyPanelName());

		String capid = Utils.getCapid(modelId);

		// create and add displaycondition
		Displaycondition displaycondition = new Displaycondition();
		// add searchbuttonlabel
		displaycondition.setSearchbuttonlabel(PUtils.getProperLabelResource(
			"project/message/@condition.do.search", "condition.do.search", con_));
		// setup searching event
		displaycondition.setEvent("Search_Condition");
		// add resetbuttonlabel
		displaycondition.setResetbuttonlabel(PUtils.getProperLabelResource(
				"project/message/@condition.label.reset", "condition.label.reset", con_));

		// no label
		displaycondition.setLabel("");
		// width setting
		displaycondition.setWidth(rman.getValue("condition.width"));

		// idref
		displaycondition.setIdref(modelId + "_cp");
		// setup Action

		StringBuilder actionName = new StringBuilder();
		actionName.append("showList");
		actionName.append(capid);

		// Variant 1 gives "showListAbcTotalview" and variant 3 gives "showListAbcT3Totalview" for
		// capid "Abc"; any other num, including -1, gets the T suffix.
		if (num != 1) {
			actionName.append("T");
			actionName.append(num);
		}
		actionName.append("Totalview");

		displaycondition.setAction(actionName.toString());
		// outputfilename
		displaycondition.setOutputfilename("condition" + capid + "Cp2");
		// resetOnly
		if(Utils.isResetOnly(modelId, con_)) {
			displaycondition.setResetOnly(true);
		}
		// add displayitem
		PUtils.setDisplayitemsCondition(modelId, con_, idreftype, displaycondition, project);
		// buttonlayout
		PUtils.setDisplayconditionButtonLayout(displaycondition, modelId, con_);

		// The condition is added before any table or graph, so it renders at the top of the panel.
		panel.addContent(displaycondition);

		// start to create displaymodel
		String multipledisplaymodelForTotalviewKey = "presentation/multipledisplaymodelForTotalview";
		// Variant 1 reads the unsuffixed key, and variant 2 reads
		// "presentation/multipledisplaymodelForTotalview2".
		if (num != -1 && num > 1) {
			multipledisplaymodelForTotalviewKey += num;
		}
		String multipledisplaymodelForTotalviewValue = con_.getModelValue(modelId, multipledisplaymodelForTotalviewKey);
		Set<Integer> numSet = new TreeSet<Integer>();
		// The TreeSet orders variants ascending and drops duplicates, with num itself always
		// included. For num 1 and value "3,2" the tables come out for 1, 2 and 3. A token such as
		// " 2" or "x" makes parseInt throw and is skipped without notice.
		if (StringUtils.isNotBlank(multipledisplaymodelForTotalviewValue)) {
			String[] tokens = multipledisplaymodelForTotalviewValue.split(",");
			numSet.add(num);
			for (String token : tokens) {
				try {
					int onum = Integer.parseInt(token);
					numSet.add(onum);
				} catch (NumberFormatException e) {
					// Nothing to do
				}
			}

			for (Integer numtarget : numSet) {
				// Variant 1 uses "model/@totalviewPagetitle" and variant 2 uses
				// "model/@totalviewPagetitle2".
				String titleKey = "model/@totalviewPagetitle" + (numtarget.intValue() > 1 ? numtarget : "");
				String title = getTitle(modelId, numtarget, titleKey, con_);
				Displaytext dtext = DisplaytextFactory.createDisplaytext(modelId);
				dtext.setValueClass("totalview_title");
				dtext.setContent(title);
				panel.addContent(dtext);
				create0(modelId, panel, ptype, action, project, numtarget, copyIndex);
			}
		} else {
			create0(modelId, panel, ptype, action, project, num, copyIndex);
		}

		List<Displaygraph> displaygraphs = new ArrayList<Displaygraph>();
		// When no extra variants were configured the set is still empty here; adding num lets
		// graphs be looked up for it alone.
		numSet.add(num);
		for (Integer numtarget : numSet) {
			Displaygraph displaygraph = getTotalviewDisplaygraph(modelId, con_, numtarget);
			if (displaygraph != null) {
				displaygraphs.add(displaygraph);
			}
		}
		// The graph panel is added only when at least one variant has its graph enabled.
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
	 * Appends one totals table for variant num. Its idref is modelId, plus "T"+num when num isn't
	 * 1, plus "_tp"; for example variant 2 gives "AbcT2_tp". getTotalviewDisplaygraph builds the
	 * same idref, so a graph and a table of the same variant share it.
	 */
	private void create0(String modelId, Panel panel, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		// create and add displaymodel
		Displaymodel displaymodel = new Displaymodel();

		displaymodel.setLabel("");

		displaymodel.setValueClass("display_field_right,display_field2_right");

		displaymodel.setWidth(rman.getValue("showlist.width"));

		displaymodel.setAutoalignment(false);

		// idref
		StringBuilder idref = new StringBuilder();
		idref.append(modelId);
		// setup suffix
		if (num != 1) {
			idref.append("T");
			idref.append(num);
		}
		// add idref suffix
		idref.append("_tp");
		displaymodel.setIdref(idref.toString());

		// add displaytotalratio.
		// displaytotalratio is only used when every view item type is sum or count
		String keyfooter = "";
		// Variants 0 and 1 read the unsuffixed displaytotalratio keys, and variant 3 reads
		// "presentation//displaytotalratio3".
		if (num >= 2)
			keyfooter = Integer.toString(num);
		String displaytotalratio = con_.getModelValue(modelId,
				"presentation//displaytotalratio" + keyfooter);

		// The ratio element is added only when the key is set and no typed view item has a type
		// other than sum or count. The first other type logs a warning and ends the check; items
		// with a null type, or a missing view, leave it enabled.
		if (!StringUtils.isBlank(displaytotalratio)) {
			boolean useDisplaytotalration = true;

			View view = AppSchemaUtil.getView(action);
			if (view != null) {
				Item[] items = view.getItem();
				for (Item item : items) {
					String type = item.getType();
					if (type != null && (!type.equals("sum") && !type.equals("count"))) {
						useDisplaytotalration = false;
						getMessageListener().warn(
								rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_totalview.create0",
										new Object[] {
											modelId,
											action.getDescription(),
											type
										}));
						break;
					}
				}
			}
			if (useDisplaytotalration) {
				Displaytotalratio dtr = new Displaytotalratio();
				// numberformat
				String dtr_numberformat = con_.getModelValue(modelId,
						"presentation//displaytotalratio/@numberformat"
								+ keyfooter);
				if (!StringUtils.isBlank(dtr_numberformat)) {
					dtr.setNumberformat(dtr_numberformat);
				}
				displaymodel.addContent(dtr);
			}
		}
		setTotalviewDisplayitem(modelId, con_, num, displaymodel);
		panel.addContent(displaymodel);
	}

	/**
	 * Adds dimension columns first, then measure columns. A model item takes part when it has a
	 * view item of type "total" or "totalN" for N from 2 to 10. A num above 10 falls back to the
	 * unsuffixed "total" key.
	 */
	private void setTotalviewDisplayitem(
			String modelId, ElementContainer con, int num, Displaymodel displaymodel) {

		StringBuilder totalNum = new StringBuilder();
		totalNum.append("total");

		StringBuilder viewAttr = new StringBuilder();
		viewAttr.append("@totalview");

		if (num > 1 && num <= 10) {
			totalNum.append(num);
			viewAttr.append(num);
		}

		// set displayitem for Demension value
		Map<String, String> demensionName = new TreeMap<String, String>();
		// Measure columns keep the model item order.
		List<String> majorNames = new ArrayList<String>();

		for (String name : con.getModelitemNames(modelId)) {

			String totalViewKey = "action/view/item[@type=" + totalNum.toString() + "]/@name";
			String totalviewType = con.getModelitemValue(modelId, name, totalViewKey);

			if (totalviewType == null)
				continue;

			// The dimension test comes first, so a value containing both option texts counts as a
			// dimension.
			if (totalviewType.contains(ropt.getValue("OPTION_action_view_item_type_total_dimension")))
				demensionName.put(totalviewType, name);
			else if (totalviewType.contains(ropt.getValue("OPTION_action_view_item_type_total_major")))
				majorNames.add(name);
		}

		for (String key : demensionName.keySet()) {
			setTotalviewDimension(modelId, demensionName.get(key), con, viewAttr.toString(), displaymodel, num);
		}

		//setup major (count/sum)
		for (String majorName : majorNames) {
			setTotalviewMajor(modelId, majorName, con, viewAttr.toString(), displaymodel, num);
		}
	}

	/**
	 * Adds one centred dimension column. Its label comes from the TotalView label name, falling
	 * back to the Show label name; when both are blank no label name is set.
	 */
	private void setTotalviewDimension(
			String modelId, String name, ElementContainer con, String viewAttr, Displaymodel displaymodel, int num) {
		Displayitem displayitem = new Displayitem();

		displayitem.setName(name);

		// labelname
		String labelname = Utils.getLabelName(
				modelId, name, con, "TotalView");
		if (StringUtils.isBlank(labelname))
			labelname = Utils.getLabelName(
					modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelname)) {
			displayitem.setLabelname(labelname);
		}

		displayitem.setValueClass("display_field_center,display_field2_center");

		// displayitem.style
		setStyle(modelId, name, num, con, displayitem);

		// add created displayitem to displaymodel
		displaymodel.addContent(displayitem);
	}

	/**
	 * Adds one measure column, with the same label fallback as a dimension, plus a number format
	 * and a style.
	 */
	private void setTotalviewMajor(String modelId, String name, ElementContainer con, String viewAttr, Displaymodel displaymodel, int num) {

		Displayitem displayitem = new Displayitem();

		displayitem.setName(name);

		String labelname = Utils.getLabelName(
				modelId, name, con, "TotalView");
		if (StringUtils.isBlank(labelname))
			labelname = Utils.getLabelName(
					modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelname)) {
			displayitem.setLabelname(labelname);
		}
		setNumberformatForTotalviewMajor(
				modelId, name, con, displayitem);

		// displayitem.style
		setStyle(modelId, name, num, con, displayitem);

		displaymodel.addContent(displayitem);
	}

	/**
	 * Merges a per-variant common style with the item's own style into one style string. The
	 * common key takes the num suffix only for variants 2 and up. The common part is trimmed and
	 * the individual part is not; no style is set when both are blank.
	 */
	private void setStyle(String modelId, String name, int num, ElementContainer con, Displayitem displayitem) {
		StringBuilder stylebuf = new StringBuilder();
		// check common style
		// presentation/totalview/displayitem/@style
		String common_style_key = "presentation/totalview/displayitem/@style";
		if (num >= 2) {
			common_style_key += num;
		}
		String common_style = con.getModelValue(modelId,
				common_style_key);
		if (StringUtils.isNotBlank(common_style)) {
			stylebuf.append(common_style.trim());
		}

		// check individual style
		String ind_style = con.getModelitemValue(
				modelId, name, "presentation/displayitem/@styleForShowListTotalView");
		if (StringUtils.isNotBlank(ind_style)) {
			// Parts are joined with a single ";". A common "color:red" and an individual
			// "width:5em" give "color:red;width:5em".
			if (stylebuf.length() > 0 && !stylebuf.toString().endsWith(";")) {
				stylebuf.append(";");
			}
			stylebuf.append(ind_style);
		}

		String style = stylebuf.toString();
		// set style
		if (StringUtils.isNotBlank(style)) {
			displayitem.setStyle(style);
		}
	}

	/**
	 * An explicit number format on the item wins. Otherwise double and float items get "#,##0.0#",
	 * which shows 1234.5 as "1,234.5", and every other type gets "#,###", which shows 1234 as
	 * "1,234".
	 */
	private void setNumberformatForTotalviewMajor(
			String modelId, String name, ElementContainer con,
			Displayitem displayitem) {
		// set numberformat
		String numberformat = Utils.getNumberFormat(
				modelId, name, con);

		if (StringUtils.isNotBlank(numberformat)) {
			displayitem.setNumberformat(numberformat);
		} else if(Utils.isDetailType(modelId, name, con, "double")
				|| Utils.isDetailType(modelId, name, con, "float")) {
			displayitem.setNumberformat("#,##0.0#");
		} else {
			displayitem.setNumberformat("#,###");
		}
	}

	/**
	 *
	 * @return if no displaygraph , return null
	 */
	private Displaygraph getTotalviewDisplaygraph(
			String modelId, ElementContainer con, int num) {
		// check model/@isGraph
		StringBuilder graphKey = new StringBuilder();
		graphKey.append("model/@isGraph");
		if (num > 1 && num <= 10)
			graphKey.append(num);
		String value = con.getModelValue(
				modelId, graphKey.toString());
		if (!Utils.isSelectedValue(value))
			return null;

		Displaygraph displaygraph = new Displaygraph();

		// create id
		StringBuilder idref = new StringBuilder();

		idref.append(modelId);

		if (num != 1) {
			idref.append("T");
			idref.append(num);
		}

		idref.append("_tp");
		// set id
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

		String title = getTitle(modelId, num, titleKey.toString(), con);
		displaygraph.setTitle(title);

		String vtitle = con.getModelValue(modelId, graphVHtitleKey.toString());

		if (StringUtils.isNotBlank(vtitle)) {
			displaygraph.setVtitle(vtitle);
		}

		// The vertical title comes from the base key and the horizontal title from the same key
		// with "_2" appended.
		String htitle = con.getModelValue(modelId, graphVHtitleKey.toString() + "_2");

		if (StringUtils.isNotBlank(htitle)) {
			displaygraph.setHtitle(htitle);
		}

		// The order is reversed for size: width comes from the "_2" key and height from the base
		// key.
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

		// show graph or not
		if (con.existsKeyInModel(modelId, showKey.toString())) {
			String show = con.getModelValue(modelId, showKey.toString());
			if (StringUtils.isNotBlank(show)) {
				displaygraph.setShow(true);
			}
			else {
				displaygraph.setShow(false);
			}
		} else {
			displaygraph.setShow(true);
		}

		// The configured value is trimmed and matched against the second column of types, in table
		// order. The first matching row's chart name is used.
		String type = con.getModelValue(modelId, typeKey.toString());
		type = type != null ? type.trim() : null;
		boolean isSetTypeFlag = false;
		for(String[] typeEntry : types) {
			if (typeEntry[1].equals(type)) {
				displaygraph.setType(typeEntry[0]);
				isSetTypeFlag = true;
				break;
			}
		}

		// A blank type leaves the chart type unset without a message; a non-blank type with no
		// matching row logs an error but the graph is still returned.
		if (!isSetTypeFlag && StringUtils.isNotBlank(type)) {
			getMessageListener().error(
					rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_totalview.create0",
						new Object[] {
							modelId, type
						}));
		}

		// Unlike the type, the color isn't trimmed, and an unmatched value leaves the color unset
		// without a message.
		String color = con.getModelValue(modelId, colorKey.toString());
		for(String[] colorEntry : colors) {
			if (colorEntry[1].equals(color)) {
				displaygraph.setColor(colorEntry[0]);
				break;
			}
		}

		return displaygraph;
	}

	/**
	 * Each row pairs the chart type name written to the graph with the option value expected in
	 * the model. The table is built from ropt when the class is initialised.
	 */
	static final String[][] types = new String[][] {
		{"3Dbar", ropt.getValue("OPTION_model_graphType_14_value")},
		{"area", ropt.getValue("OPTION_model_graphType_12_value")},
		{"bar", ropt.getValue("OPTION_model_graphType_3_value")},
		{"clusteredBar", ropt.getValue("OPTION_model_graphType_4_value")},
		{"clusteredColumn", ropt.getValue("OPTION_model_graphType_2_value")},
		{"column", ropt.getValue("OPTION_model_graphType_1_value")},
		{"line", ropt.getValue("OPTION_model_graphType_8_value")},
		{"mline", ropt.getValue("OPTION_model_graphType_9_value")},
		{"pie", ropt.getValue("OPTION_model_graphType_7_value")},
		{"piev", ropt.getValue("OPTION_model_graphType_6_value")},
		{"scatter", ropt.getValue("OPTION_model_graphType_11_value")},
		{"stackedArea", ropt.getValue("OPTION_model_graphType_13_value")},
		{"stackedBar", ropt.getValue("OPTION_model_graphType_5_value")},
		{"stackedColumn", ropt.getValue("OPTION_model_graphType_2_value")},
		{"stackedLine", ropt.getValue("OPTION_model_graphType_10_value")}
	};

	/**
	 * Each row pairs the color name written to the graph with the option value expected in the
	 * model.
	 */
	static final String[][] colors = new String[][] {
		{"blue", ropt.getValue("OPTION_model_graphColor_1_value")},
		{"cyan",ropt.getValue("OPTION_model_graphColor_3_value")},
		{"green", ropt.getValue("OPTION_model_graphColor_6_value")},
		{"orange", ropt.getValue("OPTION_model_graphColor_2_value")},
		{"purple", ropt.getValue("OPTION_model_graphColor_5_value")},
		{"red", ropt.getValue("OPTION_model_graphColor_4_value")}
	};

	/**
	 * Uses the model's title setting for the variant when it isn't blank. Otherwise it builds the
	 * model description plus the totals-view label, and adds "(num)" when more than one
	 * totals-view output is selected; for example variant 2 of two selected outputs ends in "(2)".
	 */
	private String getTitle(String modelId, int num, String titleKey, ElementContainer con) {
		// title from model setting
		String title = con.getModelValue(modelId, titleKey);

		if (StringUtils.isBlank(title)) {
			// if totalview count >= 2 ,then title setup (xxx(1))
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
		// Counts each model key starting with "model/@totalviewOutput" whose value is selected, so
		// unselected outputs don't raise the count.
		for (String key : con.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput")) {
			if(Utils.isSelectedValue(con.getModelValue(modelId, key)))
				count++;
		}
		return count;
	}
}
