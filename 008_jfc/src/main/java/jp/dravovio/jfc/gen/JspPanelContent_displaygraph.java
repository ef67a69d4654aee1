/*
 * Generates the JSP fragment for one graph panel: JSTL that sets per-graph page variables, the
 * chart container markup, a Dojo form of chart settings, and a script that builds a JshGraph once
 * the page is ready. The constructor reads the graph definition and the view's major and dimension
 * items a single time. process() then checks those items and appends everything to one
 * StringBuilder through gGraphController and gGraphsFor1dim, in that order. Every emitted id and
 * page variable is prefixed with the graph's idref, and graphid adds a suffix to the screen id
 * from the second graph on. gGraphResource returns a separate block with no idref in it, and the
 * remaining generators each append a piece of inline chart script to a builder the caller
 * supplies.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaygraph;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds one Displaygraph definition plus the major and dimension items resolved from the action's
 * view. The generator methods read these fields, except gGraphInitValue, which resolves the view
 * again using the idref.
 */
public class JspPanelContent_displaygraph extends JspPanelContentBase {
	protected Logger logger = LogManager.getLogger(JspPanelContent_displaygraph.class.getName());
	private Displaygraph displaygraph;
	/**
	 * Items named "major" in the action's view, set by the constructor; stays null when the view
	 * or its item array is null, and process() then emits nothing. The per-type script generators
	 * loop over or index this array directly, so they need it non-null and non-empty before they
	 * run.
	 */
	Item[] majors = null;
	/**
	 * Items named "dimension" in the same view; process() accepts one or two of them, while the
	 * series and pie builders read only the first.
	 */
	Item[] dimensions = null;
	/**
	 * Graph type keys for the type select and for the fallback check in process(); each key also
	 * forms the message key "__jfc_common.graph.pattern." plus the key, and this order is the
	 * option order in the select.
	 */
	public static final String pattern[] = { "column", "clusteredColumn", "stackedColumn", "bar", "clusteredBar",
			"stackedBar", "pie", "piev", "line", "mline", "stackedLine", "scatter", "area", "stackedArea" };
	public static final String patternFor2dim[] = { "3Dbar" };

	/**
	 * Maps each selectable Dojo chart theme module to the message key of its display name. It is a
	 * HashMap, so the theme options and the dojo.require lines come out in hash order rather than
	 * insertion order.
	 */
	private static final Map<String, String> GraphThemes = new HashMap<String, String>();
	static {
		GraphThemes.put("dojox.charting.themes.PlotKit.orange", "__jfc_common.graph.theme.name.pk_orange");
		GraphThemes.put("dojox.charting.themes.PlotKit.cyan", "__jfc_common.graph.theme.name.pk_cyan");
		GraphThemes.put("dojox.charting.themes.PlotKit.red", "__jfc_common.graph.theme.name.pk_red");
		GraphThemes.put("dojox.charting.themes.PlotKit.green", "__jfc_common.graph.theme.name.pk_green");
		GraphThemes.put("dojox.charting.themes.PlotKit.blue", "__jfc_common.graph.theme.name.pk_blue");
		GraphThemes.put("dojox.charting.themes.PlotKit.purple", "__jfc_common.graph.theme.name.pk_purple");
	}
	/**
	 * Theme module preselected in the theme select and written into the initial script values. The
	 * constructor only replaces it with a key already in GraphThemes, so
	 * GraphThemes.get(DefaultThemeModule) always finds a display-name key.
	 */
	private String DefaultThemeModule = "dojox.charting.themes.PlotKit.orange";
	/**
	 * Ordinal of this graph on the screen; gGraphInitValue appends it to the screen id only when
	 * it is 2 or more, so values 0 and 1 keep the plain screen id.
	 */
	private int graphid;

	/**
	 * The panel choice is cast to Displaygraph, so the caller must pass one or a
	 * ClassCastException follows. After that the theme is chosen from the color attribute and the
	 * major and dimension items are loaded from the action's view.
	 */
	public JspPanelContent_displaygraph(IPanelChoice ipc, JspGenerator jspgen, int graphid) {
		super(jspgen);
		this.displaygraph = (Displaygraph) ipc;
		this.graphid = graphid;
		String color = displaygraph.getColor();
		// A null or blank color keeps the default theme. Example: color "red" gives
		// "dojox.charting.themes.PlotKit.red", which is a key, so it becomes the default; "pink"
		// or "Red" is not a key and is ignored, as the match is case-sensitive.
		if (color != null && !StringUtils.isBlank(color)) {
			String s = "dojox.charting.themes.PlotKit." + color;
			if (GraphThemes.containsKey(s)) {
				DefaultThemeModule = s;
			}
		}

		// The view is looked up from the action alone here; the items found gate process() and
		// feed the per-type script builders.
		View view = AppSchemaUtil.getView(jspgen.getAction());
		Map<String, Item[]> map = this.getViewItems(view);
		// A null map leaves both fields null, which process() treats as nothing to render.
		if (map != null) {
			majors = map.get("major");
			dimensions = map.get("dimension");
		}
	}

