/*
 * A JSP tag that lets the page continue only when the session holds a logged-on user who meets the
 * configured principal and permission rules. The attribute accessors pass straight through to a
 * CheckLogonBase, and doEndTag asks it for a verdict. On failure the request is forwarded to the
 * page attribute and the rest of the current page is skipped.
 */
package jp.dravovio.jfc.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * ログオンを確認する.
 * <code><PRE>
 * &lt;jfc:checklogon permname="ROLE_ADMIN" &gt;
 *	：
 * &lt;/jfc:checklogon&gt;
 * </PRE></code>
 *
 */
public final class CheckLogonTag extends TagSupport {

    /**
     * Created with the no-argument constructor, so it holds no request and its results are not
     * cached in request attributes.
     */
    private CheckLogonBase checklogon = new CheckLogonBase();

    /**
     * パーミッション違反時に遷移する画面を保持するプロパティ.
     */
    private String page = "/logon.do";

    public CheckLogonTag() {
        super();
    }

    /**
     * 有効となるプリンシパル名のリストのリストを保持するプロパティの参照を返す.
     *
     * @return 有効となるプリンシパル名のリストを保持するプロパティ
     */
    public String getPrincipals() {
        return checklogon.getPrincipals();
    }

    /**
     * 有効となるプリンシパル名のリストを保持するプロパティを設定する.
     *
     * @param principals 有効となるプリンシパル名のリストを保持するプロパティ
     */
    public void setPrincipals(final String principals) {
        checklogon.setPrincipals(principals);
    }

    /**
     * 真の場合に判定結果を反転するプロパティの参照を返す.
     *
     * @return 真の場合に判定結果を反転るプロパティ
     */
    public String getNot() {
        return checklogon.getNot();
    }

    /**
     * 真の場合に判定結果を反転するプロパティを設定する.
     *
     * @param isnot 真の場合に判定結果を反転るプロパティ
     */
    public void setNot(final String isnot) {
        checklogon.setNot(isnot);
    }

    /**
     * パーミッションクラスの名前を保持するプロパティの参照を返す.
     *
     * @return パーミッションクラスの名前を保持するプロパティ
     */
    public String getPermclassname() {
        return checklogon.getPermclassname();
    }

    /**
     * パーミッションクラスの名前を保持するプロパティを設定する.
     *
     * @param permclassname パーミッションクラスの名前を保持するプロパティ
     */
    public void setPermclassname(final String permclassname) {
        checklogon.setPermclassname(permclassname);
    }

    /**
     * パーミッション名を保持するプロパティの参照を返す.
     *
     * @return パーミッション名を保持するプロパティ
     */
    public String getPermname() {
        return checklogon.getPermname();
    }

    /**
     * パーミッション名を保持するプロパティを設定する.
     *
     * @param permname パーミッション名を保持するプロパティ
     */
    public void setPermname(final String permname) {
        checklogon.setPermname(permname);
    }

    /**
     * パーミッションアクションを保持するプロパティの参照を返す.
     *
     * @return パーミッションアクションを保持するプロパティ
     */
    public String getPermactions() {
        return checklogon.getPermactions();
    }

    /**
     * パーミッションアクションを保持するプロパティを設定する.
     *
     * @param permactions パーミッションアクションを保持するプロパティ
     */
    public void setPermactions(final String permactions) {
        checklogon.setPermactions(permactions);
    }

    /**
     * パーミッション違反時に遷移する画面を保持するプロパテを返す.
     *
     * @return パーミッション違反時に遷移する画面を保持するプロパテ
     */
    public String getPage() {
        return page;
    }

    /**
     * パーミッション違反時に遷移する画面を保持するプロパテを設定する.
     *
     * @param page パーミッション違反時に遷移する画面を保持するプロパテ
     */
    public void setPage(final String page) {
        this.page = page;
    }

    /**
     * The body is never evaluated; all the work happens in doEndTag.
     */
    @Override
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {

        // pageContext.getSession() is null on a page without a session, and checkLogon treats that
        // as not logged on regardless of the not setting.
        final HttpSession session = pageContext.getSession();
        final boolean valid = checklogon.checkLogon(session, (HttpServletRequest)pageContext.getRequest());

        //ユーザがログインしている場合
        if (valid) {
            return EVAL_PAGE;
        }

        // ログインしていない場合は指定画面に遷移する。
        try {
            // After the forward, SKIP_PAGE stops the rest of this page from being rendered into
            // the response.
            pageContext.forward(page);
            return SKIP_PAGE;
        } catch (Exception e) {
            // Only the exception's text is kept in the JspException; the original exception is not
            // attached as its cause.
            throw new JspException(e.toString());
        }
    }

    @Override
    public void release() {
        super.release();

        // Clears the principal, permission and negation settings held by the helper before the
        // instance is reused.
        checklogon.release();
        page = "/logon.jsp";
    }
}
