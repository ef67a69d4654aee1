package jp.dravovio.util;
import java.io.UnsupportedEncodingException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All methods are static and mirror Excel worksheet functions, with 1-based character positions as
 * in Excel. The null result varies by method: TRIM and TOSTR return null, ASC and SANITIZING
 * return "", and FIND returns -1.
 */
public class ExcelFunction {

	/**
	 * Logger for this class.
	 */
	protected static Logger logger = LogManager.getLogger(ExcelFunction.class.getName());

	/**
	 * 全角から半角へ変換するフィルタです。
	 */
	private static final StringFilter z2hfilter;

	/**
	 * 半角から全角へ変換するフィルタです。
	 */
	private static final StringFilter h2zfilter;

	/**
	 * It equals the function, "RIGHT" of Excel.
	 *
	 * @param str
	 *            the character of the target.
	 * @param num
	 *            the length of characters.
	 * @return the result.
	 */
	public static final String RIGHT(String str, int num) {

		String ret = "";

		// A null str or a non-positive num gives "". A num larger than the length returns the
		// whole string: RIGHT("abcde", 3) is "cde" and RIGHT("abcde", 9) is "abcde". The second
		// test skips the empty string, where num is clamped to 0.
		if (str != null && num > 0) {
			int len = str.length();

			if (num > len ) {
				num = len;
			}

			if (num > 0) {
				ret = str.substring(len - num, len);
			}
		}

		return ret;
	}
	/**
	 * It equals the function, "RIGHT" of Excel.
	 *
	 * @param v
	 *            the character of the target.
	 * @param num
	 *            the length of characters.
	 * @return the result.
	 */
	public static final String RIGHT(double v, int num) {
		// This works on the Double.toString text, so RIGHT(12.0, 2) is ".0", not "12".
		return RIGHT(Double.toString(v), num);
	}
	/**
	 * It equals the function, "RIGHT" of Excel.
	 * <p>
	 * 1 is num when the num is missing.
	 *
	 * @param str
	 *            the character of the target.
	 * @return the result.
	 */
	public static final String RIGHT(String str) {
		return RIGHT(str, 1);
	}
	/**
	 * It equals the function, "RIGHT" of Excel.
	 * <p>
	 * 1 is num when the num is missing.
	 *
	 * @param v
	 *            the character of the target.
	 * @return the result.
	 */
	public static final String RIGHT(double v) {
		return RIGHT(v, 1);
	}
	/**
	 * It equals the function, "MID" of Excel.
	 *
	 * @param str
	 *            the character of the target.
	 * @param pos
	 * @return the result.
	 */
	public static final String MID(String str, int pos) {
		String ret = "";

		if (str != null && pos > 0) {
			int len = str.length();

			// pos is 1-based, and a pos past the end gives "": MID("abcde", 2) is "bcde" and
			// MID("abcde", 6) is "".
			if (pos <= len) {
				int sid = pos - 1;
				ret = str.substring(sid);
			}
		}

		return ret;
	}

	/**
	 * It equals the function, "MID" of Excel.
	 *
	 * @param str
	 *            the character of the target.
	 * @param pos
	 * @param num
	 * @return the result.
	 */
	public static final String MID(String str, int pos, int num) {
		String ret = "";

		if (str != null && pos > 0 && num > 0) {
			int len = str.length();

			if (pos <= len) {
				int sid = pos - 1;
				// The end index is clamped to the length, so MID("abcde", 4, 5) takes indices 3..5
				// and gives "de".
				int eid = sid + num;

				if (eid > len) {
					eid = len;
				}
				ret = str.substring(sid, eid);
			}
		}

		return ret;
	}
	/**
	 * It equals the function, "MID" of Excel.
	 *
	 * @param v
	 *            the character of the target.
	 * @param pos
	 * @param num
	 * @return the result.
	 */
	public static final String MID(double v, int pos, int num) {
		return MID(Double.toString(v), pos, num);
	}
	/**
	 * It equals the function, "LEN" in Excel.
	 * <p>
	 * It returns 0 when the target is null.
	 *
	 * @param str
	 *            the character of the target.
	 * @return the result.
	 */
	public static final int LEN(String str) {

		return str != null? str.length() : 0;
	}
	/**
	 * It equals the function, "LEN" in Excel.
	 *
	 * @param v
	 *            the character of the target.
	 * @return the result.
	 */
	public static final int LEN(long v) {

		// The sign counts as a character, so LEN(-12) is 3.
		return LEN(Long.toString(v));
	}
	/**
	 * It equals the function, "LEN" in Excel.
	 *
	 * @param v
	 *            the character of the target.
	 * @return the result.
	 */
	public static final int LEN(double v) {
		// This counts the Double.toString text: LEN(1.0) is 3 and LEN(1e10) is 6 ("1.0E10").
		return LEN(Double.toString(v));
	}
	/**
	 * It equals the function, "LENB" in Excel.
	 * <p>
	 * It returns 0 when the target is null or the encoding is not supported.
	 * Caution: The Excel has no encoding parameter.
	 *
	 * @param str
	 *            the character of the target.
	 * @param encoding
	 * @return the result.
	 */
	public static final int LENB(String str, String encoding) {

		int ret = 0;

		try {
			// The byte length depends on the encoding: "あ" is 3 bytes in UTF-8 and 2 in Shift_JIS.
			// Only UnsupportedEncodingException is caught, and with a null str the encoding is
			// never looked at.
			ret = str != null? str.getBytes(encoding).length : 0;
		} catch (UnsupportedEncodingException e) {
			logger.error("Illegal char encoding " + encoding, e);
		}
		return ret;
	}
	/**
	 * It equals the function, "FIND" of Excel.
	 *
	 * @param str
	 *            the character of searching.
	 * @param target
	 *            the evaluation target.
	 * @return the result.
	 */
	public static final int FIND(String str, String target) {
		return FIND(str, target, 1);
	}

