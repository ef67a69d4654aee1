/*
 * Turns primary key values into one string by joining each part's text with a separator, and
 * checks or pads such strings. The separator pair is chosen once in the static block from the
 * jfcbase resource bundle and read back through PKEY_SEPARATOR and PKEY_SEPARATOR_REGEXP, so
 * joining, splitting and padding all agree. toString(Object) dispatches by type and sends
 * ContainerBase keys to the overload that reads their primary key fields through the entity meta
 * class. That overload and the Collection overload both end in the varargs join.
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
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PrimaryKeyUtils
{

	/**
	 * default separator between the parts of a primary key
	 */
	public static final String DEFAULT_PKEY_SEPARATOR = "$SEP$";

	/**
	 * regular expression matching the default separator
	 */
	public static final String DEFAULT_PKEY_SEPARATOR_REGEXP = "\\$SEP\\$";

	/**
	 * If the jfcbase oldfashioned property is set to true, these separators will be used.
	 */
	public static final String DEFAULT_PKEY_SEPARATOR_OLDFASHION = "$";

	/**
	 * If the jfcbase oldfashioned property is set to true, these separators will be used.
	 */
	public static final String DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION = "\\$";

	private static String pkeySeparator;

	private static String pkeySeparatorRegexp;

	static
	{
		// A missing bundle or a missing key throws MissingResourceException, which is swallowed.
		// The finally block then falls back to the default pair, so both fields are set before any
		// method runs.
		try
		{
			ResourceBundle res = ResourceBundle.getBundle("jfcbase");
			// if this is true, the primary key separator will use oldfashioned
			String oldfashioned = res.getString("jp.dravovio.jfc.PrimaryKeyUtils.oldfashioned");
			if (oldfashioned != null && Boolean.parseBoolean(oldfashioned))
			{
				pkeySeparator = DEFAULT_PKEY_SEPARATOR_OLDFASHION;
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP_OLDFASHION;
				System.out.println("Use old-fashioned primary key separator.");
			}
			else
			{
				pkeySeparator = DEFAULT_PKEY_SEPARATOR;
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
			}
		}
		catch (MissingResourceException e)
		{
		}
		finally
		{
			if (StringUtils.isBlank(pkeySeparator))
			{
				pkeySeparator = DEFAULT_PKEY_SEPARATOR;
			}
			if (StringUtils.isBlank(pkeySeparatorRegexp))
			{
				pkeySeparatorRegexp = DEFAULT_PKEY_SEPARATOR_REGEXP;
			}
		}
	}

	/**
	 *
	 * @return $SEP$, or $ when the old-fashioned separator is configured
	 */
	public static String PKEY_SEPARATOR()
	{
		return pkeySeparator;
	}

	/**
	 *
	 * @return \\$SEP\\$, or \\$ when the old-fashioned separator is configured
	 */
	public static String PKEY_SEPARATOR_REGEXP()
	{
		return pkeySeparatorRegexp;
	}

	public static String toString(Object key)
	{
		if (key == null)
		{
			return null;
		}
		if (key instanceof String)
		{
			return (String) key;
		}

		if (key instanceof java.sql.Timestamp)
		{
			// Checked before the other types; fractional seconds are dropped from the text.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(key);
		}

		if (key instanceof Byte || key instanceof Short || key instanceof Integer || key instanceof Long || key instanceof Float || key instanceof Double
				|| key instanceof java.sql.Date || key instanceof java.sql.Time)
		{
			return String.valueOf(key);
		}

		if (key instanceof ContainerBase<?>)
		{
			return toString((ContainerBase<?>) key);
		}

		// Any other type, such as Boolean, Character or BigDecimal, is rejected.
		throw new IllegalArgumentException();
	}

	public static String toString(ContainerBase<?> key)
	{
		if (key == null)
		{
			return null;
		}

		Class<?> clazz = key.getClass();
		String packageName = ClassUtils.getPackageName(clazz);
		EntityMeta<?> entityMeta = null;
		try
		{
			// The meta class is found by name in the key class's own package and built through its
			// no-argument constructor; any failure is rethrown as IllegalArgumentException.
			String metaClassName = packageName + "." + StoreModelUtils.metaName(ModelUtils.getModelId(key.getClass()));
			Class<?> metaClass = ClassUtils.getClass(metaClassName);
			entityMeta = (EntityMeta<?>) ConstructorUtils.invokeConstructor(metaClass, null);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}

		// The key must be a separate primary key class, not the entity class itself.
		if (clazz.equals(entityMeta.entityClass()))
		{
			throw new IllegalArgumentException("key must not be model class. Please use XXXHelper.getPrimaryKeyAsString().");
		}

		PropertyMeta<?>[] pkeymetas = entityMeta.primarykeyMeta();
		List<Object> list = new ArrayList<Object>();
		// Field values are read in the order primarykeyMeta lists them, and that order fixes the
		// order of parts in the string.
		for (PropertyMeta<?> meta : pkeymetas)
		{
			Object obj = ReflectionUtils.getPrivateField(key, meta.name());
			list.add(obj);
		}

		return toString(list);
	}

	public static String toString(Collection<?> keys)
	{
		return toString(keys.toArray(new Object[keys.size()]));
	}

	public static String toString(Object... keys)
	{
		// Null or empty input gives null. A null element becomes the text "null", so (1, "A",
		// null) gives "1$SEP$A$SEP$null" with the default separator.
		if (ArrayUtils.isEmpty(keys))
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for (Object key : keys)
		{
			if (key == null)
			{
				sb.append("null");
			}
			else
			{
				sb.append(toString(key));
			}
			sb.append(PKEY_SEPARATOR());
		}
		// Every part was followed by a separator, so exactly one trailing separator is removed.
		return StringUtils.removeEnd(sb.toString(), PKEY_SEPARATOR());
	}

	public static boolean isEmpty(String code)
	{
		if (StringUtils.isEmpty(code))
		{
			return true;
		}

		// Splitting with a negative limit keeps trailing empty strings, so with the default
		// separator both "A$SEP$" and "$SEP$B" count as empty.
		String[] tokens = code.split(PKEY_SEPARATOR_REGEXP(), -1);
		if (tokens.length > 0)
		{
			for (String token : tokens)
			{
				if (StringUtils.isEmpty(token))
				{
					return true;
				}
			}
		}
		return false;
	}

	public static String fixedLength(String key, Integer... fixedValues)
	{
		if (StringUtils.isEmpty(key))
		{
			return key;
		}

		if (ArrayUtils.isEmpty(fixedValues))
		{
			return key;
		}

		// The split branch runs only when a separator appears after position 0; a key that starts
		// with the separator, or has none, is fitted whole to the first width.
		if (key.indexOf(PKEY_SEPARATOR()) > 0)
		{

			StringBuilder sb = new StringBuilder();
			// Split without a limit drops trailing empty tokens. Example: widths (4) and key
			// "A$SEP$B$SEP$C": the loop fits only token 0 and appends a separator, token 1 has no
			// width, and the last token is skipped because 3 tokens exceed 1 width, so the result
			// ends with the separator. Widths beyond the token count are ignored.
			String[] tokens = key.split(PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < tokens.length - 1; i++)
			{
				String token = tokens[i];

				if (i < fixedValues.length)
				{
					int fixedLength = fixedValues[i];
					token = ExcelFunction.LEFT(ExcelFunction.RPAD(token, fixedLength, " "), fixedLength);

					sb.append(token);
					sb.append(PKEY_SEPARATOR());
				}
			}

			// the last token has no trailing separator
			if (tokens.length <= fixedValues.length)
			{
				int fixedLength = fixedValues[tokens.length - 1];
				String token = tokens[tokens.length - 1];

				token = ExcelFunction.LEFT(ExcelFunction.RPAD(token, fixedLength, " "), fixedLength);
				sb.append(token);
			}

			key = sb.toString();
		}
		else
		{
			if (fixedValues.length > 0)
			{
				key = ExcelFunction.LEFT(ExcelFunction.RPAD(key, fixedValues[0], " "), fixedValues[0]);
			}
		}

		return key;
	}
}
