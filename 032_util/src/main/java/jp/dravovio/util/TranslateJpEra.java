/*
 * Converts dates between the Gregorian calendar and Japanese era notation in both directions,
 * using MessageFormat patterns. getInstance loads an optional resource bundle once, which can
 * replace the static pattern, era and replacement tables that every instance shares. g2j walks the
 * era table in ascending order, fills a fixed array of MessageFormat arguments and applies any
 * text replacements. j2g tries the parse patterns in order, takes the year text, finds its era by
 * prefix and rebuilds a non-lenient Calendar. getG2jFormatString and getJ2gFormatString turn
 * templates with wa{...} tokens and date letters into MessageFormat strings through the shared
 * scanner getFormatString.
 */
package jp.dravovio.util;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Gregorian   <=> [Jpanese era calendar] translation...
 * 
 */
public class TranslateJpEra {
  private static Logger logger = Logger.getLogger(TranslateJpEra.class);

  /**
   * warekiyear[year] 年[month] 月[day] 日
   */
  public static final int FormatPattern0 = 0;

  /**
   * warekiyear[year]/[month]/[day]
   */
  public static final int FormatPattern1 = 1;

  /**
   * warekiyear[year]-[month]-[day]
   */
  public static final int FormatPattern2 = 2;

  /**
   * warekiyear[year].[month].[day]
   */
  public static final int FormatPattern3 = 3;

  /**
   * FormatPattern list
   */
  private static String[] outputFormatPattern = {
      "{0}{1,number,integer}\u5e74{2,number,integer}\u6708{3,number,integer}\u65e5",
      "{0}{1,number,integer}/{2,number,integer}/{3,number,integer}",
      "{0}{1,number,integer}-{2,number,integer}-{3,number,integer}",
      "{0}{1,number,integer}.{2,number,integer}.{3,number,integer}",};

  /**
   * FirstYear String
   * 
   */
  private static String FirstYear = "\u5143";

  /**
   * Parse patterns for j2g, tried in this order. None has {1}, so the era name and year number
   * stay together in {0}, and j2g splits them later. MessageFormat.parse does not need to consume
   * the whole input, and a trailing {0} takes the rest of the string. For that reason the
   * full-date forms come first: "{0}" alone would swallow "H6/2/20" whole, and "{0}/{2}" would
   * stop after the month.
   */
  private static String[] inputFormatPattern = {
      "{0}\u5e74{2,number,integer}\u6708{3,number,integer}\u65e5",
      "{0}/{2,number,integer}/{3,number,integer}",
      "{0}-{2,number,integer}-{3,number,integer}",
      "{0}.{2,number,integer}.{3,number,integer}",
      "{0}\u5e74{2,number,integer}\u6708",
      "{0}/{2,number,integer}",
      "{0}-{2,number,integer}",
      "{0}.{2,number,integer}",
      "{0}\u5e74",
      "{0}",};


  /**
   * warekiyear [full name][year]
   */
  public static final int WarekiPattern0 = 0;

  /**
   * warekiyear [wa2][year]
   */
  public static final int WarekiPattern1 = 1;

  /**
   * warekiyear [alphabet][year]
   */
  public static final int WarekiPattern2 = 2;

  /**
   * Eraname string definition
   * WareKi start & end date, full name, short name, short characters
   *          1868.9.8  ~ 1912.7.30  明治 明 M
   *          1912.7.30 ~ 1926.12.25 大正 大 T
   *          1926.12.25~ 1989.1.8   昭和 昭 S
   *          1989.1.8  ~ 2019.5.1   平成 平 H
   *          2019.5.1  ~ 9999.12.31 令和 令 R
   * 
   * */
  private static EraInfo[] erainfolist =
      {new EraInfo(1868, 9, 8, 1912, 7, 30, "\u660e\u6cbb", "\u660e",
          new String[] {"M", "m", "\uff2d", "\uff4d"}),
          new EraInfo(1912, 7, 30, 1926, 12, 25, "\u5927\u6b63", "\u5927",
              new String[] {"T", "t", "\uff34", "\uff54"}),
          new EraInfo(1926, 12, 25, 1989, 1, 8, "\u662d\u548c", "\u662d",
              new String[] {"S", "s", "\uff33", "\uff53"}),
          new EraInfo(1989, 1, 8, 2019, 5, 1, "\u5e73\u6210", "\u5e73",
              new String[] {"H", "h", "\uff28", "\uff48"}),
          new EraInfo(2019, 5, 1, 9999, 12, 31, "\u4ee4\u548c", "\u4ee4",
              new String[] {"R", "r", "\uff32", "\uff52"}),
          };

  /**
   * Only applied when a resource bundle is found. prepareResourceManager returns before parsing
   * this value when no bundle exists, which leaves nengo_start_date null.
   */
  private static final String default_nengo_start_date = "1873-1-1";

  /**
   * この日付より前の日付は西暦で出力する
   * (リソースバンドル読み込み時に default_nengo_start_date から設定される)
   * 
   */
  private static Date nengo_start_date = null;

