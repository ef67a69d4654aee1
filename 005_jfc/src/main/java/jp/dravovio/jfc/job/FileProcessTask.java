/*
 * Walks a target directory and hands each selected file to the subclass's processFile. execute
 * calls init, which checks the target directory, derives the time limit from mtime or mdate and
 * adds the wildcard filter. It then calls process on the base directory, and finally finish and
 * createMessage. process lists entries with getFiles and narrows them in getTargetFiles by time
 * limit, exclude patterns, size, readability and writability. It hands subdirectories to
 * processDirectory, which calls process again. Setters or setJobParamFileProcess must be called
 * before execute, because init reads the fields they fill.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.FileFilter;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * クイックスタートまたは管理サーバのジョブ定義設定用の抽象クラス。
 */
public abstract class FileProcessTask {
	/**
	 * Line separator used between the lines of the message built by createMessage.
	 */
	protected static final String CR = System.getProperty("line.separator");

	private static final Logger logger = Logger.getLogger(FileProcessTask.class
			.getName());

	/**
	 * Assigned by init from targetDirectory. getFilenameWithoutBaseDirectory depends on it, so it
	 * is only usable after init.
	 */
	protected File baseDirectory;

	/**
	 * Regular expressions tested with String.matches, which must match the whole file name. For
	 * example, "\\.tmp" does not exclude "a.tmp", but ".*\\.tmp" does.
	 */
	protected List<String> excludeList = new ArrayList<String>();

	/**
	 * Read by finish and createMessage; no method in this class adds to it.
	 */
	protected List<String> processedFileList = new ArrayList<String>();

	/**
	 * Like processedFileList, this is read only in finish and createMessage; nothing in this class
	 * fills it.
	 */
	protected List<String> errorFileList = new ArrayList<String>();

	/**
	 * Null means no time filtering. init sets it from mtime or mdate, and getTargetFiles compares
	 * each entry's modification time against it.
	 */
	protected Calendar limit;

	/**
	 * Null means listFiles returns every entry. appendFilter combines later filters with AND.
	 */
	protected IOFileFilter filter;

	/**
	 * Computed in finish as the size of both lists together, so it is only meaningful after
	 * process has run.
	 */
	protected int totalCount;

	/**
	 * Computed in finish from the size of errorFileList.
	 */
	protected int errorCount;

	protected String targetDirectory;

	protected String mtime;

	protected String mdate;

	protected String wildcard;

	/**
	 * Passed to isLimitPass as okNewer. With true, entries modified after the limit are skipped
	 * and older ones are kept.
	 */
	protected boolean dealOlderFile = true;

	protected boolean recursiveDir = true;

	/**
	 * When true, getTargetFiles keeps at most one entry per directory level: the most recently
	 * modified one.
	 */
	protected boolean chooseLatest = false;

	protected boolean debug;

	/**
	 * 処理対象のディレクトリを返す。
	 * 
	 * @return 処理対象のディレクトリ
	 */
	public String getDir() {
		return targetDirectory;
	}

	/**
	 * 処理対象のディレクトリを指定する。<br/> 必須指定。
	 * 
	 * @param targetDirectory
	 *            処理対象のディレクトリ
	 */
	public void setDir(String targetDirectory) {
		this.targetDirectory = targetDirectory;
	}

