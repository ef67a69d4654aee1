package jp.dravovio.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers named after spreadsheet functions; each upper-case name forwards to a lower-case
 * or Math counterpart where one exists.
 */
public class ExcelFunction {
	/** ロガー */
	protected static Logger logger = LogManager.getLogger(ExcelFunction.class.getName());

	public static final float ROUND(float f, int s) {
		return round(f, s);
	}

	/**
	 * HALF_UP rounds ties away from zero: round(-2.5, 0) = -3.0.
	 */
	public static final float round(float f, int s) {
		float scale =  round(f, s, BigDecimal.ROUND_HALF_UP);
		return scale; 
	}

	public static final double ROUND(double d, int s) {
		return round(d, s);
	}

	public static final double round(double d, int s) {
		double scale =  round(d, s, BigDecimal.ROUND_HALF_UP);
		return scale; 
	}

	public static final float ROUNDDOWN(float f, int s) {
		return rounddown(f, s);
	}

	/**
	 * ROUND_DOWN truncates toward zero: rounddown(-1.27, 1) = -1.2.
	 */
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

	public static final float ROUNDUP(float f, int s) {
		return roundup(f, s);
	}

	/**
	 * ROUND_UP moves away from zero: roundup(-1.21, 1) = -1.3.
	 */
	public static final float roundup(float f, int s) {
		float scale =  round(f, s, BigDecimal.ROUND_UP);
		return scale; 
	}

	public static final double ROUNDUP(double d, int s) {
		return roundup(d, s);
	}