	/**
	 * It equals the function, "FIND" of Excel.
	 * <p>
	 * It returns -1 when the character is not found.
	 *
	 * @param str
	 *            the character of searching.
	 * @param target
	 *            the evaluation target.
	 * @param index
	 *            the start index.
	 * @return the result.
	 */
	public static final int FIND(String str, String target, int index) {

		if (str == null || target == null) {

			return -1;
		}

		// The start index must lie in 1..target.length(), so an empty target always gives -1, even
		// for an empty search string. "Not found" is -1, not 0.
		if (index < 1 || index > target.length() ) {

			return -1;
		}

		if (target.indexOf(str, index - 1) >= 0) {

			// indexOf is 0-based, hence the + 1. FIND("c", "abcabc", 4) searches from index 3,
			// finds 5 and returns 6.
			return target.indexOf(str, index - 1) + 1;

		}else {

			return -1;
		}
	}

	/**
	 * Returns the 1-based position of the last occurrence, or -1.
	 *
	 * @param str
	 * @param target
	 * @return the index number.
	 */
	public static final int FINDTAIL(String str, String target) {

		if (str == null || target == null) {

			return -1;
		}

		// An empty str matches at target.length(), so the result is target.length() + 1.
		int ptr = target.lastIndexOf(str);

		if (ptr < 0) {

			return -1;
		}

		return ptr + 1;
	}
	/**
	 * The start index is 1.
	 *
	 * @param str
	 * @param target
	 * @return the index number.
	 */
	public static final int FINDRE(String str, String target) {
		return FINDRE(str, target, 1);
	}
	/**
	 * Searches with a regular expression in multiline mode.
	 * <p>
	 * It returns the 1-based position, or -1 when nothing is found.
	 *
	 * @param str
	 *            the regular expression of searching.
	 * @param target
	 *            the evaluation target.
	 * @param index
	 *            the start index.
	 * @return the result.
	 */
	public static final int FINDRE(String str, String target, int index) {
		int ret = -1;

		if (str == null || target == null) {

			return -1;
		}

		if (index < 1 || index > target.length() ) {

			return -1;
		}

		// The match runs on the cut text, so m.start() counts from index - 1. Adding index gives
		// the 1-based position in the full target: FINDRE("b", "abab", 2) matches at 0 in "bab"
		// and returns 2.
		target = target.substring(index - 1);
		// With MULTILINE, "^" also matches at the cut point and after each line terminator. The
		// pattern is compiled on every call, and an invalid one throws PatternSyntaxException.
		Pattern p = Pattern.compile(str, Pattern.MULTILINE);
		Matcher m = p.matcher(target);

		if (m.find()) {
			ret =  m.start() + index;
		}

		return ret;
	}

	/**
	 * It equals the function, "EXACT" of Excel with the string value.
	 * <p>
	 * If both values are null, It returns the boolean value of true.
	 *
	 * @param str1
	 *            the first parameter.
	 * @param str2
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(String str1, String str2) {

		// The comparison is case-sensitive, and two nulls are equal.
		boolean rtn = false;

		if (str1 == null && str2 == null) {

			rtn = true;

		}else if (str1 == null && str2 != null
			|| str1 != null && str2 == null) {

			// only one is null.
			rtn = false;

		}else {
			rtn = str1.equals(str2);
		}

		return rtn;
	}
	/**
	 * It equals the function, "EXACT" of Excel with the long value.
	 *
	 * @param v
	 *            the first parameter.
	 * @param str
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(long v, String str) {

		// The comparison is on text, so EXACT(5, "05") is false.
		return EXACT(Long.toString(v), str);
	}
	/**
	 * It equals the function, "EXACT" of Excel with the long value.
	 *
	 * @param str
	 *            the first parameter.
	 * @param v
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(String str, long v) {

		return EXACT(str, Long.toString(v));
	}
	/**
	 * It equals the function, "EXACT" of Excel with the double value.
	 *
	 * @param v
	 *            the first parameter.
	 * @param str
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(double v, String str) {

		// Double.toString always writes a fraction or an exponent, so EXACT(1.0, "1") is false and
		// only "1.0" matches.
		return EXACT(Double.toString(v), str);
	}

	/**
	 * It equals the function, "EXACT" of Excel with the double value.
	 *
	 * @param str
	 *            the first parameter.
	 * @param v
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(String str, double v) {

		return EXACT(str, Double.toString(v));
	}
	/**
	 * It equals the function, "EXACT" of Excel with the Date value.
	 * <p>
	 * If both values are null, It returns the boolean value of true.
	 *
	 * @param date1
	 *            the first parameter.
	 * @param date2
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(Date date1, Date date2) {

		boolean rtn = false;

		if (date1 == null && date2 == null) {

			rtn = true;

		}else if (date1 == null && date2 != null
			|| date1 != null && date2 == null) {

			// only one is null.
			rtn = false;

		}else {

			// Equality is decided by the int values DATE returns, not by Date.equals.
			int excelDate1 = DATE(date1);
			int excelDate2 = DATE(date2);

			return excelDate1 == excelDate2;
		}

		return rtn;
	}

	/**
	 * It equals the function, "EXACT" of Excel, comparing by toString().
	 * <p>
	 * If both values are null, It returns the boolean value of true.
	 *
	 * @param obj1
	 *            the first parameter.
	 * @param obj2
	 *            the second parameter.
	 * @return the result.
	 */
	public static final boolean EXACT(Object obj1, Object obj2) {

		boolean rtn = false;

		if (obj1 == null && obj2 == null) {

			rtn = true;

		}else if (obj1 == null && obj2 != null
			|| obj1 != null && obj2 == null) {

			// only one is null.
			rtn = false;

		}else {

			// Objects of different types are equal here when their toString texts match, so
			// EXACT(Integer.valueOf(1), "1") is true.
			return EXACT(obj1.toString(), obj2.toString());
		}

		return rtn;
	}

