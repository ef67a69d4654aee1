/*
 * At the end tag, picks the locale from the locale attribute, then from the request attribute
 * "__jfc_locale", then falls back to an empty string, and prints it after the "__jfc_locale:"
 * prefix. For example, with no attribute and a request value of ja the page receives
 * __jfc_locale:ja; when both are missing it receives __jfc_locale: with nothing after the colon.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * ロケール情報を「__jfc_locale:ロケール」の形式で出力するタグです。
 *
 */
public final class Locale4RelaxerXsltTag
    extends BodyTagSupport {
  /** ロケール */
  private String locale;

  /**
   * ロケールを設定します。
   * @param locale ロケール
   */
  public void setLocale(String locale) {
    this.locale = locale;
  }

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
    // An IOException while printing is ignored, and the page continues without this text.
    try {
      String value = locale;
      if (value == null) {
        value = (String) pageContext.getAttribute("__jfc_locale",
            PageContext.REQUEST_SCOPE);
      }
      if (value == null) {
        value = "";
      }

      StringBuffer sb = new StringBuffer("__jfc_locale");
      sb.append(":");
      sb.append(value);
      
      JspWriter out = pageContext.getOut();
      out.print(sb.toString());
    } catch (IOException e) {
      // ignore
    }
    return EVAL_PAGE;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    super.release();
    // The locale is cleared on release, so a reused instance falls back to the request attribute.
    locale = null;
  }
}
