/*
 * A JSP tag that prints the URL for its action attribute with the session id attached, as built by
 * BaseController.getURIWithSessionId from the current request. It has no body and writes its
 * output in doEndTag.
 */
package jp.dravovio.jfc.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.dravovio.jfc.controller.BaseController;

/**
 * JSESSIONIDを含むURLを出力する.
 * <code><PRE>&lt;jfc:url action="/security/hoge" /&gt;</PRE></code>
 *
 */
public final class AddSessionIdTag extends BodyTagSupport {

    /**
     * URLを保持するプロパティ.
     */
    private String action;

    public AddSessionIdTag() {
        super();
    }

    /**
     * URLをセットする.
     *
     * @param action URL
     */
    public void setAction(final String action) {
        this.action = action;
    }

    @Override
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {
        try {
            final JspWriter out = pageContext.getOut();
            // A write failure is ignored, so the tag prints nothing and the rest of the page still
            // renders.
            out.print(BaseController.getURIWithSessionId(
                (HttpServletRequest)pageContext.getRequest(), action));
        } catch (IOException e) {
            // Ignore
        }

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        // Clears the action so that a pooled tag instance does not keep the previous URL.
        action = null;

        super.release();
    }
}
