/*
 * Parses date strings by trying lists of SimpleDateFormat patterns in order, formats dates through
 * TranslateJpEra.g2j with a plain SimpleDateFormat fallback, converts between java.util.Date,
 * java.sql.Date, Time and Timestamp, and does calendar arithmetic. Most parsing flows into
 * getDateWithFormat(String, String[], Locale); getDate runs it over the date, time and date-time
 * pattern lists and then falls back to TranslateJpEra.j2g. The diff methods build on each other:
 * diffMonth calls diffYear, and the remainder methods move the earlier date forward by whole years
 * or months before counting what is left. The relative "now" expression parser drives moveDay,
 * moveMonth, moveTime and the first/last-day helpers. Nothing is shared between calls except the
 * logger and a ResourceManager used for warning texts, and each method makes its own Calendar in
 * the JVM's default zone.
 */
package jp.dravovio.util;

import java.lang.reflect.Method;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * All members are static. Every Calendar here comes from Calendar.getInstance(), so fields such as
 * "day" and "midnight" are read in the JVM's default time zone, and the same instant can give
 * different results in another zone.
 */
public class DateTimeUtil {

	protected static Logger logger = Logger.getLogger(DateTimeUtil.class.getName());

	/**
	 * Message source for the "util" bundle; only getDateWithNowFormat reads it, to build its
	 * warning texts from keys.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("util");

	/*****************************
	 * 初期化されない日付:
	 * Date: Thu Jan 01 00:00:00 JST 1970
	 * SQL/Date: 1970-01-01 
	 * SQL/Time: 00:00:00
	 * SQL/Timestamp: 1970-01-01 00:00:00.0 
	 *****************************/
	public static final long DATE_JAN_1_1_0_0_0_1970 = -32400000L;
	
	/**
	 * 紀元開始時点の、Unix時間での値
	 */
	public static final long AD_BEGIN_CODE = -62135802000000L;

    /**
     * Four-digit year beginning with 1 or 2, then '-' or '/', then a one- or two-digit month and
     * day; e.g. "2020/5/10" and "2020-05-10" both match. Each digit class only bounds its own
     * digit, so month and day values are not range-checked as a whole.
     */
    public static final String regex_yyyyMMdd = "[1-2][0-9]{3}[-/][0-1]?[0-9][-/][0-3]?[0-9]";
    /**
     * Same year and separator rule as regex_yyyyMMdd, without the day part; e.g. "2020-5" and
     * "2020/05" match.
     */
    public static final String regex_yyyyMM = "[1-2][0-9]{3}[-/][0-1]?[0-9]";

    /**
     * getDateWithFormat takes the first pattern that consumes the whole string, so order matters:
     * "2020/05" fails the three day patterns and is parsed by "yyyy/MM" as 1 May 2020, because
     * SimpleDateFormat fills missing month and day with January and 1.
     */
    public static final String[] DEFAULT_FORMAT_PATTERNS = { "yyyy-MM-dd",
                                                             "yyyy/MM/dd",
                                                             "yyyyMMdd",
                                                             "yyyy-MM",
                                                             "yyyy/MM",
                                                             "yyyyMM",
                                                             "yyyy年MM月dd日",
                                                             "yyyy年MM月",
                                                             "yyyy年",
                                                             "yyyy" };
    /**
     * Time-only patterns leave the date part at 1 January 1970 in the default zone. getDate
     * reaches this list only when every date pattern fails, and its first entry is what accepts
     * "2020-05-10 12:30:00".
     */
    public static final String[] DEFAULT_TIMEFORMAT_PATTERNS = { "yyyy-MM-dd HH:mm:ss",
                                                                 "yyyy/MM/dd HH:mm:ss",
                                                                 "HH:mm:ss",
                                                                 "HHmmss",
                                                                 "HH:mm",
                                                                 "HHmm",
                                                                 "HH",
                                                                 "H:m:s",
                                                                 "H:m" };

    /**
     * In the first pattern, SimpleDateFormat reads the digits after the dot as a millisecond
     * count, not as a decimal fraction: ".500" gives 500 ms and ".5" gives 5 ms.
     */
    public static final String[] DEFAULT_DATETIMEFORMAT_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSSSSSSS", "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss" };

    /**
     * 86,400,000 ms. The int product fits below Integer.MAX_VALUE before it widens to long.
     * diffDay divides by this value.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Defaults for isLimitOver(Date). The month is the 0-based Calendar month, so 11 is December
     * and the limit becomes 31 December 9999.
     */
    public static final int DEFAULT_LIMIT_YEAR = 9999;
    public static final int DEFAULT_LIMIT_MONTH = 11;
    public static final int DEFAULT_LIMIT_DATE = 31;


    /**
     * 引数の日付が、当日かどうかのチェック
     *
     * @param dateStr String
     * @return boolean
     */
    public static boolean isToday(String dateStr) {
        boolean ret = false;

        // getDate tries every pattern list and the era parser, so any format it accepts works
        // here; a null or unparsable string returns false.
        Date date = getDate(dateStr);
        if(date == null)
        	return ret;

        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        Calendar now = Calendar.getInstance();

        // Only year, month and day in the default zone are compared, so any time on the current
        // calendar day counts as today.
        if(dateCal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
           dateCal.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
           dateCal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {

            ret = true;
        }
        return ret;
    }

    /**
     * 指定した日との日付比較を行う
     *
     * @param date Date
     * @return boolean
     */
    public static boolean isLimitOver(Date date){
    	// Compares against midnight at the start of 31 December 9999, as built by the int
    	// overload.
    	return isLimitOver(date, DEFAULT_LIMIT_YEAR, DEFAULT_LIMIT_MONTH, DEFAULT_LIMIT_DATE);
    }

    /**
     * 指定した日付を越えているかどうかのチェック
     *
     * @param date Date 対象日付
     * @param limit_d Date 基準となる日付
     * @return boolean 対象日付が基準日付を越えていればtrue
     */
    public static boolean isLimitOver(Date date, Date limit_d){
        boolean isOver = false;

        // A null on either side is treated as "not over", never as an error.
        if(date == null || limit_d == null) return isOver;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar limit = Calendar.getInstance();
        limit.setTime(limit_d);
        // Only the limit is cut to midnight; date keeps its time. after() is strict, so with a
        // limit of 2020-05-10 15:00, 2020-05-10 00:00:00.000 is not over but 00:00:00.001 is.
        DateTimeUtil.clearHMS(limit);

        isOver = cal.after(limit);
        return isOver;
    }

    /**
     * 指定した日付を越えているかどうかのチェック
     *
     * @param date Date
     * @param limit_year int
     * @param limit_month int
     * @param limit_date int
     * @return boolean
     */
    public static boolean isLimitOver(Date date, int limit_year, int limit_month, int limit_date){
        // Starts from the current instant and overwrites year, month and day. limit_month is
        // 0-based, and the default lenient Calendar rolls excess days forward, e.g. month 3
        // (April) with day 31 becomes 1 May.
        Calendar limit = Calendar.getInstance();
        limit.set(Calendar.YEAR, limit_year);
        limit.set(Calendar.MONTH, limit_month);
        limit.set(Calendar.DATE, limit_date);
        DateTimeUtil.clearHMS(limit);

        return DateTimeUtil.isLimitOver(date, limit.getTime());
    }

    /**
     * 初期化された日付時間を表すdateかどうかを判断します.
     *
     * @param date Date
     * @return boolean 初期化された日付時間を表すdate
     */
    public static boolean isFirstDate(Date date){
    	// A Timestamp is tested against epoch zero. Any other Date, and null, falls to the else
    	// branch, where null gives false and a non-null value must equal the JST-midnight
    	// constant.
    	if(date instanceof Timestamp){
    		return date.getTime() == 0;
    	}
    	else{
    		return date != null && date.getTime() == DATE_JAN_1_1_0_0_0_1970;
    	}
    }
    /**
     * 初期化された日付時間を表すdateかどうかを判断します.
     *
     * @param date Date
     * @return boolean 初期化された日付時間を表すdate
     */
    public static boolean isFirstDate(java.sql.Date date){
    	// Either form of "unset" is accepted for java.sql.Date: epoch zero or midnight 1 January
    	// 1970 JST.
    	return date != null
    		&& (date.getTime() == 0
    			|| date.getTime() == DATE_JAN_1_1_0_0_0_1970);
    }

    /**
     * 入力された日付のフォーマットが正しいかフォーマットをチェック
     *
     * @param dateStr String
     * @return boolean
     */
    public static boolean checkFormat_yyyyMMdd(String dateStr) {
        boolean ret = false;

        // Parsing is strict and limited to years 1753–9999 by getDateWithFormat, so "2020-02-30"
        // fails, while "2020-2-5" passes because SimpleDateFormat accepts a single-digit month and
        // day.
        String[] format = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};
        Date date = getDateWithFormat(dateStr, format);
        if (date != null) {
        	ret = true;
        }

        return ret;
    }