  /**
   * Literal substring replacements built from replacePattern.N entries in the bundle. They are
   * applied to every era-formatted result of g2j. This map stays null when the bundle has no such
   * entries.
   */
  private static Map<String, String> replaceMap = null;

  /**
   * Bundle named by PROPERTYNAME. It is null when the bundle is missing, and then every table
   * keeps its built-in value.
   */
  private static ResourceBundle _rb = null;

  /**
   * Base name of the bundle. It is read once, on the first getInstance call, so changing it
   * afterwards has no effect.
   */
  public static String PROPERTYNAME = "TranslateJpEra";

  /**
   * Overrides the static tables from the bundle. Each list is read by increasing index from 0
   * until a key is missing (getString throws, and the surrounding catch ends the loop) or a value
   * is empty. A table is replaced only when at least one entry was read, so a bundle that lacks a
   * list keeps the built-in one.
   */
  private static void prepareResourceManager() {
    if (_rb == null) {
      try {
        _rb = ResourceBundle.getBundle(PROPERTYNAME);
      } catch (MissingResourceException mre) {
        _rb = null;
      }
    }
    // Without a bundle, nothing below runs, including the setting of nengo_start_date.
    if (_rb == null) {
      return;
    }
    ArrayList list;
    String s;
    int i;
    list = new ArrayList();
    i = 0;
    try {
      while (true) {
        s = _rb.getString("outputFormatPattern." + i);
        if (s == null || s.equals("")) {
          break;
        }
        list.add(s);
        i++;
      }
    } catch (Exception e) {
    }
    int size = list.size();
    if (size > 0) {
      outputFormatPattern = (String[]) list.toArray(new String[size]);
    }

    // firstyear is the text that j2g treats as year 1. An empty or missing value keeps the
    // default.
    String firstyear = null;
    try {
      firstyear = _rb.getString("firstyear");
    } catch (MissingResourceException mre) {
    }
    if (firstyear != null && (!firstyear.equals(""))) {
      FirstYear = firstyear;
    }

    list = new ArrayList();
    i = 0;
    try {
      while (true) {
        s = _rb.getString("inputFormatPattern." + i);
        if (s == null || s.equals("")) {
          break;
        }
        list.add(s);
        i++;
      }
    } catch (Exception e) {
    }
    size = list.size();
    if (size > 0) {
      inputFormatPattern = (String[]) list.toArray(new String[size]);
    }

    // Era entries must be listed in ascending date order, because g2j falls back to Gregorian as
    // soon as a date lies before the era it is checking. An entry with an unparsable date throws,
    // which ends the list at that point.
    list = new ArrayList();
    i = 0;
    try {
      while (true) {
        EraInfo erainfo = getEraInfoInResourceBundle(i);
        if (erainfo == null) {
          break;
        }
        list.add(erainfo);
        i++;
      }
    } catch (Exception e) {
    }
    size = list.size();
    if (size > 0) {
      erainfolist = (EraInfo[]) list.toArray(new EraInfo[size]);
    }

    // Dates before this one (1873-01-01) are always formatted as Gregorian by g2j, even inside the
    // first built-in era.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    try {
      nengo_start_date = format.parse(TranslateJpEra.default_nengo_start_date);
    } catch (Exception e) { // 無視
    }

