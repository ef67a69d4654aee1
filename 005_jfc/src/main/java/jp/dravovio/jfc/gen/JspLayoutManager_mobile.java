/*
 * Wraps each rendered panel for mobile layouts. Blank content or a blank panel name skips the
 * panel silently, and other panels get begin/end HTML comments unless they use the default
 * component. The body panel receives markup that depends on the action type: a Dojo mobile View
 * wrapper with a global link import for show, and device-check variables for several form and list
 * actions.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class is preparation process manager of mobile JSP's presentation
 * layout.
 * <br/>
 *
 */
public class JspLayoutManager_mobile extends JspLayoutManagerBase {

    protected Logger logger = Logger.getLogger(JspLayoutManager_mobile.class.getName());

    public JspLayoutManager_mobile(Layout layout, JspGenerator jspgen) {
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
        // Checking content first means no empty begin/end comment pair is emitted, unlike the
        // feature phone layout.
        if (StringUtils.isBlank(content)) {
            return;
        }

        String tid = panel.getName();
        if (StringUtils.isBlank(tid)) {
            return;
        }

        if (!panel.getUseDefaultComponent()) {
            sb.append("<!-- begin ")
              .append(tid)
              .append(" -->")
              .append(CR);
        }

        if (StringUtils.isNotBlank(content)) {
            if ("body".equals(tid)) {
              StringBuilder body = new StringBuilder();

              body.append(content);
              // The inserts go to position 0 in reverse order, so for show the body becomes the
              // View div, CR, the global link import, CR, the content, then the closing div and
              // CR.
              if ("show".equals(jspgen.getActionType())) {
                  body.insert(0, CR);
                  body.insert(0, "<c:import url=\"parts/mobileGloballink.jsp\"/>"); // グローバルリンク出力部分の追加
                  body.insert(0, CR);
                  body.insert(0, "<div id=\"show\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">");
                  body.append("</div>").append(CR);
              }

              if ("show".equals(jspgen.getActionType())
                  || "showList".equals(jspgen.getActionType())
                  || "insert".equals(jspgen.getActionType())
                  || "copy".equals(jspgen.getActionType())
                  || "update".equals(jspgen.getActionType())) {
                  // These inserts run after the show wrapping, so the isFeaturePhone and isMobile
                  // sets land before the View div, outside it.
                  body.insert(0, CR);
                  body.insert(0, "<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>"); // モバイル判定部分の追加

                  body.insert(0, CR);
                  body.insert(0, "<c:set var=\"isFeaturePhone\" value=\"<%= BaseController.isFeaturePhone(request) %>\"/>"); // フィーチャーフォン判定部分の追加
              }

              sb.append(body.toString());
            } else {
              sb.append(content);
            }
        }

        if (!panel.getUseDefaultComponent()) {
            sb.append("<!-- end ")
              .append(tid)
              .append(" -->")
              .append(CR);
        }
    }

}
