/*
 * Static helpers for a servlet-based application framework. Optional settings are read once from
 * the "jfcbase" resource bundle in the static initializer. The helpers cover log headers, client
 * and server address detection, locale resolution and resource-bundle messages, escaping and
 * joining of primary keys, principal and permission checks, request and session attribute helpers,
 * JNDI data-source access, and the user object kept in the session. Most methods take an
 * ActionParameter and read its request, pageMap, user, locale or appctx. Shared state is limited
 * to the static settings, the JfcConfig injected through setJfcConfig, and the cached server
 * address. getUsername, getRealIP and getDownloadCharset dereference jfcConfig, so setJfcConfig
 * must run before any of them.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.Principal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.security.auth.Subject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.sql.DataSource;

import jp.dravovio.jfc.app.Changelog;
import jp.dravovio.jfc.app.ChangelogFormatter;
import jp.dravovio.jfc.app.SetJuserToRequestProcessor;
import jp.dravovio.jfc.controller.FinderContextResultBeanWrapper;
import jp.dravovio.jfc.controller.UserPreferenceController;
import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.resources.PropertyUtils;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.csslist.Cssitem;
import jp.dravovio.jfc.model.csslist.Csslist;
import jp.dravovio.jfc.model.fontsizelist.Fontsizeitem;
import jp.dravovio.jfc.model.fontsizelist.Fontsizelist;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.tag.CheckLogonBase;
import jp.dravovio.util.DateRange;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.FileUtil;
import jp.dravovio.util.LocaleUtil;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringURLFilter;
import jp.dravovio.util.StringUtil;

import net.arnx.jsonic.JSON;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

public class JFCUtils {
	/**
	 * Locale string chosen at class load. The bundle's defaultLocale entry wins; otherwise the
	 * system language is used, with "_" plus the country unless the language is "ja"; otherwise
	 * Locale.getDefault().getLanguage(). Most locale helpers below fall back to it.
	 */
	private static String DEFAULT_LOCALE;

	private static final Logger logger = Logger.getLogger(JFCUtils.class);

	private static final String USER_UNKNOWN = "unknown";

	/**
	 * Maps each entity text to the single character it stands for. Only decodePrimaryKey reads it,
	 * passing it to StringUtil.replace.
	 */
	private static final HashMap<String, String> PrimaryKeyEntityMap;

	/**
	 * When true, getJuserAttribute keeps the user-info map as a request attribute; when false, it
	 * keeps the map in the session.
	 */
	private static boolean isJuserAttributeByRequest = false;

	/**
	 * When true, getUsername appends the request's "__jfc_browser_type" attribute after a "|".
	 */
	private static boolean isRecordBrowserTypeIntoLog = false;

	/**
	 * Locale text used by primarykeyLocale. It comes from the bundle's primarykeyLocale entry, or
	 * DEFAULT_LOCALE when the bundle or the key is absent.
	 */
	private static String PRIMARYKEY_LOCALE;

	private static String JholidayModernCalendarviewColor;

	/**
	 * Script path returned by getIsHolidayScriptName. The finally block in the initializer
	 * guarantees it is non-null after class load.
	 */
	private static String _isHolidayScriptName = null;

	/**
	 * Retry count passed to FileUtil.canRead by waitUntilCanRead. A bundle entry replaces the
	 * default of 10.
	 */
	private static int canReadMaxWaitCount = 10;

	/**
	 * Delay passed to FileUtil.canRead together with canReadMaxWaitCount.
	 */
	private static int canReadWaitMillSec = 10;

	/**
	 * Exposed through getIsOutputStatusToConsole; set from the bundle in the initializer.
	 */
	private static boolean isOutputStatusToConsole = false;

	/**
	 * When true, getLogHeader adds " Start " and the thread name, and endLog produces a line
	 * instead of null.
	 */
	private static boolean isOutputThreadNameToLog = false;

	static {
		// 主キー暗号化／復号化のための要素リスト定義
		PrimaryKeyEntityMap = new HashMap<String, String>();
		PrimaryKeyEntityMap.put("&apos;", "'");// single quote
		PrimaryKeyEntityMap.put("&quot;", "\"");// double quote
		PrimaryKeyEntityMap.put("&amp;", "&");// amp
		PrimaryKeyEntityMap.put("&colon;", ":");
		PrimaryKeyEntityMap.put("&dollar;", "$");
		PrimaryKeyEntityMap.put("&yen;", "\\");

		final String BundleBaseName = "jfcbase";
		ResourceBundle res = null;

		try {
			// A missing bundle leaves res null. Every lookup below then falls back to its default,
			// so the class still loads without the bundle.
			res = ResourceBundle.getBundle(BundleBaseName);
		} catch (MissingResourceException e) {
			// nop.
		}

		// 外部のリクエストオブジェクトで参照できるかどうかを選択できるようにする。
		String StrIsJuserAttributeByRequest = null;
		// Each setting is read inside its own try. An absent key throws MissingResourceException
		// for that key only and leaves the other settings unaffected.
		try {
			StrIsJuserAttributeByRequest = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.getJuserAttributeByRequest")
					: null);
		} catch (MissingResourceException e) {
		}

		// Only a non-blank value that Boolean.valueOf reads as true (the text "true" in any case)
		// enables the flag. Any other text keeps it false.
		if (StringUtils.isNotBlank(StrIsJuserAttributeByRequest)
				&& Boolean.valueOf(StrIsJuserAttributeByRequest)) {
			isJuserAttributeByRequest = true;
		}

		// ログデバッグへのユーザブラウザ種別の記録
		String StrIsRecordBrowserTypeIntoLog = null;
		try {
			StrIsRecordBrowserTypeIntoLog = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.IsRecordBrowserTypeIntoLog")
					: null);
		} catch (MissingResourceException e) {
		}

		if (StringUtils.isNotBlank(StrIsRecordBrowserTypeIntoLog)
				&& Boolean.valueOf(StrIsRecordBrowserTypeIntoLog)) {
			isRecordBrowserTypeIntoLog = true;
		}

		// JholidayModernの色設定
		String jholidayModernCalendarviewColor = null;
		try {
			jholidayModernCalendarviewColor = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.jholidayModernCalendarviewColor")
					: null);
		} catch (MissingResourceException e) {
		}

		// A blank or missing entry selects the fixed key "Calendar1".
		if (StringUtils.isNotBlank(jholidayModernCalendarviewColor)) {
			//デフォルト指定でない場合
			JholidayModernCalendarviewColor = jholidayModernCalendarviewColor;
		}
		else {
			//デフォルト
			JholidayModernCalendarviewColor = "Calendar1";
		}

		// ロケール設定
		String defaultLocale = null;

		// get system locale string.
		String userLanguage = System.getProperty("user.language");
		// Example: with language "en" and country "US" the result is "en_US". With language "ja"
		// it stays "ja" whatever the country.
		String userCountry = System.getProperty("user.country");

		if (StringUtils.isNotBlank(userLanguage)) {
			defaultLocale = userLanguage;
			if (!"ja".equals(userLanguage)) {
				// ja以外は国名も付加する。
				if (StringUtils.isNotBlank(userCountry)) {
					defaultLocale = defaultLocale + "_" + userCountry;
				}
			}
		}

		String jfcbase_defaultLocale = null;
		try {
			jfcbase_defaultLocale = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.defaultLocale")
					: null);
		} catch (MissingResourceException e) {
		}

		// A non-blank bundle entry overrides the value derived from the system properties.
		if (StringUtils.isNotBlank(jfcbase_defaultLocale)) {
			defaultLocale = jfcbase_defaultLocale;
		}

		if (StringUtils.isNotBlank(defaultLocale)) {
			DEFAULT_LOCALE = defaultLocale;
		} else {
			// Reached only when both the system properties and the bundle give nothing usable.
			DEFAULT_LOCALE = Locale.getDefault().getLanguage();
		}

		// Primary key's locale.
		String strPrimarykeyLocale = DEFAULT_LOCALE;
		// With a null bundle the conditional yields DEFAULT_LOCALE. With a missing key the
		// exception leaves the initial DEFAULT_LOCALE in place.
		try {
			strPrimarykeyLocale = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.primarykeyLocale")
					: DEFAULT_LOCALE);
		} catch (MissingResourceException e) {
		}

		if (StringUtils.isNotBlank(strPrimarykeyLocale)) {
			PRIMARYKEY_LOCALE = strPrimarykeyLocale;
		}

		String jfcbase_canReadMaxWaitCount = null;
		try {
			jfcbase_canReadMaxWaitCount = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.canReadMaxWaitCount")
					: null);
		} catch (MissingResourceException e) {
		}

		// NumberUtils.toInt returns 0 for text it cannot parse, so a malformed entry sets the
		// count to 0 rather than keeping 10.
		if (StringUtils.isNotBlank(jfcbase_canReadMaxWaitCount)) {
			canReadMaxWaitCount = NumberUtils.toInt(jfcbase_canReadMaxWaitCount);
		}

		String jfcbase_canReadWaitMillSec = null;
		try {
			jfcbase_canReadWaitMillSec = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.canReadWaitMillSec")
					: null);
		} catch (MissingResourceException e) {
		}

		// Same parsing rule as the wait count: non-numeric text becomes 0 milliseconds.
		if (StringUtils.isNotBlank(jfcbase_canReadWaitMillSec)) {
			canReadWaitMillSec = NumberUtils.toInt(jfcbase_canReadWaitMillSec);
		}

		try {
			String jfcbase_isHolidayScriptName = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.getIsHolidayScriptName")
					: null);

			if (StringUtils.isNotBlank(jfcbase_isHolidayScriptName)) {
				_isHolidayScriptName = jfcbase_isHolidayScriptName;
			}
		} catch (MissingResourceException e) {
		}
		finally {
			// Runs in finally, so the default path applies both when the key is missing and when
			// its value is blank.
			if (_isHolidayScriptName == null) {
				_isHolidayScriptName = "script/_isHoliday.js";
			}
		}

		String isOutputStatusToConsoleStr = null;
		try {
			isOutputStatusToConsoleStr = (res != null ? res
					.getString("jp.dravovio.jfc.JFCUtils.isOutputStatusToConsole")
					: null);
		} catch (MissingResourceException e) {
		}

		if (StringUtils.isNotBlank(isOutputStatusToConsoleStr)) {
			// parseBoolean is true only for "true" ignoring case, so any other non-blank value
			// explicitly sets false.
			isOutputStatusToConsole = Boolean.parseBoolean(isOutputStatusToConsoleStr);
		}

		String isOutputThreadNameToLogStr = null;
		try {
			// This flag is read under a key named after BaseController rather than this class.
			isOutputThreadNameToLogStr = (res != null ? res
					.getString("jp.dravovio.jfc.controller.BaseController.isOutputThreadNameToLog")
					: null);
		} catch (MissingResourceException e) {
		}

		if (StringUtils.isNotBlank(isOutputThreadNameToLogStr)) {
			isOutputThreadNameToLog = Boolean.valueOf(isOutputThreadNameToLogStr);
		}
	}

	private static final String AppResourceName = "jfcapp";

	private static final String ErrorResourceName = "errormsg";

	private static final String UNKNOWN_USER_LOGHEADER = "(unknown@localhost)";

	public static final String ADMIN_USER_LOGHEADER = "(admin@localhost)";

	/**
	 * Attribute name of the user-info map. It lives in the request or the session depending on
	 * isJuserAttributeByRequest; createEmptyHttpServletRequest and clearSessionCache use the same
	 * name.
	 */
	public static final String UserInfoMapAttrName = "__jfc_userinfoMap";

	/**
	 * Injected configuration. It stays null until setJfcConfig is called.
	 */
	private static JfcConfig jfcConfig;

	/**
	 * Cache for getServerIP. Once set it is returned without scanning the network interfaces
	 * again.
	 */
	private static String _serverIP;

	/**
	 * Request attribute names holding "today" and "now". The set, get and reset helpers for
	 * volatility values all iterate over this list.
	 */
	private static final String[] VolatilityValueRequestKeys = {
		"__jfc_V_TODAY", "__jfc_V_NOW"
	};

	/**
	 * Prefix that isInternetAccount tests usernames against.
	 */
	private static final String InternetAccount_UsernameHeader = "internet";

	/**
	 * JVM memory bean read by logmsgHeapInfo for heap usage figures.
	 */
	private final static MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();

	public static void setJfcConfig(JfcConfig config) {
		jfcConfig = config;
	}

	public static JfcConfig getJfcConfig() {
		return jfcConfig;
	}

	public static final String logmsg(ActionParameter p, String msg) {
		// A null parameter passes a null user, which the next overload turns into the unknown-user
		// header.
		return logmsg(p != null ? p.user : null, msg);
	}

	public static final String logmsg(User user, String msg) {
		String username = null;

		if (user != null) {
			username = getUsername(user);
		} else {
			// このケースはpageMapオブジェクトにuserオブジェクトがない場合に発生する。
			username = UNKNOWN_USER_LOGHEADER;// 誰だかわからん
		}

		return logmsg(username, msg);
	}

	/**
	 * The name and the message are joined with no separator. getUsername already ends with ") ",
	 * so user "alice" and msg "saved" give "(alice) saved". A null msg yields just the name.
	 */
	public static final String logmsg(String username, String msg) {
		StringBuffer sb = new StringBuffer();

		sb.append(username);

		if (msg != null) {
			sb.append(msg);
		}

		return sb.toString();
	}

	/**
	 * ログヘッダ用のユーザ名文字列をつくる。
	 *
	 * @param p
	 * @return
	 */
	public static final String getUsername(ActionParameter p) {
		// A null parameter gives "". getLogHeader0 replaces that blank text with the unknown-user
		// header.
		if (p == null) {
			return "";
		}
		return getUsername(p.user, p.request);
	}

	public static final String getUsername(User user) {
		return getUsername(user, null);
	}

	public static final String getUsername(User user, HttpServletRequest request) {
		String username = getUserBasename(user);
		StringBuffer sb = new StringBuffer();
		sb.append("(").append(username);

		// jfcConfig is dereferenced before the request is checked, so it must be set even when
		// request is null.
		if (jfcConfig.isOutputRemoteAddrInLogData() && request != null) {
			String hostname = getRealIP(request);
			if (hostname != null) {
				sb.append("@").append(hostname);
			}
		}

		if (request != null && isRecordBrowserTypeIntoLog) {
			String browserType = (String) request
					.getAttribute("__jfc_browser_type");
			if (StringUtils.isNotBlank(browserType)) {
				sb.append("|").append(browserType);
			}
		}

		sb.append(") ");

		return sb.toString();
	}

	public static final String getRealIP(ActionParameter p) {
		// p itself must be non-null. Only a null request inside it is tolerated, by the next
		// overload.
		return getRealIP(p.request);
	}

	public static final String getRealIP(HttpServletRequest request) {
		String hostname = null;

		if (request == null) {
			return hostname;
		}

		// getSession() creates a session when none exists, because the result is cached there.
		HttpSession session = request.getSession();

		hostname = (String) session.getAttribute("__jfc_realIP");

		// Any cached non-null value, including an empty string, ends the lookup. The header scan
		// therefore runs at most once per session.
		if (hostname != null) {
			// キャッシュできていれば取れます。
			// 一度取得できていれば、空文字が帰ってくるケースがあります。
			return hostname;
		}

		String[] REALIP_PARAMETERNAMES = new String[] { "X-Forwarded-For",
				"X-Real-IP" };// 前者を優先する。

		// A configured list replaces the two default header names entirely, in its own order.
		String[] pnamestr = jfcConfig.getRealIPParameterNames();
		if (pnamestr != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("realIP_parameter_name " + pnamestr);
			}

			REALIP_PARAMETERNAMES = pnamestr;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("realIP_parameter_name is blank " + pnamestr);
			}
		}

		for (final String paramname : REALIP_PARAMETERNAMES) {
			hostname = request.getHeader(paramname);

			if (logger.isDebugEnabled()) {
				logger.debug("paramname=" + paramname + " hostname=" + hostname);
			}

			// The first header that is neither blank nor "unknown" wins. If none qualifies,
			// hostname keeps the value of the last header read; only a blank value falls through
			// to getRemoteHost.
			if (!StringUtils.isBlank(hostname) && !USER_UNKNOWN.equals(hostname)) {
				break;
			}
		}

		if (StringUtils.isBlank(hostname)) {
			hostname = request.getRemoteHost();

			if (logger.isDebugEnabled()) {
				logger.debug("RemoteHost hostname=" + hostname);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("before comma check hostname=" + hostname);
		}

		if (!StringUtils.isBlank(hostname)) {
			final int i = hostname.indexOf(',');
			if (i >= 0) {
				hostname = hostname.substring(0, i).trim();
			}
		}

		if (logger.isDebugEnabled()) {

			logger.debug("end hostname=" + hostname);
		}

		// The result is stored even when it is null or empty, and the check above then reuses a
		// non-null value.
		session.setAttribute("__jfc_realIP", hostname);

		return hostname;
	}

	public static final String getServerIP() {
		if (_serverIP != null) {
			return _serverIP;
		}

		final Set<String> set = new TreeSet<String>();
		try {
			for (NetworkInterface n : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {

				for (InetAddress addr : Collections.list(n
						.getInetAddresses())) {

					if ((addr instanceof Inet4Address)
							&& !addr.isLoopbackAddress()) {
						set.add(addr.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
		}

		if (set.size() > 0) {
			_serverIP = String.join(" ", set);
		} else {
			// "(unknown)" is cached too, so later calls do not rescan.
			_serverIP = "(unknown)";
		}

		return _serverIP;
	}

	/**
	 * A null user gives "unknown", the same text getRealIP treats as no value.
	 */
	public static final String getUserBasename(User user) {
		return (user != null ? user.getUsername() : USER_UNKNOWN);
	}

	/*
	 * user の　GroupIDをソートして返します。
	 */
	public static final int[] getJgroupid(User user) {
		if (user != null) {
			final int[] jgroupids = user.getGroupId();
			// Arrays.sort works in place on whatever array getGroupId returned. A null user yields
			// a shared empty array.
			Arrays.sort(jgroupids);
			return jgroupids;
		}

		return ArrayUtils.EMPTY_INT_ARRAY;
	}

	/*
	 * user の userPreference に key の項目が存在するかどうか。
	 */
	public static final boolean isExistPreference(String key, User user) {
		if (key == null || user == null) {
			return false;
		}

		// Only the presence of the item matters; its content is not examined.
		Item item = user.getPreferenceItem(key);

		if (item == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A null or empty string counts as valid. Otherwise s is parsed as a DateRange and is valid
	 * only when the current time lies inside it. Any exception while parsing or testing gives
	 * false.
	 */
	public static boolean isValidValue(String s) {
		boolean ret = true;

		if (s == null || s.length() == 0) {
			return ret;
		}

		try {
			DateRange range = new DateRange(s);
			ret = range.isInclude(new Date());
		} catch (RuntimeException e) {
			ret = false;
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	public static boolean isValidValue(java.sql.Date d) {
		if (d == null) {
			return true;
		}

		// Builds a range with an open start, "-" followed by d formatted yyyy/MM/dd, and lets the
		// String form test the current time against it.
		return isValidValue("-" + ExcelFunction.TEXT(ExcelFunction.DATE(d), "yyyy/MM/dd"));
	}

	public static boolean isValidValue(Time t) {
		// For this and the boxed overloads below, only null counts as valid. The primitive long
		// and double overloads always return false.
		return (t == null);
	}

	public static boolean isValidValue(Timestamp dt) {
		if (dt == null) {
			return true;
		}

		// Same open-start range as the java.sql.Date overload; TODATE reduces the timestamp to its
		// date first.
		return isValidValue("-" + ExcelFunction.TEXT(ExcelFunction.TODATE(dt), "yyyy/MM/dd"));
	}

	public static boolean isValidValue(Boolean b) {
		return (b == null);
	}

	public static boolean isValidValue(Short s) {
		return (s == null);
	}

	public static boolean isValidValue(Byte b) {
		return (b == null);
	}

	public static boolean isValidValue(Integer i) {
		return (i == null);
	}

	public static boolean isValidValue(Float f) {
		return (f == null);
	}

	public static boolean isValidValue(Double d) {
		return (d == null);
	}

	public static boolean isValidValue(Long l) {
		return (l == null);
	}

	public static boolean isValidValue(long l) {
		return false;
	}

	public static boolean isValidValue(double d) {
		return false;
	}

	/**
	 * 引数指定されたvalueを持つ int[] を作成します。
	 *
	 * @param value
	 * @return
	 */
	public static int[] createSelectValueAsIntArray(int value) {
		int[] array = new int[1];
		array[0] = value;
		return array;
	}

	/**
	 * Each character that indexOfPrimaryKeyEntity finds becomes an entity whose own ampersand is
	 * written as &amp;. So "a:b" becomes "a&amp;colon;b" and "x&y" becomes "x&amp;amp;y". Runs
	 * between special characters are copied as they are. When no special character occurs, the
	 * input object itself is returned. A null input gives "", not null.
	 */
	public static String encodePrimaryKey(String s) {
		if (s == null) {
			return "";
		}

		StringBuffer buf = null;
		int oldindex = 0;
		while (true) {
			// Each pass looks for the next special character starting just after the previous one,
			// so each character is handled once.
			final int aposindex = indexOfPrimaryKeyEntity(s, oldindex);
			if (aposindex < 0) {
				break;
			} else {
				if (buf == null) {
					buf = new StringBuffer();
				}

				if (oldindex < aposindex) {
					buf.append(s.substring(oldindex, aposindex));// 変換
																	// じゃない部分
				}

				// The six cases are exactly the characters indexOfPrimaryKeyEntity stops at, so
				// every found position appends one entity.
				switch (s.charAt(aposindex)) {
				case '\'':
					buf.append("&amp;apos;");
					break;

				case '\"':
					buf.append("&amp;quot;");
					break;

				case '$':
					buf.append("&amp;dollar;");
					break;

				case '\\':
					buf.append("&amp;yen;");
					break;

				case ':':
					buf.append("&amp;colon;");
					break;

				case '&':
					buf.append("&amp;amp;");
					break;
				}

				oldindex = aposindex + 1;// 次は再び 一つ後からさがす
			}
		}

		if (buf == null) {
			return s;// 変換 じゃない部分
		} else {
			if (oldindex < s.length()) {
				buf.append(s.substring(oldindex));// 変換 じゃない部分
			}

			return buf.toString();
		}
	}

	/**
	 * Scans forward from index and returns the position of the first ' " $ \ : or &. It returns -1
	 * when there is none or s is null. A negative index throws from charAt.
	 */
	public static int indexOfPrimaryKeyEntity(String s, int index) {
		if (s == null) {
			return -1;
		}

		while (index < s.length()) {
			final char c = s.charAt(index);
			switch (c) {
			case '\'':
			case '\"':
			case '$':
			case '\\':
			case ':':
			case '&':
				return index;
			}

			index++;// 次へ
		}

		return -1;
	}

	/**
	 * Unlike encodePrimaryKey, which turns null into "", null stays null here.
	 */
	public static String decodePrimaryKey(String s) {
		if (s != null) {
			return StringUtil.replace(s, PrimaryKeyEntityMap);
		}

		return null;
	}

	/**
	 * 主キー名用。HTTP GET用のパラメータを作成します。 復号化ではありません。 keyの中にPKEY_SEPARATORが含まれているか
	 * どうかで分岐します。
	 *
	 * @param key
	 * @param value
	 * @return
	 */
	public static String createHTTPGetParameterForPrimaryKey(String key, String value) {
		final StringBuilder sb = new StringBuilder();
		final StringURLFilter filter = new StringURLFilter("UTF-8");

		// A single key gets its value escaped by encodePrimaryKey and then URL-encoded as UTF-8.
		// For a composite key, key and value are split on the separator and paired by position,
		// and each part is only URL-encoded. Example: two keys a and b with values 1 and 2 give
		// "a=1&b=2". value must split into at least as many parts as key, or indexing fails.
		if (key.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
			sb.append(key).append("=").append(
					filter.filter(encodePrimaryKey(value)));

		} else {
			final String[] keys = key.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			final String[] values = value.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					sb.append("&");
				}

				sb.append(keys[i]).append("=").append(filter.filter(values[i]));
			}
		}

		return sb.toString();
	}

	public static String getLocaleStringByAcceptLanguage(String locale_strs) {
		return getLocaleStringByAcceptLanguage(locale_strs, DEFAULT_LOCALE);
	}

	/**
	 * Returns the first Accept-Language entry that forms a valid Locale and whose text starts with
	 * the language of the jfcapp bundle found for the header, with "-" turned into "_". Example:
	 * "en-US,en;q=0.9" with an English bundle gives "en_US". If no entry matches, or no bundle is
	 * found, default_locale_str is returned.
	 */
	public static String getLocaleStringByAcceptLanguage(String locale_strs,
			String default_locale_str) {
		if (locale_strs == null || locale_strs.length() == 0) {
			return default_locale_str;
		}

		// ロケールリソースバンドルを取り出す。
		ResourceBundle rb = getResourceBundleInLocaleStrings(locale_strs);
		if (rb == null) {
			return default_locale_str;
		}
		Locale rb_locale = rb.getLocale();

		String ret = null;

		final StringTokenizer st = new StringTokenizer(locale_strs, ",");

		while (st.hasMoreTokens()) {
			String locale_str = st.nextToken();

			int semi;
			if ((semi = locale_str.indexOf(';')) >= 0) {
				// q値も含まれているので除去する。
				locale_str = locale_str.substring(0, semi);
			}

			locale_str = locale_str.trim();

			// 有効なロケールかチェック
			Locale l = createLocale(locale_str);
			if (l == null) {
				continue;
			}

			// リソースバンドルの言語とロケールの言語が違うこともあり得るので注意
			if (locale_str.startsWith(rb_locale.getLanguage())) {
				ret = locale_str;

				if (ret.indexOf("-") > 0) {
					ret = ret.replace("-", "_");
				}

				break;
			}
		}

		if (ret == null) {
			// 該当するものがない場合はデフォルト。
			ret = default_locale_str;
		}

		return ret;
	}

	/**
	 * A null locale returns the key itself. A missing bundle or a missing key returns "", never
	 * the key.
	 */
	public static String getRValue(String key, String locale_str) {
		if (locale_str == null) {
			return key;
		}

		String ret = null;

		ResourceBundle rb = getResourceBundleInLocaleStrings(locale_str);
		if (rb == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("No resource bundle by locale " + locale_str + " is found.");
			}
		}

		if (rb != null && key != null) {
			try {
				ret = rb.getString(key);
			} catch (MissingResourceException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Missing resource by locale " + locale_str + ", key " + key,
							e);
				}
			}
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	public static ResourceBundle getResourceBundleInLocaleStrings(String locale_strs) {
		return getResourceBundleInLocaleStrings(locale_strs, AppResourceName);
	}

	/**
	 * Tries each comma-separated token in order and keeps the first bundle whose language equals
	 * the token's language. Example: "fr,de" with only Japanese and English bundles rejects fr and
	 * de, then falls back to English.
	 */
	public static ResourceBundle getResourceBundleInLocaleStrings(String locale_strs,
			String resourceName) {
		ResourceBundle rb = null;

		if (locale_strs == null || locale_strs.length() == 0) {
			locale_strs = DEFAULT_LOCALE;
		}

		final StringTokenizer st = new StringTokenizer(locale_strs, ",");

		while (st.hasMoreTokens()) {
			String locale_str = st.nextToken();

			int semi;
			if ((semi = locale_str.indexOf(';')) >= 0) {
				// q値も含まれているので除去する。
				locale_str = locale_str.substring(0, semi);
			}

			locale_str = locale_str.trim();

			// Localeが作成できるかどうか。
			final Locale locale = createLocale(locale_str);
			if (locale == null) {
				continue;
			}

			// 自分と同じ言語のバンドルを取り出す。
			rb = getProperResourceBundle(resourceName, locale);

			if (rb != null) {
				break;
			}
		}

		// The "en" guard stops the fallback from recursing again when no English bundle exists
		// either; null is then returned.
		if (rb == null && !"en".equals(locale_strs)) {
			// 該当する言語のバンドルがない場合は en を使う。
			rb = getResourceBundleInLocaleStrings("en", resourceName);
		}

		return rb;
	}

	/**
	 * ResourceBundle.getBundle falls back to the default locale's or the base bundle when the
	 * requested language has none. The language comparison below turns that fallback into null.
	 * Example: asking for "fr" and receiving an "en" or root bundle both give null.
	 */
	public static ResourceBundle getProperResourceBundle(String resourceName,
			Locale locale) {
		ResourceBundle rb = null;

		try {
			rb = ResourceBundle.getBundle(resourceName, locale);
		} catch (MissingResourceException e) {
		}

		if (rb != null
				&& !rb.getLocale().getLanguage().equals(locale.getLanguage())) {
			// 存在しない言語リソースが指定された場合に、englishが返る。それは
			// 指定した言語じゃないのでnullにする。
			rb = null;
		}

		return rb;
	}

	/**
	 * Parses "ll[_CC[_VV]]" with "-" or "_" as separator and upper-cases the country, so "en-us"
	 * gives language "en" and country "US". "*" means the JVM default. Null is returned when there
	 * is no language token, or when the JDK has no ISO3 code for the language or the country. A
	 * null argument throws at indexOf.
	 */
	public static Locale createLocale(String locale_str) {
		// 区切りの "-" を "_" に揃える。
		if (locale_str.indexOf("-") > 0) {
			locale_str = locale_str.replace("-", "_");
		}

		if (locale_str.equals("*")) {
			return Locale.getDefault();
		}

		String language = null;
		String country = null;
		String variant = null;

		final StringTokenizer st = new StringTokenizer(locale_str, "-_");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (language == null) {
				language = token;
			} else if (country == null) {
				country = token.toUpperCase(); // 大文字にすること！
			} else if (variant == null) {
				variant = token.toUpperCase(); // 大文字にすること！
			}
		}

		Locale locale = null;
		if (language != null) {
			if (country != null) {
				// variant は無効な値でもエラーにならないので使わない。
				locale = new Locale(language, country);
			} else {
				locale = new Locale(language);
			}
		}

		if (locale == null) {
			return null;
		}

		// 有効なロケールかどうか。

		try {
			// getISO3Language throws MissingResourceException for unknown codes. That exception is
			// what rejects text such as "xx" here.
			locale.getISO3Language();
		} catch (MissingResourceException e) {
			logger.warn("Illegal language in locale. language:" + language, e);
			locale = null;
		}

		try {
			// The country is checked only when one was given, so a bare language passes with the
			// language check alone.
			if (locale != null && StringUtils.isNotBlank(country)) {
				locale.getISO3Country();
			}
		} catch (MissingResourceException e) {
			logger.warn("Illegal country in locale. country:" + country, e);
			locale = null;
		}

		return locale;
	}

	/**
	 * Inverse direction of createLocale: the language plus "-" plus the lower-cased country.
	 * Locale.JAPAN gives "ja-jp". A locale with a blank language gives DEFAULT_LOCALE.
	 */
	public static String createBrowserLocaleExpression(Locale locale) {
		String language = locale.getLanguage();

		if (StringUtils.isBlank(language)) {
			return DEFAULT_LOCALE;
		}

		final StringBuilder sb = new StringBuilder();
		sb.append(language);

		String country = locale.getCountry();

		if (StringUtils.isNotBlank(country)) {
			sb.append("-").append(country.toLowerCase());
		}

		return sb.toString();
	}

	/**
	 * 主キーのlocale.
	 *
	 * @return
	 */
	public static Locale primarykeyLocale() {
		// A new Locale is built on each call. The whole PRIMARYKEY_LOCALE text is passed as the
		// language argument.
		return new Locale(PRIMARYKEY_LOCALE);
	}

	public static String getRValue(String key, String value1, String locale_str) {
		Object[] args = new Object[] { value1 };

		// The format text comes from the jfcapp bundle for the locale, and {0} is filled with
		// value1. A missing key gives "", which formats to "".
		String _fmt = getRValue(key, locale_str);

		if (_fmt != null) {
			final MessageFormat form = new MessageFormat(_fmt);
			return form.format(args);
		} else {
			return value1;
		}
	}

	public static String getRValue(String key, String value1, String value2,
			String locale_str) {
		// Same lookup with two arguments. The else branch joins the values with a comma.
		Object[] args = new Object[] { value1, value2 };

		String _fmt = getRValue(key, locale_str);

		if (_fmt != null) {
			final MessageFormat form = new MessageFormat(_fmt);
			return form.format(args);
		} else {
			final StringBuffer sb = new StringBuffer();
			sb.append(value1);
			sb.append(",");
			sb.append(value2);
			return sb.toString();
		}
	}

	public static String getRValue(String key, String value1, String value2,
			String value3, String locale_str) {
		Object[] args = new Object[] { value1, value2, value3 };

		String _fmt = getRValue(key, locale_str);

		if (_fmt != null) {
			final MessageFormat form = new MessageFormat(_fmt);
			return form.format(args);
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(value1);
			sb.append(",");
			sb.append(value2);
			sb.append(",");
			sb.append(value3);
			return sb.toString();
		}
	}

	/**
	 * Formats with any number of arguments. The comma-joined fallback calls toString on each
	 * element, so a null element would throw there.
	 */
	public static String getRValue(String key, Object[] args, String locale_str) {
		final String _fmt = getRValue(key, locale_str);
		if (_fmt != null) {
			final MessageFormat form = new MessageFormat(_fmt);
			return form.format(args);
		} else {
			final StringBuffer sb = new StringBuffer();

			for (int i = 0; i < args.length; i++) {
				Object o = args[i];

				sb.append(o.toString());

				if (i < args.length - 1) {
					sb.append(",");
				}
			}

			return sb.toString();
		}
	}

	/**
	 * A null bundle returns the key. A missing key returns "", not the key.
	 */
	public static String getRValue(String key, ResourceBundle rb) {
		if (rb == null) {
			return key;
		}

		String ret = "";

		try {
			ret = rb.getString(key);
		} catch (MissingResourceException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Missing resource, key " + key, e);
			}
		}

		return ret;
	}

	/**
	 * Same rules as the unformatted overload; the found pattern is filled with args by
	 * MessageFormat.
	 */
	public static String getRValue(String key, Object[] args, ResourceBundle rb) {
		if (rb == null) {
			return key;
		}

		String ret = "";

		try {
			final String _fmt = rb != null ? rb.getString(key) : null;
			if (_fmt != null) {
				final MessageFormat form = new MessageFormat(_fmt);
				ret = form.format(args);
			}
		} catch (MissingResourceException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Missing resource, key " + key, e);
			}
		}

		return ret;
	}

	public static String getNumberAsString(ActionParameter p, String s) {
		// Parses s with the number format of the parameter's locale, then prints it in Java's
		// neutral form. Example for "de": "1.234,5" gives 1234.5; an integral "1.234" parses to a
		// Long and gives "1234". Any parse failure yields "0".
		NumberFormat nf = NumberFormat.getInstance(createLocale(p.locale));

		Number n;
		try {
			n = nf.parse(s);

			if (n != null) {
				return n.toString();
			}
		} catch (Exception e) {
		}

		return BigDecimal.ZERO.toString();
	}

	/**
	 * 指定ロケールに対応したリソースの文字列を得る。
	 *
	 * @param p
	 * @param key
	 * @return
	 */
	public static String Message(ActionParameter p, String key) {
		return Message0(p, AppResourceName, key);
	}

	public static String ErrorMessage(ActionParameter p, String key) {
		return Message0(p, ErrorResourceName, key);
	}

	/**
	 * The locale comes from the session attribute via getLocale. A null locale returns the key; a
	 * missing bundle or key returns "".
	 */
	public static String Message0(ActionParameter p, String resource, String key) {

		// getLocale returns "" when there is no request, and an empty locale string makes the
		// bundle lookup use DEFAULT_LOCALE. Null means only that the session has no locale
		// attribute.
		String locale_str = getLocale(p);
		if (locale_str == null) {
			return key;
		}

		String ret = null;
		ResourceBundle rb = JFCUtils.getResourceBundleInLocaleStrings(locale_str, resource);
		if (rb == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("No resource bundle " + resource + " by locale " + locale_str
						+ " is found.");
			}
		}

		if (rb != null && key != null) {
			try {
				ret = rb.getString(key);
			} catch (MissingResourceException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Missing resource " + resource + " by locale " + locale_str
							+ ", key " + key, e);
				}
			}
		}

		if (ret == null) {
			ret = "";
		}

		return ret;
	}

	/**
	 * 指定ロケールに対応したリソースの文字列を得る。書式つき。
	 *
	 * @param p
	 * @param key
	 * @param value
	 * @return
	 */
	public static String Message0(ActionParameter p, String resource, String key,
			Object... value) {

		String locale_str = getLocale(p);
		if (locale_str == null) {
			return key;
		}

		String _fmt = null;

		ResourceBundle rb = getResourceBundleInLocaleStrings(locale_str, resource);
		if (rb == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("No resource bundle " + resource + " by locale " + locale_str
						+ " is found.");
			}
		}

		if (rb != null && key != null) {
			try {
				_fmt = rb.getString(key);

				if (_fmt != null) {
					final MessageFormat form = new MessageFormat(_fmt);
					// Returns straight from inside the try, so the comma-joined fallback below
					// runs only when no pattern was found.
					return form.format(value);
				}
			} catch (MissingResourceException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Missing resource " + resource + " by locale " + locale_str
							+ ", key " + key, e);
				}
			}
		}

		// リソースが取得できなかった場合は値を連結して返す。

		final StringBuffer sb = new StringBuffer();

		// Fallback text such as ("a", 1) gives "a,1". A null element throws on toString.
		for (int i = 0; i < value.length; i++) {
			Object o = value[i];

			sb.append(o.toString());

			if (i < value.length - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	public static String Message(ActionParameter p, String key, Object... value) {
		return Message0(p, AppResourceName, key, value);
	}

	public static String ErrorMessage(ActionParameter p, String key, Object... value) {
		return Message0(p, ErrorResourceName, key, value);
	}

	/**
	 * Produces the HTTP date layout, day name, day, month, year and time, with a zone, using US
	 * month names and GMT. A new formatter is built per call because SimpleDateFormat is not safe
	 * to share between threads.
	 */
	public static String getHTTPDate() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"E, dd MMM yyyy HH:mm:ss zzz", Locale.US);

		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		return formatter.format(new Date());
	}

	/**
	 * 3つの数値からDateMapのキー文字列を作成する。
	 *
	 * @return
	 */
	public static final String createDateMapKey(int year, int month, int day) {
		StringBuilder sb = new StringBuilder();

		// No zero padding: (1, 2, 3) gives "1-2-3", so callers must build keys with the same
		// unpadded numbers.
		sb.append(year).append("-").append(month).append("-").append(day);

		return sb.toString();
	}

	public static final String createCssPath(HttpServletRequest request) {
		HttpSession session = request.getSession();

		String css = (String) session.getAttribute("__jfc_cssfilename");

		// path
		String path = request.getServletPath();

		// uri
		String uri = request.getRequestURI();

		// url
		String url = request.getRequestURL().toString();

		int path_len = path.length();
		int uri_len = uri.length();
		int url_len = url.length();

		// The request URI is the context path followed by the servlet path, so removing the
		// servlet path's length from the end leaves the context path.
		String webappname = uri.substring(0, uri_len - path_len);

		// The request URL is the host part followed by the URI, so removing the URI's length
		// leaves the scheme, host and port. The result is host part + context + "/" + the css file
		// name from the session.
		String hostpart = url.substring(0, url_len - uri_len);

		StringBuilder sb = new StringBuilder();

		sb.append(hostpart).append(webappname).append("/").append(css);

		return sb.toString();
	}

	public static String createDeployHomePath(ServletContext sc) {
		// getRealPath may return null. That null passes through unchanged.
		String deployPath = sc.getRealPath(".");

		// 末尾に "./" が付いている場合は除去する。
		String footer = "." + File.separator;
		// Trims a trailing "." and separator, for example "/opt/app/./" becomes "/opt/app/".
		if (deployPath != null && deployPath.endsWith(footer)) {
			deployPath = deployPath.substring(0, deployPath.length() - footer.length());
		}

		return deployPath;
	}

	public static String createAppHomePath(ServletContext sc) {
		String deployPath = sc.getRealPath(".");

		int ptr;
		// The application home is the directory that contains "webapps": ".../server/webapps/app"
		// gives ".../server". The "- 1" drops the separator before "webapps", so at least one
		// character must precede it.
		ptr = deployPath.indexOf("webapps");

		if (ptr < 0) {
			// appHomeはカレント
			return "./apphome";
		}

		String appHomePath = deployPath.substring(0, ptr - 1);

		return appHomePath;
	}

	/**
	 * HttpSessionのIDからハッシュ値を生成します。
	 *
	 * @param session
	 * @return
	 */
	public static String getMD5Hash(HttpSession session) {
		// Hashes the session id through StringUtil.getMD5Hash. A null session or a null id gives
		// "".
		String sid = null;

		if (session != null) {
			sid = session.getId();
		}

		if (sid != null) {
			sid = StringUtil.getMD5Hash(sid);
		}

		if (sid == null) {
			sid = "";
		}

		return sid;
	}

	/**
	 * userオブジェクトの認証情報の中から、 引数指定された候補Stringに一致するものを
	 * 配列で返す。 user1
	 * の認証情報にadministrator5とadministrator2を含み、候補にadministrator1,
	 * administrator2, administrator3 を指定した場合、[ "administrator2" ] という
	 * 配列を返す。
	 *
	 * @param user
	 * @param candidates
	 * @return
	 */
	public static String[] getJuserPrincipalNameInCandidate(User user,
			String... candidates) {
		// A LinkedHashSet keeps the first-match order and drops duplicate names. user must be
		// non-null with a login context; a null Subject yields an empty array.
		final Set<String> candidateSet = new LinkedHashSet<String>();

		final Subject subject = user.getLoginContext().getSubject();
		final Set<Principal> pSet = subject != null ? subject.getPrincipals() : new HashSet<Principal>();
		final Iterator<Principal> pit = pSet.iterator();

		while (pit.hasNext()) {
			final Principal principal = pit.next();
			final String __name = principal.getName();

			for (String candidate : candidates) {
				if (__name.equals(candidate)) {
					candidateSet.add(__name);
				}
			}
		}

		return candidateSet.toArray(new String[0]);
	}

	public static String getFirstJuserPrincipalNameInCandidate(User user,
			String... candidates) {
		// Returns the first match in the order the Subject's principal set iterates, or null when
		// there is none.
		String ret = null;

		final String[] ss = getJuserPrincipalNameInCandidate(user, candidates);

		if (ss != null && ss.length > 0) {
			ret = ss[0];
		}

		return ret;
	}

	/**
	 * True when the user holds principal_name or the "all" principal.
	 */
	public static boolean hasSinglePrincipal(User user, String principal_name) {
		final Set<String> principalNameSet = new HashSet<String>();
		principalNameSet.add(principal_name);
		principalNameSet.add("all");
		return hasPrincipal0(user, principalNameSet);
	}

	/**
	 * Unlike hasPrincipal, "all" is not added, so only the listed names match.
	 */
	public static boolean hasPrincipalRestrictively(User user, String... principal_names) {
		final Set<String> principalNameSet = new HashSet<String>();
		for (String principal_name : principal_names) {
			principalNameSet.add(principal_name);
		}
		return hasPrincipal0(user, principalNameSet);
	}

	/**
	 * "all" is always added, so a user holding it passes every check made through this method.
	 */
	public static boolean hasPrincipal(User user, String... principal_names) {
		final Set<String> principalNameSet = new HashSet<String>();
		for (String principal_name : principal_names) {
			principalNameSet.add(principal_name);
		}
		principalNameSet.add("all");
		return hasPrincipal0(user, principalNameSet);
	}

	/**
	 * A null user is false. The scan stops at the first principal whose name is in the set.
	 */
	private static boolean hasPrincipal0(User user, Set<String> principalNameSet) {
		boolean ret = false;

		if (user == null) {
			return ret;
		}

		final Subject subject = user.getLoginContext().getSubject();
		final Set<Principal> pSet = subject != null ? subject.getPrincipals() : new HashSet<Principal>();
		final Iterator<Principal> pit = pSet.iterator();

		while (pit.hasNext()) {
			final Principal principal = pit.next();
			final String __name = principal.getName();

			if (principalNameSet.contains(__name)) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * 与えられた権限チェックの文字列のチェックをします。actionParameterは不要。
	 *
	 * @param user
	 * @param permactions
	 * @param default_permname
	 * @return
	 */
	public static boolean isValidPermission(User user, String permactions,
			String default_permname) {
		return isValidPermission(user, permactions, null, default_permname);
	}

	/**
	 * Holders of "all" bypass the permission check. Otherwise CheckLogonBase evaluates permactions
	 * against permname, or default_permname when permname is null, using the fixed permission
	 * class name.
	 */
	public static boolean isValidPermission(User user, String permactions,
			String permname, String default_permname) {
		if (hasPrincipal(user, "all")) {
			return true;
		}

		final CheckLogonBase checklogon = new CheckLogonBase();
		if (permname != null) {
			checklogon.setPermname(permname);
		} else {
			checklogon.setPermname(default_permname);
		}

		checklogon.setPermactions(permactions);
		checklogon.setPermclassname("jp.dravovio.jfc.JFCAppPermission");

		final boolean ret = checklogon.checkLogon(user);

		return ret;
	}

	public static ActionParameter createActionParameter(ApplicationContext appctx) {
		return createActionParameter(null, null, null, null, appctx);
	}

	public static ActionParameter createActionParameter(User user, ApplicationContext appctx) {
		return createActionParameter(null, null, user, null, appctx);
	}

	/**
	 * 空のHttpServletRequestオブジェクトを生成します。 最低限の属性値のみをコピーしています。
	 *
	 * @param p
	 * @return
	 */
	public static HttpServletRequest createEmptyHttpServletRequest(ActionParameter p) {
		// Builds a request that carries only the listed attributes of p.request, plus the
		// volatility values, the all-principal flag, a copy of the user-info map and the session
		// id.
		final EmptyHttpServletRequest request = new EmptyHttpServletRequest(p.appctx);

		request.setAttribute("__jfc_screen_id", p.request.getAttribute("__jfc_screen_id"));
		request.setAttribute("__jfc_screen_type", p.request.getAttribute("__jfc_screen_type"));
		request.setAttribute("__jfc_status", p.request.getAttribute("__jfc_status"));// SUCCESS
		// ERROR
		request.setAttribute("__jfc_script_fileresloader",
				p.request.getAttribute("__jfc_script_fileresloader"));
		request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY",
			p.request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY"));

		request.setAttribute("__jfc_browser_type", "");// システムなのでブラウザ無し。setしておかないとエラー。

		// Fills today and now only when absent, so any values already present are kept.
		setVolatilityValueToRequestObject(request);

		setHasAllPrincipalStatus(p.user, request);

		@SuppressWarnings("unchecked")
		final Map<String, String> userinfoMap = (Map<String, String>) p.request.getAttribute(UserInfoMapAttrName);
		if (userinfoMap != null) {
			// The map is copied into a new HashMap, so changes on the new request do not reach the
			// original request's map.
			request.setAttribute(UserInfoMapAttrName, new HashMap<String, String>(userinfoMap));
		}

		// セッションID
		final HttpSession session = p.request.getSession();
		if (session != null) {
			request.setSessionId(session.getId());
		}

		return request;
	}

	/**
	 * A null request is replaced by an empty one carrying placeholder screen attributes, as for
	 * server-side processing. The locale is chosen in order: the user's "locale" preference item,
	 * then the Accept-Language header, then DEFAULT_LOCALE. Errors default to a new Jfcerrors, and
	 * the three map arguments are new HashMaps.
	 */
	public static ActionParameter createActionParameter(HttpServletRequest request,
			HttpServletResponse response, User user, Jfcerrors errors, ApplicationContext appctx) {
		if (request == null) {
			request = new EmptyHttpServletRequest(appctx);
			request.setAttribute("__jfc_screen_id", "unknown");// サーバサイド
																// makeData
			request.setAttribute("__jfc_screen_type", "unknown");
			request.setAttribute("__jfc_status", "");
			request.setAttribute("__jfc_browser_type", "");// システムなのでブラウザ無し。setしておかないとエラー。
		}

		setVolatilityValueToRequestObject(request);

		// Only sets the flag when the user holds "all"; it never clears an existing flag.
		setHasAllPrincipalStatus(user, request);

		if (errors == null) {
			errors = new Jfcerrors();
		}

		String locale = null;

		if (user != null) {
			Item item = user.getPreferenceItem("locale");

			if (item != null) {
				locale = item.getContent();
			}

		}

		if (locale == null) {
			locale = JFCUtils.getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
		}

		if (locale == null) {
			locale = DEFAULT_LOCALE;
		}

		ActionParameter p = new ActionParameter(request, response, new HashMap(),
				new HashMap(), new HashMap(), errors, user, null, "", null, "", logger, null,
				locale, appctx);

		return p;
	}

	/**
	 * JNDI datasource(java:comp/env/jdbc/jfc) から DB Connectionを取得します。
	 *
	 * @return
	 * @throws Exception
	 */
	public static Connection getConnection() throws Exception {
		// Any Throwable from the lookup or from getConnection is wrapped in an Exception with a
		// fixed message. The caller owns the connection and should close it with
		// releaseConnection.
		try {
			DataSource ds = _getDataSource();
			return ds.getConnection();
		} catch (Throwable e) {
			throw new Exception("Failed to create datasource java:comp/env/jdbc/jfc", e);
		}
	}

	public static Connection getConnectionSilently(Logger logger) {
		try {
			return JFCUtils.getConnection();
		} catch (Exception e) {
			// Only the message is logged. Callers must treat the null return as failure.
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * A NamingException is logged under code JFC00106 and turned into null. Other exceptions
	 * propagate.
	 */
	public static DataSource getDataSource() {
		try {
			return _getDataSource();
		} catch (NamingException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00106), LogCodeManager
					.getMessage(LogCode.JFC00106, "java:comp/env/jdbc/jfc"));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * A new InitialContext is opened for each lookup and closed in finally, whether the lookup
	 * succeeds or throws.
	 */
	public static DataSource _getDataSource() throws NamingException {
		InitialContext initCtx = null;
		DataSource ds = null;

		try {
			initCtx = new InitialContext();
			ds = (DataSource) initCtx.lookup("java:comp/env/jdbc/jfc");

			return ds;
		} finally {
			if (initCtx != null) {
				initCtx.close();
				initCtx = null;
			}
		}
	}

	/**
	 * Closes in ResultSet, Statement, Connection order. An exception from an earlier close
	 * propagates and skips the later ones. The connection is closed only if still open.
	 */
	public static void releaseConnection(Connection con, Statement st, ResultSet rs)
			throws Exception {
		if (rs != null) {
			rs.close();
		}

		if (st != null) {
			st.close();
		}

		if (con != null) {
			if (!con.isClosed()) {
				con.close();
			}
		}
	}

	public static void releaseConnection(Connection con) throws Exception {
		releaseConnection(con, null, null);
	}

	/**
	 * Any exception during close is logged and swallowed, so this can run in finally blocks
	 * without masking another error.
	 */
	public static void releaseConnectionSilently(Connection con, Logger logger) {
		try {
			if (con != null) {
				if (!con.isClosed()) {
					con.close();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * １つのアクションロジックメソッドの中でupdatetimeを更新しない設定をする。
	 *
	 * @param p
	 */
	public static void skipUpdatetime(ActionParameter p) {
		// Without a pageMap the request is silently ignored.
		if (p.pageMap != null) {
			p.pageMap.put("__jfc_control.skipUpdatetime", Boolean.TRUE);
		}
	}

	public static final String separatePrimaryKey(String s, int index) {
		// String.split drops trailing empty tokens, so an index at or past the number of remaining
		// tokens throws ArrayIndexOutOfBoundsException.
		final String[] tokens = s.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
		return tokens[index];
	}

	/**
	 * 複数の引数の文字列を主キーの区切り文字で連結します。
	 *
	 * @param pkeys
	 * @return
	 */
	public static final String aggregatePrimaryKey(String... pkeys) {
		// A single key is returned unchanged, even if null. A null array gives null and an empty
		// array gives "". Example: ("1", "2") gives "1", the separator, then "2".
		if (pkeys != null && pkeys.length == 1) {
			return pkeys[0];
		}

		if (pkeys == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < pkeys.length; i++) {
			sb.append(pkeys[i]);

			if (i < pkeys.length - 1) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}

		return sb.toString();
	}

	/**
	 * volatility値をResetする。
	 *
	 * @param request
	 */
	public static final void resetVolatilityValueToRequestObject(HttpServletRequest request) {
		// Overwrites both values unconditionally with the current day and time.
		request.setAttribute("__jfc_V_TODAY", ExcelFunction.TODAY());
		request.setAttribute("__jfc_V_NOW", ExcelFunction.NOW());
	}

	public static final void setVolatilityValueToRequestObject(HttpServletRequest request) {
		// そのうちのどれかが null なら、resetValueを呼び出す。
		boolean isNull = false;
		// The values are generated once per request and then kept. Later calls leave existing
		// values alone, so "now" stays the same within the request.
		for (String key : VolatilityValueRequestKeys) {
			if (request.getAttribute(key) == null) {
				isNull = true;
				break;
			}
		}
		if (isNull) {
			resetVolatilityValueToRequestObject(request);
		}
	}

	/**
	 * Snapshot of the values for restoring later with the map overload below.
	 */
	public static final Map<String, Object> getVolatilityValueToRequestObject(HttpServletRequest request) {
		final Map<String, Object> map = new HashMap<String, Object>();
		for (String key : VolatilityValueRequestKeys) {
			map.put(key, request.getAttribute(key));
		}
		return map;
	}

	public static final void setVolatilityValueToRequestObject(HttpServletRequest request,
			Map<String, Object> map) {
		for (String key : VolatilityValueRequestKeys) {
			// A key missing from map sets null, which under the Servlet API removes that
			// attribute.
			request.setAttribute(key, map.get(key));
		}
	}

	/**
	 * all というprincipalをもつかどうかを、リクエストに保存して、 他のクラスから参照できるようにします。
	 *
	 * @param user
	 * @param request
	 */
	public static final void setHasAllPrincipalStatus(User user,
			HttpServletRequest request) {
		if (user != null && hasPrincipal(user, "all")) {
			request.setAttribute("__jfc_hasAllPrincipal", Boolean.valueOf(true));
		}
	}

	/**
	 * ExcelFunction.RANDの対応版
	 *
	 * @param itemname
	 * @param p
	 * @return
	 */
	public static final double __rand(String itemname, ActionParameter p) {
		// Keeps one random value per item name: first the request, then pageMap, otherwise a new
		// value stored in both. Repeated calls for the same item therefore return the same number.
		// A non-Double object under that name throws ClassCastException.
		Double __value = (Double) p.request.getAttribute(itemname);

		if (__value != null) {
			return __value.doubleValue();
		}

		// A value found only in pageMap is returned without being copied back into the request.
		__value = (Double) p.pageMap.get(itemname);

		if (__value != null) {
			return __value.doubleValue();
		}

		__value = ExcelFunction.RAND();

		p.request.setAttribute(itemname, __value);
		p.pageMap.put(itemname, __value);

		return __value.doubleValue();
	}

	/**
	 * ExcelFunction.RANDBETWEENの対応版
	 *
	 * @param itemname
	 * @param p
	 * @param min
	 * @param max
	 * @return
	 */
	public static final double __randbetween(String itemname, ActionParameter p, int min, int max) {
		// Same memoizing order as __rand; the first value is drawn from
		// ExcelFunction.RANDBETWEEN(min, max).
		Double __value = (Double) p.request.getAttribute(itemname);

		if (__value != null) {
			return __value.doubleValue();
		}

		__value = (Double) p.pageMap.get(itemname);

		if (__value != null) {
			return __value.doubleValue();
		}

		__value = Double.valueOf(ExcelFunction.RANDBETWEEN(min, max));

		p.request.setAttribute(itemname, __value);
		p.pageMap.put(itemname, __value);

		return __value.doubleValue();
	}

	/**
	 * ExcelFunction.RANDSTRの対応版
	 *
	 * @param itemname
	 * @param p
	 * @param keta
	 * @return
	 */
	public static final String __randstr(String itemname, ActionParameter p, int keta) {
		// Same memoizing order as __rand, for a random string of keta characters.
		String __value = (String) p.request.getAttribute(itemname);

		if (__value != null) {
			return __value;
		}

		__value = (String) p.pageMap.get(itemname);

		if (__value != null) {
			return __value;
		}

		__value = ExcelFunction.RANDSTR(keta);

		p.request.setAttribute(itemname, __value);
		p.pageMap.put(itemname, __value);

		return __value;
	}

	/**
	 * ExcelFunction.RANDSTRの対応版
	 *
	 * @param itemname
	 * @param p
	 * @param keta
	 * @param expat
	 * @return
	 */
	public static final String __randstr(String itemname, ActionParameter p, int keta, String expat) {
		// Unlike the other overload, this one neither reads nor writes pageMap, so the value lives
		// only for the request.
		String __value = (String) p.request.getAttribute(itemname);

		if (__value != null) {
			return __value;
		}

		__value = ExcelFunction.RANDSTR(keta, expat);

		p.request.setAttribute(itemname, __value);

		return __value;
	}

	@SuppressWarnings("unchecked")
	public static final String getJuserAttribute(ActionParameter p, String itemname) {
		Map<String, String> userinfoMap = null;

		if (isJuserAttributeByRequest) {
			userinfoMap = (Map<String, String>) p.request.getAttribute(UserInfoMapAttrName);
			if (userinfoMap == null) {
				userinfoMap = new HashMap<String, String>();
				p.request.setAttribute(UserInfoMapAttrName, userinfoMap);
				if (p.appctx != null && p instanceof ActionParameter) {
					((SetJuserToRequestProcessor) p.appctx.getBean("SetJuserToRequestProcessor"))
							.process(userinfoMap, p);
				}
			}
		} else {
			// 戻り値はnullにはならない
			final HttpSession session = p.request.getSession();
			if (session == null) {
				return "";
			}

			userinfoMap = (Map<String, String>) session.getAttribute(UserInfoMapAttrName);
			if (userinfoMap == null) {
				userinfoMap = new HashMap<String, String>();
				session.setAttribute(UserInfoMapAttrName, userinfoMap);
				if (p.appctx != null && p instanceof ActionParameter) {
					((SetJuserToRequestProcessor) p.appctx.getBean("SetJuserToRequestProcessor"))
							.process(userinfoMap, p);
				}
			}
		}

		final String s = (userinfoMap != null ? userinfoMap.get(itemname) : null);

		return (s != null ? s : "");
	}

	/**
	 * Reads the "__jfc_locale" session attribute and returns null when it is absent. It returns ""
	 * only when there is no request. getSession() creates a session if none exists.
	 */
	public static final String getLocale(ActionParameter p) {
		if (p.request == null) {
			return "";
		}

		HttpSession session = p.request.getSession();
		final String locale = (session != null ? (String) session.getAttribute("__jfc_locale")
				: "");

		return locale;
	}

	/**
	 * True when any multipart parameter whose name ends in "_jshclear" has a first value that is a
	 * non-empty string.
	 */
	public static final boolean needsFileClear(ActionParameter p) {
		boolean isFileClearCommand = false;

		final MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
		if (multi != null) {
			final Iterator it = multi.getParameterList().iterator();
			while (it.hasNext()) {
				final String key = (String) it.next();
				if (!key.endsWith("_jshclear")) {
					continue;
				}

				final Object[] sa = multi.getContentsList(key);
				if (sa != null && sa.length > 0 && sa[0] instanceof String) {
					final String value = (String) sa[0];
					if (value.length() > 0) {
						isFileClearCommand = true;
						break;
					}
				}
			}
		}

		return isFileClearCommand;
	}

	/**
	 * "AllClear" is tested on its own because it does not start with "Clear". Any action starting
	 * with "Clear", such as "ClearItem", also counts.
	 */
	public static final boolean isInputErrorOrClearButton(ActionParameter p) {
		if (p.errors.sizeJfcerror() > 0) {
			// エラーモード
			return true;
		}

		if (p.action != null
				&& (p.action.startsWith("Clear") || "AllClear".equals(p.action))) {
			return true;
		}

		if (StringUtils.isNotBlank(p.request.getParameter("btnClear"))) {
			return true;
		}

		if (needsFileClear(p)) {
			return true;
		}

		return false;
	}

	/**
	 * Same checks as isInputErrorOrClearButton, except that the AddItem and RemoveItem commands
	 * take the place of the btnClear parameter.
	 */
	public static final boolean isInputErrorOrClearOrAddRemoveAction(ActionParameter p) {
		if (p.errors.sizeJfcerror() > 0) {
			// エラーモード
			return true;
		}

		if (p.action != null
				&& (p.action.startsWith("Clear") || "AllClear".equals(p.action))) {
			return true;
		}

		if (p.cmd == CommandType.AddItem || p.cmd == CommandType.RemoveItem) {
			return true;
		}

		if (needsFileClear(p)) {
			return true;
		}

		return false;
	}

	/**
	 * 改行表現を<br/> に変換する。
	 *
	 * @param s
	 * @return
	 */
	public static String replaceCRExpression(String s) {
		// CRLF must be replaced first. Otherwise "a\r\nb" would produce two <br/> tags instead of
		// one.
		s = StringUtil.replaceAll(s, "\r\n", "<br/>");
		s = StringUtil.replaceAll(s, "\n", "<br/>");
		s = StringUtil.replaceAll(s, "\r", "<br/>");

		return s;
	}

	/**
	 * 改行表現を除去する。
	 *
	 * @param s
	 * @return
	 */
	public static String removeCRExpression(String s) {
		// Same order as replaceCRExpression, so CRLF is removed as one unit before the lone LF and
		// CR.
		s = StringUtil.replaceAll(s, "\r\n", "");
		s = StringUtil.replaceAll(s, "\n", "");
		s = StringUtil.replaceAll(s, "\r", "");

		return s;
	}

	/**
	 * Localeごとの値を解釈します。
	 *
	 * @param p
	 * @param s
	 * @return
	 */
	public static String interpretContentByLocale(ActionParameter p, String s) {
		return interpretContentByLocale(s, p.locale, DEFAULT_LOCALE);
	}

	public static String interpretContentByLocale(String s, String locale) {
		return interpretContentByLocale(s, locale, DEFAULT_LOCALE);
	}

	@SuppressWarnings("unchecked")
	public static String interpretContentByLocale(String s, String locale, String defaultLocale) {
		if (s == null || s.length() == 0) {
			return "";
		}

		// Fast path: text not starting with "{" and a default or null locale is returned unparsed.
		if (!s.startsWith("{") && (locale == null || locale.equals(defaultLocale))) {
			return s;// 何も処理しない。
		}

		String ret = null;

		Map<Object, Object> map = null;

		try {
			// ここは普通の JSON
			map = (Map<Object, Object>) JSON.decode(s);
		} catch (Exception e) {
			// JSON以外だったらなにもしない。
			return s;
		}

		if (map == null) {
			return s;
		}

		if (map.size() == 0) {
			return s;
		}

		Object o;
		o = map.get(locale);

		if (o != null) {
			if (o instanceof String) {
				ret = (String) o;
			} else {
				ret = o.toString();
			}
		}

		if (ret == null) {
			// 見つからない場合。

			String p_candidate = "";
			for (Iterator<Object> it = map.keySet().iterator(); it.hasNext();) {
				String candidate = null;

				Object _o = it.next();
				if (_o instanceof String) {
					candidate = (String) _o;
				} else {
					candidate = _o.toString();
				}

				if (locale.startsWith(candidate)) {
					if (p_candidate.length() < candidate.length()) {
						p_candidate = candidate;
					}
				}
			}

			// When no key matched, p_candidate is still "", so only a literal empty key could be
			// found.
			o = map.get(p_candidate);

			if (o != null) {
				if (o instanceof String) {
					ret = (String) o;
				} else {
					ret = o.toString();
				}
			}

			if (ret == null) {
				p_candidate = "";
				for (Iterator<Object> it = map.keySet().iterator(); it.hasNext();) {
					String candidate = null;

					Object _o = it.next();
					if (_o instanceof String) {
						candidate = (String) _o;
					} else {
						candidate = _o.toString();
					}
					// Reverse prefix test: locale "ja" matches a key "ja_JP", and the longest such
					// key wins.
					if (candidate.startsWith(locale)) {
						if (p_candidate.length() < candidate.length()) {
							p_candidate = candidate;
						}
					}
				}

				o = map.get(p_candidate);

				if (o != null) {
					if (o instanceof String) {
						ret = (String) o;
					} else {
						ret = o.toString();
					}
				}
			}
		}

		if (ret == null) {
			// デフォルトロケールの値を使う。
			if (map != null) {
				// Example: "kr" matches nothing above, so the defaultLocale entry is used. If that
				// is absent too, s is returned.
				o = map.get(defaultLocale);
				if (o != null) {
					if (o instanceof String) {
						ret = (String) o;
					} else {
						ret = o.toString();
					}
				}
			}

			if (ret == null) {
				ret = s;// 何も処理しない。
			}
		}

		return ret;
	}

	public static int getWizardPage(ActionParameter p) {
		// The wizard key name is looked up in the request, then in pageMap, then in redirectMap.
		final String _key = (String) p.request.getAttribute("__jfc_keyname");

		if (_key == null) {
			// Page Keyを特定できない・・・

			String _key_other = (String) p.pageMap.get("__jfc_keyname");

			if (_key_other == null) {
				_key_other = (String) p.redirectMap.get("__jfc_keyname");
			}

			return getWizardPage(p, _key_other);
		} else {
			return getWizardPage(p, _key);
		}
	}

	/**
	 * A key without the "__jfc_" prefix is expanded, so "order" becomes "__jfc_order_wpage". The
	 * value is looked up in request, pageMap, then redirectMap. It is 0 when absent or not an
	 * Integer.
	 */
	public static int getWizardPage(ActionParameter p, String key) {
		int ret = 0;

		if (key != null) {
			if (!key.startsWith("__jfc_")) {
				key = "__jfc_" + key + "_wpage";
			}

			Object o = p.request.getAttribute(key);

			if (o == null) {
				o = p.pageMap.get(key);

				if (o == null) {
					o = p.redirectMap.get(key);
				}
			}

			if (o != null && o instanceof Integer) {
				ret = ((Integer) o).intValue();
			}
		}

		return ret;
	}

	/**
	 * 計算用のModel取得キャッシュを消す。
	 *
	 * @param p
	 * @param modelId
	 * @param pmodelKey
	 */
	public static void removeCachedModel4Calc(ActionParameter p, String modelId, String pmodelKey) {
		// Names are gathered first and removed afterwards, so the attribute enumeration is not
		// changed while it is walked. Example: modelId "item" and pmodelKey "pitem" remove
		// "datas_item_lp", every name starting with "pitem", and names starting with "item" and
		// ending in "_ary".
		final Set<String> removeSet = new HashSet<String>();

		removeSet.add("datas_" + modelId + "_lp");

		// get for removeSet
		Enumeration em = p.request.getAttributeNames();
		while (em.hasMoreElements()) {

			String _s = (String) em.nextElement();

			if (_s.startsWith(pmodelKey)) {
				removeSet.add(_s);
			}

			if (_s.startsWith(modelId) && _s.endsWith("_ary")) {
				removeSet.add(_s);
			}
		}

		for (String key : removeSet) {
			p.request.removeAttribute(key);
		}
	}

	/**
	 * 検索件数を取得します。
	 *
	 * @param p
	 * @return -1はエラー。
	 */
	public static int getResultSize(ActionParameter p) {
		// -1 means no finder result bean is in the request.
		final FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper) p.request.getAttribute("__jfc_result");
		if (rbean != null) {
			return rbean.getSize();
		}
		return -1;
	}

	/**
	 * ファイル名の妥当性チェック。
	 *
	 * @param fsman
	 * @param _fontsizefilename
	 * @param p
	 * @return
	 */
	public static boolean isAcceptFontsizeFilename(FontsizeFileManager fsman,
			String _fontsizefilename, ActionParameter p) {
		// Accepts only a name that equals the content of one item in the manager's font-size list.
		// A null name or a missing list rejects it.
		if (_fontsizefilename == null) {
			return false;
		}

		final Fontsizelist fontsizelist = fsman.getFontsizelist(p);
		if (fontsizelist == null) {
			return false;
		}

		final Fontsizeitem[] items = fontsizelist.getFontsizeitem();
		if (items == null) {
			return false;
		}
		final int size = items.length;
		for (int i = 0; i < size; i++) {
			Fontsizeitem item = items[i];
			if (_fontsizefilename.equals(item.getContent())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * ファイル名の妥当性チェック。
	 *
	 * @param cssman
	 * @param _cssfilename
	 * @return
	 */
	public static boolean isAcceptCssFilename(CssFileManager cssman, String _cssfilename) {
		// Same allow-list test as the font-size check, against the CSS list.
		if (_cssfilename == null) {
			return false;
		}

		final Csslist csslist = cssman.getCsslist();
		if (csslist == null) {
			return false;
		}

		final Cssitem[] items = csslist.getCssitem();
		if (items == null) {
			return false;
		}

		final int size = items.length;
		for (int i = 0; i < size; i++) {
			Cssitem item = items[i];
			if (_cssfilename.equals(item.getContent())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * アクションイベントを取得します。 vm内で アクションイベントを参照するときに利用する。
	 *
	 * @param p
	 * @return
	 */
	public static String getEvent(ActionParameter p) {
		if (p != null && p.action != null) {
			return p.action;
		}

		return "";
	}

	public static String getAllChangelog(ActionParameter p) {
		// The attribute key is "__jfc_changelog", with "_" and the primary key text appended when
		// one is present. Each formatted entry ends with "\n", and no entries give "".
		String pkeyAsString = (String) p.request.getAttribute("__pkeyAsString");
		String __jfc_changelog_keyname = "__jfc_changelog";
		if (StringUtils.isNotBlank(pkeyAsString)) {
			__jfc_changelog_keyname += "_" + pkeyAsString;
		}

		final StringBuilder sb = new StringBuilder();
		final Changelog[] changelogs = (Changelog[]) p.request.getAttribute(__jfc_changelog_keyname);
		if (ArrayUtils.isNotEmpty(changelogs)) {
			final ChangelogFormatter fmt = ChangelogFormatter.getInstance();
			for (Changelog changelog : changelogs) {
				sb.append(fmt.format(changelog)).append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Server locale用。
	 *
	 * @return
	 */
	public static String getLocaleString() {
		return DEFAULT_LOCALE;
	}

	/**
	 * クライアントロケール用。 リクエストから ロケール文字列を返す。
	 *
	 * @param request
	 * @return たとえば ja_JP
	 */
	public static String getLocaleString(HttpServletRequest request) {
		// The Servlet API's getLocale falls back to the server default when no Accept-Language is
		// sent, so only a null request uses DEFAULT_LOCALE.
		return (request != null ? getLocaleString(request.getLocale()) : DEFAULT_LOCALE);
	}

	public static String getLocaleString(Locale locale) {
		String locale_str = LocaleUtil.getLocaleString(locale);

		if (StringUtils.isEmpty(locale_str)) {
			// 返すべき適切なものがないのでデフォルトロケールを使用
			locale_str = DEFAULT_LOCALE;
		}

		return locale_str;
	}

	/**
	 * 標準的な logmsg
	 *
	 * @param p
	 * @return
	 */
	public static String getLogHeader(ActionParameter p) {
		return getLogHeader(p, null, null);
	}

	/**
	 * 標準的な logmsg
	 *
	 * @param p
	 * @param status
	 * @param msg
	 * @return
	 */
	public static String getLogHeader(ActionParameter p, String status, String msg) {
		// Example: user alice, status "OK", command Show, thread names off and msg "x" give
		// "(alice) OK|Show:x ".
		final StringBuilder sb = getLogHeader0(p, status);

		if (isOutputThreadNameToLog) {
			sb.append(" Start  ").append(Thread.currentThread().getName());
		}

		if (msg != null) {
			sb.append(":").append(msg);
		}

		sb.append(" ");

		return sb.toString();
	}

	public static String endLog(ActionParameter p, String status, String msg) {
		// Returns null when thread-name logging is off, so callers must handle a null line.
		if (!JFCUtils.isOutputThreadNameToLog) {
			return null;
		}

		final StringBuilder sb = getLogHeader0(p, status);

		sb.append(" Finish ").append(Thread.currentThread().getName());

		if (msg != null) {
			sb.append(" ").append(msg);
		}

		return sb.toString();
	}

	/**
	 * ログヘッダの先頭部分を作成する。
	 *
	 * @param p
	 * @param status
	 * @return
	 */
	private static StringBuilder getLogHeader0(ActionParameter p, String status) {
		// p must be non-null here because p.cmd is read. A blank user text becomes the
		// unknown-user header.
		final StringBuilder sb = new StringBuilder();

		String userinfo = JFCUtils.getUsername(p);
		if (StringUtils.isBlank(userinfo)) {
			userinfo = UNKNOWN_USER_LOGHEADER;
		}
		sb.append(userinfo);

		// ステータス
		if (StringUtils.isNotBlank(status)) {
			// 未指定の場合がある。
			sb.append(status);
		}

		sb.append("|");

		if (p.cmd != null) {
			sb.append(p.cmd);
		}

		return sb;
	}

	/**
	 * インデックス保存用のキーを生成します。
	 *
	 * @param header
	 * @param pmodelname
	 * @param modelitemname
	 * @return
	 */
	public static String getAttributeKey4SaveIndex(String header, String pmodelname, String modelitemname) {
		// Example: header "h_", model "order", item "a/b" give "h_order_a_b_index"; "/" is
		// flattened to "_".
		StringBuffer key = new StringBuffer();
		key.append(header).append(pmodelname).append("_").append(
				modelitemname.replace('/', '_')).append("_index");

		return key.toString();
	}

	/**
	 * インターネットからの未ログインユーザーかどうかを判定するメソッド。
	 *
	 * @param username
	 * @return
	 */
	public static boolean isInternetAccount(String username) {
		// A plain prefix test; a null username throws.
		return username.startsWith(InternetAccount_UsernameHeader);
	}

	/**
	 * リクエストパラメータを取得する。
	 *
	 * @param p
	 * @param itemname
	 * @param filter
	 * @return
	 */
	public static final String getRequestParameter(ActionParameter p, String itemname,
			StringFilter filter) {
		return getRequestParameter(p, itemname, filter, null);
	}

	/**
	 * リクエストパラメータを取得する。もし取得できなかったときにはPOJOのアクセサにより取り出す。
	 * 
	 * @param p
	 * @param itemname
	 * @param filter
	 * @param obj
	 * @return
	 */
	public static final String getRequestParameter(ActionParameter p, String itemname,
			StringFilter filter, Object obj) {
		// Sources are tried in order: the plain request parameter, then a name of the form
		// "action_...:item:value", then the object's getter. Example: a parameter named
		// "action_Save:code:42" with itemname "code" yields "42", passed through filter.
		String value = (p != null && p.request != null) ? p.request.getParameter(itemname)
				: null;

		if (StringUtils.isNotBlank(value)) {
			value = filter.filter(value);
		} else {
			// "action_...:項目名:値" 形式のパラメータ名から値を取り出す。
			Enumeration _names = p.request.getParameterNames();
			while (_names.hasMoreElements()) {
				String _name = (String) _names.nextElement();

				final int ptr = _name.indexOf("action_");// ポップアップから呼び出された場合と通常の場合の２種類あるので。
				if (ptr < 0) {
					continue;
				}

				// Anything before "action_" is dropped, so names from both popup and normal forms
				// reduce to the same form.
				if (ptr > 0) {
					_name = _name.substring(ptr);
				}

				final int _beginIndex = _name.indexOf(":");
				final int _endIndex = _name.lastIndexOf(":");

				// Needs two distinct colons; the text between them is the item name and the text
				// after the last colon is the value.
				if (_beginIndex > 0 && _endIndex > 0 && _beginIndex != _endIndex) {
					final String _itemname = _name.substring(_beginIndex
							+ ":".length(), _endIndex);

					// A composite item name is split on the key separator and paired by position
					// with the value parts. Only the part matching itemname is used.
					if (_itemname.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
						final String _value = _name.substring(_endIndex
								+ ":".length());

						final String[] keys = _itemname.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
						final String[] values = _value.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());

						boolean found = false;
						for (int i = 0; i < keys.length; i++) {
							if (keys[i].equals(itemname)) {
								value = filter.filter(values[i]);
								found = true;
								break;
							}
						}

						// 一致する項目がなければ次のパラメータを調べる。
						if (found) {
							break;
						}

					} else if (_itemname.equals(itemname)) {
						value = filter.filter(_name.substring(_endIndex
								+ ":".length()));
						break;
					}
				}
			}

			// Whitespace-only values also count as blank and fall through to the getter.
			if (!StringUtils.isNotBlank(value)) {
				// ここでまだvalueがblankだったら、アクセサから取り出す。
				if (obj != null) {
					final Class<?> clazz = obj.getClass();
					boolean doGetMethod = true;
					try {
						// A check method returning false suppresses the getter. Reflection
						// failures are ignored, so a missing check method still allows the getter.
						final Method checker = clazz.getMethod(SourceGeneratorUtil.checkMethod(itemname));
						if (checker != null) {
							final Object ret = checker.invoke(obj, null);
							if (ret != null && ret instanceof Boolean) {
								final Boolean b = (Boolean) ret;
								doGetMethod = b.booleanValue();
							}
						}
					} catch (NoSuchMethodException e) {
					} catch (SecurityException e) {
					} catch (IllegalAccessException e) {
					} catch (IllegalArgumentException e) {
					} catch (InvocationTargetException e) {
					}

					if (doGetMethod) {
						try {
							final Method getter = clazz.getMethod(SourceGeneratorUtil.getterMethod(itemname));
							final Object ret = getter.invoke(obj, null);
							if (ret == null) {
								value = null;
							} else {
								if (ret.getClass().isArray()
										&& Array.getLength(ret) == 0) {
									value = null; // あってもなくても同じなので無し。
								} else {
									value = ret.toString();
								}
							}
						} catch (NoSuchMethodException e) {
						} catch (SecurityException e) {
						} catch (IllegalAccessException e) {
						} catch (IllegalArgumentException e) {
						} catch (InvocationTargetException e) {
						}
					}
				}
			}
		}

		return value;
	}

	/**
	 * セッションに登録されたパラメータを取り出す
	 *
	 * @param p
	 * @param name
	 * @return
	 */
	public static final Object getAttributeInSession(ActionParameter p, String name) {
		// Returns null when p, its request or its session is missing.
		return (p == null || p.request == null || p.request.getSession() == null) ? null : p.request.getSession().getAttribute(name);
	}

	/**
	 * URL ヘルパにより、主キーとして認識されているモデル項目名を返す。
	 *
	 * @param p
	 * @param modelId
	 * @return
	 */
	public static String[] getPrimarykeyName(ActionParameter p, String modelId) {
		// Calls the static getPrimarykeyName(p) on the bean named after the model plus "Helper",
		// so "order" looks up "OrderHelper". A null p or appctx gives an empty array; reflection
		// failures and non-array results give null.
		if (p == null || p.appctx == null) {
			return new String[0];
		}

		final String beanId = StringUtil.capFirst(modelId) + "Helper";
		Object helper = p.appctx.getBean(beanId);

		if (helper != null) {
			try {
				Object[] params = new Object[] { p };
				Object value = MethodUtils.invokeStaticMethod(helper.getClass(),
						"getPrimarykeyName", params);
				if (value == null || !value.getClass().isArray()) {
					return null;
				}
				String[] ret = (String[]) value;
				return ret;
			} catch (NoSuchMethodException e) {
				return null;
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Request attributes take precedence over session attributes with the same key.
	 */
	public static Object getObjectInRequestOrSessionAttribute(ActionParameter p, String key) {
		if (p.request != null) {
			Object o = p.request.getAttribute(key);
			if (o != null) {
				return o;
			}

			final HttpSession session = p.request.getSession();
			if (session != null) {
				o = session.getAttribute(key);
				if (o != null) {
					return o;
				}
			}
		}

		return null;
	}

	/**
	 * -1 signals that no stored aggregate exists; the same applies to Sum and Avg.
	 */
	public static long getAggregateCount(ActionParameter p, String modelid,
			String modelitemname) {
		final Number num = (Number) getAggregateValue("Count", modelid,
				modelitemname, p);

		if (num == null) {
			return -1;
		} else {
			return num.longValue();
		}
	}

	public static long getAggregateSum(ActionParameter p, String modelid,
			String modelitemname) {
		final Number num = (Number) getAggregateValue("Sum", modelid, modelitemname,
				p);

		if (num == null) {
			return -1;
		} else {
			return num.longValue();
		}
	}

	public static double getAggregateAvg(ActionParameter p, String modelid,
			String modelitemname) {
		final Number num = (Number) getAggregateValue("Avg", modelid, modelitemname,
				p);

		if (num == null) {
			return -1;
		} else {
			return num.doubleValue();
		}
	}

	public static Object getAggregateMax(ActionParameter p, String modelid,
			String modelitemname) {
		return getAggregateValue("Max", modelid, modelitemname, p);
	}

	public static Object getAggregateMin(ActionParameter p, String modelid,
			String modelitemname) {
		return getAggregateValue("Min", modelid, modelitemname, p);
	}

	/**
	 * セッションに保存された集計結果をビューから参照する際のヘルパ。
	 *
	 * @param type
	 * @param modelid
	 * @param modelitemname
	 * @param p
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static Object getAggregateValue(String type, String modelid,
			String modelitemname, ActionParameter p) {
		// Example: type "Sum" and modelid "order" read the session map under
		// "__jfc_aggregate_results_GetSumShowListOrderProcessBean", keyed by item name.
		if (p.request == null) {
			return null;
		}

		final HttpSession session = p.request.getSession();

		final String key = new StringBuilder(
				"__jfc_aggregate_results_").append("Get").append(
				type).append("ShowList").append(StringUtil.capFirst(modelid)).append(
				"ProcessBean").toString();

		// Key = ITEMNAME
		Map<String, Object> map = (Map<String, Object>) session.getAttribute(key);

		if (map == null) {
			return null;
		}

		return map.get(modelitemname);
	}

	public static boolean isRestAPI(ActionParameter p) {
		if (p == null) {
			return false;
		} else {
			return isRestAPI(p.request);
		}
	}

	public static boolean isRestAPI(HttpServletRequest request) {
		// Only the servlet path decides: anything under "/rest/" counts as a REST call.
		String s = (request != null) ? request.getServletPath() : "";

		if (s.startsWith("/rest/")) {
			return true;
		}

		return false;
	}

	public static boolean isRestAPIWithHeaderAuth(ActionParameter p) {
		if (p == null) {
			return false;
		} else {
			return isRestAPIWithHeaderAuth(p.request);
		}
	}

	/**
	 * Also requires the custom authorization header named below to be non-blank.
	 */
	public static boolean isRestAPIWithHeaderAuth(HttpServletRequest request) {
		if (!isRestAPI(request)) {
			return false;
		}

		if (StringUtils.isBlank(request.getHeader("X-Wagby-Authorization"))) {
			return false;
		}

		return true;
	}

	/**
	 * シンプルな更新処理かどうかを調べます。true/false。
	 *
	 * @param p
	 * @return
	 */
	public static boolean isSimpleUpdate(ActionParameter p) {
		return Boolean.TRUE.equals(p.request.getAttribute("__jfc_is_simple_update"));
	}

	/**
	 * versionitem を必要とするかどうかの判定で使用するメソッド。
	 *
	 * @param p
	 * @return
	 */
	public static boolean needsVersionItem(ActionParameter p) {
		// True only for REST calls to an "update" screen that are also marked as simple updates.
		if (!isRestAPI(p)) {
			return false;
		}

		final String screenType = (String) p.request.getAttribute("__jfc_screen_type");
		if (!"update".equals(screenType)) {
			return false;
		}

		if (!isSimpleUpdate(p)) {
			return false;
		}

		return true;
	}

	/**
	 * JholidayModernで使用する色設定のキー名を返します。
	 *
	 * @return
	 */
	public static String getJholidayModernCalendarviewColor() {
		return JholidayModernCalendarviewColor;
	}

	/**
	 * 動的ダウンロードの際に利用するcharsetを取得します。
	 *
	 * @param rawMimeType
	 * @return
	 */
	public static Charset getDownloadCharset(String rawMimeType) {
		// A blank or unparsable MIME type, or any non-text type such as "application/pdf", gives
		// Shift_JIS. Only a primary type of "text", such as "text/csv", uses the configured
		// download charset.
		if (StringUtils.isBlank(rawMimeType)) {
			return Charsets.Shift_JIS.charset();
		}

		MimeType mimeType = null;

		try {
			mimeType = new MimeType(rawMimeType);
		} catch (MimeTypeParseException e) {
		}

		if (mimeType != null && "text".equals(mimeType.getPrimaryType())) {
			// text の場合のみ使用できるようにする。
			return jfcConfig.getDownloadCharset();
		} else {
			return Charsets.Shift_JIS.charset();
		}
	}

	/* セッションに保存した情報をクリアする。 */
	public static void clearSessionCache(HttpSession session) {
		UserPreferenceController.clearSessionCache(session);

		session.removeAttribute(UserInfoMapAttrName);

		// Menu-bar cache names are collected first and removed afterwards, so the session's
		// attribute enumeration is not changed while it is walked.
		ArrayList<String> removeAttrs = new ArrayList<String>();

		Enumeration<String> e = session.getAttributeNames();
		while (e.hasMoreElements()) {
			String attr = e.nextElement();
			if (attr.startsWith("__user.menubar.cache.key_")) {
				removeAttrs.add(attr);
			}
		}

		for (String attr : removeAttrs) {
			session.removeAttribute(attr);
		}
	}

	public static boolean isSystemModel(String id) {
		return InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(id);
	}

	/**
	 * Uses the engine cached on the request for this file name, or else a new JavaScript engine
	 * that is not stored back. The model id comes from the first "__jsobj_" attribute in
	 * enumeration order and replaces each literal "This()" in the code. The result is converted
	 * with toString, or is null.
	 */
	public static String eval(String code, String filename, ActionParameter p) {
		ScriptEngine engine = null;

		Object ret = null;

		String modelId = null;

		if (filename != null && p != null) {
			engine = (ScriptEngine) p.request.getAttribute("__jfc_script_engine_" + filename);
		}

		if (engine == null) {
			ScriptEngineManager manager = new ScriptEngineManager();
			// getEngineByName returns null when no such engine is installed. That case reaches the
			// BusinessLogicException below.
			engine = manager.getEngineByName("JavaScript");
		}

		// さらに modelId の取得。
		if (p != null) {
			Enumeration em = p.request.getAttributeNames();
			while (em.hasMoreElements()) {
				String key = (String) em.nextElement();
				if (key.startsWith("__jsobj_")) {
					modelId = key.substring("__jsobj_".length());
					break;
				}
			}
		}

		if (engine != null) {
			try {
				if (modelId != null) {
					code = StringUtil.replaceAll(code, "This()", modelId);
				}

				ret = engine.eval(code);

			} catch (ScriptException e) {
				e.printStackTrace();
				// Script errors are printed and rethrown wrapped, so callers see only
				// BusinessLogicException.
				throw new BusinessLogicException(e);
			}

			return (ret != null) ? ret.toString() : null;
		} else {
			// エラー処理
			throw new BusinessLogicException("Failed to access engine object.");
		}
	}

	/**
	 * Demo of interpretContentByLocale on a locale-keyed JSON text and on plain text.
	 */
	public static void main(String[] args) {
		String s1 = "{ \"ja\":\"こんにちは\", \"en\":\"hello\" }";

		System.out.println(interpretContentByLocale(s1, "ja"));
		System.out.println(interpretContentByLocale(s1, "en"));
		System.out.println(interpretContentByLocale(s1, "ja_JP"));
		System.out.println(interpretContentByLocale(s1, "kr"));

		String s2 = "あ";

		System.out.println(interpretContentByLocale(s2, "ja"));
		System.out.println(interpretContentByLocale(s2, "en"));
		System.out.println(interpretContentByLocale(s2, "ja_JP"));
		System.out.println(interpretContentByLocale(s2, "kr"));
	}

	public static User getUserInSession(HttpServletRequest request){
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);

		return getUserInSession(request.getSession(), appctx);
	}

	public static User getUserInSession(HttpSession session, HttpServletRequest request) {
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);

		return getUserInSession(session, appctx);
	}

	public static User getUserInSession(ActionParameter p) {
		return getUserInSession(p.request.getSession(), p.appctx);
	}

	/**
	 * Each fetch rebinds the stored user to the current session and application context, then
	 * writes it back under "__jfc_user". A null session or no user gives null.
	 */
	public static User getUserInSession(HttpSession session, ApplicationContext appctx) {
		if (session == null) {
			return null;
		}

		final User user = (User) session.getAttribute("__jfc_user");

		if (user == null) {
			return null;
		} else {
			user.setSession(session);
			user.setApplicationContext(appctx);
			session.setAttribute("__jfc_user", user);

			return user;
		}
	}

	/**
	 * Before storing the new user, the old user's session reference and session id are cleared
	 * when they point to this session. Bind events fire only when the new user has no session yet:
	 * unbound on the old user, then bound on the new one, both with the same event.
	 */
	public static void setUserInSession(HttpSession session, User user) {

		User olduser = (User) session.getAttribute("__jfc_user");

		if (olduser != null) {
			HttpSession s1 = olduser.getSession();
			if (s1 != null) {
				logger.debug("olduser.session.id " + s1.getId());

				// SessionIDが同じ場合、nullに設定する。
				if (s1.getId().equals(session.getId())) {
					logger.debug("olduser.session set null");
					olduser.setSession(null);
				}
			} else {
				logger.debug("olduser.session is null");
			}

			logger.debug("olduser.sessionid " + olduser.getSessionId());
			if (session.getId().equals(olduser.getSessionId())) {
				// もし、同じだったら、nullにする。
				logger.debug("olduser.sessionid set null");
				olduser.setSessionId(null);
			}
		} else {
			logger.debug("olduser is null");
		}

		if (logger.isDebugEnabled()) {
			if (user.getSession() != null) {
				logger.debug("user.sessionid " + user.getSession().getId());
			} else {
				logger.debug("user.session is null");
			}

			logger.debug("sessionId:" + session.getId());
		}

		session.setAttribute("__jfc_user", user);// 保管。

		if (user.getSession() == null) {
			// セッション未設定の場合のみバインドイベントを通知する。

			HttpSessionBindingEvent event = new HttpSessionBindingEvent(session, "JFCUtils");

			if (olduser != null) {
				olduser.valueUnbound(event);
			}

			user.valueBound(event); // はじめてBoundになったことにする。
		}
	}

	/**
	 * 現在のヒープメモリ使用状況に関する情報をログに出力する。
	 *
	 * @param p
	 * @param msg
	 * @param logger
	 */
	public static void logmsgHeapInfo(ActionParameter p, String msg, Logger logger) {
		final MemoryUsage usage = mbean.getHeapMemoryUsage();
		final long used = usage.getUsed();
		final long max = usage.getMax();
		// MemoryUsage.getMax returns -1 when no maximum is defined, which makes the rate negative.
		final double percent = (double) used / (double) max * 100;

		// Megabytes are decimal here: 52,428,800 bytes print as "52.43 Mbyte".
		final double used_mb = used / 1000000.0;
		final double max_mb = max / 1000000.0;

		final StringBuilder sb = new StringBuilder(msg);
		sb.append(" used=").append(String.format("%,.2f Mbyte", used_mb));
		sb.append(" (").append(String.format("%,d bytes.)", used));
		sb.append(" max=").append(String.format("%,.2f MByte", max_mb));
		sb.append(" (").append(String.format("%,d bytes.)", max));
		sb.append(" rate=").append(String.format("%.2f", percent)).append(" %");

		logger.info(JFCUtils.logmsg(p, sb.toString()));

	}

	/**
	 * "$catalina.home/conf/x" resolves under the catalina.home property, and "$upload_dir/a" under
	 * "../../upload_dir" relative to the working directory. An absolute path is returned as-is;
	 * any other relative path gives null.
	 */
	public static File createFile(String filename) {
		final String CATALINA_HOME_HEADER = "$catalina.home";
		final String UPLOAD_DIR_HEADER = "$upload_dir";

		if (filename.startsWith(CATALINA_HOME_HEADER)) {
			final String rdir1 = removeHeaderKeyword(filename, CATALINA_HOME_HEADER);
			return new File(getCatalinaHomeDir(), rdir1);
		} else if (filename.startsWith(UPLOAD_DIR_HEADER)) {
			final String rdir1 = removeHeaderKeyword(filename, UPLOAD_DIR_HEADER);
			return new File("../../upload_dir", rdir1);
		} else {
			File file = new File(filename);
			if (file.isAbsolute()) {
				return file;
			} else {
				// we treat no case. then return null.
				return null;
			}
		}
	}

	public static String getCatalinaHomeDir() {
		return System.getProperty("catalina.home");
	}

	/**
	 * Skips the separators after the keyword, so "$upload_dir//a/b" gives "a/b". Nothing left
	 * after the keyword throws IllegalStateException.
	 */
	private static String removeHeaderKeyword(String rdirname,
			String keyword) {
		String rdir1 = null;
		for (int i = keyword.length(); i < rdirname.length(); i++) {
			char c = rdirname.charAt(i);
			if (c != '/' && c != '\\') {
				rdir1 = rdirname.substring(i);
				break;
			}
		}
		if (rdir1 == null) {
			throw new IllegalStateException();
		}
		return rdir1;
	}

	/* リクエストアトリビュートのデバッグ */
	public static void debug(ActionParameter p) {
		// Writes all request attributes and parameters to standard output. Each attribute value is
		// converted with toString.
		System.out.println("Attribute ::");
		Enumeration _names = p.request.getAttributeNames();
		while (_names.hasMoreElements()) {
			String _name = (String) _names.nextElement();
			Object _value = p.request.getAttribute(_name);

			System.out.println("  " + _name + "=" + _value.toString());
		}

		System.out.println("Parameter ::");
		_names = p.request.getParameterNames();
		while (_names.hasMoreElements()) {
			String _name = (String) _names.nextElement();
			String _value = p.request.getParameter(_name);

			System.out.println("  " + _name + "=" + _value);
		}

	}

	/**
	 * セッションIDに対応する同期ロックオブジェクトを返します。
	 *
	 * @param session
	 * @return
	 */
	public static Object getSynchronizedLock(HttpSession session) {
		if (session == null) {
			throw new NullPointerException("session must not be null.");
		}

		// getId can return a different String object on each call. intern maps equal ids to one
		// instance, so every request of the same session synchronizes on the same lock.
		return session.getId().intern();
	}

	public static boolean waitUntilCanRead(String filename) {
		return waitUntilCanRead(new File(filename));
	}

	public static boolean waitUntilCanRead(File f) {
		// Uses the retry count and delay read from the bundle at class load.
		return FileUtil.canRead(f, canReadMaxWaitCount, canReadWaitMillSec);
	}

	public static String getIsHolidayScriptName() {
		return _isHolidayScriptName;
	}

	public static boolean getIsOutputStatusToConsole() {
		return isOutputStatusToConsole;
	}

	/**
	 * Looks a name up in application.properties, then in the system properties, then in the
	 * environment; a blank value counts as absent. Example: a name set only in the environment
	 * returns the environment value. Null is returned when none has it.
	 */
	public static String getEnv(String name) {
		Properties properties = null;

		try {
			properties = PropertyUtils.loadResourceQuietly("application.properties");
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e.getMessage(), e);
			}
		}

		String v = (properties != null) ? properties.getProperty(name) : null;

		if (StringUtils.isNotBlank(v)) {
			return v;
		}

		v = System.getProperty(name);

		if (StringUtils.isNotBlank(v)) {
			return v;
		}

		v = System.getenv(name);

		if (StringUtils.isNotBlank(v)) {
			return v;
		}

		return null;
	}
}
