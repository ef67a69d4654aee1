/*
 * Writes the breadcrumb block for a JSP page as a two-row table. An 8-pixel spacer row comes
 * first, then a cell holding the output of gImportJsp for __jfc_pankuzu with pankuzu.xsl. basetab
 * sets the base indentation, and each nesting level adds two spaces.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_pankuzu extends JspPanelContentBase {
    protected Logger logger = LogManager.getLogger(JspPanelContent_pankuzu.class.getName());

	/**
	 * The panel choice is not stored, so the output depends only on jspgen and the base
	 * indentation.
	 */
	public JspPanelContent_pankuzu(IPanelChoice ipc, JspGenerator jspgen) {
		super(jspgen);
	}
	
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		
		// A generator comment naming this method precedes the markup.
		sb.append(jspgen.gComment("JspPanelContent_pankuzu::process"));
		sb.append(basetab);
		sb.append("<table class=\"pankuzu_table\">");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("<tr>");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("<td height=\"8\">");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("</tr>");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("<tr>");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("<td class=\"pankuzu_table\">");
		sb.append(CR);
		
		// パンくずリストをXSL変換して取り込む。
		sb.append(gImportJsp(
				"__jfc_pankuzu",
				"pankuzu.xsl",
				basetab + "      "));
		
		sb.append(basetab + "    ");
		sb.append("</td>");
		sb.append(CR);
		sb.append(basetab + "  ");
		sb.append("</tr>");
		sb.append(CR);
		sb.append(basetab);
		sb.append("</table>");
		sb.append(CR);
		
		return sb.toString();
	}
}
