/*
 * Provides the shared base for database-backed controllers. perform0 runs the parent checks first.
 * It then loads holiday data into the shared HolidayManager if needed. Under a lock kept per
 * session and per controller class, it calls before_perform_db, perform_db and after_perform_db,
 * and a controller script may then replace the resulting forward. The remaining members are
 * overridable hooks and helpers for subclasses. They cover container add/move/remove/sort driven
 * by the action string through reflection, wizard page state, breadcrumb-based back navigation,
 * text-search state, error message conversion, and search condition settings stored as JSON in
 * user or common preferences.
 */
package jp.dravovio.jfc.controller;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCErrorMessageConverter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuManager;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.ScriptCodeRunner4Controller;
import jp.dravovio.jfc.app.Changelog;
import jp.dravovio.jfc.app.ChangelogFormatter;
import jp.dravovio.jfc.app.CreateObjectHelper;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.JfccspreferenceitemManager;
import jp.dravovio.jfc.app.MailMessageManager;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.PresentationContainerBase;
import jp.dravovio.jfc.model.UpdateListPresentationItem;
import jp.dravovio.jfc.model.jfccspreferenceitem.IJfccspreferenceitem;
import jp.dravovio.jfc.model.jholiday.Jholiday;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.model.pankuzu.Item;
import jp.dravovio.jfc.model.pankuzu.Pankuzu;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
import jp.dravovio.jfc.service.JFCAbstractEntityService;
import jp.dravovio.jfc.textsearch.servlet.TextsearchUtil;
import jp.dravovio.util.HolidayManager;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringConvKigouZ2HFilter;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.collections.comparators.ReverseComparator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.TransactionStatus;

/**
 * E is the storage entity type handed to the container helpers (sortContainer, moveContainer,
 * addContainer and their overloads), whose child arrays are read and written through generated
 * getter and setter names.
 */
public class DbBaseController<E> extends BaseController {
  
  /**
   * Appmap内のデータベースConnectionオブジェクトの格納キー
   */
  public static final String ConnectionAppmapName = "__jfc_connection";
  
  /**
   * Appmap内のデータベースConnectionInterfaceオブジェクトの格納キー
   */
  public static final String ConnectionInterfaceAppmapName = "__jfc_connectioninterface";
  
  /**
   * Key string for the keep-connection entry, following the same __jfc_ naming pattern as the
   * connection keys above it.
   */
  public static final String IsKeepConnectionAppmapName = "__jfc_isKeepConnection";
  
  /**
   * Appmap内の結果を保持するbean格納キー
   * @see jp.dravovio.jfc.ActionParameter.appMap
   */
  public static final String ResultBeanName = "jfc_result";
  
  /**
   * HttpRequest内のwizardのkeyname（格納されているkey名を保持する変数）
   */
  public static final String WizardKeyRequestName = "__jfc_keyname";
  
  /**
   * HttpSession内に格納されている、クラス名とロックオブジェクトのmapの格納キー
   */
  public static final String ClassnameLockobjMapSessionName = "__jfc_DbBaseAction_classnameLockobjMap";
  
  /**
   * Returned by every convertErrorMessage overload when no converter exists or it yields null or
   * an empty string. It is a single space, so the result is never null or zero-length.
   */
  public static final String EMPTY_ERROR_MESSAGE = " ";
  
  /**
   * Class-wide logger for holiday loading, connection failures, wizard state, condition settings
   * and script warnings. outputChangelog takes its own logger parameter instead.
   */
  private static final Logger logger = LogManager.getLogger(DbBaseController.class.getName());
  
  /**
   * Request attribute names that setBuildInfo fills from the buildlog resource bundle, one for the
   * version entry and one for the build timestamp entry.
   */
  public static final String wagbyVersionInfo = "wagbyVersion";
  public static final String buildTimestampInfo = "buildTimestamp";
  
  /**
   * Template method for every request. A non-null forward from the parent ends processing at once.
   * Otherwise the DB hooks run in a fixed order, and the script hook gets the last word on the
   * forward.
   */
  @Override
  public String perform0(ActionParameter p)
          throws IOException, ServletException {
    String forward = super.perform0(p);
    if (forward != null) {
      return forward;
    }
    // Checked once here without a lock and again inside initHolidayManager while holding the
    // manager's monitor. This keeps the common path lock-free, and only one thread performs a
    // reload when data must be read.
    final HolidayManager hman = HolidayManager.getInstance();
    if (hman.isNeedsToReadUserData()) {
      synchronized(hman) {
        initHolidayManager(p, hman);
      }
    }
    try {
      // The lock object is shared by all requests of the same HTTP session to the same controller
      // class. Such requests run one at a time, while different sessions or different controller
      // classes proceed in parallel.
      synchronized (getLockObject(p)) {
        this.before_perform_db(p);
        forward = this.perform_db(p);        
        this.after_perform_db(p);
        
        // A script result beginning with "forward:" or "redirect:" replaces the forward from
        // perform_db. "none" clears it and marks the request as allowing a null forward. Null or
        // any other value leaves perform_db's forward unchanged.
        final String forward0 = processScript4Controller( p );
        if( forward0 != null && forward0.startsWith("forward:") ) {
          forward = forward0;
        }
        else if( forward0 != null && forward0.startsWith("redirect:") ) {
          forward = forward0;
        }
        else if( forward0 != null && forward0.equals("none") ) {
          p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
          forward = null;
        }
      }
    }
    finally {
      String username = "";
      if(p.user != null) {
        username = p.user.getUsername();
      }
    }
    return forward;
  }
  
  /**
   * Rebuilds the holiday calendar in a fixed order: reset, then the ICS file under WEB-INF, then
   * every Jholiday row from JholidayEntityService, then the is-holiday script. Any exception is
   * logged with code JFC00211 and not rethrown. The finally block still calls init(), keeping
   * whatever was read before the failure.
   */
  private void initHolidayManager(final ActionParameter dp, final HolidayManager hman) {
    if (!hman.isNeedsToReadUserData()) return;
    try {
      hman.reset();
      // ICSファイル読み込み
      hman.readICS(getResourceAsStream("/WEB-INF/" + getJfcConfig().getICSfilename()));
      final ApplicationContext appctx = getApplicationContext();
      final JFCAbstractEntityService<Jholiday,Integer> entityService = appctx.getBean("JholidayEntityService", JFCAbstractEntityService.class);
      final List<Jholiday> list = entityService.find();
      list.stream().forEach(holiday -> hman.setHoliday(holiday.getHdate(), holiday.getName()));
      hman.setIsHolidayScript(getResourceAsStream("/WEB-INF/" + JFCUtils.getIsHolidayScriptName()), dp);
    }
    catch(Exception e) {
      logger.log(LogCodeManager.getLevel(LogCode.JFC00211),
          LogCodeManager.getMessage(LogCode.JFC00211,
              dp.user, e.getMessage()), e );
    }
    finally {
      hman.init();
    }
  }
  
  /**
   * Overridable hook that answers true by default. Subclasses override it to report whether the
   * database connection should be closed.
   */
  protected boolean isWishCloseConnection(ActionParameter p) {
    return true;
  }
  
  /**
   * Overridable hook that answers true by default, like isWishCloseConnection, but for the
   * connection interface object.
   */
  protected boolean isWishCloseConnectionInterface(ActionParameter p) {
    return true;
  }
  
  /**
   * データベースコネクションを返す.
   * データソースから新しいデータベースコネクションを取得する。
   * 
   * @param p ActionParameter インスタンス
   * @return データベースコネクション。取れなかった場合、null値で返す。
   */
  protected Connection getConnection(final ActionParameter p) {
    // Each call asks the data source for a new connection and does not close it, so the caller
    // owns it. Null comes back when JFCUtils has no data source, or when getConnection throws
    // SQLException, which is logged with code JFC00110.
    Connection con = null;
    final DataSource dataSource = JFCUtils.getDataSource();
    try {
      if(dataSource != null) {
        con = dataSource.getConnection();
        logger.debug(JFCUtils.logmsg(p, "Connection object has been reassigned."));
      }
    }
    catch(SQLException e) {
      logger.log(LogCodeManager.getLevel(LogCode.JFC00110),
          LogCodeManager.getMessage(LogCode.JFC00110, p.user), e );
    }
    
    return con;
  }
  
  /**
   * Lazily creates the per-session map with double-checked locking on the session object. The
   * lookup key is this.getClass().toString(), so each concrete subclass gets its own lock. Two
   * different controller classes used in one session do not block each other.
   */
  public Object getLockObject(final ActionParameter p) {
    final HttpSession session = p.request.getSession();
    ConcurrentHashMap<String,Object> classnameLockobjMap = (ConcurrentHashMap<String, Object>)session.getAttribute(ClassnameLockobjMapSessionName);
    
    if(classnameLockobjMap == null) {
      synchronized(session) {
        classnameLockobjMap = (ConcurrentHashMap<String, Object>)session.getAttribute(ClassnameLockobjMapSessionName);
        
        if(classnameLockobjMap == null) {
          classnameLockobjMap = new ConcurrentHashMap<String, Object>();
          session.setAttribute(ClassnameLockobjMapSessionName, classnameLockobjMap);
        }
      }
    }
    else {
      // When the map already exists, it is stored again under the same session key. The attribute
      // therefore holds the same map object the code goes on to use.
      session.setAttribute(ClassnameLockobjMapSessionName, classnameLockobjMap);
    }
    
    //--MEMO--
    // ConcurrentHashMapのputIfAbsentを用いて、
    // 存在しなかった場合に追加、存在していた場合にはそのオブジェクトをreturnする.
    // 存在しなかった場合はputIfAbsentがnullを返すので、newlockobjを返す
    final Object newlockobj = new String();
    // new String() above creates a distinct object rather than the interned empty literal. Each
    // controller class therefore locks on its own object. putIfAbsent returns the existing entry,
    // or null when newlockobj was inserted, so concurrent callers all end up with the same lock.
    Object lockobj = classnameLockobjMap.putIfAbsent( this.getClass().toString(), newlockobj );
    if( lockobj == null ) {
      return newlockobj;
    }
    else {
      return lockobj;
    }
  }
  
  /**
   * DB処理本体。デフォルトでは何もせずnullを返す。
   * @param p JFC ActionParameter instance.
   * @return forward文字列。nullの場合は既定の遷移先となる
   */
  public String perform_db(final ActionParameter p) throws IOException, ServletException {
    return null;
  }
  
  /**
   * 対象データのキーを返す。デフォルトではnullを返す。
   * @param p JFC ActionParameter instance.
   * @return キー
   */
  public Object retrieveKey(final ActionParameter p) {
    return null;
  }

  /**
   * Default returns null. It is paired with retrieveKey as a hook that data-loading controllers
   * override.
   */
  public Object retrieveData(final ActionParameter p) {
    return null;
  }
  /**
   * 個別モデルでのManager.doOriginal呼び出し用メソッド
   * @param p
   * @return
   * @throws IOException
   * @throws ServletException
   */
  public String do_original(final ActionParameter p) throws IOException, ServletException {
    return null;
  }
  /**
   * 検索された情報を表示する画面のページに遷移する指定.
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The input forward.
   */
  public String do_default(final ActionParameter p) throws IOException, ServletException {
    // Default command handling just returns to the input forward chosen by the parent's
    // getInputForward.
    return this.getInputForward(p);
  }
 