    /**
     * 入力された日付のフォーマットが正しいかフォーマットをチェック
     *
     * @param dateStr String
     * @return boolean
     */
    public static boolean checkFormat_yyyyMM(String dateStr) {
        boolean ret = false;

        // With "yyyyMM", the year takes four digits and the month the next two, so "202013" fails
        // under strict parsing and "202012" passes.
        String[] format = {"yyyy-MM", "yyyy/MM", "yyyyMM"};
        Date date = getDateWithFormat(dateStr, format);
        if (date != null) {
        	ret = true;
        }

        return ret;
    }


    /**
     * 入力された文字列がregexと合致するかチェック
     *
     * @param text String
     * @param regex String
     * @return boolean
     * @deprecated 廃止予定
     */
    @Deprecated
    public static boolean checkFormat(String text, String regex) {
    	// Null or empty text returns false before any regex work.
    	if(text == null || text.length() == 0) return false;

    	Boolean matched = null;
    	try{
    		// text.matches(regex) をリフレクションで呼び出す
    		Method method = text.getClass().getMethod("matches",  regex.getClass());
    		// An invalid regex makes matches throw, and invoke wraps that exception; the catch
    		// below turns both cases into false.
    		matched = (Boolean)method.invoke(text, regex);
    	}
    	catch(Exception e){
    		logger.warn("this method can't use under the enviroment. use jdk 1.4 or later.", e);
    		return false;  // error;
    	}
    	return matched;
    }


    /**
     * 指定した国別の指定フォーマットに表現されたJava.sql.Date型の文字列を返します
     *
     * @param date java.sql.Date
     * @param formatstr String
     * @param locale Locale
     * @return String
     */
    public static final String getStringWithFormat(java.sql.Date date, String formatstr) {
        // The two-argument forms use Locale.JAPAN. The java.sql.Date is copied to a plain
        // java.util.Date first.
        return DateTimeUtil.getStringWithFormat(DateTimeUtil.getUtilDate(date), formatstr, Locale.JAPAN);
    }
    public static final String getStringWithFormat(java.sql.Date date, String formatstr, Locale locale) {
        return DateTimeUtil.getStringWithFormat(DateTimeUtil.getUtilDate(date), formatstr, locale);
    }

    /**
     * 指定した国別の指定フォーマットに表現されたJava.util.Date型の文字列を返します
     *
     * @param date Date
     * @param formatstr String
     * @param locale Locale
     * @return String
     */
    public static final String getStringWithFormat(Date date, String formatstr) {
        return DateTimeUtil.getStringWithFormat(date, formatstr, Locale.JAPAN);
    }
    public static final String getStringWithFormat(Date date, String formatstr, Locale locale) {
        // A null date gives an empty string, not null.
        if(date == null) return "";

        TranslateJpEra era = TranslateJpEra.getInstance();
        String result = null;
        try {
            result = era.g2j(date, formatstr, 0);
            // ダメなら普通に変換
            if(result == null || result.length() == 0 || result.startsWith(formatstr)) {
                SimpleDateFormat formatter = new SimpleDateFormat(formatstr, locale);
                result = formatter.format(date);
            }
        }
        catch(Exception e) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Any exception, e.g. IllegalArgumentException from a pattern with an unknown letter,
            // falls back to "yyyy-MM-dd" output and logs a warning, so the caller always gets a
            // string for a non-null date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            result = formatter.format(date);
            logger.warn("Format error, " + result + ", " + formatstr + ":" + e.getMessage());
        }