    i = 0;
    try {

      while (true) {
        String tmp = _rb.getString("replacePattern." + i);
        if (tmp == null || tmp.equals("")) {
          break;
        }
        // An entry has the form "src;dst" and is split at the first ';'. Entries with no ';', or
        // with ';' as the first character, are skipped but still advance the index.
        int index = tmp.indexOf(";");
        if (index > 0) {
          String src = tmp.substring(0, index);
          String dst = tmp.substring(index + 1);

          if (replaceMap == null) {
            replaceMap = new HashMap();
          }
          replaceMap.put(src, dst);
        }
        i++;
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds the era at bundle index i from erainfo.i.startdate, enddate, fullname, shortname and
   * shortchar1, shortchar2 and so on. It returns null when any required key is missing or empty,
   * which ends the era list in prepareResourceManager.
   */
  private static EraInfo getEraInfoInResourceBundle(int i) throws Exception {
    String s_startdate = null;
    try {
      s_startdate = _rb.getString("erainfo." + i + ".startdate");
    } catch (Exception e) {
    }
    if (s_startdate == null || s_startdate.equals("")) {
      return null;
    }
    String s_enddate = null;
    try {
      s_enddate = _rb.getString("erainfo." + i + ".enddate");
    } catch (Exception e) {
    }
    if (s_enddate == null || s_enddate.equals("")) {
      return null;
    }
    String fullname = null;
    try {
      fullname = _rb.getString("erainfo." + i + ".fullname");
    } catch (Exception e) {
    }
    if (fullname == null || fullname.equals("")) {
      return null;
    }
    String shortname = null;
    try {
      shortname = _rb.getString("erainfo." + i + ".shortname");
    } catch (Exception e) {
    }
    if (shortname == null || shortname.equals("")) {
      return null;
    }
    // Short characters are numbered from 1, not 0. At least one is required, because
    // getNengou(WarekiPattern2) returns the first.
    ArrayList shortchars = new ArrayList();
    int j = 1;
    while (true) {
      String shortchar = null;
      try {
        shortchar = _rb.getString("erainfo." + i + ".shortchar" + j);
      } catch (Exception e) {
      }
      if (shortchar == null || shortchar.equals("")) {
        break;
      }
      shortchars.add(shortchar);
      j++;
    }
    if (shortchars.size() == 0) {
      return null;
    }

    // Dates use the yyyy-MM-dd form. A parse failure propagates to the caller's catch and ends the
    // era list there.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date startdate = format.parse(s_startdate);
    Date enddate = format.parse(s_enddate);

    return new EraInfo(startdate, enddate, fullname, shortname, shortchars);
  }

  /**
   * Eraname information class
   * */
  private static class EraInfo {
    // 元年とするため開始年の前年を持つ
    private int year_diff;

    /**
     * Inclusive start of the era. For bundle eras it carries the time of day that SimpleDateFormat
     * parsed, which is midnight.
     */
    private Calendar cal_start;

    private Calendar cal_end;

    private String fullname;

    private String shortname;

    private List<String> shortchars;

    /**
     * Used for eras from the bundle. The start year still sets year_diff, so the first calendar
     * year of the era, however late in that year it begins, counts as era year 1.
     */
    EraInfo(Date startdate, Date enddate, String fullname, String shortname,
        List<String> shortchars) {
      this.cal_start = Calendar.getInstance();
      this.cal_start.setTime(startdate);
      this.year_diff = cal_start.get(Calendar.YEAR) - 1;

      this.cal_end = Calendar.getInstance();
      this.cal_end.setTime(enddate);

      this.fullname = fullname;
      this.shortname = shortname;
      this.shortchars = shortchars;
    }

    /**
     * Used for the built-in table. Months are 1-based here and shifted to Calendar's 0-based
     * months. clear() sets both bounds to midnight with no leftover time of day.
     */
    EraInfo(int start_year, int start_month, int start_day, int end_year,
        int end_month, int end_day, String fullname, String shortname,
        String[] shortchars) {
      this.year_diff = start_year - 1;

      this.cal_start = Calendar.getInstance();
      this.cal_start.clear();
      this.cal_start.set(start_year, start_month - 1, start_day);

      this.cal_end = Calendar.getInstance();
      this.cal_end.clear();
      this.cal_end.set(end_year, end_month - 1, end_day);

      this.fullname = fullname;
      this.shortname = shortname;
      this.shortchars = Arrays.asList(shortchars);
    }

    /**
     * True when cal lies strictly before this era's start. g2j uses it to detect dates that fall
     * earlier than every remaining era.
     */
    public boolean before(Calendar cal) {
      return cal.before(cal_start);
    }

    /**
     * The start is inclusive and the end exclusive. In the built-in table each end equals the next
     * start, so a boundary day belongs to the later era. Example: 1989-01-08 at 10:00 is not
     * before the Showa end of 1989-01-08 00:00, so it falls to Heisei.
     */
    public boolean include(Calendar cal) {
      return
      // 等しい場合も含む
          cal.equals(cal_start)
              ||
              // 「以降」かつ「未満」
              (cal.after(cal_start) && cal.before(cal_end));
    }

    /**
     * 元号取得
     * 
     * @param warekipattern
     * @return 元号 (該当パターンが無い場合は null)
     */
    public String getNengou(int warekipattern) {
      // Any value other than the three WarekiPattern constants returns null, and g2j then moves on
      // to the next era.
      if (warekipattern == WarekiPattern0) {
        return this.fullname;
      } else if (warekipattern == WarekiPattern1) {
        return this.shortname;
      } else if (warekipattern == WarekiPattern2) {
        return this.shortchars.get(0);
      }
      return null;
    }

    /**
     * 元号取得
     * 
     * @param year_str
     * @return year_str の先頭に一致する元号 (無い場合は null)
     */
    public String getNengou(String year_str) {
      // The full name is tested before the short name. In the built-in table the short name is the
      // first character of the full name, so testing it first would leave part of the full name in
      // front of the year digits.
      if (year_str.startsWith(fullname)) {
        return fullname;
      } else if (year_str.startsWith(shortname)) {
        return shortname;
      }
      Iterator it = this.shortchars.iterator();
      while (it.hasNext()) {
        String shortchar = (String) it.next();
        if (year_str.startsWith(shortchar)) {
          return shortchar;
        }
      }
      return null;
    }



    /**
     * 年 文字列を渡して、和暦パターンを返す
     * 
     * @param year_str
     * @return 和暦パターン (一致しない場合は -1)
     */
    public int getWarekiPattern(String year_str) {
      // Uses the same order as getNengou(String), so the returned pattern describes the same
      // prefix that j2g later strips.
      if (year_str.startsWith(this.fullname)) {
        return WarekiPattern0;
      } else if (year_str.startsWith(this.shortname)) {
        return WarekiPattern1;
      } else {
        Iterator it = this.shortchars.iterator();
        while (it.hasNext()) {
          String shortchar = (String) it.next();
          if (year_str.startsWith(shortchar)) {
            return WarekiPattern2;
          }
        }
      }
      return -1;
    }

    /**
     * 西暦を和暦に変換
     * 
     * @param year_seireki
     * @return 和暦年
     */
    public int seirekiToWareki(int year_seireki) {
      // Example: Reiwa starts in 2019, so year_diff is 2018, and 2024 gives 2024 - 2018 = 6.
      return year_seireki - this.year_diff;
    }


    /**
     * 和暦を西暦に変換
     * 
     * @param year_wareki
     * @return 西暦年
     */
    public int warekiToSeireki(int year_wareki) {
      // Example: Heisei has year_diff 1988, so era year 6 gives 1994.
      return year_wareki + this.year_diff;
    }
  }

  /**
   * Shared instance created by getInstance. Instances made with the implicit public constructor
   * work too, but they skip the bundle loading unless getInstance has already run.
   */
  private static TranslateJpEra _instance = null;

  /**
   * リソースバンドル(PROPERTYNAME)から設定を読み込んだインスタンスを返す。
   * 
   * @return TranslateJpEra
   */
  public static synchronized TranslateJpEra getInstance() {
    // Synchronized lazy start, so the static tables are overwritten only once, before the first
    // instance is handed out.
    if (_instance == null) {
      prepareResourceManager();
      _instance = new TranslateJpEra();
    }
    return _instance;
  }

  /**
   * Gregorian to Jpanese calendar change
   * 
   * @param d Gregorian date
   * @param formatpattern FormatPattern0 or FormatPattern1 or FormatPattern2 or
   *        FormatPattern3
   * @param warekipattern WarekiPattern0 (元号), WarekiPattern1 (元号略称) or
   *        WarekiPattern2 (英字略称)
   * @return wareki string
   */
  public String g2j(Date d, int formatpattern, int warekipattern) {
    // formatpattern must be a valid index into outputFormatPattern. That means 0 to 3 with the
    // built-in table, or as many entries as the bundle supplied.
    String formatstr = outputFormatPattern[formatpattern];

    return g2j(d, formatstr, warekipattern);
  }

  /**
   * Gregorian to Jpanese calendar change string Ex.
   * "wa{kanji02}/MM/dd" -> "平成06/02/20"
   * 
   * @param d Gregorian date
   * @param formatstr format string (wa{kanji02}, wa{kanji2}, wa{kanji01},
   *        wa{kanji1}, wa{alphabet0}, wa{alphabet} and date patterns)
   * @return wareki string
   */
  public String g2j_format(Date d, String formatstr) {
    // The template only uses {5}, {6} and {7} for the era name. The WarekiPattern0 passed here
    // only chooses {0}, which these templates never reference.
    return g2j(d, getG2jFormatString(formatstr), WarekiPattern0);
  }

  /**
   * The tokens ending in 0 use "##00", which pads the era year to two digits (6 becomes "06"); the
   * others print it unpadded. Example: "wa{kanji02}/MM/dd" becomes
   * "{5}{1,number,##00}{4,date,/MM/dd}".
   */
  public static String getG2jFormatString(String formatstr) {
    String[][] patterns = new String[][] {
        {"wa{kanji02}", "{5}{1,number,##00}",}, {"wa{kanji2}", "{5}{1,number,####}",},
        {"wa{kanji01}", "{6}{1,number,##00}",}, {"wa{kanji1}", "{6}{1,number,####}",},
        {"wa{alphabet0}", "{7}{1,number,##00}",}, {"wa{alphabet}", "{7}{1,number,####}",},};
    return getFormatString(formatstr, patterns);
  }

  /**
   * Scans formatstr left to right. Quoted sections are copied unchanged, including their quotes,
   * and any token found in patterns is replaced by its MessageFormat text. Other characters
   * collect in sb2, and each run of them is flushed as "{4,date,run}" if it holds an ASCII letter,
   * or as plain text otherwise.
   */
  private static String getFormatString(String formatstr, String[][] patterns) {
    Pattern pat_date = Pattern.compile("[A-Za-z]");

    StringBuilder sb = new StringBuilder();
    StringBuilder sb2 = new StringBuilder();
    for (int i = 0; i < formatstr.length();) {
      // Before a quoted section starts, the pending run is flushed, so text on either side of the
      // quotes is never merged into one date subformat.
      if (formatstr.charAt(i) == '\'') {
        if (sb2.length() > 0) {
          String s2 = sb2.toString();
          Matcher mat = pat_date.matcher(s2);
          if (mat.find()) {
            sb.append("{4,date," + s2 + "}");
          } else {
            sb.append(s2);
          }
        }
        sb2.setLength(0);
        sb.append(formatstr.charAt(i));
        i++;
        // Copies up to and including the closing quote. An unterminated quote copies the rest of
        // the string.
        while (i < formatstr.length()) {
          if (formatstr.charAt(i) == '\'') {
            sb.append(formatstr.charAt(i));
            i++;
            break;
          }
          sb.append(formatstr.charAt(i));
          i++;
        }
        continue;
      }

      int srcstrlen = -1;
      String dststr = null;
      // The first entry whose source text starts at position i wins.
      JROUTER: for (int j = 0; j < patterns.length; j++) {
        String[] s2 = patterns[j];
        if (formatstr.startsWith(s2[0], i)) {
          srcstrlen = s2[0].length();
          dststr = s2[1];
          break JROUTER;
        }
      }
      if (dststr != null) {
        if (sb2.length() > 0) {
          String s2 = sb2.toString();
          Matcher mat = pat_date.matcher(s2);
          if (mat.find()) {
            sb.append("{4,date," + s2 + "}");
          } else {
            sb.append(s2);
          }
        }
        sb2.setLength(0);
        sb.append(dststr);
        i += srcstrlen;
        continue;
      } else {
        // Characters that start no token build up the pending run one at a time.
        sb2.append(formatstr.charAt(i));
        i++;
        continue;
      }
    }
    // Flushes the final run. A template that ends in date letters, such as "/MM/dd", becomes one
    // "{4,date,...}" argument.
    if (sb2.length() > 0) {
      String s2 = sb2.toString();
      Matcher mat = pat_date.matcher(s2);
      if (mat.find()) {
        sb.append("{4,date," + s2 + "}");
      } else {
        sb.append(s2);
      }
    }
    return sb.toString();
  }



  /**
   * Gregorian to Jpanese calendar change string.
   * MessageFormat arguments: {0} 元号, {1} 和暦年, {2} 月, {3} 日, {4} date,
   * {5} 元号, {6} 元号略称, {7} 英字略称
   * 
   * @param d Gregorian date
   * @param formatstr MessageFormat format string
   * @param warekipattern WarekiPattern0 (元号), WarekiPattern1 (元号略称) or
   *        WarekiPattern2 (英字略称)
   * @return wareki string (null if d is null)
   */
  public String g2j(Date d, String formatstr, int warekipattern) {
    // A null date gives null rather than an exception.
    if (d == null) {
      return null;
    }
    // When a bundle was loaded, dates before 1873-01-01 skip the era lookup entirely.
    if (nengo_start_date != null) {
      if (d.compareTo(nengo_start_date) < 0) {
        return g2j_seireki(d, formatstr);
      }
    }
    String result_nengou = null;
    int result_year = -1;
    Calendar cal = Calendar.getInstance();
    cal.setTime(d);
    int year_w = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    EraInfo erainfo = null;
    // erainfolist is in ascending order. If the date precedes the first era it falls back to
    // Gregorian right away, and it also does so once a later era starts after the date. That
    // second case only arises when warekipattern yields no name.
    for (int i = 0; i < erainfolist.length; i++) {
      erainfo = erainfolist[i];
      if (erainfo.before(cal)) {
        return g2j_seireki(d, formatstr);
      }
      if (erainfo.include(cal)) {
        result_nengou = erainfo.getNengou(warekipattern);
        if (result_nengou != null) {
          result_year = erainfo.seirekiToWareki(year_w);
          break;
        }
      }
    }
    // Falls back to Gregorian when no era included the date or the pattern index named no era
    // form.
    if (result_nengou == null || result_year < 0) {
      return g2j_seireki(d, formatstr);
    }

    // Positions must match those documented for formatstr and read back by j2g and getYearStr. {4}
    // is the original Date, for the date subformats that getFormatString produces.
    Object[] values = new Object[] {result_nengou, result_year, // 和暦年
        month, // 月
        day, // 日
        d, // 日付
        erainfo.getNengou(WarekiPattern0), // Kanji wareki
        erainfo.getNengou(WarekiPattern1), // Kanji short wareki
        erainfo.getNengou(WarekiPattern2),}; // Alphabet wareki

    // A new MessageFormat is built on each call, with the default locale. The year 1 prints as a
    // number here, and the first-year text is only recognised when parsing.
    MessageFormat format = new MessageFormat(formatstr);

    String ret = format.format(values);
    // Replacement keys are applied in HashMap iteration order, which is not fixed. Each key is
    // checked against the text as changed by the keys applied before it.
    if (replaceMap != null) {
      Set keys = replaceMap.keySet();
      Iterator it = keys.iterator();
      while (it.hasNext()) {
        String s = (String) it.next();

        if (ret.indexOf(s) >= 0) {
          String v = replaceMap.get(s);
          ret = StringUtil.replace(ret, s, v);
        }
      }
    }
    return ret;
  }

  /**
   * Uses the same argument layout as g2j, with the Gregorian year in {1} and empty strings in the
   * era slots. That lets any era format string render a pre-era date, such as
   * "{0}{1,number,integer}/..." printing just the year number and date.
   */
  public String g2j_seireki(Date d, String formatstr) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(d);
    int year_w = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);

    Object[] values = new Object[] {"", year_w, // 西暦年
        month, // 月
        day, // 日
        d, // 日付
        "", // Kanji wareki
        "", // Kanji short wareki
        "",}; // Alphabet wareki

    MessageFormat format = new MessageFormat(formatstr);

    return format.format(values);

  }


