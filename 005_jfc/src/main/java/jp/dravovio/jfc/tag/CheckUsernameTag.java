/*
 * Writes the text true or false into the page at the end tag, telling whether the user stored in
 * the session has a username equal to the owner attribute or to one of the owners array. When both
 * an excepted permission name and an excepted action are present in the shared CheckLogonBase
 * instance, doEndTag first runs its logon check with a fixed permission class. A true result from
 * that check prints true without any username match. The except setters write into that same
 * instance, so their getters read from it instead of from the two String fields.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;

/**
 * CheckUsername Tagクラス
 *
 */
public class CheckUsernameTag
    extends TagSupport {
  // セキュリティ上、非認証とみなす条件
  CheckLogonBase checklogon = new CheckLogonBase();
  String exceptPermname = null;
  String exceptPermaction = null;

  /**
   * ログイン認証から除外するパーミッション名を取得します。
   * @return ログイン認証から除外するパーミッション名
   */
  public String getExceptPermname() {
    return checklogon.getPermname();
  }

  /**
   * ログイン認証から除外するパーミッション名を設定します。
   * @param exceptPermname ログイン認証から除外するパーミッション名
   */
  public void setExceptPermname(String exceptPermname) {
    // A null or empty value is ignored, so a value set earlier stays in checklogon and the logon
    // check in doEndTag stays enabled.
    if (exceptPermname != null && exceptPermname.length() > 0) {
      checklogon.setPermname(exceptPermname);
    }
  }

  /**
   * ログイン認証から除外するアクションを取得します。
   * @return ログイン認証から除外するアクション
   */
  public String getExceptPermaction() {
    return checklogon.getPermactions();
  }

  /**
   * ログイン認証から除外するアクションを設定します。
   * @param exceptPermaction ログイン認証から除外するアクション
   */
  public void setExceptPermaction(String exceptPermaction) {
    if (exceptPermaction != null && exceptPermaction.length() > 0) {
      checklogon.setPermactions(exceptPermaction);
    }
  }

  private String owner = null;
  private String[] owners = null;

  /**
   * 許可するユーザ名を取得します。
   * @return 許可するユーザ名
   */
  public String getOwner() {
    return owner;
  }

  /**
   * 許可するユーザ名を設定します。
   * @param owner 許可するユーザ名
   */
  public void setOwner(String owner) {
    this.owner = owner;
  }

  /**
   * 許可するユーザ名の配列を取得します。
   * @return 許可するユーザ名の配列
   */
  public String[] getOwners() {
    if (owners != null) {
      // The array is cloned here and in setOwners, so a caller that changes its own array
      // afterwards does not change the names this tag accepts.
      return owners.clone();
    }
    return null;
  }

  /**
   * 許可するユーザ名の配列を設定します。
   * @param owners 許可するユーザ名の配列
   */
  public void setOwners(String[] owners) {
    // A null argument is ignored and the previously set array is kept.
    if (owners != null) {
      this.owners = owners.clone();
    }
  }

  /**
   * 本タグの終了時に呼び出されます。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    boolean skipCheckUsername = false;
    // Both getters must return non-null; otherwise skipCheckUsername stays false and only the
    // username match decides the output.
    if (getExceptPermname() != null && getExceptPermaction() != null) {
      HttpSession session = pageContext.getSession();
      // The permission class is set to this fixed name before every check, so any earlier value in
      // checklogon is overwritten.
      checklogon.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
      skipCheckUsername = checklogon.checkLogon(session,
          (HttpServletRequest) pageContext.getRequest());
    }

    boolean checkFlag = false;
    if (skipCheckUsername) {
      checkFlag = true;
    } else {
      checkFlag = check();
    }

    // The result is printed in every case. For example, with owner "alice" and a session user
    // named "alice", the page receives the text true.
    output(checkFlag);

    return EVAL_PAGE;
  }

  /**
   * チェック結果を文字列として出力します。
   * @param checked チェック結果
   */
  void output(boolean checked) {
    try {
      JspWriter out = pageContext.getOut();

      // JspWriter.print(boolean) writes the literal text true or false; on an IOException nothing
      // is written and the page continues.
      out.print(checked);
    } catch (IOException e) {
      // 無視します。
    }
  }

  /**
   * ユーザ名をチェックします。
   * @return ユーザ名が適正な場合 true、そうでない場合 false
   */
  boolean check() {
    HttpSession session = pageContext.getSession();
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    Object userObj = JFCUtils.getUserInSession(session, request);
    // A missing session user, or an object that is not a User, falls through to false.
    if (userObj != null && userObj instanceof User) {
      if (((User) userObj).getUsername() != null) {
        String username = ((User) userObj).getUsername(); // ユーザ名
        // owner is compared before owners, using case-sensitive equals; null entries in owners
        // never match.
        if (owner != null && username.equals(owner)) {
          return true;
        }
        if (owners != null) {
          for (int i = 0; i < owners.length; i++) {
            if (username.equals(owners[i])) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    super.release();
    // The shared CheckLogonBase instance is released together with the tag.
    checklogon.release();
  }
}