	/**
	 * If the value is null or the value is blank.
	 *
	 * @param str
	 *            target.
	 * @return whether it is blank.
	 */
	public static final boolean ISBLANK(String str) {
		return StringUtils.isBlank(str);
	}

	/**
	 * True when the object is null, an empty array, or its string form is blank.
	 *
	 * @param o
	 *            target
	 * @return whether it is blank.
	 */
	public static final boolean ISBLANK(Object o) {
		if (o == null) {return true;}
		// An empty array counts as blank. A non-empty one never does, since an array's toString is
		// its type and hash text, not its contents.
		if (o.getClass().isArray()){
			if (java.lang.reflect.Array.getLength(o) == 0) {return true;}
		}
		String s = TOSTR(o);
		return ISBLANK(s);
	}

	/**
	 * It is an equivalent function Excel TRIM. Enclosing blanks will be
	 * trim. Other whitespaces will be replace to one space. (int this case,
	 * line separator, tab, etc... are included.)
	 *
	 * @param str
	 *            the target.
	 * @return the result.
	 */
	public static final String TRIM(String str) {

		if (str == null) {

			return null;
		}
		// Leading whitespace is removed first, so it does not become a leading space. Each inner
		// run of whitespace, including tabs, line breaks and U+3000, becomes one ASCII space.
		// RTRIM then drops the single space a trailing run leaves, so " a \t\n b " gives "a b".
		// No-break spaces are not whitespace for Character.isWhitespace and stay.
		str = LTRIM(str);

		int len = str.length();
		StringBuilder sb = new StringBuilder();
		boolean ws_flag = false;

		for (int i = 0; i< len; i++) {
			char c = str.charAt(i);

			if (Character.isWhitespace(c) ) {
				if (!ws_flag) {
					sb.append(" ");
					ws_flag = true;
				}
			}else {
				sb.append(c);
				if (ws_flag) {
					ws_flag = false;
				}
			}
		}

		return RTRIM(sb.toString());
	}

	/**
	 * Removes leading whitespaces. It returns null when the target is null.
	 *
	 * @param str
	 *            the target.
	 * @return the result.
	 */
	public static final String LTRIM(String str) {

		if (str == null) {
			return null;
		}

		// All-whitespace input gives "", and input with no leading whitespace comes back as the
		// same instance.
		int ptr = 0;
		int len = str.length();

		for (; ptr < len; ptr++) {
			char c = str.charAt(ptr);

			if (Character.isWhitespace(c) ) {
				continue;
			}else {
				break;
			}
		}

		if (ptr > 0) {
			str = str.substring(ptr);
		}

		return str;
	}

	/**
	 * Removes trailing whitespaces. It returns null when the target is null.
	 *
	 * @param str
	 *            the target.
	 * @return the result.
	 */
	public static final String RTRIM(String str) {

		if (str == null) {
			return null;
		}

		return StringUtil.removePostWhitespace(str);
	}

	/**
	 * It equals the function, "SUBSTITUTE" of Excel.
	 *
	 * @param target
	 *            the evaluation target.
	 * @param str
	 *            the character of searching.
	 * @param replace
	 *            new string.
	 * @return the result.
	 */
	public static final String SUBSTITUTE(String target, String str, String replace) {

		return StringUtil.replaceAll(target, str, replace);
	}

	/**
	 * It equals the function, "ASC" of Excel.
	 *
	 * @param src
	 *            the target.
	 * @return the result.
	 */
	public static final String ASC(String src) {

		// Null and empty input give "", not null, and never reach the filter.
		if (src == null || src.length() == 0) {
			return "";
		}

		return z2hfilter.filter(src);
	}

	/**
	 * It equals the function, "JIS" of Excel.
	 *
	 * @param src
	 *            the target.
	 * @return the result.
	 */
	public static final String JIS(String src) {

		if (src == null || src.length() == 0) {
			return "";
		}

		return h2zfilter.filter(src);
	}

	/**
	 * It equals the function, "REPLACE" of Excel.
	 *
	 * @param target
	 *            the evaluation target.
	 * @param start
	 *            the start index of the number.
	 * @param len
	 *            the length of the number.
	 * @return the result.
	 */
	public static final String REPLACE(String target, int start, int len) {

		return REPLACE(target, start, len,  "");
	}