  /**
   * Gregorian to Jpanese calendar change (WarekiPattern0)
   * 
   * @param d Gregorian date
   * @param formatpattern FormatPattern0 or FormatPattern1 or FormatPattern2 or
   *        FormatPattern3
   * @return wareki string
   */
  public String g2j(Date d, int formatpattern) {
    // Uses the full era name in {0}.
    return g2j(d, formatpattern, WarekiPattern0);
  }

  /**
   * Gregorian to Jpanese calendar change
   * 
   * @param d
   * @return 和暦文字列[FormatPattern0,WarekiPattern0]
   */
  public String g2j(Date d) {
    return g2j(d, FormatPattern0, WarekiPattern0);
  }


  /**
   * Gregorian to Jpanese calendar change for java.sql.Date
   * 
   * @param sd java.sql.Date
   * @param formatpattern FormatPattern0 or FormatPattern1 or FormatPattern2 or
   *        FormatPattern3
   * @param warekipattern WarekiPattern0 or WarekiPattern1 or WarekiPattern2
   * @return wareki string
   */
  public String g2j(java.sql.Date sd, int formatpattern, int warekipattern) {
    // Converts with DateTimeUtil.getUtilDate, then follows the java.util.Date path, including its
    // null and pre-era handling.
    Date d = DateTimeUtil.getUtilDate(sd);
    return g2j(d, formatpattern, warekipattern);
  }

