/*
 * Expands ${key} markers by looking up each key in Java system properties. Unknown keys become "",
 * and text outside the markers is copied unchanged, so "a${no.such.key}b" gives "ab".
 */
package jp.dravovio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * java.lang.Systemについてのユーティリティ
 */
public class SystemUtil {
    /**
     * ${ }で囲まれることが想定されるシステムプロパティ値に置換します。
     * @param s 置換を行う文字列
     * @return 置換後の文字列
     */
	public static String replaceSystemProperty(String s) {
		String resourcekey, resourcevalue;

		Pattern pat = Pattern.compile("\\$\\{([^}]*)\\}");
		Matcher matcher = pat.matcher(s);
		int start = 0;
		StringBuilder buf = new StringBuilder();
		// Each search starts at the previous match end, and the text between matches is copied
		// before the value.
		for (; matcher.find(start); start = matcher.end()) {
			resourcekey = matcher.group(1);
			resourcevalue = System.getProperty(resourcekey);
			if (resourcevalue == null) {
				resourcevalue = "";
			}
			buf.append(s.substring(start, matcher.start()));
			buf.append(resourcevalue);
		}

		buf.append(s.substring(start));
		return buf.toString();
	}

}
