/*
 * Base for generators that emit one Java helper class per model. process0 calls gHelperMethod,
 * which calls the subclass gHelperMethod0 and adds a Logger declaration in front. If that content
 * is blank, no class is produced. Otherwise the class is assembled in this order: the generator
 * marker, then gHeader (package, imports and class Javadoc), then the class declaration, the begin
 * part, the methods, any text in methodBuf and the end part. The import list comes from the
 * defaults plus additions that depend on the model, and it is computed again each time gHeader
 * runs.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Optionfilter;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ヘルパークラス生成の基底クラス。
 */
public abstract class HelperGenerator extends JavaSourceGenerator {

	/**
	 * サブパッケージ名
	 */
	public static final String SUB_PACKAGE_NAME = "app";

	/**
	 * Drives the class name, the subpackage, the import choices and the presentation-model
	 * handling.
	 */
	protected Model model;

	/**
	 * gHeader fills it with the package name and import names, then lets it write the package and
	 * import lines.
	 */
	protected ClassnameManager classnameman = new ClassnameManager();

	/**
	 * Extra code that process0 appends after the methods, and only when non-empty. This class only
	 * reads it.
	 */
	protected StringBuilder methodBuf;

	protected Logger logger = Logger.getLogger(HelperGenerator.class.getName());

	/**
	 * 生成クラスに出力するデフォルトのimport。
	 */
	protected String[] defaultImportStatement = { "java.io.*", "java.math.BigDecimal",
			"java.math.RoundingMode", "java.util.*", "java.util.regex.*", "java.text.*",
			"java.sql.Connection", "java.sql.SQLException", "org.apache.log4j.Logger",
			"jp.dravovio.util.*", "org.apache.commons.lang3.*",
			"org.apache.commons.lang3.math.NumberUtils",
			"org.apache.commons.lang3.mutable.MutableBoolean",
			"org.apache.commons.collections.map.LRUMap",
			"org.springframework.transaction.TransactionStatus",
			"org.springframework.transaction.support.TransactionCallback",
			"org.springframework.transaction.support.TransactionTemplate",
			AppSchemaUtil.getMyExcelFunctionStaticImport(project),
			"jp.dravovio.jfc.*", "jp.dravovio.jfc.core.util.NullValueChecker",
			"jp.dravovio.jfc.core.util.StoreModelUtils", "jp.dravovio.jfc.dao.CriteriaConverter",
			"jp.dravovio.jfc.dao.DataBindingContext", "jp.dravovio.jfc.error.*",
			"jp.dravovio.jfc.hibernate.DetachedCriteria",
			"jp.dravovio.jfc.service.JFCEntityService", "jp.dravovio.jfc.tag.CheckLogonBase"

	};

	/**
	 * Field initializers, including the project-dependent entry in defaultImportStatement, run
	 * after super(project) returns.
	 */
	public HelperGenerator(Project project, Model model) {
		super(project);
		this.model = model;
		this.methodBuf = new StringBuilder();
	}

	/**
	 * クラス宣言部を返す。
	 * @return
	 */
	public String gClassDeclaration() {
		// No extends or implements clause; subclasses such as the condition helper override this
		// to add them.
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(CR);
		return sb.toString();
	}

	public String process0() {
		// Null or whitespace-only content stops generation here, so none of the header work is
		// done.
		String cnt = gHelperMethod();
		if (StringUtils.isBlank(cnt)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		sb.append(gGeneratorClassName());
		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());

		sb.append(cnt);

		// A line break separates the methods from the methodBuf text.
		if (this.methodBuf.length() > 0) {
			sb.append(CR);
			sb.append(this.methodBuf);
		}

		sb.append(gEnd());
		return sb.toString();
	}

	public String getClassExplanation() {
		// By default the class name is also the class Javadoc text written in gHeader.
		return getClassname();
	}

	/**
	 * 生成クラス名を取得する。
	 * @return
	 */
	public String getClassname() {
		return AppSchemaUtil.getHelperClassname(this.model);
	}