	/**
	 * Jobデータの共通パラメータ (FileProcessJob.PARAM_*) を設定する。指定の無い項目は既定値のまま。
	 *
	 * @param dataMap Jobデータのマップ
	 */
	public void setJobParamFileProcess(Map<String, Object> dataMap) {
		// Missing or blank values leave the current setting unchanged. Each value is cast to
		// String, so a non-String entry throws ClassCastException.
		String mtime = (String) dataMap.get(FileProcessJob.PARAM_MTIME);
		if (StringUtils.isNotBlank(mtime)) {
			setMtime(mtime);
		}
		String mdate = (String) dataMap.get(FileProcessJob.PARAM_MDATE);
		if (StringUtils.isNotBlank(mdate)) {
			setMdate(mdate);
		}
		String dealOlderFile = (String) dataMap.get(FileProcessJob.PARAM_DEAL_OLDER_FILE);
		if (StringUtils.isNotBlank(dealOlderFile)) {
			// Boolean.parseBoolean yields true only for "true" in any case; any other non-blank
			// text sets false.
			setDealOlderFile(Boolean.parseBoolean(dealOlderFile));
		}
		String recursiveDir = (String) dataMap.get(FileProcessJob.PARAM_RECURSIVE_DIR);
		if (StringUtils.isNotBlank(recursiveDir)) {
			setRecursiveDir(Boolean.parseBoolean(recursiveDir));
		}
		String chooseLatest = (String) dataMap.get(FileProcessJob.PARAM_IS_CHOOSE_LATEST);
		if (StringUtils.isNotBlank(chooseLatest)) {
			setChooseLatest(Boolean.parseBoolean(chooseLatest));
		}
		String exclude = (String) dataMap.get(FileProcessJob.PARAM_EXCLUDE);
		if (StringUtils.isNotBlank(exclude)) {
			// setExclude adds to the existing patterns rather than replacing them.
			setExclude(exclude);
		}
		String wildcard = (String) dataMap.get(FileProcessJob.PARAM_WILDCARD);
		if (StringUtils.isNotBlank(wildcard)) {
			setWildcard(wildcard);
		}
	}

	/**
	 * 処理対象のファイルの更新時間の基準を返す。<br/> 現在時刻から指定時間を引いた時刻を基準として処理対象のファイルを選択する。
	 * 
	 * @return 処理対象のファイルの更新時間の基準
	 */
	public String getMtime() {
		return mtime;
	}

	/**
	 * 処理対象のファイルの更新時間の基準を指定する。
	 * 
	 * @param mtime
	 *            処理対象のファイルの更新時間の基準<br/> HH24:MI:SS形式の時間
	 * @see #setMdate(String)
	 */
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	/**
	 * 処理対象のファイルの更新日付の基準を返す。
	 * 
	 * @return 処理対象のファイルの更新日付の基準
	 */
	public String getMdate() {
		return mdate;
	}

	/**
	 * 処理対象のファイルの更新日付の基準を指定する。<br/> 指定した日付のN日前のファイルを処理する。
	 * 
	 * @param mdate
	 *            処理対象のファイルの更新日付の基準<br/> 数値。0または省略の場合は本日。
	 */
	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	/**
	 * デフォルトtrue。<br/> 処理対象のファイルが更新時間か更新日付を基準に処理対象とするファイルを選択する場合、
	 * 基準より古いファイルが処理対象のファイルとなる。
	 * 
	 * @return 更新時間か更新日付を基準の新旧<br/> true:基準より古いファイル
	 */
	public boolean getDealOlderFile() {
		return dealOlderFile;
	}

	/**
	 * 更新時間か更新日付を基準の新旧を指定する。
	 * 
	 * @param dealOlderFile
	 *            更新時間か更新日付を基準の新旧<br/> true:基準より古いファイル
	 */
	public void setDealOlderFile(boolean dealOlderFile) {
		this.dealOlderFile = dealOlderFile;
	}

	/**
	 * デフォルトtrue。<br/> サブディレクトリを再帰処理する。
	 * 
	 * @return サブディレクトリの処理の有無<br/> true:サブディレクトリを再帰処理する。
	 */
	public boolean getRecursiveDir() {
		return recursiveDir;
	}

	/**
	 * サブディレクトリの再帰処理の有無を指定する。
	 * 
	 * @param recursiveDir
	 *            サブディレクトリの処理の有無<br/> true:サブディレクトリを再帰処理する。
	 */
	public void setRecursiveDir(boolean recursiveDir) {
		this.recursiveDir = recursiveDir;
	}

	/**
	 * デフォルトfalse。<br/> 対象ディレクトリ直下のファイル群の中から、新しいファイルのみを取り出し処理する。
	 * 
	 * @return 処理対象ファイルの選択の有無<br/> true:新しいファイルのみを取り出し処理する。
	 */
	public boolean getChooseLatest() {
		return chooseLatest;
	}

	/**
	 * 対象ディレクトリ直下のファイル群の中から、新しいファイルのみを取り出し処理するか否かを指定する。
	 * 
	 * @param chooseLatest
	 *            処理対象ファイルの選択の有無<br/> true:新しいファイルのみを取り出し処理する。
	 */
	public void setChooseLatest(boolean chooseLatest) {
		this.chooseLatest = chooseLatest;
	}

