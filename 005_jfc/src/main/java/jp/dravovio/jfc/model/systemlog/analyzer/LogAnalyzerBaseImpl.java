/*
 * Counts system log records for each LogCodeCondition over a date range. For each log file in the
 * range, a LogAnalyzeEntry keeps a per-day count map and a 24-slot hour array for every condition,
 * filled by testing each INFO record against all conditions. A file that fails to read is logged
 * and dropped. getCountByMonth sums the day counts across files and lays them out one slot per
 * calendar day, and getCountByDay adds up the hour arrays. Day and hour both come from the system
 * default time zone.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import jp.dravovio.jfc.model.systemlog.LogCodeCondition;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * システムログの統計情報をとる
 */
public class LogAnalyzerBaseImpl extends LogAnalyzerImpl {
	private final static Logger logger = LogManager.getLogger(LogAnalyzerBaseImpl.class.getName());
	
	/**
	 * 1日のログを解析した結果を管理するデータ構造。
	 */
	protected static class LogAnalyzeEntry implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private Date targetDate;
		private String filename;
		private long length;
		private long lastModified;
		
		/**
		 * The constructor puts an empty TreeMap here for every condition, so the getters never
		 * return null for an enum constant; the keys are single days, not months.
		 */
		private Map<LogCodeCondition, Map<LocalDate, Integer>> logonPerMonthMaps = new HashMap<>();
		private Map<LogCodeCondition, int[]> countByHours = new HashMap<>();
		
		LogAnalyzeEntry(SystemlogManager.LogEntry e) {
			for (LogCodeCondition logcode : LogCodeCondition.values()) {
				this.logonPerMonthMaps.put(logcode, new TreeMap<>());
				// Indexed by the hour of day that getHour returns, 0 to 23.
				this.countByHours.put(logcode, new int[24]);	//[0]～[23]
			}

			this.targetDate = e.targetDate();
			this.filename = e.filename();
			this.length = e.length();
			this.lastModified = e.lastModified();
		}
		
		public boolean same(SystemlogManager.LogEntry e) {
			if (logger.isDebugEnabled()) {
				logger.debug("1 e " + e);
				logger.debug("1 this " + this);
			}
			
			// True only when date, length, file name and last-modified time all equal those of e.
			if ( e.targetDate().equals(targetDate())
					&& e.length() == length()
					&& e.filename().equals(filename())
					&& e.lastModified() == lastModified()
					) {
				return true;
			}
			
			return false;
		}
		
		public Date targetDate() {
			return this.targetDate;
		}
		
		public String filename() {
			return this.filename;
		}
		
		public long length() {
			return this.length;
		}
		
		public long lastModified() {
			return this.lastModified;
		}
		
		public Map<LocalDate, Integer> getLogonPerMonth(LogCodeCondition logcode) {
			return this.logonPerMonthMaps.get(logcode);
		}

