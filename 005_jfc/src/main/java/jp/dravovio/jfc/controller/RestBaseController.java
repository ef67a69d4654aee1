/*
 * Base for REST controllers. createActionParameter builds the per-request ActionParameter from
 * session maps, request attributes, user and locale, and stores it in the ActionParameterContainer
 * bean. Later helpers and the exception handlers read it back from there. The class also provides
 * a permission check that throws SecurityException, elapsed-time logging that pairs startLog with
 * endLog through a request attribute, and handlers that map SecurityException to 403 and other
 * exceptions to 500 with messages from the error manager. The handlers can add messages only after
 * createActionParameter has run; otherwise they answer with an empty map.
 */
package jp.dravovio.jfc.controller;

import java.security.Permission;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCErrorMessageConverter;
import jp.dravovio.jfc.JFCHttpServletResponse;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;

public abstract class RestBaseController implements IActionParameter {
    private static final Logger logger = LogManager.getLogger(RestBaseController.class);

    @Autowired
    protected ApplicationContext applicationContext;

    @Autowired
    private JfcConfig jfcConfig;

    @Autowired
    private JFCErrorManager errorManager;

    /**
     * Looked up by bean name on every call.
     */
    public ActionParameterContainer getActionParameterContainer() {
       return applicationContext.getBean("ActionParameterContainer", ActionParameterContainer.class);
    }

    public JFCErrorManager getJFCErrorManager() {
        return errorManager;
    }

    /**
     * A subclass that returns a model id gets error keys prefixed with it; null keeps the bare
     * keys.
     */
    public String getModelId() {
        return null;
    }

    /**
     * エラーメッセージをまとめて文字列で取得する
     * @return 連結したエラーメッセージ
     */
    public String getErrorMessage(Jfcerrors errors) {
        // Returns null when there are no errors; otherwise the contents are joined with newlines,
        // e.g. "A" and "B" give "A\nB".
        if (errors.sizeJfcerror() == 0) {
            return null;
        }
        StringBuilder msg = new StringBuilder();
        for (Jfcerror error: errors.getJfcerror()) {
            if (msg.length() > 0) {
                msg.append("\n");
            }
            msg.append(error.getContent());
        }
        return msg.toString();
    }

    /**
     * アクションログを出力する前に経過時間を計測するためのタイムスタンプをリクエストに保存するメソッド
     *
     * endLogメソッドと対
     *
     * @param p ActionParameter
     */
    protected String startLog(ActionParameter p) {
        // Stored as a Long because endLog only computes an elapsed time from a Long value.
        p.request.setAttribute("__jfc_elapsed_time", System.currentTimeMillis());
        return JFCUtils.getLogHeader(p);
    }

    /**
     * アクションログを出力する
     * <p>
     * startLogメソッドと対
     */
    protected String endLog(ActionParameter p) {
        String msg = null;
        Object startTime = p.request.getAttribute("__jfc_elapsed_time");
        // If startLog never ran for this request, the log line has no elapsed part. Otherwise %,d
        // adds grouping, e.g. 1234 ms gives "[1,234 msec]" in an English default locale.
        if (startTime != null && startTime instanceof Long) {
            long start = ((Long) startTime).longValue();
            long etime = System.currentTimeMillis() - start;
            msg = String.format("[%,d msec]", etime);
        }
        return JFCUtils.endLog(p, null, msg);
    }

    public void checkPermission(Permission permission, ActionParameter p) {
        CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
        // An allowed user returns quietly. A refused one is logged with code JFC00108 and gets a
        // SecurityException, which handleSecurityException turns into a 403.
        if (checkp.process(p.user, permission)) {
            return;
        }
        logger.log(LogCodeManager.getLevel(LogCode.JFC00108), LogCodeManager.getMessage(LogCode.JFC00108, p.user, permission.toString()));
        throw new SecurityException();
    }

    public String convertErrorMessage(Exception e, String[][] params, String locale) {
        JFCErrorMessageConverter errconv = JFCErrorMessageConverter.getInstance();
        // A single space, never null or empty, is returned when there is no converter or the
        // converted message is blank.
        if (errconv == null) {
            return " ";
        }
        String errormsg = errconv.get(e, params, locale);
        if (StringUtils.isNotBlank(errormsg)) {
            return errormsg;
        }
        return " ";
    }

    /**
     * ActionParameterオブジェクトを作成する。
     * <p>
     * ActionParameterはアクションで使うパラメータである。
     * このメソッドはあらかじめリクエストの内容からActionParameterを
     * 作成し、ActionParameterContainerに保存する
     */
    protected ActionParameter createActionParameter(HttpServletRequest request, HttpServletResponse response) {
        SessionInfoWrapper wrapper = applicationContext.getBean(SessionInfoWrapper.class);

        // The app map must be non-null because its entries are read just below.
        Map<String, Object> pageMap = wrapper.getSessionInfo("__jfc_page");
        Map<String, Object> appMap = wrapper.getSessionInfo("__jfc_app");
        Map<String, Object> redirectMap = createRedirectMap(request, response);
        HttpSession session = request.getSession(true);
        // createRedirectMap has already stored a Jfcerrors here, so the cast holds and this object
        // is shared with the redirect map.
        Jfcerrors errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
        String appName = (String) appMap.get("__jfc_app_name");
        String action = "";
        String referrer = (String) appMap.get("__jfc_referrer");

        User user = user(request);
        // Runs before the ActionParameter reads __jfc_locale from the session, so even the first
        // request of a session gets a locale.
        setLocale(request);

        ActionParameter p = new ActionParameter(request, response, appMap, pageMap, redirectMap, errors, user, appName, action, null, referrer, org.apache.log4j.Logger.getLogger(getClass().getName()), jfcConfig.getSecurityPolicyUrl(), (String)session.getAttribute("__jfc_locale"), applicationContext);
        // Later helpers and the exception handlers read this parameter back from the container.
        getActionParameterContainer().set(p);
        return p;
    }

