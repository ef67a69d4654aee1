package jp.dravovio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.mail.internet.InternetAddress;
import javax.servlet.ServletRequest;
import jp.dravovio.util.barcode.BarcodeGenerator;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.json.XML;

/**
 * Static helpers named after spreadsheet functions; each upper-case name forwards to a lower-case
 * or Math counterpart where one exists.
 * <p>
 * Static helpers named after spreadsheet functions; nearly every entry point returns null, -1 or 0
 * for null or unsupported input rather than throwing, except the numeric TODATE, TOTIME and
 * TODATETIME overloads and BETWEENTIME.
 * <p>
 * Static helper methods that convert values between types, parse text into numbers, and
 * manipulate strings.
 * <p>
 * All methods are static and mirror Excel worksheet functions, with 1-based character positions as
 * in Excel. The null result varies by method: TRIM and TOSTR return null, ASC and SANITIZING
 * return "", and FIND returns -1.
 */
public class ExcelFunction {
	/** ロガー */
	protected static Logger logger = LogManager.getLogger(ExcelFunction.class.getName());

	/**
	 * Half-up rounding to s decimal places through the private three-argument round: ROUND(2.345f,
	 * 2) rounds the string "2.345" and yields 2.35, and a negative s rounds to tens, hundreds and
	 * so on, e.g. ROUND(123.4f, -1) gives 120.
	 */
	public static final float ROUND(float f, int s) {
		return round(f, s);
	}

	public static final float round(float f, int s) {
		float scale =  round(f, s, BigDecimal.ROUND_HALF_UP);
		return scale; 
	}

	/**
	 * Same rule for doubles: ROUND(-2.5, 0) gives -3.0, because ROUND_HALF_UP moves a half away
	 * from zero, whereas Math.round would give -2.
	 */
	public static final double ROUND(double d, int s) {
		return round(d, s);
	}

	public static final double round(double d, int s) {
		double scale =  round(d, s, BigDecimal.ROUND_HALF_UP);
		return scale; 
	}

	/**
	 * ROUND_DOWN truncates toward zero on both sides: ROUNDDOWN(-1.29f, 1) gives -1.2, not -1.3.
	 */
	public static final float ROUNDDOWN(float f, int s) {
		return rounddown(f, s);
	}

	public static final float rounddown(float f, int s) {
		float scale =  round(f, s, BigDecimal.ROUND_DOWN);
		return scale; 
	}

	public static final double ROUNDDOWN(double d, int s) {
		return rounddown(d, s);
	}

	public static final double rounddown(double d, int s) {
		double scale =  round(d, s, BigDecimal.ROUND_DOWN);
		return scale; 
	}

	/**
	 * ROUND_UP moves away from zero whenever digits are dropped: ROUNDUP(1.21f, 1) gives 1.3 and
	 * ROUNDUP(-1.21f, 1) gives -1.3.
	 */
	public static final float ROUNDUP(float f, int s) {
		return roundup(f, s);
	}

	public static final float roundup(float f, int s) {
		float scale =  round(f, s, BigDecimal.ROUND_UP);
		return scale; 
	}

	/**
	 * Double form of ROUNDUP; a value that already has s or fewer decimals comes back unchanged,
	 * since setScale then discards nothing.
	 */
	public static final double ROUNDUP(double d, int s) {
		return roundup(d, s);
	}

	public static final double roundup(double d, int s) {
		double scale =  round(d, s, BigDecimal.ROUND_UP);
		return scale; 
	}

	/**
	 * The integer ABS overloads keep Math.abs behaviour, so ABS(Integer.MIN_VALUE) returns
	 * Integer.MIN_VALUE itself because its positive counterpart does not fit in an int.
	 */
	public static final int ABS(int a) {
		return abs(a);
	}

	public static final int abs(int a) {
		return Math.abs(a); 
	}

	public static final long ABS(long a) {
		return abs(a);
	}

	public static final long abs(long a) {
		return Math.abs(a); 
	}

	public static final float ABS(float a) {
		return abs(a);
	}

	public static final float abs(float a) {
		return Math.abs(a); 
	}

	public static final double ABS(double a) {
		return abs(a);
	}

	public static final double abs(double a) {
		return Math.abs(a); 
	}

	/**
	 * 四捨五入、切捨て、切上げ
	 * 
	 *   BigDecimal.ROUND_HALF_UP    四捨五入
	 *   BigDecimal.ROUND_DOWN       切捨て
	 *   BigDecimal.ROUND_UP         切上げ
	 */
	private static final float round(float f, int s, int m) {
		// NaN and the infinities have no decimal form that BigDecimal accepts, so they are
		// returned as they are before any conversion is tried.
		if (Float.isNaN(f) || Float.isInfinite(f)) {
			return f;
		}
		// Building from String.valueOf, not from new BigDecimal(float), rounds the shortest
		// decimal form: 0.1f is rounded as 0.1 rather than as its binary expansion
		// 0.100000001490116...
		BigDecimal bd = new BigDecimal(String.valueOf(f));
		float scale =  bd.setScale(s, m).floatValue();
		return scale; 
	}

