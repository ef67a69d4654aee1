/*
 * Keeps database settings and uses them to build table objects: the identifier and where-clause
 * quote strings, a jdbc2 flag, a database type and a sequence DML setting, filled from servlet
 * init parameters. A table name is looked up in a map built from JFCBaseTablename. The class found
 * is created through reflection with a (Connection, String) constructor, and configTableObject
 * pushes the quote strings and jdbc2 flag into it through setters looked up by name. getInstance
 * returns the Spring bean once an application context has been set, and the static default
 * instance before that.
 */
package jp.dravovio.jfc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

/**
 * table のためのクラスを作成する。
 */
public class TableConfigManager implements ServletContextAware, ApplicationContextAware {
    /** ログ操作クラス */
    private static final Logger logger = Logger.getLogger(TableConfigManager.class.getName());

    /** 既定のインスタンス */
    private static TableConfigManager _instance = new TableConfigManager();

    /**
     * Static, so setting it on any instance switches getInstance to the container's bean for every
     * caller.
     */
    private static ApplicationContext applicationContext;

    /**
     * インスタンスの取得。
     *
     * @return インスタンス
     */
    public  static TableConfigManager getInstance() {
        if(applicationContext != null) {
            return applicationContext.getBean(TableConfigManager.class);
        } else {
            return _instance;
        }
    }

    public void setServletContext(ServletContext sc) {
        // The three quote settings are copied even when the init parameter is absent, which sets
        // them to null; jdbc2, dbtype and sequenceDML change only when their parameter is present.
        String quote_id = sc.getInitParameter("jdbc.quote_id");
        logger.info("quote_id=" + quote_id);
        setQuoteId(quote_id);

        String quote_where = sc.getInitParameter("jdbc.quote_where");
        setQuoteWhere(quote_where);

        String quote_id_in_where = sc.getInitParameter("jdbc.quote_id_in_where");
        setQuoteIdInWhere(quote_id_in_where);

        String jdbc2 = sc.getInitParameter("jdbc.jdbc2");
        if(jdbc2 != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other value gives
            // false, and either way the flag counts as explicitly set.
            setJdbc2(Boolean.valueOf(jdbc2).booleanValue());
        }

        String dbtype = sc.getInitParameter("dbtype");
        if(dbtype != null) {
            setDbtype(dbtype);
        }

        String sequenceDML = sc.getInitParameter("sequenceDML");
        if (sequenceDML != null) {
        	this.sequenceDML = sequenceDML;
        }
    }

    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /** 引用符 */
    private String quote_id = null;
    /** where句内の引用符 */
    private String quote_where = null;
    /** where句内のテーブル名・カラム名の引用符 */
    private String quote_id_in_where = null;

    /** jdbc2の利用フラグ */
    private boolean jdbc2 = true;
    /**
     * In configTableObject, chooses between detecting jdbc2 from the object's connection and using
     * the jdbc2 field.
     */
    private boolean autojdbc2 = false;
    /** tableの定義リスト */
    private HashMap tableclassMap;
    /** objの定義リスト */
    private HashMap objclassMap;

    /** jdbc2の利用フラグが明示的に設定されたかどうか */
    private boolean usejdbc2 = false;

    /**
     * Set to "hsqldb" by the constructor.
     */
    private String dbtype;

    private String sequenceDML;

    protected TableConfigManager() {
        // Each entry of TableClassnames and ObjectClassnames is a pair whose element 0 is the
        // table-name key and element 1 the class name; a repeated table name keeps the last pair.
        this.tableclassMap = new HashMap();
        this.objclassMap = new HashMap();
        for (int i = 0, len = JFCBaseTablename.TableClassnames.length; i < len; i++) {
            String[] tableclassname = JFCBaseTablename.TableClassnames[i];
            tableclassMap.put(tableclassname[0], tableclassname[1]);
        }
        for (int i = 0, olen = JFCBaseTablename.ObjectClassnames.length; i < olen; i++) {
            String[] objclassname = JFCBaseTablename.ObjectClassnames[i];
            objclassMap.put(objclassname[0], objclassname[1]);
        }

        this.dbtype = "hsqldb";
    }

    /**
     * 引用符を取得。
     *
     * @return 引用符
     */
    public String getQuoteId() {
        return quote_id;
    }

