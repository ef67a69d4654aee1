package jp.dravovio.jfc.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.dravovio.util.DateTimeUtil;

/**
 * EL式で日付を文字列にしたものをパースし、整数にして扱うためのタグです。
 *
 */
public final class ParseDateTag extends BodyTagSupport {
  // 日付文字列
  private String value;
  // 日付パターン
  private String type;
  // パース結果を格納する属性
  private String var;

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
   * パース結果を格納する属性を設定します。
   * @param var パース結果を格納する属性
   */
  public void setVar(String var) {
    this.var = var;
  }

  /**
   * 日付を文字列にしたものを設定します。
   * @param value 日付文字列
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * 日付のフォーマットを設定します。
   * @param type 日付のフォーマット
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * 本タグの終了時に呼び出されます。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    // All of var, value and type are required. If any is missing, nothing is set and an existing
    // attribute stays as it was.
    if (var != null && value != null && type != null) {
      int ret = DateTimeUtil.parseDate(value, type);
      // The int result is stored in page scope as a decimal String, so EL sees text, not a number.
      pageContext.setAttribute(var, Integer.toString(ret));
    }
    return EVAL_PAGE;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    value = null;
    type = null;
    var = null;
    super.release();
  }
}