	/**
	 * Double twin of the float helper; the rounding mode m is one of the BigDecimal.ROUND_
	 * constants that the public ROUND, ROUNDDOWN and ROUNDUP methods pass in.
	 */
	private static final double round(double d, int s, int m) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return d;
		}
		BigDecimal bd = new BigDecimal(String.valueOf(d));
		double scale =  bd.setScale(s, m).doubleValue();
		return scale; 
	}

	/**
	 * 数値の符号（＋-をかえす）
	 */
	public static final int SIGN(double d){
	     // Math.signum returns -1.0, 0.0 or 1.0, and NaN for NaN, which the int cast turns into 0,
	     // so SIGN only ever returns -1, 0 or 1; CEILING, FLOOR, MROUND and ODD rely on this.
	     return (int)Math.signum(d); 
	}

	/**
	 * 数値のべき乗
	 */
	public static final double POWER(double a, double n){
	    // Plain Math.pow, so POWER(0, 0) is 1.0 and a negative base with a fractional exponent,
	    // e.g. POWER(-8, 1.0/3), gives NaN; CBRT is the way to take a negative cube root.
	    return Math.pow(a, n); 
	}


	/**
	 * ネイピア数の累乗
	 */
	public static final double EXP(double n){
	     // Computed as Math.E raised by Math.pow, so EXP(0) is 1.0 and EXP(1) is Math.E.
	     return Math.pow(Math.E, n); 
	}

	/**
	 * exp(x)-1 を返す
	 */
	public static final double EXPM1(double x){
	     return Math.expm1(x);
	}

	/**
	 * 直角三角形の斜辺の長さ ( sqrt(x*x+y*y )と同じ ）
	 */
	public static final double HYPOT(double x, double y){
	     return Math.hypot(x, y); 
	}

	/**
	 * 平方根( 指数が0.5） 
	 */
	public static final double SQRT(double a){
	    return Math.sqrt(a); 
	} 
	
	/**
	 * 立方根( 指数が1/3） 
	 */
	public static final double CBRT(double a){
	    return Math.cbrt(a); 
	}

	/**
	 * 対数関数 
	 */
	public static final double LN(double a){
	    // Passes Math.E as the base, which LOG recognises through its 2.7 to 2.8 band and sends
	    // straight to Math.log.
	    return LOG(a, Math.E); 
	}

	public static final double LOG(double a){
	    return LOG(a, 10); 
	}

	/**
	 * Base 10 uses Math.log10, any base from 2.7 up to but not including 2.8 is computed as a
	 * natural logarithm, and every other base uses the change-of-base quotient: LOG(8, 2) = ln 8 /
	 * ln 2 = 3.0 up to floating rounding, while base 1 divides by ln 1 = 0 and gives an infinity
	 * or NaN.
	 */
	public static final double LOG(double a, double e){
	    double ret = 0;
	    if (e == 10) {
	        ret = Math.log10(a); 
	    } else if (e >= 2.7 && e < 2.8){
	        // 自然対数 
	        ret = Math.log(a);
	    } else {
	        ret = Math.log(a) / Math.log(e);
	    }
	    return ret;
	}

	public static final double LOG10(double a){
	     return LOG(a, 10);
	}

	public static final double LOG1P(double a){
	    return Math.log1p(a); 
	}

	/**
	 * A literal with 14 decimal places rather than Math.PI, so it is slightly smaller than Math.PI
	 * (3.141592653589793).
	 */
	public static final double PI(){
	    return 3.14159265358979; 
	}


	/**
	 * 割り算の余り
	 */
	public static final int MOD(int value1, int value2){
	    // Java's % keeps the sign of the dividend: MOD(-7, 3) is -1, where a floor-based modulo
	    // would give 2; a zero divisor throws ArithmeticException for the int and long forms.
	    return value1 % value2; 
	}

	public static final int MOD(long value1, long value2){
	    return (int)(value1 % value2); 
	}

	public static final int MOD(float value1, float value2){
	    return MOD((double)value1, (double)value2); 
	}

	public static final int MOD(double value1, double value2){
	    // The double remainder is cast to int, dropping its fraction: MOD(7.5, 2.0) is 1 (from
	    // 1.5), and a zero divisor gives NaN, which the cast turns into 0 instead of throwing.
	    return (int)(value1 % value2); 
	}

	/**
	 * The mixed-type overloads only widen both operands to long or double and reuse the two core
	 * versions, so the sign and truncation rules above apply to all of them.
	 */
	public static final int MOD(int value1, long value2){
	    return MOD((long)value1, value2); 
	}

	public static final int MOD(int value1, float value2){
	    return MOD((double)value1, (double)value2); 
	}

	public static final int MOD(int value1, double value2){
	    return MOD((double)value1, value2); 
	}

	public static final int MOD(long value1, int value2){
	    return MOD(value1, (long)value2); 
	}

	public static final int MOD(float value1, int value2){
	    return MOD((double)value1, (double)value2); 
	}

	public static final int MOD(double value1, int value2){
	    return MOD(value1, (double)value2); 
	}

	/**
	 * Unlike MOD, Math.IEEEremainder rounds the quotient to the nearest integer first:
	 * IEEEremainder(7, 4) uses 7/4 = 1.75 → 2 and returns 7 − 8 = -1.0.
	 */
	public static final double IEEEremainder(double value1, double value2){
	    return Math.IEEEremainder(value1, value2); 
	}

	/**
	 * 数値をテキストに変換（小数部n桁） 
	 */
	public static final String FIXED(double value, int n, boolean hasComma){
	    // Rounds half-up in BigDecimal first, then lets DecimalFormat render the already rounded
	    // double: FIXED(1234.565, 2, true) rounds the string "1234.565" to 1234.57 and prints
	    // "1,234.57".
	    String ret = "";
	    BigDecimal bdval = new BigDecimal(Double.toString(value));
	    BigDecimal bdret = bdval.setScale(n, BigDecimal.ROUND_HALF_UP);
	    // The pattern is "#" or "#,###" followed by a dot and n zeros, so n = 3 gives "#.000", and
	    // n of zero or less adds no fraction part at all.
	    StringBuilder format_exp = new StringBuilder();
	    if (hasComma) {
	        format_exp.append("#,###");
	    } else {
	        format_exp.append("#");
	    }
	    if (n > 0) {
	        format_exp.append(".");
	        for (int i = 0; i < n; i++) {
	            format_exp.append("0");
	        }
	    }
	    DecimalFormat format = new DecimalFormat(format_exp.toString());
	    ret = format.format(bdret.doubleValue());
	    return ret;
	}

	/**
	 * Without grouping separators; FIXED(1234.5, 1) gives "1234.5".
	 */
	public static final String FIXED(double value, int n){
	    return FIXED(value, n, false);
	}

	/**
	 * Two decimals and no grouping by default: FIXED(3.14159) gives "3.14".
	 */
	public static final String FIXED(double value){
	    return FIXED(value, 2, false);
	}

	/**
	 * 数値を最も近い倍数に切り上げるか切り捨て（0から離れる方向） 
	 */
	public static final double CEILING(double value, double stdval){
	    // Rounding to a multiple only happens when value and multiple have the same SIGN;
	    // otherwise the value comes back unchanged, e.g. CEILING(2.5, -1) returns 2.5.
	    double ret = value;
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // The quotient is rounded away from zero to a whole number and multiplied back:
	        // CEILING(2.5, 1) is 3.0 and CEILING(-2.5, -2) is -2 × 2 = -4.0, using the decimal
	        // strings of both arguments.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_UP);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	/**
	 * The multiple arrives as text and is parsed by VALUE, so a time such as "00:15" becomes
	 * 15/1440 of a day; text VALUE cannot parse gives NaN, which is returned as it is.
	 */
	public static final double CEILING(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     if (!Double.isNaN(st)) {
	         return CEILING(value, st);
	     }
	     return st;
	}

	/**
	 * Only the time of day survives the HH:mm:ss round trip through VALUE, so the date is dropped:
	 * 10:07:00 rounded up by "00:15" gives about the day fraction of 10:15, 41 × 15 minutes.
	 */
	public static final double CEILING(Date time, String stdtime) {
	     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	     double t = VALUE(sdf.format(time));
	     if (!Double.isNaN(t)) {
	         return CEILING(t, stdtime);
	     }
	     return t;
	}


	/**
	 * 数値を最も近い倍数に切り捨てるか切り上げ（0の方向） 
	 */
	public static final double FLOOR(double value, double stdval){
	    // Mirror of CEILING: values and multiples of different SIGN are returned unchanged.
	    double ret = value;
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // The quotient is truncated toward zero before multiplying back: FLOOR(2.5, 1) is 2.0
	        // and FLOOR(-2.5, -2) is -2 × 1 = -2.0.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_DOWN);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	/**
	 * Text multiple parsed by VALUE, as in CEILING(double, String); NaN passes straight through.
	 */
	public static final double FLOOR(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     if (!Double.isNaN(st)) {
	         return FLOOR(value, st);
	     }
	     return st;
	}

	/**
	 * Works on the time of day of the Date only, like CEILING(Date, String).
	 */
	public static final double FLOOR(Date time, String stdtime) {
	     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	     double t = VALUE(sdf.format(time));
	     if (!Double.isNaN(t)) {
	         return FLOOR(t, stdtime);
	     }
	     return t;
	}

	/**
	 * 除算の商。切り捨て 
	 */
	public static final int QUOTIENT(double n, double d){
	    // The floating quotient is truncated toward zero through its decimal string: QUOTIENT(-7,
	    // 2) gives -3; a zero divisor produces an infinity or NaN whose string BigDecimal rejects
	    // with NumberFormatException.
	    double q = n / d;
	    int ret = new BigDecimal(Double.toString(q)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
	    return ret;
	}

	/**
	 * 指定した数値の倍数に四捨五入
	 */
	public static final double MROUND(double value, double stdval){
	    // As with CEILING and FLOOR, a multiple of the other sign leaves the value unchanged.
	    double ret = value;
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // Half-up on the quotient: MROUND(10, 3) = 3 × round(3.33) = 9.0 and MROUND(-7.5, -5)
	        // = -5 × round(1.5) = -5 × 2 = -10.0.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_HALF_UP);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	/**
	 * Text multiple parsed by VALUE, so "00:30" rounds a day fraction to the nearest half hour.
	 */
	public static final double MROUND(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     if (!Double.isNaN(st)) {
	         return MROUND(value, st);
	     }
	     return st;
	}

	/**
	 * Uses only the time of day of the Date, formatted and parsed back like CEILING(Date, String).
	 */
	public static final double MROUND(Date time, String stdtime) {
	     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	     double t = VALUE(sdf.format(time));
	     if (!Double.isNaN(t)) {
	         return MROUND(t, stdtime);
	     }
	     return t;
	}


	public static final int INT(double value){
	    // ROUND_FLOOR goes toward negative infinity, so INT(-1.5) is -2 while TRUNC(-1.5) is -1;
	    // BigDecimal.intValue keeps only the low 32 bits when the result does not fit in an int.
	    BigDecimal bdret = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_FLOOR);
	    return bdret.intValue();
	}


	public static final double RINT(double value){
	    // Math.rint rounds halves to the even neighbour: RINT(2.5) is 2.0 and RINT(3.5) is 4.0.
	    return Math.rint(value);
	}


	public static final int TRUNC(double value){
	    // ROUND_DOWN cuts toward zero: TRUNC(-1.7) is -1 and TRUNC(1.7) is 1.
	    BigDecimal bdret = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_DOWN);
	    return bdret.intValue();
	}

	/**
	 * 偶数に丸め
	 */
	public static final int EVEN(double value){
	    // Halves the value, rounds that half away from zero and doubles it: EVEN(3.1) → 1.55 → 2 →
	    // 4, EVEN(4) → 2 → 4, and EVEN(-1) → -0.5 → -1 → -2.
	    BigDecimal bdtwo = new BigDecimal("2");
	    BigDecimal bdn = new BigDecimal(Double.toString(value)).divide(bdtwo, 0, BigDecimal.ROUND_UP);
	    BigDecimal bdret = bdtwo.multiply(bdn);
	    return bdret.intValue();
	}

	/**
	 * 奇数に丸め
	 */
	public static final int ODD(double value){
	    // Zero is answered directly, because SIGN(0) contributes no step away from zero in the
	    // arithmetic below.
	    if (value == 0) {
	        return 1;
	    }
	    BigDecimal bdtwo = new BigDecimal("2");
	    // Steps one unit away from zero, halves rounding away from zero, then doubles and steps
	    // back: ODD(2) → 3/2 = 1.5 → 2 → 4 − 1 = 3, and ODD(-2.5) → -3.5/2 = -1.75 → -2 → -4 + 1 =
	    // -3.
	    BigDecimal bdn = new BigDecimal(Double.toString(value)).add(new BigDecimal(SIGN(value))).divide(bdtwo, 0, BigDecimal.ROUND_UP);
	    BigDecimal bdret = bdn.multiply(bdtwo).subtract(new BigDecimal(SIGN(value)));
	    return bdret.intValue();
	}


	/**
	 * Converts radians to degrees with Math.toDegrees; RADIANS is the inverse.
	 */
	public static final double DEGREES(double angle){
	    return Math.toDegrees(angle);
	}


	public static final double RADIANS(double angle){
	    return Math.toRadians(angle);
	}

	/**
	 * 三角関数
	 */
	public static final double SIN(double value){
	    // The trigonometric functions take radians, so degree values go through RADIANS first,
	    // e.g. SIN(RADIANS(30)) ≈ 0.5.
	    return Math.sin(value);
	}

	public static final double COS(double value){
	    return Math.cos(value);
	}

	public static final double TAN(double value){
	    return Math.tan(value);
	}

	public static final double ASIN(double value){
	    return Math.asin(value);
	}

	public static final double ACOS(double value){
	    return Math.acos(value);
	}

	public static final double ATAN(double value){
	    return Math.atan(value);
	}


	public static final double SINH(double value){
	    return Math.sinh(value);
	}


	public static final double COSH(double value){
	    return Math.cosh(value);
	}


	public static final double TANH(double value){
	    return Math.tanh(value);
	}

	/**
	 * 2つの指定した数値を使用した逆正接（角度を返します）
	 */
	public static final double ATAN2(double x, double y){
	    // Math.atan2 takes the ordinate first, so y is passed before x.
	    return Math.atan2(y, x);
	}

	/**
	 * 階乗
	 */
	public static final long FACT(double value){
		long ret = 1;
	    int n = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
	    // The value is truncated toward zero first, so FACT(4.9) is 24 and any n below 1 leaves
	    // the product at 1; products past 20! exceed a long and wrap around.
	    for (int i=1; i<=n; i++) {
	        ret *= i;
	    }
	    return ret;
	}

	/**
	 * 0から1のランダム値を返す
	 */
	public static final double RAND(){
	    return Math.random();
	}

	public static final int RANDBETWEEN(int min, int max){
	    int d = ABS((max - min));
	    // Scales Math.random's [0, 1) onto a width of |max − min| added to min and rounds half-up,
	    // so RANDBETWEEN(1, 3) draws a double from 1.0 up to just under 3.0 before rounding to 1,
	    // 2 or 3.
	    double rval = min + (RAND() * d);
	    return new BigDecimal(Double.toString(rval)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}


	/**
	 * 年、月、日を表す引数から、日付のシリアル値を返します
	 */
	private static Calendar YMD1900_03_01;
	static {
	    // 1900/03/01 0:00:00
	    Calendar cal = Calendar.getInstance();
	    // Built once at class load in the default time zone and locale; DATE compares every target
	    // with it to decide whether to add the extra day.
	    cal.set(1900, Calendar.MARCH, 1);
	    DateTimeUtil.clearHMS(cal);
	    YMD1900_03_01 = cal;
	}
	/**
	 * Serial day number where 1900-01-01 is 1; any date before that returns 0 instead of a
	 * negative serial.
	 */
	public static final int DATE(int year, int month, int day){
	    Calendar start = Calendar.getInstance();
	    start.set(1900, Calendar.JANUARY, 1);
	    DateTimeUtil.clearHMS(start);
	    Calendar target = Calendar.getInstance();
	    // month is 1-based here and shifted to Calendar's 0-based month; out-of-range parts roll
	    // over through the lenient default Calendar, so DATE(2024, 13, 1) lands on 2025-01-01.
	    target.set(year, month-1, day);
	    DateTimeUtil.clearHMS(target);
	    if (target.before(start)) {
	        return 0;
	    }
	    // Counting starts at 1 so that 1900-01-01 itself, whose difference from start is zero
	    // days, maps to serial 1.
	    int count = 1;
	    count += DateTimeUtil.diffDay(start.getTime(), target.getTime());
	    // From 1900-03-01 on one more day is added: 1900-03-01 is 59 days after the start, giving
	    // 1 + 59 + 1 = 61, so the serial 60 is never produced.
	    if (target.equals(YMD1900_03_01) || target.after(YMD1900_03_01)) {
	        // ★「存在しない1900/2/29」をカウントする。 （整合性を保つために）
	        count++;
	    }
	    return count;
	}

	/**
	 * Date and String inputs are reduced to year, month and day and reuse the arithmetic above;
	 * null, other types and text that DATEVALUE turns into null all give 0.
	 */
	public static final int DATE(Object o) {
	    if (o == null) {
	        return 0;
	    }
	    if (o instanceof java.util.Date) {
	        return _DATE((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _DATE(DATEVALUE((String)o));
	    }
	    return 0;
	}

	/**
	 * The time of day is dropped here, so two moments on the same calendar day share a serial;
	 * EXACT(Date, Date) and convertToXlsSerial rely on this.
	 */
	private static final int _DATE(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return DATE(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE));
	}

	/**
	 * Public text form of the helper above; the text must be something DATEVALUE can read.
	 */
	public static final int _DATE(String s) {
	    if (s == null) {
	        return 0;
	    }
	    return _DATE(DATEVALUE(s));
	}

	/**
	 * 日付に対応する年、月、日を返します
	 */
	public static final int YEAR(Object o) {
	    // Defaults differ per field: YEAR falls back to 1900, MONTH to 1, and DAY, HOUR, MINUTE
	    // and SECOND to 0 for null or unsupported input.
	    int ret = 1900;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _YEAR((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _YEAR((String)o);
	    }
	    return ret;
	}

	private static final int _YEAR(java.util.Date d) {
	    if (d == null) {
	        return 1900;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal.get(Calendar.YEAR);
	}

	public static final int _YEAR(String s) {
	    if (s == null) {
	        return 1900;
	    }
	    return _YEAR(DATEVALUE(s));
	}


	/**
	 * Calendar months are 0-based, so the helper adds 1 and January comes out as 1.
	 */
	public static final int MONTH(Object o) {
	    int ret = 1;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _MONTH((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _MONTH((String)o);
	    }
	    return ret;
	}

	private static final int _MONTH(java.util.Date d) {
	    if (d == null) {
	        return 1;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal.get(Calendar.MONTH) + 1;
	}

	public static final int _MONTH(String s) {
	    if (s == null) {
	        return 1;
	    }
	    return _MONTH(DATEVALUE(s));
	}


	public static final int DAY(Object o) {
	    int ret = 0;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _DAY((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _DAY((String)o);
	    }
	    return ret;
	}

	private static final int _DAY(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal.get(Calendar.DATE);
	}

	public static final int _DAY(String s) {
	    if (s == null) {
	        return 0;
	    }
	    return _DAY(DATEVALUE(s));
	}


	public static final int HOUR(Object o) {
	    int ret = 0;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _HOUR((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _HOUR((String)o);
	    }
	    return ret;
	}

	private static final int _HOUR(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    // HOUR_OF_DAY is the 0–23 field, so 15:00 returns 15 rather than 3.
	    return cal.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The time fields read text through DATETIMEVALUE, so it must match one of the two
	 * DATETIME_FORMATS layouts; the date fields above use DATEVALUE instead.
	 */
	public static final int _HOUR(String s) {
	    if (s == null) {
	        return 0;
	    }
	    return _HOUR(DATETIMEVALUE(s));
	}


	public static final int MINUTE(Object o) {
	    int ret = 0;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _MINUTE((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _MINUTE((String)o);
	    }
	    return ret;
	}

	private static final int _MINUTE(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal.get(Calendar.MINUTE);
	}
	
	public static final int _MINUTE(String s) {
	    if (s == null) {
	        return 0;
	    }
	    return _MINUTE(DATETIMEVALUE(s));
	}


	public static final int SECOND(Object o) {
	    int ret = 0;
	    if (o == null) {
	        return ret;
	    }
	    if (o instanceof java.util.Date) {
	        return _SECOND((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _SECOND((String)o);
	    }
	    return ret;
	}
	
	private static final int _SECOND(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return cal.get(Calendar.SECOND);
	}

	public static final int _SECOND(String s) {
	    if (s == null) {
	        return 0;
	    }
	    return _SECOND(DATETIMEVALUE(s));
	}


	/**
	 * 現在の日付を返します。
	 */
	public static final java.sql.Date TODAY(){
	    // Clears the time of the current instant through CLEARHMS, which sees a java.sql.Date and
	    // routes it through the _CLEARHMS overloads.
	    return CLEARHMS(new java.sql.Date(System.currentTimeMillis()));
	}

	/**
	 * Today's date as text in the yyyy-MM-dd layout.
	 */
	public static final String TODAYSTR(){
	    return TEXT(TODAY(), "yyyy-MM-dd");
	}

	public static final java.sql.Timestamp NOW(){
	    java.sql.Timestamp t = new java.sql.Timestamp(System.currentTimeMillis());
	    // Nanos are set to zero, which also clears the milliseconds, so NOW carries whole seconds
	    // while NOWM keeps the milliseconds.
	    t.setNanos(0);
	    return t;
	}

	public static final java.sql.Timestamp NOWM(){
	    java.sql.Timestamp t = new java.sql.Timestamp(System.currentTimeMillis());
	    return t;
	}

	public static final String NOWSTR(String fmt) {
	    return TEXT(NOW(), fmt);
	}

	public static final String NOWSTR() {
	    return NOWSTR("yyyy-MM-dd HH:mm:ss");
	}

	public static final String NOWMSTR(String fmt) {
	    return TEXT(NOWM(), fmt);
	}

	public static final String NOWMSTR() {
	    return NOWMSTR("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * The java.sql.Date test must come before java.util.Date because every java.sql.Date is also a
	 * java.util.Date; any other type, including null, gives null.
	 */
	public static final java.sql.Date CLEARHMS(Object o) {
	    if (o == null) {
	        return null;
	    }
	    if (o instanceof java.sql.Date) {
	        return _CLEARHMS((java.sql.Date)o);
	    } else if (o instanceof java.util.Date) {
	        return _CLEARHMS((java.util.Date)o);
	    }
	    return null;
	}

	private static final java.sql.Date _CLEARHMS(java.util.Date d) {
	    return DateTimeUtil.getSQLDate(DateTimeUtil.clearHMS(d));
	}

	private static final java.sql.Date _CLEARHMS(java.sql.Date d) {
	    // Converts to a java.util.Date and re-enters CLEARHMS(Object), which then takes the
	    // java.util.Date branch as long as getUtilDate returns a plain java.util.Date.
	    return CLEARHMS(DateTimeUtil.getUtilDate(d));
	}

	/**
	 * Timestampの時分秒を0にします
	 * @param d 対象日時
	 * @return 時、分、秒を0にした日時
	 */
	public static final java.sql.Timestamp CLEARHMS(java.sql.Timestamp d) {
	    // Picked by overload resolution only when the static type is Timestamp; a Timestamp passed
	    // as Object goes to CLEARHMS(Object) and comes back as a java.sql.Date.
	    return DateTimeUtil.getSQLTimestamp(DateTimeUtil.clearHMS(d));
	}

	public static final java.sql.Timestamp CLEARHMS_DATETIME(java.sql.Timestamp ts) {
	    return CLEARHMS(ts);
	}

	/**
	 * A null unit defaults to "Y", and an operand that is neither text nor a Date stays null and
	 * is handed on as null.
	 */
	public static final int DATEDIF(Object o1, Object o2, String unit) {
	    if (o1 == null || o2 == null) {
	        return 0;
	    }
	    if (unit == null) {
	        unit = "Y";
	    }
	    java.util.Date d1 = null;
	    java.util.Date d2 = null;
	    if (o1 instanceof String) {
	        d1 = DATEVALUE(o1);
	    } else if (o1 instanceof java.util.Date) {
	        d1 = (java.util.Date)o1;
	    }
	    if (o2 instanceof String) {
	        d2 = DATEVALUE(o2);
	    } else if (o2 instanceof java.util.Date) {
	        d2 = (java.util.Date)o2;
	    }
	    return _DATEDIF(d1, d2, unit);
	}

	public static final int _DATEDIF(String s1, String s2, String unit) {
	    if (s1 == null || s2 == null) {
	        return 0;
	    }
	    return _DATEDIF(DATEVALUE(s1), DATEVALUE(s2), unit);
	}

	/**
	 * Units are matched without regard to case; Y, M and D use the whole-year, whole-month and day
	 * differences, YM, YD and MD use the correspondingly named DateTimeUtil helpers, and any other
	 * unit returns 0.
	 */
	private static final int _DATEDIF(java.util.Date d1, java.util.Date d2, String unit) {
	    int ret = 0;
	    if ("Y".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffYear(d1, d2);
	    } else if ("M".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffMonth(d1, d2);
	    } else if ("D".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffDay(d1, d2);
	    } else if ("YM".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffYearMonth(d1, d2);
	    } else if ("YD".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffYearDay(d1, d2);
	    } else if ("MD".equalsIgnoreCase(unit)) {
	        ret = DateTimeUtil.diffMonthDay(d1, d2);
	    }
	    return ret;
	}

	/**
	 * Candidate layouts handed to getDateWithFormat when TIMEVALUE gets no explicit format: two
	 * full date-time layouts, then time-only ones from seconds down to a bare hour, and finally
	 * the unpadded H:m:s and H:m forms.
	 */
	private static String[] TIME_FORMATS = {"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm:ss","HH:mm:ss","HHmmss","HH:mm","HHmm","HH","H:m:s","H:m"};
	/**
	 * Only full date-time layouts, so DATETIMEVALUE without an explicit format has no time-only
	 * layout to try.
	 */
	private static String[] DATETIME_FORMATS = {"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm:ss"};

	/**
	 * Nested filter chain built once at class load and shared by every ASC call; the innermost
	 * filter is constructed first and each outer one wraps it.
	 */
	private static final StringFilter z2hfilter = new StringNormalizeHankakuMinusFilter(
	                                         new StringConvMinusZ2HFilter(
	                                           new StringConvKanaZ2HFilter(
	                                             new StringConvKigouZ2HFilter(
	                                               new StringConvNumZ2HFilter(
	                                                 new StringConvAlphabetZ2HFilter())))));
	/**
	 * Counterpart chain for JIS, also built once and shared.
	 */
	private static final StringFilter h2zfilter = new StringNormalizeZenkakuMinusFilter(
	                                           new StringConvMinusH2ZFilter(
	                                              new StringConvKanaH2ZFilter(
	                                                new StringConvKigouH2ZFilter(
	                                                  new StringConvNumH2ZFilter(
	                                                    new StringConvAlphabetH2ZFilter())))));

	/**
	 * Only text is converted; a Date passed as Object gives null, so Date values go through TODATE
	 * instead.
	 */
	public final static java.sql.Date DATEVALUE(Object o) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _DATEVALUE((String) o);
		} else {
			return null;
		}
	}

	public final static java.sql.Date _DATEVALUE(String s) {
		if ( s == null ) {
			return null;
		}
		// getDate parses the text and getSQLDate wraps the result as a java.sql.Date.
		return DateTimeUtil.getSQLDate(DateTimeUtil.getDate(s));
	}

	/**
	 * Only text is parsed; a Time or other Date passed here gives null, while TOTIME accepts
	 * those.
	 */
	public final static Time TIMEVALUE(Object o) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _TIMEVALUE((String) o, null);
		} else {
			return null;
		}
	}

	public final static Time TIMEVALUE(Object o, String format) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _TIMEVALUE((String) o, format);
		} else {
			return null;
		}
	}

	public final static Time _TIMEVALUE(String s) {
		return _TIMEVALUE(s, null);
	}

	/**
	 * An explicit format replaces the whole TIME_FORMATS list rather than being tried ahead of it.
	 */
	public final static Time _TIMEVALUE(String s, String fmt) {
		if ( s == null ) {
			return null;
		}
		String[] formats = null;
		if ( fmt == null ) {
			formats = TIME_FORMATS;
		} else {
			formats = new String[1];
			formats[0] = fmt;
		}
		return DateTimeUtil.getSQLTime(DateTimeUtil.getDateWithFormat(s, formats));
	}

	/**
	 * Only text is parsed, with the two DATETIME_FORMATS layouts; a Timestamp passed as Object
	 * gives null, while TODATETIME accepts it.
	 */
	public final static Timestamp DATETIMEVALUE(Object o) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _DATETIMEVALUE((String) o, null);
		} else {
			return null;
		}
	}

	public final static Timestamp DATETIMEVALUE(Object o, String format) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _DATETIMEVALUE((String) o, format);
		} else {
			return null;
		}
	}

	public final static Timestamp _DATETIMEVALUE(String s) {
		return _DATETIMEVALUE(s, null);
	}

	/**
	 * As in _TIMEVALUE, an explicit format replaces DATETIME_FORMATS instead of being added to it.
	 */
	public final static Timestamp _DATETIMEVALUE(String s, String fmt) {
		if ( s == null ) {
			return null;
		}
		String[] formats = null;
		if ( fmt == null ) {
			formats = DATETIME_FORMATS;
		} else {
			formats = new String[1];
			formats[0] = fmt;
		}
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.getDateWithFormat(s, formats));
	}

	/**
	 * Text is parsed by DATEVALUE before formatting; any other non-Date type gives null.
	 */
	public final static String DATESTRING(Object o) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _DATESTRING(DATEVALUE((String) o));
		} else if ( o instanceof Date ) {
			return _DATESTRING((Date) o);
		} else {
			return null;
		}
	}

	private final static String _DATESTRING(Date d) {
		if ( d == null ) {
			return null;
		}
		// TranslateJpEra.g2j formats the date with both of its option arguments set to 0; the
		// layout of the result is decided there.
		return TranslateJpEra.getInstance().g2j(d, 0, 0);
	}

	public final static String _DATESTRING(String s) {
		if ( s == null ) {
			return null;
		}
		return _DATESTRING(DATEVALUE(s));
	}

	public final static int WEEKDAY(Object o) {
		return WEEKDAY(o, 1);
	}

	/**
	 * kind 2 and kind 3 renumber Calendar's Sunday-first 1..7; every other kind keeps it, so
	 * WEEKDAY(o, 5) behaves like kind 1, and null or unsupported input gives -1.
	 */
	public final static int WEEKDAY(Object o, int kind) {
		if ( o == null ) {
			return -1;
		} else if ( o instanceof String ) {
			return _WEEKDAY(DATEVALUE((String) o), kind);
		} else if ( o instanceof Date ) {
			return _WEEKDAY((Date) o, kind);
		} else {
			return -1;
		}
	}

	public final static int _WEEKDAY(String s, int kind) {
		if ( s == null ) {
			return -1;
		}
		return _WEEKDAY(DATEVALUE(s), kind);
	}

	private final static int _WEEKDAY(Date d, int kind) {
		if ( d == null ) {
			return -1;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int value = cal.get(Calendar.DAY_OF_WEEK);
		int ret = -1;

		// Kind 2 counts Monday as 1 and Sunday as 7: a Wednesday, Calendar value 4, gives 3.
		if ( kind == 2 ) {
			switch ( value ) {
				case  1 : ret = 7; break;
				case  2 : ret = 1; break;
				case  3 : ret = 2; break;
				case  4 : ret = 3; break;
				case  5 : ret = 4; break;
				case  6 : ret = 5; break;
				case  7 : ret = 6; break;
				default : 
					break;
			}
		} else if ( kind == 3) {
			// Kind 3 counts Monday as 0 and Sunday as 6: the same Wednesday gives 2.
			switch ( value ) {
				case  1 : ret = 6; break;
				case  2 : ret = 0; break;
				case  3 : ret = 1; break;
				case  4 : ret = 2; break;
				case  5 : ret = 3; break;
				case  6 : ret = 4; break;
				case  7 : ret = 5; break;
				default : 
					break;
			}
		} else {
			// Default kind keeps Calendar's numbering, Sunday 1 through Saturday 7.
			switch ( value ) {
				case  1 : ret = 1; break;
				case  2 : ret = 2; break;
				case  3 : ret = 3; break;
				case  4 : ret = 4; break;
				case  5 : ret = 5; break;
				case  6 : ret = 6; break;
				case  7 : ret = 7; break;
				default : 
					break;
			}
		}
		return ret;
	}

	/**
	 * Always asks for base 1; the result is Calendar.WEEK_OF_YEAR, whose first-week rule comes
	 * from the default locale's first day of week and minimal days in the first week.
	 */
	public final static int WEEKNUM(Object o) {
		if ( o == null ) {
			return -1;
		} else if ( o instanceof String ) {
			return _WEEKNUM(DATEVALUE((String) o), 1);
		} else if ( o instanceof Date ) {
			return _WEEKNUM((Date) o, 1);
		} else {
			return -1;
		}
	}

	public final static int _WEEKNUM(String s) {
		if ( s == null ) {
			return -1;
		}
		return _WEEKNUM(DATEVALUE(s), 1);
	}

	/**
	 * A null date, e.g. from text DATEVALUE could not read, gives 0 here, while a null argument to
	 * WEEKNUM gives -1; any base other than 1 also gives 0.
	 */
	private final static int _WEEKNUM(Date d, int base) {
		if ( d == null ) {
			return 0;
		} else if ( base == 1) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			int ret = cal.get(Calendar.WEEK_OF_YEAR);
			return ret;
		} else {
			return 0;
		}
	}

	public final static java.sql.Date EOMONTH(Object o) {
		return EOMONTH(o, 0);
	}

	public final static java.sql.Date _EOMONTH(String s) {
		if ( s == null ) {
			return null;
		}
		return _EOMONTH(DATEVALUE(s), 0);
	}

	/**
	 * Moves amount months through EDATE, then takes the last day of the month that lands in;
	 * amount 0 gives the end of the date's own month.
	 */
	public final static java.sql.Date EOMONTH(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _EOMONTH(DATEVALUE((String) o), amount);
		} else if ( o instanceof Date ) {
			return _EOMONTH((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _EOMONTH(Date d, int amount) {
		// EDATE resolves to EDATE(Object, int); if d is null it returns null and that null is
		// passed on to getLastDayOfThisMonth.
		return DateTimeUtil.getSQLDate(DateTimeUtil.getLastDayOfThisMonth(EDATE(d, amount)));
	}

	public final static java.sql.Date BOMONTH(Object o) {
		return BOMONTH(o, 0);
	}

	public final static java.sql.Date _BOMONTH(String s) {
		if ( s == null ) {
			return null;
		}
		return _BOMONTH(DATEVALUE(s), 0);
	}

	/**
	 * Same dispatch as EOMONTH, but the month shift ends on the first day of the month through
	 * getFirstDayOfThisMonth.
	 */
	public final static java.sql.Date BOMONTH(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _BOMONTH(DATEVALUE((String) o), amount);
		} else if ( o instanceof Date ) {
			return _BOMONTH((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _BOMONTH(Date d, int amount) {
		return DateTimeUtil.getSQLDate(DateTimeUtil.getFirstDayOfThisMonth(EDATE(d, amount)));
	}

	/**
	 * Alias of MOVEMONTH.
	 */
	public final static java.sql.Date EDATE(Object o, int amount) {
		return MOVEMONTH(o, amount);
	}

	public final static java.sql.Date _EDATE(String s, int amount) {
		if ( s == null ) {
			return null;
		}
		return _MOVEMONTH(DATEVALUE(s), amount);
	}

	/**
	 * Month arithmetic is delegated to DateTimeUtil.addMonth, which decides what happens to a day
	 * that does not exist in the target month; text is read by DATEVALUE.
	 */
	public final static java.sql.Date MOVEMONTH(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEMONTH(DATEVALUE((String) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVEMONTH((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _MOVEMONTH(Date d, int amount) {
		return DateTimeUtil.getSQLDate(DateTimeUtil.addMonth(d, amount));
	}

	/**
	 * Day arithmetic goes through DateTimeUtil.addDay, and the result is always typed as
	 * java.sql.Date, even for a Timestamp input.
	 */
	public final static java.sql.Date MOVEDAY(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEDAY(DATEVALUE((String) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVEDAY((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _MOVEDAY(Date d, int amount) {
		return DateTimeUtil.getSQLDate(DateTimeUtil.addDay(d, amount));
	}

	/**
	 * Year arithmetic goes through DateTimeUtil.addYear; text is read by DATEVALUE and the result
	 * is a java.sql.Date.
	 */
	public final static java.sql.Date MOVEYEAR(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEYEAR(DATEVALUE((String) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVEYEAR((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _MOVEYEAR(Date d, int amount) {
		return DateTimeUtil.getSQLDate(DateTimeUtil.addYear(d, amount));
	}

	/**
	 * Timestamp and Time are tested before the general Date branch because both extend
	 * java.util.Date; text must be a full date-time for DATETIMEVALUE, and the result is always a
	 * Timestamp.
	 */
	public final static Timestamp MOVEHOUR(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEHOUR(DATETIMEVALUE((String) o), amount);
		} else if ( o instanceof Timestamp ) {
			return _MOVEHOUR((Timestamp) o, amount);
		} else if ( o instanceof Time ) {
			// A Time is widened to a Timestamp with the same milliseconds before the hours are
			// added.
			return _MOVEHOUR(_TODATETIME((Time) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVEHOUR((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static Timestamp _MOVEHOUR(Date t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addHour(t, amount));
	}

	/**
	 * Chosen by overload resolution for a Timestamp argument; its body matches the Date version.
	 */
	private final static Timestamp _MOVEHOUR(Timestamp t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addHour(t, amount));
	}

	/**
	 * Same dispatch order as MOVEHOUR, with minutes added by DateTimeUtil.addMinute.
	 */
	public final static Timestamp MOVEMINUTE(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEMINUTE(DATETIMEVALUE((String) o), amount);
		} else if ( o instanceof Timestamp ) {
			return _MOVEMINUTE((Timestamp) o, amount);
		} else if ( o instanceof Time ) {
			return _MOVEMINUTE(_TODATETIME((Time) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVEMINUTE((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static Timestamp _MOVEMINUTE(Date t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addMinute(t, amount));
	}

	private final static Timestamp _MOVEMINUTE(Timestamp t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addMinute(t, amount));
	}

	/**
	 * Same dispatch order as MOVEHOUR, with seconds added by DateTimeUtil.addSecond.
	 */
	public final static Timestamp MOVESECOND(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVESECOND(DATETIMEVALUE((String) o), amount);
		} else if ( o instanceof Timestamp ) {
			return _MOVESECOND((Timestamp) o, amount);
		} else if ( o instanceof Time ) {
			return _MOVESECOND(_TODATETIME((Time) o), amount);
		} else if ( o instanceof Date ) {
			return _MOVESECOND((Date) o, amount);
		} else {
			return null;
		}
	}

	private final static Timestamp _MOVESECOND(Date t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addSecond(t, amount));
	}

	private final static Timestamp _MOVESECOND(Timestamp t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addSecond(t, amount));
	}

	// Returns the time as a fraction of one day, like Excel's TIME().
	public final static double TIME(int hour, int minute, int second) {
		// Each part must lie in 0..32767; anything outside returns NaN instead of throwing.
		if ( hour < 0 || hour > 32767 ) {
			return Double.NaN;
		} else if ( minute < 0 || minute > 32767 ) {
			return Double.NaN;
		} else if ( second < 0 || second > 32767 ) {
			return Double.NaN;
		}
		double times = 0D;
		times += second;
		// Minutes past 59 carry into the hour and hours wrap modulo 24, while seconds are added as
		// they are: TIME(25, 90, 0) gives hour MOD(25 + 1, 24) = 2 and minute 30, so 9000 / 86400
		// ≈ 0.10417.
		times += MOD(minute, 60) * 60;
		int h = MOD(hour + QUOTIENT(minute, 60D), 24);
		times += h * 60 * 60;
		double times24 = 24D * 60D * 60D;
		double ret = times / times24;
		return ret;
	}

	/**
	 * TIMEVALUE returns a Time, which resolves to TIME(Object), so the text path ends in its Date
	 * branch; null text gives 0.
	 */
	public final static double _TIME(String s) {
		if ( s == null ) {
			return 0D;
		}
		return TIME(TIMEVALUE(s));
	}

	public final static double TIME(Object o) {
		if ( o == null ) {
			return 0D;
		} else if ( o instanceof Date ) {
			// Any Date, including Time and Timestamp, is reduced to hour, minute and second in the
			// default time zone; milliseconds and the date part are dropped.
			Date time = (Date) o;
			Calendar cal = Calendar.getInstance();
			cal.setTime(time);
			return TIME(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		} else if ( o instanceof String ) {
			return TIME(TIMEVALUE((String) o));
		} else {
			return 0D;
		}
	}

	/**
	 * Whole-day serial from DATE plus the day fraction from TIME: 1900-01-02 12:00:00 becomes 2 +
	 * 0.5 = 2.5.
	 */
	private static double convertToXlsSerial(Date dt) {
		if ( dt == null ) {
			return 0D;
		}
		return (double) DATE(dt) + TIME(dt);
	}

	private final static long convertXlsSerialToJavaLong(int d) {
		return convertXlsSerialToJavaLong((double) d);
	}

	// Converts an Excel serial day count into epoch milliseconds.
	private final static long convertXlsSerialToJavaLong(double d) {
		// Milliseconds per day times the serial, rounded to four places, then shifted by a fixed
		// offset; TEXT(double, String) uses this to turn a serial back into a Date.
		long ret =	(long) ROUND(d * 86400000D, 4) - 2209194000000L;
		return ret;
	}

	/**
	 * Timestamp, java.sql.Date and Time are all tested before the general Date branch; a
	 * java.sql.Date is returned as the same instance, and text is parsed by DATEVALUE.
	 */
	public final static java.sql.Date TODATE(Object o) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof Timestamp ) {
			return _TODATE((Timestamp) o);
		} else if ( o instanceof java.sql.Date ) {
			return (java.sql.Date) o;
		} else if ( o instanceof Time ) {
			return _TODATE((Time) o);
		} else if ( o instanceof Date ) {
			return _TODATE((Date) o);
		} else if ( o instanceof String ) {
			return _TODATE((String) o);
		} else {
			return null;
		}
	}

	private final static java.sql.Date _TODATE(Timestamp d) {
		// The full millisecond value is kept, so the returned java.sql.Date still holds the
		// Timestamp's time of day internally.
		return new java.sql.Date(d.getTime());
	}

	private final static java.sql.Date _TODATE(String s) {
		return DATEVALUE(s);
	}

	private final static java.sql.Date _TODATE(Date value) {
		return DateTimeUtil.getSQLDate(value);
	}

	private final static java.sql.Date _TODATE(java.sql.Date value) {
		return value;
	}

	private final static java.sql.Date _TODATE(Time value) {
		return new java.sql.Date(value.getTime());
	}

	// todate
	//-----------------------------------------
	public final static java.sql.Date TODATE(int value) {
		// Every numeric TODATE overload throws ArithmeticException carrying the value, so a plain
		// number is never taken as a date serial here.
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static java.sql.Date TODATE(long value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static java.sql.Date TODATE(byte value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static java.sql.Date TODATE(short value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static java.sql.Date TODATE(float value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static java.sql.Date TODATE(double value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	//-----------------------------------------

	public final static Time TOTIME(Object o) {
		// A Time is returned as the same instance; other Date kinds keep their full millisecond
		// value inside the new Time, so the date part is not cleared.
		if ( o == null ) {
			return null;
		} else if ( o instanceof Timestamp ) {
			return _TOTIME((Timestamp) o);
		} else if ( o instanceof java.sql.Date ) {
			return _TOTIME((java.sql.Date) o);
		} else if ( o instanceof Time ) {
			return (Time) o;
		} else if ( o instanceof Date ) {
			return _TOTIME((Date) o);
		} else if ( o instanceof String ) {
			return _TOTIME((String) o);
		} else {
			return null;
		}
	}

	private final static Time _TOTIME(Timestamp d) {
		return new Time(d.getTime());
	}

	/**
	 * Text is read by TIMEVALUE and so accepts the TIME_FORMATS layouts.
	 */
	private final static Time _TOTIME(String s) {
		return TIMEVALUE(s);
	}

	private final static Time _TOTIME(Date value) {
		return new Time(value.getTime());
	}

	private final static Time _TOTIME(java.sql.Date value) {
		return new Time(value.getTime());
	}

	private final static Time _TOTIME(Time value) {
		return value;
	}

	// totime
	//-----------------------------------------
	public final static Time TOTIME(int value) {
		// As with TODATE, every numeric overload throws ArithmeticException with the value as
		// message.
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Time TOTIME(long value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Time TOTIME(byte value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Time TOTIME(short value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Time TOTIME(float value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Time TOTIME(double value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	//-----------------------------------------

	public final static Timestamp TODATETIME(Object o) {
		// java.sql.Date and Time are tested before Timestamp; since neither of them is a
		// Timestamp, the order does not change the outcome.
		if ( o == null ) {
			return null;
		} else if ( o instanceof java.sql.Date ) {
			return _TODATETIME((java.sql.Date) o);
		} else if ( o instanceof Time ) {
			return _TODATETIME((Time) o);
		} else if ( o instanceof Timestamp ) {
			return (Timestamp) o;
		} else if ( o instanceof Date ) {
			return _TODATETIME((Date) o);
		} else if ( o instanceof String ) {
			return _TODATETIME((String) o);
		} else {
			return null;
		}
	}

	/**
	 * Text must match one of the DATETIME_FORMATS layouts, since DATETIMEVALUE is called without a
	 * format.
	 */
	private final static Timestamp _TODATETIME(String s) {
		return DATETIMEVALUE(s);
	}

	private final static Timestamp _TODATETIME(Date value) {
		return new Timestamp(value.getTime());
	}

	private final static Timestamp _TODATETIME(java.sql.Date value) {
		return new Timestamp(value.getTime());
	}

	private final static Timestamp _TODATETIME(Time value) {
		return new Timestamp(value.getTime());
	}

	private final static Timestamp _TODATETIME(Timestamp value) {
		return value;
	}

	// todatetime
	//-----------------------------------------
	public final static Timestamp TODATETIME(int value) {
		// Numeric overloads throw ArithmeticException, matching TODATE and TOTIME.
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Timestamp TODATETIME(long value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Timestamp TODATETIME(byte value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Timestamp TODATETIME(short value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Timestamp TODATETIME(float value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	public final static Timestamp TODATETIME(double value) {
		throw new ArithmeticException(String.valueOf(value));
	}
	//-----------------------------------------

	public final static Time BETWEENTIME(Object d1, Object d2) {
		// どっちもnullの場合は 00:00:00
		if (d1 == null && d2 == null) {
			// Two nulls give today's midnight as a Time.
			return DateTimeUtil.getSQLTime(todayZeroTime());

		} else if (d1 == null) {
			// With one side null, that side stands for today's midnight; the other side is parsed
			// if it is text and otherwise must be a Date, or the cast throws ClassCastException.
			if (d2 instanceof String) {
				return _BETWEENTIME_STRING(null, (String)d2);
			}
			return _BETWEENTIME_DATE(todayZeroTime(), (Date)d2);

		} else if (d2 == null) {
			if (d1 instanceof String) {
				return _BETWEENTIME_STRING((String)d1, null);
			}
			return _BETWEENTIME_DATE((Date)d1, todayZeroTime());

		// 両方ともnullじゃない。
		} else if (d1 instanceof String && d2 instanceof String) {
			return _BETWEENTIME_STRING((String)d1, (String)d2);
		} else if (d1 instanceof String) {
			// A text side is parsed with DEFAULT_TIMEFORMAT_PATTERNS and the call recurses with
			// the parsed Date; if parsing yields null, the null branches above take over on the
			// next call.
			return BETWEENTIME(DateTimeUtil.getDateWithFormat((String)d1, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS), d2);
		} else if (d2 instanceof String) {
			return BETWEENTIME(d1, DateTimeUtil.getDateWithFormat((String)d2, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS));
		}
		// Both non-null and neither is text, so both are cast to Date.
		return _BETWEENTIME_DATE((Date)d1, (Date)d2);
	}
	public final static Time _BETWEENTIME_STRING(String s1, String s2) {
		// A null string stands for today at 00:00; the parsed pair goes back through BETWEENTIME,
		// so a null from getDateWithFormat is handled by its null rules.
		Date d1 = s1 != null ? DateTimeUtil.getDateWithFormat(s1, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS) : todayZeroTime();
		Date d2 = s2 != null ? DateTimeUtil.getDateWithFormat(s2, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS) : todayZeroTime();
		return BETWEENTIME(d1, d2);
	}
	private final static Time _BETWEENTIME_DATE(Date d1, Date d2) {
		// requireNonNull throws NullPointerException before any date arithmetic starts.
		Objects.requireNonNull(d1);
		Objects.requireNonNull(d2);
		// Both moments are moved onto today's date keeping their clock time, so only the times of
		// day reach getBetweenTime: 23:00 and 01:00 of the next day are compared as two times on
		// the same day.
		d1 = toToday(d1);
		d2 = toToday(d2);
		return DateTimeUtil.getSQLTime(DateTimeUtil.getBetweenTime(d1, d2));
	}
	private static Date todayZeroTime(){
		// Today at 00:00:00 in the system default zone, converted from LocalDateTime to a Date
		// through its Instant.
		LocalDateTime ldt = LocalDateTime.now()
										 .with(LocalTime.of(0, 0, 0));
		return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
	}
	/**
	 * Reads today's year, month and day from a fresh Calendar and writes them over the given
	 * date's fields; the hour, minute, second and millisecond of the input are kept.
	 */
	private static Date toToday(final Date date){
		final Calendar cal = Calendar.getInstance();
	
		cal.setTime(new Date());
		final int today_year	= cal.get(Calendar.YEAR);
		final int today_month	= cal.get(Calendar.MONTH);
		final int today_dayom	= cal.get(Calendar.DAY_OF_MONTH);
	
		cal.setTime(date);
		cal.set(Calendar.YEAR,			today_year);
		cal.set(Calendar.MONTH,			today_month);
		cal.set(Calendar.DAY_OF_MONTH,	today_dayom);
		return cal.getTime();
	}

	/**
	 * One-argument form leaves the start month to TranslateFiscalYear's own default.
	 */
	public static final int FISCALYEAR(Date d) {
		return TranslateFiscalYear.getFiscalYear(d);
	}

	public static final int FISCALYEAR(Date d, int beginMonth) {
		// beginMonth is 1-based here and passed on 0-based, so April is given as 4 and reaches
		// getFiscalYear as 3.
		return TranslateFiscalYear.getFiscalYear(d, beginMonth - 1);
	}

	/**
	 * keta characters from RandomString.createRandomStringExcludeSimilarChar.
	 */
	public static final String RANDSTR(int keta) {
		return RandomString.createRandomStringExcludeSimilarChar(keta);
	}

	/**
	 * A blank expat selects createRandomString; any other expat is handed to
	 * createRandomStringExclude.
	 */
	public static final String RANDSTR(int keta, String expat) {
		if (StringUtils.isBlank(expat)) {
			return RandomString.createRandomString(keta);
		} else {
			return RandomString.createRandomStringExclude(keta, expat);
		}
	}

	/**
	 * NaN marks text that is neither a Java number nor matches any pattern; CEILING, FLOOR and
	 * MROUND test for it with Double.isNaN.
	 */
	public static final double VALUE(String str) {
		return VALUE(str, Double.NaN);
	}

	public static final double VALUE(String str, double defaultValue) {
		double ret = Double.NaN;
		if (str == null) {
			return defaultValue;
		} else {
			try {
				// Double.parseDouble accepts Java number syntax with exponents and surrounding
				// whitespace, so " 1e3 " gives 1000.0 without reaching the pattern list.
				ret = Double.parseDouble(str);
			} catch (NumberFormatException e0) {
				// Tried in this order until one parses, so the date-time layouts with seconds come
				// before their shorter forms; the last two read percentages and grouped numbers,
				// e.g. "12.5%" → 0.125 and "1,234.5" → 1234.5.
				String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
						"yyyy/MM/dd HH:mm", "yyyy年MM月dd日 HH時mm分ss秒", "yyyy年MM月dd日 HH時mm分", "yyyy年MM月dd日",
						"HH:mm:ss", "HH:mm", "0.#%", "#,###.#" };
				ret = parseValue(str, patterns);
				return ret;
			}
		}
		return ret;
	}

	/**
	 * A null array gives an empty array; each element that cannot be parsed keeps its own NaN.
	 */
	public static final double[] VALUE_ARRAY(String[] array) {
		if (array == null) {
			return new double[0];
		}
		int len = array.length;
		double[] rarray = new double[len];
		for (int i = 0; i < len; i++) {
			rarray[i] = VALUE(array[i]);
		}
		return rarray;
	}

	/**
	 * Primitive narrowing keeps only the low 8 bits: TOBYTE(200) is -56, and TOBYTE(3.9) first
	 * truncates to 3.
	 */
	public static final byte TOBYTE(int value) {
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
		return (byte) value;
	}

	/**
	 * Text goes through NumberUtils.toByte, which gives 0 for anything Byte.parseByte rejects,
	 * e.g. "300" or "1.5"; date and time objects throw ArithmeticException, and any other object
	 * is parsed from its toString.
	 */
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
		return NumberUtils.toByte(o.toString());
	}

	/**
	 * ArrayUtils.isEmpty covers both null and zero length, so both give a new empty array.
	 */
	public static final byte[] TOBYTE_ARRAY(String[] array) {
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

	/**
	 * Same rules as TOBYTE(Object) with a short range: "40000" is rejected by NumberUtils.toShort
	 * and becomes 0.
	 */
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
		return (int) value;
	}

	/**
	 * Other objects are parsed from their toString, so a Double 3.0 passed as Object becomes the
	 * text "3.0", which NumberUtils.toInt rejects, giving 0.
	 */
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

	/**
	 * As TOINT(Object), with the long range; "1.5" gives 0 because NumberUtils.toLong does not
	 * accept decimals.
	 */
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
		return value;
	}

	public static final float TOFLOAT(double value) {
		return (float) value;
	}

	/**
	 * NumberUtils.toFloat accepts decimals and exponents, so "1.5" gives 1.5f, and text it cannot
	 * read gives 0.0f.
	 */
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

	/**
	 * Every numeric TOBOOLEAN overload throws ArithmeticException, so 0 and 1 are never read as
	 * false and true.
	 */
	public static final boolean TOBOOLEAN(int value) {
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

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes" give false;
	 * objects that are not Boolean, text or a date, numbers included, give false.
	 */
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
			return Boolean.parseBoolean(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return false;
	}

	/**
	 * Wrapper variant: null and empty text give null instead of 0; a Long goes through
	 * Math.toIntExact, which throws ArithmeticException outside the int range.
	 */
	public static final Integer TOINTW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Integer) {
			return (Integer) o;
		}
		if (o instanceof Long) {
			return new Integer(Math.toIntExact((Long) o));
		}
		if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return null;
			}
			return NumberUtils.toInt(s);
		}
		if (o instanceof Double) {
			// Doubles and floats are rounded by Math.round, i.e. floor(x + 0.5), before
			// toIntExact: 2.5 becomes 3 and -2.5 becomes -2.
			return new Integer(Math.toIntExact(Math.round((Double) o)));
		}
		if (o instanceof Float) {
			return new Integer(Math.toIntExact(Math.round((Float) o)));
		}
		if (o instanceof Short) {
			return new Integer(((Short) o).shortValue());
		}
		if (o instanceof Byte) {
			return new Integer(((Byte) o).byteValue());
		}
		if (o instanceof Boolean) {
			// BooleanUtils.toInteger maps true to 1 and false to 0.
			return BooleanUtils.toInteger((Boolean) o);
		}
		if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return NumberUtils.toInt(o.toString());
	}

	/**
	 * Same order of tests as TOINTW, but Double and Float are rounded by Math.round without a
	 * range check; Math.round saturates at the bounds of its return type.
	 */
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
			return new Long(Math.round(((Double) o).doubleValue()));
		}
		if (o instanceof Float) {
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

	/**
	 * A Float is converted through its decimal string, so 0.1f becomes 0.1 rather than
	 * 0.10000000149011612.
	 */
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

	/**
	 * Doubles narrow with floatValue, so values beyond the float range become an infinity.
	 */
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

	/**
	 * Integer, Long, Double, Float and Short are narrowed with byteValue, which keeps the low 8
	 * bits after integer conversion: 300 gives 44.
	 */
	public static final Byte TOBYTEW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Byte) {
			return (Byte) o;
		}
		if (o instanceof Integer) {
			Integer i = (Integer) o;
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

	/**
	 * Narrowing with shortValue keeps the low 16 bits: 70000 gives 4464.
	 */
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

	/**
	 * Unlike TOBOOLEAN, an unsupported non-date object gives null rather than false, while empty
	 * text still gives false.
	 */
	public static final Boolean TOBOOLEANW(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Boolean) {
			return (Boolean) o;
		} else if (o instanceof String) {
			String s = (String) o;
			if (StringUtils.isEmpty(s)) {
				return false;
			}
			return Boolean.parseBoolean(s);
		} else if (o instanceof Date || o instanceof java.sql.Date || o instanceof Time || o instanceof Timestamp) {
			throw new ArithmeticException(o.toString());
		}
		return null;
	}

	/**
	 * Patterns containing '0' or '#' are DecimalFormat number patterns and all others
	 * SimpleDateFormat layouts; the first pattern that parses ends the search, and NaN means none
	 * did.
	 */
	private static double parseValue(String value, final String[] patterns) {
		double ret = Double.NaN;
		for (String pattern : patterns) {
			if (pattern.contains("0") || pattern.contains("#")) {
				DecimalFormat format = new DecimalFormat(pattern);
				try {
					// DecimalFormat.parse, like SimpleDateFormat.parse below, stops at the first
					// character it cannot use, so trailing text is ignored: "12abc" reaches
					// "#,###.#" and gives 12.
					ret = format.parse(value).doubleValue();
					return ret;
				} catch (ParseException e) {
				}
			} else {
				String tmp_value = value;
				String tmp_pattern = pattern;
				// time-only patterns get a fixed date prefix so the result is a bare serial time
				if (!(pattern.contains("y") || pattern.contains("M") || pattern.contains("d"))) {
					// The lenient SimpleDateFormat reads day 00 as the last day of the previous
					// month, a date before 1900-01-01 for which DATE gives 0, so only TIME's day
					// fraction remains: "12:00" yields 0.5.
					tmp_value = "1900-01-00 " + tmp_value;
					tmp_pattern = "yyyy-MM-dd " + tmp_pattern;
				}
				SimpleDateFormat format = new SimpleDateFormat(tmp_pattern);
				try {
					Date d = format.parse(tmp_value);
					// Layouts with a date give a full serial, whole days plus the day fraction.
					ret = convertToXlsSerial(d);
					return ret;
				} catch (ParseException e) {
				}
			}
		}
		return ret;
	}

	public static final String UPPER(String str) {
		// toUpperCase and toLowerCase use the default locale's case rules; null stays null.
		return str != null ? str.toUpperCase() : null;
	}

	public static final String LOWER(String str) {
		return str != null ? str.toLowerCase() : null;
	}

	/**
	 * Only the first character of the whole string is upper-cased and the rest lower-cased: "hello
	 * WORLD" becomes "Hello world", not word by word.
	 */
	public static final String PROPER(String str) {
		if (str == null || str.isEmpty()) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
	}

	/**
	 * num above the length is clamped to it, and a num of zero or less, or a null string, gives
	 * the empty string.
	 */
	public static final String LEFT(String str, int num) {
		String ret = "";
		if (str != null && num > 0) {
			if (num > str.length()) {
				num = str.length();
			}
			ret = str.substring(0, num);
		}
		return ret;
	}

	/**
	 * The double is rendered with Double.toString first, so LEFT(12.0, 3) looks at "12.0" and
	 * returns "12.".
	 */
	public static final String LEFT(double v, int num) {
		return LEFT(Double.toString(v), num);
	}

	public static final String LEFT(String str) {
		return LEFT(str, 1);
	}

	public static final String LEFT(double v) {
		return LEFT(v, 1);
	}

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

		// Takes the last num characters, clamped to the length: RIGHT("abcdef", 2) gives "ef" and
		// RIGHT("ab", 5) gives "ab".
		String ret = "";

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
		// pos is 1-based, and a pos past the end gives "" rather than throwing: MID("abc", 2)
		// gives "bc" and MID("abc", 4) gives "".
		String ret = "";

		if (str != null && pos > 0) {
			int len = str.length();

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
		// The end index is clamped to the length: MID("abcdef", 5, 10) gives "ef".
		String ret = "";

		if (str != null && pos > 0 && num > 0) {
			int len = str.length();

			if (pos <= len) {
				int sid = pos - 1;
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

		// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
		// 2.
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

		// The decimal string includes the sign, so LEN(-12) is 3.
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
		// Measures Double.toString, so LEN(5.0) measures "5.0" and gives 3.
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
			// Counts encoded bytes, so a full-width character counts 3 in UTF-8 and 2 in
			// Shift_JIS; an unknown encoding is logged and gives 0.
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

		// The first argument is what to look for and the second where to look: FIND("c", "abcabc",
		// 4) starts at the fourth character and returns 6.
		if (str == null || target == null) {

			return -1;
		}

		// A start beyond the target length returns -1 before searching, so an empty target always
		// gives -1, even for an empty search text.
		if (index < 1 || index > target.length() ) {

			return -1;
		}

		if (target.indexOf(str, index - 1) >= 0) {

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

		// lastIndexOf scans from the end: FINDTAIL("a", "banana") gives 6.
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

		// The target is cut at the start position and the offset added back: FINDRE("[0-9]+",
		// "ab12cd34", 5) searches "cd34", finds offset 2 and returns 2 + 5 = 7.
		target = target.substring(index - 1);
		// Compiled on every call, so an invalid expression throws PatternSyntaxException; since
		// the target was cut first, ^ also matches at the start position.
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

		boolean rtn = false;

		// Comparison is case-sensitive: "A" and "a" differ.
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

		// The long becomes its decimal string, so EXACT(5, "05") is false.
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

		// Double.toString adds ".0", so EXACT(5.0, "5") is false and EXACT(5.0, "5.0") is true.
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

			// Dates are compared by day serial only, so any two moments on the same calendar day
			// are equal, and all dates before 1900-01-01 map to 0 and compare equal to each other.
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

			// Non-null objects are compared by their toString, so Integer 1 and Long 1 are equal.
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
		// StringUtils.isBlank treats null, "" and whitespace-only text as blank.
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
		// An empty array is blank; a non-empty array falls through to its toString, which for
		// arrays is a type-and-hash text and so is never blank.
		if (o == null) {return true;}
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
		// Leading whitespace is removed first so the loop below never emits a leading space.
		str = LTRIM(str);

		int len = str.length();
		StringBuilder sb = new StringBuilder();
		boolean ws_flag = false;

		for (int i = 0; i< len; i++) {
			char c = str.charAt(i);

			// Character.isWhitespace covers tabs, line breaks and the ideographic space but not
			// the no-break space U+00A0; each run collapses to one space, so "a \t\n b" becomes "a
			// b".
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

		// A whitespace run at the end leaves at most one trailing space, which RTRIM strips.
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

		int ptr = 0;
		int len = str.length();

		// ptr stops at the first non-whitespace character, or at len for an all-whitespace string,
		// which then becomes "".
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

		// Trailing whitespace is removed by StringUtil.removePostWhitespace.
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

		// Argument order differs from FIND: the text to work on comes first, then the search text
		// and the replacement.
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

		// Null and empty input both give "" rather than null; other text goes through the shared
		// z2hfilter chain.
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

		// Same empty-input rule as ASC, using the h2zfilter chain.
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

		// Deletes len characters from the 1-based start by replacing them with "".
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

		// A null or empty target is returned as it is.
		if (target == null || target.length() == 0 ) {

			return target;
		}

		// start is made 0-based inside the test; a start of 0 or below, a start more than one past
		// the end, a negative or over-long len, or a null replacement return the target unchanged,
		// while start one past the end appends.
		if (--start < 0 || start > target.length()
				|| len < 0 || len > target.length()
				|| replace == null) {

			return target;
		}

		StringBuilder sb = new StringBuilder();

		sb.append(target.substring(0, start));
		sb.append(replace);
		// The tail resumes after len characters, clamped to the end: REPLACE("abcdef", 3, 2, "X")
		// gives "ab" + "X" + "ef" = "abXef".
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

		// Both keys map to empty text, so "\r\n" and a lone "\r" or "\n" all disappear; what
		// happens for null is decided by StringUtil.replace.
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
		// A count of zero or less gives ""; a null str is appended by StringBuilder as the text
		// "null" each time.
		StringBuilder sb = new StringBuilder();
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
		// Double.toString switches to exponent form outside 10^-3 to 10^7, so 12345678.0 becomes
		// "1.2345678E7".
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
		// Chosen for references without a closer overload, such as a boxed Integer, which then
		// uses its own toString.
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
		// The date overloads all go through TEXT(Date, String); the Time and Timestamp overloads
		// only apply when the static type is Time or Timestamp, otherwise this yyyy-MM-dd form is
		// used.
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
	 * The result is like the {@code "HH:mm:ss"}.
	 * @param value sql.Time of Java
	 * @return the result
	 */
	public static final String TOSTR(Time value) {
		// Time of day only, in 24-hour form.
		return TEXT(value, "HH:mm:ss");
	}
	/**
	 * It changes a string for the Timestamp object.
	 * <p>
	 * The result value is like a sample of {@code "yyyy-MM-dd HH:mm:ss"}.
	 *
	 * @param value sql.Timestamp of Java
	 * @return the result
	 */
	public static final String TOSTR(Timestamp value) {
		return TEXT(value, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * It changes new string objects from array objects.
	 *
	 * @param array byte array
	 * @return the result
	 */
	public static final String[] TOSTR_ARRAY(byte[] array) {

		// A null array gives null, whereas an empty array gives a new empty array.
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
		// Any of the listed letters anywhere in the pattern switches to date mode, so a number
		// pattern containing a literal such as 'a' or 'm' is read as a date pattern.
		if (expression == null) {return "";}
		String ret = null;
		boolean isDateTimeMode = false;

		for (int i = 0; i < expression.length(); i++) {

            char ch = expression.charAt(i);
            if (ch == 'G' || ch == 'y' || ch == 'M' || ch == 'w' || ch == 'W' ||
                ch == 'D' || ch == 'd' || ch == 'F' || ch == 'a' || ch == 'H' ||
                ch == 'k' || ch == 'K' || ch == 'h' || ch == 'm' || ch == 's' ||
                ch == 'S' || ch == 'z' || ch == 'Z' ) {
                isDateTimeMode = true;
                break;
            }
        }

		if (isDateTimeMode) {
		    // The serial is turned back into epoch milliseconds by convertXlsSerialToJavaLong and
		    // formatted by DateTimeUtil.
		    Date date = new Date(convertXlsSerialToJavaLong(value));
		    return DateTimeUtil.getStringWithFormat(date, expression);
		}else {
		    // DecimalFormat rounds half-even by default: TEXT(2.5, "0") gives "2", TEXT(3.5, "0")
		    // gives "4", and TEXT(1234.5, "#,##0.00") gives "1,234.50".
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

		// Formatting itself, including how a null date is treated, is left to
		// DateTimeUtil.getStringWithFormat.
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
		// The two tables are parallel arrays: the character at index j of dakuon_tbl is replaced
		// by the one at the same index of seion_tbl, so both must keep the same length and order.
		char[] seion_tbl  = { 'ウ', 'カ', 'キ', 'ク', 'ケ', 'コ', 'サ', 'シ', 'ス', 'セ', 'ソ', 'タ', 'チ', 'ツ', 'テ', 'ト', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ', 'ハ', 'ヒ', 'フ', 'ヘ', 'ホ', 'ア', 'イ', 'ウ', 'エ', 'オ', 'ヤ', 'ユ', 'ヨ', 'カ', 'ケ', 'ツ' };

		// Blank input, null included, is returned as it is.
		if (StringUtils.isBlank(s)) {return s;}

		StringBuilder sb = new StringBuilder();
		int length = s.length();

		for (int i = 0; i < length; i++) {
			char ch = s.charAt(i);
			char r_ch = ch;

			// Linear lookup per character; characters not in the table, hiragana included, pass
			// through unchanged.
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

		// The numbered steps run in a fixed order that each later step depends on: deleteRyakugo
		// needs the dots and convDoon the voiced marks that deleteSymbol removes afterwards, and
		// convHyphenToBoin expects the hyphen runs already collapsed to one.
		String ret_s = "";

		// 1. 半角長音「ｰ」はハイフンに置換する
		ret_s = s.replace('ｰ', '-');

		// 2. 「--」の文字があれば「-」に置換する
		while(ret_s.contains("--")) {
			// Repeated until no double hyphen remains, because one replace pass turns "---" into
			// "--"; any run of hyphens ends as one.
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

		// Anonymous StringConvStrFilter whose source and destination tables are index-aligned; the
		// inherited filter method does the replacement using them.
		StringConvStrFilter scsf = new StringConvStrFilter() {

			@Override
			public String[] getSourceTable() {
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

		// A single listed kana and a dot at the very start, followed by at least one more
		// character, is cut up to the first dot: "ｶ.ﾔﾏﾀﾞ" becomes "ﾔﾏﾀﾞ"; only one of the two
		// forms is removed per call.
		String pattern_maekabu = "^[ｶﾕﾒｼｷ]\\..+";
		if (s.matches(pattern_maekabu)) {
			return s.substring(s.indexOf(".") + 1);
		}

		// 依頼人名の略語部分は削除する(後株)
		String pattern_atokabu = ".+\\.[ｶﾕﾒｼｷ]$";
		// The trailing form drops everything from the last dot: "ﾔﾏﾀﾞ.ｶ" becomes "ﾔﾏﾀﾞ".
		if (s.matches(pattern_atokabu)) {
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
		// Runs after deleteRyakugo, which needs the dots as markers, and after convDoon, which
		// needs the voiced marks.
		String ret_s = s;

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

		// Source and destination are each built by concatenating two StringTable arrays in the
		// same order, so the pairs stay index-aligned as long as each pair of tables has matching
		// lengths.
		StringConvStrFilter scsf = new StringConvStrFilter() {

			@Override
			public String[] getSourceTable() {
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

		// kanas is the printed form of the whole table, and prev_char is tested against it by
		// substring search.
		String kanas = Arrays.toString(StringTable.hankaku_kana_tbl);
		StringBuilder ret_s = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {
			String origin;

			// 最初のハイフンは対象外とする
			if (i > 0 && s.charAt(i) == '-') {
				// The hyphen at index 0 is kept; later hyphens look at the last character already
				// written, so a hyphen right after a replaced one sees the vowel just appended.
				String prev_char = ret_s.substring(ret_s.length() - 1);
				if (kanas.contains(prev_char)) {
					// The one-character filter maps the preceding kana to its entry in
					// hankaku_kana_boin_tbl, which is appended in place of the hyphen.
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
		// Each character is compared with the preceding character of the input s, not of the
		// output, so "ｹｴｴ" gives "ｹｲｲ": the second ｴ follows an ｴ, which is itself in e_dan.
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
		// Removes only the ASCII space; tabs and the full-width space U+3000 stay.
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

		// A new XssSanitizer per call; null and empty input return "" without creating one.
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

			// A '<' opens tag mode and the next '>' closes it, dropping everything between; a '>'
			// outside a tag is kept, and an unclosed '<' drops the rest of the text, so "a<b"
			// gives "a".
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

		// String.trim removes characters up to U+0020, then the loop skips any remaining
		// Character.isWhitespace characters such as U+3000; text made only of those is returned
		// unchanged because ptr stays 0.
		String tmp = sb.toString().trim();
		int ptr = 0;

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

		// Only the first character of x is used as the pad, and a null or empty x falls back to a
		// space.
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

		// A negative n is raised to 0 before StringUtil.appendPrefix.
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
		// Space-padded defaults; the long and double forms pad their Long.toString and
		// Double.toString text.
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

		// A negative n is raised to 0, and only the first character of p is used, a space when p
		// is null or empty.
		if (n < 0) {
			 n = 0;
		}

		char padChar = ' ';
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

	/*** LPAD ***/
	public static final String LPAD(String s, int n) {
		return LPAD(s, n, " ");
	}
	public static final String LPAD(long l, int n) {
		return LPAD(Long.toString(l), n, " ");
	}
	public static final String LPAD(double d, int n) {
		return LPAD(Double.toString(d), n, " ");
	}
	
	/**
	 * Same pad-character rule as RPAD, but the padding goes in front through
	 * StringUtil.appendPrefix, like PADDING.
	 */
	public static final String LPAD(String s, int n, String p) {
		if(n < 0)	n = 0;
		char pad;
		if(p != null && p.length() > 0) {
			pad = p.charAt(0);
		} else {
			pad = ' ';
		}
		return StringUtil.appendPrefix(s, pad, n);
	}
	
	public static final String LPAD(long l, int n, String p) {
		return LPAD(Long.toString(l), n, p);
	}
	
	public static final String LPAD(double d, int n, String p) {
		return LPAD(Double.toString(d), n, p);
	}
	
	/**
	 * CONCAT
	 */
	public static final String CONCAT(String...xs) {
		// Null elements are skipped rather than printed as "null": CONCAT("a", null, "b") gives
		// "ab".
		StringBuilder sb = new StringBuilder();
		for(String s:xs) {
			if(s != null)	sb.append(s);
		}
		return sb.toString();
	}
	
	/**
	 * CONCATENATE
	 */
	public static final String CONCATENATE(String...xs) {
		return CONCAT(xs);
	}
	
	/**
	 * True as soon as any single character of candidate occurs in src: ISINCLUDE("abc", "xyc") is
	 * true; a blank src, whitespace-only included, gives false.
	 */
	public static final boolean ISINCLUDE(String src, String candidate) {
		boolean ret = false;
		if(StringUtils.isBlank(src)) {
			return false;
		}
		int len = candidate.length();
		for(int i = 0; i < len; i++) {
			char c = candidate.charAt(i);
			if(src.indexOf(String.valueOf(c)) >= 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public static final boolean NOT(boolean b) {
		return !b;
	}

	public static final boolean TRUE() {
		return Boolean.TRUE;
	}
	
	public static final boolean FALSE() {
		return Boolean.FALSE;
	}
	
	/**
	 * Both branches are evaluated by the caller before the call, so IF only picks one of two
	 * already computed values.
	 */
	public static final int IF(boolean b, int value1, int value2) {
		return b ? value1 : value2;
	}
	public static final float IF(boolean b, float value1, float value2) {
		return b ? value1 : value2;
	}
	public static final double IF(boolean b, double value1, double value2) {
		return b ? value1 : value2;
	}
	public static final long IF(boolean b, long value1, long value2) {
		return b ? value1 : value2;
	}
	public static final String IF(boolean b, String value1, String value2) {
		return b ? value1 : value2;
	}
	public static final Timestamp IF(boolean b, Timestamp value1, Timestamp value2) {
		return b ? value1 : value2;
	}
	public static final java.sql.Date IF(boolean b, java.sql.Date value1, java.sql.Date value2) {
		return b ? value1 : value2;
	}
	public static final Date IF(boolean b, Date value1, Date value2) {
		return b ? value1 : value2;
	}
	public static final boolean IF(boolean b, boolean value1, boolean value2) {
		return b ? value1 : value2;
	}
	public static final boolean IF(boolean b) {
		return b ? true : false;
	}
	
	/**
	 * Non-short-circuit &= over all arguments; with no arguments AND gives true and OR gives
	 * false.
	 */
	public static final boolean AND(boolean...args) {
		boolean ret = true;
		for(boolean b:args) {
			ret &= b;
		}
		return ret;
	}
	public static final boolean AND2(boolean b1, boolean b2) {
		return b1 & b2;
	}
	public static final boolean OR(boolean...args) {
		boolean ret = false;
		for(boolean b:args) {
			ret |= b;
		}
		return ret;
	}
	public static final boolean OR2(boolean b1, boolean b2) {
		return b1 | b2;
	}
	
	/**
	 * Every object, null or not, gives 0; only the primitive overloads pass a number through, and
	 * N(boolean) maps true to 1.
	 */
	public static final int N(Object o) {
		if(o == null)	return 0;
		return 0;
	}
	
	public static final int N(int n) {
		return n;
	}
	
	public static final long N(long n) {
		return n;
	}
	
	public static final float N(float n) {
		return n;
	}
	
	public static final double N(double n) {
		return n;
	}
	
	public static final int N(boolean b) {
		return b ? 1 : 0;
	}
	
	/**
	 * Excelと同じく、indexは1から。範囲外の場合はnull
	 */
	public static final String CHOOSE(int index, String... args) {
		// 1-based: CHOOSE(2, "a", "b", "c") gives "b"; out of range or null args gives null.
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final String CHOOSE(long index, String... args) {
		// Casting a long, float or double index to int truncates toward zero, so CHOOSE(2.9, ...)
		// picks the second element and 0.5 gives null.
		return CHOOSE((int)index, args);
	}
	
	public static final String CHOOSE(float index, String... args) {
		return CHOOSE((int)index, args);
	}
	
	public static final String CHOOSE(double index, String... args) {
		return CHOOSE((int)index, args);
	}
	/*** Primitive ***/
	public static final Integer CHOOSE_INT(int index, int... args) {
		// Results are boxed so that null can signal an index out of range.
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Integer CHOOSE_INT(long index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Integer CHOOSE_INT(float index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Integer CHOOSE_INT(double index, int... args) {
		return CHOOSE_INT((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(int index, byte... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Byte CHOOSE_BYTE(long index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(float index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Byte CHOOSE_BYTE(double index, byte... args) {
		return CHOOSE_BYTE((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(int index, short... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Short CHOOSE_SHORT(long index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(float index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Short CHOOSE_SHORT(double index, short... args) {
		return CHOOSE_SHORT((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(int index, long... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Long CHOOSE_LONG(long index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(float index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Long CHOOSE_LONG(double index, long... args) {
		return CHOOSE_LONG((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(int index, float... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Float CHOOSE_FLOAT(long index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(float index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Float CHOOSE_FLOAT(double index, float... args) {
		return CHOOSE_FLOAT((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(int index, double... args) {
		if(index < 1 || args == null)	return null;
		index -= 1;
		if(index < 0 || args.length <= index)	return null;
		return args[index];
	}
	
	public static final Double CHOOSE_DOUBLE(long index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(float index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	public static final Double CHOOSE_DOUBLE(double index, double... args) {
		return CHOOSE_DOUBLE((int)index, args);
	}
	
	/**
	 * Returns the varargs array itself, so a caller passing an existing array gets the same
	 * instance back.
	 */
	public static final int[] ARRAY_INT(int...args) {
		return args;
	}
	public static final byte[] ARRAY_BYTE(byte...args) {
		return args;
	}
	public static final short[] ARRAY_SHORT(short...args) {
		return args;
	}
	public static final long[] ARRAY_LONG(long...args) {
		return args;
	}
	public static final float[] ARRAY_FLOAT(float...args) {
		return args;
	}
	public static final double[] ARRAY_DOUBLE(double...args) {
		return args;
	}
	public static final String[] ARRAY(String...args) {
		return args;
	}
	public static final Date[] ARRAY(Date...args) {
		return args;
	}
	public static final java.sql.Date[] ARRAY(java.sql.Date...args) {
		return args;
	}
	
	/**
	 * The no-argument forms build a fresh empty array; for ARRAY_INT() this overload is preferred
	 * over the varargs one by overload resolution.
	 */
	public static final int[] ARRAY_INT() {
		return new int[0];
	}
	public static final byte[] ARRAY_BYTE() {
		return new byte[0];
	}
	public static final short[] ARRAY_SHORT() {
		return new short[0];
	}
	public static final long[] ARRAY_LONG() {
		return new long[0];
	}
	public static final float[] ARRAY_FLOAT() {
		return new float[0];
	}
	public static final double[] ARRAY_DOUBLE() {
		return new double[0];
	}
	public static final String[] ARRAY() {
		return new String[0];
	}
	public static final Date[] ARRAY_DATE() {
		return new Date[0];
	}
	public static final java.sql.Date[] ARRAY_SQLDATE() {
		return new java.sql.Date[0];
	}
	public static final Time[] ARRAY_SQLTIME() {
		return new Time[0];
	}
	public static final Timestamp[] ARRAY_SQLTIMESTAMP() {
		return new Timestamp[0];
	}
	
	/**
	 * ArrayUtils.toObject boxes each element into a new array and returns null for a null input;
	 * the reference-type overloads return the argument itself.
	 */
	public static Byte[] ARRAY_OBJ(byte[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Integer[] ARRAY_OBJ(int[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Short[] ARRAY_OBJ(short[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Long[] ARRAY_OBJ(long[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Float[] ARRAY_OBJ(float[] array) {
		return ArrayUtils.toObject(array);
	}
	public static Double[] ARRAY_OBJ(double[] array) {
		return ArrayUtils.toObject(array);
	}
	public static String[] ARRAY_OBJ(String[] array) {
		return array;
	}
	public static Date[] ARRAY_OBJ(Date[] array) {
		return array;
	}
	public static java.sql.Date[] ARRAY_OBJ(java.sql.Date[] array) {
		return array;
	}
	public static Time[] ARRAY_OBJ(Time[] array) {
		return array;
	}
	public static Timestamp[] ARRAY_OBJ(Timestamp[] array) {
		return array;
	}
	
	/**
	 * ArrayUtils.isEmpty is true for both null and zero-length arrays.
	 */
	public static final boolean ISEMPTY(byte[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(int[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(short[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(long[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(float[] array) {
		return ArrayUtils.isEmpty(array);
	}
	public static final boolean ISEMPTY(double[] array) {
		return ArrayUtils.isEmpty(array);
	}
	/**
	 * Null, zero-length arrays and NaN Double or Float values are empty; any other object is asked
	 * reflectively for a no-argument sizeItem() and counts as empty only if it returns the Integer
	 * 0.
	 */
	public static final boolean ISEMPTY(Object o) {
		if(o == null)	return true;
		if(o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		} else if(o instanceof Double) {
			Double d = (Double)o;
			if(d.isNaN()) {
				return true;
			}
		} else if(o instanceof Float) {
			Float f = (Float)o;
			if(f.isNaN()) {
				return true;
			}
		} else {
			try {
				// Objects without an accessible sizeItem() make invokeMethod throw, which the
				// catch turns into not empty.
				Object n = MethodUtils.invokeMethod(o, "sizeItem", (Object[])null);
				if(n == null || !(n instanceof Integer))	return false;
				int v = (int)n;
				if(v != 0)	return false;
				return true;
			} catch (Exception e) {
				;
			}
		}
		return false;
	}
	// check<項目名>メソッド、または項目のフィールドとget<項目名>メソッドで空かどうかを調べる
	public static final boolean ISEMPTY(Object o, String itemname) {
		// An itemname with a '/' after its first character is handed to the container form with
		// element 0.
		if(o == null)	return true;
		if(o.getClass().isArray()) {
			return ISEMPTY(o);
		}
		int ptr = itemname.indexOf("/");
		if(ptr > 0) {
			return ISEMPTY(o, itemname, 0);
		}
		try {
			// First choice is a method named "check" plus StringUtil.capFirst(itemname) returning
			// Boolean, whose negation is the answer.
			String checkMethod = "check" + StringUtil.capFirst(itemname);
			Object v = MethodUtils.invokeMethod(o, checkMethod, (Object[])null);
			if(v != null && v instanceof Boolean) {
				Boolean b = (Boolean)v;
				return !b;
			}
		} catch (Exception e) {
		}
		try {
			// Next a declared field named convClassname4Relax(itemname) + "_" is looked up on the
			// object's own class only, since getDeclaredField ignores superclasses; a primitive
			// field is never empty, otherwise a null getter result means empty.
			String vname = StringUtil.convClassname4Relax(itemname) + "_";
			Field f = o.getClass().getDeclaredField(vname);
			f.setAccessible(true);
			Class<?> ftype = f.getType();
			if(ftype != null && ftype.isPrimitive()) {
				//その値には0があり得るはず
				return false;
			}
			String getMethod = "get" + StringUtil.capFirst(itemname);
			Object v = MethodUtils.invokeMethod(o, getMethod, (Object[])null);
			if(v != null)	return false;
			return true;
		} catch (NoSuchFieldException|NoSuchMethodException e) {
			// If the field or getter is missing, the same check is retried with the field name's
			// first letter lower-cased.
			try {
				String vname = StringUtil.convClassname4Relax(itemname) + "_";
				vname = vname.substring(0, 1).toLowerCase() + vname.substring(1);
				Field f = o.getClass().getDeclaredField(vname);
				f.setAccessible(true);
				Class<?> ftype = f.getType();
				if(ftype != null && ftype.isPrimitive()) {
					//その値には0があり得るはず
					return false;
				}
				String getMethod = "get" + StringUtil.capFirst(itemname);
				Object v = MethodUtils.invokeMethod(o, getMethod, (Object[])null);
				if(v != null)	return false;
				return true;
			} catch (Exception e2) {
				return false;
			}
		} catch (Exception e) {
			// Any other failure, such as an exception thrown by the getter, counts as not empty.
			return false;
		}
	}
	// 「コンテナ名/項目名」の形式で、コンテナのcid番目の要素の項目を調べる
	public static final boolean ISEMPTY(Object o, String itemname, int cid) {
		// "container/item" reads the getter named "get" + capFirst(container), takes element cid
		// of the returned object array and checks item there; a missing container, an out-of-range
		// cid or a null element all give false.
		int ptr = itemname.indexOf("/");
		if(ptr < 0) {
			// Without a slash cid plays no part and the plain form is used.
			return ISEMPTY(o, itemname);
		}
		String contname = itemname.substring(0, ptr);
		itemname = itemname.substring(ptr+1);
		Object[] cont = null;
		try {
			String getContMethod = "get" + StringUtil.capFirst(contname);
			Object v = MethodUtils.invokeMethod(o, getContMethod, (Object[])null);
			if(v != null && v.getClass().isArray())	cont = (Object[])v;
		} catch (Exception e) {
		}
		try {
			Object v_array_on_cid = Array.get(cont, cid);
			if(v_array_on_cid == null)	return false;
			// Nested paths recurse: for "a/b/c" the remainder "b/c" goes to ISEMPTY(Object,
			// String), which sends it back here with element 0.
			return ISEMPTY(v_array_on_cid, itemname);
		} catch(Exception e) {
		}
		return false;
	}
	/**
	 * All items must be empty; the loop stops at the first non-empty one, and an empty name list
	 * gives true.
	 */
	public static final boolean ISEMPTY(Object o, String[] itemnames) {
		boolean ret = true;
		for(String itemname:itemnames) {
			ret &= ISEMPTY(o, itemname);
			if(!ret)	return false;
		}
		return ret;
	}
	public static final boolean ISEMPTY(Object o, String[] itemnames, int cid) {
		boolean ret = true;
		for(String itemname:itemnames) {
			ret &= ISEMPTY(o, itemname, cid);
			if(!ret)	return false;
		}
		return ret;
	}
	
	/**
	 * ArrayUtils.add returns a new array one longer than the input, treating a null input array as
	 * empty.
	 */
	public static final byte[] ADD(byte[] array, byte element) {
		return ArrayUtils.add(array, element);
	}
	public static final int[] ADD(int[] array, int element) {
		return ArrayUtils.add(array, element);
	}
	public static final short[] ADD(short[] array, short element) {
		return ArrayUtils.add(array, element);
	}
	public static final long[] ADD(long[] array, long element) {
		return ArrayUtils.add(array, element);
	}
	public static final float[] ADD(float[] array, float element) {
		return ArrayUtils.add(array, element);
	}
	public static final double[] ADD(double[] array, double element) {
		return ArrayUtils.add(array, element);
	}
	public static final Object[] ADD(Object[] array, Object element) {
		return ArrayUtils.add(array, element);
	}
	
	/**
	 * Inserts before position index, and throws IndexOutOfBoundsException when index is negative
	 * or beyond the length.
	 */
	public static final byte[] ADD(byte[] array, int index, byte element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final int[] ADD(int[] array, int index, int element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final short[] ADD(short[] array, int index, short element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final long[] ADD(long[] array, int index, long element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final float[] ADD(float[] array, int index, float element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final double[] ADD(double[] array, int index, double element) {
		return ArrayUtils.add(array, index, element);
	}
	public static final Object[] ADD(Object[] array, int index, Object element) {
		return ArrayUtils.add(array, index, element);
	}
	  
	/**
	 * An index outside the array returns the first element instead of throwing; on an empty array
	 * that fallback itself throws ArrayIndexOutOfBoundsException.
	 */
	public static int GET(int[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static byte GET(byte[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static short GET(short[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static long GET(long[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static float GET(float[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static double GET(double[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	public static Object GET(Object[] array, int index) {
		return (index>=0 && index < array.length) ? array[index] : array[0];
	}

	  /**
	   * 0-based like ArrayUtils.indexOf, and -1 when absent or the array is null, unlike the
	   * 1-based text FIND functions.
	   */
	  public static int INDEXOF(int[] array, int valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(int[] array, int valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(byte[] array, byte valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(byte[] array, byte valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(short[] array, short valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(short[] array, short valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(long[] array, long valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(long[] array, long valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  /**
		   * Float and double searches compare stored values exactly, so 0.1f + 0.2f is not found
		   * when looking for 0.3f.
		   */
		  public static int INDEXOF(float[] array, float valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(float[] array, float valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(double[] array, double valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(double[] array, double valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  public static int INDEXOF(Object[] array, Object valueToFind) {
		    return ArrayUtils.indexOf(array, valueToFind);
		  }

		  public static int INDEXOF(Object[] array, Object valueToFind, int startIndex) {
		    return ArrayUtils.indexOf(array, valueToFind, startIndex);
		  }

		  /**
		   * With startIndex, the search runs backward from that index.
		   */
		  public static int LASTINDEXOF(int[] array, int valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(int[] array, int valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(byte[] array, byte valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(byte[] array, byte valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(short[] array, short valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(short[] array, short valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

		  public static int LASTINDEXOF(long[] array, long valueToFind) {
		    return ArrayUtils.lastIndexOf(array, valueToFind);
		  }

		  public static int LASTINDEXOF(long[] array, long valueToFind, int startIndex) {
		    return ArrayUtils.lastIndexOf(array, valueToFind, startIndex);
		  }

	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final float[] to_be_seeked_array,final float valueToFind) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}
	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final float[] to_be_seeked_array,final float valueToFind,int idx) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}

	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final double[] to_be_seeked_array,final double valueToFind) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}

	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final double[] to_be_seeked_array,final double valueToFind,int idx) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}
	/** 配列to_be_seeked_array内で値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @return
	 */
	public static int LASTINDEXOF(final Object[] to_be_seeked_array,final Object valueToFind) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind);
	}

	/** 配列to_be_seeked_array内で、インデックスidxから後方へ検索し値valueToFindが最後に現れるインデックスを返す
	 * @param to_be_seeked_array
	 * @param valueToFind
	 * @param idx
	 * @return
	 */
	public static int LASTINDEXOF(final Object[] to_be_seeked_array,final Object valueToFind,int idx) {
		return ArrayUtils.lastIndexOf(to_be_seeked_array,valueToFind,idx);
	}

	/*
	 * 配列比較系関数int
	 */

	/** 2つの配列が同一かどうか
	 * @param ary1
	 * @param ary2
	 * @return
	 */
	public static final boolean ISEQUALS(final int[] ary1 ,final int[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final byte[] ary1 ,final byte[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final short[] ary1 ,final short[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final long[] ary1 ,final long[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final float[] ary1 ,final float[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}
	public static final boolean ISEQUALS(final double[] ary1 ,final double[] ary2) {boolean b = Arrays.equals(ary1,ary2);return b;}

	/**
	 * ArrayUtils.isEquals compares nested arrays deeply, while the primitive overloads use
	 * Arrays.equals; two null arrays are equal in both.
	 */
	public static final boolean ISEQUALS(final Object[] ary1 ,final Object[] ary2) {boolean b = ArrayUtils.isEquals(ary1,ary2);return b;}
	

	/** 指定した2配列が共に長さが同一か比較する
	 * @param ary1
	 * @param ary2
	 * @return
	 */
	public static final boolean ISSAMELENGTH(final int[] ary1, final int[] ary2) {
		// A null array counts as length 0, so a null and an empty array have the same length.
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final byte[] ary1, final byte[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final short[] ary1, final short[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final long[] ary1, final long[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final float[] ary1, final float[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final double[] ary1, final double[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}
	public static final boolean ISSAMELENGTH(final Object[] ary1, final Object[] ary2) {
		boolean b = ArrayUtils.isSameLength(ary1,ary2);
		return b;
	}

	/** 指定の要素を削除した配列を返す
	 * @param array
	 * @param index
	 * @return
	 */
	public static final int[] REMOVE(final int[] array,final int index) {
		// Returns a new array without the element at index; an index outside the array throws
		// IndexOutOfBoundsException.
		int[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final byte[] REMOVE(final byte[] array,final int index) {
		byte[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final short[] REMOVE(final short[] array,final int index) {
		short[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final long[] REMOVE(final long[] array,final int index) {
		long[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final float[] REMOVE(final float[] array,final int index) {
		float[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final double[] REMOVE(final double[] array,final int index) {
		double[] ary = ArrayUtils.remove(array,index);
		return ary;
	}
	public static final Object[] REMOVE(final Object[] array,final int index) {
		Object[] ary = ArrayUtils.remove(array,index);
		return ary;
	}

	/** 配列内に存在する指定の要素を削除した配列を戻す.何個あっても1つだけ削除する
	 * @param original_array
	 * @param element
	 * @return
	 */
	public static final int[] REMOVEELEMENT(final int[] original_array,final int element) {
		// Only the first occurrence is removed, and when the element is absent a copy of the input
		// is returned.
		int[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final byte[] REMOVEELEMENT(final byte[] original_array,final byte element) {
		byte[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final short[] REMOVEELEMENT(final short[] original_array,final short element) {
		short[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final long[] REMOVEELEMENT(final long[] original_array,final long element) {
		long[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final float[] REMOVEELEMENT(final float[] original_array,final float element) {
		float[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final double[] REMOVEELEMENT(final double[]  original_array,final double element) {
		double[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}
	public static final Object[] REMOVEELEMENT(final Object[]  original_array,final Object element) {
		Object[] ary = ArrayUtils.removeElement(original_array,element);
		return ary;
	}

	/** 配列内に存在する指定の要素をすべて削除した配列を戻す
	 * @param array
	 * @param element
	 * @return
	 */
	public static final int[]    REMOVEELEMENTALL(int[] array,int element){
		// Each pass finds the next occurrence from the start and builds a new array without it, so
		// k occurrences cost k scans and k copies; a null array gives indexOf -1 and is returned
		// as null.
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final byte[]    REMOVEELEMENTALL(byte[] array,byte element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final short[]    REMOVEELEMENTALL(short[] array,short element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final long[]    REMOVEELEMENTALL(long[] array,long element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final float[]    REMOVEELEMENTALL(float[] array,float element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final double[]    REMOVEELEMENTALL(double[] array,double element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}
	public static final Object[]    REMOVEELEMENTALL(Object[] array,Object element){
		int ptr = -1;
		while((ptr = ArrayUtils.indexOf(array, element)) >= 0){
			array = ArrayUtils.remove(array, ptr);
		}
		return array;
	}

	/** 文字列を空白で分割する。デフォルト設定. 配列の要素に空文字が存在する場合は、その要素を削除する.
	 * @param x
	 * @return
	 */
	public static final String[] SPLIT(String x) {
		// Splits on a single space and drops empty elements.
		String[] result = SPLIT(x," ",true);
		return result;
	}

	/**
	 * x の文字列を separator 指定した文字で分割してString[]配列を返す。
	 * @param x
	 * @param separator
	 * @return
	 */
	public static final String[]  SPLIT(String x,String separator) {
		String[] result = SPLIT(x,separator,true);
		return result;
	}

	/**
	 * x は分割する文字列. 空白で分割する.
	 * isEraseEmpty は配列の要素に空文字が存在する場合、それを削除するか指定する.
	 * @param x
	 * @param isEraseEmpty
	 * @return
	 */
	public static final String[]  SPLIT(String x,boolean isEraseEmpty) {
		String[] result = SPLIT(x," ",isEraseEmpty);
		return result;
	}

	/** x の文字列を separator 指定した文字で分割してString[]配列を返す。
	 *  配列の内容は必ずトリムされる
	 * @param x
	 * @param separator
	 * @param isEraseEmpty
	 * @return
	 */
	public static final String[] SPLIT(String x,String separator,boolean isEraseEmpty) {
		// StringUtil.split does the cutting, then each element is stripped of leading and trailing
		// Character.isWhitespace characters in place.
		String[] array = StringUtil.split(x,separator,isEraseEmpty);
		//配列データをループして全要素のトリムを行う
		for(int i=0;i<array.length;i++){
			array[i] = RTRIM(LTRIM( array[i] ) );
		}
		return array;
	}

	/*  配列サイズ */

	/** 配列のサイズ. nullの場合は0
	 *
	 */
	public static final int UBOUND(int[] array) {return (array != null)? array.length : 0;}
	/**
	 * The UBOUND overloads return the array length, not the highest index, and 0 for null.
	 */
	public static final int UBOUND(long[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(float[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(double[] array) {return (array != null)? array.length : 0;}
	public static final int UBOUND(Object[] array) {return (array != null)? array.length : 0;}


	/** メソッドに渡されたint型数値に対して最小値を返す。負の値は０として扱う
	 * @param nums
	 * @return
	 */
	public static final int MININDEX(int... nums) {
		// Negatives count as 0, so any negative argument makes the result 0; with no arguments ret
		// stays Integer.MAX_VALUE and is returned as it is.
		int ret = Integer.MAX_VALUE;
		for(int num: nums) {
			if(num < 0) {
				num = 0;
			}
			if(num < ret) {
				ret = num;
			}
		}
		return (ret > 0)? ret : 0;
	}
	/** メソッドに渡されたint型数値に対して最大値を返す。負の値は０として扱い、データが無い場合は、０を返す
	 * @param nums
	 * @return
	 */
	public static final int MAXINDEX(int... nums) {
		// Empty input leaves ret at Integer.MIN_VALUE, which the final test turns into 0.
		int ret = Integer.MIN_VALUE;
		for(int num: nums) {
			if(num < 0) {
				num = 0;
			}
			if(num > ret) {
				ret = num;
			}
		}
		return (ret > 0)? ret : 0;
	}



	/** 数値の符号を返す
	 * @param x
	 * @return
	 */
	public static final double SIGNUM(double x){return Math.signum(x);}
	public static final float SIGNUM(float x){return Math.signum(x);}

	/** 正規表現を用いて一致した文字列を配列で取得
	 * @param regex
	 * @param target
	 * @return
	 */
	public static final String[] MATCHRE(String regex,String target){
		// Returns every whole match in order: MATCHRE("[0-9]+", "a1b22c333") gives ["1", "22",
		// "333"]; a null regex or target gives an empty array.
		if(regex == null || target == null){
			return new String[0];
		}

		//マルチラインモードで検索する
		Pattern p = Pattern.compile( regex,Pattern.MULTILINE );
		Matcher m = p.matcher(target);
		//一致した文字列を順にListへ格納する

		List<String> result = new ArrayList<String>();
		while(m.find()){
			result.add(m.group());
		}

		String[] dstArray = result.toArray(new String[ result.size() ]);

		return dstArray;
	}

	/** 正規表現を用いてindex番目に一致した文字列のgindex番目のグループを取得. 取得できない場合は空を返す
	 * @param regex
	 * @param target
	 * @return
	 */
	public static final String MATCHRE1(String regex,String target) {
		String result = MATCHRE1(regex,target,0,0);
		return result;
	}

	public static final String MATCHRE1(String regex,String target,int index) {
		String result = MATCHRE1(regex,target,index,0);
		return result;
	}

	/**
	 * index picks the match counted from 0 and gindex the capture group, 0 being the whole match;
	 * a group that took no part in the match makes Matcher.group return null.
	 */
	public static final String MATCHRE1(String regex,String target,int index,int gindex){
		String result = "";
		if(regex == null || target == null || index < 0 || gindex < 0){
			return result;
		}

		//マルチラインモードで検索する
		Pattern p = Pattern.compile( regex,Pattern.MULTILINE );
		Matcher m = p.matcher(target);

		// groupCount is known from the pattern before any search, so an out-of-range group gives
		// "" without scanning.
		if(gindex > m.groupCount()){
			return result;
		}

		int count = 0;
		while(m.find()){
			if(count == index){
				result = m.group(gindex);
				return result;
			}
			count++;//カウントを加算する
		}
		return result;
	}

	/** 配列文字indexで指定されたインデックスの文字を取得する. 文字取得に失敗した場合は空を返す。
	 * @param array
	 * @param index
	 * @return
	 */
	public static final String SLICE(String[] array,int index) {
		// 0-based, unlike CHOOSE; out of range or a null array gives "".
		if(array == null) {return "";}

		if(index < 0 || index >= array.length) {
			return "";
		}else {
			return array[index];
		}
	}

	/** 文字配列arrayを文字delimitaで連結する
	 * @param array
	 * @param delimita
	 * @return
	 */
	public static final String JOIN(String[] array,String delimita) {
		//引数チェック
		if(array == null){
			// Null and empty elements are skipped entirely, so no doubled delimiter appears:
			// JOIN(["a", null, "", "b"], "-") gives "a-b".
			return "";
		}
		if(delimita == null){
			delimita = "";
		}

		StringBuilder sb = new StringBuilder();
		for(int i=0;i<array.length;i++){
			//要素が存在して、長さが1文字以上
			if(array[i] != null && array[i].length() > 0){
				//最初の要素以外ではデリミタを付加する
				if(sb.length() > 0){
					// sb.length() > 0 marks that something has been written; since empty elements
					// are never appended, it works as a first-element flag.
					sb.append(delimita);
				}
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}
	/**
	 * Primitive arrays are first turned into their string forms, so JOIN(new double[]{1, 2}, ",")
	 * gives "1.0,2.0".
	 */
	public static final String JOIN(byte[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(short[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(int[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(long[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(float[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}
	public static final String JOIN(double[] array,String delimita) {return JOIN(TOSTR_ARRAY(array), delimita);}

	public static final String JOIN(String[] array) {return JOIN(array,",");}
	public static final String JOIN(byte[] array) {return JOIN(array,",");}
	public static final String JOIN(short[] array) {return JOIN(array,",");}
	public static final String JOIN(int[] array) {return JOIN(array,",");}
	public static final String JOIN(long[] array) {return JOIN(array,",");}
	public static final String JOIN(float[] array) {return JOIN(array,",");}
	public static final String JOIN(double[] array) {return JOIN(array,",");}

	/**
	 * A single string is returned as it is and the delimiter ignored; null gives "".
	 */
	public static final String JOIN(String array) {
		if(array == null) {return "";}else {return array;}
	}
	public static final String JOIN(String array,String delimita) {
		if(array == null) {return "";}else {return array;}
	}


	public static final String JOIN(List<?> list,String delimita){
		if(list == null || list.size() == 0){return "";}
		String[] ary = new String[list.size()];
		for(int i=0; i< list.size();i++){
			// Elements are converted with toString and joined by the String[] form.
			ary[i] = list.get(i).toString();
		}
		return JOIN(ary,delimita);
	}

	/** 配列の昇順ソート
	 * @param x
	 * @return
	 */
	public static final byte[] SORT(byte[] x){Arrays.sort(x);return x;}
	public static final short[] SORT(short[] x){Arrays.sort(x);return x;}
	public static final int[] SORT(int[] x){Arrays.sort(x);return x;}
	public static final long[] SORT(long[] x){Arrays.sort(x);return x;}
	public static final float[] SORT(float[] x){Arrays.sort(x);return x;}
	public static final double[] SORT(double[] x){Arrays.sort(x);return x;}
	/**
	 * Sorts in place and returns the same array; strings compare by UTF-16 code unit, so upper
	 * case sorts before lower case.
	 */
	public static final String[] SORT(String[] x){Arrays.sort(x);return x;}
	public static final <T extends Object> T[] SORT(T[] x){Arrays.sort(x);return x;}

	/** 配列を逆順にする
	 * @param array
	 * @return
	 */
	public static final byte[] REVERSE(byte[] array) {ArrayUtils.reverse(array);return array;}
	/**
	 * Reversed in place; the returned array is the argument itself.
	 */
	public static final short[] REVERSE(short[] array) {ArrayUtils.reverse(array);return array;}
	public static final int[] REVERSE(int[] array) {ArrayUtils.reverse(array);return array;}
	public static final long[] REVERSE(long[] array) {ArrayUtils.reverse(array);return array;}
	public static final float[] REVERSE(float[] array) {ArrayUtils.reverse(array);return array;}
	public static final double[] REVERSE(double[] array) {ArrayUtils.reverse(array);return array;}
	public static final String[] REVERSE(String[] array) {ArrayUtils.reverse(array);return array;}
	public static final <T extends Object> T[] REVERSE(T[] array) {ArrayUtils.reverse(array);return array;}


	/** 指定配列中に値valueが含まれるか調べる
	 * @param array
	 * @param value
	 * @return
	 */
	public static final boolean CONTAINS(byte[] array,byte value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(byte[] array,String itemname,byte value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(short[] array,short value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(short[] array,String itemname,short value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(int[] array,int value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(int[] array,String itemname,int value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(long[] array,long value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(long[] array,String itemname,long value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(float[] array,float value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(float[] array,String itemname,float value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(double[] array,double value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(double[] array,String itemname,double value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final boolean CONTAINS(String[] array,String value) {boolean b = ArrayUtils.contains(array,value);return b;}
	public static final boolean CONTAINS(String[] array,String itemname,String value) {boolean b = ArrayUtils.contains(array, value);return b;}

	public static final <T extends Object> boolean CONTAINS(T[] array,T value) {boolean b = ArrayUtils.contains(array,value);return b;}
	/**
	 * 配列の各要素のプロパティitemnameの値がvalueと一致する要素が含まれるか調べる
	 */
	public static final <T extends Object> boolean CONTAINS(T[] array,String itemname,Object value) {
		// Looks for an element whose property getter's text equals value's toString, the getter
		// being "get" + capFirst(itemname).
		if(ArrayUtils.isEmpty(array) || value == null){
			return false;
		}
		final String methodName = "get" + StringUtil.capFirst( itemname );
		for(T item : array ){
			try {
				// An element with no getChoose method throws NoSuchMethodException here and is
				// skipped; one whose getChoose returns Boolean false is skipped as well.
				Object _choose = MethodUtils.invokeMethod(item, "getChoose",null);
				//Chooseがnull あるいはtrueである場合のみ実行する
				if (_choose != null && _choose instanceof  Boolean) {
					Boolean _b = (Boolean) _choose;
					if(!_b) {
						continue;
					}
				}
				Object o =  MethodUtils.invokeMethod(item,methodName,null);
				// Compared by toString text, so an Integer 5 property matches a value of "5".
				if(o != null && o.toString().equals(value.toString())) {
					return true;
				}
			} catch (NoSuchMethodException ne) {
				//継続処理
			} catch (IllegalAccessException ie) {
				//継続処理
			} catch( InvocationTargetException ite) {
				//継続処理
			}
		}
		return false;
	}

	/** 配列仕様のデータ件数を取得する
	 * @param arrays
	 * @return
	 */
	public static final int COUNT(Object[] arrays) {
		// ArrayUtils.getLength gives 0 for null.
		return ArrayUtils.getLength(arrays);
	}



	/** 最大公約数を求める 2つの整数の最大公約数をbig.gcd(little)で求め、最小公倍数を求めるときに利用する
	 * @param l
	 * @param r
	 * @return
	 */
	public static BigInteger gcd(BigInteger l, BigInteger r) {
		// BigInteger.gcd is never negative, and gcd(0, 0) is 0.
		return l.gcd(r);
	}


	/** 整数l,rの最小公倍数を求める. 少数は扱わない
	 * @param l
	 * @param r
	 * @return
	 */
	public static BigInteger lcm(BigInteger l,BigInteger r) {
		// Product divided by gcd: lcm(4, 6) = 24 / 2 = 12; two zeros divide by zero and throw
		// ArithmeticException.
		return (l.multiply(r)).divide( gcd(l,r));
	}



	/** 整数値配列の最大公約数を求める
	 * @param array
	 * @return
	 */
	public static final int GCD(Integer[] array) {
		// ArrayUtils.toPrimitive throws NullPointerException on a null element.
		return GCD(ArrayUtils.toPrimitive(array));
	}

	/** 整数値配列の最大公約数を求める
	 * @param array
	 * @return
	 */
	public static final int GCD(int[] array) {

		// Fewer than two values return 1; otherwise the gcd is folded from left to right: [12, 18,
		// 8] → gcd(12, 18) = 6 → gcd(6, 8) = 2.
		int ret = 1;
		if(array != null && array.length > 1) {
			BigInteger b = new BigInteger(Integer.toString(array[0]));
			for(int i=1;i<array.length;i++) {
				BigInteger r = new BigInteger(Integer.toString(array[i]));
				b = gcd(b,r);
			}
			ret = b.intValue();
		}
		return ret;
	}

	/** 整数値配列の最小公倍数を求める.
	 * @param array
	 * @return
	 */
	public static final int LCM(Integer[] array) {
		return LCM(ArrayUtils.toPrimitive(array));
	}
	/** 整数値配列の最小公倍数を求める.
	 * @param array
	 * @return
	 */
	public static final int LCM(int[] array) {

		// Also 1 for fewer than two values; the fold starts from array[0] and visits it again at i
		// = 0, which leaves a positive first value unchanged: [4, 6] → 4 → 12; intValue keeps the
		// low 32 bits of a larger result.
		int ret = 1;
		if(array != null && array.length > 1) {
			BigInteger b = new BigInteger(Integer.toString(array[0]));
			for(int i=0;i<array.length;i++) {
				BigInteger r = new BigInteger(Integer.toString(array[i]));
				b = lcm(b,r);
			}
			ret = b.intValue();
		}
		return ret;
	}

	/**
	 * Future value of equal end-of-period payments: with rate 0 it is periods × payment, otherwise
	 * ((1+r)^n − 1)/r × payment, so FV(0.1, 2, 100) = 0.21 / 0.1 × 100 = 210.
	 */
	public static final double FV(double interestRate,int periods,int payment){
		double fv;
		if(interestRate == 0){
			fv = (periods * payment);
		}else{
			fv = ((Math.pow((1+interestRate),periods)-1) / interestRate) * payment;
		}
		return fv;
	}

	/**
	 * Present value of the payments, (1 − (1+r)^−n)/r × payment: PV(0.1, 2, 100) = (1 − 1/1.21) /
	 * 0.1 × 100 ≈ 173.55.
	 */
	public static final double PV(double interestRate,int periods,int payment){
		double pv;
		if(interestRate == 0){
			pv = (periods * payment);
		}else{
			pv = ((1 - Math.pow( (1+ interestRate ),-1 * periods) ) / interestRate) * payment;
		}
		return pv;
	}
	/**
	 * 支払額の場合はマイナスの値を含めるようにする。
	 * 現在の支払い金額における純現在価値を返す。純現在価値とは、一連の将来の支払額と収入額の割引された正味となる現在価値のことです。
	 * 要素が2つ未満の場合は0を返す。
	 * @param interestRate [必須] 期間に対する利率。[例] 割引率、投資の収益率、およびインフレ率。
	 * @param loan_amount 借入金額。1期目の値として割り引かれる。
	 * @param values [必須] 2期目以降の支払額と収益額。各期間の終わりに発生し、時間的に等間隔である必要があります。
	 * @return
	 */
	public static final double NPV(double interestRate,int loan_amount,int[] values){
		// loan_amount is discounted by one period and values[i] by i + 2 periods: NPV(0.1, -100,
		// [60, 60]) = −100/1.1 + 60/1.21 + 60/1.331 ≈ −90.91 + 49.59 + 45.08 = 3.76.
		double result = 0;
		if(values == null || values.length < 2){
			return result;
		}
		//借入金額
		result = (loan_amount / (1 + interestRate));
		//各期の値を割り引いて加算する
		for(int i=0;i<values.length;i++){
			// Exponent i + 2 because the first entry of values is the second period.
			double payment = values[i];
			double v = payment / Math.pow( 1 + interestRate, i + 2 );
			result += v;
		}
		return result;
	}
	/**
	 * ローンの定期支払額を返す。
	 * @param interestRate [必須] ローンの利率。
	 * @param periods [必須] ローンの支払い回数の合計
	 * @param payment [必須] ローンの現在価値。（借入額）
	 * @return
	 */
	public static final double PMT(double interestRate,int periods,int payment){
		// Zero periods return 0, and a zero rate spreads the principal evenly; otherwise payment
		// is divided by the PV annuity factor: PMT(0.1, 2, 100) = 100 / 1.7355 ≈ 57.62.
		double pmt;
		if(periods == 0) {
			return 0.000d;
		}
		//利率0の場合は借入額を支払い回数で均等に割る
		if(interestRate == 0) {
			return (double) payment / periods;
		}
		pmt = payment / ( (1 - Math.pow( (1+ interestRate ),-1 * periods) ) / interestRate);
		return pmt;
	}

	/** 2つの値のうち最大値を取得
	 * @param first
	 * @param second
	 * @return
	 */
	public static final int MAX(int first, int second) {return Math.max(first, second);}
	public static final long MAX(long first, long second) {return Math.max(first, second);}
	public static final float MAX(float first, float second) {return Math.max(first, second);}
	public static final double MAX(double first, double second) {return Math.max(first, second);}

	/**
	 * Boxes the values and defers to the generic MAX, which sorts the boxed copy, so the caller's
	 * primitive array keeps its order; no values returns Integer.MIN_VALUE.
	 */
	public static int MAX(int... values) {
		final Integer ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Integer.MIN_VALUE;
	}
	public static byte MAX(byte... values) {
		final Byte ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Byte.MIN_VALUE;
	}
	public static short MAX(short... values) {
		final Short ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Short.MIN_VALUE;
	}
	public static long MAX(long... values) {
		final Long ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : Long.MIN_VALUE;
	}
	public static float MAX(float... values) {
		final Float ret = MAX(ArrayUtils.toObject(values));
		// For floats the fallback is -Float.MAX_VALUE, the most negative finite float, not
		// Float.MIN_VALUE, which is the smallest positive one.
		return (ret != null)? ret : -Float.MAX_VALUE;
	}
	public static double MAX(double... values) {
		final Double ret = MAX(ArrayUtils.toObject(values));
		return (ret != null)? ret : -Double.MAX_VALUE;
	}

	/** 配列をソートして最大値を取得する. 配列が空の場合はnull
	 * @param values
	 * @return
	 */
	public static <T> T MAX(T... values) {
		// Sorts the argument array in place by natural order, so an array passed directly comes
		// back reordered; elements must be mutually Comparable and non-null, or Arrays.sort
		// throws.
		if(values == null || values.length == 0) {
			return null;
		}
		Arrays.sort(values);
		return values[values.length - 1];
	}
	/** 2つの値のうち最小値を取得
	 * @param first
	 * @param second
	 * @return
	 */
	public static final int MIN(int first, int second) {return Math.min(first, second);}
	public static final long MIN(long first, long second) {return Math.min(first, second);}
	public static final float MIN(float first, float second) {return Math.min(first, second);}
	public static final double MIN(double first, double second) {return Math.min(first, second);}

	/**
	 * No values give Integer.MAX_VALUE; the other primitive forms fall back to their type's
	 * MAX_VALUE likewise.
	 */
	public static int MIN(int... values) {
		final Integer ret = MIN(ArrayUtils.toObject(values));
		return (ret != null)? ret : Integer.MAX_VALUE;
	}

	public static byte MIN(byte... args) {
		Byte ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Byte.MAX_VALUE;
	}

	public static short MIN(short... args) {
		Short ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Short.MAX_VALUE;
	}

	public static long MIN(long... args) {
		Long ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Long.MAX_VALUE;
	}

	public static float MIN(float... args) {
		Float ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Float.MAX_VALUE;
	}

	public static double MIN(double... args) {
		Double ret = MIN(ArrayUtils.toObject(args));
		if( ret != null ) return ret;
		return Double.MAX_VALUE;
	}

	/**
	 * Same in-place sort as MAX, returning the first element.
	 */
	public static <T> T MIN(T... args) {
		if( args == null || args.length == 0 ) return null;
		Arrays.sort(args);
		return args[0];
	}

	/**
	 * The primitive overloads sort only the boxed copy, so the caller's array stays unsorted.
	 */
	public static int LARGE(int[] args, int rank) throws IllegalArgumentException {
		Integer ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static byte LARGE(byte[] args, int rank) throws IllegalArgumentException {
		Byte ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static short LARGE(short[] args, int rank) throws IllegalArgumentException {
		Short ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static long LARGE(long[] args, int rank) throws IllegalArgumentException {
		Long ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static float LARGE(float[] args, int rank) throws IllegalArgumentException {
		Float ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static double LARGE(double[] args, int rank) throws IllegalArgumentException {
		Double ret = LARGE(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static <T> T LARGE(T[] args, int rank) throws IllegalArgumentException {
		// rank is clamped into 1..length instead of failing: LARGE([3, 9, 5], 0) and rank 1 both
		// give 9, and rank 10 gives the smallest, 3; an empty array throws
		// IllegalArgumentException.
		if( args == null || args.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		if( rank <= 0 ) rank = 1;
		else if( rank > args.length ) rank = args.length;
		Arrays.sort(args);
		int index = args.length - rank;
		return args[index];
	}

	public static int SMALL(int[] args, int rank) throws IllegalArgumentException {
		Integer ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static byte SMALL(byte[] args, int rank) throws IllegalArgumentException {
		Byte ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static short SMALL(short[] args, int rank) throws IllegalArgumentException {
		Short ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static long SMALL(long[] args, int rank) throws IllegalArgumentException {
		Long ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static float SMALL(float[] args, int rank) throws IllegalArgumentException {
		Float ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static double SMALL(double[] args, int rank) throws IllegalArgumentException {
		Double ret = SMALL(ArrayUtils.toObject(args),rank);
		return ret;
	}

	public static final <T> T SMALL(T[] args, int rank) throws IllegalArgumentException {
		if( args == null || args.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		// rank becomes a 0-based index clamped into range: SMALL([3, 9, 5], 2) takes index 1 of
		// [3, 5, 9], which is 5.
		if( --rank < 0 ) rank = 0;
		else if( rank >= args.length ) rank = args.length - 1;
		Arrays.sort(args);
		return args[rank];
	}

	public static int RANK(int value, int[] args) {
		return RANK(value,args,0);
	}

	/**
	 * order 0, the default, ranks descending so the largest value is 1; any other order ranks
	 * ascending.
	 */
	public static int RANK(int value, int[] args, int order) {
		Integer[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(byte value, byte[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(byte value, byte[] args, int order) {
		Byte[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(short value, short[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(short value, short[] args, int order) {
		Short[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(long value, long[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(long value, long[] args, int order) {
		Long[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(float value, float[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(float value, float[] args, int order) {
		Float[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static int RANK(double value, double[] args) {
		return RANK(value,args,0);
	}

	public static int RANK(double value, double[] args, int order) {
		Double[] warray = ArrayUtils.toObject(args);
		return RANK(value,warray,order);
	}

	public static <T> int RANK(T value, T[] warray) {
		return RANK(value,warray,0);
	}

	public static <T> int RANK(T value, T[] warray, int order) {
		if( warray == null || warray.length == 0 ) throw new IllegalArgumentException("parameter is null or zero.");
		if( order == 0 ) {
			// The sort, and for order 0 the reverse, work on the array passed in, so a caller's
			// object array is reordered; the primitive overloads pass a boxed copy.
			Arrays.sort(warray);
			ArrayUtils.reverse(warray);
		}
		else {
			Arrays.sort(warray);
		}

		int rank = -1;
		for(int i=0; i<warray.length; i++) {
			// The first equal element of the sorted array gives the rank, so ties share the best
			// rank: 5 in [9, 5, 5] descending is rank 2, and an absent value returns -1.
			if( warray[i].equals(value) ) {
				rank = i;
				break;
			}
		}

		if( rank < 0 ) return rank;
		return ++rank;
	}

	public static BigDecimal BD(byte arg) {
		// Built from the decimal string, so BD(0.1) and BD(0.1f) are both exactly 0.1, unlike new
		// BigDecimal(double).
		return new BigDecimal(Byte.toString(arg));
	}
	public static BigDecimal BD(short arg) {
		return new BigDecimal(Short.toString(arg));
	}
	public static BigDecimal BD(int arg) {
		return new BigDecimal(Integer.toString(arg));
	}
	public static BigDecimal BD(long arg) {
		return new BigDecimal(Long.toString(arg));
	}
	public static BigDecimal BD(float arg) {
		return new BigDecimal(Float.toString(arg));
	}
	public static BigDecimal BD(double arg) {
		return new BigDecimal(Double.toString(arg));
	}
	public static BigDecimal BD(String arg) {
		// Only BigDecimal syntax is accepted; "1,000" throws NumberFormatException.
		return new BigDecimal(arg);
	}

	public static byte BYTE(BigDecimal bd) { return bd.byteValue(); }
	public static short SHORT(BigDecimal bd) { return bd.shortValue(); }
	public static int INTEGER(BigDecimal bd) { return bd.intValue(); }
	public static long LONG(BigDecimal bd) { return bd.longValue(); }
	public static float FLOAT(BigDecimal bd) { return bd.floatValue(); }
	public static double DOUBLE(BigDecimal bd) { return bd.doubleValue(); }
	/**
	 * toPlainString avoids exponent notation: 1E+3 prints as "1000".
	 */
	public static String TOSTR(BigDecimal bd) { return bd.toPlainString(); }


	// An object also counts as null when its getContent() returns null.
	public static boolean IsNull(Object value) {
		// getMethod finds public methods, inherited ones included; an object without getContent,
		// or one whose getContent throws, is treated as not null.
		if( value == null ) return true;
		try {
			String methodName = "getContent";
			Method method = value.getClass().getMethod(methodName, (Class<?>[])null);
			if( method == null ) return false;
			Object ret = method.invoke(value, (Object[])null);
			if( ret != null ) return false;
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			return false;
		}
		return true;
	}

	/**
	 * Every item must be selected; evaluation stops at the first unselected one, and an empty name
	 * list gives true.
	 */
	public static boolean Selected(Object from, String ... itemnames) {
		boolean ret = true;
		for(String itemname : itemnames) {
			ret &= Selected0(from,itemname);
			if( ret == false ) break;
		}
		return ret;
	}
	// Prefers a boolean checkXxx() result, otherwise tests getXxx() for a non-null, non-empty value.
	private static boolean Selected0(Object from, String itemname) {
		try {
			String methodName = "check" + StringUtil.capFirst(itemname);
			// A check method that is missing or returns something other than a Boolean falls
			// through to the getter test below.
			Method method = from.getClass().getMethod(methodName, (Class<?>[])null);
			if( method != null ) {
				Object ret = method.invoke(from, (Object[])null);
				if( ret != null && ret instanceof Boolean ) {
					Boolean b = (Boolean)ret;
					return b;
				}
			}
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {}
		try {
			String methodName = "get" + StringUtil.capFirst(itemname);
			Method method = from.getClass().getMethod(methodName, (Class<?>[])null);
			if( method == null ) return false;
			Object ret = method.invoke(from, (Object[])null);
			if( ret == null ) return false;
			// A non-null result that is not an array counts as selected; an array only when it has
			// at least one element, and a missing getter gives false.
			if( ! ret.getClass().isArray() ) return true;
			int length = Array.getLength(ret);
			if( length <= 0 ) return false;
		} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			return false;
		}
		return true;
	}

	/**
	 * Only strictly positive numbers count as selected; 0, negatives and a NaN value do not.
	 */
	public static boolean SELECTED(byte value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(short value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(int value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(long value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(float value) { return (value > 0) ? true : false; }

	public static boolean SELECTED(double value) { return (value > 0) ? true : false; }

	/**
	 * Any non-null object counts, without the reflective checks of Selected.
	 */
	public static boolean SELECTED(Object value) { return (value != null) ? true : false; }

	/**
	 * An object with no public getChoose throws NoSuchMethodException to the caller; one whose
	 * getChoose returns null or a non-Boolean counts as checked.
	 */
	public static boolean ISCHECKED(Object from) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Method method = from.getClass().getMethod("getChoose", (Class<?>[])null);
		if( method != null ) {
			Object ret = method.invoke(from, (Object[])null);
			if( ret != null && ret instanceof Boolean ) {
				Boolean b = (Boolean)ret;
				return b;
			}
		}
		return true;
	}

	/**
	 * The first reflective failure, such as a missing getChoose or a null element, stops counting
	 * and returns the full length.
	 */
	public static int CHECKED(Object[] args) {
		if( args == null || args.length == 0 ) return 0;
		int count = 0;
		for(Object obj : args) {
			try {
				if( ISCHECKED(obj) ) count++;
			} catch(Exception e) {
				return args.length;
			}
		}
		return count;
	}

	/**
	 * Primitive arrays have no choose flag, so every element counts and the result is the length.
	 */
	public static int CHECKED(int[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(byte[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(short[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(long[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(float[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	public static int CHECKED(double[] args) {
		if( args == null || args.length == 0 ) return 0;
		return args.length;
	}

	/**
	 * Runs params as a command in the directory path and returns its standard output as text;
	 * problems are reported as strings starting with "ERROR:" rather than as exceptions.
	 */
	public static String EXEC(String path, String ...params) {
		String ret = null;
		ProcessBuilder pb = null;
		Process process = null;
		try {
			File directory = new File(path);
			if( ! directory.exists() ) {
				ret = "ERROR:directory '"+directory.getAbsolutePath()+"' does not exist.";
				return ret;
			}
			if( ! directory.isDirectory() ) {
				ret = "ERROR:'"+directory.getAbsolutePath()+"' is not directory.";
				return ret;
			}
			pb = new ProcessBuilder();
			// params[0] is the program and the rest its arguments, passed without a shell, so no
			// shell expansion or quoting takes place.
			pb.command(params);
			pb.directory(directory);
			// Standard error goes to this JVM's own stderr, so only standard output is captured
			// below.
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			StringWriter out = new StringWriter();
			process = pb.start();
			// Decoded with the platform default charset; the output is read to the end before
			// waitFor so that a full pipe cannot stall the child process.
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				int c;
				while( (c=br.read()) != -1 ) {
					out.write((char)c);
				}
			} catch(IOException e) {}
			// A read failure above is swallowed, and whatever was read before it is returned once
			// the process ends.
			process.waitFor();
			ret = out.toString();
		} catch (IOException e) {
			ret = "ERROR:IOException,"+e.getMessage();
			return ret;
		} catch (InterruptedException e) {
			ret = "ERROR:InterruptedException,"+e.getMessage();
			return ret;
		} finally {
			// destroy runs on every exit path, including the error returns inside the try.
			if( process != null ) {
				process.destroy();
			}
		}
		return ret;
	}

	/**
	 * Sorts the caller's array in place; odd lengths take the middle element and even lengths
	 * average the two middle ones: [4, 1, 3, 2] → (2 + 3) / 2 = 2.5; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double MEDIAN(byte[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(short[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(int[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		// The int elements are widened to double before adding; the byte, short, long and float
		// forms add first and convert afterwards.
		return ((double)array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(long[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(float[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (double)(array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}
	public static double MEDIAN(double[] array) {
		Arrays.sort(array);
		if( array.length % 2 == 1 ) return array[array.length / 2];
		return (array[array.length/2 -1] + array[array.length/2]) / 2.0;
	}

	/**
	 * The primitive forms unbox the result of the generic MODE.
	 */
	public static byte MODE(byte[] array) {
		Byte[] warray = ArrayUtils.toObject(array);
		return MODE(warray).byteValue();
	}
	public static short MODE(short[] array) {
		Short[] warray = ArrayUtils.toObject(array);
		return MODE(warray).shortValue();
	}
	public static int MODE(int[] array) {
		Integer[] warray = ArrayUtils.toObject(array);
		return MODE(warray).intValue();
	}
	public static long MODE(long[] array) {
		Long[] warray = ArrayUtils.toObject(array);
		return MODE(warray).longValue();
	}
	public static float MODE(float[] array) {
		Float[] warray = ArrayUtils.toObject(array);
		return MODE(warray).floatValue();
	}
	public static double MODE(double[] array) {
		Double[] warray = ArrayUtils.toObject(array);
		return MODE(warray).doubleValue();
	}
	public static <T> T MODE(T[] array) {
		// Counts each distinct value in a HashMap, keyed by equals and hashCode.
		Map<T,Integer> map = new HashMap<T,Integer>();
		for(T o : array) {
			Integer count = map.get(o);
			if( count == null ) count = new Integer(1);
			else count++;
			map.put(o, count);
		}
		T saveData = null;
		int maxCount = 0;
		// Keeps the first entry with the highest count in the map's iteration order, which is not
		// the array order, so ties between equally frequent values are settled by hash order.
		for(Map.Entry<T, Integer> e : map.entrySet()) {
			if( e.getValue() > maxCount ) {
				maxCount = e.getValue();
				saveData = e.getKey();
			}
		}
		// When no value occurs more than once the result is null.
		if( maxCount <= 1 ) return null;
		return saveData;
	}

	public static double STDEV(byte[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(short[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(int[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(long[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEV(float[] in) {
		return STDEV(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Sample standard deviation by the one-pass formula sqrt((nΣx² − (Σx)²) / (n(n − 1))): for [2,
	 * 4, 4, 4, 5, 5, 7, 9], n = 8, Σx = 40, Σx² = 232, giving sqrt((1856 − 1600) / 56) ≈ 2.138.
	 */
	public static double STDEV(double[] in) {
		int length = in.length;
		// Fewer than two values give NaN because the n − 1 divisor would be zero.
		if( length < 2 ) return Double.NaN;

		// n1 and n2 only hold each square and value on the way into the running sums num1 and
		// pool, which the formula uses.
		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i];
			pool  += n2[i];
		}
		double num2 = pool * pool;

		double ret = length * num1 - num2;
		ret /= length * (length-1);
		ret = Math.sqrt(ret);

		return ret;
	}

	public static double STDEVP(byte[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(short[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(int[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(long[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	public static double STDEVP(float[] in) {
		return STDEVP(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Population form, sqrt(mean of squares − square of mean): the same data give sqrt(29 − 25) =
	 * 2; a single value also returns NaN here.
	 */
	public static double STDEVP(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			// Each term is divided by length as it is added, so num1 and pool end as means rather
			// than sums.
			num1  += n1[i] / length;
			pool  += n2[i] / length;
		}
		double num2 = pool * pool;

		double ret = num1 - num2;
		ret = Math.sqrt(ret);

		return ret;
	}

	public static double VAR(byte[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(short[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(int[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(long[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	public static double VAR(float[] in) {
		return VAR(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Same sums as STDEV without the square root: the example data give 256 / 56 ≈ 4.571.
	 */
	public static double VAR(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i];
			pool  += n2[i];
		}
		double num2 = pool * pool;

		double ret = length * num1 - num2;
		ret /= length * (length-1);

		return ret;
	}

	public static double VARP(byte[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(short[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(int[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(long[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	public static double VARP(float[] in) {
		return VARP(ArrayUtil.makeDoubleArray(in));
	}

	/**
	 * Mean of squares minus square of mean: 29 − 25 = 4 for the example data.
	 */
	public static double VARP(double[] in) {
		int length = in.length;
		if( length < 2 ) return Double.NaN;

		double[] n1 = new double[length];
		double[] n2 = new double[length];
		double pool = 0;
		double num1 = 0;

		for(int i=0; i<length; i++) {
			n1[i] = in[i] * in[i];
			n2[i] = in[i];
			num1  += n1[i] / length;
			pool  += n2[i] / length;
		}
		double num2 = pool * pool;

		double ret = num1 - num2;

		return ret;
	}

	// Counts non-overlapping occurrences of pattern in src.
	public static int PATTERN(String src, String pattern) {
		// The search resumes after the whole match, so PATTERN("aaaa", "aa") is 2, not 3; a null
		// or empty pattern returns 0.
		if( src == null || pattern == null || pattern.isEmpty() ) return 0;
		int i = 0;
		int count = 0;
		while( true ) {
			i = src.indexOf(pattern, i);
			if( i == -1 ) break;
			count++;
			i += pattern.length();
		}
		return count;
	}

	/**
	 * A fresh NumToJText per call; sep and type are passed through unchanged.
	 */
	public static String NUMTOJTEXT(int src, int sep, int type) {
		return new NumToJText().process(src,sep,type);
	}

	public static String NUMTOJTEXT(long src, int sep, int type) {
		return new NumToJText().process(src,sep,type);
	}

	public static String NUMTOJTEXT(String src, int sep, int type) {
		// The text form parses with Long.valueOf, which throws NumberFormatException for text such
		// as "1,000".
		return new NumToJText().process(Long.valueOf(src).longValue(),sep,type);
	}

	/**
	 * Any exception from MimeMailUtilities.getFromAddress, or a null result, gives ""; otherwise
	 * only the address part of the InternetAddress is returned, without a personal name.
	 */
	public static String MAILADDRESS(String src) {
		InternetAddress addr = null;
		try {
			addr = MimeMailUtilities.getFromAddress(src);
		} catch (Exception e) {}
		if(addr == null){
			return "";
		}
		return addr.getAddress();
	}
	/**
	 * Entries that give "" are dropped, so the result can be shorter than the input.
	 */
	public static String[] MAILADDRESS(String[] src) {
		if(ArrayUtils.isEmpty(src)){
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		for(String ss : src){
			String sss = MAILADDRESS(ss);
			if(StringUtils.isNotEmpty(sss)){
				list.add(sss);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Tags are removed by WebStringTagRemover, unlike REMOVEHTML; the CR argument of the other
	 * overload is passed as its second parameter.
	 */
	public static String REMOVEHTMLTAG(String p) {
		return new WebStringTagRemover().getContent(p, null);
	}

	public static String REMOVEHTMLTAG(String p, String CR) {
		return new WebStringTagRemover().getContent(p, CR);
	}
	/**
	 * Base 26 with no zero digit: a remainder of 0 stands for Z and borrows one from the next
	 * place; 28 gives B then 1 gives A → "AB", 52 gives Z then A → "AZ", and zero or less gives
	 * "".
	 */
	public static String A1FORMAT(int i) {
		StringBuilder sb = new StringBuilder();
		while (i > 0) {
			int mod = (i % 26);
			if (mod == 0) {
				mod = 26;
			}
			sb.insert(0, String.valueOf((char) ('A' + mod - 1)));
			i = (i - mod) / 26;
		}
		return sb.toString();
	}

	/**
	 * Delegates to RestUtils.HTTPSEND.
	 */
	public static String HTTPSEND(String url) {
		return RestUtils.HTTPSEND(url);
	}

	public static String httpsend(ServletRequest request, String url) {
		return RestUtils.httpsend(request, url);
	}

	public static String httpsend(ServletRequest request, String url, String basicAuthUserPass) {
		return RestUtils.httpsend(request, url, basicAuthUserPass);
	}

	public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt) {
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt);
	}

	public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt, String basicAuthUserPass) {
		// The credentials are prefixed with "BasicAuthorization:" and handed to RestUtils in the
		// same header argument that webapi uses.
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt, "BasicAuthorization:"+basicAuthUserPass);
	}

	public static String webapi(ServletRequest request, String url) {
		// Defaults: 30 * 1000 for both timeouts, three retries and no extra header.
		return webapi(request, url, 30 * 1000, 30 * 1000, 3, "");
	}

	public static String webapi(ServletRequest request, String url, String requestHeader) {
		return webapi(request, url, 30 * 1000, 30 * 1000, 3, requestHeader);
	}

	public static String webapi(ServletRequest request, String url, int retrycnt, String requestHeader) {
		return webapi(request, url, 30 * 1000, 30 * 1000, retrycnt, requestHeader);
	}

	public static String webapi(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt, String requestHeader) {
		// Appends an accept header for application/json to the caller's header text; with the
		// default empty header the text starts with a comma.
		return RestUtils.httpsend(request, url, contimeout, readtimeout, retrycnt, requestHeader + ",\"accept\":\"application/json\"");
	}

	public static String JSONPATH(String json, String path) {
		return RestUtils.JSONPATH(json, path);
	}

	/**
	 * Exact decimal sum returned as plain text; BigDecimal.valueOf(double) goes through
	 * Double.toString, so ADD(0.1, 0.2) gives "0.3", not 0.30000000000000004.
	 */
	public static String ADD(int a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(int a, String b) {
		// Text operands must be BigDecimal syntax; "1,000" throws NumberFormatException and null
		// throws NullPointerException.
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(long a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(long a, String b) {
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, int b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, long b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(double a, String b) {
		return BigDecimal.valueOf(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String ADD(String a, int b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(String a, long b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String ADD(String a, double b) {
		return new BigDecimal(a).add(BigDecimal.valueOf(b)).toPlainString();
	}

	/**
	 * Exact decimal difference: SUB(1, 0.9) gives "0.1".
	 */
	public static String SUB(int a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(int a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(long a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(long a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, int b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, long b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(double a, String b) {
		return BigDecimal.valueOf(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String SUB(String a, int b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(String a, long b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String SUB(String a, double b) {
		return new BigDecimal(a).subtract(BigDecimal.valueOf(b)).toPlainString();
	}

	/**
	 * The scale of a product is the sum of the operand scales, so MUL(1.5, 2) gives "3.0".
	 */
	public static String MUL(int a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(int a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(long a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(long a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, long b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(double a, String b) {
		return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
	}

	public static String MUL(String a, int b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(String a, long b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String MUL(String a, double b) {
		return new BigDecimal(a).multiply(BigDecimal.valueOf(b)).toPlainString();
	}

	public static String DIV(int a, int b, int scale) {
		// Every numeric DIV overload turns its operands into text and ends in DIV(String, String,
		// int, String), with HALFUP as the default mode.
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, double b, int scale) {
		// String.valueOf(double) is Double.toString, so very large or small doubles arrive in
		// exponent form, which BigDecimal also reads.
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(int a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(int a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(int a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	public static String DIV(long a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, int b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, double b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(long a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(long a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(long a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	public static String DIV(double a, double b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, double b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, int b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, int b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, long b, int scale) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(double a, long b, int scale, String type) {
		return DIV(String.valueOf(a), String.valueOf(b), scale, type);
	}

	public static String DIV(double a, String b, int scale) {
		return DIV(String.valueOf(a), b, scale, "HALFUP");
	}

	public static String DIV(double a, String b, int scale, String type) {
		return DIV(String.valueOf(a), b, scale, type);
	}

	public static String DIV(String a, int b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, int b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, long b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, long b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, double b, int scale) {
		return DIV(a, String.valueOf(b), scale, "HALFUP");
	}

	public static String DIV(String a, double b, int scale, String type) {
		return DIV(a, String.valueOf(b), scale, type);
	}

	public static String DIV(String a, String b, int scale) {
		return DIV(a, b, scale, "HALFUP");
	}

	public static String DIV(String a, String b, int scale, String type) {
		// Mode names are matched without regard to case, and unknown or null names fall back to
		// half-up: DIV("10", "3", 2, "x") gives "3.33" and DIV("2", "3", 2, "UP") gives "0.67".
		int RoundType = BigDecimal.ROUND_HALF_UP;
		if ("CEILING".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_CEILING;
		} else if ("DOWN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_DOWN;
		} else if ("FLOOR".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_FLOOR;
		} else if ("HALFDOWN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_DOWN;
		} else if ("HALFEVEN".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_EVEN;
		} else if ("HALFUP".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_HALF_UP;
		} else if ("UP".equalsIgnoreCase(type)) {
			RoundType = BigDecimal.ROUND_UP;
		}
		return DIV0(a, b, scale, RoundType);
	}
	private static String DIV0(String a, String b, int scale, int RoundType) {
		// A zero divisor throws ArithmeticException.
		return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundType).toPlainString();
	}

	/**
	 * "\r\n" is replaced before the lone characters so a CR-LF pair becomes one <br/> rather than
	 * two.
	 */
	public static String replaceBR(String target) {
		if (target == null) {
			logger.debug("target is null.");
			return target;
		}
		target = target.replace("\r\n", "<br/>");
		target = target.replace("\r", "<br/>");
		target = target.replace("\n", "<br/>");
		return target;
	}

	public static String BARCODE(String code, String type, String option) {
		// Any failure in BarcodeGenerator is logged and reported as ""; the success value is the
		// Base64 text from getBarcodeImageBase64.
		try {
			BarcodeGenerator bg = new BarcodeGenerator(type, option);
			String imgbase64 = bg.getBarcodeImageBase64(code);
			return imgbase64;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return "";
		}
	}

	public static String BARCODE(String code, String type) {
		return BARCODE(code, type, "");
	}

	public static byte[] STR2BYTEA(String s, String charenc, int len) {
		// An unknown encoding name is logged at debug level and gives an empty array.
		try {
			return STR2BYTEAE(s, charenc, len);
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException " + charenc, e);
			return new byte[0];
		}
	}
	public static byte[] STR2BYTEAE(String s, String charenc, int len) throws UnsupportedEncodingException {
		// len 0 gives an empty array and a negative len disables the limit.
		if(len == 0){
			return new byte[0];
		}
		byte[] ba = s.getBytes(charenc);
		// An encoding longer than len is cut back by STR2BYTEA_COLLECTIONS to the longest
		// character prefix that fits.
		if(len >= 0 && ba.length > len){
			return STR2BYTEA_COLLECTIONS(s, charenc, len);
		}
		return ba;
	}


	/**
	 * Blank input gives "{}"; otherwise org.json converts the XML and the result is printed with
	 * an indent of 2.
	 */
	public static String XML2JSON(String xml) {
		if(StringUtils.isBlank(xml)){
			return "{}";
		}
		JSONObject xmlJSONObj = XML.toJSONObject(xml);
		return xmlJSONObj.toString(2);
	}
	/**
	 * Binary search over character prefix lengths 0 to s.length() − 1 for the longest prefix whose
	 * encoding fits in len bytes; each prefix is encoded only when the search asks for it, so only
	 * about log2(n) encodings happen.
	 */
	private static byte[] STR2BYTEA_COLLECTIONS(final String s, final String charenc, final int len) throws UnsupportedEncodingException {
		// A prefix of s (the first index characters), compared by its encoded byte length
		class MyComparable implements Comparable<MyComparable> {
			private final int byteLength;
			private final byte[] byteArray;

			MyComparable(int index, String s, String charenc) {
				byte[] ba;
				try {
					ba = s.substring(0, index).getBytes(charenc);
				} catch (UnsupportedEncodingException e) {
					ba = new byte[0];
				}
				this.byteArray = ba;
				this.byteLength = ba.length;
			}

			/**
			 * The search key only carries the target byte length; its byte array stays empty.
			 */
			MyComparable(int index, int len, String s, String charenc) {
				this.byteArray = new byte[0];
				this.byteLength = len;
			}

			byte[] getByteArray() {
				return byteArray;
			}

			public int compareTo(MyComparable o) {
				// Ordering by byte length alone relies on a longer prefix never encoding to fewer
				// bytes, which keeps the virtual list sorted for binarySearch.
				return Integer.compare(byteLength, o.byteLength);
			}
		}
		List<MyComparable> list = new AbstractList<MyComparable>(){
			// One-entry cache, so the prefix binarySearch compared last may be reused when the
			// result is read below.
			int cache_index = -1;
			MyComparable cache_obj = null;

			public MyComparable get(int index){
				if(index == cache_index){
					return cache_obj;
				}
				MyComparable c = new MyComparable(index, s, charenc);
				cache_index = index;
				cache_obj = c;
				return c;
			}
			public int size(){
				return s.length();
			}
		};
		// A non-negative result is a prefix that encodes to exactly len bytes and is returned
		// directly.
		int index = Collections.binarySearch(list, new MyComparable(0, len, s, charenc));
		if(index >= 0){
			return list.get(index).getByteArray();
		}
		// Otherwise binarySearch returned −(insertion point) − 1, and −index − 2 is the last
		// prefix below len bytes: for "あいう" in UTF-8 with len 7, prefixes encode to 0, 3 and 6
		// bytes, the insertion point is 3, and index 2 selects "あい".
		index = -index - 2;
		return list.get(index).getByteArray();
	}

	public static byte[] STR2BYTEA(String s, String charenc, int len, byte pad) {
		try {
			return STR2BYTEAE(s, charenc, len, pad);
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException " + charenc, e);
			return new byte[0];
		}
	}
	/**
	 * After truncation the result is padded with pad up to exactly len bytes, e.g. "ab" in
	 * US-ASCII with len 4 and pad 0x20 gives the bytes of "ab  "; a negative len returns the
	 * unlimited encoding unpadded.
	 */
	public static byte[] STR2BYTEAE(String s, String charenc, int len, byte pad) throws UnsupportedEncodingException {
		byte[] ba = STR2BYTEAE(s, charenc, len);
		if(len < 0){
			return ba;
		}
		if(ba.length < len){
			byte[] ba2 = new byte[len];
			System.arraycopy(ba, 0, ba2, 0, ba.length);
			for(int i=ba.length; i < len; i++){
				ba2[i] = pad;
			}
			ba = ba2;
		}
		return ba;
	}


	/**
	 * Asks the shared HolidayManager instance; which days count as holidays is decided there.
	 */
	public static boolean ISHOLIDAY(Date d){
		HolidayManager hm = HolidayManager.getInstance();
		return hm.isHoliday(d);
	}

	public static String URLENCODE(String s){
		// On UnsupportedEncodingException the input is returned unencoded.
		try {
			s = WebStringEncodeUtilities.encodeString(s);
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * Characters accepted by StringCheck.isHankakuKanaOrAlplabetOrNumberOrSpace count 1 and all
	 * others 2.
	 */
	public static int LENZEN2HAN1(String s){
		int count = 0;
		for(int i=0; i < s.length(); i++){
			char c = s.charAt(i);
			count += getByteZEN2HAN1(c);
		}
		return count;
	}
	private static int getByteZEN2HAN1(final char c){
		if(StringCheck.isHankakuKanaOrAlplabetOrNumberOrSpace(c)){
			return 1;
		}
		return 2;
	}
	
	/**
	 * Returns the longest prefix whose weighted count stays within limit, using the same 1-or-2
	 * weights as LENZEN2HAN1; text that fits is returned as the same instance.
	 */
	public static String cutZEN2HAN1(String s, int limit){
		int count = 0;
		StringBuilder sb = new StringBuilder();
		for(int i=0; i < s.length(); i++){
			char c = s.charAt(i);
			count += getByteZEN2HAN1(c);
			// The character that would cross the limit and everything after it are dropped.
			if(count > limit){
				return sb.toString();
			}
			sb.append(c);
		}
		return s;
	}
	public static boolean ISMAILADDRESS(String value) {
		return MimeMailUtilities.isValidMailAddress(value);
	}

	/**
	 * A random (version 4) UUID in the 36-character hyphenated form.
	 */
	public static String UUID() {
		return UUID.randomUUID().toString();
	}

	public static void main(String... args) throws UnsupportedEncodingException {}
}