    /**
     * 引用符を設定。
     *
     * @param quote_id 引用符
     */
    public void setQuoteId(String quote_id) {
        this.quote_id = quote_id;
    }

    /**
     * where句内の引用符を取得。
     *
     * @return where句内の引用符
     */
    public String getQuoteWhere() {
        return quote_where;
    }

    /**
     * where句内の引用符を設定。
     *
     * @param quote_where where句内の引用符
     */
    public void setQuoteWhere(String quote_where) {
        this.quote_where = quote_where;
    }

    /**
     * where句内のテーブル名・カラム名の引用符を取得。
     *
     * @return where句属のテーブル名・カラム名の引用符
     */
    public String getQuoteIdInWhere() {
        return quote_id_in_where;
    }

    /**
     * where句内のテーブル名・カラム名の引用符を設定。
     *
     * @param quote_id_in_where where句属のテーブル名・カラム名の引用符
     */
    public void setQuoteIdInWhere(String quote_id_in_where) {
        this.quote_id_in_where = quote_id_in_where;
    }

    /**
     * jdbc2の利用フラグを取得。
     *
     * @return jdbc2の利用フラグ
     */
    public boolean getJdbc2() {
        return jdbc2;
    }

    /**
     * jdbc2の利用フラグを設定。
     *
     * @param jdbc2 jdbc2の利用フラグ
     */
    public void setJdbc2(boolean jdbc2) {
        // Any call, even one passing the default value true, makes configTableObject start pushing
        // the flag into table objects.
        this.usejdbc2 = true;
        this.jdbc2 = jdbc2;
    }

    /**
     * jdbc2使用状態のオート判定のフラグを取得。
     * @return フラグ。
     */
    private boolean getAutoJdbc2() {
        return autojdbc2;
    }

