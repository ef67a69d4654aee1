/*
 * Reads per-day system log files from one directory and turns them into either one user's list of
 * actions or the set of user IDs seen in a time span. Both public paths do the same three steps.
 * They expand the span into days with TimeSpanUtil, map each day to an existing file with
 * toLogFilePaths, then query SystemlogManager once per file. Each query uses a condition that
 * holds the file name, the whole span and preset filters. The manager and its encoding are set
 * once in the constructor and shared by every later query.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.jfc.model.systemlog.filter.LogFilter;
import jp.dravovio.jfc.model.systemlog.util.LogFilterPresets;
import jp.dravovio.jfc.model.systemlog.util.TimeSpanUtil;

import org.apache.log4j.Logger;

public class LogAnalyzer {

    private static Logger LOGGER = Logger.getLogger(LogAnalyzer.class.getName());

    private SystemlogManager slman_;
    private Path logDirPath_;
    private String logFileNameBase_ = "system.log";

    /**
     * Uses the manager's default encoding; otherwise identical to the three-argument constructor.
     */
    public LogAnalyzer(String logDirPath, String logFileNameBase) throws FileNotFoundException {
        this(logDirPath, logFileNameBase, SystemlogManager.DEFAULT_ENCODING);
    }

    /**
     * Throws FileNotFoundException at once if the directory is absent; the files for each day are
     * only checked later, during each query.
     */
    public LogAnalyzer(String logDirPath, String logFileNameBase, String fileEncoding) throws FileNotFoundException {
        slman_ = new SystemlogManager();
        slman_.setEncoding(fileEncoding);

        logDirPath_ = Paths.get(logDirPath);
        if (!Files.exists(logDirPath_)) {
            throw new FileNotFoundException("Log file directory path does not exist.");
        }
        logFileNameBase_ = logFileNameBase;
    }

    /**
     * A null or blank user ID or date string is rejected before any file is read. The date string
     * is expanded into a from/to pair covering that single day, and duplicates are always
     * consolidated.
     */
    public List<UserAction> getActivities(String userId, String dateStr) {
        if (userId == null || userId.trim().length() < 1)
            throw new IllegalArgumentException("UserID is required.");
        if (dateStr == null || dateStr.trim().length() < 1)
            throw new IllegalArgumentException("Date is required.");

        Date[] fromTo = TimeSpanUtil.getDateDurationOfOneDay(dateStr);
        return getActivities(userId, fromTo[0], fromTo[1], true);
    }

    /**
     * Actions are gathered file by file in the order toLogFilePaths returns them. The full from/to
     * bounds go to every file, so each query still clips to the exact times. Days with no file or
     * no matching entries add nothing, and the result is an empty list, never null, when nothing
     * matches.
     */
    public List<UserAction> getActivities(String userId, Date dateTimeFrom, Date dateTimeTo,
                                          boolean consolidateLogs) {
        if (dateTimeFrom == null || dateTimeTo == null)
            throw new IllegalArgumentException("Date/time to begin/end should be set.");

        Date[] days = TimeSpanUtil.getDatesBetween(dateTimeFrom, dateTimeTo);

        List<Path> logFilePaths = toLogFilePaths(logDirPath_, logFileNameBase_, days);

        List<UserAction> all = new ArrayList<>();

        for (Path logFilePath: logFilePaths) {
            List<UserAction> allPerDay = getActivitiesPerDay(logFilePath, userId, dateTimeFrom,
                                              dateTimeTo, consolidateLogs);
            // getActivitiesPerDay returns null instead of an empty list when a file has no
            // matching entries, hence the null check.
            if (allPerDay != null && allPerDay.size() > 0)
                all.addAll(allPerDay);
        }

        return all;
    }

    /**
     * Same validation and one-day expansion as getActivities(String, String).
     */
    public String[] getUserIds(String dateStr) {
        if (dateStr == null || dateStr.trim().length() < 1)
            throw new IllegalArgumentException("Date is required.");

        Date[] fromTo = TimeSpanUtil.getDateDurationOfOneDay(dateStr);
        return getUserIds(fromTo[0], fromTo[1]);
    }

    public String[] getUserIds(Date dateTimeFrom, Date dateTimeTo) {
        if (dateTimeFrom == null || dateTimeTo == null)
            throw new IllegalArgumentException("Date/time to begin/end should be set.");

        Date[] days = TimeSpanUtil.getDatesBetween(dateTimeFrom, dateTimeTo);

        List<Path> logFilePaths = toLogFilePaths(logDirPath_, logFileNameBase_, days);

        // The TreeSet merges IDs from every day file and returns them in natural string order.
        Set<String> userIds = new TreeSet<>();

        logFilePaths.forEach(logFile -> {
            final SystemlogCondition cond = new SystemlogCondition();
            cond.setFilename(logFile.toAbsolutePath().toString());
            cond.setBeginLogDate(dateTimeFrom);
            cond.setEndLogDate(dateTimeTo);
            // Only the system-message filter is set here because all users are wanted, not one.
            LogFilter filter_notsyslog = LogFilterPresets.filterToRemoveSysMessage();
            cond.addLogFilter(filter_notsyslog);

            final Systemlog[] logs = slman_.getLogData(cond);

            if (logs == null || logs.length < 1)
                return;

            // 空でないユーザ名を重複なく取り出し、@より前の部分をユーザIDとする
            Set<String> userIdSet = Arrays.stream(logs)
                    .map(log -> log.getUsername())
                    .filter(username -> username != null && username.trim().length() > 0)
                    .distinct()
                    .map(userId -> ((userId.indexOf("@") > 0) ? userId.substring(0, userId.indexOf("@")) : userId) )
                    .collect(Collectors.toSet());

            // Example of the stripping above: "u01@dom" becomes "u01", but "@dom" is kept whole
            // because the @ must sit past index 0.
            userIds.addAll(userIdSet);
        });

        return userIds.toArray(new String[0]);
    }

    /**
     * 1日ごとの特定ユーザの動作ログを取得する
     */
    private List<UserAction> getActivitiesPerDay(Path logFilePath, String userId, Date dateTimeFrom,
                                         Date dateTimeTo, boolean consolidateLogs) {
        // The user-ID filter and the system-message filter are both attached to one condition for
        // the manager to apply to this file.
        final SystemlogCondition cond = new SystemlogCondition();
        cond.setFilename(logFilePath.toString());
        cond.setBeginLogDate(dateTimeFrom);
        cond.setEndLogDate(dateTimeTo);
        LogFilter filter_userid = LogFilterPresets.filterToPickupByUserId(userId);
        LogFilter filter_notsyslog = LogFilterPresets.filterToRemoveSysMessage();
        cond.addLogFilter(filter_userid);
        cond.addLogFilter(filter_notsyslog);

        final Systemlog[] logs = slman_.getLogData(cond);

        // Null, not an empty list, signals that there are no entries; getActivities checks for it.
        if (logs == null || logs.length < 1)
            return null;

        // 無視されるログは含まない
        List<UserAction> userActions = Arrays.stream(logs)
                .map(log -> new UserAction(userId, log))
                .filter(log -> log.getAction() != UserActionType.IGNORE)
                .collect(Collectors.toList());

        // Consolidation runs after IGNORE actions are dropped, so only the reported actions are
        // compared.
        if (consolidateLogs) {
            userActions = removeCompleteDuplicates(userActions);
        }

        return userActions;
    }

    /**
     * Builds one candidate path per day. Today's file is the bare base name, and any other day
     * gets base + "." + yyyy-MM-dd appended. Missing files are logged and skipped, so the result
     * can be shorter than days, or empty.
     */
    private List<Path> toLogFilePaths(Path dirPath, String fileNameBase, Date[] days) {
        List<Path> paths = new ArrayList<>();
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        for (Date date : days) {
            // その日付に該当するファイルのパスに変換
            String suffix = "";
            if (!TimeSpanUtil.isToday(date)) {
                suffix = df.format(date);
            }
            String logFileName = (suffix.length() > 0)
                                    ? (fileNameBase + "." + suffix)
                                    : fileNameBase;
            Path filePath = dirPath.resolve(logFileName);

            if (Files.exists(filePath)) {
                paths.add(filePath);
            } else {
                LOGGER.warn("Cannot find the log file path: " + filePath);
            }
        }
        return paths;
    }

    /**
     * ログが完全に重複する行 (日時も重複する)を削除する
     */
    private List<UserAction> removeCompleteDuplicates(List<UserAction> userActions) {
        // Keyed by UserAction.toString, which holds the time to the second, the user, action,
        // model and value. The first of equal keys wins, and LinkedHashMap keeps log order.
        // Actions that differ only in log code or raw message therefore merge too.
        Collection<UserAction> col = userActions.stream().collect(
                Collectors.toMap(elm -> elm.toString(), elm -> elm,
                        (e1, e2) -> e1, LinkedHashMap::new))
                .values();

        return new ArrayList<>(col);
    }
}
