/*
 * Resolves a named setting in three steps: a JVM system property, then the key in the jfcbase
 * resource bundle, then a built-in table of default HQL queries for user, last-access-time,
 * principal and category entities. The table is copied into a map once, when the class
 * initializes. getProperty returns null when none of the three steps gives a value.
 */
package jp.dravovio.jfc;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.dravovio.jfc.model.jcategory.Jcategory;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.Juser;
import jp.dravovio.jfc.model.lastaccesstime.Lastaccesstime;

import org.apache.log4j.Logger;

/**
 * JFCのプロパティを保持するクラスである。
 * JFCのプロパティとは、各種設定の値を保持するもので、
 * システムプロパティまたはリソースバンドルjfcbaseで
 * 指定することとなる。
 *
 */
public class PropertyManager {
    private final static Logger logger = Logger.getLogger(PropertyManager.class.getName());

    /**
     * プロパティを指定するリソースバンドルの名前。
     */
    public final static String BundleBaseName = "jfcbase";

    /**
     * システム・プロパティからプロパティ値を取得する。
     * システム・プロパティから取得できない場合、リソースから取得する。
     * それでも取得できない場合はデフォルトの値を取得する。
     */
    public static String getProperty(String name) {
        // A system property overrides both the bundle and the defaults.
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        try {
            // getBundle and getString both throw MissingResourceException, one when the bundle is
            // absent and the other when the key is absent. Both cases end up here with value still
            // null, and they are logged only at debug level.
            ResourceBundle res = ResourceBundle.getBundle(PropertyManager.getBundleName());
            value = res.getString(name);
        } catch (MissingResourceException e) {
            String s = "No resource " + PropertyManager.getBundleName() + " is found.";
            logger.debug(s, e);
        }
        // Only names in the default table get a fallback; any other name yields null.
        if (value == null) {
            value = getDefaultProperty(name);
        }
        return value;
    }
    
    /**
     * プロパティを指定するリソースバンドルの名前を取得する。
     * 
     * @return プロパティを指定するリソースバンドルの名前
     */
    public static String getBundleName() {
        return BundleBaseName;
    }
    
    /*
     * デフォルトの問い合わせ値。
     * クエリが異なる部分はプロパティで上書きしてもいい。
     */
    private final static String juserClassName = Juser.class.getName();
    private final static String lastaccesstimeClassName = Lastaccesstime.class.getName();
    private final static String jprincipalClassName = Jprincipal.class.getName();
    private final static String jcategoryClassName = Jcategory.class.getName();
    /**
     * Each row is {property name, HQL query}. The queries bind the named parameters :userid and
     * :lastaccesstime, and entity names are inserted by fully qualified class name. The
     * last-access update only moves the time forward because of its c.time_ < :lastaccesstime
     * condition.
     */
    private final static String[][] default_value = {
        {"jp.dravovio.jfc.HibernateUserInfo.getJuser.query",     "select c from " + juserClassName + " as c where c.userid_ = :userid"},
        {"jp.dravovio.jfc.HibernateUserInfo.getJuserForPreference.query",
            "select c from " + juserClassName + " as c where c.userid_ = :userid"},
        {"jp.dravovio.jfc.HibernateUserInfo.getAllUsername.query", "select c.userid_ from " + juserClassName + " as c"},
        {"jp.dravovio.jfc.HibernateUserInfo.getLastAccessTime.query",    "select c.time_ from " + lastaccesstimeClassName + " as c where c.juserid_ in (select d.id_ from " + juserClassName + " as d where d.userid_ = :userid)"},
        {"jp.dravovio.jfc.HibernateUserInfo.setLastAccessTime.query",    "update " + lastaccesstimeClassName + " as c set c.time_ = :lastaccesstime where c.time_ < :lastaccesstime and c.juserid_ in (select d.id_ from " + juserClassName + " as d where d.userid_ = :userid)"},
        {"jp.dravovio.jfc.HibernateUserInfo.toString.query",             "select c from " + juserClassName + " as c"},
        {"jp.dravovio.jfc.app.HibernateMasterJprincipal.init.query",          "select c from " + jprincipalClassName + " as c"},
        {"jp.dravovio.jfc.app.PrincipalCategoryManager.init.query",           "select c from " + jcategoryClassName + " as c"}
    };

    /**
     * デフォルトの問い合わせ文字列マップ。
     */
    private static HashMap default_value_map = new HashMap();

    static {
        // Static initializers run in textual order, so this block must stay below default_value,
        // which would otherwise still be null here. If two rows share a name, the later row wins.
        for (int i = 0; i < default_value.length; i++) {
            String[] value = default_value[i];
            default_value_map.put(value[0], value[1]);
        }
    }

    /**
     * 指定された名前のデフォルトのプロパティを取得する。
     */
    private static String getDefaultProperty(String name) {
        return (String) default_value_map.get(name);
    }
}
