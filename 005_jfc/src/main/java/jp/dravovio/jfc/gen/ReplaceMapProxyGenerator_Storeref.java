/*
 * Generates the Java source of a class that implements ReplaceMapProxy<String,String> for one
 * property of a store model that refers to another model. The public constructor resolves that
 * property, its relation, the referenced store model and that model's presentation model, and
 * keeps them in fields. process0 then joins the header, class declaration, logger, fields,
 * constructor, containsKey, get, createReplaceMap and getStoreData into one source string. The
 * generated class fetches the referenced record by an encoded primary key through a process bean
 * and turns it into a replacement map, which it caches. If the reference cannot be resolved, or
 * the referenced model has no primary key, createReplaceMap is emitted as returning null, so the
 * generated get always returns null.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

/**
 * 参照先プロパティに、参照先モデルのプロパティ定義を使った
 * 変換マップを提供するクラスをソース生成するジェネレータです。
 * 
 * @see jp.dravovio.jfc.app.ReplaceMapProxy
 */
public class ReplaceMapProxyGenerator_Storeref extends JavaSourceGenerator {

	/**
	 * サブディレクトリ名 app
	 */
	public static final String SUB_PACKAGE_NAME = "app";

	/** インポート文 */
	protected String[] defaultImportStatement = { "java.util.*",
			"jp.dravovio.jfc.*",
			"jp.dravovio.jfc.app.ReplaceMapProxy",
			"jp.dravovio.util.*", "org.apache.log4j.Logger",
	};

	/**
	 * 参照元 StoreModelのインスタンス
	 */
	protected Model smodel;

	/**
	 * 参照元 StoreModelのインスタンスから生成された PresentationModelのインスタンス
	 */
	protected Model pmodel;

	/**
	 * 参照先 StoreModelのインスタンス
	 */
	protected Model refmodel;

	/**
	 * 参照先 StoreModelのインスタンスから生成された PresentationModelのインスタンス
	 */
	protected Model refpmodel;

	/**
	 * 参照先プロパティのModelitemデータオブジェクト
	 */
	protected Modelitem mitem;

	/**
	 * コンストラクタ
	 * @param prj プロジェクトオブジェクト
	 * @param smodel 参照元 StoreModel
	 * @param pmodel 参照元 PresentationModel
	 */
	protected ReplaceMapProxyGenerator_Storeref(Project prj, Model smodel,
			Model pmodel) {
		super(prj);
		this.smodel = smodel;
		this.pmodel = pmodel;
	}

	/**
	 * コンストラクタ
	 * @param prj プロジェクトオブジェクト
	 * @param smodel 参照元 StoreModel
	 * @param pmodel 参照元 PresentationModel
	 * @param mitemname StoreModelのプロパティ名
	 */
	public ReplaceMapProxyGenerator_Storeref(Project prj, Model smodel,
			Model pmodel, String mitemname) {
		// Delegates to the protected constructor for the project and both source models. It then
		// fills mitem, refmodel and refpmodel, in that order.
		this(prj, smodel, pmodel);

		// 元となるプロパティ
		mitem = AppSchemaUtil.getModelitem(mitemname, smodel);

		// リレーション
		Relation r = AppSchemaUtil.getRelationTypeExceptRef(mitem);

		// リレーションが無い場合はエラー
		if (r == null) {
			// Each error return leaves refmodel and refpmodel null, and process0 treats that as
			// the signal to emit the empty createReplaceMap. mitem is already set, so getClassname
			// still works.
			logger.error(rman.getValue("replacemaphelper.error.relation.invalid",
					new Object[] { smodel.getId(), mitem.getName() }));
			return;
		}

		// idref属性を取得する
		IRNode node = r.getIdrefAsIRNode();
		// The idref must resolve to a Model. Any other node type is reported the same way as a
		// missing one.
		if (node == null || !(node instanceof Model)) {
			logger.error(rman.getValue("replacemaphelper.error.relation.idref.notfound",
							new Object[] { smodel.getId(), mitem.getName(),
									r.getIdref() }));
			return;
		}

		// 参照先モデルを取得する
		Model _refmodel = (Model) node;

		// 参照先モデルのプレゼンテーションモデルを取得する
		Model _refpmodel = AppSchemaUtil.getModel(prj, _refmodel.getId(),
				"presentation");
		if (_refpmodel == null) {
			logger.error(rman.getValue("replacemaphelper.error.relation.pmodel.notfound",
							new Object[] { smodel.getId(), mitem.getName(),
									_refmodel.getId() }));
			return;
		}

		// Both fields are assigned only after every lookup has succeeded, so refmodel and
		// refpmodel are either both set or both null.
		refmodel = _refmodel;
		refpmodel = _refpmodel;
	}