	/**
	 * 対象ディレクトリ直下のファイル群の中から、新しいファイルのみを取り出し処理するか否かの有無を返す。
	 * 
	 * @return 処理対象ファイルの選択の有無<br/> true:新しいファイルのみを取り出し処理する。
	 */
	public boolean isChooseLatest() {
		return chooseLatest;
	}

	/**
	 * 処理対象から除外するファイルのファイル名を、正規表現で返す。
	 * 
	 * @return 処理対象から除外するファイルのファイル名<br/>
	 *         複数指定の場合、スペースで区切る。(除外ファイルにスペースを含む場合これができないことに注意)
	 */
	public String getExclude() {
		// Rebuilds the space-separated form from excludeList and returns "" when the list is
		// empty.
		StringBuilder sb = new StringBuilder();
		String[] array = getExcludes();
		if (array == null || array.length == 0) {
			return "";
		}
		for (int i = 0; i < array.length; i++) {
			sb.append(array[i]);
			if (i < array.length - 1) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * 処理対象から除外するファイルのファイル名を、正規表現で指定する。
	 * 
	 * @param exclude
	 *            処理対象から除外するファイルのファイル名<br/>
	 *            < 複数指定の場合、スペースで区切る。(除外ファイルにスペースを含む場合これができないことに注意)
	 */
	public void setExclude(String exclude) {
		// The text is split on single spaces, so two consecutive spaces add an empty pattern,
		// which only matches an empty name. For example, "a  b" gives "a", "" and "b".
		String[] tokens = exclude.split(" ");
		for (String token : tokens) {
			excludeList.add(token);
		}
	}

	/**
	 * 処理対象から除外するファイルのファイル名を、正規表現で返す。
	 * 
	 * @return 処理対象から除外するファイルのファイル名<br/>
	 *         複数指定の場合、スペースで区切る。(除外ファイルにスペースを含む場合これができないことに注意)
	 */
	public String[] getExcludes() {
		return excludeList.toArray(new String[0]);
	}

	/**
	 * 処理対象から除外するファイルのファイル名を、正規表現で指定する。 複数指定の場合、このメソッドを繰り返し呼ぶ。
	 * 
	 * @param exclude
	 *            処理対象から除外するファイルのファイル名
	 */
	public void addExclude(String exclude) {
		excludeList.add(exclude);
	}

	/**
	 * ワイルドカード(正規表現ではない)で処理対象ファイルを指定する。<br/>
	 * 
	 * @return 処理対象のファイル<br/>
	 *         サブクラス側で選択して処理する場合は、overrideして使用
	 */
	public String getWildcard() {
		return wildcard;
	}

	/**
	 * ワイルドカード(正規表現ではない)で処理対象ファイルを指定する。<br/>
	 * 
	 * @param wildcard
	 *            処理対象のファイル
	 */
	public void setWildcard(String wildcard) {
		this.wildcard = wildcard;
	}

	/**
	 * デバッグモードか否かを指定する。
	 * 
	 * @return デバッグモードの有無<br/>
	 *         true:デバッグモード
	 */
	public boolean getDebug() {
		return debug;
	}

	/**
	 * デバッグモードか否かを指定する。
	 * 
	 * @param debug
	 *            デバッグモードの有無<br/>
	 *            true:デバッグモード
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * デバッグモードの有無を返す。
	 * 
	 * @return デバッグモードの有無<br/>
	 *         true:デバッグモード
	 */
	protected boolean isDebug() {
		return debug;
	}

	/**
	 * このタスク処理を実行する。
	 * 
	 * @param p
	 *            リクエスト情報
	 * @return 処理結果
	 * @exception TaskException
	 *                初期化が失敗した場合
	 */
	public String execute(ActionParameter p) {
		// init runs first and throws TaskException when the target directory is blank or
		// unreadable. finish must run before createMessage because it fills the counts the message
		// reports.
		init();
		if (isDebug()) {
			logger.debug(getClass().getName() + " parameter list: "
					+ getParameterMessage());
		}
		// ディレクトリ毎の処理
		process(baseDirectory);
		// Derives totalCount and errorCount before createMessage reads them.
		finish();
		return createMessage();
	}

	/**
	 * 処理対象ディレクトリを起点に可変配列のファイル名でフィルタしたディレクトリとファイルを作成し、 処理対象ディレクトリの場合
	 * #processDirectory(File)を呼び、 処理対象ファイルの場合 #processFile(File)を呼ぶ。
	 * 
	 */
	protected boolean process(File dir) {
		// Returns the result of the last directory or file handled in this call, or false when
		// nothing was handled. A directory skipped because recursion is off does not change the
		// result.
		logger.debug("dir " + dir.getAbsolutePath() + ", filter=" + filter);
		boolean ret = false;
		File[] files = getFiles(dir);
		logger.debug("files " + (files == null ? "null" : Arrays.asList(files)));
		// File.listFiles returns null when the directory cannot be listed. The method then reports
		// true without handling any entry.
		if (files == null) {
			// このディレクトリ配下はすべてNGとして返す
			return true;
		}
		logger.debug("limit:" + limit);
		List<File> targets = getTargetFiles(files);
		for (File file : targets) {
			if (file.isDirectory()) {
				// ディレクトリの場合
				if (recursiveDir) {
					logger.debug("** processDirectory," + file);
					ret = processDirectory(file);
				}
			} else {
				// ファイルの処理
				logger.debug("** processFile," + file);
				// ret is overwritten on each iteration, so earlier results are not kept.
				ret = processFile(file);
			}
		}
		return ret;
	}

	/**
	 * ファイルまたはディレクトリの配列から、基準時間・除外指定・サイズ・読み書き可否で処理対象を選んで返す。
	 * 
	 * @param files
	 *            ファイルまたはディレクトリの配列
	 * @return 処理対象のファイルまたはディレクトリのリスト
	 */
	protected List<File> getTargetFiles(File[] files) {
		// NULLはなくなっている
		List<File> targets = new ArrayList<File>();
		// Checks run in a fixed order: time limit, exclude patterns, zero size, readability,
		// writability. The first check that fails skips the entry.
		for (File file : files) {
			logger.debug(" * file=" + file.getAbsolutePath());
			// Skipped entirely when init produced no limit. Directories are tested too, so an old
			// or new directory is not walked.
			if (limit != null) {
				if (!isLimitPass(dealOlderFile, limit, file)) {
					continue;
				}
			}
			// A matching pattern drops the entry, so it can exclude directories as well as files.
			if (excludeList.size() > 0) {
				if (excludeFileCheck(file)) {
					// 除外するファイルの場合
					continue;
				}
			}
			// Only regular files are tested. A directory whose length reads as 0 is still kept.
			if (isIgnoreZeroSizeFile()) {
				// サイズ0以下のファイルでない
				if (file.length() == 0L) {
					if (file.isFile()) {
						logger.debug("* file " + file.getName()
								+ " is 0 byte. skip.");
						continue;
					}
				}
			}
			// When JFCUtils.waitUntilCanRead returns false, the entry is skipped and JFC00916 is
			// logged. Subclasses can turn this check off by overriding isIgnoreNotReadableFile.
			if (isIgnoreNotReadableFile()) {
				// 読み込みOKのファイル
				if (!JFCUtils.waitUntilCanRead(file)) {
					logger.debug("File " + file.getName()
							+ " is not readable. Skip.");
					logger.log(LogCodeManager.getPriority(LogCode.JFC00916),
							LogCodeManager.getMessage(LogCode.JFC00916,
									file.getName()));
					continue;
				}
			}
			// Unwritable entries are skipped and JFC00917 is logged, unless
			// isIgnoreNotWritableFile is overridden to return false.
			if (isIgnoreNotWritableFile()) {
				// 書き込みOKのファイル
				if (!file.canWrite()) {
					logger.debug("File " + file.getName()
							+ " is not writable. Skip");
					logger.log(LogCodeManager.getPriority(LogCode.JFC00917),
							LogCodeManager.getMessage(LogCode.JFC00917,
									file.getName()));
					continue;
				}
			}
			targets.add(file);
		}
		// Applied after all other checks, and directories take part. If the newest entry is a
		// directory, only that directory is walked at this level.
		if (isChooseLatest()) {
			// 新しいファイルのみを取り出す
			File latest = chooseLatest(targets);
			targets = new ArrayList<File>();
			if (latest != null) {
				targets.add(latest);
			}
		}

		return targets;
	}

	/**
	 * A path that is not a directory comes back as a one-element array. This lets targetDirectory
	 * name a single file, which is then processed like a directory entry.
	 */
	protected File[] getFiles(File dir) {
		// filter指定する場合は、このあたりを之書き替え
		File[] files;
		if (dir.isDirectory()) {
			// ディレクトリの時
			if (filter != null) {
				// The cast selects listFiles(FileFilter), because IOFileFilter implements both
				// FileFilter and FilenameFilter and the call would otherwise be ambiguous.
				files = dir.listFiles((FileFilter) filter);
			} else {
				files = dir.listFiles();
			}
		} else {
			// ファイルの時
			files = new File[1];
			files[0] = dir;
		}
		return files;
	}

	/**
	 * 除外指定したファイルかどうかを調べる。
	 * 
	 * @param file
	 *            検査するファイル
	 * @return 真偽値<br/>
	 *         true:除外するファイル
	 */
	protected boolean excludeFileCheck(File file) {
		// 除外指定されている。
		boolean excludeFlag = false;
		// Stops at the first matching pattern. A pattern that is not a valid regular expression
		// makes matches throw PatternSyntaxException.
		for (String exclude : excludeList) {
			if (file.getName().matches(exclude)) {
				logger.debug("file " + file.getName() + " is excluded. skip.");
				excludeFlag = true;
				break;
			}
		}
		return excludeFlag;
	}

	/**
	 * 基準時間または基準日と指定したディレクトリ直下に存在するファイルとを比較して、基準日または基準時間よりNG日またはNG時間以上に古い更新日の ファイルか否かを判断する。<p/>
	 * 古いファイルを除外するには、<code>okNewer</code>をfalseにする。反対に新しいファイルを除外する場合は <code>okNewer</code>
	 * をtrue (デフォルトではtrue)にする。
	 * 
	 * @param okNewer
	 *            真偽値<br/>
	 *            true:基準値より古いファイル
	 * @param limit
	 *            基準時間または基準日
	 * @param file
	 *            ファイル
	 * @return 基準時間または基準日から判断してOKとなるオプションの設定値(基準時間と基準日は同時に設定しない)
	 */
	protected static boolean isLimitPass(boolean okNewer, Calendar limit,
			File file) {
		// Compares the file's last-modified time, converted to a Calendar, with limit. An entry
		// modified exactly at the limit passes in both modes.
		logger.debug(" * file=" + file.getAbsolutePath());
		Calendar fcal = Calendar.getInstance();
		fcal.setTime(new Date(file.lastModified()));

		boolean ret = true;
		// For example, with limit 10:00 and a file modified at 10:05, limit.before(fcal) is true,
		// so the file is rejected when okNewer is true. With okNewer false, a file modified at
		// 09:55 is rejected instead.
		if (okNewer) {
			// ファイル更新時間が比較用更新時間より新しい時
			if (limit.before(fcal)) {
				logger.info("(admin@localhost) file " + file.getAbsolutePath()
						+ " is newer than limit. skip");
				// 対象外
				ret = false;
			}
		} else {
			// ファイル更新時間が比較用更新時間より古い時
			if (limit.after(fcal)) {
				logger.info("(admin@localhost) file " + file.getAbsolutePath()
						+ " is older than limit. skip");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 最新のファイルを選択して返す。
	 * 
	 * @param targets
	 *            ファイルの配列
	 * @return 最新のファイル
	 */
	protected File chooseLatest(List<File> targets) {
		// Returns null for an empty list.
		File latest = null;
		for (File file : targets) {
			if (latest == null) {
				latest = file;
				continue;
			}
			// The comparison is strict, so on equal modification times the entry earlier in the
			// list wins.
			if (latest.lastModified() < file.lastModified()) {
				latest = file;
			}
		}
		return latest;
	}

	/**
	 * 初期化する。
	 */
	protected void init() {
		logger.debug("** targetDirectory=" + targetDirectory);
		logger.debug("** mtime=" + mtime);
		logger.debug("** mdate=" + mdate);

		// Checked before anything else, so a missing directory setting fails before limit or
		// filter are touched.
		if (StringUtils.isBlank(targetDirectory)) {
			throw new TaskException("Failed. No target is specified.");
		}

		Calendar now = Calendar.getInstance();
		// TimeValueメソッドで、「hh:mi:ss」の形式の文字列を時刻に変換する。
		if (StringUtils.isNotBlank(mtime)) {
			// 指定したファイルと比較する更新時刻をlimitに設定しておく。
			Time t = ExcelFunction.TIMEVALUE(mtime);
			// mtime takes precedence, and mdate is ignored whenever mtime is non-blank. An
			// unparsable mtime logs JFC00918 and leaves limit unassigned by this call.
			if (t != null) {
				Calendar tcal = Calendar.getInstance();
				// The hour, minute and second fields of the parsed time are subtracted from now.
				// For example, mtime "01:30:00" at 12:00:00 gives a limit of 10:30:00 the same
				// day.
				tcal.setTimeInMillis(t.getTime());
				limit = (Calendar) now.clone();
				limit.add(Calendar.HOUR_OF_DAY, tcal.get(Calendar.HOUR_OF_DAY) * -1);
				limit.add(Calendar.MINUTE, tcal.get(Calendar.MINUTE) * -1);
				limit.add(Calendar.SECOND, tcal.get(Calendar.SECOND) * -1);
			} else {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00918),
						LogCodeManager.getMessage(LogCode.JFC00918, mtime));
			}
		} else if (StringUtils.isNotBlank(mdate)) {
			// 指定されたdays以前の日付の処理の場合
			try {
				// mdate is a count of days back from now, with the current time of day kept. For
				// example, "3" at noon gives noon three days earlier, and "0" gives now.
				// Non-numeric text logs JFC00919 and leaves limit unassigned.
				int amount = Integer.parseInt(mdate) * -1;
				limit = (Calendar) now.clone();
				limit.add(Calendar.DATE, amount);
			} catch (NumberFormatException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00919),
						LogCodeManager.getMessage(LogCode.JFC00919, mdate));
			}
		}

		// 処理対処ディレクトリ
		baseDirectory = new File(targetDirectory);
		logger.info("(admin@localhost) target directory is "
				+ baseDirectory.getAbsolutePath());
		// Throws TaskException when JFCUtils.waitUntilCanRead returns false for the base
		// directory.
		if (!JFCUtils.waitUntilCanRead(baseDirectory)) {
			throw new TaskException("Failed. " + baseDirectory
					+ " is not existed.");
		}
		// The wildcard selects files by name; directories still pass so that they can be walked.
		if (StringUtils.isNotBlank(wildcard)) {
			// The wildcard is ORed with a directory filter and then ANDed with any existing filter
			// through appendFilter.
			appendFilter(FileFilterUtils.or(DirectoryFileFilter.DIRECTORY, new WildcardFileFilter(wildcard)));
		}
	}

	/**
	 * フィルタを追加する。
	 * 
	 * @param newfilter
	 *            フィルタ
	 */
	public void appendFilter(IOFileFilter newfilter) {
		// Each call only narrows the selection. Filters stay on this object for as long as it
		// lives.
		if (filter == null) {
			filter = newfilter;
		} else {
			filter = new AndFileFilter(filter, newfilter);
		}
	}

	/**
	 * ログ出力用にパラメータを文字列化して返す。
	 * 
	 * @return パラメータの文字列
	 */
	protected String getParameterMessage() {
		// Produces text such as "limit=2000-01-01 12:00:00,excludeList=[...]". Parts for an unset
		// limit or an empty list are left out.
		StringBuilder sb = new StringBuilder();
		if (limit != null) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sb.append("limit=").append(fmt.format(limit.getTime())).append(",");
		}
		if (excludeList != null && excludeList.size() > 0) {
			sb.append("excludeList=" + excludeList);
		}
		return sb.toString();
	}

