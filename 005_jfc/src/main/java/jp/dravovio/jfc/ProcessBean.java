/*
 * Base class for a unit of work that runs only after a permission check: process() asks
 * isValidPermission() whether the request's user holds getPermission(), throws SecurityException
 * if not, then calls run(), which returns null in this class, and can log the elapsed time.
 * Besides the ActionParameter it holds a free-form parameter map and a list of progress listeners
 * that share a single job id. The logging helpers read on/off switches through PropertyManager and
 * turn a condition map into "[key=value] " text. release() nulls the map and the list, so the
 * object cannot be used after it.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.controller.DbBaseController;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ProcessBean implements PrivilegedAction, Releasable, ProgressRecordable {

    public static final String ResultStartParamName = "__jfc_resultbean_start";
    public static final String ResultEndParamName = "__jfc_resultbean_end";
    public static final String ResultSizeParamName = "__jfc_resultbean_size";
    public static final String ReturnWrappedObjectParamName = "__jfc_return_wrapped_object";
    public static final String TargetItemSetParamName = "__jfc_target_item_set";
    public static final String SortKeyParamName = "sort_key";
    public static final String ConditionParamName = "condition";
    public static final String MaxResultsParamName = "__jfc_query_maxresults";

    /**
     * 戻り値の種類(ShowListReturnType)を指定するパラメータ名
     */
    public static final String ShowListReturnTypeParamName = "__jfc_showListReturnType";

    /**
     * ShowListReturnTypeParamNameに指定する値を表す定数のenumクラスである。
     *
     */
    public static enum ShowListReturnType {
        /**
         * RHibernateListを使用する。
         */
        RHibernateList,
        /**
         * ResultListWrapperを使用する。
         */
        ResultListWrapper
    }

    /**
     * Obtained once per instance from the factory. If it is null, isValidPermission returns false
     * whenever a user is present, so process() refuses to run.
     */
    private CheckPermission checkp = CheckPermissionFactory.getCheckPermission();

    /**
     * Request context whose user, locale and cmd are read here. It must be set through the
     * constructor or setActionParameter before process, getUsername, convertErrorMessage or
     * toString is called, because they dereference it without a null check.
     */
    protected ActionParameter p;

    /**
     * Extra parameters kept apart from the ActionParameter. getParameterMap and getParameterKeySet
     * hand out the live map and its key view, so changes made through them change this object.
     */
    protected Map anotherParam;

    protected List listenerList;

    /**
     * One job id shared by all listeners. The most recent successful addProgressListener sets it,
     * and any removeProgressListener resets it to 0.
     */
    protected int jobid;
    /** all search message */
    public static final String AllSearchMessage = "all search";

    private static final Logger logger = Logger.getLogger(ProcessBean.class.getName());

    public ProcessBean() {
        init();
    }

    public ProcessBean(ActionParameter p) {
        init();
        setActionParameter(p);
    }

    /**
     * Both constructors call this first, so the map and the list exist before setActionParameter
     * or any other call.
     */
    protected void init() {
        this.anotherParam = new HashMap();
        this.listenerList = new ArrayList();
        this.jobid = 0;
    }

    public void setActionParameter(ActionParameter p) {
        this.p = p;
    }

    public void setParameter(String key, Object value) {
        this.anotherParam.put(key, value);
    }

    public Map getParameterMap() {
        return this.anotherParam;
    }

    public Object getParameter(String key) {
        return this.anotherParam.get(key);
    }

    public Set getParameterKeySet() {
        return this.anotherParam.keySet();
    }

    public int getParameterSize() {
        return this.anotherParam.size();
    }

    /**
     * Forwards to each listener only while jobid > 0. For example, after addProgressListener(5,
     * a), setProgress(40) calls a.setProgress(5, 40). After any listener is removed, jobid is 0
     * and nothing is sent to the listeners that remain.
     */
    public void setProgress(int p) {
        for (int i = 0; i < this.listenerList.size(); i++) {
            ProgressListener pl = (ProgressListener) this.listenerList.get(i);
            if (this.jobid > 0) {
                pl.setProgress(this.jobid, p);
            }
        }
    }

    public void addProgressListener(int jobid, ProgressListener l) {
        // A listener already in the list (by equals) is ignored, and the job id is then left
        // unchanged as well.
        if (!this.listenerList.contains(l)) {
            this.listenerList.add(l);
            this.jobid = jobid;
        }
    }

    public void removeProgressListener(ProgressListener l) {
        // The job id is reset even when l was not registered.
        this.listenerList.remove(l);
        this.jobid = 0;
    }

    public boolean isValidPermission() {
        return isValidPermission(this.getPermission());
    }

    /**
     * The parameter p shadows the field, so this.p is the ActionParameter. With no user the check
     * passes. With a user, the result is true only when both checkp and the permission are
     * non-null and checkp.process accepts them; every other case yields false.
     */
    public boolean isValidPermission(Permission p) {
        if (this.p.user == null) return true;
        boolean checkFlag = false;
        // チェックのためのオブジェクトが設定されていて、かつ権限が取得できる場合だけチェックする
        if (checkp != null && p != null) {
            checkFlag = checkp.process(this.p.user, p);
        }
        return checkFlag;
    }

    /**
     * 最終的な処理を実行する
     * 権限チェックが行われる
     *
     */
    public Object process() {
        // Taken before the permission check, so the logged time includes the check as well as
        // run().
        long t1 = System.currentTimeMillis();
        if (!this.isValidPermission()) {
            // getPermission() may be called twice here, and the default implementation builds a
            // new instance on each call. The exception message is the permission's text, or empty
            // when there is none.
            throw new SecurityException(getPermission() != null ? this.getPermission().toString() : "");
        }
        Object ret = run();
        // 処理時間をログに記録する
        if (this.isOutputRunningTimeToLog() && logger.isDebugEnabled()) {
            long t2 = System.currentTimeMillis();
            logger.debug(getClass().getSimpleName().toString() + " process time is " + (t2 - t1) + " msec.");
        }
        return ret;
    }

    public Object run() {
        return null;
    }

    /**
     * リクエストされている処理に応じた権限インスタンスを作成する。
     * このメソッドが返す権限を持っていないと処理が実行されないようになる。
     *
     * @return Permission 権限
     */
    public Permission getPermission() {
        // By default the bean requires the ("all", "all") application permission.
        return new JFCAppPermission("all", "all");
    }

    public String getUsername() {
        return this.p.user != null ? this.p.user.getUsername() : null;
    }

    /**
     * Calling this twice throws NullPointerException, because the second clear() runs on a null
     * field. Parameter and progress methods also fail after it.
     */
    public void release() {
        this.anotherParam.clear();
        this.anotherParam = null;
        this.listenerList.clear();
        this.listenerList = null;
    }

    /**
     * メッセージを作成する。
     * 注意：標準のメソッドは実装がないため
     * オーバーライドしたものを使用すること
     *
     * @param code メッセージコード
     * @return String 作成されたコードに対応するメッセージ
     */
    public String getMessage(int code) {
        return "";
    }

    /**
     * 例外に応じたメッセージを作成する
     * @param e 例外
     * @return 例外に応じたメッセージ
     */
    public String convertErrorMessage(Exception e) {
        return convertErrorMessage(e, (String[][]) null);
    }

    /**
     * 例外に応じたメッセージを作成する
     * @param e 例外
     * @param params メッセージを作成する際のパラメータ
     * @return 例外に応じたメッセージ
     */
    public String convertErrorMessage(Exception e, String[][] params) {
        // The locale comes from the ActionParameter, so p must already be set.
        return DbBaseController.convertErrorMessage(e, params, this.p.locale);
    }

    /**
     * 例外に応じたメッセージを作成する
     * @param e 例外
     * @param params メッセージを作成する際のパラメータ(モデルの項目名と表示名など)
     * @return 例外に応じたメッセージ
     */
    public String convertErrorMessage(Exception e, JFCErrorMessageConverter.ConvertParameter params) {
        return DbBaseController.convertErrorMessage(e, params, this.p.locale);
    }

    /**
     * クラス名とユーザ名を文字列にして返す。
     * 
     * @return クラス名とユーザ名をもとにした文字列
     */
    public String toString() {
        // Produces the runtime class name followed by "[User:" plus the user name and "]", or by
        // "[]" when there is no user.
        String classname = getClass().getName();
        StringBuffer sb = new StringBuffer(classname);
        sb.append("[");
        if (p.user != null) {
            sb.append("User:");
            sb.append(p.user.getUsername());
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * processメソッド実行後、処理時間をログに記録するかどうかを取得する
     * 
     * @return 実行後、ログへ処理時間を残す場合はtrue。そうでない場合はfalse
     */
    public boolean isOutputRunningTimeToLog() {
        // Boolean.valueOf gives true only for "true" in any letter case. A missing property or any
        // other text yields false.
        String StrIsOutputRunningTimeToLog = PropertyManager.getProperty("jp.dravovio.jfc.ProcessBean.isOutputRunningTimeToLog");
        boolean isOutputRunningTimeToLog = false;
        if (StrIsOutputRunningTimeToLog != null) {
            isOutputRunningTimeToLog = Boolean.valueOf(StrIsOutputRunningTimeToLog).booleanValue();
        }
        return isOutputRunningTimeToLog;
    }
    
    /**
     * 検索条件をログに残すかどうかを取得する
     * 
     * @return 実行後、ログに検索条件を残す場合はtrue。そうでない場合はfalse
     */
    public boolean isOutputConditionToLog() {
        String StrIsOutputConditionToLog = PropertyManager.getProperty("jp.dravovio.jfc.ProcessBean.isOutputConditionToLog");
        boolean isOutputConditionToLog = false;
        if (StrIsOutputConditionToLog != null) {
            isOutputConditionToLog = Boolean.valueOf(StrIsOutputConditionToLog).booleanValue();
        }
        return isOutputConditionToLog;
    }

    /**
     * paramMapをログメッセージに変換して返す
     * 
     * @param paramMap 変換対象のMap
     * @return Mapに保持された内容を表すログメッセージ
     */
    public String convertParamMapToLogMessage(Map paramMap) {
        // A null map yields "", and an empty map yields the all-search message. Entries whose
        // value renders empty are skipped, so a map holding only null values yields "" rather than
        // the all-search message. Example: {name="abc", ids=int[]{1,2}} gives "[name=abc] [ids=1 2
        // ] ". Keys are cast to String, so a key of any other type throws ClassCastException.
        if (paramMap == null)
            return "";
        if (paramMap.size() == 0)
            return AllSearchMessage;
        StringBuilder sb = new StringBuilder();
        for (Iterator i = paramMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String _valuestr = getValueString(entry.getValue());
            if (_valuestr.length() > 0) {
                sb.append("[");
                sb.append((String) entry.getKey());
                sb.append("=");
                sb.append(_valuestr);
                sb.append("] ");
            }
        }
        return sb.toString();
    }

    /**
     * Logs through the log4j 2 logger passed in, not the class's own log4j 1.x logger. Nothing is
     * logged when condition logging is off or the message is empty. The all-search message is
     * logged only when the isOutputAllSearchMessage property is true.
     */
    protected void outputConditionToLog(Map paramMap, org.apache.logging.log4j.Logger logger) {
        // GetJsonコマンドの場合は検索条件を出力しない
        if (this.p != null && this.p.cmd != null && this.p.cmd == CommandType.GetJson) return;
        String StrIsOutputAllSearchMessage = PropertyManager.getProperty("jp.dravovio.jfc.ProcessBean.isOutputAllSearchMessage");
        boolean isOutputAllSearchMessage = false;
        if (StrIsOutputAllSearchMessage != null) {
            isOutputAllSearchMessage = Boolean.valueOf(StrIsOutputAllSearchMessage).booleanValue();
        }
        if (isOutputConditionToLog()) {
            String msg = convertParamMapToLogMessage(paramMap);
            if (StringUtils.isNotEmpty(msg) && (isOutputAllSearchMessage || !AllSearchMessage.equals(msg))) {
                logger.info(JFCUtils.logmsg(this.p, msg));
            }
        }
    }

    /**
     * Renders a value for the condition log. Each element of a primitive array is followed by a
     * space. Object arrays recurse, drop elements that render empty and so flatten nested arrays.
     * Example: {"a", null, int[]{3}} gives "a 3  ", and an empty array gives "", which makes the
     * caller skip the entry.
     */
    private String getValueString(Object value) {
        if (value == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if (value instanceof int[]) {
            int[] values = (int[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof byte[]) {
            byte[] values = (byte[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof short[]) {
            short[] values = (short[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof float[]) {
            float[] values = (float[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof double[]) {
            double[] values = (double[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof long[]) {
            long[] values = (long[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof char[]) {
            char[] values = (char[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof boolean[]) {
            boolean[] values = (boolean[]) value;
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                sb.append(" ");
            }
        } else if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            for (int i = 0; i < values.length; i++) {
                String s = getValueString(values[i]);
                if (s != null && s.length() > 0) {
                    sb.append(s);
                    sb.append(" ");
                }
            }
        } else {
            sb.append(value.toString());
        }
        return sb.toString();
    }
}
