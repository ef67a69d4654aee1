/*
 * Provides the shared request processing for the web controllers. execute sets up session status
 * and page-lock bookkeeping, then calls performThrowException. It maps exceptions and a null
 * result to a forward name and sets no-cache headers. performThrowException builds an
 * ActionParameter from the session-held app and page maps, the redirect map and the request's
 * error list, then runs the logon and permission checks. It records status history, breadcrumb,
 * menubar and display preferences in session and request attributes, calls the overridable
 * perform0, and post-processes and logs the messages. callRest wraps execute for REST calls and
 * turns its forward and errors into a response entity with an HTTP status.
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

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
import jp.dravovio.jfc.CssPropertyManager;
import jp.dravovio.jfc.FontsizeFileManager;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCHttpServletResponse;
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
import jp.dravovio.jfc.ScriptCodeRunner4Controller;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.app.RESTAPIVersionManager;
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
import jp.dravovio.util.StringCRLFFilter;
import jp.dravovio.util.StringDecodeXMLCharFilter;
import jp.dravovio.util.StringEncodeFilter;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ResourceLoader;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.context.support.ServletContextResourceLoader;

@Controller
public class BaseController implements IActionParameter
{
	private static final boolean debug = false;
	
	public static final String RestDayName = "__jfc_rest_day";

	/**
	 * Request attribute holding a map from status name to the number of times checkStatusLoop has
	 * seen that status. Because it lives on the request, the count survives forwards inside one
	 * request and starts empty on every new request.
	 */
	private static final String StatusLoopCountRequestName = "__jfc_status_loop_count";
    private static final String SessionIdParamName = "sessionId";
    /**
     * Default limit returned by getMaxStatusLoopCount; subclasses change the limit by overriding
     * that method rather than this constant.
     */
    private static final int MaxStatusLoopCount = 10;

	/**
	 * Request attribute set to TRUE by _callRest before execute runs. isRest reads it so that REST
	 * calls skip the breadcrumb, menubar and display-preference output.
	 */
	private static final String RestFlagRequestName = "__jfc_rest_flag";

	private CssFileManager cssman;

	private FontsizeFileManager fsman;

	private JFCErrorManager errorManager;

	/**
	 * Request attribute carrying the SessionStatus computed at the start of execute.
	 * getSessionStatus returns null on a request that has not passed through execute.
	 */
	private static final String SessionStatusAttrName = "__jfc_session_status";

	/**
	 * Session attribute keeping the servlet path of a request that failed the logon check.
	 * checkLogon writes it only when isAllowForwardUrl allows it and the call is not REST.
	 */
	protected static final String FailedLogonCheckServletPathAttrName  = "__jfc_failedlogoncheck_servletpath";
	
	/**
	 * Session attribute keeping the parameter map of that failed request, written together with
	 * the servlet path above.
	 */
	protected static final String FailedLogonCheckParameterMapAttrName = "__jfc_failedlogoncheck_parametermap";

	/**
	 * Process-wide key/value store filled by initJFCProperties. Null means it has not been loaded
	 * yet or the last load failed; getProperty then answers null for every key.
	 */
	static Map<String, String> propertyMap;

	private static final Logger logger = Logger.getLogger(BaseController.class.getName());
	
	/**
	 * Mode holder obtained from JFCAppModeManager.getInstance; getApplicationMode and
	 * setApplicationMode both go through it.
	 */
	private JFCAppModeManager appModeManager = JFCAppModeManager.getInstance();
	
	/**
	 * Default model id meaning no model. outputCssfilename compares getModelId against it to
	 * decide whether to compute a model-specific CSS name.
	 */
	private static final String Model_Unknown = "___";

	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private ServletConfig servletConfig;

	private JfcConfig jfcConfig;
	
	private LogonService logonService;
	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	
	public ServletConfig getServletConfig() {
		return servletConfig;
	}
	
	/**
	 * @param arg
	 */
	@Autowired
	public void setJfcConfig(final JfcConfig arg) {
		jfcConfig = arg;
	}
	
	public JfcConfig getJfcConfig() {
		return jfcConfig;
	}
	
	/**
	 * @param arg
	 */
	@Autowired
	public void setLogonService(final LogonService arg) {
		logonService = arg;
	}
	
	public LogonService getLogonService() {
		return logonService;
	}
	
	/**
	 * @param arg
	 */
	@Autowired
	public void setCssFileManager(final CssFileManager arg) {
		cssman = arg;
	}
	
	public CssFileManager getCssFileManager() {
		return cssman;
	}
	
	/**
	 * @param arg
	 */
	@Autowired
	public void setFontsizeFileManager(final FontsizeFileManager arg) {
		fsman = arg;
	}
	
	public FontsizeFileManager getFontsizeFileManager() {
		return fsman;
	}
	
	/**
	 * @param arg
	 */
	@Autowired
	public void setJFCErrorManager(final JFCErrorManager arg)
	{
		errorManager = arg;
	}
	
	public JFCErrorManager getJFCErrorManager()
	{
		return errorManager;
	}

	/**
	 * Runtime class name of the concrete controller. It is used as the logger name in
	 * performThrowException and as the fallback description in getDescription.
	 */
	protected String getClassname() {
		return getClass().getName();
	}

	/**
	 * @param path
	 */
	public InputStream getResourceAsStream(final String path) {
		// Returns null instead of failing when there is no servlet config or context.
		// ServletContext.getResourceAsStream also yields null for a missing resource.
		ServletConfig config = getServletConfig();
		ServletContext context = null;
		if (config != null) {
			context = config.getServletContext();
		}
		InputStream is = null;
		is = (context != null ? context.getResourceAsStream(path) : null);

		return is;
	}

	/**
	 * @param path
	 */
	public URL getProperURL(final String path) {
		// Needs a non-null servlet config. A malformed path is logged as a warning and gives a
		// null URL, as does a path the context cannot find.
		ServletConfig config = getServletConfig();
		ServletContext context;
		URL url = null;
		try {
			context = config.getServletContext();
			url = context.getResource(path);
			
		} catch (MalformedURLException e) {
			logger.warn("Malformed resource path " + path, e);
		}
		
		return url;
	}
	
	public URL getAppmenu() {
		// A null path defers the choice to the appmenu context init parameter, and then to the
		// built-in default path.
		return getAppmenu(getServletConfig(), null);
	}

	/**
	 * @param path
	 */
	public URL getAppmenu(final String path) {
		return getAppmenu(getServletConfig(), path);
	}

	/**
	 * @param config
	 * @param path
	 */
	public static URL getAppmenu(final ServletConfig config, String path) {
		// A null or empty path is replaced by the appmenu context init parameter. The overload
		// below only replaces null, so an init parameter set to an empty string is passed on
		// unchanged.
		if (path == null || path.length() == 0) {
			ServletContext context = config.getServletContext();
			path = context.getInitParameter("appmenu");
			if (logger.isDebugEnabled()) {
				logger.debug("config.param appmenu " + path);
			}
		}
		
		return getAppmenu(config.getServletContext(), path);
	}

	/**
	 * @param context
	 * @param path
	 */
	public static URL getAppmenu(final ServletContext context,
			String path) {
		if (path == null) {
			// Default menu definition used when neither the caller nor the configuration names
			// one.
			path = "/WEB-INF/menu.xml";
		}

		URL url = null;
		try {
			url = context.getResource(path);
			// A missing menu resource is logged, not thrown, so callers must be ready for a null
			// URL.
			if (url == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
					LogCodeManager.getMessage(LogCode.JFC00202, path));
				logger.debug("appmenu resource " + path + " is not found.");
			}
			
		} catch (MalformedURLException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
				LogCodeManager.getMessage(LogCode.JFC00202, path), e);
		}

		return url;
	}

	public boolean isDisplayMenuOnPankuzuList() {
		return true;
	}

	/**
	 * @param p
	 */
	protected PankuzuNode getPankuzuNode(final ActionParameter p) {
		// Registers this controller's description and the request as link information on the
		// PankuzuManager bean, then returns null. performThrowException hands the result to
		// addPankuzuNode, so an overriding method can return a node to be added there.
		PankuzuManager pkman = (PankuzuManager)getApplicationContext().getBean(PankuzuManager.class);
		pkman.setLinkinfo(getDescription(p), p.request);

		return null;
	}

	/**
	 * @param filename
	 */
	public static synchronized void initJFCProperties(final String filename) {
		// The synchronized null check makes every call after a successful load a no-op. Only a
		// failed parse, which resets the map to null, lets a later call try again.
		if (propertyMap != null) {
			return;
		}
		
		propertyMap = Collections.synchronizedMap(new HashMap<String, String>());

		try {
			File f = new File(filename);
			// A missing or unreadable file leaves an empty but non-null map. getProperty then
			// returns null for every key, and later calls do not retry the load.
			if (f == null || !f.isFile() || !f.canRead()) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
					LogCodeManager.getMessage(LogCode.JFC00203, filename));
				logger.debug("No property file " + filename + " is available.");
				return;
			}

			// The file is read as XML through JAXB into a JFCProperties object whose entries carry
			// a name and content.
			JFCProperties properties = (JFCProperties)
				JaxbUtil.unmarshal(f, JFCProperties.class);

			JFCProperty[] props = properties.getJFCProperty();
			if (props == null || props.length == 0) {
				return;
			}

			for (int i=0; i < props.length; i++) {
				JFCProperty p = props[i];
				String key = p.getName();
				String value = p.getContent();
				// Entries with a null or empty name are skipped. Null content is stored as an
				// empty string, so getProperty tells a declared empty property ("") from an
				// undeclared one (null). For a repeated name, the last entry wins.
				if (key == null || key.length() == 0) {
					continue;
				}
				if (value == null) {
					value = "";
				}
				propertyMap.put(key, value);
			}
			
		} catch (Exception e) {
			// Any failure discards the entries read so far by setting the map back to null, rather
			// than keeping a partial map.
			logger.error("Failed to read property file " + filename, e);
			propertyMap = null;
			return;
		}
	}

	/**
	 * @param key
	 */
	public static String getProperty(final String key) {
		if (propertyMap != null) {
			return propertyMap.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Default true makes performThrowException release and clear the page map at the start of
	 * every request. Override with false to keep page state between requests.
	 */
	public boolean isClearPageMap() {
		return true;
	}

	/**
	 * Default false keeps the app map across requests; only its jfcrelease-listed entries are
	 * released by performThrowException.
	 */
	public boolean isClearAppMap() {
		return false;
	}
	
	/**
	 * @param p
	 */
	public boolean isReleasePageLock(final ActionParameter p) {
		// Consulted in the finally blocks of execute and callRest. True releases all page locks at
		// the end of the request; false instead adds a jfcrelease parameter to the breadcrumb
		// links.
		return true;
	}

	public String getStatus() {
		// Uses the class-derived status when one exists, else falls back to the last dot-separated
		// token of the class name, as returned by StringUtil.lastToken.
		String s = getStatus(getClass());
		if (s != null) {
			return s;
		}

		return StringUtil.lastToken(getClass().getName(), ".");
	}

	public String getStatus(final Class<?> c) {
		String s;
		// Takes the last dot-separated token of the class name. A trailing Controller is stripped;
		// names then starting with Master are returned as they are, and others get a lower-case
		// first letter. For a token OrderController the result is order; for MasterItemController
		// it is MasterItem.
		s = StringUtil.lastToken(c.getName(), ".");

		if (s.endsWith("Controller")) {
			s = s.substring(0, s.length() - "Controller".length());
			if (s.startsWith("Master")) {
				return s;
			}
			s = s.substring(0, 1).toLowerCase() + s.substring(1);

		} else {
			// A class whose name does not end in Controller takes its superclass's status,
			// provided the superclass name ends in Controller. Otherwise the result is null and
			// getStatus() uses the plain class name.
			Class<?> sc = c.getSuperclass();
			if (sc == null || !sc.getName().endsWith("Controller")) {
				return null;
			}
			s = getStatus(sc);
		}
		
		return s;
	}

	public String getModelId() {
		// Subclasses bound to a model override this. The default marks the controller as
		// model-less for outputCssfilename and the script lookup.
		return Model_Unknown;
	}

	/**
	 * @return model id
	 */
	public String getMainModelId() {
		return getModelId();
	}
	
	public boolean isSubmenu(final ActionParameter p) {
		return true;
	}

	/**
	 * @param p
	 */
	public String getLogHeader(final ActionParameter p) {
		return JFCUtils.getLogHeader(p, getStatus(), null);
	}

	/**
	 * @param p
	 * @param msg
	 */
	public String getLogHeader(final ActionParameter p,
			final String msg) {
		return JFCUtils.getLogHeader(p, getStatus(), msg);
	}

	/**
	 * @param p
	 */
	public String getDescription(final ActionParameter p) {
		// With a resource key, the text comes from JFCUtils.getRValue for the request locale. With
		// the default null key, the fully qualified class name serves as description, as for
		// breadcrumb links.
		String rkey = getDescriptionResourceKey(p);
		if (rkey != null) {
			return JFCUtils.getRValue(rkey, p.locale);
		}
		return getClassname();
	}

	public String getDescriptionResourceKey() {
		return getDescriptionResourceKey(null);
	}

	/**
	 * @param p
	 */
	public String getDescriptionResourceKey(final ActionParameter p) {
		return null;
	}

	public String getErrorForward() {
		return "globalerror";
	}

	public String getErrorForward(final ActionParameter p) {
		// Device check order matters: feature phones are tested first, then smartphones (Mobile
		// Safari not in PC view), and all others get the desktop error forward.
		if (isFeaturePhone(p)) {
			return "featurePhoneGlobalerror";
		} else if (isSmartPhone(p)) {
			return "mglobalerror";
		}
		return getErrorForward();
	}

	/**
	 * @param p
	 */
	protected String getAction(final ActionParameter p) {
		// The multipart form is parsed before the action attribute is checked. Its contents
		// therefore land in the page map and request even when the attribute decides the action.
		boolean isMultipart = false;
		String multipartAction = null;
		MultiPartForm multi = createMultiPartForm(p);
		if (multi != null && multi.isMultipartContent(p.request)) {
			isMultipart = true;
			multipartAction = getAction_MultiPartForm(p, multi);
		}

		// An action request attribute, typically set before a forward, takes precedence over
		// anything in the submitted parameters.
		String action = (String)p.request.getAttribute("action");
		if (action != null) {
			return action;
		}

		if (isMultipart) {
			return multipartAction;
		}

		Enumeration<String> em = getRequestParameterNames(p);
		String key;
		while (em.hasMoreElements()) {
			key = em.nextElement();
			// A fresh filter chain is built for each parameter name. The prefix test and the
			// returned action both use the filtered name, never the raw one.
			StringFilter filter = getPrimaryKeyFilter();
			if (filter != null) {
				key = filter.filter(key);
			}
			// The first parameter name with the action_ prefix in the container's enumeration
			// order wins, so a request carrying several such names has no fixed choice. A name
			// action_Save yields Save; no match yields the empty string.
			if (key.startsWith("action_")) {
				return key.substring("action_".length());
			}
		}
		
		return "";
	}

	/**
	 * @param p
	 */
	private Enumeration<String> getRequestParameterNames(
			final ActionParameter p)
	{
		return p.request.getParameterNames();
	}

	/**
	 * @param p
	 * @param multi
	 */
	private String getAction_MultiPartForm(
			final ActionParameter p, final MultiPartForm multi)
	{
		// The form is stored in the page map and request before it is read. The finally block in
		// execute and getClientSessionId can then find it even when reading fails.
		p.pageMap.put("__jfc_multi", multi);
		p.request.setAttribute("__jfc_multi", multi);
		
		if (multi == null) {
			return "";
		}

		// Read failures are logged and added as localized errors to p.errors. I/O errors and other
		// failures get different message keys, and both give an empty action.
		try {
			multi.read(p.request);
			
		} catch (IOException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204),
				LogCodeManager.getMessage(LogCode.JFC00204, p.user), e);
			p.errors.addJfcerror(
				errorManager.getJfcerror("error.multipartform.istream", p.locale));
			return "";
			
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00204),
				LogCodeManager.getMessage(LogCode.JFC00204, p.user), e);
			p.errors.addJfcerror(
				errorManager.getJfcerror("error.multipartform.read", p.locale));
			return "";
		}

		// Scans the form's field names in list order and returns the text after the first action_
		// prefix. Unlike the plain-request path, no primary-key filter is applied.
		List<String> paramlist = multi.getParameterList();

		Iterator<String> i = paramlist.iterator();
		String key;
		while (i.hasNext()) {
			key = i.next();
			if (key.startsWith("action_")) {
				return key.substring("action_".length());
			}
		}

		return "";
	}

	public StringFilter getPrimaryKeyFilter() {
		// The property switch defaults to true when unset. Any value other than true (case
		// ignored) turns the encode stage off, leaving only the XML-character and CRLF stages. A
		// new chain is built on each call.
		String StrIsUseStringEncodeFilter = 
			PropertyManager.getProperty("jp.dravovio.jfc.controller.BaseController.getPrimaryKeyFilter.isUseStringEncodeFilter");
		boolean isUseStringEncodeFilter = true;
		if (StrIsUseStringEncodeFilter != null) {
			isUseStringEncodeFilter = Boolean.valueOf(StrIsUseStringEncodeFilter);
		}
		logger.debug("isUseStringEncodeFilter=" + isUseStringEncodeFilter);

		if (isUseStringEncodeFilter) {
			return new StringCRLFFilter(new StringDecodeXMLCharFilter(
					new StringEncodeFilter(jfcConfig.getJspEncoding())));
		} else {
			return new StringCRLFFilter(new StringDecodeXMLCharFilter());
		}
	}

	/**
	 * @param p
	 */
	protected MultiPartForm createMultiPartForm(
			final ActionParameter p) {
		// Default null means getAction never treats a request as multipart. A subclass that
		// accepts uploads returns a form here.
		return null;
	}

	protected boolean isMultiPartFormDeleteAllFiles(
			final HttpServletRequest request) {
		return false;
	}

	/**
	 * @param multi
	 */
	protected void clearMultiPartForm(final MultiPartForm multi) {
		// Removes the uploaded files first and then empties the form.
		multi.deleteAllFiles();
		multi.clear();
	}
	
	/**
	 * @param p
	 */
	protected ScreenMessageListener[]
		getScreenMessageListener(final ActionParameter p) {
		// Default null makes outputScreenMessage a no-op.
		return null;
	}

	protected ScreenMessageListener[] addScreenMessageListener(
			final ScreenMessageListener[] listeners,
			final ScreenMessageListener newlistener,
			final ActionParameter p) {
		
		// Returns a new array one element longer, with newlistener last; the passed array is not
		// modified. A null input counts as empty, so the result has length 1. Two listeners in
		// give three out, the new one at index 2.
		int len;
		ScreenMessageListener[] newlisteners;

		if (listeners != null) {
			len = listeners.length;
			newlisteners = new ScreenMessageListener[len+1];
			if (len > 0) {
				System.arraycopy(listeners, 0, newlisteners, 0, len);
			}
		} else {
			len = 0;
			newlisteners = new ScreenMessageListener[len+1];
		}

		newlisteners[len] = newlistener;

		return newlisteners;
	}

	/**
	 * Entry point per request; returns the forward name. SecurityException is rethrown unlogged;
	 * IOException, ServletException and other runtime exceptions are logged and rethrown.
	 * IllegalStateException leads to autoLogoff, BusinessLogicException to the input page, and any
	 * other exception to globalerror.
	 */
	public String execute(final HttpServletRequest request,
			final HttpServletResponse response)
			throws IOException, ServletException {

		// Must run first: checkLogon, through isInternetAccessSessionStatus, reads the status
		// stored here.
		setSessionStatus(request);
		
		request.setAttribute("__jfc_request_uri", request.getRequestURI());

		boolean isSetLockkey = false;
		// The lock key is tied to this controller's status; status order gives
		// __jfc_PageLockUtilsReleasableCollectionorder.
		String lockkey = "__jfc_PageLockUtilsReleasableCollection" + getStatus();
		if (request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
			// Not reset key if it is already set, using redirect, forward
			request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
			// The ordered set collects app-map keys to release, without duplicates.
			// changePankuzuQueryStringForReleaseAppMapKey later turns it into the jfcrelease
			// value.
			request.setAttribute("__jfc_lockobject_appMapKey", new LinkedHashSet<String>());
			appendReleaseAppMapKey(request, lockkey);
			// Only the call that installed the key releases locks and removes the key in finally,
			// so a nested call through a forward leaves the outer call's bookkeeping alone.
			isSetLockkey = true;
		}

		String forward = null;
		Boolean isDeniedNullForward = null;
		boolean isSessionInvalidateFlag = false;

		try {
			boolean isUnlockPerformInSession = getUnlockPerformInSession();
			// With unlock_perform_in_session set to something other than true, requests of one
			// session run one after another under the session's monitor. Otherwise they run
			// without that lock.
			if (!isUnlockPerformInSession) {
				HttpSession session = request.getSession();
				if (session != null) {
					synchronized (session) {
						forward = performThrowException(request, response);
					}
				}
			} else {
			
				forward = performThrowException(request, response);
			}
			
			if (forward == null) {
				// A handler that wrote the response itself can set isDeniedNullForward to FALSE to
				// return null legitimately. When absent it counts as TRUE, which logs JFC00205 and
				// later turns the null into globalerror.
				isDeniedNullForward = (Boolean) request.getAttribute("isDeniedNullForward");
				if (isDeniedNullForward == null) {
					isDeniedNullForward = Boolean.TRUE;
				}
				
				if (!isDeniedNullForward) {
					logger.debug("isDeniedNullForward is false.");
				} else {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00205),
							LogCodeManager.getMessage(LogCode.JFC00205));
				}
			} else {
				isDeniedNullForward = null;
			}
			
		} catch (final SecurityException se) {
			throw se;
			
		} catch (final IOException ioe) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00207),
				LogCodeManager.getMessage(LogCode.JFC00207), ioe);
			throw ioe;
			
		} catch (final ServletException se) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00207),
					LogCodeManager.getMessage(LogCode.JFC00207), se);
			throw se;
			
		} catch (IllegalStateException ise) {
			// HttpSession methods throw IllegalStateException on an invalidated session. The
			// request is answered with autoLogoff, and the flag keeps finally from touching the
			// session again.
			logger.log(LogCodeManager.getPriority(LogCode.JFC00208),
					LogCodeManager.getMessage(LogCode.JFC00208), ise);
			
			forward = "autoLogoff";
			isSessionInvalidateFlag = true;
			
		} catch (BusinessLogicException be) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00207),
					LogCodeManager.getMessage(LogCode.JFC00207), be);
			
			// The exception message becomes an error in the request's error list, creating the
			// list if needed. The forward is the status plus .input, such as order.input, the same
			// value getInputForward gives.
			Jfcerrors errors = null;
			Object _errors = request.getAttribute("__jfc_jfcerrors");
			if (_errors != null && _errors instanceof Jfcerrors) {
				errors = (Jfcerrors) _errors;
			} else {
				errors = new Jfcerrors();
				request.setAttribute("__jfc_jfcerrors", errors);
			}
			Jfcerror error = new Jfcerror();
			error.setContent(be.getMessage());
			errors.addJfcerror(error);
			forward = getForwardHeader() + ".input";
			
		} catch (final RuntimeException re) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00207),
				LogCodeManager.getMessage(LogCode.JFC00207), re);
			throw re;
			
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00207),
					LogCodeManager.getMessage(LogCode.JFC00207), e);
			// Any other checked exception is logged and ends in globalerror, because the null
			// forward is explicitly denied.
			forward = null;
			isDeniedNullForward = Boolean.TRUE;
			
		} finally {
			if (isSetLockkey) {
				// The ActionParameterContainer bean supplies the current request's parameter. When
				// it yields null, neither lock release nor breadcrumb rewriting happens.
				ActionParameterContainer pc = (ActionParameterContainer) getApplicationContext().getBean("ActionParameterContainer");
				ActionParameter p = pc.get();
				if (p != null) {
					// Either all page locks are released now, or the breadcrumb links get a
					// jfcrelease parameter. In the second case, a later request that follows one
					// of them releases those app-map entries in performThrowException.
					boolean isReleasePageLock = isReleasePageLock(p);
					if (isReleasePageLock) {
						PageLockUtils.releaseAll(p);
					} else {
						changePankuzuQueryStringForReleaseAppMapKey(p);
					}
				}
				
				request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
			}

			if (!isSessionInvalidateFlag) {
				// getSession(false) avoids creating a session just for cleanup. The branch is
				// skipped entirely after autoLogoff.
				HttpSession session = request.getSession(false);
				if (session != null) {
					Map<String, Object> pageMap = getPageMap();
					if (pageMap != null) {
						MultiPartForm multi =
							(MultiPartForm)request.getAttribute("__jfc_multi");
						if (multi != null) {
							// Uploaded files are deleted only when isMultiPartFormDeleteAllFiles
							// says so. The form reference is always removed from the page map and
							// request.
							if (isMultiPartFormDeleteAllFiles(request)) {
								clearMultiPartForm(multi);
							}

							pageMap.put("__jfc_multi", null);
							request.setAttribute("__jfc_multi", null);
						}
					}

					// Records the session's last access time by session id in the
					// LogonStatusManager bean.
					LogonStatusManager lsman =
						(LogonStatusManager)getApplicationContext().getBean(LogonStatusManager.class);
					lsman.setLastAccessedTimeBySessionId(session.getId(),
						session.getLastAccessedTime());
				}
			}
		}
		
		if (forward == null) {
			// Only an explicit FALSE lets a null forward through to the caller.
			if (isDeniedNullForward == null || isDeniedNullForward) {
				forward = "globalerror";
			}
		}
		
		if (forward != null) {
			logger.debug("forward name:" + forward);
		} else {
			logger.debug("forward is null.");
		}
		
		ServletConfig config = getServletConfig();
		
		// No-cache headers are written on every pass through execute, including error and logoff
		// forwards.
		outputNocache(config, response);
		
		Boolean isOutputScriptReturnStatusToConsole = (Boolean) request.getAttribute("__jfc_script_outputstatus_to_console");
		if (isOutputScriptReturnStatusToConsole != null && isOutputScriptReturnStatusToConsole) {
			System.out.println("");
		}
		
		return forward;
	}

	/**
	 * @param request
	 */
	private void setSessionStatus(final HttpServletRequest request) {
		// NEW when the client sent no session id, INVALID when it sent one the container no longer
		// accepts (such as an expired one), VALID otherwise.
		SessionStatus status = SessionStatus.VALID;
		
		if (StringUtils.isBlank(request.getRequestedSessionId())) {
			status = SessionStatus.NEW;
			
		} else if (!request.isRequestedSessionIdValid()) {
			status = SessionStatus.INVALID;
		}
		
		request.setAttribute(SessionStatusAttrName, status);
	}

	/**
	 * @param request
	 */
	protected SessionStatus getSessionStatus(final HttpServletRequest request) {
		// Null on requests that have not passed through execute, because only setSessionStatus
		// writes the attribute.
		return (SessionStatus)request.getAttribute(SessionStatusAttrName);
	}
	
	/**
	 * Hook for callRest. afterExecute receives the response map after status and errors are filled
	 * in. A non-null return replaces the default response; null continues with the script run and
	 * the status-code choice.
	 */
	public static interface CallRestListener {
		public ResponseEntity<Map<String, Object>> afterExecute(
				final HttpServletRequest request,
				final HttpServletResponse response,
				final Map<String, Object> map);
	}
	
	/**
	 * Client-side session situation as seen at the start of execute; drives the automatic
	 * internet-account logon in checkLogon.
	 */
	protected static enum SessionStatus {
		
		NEW,
		
		VALID,
		
		INVALID;
	}
	
	/**
	 * @param forward
	 * @param request
	 * @param response
	 */
	protected boolean isOutputNocache(final String forward,
		final HttpServletRequest request, final HttpServletResponse response) {
		
		return true;
	}

	protected boolean getUnlockPerformInSession() {
		// Reads the unlock_perform_in_session context parameter; missing means true. Any value
		// other than true (case ignored) gives false, which makes execute hold the session's
		// monitor.
		String isUnlockPerformInSessionStr = getInitParameter("unlock_perform_in_session");
		
		boolean isUnlockPerformInSession = true;
		
		if (isUnlockPerformInSessionStr != null) {
			isUnlockPerformInSession = Boolean.valueOf(isUnlockPerformInSessionStr);
		}
		
		return isUnlockPerformInSession;
	}
	
	/**
	 * @param request
	 */
	protected boolean isNewLogon(final HttpServletRequest request) {
		// Only the presence of the __jfc_newlogon attribute counts, whatever its value.
		Object obj = request.getAttribute("__jfc_newlogon");
		return (obj != null ? true : false);
	}

	/**
	 * @param request
	 * @param response
	 */
	public String performThrowException(final HttpServletRequest request,
			 final HttpServletResponse response)
			throws IOException, ServletException, IllegalStateException {
		
		// The page and app maps come from the SessionInfoWrapper bean. errors is the list
		// createRedirectMap has just stored in the request, so it is never null here.
		SessionInfoWrapper wrapper = getSessionInfoWrapper();

		Map<String, Object> pageMap = wrapper.getSessionInfo("__jfc_page");
		Map<String, Object> appMap = wrapper.getSessionInfo("__jfc_app");
		Map<String, Object> redirectMap = createRedirectMap(request, response);
		Jfcerrors errors = (Jfcerrors)request.getAttribute("__jfc_jfcerrors");

		HttpSession session = request.getSession();

		User user = JFCUtils.getUserInSession(session, getApplicationContext());
		IJuser juser;
		String username = null;
		// The locale is resolved once per session. The order is: session attribute, then the
		// user's locale preference, then the Accept-Language header, then JFCUtils's default. The
		// result is cached in the session together with a browser-locale expression.
		String locale = (String) session.getAttribute("__jfc_locale");
		if (user != null) {
			username = user.getUsername();
			juser = setJuserInUser(user);
			// A logged-on user whose juser record cannot be obtained is logged off. The session is
			// invalidated and autoLogoff returned before any map is touched.
			if (juser == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00014),
					LogCodeManager.getMessage(LogCode.JFC00014, username));
				
				session.invalidate();
				return "autoLogoff";
			}
			if (locale == null) {
				Item item = user.getPreferenceItem("locale");
				if (item != null) {
					locale = item.getContent();
					Locale l = JFCUtils.createLocale(locale);
					if (l != null) {
						locale = l.toString();
						session.setAttribute("__jfc_locale", locale);
						session.setAttribute("__jfc_browserLocale", JFCUtils.createBrowserLocaleExpression(l));
					} else {
						locale = null;
						// A stored locale preference that cannot be parsed is removed from the
						// user, so later requests fall through to the header instead.
						user.removePreferenceItem(item);
					}
				}
			}
		} else {
			username = "unknown";
		}

		if (locale == null) {
			locale = JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
			logger.debug("locale is set to " + locale + ".");
			Locale l = JFCUtils.createLocale(locale);
			if (l == null) {
				locale = JFCUtils.getLocaleString();
			} else {
				locale = l.toString();
			}
			session.setAttribute("__jfc_locale", locale);
			session.setAttribute("__jfc_browserLocale", JFCUtils.createBrowserLocaleExpression(l));
		}

		wrapper.setUsername(username);

		// In maintenance mode, users for whom JFCUtils.hasPrincipal(user, "all") holds proceed and
		// are flagged with __jfc_maintenanceMode. Everyone else gets the maintenance forward.
		if (getApplicationMode() == JFCAppMode.Maintenance) {
			if (!JFCUtils.hasPrincipal(user, "all")) {
				return "maintenance";
			}
			request.setAttribute("__jfc_maintenanceMode",  Boolean.TRUE);
		}

		if (isClearPageMap()) {
			// Each Releasable value is released before clearing. Both steps run under the map's
			// own lock, so other users of the same map never see a half-cleared state.
			synchronized(pageMap) {
				releaseMap(pageMap, username);
				pageMap.clear();
			}
		}
		if (isClearAppMap()) {
			synchronized (appMap) {
				releaseMap(appMap, username);
				appMap.clear();
			}
		}

		// The logger is named after the concrete subclass, so each controller logs under its own
		// category.
		Logger thislogger = Logger.getLogger(getClassname());

		// Preliminary parameter without app name, action or referrer, used for logon, permission
		// and display setup. The full parameter p is built once action and status are known.
		ActionParameter p1 = new ActionParameter(
			request, response, appMap, pageMap, redirectMap,
			errors, user, null, null, null, null, thislogger,
			jfcConfig.getSecurityPolicyUrl(), locale,
			null);
		
		String releaseAppMapKey = request.getParameter("jfcrelease");
		// The value comes from breadcrumb links built by
		// changePankuzuQueryStringForReleaseAppMapKey. jfcrelease=a,b releases and removes app-map
		// entries a and b.
		if (StringUtils.isNotBlank(releaseAppMapKey)) {
			releaseMapForNames(releaseAppMapKey, appMap, username);
		}

		preProcess(appMap, pageMap);

		// Order matters: checkLogon may log on automatically and fill p1.user before the
		// permission check runs. A failed logon returns failure, which callRest maps to 401. A
		// denial throws SecurityException, which callRest answers with 404.
		if (!checkLogon(p1)) {
			return "failure";
		}

		if (!checkPermission(p1)) {
			throw new SecurityException();
		}
		
		// checked permission
		JFCUtils.setVolatilityValueToRequestObject(request);
		JFCUtils.setHasAllPrincipalStatus(p1.user, request);

		// resource loader for script files
		ServletContext servletContext = request.getServletContext();
		ResourceLoader resloader = new ServletContextResourceLoader(servletContext);
		request.setAttribute("__jfc_script_fileresloader", resloader);

		boolean isLogonAsInternetAccount = p1.user == null ? false : p1.user.isInternetAccount();

		setPartsInfo(session, user, isLogonAsInternetAccount);

		// The wadget type comes from its cookie first, URL-decoded with the JSP encoding, else
		// from the user's preference. When found, it is copied to session, request and preference,
		// and the cookie is rewritten for the context path.
		String wadgetType = null;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("__jfc_cookie_wadget_type")) {
					wadgetType = URLDecoder.decode(cookie.getValue(), jfcConfig.getJspEncoding());
					break;
				}
			}
		}
		if (wadgetType == null && user != null) {
			Item item = user.getPreferenceItem("wadgetType");
			if (item != null) {
				wadgetType = item.getContent();
			}
		}
		if (wadgetType != null) {
			// Any exception while storing the value is ignored, including one caused by a null
			// user, so the cookie below is still written.
			try {
				session.setAttribute("__jfc_wagdet_type", wadgetType);
				request.setAttribute("wadget_type", wadgetType);
				user.setPreferenceItem("wadgetType", wadgetType);
			} catch (final Exception e) {
				// nop
			}
			
			Cookie cookie = new Cookie("__jfc_cookie_wadget_type", URLEncoder.encode(wadgetType, jfcConfig.getJspEncoding()));
			cookie.setPath(request.getContextPath());
			response.addCookie(cookie);
		}
		
		setCommandToActionParameter(p1);

		String action = getAction(p1);
		
		boolean isRestFlag = isRest(request);
		
		if (!isRestFlag) {
			// The scan stops at the first of sw and JFCPankuzuControl it meets, so when both are
			// present only the one enumerated first decides.
			boolean ignoreFlag = false;
			// JFC_PANKUZU_CONTROL(JFCPankuzuControl)が false の場合はパンくずに追加しない
			//   or JFC_DIALOG_MODE(sw)が true の場合はダイアログため追加しない
			Enumeration<String> em = request.getParameterNames();
			while (em.hasMoreElements()) {
				String _name = em.nextElement();
				if (_name.equals("sw")) { // value=true
					String _value = request.getParameter(_name);
					if (Boolean.parseBoolean(_value)) {
						ignoreFlag = true;
					}
					break;
				} else if (_name.equals("JFCPankuzuControl")) { // value=false
					String _value = request.getParameter(_name);
					if (!Boolean.parseBoolean(_value)) {
						ignoreFlag = true;
					}
					break;
				}
			}
			
			PankuzuManager pkman = (PankuzuManager)getApplicationContext().getBean(PankuzuManager.class);
			if (!ignoreFlag) {
				pkman.addPankuzuNode(getPankuzuNode(p1));
			}
			// The breadcrumb is exposed on the request even when this request was not added to it.
			request.setAttribute("__jfc_pankuzu", pkman.getPankuzu());
		}

		// jfc application name
		String app_name = (String)appMap.get("__jfc_app_name");
		session.setAttribute("__jfc_app_name", app_name);

		String status = getStatus(); 
		// The loop check runs before setStatus overwrites the history, so an excessive forward
		// chain fails first. setStatus moves the previous status into __jfc_referrer, which is
		// read right after as the referrer.
		checkStatusLoop(status, appMap, request);

		// Maintain the status history of jfc,
		// set status to each map
		setStatus(status, appMap, request);
		
		String referrer = (String)appMap.get("__jfc_referrer");
		
		setAttributeWithAction(action, request);

		ActionParameter p = new ActionParameter(
				request, response, appMap, pageMap, redirectMap,
				errors, p1.user, app_name, action, null, referrer,
				thislogger, jfcConfig.getSecurityPolicyUrl(), locale,
				null);
		
		Boolean isSubmenuFlag = (Boolean)session.getAttribute("__jfc_submenu_mode");
		// setPartsInfo has already stored the submenu flag in the session. The menubar is built
		// only when that flag is true, the call is not REST and isSubmenu allows it.
		if (isSubmenuFlag && !isRestFlag && isSubmenu(p)) {
			JFCAppMenu ap = JFCAppMenu.getInstance(getAppmenu());
			Menubar menubar = ap.getMenubar(p.user, jfcConfig.getJspEncoding(), locale);
			request.setAttribute("__jfc_menubar", menubar);
		}

		// The subclass's handler runs here with the fully populated parameter and produces the
		// forward name.
		String forward = perform0(p);

		if (session != null) {
			// The second session check and the IllegalStateException catch cover a handler that
			// invalidated the session. The last servlet-path segment, such as showOrder.do from
			// /showOrder.do, is kept as referrer URL. searchList pages, /rest/ paths and wadget
			// calls are excluded.
			if (request.getSession(false) != null) {
				try {
					String spath = request.getServletPath();
					String rurl =  StringUtil.lastToken(spath, "/");
					String qs = request.getQueryString();
					boolean isSave = true;
					if (rurl.startsWith("searchList")) {
						isSave = false;
					}
					if (spath.startsWith("/rest/")) {
						isSave = false;
					}
					if (StringUtils.isNotBlank(qs) && "__jfc_call_from_wadget=true".equals(qs)) {
						isSave = false;
					}
					if (isSave) {
						session.setAttribute("__jfc_referrer_requesturl", rurl);
					}
				} catch (final IllegalStateException e) {
					// nop
				}
			}
		}

		if (!isRestFlag) {
			// These run after the handler, so they see session attributes it set. Except for an
			// accepted fontsize parameter, each keeps a value already present in the session.
			outputCssfilename(isLogonAsInternetAccount, p);
			outputCssContentByBrowserTypeAndCssfilename(p);
			outputFontsizefilename(isLogonAsInternetAccount, p);
			outputCalendarFirstDayOfWeek(p);
			outputSubmenuDisplayArea(p);
		}

		// Duplicates are removed before listener messages are added, so listener messages are not
		// deduplicated. The log output then reflects the final list.
		capitalizeAndUniqueErrorMessage(p);

		outputScreenMessage(p);

		outputErrorsForLog(p);
		
		return forward;
	}
	
	/**
	 * Adds a key to the per-request release set that execute or callRest create. Outside such a
	 * call the set is absent and the key is dropped silently.
	 */
	protected void appendReleaseAppMapKey(final HttpServletRequest request,
			final String appmapkey) {
		@SuppressWarnings("unchecked")
		Collection<String> releaseAppMapKey = (Collection<String>) request.getAttribute("__jfc_lockobject_appMapKey");
		if (releaseAppMapKey != null) {
			releaseAppMapKey.add(appmapkey);
		}
	}

	protected void changePankuzuQueryStringForReleaseAppMapKey(final ActionParameter p) {
		Pankuzu pankuzu = (Pankuzu)p.request.getAttribute("__jfc_pankuzu");
		@SuppressWarnings("unchecked")
		Collection<String> releaseAppMapKey = (Collection<String>)p.request.getAttribute("__jfc_lockobject_appMapKey");
		// Builds a comma-separated list of the release keys still present in the app map, encodes
		// it with the JSP encoding and appends jfcrelease=list to every breadcrumb item. Keys k1
		// and k2 both present give the encoded form of k1,k2; no present key leaves the breadcrumb
		// unchanged.
		if (pankuzu == null || releaseAppMapKey == null || releaseAppMapKey.isEmpty()) {
			return;
		}
		// create query string
		StringBuffer buf = new StringBuffer();
		Iterator<String> it = releaseAppMapKey.iterator();
		while (it.hasNext()) {
			String appMapKey = it.next();
			if (StringUtils.isBlank(appMapKey)) {
				continue;
			}
			if (!p.appMap.containsKey(appMapKey)) {
				continue;
			}
			buf.append(appMapKey);
			buf.append(",");
		}
		if (buf.length() == 0) {
			return;
		}
		
		String s;
		try {
			// Drops the trailing comma left by the loop.
			s = buf.substring(0, buf.length() - 1);
			s = WebStringEncodeUtilities.encodeString(s, jfcConfig.getJspEncoding());
		} catch (final UnsupportedEncodingException e) {
			logger.error("Illegal jsp encoding", e);
			return;
		}
		String releaseAppMapQueryString = "jfcrelease=" + s;
		
		PankuzuUtils.appendQueryStringForAllItem(pankuzu, releaseAppMapQueryString);
	}

	/**
	 * @param request
	 * @param response
	 */
	protected Map<String, Object> createRedirectMap(final HttpServletRequest request,
			final HttpServletResponse response) {
		Map<String, Object> redirectMap;
		// With a JFCHttpServletResponse, the redirect map is kept on the response and created on
		// first use, and the response is given the current request. With any other response, each
		// call gets a fresh map.
		if (response instanceof JFCHttpServletResponse) {
			JFCHttpServletResponse jresponse = (JFCHttpServletResponse)response;
			redirectMap = jresponse.getRedirectMap();
			if (redirectMap == null) {
				redirectMap = new HashMap<String, Object>();
				jresponse.setRedirectMap(redirectMap);
			}
			jresponse.setHttpRequest(request);
		} else {
			redirectMap = new HashMap<String, Object>();
		}

		// The request's error list is created if missing and put into the redirect map. Request
		// and redirect map therefore share the same Jfcerrors object.
		Jfcerrors errors = null;
		Object _errors = request.getAttribute("__jfc_jfcerrors");
		if (_errors != null && _errors instanceof Jfcerrors) {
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

	/**
	 * Removes duplicate messages and capitalizes the first letter of each message.
	 */
	private void capitalizeAndUniqueErrorMessage(final ActionParameter p) {
		// Applied separately to errors, warnings and infos; debug messages are untouched. The
		// first occurrence of each non-empty text is kept and capitalized if it starts with an
		// ASCII lower-case letter. Later copies are collected and removed after the loop, so the
		// list is not changed while iterated.
		if (p.errors.sizeJfcerror() > 0) {
			Set<String> mSet = new HashSet<String>();
			List<Jfcerror> removeList = null;
			for (Jfcerror msg : p.errors.getJfcerror()) {
				String s = msg.getContent();
				if (!s.equals("")) {
					// Duplicates are detected on the text before capitalization. Two "name
					// required" entries become one "Name required", while "name x" and "Name x"
					// both survive.
					if (mSet.contains(s)) {
						if (removeList == null) {
							removeList = new ArrayList<Jfcerror>();
						}
						removeList.add(msg);
					} else {
						mSet.add(s);
						int ch = s.charAt(0);
						if (ch>='a' && ch<='z') {
							StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if (removeList != null) {
				for (Jfcerror msg : removeList) {
					p.errors.removeJfcerror(msg);
				}
			}
		}

		// Same deduplication and capitalization for warnings.
		if (p.errors.sizeJfcwarn() > 0) {
			Set<String> mSet = new HashSet<String>();
			List<Jfcwarn> removeList = null;
			for (Jfcwarn msg : p.errors.getJfcwarn()) {
				String s = msg.getContent();
				if (!s.equals("")) {
					if (mSet.contains(s)) {
						if (removeList == null) {
							removeList = new ArrayList<Jfcwarn>();
						}
						removeList.add(msg);
					} else {
						mSet.add(s);
						int ch = s.charAt(0);
						if (ch>='a' && ch<='z') {
							StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if (removeList != null) {
				for (Jfcwarn msg : removeList) {
					p.errors.removeJfcwarn(msg);
				}
			}
		}

		// Same deduplication and capitalization for informational messages.
		if (p.errors.sizeJfcinfo() > 0) {
			Set<String> mSet = new HashSet<String>();
			List<Jfcinfo> removeList = null;
			for (Jfcinfo msg : p.errors.getJfcinfo()) {
				String s = msg.getContent();
				if (!s.equals("")) {
					if (mSet.contains(s)) {
						if (removeList == null) {
							removeList = new ArrayList<Jfcinfo>();
						}
						removeList.add(msg);
					} else {
						mSet.add(s);
						int ch = s.charAt(0);
						if (ch>='a' && ch<='z') {
							StringBuilder sb = new StringBuilder();
							sb.append(s.substring(0, 1).toUpperCase());
							sb.append(s.substring(1));
							msg.setContent(sb.toString());
						}
					}
				}
			}
			if (removeList != null) {
				for (Jfcinfo msg : removeList) {
					p.errors.removeJfcinfo(msg);
				}
			}
		}
	}

	/**
	 * @param request
	 */
	protected boolean isRest(final HttpServletRequest request) {
		// False unless _callRest marked the request; a missing attribute counts as false.
		Boolean isRestFlag = (Boolean) request.getAttribute(RestFlagRequestName);
		if (isRestFlag == null) {
			isRestFlag = Boolean.FALSE;
		}
		return isRestFlag;
	}

	/**
	 * @param p
	 */
	public boolean checkPermission(final ActionParameter p) {
		CheckPermission checkp;
		// Only logged-on users are checked. Without a user, or when CheckPermissionFactory
		// supplies no checker, access is allowed. A denial is logged with the user and the text of
		// getPermission.
		if (p != null && p.user != null)
		{
			checkp = CheckPermissionFactory.getCheckPermission();
			if (checkp == null) {
				return true;
			}

			Permission perm = getPermission();

			if (!checkp.process(p.user, perm))
			{
				logger.log(LogCodeManager.getPriority(LogCode.JFC00108),
					LogCodeManager.getMessage(LogCode.JFC00108, p.user, (perm != null ? perm.toString() : "")));
				return false;
			}

			return true;
		}

		return true;
	}

	/**
	 * @param p
	 */
	protected boolean checkLogon(final ActionParameter p) throws IOException, ServletException {
		HttpSession session = p.request.getSession();
		// Up to two automatic logons are tried before deciding. The first is container
		// authentication when remote-user mode is configured. The second is the configured
		// ignore-logoncheck account, when its user name is set and the session status qualifies.
		if (p.user == null && jfcConfig.isAuthenticationTypeRemoteUser()) {
			logon(p.request, p.response, null, null);
			p.user = JFCUtils.getUserInSession(session, getApplicationContext());
		}
		if (p.user == null) {
			String ckusername = User.getIgnoreLogoncheckUsername();
			if (StringUtils.isNotBlank(ckusername) && isInternetAccessSessionStatus(p.request)) {
				String ckpassword = User.getIgnoreLogoncheckPassword();
				logon(p.request, p.response, ckusername, ckpassword);
				p.user = JFCUtils.getUserInSession(session, getApplicationContext());
			}
		}
		
		// An app map flagged with __jfc_ignore_logoncheck passes the check even without a user.
		if (p.appMap.containsKey("__jfc_ignore_logoncheck")) {
			return true;
		}
		
		if (p.user == null) {
			// logoff
			logger.log(LogCodeManager.getPriority(LogCode.JFC00031),
				LogCodeManager.getMessage(LogCode.JFC00031, session.getId()));

			// The path and parameters of the rejected request are kept only when isAllowForwardUrl
			// allows it (false by default) and the call is not REST.
			if (isAllowForwardUrl(p) && !isRest(p.request)) {
				/** save request path to session */
				synchronized(session) {
					session.setAttribute(FailedLogonCheckServletPathAttrName, p.request.getServletPath());
					session.setAttribute(FailedLogonCheckParameterMapAttrName, p.request.getParameterMap());
				}
			}
			
			return false;
		} else {
			// login
			logger.debug(JFCUtils.logmsg(p.user, ""));
		}

		return true;
	}

	/**
	 * @param request
	 */
	protected boolean isInternetAccessSessionStatus(
			final HttpServletRequest request) {
		// NEW and VALID sessions qualify, and so does a missing status. An INVALID session, such
		// as an expired one, qualifies only if the __jfc_cookie_internet_account cookie is true
		// (case ignored).
		SessionStatus status = getSessionStatus(request);
		
		if (status == SessionStatus.NEW) {
			return true;
			
		} else if (status == SessionStatus.INVALID) {
			String value = getCookie(request, "__jfc_cookie_internet_account");
			if (Boolean.parseBoolean(value)) {
				return true;
			}
			
			return false;
		}
		
		return true;
	}

	/**
	 * @param isLogonAsInternetAccount
	 * @param p
	 */
	protected void outputCssfilename(final boolean isLogonAsInternetAccount,
			final ActionParameter p) {
		HttpSession session = p.request.getSession(false);
		//cssfilename
		boolean isSelectable = true;
		// Selection is disabled only by a cssfilename_selectable value of exactly false.
		String selectable = getInitParameter("cssfilename_selectable");
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}

		if (session != null) {
			String cssfilename = (String)session.getAttribute("__jfc_cssfilename");
			// Computed once per session. The order is: the user's cssfilename preference if
			// selectable and known to the CSS manager, then the cssfilename init parameter, then
			// the manager's standard name.
			if (cssfilename == null) {
				User user = p.user;
				if (user != null && isSelectable) {
					Item item = user.getPreferenceItem("cssfilename");
					if (item != null) {
						cssfilename = item.getContent();
						if (!cssman.exists(cssfilename)) {
							cssfilename = null;
						}
					}
				}
				if (cssfilename == null) {
					String __cssfilename = getInitParameter("cssfilename");
					if (StringUtils.isNotBlank(__cssfilename)) {
						cssfilename = __cssfilename;

					} else {
						cssfilename = cssman.getStandardCssFilename();
					}
				}
				
				synchronized (session) {
					session.setAttribute("__jfc_cssfilename", cssfilename);
					
					// css file name with the language of the session locale ("en" by default)
					String locale = (String) session.getAttribute("__jfc_locale");
					if (StringUtils.isNotBlank(locale)) {
						Locale l = JFCUtils.createLocale(locale);
						if (l != null) {
							locale = l.getLanguage();
						}
					}
					if (StringUtils.isBlank(locale)) {
						locale = "en";
					}
					
					session.setAttribute("__jfc_cssfilename_with_locale",
							cssfilename + "_" + locale.toLowerCase());
				}
			}
		}
		
		// cssfilenameByModelId
		String screenId = (String) p.request.getAttribute("__jfc_screen_id");
		// Uses the screen id set by setStatus. For a model controller, the model CSS name is the
		// screen id plus P, except for the juser password screen. A leading my is removed and the
		// rest passed through StringUtil.uncapFirst, so myOrder becomes myOrderP and then OrderP
		// before that call.
		if (StringUtils.isNotBlank(screenId)) {
			String modelId = getModelId();
			if (!modelId.equals(Model_Unknown)) {
				p.request.setAttribute("__jfc_modelId", modelId);
				
				String targetModelCssfilename = null;
				if ("juser".equals(modelId) && "changeJuserPassword".equals(screenId)) {
					targetModelCssfilename = screenId;
				} else {
					targetModelCssfilename = screenId + "P";
				}
				
				if (targetModelCssfilename.startsWith("my")) {
					targetModelCssfilename = targetModelCssfilename.substring(2);
					targetModelCssfilename = StringUtil.uncapFirst(targetModelCssfilename);
				}
				
				p.request.setAttribute("__jfc_cssfilenameByModelId", targetModelCssfilename);
			}
		}
	}

	/**
	 * @param p
	 */
	protected void outputCssContentByBrowserTypeAndCssfilename(
			final ActionParameter p) {

		// Either lookup value may be null. The CssPropertyManager bean gets the submenu setting
		// first, then resolves the content for browser type and session CSS name into
		// __jfc_csscontent.
		String btype = (String)p.request.getAttribute("__jfc_browser_type");
		String cssfilename = null;
		HttpSession session = p.request.getSession(false);

		if (session != null) {
			cssfilename = (String)session.getAttribute("__jfc_cssfilename");
		}

		CssPropertyManager cman = (CssPropertyManager)getApplicationContext().getBean(CssPropertyManager.class);
		
		cman.setConfig("submenu", jfcConfig.getUseSubmenuFlag());

		String csscontent = cman.getCssContentByBrowserTypeAndCssfilename(btype, cssfilename);
		p.request.setAttribute("__jfc_csscontent", csscontent);
	}

	/**
	 * @param isLogonAsInternetAccount
	 * @param p
	 */
	protected void outputFontsizefilename(final boolean isLogonAsInternetAccount,
			final ActionParameter p) {
		HttpSession session = p.request.getSession(false);

		// fontsizefilename
		boolean isSelectable = true;
		String selectable = getInitParameter("fontsize_selectable");
		String inet_display = getInitParameter("display_fontsize_as_inetuser");
		// For internet-account logons, display_fontsize_as_inetuser replaces fontsize_selectable
		// when it is set. The result is exposed as request attribute fontsize_selectable and gates
		// the use of the stored preference below.
		if (isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display)) {
			selectable = inet_display;
		}
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}
		p.request.setAttribute("fontsize_selectable", isSelectable);

		if (session != null) {
			String fontsizefilename =
				(String)session.getAttribute("__jfc_fontsizefilename");

			// A fontsizefilename parameter accepted by JFCUtils.isAcceptFontsizeFilename overrides
			// the session value. It is saved as the user's preference on every request that
			// carries it.
			String _fontsizefilename = p.request.getParameter("fontsizefilename");
			if (JFCUtils.isAcceptFontsizeFilename(fsman, _fontsizefilename, p)) {
				logger.debug(getLogHeader(p) + "Set fontsizefile to " + _fontsizefilename);
				p.user.setPreferenceItem("fontsizefilename", _fontsizefilename);
				fontsizefilename = _fontsizefilename;
			}

			// Without a session value, the user's preference is used if selectable and the file
			// exists. Next comes the fontsize init parameter, mapped small, middle and large to
			// fontsize_s, fontsize_m and fontsize_l; any other init value counts as unset. Last
			// comes the manager's standard name.
			if (fontsizefilename == null) {
				User user = p.user;
				Boolean b = (Boolean)p.request.getAttribute("fontsize_selectable");
				if (user != null && b != null && b) {
					Item item = user.getPreferenceItem("fontsizefilename");
					if (item != null) {
						fontsizefilename = item.getContent();
						if (!fsman.exists(fontsizefilename, p)) {
							fontsizefilename = null;
						}
					}
				}
				if (fontsizefilename == null) {
					String __fontsizefilename = getInitParameter("fontsize");
					
					if ("small".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_s";
						
					} else if ("middle".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_m";
						
					} else if ("large".equals(__fontsizefilename)) {
						__fontsizefilename = "fontsize_l";
						
					} else {
						__fontsizefilename = null;
					}

					if (StringUtils.isNotBlank(__fontsizefilename)) {
						fontsizefilename = __fontsizefilename;
					} else {
						fontsizefilename = fsman.getStandardFontsizeFilename(p);
					}
				}
			}

			if (fontsizefilename != null) {
				synchronized (session) {
					session.setAttribute("__jfc_fontsizefilename", fontsizefilename);
				}
			}
		}

	}

	/**
	 * @param p
	 */
	protected void outputCalendarFirstDayOfWeek(final ActionParameter p) {
		// Resolved once per session; a non-blank session value is kept. Otherwise the order is:
		// user preference if selectable, then the calendarFirstDayOfWeek init parameter, then "0".
		HttpSession session = p.request.getSession(false);
		if (session == null) {
			return;
		}

		//calendarFirstDayOfWeek
		boolean isSelectable = true;
		String selectable = getInitParameter("calendarFirstDayOfWeek_selectable");
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}

		String calendarFirstDayOfWeek =
			(String)session.getAttribute("__jfc_calendarFirstDayOfWeek");

		if (StringUtils.isNotBlank(calendarFirstDayOfWeek)) {
			return;
		}
		
		User user = p.user;
		if (user != null && isSelectable) {
			Item item = user.getPreferenceItem("__jfc_calendarFirstDayOfWeek");
			if (item != null) {
				calendarFirstDayOfWeek = item.getContent();
			}
		}
		if (StringUtils.isBlank(calendarFirstDayOfWeek)) {
			calendarFirstDayOfWeek = getInitParameter("calendarFirstDayOfWeek");
			if (StringUtils.isBlank(calendarFirstDayOfWeek)) {
				calendarFirstDayOfWeek = "0";
			}
		}

		synchronized (session) {
			session.setAttribute("__jfc_calendarFirstDayOfWeek", calendarFirstDayOfWeek);
		}
	}

	/**
	 * @param p
	 */
	protected void outputSubmenuDisplayArea(final ActionParameter p) {
		// Resolved once per session like the calendar setting. The order is: user preference if
		// selectable, then the submenu_position init parameter, then "top".
		HttpSession session = p.request.getSession(false);
		if (session == null) {
			return;
		}
		
		// submenuDisplayArea
		boolean isSelectable = true;
		String selectable = getInitParameter("submenu_position_selectable");
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}
		String submenuDisplayArea =
			(String)session.getAttribute("__jfc_submenu_displayArea");

		if (StringUtils.isNotBlank(submenuDisplayArea)) {
			return;
		}
		
		User user = p.user;
		if (user != null && isSelectable) {
			Item item = user.getPreferenceItem("__jfc_submenu_displayArea");
			if (item != null) {
				submenuDisplayArea = item.getContent();
			}
		}
		if (StringUtils.isBlank(submenuDisplayArea)) {
			submenuDisplayArea = getInitParameter("submenu_position");
			if (StringUtils.isBlank(submenuDisplayArea)) {
				submenuDisplayArea = "top";
			}
		}
		
		synchronized (session) {
			session.setAttribute("__jfc_submenu_displayArea", submenuDisplayArea);
		}
	}
	
	/**
	 * @param config
	 * @param response
	 */
	protected void outputNocache(final ServletConfig config,
			final HttpServletResponse response) {
		
		if (response == null) {
			return;
		}
		
		response.setHeader("Expires", JFCUtils.getHTTPDate());
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, private");
		response.setHeader("Pragma", "no-cache");
	}
	
	/**
	 * @param p
	 */
	protected void outputScreenMessage(final ActionParameter p)
	{
		ScreenMessageListener[] listeners = getScreenMessageListener(p);
		if (listeners == null) {
			return;
		}
		
		int len = listeners.length;
		// Listener messages are appended in listener order, each kind to its own list; a listener
		// returning null contributes nothing.
		for (int i=0; i < len; i++) {
			Jfcerrors listenermsg = listeners[i].createMessage(p);
			if (listenermsg != null) {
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

	/**
	 * @param p
	 */
	protected void outputErrorsForLog(final ActionParameter p) {
		// Each message kind has its own level parameter (errorsloglevel_error, _warn, _info,
		// _debug) falling back to errorsloglevel. With neither set, that kind is not logged.
		String gerrorloglevel = getInitParameter("errorsloglevel");
		String errorloglevel = getInitParameter("errorsloglevel_error");
		if (errorloglevel == null) errorloglevel = gerrorloglevel;
		Jfcerror[] _jfcerrors = p.errors.getJfcerror();
		if (_jfcerrors != null) {
			String[] errorlist = new String[_jfcerrors.length];
			for (int i=0; i < _jfcerrors.length; i++) {
				errorlist[i] = _jfcerrors[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output error message ", errorlist);
		}
		
		errorloglevel = getInitParameter("errorsloglevel_warn");
		if (errorloglevel == null) errorloglevel = gerrorloglevel;
		Jfcwarn[] _jfcwarns = p.errors.getJfcwarn();
		if (_jfcwarns != null) {
			String[] errorlist = new String[_jfcwarns.length];
			for (int i=0; i < _jfcwarns.length; i++) {
				errorlist[i] = _jfcwarns[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output warn message ", errorlist);
		}
		
		errorloglevel = getInitParameter("errorsloglevel_info");
		if (errorloglevel == null) errorloglevel = gerrorloglevel;
		Jfcinfo[] _jfcinfos = p.errors.getJfcinfo();
		if (_jfcinfos != null) {
			String[] errorlist = new String[_jfcinfos.length];
			for (int i=0; i < _jfcinfos.length; i++) {
				errorlist[i] = _jfcinfos[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output info message ", errorlist);
		}
		
		errorloglevel = getInitParameter("errorsloglevel_debug");
		if (errorloglevel == null) errorloglevel = gerrorloglevel;
		Jfcdebug[] _jfcdebugs = p.errors.getJfcdebug();
		if (_jfcdebugs != null) {
			String[] errorlist = new String[_jfcdebugs.length];
			for (int i=0; i < _jfcdebugs.length; i++) {
				errorlist[i] = _jfcdebugs[i].getContent();
			}
			outputErrorsForLog(p.logger, errorloglevel, "Output debug message ", errorlist);
		}
	}
	
	/**
	 * @param logger
	 * @param errorloglevel
	 * @param logheader
	 * @param errorlist
	 */
	protected void outputErrorsForLog(final Logger logger, final String errorloglevel,
			final String logheader, final String[] errorlist) {
		if (errorloglevel == null || errorlist == null) {
			return;
		}
		String usedlogheader = "";
		if (logheader != null) {
			usedlogheader = logheader;
		}
		
		// Level names are matched case-insensitively against DEBUG, INFO, WARN and ERROR; any
		// other value logs nothing. Each line is the header plus the text, such as Output warn
		// message followed by the message.
		String loglevel = errorloglevel.toUpperCase().intern();
		int errorlistlen = errorlist.length;
		for (int i=0; i<errorlistlen; i++) {
			String msg = usedlogheader + errorlist[i];
			if (loglevel.equals("DEBUG")) {
				logger.debug(msg);
			} else if (loglevel.equals("INFO")) {
				logger.info(msg);
			} else if (loglevel.equals("WARN")) {
				logger.warn(msg);
			} else if (loglevel.equals("ERROR")) {
				logger.error(msg);
			}
		}
	}
	
	public Permission getPermission() {
		// Default permission checked by checkPermission; subclasses return a narrower one to
		// restrict access.
		return new JFCAppPermission("all", "all");
	}

	/**
	 * @param p
	 */
	public String perform0(final ActionParameter p)
			throws IOException, ServletException {
		// The default handles only the ChangeSidebar command and returns null. execute turns that
		// into globalerror unless isDeniedNullForward is FALSE; subclasses override this to return
		// their own forward.
		String forward = null;

		if (p.cmd == CommandType.ChangeSidebar) {
			do_changeSidebar(p);
		}

		return forward;
	}

	/**
	 * @param appMap
	 * @param pageMap
	 */
	public void preProcess(
			final Map<String, Object> appMap,
			final Map<String, Object> pageMap) {
		// Hook called before the logon check with the app and page maps already cleared as
		// configured; does nothing by default.
		return;
	}

	public CommandType getCommand(final ActionParameter p) {
		// Exact, case-sensitive action names map to commands; a null or unknown action gives None.
		if (p.action != null && p.action.equals("ChangeSidebar")) {
			return CommandType.ChangeSidebar;

		} else if (p.action != null && p.action.equals("JFCChangeFontSize")) {
			return CommandType.ChangeFontSize;
		}
		return CommandType.None;
	}

	/**
	 * @param p
	 */
	public void setCommandToActionParameter(final ActionParameter p) {
		p.cmd = getCommand(p);
	}

	/**
	 * Counts how often the same status is processed within one request.
	 *
	 * @param status
	 * @param appMap
	 * @param request
	 */
	protected void checkStatusLoop(final String status, final Map<String, Object> appMap,
			final HttpServletRequest request) {
		
		// The limit test comes before the increment. With the default limit 10, the stored count
		// rises 1 to 11 over eleven passes, and the twelfth pass, seeing 11 above 10, throws a
		// RuntimeException.
		Map<String, Integer> map = getStatusLoopCount(request);
		if (map == null) {
			map = new HashMap<String, Integer>();
			request.setAttribute(StatusLoopCountRequestName, map);
		}
		Integer statuscntobj = (Integer)map.get(status);
		int statuscnt = 0;
		if (statuscntobj != null) {
			statuscnt = statuscntobj.intValue();
		}
		
		int maxstatuscnt = getMaxStatusLoopCount();
		if (statuscnt > maxstatuscnt) {
			String msg = "Viewd " + maxstatuscnt + " times has the same " + status + " action.";
			throw new RuntimeException(msg);
		}

		statuscnt++;
		map.put(status, Integer.valueOf(statuscnt));

		if (logger.isDebugEnabled()) {
			logger.debug("status is " + status + ", loop count is " + statuscnt);
		}
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Integer> getStatusLoopCount(final HttpServletRequest request) {
		return (Map<String, Integer>)request.getAttribute(StatusLoopCountRequestName);
	}
	
	protected int getMaxStatusLoopCount() {
		return MaxStatusLoopCount;
	}
	
	/**
	 * set current state to appMap
	 *
	 * @param status set state value
	 * @param p
	 */
	public void setStatus(
			final String status, final ActionParameter p) {
		setStatus(status, p.appMap, null);
	}

	/**
	 * set current state to appMap
	 *
	 * @param status set state value
	 * @param appMap setted application map as key name "__jfc_status"
	 */
	public void setStatus(
			final String status, final Map<String, Object> appMap) {
		setStatus(status, appMap, null);
	}
	
	/**
	 * @param status
	 * @param appMap
	 * @param request
	 */
	public void setStatus(final String status,
			final Map<String, Object> appMap, final HttpServletRequest request) {
		// Shifts history by one step: the previous __jfc_status becomes __jfc_referrer. With a
		// request, the status is also exposed as screen id and screen type. The screen nid drops a
		// leading my and lower-cases the next letter, so myOrder gives order.
		String referrer = (String)appMap.get("__jfc_status");
		appMap.put("__jfc_referrer", referrer);
		appMap.put("__jfc_status", status);

		if (request != null) {
			request.setAttribute("__jfc_status", status);
			request.setAttribute("__jfc_screen_id", status);
			request.setAttribute("__jfc_screen_type", getScreenType());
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
	 * @param action
	 */
	public String getForwardUrl(final String action)
	{
		return "";
	}
	
	/**
	 * The SessionInfoWrapper bean holds the per-session maps, so page and app maps are looked up
	 * through it instead of through HttpSession directly.
	 */
	private SessionInfoWrapper getSessionInfoWrapper() {
		return getSessionInfoWrapper(getApplicationContext());
	}
	
	/**
	 * @param appctx
	 */
	private static SessionInfoWrapper getSessionInfoWrapper(final ApplicationContext appctx) {
		return (SessionInfoWrapper) appctx.getBean(SessionInfoWrapper.class);
	}
	
	public Map<String, Object> getAppMap() {
		return getSessionInfoWrapper().getSessionInfo("__jfc_app");
	}

	public Map<String, Object> getPageMap() {
		return getSessionInfoWrapper().getSessionInfo("__jfc_page");
	}
	
	/**
	 * @param appctx
	 */
	public static Map<String, Object> getAppMap(final ApplicationContext appctx) {
		SessionInfoWrapper wrapper = getSessionInfoWrapper(appctx);

		Map<String, Object> appMap = wrapper.getSessionInfo("__jfc_app");
		
		return appMap;
	}

	/**
	 * @param appctx
	 */
	public static Map<String, Object> getPageMap(final ApplicationContext appctx) {
		SessionInfoWrapper wrapper = getSessionInfoWrapper(appctx);

		Map<String, Object> pageMap = wrapper.getSessionInfo("__jfc_page");
		
		return pageMap;
	}
	
	/**
	 * @param map
	 * @param username
	 */
	static void releaseMap(final Map<String, Object> map,
			final String username) {
		// Calls release on every Releasable value but leaves the entries in place. Callers clear
		// the map afterwards while holding its lock.
		for (Map.Entry<String, Object> o : map.entrySet()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) o;

			if (entry.getValue() instanceof Releasable) {
				((Releasable) entry.getValue()).release();
				logger.debug("(" + username + ") object '"
					+ entry.getKey() + "' is released.");
			}
		}
	}
	
	/**
	 * @param keynames
	 * @param map
	 * @param username
	 */
	static void releaseMapForNames(final String keynames,
			final Map<String, Object> map, final String username) {
		// Splits on commas without trimming, so "a, b" looks for a key " b". Each named entry is
		// released if Releasable and removed in any case.
		String[] keynamesary = keynames.split(",");
		for (String keyname : keynamesary) {
			releaseMapForName(keyname, map, username);
			map.remove(keyname);
		}
	}
	
	/**
	 * @param keyname
	 * @param map
	 * @param username
	 */
	static void releaseMapForName(final String keyname,
			final Map<String, Object> map, final String username) {
		Object value = map.get(keyname);
		if (value instanceof Releasable) {
			((Releasable) value).release();
			logger.debug("(" + username + ") object '"
					+ keyname + "' is released.");
		}
	}

	/**
	 * @param p
	 */
	protected void clearPageMap(final ActionParameter p) {
		// The user name only labels the debug log lines; an anonymous request logs an empty name.
		String username = "";
		if (p.user != null) {
			username = p.user.getUsername();
		}
		synchronized (p.pageMap) {
			releaseMap(p.pageMap, username);
			p.pageMap.clear();
		}
	}

	/**
	 * @param session
	 */
	protected void clearPageMap(final HttpSession session) {
		if (session == null) {
			return;
		}

		// The session parameter is used only to find the user for logging. The map itself comes
		// from the SessionInfoWrapper bean.
		User user = JFCUtils.getUserInSession(session, getApplicationContext());
		String username = "";
		if (user != null) {
			username = user.getUsername();
		}
		Map<String, Object> pageMap = getPageMap();

		synchronized(pageMap) {
			releaseMap(pageMap, username);
			pageMap.clear();
		}
	}

	/**
	 * @param p
	 */
	protected void clearAppMap(final ActionParameter p) {
		String username = "";
		if (p.user != null) {
			username = p.user.getUsername();
		}

		synchronized (p.appMap) {
			releaseMap(p.appMap, username);
			p.appMap.clear();
		}
	}
	
	/**
	 * @param key
	 */
	protected String getInitParameter(final String key) {
		// Reads context-wide init parameters, not servlet-specific ones, through the servlet
		// config; returns null when absent.
		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();
		
		String value = context.getInitParameter(key);
		if (logger.isDebugEnabled()) {
			logger.debug("config.param " + key + " " + value);
		}

		return value;	
	}

	/**
	 * @param p
	 * @param key
	 * @param value
	 */
	protected void setCookie(final ActionParameter p,
			Object key, Object value) {
		// The cookie lifetime comes from the session_timeout init parameter as converted by
		// StringUtil.intValue. Without it the age is -1, which keeps the cookie only until the
		// browser is closed.
		String _timeout = getInitParameter("session_timeout");
		int timeout = -1;
		if (_timeout != null) {
			timeout = StringUtil.intValue(_timeout);
		}
		setCookie(p, key, value, timeout);
	}
	
	/**
	 * @param p
	 * @param key
	 * @param value
	 * @param cookie_timeout
	 */
	protected void setCookie(final ActionParameter p,
			Object key, Object value, int cookie_timeout) {
		
		String _key = key.toString();
		String _value = value.toString();
		
		Cookie cookie = new Cookie(_key, _value);
		cookie.setMaxAge(cookie_timeout);
		p.response.addCookie(cookie);
	}
	
	/**
	 * @param p
	 * @param key
	 */
	protected String getCookie(final ActionParameter p, Object key) {
		return getCookie(p.request, key);
	}

	/**
	 * @param request
	 * @param key
	 */
	protected String getCookie(final HttpServletRequest request, Object key) {
		// Returns the value of the first cookie whose name matches exactly; null when there are no
		// cookies or none matches.
		String _key = key.toString();
		String value = null;
		Cookie[] cookies = request.getCookies();
		Cookie cookie = null;
		if (cookies != null) {
			for (int i=0; i < cookies.length; i++) {
				cookie = cookies[i];
				if (cookie.getName().equals(_key)) {
					value = cookie.getValue();
					return value;
				}
			}
		}
		
		return value;
	}

	/**
	 * @param action
	 * @param request
	 */
	protected static void setAttributeWithAction(final String action, final HttpServletRequest request) {
		// Splits the action on colons, skips the first token and treats the rest as name/value
		// pairs. Each value, decoded by JFCUtils.decodePrimaryKey, is stored under "_" plus the
		// name; show:id:42 sets _id to the decoded 42. A trailing name without value is ignored,
		// and StringTokenizer drops empty tokens between colons.
		if (action == null || request == null) {
			return;
		}
		
		int count = 0;
		String param = null;
		String value = null;
		StringTokenizer st = new StringTokenizer(action, ":");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			
			++count;
			
			// the first token is skipped
			if (count < 2) {
				continue;
			}
			
			if (count % 2 == 0) {
				param = token;
			} else {
				value = JFCUtils.decodePrimaryKey(token);
			}
			
			if (param != null && value != null) {
				request.setAttribute("_" + param, value);
				param = null;
				value = null;
			}
		}
	}
	
	/**
	 * @param s
	 * @param index
	 */
	@Deprecated
	public String separatePrimaryKey(final String s, final int index) {
		return StringUtil.partString(s, index, PrimaryKeyUtils.PKEY_SEPARATOR());
	}
	
	/**
	 * @param p
	 */
	public void do_recover(final ActionParameter p) {

	}
	
	/**
	 * sidebar状態を切替える
	 *
	 * @param p
	 */
	public void do_changeSidebar(final ActionParameter p)
			throws IOException, ServletException {

		// The parameter carries the current state and the method stores its negation. A value of
		// true turns sidebar mode off; missing, empty or any other value turns it on. The new
		// value goes to the session and, for a logged-on user, to the preference as text.
		String value = p.request.getParameter("action_ChangeSidebar");
		if (value == null || value.length() == 0) {
			value = "false";
		}
		boolean isSidebar = !Boolean.valueOf(value);

		HttpSession session = p.request.getSession();

		synchronized (session) {
			Boolean IsSidebar = isSidebar;
			
			session.setAttribute("__jfc_sidebar_mode", IsSidebar);

			User user = JFCUtils.getUserInSession(session, getApplicationContext());
			if (user != null) {
				user.setPreferenceItem("__jfc_sidebar_mode",
					IsSidebar.toString());
			}
		}
	}

	/**
	 * デバッグ用に、appMapとpageMapとの内容を表示する
	 *
	 * @param p
	 */
	private void showDebugInfo(final ActionParameter p) {

		logger.debug(JFCUtils.logmsg(p, "-- " + getClassname() + "::showDebugInfo() --"));

		logger.debug("-- appMap --");
		Iterator<String> it = p.appMap.keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = it.next();
			Object value = p.appMap.get(key);
			if (value == null) {
				logger.debug(key + ": (null)");
			} else if (value instanceof String) {
				logger.debug(key + ":" + value);
			} else {
				logger.debug(key + ": (object)");
			}
		}

		logger.debug("-- pageMap --");
		it = p.pageMap.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			Object value = p.pageMap.get(key);
			if (value == null) {
				logger.debug(key + ": (null)");
			} else if (value instanceof String) {
				logger.debug(key + ":" + value);
			} else {
				logger.debug(key + ": (object)");
			}
		}
	}

	/**
	 * @param request
	 * @param response
	 * @param username
	 * @param password
	 */
	public void logon(final HttpServletRequest request,
		final HttpServletResponse response, final String username, final String password)
			throws IOException, ServletException {
	
		// Credentials are null for remote-user logon. Callers read the resulting user back from
		// the session with JFCUtils.getUserInSession.
		ServletConfig config = getServletConfig();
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
	
	/**
	 * クライアントのSessionIDとサーバのSessionIDとの突き合わせのチェックが必要か否かを返す
	 *
	 * @param p
	 */
	protected boolean checkClientSessionId(final ActionParameter p) {

		// Disabled unless the check_client_session_id init parameter is "true", trimmed and
		// case-insensitive. A request attribute __jfc_check_client_session_id of FALSE disables it
		// for one request.
		if (p == null) {
			return false;
		}

		Boolean b = (Boolean) p.request.getAttribute("__jfc_check_client_session_id");
		if (b != null && b == Boolean.FALSE) {
			return false;
		}

		String check = getInitParameter("check_client_session_id");

		if (check == null || check.trim().length() < 1) {
			return false;
		}

		// If equalsIgnoreCase(true) then return true other return false.
		if (check.trim().equalsIgnoreCase("false")) {
			return false;
		}

		if (check.trim().equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * クライアントのSessionIDとサーバのSessionIDが等しいか否かを返す
	 *
	 * @param p
	 */
	protected boolean isClientSessionIdValid(final ActionParameter p) {

		if (p == null) {
			return false;
		}
		
		// The client must send the MD5 hash of the trimmed session id, as made by
		// StringUtil.getMD5Hash, not the raw id. A missing value on either side counts as invalid,
		// and getSession() creates a session when none exists.
		String hashedClientId = getClientSessionId(p);

		if (hashedClientId == null || hashedClientId.trim().length() < 1) {
			return false;
		}

		HttpSession session = p.request.getSession();

		String sessionId = session.getId();

		if (sessionId == null || sessionId.trim().length() < 1) {
			return false;
		}

		String hashedServerId = StringUtil.getMD5Hash(sessionId.trim());

		if (hashedClientId.equals(hashedServerId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * クライアントのSessionIDを返す
	 *
	 * @param p
	 */
	protected String getClientSessionId(final ActionParameter p) {

		// The plain request parameter is used first, then a sessionId field of the multipart form
		// that getAction stored in the page map; form contents that are not strings are ignored.
		String sessionId = p.request.getParameter("sessionId");
		if (sessionId != null) {
			return sessionId;
		}

		MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
		if (multi != null && multi.isMultipartContent(p.request)) {
			Object obj = multi.getContents("sessionId");
			if (obj != null && obj instanceof String) {
				sessionId = (String) obj;
			}
		}

		return sessionId;
		
	}
	
	private IJuser setJuserInUser(final User user) {
		// The cached juser is reused unless RefreshJuserEveryAccess is configured. Otherwise it is
		// loaded through the UserInfo from UserInfoFactory and cached on the user, and that
		// UserInfo is closed in every case. A null result makes performThrowException log the user
		// off.
		if (!jfcConfig.getRefreshJuserEveryAccess() && user.getJuser() != null) {
			return user.getJuser();
		}
		
		String username = user.getUsername();
		
		UserInfo userinfo =UserInfoFactory.getUserInfo();
		if (userinfo == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00012),
				LogCodeManager.getMessage(LogCode.JFC00012));
			return null;
		}
		
		IJuser juser = null;
		try {
			juser = userinfo.getJuser(username);
			
			if (juser == null) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00014),
					LogCodeManager.getMessage(LogCode.JFC00014, username));
			} else {
				user.setJuser(juser);
			}
			
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00012),
				LogCodeManager.getMessage(LogCode.JFC00012));
			return juser;
		} finally {
			userinfo.close();
		}
				
		return juser;
	}
	
	/**
	 * @param mode
	 */
	public void setApplicationMode(final JFCAppMode mode) {
		// Changes the mode held by the JFCAppModeManager instance, which performThrowException
		// checks for maintenance on every request.
		appModeManager.setMode(mode);
	}
	
	public JFCAppMode getApplicationMode() {
		return appModeManager.getMode();
	}
		
	/**
	 * @param session
	 * @param user
	 * @param isLogonAsInternetAccount
	 */
	public void setPartsInfo(final HttpSession session, final User user, final boolean isLogonAsInternetAccount) {
		
		// Initialises eight session display settings, each only when not yet present, so they stay
		// fixed for the session. For internet-account logons, __jfc_hide_globallink becomes true
		// when the fontsize, menuicon, logofficon and bottomarea _as_inetuser parameters are all
		// exactly "false".
		final ServletConfig config = getServletConfig();
		
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_menuicon",
				"display_menuicon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_helpicon",
				"display_helpicon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_logofficon",
				"display_logofficon");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_sidebar_mode",
				"display_sidebar");
		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_submenu_mode",
				"display_submenu");

		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_pankuzu_mode",
				"display_pankuzu");

		setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_bottomarea_mode",
				"display_bottomarea");
		
		setPartsInfoAsValue(session, user, isLogonAsInternetAccount, config, "__jfc_layoutType",
				"display_layoutType");
		
		if (isLogonAsInternetAccount) {
			if ("false".equals(getInitParameter("display_fontsize_as_inetuser")) && 
					"false".equals(getInitParameter("display_menuicon_as_inetuser")) &&
					"false".equals(getInitParameter("display_logofficon_as_inetuser")) &&
					"false".equals(getInitParameter("display_bottomarea_as_inetuser")) &&
					session.getAttribute("__jfc_hide_globallink") == null) {
				session.setAttribute("__jfc_hide_globallink", true);
			}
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
	public void setPartsInfo(final HttpSession session, final User user, final boolean isLogonAsInternetAccount, final ServletConfig config,
			final String session_name, final String param_name) {
		// With param_selectable exactly "false", only the param value counts. Otherwise the user's
		// preference under the session name wins, then param_as_inetuser for internet-account
		// logons, then param. Example: display_sidebar=false with no preference stores FALSE under
		// __jfc_sidebar_mode.
		if (session.getAttribute(session_name) != null) {
			return;
		}

		boolean isSelectable = true;
		String selectable = getInitParameter(param_name + "_selectable");
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}
		
		boolean isDisplay = true;
		
		if (!isSelectable) {
			String display = getInitParameter(param_name);
			if (StringUtils.isNotBlank(display) && "false".equals(display)) {
				isDisplay = false;
			}
		} else {
			if (user != null && user.getPreferenceItem(session_name) != null) {
				Item item = user.getPreferenceItem(session_name);
				isDisplay = Boolean.parseBoolean(item.getContent());
			} else {
				String display = getInitParameter(param_name);
				String inet_display = getInitParameter(param_name + "_as_inetuser");
				if (isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display)) {
					display = inet_display;
				}
				
				// The part is hidden only when the chosen text is exactly "false"; absence or any
				// other text shows it. Preferences are parsed with Boolean.parseBoolean instead.
				if (StringUtils.isNotBlank(display) && "false".equals(display)) {
					isDisplay = false;
				}
			}
		}
		
		session.setAttribute(session_name, isDisplay);
	}
	
	/**
	 * @param session
	 * @param user
	 * @param isLogonAsInternetAccount
	 * @param config
	 * @param session_name
	 * @param param_name
	 */
	public void setPartsInfoAsValue(final HttpSession session, final User user, final boolean isLogonAsInternetAccount,
			final ServletConfig config,
			final String session_name, final String param_name) {
		// Same lookup order as setPartsInfo, but it stores the raw text. A null result leaves the
		// attribute absent, so the lookup is repeated on the next request.
		if (session.getAttribute(session_name) != null) {
			return;
		}
		
		boolean isSelectable = true;
		String selectable = getInitParameter(param_name + "_selectable");
		if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
			isSelectable = false;
		}
		
		String value = null;
		
		if (!isSelectable) {
			value = getInitParameter(param_name);
		} else {
			if (user != null && user.getPreferenceItem(session_name) != null) {
				Item item = user.getPreferenceItem(session_name);
				value = item.getContent();
			} else {
				value = getInitParameter(param_name);
				String inet_value = getInitParameter(param_name + "_as_inetuser");
				if (isLogonAsInternetAccount && StringUtils.isNotBlank(inet_value)) {
					value = inet_value;
				}
			}
		}
		
		session.setAttribute(session_name, value);
	}
	
	/*
	 * browser type and layout type begin.
	 *****/
	/**
	 * @param p
	 */
	public static boolean isMobileSafari(final ActionParameter p) {
		// Browser classification reads the __jfc_browser_type request attribute; a null attribute
		// matches no type.
		return isMobileSafari(p.request);
	}
	
	/**
	 * @param request
	 */
	public static boolean isMobileSafari(final HttpServletRequest request) {
		// A user who switched to PC view through usePCView is not treated as Mobile Safari, and so
		// not as a smartphone. isPCView creates a session if none exists.
		return !isPCView(request) && isMobileSafari(getBrowserType(request));
	}
	
	/**
	 * @param browserType
	 */
	public static boolean isMobileSafari(final String browserType) {
		if ("MobileSafari".equals(browserType)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param request
	 */
	public static String getBrowserType(final HttpServletRequest request) {
		return (String)request.getAttribute("__jfc_browser_type");		
	}

	/**
	 * @param request
	 */
	public static void usePCView(final HttpServletRequest request) {
		request.getSession().setAttribute("__jfc_pc_view", true);
	}
	
	/**
	 * @param request
	 */
	public static void clearPCView(final HttpServletRequest request) {
		request.getSession().removeAttribute("__jfc_pc_view");
	}
	
	/**
	 * @param request
	 */
	public static boolean isPCView(final HttpServletRequest request) {
		return BooleanUtils.isTrue((Boolean) request.getSession().getAttribute("__jfc_pc_view"));
	}
	
	/**
	 * @param p
	 */
	public static boolean isFeaturePhone(final ActionParameter p) {
		return isFeaturePhone(p.request);
	}
	
	/**
	 * @param request
	 */
	public static boolean isFeaturePhone(final HttpServletRequest request) {
		return isFeaturePhone(getBrowserType(request));
	}
	
	/**
	 * @param browserType
	 */
	public static boolean isFeaturePhone(final String browserType) {
		// Feature phones are recognized only by these three exact browser-type names.
		if ("docomo".equals(browserType) ||
				"au".equals(browserType) ||
				"SoftBank".equals(browserType)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param p
	 */
	public static boolean isSmartPhone(final ActionParameter p) {
		return isSmartPhone(p.request);
	}
	
	/**
	 * @param request
	 */
	public static boolean isSmartPhone(final HttpServletRequest request) {
		if (isMobileSafari(request)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param p
	 */
	public static boolean isMobile(final ActionParameter p) {
		return isMobile(p.request);
	}
	
	/**
	 * @param request
	 */
	public static boolean isMobile(final HttpServletRequest request) {
		if (isFeaturePhone(request) || isSmartPhone(request)) {
			return true;
		}
		return false;
	}

	/**
	 * @param request
	 */
	public static boolean isDocomo(final HttpServletRequest request) {
		return isDocomo(getBrowserType(request));
	}

	/**
	 * @param browserType
	 */
	public static boolean isDocomo(final String browserType) {
		if ("docomo".equals(browserType)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param p
	 */
	public static boolean isFeaturePhoneAvailableCookie(final ActionParameter p) {
		return isFeaturePhoneAvailableCookie(p.request);
	}

	/**
	 * @param request
	 */
	public static boolean isFeaturePhoneAvailableCookie(final HttpServletRequest request) {
		// Only docomo browsers are tested: they count as cookie-capable only if the request
		// carried at least one cookie. Every other browser type is assumed cookie-capable.
		if (!isDocomo(request)) {
			return true;
		}
		
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * @param p
	 * @param uri
	 */
	public static String getURIWithSessionId(final ActionParameter p, final String uri) {
		return getURIWithSessionId(p.request, uri);
	}
	
	/**
	 * @param request
	 * @param uri
	 */
	public static String getURIWithSessionId(final HttpServletRequest request, final String uri) {
		// The session id is appended only for docomo requests without cookies, so /top.do becomes
		// /top.do;jsessionid= plus the id; getSession() creates a session if needed.
		if (request == null || isFeaturePhoneAvailableCookie(request)) {
			return uri;
		}
		
		HttpSession session = request.getSession();
		if (session == null) {
			return uri;
		}
		
		StringBuilder uriWithSessionId = new StringBuilder();
		uriWithSessionId.append(uri).append(";jsessionid=").append(session.getId());
		return uriWithSessionId.toString();
	}
	
	/**
	 * @param p
	 */
	public boolean isAllowForwardUrl(final ActionParameter p) {
		// Default false keeps checkLogon from storing the rejected request's path and parameters.
		return false;
	}
	
	/**
	 * for REST
	 *
	 * @param request
	 * @param response
	 * @param listener
	 */
	public ResponseEntity<Map<String, Object>> callRest(
			final HttpServletRequest request, final HttpServletResponse response,
			final CallRestListener listener)
			throws IOException, ServletException {
		
		final String auth = request.getHeader("X-Wagby-Authorization");
		// With the authorization header, the request is logged on for this call only. Unless
		// remote-user mode is configured, the header is Base64 text decoded as UTF-8 and split at
		// the first colon, so user:pa:ss gives user name user and password pa:ss. No colon gives
		// 401 without a logon attempt.
		if (auth != null) {
			String username = null;
			String password = null;

			// remote user check
			if (!jfcConfig.isAuthenticationTypeRemoteUser()) {
				final byte[] dec = Base64.decodeBase64(auth);
				final String decs = new String(dec, "UTF-8");
				int i = decs.indexOf(":");

				if (i < 0) {
					logger.error("Illegal X-Wagby-Authorization, missing colon(:)");
					final Map<String, Object> map = new HashMap<String, Object>();
					final HttpHeaders headers = new HttpHeaders();
					return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.UNAUTHORIZED);
				}

				username = decs.substring(0, i);
				password = decs.substring(i+1);
			}
			logon(request, response, username, password);
		}
		
		boolean isSetLockkey = false;
		String lockkey = "__jfc_PageLockUtilsReleasableCollection" + getStatus();
		// callRest installs the lock key before execute runs. The nested execute sees the key and
		// leaves release to this finally block.
		if (request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
			// Not reset key if it is already set, using redirect, forward
			request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
			request.setAttribute("__jfc_lockobject_appMapKey", new LinkedHashSet<String>());
			appendReleaseAppMapKey(request, lockkey);
			isSetLockkey = true;
		}
		
		try {
			return _callRest(request, response, listener);
		} finally {
			if (isSetLockkey) {
				ActionParameterContainer pc = (ActionParameterContainer) getApplicationContext().getBean("ActionParameterContainer");
				ActionParameter p = pc.get();
				if (p != null) {
					boolean isReleasePageLock = isReleasePageLock(p);
					if (isReleasePageLock) {
						PageLockUtils.releaseAll(p);
					} else {
						changePankuzuQueryStringForReleaseAppMapKey(p);
					}
				}
				
				request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
			}

			// For header logons the session is discarded after the call. The user is logged off
			// with the earlier last-access time only if getReferenceObjectCount is the same before
			// and after invalidate.
			if (auth != null) {
				HttpSession session = request.getSession();
				User olduser = JFCUtils.getUserInSession(session, getApplicationContext());
				int refcnt = olduser != null ? olduser.getReferenceObjectCount() : 0;
				long latime = session.getLastAccessedTime();
				session.invalidate();
				if (olduser != null && olduser.getReferenceObjectCount() == refcnt) {
					olduser.logoff(latime);
				}

			}
		}
	}

	private ResponseEntity<Map<String, Object>> _callRest(
			final HttpServletRequest request, final HttpServletResponse response,
			final CallRestListener listener)
			throws IOException, ServletException {
		// Marks the request as REST so execute skips breadcrumb, menubar and display output.
		// SecurityException gives 404 and a failure forward 401, both with an empty map. Errors
		// give 400 unless jfcErrorHttpStatus names another status; otherwise 200.
		request.setAttribute(RestFlagRequestName, Boolean.TRUE);

		Map<String, Object> map = new HashMap<String, Object>();
		HttpHeaders headers = new HttpHeaders();

		final String forward;
		try {
			forward = execute(request, response);
		} catch (final SecurityException e) {
			return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.NOT_FOUND);
		}

		if (forward != null && forward.equals("failure")) {
			return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.UNAUTHORIZED);
		}

		RESTAPIVersionManager manager = (RESTAPIVersionManager)applicationContext.getBean(RESTAPIVersionManager.class);
		// Every non-failure REST response carries the API version from the RESTAPIVersionManager
		// bean as a header.
		headers.add("X-Wagby-RESTAPIVersion", manager.getVersion().toString());
		map.put("status", forward);

		Jfcerrors errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
		map.put("errors", errors);

		if (listener != null) {
			ResponseEntity<Map<String, Object>> ret = listener.afterExecute(request, response, map);
			if (ret != null) {
				return ret;
			}
		}

		String StrUseScriptInRest = PropertyManager.getProperty("jp.dravovio.jfc.controller.BaseController.useScriptInRest");
		// The script runs unless useScriptInRest is set to something other than true. Its status
		// gets the Rest suffix, and the response map is exposed as RESTMAP; since it is the same
		// map object, script changes show up in the response.
		if (StrUseScriptInRest == null || Boolean.parseBoolean(StrUseScriptInRest)) {
			ActionParameterContainer pc = (ActionParameterContainer) getApplicationContext().getBean("ActionParameterContainer");
			ActionParameter p = pc.get();
			p.request.setAttribute("RESTMAP", map);
			processScript4Controller(p, "Rest");
		}

		// The status code is chosen after the listener and script, so errors they add still turn
		// the response into an error status.
		if (errors.sizeJfcerror() > 0) {
            HttpStatus status = (HttpStatus) request.getAttribute("jfcErrorHttpStatus");
			if (status == null) {
				status = HttpStatus.BAD_REQUEST;
			}
			return new ResponseEntity<Map<String, Object>>(map, headers, status);
		}

		return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.OK);
	}
	
	/**
	 * @param p
	 * @param args
	 */
	protected String execExecuteMethod(final ActionParameter p, Object[] args) {
		// Dispatches to the @Execute method for the action. Parameters are bound by exact runtime
		// class: each argument under its getClass(), the ActionParameter under p, and a later
		// argument of the same class replaces an earlier one. A parameter type with no exact
		// match, such as an interface, gives "None", as do invocation failures, which are logged.
		Method method = getExecuteMethod(p.action);
		if (method == null) {
			return "None";
		}
		
		if (args == null) {
			args = new Object[0];
		}
		
		HashMap<Class<?>, Object> argsmap = new HashMap<Class<?>, Object>();
		for (final Object arg : args) {
			argsmap.put(arg.getClass(), arg);
		}
		argsmap.put(ActionParameter.class, p);
		
		ArrayList<Object> args1 = new ArrayList<Object>();
		Class<?>[] paramtypes = method.getParameterTypes();
		for (final Class<?> paramtype : paramtypes) {
			if (!argsmap.containsKey(paramtype)) {
				logger.info("Illegal execute annotation method " + method.getName()
					+ " in class " + getClass().getName() + ". Parmeter type " + paramtype.getName() + " is unknown.");
				return "None";
			}
			args1.add(argsmap.get(paramtype));
		}
		
		try {
			// only String return type is supported
			final Object ret = method.invoke(this, args1.toArray(new Object[args1.size()]));
			return (String) ret;
			
		} catch (IllegalAccessException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
				LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
			
		} catch (IllegalArgumentException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
				LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
			
		} catch (InvocationTargetException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
				LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
		}
		
		return "None";
	}
	
	/**
	 * @param action
	 */
	protected Method getExecuteMethod(final String action) {
		Method retmethod = null;
		// Scans all public methods of the runtime class, inherited ones included. An annotation
		// value "None" stands for the method name, and startswith() enables prefix matching, so
		// value edit matches edit:id:3. getMethods has no defined order, so overlapping matches
		// have no fixed priority. A non-String return type gives null.
		Class<?> sclass = getClass();
		Method[] methods = sclass.getMethods();
		Execute exec;
		String[] values;
		methodloop: for (final Method method : methods) {
			exec = method.getAnnotation(Execute.class);
			if (exec != null) {
				values = exec.value();
				for (String value : values) {
					if (value.equals("None")) {
						value = method.getName();
					}
					if (exec.startswith() && action.startsWith(value)) {
						retmethod = method;
						break methodloop;
					}
					if (value.equals(action)) {
						retmethod = method;
						break methodloop;
					}
				}
			}
		}
		
		if (retmethod == null) {
			return null;
		}
		
		// only String return type is supported
		if (!retmethod.getReturnType().equals(String.class)) {
			logger.info("Illegal execute annotation method " + retmethod.getName()
				+ " in class " + sclass.getName() + ". Return type is not String.");
			return null;
		}
		
		return retmethod;
	}
	
	public String getInputForward(final ActionParameter p)
			throws IOException, ServletException {
		// The input page forward is the status plus .input, such as order.input; execute uses the
		// same form for business-logic errors.
		return getForwardHeader() + ".input";
	}
	
	public String getForwardHeader() {
		return getStatus();
	}

	/**
	 * @return forward
	 */
	protected String processScript4Controller(final ActionParameter p) {
		return processScript4Controller(p, null);
	}

	/**
	 * @param p
	 * @param statusFooter
	 */
	protected String processScript4Controller(final ActionParameter p, final String statusFooter) {
		// Runs the model's controller script under getScriptStatus plus the optional suffix;
		// status order with suffix Rest runs orderRest.
		String _modelId = getModelId();
		String _status = getScriptStatus(_modelId);
		if (statusFooter != null) {
			_status = _status + statusFooter;
		}
		String forward0 = new ScriptCodeRunner4Controller(_modelId).process(_status, p);

		return forward0;
	}

	/**
	 * for script status
	 *
	 * @param _modelId
	 */
	public String getScriptStatus(final String _modelId) {
		// A status ending in P loses the P when the model id does not end in P, so showOrderP
		// becomes showOrder. A status starting with copy (any case) is cut to "Copy".length() plus
		// the length of StringUtil.convClassname4Relax(modelId); with a five-character result,
		// copyOrderList becomes copyOrder.
		String _status = getStatus();
		if (_modelId != null && _status != null && _status.endsWith("P") && !_modelId.endsWith("P")) {
			_status = _status.substring(0, _status.length()-1);
		} else if (_modelId != null && _status != null && _status.toLowerCase().startsWith("copy")) {
			_status = _status.substring(0, "Copy".length() + StringUtil.convClassname4Relax(_modelId).length());
		}

		return _status;
	}
}