	/**
	 * JFCの排他の対象となっているファイルをtureにする。<br/>
	 * サブクラス側でoverrideして使用
	 * 
	 * @return 真偽値<br/>
	 *         taureの場合、排他の対象となっているファイルの処理を行わない。
	 */
	protected boolean isIgnoreNotReadableFile() {
		// サブクラス側でoverrideして使用
		return true;
	}

	/**
	 * JFC処理中のファイルをtureにする。<br/>
	 * サブクラス側でoverrideして使用
	 * 
	 * @return 真偽値<br/>
	 *         taureの場合、JFC処理中のファイルの処理を行わない。
	 */
	protected boolean isIgnoreNotWritableFile() {
		// サブクラス側でoverrideして使用
		return true;
	}

	/**
	 * 処理対象ファイルが0byteのファイルをtureにする。<br/>
	 * サブクラス側でoverrideして使用
	 * 
	 * @return 真偽値<br/>
	 *         taureの場合、0byteのファイルの処理を行わない。
	 */
	protected boolean isIgnoreZeroSizeFile() {
		// サブクラス側でoverrideして使用
		return true;
	}

	/**
	 * 処理対象ファイルの対象ディレクトリ以降のファイル名<br/>
	 * 対象ディレクトリの直下のみの場合は、ファイル名
	 * 
	 * @param file
	 *            ファイル
	 * @return 処理対象ファイルの対象ディレクトリ以降のファイル名
	 */
	protected String getFilenameWithoutBaseDirectory(File file) {
		// Strips the base directory prefix from the absolute path. For example, base /data/in and
		// file /data/in/sub/a.txt give "sub/a.txt", and the base itself gives its own name.
		String filePath = file.getAbsolutePath();
		logger.debug("** filePath=" + filePath);
		String dirPath = baseDirectory.getAbsolutePath();
		logger.debug("** dirPath=" + dirPath);
		String name = null;
		// indexOf returning 0 serves as a prefix test. A path that does not start with the base
		// path gives null.
		int ptr = filePath.indexOf(dirPath);
		if (ptr == 0) {
			// pathが同じ場合
			if (filePath.length() == dirPath.length()) {
				// ディレクトリが同じ場合
				name = file.getName();
			} else {
				// The +1 skips the separator that follows the base path.
				name = filePath.substring(dirPath.length() + 1);
			}
		}
		logger.debug("** name=" + name);
		return name;
	}

