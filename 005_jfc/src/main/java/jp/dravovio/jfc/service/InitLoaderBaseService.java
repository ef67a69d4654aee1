/*
 * Runs bulk XML import and export of database tables by building command-style argument arrays
 * (such as "import -t tables -c configPath -d dir") and passing each one to do_execute. That
 * method does nothing in this class, so an overriding class must supply the actual loading. Import
 * resolves a folder under importParentPath and handles juser in three dependent steps, while
 * export writes every selected table into one new folder named with exportDirectoryPrefix. Each
 * command gets a fresh listener that adds to the shared errorCount and successCount fields, and
 * those totals pick the closing info or error messages. Per-table export counts collect in a
 * request attribute and can be stored as initloader.properties, which the import folder listing
 * reads back, or creates, to show counts per table.
 */
package jp.dravovio.jfc.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletConfig;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JprincipalXmlCreator;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.controller.InitLoaderFormInfoBean;
import jp.dravovio.jfc.initdb.PathUtil;
import jp.dravovio.jfc.initdb.XMLLoader;
import jp.dravovio.jfc.initdb.XMLLoaderActionListener;
import jp.dravovio.jfc.initdb.conf.Config;
import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.jfc.initdb.conf.IConfigChoice;
import jp.dravovio.util.HolidayManager;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Instances hold state: one pair of counters per instance, raised by every listener it creates, so
 * two runs on the same instance add to the same totals.
 */
public class InitLoaderBaseService {
	private static final Logger logger = Logger.getLogger(InitLoaderBaseService.class.getName());
	/**
	 * Selecting this model id triggers the reordered jprincipal, jfcpreferenceitem, juser sequence
	 * on both import and export.
	 */
	private final static String JuserModelId = "juser";
	/**  jprincipal モデルID */
	public static final String JprincipalModelId = "jprincipal";
	/**  jfcpreferenceitem モデルID */
	public static final String JfcpreferenceitemModelId = "jfcpreferenceitem";
	/**
	 * Request attribute under which successExport accumulates a Map from table name to exported
	 * file count; getExportCountMap reads it back.
	 */
	protected static final String ExportCountMapAttrName = "__jfc_InitLoaderBaseAction_exportCountMap";
	public static final String InitloaderPropertiesFilename = "initloader.properties";
	/**
	 * Property keys are this prefix plus a model id, e.g. "InitLoader.file.count.juser=12".
	 */
	public static final String InitloaderPropertiesFileCountHeader = "InitLoader.file.count.";

	/**
	 * Nothing in this class assigns configPath, initdataPath or exportDirectoryPrefix;
	 * importParentPath and exportParentPath are only defaulted to "." when empty.
	 */
	protected String configPath = null;
	protected String initdataPath = null;		// XMLデータのパス
	protected String importParentPath = null;	// XML一括インポート時のルートパス
	protected String exportParentPath = null;	// XML一括エクスポート時のルートパス
	/**
	 * The prefix names new export folders and also filters the import folder listing, so exports
	 * appear as import candidates when both parent paths point to the same place.
	 */
	protected String exportDirectoryPrefix = null;	// エクスポート生成ディレクトリのプレフィクス

	/**
	 * Raised by the listener inner class during loader calls and read afterwards to choose the
	 * success or failure message.
	 */
	protected int errorCount = 0;
	protected int successCount = 0;

	private JFCErrorManager errorManager;

	@Autowired
	private ApplicationContext applicationContext;

	private ServletConfig servletConfig;

	public JFCErrorManager getErrorManager() {
		return this.errorManager;
	}

