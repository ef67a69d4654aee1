/*
 * Reads log files written by Log4j2 rolling file appenders and serves them as raw lines, as parsed
 * Systemlog records filtered by a SystemlogCondition, or as per-file LogEntry streams. At startup
 * it turns every RollingFileAppender in the active Log4j2 configuration into a SystemlogKindImpl
 * holding file name, rollover pattern and charset. It picks the kind for appender "F", or else the
 * first one, as the default and hands itself and that kind to the LogAnalyzer, which answers the
 * activity and count queries. Every read first resolves one day to a list of files through
 * createLogFileNames: rolled files for that day found from the rollover pattern, then the active
 * file when the day is today. Files are opened through getInputStreamFromZipFile, which
 * decompresses bz2, gz and zip, and are read line by line, skipping lines that do not parse as
 * Systemlog. Result caps and line-number windows carry across files through a shared list and the
 * condition's count.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition.ReadStatus;
import jp.dravovio.jfc.model.systemlog.analyzer.LogAnalyzer;
import jp.dravovio.jfc.model.systemlog.analyzer.UserAction;
import jp.dravovio.jfc.model.systemlog.util.TimeSpanUtil;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.StringLayout;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.PatternProcessor;
import org.apache.logging.log4j.core.appender.rolling.RolloverFrequency;
import org.apache.logging.log4j.core.config.Configuration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * システムログ管理用クラス。
 *
 */
public class SystemlogManagerLog4j2Impl implements SystemlogManager {

    private static final Logger logger = LogManager.getLogger(SystemlogManagerLog4j2Impl.class.getName());

    /** 環境依存文字コード */
    private final static String DEFAULT_ENCODING = System.getProperty("file.encoding");

