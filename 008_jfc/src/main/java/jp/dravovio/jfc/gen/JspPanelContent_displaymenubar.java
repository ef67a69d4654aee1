/*
 * Renders a menubar panel item as a JSP import of the file that SourceGenerator.getXsltFilename
 * gives for this model item, under the name __jfc_menubar.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaymenubar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displaymenubar extends JspPanelContentBase {

	protected Logger logger =
			LogManager.getLogger(
				JspPanelContent_displaymenubar.class.getName());

	private Displaymenubar displaymenubar;

	public JspPanelContent_displaymenubar(IPanelChoice ipc, JspGenerator jspgen)
	{
		super(jspgen);
		displaymenubar = (Displaymenubar)ipc;
	}	


	@Override
	public String process(String basetab)
	{
		StringBuilder sb = new StringBuilder();

		String jspfilename = SourceGenerator.getXsltFilename(displaymenubar);
		// With no file name, the error is logged and an empty string is returned, so the page gets
		// neither an import nor a comment.
		if (jspfilename == null) {
			logger.error(rman.getValue("jsp.displaymenubar.jsp.null"));
			return "";
		}

		sb.append(jspgen.gComment("JspPanelContent_displaymenubar::process"));
		sb.append(gImportJsp("__jfc_menubar", jspfilename, basetab));
		sb.append(CR);

		return sb.toString();
	}

}
