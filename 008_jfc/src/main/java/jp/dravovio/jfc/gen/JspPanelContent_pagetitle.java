/*
 * Writes the page title as a div holding an fmt:message for a title resource key. The text is the
 * panel's content or, when that is empty, the action's description. When both a normal and a
 * maintenance div class are set, a c:choose picks the class from __jfc_maintenanceMode at run
 * time. addToolbar wraps given title markup in a toolbar div and h1.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_pagetitle extends JspPanelContentBase {


    protected Logger logger = LogManager.getLogger(JspPanelContent_pagetitle.class.getName());

  private Pagetitle pagetitle;

  /**
   *
   * @param jspgen
   */
  public JspPanelContent_pagetitle(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
      // Throws ClassCastException if the panel choice is not a Pagetitle.
      pagetitle = (Pagetitle) ipc;
  }

    /**
     * 処理を行う。
     *
     * @param basetab
     *          ベースとなるタブ文字列
     * @return 処理結果の文字列
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append(jspgen.gComment("JspPanelContent_pagetitle::process"));
        sb.append(basetab);

        // 要素情報の準備
        // リソースキーの生成
        String desc = pagetitle.getContent();
        if (desc == null || desc.length() == 0) { // 指定がなければ
            Action action = jspgen.getAction();
            if (action != null) {
                desc = action.getDescription();
            }
        }
        // The key is computed before the empty check, so it is made even when no div is written.
        String rkey = JFCAppResourceGenerator.createTitleResourceKey("pagetitle", StringUtil.escapeStringForXML(desc), jspgen);
        String divClass = pagetitle.getDivClass();
        String divClassUnderMaintenance = pagetitle.getDivClassUnderMaintenance();

        // With no text from either source, only the comment and basetab are output.
        if (!(desc == null || desc.length() == 0)) { // descriptionが設定されてる場合


          sb.append("<div ");
          // If only one of the two classes is set, no class attribute is written.
          if (StringUtils.isNotBlank(divClass) && StringUtils.isNotBlank(divClassUnderMaintenance)) {
            sb.append("<c:choose><c:when test=\"${__jfc_maintenanceMode == true}\">");
            sb.append("class=\"").append(divClassUnderMaintenance).append("\" ");
            sb.append("</c:when><c:otherwise>");
            sb.append("class=\"").append(divClass).append("\" ");
            sb.append("</c:otherwise></c:choose> ");
          }

          // The div id is jspgen.fid.
          sb.append("id=\"").append(jspgen.fid).append("\">");

          sb.append("<fmt:message key=\"").append(rkey).append("\"/>");

          sb.append("</div>").append(CR);
        }

      return sb.toString();
    }

  protected String addToolbar(StringBuilder pagetitle, String basetab) {

    StringBuilder toolbar = new StringBuilder();
    toolbar.append(basetab).append(
      "<div class=\"toolbar\">").append(
      CR);
    toolbar.append("<h1 id=\"pageTitle\">").append(
      CR);
    toolbar.append(pagetitle.toString()).append(CR);
    toolbar.append("</h1>").append(CR);
    toolbar.append("</div>").append(CR);

    return toolbar.toString();
  }

}