	/**
	 * ファイル処理実装用のメソッド(継承先のクラスで実装)。
	 * 
	 * @param file
	 *            ファイル
	 * @return 処理結果の有無のフラグtureは処理結果がある場合
	 */
	protected abstract boolean processFile(File file);

	/**
	 * ディレクトリ処理の実装用のメソッド (サブディレクトリがある場合に本メソッドが呼ばれる。 継承先のクラスで実装)。
	 * 
	 * @param file
	 *            ファイル
	 * @return 処理結果の有無のフラグtureは処理結果がある場合
	 */
	protected boolean processDirectory(File file) {
		// The hooks surround a recursive process call. The after hook receives that call's result,
		// which is also returned to the caller.
		processDirectory_before(file);
		boolean ret = process(file);
		processDirectory_after(file, ret);
		return ret;
	}

	/**
	 * ディレクトリ前処理の実装用のメソッド。default実装は何もしない。
	 * 
	 * @param file
	 *            前処理をしたいディレクトリ
	 */
	protected void processDirectory_before(File file) {
	}

	/**
	 * ディレクトリ後処理の実装用のメソッド。default実装は何もしない。
	 * 
	 * @param file
	 *            後処理をしたいディレクトリ
	 * @param status
	 *            ディレクトリ処理の結果
	 */
	protected void processDirectory_after(File file, boolean status) {
	}

