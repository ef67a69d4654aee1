/*
 * Wraps each request for database-backed screens and supplies the helpers those screens share.
 * perform0 runs the parent handling and loads holiday data once. It then runs before_perform_db,
 * perform_db, after_perform_db and a controller script, one request at a time per session and
 * controller class; a forward: or redirect: result from the script replaces the forward. Most do_*
 * command hooks here only return the input forward and are meant to be overridden. The other
 * helpers share state through ActionParameter's pageMap, appMap, redirectMap and request
 * attributes. They cover reflective container sorting and row add, move and remove, wizard page
 * tracking, breadcrumb-based return URLs, text search state, transaction scripts, and search
 * conditions saved as JSON in user or shared preferences.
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
import jp.dravovio.jfc.ProcessBean;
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
import jp.dravovio.jfc.model.PresentationContainerBase;
import jp.dravovio.jfc.model.jfccspreferenceitem.IJfccspreferenceitem;
import jp.dravovio.jfc.model.jholiday.Jholiday;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.model.pankuzu.Item;
import jp.dravovio.jfc.model.pankuzu.Pankuzu;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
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
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.TransactionStatus;

/**
 * Base controller for database operation.
 *
 */
public class DbBaseController<E> extends BaseController {

    public static final String ConnectionAppmapName = "__jfc_connection";

    public static final String ConnectionInterfaceAppmapName = "__jfc_connectioninterface";

    public static final String IsKeepConnectionAppmapName = "__jfc_isKeepConnection";

    public static final String ResultBeanName = "__jfc_result";

    /**
     * setWizardStatus stores the real wizard page key name under this name in pageMap, request
     * attributes and redirectMap, so later code can find the page number without rebuilding the
     * key.
     */
    public static final String WizardKeyRequestName = "__jfc_keyname";

    /**
     * Session attribute name for the map from controller class name to lock object that
     * getLockObject creates and reuses.
     */
    public static final String ClassnameLockobjMapSessionName = "__jfc_DbBaseAction_classnameLockobjMap";

    /**
     * convertErrorMessage returns this single space when there is no converter or it yields no
     * text, so callers always get a non-empty string.
     */
    public static final String EMPTY_ERROR_MESSAGE = " ";

    /** The Logger */
    private static final Logger logger = Logger.getLogger(DbBaseController.class.getName());

    /**
     * These three suffixes are appended to getConditionSettingActionstrHeader() to tell load,
     * delete and save requests apart in the condition-setting methods, for example header +
     * "SaveConditionSetting".
     */
    private static final String LoadConditionSettingActionStr = "LoadConditionSetting";

    private static final String DeleteConditionSettingActionStr = "DeleteConditionSetting";

    private static final String SaveConditionSettingActionStr = "SaveConditionSetting";

    private static final String CONDITION_NAME_PARAM = "conditionname";

    /**
     * Prefix for shared condition settings: the manager key is this prefix plus cond_id, and the
     * setting name, without its leading asterisk, is passed separately.
     */
    private static final String COMMON_CONDITION_ATTR_HEADER = "jfcconditionsetting_";

    /**
     * Prefix for per-user condition settings: the full preference key is this prefix, cond_id, a
     * dollar sign and the setting name, so the name can be recovered by cutting off everything up
     * to the dollar sign.
     */
    private static final String USER_CONDITION_ATTR_HEADER = "jfcuserconditionsetting_";

    /**
     * @see BaseController#perform0(ActionParameter)
     */
    @Override
    public String perform0(ActionParameter p) throws IOException, ServletException {
        // The parent's processing runs first, and a non-null forward from it ends the request here
        // without touching holiday data, the lock or any database hook. Otherwise the hooks below
        // run under the object from getLockObject, so two requests from one session to the same
        // controller class never interleave.
        String forward = super.perform0(p);
        if(forward != null) return forward;

        // ------- begin of initializing webapp holiday information.

        HolidayManager hman = HolidayManager.getInstance();
        // The flag is checked without locking first, and initHolidayManager checks it again inside
        // the monitor, so concurrent first requests load holiday data only once.
        if(hman.isNeedsToReadUserData()){
            synchronized(hman){
                this.initHolidayManager(p, hman);
            }
        }

        // ------- end of initializing webapp holiday information.

        try{
            // ------- begin of synchronized process

            synchronized(getLockObject(p)){
                // ------- begin of do some prepare

                this.before_perform_db(p);

                // ------- end of do some prepare

                // ------- begin of do main process

                forward = this.perform_db(p);

                // ------- end of do main process

                // ------- begin of do post operation

                this.after_perform_db(p);

                // ------- end of do poist operation

                // ------- user script for controller

                String forward0 = this.processScript4Controller(p);
                // Only a script result that starts with forward: or redirect: replaces the forward
                // from perform_db; null or any other string leaves perform_db's value in place.
                if(forward0 != null && forward0.startsWith("forward:")){
                    forward = forward0;
                }else if(forward0 !=null && forward0.startsWith("redirect:")){
                    forward = forward0;
                }

            }
            // ------- end of synchronized process

        }finally{
            String username = "";
            if(p.user != null) username = p.user.getUsername(); // for debug
        }

        // The result may be null when perform_db returned null and the script supplied no forward:
        // or redirect: value.
        return forward;
    }

    /*
     * Initialize information of holiday. 
     * This method is synchronized mode.
     */
    private void initHolidayManager(ActionParameter dp, HolidayManager hman){
        // Checked again after acquiring the HolidayManager monitor, so a thread that waited while
        // another finished loading returns without reloading.
        if(!hman.isNeedsToReadUserData()) return;
        try{
            // Holiday data is cleared and rebuilt from three sources in order: the ICS file under
            // WEB-INF named by the configuration, the Jholiday table rows, then the holiday
            // script.
            hman.reset();
            hman.readICS(this.getResourceAsStream("/WEB-INF/"+this.getJfcConfig().getICSfilename()));
            //  Read Jholiday table using ShowArrayJholidayProcessBean, and set holiday data.
            ApplicationContext appctx = this.getApplicationContext();
            // Rows come from the ShowArrayJholidayProcessBean Spring bean, run with this request's
            // parameter; any result that is not a Jholiday array adds no table holidays.
            ProcessBean pbean = (ProcessBean)appctx.getBean("ShowArrayJholidayProcessBean");
            pbean.setActionParameter(dp);
            Object o = pbean.process();
            if(o instanceof Jholiday[]){
                Jholiday[] holidays = (Jholiday[])o;
                for(int i=0;i<holidays.length;i++) hman.setHoliday(holidays[i].getHdate(), holidays[i].getName());
            }
            hman.setIsHolidayScript(this.getResourceAsStream("/WEB-INF/"+JFCUtils.getIsHolidayScriptName()), dp);
        }catch(Exception e){
            // Any failure while reading is only logged as JFC00211, and the request continues with
            // whatever holiday data was set before the failure.
            logger.log(LogCodeManager.getPriority(LogCode.JFC00211), LogCodeManager.getMessage(LogCode.JFC00211, dp.user, e.getMessage()), e);
        }finally{
            // init runs in finally, so it runs after both a complete and a partial load.
            hman.init();
        }
    }

    /**
     * Synchronized object.
     *
     * @param p ActionParameter
     * @return Object
     */
    public Object getLockObject(ActionParameter p){
        // getSession() creates a session if none exists, so every request gets a session-scoped
        // map from controller class name to lock object. Requests in one session to one controller
        // class therefore share a lock, while other sessions and classes run in parallel.
        HttpSession session = p.request.getSession();
        ConcurrentHashMap<String, Object> classnameLockobjMap = (ConcurrentHashMap)session.getAttribute(ClassnameLockobjMapSessionName);
        // Creation is double-checked under the session's monitor, so two concurrent first requests
        // cannot each install a separate map and end up with different locks.
        if(classnameLockobjMap == null){
            synchronized(session){
                classnameLockobjMap = (ConcurrentHashMap)session.getAttribute(ClassnameLockobjMapSessionName);
                if(classnameLockobjMap == null){
                    classnameLockobjMap = new ConcurrentHashMap<String, Object>();
                    session.setAttribute(ClassnameLockobjMapSessionName, classnameLockobjMap);
                }
            }
        }else{
            // When the map already exists, it is set on the session again under the same name on
            // every call.
            session.setAttribute(ClassnameLockobjMapSessionName, classnameLockobjMap);
        }

        // A new String instance has its own identity, so it can serve as a distinct monitor; it is
        // discarded if another thread registered a lock for this class first.
        Object newlockobj = new String();
        // putIfAbsent returns the value already present, or null when newlockobj was stored, so
        // every caller for the same class name receives the same object. The key is
        // getClass().toString(), which is "class " followed by the class name.
        Object lockobj = classnameLockobjMap.putIfAbsent(this.getClass().toString(), newlockobj);
        if(lockobj == null){
            return newlockobj;
        }
        return lockobj;
    }

    /**
     * Extract Connection object.
     * 
     * @param p ActionParameter
     * @return Connection object (or null).
     */
    protected Connection getConnection(ActionParameter p){
        // Each call takes a new connection from the framework DataSource and does not close it.
        // The result is null when no DataSource is configured or getConnection throws
        // SQLException, which is logged as JFC00110, so callers must handle null.
        Connection con = null;
        DataSource dataSource = JFCUtils.getDataSource();

        try{
            if(dataSource != null){
                con = dataSource.getConnection();
                logger.debug(JFCUtils.logmsg(p, "Connection object has been reassigned."));
            }
        }catch(SQLException e){
            logger.log(LogCodeManager.getPriority(LogCode.JFC00110), LogCodeManager.getMessage(LogCode.JFC00110, p.user), e);
        }

        return con;
    }

    /**
     * decides whether connection is to be closed.
     * 
     * <p>
     * This method returns true as default.
     * When a connection object is closed, it will not be used.<br>
     * When it's not closed, same connection will be used, and it is enabled 
     * that two same query or transaction is executed at the same transaction.
     * </p>
     * @param ActionParameter p
     * @return boolean
     */
    protected boolean isWishCloseConnection(ActionParameter p){
        return true;
    }

    /**
     * decides whether connection interface is to be closed.
     * 
     * <p>This method returns true as default.</p>
     *
     * @param ActionParameter p
     * @return boolean
     */
    protected boolean isWishCloseConnectionInterface(ActionParameter p){
        return true;
    }