        return result;
    }

    /**
     * 入力された日付文字列をJava.util.Date型で返します
     *
     * @param dateStr String
     * @param locale Locale
     * @return Date
     */
    public static final Date getDate(String dateStr) {
        return DateTimeUtil.getDate(dateStr, Locale.JAPAN);
    }
    public static final Date getDate(String dateStr, Locale locale) {
        Date date = null;
        // Order matters. "2020-05-10 12:30:00" parses its first 10 characters with "yyyy-MM-dd",
        // but the end position is not the string length, so it is rejected and the time-pattern
        // list accepts it with "yyyy-MM-dd HH:mm:ss".
        Object value = DateTimeUtil.getDateWithFormat(dateStr, locale);
        if(value == null)
        	value = DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_TIMEFORMAT_PATTERNS, locale);
        if(value == null)
        	value = DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_DATETIMEFORMAT_PATTERNS, locale);

        if(value instanceof Date) date = (Date)value;

        // Last resort: the era parser's result is used only if it is a Date; anything else leaves
        // the result null.
        if(date == null) {
            TranslateJpEra era = TranslateJpEra.getInstance();
            value = era.j2g(dateStr);
            if(value instanceof Date) date = (Date)value;
        }

        return date;
    }

    /**
     * 入力された日付文字列から年・月・日のいずれかを返します
     *
     * @param dateStr String 入力された日付文字列
     * @param type String (YEAR, MONTH, DAY)
     * @return int 解析できない場合は-1
     */
    public static final int parseDate(String dateStr, String type) {
        Date date = DateTimeUtil.getDate(dateStr);
        // -1 marks unparsable input. It cannot be confused with a valid field, because year, month
        // and day are all at least 1 here.
        if(date == null) return -1;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // A null or empty type means YEAR, and the final return also gives the year for any
        // unrecognised type.
        if(type == null || type.length() == 0) type = "YEAR";

        if("YEAR".equals(type)) {
            return cal.get(Calendar.YEAR);
        } else if ("MONTH".equals(type)) {
            // Calendar.MONTH is 0-based, so one is added: "2020/05/10" with "MONTH" returns 5.
            return cal.get(Calendar.MONTH) + 1;
        } else if ("DAY".equals(type)) {
            return cal.get(Calendar.DATE);
        }

        return cal.get(Calendar.YEAR);
    }


    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr) {
        // Every overload down to getDateWithFormat(String, String[], Locale) only fills in
        // defaults: DEFAULT_FORMAT_PATTERNS, a one-element array, or Locale.JAPAN.
        return DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_FORMAT_PATTERNS, Locale.JAPAN);
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr, Locale locale) {
        return DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_FORMAT_PATTERNS, locale);
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @param format SimpleDateFormat format
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr, String format) {
        return DateTimeUtil.getDateWithFormat(dateStr, new String[]{format}, Locale.JAPAN);
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @param format SimpleDateFormat of format
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr, String format, Locale locale) {
        return DateTimeUtil.getDateWithFormat(dateStr, new String[]{format}, locale);
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @param formats SimpleDateFormat format array
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr, String[] formats){
        return getDateWithFormat(dateStr, formats, Locale.JAPAN);
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します
     *
     * @param dateStr String
     * @param formats SimpleDateFormat format array
     * @return Date
     */
    public static final Date getDateWithFormat(String dateStr, String[] formats, Locale locale) {
        Date date = null;

        // Null input or a null pattern array returns null; an empty array skips the loop and also
        // returns null.
        if(dateStr == null || formats == null)
        	return date;

        // Surrounding whitespace is dropped before parsing, and the full-length check below
        // compares against the trimmed length.
        dateStr = dateStr.trim();

        SimpleDateFormat fmt = null;
        ParsePosition pos = null;
        String format = null;
        for(int index = 0; index < formats.length; index++) {
        	format = formats[index];
            fmt = new SimpleDateFormat(format, locale);
            // Non-lenient parsing rejects out-of-range fields instead of rolling them over, so
            // "2020-13-01" fails rather than becoming January 2021.
            fmt.setLenient(false);
            // A fresh ParsePosition for each pattern means getIndex() reports only this attempt's
            // progress.
            pos = new ParsePosition(0);
            date = fmt.parse(dateStr, pos);
            // 文字列全体が解析され、かつSQLで扱える年の範囲内であればOK
            if(date != null && pos.getIndex() == dateStr.length() && isValidSqlDate(date)) {
            	break;
            }

            // Resetting here means the method returns null if no pattern fits, and the first
            // matching pattern's date otherwise.
            date = null;
        }

        return date;
    }

    public static final boolean isValidSqlDate(Date date){
    	if(date == null)
    		return false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The year is read in the default zone; years from 1753 to 9999 inclusive pass, so
        // 1752-12-31 is rejected.
        int year = cal.get(Calendar.YEAR);
        if(year < 1753 || year > 9999){
        	return false;
        }
        return true;
    }

    /**
     * 入力された日付文字列から特定のフォーマットを元にJava.util.Date型で返します ※0001-01-01までの日付チェック対応
     *
     * @param dateStr String
     * @param formats SimpleDateFormat format array
     * @return Date
     */
    public static final Date getDateWithFormatCheck(String dateStr, String[] formats) {
        return getDateWithFormatCheck(dateStr, formats, Locale.JAPAN);
    }
    public static final Date getDateWithFormatCheck(String dateStr, String[] formats, Locale locale) {
        // Unlike getDateWithFormat, this variant does not trim, parses leniently and has no 1753
        // floor; it checks the input by formatting the result back instead.
        if(dateStr == null || formats == null) {
        	logger.debug("return null (date string or formats is null)");
        	return null;
    	}

        for(int index = 0; index < formats.length; index++) {
            String format = formats[index];
            SimpleDateFormat fmt = new SimpleDateFormat(format, locale);
            // Default lenient parsing, so "2020-02-30" parses as 1 March 2020; the round-trip
            // check below catches that.
            Date date = fmt.parse(dateStr, new ParsePosition(0));

            if(date == null) continue;

            String newdatestr = fmt.format(date);
            logger.debug("srcstr=" + dateStr + " format=" + format + " date=" + date.toString() + " newdatestr=" + newdatestr);
            // The re-formatted text must equal the input exactly, which rejects rolled-over dates
            // ("2020-03-01" differs from "2020-02-30") and unpadded input like "2020-5-1" under
            // "yyyy-MM-dd".
            if(!dateStr.equals(newdatestr)) continue;

            // lenientの場合に桁上がりに対応済みだが、0001-01-01は上がらない。桁無視でソースのみ4桁なら OK とする
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Only the upper bound is checked, so early years such as 0001 pass, which
            // getDateWithFormat would reject.
            if(cal.get(Calendar.YEAR) < 10000) {
                logger.debug("return " + date.toString());
            	// The accepted date is returned at local midnight, with hour, minute, second and
            	// millisecond cleared.
            	if(date != null) date = clearHMS(date);
                return date;
            }
        }

        logger.debug("return null (nothing match format)");
        // Reached when every pattern either fails to parse, fails the round trip or gives a year
        // of 10000 or more.
        return null;
    }

    /**
     * 入力された日付文字列をJava.util.Date型(時間指定)で返します
     *
     * @param dateStr String
     * @return Date
     */
    public static final Date getTimeWithFormat(String dateStr) {
        // Uses Locale.JAPAN through the two-argument overload, and the same strict full-length and
        // year-window rules.
        return DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_TIMEFORMAT_PATTERNS);
    }

    /**
     * 入力された日付文字列をJava.util.Date型(日時指定)で返します
     *
     * @param dateStr String
     * @return Date
     */
    public static final Date getDateTimeWithFormat(String dateStr) {
        return DateTimeUtil.getDateWithFormat(dateStr, DEFAULT_DATETIMEFORMAT_PATTERNS);
    }

    public static final String getBetweenTimeString(String dateStr1, String dateStr2, String[] formats) {
        // Any null argument gives an empty string.
        if(dateStr1 == null || dateStr2 == null || formats == null) return "";

        SimpleDateFormat fmt = null;
        // Both strings use the same pattern list. An unparsable one becomes null, and
        // getBetweenTime then returns the JST-midnight constant, which is formatted as is.
        Date date1 = DateTimeUtil.getDateWithFormat(dateStr1, formats);
        Date date2 = DateTimeUtil.getDateWithFormat(dateStr2, formats);

        // The difference is rendered with the first pattern only, whichever pattern actually
        // parsed the inputs.
        fmt = new SimpleDateFormat(formats[0]);
        return fmt.format(DateTimeUtil.getBetweenTime(date1, date2));
    }
    /**
     * 2つの日付の時間部分の差分を取る
     *
     * @param date1 Date 基準時間1
     * @param date2 Date 基準時間2
     * @return Date 基準時間1と基準時間2の時間差
     */
    public static final Date getBetweenTime(Date date1, Date date2){
        // With a null on either side, the result is midnight 1 January 1970 JST instead of null.
        if(date1 == null || date2 == null) return new Date(DATE_JAN_1_1_0_0_0_1970);

        Date tmp = null;
        // The swap makes date1 the earlier instant, so argument order does not matter for normal
        // same-day inputs.
        if(date1.after(date2)){
            tmp = date1;
            date1 = date2;
            date2 = tmp;
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);

        // Only the clock time counts; the dates are ignored. If the later instant has an earlier
        // clock time, e.g. 23:00 then 01:00 next day, remaining is negative (3600 − 82800), the
        // loops do nothing, and the lenient Calendar rolls the negative seconds back.
        int seconds1 = c1.get(Calendar.HOUR_OF_DAY) * 3600 + c1.get(Calendar.MINUTE) * 60 + c1.get(Calendar.SECOND);
        int seconds2 = c2.get(Calendar.HOUR_OF_DAY) * 3600 + c2.get(Calendar.MINUTE) * 60 + c2.get(Calendar.SECOND);
        int remaining = seconds2 - seconds1;

        int hour = 0;
        int min = 0;
        int sec = 0;

        // Both loops use a strict '>'. 5430 s gives 1 h, then 30 min and 30 s, while exactly 3600
        // s ends as 59 min and 60 s, which the lenient Calendar normalises to 1:00:00.
        while(remaining > 3600){
            remaining = remaining - 3600;
            hour ++;
        }

        while(remaining > 60){
            remaining = remaining - 60;
            min ++;
        }
        sec = remaining;

        // The result has today's date and keeps the current millisecond field; only hour, minute
        // and second are replaced.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, min);
        result.set(Calendar.SECOND, sec);

        return result.getTime();
    }

    /**
     * 指定した日付が、開始日付と終了日付の間かどうかを調べる
     *
     * @param date java.sql.Date 比較する日付
     * @param date1 java.sql.Date 開始日付
     * @param date2 java.sql.Date 終了日付
     * @return boolean 結果
     */
    public static final boolean between(java.sql.Date date,
    		                            java.sql.Date date1,
    		                            java.sql.Date date2) {
    	// Each java.sql.Date is copied to a plain java.util.Date; a null stays null and makes the
    	// result false.
    	return between(getUtilDate(date), getUtilDate(date1), getUtilDate(date2));
    }

    /**
     * 指定した日付が、開始日付と終了日付の間かどうかを調べる
     *
     * @param date Date 比較する日付
     * @param date1 Date 開始日付
     * @param date2 Date 終了日付
     * @return boolean 結果
     */
    public static final boolean between(Date date, Date date1, Date date2) {
        // Any null argument gives false.
        if(date == null || date1 == null || date2 == null) return false;

        Date tmp = null;
        // Swapping makes the bounds order-independent: between(d, end, start) equals between(d,
        // start, end).
        if(date1.after(date2)) {
            tmp = date1;
            date1 = date2;
            date2 = tmp;
        }

        // Both bounds are exclusive, so a date equal to either bound returns false.
        if(date.after(date1) && date.before(date2)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 現在日付をJava.sql.Timestamp型で返します
     *
     * @return Timestamp
     */
    public static final Timestamp getSQLTimestamp() {
        return DateTimeUtil.getSQLTimestamp(new Date());
    }

    /**
     * 指定したJava.util.Date型をJava.sql.Timestamp型に変換します
     *
     * @param date Date
     * @return Timestamp
     */
    public static final Timestamp getSQLTimestamp(Date date) {
    	// A null date gives null; otherwise the millisecond value is copied into a new Timestamp.
    	if(date != null) {
    		return new Timestamp(date.getTime());
    	} else {
    		return null;
    	}
    }

    /**
     * 指定した文字列(yyyy-MM-dd)をJava.sql.Timestamp型に変換します
     *
     * @param dateStr String
     * @return Timestamp
     */
    public static final Timestamp getSQLTimestamp(String dateStr) {
    	return DateTimeUtil.getSQLTimestamp(dateStr, Locale.JAPAN);
    }
    public static final Timestamp getSQLTimestamp(String dateStr, Locale locale) {
        // Parses through getDate, so any accepted format works; an unparsable string gives a null
        // Timestamp.
        return DateTimeUtil.getSQLTimestamp(DateTimeUtil.getDate(dateStr, locale));
    }

    /**
     * 現在日付をJava.sql.Date型で返します
     *
     * @return java.sql.Date
     */
    public static final java.sql.Date getSQLDate() {
        return DateTimeUtil.getSQLDate(new Date());
    }

    /**
     * 指定したJava.util.Date型をJava.sql.Date型に変換します
     *
     * @param date Date
     * @return java.sql.Date
     */
    public static final java.sql.Date getSQLDate(Date date) {
    	// A null date gives null.
    	if(date == null) {
    		return null;
    	} else {
            // 時・分・秒・ミリ秒をゼロ・クリアする
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // The millisecond value is local midnight of the input's day, e.g. 2020-05-10 14:30
            // becomes 2020-05-10 00:00 in the default zone.
            return new java.sql.Date(cal.getTimeInMillis());
    	}
    }

    /**
     * 指定したJava.sql.Date型をそのまま返します
     *
     * @param date java.sql.Date
     * @return java.sql.Date
     */
    public static final java.sql.Date getSQLDate(java.sql.Date date) {
    	// Returned as is, without truncating to midnight, unlike the java.util.Date overload.
    	return date;
    }

    /**
     * 指定した文字列(yyyy-MM-dd)をJava.sql.Date型に変換します
     *
     * @param dateStr String
     * @return java.sql.Date
     */
    public static final java.sql.Date getSQLDate(String dateStr) {
    	return DateTimeUtil.getSQLDate(dateStr, Locale.JAPAN);
	}
    public static final java.sql.Date getSQLDate(String dateStr, Locale locale) {
        // Parses through getDate, then truncates to midnight; unparsable input gives null.
        return DateTimeUtil.getSQLDate(DateTimeUtil.getDate(dateStr, locale));
    }

	/**
     * 現在時刻をJava.sql.Time型で返します
     *
     * @return Time
     */
    public static final Time getSQLTime() {
        return DateTimeUtil.getSQLTime(new Date());
    }

    /**
     * 指定したJava.util.Date型をJava.sql.Time型に変換します
     *
     * @param date Date
     * @return Time
     */
    public static final Time getSQLTime(Date date) {
    	if(date == null) {
    		return null;
    	} else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Moves the date part to 1 January 1970 and keeps the clock time, e.g. 2020-05-10
            // 14:30:15 becomes 1970-01-01 14:30:15 local.
            cal.set(Calendar.YEAR, 1970); //Calendar.YEAR ≧ 1970
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DATE, 1);

            return new Time(cal.getTimeInMillis());
    	}
    }

    /**
     * 指定した文字列(HH:mm:ss)をJava.sql.Time型に変換します
     *
     * @param timeStr String
     * @return Time
     */
    public static final Time getSQLTime(String timeStr) {
    	return DateTimeUtil.getSQLTime(timeStr, Locale.JAPAN);
	}
    public static final Time getSQLTime(String timeStr, Locale locale) {
        // Parsed with getDate, so "14:30" matches the time list, and a full date-time string keeps
        // only its clock part.
        return DateTimeUtil.getSQLTime(DateTimeUtil.getDate(timeStr, locale));
    }

    // Timestamp → Time
    public static final Time getSQLTime(Timestamp timestamp) {
    	// Chosen over getSQLTime(Date) when the static type is Timestamp; it gives the same
    	// 1970-01-01 move at millisecond precision.
    	if(timestamp == null) {
    		return null;
    	} else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(timestamp);
            cal.set(Calendar.YEAR, 1970); //Calendar.YEAR ≧ 1970
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DATE, 1);

            return new Time(cal.getTimeInMillis());
    	}
    }

	/**
     * 指定したJava.sql.Date型をJava.util.Date型に変換します
     *
     * @param date java.sql.Date
     * @return Date
     */
    public static final Date getUtilDate(java.sql.Date date) {
    	// The copy is a plain java.util.Date, not the subclass; isFirstDate and
    	// getTimestampForEndTime branch on that runtime type.
    	if(date != null) {
    		return new Date(date.getTime());
    	} else {
    		return null;
    	}
    }

	/**
     * 指定したJava.sql.Time型をJava.util.Date型に変換します
     *
     * @param time Time
     * @return Date
     */
    public static final Date getUtilDate(Time time) {
    	if(time != null) {
    		return new Date(time.getTime());
    	} else {
    		return null;
    	}
    }

	/**
     * 指定したJava.sql.Timestamp型をJava.util.Date型に変換します
     *
     * @param timestamp Timestamp
     * @return Date
     */
    public static final Date getUtilDate(Timestamp timestamp) {
    	if(timestamp != null) {
    		return new Date(timestamp.getTime());
    	} else {
    		return null;
    	}
    }

    // 時・分・秒をクリアする
    public static final Date clearHMS(Date date) {
    	// Returns a new Date and leaves the argument unchanged; null gives null.
    	if(date == null) return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
	    clearHMS(cal);
	    return cal.getTime();
    }
    /**
     * Mutates the caller's Calendar. The hour is set to 0 and minute, second and millisecond are
     * cleared, so they compute as 0 and the next read gives local midnight.
     */
    public static final void clearHMS(Calendar cal) {
    	if(cal == null) return;
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
    }

    /**
     * 2つの日付の差分、日数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
	public static final int diffDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        // Both dates are cut to local midnight first, so 2020-05-10 23:59 and 2020-05-12 00:01
        // give 2, not 1.
        long time1 = clearHMS(date1).getTime();
        long time2 = clearHMS(date2).getTime();

        // The absolute value makes the result order-independent and never negative.
        long diff = Math.abs(time2 - time1);
        return (int)(diff / ONE_DAY);
    }

    /**
     * 2つの日付の差分、年数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
    public static final int diffYear(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        DateTimeUtil.clearHMS(c1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        DateTimeUtil.clearHMS(c2);

        // After the swap, c1 is the earlier day, which the anniversary test at the end relies on.
        if(c1.after(c2)) {
        	Calendar tmp = null;
        	tmp = c2;
        	c2 = c1;
        	c1 = tmp;
        }

        long year1 = c1.get(Calendar.YEAR);
        // ERA 0 is BC in the Gregorian calendar, so the year is negated to place BC years below AD
        // ones on one number line.
        if(c1.get(Calendar.ERA) == 0) year1 *= -1;

        long year2 = c2.get(Calendar.YEAR);
        if(c2.get(Calendar.ERA) == 0) year2 *= -1;

        int ret = (int)Math.abs(year2 - year1);

        // There is no year 0 between 1 BC and AD 1, so a span across the eras loses one: 2 BC to
        // AD 3 gives |3 − (−2)| = 5, minus 1 = 4.
        if(c1.get(Calendar.ERA) == 0 && c2.get(Calendar.ERA) == 1) {
        	ret = ret - 1;
        }

        //c1 + ret の値がLONGをオーバーしないかチェック
        Calendar upperLimit_check = Calendar.getInstance();
        // The check uses the latest instant a long can hold, moved back ret years. If c1 lies
        // after it, or ret exceeds 584548047, adding ret years below would pass that instant, so
        // ret is cut by one first.
        upperLimit_check.setTimeInMillis(Long.MAX_VALUE);
        upperLimit_check.add(Calendar.YEAR, -1 * ret);
        if(ret > 584548047 || c1.after(upperLimit_check)) {
        	ret = ret - 1;
        }

        // Adding ret years to c1 and comparing keeps only completed years: 2019-06-15 to
        // 2020-06-14 gives ret 1, c1 becomes 2020-06-15, which is after c2, so the result is 0.
        c1.add(Calendar.YEAR, ret);
        if(c1.after(c2)) ret = ret - 1;

        return ret;
    }


    /**
     * 2つの日付の差分、月数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
	public static final int diffMonth(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        clearHMS(c1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        clearHMS(c2);

        if(c1.after(c2)) {
        	Calendar tmp = null;
        	tmp = c2;
        	c2 = c1;
        	c1 = tmp;
        }

        // diffYear does its own truncation and swap, so passing the original arguments gives the
        // same whole-year count as c1 and c2 would.
        int diffYear = diffYear(date1, date2);
        int ret = diffYear * 12;

        // After whole years are added, c1 lies within a year of c2, so only a month remainder is
        // left to find.
        c1.add(Calendar.YEAR, diffYear);

        // 同一年かどうかで月の差分を求める
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int m1 = c1.get(Calendar.MONTH);
        int m2 = c2.get(Calendar.MONTH);
        int diff_month = 0;
        // In the same year, the month difference is direct; otherwise c2 is in the next year, e.g.
        // c1 2020-11-20 and c2 2021-02-10 give 12 + 1 − 10 = 3.
        if(y1 == y2) {
        	diff_month = m2 - m1;
        } else {
        	diff_month = 12 + m2 - m1;
        }

        //月を足したときにオーバーしないかチェック
        Calendar upperLimit_check = Calendar.getInstance();
        upperLimit_check.setTimeInMillis(Long.MAX_VALUE);
        upperLimit_check.add(Calendar.MONTH, -1 * diff_month);
        // Same overflow guard as in diffYear: if adding diff_month months to c1 would pass the
        // latest representable instant, one fewer month is added.
        if(c1.after(upperLimit_check)) {
        	diff_month = diff_month - 1;
        }

        // Calendar.add clamps the day at month end, so 31 January plus one month becomes the last
        // day of February.
        c1.add(Calendar.MONTH, diff_month);

        ret = ret + diff_month;
        // Full trace: 2019-11-20 to 2021-02-10 gives 12 from one whole year, plus 3; c1 becomes
        // 2021-02-20, which is after c2, so the result is 14 completed months.
        if(c1.after(c2)) ret = ret - 1;

        return ret;
    }


    /**
     * 2つの日付の差分、「断端」年に対する月数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
	public static final int diffYearMonth(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        clearHMS(c1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        clearHMS(c2);

        if(c1.after(c2)) {
        	Calendar tmp = null;
        	tmp = c2;
        	c2 = c1;
        	c1 = tmp;
        }

        // Whole years are removed first, so diffMonth sees only the remainder: 2019-11-20 to
        // 2021-02-10 moves c1 to 2020-11-20 and returns 2.
        c1.add(Calendar.YEAR, diffYear(c1.getTime(), c2.getTime()));
        return diffMonth(c1.getTime(), c2.getTime());
    }

    /**
     * 2つの日付の差分、「断端」年に対する日数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
	public static final int diffYearDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        clearHMS(c1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        clearHMS(c2);

        if(c1.after(c2)) {
        	Calendar tmp = null;
        	tmp = c2;
        	c2 = c1;
        	c1 = tmp;
        }

        //月も無視させるために月の差分は与えない
        int diffYear = diffYear(c1.getTime(), c2.getTime());
        c1.add(Calendar.YEAR, diffYear);
        return diffDay(c1.getTime(), c2.getTime());
    }

    /**
     * 2つの日付の差分、「断端」年月に対する日数を取得する（Date, Date）
     *
     * @param date1 Date
     * @param date2 Date
     * @return int
     */
	public static final int diffMonthDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) return 0;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        clearHMS(c1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        clearHMS(c2);

        if(c1.after(c2)) {
        	Calendar tmp = null;
        	tmp = c2;
        	c2 = c1;
        	c1 = tmp;
        }

        c1.add(Calendar.YEAR, diffYear(c1.getTime(), c2.getTime()));
        // diffMonth runs after the year step, so it returns only the leftover months. In the
        // example above, c1 then becomes 2021-01-20, and diffDay returns 21.
        c1.add(Calendar.MONTH, diffMonth(c1.getTime(), c2.getTime()));
        return diffDay(c1.getTime(), c2.getTime());
    }

    /**
     * 日付を指定ヶ月分移動させる
     * amountに指定した値分、月移動します
     *
     * @param amount int
     * @return Date
     */
    public static Date moveMonth(Date date, int amount) {
    	// A zero amount returns the same instance, even null. A non-zero amount with a null date
    	// counts from the current time, so moveMonth(null, 0) is null but moveMonth(null, 1) is
    	// one month from now.
    	if(amount == 0) return date;
        Calendar cal = Calendar.getInstance();
        if(date != null) cal.setTime(date);
        // The day clamps at month end, e.g. 31 March plus one month is 30 April; the time of day
        // is kept.
        cal.add(Calendar.MONTH, amount);
    	return cal.getTime();
    }
    /**
     * java.sql.Date and Timestamp inputs are copied to plain Dates first, so the result is always
     * a java.util.Date; the no-date overload starts from now.
     */
    public static Date moveMonth(java.sql.Date date, int amount) {
    	return moveMonth(DateTimeUtil.getUtilDate(date), amount);
    }
    public static Date moveMonth(Timestamp timestamp, int amount) {
    	return moveMonth(DateTimeUtil.getUtilDate(timestamp), amount);
    }
    public static Date moveMonth(int amount) {
    	return moveMonth(new Date(), amount);
    }

    /**
     * 日付を指定日分移動させる
     * amountに指定した値分、日移動します
     *
     * @param amount int
     * @return Date
     */
    public static Date moveDay(Date date, int amount) {
    	// Same zero-amount and null rules as moveMonth. Day steps keep the clock time and carry
    	// across month and year ends.
    	if(amount == 0) return date;
        Calendar cal = Calendar.getInstance();
        if(date != null) cal.setTime(date);
        cal.add(Calendar.DATE, amount);
    	return cal.getTime();
    }
    public static Date moveDay(java.sql.Date date, int amount) {
    	return moveDay(DateTimeUtil.getUtilDate(date), amount);
    }
    public static Date moveDay(Timestamp timestamp, int amount) {
    	return moveDay(DateTimeUtil.getUtilDate(timestamp), amount);
    }
    public static Date moveDay(int amount) {
    	return moveDay(new Date(), amount);
    }

    /**
     * 日付に指定時間分移動させる
     * amountに指定した値分、秒移動します
     *
     * @param amount int
     * @return Date
     */
    public static Date moveTime(Date date, int amount) {
    	// Same zero-amount and null rules; the amount is in seconds, which is what
    	// getDateWithNowFormat passes in time mode.
    	if(amount == 0) return date;
        Calendar cal = Calendar.getInstance();
        if(date != null) cal.setTime(date);
        cal.add(Calendar.SECOND, amount);
    	return cal.getTime();
    }
    public static Date moveTime(java.sql.Date date, int amount) {
    	return moveTime(DateTimeUtil.getUtilDate(date), amount);
    }
    public static Date moveTime(Timestamp timestamp, int amount) {
    	return moveTime(DateTimeUtil.getUtilDate(timestamp), amount);
    }
    public static Date moveTime(int amount) {
    	return moveTime(new Date(), amount);
    }

    public static Date getFirstDayOfThisYear(Date date) {
        Calendar cal = Calendar.getInstance();
        // A null date means today. The time of day is kept and only month and day change.
        if(date != null) {
        	cal.setTime(date);
        }
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
    	return cal.getTime();
    }
    public static Date getFirstDayOfThisYear(java.sql.Date date) {
    	return getFirstDayOfThisYear(DateTimeUtil.getUtilDate(date));
    }
    public static Date getFirstDayOfThisYear(Timestamp timestamp) {
    	return getFirstDayOfThisYear(DateTimeUtil.getUtilDate(timestamp));
    }
    public static Date getFirstDayOfThisYear() {
    	return getFirstDayOfThisYear(new Date());
    }
    /**
     * A null date means the current month; the clock time is kept.
     */
    public static Date getFirstDayOfThisMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        if(date != null) {
        	cal.setTime(date);
        }
        cal.set(Calendar.DATE, 1);
    	return cal.getTime();
    }
    public static Date getFirstDayOfThisMonth(java.sql.Date date) {
    	return getFirstDayOfThisMonth(DateTimeUtil.getUtilDate(date));
    }
    public static Date getFirstDayOfThisMonth(Timestamp timestamp) {
    	return getFirstDayOfThisMonth(DateTimeUtil.getUtilDate(timestamp));
    }
    public static Date getFirstDayOfThisMonth() {
    	return getFirstDayOfThisMonth(new Date());
    }
    public static Date getLastDayOfThisMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        if(date != null) {
        	cal.setTime(date);
        }
        // Going to the next month, setting day 1 and stepping back one day gives the last day for
        // any length: 2020-01-31 becomes 2020-02-29 (clamped), then 2020-02-01, then 2020-01-31.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);

    	return cal.getTime();
    }
    public static Date getLastDayOfThisMonth(java.sql.Date date) {
    	return getLastDayOfThisMonth(DateTimeUtil.getUtilDate(date));
    }
    public static Date getLastDayOfThisMonth(Timestamp timestamp) {
    	return getLastDayOfThisMonth(DateTimeUtil.getUtilDate(timestamp));
    }
    public static Date getLastDayOfThisMonth() {
    	return getLastDayOfThisMonth(new Date());
    }
    public static Date getTargetDayOfThisMonth(Date date, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        if(date != null) {
        	cal.setTime(date);
        }
        int currentDay = cal.get(Calendar.DATE);
        // The target is taken in this month when today is on or before it, and in next month
        // otherwise: on the 28th, with a target of 27, the result is the 27th of next month.
        if(currentDay <= dayOfMonth) {
            cal.set(Calendar.DATE, dayOfMonth);
        }
        else {
            cal.add(Calendar.MONTH, 1);
            // The default lenient Calendar rolls a day past month end forward, e.g. a target of 31
            // in a 30-day month becomes the 1st of the month after.
            cal.set(Calendar.DATE, dayOfMonth);
        }
    	return cal.getTime();
    }
    public static Date getTargetDayOfThisMonth(java.sql.Date date, int dayOfMonth) {
    	return getTargetDayOfThisMonth(DateTimeUtil.getUtilDate(date), dayOfMonth);
    }
    public static Date getTargetDayOfThisMonth(Timestamp timestamp, int dayOfMonth) {
    	return getTargetDayOfThisMonth(DateTimeUtil.getUtilDate(timestamp), dayOfMonth);
    }
    public static Date getTargetDayOfThisMonth(int dayOfMonth) {
    	return getTargetDayOfThisMonth(new Date(), dayOfMonth);
    }

    /**
     * Timeの相対表現を評価します。
     * <p/>
     * 例 nowformat = now+60-1; (秒単位で移動)
     *
     * @param Time time 相対表現の基準となるTime(NULLの場合は現在日時)
     * @param String formatstr 相対表現文字列("now.."でないとエラー)
     * @return Time 結果。エラー時はNULL
     */
    public static final Time getTimeWithNowFormat(String formatstr) {
    	// Time mode: signed steps move seconds, month steps are rejected, and getSQLTime moves the
    	// result to 1 January 1970. A null Time or a failed expression gives null.
    	return getSQLTime(getDateWithNowFormat(null, formatstr, true));
    }
    public static final Time getTimeWithNowFormat(Time time, String formatstr) {
    	return getSQLTime(getDateWithNowFormat(getUtilDate(time), formatstr, true));
    }

    /**
     * Dateの相対表現を評価します。
     * <p/>
     * 例 nowformat = now+1M+1;
     * 月単位やX日、X月の初日/末日等（現在日基準）を表現する場合は、各## + :## という形式で表現する。
     *    "+1"		->1日後
     *    "-1"		->1日前
     *    "+1M:lastday"	->来月の末日
     *    "-3M:lastday"	->3ヶ月前の末日
     *    "+1M:firstday"	->来月の初日
     *
     * @param String formatstr 相対表現文字列("now.."でないとエラー)
     * @return Date 結果。エラー時はNULL
     */
    public static final Date getDateWithNowFormat(String formatstr) {
    	return getDateWithNowFormat(null, formatstr, false);
    }
    public static final Date getDateWithNowFormat(Date date, String formatstr) {
    	return getDateWithNowFormat(date, formatstr, false);
    }
    public static final Date getDateWithNowFormat(Date date, String formatstr, boolean isTime) {
        // The expression must start with "now"; a blank or other text logs a warning and gives
        // null.
        if(StringUtils.isBlank(formatstr) || !formatstr.startsWith("now")) {
            logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.now"));
            return null;
        }

    	// "now" alone leaves rest empty, so the loop is skipped and the base date (or the current
    	// time) is returned unchanged.
    	String rest = formatstr.substring("now".length(), formatstr.length()).trim();

    	if(date == null) date = new Date(System.currentTimeMillis());

    	while(rest.length() > 0) {
    		// Each token needs a marker plus at least one character, so a trailing "+" or ":" is
    		// rejected.
    		if(rest.length() < 2) {
                logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.operator", new Object[]{rest}));
    			return null;
    		}
    		// The search starts at index 1 so the token's own leading sign or colon is not a split
    		// point. "+1M:lastday-1" splits into "+1M", then ":lastday", then "-1".
    		int plus_index  = rest.indexOf('+', 1) >= 0 ? rest.indexOf('+', 1) : rest.length();
    		int minus_index = rest.indexOf('-', 1) >= 0 ? rest.indexOf('-', 1) : rest.length();
    		int colon_index = rest.indexOf(':', 1) >= 0 ? rest.indexOf(':', 1) : rest.length();
    		int min_index = Math.min(plus_index, Math.min(minus_index, colon_index));
    		String _subformat = rest.substring(0, min_index).trim();
    		rest = rest.substring(min_index).trim();

    		if(_subformat.charAt(0) == '+' || _subformat.charAt(0) == '-') {
	    		String amount_str = null;
	    		// A leading '+' is removed, but '-' is kept so Integer.parseInt gives a negative
	    		// step.
	    		if(_subformat.charAt(0) == '+') amount_str = _subformat.substring(1);
	    		else							amount_str = _subformat;

	    		boolean isMoveMonth = false;
	    		String amount_str2 = null;
	    		// A trailing 'm' or 'M' marks a month step, e.g. "-3M" is minus three months.
	    		if(amount_str.endsWith("m") || amount_str.endsWith("M")) {
	    			isMoveMonth = true;
	    			amount_str2 = amount_str.substring(0, amount_str.length() - 1);
	    		} else {
	    			amount_str2 = amount_str;
	    		}

		    	int move_step = 0;
		    	try {
		    		// A non-numeric amount, e.g. "+xM", logs a warning and ends with null.
		    		move_step = Integer.parseInt(amount_str2);
		    	} catch(NumberFormatException e) {
		    		logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.operator.illegal", new Object[]{amount_str2}));
		    		return null;
		    	}

		    	// In time mode only second steps are allowed; in date mode, the suffix decides
		    	// between month and day steps.
		    	if(isTime) {
		    		if(isMoveMonth) {
		    	        logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.operator.illegal.m", new Object[]{amount_str}));
		    	    	return null;
		    		} else {
		    			date = moveTime(date, move_step);
		    		}
		    	} else {
			    	if(isMoveMonth) {
			    		date = moveMonth(date, move_step);
			    	} else {
			    		date = moveDay(date, move_step);
			    	}
		    	}
    		} else if(_subformat.charAt(0) == ':') {
    			// The named anchors are matched case-insensitively and keep the clock time of the
    			// current result.
    			if(":firstday".equalsIgnoreCase(_subformat)) {
    				date = getFirstDayOfThisMonth(date);
    			} else if(":firstdayOfThisYear".equalsIgnoreCase(_subformat)) {
    				date = getFirstDayOfThisYear(date);
    			} else if(":lastday".equalsIgnoreCase(_subformat)) {
    				date = getLastDayOfThisMonth(date);
    			} else if(_subformat.startsWith(":every")) { //:every27 -> 次に来る27日
    				int _everyX = StringUtil.intValue(_subformat.substring(":every".length()));
    				// Values below 1 are rejected; valid values go to getTargetDayOfThisMonth,
    				// which finds the next such day.
    				if(_everyX < 1) {
    		            logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.operator.illegal.every", new Object[]{_subformat.substring(":every".length())}));
    		            return null;
    				}
    		    	date = getTargetDayOfThisMonth(date, _everyX);
    			} else {
    	        	logger.warn(rman.getValue("DateTimeUtil.getDateWithNowFormat.error.operator.illegal.subformat", new Object[]{_subformat}));
    	        	return null;
    			}
    		} else {
    			// Reached for a token that starts with neither a sign nor a colon, e.g. "nowabc",
    			// which gives the token "abc".
    			logger.error("[Internal Error] No support case.");
    	    	return null;
    		}
    	}

    	return date;
    }


	/**
     * 入力された日付に、年を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addYear(Date date, int value) {
        // All add* overloads go through addDateProcess; the java.sql.Date forms copy to a plain
        // Date first.
        return addDateProcess(date, Calendar.YEAR, value);
    }
	/**
     * 入力された日付に、年を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addYear(java.sql.Date date, int value) {
    	return addYear(DateTimeUtil.getUtilDate(date), value);
    }

    /**
     * 入力された日付に、月を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addMonth(Date date, int value) {
        return addDateProcess(date, Calendar.MONTH, value);
    }
    /**
     * 入力された日付に、月を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addMonth(java.sql.Date date, int value) {
    	return addMonth(DateTimeUtil.getUtilDate(date), value);
    }

    /**
     * 入力された日付に、日を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addDay(Date date, int value) {
        return addDateProcess(date, Calendar.DATE, value);
    }
    /**
     * 入力された日付に、日を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addDay(java.sql.Date date, int value) {
    	return addDay(DateTimeUtil.getUtilDate(date), value);
    }

    /**
     * 入力された日付に、時を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addHour(Date date, int value) {
        return addDateProcess(date, Calendar.HOUR_OF_DAY, value);
    }
    /**
     * 入力された日付に、時を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addHour(java.sql.Date date, int value) {
    	return addHour(DateTimeUtil.getUtilDate(date), value);
    }
    /**
     * 入力された日付に、時を加算/減算する
     *
     * @param timestamp Timestamp
     * @param value int
     * @return Date
     */
    public static final Date addHour(Timestamp timestamp, int value) {
    	return addHour(DateTimeUtil.getUtilDate(timestamp), value);
    }

    /**
     * 入力された日付に、分を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addMinute(Date date, int value) {
        return addDateProcess(date, Calendar.MINUTE, value);
    }
    /**
     * 入力された日付に、分を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addMinute(java.sql.Date date, int value) {
    	return addMinute(DateTimeUtil.getUtilDate(date), value);
    }

    /**
     * 入力された日付に、秒を加算/減算する
     *
     * @param date Date
     * @param value int
     * @return Date
     */
    public static final Date addSecond(Date date, int value) {
        return addDateProcess(date, Calendar.SECOND, value);
    }
    /**
     * 入力された日付に、秒を加算/減算する
     *
     * @param date java.sql.Date
     * @param value int
     * @return Date
     */
    public static final Date addSecond(java.sql.Date date, int value) {
    	return addSecond(DateTimeUtil.getUtilDate(date), value);
    }



    private static final Date addDateProcess(Date date, int field, int value) {
        Date ret = null;
        // A null date gives null here, unlike moveDay and moveMonth, which count from the current
        // time. Calendar.add carries fields, e.g. adding one month to 31 January clamps to the end
        // of February.
        if(date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(field, value);
            ret = cal.getTime();
        }
        return ret;
    }


    /**
     * 2つの値のうち大きい方の値を取得する
     *
     * @param date1 Date
     * @param date2 Date
     * @return Date
     */
    public static final Date max(Date date1, Date date2) {
    	Date ret = null;

    	// A null date and epoch zero (getTime() == 0) both count as absent; when both are absent,
    	// the result is null.
    	if((date1 == null || date1.getTime() == 0L) && (date2 == null || date2.getTime() == 0L)) {
    		ret = null;
    	} else if(date1 != null && date1.getTime() != 0L) {
        	if(date2 != null && date2.getTime() != 0L) {
        		// If both are present and equal, date2 is returned, because after() is false for
        		// equal instants. The winner is one of the argument instances, not a copy.
        		if(date1.after(date2)) {
        			ret = date1;
        		} else {
        			ret = date2;
        		}
        	} else {
        		ret = date1;
        	}
    	} else {
    		ret = date2;
    	}
    	if(ret == null || ret.getTime() == 0L) {
    		return null;
    	} else {
    		return ret;
    	}
    }
    public static final java.sql.Date max(java.sql.Date date1, java.sql.Date date2) {
    	// The winner is truncated to local midnight by getSQLDate, and a null winner stays null.
    	return getSQLDate(max(getUtilDate(date1), getUtilDate(date2)));
    }
    public static final Timestamp max(Timestamp date1, Timestamp date2) {
    	// The winner is rebuilt from its millisecond value as a new Timestamp; a null winner stays
    	// null.
    	return getSQLTimestamp(max(getUtilDate(date1), getUtilDate(date2)));
    }
    public static final Time max(Time date1, Time date2) {
    	// The winner is moved to 1 January 1970 by getSQLTime, keeping its clock time.
    	return getSQLTime(max(getUtilDate(date1), getUtilDate(date2)));
    }

    /**
     * 2つの値のうち小さい方の値を取得する
     *
     * @param date1 Date
     * @param date2 Date
     * @return Date
     */
    public static final Date min(Date date1, Date date2) {
    	Date ret = null;

    	// Same absent rule as max: null and epoch zero are skipped, and both absent gives null.
    	if((date1 == null || date1.getTime() == 0L) && (date2 == null || date2.getTime() == 0L)) {
    		ret = null;
    	} else if(date1 != null && date1.getTime() != 0L) {
        	if(date2 != null && date2.getTime() != 0L) {
        		// On equal instants before() is false, so date2 is returned.
        		if(date1.before(date2)) {
        			ret = date1;
        		} else {
        			ret = date2;
        		}
        	} else {
        		ret = date1;
        	}
    	} else {
    		ret = date2;
    	}
    	if(ret == null || ret.getTime() == 0L) {
    		return null;
    	} else {
    		return ret;
    	}
    }
    public static final java.sql.Date min(java.sql.Date date1, java.sql.Date date2) {
    	// The java.sql.Date, Timestamp and Time forms convert the winner back exactly as the
    	// matching max overloads do.
    	return getSQLDate(min(getUtilDate(date1), getUtilDate(date2)));
    }
    public static final Timestamp min(Timestamp date1, Timestamp date2) {
    	return getSQLTimestamp(min(getUtilDate(date1), getUtilDate(date2)));
    }
    public static final Time min(Time date1, Time date2) {
    	return getSQLTime(min(getUtilDate(date1), getUtilDate(date2)));
    }

    /**
     * 指定された日付とHH:MM:SS.SSSから日付型を生成する。
     * java.sql.Dateの場合のみ時刻を設定し、Timestamp・java.util.Dateはそのままの時刻を使用する。
     *
     * @param obj java.util.Date or java.sql.Date
     * @param hour int
     * @param minute int
     * @param second int
     * @param millis int
     * @return java.sql.Timestamp
     */
    public static Timestamp getTimestamp(Object obj, int hour, int minute, int second, int millis) {
    	if(obj == null) {
    		return null;
    	}

    	// The Timestamp check must come before java.sql.Date and java.util.Date, because both SQL
    	// types extend java.util.Date. A Timestamp is returned as the same instance, and the time
    	// arguments are ignored.
    	if(obj instanceof Timestamp) {
    		return (Timestamp)obj;
    	} else if(obj instanceof java.sql.Date) {
    		java.sql.Date sqlDate = (java.sql.Date)obj;
            Calendar cal = Calendar.getInstance();
            cal.setTime(sqlDate);
            // Only a java.sql.Date gets the given time; the lenient Calendar rolls excess values
            // over, e.g. hour 25 moves to 01:00 the next day.
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);
            cal.set(Calendar.MILLISECOND, millis);

            return new Timestamp(cal.getTimeInMillis());
    	} else if(obj instanceof java.util.Date) {
    		java.util.Date utilDate = (java.util.Date)obj;
            // A plain java.util.Date keeps its own time; the time arguments are not applied.
            return new Timestamp(utilDate.getTime());
    	} else {
    		// Objects that are not Dates throw IllegalStateException instead of returning null.
    		throw new IllegalStateException("Unknown classtype " + obj.getClass());
    	}
    }

    /**
     * 指定された時刻を開始時刻として該当日のTimestampを生成します。存在する場合、時・分・秒・ミリ秒はゼロ・クリアされます。
     *
     * @param obj Date
     * @return Timestamp
     */
    public static Timestamp getTimestampForStartTime(Date obj) {
    	if(obj == null) {
    		return null;
    	}

        Calendar cal = Calendar.getInstance();
        cal.setTime(obj);
        // The minimum of each of these four fields is 0, so the result is local midnight at the
        // start of the input's day.
        for(int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
        	cal.set(field, cal.getMinimum(field));
        }

        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * 指定された時刻を終了時刻として該当日のTimestampを生成します。時刻に意味のある数値が存在する場合、時・分・秒・ミリ秒はゼロ・クリアされ、1日加算されます。
     *
     * @param obj Date
     * @return Timestamp
     */
    public static Timestamp getTimestampForEndTime(Date obj) {
    	if(obj == null) {
    		return null;
    	}

        Calendar cal = Calendar.getInstance();
        cal.setTime(obj);
        boolean isTimeZero = true;
        // One pass both records whether any time field is non-zero and clears it, so the calendar
        // holds midnight after the loop.
        for(int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            if(cal.get(field) > 0) {
            	isTimeZero = false;
            }
        	cal.set(field, cal.getMinimum(field));
        }

        // A value already at midnight is its own end bound: a Timestamp is returned as the same
        // instance, and any other Date is rebuilt from its original millisecond value.
        if(isTimeZero) {
	        if(obj instanceof Timestamp) {
	        	return (Timestamp)obj;
	        } else {
	        	cal.setTime(obj);
		        return new Timestamp(cal.getTimeInMillis());
	        }
        } else {
	        // Any non-zero time moves the bound to the next midnight, e.g. 2020-05-10 00:00:00.001
	        // becomes 2020-05-11 00:00, so it can serve as an exclusive end.
	        cal.add(Calendar.DATE, 1);
   	        return new Timestamp(cal.getTimeInMillis());
        }
    }

    /**
     * 指定された時刻値を該当日のTimestampに設定します。
     *
     * @param obj Date
     * @return Timestamp
     */
    public static Timestamp getTimestampForSetTime(Date obj, int hour, int minute, int second, int millis) {
    	if(obj == null) {
    		return null;
    	}

        Calendar cal = Calendar.getInstance();
        cal.setTime(obj);
        // Values are set on a lenient Calendar, so hour 24 or minute 60 carries into the next hour
        // or day instead of failing.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, millis);

        return new Timestamp(cal.getTimeInMillis());
    }

	public static void main(String[] args) {
    }

    /**
     * 和暦の書式(wa{kanji02} など)かどうか。
     * @param formatstr 書式
     * @return 和暦の書式を含むならtrue
     */
    public static boolean isWareki(String formatstr) {
        // The marker may appear anywhere in the format; null gives false.
        return formatstr != null && formatstr.indexOf("wa{") >= 0;
    }

    /**
     * 先頭の和暦の書式(wa{...})を年号の書式(ggge, gge, ge)に変換します。それ以外はそのまま返します。
     * @param format 変換元の日付フォーマット
     * @return 変換後の日付フォーマット
     */
    public static String conversionDateFormat(String format) {
        String[][] patterns = { { "wa{kanji02}", "ggge" }, { "wa{kanji2}", "ggge" }, { "wa{kanji01}", "gge" },
                { "wa{kanji1}", "gge" }, { "wa{alphabet0}", "ge" }, { "wa{alphabet}", "ge" } };
        for (String[] p : patterns) {
            // Only a format that starts with one of the tokens is converted. replace then swaps
            // every occurrence of that token, e.g. "wa{kanji2}年MM月" becomes "ggge年MM月". A null
            // format never matches and is returned as null.
            if (format != null && format.startsWith(p[0])) {
                return format.replace(p[0], p[1]);
            }
        }
        return format;
    }
}