    /**
     * Platform default charset, used when an appender's layout gives no charset and when
     * createLogKind gets no "charset" parameter.
     */
    private final static Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_ENCODING);

    /**
     * Relative path, resolved against the process working directory; used only by
     * DEFAULT_LOG_KIND.
     */
    private final static String DEFAULT_FILENAME =
            ".." + File.separator + "logs" + File.separator + "system.log";

    /** ログファイル読み込み最大サイズ */
    private final static int DEFAULT_LIMIT_SIZE = 65536;

    /**
     * Appender name whose kind becomes the default; readLogKind also gives this appender the
     * webaccesslog id and label key.
     */
    private final static String DEFAULT_APPENDARID = "F";

    private final static String DEFAULT_ID = "webaccesslog";

    private final static String DEFAULT_LABELRKEY = "__jfc_common.logkind.webaccesslog";

    /**
     * Fallback kind used when the configuration yields no rolling file appender; its pattern adds
     * a daily date and an index, giving names such as system.log.<day>_1 and _2, and it reads as
     * UTF-8.
     */
    private final static SystemlogKindImpl DEFAULT_LOG_KIND = new SystemlogKindImpl(
            DEFAULT_APPENDARID, DEFAULT_ID, DEFAULT_LABELRKEY, DEFAULT_FILENAME,
            DEFAULT_FILENAME + ".%d{yyyy-MM-dd}_%i", StandardCharsets.UTF_8);

    @Autowired
    private LogAnalyzer logAnalyzer;

    /**
     * Selects how rolled files are found: 1, the default, probes numbered names, and any other
     * value lists the directory by name prefix; see addFilepatternFiles.
     */
    @Value("${wagby.systemlogmanagerlog4j2impl.filenamepatterntype:1}")
    private int FILENAMEPATTERNTYPE;

    /**
     * One entry per RollingFileAppender in the Log4j2 configuration, in the appender map's
     * iteration order, or only DEFAULT_LOG_KIND when there is none.
     */
    private SystemlogKindImpl[] logKinds;

    private SystemlogKindImpl defaultLogKinds;

    /**
     * Runs after injection, so logAnalyzer is already set here. The analyzer receives this manager
     * and the default kind, and getActivities, getUserIds and the count methods rely on that
     * wiring.
     */
    @PostConstruct
    private void postConstruct() {
        logKinds = readLogKinds();
        if (logKinds.length > 0) {
            SystemlogKindImpl logkind = null;
            // Linear search by appender id; if no appender is named "F", JFC00105 is logged and
            // the first kind in map order becomes the default.
            for (SystemlogKindImpl skind : logKinds) {
                if (skind.getAppendarId().equals(DEFAULT_LOG_KIND.getAppendarId())) {
                    logkind = skind;
                    break;
                }
            }
            if (logkind != null) {
                defaultLogKinds = logkind;
            } else {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00105),
                        LogCodeManager.getMessage(LogCode.JFC00105, "F", "log4j2.xml"));
                defaultLogKinds = logKinds[0];
            }
        }

        logAnalyzer.setSystemlogManager(this);
        logAnalyzer.setSystemlogKind(getDefaultLogKinds());
    }

    private LogAnalyzer getLogAnalyzer() {
        return logAnalyzer;
    }

    /**
     * ログ種別情報を取得します。
     * @return ログ種別情報を返します。
     */
    @Override
    public SystemlogKindImpl[] getLogKinds() {
        return logKinds;
    }

    /**
     * デフォルトログ種別情報を取得します。
     * @return デフォルトログ種別情報を返します。
     */
    @Override
    public SystemlogKindImpl getDefaultLogKinds() {
        return defaultLogKinds;
    }

    /** コンストラクタ */
    private SystemlogManagerLog4j2Impl() {
    }

    /**
     * Returns the shared default kind when the parameters describe the same file, pattern and
     * charset as it does. Otherwise a new kind with id "default" and no label key is made, so its
     * label is "default". A blank or missing charset means the platform default; an unknown
     * charset name makes Charset.forName throw.
     */
    @Override
    public SystemlogKind createLogKind(Map<String, String> paramMap) {
        String filename = paramMap.get("filename");
        String filepattern = paramMap.get("filepattern");
        String charsets = paramMap.get("charset");

        Charset charset = DEFAULT_CHARSET;
        if (StringUtils.isNotBlank(charsets)) {
            charset = Charset.forName(charsets);
        }

        SystemlogKindImpl defaultLogKind = getDefaultLogKinds();

        if (compare(defaultLogKind.getLogfilename(), filename)
                && compare(defaultLogKind.getFilepattern(), filepattern)
                && defaultLogKind.getCharset().equals(charset)) {
            return defaultLogKind;
        }

        String id = "default";
        return new SystemlogKindImpl(id, id, null, filename, filepattern, charset);
    }

    /**
     * 現在日時を取得します。
     * @return 現在日時を返します
     */
    @Override
    public Date getNowDate() {
        return getDate(new Date());
    }

    /**
     * Truncates a timestamp to local midnight by copying only year, month and day into a cleared
     * Calendar; for example 14:35:20.500 becomes 00:00:00.000 of the same day. The same-day test
     * with equals in createLogFileNames depends on this.
     */
    private Date getDate(Date d) {
        Calendar calnow = Calendar.getInstance();
        calnow.setTime(d);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, calnow.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, calnow.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, calnow.get(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * console log 出力用のログデータを取得します。
     * @param limitSize 取得行数
     * @param logkind ログ種別
     * @return 該当ログデータを返します。
     */
    @Override
    public List<String> getLogDataString(Date conddate, int limitSize, SystemlogKind logkind) {
        logger.info("limitSize " + limitSize);
        logger.info("conddate " + conddate);
        // A negative limit or one above 65536 becomes 65536; 0 is kept and means no cap, because
        // readLogFileAsString only stops at a positive limit.
        if (limitSize < 0 || limitSize > DEFAULT_LIMIT_SIZE) {
            limitSize = DEFAULT_LIMIT_SIZE;
        }

        // A null kind means the default kind; any other SystemlogKind implementation cannot be
        // read and yields an empty list.
        SystemlogKindImpl logkind2;
        if (logkind == null) {
            logkind2 = getDefaultLogKinds();
        } else if (logkind instanceof SystemlogKindImpl) {
            logkind2 = (SystemlogKindImpl) logkind;
        } else {
            logger.warn("logkind is not SystemlogKindImpl.");
            return new ArrayList<String>();
        }

        List<File> logFileNames = new ArrayList<File>();
        // f is the last file probed and is used only to explain an empty file list below.
        File f = createLogFileNames(conddate, logkind2, logFileNames);

        // With no readable file the reason is only logged: a null f means the date is after today
        // or no candidate file was probed, a missing f means the expected file does not exist, and
        // otherwise it exists but is not a readable regular file.
        if (logFileNames.size() == 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("No valid file is found.");
            }
            SystemlogCondition.ReadStatus readstatus;
            if (f == null) {
                readstatus = ReadStatus.UnsetFilename;
            } else if (!f.exists()) {
                readstatus = ReadStatus.NotExistsFile;
            } else {
                readstatus = ReadStatus.CantReadFile;
            }
            logger.info("read status " + readstatus);

            return new ArrayList<String>();
        }

        List<String> results = new ArrayList<String>();
        // Files are read oldest first, all appending to one list; the loop continues while the
        // list is below a positive limit and breaks once it reaches it, so later files are
        // skipped. A file that fails to read is logged and skipped, and lines it added before
        // failing stay in the list.
        for (File logFileName : logFileNames) {
            logger.debug("logFileName " + logFileName);

            try {
                readLogFileAsString(conddate, logFileName, logkind2.getCharset(), limitSize,
                        results);
                if (limitSize <= 0 || results.size() < limitSize) {
                    continue;
                }
            } catch (IOException e) {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00240),
                        LogCodeManager.getMessage(LogCode.JFC00240, logFileName.getName()));

                ReadStatus status = ReadStatus.ReadError;
                continue;
            }

            break;
        }
        // Success is logged whenever at least one file was found, even if some of the reads
        // failed.
        ReadStatus readstatus = ReadStatus.Success;
        logger.info("read status " + readstatus);
        return results;
    }

    /**
     * conditionに該当するログデータを取得します。
     * @param cond Condition
     * @return 該当ログデータを返します。
     */
    @Override
    public Systemlog[] getLogData(SystemlogCondition cond) {
        // Uses the 65536 cap.
        return getLogData(cond, DEFAULT_LIMIT_SIZE);
    }

    /**
     * conditionに該当するログデータを取得します。
     * @param cond Condition
     * @param limitSize 取得行数
     * @return 該当ログデータを返します。
     */
    @Override
    public Systemlog[] getLogData(SystemlogCondition cond, int limitSize) {
        logger.debug("limitSize " + limitSize);
        if (logger.isDebugEnabled()) {
            logger.debug(cond);
        }

        // The target day only selects which files are read; the other criteria are checked per
        // line by the filter and Systemlog.match.
        Date conddate = cond.getTargetDay();
        logger.debug("conddate " + conddate);
        logger.debug("getBeginLogDate " + cond.getBeginLogDate());
        logger.debug("getEndLogDate " + cond.getEndLogDate());

        List<File> logFileNames = new ArrayList<File>();
        // The condition's kind must be a SystemlogKindImpl, otherwise this cast throws
        // ClassCastException.
        SystemlogKindImpl logkind = (SystemlogKindImpl) cond.getLogKind();
        File f = createLogFileNames(conddate, logkind, logFileNames);

        if (logFileNames.size() == 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("No valid file is found.");
            }
            if (f == null) {
                cond.setReadStatus(ReadStatus.UnsetFilename);
            } else if (!f.exists()) {
                cond.setReadStatus(ReadStatus.NotExistsFile);
            } else {
                cond.setReadStatus(ReadStatus.CantReadFile);
            }
            cond.setCount(0);
            return new Systemlog[0];
        }

        List<Systemlog> results = new ArrayList<Systemlog>();
        // count accumulates matched lines across all files through readLogFile, so begin and end
        // numbers refer to positions in the combined sequence, oldest file first.
        cond.setCount(0);
        for (File logFileName : logFileNames) {
            logger.debug("logFileName " + logFileName);

            try {
                readLogFile(logFileName, cond, limitSize, results);
                if (limitSize <= 0 || results.size() < limitSize) {
                    continue;
                }
            } catch (IOException e) {
                // Unlike getLogDataString, one failed file discards everything read so far and
                // resets the count.
                logger.log(LogCodeManager.getLevel(LogCode.JFC00240),
                        LogCodeManager.getMessage(LogCode.JFC00240, logFileName.getName()));

                cond.setReadStatus(ReadStatus.ReadError);
                cond.setCount(0);
                return new Systemlog[0];
            }

            // Reaching the limit ends the loop. A read error returns from the catch instead.
            break;
        }

        // Unset bounds are filled in after reading: begin becomes 1 and end becomes the number of
        // matches counted, which is the full match total only if no positive limit stopped reading
        // early.
        if (cond.getBeginNumber() < 0) {
            cond.setBeginNumber(1);
        }
        if (cond.getEndNumber() < 0) {
            cond.setEndNumber(cond.getCount());
        }
        cond.setReadStatus(ReadStatus.Success);

        return results.toArray(new Systemlog[0]);
    }

    /**
     * Fills logFileNames with the files for one day, rolled files first and the active file last,
     * and returns the last File it probed. A null date means today; a date after today adds no
     * files and returns null. For today the list may be [pattern file _1, _2, active file] with
     * the active file returned; for an earlier day only pattern files are added.
     */
    private File createLogFileNames(Date conddate, SystemlogKindImpl logkind,
            List<File> logFileNames) {
        Date nowdate = getNowDate();
        if (conddate == null) {
            conddate = nowdate;
        } else {
            conddate = getDate(conddate);
        }
        if (conddate.after(nowdate)) {
            return null;
        }

        String filepattern = logkind.getFilepattern();
        File f = addFilepatternFiles(conddate, logFileNames, filepattern);
        String filename = logkind.getLogfilename();
        if (filename != null) {
            // conddate and nowdate are both midnight values from getDate, so equals works as a
            // same-day test.
            if (conddate.equals(nowdate)) {
                f = new File(filename);
                // The active file is returned even when missing or unreadable, so callers can
                // report NotExistsFile or CantReadFile for today.
                if (f.exists() && f.canRead() && f.isFile()) {
                    logFileNames.add(f);
                }
            }
        }

        return f;
    }

    private File addFilepatternFiles(Date conddate, List<File> logFileNames, String filepattern) {
        if (FILENAMEPATTERNTYPE == 1) {
            return addFilepatternFiles1(conddate, logFileNames, filepattern);
        }
        return addFilepatternFiles2(conddate, logFileNames, filepattern);
    }

    /**
     * Probes pattern names for the day in index order from 1, adding each existing readable
     * regular file and stopping at the first gap. With _1 and _2 present and _3 absent, the list
     * gets _1 and _2 and the absent _3 is returned. Without %i only index 1 is tried.
     */
    private File addFilepatternFiles1(Date conddate, List<File> logFileNames, String filepattern) {
        File f = null;
        if (filepattern == null) {
            return f;
        }

        PatternProcessor pp = new PatternProcessor(filepattern);
        // Only daily rollover patterns are read; for any other frequency no files are added and
        // null is returned.
        if (pp.getFrequency() != RolloverFrequency.DAILY) {
            logger.error("log4j setting filepattern is not daily. skipped. " + filepattern);
            return f;
        }

        int maxindex = 1;
        // Up to 1000 indexes are probed; a pattern that begins with %i counts as having no index,
        // since the test is greater than zero.
        if (filepattern.indexOf("%i") > 0) {
            maxindex = 1000;
        }

        // Sets the time that formatFileName uses for the %d part when its second argument is true,
        // so every probed name carries the requested day.
        pp.setCurrentFileTime(conddate.getTime());

        for (int i = 1; i <= maxindex; i++) {
            StringBuilder sb = new StringBuilder();
            pp.formatFileName(sb, true, i);
            if (logger.isDebugEnabled()) {
                logger.debug("sb " + sb.toString());
            }
            f = new File(sb.toString());
            if (!f.exists()) {
                break;
            }
            if (!(f.canRead() && f.isFile())) {
                break;
            }
            logFileNames.add(f);
        }
        return f;
    }

    /**
     * Finds rolled files by listing the directory instead of probing names. The pattern is cut at
     * %i and formatted for the day, and every readable regular file in that directory whose name
     * starts with the result is added, oldest modification time first. A prefix ending in "_"
     * matches both "_1" and "_2.gz". The newest file is returned, or null if none matched or the
     * listing failed.
     */
    private File addFilepatternFiles2(Date conddate, List<File> logFileNames, String filepattern) {
        File f = null;
        if (filepattern == null) {
            return f;
        }

        String pattern;
        int cnt;
        if ((cnt = filepattern.indexOf("%i")) >= 0) {
            pattern = filepattern.substring(0, cnt);
        } else {
            pattern = filepattern;
        }

        PatternProcessor pp = new PatternProcessor(pattern);
        if (pp.getFrequency() != RolloverFrequency.DAILY) {
            logger.error("log4j setting filepattern is not daily. skipped. " + pattern);
            return f;
        }

        pp.setCurrentFileTime(conddate.getTime());
        StringBuilder sb = new StringBuilder();
        pp.formatFileName(sb, true, 1);
        if (logger.isDebugEnabled()) {
            logger.debug("sb " + sb.toString());
        }

        Path srcpath = Paths.get(sb.toString());
        // The stream from Files.list holds an open directory handle and is closed by
        // try-with-resources.
        try (Stream<Path> stream = Files.list(srcpath.getParent())) {
            // The TreeMap orders files oldest first by last-modified time. Files with the same
            // time share one key and are kept in listing order.
            Map<FileTime, List<File>> files = new TreeMap<>();
            final String header = srcpath.getFileName().toString();
            stream.filter(path -> path.getFileName().toString().startsWith(header))
                    .filter(path -> Files.isReadable(path) && Files.isRegularFile(path))
                    .forEach(path -> {
                        try {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Files.getLastModifiedTime(path) "
                                        + Files.getLastModifiedTime(path).toString());
                                logger.debug("path " + path.toString());
                            }
                            // A file whose modification time cannot be read is logged and left out
                            // without stopping the scan.
                            files.computeIfAbsent(Files.getLastModifiedTime(path), k -> new ArrayList<>())
                                    .add(path.toFile());
                        } catch (IOException e) {
                            logger.error("Failed get lastmodified time " + path, e);
                        }
                    });
            // Flattens the groups in ascending time order, so the newest rolled file comes last,
            // before any active file that createLogFileNames adds.
            files.values().forEach(logFileNames::addAll);
            if (logFileNames.size() > 0) {
                f = logFileNames.get(logFileNames.size() - 1);
            }
        } catch (IOException e) {
            logger.error("Failed get file list " + srcpath.getParent(), e);
        }
        return f;
    }

    /**
     * Appends raw lines to logList, always dropping lines that fail to parse. Before the first
     * kept line, lines with no date or dated before targetdate are skipped too; from the first
     * line at or after targetdate on, every parsed line is kept whatever its date. A null
     * targetdate keeps everything from the first dated line. Each file starts skipping again.
     */
    private void readLogFileAsString(Date targetdate, File logfilename, Charset charset,
            int limitSize, List<String> logList) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("reading " + logfilename + ", charset=" + charset);
        }

        try (InputStream is = getInputStreamFromZipFile(logfilename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));) {

            boolean isOutput = false;
            String line = null;
            while ((line = reader.readLine()) != null) {
                Systemlog slog = null;
                try {
                    slog = new Systemlog(line);
                } catch (IllegalSystemlogFormatException e) {
                    logger.debug("illegal systemlog format", e);
                    continue;
                }

                Date date = slog.getDateTime();
                if (!isOutput && (date == null
                        || (targetdate != null && date.compareTo(targetdate) < 0))) {
                    continue;
                }
                isOutput = true;

                logList.add(line);

                // The list is shared by all files read in this call, so its size includes lines
                // from earlier files. Reading stops once the list reaches a positive limit.
                if (limitSize > 0 && logList.size() >= limitSize) {
                    break;
                }
            }
        }
    }

    /**
     * Reads one file into logList, continuing the match counter stored in cond. Begin and end
     * numbers are 1-based and become 0-based here. Begin 11 and end 20 give indexes 10 to 19: the
     * first ten matches are counted but not stored, matches 10 to 19 are stored, later ones only
     * counted. A bound below 1 leaves that side open.
     */
    private void readLogFile(File logfilename, SystemlogCondition cond, int limitSize,
            List<Systemlog> logList) throws IOException {
        int count = cond.getCount();

        SystemlogKindImpl logkind = (SystemlogKindImpl) cond.getLogKind();
        Charset charset = logkind.getCharset();
        if (logger.isDebugEnabled()) {
            logger.debug(
                    "reading " + logfilename + ", charset=" + charset + ", cond=" + cond);
        }

        try (InputStream is = getInputStreamFromZipFile(logfilename);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));) {

            int beginLN = cond.getBeginNumber() - 1;
            int endLN = cond.getEndNumber() - 1;

            String line = null;
            while ((line = reader.readLine()) != null) {
                Systemlog slog = null;
                try {
                    slog = new Systemlog(line);
                } catch (IllegalSystemlogFormatException e) {
                    logger.debug("illegal systemlog format", e);
                    continue;
                }

                // A null result from the filter rejects the line before matching, so it is neither
                // counted nor stored.
                if (cond.getLogFilter().filter(slog) == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("SKIP: filter check, " + slog);
                    }
                    continue;
                }

                if ((slog != null) && slog.match(cond)) {
                    boolean saveFlag = true;
                    if (beginLN >= 0 && count < beginLN) {
                        saveFlag = false;
                        if (logger.isDebugEnabled()) {
                            logger.debug(
                                    "change saveFlag to false, count:" + count + " < beginLN:" + beginLN);
                        }
                    }
                    if (endLN >= 0 && count > endLN) {
                        saveFlag = false;
                        if (logger.isDebugEnabled()) {
                            logger.debug("change saveFlag to false, count:" + count + " > endLN:" + endLN);
                        }
                    }
                    // A limit of 0 or less stores every match in the saved range.
                    if (limitSize > 0) {
                        // With a positive limit the file stops at the first match after the list
                        // is full; that match is not counted, so cond's count then covers only
                        // matches seen so far.
                        if (logList.size() >= limitSize) {
                            if (logger.isDebugEnabled()) {
                                logger.debug(
                                        "SKIP: now size=" + logList.size() + ", limitSize=" + limitSize);
                            }
                            break;
                        }
                        if (saveFlag) {
                            logList.add(slog);
                            if (logger.isDebugEnabled()) {
                                logger.debug("ADD " + slog);
                            }
                        }
                    } else if (saveFlag) {
                        logList.add(slog);
                    }

                    // Every match is counted whether or not it was stored, which lets the
                    // line-number window span several files.
                    count++;
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("SKIP: not match, " + slog);
                    }
                }
            }

            // Written back only after the whole loop, so if reading throws, cond keeps the count
            // from earlier files until getLogData resets it.
            cond.setCount(count);
        }
    }

    /**
     * The decoder is chosen from the file extension. For .zip only the first entry is read, and a
     * zip with no entries reads as empty. Closing the returned stream also closes the file; if no
     * stream can be made, the file is closed here.
     */
    private InputStream getInputStreamFromZipFile(File logfilename) throws IOException {
        FileInputStream fis = new FileInputStream(logfilename);
        InputStream is = null;
        ZipInputStream zis = null;
        try {
        if (logfilename.getName().endsWith(".bz2")) {
            is = new BZip2CompressorInputStream(fis);
        } else if (logfilename.getName().endsWith(".gz")) {
            is = new GZIPInputStream(fis);
        } else if (logfilename.getName().endsWith(".zip")) {
            zis = new ZipInputStream(fis);
            // Positions the stream at the start of the first entry's data; later entries are never
            // read.
            zis.getNextEntry();
            is = zis;
        } else {
            is = fis;
        }
        } catch (IOException | RuntimeException e) {
            fis.close();
            throw e;
        }
        return is;
    }

    /**
     * Describes one log file of one day and kind and reads it only on demand. As an inner class it
     * uses the manager's stream helpers and logger. useCache is set by getLogEntry: false for the
     * kind's active file and true for every other file.
     */
    public class LogEntryImpl implements LogEntry {

        private Date targetDate;
        private SystemlogKindImpl logkind;
        private File file;
        private boolean useCache;

        private LogEntryImpl(Date targetDate, SystemlogKindImpl logkind, File file,
                boolean useCache) {
            this.targetDate = targetDate;
            this.logkind = logkind;
            this.file = file;
            this.useCache = useCache;
        }

        @Override
        public Date targetDate() {
            return targetDate;
        }

        @Override
        public SystemlogKind systemlogKind() {
            return logkind;
        }

        @Override
        public String filename() {
            return file.toString();
        }

        /**
         * Queries the file system on each call, so the value reflects the file at that moment;
         * java.io.File returns 0 for a missing file, here and in lastModified.
         */
        @Override
        public long length() {
            return file.length();
        }

        @Override
        public long lastModified() {
            return file.lastModified();
        }

        @Override
        public boolean useCache() {
            return useCache;
        }

        /**
         * The returned stream owns an open file; the caller must close it, for example with
         * try-with-resources, because the close handler set in readLogStream is what closes the
         * reader. Unparsable lines are dropped.
         */
        @Override
        public Stream<Systemlog> stream() throws IOException {
            return readLogStream(file, logkind.getCharset()).map(s -> createSystemlog(s))
                    .filter(o -> o != null);
        }

        /**
         * 対象のログエントリを一括して、コンシューマーに転送します。
         * なお、実行中にIO例外が発生した場合は中止されます。
         * @param c コンシューマー
         * @throws IOException IO例外
         */
        @Override
        public void forEach(Consumer<Systemlog> c) throws IOException {
            // Unlike stream(), this opens and closes the file itself; an IOException mid-file
            // stops delivery after the entries already passed to the consumer.
            try (InputStream is = getInputStreamFromZipFile(file);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, logkind.getCharset()));) {

                String line = null;
                while ((line = reader.readLine()) != null) {
                    Systemlog slog = null;
                    try {
                        slog = new Systemlog(line);
                    } catch (IllegalSystemlogFormatException e) {
                        logger.debug("illegal systemlog format", e);
                        continue;
                    }

                    c.accept(slog);
                }
            }
        }

        /**
         * length and lastModified here each query the file system.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" targetDate=").append(targetDate());
            sb.append(" filename=").append(filename());
            sb.append(" length=").append(length());
            sb.append(" lastModified=").append(lastModified());
            sb.append(" useCache=").append(useCache());
            return sb.toString();
        }
    }

    /**
     * ログファイルをエントリリストとして取得します。
     * @param from 検索条件
     * @param to 検索条件
     * @param logkind ログ種類
     * @return ログエントリを返します。
     */
    @Override
    public Stream<LogEntry> getLogEntry(Date from, Date to, SystemlogKind logkind) {
        // Compares against the current instant, not midnight: a range starting after now is empty
        // and an end after now is cut back to now. Each day from TimeSpanUtil.getDatesBetween is
        // expanded into its own entries during traversal, in the array's order.
        Date now = new Date();

        if (from.after(now)) {
            return Stream.empty();
        }
        if (to.after(now)) {
            to = now;
        }

        Date[] days = TimeSpanUtil.getDatesBetween(from, to);
        return Arrays.stream(days).flatMap(day -> getLogEntry(day, logkind));
    }

    /**
     * 対象の日のログファイルをエントリリストとして取得します。
     * @param date 対象日
     * @param logkind1 ログ種類
     * @return ログエントリを返します。
     */
    @Override
    public Stream<LogEntry> getLogEntry(Date date, SystemlogKind logkind1) {
        // Casts without checking, so a kind of another type throws ClassCastException. Files come
        // from createLogFileNames, so a future day gives none and only today includes the active
        // file.
        SystemlogKindImpl logkind = (SystemlogKindImpl) logkind1;

        List<File> logFileNames = new ArrayList<File>();
        createLogFileNames(date, logkind, logFileNames);

        // File.equals compares path names, and the active file was added as a File of the same
        // name, so exactly that entry gets useCache false.
        final File logfilename =
                (logkind.getLogfilename() != null ? new File(logkind.getLogfilename()) : null);
        return logFileNames.stream().map(
                file -> new LogEntryImpl(date, logkind, file, !file.equals(logfilename)));
    }

    /**
     * Uses a buffer of 1,000,000 characters for bulk line reading.
     */
    private BufferedReader createLogBufferedReader(File logFileName, Charset charset)
            throws IOException {
        logger.debug("open " + logFileName);
        Reader reader = new InputStreamReader(getInputStreamFromZipFile(logFileName), charset);
        BufferedReader br = new BufferedReader(reader, 1000000);
        return br;
    }

    /**
     * Returns the lines lazily from an open reader; closing the stream runs the handler that
     * closes the reader, and a failed close is only logged. If attaching the handler throws, the
     * reader is closed here before rethrowing, so the file is not left open.
     */
    private Stream<String> readLogStream(final File logFileName, Charset charset)
            throws IOException {
        logger.debug("open " + logFileName);
        final BufferedReader br = createLogBufferedReader(logFileName, charset);
        try {
            return br.lines().onClose(new Runnable() {
                @Override
                public void run() {
                    try {
                        logger.debug("close " + logFileName);
                        br.close();
                    } catch (IOException e) {
                        logger.error("failed close", e);
                    }
                }
            });
        } catch (Error | RuntimeException e) {
            br.close();
            throw e;
        }
    }

    /**
     * Returns null instead of throwing so stream() can drop unparsable lines with a null filter.
     */
    private Systemlog createSystemlog(String s) {
        try {
            return new Systemlog(s);
        } catch (IllegalSystemlogFormatException e) {
            logger.debug("illegal systemlog format", e);
        }
        return null;
    }

    /**
     * ユーザーアクションログを取得します。
     * @param userId ユーザーID
     * @param ld 日付
     * @return ユーザーアクションログを返します
     */
    @Override
    public List<UserAction> getActivities(String userId, LocalDate ld) {
        // These analyzer-backed queries use the manager and default kind passed to the analyzer in
        // postConstruct.
        return getLogAnalyzer().getActivities(userId, ld);
    }

    /**
     * ユーザーIDを取得します。
     * @param ld 日付
     * @return ユーザーIDを返します。
     */
    @Override
    public List<String> getUserIds(LocalDate ld) {
        return getLogAnalyzer().getUserIds(ld);
    }

    /**
     * 月別のログコードにマッチしたログ数を返します。
     * @param dateFrom 検索対象期間(From)
     * @param dateTo 検索対象期間(To)
     * @param logCode ログコード条件
     * @return 月別のログコードにマッチしたログ数を返します。(index=0 dateFrom月の数, index=1 dateFrom月+1の数, ...)
     */
    @Override
    public int[] getCountByMonth(Date dateFrom, Date dateTo, LogCodeCondition logCode) {
        return getLogAnalyzer().getCountByMonth(dateFrom, dateTo, logCode);
    }

    /**
     * 日別のログコードにマッチしたログ数を返します。
     * @param dateFrom 検索対象期間(From)
     * @param dateTo 検索対象期間(To)
     * @param logCode ログコード条件
     * @return 日別のログコードにマッチしたログ数を返します。(index=0 dateFrom日の数, index=1 dateFrom日+1の数, ...)
     */
    @Override
    public int[] getCountByDay(Date dateFrom, Date dateTo, LogCodeCondition logCode) {
        return getLogAnalyzer().getCountByDay(dateFrom, dateTo, logCode);
    }

    /**
     * SystemlogKindインタフェースの実装クラス。
     *
     */
    public static class SystemlogKindImpl implements Serializable, SystemlogKind {
        /** Serial ID */
        private static final long serialVersionUID = 1L;

        /**
         * Name of the Log4j2 appender this kind was read from, or "default" for kinds made by
         * createLogKind.
         */
        private String appendarid;

        /**
         * "webaccesslog" for appender "F" and for the fallback kind, otherwise the appender name
         * or "default".
         */
        private String id;

        /** ラベルマッピング用キー */
        private String labelrkey;

        /**
         * Active file written by the appender; only read when the requested day is today.
         */
        private String logfilename;
        /**
         * Rollover pattern with a date and an optional index, used to find the files of any day.
         */
        private String filepattern;

        /**
         * Kept as the charset name because Charset is not Serializable; getCharset looks it up
         * again on each call.
         */
        private String charset;

        /** コンストラクタ */
        SystemlogKindImpl(String appendarid, String id, String labelrkey, String logfilename,
                String filepattern, Charset charset) {
            super();
            this.appendarid = appendarid;
            this.id = id;
            this.labelrkey = labelrkey;
            this.logfilename = logfilename;
            this.filepattern = filepattern;
            this.charset = charset.toString();
        }

        public String getAppendarId() {
            return appendarid;
        }

        @Override
        public String getId() {
            return id;
        }

        public String getLabelrkey() {
            return labelrkey;
        }

        /**
         * ラベルを取得します。
         * @param p アクションパラメータ
         * @return ユーザーフレンドリーの名称を返します。
         */
        @Override
        public String getLabel(ActionParameter p) {
            // With a label key the text comes from the resource lookup for the caller's locale;
            // otherwise the appender id is shown.
            if (labelrkey != null) {
                return JFCUtils.getRValue(labelrkey, p.locale);
            }
            return appendarid;
        }

        public String getLogfilename() {
            return logfilename;
        }

        public String getFilepattern() {
            return filepattern;
        }

        public Charset getCharset() {
            return Charset.forName(charset);
        }

        @Override
        public Map<String, String> getParamMap() {
            // Keys match the ones createLogKind reads, so passing this map back returns the
            // default kind itself when file, pattern and charset match it. A missing file name or
            // pattern is stored as a null value.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("filename", getLogfilename());
            paramMap.put("filepattern", getFilepattern());
            paramMap.put("charset", getCharset().toString());
            return paramMap;
        }

        @Override
        public boolean equals(Object obj) {
            // All six fields are compared with the null-safe compare, so two separate instances
            // read from the same appender are equal.
            if (obj != null && obj instanceof SystemlogKindImpl) {
                SystemlogKindImpl o = (SystemlogKindImpl) obj;
                if (compare(o.getAppendarId(), this.getAppendarId())
                        && compare(o.getId(), this.getId())
                        && compare(o.getLabelrkey(), this.getLabelrkey())
                        && compare(o.getLogfilename(), this.getLogfilename())
                        && compare(o.getFilepattern(), this.getFilepattern())
                        && compare(o.charset, this.charset)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Null-safe string equality: two nulls are equal, null and non-null are not.
     */
    private static boolean compare(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        if (s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    /**
     * If reading the configuration fails or finds no rolling file appender, JFC00105 is logged and
     * the single fallback kind is used, also stored in the field directly. Otherwise the array
     * follows the appender iteration order, which decides the default when no appender is named
     * "F".
     */
    private SystemlogKindImpl[] readLogKinds() {
        List<SystemlogKindImpl> logkinds = new ArrayList<SystemlogKindImpl>();
        try {
            readLogKinds(logkinds);
        } catch (IOException e) {
            logger.error("Failed to parse log4j2.xml", e);
        }
        if (logkinds.size() == 0) {
            logger.log(LogCodeManager.getLevel(LogCode.JFC00105),
                    LogCodeManager.getMessage(LogCode.JFC00105, "F", "log4j2.xml"));

            SystemlogKindImpl[] logKinds = { DEFAULT_LOG_KIND };

            this.logKinds = logKinds;
            return logKinds;
        }
        SystemlogKindImpl[] logKinds = logkinds.toArray(new SystemlogKindImpl[logkinds.size()]);
        return logKinds;
    }

    private void readLogKinds(List<SystemlogKindImpl> logkinds) throws IOException {
        // The cast to the core LoggerContext needs Log4j2 core as the active implementation and
        // throws ClassCastException otherwise.
        LoggerContext ctx = LoggerContext.class.cast(LogManager.getContext(false));
        Configuration configuration = ctx.getConfiguration();

        Map<String, Appender> map = configuration.getAppenders();
        for (String key : map.keySet()) {
            Appender appender = map.get(key);
            if (logger.isDebugEnabled()) {
                logger.debug("appender " + appender);
                logger.debug("appender.getClass() " + appender.getClass());
            }
            String appenderId = key;
            // Other appender types are ignored; the map key is the appender name used as the
            // kind's id.
            if (appender instanceof RollingFileAppender) {
                RollingFileAppender rfappender = (RollingFileAppender) appender;
                SystemlogKindImpl logkind = readLogKind(appenderId, rfappender);
                if (logkind == null) {
                    continue;
                }
                logkinds.add(logkind);
            }
        }
    }

    /**
     * The charset comes from a string layout if there is one, else the platform default. Appender
     * "F" takes the webaccesslog id and label key; any other appender uses its name as id and has
     * no label key, so its label is its name.
     */
    private SystemlogKindImpl readLogKind(String appenderId, RollingFileAppender rfappender) {
        String filename = rfappender.getFileName();
        logger.debug("filename " + filename);
        String filepattern = rfappender.getFilePattern();
        logger.debug("filepattern " + filepattern);
        Charset charset = null;
        Layout<?> layout = rfappender.getLayout();
        if (layout != null && layout instanceof StringLayout) {
            charset = ((StringLayout) layout).getCharset();
            logger.debug("charset " + charset);
        }
        if (charset == null) {
            charset = DEFAULT_CHARSET;
        }

        SystemlogKindImpl logkind;
        if (appenderId.equals(DEFAULT_LOG_KIND.getAppendarId())) {
            logkind = new SystemlogKindImpl(appenderId, DEFAULT_LOG_KIND.getId(),
                    DEFAULT_LOG_KIND.getLabelrkey(), filename, filepattern, charset);
        } else {
            logkind = new SystemlogKindImpl(appenderId, appenderId, null, filename, filepattern,
                    charset);
        }
        return logkind;
    }
}
