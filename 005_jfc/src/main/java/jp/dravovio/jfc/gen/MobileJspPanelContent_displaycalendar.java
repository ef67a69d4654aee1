/*
 * Writes mobile JSP for a Displaycalendar panel entry, and only for modern calendars. It opens a
 * selected dojox mobile View with id showList around the calendarview_includecontent_mobile tag.
 * The tag gets the action model's id and the calendar's minimum and maximum hours. The tag call
 * sits in a scriptlet try/catch, so a render-time exception is printed and the page goes on.
 * setUseBeanTagIntoPcontent is overridden to add nothing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;

import org.apache.log4j.Logger;

public class MobileJspPanelContent_displaycalendar extends JspPanelContentBase {
	@SuppressWarnings("unused")
	protected Logger logger = Logger
            .getLogger(MobileJspPanelContent_displaycalendar.class.getName());

	private Displaycalendar displaycalendar;

	/**
	 * Displaycalendarのjsp出力を担う
	 */
	public MobileJspPanelContent_displaycalendar(IPanelChoice ipc, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);
		// The cast assumes the panel choice is a Displaycalendar; any other type throws
		// ClassCastException here.
		this.displaycalendar = (Displaycalendar)ipc;
	}

	@Override
	protected void setUseBeanTagIntoPcontent(String idref) {
	}

	@Override
	public String process(String basetab) {
		// modern以外のカレンダーではここでは何も出力しない
		if (!"modern".equals(displaycalendar.getType()))
			return "";

		// The model is found from the action idref, and only its id is used, as the tag's modelId.
		Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getAction().getIdref());

		StringBuilder sb = new StringBuilder();

		sb.append("<div id=\"showList\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">").append(CR);
		sb.append("<% try { %><tags:calendarview_includecontent_mobile");
		sb.append(" modelId=\"").append(smodel.getId()).append("\"");
		sb.append(" jfcCalendarColumnViewMinHours=\"").append(displaycalendar.getMinHours()).append("\"");
		sb.append(" jfcCalendarColumnViewMaxHours=\"").append(displaycalendar.getMaxHours()).append("\"");
		sb.append("/><% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);
		sb.append("</div>").append(CR);

        return sb.toString();
	}
}
