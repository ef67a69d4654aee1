/*
 * Runs every web request through a fixed controller pipeline that subclasses adjust by overriding
 * hook methods which return defaults here. execute registers a page-lock key and may synchronize
 * on the session. It then calls performThrowException, which resolves the user, locale and
 * maintenance mode, clears the page and app maps, checks logon and permission, and records
 * breadcrumbs, status and action attributes before calling perform0. Afterwards it writes CSS,
 * font-size and layout settings into the session and tidies the messages. State is shared through
 * "__jfc_" request and session attributes, the app and page maps held by the SessionInfoWrapper
 * bean, and the ActionParameterContainer bean. callRest wraps execute for REST calls and maps the
 * forward name to an HTTP status.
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
import java.util.Optional;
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
import jp.dravovio.jfc.app.PrincipalCategoryManager;
import jp.dravovio.jfc.app.RESTAPIVersionManager;
import jp.dravovio.jfc.autoconfiguration.MyHttpSessionListener;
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.context.support.ServletContextResourceLoader;

/**
 * Base class for controllers: hooks such as getStatus, perform0, createMultiPartForm,
 * getPermission and isClearPageMap each change one step, while execute and performThrowException
 * keep the order of the steps fixed.
 */
@Controller
public class BaseController implements IActionParameter {

  private final static boolean debug = false;

  /**
   * Request名：休日を表す。
   */
  public final static String RestDayName = "__jfc_rest_day";

  /**
   * ステータスごとの処理回数を保持するRequestのキー名
   */
  private final static String StatusLoopCountRequestName = "__jfc_status_loop_count";

  /**
   * クライアントから与えられた sessionId を記録するRequestパラメータ名
   */
  private final static String SessionIdParamName = "sessionId";

  /**
   * <p>同一ステータスの処理を繰り返す最大数</p>
   * <p>この処理数を超えてループ処理を繰り返した場合、エラーとする。
   * 最大ループ数の設定はgetMaxStatusLoopCount()にて変更可能。</p>
   */
  private final static int MaxStatusLoopCount = 10;

  /**
   * REST呼び出しであることを示すリクエスト属性名
   */
  protected final static String RestFlagRequestName = "__jfc_rest_flag";

  /** 共有CSSファイル管理 */
  private CssFileManager cssman;

  /** 共有フォントサイズファイル管理 */
  private FontsizeFileManager fsman;

  /** エラーオブジェクト管理 */
  private JFCErrorManager errorManager;

  /*======================================================================*/
  /* 定数宣言                                                             */
  /*======================================================================*/

  /**
   * ログイン失敗時のServletPathを表すセッション属性のキー名
   */
  protected static final String FailedLogonCheckServletPathAttrName = "__jfc_failedlogoncheck_servletpath";

  /**
   * ログイン失敗時のrequest.getParameterMap()を表すセッション属性のキー名
   */
  protected static final String FailedLogonCheckParameterMapAttrName = "__jfc_failedlogoncheck_parametermap";

  /*======================================================================*/
  /* 個別のフィールド宣言                                                 */
  /*======================================================================*/

  /** JFCプロパティマップ */
  static Map<String, String> propertyMap;

  /** ログ取得用 */
  private static final Logger logger = Logger
      .getLogger(BaseController.class.getName());

  /** アプリケーションモード管理 */
  @Autowired
  private JFCAppModeManager appModeManager;

  /*======================================================================*/
  /* 定数宣言                                                             */
  /*======================================================================*/

  /**
   * モデルが確定できない場合の戻り値
   */
   private final static String Model_Unknown = "___";

  /*======================================================================*/
  /* 個別のフィールド宣言                                                 */
  /*======================================================================*/

  /**
   * 処理開始時刻を保持するリクエスト属性のキー名
   */
  public final static String ELAPSED_TIME_START = "__jfc_elapsed_time";

  /** Spring */
  @Autowired private ApplicationContext applicationContext;
  /**
   * Beans such as PankuzuManager, SessionInfoWrapper, LogonStatusManager and
   * ActionParameterContainer are looked up from this context on each call rather than kept in
   * fields.
   */
  public ApplicationContext getApplicationContext() {
    return applicationContext;
  }

  /** Servletコンフィグ */
  @Autowired private ServletConfig servletConfig;
  /**
   * Supplies the ServletContext behind every init-parameter read by getInitParameter, the resource
   * lookups and the application menu.
   */
  public ServletConfig getServletConfig() {
    return servletConfig;
  }

  /** JFC環境設定 */
  private JfcConfig jfcConfig;

  /**
   * jfcConfig provides the JSP encoding used by the key filters and cookies, the security policy
   * URL passed to each ActionParameter, the submenu flag for CSS and the rule for refreshing Juser
   * records.
   */
  @Autowired
  public void setJfcConfig(JfcConfig jfcConfig) {
    this.jfcConfig = jfcConfig;
  }

  public JfcConfig getJfcConfig() {
    return jfcConfig;
  }

  /** ログオンサービス */
  private LogonService logonService;

  /**
   * logonService does the actual logon in logon(), which checkLogon and callRest reach when no
   * user is in the session.
   */
  @Autowired
  public void setLogonService(LogonService logonService) {
    this.logonService = logonService;
  }

  public LogonService getLogonService() {
    return logonService;
  }

  /** セッション破棄リスナー（存在する場合のみ） */
  @Autowired
  private Optional<MyHttpSessionListener> myHttpSessionListener;

  /** CSSファイルマネージャー */
  @Autowired
  public void setCssFileManager(CssFileManager cssman) {
    this.cssman = cssman;
  }

  public CssFileManager getCssFileManager() {
    return this.cssman;
  }

  /** フォントサイズファイルマネージャー */
  @Autowired
  public void setFontsizeFileManager(FontsizeFileManager fsman) {
    this.fsman = fsman;
  }

  public FontsizeFileManager getFontsizeFileManager() {
    return this.fsman;
  }

  /** エラーオブジェクトマネージャー */
  @Autowired
  public void setJFCErrorManager(JFCErrorManager errorManager) {
    this.errorManager = errorManager;
  }

  public JFCErrorManager getJFCErrorManager() {
    return this.errorManager;
  }

  /**
   * Controllerクラス名を取得する
   * @return クラス名
   */
  protected String getClassname() {
    // Uses the runtime class, so a subclass reports its own name; the same name is the per-request
    // logger name and the fallback description when no resource key is given.
    return getClass().getName();
  }

  /**
   * リソースを入力ストリームとして取得する
   * @param path リソースパス
   * @return リソースへの入力ストリーム。指定されたパスのリソースが
   * 存在しない場合にはnullを返す。
   */
  public InputStream getResourceAsStream(String path) {
    // Each null step short-circuits, so a missing config or context yields null instead of an
    // exception, the same result as a missing resource.
    ServletConfig config = getServletConfig();
    ServletContext context = (config != null) ? config.getServletContext() : null;
    InputStream is = (context != null) ? context.getResourceAsStream(path) : null;
    return is;
  }

  /**
   * リソースを取得する
   * @param path リソースパス
   * @return リソースへのjava.net.URLオブジェクト。指定されたパスのリソースが
   * 存在しない場合にはnullを返す。
   */
  public URL getProperURL(String path) {
    ServletConfig config = getServletConfig();
    URL url = null;
    // A MalformedURLException is logged and gives null, the same result as a missing resource.
    try {
      ServletContext context = config.getServletContext();
      url = context.getResource(path);
    } catch (MalformedURLException e) {
      logger.warn("Malformed resource path " + path, e);
    }
    return url;
  }

  /**
   * アプリケーションメニューを取得する。ServletContextのinit-parameterとしてappmenuの設定があればこれを利用する。
   * 設定がない場合、「/WEB-INF/menu.xml」を利用する。
   *
   * @return アプリケーションメニュー（java.net.URLオブジェクト）
   */
  public URL getAppmenu() {
    // Passing a null path makes the static overload look up the appmenu init-parameter and then
    // fall back to /WEB-INF/menu.xml.
    return getAppmenu(getServletConfig(), null);
  }

  /**
   * アプリケーションメニューを取得する。パスが未指定の場合、ServletContextのinit-parameterとしてappmenuの設定があればこれを利用する。
   * 設定がない場合、「/WEB-INF/menu.xml」を利用する。
   *
   * @param path メニューファイルのパス
   * @return アプリケーションメニュー（java.net.URLオブジェクト）
   */
  public URL getAppmenu(String path) {
    return getAppmenu(getServletConfig(), path);
  }

  /**
   * アプリケーションメニューを取得する。パスが未指定の場合、ServletContextのinit-parameterとしてappmenuの設定があればこれを利用する。
   * 設定がない場合、「/WEB-INF/menu.xml」を利用する。
   *
   * @param config ServletConfig
   * @param path メニューファイルのパス
   * @return アプリケーションメニュー（java.net.URLオブジェクト）
   */
  public static URL getAppmenu(ServletConfig config, String path) {
    // Both null and empty paths trigger the init-parameter lookup; if that parameter is unset too,
    // path stays null and the ServletContext overload supplies the default file.
    if (path == null || path.length() == 0) {
      ServletContext context = config.getServletContext();
      path = context.getInitParameter("appmenu");
      if (logger.isDebugEnabled())
        logger.debug("config.param appmenu " + path);
    }
    return getAppmenu(config.getServletContext(), path);
  }

