/*
 * Turns primary key values into a single string by joining the string form of each part with a
 * separator, and checks whether such a string counts as an empty key. The separator is picked
 * once, when the class loads: "$" if the jfcbase bundle sets the oldfashioned flag to true, and
 * "$SEP$" otherwise, each with a matching regular expression that isEmpty() uses to split. The
 * toString overloads call one another. A key container is resolved through its entity meta into
 * its key fields, which are then joined as a varargs list.
 */
package jp.dravovio.jfc;

import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.ModelUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PrimaryKeyUtils {

    public static final String DEFAULT_PKEY_SEPARATOR = "$SEP$";
    public static final String DEFAULT_PKEY_SEPARATOR_REGEXP = "\\$SEP\\$";

    public static final String DEFAULT_PKEY_SEPARATOR_OLDFASHION = "$";
    public static final String DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION = "\\$";

    /**
     * Set only in the static block and read through PKEY_SEPARATOR() and PKEY_SEPARATOR_REGEXP().
     */
    private static String pkeySeparator;
    private static String pkeySeparatorRegexp;

    static {
        try {
            ResourceBundle res = ResourceBundle.getBundle("jfcbase");
            String oldfashioned = res
                    .getString("jp.dravovio.jfc.PrimaryKeyUtils.oldfashioned");
            if (oldfashioned != null && Boolean.parseBoolean(oldfashioned)) {
                pkeySeparator = DEFAULT_PKEY_SEPARATOR_OLDFASHION;
                pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION;
                System.out.println("Use old-fashioned primary key separator.");
            } else {
                pkeySeparator = DEFAULT_PKEY_SEPARATOR;
                pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
            }
        } catch (MissingResourceException mre) {
            // defaults are applied in the finally block
        } finally {
            // A missing bundle and a missing key both throw MissingResourceException and skip the
            // assignments, so these checks keep the separators from staying null.
            if (StringUtils.isBlank(pkeySeparator)) {
                pkeySeparator = DEFAULT_PKEY_SEPARATOR;
            }
            if (StringUtils.isBlank(pkeySeparatorRegexp)) {
                pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
            }
        }
    }

    public static String PKEY_SEPARATOR() {
        return pkeySeparator;
    }

    public static String PKEY_SEPARATOR_REGEXP() {
        return pkeySeparatorRegexp;
    }

    /**
     * 主キーとして利用できる値を文字列化するメソッドです。
     * Timestamp は統一したフォーマットで文字列化します。
     *
     * @param key 主キーとして利用できるオブジェクト
     * @return 文字列化されたオブジェクト
     */
    public static String toString(Object key) {
        if (key == null) {
            return null;
        } else if (key instanceof String) {
            return (String) key;
        } else if (key instanceof Timestamp) {
            // Formats to whole seconds, so fractional seconds are dropped and two timestamps that
            // differ only below one second give the same string.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(key);
        } else if (key instanceof Byte || key instanceof Short || key instanceof Integer) {
            return String.valueOf(key);
        } else if (key instanceof Long || key instanceof Float || key instanceof Double) {
            return String.valueOf(key);
        } else if (key instanceof Date || key instanceof Time) {
            // Uses the JDBC types' own toString form.
            return String.valueOf(key);
        } else if (key instanceof ContainerBase) {
            return toString((ContainerBase<?>)key);
        } else {
            // Any other type, such as BigDecimal or Boolean, is rejected.
            throw new IllegalArgumentException();
        }
    }

    public static String toString(ContainerBase<?> key) {
        if (key == null) {
            return null;
        }
        Class<?> clazz = key.getClass();
        String packageName = ClassUtils.getPackageName(clazz);
        EntityMeta<?> entityMeta = null;
        try {
            // The meta class is looked up in the key's own package, under a name derived from the
            // model id, and created through its no-argument constructor; any failure there becomes
            // an IllegalArgumentException carrying the cause.
            String metaClassName = packageName + "." + StoreModelUtils.metaName(ModelUtils.getModelId(key.getClass()));
            Class<?> metaClass = ClassUtils.getClass(metaClassName);
            entityMeta = (EntityMeta<?>)ConstructorUtils.invokeConstructor(metaClass, null);
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
        }
        // The key must be a separate primary key container, not the entity itself.
        if (clazz.equals(entityMeta.entityClass())) {
            throw new IllegalArgumentException("key must not be model class. Please use XXXHelper.getPrimaryKeyAsString().");
        }
        PropertyMeta<?>[] pkeymetas = entityMeta.primarykeyMeta();
        List<Object> list = new ArrayList<Object>();
        for (PropertyMeta<?> meta : pkeymetas) {
            // Reads each key field by name in the order primarykeyMeta() lists them, so the order
            // of parts in the string follows the meta.
            Object obj = ReflectionUtils.getPrivateField(key, meta.name());
            list.add(obj);
        }
        return toString(list);
    }

    public static String toString(Collection<?> keys) {
        // An empty collection gives an empty array and so a null result.
        return toString(keys.toArray(new Object[keys.size()]));
    }

    public static String toString(Object... keys) {
        if (ArrayUtils.isEmpty(keys)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object key : keys) {
            // Null parts are written as the text "null" so that part positions are kept; e.g. (5,
            // "A", null) gives "5$SEP$A$SEP$null" with the default separator.
            if (key == null) {
                sb.append("null");
            } else {
                sb.append(toString(key));
            }
            sb.append(PKEY_SEPARATOR());
        }
        // A separator is added after every part, and the final one is trimmed here.
        return StringUtils.removeEnd(sb.toString(), PKEY_SEPARATOR());
    }

    /**
     * 検索の前処理に必要な、主キーに関する正当性のチェックのメソッドです。
     * コードが null または空文字の場合、もしくは、トークンが存在して
     * どれかひとつのトークンが null または空文字の場合、
     * もしくは数値として解釈可能でそれが0以下の場合は、
     * 空と見なして true を返します。
     * コード自体が空と見なせない場合には false を返します。
     * @param code コード
     * @return コードが null または空文字の場合、もしくは、トークンが存在して
     * どれかひとつのトークンが null または空文字の場合、
     * もしくは数値として解釈可能でそれが0以下の場合だけ true、
     * 空と見なせない場合には false
     */
    public static boolean isEmpty(String code) {
        if (StringUtils.isEmpty(code)) {
            return true;
        }
        // Splitting with a negative limit keeps trailing empty tokens, so "5$SEP$", "$SEP$5" and
        // a code made only of separators count as empty.
        String[] tokens = code.split(PKEY_SEPARATOR_REGEXP(), -1);
        if (tokens.length > 0) {
            for (String token : tokens) {
                if (StringUtils.isEmpty(token)) {
                    return true;
                }
                // isDigits accepts unsigned digits only, so "-1" is not checked and counts as not
                // empty. The digits are read without a size limit, so a long digit string keeps its
                // value.
                if (NumberUtils.isDigits(token)) {
                    // E.g. "12$SEP$0" splits into "12" and "0"; the second has signum 0, so the
                    // code counts as empty.
                    if (new BigInteger(token).signum() <= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
