/*
 * Frames each rendered panel for tiles layouts. Unnamed panels are logged and skipped, and named
 * ones get begin/end HTML comments unless they use the default component, with their content
 * appended unchanged.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.log4j.Logger;

/**
 * This class is preparation process manager of tiles JSP's presentation
 * layout.
 * <br/>
 *
 */
public class JspLayoutManager_tiles extends JspLayoutManagerBase {

    protected Logger logger = Logger.getLogger(JspLayoutManager_tiles.class.getName());

    public JspLayoutManager_tiles(Layout layout, JspGenerator jspgen) {
        super(layout, jspgen);
    }

    /**
     * Add content of panel.
     *
     * @param panel
     * @param content
     * @param sb
     */
    @Override
    public void addPanelContent(Panel panel, String content, StringBuilder sb) {
        String tid = panel.getName();
        if (tid == null || tid.length() == 0) {
            // The warning includes the presentation's toString, and the panel's content is
            // dropped.
            logger.warn(rman.getValue("value.null.panels.name", jspgen.getPresentation().toString()));
            return;
        }

        if (panel.getUseDefaultComponent() == false) {
            sb.append("<!-- begin " + tid + " -->");
            sb.append(CR);
        }

        // Empty content still leaves a begin/end pair when the markers are written.
        if (content != null && content.length() > 0) {
            sb.append(content);
        }

        if (panel.getUseDefaultComponent() == false) {
            sb.append("<!-- end " + tid + " -->");
            sb.append(CR);
        }
    }

}