  /**
   * アプリケーションメニューを取得する。設定なし（null）の場合、「/WEB-INF/menu.xml」を利用する。
   * getAppmenu(ServletConfig, String)もしくはこれを呼び出すインスタンスメソッドを推奨する。
   *
   * @param context ServletContext
   * @param path メニューファイルのパス
   * @return アプリケーションメニュー（java.net.URLオブジェクト）
   *
   * @see #getAppmenu(ServletConfig, String)
   */
  public static URL getAppmenu(ServletContext context, String path) {
    // Only null is replaced with the default file, so an empty string arriving here directly is
    // passed to getResource unchanged.
    if (path == null) {
      path = "/WEB-INF/menu.xml";
    }
    URL url = null;
    try {
      url = context.getResource(path);
      // A missing resource is logged under JFC00202 but still returned as null, so the caller must
      // cope with a null menu URL.
      if (url == null) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
            LogCodeManager.getMessage(LogCode.JFC00202, path));
        if (logger.isDebugEnabled())
          logger.debug("appmenu resource " + path + " is not found.");
      }
    } catch (MalformedURLException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
          LogCodeManager.getMessage(LogCode.JFC00202, path), e);
    }
    return url;
  }

  /**
   * パンくず表示のサブメニュー表示有無を決定する。
   * パンくず表示をしないサブメニュー画面を作る場合には、このメソッドをオーバライドする。
   *
   * @return true：サブメニュー表示する false：サブメニュー表示しない
   */
  public boolean isDisplayMenuOnPankuzuList() {
    return true;
  }

  /**
   * パンくずのリンク情報を設定する。
   * @param p Action引数
   * @return パンくずノード（デフォルトはnull）
   */
  protected PankuzuNode getPankuzuNode(ActionParameter p) {
    // Registers this controller's localized description as link info on the PankuzuManager for
    // this request, then returns null; performThrowException passes that null to addPankuzuNode
    // unless a subclass returns a real node.
    PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);
    pkman.setLinkinfo(getDescription(p), p.request);
    return null;
  }

  /**
   * JFC Propertiesを初期化する。
   */
  public synchronized static void initJFCProperties(String filename) {
    // Runs at most once successfully: once propertyMap is non-null later calls return at once,
    // even when the first call found no file and left the map empty; synchronized so concurrent
    // first calls cannot both load.
    if (propertyMap != null)
      return;
    // The map is created before the file is examined, so a missing or unreadable file leaves an
    // empty map rather than null, and no later call retries.
    propertyMap = Collections.synchronizedMap(new HashMap<String, String>());
    try {
      File f = new File(filename);
      if (f == null || !f.isFile() || !f.canRead()) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00202),
            LogCodeManager.getMessage(LogCode.JFC00203, filename));
        if (logger.isDebugEnabled())
          logger.debug("No property file " + filename + " is available.");
        return;
      }
      JFCProperties properties = JaxbUtil.unmarshal(f, JFCProperties.class);
      JFCProperty[] props = properties.getJFCProperty();
      if (props == null || props.length == 0)
        return;
      // Entries with a null or empty name are skipped, a null content is stored as an empty
      // string, and a repeated name keeps the value read last.
      for (int i = 0; i < props.length; i++) {
        JFCProperty p = props[i];
        String key = p.getName();
        String value = p.getContent();
        if (key == null || key.length() == 0)
          continue;
        if (value == null)
          value = "";
        propertyMap.put(key, value);
      }
    } catch (Exception e) {
      // A parse or read failure resets the map to null, so getProperty returns null for every key
      // and the next initJFCProperties call tries the file again.
      logger.error("Failed to read property file " + filename, e);
      propertyMap = null;
    }
  }

  /**
   * JFC Propertiesの変数値を取得する。
   *
   * @param key 参照変数名
   * @return 参照変数値
   */
  public static String getProperty(String key) {
    // Returns null both before initialization and after a failed load, so callers cannot tell an
    // unset key from an unloaded file.
    if (propertyMap != null) {
      return propertyMap.get(key);
    }
    return null;
  }

  /**
   * ページマップをクリアするかどうか判断する。
   *
   * trueを返す場合、処理の開始時にpageMapをクリアする。デフォルトはtrue。
   *
   * @return true：ページマップをクリアする false：ページマップをクリアしない
   *
   * @see #isClearAppMap()
   */
  public boolean isClearPageMap() {
    return true;
  }

  /**
   * アプリマップをクリアするかどうか判断する。
   *
   * trueを返す場合、処理の開始時にappMapをクリアする。デフォルトはfalse。
   *
   * @return true：アプリケーションマップをクリアする false：アプリケーションマップをクリアしない
   *
   * @see #isClearPageMap()
   */
  public boolean isClearAppMap() {
    return false;
  }

  /**
   * APPMAPに登録したロックキーを処理終了時に解放するかどうかを判断する。
   *
   * falseを返す場合、ロックは解放されず、パンくずのクエリー文に解放対象のキーが付加される。
   *
   * @return true：ロックキーを解放する false：ロックキーを解放しない
   * @see jp.dravovio.jfc.core.util.PageLockUtils
   */
  public boolean isReleasePageLock(ActionParameter p) {
    return true;
  }

  /**
   * ステータスを取得する。
   *
   * クラス名から「Controller」を取り除いたものを返す。
   *
   * @return ステータス
   */
  public String getStatus() {
    // Falls back to the plain simple class name, with no suffix removed, when neither this class
    // nor its Controller-named superclass yields a status.
    String s = getStatus(getClass());
    if (s != null)
      return s;
    return StringUtil.lastToken(getClass().getName(), ".");
  }

  /**
   * 指定されたクラスのステータスを取得する。
   *
   * クラス名から「Controller」を取り除き、先頭を小文字にしたものを返す（Masterで始まる場合はそのまま）。
   * クラス名がControllerで終わらない場合、スーパークラスから求める。
   *
   * @return ステータス。求められない場合はnull
   */
  public String getStatus(Class<?> c) {
    // Example: a class ShowItemController gives showItem; MasterItemController keeps its case as
    // MasterItem; a class Foo extending ShowItemController recurses into the superclass and also
    // gives showItem, while a superclass whose name lacks the suffix gives null.
    String s = StringUtil.lastToken(c.getName(), ".");
    if (s.endsWith("Controller")) {
      s = s.substring(0, s.length() - "Controller".length());
      if (s.startsWith("Master"))
        return s;
      s = s.substring(0, 1).toLowerCase() + s.substring(1);
    } else {
      Class<?> sc = c.getSuperclass();
      if (sc == null || !sc.getName().endsWith("Controller"))
        return null;
      s = getStatus(sc);
    }
    return s;
  }

  /**
   * 処理対象のオブジェクト（モデル）のIDを返す。
   *
   * @return モデルID
   */
  public String getModelId() {
    // The sentinel "___" is what outputCssfilename compares against to skip model-specific CSS;
    // subclasses return their own model id.
    return Model_Unknown;
  }

  /**
   * 処理対象のメインとなるモデルのIDを返す。
   *
   * デフォルトはgetModelId()と同じ値を返す。
   *
   * @return モデルID
   */
  public String getMainModelId() {
    return getModelId();
  }

  /**
   * サブメニューを表示するかどうかの判定をする。
   *
   * isSubmenu()メソッドをオーバライドし、falseを返す場合、サブメニューは表示されない。
   * デフォルトはtrue。
   *
   * @return true：サブメニューを表示する false：サブメニューを表示しない
   */
  public boolean isSubmenu(ActionParameter p) {
    return true;
  }

  /**
   * ユーザ処理情報のログヘッダー情報を取得する。処理開始時刻も記録する。
   *
   * @param p 処理引数
   * @return ログヘッダー情報
   */
  public String getLogHeader(ActionParameter p) {
    // Stores the start time as a Long request attribute so endLog can compute elapsed
    // milliseconds; calling either getLogHeader again later in the same request resets the start.
    p.request.setAttribute(ELAPSED_TIME_START, System.currentTimeMillis());
    return JFCUtils.getLogHeader(p, getStatus(), null);
  }

  /**
   * ユーザ処理情報のログヘッダー情報を取得する。処理開始時刻も記録する。
   *
   * @param p 処理引数
   * @param msg 追加情報
   * @return ログヘッダー情報
   */
  public String getLogHeader(ActionParameter p, String msg) {
    p.request.setAttribute(ELAPSED_TIME_START, System.currentTimeMillis());
    return JFCUtils.getLogHeader(p, getStatus(), msg);
  }

  /**
   * 処理終了のメッセージを取得する。
   *
   * @param p 処理引数
   * @return ログヘッダー情報
   */
  public String endLog(ActionParameter p) {
    // 処理時間計測
    String msg = null;
    // Only a Long attribute counts; without one msg stays null and the end log carries no timing.
    // Example: start 1000 and now 3500 give 2500, formatted with a grouping separator, such as
    // [2,500 msec] under an English default locale.
    Object o = p.request.getAttribute(ELAPSED_TIME_START);
    if (o != null && o instanceof Long) {
      long d = ((Long) o).longValue();
      long etime = System.currentTimeMillis() - d;
      msg = String.format("[%,d msec]", etime);
    }
    return JFCUtils.endLog(p, getStatus(), msg);
  }

  /**
   * 処理概要を取得する。
   *
   * リソースキーがあればリソースから取得した値を返す。なければクラス名を返す。
   *
   * @return Controllerの概要（ローカリゼーション済の値）
   */
  public String getDescription(ActionParameter p) {
    // 処理概要の取得
    String rkey = getDescriptionResourceKey(p);
    // With a resource key the value is localized for p.locale; without one the fully qualified
    // class name is returned, which also becomes the breadcrumb link text.
    if (rkey != null) {
      return JFCUtils.getRValue(rkey, p.locale);
    } else {
      return getClassname();
    }
  }

  /**
   * 処理概要をリソースから取得するためのリソースキーを取得する。
   *
   * @return リソースキー
   *
   * @see #getDescriptionResourceKey(jp.dravovio.jfc.ActionParameter)
   */
  public String getDescriptionResourceKey() {
    // Delegates with a null parameter, so an override of the one-argument form must tolerate null.
    return getDescriptionResourceKey(null);
  }

  /**
   * 処理概要をリソースから取得するためのリソースキーを取得する。
   *
   * サブクラスではリソースキーを実装すること。
   *
   * @return リソースキー
   *
   * @see #getDescriptionResourceKey()
   */
  public String getDescriptionResourceKey(ActionParameter p) {
    return null;
  }

  /**
   * エラー発生時のフォワード名の取得
   *
   * @return フォワード名
   */
  public String getErrorForward() {
    return "globalerror";
  }

  /**
   * エラー発生時のフォワード名の取得
   *
   * フィーチャーフォン、スマートフォンの場合はそれぞれ専用のフォワード名を返す。
   *
   * @return フォワード名
   */
  public String getErrorForward(ActionParameter p) {
    // The feature-phone check comes first; the two checks read different browser-type values, so
    // at most one of them can match a request.
    if (isFeaturePhone(p)) {
      return "featurePhoneGlobalerror";
    } else if (isSmartPhone(p)) {
      return "mglobalerror";
    } else {
      return getErrorForward();
    }
  }

  /**
   * ユーザが選択したアクションを取得する。通常はリクエストパラメータの「action_」を
   * 参照するが、リクエスト属性「action」が設定されている場合、こちらの値を優先とする。
   *
   * @param p 処理引数
   * @return アクション名
   */
  protected String getAction(ActionParameter p) {
    // Precedence is the request attribute "action", then the multipart form, then the action_
    // request parameters.
    boolean isMultipart = false;
    String multipartAction = null;

    // form にマルチパートフォームが設定されていれば取得
    MultiPartForm multi = getMultiPartForm(p);
    // Asking for the multipart form parses and caches it even when an action attribute then wins,
    // so the body is consumed here for the rest of the request.
    if (multi != null) {
      isMultipart = true;
      multipartAction = getAction_MultiPartForm(multi);
    }

    // setAttribute("action")があるかどうかを判定。なければ"action_"部分を抽出。
    // Originalで始まる処理があるときはその処理を優先。
    String action = (String) p.request.getAttribute("action");
    if (action != null)
      return action;

    // For a multipart request the normal parameter names are not scanned; the action comes from
    // the first action_ field in the form, or "" when it has none.
    if (isMultipart)
      return multipartAction;

    // Each name is filtered before the prefix test. The first action_ suffix in enumeration order
    // is kept unless a later one starts with Original, which wins at once. Example: action_Save
    // and action_OriginalCheck give OriginalCheck; action_Save alone gives Save; no action_ name
    // gives "".
    Enumeration<String> em = getRequestParameterNames(p);
    while (em.hasMoreElements()) {
      String key = em.nextElement();

      // キー名にフィルタをかける
      StringFilter filter = getPrimaryKeyFilter();
      // A new filter chain is built by getPrimaryKeyFilter for every parameter name, so the
      // property it reads is consulted each time.
      if (filter != null)
        key = filter.filter(key);

      if (!key.startsWith("action_"))
        continue;

      String _action = key.substring("action_".length());

      if (_action != null && _action.startsWith("Original")) {
        action = _action;
        break;
      }

      if (action == null)
        action = _action;

    }
    return (action != null) ? action : "";
  }

  private Enumeration<String> getRequestParameterNames(ActionParameter p) {
    return p.request.getParameterNames();
  }

  /**
   * マルチパートフォームを取得する。
   *
   * @param p
   * @return マルチパートフォーム情報
   */
  protected MultiPartForm getMultiPartForm(ActionParameter p) {
    // The parsed form is cached in the request attribute __jfc_multi, so later calls in the same
    // request return it without reading the body again.
    MultiPartForm multi = (MultiPartForm) p.request
        .getAttribute("__jfc_multi");
    if (multi != null) {
      return multi;
    }
    multi = createMultiPartForm(p);
    // With the default createMultiPartForm returning null, or a request that is not multipart,
    // this returns null and nothing is cached.
    if (multi == null || !multi.isMultipartContent(p.request))
      return null;
    try {
      multi.read(p.request);
    } catch (IOException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager
          .getMessage(LogCode.JFC00204, p.user), e);
      p.errors.addJfcerror(errorManager.getJfcerror("error.multipartform.istream", p.locale));
      return null;
    } catch (Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager
          .getMessage(LogCode.JFC00204, p.user), e);
      p.errors.addJfcerror(errorManager.getJfcerror("error.multipartform.read", p.locale));
      return null;
    }
    // Kept in both the request and the page map; getClientSessionId reads the page map copy, and
    // execute's finally block clears both entries at the end of the request.
    p.request.setAttribute("__jfc_multi", multi);
    p.pageMap.put("__jfc_multi", multi);
    return multi;
  }

  /**
   * マルチパートフォームを取得する。
   *
   * @param request リクエスト
   * @return マルチパートフォーム情報
   * @throws IOException 入出力操作に失敗しました
   * @throws Exception 例外が発生しました
   */
  protected MultiPartForm getMultiPartForm(HttpServletRequest request) throws Exception {
    // Unlike the ActionParameter overload, read failures are logged and rethrown, and
    // createMultiPartForm receives null here, so overrides must accept a null parameter.
    MultiPartForm multi = (MultiPartForm) request.getAttribute("__jfc_multi");
    if (multi != null) {
      return multi;
    }
    multi = createMultiPartForm(null);
    if (multi == null || !multi.isMultipartContent(request))
      return null;
    try {
      multi.read(request);
    } catch (IOException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager
          .getMessage(LogCode.JFC00204), e);
      throw e;
    } catch (Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00204), LogCodeManager
          .getMessage(LogCode.JFC00204), e);
      throw e;
    }
    request.setAttribute("__jfc_multi", multi);
    // With no ActionParameter at hand, the page map comes from the SessionInfoWrapper bean.
    getPageMap().put("__jfc_multi", multi);
    return multi;
  }

  /**
   * Returns the suffix of the first action_ name in the form's parameter list; unlike the request
   * path, names are not filtered and Original gets no priority.
   */
  private String getAction_MultiPartForm(MultiPartForm multi) {
    List<String> paramlist = multi.getParameterList();
    Iterator<String> i = paramlist.iterator();
    while (i.hasNext()) {
      String key = i.next();
      if (key.startsWith("action_"))
        return key.substring("action_".length());
    }
    return "";
  }

  public StringFilter getPrimaryKeyFilter() {

    // The property defaults to true when unset; any value other than true in any case turns it
    // off, since Boolean.valueOf is used. StringEncodeFilter, built with the JSP encoding, is
    // nested inside StringDecodeXMLCharFilter, which is nested inside StringCRLFFilter.
    String StrIsUseStringEncodeFilter = PropertyManager
        .getProperty("jp.dravovio.jfc.controller.BaseController.getPrimaryKeyFilter.isUseStringEncodeFilter");

    boolean isUseStringEncodeFilter = true;
    if (StrIsUseStringEncodeFilter != null) {
      isUseStringEncodeFilter = Boolean.valueOf(StrIsUseStringEncodeFilter);
    }

    if (logger.isDebugEnabled()) {
      logger.debug("isUseStringEncodeFilter=" + isUseStringEncodeFilter);
    }

    if (isUseStringEncodeFilter) {
      return new StringCRLFFilter(new StringDecodeXMLCharFilter(
          new StringEncodeFilter(jfcConfig.getJspEncoding())));
    } else {
      return new StringCRLFFilter(new StringDecodeXMLCharFilter());
    }
  }

  /**
   * マルチパートフォームを生成する。
   *
   * デフォルトではnull（マルチパート処理をしない）になる。マルチパート処理を行う場合、このメソッド
   * をオーバライドする。
   *
   * @param p 処理引数情報
   * @return マルチパートフォーム
   */
  protected MultiPartForm createMultiPartForm(ActionParameter p) {
    return null;
  }

  /**
   * MultiPartFormの後始末の際、一時ファイルをすべて削除するかどうかを調べる。
   *
   * @return trueの場合一時ファイルを削除する
   */
  protected boolean isMultiPartFormDeleteAllFiles(HttpServletRequest request) {
    // With the default false, execute drops its references to the form without deleting the form's
    // temporary files.
    return false;
  }

  /**
   * MultiPartFormをクリアする。
   *
   * 一時ファイルをすべて削除し、内容をクリアする。
   */
  protected void clearMultiPartForm(MultiPartForm multi) {
    multi.deleteAllFiles();
    multi.clear();
  }

  /**
   * 画面メッセージ拡張リスナーを取得する。
   *
   * @return リスナーの配列。対象がなければnull
   */
  protected ScreenMessageListener[] getScreenMessageListener(ActionParameter p) {
    return null;
  }

  /**
   * 画面メッセージ拡張リスナーを追加した新しい配列を返す。
   */
  protected ScreenMessageListener[] addScreenMessageListener(
      ScreenMessageListener[] listeners, ScreenMessageListener newlistener,
      ActionParameter p) {
    // Always allocates a new array one longer than the input and puts the new listener last; a
    // null input behaves like an empty array. Example: two listeners in gives three out, the new
    // one at index 2, and the input array is left as it was.
    int len;
    ScreenMessageListener[] newlisteners;

    if (listeners != null) {
      len = listeners.length;
      newlisteners = new ScreenMessageListener[len + 1];
      if (len > 0)
        System.arraycopy(listeners, 0, newlisteners, 0, len);
    } else {
      len = 0;
      newlisteners = new ScreenMessageListener[len + 1];
    }
    newlisteners[len] = newlistener;

    return newlisteners;
  }

  /**
   * 処理を実行する。
   *
   * ページロック用のキーを登録した上でperformThrowException()を呼び出し、
   * 終了時に登録したページロックの解放、マルチパートフォームの後始末、
   * キャッシュ抑止ヘッダの出力を行う。
   *
   * @param request HTTPリクエスト
   * @param response HTTPレスポンス
   * @return フォワード名
   * @throws IOException
   * @throws ServletException
   */
  public String execute(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {

    // Records the URI as it was when this controller was entered.
    request.setAttribute("__jfc_request_uri", request.getRequestURI());

    // The key includes this controller's status, e.g.
    // __jfc_PageLockUtilsReleasableCollectionshowItem, so different controllers get different lock
    // containers.
    String lockkey = "__jfc_PageLockUtilsReleasableCollection"
        + getStatus();
    boolean isSetLockkey = false;

    // ページロック用のキーがまだ登録されていなければ、この処理で登録する。
    if (request
        .getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
      // Only the outermost execute or callRest in a request registers the key; a nested call finds
      // the attribute already set and leaves lock release to the one that set it.
      request.setAttribute(
          "__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
      // A LinkedHashSet holds the app-map keys to release, in insertion order and without
      // duplicates; changePankuzuQueryStringForReleaseAppMapKey reads it when locks are kept.
      request.setAttribute(
          "__jfc_lockobject_appMapKey",
          new LinkedHashSet<String>());
      appendReleaseAppMapKey(request, lockkey);
      isSetLockkey = true;
    }

    String forward = null;
    // null means undecided; after the try block null still counts as denied, so a null forward
    // becomes globalerror.
    Boolean isDeniedNullForward = null;
    boolean isSessionInvalidateFlag = false;
    try {
      // The default is true, so requests normally run concurrently; only unlock_perform_in_session
      // other than true makes the requests of one session take turns on the session object's lock.
      boolean isUnlockPerformInSession = getUnlockPerformInSession();
      if (!isUnlockPerformInSession) {
        // セッション単位で排他して処理を実行する
        HttpSession session = request.getSession();
        if (session != null) {
          synchronized (session) {
            forward = performThrowException(request, response);
          }
        }
      } else {
        forward = performThrowException(request, response);
      }

      // A null forward is accepted only when the request attribute isDeniedNullForward is false;
      // otherwise it is logged as JFC00205 and later replaced by globalerror.
      if (forward == null) {
        isDeniedNullForward = (Boolean) request.getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null) {
          isDeniedNullForward = Boolean.TRUE;
        }
        if (!isDeniedNullForward) {
          if (logger.isDebugEnabled())
            logger.debug("isDeniedNullForward is false.");
        } else {
          logger.log(LogCodeManager.getPriority(LogCode.JFC00205),
              LogCodeManager.getMessage(LogCode.JFC00205));
        }
      } else {
        isDeniedNullForward = null;
      }
    } catch (SecurityException se) {
      throw se;
    } catch (IOException ioe) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00207), LogCodeManager.getMessage(
          LogCode.JFC00207), ioe);
      throw ioe;
    } catch (ServletException se) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00207), LogCodeManager.getMessage(
          LogCode.JFC00207), se);
      throw se;
    } catch (BusinessLogicException be) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00207), LogCodeManager.getMessage(
          LogCode.JFC00207), be);
      Jfcerrors errors = null;
      Object _errors = request.getAttribute("__jfc_jfcerrors");
      if (_errors != null && (_errors instanceof Jfcerrors)) {
        errors = (Jfcerrors) _errors;
      } else {
        errors = new Jfcerrors();
        request.setAttribute("__jfc_jfcerrors", errors);
      }
      Jfcerror error = new Jfcerror();
      error.setContent(be.getMessage());
      errors.addJfcerror(error);
      forward = getForwardHeader() + ".input";
    } catch (Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00207), LogCodeManager.getMessage(
          LogCode.JFC00207), e);
      forward = null;
      isDeniedNullForward = Boolean.TRUE;
    } finally {
      // Runs on every path, including rethrown exceptions, so locks registered by this call are
      // either released or carried into the breadcrumb links.
      if (isSetLockkey) {
        // この処理で登録したページロック情報を解放する
        ActionParameterContainer pcontainer = (ActionParameterContainer) getApplicationContext()
            .getBean("ActionParameterContainer");
        // The ActionParameter comes from the container that performThrowException fills; when the
        // container returns null no lock is released.
        ActionParameter p = pcontainer.get();
        if (p != null) {
          if (isReleasePageLock(p)) {
            // ロックの解放
            PageLockUtils.releaseAll(p);
          } else {
            // クエリー文の変更
            changePankuzuQueryStringForReleaseAppMapKey(p);
          }
        }
        // Removing the key lets a later execute in the same request register its own.
        request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
      }

      if (!isSessionInvalidateFlag) {
        // getSession(false) avoids creating a session just for cleanup.
        HttpSession session = request.getSession(false);

        // MultiPart処理が残っていればクリアする。
        if (session != null) {
          Map<String, Object> pageMap = getPageMap();
          if (pageMap != null) {
            // Temporary files are deleted only if isMultiPartFormDeleteAllFiles allows it; the
            // references are dropped in any case so the next request parses its own form.
            MultiPartForm multi = (MultiPartForm) request.getAttribute("__jfc_multi");
            if (multi != null) {
              if (isMultiPartFormDeleteAllFiles(request)) {
                clearMultiPartForm(multi);
              }
              pageMap.put("__jfc_multi", null);
              request.setAttribute("__jfc_multi", null);
            }
          }

          // Updates LogonStatusManager with the session's last access time after each request that
          // has a session.
          LogonStatusManager lsman = getApplicationContext().getBean(LogonStatusManager.class);
          lsman.setLastAccessedTimeBySessionId(session.getId(), session.getLastAccessedTime());
        }
      }
    }

    if (forward == null) {
      if (isDeniedNullForward == null || isDeniedNullForward) {
        forward = "globalerror";
      }
    }
    if (logger.isDebugEnabled()) {
      if (forward != null) {
        logger.debug("forward name:" + forward);
      } else {
        logger.debug("forward is null.");
      }
    }

    // キャッシュ抑止ヘッダの出力
    ServletConfig config = getServletConfig();
    // Cache-suppressing headers are written whatever the forward.
    outputNocache(config, response);

    // When script processing asked for console status output, a blank line is printed after the
    // request.
    Boolean isOutputScriptReturnStatusToConsole = (Boolean) request
        .getAttribute("__jfc_script_outputstatus_to_console");
    if (isOutputScriptReturnStatusToConsole != null
        && isOutputScriptReturnStatusToConsole) {
      System.out.println("");

    }

    return forward;
  }

  /**
   * 処理終了時にHTTPヘッダにキャッシュを拒否するかを判定する
   *
   * @param forward フォワード名
   * @param request リクエスト
   * @param response レスポンス
   * @return true：キャッシュを拒否する false：キャッシュを拒否しない
   */
  protected boolean isOutputNocache(String forward,
      HttpServletRequest request, HttpServletResponse response) {
    return true;
  }

  /**
   * 処理実行時にセッションで排他しないかどうかを取得する
   * @return true：排他しない false：セッションで排他する
   */
  protected boolean getUnlockPerformInSession() {
    // init-parameter「unlock_perform_in_session」で指定する。デフォルトはtrue。
    String isUnlockPerformInSessionStr = getInitParameter("unlock_perform_in_session");
    // Unset keeps true (no session lock); any value other than true in any case gives false.
    boolean isUnlockPerformInSession = true;
    if (isUnlockPerformInSessionStr != null)
      isUnlockPerformInSession = Boolean.valueOf(isUnlockPerformInSessionStr);

    return isUnlockPerformInSession;
  }

  /**
   * 新規ログオン時判定
   * @return true：新規ログオン時 false：新規ログオン時以外
   */
  protected boolean isNewLogon(HttpServletRequest request) {
    // Presence of __jfc_newlogon, whatever its value, marks the request right after a logon.
    Object obj = request.getAttribute("__jfc_newlogon");
    return (obj != null);
  }

  /**
   * 例外をスローする処理実行
   * @param request リクエスト
   * @param response レスポンス
   * @return フォワード名
   * @throws IOException
   * @throws ServletException
   * @throws IllegalStateException
   */
  public String performThrowException(HttpServletRequest request, HttpServletResponse response) throws IOException,
      ServletException, IllegalStateException {

    // The SessionInfoWrapper bean supplies the page and app maps; both are passed into every
    // ActionParameter built below and may be cleared first.
    SessionInfoWrapper wrapper = getSessionInfoWrapper();
    boolean isInitialState = wrapper.isInitialState();
    Map<String, Object> pageMap = wrapper.getSessionInfo("__jfc_page");
    Map<String, Object> appMap = wrapper.getSessionInfo("__jfc_app");
    // Built first because it guarantees the request's Jfcerrors attribute, which the next line
    // reads.
    Map<String, Object> redirectMap = createRedirectMap(request, response);
    Jfcerrors errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
    // A wrapper still in its initial state while the session already holds a locale is taken as a
    // restored session: a localized warning is added and logon.afterLogon returned without running
    // the controller.
    if (isInitialState && StringUtils.isNotBlank((String) request.getSession().getAttribute("__jfc_locale"))) {
      // セッションが復元された状態の場合、警告を出してログオン後画面へ
      errors.addJfcwarn(errorManager.getJfcwarn(null, "warn.session.deserialization", null, (String) request.getSession().getAttribute("__jfc_locale")));

      return "logon.afterLogon";
    }

    HttpSession session = request.getSession();
    // user is null when nobody is logged on; checkLogon may log on later but only updates p1.user,
    // so steps below that read user rather than p1.user still see null for this request.
    User user = JFCUtils.getUserInSession(session, getApplicationContext());
    String username = null;
    String locale = (String) session.getAttribute("__jfc_locale");
    if (user != null) {
      username = user.getUsername();

      // ユーザ情報をUserに設定する。
      IJuser juser = setJuserInUser(user);
      // Without a Juser record the session is invalidated and autoLogoff returned before any map
      // is touched.
      if (juser == null) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00014),
            LogCodeManager.getMessage(LogCode.JFC00014, username));
        session.invalidate();
        return "autoLogoff";
      }
      // A stored locale preference is applied only when the session has no locale; a preference
      // that cannot be parsed is removed from the user.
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
            user.removePreferenceItem(item);
          }
        }
      }
    } else {
      username = "unknown";
    }

    // Fallback order is the session value, the user preference, the Accept-Language header, and
    // finally JFCUtils.getLocaleString(); the result is saved in the session for later requests.
    if (locale == null) {
      // Accept-Languageヘッダからlocale値を決定する。
      // 対応できない場合、getLocaleString()の値を使う。
      locale = JFCUtils
          .getLocaleStringByAcceptLanguage(request.getHeader("accept-language"));
      if (logger.isDebugEnabled())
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
    // The request's locale, which the error manager reads for the messages a controller adds.
    request.setAttribute("__jfc_locale", locale);

    // The username, or "unknown", is also what the map-release debug lines print.
    wrapper.setUsername(username);

    // アプリケーションモードがメンテナンスの場合の処理
    if (!isExecutableMaintenanceMode() && getApplicationMode() == JFCAppMode.Maintenance) {
      // In maintenance mode only users with the all or maintenance principal proceed, flagged by
      // __jfc_maintenanceMode; others get the maintenance forward, which _callRest maps to 403.
      // Overriding isExecutableMaintenanceMode to true skips this check.
      if (JFCUtils.hasPrincipal(user, "all")
          || JFCUtils.hasPrincipal(user, "maintenance")) {
        // メンテナンス可能ユーザ
        request.setAttribute("__jfc_maintenanceMode", Boolean.TRUE);
      } else {
        // メンテナンス処理不可
        return "maintenance";
      }
    }

    request.setAttribute("__jfc_applicationMode", getApplicationMode()
        .toString());

    // ページマップのクリア
    if (isClearPageMap()) {
      // Synchronized on the map itself, as clearPageMap does, so releasing and clearing are not
      // interleaved with another thread holding the same lock.
      synchronized (pageMap) {
        releaseMap(pageMap, username);
        pageMap.clear();
      }
    }

    // アプリマップのクリア
    if (isClearAppMap()) {
      synchronized (appMap) {
        releaseMap(appMap, username);
        appMap.clear();
      }
    }

    // Logger named after the concrete controller class; it goes into ActionParameter and
    // outputErrorsForLog writes to it.
    Logger thislogger = Logger.getLogger(getClassname());

    // p1 is a preliminary parameter for logon and permission checks; app name, action and referrer
    // are not known yet, so the final p is built after the status is set.
    ActionParameter p1 = new ActionParameter(request, response, appMap, pageMap, redirectMap, errors, user, null, null, null, null, thislogger,
        jfcConfig.getSecurityPolicyUrl(), locale, null);

    // jfcrelease carries comma-separated app-map keys that breadcrumb links received when locks
    // were kept; they are released and removed before the controller runs.
    String releaseAppMapKey = request.getParameter("jfcrelease");
    if (StringUtils.isNotBlank(releaseAppMapKey))
      releaseMapForNames(releaseAppMapKey, appMap, username);

    // 事前処理サブクラスメソッド（オーバーライド）
    preProcess(appMap, pageMap);

    // ログオンチェック
    if (!checkLogon(p1))
      return "failure";

    // 権限check
    if (!checkPermission(p1))
      throw new SecurityException();

    // Reached only after logon, or the ignore-logoncheck flag, and the permission check succeeded;
    // a failed logon returned failure and a refused permission threw SecurityException.
    JFCUtils.setVolatilityValueToRequestObject(request);

    // ユーザのall権限の有無を設定
    JFCUtils.setHasAllPrincipalStatus(p1.user, request);

    // Stored under __jfc_script_fileresloader so later processing can load resources of the web
    // application.
    ServletContext servletContext = request.getServletContext();
    request.setAttribute("__jfc_script_fileresloader",
          new ServletContextResourceLoader(servletContext));

    // An internet account makes several display settings read their *_as_inetuser init-parameters
    // instead.
    boolean isLogonAsInternetAccount = ((p1.user == null)?false: p1.user.isInternetAccount());

    // 画面部品の表示有無の属性設定
    setPartsInfo(session, p1.user, isLogonAsInternetAccount);

    // The cookie wins over the user preference; a value found in either is written to session,
    // request, preference and back into the cookie, with the context path as cookie path.
    String wadgetType = null;
    Cookie[] cookies = request.getCookies();
    if (cookies != null) {
      for (Cookie cookie : cookies) {
        if (cookie.getName().equals("__jfc_cookie_wadget_type")) {
          wadgetType = URLDecoder.decode(cookie.getValue(),jfcConfig.getJspEncoding());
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
      try {
        session.setAttribute("__jfc_wagdet_type", wadgetType);
        request.setAttribute("wadget_type", wadgetType);
        user.setPreferenceItem("wadgetType", wadgetType);
      } catch (Exception e) {
      }
      Cookie cookie = new Cookie("__jfc_cookie_wadget_type", URLEncoder.encode(wadgetType, jfcConfig.getJspEncoding()));
      cookie.setPath(request.getContextPath());
      response.addCookie(cookie);
    }

    // コマンドの取得
    setCommandToActionParameter(p1);

    // Resolved from the request attribute, multipart form or action_ parameters, then placed in
    // the final ActionParameter and split by setAttributeWithAction.
    String action = getAction(p1);

    // REST calls skip breadcrumbs, the submenu and the display-setting steps below.
    boolean isRestFlag = isRest(request);
    if (!isRestFlag) {

      // パンくずの設定

      // パンくずへの登録を行わないかどうかを判定する
      boolean ignoreFlag = false;
      // Only the first of sw or JFCPankuzuControl met in enumeration order decides. Example:
      // sw=true skips registration; JFCPankuzuControl=false or any value other than true skips it;
      // neither parameter registers the page.
      Enumeration<String> em = request.getParameterNames();
      while (em.hasMoreElements()) {
        String _name = em.nextElement();
        if (_name.equals("sw")) {
          // sw=true の場合はパンくずに登録しない
          String _value = request.getParameter(_name);
          if (Boolean.parseBoolean(_value)) {
            ignoreFlag = true;
          }
          break;
        } else if (_name.equals("JFCPankuzuControl")) {
          // JFCPankuzuControl=true 以外の場合はパンくずに登録しない
          String _value = request.getParameter(_name);
          if (!Boolean.parseBoolean(_value)) {
            ignoreFlag = true;
          }
          break;
        }
      }

      // The breadcrumb list is stored in __jfc_pankuzu even when this page is not added, so later
      // steps and the lock handling can read it.
      PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);
      if (!ignoreFlag) {
        pkman.addPankuzuNode(getPankuzuNode(p1));
      }
      request.setAttribute("__jfc_pankuzu", pkman.getPankuzu());
    }

    // アプリケーション名設定
    String app_name = (String) appMap.get("__jfc_app_name");
    // The app name comes from the app map filled by earlier requests and may be null.
    session.setAttribute("__jfc_app_name", app_name);

    // ステータス情報確認と処理ループ回数加算処理
    checkStatusLoop(getStatus(), appMap, request);

    // ステータス登録
    setStatus(getStatus(), appMap, request);

    // checkStatusLoop and setStatus ran just before: the loop check may throw, and setStatus moved
    // the previous __jfc_status into __jfc_referrer, so this is the previous controller's status.
    String referrer = (String) appMap.get("__jfc_referrer");

    // Splits the action's colon-separated pairs into _name request attributes, decoding values
    // unless isDecodePrimaryKey is overridden.
    setAttributeWithAction(action, request, isDecodePrimaryKey());

    // アクション引数作成
    ActionParameter p = new ActionParameter(request, response, appMap, pageMap, redirectMap, errors, p1.user, app_name, action,
        null, referrer, thislogger, jfcConfig.getSecurityPolicyUrl(), locale, null);
    // The final parameter is published through the ActionParameterContainer bean; execute's
    // finally block and _callRest read it back from there.
    p.appctx = getApplicationContext();
    ActionParameterContainer pcontainer = (ActionParameterContainer) p.appctx.getBean("ActionParameterContainer");
    pcontainer.set(p);

    // サブメニューの設定
    // サブメニューがある場合、request属性「__jfc_menubar」にMenubarオブジェクトを登録する。
    Boolean isSubmenuFlag = (Boolean) session.getAttribute("__jfc_submenu_mode");
    // setPartsInfo above has already stored __jfc_submenu_mode for this session; the menubar is
    // built only when that flag, non-REST mode and isSubmenu all agree.
    if (isSubmenuFlag && !isRestFlag && isSubmenu(p)) {
      JFCAppMenu ap = JFCAppMenu.getInstance(getAppmenu());
      Menubar menubar = ap.getMenubar(p.user, jfcConfig.getJspEncoding(), locale);
      request.setAttribute("__jfc_menubar", menubar);
    }

    // コンソール出力
    if (JFCUtils.getIsOutputStatusToConsole()) {
      // The console line uses the request's __jfc_V_NOW timestamp when present, else the current
      // time, and drops a leading my from the status.
      Timestamp st = (Timestamp) p.request.getAttribute("__jfc_V_NOW");
      if (st == null) {
        Date d = new Date();
        st = new Timestamp(d.getTime());
      }
      String _status = getStatus();
      if (_status != null && _status.startsWith("my")) {
        _status = _status.substring(2);
      }
      System.out.println(String.format("Wagby: %tm-%td-%ty %tH:%tM:%tS %s %s",
          st, st, st, st, st, st, _status, p.action));
    }

    // 下位の処理呼び出し
    String forward = perform0(p);

    // プリファレンスの保存
    if (user != null)
      user.savePreference();

    // 遷移元URLの登録（一部パターンを除く）
    if (session != null && request.getSession(false) != null) {
      // The referrer URL is the last path segment of the servlet path; search lists, /rest/ paths
      // and the exact query __jfc_call_from_wadget=true are not recorded. Example: servlet path
      // /showItem.do stores showItem.do. An invalidated session is ignored.
      try {
        String spath = request.getServletPath();
        String rurl = StringUtil.lastToken(spath, "/");
        String qs = request.getQueryString();
        boolean isSave = true;
        if (rurl.startsWith("searchList")) {
          isSave = false;
        }
        if (spath.startsWith("/rest/")) {
          isSave = false;
        }
        if (StringUtils.isNotBlank(qs)
            && "__jfc_call_from_wadget=true".equals(qs)) {
          isSave = false;
        }
        if (isSave) {
          session.setAttribute("__jfc_referrer_requesturl", rurl);
        }
      } catch (IllegalStateException e) {
      }
    }
    // These steps run after perform0, so they see any session or preference change the controller
    // made in this request.
    if (!isRestFlag) {
      // ユーザが選択したCSSファイル名の取得または初期化
      outputCssfilename(isLogonAsInternetAccount, p);
      outputCssContentByBrowserTypeAndCssfilename(p);

      // 選択したフォントサイズファイル名の取得または初期化
      outputFontsizefilename(isLogonAsInternetAccount, p);
      // カレンダー表示月の最初の曜日
      outputCalendarFirstDayOfWeek(p);
      // サブメニュー表示位置設定
      outputSubmenuDisplayArea(p);
      // ファイルパスをセッションに設定
      setFilePathToSession(p);
      if (forward != null && !forward.startsWith("redirect:")) {
        // Whether a print of the page opens a window of its own (not after a redirect).
        setPrintOutputTypeSaveFolder(p);
      }

    }

    // PrincipalCategoryManagerの取得
    getApplicationContext().getBean(PrincipalCategoryManager.class);

    // エラー等メッセージに対する処理
    capitalizeAndUniqueErrorMessage(p);
    // 画面に固定的に出力すべきメッセージを追加する。
    outputScreenMessage(p);
    // エラー情報をログ出力する。
    outputErrorsForLog(p);

    // Messages are deduplicated and capitalized before screen-listener messages are added, so
    // listener messages skip that step; the log output then covers both.
    return forward;
  }

  /**
   * Returning true lets this controller run for every user while the application is in maintenance
   * mode.
   */
  protected boolean isExecutableMaintenanceMode() {
    return false;
  }

  /**
   * Hook called for non-REST requests after perform0; the default does nothing.
   */
  protected void setFilePathToSession(ActionParameter p) {
  }

  /**
   * The key is ignored when no collection was created for this request by execute or callRest.
   */
  protected void appendReleaseAppMapKey(HttpServletRequest request, String appmapkey) {
    Collection<String> releaseAppMapKey = (Collection<String>) request
        .getAttribute("__jfc_lockobject_appMapKey");
    if (releaseAppMapKey != null) {
      releaseAppMapKey.add(appmapkey);
    }
  }

  /**
   * APPMAPに登録したロックキーを解放しない場合に、
   * パンくずのクエリー文へ解放対象のキーを付加する。@see isReleasePageLock()
   *
   * @param p Action引数
   */
  protected void changePankuzuQueryStringForReleaseAppMapKey(ActionParameter p) {
    // pankuzuを取得する
    Pankuzu pankuzu = (Pankuzu) p.request.getAttribute("__jfc_pankuzu");
    // Only non-blank keys still present in the app map are listed. Example: keys A and B with only
    // B in the app map give jfcrelease=B, URL-encoded and appended to every breadcrumb item; the
    // next request's performThrowException then releases B.
    Collection<String> releaseAppMapKey = (Collection<String>) p.request
        .getAttribute("__jfc_lockobject_appMapKey");
    if ((pankuzu == null) || (releaseAppMapKey == null) || releaseAppMapKey.isEmpty())
      return;

    StringBuffer buf = new StringBuffer();
    Iterator<String> it = releaseAppMapKey.iterator();
    while (it.hasNext()) {
      // appMapに存在するキーだけを対象とする
      String appMapKey = it.next();
      if ((StringUtils.isBlank(appMapKey)) || !p.appMap.containsKey(appMapKey))
        continue;

      buf.append(appMapKey);
      buf.append(",");
    }
    if (buf.length() == 0)
      return;
    String s;
    try {
      // 最後の「,」をカット
      s = buf.substring(0, buf.length() - 1);

      s = WebStringEncodeUtilities.encodeString(s, jfcConfig.getJspEncoding());
    } catch (UnsupportedEncodingException e) {
      logger.error("Illegal jsp encoding", e);
      return;
    }
    String releaseAppMapQueryString = "jfcrelease=" + s;

    // クエリー文に登録する（すべてのパンくずアイテムに対して）
    PankuzuUtils.appendQueryStringForAllItem(pankuzu, releaseAppMapQueryString);
  }

  /**
   * リダイレクト用Mapの生成。
   * レスポンスがJFCHttpServletResponseの場合はそのMapを利用する。
   * エラー情報と新規ログオン情報をMapに設定する。
   *
   * @param request リクエスト
   * @param response レスポンス
   * @return リダイレクト用Map
   */
  protected Map<String, Object> createRedirectMap(HttpServletRequest request, HttpServletResponse response) {

    Map<String, Object> redirectMap;
    // A JFCHttpServletResponse keeps one redirect map for its whole life, created on first use,
    // and is handed the request; any other response gets a fresh map each call.
    if ((response instanceof JFCHttpServletResponse)) {
      JFCHttpServletResponse jresponse = (JFCHttpServletResponse) response;
      redirectMap = jresponse.getRedirectMap();
      if (redirectMap == null) {
        redirectMap = new HashMap<String, Object>();
        jresponse.setRedirectMap(redirectMap);
      }
      jresponse.setHttpRequest(request);
    } else {
      redirectMap = new HashMap<String, Object>();
    }

    // Guarantees one Jfcerrors object in __jfc_jfcerrors, shared by the redirect map and, through
    // performThrowException, by p.errors.
    Jfcerrors errors = null;
    Object _errors = request.getAttribute("__jfc_jfcerrors");
    if (_errors != null && (_errors instanceof Jfcerrors)) {
      errors = (Jfcerrors) _errors;
    } else {
      errors = new Jfcerrors();
      request.setAttribute("__jfc_jfcerrors", errors);
    }
    redirectMap.put("__jfc_jfcerrors", errors);

    // ログオン直後かの判定用
    Object afterlogon = request.getAttribute("__jfc_newlogon");
    // The new-logon marker is copied only when present.
    if (afterlogon != null) {
      redirectMap.put("__jfc_newlogon", afterlogon);
    }

    return redirectMap;
  }

  /**
   * エラー、警告、情報メッセージの重複を取り除き、先頭の文字が小文字の場合に大文字にする。
   *
   * @param p Action引数
   */
  private void capitalizeAndUniqueErrorMessage(ActionParameter p) {

    // Duplicates are found by content before capitalization, so error x followed by Error x are
    // both kept; for exact duplicates the first stays and later ones are removed after the loop.
    // Empty contents are neither tracked nor changed.
    if (p.errors.sizeJfcerror() > 0) {
      Set<String> mSet = new HashSet<String>();
      List<Jfcerror> removeList = null;
      for (Jfcerror msg : p.errors.getJfcerror()) {
        String s = msg.getContent();
        if (s.equals(""))
          continue;
        if (mSet.contains(s)) {
          if (removeList == null) {
            removeList = new ArrayList<Jfcerror>();
          }
          removeList.add(msg);
        } else {
          mSet.add(s);
          // Only ASCII a to z first letters are upper-cased; other characters stay as they are.
          int ch = s.charAt(0);
          if (ch >= 'a' && ch <= 'z') {
            StringBuilder sb = new StringBuilder();
            sb.append(s.substring(0, 1).toUpperCase());
            sb.append(s.substring(1));
            msg.setContent(sb.toString());
          }
        }
      }

      if (removeList != null) {
        for (Jfcerror msg : removeList) {
          p.errors.removeJfcerror(msg);
        }
      }
    }

    // Same deduplication and capitalization rule, applied to warnings.
    if (p.errors.sizeJfcwarn() > 0) {
      Set<String> mSet = new HashSet<String>();
      List<Jfcwarn> removeList = null;
      for (Jfcwarn msg : p.errors.getJfcwarn()) {
        String s = msg.getContent();
        if (s.equals(""))
          continue;
        if (mSet.contains(s)) {
          if (removeList == null) {
            removeList = new ArrayList<Jfcwarn>();
          }
          removeList.add(msg);
        } else {
          mSet.add(s);
          int ch = s.charAt(0);
          if (ch >= 'a' && ch <= 'z') {
            StringBuilder sb = new StringBuilder();
            sb.append(s.substring(0, 1).toUpperCase());
            sb.append(s.substring(1));
            msg.setContent(sb.toString());
          }
        }
      }

      if (removeList != null) {
        for (Jfcwarn msg : removeList) {
          p.errors.removeJfcwarn(msg);
        }
      }
    }

    // Same rule again, applied to info messages; debug messages are left untouched.
    if (p.errors.sizeJfcinfo() > 0) {
      Set<String> mSet = new HashSet<String>();
      List<Jfcinfo> removeList = null;
      for (Jfcinfo msg : p.errors.getJfcinfo()) {
        String s = msg.getContent();
        if (s.equals(""))
          continue;
        if (mSet.contains(s)) {
          if (removeList == null) {
            removeList = new ArrayList<Jfcinfo>();
          }
          removeList.add(msg);
        } else {
          mSet.add(s);
          int ch = s.charAt(0);
          if (ch >= 'a' && ch <= 'z') {
            StringBuilder sb = new StringBuilder();
            sb.append(s.substring(0, 1).toUpperCase());
            sb.append(s.substring(1));
            msg.setContent(sb.toString());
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
   * Overridable wrapper used by performThrowException and checkLogon; the static helpers call
   * isRestCall directly.
   */
  protected boolean isRest(HttpServletRequest request) {
    return isRestCall(request);
  }

  /**
   * REST呼び出しかどうかを示す属性（__jfc_rest_flag）を取得する
   *
   * @return true：REST呼び出し false：それ以外
   */
  public static boolean isRestCall(HttpServletRequest request) {
    // _callRest sets this attribute to TRUE before calling execute; an absent attribute counts as
    // not REST.
    Boolean isRestFlag = (Boolean) request.getAttribute(RestFlagRequestName);
    if (isRestFlag == null) {
      isRestFlag = Boolean.FALSE;
    }
    return isRestFlag;
  }

  /**
   * 権限チェック（ログ出力なし）。CheckPermissionFactoryから取得したインスタンスでチェックする。
   * Actionごとに権限制御を行う場合、getPermission()メソッドをオーバライドする。
   *
   * @param p Action引数
   * @return true：許可する false：許可しない
   */
  public boolean checkPermissionNoLog(ActionParameter p) {
    // No parameter, no user or no checker means allowed; the default getPermission requires
    // all/all, and subclasses override it to demand something else.
    if (p == null || p.user == null)
      return true; // 権限チェックはしない

    CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
    if (checkp == null)
      return true; // 権限チェッククラスがなければ何もしない

    // 権限チェック
    Permission perm = getPermission();
    if (checkp.process(p.user, perm))
      return true;
    return false;
  }

  /**
   * 権限チェック。許可されない場合はログを出力する。
   *
   * @param p Action引数
   * @return true：許可する false：許可しない
   *
   * @see #checkPermissionNoLog(ActionParameter)
   */
  public boolean checkPermission(ActionParameter p) {
    // Logs JFC00108 with the user and the permission text only when permission is refused.
    if (checkPermissionNoLog(p))
      return true;

    Permission perm = getPermission();
    logger.log(LogCodeManager.getPriority(LogCode.JFC00108), LogCodeManager
        .getMessage(LogCode.JFC00108, p.user, (perm != null) ? perm.toString() : ""));

    return false;
  }

  /**
   * ログオンチェック
   *
   * @param p Action引数
   * @return true：ログオン済み false：未ログオン
   * @exception IOException ログイン失敗
   * @exception ServletException ログイン失敗
   */
  protected boolean checkLogon(ActionParameter p) throws IOException, ServletException {
    // Three attempts in order: a logon with null credentials left to LogonService, then the
    // configured ignore-logoncheck user, then the app-map flag.
    HttpSession session = p.request.getSession();

    // 未ログオンの場合、ログオン処理を試みる
    if (p.user == null) {
      logon(p.request, p.response, null, null);
      p.user = JFCUtils.getUserInSession(session, getApplicationContext());
    }

    // まだ未ログオンの場合、ログオンチェックを行わないユーザが設定されていればそのユーザでログオンする
    if (p.user == null) {
      String ckusername = User.getIgnoreLogoncheckUsername();
      if (StringUtils.isNotBlank(ckusername)) {
        String ckpassword = User.getIgnoreLogoncheckPassword();
        logon(p.request, p.response, ckusername, ckpassword);
        p.user = JFCUtils.getUserInSession(session, getApplicationContext());
      }
    }

    // The app-map flag lets the request through without a user; it is checked after the logon
    // attempts so a user is still picked up when possible.
    if (p.appMap.containsKey("__jfc_ignore_logoncheck")) {
      return true;
    }

    if (p.user == null) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00031), LogCodeManager.getMessage(LogCode.JFC00031,
          session.getId()));
      // ログオン後の遷移先としてリクエスト情報をセッションに保存する
      if (isAllowForwardUrl(p) && !isRest(p.request)) {
        // The failed servlet path and a copy of the parameter map are saved for use after logon,
        // only when isAllowForwardUrl is overridden to true and the call is not REST.
        synchronized (session) {
          session.setAttribute(FailedLogonCheckServletPathAttrName, p.request.getServletPath());
          session.setAttribute(FailedLogonCheckParameterMapAttrName, new HashMap<String, String[]>(p.request.getParameterMap()));
        }
      }
      return false;
    }

    if (logger.isDebugEnabled())
      logger.debug(JFCUtils.logmsg(p.user, ""));
    return true;
  }

  /**
   * CSSファイル名の取得または初期化
   */
  protected void outputCssfilename(boolean isLogonAsInternetAccount, ActionParameter p) {
    // Resolved once per session: once __jfc_cssfilename is set, later requests go straight to the
    // model CSS step. Order is the user preference if selectable and the file exists, the
    // cssfilename init-parameter, then the standard file.
    HttpSession session = p.request.getSession(false);
    boolean isSelectable = true;
    String selectable = getInitParameter("cssfilename_selectable");
    // Only the exact value false disables user selection.
    if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
      isSelectable = false;
    }

    if (session != null) {
      String cssfilename = (String) session.getAttribute("__jfc_cssfilename");
      if (cssfilename == null) {
        // ユーザ設定から取得
        User user = p.user;
        if (user != null && isSelectable) {
          Item item = user.getPreferenceItem("cssfilename");
          if (item != null) {
            cssfilename = item.getContent();
            if (!cssman.exists(cssfilename))
              cssfilename = null;
          }
        }
        if (cssfilename == null) {
          String __cssfilename = getInitParameter("cssfilename");
          if (StringUtils.isNotBlank(__cssfilename)) {
            cssfilename = __cssfilename;
          } else {
            // 標準CSSファイルの取得
            cssfilename = cssman.getStandardCssFilename();
          }
        }
        // The language part of the session locale is appended, with blank giving en. Example:
        // cssfilename blue and locale ja_JP store blue_ja.
        synchronized (session) {
          session.setAttribute("__jfc_cssfilename", cssfilename);
          String locale = (String) session.getAttribute("__jfc_locale");
          if (StringUtils.isNotBlank(locale)) {
            Locale l = JFCUtils.createLocale(locale);
            if (l != null) {
              locale = l.getLanguage();
            }
          }
          if (StringUtils.isBlank(locale))
            locale = "en";
          session.setAttribute("__jfc_cssfilename_with_locale", cssfilename + "_"
              + locale.toLowerCase());
        }
      }
    }

    // 詳細表示画面ではモデルごとのCSSファイル名を設定する（先頭のmyは取り除く）
    String screenId = (String) p.request.getAttribute("__jfc_screen_id");
    // Runs every request: for a known model on a show screen, a leading my is dropped and the next
    // letter lower-cased. Example: myShowItem gives showItem; a screen id without my is used
    // unchanged.
    if (StringUtils.isNotBlank(screenId)) {
      String modelId = getModelId();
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
   * ブラウザタイプとCSSファイル名にもとづきCSS内容を選択する
   * @param p ActionParameter
   */
  protected void outputCssContentByBrowserTypeAndCssfilename(ActionParameter p) {

    // The browser type and the session's CSS name select the CSS content, after the submenu flag
    // from JfcConfig is set on the CssPropertyManager bean.
    String btype = (String) p.request.getAttribute("__jfc_browser_type");
    String cssfilename = null;
    HttpSession session = p.request.getSession(false);
    if (session  != null) {
      cssfilename = (String) session.getAttribute("__jfc_cssfilename");
    }

    CssPropertyManager cman = getApplicationContext().getBean(CssPropertyManager.class);
    cman.setConfig("submenu", jfcConfig.getUseSubmenuFlag()); // サブメニュー有効無効
    String csscontent = cman.getCssContentByBrowserTypeAndCssfilename(btype, cssfilename);
    p.request.setAttribute("__jfc_csscontent", csscontent);
  }

  /**
   * フォントサイズファイル名の取得または初期化
   */
  protected void outputFontsizefilename(boolean isLogonAsInternetAccount, ActionParameter p) {
    // For internet accounts display_fontsize_as_inetuser, when set, replaces fontsize_selectable;
    // the outcome is also exposed as request attribute fontsize_selectable.
    HttpSession session = p.request.getSession(false);
    boolean isSelectable = true;
    String selectable = getInitParameter("fontsize_selectable");
    String inet_display = getInitParameter("display_fontsize_as_inetuser");
    if (isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display))
      selectable = inet_display;

    if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
      isSelectable = false;
    }
    p.request.setAttribute("fontsize_selectable", Boolean.valueOf(isSelectable));

    if (session != null) {
      String fontsizefilename = (String) session
          .getAttribute("__jfc_fontsizefilename");
      // リクエストで指定された場合はそれを優先する
      String _fontsizefilename = p.request.getParameter("fontsizefilename");
      // A fontsizefilename request parameter accepted by JFCUtils.isAcceptFontsizeFilename
      // overrides the session value and is saved in the user's preferences.
      if (JFCUtils.isAcceptFontsizeFilename(fsman, _fontsizefilename, p)) {
        if (logger.isDebugEnabled())
          logger.debug(getLogHeader(p) + "Set fontsizefile to "
              + _fontsizefilename);
        p.user.setPreferenceItem("fontsizefilename", _fontsizefilename);
        fontsizefilename = _fontsizefilename;
      }
      // Fallback order is the user preference if selectable and the file exists, then the fontsize
      // init-parameter, where small, middle and large map to fontsize_s, fontsize_m and
      // fontsize_l, then the standard file.
      if (fontsizefilename == null) {
        // ユーザ設定から取得
        User user = p.user;
        Boolean b = (Boolean) p.request.getAttribute("fontsize_selectable");
        if (user != null && b != null && b) {
          Item item = user.getPreferenceItem("fontsizefilename");
          if (item != null) {
            fontsizefilename = item.getContent();
            if (!fsman.exists(fontsizefilename, p))
              fontsizefilename = null;
          }
        }
        if (fontsizefilename == null) {
          // init-parameterの指定から決定する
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
            // 標準フォントサイズファイルの取得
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

  /*
   * カレンダー表示月の最初の曜日
   */
  protected void outputCalendarFirstDayOfWeek(ActionParameter p) {
    // Once set in the session the value is never recomputed; order is the user preference if
    // selectable, the calendarFirstDayOfWeek init-parameter, then "0".
    HttpSession session = p.request.getSession(false);
    if (session == null) return;
    boolean isSelectable = true;
    String selectable = getInitParameter("calendarFirstDayOfWeek_selectable");
    if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
      isSelectable = false;
    }

    String calendarFirstDayOfWeek = (String)session.getAttribute("__jfc_calendarFirstDayOfWeek");
    if (StringUtils.isNotBlank(calendarFirstDayOfWeek)) return;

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
        // 初期設定は日曜始まり
        calendarFirstDayOfWeek = "0";
      }
    }
    synchronized (session) {
      session.setAttribute("__jfc_calendarFirstDayOfWeek", calendarFirstDayOfWeek);
    }
  }

  /*
   * サブメニュー表示位置設定
   */
  protected void outputSubmenuDisplayArea(ActionParameter p) {
    // Same once-per-session pattern as the calendar setting; the preference key equals the session
    // attribute name, and the final fallback is "top".
    HttpSession session = p.request.getSession(false);
    if (session == null) return;

    boolean isSelectable = true;
    String selectable = getInitParameter("submenu_position_selectable");
    if (StringUtils.isNotBlank(selectable) && "false".equals(selectable)) {
      isSelectable = false;
    }

    String submenuDisplayArea = (String)session.getAttribute("__jfc_submenu_displayArea");
    if (StringUtils.isNotBlank(submenuDisplayArea)) return;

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
        // 初期設定はtop
        submenuDisplayArea = "top";
      }
    }
    synchronized (session) {
      session.setAttribute("__jfc_submenu_displayArea", submenuDisplayArea);
    }
  }

  /**
   * キャッシュをさせない（No Cache）ヘッダ情報の出力を行う。
   *
   * @param config ServletConfig
   * @param response HttpServletResponse
   */
  protected void outputNocache(ServletConfig config,
      HttpServletResponse response) {
    if (response == null) {
      return;
    }
    response.setHeader("Expires", JFCUtils.getHTTPDate());
    response.setHeader("Cache-Control",
        "no-store, no-cache, must-revalidate, private");
    response.setHeader("Pragma", "no-cache");
  }

  /**
   * 画面メッセージ拡張リスナーからメッセージを取得し、Errorsに加える。
   *
   * @param p ActionParameter
   */
  protected void outputScreenMessage(ActionParameter p) {
    // Each listener's messages are appended category by category; a listener returning null adds
    // nothing.
    ScreenMessageListener[] listeners = getScreenMessageListener(p);
    if (listeners == null)
      return;
    int len = listeners.length;
    for (int i = 0; i < len; i++) {
      Jfcerrors listenermsg = listeners[i].createMessage(p);
      if (listenermsg != null) {
        p.errors.addJfcerror(listenermsg.getJfcerror());
        p.errors.addJfcwarn(listenermsg.getJfcwarn());
        p.errors.addJfcinfo(listenermsg.getJfcinfo());
        p.errors.addJfcdebug(listenermsg.getJfcdebug());
      }
    }
  }

  /**
   * No Cache処理を行うか
   *
   * @return true:処理を行う false:処理を行わない
   */
  protected boolean isOutputNocache() {
    return true;
  }

  /**
   * p.errorsのエラー、警告、情報、デバッグメッセージをログに出力する。<br/>
   * ログレベルはinit-parameter「errorsloglevel_error」などで種類ごとに指定でき、
   * 指定がない場合は「errorsloglevel」の値を使う。<br/>
   */
  protected void outputErrorsForLog(ActionParameter p) {
    // Each category uses its own init-parameter or falls back to errorsloglevel. Example:
    // errorsloglevel=info and errorsloglevel_error=error log errors at ERROR and the rest at INFO;
    // with neither set nothing is logged.
    String gerrorloglevel = getInitParameter("errorsloglevel");
    String errorloglevel = getInitParameter("errorsloglevel_error");
    if (errorloglevel == null)
      errorloglevel = gerrorloglevel;
    Jfcerror[] _jfcerrors = p.errors.getJfcerror();
    if (_jfcerrors != null) {
      String[] errorlist = new String[_jfcerrors.length];
      for (int i = 0; i < _jfcerrors.length; i++) {
        errorlist[i] = _jfcerrors[i].getContent();
      }
      outputErrorsForLog(p.logger, errorloglevel, "Output error message ",
          errorlist);
    }

    errorloglevel = getInitParameter("errorsloglevel_warn");
    if (errorloglevel == null)
      errorloglevel = gerrorloglevel;
    Jfcwarn[] _jfcwarns = p.errors.getJfcwarn();
    if (_jfcwarns != null) {
      String[] errorlist = new String[_jfcwarns.length];
      for (int i = 0; i < _jfcwarns.length; i++) {
        errorlist[i] = _jfcwarns[i].getContent();
      }
      outputErrorsForLog(p.logger, errorloglevel, "Output warn message ",
          errorlist);
    }

    errorloglevel = getInitParameter("errorsloglevel_info");
    if (errorloglevel == null)
      errorloglevel = gerrorloglevel;
    Jfcinfo[] _jfcinfos = p.errors.getJfcinfo();
    if (_jfcinfos != null) {
      String[] errorlist = new String[_jfcinfos.length];
      for (int i = 0; i < _jfcinfos.length; i++) {
        errorlist[i] = _jfcinfos[i].getContent();
      }
      outputErrorsForLog(p.logger, errorloglevel, "Output info message ",
          errorlist);
    }

    errorloglevel = getInitParameter("errorsloglevel_debug");
    if (errorloglevel == null)
      errorloglevel = gerrorloglevel;
    Jfcdebug[] _jfcdebugs = p.errors.getJfcdebug();
    if (_jfcdebugs != null) {
      String[] errorlist = new String[_jfcdebugs.length];
      for (int i = 0; i < _jfcdebugs.length; i++) {
        errorlist[i] = _jfcdebugs[i].getContent();
      }
      outputErrorsForLog(p.logger, errorloglevel, "Output debug message ",
          errorlist);
    }
  }

  /**
   * エラー内容をログ出力する。
   * @param logger ロガー
   * @param errorloglevel ログレベル
   * @param logheader メッセージの前に付ける文字列
   * @param errorlist エラー内容の配列
   */
  protected void outputErrorsForLog(Logger logger, String errorloglevel, String logheader, String[] errorlist) {
    if (errorloglevel == null || errorlist == null)
      return;
    if (logheader == null) {
      logheader = "";
    }

    // Level names match case-insensitively; any name other than DEBUG, INFO, WARN or ERROR logs
    // nothing.
    errorloglevel = errorloglevel.toUpperCase().intern();
    int errorlistlen = errorlist.length;
    for (int i = 0; i < errorlistlen; i++) {
      String msg = logheader + errorlist[i];
      if (errorloglevel.equals("DEBUG")) {
        logger.debug(msg);
      } else if (errorloglevel.equals("INFO")) {
        logger.info(msg);
      } else if (errorloglevel.equals("WARN")) {
        logger.warn(msg);
      } else if (errorloglevel.equals("ERROR")) {
        logger.error(msg);
      }
    }
  }

  /**
   * 処理実行時に必要な権限を返す。
   *
   * @return Permission（必要な権限）
   */
  public Permission getPermission() {
    return new JFCAppPermission("all", "all");
  }

  /**
   * クライアントから送信された情報に基づき下位の処理を行う。
   *
   * @param p Action引数
   * @return フォワード名
   * @exception IOException
   * @exception ServletException
   */
  public String perform0(ActionParameter p) throws IOException, ServletException {
    // Handles only ChangeSidebar and returns null; since execute turns a null forward into
    // globalerror unless isDeniedNullForward is false, subclasses are expected to return a forward
    // name.
    String forward = null;

    if (p.cmd == CommandType.ChangeSidebar) {
      do_changeSidebar(p);
    }

    return forward;
  }

  /**
   * 事前処理サブクラスメソッド（オーバーライド）
   */
  public void preProcess(Map<String, Object> appMap, Map<String, Object> pageMap) {
  }

  /**
   * Exact, case-sensitive match on the action name; any other action gives None.
   */
  public CommandType getCommand(ActionParameter p) {
    if (p.action != null && p.action.equals("ChangeSidebar")) {
      return CommandType.ChangeSidebar;
    } else if (p.action != null && p.action.equals("JFCChangeFontSize")) {
      return CommandType.ChangeFontSize;
    } else {
      return CommandType.None;
    }
  }

  public void setCommandToActionParameter(ActionParameter p) {
    p.cmd = getCommand(p);
  }

  /**
   * 処理ループチェック
   * <p>
   * 同一リクエスト内で同じステータスの処理が呼ばれた回数を数え、
   * getMaxStatusLoopCount()の値を超えた場合はRuntimeExceptionをスローする。
   * </p>
   * @param status ステータス
   * @param appMap Map
   * @param request HTTPリクエスト
   */
  protected void checkStatusLoop(String status, Map<String, Object> appMap, HttpServletRequest request) {
    // Counts are kept per request and per status. The check runs before incrementing and uses
    // greater-than, so with the default 10 a status may run 11 times: calls see 0 to 10, and the
    // 12th call sees 11 and throws.
    Map<String, Integer> map = getStatusLoopCount(request);
    if (map == null) {
      map = new HashMap<String, Integer>();
      request.setAttribute(StatusLoopCountRequestName, map);
    }
    Integer statuscntobj = map.get(status);
    int statuscnt = 0;
    if (statuscntobj != null) {
      statuscnt = statuscntobj.intValue();
    }

    int maxstatuscnt = getMaxStatusLoopCount();
    if (statuscnt > maxstatuscnt) {
      String msg = "Viewd " + maxstatuscnt + " times has the same " + status
          + " action.";
      // Thrown inside performThrowException, it reaches execute's generic handler, which logs it
      // and forwards to globalerror.
      throw new RuntimeException(msg);
    }
    statuscnt++;
    map.put(status, statuscnt);
    if (logger.isDebugEnabled()) {
      logger.debug("status is " + status + ", loop count is " + statuscnt);
    }
  }

  /**
   * リクエストに保持されたステータスごとの処理回数を返します。
   *
   * @return ステータスごとの処理回数。未登録の場合はnull
   */
  private Map<String, Integer> getStatusLoopCount(HttpServletRequest request) {
    return (Map<String, Integer>) request.getAttribute(StatusLoopCountRequestName);
  }

  /**
   * Override to raise or lower the limit for one controller.
   */
  protected int getMaxStatusLoopCount() {
    return MaxStatusLoopCount;
  }

  /**
   * Without a request only the app map changes; the screen attributes are not set.
   */
  public void setStatus(String status, ActionParameter p) {
    setStatus(status, p.appMap, null);
  }

  public void setStatus(String status, Map<String, Object> appMap) {
    setStatus(status, appMap, null);
  }

  /**
   * 現在のステータスをappMapに保存する。直前のステータスは参照元として保存する。
   * リクエストが指定された場合は画面情報もリクエスト属性に設定する。
   *
   * @param status ステータス
   * @param appMap アプリマップ
   * @param request HTTPリクエスト（null可）
   */
  public void setStatus(String status, Map<String, Object> appMap, HttpServletRequest request) {
    // The previous status becomes the referrer, so two calls in one request make the referrer the
    // status just set. Example: status listItem, then setStatus showItem, gives referrer listItem.
    String referrer = (String) appMap.get("__jfc_status");
    appMap.put("__jfc_referrer", referrer);
    appMap.put("__jfc_status", status);
    if (request != null) {
      request.setAttribute("__jfc_status", status);
      request.setAttribute("__jfc_screen_id", status);
      request.setAttribute("__jfc_screen_type", getScreenType());

      // 先頭のmyを取り除いた画面IDを設定する
      if (status.startsWith("my")) {
        // Example: myShowItem gives the screen nid showItem.
        String tmp = status.substring(2);
        tmp = tmp.substring(0, 1).toLowerCase() + tmp.substring(1);
        request.setAttribute("__jfc_screen_nid", tmp);
      } else {
        request.setAttribute("__jfc_screen_nid", status);
      }
    }
  }

  /**
   * ステータスの画面タイプを取得する。
   */
  public String getScreenType() {
    // Stored as __jfc_screen_type; outputCssfilename compares it with show.
    return "unknown";
  }

  /**
   * アクションに対するフォワードURLを取得する。デフォルトは空文字列。
   */
  public String getForwardUrl(String action) {
    return "";
  }

  private SessionInfoWrapper getSessionInfoWrapper() {
    return getSessionInfoWrapper(getApplicationContext());
  }

  /**
   * The request attribute "isDeniedNullForward" is absent by default and then counts as true, so
   * a null forward is refused.
   */
  protected boolean isDeniedNullForward(ActionParameter p) {
    Boolean isDeniedNullForward = (Boolean) p.request.getAttribute("isDeniedNullForward");
    return isDeniedNullForward == null || isDeniedNullForward;
  }

  // セッション属性にSessionInfoWrapperを保持し、リクエスト単位で使用する。
  private static final String REQUEST_SESSION_INFO_WRAPPER_KEY = BaseController.class.getName() + "_requestSessionInfoWrapper";

  /**
   * リクエスト単位で使用するSessionInfoWrapperを返す。無ければnull。
   * @param request HttpServletRequest
   */
  protected SessionInfoWrapper getRequestSessionInfoWrapper(HttpServletRequest request) {
    // getSession(false) so the lookup never creates a session; null when there is no session or
    // nothing stored.
    final HttpSession session = request.getSession(false);
    if (session == null) return null;
    return (SessionInfoWrapper) session.getAttribute(REQUEST_SESSION_INFO_WRAPPER_KEY);
  }

  /**
   * リクエスト単位のSessionInfoWrapperの使用を終える。サブクラスで内容を引き継ぐ。
   * @param request HttpServletRequest
   */
  protected void closeRequestSessionInfoWrapper(HttpServletRequest request) {
  }

  private static SessionInfoWrapper getSessionInfoWrapper(ApplicationContext appctx) {
    // A bean lookup each time, so which maps come back depends on the wrapper bean's scope.
    return appctx.getBean(SessionInfoWrapper.class);
  }

  public Map<String, Object> getAppMap() {
    // Reads the same wrapper performThrowException uses, so it returns the app map of the current
    // request.
    return getSessionInfoWrapper().getSessionInfo("__jfc_app");
  }

  /**
   * ページマップを取得する
   *
   * @return Map
   */
  public Map<String, Object> getPageMap() {
    return getSessionInfoWrapper().getSessionInfo("__jfc_page");
  }

  /**
   * アプリマップを取得する
   * @return Map
   */
  public static Map<String, Object> getAppMap(ApplicationContext appctx) {
    SessionInfoWrapper wrapper = getSessionInfoWrapper(appctx);
    Map<String, Object> appMap = wrapper.getSessionInfo("__jfc_app");
    return appMap;
  }

  /**
   * ページマップを取得する
   * @return Map
   */
  public static Map<String, Object> getPageMap(ApplicationContext appctx) {
    SessionInfoWrapper wrapper = getSessionInfoWrapper(appctx);
    Map<String, Object> pageMap = wrapper.getSessionInfo("__jfc_page");
    return pageMap;
  }

  /**
   * マップを解放する。
   *
   * @param map ページマップ/アプリマップ
   * @param username ユーザ名称
   */
  static void releaseMap(Map<String, Object> map, String username) {
    // Calls release() on each Releasable value but leaves the entries in place; callers clear the
    // map afterwards under the same lock.
    for (Map.Entry<String, Object> o : map.entrySet()) {
      Map.Entry<String, Object> entry = o;
      if (entry.getValue() instanceof Releasable) {
        ((Releasable) entry.getValue()).release();
        if (logger.isDebugEnabled()) {
          logger.debug("(" + username + ") object '" + entry.getKey()
              + "' is released.");
        }
      }
    }
  }

  /**
   * 指定されたマップの登録項目を解放する（名前指定）
   *
   * @param keynames マップの登録KEY名称（「,」区切りでの複数指定）
   * @param map マップ情報
   * @param username ユーザー名
   */
  static void releaseMapForNames(String keynames, Map<String, Object> map, String username) {
    // Every listed key is removed, and released first if its value is Releasable. Example: A,B
    // releases and removes A and B; trailing empty parts are dropped by split.
    String[] keynamesary = keynames.split(",");
    for (String keyname : keynamesary) {
      releaseMapForName(keyname, map, username);
      // 解放した項目はマップから除外する
      map.remove(keyname);
    }
  }

  /**
   * 指定されたマップの登録項目を解放する（個別処理）
   * @param keyname マップの登録KEY名称（個別）
   * @param map マップ情報
   * @param username ユーザー名
   */
  static void releaseMapForName(String keyname, Map<String, Object> map, String username) {
    Object value = map.get(keyname);
    if (value instanceof Releasable) {
      ((Releasable) value).release();
      if (logger.isDebugEnabled()) {
        logger.debug("(" + username + ") object '" + keyname
            + "' is released.");
      }
    }
  }

  /**
   * ページマップをクリアする。
   *
   * @param p Action引数
   */
  protected void clearPageMap(ActionParameter p) {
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
   * ページマップをクリアする。
   *
   * HttpSessionからユーザー情報を取得してログ出力の際の表示に使う。
   *
   * @param session セッション
   */
  protected void clearPageMap(HttpSession session) {
    // The session only supplies the user name for logging; the map itself comes from the
    // SessionInfoWrapper bean.
    if (session == null)
      return;
    // ユーザーが取得できない場合は "" になる。
    User user = JFCUtils.getUserInSession(session, getApplicationContext());
    String username = "";
    if (user != null) {
      username = user.getUsername();
    }
    Map<String, Object> pageMap = getPageMap();
    synchronized (pageMap) {
      releaseMap(pageMap, username);
      pageMap.clear();
    }
  }

  /**
   * ページマップをクリアする。リクエストにセッションが無ければ何もしない。
   *
   * @param request リクエスト
   */
  protected void clearPageMap(HttpServletRequest request) {
    clearPageMap(request == null ? null : request.getSession(false));
  }

  /**
   * アプリマップをクリアする。
   *
   * @param p Action引数
   */
  protected void clearAppMap(ActionParameter p) {
    // Same release-then-clear sequence as clearPageMap, under the app map's lock.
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
   * ServletContextのinit-parameterの値を取得する。
   *
   * @param key パラメータ名
   * @return パラメータ値
   */
  protected String getInitParameter(String key) {
    // Reads context-wide init-parameters from the ServletContext, so every controller sees the
    // same values.
    ServletConfig config = getServletConfig();
    ServletContext context = config.getServletContext();
    String value = context.getInitParameter(key);
    if (logger.isDebugEnabled())
      logger.debug("config.param " + key + " " + value);
    return value;
  }

  /**
   * クッキーをセットする。存続時間はinit-parameter「session_timeout」の値（未設定時は-1）。
   *
   * @param p Action引数
   * @param key クッキーに保存するキー名
   * @param value クッキーに保存する値
   */
  protected void setCookie(ActionParameter p, Object key, Object value) {

    // session_timeout is converted with StringUtil.intValue and used directly as cookie max age in
    // seconds; unset gives -1, a cookie that lasts only for the browser session.
    String _timeout = getInitParameter("session_timeout");
    int timeout = -1;
    if (_timeout != null)
      timeout = StringUtil.intValue(_timeout);

    setCookie(p, key, value, timeout);
  }

  /**
   * クッキーをセットする。
   *
   * @param p Action引数
   * @param key クッキーに保存するキー名
   * @param value クッキーに保存する値
   * @param cookie_timeout クッキーの存続時間
   */
  protected void setCookie(ActionParameter p, Object key, Object value, int cookie_timeout) {
    // Key and value are converted with toString; no path or domain is set here.
    String _key = key.toString();
    String _value = value.toString();
    Cookie cookie = new Cookie(_key, _value);
    cookie.setMaxAge(cookie_timeout);
    p.response.addCookie(cookie);
  }

  /**
   * クッキーを取得する。
   *
   * @param p Action引数
   * @param key クッキーに登録されたキー値
   * @return クッキーから取得された値
   */
  protected String getCookie(ActionParameter p, Object key) {
    return getCookie(p.request, key);
  }

  /**
   * クッキーを取得する。
   *
   * @param request リクエスト
   * @param key クッキーに登録されたキー値
   * @return クッキーから取得された値
   */
  protected String getCookie(HttpServletRequest request, Object key) {
    // Returns the value of the first cookie with exactly this name, or null when none matches or
    // there are no cookies.
    String _key = key.toString();
    String value = null;
    Cookie[] cookies = request.getCookies();
    Cookie cookie = null;
    if (cookies != null) {
      for (int i = 0; i < cookies.length; i++) {
        cookie = cookies[i];
        if (cookie.getName().equals(_key)) {
          value = cookie.getValue();
          break;
        }
      }
    }
    return value;
  }

  /**
   * アクションに含まれる主キーをデコードしてリクエストに登録するかどうかを返す。
   *
   * @return true：デコードする false：デコードしない
   * @see #setAttributeWithAction(String, HttpServletRequest, boolean)
   */
  protected boolean isDecodePrimaryKey() {
    return true;
  }

  /**
   * @see #setAttributeWithAction(String, HttpServletRequest, boolean)
   */
  protected static void setAttributeWithAction(String action, HttpServletRequest request) {
    setAttributeWithAction(action, request, true);
  }

  /**
   * 「:」で連結されたアクション文字列のパラメータ名と値の組をリクエスト属性（「_」＋パラメータ名）に登録する。
   * decodepkeyがtrueの場合、デコードした値を設定する。
   *
   * @param action パラメータが連結された文字列
   * @param request リクエスト
   * @param decodepkey 値をデコードする
   * @see jp.dravovio.jfc.JFCUtils#decodePrimaryKey(String)
   */
  protected static void setAttributeWithAction(String action, HttpServletRequest request, boolean decodepkey) {
    // Tokens split on colons; the first is skipped, then even positions are names and odd ones
    // values. Example: Show:id:12:type:a sets _id and _type to 12 and a, decoded when decodepkey
    // is true. A trailing name without value is ignored, and empty tokens vanish.
    if (action == null || request == null)
      return;
    int count = 0;
    String param = null;
    String value = null;
    StringTokenizer st = new StringTokenizer(action, ":");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      count++;
      if (count < 2)
        continue;
      if (count % 2 == 0) {
        param = token;
      } else {
        if (decodepkey) {
          value = JFCUtils.decodePrimaryKey(token);
        } else {
          value = token;
        }
      }
      // 両方そろったらセット
      if (param != null && value != null) {
        request.setAttribute("_" + param, value);
        param = null;
        value = null;
      }
    }
  }

  /**
   * 連結された主キー文字列から個別のキーを取り出す。<br/>
   *
   * @param s 連結された文字列
   * @param index 取得対象
   * @return StringUtil.partString(s, index, separater);を呼び出した結果。
   *
   * @deprecated
   */
  @Deprecated
  public String separatePrimaryKey(String s, int index) {
    return StringUtil.partString(s, index, PrimaryKeyUtils.PKEY_SEPARATOR());
  }

  /**
   * セッション情報等、ロストした状態からの回復処理を行う。
   *
   * @param p Action引数
   */
  public void do_recover(ActionParameter p) {
    // サブクラスで設定
  }

  /**
   * サイドバー表示の切り替えを行う。
   *
   * @param p 処理引数
   * @throws IOException
   * @throws ServletException
   */
  public void do_changeSidebar(ActionParameter p) throws IOException, ServletException {
    // The parameter holds the current state and is inverted: true hides the sidebar by storing
    // false, while missing or empty shows it.
    String value = p.request.getParameter("action_ChangeSidebar");
    if (value == null || value.length() == 0)
      value = "false";
    boolean isSidebar = !Boolean.valueOf(value);

    HttpSession session = p.request.getSession();
    // Stored in the session and, when a user is logged on, in the preference item of the same name
    // that setPartsInfo reads in later sessions.
    synchronized (session) {
      Boolean IsSidebar = Boolean.valueOf(isSidebar);
      session.setAttribute("__jfc_sidebar_mode", IsSidebar);

      User user = JFCUtils.getUserInSession(session, getApplicationContext());
      if (user != null) {
        user.setPreferenceItem("__jfc_sidebar_mode", IsSidebar.toString());
      }
    }
  }

  /**
   * オブジェクトのデバッグ情報を出力をする。
   * @param p 処理引数
   */
  private void showDebugInfo(ActionParameter p) {

    logger.debug(JFCUtils.logmsg(p, "-- " + getClassname() + "::showDebugInfo() --"));

    // Strings are logged in full; other values appear only as (object), and nulls as (null).
    logger.debug("-- appMap --");
    Iterator<String> it = p.appMap.keySet().iterator();
    while (it.hasNext()) {
      String key = it.next();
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
      String key = it.next();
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
   * ログオン処理をLogonServiceに委譲する。<br/>
   *
   * @param request request
   * @param response response
   * @param username ユーザ名（null可）
   * @param password パスワード（null可）
   * @throws IOException
   * @throws ServletException
   */
  public void logon(HttpServletRequest request, HttpServletResponse response, String username, String password) throws IOException,
      ServletException {
    // With null credentials the form is empty and LogonService decides the outcome; callers look
    // for a user in the session afterwards.
    ServletConfig config = getServletConfig();
    DataSource dataSource = getDataSource();

    // ログオンフォームの設定
    LogonForm logonform = new LogonForm();
    String user = username;
    logonform.setUser(user);
    String pass = password;
    logonform.setPass(pass);

    // ログオン処理
    logonService.setServletConfig(config);
    logonService.logon(config, logonform, request, response, dataSource);
  }

  /**
   * DataSourceを取得する。<br/>
   *
   * @return DataSource
   */
  private DataSource getDataSource() {
    return JFCUtils.getDataSource();
  }

  /**
   * クライアントから渡されたセッションIDのチェックを行うかを判定する。
   * <p>
   * init-parameter「check_client_session_id」が「true」の場合のみtrueを返す。
   * リクエスト属性「__jfc_check_client_session_id」がfalseの場合はfalseを返す。
   * </p>
   * @param p Action 引数情報
   * @return セッションIDチェックの可否
   * @see #isClientSessionIdValid(ActionParameter)
   */
  protected boolean checkClientSessionId(ActionParameter p) {
    // Only a trimmed init-parameter equal to true, in any case, enables the check, and a request
    // attribute of Boolean.FALSE disables it; the comparison is by identity, so only the
    // Boolean.FALSE instance counts.
    if (p == null)
      return false;

    Boolean b = (Boolean) p.request.getAttribute("__jfc_check_client_session_id");
    if (b != null && b == Boolean.FALSE)
      return false;

    String check = getInitParameter("check_client_session_id");
    if (check == null || check.trim().length() < 1)
      return false;
    if (check.trim().equalsIgnoreCase("false"))
      return false;

    if (check.trim().equalsIgnoreCase("true"))
      return true;

    return false;
  }

  /**
   * クライアントから受け取ったセッションIDが正当かどうかをチェックする。
   * <p>
   * サーバ側のセッションIDのMD5ハッシュ値とクライアントから受け取った値を比較する。
   * </p>
   * @param p Action引数
   * @return チェック結果
   * @see #checkClientSessionId(ActionParameter)
   */
  protected boolean isClientSessionIdValid(ActionParameter p) {
    // The client sends the MD5 hash of the session id rather than the id; it must equal
    // StringUtil.getMD5Hash of the trimmed server id exactly.
    if (p == null)
      return false;
    String hashedClientId = getClientSessionId(p);
    if (hashedClientId == null || hashedClientId.trim().length() < 1)
      return false;
    HttpSession session = p.request.getSession();
    String sessionId = session.getId();
    if (sessionId == null || sessionId.trim().length() < 1)
      return false;
    String hashedServerId = StringUtil.getMD5Hash(sessionId.trim());
    if (hashedClientId.equals(hashedServerId))
      return true;
    return false;
  }

  /**
   * クライアントから渡されたセッションIDを取得する。
   * <p>
   * リクエストパラメータ「sessionId」の値を返す。なければマルチパートフォームから取得する。
   * </p>
   * @param p Action引数
   * @return クライアントから渡されたセッションID
   * @see #isClientSessionIdValid(ActionParameter)
   */
  protected String getClientSessionId(ActionParameter p) {
    // A plain request parameter wins; otherwise the multipart form cached in the page map by
    // getMultiPartForm is read, so that form must already have been parsed in this request.
    String sessionId = p.request.getParameter(SessionIdParamName);
    if (sessionId != null)
      return sessionId;

    MultiPartForm multi = (MultiPartForm) p.pageMap.get("__jfc_multi");
    if (multi != null && multi.isMultipartContent(p.request)) {
      Object obj = multi.getContents("sessionId");
      if (obj != null && obj instanceof String) {
        sessionId = (String) obj;
      }
    }

    return sessionId;
  }

  /**
   * Userにユーザ情報（Juser）を設定する。
   * <p>
   * 毎回更新する設定でなく、すでに設定されている場合はその値を返す。
   * 取得できない場合、nullを返す。
   * </p>
   *
   * @param user ユーザ情報
   * @return Juser （null可能）
   *
   * @see JfcConfig#getRefreshJuserEveryAccess()
   */
  private IJuser setJuserInUser(User user) {
    // Reuses the cached Juser unless JfcConfig requires a refresh on every access. A missing
    // UserInfo, missing record or exception returns null, leaving any cached Juser unchanged, and
    // performThrowException answers null by invalidating the session.
    if (!jfcConfig.getRefreshJuserEveryAccess() && (user.getJuser() != null))
      return user.getJuser();

    String username = user.getUsername();
    UserInfo userinfo = UserInfoFactory.getUserInfo();
    if (userinfo == null) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00012), LogCodeManager
          .getMessage(LogCode.JFC00012));
      return null;
    }
    IJuser juser = null;
    try {
      juser = userinfo.getJuser(username);

      if (juser == null) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00014), LogCodeManager
            .getMessage(LogCode.JFC00014, username));
      } else {
        user.setJuser(juser);
      }
    } catch (Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00012), LogCodeManager
          .getMessage(LogCode.JFC00012));
    } finally {
      // Closed in every case, whether the lookup succeeded, returned null or threw.
      userinfo.close();
    }
    return juser;
  }

  /**
   * アプリケーションの動作モードを取得する
   * @return アプリケーションの動作モード
   */
  public JFCAppMode getApplicationMode() {
    return appModeManager.getMode();
  }

  /**
   * サイドバー有無等の画面部品の表示情報をセッションに設定する。
   * @param session HttpSession
   * @param user User
   */
  public void setPartsInfo(HttpSession session, User user, boolean isLogonAsInternetAccount) {
    // Each part is resolved once per session; the session attribute name is also the user
    // preference key.
    ServletConfig config = getServletConfig();

    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_menuicon", "display_menuicon");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_helpicon", "display_helpicon");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_globallink_logofficon", "display_logofficon");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_sidebar_mode", "display_sidebar");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_submenu_mode", "display_submenu");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_pankuzu_mode", "display_pankuzu");
    setPartsInfo(session, user, isLogonAsInternetAccount, config, "__jfc_bottomarea_mode", "display_bottomarea");
    setPartsInfoAsValue(session, user, isLogonAsInternetAccount, config, "__jfc_layoutType", "display_layoutType");

    // インターネットアカウントで全てのグローバルリンクが非表示の場合、グローバルリンク自体を隠す
    if (isLogonAsInternetAccount && "false".equals(getInitParameter("display_fontsize_as_inetuser"))
        && "false".equals(getInitParameter("display_menuicon_as_inetuser"))
        && "false".equals(getInitParameter("display_logofficon_as_inetuser"))
        && "false".equals(getInitParameter("display_bottomarea_as_inetuser"))
        && session.getAttribute("__jfc_hide_globallink") == null) {
      // Global links are hidden only for internet accounts when all four *_as_inetuser parameters
      // are exactly false, and the flag is set only once.
      session.setAttribute("__jfc_hide_globallink", true);
    }
  }

  /**
   * If selection is disabled only param_name decides; otherwise the user preference, else the
   * *_as_inetuser value for internet accounts, else param_name. Only the exact string false hides.
   * Example: display_sidebar_selectable unset, no preference and display_sidebar=false store
   * false.
   */
  public void setPartsInfo(HttpSession session, User user, boolean isLogonAsInternetAccount, ServletConfig config, String session_name, String param_name) {

    if (session.getAttribute(session_name) != null)
      return;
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
        if (isLogonAsInternetAccount && StringUtils.isNotBlank(inet_display))
          display = inet_display;

        if (StringUtils.isNotBlank(display) && "false".equals(display)) {
          isDisplay = false;
        }
      }
    }
    session.setAttribute(session_name, isDisplay);
  }

  /**
   * Same precedence as setPartsInfo but stores the raw string; a null result leaves the attribute
   * unset, so it is resolved again on the next request.
   */
  public void setPartsInfoAsValue(HttpSession session, User user, boolean isLogonAsInternetAccount, ServletConfig config, String session_name, String param_name) {

    if (session.getAttribute(session_name) != null)
      return;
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

  /**
   * ブラウザタイプが MobileSafari かどうか判定する
   * @param p Action引数
   * @return true:MobileSafari false:MobileSafari以外
   */
  public static boolean isMobileSafari(ActionParameter p) {
    return isMobileSafari(p.request);
  }

  /**
   * ブラウザタイプが MobileSafari かどうか判定する（PCサイト利用中はfalse）
   * @param request HTTPリクエスト
   * @return true:MobileSafari false:MobileSafari以外
   */
  public static boolean isMobileSafari(HttpServletRequest request) {
    // A user who chose PC view is never treated as this browser type; isPCView calls getSession(),
    // which creates a session when none exists.
    if ((!isPCView(request)) && isMobileSafari(getBrowserType(request))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * ブラウザタイプが MobileSafari かどうか判定する
   * @param browserType ブラウザタイプ
   * @return true:MobileSafari false:MobileSafari以外
   */
  public static boolean isMobileSafari(String browserType) {
    if ("MobileSafari".equals(browserType)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * リクエスト属性に設定されたブラウザタイプを取得する
   *
   * @param request HttpServletRequest
   * @return ブラウザタイプ
   */
  public static String getBrowserType(HttpServletRequest request) {
    return (String) request.getAttribute("__jfc_browser_type");
  }

  /**
   * スマートフォンでのPCサイト利用を登録する
   * @param request HTTPリクエスト
   */
  public static void usePCView(HttpServletRequest request) {
    request.getSession().setAttribute("__jfc_pc_view", true);
  }

  /**
   * スマートフォンでのPCサイト利用登録を消去する
   * @param request HTTPリクエスト
   */
  public static void clearPCView(HttpServletRequest request) {
    request.getSession().removeAttribute("__jfc_pc_view");
  }

  /**
   * スマートフォンでPCサイトを利用しているかを判定する
   * @param request HTTPリクエスト
   * @return true：PCサイトを利用している false：スマートフォン用サイトを利用している
   */
  public static boolean isPCView(HttpServletRequest request) {
    // BooleanUtils.isTrue treats a missing attribute as false.
    return BooleanUtils.isTrue((Boolean) request.getSession().getAttribute("__jfc_pc_view"));
  }

  /**
   * フィーチャーフォンか判定する
   * @param p Action引数
   * @return true:フィーチャーフォン false:フィーチャーフォン以外
   */
  public static boolean isFeaturePhone(ActionParameter p) {
    return isFeaturePhone(p.request);
  }

  /**
   * フィーチャーフォンか判定する
   * @param request HTTPリクエスト
   * @return true:フィーチャーフォン false:フィーチャーフォン以外
   */
  public static boolean isFeaturePhone(HttpServletRequest request) {
    return isFeaturePhone(getBrowserType(request));
  }

  /**
   * フィーチャーフォンか判定する
   * @param browserType ブラウザタイプ
   * @return true:フィーチャーフォン false:フィーチャーフォン以外
   */
  public static boolean isFeaturePhone(String browserType) {
    // Three fixed strings in the __jfc_browser_type request attribute identify feature phones; a
    // missing attribute gives false.
    if ("docomo".equals(browserType) || "au".equals(browserType) || "SoftBank".equals(browserType)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * スマートフォンか判定する
   * @param p Action引数
   * @return true:スマートフォン false:スマートフォンでない
   */
  public static boolean isSmartPhone(ActionParameter p) {
    return isSmartPhone(p.request);
  }

  /**
   * スマートフォンか判定する
   * @param request HTTPリクエスト
   * @return true:スマートフォン false:スマートフォンでない
   */
  public static boolean isSmartPhone(HttpServletRequest request) {
    // Smartphone here means only the browser type isMobileSafari checks, outside PC view.
    if ((isMobileSafari(request))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * スマートフォンまたはフィーチャーフォンか判定する
   * @param p Action引数
   * @return true:モバイル機器 false:PCなど
   */
  public static boolean isMobile(ActionParameter p) {
    return isMobile(p.request);
  }

  /**
   * スマートフォンまたはフィーチャーフォンか判定する
   * @param request HTTPリクエスト
   * @return true:モバイル機器 false:PCなど
   */
  public static boolean isMobile(HttpServletRequest request) {
    if (isFeaturePhone(request) || isSmartPhone(request)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * ドコモか判定する
   * @param request HttpServletRequest
   * @return true:ドコモ false:ドコモ以外
   */
  public static boolean isDocomo(HttpServletRequest request) {
    return isDocomo(getBrowserType(request));
  }

  /**
   * ドコモか判定する
   * @param browserType ブラウザタイプ
   * @return true:ドコモ false:ドコモ以外
   */
  public static boolean isDocomo(String browserType) {
    if ("docomo".equals(browserType)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * クッキーが利用可能か判定する
   * @param p Action引数
   * @return true:クッキー利用可能 false:クッキーが利用できない
   */
  public static boolean isFeaturePhoneAvailableCookie(ActionParameter p) {
    return isFeaturePhoneAvailableCookie(p.request);
  }

  /**
   * クッキーが利用可能か判定する
   * @param request HttpServletRequest
   * @return true:クッキー利用可能 false:クッキーが利用できない
   */
  public static boolean isFeaturePhoneAvailableCookie(HttpServletRequest request) {
    // Browser types other than the one isDocomo checks are assumed to accept cookies; for that
    // type, any cookie at all on the request counts as support.
    if (!isDocomo(request)) {
      return true;
    }
    Cookie[] cookies = request.getCookies();
    if (cookies == null)
      return false;
    else
      return true;
  }

  /**
   * クッキーを利用しないブラウザアクセスへの対応。
   * Cookie無効設定のブラウザ用に、発行されたセッションIDを付加したURIを生成する。
   *
   * @param p Action引数
   * @param uri リクエストのURI
   * @return セッションIDを付加したURI
   */
  public static String getURIWithSessionId(ActionParameter p, String uri) {
    return getURIWithSessionId(p.request, uri);
  }

  /**
   * クッキーを利用しないブラウザアクセスへの対応。
   * Cookie無効設定のブラウザ用に、発行されたセッションIDを付加したURIを生成する。
   *
   * @param request HTTPリクエスト
   * @param uri リクエストのURI
   * @return セッションIDを付加したURI
   */
  public static String getURIWithSessionId(HttpServletRequest request, String uri) {
    // The id is appended only when isDocomo is true and the request carries no cookies. Example:
    // /app/show.do becomes /app/show.do;jsessionid= followed by the session id.
    if ((request == null) || isFeaturePhoneAvailableCookie(request))
      return uri;

    HttpSession session = request.getSession();
    if (session == null)
      return uri;

    StringBuilder uriWithSessionId = new StringBuilder();
    uriWithSessionId.append(uri).append(";jsessionid=")
    .append(session.getId());
    return uriWithSessionId.toString();

  }

  /**
   * ログオンチェック失敗時に、ログオン後の遷移先としてリクエスト情報をセッションに保存するかどうかを返す。
   *
   * @return true：保存する false：保存しない
   */
  public boolean isAllowForwardUrl(ActionParameter p) {
    return false;
  }

  /**
   * REST APIとして処理を呼び出す。
   *
   * 認証ヘッダ「X-Wagby-Authorization」がある場合はログオンしてから処理を行い、
   * 処理後にセッションを破棄する。
   * @param request リクエスト
   * @param response レスポンス
   * @param listener リスナー
   * @return レスポンスエンティティ
   * @throws IOException
   * @throws ServletException
   */
  public ResponseEntity<Map<String, Object>> callRest(HttpServletRequest request, HttpServletResponse response,
      CallRestListener listener) throws IOException, ServletException {

    // When the authorization header is present, logon runs first and the session is ended in
    // finally, through MyHttpSessionListener when that bean exists and otherwise by invalidation.
    String auth = request.getHeader("X-Wagby-Authorization");
    if (auth != null) {
      logon(request, response, null, null);
    }

    // Mirrors execute's lock handling; since the key is registered here first, the nested execute
    // finds it and leaves release to this method.
    String lockkey = "__jfc_PageLockUtilsReleasableCollection"
        + getStatus();
    boolean isSetLockkey = false;

    // ページロック用のキーがまだ登録されていなければ、この処理で登録する。
    if (request
        .getAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY") == null) {
      request.setAttribute(
          "__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY", lockkey);
      request.setAttribute(
          "__jfc_lockobject_appMapKey",
          new LinkedHashSet<String>());
      appendReleaseAppMapKey(request, lockkey);
      isSetLockkey = true;
    }

    try {
      return _callRest(request, response, listener);
    } finally {
      if (isSetLockkey) {
        ActionParameterContainer pcontainer = (ActionParameterContainer) getApplicationContext()
            .getBean("ActionParameterContainer");
        ActionParameter p = pcontainer.get();
        if (p != null) {
          if (isReleasePageLock(p)) {
            // ロックの解放
            PageLockUtils.releaseAll(p);
          } else {
            // クエリー文の変更
            changePankuzuQueryStringForReleaseAppMapKey(p);
          }
        }
        request.removeAttribute("__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY");
      }
      if (auth != null) {
        HttpSession session = request.getSession();
        if (myHttpSessionListener.isPresent()) {
          myHttpSessionListener.get().sessionDestroyed(session);
        } else {
          session.invalidate();
        }
      }
    }

  }

  private ResponseEntity<Map<String, Object>> _callRest(HttpServletRequest request, HttpServletResponse response,
      CallRestListener listener) throws IOException, ServletException {
    // Marks the request as REST before execute, so performThrowException skips breadcrumbs and
    // display settings and checkLogon saves no forward URL.
    request.setAttribute(RestFlagRequestName, Boolean.TRUE);

    Map<String, Object> map = new HashMap<String, Object>();
    String forward;
    HttpHeaders headers = new HttpHeaders();

    try {
      forward = execute(request, response);
    } catch (SecurityException e) {
      return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.NOT_FOUND);
    }

    // Adds the REST API version header from RESTAPIVersionManager to every response that gets past
    // the permission check.
    RESTAPIVersionManager manager = applicationContext.getBean(RESTAPIVersionManager.class);
    headers.add("X-Wagby-RESTAPIVersion", manager.getVersion().toString());

    map.put("status", forward);

    // エラー等メッセージ
    Jfcerrors errors = (Jfcerrors) request.getAttribute("__jfc_jfcerrors");
    map.put("errors", errors);

    // failure, meaning no logon, gives 401 and maintenance gives 403; other forwards continue, and
    // forward is null only when the request allowed a null forward.
    if (forward != null) {
      if (forward.equals("failure")) {
        return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.UNAUTHORIZED);
      } else if (forward.equals("maintenance")) {
        return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.FORBIDDEN);
      }
    }

    // 個別対応
    if (listener != null) {
      // A listener's non-null response replaces every later step, including scripts and the error
      // status.
      ResponseEntity<Map<String, Object>> ret = listener.afterExecute(request, response, map);
      if (ret != null)
        return ret;
    }

    // 未設定の場合はスクリプト処理を行う
    String StrUseScriptInRest = PropertyManager.getProperty("jp.dravovio.jfc.controller.BaseController.useScriptInRest");
    // Scripts run unless the property is set to something other than true; they receive the
    // response map as request attribute RESTMAP and run under the script status plus the suffix
    // Rest, so they can add to the map.
    if (StrUseScriptInRest == null || Boolean.parseBoolean(StrUseScriptInRest)) {
      // スクリプト処理
      ActionParameterContainer pcontainer = (ActionParameterContainer) getApplicationContext()
          .getBean("ActionParameterContainer");
      ActionParameter p = pcontainer.get();
      if (p != null) {
        p.request.setAttribute("RESTMAP", map);
        processScript4Controller(p, "Rest");
      }
    }

    // エラーがある場合はエラー用のHTTPステータス（未指定時はBAD_REQUEST）を返す
    if (errors != null && errors.sizeJfcerror() > 0) {
      // A request attribute jfcErrorHttpStatus lets the controller choose the error status, else
      // 400; warnings and info messages alone still give 200.
      HttpStatus status = (HttpStatus) request.getAttribute("jfcErrorHttpStatus");
      if (status == null) {
        status = HttpStatus.BAD_REQUEST;
      }
      return new ResponseEntity<Map<String, Object>>(map, headers, status);
    }

    return new ResponseEntity<Map<String, Object>>(map, headers, HttpStatus.OK);
  }

  /**
   * アクションに対応するExecuteアノテーション付きメソッドを実行する。
   * メソッドの引数は型をもとにargsとActionParameterから決定する。
   * @param p ActionParameter
   * @return メソッドの戻り値。実行できない場合は"None"
   */
  protected String execExecuteMethod(ActionParameter p, Object[] args) {
    // Arguments are matched by exact runtime class, each supplied argument keyed by getClass(), so
    // a parameter declared as an interface or superclass finds no match and None is returned;
    // ActionParameter is always available, and duplicate classes keep the last argument.
    Method method = getExecuteMethod(p.action);
    if (method == null)
      return "None";

    if (args == null) {
      args = new Object[0];
    }

    HashMap<Class<?>, Object> argsmap = new HashMap<Class<?>, Object>();
    for (Object arg : args) {
      argsmap.put(arg.getClass(), arg);
    }
    argsmap.put(ActionParameter.class, p);

    ArrayList<Object> args1 = new ArrayList<Object>();
    Class<?>[] paramtypes = method.getParameterTypes();

    // 引数決定（順番は固定）
    for (Class<?> paramtype : paramtypes) {
      if (!argsmap.containsKey(paramtype)) {
        logger.info("Illegal execute annotation method " + method.getName() + " in class " + getClass().getName() + ". Parmeter type " + paramtype.getName() + " is unknown.");
        return "None";
      }
      args1.add(argsmap.get(paramtype));
    }

    // 処理実行
    try {
      // The return type was checked to be String by getExecuteMethod; exceptions from the invoked
      // method are logged and give None, the same as finding no method.
      Object ret = method.invoke(this, args1.toArray(new Object[args1.size()]));
      return (String) ret;
    } catch (IllegalAccessException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00100), LogCodeManager.getMessage(
          LogCode.JFC00100, p.user, e.getMessage()), e);
    } catch (IllegalArgumentException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00100), LogCodeManager.getMessage(
          LogCode.JFC00100, p.user, e.getMessage()), e);
    } catch (InvocationTargetException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00100), LogCodeManager.getMessage(
          LogCode.JFC00100, p.user, e.getMessage()), e);
    }
    return "None";
  }

  /**
   * アクションに対応するExecuteアノテーション付きメソッドを取得する。
   * @param action アクション名
   * @return アノテーションが設定されたメソッド。戻り値がStringでない場合や見つからない場合はnull
   */
  protected Method getExecuteMethod(String action) {
    // Scans public methods for @Execute; a value None stands for the method's own name, and
    // startswith accepts a prefix match. Example: value Save with startswith matches the action
    // Save:id:3. getMethods has no fixed order, so overlapping matches pick one arbitrarily.
    Class<?> sclass = getClass();
    Method retmethod = null;
    for (Method method : sclass.getMethods()) {
      Execute exec = method.getAnnotation(Execute.class);
      if (exec != null) {
        String[] values = exec.value();
        for (String value : values) {
          if (value.equals("None"))
            value = method.getName();

          if (exec.startswith() && action.startsWith(value)) {
            retmethod = method;
            break;
          }
          if (value.equals(action)) {
            retmethod = method;
            break;
          }
        }
        if (retmethod != null)
          break;
      }
    }
    if (retmethod == null)
      return null;
    // A matching method whose return type is not String is rejected with an info log rather than
    // passed over for another match.
    if (!retmethod.getReturnType().equals(String.class)) {
      logger.info("Illegal execute annotation method " + retmethod.getName() + " in class " + sclass.getName() + ". Return type is not String.");
      return null;
    }
    return retmethod;
  }

  /**
   * 入力画面へのフォワード名を返す。
   */
  public String getInputForward(ActionParameter p) throws IOException, ServletException {
    // Same forward name that execute uses after a BusinessLogicException.
    return getForwardHeader() + ".input";
  }

  public String getForwardHeader() {
    // Forward names are built from the status, e.g. showItem.input.
    return getStatus();
  }

  /**
   * Sets, for each print of the page, whether it opens a window of its own (the request's
   * "&lt;print action&gt;_openWindow"): the generated controller of a page with prints overrides it.
   */
  public void setPrintOutputTypeSaveFolder(ActionParameter p) {
  }

  /**
   * スクリプト処理を実行する。
   *
   * @param p Action引数
   * @return forward
   *
   * @see #processScript4Controller(ActionParameter, String)
   */
  protected String processScript4Controller(ActionParameter p) {
    return processScript4Controller(p, null);
  }

  /**
   * スクリプト処理を実行する。
   *
   * @param p Action引数
   * @param statusFooter ステータスフッター（サフィクス）
   * @return forward
   *
   * @see #processScript4Controller(ActionParameter)
   */
  protected String processScript4Controller(ActionParameter p, String statusFooter) {

    // A new script runner is created per call for the model id and runs under getScriptStatus plus
    // the optional suffix; its result is returned as the forward.
    String _modelId = getModelId();
    String _status = getScriptStatus(_modelId);
    if (statusFooter != null)
      _status = _status + statusFooter;

    String forward0 = new ScriptCodeRunner4Controller(_modelId).process(
        _status, p);

    return forward0;
  }

  /**
   * スクリプトで使用するステータスを取得する。
   *
   * @param _modelId モデルID
   * @return スクリプトで使用するステータス文字列
   */
  public String getScriptStatus(String _modelId) {
    // A status ending in P whose model id does not end in P loses the P, e.g. listItemP with model
    // item gives listItem; in that case a leading my is kept. Otherwise a leading my is dropped,
    // and a status starting with copy keeps only Copy plus as many characters as the converted
    // model name has.
    String _status = getStatus();

    // ステータスがPで終わり、モデルIDがPで終わらない場合は末尾のPを取り除く
    if (_modelId != null && _status != null && _status.endsWith("P")
        && !_modelId.endsWith("P")) {
      _status = _status.substring(0, _status.length() - 1);

    } else if (_modelId != null && _status != null) {
      if (_status.startsWith("my"))
        // statusのmy削除
        _status = _status.substring(2);
      if (_status.toLowerCase().startsWith("copy")) {
        // statusのCopy＋モデル名以降を削除
        _status = _status.substring(0, "Copy".length()
            + StringUtil.convClassname4Relax(_modelId).length());
      }
    }

    return _status;
  }

  /**
   * REST呼び出しの処理後に呼び出されるリスナー
   */
  public interface CallRestListener {
    /**
     * 処理実行後に呼び出される。
     * @param request リクエスト
     * @param response レスポンス
     * @param map 処理結果のデータ
     * @return 返却するResponseEntity。nullの場合は通常の処理を続ける
     */
    ResponseEntity<Map<String, Object>> afterExecute(HttpServletRequest request,
        HttpServletResponse response,
        Map<String, Object> map);
  }
}
