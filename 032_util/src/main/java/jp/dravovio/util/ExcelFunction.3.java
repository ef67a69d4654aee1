package jp.dravovio.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static helper methods that convert values between types, parse text into numbers, and
 * manipulate strings.
 */
public class ExcelFunction {

	public static final int FISCALYEAR(Date d) {
		return TranslateFiscalYear.getFiscalYear(d);
	}

	public static final int FISCALYEAR(Date d, int beginMonth) {
		// getFiscalYear receives beginMonth minus one; for example, 4 is passed on as 3.
		return TranslateFiscalYear.getFiscalYear(d, beginMonth - 1);
	}

	public static final String RANDSTR(int keta) {
		return RandomString.createRandomStringExcludeSimilarChar(keta);
	}

	/**
	 * A blank or null expat uses createRandomString, not the method the one-argument overload
	 * calls, so RANDSTR(n, "") and RANDSTR(n) can differ.
	 */
	public static final String RANDSTR(int keta, String expat) {
		if (StringUtils.isBlank(expat)) {
			return RandomString.createRandomString(keta);
		} else {
			return RandomString.createRandomStringExclude(keta, expat);
		}
	}

	public static final double VALUE(String str) {
		return VALUE(str, Double.NaN);
	}

	public static final double VALUE(String str, double defaultValue) {
		double ret = Double.NaN;
		if (str == null) {
			// defaultValue is returned only for null. Text that neither parseDouble nor any
			// pattern accepts yields NaN, whatever defaultValue is.
			return defaultValue;
		} else {
			try {
				// Plain numbers, including "1e3", "NaN" and "Infinity", are taken here before any
				// pattern is tried.
				ret = Double.parseDouble(str);
			} catch (NumberFormatException e0) {
				// Order matters. SimpleDateFormat and DecimalFormat accept a leading prefix and
				// ignore the rest, so forms with seconds must come before forms without, and
				// "0.#%" before "#,###.#". Otherwise "2020-01-02 10:20:30" would match "yyyy-MM-dd
				// HH:mm" and drop the seconds, and "50%" would read as 50 instead of 0.5.
				String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
						"yyyy/MM/dd HH:mm", "yyyy年MM月dd日 HH時mm分ss秒", "yyyy年MM月dd日 HH時mm分", "yyyy年MM月dd日",
						"HH:mm:ss", "HH:mm", "0.#%", "#,###.#" };
				ret = parseValue(str, patterns);
				return ret;
			}
		}
		return ret;
	}

	public static final double[] VALUE_ARRAY(String[] array) {
		if (array == null) {
			// A null array gives an empty result. Null elements give NaN.
			return new double[0];
		}
		int len = array.length;
		double[] rarray = new double[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = VALUE(array[i]);
		}
		return rarray;
	}

	public static final byte TOBYTE(int value) {
		// Narrowing keeps the low 8 bits: 200 gives -56 and 256 gives 0.
		return (byte) value;
	}

	public static final byte TOBYTE(long value) {
		return (byte) value;
	}

	public static final byte TOBYTE(byte value) {
		return value;
	}

	public static final byte TOBYTE(short value) {
		return (byte) value;
	}

	public static final byte TOBYTE(float value) {
		return (byte) value;
	}

	public static final byte TOBYTE(double value) {
		// The double is truncated toward zero to an int first and then narrowed, so 300.7 becomes
		// 300 and then 44. NaN gives 0.
		return (byte) value;
	}

	public static final byte TOBYTE(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0;
			}
			return NumberUtils.toByte(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		// Non-String values are parsed from toString(). A Double 2.5 becomes "2.5", which toByte
		// rejects, so the result is 0 rather than 2. Out-of-range text such as "300" also gives 0,
		// unlike the cast overloads, which wrap.
		return NumberUtils.toByte(o.toString());
	}

	public static final byte[] TOBYTE_ARRAY(String[] array) {
		// isEmpty covers both null and zero length. Null elements become 0 through the Object
		// overload.
		if (ArrayUtils.isEmpty(array)) {
			return new byte[0];
		}
		int len = array.length;
		byte[] rarray = new byte[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TOBYTE(array[i]);
		}
		return rarray;
	}

	public static final short TOSHORT(int value) {
		return (short) value;
	}

	public static final short TOSHORT(long value) {
		return (short) value;
	}

	public static final short TOSHORT(byte value) {
		return value;
	}

	public static final short TOSHORT(short value) {
		return value;
	}

	public static final short TOSHORT(float value) {
		return (short) value;
	}

	public static final short TOSHORT(double value) {
		return (short) value;
	}

	public static final short TOSHORT(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0;
			}
			return NumberUtils.toShort(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toShort(o.toString());
	}

	public static final short[] TOSHORT_ARRAY(String[] array) {
		if (ArrayUtils.isEmpty(array)) {
			return new short[0];
		}
		int len = array.length;
		short[] rarray = new short[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TOSHORT(array[i]);
		}
		return rarray;
	}

	public static final int TOINT(int value) {
		return value;
	}

	public static final int TOINT(long value) {
		return (int) value;
	}

	public static final int TOINT(byte value) {
		return value;
	}

	public static final int TOINT(short value) {
		return value;
	}

	public static final int TOINT(float value) {
		return (int) value;
	}

	public static final int TOINT(double value) {
		// Truncates toward zero and clamps: 2.9 gives 2, -2.9 gives -2, 1e10 gives
		// Integer.MAX_VALUE and NaN gives 0.
		return (int) value;
	}

	public static final int TOINT(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0;
			}
			return NumberUtils.toInt(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toInt(o.toString());
	}

	public static final int[] TOINT_ARRAY(String[] array) {
		if (ArrayUtils.isEmpty(array)) {
			return new int[0];
		}
		int len = array.length;
		int[] rarray = new int[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TOINT(array[i]);
		}
		return rarray;
	}

	public static final long TOLONG(int value) {
		return value;
	}

	public static final long TOLONG(long value) {
		return value;
	}

	public static final long TOLONG(byte value) {
		return value;
	}

	public static final long TOLONG(short value) {
		return value;
	}

	public static final long TOLONG(float value) {
		return (long) value;
	}

	public static final long TOLONG(double value) {
		return (long) value;
	}

	public static final long TOLONG(Object o) {
		if (o == null) {
			return 0l;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0l;
			}
			return NumberUtils.toLong(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toLong(o.toString());
	}

	public static final long[] TOLONG_ARRAY(String[] array) {
		if (ArrayUtils.isEmpty(array)) {
			return new long[0];
		}
		int len = array.length;
		long[] rarray = new long[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TOLONG(array[i]);
		}
		return rarray;
	}

	public static final float TOFLOAT(int value) {
		return (float) value;
	}

	public static final float TOFLOAT(long value) {
		return (float) value;
	}

	public static final float TOFLOAT(byte value) {
		return (float) value;
	}

	public static final float TOFLOAT(short value) {
		return (float) value;
	}

	public static final float TOFLOAT(float value) {
		return (float) value;
	}

	public static final float TOFLOAT(double value) {
		return (float) value;
	}

	public static final float TOFLOAT(Object o) {
		if (o == null) {
			return 0.0f;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0.0f;
			}
			return NumberUtils.toFloat(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toFloat(o.toString());
	}

	public static final float[] TOFLOAT_ARRAY(String[] array) {
		if (ArrayUtils.isEmpty(array)) {
			return new float[0];
		}
		int len = array.length;
		float[] rarray = new float[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TOFLOAT(array[i]);
		}
		return rarray;
	}

	public static final double TODOUBLE(int value) {
		return (double) value;
	}

	public static final double TODOUBLE(long value) {
		return (double) value;
	}

	public static final double TODOUBLE(byte value) {
		return (double) value;
	}

	public static final double TODOUBLE(short value) {
		return (double) value;
	}

	public static final double TODOUBLE(float value) {
		return (double) value;
	}

	public static final double TODOUBLE(double value) {
		return value;
	}

	public static final double TODOUBLE(Object o) {
		if (o == null) {
			return 0.0d;
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return 0.0d;
			}
			return NumberUtils.toDouble(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toDouble(o.toString());
	}

	public static final double[] TODOUBLE_ARRAY(String[] array) {
		if (ArrayUtils.isEmpty(array)) {
			return new double[0];
		}
		int len = array.length;
		double[] rarray = new double[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = TODOUBLE(array[i]);
		}
		return rarray;
	}

	public static final boolean TOBOOLEAN(boolean b) {
		return b;
	}

	public static final boolean TOBOOLEAN(int value) {
		// Numbers are never converted to boolean; every numeric overload throws.
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(long value) {
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(byte value) {
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(short value) {
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(float value) {
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(double value) {
		throw new ArithmeticException(String.valueOf(value));
	}

	public static final boolean TOBOOLEAN(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		} else if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return false;
			}
			// Only "true" in any letter case gives true, so "1" and "yes" give false.
			return Boolean.parseBoolean(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		// Any other type, such as a Number, gives false.
		return false;
	}

	public static final Integer TOINTW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Integer) {
			return (Integer) o;
		}
		if (o instanceof Long) {
			// toIntExact throws ArithmeticException when the Long is outside int range instead of
			// wrapping.
			return new Integer((int) Math.toIntExact((Long) o));
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			// Text that is not an int gives 0, while empty text gives null.
			return NumberUtils.toInt(s);
		}
		if (o instanceof Double) {
			// Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2. NaN gives 0, and
			// results beyond int range throw.
			return new Integer((int) Math.toIntExact(Math.round((Double) o)));
		}
		if (o instanceof Float) {
			return new Integer((int) Math.toIntExact(Math.round((Float) o)));
		}
		if (o instanceof Short) {
			return new Integer(((Short) o).shortValue());
		}
		if (o instanceof Byte) {
			return new Integer(((Byte) o).byteValue());
		}
		if (o instanceof Boolean) {
			return BooleanUtils.toInteger((Boolean) o);
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toInt(o.toString());
	}

	public static final Long TOLONGW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Long) {
			return (Long) o;
		}
		if (o instanceof Integer) {
			return new Long(((Integer) o).intValue());
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toLong(s);
		}
		if (o instanceof Double) {
			// Math.round(double) saturates at the long range rather than throwing.
			return new Long(Math.round(((Double) o).doubleValue()));
		}
		if (o instanceof Float) {
			// Math.round(float) returns an int, so a Float beyond int range clamps to
			// Integer.MAX_VALUE or MIN_VALUE before widening to Long.
			return new Long(Math.round(((Float) o).floatValue()));
		}
		if (o instanceof Short) {
			return new Long(((Short) o).shortValue());
		}
		if (o instanceof Byte) {
			return new Long(((Byte) o).byteValue());
		}
		if (o instanceof Boolean) {
			return new Long(BooleanUtils.toInteger(((Boolean) o).booleanValue()));
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toLong(o.toString());
	}

	public static final Double TODOUBLEW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Double) {
			return (Double) o;
		}
		if (o instanceof Integer) {
			return new Double(((Integer) o).intValue());
		}
		if (o instanceof Long) {
			return new Double(((Long) o).longValue());
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toDouble(s);
		}
		if (o instanceof Float) {
			// Going through toString keeps the decimal the Float prints, so 0.1f gives 0.1 rather
			// than the 0.10000000149011612 a widening cast would give.
			return Double.parseDouble(o.toString());
		}
		if (o instanceof Short) {
			return new Double(((Short) o).shortValue());
		}
		if (o instanceof Byte) {
			return new Double(((Byte) o).byteValue());
		}
		if (o instanceof Boolean) {
			return new Double(BooleanUtils.toInteger(((Boolean) o).booleanValue()));
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toDouble(o.toString());
	}

	public static final Float TOFLOATW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Float) {
			return (Float) o;
		}
		if (o instanceof Integer) {
			return new Float(((Integer) o).intValue());
		}
		if (o instanceof Long) {
			return new Float(((Long) o).longValue());
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toFloat(s);
		}
		if (o instanceof Double) {
			Double d = new Double(((Double) o).doubleValue());
			// Narrowing to float drops digits, and magnitudes beyond Float.MAX_VALUE become
			// infinity.
			return d.floatValue();
		}
		if (o instanceof Short) {
			return new Float(((Short) o).shortValue());
		}
		if (o instanceof Byte) {
			return new Float(((Byte) o).byteValue());
		}
		if (o instanceof Boolean) {
			return new Float(BooleanUtils.toInteger(((Boolean) o).booleanValue()));
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toFloat(o.toString());
	}

	public static final Byte TOBYTEW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Byte) {
			return (Byte) o;
		}
		if (o instanceof Integer) {
			Integer i = (Integer) o;
			// byteValue wraps like a cast, so Integer 200 gives -56.
			return new Byte(i.byteValue());
		}
		if (o instanceof Long) {
			Long l = (Long) o;
			return new Byte(l.byteValue());
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toByte(s);
		}
		if (o instanceof Double) {
			Double d = new Double(((Double) o).doubleValue());
			return new Byte(d.byteValue());
		}
		if (o instanceof Float) {
			Float f = new Float(((Float) o).floatValue());
			return new Byte(f.byteValue());
		}
		if (o instanceof Short) {
			Short s = new Short(((Short) o).shortValue());
			return new Byte(s.byteValue());
		}
		if (o instanceof Boolean) {
			Integer i = BooleanUtils.toInteger((Boolean) o);
			return new Byte(i.byteValue());
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toByte(o.toString());
	}

	public static final Short TOSHORTW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Short) {
			return (Short) o;
		}
		if (o instanceof Integer) {
			Integer i = (Integer) o;
			return new Short(i.shortValue());
		}
		if (o instanceof Long) {
			Long l = (Long) o;
			return new Short(l.shortValue());
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toShort(s);
		}
		if (o instanceof Double) {
			Double d = new Double(((Double) o).doubleValue());
			return new Short(d.shortValue());
		}
		if (o instanceof Float) {
			Float f = new Float(((Float) o).floatValue());
			return new Short(f.shortValue());
		}
		if (o instanceof Byte) {
			Byte b = new Byte(((Byte) o).byteValue());
			return new Short(b.shortValue());
		}
		if (o instanceof Boolean) {
			Integer i = BooleanUtils.toInteger((Boolean) o);
			return new Short(i.shortValue());
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toShort(o.toString());
	}

	public static final Boolean TOBOOLEANW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Boolean) {
			return (Boolean) o;
		} else if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				// Empty text gives false here, not null as in the other wrapper conversions.
				return false;
			}
			return Boolean.parseBoolean(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		// Types other than Boolean, String and dates give null, whereas TOBOOLEAN gives false.
		return null;
	}

	private static double parseValue(String value, final String[] patterns) {
		double ret = Double.NaN;
		for (String pattern : patterns) {
			// Patterns are routed by content. Any '0' or '#' sends a pattern to DecimalFormat and
			// everything else to SimpleDateFormat, so a date pattern containing a literal 0 or #
			// would go to the wrong parser.
			if (pattern.contains("0") || pattern.contains("#")) {
				// A new formatter is built on every attempt. Neither formatter class is
				// thread-safe, so a shared instance would break concurrent calls to this static
				// method.
				DecimalFormat format = new DecimalFormat(pattern);
				try {
					ret = format.parse(value).doubleValue();
					return ret;
				} catch (ParseException e) {
				}
			} else {
				String tmp_value = value;
				String tmp_pattern = pattern;
				// time-only patterns get a fixed date prefix so the result is a bare serial time
				if (!(pattern.contains("y") || pattern.contains("M") || pattern.contains("d"))) {
					// Day "00" is accepted only because SimpleDateFormat is lenient by default,
					// which rolls it back to the last day of December 1899. A strict formatter
					// would make every time-only pattern fail.
					tmp_value = "1900-01-00 " + tmp_value;
					tmp_pattern = "yyyy-MM-dd " + tmp_pattern;
				}
				SimpleDateFormat format = new SimpleDateFormat(tmp_pattern);
				try {
					Date d = format.parse(tmp_value);
					ret = convertToXlsSerial(d);
					return ret;
				} catch (ParseException e) {
				}
			}
		}
		return ret;
	}

	public static final String UPPER(String str) {
		// Uses the default locale, so results can vary by locale, as with 'i' under a Turkish
		// locale.
		return str != null ? str.toUpperCase() : null;
	}

	public static final String LOWER(String str) {
		return str != null ? str.toLowerCase() : null;
	}

	public static final String PROPER(String str) {
		if (str == null || str.isEmpty()) {
			return str;
		}
		// Only the first character is upper-cased and the whole remainder is lowered, so "hELLO
		// wORLD" gives "Hello world".
		return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
	}

	public static final String LEFT(String str, int num) {
		String ret = "";
		// Null input or a num of zero or less yields "", never null. A num beyond the length
		// returns the whole string.
		if (str != null && num > 0) {
			if (num > str.length()) {
				num = str.length();
			}
			ret = str.substring(0, num);
		}
		return ret;
	}

	public static final String LEFT(double v, int num) {
		// Double.toString may use exponent form: LEFT(1e7, 3) gives "1.0", taken from "1.0E7".
		return LEFT(Double.toString(v), num);
	}

	public static final String LEFT(String str) {
		return LEFT(str, 1);
	}

	public static final String LEFT(double v) {
		return LEFT(v, 1);
	}

}
