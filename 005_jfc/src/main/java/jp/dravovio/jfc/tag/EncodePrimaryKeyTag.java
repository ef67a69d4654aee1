package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.util.StringURLFilter;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.taglibs.standard.util.EscapeXML;

/**
 * URLに含まれる主キーをエンコードするタグです。
 *
 */
public final class EncodePrimaryKeyTag
    extends BodyTagSupport {
  // 主キー
  private String key;

  // キーの値を JavaScriptで渡すときのエンコード文字列であれば、true
  private boolean js = false;

  // CR を XHTMLで扱える値に変換する。（textarea用）
  private boolean textarea = false;

  /**
   * 主キーを設定します。
   * @param key 主キー
   */
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * CR を XHTMLで扱える値に変換するときは、true
   * @param textarea CR を XHTMLで扱える値に変換するときは、true
   */
  public void setTextarea(boolean textarea) {
    this.textarea = textarea;
  }

  /**
   * JavaScriptで渡すときのエンコード文字列にするなら、true
   * @param js JavaScriptで渡すときのエンコード文字列にするなら、true
   */
  public void setJs(boolean js) {
    this.js = js;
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
    if (key == null) {
      // A missing key becomes the empty string, so encoding and escaping never receive null.
      key = ""; // これは null pointer exception 対応です。
    }
    // With both js and textarea set, the key is only ECMAScript-escaped and then XML-escaped.
    // Primary-key encoding and CR conversion are not applied.
    if (js && textarea) {
      escapeEcmaScript();
      return EVAL_PAGE;
    }
    try {
      JspWriter out = pageContext.getOut();
      String value = JFCUtils.encodePrimaryKey(key);
      // CR conversion runs after encoding, on the already encoded value.
      if (textarea) {
        value = WebStringEncodeUtilities.encodeCR(value);
      }
      out.print(value);
    } catch (IOException e) {
      // 無視します。
    }
    return EVAL_PAGE;
  }

  /**
   * JavaScript文字列のエスケープ処理を行います。
   */
  protected void escapeEcmaScript() throws JspException {
    try {
      EscapeXML.emit(StringURLFilter.escapeEcmaScript(key), true,
                     pageContext.getOut());
    } catch (IOException ex) {
      // Write failures here become a JspException, while the plain path ignores them.
      throw new JspException(ex.getMessage());
    }
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    key = null;
    super.release();
  }
}
