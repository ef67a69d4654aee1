/*
 * Turns primary key values into one string by converting each part and joining the parts with a
 * separator. The separator is chosen once at class load from the jfcbase resource bundle: the
 * single '$' when jp.dravovio.jfc.PrimaryKeyUtils.oldfashioned is true, and '$SEP$' otherwise.
 * toString(Object) dispatches on type. ContainerBase, Collection and array keys all end up in
 * toString(Object[]), which calls back into toString(Object) for each part.
 */
package jp.dravovio.jfc;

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

public class PrimaryKeyUtils {

	// プライマリーキーの文字列連結時の区切り文字
	public static final String DEFAULT_PKEY_SEPARATOR = "$SEP$";

	/**
	 * Regex-escaped form of the separator, for places that expect a regular expression.
	 */
	public static final String DEFAULT_PKEY_SEPARATOR_REGEXP = "\\$SEP\\$";

	// プライマリーキーの文字列連結時の区切り文字(旧方式:jfcプライマリーキーに"$"が含まれているとエラーとなる)
	public static final String DEFAULT_PKEY_SEPARATOR_OLDFASHION = "$";

	public static final String DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION = "\\$";

	private static String pkeySeparator;
	private static String pkeySeparatorRegexp;

	static {
		// A missing bundle or key lands in the catch. The finally block then falls back to the
		// '$SEP$' forms for whichever value is still blank.
		try {
			ResourceBundle res = ResourceBundle.getBundle("jfcbase");
			String oldfashioned = res
			        .getString("jp.dravovio.jfc.PrimaryKeyUtils.oldfashioned");
			if (oldfashioned != null && Boolean.parseBoolean(oldfashioned)) {
				// 旧方式
				pkeySeparator = DEFAULT_PKEY_SEPARATOR_OLDFASHION;
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION;
				System.out.println("Use old-fashioned primary key separator.");
			} else {
				pkeySeparator = DEFAULT_PKEY_SEPARATOR;
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
			}
		} catch (MissingResourceException e) {
			// do nothing
		} finally {
			if (StringUtils.isBlank(pkeySeparator)) {
				pkeySeparator = DEFAULT_PKEY_SEPARATOR;
			}
			if (StringUtils.isBlank(pkeySeparatorRegexp)) {
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
			}
		}
	}

	/**
	 * プライマリーキーの文字列連結時の区切り文字の取得
	 * @return プライマリーキーの文字列連結時の区切り文字
	 */
	public static String PKEY_SEPARATOR() {
		return pkeySeparator;
	}

	/**
	 * プライマリーキーの文字列連結時の区切り文字の取得(正規表現用)
	 * @return プライマリーキーの文字列連結時の区切り文字
	 */
	public static String PKEY_SEPARATOR_REGEXP() {
		return pkeySeparatorRegexp;
	}

