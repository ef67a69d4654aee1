/*
 * Builds the text of an alert mail from the application's log files. execute first calls init,
 * which collects the File setting of each appender listed in log4j.rootCategory. It then calls
 * process once per file; process turns the log type, keyword, interval and script fields into a
 * SystemlogCondition, fetches the matching entries, optionally filters them through a
 * script-defined checkLog function, and appends them to one shared StringBuilder. An invalid type
 * or interval is written into the mail text rather than thrown, while configuration and script
 * failures throw TaskException. The fields must be set before execute is called.
 */
package jp.dravovio.jfc.job;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.SystemUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * ログを検索してメール文字列を生成するタスククラス。<br>
 * log4jの設定からログファイル名を取得して、解析処理を実行する。<br>
 * <br>
 */
public class AlertMailFromLogTask {
  /**
   * Platform line separator, used for every line break in the mail body.
   */
  protected static final String CR = System.getProperty("line.separator");

  private static final Logger logger = Logger.getLogger(AlertMailFromLogTask.class.getName());

  /** ログの種類 */
  private String logType;
  /** ログに含まれる文字列 */
  private String keyword;
  /** 現在時刻からinterval毎に時間を指定する */
  private String interval;
  /** ログ内容を検査するプログラム */
  private String script;
  /** ログなし時には空のメールを送信しない場合 */
  private boolean doNotSendEmptyMessage;

  // Getter / Setter *********************************************************

  /**
   * ログの種類を取得する。<br>
   *
   * @return ログ種類
   */
  public String getLogType() {
    return logType;
  }

  /**
   * ログの種類をDEBUG INFO WARN ERROR FATAL ALLから設定する。
   *
   * @param logType
   *            ログ種類
   */
  public void setLogType(String logType) {
    this.logType = logType;
  }

  /**
   * キーワードを取得する。
   *
   * @return キーワード
   */
  public String getKeyword() {
    return keyword;
  }

  /**
   * キーワードを設定する。
   *
   * @param keyword キーワード
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  /**
   * ログの対象時間間隔を取得する。<br>
   * 時間単位の場合は1h、分単位の場合は10m又は10
   *
   * @return ログの対象時間間隔
   */
  public String getInterval() {
    return interval;
  }

  /**
   * ログの対象時間間隔を設定する。<br>
   * 時間単位の場合は1h、分単位の場合は10m又は10
   *
   * @param interval ログの対象時間間隔
   */
  public void setInterval(String interval) {
    this.interval = interval;
  }

  /**
   * ログ内容の検査用スクリプトを取得する。<br>
   * javascript例：
   *
   * <pre>
   * function checkLog(logobj) {
   *   if (logobj.containsMessage(&quot;Syntax error&quot;)) return true;
   *   return false;
   * }
   * </pre>
   *
   * @return ログ内容の検査用スクリプト
   */
  public String getScript() {
    return script;
  }

  /**
   * ログ内容の検査用スクリプトを設定する。
   *
   * @param script ログ内容の検査用スクリプト
   */
  public void setScript(String script) {
    this.script = script;
  }

  /**
   * ログなし時に空のメールを送信しない場合を指定する。
   *
   * @return ログなし時に空のメールを送信しない場合
   */
  public boolean getDoNotSendEmptyMessage() {
    return doNotSendEmptyMessage;
  }

  /**
   * ログなし時に空のメールを送信しない場合を指定する。
   *
   * @param doNotSendEmptyMessage
   *            ログなし時に空のメールを送信しない場合
   */
  public void setDoNotSendEmptyMessage(boolean doNotSendEmptyMessage) {
    this.doNotSendEmptyMessage = doNotSendEmptyMessage;
  }

