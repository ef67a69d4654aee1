/*
 * Handles requests for a database-backed "show" screen, which displays a single entity. getCommand
 * turns the request's action string into a CommandType, after the parent controller has had the
 * first chance to decide. perform_db then branches on param.cmd. For most commands it loads the
 * data with retrieveData and hands it to the matching do_ method, or it runs a registered execute
 * method. Exceptions are logged and passed to do_recover. A SecurityException is then rethrown,
 * while any other exception becomes an "error.parameter.invalid" entry in param.errors. At the
 * end, a null forward falls back to the error forward and then to the input forward. The many
 * empty *_hook methods do nothing here and can be overridden.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.model.preference.Item;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * E is the entity type, which must be a ContainerBase of itself, and PK is its serializable
 * primary-key type; both are passed unchanged to DbCursorBaseController.
 */
public class DbShowBaseController<E extends ContainerBase<E>, PK extends Serializable>
        extends DbCursorBaseController<E, PK> {

    private static final Logger logger = Logger.getLogger(DbShowBaseController.class.getName());


    @Override
    public String getScreenType() {
        return "show";
    }

    /**
     * Empty override points, like the other *_hook methods in this class; nothing in this class
     * calls them.
     */
    @SuppressWarnings("unused")
    protected void getCommand_first_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void getCommand_finish_hook(final ActionParameter param) {
    }

    /**
     * Checks prefixes in a fixed order, so the first matching branch wins. Only "ChangePreference"
     * is compared exactly; every other action is matched by its prefix.
     */
    @Override
    public CommandType getCommand(final ActionParameter param) {
        CommandType cmd = super.getCommand(param);
        if (cmd != CommandType.None) {
            // 親クラスでCommandTypeが特定された場合は、その戻り値を返す。
            return cmd;
        }
        // A request with no action or no referrer always shows the screen, even when its action
        // is, for example, "PrintList".
        if (param.action == null || param.action.length() == 0
                || param.referrer == null || param.referrer.length() == 0) {
            cmd = CommandType.DoShow;
        } else if (param.action != null && param.action.startsWith("Show")) {
            cmd = CommandType.DoShow;
        } else if (param.action != null && param.action.startsWith("WizNext")) {
            // The wizard commands return at once and so skip the execute-method check below.
            // "WizInput" and "Send" do the same, but return DoShow.
            return CommandType.Wizard_Next;
        } else if (param.action != null && param.action.startsWith("WizPrev")) {
            return CommandType.Wizard_Prev;
        } else if (param.action != null && param.action.startsWith("WizChange")) {
            return CommandType.Wizard_Change;
        } else if (param.action != null && param.action.startsWith("JFCPrintScreen")) {
            cmd = CommandType.PrintScreen;
        } else if (param.action != null && param.action.startsWith("Print")) {
            cmd = CommandType.DoPrint;
        } else if (param.action != null && param.action.startsWith("Restore")) {
            cmd = CommandType.DoRestore;
        } else if (param.action != null && param.action.equals("ChangePreference")) {
            cmd = CommandType.ChangePreference;
        } else if (param.action != null && param.action.startsWith("WizInput")) {
            return CommandType.DoShow;
        } else if (param.action != null && param.action.startsWith("Send")) {
            return CommandType.DoShow;
        } else {
            // An unrecognised action defaults to DoShow, but the check below can still change it
            // to None.
            cmd = CommandType.DoShow;
        }
        // 実行メソッドが定義されているアクションは、ここではコマンドを特定しない
        if (getExecuteMethod(param.action) != null) {
            return CommandType.None;
        }
        return cmd;
    }

    @Override
    public String perform_db(final ActionParameter param) throws IOException, ServletException {
        String forward = null;

        // Must run before the branches below, because each of them dispatches on param.cmd.
        setCommandToActionParameter(param);

        // This branch has no try/catch, so any exception from retrieveData or do_original reaches
        // the caller unlogged and without do_recover.
        if (param.cmd == CommandType.UserDefined) {
            // 本コントローラで不明なコマンド
            logger.info(getLogHeader(param));
            param.o = retrieveData(param);
            forward = do_original(param);

        } else if (param.cmd == CommandType.DoShow
                || param.cmd == CommandType.PrintScreen
                || param.cmd == CommandType.ChangeSidebar
                || param.cmd == CommandType.ChangeFontSize
                || param.cmd == CommandType.ChangePreference) {
            param.o = retrieveData(param);
            if (param.o != null) {
                logger.info(getLogHeader(param, param.o.toString()));
            }

            // The preference is toggled before do_show, so the page that is rendered already
            // reflects the new setting.
            if (param.cmd == CommandType.ChangePreference) {
                do_preference(param);
            }
            if (param.cmd == CommandType.DoShow) {
                // skipResolvForeignKey の接頭辞を持つリクエスト属性を取り除く
                @SuppressWarnings("unchecked")
                final Enumeration<String> em = param.request.getAttributeNames();
                List<String> removeKeyList = null;
                // The matching names are collected first and removed only after the enumeration
                // ends, so the attribute set is not changed while it is being iterated.
                while (em.hasMoreElements()) {
                    final String reqkey = em.nextElement();
                    if (reqkey.startsWith("__jfc_control.skipResolvForeignKey")) {
                        if (removeKeyList == null) {
                            removeKeyList = new ArrayList<>();
                        }
                        removeKeyList.add(reqkey);
                    }
                }
                if (removeKeyList != null) {
                    for (final String reqkey : removeKeyList) {
                        param.request.removeAttribute(reqkey);
                    }
                }
            }
            try {
                forward = do_show(param);

                // do_show()が正常終了した場合に、コンテナの終了ステータスをセッションに記憶する
                String _status = this.getStatus();
                if (_status.startsWith("my")) {
                    final String tmp = _status.substring(2);
                    _status = tmp.substring(0, 1).toLowerCase() + tmp.substring(1);
                }
                // getSession() without an argument creates a session if none exists, so the status
                // is always stored.
                final HttpSession session = param.request.getSession();
                session.setAttribute(
                        "__jfc_latest_showAction_status",
                        _status);
            } catch (final SecurityException e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                        LogCodeManager.getMessage(LogCode.JFC00101, param.user, e.getMessage()),
                        e);
                do_recover(param);
                throw e;
            } catch (final Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                        LogCodeManager.getMessage(LogCode.JFC00100, param.user, e.getMessage()),
                        e);
                final Object[] ep = {
                    e.getMessage(),
                };
                param.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, param.locale));
                do_recover(param);
            } finally {
                // The finally block runs even after an error. With the default getForwardName the
                // forward becomes "", which is non-null, so the null fallbacks below do not
                // replace it.
                if (param.cmd == CommandType.PrintScreen) {
                    // すべての処理が終わったら、画面印刷用のフォワードに切り替える
                    forward = getForwardName("printScreen");
                }
            }

        } else if (param.cmd == CommandType.DoPrint) {
            logger.info(getLogHeader(param));
            param.o = retrieveData(param);
            try {
                forward = do_print(param);
            } catch (final SecurityException e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                        LogCodeManager.getMessage(LogCode.JFC00101, param.user, e.getMessage()),
                        e);
                do_recover(param);
                throw e;
            } catch (final BusinessLogicException e) {
                // 業務エラー時はinputページではなく、空のフォワードを返す
                forward = getEmptyForward();
                do_recover(param);
            } catch (final Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                        LogCodeManager.getMessage(LogCode.JFC00100, param.user, e.getMessage()),
                        e);
                final Object[] ep = {
                    e.getMessage(),
                };
                param.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, param.locale));
                // Unlike the show branch, a general print failure goes straight to the input page.
                forward = getInputForward(param);
                do_recover(param);
            }

        } else if (param.cmd == CommandType.Wizard_Next
                || param.cmd == CommandType.Wizard_Prev
                || param.cmd == CommandType.Wizard_Change) {
            logger.info(getLogHeader(param));
            param.o = retrieveData(param);
            try {
                forward = do_wizmove(param);
                // Set only when do_wizmove returns normally. getCommand maps an action starting
                // with "WizInput" to DoShow.
                param.request.setAttribute("action", "WizInput");
            } catch (final SecurityException e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                        LogCodeManager.getMessage(LogCode.JFC00101, param.user, e.getMessage()),
                        e);
                do_recover(param);
                throw e;
            } catch (final Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                        LogCodeManager.getMessage(LogCode.JFC00100, param.user, e.getMessage()),
                        e);
                final Object[] ep = {
                    e.getMessage(),
                };
                param.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, param.locale));
                do_recover(param);
            }

        } else if (param.cmd == CommandType.DoRestore) {
            logger.info(getLogHeader(param));
            param.o = retrieveData(param);
            try {
                forward = do_restore(param);
            } catch (final SecurityException e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                        LogCodeManager.getMessage(LogCode.JFC00101, param.user, e.getMessage()),
                        e);
                do_recover(param);
                throw e;
            } catch (final Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                        LogCodeManager.getMessage(LogCode.JFC00100, param.user, e.getMessage()),
                        e);
                final Object[] ep = {
                    e.getMessage(),
                };
                param.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, param.locale));
                do_recover(param);
            }
        } else {
            // The remaining commands, including None, go to the execute method registered for the
            // action.
            logger.info(getLogHeader(param, param.action));
            final String execForward = execExecuteMethod(
                    param,
                    null);
            // "None" means the execute method chose no forward, so the "forward" request parameter
            // is used instead. It is accepted only if it consists of word characters, dots and
            // hyphens: "order.list-2" passes, while "../x" gives null.
            if (execForward != null && execForward.equals("None")) {
                final String url = param.request.getParameter("forward");
                forward = url != null && url.matches("[\\w.-]+") ? url : null;
            } else {
                forward = execForward;
            }
        }

        // If the attribute is absent, a null forward is denied. Setting it to Boolean.FALSE lets
        // this method return null.
        Boolean isDeniedNullForward = (Boolean) param.request.getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null) {
            isDeniedNullForward = Boolean.TRUE;
        }

        // The error forward replaces only a null forward; a forward already chosen is kept even
        // when errors exist.
        if (param.errors.sizeJfcerror() > 0) {
            if (forward == null && true == isDeniedNullForward.booleanValue()) {
                // forwardが無い場合は呼び出し元の画面にエラーを返す
                // （エラーが無い場合も考慮するのでforwardの無い場合のみforwardに保存する）
                final String err_forward = getErrorForward();
                if (err_forward != null) {
                    forward = err_forward;
                }
            }
        }

        // forwardが無く、nullのforwardが許可されていない場合は、inputに処理を流す。
        if (forward == null && true == isDeniedNullForward.booleanValue()) {
            logger.debug("forward is null.");
            return getInputForward(param);
        }
        return forward;
    }

    @SuppressWarnings("unused")
    public void retrieveData_first_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    public void retrieveData_finish_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_nodata_first_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_nodata_finish_hook(final ActionParameter param) {
    }

    @Override
    public void do_preprocess(final ActionParameter param) {
        // Only sets the result status; the do_preprocess hooks are not called here.
        setResultStatus(param);
    }

    @Override
    public String getInputForward(final ActionParameter param) throws IOException, ServletException {
        // Boolean.parseBoolean accepts "true" in any case. So with a forward header "order",
        // sw=TRUE gives "order.input.sw", while sw=yes or no sw gives "order.input".
        final String s = param.request.getParameter("sw");
        if (StringUtils.isNotBlank(s) && Boolean.parseBoolean(s)) {
            return new StringBuilder().append(getForwardHeader()).append(".input.sw").toString();
        }
        return new StringBuilder().append(getForwardHeader()).append(".input").toString();
    }

    @SuppressWarnings("unused")
    protected void do_preprocess_first_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_preprocess_finish_hook(final ActionParameter param) {
    }

    /**
     * Default rendering, which only returns the input forward; none of the do_show_* hooks are
     * called by this implementation.
     */
    public String do_show(final ActionParameter param) throws IOException, ServletException {
        return getInputForward(param);
    }

    @SuppressWarnings("unused")
    protected void do_show_first_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_after_primarykey_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_ready_pbean_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_before_pbean_hook(final ProcessBean pbean, final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_after_pbean_hook(final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_finish_pbean_hook(final Object op, final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_before_setattribute_hook(final E entity, final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_after_setattribute_hook(final E entity, final ActionParameter param) {
    }

    @SuppressWarnings("unused")
    protected void do_show_finish_hook(final E entity, final ActionParameter param) {
    }

    /**
     * Default print and restore behaviour, likewise only returning the input forward.
     */
    public String do_print(final ActionParameter param) throws IOException, ServletException {
        return getInputForward(param);
    }

    public String do_restore(final ActionParameter param) throws IOException, ServletException {
        return getInputForward(param);
    }

    /**
     * Toggles a per-user flag named by the "action_ChangePreference" parameter. For a key
     * "showTips" that is absent, "true" is stored; the next request with the same key removes it.
     * A blank key changes nothing.
     */
    public void do_preference(final ActionParameter param) throws IOException, ServletException {
        final String key = param.request.getParameter("action_ChangePreference");
        if (StringUtils.isBlank(key)) {
            return;
        }
        final Item item = param.user.getPreferenceItem(key);
        if (item == null) {
            // ユーザーの設定保存領域にキーが存在しない場合は追加　→　設定有効
            param.user.setPreferenceItem(key, "true");
        } else {
            // すでにユーザーの設定保存領域にキーが存在する場合は削除　→　設定無効
            param.user.removePreferenceItem(item);
        }
    }

    /**
     * Backアクションなど、前の画面に戻る必要がある場合にtrueを返します。
     *
     * @param param　ActionParameterオブジェクト
     * @return Show(Next|Prev)のアクションの場合はfalse、他はtrue。
     */
    @Override
    public boolean isAllowForwardUrl(final ActionParameter param) {
        // Only parameter names are checked, so a submit button named action_ShowNext or
        // action_ShowPrev is enough; their values are ignored.
        @SuppressWarnings("unchecked")
        final Enumeration<String> em = param.request.getParameterNames();
        while (em.hasMoreElements()) {
            final String _key = em.nextElement();
            if ("action_ShowNext".equals(_key)
                    || "action_ShowPrev".equals(_key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The type argument is ignored, so every caller gets "". In perform_db this makes the
     * PrintScreen forward empty but non-null.
     */
    public String getForwardName(final String type) {
        // 既定では空文字を返す
        return StringUtils.EMPTY;
    }
}
