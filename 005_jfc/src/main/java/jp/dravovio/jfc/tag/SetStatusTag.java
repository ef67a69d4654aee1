/*
 * At the end tag, finds the application map that BaseController.getAppMap returns for the
 * request's Spring web application context. It saves the current "__jfc_status" value as
 * "__jfc_referrer" and stores the tag's status as the new "__jfc_status". It prints nothing and
 * renders no body.
 */
package jp.dravovio.jfc.tag;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import jp.dravovio.jfc.controller.BaseController;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * ステータスを設定するタグです。
 *
 */
public final class SetStatusTag extends TagSupport {
  private static final long serialVersionUID = 1L;

  private String status;

  /**
   * ステータスを設定します。
   * @param status ステータス
   */
  public void setStatus(String status) {
    this.status = status;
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
   * 現在のステータスを参照元として退避し、新しいステータスを設定します。
   * @return 次に進むかどうかを表すステータス
   * @exception JspException 処理に失敗した場合
   */
  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
    Map<String, Object> map = BaseController.getAppMap(appctx);
    // When no map is available, the tag does nothing and the page continues.
    if (map != null) {
      // The old status must be read before the put below; otherwise the referrer would receive the
      // new status. For example, status A with attribute B leaves referrer A and status B.
      String referrer = (String) map.get("__jfc_status");
      map.put("__jfc_referrer", referrer);
      // If no status attribute was set, null is stored as the status.
      map.put("__jfc_status", status);
    }
    return EVAL_PAGE;
  }

  /**
   * 本タグの資源を解放します。
   */
  @Override
  public void release() {
    status = null;
    super.release();
  }
}