  /**
   * メール対象ログメッセージの作成。
   *
   * @return メール対象ログメッセージ
   */
  public String execute(ActionParameter p) {

    // LinkedHashMap keeps the appenders in their rootCategory order, so files are scanned and
    // appended in that order. It is keyed by appender name, so a repeated name keeps one entry.
    Map<String, String> filenameMap = new LinkedHashMap<String, String>();
    // init fills the map and returns a non-blank message only when the log4j resource or
    // rootCategory is missing.
    String errmsg = init(filenameMap);
    if (StringUtils.isNotBlank(errmsg)) {
      throw new TaskException(errmsg);
    }

    int count = 0;
    StringBuilder sb = new StringBuilder();
    // All files share one builder. count sums only the log rows each call appended, not any error
    // text it wrote.
    for (String filename : filenameMap.values()) {
      count += process(filename, sb);
    }
    // The builder is blank only when no file produced rows or error text. With
    // doNotSendEmptyMessage set, the empty string is returned with no date header.
    if (StringUtils.isBlank(sb.toString())) {
      if (doNotSendEmptyMessage) {
        return "";
      }
      sb.append("No log content.");
    } else {
      // With 3 matching rows this appends "There are 3 rows in this mail.". If only error text was
      // written, count is 0 and the line still reads 0 rows.
      sb.append(CR + "There are " + count + " rows in this mail." + CR);
    }
    // The header is inserted at position 0 last, so it sits above both the log rows and the "No
    // log content." text.
    sb.insert(0, "Log date : "
        + ExcelFunction.TEXT(ExcelFunction.TODAY(), "yyyy-MM-dd HH:mm:ss") + CR + CR);

    return sb.toString();
  }

  /**
   * ログからログファイルを読み込み対象ログを取り出す。
   *
   * @param filename ログファイル
   * @param sb 対象のログ行を追加する。
   * @return ログ出力行数
   */
  protected int process(String filename, StringBuilder sb) {

    // A new manager and condition are made for each file, so settings from one file's search never
    // carry into the next.
    SystemlogManager logman = new SystemlogManager();
    SystemlogCondition cond = new SystemlogCondition();
    cond.setFilename(filename);
    // Each level maps to itself plus every higher level, as a space-separated list. A blank type
    // sets only "ERROR", while an explicit ERROR also adds FATAL, and ALL leaves the type unset on
    // the condition.
    if (StringUtils.isBlank(logType)) {
      cond.setLogType("ERROR");
    } else if (logType.equalsIgnoreCase("DEBUG")) {
      cond.setLogType("DEBUG INFO WARN ERROR FATAL");
    } else if (logType.equalsIgnoreCase("INFO")) {
      cond.setLogType("INFO WARN ERROR FATAL");
    } else if (logType.equalsIgnoreCase("WARN")) {
      cond.setLogType("WARN ERROR FATAL");
    } else if (logType.equalsIgnoreCase("ERROR")) {
      cond.setLogType("ERROR FATAL");
    } else if (logType.equalsIgnoreCase("FATAL")) {
      cond.setLogType("FATAL");
    } else if (logType.equalsIgnoreCase("ALL")) {
      // nothing to do.
    } else {
      // An unknown type is reported inside the mail text and no search runs for this file. Because
      // the builder is no longer blank, a mail is still produced.
      sb.append("Invalid log type, " + logType);
      return 0;
    }
    if (StringUtils.isNotBlank(keyword)) {
      cond.setKeyword(keyword);
    }
    if (StringUtils.isNotBlank(interval)) {
      // On a bad interval, setIntervalCondition has already appended the reason to sb, so this
      // only stops the search for this file.
      if (!setIntervalCondition(cond, interval, sb)) {
        return 0;
      }
    }

    // The script is evaluated again for each file. A failure appends to sb but then throws, so
    // execute never returns that text.
    LogCheckInterface scriptObj = null;
    if (StringUtils.isNotBlank(script)) {
      try {
        scriptObj = initScript("js", script);
      } catch (Exception e) {
        logger.warn("Invalid initialize script.", e);
        sb.append("Invalid initialize script. " + e.getMessage());
        throw new TaskException("Invalid initialize script. " + e.getMessage());
      }
      // initScript returns null when no engine named "js" is available.
      if (scriptObj == null) {
        logger.warn("Invalid initialize script, not found js engine.");
        sb.append("Invalid initialize script, not found js engine.");
        throw new TaskException("Invalid initialize script, not found js engine.");
      }
    }

    // Each matching entry is appended through its string form and followed by CR.
    Systemlog[] logdata = logman.getLogData(cond);
    int cnt = 0;
    for (Systemlog log : logdata) {
      if (scriptObj != null) {
        // Entries for which checkLog returns false are skipped and not counted.
        if (!scriptObj.checkLog(log)) {
          continue;
        }
      }
      cnt++;
      sb.append(log);
      sb.append(CR);
    }
    return cnt;
  }