    public String getDbtype() {
        return dbtype;
    }

    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }

    /**
     * テーブル名に対する、テーブルのクラス名を返す。
     *
     * @param tablename テーブル名
     * @return クラス名
     */
    public String getTableclassname(String tablename) {
        // Returns null for an unknown table name, which createTableObject treats as having no
        // mapped class.
        return (String) tableclassMap.get(tablename);
    }

    /**
     * テーブル名に対する、オブジェクトのクラス名を返す。
     *
     * @param tablename テーブル名
     * @return クラス名
     */
    public String getObjectclassname(String tablename) {
        return (String) objclassMap.get(tablename);
    }

    /**
     * sequenceを使う場合の設定を取得。
     *
     * @return 設定
     */
    public String getSequenceDML() {
        return sequenceDML;
    }

    /**
     * sequenceを使う場合の設定を設定。
     *
     * @param dml 設定
     */
    public void setSequenceDML(String dml) {
        sequenceDML = dml;
    }

    /**
     * srcclassのテーブルクラスを生成する。
     *
     * @param srcclass クラス
     * @param con コネクション
     * @param tablename テーブル名
     * @return クラス生成に失敗した場合はnull
     */
    public Object createTableObject(Class srcclass, Connection con, String tablename) {
        // The mapped class takes priority; srcclass is used only when the name has no mapping or
        // the mapped class cannot be built.
        Object obj = createTableObject(con, tablename);
        if (obj != null) {
            return obj;
        }

        // テーブル名から生成できない場合は、srcclassをもとにオブジェクトを生成する。
        try {
            // srcclass needs a public constructor taking (Connection, String); otherwise the
            // failure is logged and null returned.
            Class[] classa = new Class[] { Connection.class, String.class };
            Constructor constructor = srcclass.getConstructor(classa);
            Object[] arg = new Object[] { con, tablename };
            obj = constructor.newInstance(arg);
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00068), LogCodeManager.getMessage(LogCode.JFC00068,
                    "table object"));
            logger.debug(e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
            return null;
        }

        // Settings are applied only to objects that were actually built.
        configTableObject(obj);
        return obj;
    }

    /**
     * テーブル名からテーブルのクラスを生成する。
     *
     * @param con コネクション
     * @param tablename テーブル名
     * @return クラス生成に失敗した場合はnull
     */
    public Object createTableObject(Connection con, String tablename) {
        String classname = getTableclassname(tablename);
        if (classname == null) {
            logger.debug("No table is found, " + tablename + ".");
            return null;
        }

        Object obj = null;
        try {
            // Any failure to load the class, find the constructor or run it is logged and yields
            // null rather than an exception.
            Class createclass = Class.forName(classname);
            Class[] classa = new Class[] { Connection.class, String.class };
            Constructor constructor = createclass.getConstructor(classa);
            Object[] arg = new Object[] { con, tablename };
            obj = constructor.newInstance(arg);
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00068), LogCodeManager.getMessage(LogCode.JFC00068,
                    "table object"));
            logger.debug(e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
            return null;
        }

        configTableObject(obj);
        return obj;
    }

    /**
     * テーブルオブジェクトの設定。引用符やjdbc2の設定をsetterメソッド経由で反映する。
     *
     * @param obj オブジェクト
     */
    public void configTableObject(Object obj) {
        // Null settings are skipped, so the object keeps its own values for them.
        if (getQuoteId() != null) {
            callStringSetterMethod(obj, "setQuoteId", getQuoteId());
        }
        if (getQuoteWhere() != null) {
            callStringSetterMethod(obj, "setQuoteWhere", getQuoteWhere());
        }
        if (getQuoteIdInWhere() != null) {
            callStringSetterMethod(obj, "setQuoteIdInWhere", getQuoteIdInWhere());
        }

        // The jdbc2 setter is called only after setJdbc2 has been called on this manager, directly
        // or through the jdbc2 init parameter.
        if (usejdbc2) {
            boolean b;
            if (getAutoJdbc2() == true) {
                b = analyzeJdbc2(obj);
            } else {
                b = getJdbc2();
            }
            callBooleanSetterMethod(obj, "setJdbc2", b);
        }
    }

    private void callStringSetterMethod(Object obj, String methodname, String value) {
        // Looks for a public setter taking one String; a missing setter or one that throws is
        // logged at debug level and ignored, so objects without these setters are still returned.
        Class[] parameterTypes = new Class[] { "".getClass() };
        Class objclass = obj.getClass();
        try {
            Method setmethod = objclass.getMethod(methodname, parameterTypes);
            setmethod.invoke(obj, value);
        } catch (Exception e) {
            logger.debug("Failed to call setter string type method " + methodname + " in class " + objclass.getName()
                    + ".", e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    private void callBooleanSetterMethod(Object obj, String methodname, boolean value) {
        // Matches only a primitive boolean parameter, not Boolean.
        Class[] parameterTypes = new Class[] { boolean.class };
        Class objclass = obj.getClass();
        try {
            Method setmethod = objclass.getMethod(methodname, parameterTypes);
            setmethod.invoke(obj, value);
        } catch (Exception e) {
            logger.debug("Failed to call setter boolean type method " + methodname + " in class " + objclass.getName()
                    + ".", e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jdbc2 の自動判別。 getConnection()で取得したコネクションに対して {@link #analyzeJdbc2(Connection)}を呼ぶ。
     *
     * @param obj オブジェクト
     * @return jdbc2
     */
    public static boolean analyzeJdbc2(Object obj) {
        // Calls the object's public no-argument getConnection; a missing method, an exception, a
        // null result or a result that is not a Connection all give false.
        Class[] parameterTypes = new Class[] {  };
        String methodname = "getConnection";
        Class objclass = obj.getClass();
        Connection con;
        try {
            Method setmethod = objclass.getMethod(methodname, parameterTypes);
            Object retobj = setmethod.invoke(obj);
            if (retobj == null) {
                logger.debug("The method " + methodname + " returns null object. class is " + objclass.getName()
                        + ".");
                return false;
            }
            if (retobj instanceof Connection == false) {
                logger.debug("Type mismatch, the object " + methodname + " is not the Connection. class is "
                        + objclass.getName() + ".");
                logger.debug("Return object is " + retobj.getClass().getName() + ".");
                return false;
            }

            con = (Connection) retobj;
        } catch (Exception e) {
            logger.debug("Failed to call method " + methodname + " in class " + objclass.getName(), e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }

        return analyzeJdbc2(con);
    }

    public static boolean analyzeJdbc2(Connection con) {
        try {
            // Non-null metadata gives true and null gives false, while an SQLException from
            // getMetaData also ends in true.
            DatabaseMetaData metadata = con.getMetaData();
            if (metadata != null) {
                return true;
            }
            logger.debug("DatabaseMetaData is null.");
            return false;
        } catch (SQLException e) {
            logger.debug("catch exception", e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
