/*
 * Turns the RollingFileAppenders in the running log4j2 configuration into log kinds, finds the
 * files that hold one day's log for a kind, and reads them line by line into Systemlog records.
 * Those files are the rotated files and, for today only, the live file. postConstruct must run
 * before any other call: it fills logKinds and defaultLogKinds and hands this manager and the
 * default kind to the injected LogAnalyzer, which serves the activity and count queries.
 * getLogData keeps its running state in the SystemlogCondition: matched-line count, begin/end
 * numbers and read status, carried across every file read for one request. getLogEntry instead
 * exposes each file as a LogEntryImpl that its caller reads lazily.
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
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
 * システムログの操作をする機能を提供するクラス。
 * log4j2の設定していることが前提となります。
 */
public class SystemlogManagerLog4j2Impl implements SystemlogManager {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(SystemlogManagerLog4j2Impl.class.getName());

	/**
	 * Platform default encoding, used whenever an appender layout or a parameter map gives no
	 * charset.
	 */
	private final static String DEFAULT_ENCODING = System.getProperty("file.encoding");
	private final static Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_ENCODING);
	
	/**  デフォルト ファイル名 */
	private final static String DEFAULT_FILENAME = ".." + File.separator + "logs" + File.separator + "system.log";
	
	/**  デフォルト limitSize */
	private final static int DEFAULT_LIMIT_SIZE = 65536; //=2^16
	
	/**  デフォルトログのアペンダID */
	private final static String DEFAULT_APPENDARID = "F";
	
	/**
	 * Id given to the kind built from the appender whose id is DEFAULT_APPENDARID; other appenders
	 * use their own appender id.
	 */
	private final static String DEFAULT_ID = "webaccesslog";
	
	/** デフォルトラベルを解決する為のリソースキー*/
	private final static String DEFAULT_LABELRKEY = "__jfc_common.logkind.webaccesslog";
	
	/**  デフォルトログの種類 */
	private final static SystemlogKindImpl DEFAULT_LOG_KIND = new SystemlogKindImpl(DEFAULT_APPENDARID, DEFAULT_ID, DEFAULT_LABELRKEY, DEFAULT_FILENAME, DEFAULT_FILENAME + ".%d{yyyy-MM-dd}_%i", StandardCharsets.UTF_8);
	
	/**
	 * Injected analyzer; postConstruct registers this manager and the default kind with it, and
	 * the statistics methods below just delegate to it.
	 */
	@Autowired
	private LogAnalyzer logAnalyzer;
	
	/** ローテーションファイルの探索方式（1: インデックス順、それ以外: 更新日時順） */
	@Value("${wagby.systemlogmanagerlog4j2impl.filenamepatterntype:1}")
	private int FILENAMEPATTERNTYPE;

	/** ログ種別 */
	private SystemlogKindImpl[] logKinds;
	
	/**
	 * Chosen in postConstruct: the kind from appender DEFAULT_APPENDARID if the configuration has
	 * one, otherwise the first kind read.
	 */
	private SystemlogKindImpl defaultLogKinds;
	
	/**
	 * log4j2で定義されているログからログ種別を取得する
	 */
	@PostConstruct
	private void postConstruct() {
		// readLogKinds falls back to the one-element DEFAULT_LOG_KIND array when no
		// RollingFileAppender is found, so this array is not empty.
		logKinds = readLogKinds();
		if (logKinds.length > 0) {
			SystemlogKindImpl logkind1 = null;
			for (SystemlogKindImpl logkind : logKinds) {
				if (logkind.getAppendarId().equals(DEFAULT_LOG_KIND.getAppendarId())) {
					logkind1 = logkind;
					break;
				}
			}
			if (logkind1 != null) {
				defaultLogKinds = logkind1; // default
			}
			else {
				// The configuration has rolling appenders but none with the default id, so a
				// warning is logged and the first kind found serves as the default.
				logger.log(LogCodeManager.getLevel(LogCode.JFC00105), LogCodeManager.getMessage(LogCode.JFC00105, DEFAULT_APPENDARID, "log4j2.xml"));
				defaultLogKinds = logKinds[0];
			}
		}
		logAnalyzer.setSystemlogManager(this);
		logAnalyzer.setSystemlogKind(getDefaultLogKinds());
	}
	
	private LogAnalyzer getLogAnalyzer() {
		return logAnalyzer;
	}
	
	@Override
	public SystemlogKindImpl[] getLogKinds() {
		return logKinds;
	}
	
	/**
	 * 既定のログ種別を取得する
	 */
	@Override
	public SystemlogKindImpl getDefaultLogKinds() {
		return defaultLogKinds;
	}

	/**
	 * コンストラクタ
	 */
	private SystemlogManagerLog4j2Impl() {
	}
	
	/**
	 * （一致する場合は）既定のログ種別をそのまま返す。
	 * （一致しない場合は）引数の設定値を基に新規にインスタンスを生成する
	 */
	@Override
	public SystemlogKind createLogKind(Map<String, String> paramMap) {
		// Keys are the same ones getParamMap writes, so a map taken from a kind round-trips to an
		// equal configuration.
		String filename = paramMap.get("filename");
		String filepattern = paramMap.get("filepattern");
		String charsets = paramMap.get("charset");
		Charset charset = DEFAULT_CHARSET;
		if (StringUtils.isNotBlank(charsets)) {
			// Charset.forName throws for an unknown or malformed name, so a bad "charset" value
			// fails here instead of falling back.
			charset = Charset.forName(charsets);
		}
		
		// デフォルトインスタンスと異なる場合は、新規作成する
		SystemlogKindImpl defaultLogKind = getDefaultLogKinds();
		// When file name, pattern and charset all equal the default kind's, the shared default
		// instance is returned, keeping its appender id and label key; compare treats two nulls as
		// equal.
		if (compare(defaultLogKind.getLogfilename(), filename)
				&& compare(defaultLogKind.getFilepattern(), filepattern)
				&& defaultLogKind.getCharset().equals(charset)) {
			
			return defaultLogKind;
		}
		
		// A custom kind gets "default" as both appender id and id and has no label key, so its
		// getLabel returns "default".
		String id = "default";
		return new SystemlogKindImpl(id, id, null, filename, filepattern, charset);
	}
	
	/**
	 * 現在の日付情報hh:mm:ss拭いた物
	 */
	@Override
	public Date getNowDate() {
		return getDate(new Date());
	}

	/**
	 * dateからhh:mm:ss拭いた物
	 */
	private Date getDate(Date d) {
		// Time fields are dropped by building a cleared Calendar from year, month and day only, in
		// the default time zone; 15:42 on some day becomes 00:00 of that day, so results can be
		// compared with equals.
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
	 * システムログを取得する。
	 * 条件はSystemlogConditionが保持している。戻り値のlengthが0の場合はシステムログが
	 * 無い訳ではなく、条件を満たすモノが存在しない場合もあるので、原因が知りたい場合は、
	 * SystemlogCondition.getReadStatus()を確認すること。
	 * @param cond 取得する条件
	 * @return システムログの配列
	 */
	@Override
	public Systemlog[] getLogData(SystemlogCondition cond) {
		return getLogData(cond, DEFAULT_LIMIT_SIZE);
	}
	
	/**
	 * システムログを取得する。
	 * 条件はSystemlogConditionが保持している。戻り値のlengthが0の場合はシステムログが
	 * 無い訳ではなく、条件を満たすモノが存在しない場合もあるので、原因が知りたい場合は、
	 * SystemlogCondition.getReadStatus()を確認すること。
	 * @param cond 取得する条件
	 * @param limitSize 最大の取得件数（0以下の場合は無制限）
	 * @return システムログの配列
	 */
	@Override
	public Systemlog[] getLogData(SystemlogCondition cond, int limitSize) {

		// With no positive limit, every matching line of every file is returned.
		logger.debug("limitSize " + limitSize);
		if (logger.isDebugEnabled()) {
			logger.debug(cond);
		}

		// A null target day means today, resolved in createLogFileNames.
		Date conddate = cond.getTargetDay();
		logger.debug("conddate " + conddate);
		logger.debug("getBeginLogDate " + cond.getBeginLogDate());
		logger.debug("getEndLogDate " + cond.getEndLogDate());
        List<File> logFileNames = new ArrayList<>();
        
        SystemlogKindImpl logkind = (SystemlogKindImpl) cond.getLogKind();
        
        // The returned File is the last candidate checked and is used only to explain an empty
        // list: null gives UnsetFilename, a file that does not exist gives NotExistsFile, and an
        // existing one gives CantReadFile.
        File f = createLogFileNames(conddate, logkind, logFileNames);
		
        if (logFileNames.size() == 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("No valid file is found.");
			}
			if (f == null) {
				cond.setReadStatus(SystemlogCondition.ReadStatus.UnsetFilename);
			}
			else if (!f.exists()) {
				cond.setReadStatus(SystemlogCondition.ReadStatus.NotExistsFile);
			}
			else {
				cond.setReadStatus(SystemlogCondition.ReadStatus.CantReadFile);
			}
			cond.setCount(0);
			return new Systemlog[0];
		}
        
        List<Systemlog> results = new ArrayList<>();
        
		// Reset before the first file because readLogFile continues numbering from
		// cond.getCount(), so line positions run across all files of the day.
		cond.setCount(0);
        
		boolean readError = false;
		for (File logFileName : logFileNames) {
			logger.debug("logFileName " + logFileName);
			try {
				readLogFile(logFileName, cond, limitSize, results);
				// readLogFile stops adding at the limit as well; this break avoids opening the
				// remaining files.
				if (limitSize > 0 && results.size() >= limitSize) {
					break;
				}
			} catch (IOException e) {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00240), LogCodeManager.getMessage(LogCode.JFC00240, logFileName.getName()));
				// On an I/O failure the results read so far are still returned, but the count is
				// zeroed and the ReadError status survives the Success assignment below.
				cond.setReadStatus(SystemlogCondition.ReadStatus.ReadError);
				cond.setCount(0);
				readError = true;
				break;
			}
		}
		
		// Unset range bounds are filled after reading, so the condition then reports 1..count as
		// the range it covered.
		if (cond.getBeginNumber() < 0)
			cond.setBeginNumber(1);
		if (cond.getEndNumber() < 0)
			cond.setEndNumber(cond.getCount());

		// 読み込みエラーの状態は上書きしない
		if (!readError) {
			cond.setReadStatus(SystemlogCondition.ReadStatus.Success);
		}
		return results.toArray(new Systemlog[0]);
	}

	/**
	 * ログファイル名を取得する
	 */
	private File createLogFileNames(Date conddate, SystemlogKindImpl logkind, List<File> logFileNames) {
		// Both dates are truncated to midnight, so "today" is tested by equality and any time
		// within a later day counts as future.
		Date nowdate = getNowDate();
		if (conddate == null) {
			conddate = nowdate;
		}
		else {
			conddate = getDate(conddate);
		}
		if (conddate.after(nowdate)) {
			// A future day has no files; the null result makes getLogData report UnsetFilename.
			return null;
		}

		// システム日時の１日以上前なら、ログローテーションファイルのみ。
		// システム日時の当日なら、ログローテーションファイルと出力先ログファイル。
		String filepattern = logkind.getFilepattern();
		// Rotated files come first in the list, so today's live file, added below, is read last.
		File f = addFilepatternFiles(conddate, logFileNames, filepattern);

		String filename = logkind.getLogfilename();
		// The live file only holds today's output, so it is checked only when the target day is
		// today; it also replaces f as the file used to explain an empty result.
		if (filename != null && conddate.equals(nowdate)) {
			f = new File(filename);
			if (f.exists() && f.canRead() && f.isFile()) {
				logFileNames.add(f);
			}
		}
		return f;
	}

	/**
	 * log4jファイルパターンに従ったファイルを追加する
	 * 
	 * FILENAMEPATTERNTYPEの設定により探索方式を切り替える。
	 * 
	 * @param filepattern ファイルパターン
	 * @return 最後に確認したファイル
	 */
	private File addFilepatternFiles(Date conddate, List<File> logFileNames, String filepattern) {
		// Type 1, the default, walks %i indices from 1; any other value scans the directory and
		// orders matches by modification time.
		if (FILENAMEPATTERNTYPE == 1) {
			return addFilepatternFiles1(conddate, logFileNames, filepattern);
		}
		else {
			return addFilepatternFiles2(conddate, logFileNames, filepattern);
		}
	}

	/**
	 * log4jファイルパターンに従ったファイルを追加する
	 * 
	 * 注意）このメソッド実装は、％iをインデックス1から順に探索し、存在しないファイルがあればそこで終了する。
	 * 
	 * @param filepattern ファイルパターン
	 * @return 最後に確認したファイル
	 */
	private File addFilepatternFiles1(Date conddate, List<File> logFileNames, String filepattern) {
		File f = null;
		if (filepattern == null) {
			return f;
		}
		
		PatternProcessor pp = new PatternProcessor(filepattern);
		// Only day-based rollover patterns are handled, because files are looked up per calendar
		// day.
		if (pp.getFrequency() != RolloverFrequency.DAILY) {
			logger.error("log4j setting filepattern is not daily. skipped. " + filepattern);
			return f;
		}
		
		// %i を含む場合は、インデックス1000まで探索する
		int maxindex = 1;
		// The index is used only when %i appears after the first character; otherwise the loop
		// runs once, formatting the single dated name.
		if(filepattern.indexOf("%i") > 0) {
			maxindex = 1000;
		}
		// formatFileName below is called with useCurrentTime true, so it formats this day's time;
		// the time must be set before the loop.
		pp.setCurrentFileTime(conddate.getTime());
		for (int i = 1; i <= maxindex; i++) {
			StringBuilder sb = new StringBuilder();
			pp.formatFileName(sb, true, i);
			if (logger.isDebugEnabled()) {
				logger.debug("sb " + sb.toString());
			}
			
			f = new File(sb.toString());
			// Search ends at the first gap; with _1 and _2 present and _3 missing, two files are
			// added and the missing _3 is returned, which getLogData reports as NotExistsFile.
			if (!f.exists() || !f.canRead() || !f.isFile()) {
				// １つでも無ければ、これ以降は無いものとする。
				break;
			}
			logFileNames.add(f);
		}
		return f;
	}

	/**
	 * log4jファイルパターンに従ったファイルを追加する
	 * 
	 * 注意）このメソッド実装は、％i以降を除いた名前で始まるファイルを更新日時の順で追加する。
	 * 
	 * @param filepattern ファイルパターン
	 * @return 最も更新日時が新しいファイル
	 */
	private File addFilepatternFiles2(Date conddate, List<File> logFileNames, String filepattern) {
		File f = null;
		if (filepattern == null) {
			return f;
		}
		
		int cnt;
		// Dropping %i and everything after it turns the pattern into a name prefix;
		// "system.log.%d{yyyy-MM-dd}_%i.gz" becomes "system.log.%d{yyyy-MM-dd}_", which then
		// matches _1.gz, _2.gz and so on for the day.
		if ((cnt = filepattern.indexOf("%i")) >= 0) {
			// %i の文字以降から前を抽出
			filepattern = filepattern.substring(0, cnt);
		}
		PatternProcessor pp = new PatternProcessor(filepattern);
		if (pp.getFrequency() != RolloverFrequency.DAILY) {
			logger.error("log4j setting filepattern is not daily. skipped. " + filepattern);
			return f;
		}
		
		pp.setCurrentFileTime(conddate.getTime());

		StringBuilder sb = new StringBuilder();
		// The index argument has no effect once %i is removed; only the date part of the name is
		// formatted.
		pp.formatFileName(sb, true, 1); // 対象日分を抽出
		if (logger.isDebugEnabled()) {
			logger.debug("sb " + sb.toString());
		}
		Path srcpath = Paths.get(sb.toString());
		
		// Lists only the directory of the formatted name, so the pattern must have a parent
		// directory component.
		try (Stream<Path> stream = Files.list(srcpath.getParent())) {
			Map<FileTime, List<File>> files = new TreeMap<>();
			
			// %i除いた残りの文字列を基に一致判定
			String header = srcpath.getFileName().toString();
			stream
				.filter(path -> path.getFileName().toString().startsWith(header))
				.filter(path -> Files.isReadable(path) && Files.isRegularFile(path))
				.forEach(path -> {
					try {
						if (logger.isDebugEnabled()) {
							logger.debug("Files.getLastModifiedTime(path) " + Files.getLastModifiedTime(path).toString());
							logger.debug("path " + path.toString());
						}
						// The TreeMap keeps files sorted oldest first by modification time. Files
						// with the same time share a key and are kept in listing order.
						files.computeIfAbsent(Files.getLastModifiedTime(path), k -> new ArrayList<>()).add(path.toFile());
					}
					catch (IOException e) {
						// A file whose modification time cannot be read is left out; the rest are
						// still added.
						logger.error("Failed get lastmodified time " + path, e);
					}
				});
			files.values().forEach(logFileNames::addAll);
			if (logFileNames.size() > 0) {
				// The list is empty on entry from createLogFileNames, so its last element is the
				// newest matching file.
				f = logFileNames.get(logFileNames.size() - 1);
			}
		}
		catch (IOException e) {
			logger.error("Failed get file list " + srcpath.getParent(), e);
		}
		
		return f;
	}
	
	/**
	 * ログファイルから読み込むし、SystemlogCondition#getCount()を更新し、結果をリストへ追加する
	 * 
	 * @param logfilename ログファイル名
	 * @param cond 読み込み条件
	 * @param limitSize 読み込む上限のサイズ
	 * @param logList システムログ格納先
	 * @throws IOException 読み込み時の入出力例外
	 */
	private void readLogFile(File logfilename, SystemlogCondition cond, int limitSize, List<Systemlog> logList) throws IOException {
		// Starts from the count left by earlier files of the same request, so begin and end
		// numbers refer to positions among all matching lines, not within this file.
		int count = cond.getCount();
		SystemlogKindImpl logkind = (SystemlogKindImpl) cond.getLogKind();
		Charset charset = logkind.getCharset();
		if (logger.isDebugEnabled()) {
			logger.debug("reading " + logfilename + ", charset=" + charset + ", cond=" + cond);
		}
		
		try (
				InputStream is = getInputStreamFromZipFile(logfilename);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset))) {
			// Begin and end numbers are 1-based and converted to 0-based; a bound of 0 or less
			// gives a negative value here, which disables that bound.
			int beginLN = cond.getBeginNumber() - 1;
			int endLN = cond.getEndNumber() - 1;

			String line = null;
			while ((line = reader.readLine()) != null) {
				// 読み込み条件に適したものだけを返値にするので、messageは無視する
				Systemlog slog = null;
				try {
					// Lines that do not parse as a Systemlog, such as continuation lines, are
					// skipped without being counted.
					slog = new Systemlog(line);
				} catch (IllegalSystemlogFormatException e) {
					logger.debug("illegal systemlog format", e);
					continue;
				}

				// A filter returning null rejects the record before match is tried; rejected
				// records are not counted.
				if (cond.getLogFilter().filter(slog) == null) {
					if (logger.isDebugEnabled())
						logger.debug("SKIP: filter check, " + slog);
					continue;
				}
				
				if (slog != null && slog.match(cond)) {
					boolean saveFlag = true;
					// Every matching record advances count, saved or not; with begin 11 and end 20
					// the bounds are 10 and 19, so matches numbered 0 to 9 and from 20 on are
					// counted but not added.
					if (beginLN >= 0) {
						if (count < beginLN) {
							saveFlag = false;
							if (logger.isDebugEnabled())
								logger.debug("change saveFlag to false, count:" + count + " < beginLN:" + beginLN);
						}
					}
					
					if (endLN >= 0) {
						if (count > endLN) {
							saveFlag = false;
							if (logger.isDebugEnabled())
								logger.debug("change saveFlag to false, count:" + count + " > endLN:" + endLN);
						}
					}
					
					if (limitSize > 0) {
						// Reading stops once the list is full, so count stops at the number of
						// matches seen before the limit was reached.
						if (logList.size() >= limitSize) {
							if (logger.isDebugEnabled())
								logger.debug("SKIP: now size=" + logList.size() + ", limitSize=" + limitSize);
							break;
						}
					}
					
					if(saveFlag) {
						logList.add(slog);
						if (logger.isDebugEnabled())
							logger.debug("ADD " + slog);
					}
					count++;
				} else {
					if (logger.isDebugEnabled())
						logger.debug("SKIP: not match, " + slog);
				}
			}
			// Written only after the file is read completely; when readLine throws, count is not
			// updated and getLogData sets it to 0.
			cond.setCount(count);
		}
	}
	
	/**
	 * ログファイルからInputStreamを取得する。
	 * ログファイルのファイル名の拡張子が、bz2,gz,zipの何れかの場合は、適切に解凍する。
	 * 
	 * @param logfilename ログファイル名
	 * @return 対象のログファイルを読み込むInputStream
	 * @throws IOException I/O例外が発生した場合
	 */
	private InputStream getInputStreamFromZipFile(File logfilename) throws IOException {
		// The caller owns the returned stream; closing it also closes this FileInputStream through
		// the decompressor wrapping it.
		FileInputStream fis = new FileInputStream(logfilename);
		
		InputStream result = null;
		ZipInputStream zis = null;

		try {
		// The decompressor is picked by file suffix only, so a compressed file without one of
		// these suffixes is read as plain text.
		if (logfilename.getName().endsWith(".bz2")) {
			result = new BZip2CompressorInputStream(fis);
		}
		else if (logfilename.getName().endsWith(".gz")) {
			result = new GZIPInputStream(fis);
		}
		else if (logfilename.getName().endsWith(".zip")) {
			zis = new ZipInputStream(fis);
			// Only the first entry is positioned; the ZipInputStream reports end of data at the
			// end of that entry, so any further entries are not read.
			ZipEntry entry = zis.getNextEntry();
			if (entry != null) {
				result = zis;
			}
			else {
				// No entries: the stream reads as empty.
				result = zis;
			}
		}
		else {
			result = fis;
		}
		}
		catch (IOException | RuntimeException e) {
			// If a decompressor fails while reading the header, the file handle is closed here
			// because the caller never receives a stream to close.
			fis.close();
			throw e;
		}
		
		return result;
	}

	
	/**
	 * 指定日のログファイル１つ分を表すエントリ
	 */
	public class LogEntryImpl implements LogEntry {
		/**
		 * Non-static inner class so that stream and forEach can use the enclosing manager's
		 * reading helpers.
		 */
		private Date targetDate;
		private SystemlogKindImpl logkind;
		private File file;
		/**
		 * Set by getLogEntry to false only for the live log file, which can still grow; rotated
		 * files get true.
		 */
		private boolean useCache;
		
		private LogEntryImpl(Date targetDate, SystemlogKindImpl logkind, File file, boolean useCache) {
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

		@Override
		public long length() {
			// Size and modification time are read from the file system on each call, not captured
			// at creation.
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

		@Override
		public Stream<Systemlog> stream() throws IOException {
			// Lines are read lazily, and the file stays open until the caller closes the returned
			// Stream, which runs the onClose handler set in readLogStream.
			return readLogStream(file, logkind.getCharset())
					.map(s -> createSystemlog(s))
					.filter(o -> o != null);
		}

		@Override
		public void forEach(Consumer<Systemlog> consumer) throws IOException {
			// Unlike stream, this reads the whole file and closes it before returning; lines that
			// fail to parse are skipped.
			try (
					InputStream is = getInputStreamFromZipFile(file);
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, logkind.getCharset()))) {
				String line = null;
				while ((line = reader.readLine()) != null) {
					Systemlog slog = null;
					try {
						slog = new Systemlog(line);
					} catch (IllegalSystemlogFormatException e) {
						logger.debug("illegal systemlog format", e);
						continue;
					}

					consumer.accept(slog);
				}
			}
		}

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
	 * 指定期間のログ情報からStreamを取得する
	 */
	@Override
	public Stream<LogEntry> getLogEntry(Date from, Date to, SystemlogKind logkind) {
		Date now = new Date();
		// A range starting in the future yields no entries; an end in the future is clamped to
		// now.
		if (from.after(now)) {
			return Stream.empty();
		}
		if (to.after(now)) {
			to = now;
		}

		// from ～ to は日の境界がある可能性があるので、日毎に処理する
		Date[] days = TimeSpanUtil.getDatesBetween(from, to);
		
		// Each date from TimeSpanUtil.getDatesBetween is expanded through the single-day
		// getLogEntry, concatenating the entries for the range.
		return Arrays.stream(days)
				.flatMap(day -> getLogEntry(day, logkind));
	}
	
	/**
	 * 指定日(date)のログ情報からStreamを取得する
	 * 前日以前はローテートファイルのみで、当日は対象ファイルとローテートファイルのリストになる。
	 */
	@Override
	public Stream<LogEntry> getLogEntry(Date date, SystemlogKind kind) {
		SystemlogKindImpl logkind = (SystemlogKindImpl) kind;
		
		List<File> logFileNames = new ArrayList<>();
		// File lookup runs right away, so the returned stream holds a list fixed at call time, in
		// the same order getLogData reads.
		createLogFileNames(date, logkind, logFileNames);
		// Used only to tell the live file apart from rotated ones when setting useCache.
		File logfilename = (logkind.getLogfilename() != null) ? new File(logkind.getLogfilename()) : null;
		
		return logFileNames.stream()
				.map(file -> new LogEntryImpl(date, logkind, file, !file.equals(logfilename)));
	}
	
	private BufferedReader createLogBufferedReader(File logFileName, Charset charset) throws IOException {
		logger.debug("open " + logFileName);
		Reader reader = new InputStreamReader(getInputStreamFromZipFile(logFileName), charset);
		// A buffer of 1,000,000 characters is used for streamed reads, larger than
		// BufferedReader's default.
		BufferedReader br = new BufferedReader(reader, 1000000);
		return br;
	}
	
	private Stream<String> readLogStream(final File logFileName, Charset charset) throws IOException {
		logger.debug("open " + logFileName);
		BufferedReader br = createLogBufferedReader(logFileName, charset);
		try {
			// lines() reads lazily, so the reader cannot be closed here; closing is deferred to
			// the Stream's close.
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
		}
		catch (Error | RuntimeException e) {
			// If building the stream fails, no caller can close the reader, so it is closed before
			// rethrowing.
			br.close();
			throw e;
		}
	}

	/**
	 * Turns a line that does not parse into null so that LogEntryImpl.stream can drop it with a
	 * filter.
	 */
	private Systemlog createSystemlog(String s) {
		try {
			return new Systemlog(s);
		} catch (IllegalSystemlogFormatException e) {
			logger.debug("illegal systemlog format", e);
			return null;
		}
	}

	/**
	 * 指定したユーザIDの操作をリストにして返す
	 * @param userId ユーザID
	 * @param ld 対象日
	 * @return ユーザの操作のリスト
	 */
	@Override
	public List<UserAction> getActivities(String userId, LocalDate ld) {
		return getLogAnalyzer().getActivities(userId, ld);
	}
	
	/**
	 * 指定日のログインユーザIDのリストを返す
	 * @param ld 対象日
	 * @return 指定日のログインユーザIDのリスト
	 */
	@Override
	public List<String> getUserIds(LocalDate ld) {
		return getLogAnalyzer().getUserIds(ld);
	}
	
	@Override
	public int[] getCountByMonth(Date dateFrom, Date dateTo,
			LogCodeCondition logCode) {
		return getLogAnalyzer().getCountByMonth(dateFrom, dateTo, logCode);
	}
	
	@Override
	public int[] getCountByDay(Date dateFrom, Date dateTo, LogCodeCondition logCode) {
		return getLogAnalyzer().getCountByDay(dateFrom, dateTo, logCode);
	}

	/**
	 * デフォルトのシステムログの種別を保持するクラス
	 * 
	 */
	public static class SystemlogKindImpl implements Serializable, SystemlogKind {
		/** ファイル名のパターン */
		private String filepattern;
		/** charset */
		private String charset;
		
		/**
		 * The charset field holds the name, not the Charset, because Charset is not Serializable;
		 * getCharset resolves the name again on each call.
		 */
		private static final long serialVersionUID = 1L;

		private String appendarid;
		private String id;
		private String labelrkey;
		private String logfilename;

		SystemlogKindImpl(String appendarid, String id, String labelrkey, String logfilename, String filepattern, Charset charset) {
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
		
		/**
		 * 種別名を返す。
		 * 
		 * @return 種別名
		 */
		@Override
		public String getId() {
			return id;
		}
		
		/**
		 * ラベルを返す。nullの場合もある。
		 * getLabelと違い、リソースを解決しない。
		 * 
		 * @return ラベル
		 */
		public String getLabelrkey() {
			return labelrkey;
		}
		
		/**
		 * ログ種別名を返す。
		 * 
		 * @return ログ名称
		 */
		@Override
		public String getLabel(ActionParameter p) {
			// Falls back to the appender id when no label key is set, which happens for every kind
			// except the default one.
			if (labelrkey != null)
				return JFCUtils.getRValue(labelrkey, p.locale);
			else
				return appendarid;
		}

		/**
		 * ログファイル名を返す
		 * @return ログファイル名
		 */
		public String getLogfilename() {
			return logfilename;
		}

		/**
		 * ログファイル名のパターンを返す（見るものによっては、ログファイルフォルダ名と出力フォーマットを含む）
		 * @return ログファイル名のパターン
		 */
		public String getFilepattern() {
			return filepattern;
		}

		/**
		 * 文字セットを返す
		 * @return 文字セット
		 */
		public Charset getCharset() {
			return Charset.forName(charset);
		}
		
		@Override
		public Map<String, String> getParamMap() {
			Map<String, String> paramMap = new HashMap<>();
			paramMap.put("filename", getLogfilename());
			paramMap.put("filepattern", getFilepattern());
			paramMap.put("charset", getCharset().toString());
			
			return paramMap;
		}

		/**
		 * オブジェクトが、ログ種別として等しければ、`true`
		 * @return ログ種別として等しければ`true`, 等しくなければ`false`
		 */
		@Override
		public boolean equals(Object obj) {
			// Two kinds are equal only when appender id, id, label key, file name, pattern and
			// charset name all match, with null equal to null.
			if (obj != null && obj instanceof SystemlogKindImpl) {
				SystemlogKindImpl o = (SystemlogKindImpl) obj;
				if (compare(o.getAppendarId(), getAppendarId())
						&& compare(o.getId(), getId())
						&& compare(o.getLabelrkey(), getLabelrkey())

						&& compare(o.getLogfilename(), getLogfilename())
						&& compare(o.getFilepattern(), getFilepattern())
						&& compare(o.charset, charset)
						) {
					return true;
				}
				return false;
			}
			
			return false;
		}
	}

	/**
	 * 両オブジェクトの文字列が一致していれば`true`を返す
	 * ただし、本メソッドとしては、比較対象の前後関係を区別しない
	 * （s1.equals(s2) || s2.equals(s1)と同義となる）
	 * 
	 * @param s1 比較対象文字列1
	 * @param s2 比較対象文字列2
	 * @return 両オブジェクトの文字列が一致していれば`true`, 一致していなければ`false`
	 */
	private static boolean compare(String s1, String s2) {
		// Null-safe equality: two nulls are equal, and one null is never equal to a non-null
		// string.
		if (s1 == null) {
			return (s2 == null);
		}
		else {
			if (s2 == null) {
				return false;
			}
			return s1.equals(s2);
		}
	}
	
	/**
	 * ログ種別を検索して返す。
	 * 見つからない場合は、デフォルトのログ種別を返す。
	 */
	private SystemlogKindImpl[] readLogKinds() {
		List<SystemlogKindImpl> logkinds = new ArrayList<>();
		
		try {
			// Errors are logged and not rethrown, so a failure while reading the configuration
			// leads to the default kind below.
			readLogKinds(logkinds);
		}
		catch (IOException e) {
			logger.error("Failed to parse log4j2.xml", e);
		}
		if (logkinds.size() == 0) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00105), LogCodeManager.getMessage(LogCode.JFC00105, DEFAULT_APPENDARID, "log4j2.xml"));
			// Also stores the fallback array in the field; postConstruct assigns the same array
			// again.
			SystemlogKindImpl[] kinds = { DEFAULT_LOG_KIND };
			logKinds = kinds;
			return kinds;
		}
		else {
			SystemlogKindImpl[] kinds = logkinds.toArray(new SystemlogKindImpl[logkinds.size()]);
			return kinds;
		}
	}
	
	/**
	 * log4j2の設定にあるRollingFileAppenderからログ種別を検索し、リストへ追加する。
	 * @throws IOException 
	 */
	private void readLogKinds(List<SystemlogKindImpl> logkinds) throws IOException {

		// false asks LogManager for the context of the current caller; its live Configuration
		// supplies the appenders.
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration configuration = ctx.getConfiguration();
		
	    Map<String, Appender> map = configuration.getAppenders();
	    for (String key : map.keySet()) {
	    	Appender appender = map.get(key);
			if (logger.isDebugEnabled()) {
				logger.debug("appender " + appender);
				logger.debug("appender.getClass() " + appender.getClass());
			}
			String appenderId = key;
	        
			// RollingFileAppender以外は読み飛ばす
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
	 * RollingFileAppenderから取得できる情報を基にログ種別を生成して返す。
	 * @param appenderId アペンダID
	 * @param rfappender 対象のアペンダ
	 * @return ログ種別
	 */
	private SystemlogKindImpl readLogKind(String appenderId, RollingFileAppender rfappender) {

		String filename = rfappender.getFileName();
		logger.debug("filename " + filename);
		
		String filepattern = rfappender.getFilePattern();
		logger.debug("filepattern " + filepattern);
		
		// The charset comes from the layout when it encodes strings; otherwise the platform
		// default is used.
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
		// The appender with the default id keeps the default kind's id and label key but takes its
		// file name, pattern and charset from the actual configuration.
		if (appenderId.equals(DEFAULT_LOG_KIND.getAppendarId())) {
			logkind = new SystemlogKindImpl(appenderId, DEFAULT_LOG_KIND.getId(), DEFAULT_LOG_KIND.getLabelrkey(), filename, filepattern, charset);
		}
		else {
			logkind = new SystemlogKindImpl(appenderId, appenderId, null, filename, filepattern, charset);
		}
		
		return logkind;
	}
	
}