  /**
   * perform_db methodが実行される前に実行すべきコード
   * @param p
   * @throws IOException
   * @throws ServletException
   */
  public void before_perform_db(final ActionParameter p) throws IOException, ServletException {
  }
  /**
   * perform_db methodが実行された後に実行すべきコード
   * @param p
   * @throws IOException
   * @throws ServletException
   */
  public void after_perform_db(final ActionParameter p) throws IOException, ServletException {
  }
  /**
   * when linkage parent model.
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_masterref(final ActionParameter p) throws IOException, ServletException {
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_addItem(final ActionParameter p) throws IOException, ServletException {
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_removeItem(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_moveUpItem(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_moveDownItem(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_sortItem(final ActionParameter p) throws IOException, ServletException {	
    // Parses actions of the form Sort_<key> or Sort_<key>:DESC. For "Sort_item1:DESC" the key
    // becomes "item1" and normalOrder false. For "Sort_" alone the previous key from pageMap is
    // kept and the order is normal. The key goes into pageMap so it persists across requests,
    // while the order lives only in this request's attributes.
    boolean normalOrder = true;
    String key = getKey4SortItem();
    String sort_key = (String)p.pageMap.get(key);
    String _sort_key = p.action.substring("Sort_".length());
    if(_sort_key != null && _sort_key.length()>0)
    {
      if(_sort_key.endsWith(":DESC")) { 
        normalOrder = false;
        _sort_key = _sort_key.substring(0, _sort_key.length()-":DESC".length());
      }
      sort_key = _sort_key;
    }
    p.pageMap.put(key, sort_key);
    p.request.setAttribute("__jfc_container_sortorder", normalOrder);
    return this.do_sortItem0(p);
  }
  
  /**
   * Prefixing with getStatus() keeps the sort key of each controller status separate within the
   * shared pageMap.
   */
  protected String getKey4SortItem() {
    return getStatus() + "__jfc_container_sortkey";
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_sortItem0(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * Acts only when do_sortItem ran in this request, which means both the pageMap key and the order
   * attribute are present, and itemName contains the sort key as a substring. Otherwise it returns
   * and leaves the container untouched. Getter and setter names come from contName through
   * SourceGeneratorUtil.
   */
  protected void sortContainer(final E entity, final String itemName, final String contName, final String cidName, final ActionParameter p) {
    String sort_key = (String)p.pageMap.get(getKey4SortItem());
    Boolean normalOrder = (Boolean)p.request.getAttribute("__jfc_container_sortorder");
    if(sort_key == null || normalOrder == null) return;
    if(itemName.indexOf(sort_key)<0) return;
    final String getter = SourceGeneratorUtil.getterMethod(contName);
    final String setter = SourceGeneratorUtil.setterMethod(contName);
    // BeanComparator needs a bean property name, so the sort key is converted with
    // StringUtil.convertELProperty before building the comparator.
    String sortKeyItemName = StringUtil.convertELProperty(sort_key);
    
    Object[] array = null;
    try {
      array = (Object[])MethodUtils.invokeMethod(entity, getter, null);
    }
    catch (final NoSuchMethodException ignored) {
    } 
    catch (final IllegalAccessException ignored) {
    } 
    catch (final InvocationTargetException ignored) {
    }
    // Reflection failures above are ignored and leave array null. A null or empty container
    // therefore returns here without sorting.
    if(ArrayUtils.isEmpty(array)) {
      return;
    }
    
    // NullComparator(false) treats null property values as lower than any other value. Ascending
    // order puts nulls first, and the ReverseComparator branch puts them last.
    Comparator comp = null;
    try {
      if(normalOrder) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Object> comp1 = new BeanComparator(sortKeyItemName, new NullComparator(false));
        comp = comp1;
      }
      else {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Object> comp1 = new BeanComparator(sortKeyItemName, new ReverseComparator(new NullComparator(false)));
        comp = comp1;
      }
      Arrays.sort(array, comp);
      
      // After sorting, each element's cid property is renumbered 1..n in the new order. For
      // example, three elements sorted into C, A, B get cid 1, 2 and 3 respectively.
      if(cidName != null)
      {
        String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
        int length = Array.getLength(array);
        for(int i=0;i<length;i++) {
          Object v_array_on_index = Array.get(array, i);
          MethodUtils.invokeMethod(v_array_on_index, setter4Cid, i+1);
        }
      }
      
      // The sorted array is written back through the setter so the entity holds the new order. An
      // exception from the comparator, the cid setters or this setter lands in the fallback below.
      MethodUtils.invokeMethod(entity, setter, new Object[]{array});
    }
    catch (final Exception e) {
      // ソートキーに一致するプロパティ名の候補をフィールド名から探して再ソートする
      final Field[] fields = array[0].getClass().getDeclaredFields();
      if(ArrayUtils.isEmpty(fields)) {
        return;
      }
      
      // The fallback collects field names of the first element's class that start with the
      // converted sort property, trying both the raw field name and its capitalised form. A
      // trailing underscore is dropped. With property "name", field "name_" yields "name" and
      // field "nameKana" yields "nameKana".
      final Set<String> candidateSet = new LinkedHashSet<String>();
      
      for (final Field field : fields) {
        String fname = field.getName();
        String fname2 = fname.substring(0,1).toUpperCase() + fname.substring(1,fname.length());
        if (fname.startsWith(sortKeyItemName)) {
          if (fname.endsWith("_")) {
            fname = fname.substring(0,fname.length() - 1);
          }
          candidateSet.add(fname);
        }
        else if (fname2.startsWith(sortKeyItemName)) {
          if (fname2.endsWith("_")) {
            fname2 = fname2.substring(0,fname2.length() - 1);
          }
          candidateSet.add(fname2);
        }
      }
      // Each loop pass overwrites comp, so only the last candidate in declaration order is used
      // for sorting. When the set is empty, comp keeps the comparator built in the first attempt.
      try {       
        if(normalOrder) {
          final String[] items = candidateSet.toArray(new String[candidateSet.size()]);
          for (int i = 0; i < items.length; i++) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<Object> comp1 = 
            new BeanComparator(items[i], new NullComparator(false));
            comp = comp1;
          }
        }
        else {
          final String[] items = candidateSet.toArray(new String[candidateSet.size()]);
          for (int i = 0; i < items.length; i++) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<Object> comp1 = 
            new BeanComparator(items[i],new ReverseComparator(new NullComparator(false)));
            comp = comp1;
          }
        }
        Arrays.sort(array, comp);
        
        // Renumbers cid values 1..n and writes the array back, exactly as the first attempt does.
        if(cidName != null)
        {
          String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
          int length = Array.getLength(array);
          for(int i=0;i<length;i++) {
            Object v_array_on_index = Array.get(array, i);
            MethodUtils.invokeMethod(v_array_on_index, setter4Cid, i+1);
          }
        }
        
        MethodUtils.invokeMethod(entity, setter, new Object[]{array});
      }
      catch (final NoSuchMethodException e1) {
        // Failures of the fallback print the controller status, entity and sort inputs to standard
        // output with a stack trace and are not rethrown. The request continues.
        System.out.println("stauts=" + getStatus() + ", entity=" + entity);
        System.out.println("itemName=" + itemName + ",contName=" + contName + ",cidName=" + cidName + ",sort_key=" + sort_key + ",normalOrder=" + normalOrder);
        e1.printStackTrace();
      } 
      catch (final IllegalAccessException e1) {
        System.out.println("stauts=" + getStatus() + ", entity=" + entity);
        System.out.println("itemName=" + itemName + ",contName=" + contName + ",cidName=" + cidName + ",sort_key=" + sort_key + ",normalOrder=" + normalOrder);
        e1.printStackTrace();
      } 
      catch (final InvocationTargetException e1) {
        System.out.println("stauts=" + getStatus() + ", entity=" + entity);
        System.out.println("itemName=" + itemName + ",contName=" + contName + ",cidName=" + cidName + ",sort_key=" + sort_key + ",normalOrder=" + normalOrder);
        e1.printStackTrace();
      }
      catch (final Exception e1) {
        System.out.println("stauts=" + getStatus() + ", entity=" + entity);
        System.out.println("itemName=" + itemName + ",contName=" + contName + ",cidName=" + cidName + ",sort_key=" + sort_key + ",normalOrder=" + normalOrder);
        e1.printStackTrace();
      }
    }
  }
  
  /**
   * Records the current sort key and "normal" or "reverse" on the first element of the
   * presentation container only, via setSort and setOrder. It uses the same preconditions as
   * sortContainer. Any reflection or runtime failure is printed and swallowed.
   */
  protected <P> void setSortOrder(final P entity_p, final String itemName, final String contName, final ActionParameter p) {
    String sort_key = (String)p.pageMap.get(getKey4SortItem());
    Boolean normalOrder = (Boolean)p.request.getAttribute("__jfc_container_sortorder");
    if(sort_key == null || normalOrder == null) return;
    if(itemName.indexOf(sort_key)<0) return;
    final String getter = SourceGeneratorUtil.getterMethod(contName);
    
    try {
      Object[] array = (Object[])MethodUtils.invokeMethod(entity_p, getter, null);
      int length = Array.getLength(array);
      if(array != null && length > 0) {
        Object v_array_on_index = Array.get(array, 0);
        MethodUtils.invokeMethod(v_array_on_index, "setSort", sort_key);
        if(normalOrder) {
          MethodUtils.invokeMethod(v_array_on_index, "setOrder", "normal");
        }
        else {
          MethodUtils.invokeMethod(v_array_on_index, "setOrder", "reverse");
        }
      }
    }
    catch (final NoSuchMethodException e) {
      e.printStackTrace();
    } 
    catch (final IllegalAccessException e) {
      e.printStackTrace();
    } 
    catch (final InvocationTargetException e) {
      e.printStackTrace();
    }
    catch (final Exception e1) {
      e1.printStackTrace();
    }
  }
  
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_zipCode(final ActionParameter p) throws IOException, ServletException {
    return this.getInputForward(p);
  }
  
  /**
   * ウィザードのステータスデータ（int値）の取得・設定に使うキーのヘッダ
   * @return 
   */
  public String getWizardStatusKeyName() {
    StringBuffer sb = new StringBuffer("__jfc_");
    sb.append(getModelId());
    sb.append("_wpage");
    return sb.toString();
  }
  
  /**
   * ウィザードのステータスの値（int値）を取得する.
   * @param p
   * @return ステータス値。nullだった場合には デフォルト値１を返す
   */
  public int getWizardStatus(final ActionParameter p) {
    // Lookup order is request attribute, then request parameter, then pageMap, then the default 1.
    // A parameter that yields 0 from StringUtil.intValue is treated as page 1. A blank parameter
    // falls through to pageMap.
    int wpage = 1;
    final String _wpage_key = getWizardStatusKeyName();
    Integer _wpage = (Integer)p.request.getAttribute(_wpage_key);
    
    if(_wpage != null) {
      wpage = _wpage.intValue();
    } 
    else {
      final String _wpage_str = p.request.getParameter(_wpage_key);
      
      if(_wpage_str != null && _wpage_str.length() > 0) {
        wpage = StringUtil.intValue(_wpage_str);
        if(wpage == 0) {
          wpage = 1;
        }
        logger.debug(JFCUtils.logmsg(p, _wpage_key + " is " + wpage));
      }
      else {
        final Integer _wpagei = (Integer)p.pageMap.get(_wpage_key);
        if(_wpagei != null) {
          wpage = _wpagei.intValue();
        }
        logger.debug(JFCUtils.logmsg(p, "use pageMap, " + _wpage_key + " is " + wpage));
      }
    }
    return wpage;
  }
  
  /**
   * When pageMap already names a different wizard key, this call does nothing, so only the wizard
   * that registered first can write. Pages below 1 are clamped to 1, for example 0 becomes 1. The
   * key and page go into pageMap, the request attributes and redirectMap.
   */
  public void setWizardStatus(final ActionParameter p, int wpage) {
    final String _wpage_key = getWizardStatusKeyName();
    
    final String _o_wpage_key = (String)p.pageMap.get(DbBaseController.WizardKeyRequestName);
    if(_o_wpage_key != null && !(_o_wpage_key.equals(_wpage_key))) {
      return;
    }
    if(wpage < 1) {
      wpage = 1;
    }
    final Integer _wpage = Integer.valueOf(wpage);
    
    p.pageMap.put(DbBaseController.WizardKeyRequestName, _wpage_key);
    p.pageMap.put(_wpage_key, _wpage);
    
    p.request.setAttribute(DbBaseController.WizardKeyRequestName, _wpage_key);
    p.request.setAttribute(_wpage_key, _wpage);
    
    p.redirectMap.put(DbBaseController.WizardKeyRequestName, _wpage_key);
    p.redirectMap.put(_wpage_key, _wpage);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_wizread(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * @param p JFC ActionParameter instance. The p instance has already been retrieved with Storer#load method.
   *          And the p parameter has successful=true and errcode=JFCErrorDefinitions.NoError,  p.data (is stored with the Storer#load method) is set to request attribute, and execute the AuthUtil.authorizeCommand method for checks.
   * @return The forward is decided by ActionConfig instance.
   */
  public String do_wizmove(final ActionParameter p) throws IOException, ServletException {	
    return this.getInputForward(p);
  }
  
  /**
   * Adds the error.dbaccess.nodata message with the user name as its argument, which requires
   * p.user to be non-null. It also blanks the action attribute and marks the response status as
   * NOT_FOUND before returning the overridable no-data forward.
   */
  public String do_nodata(final ActionParameter p) {
    final Object[] ep = {p.user.getUsername()};
    p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nodata", ep, p.locale));
    p.request.setAttribute("action", "");
    p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.NOT_FOUND);
    return getNodataForward();
  }
  
  /**
   * Empty hook that subclasses can override to run code before their own processing.
   */
  public void do_preprocess(final ActionParameter p){
  }
  //個別NoDataForwardに変更可能メソッドの追加
  public String getNodataForward() {
    return "noData";
  }

  //個別EmptyForwardに変更可能メソッドの追加
  public String getEmptyForward() {
    return "empty";
  }
  
  /**
   * テンプレートメールを送信する.
   * 
   * <pre>
   *   <b>(使用例)</b>
   *   // パラメータMapの作成
   *   Map map = new HashMap();
   *   map.put("${username}", p.user.getUsername());
   *   map.put("${localizeddate}",
   *           DateUtil.getNowDateTime(p.locale,
   *                                   "yyyy" +
   *                                   DateFormatHeaderAndTailElements.dateformat_year +
   *                                   "MM" +
   *                                   DateFormatHeaderAndTailElements.dateformat_month +
   *                                   "dd" +
   *                                   DateFormatHeaderAndTailElements.dateformat_day +
   *                                   "HH:mm",
   *                                   "ja",
   *                                   "JP"));
   *   
   *   // メール処理本体
   *   boolean mailsent = do_sendmail("savecabinetnotify",
   *                                  map,
   *                                  true,
   *                                  p);
   * </pre>
   * 
   * @param mid 通知時に使用すのテンプレートのメールID
   * @param replaceMap パラメータ置換用のMAP ( keyがパラメータ,valueが置換設定値 ) 
   * @param isDisplayMessage 処理結果をメッセージ表示するかしないかを決定するbool値
   *    true (メッセージ表示する。)、false (メッセージ表示しない。)
   * @param p JFC ActionParameter instance.
   * @return true(成功)、false(失敗)
   */
  public boolean do_sendmail(final String mid, final Map replaceMap, final boolean isDisplayMessage, final ActionParameter p) {
    // テンプレートメールを取得
    final ApplicationContext appctx = getApplicationContext();
    // A missing template, meaning getMailmessage returned null, is logged with code JFC00210 and
    // reported as false without attempting to send.
    final MailMessageManager mailman = (MailMessageManager)appctx.getBean("MailMessageManager");
    final Mailmessage mm = mailman.getMailmessage(mid,p);
    
    if (mm == null) {
      logger.log(LogCodeManager.getLevel(LogCode.JFC00210),
          LogCodeManager.getMessage(LogCode.JFC00210,
              p.user,
              mid));
      return false;
    }
    // テンプレートメール本文のパラメータを置換する
    final Mailmessage n_mm = mailman.replace(mm, replaceMap);
    // テンプレートメールを送信
    final MimeMessage msg = mailman.createMimeMessage(mm, replaceMap);
    // The MIME message is built from the original template plus replaceMap, while the replaced
    // copy n_mm is passed to send alongside it. The send result becomes the return value.
    final boolean status = mailman.send(n_mm, 
        msg, 
        getJFCErrorManager(), 
        getLogHeader(p),p);
    
    // The __jfc_message_status attribute is set only when the caller asked for a displayed
    // message. Otherwise the result is visible only through the return value.
    if(isDisplayMessage) {
      p.request.setAttribute("__jfc_message_status", Boolean.valueOf(status));
    }
    return status;
  }
  
  /**
   * Actionリクエストのコマンドが、指定したコマンドと同一かどうかを判断するメソッド
   * @param cmd コマンド
   * @param p
   * @return true:同一、false:同一でない
   */
  public boolean isCommand(final String cmd, final ActionParameter p) {
    // Only the part before the first colon is compared, and only when that colon is past position
    // 0. "delete:12" matches cmd "delete", while ":x" is compared whole. A null action never
    // matches.
    String _action = p.action;
    if(_action != null) {
      if(_action.indexOf(":") > 0) {
        _action = _action.substring(0, _action.indexOf(":"));
      }
      return _action.equals(cmd);
    }
    return false;
  }
  
  /**
   * サイドバーに表示する画面から呼び出された場合のみ処理を行いたい箇所の制御用メソッド
   * <P>
   * (想定使途)<BR>
   * ・サイドバーから画面を呼ばれた時と、メニューから画面を呼ばれた時の処理の差異のため
   * @param p
   * @return 処理すべき場合はtrue, 処理すべきでない場合はfalse
   */
  public boolean isAvailableCondPObject(final ActionParameter p) {
    // Returns false only for the ChangeSidebar command, so code guarded by it is skipped when the
    // screen is reloaded from the sidebar.
    return (this.getCommand(p) != CommandType.ChangeSidebar);
  }  
  
  /**
   * Turns template-style keys into plain names and normalises values. "${username}" becomes
   * "username", keys without the ${ } wrapper are kept as they are, entries with null values are
   * dropped, and empty string values are stored as null. A null input map returns null.
   */
  protected Map convertParameterMapKeyName(final Map _map) {
    if(_map == null) return null;
    Map convertedMap = new HashMap();
    for(Object o : _map.entrySet()) {
      Map.Entry e = (Map.Entry)o;
      String key = (String)e.getKey();
      Object value = e.getValue();
      if(value == null) continue;
      String convertedKey = key;
      String prefix = "${";
      String suffix = "}";
      if(key != null && key.startsWith(prefix) && key.endsWith(suffix)) {
        convertedKey = key.substring(prefix.length());
        convertedKey = convertedKey.substring(0,convertedKey.length() - suffix.length());
      }
      if(value != null) {
        if(value instanceof String) {
          if(((String)value).length() == 0) {
            value = null;
          }
        }
      }
      convertedMap.put(convertedKey, value);
    }
    return convertedMap;
  }
  
  public JfcreporttemplateUtil.OutputType readReportTemplateValues(final String templateid, Map<String, String> valueMap, final ActionParameter p) {
    // Thin delegate to JfcreporttemplateUtil.readTemplateValues. It fills valueMap for the given
    // template id and returns the template's output type.
    return JfcreporttemplateUtil.readTemplateValues(templateid, valueMap, p);
  } 
  
  /**
   * Names are collected first and expired afterwards through setCookie with an empty value and max
   * age 0. A request without cookies, where getCookies() returns null, deletes nothing.
   */
  protected void deleteCookieHavingPrefix(final String prefix, final ActionParameter p) {
    final List<String> cookiesForDeletion = new ArrayList<>();
    final Cookie[] cookies = p.request.getCookies();
    if (cookies != null) {
      for (final Cookie cookie : cookies) {
        final String cookieName = cookie.getName();
        if (StringUtils.startsWith(cookieName, prefix)) {
          cookiesForDeletion.add(cookieName);
        }
      }
    }
    if (cookiesForDeletion.size() > 0) {
      for (final String cookieName : cookiesForDeletion) {
        setCookie(p, cookieName, "", 0);
      }
    }
  }
  
  /**
   * Overloads without entityp pass null, so getJshcontnums returns null and the store helper works
   * with plain container indices rather than jshcontnum groups.
   */
  protected String moveUpContainer(final E entity, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveUpContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String moveUpContainer(final E entity, final Object entityp, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveContainer("MoveUp_", "moveUpContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String moveDownContainer(final E entity, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveDownContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String moveDownContainer(final E entity, final Object entityp, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveContainer("MoveDown_", "moveDownContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String removeContainer(final E entity, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return removeContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String removeContainer(final E entity, final Object entityp, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveContainer("Remove_", "removeContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String removeMultiple(final E entity, final String pid, final String multipleName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return removeMultiple(entity, null, pid, multipleName, storeHelper, presentationHelper, p);
  }
  
  protected String removeMultiple(final E entity, final Object entityp, final String pid, final String multipleName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    // Multiple-value items have no cid, so null is passed. moveContainer then calls
    // removeMultiple(entity, multipleName) on the store helper instead of the indexed form.
    return moveContainer("Remove_", "removeMultiple", entity, entityp, pid, multipleName, null, storeHelper, presentationHelper, p);
  }
  
  protected String moveContainer(final String actionHeader, final String methodName, final E entity, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return moveContainer(actionHeader, methodName, entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
  }
  
  protected String moveContainer(final String actionHeader, final String methodName, final E entity, final Object entityp, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    // The action looks like <header><pid>/<contName>[<n>], with n counted from 1. For
    // "MoveUp_p/c[3]" with pid "p" and contName "c": itempath is "p/c[3]", itempath0 "p/c" and
    // index_str "3". A different container path returns null, so another handler can take the
    // action.
    String itempath = CreateObjectHelper.convertEscaping(p.action.substring(actionHeader.length()));
    String itempath0 = itempath.indexOf("[") >= 0? itempath.substring(0, itempath.indexOf("[")) : itempath;
    if (!itempath0.equals(pid + "/" + contName)) {
      return null; 
    }
    
    try {
      if(cidName != null) {
        // Cuts the text between '[' and the final character. This assumes the action ends with
        // ']'. The 1-based index is turned into the 0-based index the store helper expects by
        // subtracting 1.
        String index_str = itempath.substring(itempath0.length() + 1, itempath.length() - 1);
        int index_value = StringUtil.intValue(index_str);   
        // When the presentation object carries usable jshcontnum groups, cids are renumbered first
        // and the whole group is moved. Otherwise a single element is moved by reflection on
        // storeHelper using methodName.
        final int[] jshcontnums = getJshcontnums(entityp, contName);
        if (jshcontnums != null) {
          setCidSequence(entity, contName, cidName);
          moveContainerJshcontnums(methodName, entity, contName, cidName, storeHelper, index_value, jshcontnums);
        }
        else {
          final Object[] params = {entity, index_value - 1, contName, cidName};
          MethodUtils.invokeMethod(storeHelper, methodName, params);
        }
      }
      else {
        final Object[] params = {entity, contName};
        MethodUtils.invokeMethod(storeHelper, methodName, params);
      }
      
      // No error means the caller continues its normal flow with a null forward. On errors the
      // presentation object is rebuilt with s2p, stored under pid in the request and under
      // pid_preserve in appMap, and the input screen is shown again.
      if(p.errors.sizeJfcerror() <= 0) {
        return null;
      }
      
      final Object n_obj = presentationHelper.s2p(entity, p, 2);
      p.request.setAttribute(pid, n_obj);
      p.appMap.put(pid + "_preserve", n_obj);
       
      return this.getInputForward(p);
    }
    catch (final NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } 
    catch (final IllegalAccessException e) {
      throw new IllegalStateException(e);
    } 
    catch (final InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
    catch (final Exception e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * Rewrites each element's cid to its current 1-based position. This makes the positions used by
   * moveContainerJshcontnums agree with the cid values the store helper sees.
   */
  private void setCidSequence(final E entity, final String contName, final String cidName)
          throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    final String getter = SourceGeneratorUtil.getterMethod(contName);
    Object[] array = (Object[])MethodUtils.invokeMethod(entity, getter, null);
    int length = Array.getLength(array);
    if(array != null && length > 0) {
      String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
      for(int i=0;i<length;i++) {
        Object v_array_on_index = Array.get(array, i);
        MethodUtils.invokeMethod(v_array_on_index, setter4Cid, i+1);
      }
    }
  }
  
  private void moveContainerJshcontnums(final String methodName, final  E entity,
      final String contName, final String cidName,
      final Object storeHelper, final int index_value,
      final int[] jshcontnums)
      throws NoSuchMethodException, IllegalAccessException,
      InvocationTargetException {
    // index_values lists the 1-based positions of the selected group. For jshcontnums {1,-1,2,3}
    // and index 1 that is [1,2], and for index 2 it is [3].
    List<Integer> index_values = getMoveContainerIndexValue(jshcontnums, index_value);
    // Removal works from the last position backwards so earlier indices stay valid. For [1,2],
    // removeContainer is called with 0-based index 1 and then 0.
    if(methodName.equals("removeContainer")) {
      Collections.reverse(index_values);
      for(Integer index_value1 : index_values) {
        Object[] params = {entity, index_value1.intValue() - 1, contName, cidName};
        MethodUtils.invokeMethod(storeHelper, methodName, params);
      } 
    }
    else if(methodName.equals("moveUpContainer")) {
      // Group 1 has no predecessor. A missing previous group (move_size 0) also ends the move
      // without calls.
      if(index_value <= 1) return;
      List<Integer> before_index_values = getMoveContainerIndexValue(jshcontnums, index_value-1);
      int move_size = before_index_values.size();
      if(move_size == 0) return;
      // Each element of the group is moved up once per element of the previous group, in forward
      // order. For {1,2,-1,3} moving group 2 (positions [2,3]) with a previous group of size 1,
      // moveUpContainer gets 0-based index 1, then 2.
      for(Integer index_value1 : index_values) {
        int k = index_value1.intValue() - 1;
        for(int j=0;j<move_size;j++) {
          Object[] params = {entity, (k - j), contName, cidName};
          MethodUtils.invokeMethod(storeHelper, methodName, params);
        }
      }
    }
    else if(methodName.equals("moveDownContainer")) {
      List<Integer> after_index_values = getMoveContainerIndexValue(jshcontnums, index_value+1);
      int move_size = after_index_values.size();
      if(move_size == 0) return;
      // Mirrors the move up, starting from the last element. For {1,-1,2} moving group 1
      // (positions [1,2]) over a next group of size 1, moveDownContainer gets 0-based index 1,
      // then 0.
      Collections.reverse(index_values);
      for(Integer index_value1 : index_values) {
        int k = index_value1.intValue() - 1;
        for(int j=0;j<move_size;j++) {
          Object[] params = {entity, (k + j), contName, cidName};
          MethodUtils.invokeMethod(storeHelper, methodName, params);
        }
      }
    }
    else {
      // Only the three method names passed by the moveContainer overloads are accepted. Any other
      // name is rejected before calling the helper.
      throw new IllegalStateException("Unknown methodName " + methodName);
    }
  }
  
  protected String addMultiple(final E entity, final String pid, final String multipleName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return addMultiple(entity, null, pid, multipleName, storeHelper, presentationHelper, p);
  }
  
  protected String addMultiple(final E entity, final Object entityp, final String pid, final String multipleName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    // Expects Add_<pid>/<multipleName>. The store helper method name is built as add plus the
    // capitalised item name, for example multipleName "tag" calls addTag(entity, p, errorManager).
    String itempath = CreateObjectHelper.convertEscaping(p.action.substring("Add_".length()));
    String itempath0 = itempath.indexOf("[") >= 0 ? itempath.substring(0, itempath.indexOf("[")) : itempath;
    if (!itempath0.equals(pid + "/" + multipleName)) {
      return null; 
    }
    
    try {
      final Object[] params = {entity, p, getJFCErrorManager()};
      String methodName = "add"+ StringUtil.capFirst(multipleName);
      MethodUtils.invokeMethod(storeHelper, methodName, params);
      
      // As in moveContainer, success returns null. Errors rebuild and preserve the presentation
      // object, then return the input forward.
      if(p.errors.sizeJfcerror() <= 0) {
        return null;
      }
      
      final Object n_obj = presentationHelper.s2p(entity, p, 2);
      p.request.setAttribute(pid, n_obj);
      p.appMap.put(pid + "_preserve", n_obj);
      
      return this.getInputForward(p);
    }
    catch (final NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } 
    catch (final IllegalAccessException e) {
      throw new IllegalStateException(e);
    } 
    catch (final InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
    catch (final Exception e) {
      throw new IllegalStateException(e);
    }
  }
  
  protected String addContainer(final E entity, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    return addContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p) ;
  }
  
  protected String addContainer(final E entity, final Object entityp, final String pid, final String contName, final String cidName, final EntityHelper<?, ?> storeHelper, final PresentationPHelper<E, ?> presentationHelper, final ActionParameter p) {
    String itempath = CreateObjectHelper.convertEscaping(p.action.substring("Add_".length()));
    String itempath0 = itempath.indexOf("[") >= 0 ? itempath.substring(0, itempath.indexOf("[")) : itempath;
    if (!itempath0.equals(pid + "/" + contName)) {
      return null; 
    }
    // Cuts the index text between '[' and the final character of the action path, for example
    // "p/c[2]" gives "2".
    String index_str = itempath.substring(itempath0.length() + 1, itempath.length() - 1);
    
    boolean appendMode = false;
    // An index prefixed with a_003a selects append mode. The prefix is removed before the number
    // is parsed, so "a_003a4" gives index 4 with appendMode true.
    if(index_str.startsWith("a_003a")) {
      index_str = index_str.substring( "a_003a".length() );
      appendMode = true;
    }
    
    int index_value = StringUtil.intValue(index_str);
    
    try {
      // With jshcontnum groups, the group number from the action is translated into an element
      // position by getAddContainerIndexValue before the zero-based index is passed to
      // add<ContName>.
      final int[] jshcontnums = getJshcontnums(entityp, contName);
      if (jshcontnums != null) {
        index_value = getAddContainerIndexValue(jshcontnums, index_value, appendMode);
      }

      String methodName = "add"+ StringUtil.capFirst(contName);
      // The helper receives the entity, the zero-based position, the append flag as a Boolean, the
      // request parameter and the error manager, in that order.
      final Object[] params = {entity, (index_value - 1), Boolean.valueOf(appendMode), p, getJFCErrorManager()};
      MethodUtils.invokeMethod(storeHelper, methodName, params);
      
      if(p.errors.sizeJfcerror() <= 0) {
        return null;
      }
      
      final Object n_obj = presentationHelper.s2p(entity, p, 2);
      p.request.setAttribute(pid, n_obj);
      p.appMap.put(pid + "_preserve", n_obj);
      
      return this.getInputForward(p);
    }
    catch (final NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } 
    catch (final IllegalAccessException e) {
      throw new IllegalStateException(e);
    } 
    catch (final InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
    catch (final Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns each element's jshcontnum, or null when entityp is null, an element is not a
   * PresentationContainerBase, or the numbers carry no grouping. The numbers carry no grouping
   * when all are zero or exactly 1..n. {1,2,3} and {0,0} give null, {1,-1,2} is returned as is.
   */
  protected int[] getJshcontnums(final Object entityp, final String contName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    if (entityp == null) { 
      return null;
    }
    final String getter = SourceGeneratorUtil.getterMethod(contName);
    final Object[] conts = (Object[]) MethodUtils.invokeMethod(entityp, getter, new Object[0]);
    final int len = conts.length;
    final int[] nums = new int[len];
    for (int i = 0; i < len; i++) {
      final Object cont = conts[i];
      if (!(cont instanceof PresentationContainerBase)) {
        return null;
      }
      nums[i] = ((PresentationContainerBase)cont).getJshcontnum();
    }
    if (!isCorrectContainer(nums)) {
      return null;
    }
    return nums;
  }
  
  /**
   * True only when some number is non-zero and the sequence differs from 1,2,3,... An empty array
   * counts as all zero and gives false.
   */
  private boolean isCorrectContainer(final int[] nums) {
    boolean is_zero = true;
    boolean is_seqnum = true;
    int i = 1;
    for (final int jshcontnum : nums) {
      if (jshcontnum != 0) {
        is_zero = false;
      }
      if (jshcontnum != i) {
        is_seqnum = false;
      }
      ++i;
    }
    return !is_zero && !is_seqnum;
  }
  
  // boolean appendMode : 挿入ボタンの種類を表す値
  //  false … 始端の「挿入」ボタンからの挿入
  //  true  … 始端以外の「挿入」ボタンからの挿入
  protected int getAddContainerIndexValue(final int[] jshcontnums, final int index_value, final boolean appendMode) {
    // Returns a 1-based element position. For {1,-1,2} and index 1: append mode returns 1.
    // Otherwise the scan skips the -1 continuation and returns 2. When an entry larger than
    // index_value is met first, i+1 or i+2 is returned. An index past every group, such as 5,
    // returns length+1, here 4.
    int i;
    for (i = 0; i < jshcontnums.length; i++) {
      if (jshcontnums[i] == index_value) {
        if(appendMode) {
          return i+1;
        }
        for (i = i + 1; i < jshcontnums.length; i++) {
          if (jshcontnums[i] != -1) {
            return i;
          }
        }
        return i;
      }
      if (jshcontnums[i] > index_value) {
        if(appendMode) {
          return i+1;
        }
        return i + 2;
      }
    }
    return i + 1;
  }
  
  /**
   * Collects the 1-based positions of the element numbered index_value and of the -1 entries that
   * directly follow it. For {1,-1,-1,2}: index 1 gives [1,2,3], index 2 gives [4], and index 3
   * gives an empty immutable list.
   */
  protected List<Integer> getMoveContainerIndexValue(final int[] jshcontnums, final int index_value) {
    List<Integer> list = new ArrayList<Integer>();
    for (int i = 0; i < jshcontnums.length; i++) {
      if (jshcontnums[i] == index_value) {
        list.add(Integer.valueOf(i+1));
        for (i = i + 1; i < jshcontnums.length; i++) {
          if (jshcontnums[i] != -1) {
            break; 
          }
          list.add(Integer.valueOf(i+1));
        }
        return list;
      }
    }
    return Collections.emptyList();
  }
  
  /**
   * Writes entity_p.toString() as UTF-8 bytes with content type text/xml directly to the response.
   * It sets the same isDeniedNullForward flag perform0 uses for the "none" script result. The
   * stream is closed in finally even when writing fails.
   */
  protected <P> void outputXml(final ActionParameter p, final P entity_p) throws IOException {
    final Charset charset = StandardCharsets.UTF_8;
    final String contenttype = "text/xml";
    OutputStream ostream = null;
    try {
      ostream = p.response.getOutputStream();
      p.response.setCharacterEncoding(charset.name());
      p.response.setContentType(contenttype);
      p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
      ostream.write(entity_p.toString().getBytes(charset));
    }
    finally {
      if( ostream != null ) { 
        ostream.close(); 
      }
    }
  }
  
  /**
   * Writes one info line per change, formatted as "<pkey>|<formatted change>", to the logger
   * passed in, and then exposes the array as __jfc_changelog. A null or empty array logs nothing
   * and leaves the attribute unset.
   */
  protected void outputChangelog(final String pkeyAsString, final Changelog[] changelogs, final Logger logger, final ActionParameter p) {
    if(changelogs == null || changelogs.length==0) {
      return;
    }
    
    final ChangelogFormatter fmt = ChangelogFormatter.getInstance();
    for(final Changelog changelog : changelogs) {
      final StringBuilder msg = new StringBuilder();
      msg.append(pkeyAsString);
      msg.append("|");
      msg.append(fmt.format(changelog));
      logger.info(getLogHeader(p, msg.toString()));
    }
    p.request.setAttribute("__jfc_changelog", changelogs);
  }
  
  protected String getHttpSessionKey4TextSearch(final ActionParameter p) {
    // Key under which text-search state is kept in appMap, derived from the main model id and the
    // request.
    return TextsearchUtil.getHttpSessionKey4TextSearch(getMainModelId(), p);
  }
  
  @SuppressWarnings("unchecked")
  protected Map<String, Object> getTextsearchReasultMap(final ActionParameter p) {
    if(p.appMap == null) return null;
    return (Map<String,Object>)p.appMap.get(getHttpSessionKey4TextSearch(p));
  }
  
  /**
   * Reads the TEXTSEARCH_RESULT entry of the stored map as an array of string maps. Null comes
   * back when appMap, the stored map or the entry is missing.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected Map<String,String>[] getTextsearchResult(final ActionParameter p) {
    if(p.appMap == null) return null;
    final Map<String,Object> rmap = getTextsearchReasultMap(p);
    return rmap!=null?(Map[])(rmap.get("TEXTSEARCH_RESULT")):null;
  }
  
  /**
   * Removes the whole text-search entry from appMap, so the next search starts without previous
   * results or paging.
   */
  protected void resetTextsearchResult(final ActionParameter p) {
    if(p.appMap == null) return;
    final String key = getHttpSessionKey4TextSearch(p);
    if(p.appMap.containsKey(key)) {
      p.appMap.remove(key);
    }
  }
  
  /**
   * Copies each of the six TEXTSEARCH_* entries present in the stored map into request attributes
   * of the same name. Absent entries are skipped rather than set to null.
   */
  protected void prepareTextsearchResult(final ActionParameter p)
          throws IOException, ServletException {
    if(p.request == null || p.appMap == null) return;
    final Map<String, Object> rmap = (Map<String,Object>)p.appMap.get(getHttpSessionKey4TextSearch(p));
    if(rmap != null) {
      for (final String key : new String[]{"TEXTSEARCH_RESULT", "TEXTSEARCH_RESULT_SIZE", "TEXTSEARCH_HIGHLIGHT_WORDS", "TEXTSEARCH_TITLE_ITEMS", "TEXTSEARCH_CURRENT", "TEXTSEARCH_QMODE"}) {
        if (rmap.containsKey(key)) {
          p.request.setAttribute(key, rmap.get(key));
        }
      }
    }
  }
  
  /**
   * A non-blank TEXTSEARCH_CURRENT parameter becomes a request attribute first, so the attribute
   * fallback below can see it. The stored map is created on first use. Unless
   * TEXTSEARCH_SUGGEST_METHOD is present, current and qmode are saved, with the request parameter
   * taking precedence over the attribute.
   */
  protected void preprocessTextSearch(final ActionParameter p) {
    if(p.request != null) {
      final String s = p.request.getParameter("TEXTSEARCH_CURRENT");
      if (StringUtils.isNotBlank(s)) {
        p.request.setAttribute("TEXTSEARCH_CURRENT", s);
      }
    }
    if(p.request == null || p.appMap == null) return;
    Map<String, Object> rmap = (Map<String,Object>)p.appMap.get(getHttpSessionKey4TextSearch(p));
    if(rmap == null) {
      rmap = new HashMap<String,Object>();
      p.appMap.put(getHttpSessionKey4TextSearch(p), rmap);
    }
    if(p.request.getParameter("TEXTSEARCH_SUGGEST_METHOD") == null) {
      for (final String s : new String[]{"TEXTSEARCH_CURRENT", "TEXTSEARCH_QMODE"}) {
        if (p.request.getParameter(s) != null) { 
          rmap.put(s, p.request.getParameter(s));
        }
        else if (p.request.getAttribute(s) != null) {
          rmap.put(s, p.request.getAttribute(s));
        }
      }
    }
  }
  
  /**
   * Walks the breadcrumb from newest to oldest and returns the first entry that is not a show
   * page, is a showList page, or has a query string. This skips detail pages without parameters.
   * Returns "" when nothing qualifies, and unlike getPreviousActionForward adds no redirect:
   * prefix.
   */
  protected String getLatestPankuzu(final ActionParameter p) {
    String raction = "";
    final PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);    
    final Pankuzu pankuzu = pkman.getPankuzu();
    final int size = pankuzu.sizeItem();
    item_loop:
    for(int i=size-1;i>=0;i--) {
      Item item = pankuzu.getItem(i);
      String url = item.getUrl();
      if(StringUtils.isBlank(url)) {
        continue item_loop;
      }
      
      String querystr = item.getQuerystring();
      
      if(! (url.startsWith("show")) || url.startsWith("showList") || (!StringUtils.isBlank(querystr))    ) {
        // Query normalisation: a leading '?' is removed, tokens without '=' after their first
        // character are dropped, and keys starting with action%5f are rewritten to action_.
        // "?action%5fNext=1&x" becomes "action_Next=1".
        if(StringUtils.isNotBlank(querystr) && querystr.startsWith("?")) {
          querystr = querystr.substring(1);
        }
        if(StringUtils.isNotBlank(querystr)) {
          StringBuilder nqs = new StringBuilder();
          String tokens[] = querystr.split("&");
          for(String token : tokens) {
            int ptr = token.indexOf("=");
            if(ptr > 0) {
              String key = token.substring(0,ptr);
              String value = token.substring(ptr+1);
              if(key.startsWith("action%5f")) {
                String rest = key.substring("action%5f".length());
                key = "action_" + rest;
              }
              nqs.append(key).append("=").append(value).append("&");
            }
          }
          querystr = nqs.toString();
          if(querystr.endsWith("&")) {
            querystr = querystr.substring(0,querystr.length()-1);
          }
        }
        raction = url + (StringUtils.isNotBlank(querystr)?"?" + querystr:"");
        break item_loop;
      }
      
    }
    return raction;
  }
  
  protected String getPreviousShowActionForwardWithPkey(final ActionParameter p, String... pkeyNames) {
    // Nothing to rewrite without a query part, so a null forward or one lacking '?' is returned
    // unchanged.
    String _forward = getPreviousShowActionForward(p);
    int ptr = (_forward != null)?_forward.indexOf("?"):-1;
    if(ptr<0) return _forward;
    String beforepart = _forward.substring(0,ptr);
    String parampart = _forward.substring(ptr+1);
    String mid = new String(beforepart);
    // mid extracts the model part for comparison. "redirect:showFoo.do?fooid=3" gives beforepart
    // "redirect:showFoo.do" and mid "Foo", after stripping .do, then the redirect:/forward:
    // prefix, then showList or show.
    if(mid.endsWith(".do")) {
      mid = mid.substring(0,mid.length() - ".do".length());
    }
    if(mid.startsWith("redirect:")) {
      mid = mid.substring("redirect:".length());
    }
    else if(mid.startsWith("forward:")) {
      mid = mid.substring("forward:".length());
    }
    
    if(mid.startsWith("showList")) {
      mid = mid.substring("showList".length());
    }
    else if(mid.startsWith("show")) {
      mid = mid.substring("show".length());
    }
    String me = null;
    // me is the screen id with its screen type prefix removed. When either request attribute is
    // missing, me stays null and the query is rewritten anyway.
    String __jfc_screen_type = (String)p.request.getAttribute("__jfc_screen_type");
    String __jfc_screen_nid = (String)p.request.getAttribute("__jfc_screen_nid");
    if(__jfc_screen_type != null && __jfc_screen_nid != null) {
      me = __jfc_screen_nid.substring(__jfc_screen_type.length());
    }
    // Rewrites only when the previous page belongs to this screen's model, compared
    // case-insensitively. Otherwise the forward is returned as found, so keys of another model are
    // left alone.
    if(me == null || mid == null || me.toLowerCase().equals(mid.toLowerCase())) {
      StringBuilder sb = new StringBuilder();
      String[] params = parampart.split("&");
      for(String param : params) {
        if(param.indexOf("=") < 0) { sb.append(param).append("&"); continue; }
        String key = param.substring(0,param.indexOf("="));
        String value = param.substring(param.indexOf("=")+1);
        // Paging actions are dropped so returning to the page does not repeat a next or previous
        // step.
        if( key.equals("action_ShowNext") || key.equals("action_ShowPrev") ) {
          continue;
        }
        
        // Keys with percent escapes are compared with %5f replaced by '_', but the original key
        // text is what gets appended.
        String key4match = key.indexOf("%")>=0?StringUtil.replaceAll(key,"%5f","_"):key;
        
        // A parameter named in pkeyNames takes the current request attribute of that name,
        // URL-encoded as UTF-8. If the attribute is null, the old value stays. If encoding fails,
        // the raw value is used and a warning is logged.
        for(String pkeyName : pkeyNames) {
          if(key4match.equals(pkeyName)) {
            Object v = p.request.getAttribute(pkeyName);
            if(v != null) {
              try {
                value = WebStringEncodeUtilities.encodeString(v.toString(), "utf-8");
              } catch (UnsupportedEncodingException e) {
                value = v.toString();
                logger.warn("parameter encode error, name="+key+",value="+value);
              }
              break;
            }
          }
        }
        sb.append(key).append("=").append(value).append("&");
      }
      _forward = beforepart + "?" + sb.toString();
      if(_forward.endsWith("&")) {
        _forward = _forward.substring(0,_forward.length() - 1);
      }
    }
    return _forward;
  }
  
  protected String getPreviousShowActionForward(final ActionParameter p) {
    // Matches detail pages only: URLs starting with show but not showList.
    return getPreviousActionForward(p, new URLMatchPattern() {
      public boolean isMatch(String url, String querystr) {
        return url.startsWith("show") && !(url.startsWith("showList"));
      }
    });
  }
  
  protected String getPreviousShowActionForward(final String modelId, final ActionParameter p) {
    // Setting this attribute enables the main-menu fallback in getPreviousActionForward when the
    // oldest breadcrumb entry is the menu. The fallback removes the attribute again when it is
    // used.
    p.request.setAttribute("__jfc_insertcancel_forward2menu",Boolean.TRUE);
    return getPreviousActionForward(p, new URLMatchPattern() {
      public boolean isMatch(String url, String querystr) {
        return url.startsWith("showList" + StringUtil.capFirst(modelId)) 
          || url.startsWith("show");
      }
    });
  }
  
  protected String getPreviousShowOrShowListActionForwardExceptModel(final String[] modelIds, final ActionParameter p) {
    // Every model id must satisfy the test, which is combined with & and stops early on the first
    // false. The URL must be a show page not of that model, or a showList page of that model, with
    // a non-blank query. For {"foo"}, "showBar.do?x=1" matches and "showFoo.do?x=1" does not.
    String s = getPreviousActionForward(p, new URLMatchPattern() {
      @Override
      public boolean isMatch(String url, String querystr) {
        boolean b = true;
        for(String modelId : modelIds) {
          b = b & (((url.startsWith("show") && !(url.startsWith("show" + StringUtil.capFirst(modelId)))) || url.startsWith("showList" + StringUtil.capFirst(modelId)))
            && StringUtils.isNotBlank(querystr));
          if(!b) break;
            
        }
        return b;
      }
    });
    // A result pointing back to the first model's own list is discarded.
    // "redirect:showListFoo.do?x=1" with modelIds[0] "foo" compares "Foo" with "Foo" and returns
    // null.
    if(s != null && s.startsWith("redirect:showList")) {
      String me = modelIds[0];
      String s1 = s.substring("redirect:showList".length());
      int ptr = s1.indexOf(".do");
      if(ptr > 0) {
        s1 = s1.substring(0, ptr);
        if(s1.equals(StringUtil.capFirst(me))) {
          s = null;
        }
      }
    }
    return s;
  }

  protected String getPreviousShowOrShowListActionForwardExceptModelWhenError(final String[] modelIds, final ActionParameter p) {
    // Here the URL must be a show or showList page of each listed model, with a non-blank query,
    // so the user is sent back to those models' own pages.
    String s = getPreviousActionForward(p, new URLMatchPattern() {
      public boolean isMatch(String url, String querystr) {
        boolean b = true;
        for(String modelId : modelIds) {
          b = b & ((url.startsWith("show" + StringUtil.capFirst(modelId)) || url.startsWith("showList" + StringUtil.capFirst(modelId)))
            && StringUtils.isNotBlank(querystr));
          if(!b) break;
        }
        return b;
      }
    });
    return s;
  }
  
  /**
   * Newest-first search of the breadcrumb. A matched entry passes the same show-without-query
   * filter as getLatestPankuzu. When a matched entry fails it, the search continues with older
   * entries. Each normalised query pair is also put into redirectMap.
   */
  private String getPreviousActionForward(final ActionParameter p, URLMatchPattern pattern) {
    final PankuzuManager pkman = getApplicationContext().getBean(PankuzuManager.class);
    final Pankuzu pankuzu = pkman.getPankuzu();
    final int size = pankuzu.sizeItem();
    item_loop:
    for(int i=size-1;i>=0;i--) {
      Item item = pankuzu.getItem(i);
      String url = item.getUrl();
      if(StringUtils.isBlank(url)) {
        continue item_loop;
      }
      String querystr = item.getQuerystring();
      if(pattern.isMatch(url, querystr)) {
        if(! (url.startsWith("show")) || url.startsWith("showList") || (!StringUtils.isBlank(querystr))    ) {
          if(StringUtils.isNotBlank(querystr) && querystr.startsWith("?")) {
            querystr = querystr.substring(1);
          }
          if(StringUtils.isNotBlank(querystr)) {
            StringBuilder nqs = new StringBuilder();
            String tokens[] = querystr.split("&");
            for(String token : tokens) {
              int ptr = token.indexOf("=");
              if(ptr > 0) {
                String key = token.substring(0,ptr);
                String value = token.substring(ptr+1);
                if(key.startsWith("action%5f")) {
                  String rest = key.substring("action%5f".length());
                  key = "action_" + rest;
                }
                p.redirectMap.put(key, value);
                nqs.append(key).append("=").append(value).append("&");
              }
            }
            querystr = nqs.toString();
            if(querystr.endsWith("&")) {
              querystr = querystr.substring(0,querystr.length()-1);
            }
          }
          // The result always carries the redirect: prefix, with the normalised query appended
          // only when one remains.
          final String _forward = "redirect:" + url + (StringUtils.isNotBlank(querystr)?"?" + querystr:"");
          return _forward;
        }
      }
      else if(i == 0 && url.startsWith("mainMenu.do") && p.request.getAttribute("__jfc_insertcancel_forward2menu") != null){
        p.request.removeAttribute("__jfc_insertcancel_forward2menu");
        if(isMobile(p)){
          return "redirect:mobileMenu.do";
        }
        return "redirect:mainMenu.do";
      }
    }
    return null;
  }
  
  /**
   * Strategy supplied by each getPrevious... method to decide which breadcrumb URL and query
   * qualify.
   */
  private interface URLMatchPattern {
    public boolean isMatch(String url, String querystr);
  }
  
  // request情報をリダイレクトする場合の情報の引き継ぎ (sessionIdは排除バージョン)。
  protected String takeOverHiddenParameter(String redirect, final ActionParameter p) {
    // Appends each request parameter except sessionId as &name=value, with the value URL-encoded
    // as UTF-8. The result is well-formed only when redirect already contains a query part. With
    // no parameters, redirect is returned unchanged.
    StringBuilder sb = null;
    for (Enumeration em = p.request.getParameterNames(); em.hasMoreElements();) {
      String _name = (String)em.nextElement();
      if(_name.equals("sessionId")) {
        continue;
      }
      String _value = p.request.getParameter(_name);
      if(sb == null) {
        sb = new StringBuilder();
      }
      // "action_xxx:name:value" 形式のパラメータは主キーのパラメータに変換して引き継ぐ
      if(_name.startsWith("action_") && _name.indexOf(":")>0) {
        int count = 0;
        String action_param = null;
        String action_value = null;
        // Tokens after the first alternate between key name and key value. For "action_Show:id:5",
        // the pair ("id", "5") is turned into a primary-key GET parameter by JFCUtils. The
        // parameter's own value is not used. The loop stops at the first non-blank result.
        for( StringTokenizer st = new StringTokenizer(_name, ":"); st.hasMoreTokens(); ){
          String token = st.nextToken();
          count++;
          if(count < 2) {
            continue;
          }
          if(count % 2 == 0) {
            action_param = token;
          }
          else {
            action_value = token;
          }
          if(action_param != null && action_value != null) {
            String addparam = JFCUtils.createHTTPGetParameterForPrimaryKey(action_param, action_value);
            if(StringUtils.isNotBlank(addparam)) {
              sb.append("&").append(addparam);
              break;
            }
          }
        }
      }
      else {
        try {
          sb.append("&").append(_name);
          sb.append("=").append(WebStringEncodeUtilities.encodeString(_value, "utf-8"));
        }
        catch(UnsupportedEncodingException e) {
          logger.warn("parameter encode error, name="+_name+",value="+_value);
        }
      }
    }
    if(sb != null) {
      redirect = sb.insert(0, redirect).toString();
    }
    return redirect;
  }
  
  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @return converted value, or " ".
   */
  public String convertErrorMessage(final Exception e) {
    return convertErrorMessage(e, new JFCErrorMessageConverter.ConvertParameter());
  }
  
  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @param locale the locale.
   * @return converted value, or " ".
   */
  public static String convertErrorMessage(final Exception e, final String locale) {
    return convertErrorMessage(e, new JFCErrorMessageConverter.ConvertParameter(), locale);
  }

  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @param params the additional parameter.
   * @return converted value, or " ".
   */
  public String convertErrorMessage(final Exception e, final String[][] params) {
    return convertErrorMessage(e, new JFCErrorMessageConverter.ConvertParameter(params));
  }

  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @param params the additional parameter.
   * @return converted value, or " ".
   */
  public String convertErrorMessage(final Exception e, JFCErrorMessageConverter.ConvertParameter params) {
    // The locale comes from the ActionParameter held by the ActionParameterContainer bean. When
    // none is held, a null locale is passed on to the converter.
    ActionParameterContainer apparamctn = getApplicationContext().getBean("ActionParameterContainer", ActionParameterContainer.class);
    final ActionParameter p = apparamctn.get();
    String locale = null;
    if(p != null) {
      locale = p.locale;
    }
    return convertErrorMessage(e, params, locale);
  }

  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @param params the additional parameter.
   * @param locale the locale.
   * @return converted value, or " ".
   */
  public static String convertErrorMessage(final Exception e, final String[][] params, final String locale) {
    return convertErrorMessage(e, new JFCErrorMessageConverter.ConvertParameter(params), locale);
  }

  /**
   * This method uses the JFCErrorMessageConverter instance
   * and converts the Exception to the JFCErrorMessage. <BR>
   * When get method of JFCErrorMessageConverter returns null or empty, this method returns the " " String.
   * 
   * @param e occurred Exception. 
   * @param params the additional parameter.
   * @param locale the locale.
   * @return converted value, or " ".
   */
  public static String convertErrorMessage(final Exception e, final JFCErrorMessageConverter.ConvertParameter params, final String locale) {
    // Without a converter instance, the single-space constant is returned. The same constant
    // replaces a null or empty conversion result.
    JFCErrorMessageConverter errconv = JFCErrorMessageConverter.getInstance();
    if(errconv == null) {
      return EMPTY_ERROR_MESSAGE;
    }
    String errormsg = errconv.get(e, params, locale);
    if(errormsg == null || errormsg.length() == 0) {
      errormsg = EMPTY_ERROR_MESSAGE;
    }
    return errormsg;
  }

  /**
   * Delete {@code _preserve_init} from {@link ActionParameter#appMap} of {@code p}.
   * @param p
   */
  protected void clearPreserveInitValue(final ActionParameter p) {
    // Keys are copied into a new set before removal, so the map can be modified while iterating.
    // Holding appMap's monitor matches other code that synchronises on the same map.
    synchronized(p.appMap) {
      for(final String key : new HashSet<String>(p.appMap.keySet())) {
        if(key.endsWith("_preserve_init")) {
          p.appMap.remove(key);
        }
      }
    }
  }

  public void remakeParameterMap(final Map _map, final Map _typemap, final ActionParameter p) {
    // The maps are handed to the ReplaceMapHelper "remake" script through the REPLACEMAP and
    // REPLACETYPEMAP request attributes. Any non-blank status it returns aborts with
    // BusinessLogicException carrying that status.
    p.request.setAttribute("REPLACEMAP", _map);
    p.request.setAttribute("REPLACETYPEMAP", _typemap);
    final String status = new ScriptCodeRunner(getModelId()).process("ReplaceMapHelper", "remake", p);
    if(StringUtils.isNotBlank(status)) {
      throw new BusinessLogicException(status);
    }
  }
  
  public void callScriptUpdateTransactionStart(final ActionParameter p, final TransactionStatus status) {
    // Start and end share one script file. The start passes the function name "preprocess", while
    // the end passes null and runs the script's default entry.
    callScriptUpdateTransaction(p, status, "preprocess");
  }
  
  public void callScriptUpdateTransactionEnd(final ActionParameter p, final TransactionStatus status) {
    callScriptUpdateTransaction(p, status, null);
  }
  
  public void callScriptUpdateTransaction(final ActionParameter p, final TransactionStatus status, final String func) {
    // Exposes the transaction status to the script. A controller status that maps to no script
    // file name is logged as a warning and the script is skipped without error.
    p.request.setAttribute("TransactionStatus", status);
    String statusPart = ScriptCodeRunner4Controller.getScriptFilenameStatusPart(getStatus(), p);
    if( StringUtils.isBlank(statusPart) ) {
      logger.warn( "Controller status " + getStatus() + " is illegal for script filename." );
      return;
    }
    String action = "updateTransaction";
    ScriptCodeRunner runner = new ScriptCodeRunner(getModelId());
    String errstatus;
    if (func == null) {
      errstatus = runner.process(statusPart, "updateTransaction", p);
    }
    else {
      errstatus = runner.process(statusPart, "updateTransaction", func, p);
    }
    // A non-blank error status from the script is thrown as BusinessLogicException, which
    // propagates to the caller inside the update transaction.
    if(StringUtils.isNotBlank(errstatus)) {
      throw new BusinessLogicException(errstatus);
    }
  }

  public <T extends ContainerBase<T>, I extends UpdateListPresentationItem> DbUpdateListBaseController.BeforeParentUpdateTransactionProcess<T,I> getBeforeParentUpdateTransactionProcess(final String modelid, final ActionParameter p) {
    return getBeforeParentUpdateTransactionProcess(modelid, p, null);
  }

  public <T extends ContainerBase<T>, I extends UpdateListPresentationItem> DbUpdateListBaseController.BeforeParentUpdateTransactionProcess<T,I> getBeforeParentUpdateTransactionProcess(final String modelid, final ActionParameter p, final DbUpdateListBaseController<?,?,?> ulaction) {
    // Looks up a BeforeParentUpdateTransactionProcess implementation in the controller's
    // updateTransaction script. When the script provides none, it falls back to the one the given
    // list controller returns. An illegal status part gives null.
    final String statusPart = ScriptCodeRunner4Controller.getScriptFilenameStatusPart(getStatus(), p);
    if( StringUtils.isBlank(statusPart) ) {
      logger.warn( "Controller status " + getStatus() + " is illegal for script filename." );
      return null;
    }
    String action = "updateTransaction";
    ScriptCodeRunner runner = new ScriptCodeRunner(getModelId());
    DbUpdateListBaseController.BeforeParentUpdateTransactionProcess<T,I> process = runner.getInterface(statusPart, "updateTransaction", null, p, DbUpdateListBaseController.BeforeParentUpdateTransactionProcess.class);
    if(logger.isDebugEnabled()) logger.debug("process " + process);
    if(process == null && ulaction != null) {
      process = ulaction.getBeforeParentUpdateTransactionProcess(p);
    }
    return process;
  }
  
  /**
   * 条件設定の保存・削除を行うかどうかを返す。デフォルトは保存・削除ともに行わない。
   * @param p
   */
  public boolean getUseConditionSetting(final ActionParameter p) {
    return false;
  }

  /**
   * ユーザデフォルトの条件設定を読み込むために使うかどうかを返す。デフォルトは使わない。
   * @param p
   */
  public boolean getUseUserDefaultConditionSetting(final ActionParameter p) {
    return false;
  }

  /**
   * 条件設定時のアクション文字列のヘッダを取得する
   * @return 定義されている場合はアクション文字列のヘッダ、未定義の場合はnullを返す
   */
  public String getConditionSettingActionstrHeader() {
    return null;
  }

  /**
   * 条件設定時のp modelクラスを返す
   * 利用する場合はオーバーライドする
   * @return p modelクラス値
   */
  protected Class<? extends Object> getConditionPModelClass() {
    return null;
  }

  /**
   * Action name suffixes placed after getConditionSettingActionstrHeader() to tell load, delete
   * and save requests apart by prefix match on p.action.
   */
  private static final String LoadConditionSettingActionStr = "LoadConditionSetting";
  private static final String DeleteConditionSettingActionStr = "DeleteConditionSetting";
  private static final String SaveConditionSettingActionStr = "SaveConditionSetting";

  /**
   * Request parameter that carries the condition setting name entered or selected on the screen.
   */
  private static final String CONDITION_NAME_PARAM = "conditionname";
  /**
   * Preference key prefixes. Common settings use "jfcconditionsetting_<cond_id>" with the name
   * stored separately. A user's named setting uses "jfcuserconditionsetting_<cond_id>$<name>", and
   * a user's default uses "jfcuserdefaultconditionsetting_<cond_id>".
   */
  private static final String COMMON_CONDITION_ATTR_HEADER = "jfcconditionsetting_";
  private static final String USER_CONDITION_ATTR_HEADER = "jfcuserconditionsetting_";
  private static final String USER_DEFAULT_CONDITION_ATTR_HEADER = "jfcuserdefaultconditionsetting_";
  /**
   * A name starting with "*" marks a common setting shared through JfccspreferenceitemManager. The
   * "*" is removed before the name is passed to the manager.
   */
  private static final String COMMON_CONDITION_CONDNAME_HEADER = "*";
  private static final String USER_CONDITION_KEYSEP = "$";

  /**
   * 条件設定の名前を取得する
   * @param p
   * @return 条件設定の名前。依存するActionでgetUseConditionSettingがfalseを返す場合はnull
   */
  public String getConditionname(final ActionParameter p) {
    // Null unless condition settings are enabled and the parameter is non-blank. The name passes
    // through StringConvKigouZ2HFilter, so the same filtered form is used for the load, save and
    // delete keys.
    if(!getUseConditionSetting(p)) {
      return null;
    }
    String condname = p.request.getParameter(CONDITION_NAME_PARAM);
    if(StringUtils.isBlank(condname)) {
      return null;
    }
    condname = new StringConvKigouZ2HFilter().filter(condname);
    return condname;
  }

  /**
   * 条件設定の読込・保存処理後に条件設定の名前を取得する
   * @param p
   * @return 呼び出し元のアクション名が条件設定に関連するもののとき条件設定の名前。関連しないものはnull
   */
  public String getConditionnameAfterProcessing(final ActionParameter p) {
    // Returns the name only after a Load or Save action. After a Delete, or any other action, it
    // gives null, which is what the screen receives as the current name.
    if (!getUseConditionSetting(p)) {
      return null;
    }
    final String actionstrheader = getConditionSettingActionstrHeader();
    if (actionstrheader == null) {
      logger.error("Illegal get condition setting actionstr header " + this.getClass());
      return null;
    }
    if (p.action == null || !p.action.startsWith(actionstrheader + LoadConditionSettingActionStr) &&
        !p.action.startsWith(actionstrheader + SaveConditionSettingActionStr)) {
      return null;
    }
    return getConditionname(p);
  }

  /**
   * 条件設定を読み込む
   * @param p
   * @param cond_id 条件設定時のids
   * @return 条件設定を復元した条件設定オブジェクト
   */
  public Object loadConditionSetting(final ActionParameter p, final String cond_id) {
    // Needs settings enabled, a header, a condition class, an action and a name, and any missing
    // piece gives null. A Load returns the restored object and adds a success message only when
    // one was found. A Delete removes the setting and returns null.
    if(!getUseConditionSetting(p)) {
      return null;
    }
    final String actionstrheader = getConditionSettingActionstrHeader();
    if (actionstrheader == null) {
      logger.error("Illegal get condition setting actionstr header " + this.getClass());
      return null;
    }
    final Class<? extends Object> condclass = getConditionPModelClass();
    if (condclass == null) {
      logger.error("Illegal get condition p class in " + this.getClass());
      return null;
    }

    logger.debug("p.action = "+p.action);
    if(p.action == null) {
      return null;
    }

    final String condname = getConditionname(p);
    if(condname == null) {
      return null;
    }
    if(p.action.startsWith(actionstrheader + LoadConditionSettingActionStr)) {
      final Object cond_p = loadConditionSetting(p, cond_id, condclass, condname);
      if (cond_p != null) p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.load", new Object[] { condname }, p.locale));
      return cond_p;
    }
    else if(p.action.startsWith(actionstrheader + DeleteConditionSettingActionStr)) {
      deleteConditionSetting(p, cond_id, condname);
    }
    return null;
  }

  /**
   * ユーザデフォルトの条件設定を読み込む
   * @param p
   * @param cond_id 条件設定時のids
   * @return 条件設定を復元した条件設定オブジェクト
   */
  public Object loadUserDefaultConditionSetting(final ActionParameter p, final String cond_id) {
    // The user default has no name, so null is passed as condname, which selects the user default
    // preference key in the private loader.
    if (!getUseUserDefaultConditionSetting(p)) {
      return null;
    }
    final Class<? extends Object> condclass = getConditionPModelClass();
    if (condclass == null) {
      logger.error("Illegal get condition p class in " + this.getClass());
      return null;
    }

    final String condname = null;
    final Object cond_p = loadConditionSetting(p, cond_id, condclass, condname);
    return cond_p;
  }

  @SuppressWarnings("unchecked")
  private Object loadConditionSetting(final ActionParameter p, final String cond_id, final Class<? extends Object> condclass, final String condname) {
    String value = null;
    // Picks the source by name: null reads the user default preference, a "*" prefix reads the
    // common setting for cond_id and the name without "*", and anything else reads the user's
    // named preference. A missing user preference gives null.
    if(condname == null) {
      final String key = USER_DEFAULT_CONDITION_ATTR_HEADER + cond_id;
      final jp.dravovio.jfc.model.preference.Item valueitem = p.user.getPreferenceItem(key);
      if(valueitem != null) {
        value = valueitem.getContent();
      }
    }
    else if(condname.startsWith(COMMON_CONDITION_CONDNAME_HEADER)) {
      final String condname1 = condname.substring(COMMON_CONDITION_CONDNAME_HEADER.length());
      final String key = COMMON_CONDITION_ATTR_HEADER + cond_id;
      final JfccspreferenceitemManager man = p.appctx.getBean(JfccspreferenceitemManager.class);
      final IJfccspreferenceitem item = man.findById(p, key, condname1);
      value = item.getContent();
    }
    else {
      final String key = USER_CONDITION_ATTR_HEADER + cond_id + USER_CONDITION_KEYSEP + condname;
      final jp.dravovio.jfc.model.preference.Item valueitem = p.user.getPreferenceItem(key);
      if(valueitem != null) {
        value = valueitem.getContent();
      }
    }
    if(value == null) {
      return null;
    }

    final ObjectMapper mapper = new ObjectMapper();
    try {
      // Jackson maps the stored JSON onto condclass. The result and the name are placed in the
      // request before the ShowList<Model> LoadConditionSetting script runs, so the script can
      // read them. A non-blank script status adds a load error and discards the object.
      final Object cond_p = mapper.readValue(value, condclass);
      p.request.setAttribute("cond_p", cond_p);
      if(condname == null) {
        p.request.setAttribute("condname", null);
      }
      else {
        p.request.setAttribute("condname", getConditionname(p));
      }
      final String statusPart = "ShowList" + StringUtil.capFirst(getModelId());
      String action = "LoadConditionSetting";
      final ScriptCodeRunner runner = new ScriptCodeRunner(getModelId());
      String errstatus = runner.process(statusPart, "LoadConditionSetting", p);
      if(StringUtils.isNotBlank(errstatus)) {
        final String conddesc = (condname != null)?condname:"";
        p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[] { conddesc }, p.locale));
        return null;
      }
      
      if(logger.isDebugEnabled()) logger.debug("cond_p="+cond_p);
      return cond_p;
    } catch (UnrecognizedPropertyException e) {
      logger.error("unrecognized property error", e);
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load.UnrecognizedProperty", new Object[] { condname }, p.locale));
      return null;
    } catch (JsonParseException e) {
      logger.error("json parse error", e);
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[] { condname }, p.locale));
      return null;
    } catch (JsonMappingException e) {
      logger.error("json mapping error", e);
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[] { condname }, p.locale));
      return null;
    } catch (IOException e) {
      logger.error("io error", e);
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[] { condname }, p.locale));
      return null;
    }
  }

  private void deleteConditionSetting(final ActionParameter p, final String cond_id, final String condname) {
    // Common settings are deleted through the manager and always confirmed with a success message.
    // A user setting is removed and confirmed only when the preference exists, so deleting an
    // unknown name is silent.
    if(condname.startsWith(COMMON_CONDITION_CONDNAME_HEADER)) {
      final String condname1 = condname.substring(COMMON_CONDITION_CONDNAME_HEADER.length());
      final String key = COMMON_CONDITION_ATTR_HEADER + cond_id;
      final JfccspreferenceitemManager man = p.appctx.getBean(JfccspreferenceitemManager.class);
      man.delete(p, key, condname1);

      p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.delete", new Object[] { condname }, p.locale));
    }
    else {
      final String key = USER_CONDITION_ATTR_HEADER + cond_id + USER_CONDITION_KEYSEP + condname;
      final jp.dravovio.jfc.model.preference.Item valueitem = p.user.getPreferenceItem(key);
      if(valueitem != null) {
        p.user.removePreferenceItem(valueitem);
        p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.delete", new Object[] { condname }, p.locale));
      }
    }
  }

  /**
   * 条件設定の保存処理
   * @param p
   * @param cond_p 保存するPオブジェクト
   * @param cond_id 呼び出し元毎にアクションに固有の文字列
   */
  public void saveConditionSetting(final ActionParameter p, Object cond_p, final String cond_id) {
    // Saves only for an action beginning with the header plus SaveConditionSetting and with a
    // non-blank filtered name. Every other case returns without storing anything.
    if(!getUseConditionSetting(p)) {
      return;
    }
    final String actionstrheader = getConditionSettingActionstrHeader();
    if (actionstrheader == null) {
      logger.error("Illegal get condition setting actionstr header " + this.getClass());
      return;
    }

    logger.debug("p.action = "+p.action);
    logger.debug("cond_p = "+cond_p);
    logger.debug("cond_id = "+cond_id);

    final String condname = getConditionname(p);
    if(condname == null) {
      return;
    }
    if(p.action != null && p.action.startsWith(actionstrheader + SaveConditionSettingActionStr)) {
      saveConditionSetting(p, cond_p, cond_id, condname);
      return;
    }
  }

  /**
   * ユーザデフォルト条件設定の保存処理
   * @param p
   * @param cond_p 保存するPオブジェクト
   * @param cond_id 呼び出し元毎にアクションに固有の文字列
   */
  public void saveUserDefaultConditionSetting(final ActionParameter p, Object cond_p, final String cond_id) {
    // Saves under the user default key by passing a null name. Unlike named saves, this path adds
    // no success message.
    if (!getUseUserDefaultConditionSetting(p)) {
      return;
    }

    String condname = null;
    saveConditionSetting(p, cond_p, cond_id, condname);
    return;
  }

  private void saveConditionSetting(final ActionParameter p, Object cond_p, final String cond_id, String condname) {
    String value;
    final ObjectMapper mapper = new ObjectMapper();
    try {
      // The object is serialised to JSON before any key is chosen. A serialisation failure adds a
      // save error and stores nothing.
      value = mapper.writeValueAsString(cond_p);
    } catch (JsonProcessingException e) {
      logger.error("json processing error", e);
      p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.save", new Object[] { condname }, p.locale));
      return;
    }
    // The user default and user named settings are stored as the user's preference items of type
    // jfcpreferenceitem. Common settings are saved through the manager under cond_id and the name
    // without "*".
    if(condname == null) {
      final String key = USER_DEFAULT_CONDITION_ATTR_HEADER + cond_id;
      p.user.setPreferenceItem(key, value, "jfcpreferenceitem");
    }
    else if(condname.startsWith(COMMON_CONDITION_CONDNAME_HEADER)) {
      final String condname1 = condname.substring(COMMON_CONDITION_CONDNAME_HEADER.length());
      final String key = COMMON_CONDITION_ATTR_HEADER + cond_id;
      final JfccspreferenceitemManager man = p.appctx.getBean(JfccspreferenceitemManager.class);
      man.save(p, key, condname1, value);
      p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.save", new Object[] { condname }, p.locale));
    }
    else {
      final String key = USER_CONDITION_ATTR_HEADER + cond_id + USER_CONDITION_KEYSEP + condname;
      p.user.setPreferenceItem(key, value, "jfcpreferenceitem");
      p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.save", new Object[] { condname }, p.locale));
    }
  }

  /**
   * View model for the condition setting selector. Jackson serialises it through its getters, so
   * the JSON carries conditionname, actionstr, editableCommonSetting and a comboboxStore whose
   * "data" entry is the item list. The two protected fields are filled after construction by
   * setConditionSettingRequestAttribute.
   */
  public static class ConditionSetting {
    protected String conditionname;
    protected String actionstr;
    private boolean editableCommonSetting = false;
    private Map<String, Object> comboboxStore = new HashMap<String, Object>();

    public ConditionSetting(final List<ConditionSettingItem> items, final boolean editableCommonSetting) {
      this.comboboxStore.put("data", items);
      this.editableCommonSetting = editableCommonSetting;
    }
    public String getConditionname() { return conditionname; }
    public String getActionstr() { return actionstr; }
    public boolean isEditableCommonSetting() { return editableCommonSetting; }
    public Map<String, Object> getComboboxStore() { return comboboxStore; }
  }

  /**
   * Orders by id alone. A TreeSet of these therefore keeps one item per id and sorts names in
   * plain string order.
   */
  public static class ConditionSettingItem implements Comparable<ConditionSettingItem> {
    private String id;
    private String name;
    public ConditionSettingItem(final String id, final String name) {
      this.id = id;
      this.name = name;
    }
    public String getId() { return id; }
    public String getName() { return name; }
    public int compareTo(ConditionSettingItem o) {
      return id.compareTo(o.id);
    }
  }

  /**
   * 対象の条件設定をゲットする
   * @param p
   * @param cond_id 呼び出し元毎にアクションに固有の文字列
   * @return 条件設定リスト。取得対象種別によってアイテム名が異なる
   */
  public ConditionSetting getConditionSetting(final ActionParameter p, final String cond_id) {
    // User settings are found by scanning the user's preference keys for
    // "jfcuserconditionsetting_<cond_id>$" and taking the remainder as the name, so "…$mine" gives
    // "mine". Common names from the manager are listed with a "*" prefix, matching the prefix the
    // load and delete paths expect.
    final TreeSet<ConditionSettingItem> list1 = new TreeSet<ConditionSettingItem>();
    ConditionSettingItem map = null;
    final String keyheader = USER_CONDITION_ATTR_HEADER + cond_id + USER_CONDITION_KEYSEP;
    final jp.dravovio.jfc.model.preference.Item[] items = p.user.getPreference().getItem();
    for(int i = 0; i < items.length; i++) {
      final String key = items[i].getKey();
      if(key.startsWith(keyheader)) {
        final String condname = key.substring(keyheader.length());
        map = new ConditionSettingItem(condname, condname);
        list1.add(map);
      }
    }
    
    final TreeSet<ConditionSettingItem> list2 = new TreeSet<ConditionSettingItem>();
    String key = COMMON_CONDITION_ATTR_HEADER + cond_id;
    final JfccspreferenceitemManager man = p.appctx.getBean(JfccspreferenceitemManager.class);
    final List<? extends IJfccspreferenceitem> csitems = man.find(p, key, cond_id);
    for(IJfccspreferenceitem csitem : csitems) {
      String condname = csitem.getCsname();
      final String key1 = COMMON_CONDITION_CONDNAME_HEADER + condname;
      map = new ConditionSettingItem(key1, key1);
      list2.add(map);
    }

    // User settings come first, followed by common ones, each group sorted by id.
    final ArrayList<ConditionSettingItem> list = new ArrayList<ConditionSettingItem>();
    list.addAll(list1);
    list.addAll(list2);
    logger.debug("list = "+list);

    boolean editableCommonSetting = false;
    final CheckPermission checkperm = CheckPermissionFactory.getCheckPermission();
    final JFCAppPermission perm = new JFCAppPermission("jfccspreferenceitem", "conditionsetting_update");
    // Common settings become editable only for users granted conditionsetting_update on
    // jfccspreferenceitem by the configured permission checker.
    if (checkperm.process(p.user, perm)) {
      editableCommonSetting = true;
    }
    return new ConditionSetting(list, editableCommonSetting);
  }

  public void setConditionSettingRequestAttribute(final ActionParameter p, final String cond_id) {
    if(!getUseConditionSetting(p)) {
      return;
    }
    final String actionstrheader = getConditionSettingActionstrHeader();
    if (actionstrheader == null) {
      logger.error("Illegal get condition setting actionstr header " + this.getClass());
      return;
    }
    // Publishes the selector both as an object attribute and as its JSON string. The current name
    // is non-null only after a load or save. A serialisation failure is only debug-logged and
    // leaves the string attribute unset.
    final ConditionSetting cs = getConditionSetting(p, cond_id);
    cs.conditionname = getConditionnameAfterProcessing(p);
    cs.actionstr = "action_" + actionstrheader;
    p.request.setAttribute("jfcConditionSetting", cs);

    final ObjectMapper mapper = new ObjectMapper();
    String value;
    try {
      value = mapper.writeValueAsString(cs);
      p.request.setAttribute("jfcConditionSettingStr", value);
    } catch (JsonProcessingException e) {
      logger.debug(e.getMessage(), e);
    }
  }

  /**
   * Copies the version and build timestamp entries of the buildlog bundle into request attributes.
   * A missing bundle is ignored, and keys other than these two are skipped.
   */
  protected void setBuildInfo(final ActionParameter p) {
    try {
      final ResourceBundle rb = ResourceBundle.getBundle("buildlog");
      if(rb != null) {
        final Enumeration<String> e = rb.getKeys();
        while(e.hasMoreElements()){
          final String key = e.nextElement();
          if("wagby.version".equals(key)) {
            p.request.setAttribute(wagbyVersionInfo, rb.getString(key));
          }
          else if("build.timestamp".equals(key)) {
            p.request.setAttribute(buildTimestampInfo, rb.getString(key));
          }
        }
      }
    } catch (MissingResourceException e) {
    }
  }
}