  /**
   * Gregorian to Jpanese calendar change for java.sql.Date (WarekiPattern0)
   * 
   * @param sd
   * @param formatpattern
   * @return wareki string
   */
  public String g2j(java.sql.Date sd, int formatpattern) {
    Date d = DateTimeUtil.getUtilDate(sd);
    return g2j(d, formatpattern, WarekiPattern0);
  }

  /**
   * Gregorian to Jpanese calendar change for java.sql.Date
   * [FormatPattern0,WarekiPattern0]
   * 
   * @param sd
   * @return wareki string
   */
  public String g2j(java.sql.Date sd) {
    Date d = DateTimeUtil.getUtilDate(sd);
    return g2j(d, FormatPattern0, WarekiPattern0);
  }

  /**
   * Jpanese calendar to Gregorian change using the input format patterns
   * 
   * @param s Jpanese calendar date
   * @return Gregorian date
   */
  public Date j2g(String s) {
    // Uses the current inputFormatPattern table, which the bundle may have replaced.
    return j2g(s, inputFormatPattern);
  }



  /**
   * Jpanese calendar to Gregorian change
   * 
   * @param s Jpanese calendar string
   * @param formats format strings (wa{kanji2}, wa{kanji1}, wa{alphabet} and
   *        date patterns)
   * @return Gregorian date
   */
  public Date j2g_format(String s, String[] formats) {
    // Each template is converted independently, and the resulting patterns are tried in the given
    // order.
    String[] formats2 = new String[formats.length];
    for (int i = 0; i < formats.length; i++) {
      formats2[i] = getJ2gFormatString(formats[i]);
    }
    return j2g(s, formats2);
  }