	/**
	 * タスク結果のメッセージを作成して返す。デバッグモードファイル単位の処理結果を含む
	 * @return メッセージ
	 */
	protected String createMessage() {
		// The first line always has the class name, total count and error count. The file lists
		// are added only in debug mode.
		String classname = getClass().getName();
		StringBuilder sb = new StringBuilder();
		sb.append(classname)
				.append(" is finished. total file is " + totalCount).append(
						", error file is " + errorCount + ".").append(
						CR);
		// The success list appears only when at least one file succeeded. For example, totalCount
		// 3 with errorCount 1 prints both lists, while 2 with 2 prints only the error list.
		if (isDebug()) {
			// debugモードの場合
			if (totalCount > 0 && totalCount > errorCount) {
				sb.append("Success file list is below:").append(CR);
				for (String s : processedFileList) {
					sb.append(" ").append(s).append(CR);
				}
			}
			if (errorCount > 0) {
				sb.append("Error file list is below:").append(CR);
				for (String s : errorFileList) {
					sb.append(" ").append(s).append(CR);
				}
			}
		}
		return sb.toString();
	}

	protected void finish() {
		// Total is the number of successful plus failed file names, so it counts recorded results,
		// not listed entries.
		totalCount = processedFileList.size() + errorFileList.size();
		errorCount = errorFileList.size();
	}

}
