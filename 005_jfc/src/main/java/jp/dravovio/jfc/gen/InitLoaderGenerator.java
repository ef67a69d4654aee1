/*
 * Builds, as one string, the Java source of an InitLoader class that extends XML2DBLoader and
 * lives in the project package plus ".initdb". process0 joins the sections in a fixed order:
 * header with imports and class Javadoc, class declaration, body opening, logger, the loader
 * methods, the do_execute overloads, optional text-search code, optional getVersion, main and the
 * body end. Most sections walk the project's Model entries and keep only those passing the type,
 * isGenerateInitLoader and storage-type filters, then emit either an if/else-if dispatch chain or
 * one method per model. Three per-model generators add item filter names to the shared filterSet.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Overrides only the naming, import and process0 hooks of JavaSourceGenerator, and uses the
 * inherited project, rman, capFirst, gBegin, gEnd, gLoggerReady and isBasicType to build its
 * output.
 */
public class InitLoaderGenerator extends JavaSourceGenerator
{
	/**
	 * getSubpackageName and getSubpackageNameAsJavaRule both return this value, so the generated
	 * package line reads "<project package>.initdb".
	 */
	public static final String SUB_PACKAGE_NAME = "initdb";
	protected Logger logger = Logger.getLogger(InitLoaderGenerator.class.getName());
	/**
	 * Created empty in the constructor and only added to, by the filter scans in
	 * gUpdateSequenceByImportTable0, gIsAutoSequenceData0 and gBeforeImport0. Nothing in this
	 * class clears it, so a second process0 on the same instance keeps the names from the first
	 * run, and a filter used by several items or models is stored once.
	 */
	protected Set<String> filterSet = null;
	
	/** インポートステートメント */
	protected String[] defaultImportStatement;
	
	/**
	 * Imports written into every generated loader, ahead of any optional ones.
	 */
	private static final String[] XML2DBImportStatement = {
		"java.io.*",
		"java.util.List",
		"java.util.ArrayList",
		"java.sql.Connection",
		"java.sql.Statement",
		"java.sql.ResultSet",
		"java.sql.SQLException",
		"javax.servlet.ServletContext",
		"javax.xml.parsers.*",
		"javax.xml.transform.*",
		"javax.xml.transform.dom.*",
		"javax.xml.transform.stream.*",
		"org.w3c.dom.*",
		"org.apache.log4j.Logger",
		"org.apache.log4j.PropertyConfigurator",
		"jp.dravovio.jfc.ActionParameter",
		"jp.dravovio.jfc.ProcessBean",
		"jp.dravovio.jfc.JFCUtils",
		"jp.dravovio.jfc.initdb.*",
		"jp.dravovio.jfc.initdb.conf.Directory",
		"jp.dravovio.jfc.initdb.conf.Sequence",
		"jp.dravovio.jfc.app.CommonService",
		"jp.dravovio.jfc.app.IllegalMergeObjectException",
		"jp.dravovio.util.JaxbUtil",
		"org.springframework.context.ApplicationContext",
		"org.springframework.context.support.FileSystemXmlApplicationContext"
	};

	/**
	 * Added to the imports only when JFCAppGenerator.getIsTextSearch() is true at the moment the
	 * generator is constructed.
	 */
	private static final String[] TEXTSEARCHImportStatement = {
		"jp.dravovio.jfc.textsearch.servlet.*"
	};
	/**
	 * Stays null unless setJfcVersion is called; while it is null, gVersion emits nothing and the
	 * generated class has no getVersion method.
	 */
	private String jfc_version = null;	
	
	/**
	 * コンストラクタ
	 * @param project	プロジェクト
	 */
	public InitLoaderGenerator(Project project)
	{
		super(project);
		// Imports are fixed here, so a later change to the text-search flag or to the project's
		// models is not reflected in them, even though useTextSearch reads the flag again at
		// process time.
		initDefaultImportStatement();
		this.filterSet = new HashSet<String>();
	}

	/**
	 * デフォルトのインポートステートメントの初期化を行う。
	 */
	private void initDefaultImportStatement() 
	{
		// The resulting order is the fixed imports, then the text-search import, then the two
		// utility classes, and gHeader writes them in that order.
		List<String> pkgList = new ArrayList<String>();
		for (String s : XML2DBImportStatement) pkgList.add(s);
		if (JFCAppGenerator.getIsTextSearch()) {
			for (String s : TEXTSEARCHImportStatement) pkgList.add(s);
		}

		// The utility class name is appended directly to the package string from
		// getPackagename_app, with no separator added here, and is imported only when a model is
		// found under this name.
		Model model = AppSchemaUtil.getModel(project, "jfcflow_setting");
		if (model != null) {
			String packagename = AppSchemaUtil.getPackagename_app(model, project);
			pkgList.add(packagename + "JfcflowSettingUtil");
		}

		// Same lookup as above for the portlet utility class; either, both or neither import may
		// be added.
		model = AppSchemaUtil.getModel(project, "jfcportlet");
		if(model != null){
			String packagename = AppSchemaUtil.getPackagename_app(model, project);
			pkgList.add(packagename + "JfcportletUtil");
		}
		
		// An empty String array is passed to toArray, so the list is copied into a new array of
		// exactly its size.
		defaultImportStatement = pkgList.toArray(new String[0]);
	}
	
