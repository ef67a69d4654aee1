/*
 * Shows its body only when CheckLogonBase reports a logon that matches the principals, negation
 * flag, permission class, permission name, actions and internet-account setting given as
 * attributes. Every setter passes its value straight to one CheckLogonBase instance. doStartTag
 * runs the check once with the page's session and request, and returns EVAL_BODY_BUFFERED or
 * SKIP_BODY. doAfterBody then copies the buffered body out once. The rest of the page is processed
 * whatever the result.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * ログイン済み判別タグです。
 *
 */
public final class IfLogonTag
    extends BodyTagSupport {
  /**
   * Used only to log a failed body copy in doAfterBody.
   */
  private static Logger logger = Logger.getLogger(IfLogonTag.class.getName());

  private CheckLogonBase checklogon = new CheckLogonBase();

  /**
   * 想定されるユーザ・グループを取得します。
   * @return 想定されるユーザ・グループ
   */
  public String getPrincipals() {
    return checklogon.getPrincipals();
  }

  /**
   * 想定されるユーザ・グループを設定します。
   * @param principals 想定されるユーザ・グループ
   */
  public void setPrincipals(String principals) {
    checklogon.setPrincipals(principals);
  }

  /**
   * 想定されるユーザ・グループを、否定の意味とするかどうか。
   * (想定されるユーザ・グループでない場合に true となる)
   * @return 想定されるユーザ・グループを、否定の意味とするかどうか
   */
  public String getNot() {
    return checklogon.getNot();
  }

  /**
   * 想定されるユーザ・グループを、否定の意味とするかどうか。
   * (想定されるユーザ・グループでない場合に true となる)
   * @param isnot 想定されるユーザ・グループを、否定の意味とするかどうか
   */
  public void setNot(String isnot) {
    checklogon.setNot(isnot);
  }

  /**
   * パーミッションを保持するクラス名を取得します。
   * @return パーミッションを保持するクラス名
   */
  public String getPermclassname() {
    return checklogon.getPermclassname();
  }

  /**
   * パーミッションを保持するクラス名を設定します。
   * @param permclassname パーミッションを保持するクラス名
   */
  public void setPermclassname(String permclassname) {
    checklogon.setPermclassname(permclassname);
  }

  /**
   * パーミッション名を取得します。
   * @return パーミッション名
   */
  public String getPermname(){
    return checklogon.getPermname();
  }

  /**
   * パーミッション名を設定します。
   * @param permname パーミッション名を設定します。
   */
  public void setPermname(String permname){
    checklogon.setPermname(permname);
  }

  /**
   * アクションを取得します。
   * @return アクション
   */
  public String getPermactions() {
    return checklogon.getPermactions();
  }

  /**
   * アクションを設定します。
   * @param permactions アクション
   */
  public void setPermactions(String permactions){
    checklogon.setPermactions(permactions);
  }

  /**
   * 匿名ユーザを無視するかどうか
   * @param isIgnoreInternetAccount 匿名ユーザを無視するかどうか
   */
  public void setIgnoreInternetAccount(String isIgnoreInternetAccount){
    // Write-only attribute: there is no matching getter.
    checklogon.setIgnoreInternetAccount(isIgnoreInternetAccount);
  }

  /**
   * 本タグの開始時に呼び出されます。
   * @return 本タグの本文を処理するかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doStartTag() throws JspException {
    HttpSession session = pageContext.getSession();

    // The check runs once per tag use, at the start tag, so doAfterBody is called only when it
    // returned true.
    boolean isLogon = checklogon.checkLogon(session, (HttpServletRequest)pageContext.getRequest());
    if (isLogon) {
      // Buffering sends the body into a BodyContent, which doAfterBody must copy out; without that
      // copy the body would not reach the page.
      return EVAL_BODY_BUFFERED;
    } else {
      return SKIP_BODY;
    }
  }

  /**
   * 本文部分の処理を行ったあと呼び出されます。
   * @return 本文を再処理するかどうかを表すステータス
   */
  public int doAfterBody() {
    try {
      BodyContent bodyContent = getBodyContent();
      String body = bodyContent.getString();

      // The buffer is cleared before writing, and returning SKIP_BODY below means the body is
      // evaluated and written only once.
      bodyContent.clearBody();
      // getPreviousOut is the writer that encloses this tag, so writing to it places the body text
      // in the page at the tag's position.
      getPreviousOut().print(body);
    } catch(IOException ioe) {
      // A failed write is logged as a warning, and processing goes on without that body text.
      logger.warn("IfLogonTag", ioe);
    }

    return SKIP_BODY;
  }

  /**
   * 本タグの終了時に呼び出されます。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    // The rest of the page is evaluated whether or not the user was logged on; only the body
    // depends on the check.
    return EVAL_PAGE;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    super.release();
    // Releases the shared CheckLogonBase instance together with the tag.
    checklogon.release();
  }
}
