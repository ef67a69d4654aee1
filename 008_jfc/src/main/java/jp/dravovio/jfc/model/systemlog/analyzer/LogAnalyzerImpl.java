/*
 * Answers log-analysis queries by asking the SystemlogManager for filtered log records, handling
 * one day at a time. Activity and user-ID queries split the requested span into days with
 * TimeSpanUtil. For each day they build a SystemlogCondition with preset filters, and then turn
 * the records into UserAction objects or user IDs. The count queries go through the range day by
 * day with one shared condition and skip future days. They keep per-date results in a map that
 * lives only for one call. setSystemlogManager must be called before any query, since every query
 * reads through that manager.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import jp.dravovio.jfc.model.systemlog.LogCodeCondition;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogKind;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.jfc.model.systemlog.filter.LogFilter;
import jp.dravovio.jfc.model.systemlog.util.LogFilterPresets;
import jp.dravovio.jfc.model.systemlog.util.TimeSpanUtil;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang3.ArrayUtils;

/**
 * ログ解析を行います。
 *
 */
public class LogAnalyzerImpl implements LogAnalyzer {

    /**
     * {@link SystemlogManager}
     */
    private SystemlogManager slman_;

    /**
     * Log kind copied into every SystemlogCondition this class builds.
     */
    private SystemlogKind logkind;

    @Override
    public SystemlogManager getSystemlogManager() {
        return slman_;
    }

    @Override
    public void setSystemlogManager(SystemlogManager slman_) {
        this.slman_ = slman_;
    }

    @Override
    public SystemlogKind getSystemlogKind() {
        return logkind;
    }

    @Override
    public void setSystemlogKind(SystemlogKind logkind) {
        this.logkind = logkind;
    }

    /**
     * Rejects a null or blank user ID and a null date, then asks for one day's span with
     * duplicates removed.
     */
    @Override
    public List<UserAction> getActivities(String userId, LocalDate ld) {
        if (userId == null || userId.trim().length() < 1) {
            throw new IllegalArgumentException("UserID is required.");
        }
        if (ld == null) {
            throw new IllegalArgumentException("Date is required.");
        }

        // ある日付のログだけを取得するため
        // 一日の開始時刻/終了時刻を取得する
        Date[] fromTo = TimeSpanUtil.getDateDurationOfOneDay(ld);
        return getActivities(userId, fromTo[0], fromTo[1], true);
    }

    /**
     * Per-day results that are null or empty are skipped, so the returned list may be empty but is
     * never null.
     */
    private List<UserAction> getActivities(String userId, Date dateTimeFrom, Date dateTimeTo, boolean consolidateLogs) {
        if (dateTimeFrom == null || dateTimeTo == null) {
            throw new IllegalArgumentException("Date/time to begin/end should be set.");
        }

        // 日付単位で取得する
        Date[] days = TimeSpanUtil.getDatesBetween(dateTimeFrom, dateTimeTo);
        List<UserAction> all = new ArrayList<>();
        for (Date targetday : days) {
            List<UserAction> allPerDay = getActivitiesPerDay(targetday, userId, dateTimeFrom, dateTimeTo, consolidateLogs);
            if (allPerDay != null && allPerDay.size() > 0) {
                all.addAll(allPerDay);
            }
        }
        return all;
    }

    @Override
    public List<String> getUserIds(LocalDate ld) {
        if (ld == null) {
            throw new IllegalArgumentException("Date is required.");
        }

        // ある日付のログだけを取得するため
        // 一日の開始時刻/終了時刻を取得する
        Date[] fromTo = TimeSpanUtil.getDateDurationOfOneDay(ld);
        String[] users = getUserIds(fromTo[0], fromTo[1]);
        return Arrays.asList(users);
    }

    /**
     * Every day's condition carries the full begin and end range, and the target day selects the
     * day. A TreeSet merges IDs across days, so the result is sorted and holds each ID once.
     */
    private String[] getUserIds(Date dateTimeFrom, Date dateTimeTo) {
        if (dateTimeFrom == null || dateTimeTo == null) {
            throw new IllegalArgumentException("Date/time to begin/end should be set.");
        }

        Date[] days = TimeSpanUtil.getDatesBetween(dateTimeFrom, dateTimeTo);
        Set<String> userIds = new TreeSet<>();

        // 日付単位で実行
        Arrays.asList(days).forEach(targetday -> {
            SystemlogCondition cond = new SystemlogCondition();
            cond.setBeginLogDate(dateTimeFrom);
            cond.setEndLogDate(dateTimeTo);
            cond.setTargetDay(targetday);
            cond.setLogKind(logkind);

            // 以下の仕様に従う
            //   1. systemlog システムログを除去する(アクティビティではないため)
            LogFilter filter_notsyslog = LogFilterPresets.filterToRemoveSysMessage();
            cond.addLogFilter(filter_notsyslog);

            // A day with no records adds nothing; the return only ends this day's lambda.
            Systemlog[] logs = slman_.getLogData(cond);
            if (logs == null || logs.length < 1) {
                return;
            }

            // ユーザ名から "@" 以降を除いたユーザIDを取り出す
            Set<String> userIdSet = Arrays.stream(logs)
                    .map(log -> log.getUsername())
                    .filter(username -> username != null && username.trim().length() > 0)
                    .distinct()
                    .map(userId -> (userId.indexOf("@") > 0) ? userId.substring(0, userId.indexOf("@")) : userId)
                    .collect(Collectors.toSet());

            // Part of a user name before the first "@" is kept; "abc@host" becomes "abc", while
            // "@abc" stays unchanged because the "@" must come after the first character.
            userIds.addAll(userIdSet);
        });
        return userIds.toArray(new String[]{});
    }

