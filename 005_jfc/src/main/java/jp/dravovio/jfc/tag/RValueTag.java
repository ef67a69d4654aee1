/*
 * At the end tag, resolves a locale and prints the resource text that JFCUtils.getRValue returns
 * for the key and that locale. It renders no body, and release clears both attributes so a reused
 * instance starts without key or locale.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.dravovio.jfc.JFCUtils;

/**
 * リソースの文言を取得するタグです。
 * locale属性がないときは、リクエスト属性の__jfc_locale があるか、
 * さらにその属性もない場合は、JFCUtils.getLocaleString()
 * の値でリソースを読み込みます。
 *
 */
public final class RValueTag
    extends BodyTagSupport {
  // リソースファイルのキー
  private String key;
  // ロケール
  private String locale;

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
   * キーを設定します。
   * @param key キー
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * ロケールを設定します。
   * @param locale ロケール
   */
  public void setLocale(String locale) {
    this.locale = locale;
  }

  /**
   * 本タグの終了時に呼び出されます。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    try {
      String loc = locale;
      // Each fallback runs only while loc is still null, so an explicit locale attribute such as
      // en wins even when the request carries a different "__jfc_locale".
      if (loc == null) {
        loc = (String) pageContext.getAttribute("__jfc_locale",
            PageContext.REQUEST_SCOPE);
      }
      if (loc == null) {
        loc = JFCUtils.getLocaleString();
      }

      JspWriter out = pageContext.getOut();
      // key is passed as set, or null if the attribute was never given. An IOException while
      // printing is ignored.
      out.print(JFCUtils.getRValue(key, loc));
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
    key = null;
    locale = null;
    super.release();
  }
}
