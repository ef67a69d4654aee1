/*
 * Serves REST statistics endpoints that read the application's system log, returning which users
 * appear on a day, what one user did, and counts of chosen log events for charting. At startup a
 * map from user id to user record is cached so user ids can be shown as names. Each request works
 * out the log file path from the running Log4j2 configuration, falling back to logs/system.log
 * under the app home. The user endpoints hand the log directory to LogAnalyzer, while the count
 * endpoints pass one of LOG_CODES to query, which picks a per-day or per-hour counting service and
 * pairs its counts with matching labels.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.LogonCountPerDayService;
import jp.dravovio.jfc.app.LogonCountPerMonthService;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.juser.Juser;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.jfc.model.systemlog.analyzer.LogAnalyzer;
import jp.dravovio.jfc.model.systemlog.analyzer.UserAction;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/statistics")
public class AnalyticsLogAPIController {

    private static Logger LOGGER = LogManager.getLogger(AnalyticsLogAPIController.class.getName());

    /**
     * Month and day without zero padding, used by daysBetween to build one chart label per
     * calendar day.
     */
    private static DateTimeFormatter DTF_MD = DateTimeFormatter.ofPattern("M/d");

    private static final String LOGFILE_NAME = "system.log";

    /**
     * Keys of the map returned by query: the first holds the int count array, the second the list
     * of labels for those counts.
     */
    private static final String KEY_LOGDATA_NAME = "logdata";
    private static final String KEY_LOGDATA_LABEL = "logdatalabels";

    /**
     * The count endpoints read this array by fixed index, so reordering or inserting codes changes
     * which event each endpoint counts.
     */
    public static final String[] LOG_CODES = new String[] { "JFC-00001", "JFC-00019", "JFC-00023", "JFC-00015",
            "JFC-00043" };

    /**
     * Set once in init and passed to every LogAnalyzer and counting service so all of them decode
     * the log the same way.
     */
    private String logfile_encoding_ = null;

    /**
     * Built once at startup and never refreshed here, so users added later are shown by their raw
     * id.
     */
    private Map<String, Juser> jusers_;

    @Autowired
    @Qualifier("JuserEntityService")
    protected JFCEntityService<Juser, String> juserEntityService;

    @Autowired
    @Qualifier("JuserCriteriaConverter")
    protected CriteriaConverter<?> criteriaConverter;

    @Autowired
    private ApplicationContext appctx;

    /**
     * Runs after injection, so criteriaConverter, juserEntityService and appctx are already set
     * when getUserList uses them.
     */
    @PostConstruct
    private void init() {
        logfile_encoding_ = SystemlogManager.DEFAULT_ENCODING;
        jusers_ = getUserList();
    }

    @GetMapping("/userIds")
    public List<Map<String, String>> getUserIds(@RequestParam(name = "date", required = true) String dateStr,
            HttpServletRequest req) {
        try {
            // LogAnalyzer takes the directory and the file name separately, so the directory is
            // derived from the resolved log file path.
            LogAnalyzer logAnalyzer = new LogAnalyzer(getLogDirPath(req), LOGFILE_NAME, logfile_encoding_);
            List<String> userIds = Arrays.asList(logAnalyzer.getUserIds(dateStr));
            // distinct keeps the first occurrence of each id in encounter order, and each id
            // becomes a label/value option whose label is the cached user name or, for unknown
            // ids, the id itself.
            List<Map<String, String>> jusers = userIds.stream().distinct().map(userId -> {
                String userName = null;
                Juser juser = jusers_.get(userId);
                if (juser != null) {
                    userName = juser.getName();
                } else {
                    userName = userId;
                }
                Map<String, String> optObj = new HashMap<String, String>();
                optObj.put("label", userName);
                optObj.put("value", userId);
                return optObj;
            }).collect(Collectors.toList());

            return jusers;
        } catch (FileNotFoundException e) {
            LOGGER.error("Failed to get log file path for the date [" + dateStr + "]", e);
            // A missing log file gives the client an empty list instead of an error response.
            return new ArrayList<Map<String, String>>();
        }

    }

    @GetMapping("/userActivities")
    public List<UserAction> getUserActivities(@RequestParam(name = "userId", required = true) String userId,
            @RequestParam(name = "date", required = true) String dateStr, HttpServletRequest req) {

        // Starts empty so a missing log file still returns an empty list.
        List<UserAction> results = new ArrayList<UserAction>();
        try {
            LogAnalyzer logAnalyzer = new LogAnalyzer(getLogDirPath(req), LOGFILE_NAME, logfile_encoding_);
            results = logAnalyzer.getActivities(userId, dateStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LOGGER.error("Failed to get log file path", e);
        }
        return results;
    }

    /**
     * ログイン成功数
     */
    @GetMapping("/logonSuccess")
    public Map<String, Object> getLogonSuccess(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
            @RequestParam(name = "dateTo", required = true) String dateToStr,
            @RequestParam(name = "queryType", required = true) String queryType, HttpServletRequest req) {
        // Index 0 of LOG_CODES; each sibling endpoint differs only in the index it passes to
        // query.
        String logCode = LOG_CODES[0];
        return query(queryType, dateFromStr, dateToStr, logCode, req);
    }

    /**
     * コネクション枯渇
     */
    @GetMapping("/connectionRunout")
    public Map<String, Object> getConnectionRunout(
            @RequestParam(name = "dateFrom", required = true) String dateFromStr,
            @RequestParam(name = "dateTo", required = true) String dateToStr,
            @RequestParam(name = "queryType", required = true) String queryType, HttpServletRequest req) {
        String logCode = LOG_CODES[1];
        return query(queryType, dateFromStr, dateToStr, logCode, req);
    }

    /**
     * セッションタイムアウト
     */
    @GetMapping("/sessionTimedout")
    public Map<String, Object> getSessionTimedout(
            @RequestParam(name = "dateFrom", required = true) String dateFromStr,
            @RequestParam(name = "dateTo", required = true) String dateToStr,
            @RequestParam(name = "queryType", required = true) String queryType, HttpServletRequest req) {
        String logCode = LOG_CODES[2];
        return query(queryType, dateFromStr, dateToStr, logCode, req);
    }

    /**
     * アカウントロック
     */
    @GetMapping("/accountLocked")
    public Map<String, Object> getAccountLocked(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
            @RequestParam(name = "dateTo", required = true) String dateToStr,
            @RequestParam(name = "queryType", required = true) String queryType, HttpServletRequest req) {
        String logCode = LOG_CODES[3];
        return query(queryType, dateFromStr, dateToStr, logCode, req);
    }

    /**
     * リマインダーによる操作数
     */
    @GetMapping("/opsByReminders")
    public Map<String, Object> getOpsByReminders(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
            @RequestParam(name = "dateTo", required = true) String dateToStr,
            @RequestParam(name = "queryType", required = true) String queryType, HttpServletRequest req) {
        String logCode = LOG_CODES[4];
        return query(queryType, dateFromStr, dateToStr, logCode, req);
    }

    private Map<String, Object> query(String queryType, String dateFromStr, String dateToStr, String logCode,
            HttpServletRequest req) {
        // A blank or unparseable dateFrom falls back to the first day of the current month, and
        // dateTo likewise to the last day.
        Date dateFrom = strToDate(dateFromStr);
        if (dateFrom == null) {
            dateFrom = DateTimeUtil.getUtilDate(ExcelFunction.BOMONTH(new Date()));
        }
        Date dateTo = strToDate(dateToStr);
        if (dateTo == null) {
            dateTo = DateTimeUtil.getUtilDate(ExcelFunction.EOMONTH(new Date()));
        }
        Map<String, Object> results = new HashMap<String, Object>();
        // Matching is case-insensitive; "Month" yields counts labelled by each day from dateFrom
        // to dateTo inclusive, and any other queryType yields 24 hourly buckets labelled 0 to 23.
        if ("Month".equalsIgnoreCase(queryType)) {
            // The counting services take the full log file path, unlike LogAnalyzer, which takes
            // the directory.
            int[] countByMonth = new LogonCountPerMonthService().process(dateFrom, dateTo, logCode, getLogFilePath(req),
                    logfile_encoding_);
            List<String> labels = daysBetween(dateFrom, dateTo);
            results.put(KEY_LOGDATA_NAME, countByMonth);
            results.put(KEY_LOGDATA_LABEL, labels);
        } else {
            int[] countBy24hrs = new LogonCountPerDayService().process(dateFrom, dateTo, logCode, getLogFilePath(req),
                    logfile_encoding_);
            List<String> labels = hours24();
            results.put(KEY_LOGDATA_NAME, countBy24hrs);
            results.put(KEY_LOGDATA_LABEL, labels);
        }

        return results;
    }

    /**
     * Parent directory of the resolved log file, made absolute.
     */
    private String getLogDirPath(HttpServletRequest req) {
        String logFilePath = getLogFilePath(req);
        Path path = Paths.get(logFilePath);
        return path.getParent().toAbsolutePath().toString();
    }

    private String getLogFilePath(HttpServletRequest req) {
        // Relative log paths are resolved against this app home directory.
        String appHomePath = JFCUtils.createAppHomePath(req.getServletContext());
        String logFileName = null;
        // Reads the live Log4j2 configuration so the path follows whatever file the appender named
        // F writes to.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Map<String, Appender> map = ctx.getConfiguration().getAppenders();
        // Appender names are map keys and therefore unique, so at most one entry matches and the
        // loop stops there.
        for (String key : map.keySet()) {
            Appender appender = map.get(key);
            if ("F".equals(key)) {
                logFileName = ((RollingFileAppender) appender).getFileName();
                break;
            }
        }
        // Without an F appender, or if it reports a blank name, the default relative
        // logs/system.log is used.
        if (StringUtils.isBlank(logFileName)) {
            logFileName = "logs" + File.separator + LOGFILE_NAME;
        }
        // A relative name is prefixed with the app home, so logs/system.log under home H becomes
        // H/logs/system.log; absolute names pass through unchanged.
        if (!new File(logFileName).isAbsolute()) {
            logFileName = appHomePath + File.separator + logFileName;
        }

        return logFileName;
    }

    private Date strToDate(String dateStr) {
        Date date = null;
        // First accepts strings that DateTimeUtil.checkFormat_yyyyMMdd approves and parses them
        // with DateTimeUtil.
        if (StringUtils.isNotBlank(dateStr) && DateTimeUtil.checkFormat_yyyyMMdd(dateStr)) {
            date = DateTimeUtil.getDateWithFormat(dateStr);
        }

        // Otherwise, when a comma appears after the first character, tries an English month
        // abbreviation, day, comma and four-digit year.
        if (date == null && dateStr.indexOf(",") > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                date = sdf.parse(dateStr);
            } catch (Exception ignore) {
                LOGGER.warn("Unknown date format : " + dateStr);
                date = null;
            }
        }
        return date;
    }

    private List<String> daysBetween(Date from, Date to) {
        // Both dates are converted in the JVM's default time zone, so labels match local calendar
        // days.
        LocalDate fromDate = from.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate toDate = to.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // The +1 makes the range inclusive: from the 1st to the 3rd of a month is 2 days apart and
        // gives 3 labels, and equal dates give one label.
        long numDays = ChronoUnit.DAYS.between(fromDate, toDate) + 1l;
        return IntStream.iterate(0, i -> i + 1).limit(numDays).mapToObj(i -> fromDate.plusDays(i))
                .map(dateObj -> DTF_MD.format(dateObj)).collect(Collectors.toList());
    }

    private List<String> hours24() {
        List<String> values = new ArrayList<String>();
        // Labels "0" to "23", one per hourly bucket from LogonCountPerDayService.
        for (int i = 0; i < 24; i++) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    private Map<String, Juser> getUserList() {
        DetachedCriteria criteria = criteriaConverter.defaultCriteria();
        DataBindingContext context = new DataBindingContext();
        // Loads only userid and name, fetched lazily, since the cache only serves display names.
        context.setTargetItemSet(Stream.of("userid", "name").collect(Collectors.toSet()));
        context.setLazyFetch(true);
        // The converter's current ActionParameter is saved so it can be put back after the lookup.
        ActionParameter back = criteriaConverter.getActionParameterContainer().get();
        ActionParameter p = JFCUtils.createActionParameter(appctx);
        // This request attribute is set on a fresh parameter used only for this find, keyed to the
        // juser entity.
        p.request.setAttribute("__jfc_control.skipBeforeShow_juser", Boolean.TRUE);
        criteriaConverter.getActionParameterContainer().set(p);
        List<Juser> jusers = juserEntityService.find(criteria, context);
        // Restores the saved parameter so later users of the converter see the state they had
        // before.
        criteriaConverter.getActionParameterContainer().set(back);
        // Keyed by user id; duplicate ids would make Collectors.toMap throw IllegalStateException
        // and stop startup.
        return jusers.stream().collect(Collectors.toMap(ju -> ju.getUserid(), ju -> ju));
    }

}
