/*
 * Generates the Thymeleaf template markup and inline JavaScript for one graph panel described by a
 * Displaygraph schema entry. The constructor picks the chart theme and splits the action's view
 * items into measures ("major") and dimensions; these are kept in fields that process and the
 * JavaScript emitters read. process checks those lists, then appends an anchor, a wrapper div
 * carrying th:with variables from gGraphTypes, a settings form from gGraphController and
 * gDetailSettings, and the initial-value script from gGraphsFor1dim. gGraphResource writes the
 * page-wide script globals that the emitted JshGraph call refers to. The other protected emitters
 * build Dojo charting code for each chart type from shared helpers, in a fixed order.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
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
 * One instance renders one graph. The majors and dimensions fields are filled once, in the
 * constructor. Every emitter that indexes majors[0] or dimensions[0] relies on process having
 * already confirmed that both arrays are non-empty.
 */
public class ThPanelContent_displaygraph extends ThPanelContentBase {
	protected Logger logger = LogManager.getLogger(ThPanelContent_displaygraph.class.getName());

	/**
	 * グラフ表示定義
	 */
	private Displaygraph displaygraph;
	
	/**
	 * メジャー項目の配列
	 */
	Item[] majors = null;
	/**
	 * ディメンジョン項目の配列
	 */
	Item[] dimensions = null;

	/**
	 * 2次元グラフ表示種別の配列
	 */
	public final static String[] pattern = new String[]{
		//2次元グラフ
		"column","clusteredColumn","stackedColumn","bar","clusteredBar","stackedBar",
		"pie","piev","line","mline","stackedLine","scatter","area","stackedArea",
	};
	
	/**
	 * 3次元グラフ表示種別の配列
	 */		
	public final static String[] patternFor2dim = new String[]{
		//３次元グラフ
		"3Dbar"
		};	
	
	/**
	 * Maps a Dojo theme module path to the message key for its display name. The keys are the only
	 * theme values the constructor will accept. Because this is a HashMap, the order of the theme
	 * options written by gDetailSettings follows the map's iteration order, not the order of the
	 * put calls.
	 */
	private static final Map<String, String> GraphThemes = new HashMap<String, String>();
	static {
		GraphThemes.put("dojox.charting.themes.PlotKit.orange", "__jfc_common.graph.theme.name.pk_orange");
		GraphThemes.put("dojox.charting.themes.PlotKit.cyan",   "__jfc_common.graph.theme.name.pk_cyan");
		GraphThemes.put("dojox.charting.themes.PlotKit.red",    "__jfc_common.graph.theme.name.pk_red");
		GraphThemes.put("dojox.charting.themes.PlotKit.green",  "__jfc_common.graph.theme.name.pk_green");
		GraphThemes.put("dojox.charting.themes.PlotKit.blue",   "__jfc_common.graph.theme.name.pk_blue");
		GraphThemes.put("dojox.charting.themes.PlotKit.purple", "__jfc_common.graph.theme.name.pk_purple");
	}
	/**
	 * Starts as the orange theme. The constructor replaces it only with a string it has found
	 * among the GraphThemes keys, so it is always a key of that map. That lets gDetailSettings
	 * mark exactly one option as selected and lets gGraphInitValue look up a non-null message key
	 * for it.
	 */
	private String DefaultThemeModule = "dojox.charting.themes.PlotKit.orange";
	
	/**
	 * Read only by gGraphInitValue to choose the screen-id model variable. A value of 2 or more
	 * adds a suffix, so graphid 3 reads __jfc_screen_id_3, while 0 or 1 read plain
	 * __jfc_screen_id.
	 */
	private int graphid;
	
	/**
	 * The ipc argument must be a Displaygraph, or the cast below throws ClassCastException. The
	 * theme is resolved first, and then the measure and dimension arrays are taken from the
	 * action's view.
	 */
	public ThPanelContent_displaygraph(IPanelChoice ipc, ThGenerator jspgen, int graphid) {
		super(jspgen);
		this.displaygraph = (Displaygraph)ipc;
		this.graphid = graphid;
		
		// Only a colour that forms a known theme path replaces the default. For example, color
		// "cyan" becomes "dojox.charting.themes.PlotKit.cyan", which is a key, so it is used.
		// Color "yellow" gives a path that is not in the map, so the orange default stays.
		String color = displaygraph.getColor();
		if (color!=null && !StringUtils.isBlank(color)) {
			String s = "dojox.charting.themes.PlotKit." + color;
			if (GraphThemes.containsKey(s)) {
				DefaultThemeModule = s;
			}
		}
		
		// This view is looked up by action alone, whereas gGraphInitValue looks up a view by
		// action and idref. If there is no view, or it has no items, majors and dimensions stay
		// null and process emits nothing.
		View view = AppSchemaUtil.getView(jspgen.getAction());
		Map<String,Item[]> map = getViewItems(view);
		if (map!=null) {
			this.majors = map.get("major");
			this.dimensions = map.get("dimension");
		}
	}
	
	/**
	 * Sorts view items by their name: items named exactly "major" go to the measure list and items
	 * named "dimension" go to the dimension list. Any other name is dropped, and schema order is
	 * kept within each list. For example, names [dimension, major, other, major] give two majors
	 * and one dimension. It returns null when the view or its item array is null; otherwise the
	 * map always holds both keys.
	 */
	protected Map<String,Item[]> getViewItems(View view) {
		if (view==null)
			return null;
		Item[] items = view.getItem();
		if (items==null)
			return null;
		List<Item> mlist = new ArrayList<Item>();
		List<Item> dlist = new ArrayList<Item>();
		for (int i=0; i<items.length; i++) {
			Item item = items[i];
			if ("major".equals(item.getName()))
				mlist.add(item);
			else if ("dimension".equals(item.getName()))
				dlist.add(item);
		}
		// An empty list becomes a zero-length array, not null. Callers therefore check both null
		// and length before they use the arrays.
		Map<String,Item[]> map = new HashMap<String,Item[]>();
		map.put("major", mlist.toArray(new Item[]{}));
		map.put("dimension", dlist.toArray(new Item[]{}));
		
		return map;
	}
	
