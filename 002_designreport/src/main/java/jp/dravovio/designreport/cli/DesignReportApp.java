/*
 * Command-line Spring Boot runner that reads an application's appschema.xml, DDL and repository
 * folders and renders a set of HTML design pages from Velocity templates. run() drives a fixed
 * sequence: script listings, the store-model index (which gives each model a four-digit folder
 * number in a shared map), layout conversion, constant pages, per-model item pages, permission
 * pages, menu, environment and top page. Every HTML page rendered here is written into a private
 * temp folder, which is copied to the output folder and then deleted at the end of run(). The
 * project and path context are set in run(), so every output method depends on run() having loaded
 * them first.
 */
package jp.dravovio.designreport.cli;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.designreport.CRUD;
import jp.dravovio.designreport.CollectAllModelitems;
import jp.dravovio.designreport.CollectModelitemsCondition;
import jp.dravovio.designreport.CollectProcessor;
import jp.dravovio.designreport.CollectProcessorJRXML;
import jp.dravovio.designreport.CollectProcessorJS;
import jp.dravovio.designreport.CollectProcessorJava;
import jp.dravovio.designreport.CollectProcessorSQL;
import jp.dravovio.designreport.CollectProcessorScript;
import jp.dravovio.designreport.ConstantModel;
import jp.dravovio.designreport.CustomizeScriptSource;
import jp.dravovio.designreport.CustomizeSource;
import jp.dravovio.designreport.DdlMetadataRepository;
import jp.dravovio.designreport.Inititem;
import jp.dravovio.designreport.MenubarHtmlRenderer;
import jp.dravovio.designreport.ModelCRUD;
import jp.dravovio.designreport.ModelInfo;
import jp.dravovio.designreport.ModelitemInfo;
import jp.dravovio.designreport.OneModel;
import jp.dravovio.designreport.ReplaceByRules;
import jp.dravovio.designreport.Variable;
import jp.dravovio.designreport.config.Constants;
import jp.dravovio.designreport.config.DesignReportProperties;
import jp.dravovio.designreport.dto.PathContext;
import jp.dravovio.designreport.thymeleafconverter.ThymeleafConverterService;
import jp.dravovio.designreport.util.ExpressionConverter;
import jp.dravovio.designreport.util.HtmlFileCopier;
import jp.dravovio.designreport.util.MarkdownConverter;
import jp.dravovio.designreport.util.ReportUtil;
import jp.dravovio.designreport.util.VelocityFactory;
import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Principal;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.tools.generic.EscapeTool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.xml.sax.SAXException;

/**
 * Boots as a non-web Spring application; Spring injects the three collaborators, binds
 * DesignReportProperties from configuration and then calls run() with the command-line arguments.
 */
@SpringBootApplication(scanBasePackages = "jp.dravovio.designreport")
@EnableConfigurationProperties(DesignReportProperties.class)
public class DesignReportApp implements CommandLineRunner {

	private static final Logger log = LoggerFactory.getLogger(DesignReportApp.class);

	/**
	 * Bound settings; only the skip-id list is read from it, in isSave.
	 */
	private final DesignReportProperties props;
	/**
	 * Converts the web-app templates into the temp layout folder, which outputLayout later walks
	 * per model.
	 */
	private final ThymeleafConverterService thymeleafConverterService;
	/**
	 * Rewrites expressions in convert0 and convertChkcontent after whitespace and wrapper removal.
	 */
	private final ReplaceByRules replaceByRules;

	/**
	 * Created in the constructor; write() loads every template through it.
	 */
	private VelocityEngine ve;
	/**
	 * Null until run() parses appschema.xml; every method that walks models reads it.
	 */
	private Project project; // .appschema の内容
	private String dbmlDir;
	/**
	 * Resolves the source folders under the project root; created in run() and given the web-app
	 * name once the project is loaded.
	 */
	private PathContext pathContext;
	private RepositoryIO rio;
	/**
	 * Staging folder for all HTML output; copied to the output folder and deleted at the end of
	 * run().
	 */
	private Path tempDir;
	/**
	 * Maps normalized expressions to prose, loaded from expression.properties in the working
	 * directory.
	 */
	private ExpressionConverter expressionConverter;

	/**
	 * With the pattern 0000 applied below, 1 formats as 0001 and 12 as 0012; numbers above 9999
	 * keep all their digits.
	 */
	private static NumberFormat zs_count = DecimalFormat.getInstance();// フォルダ接頭に使用する連番フォーマット
	/**
	 * Shared static instance; month and day print without padding while hours, minutes and seconds
	 * always have two digits.
	 */
	private static SimpleDateFormat sdf; // 最終更新日時出力用
	/**
	 * Static, so it is built on the first searchModelDesc call and then kept for the life of the
	 * JVM.
	 */
	private static Map<String, String> camelNotationIdDescMap = null; // forwardIdに対する名称を入れるマップ。キャメル表記がキー

	static {
		((DecimalFormat) zs_count).applyLocalizedPattern("0000");
		try {
			sdf = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
		} catch (IllegalArgumentException e) {
			// 何もしないで続行
		}
	}

	/**
	 * Builds the tools every report step shares and the temp folder; if the temp folder cannot be
	 * created the process exits with status 1, since every page is staged there.
	 */
	public DesignReportApp(DesignReportProperties props, ThymeleafConverterService thymeleafConverterService,
			ReplaceByRules replaceByRules) {
		this.props = props;
		this.thymeleafConverterService = thymeleafConverterService;
		this.replaceByRules = replaceByRules;

		ve = VelocityFactory.create(null);

		// Relative path, so the file is read from the working directory, not from the project
		// folder.
		Path path = Paths.get("expression.properties");
		expressionConverter = new ExpressionConverter(path);

		rio = RepositoryIO.getInstance();

		try {
			tempDir = Files.createTempDirectory("drtemp");
		} catch (IOException e) {
			log.error("一時ファイルの作成に失敗しました。処理を終了します。");
			System.exit(1);
		}
		// deleteOnExit only removes the folder if it is empty at exit, so run() clears its
		// contents explicitly with deleteTree.
		tempDir.toFile().deleteOnExit();
	}

	/**
	 * Deletes a whole tree bottom-up; a failed walk is logged as a warning, while individual
	 * delete results are not checked.
	 */
	private void deleteTree(Path root) {
		try (Stream<Path> paths = Files.walk(root)) {
			// A child path sorts after its parent, so reversing the order deletes files before
			// their folders, which a folder delete needs.
			paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			log.warn("一時フォルダの削除に失敗しました。" + root, e);
		}
	}

	/**
	 * Starts Spring with no web server, banner or startup log; Spring then calls run() with the
	 * same arguments.
	 */
	public static void main(String[] args) {
		new SpringApplicationBuilder(DesignReportApp.class).bannerMode(Banner.Mode.OFF)
				.web(WebApplicationType.NONE)
				.logStartupInfo(false)
				.run(args);
	}

