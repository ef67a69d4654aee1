/*
 * Builds a plain-text report of stored system log rows. execute fills a parameter map through
 * init, then process turns the log type, keyword and interval settings into a SystemlogCondition,
 * fetches matching rows from the SystemlogManager and keeps those an optional JavaScript checkLog
 * function accepts. execute then wraps the rows with a row count and a timestamp header. The
 * SystemlogManager and any settings must be set before execute, since init and process both read
 * them.
 */
package jp.dravovio.jfc.job;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogKind;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DBのログを通知する.
 */
public class AlertMailFromLogTask{
	protected static final String CR=System.getProperty("line.separator");
	private static final Logger logger=LogManager.getLogger(AlertMailFromLogTask.class.getName());

	/**
	 * 例えば&lt;task:param key="type" value="ALL" /&gt;のようなタグに設定する。
	 * <p>設定しない場合はERRORを検索する。
	 * <p>"ALL" を設定すると全ログ種別を検索する。
	 * @param logType ログの種別
	 */
	public void setLogType(String logType){
		this.logType=logType;
	}

	public String getLogType(){
		return logType;
	}
	private String logType;

	/**
	 * キーワードを設定する。ログの内容に該当のキーワードを含むデータが対象となる。
	 * @param keyword キーワード
	 */
	public void setKeyword(String keyword){
		this.keyword=keyword;
	}

	public String getKeyword(){
		return keyword;
	}
	private String keyword;
	

	/**
	 * ログの日付の指定を行う。
	 * interval 値は24時間以内の値を指定する。末尾に "h" を付けると時間、"m" または無指定で分となる。
	 * <p>0 &lt; interval &lt;= 1440
	 * <p>
	 * intervalが24時間を超える場合エラーとなる。
	 * 
	 * @param interval インターバル
	 */
	public void setInterval(String interval){
		this.interval=interval;
	}

	public String getInterval(){
		return interval;
	}
	private String interval;

	/**
	 * ログチェックに使用するスクリプト本文。
	 * <p>checkLog(log) 関数を定義し、true を返したログのみが通知対象となる。
	 * @param script スクリプト
	 */
	public void setScript(String script){
		this.script=script;
	}
	public String getScript(){
		return script;
	}
	private String script;


	public void setDoNotSendEmptyMessage(boolean doNotSendEmptyMessage){
		this.doNotSendEmptyMessage=doNotSendEmptyMessage;
	}
	public boolean getDoNotSendEmptyMessage(){
		return doNotSendEmptyMessage;
	}
	private boolean doNotSendEmptyMessage;

	public void setDebug(boolean debug){
		this.debug=debug;
	}
	public boolean getDebug(){
		return debug;
	}
	private boolean debug;

	protected boolean isDebug(){
		return debug;
	}



	public SystemlogManager getSystemlogManager() {
		return logman;
	}

	public void setSystemlogManager(SystemlogManager logman){
		this.logman=logman;
	}
	private SystemlogManager logman;

