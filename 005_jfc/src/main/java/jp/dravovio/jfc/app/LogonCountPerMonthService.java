/*
 * Returns one count per day from from_day to to_day inclusive, in date order. Each count is the
 * number of matching INFO entries whose own timestamp falls on that day. Log files are read day by
 * day through SystemlogManager, and the counts build up in a map keyed by date. A second pass over
 * the same range turns that map into an int array. Days after the current time, and days with no
 * entries, give 0.
 */
package jp.dravovio.jfc.app;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang.ArrayUtils;

/**
 * 日毎の一日当たりログオン人数を返すサービス。
 */
public class LogonCountPerMonthService {
	
	public static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	
	public int[] process(
			Date from_day,
			Date to_day,
			String logcode,
			String filename,
			String encoding) {
		Map<String,Integer> logonPerMonthMap = new HashMap<String,Integer>(); //yyyyMMdd → 人数
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// １．ログファイル検索用の準備
		SystemlogManager logman = new SystemlogManager();
		logman.setEncoding(encoding);
		logman.setLimitSize(Integer.MAX_VALUE);
		SystemlogCondition cond = new SystemlogCondition();
		cond.setKeyword(logcode);
		cond.setLogType("INFO");
		cond.setDatePattern("'.'yyyy-MM-dd");
		cond.setFilename(filename);
		Date now = new Date();
		String now_date = sf.format(now);
		// Moving to_day one day ahead makes both loops include to_day.
		to_day = ExcelFunction.MOVEDAY(to_day, 1);		
		// ２．日ごとのログオン数を数える。
		for (Date d = from_day;d.before(to_day);d = ExcelFunction.MOVEDAY(d,1)) {
			// count only carries values between steps. The result is built from the map alone.
			int count = 0;
			if(d.after(now)) {
				continue;
			}
			String yyyyMMdd = sf.format(d);
			if(logonPerMonthMap.containsKey(yyyyMMdd) && !yyyyMMdd.equals(now_date)) {
				count = logonPerMonthMap.get(yyyyMMdd); //キャッシュを取得。
			}
			else {
				cond.setTargetDay(d);
				cond.setBeginNumber(-1);
				cond.setEndNumber(-1);
				Systemlog[] logdata_ary = logman.getLogData(cond);
				for(Systemlog logdata:logdata_ary) {
					// Each entry is counted under the date of its own timestamp, not under d. So
					// an entry with another date, found in d's file, adds to that other day.
					String yyyyMMdd0 = sf.format(logdata.getDateTime());
					if(!logonPerMonthMap.containsKey(yyyyMMdd0)) {
						count = 1;
						logonPerMonthMap.put(yyyyMMdd0,count);
					}
					else {
						count = logonPerMonthMap.get(yyyyMMdd0);
						count++;
						logonPerMonthMap.put(yyyyMMdd0,count);
					}
				}
			}
		}
		List<Integer> list = new ArrayList<Integer>();
		// This pass yields exactly one element per day. For example, a range from the 1st to the
		// 3rd with 4 entries only on the 2nd gives [0, 4, 0].
		for (Date d = from_day;d.before(to_day);d = ExcelFunction.MOVEDAY(d,1)) {
			String yyyyMMdd = sf.format(d);
			if(!logonPerMonthMap.containsKey(yyyyMMdd)) {
				list.add(0);
			}
			else {
				list.add(logonPerMonthMap.get(yyyyMMdd));
			}
		}
		Integer[] ret = list.toArray(new Integer[list.size()]);
		return ArrayUtils.toPrimitive(ret);
	}
}