	/**
	 * With no arguments the project is read from .. and output goes to html; one argument sets the
	 * project folder, and a second sets the output folder, e.g. proj out reads proj and writes to
	 * out. A missing project folder, an unreadable appschema.xml or a DDL failure logs an error
	 * and returns before any page is written.
	 */
	@Override
	public void run(String... args) {
		Path dir = null;
		Path outputDir = Paths.get("html");
		if (args.length < 1) {
			dir = Paths.get("..");
			outputDir = Paths.get("html");
		} else {
			dir = Paths.get(args[0]);
			if (args.length > 1) {
				outputDir = Paths.get(args[1]);
			}
		}
		if (!Files.isDirectory(dir)) {
			log.error("エラー: フォルダが存在しません " + dir.toAbsolutePath());
			return; // 処理終了
		}

		pathContext = new PathContext(dir.toString());

		File appschemaXml = new File(pathContext.appschemaXml());
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Parse errors are logged only at debug level and leave project null, so they end in the
		// same error message as a missing file.
		try {
			if (appschemaXml.exists()) {
				project = factory.createProject(appschemaXml);
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			log.debug(e.getMessage(), e);
		}
		if (project == null) {
			log.error("appschema.xmlの読み込みに失敗しました。再度、ビルドを行なってください。" + appschemaXml.getAbsolutePath());
			return;
		}
		pathContext.setWebappname(project.getWebappname());

		// Column types are loaded up front; convertRdbtype looks each item's database type up
		// here.
		Path ddlDir = Paths.get(pathContext.ddl());
		DdlMetadataRepository ddlMetadata = null;
		try {
			ddlMetadata = new DdlMetadataRepository(ddlDir);
		} catch (IOException e) {
			log.error("ddl の読み込みに失敗しました。" + ddlDir.toFile().getAbsolutePath() + " " + e.getMessage());
			return;
		}
		// TreeSet, so scripts are ordered and de-duplicated by CustomizeScriptSource's own
		// ordering; filled by customize_script and filtered again per model in outputModelitem.
		Set<CustomizeScriptSource> scripts = new TreeSet<>();

		// 各種ドキュメント作成処理(customize系 / layout系 / models系 / modelitems系 / その他)
		int total = 0;
		// Scripts must be collected first, because the per-model pages filter this set by model
		// id.
		total += customize_script(scripts);
		// models() numbers the ordinary store models first; constants() continues that numbering
		// in the same map, and the item, layout and permission steps look folders up in it.
		Map<String, String> mfolder = models(); // MODEL_IDとフォルダ名のマッピング
		Path wagbywebappDir = Paths.get(pathContext.wagbywebapp());
		Path layoutDir = tempDir.resolve("layout");
		// Runs before constants(), so the converter sees only the folders that models() assigned.
		thymeleafConverterService.convert(wagbywebappDir, layoutDir, mfolder);
		// Adds the constant models' folders to mfolder as a side effect and returns their parsed
		// items keyed by model id.
		Map<String, Map<Integer, Inititem>> inititemMap = constants(mfolder);
		// Groups related models and writes the per-model item pages; the returned groups feed the
		// permission pages.
		Map<String, OneModel> oneModels = modelitems(mfolder, inititemMap, scripts, ddlMetadata, layoutDir);
		outputPrincipal(mfolder, oneModels);
		outputMenu();
		outputEnvironment(project);
		outputToppage(project);

		// .appendix 配下の .md を .html に変換して一時フォルダに出力し、出力ディレクトリにコピーする
		int n = MarkdownConverter.convertAllMarkdownUnder(Path.of(".appendix"), tempDir);
		if (n > 0) {
			log.info(".md to .html : Converted files: {}", String.format("%,6d", n));
		}
		// All pages are staged by now, so one copy moves the whole site, and the temp tree is
		// removed right after.
		HtmlFileCopier.copy(tempDir, outputDir);
		deleteTree(tempDir);
		log.info("ドキュメントを出力しました。");
	}

	/**
	 * Writes one constants page per static store model that is neither generated nor reserved,
	 * built from the XML files in its .initialdata folder, plus an index page, and returns the
	 * parsed items per model. It must run after models(), since numbering starts above the largest
	 * folder number already in mfolder: with 0001 to 0005 present, the first constant model gets
	 * 0006.
	 */
	private Map<String, Map<Integer, Inititem>> constants(Map<String, String> mfolder) {
		// Parses each folder name back to its number; an empty map leaves count at 0, so numbering
		// starts at 0001.
		OptionalInt max = mfolder.values().stream().mapToInt(Integer::parseInt).max();
		int count = 0;
		if (max.isPresent()) {
			count = max.getAsInt();
		}

		Map<String, Map<Integer, Inititem>> map = new HashMap<>();

		Map<String, String> titleMap = new LinkedHashMap<>();
		Map<String, String> descMap = new LinkedHashMap<>();

		// inititem をバインドする
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if (!"store".equals(model.getType())) {
					continue; // 通常、定数を配置するのはstoreの筈
				}

				if (!model.getStatic() || StringUtils.isNotBlank(model.getGenmodelidref())) {
					continue; // InitialData開発モデルではないか、generated化されたモデル
				}

				String mid = model.getId();
				if (isReservedModel(mid)) {
					continue; // Webappanalyzer機構でインストールされたモデル・システムモデル・ZIPバンドルモデルは無視する
				}
				ModelInfo minfo = new ModelInfo();
				minfo.folder = zs_count.format(++count);
				minfo.id = mid;
				minfo.desc = model.getDescription();
				// Recorded before the folder checks, so the model keeps this number even when no
				// page is written for it.
				mfolder.put(mid, minfo.folder);
				String path = pathContext.repositoryTrunk() + "/" + mid + "/" + mid + "/.initialdata";
				File dir = new File(path);
				if (!dir.exists() || !dir.isDirectory()) {
					log.warn(mid + "フォルダが存在しません: " + dir.getAbsolutePath());
					continue; // 対応XMLが存在しない場合
				}
				// The suffix test is case-insensitive, so .xml and .XML files are both read;
				// listFiles gives no defined order.
				File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".xml"));
				if (files == null || files.length == 0) {
					log.warn(path + "にXMLファイルは見つかりませんでした。");
					continue;
				}
				// Keyed by item id, so a file with a missing or non-numeric id lands on key 0, and
				// files sharing an id overwrite each other, the last one read winning.
				Map<Integer, Inititem> itemMap = new TreeMap<>(); // IDで昇順ソート
				for (File file : files) {
					try {
						String content = Files.readString(Path.of(file.getAbsolutePath()));
						Inititem item = new Inititem();
						// Values come from plain text search rather than an XML parser;
						// NumberUtils.toInt turns null or non-numeric text into 0.
						item.id = NumberUtils.toInt(extractTagValue(content, "id"));
						item.content = extractTagValue(content, "content");
						item.priority = NumberUtils.toInt(extractTagValue(content, "priority"));
						item.valid = extractTagValue(content, "valid");
						itemMap.put(item.id, item);
					} catch (IOException e) {
						log.warn("ファイル読み込みエラー: " + file.getName(), e);
					}
				}
				// Contents follow ascending id order, e.g. ids 2 and 1 with contents B and A give
				// the summary A,B.
				List<String> clist = itemMap.keySet().stream().map(i->itemMap.get(i).getContent()).collect(Collectors.toList());

				map.put(mid, itemMap);
				titleMap.put(mid, model.getDescription());
				descMap.put(mid, String.join(",", clist));