	/**
	 * It equals the function, "REPLACE" of Excel.
	 * <p>
	 * It returns the target as it is when the arguments are out of range.
	 *
	 * @param target
	 *            the evaluation target.
	 * @param start
	 *            the start index of the number.
	 * @param len
	 *            the length of the number.
	 * @param replace
	 *            the word of replacing.
	 * @return the result.
	 */
	public static final String REPLACE(String target, int start, int len, String replace) {

		// An empty target is returned as is, even when replace is not empty.
		if (target == null || target.length() == 0 ) {

			return target;
		}

		// The pre-decrement turns the 1-based start into a 0-based index before the checks. A
		// start of 0 or less returns target unchanged, and start = length + 1 appends replace at
		// the end. len may not exceed the whole length, but start + len past the end is clamped
		// below. REPLACE("abcdef", 3, 2, "X") gives "ab" + "X" + "ef" = "abXef".
		if (--start < 0 || start > target.length()
				|| len < 0 || len > target.length()
				|| replace == null) {

			return target;
		}

		StringBuilder sb = new StringBuilder();

		sb.append(target.substring(0, start));
		sb.append(replace);
		sb.append(target.substring(Math.min(start + len, target.length())));

		return sb.toString();
	}

	/**
	 * Removes all CR ("\r") and LF ("\n") characters.
	 *
	 * @param str the string of inserting.
	 * @return the string of the removed character.
	 */
	public static final String REMOVECR(String str) {

		// CR and LF both map to "", so "\r\n" pairs and lone line ends are all removed.
		Map<String, String> mm = new HashMap<String, String>();
		mm.put("\r", "");
		mm.put("\n", "");

		return StringUtil.replace(str, mm);
	}

	/**
	 * It equals the function, "REPT" of Excel.
	 *
	 * @param str
	 *            target.
	 * @param count
	 *            the number of repeating.
	 * @return the result.
	 */
	public static final String REPT(String str, int count) {
		StringBuilder sb = new StringBuilder();
		// A zero or negative count gives "", and a null str is appended by StringBuilder as the
		// text "null".
		for (int i = 0; i< count; i++) {
			sb.append(str);
		}

		return sb.toString();
	}

	/**
	 * It changes a numerical value into a string.
	 * <p>
	 * It follows the function "Double.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(double value) {
		return Double.toString(value);
	}

	/**
	 * It changes a numerical value into a string.
	 * <p>
	 * It follows the function "Long.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(long value) {
		return Long.toString(value);
	}

	/**
	 * It changes a char value into a string.
	 * <p>
	 * It follows the function "String.valueOf()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(char value) {
		// Without this overload, a char argument would widen to TOSTR(int) and print its code,
		// e.g. 'A' as "65".
		return String.valueOf(value);
	}

	/**
	 * It changes an object into a string by toString().
	 * <p>
	 * It returns null when the object is null.
	 *
	 * @param o
	 * @return the result
	 */
	public static final String TOSTR(Object o) {
		// Null stays null here, unlike ASC, JIS or SANITIZING, which return "".
		if (o == null) {return null;}
		return o.toString();
	}

	/**
	 * It changes a int numerical value into a string.
	 * <p>
	 * It follows the function "Integer.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(int value) {
		return Integer.toString(value);
	}

	/**
	 * It changes a byte value into a string.
	 * <p>
	 * It follows the function "Byte.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(byte value) {
		return Byte.toString(value);
	}

	/**
	 * It changes a short value into a string.
	 * <p>
	 * It follows the function "Short.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(short value) {
		return Short.toString(value);
	}

	/**
	 * It changes a float value into a string.
	 * <p>
	 * It follows the function "Float.toString()" in Java API.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TOSTR(float value) {
		// This overload keeps a float from widening to double: 0.1f prints "0.1" here, but
		// "0.10000000149011612" through Double.toString.
		return Float.toString(value);
	}
	/**
	 * It changes a string for the Date object.
	 * <p>
	 * The result is like the {@code "yyyy-MM-dd"}.
	 *
	 * @param value Date of Java
	 * @return the result
	 */
	public static final String TOSTR(Date value) {
		return TEXT(value, "yyyy-MM-dd");
	}
	/**
	 * It changes a string for the Date object.
	 * <p>
	 * The result is like the {@code "yyyy-MM-dd"}.
	 *
	 * @param value sql.Date of Java
	 * @return the result
	 */
	public static final String TOSTR(java.sql.Date value) {
		return TEXT(value, "yyyy-MM-dd");
	}

	/**
	 * It changes a string for the Time object.
	 * <p>
	 * The result is like the {@code "hh:mm:ss"}.
	 * @param value sql.Time of Java
	 * @return the result
	 */
	public static final String TOSTR(Time value) {
		return TEXT(value, "hh:mm:ss");
	}
	/**
	 * It changes a string for the Timestamp object.
	 * <p>
	 * The result value is like a sample of {@code "yyyy-MM-dd hh:mm:ss"}.
	 *
	 * @param value sql.Timestamp of Java
	 * @return the result
	 */
	public static final String TOSTR(Timestamp value) {
		return TEXT(value, "yyyy-MM-dd hh:mm:ss");
	}

	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array byte array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(byte[] array) {

		String[] ret = null;
		// Null gives null, and an empty array gives a new empty array. Bytes are signed, so (byte)
		// 255 becomes "-1".
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}
	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array short array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(short[] array) {

		String[] ret = null;
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}
	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array int array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(int[] array) {

		String[] ret = null;
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}
	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array long array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(long[] array) {

		String[] ret = null;
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}
	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array float array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(float[] array) {

		String[] ret = null;
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}
	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array double array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(double[] array) {

		String[] ret = null;
		if (array == null ) {return ret;}
		if (array.length == 0) {return new String[0];}
		ret = new String[array.length];

		for (int i = 0; i < array.length; i++) {

			ret[i] = TOSTR(array[i]);
		}
		return ret;
	}

