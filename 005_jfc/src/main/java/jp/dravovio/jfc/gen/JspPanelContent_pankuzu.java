/*
 * Generates a breadcrumb block as a two-row table. The first row has an 8-pixel-high cell that
 * acts as a spacer. The second row's cell holds the JSP import that gImportJsp builds from the
 * name __jfc_pankuzu and the pankuzu.xsl stylesheet.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.log4j.Logger;

public class JspPanelContent_pankuzu extends JspPanelContentBase
{
	protected Logger logger = Logger.getLogger(JspPanelContent_pankuzu.class.getName());

	public JspPanelContent_pankuzu(IPanelChoice ipc, JspGenerator jspgen)
	{
		super(jspgen);
	}

	public String process(String basetab)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_pankuzu::process"));
		sb.append(basetab);
		sb.append("<table class=\"pankuzu_table\">");
		sb.append(CR);
		
		sb.append(basetab+"  ");
		sb.append("<tr>");
		sb.append(CR);
		
		
		sb.append(basetab+"    ");
		sb.append("<td height=\"8\">");
		sb.append(CR);
		
		sb.append(basetab+"  ");
		sb.append("</tr>");
		sb.append(CR);
		
		
		sb.append(basetab+"  ");
		sb.append("<tr>");
		sb.append(CR);
		
		sb.append(basetab+"    ");
		sb.append("<td class=\"pankuzu_table\">");
		sb.append(CR);
		
		// Nested lines are indented two spaces per level past basetab, so the import, three levels
		// deep, gets six.
		sb.append(gImportJsp("__jfc_pankuzu","pankuzu.xsl", basetab+"      "));
		
		sb.append(basetab+"    ");
		sb.append("</td>");
		sb.append(CR);
		
		
		sb.append(basetab+"  ");
		sb.append("</tr>");
		sb.append(CR);
		
		sb.append(basetab);
		sb.append("</table>");
		sb.append(CR);
		
		return sb.toString();
	}
	
}