  /**
   * 現在時刻からintervalで時間を取り出し、その時間から最も近いラウンド時間（分で切り捨て）を判断しここからの<br>
   * 時間帯をログ条件の対象項目とする。(beginLogDate, endLogDate)<br/>
   * <br/>
   * 例：現在が10:45、interval = 20mの場合、時間帯は10:20-10:40とする。<br/>
   * 現在が10:45、interval = 50mの場合、時間帯は9:10-10:00とする。<br/>
   * 現在が10:45、interval = 1hの場合、時間帯は9:00-10:00とする。
   *
   * @param cond ログ検索条件
   * @param interval 現在時刻からinterval毎に時間を指定する
   * @param sb ログメッセージ
   * @return 正しい時間であればtrue
   */
  protected boolean setIntervalCondition(SystemlogCondition cond, String interval, StringBuilder sb) {

    // The current time is read once, so the hour and minute below come from the same instant.
    Calendar nowdate = Calendar.getInstance();
    int logminutes;
    try {
      logminutes = getMinutesByInterval(interval);
    } catch (NumberFormatException e) {
      sb.append("Invalid interval, require number value " + interval);
      return false;
    }
    // Only 1 to 1440 minutes are accepted. A negative value such as "-5m" parses but is rejected
    // here.
    if (logminutes > 1440 || logminutes <= 0) {
      sb.append("Invalid interval, require 0 < interval <= 24 hours " + interval);
      return false;
    }
    int nowminutes = nowdate.get(Calendar.MINUTE);
    int nowhour = nowdate.get(Calendar.HOUR_OF_DAY);
    // cnt is the number of whole intervals elapsed since midnight. At 10:45 with 20m: 645 / 20 =
    // 32, so the end is 640 minutes (10:40) and the begin is 10:20. With 50m: 645 / 50 = 12, end
    // 10:00, begin 9:10.
    int cnt = ((nowhour * 60) + nowminutes) / logminutes;
    // cnt is 0 inside the first interval after midnight (for example 00:15 with 20m), and always 0
    // for 1440. The window is then the last interval of the previous day ending at 00:00, and the
    // target day is set to its begin instant, which lies on the previous day.
    if (cnt == 0) {
      // 前日の最後の区間（当日0:00まで）を前日分のログファイルから対象とする。

      Calendar cal = Calendar.getInstance();
      cal.setTime(nowdate.getTime());
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      cond.setEndLogDate(cal.getTime());
      cal.add(Calendar.MINUTE, -logminutes);
      cond.setBeginLogDate(cal.getTime());
      cond.setTargetDay(cal.getTime());
      cond.setDatePattern("'.'yyyy-MM-dd");
    } else {
      // 現在時間に対してのラウンド時間

      // endLogDateに当日のcnt*logminutes時を設定
      Calendar cal = Calendar.getInstance();
      cal.setTime(nowdate.getTime());
      // The boundary is split into hour and minute, e.g. 640 minutes gives hour 10, minute 40.
      // Seconds and milliseconds are cleared so the boundary is exact.
      cal.set(Calendar.HOUR_OF_DAY, (cnt * logminutes)/60);
      cal.set(Calendar.MINUTE, (cnt * logminutes)%60);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      cond.setEndLogDate(cal.getTime());
      // beginLogDateにendLogDateより-minutes分時間を設定
      cal.add(Calendar.MINUTE, -logminutes);
      // The window start is one interval before the end, e.g. 10:40 minus 20 minutes gives 10:20.
      cond.setBeginLogDate(cal.getTime());
    }
    return true;
  }