	/**
	 * サブパッケージ名をディレクトリ区切りで取得する。
	 * @return
	 */
	public String getSubpackageName() {
		// Directory-separated form; getSubpackageNameAsJavaRule gives the dotted form from the
		// same "app" base and model.
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, this.model);
	}

	public String getSubpackageNameAsJavaRule() {
		return getSubpackageNameAsJavaRule(this.model);
	}

	/**
	 * サブパッケージ名を"."区切りで取得する。
	 * 
	 * @param model
	 * @return
	 */
	public static String getSubpackageNameAsJavaRule(Model model) {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, model);
	}

	/**
	 * パッケージ名を"."区切りで取得する。
	 * 
	 * @param project
	 * @param model
	 * 
	 * @return
	 */

	public static String getPackageNameAsJavaRule(Project project, Model model) {

		// This gives the full package of the generated class, the one gHeader sets on
		// classnameman.
		return project.getPackage() + "." + getSubpackageNameAsJavaRule(model);

	}

	/**
	 * 生成クラスでimportするクラスをすべて返す。
	 * @return
	 */
	public String[] getDefaultImport() {
		// Defaults are copied in order with duplicates dropped; the entries added after this loop
		// are not checked for duplicates.
		List<String> importList = new ArrayList<String>();
		for (int i = 0; i < this.defaultImportStatement.length; i++) {
			if (!importList.contains(this.defaultImportStatement[i])) {
				importList.add(this.defaultImportStatement[i]);
			}
		}
		importList.add("jp.dravovio.jfc.app.CommonService");
		// Adds further imports for this model and project into the same list.
		setImportStatement(model, project, importList);

		// Presentation models get extra imports. smodel stays null when the idref node is missing
		// or is not a Model.
		if ("presentation".equals(this.model.getType())) {
			Model smodel = null;
			IRNode node = this.model.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
			}
			Map<String, Modelitem> itemMap = AppSchemaUtil.createPresentationModelitemMap(project,
					this.model, smodel);
			// ANORM形式のオプションフィルタが最初に見つかった時点で、例外クラスのimportを追加して終える
			outer:
			for (Iterator<Modelitem> it = itemMap.values().iterator(); it.hasNext();) {
				Object o = it.next();
				// The map values are typed Modelitem, so this check only skips null entries.
				if (!(o instanceof Modelitem)) {
					continue;
				}
				Modelitem mitem = (Modelitem) o;
				IModelitemChoice[] imic = mitem.getContent();
				if (imic == null) {
					continue;
				}
				for (int j = 0; j < imic.length; j++) {
					if (imic[j] instanceof Optionfilter) {
						Optionfilter of = (Optionfilter) imic[j];
						if ("anorm".equals(of.getType())) {
							AnormType anormType = AnormManagerGenerator.getAnormType(project);
							if (anormType == AnormType.R5) {
								importList.add("java.rmi.RemoteException");
							} else if (anormType == AnormType.R4) {
								importList.add("jp.dravovio.anorm.NormalizeException");
							}
							break outer;
						}
					}
				}
			}

			// These two are added for every presentation model, whether or not an anorm filter was
			// found.
			importList.add("jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase");
			importList.add("jp.dravovio.jfc.model.PresentationContainerBase");
		}

		return importList.toArray(new String[0]);
	}

	protected String gGeneratorClassName() {
		// The marker is always emitted as a line comment with the runtime subclass name.
		return "//" + getClass().getName() + CR;
	}



	protected String gHeader() {
		StringBuilder sb = new StringBuilder();

		// When on, this adds an $Id$ block here and a @version line in the class Javadoc.
		boolean useCVSFlag = this.project.getUseCVS();
		if (useCVSFlag) {
			sb.append("/*");
			sb.append(CR);
			sb.append(" * $Id:$");
			sb.append(CR);
			sb.append(" */");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		// The package is set only when the project has one.
		if (project.getPackage() != null) {
			classnameman.setPackagename(getPackageNameAsJavaRule(project, this.model));
		}

		// The imports are rebuilt on each call, so later changes to the model are picked up.
		String[] ary = getDefaultImport();
		if (ary != null) {
			this.classnameman.setClassnames(ary);
		}

		// package文とimport文
		sb.append(classnameman.outputPackageAndImportCode());
		// appパッケージのimport文
		sb.append("import ");
		if (project.getPackage() != null) {
			sb.append(project.getPackage());
			sb.append(".");
		}
		sb.append(SUB_PACKAGE_NAME);
		sb.append(".*");
		sb.append(";");
		sb.append(CR);
		// 自パッケージのimport文
		sb.append("import ");
		sb.append(classnameman.getPackagename());
		sb.append(".*;");
		sb.append(CR);


		// ワークフロー状態定数のstatic import
		if (AppSchemaUtil.isStoreModel(this.model) || AppSchemaUtil.isConditionModel(this.model)
				|| this instanceof HelperButtonControlGenerator) {
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.PARTICIPANTNODENAME;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFCURRENTUSERID;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFCURRENTGROUPID;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTUSERID;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTGROUPID;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTMAIL;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTUSERIDMAIL;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTGROUPIDMAIL;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFEVENT;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFLASTEVENT;").append(CR);
			sb.append("import static ").append(this.project.getPackage()).append(
					".app.jfcworkstate.JfcworkstateServiceImpl.WFAPPLICANTMAIL;").append(CR);
		}

		// プレゼンテーションモデルの場合は格納モデルのヘルパーをstatic import
		if ("presentation".equals(this.model.getType())) {
			sb.append("import static ").append("jp.dravovio.jfc.hibernate.NullValue.NULLVALUE;")
					.append(CR);
			Model smodel = AppSchemaUtil.getStoreModel(this.model);
			String packagename_app = AppSchemaUtil.getPackagename_app(smodel, project);
			sb.append("import static ");
			sb.append(packagename_app);
			sb.append(JavaSourceGenerator.capFirst(smodel.getId())).append("Helper.*;").append(CR);
		}

		// A hook, empty here, where subclasses can append more import lines before the class
		// comment.
		addSpecialImportStatement(sb);

		sb.append("");
		sb.append(CR);

		// クラスコメント
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);
		// The class explanation is wrapped at 72 columns; a null result writes no explanation
		// lines.
		String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
		if (comment_str != null) {
			for (int i = 0; i < comment_str.length; i++) {
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}
		sb.append(" *");
		sb.append(CR);
		if (useCVSFlag) {
			sb.append(" * @version $Revision:$ ");
			sb.append("$Date:$");
			sb.append(CR);
		}
		sb.append(" * @author " + project.getAuthor());
		sb.append(CR);
		sb.append(" */");
		sb.append(CR);
		sb.append("");
		sb.append(CR);
		return sb.toString();
	}

	public void addSpecialImportStatement(StringBuilder sb) {
	}

	/**
	 * 生成クラスにLoggerを出力するかどうかを返す。
	 * @return
	 */
	protected boolean needsLoggerObject() {
		return true;
	}


	/**
	 * The Logger declaration is added only when there is method content, so blank content still
	 * leads to no class.
	 */
	protected String gHelperMethod() {
		String cnt = gHelperMethod0();
		if (StringUtils.isBlank(cnt)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		if (needsLoggerObject() == true) {
			sb.append(gLoggerReady(getClassname()));
		}

		sb.append(cnt);

		return sb.toString();
	}

	/**
	 * ヘルパーメソッド部のコードを返す。
	 */
	protected abstract String gHelperMethod0();

	/**
	 * モデルIDを返すメソッドのコードを返す。
	 * 
	 * @param smodel
	 * @return
	 */
	protected Object gGetModelId(Model smodel) {
		// Writes a MODELID constant and a getModelId method. For a model id "item" it emits
		// private final static String MODELID = "item"; and getModelId returns that value, with
		// the id escaped by convertJavaString.
		StringBuilder sb = new StringBuilder();

		sb.append("    ");
		sb.append("private final static String MODELID = \"");
		sb.append(StringUtil.convertJavaString(smodel.getId()));
		sb.append("\";");
		sb.append(CR);
		sb.append(CR);
		sb.append("    ");
		sb.append("public String getModelId() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return MODELID;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