				outputInititem(model, minfo.folder, itemMap);
			}
		}
		outputConstants(titleMap, descMap, mfolder);
		return map;
	}

	/**
	 * Renders one constants page named after the model's folder number, e.g. 0006.html, listing
	 * the items in ascending id order.
	 */
	private void outputInititem(Model model, String folder, Map<Integer, Inititem> map) {
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", model.getDescription() + " 定数");
		velocityContext.put("id", model.getId());
		velocityContext.put("inititems", map.values());

		Path path = tempDir.resolve(folder + ".html");
		write("templates/initialdata_ja.vm", "UTF-8", velocityContext, path);
	}

	/**
	 * Builds the index of constant models in the order they were found, since titleMap is a
	 * LinkedHashMap; each entry reaches its numbered page through mfolder.
	 */
	private void outputConstants(Map<String, String> titleMap, Map<String, String> descMap, Map<String, String> mfolder) {
		VelocityContext velocityContext = new VelocityContext();

		List<ConstantModel> list = new ArrayList<>();
		for (String key : titleMap.keySet()) {
			ConstantModel cm = new ConstantModel();
			cm.id = key;
			cm.folder = mfolder.get(key);
			cm.title = titleMap.get(key);
			cm.desc = descMap.get(key);
			list.add(cm);
		}
		velocityContext.put("files", list);
		Path path = tempDir.resolve("constants.html");
		write("templates/constants_ja.vm", "UTF-8", velocityContext, path);
	}

	/**
	 * Returns the trimmed text between the first opening tag and the first closing tag, e.g. <id>
	 * 7 </id> gives 7. Tags with attributes are not matched, and a missing tag or a closing tag
	 * before the opening one gives null.
	 */
	private static String extractTagValue(String xml, String tagName) {
		String startTag = "<" + tagName + ">";
		String endTag = "</" + tagName + ">";
		int start = xml.indexOf(startTag);
		int end = xml.indexOf(endTag);
		if (start != -1 && end != -1 && start < end) {
			return xml.substring(start + startTag.length(), end).trim();
		}
		return null;
	}

	/**
	 * Lists the ordinary store models (not static, not generated, not reserved) in project order,
	 * numbers their folders from 0001 upward and writes models.html. The type column reads 選択肢
	 * when an initial-data save folder is set and ストア otherwise, and サブモデル overrides either when a
	 * main model is referenced. Returns model id to folder number for the later steps.
	 */
	private Map<String, String> models() {
		List<ModelInfo> list = new ArrayList<>();
		Map<String, String> mfolder = new HashMap<>();

		int count = 0;
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if (!"store".equals(model.getType())) {
					continue; // storeモデルのみ処理する
				}

				if (model.getStatic() || StringUtils.isNotBlank(model.getGenmodelidref())) {
					continue; // 通常モデルではないか、generated化されたモデル
				}

				String mid = model.getId();
				if (isReservedModel(mid)) {
					continue; // Webappanalyzer機構でインストールされたモデル・システムモデル・ZIPバンドルモデルは無視する
				}

				ModelInfo minfo = new ModelInfo();
				minfo.folder = zs_count.format(++count);
				minfo.id = mid;
				minfo.desc = model.getDescription();
				if (StringUtils.isNotBlank(model.getInitialDataSaveDir())) {
					minfo.type = "選択肢";
				} else {
					minfo.type = "ストア";
				}
				String mainmodelidref = model.getMainmodelidref();
				if (StringUtils.isNotBlank(mainmodelidref)) {
					minfo.mainmodelidref = mainmodelidref;
					minfo.type = "サブモデル";
				}

				// Last-modified time is the newest file time under the model's repository folder;
				// a walk error is ignored and keeps whatever maximum had been reached.
				Path dir = Paths.get(pathContext.repositoryTrunk(), mid);
				LastmodifiedVisitor visitor = new LastmodifiedVisitor(dir);
				try {
					Files.walkFileTree(dir, visitor);
				} catch (IOException e) {
				}
				// 0 means no file was seen, which shows as an empty cell rather than as the epoch.
				minfo.lastmodified = visitor.lastmodified == 0 ? "" : sdf.format(new Date(visitor.lastmodified));

				// 作成テーブルの確認
				if (model.getCreatetable()) {
					String tablename = model.getTablename();
					if (StringUtils.isNotBlank(tablename)) {
						minfo.tablename = tablename;
					}
				} else {
					minfo.tablename = "(なし)"; // テーブルが無ければ処理無し
				}
				// ワークフロー
				if (model.getWorkflow()) {
					minfo.workflow = "有";
				}

				list.add(minfo);
				mfolder.put(mid, minfo.folder);
			}
		}
		outputModel(list);
		return mfolder;
	}

	/**
	 * Gathers the non-static, non-reserved models into OneModel groups keyed by store model id,
	 * builds the glossary and writes each group's item pages. Groups are built from runs:
	 * consecutive models with the same AppSchemaUtil.getStoreModelId share one OneModel, and a run
	 * is kept only if it held the store model itself. A later run with the same store id replaces
	 * the earlier group in the map but keeps its original position.
	 */
	private Map<String, OneModel> modelitems(Map<String, String> mfolder,
			Map<String, Map<Integer, Inititem>> inititemMap,
			Set<CustomizeScriptSource> scripts,
			DdlMetadataRepository ddlMetadata,
			Path layoutDir) {
		Map<String, OneModel> map = new LinkedHashMap<>();
		OneModel om = new OneModel();
		String sid = null;

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if (model.getStatic()) {
					continue; // staticモデルは対象外
				}

				String mid = model.getId();
				if (isReservedModel(mid)) {
					continue; // Webappanalyzer機構でインストールされたモデル・システムモデル・ZIPバンドルモデルは無視する
				}

				String type = model.getType();
				// The first model opens the first group.
				if (sid == null) {
					sid = AppSchemaUtil.getStoreModelId(mid);
					om = new OneModel();

				} else {
					String nextSid = AppSchemaUtil.getStoreModelId(mid);
					// The store id changed, so the finished group is stored, but only if it had a
					// store model.
					if (!sid.equals(nextSid)) {
						if (om.s != null) {
							map.put(om.s.getId(), om);
						}
						om = new OneModel();
						sid = nextSid;
					}
				}

				if ("store".equals(type)) {
					om.s = model;
				} else if ("presentation".equals(type)) {
					// A presentation model's slot depends on the type of the model it refers to;
					// an updatelist presentation over a list model goes to ulp, any other list
					// presentation to lp.
					Model r = (Model) model.getIdrefAsIRNode();
					if ("store".equals(r.getType())) {
						om.p = model;
					} else if ("condition".equals(r.getType())) {
						om.cp = model;
					} else if ("list".equals(r.getType())) {
						if (model.getUpdatelist()) {
							om.ulp = model;
						} else {
							om.lp = model;
						}
					}
				} else if ("condition".equals(type)) {
					om.c = model;
				} else if ("list".equals(type)) {
					om.l = model;
				}
			}
		}
		// 最後の1個の処理
		if (om != null && om.s != null) {
			map.put(om.s.getId(), om);
		}
		createVariableMap(map, project);

		// ModelitemをテーブルにしたHTMLを出力する
		outputModelitem(mfolder, map, inititemMap, scripts, ddlMetadata, layoutDir);
		return map;
	}

	/**
	 * Builds the glossary from the items of every non-generated store model, so the same item name
	 * across models becomes one entry. The first model that defines a name and is not skip-listed
	 * fixes its category, label and note; each other model's description is added once to related
	 * unless it equals the category. The result is written both as helpers/glossary.md and as
	 * glossary.html grouped by label.
	 */
	private void createVariableMap(Map<String, OneModel> map, Project project) {
		Map<String, Variable> vmap = new TreeMap<>();

		for (OneModel om : map.values()) {
			if (StringUtils.isNotBlank(om.s.getGenmodelidref())) {
				continue; // generated化されたモデルは無視
			}
			String mid = om.s.getId();
			// Descriptions come from the presentation model when the group has one, otherwise from
			// the store model.
			Model pmodel = om.p != null ? om.p : om.s;
			for (IModelChoice imc : om.s.getContent()) {
				if (imc instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc;
					String name = mitem.getName();

					if (name.endsWith("_jshfilename") || name.startsWith("JSH") || name.startsWith("jfc")) {
						continue; // ファイル名モデルか特殊項目は無視
					}
					if (name.equals("MIDASHI")) {
						continue;
					}
					if (mitem.getHasChild()) {
						continue; // hasChildのモデルアイテムは無視（子はhasChildではない）
					}
					if (AppSchemaUtil.hasChildPart(name) && mitem.getAutokey()) {
						continue; // 自動IDブロックのもの
					}
					String name0 = AppSchemaUtil.getChildPart(name);

					// vmap is a TreeMap, so glossary entries come out sorted by name.
					Variable v = vmap.get(name0);
					if (v == null) {
						v = new Variable();
						v.name = name0;
						v.category = pmodel.getDescription();
						// The label comes from the matching presentation item when one exists;
						// otherwise the bare name is shown.
						Modelitem pitem = om.p != null ? AppSchemaUtil.getModelitem(name, om.p) : null;
						if (pitem != null) {
							v.label = pitem.getLabel();
						} else {
							v.label = name0;
						}
						if (mitem.getNote() != null) {
							if (v.description == null) {
								v.description = "";
							} else {
								v.description += "。";
							}
							v.description += StringUtil.replaceCR2WS(mitem.getNote());
						}
						// A skip-listed model's new entry is dropped before it is stored, so the
						// next model using the name can define the entry instead.
						if (!isSave(mid)) {
							continue;
						}
						v.related = new ArrayList<>();
						vmap.put(name0, v);
					}
					// Runs for new and existing entries alike; for a new entry the category equals
					// this model's description, so nothing is added.
					if (!v.related.contains(pmodel.getDescription()) && !v.category.equals(pmodel.getDescription())) {
						if (StringUtils.isBlank(om.s.getGenmodelidref())) { // generated化されたモデルは無視
							v.related.add(pmodel.getDescription());
						}
					}
				}
			}
		}

		{ // 用語集を出力
			String helperDir = "helpers";
			// Relative to the working directory rather than the temp folder, so the markdown copy
			// is not removed by the cleanup at the end of run().
			Path helpDir = Paths.get("helpers");
			try {
				Files.createDirectories(helpDir);
			} catch (IOException e) {
			}
			StringBuilder sb = new StringBuilder();
			sb.append("# 用語集").append(Constants.CR);
			for (Variable v : vmap.values()) {
				sb.append(v.toMarkdownSection());
			}
			Path file = Path.of("helpers/glossary.md");
			try {
				// CREATE with TRUNCATE_EXISTING replaces any earlier glossary in full.
				Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
				log.info("glossary.mdを" + vmap.size() + "件、出力しました: " + file.toAbsolutePath());
			} catch (IOException e1) {
			}
		}

		// Second view keyed by label and sorted; several variables may share one label, and
		// entries with a blank label are left out of the HTML while staying in the markdown.
		Map<String, List<Variable>> rvmap = new TreeMap<>();
		for (Variable v : vmap.values()) {
			String label = v.label;
			if (StringUtils.isBlank(label)) {
				continue;
			}
			List<Variable> list = rvmap.get(label);
			if (list == null) {
				list = new ArrayList<>();
				rvmap.put(label, list);
			}
			list.add(v);
		}

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "用語集");
		velocityContext.put("glossary", rvmap);
		velocityContext.put("esc", new EscapeTool());

		Path path = tempDir.resolve("glossary.html");
		write("templates/glossary_ja.vm", "UTF-8", velocityContext, path);
	}

	/**
	 * Returns false when the model id is among the configured skip ids, true otherwise; an empty
	 * list keeps every model.
	 */
	private boolean isSave(String mid) {
		for (String s : props.getSkipid()) {
			// skipid内のIDは除外
			if (mid.equals(s)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes models.html with the project title, an empty string standing in for a missing
	 * description.
	 */
	private void outputModel(List<ModelInfo> list) {
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", project.getTitle());
		velocityContext.put("description", StringUtils.defaultIfEmpty(project.getDescription(), ""));
		velocityContext.put("models", list);

		Path path = tempDir.resolve("models.html");
		write("templates/model_ja.vm", "UTF-8", velocityContext, path);
	}

	// テンプレートを利用して目的ファイルを出力する
	private void write(String templatefilename, String encoding, VelocityContext velocityContext, Path path) {
		// encoding applies only to reading the template; the output is always written as UTF-8. An
		// I/O error is printed and the run continues, so one failed page does not stop the others.
		Template template = ve.getTemplate(templatefilename, encoding);

		try (BufferedWriter bw = Files.newBufferedWriter(path, StandardCharsets.UTF_8);
				PrintWriter pw = new PrintWriter(bw)) {
			template.merge(velocityContext, pw);
		} catch (IOException e) {
			// 出力に失敗した場合はスタックトレースを表示して続行する
			e.printStackTrace();
		}
	}

	/**
	 * For each group that has a folder number, writes folder.html with the converted item table,
	 * script list and screen links, folder_script.html when scripts exist, and one detail page per
	 * item inside the folder. Groups whose store model has no entry in mfolder are left out.
	 */
	private void outputModelitem(Map<String, String> mfolder, Map<String, OneModel> map,
			Map<String, Map<Integer, Inititem>> inititemMap,
			Set<CustomizeScriptSource> scripts, DdlMetadataRepository ddlMetadata, Path layoutDir) {

		for (OneModel oneModel : map.values()) {
			String folder = mfolder.get(oneModel.s.getId());
			if (StringUtils.isBlank(folder)) {
				continue;
			}
			VelocityContext velocityContext = new VelocityContext();
			velocityContext.put("id", oneModel.s.getId());
			velocityContext.put("title", oneModel.s.getDescription());
			velocityContext.put("description", oneModel.s.getNote());
			velocityContext.put("filename", folder);
			String mainmodelidref = oneModel.s.getMainmodelidref();
			if (StringUtils.isNotBlank(mainmodelidref)) {
				velocityContext.put("mainmodelidref", mainmodelidref);
			}
			String tablename = null;
			if (oneModel.s.getCreatetable()) {
				tablename = oneModel.s.getTablename();
				if (StringUtils.isNotBlank(tablename)) {
					velocityContext.put("tablename", tablename);
				}
			}

			// isSkip ignores its om and ditem arguments and judges by the item name alone.
			CollectModelitemsCondition cond = new CollectModelitemsCondition() {
				@Override
				public boolean isSkip(OneModel om, Modelitem mitem, Displayitem ditem) {
					// 頻繁に使用される列は除外する
					String name = mitem.getName();
					if (name.endsWith("_jshfilename") || // ファイル名格納用フィールドは除外
							"MIDASHI".equals(name) ||
							"jfcWorkflowCreateUser".equals(name) ||
							"jfcWorkflowAdmitUser".equals(name) ||
							"jfcWorkflowProcessedLayerId".equals(name) ||
							"jfcWorkflowCurrentNode".equals(name) ||
							"useridjshparam".equals(name) ||
							"jgroupidjshparam".equals(name) ||
							"wbversion".equals(name)) {
						return true;
					}
					return false;
				}
			};
			List<ModelitemInfo> items = new CollectAllModelitems().collect(project, oneModel, mfolder, null, cond,
					null, pathContext, rio);

			Model model = oneModel.s;
			// Each convert step changes the item in place and returns it, so results and items
			// hold the same objects and the detail pages below see the converted values too. Order
			// matters: convertChkexpr runs before convertChkcontent, so the check summary quotes
			// the already translated expression.
			List<ModelitemInfo> results = items.stream()
				.map(item1 -> convertRdbtype(item1, model, ddlMetadata))
				.map(item1 -> convertFormat(item1, model))
				.map(item1 -> convertPhidden(item1, model))
				.map(item1 -> convertPread(item1, model))
				.map(item1 -> convertConstraintEnable(item1, model))
				.map(item1 -> convertConstraintDisable(item1, model))
				.map(item1 -> convertChkexpr(item1, model))
				.map(item1 -> convertChkcontent(item1, model))
				.map(item1 -> convertCalc(item1, model))
				.map(item1 -> convertDvinit(item1, model))
				.map(item1 -> convertDvinsert(item1, model))
				.map(item1 -> convertDvreadupd(item1, model))
				.map(item1 -> convertDvupdate(item1, model))
				.map(item1 -> convertDvshow(item1, model))
				.map(item1 -> convertDvshowlist(item1, model))
				.map(item1 -> convertDvsearch(item1, model))
				.collect(Collectors.toList());

			velocityContext.put("modelitems", results);

			// カスタマイズスクリプト
			List<CustomizeScriptSource> slist = scripts.stream()
					.filter(script -> script.getMid().equals(oneModel.s.getId()))
					.sorted(Comparator.comparing(CustomizeScriptSource::getTiming))
					.collect(Collectors.toList());
			// Only this store model's scripts, ordered by timing, go into both the item page and
			// the script page.
			velocityContext.put("script", slist);

			// layout画面遷移情報
			Map<String, String> screenMap = outputLayout(oneModel.s.getId(), oneModel.s.getDescription(), folder, layoutDir,
					project);
			// Maps each screen name to its page link, sorted by the two-digit screen prefix.
			velocityContext.put("screens", screenMap);

			// Named by folder number, e.g. 0003.html, the same name the index and permission pages
			// link to.
			Path path = tempDir.resolve(folder + ".html");
			write("templates/modelitem_ja.vm", "UTF-8", velocityContext, path);

			if (slist.size() > 0) {
				// カスタマイズスクリプトが1つでもあったらスクリプトファイルを作成する
				path = tempDir.resolve(folder + "_script.html");
				VelocityContext velocityContext2 = new VelocityContext();
				velocityContext2.put("id", oneModel.s.getId());
				velocityContext2.put("title", oneModel.s.getDescription());
				velocityContext2.put("description", oneModel.s.getNote());
				velocityContext2.put("filename", folder);
				velocityContext2.put("scripts", slist);
				write("templates/script_ja.vm", "UTF-8", velocityContext2, path);
			}

			// Detail pages live in a folder with the same number, e.g. 0003/price.html; a creation
			// error is ignored, and each later write then reports its own failure.
			path = tempDir.resolve(folder);
			try {
				Files.createDirectories(path);
			} catch (IOException e) {
			}

			for (ModelitemInfo item : items) {
				// Each item's repository text is read from trunk/<mid>/<mid>/<item>/<item>.txt; an
				// item without that file gets no detail page.
				Path basePath = Paths.get(pathContext.repositoryTrunk());
				Path targetPath = basePath.resolve(oneModel.s.getId())
						.resolve(oneModel.s.getId())
						.resolve(item.id)
						.resolve(item.id + ".txt");
				String fname = targetPath.toString();
				if (!Files.exists(targetPath)) {
					log.warn("リポジトリファイル" + fname + "が見つかりません。");
					continue; // 対応ファイルが存在しない場合
				}

				Properties properties = RepositoryIO.loadProperties(fname);
				path = tempDir.resolve(folder).resolve(item.getId() + ".html");

				VelocityContext velocityContext2 = new VelocityContext();
				velocityContext2.put("id", oneModel.s.getId());
				velocityContext2.put("item", item);
				velocityContext2.put("prop", properties);
				velocityContext2.put("ut", new ReportUtil(items));

				write("templates/detail_ja.vm", "UTF-8", velocityContext2, path);
			}
		}
	}

	/**
	 * Joins the action type and the capFirst form of the id, with .html appended.
	 */
	private String getActionFilename(String id, String type) {
		return type + SourceGenerator.capFirst(id) + ".html";
	}

	/**
	 * 指定したモデルのLayout（画面遷移）情報を出力する
	 *
	 * @param mid
	 */
	private Map<String, String> outputLayout(String mid, String desc, String folder, Path layoutDir, Project project) {
		// A TreeMap keyed by screen description, so screens sort by their numeric prefix, e.g.
		// 00詳細画面 before 02登録画面.
		Map<String, String> linkMap = new TreeMap<>();

		Path targetLayout = layoutDir.resolve(mid);
		// Walks the converted layout folder of this model; a missing folder raises
		// NoSuchFileException and yields an empty map.
		try (Stream<Path> paths = Files.walk(targetLayout)) {
			paths.filter(Files::isRegularFile)
					.filter(path -> path.getFileName().toString().toLowerCase().endsWith(".html"))
					.forEach(path -> {
						try {
							String actionType = null;
							String layoutfilename = path.getFileName().toString();
							// The action type is the filename text before the model id, searched
							// as given and then in its capFirst form; ptr must be above 0, so a
							// name starting with the id has no type. For show + capFirst(mid) +
							// .html the type is show.
							int ptr = layoutfilename.indexOf(mid);
							if (ptr > 0) {
								actionType = layoutfilename.substring(0, layoutfilename.indexOf(mid));
							} else {
								ptr = layoutfilename.indexOf(StringUtil.capFirst(mid));
								if (ptr > 0) {
									actionType = layoutfilename
											.substring(0, layoutfilename.indexOf(StringUtil.capFirst(mid)));
								}
							}
							if (actionType == null) {
								log.warn("actionTypeが見つかりません。" + layoutfilename);
								return;
							}
							// Only the fourteen types known to getScreenDescription get a page;
							// others are logged and skipped.
							String sdesc = getScreenDescription(actionType);
							if (sdesc == null) {
								log.warn(actionType + "に対応する画面が見つかりません。");
								return;
							}
							// Relative to the output root, matching layout/<mid>/ under the temp
							// folder that run() passed in.
							String screenpage = "layout/" + mid + "/" + layoutfilename;
							String link = folder + "_" + actionType + ".html";
							VelocityContext velocityContext = new VelocityContext();
							velocityContext.put("id", mid);
							// substring(2) drops the two-digit sort prefix, so 00詳細画面 appears in
							// the title as 詳細画面.
							velocityContext.put("title", desc + " " + sdesc.substring(2));
							velocityContext.put("width", "1280");
							velocityContext.put("height", "960");
							velocityContext.put("screenpage", screenpage);
							velocityContext.put("parentpage", folder + ".html");
							// Two files with the same type map to the same key and link, and the
							// later one overwrites the earlier.
							linkMap.put(sdesc, link);

							Path layout = tempDir.resolve(link);
							write("templates/screen_ja.vm", "UTF-8", velocityContext, layout);
						} catch (Exception e1) {
							log.error("ファイルの処理に失敗しました。" + path);
						}
					});
		} catch (NoSuchFileException e) {
			log.warn(mid + " レイアウトファイルが見つからないためスキップします。");
		} catch (Exception e) {
			log.error(mid + " レイアウトファイルの作成に失敗しました。", e);
		}
		return linkMap;
	}

	/**
	 * Maps an action type to its screen name; the two-digit prefix sets the display order in
	 * outputLayout and is stripped from titles. Unknown types give null.
	 */
	private String getScreenDescription(String type) {
		if (type.equals("show")) {
			return "00詳細画面";
		} else if (type.equals("showList")) {
			return "01検索一覧画面";
		} else if (type.equals("insert")) {
			return "02登録画面";
		} else if (type.equals("update")) {
			return "03更新画面";
		} else if (type.equals("copy")) {
			return "04コピー登録画面";
		} else if (type.equals("searchList")) {
			return "05サブウィンドウ検索画面";
		} else if (type.equals("updateList")) {
			return "06一覧更新画面";
		} else if (type.equals("download")) {
			return "07ダウンロード画面";
		} else if (type.equals("uploadUpdate")) {
			return "08アップロード画面";
		} else if (type.equals("confirmInsert")) {
			return "09登録確認画面";
		} else if (type.equals("confirmUpdate")) {
			return "10更新確認画面";
		} else if (type.equals("subWindowShow")) {
			return "11サブウィンドウ表示画面";
		} else if (type.equals("printScreen")) {
			return "12簡易帳票画面";
		} else if (type.equals("printListScreen")) {
			return "13簡易帳票(一覧)画面";
		}
		return null;
	}

	/**
	 * Builds an anchor pointing at the script's model id followed by postfix.
	 */
	private String createLink(CustomizeScriptSource s, String postfix) {
		return "<a href=\"" + s.getMid() + postfix + "\">追加処理の詳細...</a>";
	}

	// ローカルファイルの最終更新日時を取得する。
	private class LastmodifiedVisitor extends SimpleFileVisitor<Path> {
		/**
		 * Newest modification time seen, in epoch milliseconds; stays 0 when no file is visited.
		 */
		public long lastmodified;
		private Path source;

		public LastmodifiedVisitor(Path source) {
			this.source = source;
		}

		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attr) throws IOException {
			// File.lastModified returns 0 for a file it cannot read, so such a file never raises
			// the maximum.
			lastmodified = Math.max(lastmodified, path.toFile().lastModified());
			return FileVisitResult.CONTINUE;
		}
	}

	/**
	 * 指定のモデルID が参照する対象外のモデルである場合はtrueを返す
	 * system, websystem解析で使用されるモデル
	 * WebappAnalyzerでインストールされたモデル
	 * ZIPバンドルモデル
	 *
	 * @param modelId
	 * @return boolean
	 */
	public static boolean isReservedModel(String modelId) {
		if (InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(modelId) // システム解析で解析対象となる予約済みモデル
				|| "juser".equals(modelId) // WebappAnalyzerでインストールされたモデル
				|| "jgroup".equals(modelId)
				|| "jnews".equals(modelId)) { // ZIPバンドルモデル
			return true;
		}
		return false;
	}

	/**
	 * Returns the model's content entries that are Modelitems, in declared order.
	 */
	private Modelitem[] getAllModelitem(Model model) {
		List<Modelitem> list = new ArrayList<>();
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				list.add((Modelitem) imc);
			}
		}
		return list.toArray(new Modelitem[0]);
	}

	// カスタマイズJAVAファイルを収集する
	private int customize_java() {
		// LinkedHashSet keeps the collector's discovery order, unlike the TreeSet used by the
		// other listings.
		Set<CustomizeSource> collection = new LinkedHashSet<>();

		CollectProcessor proc = new CollectProcessorJava(project, pathContext.customizeJava(), ".java");
		proc.collect(collection);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "Javaカスタマイズファイル一覧");
		velocityContext.put("files", collection);
		Path path = tempDir.resolve("customize_java.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("Javaカスタマイズファイル {}", String.format("%,6d", collection.size()));

		return collection.size();
	}

	// カスタマイズスクリプトファイルを収集する
	private int customize_script(Set<CustomizeScriptSource> scripts) {

		// 通常のスクリプト
		CollectProcessor proc = new CollectProcessorScript(project,
				pathContext.customizeWebapp() + "/WEB-INF/script", ".js");
		// Both roots feed the caller's set, which outputModelitem later filters per model.
		proc.collect(scripts);

		// generatedスクリプト
		proc = new CollectProcessorScript(project,
				pathContext.srcgen() + "/webpage/WEB-INF/script", ".js");
		// Generated scripts in folders whose names start with jfc are left out.
		proc.addIgnoreFolder("jfc*"); // jfcで始まるフォルダ名は無視する
		proc.collect(scripts);

		// The page lists scripts by model id, while the set itself keeps its own ordering.
		List<CustomizeScriptSource> sorted = scripts.stream()
				.sorted(Comparator.comparing(CustomizeScriptSource::getMid))
				.collect(Collectors.toList());

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "スクリプト一覧");
		velocityContext.put("files", sorted);
		Path path = tempDir.resolve("scripts.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("スクリプトファイル {}", String.format("%,6d", scripts.size()));

		// Counts after both roots, with duplicates already merged by the set.
		return scripts.size();
	}

	// カスタマイズJSファイルを収集する
	private int customize_js() {
		// Front-end files under the customize web root, leaving out the css, img, WEB-INF and
		// dojo-release folders.
		Set<CustomizeSource> collection = new TreeSet<>();

		CollectProcessor proc = new CollectProcessorJS(project, pathContext.customizeWebapp(), ".js");
		proc.addIgnoreFolder("css");
		proc.addIgnoreFolder("dojo-release*");
		proc.addIgnoreFolder("img");
		proc.addIgnoreFolder("WEB-INF");
		proc.collect(collection);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "フロントエンドJavaScriptファイル一覧");
		velocityContext.put("files", collection);
		Path path = tempDir.resolve("customize_js.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("フロントエンドJavaScriptファイル {}", String.format("%,6d", collection.size()));

		return collection.size();
	}

	// CSSファイルを収集する
	private int customize_css() {
		Set<CustomizeSource> collection = new TreeSet<>();

		// Uses the same collector and ignored folders as the JS listing, with a .css suffix.
		CollectProcessor proc = new CollectProcessorJS(project, pathContext.customizeWebapp(), ".css");
		proc.addIgnoreFolder("css");
		proc.addIgnoreFolder("dojo-release*");
		proc.addIgnoreFolder("img");
		proc.addIgnoreFolder("WEB-INF");
		proc.collect(collection);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "フロントエンドCSSファイル一覧");
		velocityContext.put("files", collection);
		Path path = tempDir.resolve("customize_css.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("フロントエンドCSSファイル {}", String.format("%,6d", collection.size()));

		return collection.size();
	}

	// PLSQLを収集する
	private int customize_sql() {
		Set<CustomizeSource> collection = new TreeSet<>();

		// Collects .sql files from the plsql folder under customize.
		CollectProcessor proc = new CollectProcessorSQL(project, pathContext.customize() + "/plsql", ".sql");
		proc.collect(collection);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "SQLファイル一覧");
		velocityContext.put("files", collection);
		Path path = tempDir.resolve("customize_plsql.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("SQLファイル {}", String.format("%,6d", collection.size()));

		return collection.size();
	}

	// JRXML（帳票レイアウトファイル）を収集する
	private int customize_jrxml() {
		Set<CustomizeSource> collection = new TreeSet<>();

		CollectProcessor proc = new CollectProcessorJRXML(project,
				pathContext.customize() + "/upload_dir/jfcreporttemplate", ".jrxml");
		proc.collect(collection);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "帳票レイアウトファイル一覧");
		velocityContext.put("files", collection);
		Path path = tempDir.resolve("customize_jrxml.html");
		write("templates/customize_ja.vm", "UTF-8", velocityContext, path);

		log.info("帳票レイアウトファイル {}", String.format("%,6d", collection.size()));

		return collection.size();
	}

	/**
	 * Looks the column type up by the store model's table name and the item's child part; a blank
	 * result reads (なし).
	 */
	private ModelitemInfo convertRdbtype(ModelitemInfo item, Model model, DdlMetadataRepository ddlMetadata) {
		item.rdbtype = ddlMetadata.getColumnType(model.getTablename(), AppSchemaUtil.getChildPart(item.id));
		if (StringUtils.isBlank(item.rdbtype)) {
			item.rdbtype = "(なし)";
		}
		return item;
	}

	//
	// 条件式を人間が理解できる表現に変換する
	//
	private String convert0(String expr, Model model) {

		// Turns a stored expression into readable text: one outer TOINT or TOSTR style wrapper is
		// removed, whitespace outside quotes is dropped, refineExpr strips one more wrapper, the
		// rules are applied and item names become labels. If expressionConverter knows the
		// normalized result, its prose is returned; otherwise the labelled expression is. Blank or
		// null input comes back unchanged.
		String answer = expr;
		if (StringUtils.isNotBlank(expr)) {
			if (expr.startsWith("TOINT(")) {
				// Removes the prefix and the last character, taking the closing parenthesis to be
				// at the end, e.g. TOINT(a+b) gives a+b.
				expr = expr.substring("TOINT(".length(), expr.length() - 1);
			} else if (expr.startsWith("TOINTW(")) {
				expr = expr.substring("TOINTW(".length(), expr.length() - 1);
			} else if (expr.startsWith("TOSTR(")) {
				expr = expr.substring("TOSTR(".length(), expr.length() - 1);
			} else if (expr.startsWith("TOLONG(")) {
				expr = expr.substring("TOLONG(".length(), expr.length() - 1);
			} else if (expr.startsWith("TOLONGW(")) {
				expr = expr.substring("TOLONGW(".length(), expr.length() - 1);
			} else if (expr.startsWith("TODOUBLE(")) {
				expr = expr.substring("TODOUBLE(".length(), expr.length() - 1);
			} else if (expr.startsWith("TODOUBLEW(")) {
				expr = expr.substring("TODOUBLEW(".length(), expr.length() - 1);
			}

			// Together with the step above this peels two layers, e.g. TOSTR(TOINTW(x)) loses
			// TOSTR( above and TOINTW( in refineExpr, leaving x.
			expr = replaceByRules.applyRules(refineExpr(replaceCommasOutsideQuotes(expr)));

			String expr2 = replacePlaceholder(expr, model); // 変数の項目名を論理名に置換
			// The lookup key is the labelled expression with whitespace outside quotes removed
			// once more.
			String desc = expressionConverter.find(replaceCommasOutsideQuotes(expr2));
			if (StringUtils.isNotBlank(desc)) {
				answer = desc;
			} else {
				answer = expr2;
			}
		}
		return answer;
	}

	private ModelitemInfo convertCalc(ModelitemInfo item, Model model) {
		item.calc = convert0(item.calc, model);
		return item;
	}

	private ModelitemInfo convertConstraintEnable(ModelitemInfo item, Model model) {
		// Condition lines are first turned into sentences by convertConstraint0, then the whole
		// text goes through convert0.
		item.constraintEnable = convert0(convertConstraint0(item, model, item.constraintEnable, "入力可とする"), model);
		return item;
	}

	private ModelitemInfo convertConstraintDisable(ModelitemInfo item, Model model) {
		item.constraintDisable = convert0(convertConstraint0(item, model, item.constraintDisable, "入力不可とする"), model);
		return item;
	}

	/**
	 * Rewrites each <br>-separated item=value line, e.g. status=1 with judge 入力可とする. When status
	 * has an operation autocalc the output is 次の式の値が1のとき入力可とする。 followed by its formula; otherwise
	 * the presentation label is used, so a label 状態 gives 状態の値が1のとき入力可とする. A line whose label is
	 * blank or equals the name adds nothing, a line without = after its first character is copied
	 * as it is, and results are joined without a separator.
	 */
	private String convertConstraint0(ModelitemInfo item, Model model, String exprs, String judge) {
		if (StringUtils.isBlank(exprs)) {
			return exprs;
		}
		StringBuilder sb = new StringBuilder();
		for (String expr : exprs.split("<br>")) {
			int ptr = expr.indexOf("=");
			if (ptr > 0) {
				String item0 = expr.substring(0, ptr).trim();
				String value = expr.substring(ptr + 1).trim();
				Modelitem sitem = AppSchemaUtil.getModelitem(item0, model);
				Autocalc calc = AppSchemaUtil.getAutocalc(sitem);
				if (calc != null && "operation".equals(calc.getType())) {
					sb.append("次の式の値が").append(value).append("のとき").append(judge).append("。");
					sb.append(calc.getContent());
				} else {
					// autocalcが無い場合は、画面表示名を置換候補とするしかない
					Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
					Modelitem pitem = AppSchemaUtil.getModelitem(item0, pmodel);
					if (pitem != null) {
						String pname = pitem.getLabel();
						if (StringUtils.isNotBlank(pname) && !pname.equals(item0)) {
							sb.append(pitem.getLabel()).append("の値が").append(value).append("のとき").append(judge);
						}
					}
				}
			} else {
				sb.append(expr);
			}
		}
		return sb.toString();
	}

	private ModelitemInfo convertPhidden(ModelitemInfo item, Model model) {
		item.phidden = convert0(item.phidden, model);
		return item;
	}

	private ModelitemInfo convertPhiddenc(ModelitemInfo item, Model model) {
		item.phiddenc = convert0(item.phiddenc, model);
		return item;
	}

	private ModelitemInfo convertPread(ModelitemInfo item, Model model) {
		item.pread = convert0(item.pread, model);
		return item;
	}

	private ModelitemInfo convertDvinit(ModelitemInfo item, Model model) {
		item.dvinit = convert0(item.dvinit, model);
		return item;
	}

	private ModelitemInfo convertDvinsert(ModelitemInfo item, Model model) {
		item.dvinsert = convert0(item.dvinsert, model);
		return item;
	}

	private ModelitemInfo convertDvreadupd(ModelitemInfo item, Model model) {
		item.dvreadupd = convert0(item.dvreadupd, model);
		return item;
	}

	private ModelitemInfo convertDvupdate(ModelitemInfo item, Model model) {
		item.dvupdate = convert0(item.dvupdate, model);
		return item;
	}

	private ModelitemInfo convertDvshowlist(ModelitemInfo item, Model model) {
		item.dvshowlist = convert0(item.dvshowlist, model);
		return item;
	}

	private ModelitemInfo convertDvsearch(ModelitemInfo item, Model model) {
		item.dvsearch = convert0(item.dvsearch, model);
		return item;
	}

	private ModelitemInfo convertDvshow(ModelitemInfo item, Model model) {
		item.dvshow = convert0(item.dvshow, model);
		return item;
	}

	/**
	 * Replaces a SESSION(name) reference with a note naming the shared format, e.g. SESSION(date1)
	 * gives 共通フォーマットdate1を利用; any other format is kept. The text after SESSION( must contain a
	 * closing parenthesis.
	 */
	private ModelitemInfo convertFormat(ModelitemInfo item, Model model) {
		if (item.format != null && item.format.indexOf("SESSION") >= 0) {
			int ptr1 = item.format.indexOf("SESSION(");
			String tmp = item.format.substring(ptr1 + "SESSION(".length());
			int ptr2 = tmp.indexOf(")");
			String expr = tmp.substring(0, ptr2);
			item.format = "共通フォーマット" + expr + "を利用";
		}
		return item;
	}

	private ModelitemInfo convertChkexpr(ModelitemInfo item, Model model) {
		item.chkexpr = convert0(item.chkexpr, model);
		return item;
	}

	/**
	 * Builds the check summary from the length, range, regexp, compare and expression checks in
	 * that order, one sentence ending in <br> each; the error message is added only together with
	 * an expression. An item with none of these gets an empty string.
	 */
	private ModelitemInfo convertChkcontent(ModelitemInfo item, Model model) {
		StringBuilder sb = new StringBuilder();

		if (StringUtils.isNotBlank(item.chklength)) {
			sb.append("入力文字数は").append(item.chklength).append("以内であること。<br>");
		}
		if (StringUtils.isNotBlank(item.chkrange)) {
			sb.append("入力範囲は").append(item.chkrange).append("であること。<br>");
		}
		if (StringUtils.isNotBlank(item.chkregexp)) {
			sb.append("正規表現式 ").append(item.chkregexp).append(" を満たすこと。<br>");
		}
		if (StringUtils.isNotBlank(item.chkcmp)) {
			sb.append("").append(item.chkcmp).append("であること。<br>");
		}
		if (StringUtils.isNotBlank(item.chkexpr)) {
			sb.append("式 ").append(item.chkexpr).append(" を満たすこと。<br>");
			// After it is quoted, chkexpr itself is normalized again for the item table and the
			// detail pages.
			item.chkexpr = replaceByRules.applyRules(refineExpr(replaceCommasOutsideQuotes(item.chkexpr)));

			if (StringUtils.isNotBlank(item.chkexprmsg)) {
				sb.append("満たさない場合はエラーメッセージ「").append(item.chkexprmsg).append("」を表示する。<br>");
			}
		}

		item.chkcontent = sb.toString();
		return item;
	}

	private String refineExpr(String expr) {
		// 先頭の変換関数を除去する
		// a) TOLONGW(value)
		// b) TOINTW(value)
		// c) TODOUBLEW(value)
		// d) TOSTR(value)
		if (expr.startsWith("TOLONGW(")) {
			expr = expr.substring("TOLONGW(".length(), expr.length() - 1);
		} else if (expr.startsWith("TOINTW(")) {
			expr = expr.substring("TOINTW(".length(), expr.length() - 1);
		} else if (expr.startsWith("TODOUBLEW(")) {
			expr = expr.substring("TODOUBLEW(".length(), expr.length() - 1);
		} else if (expr.startsWith("TOSTR(")) {
			expr = expr.substring("TOSTR(".length(), expr.length() - 1);
		}
		return expr;
	}

	/**
	 * クォートの外側にある空白を除去する。"new " の空白は残す。
	 *
	 * @param input
	 * @return String
	 */
	private String replaceCommasOutsideQuotes(String input) {
		if (input == null) {
			return null;
		}
		// The space after new is hidden behind a marker while whitespace is removed and restored
		// afterwards, so new Date() keeps its space.
		input = StringUtil.replaceAll(input, "new ", "$$$NEW$$$");
		input = StringUtil.removePreAndPostWhitespaceExceptQuote(input);
		input = StringUtil.replaceAll(input, "$$$NEW$$$", "new ");
		return input;
	}

	/**
	 * 式中の変数を論理名（表示項目名）に置換する
	 *
	 * @param expr
	 * @param model
	 * @return String
	 */
	private String replacePlaceholder(String expr, Model model) {
		if (model == null) {
			// モデルが渡されない場合は処理しない
			return expr;
		}

		// A throwaway operation Autocalc lets AppSchemaUtil collect the item names the expression
		// refers to into set.
		Set<String> set = new HashSet<>();
		Autocalc autocalc = new Autocalc();
		autocalc.setType("operation");
		autocalc.setContent(expr);
		AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, set);
		for (String s : set) {
			// s = xxx.yyy のような他モデル参照の場合は、参照先モデルから論理名（表示項目名）を取得する
			String label = null;
			int ptr = s.indexOf(".");
			if (ptr > 0) {
				String child = s.substring(0, ptr);
				// XXX_lp の場合は元のモデルIDに戻す
				if (child.endsWith("_lp")) {
					child = child.substring(0, child.length() - "_lp".length());
				}
				Model childm = AppSchemaUtil.getModel(project, child);
				if (childm == null) {
					// 存在しないモデルの場合は変換しない
					continue;
				}
				Model pmodel = AppSchemaUtil.getPresentationModel(project, childm);
				Modelitem pitem = AppSchemaUtil.getModelitem(s.substring(ptr + 1), pmodel);
				if (pitem != null) {
					label = pitem.getLabel();
				}
			} else if (!model.getType().equals("presentation")) {
				Model pmodel = AppSchemaUtil.getPresentationModel(project, model);
				Modelitem pitem = AppSchemaUtil.getModelitem(s, pmodel);
				if (pitem != null) {
					label = pitem.getLabel();
				}
			}
			if (StringUtils.isBlank(label)) {
				label = s; // 変換できない場合は、そのまま出力する
			}
			if (StringUtils.isBlank(label)) {
				System.out.println("みつからない " + s + " " + expr);
				label = s;
			}
			// All three reference forms collapse to the label, e.g. ${price#content}, ${price#id}
			// and ${price} each become ${価格} when price is labelled 価格.
			expr = expr.replace("${" + s + "#content}", "${" + label + "}");
			expr = expr.replace("${" + s + "#id}", "${" + label + "}");
			expr = expr.replace("${" + s + "}", "${" + label + "}");
		}
		return expr;
	}

	/**
	 * Blank input gives an empty string, the previous and next button conditions get fixed
	 * sentences, and anything else goes through convert0.
	 */
	private String convertEnableCondition(String expr, Model model) {
		if (StringUtils.isBlank(expr)) {
			return "";
		}
		if (expr.equals("${!isShowPrevButton}")) {
			return "前のデータが存在する場合";
		} else if (expr.equals("${!isShowNextButton}")) {
			return "次のデータが存在する場合";
		}
		return convert0(expr, model);
	}

	/**
	 * Maps a forward name to its base action by prefix; showList and updateList are tested before
	 * show and update so they are not taken for those. copy counts as insert, while delete and
	 * unknown forwards give an empty string.
	 */
	private String getForwardAction(Link link) {
		String forward = link.getForward();
		if (StringUtils.isBlank(forward)) {
			// forwardが無い場合は空文字を返す
			return "";
		}
		if (forward.startsWith("showList")) {
			return "showList";
		} else if (forward.startsWith("updateList")) {
			return "updateList";
		} else if (forward.startsWith("download")) {
			return "download";
		} else if (forward.startsWith("uploadUpdate")) {
			return "uploadUpdate";
		} else if (forward.startsWith("insert")) {
			return "insert";
		} else if (forward.startsWith("copy")) {
			return "insert";
		} else if (forward.startsWith("update")) {
			return "update";
		} else if (forward.startsWith("delete")) {
			return "";
		} else if (forward.startsWith("show")) {
			return "show";
		}
		System.out.println("getForwardAction 考慮漏れ " + link);
		return "";
	}

	/**
	 * Builds link text as target description plus action label, e.g. showListCustomer to a model
	 * described as 顧客 gives 顧客一覧表示. The description comes from the model named by idref, or by
	 * permname when idref is blank, falling back to that model's id, then to searchModelDesc on
	 * the text after the action prefix, and last to that text itself. A blank forward means the
	 * same screen.
	 */
	private String convertForwardMapping(Link link, Model model, Presentation presentation) {
		String forward = link.getForward();
		if (StringUtils.isBlank(forward)) {
			return "(自画面)";
		}
		String camelNotationId = null;
		String type = null;
		if (forward.startsWith("showList")) {
			camelNotationId = forward.substring("showList".length());
			type = "一覧表示";
		} else if (forward.startsWith("updateList")) {
			camelNotationId = forward.substring("updateList".length());
			type = "一覧更新";
		} else if (forward.startsWith("download")) {
			camelNotationId = forward.substring("download".length());
			type = "ダウンロード";
		} else if (forward.startsWith("uploadUpdate")) {
			camelNotationId = forward.substring("uploadUpdate".length());
			type = "アップロード更新";
		} else if (forward.startsWith("insert")) {
			camelNotationId = forward.substring("insert".length());
			type = "新規登録";
		} else if (forward.startsWith("copy")) {
			// copy also drops the last two characters of the forward.
			camelNotationId = forward.substring("copy".length(), forward.length() - 2);
			type = "コピー登録";
		} else if (forward.startsWith("update")) {
			camelNotationId = forward.substring("update".length());
			type = "更新";
		} else if (forward.startsWith("delete")) {
			camelNotationId = forward.substring("delete".length());
			type = "削除";
		} else if (forward.startsWith("show")) {
			camelNotationId = forward.substring("show".length());
			type = "詳細画面";
		} else {
			System.out.println("convertForwardMapping 考慮漏れ " + link);
		}
		String idref = link.getIdref();
		if (StringUtils.isBlank(idref)) {
			idref = link.getPermname();
		}
		String desc = null;
		Model toModel = AppSchemaUtil.getModel(project, idref);
		if (toModel != null) {
			desc = toModel.getDescription();
			if (StringUtils.isBlank(desc)) {
				desc = toModel.getId();
			}
		}

		if (desc == null) {
			desc = searchModelDesc(camelNotationId);
		}
		if (desc == null) {
			System.out.println("みつからない " + link);
			desc = camelNotationId;
		}
		return desc + type;
	}

	/**
	 * Looks a store model's description up by the capFirst form of its id; the static map is
	 * filled from the current project on the first call.
	 */
	private String searchModelDesc(String camelNotationId) {
		if (camelNotationIdDescMap == null) {
			camelNotationIdDescMap = new HashMap<>();
			for (IProjectChoice ipc : project.getContent()) {
				if (ipc instanceof Model) {
					Model model = (Model) ipc;
					if (!"store".equals(model.getType())) {
						continue; // storeモデルのみ処理する
					}
					String mid = SourceGenerator.capFirst(model.getId());
					camelNotationIdDescMap.put(mid, model.getDescription());
				}
			}
		}
		return camelNotationIdDescMap.get(camelNotationId);
	}

	/**
	 * Turns the ACL into permission pages in two passes. First it collects, for each numbered
	 * model, one CRUD flag set per principal from the permission actions, keeping unknown actions
	 * in others. Then it writes folder_principal.html for each such model that has a group and
	 * actions, and principals.html as a matrix of principals with id 1000 or above against every
	 * model targeted by a generated action.
	 */
	private void outputPrincipal(Map<String, String> mfolder, Map<String, OneModel> oneModels) {
		Acl acl = project.getAcl();
		Set<String> midSet = mfolder.keySet();
		Map<String, Map<String, CRUD>> principalMapByModelId = new LinkedHashMap<>();
		for (Principal principal : acl.getPrincipal()) {
			for (Permission perm : principal.getPermission()) {
				String mid = perm.getName();
				if (!midSet.contains(mid)) {
					continue; // 対象外のモデルに対する権限は無視
				}
				Map<String, CRUD> map = principalMapByModelId.get(mid);
				if (map == null) {
					map = new LinkedHashMap<>();
					principalMapByModelId.put(mid, map);
				}
				// One CRUD per principal and model, so several permissions for the same pair merge
				// into one row.
				CRUD crud = map.get(principal.getPrincipalId());
				if (crud == null) {
					crud = new CRUD(principal.getPrincipalId(), getPrincipalTitle(principal));
					map.put(principal.getPrincipalId(), crud);
				}
				if ("select".equals(perm.getAction())) {
					crud.isSelect = true;
				} else if ("showlist".equals(perm.getAction())) {
					crud.isShowlist = true;
				} else if ("insert".equals(perm.getAction())) {
					crud.isInsert = true;
				} else if ("update".equals(perm.getAction())) {
					crud.isUpdate = true;
				} else if ("delete".equals(perm.getAction())) {
					crud.isDelete = true;
				} else if ("download".equals(perm.getAction())) {
					crud.isDownload = true;
				} else if ("uploadupdate".equals(perm.getAction())) {
					crud.isUploadupdate = true;
				} else if ("updatelist".equals(perm.getAction())) {
					crud.isUpdatelist = true;
				} else if ("reportlist".equals(perm.getAction())) {
					crud.isReportlist = true;
				} else if ("menu".equals(perm.getAction())) {
					crud.isMenu = true;
				} else {
					if (crud.others == null) {
						crud.others = new HashSet<>();
					}
					crud.others.add(perm.getAction());
				}
			}
		}

		// Filled while the per-model pages are written, in first-seen order, from the idref of
		// every action whose controller class is generated; it sets the columns of
		// principals.html.
		Set<String> targetModelSet = new LinkedHashSet<>();
		for (String mid : principalMapByModelId.keySet()) {
			OneModel oneModel = oneModels.get(mid);
			if (oneModel == null) {
				continue; // 対象外のモデルの場合
			}
			String folder = mfolder.get(mid);
			Map<String, CRUD> map = principalMapByModelId.get(mid);
			VelocityContext velocityContext = new VelocityContext();
			velocityContext.put("title", oneModel.s.getDescription());
			velocityContext.put("id", oneModel.s.getId());
			velocityContext.put("filename", folder);
			velocityContext.put("description", oneModel.s.getNote());

			Action actions[] = AppSchemaUtil.getActionByModelId(project, mid);
			if (actions == null) {
				continue; // アクションが無いモデル
			}
			boolean useShow = false;
			boolean useShowlist = false;
			boolean useUpdatelist = false;
			boolean useInsert = false;
			boolean useCopy = false;
			boolean useUpdate = false;
			boolean useDelete = false;
			boolean useDownload = false;
			boolean useUploadupdate = false;
			boolean useReportlist = false;
			boolean useMenu = false;

			// Controller Class generation = false は無視する
			for (Action action : actions) {
				if (action.getStrutsclassgen()) {
					if ("show".equals(action.getType())) {
						useShow = true;
					} else if ("showList".equals(action.getType())) {
						// A showList action counts as list update or plain list by its updatelist
						// flag; showList and insert actions with a menu title also mark the menu
						// column.
						if (action.getUpdatelist()) {
							useUpdatelist = true;
						} else {
							useShowlist = true;
						}
						if (StringUtils.isNotBlank(action.getMenutitle())) {
							useMenu = true;
						}
					} else if ("insert".equals(action.getType())) {
						useInsert = true;
						if (StringUtils.isNotBlank(action.getMenutitle())) {
							useMenu = true;
						}
					} else if ("copy".equals(action.getType())) {
						useCopy = true;
					} else if ("update".equals(action.getType())) {
						useUpdate = true;
					} else if ("delete".equals(action.getType())) {
						useDelete = true;
					} else if ("download".equals(action.getType())) {
						useDownload = true;
					} else if ("uploadUpdate".equals(action.getType())) {
						useUploadupdate = true;
					} else if ("reportlist".equals(action.getType())) {
						useReportlist = true;
					}
					targetModelSet.add(action.getIdref());
				}
			}
			velocityContext.put("useShow", useShow);
			velocityContext.put("useShowlist", useShowlist);
			velocityContext.put("useUpdatelist", useUpdatelist);
			velocityContext.put("useInsert", useInsert);
			velocityContext.put("useCopy", useCopy);
			velocityContext.put("useUpdate", useUpdate);
			velocityContext.put("useDelete", useDelete);
			velocityContext.put("useDownload", useDownload);
			velocityContext.put("useUploadupdate", useUploadupdate);
			velocityContext.put("useReportlist", useReportlist);
			velocityContext.put("useMenu", useMenu);
			velocityContext.put("CRUDs", map.values());
			// useAddPerm is put only when some principal has an action outside the known set;
			// otherwise it is absent from the context.
			for (CRUD crud : map.values()) {
				if (crud.others != null && crud.others.size() > 0) {
					// その他権限があるか否か
					velocityContext.put("useAddPerm", true);
					break;
				}
			}
			Path path = tempDir.resolve(folder + "_principal.html");
			write("templates/principal_ja.vm", "UTF-8", velocityContext, path);
		}

		// プリンシパル一覧表示
		List<Map<String, String>> principals = new ArrayList<>();
		{
			Map<String, List<ModelCRUD>> outputMap = new LinkedHashMap<>();
			for (Principal principal : acl.getPrincipal()) {
				if (principal.getId() < 1000) {
					continue; // IDが1000未満のプリンシパルは無視
				}
				Map<String, String> attrs = new HashMap<>();
				attrs.put("id", principal.getPrincipalId());
				attrs.put("title", getPrincipalTitle(principal));
				principals.add(attrs);

				List<ModelCRUD> mlist = outputMap.get(principal.getPrincipalId());
				if (mlist == null) {
					mlist = new ArrayList<>();
					outputMap.put(principal.getPrincipalId(), mlist);
				}
				Map<String, CRUD> modelMap = new HashMap<>();
				// Collects this principal's CRUD for each model that has a group, keyed by model
				// id.
				for (String mid : principalMapByModelId.keySet()) {
					OneModel oneModel = oneModels.get(mid);
					if (oneModel == null) {
						continue; // 対象外のモデルの場合
					}

					Map<String, CRUD> map = principalMapByModelId.get(mid);
					for (String principalId : map.keySet()) {
						if (principalId.equals(principal.getPrincipalId())) {
							CRUD crud = map.get(principalId);
							modelMap.put(mid, crud);
						}
					}
				}
				// Every principal gets one cell per target model, left empty when it has no
				// permission on that model.
				for (String mid : targetModelSet) {
					CRUD crud = modelMap.get(mid);
					ModelCRUD mcrud = new ModelCRUD(principal.getPrincipalId(), getPrincipalTitle(principal), mid,
							crud != null ? crud.toString() : "");
					mlist.add(mcrud);
				}
			}
			VelocityContext velocityContext = new VelocityContext();
			velocityContext.put("targetModels", targetModelSet);
			velocityContext.put("targetPrincipals", principals);
			velocityContext.put("CRUDMap", outputMap);
			Path path = tempDir.resolve("principals.html");
			write("templates/principals_ja.vm", "UTF-8", velocityContext, path);
		}
	}

	private String getPrincipalTitle(Principal principal) {
		String content = principal.getContent();
		// The name is cut from the colon after "ja" up to the quote that closes its value, e.g.
		// {"en":"User","ja":"ユーザ"} gives ユーザ. content must not be null. Text that is not
		// wrapped in braces is returned unchanged.
		if (content.startsWith("{") && content.endsWith("}")) {
			// {"ja":"ユーザ","en":"User"}のような形式の場合は日本語名だけ取り出す
			int ptr = content.indexOf("\"ja\"");
			if (ptr > 0) {
				content = content.substring(ptr + 4);
				int ptr1 = content.indexOf(":");
				int ptr2 = content.indexOf("\"", content.indexOf("\"", ptr1) + 1);
				content = content.substring(ptr1 + 1, ptr2);
				// The cut starts just after the colon, so it still begins with the value's opening
				// quote, which is removed here.
				if (content.charAt(0) == '\"') {
					content = content.substring(1);
				}
			}
		}
		return content;
	}

	/**
	 * Reads the generated menu.xml, hands it to MenubarHtmlRenderer together with
	 * jfcapp_ja.properties, and puts the rendered HTML into menus.html; an unmarshal error is
	 * printed.
	 */
	private void outputMenu() {
		File menuXml = new File(pathContext.srcgen() + "/webpage/WEB-INF/menu.xml");
		Menubar menubar = null;
		try {
			menubar = JaxbUtil.unmarshal(menuXml, Menubar.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File jfcappRes = new File(pathContext.wagbyappWebInf() + "/classes/jfcapp_ja.properties");
		MenubarHtmlRenderer r = new MenubarHtmlRenderer(jfcappRes);
		String html = r.render(menubar);

		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("title", "メニュー構成");
		velocityContext.put("menu", html);
		Path path = tempDir.resolve("menus.html");
		write("templates/menu_ja.vm", "UTF-8", velocityContext, path);
	}

	/**
	 * Writes environment.html from the repository's project.txt; without that file only a warning
	 * is logged. The local props here is the repository file and shadows the injected settings
	 * field.
	 */
	private void outputEnvironment(Project project) {
		Path basePath = Paths.get(pathContext.repositoryTrunk());
		Path targetPath = basePath.resolve("project.txt");
		String fname = targetPath.toString();
		if (!Files.exists(targetPath)) {
			log.warn("リポジトリファイル" + fname + "が見つかりません。");
			return; // 対応ファイルが存在しない場合
		}

		Properties props = RepositoryIO.loadProperties(fname);
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("prop", props);
		Path path = tempDir.resolve("environment.html");
		write("templates/env_ja.vm", "UTF-8", velocityContext, path);
	}

	/**
	 * Writes index.html from the project title and the project.txt properties; missing values
	 * become empty strings, and line breaks in the summary and note become <br>.
	 */
	private void outputToppage(Project project) {
		// project.txt 読み込み
		Path basePath = Paths.get(pathContext.repositoryTrunk());
		Path targetPath = basePath.resolve("project.txt");
		String fname = targetPath.toString();
		if (!Files.exists(targetPath)) {
			log.warn("リポジトリファイル" + fname + "が見つかりません。");
			return; // 対応ファイルが存在しない場合
		}

		Properties props = RepositoryIO.loadProperties(fname);
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("projectName", project.getTitle());
		velocityContext.put("projectNameEn", StringUtils.defaultIfEmpty(props.getProperty("project/@title_en"), ""));
		velocityContext.put("organizationName", StringUtils.defaultIfEmpty(props.getProperty("project/@org"), ""));
		String desc = StringUtils.defaultIfEmpty(props.getProperty("project/@description"), "");
		desc = desc.replace("\n", "<br>");
		velocityContext.put("projectSummary", desc);
		String note = StringUtils.defaultIfEmpty(props.getProperty("project/@note"), "");
		note = note.replace("\n", "<br>");
		velocityContext.put("projectDescription", note);
		Path path = this.tempDir.resolve("index.html");
		write("templates/index_ja.vm", "UTF-8", velocityContext, path);
	}

}
