/*
 * Prints the MD5 hash of the current session ID, computed by StringUtil.getMD5Hash, or prints an
 * empty string when there is no session or no hash.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.dravovio.util.StringUtil;

/**
 * セッションIDのMD5ハッシュ値をとるタグです。
 *
 */
public final class MD5HashTag
    extends BodyTagSupport {

  /**
   * 本タグの開始時に呼び出されます。
   * @return 本タグの本文を処理するかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doStartTag()
      throws JspException {
    return SKIP_BODY;
  }

  /**
   * 本タグの終了時に呼び出されます。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    try {
      String sid = null;
      HttpSession session = pageContext.getSession();
      // pageContext.getSession returns null on a page that does not take part in a session, and in
      // that case no hash is computed.
      if (session != null) {
        sid = session.getId();
      }
      if (sid != null) {
        sid = StringUtil.getMD5Hash(sid);
      }
      // This also covers a null result from getMD5Hash, so the output is an empty string instead
      // of the text null.
      if (sid == null) {
        sid = "";
      }
      JspWriter out = pageContext.getOut();
      out.print(sid);
    } catch (IOException e) {
      // 無視します。
    }
    return EVAL_PAGE;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    super.release();
  }
}
