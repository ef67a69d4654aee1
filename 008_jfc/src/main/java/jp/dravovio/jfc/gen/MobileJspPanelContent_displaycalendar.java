/*
 * Renders a display-calendar panel on mobile pages, but only for calendars of type "modern". Other
 * types produce an empty string. The output is a selected dojox/mobile View containing the
 * calendarview_includecontent_mobile tag. That tag receives the id of the model found through the
 * action's idref, plus the calendar's minimum and maximum column hours.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>Display Calendar用モバイルJSPパネルコンテンツ・クラス</p>
 *
 */
public class MobileJspPanelContent_displaycalendar extends JspPanelContentBase {

	protected Logger logger = LogManager.getLogger(MobileJspPanelContent_displaycalendar.class.getName());

	private Displaycalendar displaycalendar;

	/**
	 * MobileJspPanelContent_displaycalendarコンストラクタ
	 *
	 * @param ipc IPanelChoice
	 * @param jspgen JspGenerator
	 * @param pcontent 内容を付加するStringBuilder。
	 */
	public MobileJspPanelContent_displaycalendar(IPanelChoice ipc, JspGenerator jspgen,
					StringBuilder pcontent) {
		super(jspgen, pcontent);
		// The panel choice must be a Displaycalendar, or this cast throws ClassCastException.
		displaycalendar = (Displaycalendar) ipc;
	}

	/**
	 * Left empty, so this panel adds no useBean tag to the shared content.
	 */
	@Override
	protected void setUseBeanTagIntoPcontent(String idref) {
	}

	@Override
	public String process(String basetab) {
		if( !"modern".equals(displaycalendar.getType()) ) {
			return "";
		}

		Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getAction().getIdref());

		StringBuilder sb = new StringBuilder();
		sb.append("<div id=\"showList\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">").append(CR);
		// The scriptlet try/catch catches any exception thrown by the tag, prints its stack trace
		// and does not rethrow it.
		sb.append("<% try { %><tags:calendarview_includecontent_mobile");
		sb.append(" modelId=\"").append(smodel.getId()).append("\"");
		sb.append(" jfcCalendarColumnViewMinHours=\"").append(displaycalendar.getMinHours()).append("\"");
		sb.append(" jfcCalendarColumnViewMaxHours=\"").append(displaycalendar.getMaxHours()).append("\"");
		sb.append("/><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
		sb.append("</div>").append(CR);
		return sb.toString();
	}
}