  public static String getJ2gFormatString(String formatstr) {
    // Every token becomes {0}, the year text that j2g matches against the era names. For example,
    // "wa{kanji2}/MM/dd" becomes "{0}/{4,date,MM/dd}". A literal character right after {0} is kept
    // outside the date subformat, so that the year text ends there when parsing.
    String[][] patterns = new String[][] {
        {"wa{kanji2}", "{0}",}, {"wa{kanji1}", "{0}",}, {"wa{alphabet}", "{0}",},};
    // Only one character is moved out of the date subformat. With "wa{kanji2} - MM", only the
    // space moves, giving "{0} {4,date,- MM}".
    return getFormatString(formatstr, patterns).replaceAll("\\{0\\}\\{4,date,([^A-Za-z'{}])",
        "{0}$1{4,date,");
  }

  /**
   * Picks the year text from the first non-null of {0}, {5}, {6} and {7}. Every other outcome logs
   * an error and returns null, including patterns that contain only a date, and j2g treats null as
   * "no era here".
   */
  private String getYearStr(Object[] values, String formatstr) {
    if (values.length > 0 && values[0] != null) {
      if (!(values[0] instanceof String)) {
        logger.error("Illegal format " + formatstr + " in {0], required string");
        return null;
      }
      return (String) values[0];
    } else if (values.length > 5 && values[5] != null) {
      if (!(values[5] instanceof String)) {
        logger.error("Illegal format " + formatstr + " in {5], required string");
        return null;
      }
      return (String) values[5];
    } else if (values.length > 6 && values[6] != null) {
      if (!(values[6] instanceof String)) {
        logger.error("Illegal format " + formatstr + " in {6], required string");
        return null;
      }
      return (String) values[6];
    } else if (values.length > 7 && values[7] != null) {
      if (!(values[7] instanceof String)) {
        logger.error("Illegal format " + formatstr + " in {7], required string");
        return null;
      }
      return (String) values[7];
    } else {
      logger.error("Illegal format " + formatstr + ", nothing {1}{5}{6}{7}");
      return null;
    }
  }

