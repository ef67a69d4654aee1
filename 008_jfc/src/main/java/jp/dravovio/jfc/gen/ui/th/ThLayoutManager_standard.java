package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JspLayoutManagerBase;
import jp.dravovio.jfc.gen.JspSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * standard style layout manager implementation.
 *
 */
public class ThLayoutManager_standard extends JspLayoutManagerBase {
	protected Logger logger = LogManager.getLogger(ThLayoutManager_standard.class.getName());

	/**
	 * Constructor.
	 * 
	 * @param layout Layout definition.
	 * @param jspgen Instance that creates JSP files.
	 */
	public ThLayoutManager_standard(final Layout layout, final JspSourceGenerator jspgen) {
		super(layout, jspgen);
	}

	/**
	 * Add the panel contents to the source buffer according to the layout.
	 * 
	 * @param panel Panel element.
	 * @param content String to be output in the panel.
	 * @param sb Buffer to add the result of the layout.
	 */
	public void addPanelContent(final Panel panel, final String content, final StringBuilder sb) {
		// Blank content produces no output at all: no div and no begin/end comment markers.
		if(StringUtils.isBlank(content)) {
			return;
		}
		String tid = panel.getName();
		// The begin and end markers use the same test, so they are always written as a pair, and
		// only for named panels.
		if(StringUtils.isNotBlank(tid)) {
			sb.append("<!-- begin ").append(tid).append(" -->").append(CR);
		}
		sb.append("<div");
		// A panel without panelClass takes its name as its class, by which the layout finds it (div.pagetitle).
		String classname = StringUtils.defaultIfBlank(panel.getPanelClass(), tid);
		if(StringUtils.isNotBlank(classname)) {
			sb.append(" class=\"").append(classname).append("\"");
		}
		String align = panel.getAlign();
		if(StringUtils.isNotBlank(align)) {
			sb.append(" align=\"").append(align).append("\"");
		}
		// The panel named "body" gets id "contents" rather than its own name. "endbody" keeps its
		// name as the id. No other panel gets an id.
		if("body".equals(tid)) {		// if panel is body
			sb.append(" id=\"contents\"");
		}
		if("endbody".equals(tid)) {		// if panel is endbody
			sb.append(" id=\"").append(tid).append("\"");
		}
		sb.append(">").append(CR);
		sb.append(content);
		sb.append("</div>").append(CR);
		if(StringUtils.isNotBlank(tid)) {
			sb.append("<!-- end ").append(tid).append(" -->").append(CR);
		}
		// A blank line follows every emitted panel.
		sb.append(CR);
	}
}