	/**
	 * プライマリーキーを文字列に変換する<br>
	 * ContainerBaseからプライマリーキーもしくはプライマリーキーを表す配列を取り出し文字列連結することで、指定するキーを表す。<br>
	 * ここで文字列連結時の区切り文字はPKEY_SEPARATOR()である。
	 * @param key キー(複合キーの場合ContainerBase or ListもしくはObject[]として渡す)
	 * @return 文字列のキー
	 */
	public static String toString(Object key) {
		if (key==null) {
			return null;
		} else if (key instanceof String) {
			// 文字列型ならそのまま
			return (String) key;
		} else if (key instanceof Timestamp) {
			// TODO フォーマットが変化した場合、データベースに登録されているデータが取得できない
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(key);
		} else if (key instanceof Byte || key instanceof Short
				|| key instanceof Integer || key instanceof Long
				|| key instanceof Float || key instanceof Double
				|| key instanceof java.sql.Date || key instanceof Time) {
			// Numbers, java.sql.Date and Time use their own toString, while the Timestamp branch
			// above drops fractional seconds. Any other type, such as a plain java.util.Date or a
			// Boolean, raises IllegalArgumentException.
			return String.valueOf(key);
		} else if (key instanceof ContainerBase) {
			return toString((ContainerBase<?>) key);
		} else if (key instanceof Collection) {
			return toString((Collection<?>) key);
		} else if (key instanceof Object[]) {
			return toString((Object[]) key);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * プライマリーキーを文字列に変換する<br>
	 * ContainerBaseからプライマリーキーもしくはプライマリーキーを表す配列を取り出し文字列連結することで、指定するキーを表す。<br>
	 * ここで文字列連結時の区切り文字はPKEY_SEPARATOR()である。
	 * @param key キー(複合キーの場合ContainerBase or ListもしくはObject[]として渡す)
	 * @return 文字列のキー
	 */
	public static String toString(ContainerBase<?> key) {
		if (key==null) {
			return null;
		}

		Class<?> clazz = key.getClass();
		String packageName = ClassUtils.getPackageName(clazz);
		EntityMeta<?> entityMeta = null;
		try {
			// The meta class is looked up by name in the key's own package, using the model id of
			// the key class, and built with its no-argument constructor. Any failure becomes an
			// IllegalArgumentException.
			String metaClassName = packageName + "." + StoreModelUtils.metaName(ModelUtils.getModelId(key.getClass()));
			Class<?> metaClass = ClassUtils.getClass(metaClassName);
			entityMeta = (EntityMeta<?>) ConstructorUtils.invokeConstructor(metaClass, null);
		} catch (Exception e) {
			// メタデータが取得できない場合はパラメータ不整合としてIllegalArgumentException
			throw new IllegalArgumentException(e);
		}

		// Only a separate key container is accepted. An instance of the entity class itself is
		// rejected.
		if (clazz.equals(entityMeta.entityClass())) {
			// モデルクラス自体はキーとして受け付けない
			throw new IllegalArgumentException(
					"key must not be model class. Please use XXXHelper.getPrimaryKeyAsString().");
		}
		PropertyMeta<?>[] pkeymetas = entityMeta.primarykeyMeta();

		List<Object> list = new ArrayList<Object>();
		// Reads each primary key field by name in primarykeyMeta order, so the joined string
		// follows that order. A null field makes toString(Object[]) throw NullPointerException.
		for (PropertyMeta<?> meta : pkeymetas) {
			Object obj = ReflectionUtils.getPrivateField(key, meta.name());
			list.add(obj);
		}
		return toString(list);
	}

	/**
	 * プライマリーキーを文字列に変換する<br>
	 * プライマリーキーを表す配列から文字列連結することで、指定するキーを表す。<br>
	 * ここで文字列連結時の区切り文字はPKEY_SEPARATOR()である。
	 * @param keys キー(複合キーの場合ListもしくはObject[]として渡す)
	 * @return 文字列のキー
	 */
	public static String toString(Collection<?> keys) {
		// An empty collection gives null, through the empty-array case.
		return toString(keys.toArray(new Object[keys.size()]));
	}

	/**
	 * プライマリーキーを文字列に変換する<br>
	 * プライマリーキーを表す配列から文字列連結することで、指定するキーを表す。<br>
	 * ここで文字列連結時の区切り文字はPKEY_SEPARATOR()である。
	 * @param keys キー(複合キーの場合ListもしくはObject[]として渡す)
	 * @return 文字列のキー
	 */
	public static String toString(Object[] keys) {
		// Null or empty arrays give null. For {"A", 3} the builder holds 'A$SEP$3$SEP$', and
		// removeEnd strips the trailing separator to give 'A$SEP$3'. A nested array or list is
		// joined inline with the same separator.
		if (ArrayUtils.isEmpty(keys)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object key : keys) {

			if (key == null) {
				throw new NullPointerException("Primary key must not be null.");
			} else {
				sb.append(toString(key));
				sb.append(PKEY_SEPARATOR());
			}
		}

		return StringUtils.removeEnd(sb.toString(), PKEY_SEPARATOR());
	}
}