	// ////////////////////////////////////////////////////
	// リファレンスメソッド
	// ////////////////////////////////////////////////////
	/**
	 * クラス名を取得
	 * @return クラス名
	 */
	public String getClassname() {
		String classname = SourceGenerator.capFirst(mitem.getName());

		// ディレクトリ区切り文字を
		// $に変換して書き出し
		classname = classname.replace('/', '$');

		return "ReplaceMapProxy_Storeref_" + classname;
	}

	/**
	 * クラス説明文を取得
	 * @return クラス説明文
	 */
	public String getClassExplanation() {
		// クラスの解説
		return rman.getValue("replacemapproxy_storeref.comment.class");
	}

	/**
	 * クラスの宣言部分を生成する
	 * @return クラス宣言部分
	 */
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		// The String type arguments match the containsKey(Object) and get(Object) returning String
		// that are emitted later into the class body.
		sb.append(" implements ReplaceMapProxy<String,String>");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * デフォルトインポート文
	 * @return デフォルトインポート文
	 */
	public String[] getDefaultImport() {
		return defaultImportStatement;
	}

	/**
	 * サブパッケージ名を取得
	 * @return サブパッケージ名
	 */
	public String getSubpackageName() {
		// Directory form of the subpackage. getSubpackageNameAsJavaRule builds the package form of
		// the same "app" subpackage from the same store model.
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME,
				AppSchemaUtil.getStoreModel(smodel));
	}

	/**
	 * サブパッケージ名をJavaルールで取得
	 * @return サブパッケージ名
	 */
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, AppSchemaUtil
				.getStoreModel(smodel));
	}

	/**
	 * ヘッダー部分を出力
	 * @return ヘッダー部分
	 */
	protected String gHeader() {
		StringBuilder sb = new StringBuilder();

		// The CVS flag controls two blocks: the $Id$ comment here and the @version line in the
		// Javadoc further down.
		boolean useCVSFlag = project.getUseCVS();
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

		// パッケージ名をセットする
		if (project.getPackage() != null) {
			sb.append("package ");
			sb.append(project.getPackage());
			sb.append(".");
			// The package line is emitted only when the project has a package, and it is followed
			// by the Java-form subpackage.
			sb.append(getSubpackageNameAsJavaRule());
			sb.append(";");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		// import文の追加
		String[] ary = this.getDefaultImport();
		if (ary != null) {
			for (int i = 0; i < ary.length; i++) {
				sb.append("import ");
				sb.append(ary[i]);
				sb.append(";");
				sb.append(CR);
			}
		}

		// import文の追加
		Set<String> importSet = new TreeSet<String>();
		String s = AppSchemaUtil.getPackagename(pmodel, project);
		if (s != null && s.length() > 0) {
			// "*" is appended with no separator, so the package name is expected to be empty or
			// end with a dot. gCreateReplaceMapMethod relies on the same form when it prefixes
			// class names with it.
			s = s + "*";
			importSet.add(s);
		}
		if (AppSchemaUtil.isStoreModel(smodel)) {
			// For example, project package "com.x" and store model id "order" give the import
			// "com.x.app.order.*".
			s = project.getPackage() + "." + SUB_PACKAGE_NAME + "."
					+ smodel.getId() + ".*";
			importSet.add(s);
		}
		Iterator<String> it = importSet.iterator();
		while (it.hasNext()) {
			String stmt = it.next();
			sb.append("import ");
			sb.append(stmt);
			sb.append(";");
			sb.append(CR);
		}

		sb.append("");
		sb.append(CR);
		sb.append("/**");
		sb.append(CR);
		sb.append(" * " + AppSchemaUtil.getTitle(project));
		sb.append(CR);

		// コメント文
		// 引数の72は約72文字で改行するという指定
		String[] comment_str = StringUtil
				.separateLine(getClassExplanation(), 72);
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

		// 作成者
		sb.append(" * @author " + project.getAuthor());
		sb.append(CR);

		sb.append(" */");
		sb.append(CR);
		sb.append("");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * ソース生成のためのメソッド
	 * @return 生成されたソース
	 */
	public String process0() {
		// Sections are appended in source order. gBegin opens the class body and gEnd closes it,
		// and each of the three return paths below appends gEnd exactly once.
		StringBuilder sb = new StringBuilder();
		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());
		sb.append(gLoggerReady(getClassname()));
		sb.append(gVariable());
		sb.append(gConstructor());
		sb.append(gContainsKeyMethod());
		sb.append(gGetMethod());

		// A null refmodel means the constructor stopped at an error, so no record lookup can be
		// generated.
		if( refmodel==null ){
			// 参照先モデルが無い場合には空のメソッドを作成
			sb.append(gCreateReplaceMapMethod_empty());
			sb.append(gEnd());
			return sb.toString();
		}

		// 主キーがある場合には変換マップ生成メソッドを作成
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(refmodel,project);
		if( pkeys!=null && pkeys.length>0){
			sb.append(gCreateReplaceMapMethod(pkeys));
			sb.append(gGetStoreDataMethod(pkeys));
			sb.append(gEnd());
			return sb.toString();
		}

		// 主キーが無い場合には空のメソッドを作成
		logger.error("No primary key is found in reference model " + refmodel.getId()
			+ ", store model:" + smodel.getId()
			+ " modelitem:" + mitem.getName());

		sb.append(gCreateReplaceMapMethod_empty());
		sb.append(gEnd());
		return sb.toString();
	}

	/**
	 * 変数定義を取得
	 * @return 変数定義
	 */
	protected String gVariable() {
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		// Generated fields: header is the key prefix, pkey is the encoded primary key of the
		// referenced record, p is the action context, and map is the cached replacement map.
		sb.append("private String header;"); sb.append(CR);
		sb.append("    ");
		sb.append("private String pkey;"); sb.append(CR);
		sb.append("    ");
		sb.append("private ActionParameter p;"); sb.append(CR);
		sb.append("    ");
		sb.append("private Map<String,String> map;"); sb.append(CR);

		sb.append(CR);
		return sb.toString();
	}

	/**
	 * コンストラクタ
	 * @return コンストラクタ部分
	 */
	protected String gConstructor() {
		StringBuilder sb = new StringBuilder();

		// コメント
		String[] params = { "header key header",
							"pkey primary key",
							"p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.constructor"), params, null));

		// コンストラクタ
		sb.append("    ");
		sb.append("public " + getClassname() + "(String header, String pkey, ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		// The generated constructor stores the header with "${" in front. Header "item." therefore
		// becomes "${item.", the prefix that get looks for.
		sb.append("this.header = \"${\" + header;");
		sb.append(CR);
		sb.append("        ");
		sb.append("this.pkey = pkey;");
		sb.append(CR);
		sb.append("        ");
		sb.append("this.p = p;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * キー存在確認メソッド
	 * @return キー存在確認メソッド部分
	 */
	protected String gContainsKeyMethod() {
		StringBuilder sb = new StringBuilder();
		String[] params = {
				"key key"
		};
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.containsKey"), params, null));

		// メソッド
		sb.append("    ");
		sb.append("public boolean containsKey(Object key) {");
		sb.append(CR);
		sb.append("        ");
		// containsKey is defined through get. A key whose value is null counts as absent, and
		// calling containsKey can trigger the lazy map creation.
		sb.append("return (get(key) != null);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 値取得メソッド
	 * @return 値取得メソッド部分
	 */
	protected String gGetMethod() {
		StringBuilder sb = new StringBuilder();
		String[] params = {
				"key key"
		};
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.get"), params, null));

		// メソッド
		sb.append("    ");
		sb.append("public String get(Object key) {");
		sb.append(CR);
		sb.append("        ");
		// Non-String keys, including null, give null without building the map.
		sb.append("if (!(key instanceof String)) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("String s = (String)key;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("replacemaphelper.comment.fkey.2"));
		sb.append(CR);
		sb.append("        ");
		sb.append("if (!s.startsWith(header)) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// Trace with header "${item.": key "${item.name}" passes the prefix test, childkey is
		// "name}", and childkey2 is "${name}". That is the form looked up in the referenced
		// model's replacement map.
		sb.append("String childkey = s.substring(header.length());");
		sb.append(CR);
		sb.append("        ");
		sb.append("String childkey2 = \"${\"+childkey;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("replacemaphelper.comment.fkey.value"));
		sb.append(CR);
		sb.append("        ");
		// The map is created on first use. The full createReplaceMap stores its result in map, so
		// later calls skip the lookup. The empty version never sets map, so every call retries and
		// returns null.
		sb.append("if (map == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("Map<String,String> rmap = createReplaceMap();");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (rmap == null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("return rmap.get(childkey2);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("return map.get(childkey2);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 空の変換マップ生成メソッド
	 * @return 変換マップ生成メソッド部分
	 */
	protected String gCreateReplaceMapMethod_empty() {
		StringBuilder sb = new StringBuilder();

		// 変換マップ生成メソッド
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.createReplaceMap"), null, null));
		sb.append("    ");
		sb.append("private Map<String,String> createReplaceMap() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("// XXX occurs error, check log file");
		sb.append(CR);
		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 変換マップ生成メソッドを生成する
	 * @param pkeys 主キー
	 * @return 変換マップ生成メソッド
	 */
	protected String gCreateReplaceMapMethod(PrimaryKey[] pkeys) {
		StringBuilder sb = new StringBuilder();

		String classname = AppSchemaUtil.getClassname(refmodel);
		String packagename = AppSchemaUtil.getPackagename(refmodel, project);
		String pclassname = AppSchemaUtil.getClassname(refpmodel);
		String ppackagename = AppSchemaUtil.getPackagename(refpmodel, project);

		// 変換マップ生成メソッド
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.createReplaceMap"), null, null));
		sb.append("    ");
		sb.append("private Map<String,String> createReplaceMap() {");
		sb.append(CR);
		sb.append("        ");
		// The generated method fetches the referenced record first. A null record returns null
		// without caching anything, so the next get tries the fetch again.
		sb.append(packagename + classname + " obj = getStoreData();");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (obj == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append(ppackagename + pclassname + " pobj =");
		sb.append(CR);
		sb.append("            ");
		// The store object is converted to its presentation object through the helper's s2p in
		// SHOW mode. The replace-map helper then builds the key-to-value map from that
		// presentation object and p.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(refpmodel, project));
		sb.append(".s2p(obj, p, " + 
				AppSchemaUtil.getHelperClassname(refpmodel, project) + ".SHOW);");
		sb.append(CR);
		sb.append("        ");
		sb.append("Map<String,String> rmap =");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(refpmodel, project) + ".get(pobj, p);");
		sb.append(CR);
		sb.append("        ");
		// Caching the map here is what lets get's map != null branch answer later lookups
		// directly.
		sb.append("map = rmap;");
		sb.append(CR);
		sb.append("        ");
		sb.append("return rmap;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * データオブジェクト取得メソッドを生成する
	 * @param pkeys 主キー
	 * @return データオブジェクト取得メソッド
	 */
	protected String gGetStoreDataMethod(PrimaryKey[] pkeys) {
		StringBuilder sb = new StringBuilder();

		String classname = AppSchemaUtil.getClassname(refmodel);
		String packagename = AppSchemaUtil.getPackagename(refmodel, project);
		// The process bean that loads the record comes from the referenced model's "show" action.
		// Its default package is the one HelperGenerator uses for the referenced presentation
		// model.
		Action action = AppSchemaUtil.getActionByModelIdAndType(project,
				refmodel.getId(), "show");
		String pbeanname = AppSchemaUtil.createProcessBeanName(
				refmodel.getId(), "show", action, project);
		String pbean_default_packagename = HelperGenerator
				.getPackageNameAsJavaRule(project, refpmodel);

		// データオブジェクト取得メソッド
		String[] params = { "key key" };
		sb.append(CommentGenerator.gComment(rman
				.getValue("replacemapproxy_storeref.comment.getStoreData"), params, null));
		sb.append("    ");
		sb.append("private " + packagename + classname + " getStoreData() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("ProcessBean pbean = ");
		sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbeanname,
				pbean_default_packagename)
				+ ";");
		sb.append(CR);
		sb.append("        ");
		// The bean gets the caller's ActionParameter before any key parameters are set and before
		// process runs.
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		// process0 passes only non-empty arrays here, so the else branch sees two or more keys. A
		// single key sets one parameter, named by that key, from the decoded pkey. If
		// createPrimaryKeyName returns null, no parameter is emitted.
		if (pkeys != null && pkeys.length == 1) {
			String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
			if (pkey_name != null) {
				sb.append("            ");
				sb.append("pbean.setParameter(\"" + pkeys[0].getName() + "\", "
						+ "JFCUtils.decodePrimaryKey(pkey));");
				sb.append(CR);
			}

		} else {
			for (int i = 0; i < pkeys.length; i++) {
				String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

				sb.append("            ");
				// For a composite key, part i of pkey is separated, decoded and set under that
				// key's full name, escaped as a Java string literal. For example, two keys produce
				// setParameter calls with indices 0 and 1.
				sb.append("pbean.setParameter(\""
						+ StringUtil.convertJavaString(_name) + "\", ");
				sb.append(CR);
				sb.append("                ");
				sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(pkey, "
								+ i + ")));");
				sb.append(CR);
			}
		}

		sb.append("            ");
		sb.append("Object pobj = pbean.process();");
		sb.append(CR);
		sb.append("            ");
		// The record is returned only when process yields an instance of the referenced store
		// class. Any other result falls through to the final return null after the finally block.
		sb.append("if (pobj != null && pobj instanceof " + packagename
				+ classname + ") {");
		sb.append(CR);
		sb.append("                ");
		sb.append("return (" + packagename + classname + ")pobj;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// The emitted catch body is wrapped in a block comment, so an exception from process ends
		// in a null return with no error recorded.
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("/*");
		sb.append(CR);
		sb.append("            ");
		sb.append("Object[] ep = { e.getMessage() };");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.errors.addJfcerror");
		sb.append(CR);
		sb.append("                ");
		sb.append("(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));");
		sb.append(CR);
		sb.append("                ");
		sb.append("*/");
		sb.append(CR);
		sb.append("        ");
		// The emitted finally releases the process bean on every path, including the successful
		// return inside try.
		sb.append("} finally {");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (pbean != null)");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.release();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("return null;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