    private User user(HttpServletRequest request) {
        return JFCUtils.getUserInSession(request.getSession(true), applicationContext);
    }

    /**
     * セッションにロケールを設定するメソッド。
     *
     * ロケールはセッションスコープの __jfc_locale の値に保存されており、
     * 値はロケール文字列 (java.util.LocaleのtoStringをコールして得られる文字列と同じ) である。
     * 値がnullの場合、ブラウザからの Accept-Language ヘッダを参照し、これよりロケールを求める。
     * Accept-Language ヘッダからもロケールが求められない場合は、デフォルトのロケールを取得して、
     * __jfc_locale の値に設定する。
     * @param request
     */
    private void setLocale(HttpServletRequest request) {
        HttpSession session = request.getSession(true);
        String locale = (String)session.getAttribute("__jfc_locale");
        // The locale is worked out once per session and kept afterwards.
        if (locale != null) {
            return;
        }
        locale = JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
        if (logger.isDebugEnabled()) {
            logger.debug("locale is set to " + locale + ".");
        }
        Locale l = JFCUtils.createLocale(locale);
        // If the Accept-Language header gives no usable locale, the default locale string is
        // stored instead.
        if (l == null) {
            // 正規化したロケールがない場合はデフォルトのロケールを使う
            locale = JFCUtils.getLocaleString();
        } else {
            locale = l.toString();
        }
        session.setAttribute("__jfc_locale", locale);
        session.setAttribute("__jfc_browserLocale", JFCUtils.createBrowserLocaleExpression(l));
    }

    /**
     * リダイレクトMapを作成する
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return リダイレクトMap
     */
    protected Map<String,Object> createRedirectMap(HttpServletRequest request, HttpServletResponse response) {
        Map<String,Object> redirectMap;
        // A JFCHttpServletResponse keeps its redirect map; one is created only when absent, and
        // the request is attached to the response.
        if (response instanceof JFCHttpServletResponse) {
            JFCHttpServletResponse jresponse = (JFCHttpServletResponse)response;
            redirectMap = jresponse.getRedirectMap();
            if (redirectMap == null) {
                redirectMap = new HashMap<String,Object>();
                jresponse.setRedirectMap(redirectMap);
            }
            jresponse.setHttpRequest(request);
        } else {
            redirectMap = new HashMap<String,Object>();
        }
        Jfcerrors errors = null;
        Object temp = request.getAttribute("__jfc_jfcerrors");
        // A missing attribute, or one of another type, is replaced by a fresh Jfcerrors stored on
        // the request.
        if (temp != null && temp instanceof Jfcerrors) {
            errors = (Jfcerrors)temp;
        } else {
            errors = new Jfcerrors();
            request.setAttribute("__jfc_jfcerrors", errors);
        }
        redirectMap.put("__jfc_jfcerrors", errors);
        // The new-logon marker is carried into the redirect map only when the request has one.
        Object afterlogon = request.getAttribute("__jfc_newlogon");
        if (afterlogon != null) {
            redirectMap.put("__jfc_newlogon", afterlogon);
        }
        return redirectMap;
    }

    /**
     * ここでは、セキュリティエクセプションをキャッチしてエラー情報を返す。
     *
     * @param ex SecurityException
     * @param request WebRequest
     * @return エラー情報のMap
     */
    @ExceptionHandler(value = {SecurityException.class})
    @ResponseStatus(HttpStatus.FORBIDDEN)
    public @ResponseBody Map<String, Object> handleSecurityException(SecurityException ex, WebRequest request) {
        // Example: model id "order" gives the key "order.error.security.pbean".
        String key = "error.security.pbean";
        if (getModelId() != null) {
            key = getModelId() + "." + key;
        }
        // Copied to a final local so the lambda can capture it.
        String errorKey = key;
        // A request that no logon has reached has no user; the refusal is answered all the same.
        return errorResponseBodyMap(p -> errorManager.getJfcerror(errorKey, new Object[]{p.user == null ? null : p.user.getUsername()}, p.locale));
    }

    /**
     * ここでは、未処理となったExceptionをキャッチしてエラーメッセージを加え、
     * エラーメッセージとともに呼出先に返す。
     *
     * @param ex Exception
     * @param request WebRequest
     * @return エラー情報のMap
     */
    @ExceptionHandler(value = {Exception.class})
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public @ResponseBody Map<String, Object> handleException(Exception ex, WebRequest request) {
        // The stack trace is logged only at debug level.
        if (logger.isDebugEnabled()) {
            logger.debug("occur exception", ex);
        }
        String key = "error.unknown";
        if (getModelId() != null) {
            key = getModelId() + "." + key;
        }
        String errorKey = key;
        // The message is resolved in the locale held by the current ActionParameter.
        return errorResponseBodyMap(p -> errorManager.getJfcerror(errorKey, p.locale));
    }

    protected Map<String, Object> errorResponseBodyMap(Function<ActionParameter, Jfcerror> function) {
        ActionParameter p = getActionParameterContainer().get();
        // When no ActionParameter was created for this request, the status is still sent with an
        // empty body.
        if (p == null) {
            return Collections.emptyMap();
        }
        Map<String, Object> map = new HashMap<>();
        // The new error is added to the request's shared errors, so the joined message also
        // includes errors recorded earlier in the request.
        p.errors.addJfcerror(function.apply(p));
        map.put("errors", p.errors);
        map.put("message", getErrorMessage(p.errors));
        return map;
    }
}
