/*
 * Renders a p:displaycalendar panel as calendar markup, but only for the modern type. process
 * looks up the model bound to the action's idref and picks one of two views. The mobile view is a
 * single custom tag inside a dojox mobile View. The desktop view is a BorderContainer with a left
 * pane for conditions and a mini calendar and a center calendar pane, followed by a script merged
 * from a Velocity template.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * p:displaycalendar 用を生成するクラスの基底クラス。
 */
public class ThPanelContent_displaycalendar extends ThPanelContentBase {
	protected Logger logger = LogManager.getLogger(ThPanelContent_displaycalendar.class.getName());

	/** p:displaycalendar オブジェクト。 */
	private Displaycalendar displaycalendar;

	/**
	 * コンストラクタ。
	 * 
	 * @param ipc p:displaycalendar
	 * @param thgen JSP ファイル生成元
	 * @param pcontent 親から渡された StringBuilder
	 */
	public ThPanelContent_displaycalendar(final IPanelChoice ipc, final ThGenerator thgen, final StringBuilder pcontent) {
		super(thgen, pcontent);
		// The cast requires a Displaycalendar; any other IPanelChoice raises ClassCastException.
		this.displaycalendar = (Displaycalendar)ipc;
	}

	/**
	 * 何もしない。
	 */
	protected void setUseBeanTagIntoPcontent(final String idref) {
	}
	public String process(final String basetab) {
		// Any type other than modern, including null, produces no markup.
		if(!"modern".equals(displaycalendar.getType())) {
			return "";
		}
		
		// smodel is dereferenced by both builders, so the action's idref must resolve to a model.
		Model smodel = AppSchemaUtil.getModel(thgen.getProject(), thgen.getAction().getIdref());
		if(this.thgen.isMobile()) {
			return createMobileCalendarViewPanel(smodel);
		} else {
			return createCalendarViewPanel(smodel);
		}
	}
	
	private String createMobileCalendarViewPanel(final Model smodel) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div id=\"showList\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">").append(CR);
		// The scriptlet try/catch prints any exception from the tag instead of ending the page;
		// the hours come straight from the element, without the 8 and 24 defaults used by the
		// desktop script.
		sb.append("<% try { %><tags:calendarview_includecontent_mobile");
		sb.append(" modelId=\"" + smodel.getId() + "\"");
		sb.append(" jfcCalendarColumnViewMinHours=\"" + displaycalendar.getMinHours() + "\"");
		sb.append(" jfcCalendarColumnViewMaxHours=\"" + displaycalendar.getMaxHours() + "\"");
		sb.append("/><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
		sb.append("</div>").append(CR);
		return sb.toString();
	}
	
	private String createCalendarViewPanel(final Model smodel) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div data-dojo-type=\"dijit/layout/BorderContainer\" data-dojo-props=\"gutters:true, liveSplitters:true\" id=\"calendarViewBorderContainer\" style=\"height: 600px;\">").append(CR);
		sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"region:'leading', splitter: true\" style=\"width: 220px;\" id=\"calendarViewLeftContainer\">").append(CR);
		
		// 条件タブ領域
		sb.append("<div id=\"calendarConditionTabArea\" style=\"margin-bottom: 30px;\">").append(CR);
		sb.append("<div id=\"calendarConditionTabContainerReplacePoint\"></div>").append(CR);
		sb.append("</div>").append(CR);
		
		// 小カレンダー表示領域
		sb.append("<div id=\"jfcCalendarViewMiniCalendar\"></div>").append(CR);
		sb.append("</div>").append(CR); // Left ContentPane End
		
		// カレンダーコンテンツ領域
		sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"region:'center'\" id=\"calendarViewCenterContainer\">").append(CR);
		sb.append("<div id=\"jfcModernCalendar\"></div>").append(CR);
		sb.append("</div>").append(CR); // Center ContentPane End
		
		sb.append("</div>").append(CR); // BorderContainer End
		// The script is appended only after the whole BorderContainer markup is closed.
		sb.append(gCalendarviewContent(smodel));
		
		return sb.toString();
	}
	
	protected String gCalendarviewContent(final Model smodel) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("modelId", smodel.getId());
		m.put("jfcCalendarMinHours", getMinHours());
		m.put("jfcCalendarMaxHours", getMaxHours());
		// This is a Thymeleaf inline expression passed through as text, so the session's first day
		// of the week is read when the page renders, not at generation time.
		m.put("jfcCalendarFirstDayOfWeek", "[[${#session.getAttribute('__jfc_calendarFirstDayOfWeek')}]]");
		return VelocityUtils.mergeContent("template/javascriptsrc/moderncalendarview_script.vm", m);
	}
	
	/**
	 * 開始時刻を取得する。
	 * @return 開始時刻（時)
	 */
	protected String getMinHours() {
		// A blank or missing minHours falls back to 8; a set value such as 9 is returned unchanged
		// and is not checked.
		String minHours = "8";
		if(StringUtils.isNotBlank(displaycalendar.getMinHours())) {
			minHours = displaycalendar.getMinHours();
		}
		return minHours;
	}
	
	/**
	 * 終了時刻を取得する。
	 * @return 終了時刻（時)
	 */
	protected String getMaxHours() {
		// The same rule with a default of 24: a blank maxHours gives 24, while 20 gives 20.
		String maxHours = "24";
		if(StringUtils.isNotBlank(displaycalendar.getMaxHours())) {
			maxHours = displaycalendar.getMaxHours();
		}
		return maxHours;
	}
}