	/**
	 * It changes a numerical value into a string.
	 * <p>
	 * It follows the function "TOSTR()" in this class.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TEXT(double value) {
		return TOSTR(value);
	}

	/**
	 * It changes a numerical value into a string.
	 * <p>
	 * It follows the function "TOSTR()" in this class.
	 *
	 * @param value
	 * @return the result
	 */
	public static final String TEXT(long value) {
		return TOSTR(value);
	}

	/**
	 * It changes an object into a string.
	 * <p>
	 * It follows the function "TOSTR()" in this class.
	 *
	 * @param obj
	 * @return the result
	 */
	public static final String TEXT(Object obj) {
		return TOSTR(obj);
	}

	/**
	 * It returns a string for the double value by the format of
	 * {@link DecimalFormat#DecimalFormat(String)}.
	 * <p>
	 * When the expression holds one of the following date format characters,
	 * the value is treated as an Excel serial date.
	 * <li>"G" : Era（BC/AD）
	 * <li>"y" : Year
	 * <li>"M" : Month（1,2...12 or January/February...December）
	 * <li>"w" : Week no（in year）
	 * <li>"W" : Week no（in month）
	 * <li>"D" : Day（in year）
	 * <li>"d" : Day（in month）
	 * <li>"F" : Day of week（in month）
	 * <li>"a" : AM/PM
	 * <li>"H" : Hour（0〜23）
	 * <li>"k" : Hour（1〜24）
	 * <li>"K" : Hour（0〜11）
	 * <li>"h" : Hour（1〜12）
	 * <li>"m" : Minute
	 * <li>"s" : Second
	 * <li>"S" : Mille second
	 * <li>"z" : TimeZone（time）
	 * <li>"Z" : TimeZone（RFC-822）
	 *
	 * @param value
	 *            numerical value
	 * @param expression the format string which is included character of
	 *            existing format.
	 * @return the result
	 */
	public static final String TEXT(double value, String expression) {
		if (expression == null) {return "";}
		String ret = null;
		boolean isDateTimeMode = false;

		for (int i = 0; i < expression.length(); i++) {

            char ch = expression.charAt(i);
            // Any one of these letters anywhere in the expression selects date mode, even inside
            // quoted literal text. So "0.00'pts'" is formatted as a date, while "0.###E0" stays
            // numeric because "E" is not listed.
            if (ch == 'G' || ch == 'y' || ch == 'M' || ch == 'w' || ch == 'W' ||
                ch == 'D' || ch == 'd' || ch == 'F' || ch == 'a' || ch == 'H' ||
                ch == 'k' || ch == 'K' || ch == 'h' || ch == 'm' || ch == 's' ||
                ch == 'S' || ch == 'z' || ch == 'Z' ) {
                isDateTimeMode = true;
                break;
            }
        }

		if (isDateTimeMode) {
		    // In this branch the double is taken as an Excel serial date, not as a plain number.
		    Date date = new Date(convertXlsSerialToJavaLong(value));
		    return DateTimeUtil.getStringWithFormat(date, expression);
		}else {
		    // DecimalFormat throws IllegalArgumentException for a malformed pattern, and it is not
		    // caught here.
		    DecimalFormat format = new DecimalFormat(expression);
		    ret = format.format(value);
		    if (ret == null) {ret = "";}
		    return ret;
		}
	}

	/**
	 * It returns a string for Date by the given date format.
	 * <li>"G" : Era（BC/AD）
	 * <li>"y" : Year
	 * <li>"M" : Month（1,2...12 or January/February...December）
	 * <li>"w" : Week no（in year）
	 * <li>"W" : Week no（in month）
	 * <li>"D" : Day（in year）
	 * <li>"d" : Day（in month）
	 * <li>"F" : Day of week（in month）
	 * <li>"a" : AM/PM
	 * <li>"H" : Hour（0〜23）
	 * <li>"k" : Hour（1〜24）
	 * <li>"K" : Hour（0〜11）
	 * <li>"h" : Hour（1〜12）
	 * <li>"m" : Minute
	 * <li>"s" : Second
	 * <li>"S" : Mille second
	 * <li>"z" : TimeZone（time）
	 * <li>"Z" : TimeZone（RFC-822）
	 *
	 * @param value
	 *            the date value
	 * @param expression the format string which is included character of
	 *            existing format.
	 * @return the result
	 */
	public static final String TEXT(Date value, String expression) {

		if (expression == null) {return "";}

		return DateTimeUtil.getStringWithFormat(value, expression);
	}