		public int[] getCountByHour(LogCodeCondition logcode) {
			return this.countByHours.get(logcode);
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(" targetDate=").append(targetDate());
			sb.append(" filename=").append(filename());
			sb.append(" length=").append(length());
			sb.append(" lastModified=").append(lastModified());
			
			return sb.toString();
		}
	}

	/**
	 * 指定日付範囲のシステムログをそれぞれLogAnalyzeEntryにマッピングしたstreamを返す。
	 * LogAnalyzeEntryの解析生成に失敗した場合は、streamに流れず排除される。
	 * @param from 範囲の開始
	 * @param to 範囲の終了
	 * @return
	 */
	protected Stream<LogAnalyzeEntry> getLogAnalyzeEntry(Date from, Date to) {
		return this.getSystemlogManager()
				.getLogEntry(from, to, this.getSystemlogKind())
				.map(e -> getLogAnalyzeEntry(e))
				.filter(lae -> (lae != null));
	}

	/**
	 * システムログからLogAnalyzerEntryを生成
	 * @param e
	 * @return
	 */
	protected LogAnalyzeEntry getLogAnalyzeEntry(SystemlogManager.LogEntry e) {
		try {
			LogAnalyzeEntry lae = new LogAnalyzeEntry(e);
			// If reading throws IOException partway through, the partly filled lae is discarded
			// and null is returned below.
			e.forEach(slog -> updateLogAnalyzeEntry(lae, slog));
			
			return lae;
		} catch (IOException ex) {
			logger.error("failed read log file " + e.filename(), ex);
		}
		
		return null;
	}
	
	/**
	 * システムログからLogAnalyzeEntryを更新します。
	 * @param lae データを更新するLogAnalyzeEntry
	 * @param slog データを抜き出すシステムログデータ
	 */
	protected void updateLogAnalyzeEntry(LogAnalyzeEntry lae, Systemlog slog) {
		// Records of any type other than INFO are skipped before any condition is tested.
		if (!slog.getType().equals("INFO")) {
			return;
		}
		
		LocalDate d = date2LocalDate(slog.getDateTime());
		
		for (LogCodeCondition logcode : LogCodeCondition.values()) {
			// Every condition is tested, so one record can raise the counts of several conditions
			// when it matches more than one.
			if (logcode.match(slog)) {
				//月別カウント
				Map<LocalDate, Integer> logonPerMonthMap = lae.getLogonPerMonth(logcode);
				
				Integer count = logonPerMonthMap.get(d);
				if (count != null) {
					count++;
				} else {
					count = 1;
				}
				// Integer is immutable, so count++ only changes the local variable and put is
				// needed to store the new total.
				logonPerMonthMap.put(d, count);
				
				//日別カウント
				int[] countByHour = lae.getCountByHour(logcode);
				int hour = getHour(slog.getDateTime());
				countByHour[hour]++;
			}
		}
	}

	@Override
	public int[] getCountByMonth(Date from_day, Date to_day, LogCodeCondition logCode) {
		Map<LocalDate, Integer> logonPerMonthMap = new HashMap<>();

		// Counts for the same day from different files are added together.
		getLogAnalyzeEntry(from_day, to_day)
			.flatMap(lae -> lae.getLogonPerMonth(logCode).entrySet().stream())
			.forEach(e -> {
				Integer count = logonPerMonthMap.get(e.getKey());
				if (count == null) {
					count = e.getValue();
				} else {
					count = e.getValue() + count;
				}
				
				logonPerMonthMap.put(e.getKey(), count);
			});
		
		List<Integer> list = new ArrayList<>();
		
		LocalDate d = date2LocalDate(from_day);
		// One day is added so that to_day itself is included; from the 1st to the 3rd gives three
		// slots, and a day with no records gets 0.
		LocalDate to = date2LocalDate(to_day).plusDays(1);
		
		// If to_day is before from_day, the loop never runs and the result is an empty array.
		for (; d.isBefore(to); d = d.plusDays(1)) {
			if (logonPerMonthMap.containsKey(d) == false) {
				list.add(0);
			} else {
				list.add(logonPerMonthMap.get(d));
			}
		}
		
		Integer[] ret = list.toArray(new Integer[list.size()]);
		
		return ArrayUtils.toPrimitive(ret);
	}

	@Override
	public int[] getCountByDay(Date from_day, Date to_day, LogCodeCondition logCode) {
		// For example, three matches in the 09:00 hour spread over two days give countByHour[9] =
		// 3.
		int[] countByHour = new int[24];

		getLogAnalyzeEntry(from_day, to_day)
			.forEach(lae -> mergeArray(lae.getCountByHour(logCode), countByHour));
		
		return countByHour;
	}
	
	/**
	 * Adds src into base in place; both arrays have 24 slots here.
	 */
	private int[] mergeArray(int[] src, int[] base) {
		for (int i = 0; i < src.length; i++) {
			base[i] += src[i];
		}
		
		return base;
	}
	
	private int getHour(Date d) {
		// Calendar.getInstance uses the default time zone, the same one date2LocalDate uses, so a
		// record's day and hour agree.
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		return hour;
	}
	
	private static LocalDate date2LocalDate(Date date) {
	    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
