/*
 * Finds the menubar's JSP file through SourceGenerator.getXsltFilename and emits an import of it
 * under the name __jfc_menubar, after the generator's comment. When no filename is found, it logs
 * a resource message and returns an empty string, so no import is emitted.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaymenubar;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.log4j.Logger;

/**
 * JspPanelContent_displaymenubar.java<br>
 * JSP生成処理メニューバーソース出力用(menubar)クラス
 */
public class JspPanelContent_displaymenubar extends JspPanelContentBase {
	/** ロガー */
	protected Logger logger = Logger.getLogger(JspPanelContent_displaymenubar.class.getName());

	private Displaymenubar displaymenubar;

	public JspPanelContent_displaymenubar(IPanelChoice ipc,
								  JspGenerator jspgen) {
		super(jspgen);
		displaymenubar = (Displaymenubar) ipc;
	}

	/**
 	 * JSP生成処理メニューバー表示要素(displaymenubar)を処理する
 	 * @return HTMLメニューバー部分 
 	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// The null check comes before anything is appended, so a missing file leaves out the
		// generator comment too.
		String jspfilename = SourceGenerator.getXsltFilename(displaymenubar);
		if (jspfilename == null) {
			logger.error(rman.getValue("jsp.displaymenubar.jsp.null"));
			return "";
		}

		sb.append(jspgen.gComment("JspPanelContent_displaymenubar::process"));
		// gImportJsp builds the import from the fixed name, the resolved file and the caller's
		// indentation.
		sb.append(gImportJsp("__jfc_menubar", jspfilename, basetab));
		sb.append(CR);

		return sb.toString();
	}
}