	/**
	 * It changes voiced, semi-voiced and small katakana into plain katakana.
	 *
	 * @param s
	 *            オリジナル文字列
	 * @return 読み仮名が通常化された文字列
	 */
	public static final String JPKANANORM(String s) {

		// 同じ順で表形式で変換テーブル項目を表せばよい
		// -----------------------------------------------------------------------------
		char[] dakuon_tbl = { 'ヴ', 'ガ', 'ギ', 'グ', 'ゲ', 'ゴ', 'ザ', 'ジ', 'ズ', 'ゼ', 'ゾ', 'ダ', 'ヂ', 'ヅ', 'デ', 'ド', 'バ', 'ビ', 'ブ', 'ベ', 'ボ', 'パ', 'ピ', 'プ', 'ペ', 'ポ', 'ァ', 'ィ', 'ゥ', 'ェ', 'ォ', 'ャ', 'ュ', 'ョ', 'ヵ', 'ヶ', 'ッ' };
		// The two tables are parallel: index j of dakuon_tbl maps to index j of seion_tbl, so both
		// must keep the same length and order. Voiced and semi-voiced forms share a target, e.g.
		// "バ" and "パ" both give "ハ". Only full-width katakana are listed; hiragana and half-width
		// kana pass through.
		char[] seion_tbl  = { 'ウ', 'カ', 'キ', 'ク', 'ケ', 'コ', 'サ', 'シ', 'ス', 'セ', 'ソ', 'タ', 'チ', 'ツ', 'テ', 'ト', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ', 'ア', 'イ', 'ウ', 'エ', 'オ', 'ヤ', 'ユ', 'ヨ', 'カ', 'ケ', 'ツ' };

		// Null, empty and whitespace-only input is returned as given, not as "".
		if (StringUtils.isBlank(s)) {return s;}

		StringBuilder sb = new StringBuilder();
		int length = s.length();

		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			char r_ch = ch;

			for (int j = 0; j < dakuon_tbl.length; j++) {
				if (ch == dakuon_tbl[j]) {
					r_ch = seion_tbl[j];
					break;
				}
			}

			sb.append(r_ch);
		}

		return sb.toString();
	}

	/**
	 * It normalizes the half-width kana of an account name.
	 *
	 * @param s
	 *            オリジナル文字列
	 * @return 正規化された文字列
	 */
	public static final String ACCOUNTKANANORM(String s) {

		if (StringUtils.isBlank(s)) {return s;}

		// The steps depend on their order. Step 1 runs before 2, so "ｰｰ" is collapsed as well.
		// Step 3 runs before 5 because 5 deletes "ﾞ", which would turn "ｳﾞ" into "ｳ" instead of
		// "ﾌ". Step 4 runs before 5 because the abbreviation patterns need the "." that 5 removes.
		// Step 9 runs last, so a blank still separates characters during 7 and 8, and "ｹ ｴ" is not
		// rewritten.
		String ret_s = "";

		// 1. 半角長音「ｰ」はハイフンに置換する
		ret_s = s.replace('ｰ', '-');

		// 2. 「--」の文字があれば「-」に置換する
		while(ret_s.contains("--")) {
			// One replace pass can leave pairs behind: "---".replace("--", "-") gives "--". The
			// loop repeats until no "--" remains, so "----" ends as "-".
			ret_s = ret_s.replace("--", "-");
		}

		// 3. 「ｳﾞ」「ﾁﾞ」「ﾂﾞ」を「ﾌﾞ」「ｼﾞ」「ｽﾞ」に変換する
		ret_s = convDoon(ret_s);

		// 4. 依頼人名の略語部分は削除する
		ret_s = deleteRyakugo(ret_s);

		// 5. 「.」「ﾞ」「ﾟ」の記号を削除する
		ret_s = deleteSymbol(ret_s);

		// 6. 小文字のカナを大文字に変換する
		ret_s = convSmallToBig(ret_s);

		// 7. カナの後の「-」をそのカナの母音に変換する
		ret_s = convHyphenToBoin(ret_s);

		// 8. 「え」段の後の「ｴ」を「ｲ」に、「お」段の後の「ｵ」を「ｳ」に変換する
		ret_s = convSpecialRule1(ret_s);

		// 9. 空白を削除する
		ret_s = deleteBlank(ret_s);

		return ret_s;
	}

	/**
	 * Converts "ｳﾞ", "ﾁﾞ", "ﾂﾞ" into "ﾌﾞ", "ｼﾞ", "ｽﾞ".
	 *
	 * @param s string
	 * @return string
	 */
	static final String convDoon(final String s) {

		StringConvStrFilter scsf = new StringConvStrFilter() {

			@Override
			public String[] getSourceTable() {
				// The source entries are two-character strings because half-width kana carry the
				// voicing mark "ﾞ" as a separate character.
				String[] src_tbl  = { "ｳﾞ",  "ﾁﾞ",  "ﾂﾞ" };
				return src_tbl;
			}

			@Override
			public String[] getDestTable() {
				String[] dest_tbl = { "ﾌﾞ",  "ｼﾞ",  "ｽﾞ" };
				return dest_tbl;
			}
		};

		return scsf.filter(s);
	}