	/**
	 * Returns an empty string unless there is an action, at least one measure, and one or two
	 * dimensions. Otherwise it builds the whole panel in one StringBuilder: anchor, optional
	 * th:block guard, chart wrapper, settings form, and initial-value script, then closes the tags
	 * that were opened.
	 */
	@Override
	public String process(final String basetab) {
		StringBuilder sb = new StringBuilder();
		
		Action action = thgen.getAction();
		if (action==null)
			return sb.toString();
		
		if (majors==null || majors.length<1)
			return sb.toString();
		
		// The dimension count must be 1 or 2. For example, zero or three dimension items make the
		// panel produce no output at all.
		if (dimensions==null || dimensions.length<1 || dimensions.length>2)
			return sb.toString();
		
		// The anchor is named "<idref>_graph" so that links can jump to this graph on the page.
		sb.append("<a name=\"").append(displaygraph.getIdref()).append("_graph\"></a>").append(CR);
		// グラフを表示/非表示制御
		if (displaygraph.getIdref()!=null && displaygraph.getIdref().length()>0) {
			// When idref is non-empty, the whole graph sits inside a th:block that renders only
			// when the model attribute's item array is not empty. The closing tag further down
			// uses the same condition, so opening and closing stay paired.
			sb.append("<th:block th:if=\"${!#arrays.isEmpty(").append(displaygraph.getIdref()).append(".item)}\">").append(CR);
		}
		
		// グラフ本体
		sb.append("<div class=\"chart_wrapper\" id=\"").append(displaygraph.getIdref()).append("_chart_wrapper\"");
		// グラフパラメータ情報
		sb.append(gGraphTypes());
		// The th:with variables from gGraphTypes are attached to the wrapper div, so the title
		// cell and the other children can refer to <idref>_title and the other derived names.
		sb.append(">").append(CR);
		sb.append("  ").append("<div id=\"").append(displaygraph.getIdref()).append("_chart_view\">").append(CR);
		sb.append("    ").append("<table>").append(CR);
		// The title text comes from the <idref>_title variable that gGraphTypes defines as a
		// message expression.
		sb.append("      ").append("<tr><td class=\"graph_title\"").append(" th:text=\"${").append(displaygraph.getIdref()).append("_title}\"");
		sb.append("></td></tr>").append(CR);
		sb.append("      ").append("<tr><td id=\"").append(displaygraph.getIdref()).append("_chart_container\" align=\"left\"></td></tr>").append(CR);
		sb.append("    ").append("</table>").append(CR);
		sb.append("    ").append("<div id=\"").append(displaygraph.getIdref()).append("_chart_legend\"></div>").append(CR);
		sb.append("  ").append("</div>").append(CR);
		
		// グラフの種類が未定義の場合、または認識できない場合、クラスター縦棒を選択する
		String graphtype = displaygraph.getType();
		if(!Arrays.asList(pattern).contains(graphtype)) {
			// A null or unknown type falls back to the clustered column type. For example, "3Dbar"
			// is not in pattern, so it also falls back. This value only decides which option the
			// switching select marks as selected; gGraphTypes writes the configured type
			// separately.
			graphtype = "clusteredColumn";
		}
		
		// グラフの切替操作UI
		gGraphController(sb, pattern, graphtype);
		sb.append(CR);
		// 2次元グラフ
		gGraphsFor1dim(sb, graphtype);
		
		// Closes the chart_wrapper div that was opened before the th:with attribute. The settings
		// form and the script therefore sit inside it.
		sb.append("</div>").append(CR);
		
		if (displaygraph.getIdref()!=null && displaygraph.getIdref().length()>0) {
			sb.append("</th:block>").append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * グラフ表示パラメータ
	 * @return th:with 属性の文字列
	 */
	private String gGraphTypes() {
		// Builds the body of a th:with attribute as comma-separated assignments, each named with
		// the idref prefix. For example, idref "sales", a blank type, width 400 and height 300
		// give sales_type=${#strings.isEmpty(param.sales_type) ? 'clusteredColumn' :
		// param.sales_type}, then sales_title, sales_width=400 and sales_height=300. This runs
		// once from process and again from gGraphInitValue, so the title resource is registered on
		// each call.
		StringBuilder sb = new StringBuilder();
		
		// The request parameter <idref>_type, when present and non-empty, overrides the configured
		// type at render time. Otherwise the configured type is used, or clusteredColumn if that
		// is blank.
		sb.append(displaygraph.getIdref()).append("_type=").append("${#strings.isEmpty(param.").append(displaygraph.getIdref()).append("_type)");
		sb.append(" ? '");
		if (StringUtils.isBlank(displaygraph.getType())) {
			sb.append("clusteredColumn");
		} else {
			sb.append(displaygraph.getType());
		}
		sb.append("' : ");
		sb.append("param.").append(displaygraph.getIdref()).append("_type}");
		
		String graph_title = displaygraph.getTitle();
		// The title resource key comes from checkUniqueRKey, given a candidate key built from the
		// idref. The title is stored under that returned key, and the template reads it back
		// through a #{...} message expression.
		String rkey = JFCAppResourceGenerator.checkUniqueRKey("__jfc_displaygraph." + displaygraph.getIdref() + "_title.1", graph_title);
		JFCAppResourceGenerator.put(rkey, graph_title);
		sb.append(", ").append(displaygraph.getIdref()).append("_title=").append("#{").append(rkey).append("}");
		
		// The horizontal and vertical axis titles are defined only when set. Each value is
		// inserted verbatim between single quotes as a string literal.
		if (displaygraph.getHtitle()!=null)
			sb.append(", ").append(displaygraph.getIdref()).append("_htitle=").append("'").append(displaygraph.getHtitle()).append("'");
		if (displaygraph.getVtitle()!=null)
			sb.append(", ").append(displaygraph.getIdref()).append("_vtitle=").append("'").append(displaygraph.getVtitle()).append("'");
		
		// Width and height are always defined, written as the raw values the schema getters
		// return.
		sb.append(", ").append(displaygraph.getIdref()).append("_width=").append(displaygraph.getWidth())
			.append(", ").append(displaygraph.getIdref()).append("_height=").append(displaygraph.getHeight());
		
		// オプションのパラメータ
		if (displaygraph.getPieFontSize()!=null) {
			// The pie label length is defined only together with the pie font size. If the font
			// size is null, <idref>_pie_label_length is not set even when a label length is
			// configured.
			sb.append(", ").append(displaygraph.getIdref()).append("_pie_font_size=").append(displaygraph.getPieFontSize())
				.append(", ").append(displaygraph.getIdref()).append("_pie_label_length=").append(displaygraph.getPieLabelLength());
		}
		if (displaygraph.getGraphFontSize()!=null) {
			sb.append(", ").append(displaygraph.getIdref()).append("_graph_font_size=");
			sb.append(displaygraph.getGraphFontSize());
		}
		
		// The prefix is inserted at index 0 after the body is complete. The result starts with a
		// space and can be appended directly inside an open tag.
		sb.insert(0, " th:with=\"");
		sb.append("\"");
		
		return sb.toString();
	}
	
	/**
	 * グラフの切り替え制御 UI の生成
	 * @param sb
	 * @param pattern 切替パターン
	 * @param graphtype グラフの種類
	 */
	protected void gGraphController(StringBuilder sb, String[] pattern, String graphtype) {
		// グラフ設定・コントロール領域
		sb.append("  ").append("<form id=\"").append(displaygraph.getIdref()).append("_graphSettingForm\" data-dojo-type=\"dijit/form/Form\" style=\"width: 50%; margin-top: 10px;\" novalidate>").append(CR);
		
		// The form carries the session id in hashed form, computed in the template by the
		// #jfc.md5Hash helper. The raw session id is not written into the page.
		sb.append("    ").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
		
		sb.append("    ").append("<div>").append(CR);

		// グラフの切り替え操作
		sb.append("    ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("    ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.graph}\"></div>").append(CR);
		sb.append("    ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		// The select id is "<idref>_type", which matches the request parameter name that
		// gGraphTypes checks.
		sb.append("    ").append("<select id=\"").append(displaygraph.getIdref()).append("_type\" data-dojo-type=\"wagby/Select\">").append(CR);
		for (String patname : pattern) {
			sb.append("      ").append("<option value=\"").append(patname).append("\"");
			if(patname.equals(graphtype)) {
				sb.append(" selected=\"selected\"");
			}
			// Each option's label is resolved from the key __jfc_common.graph.pattern.<name>. For
			// example, "pie" uses __jfc_common.graph.pattern.pie. Only the option equal to
			// graphtype gets selected="selected".
			sb.append(" th:text=\"#{__jfc_common.graph.pattern.").append(patname).append("}\"></option>").append(CR);
		}
		sb.append("    ").append("</select>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);

		// ディメンジョン・メジャーのスイッチボタン
		sb.append("    ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("    ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.switchDimensionMeasure}\"></div>").append(CR);
		sb.append("    ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		// Control ids follow the pattern <idref>_<role>, which keeps them distinct between graphs
		// that have different idrefs on the same page.
		sb.append("    ").append("<input type=\"checkbox\" id=\"").append(displaygraph.getIdref()).append("_reverseDimension\" class=\"plain\" data-dojo-type=\"dijit/form/CheckBox\" />").append(CR);
		sb.append("    ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		
		// ディメンジョンのソートボタン
		sb.append("    ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("    ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.sortDimension}\"></div>").append(CR);
		sb.append("    ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("    ").append("<input type=\"checkbox\" id=\"").append(displaygraph.getIdref()).append("_sortDimension\" class=\"plain\" data-dojo-type=\"dijit/form/CheckBox\" />").append(CR);
		sb.append("    ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		
		// グラフ詳細設定の開閉ボタン
		sb.append("    ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("    ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.graphDetail}\"></div>").append(CR);
		sb.append("    ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("    ").append("<span id=\"").append(displaygraph.getIdref()).append("_graphDetail_parent\"></span>").append(CR);
		// The empty <idref>_graphDetail_parent span sits beside the toggle button. The detail pane
		// itself is written right after this form section by gDetailSettings.
		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref()).append("_graphDetailButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" th:label=\"#{__jfc_common.graph.label.graphDetailButton}\"></button>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		
		sb.append("    ").append("</div>").append(CR);
		
		// グラフ詳細設定
		sb.append(gDetailSettings());
		
		// グラフの表示・非表示ボタン
		sb.append("    ").append("<button data-dojo-id=\"showChartButton\" id=\"").append(displaygraph.getIdref()).append("_showChartButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\"");
		String labelMessageKey = "__jfc_common.graph.label.showChartButton.checked";
		String checked = "true";
		// The label key and the checked flag are chosen together. When getShow() is true, the
		// button shows the "checked" label with checked="true"; when it is false, it shows the
		// "unchecked" label with checked="false".
		if (!displaygraph.getShow()) {
			labelMessageKey = "__jfc_common.graph.label.showChartButton.unchecked";
			checked = "false";
		}
		sb.append(" th:label=\"#{").append(labelMessageKey).append("}\"").append(" checked=\"").append(checked).append("\">");
		sb.append("    ").append("</button>").append(CR);
		
		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref()).append("_deleteSettingButton\" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" th:label=\"#{__jfc_common.graph.label.deleteSettingButton}\"></button>").append(CR);
		sb.append("    ").append("<button id=\"").append(displaygraph.getIdref()).append("_sendAllSettingButton\"");
		// The send-all button is rendered only when #jfc.ifLogon accepts the request with the
		// permission string "permclassname=jp.dravovio.jfc.JFCAppPermission,
		// permname=jfcgraphsetting, permactions=admin". That string is assembled here from fixed
		// pieces.
		sb.append(" th:if=\"${#jfc.ifLogon(#request, '").append("permclassname").append("=jp.dravovio.jfc.JFCAppPermission").append(", ").append("permname").append("=jfcgraphsetting").append(", ").append("permactions").append("=admin')}\"");
		sb.append(" class=\"plain\" data-dojo-type=\"dijit/form/ToggleButton\" th:label=\"#{__jfc_common.graph.label.sendAllSettingButton}\"></button>").append(CR);
		
		sb.append("  ").append("</form>").append(CR);
	}	

	/**
	 * 詳細のグラフ設定UI生成
	 */
	private String gDetailSettings() {
		
		// Returns the detail-settings markup as a string, which gGraphController appends. It is a
		// TitlePane that starts closed and holds the theme select, the width and height spinners,
		// a pie-only group, and a group for all other chart types.
		StringBuilder sb = new StringBuilder();
		
		sb.append("    ").append("<div data-dojo-type=\"wagby/TitlePane\" id=\"").append(displaygraph.getIdref()).append("_detail_setting\"");
		
		// The |...| literal substitution lets the message for the title be resolved inside the
		// data-dojo-props value, which would otherwise be written as plain text.
		sb.append(" th:attr=\"data-dojo-props=|title: '#{__jfc_common.graph.label.detailSettingTitle}', open: false|\">").append(CR);
		sb.append("      ").append("<div>").append(CR);
		
		// グラフのテーマ設定
		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.theme}\"></div>").append(CR);		
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<select id=\"").append(displaygraph.getIdref()).append("_theme\" data-dojo-type=\"dijit/form/Select\" style=\"width: 5em;\">").append(CR);
		// One option per theme entry. The value is the module path and the label is the message
		// for its key. The option equal to DefaultThemeModule is preselected.
		for (Map.Entry<String,String> e : GraphThemes.entrySet()) {
			sb.append("              ").append("<option value=\"").append(e.getKey()).append("\"");
			if (DefaultThemeModule.equals(e.getKey()))
				sb.append(" selected=\"selected\"");
			sb.append(" th:text=\"#{").append(e.getValue()).append("}\"></option>").append(CR);
		}
		sb.append("            ").append("</select>").append(CR);
		sb.append("          ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		
		// グラフの幅・高さ設定
		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.width}\"></div>").append(CR);
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<input type=\"text\" id=\"").append(displaygraph.getIdref()).append("_chart_width\"");
		sb.append(" class=\"plain\"");
		sb.append(" th:value=\"${").append(displaygraph.getIdref()).append("_width}\"");
		// The width spinner takes whole numbers from 100 to 9999, at most four characters long,
		// and starts from <idref>_width. The height spinner below uses the same limits.
		sb.append(" maxLength=\"4\" size=\"4\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:9999,min:100,pattern:'#####0'}\"/>");
		sb.append("          ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		
		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.height}\"></div>").append(CR);
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<input type=\"text\" id=\"").append(displaygraph.getIdref()).append("_chart_height\"");
		sb.append(" class=\"plain\"");
		sb.append(" th:value=\"${").append(displaygraph.getIdref()).append("_height}\"");
		sb.append(" maxLength=\"4\" size=\"4\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:9999,min:100,pattern:'#####0'}\"/>");
		sb.append("          ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		
		// This group holds only the pie settings: font size and label length. The following group
		// holds the font size used by non-pie charts.
		sb.append("        ").append("<div id=\"jshgraph_config_onlypie\">").append(CR);
		
		// 円グラフのフォントサイズ・ラベル長
		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.PieFontSize}\"></div>").append(CR);
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<input type=\"text\" id=\"").append(displaygraph.getIdref()).append("_pie_font_size\"");
		sb.append(" class=\"plain\"");
		sb.append(" th:value=\"${").append(displaygraph.getIdref()).append("_pie_font_size}\"");
		// The pie font size may be 1 to 99 and may be left blank, because required is false.
		sb.append(" maxLength=\"2\" size=\"2\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:99,min:1}\" required=\"false\" />");
		sb.append("          ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);
		
		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.PieLabelLength}\"></div>").append(CR);
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<input type=\"text\" id=\"").append(displaygraph.getIdref()).append("_pie_label_length\"");
		sb.append(" class=\"plain\"");
		sb.append(" th:value=\"${").append(displaygraph.getIdref()).append("_pie_label_length}\"");
		// The pie label length may be 1 to 999. Unlike the font-size fields, it has no
		// required="false".
		sb.append(" maxLength=\"3\" size=\"3\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:999,min:1}\"/>");
		sb.append("          ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);		
		
		sb.append("        ").append("</div>").append(CR);
		
		// The graph font size for non-pie charts has the same 1-to-99 range and optional entry as
		// the pie font size.
		sb.append("        ").append("<div id=\"jshgraph_config_withoutpie\">").append(CR);

		sb.append("        ").append("<div class=\"itemContainer\">").append(CR);
		sb.append("          ").append("<div class=\"clabel\" style=\"width: 50%;\" th:text=\"#{__jfc_common.graph.label.GraphFontSize}\"></div>").append(CR);
		sb.append("          ").append("<div class=\"cfield\" style=\"width: 50%;\">").append(CR);
		sb.append("            ").append("<input type=\"text\" id=\"").append(displaygraph.getIdref()).append("_graph_font_size\"");
		sb.append(" class=\"plain\"");
		sb.append(" th:value=\"${").append(displaygraph.getIdref()).append("_graph_font_size}\"");
		sb.append(" maxLength=\"2\" size=\"2\" data-dojo-type=\"dijit/form/NumberSpinner\" constraints=\"{max:99,min:1}\" required=\"false\" />");
		sb.append("        ").append("</div>").append(CR);
		sb.append("        ").append("</div>").append(CR);		
		sb.append("        ").append("</div>").append(CR);
		
		sb.append("      ").append("</div>").append(CR);
		sb.append("    ").append("</div>").append(CR);
		
		return sb.toString();
	}

	/**
	 * 2次元グラフ/棒グラフ/縦棒グラフ/折れ線グラフ/散布図/面グラフ
	 * @param sb
	 * @param graphtype
	 */
	protected void gGraphsFor1dim(StringBuilder sb, String graphtype) {
		// The graph initial-value script is written first. Then the CDATA section and script
		// element that gGraphInitValue opened are closed.
		gGraphInitValue(sb);
		sb.append("  ").append("/*]]>*/").append(CR);
		sb.append("  ").append("</script>").append(CR);
	}
	
	/**
	 * 3次元グラフ
	 * @param sb
	 */
	protected void gGraphsFor2dim(StringBuilder sb) {
		// The 3D branch currently produces only the 3D bar chart script.
		gCreate3DBarGraph(sb);
	}
	
	/**
	 * For each pattern, emits a JSTL c:choose block. The type that matches param.type is shown as
	 * plain message text, and every other type becomes a link to url?type=<name>#graph. For
	 * example, with patterns pie and line and param.type "pie", pie shows as text and line as a
	 * link.
	 */
	protected void gCreateGraphAnchor(String url, StringBuilder sb, String[] pattern) {
		for (int i=0; i<pattern.length; i++) {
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
			// The separator message goes only between entries, never after the last one. For
			// example, three patterns get separators after the first and second.
			if(i < pattern.length-1) {
				sb.append("<fmt:message key=\"__jfc_common.graph.pattern.separator\"/>");
				sb.append(CR);
			}
		}
	}

	/**
	 * Emits the shared script include and a CDATA-wrapped inline script defining the globals
	 * messageResource, TypeDisplayedValue and graphTypeOptions. The initialisation script from
	 * g2DGraphInit passes the first two to JshGraph. The include's query string carries the
	 * application's __jfc_releaseTimestamp attribute.
	 */
	public String gGraphResource() {
		StringBuilder sb = new StringBuilder();
		
		// 共通
		sb.append("<script type=\"text/javascript\" th:src=\"|system/jshgraph.js?${application.__jfc_releaseTimestamp}|\" charset=\"UTF-8\"></script>").append(CR);
		sb.append("<script type=\"text/javascript\" th:inline=\"javascript\">").append(CR);
		sb.append("/*<![CDATA[*/").append(CR);
		sb.append("  ").append("var messageResource = {").append(CR);
		// In javascript inline mode, each [[#{...}]] is written as a JavaScript value holding the
		// resolved message text. Every entry but the last ends with a comma, so the object literal
		// stays valid.
		sb.append("    ").append("graphLabelErrorMessage: [[#{__jfc_common.graph.label.error}]],").append(CR);
		
		sb.append("    ").append("illegalFontSizeMessage: [[#{__jfc_common.graph.label.IllegalFontSizeMessage}]],").append(CR);
		sb.append("    ").append("illegalLabelLengthMessage: [[#{__jfc_common.graph.label.IllegalLabelLengthMessage}]],").append(CR);
		sb.append("    ").append("showChartButtonCheckedLabel: [[#{__jfc_common.graph.label.showChartButton.checked}]],").append(CR);
		sb.append("    ").append("showChartButtonUnCheckedLabel: [[#{__jfc_common.graph.label.showChartButton.unchecked}]],").append(CR);
		sb.append("    ").append("plotDialogTitleLabel: ");
		sb.append(" [[#{__jfc_common.graph.label.plotDialogTitle}]],").append(CR);
		sb.append("    ").append("plotDialogDisplayMeasureSeries1Label: ");
		sb.append("[[#{__jfc_common.graph.label.plotDialogDisplayMeasureSeries1}]],").append(CR);
		sb.append("    ").append("plotDialogDisplayMeasureSeries2Label: ");
		sb.append("[[#{__jfc_common.graph.label.plotDialogDisplayMeasureSeries2}]],").append(CR);
		sb.append("    ").append("plotDialogDisplayMeasureNoneLabel: ");
		sb.append(" [[#{__jfc_common.graph.label.plotDialogDisplayMeasureNone}]],").append(CR);
		sb.append("    ").append("plotDialogOkLabel: [[#{__jfc_common.graph.label.ok}]],").append(CR);
		sb.append("    ").append("plotDialogCancelLabel: [[#{__jfc_common.graph.label.cancel}]],").append(CR);
		sb.append("    ").append("plotDialogResetLabel: [[#{__jfc_common.graph.label.reset}]],").append(CR);
		sb.append("    ").append("deleteSettingConfirmLabel: [[#{__jfc_common.graph.label.deleteSettingConfirm}]],").append(CR);
		sb.append("    ").append("sendAllSettingOverLabel: [[#{__jfc_common.graph.label.sendAllSettingOverLabel}]],").append(CR);
		sb.append("    ").append("sendAllSettingSaveLabel: [[#{__jfc_common.graph.label.sendAllSettingSaveLabel}]]").append(CR);
		sb.append("  ").append("};").append(CR);
		sb.append(CR);
		
		// The same fourteen names, in the same order, as the pattern field, but held as a separate
		// array. Editing one list does not change the other.
		String[] sa = new String[]{
			//2次元グラフ
			"column","clusteredColumn","stackedColumn","bar","clusteredBar","stackedBar",
			"pie","piev","line","mline","stackedLine","scatter","area","stackedArea",
		};
		sb.append("  ").append("var TypeDisplayedValue = {").append(CR);
		String s;
		for (int i=0; i<sa.length; i++) {
			s = sa[i];
			// Builds an object that maps each type name to its message label. For example, the pie
			// entry becomes pie: followed by the label resolved from
			// __jfc_common.graph.pattern.pie. A comma follows every entry except the last.
			sb.append("    ").append(s).append(": [[#{__jfc_common.graph.pattern.").append(s).append("}]]");
			if (i<sa.length-1) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("  ").append("};").append(CR);
		
		// Assigned without var, so in non-strict browser JavaScript this creates or overwrites a
		// global variable. Each element is a {value, label} pair, in the same order as
		// TypeDisplayedValue.
		sb.append("  ").append("graphTypeOptions = [").append(CR);
		for (int i=0; i<sa.length; i++) {
			s = sa[i];
			sb.append("    ").append("{ value:\"").append(s).append("\", label: [[#{__jfc_common.graph.pattern.").append(s).append("}]] }");
			if (i<sa.length-1) {
				sb.append(",");
			}
			sb.append(CR);
		}
		sb.append("  ").append("];").append(CR);
		
		sb.append("/*]]>*/").append(CR);
		sb.append("</script>").append(CR);		
		return sb.toString();
	}
	
	
	protected void gGraphInitValue(StringBuilder sb) {
		// This view is looked up with the graph's idref as well as the action. It can therefore
		// differ from the view the constructor used for majors and dimensions.
		View initialView = AppSchemaUtil.getView(thgen.getAction(), displaygraph.getIdref());
		Map<String,Item[]> map = getViewItems(initialView);
		
		Item[] mes = map==null ? null : map.get("major");
		Item[] dim = map==null ? null : map.get("dimension");
		// ArrayUtils.isEmpty is true for both null and zero-length arrays, so a missing view,
		// missing items, or a missing measure or dimension all end here with nothing written.
		if (ArrayUtils.isEmpty(mes)||ArrayUtils.isEmpty(dim)) {
			return;
		}
		
		// The script tag gets its own th:with from gGraphTypes, which makes <idref>_type, _width,
		// _height and the font-size variables available to its inline expressions.
		sb.append("  ").append("<script type=\"text/javascript\" th:inline=\"javascript\"").append(gGraphTypes()).append(">").append(CR);
		sb.append("/*<![CDATA[*/").append(CR);
		// The setup runs inside Dojo's ready callback. The two closing "});" lines at the end of
		// this method close the ready callback and the require callback, in that order.
		sb.append("    ").append("require([\"dojo/ready\"], function(ready) {").append(CR);
		sb.append("    ").append("ready(function(){").append(CR);
		sb.append("      ").append("var ").append(displaygraph.getIdref()).append("_initialValue = {").append(CR);
		
		sb.append("        ").append("screenid: [[${__jfc_screen_id");
		if (graphid>=2) {
			sb.append("_").append(graphid);
		}
		// For example, graphid 1 writes __jfc_screen_id, and graphid 2 writes __jfc_screen_id_2.
		sb.append("}]],").append(CR);
		
		sb.append("        ").append("userid: [[${#session.getAttribute('__jfc_user').username}]],").append(CR);

		sb.append("        ").append("type: [[${").append(displaygraph.getIdref()).append("_type}]],").append(CR);
		sb.append("        ").append("width: [[${").append(displaygraph.getIdref()).append("_width}]],").append(CR);
		sb.append("        ").append("height: [[${").append(displaygraph.getIdref()).append("_height}]],").append(CR);
		sb.append("        ").append("theme: \"").append(DefaultThemeModule).append("\",").append(CR);
		// Because DefaultThemeModule is always a GraphThemes key, this lookup always yields a
		// message key. For example, the orange theme gives
		// __jfc_common.graph.theme.name.pk_orange.
		sb.append("        ").append("themename: [[#{").append(GraphThemes.get(DefaultThemeModule)).append("}]],").append(CR);
		// font size
		String pieFontSizeKey = displaygraph.getIdref() + "_pie_font_size";
		String graphFontSizeKey = displaygraph.getIdref() + "_graph_font_size";
		// A font size greater than zero is used as it is; anything else becomes 10. For example,
		// 14 stays 14 and 0 becomes 10. The graph font size below follows the same rule.
		sb.append("        ").append("pieFontSize: [[${").append(pieFontSizeKey).append(" gt 0 ? ").append(pieFontSizeKey).append(" : 10}]],").append(CR);
		sb.append("        ").append("pieLabelLength: [[${").append(displaygraph.getIdref()).append("_pie_label_length}]],").append(CR);
		sb.append("        ").append("graphFontSize: [[${").append(graphFontSizeKey).append(" gt 0 ? ").append(graphFontSizeKey).append(" : 10}]],").append(CR);
		
		// The model value <idref>_json is written as a JavaScript string. It is passed through
		// decodeHtml and then parsed with dojo.fromJson to give the data object.
		sb.append("        ").append("datas:dojo.fromJson(decodeHtml([[${").append(displaygraph.getIdref()).append("_json}]])),").append(CR);
		
		// Only the first dimension's name is passed. Index 0 exists because the empty check above
		// returned when dim was empty.
		sb.append("        ").append("dimensionItemName: \"").append(SourceGenerator.convertELProperty(dim[0].getContent())).append("\",").append(CR);

		// The first measure is written without a leading comma and each later one with ", ". For
		// example, two measures give ["<first>", "<second>"], where each name is convertELProperty
		// applied to the item content.
		sb.append("        ").append("measureItemNames: [\"").append(SourceGenerator.convertELProperty(mes[0].getContent())).append("\"");
		for (int i=1; i<mes.length; i++) {
			sb.append(", \"").append(SourceGenerator.convertELProperty(mes[i].getContent())).append("\"");
		}
		sb.append("],").append(CR);
		// The last property has no trailing comma, which keeps the object literal valid.
		sb.append("        ").append("chartNamePrefix: \"").append(displaygraph.getIdref()).append("_\"").append(CR);
		
		sb.append("      ").append("};").append(CR);
		sb.append(CR);

		g2DGraphInit(sb);
		
		sb.append("    ").append("});").append(CR);
		sb.append("    ").append("});").append(CR);
	}
	
	/**
	 * JshGraphの初期化
	 * @param sb
	 */
	protected void g2DGraphInit(StringBuilder sb) {
		// Creates <idref>_jshGraph from the initial-value object and the globals
		// TypeDisplayedValue and messageResource that gGraphResource defines. Those globals must
		// already exist when the ready callback runs. It then calls getSettingJson on the new
		// object.
		sb.append("      ").append("var ").append(displaygraph.getIdref()).append("_jshGraph = new JshGraph(").append(displaygraph.getIdref());
		sb.append("_initialValue, TypeDisplayedValue, messageResource);").append(CR);
		sb.append("      ").append(displaygraph.getIdref()).append("_jshGraph.getSettingJson();").append(CR);
	}
	
	/**
	 * 縦棒/横棒グラフ等共通のメジャーデータの初期化
	 * @param sb
	 */
	protected void gCountMajor(StringBuilder sb) {
		// Emits JavaScript that counts value columns from the first data row. Each array-valued
		// measure adds its length and each scalar measure adds 1. For example, a 3-element array
		// plus one scalar gives maj_count = 4. Every row is assumed to have that same shape, and
		// this must be emitted before gSetXLabels and gSetMultiSeries, which use maj_count.
		sb.append("        ");
		sb.append("var maj_count = 0;");
		sb.append(CR);
		for (int i=0; i<majors.length; i++) {
			sb.append("        ");
			sb.append("if (datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent()) + " instanceof Array) {");
			sb.append(CR);
			sb.append("          ");
			sb.append("maj_count += datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent()) + ".length;");
			sb.append(CR);
			sb.append("        ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("          ");
			sb.append("maj_count++;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
	}

	/**
	 * 縦棒/横棒グラフ等共通のx軸ラベルの設定
	 * @param sb
	 */
	protected void gSetXLabels(StringBuilder sb) {
		// Emits one x-axis label per value column, numbered from 1. Continuing the example, the
		// array's three entries get values 1 to 3 with their own label texts, and the scalar
		// measure gets value 4 with its label. The counter l runs in the same order that
		// gSetMultiSeries fills k.
		sb.append("        ");
		sb.append("var xlabels = new Array(maj_count);");
		sb.append(CR);
		sb.append("        ");
		sb.append("var l = 0;");
		sb.append(CR);
		for (int i=0; i<majors.length; i++) {
			sb.append("        ");
			sb.append("if (datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent()) + " instanceof Array) {");
			sb.append(CR);
			sb.append("          ");
			sb.append("for (j=0; j<datas.item[0]." + StringUtil.convertELProperty(majors[i].getContent()) + ".length; j++) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("xlabels[l] = {value:l+1, text:datas.item[0].");
			sb.append(StringUtil.convertELProperty(majors[i].getContent())).append("[j].label};");
			sb.append(CR);
			sb.append("            ");
			sb.append("l++;");
			sb.append(CR);
			sb.append("          ");
			sb.append("}");
			sb.append(CR);
			sb.append("        ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("          ");
			sb.append("xlabels[l] = {value:l+1, text:datas.item[0].");
			sb.append(StringUtil.convertELProperty(majors[i].getContent())).append(".label};");
			sb.append(CR);
			sb.append("          ");
			sb.append("l++;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}
	}

	/**
	 * 縦棒/横棒グラフ等共通の複数系列名とデータの初期化
	 * @param sb
	 */
	protected void gSetMultiSeries(StringBuilder sb) {
		// Emits one series per data row. Each series is named after the row's first dimension
		// value, and its values are the row's measures converted with Number, flattened in xlabels
		// order. For example, two rows with four value columns each give two series of four
		// numbers.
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
		// When the first dimension entry has an id, its label is used as the series name;
		// otherwise its raw content is.
		sb.append("if (datas.item[i]." + StringUtil.convertELProperty(dimensions[0].getContent()) + "[0].id != undefined) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("sname[i] = datas.item[i]." + StringUtil.convertELProperty(dimensions[0].getContent()) + "[0].label;");
		sb.append(CR);
		sb.append("          ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("            ");
		sb.append("sname[i] = datas.item[i]." + StringUtil.convertELProperty(dimensions[0].getContent()) + "[0].content;");
		sb.append(CR);
		sb.append("          ");
		sb.append("}");
		sb.append(CR);
		for (int i=0; i<majors.length; i++) {
			sb.append("          ");
			sb.append("if (datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent()) + " instanceof Array) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("for (j=0; j<datas.item[i]." + StringUtil.convertELProperty(majors[i].getContent()) + ".length; j++) {");
			sb.append(CR);
			sb.append("              ");
			sb.append("sdatas[i][k] = Number(datas.item[i].");
			sb.append(StringUtil.convertELProperty(majors[i].getContent())).append("[j].content);");
			sb.append(CR);
			sb.append("              ");
			sb.append("k++;");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("          ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("            ");
			sb.append("sdatas[i][k] = Number(datas.item[i].");
			sb.append(StringUtil.convertELProperty(majors[i].getContent())).append(".content);");
			sb.append(CR);
			sb.append("            ");
			sb.append("k++;");
			sb.append(CR);
			sb.append("          ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// Series are added only after every row's name and values are built, in row order, so the
		// legend follows the data order.
		sb.append("        ");
		sb.append("for (i=0; i<datas.item.length; i++) {");
		sb.append(CR);
		sb.append("          ");
		sb.append("chart.addSeries(sname[i], sdatas[i]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * xaxisの作成
	 * @param sb
	 */
	protected void gSetXaxis(StringBuilder sb, String params) {
		// The params string is a JavaScript object literal inserted verbatim. It is passed through
		// the page function add_graph_defaultplot and then registered as axis "x" on the chart
		// variable, which must already exist in the script. gSetYaxis and gSetDefaultplot follow
		// the same three steps for the y axis and the default plot.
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

	/**
	 * yaxisの作成
	 * @param sb
	 */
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

	/**
	 * defaultplotの作成
	 * @param sb
	 */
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

	//---------- JavaScript output

	/**
	 * 縦棒グラフの作成
	 * @param sb
	 */
	protected void gCreateColumnGraph(StringBuilder sb) {
		// The steps are: count columns, build labels, add a categorical x axis, add a numeric y
		// axis that includes zero, add a Columns plot with gap 5, add horizontal grid lines, then
		// add the series. The counts and labels must come first, because the axis and series code
		// uses maj_count and xlabels.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"Columns\", gap: 5}");
		
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);		
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * クラスター縦棒グラフの作成
	 * @param sb
	 */
	protected void gCreateClusteredColumnGraph(StringBuilder sb) {
		// Same layout as the column chart, but the default plot type is ClusteredColumns.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"ClusteredColumns\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * 積み上げ縦棒グラフの作成
	 * @param sb
	 */
	protected void gCreateStackedColumnGraph(StringBuilder sb) {
		// Same layout as the column chart, but the plot type is StackedColumns, so the row series
		// stack in each column.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"StackedColumns\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * 横棒グラフの作成
	 * @param sb
	 */	
	protected void gCreateBarGraph(StringBuilder sb) {
		// The axes are swapped compared with the column charts: the labelled categories go on the
		// vertical y axis and the numeric scale on x. The grid draws vertical major lines to
		// match.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetDefaultplot(sb, "{type: \"Bars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * クラスター横棒グラフの作成
	 * @param sb
	 */	
	protected void gCreateClusteredBarGraph(StringBuilder sb) {
		// Same swapped-axis layout as the bar chart, with the plot type ClusteredBars.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetDefaultplot(sb, "{type: \"ClusteredBars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}
	
	/**
	 * 積み上げ横棒グラフの作成
	 * @param sb
	 */		
	protected void gCreateStackedBarGraph(StringBuilder sb) {
		// Same swapped-axis layout as the bar chart, with the plot type StackedBars.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetDefaultplot(sb, "{type: \"StackedBars\", gap: 5}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", vMajorLines: true, hMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);		
	}

	/**
	 * 円グラフの作成
	 * @param sb
	 * @param is_sum_horizontal
	 */
	protected void gCreatePieGraph(StringBuilder sb, boolean is_sum_horizontal) {
		// Builds one pie series from the first measure only. is_sum_horizontal chooses between one
		// slice per data row and per-position totals taken across rows. The pie plot comes from
		// get_pie_defaultplot, and sname and sdatas must be filled before addSeries.
		sb.append("        ");
		sb.append("var sname;");
		sb.append(CR);
		if (is_sum_horizontal)
			gCreatePieGraph_makesdatasSumHorizontal(sb,"        ");
		else
			gCreatePieGraph_makesdatasSumVertical(sb,"        ");
		
		sb.append("        ");
		sb.append("chart.addPlot(\"default\", get_pie_defaultplot());");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("chart.addSeries(sname, sdatas);");
		sb.append(CR);		
	}

	private void gCreatePieGraph_makesdatasSumHorizontal(StringBuilder sb, String tab) {
		String varmajor;
		String vardim;
		
		// Gives one slice per row, valued at the sum of that row's first-measure entries. For
		// example, rows [3,4] and [5,6] give slices 7 and 11. parseInt drops fractions, so "2.5"
		// counts as 2. The series name is the label of the first entry in the first row.
		varmajor = StringUtil.convertELProperty(majors[0].getContent());
		vardim = StringUtil.convertELProperty(dimensions[0].getContent());
		sb.append(tab);
		sb.append("var sumarray = new Array(datas.item.length);");
		sb.append(CR);
		sb.append(tab);
		sb.append("if (datas.item[0]." + varmajor + " instanceof Array) {");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sname = datas.item[0]." + varmajor + "[0].label;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("for (i=0; i<sumarray.length; i++) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("sumarray[i] = 0;");
		sb.append(CR);
		sb.append(tab+"    ");
		// The inner loop length is taken from the first row and applied to every row, so every row
		// must have at least that many entries.
		sb.append("for (j=0; j<datas.item[0]." + varmajor + ".length; j++) {");
		sb.append(CR);
		sb.append(tab+"      ");
		sb.append("sumarray[i] += parseInt(datas.item[i]." + varmajor + "[j].content);");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab);
		sb.append("} else {");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sname = datas.item[0]." + varmajor + ".label;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("for (i=0; i<sumarray.length; i++) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("sumarray[i] = parseInt(datas.item[i]." + varmajor + ".content);");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);
		sb.append(tab);
		sb.append("var sdatas = new Array(datas.item.length);");
		sb.append(CR);
		sb.append(tab);
		sb.append("for (i=0; i<sdatas.length; i++) {");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("var txt;");
		sb.append(CR);
		sb.append(tab+"  ");
		// The slice text is the dimension's label when its first entry has an id, and its content
		// otherwise.
		sb.append("if (datas.item[i]." + vardim + "[0].id != undefined) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("txt = datas.item[i]." + vardim + "[0].label;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("} else {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("txt = datas.item[i]." + vardim + "[0].content;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		// ラベルの長さ制限
		sb.append(tab+"  ");
		// Texts longer than PieLabelLength are cut and "..." is added. For example, with a length
		// of 5, "Northern" becomes "North...".
		sb.append("if (txt.length > PieLabelLength) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("txt = txt.substring(0, PieLabelLength)+\"...\";");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sdatas[i] = {y:Number(sumarray[i])");
		sb.append(", text:txt};");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);
	}
	
	private void gCreatePieGraph_makesdatasSumVertical(StringBuilder sb, String tab) {
		String varmajor;
		
		// In the array case, gives one slice per measure position, summed down all rows. For
		// example, rows [3,4] and [5,6] give 8 and 10. In the scalar case, it gives a single slice
		// holding the total of all rows.
		varmajor = StringUtil.convertELProperty(majors[0].getContent());
		sb.append(tab);
		sb.append("var sdatas;");
		sb.append(CR);		
		sb.append(tab);	
		sb.append("if (datas.item[0]." + StringUtil.convertELProperty(majors[0].getContent()) + " instanceof Array) {");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sname = datas.item[0]." + StringUtil.convertELProperty(majors[0].getContent()) + "[0].label;");
		sb.append(CR);
		sb.append(tab+"  ");		
		sb.append("var sumarray = new Array(datas.item[0]." + varmajor + ".length);");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("for (i=0; i<sumarray.length; i++) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("sumarray[i] = 0;");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("for (j=0; j<datas.item.length; j++) {");
		sb.append(CR);
		sb.append(tab+"      ");
		sb.append("sumarray[i] += parseInt(datas.item[j]." + varmajor + "[i].content);");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("}");
		sb.append(CR);		
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sdatas = new Array(datas.item[0]." + varmajor + ".length);");
		sb.append(CR);		
		sb.append(tab+"  ");
		sb.append("for (i=0; i<sdatas.length; i++) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("var txt;");
		sb.append(CR);
		sb.append(tab+"    ");
		// A position whose first-row entry has an id shows that entry's label. Otherwise the slice
		// shows its own sum as text.
		sb.append("if (datas.item[0]." + varmajor + "[i].id != undefined) {");
		sb.append(CR);
		sb.append(tab+"      ");
		sb.append("txt = datas.item[0]." + varmajor + "[i].label;");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("} else {");
		sb.append(CR);
		sb.append(tab+"      ");
		sb.append("txt = sumarray[i].toString();");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("}");
		sb.append(CR);
		// ラベルの長さ制限
		sb.append(tab+"    ");
		sb.append("if (txt.length > PieLabelLength) {");
		sb.append(CR);
		sb.append(tab+"      ");
		sb.append("txt = txt.substring(0, PieLabelLength)+\"...\";");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("sdatas[i] = {y:Number(sumarray[i])");
		sb.append(", text:txt};");
		sb.append(CR);	
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab);
		sb.append("} else {");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sname = datas.item[0]." + varmajor + ".label;");
		sb.append(CR);
		sb.append(tab+"  ");
		// Scalar measures: every row's value is summed into one total, which makes a single-slice
		// pie. For example, 3 and 5 give one slice worth 8.
		sb.append("var sum = 0;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("for (i=0; i<datas.item.length; i++) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("sum += parseInt(datas.item[i]." + varmajor + ".content);");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sdatas = new Array(1);");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("var txt;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("if (datas.item[0]." + varmajor + ".id != undefined) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("txt = datas.item[0]." + varmajor + ".label;");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("} else {");
		sb.append(CR);
		sb.append(tab+"    ");
		// Without an id, the text is the total itself, so 8 shows as "8" before the length limit
		// is applied.
		sb.append("txt = sum.toString();");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		// ラベルの長さ制限
		sb.append(tab+"  ");
		sb.append("if (txt.length > PieLabelLength) {");
		sb.append(CR);
		sb.append(tab+"    ");
		sb.append("txt = txt.substring(0, PieLabelLength)+\"...\";");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("}");
		sb.append(CR);
		sb.append(tab+"  ");
		sb.append("sdatas[0] = {y:Number(sum)");
		sb.append(", text:txt};");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);		
	}

	/**
	 * 折れ線グラフの作成
	 * @param sb
	 */
	protected void gCreateLineGraph(StringBuilder sb) {
		// Column-style axes and grid, with the default plot type Lines.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"Lines\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * マーキング有り折れ線グラフの作成
	 * @param sb
	 */
	protected void gCreateMlineGraph(StringBuilder sb) {
		// The Markers plot type draws lines with a marker at each data point.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"Markers\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * 積み上げ折れ線グラフの作成
	 * @param sb
	 */
	protected void gCreateStackedLineGraph(StringBuilder sb) {
		// The StackedLines plot type adds each row's series on top of the rows before it.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"StackedLines\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * 点プロットのみの散布図の作成
	 * @param sb
	 */
	protected void gCreateScatterGraph(StringBuilder sb) {
		// The Scatter plot type draws points without connecting lines, on the same label axis and
		// grid.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"Scatter\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}
	
	/**
	 * 面グラフの作成
	 * @param sb
	 */
	protected void gCreateAreaGraph(StringBuilder sb) {
		// The Areas plot type fills the region beneath each series line.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"Areas\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}
	
	/**
	 * 積み上げ面グラフの作成
	 * @param sb
	 */
	protected void gCreateStackedAreaGraph(StringBuilder sb) {
		// The StackedAreas plot type stacks the filled areas of successive row series.
		gCountMajor(sb);
		sb.append(CR);
		gSetXLabels(sb);
		sb.append(CR);
		gSetXaxis(sb, "{fixLower:\"minor\", fixUpper:\"minor\", labels:xlabels, minorTicks:false}");
		gSetYaxis(sb, "{vertical:true, fixLower:\"major\", fixUpper:\"major\", includeZero:true, natural:true}");
		gSetDefaultplot(sb, "{type: \"StackedAreas\"}");
		sb.append("        ");
		sb.append("chart.addPlot(\"back_grid\", {type: \"Grid\", hMajorLines: true, vMajorLines: false});");
		sb.append(CR);
		sb.append(CR);
		gSetMultiSeries(sb);
		sb.append(CR);
	}

	/**
	 * 3次元横棒グラフ
	 * @param sb
	 */
	protected void gCreate3DBarGraph(StringBuilder sb) {
		// The output is assembled in a required order: gCommon3DGraphFirst opens the script and
		// the makeObjects function, gSetCommon3DGraph creates the chart, the plot and data section
		// is added, and gCommon3DGraphLast renders and closes everything. The width and height
		// placeholders are left as ${...} expressions in the output.
		gCommon3DGraphFirst(sb);

		gSetCommon3DGraph(sb);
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

		gCommon3DGraphLast(sb);
	}

	/**
	 * 3次元グラフの共通部分
	 * @param sb
	 */
	protected void gCommon3DGraphFirst(StringBuilder sb) {
		// Opens a plain script element that does not use th:inline. It loads Chart3D, parses datas
		// from the <idref>_json value written by a JSTL c:out, and starts the makeObjects function
		// with the alias m. That function is left open for gCommon3DGraphLast to close.
		sb.append("    ");
		sb.append("<script type=\"text/javascript\">");
		sb.append(CR);
		sb.append("      ");
		sb.append("dojo.require(\"dojox.charting.Chart3D\");");
		sb.append(CR);
		sb.append("      ");
		sb.append(CR);
		sb.append("      ");
		sb.append("var datas = JSON.parse(decodeHtml('<c:out value=\"${").append(displaygraph.getIdref()).append("_json}\"/>'));");
		sb.append(CR);
		sb.append("      ");
		sb.append("makeObjects = function(){");
		sb.append(CR);
		sb.append("        ");
		sb.append("var m = dojox.gfx3d.matrix;");
		sb.append(CR);
	}

	protected void gSetCommon3DGraph(StringBuilder sb) {
		sb.append("        ");
		// Creates a Chart3D on the element with id "chart", with one white light, white ambient
		// and specular colour, and camera rotate, scale and translate transforms. It uses m, so it
		// must come after gCommon3DGraphFirst.
		sb.append("var chart = new dojox.charting.Chart3D(\"chart\",");
		sb.append(CR);
		sb.append("          ");
		sb.append("{");
		sb.append(CR);
		sb.append("            ");
		sb.append("lights:[{direction:{x:5, y:5, z:-5}, color:\"white\"}],");
		sb.append(CR);
		sb.append("            ");
		sb.append("ambient:{color:\"white\", intensity:2},");
		sb.append(CR);
		sb.append("            ");
		sb.append("specular:\"white\"");
		sb.append(CR);
		sb.append("          ");
		sb.append("},");
		sb.append(CR);
		sb.append("          ");
		sb.append("[m.cameraRotateXg(10), m.cameraRotateYg(-10), m.scale(0.8), m.cameraTranslate(-50, -50, -120)]");
		sb.append(CR);
		sb.append("        ");
		sb.append(");");
		sb.append(CR);
	}

	protected void gCommon3DGraphLast(StringBuilder sb) {
		// Renders the chart, closes makeObjects, registers it with dojo.addOnLoad so that it runs
		// once the page has loaded, and ends the script element opened by gCommon3DGraphFirst.
		sb.append("        ");
		sb.append("chart.generate().render();");
		sb.append(CR);
		sb.append("      ");		
		sb.append("};");
		sb.append(CR);
		sb.append("      ");		
		sb.append("dojo.addOnLoad(makeObjects);");
		sb.append(CR);
		sb.append("</script>");
		sb.append(CR);
	}	

}
