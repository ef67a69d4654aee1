/*
 * Handles a web logon from request to forward name. execute gathers the user, password, language
 * and target URLs from request attributes, parameters or the session into the LogonForm, then
 * calls logon under a per-session lock. The private logon blocks concurrent duplicates by
 * requested session id and replaces the session (session fixation protection). It then calls the
 * servlet-level logon, which validates the name and authenticates through a JAAS LoginContext. It
 * applies lockout, IP rule, job account, multiple-logon, system-maximum, license and account-count
 * checks, then stores the User in the session and picks a forward. Failures add Jfcerror entries,
 * store them under __jfc_jfcerrors and return an error forward; acceptLogin, failureLogin and
 * successLogin are overridable hooks.
 */
package jp.dravovio.jfc.service;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.JFCAppCallbackHandler;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCHttpServletResponse;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoBase;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.controller.LogonForm;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.util.DateTimeUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class LogonService {

	private static final Logger logger = LogManager.getLogger(LogonService.class
			.getName());

	/**
	 * Filter shared by all LogonService objects, created once by the static initializer from the
	 * class named in property jp.dravovio.jfc.LogonFormFilterName; it stays null when the property
	 * is blank or the class cannot be loaded or instantiated, and then no filtering is applied.
	 */
	private static LogonFormFilter logonFormFilter;

	/**
	 * Must be set through setServletConfig before a logon runs:
	 * getSessionFixationProtectionMigrateSessionAttributes reads its servlet context, and the
	 * private logon passes it on to the servlet-level logon.
	 */
	private ServletConfig servletConfig;
	/**
	 * Spring context handed to each new User and used to look up the ActionParameterContainer bean
	 * in successLogin.
	 */
	@Autowired private ApplicationContext appctx;
	
	private JFCErrorManager errorManager;

	private JfcConfig jfcConfig;

	/**
	 * Tracks logged-on user names and User objects; the inner logon reserves a name with
	 * addUserName, and once that succeeds each later failure path gives it back with
	 * removeUserName or releaseUserObject.
	 */
	private LogonStatusManager lsman;

	public LogonService() {
	}

	public void setServletConfig(ServletConfig servletConfig) {
		this.servletConfig = servletConfig;
	}

	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	/**
	 * Spring injects these collaborators; logon uses all of them without null checks.
	 */
	@Autowired
	public void setJFCErrorManager(JFCErrorManager errorManager) {
		this.errorManager = errorManager;
	}

	public JFCErrorManager getJFCErrorManager() {
		return errorManager;
	}

	@Autowired
	public void setJFCConfig(JfcConfig jfcConfig) {
		this.jfcConfig = jfcConfig;
	}

	public JfcConfig getJFCConfig() {
		return jfcConfig;
	}

	@Autowired
	public void setLogonStatusManager(LogonStatusManager lsman) {
		this.lsman = lsman;
	}

	public LogonStatusManager getLogonStatusManager() {
		return lsman;
	}

	public List getRequestScopedInterceptors() {
		return null;
	}

	/**
	 * Hard-wired to "true", so initSession always replaces an existing session.
	 */
	private String getSessionFixationProtection() {
		return "true";
	}

	/**
	 * Only the value "false" (any case) stops initSession from copying attributes; a missing
	 * parameter gives null, which copies them.
	 */
	private String getSessionFixationProtectionMigrateSessionAttributes() {
		return servletConfig.getServletContext().getInitParameter("SessionFixationProtectionMigrateSessionAttributes");
	}

	// static initializer
	static {
		// Runs once when the class loads, independent of Spring wiring; load or instantiation
		// errors only print a stack trace and leave the filter null.
		String logonFormFilterClassname = PropertyManager
				.getProperty("jp.dravovio.jfc.LogonFormFilterName");
		if (StringUtils.isNotBlank(logonFormFilterClassname)) {
			try {
				Class<?> clazz = Class.forName(logonFormFilterClassname);
				logonFormFilter = (LogonFormFilter) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the form from request attributes first, then request parameters, then a one-time
	 * session attribute for the language; a field is left untouched when the value found is blank.
	 * Example: no userid or password attributes and parameters userid=bob, password=x set user
	 * bob; an attribute userid=bob with only a password parameter keeps the attributes, so the
	 * password stays null and the form keeps its previous user and password.
	 */
	public String execute(LogonForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		String _userid = (String) request.getAttribute("userid");
		String _password = (String) request.getAttribute("password");
		String _language = (String) request.getAttribute("language");
		String _forward_url = (String) request.getAttribute("forward_url");
		String _error_forward_url = (String)request.getAttribute("error_forward_url");
		// Parameters are read only when neither credential attribute is present, so setting one
		// attribute suppresses both parameters.
		if (_userid == null && _password == null) {
			_userid = request.getParameter("userid");
			_password = request.getParameter("password");
		}
		if (_language == null) {
			_language = request.getParameter("language");
		}
		// The language saved in the session is consumed: it is removed after reading so it applies
		// to this logon only.
		if (_language == null && request.getSession(false) != null) {
			HttpSession session = request.getSession();
			_language = (String) session.getAttribute("language");
			session.removeAttribute("language");
		}
		if (_forward_url == null) {
			_forward_url = request.getParameter("forward_url");
		}
		if (_error_forward_url == null) {
			_error_forward_url = request.getParameter("error_forward_url");
		}
		LogonForm logonform = form;
		if (StringUtils.isNotBlank(_userid) && StringUtils.isNotBlank(_password)) {
			logonform.setUser(_userid);
			logonform.setPass(_password);
		}
		if (StringUtils.isNotBlank(_language)) {
			logonform.setLang(_language);
		}
		if (StringUtils.isNotBlank(_forward_url)) {
			logonform.setForwardUrl(_forward_url);
		}
		if (StringUtils.isNotBlank(_error_forward_url)) {
			logonform.setErrorForwardUrl(_error_forward_url);
		}
		
		// Without an existing session there is nothing to lock on; otherwise logons in the same
		// session are serialized on the lock object JFCUtils returns for it.
		if (request.getSession(false) == null) {
			return logon(form, request, response);
		}

		String s;
		synchronized(JFCUtils.getSynchronizedLock(request.getSession())){
			s = logon(form, request, response);
		}
		return s;
	}

	/**
	 * Replaces the session first, then rejects a logon that arrives with a requested session id
	 * already being processed, returning "input" with error.username.doubleclicked stored in the
	 * new session.
	 */
	private String logon(LogonForm logonform, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String locale = JFCUtils.getLocaleString(request);
		HttpSession session = initSession(request);

		// 同一ブラウザからの重複リクエストチェック
		String sessionid = request.getRequestedSessionId();

		// The labeled block lets a request without a requested session id skip the duplicate check
		// entirely.
		most_multiple: {
			if (sessionid == null) {
				break most_multiple;
			}

			boolean hasSessionId;

			// Check and add happen under one lock on the shared set, so of two concurrent requests
			// with the same id exactly one goes on to the logon.
			synchronized (sessionIdSet) {
				hasSessionId = sessionIdSet.contains(sessionid);
				// 同一ブラウザからの重複リクエストでない場合
				if (!hasSessionId) {
					// 現在の sessionid を記憶
					sessionIdSet.add(sessionid);
				}
			}

			// 同一ブラウザからの重複リクエストの場合はエラーとする
			if (hasSessionId) {
				// This return lies outside the try below, so the duplicate request does not remove
				// the id that the first request still owns.
				Jfcerrors errors = new Jfcerrors();
				String username = logonform.getUser();
				errors.addJfcerror(errorManager.getJfcerror(
						"error.username.doubleclicked", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00005),
						LogCodeManager.getMessage(LogCode.JFC00005, username));
				session.setAttribute("__jfc_jfcerrors", errors);
				return "input";
			}
		}

		// The finally releases the id whether the logon returns or throws, so a later retry from
		// the same browser is not reported as a double click.
		try {
			ServletConfig config = this.getServletConfig();

			return logon(config, logonform, request, response, null);
		} finally {
			if (sessionid != null) {
				synchronized (sessionIdSet) {
					sessionIdSet.remove(sessionid);
				}
			}
		}
	}

	/**
	 * Requested session ids of logons currently running in this service instance; an id is held
	 * only while its logon runs.
	 */
	private Set<String> sessionIdSet = new HashSet<String>();


	/**
	 * Order matters: the cheap name checks run before the JAAS login, and the JAAS login and lsman
	 * reservations run while holding the session lock and then the interned user-name string, so
	 * two logons for the same name in this JVM never run their locked sections at once. Returns a
	 * view or redirect name; each failure stores errors and returns errorForward.
	 */
	public String logon(ServletConfig config, LogonForm form,
			HttpServletRequest request,
			HttpServletResponse response,
			DataSource dataSource) throws IOException, ServletException {

		LogonForm logonform = form;

		// The form's user is overwritten with the container's authenticated remote user and the
		// password cleared, so the values execute copied into the form are not what authenticates
		// here; with no remote user the name becomes empty and fails the required check below.
		String _remoteUser = request.getRemoteUser();
		if (_remoteUser == null) {
			_remoteUser = ""; // "remoteUserエラー"にする
		}
		logonform.setUser(_remoteUser);
		logonform.setPass("");

		// The optional filter may rewrite the form, including the user name, before any check
		// reads it.
		if (logonFormFilter != null) {
			logonFormFilter.doFilter(logonform);
		}

		Jfcerrors errors = new Jfcerrors();
		String username = logonform.getUser();
		String locale_str = JFCUtils.getLocaleString(request);
		String forward_url = logonform.getForwardUrl();
		String error_forward_url = logonform.getErrorForwardUrl();

		// no-store,no-cacheの設定
		outputNocache(config, response);

		HttpSession session = request.getSession(true);

		// A null name, possible only if the filter set one, returns the error forward with no
		// error message and without calling failureLogin.
		if (username == null) {
			return this.errorForward(request, error_forward_url, username);
		}

		// Runs for every named logon attempt, including ones that fail the checks below; on the
		// path from execute the data source is null.
		this.beginLogin(config, request, response, dataSource);

		if (username.length() < 1) {
			errors.addJfcerror(errorManager
					.getJfcerror("error.username.required", locale_str));
			logger.log(LogCodeManager.getLevel(LogCode.JFC00003),
					LogCodeManager.getMessage(LogCode.JFC00003));
			this.failureLogin(request, username);
			session.setAttribute("__jfc_jfcerrors", errors);
			return this.errorForward(request, error_forward_url, username);
		}

		// Rejects a name containing a space character or consisting of a single whitespace
		// character.
		if (username.indexOf(' ') >= 0 || username.matches("\\s")) {
			errors.addJfcerror(errorManager.getJfcerror(
					"error.username.invalid.space", locale_str));
			logger.log(LogCodeManager.getLevel(LogCode.JFC00004),
					LogCodeManager.getMessage(LogCode.JFC00004,
							username));
			this.failureLogin(request, username);
			session.setAttribute("__jfc_jfcerrors", errors);
			return this.errorForward(request, error_forward_url, username);
		}

		// The client IP from JFCUtils is what the user's IP rules are matched against in
		// checkRemoteAddress.
		String remoteaddress = JFCUtils.getRealIP(request);

		User user = null;

		// Lock order is session lock, then interned name; the inner logon locks the same interned
		// name again, which Java allows because monitors are reentrant.
		synchronized(JFCUtils.getSynchronizedLock(session)){

		// logon処理をsynchronized宣言
		synchronized (username.intern()) {

		user = logon(logonform, errors, locale_str, remoteaddress);

		try {
		session = request.getSession();
		// The inner logon returns null on every failure and usually adds an error too; a null user
		// without errors, such as a missing user record, still fails here.
		if (user == null || errors.sizeJfcerror() > 0) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00002),
					LogCodeManager.getMessage(LogCode.JFC00002,
							username));
			this.failureLogin(request, username);
			session.setAttribute("__jfc_jfcerrors", errors);
			return this.errorForward(request, error_forward_url, username);
		}

		// ユーザの優先言語を反映する。
		Item item = null;
		if (user != null) {
			String lang = logonform.getLang();
			// A language sent with the logon is converted to a locale string and saved as the
			// user's locale preference, replacing any earlier one.
			if (StringUtils.isNotBlank(lang)) {
				String locale = JFCUtils.getLocaleStringByAcceptLanguage(lang);
				user.setPreferenceItem("locale", locale);
				user.savePreference();
			}

			item = user.getPreferenceItem("locale");
			if (item != null) {

				String __locale_str = item.getContent();
				// Example: a stored preference that JFCUtils.createLocale cannot turn into a
				// Locale makes this logon use the default locale string and removes that
				// preference item from the user.
				if (StringUtils.isNotEmpty(__locale_str)) {
					Locale l = JFCUtils.createLocale(__locale_str);
					if (l != null) {
						locale_str = l.toString();
					}
					// 設定したLocale（アルファベットの型が違う）が間違えているかもしれないので
					// デフォルト設定に変更する。
					else {
						locale_str = JFCUtils.getLocaleString();
						user.removePreferenceItem(item);
					}
				}
			}
		}

		LoginContext lc = user.getLoginContext();

		// acceptLogin runs only after the JAAS login and the lsman reservation succeeded, which is
		// why its failure must log out and call removeUserName to give the reserved slot back.
		this.acceptLogin(request, username, logonform.getPass(), errors, locale_str);

		if (errors.sizeJfcerror() > 0) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00006),
					LogCodeManager.getMessage(LogCode.JFC00006, username));
			// ログインに失敗した場合、ログアウトを試みる
			try {
				lc.logout();
			} catch (LoginException le) {
			}
			lsman.removeUserName(username);
			this.failureLogin(request, username);
			session.setAttribute("__jfc_jfcerrors", errors);
			return this.errorForward(request, error_forward_url, username);
		}

		showDebugInfo(lc);

		logonform.reset(request);

		// setMaxInactiveInterval counts seconds; under the servlet API a negative value means the
		// session does not time out.
		int Session_Timeout = jfcConfig.getSessionTimeout();

		session.setMaxInactiveInterval(Session_Timeout);

		user.setSaveLastAccessTimeAtLogoff(jfcConfig.isSaveLastAccessTimeAtLogoff());

		// The User is stored in the session and registered before successLogin runs; when
		// successLogin reports an error the session is invalidated to drop it again.
		JFCUtils.setUserInSession(session, user);

		lsman.registerUserObject(user);
		
		//セッションキャッシュクリア
		JFCUtils.clearSessionCache(session);

		String forward = this.successLogin(request, response, user, errors);
		if (errors.sizeJfcerror() > 0) {
			// After invalidate the session can no longer hold attributes, so the errors are passed
			// as a request attribute instead.
			session.invalidate();
			this.failureLogin(request, username, errors);
			request.setAttribute("__jfc_jfcerrors", errors);
			return this.errorForward(request, error_forward_url, username);
		}

		session.setAttribute("__jfc_jfcerrors", errors);

		logger.log(LogCodeManager.getLevel(LogCode.JFC00001),
				LogCodeManager.getMessage(LogCode.JFC00001,
						username, locale_str));

		this.initializeInternetAccount(user, request, response);

		// The __jfc_newlogon flag goes into the response's redirect map, which is created when
		// absent, and also into a request attribute.
		if (response instanceof JFCHttpServletResponse) {
			JFCHttpServletResponse jresponse = (JFCHttpServletResponse)response;
			Map<String, Object> redirectMap = jresponse.getRedirectMap();
			if (redirectMap == null) {
				redirectMap = new HashMap<String, Object>();
				jresponse.setRedirectMap(redirectMap);
			}
			jresponse.setHttpRequest(request);
			redirectMap.put("__jfc_newlogon", Boolean.TRUE);
		}
		request.setAttribute("__jfc_newlogon", Boolean.TRUE);

		if (forward == null && forward_url != null && forward_url.length() > 0) {
			forward = this.getAfterLogonForward(request, forward_url, username);
		}
		if (forward == null && !JFCUtils.isInternetAccount(username)) {
			forward = "logon.afterLogon";
		}
		if (forward == null) {
			forward = "mainMenu";
		}
		return forward;

		}
		catch (RuntimeException e) {
			// A runtime failure after the inner logon reserved the name releases this session's
			// User object; when there is no session id or the release fails, the name is removed
			// from lsman directly so the slot is not left taken, and the exception is rethrown.
			if (session == null || StringUtils.isBlank(session.getId()) || !lsman.releaseUserObject(username, session.getId())) {
				// リリースできなかった時の一応の対策
				lsman.removeUserName(username);
			}
			throw e;
		}

		}
		}
	}

	/**
	 * getSessionFixationProtection always returns true, so a session that already exists is
	 * replaced by a fresh one, and one is created if none exists. Every attribute except __jfc_user
	 * moves into the fresh session, unless the init parameter is false. A missing parameter means the
	 * attributes are moved.
	 */
	protected HttpSession initSession(HttpServletRequest request) {
		if ("false".equalsIgnoreCase(getSessionFixationProtection()))
			return request.getSession();
		HttpSession session = request.getSession(false);
		if (session == null) {
			return request.getSession();
		}
		HashMap<String, Object> oldSessionAttributesMap = new HashMap<String, Object>();
		if (!"false".equalsIgnoreCase(getSessionFixationProtectionMigrateSessionAttributes())) {
			Enumeration<String> e = session.getAttributeNames();
			while (e.hasMoreElements()) {
				String attributeName = e.nextElement();
				// The logged-on user object is left behind, so the replacement session starts
				// without the previous logon's user.
				if (attributeName.equals("__jfc_user"))
					continue;
				oldSessionAttributesMap.put(attributeName, session.getAttribute(attributeName));
			}
		}
		// Invalidating before getSession(true) makes the container issue a new session id; the
		// saved attributes are then copied into that session.
		session.invalidate();
		session = request.getSession(true);
		for (Map.Entry<String, Object> entry : oldSessionAttributesMap.entrySet()) {
			session.setAttribute(entry.getKey(), entry.getValue());
		}
		return session;
	}


	/**
	 * __jfc_cookie_internet_account にインターネットアカウントかどうかを保存し、
	 * cookieのpathを設定する。
	 * @param request
	 * @param response
	 */
	protected void initializeInternetAccount(User user, HttpServletRequest request, HttpServletResponse response) {
		// When User.isIgnoreLogoncheck is false nothing is written and any existing cookie stays
		// as it is.
		if (!User.isIgnoreLogoncheck()) {
			return;
		}
		boolean isInternetAccount = user.isInternetAccount();
		Cookie cookie = new Cookie("__jfc_cookie_internet_account", String.valueOf(isInternetAccount));
		cookie.setPath(request.getContextPath());
		if (!user.isInternetAccount()) {
			// For a non-internet account, max-age 0 tells the browser to delete the cookie instead
			// of keeping a "false" value.
			cookie.setMaxAge(0);
		}
		response.addCookie(cookie);
	}

	/**
	 * Returns null for a URL that isLocalUrl rejects. Every other URL is redirected, with or
	 * without a query: /menu.do gives redirect:/menu.do and /top.jsp gives
	 * redirect:/top.jsp.
	 */
	public String getAfterLogonForward(HttpServletRequest request,
			String forward_url, String username) {
		String forward = null;
		if (!isLocalUrl(forward_url)) {
			return null;
		}
		if (forward_url != null && (forward_url.indexOf("?") > 0 || forward_url.endsWith(".do"))) {
			forward = "redirect:" + forward_url;
		} else {
			forward = "redirect:" + forward_url;
		}
		if (forward == null) {
			forward = "redirect:" + forward_url;
		}
		return forward;
	}

	/**
	 * Uses the error URL only when it is non-empty and isLocalUrl accepts it; otherwise returns
	 * the logon.input view. Example: error_forward_url=/err.jsp gives redirect:/err.jsp, while
	 * //other/err gives logon.input.
	 */
	public String errorForward(HttpServletRequest request,
			String error_forward_url, String username) {
		if (error_forward_url != null && error_forward_url.length() > 0) {
			String forward = this.getAfterLogonForward(request,
					error_forward_url, username);
			if (forward != null) {
				return forward;
			}
		}
		return "logon.input";
	}

	private static boolean isLocalUrl(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		// Control characters are checked before trim, so trim can only strip ordinary spaces; a
		// tab or newline anywhere rejects the URL.
		for (int i = 0; i < url.length(); i++) {
			if (Character.isISOControl(url.charAt(i))) {
				return false;
			}
		}
		String u = url.trim();
		// Leading // or backslash forms are rejected because browsers can read them as a reference
		// to another host.
		if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\")) {
			return false;
		}
		int colon = u.indexOf(':');
		if (colon >= 0) {
			int delim = StringUtils.indexOfAny(u, "/?#");
			if (delim < 0 || colon < delim) {
				return false;
			}
		}
		return true;
	}

	/**
	 * response に向かって no-store と no-cache を出力する。<br>
	 *
	 * @param config
	 * @param response 対象のレスポンス
	 */
	protected void outputNocache(ServletConfig config, HttpServletResponse response) {
		// A null response is ignored, so callers without a response can still call this.
		if (response == null) {
			return;
		}

		response.setHeader("Expires", JFCUtils.getHTTPDate());
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, private");
		response.setHeader("Pragma", "no-cache");
	}

	/**
	 * no-store,no-cacheを出力するかどうか。
	 *
	 * @return
	 */
	protected boolean isOutputNocache() {
		return true;
	}

	/**
	 * ログオン処理の本体。
	 * @param form
	 * @param errors
	 * @param locale
	 * @param remoteaddress
	 * @return
	 */
	private User logon(LogonForm form, Jfcerrors errors,
			String locale, String remoteaddress) {
		String username = form.getUser();
		String password = form.getPass();
		return logon(username, password, errors, locale, remoteaddress);
	}

	/**
	 * ログオン処理の本体。(実装はこれの呼び出しで）
	 *
	 * @param username
	 * @param password
	 * @param errors
	 * @param locale
	 * @param remoteaddress
	 * @return
	 */
	public User logon(String username, String password,
			Jfcerrors errors,
			String locale,
			String remoteaddress) {

		// Uses the module name from JfcConfig; the next overload turns on password error counting.
		return logon(username, password, errors, locale, this.jfcConfig.getLogonModuleName(), remoteaddress);
	}
	/**
	 * ログオン処理の本体。
	 * @param username
	 * @param password
	 * @param locale
	 * @param remoteaddress
	 * @return
	 */
	public User logon(String username, String password,
			Jfcerrors errors,
			String locale,
			String logonModuleName,
			String remoteaddress) {

		// Passes true, so wrong passwords are counted and lockout applies whenever the configured
		// count is positive.
		return logon(username, password, errors, locale, logonModuleName, remoteaddress, true);
	}
	/**
	 * ログオン処理の本体。
	 * java.security.Permission("User.UNLOCK_PERMISSION") を持っていた場合は
	 * ロックを解除しログインができます。
	 * @param username
	 * @param password
	 * @param locale
	 * @param remoteaddress
	 * @param isPasswordErrorCountProcess
	 * @return
	 */
	public User logon(String username, String password,
			Jfcerrors errors,
			String locale,
			String logonModuleName,
			String remoteaddress,
			boolean isPasswordErrorCountProcess) {

		// logon処理をsynchronized宣言
		synchronized (username.intern()) {
			// Login!
			LoginContext lc = null;
			// The LoginContext is built from the named JAAS configuration entry with a callback
			// holding the name and password; a LoginException here, such as for an unknown entry,
			// becomes error.unknown.
			try {
				JFCAppCallbackHandler callback = new JFCAppCallbackHandler(username, password);
				lc = new LoginContext(logonModuleName, callback);
			} catch (LoginException le) {
				errors.addJfcerror(errorManager.getJfcerror("error.unknown", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00007),
						LogCodeManager.getMessage(LogCode.JFC00007,username));
				logger.debug(le);
				if (logger.isDebugEnabled()) {
					le.printStackTrace();
				}
				return null;
			}

			// パスワードエラー回数が指定回数以上の場合ロックする
			int mcount = jfcConfig.getUserinfoFailedpasswordCount();

			// With counting off, mcount -1 skips both the increment on a wrong password and the
			// lockout and reset checks after a correct one.
			if (! isPasswordErrorCountProcess) {
				mcount = -1;
			}

			try {
				// lc.login runs the configured JAAS modules; each expected failure type maps to
				// its own message key and log code and returns null before anything is reserved in
				// lsman.
				lc.login();
			} catch (AccountExpiredException aee) {
				errors.addJfcerror(errorManager.getJfcerror(
						"error.account.expired", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00008),
						LogCodeManager.getMessage(LogCode.JFC00008, username));
				logger.debug(aee);
				if (logger.isDebugEnabled()) {
					aee.printStackTrace();
				}
				return null;
			} catch (CredentialExpiredException cee) {
				errors.addJfcerror(errorManager.getJfcerror(
						"error.credential.expired", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00009),
						LogCodeManager.getMessage(LogCode.JFC00009,
								username));
				logger.debug(cee);
				if (logger.isDebugEnabled()) {
					cee.printStackTrace();
				}
				return null;
			} catch (FailedLoginException fle) {
				errors.addJfcerror(errorManager.getJfcerror(
						"error.password.mismatch", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00010),
						LogCodeManager.getMessage(LogCode.JFC00010,
								username));
				logger.debug(fle);
				if (logger.isDebugEnabled()) {
					fle.printStackTrace();
				}

				// Only a positive configured count updates the record. Example: a stored count of
				// 2 becomes 3, and a count of 0 or below becomes 1. A failure while updating
				// returns null early, and userinfo is closed in the finally either way.
				if (mcount > 0) {

					// パスワードエラーカウントを更新
					UserInfo userinfo = UserInfoFactory.getUserInfo();
					if (userinfo != null) {
						try {
							UserInfoBase userinfobase = (UserInfoBase)userinfo;
							IJuser juser = userinfobase.getJuser(username);
							if (juser != null) {
								if (juser.getPasswdErrCount() < 1) {
									juser.setPasswdErrCount(1);
								} else {
									juser.setPasswdErrCount(juser.getPasswdErrCount() + 1);
								}
								userinfobase.updateJuser(juser);
							}
						} catch (Exception e) {
							logger.log(LogCodeManager.getLevel(LogCode.JFC00011),
									LogCodeManager.getMessage(LogCode.JFC00011, username));
							return null;
						} finally {
							userinfo.close();
						}
					} else {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00012),
								LogCodeManager.getMessage(LogCode.JFC00012));
					}
				}

				return null;
			} catch (Exception e) {
				errors.addJfcerror(errorManager.getJfcerror("error.unknown", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00013),
						LogCodeManager.getMessage(LogCode.JFC00013,username));
				logger.debug(e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				return null;
			}
			User user = new User(username, lc, logonModuleName, appctx);

			// UserInfo処理
			Subject subject = user.getLoginContext().getSubject();
			// A missing Subject is treated as having no principals, so neither the job account
			// check nor the releaseLogonUser handling below finds anything.
			Set<Principal> pSet = subject != null ? subject.getPrincipals() : new HashSet<Principal>();

			// job account チェック
			for (Iterator<Principal> pit = pSet.iterator(); pit.hasNext();) {
				Principal principal = pit.next();
				String __name = principal.getName();
				// A principal named jobAccount may log on only through the JFCAppJob module;
				// through any other module it is reported as a password mismatch.
				if (__name != null && __name.length() != 0 && "jobAccount".equals(__name)) {
					if (! "JFCAppJob".equals(logonModuleName)) {
						errors.addJfcerror(errorManager.getJfcerror("error.password.mismatch", locale));
						logger.log(LogCodeManager.getLevel(LogCode.JFC00036),
								LogCodeManager.getMessage(LogCode.JFC00036,username));
						return null;
					}
				}
			}

			UserInfo userinfo = UserInfoFactory.getUserInfo();
			if (userinfo != null) {
			try {
					IJuser juser = userinfo.getJuser(username);

					// No user record means no logon: the JAAS session is logged out and null
					// returned without adding an error, so the caller's generic failure path
					// reports it.
					if (juser == null) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00014),
								LogCodeManager.getMessage(LogCode.JFC00014,username));
						// ログインに失敗した場合、ログアウトを試みる
						try {
							lc.logout();
						} catch (LoginException le) {
							logger.debug("Logout failed, user " + username, le);
							if (logger.isDebugEnabled()) {
								le.printStackTrace();
							}
						}
						return null;
					}

					// IP rules are checked only when a remote address is known. A
					// NoSuchMethodException or SecurityException from the reflective lookup is
					// ignored, and the other reflection errors are only logged; in all these cases
					// the logon goes on without the rule check.
					try {
						if (remoteaddress != null && !checkRemoteAddress(remoteaddress, juser)) {
							errors.addJfcerror(errorManager.getJfcerror("error.logon.rule.mismatch", locale));
							logger.log(LogCodeManager.getLevel(LogCode.JFC00035),
									LogCodeManager.getMessage(LogCode.JFC00035,username, remoteaddress));
							// ログインに失敗した場合、ログアウトを試みる
							try {
								lc.logout();
							} catch (LoginException le) {
								logger.debug("Logout failed, user " + username, le);
								if (logger.isDebugEnabled()) {
									le.printStackTrace();
								}
							}
							return null;
						}
					} catch (NoSuchMethodException ne) {
					} catch (SecurityException e) {
					} catch (IllegalAccessException e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00034),
								LogCodeManager.getMessage(LogCode.JFC00034,username));
						logger.debug("Failed to check rule, user " + username, e);
						if (logger.isDebugEnabled()) {
							e.printStackTrace();
						}

					} catch (IllegalArgumentException e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00034),
								LogCodeManager.getMessage(LogCode.JFC00034,username));
						logger.debug("Failed to check rule, user " + username, e);
						if (logger.isDebugEnabled()) {
							e.printStackTrace();
						}
					} catch (InvocationTargetException e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00034),
								LogCodeManager.getMessage(LogCode.JFC00034,username));
						logger.debug("Failed to check rule, user " + username, e);
						if (logger.isDebugEnabled()) {
							e.printStackTrace();
						}
					}

					boolean setLastLogonDateMethodCall = false;
					if (! "JFCAppJob".equals(logonModuleName)) {
						try {
							// getDeclaredMethod finds only methods declared on the concrete juser
							// class itself, not inherited ones; a missing method is ignored.
							// JFCAppJob logons skip the last logon date.
							java.lang.reflect.Method method = juser.getClass().getDeclaredMethod("setLastLogonDate", new Class[]{java.sql.Timestamp.class});
							if (method != null) {
								method.invoke(juser, new Object[]{DateTimeUtil.getSQLTimestamp()});
								setLastLogonDateMethodCall = true;
							}
						} catch (NoSuchMethodException e) {
						} catch (SecurityException e) {
						} catch (IllegalAccessException e) {
							logger.log(LogCodeManager.getLevel(LogCode.JFC00063),
									LogCodeManager.getMessage(LogCode.JFC00063,username));
							logger.debug("Failed to call setLastLogonDate method, user " + username, e);
							if (logger.isDebugEnabled()) {
								e.printStackTrace();
							}

						} catch (IllegalArgumentException e) {
							logger.log(LogCodeManager.getLevel(LogCode.JFC00063),
									LogCodeManager.getMessage(LogCode.JFC00063,username));
							logger.debug("Failed to call setLastLogonDate method, user " + username, e);
							if (logger.isDebugEnabled()) {
								e.printStackTrace();
							}
						} catch (InvocationTargetException e) {
							logger.log(LogCodeManager.getLevel(LogCode.JFC00063),
									LogCodeManager.getMessage(LogCode.JFC00063,username));
							logger.debug("Failed to call setLastLogonDate method, user " + username, e);
							if (logger.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					}

					user.setJuser(juser);
					boolean hasUpdateUserinfoFlag = false;
					// A user without the unlock permission whose stored error count has reached
					// mcount is expired instead of logged in. Example: mcount 5 and count 5 set
					// valid to now, reset the count to 0, save, log out and return null with
					// error.account.expired; count 4 passes and is reset to 0 below, as is the
					// count of a permission holder.
					if (mcount > 0) {
						if (! checkPermission(user)) {
							// 現在のユーザがfailedpasswordcountを超えていた場合、
							if (mcount <= juser.getPasswdErrCount()) {
								// パスワード使用期限切れにする
								juser.setValid(new Timestamp(System.currentTimeMillis()).toString());
								// パスワードエラーカウント初期化
								juser.setPasswdErrCount(0);
								userinfo.updateJuser(juser);
								hasUpdateUserinfoFlag = true;
								errors.addJfcerror(errorManager.getJfcerror(
										"error.account.expired", locale));
								logger.log(LogCodeManager.getLevel(LogCode.JFC00015),
										LogCodeManager.getMessage(LogCode.JFC00015,
												username));
								// ログインに失敗した場合、ログアウトを試みる
								try {
									lc.logout();
								} catch (LoginException le) {
									logger.debug("Logout failed, user " + username, le);
									if (logger.isDebugEnabled()) {
										le.printStackTrace();
									}
								}
								return null;
							}
						}
						if (juser.getPasswdErrCount() > 0) {
							juser.setPasswdErrCount(0);
							userinfo.updateJuser(juser);
							hasUpdateUserinfoFlag = true;
						}
					}
					// The timestamp set above lives on the same juser object, so any earlier
					// updateJuser call already saved it; a separate save is needed only when none
					// happened.
					if (setLastLogonDateMethodCall && ! hasUpdateUserinfoFlag) {
						userinfo.updateJuser(juser);
					}
			} catch (Exception e) {
				// Any exception in the user record phase, including from updateJuser, becomes
				// error.unknown and returns null.
				errors.addJfcerror(errorManager.getJfcerror("error.unknown",locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00016),
						LogCodeManager.getMessage(LogCode.JFC00016,
								username));
				logger.debug(e);
				if (logger.isDebugEnabled()) {
					e.printStackTrace();
				}
				return null;
			} finally {
				// userinfo is closed on every path out of the try, including the early returns.
				userinfo.close();
			}
			} else {
				// Without a UserInfo provider the logon fails with error.unknown.
				errors.addJfcerror(errorManager.getJfcerror("error.unknown", locale));
				logger.log(LogCodeManager.getLevel(LogCode.JFC00017),
						LogCodeManager.getMessage(LogCode.JFC00017, username));
				return null;
			}

			// 多重ログインチェック
			int Max_Multiple_Logon = jfcConfig.getMaxMultipleLogon();

			if ("JFCAppJob".equals(logonModuleName)) {
				// AppJob では 上限なし
				Max_Multiple_Logon = -1;
			}

			if (! lsman.addUserName(username, Max_Multiple_Logon)) {
				// 多重ログインエラー
				Object[] o = { "" + Max_Multiple_Logon };
				// With auto logoff, the last User object held for this name is released and the
				// reservation retried once. Without auto logoff, or when nothing could be
				// released, the logon fails with error.logon.multiple.over and the limit as its
				// argument.
				if (jfcConfig.isAutoLogoff()) {
					// セッションキャッシュに残っているセッション
					// (参照されていないだけで、ログオンから放置されているセッション)
					// をログオフさせ、同一ユーザでログインする。
					boolean ret = lsman.releaseLastUserObject(username);
					if (ret) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00020),
								LogCodeManager.getMessage(LogCode.JFC00020,
										username, String.valueOf(Max_Multiple_Logon)));
						if (! lsman.addUserName(username,
								Max_Multiple_Logon)) {
							errors.addJfcerror(errorManager.getJfcerror("error.logon.multiple.over", o, locale));
							logger.log(LogCodeManager.getLevel(LogCode.JFC00021),
									LogCodeManager.getMessage(LogCode.JFC00021,username));
							// ログインに失敗した場合、ログアウトを試みる
							try {
								lc.logout();
							} catch (LoginException le) {
								logger.debug("Logout failed, user " + username, le);
								if (logger.isDebugEnabled()) {
									le.printStackTrace();
								}
							}
							return null;
						}
					} else {
						errors.addJfcerror(errorManager.getJfcerror("error.logon.multiple.over", o, locale));
						logger.log(LogCodeManager.getLevel(LogCode.JFC00021),
								LogCodeManager.getMessage(LogCode.JFC00021,username));
						// ログインに失敗した場合、ログアウトを試みる
						try {
							lc.logout();
						} catch (LoginException le) {
							logger.debug("Logout failed, user " + username, le);
							if (logger.isDebugEnabled()) {
								le.printStackTrace();
							}
						}
						return null;
					}
				} else {
					// セッションキャッシュに残っているセッションを無視し
					// ログインに失敗する。
					errors.addJfcerror(errorManager
							.getJfcerror(
									"error.logon.multiple.over",
									o, locale));
					logger.log(LogCodeManager.getLevel(LogCode.JFC00022),
							LogCodeManager.getMessage(LogCode.JFC00022,username, String.valueOf(Max_Multiple_Logon)));
					// ログインに失敗した場合、ログアウトを試みる
					try {
						lc.logout();
					} catch (LoginException le) {
						logger.debug("Logout failed, user " + username, le);
						if (logger.isDebugEnabled()) {
							le.printStackTrace();
						}
					}
					return null;
				}
			}

			boolean isReleaseLogonUser = false;
			List<Principal> removeList = new ArrayList<Principal>();

			// Collects every principal except those with empty names, default, jshparam_all_users,
			// the user's own name and releaseLogonUser. Example: principals {alice, default,
			// releaseLogonUser} for alice leave the list empty, so the flag stays set and the
			// system maximum and license checks are bypassed; adding admin puts admin in the list
			// and the flag is cleared below.
			for (Iterator<Principal> pit = pSet.iterator(); pit.hasNext();) {
				Principal principal = pit.next();
				String __name = principal.getName();

				if (__name == null || __name.length() == 0) {
					continue;
				}

				if ("releaseLogonUser".equals(__name)) {
					isReleaseLogonUser = true;
					continue;
				}

				if (! "default".equals(__name) && ! "jshparam_all_users".equals(__name) && ! user.getUsername().equals(__name)) {
					removeList.add(principal);
				}
			}

			if (isReleaseLogonUser && removeList.size() > 0) {
				isReleaseLogonUser = false;
			}


			// システム全体の最大ログオン数チェック
			int Max_Logon = jfcConfig.getMaxLogon();

			// Passes when lsman.checkSystemMaxLogon accepts the configured maximum, or for a
			// release user as computed above.
			if (lsman.checkSystemMaxLogon(Max_Logon) || (isReleaseLogonUser && removeList.size() == 0)) {
				// ログイン成功

			} else {
				// ログイン失敗

				if (isReleaseLogonUser) {
					// フェールセーフとして理由を出力
					logger.log(LogCodeManager.getLevel(LogCode.JFC00018),
							LogCodeManager.getMessage(LogCode.JFC00018,removeList.toString()));
				}

				isReleaseLogonUser = false;

				errors.addJfcerror(errorManager
						.getJfcerror("error.logon.over",
								locale));
				// The logged count is the current session count plus this attempt.
				long count = lsman.getSessionCount() + 1L;
				logger.log(LogCodeManager.getLevel(LogCode.JFC00019),
						LogCodeManager.getMessage(LogCode.JFC00019,username, String.valueOf(count), String.valueOf(Max_Logon)));
				// ログインに失敗した場合、ログアウトを試みる
				try {
					// The finally removes the name reserved by addUserName on both the normal path
					// and the logout-failure path.
					lc.logout();
				} catch (LoginException le) {
					logger.debug("Logout failed, user " + username, le);
					if (logger.isDebugEnabled()) {
						le.printStackTrace();
					}
					return null;
				} finally {
					lsman.removeUserName(username);
				}

				return null;
			}

			// Release users skip the license check; other users failing lsman.check get
			// error.logon.license.over and their reservation is removed.
			if (!isReleaseLogonUser && !lsman.check(username)) {
				errors.addJfcerror(errorManager.getJfcerror(
						"error.logon.license.over", locale));
				// ログインに失敗した場合、ログアウトを試みる
				try {
					lc.logout();
				} catch (LoginException le) {
					logger.debug("Logout failed, user " + username, le);
					if (logger.isDebugEnabled()) {
						le.printStackTrace();
					}
					return null;
				} finally {
					lsman.removeUserName(username);
				}
				return null;
			}

			// The last check; it undoes the reservation itself when it fails, so this method just
			// returns null.
			if (!checkMaxAccount(user, errors, locale)) {
				return null;
			}

			return user;

		}// logon処理をsynchronized宣言
	}

	private boolean checkRemoteAddress(String remoteaddress, IJuser juser) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		List<String> list = getRuleIpaddress(juser);
		if (list == null) {
			return true;
		}
		Pattern pat_ipv4 = Pattern.compile("^(([1-9]?[0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([1-9]?[0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");
		Pattern pat_ipv6 = Pattern.compile("^[0-9a-fA-F:.]*$");
		InetAddress remoteinetaddress = null;
		for (String ipaddress : list) {
			// Regex entries use find, so a pattern without anchors matches any substring: 10\.0
			// also accepts 110.0.0.1.
			if (!pat_ipv4.matcher(ipaddress).find() && !pat_ipv6.matcher(ipaddress).find()) {
				Pattern pattern;
				try {
					pattern = Pattern.compile(ipaddress.trim());
				} catch (PatternSyntaxException e) {
					logger.warn("Illegal rule pattern " + ipaddress, e);
					continue;
				}
				Matcher matcher = pattern.matcher(remoteaddress);
				if (matcher.find()) {
					logger.debug("match ipaddress " + remoteaddress + ". rule regex:" + ipaddress);
					return true;
				} else {
					logger.debug("not match ipaddress " + remoteaddress + ". rule regex:" + ipaddress);
					continue;
				}
			}
			// The remote address is resolved on the first address-style entry; if it cannot be
			// resolved that entry is skipped, and later entries try the lookup again.
			if (remoteinetaddress == null) {
				try {
					remoteinetaddress = InetAddress.getByName(remoteaddress);
				} catch (UnknownHostException e) {
					logger.warn("Unknown ipaddress " + remoteaddress);
					logger.debug("skip. rule ipaddress:" + ipaddress);
					continue;
				}
			}
			try {
				InetAddress inetaddress = InetAddress.getByName(ipaddress.trim());
				if (!remoteinetaddress.equals(inetaddress)) {
					logger.debug("not match inetaddress " + remoteinetaddress +". rule inetaddress:" + inetaddress);
					continue;
				}
				logger.debug("match inetaddress " + remoteinetaddress + ". rule inetaddress:" + inetaddress);
			} catch (UnknownHostException e) {
				logger.warn("Unknown rule ipaddress " + ipaddress);
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Splits a rule string on commas, except commas inside {...} or [...] and commas escaped with
	 * a backslash, so regex quantifiers and classes stay whole. Example: a{1,2},b gives [a{1,2},
	 * b]. A trailing comma adds nothing, an empty string gives an empty list, and a string with no
	 * splitting comma is returned whole.
	 */
	private List<String> splitAddress(String s) {
		ArrayList<String> list = new ArrayList<String>();
		StringBuilder buf = new StringBuilder();

		outer:
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			// Inside a brace or bracket group, a backslash copies itself and the character after
			// it without testing that character as the closing mark.
			if (c == '{') {
				while (c != '}') {
					buf.append(c);
					if (++i >= s.length())
						break outer;
					c = s.charAt(i);

					if (c == '\\') {
						buf.append(c);
						if (++i >= s.length())
							break outer;
						c = s.charAt(i);
						buf.append(c);
						if (++i >= s.length())
							break outer;
						c = s.charAt(i);
					}
				}
				buf.append(c);
			} else if (c == '[') {
				while (c != ']') {
					buf.append(c);
					if (++i >= s.length())
						break outer;
					c = s.charAt(i);

					if (c == '\\') {
						buf.append(c);
						if (++i >= s.length())
							break outer;
						c = s.charAt(i);
						buf.append(c);
						if (++i >= s.length())
							break outer;
						c = s.charAt(i);
					}
				}
				buf.append(c);
			} else if (c == '\\') {
				buf.append(c);
				if (++i >= s.length())
					break;
				c = s.charAt(i);
				buf.append(c);
			} else if (c == ',') {
				list.add(buf.toString());
				buf.setLength(0);
			} else {
				buf.append(c);
			}
		}
		if (buf.length() > 0){
			// When no comma split happened, the original string is returned rather than the
			// rebuilt buffer.
			if (list.size() == 0) {
				list.add(s);
			} else {
				list.add(buf.toString());
			}
		}
		return list;
	}

	/**
	 * getRule must be declared on the juser class and return an array whose elements declare
	 * getIpaddress; each String result is split by splitAddress and the pieces are joined into one
	 * list. A null, non-array or empty array returns null, which checkRemoteAddress treats as no
	 * restriction; a missing method throws NoSuchMethodException rather than returning null.
	 */
	private List<String> getRuleIpaddress(IJuser juser) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		java.lang.reflect.Method method = juser.getClass().getDeclaredMethod("getRule");
		if (method == null) {
			return null;
		}
		Object ary = method.invoke(juser);
		if (ary == null || !ary.getClass().isArray()) {
			return null;
		}
		int length = Array.getLength(ary);
		if (length <= 0) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			Object obj = Array.get(ary, i);
			java.lang.reflect.Method method2 = obj.getClass().getDeclaredMethod("getIpaddress");
			if (method2 != null) {
				Object ret = method2.invoke(obj);
				if (ret instanceof String) {
					list.addAll(splitAddress((String) ret));
				}
			}
		}
		return list;
	}

	// 許容可能なアカウント数の検証
	private boolean checkMaxAccount(User user, Jfcerrors errors, String locale) {
		// A principal named all exempts the user from the account count limit.
		if(JFCUtils.hasPrincipal(user, "all")) {
			return true;
		}

		// On failure the JAAS session is logged out and the name reservation is removed in the
		// finally before returning false.
		if(! lsman.checkMaxAccount(user)) {
			errors.addJfcerror(errorManager.getJfcerror("error.logon.license.max_account.over", locale));
			// ログインに失敗した場合、ログアウトを試みる
			try {
				user.getLoginContext().logout();
			} catch(LoginException le) {
				logger.debug("Logout failed, user " + user.getUsername(), le);
				if(logger.isDebugEnabled()){
					le.printStackTrace();
				}
				return false;
			} finally{
				lsman.removeUserName(user.getUsername());
			}
			return false;
		}

		return true;
	}

	/**
	 * Called only after acceptLogin passed; logs each principal and then the subject at debug
	 * level.
	 */
	private void showDebugInfo(LoginContext lc){
		logger.debug("-- LogonAction::showDebugInfo() --");
		Subject subject = lc.getSubject();
		Set<Principal> set = subject.getPrincipals();
		Iterator<Principal> it = set.iterator();
		while(it.hasNext()){
			Principal p = it.next();
			logger.debug(p);
		}
		logger.debug("subject:" + subject);
	}

	/**
	 * <p>ログインを開始する。</p>
	 *
	 * @param config
	 * @param request
	 * @param response
	 * @param dataSource
	 */
	public void beginLogin(ServletConfig config,
			HttpServletRequest request, HttpServletResponse response, DataSource dataSource) {

		if(dataSource == null) {
			logger.debug("Begin to create data source.");
			dataSource = JFCUtils.getDataSource();
			logger.debug("Finish to create data source. " + dataSource);
		}
	}

	/**
	 * アプリケーションごとのログインを行う。
	 * 許可されない場合は errors にエラーを追加する。
	 *
	 * @param request
	 * @param username
	 * @param password
	 */
	public void acceptLogin(HttpServletRequest request, String username, String password, Jfcerrors errors, String locale) {
		// Delegates to the three-argument hook and turns a false result into
		// error.password.mismatch, which the caller detects through errors.sizeJfcerror.
		if(acceptLogin(request, username, password)) {
			return;
		}

		errors.addJfcerror(errorManager.getJfcerror("error.password.mismatch", locale));
	}
	/**
	 * アカウントがロックされているかの確認で利用する。
	 * 処理を実装しない場合は常にfalseが返却される
	 *
	 * @param user
	 * @return
	 */
	protected static boolean checkPermission(User user) {
		// Returns true only when a CheckPermission implementation exists and grants the unlock
		// permission; users who have it are not locked by the error count.
		if (user == null) {
			return false;
		}
		CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
		if (checkp == null) {
			return false;
		}
		java.security.Permission perm = getPermission();
		if (checkp.process(user, perm)) {
			return true;
		}
		return false;
	}
	/**
	 * ロック解除に用いるパーミッションを返す
	 * @return
	 */
	protected static java.security.Permission getPermission() {
		return User.UNLOCK_PERMISSION;
	}

	/**
	 * アプリケーション固有のログイン可否判定を行う。
	 *
	 * @param request
	 * @param username
	 * @param password
	 * @return
	 */
	public boolean acceptLogin(HttpServletRequest request, String username, String password) {
		// The password is not passed on; from the servlet-level logon it is always the empty
		// string set there.
		return acceptLogin(request, username);
	}

	/**
	 * ログイン可否を判定する。既定では常に true を返す。
	 *
	 * @param request
	 * @param username
	 * @return
	 */
	public boolean acceptLogin(HttpServletRequest request, String username) {
		return true;
	}
	/**
	 *
	 * ログイン失敗時の処理
	 *
	 * @param request
	 * @param username
	 */
	public void failureLogin(HttpServletRequest request, String username, Jfcerrors errors) {
		// Drops errors and calls the two-argument hook, which does nothing here.
		failureLogin(request, username);
	}
	/**
	 *
	 * ログイン失敗時の処理
	 *
	 * @param request
	 * @param username
	 */
	public void failureLogin(HttpServletRequest request, String username) {
	}

	/**
	 * ログイン成功時の処理。
	 * ログオンスクリプトの結果が forward: または redirect: で始まる場合はその遷移先を返し、
	 * それ以外の文字列はエラーとして errors に追加する。
	 *
	 * @param request
	 * @param response
	 * @param user
	 * @param errors
	 */
	public String successLogin(HttpServletRequest request, HttpServletResponse response, User user, Jfcerrors errors) {
		this.successLogin(request, user.getUsername(), errors);

		// The ActionParameter for the user carries the request and is registered in the
		// ActionParameterContainer bean before ScriptCodeRunner runs the logon process entry with
		// it.
		ActionParameter p = JFCUtils.createActionParameter(user, this.appctx);
		p.request = request;
		ActionParameterContainer pcon = appctx.getBean(ActionParameterContainer.class);
		pcon.set(p);
		String ret = new ScriptCodeRunner("__sys").process("", "logon", "process", p);
		if (StringUtils.isNotEmpty(ret)) {
			if (ret.startsWith("forward:") || ret.startsWith("redirect:")) {
				return ret;
			} else {
				// Any other non-empty result becomes the error content, and the caller then
				// invalidates the session. Example: redirect:/home is returned as the forward,
				// while Denied becomes an error.
				Jfcerror _error = new Jfcerror();
				_error.setContent(ret);
				errors.addJfcerror(_error);
			}
		}
		return null;
	}

	@Deprecated
	public void successLogin(HttpServletRequest request, String username, Jfcerrors errors) {
		successLogin(request, username);
	}

	/**
	 *
	 * ログイン成功時の処理
	 *
	 * @param request
	 * @param username
	 */
	@Deprecated
	public void successLogin(HttpServletRequest request, String username) {
	}

}