  /**
   * Jpanese calendar to Gregorian change
   * 
   * @param s Jpanese calendar string
   * @param formats MessageFormat format strings, tried in order
   * @return Gregorian date, or null when s is empty or invalid
   */
  public Date j2g(String s, String[] formats) {
    // null and "" both give null.
    if (s == null || (s.length() == 0)) {
      return null;
    }
    String formatstr = null;
    Object[] values = null;
    String year_str = null;
    Date nonera_date_obj = null;
    EraInfo erainfo = null;
    // Stops at the first pattern whose year text names a known era. formatstr and values then keep
    // the contents from that pattern for the final conversion.
    for (int i = 0; i < formats.length; i++) {
      formatstr = formats[i];
      MessageFormat format = new MessageFormat(formatstr);

      try {
        values = format.parse(s);
      } catch (ParseException pe) {
        // パース例外＝formatstrが合わないだけなのでcontinue
        if (logger.isDebugEnabled()) {
          logger.debug("parse exception s:" + s + " format:" + formatstr, pe);
        }
        continue;
      }
      // MessageFormat.parse never hands back a null array when parsing succeeds; this check only
      // guards the code that follows.
      if (values == null) {
        continue;
      }

      year_str = getYearStr(values, formatstr);
      if (year_str == null) {
        // A pattern without year text but with a {4} date is kept as a fallback. Only the first
        // such date is kept, and it is returned when no pattern yields an era.
        if (nonera_date_obj == null && values.length > 4 && values[4] != null) {
          if (!(values[4] instanceof Date)) {
            logger.error("Illegal format " + formatstr + " in {4}, required date");
          } else {
            nonera_date_obj = (Date) values[4];
          }
        }
        continue;
      }

      // 年文字列に一致する元号を探す
      for (int j = 0; j < erainfolist.length; j++) {
        EraInfo tmp_erainfo = erainfolist[j];
        int warekiPattern = tmp_erainfo.getWarekiPattern(year_str);
        // Eras are tried in table order, and the first whose full name, short name or any short
        // character is a prefix of the year text wins. The year number is not checked against the
        // era's end.
        if (warekiPattern >= 0) {
          erainfo = tmp_erainfo;
          break;
        }
      }
      if (erainfo != null) {
        break;
      }
    }

    // This is either the Gregorian fallback date or null when nothing matched.
    if (erainfo == null) {
      return nonera_date_obj;
    }

    return j2g(erainfo, year_str, formatstr, values);
  }