    /**
     * 日付単位で実行(当メソッド一回分)
     * @param targetday
     * @param userId
     * @param dateTimeFrom
     * @param dateTimeTo
     * @param consolidateLogs
     * @return 1日単位のアクティビティ一覧
     */
    private List<UserAction> getActivitiesPerDay(Date targetday,
            String userId, Date dateTimeFrom, Date dateTimeTo, boolean consolidateLogs) {
        SystemlogCondition cond = new SystemlogCondition();
        cond.setBeginLogDate(dateTimeFrom);
        cond.setEndLogDate(dateTimeTo);
        cond.setTargetDay(targetday);
        cond.setLogKind(logkind);

        // 以下の仕様に従う
        //   1. ユーザIDで絞り込む。
        //   2. systemlog システムログを除去する(アクティビティではないため)
        LogFilter filter_userid = LogFilterPresets.filterToPickupByUserId(userId);
        LogFilter filter_notsyslog = LogFilterPresets.filterToRemoveSysMessage();
        cond.addLogFilter(filter_userid);
        cond.addLogFilter(filter_notsyslog);

        var logs = slman_.getLogData(cond);
        if (logs == null || logs.length < 1) {
            return null;
        }

        // Records whose mapped action is IGNORE are dropped before duplicates are removed.
        List<UserAction> userActions = Arrays.stream(logs)
                .map(log -> new UserAction(userId, log))
                .filter(log -> log.getAction() != UserActionType.IGNORE)
                .collect(Collectors.toList());

        if (consolidateLogs) {
            userActions = removeCompleteDuplicates(userActions);
        }

        return userActions;
    }