	/**
	 * Deletes the abbreviation (such as "ｶ.") at the head or at the tail.
	 *
	 * @param s string
	 * @return string
	 */
	static final String deleteRyakugo(final String s) {

		// The leading abbreviation is tried first; when it matches, a trailing one is kept, so
		// "ｶ.ﾔﾏﾀﾞ.ｶ" becomes "ﾔﾏﾀﾞ.ｶ". Both patterns need at least one character on the other side
		// of the dot, so "ｶ." alone is returned unchanged. String.matches must match the whole
		// string, and "." does not match line terminators.
		String pattern_maekabu = "^[ｶﾕﾒｼｷ]\\..+";
		if (s.matches(pattern_maekabu)) {
			// The pattern fixes the dot at index 1, so this drops exactly the two-character
			// prefix.
			return s.substring(s.indexOf(".") + 1);
		}

		// 依頼人名の略語部分は削除する(後株)
		String pattern_atokabu = ".+\\.[ｶﾕﾒｼｷ]$";
		if (s.matches(pattern_atokabu)) {
			// The pattern puts the dot second to last, and lastIndexOf finds that dot even when
			// the name holds others, so only the final ".x" is cut.
			return s.substring(0, s.lastIndexOf("."));
		}

		return s;
	}

	/**
	 * Eliminates symbol characters.
	 *
	 * @param s string
	 * @return string
	 */
	static final String deleteSymbol(final String s) {
		String ret_s = s;

		// Every dot is removed, not only the dot of an abbreviation.
		ret_s = ret_s.replace(".", "");
		ret_s = ret_s.replace("ﾞ", "");
		ret_s = ret_s.replace("ﾟ", "");

		return ret_s;
	}

	/**
	 * Converts small size Japanese kana into large size.
	 *
	 * @param s string
	 * @return string
	 */
	static final String convSmallToBig(final String s) {

		StringConvStrFilter scsf = new StringConvStrFilter() {

			@Override
			public String[] getSourceTable() {
				// The source and destination lists append their tables in the same order, so index
				// i still pairs across them, provided each pair of tables has matching length.
				List<String> ls = new ArrayList<String>();
				ls.addAll(Arrays.asList(StringTable.hankaku_kana_youon_tbl));
				ls.addAll(Arrays.asList(StringTable.hankaku_kana_sokuon_tbl));
				return ls.toArray(new String[0]);
			}

			@Override
			public String[] getDestTable() {
				List<String> ls = new ArrayList<String>();
				ls.addAll(Arrays.asList(StringTable.hankaku_kana_youon_b_tbl));
				ls.addAll(Arrays.asList(StringTable.hankaku_kana_sokuon_b_tbl));
				return ls.toArray(new String[0]);
			}
		};

		return scsf.filter(s);
	}

	/**
	 * Converts a hyphen after a kana into the vowel of that kana.
	 *
	 * @param s string
	 * @return string
	 */
	static final String convHyphenToBoin(final String s) {

		StringConvStrFilter scsf = new StringConvStrFilter() {

			@Override
			public String[] getSourceTable() {
				return StringTable.hankaku_kana_tbl;
			}

			@Override
			public String[] getDestTable() {
				return StringTable.hankaku_kana_boin_tbl;
			}
		};

		// kanas is the bracketed, comma-separated text of the table, and contains() does a
		// substring test on that text.
		String kanas = Arrays.toString(StringTable.hankaku_kana_tbl);
		StringBuilder ret_s = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {
			String origin;

			// 最初のハイフンは対象外とする
			if (i > 0 && s.charAt(i) == '-') {
				// The previous character is read from the built output, not from s. A hyphen that
				// follows an already converted hyphen is looked up by the vowel just appended. A
				// hyphen at index 0 is always copied as is.
				String prev_char = ret_s.substring(ret_s.length() - 1);
				if (kanas.contains(prev_char)) {
					String boin = scsf.filter(prev_char);
					ret_s.append(boin);
					continue;
				}
			}

			origin = s.substring(i, i+1);
			ret_s.append(origin);
		}

		return ret_s.toString();
	}

	/**
	 * Converts "ｴ" after the e-row into "ｲ" and "ｵ" after the o-row into "ｳ".
	 *
	 * @param s string
	 * @return string
	 */
	static final String convSpecialRule1(final String s) {
		String i_char = "ｲ";
		String u_char = "ｳ";
		String e_char = "ｴ";
		String o_char = "ｵ";

		// 「え」段の音
		String e_dan = "ｴｹｾﾃﾈﾍﾒﾚ";

		// 「お」段の音
		String o_dan = "ｵｺｿﾄﾉﾎﾓﾖﾛｦ";

		StringBuilder ret_s = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			String this_char = s.substring(i, i + 1);
			if (i > 0) {
				// The previous character comes from the input, not the output, so rewrites do not
				// chain. "ｴｴｴ" gives "ｴｲｲ", since each ｴ after an ｴ is rewritten; ｴ and ｵ belong
				// to their own rows.
				String prev_char = s.substring(i -1, i);
				if (this_char.equals(e_char) && e_dan.contains(prev_char)) {
					ret_s.append(i_char);
					continue;
				}else if (this_char.equals(o_char) && o_dan.contains(prev_char)){
					ret_s.append(u_char);
					continue;
				}
			}
			ret_s.append(this_char);
		}