	/**
	 * 指定された型のハーパッーを作成するか否かの判断を行う。
	 * 現状は、store、master以外の場合は、作成しないものとして、falseを返す。
	 * @param type	型
	 * @return true:ヘルパーを作成する。<br>
	 * 		false:ヘルパーを作成しない。
	 */
	public boolean isValidType(String type)
	{
		// The comparison is case-sensitive and null-safe. For example "store" and "master" give
		// true, while "Store", "view" and null give false.
		if (type == null) return false;
		if (!"store".equals(type) && !"master".equals(type)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String process0()
	{
		// The loader methods are generated before the header, so their side effects (filterSet
		// additions and logged warnings) happen first. Their text is still placed after the logger
		// declaration.
		String loader_method = gLoaderMethod();
		StringBuilder sb = new StringBuilder();
		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());
		sb.append(gStaticDeclare());
		sb.append(loader_method);
		sb.append(gDoExecute());
		// The text-search section is omitted unless the global flag is set and at least one model
		// enables text search.
		if (useTextSearch()) sb.append(gTextSearch());
		sb.append(gVersion());
		sb.append(gMain());
		sb.append(gEnd());			
		return sb.toString();
	}
	
	/**
	 * このアプリケーションで全文検索機能を使うか。
	 * @return 使う場合はtrue
	 */
	boolean useTextSearch() 
	{
		// The global flag is checked first, so the model scan runs only when text search is
		// enabled for the whole generator run.
		if (JFCAppGenerator.getIsTextSearch() == false) return false;

		
		IProjectChoice[] ipcs = project.getContent();
		// The scan returns true at the first Model whose getTextsearch() is true; non-Model
		// entries are ignored.
		for (IProjectChoice ipc : ipcs) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if (model.getTextsearch()) {
					return true;
				}
			}
		}
		return false;
	}
	public String gTextSearch()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// The template sees only the two variables put into the map by createVariableBaseMap.
		createVariableBaseMap(map);
		return VelocityUtils.mergeContent(TEXT_SEARCH_TEMPLATE_FILE, map);
	}
	protected void createVariableBaseMap(Map<String, Object> map) 
	{
		String webappname = project.getWebappname();
		// StringUtils.isEmpty treats both null and "" as empty, so either one makes the template
		// receive "ROOT".
		if (StringUtils.isEmpty(webappname)) {
			webappname = "ROOT";
		}
		map.put("webappname", webappname);
		map.put("jfcpackagename", project.getPackage());
	}
	/**
	 * Template path passed to VelocityUtils.mergeContent by gTextSearch.
	 */
	static final String TEXT_SEARCH_TEMPLATE_FILE = "template/javasrc/initdb/textsearch.vm";
	
	/**
	 * クラス宣言
	 */
	public String gClassDeclaration()
	{
		// Produces only the declaration line "public class InitLoader extends XML2DBLoader"
		// followed by CR; the class name comes from getClassname.
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" extends XML2DBLoader");
		sb.append(JavaSourceGenerator.CR);	
		
		return sb.toString();
	}
	
	/**
	 * クラスの説明を取得する。
	 */
	public String getClassExplanation()
	{
		// The class Javadoc text is read from the resource manager under this key and later
		// wrapped by gHeader.
		return rman.getValue("initloader.comment.explanation");
	}
	
	/**
	 * クラス名を取得する。
	 */
	@Override
	public String getClassname()
	{
		return "InitLoader";
	}
	
	/**
	 * サブパッケージ名を取得する。
	 */
	@Override
	public String getSubpackageName()
	{
		return SUB_PACKAGE_NAME;
	}
	
	/**
	 * JavaのルールをもとにしたサブパッケージをString配列のかたちで取得する。
	 */
	@Override
	public String getSubpackageNameAsJavaRule()
	{
		// The subpackage "initdb" is already a valid Java package segment, so it is returned as
		// is.
		return getSubpackageName();
	}
	
	/**
	 * デフォルトのインポートを取得する。
	 * @return	インポート
	 */
	@Override
	public String[] getDefaultImport()
	{
		// Returns the internal array itself, so a caller that changes its elements changes the
		// imports written by every later gHeader call.
		return defaultImportStatement;
	}
	
	/**
	 * ヘッダー部分を生成する。
	 * @return	ヘッダー部分
	 */
	public String gHeader()
	{
		StringBuilder sb = new StringBuilder();
		boolean useCVSFlag = project.getUseCVS();
		// When CVS use is enabled, a "$Id:$" comment block opens the file and a matching @version
		// line is added to the class Javadoc further down.
		if (useCVSFlag) {
			sb.append("/*");
			sb.append(JavaSourceGenerator.CR);
			sb.append(" * $Id:$");
			sb.append(JavaSourceGenerator.CR);
			sb.append(" */");
			sb.append(JavaSourceGenerator.CR);
			sb.append("");
			sb.append(JavaSourceGenerator.CR);
		}
		
		// The package line is written only when the project has a package; the imports that follow
		// are written in either case.
		if (project.getPackage() != null) {
			sb.append("package ");
			sb.append(project.getPackage());
			sb.append(".");
			sb.append(getSubpackageNameAsJavaRule());
			sb.append(";");
			sb.append(JavaSourceGenerator.CR);
			
			sb.append("");
			sb.append(JavaSourceGenerator.CR);
		}
		
		String[] ary = getDefaultImport();
		if (ary != null) {
			for (int i=0; i<ary.length; i++) {
				sb.append("import ");
				sb.append(ary[i]);
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);
			}
		}
		// A wildcard import of the project's app package, written after the default imports.
		sb.append("import " + project.getPackage() + ".app.*;");
		sb.append(JavaSourceGenerator.CR);
		// Holds package plus class name for each import already written, so two models that
		// resolve to the same class produce a single import line.
		Set<String> useSet = new HashSet<String>();
		IProjectChoice[] ipc = project.getContent();
		if (ipc != null)
		{
			for (int i=0; i<ipc.length; i++)
			{
				if (!(ipc[i] instanceof Model)) {
					continue;
				}
				
				Model model = (Model) ipc[i];
				String type = model.getType();
				// Uses the same filter as the loader methods: type store or master, and InitLoader
				// generation enabled for the model. Models whose package string is null or empty
				// get no import.
				if (!isValidType(type)) continue;
				if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
				
				String packagename = AppSchemaUtil.getPackagename(model, project);
				if (packagename == null || packagename.length() == 0) continue;
				if (useSet.contains(packagename + AppSchemaUtil.getClassname(model))) continue;
				sb.append("import ");
				sb.append(packagename);
				sb.append(AppSchemaUtil.getClassname(model)); // 'Helper' を付加しない
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);
				useSet.add(packagename + AppSchemaUtil.getClassname(model));
			}
		}
		sb.append("");
		sb.append(JavaSourceGenerator.CR);
		sb.append("/**");
		sb.append(JavaSourceGenerator.CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(JavaSourceGenerator.CR);			
		
		// The class explanation is split into lines of at most 72 characters, and each line is
		// written with a " * " prefix inside the Javadoc.
		String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
		if (comment_str != null)
		{
			for (int i=0; i<comment_str.length; i++)
			{
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(JavaSourceGenerator.CR);
			}
		}
		
		sb.append(" *");
		sb.append(JavaSourceGenerator.CR);
		if (useCVSFlag) {
			sb.append(" * @version $Revision:$ ");
			sb.append("Date:$");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append(" * @author " + project.getAuthor());
		sb.append(JavaSourceGenerator.CR);
		sb.append(" */");
		sb.append(JavaSourceGenerator.CR);
		sb.append("");
		sb.append(JavaSourceGenerator.CR);
		
		return sb.toString();
	}
	
	protected String gStaticDeclare()
	{
		StringBuilder sb = new StringBuilder();
		// The only static content is the logger declaration produced by the inherited gLoggerReady
		// for the name "InitLoader".
		sb.append(gLoggerReady("InitLoader"));
		return sb.toString();
	}
	
	/**
	 * loaderのメソッドを生成する。
	 * @return	loaderのメソッド
	 */
	protected String gLoaderMethod()
	{
		// Sets the order of the generated methods. gDoObjectclassname and
		// gExportSequenceByExportTable return an empty string when no model qualifies, so their
		// methods can be missing from the output.
		StringBuilder sb = new StringBuilder();
		sb.append(gConstructor());
		sb.append(gGetDeployHomePath());
		sb.append(gInit());
		sb.append(gDoTableclassname());
		sb.append(gDoObjectclassname());
		sb.append(gCreateActionParameter());
		sb.append(gUpdateSequenceByImportTable());
		sb.append(gIsAutoSequenceData());
		sb.append(gBeforeImport());
		sb.append(gBeforeUpdate());
		sb.append(gExportSequenceByExportTable());
		sb.append(gSuccessImport());
		return sb.toString();
	}
	
	/**
	 * コンストラクタ
	 * @return　コンストラクタ
	 */
	protected String gConstructor()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
		sb.append("    ");
		// The generated constructor is private, so generated code creates InitLoader instances
		// only inside its own do_execute and main methods.
		sb.append("private InitLoader() {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("super();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		return sb.toString();
	}
	
	/**
	 * デプロイホームのディレクトリを返す
	 * @return	デプロイホームのディレクトリ
	 */
	protected String gGetDeployHomePath()
	{
		// For a webapp name of "sample", the generated getDeployHomePath returns
		// "../webapps/sample" and getDeployHomeDir returns "../webapps/sample/WEB-INF/". The path
		// is relative to the working directory of the running loader.
		String webappname = AppSchemaUtil.getWebappName(project);
		StringBuilder path = new StringBuilder();
		path.append("../webapps/");
		path.append(webappname);
				
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.getdeloyhome"), null, null));
		sb.append("    ");
		sb.append("public static String getDeployHomePath() {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		// The path is placed inside a Java string literal as is, without escaping.
		sb.append("return \"").append(path).append("\";").append(CR);
		sb.append("    ");
		sb.append("}").append(CR).append(CR);	
		sb.append("    ");
		sb.append("@Override");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("public String getDeployHomeDir() {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("return getDeployHomePath() + \"/WEB-INF/\";").append(CR);
		sb.append("    ");
		sb.append("}").append(CR).append(CR);									
		return sb.toString();
	}	
	
	/**
	 * 初期化
	 * @return　return 初期化
	 */
	protected String gInit()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		// The generated field is set by the generated init method and holds the directory of the
		// configuration file passed to init.
		sb.append("private File configfile_parentdir;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		String[] msg_param = new String[1];
		msg_param[0] = "filename configuration file";
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.init"), 
			msg_param, null));
		
		sb.append("    ");
		sb.append("protected void init(String filename) throws IllegalStateException {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		// The generated init calls super.init first and records the parent directory only after it
		// returns. File.getParentFile() gives null when the file name has no directory part.
		sb.append("super.init(filename);");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("configfile_parentdir = new File(filename).getParentFile();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);

		return sb.toString();
	}
	
	/**
	 * テーブル名からテーブルのクラス名をマップする。
	 * @return　テーブル名からテーブルのクラス名へのマップ
	 */
	protected String gDoTableclassname()
	{
		// The generated getTableclassname returns the superclass answer when it is non-null, and
		// otherwise falls back to a chain of table-name comparisons built below.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}

		String[] msg_param = new String[1];
		msg_param[0] = "tablename Tablename";
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.gettableclassname"), 
			msg_param, "String"));
		sb.append("    ");
		sb.append("public String getTableclassname(String tablename) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("String tableclassname = super.getTableclassname(");
		sb.append("tablename);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("if (tableclassname != null) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return tableclassname;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);

		// count records how many branches were written. With two models A and B the chain reads
		// "if (JFCAppTablename.A.equals(tablename)) { return ...; } else if (JFCAppTablename.B...)
		// {...} else  { return null; }".
		int count = 0;
		sb.append("        ");
		for (int i=0; i<ipc.length; i++)
		{
			if (!(ipc[i] instanceof Model)) {
				continue;
			}
			
			Model model = (Model) ipc[i];
			String type = model.getType();
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			// Only store models with storage type 0 get a branch here; masters are skipped because
			// gDoObjectclassname covers masters with storage type 0.
			if (!isValidType(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			if (storagetype != 0) continue;
			if ("master".equals(type)) continue;
			
			String packagename = AppSchemaUtil.getPackagename(model, project);
			String tablename = TablenameGenerator.createTableVariableName(model);
			String tableclassname = AppSchemaUtil.getRelaxerTableclassname(model, project);
			
			sb.append("if (JFCAppTablename.");
			sb.append(tablename);
			sb.append(".equals(tablename)) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("return \"");
			sb.append(packagename);
			sb.append(tableclassname);
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);				
			sb.append("        ");
			// Each branch ends with "} else " so the next branch's "if" turns it into an else-if,
			// and the final " {" after the loop closes the chain.
			sb.append("} else ");
			count++;
		}
		if (count > 0)
		{
			sb.append(" {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("return null;");
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
		}
		else
		{
			// With no branches, the indentation written before the loop is followed by a plain
			// "return null;".
			sb.append("return null;");
			sb.append(JavaSourceGenerator.CR);		
		}
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	/**
	 * ディレクトリーからHibernateのモデルクラスを取得するメソッドを作る。
	 */
	protected String gDoObjectclassname()
	{
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}

		String[] msg_param = new String[1];
		msg_param[0] = "dir Directory";
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.getobjectclassname"), 
			msg_param, "String"));
		sb.append("    ");
		sb.append("public String getObjectclassname(Directory dir) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("String objclassname = super.getObjectclassname(");
		sb.append("dir);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("if (objclassname != null) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return objclassname;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);

		sb.append("        ");
		// The generated code compares the directory's table name against the JFCAppTablename
		// constants to choose the object class.
		sb.append("String modelid = dir.getTablename();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		
		boolean exists_hibernate_model = false;
		for (int i=0; i<ipc.length; i++)
		{
			if (!(ipc[i] instanceof Model)) {
				continue;
			}
			
			Model model = (Model) ipc[i];
			
			String type = model.getType();
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if (!isValidType(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			// Hibernateのモデル、またはテーブルのmasterだけを対象にする
			if (storagetype != 5) {
				if (!(storagetype == 0 && "master".equals(type))) {
					continue;
				}
			}
			
			String packagename = AppSchemaUtil.getPackagename(model, project);
			String tablename = TablenameGenerator.createTableVariableName(model);
			String objclassname = AppSchemaUtil.getClassname(model); // 'Helper' を付加しない
			
			sb.append("if (JFCAppTablename.");
			sb.append(tablename);
			sb.append(".equals(modelid)) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("return \"");
			sb.append(packagename);
			sb.append(objclassname);
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);				
			sb.append("        ");
			sb.append("} else ");
			exists_hibernate_model = true;
		}
		// When no model qualifies, the Javadoc and prelude built so far are discarded and no
		// getObjectclassname override is emitted.
		if (!exists_hibernate_model) return "";
		sb.append(" {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	/**
	 * テーブル名からディレクトリーのクラス名をマップするメソッドを作る。
	 */
	protected String gDoDirectoryclassname()
	{
		// Emits getDirectoryclassname, which asks TableConfigManager first. Unlike the other
		// chains it applies no storage-type filter, and the closing " {" block is always written
		// even when no branch precedes it.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}

		String[] msg_param = new String[1];
		msg_param[0] = "tablename Tablename";
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.gettableclassname"), 
			msg_param, "String"));
		sb.append("    ");
		sb.append("public String getDirectoryclassname(String tablename) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("String tableclassname =");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("TableConfigManager.getInstance().getDirectoryclassname(tablename);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("if (tableclassname != null) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return tableclassname;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);

		sb.append("        ");
		for (int i=0; i<ipc.length; i++)
		{
			if (!(ipc[i] instanceof Model)) {
				continue;
			}
			
			Model model = (Model) ipc[i];
			
			String type = model.getType();
			if (!isValidType(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			
			String packagename = AppSchemaUtil.getPackagename(model, project);
			String tablename = TablenameGenerator.createTableVariableName(model);
			String tableclassname = AppSchemaUtil.getRelaxerTableclassname(model, project);
			
			sb.append("if (JFCAppTablename.");
			sb.append(tablename);
			sb.append(".equals(tablename)) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("return \"");
			sb.append(packagename);
			sb.append(tableclassname);
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);				
			sb.append("        ");
			sb.append("} else ");
		}
		sb.append(" {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	/**
	 * インポートしたテーブルに応じてシーケンスを更新するメソッドを作る。
	 * 対象モデルは、プライマリーキーの自動採番を使うものだけになる。
	 * @return updateSequenceByImportTable
	 */
	protected String gUpdateSequenceByImportTable()
	{
		// Emits one updateSequenceByImportTable_<Id> method per store model that has InitLoader
		// generation enabled, an auto-id primary key and storage type 0 or 5.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}
		StringBuilder sb0 = new StringBuilder();
		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			String type = model.getType();
			if (type == null) continue;
			if (!"store".equals(type)) continue;			
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			
			// Only the first key that passes isUseAutoid is used. A model with several auto-id
			// keys still gets a single method, built for that first key.
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			if (pkeys == null) continue;
			PrimaryKey pkeyitem = null;
			for (int j=0; j<pkeys.length; j++) {
				if (isUseAutoid(model, pkeys[j])) {
					pkeyitem = pkeys[j];
					break;
				}
			}
			if (pkeyitem == null) continue;
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			// Together these checks leave only storage types 0 and 5.
			if (storagetype == 3) {
				continue;
			} else if (storagetype != 0 &&
					   storagetype != 5
			) {
				continue;
			}
			sb0.append(gUpdateSequenceByImportTable0(model, pkeyitem));
		}
		sb.append(sb0.toString());
		// A trailing CR is written even when no model produced a method.
		sb.append(JavaSourceGenerator.CR);	
		return sb.toString();
	}
	/**
	 * The two-argument form never logs; it is used where a key only needs to be found, not
	 * reported.
	 */
	protected boolean isUseAutoid(Model model, PrimaryKey pkey) {
		return isUseAutoid(model, pkey, false);
	}
	/**
	 * A key counts as auto-id only when its type resolves to a non-null value accepted by
	 * HelperGenerator_beforeBase.isValidAutoidPkeyType, its autoid flag is set and it names a
	 * sequence. Only the missing-sequence case can log, and only when isWarnUseseqNull is true.
	 */
	protected boolean isUseAutoid(Model model, PrimaryKey pkey, boolean isWarnUseseqNull) {
		String pkey_type = 
			AppSchemaUtil.getPkeyType(model, pkey.getName(), pkey.getType(), project);
		if (pkey_type == null) return false;
		if (!HelperGenerator_beforeBase.isValidAutoidPkeyType(pkey_type)) return false;
		if (!pkey.getAutoid()) return false;
		if (pkey.getUseseq() == null) {
			if (isWarnUseseqNull) {
				Object[] o = {model.getId(), pkey.getName()};
				logger.warn(rman.getValue("value.null.pkeyseq", o));
			}
			return false;
		}
		return true;
	}
	/**
	 * Unlike the first-match search in gUpdateSequenceByImportTable, this keeps every qualifying
	 * key and logs warnings. Both gIsAutoSequenceData0 and gBeforeImport0 call it for the same
	 * model, so one key without a sequence can be reported twice.
	 */
	protected ArrayList<PrimaryKey> getAutoidPrimaryKeyList(Model model, PrimaryKey[] pkeys) {
		ArrayList<PrimaryKey> autoid_pkey_list = new ArrayList<PrimaryKey>();
		for (int i=0; i<pkeys.length; i++) {
			if (isUseAutoid(model, pkeys[i], true)) {
				autoid_pkey_list.add(pkeys[i]);
			}
		}
		return autoid_pkey_list;
	}
	
	protected String gUpdateSequenceByImportTable0(Model model, PrimaryKey pkey)
	{
		StringBuilder sb = new StringBuilder();
		
		String pkey_type = AppSchemaUtil.getPkeyType(model, pkey.getName(), pkey.getType(), project);		
		
		String id = model.getId();
		// Items with a non-empty filter are recorded in filterSet when their type is string or
		// zipcode, and any other type only logs a warning. The same scan runs in three generators,
		// so one bad filter can warn up to three times.
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					String filter = mitem.getFilter();
					if (filter != null && filter.length() > 0) {
						if ("string".equals(mitem.getType())
								|| "zipcode".equals(mitem.getType())) {
							filterSet.add(filter);
						} else {
							logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
						}
					}
				}
			}
		}

		String[] msg_param = {			
			"dir " + rman.getValue("initloader.param.dir"),
			"classname " + rman.getValue("initloader.param.classname")
		};
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.updatesequencebyimporttable0", id), 
			msg_param, null));
		sb.append("    ");
		sb.append("public void updateSequenceByImportTable_");
		sb.append(capFirst(model.getId()));
		sb.append("(Directory dir, String classname) {");
		sb.append(JavaSourceGenerator.CR);

		// The sequence storage type decides the generated body. Type 1 drops and recreates the
		// database sequence through a Statement, type 2 calls CommonService.updateSeq, and any
		// other value only logs an error here, leaving a method that reads values but updates
		// nothing.
		int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);

		String sequencename = pkey.getUseseq();

		sb.append("        ");
		sb.append("final String seqname = \"");
		// The sequence name goes through StringUtil.convertJavaString before being written into
		// the generated string literal.
		sb.append(StringUtil.convertJavaString(sequencename));
		sb.append("\";");
		sb.append(JavaSourceGenerator.CR);			

		boolean useStatement;
		
		int storagetype = AppSchemaUtil.getStorageType(model.getStorage());

		// Storage type 5 identifies the row source by object class and property name and needs a
		// Statement only for sequence type 1. Every other storage type uses the table constant and
		// column name and always needs a Statement, for getMax.
		if (storagetype == 5) {
			sb.append("        ");
			sb.append("final String objclassname = getObjectclassname(dir);");
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");
			sb.append("final String primaryKeyItemname = \"");

			sb.append(StringUtil.convertJavaString(AppSchemaUtil.getHibernatePropertyName(model, pkey)));
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);
		
			if (seqtype == 1) {
				useStatement = true;
			} else {
				useStatement = false;
			}
		} else {
			String tablenameVariablename = TablenameGenerator.createTableVariableName(model);
			String primaryKeyColumnname = AppSchemaUtil.getProperColumnName(project, model, pkey.getName());
			sb.append("        ");
			sb.append("final String tablename = JFCAppTablename.");
			sb.append(tablenameVariablename);
			sb.append(";");
			sb.append(JavaSourceGenerator.CR);
			
			sb.append("        ");
			sb.append("final String primaryKeyColumnname = \"");
			sb.append(StringUtil.convertJavaString(primaryKeyColumnname));
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);
			useStatement = true;
		}
		sb.append(JavaSourceGenerator.CR);
		
		sb.append("        ");
		sb.append("Connection conn = null;");
		sb.append(JavaSourceGenerator.CR);
		
		if (useStatement) {
			sb.append("        ");
			sb.append("Statement stmt = null;");
			sb.append(JavaSourceGenerator.CR);
		}

		sb.append("        ");
		sb.append("try {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("conn = createConnection();");
		sb.append(JavaSourceGenerator.CR);
		// For storage types other than 5, the Statement is created right after the connection
		// because getMax uses it. For storage type 5 it is created later, only inside the
		// sequence-type-1 branch.
		if (storagetype != 5) {
			sb.append("            ");
			sb.append("stmt = conn.createStatement();");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append("            ");
		// The generated code first takes the value recorded by an earlier export. Only for
		// non-string keys does it fall back to the current maximum key value when that value is
		// missing.
		sb.append("Number seq_data = getExportedSequenceData(seqname);");
		sb.append(JavaSourceGenerator.CR);
		
		if (!"string".equals(pkey_type)) {
			sb.append("            ");
			sb.append("if (seq_data == null) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("                ");
			
			if (storagetype == 5) {			
				sb.append("seq_data = jp.dravovio.jfc.app.HibernateUtil.getMax(");
				sb.append(JavaSourceGenerator.CR);
				sb.append("                        ");
				sb.append("objclassname, primaryKeyItemname);");
			} else {
				sb.append("seq_data = getMax(stmt, tablename, primaryKeyColumnname);");
			}
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append(JavaSourceGenerator.CR);
		
		// Chooses the primitive class passed to NEXTVALUE. For example "short" gives short.class,
		// while "string" and any type not listed give long.class.
		String typeClass = "long.class"; 
		if ("byte".equals(pkey_type)) {
			typeClass = "byte.class";
		} else if ("short".equals(pkey_type)) {
			typeClass = "short.class";
		} else if ("int".equals(pkey_type)) {
			typeClass = "int.class";
		} else if ("long".equals(pkey_type)) {
			typeClass = "long.class";
		} else if ("string".equals(pkey_type)) {
			typeClass = "long.class";
		}
		
		// The generated code looks up the Sequence entry with the same name in the inherited
		// sequence array, or uses a new default Sequence. A null value falls back to
		// getStartAsLong(), and if that is also null the method returns before touching the
		// database sequence; the finally block still closes the resources.
		if (seqtype == 1) {
			sb.append("            ");
			sb.append("Sequence sequenceitem = null;");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("for (int i = 0; i < sequence.length ; i++) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("    if (sequence[i].getSeqname().equals(seqname)) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("        sequenceitem = sequence[i];");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("        break;");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("    }");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("if (sequenceitem == null) {");
			sb.append(JavaSourceGenerator.CR);	
			sb.append("                ");
			sb.append("sequenceitem = new Sequence();");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("if (seq_data == null) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("                ");
			sb.append("seq_data = sequenceitem.getStartAsLong();");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("if (seq_data == null) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("                ");
			sb.append("return;");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			if (storagetype == 5) {
				sb.append("            ");
				sb.append("stmt = conn.createStatement();");
				sb.append(JavaSourceGenerator.CR);
			}
			sb.append("            ");
			sb.append("dropSequence(stmt, seqname);");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("createSequence(stmt, NEXTVALUE(seq_data.longValue(), " + typeClass + "),");
			sb.append(JavaSourceGenerator.CR);	
			sb.append("                    ");
			sb.append("sequenceitem);");
			sb.append(JavaSourceGenerator.CR);
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			// A commit is issued only when auto-commit is off, so the recreated sequence is
			// committed in both connection modes.
			sb.append("if (conn.getAutoCommit() == false) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("                ");
			sb.append("conn.commit();");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
		} else if (seqtype == 2) {		
			sb.append("            ");
			sb.append("if (seq_data == null) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("                ");
			sb.append("return;");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			
			sb.append("            ");
			sb.append("ActionParameter p = createActionParameter();");
			sb.append(JavaSourceGenerator.CR);
			sb.append("            ");
			sb.append("CommonService.updateSeq(p, seqname,");
			sb.append(JavaSourceGenerator.CR);	
			sb.append("                    ");
			sb.append("NEXTVALUE(seq_data.longValue(), " + typeClass + "), false);");
			sb.append(JavaSourceGenerator.CR);
		} else {
			logger.error("unknown sequence storage type " + seqtype);
		
		}
			
		
		// For storage type 5 the generated catch takes any Exception; for the other types it takes
		// only SQLException.
		if (storagetype == 5) {
			sb.append("        ");
			sb.append("} catch (Exception e) {");
			sb.append(JavaSourceGenerator.CR);
		} else {
			sb.append("        ");
			sb.append("} catch (SQLException e) {");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append("        ");
		sb.append("    logger.error(\"Failed to get max primary key\", e);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("} finally {");
		sb.append(JavaSourceGenerator.CR);
		// Statement cleanup is emitted only where a Statement variable was declared, so the
		// generated finally block never refers to an undeclared stmt.
		if (useStatement) {
			sb.append("        ");
			sb.append("    if (stmt != null) {");
			sb.append(JavaSourceGenerator.CR);	
			sb.append("        ");						
			sb.append("        try {");
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");										
			sb.append("            stmt.close();");
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");					
			sb.append("        } catch (SQLException e) {");						
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");										
			sb.append("            logger.error(\"Failed to close statement\", e);");
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");										
			sb.append("        }");						
			sb.append(JavaSourceGenerator.CR);
			sb.append("        ");						
			sb.append("    }");
			sb.append(JavaSourceGenerator.CR);
		}
		
		sb.append("            ");
		sb.append("if (conn != null) {");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("                ");
		sb.append("try {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                    ");
		sb.append("conn.close();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                ");
		sb.append("} catch (SQLException se) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                    ");
		// A failure to close the connection is logged at debug level and not rethrown.
		sb.append("logger.debug(\"Failed to close connection\", se);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);

		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		return sb.toString();
	}
	
	/**
	 * 自動採番の対象データかを判定するメソッドを作る。
	 * @return isAutoSequenceData
	 */
	protected String gIsAutoSequenceData()
	{
		// Applies the same model filter as gUpdateSequenceByImportTable (store type, generation
		// enabled, storage type 0 or 5) but leaves key selection to gIsAutoSequenceData0.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}
		StringBuilder sb0 = new StringBuilder();
		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			String type = model.getType();
			if (type == null) continue;
			if (!"store".equals(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			String storage = model.getStorage();			
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if (storagetype == 3) continue;
			if (storagetype != 0 &&
				storagetype != 5
			) {
				continue;
			}
			sb0.append(gIsAutoSequenceData0(model));
		}
		sb.append(sb0.toString());
		sb.append(JavaSourceGenerator.CR);	

		return sb.toString();
	}
	protected String gIsAutoSequenceData0(Model model)
	{
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		// A model with no primary keys, or with none passing the auto-id checks, gets no
		// isAutoSequenceData method at all.
		if (pkeys == null) return "";
		ArrayList<PrimaryKey> autoid_pkey_list = getAutoidPrimaryKeyList(model, pkeys);
		if (autoid_pkey_list.size() == 0) return "";
		
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model); // 'Helper' を付加しない
		
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					String filter = mitem.getFilter();
					if (filter != null && filter.length() > 0) {
						if ("string".equals(mitem.getType())
								|| "zipcode".equals(mitem.getType())) {
							filterSet.add(filter);
						} else {
							logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
						}
					}
				}
			}
		}		
		
		String[] msg_param = {
			"dir " + rman.getValue("initloader.param.dir"),
			"classname " + rman.getValue("initloader.param.classname"),
			"f " + rman.getValue("initloader.param.file")
		};

		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.isautosequencedata0", id), 
			msg_param, "boolean"));
		sb.append("    ");
		sb.append("public boolean isAutoSequenceData_");
		sb.append(capFirst(model.getId()));
		sb.append("(Directory dir, String classname, File f) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		// The generated method unmarshals the XML record from the parsed document when getDocument
		// returns one, and from the file otherwise.
		sb.append("Document doc = getDocument(dir, f);");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		sb.append("        ");
		sb.append("try {");
		sb.append(JavaSourceGenerator.CR);
		
		// The local variable in the generated code is named from the model id through
		// StringUtil.convertJavaVariableString.
		String variablename = StringUtil.convertJavaVariableString(id);
		sb.append("            ");
		sb.append(classname);
		sb.append(" ");
		sb.append(variablename);
		sb.append(";");
		sb.append(JavaSourceGenerator.CR);		
		
		sb.append("            ");
		sb.append("if (doc != null)");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                ");
		sb.append(variablename);
		sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("else");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                ");
		sb.append(variablename);
		sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		sb.append("            ");
		sb.append("if (");
		// The generated method answers true when any auto-id key of the unmarshalled object is
		// negative.
		gCheckAutoidPrimaryKey(model, sb, variablename, autoid_pkey_list);
		sb.append(") {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("                ");
		sb.append("return true;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		// Any exception in the generated try logs a warning naming the file, and the method then
		// returns false.
		sb.append("} catch (Exception e) {");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("            ");
		sb.append("logger.warn(\"");
		sb.append(rman.getValue("initloader.comment.failmakedoc"));
		sb.append("\"+f);");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("return false;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		return sb.toString();
	}
	
	
	/**
	 * オブジェクトのプライマリーキーの検証
	 */
	protected void gCheckAutoidPrimaryKey(Model model, StringBuilder sb, String variablename, 
			ArrayList<PrimaryKey> autoid_pkey_list) {
		// Appends "var.getX() < 0 || var.getY() < 0", one term per key, with no "||" after the
		// last. Callers pass a non-empty list, because an empty one would leave the if condition
		// empty.
		Iterator<PrimaryKey> autoid_pkey_it = autoid_pkey_list.iterator();
		while (autoid_pkey_it.hasNext()) {
			PrimaryKey autoid_pkey = autoid_pkey_it.next();
			String pkey_type = 
				AppSchemaUtil.getPkeyType(model, autoid_pkey.getName(), autoid_pkey.getType(), project);
			// pkey_type cannot be null here because getAutoidPrimaryKeyList keeps only keys whose
			// type resolved.
			if (pkey_type.equals("string")) {
				// String keys are wrapped in commons-lang3 NumberUtils.toLong, which yields 0 for
				// text that is not a number, so such keys never count as negative.
				sb.append("org.apache.commons.lang3.math.NumberUtils.toLong(");
			}
			sb.append(variablename);
			sb.append(JavaSourceGenerator.getterFullMethod(
				AppSchemaUtil.createFullPrimaryKeyName(autoid_pkey)));
			if (pkey_type.equals("string")) {
				sb.append(")");
			}
			sb.append(" < 0");
			if (autoid_pkey_it.hasNext()) {
				sb.append(" || ");
			}		
		}		
	}
	
	/**
	 * 自動挿入だったデータのプライマリーキーの登録前処理
	 * @return beforeImport
	 */
	protected String gBeforeImport()
	{
		// Unlike the two sequence generators, this one accepts both store and master models, still
		// limited to storage types 0 and 5.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}
		StringBuilder sb0 = new StringBuilder();
		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			String type = model.getType();
			if (!isValidType(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			String storage = model.getStorage();			
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if (storagetype == 3) continue;
			if (storagetype != 0 &&
				storagetype != 5
			) {
				continue;
			}
			sb0.append(gBeforeImport0(model));
		}
		sb.append(sb0.toString());
		sb.append(JavaSourceGenerator.CR);	
		
		return sb.toString();
	}
	protected String gBeforeImport0(Model model)
	{
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model); // 'Helper' を付加しない
		
		// Counts the items with a string or zipcode filter; a non-zero count makes the generated
		// method also run the filter initialisation code.
		int fcount = 0;
		
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					String filter = mitem.getFilter();
					if (filter != null && filter.length() > 0) {
						if ("string".equals(mitem.getType())
								|| "zipcode".equals(mitem.getType())) {
							fcount++;
							filterSet.add(filter);
						} else {
							logger.warn(rman.getValue("initdb.illegal.filter", mitem.getName()));
						}
					}
				}
			}
		}
		
		String[] msg_param = {
			"dir " + rman.getValue("initloader.param.dir"),
			"classname " + rman.getValue("initloader.param.classname"),
			"f " + rman.getValue("initloader.param.file")
		};
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.beforeimport0", id), 
			msg_param, "Object"));
		sb.append("    ");
		sb.append("public Object beforeImport_");
		sb.append(capFirst(model.getId()));
		sb.append("(Directory dir, String classname, File f) {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("Document doc = getDocument(dir, f);");
		sb.append(JavaSourceGenerator.CR);
		
		String variablename = StringUtil.convertJavaVariableString(id);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		// Three shapes result. With auto-id keys the object is unmarshalled inside try/catch. With
		// no primary keys but with filters it is unmarshalled without try/catch. With primary keys
		// but no auto-id keys, no object code is emitted even when filters exist.
		if (pkeys != null) {
			ArrayList<PrimaryKey> autoid_pkey_list = getAutoidPrimaryKeyList(model, pkeys);
			if (autoid_pkey_list.size() > 0) {
				sb.append("        ");
				sb.append("try {");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append(classname);
				sb.append(" ");
				sb.append(variablename);
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);		
				
				sb.append("            ");
				sb.append("if (doc != null)");
				sb.append(JavaSourceGenerator.CR);
				sb.append("                ");
				sb.append(variablename);
				sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append("else");
				sb.append(JavaSourceGenerator.CR);
				sb.append("                ");
				sb.append(variablename);
				sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append("if (");
				// Only objects with a negative auto-id key are passed to the helper's
				// beforeImport, together with a fresh ActionParameter.
				gCheckAutoidPrimaryKey(model, sb, variablename, autoid_pkey_list);
				sb.append(") {");
				sb.append(JavaSourceGenerator.CR);
				sb.append("                ");
				String helper4dicon = AppSchemaUtil.getHelperClassname4Dicon(model, project);
				sb.append("ActionParameter p = ");
				sb.append("createActionParameter();");
				sb.append(JavaSourceGenerator.CR);
				sb.append("                ");
				sb.append(helper4dicon);
				sb.append(".beforeImport(");
				sb.append(variablename);
				sb.append(", p);");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append("}");
				sb.append(JavaSourceGenerator.CR);
			
				// Inside the try block the filter code is generated with an extra "    " indent;
				// the other branch uses the plain process() form.
				if (fcount > 0) {
					HelperGeneratorTask hgt = new HelperGenerator_filter_init(project, model);
					sb.append(hgt.process("    "));		
				}

				sb.append("            ");
				sb.append("return ");
				sb.append(variablename);
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);
				sb.append("        ");
				// When unmarshalling or a helper call fails, the generated code logs a warning and
				// falls through to the final return of the document or file, so the caller gets
				// the raw input instead of an object.
				sb.append("} catch (Exception e) {");
				sb.append(JavaSourceGenerator.CR);		
				sb.append("            ");
				sb.append("logger.warn(\"");
				sb.append(rman.getValue("initloader.comment.failmakedoc"));
				sb.append("\"+f);");
				sb.append(JavaSourceGenerator.CR);		
				sb.append("        ");
				sb.append("} finally {");
				sb.append(JavaSourceGenerator.CR);		
				sb.append("        ");
				sb.append("}");
				sb.append(JavaSourceGenerator.CR);
			}
		} else {
			if (fcount > 0) {
				sb.append("        ");
				sb.append(classname);
				sb.append(" ");
				sb.append(variablename);
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);		
				
				sb.append("        ");
				sb.append("if (doc != null)");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append(variablename);
				sb.append(" = JaxbUtil.unmarshal(doc, ").append(classname).append(".class);");
				sb.append(JavaSourceGenerator.CR);
				sb.append("        ");
				sb.append("else");
				sb.append(JavaSourceGenerator.CR);
				sb.append("            ");
				sb.append(variablename);
				sb.append(" = JaxbUtil.unmarshal(f, ").append(classname).append(".class);");
				sb.append(JavaSourceGenerator.CR);
				
				HelperGeneratorTask hgt = new HelperGenerator_filter_init(project, model);
				sb.append(hgt.process());		
				
				sb.append("        ");
				sb.append("return ");
				sb.append(variablename);
				sb.append(";");
				sb.append(JavaSourceGenerator.CR);
			}
		}		
		// Reached by every generated method that did not return an object earlier: the parsed
		// document when there is one, otherwise the original file.
		sb.append("        ");
		sb.append("if (doc != null) return doc;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("return f;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		return sb.toString();		
	}
	
	/**
	 * 更新登録の前に、更新前のオブジェクトを読み込み直してからマージ処理を行うメソッドを作る。
	 * @return　のリロード処理
	 */
	protected String gBeforeUpdate()
	{
		// Emits beforeUpdate_<Class> for each store or master model with storage type 0 or 5. The
		// method reloads the stored object through the show action's ProcessBean and merges the
		// incoming object onto a copy of it.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}

		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			String type = model.getType();
			if (!isValidType(type)) continue;
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;
			String storage = model.getStorage();			
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if (storagetype == 3) continue;
			if (storagetype != 0 &&
				storagetype != 5
			) {
				continue;
			}
			String classname = AppSchemaUtil.getClassname(model); // 'Helper' を付加しない
			// The comparison is exact, so only a class named exactly "Master" is skipped.
			if ("Master".equals(classname)) {
				continue;				
			}
			
			String id = model.getId();
			String[] msg_param = {
				id + " target object"
			};
			sb.append(CommentGenerator.gComment(
				rman.getValue("initloader.comment.beforeupdate"), 
				msg_param, classname));
			sb.append("    ");
			sb.append("public ").append(classname).append(" beforeUpdate_");
			sb.append(classname);		
			sb.append("(").append(classname).append(" updatedObj)").append(CR);
			sb.append("        ").append("throws IllegalMergeObjectException").append(CR);
			sb.append("    ").append("{").append(CR);
			sb.append("        ");
			String helper4dicon = AppSchemaUtil.getHelperClassname4Dicon(model, project);
			sb.append("ActionParameter p = ");
			sb.append("createActionParameter();");
			sb.append(JavaSourceGenerator.CR).append(JavaSourceGenerator.CR);

			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			// The generated local variable takes its name from createPrimaryKeyName and its value
			// from the helper's getPrimaryKeyAsString.
			String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
			sb.append("        ");
			sb.append("String ").append(pkey_name).append(" = ");
			sb.append(helper4dicon);
			sb.append(".getPrimaryKeyAsString(updatedObj, p);").append(CR);
			
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, id, "show");
			String pbean = AppSchemaUtil.createProcessBeanName(id, "show", showAction, project);
			// The bean id is the text after the last dot: "a.b.ShowBean" gives "ShowBean". A name
			// without a dot gives lastIndexOf -1, so the substring starts at 0 and the whole name
			// is used.
			String pbean_id = pbean.substring(pbean.lastIndexOf(".")+1);
			sb.append("        ");
			sb.append("ProcessBean _pbean = (ProcessBean)p.appctx.getBean(\"");
			sb.append(pbean_id);
			sb.append("\");").append(CR);
			sb.append("        ");
			sb.append("_pbean.setActionParameter(p);").append(CR);
			
			ControllerGenerator2_show sgen = 
				new ControllerGenerator2_show(project, showAction);
			// ControllerGenerator2_show supplies the code that sets the primary key on the
			// generated _pbean variable.
			String pbean_def = sgen.gSetPrimaryKey4Pbean("_pbean", pkey_name, pkeys, "");

			sb.append(pbean_def);
			sb.append(CR);
			sb.append("        ");
			sb.append("Object _op = null;").append(CR);
			sb.append("        ");
			sb.append("try {").append(CR);
			sb.append("            ");
			// The generated try/finally releases the ProcessBean even when process() throws.
			sb.append("_op = _pbean.process();").append(CR);
			sb.append("        ");
			sb.append("} finally {").append(CR);
			sb.append("            ");
			sb.append("_pbean.release();").append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
			sb.append("        ");
			// When the reload returns an instance of the model class, the stored object is copied
			// with the class's copy constructor, the update is merged onto the copy, and the copy
			// is returned. Otherwise, including a null result, the incoming object is returned
			// unchanged. A merge failure is rethrown to the caller.
			sb.append("if (_op instanceof ").append(classname).append(") {").append(CR);
			sb.append("            ");
			sb.append(classname).append(" _orig = (").append(classname).append(")_op;").append(CR);
			sb.append("            ");
			sb.append(classname).append(" _n_orig = new ").append(classname).append("(_orig);").append(CR);
			sb.append("            ");
			sb.append("try {").append(CR);
			sb.append("                ");
			sb.append(helper4dicon).append(".merge(");
			sb.append("_n_orig, updatedObj);").append(CR);
			sb.append("                ");
			sb.append("updatedObj = _n_orig;").append(CR);
			sb.append("            ");
			sb.append("} catch (IllegalMergeObjectException e) {").append(CR);
			sb.append("                ");
			sb.append("updatedObj = _orig;").append(CR);
			sb.append("                ").append("throw e;").append(CR);
			sb.append("            ");
			sb.append("}").append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
			sb.append("        ");
			sb.append("return updatedObj;").append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append(JavaSourceGenerator.CR);
		}
		return sb.toString();
	}
	
	/**
	 * ActionParameterを生成するメソッドを作る。
	 * @return　ActionParameterを生成するメソッド
	 */
	protected String gCreateActionParameter()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.actionparameter"), null, "ActionParameter"));
		sb.append("    ");
		sb.append("@Override").append(CR);	
		sb.append("    ");
		// The generated override builds its ActionParameter from the logger, the fixed name
		// "initdb" and the loader's appctx, so appctx should be set before this is called.
		sb.append("public ActionParameter createActionParameter() {").append(CR);
		sb.append("        ");
		sb.append("return ");
		sb.append("ActionParameter.createActionParameter(");
		sb.append("logger, \"initdb\", appctx);");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	/**
	 * エクスポートしたテーブルに応じてシーケンスをエクスポートするメソッドを作る。
	 * 対象が一つもない場合は空文字を返す。
	 * @return exportSequenceByExportTable
	 */
	protected String gExportSequenceByExportTable()
	{
		// Emits one exportSequenceByExportTable(dir, classname) that maps the directory's table
		// name to its sequence name. It then calls the three-argument overload of the same name,
		// which is not defined in this generated code.
		StringBuilder sb = new StringBuilder();
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return sb.toString();
		}

		String[] msg_param = {
			"dir " + rman.getValue("initloader.param.dir"),
			"classname " + rman.getValue("initloader.param.classname")
		};
		sb.append(CommentGenerator.gComment(
			rman.getValue("initloader.comment.updatesequencebyimporttable"), 
			msg_param, null));
		sb.append("    ");
		sb.append("public void exportSequenceByExportTable(Directory dir, String classname) {");
		sb.append(JavaSourceGenerator.CR);
		
		sb.append("        ");
		sb.append("String tablename = dir.getTablename();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("if (tablename == null)");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		
		int count = 0;
		sb.append("        ");
		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			
			String type = model.getType();
			int seqtype = DbTypeManager.getSequenceStorageType(project.getEnvironment(), model);
			// Only models whose sequence storage type is 1 take part.
			if (seqtype != 1) continue;				
			
			String tablename0 = TablenameGenerator.createTableVariableName(model);
			if (type == null) continue;
			if (!"store".equals(type)) continue;			
			if (!AppSchemaUtil.isGenerateInitLoader(model)) continue;

			
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			if (pkeys == null) continue;
			PrimaryKey pkeyitem = null;
			for (int j=0; j<pkeys.length; j++) {
				String pkey_type = AppSchemaUtil.getPkeyType(model, pkeys[j].getName(), pkeys[j].getType(), project);
				// Key selection here differs from isUseAutoid: it accepts basic types by
				// isBasicType or "string" and logs nothing, and it takes the first matching key.
				if (pkey_type != null && pkeys[j].getAutoid() && pkeys[j].getUseseq() != null &&
					(isBasicType(pkey_type) || "string".equals(pkey_type))
				) {
					pkeyitem = pkeys[j];
					break;
				}
			}
			if (pkeyitem == null) continue;
			String storage = model.getStorage();
			int storagetype = AppSchemaUtil.getStorageType(storage);
			if (storagetype == 3) {
				continue;
			} else if (storagetype != 0 &&
					   storagetype != 5
			) {
				continue;
			}
			sb.append("if (JFCAppTablename.");
			sb.append(tablename0);
			sb.append(".equals(tablename)) {");
			sb.append(JavaSourceGenerator.CR);
			
			sb.append("            ");
			sb.append("exportSequenceByExportTable");
			sb.append("(dir, classname, \"");
			sb.append(StringUtil.convertJavaString(pkeyitem.getUseseq()));
			sb.append("\");");
			sb.append(JavaSourceGenerator.CR);			
			
			sb.append("        ");
			sb.append("} else ");
			count++;
		}
		// With no matching model the whole method is omitted, including its Javadoc and null-table
		// guard.
		if (count == 0) {
			return "";
		}
		sb.append(" {");
		sb.append(JavaSourceGenerator.CR);
		sb.append("            ");
		sb.append("return;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("    ");
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
			
	/**
	 * doExecuteメソッドを作る。
	 * @return　doExecuteメソッド
	 */
	
	protected String gDoExecute()
	{
		// Emits three do_execute overloads. The one- and two-argument forms pass nulls down to the
		// four-argument form, which builds the loader, registers an optional listener, sets appctx
		// and servletContext, and runs execute in webapp mode.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = new String[1];
		msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"), 
			msg_param, null));
		sb.append("    ");	
		sb.append("public static void do_execute(String[] args) {");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("        ");	
		sb.append("do_execute(args, null);");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("    ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);	
		sb.append(JavaSourceGenerator.CR);
		
		msg_param = new String[2];
		msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
		msg_param[1] = "listener XMLLoaderActionListener";
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"), 
			msg_param, null));
		sb.append("    ");	
		sb.append("public static void do_execute(String[] args, XMLLoaderActionListener listener) {");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("        ");	
		sb.append("do_execute(args, listener, null, null);");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("    ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);	
		sb.append(JavaSourceGenerator.CR);
		
		msg_param = new String[3];
		msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
		msg_param[1] = "listener XMLLoaderActionListener";
		msg_param[2] = "appctx ApplicationContext";
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.do_execute"), 
			msg_param, null));
		sb.append("    ");	
		sb.append("public static void do_execute(String[] args, XMLLoaderActionListener listener, ApplicationContext appctx, ServletContext servletContext) {");
		sb.append(JavaSourceGenerator.CR);

		sb.append("        ");	
		sb.append("InitLoader loader = new InitLoader();");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");	
		sb.append("if (listener != null) {");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("            ");	
		sb.append("loader.addXMLLoaderActionListener(listener);");
		sb.append(JavaSourceGenerator.CR);		
		sb.append("        ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");		
		sb.append("loader.appctx = appctx;");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ").append("loader.servletContext = servletContext;").append(CR);
		sb.append("        ");	
		// Listener, application context and servlet context are all set on the loader before
		// execute starts.
		sb.append("execute(args, loader, null, ExecuteEnvironmentType.webapp);");	
		sb.append(JavaSourceGenerator.CR);	
		sb.append("    ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);	
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	
	protected String gVersion()
	{
		if (this.jfc_version == null) return "";
		
		StringBuilder sb = new StringBuilder();
		sb.append("    ");	
		sb.append("public String getVersion() {");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("        ");	
		// The version text goes into the generated string literal without escaping.
		sb.append("return \"" + this.jfc_version + "\";");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("    ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);	
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	protected String gMain()
	{
		// The generated main registers the HSQLDB listener only for an HSQLDB environment and
		// always registers InitJholidayActionListener, in that order. It then runs execute in
		// command-line mode.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = new String[1];
		msg_param[0] = "args " + rman.getValue("initloader.comment.main.param");
		sb.append(CommentGenerator.gComment(rman.getValue("initloader.comment.main"), 
			msg_param, null));
		sb.append("    ");	
		sb.append("public static void main(String[] args) {");
		sb.append(JavaSourceGenerator.CR);	
		sb.append("        ");	
		sb.append("InitLoader loader = new InitLoader();");
		sb.append(JavaSourceGenerator.CR);	
		Environment env = project.getEnvironment();
		if (DbTypeManager.isHSQLDB(env)) {
			sb.append("        ");		
			sb.append("loader.addXMLLoaderActionListener(new HsqldbXMLLoaderActionListener());");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append("        ");		
		sb.append("loader.addXMLLoaderActionListener(new InitJholidayActionListener());");
		sb.append(JavaSourceGenerator.CR);
		sb.append("        ");	
		sb.append("execute(args, loader, null, ExecuteEnvironmentType.commandline);");	
		sb.append(JavaSourceGenerator.CR);	
		sb.append("    ");	
		sb.append("}");
		sb.append(JavaSourceGenerator.CR);	
		return sb.toString();	
	}
	
	/**
	 * XMLファイルの取り込みが成功した時の処理
	 * @return sucessImport
	 */
	protected String gSuccessImport()
	{
		// Adds portlet import-success code for each Model with id "jfcportlet" that has
		// createtable set. With content present, the result is at least a CR; with no content it
		// is empty.
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<ipc.length; i++) {
			if (!(ipc[i] instanceof Model)) continue;
			Model model = (Model)ipc[i];
			if("jfcportlet".equals(model.getId()) && model.getCreatetable()){
				sb.append(gSuccessImport_jfcportlet());
			}
		}
		sb.append(JavaSourceGenerator.CR);
	
		return sb.toString();		
	}
	
	protected String gSuccessImport_jfcflow_setting()
	{
		// Merged with a null variable map, so the template receives no variables from this
		// generator.
		return VelocityUtils.mergeContent("template/javasrc/initdb/successImport_jfcflowSetting.vm", null);
	}
	
	protected String gSuccessImport_jfcportal()
	{
		return VelocityUtils.mergeContent("template/javasrc/initdb/successImport_jfcportal.vm", null);
	}
	
	protected String gSuccessImport_jfcportlet()
	{
		// Receives the same webappname and jfcpackagename variables as the text-search template.
		Map<String, Object> map = new HashMap<String, Object>();
		createVariableBaseMap(map);
		return VelocityUtils.mergeContent("template/javasrc/initdb/successImport_jfcportlet.vm", map);
	}
	
	/**
	 * JFCのAPIバージョン取得します。
	 */
	public String getJfcVersion() {
		return jfc_version;
	}
	/**
	 * 現在のAPIバージョンを設定します。
	 */
	public void setJfcVersion(String jfc_version) {
		// Must be called before process0 for gVersion to write a getVersion method into the
		// output.
		this.jfc_version = jfc_version;
	}
}
