/*
 * Serves as the common base for page controllers. `execute` runs one request through these steps
 * in order: session-info lookup, locale and maintenance checks, logon and permission checks,
 * status bookkeeping, the subclass hook `perform0`, breadcrumb and display-setting output, and
 * message tidy-up. It then picks a forward name. `callRest` wraps the same path for REST calls and
 * turns the forward and the collected messages into a result map with an HTTP status. Per-request
 * state travels through request attributes with the `__jfc_` prefix, while the app map and page
 * map live in a `SessionInfoWrapper` and outlast a single request. The `ActionParameter` built in
 * `performThrowException` is published through the `ActionParameterContainer` bean so the cleanup
 * in `execute` and `callRest` can release page locks.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Permission;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Stream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.CssFileManager;
import jp.dravovio.jfc.FontsizeFileManager;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ScreenMessageListener;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.ScriptCodeRunner4Controller;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.app.PrincipalCategoryManager;
import jp.dravovio.jfc.controller.annotation.Execute;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.jfc.core.util.PankuzuUtils;
import jp.dravovio.jfc.error.Jfcdebug;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.error.Jfcinfo;
import jp.dravovio.jfc.error.Jfcwarn;
import jp.dravovio.jfc.menu.JFCAppMenu;
import jp.dravovio.jfc.menu.JFCAppSubmenu;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.pankuzu.Pankuzu;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.prop.JFCProperties;
import jp.dravovio.jfc.prop.JFCProperty;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.service.LogonService;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.RandomString;
import jp.dravovio.util.StringCRLFFilter;
import jp.dravovio.util.StringDecodeXMLCharFilter;
import jp.dravovio.util.StringEncodeFilter;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.taglibs.standard.tag.common.fmt.LocaleUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.context.support.ServletContextResourceLoader;
import org.springframework.web.servlet.support.RequestContext;

@Controller
public class BaseController implements IActionParameter {
	private static final boolean debug = false;
	/** jfc内だけで使用するリクエストスコープ変数名 */
	public static final String RestDayName = "__jfc_rest_day";
	/** jfc内だけで使用するリクエストスコープ変数(status・カウンタの集合(Map)) */
	private static final String StatusLoopCountRequestName = "__jfc_status_loop_count";
	/**
	 * Default limit returned by `getMaxStatusLoopCount`, which subclasses can override to allow
	 * more or fewer re-entries of one status per request.
	 */
	private static final int MaxStatusLoopCount = 10;
	/** jfc内だけで使用するリクエストスコープ変数(REST呼出フラグ) */
	protected static final String RestFlagRequestName = "__jfc_rest_flag";
	/** ログオンチェック失敗時に保存するサーブレットパスのセッション属性名 */
	protected static final String FailedLogonCheckServletPathAttrName = "__jfc_failedlogoncheck_servletpath";
	/** ログオンチェック失敗時に保存するパラメータマップのセッション属性名 */
	protected static final String FailedLogonCheckParameterMapAttrName = "__jfc_failedlogoncheck_parametermap";
	/** モデルが関連付けられていない場合のモデルID */
	private static final String Model_Unknown = "___";
	/**
	 * @return the Application Context.
	 */
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * @return Servlet Config.
	 */
	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	/**
	 * Injected configuration: it supplies the JSP encoding used by the key filter, the submenu and
	 * the breadcrumb query strings. It also supplies the security policy URL placed in every
	 * `ActionParameter` and the flag deciding whether the juser is reloaded on each access.
	 */
	private JfcConfig jfcConfig;

	/**
	 * @param conf the jfcConfig to set
	 */
	@Autowired
	public void setJfcConfig(JfcConfig conf) {
		this.jfcConfig = conf;
	}

	/**
	 * @return the jfcConfig
	 */
	public JfcConfig getJfcConfig() {
		return jfcConfig;
	}

	/**
	 * Performs the actual authentication in `logon`; it is handed the servlet config before each
	 * call.
	 */
	private LogonService logonService;

	/**
	 * @param bean the LogonService bean.
	 */
	@Autowired
	public void setLogonService(LogonService bean) {
		this.logonService = bean;
	}

	public LogonService getLogonService() {
		return logonService;
	}

	/**
	 * Validates stored CSS names and supplies the standard one in `outputCssfilename`.
	 */
	private CssFileManager cssman;

	@Autowired
	public void setCssFileManager(CssFileManager cssman) {
		this.cssman = cssman;
	}

	public CssFileManager getCssFileManager() {
		return this.cssman;
	}

	/**
	 * Validates font-size file names and supplies the standard one in `outputFontsizefilename`.
	 */
	private FontsizeFileManager fsman;

	@Autowired
	public void setFontsizeFileManager(FontsizeFileManager fsman) {
		this.fsman = fsman;
	}

	public FontsizeFileManager getFontsizeFileManager() {
		return this.fsman;
	}
	
	/**
	 * Builds localized `Jfcerror` and `Jfcwarn` objects from message keys for the checks in this
	 * class.
	 */
	private JFCErrorManager errorManager;
	@Autowired
	public void setJFCErrorManager(JFCErrorManager man) {
		this.errorManager = man;
	}
	public JFCErrorManager getJFCErrorManager() {
		return this.errorManager;
	}

	/**
	 * フルクラス名を返す。
	 * @return フルクラス名。
	 */
	protected String getClassname() {
		// Uses the runtime class, so in a subclass this is the subclass name. It also names the
		// per-class logger created in `performThrowException` and is the fallback description.
		return this.getClass().getName();
	}


	/** The <code>Logger</code> instance for this class. */
	private static final Logger logger = LogManager.getLogger(BaseController.class.getName());

	/**
	 * Used for per-request bean lookups (`PankuzuManager`, `LogonStatusManager`,
	 * `SessionInfoWrapper`, `ActionParameterContainer`) and stored into the `ActionParameter` as
	 * `appctx`.
	 */
	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Source of the `ServletContext` behind `getInitParameter`, so every context-parameter lookup
	 * in this class depends on this injection.
	 */
	@Autowired
	private ServletConfig servletConfig;
	/**
	 * Get servlet resource stream.
	 * @param path the resource path.
	 * @return an input stream.
	 */
	public InputStream getResourceAsStream(String path){
		// Returns null instead of failing when no config or context is available, or when the
		// container finds no resource at the path.
		ServletConfig config = this.getServletConfig();
		ServletContext context = null;
		if(config != null)
			context = config.getServletContext();
		InputStream is = null;
		if (context != null) {
			is = context.getResourceAsStream(path);
		}
		return is;
	}

	/**
	 * Get servlet resource for URL.
	 * @param path the resource path.
	 * @return the URL resource.
	 */
	public URL getProperURL(String path){
		// Unlike `getResourceAsStream`, this does not check the config for null. A malformed path
		// is logged as a warning and yields null.
		ServletConfig config = this.getServletConfig();
		URL url = null;
		try {
			ServletContext context = config.getServletContext();
			url = context.getResource(path);
		} catch (MalformedURLException e) {
			logger.warn("Malformed resource path " + path, e);
		}
		return url;
	}

	public URL getAppmenu() {
		// Both instance overloads delegate to the static form with the injected config. A null or
		// empty path there lets the context parameter named `appmenu` decide.
		return getAppmenu(getServletConfig(), null);
	}
	public URL getAppmenu(String path) {
		return getAppmenu(getServletConfig(), path);
	}
	public static URL getAppmenu(ServletConfig config, String path) {
		// An empty path is treated like null, so the `appmenu` context parameter is read. If that
		// parameter is also absent, the next overload falls back to `/WEB-INF/menu.xml`.
		if(path == null || path.length() == 0){
			ServletContext context = config.getServletContext();
			path = context.getInitParameter("appmenu");
			if (logger.isDebugEnabled())
				logger.debug("config.param appmenu " + path);
		}
		return getAppmenu(config.getServletContext(), path);
	}
	public static URL getAppmenu(ServletContext context, String path) {
		if (path == null) {
			path = "/WEB-INF/menu.xml";
		}
		URL url = null;
		try {
			// `ServletContext.getResource` returns null for a missing resource; that case is
			// logged and the null URL is returned to the caller.
			url = context.getResource(path);
			if(url == null){
				logger.log(LogCodeManager.getLevel(LogCode.JFC00202), LogCodeManager.getMessage(LogCode.JFC00202, path));
				if(logger.isDebugEnabled()){
					logger.debug("appmenu resource " + path + " is not found.");
				}
			}
		} catch (MalformedURLException e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00202), LogCodeManager.getMessage(LogCode.JFC00202, path), e);
		}
		return url;
	}

	/**
	 * ぱんくずリストでメニュー表示かどうか判定する。
	 * @return 常にtrue
	 */
	public boolean isDisplayMenuOnPankuzuList() {
		return true;
	}

	/**
	 * ぱんくずリストのリンク情報を設定する。
	 * @param p ActionParameter
	 * @return 常にnull
	 */
	protected PankuzuNode getPankuzuNode(ActionParameter p) {
		// Records the description as link text, together with the request, in `PankuzuManager`. No
		// node is built here; the null result is what `performThrowException` passes on to
		// `addPankuzuNode`.
		PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);
		pkman.setLinkinfo(getDescription(p), p.request);
		return null;
	}

	/**
	 * Filled once by `initJFCProperties` and read by `getProperty`; null means not yet loaded or
	 * the last load attempt failed.
	 */
	static Map<String, String> propertyMap;

	/**
	 * getProperty(String key)で使用する properties情報を初期化する。
	 * @param filename propertiesファイルのフルパス
	 */
	public static synchronized void initJFCProperties(String filename) {
		// Only the first successful call does any work; later calls return at once because the map
		// is already set.
		if(propertyMap == null){
			propertyMap = Collections.synchronizedMap(new HashMap<String,String>());
			try{
				File f = new File(filename);
				// A missing or unreadable file leaves an empty, non-null map behind. Later calls
				// will not try again, and `getProperty` returns null for every key.
				if(f == null || (!f.isFile()) || (!f.canRead())){
					logger.log(LogCodeManager.getLevel(LogCode.JFC00202), LogCodeManager.getMessage(LogCode.JFC00203, filename));
					if(logger.isDebugEnabled()){
						logger.debug("No property file " + filename + " is available.");
					}
					return;
				}
				// The file is parsed as `JFCProperties` XML through JAXB; each entry's name
				// becomes the key and its content the value.
				JFCProperties properties = (JFCProperties)JaxbUtil.unmarshal(f, JFCProperties.class);
				JFCProperty[] props = properties.getJFCProperty();
				String key;
				String value;
				if(props == null || props.length == 0) return;
				for(int i=0; i<props.length; i++){
					JFCProperty p = props[i];
					key = p.getName();
					value = p.getContent();
					// Entries without a name are skipped, and missing content is stored as an
					// empty string. This lets `getProperty` tell a property set to empty apart
					// from an unknown one.
					if(key == null || key.length() == 0){
						continue;
					}
					if(value == null) value = "";
					propertyMap.put(key, value);
				}
			} catch (Exception e) {
				logger.error("Failed to read property file " + filename, e);
				// Resetting to null on any parse failure lets a later call retry the load; until
				// then `getProperty` returns null.
				propertyMap = null;
				return;
			}
		}
	}

	/**
	 * initJFCProperties()で読み込んだプロパティの値を返す。
	 * @param key Property名
	 * @return keyに対応する値。未初期化の場合はnull。
	 */
	public static String getProperty(String key){
		if (propertyMap != null) {
			return propertyMap.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Clear all objects in the page map?
	 * In other words, return true if all objects in the page map have no new data.
	 * @param request request information
	 * @return if true then clear
	 */
	public boolean isClearPageMap(HttpServletRequest request) {
		// Any value of `__jfc_clearPageMap`, even an empty one, forces clearing. Otherwise the
		// no-argument hook decides, and by default the page map is cleared on every request.
		if(request.getParameter("__jfc_clearPageMap") != null){
			return true;
		} else {
			return isClearPageMap();
		}
	}
	/**
	 * Clear all objects in the page map?
	 * In other words, return true if all objects in the page map have no new data.
	 * @return if true then clear
	 */
	public boolean isClearPageMap() {
		return true;
	}

	/**
	 * Clear all objects in the application map?
	 * In other words, return true if all objects in the application map have no new data.
	 * @param request request
	 * @return if true then clear
	 */
	public boolean isClearAppMap(HttpServletRequest request) {
		// Same pattern as `isClearPageMap`, but the default is false. The app map is cleared only
		// when `__jfc_clearAppMap` is sent or a subclass overrides the hook.
		if(request.getParameter("__jfc_clearAppMap") != null){
			return true;
		} else {
			return isClearAppMap();
		}
	}
	/**
	 * Clear all objects in the application map?
	 * In other words, return true if all objects in the application map have no new data.
	 * @return if true then clear
	 */
	public boolean isClearAppMap() {
		return false;
	}

	/**
	 * Release page lock when exit program?
	 * @param p ActionParameter
	 * @return if true then release lock
	 */
	public boolean isReleasePageLock(ActionParameter p) {
		// Consulted in the cleanup of `execute` and `callRest`. True releases all page locks at
		// the end of the request. False keeps them and appends `jfcrelease` to the breadcrumb
		// links so a later request can release them.
		return true;
	}

	/**
	 * 画面の状態を取り出します。
	 * @return 入力画面の状態
	 */
	public String getStatus() {
		// Falls back to the simple class name when neither this class nor its direct superclass
		// yields a status.
		String s = getStatus(this.getClass());
		if (s != null) return s;
		return StringUtil.lastToken(this.getClass().getName(), ".");
	}
	/**
	 * 画面の状態を取り出します。
	 * @return 入力画面の状態
	 */
	public String getStatus(Class<?> c) {
		// Derives the status from the simple class name: `FooBarController` becomes `fooBar`,
		// while `MasterFooController` stays `MasterFoo`. A class not ending in `Controller` takes
		// the status of its direct superclass when that superclass ends in `Controller`, and null
		// otherwise.
		String s = StringUtil.lastToken(c.getName(), ".");
		if(s.endsWith("Controller")){
			s = s.substring(0, s.length() - "Controller".length());
			if(s.startsWith("Master")){
				return s;
			} else {
				s = s.substring(0, 1).toLowerCase() + s.substring(1);
			}
		} else {
			Class<?> sc = c.getSuperclass();
			if(sc != null && sc.getName().endsWith("Controller")){
				s = getStatus(sc);
			} else {
				return null;
			}
		}
		return s;
	}


	/**
	 * Returns a model ID assigned to this class.
	 * Returns Model_Unknown if no model is associated.
	 * Please override this method in subclasses if you want output model association information.
	 * @return the model ID.
	 */
	public String getModelId() {
		// `Model_Unknown` is the marker `outputCssfilename` checks before exposing a model ID to
		// the view.
		return Model_Unknown;
	}
	/**
	 * メインのモデルIDを返します。
	 * @return モデルID
	 * @see jp.dravovio.jfc.controller.BaseController#getModelId()
	 */
	public String getMainModelId() {
		return getModelId();
	}

	/**
	 * サブメニューを出力するかを判定します。
	 * 担当Controller作成時にはポリシーに従ってカスタマイズします。
	 * @return サブメニュー出力判定結果。常にtrue
	 */
	public boolean isSubmenu(ActionParameter p) {
		return true;
	}

	public String getLogHeader(ActionParameter p) {
		// Stores the start time in the request so `endLog` can report the elapsed milliseconds.
		// Calling either overload again restarts the clock.
		p.request.setAttribute(ELAPSED_TIME_START, System.currentTimeMillis());
		return JFCUtils.getLogHeader(p, getStatus(), null);
	}
	public String getLogHeader(ActionParameter p, String msg) {
		p.request.setAttribute(ELAPSED_TIME_START, System.currentTimeMillis());
		return JFCUtils.getLogHeader(p, getStatus(), msg);
	}
	public static final String ELAPSED_TIME_START = "__jfc_elapsed_time";
	public String endLog(ActionParameter p) {
		String msg = null;
		// When `getLogHeader` was not called in this request, the attribute is absent and `endLog`
		// passes a null message instead of a timing.
		Object o = p.request.getAttribute(ELAPSED_TIME_START);
		if(o != null && (o instanceof Long)){
			long d = ((Long)o).longValue();
			long etime = System.currentTimeMillis() - d;
			// Formats with the default locale's grouping separator, so 1234 elapsed milliseconds
			// give `[1,234 msec]` in an English locale.
			msg = String.format("[%,d msec]", etime);
		}
		return JFCUtils.endLog(p, getStatus(), msg);
	}

	/**
	 * Returns the description for this controller.
	 * @param p ActionParameter
	 * @return the description
	 */
	public String getDescription(ActionParameter p) {
		// With no resource key (the base default), the full class name becomes the description,
		// which is also the breadcrumb link text set in `getPankuzuNode`.
		String rkey = getDescriptionResourceKey(p);
		if(rkey != null) return JFCUtils.getRValue(rkey, p.locale);
		return getClassname();
	}

	/**
	 * Returns a description resource-key for this controller.
	 * @return the description resource-key
	 */
	public String getDescriptionResourceKey() {
		return getDescriptionResourceKey(null);
	}
	/**
	 * Returns a description resource-key for this controller.
	 * @param p ActionParameter
	 * @return the description resource-key
	 */
	public String getDescriptionResourceKey(ActionParameter p) {
		return null;
	}

	/**
	 * The global error forward name.
	 */
	public String getErrorForward() {
		return "globalerror";
	}
	/**
	 * The global error forward name.
	 * @param p ActionParameter
	 */
	public String getErrorForward(ActionParameter p) {
		// Smart phones (Mobile Safari outside PC view) get the mobile error forward; everything
		// else gets the overridable global one.
		if(isSmartPhone(p)){
			return "mglobalerror";
		} else {
			return getErrorForward();
		}
	}

	protected String getAction(ActionParameter p) {
		boolean isMultipart = false;
		String multipartAction = null;
		// The multipart form is read first even when an action attribute is set, so an upload is
		// parsed and cached in the request and page map either way.
		MultiPartForm multi = getMultiPartForm(p);
		if (multi != null) {
			isMultipart = true;
			multipartAction = getAction_MultiPartForm(multi);
		}
		// Priority order: an `action` request attribute, then the first `action_` name in a
		// multipart body, then `action_` request parameters. The empty string means no action was
		// found.
		String action = (String)p.request.getAttribute("action");
		if (action != null) return action;
		if (isMultipart) return multipartAction;
		Enumeration<String> em = getRequestParameterNames(p);
		// The first `action_` parameter found is kept, but one whose suffix starts with `Original`
		// wins at once. Names arrive in the container's order, so with several non-`Original`
		// action parameters the result depends on that order.
		while(em.hasMoreElements()){
			String key = (String)em.nextElement();
			StringFilter filter = getPrimaryKeyFilter();
			// Each name passes through the same filter chain used for primary keys before the
			// `action_` prefix test.
			if (filter != null) key = filter.filter(key);
			if(key.startsWith("action_")){
				String _action = key.substring("action_".length());
				if(_action != null && _action.startsWith("Original")){
					action = _action;
					break;
				}
				if (action == null) {
					action = _action;
				}
			}
		}
		return (action!=null)? action:"";
	}

	private Enumeration<String> getRequestParameterNames(ActionParameter p) {
		return p.request.getParameterNames();
	}

	protected MultiPartForm getMultiPartForm(ActionParameter p) {
		// The parsed form is cached under `__jfc_multi` in the request, so later calls in the same
		// request return it without reading the body again.
		MultiPartForm multi = (MultiPartForm)p.request.getAttribute("__jfc_multi");
		if (multi != null) {
			return multi;
		} else {
			// `createMultiPartForm` returns null in the base class, so unless a subclass supplies
			// a form, no multipart body is read and null is returned.
			multi = createMultiPartForm(p);
			if (multi != null) {
				if (multi.isMultipartContent(p.request)) {
					try {
						multi.read(p.request);
						p.request.setAttribute("__jfc_multi", multi);
						p.pageMap.put("__jfc_multi", multi);
						return multi;
					} catch (IOException e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204, p.user), e);
						p.errors.addJfcerror(errorManager.getJfcerror("error.multipartform.istream", p.locale));
						return null;
					} catch (Exception e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204, p.user), e);
						p.errors.addJfcerror(errorManager.getJfcerror("error.multipartform.read", p.locale));
						return null;
					}
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Variant for callers without an `ActionParameter`: it passes null to `createMultiPartForm`
	 * and stores the form in the page map found through the session info wrapper. Read failures
	 * are logged and rethrown instead of being recorded as screen errors.
	 */
	protected MultiPartForm getMultiPartForm(HttpServletRequest request) throws Exception {
		MultiPartForm multi = (MultiPartForm)request.getAttribute("__jfc_multi");
		if (multi != null) {
			return multi;
		} else {
			multi = createMultiPartForm(null);
			if (multi != null) {
				if (multi.isMultipartContent(request)) {
					try {
						multi.read(request);
						request.setAttribute("__jfc_multi", multi);
						getPageMap(request).put("__jfc_multi", multi);
						return multi;
					} catch (IOException e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204), e);
						throw e;
					} catch (Exception e) {
						logger.log(LogCodeManager.getLevel(LogCode.JFC00204), LogCodeManager.getMessage(LogCode.JFC00204), e);
						throw e;
					}
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the suffix of the first `action_` name in the form's parameter list, or the empty
	 * string, which `getAction` then returns as the action.
	 */
	private String getAction_MultiPartForm(MultiPartForm multi) {
		List<String> paramlist = multi.getParameterList();
		Iterator<String> i = paramlist.iterator();
		while(i.hasNext()){
			String key = i.next();
			if(key.startsWith("action_")) return key.substring("action_".length());
		}
		return "";
	}

	public StringFilter getPrimaryKeyFilter() {
		// The property defaults to true when unset. Any other value that is not `true` (ignoring
		// case) drops the JSP-encoding filter from the chain.
		String StrIsUseStringEncodeFilter = PropertyManager.getProperty("jp.dravovio.jfc.controller.BaseController.getPrimaryKeyFilter.isUseStringEncodeFilter");
		boolean isUseStringEncodeFilter = true;
		if (StrIsUseStringEncodeFilter != null) {
			isUseStringEncodeFilter = Boolean.valueOf(StrIsUseStringEncodeFilter);
		}
		if (logger.isDebugEnabled()) logger.debug("isUseStringEncodeFilter=" + isUseStringEncodeFilter);
		if (isUseStringEncodeFilter) {
			// Builds a new chain on each call, nesting the JSP-encoding filter inside the XML
			// character decoder inside the CR/LF filter.
			return new StringCRLFFilter(new StringDecodeXMLCharFilter(new StringEncodeFilter(this.jfcConfig.getJspEncoding())));
		} else {
			return new StringCRLFFilter(new StringDecodeXMLCharFilter());
		}

	}

	protected MultiPartForm createMultiPartForm(ActionParameter p) {
		return null;
	}

	protected boolean isMultiPartFormDeleteAllFiles(HttpServletRequest request) {return false;}
	/**
	 * Deletes the uploaded files before clearing the form's contents. `execute` calls this only
	 * when `isMultiPartFormDeleteAllFiles` returns true, which it does not in the base class.
	 */
	protected void clearMultiPartForm(MultiPartForm multi) {
		multi.deleteAllFiles();
		multi.clear();
	}

	/**
	 * Get ScreenMessageListener.
	 * @param p ActionParameter
	 * @return ScreenMessageListener配列
	 */
	protected ScreenMessageListener[] getScreenMessageListener(ActionParameter p) {
		// Returning null, as here, makes `outputScreenMessage` add nothing.
		return null;
	}

	/**
	 * Add ScreenMessageListener.
	 * @param p ActionParameter
	 * @return ScreenMessageListener配列
	 */
	protected ScreenMessageListener[] addScreenMessageListener(ScreenMessageListener[] listeners, ScreenMessageListener newlistener, ActionParameter p) {
		// Returns a new array one element longer than the input, with the new listener last. A
		// null input counts as empty, and the input array itself is left unchanged.
		int len;
		ScreenMessageListener[] newlisteners;
		if(listeners != null){
			len = listeners.length;
			newlisteners = new ScreenMessageListener[len+1];
			if(len > 0){
				System.arraycopy(listeners, 0, newlisteners, 0, len);
			}
		} else {
			len = 0;
			newlisteners = new ScreenMessageListener[len+1];
		}
		newlisteners[len] = newlistener;
		return newlisteners;
	}

	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Records the request URI as it was when this controller was entered.
		request.setAttribute("__jfc_request_uri", request.getRequestURI());
		// Keyed by status so each controller gets its own lock container key in the app map.
		final String lockkey = "__jfc_PageLockUtilsReleasableCollection" + getStatus();
		boolean isSetLockkey = false;
		// Only the outermost `execute` or `callRest` in a request sets up the lock container.
		// Nested calls see the attribute and leave lock release to the call that owns it.
		if (request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
			request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
			request.setAttribute("__jfc_lockobject_appMapKey", new LinkedHashSet<String>());
			appendReleaseAppMapKey(request, lockkey);
			isSetLockkey = true;
		}
		String forward = null;
		Boolean isDeniedNullForward = null;
		// Captured before processing because `perform` may invalidate the session. The cleanup
		// below only touches the session when the request arrived with a valid session ID.
		boolean isSessionInvalidateFlag = !request.isRequestedSessionIdValid(); // session invalidate状態で実行されている。
		try {
			// With the default (true), processing runs without a lock. When
			// `unlock_perform_in_session` disables it, the work is serialized on the session and
			// skipped entirely if the requested session ID is invalid, leaving `forward` null.
			boolean isUnlockPerformInSession = getUnlockPerformInSession();
			if(!isUnlockPerformInSession){
				HttpSession session = request.getSession();
				if(session != null){
					if(request.isRequestedSessionIdValid()){
						synchronized(session){
							forward = performThrowException(request, response);
						}
					}
				}
			} else{
				forward = performThrowException(request, response);
			}
			// A null forward from a normal run becomes `globalerror` below, unless the
			// `isDeniedNullForward` request attribute is false.
			if(forward == null){
				isDeniedNullForward = isDeniedNullForward(request);
				if (isDeniedNullForward == false) {
					if (logger.isDebugEnabled()) logger.debug("isDeniedNullForward is false.");
				} else {
					logger.log(LogCodeManager.getLevel(LogCode.JFC00205), LogCodeManager.getMessage(LogCode.JFC00205));
				}
			} else {
				isDeniedNullForward = null;
			}
		} catch(SecurityException se){
			// `SecurityException` is rethrown without logging; `callRest` turns it into a 404
			// response.
			throw se;
		} catch (IOException ioe){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00207), LogCodeManager.getMessage(LogCode.JFC00207), ioe);
			throw ioe;
		} catch (ServletException se){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00207), LogCodeManager.getMessage(LogCode.JFC00207), se);
			throw se;
		} catch (BusinessLogicException be) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00207), LogCodeManager.getMessage(LogCode.JFC00207), be);
			Jfcerrors errors = null;
			Object _errors = request.getAttribute("__jfc_jfcerrors");
			if (_errors != null && (_errors instanceof Jfcerrors)) {
				errors = (Jfcerrors)_errors;
			} else {
				errors = new Jfcerrors();
				request.setAttribute("__jfc_jfcerrors", errors);
			}
			Jfcerror error = new Jfcerror();
			error.setContent(be.getMessage());
			// Sanitizing is switched off only when the exception asks for it; otherwise the
			// `Jfcerror` keeps its own default.
			if (!be.isSanitize()) {
				error.setSanitize(false);
			}
			errors.addJfcerror(error);
			forward = this.getForwardHeader() + ".input";
		} catch(Exception e){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00207), LogCodeManager.getMessage(LogCode.JFC00207), e);
			forward = null;
			// Any other failure forces the global error page regardless of the
			// `isDeniedNullForward` attribute.
			isDeniedNullForward = true;
		} finally {
			if (isSetLockkey) {
				// Reads the `ActionParameter` published by `performThrowException`; if the
				// container yields none, lock handling is skipped.
				ActionParameter p = ((ActionParameterContainer)getApplicationContext().getBean("ActionParameterContainer")).get();
				if (p != null) {
					if(this.isReleasePageLock(p)){
						PageLockUtils.releaseAll(p);
					} else {
						changePankuzuQueryStringForReleaseAppMapKey(p);
					}
				}
				// Removing the marker lets a later `execute` in the same request own a lock
				// container again.
				request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
			}
			if (isSessionInvalidateFlag == false) {
				HttpSession session = request.getSession(false);
				if (session != null) {
					Map<String, Object> pageMap = getPageMap(request);
					if (pageMap != null) {
						// The cached multipart form is dropped from both the page map and the
						// request. Its files are deleted first only when the subclass asks for it.
						MultiPartForm multi = (MultiPartForm)request.getAttribute("__jfc_multi");
						if (multi != null) {
							if (this.isMultiPartFormDeleteAllFiles(request)) {
								clearMultiPartForm(multi);
							}
							pageMap.put("__jfc_multi", null);
							request.setAttribute("__jfc_multi", null);
						}
					}
					LogonStatusManager lsman = getApplicationContext().getBean(LogonStatusManager.class);
					// Reports the session's last access time to `LogonStatusManager`, keyed by
					// session ID.
					lsman.setLastAccessedTimeBySessionId(session.getId(), session.getLastAccessedTime());
				}
			}

			// The per-request `SessionInfoWrapper` is removed from the session after every
			// `execute`, so it lasts for a single request.
			if (isUseRequestSessionInfoWrapper(request)) closeRequestSessionInfoWrapper(request);
			removeRequestSessionInfoWrapper(request);
		}
		if(forward == null) {
			// Only an explicit false from the request attribute leaves the forward null; every
			// other null-forward case ends on the global error page.
			if (isDeniedNullForward == null || isDeniedNullForward == true) forward = "globalerror";
		}
		if(logger.isDebugEnabled()){
			if(forward != null){
				logger.debug("forward name:"+forward);
			} else {
				logger.debug("forward is null.");
			}
		}

		final ServletConfig config = this.getServletConfig();
		// No-cache headers are written on every path that returns normally, error forwards
		// included.
		this.outputNocache(config, response);

		Boolean isOutputScriptReturnStatusToConsole = (Boolean)request.getAttribute("__jfc_script_outputstatus_to_console");
		if (isOutputScriptReturnStatusToConsole != null && isOutputScriptReturnStatusToConsole) {
			System.out.println("");
		}
		
		// A committed response can no longer be forwarded, so null is returned instead of the
		// forward name.
		if (forward != null && response.isCommitted()) {
			logger.warn("forward is not null, but response is committed. return null forward. forward:" + forward);
			return null;
		}
		return forward;
	}

	/**
	 * outputNocache()を出力するかの条件設定。
	 * @return 出力する場合はtrue、出力しない場合はfalseを返します。
	 * @see jp.dravovio.jfc.controller.BaseController#outputNocache(ServletConfig, HttpServletResponse)
	 */
	protected boolean isOutputNocache(String forward, HttpServletRequest request, HttpServletResponse response) {
		return true;
	}

	protected boolean getUnlockPerformInSession() {
		// Defaults to true. Any context value other than `true` (ignoring case) makes `execute`
		// synchronize processing on the session.
		String isUnlockPerformInSessionStr = this.getInitParameter("unlock_perform_in_session");
		boolean isUnlockPerformInSession = true;
		if(isUnlockPerformInSessionStr != null){
			isUnlockPerformInSession = (Boolean.valueOf(isUnlockPerformInSessionStr)).booleanValue();
		}
		return isUnlockPerformInSession;
	}

	protected boolean isNewLogon(HttpServletRequest request) {
		// The `__jfc_newlogon` attribute marks a request directly after logon; `createRedirectMap`
		// also copies it into the redirect map.
		Object obj = request.getAttribute("__jfc_newlogon");
		return (obj != null);
	}

	public String performThrowException(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, IllegalStateException {
		// The wrapper is either the per-request one stored in the session or the
		// `SessionInfoWrapper` bean. It holds the app map (`__jfc_app`) and the page map
		// (`__jfc_page`).
		final SessionInfoWrapper wrapper = getSessionInfoWrapper(request);
		boolean isInitialState = wrapper.isInitialState();
		final Map<String, Object> pageMap = (Map<String,Object>)wrapper.getSessionInfo("__jfc_page");
		final Map<String, Object> appMap = (Map<String,Object>)wrapper.getSessionInfo("__jfc_app");
		// Must run before `errors` is read. `createRedirectMap` creates and stores the
		// `__jfc_jfcerrors` object when the request has none, so `errors` below is not null.
		final Map<String, Object> redirectMap = createRedirectMap(request, response);

		final Jfcerrors errors = (Jfcerrors)request.getAttribute("__jfc_jfcerrors");
		// sessiondeserializationError
		if(isInitialState && StringUtils.isNotBlank((String)request.getSession().getAttribute("__jfc_locale"))){
			errors.addJfcwarn(errorManager.getJfcwarn(null, "warn.session.deserialization", null, (String)request.getSession().getAttribute("__jfc_locale")));
			return "logon.afterLogon";
		}
		HttpSession session = request.getSession();
		User user = JFCUtils.getUserInSession(session, getApplicationContext());
		String username = null;
		String locale = (String)session.getAttribute("__jfc_locale");
		if(user != null){
			username = user.getUsername();
			// A logged-on user whose juser cannot be resolved has the session invalidated and is
			// sent to `autoLogoff`.
			IJuser juser = setJuserInUser(user);
			if(juser == null){
				logger.log(LogCodeManager.getLevel(LogCode.JFC00014), LogCodeManager.getMessage(LogCode.JFC00014, username));
				session.invalidate();
				return "autoLogoff";
			}
			// Locale precedence: the session value, then the user's locale preference, then the
			// Accept-Language header, then the application default. An unparsable preference is
			// removed from the user so it is not tried again.
			if (locale == null) {
				Item item = user.getPreferenceItem("locale");
				if (item != null) { // !locale オプション設定済み
					locale = item.getContent();
					Locale l = JFCUtils.createLocale(locale);
					if(l != null) {
						locale = l.toString();
						session.setAttribute("__jfc_locale", locale);
						session.setAttribute("__jfc_browserLocale", JFCUtils.createBrowserLocaleExpression(l));
					} else {
						locale = null;
						user.removePreferenceItem(item);
					}
				}
			}
		} else {
			username = "unknown";
		}
		if (locale == null) {
			// The header value is normalized through `Locale`, falling back to the default locale
			// string if it cannot be parsed. Both session attributes are written so later requests
			// skip this step.
			locale = JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
			if(logger.isDebugEnabled()){
				logger.debug("locale is set to " + locale + ".");
			}
			Locale l = JFCUtils.createLocale(locale);
			if(l == null){
				locale = JFCUtils.getLocaleString();
			} else {
				locale = l.toString();
			}
			session.setAttribute("__jfc_locale", locale); // そのブラウザで優先される言語
			session.setAttribute("__jfc_browserLocale", JFCUtils.createBrowserLocaleExpression(l)); // そのブラウザで優先される言語
		}
		// セッションのロケールをLocaleResolverに反映する。
		setLocaleToLocaleResolver(request, session);
		wrapper.setUsername(username);
		// In maintenance mode, users holding neither the `all` nor the `maintenance` principal are
		// logged off and sent to the `maintenance` view, which `callRest` maps to 403. Others see
		// screens in display-only mode. A subclass returning true from
		// `isExecutableMaintenanceMode` skips this check.
		if (this.isExecutableMaintenanceMode() == false) {
			if (getApplicationMode() == JFCAppMode.Maintenance) {
				if(JFCUtils.hasPrincipal(user, "all") == false && JFCUtils.hasPrincipal(user, "maintenance") == false){
					session.invalidate();
					return "maintenance";
				} else {
					// 表示のみ可能にする。
					request.setAttribute("__jfc_maintenanceMode", Boolean.TRUE);
				}
			}
		}
		request.setAttribute("__jfc_applicationMode", this.getApplicationMode().toString());

		// Release must come before clear so `Releasable` values free their resources before being
		// dropped; the map itself serves as the lock.
		if(isClearPageMap(request)){
			synchronized(pageMap){
				releaseMap(pageMap, username);
				pageMap.clear();
			}
		}
		if(isClearAppMap(request)){
			synchronized(appMap){
				releaseMap(appMap, username);
				appMap.clear();
			}
		}
		final Logger thislogger = LogManager.getLogger(this.getClassname());
		// This first parameter has no app name or action yet. It serves the logon and permission
		// checks, and `checkLogon` may fill in its user.
		final ActionParameter loginParam = new ActionParameter(request, response, appMap, pageMap, redirectMap, errors, user, null, null, null, null, thislogger, this.jfcConfig.getSecurityPolicyUrl(), locale, null);
		// `jfcrelease` carries comma-separated app map keys written by
		// `changePankuzuQueryStringForReleaseAppMapKey`. Each one is released and removed before
		// the page runs.
		final String releaseAppMapKey = request.getParameter("jfcrelease");
		if(StringUtils.isNotBlank(releaseAppMapKey)){
			releaseMapForNames(releaseAppMapKey, appMap, username);
		}

		preProcess(appMap, pageMap);
		// Logon must succeed before permission is checked, because `checkPermissionNoLog` lets a
		// null user through.
		if(!checkLogon(loginParam)){
			return "failure";
		}

		if(!checkPermission(loginParam)){
			// `getPermissionErrorPage` either returns the sub-window error view or throws
			// `SecurityException`.
			return getPermissionErrorPage(request);
		}

		JFCUtils.setVolatilityValueToRequestObject(request);
		JFCUtils.setHasAllPrincipalStatus(loginParam.user, request);

		ServletContext servletContext = request.getServletContext();
		request.setAttribute("__jfc_script_fileresloader", new ServletContextResourceLoader(servletContext));
		final boolean isLogonAsInternetAccount = (loginParam.user == null) ? false : loginParam.user.isInternetAccount();
		// Display flags are fixed in the session here, before the submenu code below unboxes
		// `__jfc_submenu_mode`.
		setPartsInfo(session, loginParam.user, isLogonAsInternetAccount);
		setCommandToActionParameter(loginParam);

		// `sw=true` skips the submenu build and the `__jfc_pankuzu` request attribute; whether the
		// breadcrumb node is added is decided by the loop below.
		boolean isSW = request != null ? Boolean.parseBoolean(request.getParameter("sw")) : false;
		boolean ignoreFlag = false;
		String action = getAction(loginParam);
		
		boolean isRestFlag = isRest(request);
		// The first of `sw`, `JFCPankuzuControl` or `fontsizefilename` found in parameter order
		// settles the breadcrumb node. `sw=true` and any `fontsizefilename` skip it,
		// `JFCPankuzuControl=true` keeps it, and REST calls never add one.
		if (!isRestFlag) {
			Enumeration<String> em = request.getParameterNames();
			while(em.hasMoreElements()){
				String _name = (String)em.nextElement();
				if (_name.equals("sw")) {
					String _value = request.getParameter(_name);
					ignoreFlag = (Boolean.parseBoolean(_value))? true:false;
					break;
				} else if(_name.equals("JFCPankuzuControl")){
					String _value = request.getParameter(_name);
					ignoreFlag = (Boolean.parseBoolean(_value))? false:true;
					break;
				} else if(_name.equals("fontsizefilename")){
					ignoreFlag = true;
					break;
				}
			}
		}
		String app_name = (String)appMap.get("__jfc_app_name");
		session.setAttribute("__jfc_app_name", app_name);
		// Counts this status within the request before `setStatus` records it; re-entering the
		// same status too often within one request throws.
		checkStatusLoop(getStatus(), appMap, request);
		setStatus(getStatus(), appMap, request);
		// Read after `setStatus`, so it holds the status of the previous screen, for example
		// `showFoo` when moving from `showFoo` to `editFoo`.
		final String referrer = (String)appMap.get("__jfc_referrer");
		// Copies `param:value` pairs embedded in the action into request attributes before the
		// subclass runs.
		setAttributeWithAction(action, request, this.isDecodePrimaryKey());
		// Published through `ActionParameterContainer` so the cleanup in `execute` and `callRest`,
		// and the script step in `_callRest`, can find it.
		final ActionParameter p = new ActionParameter(request, response, appMap, pageMap, redirectMap, errors, loginParam.user, app_name, action, null, referrer, thislogger, this.jfcConfig.getSecurityPolicyUrl(), locale, null);
		p.appctx = getApplicationContext();
		((ActionParameterContainer)p.appctx.getBean("ActionParameterContainer")).set(p);
		// Submenu's contents are made.
		Boolean isSubmenuFlag = (Boolean)session.getAttribute("__jfc_submenu_mode");
		// The menubar and submenu are built only when all of these hold: the session's submenu
		// flag is on, this is not a REST call, the subclass allows it, and `sw` is not set.
		if(isSubmenuFlag.booleanValue() && !isRestFlag && isSubmenu(p) && !isSW){
			JFCAppMenu ap = JFCAppMenu.getInstance(getAppmenu());
			Menubar menubar = ap.getMenubar(p.user, this.jfcConfig.getJspEncoding(), locale);
			request.setAttribute("__jfc_menubar", menubar);
			ScriptCodeRunner runner = new ScriptCodeRunner("__sys");
			runner.process("", "submenu", p);
			JFCAppSubmenu submenu = JFCAppSubmenu.getInstance();
			if(submenu != null && p.user != null && menubar != null){
				request.setAttribute("submenuContent", submenu.create(p.user, menubar, locale, request));
			}
		}
		if (JFCUtils.getIsOutputStatusToConsole()) {
			Timestamp st = (Timestamp)p.request.getAttribute("__jfc_V_NOW");
			if (st == null) {
				Date d = new Date();
				st = new Timestamp(d.getTime());
			}
			String _status = getStatus();
			// Console status lines drop a leading `my`, so `myShowFoo` prints as `ShowFoo`.
			if (_status != null && _status.startsWith("my")) _status = _status.substring(2);
			System.out.println(String.format("Wagby: %tm-%td-%ty %tH:%tM:%tS %s %s", st, st, st, st, st, st, _status, p.action));
		}
		// `perform0` is the subclass hook; everything after it runs whether or not it returned a
		// forward.
		final String forward = perform0(p);

		final PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);
		// `getPankuzuNode` records link information in `PankuzuManager` and returns null, which is
		// what `addPankuzuNode` receives here.
		if (!ignoreFlag && !isRestFlag) pkman.addPankuzuNode(this.getPankuzuNode(loginParam));
		if(!isSW) request.setAttribute("__jfc_pankuzu", pkman.getPankuzu());
		if (user != null) user.savePreference();

		if(session != null && p.request.isRequestedSessionIdValid()){
			// Setting the attribute throws `IllegalStateException` if `perform0` invalidated the
			// session; that case is ignored.
			try{
				final String spath = request.getServletPath();
				// Only the last path segment is kept, so `/foo/showBar` is saved as `showBar`.
				final String rurl = StringUtil.lastToken(spath, "/");
				final String querystring = request.getQueryString();
				boolean isSave = true;
				// 同じ画面に検索系リクエスト操作を保存しておいても意味がないから、検索系はreferrer_requestURLとして保存しない。
				if (rurl.startsWith("searchList")) isSave = false;
				if (spath.startsWith("/rest/")) isSave = false;
				if(isSave) session.setAttribute("__jfc_referrer_requesturl", rurl);
			} catch(IllegalStateException e){
			}
		}
		
		if (isRestFlag == false) {
			// Look-and-feel settings are produced only for screen requests, not REST calls.
			outputCssfilename(isLogonAsInternetAccount, p);
			outputFontsizefilename(isLogonAsInternetAccount, p);
			outputCalendarFirstDayOfWeek(p);
			outputSubmenuDisplayArea(p);
			setFilePathToSession(p);
			if (forward != null && forward.startsWith("redirect:") == false) {
				// do not modify screentype attribute after redirect.
				setPrintOutputTypeSaveFolder(p);
			}
		}
		final PrincipalCategoryManager pcman = getApplicationContext().getBean(PrincipalCategoryManager.class);

		// Duplicates are removed before listener messages are merged in, so listener messages are
		// neither deduplicated nor capitalized. All messages are logged afterwards.
		capitalizeAndUniqueErrorMessage(p);
		outputScreenMessage(p);
		outputErrorsForLog(p);
		// A null forward means the regular screen is not shown, so the messages collected for it
		// are discarded.
		if(forward == null){ // エラーが発生したとき。
			p.errors.clearJfcinfo();
			p.errors.clearJfcwarn();
			p.errors.clearJfcerror();
		}
		// For an ordinary screen forward, the redirect map created for this request is removed
		// from the session. Redirects and forwards starting with `delete` or `insertJfcworkstate.`
		// keep it for the following request.
		if(forward != null && forward.startsWith("redirect:") == false && forward.startsWith("delete") == false && forward.startsWith("insertJfcworkstate.") == false && session != null && request.isRequestedSessionIdValid()){
			try {
				final String redirectId = (String)session.getAttribute("redirectId");
				session.removeAttribute("redirectId");
				session.removeAttribute(redirectId);
			} catch(IllegalStateException e){
				logger.debug(e.getMessage(), e);
			}
		}

		return forward;

	}

	/**
	 * Sets the session locale to the LocaleResolver of the request so that messages are output in that locale.
	 * @param request
	 * @param session
	 */
	protected void setLocaleToLocaleResolver(HttpServletRequest request, HttpSession session) {
		// Passes the session locale through Spring's `RequestContext` so message lookups in this
		// request use it.
		final Locale l = LocaleUtil.parseLocaleAttributeValue(session.getAttribute("__jfc_locale"));
		final RequestContext c = new RequestContext(request);
		c.changeLocale(l);
	}

	protected String getPermissionErrorPage(HttpServletRequest request) {
		// Only a request carrying `action_JFCSubWindowShow` gets an error view. Every other denied
		// request ends in `SecurityException`, which `execute` rethrows and `callRest` maps to
		// 404.
		Enumeration<String> em = (Enumeration<String>)request.getParameterNames();
		while(em.hasMoreElements()){
			String _name = (String)em.nextElement();
			if (_name.equals("action_JFCSubWindowShow")) {
				// サブウィンドウ表示時はエラーページへ遷移する。
				return "system/subWindowSecurityError";
			}
		}
		throw new SecurityException();
	}

	/**
	 * メンテナンスモードで実行可能か否か
	 * @return trueの場合モードは実行可能
	 */
	protected boolean isExecutableMaintenanceMode() {
		return false;
	}

	/**
	 * サブクラス側でのオーバーライド用。
	 * @param p ActionParameter
	 */
	protected void setFilePathToSession(ActionParameter p) {
	}

	@SuppressWarnings("unchecked")
	protected void appendReleaseAppMapKey(HttpServletRequest request, String appmapkey) {
		// The collection exists only while an outermost `execute` or `callRest` owns the lock
		// container; otherwise the key is not recorded.
		Collection<String> releaseAppMapKey = (Collection<String>)request.getAttribute("__jfc_lockobject_appMapKey");
		if (releaseAppMapKey != null) {
			releaseAppMapKey.add(appmapkey);
		}
	}

	protected void changePankuzuQueryStringForReleaseAppMapKey(ActionParameter p) {
		// Lets locks outlive the request: each recorded app map key still in the app map is joined
		// with commas and encoded with the JSP encoding. The result is appended to every
		// breadcrumb link as `jfcrelease`, which `performThrowException` reads to release those
		// keys later.
		final Pankuzu pankuzu = (Pankuzu)p.request.getAttribute("__jfc_pankuzu");
		@SuppressWarnings("unchecked")
		final
		Collection<String> releaseAppMapKey = (Collection<String>)p.request.getAttribute("__jfc_lockobject_appMapKey");
		if (pankuzu == null || releaseAppMapKey == null || releaseAppMapKey.isEmpty()) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		final Iterator<String> it = releaseAppMapKey.iterator();
		while(it.hasNext()) {
			String appMapKey = it.next();
			// Blank keys and keys already gone from the app map are skipped. For live keys `k1`
			// and `k2`, the query string becomes `jfcrelease=` followed by the encoded `k1,k2`.
			if (!StringUtils.isBlank(appMapKey) && p.appMap.containsKey(appMapKey)) {
				buf.append(appMapKey);
				buf.append(",");
			}
		}
		if(buf.length() == 0) return;
		String s;
		try {
			// Drops the trailing comma left by the loop.
			s = buf.substring(0, buf.length() - 1);
			s = WebStringEncodeUtilities.encodeString(s, this.jfcConfig.getJspEncoding());
		} catch (UnsupportedEncodingException e) {
			logger.error("Illegal jsp encoding", e);
			return;
		}
		String releaseAppMapQueryString = "jfcrelease=" + s;
		PankuzuUtils.appendQueryStringForAllItem(pankuzu, releaseAppMapQueryString);
	}

	protected Map<String, Object> createRedirectMap(HttpServletRequest request, HttpServletResponse response) {
		final Map<String, Object> redirectMap = new HashMap<String, Object>();
		final int RequestIdLength = 16;
		// A 16-character random ID names the redirect map in the session. It is regenerated until
		// it matches no existing session attribute name.
		String redirectId = RandomString.createRandomString(RequestIdLength);
		final HttpSession session = (request != null) ? request.getSession() : null;
		if (session != null && request.isRequestedSessionIdValid()) {
			while(session.getAttribute(redirectId) != null) {
				redirectId = RandomString.createRandomString(RequestIdLength);
			}
			// The `redirectId` attribute points at the current map so `performThrowException` can
			// remove both again when no redirect follows.
			session.setAttribute("redirectId", redirectId);
			session.setAttribute(redirectId, redirectMap);
		}
		Jfcerrors errors = null;
		// Ensures one `Jfcerrors` object per request, shared by the request attribute and the
		// redirect map, so messages added during processing stay reachable after a redirect.
		Object _errors = request.getAttribute("__jfc_jfcerrors");
		if (_errors != null && (_errors instanceof Jfcerrors)) {
			errors = (Jfcerrors)_errors;
		} else {
			errors = new Jfcerrors();
			request.setAttribute("__jfc_jfcerrors", errors);
		}
		redirectMap.put("__jfc_jfcerrors", errors);
		Object afterlogon = request.getAttribute("__jfc_newlogon");
		if (afterlogon != null) {
			redirectMap.put("__jfc_newlogon", afterlogon);
		}
		return redirectMap;
	}

	private void capitalizeAndUniqueErrorMessage(ActionParameter p) {
		// For the error, warning and info lists alike, messages repeating an earlier text are
		// removed. A message starting with a lowercase ASCII letter is capitalized, so `name is
		// required` becomes `Name is required`. Empty texts are left alone.
		if(p.errors.sizeJfcerror() > 0){
			Set<String> mSet = new HashSet<String>();
			List<Jfcerror> removeList = null;
			for(Jfcerror msg : p.errors.getJfcerror()) {
				String s = msg.getContent();
				if(!(s.equals(""))){
					if(mSet.contains(s)){
						// Duplicates are collected first and removed in a second pass; the first
						// occurrence of each text is the one kept.
						if(removeList == null) removeList = new ArrayList<Jfcerror>();
						removeList.add(msg);
					} else {
						mSet.add(s);
						final int ch = s.charAt(0);
						if (ch >= 'a' && ch <= 'z') { // capitalize
							final StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if(removeList != null){
				for(Iterator<Jfcerror> i = removeList.iterator() ; i.hasNext() ; ){
					Jfcerror msg = (Jfcerror)i.next();
					p.errors.removeJfcerror(msg);
				}
			}
		}
		// Same deduplication and capitalization as for errors, applied to warnings.
		if(p.errors.sizeJfcwarn() > 0){
			Set<String> mSet = new HashSet<String>();
			List<Jfcwarn> removeList = null;
			for(Jfcwarn msg : p.errors.getJfcwarn()) {
				String s = msg.getContent();
				if(!(s.equals(""))){
					if(mSet.contains(s)){
						if(removeList == null) removeList = new ArrayList<Jfcwarn>();
						removeList.add(msg);
					} else {
						mSet.add(s);
						final int ch = s.charAt(0);
						if (ch >= 'a' && ch <= 'z') { // capitalize
							final StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if(removeList != null){
				for(Iterator<Jfcwarn> i = removeList.iterator() ; i.hasNext() ; ){
					Jfcwarn msg = (Jfcwarn)i.next();
					p.errors.removeJfcwarn(msg);
				}
			}
		}
		// Same deduplication and capitalization as for errors, applied to info messages.
		if(p.errors.sizeJfcinfo() > 0){
			Set<String> mSet = new HashSet<String>();
			List<Jfcinfo> removeList = null;
			for(Jfcinfo msg : p.errors.getJfcinfo()) {
				String s = msg.getContent();
				if(!(s.equals(""))){
					if(mSet.contains(s)){
						if(removeList == null) removeList = new ArrayList<Jfcinfo>();
						removeList.add(msg);
					} else {
						mSet.add(s);
						final int ch = s.charAt(0);
						if (ch >= 'a' && ch <= 'z') { // capitalize
							final StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if(removeList != null){
				for(Iterator<Jfcinfo> i = removeList.iterator() ; i.hasNext() ; ){
					Jfcinfo msg = (Jfcinfo)i.next();
					p.errors.removeJfcinfo(msg);
				}
			}
		}
	}

	protected boolean isRest(HttpServletRequest request) {
		return BaseController.isRestCall(request);
	}

	public static boolean isRestCall(HttpServletRequest request) {
		// `_callRest` sets this flag; a missing attribute counts as false.
		Boolean isRestFlag = (Boolean)request.getAttribute(RestFlagRequestName);
		if(isRestFlag == null) isRestFlag = Boolean.FALSE;
		return isRestFlag.booleanValue();
	}

	public boolean checkPermissionNoLog(ActionParameter p){
		// Access is granted when the parameter or user is missing or no `CheckPermission` is
		// configured. Otherwise the user is checked against `getPermission`, which by default asks
		// for `all` on `all`.
		if(p == null || p.user == null) return true;
		CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
		if (checkp == null) return true;
		Permission perm = getPermission();
		if(checkp.process(p.user, perm)){
			return true;
		} else {
			return false;
		}
	}

	public boolean checkPermission(ActionParameter p){
		// Same decision as `checkPermissionNoLog`, plus a log entry naming the user and the
		// permission when access is denied.
		if(checkPermissionNoLog(p)) return true;
		Permission perm = getPermission();
		logger.log(LogCodeManager.getLevel(LogCode.JFC00108), LogCodeManager.getMessage(LogCode.JFC00108, p.user, (perm != null)? perm.toString() : ""));
		return false;
	}

	protected boolean checkLogon(ActionParameter p) throws IOException, ServletException {
		final HttpSession session = p.request.getSession();
		// Hands the request to `LogonService` without credentials, then rereads the user from the
		// session in case that call logged one in.
		if(p.user == null){
			logon(p.request, p.response, null, null);
			p.user = JFCUtils.getUserInSession(session, getApplicationContext());
		}
		if(p.user == null){
			// If there is still no user and an account for skipping the logon check is configured,
			// logs on with that account.
			String ckusername = User.getIgnoreLogoncheckUsername();
			if(StringUtils.isNotBlank(ckusername)){
				String ckpassword = User.getIgnoreLogoncheckPassword();
				logon(p.request, p.response, ckusername, ckpassword);
				p.user = JFCUtils.getUserInSession(session, getApplicationContext());
			}
		}
		// NoLogoncheck filter for internet account.
		if(p.appMap.containsKey("__jfc_ignore_logoncheck")) return true;
		// With no user, the servlet path and a copy of the parameter map are stored in the
		// session. This happens only when `isAllowForwardUrl` allows it (false by default) and the
		// call is not REST.
		if(p.user == null){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00031), LogCodeManager.getMessage(LogCode.JFC00031, session.getId()));
			// ログオン後に元の画面へ戻れるよう、要求情報を保存する。
			if(isAllowForwardUrl(p) && isRest(p.request) == false){
				// Writing to an invalidated session throws `IllegalStateException`, which is
				// ignored so the check still returns false.
				try{
					synchronized(session){
						session.setAttribute(FailedLogonCheckServletPathAttrName, p.request.getServletPath());
						session.setAttribute(FailedLogonCheckParameterMapAttrName, new HashMap<String, String[]>(p.request.getParameterMap()));
					}
				} catch(IllegalStateException e){
				}
			}
			return false;
		} else {
			if(logger.isDebugEnabled()) logger.debug(JFCUtils.logmsg(p.user, ""));
			return true;
		}
	}

	/**
	 * CSSファイル名をセッションとリクエストに設定する。
	 * @param isLogonAsInternetAccount
	 * @param p ActionParameter
	 */
	protected void outputCssfilename(boolean isLogonAsInternetAccount, ActionParameter p) {
		// CSS name precedence: the session value, then the user's `cssfilename` preference (if
		// selectable and known to `CssFileManager`), then the `cssfilename` context parameter,
		// then the manager's standard name, and finally `flat_white`.
		boolean isSelectable = true;
		final HttpSession session = p.request.getSession(false);
		String selectable = this.getInitParameter("cssfilename_selectable");
		if(StringUtils.isNotBlank(selectable) && "false".equals(selectable)){
			isSelectable = false;
		}
		String cssfilename = null;
		String locale = null;
		if(session != null && p.request.isRequestedSessionIdValid()) {
			cssfilename = (String)session.getAttribute("__jfc_cssfilename");
			locale = (String)session.getAttribute("__jfc_locale");
		}
		if(cssfilename == null){
			User user = p.user;
			if(user != null && isSelectable){
				Item item = user.getPreferenceItem("cssfilename");
				if(item != null){
					cssfilename = item.getContent();
					if(!cssman.exists(cssfilename)){
						cssfilename = null;
					}
				}
			}
			if(cssfilename == null){
				String __cssfilename = this.getInitParameter("cssfilename");
				if(StringUtils.isNotBlank(__cssfilename)){
					cssfilename = __cssfilename;
				} else {
					cssfilename = cssman.getStandardCssFilename();
				}
			}
		}
		if(cssfilename == null){
			cssfilename = "flat_white";
		}
		// The locale is reduced to its language and defaults to `en`, so `flat_white` with locale
		// `ja_JP` gives `flat_white_ja`.
		if (StringUtils.isNotBlank(locale)) {
			Locale l = JFCUtils.createLocale(locale);
			if (l != null) {
				locale = l.getLanguage();
			}
		}
		if (StringUtils.isBlank(locale)) locale = "en";

		// Session attributes are written only for a valid session, while the request attributes
		// are always set.
		if(session != null && p.request.isRequestedSessionIdValid()) {
			synchronized(session){
				session.setAttribute("__jfc_cssfilename", cssfilename);
				session.setAttribute("__jfc_cssfilename_with_locale", cssfilename + "_" + locale.toLowerCase());
			}
		}
		p.request.setAttribute("__jfc_cssfilename", cssfilename);
		p.request.setAttribute("__jfc_cssfilename_with_locale", cssfilename + "_" + locale.toLowerCase());

		// 画面スタイルのリクエストスコープ変数設定。
		final String screenId = (String)p.request.getAttribute("__jfc_screen_id");
		if (StringUtils.isNotBlank(screenId)) {
			final String modelId = this.getModelId();
			// A model ID is exposed only when a subclass overrides `getModelId`. For `show`
			// screens, a screen ID such as `myShowFoo` loses its `my` prefix and goes through
			// `StringUtil.uncapFirst` to form `__jfc_cssfilenameByModelId`.
			if (!modelId.equals(Model_Unknown)) {
				p.request.setAttribute("__jfc_modelId", modelId);
				if ("show".equals(p.request.getAttribute("__jfc_screen_type"))) {
					String targetModelCssfilename = screenId;
					if (targetModelCssfilename.startsWith("my")) {
						targetModelCssfilename = targetModelCssfilename.substring(2);
						targetModelCssfilename = StringUtil.uncapFirst(targetModelCssfilename);
					}
					p.request.setAttribute("__jfc_cssfilenameByModelId", targetModelCssfilename);
				}
			}
		}
	}

	/**
	 * フォントサイズファイル名をセッションに設定する。
	 * @param isLogonAsInternetAccount
	 * @param p ActionParameter
	 */
	protected void outputFontsizefilename(boolean isLogonAsInternetAccount, ActionParameter p) {
		boolean isSelectable = true;
		final HttpSession session = p.request.getSession(false);
		String selectable = this.getInitParameter("fontsize_selectable");
		String inet_display = this.getInitParameter("display_fontsize_as_inetuser");
		// For internet accounts, `display_fontsize_as_inetuser`, when set, replaces
		// `fontsize_selectable`; only the exact value `false` disables selection.
		if(isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display)){
			selectable = inet_display;
		}
		if(StringUtils.isNotBlank(selectable)){
			if("false".equals(selectable)){
				isSelectable = false;
			}
		}
		p.request.setAttribute("fontsize_selectable", isSelectable);

		if(session != null && p.request.isRequestedSessionIdValid()) {
			String fontsizefilename = (String)session.getAttribute("__jfc_fontsizefilename");
			String _fontsizefilename = (String)p.request.getParameter("fontsizefilename");
			// fontsizefilename check for Security.
			if(JFCUtils.isAcceptFontsizeFilename(fsman, _fontsizefilename, p)){
				if(logger.isDebugEnabled()) logger.debug(getLogHeader(p) + "Set fontsizefile to " + _fontsizefilename);
				p.user.setPreferenceItem("fontsizefilename", _fontsizefilename);
				fontsizefilename = _fontsizefilename;
			}
			// With no session or request value, the sources are tried in turn: the user's
			// preference (if selectable and the file exists), then the `fontsize` context
			// parameter, then the manager's standard file. The context values `small`, `middle`
			// and `large` map to `fontsize_s`, `fontsize_m` and `fontsize_l`.
			if(fontsizefilename == null){
				User user = p.user;
				Boolean b = (Boolean)p.request.getAttribute("fontsize_selectable");
				if(user != null && b != null && b.booleanValue()){
					Item item = user.getPreferenceItem("fontsizefilename");
					if(item != null){
						fontsizefilename = item.getContent();
						// fontsizefilename check for Security.
						if(!fsman.exists(fontsizefilename, p)){
							fontsizefilename = null;
						}
					}
				}
				if(fontsizefilename == null){
					String __fontsizefilename = this.getInitParameter("fontsize");
					if ("small".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_s";
					} else if ("middle".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_m";
					} else if ("large".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_l";
					} else {
						__fontsizefilename = null;
					}
					if(StringUtils.isNotBlank(__fontsizefilename)){
						fontsizefilename = __fontsizefilename;
					} else {
						fontsizefilename = fsman.getStandardFontsizeFilename(p);
					}
				}
			}
			// Nothing is stored when no source yields a name, so the lookup repeats on the next
			// request.
			if(fontsizefilename != null){
				synchronized(session){
					session.setAttribute("__jfc_fontsizefilename", fontsizefilename);
				}
			}
		}
	}

	protected void outputCalendarFirstDayOfWeek(ActionParameter p) {
		final HttpSession session = p.request.getSession(false);
		if(session == null) return;
		boolean isSelectable = true;

		String selectable = this.getInitParameter("calendarFirstDayOfWeek_selectable");
		if(StringUtils.isNotBlank(selectable)){
			if("false".equals(selectable)){
				isSelectable = false;
			}
		}

		// A value already in the session stays for the session. Otherwise the sources are tried in
		// turn: the user's preference (if selectable), the `calendarFirstDayOfWeek` context
		// parameter, then `0`.
		String calendarFirstDayOfWeek = (String)session.getAttribute("__jfc_calendarFirstDayOfWeek");
		if(StringUtils.isNotBlank(calendarFirstDayOfWeek)) return;
		User user = p.user;
		if(user != null && isSelectable){
			Item item = user.getPreferenceItem("__jfc_calendarFirstDayOfWeek");
			if(item != null){
				calendarFirstDayOfWeek = item.getContent();
			}
		}
		if(StringUtils.isBlank(calendarFirstDayOfWeek)){
			calendarFirstDayOfWeek = this.getInitParameter("calendarFirstDayOfWeek");
			if(StringUtils.isBlank(calendarFirstDayOfWeek)){
				calendarFirstDayOfWeek = "0";
			}
		}
		synchronized(session){
			session.setAttribute("__jfc_calendarFirstDayOfWeek", calendarFirstDayOfWeek);
		}
	}

	protected void outputSubmenuDisplayArea(ActionParameter p) {
		final HttpSession session = p.request.getSession(false);
		if(session == null) return;
		boolean isSelectable = true;

		String selectable = this.getInitParameter("submenu_position_selectable");
		if(StringUtils.isNotBlank(selectable)){
			if("false".equals(selectable)){
				isSelectable = false;
			}
		}

		// Same precedence as the calendar setting: session, user preference when selectable, the
		// `submenu_position` context parameter, then `top`.
		String submenuDisplayArea = (String)session.getAttribute("__jfc_submenu_displayArea");
		if(StringUtils.isNotBlank(submenuDisplayArea)) return;
		User user = p.user;
		if(user != null && isSelectable){
			Item item = user.getPreferenceItem("__jfc_submenu_displayArea");
			if(item != null){
				submenuDisplayArea = item.getContent();
			}
		}
		if(StringUtils.isBlank(submenuDisplayArea)){
			submenuDisplayArea = this.getInitParameter("submenu_position");
			if(StringUtils.isBlank(submenuDisplayArea)){
				submenuDisplayArea = "top";
			}
		}
		synchronized(session){
			session.setAttribute("__jfc_submenu_displayArea", submenuDisplayArea);
		}
	}

	protected void outputNocache(ServletConfig config, HttpServletResponse response) {
		if(response == null) return;
		response.setHeader("Expires", JFCUtils.getHTTPDate());
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, private");
		response.setHeader("Pragma", "no-cache");
	}

	protected void outputScreenMessage(ActionParameter p) {
		// Each listener's errors, warnings, infos and debug messages are appended to `p.errors`; a
		// listener returning null adds nothing.
		final ScreenMessageListener[] listeners = getScreenMessageListener(p);
		if(listeners == null) return;
		final int len = listeners.length;
		for(int i=0; i<len; i++){
			Jfcerrors listenermsg = listeners[i].createMessage(p);
			if(listenermsg != null){
				p.errors.addJfcerror(listenermsg.getJfcerror());
				p.errors.addJfcwarn(listenermsg.getJfcwarn());
				p.errors.addJfcinfo(listenermsg.getJfcinfo());
				p.errors.addJfcdebug(listenermsg.getJfcdebug());
			}
		}
	}

	protected boolean isOutputNocache() {
		return true;
	}

	protected void outputErrorsForLog(ActionParameter p) {
		// Each message kind uses its own `errorsloglevel_` context parameter and falls back to
		// `errorsloglevel`. With neither set, that kind is not logged.
		final String gerrorloglevel = this.getInitParameter("errorsloglevel");
		String errorloglevel = this.getInitParameter("errorsloglevel_error");
		if(errorloglevel == null) {
			errorloglevel = gerrorloglevel;
		}
		Jfcerror[] _jfcerrors = p.errors.getJfcerror();
		String[] errorlist = null;
		if(_jfcerrors != null){
			errorlist = new String[_jfcerrors.length];
			for(int i=0; i<_jfcerrors.length; i++){
				errorlist[i] = _jfcerrors[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output error message ", errorlist);

		}
		errorloglevel = this.getInitParameter("errorsloglevel_warn");
		if(errorloglevel == null) {
			errorloglevel = gerrorloglevel;
		}
		Jfcwarn[] _jfcwarns = p.errors.getJfcwarn();
		if(_jfcwarns != null){
			errorlist = new String[_jfcwarns.length];
			for(int i=0; i<_jfcwarns.length; i++){
				errorlist[i] = _jfcwarns[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output warn message ", errorlist);
		}
		errorloglevel = this.getInitParameter("errorsloglevel_info");
		if(errorloglevel == null) {
			errorloglevel = gerrorloglevel;
		}
		Jfcinfo[] _jfcinfos = p.errors.getJfcinfo();
		if(_jfcinfos != null){
			errorlist = new String[_jfcinfos.length];
			for(int i=0; i<_jfcinfos.length; i++){
				errorlist[i] = _jfcinfos[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output info message ", errorlist);
		}
		errorloglevel = this.getInitParameter("errorsloglevel_debug");
		if(errorloglevel == null) {
			errorloglevel = gerrorloglevel;
		}
		Jfcdebug[] _jfcdebugs = p.errors.getJfcdebug();
		if(_jfcdebugs != null){
			errorlist = new String[_jfcdebugs.length];
			for(int i=0; i<_jfcdebugs.length; i++){
				errorlist[i] = _jfcdebugs[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output debug message ", errorlist);
		}
	}

	/**
	 * Outputs error messages (for log).
	 * The level is DEBUG, INFO, WARN or ERROR; other values output nothing.
	 * @param logger the logger to output
	 * @param errorloglevel error level
	 * @param logheader header for each message
	 * @param errorlist error list for log
	 */
	protected void outputErrorsForLog(Logger logger, String errorloglevel, String logheader, String [] errorlist) {
		// The level is matched after upper-casing, so `warn` and `WARN` both log at warn. Any
		// other value, a null level or a null list logs nothing. Each line is the header followed
		// by the message text.
		if(errorloglevel == null || errorlist == null) return;
		if(logheader == null) logheader = "";
		errorloglevel = errorloglevel.toUpperCase().intern();
		int errorlistlen = errorlist.length;
		for(int i=0; i<errorlistlen; i++){
			final String msg = logheader + errorlist[i];
			if(errorloglevel.equals("DEBUG")){
				logger.debug(msg);
			} else if(errorloglevel.equals("INFO")){
				logger.info(msg);
			} else if(errorloglevel.equals("WARN")){
				logger.warn(msg);
			} else if(errorloglevel.equals("ERROR")){
				logger.error(msg);
			}
		}
	}

	/**
	 * パーミッションを取得します。 JFCのアクセス制限の際に使用されます。
	 * 担当Controller作成時にはポリシーに従ってカスタマイズします。
	 * @return パーミッション。
	 */
	public Permission getPermission() {
		// The default demands the `all`/`all` application permission; subclasses narrow it per
		// screen.
		return new JFCAppPermission("all", "all");
	}

	/**
	 * 画面処理を起動します。前処理の後、自動的に起動されます。
	 * 担当のControllerは必要に応じて、これをオーバーライドし、画面処理を実装します。
	 * @return 遷移先のview。
	 * @see #getInputForward(ActionParameter)
	 * @param p ActionParameter
	 * @throws ServletException
	 * @throws IOException
	 */
	public String perform0(ActionParameter p) throws IOException, ServletException {
		String forward = null;
		// The base handles only the sidebar toggle and returns null, which `execute` turns into
		// `globalerror` unless the request attribute allows a null forward.
		if (p.cmd == CommandType.ChangeSidebar) {
			do_changeSidebar(p);
		}
		return forward;
	}
	/**
	 * 画面処理の前に初期化処理を行う場合に、これをオーバーライドします。
	 * @param appMap apication map
	 * @param pageMap page map
	 */
	public void preProcess(Map<String, Object> appMap, Map<String, Object> pageMap){
	}

	/**
	 * actionに対応するCommandTypeを返します。
	 * ChangeSidebar、ChangeFontSizeを判定します。
	 * @param p ActionParameter
	 */
	public CommandType getCommand(ActionParameter p) {
		// Maps the two built-in actions to command types; every other action, including null,
		// gives `None`.
		if(p.action != null && p.action.equals("ChangeSidebar")){
			return CommandType.ChangeSidebar;
		}
		if(p.action != null && p.action.equals("JFCChangeFontSize")){
			return CommandType.ChangeFontSize;
		}
		return CommandType.None;
	}
	public void setCommandToActionParameter(ActionParameter p) {
		p.cmd = getCommand(p);
	}

	protected void checkStatusLoop(String status, Map<String, Object> appMap, HttpServletRequest request) {
		// Counts per status in a request-scoped map, so counts start from zero with every new HTTP
		// request.
		Map<String, Integer> map = getStatusLoopCount(request);

		if(map == null){
			map = new HashMap<String, Integer>();
			request.setAttribute(StatusLoopCountRequestName, map);
		}
		Integer statuscntobj = map.get(status);
		int statuscnt = 0;
		if(statuscntobj != null) statuscnt = statuscntobj.intValue();

		final int maxstatuscnt = getMaxStatusLoopCount();
		// The count before the increment is compared, so with the limit 10 the first eleven
		// entries pass and the twelfth for the same status throws a `RuntimeException`.
		if (statuscnt > maxstatuscnt) {
			String msg = "Viewd " + maxstatuscnt + " times has the same " + status + " action.";
			throw new RuntimeException(msg);
		}
		statuscnt++;
		map.put(status, Integer.valueOf(statuscnt));
		if (logger.isDebugEnabled()) logger.debug("status is " + status + ", loop count is " + statuscnt);
	}
	@SuppressWarnings("unchecked")
	private Map<String, Integer> getStatusLoopCount(HttpServletRequest request) {
		return (Map<String, Integer>)request.getAttribute(StatusLoopCountRequestName);
	}
	/**
	 * When the program exceeded this count number, an exception throws.
	 * @return properly count number
	 */
	protected int getMaxStatusLoopCount() {
		return MaxStatusLoopCount;
	}

	/**
	 * 画面の状態を更新します。
	 * 以前のstatusを referrerに移動します。
	 * 担当のControllerでstatusを変更する場合は、必ずこれを使用してください。
	 * @param status setting status
	 * @param p ActionParameter
	 */
	public void setStatus(String status, ActionParameter p){
		setStatus(status, p.appMap, null);
	}
	/**
	 * @param status
	 * @param appMap
	 * @see BaseController#setStatus(String, ActionParameter)
	 */
	public void setStatus(String status, Map<String, Object> appMap){
		setStatus(status, appMap, null);
	}
	/**
	 * @param status
	 * @param appMap
	 * @param request
	 * @see BaseController#setStatus(String, ActionParameter)
	 */
	public void setStatus(String status, Map<String, Object> appMap, HttpServletRequest request){
		// The old status moves to `__jfc_referrer` unless it was `submenu`, so opening the submenu
		// does not overwrite the real previous screen.
		String referrer = (String)appMap.get("__jfc_status");
		if (!"submenu".equals(referrer)) {
			appMap.put("__jfc_referrer", referrer);
		}
		appMap.put("__jfc_status", status);
		if (request != null) {
			request.setAttribute("__jfc_status", status);
			request.setAttribute("__jfc_screen_id", status);
			request.setAttribute("__jfc_screen_type", getScreenType());
			// The screen nid drops a leading `my` and lowercases the next letter, so `myShowFoo`
			// becomes `showFoo`; other statuses are used as they are.
			if (status.startsWith("my")) {
				String tmp = status.substring(2);
				tmp = tmp.substring(0, 1).toLowerCase() + tmp.substring(1);
				request.setAttribute("__jfc_screen_nid", tmp);
			} else {
				request.setAttribute("__jfc_screen_nid", status);
			}
		}
	}

	public String getScreenType() {
		return "unknown";
	}

	/**
	 * actionに対するforwardの文字列を返します。
	 * @param action action
	 * @return String forward path
	 */
	public String getForwardUrl(String action) {
		return "";
	}

	private SessionInfoWrapper getSessionInfoWrapper(HttpServletRequest request) {
		// A per-request wrapper stored in the session takes precedence over the
		// `SessionInfoWrapper` bean.
		if (isUseRequestSessionInfoWrapper(request)) {
			return getRequestSessionInfoWrapper(request);
		} else {
			return getSessionInfoWrapper(getApplicationContext());
		}
	}

	// セッション属性にSessionInfoWrapperを保持し、リクエスト単位で使用する。
	private static final String REQUEST_SESSION_INFO_WRAPPER_KEY = BaseController.class.getName() + "_requestSessionInfoWrapper";

	/**
	 * SessionInfoWrapperをRequest単位で使用するかを返す。
	 * @param request HttpServletRequest
	 * @return RequestSessionWapperを利用するかを返す。
	 */
	protected boolean isUseRequestSessionInfoWrapper(HttpServletRequest request) {
		return getRequestSessionInfoWrapper(request) != null;
	}
	/**
	 * SessionInfoWrapperをRequest単位で使用する。
	 * @param request HttpServletRequest
	 */
	protected void useRequestSessionInfoWrapper(HttpServletRequest request) {
		// Creates a fresh wrapper and calls `getSessionInfo` for `__jfc_app` on it before storing
		// it under a class-specific session key. `execute` removes it again in its cleanup.
		HttpSession session = request.getSession();
		SessionInfoWrapper wrapper = new SessionInfoWrapper();
		wrapper.getSessionInfo("__jfc_app");
		final String reqkey = REQUEST_SESSION_INFO_WRAPPER_KEY;
		session.setAttribute(reqkey, wrapper);
	}
	/**
	 * Use session info wrapper per requeset scope.
	 * @param request HttpServletRequest
	 */
	protected SessionInfoWrapper getRequestSessionInfoWrapper(HttpServletRequest request) {
		// Uses `getSession(false)`, so checking for a wrapper never creates a session.
		final HttpSession session = request.getSession(false);
		if (session == null) return null;
		final String reqkey = REQUEST_SESSION_INFO_WRAPPER_KEY;
		SessionInfoWrapper wrapper = (SessionInfoWrapper)session.getAttribute(reqkey);
		return wrapper;
	}
	/**
	 * Close disconnected session info.
	 * @param request HttpServletRequest
	 */
	protected void closeRequestSessionInfoWrapper(HttpServletRequest request) {
	}
	/**
	 * use for request scope.
	 * @param request HttpServletRequest
	 */
	public static void removeRequestSessionInfoWrapper(HttpServletRequest request){
		final HttpSession session = request.getSession(false);
		if (session == null) return;
		final String reqkey = REQUEST_SESSION_INFO_WRAPPER_KEY;
		session.removeAttribute(reqkey);
	}

	private static SessionInfoWrapper getSessionInfoWrapper(ApplicationContext appctx) {
		return appctx.getBean(SessionInfoWrapper.class);
	}

	/**
	 * appMap want to fetch from session info wrapper.
	 * @param request HttpServletRequest
	 * @return appMap
	 */
	public Map<String, Object> getAppMap(HttpServletRequest request) {
		SessionInfoWrapper wrapper = getSessionInfoWrapper(request);
		Map<String, Object> appMap = (Map<String,Object>)wrapper.getSessionInfo("__jfc_app");
		return appMap;
	}
	/**
	 * pageMap want to fetch from session info wrepper.
	 * @param request HttpServletRequest
	 * @return pageMap
	 */
	public Map<String, Object> getPageMap(HttpServletRequest request) {
		SessionInfoWrapper wrapper = getSessionInfoWrapper(request);
		Map<String, Object> pageMap = (Map<String,Object>)wrapper.getSessionInfo("__jfc_page");
		return pageMap;
	}

	// Context Utilities
	/**
	 * appMap want to fetch from session info wrapper.
	 * @param appctx ApplicationContext (SpringFramework)
	 * @return appMap
	 */
	public static Map<String, Object> getAppMap(ApplicationContext appctx) {
		SessionInfoWrapper wrapper = getSessionInfoWrapper(appctx);
		Map<String, Object> appMap = (Map<String,Object>)wrapper.getSessionInfo("__jfc_app");
		return appMap;
	}

	/**
	 * Releases all Releasable values in the map.
	 * @param map
	 * @param username
	 */
	static void releaseMap(Map<String, Object> map, String username) {
		// Calls `release` on every `Releasable` value but leaves the entries in place; callers
		// clear the map afterwards when needed.
		for(Map.Entry<String, Object> o : map.entrySet()){
			Map.Entry<String, Object> entry = o;
			if (entry.getValue() instanceof Releasable) {
				((Releasable)entry.getValue()).release();
				if ( logger.isDebugEnabled() ) logger.debug("(" + username + ") object '" + (String)entry.getKey() + "' is released.");
			}
		}
	}
	static void releaseMapForNames(String keynames, Map<String, Object> map, String username) {
		// For `keynames` `a,b`, each named entry is released if it is `Releasable`, and then
		// removed even if it is not.
		String[] keynamesary = keynames.split(",");
		for(String keyname: keynamesary){
			releaseMapForName(keyname, map, username);
			map.remove(keyname);
		}
	}
	static void releaseMapForName(String keyname, Map<String, Object> map, String username) {
		Object value = map.get(keyname);
		if (value instanceof Releasable) {
			((Releasable)value).release();
			if ( logger.isDebugEnabled() ) logger.debug("(" + username + ") object '" + keyname + "' is released.");
		}
	}

	/**
	 * Releases and clears the page map.
	 * @param p
	 */
	protected void clearPageMap(ActionParameter p) {
		String username = "";
		if(p.user != null){
			username = p.user.getUsername();
		}
		// Synchronizes on the map so release and clear happen as one step with respect to other
		// code locking the same map.
		synchronized(p.pageMap){
			releaseMap(p.pageMap, username);
			p.pageMap.clear();
		}
	}
	/**
	 * Releases and clears the page map.
	 * @param request
	 */
	protected void clearPageMap(HttpServletRequest request) {
		if(request == null) return;
		final HttpSession session = request.getSession(false);
		if(session == null) return;
		// Without a session nothing is cleared; the user name only feeds the debug log.
		final User user = JFCUtils.getUserInSession(session, getApplicationContext());
		String username = "";
		if(user != null){
			username = user.getUsername();
		}
		final Map<String, Object> pageMap = getPageMap(request);
		synchronized(pageMap){
			releaseMap(pageMap, username);
			pageMap.clear();
		}
	}
	/**
	 * Releases and clears the application map.
	 * @param p
	 */
	protected void clearAppMap(ActionParameter p) {
		String username = "";
		if(p.user != null){
			username = p.user.getUsername();
		}
		synchronized(p.appMap){
			releaseMap(p.appMap, username);
			p.appMap.clear();
		}
	}

	/**
	 * Returns the context init parameter.
	 * @param key
	 * @return the value
	 */
	protected String getInitParameter(String key){
		ServletConfig config = getServletConfig();
		// Reads context-wide init parameters rather than servlet-specific ones, through the
		// injected servlet config.
		ServletContext context = config.getServletContext();
		String value = context.getInitParameter(key);
		if (logger.isDebugEnabled()) logger.debug("config.param " + key + " " + value);
		return value;
	}

	/**
	 * set Cookie 'key' value as 'value' with the session timeout.
	 * @param p
	 * @param key
	 * @param value
	 */
	protected void setCookie(ActionParameter p, Object key, Object value){
		String _timeout = this.getInitParameter("session_timeout");
		// -1 means the cookie is not kept beyond the browser session. When `session_timeout` is
		// set, it is converted with `StringUtil.intValue` and used as the max age in seconds.
		int timeout = -1;
		if(_timeout != null) timeout = StringUtil.intValue(_timeout);
		setCookie(p, key, value, timeout);
	}

	/**
	 * set Cookie 'key' value as 'value'.
	 * @param p
	 * @param key
	 * @param value
	 * @param cookie_timeout -1 if no value is set. This value is seconds.
	 */
	protected void setCookie(ActionParameter p, Object key, Object value, int cookie_timeout){
		// Key and value are converted with `toString`, so neither may be null.
		String _key = key.toString();
		String _value = value.toString();
		Cookie cookie = new Cookie(_key, _value);
		cookie.setMaxAge(cookie_timeout);
		p.response.addCookie(cookie);
	}

	/**
	 * get Cookie as 'key'.
	 * @param p
	 * @param key
	 * @return the value
	 */
	protected String getCookie(ActionParameter p, Object key){
		return getCookie(p.request, key);
	}
	/**
	 * get Cookie as 'key'.
	 * @param request
	 * @param key
	 * @return A value map as 'key' in Cookies.
	 */
	protected String getCookie(HttpServletRequest request, Object key){
		String _key = key.toString();
		String value = null;
		// Returns the value of the first cookie with exactly this name, or null when there are no
		// cookies or no match.
		Cookie[] cookies = request.getCookies();
		Cookie cookie = null;
		if(cookies != null){
			for(int i=0; i<cookies.length; i++){
				cookie = cookies[i];
				if(cookie.getName().equals(_key)){
					value = cookie.getValue();
					break;
				}
			}
		}
		return value;
	}

	protected boolean isDecodePrimaryKey() {
		return true;
	}

	/**
	 * Sets the parameters in the action to request attributes.
	 * @param action
	 * @param request
	 */
	protected static void setAttributeWithAction(String action, HttpServletRequest request) {
		setAttributeWithAction(action, request, true);
	}
	/**
	 * Sets the parameters in the action ("name:param:value:...") to request attributes named "_" + param.
	 * @param action
	 * @param request
	 * @param decodepkey decode the value as a primary key
	 */
	protected static void setAttributeWithAction(String action, HttpServletRequest request, boolean decodepkey) {
		// The action has the form name followed by `param:value` pairs separated by colons. For
		// `show:id:abc:page:2`, the first token is skipped, then `_id` gets the decoded `abc` and
		// `_page` the decoded `2`. `StringTokenizer` skips empty tokens, so `a:b::c` gives `_b=c`.
		if (action == null || request == null) {
			return;
		}
		int count = 0;
		String param = null;
		String value = null;
		StringTokenizer st = new StringTokenizer(action, ":");
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			count++;
			if (count < 2)continue;
			if (count % 2 == 0) {
				param = token;
			} else {
				// Values are decoded with `JFCUtils.decodePrimaryKey` unless the caller passes
				// false, as `performThrowException` does when `isDecodePrimaryKey` is overridden
				// to false.
				if (decodepkey) {
					value = JFCUtils.decodePrimaryKey(token);
				} else {
					value = token;
				}
			}
			// A trailing param without a value sets nothing.
			if (param != null && value != null) {
				request.setAttribute("_" + param, value);
				param = null;
				value = null;
			}
		}
	}

	/**
	 *
	 * @param s
	 * @param index
	 * @return the part of the primary key
	 */
	@Deprecated
	public String separatePrimaryKey(String s, int index) {
		return StringUtil.partString(s, index, PrimaryKeyUtils.PKEY_SEPARATOR());
	}

	/**
	 * A cancel/cancelnew action.
	 * Replace this method if you want to create cancel action.
	 * @param p ActionParameter
	 */
	public void do_recover(ActionParameter p){
	}

	/**
	 * Toggles the sidebar mode and saves it to the session and the user preference.
	 * @param p ActionParameter
	 * @throws IOException
	 * @throws ServletException
	 */
	public void do_changeSidebar(ActionParameter p) throws IOException, ServletException {
		String value = p.request.getParameter("action_ChangeSidebar");
		// The parameter carries the current sidebar state and the opposite is stored: `true`
		// stores false, while `false`, empty or missing stores true.
		if(value == null || value.length() == 0){
			value = "false";
		}
		boolean isSidebar = !((Boolean.valueOf(value)).booleanValue());
		final HttpSession session = p.request.getSession();
		// The session flag and the user's preference are updated together under the session lock;
		// `setPartsInfo` leaves the session value in place on later requests.
		synchronized(session){
			Boolean IsSidebar = Boolean.valueOf(isSidebar);
			session.setAttribute("__jfc_sidebar_mode", IsSidebar);
			User user = JFCUtils.getUserInSession(session, getApplicationContext());
			if(user != null){
				user.setPreferenceItem("__jfc_sidebar_mode", IsSidebar.toString());
			}
		}
	}

	/**
	 * Outputs the contents of appMap and pageMap to the debug log.
	 * @param p
	 */
	private void showDebugInfo(ActionParameter p) {
		// Lists every key of both maps; only String values are printed, and other objects appear
		// as `(object)`.
		logger.debug(JFCUtils.logmsg(p, "-- " + this.getClassname() + "::showDebugInfo() --"));
		logger.debug("-- appMap --");
		Iterator<String> it = p.appMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			Object value = p.appMap.get(key);
			if(value == null){
				logger.debug(key + ": (null)");
			} else if(value instanceof String){
				logger.debug(key + ":" + value);
			} else {
				logger.debug(key + ": (object)");
			}
		}
		logger.debug("-- pageMap --");
		it = p.pageMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			Object value = p.pageMap.get(key);
			if(value == null){
				logger.debug(key + ": (null)");
			} else if(value instanceof String){
				logger.debug(key + ":" + value);
			} else {
				logger.debug(key + ": (object)");
			}
		}
	}

	public void logon(HttpServletRequest request, HttpServletResponse response, String username, String password) throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		// Builds a `LogonForm` from the given credentials (both may be null) and hands it, with
		// the config and the data source, to `LogonService`.
		DataSource dataSource = getDataSource();
		LogonForm logonform = new LogonForm();
		logonform.setUser(username);
		logonform.setPass(password);
		logonService.setServletConfig(config);
		logonService.logon(config, logonform, request, response, dataSource);
	}

	private DataSource getDataSource() {
		return JFCUtils.getDataSource();
	}


	/** The error message text if session id changed and no logon. */
	private static final String ERRORMSG_NEW_LOGON = "error.session.expired.operation";

	/**
	 * Session token validation.
	 * @param p
	 * @return False if session id token has an error.
	 */
	protected boolean isClientSessionIdValid(ActionParameter p) {
		// Delegates to the CSRF token check in `JFCUtils`.
		return JFCUtils.isCSRFTokenValid(p);
	}
	/**
	 * clientのセッションIDをチェックします。
	 * 不正なセッションIDの場合、致命的なエラーと判定し、SecurityExceptionを投げます。
	 * 新規ログオン後などでセッションIDが変わった場合、ログオン後の画面に遷移させます。
	 * @param p ActionParameter
	 * @return 正常な場合はnull、新規ログオン時はafterLogon
	 */
	protected String do_checkClientSessionId(ActionParameter p){
		return do_checkClientSessionId(p, null);
	}
	/**
	 * clientのセッションIDをチェックします。
	 * 不正なセッションIDの場合、致命的なエラーと判定し、SecurityExceptionを投げます。
	 * 新規ログオン後などでセッションIDが変わった場合、ログオン後の画面に遷移させます。
	 * @param p ActionParameter
	 * @param errormsgNewLogon 新規ログオン時のエラーメッセージキー
	 * @return 正常な場合はnull、新規ログオン時はafterLogon
	 */
	protected String do_checkClientSessionId(ActionParameter p, String errormsgNewLogon){
		// A valid token ends the check. A failure right after a new logon becomes a
		// session-expired screen error and goes to the after-logon page. Any other failure is
		// logged and thrown as `SecurityException`.
		if(JFCUtils.isCSRFTokenValid(p)) {
			return null;
		}
		if(logger.isDebugEnabled()) {
			logger.debug("session.isNew " + p.request.getSession().isNew());
			logger.debug("isNewLogon " + isNewLogon(p.request));
		}
		if(isNewLogon(p.request)){
			JFCErrorManager errorManager = this.getJFCErrorManager();
			if(errormsgNewLogon == null) errormsgNewLogon = ERRORMSG_NEW_LOGON; // "error.session.expired.operation"
			p.errors.addJfcerror(errorManager.getJfcerror(errormsgNewLogon, p.locale));
			return "logon.afterLogon";
		}
		logger.log(LogCodeManager.getLevel(LogCode.JFC00102), LogCodeManager.getMessage(LogCode.JFC00102, p.user));
		throw new SecurityException();
	}

	/**
	 * Sets the juser to the user and returns it.
	 * @param user
	 * @return the juser, or null if not found
	 */
	private IJuser setJuserInUser(User user) {
		// The cached juser is reused unless the configuration asks for a refresh on every access.
		if (this.jfcConfig.getRefreshJuserEveryAccess() == false && user.getJuser() != null) {
			return user.getJuser();
		}
		final String username = user.getUsername();
		final UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (userinfo == null) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00012), LogCodeManager.getMessage(LogCode.JFC00012));
			return null;
		}
		IJuser juser = null;
		try {
			// A lookup failure is logged and the method returns the juser found so far, which is
			// null when `getJuser` itself threw; `performThrowException` then logs the user off.
			juser = userinfo.getJuser(username);
			if (juser != null) {
				user.setJuser(juser);
			} else {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00014), LogCodeManager.getMessage(LogCode.JFC00014, username));
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00012), LogCodeManager.getMessage(LogCode.JFC00012));
			return juser;
		} finally {
			// The `UserInfo` is closed on every path, including the failure return.
			userinfo.close();
		}
		return juser;
	}

	/**
	 * @return the application mode
	 */
	public JFCAppMode getApplicationMode() {
		// The mode comes from the injected `JFCAppModeManager`. `performThrowException` compares
		// it with `Maintenance` and exposes its name as `__jfc_applicationMode`.
		return appModeManager.getMode();
	}

	@Autowired
	private JFCAppModeManager appModeManager;

	/**
	 * @param session
	 * @param user
	 * @param isLogonAsInternetAccount
	 */
	public void setPartsInfo(HttpSession session, User user, boolean isLogonAsInternetAccount) {
		final ServletConfig config = getServletConfig();
		// Each flag is computed once per session by the six-argument overload and then kept;
		// `display_layoutType` is stored as a string rather than a Boolean.
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_menuicon", "display_menuicon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_helpicon", "display_helpicon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_logofficon", "display_logofficon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_sidebar_mode", "display_sidebar");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_submenu_mode", "display_submenu");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_pankuzu_mode", "display_pankuzu");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_bottomarea_mode", "display_bottomarea");
		setPartsInfoAsValue(session, user, isLogonAsInternetAccount, config, "__jfc_layoutType", "display_layoutType");

		// For internet accounts, the header area is hidden when the `_as_inetuser` parameters for
		// font size, menu icon, logoff icon and bottom area are all `false`. For other users, a
		// leftover hide flag is removed.
		if (isLogonAsInternetAccount) {
			if ("false".equals(this.getInitParameter("display_fontsize_as_inetuser")) &&
				"false".equals(this.getInitParameter("display_menuicon_as_inetuser")) &&
				"false".equals(this.getInitParameter("display_logofficon_as_inetuser")) &&
				"false".equals(this.getInitParameter("display_bottomarea_as_inetuser")) &&
				session.getAttribute("__jfc_hide_globallink") == null) {
					// すべて非表示の場合はヘッダ領域を非表示にする(限定ログオンの場合)
					session.setAttribute("__jfc_hide_globallink", Boolean.TRUE);
			}
		} else if (session.getAttribute("__jfc_hide_globallink")  != null) {
			// 限定ログオン以外ではこの値は設定されない。
			session.removeAttribute("__jfc_hide_globallink");
		}
	}

	/**
	 * @param session
	 * @param user
	 * @param isLogonAsInternetAccount
	 * @param config
	 * @param session_name
	 * @param param_name
	 */
	public void setPartsInfo(HttpSession session, User user, boolean isLogonAsInternetAccount, ServletConfig config, String session_name, String param_name) {
		// An existing session value is not recomputed here; `do_changeSidebar`, for example,
		// changes `__jfc_sidebar_mode` directly.
		if ((session.getAttribute(session_name) != null)) return;
		boolean isSelectable = true;
		String selectable = this.getInitParameter(param_name + "_selectable");
		if(StringUtils.isNotBlank(selectable)){
			if("false".equals(selectable)){
				isSelectable = false;
			}
		}
		// Visible unless a source says exactly `false`. If not selectable, the `param_name`
		// context parameter decides. If selectable, the user's preference stored under
		// `session_name` wins, else the context parameter does, replaced by
		// `param_name_as_inetuser` for internet accounts when set. With
		// `display_sidebar_selectable=false` and `display_sidebar=false`, the session gets false.
		boolean isDisplay = true;
		if(!isSelectable){
			String display= this.getInitParameter(param_name);
			if(StringUtils.isNotBlank(display)){
				if("false".equals(display)){
					isDisplay = false;
				}
			}
		} else {
			if(user != null && user.getPreferenceItem(session_name) != null){
				Item item = user.getPreferenceItem(session_name);
				isDisplay = Boolean.valueOf(item.getContent()).booleanValue();
			} else {
				String display= this.getInitParameter(param_name);
				String inet_display = this.getInitParameter(param_name + "_as_inetuser");
				if(isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display)){
					display = inet_display;
				}
				if(StringUtils.isNotBlank(display)){
					if("false".equals(display)){
						isDisplay = false;
					}
				}
			}
		}
		session.setAttribute(session_name, Boolean.valueOf(isDisplay));
	}

	/**
	 * @param session
	 * @param user
	 * @param isLogonAsInternetAccount
	 * @param config
	 * @param session_name
	 * @param param_name
	 */
	public void setPartsInfoAsValue(HttpSession session, User user, boolean isLogonAsInternetAccount, ServletConfig config, String session_name, String param_name) {
		if ((session.getAttribute(session_name) != null)) return;
		boolean isSelectable = true;
		String selectable = this.getInitParameter(param_name + "_selectable");
		if(StringUtils.isNotBlank(selectable)){
			if("false".equals(selectable)){
				isSelectable = false;
			}
		}
		// Same precedence as `setPartsInfo`, but the raw string is stored. A null result removes
		// the attribute per the servlet API, so the lookup runs again on the next request.
		String value = null;
		if(!isSelectable){
			value = this.getInitParameter(param_name);
		} else {
			if(user != null && user.getPreferenceItem(session_name) != null){
				Item item = user.getPreferenceItem(session_name);
				value = item.getContent();
			} else {
				value = this.getInitParameter(param_name);
				String inet_value= this.getInitParameter(param_name + "_as_inetuser");
				if(isLogonAsInternetAccount && StringUtils.isNotBlank(inet_value)){
					value = inet_value;
				}
			}
		}
		session.setAttribute(session_name, value);
	}

	/**
	 *
	 * @param p
	 * @return true if the browser is MobileSafari and not in PC view
	 */
	public static boolean isMobileSafari(ActionParameter p) {
		return isMobileSafari(p.request);
	}

	/**
	 *
	 * @param request
	 * @return true if the browser is MobileSafari and not in PC view
	 */
	public static boolean isMobileSafari(HttpServletRequest request) {
		// Mobile Safari counts only while the user has not switched to PC view; the browser type
		// comes from the `__jfc_browser_type` request attribute.
		return (!isPCView(request) && isMobileSafari(getBrowserType(request)));
	}

	/**
	 *
	 * @param browserType
	 * @return true if the browser type is MobileSafari
	 */
	public static boolean isMobileSafari(String browserType) {
		if("MobileSafari".equals(browserType)) return true;
		return false;
	}

	/**
	 *
	 * @param request
	 * @return the browser type
	 */
	public static String getBrowserType(HttpServletRequest request) {
		return (String)request.getAttribute("__jfc_browser_type");
	}

	/**
	 *
	 * @param request
	 */
	public static void usePCView(HttpServletRequest request) {
		// These PC-view helpers use `getSession()`, so they create a session when none exists.
		request.getSession().setAttribute("__jfc_pc_view", Boolean.TRUE);
	}
	/**
	 *
	 * @param request
	 */
	public static void clearPCView(HttpServletRequest request) {
		request.getSession().removeAttribute("__jfc_pc_view");
	}
	/**
	 *
	 * @param request
	 * @return true if PC view is used
	 */
	public static boolean isPCView(HttpServletRequest request) {
		return BooleanUtils.isTrue((Boolean)request.getSession().getAttribute("__jfc_pc_view"));
	}
	/**
	 *
	 * @param p
	 * @return true if smart phone
	 */
	public static boolean isSmartPhone(ActionParameter p) {
		return isSmartPhone(p.request);
	}
	/**
	 *
	 * @param request
	 * @return true if smart phone
	 */
	public static boolean isSmartPhone(HttpServletRequest request) {
		// Smart phone and mobile detection both reduce to the Mobile Safari check.
		if(isMobileSafari(request)) return true;
		return false;
	}
	/**
	 *
	 * @param p
	 * @return true if mobile
	 */
	public static boolean isMobile(ActionParameter p) {
		return isMobile(p.request);
	}
	/**
	 *
	 * @param request
	 * @return true if mobile
	 */
	public static boolean isMobile(HttpServletRequest request) {
		if(isSmartPhone(request)) return true;
		return false;
	}
	/**
	 *
	 * @param p
	 * @return always false
	 */
	public boolean isAllowForwardUrl(ActionParameter p) {
		// Controls whether `checkLogon` saves the requested page for a return after logon; false
		// by default.
		return false;
	}

	/**
	 * REST callを行い、結果をMapとして返します。返すMapの基本は以下の通りです。
	 * status:実行処理のforward<br>
	 * errors:{@link jp.dravovio.jfc.error.Jfcerrors}<br>
	 * @param request
	 * @param response
	 * @param listener
	 * @return Map (JSON object)
	 * @throws IOException
	 * @throws ServletException
	 * @see BaseController.CallRestListener
	 * @see BaseController#processScript4Controller(ActionParameter)
	 */
	public ResponseEntity<Map<String, Object>> callRest(HttpServletRequest request, HttpServletResponse response, CallRestListener listener) throws IOException, ServletException {
		// A request carrying the custom authorization header triggers a logon before anything else
		// runs.
		if (request.getHeader("X-Wagby-Authorization") != null) logon(request, response, null, null);
		final String lockkey = "__jfc_PageLockUtilsReleasableCollection" + getStatus();
		boolean isSetLockkey = false;
		// Sets up the lock container before `execute` runs, so `execute` sees the marker, skips
		// its own lock handling and leaves release to the finally block below.
		if (request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
			request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
			request.setAttribute("__jfc_lockobject_appMapKey", new LinkedHashSet<String>());
			appendReleaseAppMapKey(request, lockkey);
			isSetLockkey = true;
		}
		try {
			return _callRest(request, response, listener);
		} finally {
			if (isSetLockkey) {
				ActionParameter p = ((ActionParameterContainer)getApplicationContext().getBean("ActionParameterContainer")).get();
				if (p != null) {
					if(this.isReleasePageLock(p)){
						PageLockUtils.releaseAll(p);
					} else {
						changePankuzuQueryStringForReleaseAppMapKey(p);
					}
				}
				request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
			}
		}
	}

	private ResponseEntity<Map<String, Object>> _callRest(HttpServletRequest request, HttpServletResponse response, CallRestListener listener) throws IOException, ServletException {
		// Marks the request as REST so `execute` skips breadcrumb nodes, the submenu,
		// look-and-feel output and saving the page for a return after logon.
		request.setAttribute(RestFlagRequestName, Boolean.TRUE);
		final Map<String, Object> map = new HashMap<String, Object>();
		HttpHeaders headers = new HttpHeaders();
		final String forward;
		try {
			// A `SecurityException`, for example from a denied permission, becomes 404 with an
			// empty body map.
			forward = execute(request, response);
		} catch (SecurityException e) {
			// result status error(404)
			return new ResponseEntity<Map<String, Object> >(map, headers, HttpStatus.NOT_FOUND);
		}
		// The map carries the forward as `status` and the shared `Jfcerrors` as `errors`;
		// `failure` maps to 401 and `maintenance` to 403.
		map.put("status", forward);
		final Jfcerrors errors = (Jfcerrors)request.getAttribute("__jfc_jfcerrors");
		map.put("errors", errors);
		if (forward != null) {
			if (forward.equals("failure")) {
				// result status error (401)
				return new ResponseEntity<Map<String, Object> >(map, headers, HttpStatus.UNAUTHORIZED);
			} else if (forward.equals("maintenance")) {
				// result status error (403)
				return new ResponseEntity<Map<String, Object> >(map, headers, HttpStatus.FORBIDDEN);
			}
		}

		ResponseEntity<Map<String, Object> > ret = null;
		// A listener can take over the response; returning null falls through to the default
		// handling.
		if (listener != null) {
			ret = listener.afterExecute(request, response, map);
			if (ret != null) {
				return ret;
			}
		}

		// Unless the `useScriptInRest` property is set to something other than `true`, the
		// controller script for the status plus `Rest` runs, with the map available as the
		// `RESTMAP` request attribute.
		String StrUseScriptInRest = PropertyManager.getProperty("jp.dravovio.jfc.controller.BaseController.useScriptInRest");
		if (StrUseScriptInRest == null || Boolean.parseBoolean(StrUseScriptInRest)) {
			ActionParameter p = ((ActionParameterContainer)getApplicationContext().getBean("ActionParameterContainer")).get();
			if (p != null) {
				p.request.setAttribute("RESTMAP", map);
				processScript4Controller(p, "Rest");
			}
		}

		// Any screen error gives the status stored in the `jfcErrorHttpStatus` request attribute,
		// or 400 when none is set; otherwise the result is 200.
		if (errors != null && errors.sizeJfcerror() > 0) {
			HttpStatus status = (HttpStatus)request.getAttribute("jfcErrorHttpStatus");
			if (status == null) {
				status = HttpStatus.BAD_REQUEST;
			}
			return new ResponseEntity<Map<String, Object> >(map, headers, status);
		} else {
			return new ResponseEntity<Map<String, Object> >(map, headers, HttpStatus.OK);
		}
	}
	/**
	 * Invokes the method annotated with Execute for the action.
	 * @param p
	 * @param args args of execute method.
	 * @return the forward, or "None" if no method was invoked.
	 */
	protected String execExecuteMethod(ActionParameter p, Object[] args) {
		// Resolves arguments by type. Each supplied object is indexed by its exact runtime class,
		// and the `ActionParameter` is added last so it replaces any supplied one. Each parameter
		// type must match a key exactly, with no subclass matching.
		final Method method = getExecuteMethod(p.action);
		if (method == null) {
			return "None";
		}
		if (args == null) args = new Object[0];
		final HashMap<Class<?>, Object> argsmap = new HashMap<Class<?>, Object>();
		for (Object arg : args) {
			argsmap.put(arg.getClass(), arg);
		}
		argsmap.put(ActionParameter.class, p);
		final ArrayList<Object> args1 = new ArrayList<Object>();
		Class<?>[] paramtypes = method.getParameterTypes();
		for (Class<?> paramtype : paramtypes) {
			if (argsmap.containsKey(paramtype)) {
				args1.add(argsmap.get(paramtype));
			} else {
				logger.info("Illegal execute annotation method " + method.getName() + " in class " + this.getClass().getName() + ". Parmeter type " + paramtype.getName() + " is unknown.");
				// An unmatched parameter type, a missing method and an invocation failure all
				// yield `None`, meaning no method was run.
				return "None";
			}
		}
		try {
			// Exceptions thrown inside the invoked method arrive wrapped in
			// `InvocationTargetException` and are only logged here.
			Object ret = method.invoke(this, args1.toArray(new Object[args1.size()]));
			return (String)ret;
		} catch (IllegalAccessException e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
		} catch (IllegalArgumentException e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
		} catch (InvocationTargetException e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
		}
		return "None";
	}

	/**
	 * @param action
	 * @return the method annotated with Execute for the action, or null
	 */
	protected Method getExecuteMethod(String action) {
		Class<?> sclass = this.getClass();
		Method retmethod = null;
		methodSearch:
		for (Method method : sclass.getMethods()) {
			Execute exec = method.getAnnotation(Execute.class);
			if (exec != null) {
				String[] values = exec.value();
				for (String value : values) {
					if (value.equals("None")) {
						value = method.getName();
					}
					if (exec.startswith() && action.startsWith(value)) {
						retmethod = method;
						break methodSearch;
					} else if (value.equals(action)) {
						retmethod = method;
						break methodSearch;
					}
				}
			}
		}
		if (retmethod == null) {
			return null;
		}
		// A matching method must return `String` because its result is used as the forward.
		if (retmethod.getReturnType().equals(String.class)) {
			return retmethod;
		} else {
			logger.info("Illegal execute annotation method " + retmethod.getName() + " in class " + sclass.getName() + ". Return type is not String.");
			return null;
		}
	}

	public String getInputForward(ActionParameter p) throws IOException, ServletException {
		// For the status `fooBar` this gives `fooBar.input`.
		return this.getForwardHeader() + ".input";
	}

	protected String processScript4Controller(ActionParameter p) {
		return processScript4Controller(p, null);
	}
	protected String processScript4Controller(ActionParameter p, String statusFooter) {
		// A session-expired error already in `p.errors` skips the script and returns null.
		if (hasSessionExpiredError(p)) {
			return null;
		}
		String _modelId = getModelId();
		// The script status is the controller status adjusted to the model by `getScriptStatus`,
		// plus an optional suffix such as `Rest`.
		String _status = getScriptStatus(_modelId);
		if (statusFooter != null) {
			_status += statusFooter;
		}
		ScriptCodeRunner4Controller c = new ScriptCodeRunner4Controller(_modelId);
		String forward0  = c.process(_status, p);
		return forward0;
	}

	private boolean hasSessionExpiredError(ActionParameter p) {
		// Matches error codes beginning with `error.session.expired.`, ignoring errors without a
		// code.
		return Stream.of(p.errors.getJfcerror())
				.map(Jfcerror::getCode).filter(Objects::nonNull)
				.anyMatch(code -> code.startsWith("error.session.expired."));
	}

	public String getScriptStatus(String _modelId) {
		String _status = getStatus();
		// A trailing `P` is dropped when the model ID has none, so `showFooP` with model `foo`
		// gives `showFoo`. Otherwise a leading `my` is removed, and a status starting with `copy`
		// in any case is cut to four characters plus the length of
		// `StringUtil.convClassname4Relax` of the model ID. If that name has three characters,
		// `CopyFooBar` becomes `CopyFoo`.
		if (_modelId != null && _status != null && _status.endsWith("P") && !_modelId.endsWith("P")) {
			_status = _status.substring(0, _status.length() - 1);
		} else if (_modelId != null && _status != null) {
			if (_status.startsWith("my")) _status = _status.substring(2);
			if (_status.toLowerCase().startsWith("copy")) _status = _status.substring(0, "Copy".length() + StringUtil.convClassname4Relax(_modelId).length());
		}
		return _status;
	}

	/**
	 * The forward name header.
	 * @return the forward name header.
	 */
	public String getForwardHeader() {
		// Used as the prefix of forward names, such as the `.input` view after a business error.
		return this.getStatus();
	}

	/**
	 *
	 * @param p
	 */
	public void setPrintOutputTypeSaveFolder(ActionParameter p){
	}

	/**
	 * Called by `callRest` after `execute` with the request, response and result map. A non-null
	 * return replaces `callRest`'s own response; null keeps the default handling.
	 */
	public interface CallRestListener {
		ResponseEntity<Map<String, Object> > afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> jsonTree);
	}

	protected boolean isDeniedNullForward(ActionParameter p) {
		return isDeniedNullForward(p.request);
	}
	protected boolean isDeniedNullForward(HttpServletRequest request) {
		// A missing attribute means true, so a null forward becomes `globalerror`. Setting the
		// attribute to false lets `execute` return null.
		Boolean isDeniedNullForward = (Boolean)request.getAttribute("isDeniedNullForward");
		if (isDeniedNullForward == null) {
			return true;
		} else {
			return isDeniedNullForward;
		}
	}
}
