package jp.dravovio.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Static helpers named after spreadsheet functions; nearly every entry point returns null, -1 or 0
 * for null or unsupported input rather than throwing, except the numeric TODATE, TOTIME and
 * TODATETIME overloads and BETWEENTIME.
 */
public class ExcelFunction
{
	private static String[]		TIME_FORMATS;
	private static String[]		DATETIME_FORMATS;



	/**
	 * Only Strings are parsed; a Date or any other type gives null, not the same value back.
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
		return DateTimeUtil.getSQLDate(DateTimeUtil.getDate(s));
	}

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
	 * With fmt null the class-wide TIME_FORMATS list is tried; otherwise fmt is the only pattern
	 * tried.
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
	 * Same format rule as _TIMEVALUE, with DATETIME_FORMATS as the fallback list.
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
	 * A String is parsed first and a Date is used as is; both are then rendered through
	 * TranslateJpEra.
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
		// DAY_OF_WEEK gives Sunday=1 through Saturday=7, so the default branches never leave ret
		// at -1.
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int value = cal.get(Calendar.DAY_OF_WEEK);
		int ret = -1;

		// kind 2 numbers Monday=1 through Sunday=7, and kind 3 numbers Monday=0 through Sunday=6;
		// any other kind keeps Sunday=1 through Saturday=7.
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
	 * A null date here gives 0, while a null argument to WEEKNUM gives -1, so a string that fails
	 * to parse yields 0.
	 */
	private final static int _WEEKNUM(Date d, int base) {
		if ( d == null ) {
			return 0;
		} else if ( base == 1) {
			// WEEK_OF_YEAR depends on the default locale's first day of week and minimal days in
			// the first week, so the same date can number differently on another locale.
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

	/**
	 * The month is shifted first and then moved to its last day, so the day of month of d never
	 * affects the result.
	 */
	private final static java.sql.Date _EOMONTH(Date d, int amount) {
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

	/**
	 * Same as _EOMONTH but ends on the first day of the shifted month.
	 */
	private final static java.sql.Date _BOMONTH(Date d, int amount) {
		return DateTimeUtil.getSQLDate(DateTimeUtil.getFirstDayOfThisMonth(EDATE(d, amount)));
	}

	/**
	 * Same as MOVEMONTH under the spreadsheet name.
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
	 * Timestamp is tested before Time and Time before Date because both extend Date; a Time is
	 * first widened to a Timestamp carrying the same milliseconds.
	 */
	public final static Timestamp MOVEHOUR(Object o, int amount) {
		if ( o == null ) {
			return null;
		} else if ( o instanceof String ) {
			return _MOVEHOUR(DATETIMEVALUE((String) o), amount);
		} else if ( o instanceof Timestamp ) {
			return _MOVEHOUR((Timestamp) o, amount);
		} else if ( o instanceof Time ) {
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

	private final static Timestamp _MOVEHOUR(Timestamp t, int amount) {
		return DateTimeUtil.getSQLTimestamp(DateTimeUtil.addHour(t, amount));
	}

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
		// Any argument below 0 or above 32767 makes the whole result NaN.
		if ( hour < 0 || hour > 32767 ) {
			return Double.NaN;
		} else if ( minute < 0 || minute > 32767 ) {
			return Double.NaN;
		} else if ( second < 0 || second > 32767 ) {
			return Double.NaN;
		}
		double times = 0D;
		times += second;
		times += MOD(minute, 60) * 60;
		int h = MOD(hour + QUOTIENT(minute, 60D), 24);
		times += h * 60 * 60;
		// Dividing by 86400 seconds gives a fraction of one day; a total of 43200 seconds gives
		// 0.5.
		double times24 = 24D * 60D * 60D;
		double ret = times / times24;
		return ret;
	}

	public final static double _TIME(String s) {
		if ( s == null ) {
			return 0D;
		}
		return TIME(TIMEVALUE(s));
	}

	/**
	 * Only hour, minute and second are read from a Date, so milliseconds are dropped and the date
	 * part is ignored. Null or unsupported input gives 0.
	 */
	public final static double TIME(Object o) {
		if ( o == null ) {
			return 0D;
		} else if ( o instanceof Date ) {
			Date time = (Date) o;
			Calendar cal = Calendar.getInstance();
			cal.setTime(time);
			return TIME(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		} else if ( o instanceof String ) {
			// The parsed Time comes back through this overload as a Date; a string that fails to
			// parse gives 0.
			return TIME(TIMEVALUE((String) o));
		} else {
			return 0D;
		}
	}

	/**
	 * Whole day count plus the time-of-day fraction; null gives 0.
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
		// The product is rounded to 4 places before the cast so that floating-point error does not
		// truncate it to the wrong millisecond.
		long ret =	(long) ROUND(d * 86400000D, 4) - 2209194000000L;
		return ret;
	}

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

	/**
	 * The millisecond value is passed as is; nothing here truncates it to midnight.
	 */
	private final static java.sql.Date _TODATE(Time value) {
		return new java.sql.Date(value.getTime());
	}

	// todate
	//-----------------------------------------
	public final static java.sql.Date TODATE(int value) {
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

	/**
	 * The full millisecond value, date part included, goes into the Time.
	 */
	private final static Time _TOTIME(Timestamp d) {
		return new Time(d.getTime());
	}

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
		// Timestamp, Time and java.sql.Date all extend java.util.Date, so each subclass branch
		// must come before the Date branch or it would never be reached.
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

	private final static Timestamp _TODATETIME(String s) {
		return DATETIMEVALUE(s);
	}

	private final static Timestamp _TODATETIME(Date value) {
		return new Timestamp(value.getTime());
	}

	private final static Timestamp _TODATETIME(java.sql.Date value) {
		return new Timestamp(value.getTime());
	}

	/**
	 * The Time's date part, whatever it holds, is carried into the Timestamp unchanged.
	 */
	private final static Timestamp _TODATETIME(Time value) {
		return new Timestamp(value.getTime());
	}

	private final static Timestamp _TODATETIME(Timestamp value) {
		return value;
	}

	// todatetime
	//-----------------------------------------
	public final static Timestamp TODATETIME(int value) {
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
			return DateTimeUtil.getSQLTime(todayZeroTime());

		} else if (d1 == null) {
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
		} else if (d1 instanceof String) {
			return _BETWEENTIME_STRING((String)d1, (String)d2);
		}
		return _BETWEENTIME_DATE((Date)d1, (Date)d2);
	}
	/**
	 * Both strings are tried against the default time patterns, and the parsed Dates go back
	 * through BETWEENTIME, which sends them on to the Date path.
	 */
	public final static Time _BETWEENTIME_STRING(String s1, String s2) {
		Date d1 = s1 != null ? DateTimeUtil.getDateWithFormat(s1, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS) : todayZeroTime();
		Date d2 = s2 != null ? DateTimeUtil.getDateWithFormat(s2, DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS) : todayZeroTime();
		return BETWEENTIME(d1, d2);
	}
	/**
	 * Both values are moved onto today's date before subtracting, so only their time of day
	 * affects the result.
	 */
	private final static Time _BETWEENTIME_DATE(Date d1, Date d2) {
		Objects.requireNonNull(d1);
		Objects.requireNonNull(d2);
		d1 = toToday(d1);
		d2 = toToday(d2);
		return DateTimeUtil.getSQLTime(DateTimeUtil.getBetweenTime(d1, d2));
	}
	/**
	 * Midnight of the current day in the system default zone; the result changes when the date
	 * changes.
	 */
	private static Date todayZeroTime(){
		LocalDateTime ldt = LocalDateTime.now()
										 .with(LocalTime.of(0, 0, 0));
		return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
	}
	/**
	 * Keeps the hour, minute, second and millisecond of date but replaces year, month and day with
	 * today's, both in the default time zone.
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
}

// end ExcelFunction
