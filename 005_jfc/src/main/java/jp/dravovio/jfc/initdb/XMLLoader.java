/*
 * Runs a command-line style job over table-directory entries read from an XML config file. execute
 * turns the arguments into loader settings, prepares an optional zip archive, then calls
 * preprocess, process and finish in that order. process runs the expanded command list one command
 * at a time over every config Directory that isExecute selects (by table name, group or the all
 * flag) and that its accept/deny lists allow, dispatching to do* hooks that only print here. XML
 * data files are parsed as is or through a per-Directory XSLT, with single-entry caches for the
 * last document and the last transformer. A static flag lets only one process call run at a time
 * across all instances, and a static template base directory is shared by zip extraction and
 * cleanup until finish resets it. Registered listeners are told of init, of per-file results and
 * of the end of processing.
 */
package jp.dravovio.jfc.initdb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.WorkflowSettingUtil;
import jp.dravovio.jfc.initdb.conf.Config;
import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.jfc.initdb.conf.IConfigChoice;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.XMLUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The do* methods only print the Directory, and execute_sql, process_end, getVersion and most
 * preprocess_* methods are empty or return null, so subclasses supply the real work by overriding
 * them.
 */
public class XMLLoader {
	/** ロガー */
	private static final Logger logger = Logger.getLogger(XMLLoader.class);

	/**
	 * The filter built in init upper-cases the last four characters of a file name and compares
	 * them with this constant, so "a.xml" and "b.XmL" pass, while "xml" is too short and fails.
	 */
	private static final String FilenamePrefix = ".XML";

	private static final int FilenamePrefixLength = FilenamePrefix.length();

	/** フィルタファイル */
	protected FileFilter filter;

	/** エンコード */
	private String encoding = "UTF-8";

	/** すべてのテーブルオブジェクトへの処理指示を行う場合はtrue */
	private boolean alltable = false;

	/** 指定したグループのグループ配下の全テーブルオブジェクトへの処理指示を行う場合はグループ名を指定 */
	private String groupname;

	/** 指定したテーブルへ処理指示を行う際はテーブル名を指定 */
	private Set<String> tablenameSet = new LinkedHashSet<String>();

	/** 処理命令 */
	private String[] commands;

	/** 出力先ディレクトリパス */
	private String exportdirpath;

	/** 解析したDirectory */
	protected Directory[] dirs;

	/** 存在チェックをするか */
	private boolean checkexiststable = true;

	/** 旧フレームワークのファイルを新フレームワークに読み込むか */
	private boolean convertfromold;

	/** DDLファイルの文字コード */
	private String ddlfile_charenc = "UTF-8";

	/** ZipFileを使うフラグ */
	private boolean useZipFile = false;

	/** 設定ファイルの親ディレクトリ */
	private File configfile_parentdir;

	/** 処理中フラグ */
	private static Object syncobj;

	/**
	 * Static, so every XMLLoader instance shares it; process reads and writes it under syncobj so
	 * that only one run is active at a time.
	 */
	private static boolean isRunning;

	/**
	 * The action* methods walk this list directly, calling listeners in the order they were added.
	 */
	protected ArrayList<XMLLoaderActionListener> actionListener = new ArrayList<XMLLoaderActionListener>();

	/** transform時にxslに渡すパラメータ */
	protected Map<String, String> transformerParameterMap = new HashMap<String, String>();

	/** init/version.xmlファイル */
	public static final String VERSION_XML_FILENAME = "/init/version.xml";

	/** exportしたファイルの個数を記録するためのpropertiesファイル名 **/
	public static final String InitloaderPropertiesFilename = "initloader.properties";

	/** initloader.propertiesのパス **/
	public static final String ARCHIVELIST_PROPERTIES_FILENAME = "/" + InitloaderPropertiesFilename;

	/**
	 * exportファイルの個数を記録するためのinitloader.propertiesファイルのキーに対するヘッダ。 このpropertiesの
	 * キーは、以下のような形でこれを呼び出す側では実装してください。
	 * 
	 * <br>
	 * <br>
	 * </code>初期化ファイル個数設定キー = InitLoaderPropertiesFileCountHeader+パッケージ番号+デリミター+メジャーバージョン+デリミター+マイナーバージョン:初期化ファイルの個数</code>
	 * 
	 * デリミターは、 .
	 */
	public static final String InitloaderPropertiesFileCountHeader = "InitLoader.file.count.";

	/**
	 * Underlying file stream of a new zip created by init_zip; closeZipArchiveOut closes it after
	 * zip_archive_out.
	 */
	protected OutputStream zout = null;

	/**
	 * Non-null only when init_zip created a new archive; export output, version.xml and
	 * initloader.properties entries are written to it, and closeZipArchiveOut finishes it and sets
	 * it to null.
	 */
	protected ZipArchiveOutputStream zip_archive_out;

	/**
	 * init_zip fills this from the initloader.properties entry of an existing zip, and finish
	 * writes it back, either as a zip entry or, when it has entries, as a file in the export
	 * directory.
	 */
	protected Properties props = new Properties();

	protected static final ResourceBundle rb;
	static {
		// Looks up the "jfcapp" bundle for the default locale and falls back to English when the
		// helper returns null.
		ResourceBundle r = JFCUtils.getProperResourceBundle("jfcapp", Locale.getDefault());
		if (r == null) {
			r = JFCUtils.getProperResourceBundle("jfcapp", new Locale("en"));
		}
		rb = r;
	}

	static {
		// syncobj serves only as a lock object; its value is never read.
		XMLLoader.syncobj = new Boolean(true);
		XMLLoader.isRunning = false;
	}

	/**
	 * process calls this only inside synchronized (syncobj) blocks, so the check-and-set of the
	 * flag cannot interleave between threads.
	 */
	private void setRunning(boolean mode) {
		XMLLoader.isRunning = mode;
	}

	/** このプロセスでテーブル処理中か */
	public static boolean isRunning() {
		return XMLLoader.isRunning;
	}

	/**
	 * コンストラクタ
	 */
	public XMLLoader() {
	}

	/**
	 * コマンド指示したディレクトリを処理する
	 * 
	 * @param command
	 *            動作命令。
	 */
	public void process(String command, String filename) {
		// 同時に処理中にさせない
		synchronized (XMLLoader.syncobj) {
			// The flag is checked and set in one synchronized block, so a second concurrent call
			// fails at once with ConcurrentRunningException; that throw comes before the try, so
			// the finally below does not clear the first run's flag.
			if (isRunning()) {
				throw new ConcurrentRunningException();
			}
			setRunning(true);
		}

		// For command "import" these are "sql-import-all-before" and "sql-import-all-after", which
		// execute puts first and last in the list; they go to execute_sql once and are never run
		// per Directory.
		String oneCommandAtFirst = "sql-" + command + "-all-before";
		String oneCommandAtLast = "sql-" + command + "-all-after";

		try {
			// init must come first: it sets configfile_parentdir, the XML filter and dirs, which
			// the listeners and executeAllDirectory rely on.
			init(filename);
			actionInit(this, filename);

			// 全て最初に実行されなければいけないコマンドを実行する
			String[] cmds = getCommands();

			// Only the first matching all-before entry runs, and it runs before every
			// per-directory command wherever it sits in the list.
			for (int i = 0; i < cmds.length; i++) {
				String cmd = cmds[i];
				if (cmd.equals(oneCommandAtFirst)) {
					logger.debug("execute command " + cmd);
					execute_sql(cmd);
					logger.debug("finished command " + cmd);
					break;
				}
			}

			// Every other command, including the sql-*-before/after and sequence-* entries, runs
			// over all selected directories in list order; in this class executeDirectory ignores
			// any that is not one of the five base commands.
			for (int i = 0; i < cmds.length; i++) {
				String cmd = cmds[i];
				if (cmd.equals(oneCommandAtFirst)
						|| cmd.equals(oneCommandAtLast)) {
					continue;
				}
				logger.debug("execute command " + cmd);
				executeAllDirectory(cmd);
				logger.debug("finished command " + cmd);
			}
		} catch (IllegalStateException e) {
			// A failed config load (loadConfig throws IllegalStateException) ends the run quietly
			// here, and the finally still runs the all-after SQL and the end notifications; other
			// runtime exceptions pass on after the finally.
			logger.debug("catch illegal state exception", e);
		} finally {
			// 全てが実行された後に最後に実行されなければいけないコマンドを実行する
			String[] cmds = getCommands();

			// The all-after SQL runs in finally, so it runs even when init or a command failed;
			// listeners and process_end are notified next, and the running flag is cleared last.
			for (int i = 0; i < cmds.length; i++) {
				String cmd = cmds[i];
				if (cmd.equals(oneCommandAtLast)) {
					logger.debug("execute command " + cmd);
					execute_sql(cmd);
					logger.debug("finished command " + cmd);
					break;
				}
			}

			// 処理が終わったよということを全ての子要素に教える
			actionProcessEnd(this, filename);
			// 処理が終わりました
			process_end(filename);

			// 処理中フラグをもとに戻す
			synchronized (XMLLoader.syncobj) {
				setRunning(false);
			}
		}
	}

