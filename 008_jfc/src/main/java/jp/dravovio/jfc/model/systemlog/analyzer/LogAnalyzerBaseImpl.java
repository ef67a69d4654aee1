/*
 * Builds per-file login statistics from log records and answers the daily and hourly count queries
 * by summing them. Each log file listed by the SystemlogManager for the range becomes a
 * LogAnalyzeEntry: updateLogAnalyzeEntry is applied to every record, and each INFO record is
 * counted under every LogCodeCondition it matches, both by calendar date and by hour of day.
 * getCountByMonth and getCountByDay then stream those entries and add their tallies together.
 * Subclasses can override the per-file getLogAnalyzeEntry to reuse entries that were built
 * earlier.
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

public class LogAnalyzerBaseImpl extends LogAnalyzerImpl {
    private static final Logger logger = LogManager.getLogger(LogAnalyzerBaseImpl.class.getName());

    /**
     * Holds the per-file tallies together with the file attributes used by same() to decide
     * whether stored tallies still describe the file.
     */
    protected static class LogAnalyzeEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private Date targetDate;
        private String filename;
        private long length;
        private long lastModified;
        /**
         * Maps each condition to counts keyed by local date; the TreeMap instances keep those
         * dates in order.
         */
        private Map<LogCodeCondition, Map<LocalDate, Integer>> logonPerMonthMaps = new HashMap<>();
        private Map<LogCodeCondition, int[]> countByHours = new HashMap<>();

        /**
         * Creates an empty date map and a 24-slot hour array for every LogCodeCondition value, so
         * the two getters never return null for an enum constant.
         */
        LogAnalyzeEntry(SystemlogManager.LogEntry e) {
            for (LogCodeCondition logcode : LogCodeCondition.values()) {
                logonPerMonthMaps.put(logcode, new TreeMap<>());
                countByHours.put(logcode, new int[24]);
            }
            targetDate = e.targetDate();
            filename = e.filename();
            length = e.length();
            lastModified = e.lastModified();
        }

        /**
         * Treats the entry as current only when date, length, name and modification time all equal
         * the log entry's; for example, a file that has grown changes its length and fails the
         * check.
         */
        public boolean same(SystemlogManager.LogEntry e) {
            if (logger.isDebugEnabled()) {
                logger.debug("1 e " + e);
                logger.debug("1 this " + this);
            }
            if (!e.targetDate().equals(this.targetDate())) {
                return false;
            }
            if (e.length() != this.length()) {
                return false;
            }
            if (!e.filename().equals(this.filename())) {
                return false;
            }
            if (e.lastModified() != this.lastModified()) {
                return false;
            }
            return true;
        }

        public Date targetDate() {
            return targetDate;
        }

        public String filename() {
            return filename;
        }

        public long length() {
            return length;
        }

        public long lastModified() {
            return lastModified;
        }

        public Map<LocalDate, Integer> getLogonPerMonth(LogCodeCondition logcode) {
            return logonPerMonthMaps.get(logcode);
        }

        public int[] getCountByHour(LogCodeCondition logcode) {
            return countByHours.get(logcode);
        }

        @Override
        public String toString() {
            var sb = new StringBuilder();
            sb.append(" targetDate=").append(this.targetDate());
            sb.append(" filename=").append(this.filename());
            sb.append(" length=").append(this.length());
            sb.append(" lastModified=").append(this.lastModified());
            return sb.toString();
        }
    }

    /**
     * The stream is lazy, so files are read only when a terminal operation runs; files whose read
     * failed yield null and are dropped, so they add nothing to the totals.
     */
    protected Stream<LogAnalyzeEntry> getLogAnalyzeEntry(Date from, Date to) {
        return getSystemlogManager().getLogEntry(from, to, getSystemlogKind())
                .map(e -> getLogAnalyzeEntry(e))
                .filter(lae -> lae != null);
    }

    /**
     * Reads the whole file into a new entry. On an IOException the partly filled entry is
     * discarded and null is returned.
     */
    protected LogAnalyzeEntry getLogAnalyzeEntry(SystemlogManager.LogEntry e) {

        // ログファイルを読み込み集計する
        try {
            var lae = new LogAnalyzeEntry(e);
            e.forEach(slog -> updateLogAnalyzeEntry(lae, slog));
            return lae;
        } catch (IOException ex) {
            logger.error("failed read log file " + e.filename(), ex);
        }
        return null;
    }

    /**
     * Only records whose type is exactly "INFO" are counted. A record that matches several
     * conditions is counted once under each of them.
     */
    protected void updateLogAnalyzeEntry(LogAnalyzeEntry lae, Systemlog slog) {
        if (!slog.getType().equals("INFO")) {
            return;
        }
        // The record's instant is converted to a date in the JVM's default zone, so the day a
        // record falls on depends on that zone.
        LocalDate d = date2LocalDate(slog.getDateTime());
        for (var logcode : LogCodeCondition.values()) {
            if (logcode.match(slog)) {
                Map<LocalDate, Integer> logonPerMonthMap = lae.getLogonPerMonth(logcode);
                Integer count = logonPerMonthMap.get(d);
                if (count != null) {
                    count = count + 1;
                } else {
                    count = 1;
                }
                logonPerMonthMap.put(d, count);

                // 時間別ログイン回数を集計する
                var countByHour = lae.getCountByHour(logcode);
                int hour = getHour(slog.getDateTime());
                // Index is HOUR_OF_DAY with no shift; a record at 14:05 increments slot 14.
                countByHour[hour]++;
            }
        }
    }

    /**
     * Despite the name, returns one count per calendar day. The per-date counts of all entries are
     * summed first; dates outside from_day..to_day are simply never read back.
     */
    @Override
    public int[] getCountByMonth(Date from_day, Date to_day, LogCodeCondition logCode) {
        Map<LocalDate, Integer> logonPerMonthMap = new HashMap<>();

        // ログに実績のある年月範囲で処理を行いたい
        this.getLogAnalyzeEntry(from_day, to_day).flatMap(lae -> lae.getLogonPerMonth(logCode).entrySet().stream())
                .forEach(e -> {
                    Integer count = logonPerMonthMap.get(e.getKey());
                    if (count == null) {
                        count = e.getValue();
                    } else {
                        count = e.getValue() + count;
                    }
                    logonPerMonthMap.put(e.getKey(), count);
                });

        // 日別でカウントした値を戻り値の型(int[])に変換する。
        List<Integer> list = new ArrayList<>();
        LocalDate d = date2LocalDate(from_day);
        // The end is moved one day past to_day so the loop includes to_day itself; from the 1st to
        // the 3rd gives an array of three elements, with 0 for days without records.
        LocalDate to = date2LocalDate(to_day).plusDays(1l);
        for (; d.isBefore(to); d = d.plusDays(1L)) {
            if (!logonPerMonthMap.containsKey(d)) {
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
        // Adds the 24 hourly slots of every entry in the range into one array, so the result
        // totals all days together rather than giving one row per day.
        int[] countByHour = new int[24];

        // ログに実績のある年月範囲で処理を行いたい
        this.getLogAnalyzeEntry(from_day, to_day)
                .forEach(lae -> mergeArray(lae.getCountByHour(logCode), countByHour));
        return countByHour;
    }

    /**
     * Adds src into base element by element, changing base in place, and returns base.
     */
    private int[] mergeArray(int[] src, int[] base) {
        for (int i = 0; i < src.length; i++) {
            base[i] = base[i] + src[i];
        }
        return base;
    }

    /*
     * 日付型 Date から 時間を取り出すメンバメソッド
     */
    private int getHour(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Uses the system default zone, matching the zone Calendar uses in getHour.
     */
    private static LocalDate date2LocalDate(Date date) {
        return date.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
    }
}