    /**
     * Two actions count as duplicates when their toString values are equal; the merge function
     * keeps the first, and LinkedHashMap keeps the original order.
     */
    private List<UserAction> removeCompleteDuplicates(List<UserAction> userActions) {
        // toString が同一の要素を除去する(先に現れた要素を順序通りに残す)
        Collection<UserAction> col = userActions.stream()
                .collect(Collectors.toMap(elm -> elm.toString(), elm -> elm, (e1, e2) -> e1, LinkedHashMap<String, UserAction>::new))
                .values();
        return new ArrayList<>(col);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each counting method works on its own clone of this
     * shared pattern.
     */
    private static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns one count per day from from_day to to_day inclusive. The condition selects INFO
     * records containing the condition's message text.
     */
    @Override
    public int[] getCountByMonth(Date from_day, Date to_day, LogCodeCondition logCode) {
        SimpleDateFormat sf = (SimpleDateFormat) LogAnalyzerImpl.sf.clone();
        int LIMIT_SIZE = Integer.MAX_VALUE;

        Map<String, Integer> logonPerMonthMap = new HashMap<>();

        SystemlogCondition cond = new SystemlogCondition();
        cond.setKeyword(logCode.getMessage());
        cond.setLogType("INFO");
        cond.setLogKind(logkind);

        // 未来日および本日の判定に使用する。
        Date now = new Date();
        String now_date = sf.format(now);

        // Pushing to_day forward one day makes the loop include to_day.
        to_day = ExcelFunction.MOVEDAY(to_day, 1);
        for (Date d = from_day; d.before(to_day); d = ExcelFunction.MOVEDAY(d, 1)) {
            String yyyyMMdd;
            int count = 0;

            // Days after the current moment are skipped and later reported as 0; today is not
            // skipped, because its start is not after now.
            if (d.after(now)) {
                // 未来日の場合集計しない。
                // マップには入れずに 0 にする。
                continue;
            }

            yyyyMMdd = sf.format(d);
            // A date may already be in the map because an earlier query returned records stamped
            // with it; that count is then reused. Today is always queried again.
            if (logonPerMonthMap.containsKey(yyyyMMdd) && !yyyyMMdd.equals(now_date)) {
                // ログイン数は Map にある値を利用する。
                count = logonPerMonthMap.get(yyyyMMdd);
            } else {
                // logonPerMonthMap に存在しない場合または本日の場合は集計し、 Map に値を格納する。
                cond.setTargetDay(d);
                // Both numbers are set to -1 before every query, and the target day is the only
                // thing that changes between iterations.
                cond.setBeginNumber(-1);
                cond.setEndNumber(-1);

                var logdata_ary = slman_.getLogData(cond, LIMIT_SIZE);
                for (var logdata : logdata_ary) {
                    // Counts go under the date stamped on each record, not under the day that was
                    // queried.
                    String yyyyMMdd0 = sf.format(logdata.getDateTime());
                    if (!logonPerMonthMap.containsKey(yyyyMMdd0)) {
                        count = 1;
                        logonPerMonthMap.put(yyyyMMdd0, count);
                    } else {
                        count = logonPerMonthMap.get(yyyyMMdd0);
                        count++;
                        logonPerMonthMap.put(yyyyMMdd0, count);
                    }
                }
            }
        }

        List<Integer> list = new ArrayList<>();
        // Converts the map to an array in day order, writing 0 for days with no entry; the 1st to
        // the 3rd gives three elements.
        for (Date d = from_day; d.before(to_day); d = ExcelFunction.MOVEDAY(d, 1)) {
            String yyyyMMdd = sf.format(d);
            if (!logonPerMonthMap.containsKey(yyyyMMdd)) {
                // ログイン回数0回である日
                list.add(0);
            } else {
                list.add(logonPerMonthMap.get(yyyyMMdd));
            }
        }

        Integer[] ret = list.toArray(new Integer[list.size()]);
        return ArrayUtils.toPrimitive(ret);

    }

    /**
     * Returns 24 hour totals summed over all days in the range, using the shifted hour from this
     * class's getHour.
     */
    @Override
    public int[] getCountByDay(Date from_day, Date to_day, LogCodeCondition logCode) {
        SimpleDateFormat sf = (SimpleDateFormat) LogAnalyzerImpl.sf.clone();
        int LIMIT_SIZE = Integer.MAX_VALUE;

        Map<String, int[]> logonPerDayMap = new HashMap<>();

        SystemlogCondition cond = new SystemlogCondition();
        cond.setKeyword(logCode.getMessage());
        cond.setLogType("INFO");
        cond.setLogKind(logkind);

        // 時間別ログイン回数を集計する配列
        int[] countByHour = new int[24];

        // 未来日および本日の判定に使用する。
        Date now = new Date();
        String now_date = sf.format(now);

        to_day = ExcelFunction.MOVEDAY(to_day, 1);
        for (Date d = from_day; d.before(to_day); d = ExcelFunction.MOVEDAY(d, 1)) {
            String yyyyMMdd;

            if (d.after(now)) {
                // 未来日の場合集計しない。
                continue;
            }

            yyyyMMdd = sf.format(d);
            // Per-day arrays are cached by date string within this call, with today always
            // recomputed, as in getCountByMonth.
            if (logonPerDayMap.containsKey(yyyyMMdd) && !yyyyMMdd.equals(now_date)) {
                // logonPerDayMap から countByHour をとってくる
                int[] countByHourOnTargetDay = logonPerDayMap.get(yyyyMMdd);
                countByHour = mergeArray(countByHour, countByHourOnTargetDay);
            } else {
                // logonPerDayMap に存在しない場合または本日の場合は集計し、 Map に値を格納する。
                cond.setTargetDay(d);
                cond.setBeginNumber(-1);
                cond.setEndNumber(-1);
                var logdata_ary = slman_.getLogData(cond, LIMIT_SIZE);

                int[] countByHourOnTargetDay = new int[24];
                for (var logdata : logdata_ary) {
                    // 時間別カウントを取得する。
                    int hour = this.getHour(logdata.getDateTime());
                    countByHourOnTargetDay[hour]++;
                }

                logonPerDayMap.put(yyyyMMdd, countByHourOnTargetDay);

                countByHour = mergeArray(countByHour, countByHourOnTargetDay);
            }
        }
        return countByHour;
    }

    /**
     * Adds src into base in place and returns base, so the returned array is the same object as
     * the second argument.
     */
    private int[] mergeArray(int[] src, int[] base) {
        for (int i = 0; i < src.length; i++) {
            base[i] = base[i] + src[i];
        }
        return base;
    }

    /*
     * 日付型 Date から 時間を取り出すメンバメソッド
     * (1 時間前にずらし、0 時は 23 とする)
     */
    private int getHour(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int hour = cal.get(Calendar.HOUR_OF_DAY) - 1;
        if (hour < 0) {
            hour = 23;
        }
        return hour;
    }
}