	/**
	 * Shared by all instances, so execute formats with a clone, because SimpleDateFormat keeps
	 * mutable state while formatting.
	 */
	private static final SimpleDateFormat LOGDATE_FORMAT=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public String execute(ActionParameter p) {
		Map<String,String> paramMap=new LinkedHashMap<String,String>();
		String errmsg=init(paramMap);
		if (StringUtils.isNotBlank(errmsg))
		{
			throw new TaskException(errmsg);
		}
		if (debug)
		{
			System.out.println(paramMap);
		}
		
		StringBuilder sb=new StringBuilder();
		
		int count=process(paramMap, sb);
		
		// An error text written by process (bad log type, interval or script) makes the buffer
		// non-blank, so such a report still gets the row-count line, with a count of 0.
		if (StringUtils.isBlank(sb.toString()))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("No log content.");
			}
			if (doNotSendEmptyMessage)
			{
				return "";
			}
			sb.append("No log content.");
		} else {
			sb.append(CR+"There are "+count+" rows in this mail."+CR);
		}

		// Inserted last so it heads every report, including the no-content and error cases.
		sb.insert(0, "Log date : "+((SimpleDateFormat)LOGDATE_FORMAT.clone()).format(new Date()) +CR+CR);
		if (debug)
		{
			System.out.println(sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Appends one line per accepted row to sb and returns how many were appended; a bad log type
	 * or interval appends an error text and returns 0 without querying, and a script that fails to
	 * load throws TaskException.
	 */
	protected int process(Map<String, String> paramMap, StringBuilder sb) {

		SystemlogManager logman=getSystemlogManager();
		
		SystemlogCondition cond=new SystemlogCondition();

		SystemlogKind logkind=logman.createLogKind(paramMap);
		cond.setLogKind(logkind);

		// Each named level selects itself and every more severe level, e.g. WARN becomes "WARN
		// ERROR FATAL"; a blank type means ERROR alone, without FATAL, and ALL leaves the
		// condition's log type unset.
		if (StringUtils.isBlank(logType)){
			cond.setLogType("ERROR");
		}else if (logType.equalsIgnoreCase("DEBUG")){
			cond.setLogType("DEBUG INFO WARN ERROR FATAL");
		}else if (logType.equalsIgnoreCase("INFO")){
			cond.setLogType("INFO WARN ERROR FATAL");
		}else if (logType.equalsIgnoreCase("WARN")){
			cond.setLogType("WARN ERROR FATAL");
		}else if (logType.equalsIgnoreCase("ERROR")){
			cond.setLogType("ERROR FATAL");
		}else if (logType.equalsIgnoreCase("FATAL")){
			cond.setLogType("FATAL");
		}else if (logType.equalsIgnoreCase("ALL")){
			;//nothing
		}else{
			sb.append("Invalid log type, "+logType);
			return 0;
		}

		if (StringUtils.isNotBlank(keyword)){
			cond.setKeyword(keyword);
		}

		if (StringUtils.isNotBlank(interval)){
			if (!setIntervalCondition(cond, interval, sb))
			{
				return 0;
			}
		}

		LogCheckInterface scriptObj=null;
		if (StringUtils.isNotBlank(script))
		{
			try {
				scriptObj=initScript("js", script);
			} catch(Exception e){
				logger.warn("Invalid initialize script.",e);
				sb.append("Invalid initialize script. "+e.getMessage());
				throw new TaskException("Invalid initialize script. "+e.getMessage());
			}
			// initScript also returns null when the engine cannot invoke functions or the script
			// has no matching checkLog function, and every such case gets this same message.
			if (scriptObj==null){
				logger.warn("Invalid initialize script, not found js engine.");
				sb.append("Invalid initialize script, not found js engine.");
				throw new TaskException("Invalid initialize script, not found js engine.");
			}
		}

		Systemlog[] logdata=logman.getLogData(cond);
		int cnt=0;
		for(Systemlog log:logdata){
			if (scriptObj!=null){
				if (!scriptObj.checkLog(log)){
					continue;
				}
			}
			cnt++;
			sb.append(log);
			sb.append(CR);
		}
		return cnt;
	}

	protected boolean setIntervalCondition(SystemlogCondition cond, String interval, StringBuilder sb) {
		Calendar nowdate=Calendar.getInstance();
		return setIntervalCondition(cond, interval, sb, nowdate);
	}



	/**
	 * Sets begin, end and target day on cond to a window logminutes long, ending at a point
	 * derived from the time of day in nowdate; returns false with a message in sb when the
	 * interval does not parse or is out of range.
	 */
	private boolean setIntervalCondition(SystemlogCondition cond, String interval, StringBuilder sb, Calendar nowdate) {
		int logminutes;
		try{
			logminutes=getMinutesByInterval(interval);
		}catch (NumberFormatException e){
			sb.append("Invalid interval, require number value "+interval);
			return false;
		}


		if (logminutes>24*60 || logminutes<=0){
			sb.append("Invalid interval value '"+interval+"'. require 0 < interval <= 24 hours.");
			return false;
		}

		int nowminutes=nowdate.get(Calendar.MINUTE);
		int nowhour=nowdate.get(Calendar.HOUR_OF_DAY);
		// cnt counts whole intervals since midnight and adjust is the minute-of-hour remainder;
		// e.g. "3h" at 14:37 gives cnt 877/180 = 4 and adjust 37 % 180 = 37, so the end is 12:37
		// and the begin 09:37.
		int cnt=(nowhour * 60 + nowminutes) / logminutes;
		int adjust=nowminutes % logminutes;

		// Before the first full interval of the day, e.g. "3h" at 01:20, cnt is 0 and adjust 20,
		// so the end is 00:20 and the begin 21:20 of the previous day.
		if (cnt==0){
			Calendar cal=Calendar.getInstance();
			cal.setTime(nowdate.getTime());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0+adjust);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND,0);

			cond.setEndLogDate(cal.getTime());
			cal.add(Calendar.MINUTE, -logminutes);
			cond.setBeginLogDate(cal.getTime());
			cond.setTargetDay(cal.getTime());
		
		}else{
			Calendar cal=Calendar.getInstance();
			cal.setTime(nowdate.getTime());
			cal.set(Calendar.HOUR_OF_DAY,  (cnt*logminutes/60));
			// The minute may exceed 59: "90" at 01:45 gives hour 1 and minute 30 + 45 = 75, which
			// the lenient default Calendar rolls over to 02:15.
			cal.set(Calendar.MINUTE, ((cnt*logminutes)%60)+adjust);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND,0);

			cond.setEndLogDate(cal.getTime());
			cal.add(Calendar.MINUTE, -logminutes);
			cond.setBeginLogDate(cal.getTime());
			cond.setTargetDay(cal.getTime());
			
		}
		return true;
	}

	/**
	 * "2h" gives 120, while "15m" and "15" both give 15; a non-numeric remainder, such as "1.5h"
	 * or a lone "h", throws NumberFormatException, which the caller turns into an error message.
	 */
	protected int getMinutesByInterval(String interval) throws NumberFormatException {
		int logminutes;
		if (interval.endsWith("h")){
			interval=interval.substring(0,interval.length()-1);
			logminutes=Integer.parseInt(interval);
			logminutes*=60;
		}else if (interval.endsWith("m")){
			interval=interval.substring(0,interval.length()-1);
			logminutes=Integer.parseInt(interval);
		}else{
			logminutes=Integer.parseInt(interval);
		}
		return logminutes;
	}

	/**
	 * Returns null when no engine has this name or the engine cannot invoke functions; a syntax
	 * error surfaces as a ScriptException from eval, and getInterface yields null if no script
	 * function matches checkLog.
	 */
	protected LogCheckInterface initScript(String engineName, String script) throws ScriptException{
		ScriptEngineManager manager=new ScriptEngineManager();
		ScriptEngine engine=manager.getEngineByName(engineName);
		if (engine==null){
			return null;
		}
		
		if (!(engine instanceof Invocable))
		{
			return null;
		}
		engine.eval(script);
		Invocable inv=(Invocable)engine;
		LogCheckInterface lci=inv.getInterface(LogCheckInterface.class);
		return lci;
	}

	/**
	 * basedir goes in first, so a default log kind parameter with the same key replaces it; a
	 * non-blank return would abort execute.
	 */
	protected String init(Map<String, String> paramMap) {

		//init env
		paramMap.put("basedir",JFCUtils.getCatalinaHomeDir());

		paramMap.putAll(getSystemlogManager().getDefaultLogKinds().getParamMap());
		return null;
	}

	/**
	 * The script must define a top-level checkLog(log) returning a boolean; false drops the row.
	 */
	public interface LogCheckInterface{
		boolean checkLog(Systemlog log);
	}

	
	/**
	 * Self-check that compares getMinutesByInterval with expected minutes and logs the window at
	 * hours 0, 3, …, 21 of today; mismatches are logged, not thrown, and one condition and
	 * calendar are reused throughout.
	 */
	public static void test(){
		AlertMailFromLogTask task=new AlertMailFromLogTask();
		String[] interval={"3h","1h","1m","1"};
		int[] minutes={180,60,1,1};
		int[] hourofday={0,3,6,9,12,15,18,21};
		for(int i=0;i<interval.length;i++){
			logger.info("interval "+interval[i]);
			int logminutes=task.getMinutesByInterval(interval[i]);
			if (logminutes!=minutes[i]){
				logger.error("wrong value "+interval[i]+" is "+logminutes);
			}
			SystemlogCondition cond=new SystemlogCondition();
			Calendar nowdate=Calendar.getInstance();
			for(int j=0;j<hourofday.length;j++){
				nowdate.set(Calendar.HOUR_OF_DAY,hourofday[j]);
				logger.info("nowdate "+nowdate);
				StringBuilder sb=new StringBuilder();
				if (!task.setIntervalCondition(cond, interval[i], sb, nowdate)){
					logger.error("wrong value "+sb.toString());
				}
				logger.info("cond.getBeginLogDate "+cond.getBeginLogDate());
				logger.info("cond.getEndLogDate "+cond.getEndLogDate());
				logger.info("cond.getTargetDay "+cond.getTargetDay());
			}
		}
	}
	
}
