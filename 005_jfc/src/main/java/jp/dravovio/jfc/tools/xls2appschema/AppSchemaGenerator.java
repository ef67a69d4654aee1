/*
 * Turns the project and model spreadsheets into appschema.xml. process first initialises the cache
 * manager; unless it says reading can be skipped, it then parses the project workbooks and the
 * common and model workbook folders into the injected containers. Any parse error stops the run
 * and removes the cache files. generateAppschema runs the error checkers, lets each builder in the
 * list add its part to a fresh Project, runs the appschema checkers, renumbers menus and writes
 * the file through a formatter chosen by format. Messages collected by the shared listener are
 * logged between these steps.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.csv2xml.XLSParser;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.R8RepositoryConverter;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.DisplaytextFactory;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils;
import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.xml.sax.SAXException;

public class AppSchemaGenerator {
	private Log log = LogFactory.getLog(AppSchemaGenerator.class);
	private ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Output file name and encoding that generateAppschema hands to the formatter.
	 */
	public static final String outputfilename = "appschema.xml";
	public static final String encoding = "UTF-8";

	/**
	 * Used here only to fetch the elementContainer bean before message resources are loaded.
	 */
	@Autowired
	private ApplicationContext context_;

	/**
	 * Parsers are set through setters rather than injected; xlsParser_ reads both the project and
	 * the model workbooks.
	 */
	private XLSParser xlsParser_;
	private XLSParser xlsParser4Mail_;
	private XLSParser xlsParser4ProjectOuterlink_;
	private XLSParser xlsParser4ProjectFilter_;

	/**
	 * Every error, warning and info message that process and generateAppschema log comes from this
	 * listener.
	 */
	@Autowired(required = true)
	private MessageListener messageListener_;

	/**
	 * Run in array order before any builder. Their errors are logged but do not stop generation.
	 */
	@Autowired
	private ErrorChecker[] errorCheckers_;

	@Autowired
	private AppschemaChecker[] appschemaCheckers_;

	@Autowired(required = true)
	private CacheFileManager cacheFileManager_;

	@Autowired(required = true)
	protected ProjectOuterlinkContainer pcon_;

	/**
	 * Builders run in list order on one shared Project, so each one sees the content added by the
	 * builders before it.
	 */
	private List<AppSchemaBuilder> appschemaBuilderList_;

	public void setAppSchemaBuilder(List<AppSchemaBuilder> list) {
		appschemaBuilderList_ = list;
	}

	public void setXLSParser(XLSParser p) {
		xlsParser_ = p;
	}

	public void setXLSParser4Mail(XLSParser p) {
		xlsParser4Mail_ = p;
	}

	public void setXLSParser4ProjectOuterlink(XLSParser p) {
		xlsParser4ProjectOuterlink_ = p;
	}

	public void setXLSParser4ProjectFilter(XLSParser p) {
		xlsParser4ProjectFilter_ = p;
	}

	/**
	 * プロジェクト定義を読み込み、ElementContainerに保存する。project.xls, project_env.xlsを読み込む。
	 * 
	 * @param dirname
	 *            プロジェクト定義のフォルダ名(プロジェクト全体設定)
	 */
	private void readProjectDefinition(String dirname, XLSParser parser) {
		File dir = new File(dirname);

		if (!dir.exists() || !dir.isDirectory()) {
			// フォルダが存在しない
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.notfound_or_notfolder", new Object[] { dir.getAbsolutePath() }));
			return;
		}

		boolean needsReadFlag = false;
		String[] suffixes = new String[] { ".xls" };
		// project.xls, project_env.xlsのみ許可
		String[] filenames = dir.list(new ExtensionFilenameFilter(suffixes, false));
		List<File> list = new ArrayList<>();

		for (String filename : filenames) {
			if ("project.xls".equals(filename) || "project_env.xls".equals(filename)) {
				File target = new File(dir.getAbsolutePath() + File.separator + filename);
				list.add(target);

				// project.xls always forces a read. project_env.xls forces one only when the cache
				// reports it invalid.
				if ("project.xls".equals(filename)) {
					// project.xlsは毎回リロードする
					cacheFileManager_.clear4ProjectFile(filename);
					needsReadFlag = true;
				} else if (cacheFileManager_.invalidate(target)) {
					// project_env.xlsはキャッシュの有効性を判断してリロードする
					cacheFileManager_.clear4ProjectFile(filename);
					needsReadFlag = true;
				}
			}
		}
		// Whenever either file needs reading, both are parsed again. Because project.xls always
		// sets the flag, both files are re-read on every run in which project.xls is present.
		if (needsReadFlag) {
			for (File target : list) {
				try {
					log.info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.loading", new Object[] { target.getCanonicalPath() }));
					// The file is registered with the cache before parsing, so the registration
					// stays even if parsing then fails.
					cacheFileManager_.regist(target);
					parser.parse(target);
				} catch (IOException e) {
					log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.raise_error", new Object[] { e.getMessage() }));
				}
			}
		}

		// Messages are loaded on every call that finds the folder, including calls where nothing
		// was re-parsed.
		MessageResourceManager.load((ElementContainer) context_.getBean("elementContainer"));
		// リソース(メッセージ)の読み込みを行う
	}

	/**
	 * プロジェクト定義ファイル(xlsファイル)を読み込み、ProjectOuterlinkContainerに保存する。<br>
	 * project_outerlink.xlsを読み込む。
	 * 
	 * @param dirname
	 *            プロジェクト定義のフォルダ名
	 */
	private void readProjectOuterlinkDefinition(String dirname, XLSParser parser) {
		String filename = "project_outerlink.xls";
		File file = new File(dirname + File.separator + filename);
		// Unlike project_filter.xls, a missing outerlink workbook is logged as an error.
		if (!file.exists()) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.notfound", new Object[] { file.getAbsolutePath() }));
			return;
		}

		// The file is parsed on every call. Clearing its cache entry and registering it again
		// happen only when the cache reports it invalid.
		boolean isInvalidateCacheFlag = false;
		if (cacheFileManager_.invalidate(file)) {
			cacheFileManager_.clear4ProjectFile(filename);
			isInvalidateCacheFlag = true;
		}
		try {
			log.info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.loading", new Object[] { file.getCanonicalPath() }));
			if (isInvalidateCacheFlag) {
				cacheFileManager_.regist(file);
			}
			parser.parse(file);
		} catch (IOException e) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.raise_error", new Object[] { e.getMessage() }));
		}
	}

	/**
	 * プロジェクト定義 絞り込みの定義を読み込み、ProjectFilterContainerに保存する。<br>
	 * 
	 * @param dirname
	 *            プロジェクト定義のフォルダ名
	 */
	public void readProjectFilterDefinition(String dirname, XLSParser parser) {
		String filename = "project_filter.xls";
		File file = new File(dirname + File.separator + filename);
		if (!file.exists()) {
			// ファイルがなくてもエラーにはしない
			return;
		}

		// No cache bookkeeping is done for the filter workbook; it is parsed on every call in
		// which it exists.
		try {
			parser.parse(file);
		} catch (IOException e) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.raise_error", new Object[] { e.getMessage() }));
		}
	}

	/** すでに読み込んだモジュールのファイル名 */
	private Set<String> processedFileSet = new HashSet<>();

	/**
	 * モジュール(モデル)定義を読み込み、ElementContainerに保存する。<br>
	 * 
	 * @param dirname
	 *            モジュール定義のフォルダ名
	 */
	private void readModelDefinition(String dirname, XLSParser parser, boolean isClearRest) {

		File dir = new File(dirname);

		if (!dir.exists() || !dir.isDirectory()) {
			// フォルダが存在しない
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.notfound_or_notfolder", new Object[] { dir.getAbsolutePath() }));
			return;
		}

		String[] suffixes = new String[] { ".xls" };
		String[] filenames = dir.list(new ExtensionFilenameFilter(suffixes, false));

		File target = null;
		List<File> list = new ArrayList<>();
		List<String> duplicate_common_list = new ArrayList<>();

		Set<String> allFilenames = new HashSet<>();
		// A file name is classed either as a duplicate, or as new and then re-read only if its
		// cache is invalid.
		for (String filename : filenames) {

			if (processedFileSet.contains(filename)) {
				// 既に読み込み済みのファイル名
				if (filename.startsWith("common-")) {
					// Repeated common- names are collected into one combined message; any other
					// repeated name is logged on its own.
					duplicate_common_list.add(filename);
				} else {
					log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.duplicate", new Object[] { filename }));
				}
			} else {
				target = new File(dir.getAbsolutePath() + File.separator + filename);

				if (cacheFileManager_.invalidate(target)) { // キャッシュの有効性判断
					cacheFileManager_.clear(filename); // 有効でない場合は、ElementContainer初期化
					list.add(target);
					processedFileSet.add(filename);
				}

				// Every non-duplicate file is recorded, whether it was re-read or not, so
				// clearRest is given the full set of workbooks now in the folder.
				allFilenames.add(CacheFileManager.createRelativePathName(target.getPath()));
			}
		}

		// Only the xls-model call passes true, after xls-common has already been read.
		if (isClearRest) {
			cacheFileManager_.clearRest(allFilenames);
		}

		if (duplicate_common_list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String filename : duplicate_common_list) {
				sb.append(filename);
				sb.append(", ");
			}

			// The substring drops the trailing comma and space, e.g. "common-a.xls, common-b.xls,
			// " becomes "common-a.xls, common-b.xls".
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator.readModelDefinition", new Object[] { sb.substring(0, sb.length() - 2) }));
		}

		// When no file was re-read, base.xls is parsed anyway. From env/xls-common the path climbs
		// two levels, so env/xls-common/../../xls-model/base.xls resolves to the target's
		// xls-model/base.xls.
		if (list.size() == 0) {
			String path = dir.getAbsolutePath();

			if (path.endsWith("xls-common")) {
				path = path + File.separator + ".." + File.separator + ".." + File.separator + "xls-model" + File.separator + "base.xls";
			} else {
				path = path + File.separator + "base.xls";
			}

			list.add(new File(path));
		}

		// An IOException on one file is logged, and the loop goes on with the next file.
		for (File file : list) {
			try {
				log.info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.loading", new Object[] { file.getCanonicalPath() }));
				cacheFileManager_.regist(file); // キャッシュ用にファイル情報保存
				parser.parse(file);
			} catch (IOException e) {
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.raise_error", new Object[] { e.getMessage() }));
			}
		}
	}

	/** スキーマファイル出力 */
	public void process(String targetDirectory, String format) {
		process(targetDirectory, format, false);
	}

	/** スキーマファイル出力(R6→R8変換の指定付き) */
	public void process(String targetDirectory, String format, boolean forceConvert6to8) {

		// Must run first, because isSkipReadingExcelFiles and the cache calls below depend on it.
		cacheFileManager_.init();

		if (!cacheFileManager_.isSkipReadingExcelFiles()) {
			readProjectDefinition(targetDirectory + File.separator + "xls-project", xlsParser_);
			readProjectOuterlinkDefinition(targetDirectory + File.separator + "xls-project", xlsParser4ProjectOuterlink_);
			readProjectFilterDefinition(targetDirectory + File.separator + "xls-project", xlsParser4ProjectFilter_);
			// Common workbooks are read before xls-model, so their names are already in
			// processedFileSet when the model folder is scanned.
			readModelDefinition(targetDirectory + File.separator + "env" + File.separator + "xls-common", xlsParser_, false);
			readModelDefinition(targetDirectory + File.separator + "xls-model", xlsParser_, true);
		} else {
			// When reading is skipped, the element and outerlink containers are initialised
			// instead of being filled from the workbooks.
			cacheFileManager_.getElementContainer().init();
			pcon_.init();
		}

		// After conversion, the cache is switched on and both containers are re-initialised, so
		// the later steps use the converted repository.
		if (forceConvert6to8) {
			log.info("Convert R6 to R8 repository format...");
			forceConvert6to8process(); // R6→R8変換

			// リポジトリ読み込み：R8形式
			cacheFileManager_.setUseCache(true);
			WagbyR6DefElementContainer.reset();
			cacheFileManager_.getElementContainer().init();
			pcon_.init();
		}

		// Errors from parsing or conversion are logged. Any error deletes all cache files and
		// skips generation, so the next run reads the workbooks again.
		outputError(); // parse時のエラー
		if (hasError()) {
			cacheFileManager_.removeAllCacheFiles();
			return;
		}

		// repositoryを出力
		if (!forceConvert6to8) {
			// The file map is saved only when no conversion ran in this call.
			cacheFileManager_.saveFileMap();
		}

		generateAppschema(format);
	}

	/**
	 * Checks the definitions held in the element container, builds the project from them and
	 * writes appschema.xml: the steps of process after the workbooks have been read.
	 */
	public void generateAppschema(String format) {
		for (ErrorChecker checker : errorCheckers_) {
			checker.check();
		}

		outputWarn();
		outputError();

		// Each call builds a new Project, and nothing from an earlier call is reused.
		Project project = new Project();
		for (AppSchemaBuilder part : appschemaBuilderList_) {
			part.process(project);
		}

		for (AppschemaChecker checker : appschemaCheckers_) {
			checker.check(project);
		}

		// menu Idの採番とメニューパスの復元
		new RearrangeMenuId(project).process();

		XMLFormatter formatter;
		try {

			// A formatting failure is logged as an error and does not stop the
			// message output below.
			formatter = XMLFormatterFactory.create(format, outputfilename, encoding);
			formatter.format(project);
		} catch (Exception e) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.common.raise_error", new Object[] { e.getMessage() }), e);
		}

		// Logged again after formatting, so messages added by the builders, the checkers and the
		// formatter also appear.
		outputWarn();
		outputError();
		outputInfo();

	}

	/** R6→R8変換 */
	private void forceConvert6to8process() {
		R8RepositoryConverter converter = new R8RepositoryConverter();
		converter.forceConvert("work" + File.separator + "repository");
	}

	/**
	 * True as soon as the listener holds at least one error, whatever step recorded it.
	 */
	private boolean hasError() {
		if (messageListener_.sizeError() > 0) {
			return true;
		}
		return false;
	}

	private void outputError() {
		if (messageListener_.sizeError() > 0) {
			String[] errmsgs = messageListener_.getErrorMessagesAsString();
			for (String msg : errmsgs) {
				log.error(msg);
			}
		}
	}

	private void outputWarn() {
		if (messageListener_.sizeWarn() > 0) {
			String[] warnmsgs = messageListener_.getWarnMessagesAsString();
			for (String msg : warnmsgs) {
				log.warn(msg);
			}
		}
	}

	private void outputInfo() {
		if (messageListener_.sizeInfo() > 0) {
			String[] infomsgs = messageListener_.getInfoMessagesAsString();
			for (String msg : infomsgs) {
				log.info(msg);
			}
		}
	}

	/** 終了処理 */
	public void finish() {
		log.info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator.finish")); // 完了しました
	}

	/** 一括実行する際に、クリアする処理 */
	public static void reset() {
		AppSchemaUtil.reset();
		DisplaytextFactory.reset();
		RearrangeMenuId.reset();
		Utils.reset();
		WagbyR6DefElementContainer.reset();
		WagbyR6DefSheetHandler.reset();
		WagbyR6ProjectFilterContainer.reset();
		WagbyR6ProjectOuterlinkContainer.reset();
		PUtils.reset();
	}

	private static final String CR = System.getProperty("line.separator");

	/** appschemaフォルダにあるXML断片を読み込み、project要素に追加する */
	public static boolean readXmlFragment(String modelId, String element, Project project, Logger log) {
		IProjectChoice ipc = null;
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		boolean addFromFile = false;
		// Starts at -1 and is raised once per line, so it ends as the index of the last line. A
		// value of 0 means the file has exactly one line, while a missing or empty file leaves it
		// at -1.
		int count = -1;
		Path path = Paths.get(".", "appschema", element + "-" + modelId + ".xls.xml");

		try {
			if (Files.exists(path)) {
				log.debug("Reading " + path.toFile().getName() + "...");

				StringBuilder sb = new StringBuilder();
				boolean beginModel = false;

				// 最初に、中身を読み込んでおく。
				List<String> lines = Files.readAllLines(path);

				for (String line : lines) {
					String nline = line.trim();
					count++;

					// The XML declaration is skipped, so each block can be parsed on its own.
					if (nline.startsWith("<?xml")) {
						// xmldecl
						continue;
					} else if (!beginModel && nline.startsWith("<" + element + " ")) {
						// 1行目
						beginModel = true;
						sb.append(line).append(CR);

						// いきなり終了の時もある
						if (nline.endsWith("/>")) {

							if ("model".equals(element)) {
								ipc = factory.createModel(new StringReader(sb.toString()), project.rGetRContext());
							} else if ("action".equals(element)) {
								ipc = factory.createAction(new StringReader(sb.toString()), project.rGetRContext());
							} else if ("presentation".equals(element)) {
								ipc = factory.createPresentation(new StringReader(sb.toString()), project.rGetRContext());
							} else {
								log.error("illegal parameter, modelId=" + modelId + ",element=" + element);
							}

							if (ipc != null) {
								project.addContent(ipc);
								addFromFile = true;
							}
							sb = new StringBuilder();
							beginModel = false;
						}

					} else if (beginModel && !nline.startsWith("</" + element + ">")) {
						// 途中
						sb.append(line).append(CR);

					} else if (beginModel && nline.startsWith("</" + element + ">")) {
						// 終了
						sb.append(line).append(CR);

						if ("model".equals(element)) {
							ipc = factory.createModel(new StringReader(sb.toString()), project.rGetRContext());
						} else if ("action".equals(element)) {
							ipc = factory.createAction(new StringReader(sb.toString()), project.rGetRContext());
						} else if ("presentation".equals(element)) {
							ipc = factory.createPresentation(new StringReader(sb.toString()), project.rGetRContext());
						} else {
							log.error("illegal parameter, modelId=" + modelId + ",element=" + element);
						}

						if (ipc != null) {
							project.addContent(ipc);
							addFromFile = true;
						}
						sb = new StringBuilder();
						beginModel = false;
					}
				}
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			log.error(e.getMessage(), e);
			addFromFile = false;
		}

		if (count == 0) {
			// 中身がなくても、ファイルがある以上読み込み済みとする。
			log.debug("Empty content: " + path.toFile().getName());
			addFromFile = true;
		}

		return addFromFile;
	}

}
