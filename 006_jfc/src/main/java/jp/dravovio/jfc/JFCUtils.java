/*
 * Static helpers shared by the web controllers. They build log headers from the user and the
 * client address, resolve locale strings and read localized texts from resource bundles, encode
 * and split composite primary keys, check a logged-in user's principals and permissions, and cache
 * per-request or per-session values such as random numbers, user attributes and the current time.
 * Settings are read once from the jfcbase bundle in the static initializers. The JfcConfig given
 * to setJfcConfig must be in place before the helpers that read it run. Many helpers take an
 * ActionParameter and work through its request, session, pageMap and application context, keeping
 * results in attributes so later calls in the same request or session reuse them.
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
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import java.util.List;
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
import jp.dravovio.jfc.app.HibernateMasterJprincipal;
import jp.dravovio.jfc.app.MasterJprincipal;
import jp.dravovio.jfc.app.SetJuserToRequestProcessor;
import jp.dravovio.jfc.controller.BaseController;
import jp.dravovio.jfc.controller.FinderContextResultBeanWrapper;
import jp.dravovio.jfc.controller.UserPreferenceController;
import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.resources.PropertyUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.jfc.model.csslist.Cssitem;
import jp.dravovio.jfc.model.csslist.Csslist;
import jp.dravovio.jfc.model.fontsizelist.Fontsizeitem;
import jp.dravovio.jfc.model.fontsizelist.Fontsizelist;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.jfc.tag.CheckLogonBase;
import jp.dravovio.util.DateRange;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.FileUtil;
import jp.dravovio.util.LocaleUtil;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringURLFilter;
import jp.dravovio.util.StringUtil;

import net.arnx.jsonic.JSON;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

public class JFCUtils
{
  /**
   * Locale string used wherever a caller gives none. The static initializer below sets it once: a
   * jfcbase value wins; otherwise it comes from the user.language and user.country system
   * properties; failing both, it is the language of the JVM default locale.
   */
  private static String DEFAULT_LOCALE = null;

  private static final Logger logger = LogManager.getLogger(JFCUtils.class);
  
  private static final String USER_UNKNOWN = "unknown";

  /**
   * Base names of the two bundles. Message and the locale-based getRValue overloads read
   * AppResourceName; ErrorMessage reads ErrorResourceName.
   */
  private static final String AppResourceName = "jfcapp";
  private static final String ErrorResourceName = "errormsg";

  /**
   * Used by the logmsg overloads when no parameter or user is given. Unlike the header from
   * getUsername, it does not end in a space, so the message follows it directly.
   */
  private static final String UNKNOWN_USER_LOGHEADER = "(unknown@localhost)";
  public static final String ADMIN_USER_LOGHEADER = "(admin@localhost)";

  /**
   * Maps each entity name to the single character it stands for. decodePrimaryKey replaces these
   * names, and the same six characters are the ones encodePrimaryKey and indexOfPrimaryKeyEntity
   * look for.
   */
  private static final java.util.HashMap<String, String> PrimaryKeyEntityMap;
  static {
    PrimaryKeyEntityMap = new java.util.HashMap<String, String>();
    PrimaryKeyEntityMap.put("&apos;", "'");
    PrimaryKeyEntityMap.put("&quot;", "\"");
    PrimaryKeyEntityMap.put("&amp;", "&");
    PrimaryKeyEntityMap.put("&colon;", ":");
    PrimaryKeyEntityMap.put("&dollar;", "$");
    PrimaryKeyEntityMap.put("&yen;", "\\");   // backslash character
  }
  
  /**
   * When true, getJuserAttribute keeps the user-info map in a request attribute rather than the
   * session. Like the next flag, it stays false unless jfcbase sets it to true.
   */
  private static boolean isJuserAttributeByRequest = false;
  private static boolean isRecordBrowserTypeIntoLog = false;
  
  /**
   * Locale string behind primarykeyLocale. It defaults to DEFAULT_LOCALE when jfcbase has no
   * primarykeyLocale key.
   */
  private static String PRIMARYKEY_LOCALE;

  //jholidayScriptのカレンダーの背景色
  private static String JholidayModernCalendarviewColor;
  /**
   * Script path returned by getIsHolidayScriptName. The finally clause in the initializer replaces
   * a missing value with script/_isHoliday.js.
   */
  private static String _isHolidayScriptName = null;

  /**
   * Defaults for waitUntilCanRead, which passes both values to FileUtil.canRead: up to 10 tries,
   * 10 ms apart, unless jfcbase overrides them.
   */
  private static int canReadMaxWaitCount = 10;
  private static int canReadWaitMillSec = 10;

  private static boolean isOutputStatusToConsole = false;
  
  private static boolean isOutputThreadNameToLog = false;
  private static boolean isOutputUpdateListChildNoChangeMessage = false;
  
  static {
    // Runs once at class load. If the jfcbase bundle is missing, res stays null, and every lookup
    // below then falls back to its default, so the class still loads without that bundle.
    final String BundleBaseName = "jfcbase";

    ResourceBundle res = null;
    try {
      res = ResourceBundle.getBundle(BundleBaseName);
    } catch (java.util.MissingResourceException e) {
      // no process
    }
    
    String StrIsJuserAttributeByRequest = null;
    try {
      // Each key is read in its own try, so a missing key only keeps that one setting at its
      // default and does not affect the others.
      StrIsJuserAttributeByRequest = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.getJuserAttributeByRequest") : null;
    } catch (MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(StrIsJuserAttributeByRequest)) {
      // Boolean.valueOf is true only for "true" in any case, so values such as "yes" or "1" leave
      // the flag false.
      if(Boolean.valueOf(StrIsJuserAttributeByRequest)) {
        isJuserAttributeByRequest = true;
      }
    }
    
    
    String StrIsRecordBrowserTypeIntoLog = null;
    try {
      StrIsRecordBrowserTypeIntoLog = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.IsRecordBrowserTypeIntoLog") : null;
    } catch (MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(StrIsRecordBrowserTypeIntoLog)) {
      if(Boolean.valueOf(StrIsRecordBrowserTypeIntoLog)) {
        isRecordBrowserTypeIntoLog = true;
      }
    }

    String jholidayModernCalendarviewColor = null;
    try {
      jholidayModernCalendarviewColor = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.jholidayModernCalendarviewColor") : null;
    } catch (MissingResourceException e) {
      // no process
    }
    // A blank or missing colour name gives Calendar1.
    if(StringUtils.isNotBlank(jholidayModernCalendarviewColor)){
      JholidayModernCalendarviewColor = jholidayModernCalendarviewColor;
    }else{
      JholidayModernCalendarviewColor = "Calendar1";//指定がない場合はデフォルトでCalendar1
    }
    
    String defaultLocale = null;

    {
      // With user.language "en" and user.country "US" this builds "en_US". For "ja" the country is
      // not appended, so the result is plain "ja".
      String userLanguage = System.getProperty("user.language");
      String userCountry = System.getProperty("user.country");
      if(StringUtils.isNotBlank(userLanguage)){
          defaultLocale = userLanguage;
          if(!"ja".equals(userLanguage)){
              if(StringUtils.isNotBlank(userCountry)){
                  defaultLocale += "_" + userCountry;
              }
          }
      }
    }


    try {
      // A non-blank jfcbase defaultLocale replaces the value built from the system properties just
      // above.
      final String jfcbase_defaultLocale = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.defaultLocale"): null;
      if(StringUtils.isNotBlank(jfcbase_defaultLocale)){
        defaultLocale = jfcbase_defaultLocale;
      }
    }catch(final MissingResourceException e) {
      // no process
    }

    if(StringUtils.isNotBlank(defaultLocale)){
      DEFAULT_LOCALE = defaultLocale; // ex. "ja-jp", "ja_JP"
    }else{
    	// 設定されていない場合は、実行環境のロケールのコードをデフォルトロケールに指定する。
      final Locale locale = Locale.getDefault();
      // Reached only when both sources are blank. Only the language code is kept, with no country.
      DEFAULT_LOCALE = locale.getLanguage();
    }

    // Initialised to DEFAULT_LOCALE before the try, so a MissingResourceException keeps that
    // value. When res is null, the ternary gives the same default.
    String strPrimarykeyLocale = DEFAULT_LOCALE;
    try {
    	strPrimarykeyLocale = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.primarykeyLocale"): DEFAULT_LOCALE;
    }catch(final MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(strPrimarykeyLocale)){
      PRIMARYKEY_LOCALE = strPrimarykeyLocale; // ex. "ja"
    }
    try {
      String jfcbase_canReadMaxWaitCount = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.canReadMaxWaitCount"): null;
      if(StringUtils.isNotBlank(jfcbase_canReadMaxWaitCount)){
        // NumberUtils.toInt returns 0 for text that is not an integer. A value of "ten" therefore
        // sets the count to 0 rather than keeping 10.
        canReadMaxWaitCount = NumberUtils.toInt(jfcbase_canReadMaxWaitCount);
      }
    }catch(final MissingResourceException e) {
      // no process
    }
    try {
      String jfcbase_canReadWaitMillSec = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.canReadWaitMillSec"): null;
      if(StringUtils.isNotBlank(jfcbase_canReadWaitMillSec)){
        canReadWaitMillSec = NumberUtils.toInt(jfcbase_canReadWaitMillSec);
      }
    }catch(final MissingResourceException e) {
      // no process
    }
    try {
      // Whether the key is present, blank or missing, the finally block below makes sure the field
      // never stays null.
      final String jfcbase_isHolidayScriptName = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.getIsHolidayScriptName"): null;
      if(StringUtils.isNotBlank(jfcbase_isHolidayScriptName)){
        _isHolidayScriptName = jfcbase_isHolidayScriptName;
      }
    }catch(final MissingResourceException e) {
      // no process
    } finally {
      if(_isHolidayScriptName == null) {
        _isHolidayScriptName = "script/_isHoliday.js";
      }
    }
    
    String isOutputStatusToConsoleStr = null;
    try {
      isOutputStatusToConsoleStr = (res != null) ? res.getString("jp.dravovio.jfc.JFCUtils.isOutputStatusToConsole"): null;
    }catch(final MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(isOutputStatusToConsoleStr)) {
      // parseBoolean accepts "true" in any case. Any other non-blank text sets the flag to false.
      isOutputStatusToConsole = Boolean.parseBoolean(isOutputStatusToConsoleStr);
    }
    String isOutputThreadNameToLog_ = null;
    try {
      // The key is named under BaseController, but in this class the flag only decides whether
      // getLogHeader appends the thread name and whether endLog produces anything.
      isOutputThreadNameToLog_ = (res != null) ? res.getString("jp.dravovio.jfc.controller.BaseController.isOutputThreadNameToLog"): null;
    }catch(final MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(isOutputThreadNameToLog_)) {
      isOutputThreadNameToLog = Boolean.valueOf(isOutputThreadNameToLog_);
    }

    String isOutputUpdateListChildNoChangeMessageStr = null;
    try {
      isOutputUpdateListChildNoChangeMessageStr = (res != null) ? res.getString("jp.dravovio.jfc.controller.DbUpdateListBaseController.isOutputUpdateListChildNoChangeMessage"): null;
    }catch(final MissingResourceException e) {
      // no process
    }
    if(StringUtils.isNotBlank(isOutputUpdateListChildNoChangeMessageStr)) {
      isOutputUpdateListChildNoChangeMessage = Boolean.valueOf(isOutputUpdateListChildNoChangeMessageStr);
    }
  }

  /**
   * Shared configuration held in a static field. It must be set before getUsername, getRealIP or
   * getDownloadCharset for a text MIME type run, since those call methods on it directly.
   */
  private static JfcConfig jfcConfig;
  public static void setJfcConfig(final JfcConfig config) {
    jfcConfig = config;
  }

  public static JfcConfig getJfcConfig() {
    return jfcConfig;
  }

  /**
   * p.user から取り出した情報と msg を連結させて、新しい文字列を構築し返す。
   *
   * ログ用のヘッダを付けた文字列に変換するメソッド。
   *
   * [出力例]
   *  (user01@192.168.0.1)*** messages on log.. ***
   *
   * @param p
   * @param msg
   *
   * @return ログ用ヘッダを付けた文字列
   */
  public static final String logmsg(ActionParameter p, String msg) {
    // With a parameter, the header comes from getUsername(p) and includes the client address when
    // configured. Without one, the fixed unknown header is used.
    String username = null;
    if(p != null) {
      username = getUsername(p);
    } else {
      username = UNKNOWN_USER_LOGHEADER;
    }
    return logmsg(username, msg);
  }
  public static final String logmsg(User user, String msg) {
    String username = null;
    if(user != null) {
      username = getUsername(user);
    } else {
      username = UNKNOWN_USER_LOGHEADER;
    }
    return logmsg(username, msg);
  }
  /**
   * Plain concatenation. A null msg gives the header alone, and the header is not checked for
   * null.
   */
  public static final String logmsg(String username, String msg) {
    final StringBuffer sb = new StringBuffer();
    sb.append(username);
    if(msg != null) sb.append(msg);
    return sb.toString();
  }
  
  /**
   * An empty string for a null parameter lets getLogHeader0 treat the user as unknown.
   */
  public static final String getUsername(final ActionParameter p) {
    if(p == null)
      return "";
    return getUsername(p.user, p.request);
  }

  public static final String getUsername(final User user) {
    return getUsername(user, null);
  }

  /**
   * Builds "(name@address|browser) " with a trailing space. For example, user01 from a client
   * resolved as host1 with browser type B gives "(user01@host1|B) ". Each optional part is left
   * out when its condition fails, down to "(user01) ".
   */
  public static final String getUsername(final User user, HttpServletRequest request) {
    final String username = getUserBasename(user);

    final StringBuffer sb = new StringBuffer();
    sb.append("(");
    sb.append(username);
    // The address part needs both the configuration flag and a request. getRealIP can create a
    // session as a side effect.
    if(jfcConfig.isOutputRemoteAddrInLogData() && request != null) {
      String hostname = getRealIP(request);
      if(hostname != null) {
        sb.append("@");
        sb.append(hostname);
      }
    }
    // The browser part is added only when jfcbase enabled IsRecordBrowserTypeIntoLog and the
    // request carries a non-blank __jfc_browser_type attribute.
    if(request != null && isRecordBrowserTypeIntoLog) {
      String browserType = (String)request.getAttribute("__jfc_browser_type");
      if(StringUtils.isNotBlank(browserType))
        sb.append("|").append(browserType);
    }
    sb.append(") ");
    return sb.toString();
  }

  /**
   * ユーザのリモートアドレスを p の保持するリクエストから取得し、 String にして返すメソッド。
   *
   * @param p HttpServletRequest オブジェクトを保持する ActionParameter オブジェクト
   *
   * @return ユーザのリモートアドレス
   */
  public static final String getRealIP(final ActionParameter p) {
    // p must not be null; only its request is used.
    return getRealIP(p.request);
  }

  /**
   * ユーザのリモートアドレスをリクエストから取得し、String にして返すメソッド。
   *
   * Load Balancer などを経由している場合に備え、"X-Forwarded-For"、"X-Real-IP" ヘッダ
   * （設定で変更可能）を順に調べ、値があればそれを採用する。
   * いずれもない場合は HttpServletRequest#getRemoteHost() の値を使う。
   * カンマ区切りで複数ある場合は先頭の値を返す。結果はセッションに保持する。
   *
   * @param request HttpServletRequest オブジェクト
   *
   * @return ユーザのリモートアドレス。request が null の場合は null
   */
  public static final String getRealIP(HttpServletRequest request) {
    String hostname = null;
    if(request == null) return hostname;
    // getSession() creates a session when the request has none, so resolving an address always
    // leaves a session behind.
    final HttpSession session = request.getSession();
    hostname = (String)session.getAttribute("__jfc_realIP");
    // The session cache means the headers are read once per session. Later requests in the same
    // session get the first result, even if their headers differ.
    if(hostname != null) return hostname;
    final String[] REALIP_PARAMETERNAMES = {
        "X-Forwarded-For"       // Load Balancer for private network. Default
      ,"X-Real-IP"             // for global network. Load Balancer for global network.
    };
    // A configured list replaces the two default header names completely instead of being added to
    // them.
    String[] pnamestr  = jfcConfig.getRealIPParameterNames();
    String[] paramnames = null;
    if(pnamestr != null) {
      if(logger.isDebugEnabled()) {
        logger.debug("realIP_parameter_name " + pnamestr);
      }
      paramnames = pnamestr;
    } else {
      paramnames = REALIP_PARAMETERNAMES;
      if(logger.isDebugEnabled()) {
        logger.debug("realIP_parameter_name is blank " + pnamestr);
      }
    }
    // Headers are tried in list order. The first value that is neither blank nor the literal
    // "unknown" stops the loop.
    for (String paramname : paramnames) {
      hostname = request.getHeader(paramname);
      if(logger.isDebugEnabled()) {
        logger.debug("paramname=" + paramname + " hostname=" + hostname);
      }
      if(!StringUtils.isBlank(hostname) && !"unknown".equals(hostname)) {
        break;
      }
    }
    if(StringUtils.isBlank(hostname)) {
      // The container's remote host is used only when the value left by the loop is blank.
      hostname = request.getRemoteHost();
      if(logger.isDebugEnabled()) {
        logger.debug("RemoteHost hostname=" + hostname);
      }
    }
    if(logger.isDebugEnabled()) {
      logger.debug("before comma check hostname=" + hostname);
    }
    if(!StringUtils.isBlank(hostname)) {
      // A forwarded list such as "client, proxy1" is cut at the first comma and trimmed, giving
      // "client".
      final int i = hostname.indexOf(',');
      if(i >= 0) {
        hostname = hostname.substring(0, i).trim();
      }
    }
    if(logger.isDebugEnabled()) {
      logger.debug("end hostname=" + hostname);
    }
    // Whatever was resolved is stored for the rest of the session; see the early return above.
    session.setAttribute("__jfc_realIP", hostname);
    return hostname;
  }

  //サーバーのＩＰアドレスを保持します。
  private static String _serverIP;

  public static final String getServerIP() {
    if(_serverIP != null) {
      return _serverIP;
    }
    // The TreeSet removes duplicates and sorts the addresses as strings, so the joined output is
    // in lexicographic order, not numeric order.
    final Set<String> set = new TreeSet<String>();
    try {
      for (final NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (final InetAddress addr : Collections.list(n.getInetAddresses())) {
          if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
            set.add(addr.getHostAddress());
          }
        }
      }
    } catch (final SocketException e) {
      // no process
    }
    if(set.size() > 0) {
      // All non-loopback IPv4 addresses of every interface, separated by single spaces.
      // "(unknown)" is stored when none were found or enumeration failed, and that result is
      // cached too.
      _serverIP = String.join(" ", set);
    } else {
      _serverIP = "(unknown)";
    }
    return _serverIP;
  }

  public static final String getClientHostname(final ActionParameter p) {
    return getClientHostname(p.request);
  }

  /**
   * Reverse lookup of the address getRealIP resolved. It gives null when there is no request, no
   * address, or an UnknownHostException.
   */
  public static final String getClientHostname(HttpServletRequest request) {
    final String ip = getRealIP(request);
    String hostname = null;
    try {
      if(ip != null) {
        hostname = InetAddress.getByName(ip).getHostName();
      }
    } catch (final UnknownHostException e) {
      // no process
    }
    return hostname;
  }

  /**
   * User から、ログイン名を取得し返すメソッド。
   * もし、引数が null の場合、"unknown" という文字列を返す。
   *
   * @param user ユーザ情報をもつ User オブジェクト
   *
   * @return ログイン名
   */
  public static final String getUserBasename(final User user) {
    return (user != null) ? user.getUsername() : "unknown";
  }

  /**
   * User から、所属する groupid 情報を取得し、
   * ソートした int 型配列として返すメソッド。
   *
   * @param user ユーザ情報をもつ User オブジェクト
   *
   * @return 所属する groupid 情報をもつ int 型配列
   */
  public static final int[] getJgroupid(final User user) {
    if(user != null) {
      // Sorts ascending, in place, the array that getGroupId returned, and returns that same
      // array.
      final int[] jgroupids = user.getGroupId();
      Arrays.sort(jgroupids);
      return jgroupids;
    } else {
      return ArrayUtils.EMPTY_INT_ARRAY;
    }
  }

  //--------------- JUser unspecific utility -------------------------

  /**
   * 指定されたプロパティの Key文字列をもつ設定値の有無を検索して、それがあるかどうか調べるメソッド。
   *
   * @param key 検索対象の設定値の Key 文字列
   * @param user ユーザ情報を保持する User オブジェクト
   *
   * @return true 設定値有り
   *          false 設定値無し
   */
  public static final boolean isExistPreference(final String key, final User user) {
    // A null key or user is treated as having no such preference.
    if(key == null || user == null)
      return false;

    final Item item = user.getPreferenceItem(key);
    if(item == null)
      return false;
    else
      return true;
  }

  /**
   * 期間文字列に今日が含まれるかをチェックするメソッド。
   * 含まれない場合、または期間文字列が不正な場合、false を返す。
   *
   * @param s 期間文字列
   *
   * @return true  今日が期間に含まれる（指定なしを含む）
   *         false 今日が期間に含まれない
   */
  public static boolean isValidValue(final String s) {
    boolean ret = true;  //期間の指定がない場合
    if (s == null || s.length() == 0) return ret;

    try {
      // Any exception from building or testing the DateRange, including a badly formed range
      // string, makes the result false rather than propagating.
      final DateRange range = new DateRange(s);
      ret = range.isInclude(new Date());
    }catch(RuntimeException e) {
      ret = false;
    }catch(Exception  e) {
      ret = false;
    }
    return ret;
  }

  /**
   * 今日が指定された日付までの期間に含まれるかをチェックするメソッド。null は有効とする。
   *
   * @param d 日付
   * @return 検証結果
   */
  public static boolean isValidValue(final java.sql.Date d) {
    if(d == null) return true;
    // Builds the string "-" followed by the date formatted as yyyy/MM/dd and passes it to
    // isValidValue(String). The answer is whatever DateRange decides for that range against today.
    return isValidValue("-" + ExcelFunction.TEXT(ExcelFunction.DATE(d),"yyyy/MM/dd"));
  }

  /**
   * null の場合のみ true(有効)を返すメソッド。
   *
   * @param t 時刻
   * @return 検証結果
   */
  public static boolean isValidValue(final Time t) {
    // For this overload and each wrapper overload below, a present value always gives false; only
    // null counts as valid.
    if(t == null) return true;
    return false;
  }

  /**
   * 今日が指定された日付時刻の日付までの期間に含まれるかをチェックするメソッド。null は有効とする。
   *
   * @param dt 日付時刻
   * @return 検証結果
   */
  public static boolean isValidValue(final Timestamp dt) {
    if(dt == null) return true;
    // Same as the java.sql.Date overload, after TODATE takes the date part of the timestamp.
    return isValidValue("-" + ExcelFunction.TEXT(ExcelFunction.TODATE(dt),"yyyy/MM/dd"));
  }
  
  /**
   * null の場合のみ true(有効)を返すメソッド。
   *
   * @param i 論理値
   * @return 検証結果
   */
  public static boolean isValidValue(final java.lang.Boolean i){
    if(i == null) return true;
    return false;
  }

  public static boolean isValidValue(final java.lang.Short i){
    if(i == null) return true;
    return false;
  }

  /**
   * null の場合のみ true(有効)を返すメソッド。
   *
   * @param i 符号付き数値
   * @return 検証結果
   */
  public static boolean isValidValue(final java.lang.Byte i){
    if(i == null) return true;
    return false;
  }

  /**
   * null の場合のみ true(有効)を返すメソッド。
   *
   * @param i 数値
   * @return 検証結果
   */
  public static boolean isValidValue(final java.lang.Integer i){
	if(i == null) return true;
	return false;
  }

  public static boolean isValidValue(final java.lang.Float i){
    if(i == null) return true;
    return false;
  }

  public static boolean isValidValue(final java.lang.Double i){
    if(i == null) return true;
    return false;
  }

  public static boolean isValidValue(final java.lang.Long i){
	if(i == null) return true;
	return false;
  }
  
  /**
   * プリミティブ型の値をチェックするメソッド。
   * 常に false を返す。
   *
   * @param i long型の値
   * @return 検証結果
   */
  // 数値型(プリミティブ型)の最小値と最大値が設定された場合、変更が必要な可能性がある。
  public static boolean isValidValue(final long i){
    // A primitive can never be null, so under the rule of the wrapper overloads it is always
    // false.
    return false;
  }

  /**
   * プリミティブ型の値をチェックするメソッド。
   * 常に false を返す。
   *
   * @param i double型の値
   * @return 検証結果
   */
  // 数値型(プリミティブ型)の最小値と最大値が設定された場合、変更が必要な可能性がある。
  public static boolean isValidValue(final double i){
    return false;
  }

  /**
   * int型の配列に、引数の値のみを格納して返すメソッド。
   *
   * @param value 格納される int 値
   * @return value を唯一の要素に持つ、int型の配列
   */
  public static int[] createSelectValueAsIntArray(final int value) {
	final int[] array = new int[1];
	array[0] = value;
    return array;
  }

  /**
   * 主キー文字列中の特殊文字（' " &amp; : $ \）を実体参照表記に置き換える。
   * null の場合は空文字を返す。
   */
  public static String encodePrimaryKey(String s) {
    // A null key becomes an empty string. decodePrimaryKey, by contrast, returns null for null.
    if(s == null) return "";
    StringBuffer buf = null;
    int oldindex = 0;
    int aposindex;
    // Each special character is copied over with the plain text before it. For example, "a:b$"
    // becomes "a", then "&amp;colon;", then "b", then "&amp;dollar;", joined as
    // "a&amp;colon;b&amp;dollar;".
    while((aposindex = indexOfPrimaryKeyEntity(s, oldindex)) >= 0) {
      // The buffer is created only when a special character exists; otherwise the input is
      // returned as is.
      if(buf == null) {
        buf = new StringBuffer();
      }
      if(oldindex < aposindex) {
        buf.append(s.substring(oldindex, aposindex));
      }
      final char c = s.charAt(aposindex);
      switch(c) {
      case '\'':
        buf.append("&amp;apos;");
        break;
      case '"':
        buf.append("&amp;quot;");
        break;
      case '&':
        buf.append("&amp;amp;");
        break;
      case ':':
        buf.append("&amp;colon;");
        break;
      case '$':
        buf.append("&amp;dollar;");
        break;
      case '\\':
        buf.append("&amp;yen;");
        break;
      }
      oldindex = aposindex + 1;
    }
    // No special character was found, so the same String instance is returned.
    if(buf == null) return s;
    // Appends whatever follows the last special character.
    if(oldindex < s.length()) {
      buf.append(s.substring(oldindex));
    }
    return buf.toString();
  }

  /**
   * Returns the index of the first of the six key characters at or after index, or -1 when there
   * is none or s is null. index must not be negative.
   */
  public static int indexOfPrimaryKeyEntity(String s, int index) {
    if(s == null) return -1;
    while(index < s.length()) {
      final char c = s.charAt(index);
      switch(c) {
      case '\'':
      case '"':
      case '&':
      case ':':
      case '$':
      case '\\':
        return index;
      }
      index++;
    }
    return -1;
  }

  public static String decodePrimaryKey(String s) {
    if(s == null) return null;
    // Reverses entity names to characters using PrimaryKeyEntityMap. How overlapping names are
    // ordered is left to StringUtil.replace.
    return StringUtil.replace(s, PrimaryKeyEntityMap);
  }

  /**
   * Builds a query string for a single or composite key. key must not be null. A key without the
   * separator gives one "key=value" pair.
   */
  public static String createHTTPGetParameterForPrimaryKey(final String key, final String value) {
    final StringBuilder sb = new StringBuilder();
    final StringURLFilter filter = new StringURLFilter("UTF-8");
    if(key.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
      sb.append(key);
      sb.append("=");
      // A single value is entity-encoded by encodePrimaryKey and then URL-filtered as UTF-8.
      sb.append(filter.filter(JFCUtils.encodePrimaryKey(value)));
    } else {
      final String keys[] = key.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
      // For composite keys, key and value are split on the same separator and paired by position.
      // For example, keys a and b with values 1 and 2 give "a=1&b=2", and these values are only
      // URL-filtered. value must split into at least as many parts as key, or the loop indexes
      // past the array; extra value parts are ignored.
      final String values[] = value.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
      for(int i = 0; i < keys.length; i++) {
        if(i > 0) {
          sb.append("&");
        }
        sb.append(keys[i]);
        sb.append("=");
        sb.append(filter.filter(values[i]));
      }
    }
    return sb.toString();
  }

  public static String getLocaleStringByAcceptLanguage(String locale_strs) {
	  // Uses DEFAULT_LOCALE as the fallback.
	  return getLocaleStringByAcceptLanguage(locale_strs, DEFAULT_LOCALE);
  }

  /**
   * Works in two steps. First it finds the application bundle the header can be served with. Then
   * it returns the first header token whose text begins with that bundle's language.
   */
  public static String getLocaleStringByAcceptLanguage(String locale_strs, String default_locale_str) {
    if(locale_strs == null || locale_strs.length() == 0) return default_locale_str;
    final ResourceBundle rb = getResourceBundleInLocaleStrings((locale_strs));
    if(rb == null) return default_locale_str;
    final Locale rb_locale = rb.getLocale();
    String ret = null;
    // locale_strs の場合、 "ja,en-us;q=0.7,en;q=0.3" などと、 Accept-Language のヘッダ値が渡される可能性がある。
    // ',' 区切りでトークンを分割しなさい。
    // ';' が含まれている場合、パラメータがある（今回は無視）。
    final StringTokenizer st = new StringTokenizer(locale_strs, ",");
    while(st.hasMoreTokens()) {
      String locale_str = st.nextToken();
      final int semi;
      if((semi = locale_str.indexOf(';')) >= 0) {
        locale_str = locale_str.substring(0, semi);
      }
      locale_str = locale_str.trim();
      final Locale l = createLocale(locale_str);
      if(l == null) continue;
      // rb.getLocale() に設定された resourceBundle のロケール（言語コード） と同じこと（言語コード比較）で
      if(locale_str.startsWith(rb_locale.getLanguage())) {
        ret = locale_str; // 最初に該当したものを選択する。
        if(ret.indexOf("-") > 0) {
          // Only the separator is changed and case is kept, so "en-us" is returned as "en_us".
          ret = ret.replace("-", "_");
        }
        break;
      }
    }
    // No token matched, for example because the bundle came from the en fallback while the header
    // lists only fr. The given default is returned.
    if(ret == null) ret = default_locale_str;
    return ret;
  }

  public static String getRValue(final String key, final String locale_str) {
    return getRValue(key, locale_str, true);
  }

  /**
   * A date's value written again in its subformat, which the definition gives in the spreadsheet's
   * codes (yyyy the year, ggg the Japanese era, e its year, aaaa and aaa the day of the week), as the tag
   * src_input_subformat writes it on the JSP pages: the version-4 (XSL) show pages call it. "" where
   * the value is no date.
   */
  public static String formatSubformat(final String value, final String subformat) {
    // Values that DateTimeUtil.getDate cannot read give an empty string rather than an exception.
    final Date date = StringUtils.isEmpty(value) ? null : jp.dravovio.util.DateTimeUtil.getDate(value);
    if (date == null) {
      return "";
    }
    // Replacement order matters. y becomes u first, so the later e to y step is not turned into u
    // again; yyyy prints the calendar year and e the year within the era. aaaa is replaced before
    // aaa, so four a's become EEEE and not EEEa. For example, "gggee" becomes "GGGGyy".
    final String pattern = subformat.replace("y", "u").replace("ggg", "GGGG").replace("e", "y").replace("aaaa", "EEEE").replace("aaa", "EEE");
    return java.time.chrono.JapaneseDate.from(new java.sql.Date(date.getTime()).toLocalDate())
        .format(java.time.format.DateTimeFormatter.ofPattern(pattern, Locale.JAPAN));
  }

  public static String getRValue(final String key, final String locale_str, final boolean isConvert) {
    // With no locale, the key itself is returned as the text.
    if(locale_str == null) return key;
    String ret = null;
    final ResourceBundle rb = getResourceBundleInLocaleStrings(locale_str);
    if(rb == null && logger.isDebugEnabled()) {
      logger.debug("No resource bundle by locale " + locale_str + " is found.");
    }
    if(rb != null && key != null) {
      try {
        ret = rb.getString(key);
      } catch(final java.util.MissingResourceException e) {
        if(logger.isDebugEnabled()) {
          logger.debug("Missing resource by locale " + locale_str + ", key " + key, e);
        }
      }
    }
    // A missing bundle or key gives an empty string, never null.
    if(ret == null) {
      ret = "";
    }
    // The indexOf test skips the replaceAll pass when the text contains no ampersand at all.
    if(ret.indexOf("&") >= 0) {
      ret = StringUtil.replaceAll(ret, "&nbsp;", " ");
    }
    return ret;
  }

  /**
   * Looks up the application bundle.
   */
  public static ResourceBundle getResourceBundleInLocaleStrings(final String locale_strs) {
  	return getResourceBundleInLocaleStrings(locale_strs, AppResourceName);
  }

  /**
   * Returns the bundle for the first usable locale in an Accept-Language style list, then the en
   * bundle of the same name, then the application en bundle. It may return null.
   */
  public static ResourceBundle getResourceBundleInLocaleStrings(final String locale_strs, final String resourceName) {
    ResourceBundle rb = null;
    String locale_strs2 = locale_strs;
    if(locale_strs2 == null || locale_strs2.length() == 0) {
    	// An empty or null list falls back to DEFAULT_LOCALE before tokenizing.
    	locale_strs2 = DEFAULT_LOCALE;
    }
    // locale_strs の場合、 "ja,en-us;q=0.7,en;q=0.3" などと、 Accept-Language のヘッダ値が渡される可能性がある。
    // ',' 区切りでトークンを分割しなさい。
    // ';' が含まれている場合、パラメータがある（今回は無視）。
    final StringTokenizer st = new StringTokenizer(locale_strs2, ",");
    while(st.hasMoreTokens()) {
      String locale_str = st.nextToken();
      final int semi;
      if((semi = locale_str.indexOf(';')) >= 0) {
        locale_str = locale_str.substring(0, semi);
      }
      locale_str = locale_str.trim();
      final Locale locale = createLocale(locale_str);
      if(locale == null) continue;
      // The first token that yields a locale and a bundle of the same language wins; q values have
      // already been dropped.
      rb = getProperResourceBundle(resourceName, locale);
      if(rb != null) break;
    }
    // The equals test checks the original argument, not locale_strs2. It stops the recursive call
    // below, which passes "en" for the application bundle, from recursing again. For example,
    // errormsg with "fr" tries errormsg fr, then errormsg en, and if both are missing returns the
    // application bundle for en.
    if(rb == null && !("en".equals(locale_strs) && AppResourceName.equals(resourceName))) {
      // default locale=en
      rb = getProperResourceBundle(resourceName, new Locale("en"));
      // Without it, the application bundle, whose missing keys the callers read as no text.
      if(rb == null) rb = getResourceBundleInLocaleStrings("en");
    }
    return rb;
  }

  /**
   * ResourceBundle.getBundle falls back to the JVM default locale or the base bundle. A result
   * whose language differs from the one asked for is therefore discarded. For example, asking for
   * fr when only a ja bundle exists and the JVM default is ja gives null.
   */
  public static ResourceBundle getProperResourceBundle(final String resourceName, final Locale locale) {
    ResourceBundle rb = null;
    try {
      rb = ResourceBundle.getBundle(resourceName, locale);
    }catch(final java.util.MissingResourceException e) {
      // no process
    }
    // 指定ロケールと言語が異なるリソースバンドルが返された場合は除外
    if(rb != null) {
      if(!rb.getLocale().getLanguage().equals(locale.getLanguage())) {
        rb = null;
      }
    }
    return rb;
  }

  /**
   * locale_str（言語と国の文字列をハイフンまたはアンダースコアでつないだもの）を受け取り、
   * Locale を構築して返す。
   * @param locale_str
   * @return locale
   */
  public static Locale createLocale(String locale_str) {
    // locale_str must not be null. Hyphens are turned into underscores so browser forms like
    // "en-us" and Java forms like "en_US" parse the same way.
    if(locale_str.indexOf("-") > 0) {
      locale_str = locale_str.replace("-", "_");
    }
    // The Accept-Language wildcard maps to the JVM default locale.
    if(locale_str.equals("*")) {
      return Locale.getDefault();
    }
    String language = null;
    String country = null;
    String variant = null;
    // The first token is the language, the second the upper-cased country, the third the variant,
    // and further tokens are ignored. "en-us" gives language en and country US, and the Locale is
    // built from language and country only.
    final StringTokenizer st = new StringTokenizer(locale_str, "-_");
    while(st.hasMoreTokens()) {
      final String token = st.nextToken();
      if(language == null) {
        language = token;
      } else if(country == null) {
        country = token.toUpperCase();
      } else if(variant == null) {
        variant = token.toUpperCase();
      }
    }
    Locale locale = null;
    if(language != null) {
      if(country != null) {
        locale = new Locale(language, country);
      } else {
        locale = new Locale(language);
      }
    }
    // An empty string produces no tokens, so no locale is returned. Callers skip such entries.
    if(locale == null) return null;
    try {
      // getISO3Language throws MissingResourceException for codes without a three-letter form. An
      // unknown language such as "xx" is logged and gives null; the country is checked the same
      // way below.
      locale.getISO3Language();
    }catch(final java.util.MissingResourceException e) {
      logger.warn("Illegal language in locale. language:" + language, e);
      locale = null;
    }
    try {
      if(locale != null && StringUtils.isNotBlank(country)) {
        locale.getISO3Country();
      }
    }catch(final java.util.MissingResourceException e) {
      logger.warn("Illegal country in locale. country:" + country, e);
      locale = null;
    }
    return locale;
  }

  /**
   * Reverses createLocale's form for browsers. ja_JP gives "ja-jp", a locale without a country
   * gives just the language, and one without a language gives DEFAULT_LOCALE.
   */
  public static String createBrowserLocaleExpression(Locale locale) {
    String language = locale.getLanguage();
    if(StringUtils.isBlank(language)) {
      return DEFAULT_LOCALE;
    }
    final StringBuilder sb = new StringBuilder();
    sb.append(language);
    String country = locale.getCountry();
    if(StringUtils.isNotBlank(country)) {
      sb.append("-").append(country.toLowerCase());
    }
    return sb.toString();
  }

  // 主キー用に設定された固定ロケールを返す。
  public static Locale primarykeyLocale() {
	  // Creates a new Locale from the fixed primary-key locale string on every call.
	  return new Locale(PRIMARYKEY_LOCALE);
  }

  /**
   * Formats the localized pattern with MessageFormat, so "{0}" in the text is replaced by value1.
   * In such patterns a single quote starts a quoted section and must be written twice to appear.
   * With a null locale, the key itself is used as the pattern.
   */
  public static String getRValue(final String key, final String value1, final String locale_str) {
    final Object[] args = {value1};
    final String _fmt = getRValue(key, locale_str);
    if(_fmt != null) {
      final MessageFormat form = new MessageFormat(_fmt);
      return form.format(args);
    } else {
      return value1;
    }
  }

  /**
   * Same as the one-value overload with placeholders {0} and {1}.
   */
  public static String getRValue(final String key, final String value1, final String value2, final String locale_str) {
    final Object[] args = {value1, value2};
    final String _fmt = getRValue(key, locale_str);
    if(_fmt != null) {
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
  
  public static String getRValue(final String key, final String value1, final String value2, final String value3, final String locale_str) {
    final Object[] args = {value1, value2, value3};
    final String _fmt = getRValue(key, locale_str);
    if(_fmt != null) {
      final MessageFormat form = new MessageFormat(_fmt);
      return form.format(args);
    } else {
      final StringBuffer sb = new StringBuffer();
      sb.append(value1);
      sb.append(",");
      sb.append(value2);
      sb.append(",");
      sb.append(value3);
      return sb.toString();
    }
  }
  
  /**
   * Same as above for any number of arguments, taken in array order as {0}, {1} and so on.
   */
  public static String getRValue(final String key, final Object[] args, final String locale_str) {
    final String _fmt = getRValue(key, locale_str);
    if(_fmt != null) {
      final MessageFormat form = new MessageFormat(_fmt);
      return form.format(args);
    } else {
      final StringBuffer sb = new StringBuffer();
      for(int i = 0; i < args.length; i++) {
        final Object o = args[i];
        sb.append(o.toString());
        if(i < args.length - 1) sb.append(",");
      }
      return sb.toString();
    }
  }

  /**
   * Unlike the locale-based overloads, a null bundle returns the key, while a missing key returns
   * an empty string.
   */
  public static String getRValue(final String key, final java.util.ResourceBundle rb) {
    if(rb == null) return key;
    String ret = "";
    try {
      ret = rb.getString(key);
    }catch(final java.util.MissingResourceException e) {
      if(logger.isDebugEnabled()) {
        logger.debug("Missing resource, key " + key, e);
      }
    }
    return ret;
  }

  /**
   * Formats the bundle text with args. A missing key gives an empty string and a null bundle gives
   * the key.
   */
  public static String getRValue(final String key, final Object[] args, final java.util.ResourceBundle rb) {
    if(rb == null) return key;
    String ret = "";
    try {
      final String _fmt = (rb != null) ? rb.getString(key) : null;
      if(_fmt != null) {
        final MessageFormat form = new MessageFormat(_fmt);
        ret = form.format(args);
      }
    }catch(final MissingResourceException e) {
      if(logger.isDebugEnabled()) {
        logger.debug("Missing resource, key " + key, e);
      }
    }
    return ret;
  }

  /**
   * ユーザのロケールに従って数値文字列を解析し、数値の文字列表現を返す。
   * 解析できない場合は "0" を返す。
   *
   * @param p ロケール情報を保持する ActionParameter オブジェクト
   * @param s 数値文字列
   */
  public static String getNumberAsString(final ActionParameter p, final String s) {
    // Parses with the user's locale and returns Number.toString. For example, "1,234" parses to
    // 1234 and "1,234.50" to 1234.5. NumberFormat reads only the leading number, so "12abc" gives
    // "12".
    final NumberFormat nf = NumberFormat.getInstance(createLocale(p.locale));
    try {
      final Number n = nf.parse(s);
      if(n != null) {
        return n.toString();
      }
    } catch(final Exception e) {
      // no process
    }
    // Text that does not start with a number (ParseException) or any other failure gives "0".
    return BigDecimal.ZERO.toString();
  }

  public static String Message(final ActionParameter p, final String key) {
    return Message0(p, AppResourceName, key);
  }

  public static String ErrorMessage(final ActionParameter p, final String key) {
    return Message0(p, ErrorResourceName, key);
  }

  /**
   * The locale is the __jfc_locale session attribute. When it is absent, the key itself is
   * returned instead of looking anything up. A missing bundle or key gives an empty string.
   */
  public static String Message0(final ActionParameter p, final String resource, final String key) {
    final String locale_str = getLocale(p);
    if(locale_str == null) return key;
    String ret = null;
    final ResourceBundle rb = getResourceBundleInLocaleStrings(locale_str, resource);
    if(rb == null && logger.isDebugEnabled()) {
      logger.debug("No resource bundle " + resource + " by locale " + locale_str + " is found.");
    }
    if(rb != null && key != null) {
      try {
        ret = rb.getString(key);
      } catch(final java.util.MissingResourceException e) {
        if(logger.isDebugEnabled()) {
          logger.debug("Missing resource " + resource + " by locale " + locale_str + ", key " + key, e);
        }
      }
    }
    if(ret == null) {
      ret = "";
    }
    return ret;
  }

  /**
   * message key に対応したリソースバンドルの文字列に対して MessageFormat で value で
   * 渡された引数を反映させたものを得るメソッドです。
   * 第1引数 p は、ユーザロケール情報を持っているオブジェクトを渡して下さい。
   * 第2引数 resource は、リソースバンドルの名前です。
   * 第3引数 key は、リソースバンドルのキーです。
   * 第4引数 value は、MessageFormat の書式に従って埋め込まれる値です。
   */
  public static String Message0(final ActionParameter p, final String resource, final String key, final Object... value) {
    // Varargs version of Message0 that formats the bundle text with MessageFormat. It returns on
    // the first successful format.
    final String locale_str = getLocale(p);
    if(locale_str == null) return key;
    String _fmt = null;
    final ResourceBundle rb = getResourceBundleInLocaleStrings(locale_str, resource);
    if(rb == null && logger.isDebugEnabled()) {
      logger.debug("No resource bundle " + resource + " by locale " + locale_str + " is found.");
    }
    if(rb != null && key != null) {
      try {
        _fmt = rb.getString(key);
        if(_fmt != null) {
          final MessageFormat form = new MessageFormat(_fmt);
          return form.format(value);
        }
      } catch(final java.util.MissingResourceException e) {
        if(logger.isDebugEnabled()) {
          logger.debug("Missing resource " + resource + " by locale " + locale_str + ", key " + key, e);
        }
      }
    }
    // Reached when the bundle or key is missing or key is null: the values are joined with commas,
    // so ("a", 3) gives "a,3". Every value must be non-null here.
    final StringBuffer sb = new StringBuffer();
    for(int i = 0; i < value.length; i++) {
      final Object o = value[i];
      sb.append(o.toString());
      if(i < value.length - 1) sb.append(",");
    }
    return sb.toString();
  }

  /**
   * message key に対応したリソースバンドルの文字列に対して MessageFormat で value で
   * 渡された引数を反映させたものを得るメソッドです。
   * 第1引数 p は、ユーザロケール情報を持っているオブジェクトを渡して下さい。
   * 第2引数 key は、リソースバンドルのキーです。
   * 第3引数 value は、MessageFormat の書式に従って埋め込まれる値です。
   */
  public static String Message(final ActionParameter p, final String key, final Object... value) {
    return Message0(p, AppResourceName, key, value);
  }

  public static String ErrorMessage(final ActionParameter p, final String key, final Object... value) {
    return Message0(p, ErrorResourceName, key, value);
  }

  /**
   * Uses a fixed US locale and GMT, so day and month names are English, as HTTP date headers use.
   */
  public static String getHTTPDate() {
    final SimpleDateFormat formatter = new SimpleDateFormat ("E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    return formatter.format(new Date());
  }

  /**
   * No zero padding, so month 3 and day 7 end in "-3-7". Keys built elsewhere for the same map
   * must use the same form.
   */
  static public final String createDateMapKey(final int year, final int month, final int day) {
    final StringBuilder sb = new StringBuilder();
    sb.append(year);
    sb.append("-");
    sb.append(month);
    sb.append("-");
    sb.append(day);
    return sb.toString();
  }

  /**
   * Builds an absolute URL to the session's stylesheet. The web app name is the request URI with
   * the servlet path cut off the end, for example "/app/x.do" minus "/x.do" gives "/app". The host
   * part is the request URL with the URI cut off the end.
   */
  static public final String createCssPath(final HttpServletRequest request) {
    final HttpSession session = request.getSession();
    final String css = (String)session.getAttribute("__jfc_cssfilename");
    final String path = request.getServletPath();
    final String uri = request.getRequestURI();
    final String url = request.getRequestURL().toString();
    final int path_len = path.length();
    final int uri_len = uri.length();
    final int url_len = url.length();
    final String webappname = uri.substring(0, uri_len - path_len);
    final String hostpart = url.substring(0, url_len - uri_len);
    final StringBuilder sb = new StringBuilder();
    sb.append(hostpart);
    sb.append(webappname);
    sb.append("/");
    sb.append(css);
    return sb.toString();
  }

  /**
   * getRealPath(".") can end in "." plus a separator; that suffix is removed so the path ends at
   * the application directory.
   */
  public static String createDeployHomePath(final ServletContext sc) {
    String deployPath = sc.getRealPath(".");
    final String footer = "." + File.separator;
    if(deployPath != null && deployPath.endsWith(footer)) {
      deployPath = deployPath.substring(0, deployPath.length() - footer.length());
    }
    return deployPath;
  }
  
  /*
   * createDeployHomePath では、Applicationの階層を取得できるが、
   * 場合によっては、ログファイルなどの保存をしたい場合には不便
   */
  public static String createAppHomePath(final ServletContext sc) {
	// Returns the path before the "webapps" directory, without the separator in front of it. A
	// path without "webapps" gives "./apphome".
	String deployPath = sc.getRealPath(".");
	final int ptr = deployPath.indexOf("webapps");
	if(ptr < 0) return "./apphome";
	String appHomePath = deployPath.substring(0,ptr-1);
	return appHomePath;
  }

  /**
   * 指定されたセッションのセッションIDをＭＤ5ハッシュ値にかえして文字列を返す。
   * @param session
   * @return
   */
  public static String getMD5Hash(final HttpSession session) {
    // An empty string, not null, when there is no session or id. isCSRFTokenValid compares against
    // the same kind of hash.
    String sid = null;
    if(session != null) {
      sid = session.getId();
    }
    if(sid != null) {
      sid = StringUtil.getMD5Hash(sid);
    }
    if(sid == null) sid = "";
    return sid;
  }

  /**
   * ユーザが持つロールのうち、candidates に含まれるロール名を配列で返す。
   * 該当するものが存在しない場合は、空の配列を返す。
   * @param user
   * @param candidates
   * @return ロール名配列
   */
  public static String[] getJuserPrincipalNameInCandidate(final User user, final String... candidates) {
    // The LinkedHashSet removes duplicates and keeps the order in which the principals were
    // iterated, not the order of the candidates.
    Set<String> candidateSet = new LinkedHashSet<String>();
    // user and its login context must not be null. A login context without a subject yields an
    // empty result.
    final Subject subject = user.getLoginContext().getSubject();
    final Set<Principal> pSet;
    if(subject != null) {
      pSet = subject.getPrincipals();
    } else {
      pSet = new HashSet<Principal>();
    }
    final Iterator<Principal> pit = pSet.iterator();
    while(pit.hasNext()) {
      Principal principal = pit.next();
      String __name = principal.getName();
      for(String candidate : candidates) {
        if(__name.equals(candidate)) {
          candidateSet.add(__name);
        }
      }
    }
    return candidateSet.toArray(new String[0]);
  }

  /**
   * Gives the first matching principal in the subject's iteration order, or null when none
   * matches.
   */
  public static String getFirstJuserPrincipalNameInCandidate(final User user, final String... candidates) {
    String ret = null;
    String[] ss = getJuserPrincipalNameInCandidate(user, candidates);
    if(ss != null && ss.length > 0) {
      ret = ss[0];
    }
    return ret;
  }

  /**
   * "all" is added to the set, so a user holding the "all" principal passes this check for any
   * name.
   */
  public static boolean hasSinglePrincipal(final User user, final String principal_name) {
    Set<String> principalNameSet = new HashSet<String>();
    principalNameSet.add(principal_name);
	principalNameSet.add("all");
    return hasPrincipal0(user, principalNameSet);
  }

  /**
   * Unlike hasPrincipal, "all" is not added, so only the listed names match.
   */
  public static boolean hasPrincipalRestrictively(final User user, final String... principal_names) {
	Set<String> principalNameSet = new HashSet<String>();
	for(String principal_name : principal_names) {
	  principalNameSet.add(principal_name);
	}
	return hasPrincipal0(user, principalNameSet);
  }

  /**
   * Passes when the user holds any listed name or "all".
   */
  public static boolean hasPrincipal(final User user, final String... principal_names) {
    Set<String> principalNameSet = new HashSet<String>();
    for(String principal_name : principal_names) {
      principalNameSet.add(principal_name);
    }
    principalNameSet.add("all");
    return hasPrincipal0(user, principalNameSet);
  }

  /**
   * A null user has no principals. Otherwise the scan stops at the first principal whose name is
   * in the set.
   */
  private static boolean hasPrincipal0(final User user, final Set<String> principalNameSet) {
    boolean ret = false;
    if(user == null) {
      return ret;
    }
    final Subject subject = user.getLoginContext().getSubject();
    final Set<Principal> pSet;
    if(subject != null) {
      pSet = subject.getPrincipals();
    } else {
      pSet = new HashSet<Principal>();
    }
    final Iterator<Principal> pit = pSet.iterator();
    while(pit.hasNext()) {
      Principal principal = pit.next();
      String __name = principal.getName();
      if(principalNameSet.contains(__name)) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   *  実行ユーザのロールを文字列配列に格納したものを返す。
   *  もし対象権限が存在しない場合は、空の配列を返す。
   * @param user
   * @return ロール名配列
   */
  public static String[] getPrincipals(final User user) {
    // A null user or subject gives an empty array; principals with empty names are left out.
    if(user == null) return new String[0];
    final Subject subject = user.getLoginContext().getSubject();
    if(subject == null) {
      return new String[0];
    } else {
      return subject.getPrincipals().stream()
        .map(s -> s.getName())
        .filter(s -> StringUtils.isNotEmpty(s))
        .toArray(String[]::new);
    }
  }

  public static Jprincipal[] getAllPrincipals(final ActionParameter p) {
    // The parameter is not consulted; the result comes from the HibernateMasterJprincipal
    // singleton.
    MasterJprincipal masterJprincipal = HibernateMasterJprincipal.getInstance();
    Jprincipal[] ret = masterJprincipal.getData();
    return ret;
  }

  public static boolean isValidPermission(final User user, final String permactions, final String default_permname) {
    return isValidPermission(user, permactions, null, default_permname);
  }
  
  /**
   * Holders of "all" pass without a permission check. Otherwise CheckLogonBase tests permactions
   * against JFCAppPermission, using permname when given and default_permname when permname is
   * null.
   */
  public static boolean isValidPermission(final User user, final String permactions, final String permname, final String default_permname) {
    if(hasPrincipal(user, "all")) {
      return true;
    }
    CheckLogonBase checklogon = new CheckLogonBase();
    if(permname != null) {
      checklogon.setPermname(permname);
    } else {
      checklogon.setPermname(default_permname);
    }
    checklogon.setPermactions(permactions);
    checklogon.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
    boolean ret = checklogon.checkLogon(user);
    return ret;
  }

  /**
   * Builds a parameter without request or user. The request is then an EmptyHttpServletRequest;
   * see the five-argument overload.
   */
  public static ActionParameter createActionParameter(ApplicationContext appctx) {
    return createActionParameter(null, null, null, null, appctx);
  }

  public static ActionParameter createActionParameter(User user, ApplicationContext appctx) {
    return createActionParameter(null, null, user, null, appctx);
  }

  /**
   * 実行ユーザ情報は持つが、パラメータが空となる
   *
   * @param p アクションパラメータ
   * @return 想定用HttpServletRequest
   */
  public static HttpServletRequest createEmptyHttpServletRequest(ActionParameter p) {
    // p.request must not be null. The screen, status, script loader and page-lock attributes are
    // copied so code run against the new request sees the same screen context.
    EmptyHttpServletRequest request = new EmptyHttpServletRequest(p.appctx);
    request.setAttribute("__jfc_screen_id", p.request.getAttribute("__jfc_screen_id"));
    request.setAttribute("__jfc_screen_type", p.request.getAttribute("__jfc_screen_type"));
    request.setAttribute("__jfc_status", p.request.getAttribute("__jfc_status"));
    request.setAttribute("__jfc_script_fileresloader", p.request.getAttribute("__jfc_script_fileresloader"));
    request.setAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", p.request.getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY"));
          // A blank browser type keeps getUsername from adding a browser part for this request.
          request.setAttribute("__jfc_browser_type", "");
          // The new request gets its own current-time values and its own all-principal flag.
          JFCUtils.setVolatilityValueToRequestObject(request);
          JFCUtils.setHasAllPrincipalStatus(p.user, request);
          Map<String, String> userinfoMap = (Map<String, String>)p.request.getAttribute("__jfc_userinfoMap");
          if(userinfoMap != null) {
            // A new HashMap is handed over, so adding or replacing entries in the new request's
            // map does not change the original map.
            request.setAttribute("__jfc_userinfoMap", new HashMap<String, String>(userinfoMap));
          }
          HttpSession session = p.request.getSession();
          if(session != null) {
            // Carries the real session id into the new request.
            request.setSessionId(session.getId());
          }
          return request;
  }

  /**
   * A null request is replaced by an EmptyHttpServletRequest with "unknown" screen id and type.
   * The locale is taken from the user's "locale" preference, then the Accept-Language header, then
   * DEFAULT_LOCALE.
   */
  public static ActionParameter createActionParameter(final HttpServletRequest _request, final HttpServletResponse response, final User user, final Jfcerrors errors, ApplicationContext appctx) {
    HttpServletRequest request = _request;
    if(request == null) {
      // リクエストがない場合は EmptyHttpServletRequest を作成して代わりに使う
      request = new EmptyHttpServletRequest(appctx);
      request.setAttribute("__jfc_screen_id", "unknown");
      request.setAttribute("__jfc_screen_type", "unknown");
      request.setAttribute("__jfc_status", "");
      request.setAttribute("__jfc_browser_type", "");
    }
    // Keeps time values already on the request and only fills them when one is missing, so a whole
    // request works with one moment.
    JFCUtils.setVolatilityValueToRequestObject(request);
    JFCUtils.setHasAllPrincipalStatus(user, request);
    Jfcerrors _errors = errors;
    if(_errors == null) {
      _errors = new Jfcerrors();
    }
    String locale = null;
    if(user != null) {
        final Item item = user.getPreferenceItem("locale");
        if(item != null) {
            locale = item.getContent();
        }
    }
    if(locale == null){
      locale = getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
    }
    if(locale == null){
      locale = DEFAULT_LOCALE;
    }
    // Three new empty HashMaps are passed, along with an org.apache.log4j Logger named after this
    // class's logger and the locale resolved above.
    final ActionParameter p = new ActionParameter(
        request, response, new HashMap(), new HashMap(), new HashMap(), _errors, user
      , null, "", null, "", org.apache.log4j.Logger.getLogger(logger.getName()), null, locale, appctx);
    return p;
  }

  /**
   * Every failure, including a failed JNDI lookup, is wrapped in one Exception that names
   * java:comp/env/jdbc/jfc.
   */
  public static Connection getConnection() throws Exception {
    try {
      final DataSource ds = _getDataSource();
      return ds.getConnection();
    } catch(final Throwable e) {
      throw new Exception("Failed to create datasource java:comp/env/jdbc/jfc", e);
    }
  }

  /**
   * Logs only the message of the failure and returns null, so callers must check for null.
   */
  public static Connection getConnectionSilently(final Logger logger) {
    try{
      return getConnection();
    } catch (Exception e){
      logger.error(e.getMessage());
    }
    return null;
  }

  /**
   * Logs the JFC00106 code and returns null when the JNDI name is not bound.
   */
  public static DataSource getDataSource() {
    try {
      return _getDataSource();
    } catch (final NamingException e) {
      logger.log(
          LogCodeManager.getLevel(LogCode.JFC00106),
          LogCodeManager.getMessage(LogCode.JFC00106, "java:comp/env/jdbc/jfc"));
      logger.debug(e);
      if (logger.isDebugEnabled()){
        e.printStackTrace();
      }
      return null;
    }
  }

  /**
   * The InitialContext is closed in finally on both success and failure; only the looked-up
   * DataSource is returned.
   */
  public static DataSource _getDataSource() throws NamingException {
    InitialContext initCtx = null;
    DataSource ds = null;
    try {
      initCtx = new InitialContext();
      ds = (DataSource)initCtx.lookup("java:comp/env/jdbc/jfc");
      return ds;
    } finally {
      if(initCtx != null) {
        initCtx.close();
        initCtx = null;
      }
    }
  }

  /**
   * Closes in the order result set, statement, connection; null arguments are skipped. If one
   * close throws, the exception propagates and the objects after it are not closed.
   */
  public static void releaseConnection(final Connection con, final Statement st, final ResultSet rs) throws Exception {
    if(rs != null) {
      rs.close();
    }
    if(st != null) {
      st.close();
    }
    if(con != null && !con.isClosed()) {
      con.close();
    }
  }

  public static void releaseConnection(final Connection con) throws Exception {
    releaseConnection(con, null, null);
  }
  
  /**
   * Unlike releaseConnection, any failure is logged and swallowed.
   */
  public static void releaseConnectionSilently(final Connection con, final Logger logger){
    try{
      if(con != null && !con.isClosed()) {
        con.close();
      }
    } catch (Exception e){
      logger.error(e.getMessage());
    }
  }
  /**
   * 更新日時の更新をスキップするよう、pageMap に指定します。
   * @param p
   */
  public static void skipUpdatetime(final ActionParameter p){
      // Stores a Boolean.TRUE flag under __jfc_control.skipUpdatetime in pageMap. Nothing is
      // stored when pageMap is null.
      if(p.pageMap != null){
        p.pageMap.put("__jfc_control.skipUpdatetime", Boolean.TRUE);
      }
  }

  /**連結した主キーの指定された添字の部分を取出す。
   *
   * @param s
   * @param index
   * @return
   */
  public static final String separatePrimaryKey(final String s, final int index){
    // String.split drops trailing empty parts, so a key ending with the separator has fewer
    // tokens. An index past the last token throws ArrayIndexOutOfBoundsException.
    String[] tokens = s.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
    return tokens[index];
  }

  /**
   * A single key is returned unchanged, null gives null, and an empty array gives an empty string.
   * Otherwise the keys are joined with the separator, the inverse of separatePrimaryKey.
   */
  public static final String aggregatePrimaryKey(final String... pkeys) {
    if(pkeys != null && pkeys.length == 1) {
      return pkeys[0];
    }
    if(pkeys == null) return null;
    final StringBuilder sb = new StringBuilder();
    for(int i = 0; i < pkeys.length; i++) {
      sb.append(pkeys[i]);
      if(i < pkeys.length - 1) {
        sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
      }
    }
    return sb.toString();
  }

  /**
   * Request attributes holding today, now and now-with-milliseconds. They are set and read as a
   * group by the methods below.
   */
  private final static String[] VolatilityValueRequestKeys = new String[]{"__jfc_V_TODAY", "__jfc_V_NOW", "__jfc_V_NOWM"};

  public final static void resetVolatilityValueToRequestObject(HttpServletRequest request){
    request.setAttribute("__jfc_V_TODAY", ExcelFunction.TODAY());
	// NOW and NOWM share one Timestamp, so they never differ within a request.
	Timestamp now = ExcelFunction.NOWM();
    request.setAttribute("__jfc_V_NOWM", now);
    request.setAttribute("__jfc_V_NOW", now);
  }

  /**
   * Resets all three when any one is missing, so the values always come from one call of reset.
   */
  public final static void setVolatilityValueToRequestObject(HttpServletRequest request){
    boolean isNull = false;
    for(String key : VolatilityValueRequestKeys) {
      if(request.getAttribute(key) == null) {
        isNull = true;
        break;
      }
    }
    if(isNull) {
      resetVolatilityValueToRequestObject(request);
    }
  }

  /**
   * Snapshot of the three values, to be restored with the two-argument
   * setVolatilityValueToRequestObject on another request.
   */
  public final static Map<String, Object> getVolatilityValueToRequestObject(HttpServletRequest request){
    Map<String, Object> map = new HashMap<String, Object>();
    for(String key : VolatilityValueRequestKeys){
      map.put(key, request.getAttribute(key));
    }
    return map;
  }
  
  /**
   * A key missing from the map sets a null attribute, which the servlet API treats as removing it.
   */
  public final static void setVolatilityValueToRequestObject(HttpServletRequest request, Map<String, Object> map){
    for(String key : VolatilityValueRequestKeys){
      request.setAttribute(key, map.get(key));
    }
  }
  
  /**
   * Only ever sets the flag to true; it never clears an attribute set earlier.
   */
  public final static void setHasAllPrincipalStatus(User user, HttpServletRequest request) {
    if(user != null && hasPrincipal(user, "all")) {
      request.setAttribute("__jfc_hasAllPrincipal", new Boolean(true));
    }
  }

  /**
   * The first call for an item name draws RAND and stores it in both the request and pageMap.
   * Later calls in the request, or in later requests sharing the pageMap, return that same number.
   */
  public final static double __rand(final String itemname, final ActionParameter p){
    Double __value = (Double)p.request.getAttribute(itemname);
    if(__value != null){
      return __value.doubleValue();
    }
    __value = (Double)p.pageMap.get(itemname);
    if(__value != null){
      return __value.doubleValue();
    }
    __value = ExcelFunction.RAND();
    p.request.setAttribute(itemname, __value);
    p.pageMap.put(itemname, __value);
    return __value.doubleValue();
  }

  /**
   * Same caching as __rand, with the random integer from RANDBETWEEN stored as a Double.
   */
  public final static double __randbetween(final String itemname, final ActionParameter p, final int min, final int max){
    Double __value = (Double)p.request.getAttribute(itemname);
    if(__value != null){
      return __value.doubleValue();
    }
    __value = (Double)p.pageMap.get(itemname);
    if(__value != null){
      return __value.doubleValue();
    }
    __value = (double)ExcelFunction.RANDBETWEEN(min, max);
    p.request.setAttribute(itemname, __value);
    p.pageMap.put(itemname, __value);
    return __value.doubleValue();
  }

  /**
   * Same caching as __rand for a random string of keta characters.
   */
  public final static String __randstr(final String itemname, final ActionParameter p, final int keta){
    String __value = (String)p.request.getAttribute(itemname);
    if(__value != null){
      return __value;
    }
    __value = (String)p.pageMap.get(itemname);
    if(__value != null){
      return __value;
    }
    __value = ExcelFunction.RANDSTR(keta);
    p.request.setAttribute(itemname, __value);
    p.pageMap.put(itemname, __value);
    return __value;
  }

  /**
   * This overload checks and stores only the request, so each new request draws a fresh string.
   */
  public final static String __randstr(final String itemname, final ActionParameter p, final int keta, final String expat){
    String __value = (String)p.request.getAttribute(itemname);
    if(__value != null){
      return __value;
    }
    __value = ExcelFunction.RANDSTR(keta, expat);
    p.request.setAttribute(itemname, __value);
    return __value;
  }

  /**
   * Reads one entry of the user-info map, filled once by the SetJuserToRequestProcessor bean.
   * Depending on isJuserAttributeByRequest, the map is cached in the request or in the session. A
   * missing entry, or a missing session, gives an empty string.
   */
  public final static String getJuserAttribute(final ActionParameter p, final String itemname){
    String s;
    Map<String, String> userinfoMap = null;
    if(isJuserAttributeByRequest) {
      userinfoMap = (Map<String, String>)p.request.getAttribute("__jfc_userinfoMap");
      if(userinfoMap == null) {
        userinfoMap = new HashMap<String, String>();
        // Without an application context, an empty map is cached, and later calls return "" until
        // that cache is removed. clearSessionCache removes the session copy.
        if(p.appctx != null && p instanceof ActionParameter) {
          ((SetJuserToRequestProcessor)p.appctx.getBean("SetJuserToRequestProcessor")).process(userinfoMap, p);
        }
        p.request.setAttribute("__jfc_userinfoMap", userinfoMap);
      }
    } else {
      final HttpSession session = p.request.getSession();
      if(session == null) return "";
      userinfoMap =  (Map<String, String>)session.getAttribute("__jfc_userinfoMap");
      if(userinfoMap == null){
        userinfoMap = new HashMap<String, String>();
        if(p.appctx != null && p instanceof ActionParameter) {
          ((SetJuserToRequestProcessor)p.appctx.getBean("SetJuserToRequestProcessor")).process(userinfoMap, p);
        }
        session.setAttribute("__jfc_userinfoMap", userinfoMap);
      }
    }
    s = (userinfoMap != null) ? userinfoMap.get(itemname) : null;
    return (s != null) ? s : "";
  }

  /**
   * Returns the __jfc_locale session attribute, or null when it is absent. A parameter without a
   * request gives "", which getResourceBundleInLocaleStrings turns into DEFAULT_LOCALE.
   */
  public final static String getLocale(final ActionParameter p) {
    if(p.request == null) return "";
    final HttpSession session = p.request.getSession();
    final String locale = (session != null)
        ? (String)session.getAttribute("__jfc_locale") : "";
    return locale;
  }

  /**
   * True when any multipart parameter ending in _jshclear has a non-empty string as its first
   * value. Without a multipart form in pageMap, the answer is false.
   */
  public final static boolean needsFileClear(ActionParameter p) {
 	  boolean isFileClearCommand = false;
 	  MultiPartForm multi = (MultiPartForm)p.pageMap.get("__jfc_multi");
 	  if(multi != null){
 	    final java.util.Iterator it = multi.getParameterList().iterator();
 	    while(it.hasNext()){
 	      final String key = (String)it.next();
 	      if(!key.endsWith("_jshclear")) continue;
 	      final Object[] sa = multi.getContentsList(key);
 	      if(sa != null && sa.length > 0 && sa[0] instanceof String){
 	         String value = (String)sa[0];
 	         if(value.length() > 0){
 	           isFileClearCommand = true;
 	           break;
 	         }
 	      }
 	    }
 	  }
 	  return isFileClearCommand;
   }

  /**
   * エラーが存在するか、クリアボタンに関するコマンドで実行されるコントローラクラスかを判定するメソッドです。
   * @param p
   * @return 'true' エラーが存在するか、クリアボタンに関するコマンドで実行されるコントローラクラス
   *          'false' エラー無し、エラーがなく、クリアボタンに関与しないコントローラクラス
   */
  public final static boolean isInputErrorOrClearButton(ActionParameter p) {
    /* エラーが存在するか */
    if(p.errors.sizeJfcerror() > 0) return true;
    /* 他テーブルの入力項目をクリアするボタン */
    if(p.action != null && (p.action.startsWith("Clear") || "AllClear".equals(p.action))) return true;
    /* 更新系に処理で、クリアボタン押下 */
    if(StringUtils.isNotBlank(p.request.getParameter("btnClear"))) return true;
    /* ファイルクリアコマンド */
    if(JFCUtils.needsFileClear(p)) return true;
    
    // Reached only when there are no errors, the action neither starts with Clear nor is AllClear,
    // the btnClear parameter is blank, and no file clear was requested.
    return false;
  }
  
  /**
   * エラーが存在するか、ＫＥＹの追加削除のコマンドで実行されるコントローラクラスかを判定するメソッドです。
   * @param p
   * @return 'true' エラーが存在するか、ＫＥＹの追加削除のコマンドで実行されるコントローラクラス
   *          'false' エラー無し、エラーがなく、ＫＥＹの追加削除に関与しないコントローラクラス
   */
  public final static boolean isInputErrorOrClearOrAddRemoveAction(ActionParameter p) {
    /* エラーが存在するか */
    if(p.errors.sizeJfcerror() > 0) return true;
    /* 他テーブルの入力項目をクリアするボタン */
    if(p.action != null && (p.action.startsWith("Clear") || "AllClear".equals(p.action))) return true;
    if(p.cmd == CommandType.AddItem || p.cmd == CommandType.RemoveItem) return true;
    /* ファイルクリアコマンド */
    if(JFCUtils.needsFileClear(p)) return true;
    
    // Reached only when there are no errors, no Clear-style action, the command is neither AddItem
    // nor RemoveItem, and no file clear was requested.
    return false;
  }
  
  /**
   * 更新コマンドで実行されるコントローラクラスかを判定するメソッドです。
   * 
   * @param p
   * @return 'true' 更新コマンドで実行されるコントローラクラス
   *          'false' 更新コマンドに関与しないコントローラクラス
   */
  public final static boolean isUpdateCommand(ActionParameter p) {
      // The insert, update and delete commands, including the bulk forms and UpdateListExecute.
      if (p.cmd == CommandType.DoUpdate || p.cmd == CommandType.DoInsert || p.cmd == CommandType.DoDelete
              || p.cmd == CommandType.DoDeleteAll || p.cmd == CommandType.DoUpdateAll
              || p.cmd == CommandType.UpdateListExecute) {
          return true;
      }

      return false;
  }
  
  /**
   * Container系操作（データの追加 / データの削除 / データの上へ / データの下へ）に関するコマンドで実行されるコントローラクラスかを判定するメソッドです。
   * @param p
   * @return 'true' Container系操作
   *          'false' Container系操作以外のコントローラクラス
   */
  public final static boolean isContainerOperationCommand(ActionParameter p) {
    if(p.cmd == CommandType.AddItem || p.cmd == CommandType.RemoveItem
            || p.cmd == CommandType.MoveUpItem || p.cmd == CommandType.MoveDownItem) return true;

    return false;
  }

  public static String replaceCRExpression(String s){
    // CRLF is replaced first, so it becomes one <br/> instead of two; lone LF and CR are handled
    // after.
    s = StringUtil.replaceAll(s, "\r\n", "<br/>");
    s = StringUtil.replaceAll(s, "\n", "<br/>");
    s = StringUtil.replaceAll(s, "\r", "<br/>");
    return s;
  }

  public static String removeCRExpression(String s){
    // Same order as replaceCRExpression, for the same reason.
    s = StringUtil.replaceAll(s, "\r\n", "");
    s = StringUtil.replaceAll(s, "\n", "");
    s = StringUtil.replaceAll(s, "\r", "");
    return s;
  }

  public static String interpretContentByLocale(final ActionParameter p, final String s){
    // Uses p.locale and DEFAULT_LOCALE.
    return interpretContentByLocale(s, p.locale, DEFAULT_LOCALE);
  }

  public static String interpretContentByLocale(final String s, final String locale){
	return interpretContentByLocale(s, locale, DEFAULT_LOCALE);
  }
  
  /**
   * Picks the text for a locale from a JSON object keyed by locale, falling back step by step. A
   * string that is not JSON is returned unchanged.
   */
  public static String interpretContentByLocale(final String s, final String locale, final String defaultLocale){
    if(s == null || s.length() == 0) return "";
    //JSON 以外でデフォルトロケールの場合、そのまま文字列を使う。
    if(s.startsWith("{") || (locale != null && !locale.equals(defaultLocale))){
      String ret = null;
      Map<Object, Object> map = null;
      try {
  	    // Any decode failure returns s. This includes JSON that is not an object, since the failed
  	    // cast is an Exception as well.
  	    map = (Map<Object, Object>)JSON.decode(s);
      } catch(Exception e) {
      	//JSON として解釈できない場合は、そのまま文字列を使う。
      	return s;
      }
      if(map == null || map.size() == 0) return s; //ロケール指定なしは、何も変換しない。
      // The exact locale key is tried first.
      Object o = map.get(locale);
      if(o != null){
        if(o instanceof String) ret = (String)o;
        else ret = o.toString();
      }
      if(ret == null){
        String p_candidate = "";
        Iterator<Object> it = map.keySet().iterator();
        while(it.hasNext()){
          String candidate = null;
          Object _o = it.next();
          if(_o instanceof String) candidate = (String)_o;
          else candidate = _o.toString();
          // Next comes the longest key that is a prefix of the locale. For locale "ja_JP" with
          // keys "ja" and "en", this picks "ja".
          if(locale.startsWith(candidate) && p_candidate.length() < candidate.length()){
            p_candidate = candidate;
          }
        }
        // When no key matched, p_candidate is still "", and the lookup for "" normally gives null.
        o = map.get(p_candidate);
        if(o != null){
          if(o instanceof String) ret = (String)o;
          else ret = o.toString();
        }
        if(ret == null){
          p_candidate = "";
          it = map.keySet().iterator();
          while(it.hasNext()){
            String candidate = null;
            Object _o = it.next();
            if(_o instanceof String) candidate = (String)_o;
            else candidate = _o.toString();
            // Then the longest key that begins with the locale. For locale "ja" with key "ja_JP",
            // this picks "ja_JP".
            if(candidate.startsWith(locale) && p_candidate.length() < candidate.length()){
              p_candidate = candidate;
            }
          }
          o = map.get(p_candidate);
          if(o != null){
            if(o instanceof String) ret = (String)o;
            else ret = o.toString();
          }
        }
      }
      if(ret == null){
        if(map != null){
          // Then the default locale's entry. If that is missing too, the raw JSON text is
          // returned.
          o = map.get(defaultLocale);
          if(o != null){
            if(o instanceof String) ret = (String)o;
            else ret = o.toString();
          }
        }
        if(ret == null){
          ret = s;
        }
      }
      return ret;
    } else {
        return s;
    }
  }

  /**
   * The key name is looked up in the request, then pageMap, then redirectMap. The first non-null
   * one is used.
   */
  public static int getWizardPage(ActionParameter p){
    String _key = (String)p.request.getAttribute("__jfc_keyname");
    if(_key == null) {
      _key = (String)p.pageMap.get("__jfc_keyname");
      if(_key == null) {
        _key = (String)p.redirectMap.get("__jfc_keyname");
      }
    }
    return getWizardPage(p, _key);
  }

  /**
   * A plain key such as "order" becomes "__jfc_order_wpage"; keys already starting with __jfc_ are
   * used as given. The page is read from the request, pageMap, then redirectMap. Anything other
   * than an Integer, or a null key, gives 0.
   */
  public static int getWizardPage(ActionParameter p, String key){
    int ret = 0;
    if(key != null) {
      if(!key.startsWith("__jfc_")) {
        key = "__jfc_" + key + "_wpage";
      }
      Object o = p.request.getAttribute(key);
      if(o == null) {
        o = p.pageMap.get(key);
        if(o == null){
          o = p.redirectMap.get(key);
        }
      }
      if(o != null && o instanceof Integer) {
        ret = ((Integer)o).intValue();
      }
    }
    return ret;
  }

  /* 計算用に生成されたモデルを削除します。 */
  /**
   * @param modelId SHOWDISPLAYを除去したモデル名
   * @param pmodelKey PROCESSBEANを除去したモデル名
   */
  public static void removeCachedModel4Calc(ActionParameter p, String modelId, String pmodelKey) {
    // Names are collected first and removed afterwards, so the attribute enumeration is never
    // changed while it is being read. For modelId m and pmodelKey P, this removes datas_m_lp,
    // every name starting with P, and names starting with m and ending in _ary.
    Set<String> removeSet = new HashSet<String>();
    removeSet.add("datas_" + modelId + "_lp");
    Enumeration em = p.request.getAttributeNames();
    while(em.hasMoreElements()) {
      String _s = (String)em.nextElement();
      if(_s.startsWith(pmodelKey)) removeSet.add(_s);
      if(_s.startsWith(modelId) && _s.endsWith("_ary")) removeSet.add(_s);
    }
    for(String key : removeSet) {
      p.request.removeAttribute(key);
    }
  }
  
  /*
   * リクエスト属性 "jfc_result" に格納された検索結果の件数を返す。
   * @return 結果が存在する場合は結果件数、存在しない場合は -1
   */
  public static int getResultSize(ActionParameter p){
    // Returns -1 when the jfc_result attribute is absent, so callers can tell "no search" from
    // "zero hits".
    FinderContextResultBeanWrapper rbean = (FinderContextResultBeanWrapper)p.request.getAttribute("jfc_result");
    if(rbean != null) return rbean.getSize();
    return -1;
  }

  
  
  /**
   * フォントサイズファイル名を受け付けるか調べるメソッド。
   * ファイルの有無は検査対象にならない。
   * @param fsman フォントサイズファイルリストを生成するFontsizeFileManagerオブジェクト
   * @param _fontsizefilename フォントサイズファイル名。
   * @param p 業務メソッドの第1引数のActionParameterオブジェクト
   */
  public static boolean isAcceptFontsizeFilename(FontsizeFileManager fsman, String _fontsizefilename, ActionParameter p) {
    // An exact match against the content of each listed font size item. A null name, list or item
    // array is rejected.
    if(_fontsizefilename == null) return false;
    Fontsizelist fontsizelist = fsman.getFontsizelist(p);
    if(fontsizelist == null) return false;
    Fontsizeitem[] items = fontsizelist.getFontsizeitem();
    if(items == null) return false;
    final int size = items.length;
    for(int i = 0; i < size; i++){
      Fontsizeitem item = items[i];
      if(_fontsizefilename.equals(item.getContent())) return true;
    }
    return false;
  }

  /**
   * スタイルシートファイル名を受け付けるか調べるメソッド。
   * ファイルの有無は検査対象にならない。
   * @param cssman スタイルシートファイルリストを生成するCssFileManagerオブジェクト
   * @param _cssfilename スタイルシートファイル名。
   */
  public static boolean isAcceptCssFilename(CssFileManager cssman, String _cssfilename) {
    // Same whitelist check as isAcceptFontsizeFilename, against the stylesheet list.
    if(_cssfilename == null) return false;
    Csslist csslist = cssman.getCsslist();
    if(csslist == null) return false;
    Cssitem[] items = csslist.getCssitem();
    if(items == null) return false;
    final int size = items.length;
    for(int i = 0; i < size; i++){
      Cssitem item = items[i];
      if(_cssfilename.equals(item.getContent())) return true;
    }
    return false;
  }

  /**
   * ActionParameter#action を返すメソッドです。
   * @param p A parameter object of action methods.
   * @return p#action. if p is null then empty string
   */
  public static String getEvent(ActionParameter p){
    // Never returns null.
    if(p == null || p.action == null) return "";
    return p.action;
  }

  public static String getAllChangelog(final ActionParameter p) {
	// Changelogs are keyed per primary key when __pkeyAsString is set, for example
	// "__jfc_changelog_" plus that key. Otherwise the plain __jfc_changelog attribute is used.
	final String pkeyAsString = (String)p.request.getAttribute("__pkeyAsString");
	String __jfc_changelog_keyname = "__jfc_changelog";
	if(StringUtils.isNotBlank(pkeyAsString)) {
	  __jfc_changelog_keyname += "_" + pkeyAsString;
	}
	final StringBuilder sb = new StringBuilder();
	final Changelog[] changelogs = (Changelog[])p.request.getAttribute(__jfc_changelog_keyname);
	if(ArrayUtils.isNotEmpty(changelogs)){
	  final ChangelogFormatter fmt = ChangelogFormatter.getInstance();
      // Each formatted entry is followed by a newline. No changelogs give an empty string.
      for(final Changelog changelog : changelogs){
        sb.append(fmt.format(changelog));
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  public static String getLocaleString() {
    return DEFAULT_LOCALE;
  }

  public static String getLocaleString(HttpServletRequest request) {
    return (request != null)
        ? getLocaleString(request.getLocale())
        : DEFAULT_LOCALE;
  }

  /**
   * Empty output from LocaleUtil falls back to DEFAULT_LOCALE.
   */
  public static String getLocaleString(Locale locale) {
    String locale_str = LocaleUtil.getLocaleString(locale);
    if(StringUtils.isEmpty(locale_str)) {
      locale_str = DEFAULT_LOCALE;
    }
    return locale_str;
  }

  public static String getLogHeader(final ActionParameter p) {
    return getLogHeader(p, null, null);
  }

  /**
   * The result is the user header, status, "|", command, an optional " Start " plus thread name,
   * an optional ":" plus message, and a final space.
   */
  public static String getLogHeader(final ActionParameter p, String status, String msg) {
    final StringBuilder sb = getLogHeader0(p, status);
    if(isOutputThreadNameToLog) {
      sb.append(" Start  ").append(Thread.currentThread().getName());
    }
    if(msg != null) {
      sb.append(":");
      sb.append(msg);
    }
    sb.append(" ");
    return sb.toString();
  }
  
  /**
   * Returns null unless the thread-name flag is on, so callers must not log the result unchecked.
   */
  public static String endLog(final ActionParameter p, String status, String msg) {
    if(!isOutputThreadNameToLog) return null;
    final StringBuilder sb = getLogHeader0(p, status);
    sb.append(" Finish ").append(Thread.currentThread().getName());
    if(msg != null) {
      sb.append(" ").append(msg);
    }
    return sb.toString();
  }

  /**
   * Shared start of getLogHeader and endLog. p must not be null here, because p.cmd is read.
   */
  private static StringBuilder getLogHeader0(final ActionParameter p, String status) {
    final StringBuilder sb = new StringBuilder();
    String userinfo = JFCUtils.getUsername(p);
    if(StringUtils.isBlank(userinfo)) {
      userinfo = "(unknown@localhost)";
    }
    sb.append(userinfo);
    if(StringUtils.isNotBlank(status)) {
      sb.append(status);
    }
    sb.append("|");
    if(p.cmd != null) sb.append(p.cmd);
    return sb;
  }

  /**
   * For header "h_", model "P" and item "a/b", this gives "h_P_a_b_index". The slashes in the item
   * name become underscores.
   */
  public static String getAttributeKey4SaveIndex(String header, String pmodelname, String modelitemname) {
    StringBuffer key = new StringBuffer();
    key.append(header).append(pmodelname).append("_").append(modelitemname.replace('/', '_')).append("_index");
    return key.toString();
  }

  /**
   * A simple prefix test on the "internet" header; username must not be null.
   */
  public static boolean isInternetAccount(String username) {
    return username.startsWith(JFCUtils.InternetAccount_UsernameHeader);
  }

  static private final String InternetAccount_UsernameHeader = "internet";
  
  public static final String getRequestParameter(final ActionParameter p, final String itemname, final StringFilter filter) {
    return getRequestParameter(p, itemname, filter, null);
  }
  
  /**
   * Finds a value in three ways: the plain request parameter, then a value embedded in an action_
   * parameter name, then a getter on obj. The filter is applied only to values that came from the
   * request.
   */
  public static final String getRequestParameter(final ActionParameter p, String itemname, final StringFilter filter, final Object obj) {
    String value = (p != null && p.request != null) ? p.request.getParameter(itemname) : null;
    if(StringUtils.isNotBlank(value)) {
      value = filter.filter(value);
      return value;
    }
    // p and its request must be non-null from here on, because the lookup above only guarded the
    // first read.
    final Enumeration _names = p.request.getParameterNames();
    for_loop: while(_names.hasMoreElements()) {
      String _name = (String)_names.nextElement();
      // Text before "action_" is dropped, so prefixed names are read the same way.
      int ptr = _name.indexOf("action_");
      if(ptr < 0) continue;
      if(ptr > 0) {
        _name = _name.substring(ptr);
      }
      final int _beginIndex = _name.indexOf(":");
      final int _endIndex = _name.lastIndexOf(":");
      // The name needs two distinct colons. The item sits between them and the value follows the
      // last one, so "action_Show:code:42" gives item "code" and value "42".
      if(_beginIndex <= 0 || _endIndex <= 0 || _beginIndex == _endIndex) {
        continue;
      }
      final String _itemname = _name.substring(_beginIndex + 1, _endIndex);
      // For a composite item, names and values are split on the key separator and paired by
      // position. The part whose name equals itemname is used.
      if(_itemname.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
        final String _value = _name.substring(_endIndex + 1);
        final String keys[] = _itemname.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
        final String values[] = _value.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
        for(int i = 0; i < keys.length; i++) {
          if(keys[i].equals(itemname)) {
            value = filter.filter(values[i]);
            break for_loop;
          }
        }
      } else if(_itemname.equals(itemname)) {
        value = filter.filter(_name.substring(_endIndex + 1));
        break for_loop;
      }
    }
    // The reflection fallback runs only when nothing non-blank was found and an object was given.
    if(StringUtils.isBlank(value) && obj != null) {
      Class<?> clazz = obj.getClass();
      Method getter;
      Object ret;
      boolean doGetMethod = true;
      try {
        // Only the part after the first slash is used as the property name, so "parent/child" is
        // read as "child".
        itemname = itemname.indexOf("/") > 0 ? itemname.substring(itemname.indexOf("/") + 1) : itemname;
        // If the check method exists and returns Boolean false, the getter is skipped and the
        // request value stays. If it cannot be found or called, the getter is still tried.
        Method checker = clazz.getMethod(SourceGeneratorUtil.checkMethod(itemname));
        if (checker != null) {
          ret = checker.invoke(obj, (Object[])null);
          if (ret != null && ret instanceof Boolean) {
            final Boolean b = (Boolean)ret;
            doGetMethod = b.booleanValue();
          }
        }
      } catch (NoSuchMethodException |
          SecurityException |
          IllegalAccessException |
          IllegalArgumentException |
          InvocationTargetException e) {
        //チェックメソッドが呼び出せない場合は getter の値を対象にする。
      }
      if(doGetMethod) {
        try {
          getter = clazz.getMethod(SourceGeneratorUtil.getterMethod(itemname));
          ret = getter.invoke(obj, (Object[])null);
          // A null result or an empty array gives null. Any other value is turned into text with
          // toString, without the filter.
          if(ret == null) {
            value = null;
          } else if(ret.getClass().isArray() && Array.getLength(ret) == 0) {
            value = null;
          } else {
            value = ret.toString();
          }
        } catch (
            NoSuchMethodException |
            SecurityException |
            IllegalAccessException |
            IllegalArgumentException |
            InvocationTargetException e) {
          //getter が呼び出せない場合は、そのままの値を返す。
        }
      }
    }
    return value;
  }
  
  /**
   * p.request.getSession() creates a session when there is none, so this can start one.
   */
  public static final Object getAttributeInSession(final ActionParameter p, final String name) {
    return (p == null || p.request == null || p.request.getSession() == null)
              ? null : p.request.getSession().getAttribute(name);
  }

  /*
   * 主キーのメンバー項目名の配列を取得する。
   * ヘルパークラスのインスタンスを getBean で取得するため、パフォーマンスに注意。
   * 
   */
  public static String[] getPrimarykeyName(final ActionParameter p, final String modelId) {
    if(p == null || p.appctx == null) return new String[0];
    
    // The helper bean id is the capitalised model id plus Helper, so "customer" gives
    // CustomerHelper. Its class must have a static getPrimarykeyName(ActionParameter). Reflection
    // failures and results that are not arrays give null.
    final String beanId = StringUtil.capFirst(modelId) + "Helper";
    final Object helper = p.appctx.getBean(beanId);
    if(helper == null) return null;
    
    try {
      final Object[] params = {p};
      Object value = MethodUtils.invokeStaticMethod(helper.getClass(), "getPrimarykeyName", params);
      if(value == null || !value.getClass().isArray()) {
        return null;
      }
      String[] ret = (String[])value;
      return ret;
    } catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      return null;
    }
  }
  
  /**
   * The request attribute wins over a session attribute of the same name.
   */
  public static Object getObjectInRequestOrSessionAttribute(final ActionParameter p, final String key) {
    if(p.request != null) {
      Object o = p.request.getAttribute(key);
      if(o != null) return o;
      HttpSession session = p.request.getSession();
      if(session != null) {
        o = session.getAttribute(key);
        if(o != null) return o;
      }
    }
    return null;
  }

  /**
   * -1 means no aggregate was stored for this model or item. The stored value must be a Number.
   */
  public static long getAggregateCount(final ActionParameter p, final String modelid, final String modelitemname) {
    Number num = (Number)getAggregateValue("Count", modelid, modelitemname, p);
    if(num == null) {
      return -1L;
    }
    return num.longValue();
  }

  public static long getAggregateSum(final ActionParameter p, final String modelid, final String modelitemname) {
    Number num = (Number)getAggregateValue("Sum", modelid, modelitemname, p);
    if(num == null) {
      return -1L;
    }
    return num.longValue();
  }
 
  public static double getAggregateAvg(final ActionParameter p, final String modelid, final String modelitemname) {
    Number num = (Number)getAggregateValue("Avg", modelid, modelitemname, p);
    if(num == null) {
      return -1.0d;
    }
    return num.doubleValue();
  }

  public static Object getAggregateMax(final ActionParameter p, final String modelid, final String modelitemname) {
    return getAggregateValue("Max", modelid, modelitemname, p);
  }
  
  public static Object getAggregateMin(final ActionParameter p, final String modelid, final String modelitemname) {
    return getAggregateValue("Min", modelid, modelitemname, p);
  }

  /**
   * The results are read from a map stored in the session by the aggregate list screen. A missing
   * map or item gives null.
   */
  @SuppressWarnings("unchecked")
  private static Object getAggregateValue(final String type, final String modelid, final String modelitemname, final ActionParameter p) {
    if(p.request == null) {
      return null;
    }
    final HttpSession session = p.request.getSession();
    // For type Sum and model id "order", the key is
    // __jfc_aggregate_results_GetSumShowListOrderProcessBean.
    final String key = new StringBuilder("__jfc_aggregate_results_")
        .append("Get").append(type).append("ShowList")
        .append(StringUtil.capFirst(modelid)).append("ProcessBean").toString();
    final java.util.Map<String, Object> map = (java.util.Map<String, Object>)session.getAttribute(key);
    if(map == null) {
      return null;
    }
    return map.get(modelitemname);
  }

  /**
   * Resutful API か調べるメソッドです。
   * @param p
   * @return true Resutful API
   */
  public static boolean isRestAPI(ActionParameter p) {
    if(p == null) return false;
    return isRestAPI(p.request);
  }

  /**
   * Resutful API か調べるメソッドです。
   * @param request
   * @return true Resutful API
   */
  public static boolean isRestAPI(HttpServletRequest request) {
    // Only the servlet path prefixes /rest/ and /v3/ count; a null request counts as no match.
    String s = (request != null) ? request.getServletPath() : "";
    if(!s.startsWith("/rest/") && !s.startsWith("/v3/")) {
      return false;
    }
    return true;
  }
  
  /**
   * Resutful API の認証が X-Wagby-Authorization ヘッダーか調べるメソッドです。
   * @param p
   * @return true Resutful API の認証が X-Wagby-Authorization ヘッダー
   */
  public static boolean isRestAPIWithHeaderAuth(ActionParameter p) {
    if(p == null) return false;
    return isRestAPIWithHeaderAuth(p.request);
  }

  /**
   * Resutful API の認証が X-Wagby-Authorization ヘッダーか調べるメソッドです。
   * @param request
   * @return true Resutful API の認証が X-Wagby-Authorization ヘッダー
   */
  public static boolean isRestAPIWithHeaderAuth(HttpServletRequest request) {
    // Also needs a non-blank value in the authorization header named below; a REST call without it
    // returns false.
    if(!isRestAPI(request)) return false;
    if(StringUtils.isBlank(request.getHeader("X-Wagby-Authorization"))) return false;
    return true;
  }
  
  /**
   * 簡易更新処理であるか、リクエスト属性 "__jfc_is_simple_update" で調べるメソッドです。
   */
  public static boolean isSimpleUpdate(final ActionParameter p) {
    // Boolean.TRUE.equals treats a missing or non-Boolean attribute as false.
    return Boolean.TRUE.equals(p.request.getAttribute("__jfc_is_simple_update"));
  }

  /**
   * RESTful API でモデルのバージョンを管理する version プロパティが必要か調べるメソッドです。
   */
  public static boolean needsVersionItem(ActionParameter p) {
    // All three must hold: a REST path, the update screen type, and the simple update flag.
    if (!isRestAPI(p)) {
      return false;
    }
    // update スクリーン
    String screenType = (String)p.request.getAttribute("__jfc_screen_type");
    if (!"update".equals(screenType)) {
      return false;
    }
    if (!isSimpleUpdate(p)) {
      return false;
    }
    return true;
  }

  public static String getJholidayModernCalendarviewColor() {
    return JholidayModernCalendarviewColor;
  }

  /**
   * Blank, unparsable and non-text MIME types all get Shift_JIS. Any text type, such as "text/csv;
   * charset=x", gets the configured download charset, whatever its charset parameter says.
   */
  public static Charset getDownloadCharset(String rawMimeType) {
    if(StringUtils.isBlank(rawMimeType)) return Charsets.Shift_JIS.charset();
    MimeType mimeType = null;
    try {
      mimeType = new MimeType(rawMimeType);
    } catch(MimeTypeParseException e) {
      // no process
    }
    if(mimeType != null && "text".equals(mimeType.getPrimaryType())) {
      return jfcConfig.getDownloadCharset();
    } else {
      return Charsets.Shift_JIS.charset();
    }
  }

  /**
   * セッションに保持しているキャッシュ情報をクリアするメソッドです。
   */
  public static void clearSessionCache(HttpSession session) {
    // Clears the preference cache and user-info map, then every menubar cache entry. Names are
    // gathered before removal, so the attribute enumeration is not changed while it is read.
    UserPreferenceController.clearSessionCache(session);
    session.removeAttribute(JFCUtils.UserInfoMapAttrName);
    ArrayList<String> removeAttrs = new ArrayList<String>();
    Enumeration<String> e = session.getAttributeNames();
    String attr;
    while(e.hasMoreElements()) {
      attr = e.nextElement();
      if(attr.startsWith("__user.menubar.cache.key_")) {
        removeAttrs.add(attr);
      }
    }
    for(String attr2 : removeAttrs) {
      session.removeAttribute(attr2);
    }
  }

  /**
   * id がシステムモデルかチェックします。
   */
  public static boolean isSystemModel(String id) {
    return jp.dravovio.jfc.InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(id);
  }
  
  /**
   * JavaScript のコードを評価し、結果を文字列で返します。
   * リクエスト属性に "__jsobj_" で始まるものがあれば、コード中の "This()" をそのモデルIDに置き換えます。
   */
  public static String eval(String code, final String filename, final ActionParameter p){
    // Reuses a per-file engine stored on the request when there is one; otherwise it creates a new
    // JavaScript engine. If no engine is available, it throws BusinessLogicException.
    ScriptEngine engine = null;
    Object ret = null;
    String modelId = null;
    if(filename != null && p != null){
      engine = (ScriptEngine)p.request.getAttribute("__jfc_script_engine_" + filename);
    }
    if(engine == null){
      final ScriptEngineManager manager = new ScriptEngineManager();
      engine = manager.getEngineByName("JavaScript");
     }
    if(p != null){
      HttpServletRequest request = p.request;
      java.util.Enumeration<String> em = request.getAttributeNames();
      while(em.hasMoreElements()){
        String key = em.nextElement();
        if(key.startsWith("__jsobj_")){
          // Only the first __jsobj_ attribute found is used. With several, the request's
          // enumeration order decides which one.
          modelId = key.substring("__jsobj_".length());
          break;
        }
      }
    }
    if(engine != null){
      try{
        if(modelId != null){
          code = StringUtil.replaceAll(code, "This()", modelId);
        }
        // Script errors are printed and rethrown as BusinessLogicException. A null result is
        // returned as null, not as "null".
        ret = engine.eval(code);
      }catch(ScriptException e) {
        e.printStackTrace();
        throw new BusinessLogicException(e);
      }
    }else{
      throw new BusinessLogicException("Failed to access engine object.");
    }
    return (ret != null) ? ret.toString() : null;
  }
  
  /**
   * Console demo of interpretContentByLocale. Locales that are equal to, prefix-matched by, or
   * unknown to the JSON keys show the exact, prefix and default-locale fallbacks. Plain text is
   * returned unchanged for every locale.
   */
  public static void main(String[] args) {
    final String s1 = "{ \"ja\":\"こんにちは\", \"en\":\"hello\" }";
    System.out.println(interpretContentByLocale(s1, "ja"));
    System.out.println(interpretContentByLocale(s1, "en"));
    System.out.println(interpretContentByLocale(s1, "ja_JP"));
    System.out.println(interpretContentByLocale(s1, "kr"));
    final String s2 = "あ";
    System.out.println(interpretContentByLocale(s2, "ja"));
    System.out.println(interpretContentByLocale(s2, "en"));
    System.out.println(interpretContentByLocale(s2, "ja_JP"));
    System.out.println(interpretContentByLocale(s2, "kr"));
  }

  /**
   * Session attribute name of the user-info map. It must match the literal "__jfc_userinfoMap"
   * used in getJuserAttribute and createEmptyHttpServletRequest.
   */
  public static final String UserInfoMapAttrName = "__jfc_userinfoMap";

  /**
   * The application context is looked up from the request by RequestContextUtils before the
   * session lookup.
   */
  public static User getUserInSession(final HttpServletRequest request) {
    final WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
    return JFCUtils.getUserInSession(request.getSession(), appctx);
  }

  public static User getUserInSession(final HttpSession session, final HttpServletRequest request) {
    final WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
    return JFCUtils.getUserInSession(session, appctx);
  }

  public static User getUserInSession(final ActionParameter p) {
    return  getUserInSession(p.request.getSession(), p.appctx);
  }

  /**
   * The user is stored under __jfc_user. An invalidated session makes getAttribute throw
   * IllegalStateException, which is mapped to null.
   */
  public static User getUserInSession(final HttpSession session, final ApplicationContext appctx){
    if (session == null) {
      return null;
    }
    try {
      final User user = (User)session.getAttribute("__jfc_user");
      if(user == null) {
        return null;
      }
      // セッションとアプリケーションコンテキストを設定し直す。
      user.setSession(session);
      user.setApplicationContext(appctx);
      session.setAttribute("__jfc_user", user);
      return user;
    } catch(IllegalStateException e) {
      return null;
    }
  }

  /**
   * Before binding, the user already stored in this session is detached from it: its session
   * reference and session id are cleared when they point at this session.
   */
  public static void setUserInSession(final javax.servlet.http.HttpSession session, final User user) {
    // 前にセットされていたユーザが同じセッションを保持している場合は、その session と sessionId を破棄する。
    User olduser = (User)session.getAttribute("__jfc_user");
    if(olduser != null) {
      HttpSession s1 = olduser.getSession();
      if(s1 != null) {
        logger.debug("olduser.session is not null");
        if(s1.getId().equals(session.getId())) {
          logger.debug("olduser.session set null");
          olduser.setSession(null);
        }
      } else {
        logger.debug("olduser.session is null");
      }
      if(session.getId().equals(olduser.getSessionId())) {
        logger.debug("olduser.sessionid set null");
        olduser.setSessionId(null);
      }
    } else {
      logger.debug("olduser is null");
    }

    if(logger.isDebugEnabled()) {
      if(user.getSession() != null) {
        logger.debug("user.session is not null");
      } else {
        logger.debug("user.session is null");
      }
    }
    // If the new user has no session of its own, a synthetic binding event is fired. The old user
    // gets valueUnbound and the new one valueBound, as if the container had reported the change.
    session.setAttribute("__jfc_user", user);
    if (user.getSession() == null) {
      // ユーザにセッションが設定されていない場合は、バインドイベントを明示的に通知する。
      HttpSessionBindingEvent event = new HttpSessionBindingEvent(session, "JFCUtils");
      if(olduser != null) {
        olduser.valueUnbound(event);
      }
      user.valueBound(event);
    }
  }
  private static MemoryMXBean mbean;
  static {
    mbean = ManagementFactory.getMemoryMXBean();
  }

  /**
   * Logs heap use in units of 1,000,000 bytes. For example, 512,000,000 used of 1,024,000,000
   * gives used=512.00, max=1,024.00 and rate=50.00 %. When the JVM reports no maximum, getMax is
   * -1 and the rate comes out negative.
   */
  public static void logmsgHeapInfo(ActionParameter p, String msg, Logger logger) {
    MemoryUsage usage = mbean.getHeapMemoryUsage();
    long used = usage.getUsed();
    long max = usage.getMax();
    double percent = ((double)used/(double)max) * 100.0d;
    double used_mb = used/1000000.0d;
    double max_mb = max/1000000.0d;
    StringBuilder sb = new StringBuilder(msg);
    sb.append(" used=").append(String.format("%,.2f Mbyte", used_mb));
    sb.append(" (").append(String.format("%,d bytes.)", used));
    sb.append(" max=").append(String.format("%,.2f MByte", max_mb));
    sb.append(" (").append(String.format("%,d bytes.)", max));
    sb.append(" rate=").append(String.format("%.2f", percent)).append(" %");
    logger.info(JFCUtils.logmsg(p, sb.toString()));
  }

  /**
   * ファイル名から File オブジェクトを生成します。
   * 先頭が "$catalina.home" の場合は catalina.home 配下、"$upload_dir" の場合はアップロードディレクトリ配下とします。
   * それ以外で絶対パスでない場合は null を返します。
   */
  public static File createFile(String filename) {
    // "$catalina.home/logs/a.log" becomes logs/a.log under the catalina.home directory.
    // $upload_dir works the same way under getUploadDir. Other relative names give null, and
    // absolute names are used as given. filename must not be null.
    final String CATALINA_HOME_HEADER = "$catalina.home";
    final String UPLOAD_DIR_HEADER = "$upload_dir";
    if(filename.startsWith(CATALINA_HOME_HEADER)) {
      String rdir1 = removeHeaderKeyword(filename, CATALINA_HOME_HEADER);
      return new File(getCatalinaHomeDir(), rdir1);
    } else if(filename.startsWith(UPLOAD_DIR_HEADER)) {
      String rdir1 = removeHeaderKeyword(filename, UPLOAD_DIR_HEADER);
      return new File(getUploadDir(), rdir1);
    } else {
      File file = new File(filename);
      if(file.isAbsolute()) {
        return file;
      } else {
        return null;
      }
    }
  }
  /**
   * The catalina.home system property, which is null when it is not set.
   */
  public static String getCatalinaHomeDir() {
    return System.getProperty("catalina.home");
  }

  /**
   * A relative path, so it is resolved against the process's working directory.
   */
  public static File getUploadDir() {
    final String UPLOAD_DIR_PATH = "../../upload_dir";
    return new File(UPLOAD_DIR_PATH);
  }

  /**
   * Skips the keyword and any slashes or backslashes after it. For "$upload_dir//a", this gives
   * "a". Nothing after them, as in "$upload_dir/", throws IllegalStateException.
   */
  private static String removeHeaderKeyword(String rdirname, String keyword) {
    char c;
    String rdir1 = null;
    for(int i = keyword.length(); i < rdirname.length(); i++) {
      c = rdirname.charAt(i);
      if(c != '/' && c != '\\') {
        rdir1 = rdirname.substring(i);
        break;
      }
    }
    if(rdir1 == null) throw new IllegalStateException();
    return rdir1;
  }

  /**
   * Prints attributes, session and parameters to standard output, skipping framework entries.
   * debugAll prints them unfiltered.
   */
  public static void debug(final ActionParameter p) {
    JFCUtils.debug_attrs(p, true);
    JFCUtils.debug_session(p, true);
    JFCUtils.debug_params(p);
  }

  public static void debugAll(final ActionParameter p) {
    JFCUtils.debug_attrs(p, false);
    JFCUtils.debug_session(p, false);
    JFCUtils.debug_params(p);
  }

  /**
   * The type matches case-insensitively: p or param, a or attribute, s or session. Any other value
   * prints nothing.
   */
  public static void debug(final String type, final ActionParameter p) {
    String _type = (type != null) ? type.toLowerCase() : "";
    if("p".equals(_type) || "param".equals(_type)) {
      debug_params(p);
    } else if("a".equals(_type) || "attribute".equals(_type)) {
      debug_attrs(p, true);
    } else if("s".equals(_type) || "session".equals(_type)) {
      debug_session(p, true);
    }
  }
  
  public static void debugAll(final String type, final ActionParameter p) {
    String _type = (type != null) ? type.toLowerCase() : "";
    if("p".equals(_type) || "param".equals(_type)) {
      debug_params(p);
    } else if("a".equals(_type) || "attribute".equals(_type)) {
      debug_attrs(p, false);
    } else if("s".equals(_type) || "session".equals(_type)) {
      debug_session(p, false);
    }
  }

  /**
   * When ignoreOtherObject is set, names starting with org. or __spring, or ending in .FILTERED or
   * .js, are skipped.
   */
  private static void debug_attrs(final ActionParameter p, boolean ignoreOtherObject) {
    System.out.println("Attribute ::");
    String _name;
    Enumeration<String> _names = p.request.getAttributeNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      if(ignoreOtherObject && (_name.startsWith("org.") || _name.startsWith("__spring") || _name.endsWith(".FILTERED") || _name.endsWith(".js"))) continue;
      Object _value2 = p.request.getAttribute(_name);
      System.out.println("  " + _name + "=" + _value2.toString());
    }
  }

  /**
   * When ignoreOtherObject is set, names starting with javax. or SPRING_ are skipped.
   */
  private static void debug_session(final ActionParameter p, boolean ignoreOtherObject) {
    System.out.println("Session ::");
    String _name;
    Enumeration _names = p.request.getSession().getAttributeNames();
    while(_names.hasMoreElements()) {
      _name = (String)_names.nextElement();
      if(ignoreOtherObject && (_name.startsWith("javax.") || _name.startsWith("SPRING_"))) continue;
      Object _value2 = p.request.getSession().getAttribute(_name);
      System.out.println("  " + _name + "=" + _value2.toString());
    }
  }

  private static void debug_params(final ActionParameter p) {
    System.out.println("Parameter ::");
    String _name, _value;
    Enumeration<String> _names = p.request.getParameterNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      _value = p.request.getParameter(_name);
      System.out.println("  " + _name + "=" + _value);
    }
  }

  public static void debugKey(ActionParameter p) {
    debugKey(p, true);
  }
  
  /**
   * Prints only names, never values. Parameters are never filtered; attributes are filtered as in
   * debug_attrs.
   */
  public static void debugKey(ActionParameter p, boolean ignoreOtherObject) {
    System.out.println("Parameter ::");
    String _name;
    Enumeration<String> _names = p.request.getParameterNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      System.out.println("  " + _name);
    }
    System.out.println("Attribute ::");
    _names = p.request.getAttributeNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      if(ignoreOtherObject && (_name.startsWith("org.") || _name.startsWith("__spring") || _name.endsWith(".FILTERED") || _name.endsWith(".js"))) continue;
      System.out.println("  " + _name);
    }
  }

  /**
   * Writes all attribute names on one line, always filtered.
   */
  public static void debugKey(HttpServletRequest request) {
    if(request == null) return;
    final StringBuilder sb = new StringBuilder();
    String _name;
    Enumeration<String> _names = request.getAttributeNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      if(_name.startsWith("org.") || _name.startsWith("__spring") || _name.endsWith(".FILTERED") || _name.endsWith(".js")) continue;
      sb.append(_name).append(" ");
    }
    System.out.println(sb.toString());
  }

  public static void debugKey(HttpSession session) {
    if(session == null) return;
    final StringBuilder sb = new StringBuilder();
    String _name;
    Enumeration<String> _names = session.getAttributeNames();
    while(_names.hasMoreElements()) {
      _name = _names.nextElement();
      if(_name.startsWith("org.") || _name.startsWith("__spring") || _name.endsWith(".FILTERED") || _name.endsWith(".js")) continue;
      sb.append(_name).append(" ");
    }
    System.out.println(sb.toString());
  }

  /**
   * String.intern returns one shared String for equal ids. Requests of the same session that
   * synchronize on the result therefore lock the same object.
   */
  public static Object getSynchronizedLock(HttpSession session) {
    if(session == null) throw new NullPointerException("session must not be null.");
    return session.getId().intern();
  }

  public static boolean waitUntilCanRead(String filename) {
    return waitUntilCanRead(new File(filename));
  }

  /**
   * Uses the try count and wait time read from jfcbase.
   */
  public static boolean waitUntilCanRead(final File f) {
    return FileUtil.canRead(f, canReadMaxWaitCount, canReadWaitMillSec);
  }

  public static String getIsHolidayScriptName() {
    return _isHolidayScriptName;
  }

  public static boolean getIsOutputStatusToConsole() {
    return isOutputStatusToConsole;
  }
  
  /**
   * A null context gives null; otherwise the ServletContext bean is looked up by type.
   */
  public static ServletContext getServletContext(final ApplicationContext appctx) {
    if(appctx == null) return null;
    return appctx.getBean(ServletContext.class);
  }
  
  /**
   * The controller bean must exist as a BaseController. Its permission check runs without logging.
   */
  public static boolean checkControllerPermission(final String controllerBeanId, final ActionParameter p) {
    return p.appctx.getBean(controllerBeanId, BaseController.class).checkPermissionNoLog(p);
  }
  
  /**
   * Looks in application.properties first, then system properties, then environment variables. A
   * blank value counts as absent. The properties file is read again on every call.
   */
  public static String getEnv(final String name) {
    String v;
    Properties properties = null;
    try {
      properties = PropertyUtils.loadResourceQuietly("application.properties");
    } catch(final IOException e) {
      if(logger.isDebugEnabled()) {
        logger.debug(e.getMessage(), e);
      }
    }
    v = (properties != null) ? properties.getProperty(name) : null;
    if(StringUtils.isNotBlank(v)) return v;
    v = System.getProperty(name);
    if(StringUtils.isNotBlank(v)) return v;
    v = System.getenv(name);
    if(StringUtils.isNotBlank(v)) return v;
    return null;
  }
  
  /**
   * Runs CheckLogonBase with the given permission class, name and actions against p.user.
   */
  public static boolean isCheckLogonPermission(String pclassname, String pname, String action, ActionParameter p) {
    final jp.dravovio.jfc.tag.CheckLogonBase cl = new jp.dravovio.jfc.tag.CheckLogonBase(p.request);
    cl.setPermclassname(pclassname);
    cl.setPermname(pname);
    cl.setPermactions(action);
    return cl.checkLogon(p.user);
  }

  /**
   * Same check by principal list instead of permission.
   */
  public static boolean isCheckLogonPrincipal(String principals, ActionParameter p) {
    final jp.dravovio.jfc.tag.CheckLogonBase cl = new jp.dravovio.jfc.tag.CheckLogonBase(p.request);
    cl.setPrincipals(principals);
    return cl.checkLogon(p.user);
  }

  /**
   * The directory comes from savedir.<modelId> in the savedir resource, with ${catalina.home}
   * expanded. It is created when missing, and the file is named __tmp plus a random part plus "."
   * and the suffix. Any IOException gives null.
   */
  public static File createTempFile(String modelId, String suffix) {
    StringBuilder sb = new StringBuilder();
    ResourceManager savedirresman = new ResourceManager("savedir");
    String savedir = savedirresman.getValue("savedir."+modelId);
    savedir = StringUtil.replace(savedir, "${catalina.home}", System.getProperty("catalina.home"));
    sb.append(savedir);

    try {
      Path path = Paths.get(sb.toString());
      Files.createDirectories(path);
      return Files.createTempFile(path, "__tmp", "." + suffix).toFile();
    } catch (final IOException e) {
      return null;
    }
  }

  /**
   * When checking is off, every request passes. Otherwise the sessionId sent by the client must
   * equal the MD5 hash of the trimmed server session id, the value getMD5Hash gives for an id
   * without spaces. A missing or blank client value fails.
   */
  public static boolean isCSRFTokenValid(final ActionParameter p) {
    if (p == null) {
      return false;
    }
    if(!checkClientSessionId(p)) {
      return true;
    }
    final String hashedClientId = getClientSessionId(p);
    if (hashedClientId == null || hashedClientId.trim().length() < 1) {
      return false;
    }
    final HttpSession session = p.request.getSession();
    String sessionId = session.getId();
    if (sessionId == null || sessionId.trim().length() < 1) {
      return false;
    }
    final String hashedServerId =  StringUtil.getMD5Hash(sessionId.trim());
    if (hashedClientId.equals(hashedServerId)) {
      return true;
    }
    return false;
  }

  /**
   * A controller can turn the check off for its request with the attribute. Otherwise the
   * check_client_session_id init parameter must be "true", trimmed and in any case; anything else
   * means no check.
   */
  private static boolean checkClientSessionId(final ActionParameter p) {
    if (p == null) {
      return false;
    }
    Boolean b = (Boolean)p.request.getAttribute("__jfc_check_client_session_id");
    if(b != null && b == Boolean.FALSE) {
      return false;    //業務コントローラクラスにてcheckClientSessionId()を無視する設定の場合
    }
    //アプリケーション設定ファイルの設定に従う
    String check = getServletContext(p.appctx).getInitParameter("check_client_session_id");
    if (check == null || check.trim().length() < 1 || check.trim().equalsIgnoreCase("false")) {
      return false;
    }
    if (check.trim().equalsIgnoreCase("true")) {
      return true;
    }
    return false;
  }

  private static final String SessionIdParamName = "sessionId"; 

  /**
   * The sessionId request parameter wins. For multipart requests, it is read from the parsed form
   * in pageMap; otherwise the result is null.
   */
  private static String getClientSessionId(final ActionParameter p) {
    String sessionId = p.request.getParameter(SessionIdParamName);
    if (sessionId != null) {
      return sessionId;
    }
    MultiPartForm multi = (MultiPartForm)p.pageMap.get("__jfc_multi");
    if (multi == null || !multi.isMultipartContent(p.request)) {
      return sessionId;
    }
    Object obj = multi.getContents(SessionIdParamName);
    if (obj != null && obj instanceof String) {
      sessionId = (String)obj;
    }
    return sessionId;
  }

  /**
   * Null-safe access to the item's content.
   */
  public static String getPContent(final JFCPresentationModelitemString item) {
    if(item == null) return null;
    return item.getContent();
  }

  /**
  * 配列中で、選択されているものを返す。
  * 要素が1つの場合はその要素を、複数の場合は choose が true のものを返す。
  *
  * @param items 選択肢
  * @return 選択中のもの（選択中のものなしの場合はnull）
  */
  public static JFCPresentationModelitemStorerefBase getSelectedModelitem(JFCPresentationModelitemStorerefBase[] items) {
    // A single element is returned even when it is not marked chosen. With several, the first
    // chosen one wins, and null when none is chosen.
    if(items == null) return null;
    if(items.length == 0) return null;
    if(items.length == 1) {
      if(items[0] == null) return null;
      return items[0];
    }
    for(JFCPresentationModelitemStorerefBase item : items) {
      if(item.getChoose()){
          return item;
      }
    }
    return null;
  }

  /**
  * insert スクリーンで、選択された項目を転送する必要があるか判定する。
  * 型が一致しない場合は logger.error を出力する。
  * @param p ActionParameterオブジェクト
  * @param items1 比較する項目1
  * @param items2 比較する項目2
  * @return true 転送しなければならない。false 転送しなくてよい。
  */
  public static boolean isTransferUlpItem(ActionParameter p,Object items1,Object items2){
    // Decides only on insert screens and never for GetXml actions. A null on just one side means
    // transfer. A class mismatch is logged and treated as a transfer. Unsupported types are logged
    // and give false.
    String screentype = (String)p.request.getAttribute("__jfc_screen_type");
    if(screentype != null && screentype.equals("insert")){
      if(p.action.startsWith("GetXml")){
        return false;
      }
      if(items1 == null){
  	  	return (items2 != null);
      }
      if(items2 == null){
        return true;
      }
      if(items1 instanceof JFCPresentationModelitemStorerefBase[]){
        if(!items1.getClass().equals(items2.getClass())) {
          logger.error("failed different class. items1.class:" + items1.getClass() + " items2.class:" + items2.getClass());
          return true;
        }
        return isTransferUlpItem((JFCPresentationModelitemStorerefBase[])items1,(JFCPresentationModelitemStorerefBase[])items2);
      }
      if(items1 instanceof JFCPresentationModelitemString){
        if(!(items2 instanceof JFCPresentationModelitemString)) {
          logger.error("failed different class. items1.class:" + items1.getClass() + " items2.class:" + items2.getClass());
          return true;
        }
        return isTransferUlpItem((JFCPresentationModelitemString)items1,(JFCPresentationModelitemString)items2);
      }
      logger.error("Not supported items type. items1.class:" + items1.getClass() + " items2.class:" + items2.getClass());
    }
    return false;
  }

  /**
   * Compares the selected element of each array.
   */
  private static boolean isTransferUlpItem(JFCPresentationModelitemStorerefBase[] items1,JFCPresentationModelitemStorerefBase[] items2){
    JFCPresentationModelitemStorerefBase item1 = getSelectedModelitem(items1);
    JFCPresentationModelitemStorerefBase item2 = getSelectedModelitem(items2);
    return isTransferUlpItem(item1, item2);
  }

  /**
   * Both unselected means no transfer, and only one selected means transfer. Otherwise the id and
   * every foreign-key string are compared in order, and any difference means transfer.
   */
  private static boolean isTransferUlpItem(JFCPresentationModelitemStorerefBase item1b,JFCPresentationModelitemStorerefBase item2b){
    if(item1b == null){
      if(item2b == null){
        // どちらも選択なし
        return false;
      }
      return true;
    }
    if(item2b == null){
      return true;
    }    
    // The method list comes from the first item's class and is used for both items, so values line
    // up by position. If a method cannot be invoked on the second item, that value is missing, the
    // list lengths differ, and a transfer results.
    List<Method> mlist = getJshpkeyMethods(item1b); //外部キーの参照を保持するプロパティのgetterメソッドを取得する。
    List<String> item1value = getPStorerefId(item1b,mlist);
    List<String> item2value = getPStorerefId(item2b,mlist);
    int len = item1value.size();
    if(len!=item2value.size()){//外部キーの数が変わったことになる為、転送される
      return true;
    }
    for(int i=0;i<len;i++){
      String item1 = item1value.get(i);
      String item2 = item2value.get(i); 
      if(!StringUtils.equals(item1,item2)) return true;
    }
    return false;
  }
  
  /**
   * Collects public no-argument getters whose names start with get and end with JshpkeyAsString
   * and that return String.
   */
  private static List<Method> getJshpkeyMethods(JFCPresentationModelitemStorerefBase item){
    Class<?> itemclass = item.getClass();
    List<Method> list = new ArrayList<>();
    Method[] methods = itemclass.getMethods();
    for(Method method : methods) {
      if(method.getParameterCount() > 0) continue; // 引数が不要
      if(!method.getReturnType().equals(String.class)) continue; // 戻り値の型は文字列
      String methodname = method.getName();
      if(!methodname.startsWith("get")) continue; //接頭辞にgetを持たない
      if(!methodname.endsWith("JshpkeyAsString")) continue; //接尾辞にJshpkeyAsStringを持たない
      list.add(method);
    }
    return list;
  }
  
  /**
   * The list starts with the item id, followed by each getter's value. Invocation failures are
   * logged and left out.
   */
  private static List<String> getPStorerefId(JFCPresentationModelitemStorerefBase item,List<Method> mlist){
    if(item == null) return Collections.emptyList();
    List<String> vlist = new ArrayList<>();
    vlist.add(item.getIdAsString());
    for(Method method : mlist) {
      try {
        String value = (String)method.invoke(item);
        vlist.add(value);
      } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        logger.error("failed invoke getXXXJshpkeyAsString method",e);
      }
    }
    return vlist;
  }
  
  /**
   * A null item counts as null content, so two null items compare equal.
   */
  private static boolean isTransferUlpItem(JFCPresentationModelitemString items1,JFCPresentationModelitemString items2){
    String item1id = JFCUtils.getPContent(items1);
    String item2id = JFCUtils.getPContent(items2);
    if(!StringUtils.equals(item1id, item2id)) return true;
    return false;
  }
  
  public static boolean getIsOutputUpdateListChildNoChangeMessage() {
    return isOutputUpdateListChildNoChangeMessage;
  }
  
  /**
   * Unjoinされたオブジェクトを表示データとして取得するメソッドです。
   * 第1引数の finderContextと第2引数のentityServiceが一致しないと、動作しません。
   *
   * @param finderContext モデルオブジェクト検索条件
   * @param entityService JFCEntityService 実装クラスのオブジェクト
   * @param pageEntityList ページのデータを格納するリスト。null の場合格納しない。
   * @param allEntityList  全体の表示データを格納するリスト。null の場合格納しない。
   */
  public static <FKEY_ENTITY extends ContainerBase<FKEY_ENTITY>> void getShowArrayDatas ( 
        final FinderContext<?> finderContext
      , final JFCEntityService<FKEY_ENTITY,?> entityService
      , final List<FKEY_ENTITY> pageEntityList
      , final List<FKEY_ENTITY> allEntityList
      )  {
    // Runs without a limit on the size of the full list.
    getShowArrayDatas(finderContext, entityService, pageEntityList, allEntityList, -1);
  }
  
  /**
   * Unjoinされたオブジェクトを表示データとして取得するメソッドです。
   * 第1引数の finderContextと第2引数のentityServiceが一致しないと、動作しません。
   *
   * @param finderContext モデルオブジェクト検索条件
   * @param entityService JFCEntityService 実装クラスのオブジェクト
   * @param pageEntityList ページのデータを格納するリスト。null の場合格納しない。
   * @param allEntityList  全体の表示データを格納するリスト。null の場合格納しない。
   * @param maxNum 表示データの最大数
   */
  public static <FKEY_ENTITY extends ContainerBase<FKEY_ENTITY>> void getShowArrayDatas (
        final FinderContext<?> finderContext
      , final JFCEntityService<FKEY_ENTITY,?> entityService
      , final List<FKEY_ENTITY> pageEntityList
      , final List<FKEY_ENTITY> allEntityList
      , final int maxNum
      )  {

    // Fills the page list with the current page and the full list with all rows. A null list means
    // that part is not wanted.
    List<FKEY_ENTITY> fkeyEntityList = null;

    // ページのデータを取得
    if (pageEntityList!=null) {
      fkeyEntityList = entityService.find(finderContext);
      // A null page result ends the call without touching either list.
      if (fkeyEntityList == null) {
        return;
      }
      pageEntityList.addAll(fkeyEntityList);
      if (allEntityList == null) {
        return;
      }
      // 次ページ・前ページがない場合は、取得したデータを全体のデータとする
      if ( finderContext.isNextPage() || finderContext.isPrevPage()) {
        // With paging in effect, the page alone is not the whole result, so control falls through
        // to the full query below.
        ;
      } else {
        allEntityList.addAll(fkeyEntityList);
        return;
      }
    } else {
      if (allEntityList == null) {
        return;
      }
    }
    // The query is run again on a copy starting at row 0, with no page limit unless maxNum is
    // positive. For example, maxNum 100 fetches at most 100 rows.
    FinderContext<?> finderContext2 = new FinderContext<>(finderContext);
    finderContext2.setPageSize(Integer.MAX_VALUE);
    finderContext2.setFirstResult(0);
    if ( maxNum>0 ) {
      finderContext2.setPageSize(maxNum);
    }
    final List<FKEY_ENTITY> coll = entityService.find(finderContext2);
    // If the full query gives null, the page rows fetched earlier stand in as the full list.
    if(coll == null) {
      if(fkeyEntityList != null) allEntityList.addAll(fkeyEntityList);
      return;
    }

    allEntityList.addAll(coll);
  }

  /**
   * アクション名を正規化します
   * <ul>
   * <li>先頭の"my"を除去</li>
   * <li>先頭1文字を小文字にする</li>
   * </ul>
   * @param actionName アクション名
   * @return 正規化したアクション名
   */
  public static String normalizeActionName(String actionName) {
    // "myShowOrder" becomes "showOrder" and "Show" becomes "show"; names without the my prefix
    // only lose the capital.
    return StringUtil.uncapFirst(StringUtils.removeStart(actionName, "my"));
  }

  /**
   * True when any info message code ends with the normal insert or update termination suffix;
   * blank codes are skipped.
   */
  public static boolean isSaveSuccessful(ActionParameter p) {
    String insertSuccessfulCode = ".success.normal.termination.insert";
    String updateSuccessfulCode = ".success.normal.termination.update";
    return Arrays.stream(p.errors.getJfcinfo())
      .filter(jfcinfo -> StringUtils.isNotBlank(jfcinfo.getCode()))
      .anyMatch(jfcinfo -> jfcinfo.getCode().endsWith(insertSuccessfulCode) || jfcinfo.getCode().endsWith(updateSuccessfulCode));
  }
}
