/*
 * Wraps each rendered panel for the feature phone layout. Panels without a name are logged and
 * skipped, and the others are framed by begin/end HTML comments unless they use the default
 * component. The body panel also gets extra markup that depends on the generator's action type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.log4j.Logger;

/**
 * This class is preparation process manager of feature phone JSP's presentation
 * layout.
 * <br/>
 *
 */
public class JspLayoutManager_featurePhone extends JspLayoutManagerBase {

    protected Logger logger = Logger.getLogger(JspLayoutManager_featurePhone.class.getName());

    public JspLayoutManager_featurePhone(Layout layout, JspGenerator jspgen) {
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
        // A null or empty name skips the panel entirely, even if content is present.
        if (tid == null || tid.length() == 0) {
            logger.warn(rman.getValue("value.null.panels.name", jspgen.getPresentation().toString()));
            return;
        }

        if (panel.getUseDefaultComponent() == false) {
            sb.append("<!-- begin " + tid + " -->");
            sb.append(CR);
        }

        if (content != null && content.length() > 0) {
            // Only the panel named body is wrapped; every other panel's content is appended
            // unchanged.
            if ("body".equals(tid)) {
                StringBuilder body = new StringBuilder();

                body.append(content);
                if ("show".equals(jspgen.getActionType())) {
                    body.insert(0, CR);
                    body.insert(0, "<div class=\"panel\" selected=\"true\">");
                    body.append("</div>").append(CR);
                }

                if ("show".equals(jspgen.getActionType())
                    || "showList".equals(jspgen.getActionType())
                    || "insert".equals(jspgen.getActionType())
                    || "copy".equals(jspgen.getActionType())
                    || "update".equals(jspgen.getActionType())) {
                    // Each insert goes to position 0, so the last one inserted comes first. For
                    // show the body ends up as the isFeaturePhone set, CR, the isMobile set, CR,
                    // the selected div, CR, the content, then the closing div and CR.
                    body.insert(0, CR);
                    body.insert(0, "<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>");

                    body.insert(0, CR);
                    body.insert(0, "<c:set var=\"isFeaturePhone\" value=\"<%= BaseController.isFeaturePhone(request) %>\"/>");
                }

                sb.append(body.toString());
            } else {
                sb.append(content);
            }
        }

        // The end comment is written even when content is null or empty, which leaves an empty
        // begin/end pair.
        if (panel.getUseDefaultComponent() == false) {
            sb.append("<!-- end " + tid + " -->");
            sb.append(CR);
        }
    }

}