	public static final double roundup(double d, int s) {
		double scale =  round(d, s, BigDecimal.ROUND_UP);
		return scale; 
	}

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
		// new BigDecimal rejects "NaN" and "Infinity" with NumberFormatException, so these values
		// are returned unchanged.
		if (Float.isNaN(f) || Float.isInfinite(f)) {
			return f;
		}
		// String.valueOf gives the shortest decimal that reads back as the same float, so
		// BigDecimal sees "2.675" rather than its binary expansion 2.67499…, and HALF_UP at scale
		// 2 gives 2.68.
		BigDecimal bd = new BigDecimal(String.valueOf(f));
		// s may be negative: round(1234.5f, -2) sets scale -2, giving 1.2E+3, i.e. 1200.0.
		float scale =  bd.setScale(s, m).floatValue();
		return scale; 
	}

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
	     // Math.signum gives -1.0, 0.0 or 1.0. NaN casts to 0, so NaN counts as zero in the sign
	     // checks of CEILING, FLOOR and MROUND.
	     return (int)Math.signum(d); 
	}

	/**
	 * 数値のべき乗
	 */
	public static final double POWER(double a, double n){
	    return Math.pow(a, n); 
	}


	/**
	 * ネイピア数の累乗
	 */
	public static final double EXP(double n){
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
	    return LOG(a, Math.E); 
	}

	public static final double LOG(double a){
	    return LOG(a, 10); 
	}

	public static final double LOG(double a, double e){
	    double ret = 0;
	    // Base 10 must match exactly. Any base in [2.7, 2.8) is taken as Math.E, which is how LN
	    // reaches Math.log. Other bases use the change-of-base quotient.
	    if (e == 10) {
	        ret = Math.log10(a); 
	    } else if (e >= 2.7 && e < 2.8){
	        // 自然対数 
	        ret = Math.log(a);
	    } else {
	        // Base 1 makes the divisor Math.log(1) = 0, so the result is infinite or NaN.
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

	public static final double PI(){
	    // A fixed literal, not Math.PI; it differs from Math.PI by about 3e-15.
	    return 3.14159265358979; 
	}


	/**
	 * 割り算の余り
	 */
	public static final int MOD(int value1, int value2){
	    // % keeps the sign of the dividend: MOD(-7, 3) = -1, MOD(7, -3) = 1. A zero divisor throws
	    // ArithmeticException here and in the long version.
	    return (int)(value1 % value2); 
	}

	public static final int MOD(long value1, long value2){
	    return (int)(value1 % value2); 
	}

	public static final int MOD(float value1, float value2){
	    return MOD((double)value1, (double)value2); 
	}

	public static final int MOD(double value1, double value2){
	    // The cast truncates a fractional remainder toward zero: MOD(7.5, 2) = 1. A zero divisor
	    // gives NaN, which the cast turns into 0.
	    return (int)(value1 % value2); 
	}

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

	public static final double IEEEremainder(double value1, double value2){
	    return Math.IEEEremainder(value1, value2); 
	}

	/**
	 * 数値をテキストに変換（小数部n桁） 
	 */
	public static final String FIXED(double value, int n, boolean hasComma){
	    String ret = "";
	    // Rounds HALF_UP on the decimal string first, so DecimalFormat, HALF_EVEN by default, only
	    // sees a value already at n places: FIXED(2.5, 0) gives "3", not "2".
	    BigDecimal bdval = new BigDecimal(Double.toString(value));
	    BigDecimal bdret = bdval.setScale(n, BigDecimal.ROUND_HALF_UP);
	    StringBuilder format_exp = new StringBuilder();
	    if (hasComma) {
	        // "#" has no minimum integer digits, so values below 1 lose the leading zero:
	        // FIXED(0.5, 2) gives ".50". Grouping and decimal symbols follow the default locale.
	        format_exp.append("#,###");
	    } else {
	        format_exp.append("#");
	    }
	    // n <= 0 adds no fraction part. A negative n rounds to tens, hundreds and so on:
	    // FIXED(1234, -2) gives "1200".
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

	public static final String FIXED(double value, int n){
	    return FIXED(value, n, false);
	}

	public static final String FIXED(double value){
	    return FIXED(value, 2, false);
	}

	/**
	 * 数値を最も近い倍数に切り上げるか切り捨て（0から離れる方向） 
	 */
	public static final double CEILING(double value, double stdval){
	    double ret = value;
	    // Only same-sign pairs are rounded; otherwise the value comes back unchanged, including a
	    // non-zero value with stdval 0. Two zeros pass this check and the division throws
	    // ArithmeticException.
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // ROUND_UP on the quotient moves away from zero: CEILING(2.5, 1) = 3.0, CEILING(-2.5,
	        // -2) = -4.0.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_UP);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	public static final double CEILING(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     // A NaN from VALUE is passed straight back.
	     if (!Double.isNaN(st)) {
	         return CEILING(value, st);
	     }
	     return st;
	}

	public static final double CEILING(Date time, String stdtime) {
	     // Only the time of day, in the default time zone, reaches VALUE; the date part is
	     // dropped.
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
	    double ret = value;
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // ROUND_DOWN on the quotient moves toward zero: FLOOR(2.5, 2) = 2.0, FLOOR(-2.5, -2) =
	        // -2.0.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_DOWN);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	public static final double FLOOR(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     if (!Double.isNaN(st)) {
	         return FLOOR(value, st);
	     }
	     return st;
	}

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
	    // The quotient is computed in double first. A zero divisor yields Infinity or NaN, whose
	    // string form BigDecimal rejects with NumberFormatException. Truncation is toward zero:
	    // QUOTIENT(-7, 2) = -3.
	    double q = n / d;
	    int ret = new BigDecimal(Double.toString(q)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
	    return ret;
	}

	/**
	 * 指定した数値の倍数に四捨五入
	 */
	public static final double MROUND(double value, double stdval){
	    double ret = value;
	    if (SIGN(value) == SIGN(stdval)) {
	        BigDecimal b_stdval = new BigDecimal(Double.toString(stdval));
	        // Ties go away from zero: MROUND(7, 2) = 8.0, MROUND(-7, -2) = -8.0.
	        BigDecimal q = new BigDecimal(Double.toString(value)).divide(b_stdval, 0, BigDecimal.ROUND_HALF_UP);
	        BigDecimal bdret = b_stdval.multiply(q);
	        ret = bdret.doubleValue();
	    }
	    return ret;
	}

	public static final double MROUND(double value, String stdtime) {
	     double st = VALUE(stdtime);
	     if (!Double.isNaN(st)) {
	         return MROUND(value, st);
	     }
	     return st;
	}

	public static final double MROUND(Date time, String stdtime) {
	     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	     double t = VALUE(sdf.format(time));
	     if (!Double.isNaN(t)) {
	         return MROUND(t, stdtime);
	     }
	     return t;
	}


	public static final int INT(double value){
	    // ROUND_FLOOR goes toward negative infinity: INT(-1.5) = -2, whereas TRUNC(-1.5) = -1.
	    // intValue keeps only the low 32 bits of larger results.
	    BigDecimal bdret = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_FLOOR);
	    return bdret.intValue();
	}


	public static final double RINT(double value){
	    return Math.rint(value);
	}


	public static final int TRUNC(double value){
	    BigDecimal bdret = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_DOWN);
	    return bdret.intValue();
	}

	/**
	 * 偶数に丸め
	 */
	public static final int EVEN(double value){
	    BigDecimal bdtwo = new BigDecimal("2");
	    // Halving, rounding away from zero and doubling gives the next even number outward:
	    // EVEN(1.5) = 2, EVEN(3) = 4, EVEN(-3) = -4, EVEN(2) = 2.
	    BigDecimal bdn = new BigDecimal(Double.toString(value)).divide(bdtwo, 0, BigDecimal.ROUND_UP);
	    BigDecimal bdret = bdtwo.multiply(bdn);
	    return bdret.intValue();
	}

	/**
	 * 奇数に丸め
	 */
	public static final int ODD(double value){
	    // SIGN(0) is 0, so the general formula would give 0; zero is mapped to 1 here.
	    if (value == 0) {
	        return 1;
	    }
	    BigDecimal bdtwo = new BigDecimal("2");
	    // Shifting one step outward, halving with rounding away from zero, doubling and shifting
	    // back gives the next odd number outward: ODD(2) is (2+1)/2 -> 2, then 2*2-1 = 3; ODD(-2)
	    // = -3; ODD(1) = 1.
	    BigDecimal bdn = new BigDecimal(Double.toString(value)).add(new BigDecimal(SIGN(value))).divide(bdtwo, 0, BigDecimal.ROUND_UP);
	    BigDecimal bdret = bdn.multiply(bdtwo).subtract(new BigDecimal(SIGN(value)));
	    return bdret.intValue();
	}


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
	    // Arguments go in order to Math.atan2(y, x), so the first one is the ordinate.
	    return Math.atan2(x, y);
	}

	/**
	 * 階乗
	 */
	public static final long FACT(double value){
		long ret = 1;
	    // The value is truncated toward zero, so 0 and negatives give 1. A long holds up to 20!,
	    // and larger n wraps without error.
	    int n = new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_DOWN).intValue();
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
	    // Under HALF_UP the endpoints get half-width intervals: for min 1 and max 3, 1 covers [1,
	    // 1.5), 2 covers [1.5, 2.5) and 3 covers [2.5, 3).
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
	    // Boundary on and after which DATE counts the nonexistent 1900-02-29. It is built once, at
	    // class load, in the default time zone.
	    cal.set(1900, Calendar.MARCH, 1);
	    DateTimeUtil.clearHMS(cal);
	    YMD1900_03_01 = cal;
	}
	public static final int DATE(int year, int month, int day){
	    Calendar start = Calendar.getInstance();
	    start.set(1900, Calendar.JANUARY, 1);
	    DateTimeUtil.clearHMS(start);
	    Calendar target = Calendar.getInstance();
	    // Calendar months are 0-based, hence month-1. The default lenient Calendar rolls
	    // out-of-range fields, so DATE(2020, 13, 1) means 2021-01-01.
	    target.set(year, month-1, day);
	    DateTimeUtil.clearHMS(target);
	    // Dates before 1900-01-01 give serial 0.
	    if (target.before(start)) {
	        return 0;
	    }
	    // 1900-01-01 is serial 1, so the day difference is added to 1.
	    int count = 1;
	    count += DateTimeUtil.diffDay(start.getTime(), target.getTime());
	    if (target.equals(YMD1900_03_01) || target.after(YMD1900_03_01)) {
	        // ★「存在しない1900/2/29」をカウントする。 （整合性を保つために）
	        count++;
	    }
	    return count;
	}

	public static final int DATE(Object o) {
	    if (o == null) {
	        return 0;
	    }
	    // Only Date and String are accepted; anything else gives 0.
	    if (o instanceof java.util.Date) {
	        return _DATE((java.util.Date)o);
	    } else if (o instanceof String) {
	        return _DATE(DATEVALUE((String)o));
	    }
	    return 0;
	}

	private static final int _DATE(java.util.Date d) {
	    if (d == null) {
	        return 0;
	    }
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(d);
	    return DATE(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE));
	}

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
	    // Null or unsupported input gives 1900. MONTH likewise defaults to 1 and DAY to 0.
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
	    return cal.get(Calendar.HOUR_OF_DAY);
	}

	public static final int _HOUR(String s) {
	    if (s == null) {
	        return 0;
	    }
	    // Time parts parse with DATETIMEVALUE, while YEAR, MONTH and DAY use DATEVALUE.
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
	    return CLEARHMS(new java.sql.Date(System.currentTimeMillis()));
	}

	public static final String TODAYSTR(){
	    return TEXT(TODAY(), "yyyy-MM-dd");
	}

	public static final java.sql.Timestamp NOW(){
	    java.sql.Timestamp t = new java.sql.Timestamp(System.currentTimeMillis());
	    // Drops the sub-second part; NOWM keeps it.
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

	public static final java.sql.Date CLEARHMS(Object o) {
	    if (o == null) {
	        return null;
	    }
	    // java.sql.Date is a subclass of java.util.Date, so it must be tested first or the general
	    // branch would take it. A Timestamp passed as Object takes the java.util.Date branch and
	    // comes back as a java.sql.Date.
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
	    return CLEARHMS(DateTimeUtil.getUtilDate(d));
	}

	/**
	 * Timestampの時分秒を0にします
	 * @param d 対象日時
	 * @return 時、分、秒を0にした日時
	 */
	public static final java.sql.Timestamp CLEARHMS(java.sql.Timestamp d) {
	    return DateTimeUtil.getSQLTimestamp(DateTimeUtil.clearHMS(d));
	}

	public static final java.sql.Timestamp CLEARHMS_DATETIME(java.sql.Timestamp ts) {
	    return CLEARHMS(ts);
	}

	public static final int DATEDIF(Object o1, Object o2, String unit) {
	    if (o1 == null || o2 == null) {
	        return 0;
	    }
	    // A null unit means whole years. Units match ignoring case, and an unknown unit gives 0.
	    if (unit == null) {
	        unit = "Y";
	    }
	    java.util.Date d1 = null;
	    java.util.Date d2 = null;
	    // An argument that is neither String nor Date leaves its date null for _DATEDIF.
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

	private static String[] TIME_FORMATS = {"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm:ss","HH:mm:ss","HHmmss","HH:mm","HHmm","HH","H:m:s","H:m"};
	private static String[] DATETIME_FORMATS = {"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm:ss"};

	private static final StringFilter z2hfilter = new StringNormalizeHankakuMinusFilter(
	                                         new StringConvMinusZ2HFilter(
	                                           new StringConvKanaZ2HFilter(
	                                             new StringConvKigouZ2HFilter(
	                                               new StringConvNumZ2HFilter(
	                                                 new StringConvAlphabetZ2HFilter())))));
	private static final StringFilter h2zfilter = new StringNormalizeZenkakuMinusFilter(
	                                           new StringConvMinusH2ZFilter(
	                                              new StringConvKanaH2ZFilter(
	                                                new StringConvKigouH2ZFilter(
	                                                  new StringConvNumH2ZFilter(
	                                                    new StringConvAlphabetH2ZFilter())))));
}
