/*
 * Counts the matching INFO log entries in each hour of the day, summed over every day from
 * from_day to to_day inclusive. For each day it reads the day's rotated log file through
 * SystemlogManager and tallies the entries into 24 hour slots with getHour. It then adds each
 * day's slots into a running total with mergeArray. Days after the current time add nothing.
 */
package jp.dravovio.jfc.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.ExcelFunction;

/**
 * 日毎のログオン時刻別人数をカウントするサービス。
 */
public class LogonCountPerDayService {
	
	public static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	
	public int[] process(
			Date from_day,
			Date to_day,
			String logcode,
			String filename,
			String encoding) {
		Map<String,int[]> logonPerDayMap = new HashMap<String,int[]>(); //yyyyMMdd → int[24]
		// １．ログファイル検索用の準備
		SystemlogManager logman = new SystemlogManager();
		logman.setEncoding(encoding);
		// Raising the limit to Integer.MAX_VALUE lets a single getLogData call return all of a
		// day's matching entries.
		logman.setLimitSize(Integer.MAX_VALUE);
		SystemlogCondition cond = new SystemlogCondition();
		cond.setKeyword(logcode);
		cond.setLogType("INFO");
		cond.setDatePattern("'.'yyyy-MM-dd");
		cond.setFilename(filename);
		// ２．時間帯ごとのログオン数を数える。
		int[] countByHour = new int[24];
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String now_date = sf.format(now);
		// Moving to_day one day ahead lets the before() test include to_day itself, so a range
		// from the 1st to the 3rd visits the 1st, 2nd and 3rd.
		to_day = ExcelFunction.MOVEDAY(to_day, 1);
		for (Date d = from_day;d.before(to_day);d = ExcelFunction.MOVEDAY(d,1)) {
			if(d.after(now)) {
				continue;
			}
			String yyyyMMdd = sf.format(d);
			if(logonPerDayMap.containsKey(yyyyMMdd) && !yyyyMMdd.equals(now_date)) {		
				int[] countByHourOnTargetDay = logonPerDayMap.get(yyyyMMdd);
				countByHour = mergeArray(countByHour,countByHourOnTargetDay); //取得してきた一日分を、時刻単位でマージする。
			}
			else {
				// Begin and end numbers of -1 are set again for each day, before that day's
				// getLogData call.
				cond.setTargetDay(d);
				cond.setBeginNumber(-1);
				cond.setEndNumber(-1);
				Systemlog[] logdata_ary = logman.getLogData(cond);
				int[] countByHourOnTargetDay = new int[24];
				for(Systemlog logdata:logdata_ary) {
					int hour = getHour(logdata.getDateTime());
					countByHourOnTargetDay[hour]++;
				}
				logonPerDayMap.put(yyyyMMdd,countByHourOnTargetDay); //一日分をキャッシュする。
				countByHour = mergeArray(countByHour,countByHourOnTargetDay); //取得してきた一日分を、時刻単位でマージする。
			}
		}
		return countByHour;
	}
	
	/**
	 * 時刻別のログオン件数をマージする。
	 */
	private int[] mergeArray(int[] src,int[] base) {
		// The values of src are added into base element by element, and base itself is returned.
		// Both arrays must be at least src.length long, which here is 24.
		for(int i=0;i<src.length;i++) {
			base[i] = base[i] + src[i];
		}
		return base;
	}
	
	/**
	 * 時(0～23)から1を引いた値を時間帯として返す。0時は23とみなす。
	 */
	private int getHour(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// The slot is the hour minus one, in the default time zone. For example, 13:05 gives slot
		// 12, and 00:30 gives -1, which becomes 23.
		int hour = cal.get(Calendar.HOUR_OF_DAY) - 1;
		if(hour < 0) hour = 23;
		return hour;
	}	
}