    /**
     * Main process in Controller.
     * Override in each Controller.
     *
     * @see BaseController#perform0(ActionParameter)
     */
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // The default does nothing and returns null, so perform0 returns null unless the
        // controller script returns a forward: or redirect: result.
        return null;
    }

    /**
     * Creates key, extract data from ActionParameter.
     * Override in each Controller.
     *
     * @param p ActionParameter
     * @return Object
     */
    public Object retrieveKey(ActionParameter p){
        return null;
    }

    /**
     * Retrieve data.
     * 
     * @param p ActionParameter
     * @return data instance.
     */
    public Object retrieveData(ActionParameter p){
        return null;
    }

    /**
     * Command:original
     */
    public String do_original(ActionParameter p) throws IOException, ServletException {
        return null;
    }

    /**
     * do nothing. (jump to initial screen).
     */
    public String do_default(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * The process at preparation.
     * 
     * @param p ActionParameter
     */
    public void before_perform_db(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * The process after main procedure.
     * 
     * @param p ActionParameter
     */
    public void after_perform_db(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * &lt;&lt;Command type:Master Reference&gt;&gt; A form is initialized, and moves to input screen.
     * 
     * @param p ActionParameter
     */
    public String do_masterref(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Container adds data.
     * 
     * @param p ActionParameter
     */
    public String do_addItem(ActionParameter p) throws IOException, ServletException {
        // This container hook and the remove, move-up and move-down hooks only return the input
        // forward; subclasses can do the actual work with addContainer, removeContainer and the
        // move helpers further down.
        return this.getInputForward(p);
    }

    /**
     * Container deletes data.
     * 
     * @param p ActionParameter
     */
    public String do_removeItem(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Container moves up data.
     * 
     * @param p ActionParameter
     */
    public String do_moveUpItem(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Container moves down data.
     * 
     * @param p ActionParameter
     */
    public String do_moveDownItem(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Sort items in container.
     *
     * @param p ActionParameter
     */
    public String do_sortItem(ActionParameter p) throws IOException, ServletException {
        // Takes the sort column from an action string of the form "Sort_<key>" or
        // "Sort_<key>:DESC". The column is stored in pageMap under the status-specific key, and
        // the direction goes into the __jfc_container_sortorder request attribute, which
        // sortContainer and setSortOrder read.
        boolean normalOrder = true;
        String key = this.getKey4SortItem();
        String sort_key = (String)p.pageMap.get(key);
        // For example "Sort_amount:DESC" stores "amount" with descending order, and "Sort_amount"
        // stores it ascending. An action that is exactly "Sort_" leaves an empty suffix, so the
        // key already in pageMap is kept and the order is ascending.
        String _sort_key = p.action.substring("Sort_".length());
        if(_sort_key!=null && _sort_key.length()>0){
            if(_sort_key.endsWith(":DESC")){ normalOrder = false; _sort_key = _sort_key.substring(0, _sort_key.length()-":DESC".length()); }
            sort_key = _sort_key;
        }
        p.pageMap.put(key, sort_key);
        // The column persists in pageMap while the direction is only a request attribute, so
        // sortContainer and setSortOrder do nothing on requests that did not pass through
        // do_sortItem.
        p.request.setAttribute("__jfc_container_sortorder", normalOrder);
        return this.do_sortItem0(p);
    }

    /**
     * The key is prefixed with getStatus(), so each controller status keeps its own sort column in
     * pageMap.
     */
    protected String getKey4SortItem(){
        return this.getStatus()+"__jfc_container_sortkey";
    }

    /**
     * Runs after the sort key and direction are recorded; a subclass overrides it to call
     * sortContainer on its entity before showing the input screen.
     */
    public String do_sortItem0(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Sort data in container.
     * 
     * <p>This method assumes it is used in {@link #do_sortItem0(ActionParameter) do_sortItem0}.
     * </p>
     * 
     * @param entity Entity object.
     * @param itemName item name in PModel.
     * @param contName contianer name.
     * @param cidName column name in container having value in sequence order.
     * @param p ActionParameter
     */
    protected void sortContainer(E entity, String itemName, String contName, String cidName, ActionParameter p){
        // Returns without change unless do_sortItem ran in this request and itemName contains the
        // sort key as a substring; for example sort key "price" passes for itemName "items.price"
        // but not for "items.amount".
        final String sort_key = (String)p.pageMap.get(this.getKey4SortItem());
        final Boolean normalOrder = (Boolean)p.request.getAttribute("__jfc_container_sortorder");
        if(sort_key==null || normalOrder==null) return;
        if(itemName.indexOf(sort_key) < 0) return;

        // Getter and setter names are derived from the container name, and the sort key is
        // converted to the property expression that BeanComparator reads from each element.
        String getter = SourceGeneratorUtil.getterMethod(contName);
        String setter = SourceGeneratorUtil.setterMethod(contName);
        String sortKeyItemName = StringUtil.convertELProperty(sort_key);
        Object[] array = null;

        try{
            // Any reflection failure leaves array null, which the emptiness check below turns into
            // a silent return, as does a container with no elements.
            array = (Object[])MethodUtils.invokeMethod(entity, getter, null);
        }catch (NoSuchMethodException e){            // do nothing if missing method is matched.
        }catch (IllegalAccessException e){           // do nothing if illegal access.
        }catch (InvocationTargetException e){        // do nothing if Exception occurs in method.
        }

        if(ArrayUtils.isEmpty(array)) return;

        // NullComparator(false) ranks null below every value, so rows with a null key come first
        // in ascending order; ReverseComparator flips the whole comparison, putting them last when
        // descending.
        Comparator<Object> comp = null;
        try{
            if(normalOrder){
                comp = new BeanComparator(sortKeyItemName, new NullComparator(false));
            }else{
                comp = new BeanComparator(sortKeyItemName, new ReverseComparator(new NullComparator(false)));
            }

            // Arrays.sort on objects is stable, so rows with equal keys keep their previous
            // relative order.
            Arrays.sort(array, comp);

            // set sequence number to cidName on given order.
            if(cidName != null){
                // After sorting, the sequence column of each element is renumbered from 1 in the
                // new order; for example three rows get 1, 2 and 3 from top to bottom.
                String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
                int length = Array.getLength(array);
                for(int i=0;i<length;i++){
                    Object v_array_on_index = Array.get(array, i);
                    MethodUtils.invokeMethod(v_array_on_index, setter4Cid, Integer.valueOf(i+1));
                }
            }

            // The array is wrapped in Object[] so MethodUtils passes it to the setter as one
            // argument instead of treating its elements as separate arguments.
            MethodUtils.invokeMethod(entity, setter, new Object[]{ array });
        }catch(Exception e){
            // When first element of array of object has many field and one field name and sort key is matched, try.

            Field[] fields = array[0].getClass().getDeclaredFields();
            // When sorting by the converted property fails, candidate property names come from the
            // declared fields of the first element's class. The array is non-empty here because an
            // empty one returned earlier.
            if(ArrayUtils.isEmpty(fields)) return;

            Set<String> candidateSet = new LinkedHashSet<String>();
            for(Field field : fields){
                String fname = field.getName();
                final String fname2 = fname.substring(0,1).toUpperCase() + fname.substring(1, fname.length());

                // A field matches if its name, as is or with the first letter upper-cased, starts
                // with the sort key, and a trailing underscore is dropped. For example key "name"
                // and field "name_" give candidate "name"; key "Name" matches field "name" only
                // through "Name".
                if(fname.startsWith(sortKeyItemName)){
                    if(fname.endsWith("_")) fname = fname.substring(0, fname.length()-1);
                    candidateSet.add(fname);
                }else if(fname2.startsWith(sortKeyItemName)){
                    String fname3 = fname2;
                    if(fname3.endsWith("_")) fname3 = fname3.substring(0, fname3.length()-1);
                    candidateSet.add(fname3);
                }
            }

            try{
                if(normalOrder){
                    // Each pass overwrites comp, so only the comparator for the last candidate in
                    // declaration order is used. With no candidates comp stays the comparator that
                    // failed above.
                    for(String s : candidateSet.toArray(new String[candidateSet.size()])){
                        comp = new BeanComparator(s, new NullComparator(false));
                    }
                }else{
                    for(String s : candidateSet.toArray(new String[candidateSet.size()])){
                        comp = new BeanComparator(s, new ReverseComparator(new NullComparator(false)));
                    }
                }

                // Sort, sequence renumbering and write-back repeat the first attempt's steps with
                // the fallback comparator.
                Arrays.sort(array, comp);

                // set sequence number to cidName on given order.
                if(cidName != null){
                    String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
                    int length = Array.getLength(array);
                    for(int i=0;i<length;i++){
                        Object v_array_on_index = Array.get(array, i);
                        MethodUtils.invokeMethod(v_array_on_index, setter4Cid, Integer.valueOf(i+1));
                    }
                }

                MethodUtils.invokeMethod(entity, setter, new Object[]{ array });
            }catch (NoSuchMethodException e2){
                // Failures of the fallback are not rethrown: the controller status and all
                // arguments go to standard output followed by the stack trace, and the method
                // returns normally.
                System.out.println("stauts=" + this.getStatus()+", entity=" +entity);
                System.out.println("itemName=" + itemName+",contName=" + contName+",cidName=" +cidName+",sort_key=" + sort_key+",normalOrder=" + normalOrder);
                e2.printStackTrace();
            }catch (IllegalAccessException e2){
                System.out.println("stauts=" + this.getStatus()+", entity=" +entity);
                System.out.println("itemName=" + itemName+",contName=" + contName+",cidName=" +cidName+",sort_key=" + sort_key+",normalOrder=" + normalOrder);
                e2.printStackTrace();
            }catch (InvocationTargetException e2){
                System.out.println("stauts=" + this.getStatus()+", entity=" +entity);
                System.out.println("itemName=" + itemName+",contName=" + contName+",cidName=" +cidName+",sort_key=" + sort_key+",normalOrder=" + normalOrder);
                e2.printStackTrace();
            }catch (Exception e2){
                System.out.println("stauts=" + this.getStatus()+", entity=" +entity);
                System.out.println("itemName=" + itemName+",contName=" + contName+",cidName=" +cidName+",sort_key=" + sort_key+",normalOrder=" + normalOrder);
                e2.printStackTrace();
            }

        }
    }

    /**
     * Marks the first element of the P object's container with the current sort key and direction,
     * through setSort and setOrder("normal" or "reverse"), so the view can show the active sort.
     * It has the same preconditions as sortContainer: do_sortItem ran in this request and itemName
     * contains the key.
     */
    protected <P> void setSortOrder(P entity_p, String itemName, String contName, ActionParameter p){
        final String sort_key = (String)p.pageMap.get(this.getKey4SortItem());
        final Boolean normalOrder = (Boolean)p.request.getAttribute("__jfc_container_sortorder");
        if(sort_key==null || normalOrder==null) return;
        if(itemName.indexOf(sort_key) < 0) return;

        String getter = SourceGeneratorUtil.getterMethod(contName);
        try{
            Object[] array = (Object[])MethodUtils.invokeMethod(entity_p, getter, null);
            int length = Array.getLength(array);

            if(array != null && length > 0){
                Object v_array_on_index = Array.get(array, 0);
                // Only element 0 is marked; the other elements of the container are not touched.
                MethodUtils.invokeMethod(v_array_on_index, "setSort", sort_key);
                if(normalOrder){
                    MethodUtils.invokeMethod(v_array_on_index, "setOrder", "normal");
                }else{
                    MethodUtils.invokeMethod(v_array_on_index, "setOrder", "reverse");
                }
            }

        }catch (NoSuchMethodException e){            // print stack trace if missing method is matched.
            // Reflection failures are printed, not thrown, so an element type without setSort or
            // setOrder only leaves the container unmarked.
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (InvocationTargetException e){
            e.printStackTrace();
        }catch (Exception e2){
            e2.printStackTrace();
        }
    }

    /**
     * get data to postal address.
     * 
     * @param p ActionParameter
     */
    public String do_zipCode(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Wizard.
     * 
     * @return String (request parameter name)
     */
    public String getWizardStatusKeyName(){
        // For example model id "order" gives "__jfc_order_wpage", so each model tracks its own
        // wizard page under a separate key.
        StringBuffer sb = new StringBuffer("__jfc_");
        sb.append(this.getModelId());
        sb.append("_wpage");
        return sb.toString();
    }

    /**
     * obtain status of Wizard.
     * 
     * @param p ActionParameter
     * @return int Wizard status
     */
    public int getWizardStatus(ActionParameter p){
        // The page is resolved in priority order: a request attribute set earlier in this request
        // by setWizardStatus, then the request parameter, then the value kept in pageMap. It stays
        // 1 when none of them exists.
        int wpage = 1;
        String _wpage_key = this.getWizardStatusKeyName();
        Integer _wpage = (Integer)p.request.getAttribute(_wpage_key);
        if(_wpage != null){
            wpage = _wpage.intValue();
        }else{
            String _wpage_str = p.request.getParameter(_wpage_key);
            if(_wpage_str != null && _wpage_str.length() > 0){
                wpage = StringUtil.intValue(_wpage_str);
                // A parameter value that converts to 0 falls back to page 1, the same as no value
                // at all.
                if(wpage == 0) wpage = 1;
                logger.debug(JFCUtils.logmsg(p, _wpage_key + " is " + wpage));
            }else{
                _wpage = (Integer)p.pageMap.get(_wpage_key);
                if(_wpage != null) wpage = _wpage.intValue();
                logger.debug(JFCUtils.logmsg(p, "use pageMap, " + _wpage_key + " is " + wpage));
            }
        }

        return wpage;
    }

    /**
     * sets Wizard status.
     * 
     * @param p ActionParamter
     * @param wpage Wizard status
     */
    public void setWizardStatus(ActionParameter p, int wpage){
        final String _wpage_key = getWizardStatusKeyName();

        // Pages below 1 are raised to 1, matching the lowest value getWizardStatus returns.
        if(wpage < 1) wpage = 1;
        final Integer _wpage = wpage;

        // The key name and page number go into pageMap, request attributes and redirectMap.
        // getWizardStatus then finds the page in this request through the attribute and later
        // through pageMap, and redirectMap passes both on across a redirect.
        p.pageMap.put(WizardKeyRequestName, _wpage_key);
        p.pageMap.put(_wpage_key, _wpage);
        p.request.setAttribute(WizardKeyRequestName, _wpage_key);
        p.request.setAttribute(_wpage_key, _wpage);

        // for redirection
        p.redirectMap.put(WizardKeyRequestName, _wpage_key);
        p.redirectMap.put(_wpage_key, _wpage);
    }

    /**
     * Wizard Type read.
     * 
     * @param p ActionParameter
     */
    public String do_wizread(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Wizard Type load.
     * 
     * @param p
     */
    public String do_wizmove(ActionParameter p) throws IOException, ServletException {
        return this.getInputForward(p);
    }

    /**
     * Adds the localized error.dbaccess.nodata error with the user name as its argument, so p.user
     * must be non-null. It also sets the action attribute to an empty string and stores
     * HttpStatus.NOT_FOUND as jfcErrorHttpStatus before returning getNodataForward().
     */
    public String do_nodata(ActionParameter p){
        Object[] ep = {p.user.getUsername()};
        p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.dbaccess.nodata", ep, p.locale));
        p.request.setAttribute("action", "");
        p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.NOT_FOUND);

        return this.getNodataForward();
    }

    /**
     * Preprocess hook. Override in subclass.
     *
     * @param p ActionParameter
     */
    public void do_preprocess(ActionParameter p){
    }

    /**
     * returns forward path used by {@link #do_nodata(ActionParameter) do_nodata} when no data is found.
     * 
     * <p>In order to change forward destination at "not exists data" case, override do_nodata() method.</p>
     * 
     * @return String "noData".
     */
    public String getNodataForward(){
        return "noData";
    }

    /**
     * returns forward path for the empty case.
     * 
     */
    public String getEmptyForward(){
        return "empty";
    }

    /**
     * Looks up the mail template by id; if there is none, it logs JFC00210 and returns false
     * without sending. Otherwise replaceMap values are applied and the message is sent, and when
     * isDisplayMessage is true the boolean result is also stored as __jfc_message_status.
     */
    public boolean do_sendmail(String mid, Map replaceMap, boolean isDisplayMessage, ActionParameter p){
        ApplicationContext appctx = this.getApplicationContext();
        MailMessageManager mailman = (MailMessageManager)appctx.getBean("MailMessageManager");
        Mailmessage mm = mailman.getMailmessage(mid, p);

        if(mm == null){
            logger.log(LogCodeManager.getPriority(LogCode.JFC00210), LogCodeManager.getMessage(LogCode.JFC00210, p.user, mid));
            return false;
        }

        // The replaced template n_mm is sent together with msg, which createMimeMessage builds
        // from the unreplaced template mm and the same replaceMap.
        Mailmessage n_mm = mailman.replace(mm, replaceMap);
        MimeMessage msg = mailman.createMimeMessage(mm, replaceMap);
        boolean status = MailMessageManager.send(n_mm, msg, this.getJFCErrorManager(), this.getLogHeader(p), p);
        if(isDisplayMessage) p.request.setAttribute("__jfc_message_status", status);

        return status;
    }

    /**
     * Only the part of p.action before the first colon is compared, so "Edit:123" matches cmd
     * "Edit". A colon at position 0 does not split the string, and a null action always gives
     * false.
     */
    public boolean isCommand(String cmd, ActionParameter p){
        String _action = p.action;
        if(_action != null){
            if(_action.indexOf(":") > 0) _action = _action.substring(0, _action.indexOf(":"));
            return _action.equals(cmd);
        }

        return false;
    }

    /**
     * Returns true if p object need not to be reset in controller.
     *
     * @param p ActionParameter
     * @return boolean It has to be updated.
     */
    public boolean isAvailableCondPObject(ActionParameter p){
        // Only the ChangeSidebar command reports false; every other command keeps the existing P
        // object.
        if(this.getCommand(p) == CommandType.ChangeSidebar) return false;
        return true;
    }

    /**
     * Converts key name of map.
     * 
     * <p>Remove EL string from key name as to be able to create Map with name having ${ }.
     * [Ex] convert ${user.id} to user.id.</p>
     *  
     * @param _map (Map)map object before converting
     * @return (Map)Map object after converting key name
     */
    protected Map convertParameterMapKeyName(final Map _map){
        // Builds a new HashMap: entries with null values are dropped, keys of the form "${...}"
        // lose the wrapper, and empty string values are stored as null. For example
        // {"${user.id}"="", "name"=null} becomes {"user.id"=null}. If both "x" and "${x}" exist,
        // the one iterated last wins, and null input gives null.
        if(_map == null) return null;
        Map<String, Object> convertedMap = new HashMap<String, Object>();
        for(Object o : _map.entrySet()){
            Map.Entry e = (Map.Entry)o;
            String key = (String)e.getKey();
            Object value = e.getValue();

            if(value==null) continue;

            String convertedKey = key;
            String prefix = "${";
            String suffix = "}";
            if(key != null && key.startsWith(prefix) && key.endsWith(suffix)){
                convertedKey = key.substring(prefix.length());
                convertedKey = convertedKey.substring(0, convertedKey.length()-suffix.length());
            }

            if(value!=null && value instanceof String && ((String)value).length()==0) value = null;

            convertedMap.put(convertedKey, value);
        }

        return convertedMap;
    }

    /**
     * Make file of template of Reportgenerator.
     *
     * @param templateid Template id in Reportgenerator
     * @param valueMap Map storing value of parameter
     * @param p ActionParameter
     */
    public JfcreporttemplateUtil.OutputType readReportTemplateValues(String templateid, Map<String, String> valueMap, ActionParameter p){
        return JfcreporttemplateUtil.readTemplateValues(templateid, valueMap, p);
    }

    /**
     * Delete cookie having name of prefix.
     * 
     * @param prefix cookie prefix
     * @param p ActionParameter
     */
    protected void deleteCookieHavingPrefix(String prefix, ActionParameter p){
        // Matching names are collected first and deleted afterwards by calling setCookie with an
        // empty value and 0 for each. A request without cookies returns null from getCookies and
        // deletes nothing.
        List<String> cookiesForDeletion = new ArrayList<String>();
        Cookie[] cookies = p.request.getCookies();
        if(cookies != null){
            for(Cookie cookie : cookies){
                String cookieName = cookie.getName();
                if(StringUtils.startsWith(cookieName, prefix)) cookiesForDeletion.add(cookieName);
            }
        }

        if(cookiesForDeletion.size() > 0){
            for(String cookieName : cookiesForDeletion){
                this.setCookie(p, cookieName, "", 0);
            }
        }
    }


    //=========================================================================
    // Container operation


    protected String moveUpContainer(E entity, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // The overloads without entityp pass null, which makes getJshcontnums return null, so
        // those calls always use plain array indexes rather than grouped rows.
        return moveUpContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String moveUpContainer(E entity, Object entityp, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // Each public operation forwards to moveContainer with the action prefix to strip and the
        // name of the EntityHelper method to call reflectively; for example move-up uses "MoveUp_"
        // and "moveUpContainer".
        return moveContainer("MoveUp_", "moveUpContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String moveDownContainer(E entity, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return moveDownContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String moveDownContainer(E entity, Object entityp, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return moveContainer("MoveDown_", "moveDownContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String removeContainer(E entity, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return removeContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String removeContainer(E entity, Object entityp, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return moveContainer("Remove_", "removeContainer", entity, entityp, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String removeMultiple(E entity, String pid, String multipleName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return removeMultiple(entity, null, pid, multipleName, storeHelper, presentationHelper, p);
    }

    protected String removeMultiple(E entity, Object entityp, String pid, String multipleName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // removeMultiple passes a null cidName, so moveContainer calls the helper's removeMultiple
        // with only the entity and the item name, without an index.
        return moveContainer("Remove_", "removeMultiple", entity, entityp, pid, multipleName, null, storeHelper, presentationHelper, p);
    }

    protected String moveContainer(String actionHeader, String methodName, E entity, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return moveContainer(actionHeader, methodName, entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    protected String moveContainer(String actionHeader, String methodName, E entity, Object entityp, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // Parses an action such as "MoveUp_p/items[3]": the prefix is stripped, the rest is
        // unescaped, and the text before '[' is the item path. When that path is not pid + "/" +
        // contName, null is returned and nothing changes, so only the container named in the
        // action is affected.
        String itempath = CreateObjectHelper.convertEscaping(p.action.substring(actionHeader.length()));
        final String itempath0 = (itempath.indexOf("[")>=0) ? itempath.substring(0, itempath.indexOf("[")) : itempath;

        if(!itempath0.equals(pid + "/" + contName)) return null;

        try{
            if(cidName != null){
                // The index is the text between '[' and the last character, which is taken to be
                // ']', so "p/items[3]" gives 3. On the plain path this 1-based screen index
                // becomes the 0-based array index 2 passed to the helper.
                final String index_str = itempath.substring(itempath0.length()+1, itempath.length()-1);
                final int index_value = StringUtil.intValue(index_str);

                // 特定の文字パターンで、JSHに対応するコンテナかどうかを判定。
                int[] jshcontnums = this.getJshcontnums(entityp, contName);
                // For grouped containers the action's number is a jshcontnum value, not an array
                // position; moveContainerJshcontnums translates it into the positions of every row
                // in that group.
                if(jshcontnums != null){
                    setCidSequence(entity, contName, cidName); // 通し番号をindexに設定

                    moveContainerJshcontnums(methodName, entity, contName, cidName, storeHelper, index_value, jshcontnums);
                }else{
                    Object[] params = {entity, index_value-1, contName, cidName};
                    MethodUtils.invokeMethod(storeHelper, methodName, params);
                }
            }else{
                // Without a sequence column the helper method takes only the entity and the
                // property name, the form removeMultiple uses.
                Object[] params = {entity, contName};
                MethodUtils.invokeMethod(storeHelper, methodName, params);
            }

            // When the helper recorded errors, the entity is converted back to a P object with s2p
            // and placed in the request under pid and in appMap as pid + "_preserve", and the
            // input screen is shown again. With no errors null is returned and the caller goes on.
            if(p.errors.sizeJfcerror() > 0){
                Object n_obj = presentationHelper.s2p(entity, p, 2);
                p.request.setAttribute(pid, n_obj);
                p.appMap.put(pid+"_preserve", n_obj);
                return this.getInputForward(p);
            }
        }catch (NoSuchMethodException e){
            // Each reflection or helper failure is rethrown as IllegalStateException, including a
            // method name the helper does not have, so such a mismatch surfaces as a runtime
            // error.
            throw new IllegalStateException(e);
        }catch (IllegalAccessException e){
            throw new IllegalStateException(e);
        }catch (InvocationTargetException e){
            throw new IllegalStateException(e);
        }catch(Exception e){
            throw new IllegalStateException(e);
        }

        return null;
    }

    /**
     * Writes i+1 into the sequence property of each element in array order, so four rows get 1, 2,
     * 3 and 4 before a group operation.
     */
    private void setCidSequence(E entity, String contName, String cidName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
        String getter = SourceGeneratorUtil.getterMethod(contName);
        Object[] array = (Object[])MethodUtils.invokeMethod(entity, getter, null);
        int length = Array.getLength(array);

        if(array != null && length > 0){
            String setter4Cid = SourceGeneratorUtil.setterMethod(cidName);
            for(int i=0;i<length;i++){
                Object v_array_on_index = Array.get(array, i);
                MethodUtils.invokeMethod(v_array_on_index, setter4Cid, Integer.valueOf(i+1));
            }
        }
    }

    private void moveContainerJshcontnums(String methodName, E entity, String contName, String cidName, Object storeHelper, int index_value, int[] jshcontnums) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
        // index_values holds the 1-based positions of the selected group, meaning its master row
        // plus the -1 rows after it. Each branch calls the helper once per row and step with a
        // 0-based index.
        final List<Integer> index_values = this.getMoveContainerIndexValue(jshcontnums, index_value);

        // move or remove のケース
        if(methodName.equals("removeContainer")){
            // 削除の場合は、後ろから処理しないと indexずれが発生する
            Collections.reverse(index_values);
            // For example jshcontnums {1,-1,2} with value 1 gives positions [1,2], which are
            // removed as array indexes 1 and then 0.
            for(Integer index_value1 : index_values){
                Object[] params = {entity, index_value1.intValue()-1, contName, cidName};
                MethodUtils.invokeMethod(storeHelper, methodName, params);
            }
        }else if(methodName.equals("moveUpContainer")){
            if(index_value <= 1) return; // 上に移動する部分が存在しなければ、終了

            // Moving a group up has to pass every row of the group above it, so move_size is that
            // group's row count and each selected row is moved up that many single steps.
            final List<Integer> before_index_values = this.getMoveContainerIndexValue(jshcontnums, index_value-1);
            int move_size = before_index_values.size();
            if(move_size == 0) return; // 上に移動する対象が存在しなければ、終了

            // Rows are handled top-down, and step j moves the row now at index k-j one place up.
            // With {1,-1,2}, moving group 2 (position 3, index 2) past the two rows of group 1
            // moves index 2 to 1 and then 1 to 0, putting it first.
            for(Integer index_value1 : index_values){
                int k = index_value1.intValue()-1;
                for(int j=0;j<move_size;j++){
                    Object[] params = {entity, k-j, contName, cidName};
                    MethodUtils.invokeMethod(storeHelper, methodName, params);
                }
            }
        }else if(methodName.equals("moveDownContainer")){
            // Moving down mirrors moving up: the distance is the next group's row count, and after
            // the reverse the selected rows are handled bottom-up, each moved down one place per
            // step. With {1,2,-1}, moving group 1 down two steps gives the order {2,-1,1}.
            final List<Integer> after_index_values = this.getMoveContainerIndexValue(jshcontnums, index_value+1);
            int move_size = after_index_values.size();
            if(move_size == 0) return; // 下に移動する対象が存在しなければ、終了

            Collections.reverse(index_values);
            for(Integer index_value1 : index_values){
                int k = index_value1.intValue()-1;
                for(int j=0;j<move_size;j++){
                    Object[] params = {entity, k+j, contName, cidName};
                    MethodUtils.invokeMethod(storeHelper, methodName, params);
                }
            }
        }else{
            // Only the remove, move-up and move-down method names are accepted for grouped
            // containers; any other name throws.
            throw new IllegalStateException("Unknown methodName " + methodName);
        }
    }

    /**
     * Add one item to multiple item.
     *
     * @param entity Entity object
     * @param pid Name of entity in PModel (&quot;p&quot; generally).
     * @param multipleName Name of multiple item to be added.
     * @param storeHelper Helper class of Entity
     * @param presentationHelper Helper class of P object (s2p method)
     * @param p ActionParameter
     */
    protected String addMultiple(E entity, String pid, String multipleName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return addMultiple(entity, null, pid, multipleName, storeHelper, presentationHelper, p);
    }

    /**
     * Add one item to multiple item.
     *
     * @param entity Entity object
     * @param entityp Entity p object for checking permission
     * @param pid Name of entity in PModel (&quot;p&quot; generally).
     * @param multipleName Name of multiple item to be added.
     * @param storeHelper Helper class of Entity
     * @param presentationHelper Helper class of P object (s2p method)
     * @param p ActionParameter
     */
    protected String addMultiple(E entity, Object entityp, String pid, String multipleName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // Acts only when the path in "Add_<pid>/<name>" matches, then calls the helper's "add" +
        // capitalized name with the entity, p and the error manager; for example multipleName
        // "tags" calls addTags. Errors send the user back to the input screen as in moveContainer.
        String itempath = CreateObjectHelper.convertEscaping(p.action.substring("Add_".length()));
        String itempath0 = (itempath.indexOf("[")>=0) ? itempath.substring(0, itempath.indexOf("[")) : itempath;

        if(!itempath0.equals(pid+"/"+multipleName)) return null;

        try{
            // メソッド引数リスト
            final Object[] params = {entity, p, this.getJFCErrorManager()};

            // Entityのメソッド実行
            final String methodName = "add" + StringUtil.capFirst(multipleName);
            MethodUtils.invokeMethod(storeHelper, methodName, params);

            if(p.errors.sizeJfcerror() > 0){
                Object n_obj = presentationHelper.s2p(entity, p, 2);
                p.request.setAttribute(pid, n_obj);
                p.appMap.put(pid+"_preserve", n_obj);
                return this.getInputForward(p);
            }
        }catch (NoSuchMethodException e){
            throw new IllegalStateException(e);
        }catch (IllegalAccessException e){
            throw new IllegalStateException(e);
        }catch (InvocationTargetException e){
            throw new IllegalStateException(e);
        }catch(Exception e){
            throw new IllegalStateException(e);
        }

        return null;
    }

    /**
     * Add one line to container.
     *
     * @param entity Entity object
     * @param pid Name of entity in PModel (&quot;p&quot; generally).
     * @param contName Selected container name (&quot;xxxxxxs&quot; generally).
     * @param cidName Serial number name of selected container (In the case JSH,jshcontnum. In the case normal container, cid generally).
     * @param storeHelper Helper class of Entity
     * @param presentationHelper Helper class of P object (s2p method)
     * @param p ActionParameter
     */
    protected String addContainer(E entity, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        return this.addContainer(entity, null, pid, contName, cidName, storeHelper, presentationHelper, p);
    }

    /**
     * Add one line to container.
     *
     * @param entity Entity object
     * @param entityp Entity p object for checking permission
     * @param pid Name of entity in PModel (&quot;p&quot; generally).
     * @param contName Selected container name (&quot;xxxxxxs&quot; generally).
     * @param cidName Serial number name of selected container (In the case JSH,jshcontnum. In the case normal container, cid generally).
     * @param storeHelper Helper class of Entity
     * @param presentationHelper Helper class of P object (s2p method)
     * @param p ActionParameter
     */
    protected String addContainer(E entity, Object entityp, String pid, String contName, String cidName, EntityHelper<?, ?> storeHelper, PresentationPHelper<E, ?> presentationHelper, ActionParameter p){
        // Parses actions such as "Add_p/items[2]" or "Add_p/items[a:2]", where the "a:" prefix
        // turns on append mode and the number that follows is a 1-based position.
        String itempath = CreateObjectHelper.convertEscaping(p.action.substring("Add_".length()));
        final String itempath0 = (itempath.indexOf("[")>=0) ? itempath.substring(0, itempath.indexOf("[")) : itempath;

        if(!itempath0.equals(pid + "/" + contName)) return null;
        String index_str = itempath.substring(itempath0.length()+1, itempath.length()-1);
        boolean appendMode = false;
        if(index_str.startsWith("a:")){ index_str = index_str.substring("a:".length()); appendMode = true; }

        int index_value = StringUtil.intValue(index_str);

        try{
            // 特定の文字パターンで、JSHに対応するコンテナかどうかを判定。
            int[] jshcontnums = this.getJshcontnums(entityp, contName);
            // For grouped containers the number is a jshcontnum value, which
            // getAddContainerIndexValue turns into a 1-based position before the 0-based
            // conversion below.
            if(jshcontnums != null){
                index_value = this.getAddContainerIndexValue(jshcontnums, index_value, appendMode);
            }

            // メソッド引数リスト
            final String methodName = "add" + StringUtil.capFirst(contName);
            // For example contName "items" with "[3]" calls addItems(entity, 2, false, p,
            // errorManager); any reflection failure is rethrown as IllegalStateException.
            final Object[] params = {entity, index_value-1, appendMode, p, this.getJFCErrorManager()};

            // Entityのメソッド実行
            MethodUtils.invokeMethod(storeHelper, methodName, params);

            if(p.errors.sizeJfcerror() > 0){
                Object n_obj = presentationHelper.s2p(entity, p, 2);
                p.request.setAttribute(pid, n_obj);
                p.appMap.put(pid+"_preserve", n_obj);
                return this.getInputForward(p);
            }
        }catch (NoSuchMethodException e){
            throw new IllegalStateException(e);
        }catch (IllegalAccessException e){
            throw new IllegalStateException(e);
        }catch (InvocationTargetException e){
            throw new IllegalStateException(e);
        }catch(Exception e){
            throw new IllegalStateException(e);
        }

        return null;
    }

    /**
     * Collects the jshcontnum of every element in the P object's container. Null comes back when
     * entityp is null, when any element is not a PresentationContainerBase, or when the numbers
     * show no grouping, and callers then use plain array positions.
     */
    protected int[] getJshcontnums(Object entityp, String contName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException{
        if(entityp==null){ return null; }

        String getter = SourceGeneratorUtil.getterMethod(contName);
        Object[] conts = (Object[])MethodUtils.invokeMethod(entityp, getter, new Object[0]);

        int len = conts.length;
        int[] nums = new int[len];
        for(int i=0;i<len;i++){
            Object cont = conts[i];
            if(!(cont instanceof PresentationContainerBase)) return null;

            nums[i] = ((PresentationContainerBase)cont).getJshcontnum();
        }

        if(!isCorrectContainer(nums)) return null;

        return nums;
    }

    /**
     * Grouping is assumed only when the values are neither all zero nor exactly 1, 2, ..., n. For
     * example {0,0} and {1,2,3} give false while {1,-1,2} gives true, and an empty array counts as
     * both and gives false.
     */
    private boolean isCorrectContainer(int[] nums){
        boolean is_zero = true;
        boolean is_seqnum = true;
        int i = 1;
        for(int jshcontnum : nums){
            if(jshcontnum != 0) is_zero = false;
            if(jshcontnum != i) is_seqnum = false;

            i++;
        }

        if(is_zero || is_seqnum) return false;
        return true;
    }

    /**
     * Maps a jshcontnum to the 1-based position that addContainer passes on. With {1,-1,2}: value
     * 1 gives 1 in append mode and 2 otherwise, the index of the next row that is not -1. Value 2
     * without append gives 4, the length plus one. With {1,-1,3}, value 2 gives 4, or 3 in append
     * mode, and a value larger than all entries gives the length plus one.
     */
    protected int getAddContainerIndexValue(int[] jshcontnums, int index_value, boolean appendMode){
        int i;
        for(i=0;i<jshcontnums.length;i++){
            if(jshcontnums[i]==index_value){
                if(appendMode) return i+1;

                for(i=i+1;i<jshcontnums.length;i++){
                    if(jshcontnums[i] != -1){ return i; }        // LOOP中で発見し、そのケースでリターン
                }

                // 最終行の時はLOOPを抜けて、ここに来る。
                return i+1;
            }else if(jshcontnums[i]>index_value){
                if(appendMode) return i+1;
                return i+2;
            }
        }

        return i+1;
    }

    /**
     * Returns 1-based indexes of the row having index_value and of the following rows
     * having -1, or an empty list if no row has index_value.
     *
     * @param jshcontnums
     * @param index_value
     * @return List<Integer>
     */
    protected List<Integer> getMoveContainerIndexValue(int[] jshcontnums, int index_value){
        // For example {1,-1,-1,2} with value 1 gives [1,2,3], value 2 gives [4], and value 3 gives
        // an empty list.
        final List<Integer> list = new ArrayList<Integer>();
        for(int i=0;i<jshcontnums.length;i++){
            if(jshcontnums[i]==index_value){
                list.add(Integer.valueOf(i+1));
                for(i=i+1;i<jshcontnums.length;i++){
                    if(jshcontnums[i] == -1){
                        list.add(Integer.valueOf(i+1));
                    }else{
                        return list; // 次の主従が存在したので、 LOOP中で list を返却
                    }
                }
                return list;
            }
        }

        return Collections.emptyList();
    }

    //=========================================================================
    // end of Container operation

    //=========================================================================
    // Add logic for chenge data format of return by connected system.

    /**
     * Output XML data to response stream.
     * <p>
     * This method is only used for XML format return by connected system.
     * </p>
     *
     * @param p ActionParameter
     * @param entity_p PModel object from connected system.
     * @throws IOException
     */
    protected <P> void outputXml(ActionParameter p, P entity_p) throws IOException{
        // Writes entity_p.toString() as UTF-8 bytes with content type text/xml and sets
        // isDeniedNullForward to FALSE. The stream is closed in finally even if writing fails, so
        // nothing more can be written to this response afterwards.
        OutputStream ostream = null;

        try{
            ostream = p.response.getOutputStream();

            p.response.setContentType("text/xml");
            p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);

            ostream.write(entity_p.toString().getBytes("UTF-8"));
        }finally{
            if(ostream != null) ostream.close();
        }
    }

    //=========================================================================
    // Changelog

    protected void outputChangelog(String pkeyAsString, Changelog[] changelogs, Logger logger, ActionParameter p){
        // Null or empty arrays are ignored. Otherwise each entry is logged at info level as
        // "<pkey>|<formatted change>" through the logger passed in, not this class's logger, and
        // the whole array is stored as __jfc_changelog.
        if(changelogs == null || changelogs.length == 0){ return; }

        final ChangelogFormatter fmt = ChangelogFormatter.getInstance();
        for(Changelog changelog : changelogs){
            StringBuilder msg = new StringBuilder();
            msg.append(pkeyAsString);
            msg.append("|");
            msg.append(fmt.format(changelog));
            logger.info(this.getLogHeader(p, msg.toString()));
        }

        p.request.setAttribute("__jfc_changelog", changelogs);
    }

    //=========================================================================
    // Text search

    protected String getHttpSessionKey4TextSearch(ActionParameter p){
        // The key comes from the main model id through TextsearchUtil, and every text search
        // helper below reads and writes appMap under it.
        return TextsearchUtil.getHttpSessionKey4TextSearch(this.getMainModelId(), p);
    }

    /**
     * The stored text search state is a map in appMap; null is returned when appMap is absent or
     * nothing has been stored yet.
     */
    protected Map<String, Object> getTextsearchReasultMap(ActionParameter p){
        if(p.appMap==null) return null;
        return (Map<String, Object>)p.appMap.get(this.getHttpSessionKey4TextSearch(p));
    }

    protected Map<String, String>[] getTextsearchResult(ActionParameter p){
        if(p.appMap==null) return null;

        final Map<String, Object> rmap = this.getTextsearchReasultMap(p);
        return rmap!=null ? (Map<String, String>[])rmap.get("TEXTSEARCH_RESULT") : null;
    }

    /**
     * Delete textsearch data from HTTP session.
     * 
     * @param p ActionParameter
     */
    protected void resetTextsearchResult(ActionParameter p){
        // Removing the whole map clears results, current position and query mode together; a
        // missing key is ignored.
        if(p.appMap==null) return;
        final String key = this.getHttpSessionKey4TextSearch(p);
        if(p.appMap.containsKey(key)) p.appMap.remove(key);
    }

    /**
     * Displays Text search information.
     * 
     * <p>When form operation without redirection are continued,
     * it is necessary to prepare for Text searhc information
     * before informatioin is written to html.</p>
     *
     * @param p ActionParameter
     */
    protected void prepareTextsearchResult(ActionParameter p) throws IOException, ServletException{
        // Only the six known keys that exist in the stored map are copied to request attributes,
        // so a page rendered without a redirect shows the same search state, and absent keys leave
        // any existing attributes unchanged.
        if(p.request==null || p.appMap==null) return;

        final Map<String, Object> rmap = (Map<String, Object>)p.appMap.get(this.getHttpSessionKey4TextSearch(p));
        if(rmap!=null){
            final String[] array = new String[]{"TEXTSEARCH_RESULT", "TEXTSEARCH_RESULT_SIZE", "TEXTSEARCH_HIGHLIGHT_WORDS", 
                                                "TEXTSEARCH_TITLE_ITEMS", "TEXTSEARCH_CURRENT", "TEXTSEARCH_QMODE"};
            for(String key : array){
                if(rmap.containsKey(key)) p.request.setAttribute(key, rmap.get(key));
            }
        }
    }

    /**
     * Preprocss for TextSearch dialog.
     * 
     * <p>Stores the current TextSearch state of the request into HttpSession.</p>
     * 
     * @param p ActionParameter
     */
    protected void preprocessTextSearch(ActionParameter p){
        if(p.request==null || p.appMap==null) return;

        Map<String, Object> rmap = (Map)p.appMap.get(this.getHttpSessionKey4TextSearch(p));
        // The map is created on first use and stored in appMap, so later calls and
        // getTextsearchReasultMap work on the same instance.
        if(rmap==null){
            rmap = new HashMap<String, Object>();
            p.appMap.put(this.getHttpSessionKey4TextSearch(p), rmap);
        }

        // Suggest requests do not update the stored TEXTSEARCH_CURRENT and TEXTSEARCH_QMODE.
        if(p.request.getParameter("TEXTSEARCH_SUGGEST_METHOD")==null){
            for(String s : new String[]{"TEXTSEARCH_CURRENT", "TEXTSEARCH_QMODE"}){
                // A request parameter wins over a request attribute of the same name, and when
                // neither exists the value stored earlier is kept.
                if(p.request.getParameter(s)!=null){
                    rmap.put(s, p.request.getParameter(s));
                }else if(p.request.getAttribute(s)!=null){
                    rmap.put(s, p.request.getAttribute(s));
                }
            }
        }
    }

    //=========================================================================
    // Pankuzu

    protected String getPreviousShowActionForwardWithPkey(ActionParameter p, String... pkeyNames){
        // Takes the previous detail-screen URL from the breadcrumb trail. When that URL belongs to
        // the current model, the values of the named key parameters are replaced with the current
        // request attributes, URL-encoded as UTF-8.
        String _forward = this.getPreviousShowActionForward(p);

        int ptr = _forward!=null ? _forward.indexOf("?") : -1;
        // Null or a URL without a query string is returned unchanged, since there are no
        // parameters to replace.
        if(ptr<0) return _forward;

        String beforepart = _forward.substring(0, ptr);
        String parampart = _forward.substring(ptr+1);

        /*
         * _forward = "showXxx.do"
         * 上記_forwardの場所から画面IDの大文字xxxの部分を取り出す。
        */
        String mid = new String(beforepart);
        // The model part is cut out of the path, so "redirect:showOrder.do" gives "Order" and
        // "showListOrder.do" also gives "Order".
        if(mid.endsWith(".do")) mid = mid.substring(0, mid.length()-".do".length());
        if(mid.startsWith("redirect:")){
            mid = mid.substring("redirect:".length());
        }else if(mid.startsWith("forward:")){
            mid = mid.substring("forward:".length());
        }

        if(mid.startsWith("showList")){
            mid = mid.substring("showList".length());
        }else if(mid.startsWith("show")){
            mid = mid.substring("show".length());
        }

        String me = null;
        final String __jfc_screen_type = (String)p.request.getAttribute("__jfc_screen_type");
        final String __jfc_screen_nid = (String)p.request.getAttribute("__jfc_screen_nid");

        if(__jfc_screen_type != null && __jfc_screen_nid != null){
            // The current screen's model part is the screen nid minus its type prefix, for example
            // type "show" and nid "showOrder" give "Order". A case-insensitive mismatch returns
            // the URL untouched, so another model's keys are not overwritten.
            me = __jfc_screen_nid.substring(__jfc_screen_type.length());
        }

        if(me != null && mid != null && !me.toLowerCase().equals(mid.toLowerCase())){ return _forward; }

        StringBuilder sb = new StringBuilder();
        final String[] params = parampart.split("&");
        for(String param : params){
            // Parameters without '=' are copied as they are. For a listed key, the request
            // attribute of that name replaces the value when it is not null, so "id=5" with
            // attribute id=7 becomes "id=7", and otherwise the old value stays.
            if(param.indexOf("=") < 0){ sb.append(param).append("&"); continue; }
            String key = param.substring(0, param.indexOf("="));
            String value = param.substring(param.indexOf("=")+1);

            for(String pkeyName : pkeyNames){
                if(key.equals(pkeyName)){
                    final Object v = p.request.getAttribute(pkeyName);
                    if(v != null){
                        try{
                            value = WebStringEncodeUtilities.encodeString(v.toString(), "utf-8");
                        }catch(UnsupportedEncodingException e){
                            value = v.toString();
                            logger.warn("parameter encode error, name=" + key + ",value=" +value);
                        }

                        break;
                    }
                }
            }

            sb.append(key).append("=").append(value).append("&");
        }

        _forward = beforepart + "?" + sb.toString();
        // The loop leaves a trailing '&' after the last parameter, which is removed here.
        if(_forward.endsWith("&")) _forward = _forward.substring(0, _forward.length()-1);

        return _forward;
    }

    protected String getPreviousShowActionForward(ActionParameter p){
        // Matches the newest breadcrumb entry for a detail screen, meaning a URL that starts with
        // show but not with showList.
        return this.getPreviousActionForward(p, new URLMatchPattern(){
            public boolean isMatch(String url, String querystr){
                return url.startsWith("show") && !url.startsWith("showList");
            }
        });
    }

    /**
     * 無条件で引数パターンの画面へ遷移させるモード
     * @param modelId 画面ＩＤ（キャメルノーテーション）
     * @return 遷移先URL
     */
    protected String getPreviousShowActionForward(String modelId, ActionParameter p){
        // Sets the flag that lets getPreviousActionForward fall back to the main menu when the
        // oldest entry is mainMenu.do. Every showList URL also starts with "show", so any show or
        // list screen matches here.
        p.request.setAttribute("__jfc_insertcancel_forward2menu", Boolean.TRUE);

        return this.getPreviousActionForward(p, new URLMatchPattern(){
            public boolean isMatch(String url, String querystr){
                return url.startsWith("showList" + StringUtil.capFirst(modelId)) || url.startsWith("show");
            }
        });
    }

    protected String getPreviousShowOrShowListActionForwardExceptModel(final String[] modelIds, ActionParameter p){
        String s = this.getPreviousActionForward(p, new URLMatchPattern(){
            public boolean isMatch(String url, String querystr){
                boolean b = true;
                for(String modelId : modelIds){
                    // An entry matches only if, for every model id, it is a show screen of a
                    // different model or the list screen of that model, and it has a query string.
                    // With ids {"order"}, "showCustomer.do" with "?id=1" matches, "showOrder.do"
                    // does not, and "showListOrder.do" with a query does.
                    b &= ((url.startsWith("show") && !url.startsWith("show" + StringUtil.capFirst(modelId))) || url.startsWith("showList" + StringUtil.capFirst(modelId))) && StringUtils.isNotBlank(querystr);
                    if(!b) break;
                }
                return b;
            }
        });

        // Do not return to the list screen of the first model itself.
        if(s!=null && s.startsWith("redirect:showList")){
            // Compares the list screen's model part with the capitalized first id, so
            // "redirect:showListOrder.do?x=1" with first id "order" gives null.
            final String me = modelIds[0];
            String s1 = s.substring("redirect:showList".length());

            final int ptr = s1.indexOf(".do");
            if(ptr > 0){
                s1 = s1.substring(0, ptr);
                if(s1.equals(StringUtil.capFirst(me))) s = null;
            }
        }

        return s;
    }

    /**
     * Callback that decides whether a breadcrumb URL and its query string are an acceptable return
     * target.
     */
    private interface URLMatchPattern {
        boolean isMatch(String url, String querystr);
    }

    private String getPreviousActionForward(ActionParameter p, URLMatchPattern pattern){
        // Walks the breadcrumb trail from newest to oldest and returns "redirect:" + url, plus
        // "?query" when there is one, for the first match. Detail screens without a query are
        // skipped even when they match. The query's key=value pairs are copied into redirectMap,
        // and tokens without '=' or starting with it are dropped.
        final PankuzuManager pkman = (PankuzuManager)this.getApplicationContext().getBean(PankuzuManager.class);
        final Pankuzu pankuzu = pkman.getPankuzu();

        final int size = pankuzu.sizeItem();
        for(int i=size-1;i>=0;i--){
            final Item item = pankuzu.getItem(i);
            String url = item.getUrl();
            if(!StringUtils.isBlank(url)){
                String querystr = item.getQuerystring();
                if(pattern.isMatch(url, querystr)){
                    if(url.startsWith("show") && !url.startsWith("showList")){
                        if(StringUtils.isBlank(querystr)) continue;
                    }

                    if(StringUtils.isNotBlank(querystr) && querystr.startsWith("?")) querystr = querystr.substring(1);

                    if(StringUtils.isNotBlank(querystr)){
                        final String[] tokens = querystr.split("&");
                        for(String token : tokens){
                            int ptr = token.indexOf("=");
                            if(ptr > 0){
                                String key = token.substring(0, ptr);
                                String value = token.substring(ptr+1);
                                p.redirectMap.put(key, value);
                            }
                        }
                    }

                    String _forward = "redirect:" + url + (StringUtils.isNotBlank(querystr) ? "?"+querystr : "");
                    return _forward;
                }else if(i==0 && url.startsWith("mainMenu.do" )){
                    if(p.request.getAttribute("__jfc_insertcancel_forward2menu")!=null){
                        p.request.removeAttribute("__jfc_insertcancel_forward2menu");
                        return "redirect:mainMenu.do";
                    }
                }
            }
        }

        // Null means no breadcrumb entry matched, and callers then have to choose their own
        // forward.
        return null;
    }

    //=========================================================================
    // Server side picking

    /**
     * take over hidden parameter.
     * 
     * <p>Add parameters in hidden area to URL.</p>
     * <p>Taken-over hidden parameter are not taken-over if name has "action_".</p>
     * @param String redirect (visible parameter)
     * @param p ActionParamter
     * @return String (hidden parameter added to String redirect)
     */
    protected String takeOverHiddenParameter(String redirect, ActionParameter p){
        // Appends every request parameter except sessionId to the redirect as "&name=value",
        // encoded as UTF-8, keeping only the first value of a multi-valued parameter. Because each
        // pair starts with '&', the redirect is expected to already contain a query.
        StringBuilder sb = null;
        Enumeration em = p.request.getParameterNames();
        while(em.hasMoreElements()){
            String _name = (String)em.nextElement();
            if(_name.equals("sessionId")) continue;
            String _value = p.request.getParameter(_name);

            if(sb == null) sb = new StringBuilder();
            // Names such as "action_Edit:id:5" are split on ':'. The tokens after the first
            // alternate between key and value, and the first pair for which
            // createHTTPGetParameterForPrimaryKey returns non-blank text, here ("id","5"), is
            // appended instead of the button name.
            if(_name.startsWith("action_") && _name.indexOf(":") > 0){
                int count = 0;
                String action_param = null;
                String action_value = null;
                final StringTokenizer st = new StringTokenizer(_name, ":");
                while(st.hasMoreTokens()){
                    String token = st.nextToken();
                    if(++count < 2) continue;

                    if((count%2)==0){
                        action_param = token;
                    }else{
                        action_value = token;
                    }

                    if(action_param!=null && action_value!=null){
                        final String addparam = JFCUtils.createHTTPGetParameterForPrimaryKey(action_param, action_value);
                        if(StringUtils.isNotBlank(addparam)){
                            sb.append("&").append(addparam);
                            break;
                        }
                    }
                }
            }else{
                try{
                    sb.append("&").append(_name);
                    sb.append("=").append(WebStringEncodeUtilities.encodeString(_value, "utf-8"));
                }catch(UnsupportedEncodingException e){
                    logger.warn("parameter encode error, name=" + _name + ",value=" +_value);
                }
            }
        }

        // sb stays null when the request has no parameters other than sessionId, and the redirect
        // is then returned as it was.
        if(sb != null) redirect = sb.insert(0, redirect).toString();

        return redirect;
    }

    /**
     * @param e Exception
     * @return String error information created by JFCErrorMessageConverter（or " " if not found）
     */
    public String convertErrorMessage(Exception e){
        return this.convertErrorMessage(e, (String[][])null);
    }

    public String convertErrorMessage(Exception e, String[][] params){
        // The locale comes from the ActionParameter held by the ActionParameterContainer bean;
        // when it holds none, null is passed as the locale.
        final ActionParameterContainer actionParamContainer = (ActionParameterContainer)this.getApplicationContext().getBean("ActionParameterContainer");
        final ActionParameter p = actionParamContainer.get();

        String locale = null;

        if(p != null) locale = p.locale;

        return this.convertErrorMessage(e, params, locale);
    }

    /**
     * @param e Exception
     * @param locale locale
     * @return String error information created by JFCErrorMessageConverter（or " " if not found）
     */
    public static String convertErrorMessage(Exception e, String[][] params, String locale){
        // A null or empty message from the converter, or no converter at all, gives the single
        // space constant.
        final JFCErrorMessageConverter errconv = JFCErrorMessageConverter.getInstance();
        if(errconv != null){
            final String errormsg = errconv.get(e, params, locale);
            return (errormsg != null && errormsg.length()!=0) ? errormsg : EMPTY_ERROR_MESSAGE;
        }

        return EMPTY_ERROR_MESSAGE;
    }

    //=========================================================================
    // preserve

    protected void clearPreserveInitValue(ActionParameter p){
        // Removes every key ending in _preserve_init while holding appMap's monitor, and iterates
        // a copy of the key set so the removals do not disturb the loop.
        synchronized(p.appMap){
            for(String key : new HashSet<String>(p.appMap.keySet())){
                if(key.endsWith("_preserve_init")) p.appMap.remove(key);
            }
        }
    }

    //=========================================================================
    // remake parameter list

    /**
     * Remake parameter list in order to set deacription instead of code value.
     * 
     * @param _map parameter list as map type
     * @param _typemap parameter type list as map type
     * @param p ActionParameter
     */
    public void remakeParameterMap(final Map _map, final Map _typemap, ActionParameter p){
        // The maps are exposed as the REPLACEMAP and REPLACETYPEMAP request attributes before the
        // model's ReplaceMapHelper script runs remake. A non-blank status string from the script
        // aborts with BusinessLogicException carrying that text.
        p.request.setAttribute("REPLACEMAP", _map);
        p.request.setAttribute("REPLACETYPEMAP", _typemap);
        final String status = new ScriptCodeRunner(this.getModelId()).process("ReplaceMapHelper", "remake", p);
        if(StringUtils.isNotBlank(status)) throw new BusinessLogicException(status);
    }

    //=========================================================================
    // script for Transaction

    /**
     * This method call script before updating.
     * <p>This method is used for script processor.</p>
     * 
     * @param p ActionParameter
     * @param status TransactionStatus object.
     */
    public void callScriptUpdateTransactionStart(ActionParameter p, TransactionStatus status){
        // The start call passes the function name "preprocess"; the end call passes null, so the
        // runner is invoked without a function name.
        callScriptUpdateTransaction(p, status, "preprocess");
    }

    /**
     * This method call script after updating.
     * @param p ActionParameter
     * @param status TransactionStatus object.
     * @see callScriptUpdateTransactionStart(ActionParameter, TransactionStatus)
     */
    public void callScriptUpdateTransactionEnd(ActionParameter p, TransactionStatus status){
        callScriptUpdateTransaction(p, status, null);
    }

    /**
     * TransactionStatus オブジェクトをリクエスト属性に格納。
     * リクエスト属性名は「TransactionStatus」
     *
     * (0) スクリプトファイル名からステータス部分を取得
     * (1) スクリプトのメソッドを実行
     * (2) ステータスが空でなければ、例外を発生させる。
     */
    public void callScriptUpdateTransaction(ActionParameter p, TransactionStatus status, String func){
        p.request.setAttribute("TransactionStatus", status);

        final String statusPart = ScriptCodeRunner4Controller.getScriptFilenameStatusPart(this.getStatus(), p);
        // A blank status part means no script file name applies, so only a warning is logged and
        // nothing runs; the TransactionStatus attribute has already been set by then.
        if(StringUtils.isBlank(statusPart)){
            logger.warn("Controller status " + this.getStatus() + " is illegal for script filename.");
            return;
        }

        final String action = "updateTransaction";
        final ScriptCodeRunner runner = new ScriptCodeRunner(this.getModelId());
        String errstatus;
        // With func null the runner gets only the status part, action and p; otherwise func, for
        // example "preprocess", is passed as well.
        if(func == null){
            errstatus = runner.process(statusPart, "updateTransaction", p);
        }else{
            errstatus = runner.process(statusPart, "updateTransaction", func, p);
        }

        if(StringUtils.isNotBlank(errstatus)) throw new BusinessLogicException(errstatus);
    }

    //=========================================================================
    // Condition Setting

    /**
     * If condition setting is used in this controller
     * 
     * @param p ActionParamter
     * @return true if condition setting is used in this controller
     */
    public boolean getUseConditionSetting(ActionParameter p){
        // Off by default, and while it is false, getConditionname,
        // getConditionnameAfterProcessing, loadConditionSetting, saveConditionSetting and
        // setConditionSettingRequestAttribute all return early.
        return false;
    }

    /**
     * Get actionstr header for condition setting
     * 
     * @return actionstr for condition setting
     */
    public String getConditionSettingActionstrHeader(){
        // With the default null, the condition-setting methods that need this header log an error
        // and stop.
        return null;
    }

    /**
     * Get PModel class for contitinot setting
     * 
     * @return PModel class for contitinot setting
     */
    protected Class<? extends Object> getConditionPModelClass(){
        return null;
    }

    /**
     * condition setting name
     * 
     * @param p ActionParamter
     * @return condition setting name
     */
    public String getConditionname(ActionParameter p){
        if(!this.getUseConditionSetting(p)) return null;
        
        // Reads the raw conditionname request parameter, where blank gives null, and passes it
        // through StringConvKigouZ2HFilter before returning it.
        String condname = p.request.getParameter("conditionname");
        if(StringUtils.isBlank(condname)) return null;

        condname = new StringConvKigouZ2HFilter().filter(condname);
        return condname;
    }

    /**
     * condition setting name of controller processing.
     * 
     * This method must be used in processing controller.
     * conditionname parameter is processed before controller.
     * @param p ActionParamter
     * @return condition setting name
     */
    public String getConditionnameAfterProcessing(ActionParameter p){
        if(!this.getUseConditionSetting(p)) return null;

        final String actionstrheader = this.getConditionSettingActionstrHeader();
        if(actionstrheader == null){
            logger.error("Illegal get condition setting actionstr header " + this.getClass());
            return null;
        }

        // Because && binds tighter than ||, this returns null when the action is null or starts
        // with neither header + "LoadConditionSetting" nor header + "SaveConditionSetting". Delete
        // and other actions therefore get no name.
        if(p.action == null || !p.action.startsWith(actionstrheader + DbBaseController.LoadConditionSettingActionStr)
                && !p.action.startsWith(actionstrheader + DbBaseController.SaveConditionSettingActionStr)){
            return null;
        }

        return getConditionname(p);
    }

    /**
     * load condition setting
     * 
     * @param p ActionParamter
     * @param cond_id Condition setting id
     * @return condition P model object
     */
    public Object loadConditionSetting(ActionParameter p, String cond_id){
        // Returns the loaded condition object only on a successful load; deletes, failures and
        // other actions return null. Names starting with '*' are shared settings read through
        // JfccspreferenceitemManager, and other names are the user's own preference items.
        if(!this.getUseConditionSetting(p)) return null;

        final String actionstrheader = this.getConditionSettingActionstrHeader();
        if(actionstrheader == null){
            logger.error("Illegal get condition setting actionstr header " + this.getClass());
            return null;
        }

        final Class<? extends Object> condclass = this.getConditionPModelClass();
        if(condclass == null){
            logger.error("Illegal get condition p class in " + this.getClass());
            return null;
        }

        logger.debug("p.action = " + p.action);
        if(p.action == null) return null;

        final String condname = getConditionname(p);
        if(condname == null) return null;

        if(p.action.startsWith(actionstrheader + DbBaseController.LoadConditionSettingActionStr)){
            // condition setting load
            String value = null;

            if(condname.startsWith("*")){
                // system condition setting
                final String condname1 = condname.substring(1);
                final String key = DbBaseController.COMMON_CONDITION_ATTR_HEADER + cond_id;
                final JfccspreferenceitemManager man = (JfccspreferenceitemManager)p.appctx.getBean(JfccspreferenceitemManager.class);
                final IJfccspreferenceitem item = man.findById(p, key, condname1);
                value = item.getContent();
            }else{
                // users condition setting
                final String key = DbBaseController.USER_CONDITION_ATTR_HEADER + cond_id + "$" + condname;
                final jp.dravovio.jfc.model.preference.Item valueitem = p.user.getPreferenceItem(key);
                if(valueitem != null){
                    value = valueitem.getContent();
                }
            }

            // The stored JSON is read with Jackson into the class from getConditionPModelClass.
            // When the user has no such item, value stays null and the method returns null without
            // a message.
            if(value != null){
                final ObjectMapper mapper = new ObjectMapper();
                try{
                    final Object cond_p = mapper.readValue(value, condclass);
                    // cond_p and condname are set as request attributes before the
                    // ShowList<ModelId> script's LoadConditionSetting step runs. A non-blank
                    // status from the script adds a load error and returns null instead of the
                    // object.
                    p.request.setAttribute("cond_p", cond_p);
                    p.request.setAttribute("condname", getConditionname(p));

                    // modifiy the p object by script
                    String statusPart = "ShowList" + StringUtil.capFirst(this.getModelId());
                    final String action = "LoadConditionSetting";
                    final ScriptCodeRunner runner = new ScriptCodeRunner(this.getModelId());
                    final String errstatus = runner.process(statusPart, "LoadConditionSetting", p);
                    if(StringUtils.isNotBlank(errstatus)){
                        p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[]{condname}, p.locale));
                        return null;
                    }

                    logger.debug("cond_p=" + cond_p);
                    p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.load", new Object[]{condname}, p.locale));
                    return cond_p;
                }catch(UnrecognizedPropertyException e){
                    // UnrecognizedPropertyException is caught before JsonMappingException, its
                    // superclass, so JSON with a property the class lacks gets its own message;
                    // other parse, mapping and I/O errors share the generic load error.
                    logger.error("unrecognized property error", e);
                    p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load.UnrecognizedProperty", new Object[]{condname}, p.locale));
                }catch(JsonParseException e){
                    logger.error("json parse error", e);
                    p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[]{condname}, p.locale));
                }catch(JsonMappingException e){
                    logger.error("json mapping error", e);
                    p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[]{condname}, p.locale));
                }catch(IOException e){
                    logger.error("io error", e);
                    p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.load", new Object[]{condname}, p.locale));
                }
            }
        }else if(p.action.startsWith(actionstrheader + DbBaseController.DeleteConditionSettingActionStr)){
            // condition setting delete
            if(condname.startsWith("*")){
                // system condition setting
                final String condname1 = condname.substring(1);
                // A shared setting is deleted through the manager without checking that it exists;
                // a user setting is removed, and the success message added, only if the preference
                // item exists.
                final String key = DbBaseController.COMMON_CONDITION_ATTR_HEADER + cond_id;
                final JfccspreferenceitemManager man = (JfccspreferenceitemManager)p.appctx.getBean(JfccspreferenceitemManager.class);
                man.delete(p, key, condname1);
                p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.delete", new Object[]{condname}, p.locale));
            }else{
                // users condition setting
                final String key = DbBaseController.USER_CONDITION_ATTR_HEADER + cond_id + "$" + condname;
                final jp.dravovio.jfc.model.preference.Item valueitem = p.user.getPreferenceItem(key);
                if(valueitem != null){
                    p.user.removePreferenceItem(valueitem);
                    p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.delete", new Object[]{condname}, p.locale));
                }
            }
        }

        return null;
    }

    /**
     * Save condition setting
     * 
     * @param p ActionParamter
     * @param cond_p Condition setting p object
     * @param cond_id Condition setting id
     */
    public void saveConditionSetting(ActionParameter p, Object cond_p, String cond_id){
        // Serializes cond_p to JSON and stores it under the same keys loadConditionSetting reads,
        // but only for a save action. A serialization error adds a save error and stores nothing.
        if(!this.getUseConditionSetting(p)) return;

        final String actionstrheader = this.getConditionSettingActionstrHeader();
        if(actionstrheader == null){
            logger.error("Illegal get condition setting actionstr header " + this.getClass());
            return;
        }

        logger.debug("p.action = " + p.action);
        logger.debug("cond_p = " + cond_p);
        logger.debug("cond_id = " + cond_id);

        final String condname = getConditionname(p);
        if(condname == null) return;

        if(p.action != null && p.action.startsWith(actionstrheader + DbBaseController.SaveConditionSettingActionStr)){
            final ObjectMapper mapper = new ObjectMapper();
            String value;
            try{
                value = mapper.writeValueAsString(cond_p);
            }catch(JsonProcessingException e){
                logger.error("json processing error", e);
                p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.DbBaseController.ConditionSetting.save", new Object[]{condname}, p.locale));
                return;
            }

            // A leading '*' stores the setting as shared under prefix + cond_id with the name
            // minus the asterisk, so "*monthly" is saved as "monthly"; the name "mine" becomes the
            // user item prefix + cond_id + "$mine".
            if(condname.startsWith("*")){
                // system condition setting
                final String condname1 = condname.substring(1);
                final String key = DbBaseController.COMMON_CONDITION_ATTR_HEADER + cond_id;
                final JfccspreferenceitemManager man = (JfccspreferenceitemManager)p.appctx.getBean(JfccspreferenceitemManager.class);
                man.save(p, key, condname1, value);
                p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.save", new Object[]{condname}, p.locale));
            }else{
                // users condition setting
                final String key = DbBaseController.USER_CONDITION_ATTR_HEADER + cond_id + "$" + condname;
                p.user.setPreferenceItem(key, value, "jfcpreferenceitem");
                p.errors.addJfcinfo(this.getJFCErrorManager().getJfcinfo("success.DbBaseController.ConditionSetting.save", new Object[]{condname}, p.locale));
            }
        }
    }

    /**
     * Stored as the jfcConditionSetting request attribute. It holds the selectable items under the
     * comboboxStore key "data", whether shared settings may be edited, and the current name and
     * action string, which setConditionSettingRequestAttribute assigns directly to the protected
     * fields.
     */
    public static class ConditionSetting {
        protected String conditionname;
        protected String actionstr;
        
        private boolean editableCommonSetting = false;
        private Map<String, Object> comboboxStore = new HashMap<String, Object>();

        public ConditionSetting(List<ConditionSettingItem> items, boolean editableCommonSetting){
            this.comboboxStore.put("data", items);
            this.editableCommonSetting = editableCommonSetting;
        }

        public String getConditionname(){
            return this.conditionname;
        }

        public String getActionstr(){
            return this.actionstr;
        }

        public boolean isEditableCommonSetting(){
            return this.editableCommonSetting;
        }

        public Map<String, Object> getComboboxStore(){
            return this.comboboxStore;
        }
    }

    /**
     * One combo box entry. Ordering and duplicate detection in a TreeSet use only the id, so two
     * items with the same id collapse into one.
     */
    public static class ConditionSettingItem implements Comparable<ConditionSettingItem> {
        private String id;
        private String name;

        public ConditionSettingItem(String id, String name){
            this.id = id;
            this.name = name;
        }

        public String getId(){
            return this.id;
        }

        public String getName(){
            return this.name;
        }

        // comparator sort to id asc.
        public int compareTo(ConditionSettingItem o){
            return this.id.compareTo(o.id);
        }
    }

    /**
     * Get condition setting for list item.
     * 
     * @param p ActionParamter
     * @param cond_id Condition setting id
     * @return map of condition setting
     */
    public ConditionSetting getConditionSetting(ActionParameter p, String cond_id){
        // user condition setting
        final TreeSet<ConditionSettingItem> list1 = new TreeSet<ConditionSettingItem>();
        // User settings come from preference keys prefix + cond_id + "$" + name, so the key ending
        // in "$mine" gives item "mine". Shared settings come from the manager and are shown with a
        // leading '*'. Each TreeSet sorts by id, and all user entries come before all shared ones.
        ConditionSettingItem map = null;
        final String keyheader = DbBaseController.USER_CONDITION_ATTR_HEADER + cond_id + "$";
        final jp.dravovio.jfc.model.preference.Item[] items = p.user.getPreference().getItem();
        for(int i=0;i<items.length;i++){
            final String key = items[i].getKey();
            if(key.startsWith(keyheader)){
                final String condname = key.substring(keyheader.length());
                map = new ConditionSettingItem(condname, condname);
                list1.add(map);
            }
        }

        // system condition setting
        final TreeSet<ConditionSettingItem> list2 = new TreeSet<ConditionSettingItem>();
        final String key = DbBaseController.COMMON_CONDITION_ATTR_HEADER + cond_id;
        final JfccspreferenceitemManager man = (JfccspreferenceitemManager)p.appctx.getBean(JfccspreferenceitemManager.class);
        final List<? extends IJfccspreferenceitem> csitems = man.find(p, key, cond_id);
        for(final IJfccspreferenceitem csitem : csitems){
            final String condname = csitem.getCsname();
            final String key1 = "*" + condname;
            map = new ConditionSettingItem(key1, key1);
            list2.add(map);
        }

        // list
        final ArrayList<ConditionSettingItem> list = new ArrayList<ConditionSettingItem>();
        list.addAll(list1);
        list.addAll(list2);

        logger.debug("list = " + list);

        // create objects.
        boolean editableCommonSetting = false;
        // Shared settings are marked editable only when the user passes the "jfccspreferenceitem"
        // / "conditionsetting_update" permission check.
        CheckPermission checkperm = CheckPermissionFactory.getCheckPermission();
        JFCAppPermission perm = new JFCAppPermission("jfccspreferenceitem", "conditionsetting_update");
        if(checkperm.process(p.user, perm)) editableCommonSetting = true;

        return new ConditionSetting(list, editableCommonSetting);
    }

    /**
     * Set condition setting object as request attribute.
     * <p>This method is used in logic of called out by controller.</p>
     *
     * @param p ActionParamter
     * @param cond_id Condition setting id
     *
     * @see #getConditionSetting(ActionParameter, String)
     */
    public void setConditionSettingRequestAttribute(ActionParameter p, String cond_id){
        if(!this.getUseConditionSetting(p)) return;

        final String actionstrheader = this.getConditionSettingActionstrHeader();
        if(actionstrheader == null){
            logger.error("Illegal get condition setting actionstr header " + this.getClass());
            return;
        }

        // Builds the item list, then sets the current name only for load or save actions and uses
        // "action_" plus the header as the action string.
        final ConditionSetting cs = this.getConditionSetting(p, cond_id);

        cs.conditionname = getConditionnameAfterProcessing(p);
        cs.actionstr = "action_" + actionstrheader;
        p.request.setAttribute("jfcConditionSetting", cs);
    }
}
