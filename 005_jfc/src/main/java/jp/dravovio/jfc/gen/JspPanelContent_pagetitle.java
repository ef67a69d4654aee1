/*
 * Generates the JSP fragment for a page title panel. It picks the title text, registers it as a
 * message resource and writes a div whose text comes from that key through fmt:message. For
 * feature-phone targets the fragment is wrapped in a toolbar header; otherwise it is returned as
 * is.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JspPanelContent_pagetitle extends JspPanelContentBase
{
	protected Logger logger = Logger.getLogger(JspPanelContent_pagetitle.class.getName());
	
	private Pagetitle pagetitle;
	
	public JspPanelContent_pagetitle(IPanelChoice ipc, JspGenerator jspgen)
	{
		super(jspgen);
		this.pagetitle = (Pagetitle)ipc;
	}
	
	public String process(String basetab)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_pagetitle::process"));
		sb.append(basetab);
		String desc = pagetitle.getContent();
		// Empty or missing content falls back to the action's description. If there is no action
		// either, desc stays empty and no div is written below.
		if (desc==null || desc.length()==0)
		{
			Action action = jspgen.getAction();
			if (action!=null) desc = action.getDescription();
		}
		String rkey = JFCAppResourceGenerator.createTitleResourceKey("pagetitle", StringUtil.escapeStringForXML(desc), jspgen);
		String divClass = pagetitle.getDivClass();
		String divClassUnderMaintenance = pagetitle.getDivClassUnderMaintenance();
		if(desc!=null && desc.length()>0)
		{
			sb.append("<div ");
			// The class attribute is written only when both classes are set. The c:choose then
			// picks the maintenance class at render time. If either class is blank, the div gets
			// no class at all.
			if(StringUtils.isNotBlank(divClass)&&StringUtils.isNotBlank(divClassUnderMaintenance)){
				sb.append("<c:choose><c:when test=\"${__jfc_maintenanceMode == true}\">");
					sb.append("class=\"" + divClassUnderMaintenance + "\" ");
				sb.append("</c:when><c:otherwise>");
					sb.append("class=\"" + divClass + "\" ");
				sb.append("</c:otherwise></c:choose> ");
			}
			sb.append("id=\"" + jspgen.fid + "\">");
			sb.append("<fmt:message key=\"" + rkey + "\"/>");
			sb.append("</div>");
			sb.append(CR);
		}
		// The toolbar wraps everything built so far, including the generator comment, even when no
		// title div was written.
		if (jspgen.isFeaturePhone()) {
			return addToolbar(sb, basetab);
		}
		else {
			return sb.toString();
		}
	}
	
	protected  String addToolbar(StringBuilder content, String basetab) {
		StringBuilder toolbar = new StringBuilder();
		toolbar.append(basetab);
		toolbar.append("<div class=\"toolbar\">").append(CR);
		toolbar.append("<h1 id=\"pageTitle\">").append(CR);
		toolbar.append(content.toString()).append(CR);
		toolbar.append("</h1>").append(CR);
		toolbar.append("</div>").append(CR);
		return toolbar.toString();
	}
}
