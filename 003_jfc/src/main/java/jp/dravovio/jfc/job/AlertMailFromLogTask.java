/*
 * Builds the text of an alert mail from application log entries. execute calls init to read the
 * log4j resource and collect the log file of each root-category appender. It then runs process on
 * each file, which queries SystemlogManager using a level filter, an optional keyword, an optional
 * time window from setIntervalCondition and an optional JavaScript filter built by initScript.
 * Matching entries are appended to one shared StringBuilder and counted, and execute wraps them
 * with a date header and a row count.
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

public class AlertMailFromLogTask {
	protected static final String CR = System.getProperty("line.separator");
	
	private static final Logger logger = Logger.getLogger(AlertMailFromLogTask.class.getName());
	
	private String logType;
	
	private String keyword;
	
	/**
	 * Accepts "Nh" for hours, "Nm" for minutes or a bare number of minutes; see
	 * getMinutesByInterval.
	 */
	private String interval;
	
	private String script;
	
	/**
	 * When true, execute returns an empty string instead of a "No log content." message if nothing
	 * was appended.
	 */
	private boolean doNotSendEmptyMessage;
	
	public String getLogType() {
		return logType;
	}
	
	public void setLogType(String logType) {
		this.logType = logType;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getInterval() {
		return interval;
	}
	
	public void setInterval(String interval) {
		this.interval = interval;
	}
	
	public String getScript() {
		return script;
	}
	
	public void setScript(String script) {
		this.script = script;
	}
	
	/**
	 * @return doNotSendEmptyMessage
	 */
	public boolean getDoNotSendEmptyMessage() {
		return doNotSendEmptyMessage;
	}
	
	/**
	 * doNotSendEmptyMessage を設定します。
	 * @param doNotSendEmptyMessage
	 */
	public void setDoNotSendEmptyMessage(boolean doNotSendEmptyMessage) {
		this.doNotSendEmptyMessage = doNotSendEmptyMessage;
	}
	
	/**
	 * Returns the mail body. A failed init throws TaskException, and so does a script that cannot
	 * be initialised.
	 */
	public String execute(ActionParameter actionParameter) {
		// Keys are appender names, so a repeated appender token keeps one entry; LinkedHashMap
		// keeps the files in rootCategory order.
		Map<String, String> filenameMap = new LinkedHashMap<String, String>();
		// 初期処理
		String errmsg = init(filenameMap);
		if (StringUtils.isNotBlank(errmsg)) {
			throw new TaskException(errmsg);
		}
		int count = 0;
		StringBuilder sb = new StringBuilder();
		for (String filename: filenameMap.values()) {
			count += process(filename, sb);
		}
		// Validation messages written by process (bad log type or interval) make sb non-blank, so
		// such a mail is still produced, reporting 0 rows.
		if (StringUtils.isBlank(sb.toString())) {
			if (doNotSendEmptyMessage) {
				return "";
			}
			sb.append("No log content.");
		} else {
			sb.append(CR + "There are " + count + " rows in this mail." + CR);
		}
		sb.insert(0, "Log date : "
				+ ExcelFunction.TEXT(ExcelFunction.TODAY(), "yyyy-MM-dd HH:mm:ss") + CR + CR);
		return sb.toString();
	}
	
	/**
	 * Returns how many entries were appended. A bad log type or interval appends an explanation
	 * and returns 0 without querying the log.
	 */
	protected int process(String filename, StringBuilder sb) {
		SystemlogManager logman = new SystemlogManager();
		SystemlogCondition cond = new SystemlogCondition();
		cond.setFilename(filename);
		// Each level selects itself and every more severe level, e.g. "warn" gives "WARN ERROR
		// FATAL". A blank value selects ERROR only, without FATAL, and "ALL" leaves the level
		// condition unset.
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
		} else {
			// 不正なログタイプ
			sb.append("Invalid log type, " + logType);
			return 0;
		}
		if (StringUtils.isNotBlank(keyword)) {
			cond.setKeyword(keyword);
		}
		// intervalを設定時間、条件に組み込む
		if (StringUtils.isNotBlank(interval) && ! setIntervalCondition(cond, interval, sb)) {
			return 0;
		}
		LogCheckInterface scriptObj = null;
		if (StringUtils.isNotBlank(script)) {
			// 初期化
			try {
				// The script is evaluated again for every file, because process runs once per
				// file.
				scriptObj = initScript("js", script);
			} catch (Exception e) {
				logger.warn("Invalid initialize script.", e);
				sb.append("Invalid initialize script. " + e.getMessage());
				throw new TaskException("Invalid initialize script. " + e.getMessage());
			}
			if (scriptObj == null) {
				logger.warn("Invalid initialize script, not found js engine.");
				sb.append("Invalid initialize script, not found js engine.");
				throw new TaskException("Invalid initialize script, not found js engine.");
			}
		}
		// ログの取得
		Systemlog[] logdata = logman.getLogData(cond);
		int cnt = 0;
		for (Systemlog log: logdata) {
			// Without a script every fetched entry is kept.
			if (scriptObj == null || scriptObj.checkLog(log)) {
				++ cnt;
				sb.append(log);
				sb.append(CR);
			}
		}
		return cnt;
	}
	
	/**
	 * Aligns the window to the last completed interval boundary since midnight. For example, "15m"
	 * at 10:37 gives 637 minutes, cnt 42, an end of 10:30 and a begin of 10:15. Returns false
	 * after appending a message when the interval is invalid.
	 */
	protected boolean setIntervalCondition(SystemlogCondition cond, String interval, StringBuilder sb) {
		final Calendar nowdate = Calendar.getInstance();
		int logminutes = 0;
		try {
			logminutes = getMinutesByInterval(interval);
		} catch (NumberFormatException e) {
			sb.append("Invalid interval, require number value " + interval);
			return false;
		}
		// Only 1 to 1440 minutes are allowed, so the window never spans more than one day.
		if (logminutes > 24 * 60 || logminutes <= 0) {
			sb.append("Invalid interval, require 0 < interval <= 24 hours " + interval);
			return false;
		}
		
		final int nowminutes = nowdate.get(Calendar.MINUTE);
		final int nowhour = nowdate.get(Calendar.HOUR_OF_DAY);
		int cnt = (nowhour * 60 + nowminutes) / logminutes;
		// No full interval has passed today, e.g. "60m" at 00:20, so the window is the last
		// interval of the previous day: 23:00 to 00:00. The target day and date pattern point the
		// query at the file dated with that begin date.
		if (cnt == 0) {
			// ファイル名にて日付を対応する場合 ( .yyyy-MM-dd )
			Calendar cal = Calendar.getInstance();
			cal.setTime(nowdate.getTime());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cond.setEndLogDate(cal.getTime());
			cal.add(Calendar.MINUTE, -1 * logminutes);
			cond.setBeginLogDate(cal.getTime());
			cond.setTargetDay(cal.getTime());
			cond.setDatePattern("'.'yyyy-MM-dd");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(nowdate.getTime());
			cal.set(Calendar.HOUR_OF_DAY, (cnt * logminutes) / 60);
			cal.set(Calendar.MINUTE, (cnt * logminutes) % 60);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cond.setEndLogDate(cal.getTime());
			cal.add(Calendar.MINUTE, -1 * logminutes);
			cond.setBeginLogDate(cal.getTime());
		}
		return true;
	}
	
	/**
	 * "2h" gives 120, "30m" gives 30 and "45" gives 45. Only lowercase suffixes are recognised, so
	 * "2H" throws NumberFormatException, which setIntervalCondition turns into a message.
	 */
	protected int getMinutesByInterval(final String interval) throws NumberFormatException {
		int logminutes = 0;
		String interval1;
		if (interval.endsWith("h")) {
			interval1 = interval.substring(0, interval.length() - 1);
			logminutes = Integer.parseInt(interval1);
			logminutes *= 60;
		} else if (interval.endsWith("m")) {
			interval1 = interval.substring(0, interval.length() - 1);
			logminutes = Integer.parseInt(interval1);
		} else {
			interval1 = interval;
			logminutes = Integer.parseInt(interval1);
		}
		return logminutes;
	}
	
	/**
	 * スクリプト初期化。
	 * リフレクションを利用して ScriptEngineの処理を実装します。
	 * @param engineName js
	 * @param script 
	 * @return スクリプトから取得した LogCheckInterface、エンジンが見つからない場合は null
	 * @throws Exception 
	 */
	protected LogCheckInterface initScript(String engineName, String script) throws Exception {
		final Class managerClass = Class.forName("javax.script.ScriptEngineManager");
		final Object manager = managerClass.newInstance();
		final Method getEngineByNameMethod = managerClass.getMethod("getEngineByName", String.class);
		final Object engine = getEngineByNameMethod.invoke(manager, engineName);
		if (engine == null) {
			return null;
		}
		final Class engineClass = engine.getClass();
		final Method evalMethod = engineClass.getMethod("eval", String.class);
		// The script must define the functions of LogCheckInterface, e.g. a global checkLog(log).
		// getInterface returns null otherwise, and process treats that like a missing engine.
		evalMethod.invoke(engine, script);
		final Method getInterfaceMethod = engineClass.getMethod("getInterface", Class.class);
		final LogCheckInterface logCheck = (LogCheckInterface) getInterfaceMethod.invoke(engine, LogCheckInterface.class);
		return logCheck;
	}
	
	/**
	 * 初期処理
	 * @param filenameMap
	 * @return エラーメッセージ、正常時は null
	 */
	protected String init(Map<String, String> filenameMap) {
		// ファイル名をログイベント名で取得する
		ResourceManager rman = ResourceManager.getInstance("log4j");
		if (rman == null) {
			return "Failed. log4j resource is not found.";
		}
		// log4j.rootCategoryからログイベントを列挙する
		// (ログイベントは複数存在する場合あり)
		String rootCategory = rman.getValue("log4j.rootCategory");
		if (rootCategory == null) {
			return "Failed. log4j rootCategory is not defined.";
		}
		// A log4j rootCategory value starts with its level, e.g. "INFO, A1". That token is looked
		// up like an appender name and skipped when it has no File property.
		StringTokenizer stk = new StringTokenizer(rootCategory, ",");
		while (stk.hasMoreTokens()) {
			String token = stk.nextToken().trim();
			String filename = rman.getValue("log4j.appender." + token + ".File");
			if (filename == null || filename.equals("")) continue;
			filename = SystemUtil.replaceSystemProperty(filename);
			filenameMap.put(token, filename);
		}
		return null;
	}
	
	
	/**
	 * Implemented by the JavaScript filter; entries for which checkLog returns true are included
	 * in the mail.
	 */
	public static interface LogCheckInterface {
		public boolean checkLog(Systemlog log);
	}
	
}