		return ret_s.toString();
	}

	/**
	 * Eliminates blanks.
	 *
	 * @param s string
	 * @return string
	 */
	static final String deleteBlank(final String s) {
		// Only the ASCII space is removed; tabs and U+3000 stay.
		return s.replace(" ", "");
	}

	/**
	 * XssSanitizerで入力文字列をサニタイズします。
	 *
	 * @param str 入力文字列
	 * @return 変換されたHTMLコード
	 */
	public static final String SANITIZING(String str) {

		if (str == null || str.length() == 0) {
			return "";
		}

		// A new sanitizer is built on every call; null and empty input return "" without one.
		XssSanitizer xss = new XssSanitizer();
		return xss.sanitize(str);
	}

	/**
	 * 入力された総てのHTMLタグを除去します。
	 *
	 * @param str 変換対象文字列
	 * @return 総てのHTMLタグが除去された文字列
	 */
	public static final String REMOVEHTML(String str) {

		if (str == null || str.length() == 0) {
			return "";
		}

		int len = str.length();
		StringBuilder sb = new StringBuilder();
		boolean isElementMode = false;

		for (int i = 0; i< len; i++) {
			char c = str.charAt(i);

			// A '<' starts a tag only outside one, and a '>' ends it only inside one. A stray '>'
			// in text is kept, and a '<' inside a tag is dropped. A '<' that is never closed drops
			// everything after it, so "a<b" gives "a".
			if (c == '<' && !isElementMode) {
				isElementMode = true;
				continue;
			}else if (c == '>' && isElementMode) {
				isElementMode = false;
				continue;
			}

			// モードがTRUEの場合は文字の組み立ては行わない。
			if (!isElementMode ) {
				sb.append(c);
			}
		}

		String tmp = sb.toString().trim();
		int ptr = 0;

		// String.trim only strips characters up to U+0020. This loop also skips leading whitespace
		// that Character.isWhitespace accepts, such as U+3000.
		for (int i = 0; i < tmp.length(); i++) {
			char c = tmp.charAt(i);

			if (!Character.isWhitespace(c) ) {
				ptr = i;
				break;
			}
		}

		return tmp.substring(ptr);
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the string value as the char.
	 * @param n the character length of removing or appending.
	 * @param str String of the input.
	 * @return the result.
	 */
	public static final String PADDING(String x, int n, String str) {

		// Only the first character of x is used, and a null or empty x pads with a space.
		if (x == null || x.length() == 0) {
			x = " ";
		}

		char x0 = x.charAt(0);

		return PADDING(x0, n, str);
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the string value as the char.
	 * @param n the character length of removing or appending.
	 * @param l long of the input.
	 * @return the result.
	 */
	public static final String PADDING(String x, int n, long l) {
		return PADDING(x, n, Long.toString(l));
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the string value as the char.
	 * @param n the character length of removing or appending.
	 * @param d the number of the input.
	 * @return the result.
	 */
	public static final String PADDING(String x, int n, double d) {
		return PADDING(x, n, Double.toString(d));
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the char value of adding the character.
	 * @param n the character length of removing or appending.
	 * @param str String of the input.
	 * @return the result.
	 */
	public static final String PADDING(char x, int n, String str) {

		// A negative width is treated as 0.
		if (n < 0) {
			 n = 0;
		}

		return StringUtil.appendPrefix(str, x, n);
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the char value of adding the character.
	 * @param n the character length of removing or appending.
	 * @param l long of the input.
	 * @return the result.
	 */
	public static final String PADDING(char x, int n, long l) {
		return PADDING(x, n, Long.toString(l));
	}

	/**
	 * Appends the prefix.
	 *
	 * @param x the char value of adding the character.
	 * @param n the character length of removing or appending.
	 * @param d the number of the input.
	 * @return the result.
	 */
	public static final String PADDING(char x, int n, double d) {
		return PADDING(x, n, Double.toString(d));
	}

	/**
	 * Appends the postfix for the space character.
	 *
	 * @param s the input.
	 * @param n the character length of removing or appending.
	 * @return the result.
	 */
	public static final String RPAD(String s, int n) {
		return RPAD(s, n, " ");
	}

	/**
	 * Appends the postfix for the space character.
	 *
	 * @param l the input.
	 * @param n the character length of removing or appending.
	 * @return the result.
	 */
	public static final String RPAD(long l, int n) {
		return RPAD(Long.toString(l), n, " ");
	}

	/**
	 * Appends the postfix for the space character.
	 *
	 * @param d the input.
	 * @param n the character length of removing or appending.
	 * @return the result.
	 */
	public static final String RPAD(double d, int n) {
		return RPAD(Double.toString(d), n, " ");
	}

	/**
	 * Appends the postfix.
	 *
	 * @param s the input.
	 * @param n the character length of removing or appending.
	 * @param p the appending character.
	 * @return the result.
	 */
	public static final String RPAD(String s, int n, String p) {

		if (n < 0) {
			 n = 0;
		}

		char padChar = ' ';
		// Only the first character of p pads, and a space is used when p is null or empty.
		padChar = (p != null && p.length() > 0)? p.charAt(0) : padChar;

		return StringUtil.appendPostfix(s, padChar, n);
	}

	/**
	 * Appends the postfix.
	 *
	 * @param l the input.
	 * @param n the character length of removing or appending.
	 * @param p the appending character.
	 * @return the result.
	 */
	public static final String RPAD(long l, int n, String p) {
		return RPAD(Long.toString(l), n, p);
	}

	/**
	 * Appends the postfix.
	 *
	 * @param d the input.
	 * @param n the character length of removing or appending.
	 * @param p the appending character.
	 * @return the result.
	 */
	public static final String RPAD(double d, int n, String p) {
		return RPAD(Double.toString(d), n, p);
	}
}