  /**
   * 「5h」->300や「5m」->5、「5」->5など分の数値に変換する。
   *
   * @param interval 文字列時間
   * @return 時間（分）
   */
  protected int getMinutesByInterval(String interval) throws NumberFormatException {
    int logminutes;
    // The suffix check is case-sensitive, so "1H" falls to the plain-number branch and fails. "h"
    // or "m" alone leaves an empty digit string, and parseInt throws NumberFormatException, which
    // the caller reports.
    if (interval.endsWith("h")) {
      String digits = interval.substring(0, interval.length() - 1);
      logminutes = Integer.parseInt(digits);
      logminutes = logminutes * 60;
    } else if (interval.endsWith("m")) {
      String digits = interval.substring(0, interval.length() - 1);
      logminutes = Integer.parseInt(digits);
    } else {
      String digits = interval;
      logminutes = Integer.parseInt(digits);
    }
    return logminutes;
  }

  /**
   * javascriptの設定を行う。<br>
   * リフレクションを使い、javax.script.ScriptEngineManagerクラスがロードされる仕組み。<br>
   * スクリプトエンジンが見つからない場合はnullを返す。
   *
   * @param engineName 例：js
   * @param script 例：{@link AlertMailFromLogTask#script javascript例}
   * @return javaから呼び出しインターフェース
   */
  protected LogCheckInterface initScript(String engineName, String script) throws Exception {
    // The script API is loaded by name at runtime. If it is absent, the exception propagates and
    // process reports it as an initialization failure.
    Class<?> managerClass = Class.forName("javax.script.ScriptEngineManager");
    Object manager = managerClass.newInstance();
    Method getEngineByNameMethod =
        managerClass.getMethod("getEngineByName", new Class[] {String.class});
    // getEngineByName returns null when no engine matches the name. That null is passed back to
    // the caller.
    Object engine = getEngineByNameMethod.invoke(manager, new Object[]{engineName});
    if (engine == null) {
      return null;
    }
    Class<?> engineClass = engine.getClass();
    Method evalMethod = engineClass.getMethod("eval", new Class[] {String.class});
    // The script must be evaluated first so that its checkLog function exists in the engine before
    // getInterface binds to it.
    evalMethod.invoke(engine, new Object[]{script});

    Method getInterfaceMethod =
        engineClass.getMethod("getInterface", new Class[] {Class.class});
    // getInterface returns an object that forwards each LogCheckInterface call to the script's
    // function of the same name.
    LogCheckInterface lci = (LogCheckInterface)
        getInterfaceMethod.invoke(engine, new Object[] {LogCheckInterface.class});
    return lci;
  }

  /**
   * log4jの設定からログファイルを取得する。<br>
   * log4j.rootCategoryに並ぶ各appenderのFile設定を取り込み、<br>
   * ファイル名中のシステムプロパティを置換する。
   *
   * @param filenameMap ログファイルのマップ
   * @return エラーメッセージ
   */
  protected String init(Map<String, String> filenameMap) {

    // Missing configuration is returned as a message rather than thrown; execute turns it into a
    // TaskException.
    ResourceManager rman = ResourceManager.getInstance("log4j");
    if (rman == null) {
      return "Failed. log4j resource is not found.";
    }
    String rootCategory = rman.getValue("log4j.rootCategory");
    if (rootCategory == null) {
      return "Failed. log4j rootCategory is not defined.";
    }
    // Every comma-separated token is looked up as an appender name. A token with no File setting,
    // such as the leading level in "INFO, stdout, file", is simply skipped.
    StringTokenizer stk = new StringTokenizer(rootCategory, ",");
    while (stk.hasMoreTokens()) {
      String token = stk.nextToken().trim();
      String filename = rman.getValue("log4j.appender." + token + ".File");
      if (filename != null && !filename.equals("")) {
        // ファイルパラメータを置換する。
        filename = SystemUtil.replaceSystemProperty(filename);
        // The stored path has any system property references replaced, so it can be opened
        // directly.
        filenameMap.put(token, filename);
      }
    }
    return null;
  }

  /**
   * javascriptから呼び出される内部インターフェース。
   */
  public interface LogCheckInterface {
    /**
     * checkLog is called once per log entry; the script must define a function with exactly this
     * name.
     */
    public boolean checkLog(Systemlog logobj);
  }

}
