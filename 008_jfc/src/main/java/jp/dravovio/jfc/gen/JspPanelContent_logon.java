/*
 * Generates a logon form as JSP. It writes a table with a user id row and a password row, a submit
 * button, and a scriptlet that re-emits the other request parameters as hidden inputs. The inner
 * markup is built first and captured as a string. A fresh builder then wraps it in the form and a
 * framing div, so the opening tags come before it. Labels and CSS classes come from
 * __jfc_common.logon.* message keys. A banner iframe is appended only when LicenseState reports
 * isOnlyHsqldb.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Logon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_logon
    extends JspPanelContentBase {

  protected Logger logger = LogManager.getLogger(JspPanelContent_logon.class.getName());

  private Logon logon;

  public JspPanelContent_logon(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    logon = (Logon) ipc;
  }

  /**
   *  ログインフォームを生成します。
   *  ログインに必要なログインIDとパスワードの入力フィールドおよびログインボタンとログイン画面を作るのに必要
   *  とされるリソースを生成します。
   */
  public String process(String basetab) {
    // Field sizes are written verbatim into the size attributes, and the autocomplete flag applies
    // to both inputs.
    int userfieldsize = logon.getUserfieldsize();
    int passfieldsize = logon.getPassfieldsize();
    boolean isAutocompleteFlag = logon.getAutocomplete();
    StringBuilder sb = new StringBuilder();
    // <table>
    sb.append(basetab + "  ");
    sb.append("<table cellspacing=\"1\">");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("<tr><td colspan=\"2\"><br/><br/></td></tr>");
    sb.append(CR);
    // <TR><TD>
    sb.append(basetab + "    ");
    sb.append("<tr>");
    sb.append(CR);
    // <TR><TD>LOGONNAME  </TD><TD><INPUT type="text" name="user" size="xx"/>
    sb.append(basetab + "      ");
    sb.append("<th><fmt:message key=\"__jfc_common.logon.userid\"/></th>");
    sb.append(CR);
    sb.append(basetab + "      ");
    sb.append("<td>");
    sb.append("<input type=\"text\" name=\"user\" ");
    sb.append("size=\"" + userfieldsize + "\"");
    // autocomplete="off" is added only when the flag is false; otherwise the browser default
    // applies.
    if (!isAutocompleteFlag) {
      sb.append(" autocomplete=\"off\"");
    }
    // アプリ生成に依存するスタイル
    sb.append(" style=\"ime-mode:inactive;\"");
    // Pressing a key in the user field calls enterKeyHandler.focusNextElement, which takes the key
    // event and the field.
    sb.append(" onkeydown=\"enterKeyHandler.focusNextElement(this, event);\"");
    // The user id is refilled from logonForm.user via c:out, while the password field gets no
    // value attribute.
    sb.append(" value=\"<c:out value=\"${logonForm.user}\"/>\"/>");
    sb.append("</td>");
    sb.append(CR);
    // </TR>
    sb.append(basetab + "    ");
    sb.append("</tr>");
    sb.append(CR);
    // <TR><TD>
    sb.append(basetab + "    ");
    sb.append("<tr>");
    sb.append(CR);
    // <TR><TD>PASSWORD  </TD><TD><INPUT type="password" name="pass" size="xx"/>
    sb.append(basetab + "      ");
    sb.append("<th><fmt:message key=\"__jfc_common.logon.password\"/></th>");
    sb.append(CR);
    sb.append(basetab + "      ");
    sb.append("<td>");
    sb.append("<input type=\"password\" name=\"pass\" ");
    sb.append("size=\"" + passfieldsize + "\"");
    if (!isAutocompleteFlag) {
      sb.append(" autocomplete=\"off\"");
    }
    // アプリ生成に依存するスタイル
    sb.append(" style=\"ime-mode:inactive;\"/></td>");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("</tr>");
    sb.append(CR);
    // <TR><TD align="center">
    sb.append(basetab + "    ");
    sb.append("<tr>");
    sb.append(CR);
    sb.append(basetab + "      ");
    sb.append("<td colspan=\"2\" align=\"center\">");
    sb.append(
      "<button type=\"submit\" class=\"<fmt:message key=\"__jfc_common.logon.class.logonbutton\"/>\" name=\"btnLogon\" value=\"\"></button></td>");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("</tr>");
    sb.append(CR);
    sb.append(basetab + "  ");
    sb.append("</table>");
    sb.append(CR);
    // logonコントローラーが受け取るパラメーター（全ページのパラメーターを含む）を
    // 変数に保持
    // これをログインフォーム内から呼び出して、ログイン後に呼び出すページに
    // 引数として渡すようにする
    sb.append("<%").append(CR);
    sb.append(basetab + "  ");
    // The scriptlet's while brace stays open across the hidden input and is closed in a later
    // scriptlet, so one hidden field is written per request parameter other than user and pass.
    // Key and value pass through page scope so c:out can read them.
    sb.append("java.util.Enumeration em = request.getParameterNames();").append(CR);
    sb.append(basetab + "  ");
    sb.append("while (em.hasMoreElements()) {").append(CR);
    sb.append(basetab + "    ");
    sb.append("String key = (String)em.nextElement();").append(CR);
    sb.append(basetab + "    ");
    // user and pass are skipped so the real inputs above are not duplicated by hidden fields with
    // the same names.
    sb.append("if (\"user\".equals(key) || \"pass\".equals(key)) continue;").append(CR);
    sb.append(basetab + "    ");
    sb.append("String value = request.getParameter(key);").append(CR);
    sb.append(basetab).append("    ").append("pageContext.setAttribute(\"key\", key);").append(CR);
    sb.append(basetab).append("    ").append("pageContext.setAttribute(\"value\", value);").append(CR);
    sb.append("%>").append(CR);
    sb.append("<input type=\"hidden\" name=\"<c:out value=\"${pageScope.key}\"/>\" value=\"<c:out value=\"${pageScope.value}\"/>\"/>").append(CR);
    sb.append("<%").append(CR);
    sb.append(basetab + "  ");
    sb.append("}").append(CR);
    sb.append("%>").append(CR);
    // The inner markup is saved so the builder can be restarted with the form and div opening tags
    // ahead of it.
    String content = sb.toString();
    sb = new StringBuilder();
    // <FORM><TABLE>
    sb.append(basetab);
    // onsubmit runs buttonOff and then returns true, so submission still proceeds; novalidate
    // turns off browser-side form validation.
    sb.append("<form name=\"logonForm\" action=\"logon.do\" method=\"post\" onsubmit=\"buttonOff(); return true;\" novalidate>");
    sb.append(CR);
    sb.append(basetab);
    sb.append("<div align=\"center\" class=\"<fmt:message key=\"__jfc_common.logon.class.waku\"/>\">");
    sb.append(CR);
    sb.append(content);
    sb.append(basetab);
    sb.append("</div>");
    sb.append(CR);
    // </TABLE></FORM>
    sb.append(basetab);
    sb.append("</form>");
    sb.append(CR);
    // The alternative message from rman goes inside the iframe element, where it shows only if the
    // frame itself is not rendered.
    if (LicenseState.getInstance().isOnlyHsqldb()) {
      sb.append(basetab);
      sb.append("<iframe src=\"http://ads.example/servlet/banner\" width=\"100%\" scrolling=\"no\" frameborder=\"0\" marginheight=\"0\" marginwidth=\"0\" allowtransparency=\"true\">");
      sb.append(CR);
      sb.append(basetab);
      sb.append(rman.getValue("advertise.altmessage"));
      sb.append(CR);
      sb.append(basetab);
      sb.append("</iframe>");
      sb.append(CR);
    }
    return sb.toString();
  }
}