  /**
   * Turns the matched era and parsed values into a date. The era prefix is removed from year_str,
   * and the rest is read as the first-year text, an integer, or (if empty) the {1} number. A value
   * of the wrong type is logged and ignored, so defaults apply: January and day 1.
   */
  private Date j2g(EraInfo erainfo, String year_str, String formatstr, Object[] values) {
    // 年文字列の先頭の元号を取得
    String nengou = erainfo.getNengou(year_str);
    if (nengou == null) {
      logger.error("Unknown error, exists erainfo but nothing nengou");
      return null;
    }

    if (values == null) {
      logger.error("Unknown error, oa is null");
      return null;
    }

    // {1} is only used when the year text holds nothing after the era name.
    Number year_int = null;
    if (values.length > 1 && values[1] != null) {
      if (!(values[1] instanceof Number)) {
        logger.error("Illegal format " + formatstr + " in {1}, required number");
      } else {
        year_int = (Number) values[1];
      }
    }
    int month = 0; // Calendarのmonth(1月=0)へ
    if (values.length > 2 && values[2] != null) {
      if (!(values[2] instanceof Number)) {
        logger.error("Illegal format " + formatstr + " in {2}, required number");
      } else {
        Number month_int = (Number) values[2];
        month = month_int.intValue() - 1;
      }
    }
    // Day 1 and the month value 0 (January) let year-only and year-month inputs such as "{0}" and
    // "{0}/{2}" still produce a date.
    int day = 1;
    if (values.length > 3 && values[3] != null) {
      if (!(values[3] instanceof Number)) {
        logger.error("Illegal format " + formatstr + " in {3}, required number");
      } else {
        Number day_int = (Number) values[3];
        day = day_int.intValue();
      }
    }
    Date date_obj = null;
    if (values.length > 4 && values[4] != null) {
      if (!(values[4] instanceof Date)) {
        logger.error("Illegal format " + formatstr + " in {4}, required date");
      } else {
        date_obj = (Date) values[4];
      }
    }

    // Example: year_str "H6" with nengou "H" leaves "6".
    String year_wareki_str = year_str.substring(nengou.length());
    int year_wareki = 0;
    if (TranslateJpEra.FirstYear.equals(year_wareki_str)) {
      // 元年
      year_wareki = 1;
    } else if (year_wareki_str.length() > 0) {
      try {
        // 年
        year_wareki = Integer.parseInt(year_wareki_str);
      } catch (NumberFormatException nfe) {
        logger.error("not number after wareki year_str:" + year_str);
        return null;
      }
    } else {
      // Era name with no number and no {1} means there is no year, so the result is null.
      if (year_int == null) {
        return null;
      }
      year_wareki = year_int.intValue();
    }
    // Example: "H6/2/20" parsed by "{0}/{2}/{3}" gives {0} "H6", month 2 and day 20. H matches
    // Heisei, 6 + 1988 = 1994, and the date is 1994-02-20.
    int year_seireki = erainfo.warekiToSeireki(year_wareki);

    Calendar result_cal = Calendar.getInstance();
    // Non-lenient, so an impossible day such as Feb 30 makes getTime throw
    // IllegalArgumentException instead of rolling over into March.
    result_cal.setLenient(false);
    result_cal.clear();
    // When a {4} date was parsed, its month, day and time are kept and only the year is replaced.
    // Any {2} or {3} values are ignored in that case.
    if (date_obj != null) {
      result_cal.setTime(date_obj);
      result_cal.set(Calendar.YEAR, year_seireki);
    } else {
      result_cal.set(year_seireki, month, day);
    }
    // The result is also rejected when DateTimeUtil.isValidSqlDate reports it invalid.
    try {
      Date result = result_cal.getTime();
      if (DateTimeUtil.isValidSqlDate(result) == false) {
        return null;
      }
      return result;
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Command-line check that formats the given date in each output and era pattern. For the first
   * two output patterns, it also parses the text back with j2g to show the round trip.
   */
  public static void main(String[] args) {
    if (args.length < 3) {
      System.err.println("[Usage] java jp.dravovio.util.TranslateJpEra [yyyy] [MM] [dd]");
      System.exit(1);
    }

    TranslateJpEra translator = TranslateJpEra.getInstance();

    Calendar cal = Calendar.getInstance();
    // Month arguments are 1-based. The Calendar is not cleared, so the current time of day is
    // kept, which matters only at an era's first day.
    cal.set(Integer.parseInt(args[0]), Integer.parseInt(args[1]) - 1, Integer.parseInt(args[2]));
    Date ori = cal.getTime();

    System.out.println("-----a.g2j(ori,formatpattern0, WarekiPattern0..2)---------");
    System.out.println(translator.g2j(ori, FormatPattern0, WarekiPattern0));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern0, WarekiPattern0)));
    System.out.println("--------------");
    System.out.println(translator.g2j(ori, FormatPattern0, WarekiPattern1));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern0, WarekiPattern1)));
    System.out.println("--------------");
    System.out.println(translator.g2j(ori, FormatPattern0, WarekiPattern2));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern0, WarekiPattern2)));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern1,WarekiPattern0..2)---------");
    System.out.println(translator.g2j(ori, FormatPattern1, WarekiPattern0));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern1, WarekiPattern0)));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern2)---------");
    System.out.println(translator.g2j(ori, FormatPattern1, WarekiPattern1));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern1, WarekiPattern1)));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern3)---------");
    System.out.println(translator.g2j(ori, FormatPattern1, WarekiPattern2));
    System.out.println(translator.j2g(translator.g2j(ori, FormatPattern1, WarekiPattern2)));
    System.out.println("--------------");

    System.out.println("-----a.g2j(ori,formatpattern2,WarekiPattern0..2)---------");
    System.out.println(translator.g2j(ori, FormatPattern2, WarekiPattern0));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern2)---------");
    System.out.println(translator.g2j(ori, FormatPattern2, WarekiPattern1));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern3)---------");
    System.out.println(translator.g2j(ori, FormatPattern2, WarekiPattern2));
    System.out.println("-----a.g2j(ori,formatpattern3,WarekiPattern0..2)---------");
    System.out.println(translator.g2j(ori, FormatPattern3, WarekiPattern0));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern2)---------");
    System.out.println(translator.g2j(ori, FormatPattern3, WarekiPattern1));
    System.out.println("--------------");
    System.out.println("-----a.g2j(ori,formatpattern3)---------");
    System.out.println(translator.g2j(ori, FormatPattern3, WarekiPattern2));
    System.out.println("====================================================");
  }
}
