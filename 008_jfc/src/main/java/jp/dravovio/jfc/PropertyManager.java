/*
 * Resolves a named setting by checking system properties first, then the jfcbase resource bundle,
 * then a built-in table of defaults, and returns null when none of them has it. The built-in table
 * holds mostly HQL query strings keyed by the class and method that use them, and each query is
 * built from the model class names. The table is copied into a map once, when the class loads.
 */
package jp.dravovio.jfc;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.dravovio.jfc.model.jcategory.Jcategory;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.Juser;
import jp.dravovio.jfc.model.lastaccesstime.Lastaccesstime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PropertyManager {

    private static final Logger logger =
            LogManager.getLogger(PropertyManager.class.getName());

    /**
     * jfcbase.properties または jfcbase_ja.properties
     */
    public static final String BundleBaseName = "jfcbase";

    /**
     * システムプロパティ、リソースバンドルからプロパティをとってきます。
     * どちらにもプロパティが存在しない場合は、ソース上のデフォルト値を返します。
     * (プロパティによってはnullを返すこともあります。)
     * @param name プロパティの名前
     * @return システムプロパティ、リソースバンドルのこの優先順位で
     * プロパティの値を返すが、どちらにも存在しない場合には、
     * デフォルトの値 (プロパティによってはnull) を返します。
     */
    public static String getProperty(String name) {
        // A system property, even an empty one, takes priority over the bundle.
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        // A missing bundle and a bundle without this key both throw MissingResourceException, and
        // either way the lookup falls through to the built-in default.
        try {
            ResourceBundle res = ResourceBundle.getBundle(BundleBaseName);
            value = res.getString(name);
        } catch (MissingResourceException mre) {
            String s = "No resource " + getBundleName() + " is found.";
            logger.debug(s, mre);
        }
        // value may be null.
        if (value == null) {
            value = getDefaultProperty(name);
        }
        return value;
    }

    public static String getBundleName() {
        return BundleBaseName;
    }

    /**
     * Fully qualified model class names spliced into the default queries below. Callers must bind
     * the named parameters :userid and, for the last access update, :lastaccesstime; that update
     * only moves the time forward because it matches only rows whose time_ is earlier.
     */
    private static final String juserClassName = Juser.class.getName();
    private static final String lastaccesstimeClassName = Lastaccesstime.class.getName();
    private static final String jprincipalClassName = Jprincipal.class.getName();
    private static final String jcategoryClassName = Jcategory.class.getName();
    /** The preference item model's class, which the generator writes into each application. */
    private static final String jfcpreferenceitemClassName = "jp.dravovio.jfc.model.jfcpreferenceitem.Jfcpreferenceitem";

    /**
     * プロパティの持つデフォルト値。
     * 第一要素はシステムプロパティ、リソースバンドルのキー。
     * 第二要素はデフォルト値。
     */
    private static final String[][] default_value = {
            {"jp.dravovio.jfc.HibernateUserInfo.getJuser.query",
                    "select c from " + juserClassName + " as c where c.userid_ = :userid"},
            {"jp.dravovio.jfc.HibernateUserInfo.getJuserForPreference.query",
                    "select c from " + juserClassName + " as c where c.userid_ = :userid"},
            {"jp.dravovio.jfc.HibernateUserInfo.getAllUsername.query",
                    "select c.userid_ from " + juserClassName + " as c"},
            {"jp.dravovio.jfc.HibernateUserInfo.getLastAccessTime.query",
                    "select c.time_ from " + lastaccesstimeClassName +
                            " as c where c.juserid_ in (select d.id_ from " + juserClassName +
                            " as d where d.userid_ = :userid)"},
            {"jp.dravovio.jfc.HibernateUserInfo.setLastAccessTime.query",
                    "update " + lastaccesstimeClassName +
                            " as c set c.time_ = :lastaccesstime where c.time_ < :lastaccesstime and c.juserid_ in (select d.id_ from " + juserClassName +
                            " as d where d.userid_ = :userid)"},
            {"jp.dravovio.jfc.HibernateUserInfo.toString.query",
                    "select c from " + juserClassName + " as c"},
            {"jp.dravovio.jfc.HibernateUserInfo.getJfcpreferenceitem.query",
                    "select c from " + jfcpreferenceitemClassName + " as c where c.userid_ = :userid"},
            {"jp.dravovio.jfc.HibernateUserInfo.getMaxIdJfcpreferenceitem.query",
                    "select max(c.id_) from " + jfcpreferenceitemClassName + " as c"},
            {"jp.dravovio.jfc.HibernateUserInfo.createJfcpreferenceitem.JfcpreferenceitemClassname",
                    jfcpreferenceitemClassName},
            {"jp.dravovio.jfc.app.HibernateMasterJprincipal.init.query",
                    "select c from " + jprincipalClassName + " as c"},
            {"jp.dravovio.jfc.app.PrincipalCategoryManager.init.query",
                    "select c from " + jcategoryClassName + " as c"},
    };

    /**
     * Filled from default_value in the static block below. Static initializers run in textual
     * order, so the block must stay after both declarations, and a key listed twice would keep its
     * later value.
     */
    private static HashMap<String, String> default_value_map =
            new HashMap<String, String>();

    static {
        for (int i = 0; i < default_value.length; i ++) {
            String[] value = default_value[i];
            default_value_map.put(value[0], value[1]);
        }
    }

    /**
     * Returns null for any name not in the table.
     */
    private static String getDefaultProperty(String name) {
        return default_value_map.get(name);
    }


}