	/**
	 * 引数で指定されたviewから、major項目とdimension項目を取得します
	 * @param view
	 * @return major項目とdimension項目のされているMap<br>
	 * 			keyに"major"or"dimension"が入っています
	 */
	protected Map<String, Item[]> getViewItems(View view) {
		// A null view or a null item array yields null rather than a map of empty arrays, so
		// callers must check for null as well as for empty arrays.
		if (view == null) {
			return null;
		}
		Item[] items = view.getItem();
		if (items == null) {
			return null;
		}

		List<Item> mlist = new ArrayList<Item>();
		List<Item> dlist = new ArrayList<Item>();
		// Items are sorted by name only, case-sensitively, and kept in view order; items with any
		// other name are dropped and repeated names are all kept. Example: names major, dimension,
		// major, label give two majors and one dimension.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("major".equals(item.getName())) {
				mlist.add(item);
			} else if ("dimension".equals(item.getName())) {
				dlist.add(item);
			}
		}

		// Once an item array exists both keys are always present, possibly holding empty arrays,
		// so callers test the length rather than null.
		Map<String, Item[]> map = new HashMap<String, Item[]>();
		map.put("major", mlist.toArray(new Item[0]));
		map.put("dimension", dlist.toArray(new Item[0]));

		return map;
	}

	/**
	 * Returns an empty string unless there is an action, at least one major item and one or two
	 * dimension items. Otherwise it emits, in order, an anchor, JSTL setting the type, title, size
	 * and font variables, an optional c:if wrapper, the chart container, the settings form and the
	 * init script. The variables have to come first because the form and the script read them back
	 * through EL.
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		Action action = jspgen.getAction();
		if (action == null) {
			return sb.toString();
		}
		if (majors == null || majors.length < 1) {
			return sb.toString();
		}
		// Example: three dimension items fail this test and nothing at all is rendered, even
		// though the builders would only read the first one.
		if (dimensions == null || dimensions.length < 1 || dimensions.length > 2) {
			return sb.toString();
		}

		//値が渡されれば値を用いる
		sb.append("<a name=\"").append(displaygraph.getIdref()).append("_graph\"></a>").append(CR);
		// A request parameter named idref plus "_type" overrides the configured type; when it is
		// absent the configured type is used, and a blank configured type becomes clusteredColumn.
		// The value set here is not checked against pattern; that check further down only decides
		// which option is preselected.
		sb.append("<c:choose>").append(CR);
		sb.append("<c:when test=\"${param.").append(displaygraph.getIdref()).append("_type == null}\">");
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_type\" value=\"");
		if (StringUtils.isBlank(displaygraph.getType())) {
			sb.append("clusteredColumn");
		} else {
			sb.append(displaygraph.getType());
		}
		sb.append("\"/>");
		sb.append("</c:when>").append(CR);
		sb.append("<c:otherwise>");
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_type\" value=\"${param.")
				.append(displaygraph.getIdref()).append("_type}\"/>");
		sb.append("</c:otherwise>").append(CR);
		sb.append("</c:choose>").append(CR);
		String graph_title = displaygraph.getTitle();
		// The title is registered as a message resource under a key built from the idref with
		// suffix 1. The key returned by checkUniqueRKey is the one both stored with put and
		// emitted into fmt:message, so the resource and the page refer to the same key.
		String rkey = JFCAppResourceGenerator.checkUniqueRKey(
				"__jfc_displaygraph." + displaygraph.getIdref() + "_title." + 1, graph_title);
		JFCAppResourceGenerator.put(rkey, graph_title);

		// The title variable's value is the fmt:message tag for that key; it is written out later
		// inside the graph_title cell.
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_title\" value=\"");
		sb.append("<fmt:message key='");
		sb.append(rkey);
		sb.append("'/>");
		sb.append("\"/>").append(CR);
		// A null horizontal or vertical title, pie font size or graph font size becomes an empty
		// variable; the init script later prints the font sizes only when fn:length finds them
		// non-empty.
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_htitle\" value=\"");
		if (displaygraph.getHtitle() != null) {
			sb.append(displaygraph.getHtitle());
		}
		sb.append("\"/>").append(CR);
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_vtitle\" value=\"");
		if (displaygraph.getVtitle() != null) {
			sb.append(displaygraph.getVtitle());
		}
		sb.append("\"/>").append(CR);
		// Width, height and pie label length are appended without null checks; the init script
		// places them unquoted into JavaScript, so they have to read as numbers.
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_width\" value=\"")
				.append(displaygraph.getWidth()).append("\"/>").append(CR);
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_height\" value=\"")
				.append(displaygraph.getHeight()).append("\"/>").append(CR);
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_pie_font_size\" value=\"");
		if (displaygraph.getPieFontSize() != null) {
			sb.append(displaygraph.getPieFontSize());
		}
		sb.append("\"/>").append(CR);
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_pie_label_length\" value=\"")
				.append(displaygraph.getPieLabelLength()).append("\"/>").append(CR);
		sb.append("<c:set var=\"").append(displaygraph.getIdref()).append("_graph_font_size\" value=\"");
		if (displaygraph.getGraphFontSize() != null) {
			sb.append(displaygraph.getGraphFontSize());
		}
		sb.append("\"/>").append(CR);

		//グラフテーブルセット
		if (displaygraph.getIdref() != null && displaygraph.getIdref().length() > 0) {
			sb.append("<c:if test=\"${fn:length(").append(displaygraph.getIdref()).append(".item) > 0}\">")
					.append(CR);
		}

		// Element ids are the idref plus a fixed suffix; the init script passes chartNamePrefix as
		// the same idref plus an underscore, so the markup and the script share one prefix.
		sb.append("<div class=\"chart_wrapper\" id=\"").append(displaygraph.getIdref()).append("_chart_wrapper\"");
		sb.append(">").append(CR);
		sb.append("  ").append("<div id=\"").append(displaygraph.getIdref()).append("_chart_view\">").append(CR);
		sb.append("    ").append("<table>").append(CR);
		sb.append("      ").append("<tr><td class=\"graph_title\">");
		sb.append("${").append(displaygraph.getIdref()).append("_title}");
		sb.append("</td></tr>").append(CR);
		sb.append("      ").append("<tr><td id=\"").append(displaygraph.getIdref()).append(
				"_chart_container\" align=\"left\">");
		sb.append("</td></tr>").append(CR);
		sb.append("    ").append("</table>").append(CR);
		sb.append("    ").append("<div id=\"").append(displaygraph.getIdref()).append("_chart_legend\"></div>").append(
				CR);
		sb.append("  ").append("</div>").append(CR);

		// Only the preselected option needs a valid key, so an unknown type falls back to
		// clusteredColumn here. Arrays.asList(...).contains accepts null, so a missing type also
		// falls back instead of throwing.
		String graphtype = displaygraph.getType();
		if (!Arrays.asList(pattern).contains(graphtype)) {
			graphtype = "clusteredColumn";
		}

		// graphtype only drives the selected option; gGraphInitValue reads the type from the JSTL
		// variable set above, not from this fallback.
		this.gGraphController(sb, pattern, graphtype);
		sb.append(CR);
		this.gGraphsFor1dim(sb, graphtype);

		// Closes chart_wrapper, which stays open across the form and the script so that both end
		// up inside it.
		sb.append("</div>").append(CR);
		if (displaygraph.getIdref() != null && displaygraph.getIdref().length() > 0) {
			sb.append("</c:if>").append(CR);
		}

		return sb.toString();
	}

	/**
	 * Appends the Dojo settings form: a type select built from the given pattern with graphtype
	 * preselected, checkboxes to swap dimension and measure and to sort, several toggle buttons,
	 * an admin-only send-all button and a hidden detail panel for theme, size and font values. The
	 * inputs take their values from the JSTL variables set in process(), so this must be emitted
	 * after them.
	 */
	protected void gGraphController(StringBuilder sb, String[] pattern, String graphtype) {
		sb.append("  ").append("<form id=\"").append(displaygraph.getIdref()).append(
				"_graphSettingForm\" data-dojo-type=\"dijit/form/Form\" style=\"width: 500px;\" novalidate>").append(
				CR);
		// The hidden sessionId field gets its value at render time from the jfc:MD5Hash tag.
		sb.append("  ").append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR);
		sb.append("    ").append("<div><div>").append(CR);
		sb.append("    ").append("<fmt:message key=\"__jfc_common.graph.label.graph\"/>").append(CR);
		sb.append("    ").append("<select id=\"").append(displaygraph.getIdref()).append(
				"_type\" data-dojo-type=\"wagby/Select\">").append(CR);
		// Each option's label is the localized pattern name. Example: with graphtype "pie" only
		// the seventh option carries selected="selected"; process() passes a graphtype that is
		// always in pattern, so exactly one option is selected.
		for (String patname : pattern) {
			sb.append("      ");
			sb.append("<option value=\"").append(patname).append("\"");

			if (patname.equals(graphtype)) {
				sb.append(" selected=\"selected\"");
			}

			sb.append("><fmt:message key=\"__jfc_common.graph.pattern.").append(patname).append("\"/>")
					.append("</option>").append(CR);
		}
		sb.append("    ").append("</select>").append(CR);

		sb.append("    ").append("</div><div>").append(CR);
		sb.append("    ").append("<fmt:message key=\"__jfc_common.graph.label.switchDimensionMeasure\"/>").append(CR);
		sb.append("    ").append("<input type=\"checkbox\" id=\"").append(displaygraph.getIdref()).append(
				"_reverseDimension\" class=\"plain\" data-dojo-type=\"dijit/form/CheckBox\" />").append(CR);
		sb.append("    ").append("</div><div>").append(CR);
		sb.append("    ").append("<fmt:message key=\"__jfc_common.graph.label.sortDimension\"/>").append(CR);
		sb.append("    ").append("<input type=\"checkbox\" id=\"").append(displaygraph.getIdref()).append(
				"_sortDimension\" class=\"plain\" data-dojo-type=\"dijit/form/CheckBox\" />").append(CR);
		sb.append("    ").append("</div><div>").append(CR);
		sb.append("    ").append("<fmt:message key=\"__jfc_common.graph.label.graphDetail\"/>").append(CR);
		sb.append("    ").append("<span id=\"").append(displaygraph.getIdref()).append("_graphDetail_parent\"></span>")
				.append(CR);
		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref())
				.append(
						"_graphDetailButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" label=\"<fmt:message key=\"__jfc_common.graph.label.graphDetailButton\"/>\"></button>")
				.append(CR);
		sb.append("    ").append("</div></div>").append(CR);

		// The show-chart toggle starts checked with the checked label when getShow() is true, and
		// unchecked with the unchecked label otherwise. Its jsId is a fixed name without the idref
		// prefix, unlike its id.
		sb.append("    ").append("<button jsId=\"showChartButton\" id=\"").append(displaygraph.getIdref()).append(
				"_showChartButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\"");
		if (!displaygraph.getShow()) {
			sb.append(" label=\"<fmt:message key=\"__jfc_common.graph.label.showChartButton.unchecked\"/>\"");
			sb.append(" checked=\"false\">");
		} else {
			sb.append(" label=\"<fmt:message key=\"__jfc_common.graph.label.showChartButton.checked\"/>\"");
			sb.append(" checked=\"true\">");
		}
		sb.append("    ").append("</button>").append(CR);

		// The detail-setting toggle always starts with its unchecked label, matching the detail
		// panel below, which starts with display none.
		sb.append("    ").append("<button jsId=\"detailSettingButton\" id=\"").append(displaygraph.getIdref()).append(
				"_detailSettingButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" label=\"<fmt:message key=\"__jfc_common.graph.label.detailSettingButton.unchecked\"/>\">");
		sb.append("    ").append("</button>").append(CR);

		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref()).append("_deleteSettingButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" label=\"<fmt:message key=\"__jfc_common.graph.label.deleteSettingButton\"/>\"></button>").append(CR);

		// The send-all button appears only for a logged-on user holding the admin action of the
		// jfcgraphsetting permission, as tested by jfc:ifLogon.
		sb.append("    ").append("<jfc:ifLogon permclassname=\"jp.dravovio.jfc.JFCAppPermission\"").append(CR);
		sb.append("        ").append("permname=\"jfcgraphsetting\"").append(CR);
		sb.append("        ").append("permactions=\"admin\">").append(CR);
		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref()).append("_sendAllSettingButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" label=\"<fmt:message key=\"__jfc_common.graph.label.sendAllSettingButton\"/>\"></button>").append(CR);
		sb.append("    ").append("</jfc:ifLogon>").append(CR);

		sb.append("    ").append("<div id=\"").append(displaygraph.getIdref()).append(
				"_detail_setting\" style=\"margin: 2px; padding: 2px; width: auto; display: none;\">").append(CR);
		sb.append("      ").append("<div style=\"border: solid 1px #808080;\">").append(CR);
		sb.append("        ").append(
				"<div style=\"text-align:left\"><fmt:message key=\"__jfc_common.graph.label.detailSettingTitle\"/></div>")
				.append(CR);
		sb.append("        ").append("<table width=\"90%\">").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append("<td style=\"width:50%;text-align:left\">").append(
				"<fmt:message key=\"__jfc_common.graph.label.theme\"/>").append("</td>").append(CR);
		sb.append("            ").append("<td>").append(CR);
		sb.append("              ").append("<select id=\"").append(displaygraph.getIdref()).append(
				"_theme\" data-dojo-type=\"dijit/form/Select\" style=\"width: 5em;\">").append(CR);
		// Options come from GraphThemes in hash order, and the one equal to DefaultThemeModule is
		// preselected; since that value is always a key, exactly one option is selected.
		for (Map.Entry<String, String> e : GraphThemes.entrySet()) {
			sb.append("                ").append("<option value=\"").append(e.getKey()).append("\"");
			if (DefaultThemeModule.equals(e.getKey())) {
				sb.append(" selected=\"selected\"");
			}
			sb.append("><fmt:message key=\"").append(e.getValue()).append("\"/></option>").append(CR);
		}
		sb.append("              ").append("</select>").append(CR);
		sb.append("            ").append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append(
				"<td style=\"width:50%;text-align:left\"><fmt:message key=\"__jfc_common.graph.label.width\"/></td>")
				.append(CR);
		// Width and height spinners start from the JSTL variables and are limited to 100 through
		// 9999 with an integer pattern, which fits the four-character maxLength.
		sb.append("            ").append("<td><input type=\"text\" id=\"").append(displaygraph.getIdref()).append(
				"_chart_width\" class=\"plain\" value=\"${").append(displaygraph.getIdref()).append(
				"_width}\" maxLength=\"4\" size=\"4\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:9999,min:100,pattern:'#####0'}\"/>");
		sb.append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append(
				"<td style=\"width:50%;text-align:left\"><fmt:message key=\"__jfc_common.graph.label.height\"/></td>")
				.append(CR);
		sb.append("            ").append("<td><input type=\"text\" id=\"").append(displaygraph.getIdref()).append(
				"_chart_height\" class=\"plain\" value=\"${").append(displaygraph.getIdref()).append(
				"_height}\" maxLength=\"4\" size=\"4\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:9999,min:100,pattern:'#####0'}\"/>");
		sb.append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("        ").append("</table>").append(CR);
		sb.append("        ").append("<div id=\"jshgraph_config_onlypie\">").append(CR);
		sb.append("        ").append("<table width=\"90%\">").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append(
				"<td style=\"width:50%;text-align:left\"><fmt:message key=\"__jfc_common.graph.label.PieFontSize\"/></td>")
				.append(CR);
		// Pie font size accepts 1 through 99 and may be left empty because required is false; an
		// empty value means no font override in the client script below.
		sb.append("            ").append("<td><input type=\"text\" id=\"").append(displaygraph.getIdref()).append(
				"_pie_font_size\" class=\"plain\" value=\"${").append(displaygraph.getIdref()).append(
				"_pie_font_size}\" maxLength=\"2\" size=\"2\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:99,min:1}\" required=\"false\" />");
		sb.append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append(
				"<td style=\"width:50%;text-align:left\"><fmt:message key=\"__jfc_common.graph.label.PieLabelLength\"/></td>")
				.append(CR);
		// Pie label length accepts 1 through 999 and, unlike the font sizes, is not marked
		// optional.
		sb.append("            ").append("<td><input type=\"text\" id=\"").append(displaygraph.getIdref()).append(
				"_pie_label_length\" class=\"plain\" value=\"${").append(displaygraph.getIdref()).append(
				"_pie_label_length}\" maxLength=\"3\" size=\"3\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:999,min:1}\"/>");
		sb.append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("        ").append("</table>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		sb.append("        ").append("<div id=\"jshgraph_config_withoutpie\">").append(CR);
		sb.append("        ").append("<table width=\"90%\">").append(CR);
		sb.append("          ").append("<tr>").append(CR);
		sb.append("            ").append(
				"<td style=\"width:50%;text-align:left\"><fmt:message key=\"__jfc_common.graph.label.GraphFontSize\"/></td>")
				.append(CR);
		// Graph font size, like pie font size, may be empty; changeGraphFontSize below turns an
		// empty field into a null GraphFontSize, and add_graph_defaultplot then adds no font.
		sb.append("            ").append("<td><input type=\"text\" id=\"").append(displaygraph.getIdref()).append(
				"_graph_font_size\" class=\"plain\" value=\"${").append(displaygraph.getIdref()).append(
				"_graph_font_size}\" maxLength=\"2\" size=\"2\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:99,min:1}\" required=\"false\" />");
		sb.append("</td>").append(CR);
		sb.append("          ").append("</tr>").append(CR);
		sb.append("        ").append("</table>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		sb.append("      ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		sb.append("  ").append("</form>").append(CR);

	}

	/**
	 * Records the builder length, lets gGraphInitValue append its script, and closes the script
	 * tag only if something was appended, since gGraphInitValue opens the tag itself but leaves it
	 * open. Example: when the view for the idref has no items nothing is added, so no lone closing
	 * tag appears.
	 */
	protected void gGraphsFor1dim(StringBuilder sb, String graphtype) {
		int len = sb.length();
		this.gGraphInitValue(sb);

		if (sb.length() > len) {
			sb.append("  ").append("</script>").append(CR);
		}
	}

	/**
	 * Emits the 3D bar script by delegating to gCreate3DBarGraph.
	 */
	protected void gGraphsFor2dim(StringBuilder sb) {
		this.gCreate3DBarGraph(sb);
	}

	/**
	 * For each pattern, emits a JSTL choose that shows the pattern name as plain text when the
	 * request's type parameter equals it, and otherwise as a link to url with that type and the
	 * #graph anchor. Example: patterns column and pie with type=pie give a column link, a
	 * separator, then plain text for pie.
	 */
	protected void gCreateGraphAnchor(String url, StringBuilder sb, String[] pattern) {
		for (int i = 0; i < pattern.length; i++) {
			sb.append("<c:choose>");
			sb.append(CR);
			sb.append("  ");
			sb.append("<c:when test=\"${param.type == '");
			sb.append(pattern[i]);
			sb.append("'}\">");
			sb.append(CR);
			sb.append("    ");
			sb.append("<fmt:message key=\"__jfc_common.graph.pattern." + pattern[i] + "\"/>");
			sb.append(CR);
			sb.append("  ");
			sb.append("</c:when>");
			sb.append(CR);
			sb.append("  ");
			sb.append("<c:otherwise>");
			sb.append(CR);
			sb.append("    ");
			sb.append("<a href=\"");
			sb.append(url);
			sb.append("?type=");
			sb.append(pattern[i]);
			sb.append("#graph\">");
			sb.append("<fmt:message key=\"__jfc_common.graph.pattern." + pattern[i] + "\"/>");
			sb.append("</a>");
			sb.append(CR);
			sb.append("  ");
			sb.append("</c:otherwise>");
			sb.append(CR);
			sb.append("</c:choose>");
			sb.append(CR);
			// The separator message goes only between entries, never after the last one.
			if (i < pattern.length - 1) {
				sb.append("<fmt:message key=\"__jfc_common.graph.pattern.separator\"/>");
				sb.append(CR);
			}
		}
	}

	/**
	 * Returns the page-level script, which holds no idref: the jshgraph.js include with the
	 * release timestamp as its query string, a messageResource object of localized labels, and
	 * TypeDisplayedValue and graphTypeOptions built from the type keys. g2DGraphInit hands
	 * messageResource and TypeDisplayedValue to each JshGraph, so this block has to be on the page
	 * before any graph's ready callback runs.
	 */
	public String gGraphResource() {
		StringBuilder sb = new StringBuilder();
		sb
				.append(
						"<script type=\"text/javascript\" src=\"system/jshgraph.js?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" charset=\"UTF-8\"></script>")
				.append(CR);

		sb.append("<script type=\"text/javascript\">").append(CR);
		// Each entry is an fmt:message tag rendered inside a JavaScript string literal; only the
		// last entry lacks a trailing comma.
		sb.append("  ").append("var messageResource = {").append(CR);
		sb.append("    ").append(
				"graphLabelErrorMessage:\"<fmt:message key=\"__jfc_common.graph.label.error\"/>\",").append(CR);
		sb
				.append("    ")
				.append(
						"illegalFontSizeMessage:\"<fmt:message key=\"__jfc_common.graph.label.IllegalFontSizeMessage\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"illegalLabelLengthMessage:\"<fmt:message key=\"__jfc_common.graph.label.IllegalLabelLengthMessage\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"showChartButtonCheckedLabel:\"<fmt:message key=\"__jfc_common.graph.label.showChartButton.checked\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"showChartButtonUnCheckedLabel:\"<fmt:message key=\"__jfc_common.graph.label.showChartButton.unchecked\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"detailSettingButtonCheckedLabel:\"<fmt:message key=\"__jfc_common.graph.label.detailSettingButton.checked\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"detailSettingButtonUnCheckedLabel:\"<fmt:message key=\"__jfc_common.graph.label.detailSettingButton.unchecked\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"plotDialogTitleLabel: \"<fmt:message key=\"__jfc_common.graph.label.plotDialogTitle\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"plotDialogDisplayMeasureSeries1Label: \"<fmt:message key=\"__jfc_common.graph.label.plotDialogDisplayMeasureSeries1\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"plotDialogDisplayMeasureSeries2Label: \"<fmt:message key=\"__jfc_common.graph.label.plotDialogDisplayMeasureSeries2\"/>\",")
				.append(CR);
		sb
				.append("    ")
				.append(
						"plotDialogDisplayMeasureNoneLabel: \"<fmt:message key=\"__jfc_common.graph.label.plotDialogDisplayMeasureNone\"/>\",")
				.append(CR);
		sb.append("    ").append(
				"plotDialogOkLabel: \"<fmt:message key=\"__jfc_common.graph.label.ok\"/>\",").append(CR);
		sb.append("    ").append(
				"plotDialogCancelLabel:\"<fmt:message key=\"__jfc_common.graph.label.cancel\"/>\",").append(CR);
		sb.append("    ")
				.append("plotDialogResetLabel:\"<fmt:message key=\"__jfc_common.graph.label.reset\"/>\",").append(CR);
		sb.append("    ").append(
				"deleteSettingConfirmLabel:\"<fmt:message key=\"__jfc_common.graph.label.deleteSettingConfirm\"/>\",")
				.append(CR);
		sb.append("    ").append(
				"sendAllSettingOverLabel:\"<fmt:message key=\"__jfc_common.graph.label.sendAllSettingOverLabel\"/>\",")
				.append(CR);
		sb.append("    ").append(
				"sendAllSettingSaveLabel:\"<fmt:message key=\"__jfc_common.graph.label.sendAllSettingSaveLabel\"/>\"")
				.append(CR);
		sb.append("  ").append("};").append(CR).append(CR);

		// sa holds the same keys as pattern in the same order; a type added to pattern needs an
		// entry here too, or the client has no label or option for it.
		String[] sa = { "column", "clusteredColumn", "stackedColumn", "bar", "clusteredBar", "stackedBar", "pie",
				"piev", "line", "mline", "stackedLine", "scatter", "area", "stackedArea" };
		sb.append("  ").append("var TypeDisplayedValue = {").append(CR);
		// A comma follows every entry but the last. Example: entry 14, stackedArea, is written
		// without one, so the object literal has no trailing comma.
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("    ").append(
					s + ": \"<fmt:message key=\"__jfc_common.graph.pattern." + s + "\"/>\"");
			if (i < sa.length - 1) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("  ").append("};").append(CR);

		// graphTypeOptions lists the same keys as value and label pairs, in the same order as
		// TypeDisplayedValue.
		sb.append("  ").append("graphTypeOptions = [").append(CR);
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			sb.append("    ").append(
					"{ value:\"" + s + "\", label: \"<fmt:message key=\"__jfc_common.graph.pattern." + s
							+ "\"/>\" }");
			if (i < sa.length - 1) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("  ").append("];").append(CR);

		sb.append("</script>").append(CR);

		return sb.toString();
	}

	/**
	 * Reads major and dimension items again from the view found by action and idref, and returns
	 * without output if either list is missing or empty. Otherwise it opens a script block and
	 * registers a dojo/ready callback that builds the idref's initial-value object from the JSTL
	 * variables and the theme, then appends the JshGraph construction. The script tag is left open
	 * for gGraphsFor1dim to close.
	 */
	protected void gGraphInitValue(StringBuilder sb) {
		Map<String, Item[]> map = this
				.getViewItems(AppSchemaUtil.getView(jspgen.getAction(), displaygraph.getIdref()));
		if (map == null) {
			return;
		}
		Item[] measure = map.get("major");
		Item[] dimension = map.get("dimension");

		// ArrayUtils.isEmpty treats null and zero length alike, covering both outcomes of
		// getViewItems.
		if (ArrayUtils.isEmpty(measure) || ArrayUtils.isEmpty(dimension)) {
			return;
		}

		sb.append("  ").append("<script type=\"text/javascript\">").append(CR);
		sb.append("    ").append("require([\"dojo/ready\"], function(ready) {").append(CR);
		sb.append("    ").append("ready(function(){").append(CR);
		sb.append("      ").append("var ").append(displaygraph.getIdref()).append("_initialValue = {").append(CR);
		sb.append("        ").append("screenid:\"${__jfc_screen_id}");
		// Example: with graphid 3 the screen id becomes the page's screen id followed by "_3";
		// graphid 1 leaves it unsuffixed.
		if (graphid >= 2) {
			sb.append("_").append(graphid);
		}
		sb.append("\",").append(CR);
		// c:out escapes XML special characters in the user name and the type before they land in
		// the string literals.
		sb.append("        ").append("userid:\"<c:out value='${sessionScope.__jfc_user.username}'/>\",").append(CR);
		sb.append("        ").append("type:\"<c:out value='${").append(displaygraph.getIdref()).append("_type}'/>\",").append(CR);
		// Width and height go in unquoted, as numbers.
		sb.append("        ").append("width:${").append(displaygraph.getIdref()).append("_width},").append(CR);
		sb.append("        ").append("height:${").append(displaygraph.getIdref()).append("_height},").append(CR);
		sb.append("        ").append("theme:\"").append(DefaultThemeModule).append("\",").append(CR);
		sb.append("        ").append("themename:\"<fmt:message key='").append(GraphThemes.get(DefaultThemeModule))
				.append("'/>\",").append(CR);
		// The font size number is printed only when its JSTL variable is non-empty; pie label
		// length is printed without such a test.
		sb.append("        ").append("pieFontSize:<c:if test=\"${fn:length(").append(displaygraph.getIdref()).append(
				"_pie_font_size) > 0}\">${").append(displaygraph.getIdref()).append("_pie_font_size}</c:if>,").append(
				CR);
		sb.append("        ").append("pieLabelLength:${").append(displaygraph.getIdref()).append("_pie_label_length},")
				.append(CR);
		sb.append("        ").append("graphFontSize:<c:if test=\"${fn:length(").append(displaygraph.getIdref()).append(
				"_graph_font_size) > 0}\">${").append(displaygraph.getIdref()).append("_graph_font_size}</c:if>,")
				.append(CR);
		// The data comes from the idref's _json variable; c:out escapes it, and the result passes
		// through decodeHtml before dojo.fromJson parses it.
		sb
				.append("        ")
				.append("datas:dojo.fromJson(decodeHtml('<c:out value=\"${").append(
						displaygraph.getIdref()).append("_json}\"/>')),").append(CR);
		// Only the first dimension item is passed, while measureItemNames lists every major item
		// in view order, each converted by SourceGenerator.convertELProperty. Example: three
		// majors give a three-element array, the first written before the loop and the other two
		// with a leading comma.
		sb.append("        ").append("dimensionItemName:\"").append(
				SourceGenerator.convertELProperty(dimension[0].getContent())).append("\",").append(CR);

		sb.append("        ").append("measureItemNames:[\"").append(
				SourceGenerator.convertELProperty(measure[0].getContent())).append("\"");
		for (int i = 1; i < measure.length; i++) {
			sb.append(",\"").append(SourceGenerator.convertELProperty(measure[i].getContent())).append("\"");
		}
		sb.append("],").append(CR);
		sb.append("        ").append("chartNamePrefix:\"").append(displaygraph.getIdref()).append("_\"").append(CR);

		sb.append("      ").append("};").append(CR).append(CR);
		// The JshGraph is built inside the ready callback, right after the initial-value object it
		// reads.
		this.g2DGraphInit(sb);
		sb.append("    ").append("});").append(CR);
		sb.append("    ").append("});").append(CR);

	}

	/**
	 * Emits a script that requires every theme module and declares page-global defaults and
	 * current values for type, size, theme and font settings, read from JSTL variables without the
	 * idref prefix. It also defines setDefaultValue, which restores those defaults, resets the
	 * form while keeping both toggle buttons' checked state, and redraws through changeType.
	 */
	protected void gCommonGraphInit(StringBuilder sb) {
		sb.append("  ").append("<script type=\"text/javascript\">").append(CR);
		for (Map.Entry<String, String> theme : GraphThemes.entrySet()) {
			sb.append("    ").append("dojo.require(\"" + theme.getKey() + "\");").append(CR);
		}
		sb.append("  ");
		sb.append("");
		sb.append(CR);
		sb.append("  ");
		sb.append("var default_type = \"${type}\";");
		sb.append(CR);
		sb.append("  ");
		sb.append("var default_w = ${width};");
		sb.append(CR);
		sb.append("  ");
		sb.append("var default_h = ${height};");
		sb.append(CR);
		sb.append("  ");
		// eval turns the module name into the theme object, which is why the dojo.require lines
		// above come first.
		sb.append("var default_theme = eval(" + this.DefaultThemeModule + ");");
		sb.append(CR);
		sb.append("  ");
		sb.append("var default_themename = '<fmt:message key=\""
				+ GraphThemes.get(DefaultThemeModule)
				+ "\"/>';");
		sb.append(CR);
		sb.append("  ");
		// When pie_font_size is empty the declaration has no initializer, so the default is
		// undefined; the graph font size default behaves the same way.
		sb.append("var default_PieFontSize<c:if test=\"${fn:length(pie_font_size) > 0}\"> = ${pie_font_size}</c:if>;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var default_PieLabelLength = ${pie_label_length};");
		sb.append(CR);
		sb.append("  ");
		sb
				.append("var default_GraphFontSize<c:if test=\"${fn:length(graph_font_size) > 0}\"> = ${graph_font_size}</c:if>;");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("var type = default_type;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var w = default_w;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var h = default_h;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var theme = default_theme;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var themename = default_themename;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var PieFontSize = default_PieFontSize;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var PieLabelLength = default_PieLabelLength;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var GraphFontSize = default_GraphFontSize;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var chart;");
		sb.append(CR);
		sb.append("  ");
		sb.append("var datas = dojo.fromJson(decodeHtml('<c:out value=\"${");
		sb.append(displaygraph.getIdref());
		sb.append("_json}\"/>'));");
		sb.append(CR);
		sb.append("  ");
		sb.append("var isStopChangeEvent = false;");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("function setDefaultValue() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("type = default_type;");
		sb.append(CR);
		sb.append("    ");
		sb.append("w = default_w;");
		sb.append(CR);
		sb.append("    ");
		sb.append("h = default_h;");
		sb.append(CR);
		sb.append("    ");
		sb.append("theme = default_theme;");
		sb.append(CR);
		sb.append("    ");
		sb.append("themename = default_themename;");
		sb.append(CR);
		sb.append("    ");
		sb.append("PieFontSize = default_PieFontSize;");
		sb.append(CR);
		sb.append("    ");
		sb.append("PieLabelLength = default_PieLabelLength;");
		sb.append(CR);
		sb.append("    ");
		sb.append("GraphFontSize = default_GraphFontSize;");
		sb.append(CR);
		sb.append(CR);
		sb.append("    ");
		// isStopChangeEvent is raised while the form resets, so the change handlers that test it
		// return at once; the two toggle states are saved before reset and written back after, and
		// changeType runs only once the flag is lowered again.
		sb.append("isStopChangeEvent = true;");
		sb.append(CR);
		sb.append("    ");
		sb.append("tmp_showChartButton = showChartButton.checked;");
		sb.append(CR);
		sb.append("    ");
		sb.append("tmp_detailSettingButton = detailSettingButton.checked;");
		sb.append(CR);
		sb.append("    ");
		sb.append("dojo.byId(\'graphSettingForm\').reset();");
		sb.append(CR);
		sb.append("    ");
		sb.append("showChartButton.checked = tmp_showChartButton;");
		sb.append(CR);
		sb.append("    ");
		sb.append("detailSettingButton.checked = tmp_detailSettingButton;");
		sb.append(CR);
		sb.append("    ");
		sb.append("isStopChangeEvent = false;");
		sb.append(CR);
		sb.append(CR);
		sb.append("    ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append("</script>");
		sb.append(CR);
	}

	/**
	 * Creates the idref's _jshGraph from the initial values and the global TypeDisplayedValue and
	 * messageResource, then calls its getSettingJson. It must be emitted where the idref's
	 * _initialValue is in scope, which is inside the ready callback of gGraphInitValue.
	 */
	protected void g2DGraphInit(StringBuilder sb) {
		sb.append("      ").append("var ").append(displaygraph.getIdref()).append("_jshGraph = new JshGraph(").append(
				displaygraph.getIdref()).append("_initialValue, TypeDisplayedValue, messageResource);").append(CR);
		sb.append("      ").append(displaygraph.getIdref()).append("_jshGraph.getSettingJson();").append(CR);
	}

	/**
	 * Emits page-global chart handlers that act on the variables declared by gCommonGraphInit,
	 * plus helpers that build plot options. Every change handler returns at once while
	 * isStopChangeEvent is true.
	 */
	protected void gCommonGraphFunctions(StringBuilder sb) {
		sb.append("<script type=\"text/javascript\">");
		sb.append(CR);
		sb.append("  ");
		// clearChart removes the chart element from chart_container, jumps to the #graph anchor
		// and nulls chart; with no chart it does nothing.
		sb.append("function clearChart() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (chart != null) {");
		sb.append(CR);
		sb.append("      ");
		sb.append("dojo.byId(\"chart_container\").removeChild(dojo.byId(\"chart\"));");
		sb.append(CR);
		sb.append("      ");
		sb.append("location.href=\"#graph\";");
		sb.append(CR);
		sb.append("      ");
		sb.append("chart = null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("function changeType(typename) {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("type = typename;");
		sb.append(CR);
		sb.append("    ");
		// changeType stores the new type and redraws through makeObjects; gCommon3DGraphFirst is
		// one place that assigns that function.
		sb.append("var dummy = makeObjects();");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("");
		sb.append(CR);
		sb.append("  ");
		sb.append("function changeSize() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("w = Number(dojo.byId('chart_width').value);");
		sb.append(CR);
		sb.append("    ");
		sb.append("h = Number(dojo.byId('chart_height').value);");
		sb.append(CR);
		sb.append("    ");
		// w and h are assigned before the test, so a rejected size still replaces them. Sizes
		// below 100 in either direction show the error dialog instead of resizing; example: 80 by
		// 300 is rejected, 100 by 100 is accepted, and with no chart yet an accepted size just
		// returns.
		sb.append("if (w >= 100 && h >= 100) {");
		sb.append(CR);
		sb.append("      ");
		sb.append("if (chart == null) return;");
		sb.append(CR);
		sb.append("      ");
		sb.append("chart.resize(w, h);");
		sb.append(CR);
		sb.append("    ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("      ");
		sb.append("window.showAlertDialog(\"");
		sb.append("<fmt:message key=\"__jfc_common.graph.label.error\"/>");
		sb.append("\");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("");
		sb.append(CR);
		sb.append("  ");
		sb.append("function changeTheme(thememodule) {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		// The theme name is evaluated into the theme object, and the chart is only re-themed and
		// re-rendered when one exists.
		sb.append("theme = eval(thememodule);");
		sb.append(CR);
		sb.append("    ");
		sb.append("themename = dojo.byId(\"theme\").value;");
		sb.append(CR);
		sb.append("      ");
		sb.append("if (chart == null) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("chart.setTheme(theme);");
		sb.append(CR);
		sb.append("    ");
		sb.append("chart.render();");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("function changePieFontSize() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("var fontsizestr = dojo.byId(\"pie_font_size\").value;");
		sb.append(CR);
		sb.append("    ");
		// An empty field clears the pie font override and redraws. Otherwise parseInt runs, and a
		// result below 1 or not a number shows the error and writes the previous value back.
		// Example: "0" and "abc" are rejected, "12" sets PieFontSize to 12 and redraws.
		sb.append("if (fontsizestr == \"\") {");
		sb.append(CR);
		sb.append("        ");
		sb.append("PieFontSize = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("var fontsize = parseInt(fontsizestr);");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (fontsize >= 1) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("PieFontSize = fontsize;");
		sb.append(CR);
		sb.append("        ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("    ");
		sb.append("} else {");
		sb.append(CR);
		sb
				.append("        ")
				.append("window.showAlertDialog(\"<fmt:message key=\"__jfc_common.graph.label.IllegalFontSizeMessage\"/>\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("dojo.byId(\"pie_font_size\").value = PieFontSize;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("function changePieLabelLength() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("var labellength = parseInt(dojo.byId(\"pie_label_length\").value);");
		sb.append(CR);
		sb.append("    ");
		// There is no empty case here: an empty field parses to NaN, fails the test and is
		// rejected like 0, restoring the previous length.
		sb.append("if (labellength >= 1) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("PieLabelLength = labellength;");
		sb.append(CR);
		sb.append("        ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("    ");
		sb.append("} else {");
		sb.append(CR);
		sb
				.append("        ")
				.append(
						"window.showAlertDialog(\"<fmt:message key=\"__jfc_common.graph.label.IllegalLabelLengthMessage\"/>\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("dojo.byId(\"pie_label_length\").value = PieLabelLength;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append("function changeGraphFontSize() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (isStopChangeEvent) return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("var fontsizestr = dojo.byId(\"graph_font_size\").value;");
		sb.append(CR);
		sb.append("    ");
		// Same rules as the pie font size handler, applied to GraphFontSize and the
		// graph_font_size field.
		sb.append("if (fontsizestr == \"\") {");
		sb.append(CR);
		sb.append("        ");
		sb.append("GraphFontSize = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("var fontsize = parseInt(fontsizestr);");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (fontsize >= 1) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("GraphFontSize = fontsize;");
		sb.append(CR);
		sb.append("        ");
		sb.append("changeType(type);");
		sb.append(CR);
		sb.append("    ");
		sb.append("} else {");
		sb.append(CR);
		sb
				.append("        ")
				.append("window.showAlertDialog(\"<fmt:message key=\"__jfc_common.graph.label.IllegalFontSizeMessage\"/>\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("dojo.byId(\"graph_font_size\").value = GraphFontSize;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		// Returns the pie plot options with a label offset of -25 and precision 0; a set
		// PieFontSize adds a bold Tahoma font and black font color. Example: PieFontSize 10 gives
		// the font "normal normal bold 10pt Tahoma".
		sb.append("function get_pie_defaultplot() {");
		sb.append(CR);
		sb.append("    ");
		sb.append("var defaultplot;");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (PieFontSize != null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("var font = \"normal normal bold \"+PieFontSize+\"pt Tahoma\";");
		sb.append(CR);
		sb.append("        ");
		sb.append("defaultplot = {");
		sb.append(CR);
		sb.append("            ");
		sb.append("type: \"Pie\",");
		sb.append(CR);
		sb.append("            ");
		sb.append("font: font,");
		sb.append(CR);
		sb.append("            ");
		sb.append("fontColor: \"black\",");
		sb.append(CR);
		sb.append("            ");
		sb.append("labelOffset: -25,");
		sb.append(CR);
		sb.append("            ");
		sb.append("precision: 0");
		sb.append(CR);
		sb.append("        ");
		sb.append("};");
		sb.append(CR);
		sb.append("    ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("        ");
		sb.append("defaultplot = {");
		sb.append(CR);
		sb.append("            ");
		sb.append("type: \"Pie\",");
		sb.append(CR);
		sb.append("            ");
		sb.append("labelOffset: -25,");
		sb.append(CR);
		sb.append("            ");
		sb.append("precision: 0");
		sb.append(CR);
		sb.append("        ");
		sb.append("};");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("    ");
		sb.append("return defaultplot;");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		// Changes the given options object in place, adding a font and black font color only when
		// GraphFontSize is set; gSetXaxis, gSetYaxis and gSetDefaultplot each call it on their
		// object.
		sb.append("function add_graph_defaultplot(defaultplot) {");
		sb.append(CR);
		sb.append("    ");
		sb.append("if (GraphFontSize != null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("var font = \"normal normal bold \"+GraphFontSize+\"pt Tahoma\";");
		sb.append(CR);
		sb.append("        ");
		sb.append("defaultplot[\"font\"] = font;");
		sb.append(CR);
		sb.append("        ");
		sb.append("defaultplot[\"fontColor\"] = \"black\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append("  ");
		sb.append("}");
		sb.append(CR);
		sb.append("</script>");
		sb.append(CR);
	}

	/**
	 * Emits script counting the x positions from the first data row: a major field holding an
	 * array adds its length, any other value adds one. Example: major a holding 3 entries and
	 * scalar major b give maj_count 4. Only item[0] is inspected, so later rows need the same
	 * shape.
	 */
	protected void gCountMajor(StringBuilder sb) {
		sb.append("        ");
		sb.append("var maj_count = 0;");
		sb.append(CR);
		for (int i = 0; i < majors.length; i++) {
			sb.append("        ");
			sb.append(
					"if (datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent())
							+ " instanceof Array) {").append(CR);
			sb.append("          ");
			sb.append(
					"maj_count += datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent())
							+ ".length;").append(CR);
			sb.append("        ");
			sb.append("} else {").append(CR);
			sb.append("          ");
			sb.append("maj_count++;").append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
		}
	}

	/**
	 * Emits one label per x position, in the order gCountMajor counts them and numbered from 1.
	 * Example: with a of 3 entries and scalar b, values 1 to 3 take a[j].label and 4 takes
	 * b.label. It reads maj_count, so gCountMajor has to be emitted first.
	 */
	protected void gSetXLabels(StringBuilder sb) {
		sb.append("        ");
		sb.append("var xlabels = new Array(maj_count);");
		sb.append(CR);
		sb.append("        ");
		sb.append("var l = 0;");
		sb.append(CR);
		for (int i = 0; i < majors.length; i++) {
			sb.append("        ");
			sb.append(
					"if (datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent())
							+ " instanceof Array) {").append(CR);
			sb.append("          ");
			sb.append(
					"for (j=0; j<datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent())
							+ ".length; j++) {").append(CR);
			sb.append("            ");
			sb.append(
					"xlabels[l] = {value:l+1, text:datas.item[0]."
							+ StringUtil.convertELProperty(majors[i].getContent()) + "[j].label};").append(CR);
			sb.append("            ");
			sb.append("l++;").append(CR);
			sb.append("          ");
			sb.append("}").append(CR);
			sb.append("        ");
			sb.append("} else {").append(CR);
			sb.append("          ");
			sb
					.append(
							"xlabels[l] = {value:l+1, text:datas.item[0]."
									+ StringUtil.convertELProperty(majors[i].getContent()) + ".label};").append(CR);
			sb.append("          ");
			sb.append("l++;").append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
		}
	}

	/**
	 * Emits one series per data row with values being the majors flattened in the gCountMajor
	 * order and converted with Number. Example: a row with a=[1,2] and b=5 yields [1,2,5]. The
	 * series are added only after every row has been built.
	 */
	protected void gSetMultiSeries(StringBuilder sb) {
		sb.append("        ");
		sb.append("var sname = new Array(datas.item.length);");
		sb.append(CR);
		sb.append("        ");
		sb.append("var sdatas = new Array(datas.item.length);");
		sb.append(CR);
		sb.append("        ");
		sb.append("for (i=0; i<datas.item.length; i++) {");
		sb.append(CR);
		sb.append("          ");
		sb.append("sdatas[i] = new Array(maj_count);");
		sb.append(CR);
		sb.append("          ");
		sb.append("var k = 0;");
		sb.append(CR);
		sb.append("          ");
		// The first dimension is read as an array; when its first entry has an id the series is
		// named by its label, otherwise by its content.
		sb.append(
				"if (datas.item[i]."
						+ StringUtil.convertELProperty(this.dimensions[0].getContent()) + "[0].id != undefined) {")
				.append(CR);
		sb.append("            ");
		sb.append(
				"sname[i] = datas.item[i]." + StringUtil.convertELProperty(this.dimensions[0].getContent())
						+ "[0].label;").append(CR);
		sb.append("          ");
		sb.append("} else {").append(CR);
		sb.append("            ");
		sb.append(
				"sname[i] = datas.item[i]." + StringUtil.convertELProperty(this.dimensions[0].getContent())
						+ "[0].content;").append(CR);
		sb.append("          ");
		sb.append("}").append(CR);
		for (int i = 0; i < majors.length; i++) {
			sb.append("          ");
			sb.append(
					"if (datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent())
							+ " instanceof Array) {").append(CR);
			sb.append("            ");
			sb.append(
					"for (j=0; j<datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent())
							+ ".length; j++) {").append(CR);
			sb.append("              ");
			sb.append(
					"sdatas[i][k] = Number(datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent())
							+ "[j].content);").append(CR);
			sb.append("              ");
			sb.append("k++;").append(CR);
			sb.append("            ");
			sb.append("}").append(CR);
			sb.append("          ");
			sb.append("} else {").append(CR);
			sb.append("            ");
			sb.append(
					"sdatas[i][k] = Number(datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent())
							+ ".content);").append(CR);
			sb.append("            ");
			sb.append("k++;").append(CR);
			sb.append("          ");
			sb.append("}").append(CR);
		}
		sb.append("        ");
		sb.append("}").append(CR);
		sb.append("        ");
		sb.append("for (i=0; i<datas.item.length; i++) {");
		sb.append(CR);
		sb.append("          ");
		sb.append("chart.addSeries(sname[i], sdatas[i]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}").append(CR);
	}

	/**
	 * Emits the x axis from the given options literal, applying any graph font size before
	 * addAxis; gSetYaxis and gSetDefaultplot follow the same pattern for the y axis and the
	 * default plot.
	 */
	protected void gSetXaxis(StringBuilder sb, String params) {
		sb.append("        ");
		sb.append("var xaxis = " + params + ";");
		sb.append(CR);
		sb.append("        ");
		sb.append("add_graph_defaultplot(xaxis);");
		sb.append(CR);
		sb.append("        ");
		sb.append("chart.addAxis(\"x\", xaxis);");
		sb.append(CR);
	}

	protected void gSetYaxis(StringBuilder sb, String params) {
		sb.append("        ");
		sb.append("var yaxis = " + params + ";");
		sb.append(CR);
		sb.append("        ");
		sb.append("add_graph_defaultplot(yaxis);");
		sb.append(CR);
		sb.append("        ");
		sb.append("chart.addAxis(\"y\", yaxis);");
		sb.append(CR);
	}

	protected void gSetDefaultplot(StringBuilder sb, String params) {
		sb.append("        ");
		sb.append("var defaultplot = " + params + ";");
		sb.append(CR);
		sb.append("        ");
		sb.append("add_graph_defaultplot(defaultplot);");
		sb.append(CR);
		sb.append("        ");
		sb.append("chart.addPlot(\"default\", defaultplot);");
		sb.append(CR);
	}

	/**
	 * Emits the column chart body: count, labels, a labelled x axis, a numeric y axis that
	 * includes zero, a Columns plot with gap 5, a horizontal grid, then the series. The order
	 * matters because each step reads variables the earlier ones declare.
	 */
	protected void gCreateColumnGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"Columns\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same sequence as gCreateColumnGraph, with a ClusteredColumns plot.
	 */
	protected void gCreateClusteredColumnGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"ClusteredColumns\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same sequence as gCreateColumnGraph, with a StackedColumns plot.
	 */
	protected void gCreateStackedColumnGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"StackedColumns\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Bars swap the axes: the numeric axis is x, the labelled axis is vertical, and the grid draws
	 * vertical rather than horizontal major lines.
	 */
	protected void gCreateBarGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetDefaultplot(sb, "{type: \"Bars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same sequence as gCreateBarGraph, with a ClusteredBars plot.
	 */
	protected void gCreateClusteredBarGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetDefaultplot(sb, "{type: \"ClusteredBars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same sequence as gCreateBarGraph, with a StackedBars plot.
	 */
	protected void gCreateStackedBarGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetDefaultplot(sb, "{type: \"StackedBars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Emits a pie chart from the first major only. is_sum_horizontal gives one slice per data row
	 * holding that row's total; otherwise there is one slice per position of the major, summed
	 * over all rows. The plot options come from get_pie_defaultplot, so the gCommonGraphFunctions
	 * script must also be on the page.
	 */
	protected void gCreatePieGraph(StringBuilder sb, boolean is_sum_horizontal) {
		sb.append("        ");
		sb.append("var sname;");
		sb.append(CR);
		if (is_sum_horizontal) {
			gCreatePieGraph_makesdatasSumHorizontal(sb, "        ");
		} else {
			gCreatePieGraph_makesdatasSumVertical(sb, "        ");
		}
		sb.append("        ");
		sb.append("chart.addPlot(\"default\", get_pie_defaultplot());");
		sb.append(CR);
		sb.append("        ");
		sb.append("chart.addSeries(sname, sdatas);");
		sb.append(CR);
	}

	/**
	 * Example: rows holding major [2,3] and [4,1] give totals 5 and 5, one slice each, labelled by
	 * the row's first dimension entry. A scalar major gives each row's own value. parseInt drops
	 * fractions, so 2.7 counts as 2.
	 */
	private void gCreatePieGraph_makesdatasSumHorizontal(StringBuilder sb, String tab) {
		String varmajor = StringUtil.convertELProperty(majors[0].getContent());
		String vardim = StringUtil.convertELProperty(dimensions[0].getContent());
		sb.append(tab).append("var sumarray = new Array(datas.item.length);").append(CR);
		sb.append(tab).append("if (datas.item[0]." + varmajor + " instanceof Array) {").append(CR);
		sb.append(tab + "  ").append("sname = datas.item[0]." + varmajor + "[0].label;").append(CR);
		sb.append(tab + "  ").append("for (i=0; i<sumarray.length; i++) {").append(CR);
		sb.append(tab + "    ").append("sumarray[i] = 0;").append(CR);
		// The inner bound comes from item[0], so every row is summed over the same number of
		// entries.
		sb.append(tab + "    ").append("for (j=0; j<datas.item[0]." + varmajor + ".length; j++) {").append(CR);
		sb.append(tab + "      ").append("sumarray[i] += parseInt(datas.item[i]." + varmajor + "[j].content);").append(
				CR);
		sb.append(tab + "    ").append("}").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab).append("} else {").append(CR);
		sb.append(tab + "  ").append("sname = datas.item[0]." + varmajor + ".label;").append(CR);
		sb.append(tab + "  ").append("for (i=0; i<sumarray.length; i++) {").append(CR);
		sb.append(tab + "    ").append("sumarray[i] = parseInt(datas.item[i]." + varmajor + ".content);").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab).append("}").append(CR);
		sb.append(tab).append("var sdatas = new Array(datas.item.length);").append(CR);
		sb.append(tab).append("for (i=0; i<sdatas.length; i++) {").append(CR);
		sb.append(tab + "  ").append("var txt;").append(CR);
		sb.append(tab + "  ").append("if (datas.item[i]." + vardim + "[0].id != undefined) {").append(CR);
		sb.append(tab + "    ").append("txt = datas.item[i]." + vardim + "[0].label;").append(CR);
		sb.append(tab + "  ").append("} else {").append(CR);
		sb.append(tab + "    ").append("txt = datas.item[i]." + vardim + "[0].content;").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		// Labels longer than PieLabelLength are cut and get "..." added; example: with length 5,
		// "Tokyo Tower" becomes "Tokyo...".
		sb.append(tab + "  ").append("if (txt.length > PieLabelLength) {").append(CR);
		sb.append(tab + "    ").append("txt = txt.substring(0, PieLabelLength)+\"...\";").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab + "  ").append("sdatas[i] = {y:Number(sumarray[i])").append(", text:txt};").append(CR);
		sb.append(tab).append("}").append(CR);
	}

	/**
	 * Example: rows [2,3] and [4,1] give position totals 6 and 4, so two slices. Slice text is the
	 * first row's entry label when that entry has an id, otherwise the total as text. The series
	 * name is the label of the first row's first entry.
	 */
	private void gCreatePieGraph_makesdatasSumVertical(StringBuilder sb, String tab) {
		String varmajor = StringUtil.convertELProperty(majors[0].getContent());
		sb.append(tab).append("var sdatas;").append(CR);
		sb.append(tab).append(
				"if (datas.item[0]." + StringUtil.convertELProperty(majors[0].getContent()) + " instanceof Array) {")
				.append(CR);
		sb.append(tab + "  ").append(
				"sname = datas.item[0]." + StringUtil.convertELProperty(majors[0].getContent()) + "[0].label;").append(
				CR);
		sb.append(tab + "  ").append("var sumarray = new Array(datas.item[0]." + varmajor + ".length);").append(CR);
		sb.append(tab + "  ").append("for (i=0; i<sumarray.length; i++) {").append(CR);
		sb.append(tab + "    ").append("sumarray[i] = 0;").append(CR);
		sb.append(tab + "    ").append("for (j=0; j<datas.item.length; j++) {").append(CR);
		sb.append(tab + "      ").append("sumarray[i] += parseInt(datas.item[j]." + varmajor + "[i].content);").append(
				CR);
		sb.append(tab + "    ").append("}").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab + "  ").append("sdatas = new Array(datas.item[0]." + varmajor + ".length);").append(CR);
		sb.append(tab + "  ").append("for (i=0; i<sdatas.length; i++) {").append(CR);
		sb.append(tab + "    ").append("var txt;").append(CR);
		sb.append(tab + "    ").append("if (datas.item[0]." + varmajor + "[i].id != undefined) {").append(CR);
		sb.append(tab + "      ").append("txt = datas.item[0]." + varmajor + "[i].label;").append(CR);
		sb.append(tab + "    ").append("} else {").append(CR);
		sb.append(tab + "      ").append("txt = sumarray[i].toString();").append(CR);
		sb.append(tab + "    ").append("}").append(CR);
		sb.append(tab + "    ").append("if (txt.length > PieLabelLength) {").append(CR);
		sb.append(tab + "      ").append("txt = txt.substring(0, PieLabelLength)+\"...\";").append(CR);
		sb.append(tab + "    ").append("}").append(CR);
		sb.append(tab + "    ").append("sdatas[i] = {y:Number(sumarray[i])").append(", text:txt};").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab).append("} else {").append(CR);
		sb.append(tab + "  ").append("sname = datas.item[0]." + varmajor + ".label;").append(CR);
		sb.append(tab + "  ").append("var sum = 0;").append(CR);
		sb.append(tab + "  ").append("for (i=0; i<datas.item.length; i++) {").append(CR);
		sb.append(tab + "    ").append("sum += parseInt(datas.item[i]." + varmajor + ".content);").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		// With a scalar major the pie has exactly one slice holding the total over all rows;
		// example: values 2 and 4 give one slice of 6.
		sb.append(tab + "  ").append("sdatas = new Array(1);").append(CR);
		sb.append(tab + "  ").append("var txt;").append(CR);
		sb.append(tab + "  ").append("if (datas.item[0]." + varmajor + ".id != undefined) {").append(CR);
		sb.append(tab + "    ").append("txt = datas.item[0]." + varmajor + ".label;").append(CR);
		sb.append(tab + "  ").append("} else {").append(CR);
		sb.append(tab + "    ").append("txt = sum.toString();").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab + "  ").append("if (txt.length > PieLabelLength) {").append(CR);
		sb.append(tab + "    ").append("txt = txt.substring(0, PieLabelLength)+\"...\";").append(CR);
		sb.append(tab + "  ").append("}").append(CR);
		sb.append(tab + "  ").append("sdatas[0] = {y:Number(sum)").append(", text:txt};").append(CR);
		sb.append(tab).append("}").append(CR);
	}

	/**
	 * Same sequence as gCreateColumnGraph, with a Lines plot and no gap option.
	 */
	protected void gCreateLineGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"Lines\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same as gCreateLineGraph, with a Markers plot.
	 */
	protected void gCreateMlineGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"Markers\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same as gCreateLineGraph, with a StackedLines plot.
	 */
	protected void gCreateStackedLineGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"StackedLines\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same as gCreateLineGraph, with a Scatter plot.
	 */
	protected void gCreateScatterGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"Scatter\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same as gCreateLineGraph, with an Areas plot.
	 */
	protected void gCreateAreaGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"Areas\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Same as gCreateLineGraph, with a StackedAreas plot.
	 */
	protected void gCreateStackedAreaGraph(StringBuilder sb) {
		this.gCountMajor(sb);
		sb.append(CR);
		this.gSetXLabels(sb);
		sb.append(CR);
		this.gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		this.gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		this.gSetDefaultplot(sb, "{type: \"StackedAreas\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		this.gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * Emits a 3D bar script from the shared opening, a Chart3D with fixed lights and camera, a
	 * Bars plot sized by the unprefixed width and height variables, and the shared closing that
	 * renders and schedules makeObjects.
	 */
	protected void gCreate3DBarGraph(StringBuilder sb) {
		this.gCommon3DGraphFirst(sb);
		this.gSetCommon3DGraph(sb);
		sb.append(CR);
		sb.append("        ");
		sb.append("var plots = new Array[1]");
		sb.append(CR);
		sb.append("        ");
		sb.append("var sdatas = new Array[1][4]");
		sb.append(CR);
		sb.append("        ");
		sb.append("plots[0] = new dojox.charting.plot3d.Bars(${width}, ${height}, {gap: 10});");
		sb.append(CR);

		sb.append("        ");
		sb.append("for (i=0; i<0; i++) {");
		sb.append(CR);
		sb.append("          ");
		sb.append("for (j=0; j<4; j++) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("sdatas[i][j] = 100;");
		sb.append(CR);
		sb.append("          ");
		sb.append("}");
		sb.append("          ");
		sb.append("chart.addPlot(plot[i]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		this.gCommon3DGraphLast(sb);
	}

	/**
	 * Opens the script, requires Chart3D, parses the idref's JSON data with JSON.parse, and starts
	 * makeObjects with m bound to the gfx3d matrix helpers. gSetCommon3DGraph and
	 * gCommon3DGraphLast must follow to close the function and the script.
	 */
	protected void gCommon3DGraphFirst(StringBuilder sb) {
		sb.append("    ").append("<script type=\"text/javascript\">").append(CR);
		sb.append("      ").append("dojo.require(\"dojox.charting.Chart3D\");").append(CR);
		sb.append("      ").append(CR);
		sb.append("      ").append("var datas = JSON.parse(decodeHtml('<c:out value=\"${");
		sb.append(displaygraph.getIdref());
		sb.append("_json}\"/>'));").append(CR);
		sb.append("      ").append("makeObjects = function(){").append(CR);
		sb.append("        ").append("var m = dojox.gfx3d.matrix;").append(CR);
	}

	/**
	 * Builds the 3D chart on the element with id chart, using one white directional light, white
	 * ambient light of intensity 2 and white specular. The camera turns 10 degrees about X and -10
	 * about Y, is scaled by 0.8, and is then moved by (-50, -50, -120).
	 */
	protected void gSetCommon3DGraph(StringBuilder sb) {
		sb.append("        ").append("var chart = new dojox.charting.Chart3D(\"chart\",").append(CR);
		sb.append("          ").append("{").append(CR);
		sb.append("            ").append("lights:[{direction:{x:5, y:5, z:-5}, color:\"white\"}],").append(CR);
		sb.append("            ").append("ambient:{color:\"white\", intensity:2},").append(CR);
		sb.append("            ").append("specular:\"white\"").append(CR);
		sb.append("          ").append("},").append(CR);
		sb.append("          ").append(
				"[m.cameraRotateXg(10), m.cameraRotateYg(-10), m.scale(0.8), m.cameraTranslate(-50, -50, -120)]")
				.append(CR);
		sb.append("        ").append(");").append(CR);
	}

	/**
	 * Renders the chart, closes makeObjects, schedules it with dojo.addOnLoad, and closes the
	 * script that gCommon3DGraphFirst opened.
	 */
	protected void gCommon3DGraphLast(StringBuilder sb) {
		sb.append("        ").append("chart.generate().render();").append(CR);
		sb.append("      ").append("};").append(CR);
		sb.append("      ").append("dojo.addOnLoad(makeObjects);").append(CR);
		sb.append("</script>").append(CR);
	}

}
