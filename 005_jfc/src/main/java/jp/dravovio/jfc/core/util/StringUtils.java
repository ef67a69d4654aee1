package jp.dravovio.jfc.core.util;

/**
 * Extension of org.apache.commons.lang3.StringUtils.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	protected StringUtils() {
	}

	/**
	 * Puts prefix before and suffix after str. An empty str stays empty; a null prefix or
	 * suffix counts as empty.
	 */
	public static String enclose(String str, String prefix, String suffix) {
		if (isEmpty(str)) {
			return EMPTY;
		}
		return defaultString(prefix) + str + defaultString(suffix);
	}

	/**
	 * Encloses every element with prefix and suffix and joins the results.
	 */
	public static String encloseJoin(String[] array, String prefix, String suffix) {
		StringBuilder sb = new StringBuilder();
		if (array != null) {
			for (String s : array) {
				sb.append(enclose(s, prefix, suffix));
			}
		}
		return sb.toString();
	}
}