	/**
	 * @param filename
	 *            設定ファイル
	 */
	protected void init(String filename) throws IllegalStateException {
		// Entity and XSL file names from the config are resolved against this directory; for a
		// bare "initdb.xml", getParentFile is null, and File(parent, child) then treats the child
		// as a plain path.
		this.configfile_parentdir = new File(filename).getParentFile();

		// XMLファイルのみを対象とするフィルタ
		this.filter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fn = file.getName();
				int beginIndex = fn.length() - FilenamePrefixLength;
				if (beginIndex < 0) {
					return false;
				}
				return fn.substring(beginIndex).toUpperCase().equals(
						FilenamePrefix);
			}
		};

		// コンフィグファイルを読み込む
		load_config(filename);
	}

	/**
	 * デフォルトの設定ファイルパス
	 */
	public static String getConfigFile() {
		// Relative to the working directory: ./conf/initdb.xml with the platform separator.
		String config_file = "." + File.separator + "conf" + File.separator
				+ "initdb.xml";
		return config_file;
	}

	/**
	 * デフォルトのlog4jプロパティファイルパス
	 */
	protected static String getLog4jPropertyFile() {
		// Relative to the working directory: ./classes/initdb.properties with the platform
		// separator.
		String log4j_propertyfile = "." + File.separator + "classes"
				+ File.separator + "initdb.properties";
		return log4j_propertyfile;
	}

	/**
	 * 最終処理。 実装クラスで実際にやりたい処理をここに実装すればよい。
	 */
	protected void process_end(String filename) {
	}

	/**
	 * コンフィグファイルをロードして設定反映
	 * 
	 * @param file
	 *            設定ファイル
	 * @exception IllegalStateException
	 *                ロード途中でエラーが発生
	 * @return Config
	 */
	public static Config loadConfig(final File file)
			throws IllegalStateException {
		Config config = null;
		// A missing file is logged with JFC00702 and reported as IllegalStateException, the same
		// exception type the parse failures below use.
		if (!file.exists()) {
			logger
					.log(LogCodeManager.getPriority(LogCode.JFC00702),
							LogCodeManager.getMessage(LogCode.JFC00702, file
									.toString()));
			throw new IllegalStateException();
		}

		try {
			// Sets a JVM-wide system property that allows external DTD access, so the config's DTD
			// and entity references can be loaded through the resolver; it stays set after this
			// method returns.
			System.setProperty("javax.xml.accessExternalDTD", "all");

			final InputSource is = new InputSource(new FileInputStream(file));
			XMLReader reader = getXMLReader();

			// 参照されているエンティティを設定ファイルと同じディレクトリから解決する
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					if (logger.isDebugEnabled()) {
						logger
								.debug("systemId:" + systemId + ", publicId:"
										+ publicId);
					}

					if (systemId == null) {
						return null;
					}

					int idx = systemId.lastIndexOf('/');
					// A system id that ends in '/' has no file name segment, so default resolution
					// is used.
					if (idx >= systemId.length() - 1) {
						return null;
					}

					String filename;

					if (idx >= 0) {
						filename = systemId.substring(idx + 1);
					} else {
						filename = systemId;
					}

					// A missing or unreadable local file falls back to default resolution instead
					// of failing.
					File newfile = new File(file.getParentFile(), filename);
					if (!newfile.canRead()) {
						if (logger.isDebugEnabled()) {
							logger.debug("can't read newfile " + newfile);
						}
						return null;
					}
					if (logger.isDebugEnabled()) {
						logger.debug("read systemId entity " + systemId
								+ ", file " + newfile);
					}
					// The source keeps the original system id while its bytes come from the local
					// file.
					InputSource is = new InputSource(systemId);
					is.setByteStream(new FileInputStream(newfile));
					return is;
				}
			});

			// JAXB unmarshals from a SAXSource, so parsing goes through the configured reader and
			// its resolver.
			SAXSource source = new SAXSource(reader, is);

			config = JaxbUtil.unmarshal(source, Config.class);
		} catch (Exception e) {
			logger
					.log(
							LogCodeManager.getPriority(LogCode.JFC00703),
							LogCodeManager.getMessage(LogCode.JFC00703, e
									.getMessage()), e);
			// Any failure, including a JAXB error, is logged with JFC00703 and turned into a plain
			// IllegalStateException.
			throw new IllegalStateException();
		} finally {
			// Logs the result at debug level; it is null on failure.
			logger.debug(config);
		}
		return config;
	}

	protected static XMLReader getXMLReader() throws SAXException,
			ParserConfigurationException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// The parser is namespace-aware and non-validating, so a DTD referenced by the config
		// supplies entities but its rules are not enforced.
		parserFactory.setNamespaceAware(true);
		parserFactory.setValidating(false);
		XMLReader reader = parserFactory.newSAXParser().getXMLReader();

		return reader;
	}

	/**
	 * コンフィグファイルをロードして設定反映
	 * 
	 * @param filename
	 *            設定ファイル
	 * @exception IllegalStateException
	 *                ロード途中でエラーが発生
	 */
	protected void load_config(String filename) throws IllegalStateException {
		File file = new File(filename);
		// Errors come out as IllegalStateException, which process catches.
		Config config = loadConfig(file);

		// 解析した構文をメンバ変数に保持
		set_variable(config);
	}

	/**
	 * 設定からDirectoryを取り出して保持する
	 * 
	 * @param config
	 */
	protected void set_variable(Config config) {
		// Keeps only the Directory entries of the config, in config order, and ignores other
		// IConfigChoice kinds; if the config has no content, dirs keeps its earlier value.
		List<Directory> list = new ArrayList<Directory>();
		IConfigChoice[] icc = config.getContent();
		if (icc != null) {
			for (int i = 0; i < icc.length; i++) {
				if (icc[i] instanceof Directory) {
					Directory directory = (Directory) icc[i];
					list.add(directory);
				}
			}
			dirs = list.toArray(new Directory[0]);
		}
	}

	/**
	 * Direcotry全てを走査する
	 * 
	 * @param command
	 *            処理内容
	 */
	protected void executeAllDirectory(String command) {
		// dirs is null until a config with content has been loaded, and then nothing runs.
		if (dirs == null) {
			return;
		}

		for (int i = 0; i < dirs.length; i++) {
			Directory dir = dirs[i];
			// A Directory runs only if isExecute selects it and isAcceptCommand allows this
			// command for it.
			if (!isExecute(dir)) {
				continue;
			}

			// 実行可能コマンドか
			if (!this.isAcceptCommand(command, dir)) {
				continue;
			}

			executeDirectory(command, dir);

			// After each exported directory the zip stream is flushed so finished entries reach
			// the file; a flush failure is printed and the loop goes on.
			if (command.equals("export")) {
				if (getUseZipFile() && zip_archive_out != null) {
					try {
						zip_archive_out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		logger.debug("finished.");
	}

	/**
	 * 処理対象になるか
	 * 
	 * @param dir
	 *            コンフィグ情報
	 * @return 処理対象になる場合は trueを返す
	 */
	public boolean isExecute(XMLLoaderItem dir) {

		// group name given in argument, or null
		final String group = this.getGroupname();

		// full scan enabled
		if (this.getAlltable()) {
			// Selection checks the all flag first, then an exact table name from the -t list, then
			// membership in the -g group; the first hit wins.
			return true;
		}

		// full table name exists in argument
		if (hasContainsTablename(dir.getTablename())) {
			// Table names match exactly and case-sensitively against the set filled by
			// setTablename.
			return true;
		}

		// if group has specifed argument group, return true
		if (group == null) {
			// Without a group argument, a Directory not named by table is not selected.
			return false;
		}

		// A Directory may belong to several groups, and matching any one selects it: -g master
		// selects a Directory with groups {master, sample}.
		String[] dirgroups = dir.getGroup();
		if (dirgroups == null) {
			return false;
		}

		for (int j = 0; j < dirgroups.length; j++) {
			if (group.equals(dirgroups[j])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * execute Directories which are acceptable for the argument.
	 * 
	 * @return XMLLoaderItems
	 */
	protected Directory[] getExecuteDirectories() {
		// Same selection as executeAllDirectory but without the command check; returns an empty
		// array when no config has been loaded.
		if (dirs == null) {
			return new Directory[0];
		}

		ArrayList<Directory> list = new ArrayList<Directory>();
		for (int i = 0; i < dirs.length; i++) {
			Directory dir = dirs[i];
			if (isExecute(dir)) {
				list.add(dir);
			}
		}

		return list.toArray(new Directory[list.size()]);
	}

	/**
	 * コマンドが実行可能かチェック
	 * 
	 * @param command
	 *            コマンド
	 * @param dir
	 *            ディレクトリ設定
	 * @return 実行可能ならTrue
	 */
	public boolean isAcceptCommand(String command, XMLLoaderItem dir) {
		// Four checks in order: exact accept, exact deny, accept "all", deny "all", then allow by
		// default. With accept {all} and deny {drop}, drop gives false and import gives true; with
		// accept {drop} and deny {all}, drop gives true and create gives false.
		String[] acceptCommands = dir.getAcceptcommand();
		if (acceptCommands != null) {
			for (int j = 0; j < acceptCommands.length; j++) {
				String acceptCommand = acceptCommands[j];
				if (acceptCommand.equals(command)) {
					return true;
				}
			}
		}

		// denycommandはacceptcommand以上の制限力があるので、最小ブロックでdenyをかける
		String[] denyCommands = dir.getDenycommand();
		if (denyCommands != null) {
			for (int j = 0; j < denyCommands.length; j++) {
				String denyCommand = denyCommands[j];
				if (denyCommand.equals(command)) {
					return false;
				}
			}
		}

		if (acceptCommands != null) {
			for (int j = 0; j < acceptCommands.length; j++) {
				String acceptCommand = acceptCommands[j];
				if (acceptCommand.equals("all")) {
					return true;
				}
			}
		}

		if (denyCommands != null) {
			for (int j = 0; j < denyCommands.length; j++) {
				String denyCommand = denyCommands[j];
				if (denyCommand.equals("all")) {
					return false;
				}
			}
		}

		// With no accept or deny lists, or no matching entry, the command is allowed.
		return true;
	}

	/**
	 * コマンド指示したテーブルをロード
	 * 
	 * @param command
	 *            コマンド
	 * @param dir
	 *            実行対象
	 */
	public boolean executeDirectory(String command, Directory dir) {
		// Only the five base commands are dispatched; any other string, such as
		// "sequence-import-after", returns false and does nothing here.
		if (command.equals("create")) {
			doCreate(dir);
			return true;
		}
		if (command.equals("drop")) {
			doDrop(dir);
			return true;
		}
		if (command.equals("import")) {
			doImport(dir);
			return true;
		}
		if (command.equals("update")) {
			doUpdate(dir);
			return true;
		}
		if (command.equals("export")) {
			doExport(dir);
			return true;
		}
		return false;
	}

	/**
	 * create
	 * 
	 * @param dir
	 *            directory
	 */
	public void doCreate(Directory dir) {
		// doCreate, doDrop, doImport, doUpdate and doExport only print the table name and content
		// in this class; they ignore a null Directory.
		if (dir == null) {
			return;
		}

		showMessage("tablename:" + dir.getTablename());
		showMessage("dir:" + dir.getContent());
	}

	/**
	 * drop
	 * 
	 * @param dir
	 */
	public void doDrop(Directory dir) {
		if (dir == null) {
			return;
		}
		showMessage("tablename:" + dir.getTablename());
		showMessage("dir:" + dir.getContent());
	}

	/**
	 * import
	 * 
	 * @param dir
	 */
	public void doImport(Directory dir) {
		if (dir == null) {
			return;
		}
		showMessage("tablename:" + dir.getTablename());
		showMessage("dir:" + dir.getContent());
	}

	/**
	 * update
	 * 
	 * @param dir
	 */
	public void doUpdate(Directory dir) {
		if (dir == null) {
			return;
		}

		showMessage("tablename:" + dir.getTablename());
		showMessage("dir:" + dir.getContent());
	}

	/**
	 * export
	 * 
	 * @param dir
	 */
	public void doExport(Directory dir) {
		if (dir == null) {
			return;
		}

		showMessage("tablename:" + dir.getTablename());
		showMessage("dir:" + dir.getContent());
	}

	/**
	 * フォルダ/ファイル全ての走査対象ファイル配列を取得する
	 * 
	 * @param file
	 *            ファイル/フォルダ
	 * @return ファイルの配列
	 */
	public List<File> createTargetList(File file) {
		// Returns a new list; a null argument gives an empty list.
		List<File> target = new ArrayList<File>();

		if (file == null) {
			logger.debug("filename is null.");
			return target;
		}

		if (!file.isDirectory()) {// ディレクトリでないならば
			// A single path is kept only if it is a regular file that passes the XML filter, which
			// init must already have set.
			if (file.isFile() && filter.accept(file)) {
				target.add(file);
			}
			return target;
		}

		/*
		 * ディレクトリならばファイル一覧を取得し １．ファイルならば対象リストに追加 ２．ディレクトリならば再帰呼び出し をすべてのファイルについて行う
		 */
		File[] lists = file.listFiles();

		// listFiles returns null for an unreadable directory or an I/O error; both give an empty
		// list.
		if (lists == null || lists.length == 0) {
			return target;
		}

		// Children are visited from the end of the listFiles array, whose order the platform does
		// not define, and subdirectories are expanded depth-first in place; callers that need a
		// fixed order must sort the result.
		for (int i = lists.length - 1; i >= 0; i--) {
			File child = lists[i];
			// Here, unlike the top-level check, a null filter accepts every file.
			if (child.isFile() && (filter == null || filter.accept(child))) {
				target.add(child);
			} else if (child.isDirectory()) {
				target.addAll(createTargetList(child));
			}
		}

		return target;
	}

	/** alltableを設定 */
	public void setAlltable(boolean alltable) {
		this.alltable = alltable;
	}

	/** alltableを取得 */
	public boolean getAlltable() {
		return alltable;
	}

	/** groupnameを設定 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/** groupnameを取得 */
	public String getGroupname() {
		return this.groupname;
	}

	/**
	 * 指定したテーブルへ処理指示を行う際はテーブル名を指定 テーブル名として空白区切りで指定した際は、 空白で区切ったテーブルそれぞれテーブルがあったとみなされて処理を行う。
	 * 
	 * @param tablename
	 *            指定テーブル名 1テーブル/複数テーブル
	 */
	public void setTablename(String tablename) {
		// The whole string is trimmed, and an inner space means several names. Example: " A  B "
		// becomes "A  B" and splits into "A", "", "B"; the array overload drops the empty part and
		// adds A and B. The set ignores duplicates and keeps insertion order.
		tablename = tablename.trim();
		if (tablename.indexOf(" ") > 0) {
			setTablename(tablename.split(" "));
		} else {
			tablenameSet.add(tablename);
		}
	}

	/** tablenameを設定（複数テーブル対応） */
	public void setTablename(String[] tablenames) {
		// A null or empty array leaves the set unchanged; execute passes null when -t was not
		// given.
		if (tablenames == null || tablenames.length == 0) {
			return;
		}
		for (String tablename : tablenames) {
			if (tablename != null && tablename.length() > 0) {
				setTablename(tablename);
			}
		}
	}

	/** tablenameを追加（new tablename） */
	public void addTablename(String tablename) {
		// Unlike setTablename, this neither trims the name nor splits it on spaces.
		if (StringUtils.isNotEmpty(tablename)) {
			tablenameSet.add(tablename);
		}
	}

	/** tablenameを取得 */
	public String[] getTablename() {
		// Returns a copy in insertion order.
		return tablenameSet.toArray(new String[0]);
	}

	/** has tablename on tablenames */
	public boolean hasContainsTablename(String tablename) {
		return tablenameSet.contains(tablename);
	}

	/** encodingを設定 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/** encodingを取得 */
	public String getEncoding() {
		return encoding;
	}

	/** commandsを設定 */
	public void setCommands(String[] commands) {
		// The setter and getter both copy the array, so a caller's changes never reach the stored
		// list; to change it, a caller must build a new array and set it, as
		// addChanceToRunSQLAtFirstAndLastToCommand does.
		if (commands != null) {
			this.commands = commands.clone();
		} else {
			this.commands = null;
		}
	}

	/** commandsを取得 */
	public String[] getCommands() {
		// Null until setCommands is called; process reads the list in its try block and again in
		// its finally.
		if (this.commands == null) {
			return null;
		}
		return this.commands.clone();
	}

	/** Where the loader runs: from the command line, or inside the web application. */
	public enum ExecuteEnvironmentType {
		commandline, webapp
	}

	/**
	 * Defaults to commandline; only the four-argument execute changes it.
	 */
	private ExecuteEnvironmentType executeEnvironmentType = ExecuteEnvironmentType.commandline;

	/** The DDL run by this loader, handed to the database migration. */
	protected StringBuilder ddlBuffer = new StringBuilder();

	public void setExecuteEnvironmentType(ExecuteEnvironmentType executeEnvironmentType) {
		this.executeEnvironmentType = executeEnvironmentType;
	}

	public ExecuteEnvironmentType getExecuteEnvironmentType() {
		return executeEnvironmentType;
	}

	/** The folder of the initial data: "init" in the export folder. */
	public String getInitDirPath() {
		// Null while no export directory is set; "/w/data_a" gives "/w/data_a/init" with the
		// platform separator.
		return exportdirpath == null ? null : exportdirpath + File.separator + "init";
	}

	/**
	 * The folder that holds the export folder, against which the entries of its zip file are
	 * resolved: "/w" for "/w/data_a".
	 */
	protected String getZipFileBasedir(String exportDirPath) {
		// The path must contain a separator; the result stops just before the last one.
		return exportDirPath.substring(0, exportDirPath.lastIndexOf(File.separator));
	}

	/** exportdirpathを設定 */
	public void setExportDirPath(String exportdirpath) {
		this.exportdirpath = exportdirpath;
	}

	/** exportdirpathを取得 */
	public String getExportDirPath() {
		return this.exportdirpath;
	}

	/**
	 * exportdirpathを取得：jarの中用 exportdirpath="c:/xxx_home/data_j1/data_xxx"とすると、
	 * "data_xxx"の部分を返す。
	 */
	public String getExportDirPath4ZipFile() {
		// Forward slashes become the platform separator first, then the path is kept from the
		// first "data_" segment on; on a '/' platform "/a/data_x/data_y" gives "data_x/data_y".
		// Without a "data_" segment the index is -1 and the whole path is returned.
		String path = exportdirpath;
		path = path.replace("/", File.separator);
		int ptr = path.indexOf(File.separator + "data_");
		return path.substring(ptr + 1);
	}

	/**
	 * Length of the separator, used to keep it at the end of base in
	 * getTemplateExportDirPath4ZipFile.
	 */
	private final int fseplen = File.separator.length();

	/**
	 * Static and shared by all instances: the first call to getTemplateExportDirPath4ZipFile picks
	 * it and only finish clears it, so init_zip extraction,
	 * setVersionXmlFilePathToTransformerParameterMap and the cleanup in finish all point to the
	 * same directory.
	 */
	public static String templateExportDirBase = null;

	/**
	 * exportdirpathを取得：jarの中用 pathとして与えられたpathを参考に、テンプレートディレクトリ名を生成して返す。
	 * テンプレートディレクトリ名の生成に際し、同じ名前があるかチェックする。同じ名前がある場合、
	 * 末尾に番号を付けて名前を変える。候補が全て既にある場合、エラーメッセージを出して強制終了する。
	 */
	public String getTemplateExportDirPath4ZipFile(final String path) {
		String base, datadir, rest;
		String ret;
		String _path = path.replace("/", File.separator);
		// Trace on a '/' platform for "/h/data_j1/init/version.xml": ptr = 2, tmp =
		// "data_j1/init/version.xml", ptr2 = 7, base = "/h/", datadir = "data_j1", rest =
		// "/init/version.xml".
		int ptr = _path.indexOf(File.separator + "data_");
		String tmp = _path.substring(ptr + 1);
		int ptr2 = tmp.indexOf(File.separator);
		// For "/h/data_j1" no separator follows the data directory, so ptr2 becomes 7 and rest is
		// empty.
		if (ptr2 < 0) {
			// pathの指し示すディレクトリにfileがない
			// (一応、コードとしてはfileを指し示す場合も動作することはする)
			ptr2 = tmp.length();
		}
		// baseはexportdirpathから、data_xxxの階層にある親ディレクトリを全部抜き出したもの
		// datadirはdata_xxx
		// restはdata_xxx移行の部分
		base = _path.substring(0, ptr + fseplen);
		datadir = tmp.substring(0, ptr2);
		rest = _path.substring(ptr + ptr2 + 1);

		// exportdirpathを参考に、templateExportDirBaseが存在しないかチェックしながら決定する
		if (templateExportDirBase == null) {
			// The first candidate is base + "_" + datadir, for example "/h/_data_j1"; if it
			// exists, "/h/_data_j1_1" is tried next, and so on.
			String candidate = base + "_" + datadir;
			int count = 1;

			// 上記候補ディレクトリがあるかチェック
			while (count <= 100) {
				File f = new File(candidate);
				if (!f.exists()) {
					break;
				}
				candidate = base + "_" + datadir + "_" + count;
				count++;
			}

			if (count > 100) {
				// 候補ディレクトリが全て既に存在するので、エラー終了する。
				logger.log(LogCodeManager.getPriority(LogCode.JFC00763),
						LogCodeManager.getMessage(LogCode.JFC00763, path));
				// The whole JVM exits with status 1, so callers never get a return in this case.
				System.exit(1);
			}
			// 最終的にテンプレートディレクトリ名を決めて保存
			templateExportDirBase = candidate;
		}
		// retに、保存された参考ディレクトリ名を利用して、正しいテンプレートディレクトリ名を生成する
		ret = templateExportDirBase + rest;
		// Later calls skip the search and reuse the stored base, so "/h/data_j1/init/version.xml"
		// maps to "/h/_data_j1/init/version.xml" and "/h/data_j1" maps to "/h/_data_j1".
		return ret;
	}

	protected void setCheckExistsTable(boolean b) {
		this.checkexiststable = b;
	}

	protected boolean isCheckExistsTable() {
		return this.checkexiststable;
	}

	/**
	 * When set, getDocument prefers the Directory's convert XSL to its import XSL.
	 */
	protected void setConvertFromOld(boolean b) {
		this.convertfromold = b;
	}

	protected boolean isConvertFromOld() {
		return this.convertfromold;
	}

	protected void setDDLFileCharencoding(String s) {
		this.ddlfile_charenc = s;
	}

	protected String getDDLFileCharencoding() {
		return this.ddlfile_charenc;
	}

	protected void init_zip(boolean zipFlag) {
		String exportDirPath = getExportDirPath();
		// Without an export path nothing is prepared and useZipFile stays false.
		if (StringUtils.isBlank(exportDirPath)) {
			return;
		}

		// export 先の親ディレクトリが存在しない場合には、作成する
		File dir = new File(exportDirPath);
		// Only the parent of the export directory is created, and a failure to create it is
		// ignored.
		if (!dir.exists()) {
			try {
				FileUtils.forceMkdir(dir.getParentFile());
			} catch (IOException e) {
				// 親ディレクトリの作成に失敗しても何もしない
			}
		}

		// 上書きするzipファイルの存在チェック
		File zipFile = new File(exportDirPath + ".zip");

		/**
		 * zipファイルの中のフォルダパスをgetExportDirPath4ZipFileの戻り値を利用。 こちらはセパレータはダメ。"/"
		 */
		String exportDirPath4ZipFile = getExportDirPath4ZipFile();

		// An existing "<export>.zip" always turns zip mode on, whatever zipFlag says: its
		// version.xml entries are extracted to the template directory and its
		// initloader.properties is loaded into props. This branch opens no output archive.
		if (zipFile.exists()) {
			// 既存のzip fileからバージョンファイルを取り出し、
			// propertiesファイルの内容を読み込む
			useZipFile = true;
			InputStream zin = null;
			ZipArchiveInputStream zip_archive_in = null;
			try {
				zin = new BufferedInputStream(new FileInputStream(zipFile));
				zip_archive_in = new ZipArchiveInputStream(zin);

				ZipArchiveEntry entry = null;

				// Parent of the export directory; an entry name such as "data_j1/init/version.xml"
				// joined to it gives the full path that getTemplateExportDirPath4ZipFile rewrites
				// into the template directory.
				String baseDir4ZipFile = exportDirPath.substring(0,
						exportDirPath.lastIndexOf(File.separator));
				while ((entry = zip_archive_in.getNextZipEntry()) != null) {
					// バージョン情報のファイルを書き出す
					String name = entry.getName();
					if (name.endsWith(VERSION_XML_FILENAME)) {
						// Entry names with a ".." segment are skipped, so nothing is written
						// outside the template directory.
						if (containsParentReference(name)) {
							continue;
						}
						File file = new File(
								getTemplateExportDirPath4ZipFile(baseDir4ZipFile
										+ File.separator + entry.getName()));

						// 必要なら親ディレクトリを生成
						if (!file.getParentFile().exists()) {
							// Parent folders of the template path are created as needed.
							file.getParentFile().mkdirs();
						}

						// The entry is decoded and written with the same getEncoding() charset,
						// UTF-8 unless -e sets another.
						Writer fout = new OutputStreamWriter(
								new FileOutputStream(file), getEncoding());
						try {
							IOUtils.copy(zip_archive_in, fout, getEncoding());
						} finally {
							fout.close();
						}
					} else if (name.endsWith(ARCHIVELIST_PROPERTIES_FILENAME)) {
						// zip file内のファイル数の情報を記録するファイルを読み込む
						props.load(zip_archive_in);
					}
				}
			} catch (Exception e) {
				// zipファイルが不完全な場合などに起きる例外
				logger
				.log(
						LogCodeManager.getPriority(LogCode.JFC00762),
						LogCodeManager.getMessage(LogCode.JFC00762,
								zipFile.getName()));
				// Any read failure is logged with JFC00762, the stack trace is printed only with
				// debug logging, and zip mode stays on.
				if(logger.isDebugEnabled()){
					e.printStackTrace();	
				}
			} finally {
				// Both input streams are closed in finally; errors while closing are ignored.
				if (zip_archive_in != null) {
					try {
						zip_archive_in.close();
					} catch (IOException e) {
						// 何もしない
					} finally {
						zip_archive_in = null;
					}
				}
				if (zin != null) {
					try {
						zin.close();
					} catch (Exception e) {
						// 何もしない
					} finally {
						zin = null;
					}
				}
			}
		} else if (zipFlag) {
			// 今から新規にexportしようとしている場合 & 新規zip file生成を希望
			useZipFile = true;
			try {
				// A new archive is created only when none exists and zipFlag is set; it starts
				// with the top folder entry and its init folder, named by
				// getExportDirPath4ZipFile.
				zout = new BufferedOutputStream(new FileOutputStream(zipFile));
				zip_archive_out = new ZipArchiveOutputStream(zout);

				// 一番上の階層を作る
				ZipArchiveEntry ze = new ZipArchiveEntry(exportDirPath4ZipFile
						+ "/");
				// Directory entries end with "/", carry no data and are closed at once.
				zip_archive_out.putArchiveEntry(ze);
				zip_archive_out.closeArchiveEntry();

				// init の階層を作る
				ZipArchiveEntry ze2 = new ZipArchiveEntry(
						exportDirPath4ZipFile + "/init/");
				zip_archive_out.putArchiveEntry(ze2);
				zip_archive_out.closeArchiveEntry();
			} catch (Exception e) {
				logger
				.log(
						LogCodeManager.getPriority(LogCode.JFC00762),
						LogCodeManager.getMessage(LogCode.JFC00762,
								zipFile.getName()));
				if(logger.isDebugEnabled()){
					e.printStackTrace();	
				}
			}
		}
	}

	protected boolean getUseZipFile() {
		return useZipFile;
	}

	/**
	 * Splits on both '/' and backslash so either separator style is caught:
	 * "a/../init/version.xml" gives true, and "a/..x/b" gives false.
	 */
	private static boolean containsParentReference(String name) {
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Single-entry cache, guarded by this, of the last (Directory, file) pair that getDocument
	 * parsed.
	 */
	private Directory cache_dir;
	private Document cache_doc;
	private File cache_file;

	/**
	 * file からdocumentを取得します
	 * 
	 * @param dir
	 *            設定ファイル
	 * @param f
	 *            target file
	 * @return document
	 */
	protected Document getDocument(Directory dir, File f) {
		Document doc = null;
		synchronized (this) {
			// A hit needs both an equal Directory and an equal File; a cached null document is
			// never served, so a failed parse is tried again.
			if (cache_dir != null && cache_dir.equals(dir) && cache_file != null
					&& cache_file.equals(f)) {
				doc = cache_doc;
			}
		}
		if (doc != null) {
			return doc;
		}

		String xslfilename = null;
		// With convertfromold set, the Directory's convert XSL is used when non-empty, otherwise
		// its import XSL; with neither, the file is parsed as is.
		if (isConvertFromOld()) {
			xslfilename = dir.getConvertimportxslfilename();
		}

		if (xslfilename == null || xslfilename.equals("")) {
			xslfilename = dir.getImportxslfilename();
		}

		if (xslfilename != null && !xslfilename.equals("")) {
			// XSL names are relative to the config file's directory that init set.
			File d = new File(configfile_parentdir, xslfilename);
			doc = transformXslt(f, d.getAbsolutePath());
		} else {
			doc = getDocument(f);
		}

		// The cache is overwritten even with a null result.
		synchronized (this) {
			cache_doc = doc;
			cache_dir = dir;
			cache_file = f;
		}
		return doc;
	}

	/**
	 * Single cached Transformer and the XSL file name it was compiled from; a call with another
	 * name replaces both.
	 */
	private Transformer __transformer = null;

	private String __transformer_xsltfilename = null;

	/**
	 * xsltファイルからtransformerを生成して返す
	 * 
	 * @param xsltfilename
	 *            xsltファイル名
	 * @return transformer
	 */
	private Transformer getTransformer(String xsltfilename) {
		if (xsltfilename == null || xsltfilename.equals("")) {
			logger.debug("xsltfilename is null or empty");
			return null;
		}

		synchronized (this) {
			// The cache key is the exact file name string, so one file reached by two spellings is
			// compiled twice.
			if (__transformer != null && __transformer_xsltfilename != null) {
				if (__transformer_xsltfilename.equals(xsltfilename)) {
					return __transformer;
				}
			}
		}

		// 存在のチェック
		File _file = new File(xsltfilename);
		// A missing XSL file is logged with JFC00704 and gives null, which transformXslt passes on
		// as a null Document.
		if (_file == null || !_file.exists()) {
			logger
					.log(LogCodeManager.getPriority(LogCode.JFC00704),
							LogCodeManager.getMessage(LogCode.JFC00704,
									xsltfilename));
			return null;
		}

		// 設定ファイルに設定されているファイルをロードする
		StreamSource xsltsource;
		try {
			xsltsource = new StreamSource(new FileInputStream(xsltfilename));
		} catch (IOException e) {
			logger
					.log(LogCodeManager.getPriority(LogCode.JFC00240),
							LogCodeManager.getMessage(LogCode.JFC00240,
									xsltfilename), e);
			return null;
		}

		TransformerFactory tfactory = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			// Compile errors are logged with JFC00705 and give null.
			transformer = tfactory.newTransformer(xsltsource);
		} catch (TransformerConfigurationException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00705),
					LogCodeManager.getMessage(LogCode.JFC00705, e
							.getMessage()), e);
			return null;
		}

		synchronized (this) {
			__transformer = transformer;
			__transformer_xsltfilename = xsltfilename;
		}
		return transformer;
	}

	/**
	 * xsltを利用して変形したものを取得
	 * 
	 * @param f
	 *            xml file
	 * @param xsltfilename
	 *            xsltファイル名
	 * @return xslt変更済み
	 */
	private Document transformXslt(File f, String xsltfilename) {
		logger.debug("start transform xslt:" + xsltfilename + " file:" + f);
		// XMLUtil builds the source; the absolute path is used only in the error message.
		StreamSource source = XMLUtil.createStreamSource(f);
		return transformXslt(source, f.getAbsolutePath(), xsltfilename);
	}

	/**
	 * xsltを利用して変形したものを取得
	 * 
	 * @param source
	 *            xml source
	 * @param filename
	 *            source を指定しているfilename
	 * @param xsltfilename
	 *            xsltファイル名
	 * @return xslt変更済み
	 */
	private Document transformXslt(StreamSource source, String filename,
			String xsltfilename) {
		// 取得する
		Transformer transformer = getTransformer(xsltfilename);
		if (transformer == null) {
			return null;
		}

		DOMResult result = new DOMResult();
		try {
			// Every entry of transformerParameterMap, such as versionXmlFilePath, is set on the
			// shared transformer before each transform.
			setParameterToTransformer(transformer);
			transformer.transform(source, result);
		} catch (TransformerException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00706),
					LogCodeManager.getMessage(LogCode.JFC00706, xsltfilename,
							filename, e.getMessage()), e);
			return null;
		}

		Node resultnode = result.getNode();
		// A DOMResult created without a node normally holds a new Document; any other node is
		// wrapped in a fresh Document below.
		if (resultnode instanceof Document) {
			return (Document) resultnode;
		}

		DocumentBuilder builder;
		try {
			builder = createDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// なにもしない
			// 例外は createDocumentBuilder();内のログに残す
			return null;
		}
		Document newdoc = builder.newDocument();
		newdoc.appendChild(resultnode);
		return newdoc;
	}

	/**
	 * Created lazily by createDocumentBuilder and reused for every later parse by this instance.
	 */
	private DocumentBuilder builder;

	/**
	 * documetBuilderを生成して返す
	 * 
	 * @return DocumentBuilder
	 * @exception ParserConfigurationException
	 */
	private DocumentBuilder createDocumentBuilder()
			throws ParserConfigurationException {
		if (builder == null) {
			builder = newDocumentBuilder();
		}
		return builder;
	}

	/**
	 * documetBuilderを生成して返す
	 * 
	 * @return DocumentBuilder
	 * @exception ParserConfigurationException
	 */
	protected DocumentBuilder newDocumentBuilder()
			throws ParserConfigurationException {
		// Subclasses can override this to configure the factory; failures are logged with JFC00707
		// and rethrown.
		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		try {
			return dfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00707),
					LogCodeManager.getMessage(LogCode.JFC00707, e
							.getMessage()), e);
			throw e;
		}
	}

	/**
	 * argument fileからdocumentを取得して返す
	 * 
	 * @param f
	 *            xmlfile
	 */
	protected Document getDocument(File f) {
		DocumentBuilder builder;
		try {
			builder = createDocumentBuilder();
		} catch (ParserConfigurationException e) {
			return null;
		}

		// The file is read as characters through a Reader from XMLUtil, so the parser takes the
		// text as decoded there.
		Reader reader = XMLUtil.createReader(f);
		InputSource in = new InputSource(reader);

		try {
			return builder.parse(in);
		} catch (Exception e) {
			// Any parse or read error is logged with JFC00708 and gives null.
			logger.log(LogCodeManager.getPriority(LogCode.JFC00708),
					LogCodeManager.getMessage(LogCode.JFC00708, f
							.getAbsolutePath(), e.getMessage()), e);
		}
		return null;
	}

	public void addXMLLoaderActionListener(XMLLoaderActionListener listener) {
		actionListener.add(listener);
	}

	public void removeXMLLoaderActionListener(XMLLoaderActionListener listener) {
		actionListener.remove(listener);
	}

	protected void actionInit(XMLLoader loader, String filename)
			throws IllegalStateException {
		// Listeners are called in the order added; an exception from one stops the loop and
		// reaches the caller, which for actionInit and actionProcessEnd is process.
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.init(loader, filename);
		}
	}

	protected void actionProcessEnd(XMLLoader loader, String filename) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.processEnd(loader, filename);
		}
	}

	/**
	 * Nothing in this class calls the success and error notifications for import, update and
	 * export; they are protected, so subclasses can send them per file.
	 */
	protected void actionSuccessImport(XMLLoader loader, Directory dir, File f) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.successImport(loader, dir, f);
		}
	}

	protected void actionErrorImport(XMLLoader loader, Directory dir, File f,
			Exception e) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.errorImport(loader, dir, f, e);
		}
	}

	protected void actionSuccessUpdate(XMLLoader loader, Directory dir, File f) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.successUpdate(loader, dir, f);
		}
	}

	protected void actionErrorUpdate(XMLLoader loader, Directory dir, File f,
			Exception e) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.errorUpdate(loader, dir, f, e);
		}
	}

	protected void actionSuccessExport(XMLLoader loader, Directory dir, File f) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.successExport(loader, dir, f);
		}
	}

	protected void actionErrorExport(XMLLoader loader, Directory dir, File f,
			Exception e) {
		Iterator<XMLLoaderActionListener> it = actionListener.iterator();
		while (it.hasNext()) {
			XMLLoaderActionListener listener = it.next();
			listener.errorExport(loader, dir, f, e);
		}
	}

	/**
	 * help表示
	 */
	public void showHelpMessage() {
		// Printed through showMessage, so a subclass that redirects showMessage redirects the help
		// too; the defaults shown come from the current settings.
		showMessage("Usage: java -jar InitLoader.jar [command] [dst] [options]");
		showHelpCommand();
		showMessage("[dst] target (mandatory)");
		showMessage("  -all                       - all table.");
		showMessage("  -g [groupname]             - group name.");
		showMessage("  -t [tablename]             - table name.");
		showMessage("[options]");
		showMessage("  -c [configfilename]        - configuration file.");
		showMessage("  -l [log4jpropertyfilename] - log4j property file.");
		showMessage("  -e [encoding]              - export file char encoding.");
		showMessage("                               Default is "
				+ this.getEncoding());
		showMessage("  -d [dir path]              - import or export directory.");
		showMessage("  -check_exists_table [true or false] - check exists table.");
		showMessage("                               Default is "
				+ this.isCheckExistsTable());
		showMessage("  -ddlfile_charenc [encoding] - ddl file character encoding.");
		showMessage("                               Default is "
				+ this.getDDLFileCharencoding());
		showMessage("  -convert_from_old [true or false] - convert from old file. (import only)");
		showMessage("                               Default is false");
	}

	public void showHelpCommand() {
		showMessage("[command] how to process (mandatory)");
		showMessage("  Execute the following procedure in order with all commands.");
		showMessage("    \"sql-[command]-before\"     - sql command");
		showMessage("    \"[command]\"                - specified command");
		showMessage("    \"sequence-[command]-after\" - sequence command");
		showMessage("    \"sql-[command]-after\"      - sql command");
		showMessage("");
		showMessage("  auto                       - create, import");
		showMessage("  create                     - create table.");
		showMessage("  drop                       - drop table.");
		showMessage("  import                     - import xml file to table.");
		showMessage("  update                     - update table from xml file.");
		showMessage("  export                     - export xmlfile from table.");
	}

	public boolean isAvailableCommand(String command) {
		// auto is valid here but is not a Directory command itself; execute expands it into create
		// and import steps.
		return command.equals("create") || command.equals("drop")
				|| command.equals("import")
				|| command.equals("update")
				|| command.equals("export") || command.equals("auto");
	}

	public static int analyzeArgument(String[] args, int i) {
		// Returns the index unchanged, so an unrecognized option is skipped and the loop moves on
		// to the next argument.
		return i;
	}

	public static void execute(String[] args, XMLLoader loader) {
		// Uses the default ./classes/initdb.properties for log4j.
		execute(args, loader, getLog4jPropertyFile());
	}

	/**
	 * Runs the command line args with the loader, as execute(args, loader, log4j_propertyfile)
	 * does, telling the loader where it runs.
	 */
	public static void execute(String[] args, XMLLoader loader, String log4j_propertyfile,
			ExecuteEnvironmentType executeEnvironmentType) {
		loader.setExecuteEnvironmentType(executeEnvironmentType);
		execute(args, loader, log4j_propertyfile);
	}

	public static void execute(String[] args, XMLLoader loader,
			String log4j_propertyfile) {
		/*
		 * java -jar xxxLoader.jar [command]
		 * [target]-[tablename]-[filename]-[option]
		 *  
		 */
		if (args.length < 1) {
			// With no arguments the help is printed and the JVM exits with status 1.
			loader.showHelpMessage();
			System.exit(1);
			return;
		}

		String command;
		// The defaults come from the loader, so a subclass can change them before the options are
		// parsed.
		String config_file = getConfigFile();
		String encoding = loader.getEncoding();

		boolean alltable = false;
		String[] tablenames = null;
		String groupname = null;
		String exportdirpath = null;
		boolean checkexiststable = loader.isCheckExistsTable();
		boolean convertfromold = false;
		String ddlfile_charenc = loader.getDDLFileCharencoding();
		boolean _useZipFile = false;

		String arg = null;
		try {
			// args[0] is always the command; options follow in any order, and a later option
			// overwrites an earlier one.
			command = args[0];

			for (int i = 1; i < args.length; i++) {
				arg = args[i];
				if (arg.equals("-c")) {
					// When a value is missing after an option, args[++i] throws, and the catch
					// below reports a wrong option.
					config_file = args[++i];
				} else if (arg.equals("-l")) {
					log4j_propertyfile = args[++i];
				} else if (arg.equals("-e")) {
					encoding = args[++i];
				} else if (arg.equals("-all")) {
					alltable = true;
				} else if (arg.equals("-g")) {
					groupname = args[++i];
				} else if (arg.equals("-t")) {
					// -t takes each following argument up to the next one that starts with "-", an
					// empty one, or the end. Example: "-t A B -g G" gives tablenames {A, B}; i is
					// stepped back so the outer loop's increment lands on "-g". A second -t
					// replaces the first list.
					List<String> _list = new ArrayList<String>();
					for (;;) {
						if (i + 1 >= args.length) {
							break;
						}
						String _target = args[++i];
						if (_target == null || _target.length() == 0) {
							break;
						}
						if (_target.startsWith("-")) {
							i--;
							break;
						}
						_list.add(_target);
					}
					tablenames = _list.toArray(new String[0]);
				} else if (arg.equals("-d")) {
					exportdirpath = args[++i];
				} else if (arg.equals("-check_exists_table")) {
					// Boolean.valueOf gives true only for "true" in any letter case; anything else
					// is false.
					checkexiststable = Boolean.valueOf(args[++i]).booleanValue();
				} else if (arg.equals("-convert_from_old")) {
					convertfromold = Boolean.valueOf(args[++i]).booleanValue();
				} else if (arg.equals("-ddlfile_charenc")) {
					ddlfile_charenc = args[++i];
				} else if (arg.equals("-zip")) {
					_useZipFile = true;
				} else {
					i = analyzeArgument(args, i);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// arg holds the option whose value was missing, for example "-c" at the end of the
			// line.
			if (arg != null) {
				loader.showMessage("wrong " + arg + " option");
			}
			loader.showHelpMessage();
			System.exit(1);
			return;
		}

		if (!loader.isAvailableCommand(command)) {
			loader.showMessage("Unknown Command " + command);
			loader.showHelpMessage();
			System.exit(1);
			return;
		}

		// export系のコマンドの場合は、zipflagを考慮
		boolean useZipFile = false;
		// The reading commands need an existing -d path, checked before the .zip suffix is
		// removed, so for a zip the archive itself must exist; a path ending in .zip turns zip
		// mode on. For export only the -zip flag does, and create and drop never ask for a new
		// zip.
		if ("auto".equals(command) || "import".equals(command)
				|| "update".equals(command)) {

			// 事前条件チェック
			// 指定されたファイルかディレクトリがあるかチェック
			String filename = exportdirpath;
			if (filename == null) {
				System.out
						.println("[ERROR] use -d option to specify export directory.");
				System.exit(1);
				return;
			}
			File f = new File(filename);
			if (!f.exists()) {
				System.out.println("[ERROR] File not found." + filename);
				System.exit(1);
				return;
			}
			if (StringUtils.endsWithIgnoreCase(exportdirpath, ".zip")) {
				useZipFile = true;
			}
		} else if ("export".equals(command)) {
			useZipFile = _useZipFile;
		}

		// 末尾の.zipを取り除いてディレクトリパスとして扱う
		if (StringUtils.endsWithIgnoreCase(exportdirpath, ".zip")) {
			// "/w/data_a.zip" becomes "/w/data_a", which init_zip turns back into "/w/data_a.zip"
			// when it looks for the archive.
			exportdirpath = exportdirpath.substring(0, exportdirpath.length()
					- ".zip".length());
		}

		loader.showMessage("Command: " + command);
		if (alltable) {
			loader.showMessage("All table enabled");
		}
		if (groupname != null) {
			loader.showMessage("Destination Group:" + groupname);
		}
		if (tablenames != null) {
			loader.showMessage("Destination Table:" + concat(tablenames));
		}
		// A run with no destination still goes on, and isExecute then selects no Directory.
		if (!alltable && groupname == null
				&& (tablenames == null || tablenames.length == 0)) {
			loader.showMessage("Destination is nothing.");
		}
		loader.showMessage("Config File:" + config_file);
		if (exportdirpath != null) {
			loader.showMessage("Export Directory Path:" + exportdirpath);
		}

		if (log4j_propertyfile != null) {
			loader.showMessage("Log4j Property File:" + log4j_propertyfile);
			// log4j_propertyfile is null only when a caller passes null; -l replaces it.
			PropertyConfigurator.configure(log4j_propertyfile);
		} else {
			loader.showMessage("Log4j Property File: default file.");
		}

		if (command.equals("auto")) {
			// auto runs the create steps and then the import steps, framed by its own sql and
			// sequence before and after entries.
			loader.setCommands(new String[] { "sql-auto-before",
					"sequence-auto-before", "sql-create-before",
					"sequence-create-before", "create",
					"sequence-create-after", "sql-create-after",
					"sql-import-before", "sequence-import-before",
					"import", "sequence-import-after",
					"sql-import-after", "sequence-auto-after",
					"sql-auto-after", });
		} else {
			// For "import" this gives sql-import-before, sequence-import-before, import,
			// sequence-import-after, sql-import-after; the next call puts sql-import-all-before in
			// front and sql-import-all-after at the end.
			loader.setCommands(new String[] { "sql-" + command + "-before",
					"sequence-" + command + "-before", command,
					"sequence-" + command + "-after",
					"sql-" + command + "-after" });
		}

		// 最初と最後に一度だけ実行する "sql-[command]-all-before" と
		// "sql-[command]-all-after" をコマンドに追加
		addChanceToRunSQLAtFirstAndLastToCommand(loader, command);

		// Settings are applied after the command list is built and before initWorkflowSettingUtil,
		// init_zip and the run.
		loader.setEncoding(encoding);
		loader.setAlltable(alltable);
		loader.setGroupname(groupname);
		loader.setTablename(tablenames);
		loader.setExportDirPath(exportdirpath);
		loader.setCheckExistsTable(checkexiststable);
		loader.setConvertFromOld(convertfromold);
		loader.setDDLFileCharencoding(ddlfile_charenc);

		loader.initWorkflowSettingUtil();

		try {
			// The order matters: init_zip decides zip mode and opens the archive that
			// preprocess_export writes version.xml into, process runs the commands, and finish
			// writes initloader.properties and removes the extracted template directory; the
			// finally closes the archive even if a step throws.
			loader.init_zip(useZipFile);

			// 前処理
			loader.preprocess(command, config_file);

			// 処理
			loader.process(command, config_file);

			// 後始末
			loader.finish();
		} finally {
			loader.closeZipArchiveOut();
		}
	}

	private static void addChanceToRunSQLAtFirstAndLastToCommand(
			XMLLoader loader, String command) {
		// Same five commands plus auto as isAvailableCommand, so after validation every run gets
		// the all-before and all-after entries.
		if (command.equals("auto") || command.equals("create")
				|| command.equals("drop")
				|| command.equals("import")
				|| command.equals("update")
				|| command.equals("export")) {
			String[] commands = loader.getCommands();
			commands = ArrayUtils.add(commands, 0, "sql-" + command
					+ "-all-before");
			commands = ArrayUtils.add(commands, commands.length,
					"sql-" + command + "-all-after");
			loader.setCommands(commands);
		}
	}

	/**
	 * @param tablenames
	 * @return string
	 */
	private static String concat(String[] tablenames) {
		// Each name is followed by a space, so the result ends with a space.
		StringBuilder sb = new StringBuilder();
		for (String s : tablenames) {
			sb.append(s).append(" ");
		}
		return sb.toString();
	}

	protected void showMessage(String message) {
		// Writes to standard output; subclasses can override it to send messages elsewhere.
		System.out.println(message);
	}

	/**
	 * コマンドに応じた事前処理を行う
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess(String command, String config_file) {
		// An unknown command gets no preprocessing; execute has already rejected such commands.
		if ("create".equals(command)) {
			preprocess_create(config_file);
		} else if ("drop".equals(command)) {
			preprocess_drop(config_file);
		} else if ("import".equals(command)) {
			preprocess_import(config_file);
		} else if ("update".equals(command)) {
			preprocess_update(config_file);
		} else if ("export".equals(command)) {
			preprocess_export(config_file);
		} else if ("auto".equals(command)) {
			preprocess_auto(config_file);
		}
	}

	/**
	 * create系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_create(String config_file) {
	}

	/**
	 * drop系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_drop(String config_file) {
	}

	/**
	 * import系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_import(String config_file) {
		// Must run after init_zip, because the path it registers depends on zip mode.
		setVersionXmlFilePathToTransformerParameterMap();
	}

	/**
	 * update系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_update(String config_file) {
	}

	/**
	 * export系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_export(String config_file) {
		// A null version, which getVersion returns by default, skips writing version.xml.
		String version = this.getVersion();
		if (version == null) {
			return;
		}

		String exportdirpath = this.getExportDirPath();
		if (exportdirpath == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00709),
					LogCodeManager.getMessage(LogCode.JFC00709,
							VERSION_XML_FILENAME));
			return;
		}

		// version.xmlの内容を生成する
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

		sb.append("<jfc_root><jfc_version>" + version
				+ "</jfc_version></jfc_root>");

		if (!getUseZipFile()) {
			File versionXml = null;
			try {
				// VERSION_XML_FILENAME starts with a separator, and File(parent, child) joins it
				// under the export directory: "/w/data_a" gives "/w/data_a/init/version.xml".
				versionXml = new File(exportdirpath, VERSION_XML_FILENAME);
				// An existing file or directory is never overwritten; it is logged with JFC00711
				// or JFC00710.
				if (!versionXml.exists()) {
					FileUtils.writeStringToFile(versionXml, sb.toString(),
							"UTF-8");
				} else {
					if (versionXml.isDirectory()) {
						logger
								.log(
										LogCodeManager
												.getPriority(LogCode.JFC00710),
										LogCodeManager.getMessage(
												LogCode.JFC00710, versionXml
														.getAbsolutePath(),
												"/init/version.xml"));
					} else {
						logger
								.log(
										LogCodeManager
												.getPriority(LogCode.JFC00711),
										LogCodeManager
												.getMessage(
														LogCode.JFC00711,
														versionXml
																.getAbsolutePath(),
														"/init/version.xml"));
					}
				}
			} catch (IOException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00712),
						LogCodeManager.getMessage(LogCode.JFC00712, versionXml
								.getAbsolutePath()));
			}
		} else {
			String exportDirPath4ZipFile = null;
			try {
				exportDirPath4ZipFile = getExportDirPath4ZipFile();
				// In zip mode the content goes into the "<data dir>/init/version.xml" entry of the
				// archive opened by init_zip.
				ZipArchiveEntry ze = new ZipArchiveEntry(
						exportDirPath4ZipFile + "/init/version.xml");
				zip_archive_out.putArchiveEntry(ze);
				Reader reader = new StringReader(sb.toString());
				IOUtils.copy(reader, zip_archive_out, "UTF-8");
				zip_archive_out.closeArchiveEntry();
			} catch (IOException e) {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00712),
						LogCodeManager.getMessage(LogCode.JFC00712,
								exportDirPath4ZipFile + "/init/version.xml"));
			}
		}
	}

	/**
	 * auto系ならここで処理
	 * 
	 * @param config_file
	 *            設定ファイル
	 */
	protected void preprocess_auto(String config_file) {
		setVersionXmlFilePathToTransformerParameterMap();
	}

	private void setVersionXmlFilePathToTransformerParameterMap() {
		// For export directory "/h/data_j1" this is "/h/data_j1/init/version.xml"; in zip mode it
		// maps to the template copy that init_zip extracted, "/h/_data_j1/init/version.xml".
		String versionXmlFilePath = getExportDirPath() + VERSION_XML_FILENAME;

		if (getUseZipFile()) {
			versionXmlFilePath = getTemplateExportDirPath4ZipFile(versionXmlFilePath);
		}

		File versionXml = new File(versionXmlFilePath);
		// Outside zip mode the parameter is set only if the path is an existing regular file; in
		// zip mode it is always set, even when the archive held no version.xml.
		if ((!getUseZipFile() && versionXml.exists() && versionXml.isFile())
				|| (getUseZipFile())) {
			transformerParameterMap.put("versionXmlFilePath",
					versionXmlFilePath);
		}
	}

	/**
	 * バージョン情報を返します。 export時にこの値を含む version.xml を出力します。
	 * nullの場合は version.xml を出力しません。
	 * 
	 * @return バージョン文字列
	 */
	protected String getVersion() {
		// Subclasses return a version string to have preprocess_export write it.
		return null;
	}

	/**
	 * transform時のパラメータをセットします
	 * 
	 * @param transformer
	 *            transformer
	 */
	protected void setParameterToTransformer(Transformer transformer) {
		// Each map entry is set on the transformer as a string parameter under its key.
		Iterator<String> it = transformerParameterMap.keySet().iterator();
		while (it.hasNext()) {
			String parameterName = it.next();
			transformer.setParameter(parameterName, transformerParameterMap
					.get(parameterName));
		}
	}

	/**
	 * 処理の後始末。
	 * 
	 * initloader.propertiesを保存し、zip用に展開した一時ディレクトリを削除する。
	 */
	public void finish() {
		// In zip mode, if the output archive is open, props is stored as the initloader.properties
		// entry even when empty; write errors are ignored.
		if (getUseZipFile()) {
			if (zip_archive_out != null) {
				try {
					String exportDirPath4ZipFile = getExportDirPath4ZipFile();
					ZipArchiveEntry ze = new ZipArchiveEntry(
							exportDirPath4ZipFile + "/"
									+ InitloaderPropertiesFilename);
					zip_archive_out.putArchiveEntry(ze);
					props.store(zip_archive_out, null);
					zip_archive_out.closeArchiveEntry();
				} catch (IOException e) {
				}
			}
		} else {
			// Outside zip mode the file is written only when props has entries.
			if (props.size() > 0) {
				File file = new File(getExportDirPath(),
						InitloaderPropertiesFilename);
				OutputStream ostream = null;
				try {
					ostream = new FileOutputStream(file);
					ostream = new BufferedOutputStream(ostream);
					props.store(ostream, null);
				} catch (IOException e) {
					logger.error("Failed to save initloader config file "
							+ file, e);
				} finally {
					if (ostream != null) {
						try {
							ostream.close();
						} catch (IOException e) {
							logger.error(
									"Failed to close output stream file "
											+ file, e);
						}
					}
				}
			}
		}
		// The archive is closed before the template directory is deleted and the static base is
		// reset.
		closeZipArchiveOut();

		// zip用に展開したデータディレクトリを削除
		if (getUseZipFile()) {
			// With the stored base, "/h/data_j1" maps to "/h/_data_j1", so the whole extracted
			// tree is removed; deletion errors are ignored.
			String exportDirPath = getTemplateExportDirPath4ZipFile(getExportDirPath());
			File file = new File(exportDirPath);
			if (file.exists()) {
				try {
					FileUtils.deleteDirectory(file);
				} catch (IOException e) {
				}
			}
		}

		// templateExportDirBaseを初期化
		templateExportDirBase = null;
	}

	public void closeZipArchiveOut() {
		// Can be called again after finish, as execute does in its finally: each stream is set to
		// null after closing, and close errors are ignored. finish writes the zip's central
		// directory before the stream is closed.
		if (zip_archive_out != null) {
			try {
				zip_archive_out.finish();
				zip_archive_out.flush();
				zip_archive_out.close();
			} catch (Exception e) {
			} finally {
				zip_archive_out = null;
			}
		}
		if (zout != null) {
			try {
				zout.close();
			} catch (IOException e) {
			} finally {
				zout = null;
			}
		}
	}

	/**
	 * process calls this only for the all-before and all-after entries; it is empty here.
	 */
	protected void execute_sql(String command) {
	}

	private void initWorkflowSettingUtil() {
		String DEPLOYHOME = null;
		try {
			// Looks up a static getDeployHomePath() on the runtime class through
			// commons-beanutils; if the method is missing, cannot be accessed, throws, or returns
			// something that is not a String, the workflow defaults are left alone.
			Class<? extends XMLLoader> clazz = this.getClass();
			Object[] params = new Object[0];
			Object o = MethodUtils.invokeStaticMethod(clazz, "getDeployHomePath", params);
			if (o == null || !(o instanceof String)) {
				return;
			}
			DEPLOYHOME = (String) o;
		} catch (NoSuchMethodException e) {
			// クラスに呼び出し先と同じメソッドがない場合は、DEPLOYHOMEは取得できないが異常ではない
		} catch (IllegalAccessException e) {
			// メソッドが存在してもアクセスできない場合は、DEPLOYHOMEは取得できないが異常ではない
		} catch (InvocationTargetException e) {
			// メソッドが例外を投げた場合は、DEPLOYHOMEは取得できないが異常ではない
		} catch (IllegalArgumentException e) {
			// メソッドの引数が一致しない場合は、DEPLOYHOMEは取得できないが異常ではない
		}

		if (DEPLOYHOME == null) {
			return;
		}

		// DEPLOYHOMEが指定されている場合は、配備先ディレクトリのデフォルト値を設定
		if (StringUtils.isBlank(WorkflowSettingUtil
				.getFlowDefinitionOutputDirectory())) {
			String flowDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";
			WorkflowSettingUtil
					.setFlowDefinitionOutputDirectory(StringUtil.replace(
							flowDefinitionOutputDirectory, "${DEPLOYHOME}",
							DEPLOYHOME));
		}

		// DEPLOYHOMEが指定されている場合は、カスタマイズ先ディレクトリのデフォルト値を設定
		if (StringUtils.isBlank(WorkflowSettingUtil
				.getFlowDefinitionCustomizeDirectory())) {
			// The customize directory sits three levels above DEPLOYHOME, as in
			// "/srv/app/../../../customize/webpage/WEB-INF/workflow-definitions"; the ".." parts
			// are left unresolved.
			String flowDefinitionCustomizeDirectory = "${DEPLOYHOME}/../../../customize/webpage/WEB-INF/workflow-definitions";
			WorkflowSettingUtil
					.setFlowDefinitionCustomizeDirectory(StringUtil.replace(
							flowDefinitionCustomizeDirectory, "${DEPLOYHOME}",
							DEPLOYHOME));
		}

		// DEPLOYHOMEが指定されている場合は、参加者ディレクトリのデフォルト値を設定
		if (StringUtils.isBlank(WorkflowSettingUtil
				.getParticipantDefinitionOutputDirectory())) {
			String participantDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";
			WorkflowSettingUtil
					.setParticipantDefinitionOutputDirectory(StringUtil
							.replace(participantDefinitionOutputDirectory,
									"${DEPLOYHOME}", DEPLOYHOME));
		}
	}
}