	public void setErrorManager(JFCErrorManager errorManager) {
		this.errorManager = errorManager;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setServletConfig(ServletConfig servletConfig) {
		this.servletConfig = servletConfig;
	}

	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	public String getInitdataPath() {
		return initdataPath;
	}

	// 　情報カウンタ初期化
	public void resetCount() {
		// The import and export methods never zero these, so without a call here between runs the
		// totals of earlier runs carry over.
		this.errorCount = 0;
		this.successCount = 0;
	}

	/**
	 * 共通処理
	 * 実行部 (サブクラスで上書きする)
	 * @param args 実行パラメータ
	 * @param listener 実行結果を受け取るリスナ
	 */
	public void do_execute(String[] args, XMLLoaderActionListener listener) {}

	/**
	 * 共通処理
	 * インポート実行
	 * @param p パラメータ
	 */
	public boolean do_original_import(ActionParameter p, String[] checkedTableList, InitLoaderFormInfoBean formInfo) {
		// No extra flags and an empty message suffix select the plain import message keys.
		String[] appendargs = new String[]{};
		return importDirectorys(p, checkedTableList, appendargs, "", formInfo);
	}

	/**
	 * 共通処理
	 * 旧データからの変換インポート実行
	 * @param p パラメータ
	 */
	public boolean do_original_convert(ActionParameter p, String[] checkedTableList, InitLoaderFormInfoBean formInfo) {
		// The flag pair is appended after the basic arguments, and ".olddata" selects keys such as
		// "success.initloader_action.import.olddata".
		String[] appendargs = new String[]{"-convert_from_old", "true"};
		return importDirectorys(p, checkedTableList, appendargs, ".olddata", formInfo);
	}

	/**
	 * 共通処理
	 * インポート実行部 (do_original_import / do_original_convert から呼ばれる)
	 */
	protected boolean importDirectorys(ActionParameter p, String[] checkedTableList, String[] appendargs, String messageFooter, InitLoaderFormInfoBean formInfo) {
		// Returns true only when the selected directory fails validation and an error has been
		// added; after an import attempt it returns false whether or not errors were counted.
		String importDirectory = null;
		if (formInfo != null) {
			importDirectory = formInfo.getImportDirectory();
		}
		// エラーチェック
		if (importDirectory == null || importDirectory.length() == 0) {
			p.errors.addJfcerror(getErrorManager().getJfcerror("error.initloader_action.noselected.import_dir", p.locale));
			return true;
		}
		if (importParentPath == null || importParentPath.length() == 0) {
			// An empty parent path falls back to the current working directory.
			importParentPath = ".";
		}
		// 全体通して同じ前提なのでここで作っておく
		String importdir = importParentPath + File.separator + importDirectory;
		// Names such as "../other" that resolve outside the parent folder are rejected with the
		// same no-selection error.
		if (!isInsideDirectory(importParentPath, importdir)) {
			p.errors.addJfcerror(getErrorManager().getJfcerror("error.initloader_action.noselected.import_dir", p.locale));
			return true;
		}
		StringBuilder sb = new StringBuilder();

		// importDirectory() のパラメータに対し注意（importDirectoryを参照）
		for (int i = 0; i < checkedTableList.length; i++) {
			String checkedTable = checkedTableList[i];

			// ユーザからのsave順番とデータ構造的に必要なロード順番が違うので補正
			if (JuserModelId.equals(checkedTable)) {
				importDirectory_juser(p, checkedTable, appendargs, importDirectory, formInfo);
			} else {
				sb.append(checkedTable);
				sb.append(" ");
			}
		}
		// 上記以外の順番問題ないモデルはここで一括インポートする
		// initloader.configのテーブルの順番間違えないように
		if (sb.length() > 0) {
			importDirectory(p, sb.toString(), appendargs, importdir, formInfo);
		}

		// success / failed message
		if (errorCount == 0) {
			p.errors.addJfcinfo(getErrorManager().getJfcinfo("success.initloader_action.import"+messageFooter, p.locale));
			// Report arguments are the directory name, the success count and the error count.
			Object[] o = { importDirectory, String.valueOf(successCount), String.valueOf(errorCount) };
			p.errors.addJfcinfo(getErrorManager().getJfcinfo("success.initloader_action.report", o, p.locale));
		} else {
			p.errors.addJfcerror(getErrorManager().getJfcerror("error.initloader_action.import"+messageFooter, p.locale));
			Object[] o = { importDirectory, String.valueOf(successCount), String.valueOf(errorCount) };
			p.errors.addJfcerror(getErrorManager().getJfcerror("success.initloader_action.report", o, p.locale));
		}
		return false;
	}

	/**
	 * 指定パスが基準フォルダの配下にあるかを判定する
	 */
	private static boolean isInsideDirectory(String base, String path) {
		try {
			// Canonical paths resolve "." and ".." segments before the comparison.
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			// The trailing separator stops "/data/imp" from matching "/data/import2", and it means
			// the base folder itself does not count as inside; an IOException counts as outside.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 共通処理
	 * インポート実行部 (importDirectorys から呼ばれる)
	 */
	private void importDirectory_juser(ActionParameter p, String checkedTable, String[] appendargs, String importDirectory, InitLoaderFormInfoBean formInfo) {
		// インポート用フォルダの存在チェック
		// TODO 外部化
		String initdata_importdir = initdataPath;
		// A missing initdataPath is logged and counted as a single error, and none of the three
		// models are imported.
		if (!(new File(initdata_importdir).exists())) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00700), LogCodeManager.getMessage(LogCode.JFC00700, p.user, initdata_importdir));
			errorCount++;
			return;
		}
		String source_importdir = importParentPath + File.separator + importDirectory;
		// フォルダ内ファイル生成
		try {
			// Any exception while generating the jprincipal files counts as one error and stops
			// the sequence.
			JprincipalXmlCreator.create(initdata_importdir, source_importdir);
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00700), LogCodeManager.getMessage(LogCode.JFC00700, p.user, e.getMessage()));
			logger.debug(e);
			if(logger.isDebugEnabled())e.printStackTrace();
			errorCount++;
			return;
		}
		// Compares error totals before and after each step to learn whether that step failed,
		// since the listener only raises errorCount.
		int tempErrorCount = errorCount;
		// インポート実行
		importDirectory(p, JprincipalModelId, appendargs, initdata_importdir, formInfo);
		if (tempErrorCount != errorCount) {
			return;
		}
		tempErrorCount = errorCount;
		importDirectory(p, JfcpreferenceitemModelId, appendargs, source_importdir, formInfo);
		if (tempErrorCount != errorCount) {
			return;
		}
		importDirectory(p, JuserModelId, appendargs, source_importdir, formInfo);
	}

	/**
	 * 共通処理
	 * インポート実行部 (importDirectorys / importDirectory_juser から呼ばれる)
	 * @param checkedTable 選択したテーブル
	 * @param importdir インポートするディレクトリ名
	 */
	private void importDirectory(ActionParameter p, String checkedTable, String[] appendargs, String importdir, InitLoaderFormInfoBean formInfo) {
		// Each call builds one loader command with its own listener, and constructing that
		// listener resets HolidayManager.
		boolean tableInitialize = false;
		if (formInfo != null) {
			tableInitialize = formInfo.getTableInitialize();
		}
		XMLLoaderActionListener listener = createXMLLoaderActionListener(p);
		// インポート時のテーブルデータ初期化チェック処理
		if (tableInitialize) {
			String[] args = new String[] {"drop", "-t", checkedTable , "-c", configPath};
			this.do_execute(args, listener);
			args = new String[] {"create", "-t", checkedTable , "-c", configPath};
			this.do_execute(args, listener);
		}
		// 通常で必要なロード
		String[] basicargs = new String[] {"import", "-t", checkedTable , "-c", configPath, "-d", importdir};
		// 引数追加処理
		String[] args = new String[basicargs.length+appendargs.length];
		for (int j = 0; j < basicargs.length; j++) {
			args[j] = basicargs[j];
		}
		for (int j = 0; j < appendargs.length; j++) {
			args[j+basicargs.length] = appendargs[j];
		}

		do_execute(args, listener);
	}

	/**
	 * 共通処理
	 * エクスポート実行部
	 * @param p
	 */
	public void do_original_export(ActionParameter p, String[] checkedTableList, InitLoaderFormInfoBean formInfo) {
		// エラーチェック
		if (exportParentPath == null || exportParentPath.length() == 0) {
			// An empty export parent falls back to the current working directory.
			exportParentPath = ".";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The 14 digits of yyyyMMddHHmmss sort in time order, which the reverse sort in
		// getImportDirectoryList uses to list the newest export first.
		String exportDirectory = this.exportDirectoryPrefix + sdf.format(new Date());

		StringBuilder sb = new StringBuilder();
		for(int i=0; i<checkedTableList.length; i++) {
			String checkedTable = checkedTableList[i];

			// ユーザからのsave順番とデータ構造的に必要なロード順番が違うので補正
			if (JuserModelId.equals(checkedTable)) {
				sb.append(JprincipalModelId);
				sb.append(" ");
				sb.append(JfcpreferenceitemModelId);
				sb.append(" ");
				sb.append(JuserModelId);
				sb.append(" ");
			} else {
				sb.append(checkedTable);
				sb.append(" ");
			}
		}
		// seq is added only when some table was selected; with none, no export runs, yet a success
		// report with zero counts still follows when errorCount is 0.
		if (sb.length() > 0) {
			// exportにseqも追加
			sb.append("seq");
			sb.append(" ");
			exportDirectory(p, sb.toString(), exportDirectory, formInfo);
		}

		// success / failed message
		if (errorCount == 0) {
			p.errors.addJfcinfo(getErrorManager().getJfcinfo("success.initloader_action.export", p.locale));
			Object[] o = { exportDirectory, String.valueOf(successCount), String.valueOf(errorCount) };
			p.errors.addJfcinfo(getErrorManager().getJfcinfo("success.initloader_action.report", o, p.locale));
		} else {
			p.errors.addJfcerror(getErrorManager().getJfcerror("error.initloader_action.export", p.locale));
			Object[] o = { exportDirectory, String.valueOf(successCount), String.valueOf(errorCount) };
			p.errors.addJfcerror(getErrorManager().getJfcerror("success.initloader_action.report", o, p.locale));
		}
	}

	/**
	 * リクエストアトリビュートからテーブル毎のデータカウントを取得
	 */
	@SuppressWarnings({ "unchecked" })
	private Map<String, Integer> getExportCountMap(ActionParameter p) {
		// Null when no successExport has happened on this request yet.
		return (Map<String, Integer>)p.request.getAttribute(ExportCountMapAttrName);
	}

	/**
	 * テーブル毎出力件数をエクスポートフォルダにinitloader.propertiesに記録する
	 * @param exportDirectory エクスポートフォルダ
	 * @param p 引数
	 * @param tablelist エクスポートを実行 したテーブルリスト
	 */
	public void saveExportConfigFile(String exportDirectory, Collection<String> tablelist, ActionParameter p) {
		// テーブル毎出力件数取得
		Map<String, Integer> exportCountMap = getExportCountMap(p);
		// This overload takes the counts collected on the current request.
		saveExportConfigFile(exportDirectory, tablelist, exportCountMap);
	}

	/**
	 * テーブル毎出力件数をエクスポートフォルダにinitloader.propertiesに記録する
	 * @param exportDirectory エクスポートフォルダ
	 * @param tablelist エクスポートを実行 したテーブルリスト
	 * @param exportCountMap テーブル毎出力件数を格納したMap
	 */
	public void saveExportConfigFile(String exportDirectory, Collection<String> tablelist, Map<String, Integer> exportCountMap) {
		// When nothing was exported, no file is written.
		if(exportCountMap==null || exportCountMap.size()==0) {
			return;
		}

		// すべてのテーブルを記録するために、tablelistにあって未登録のテーブルを0で初期化する
		if (tablelist != null) {
			// Fills in the caller's map, e.g. tablelist {a,b} with map {a=3} leaves the map as
			// {a=3,b=0}.
			for (String tablename : tablelist) {
				if (!exportCountMap.containsKey(tablename)) {
					exportCountMap.put(tablename, 0);
				}
			}
		}
		
		// テーブル毎出力件数をエクスポートフォルダにinitloader.propertiesに記録
		Properties props = new Properties();
		for(Map.Entry<String, Integer> entry : exportCountMap.entrySet()) {
			props.setProperty(InitloaderPropertiesFileCountHeader + entry.getKey(), entry.getValue().toString());
		}
		// Any existing file is overwritten; write failures are logged, not thrown.
		File file = new File(exportDirectory, InitloaderPropertiesFilename);
		OutputStream ostream = null;
		try {
			ostream = new FileOutputStream(file);
			ostream = new BufferedOutputStream(ostream);
			props.store(ostream, null);
		} catch (IOException e) {
			logger.error("(admin@localhost) Failed to save initloader config file " + file, e);
		} finally {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException e) {
					logger.error("(admin@localhost) Failed to close output stream file " + file, e);
				}
			}
		}
	}

	/**
	 * 共通処理
	 * エクスポート実行部 (do_original_export から呼ばれる)
	 */
	private void exportDirectory(ActionParameter p, String checkedTable, String exportDirectory, InitLoaderFormInfoBean formInfo) {
		XMLLoaderActionListener listener = createXMLLoaderActionListener(p);

		// All tables go out in one command into exportParentPath/exportDirectory, and "-zip" is
		// appended when the form asks for a zip.
		String[] args = new String[] {"export", "-t", checkedTable, "-c", configPath, "-d", exportParentPath + File.separator + exportDirectory };
		if(formInfo!=null && formInfo.getUseAsZip()) {
			// zipオプション
			args = ArrayUtils.add(args, "-zip");
		}
		do_execute(args, listener);
	}
	
	// XMLファイル更新チェック用
	private static long tablePathMap_confFile_lastModified = -1;
	private static long tablePathMap_confFile_length = -1;
	/** テーブル毎のデータフォルダ */
	private static Map<String, String> tablePathMap = null;
	/**
	 * テーブル毎のデータフォルダ
	 * @param confPath
	 * @return テーブル毎のデータフォルダを格納したMap
	 */
	public static synchronized Map<String, String> createTablePathMap(String confPath) {
		// A missing file gives a fresh empty map that is not cached; a parse failure clears the
		// cache and returns null, so the next call parses again; otherwise callers get the cached
		// map itself.
		File confFile = new File(confPath);
		Map<String, String> _tablePathMap = new HashMap<String, String>();
		if(!confFile.exists()) {
			return _tablePathMap;
		}
		// conf更新していなければXMLを再処理しない
		if(tablePathMap==null || tablePathMap_confFile_lastModified != confFile.lastModified() || tablePathMap_confFile_length != confFile.length()) {
			// XMLファイルを処理し、Configオブジェクトを生成
			try {
				Config config = XMLLoader.loadConfig(confFile);
				IConfigChoice[] icc = config.getContent();
				if(icc!=null) {
					for(int i=0; i<icc.length; i++) {
						// Only Directory entries count, and a later entry for the same table name
						// replaces an earlier one.
						if(icc[i] instanceof Directory) {
							Directory directory = (Directory)icc[i];
							_tablePathMap.put(directory.getTablename(), directory.getContent());
						}
					}
				}
				tablePathMap = _tablePathMap;

				tablePathMap_confFile_lastModified = confFile.lastModified();
				tablePathMap_confFile_length = confFile.length();

			} catch (Exception e) {
				tablePathMap = null;
				logger.log(LogCodeManager.getPriority(LogCode.JFC00240), LogCodeManager.getMessage(LogCode.JFC00240, confFile.getAbsolutePath(), e.getMessage()));
				logger.debug(e);
				if(logger.isDebugEnabled())e.printStackTrace();
			}
		}
		return tablePathMap;
	}

	/**
	 * 選択されたテーブルリストを取得.
	 */
	public String[] getCheckedTableList(ActionParameter p, InitLoaderFormInfoBean formInfo) {
		// Checked keys are joined with "/" and split again, so the order follows the form's map,
		// the trailing delimiter disappears, a key containing "/" becomes several entries, and no
		// selection gives an empty array.
		StringBuffer sb = new StringBuffer();
		String delimiter = "/";
		boolean isSelect = false;
		for(Map.Entry<String, InitLoaderFormInfoBean.TableBean> entry : formInfo.getTableList().entrySet()) {
			String key = entry.getKey();
			InitLoaderFormInfoBean.TableBean tbean = entry.getValue();
			if(tbean!=null && tbean.getChecked()) {
				sb.append(key);
				sb.append(delimiter);
				isSelect = true;
			}
		}
		if(isSelect) {
			return sb.toString().split(delimiter);
		}
		return new String[0];
	}

	public String getImportDirectory(ActionParameter p, String importDirectoryNum, InitLoaderFormInfoBean formInfo) {
		String[] importDirectoryList = formInfo.getImportDirectoryList();
		// importDirectoryNum is an index into the form's list; a non-numeric value throws
		// NumberFormatException and an out-of-range one throws ArrayIndexOutOfBoundsException.
		return importDirectoryList[Integer.parseInt(importDirectoryNum)];
	}

	/**
	 * Fills formInfo with the folders and zip files under importParentPath whose names start with
	 * the export prefix, along with per-table counts for each, and preselects the newest.
	 */
	public void getImportDirectoryList(ActionParameter p, InitLoaderFormInfoBean formInfo) {
		
		if (importParentPath == null || importParentPath.length() == 0) {
			return;
		}
		if (formInfo == null) {
			return;
		}
		
		String[] importDirectoryList = null;
		Map<String, Map<String, Integer>> importDirectoryTableDatanum = new TreeMap<String, Map<String, Integer>>();
		
		// ディレクトリあるかチェック
		File target = new File(importParentPath);
		if (!target.exists()) {
			return;
		}

		// 特定の文字列で始まるファイルだけを絞り込む
		File[] files = target.listFiles(new PrefixFileFilter(this.exportDirectoryPrefix));
		List<String> list = new ArrayList<String>();
		for (int i=0; i<files.length; i++) {
			String fname = files[i].getName();					// ファイル(フォルダ)名
			// Directories are listed by name and zip files with their ".zip" kept, so
			// importDirectorys resolves them as a path; other files are ignored.
			if (files[i].isDirectory()) {
				list.add(fname);
				importDirectoryTableDatanum.put(fname, getTableDatanum(formInfo, files[i]));
			} else if (fname.endsWith(".zip")) {
				fname = fname.substring(0, fname.length() - ".zip".length());
				list.add(fname + ".zip");
				importDirectoryTableDatanum.put(fname + ".zip", getTableDatanum(formInfo, files[i]));
			}
		}
		
		if (list != null && list.size() > 0) {
			// Sorting and then reversing gives descending order, so with timestamped names
			// "...0102" comes before "...0101".
			Collections.sort(list);
			Collections.reverse(list);
			importDirectoryList = list.toArray(new String[0]);
			if (importDirectoryList != null && importDirectoryList.length > 0) {
				formInfo.setImportDirectory(importDirectoryList[0]);
			} else {
				formInfo.setImportDirectory(null);
			}
		}
		
		// With no candidates the list becomes null while the previously chosen import directory
		// stays set; the TreeMap keeps counts ordered by name.
		formInfo.setImportDirectoryList(importDirectoryList);
		formInfo.setImportDirectoryTableDatanum(importDirectoryTableDatanum);
	}

	/**
	 * テーブル毎のデータ件数を取得
	 * - フォルダ指定の場合
	 *   - initloader.properties有 => initloader.propertiesからカウント数取得
	 *   - initloader.properties無 => テーブル毎のフォルダ下のファイル数からカウント数を取得し、initloader.propertiesに記録
	 * - ファイル指定(zip指定)の場合
	 *   - 先頭から最大10エントリを確認し、initloader.propertiesまたは中身フォルダ名を探す
	 *   - 中身フォルダ名からinitloader.propertiesを取得
	 *   - initloader.propertiesからカウント数取得
	 * 
	 * @param formInfo
	 * @param file ディレクトリまたはzipファイル
	 * @return モデルID単位のデータ数Map
	 */
	private Map<String, Integer> getTableDatanum(InitLoaderFormInfoBean formInfo, File file) {
		// LinkedHashMap keeps the order in which the tables were counted.
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		
		if (file.getName().endsWith(".zip")) {
			ZipFile zf = null;
			try {
				zf = new ZipFile(file.getAbsolutePath());
				// Zip read errors are logged, and the map comes back with only what was read
				// before the failure.
				createTableDatumMapByZip(formInfo, map, zf);
			} catch (IOException e) {
				logger.error("(admin@localhost) Failed to process zip file " + file, e);
			} finally { 
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						logger.error("(admin@localhost) Failed to close zip file " + file, e);
					}
				}
			}
		} else {		
			Properties props = new Properties();
			File initloaderprop = new File(file, InitloaderPropertiesFilename);
			if (initloaderprop.exists()) {
				InputStream istream = null;
				try {
					istream = new FileInputStream(initloaderprop);
					istream = new BufferedInputStream(istream);
					props.load(istream);
				} catch (IOException e) {
					logger.error("(admin@localhost) Failed to load initloader.properties file " + initloaderprop, e);
				} finally {
					if (istream != null) {
						try {
							istream.close();
						} catch (IOException e) {
							logger.error("(admin@localhost) Failed to close input stream file " + initloaderprop, e);
						}
					}
				}
				
				// Only tables whose property value is present and numeric appear; a failed load
				// leaves the properties empty and the map empty.
				createTableDatumMapByProperties(formInfo, map, props);
				return map;
			
			} else {
				for(Map.Entry<String, InitLoaderFormInfoBean.TableBean> entry : formInfo.getTableList().entrySet()) {
					InitLoaderFormInfoBean.TableBean tbean = entry.getValue();
					String tablename = PathUtil.getModelIdFromDirectoryContent(tbean.getPath());

					// Each table's path is taken relative to the export folder, and a folder that
					// is missing or cannot be listed counts as 0.
					File initdir = new File(file, tbean.getPath());
					String[] files = initdir != null ? initdir.list() : null;
					
					// フォルダが存在しない、またはファイル一覧が取得できない場合は0件
					if (files == null || !initdir.exists()) {
						map.put(tablename, 0);
						
					} else {
						map.put(tablename, files.length);
					}
				}
				
				// 次回以降のためにinitloader.propertiesを生成
				saveExportConfigFile(file.toString(), null, map);
			}
		}

		return map;
	}
	
	/**
	 * Looks at no more than 10 entries: an entry ending in initloader.properties is used directly;
	 * otherwise the first name with a '/' after position 0 gives the top folder, e.g. "exp/" gives
	 * "exp"; returns false with nothing added when neither is found.
	 */
	private boolean createTableDatumMapByZip(InitLoaderFormInfoBean formInfo, Map<String, Integer> map, ZipFile zf) throws IOException {
		Properties props = new Properties();
		Enumeration<? extends ZipEntry> e = zf.entries();
		String dir = null;
		ZipEntry archivelistEntry = null;

		// 最初の数エントリだけを見て中身フォルダ名を判定する
		int maxCheckFileNum = 10;	// 10まで予防線
		for (int i = 0; i < maxCheckFileNum; i++) {
			if (!e.hasMoreElements()) {
				logger.error("(admin@localhost) empty zip file " + zf.getName());
				return false;
			}
			ZipEntry zipEntry = e.nextElement();
			String name = zipEntry.getName();
			// ファイルリスト発見ならフォルダ名の抽出はいらない
			if (name.endsWith(InitloaderPropertiesFilename)) {
				archivelistEntry = zipEntry;
				break;
			}
			int index = name.indexOf('/');
			if (index > 0) {
				dir = name.substring(0, index);
				break;
			}
			if (zipEntry.isDirectory()) {
				dir = name;
				break;
			}
		}

		if (archivelistEntry == null && dir == null) {
			logger.warn("No found folder or " + InitloaderPropertiesFilename + " in zip file " + zf.getName());
			return false;
		}


		String archivelistname = null;
		// 中身フォルダ名から、中身フォルダ直下のファイルリストを探す
		if (archivelistEntry == null ) {
			// e.g. folder "exp" gives "exp/initloader.properties".
			archivelistname = dir + "/" + InitloaderPropertiesFilename;
			archivelistEntry = zf.getEntry(archivelistname);
		}

		if (archivelistEntry == null) {
			logger.warn("No archivelist file " + archivelistname + " in zip file " + zf.getName());
			return false;
		}

		InputStream is = zf.getInputStream(archivelistEntry);
		try {
			props.load(is);
		} finally {
			is.close();
		}

		createTableDatumMapByProperties(formInfo, map, props);
		return true;
	}
	
	/**
	 * Counts are looked up by the model id that PathUtil derives from each form table's path;
	 * tables without a usable value are left out rather than set to 0.
	 */
	private void createTableDatumMapByProperties(InitLoaderFormInfoBean formInfo, Map<String, Integer> map, Properties props) {
		// formInfo内容ループでTableId取得とPropertiesから件数取得
		for(Map.Entry<String, InitLoaderFormInfoBean.TableBean> entry : formInfo.getTableList().entrySet()) {
			InitLoaderFormInfoBean.TableBean tbean = entry.getValue();
			String path = PathUtil.getModelIdFromDirectoryContent(tbean.getPath());

			String tablename = path;
			String key = InitloaderPropertiesFileCountHeader + tablename;
			String tmp = props.getProperty(key);
			// 取得値が空
			if (!StringUtils.isNotEmpty(tmp)) {
				continue;
			}
			
			// 数値じゃない場合スキップ
			try {
				int size = Integer.valueOf(tmp);
				map.put(tablename, size);
			} catch (NumberFormatException e1) {
				logger.error("(admin@localhost) The key '" + path + "' is not number type, value=" + tmp, e1);
				continue;
			}
		}
	}
		
	/**
	 * Inner class, so each callback raises the enclosing instance's counters; it is created before
	 * every loader command, which resets HolidayManager each time.
	 */
	class InitLoaderBaseActionXMLLoaderActionListener implements XMLLoaderActionListener {
		private ActionParameter p;
		InitLoaderBaseActionXMLLoaderActionListener(ActionParameter p) {
			this.p = p;
			HolidayManager.getInstance().reset();
		}
		
		public void init(XMLLoader loader, String filename) throws IllegalStateException {
		}

		public void processEnd(XMLLoader loader, String filename) {
		}

		public void successImport(XMLLoader loader, Directory dir, File f) {
			successCount++;
		}
		
		public void errorImport(XMLLoader loader, Directory dir, File f, Exception e) {
			errorCount++;
		}

		public void successUpdate(XMLLoader loader, Directory dir, File f) {
			successCount++;
		}

		public void errorUpdate(XMLLoader loader, Directory dir, File f, Exception e) {
			errorCount++;
		}

		public void errorExport(XMLLoader loader, Directory dir, File f, Exception e) {
			errorCount++;
		}

		/**
		 * Besides the total, counts successful files per table in the request attribute, creating
		 * the map on first use, e.g. three files for table a give {a=3}.
		 */
		public void successExport(XMLLoader loader, Directory dir, File f) {
			successCount++;
			// エクスポートカウント
			
			Map<String, Integer> exportCountMap = getExportCountMap(p);

			if(exportCountMap==null) {
				exportCountMap = new HashMap<String, Integer>();
				p.request.setAttribute(ExportCountMapAttrName, exportCountMap);				
			}
			
			Integer cnt = exportCountMap.get(dir.getTablename());
			if(cnt==null) {
				cnt = 1;
			} else {
				cnt++;
			}
			exportCountMap.put(dir.getTablename(), cnt);
		}
	}

	/**
	 * Both importDirectory and exportDirectory get their listener from this factory.
	 */
	public XMLLoaderActionListener createXMLLoaderActionListener(ActionParameter p) {
		return new InitLoaderBaseActionXMLLoaderActionListener(p);
	}
	
	 // 特定の文字列で始まるファイル名を検索するためのFilter
	static class PrefixFileFilter implements FileFilter {
	    String _prefix = null;
	    public PrefixFileFilter(String prefix) {
			_prefix = prefix;
		}
	    public boolean accept(File path) {
	    	String fileName = path.getName(); 
	    	if (fileName.startsWith(_prefix)) {
	    		return true;
	    	} else {
	    		return false;
			}
	    }
	  }

	/**
	 * jspから見てもらう用にTable Listを配列で取る
	 * サブクラスでOverrideする.
	 */
	public String[][] getTableList(ActionParameter p) {
		// Returns null here.
		return null;
	}

	/**
	 * Configパス取得用
	 */
	public String getConfigPath() {
		return this.configPath;
	}

	/**
	 * 読み込み用
	 */
	public String getImportParentPath() {
		return this.importParentPath;
	}

	/**
	 * 読み込み用
	 */
	public String getExportParentPath() {
		return this.exportParentPath;
	}

	/**
	 * エクスポートフォルダ制御用
	 */
	public String getExportDirectoryPrefix() {
		return this.exportDirectoryPrefix;
	}

}
