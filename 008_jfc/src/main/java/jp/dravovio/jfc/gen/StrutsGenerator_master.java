/*
 * Generates the Java source text of a Struts action class that lists and saves master-table rows
 * for one model. The constructor resolves that model from the action's idref and sets the cluster
 * flag, the flag for the jfc Master class, and the storage fields. Later calls read these fields
 * to pick the class name, its superclass, its imports and its method bodies. gDefinedMethod
 * concatenates the output of the g* helpers, each gated by canOutputMethod. A model whose class is
 * the jfc Master class gets only table-name methods and, optionally, a cluster-aware do_update0;
 * any other model gets full search, cache, update and paging methods.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * マスタ管理（マスタデータを登録するAction）ロジック用のソースクラスを生成するクラス．
 *
 * @deprecated Masterデータ管理用の機能．
 */
@Deprecated
public class StrutsGenerator_master extends StrutsGenerator_showList {
	/** ロガー */
	protected Logger logger =
		Logger.getLogger(StrutsGenerator_master.class.getName());

	/**
	 * 関連づいたモデルデータ　マスタ用モデルは１つのみ参考にする．
	 */
	protected Model model = null;

	/**
	 * sourcegeneratorで生成されたMasterクラスを使わない場合はこちらのフラグがfalse(デフォルト)となる．<br>
	 * jfcパッケージに付属のMasterクラスを使う場合にのみtrueとなる．
	 */
	protected boolean useJFCMasterClassFlag = false;

	/**
	 * 関連づいたモデルデータのストレージ.
	 */
	protected String storage;

	/**
	 * 関連づいたモデルデータのストレージタイプ.
	 */
	protected int storagetype;

	/**
	 * クラスタ構成かどうか．
	 */
	private boolean isCluster = false;

	/**
	 * MasterAction用ジェネレータを生成.
	 * @param project
	 * @param action
	 */
	public StrutsGenerator_master(Project project, Action action) {
		// The superclass constructor runs first, so project, action and the inherited helpers are
		// ready before this class reads them.
		super(project, action);

		// クラスタ対応
		if (JFCAppGenerator.getIsCluster() && AppSchemaUtil.isCluster(project)) {
			this.isCluster = true;
		}

		{
			// Only a referenced node that is a Model is accepted; any other node type leaves model
			// null, and every generator below falls back to an empty or stub body.
			IRNode node = action.getIdrefAsIRNode();
			if (node != null && node instanceof Model)
				model = (Model)node;
		}
		// This early return also skips the storage lookup and the useTextSearch reset. Without a
		// model, storage stays null, storagetype stays 0 and useTextSearch keeps the value the
		// superclass gave it.
		if (model == null)
			return;

		// マスタ用クラスがjfcのMasterを使う場合はそれ用のフローを作成しないといけない.
		String classname = AppSchemaUtil.getClassname(model);
		String packagename = AppSchemaUtil.getPackagename(model, project);
		// Both the class name and the package must match exactly, and the package string includes
		// its trailing dot; a package without the dot would not set the flag.
		if (classname != null && classname.equals("Master") &&				// 同じクラス名で
			packagename != null && packagename.equals(
				"jp.dravovio.jfc.model.master.")) {					// jfcパッケージにあったら
			useJFCMasterClassFlag = true;
		}

		// マスタテーブルが入ってるデータベースを判定する
		storage = model.getStorage();
		// storagetype is derived from the model's storage string here;
		// gDoUpdate0_forJfcMasterClass recomputes it from the model rather than reading this
		// field.
		storagetype = AppSchemaUtil.getStorageType(storage);

		// テキスト検索は使わないので、falseにする
		this.useTextSearch = false;
	}

	/**
	 * MasterXXXActionのクラス名を返す．
	 */
	@Override
	public String getClassname() {
		// For an idref of "color" this yields "MasterColorAction"; the name comes from the
		// action's idref, not from the model's id.
		StringBuilder sb = new StringBuilder();
		sb.append("Master");
		sb.append(capFirst(this.action.getIdref()));
		sb.append("Action");
		return sb.toString();
	}

	/** ACTIONクラスの説明コメント */
	@Override
	public String getClassExplanation() {
		// capFirst may give null, so it is replaced by an empty string before being filled into
		// the "struts.comment.master" resource message.
		String classname = capFirst(action.getIdref());
		if (classname == null)classname = "";
		return rman.getValue("struts.comment.master", classname);
	}

	/** ACTIONクラスのクラス定義読み込み */
	@Override
	public String getClassDeclarationSuffix() {
		// The superclass chosen here must match the useJFCMasterClassFlag branch in
		// gDefinedMethod, because the methods emitted there override that parent class.
		StringBuilder buf = new StringBuilder(" extends ");
		if (useJFCMasterClassFlag)
			buf.append("AbstractMasterWithLockAction");
		else
			buf.append("DbMasterWithLockAction");
		return buf.toString();
	}

	/**
	 * @see jp.dravovio.jfc.gen.StrutsGenerator#getDefaultImport()
	 */
	@Override
	public String[] getDefaultImport() {
		// Imports are gathered in a raw list, so duplicates added by the helpers below are not
		// removed; the list is converted to an array at the end.
		List importList = new ArrayList();

		importList.add("java.security.Permission");
		importList.add("java.io.IOException");
		importList.add("java.util.*");
		importList.add("java.sql.*");
		importList.add("javax.servlet.ServletException");
		importList.add("org.apache.struts.action.ActionForward");
		importList.add("org.apache.log4j.Logger");
		importList.add("jp.dravovio.util.*");
		importList.add("jp.dravovio.jfc.*");
		importList.add("jp.dravovio.jfc.menu.*");
		importList.add("jp.dravovio.jfc.struts.MenuAction");

		// The lock-action superclass import is added only for the jfc Master class case; the other
		// superclass is expected to resolve through the wildcard imports above.
		if (useJFCMasterClassFlag) {
			String masterpackage = "jp.dravovio.jfc.master";
			importList.add(masterpackage + ".struts.AbstractMasterWithLockAction");
		}

		// クラスタ
		if (this.isCluster) {
			// The management and remote-management packages plus the project's CacheManager types
			// support the remote cache-clear code that gDoUpdate0_forJfcMasterClass emits in
			// cluster mode.
			importList.add("java.lang.management.*");
			importList.add("javax.management.*");
			importList.add("javax.management.remote.*");
			importList.add(project.getPackage() + ".app.CacheManager");
			importList.add(project.getPackage() + ".app.CacheManagerMBean");
		}

		// A wildcard import of the process-bean package lets the generated code name ShowList,
		// Insert and Update process beans without qualification.
		importList.add(getProcessBeanPackageName() + ".*");

		// dataitem要素からimport文を生成.
		setImportStatement_dataitem_with_refmodel(action, importList);

		// collectionItem要素の条件からimport文を生成
		setImportStatement_condition(action, importList);

		// The zero-length array argument makes toArray return a String[] sized to the list.
		return (String[]) importList.toArray(new String[0]);
	}

	/**
	 * メニューノード用メソッドの生成基本（record=0に対するもの）．
	 */
	@Override
	protected String gGetPankuzuNodeMethod0(Action action) {
		StringBuilder sb = new StringBuilder();

		// Only the return statement, indented eight spaces, is produced here, with null as the
		// node's second argument; the record-0 breadcrumb node is built from the parameter's
		// description alone.
		sb.append("        ");
		sb.append("return new PankuzuNode(getDescription(p), null);");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * ステータスを取得
	 */
	protected String gGetStatusMethod(Action action) {
		// A null action yields an empty string, so no getStatus override is written.
		if (action == null)
			return "";

		StringBuilder sb = new StringBuilder();

		// コメント
		sb.append(CommentGenerator.gComment(
			rman.getValue("struts.comment.status"), null, rman.getValue("struts.comment.status.ret"), null));

		// メソッド定義
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getStatus() {");
		sb.append(CR);
		sb.append("        ");
		// The status literal is "master" plus the capitalised idref; for idref "color" the
		// generated method returns "masterColor".
		sb.append("return \"master");
		sb.append(capFirst(action.getIdref()));
		sb.append("\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * ActionクラスとMasterクラスのオーバーライドすべきメソッド.
	 */
	@Override
	protected String gDefinedMethod() {
		StringBuilder sb = new StringBuilder();

		// The generated filterman field fetches the "filterManager" bean from the application
		// context held by the parameter object; gDoFilter's output calls it, so the field is
		// emitted before any method.
		sb.append("    ");
		sb.append("protected FilterManager filterman =");
		sb.append("        ");
		sb.append(CR);
		sb.append("            ");
		sb.append("(jp.dravovio.jfc.FilterManager)p.appctx.getBean(\"filterManager\");");
		sb.append(CR);
		sb.append(CR);

		// エラー時に戻る場所
		if (canOutputMethod("getErrorForward")) {
			// Each optional method is emitted only when canOutputMethod allows its name, so a
			// suppressed name leaves the inherited implementation in force.
			sb.append(gErrorForward());
		}

		// 前回検索文字列(フィルタ)取得
		if (canOutputMethod("getStringFilter"))
			sb.append(gDoFilter());

		// Masterクラス
		if (canOutputMethod("getMasterTable"))
			sb.append(gGetMasterTable());

		// ChangeLogのステータスを返す
		if (canOutputMethod("isSaveChangelog"))
			sb.append(gIsSaveChangelog());

		// 編集取消機能用．
		if (canOutputMethod("registLockModel")) {
			sb.append(gRegistLockModel(model));
		}

		// プロセスの前処理
		if (canOutputMethod("do_preprocess")) {
			sb.append(gDoPreprocess(model));
		}

		// ロックエラーになった場合に表示する画面
		if (canOutputMethod("do_lockerror")) {
			sb.append(gDoLockerror(model));
		}

		// jfcのMasterクラスを使う場合はgGetTablenameとresource key、do_update0のみ
		if (useJFCMasterClassFlag && canOutputMethod("getTablename")) {
			// This branch is taken only when the flag is set and getTablename may be output; if
			// getTablename is suppressed, the other branch runs even for the jfc Master class.
			sb.append(gGetTablename());
			// gGetTablename ends with a single line break, so one more is added to leave a blank
			// line before the resource-key method.
			sb.append(CR);
			sb.append(gGetTablenameResourceKey());

			if (canOutputMethod("do_update0")) {
				// In this branch do_update0 comes from the cluster-aware generator, which returns
				// an empty string outside cluster mode; then no override is written and the
				// parent's do_update0 applies.
				sb.append(gDoUpdate0_forJfcMasterClass(model));
			}
		} else {
			// 一覧表示（通常の検索・Reset）．
			if (canOutputMethod("do_search")) {
				sb.append(gDoSearch(model));
			}

			// キャッシュする.
			if (canOutputMethod("do_setData")) {
				sb.append(gDoSetData(model));
			}

			// リストの内容を登録・更新する.
			if (canOutputMethod("do_update0")) {
				sb.append(gDoUpdate0(model));
			}

			// ＤＢに登録されている最大のＩＤを取得する．
			if (canOutputMethod("getMaxId")) {
				sb.append(gGetMaxId(model));
			}

			// next, prev, first, last, common.
			if (canOutputMethod("do_next")) {
				// The four paging methods share gDoMovePage and differ only in the direction
				// keyword passed in.
				sb.append(gDoMovePage("next"));
			}
			if (canOutputMethod("do_prev")) {
				sb.append(gDoMovePage("prev"));
			}
			if (canOutputMethod("do_first")) {
				sb.append(gDoMovePage("first"));
			}
			if (canOutputMethod("do_last")) {
				sb.append(gDoMovePage("last"));
			}
			if (canOutputMethod("do_common")) {
				sb.append(gDoCommon());
			}
		}

		return sb.toString();
	}

	/**
	 * 前回検索条件を取得
	 */
	protected String gDoFilter(){
		StringBuilder sb = new StringBuilder();

		// Javadoc
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.getfilter"), null, "StringFilter", null));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public StringFilter getStringFilter() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return filterman.getFilter(\"masterfilter\");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 一覧表示（通常の検索・Reset）．
	 */
	@Override
	protected String gDoSearch(Model model) {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.search"),
				msg_param, null, msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_search(DbShowListParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Every name except the last is followed by ", ", then the last is appended alone, which
		// gives "throws IOException, ServletException" for this two-element array.
		for (int i=0; i<msg_exception.length-1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		// Without a model, only the closing brace is added, so the generated do_search has an
		// empty body.
		if (model == null) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		String id = model.getId();
		sb.append("        ");
		sb.append("ProcessBean pbean = ");
		// The process bean's class name is derived from the model id; id "color" gives
		// "ShowListColorProcessBean".
		sb.append(createNewProcessBeanInstanceCode("ShowList" + capFirst(id) + "ProcessBean"));
		sb.append(";");
		sb.append(CR);
		sb.append("        ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.dopbean"));
		sb.append(CR);
		sb.append("        ");
		sb.append("p.rbean.setProcessBean(pbean);");
		sb.append(CR);

		// page要素からsize,cacheSize,closeConnection属性を取得
		Page page = null;
		// The loop keeps overwriting page, so when the action holds several Page elements the last
		// one sets the sizes.
		IActionChoice iactions[] = action.getContent();
		if (iactions != null)
			for (int i=0; i<iactions.length; i++)
				if (iactions[i] instanceof Page)
					page = (Page)iactions[i];

		// These defaults apply when no Page element exists: 25 rows per page, a cache of 100, and
		// the connection closed.
		int listsize = 25;
		int cachesize = 100;		// default 100
		boolean closeConnection = true;
		if (page != null) {
			// Both sizes are clamped to the range 1 to 10000; a page size of 0 becomes 1 and a
			// cache of 20000 becomes 10000.
			listsize = Math.min(Math.max(1, page.getSize()), 10000);
			cachesize = Math.min(Math.max(1, page.getCache()), 10000);
			closeConnection = page.getCloseConnection();
		}
		sb.append("        ");
		sb.append("p.rbean.setSizePerPage(" + listsize + ");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.rbean.setCacheSize(" + cachesize + ");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.rbean.setWishCloseConnection(" + closeConnection + ");");
		sb.append(CR);
		sb.append("        ");
		// The bean and its settings must all be set on rbean before processProcessBean runs, since
		// that call carries out the search with them.
		sb.append("p.rbean.processProcessBean(p, errorManager);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * データベースから取得したリストをMasterのArrayListにキャッシュする．
	 */
	@Override
	protected String gDoSetData(Model model) {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.setdata"),
				msg_param, "List",
				msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public List do_setData(DbShowListParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		// With no model, the generated method just returns a new empty list, so callers never
		// receive null from it.
		if (model == null) {
			sb.append("        ");
			sb.append("return new ArrayList();");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		sb.append("        ");
		sb.append("List ret = new ArrayList();");
		sb.append(CR);
		sb.append("        ");
		// The generated code reads only the current page's items and returns the empty list at
		// once when that page is null or empty.
		sb.append("List coll = p.rbean.getCurrentPageItem(p, errorManager);");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (coll == null || coll.size() == 0)");
		sb.append(CR);
		sb.append("            ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// The page items are cast to an array of the model's class, so they must all be instances
		// of that class or the generated toArray call fails at run time.
		sb.append(classname + "[]");
		sb.append(" carray = (");
		sb.append(classname + "[]");
		sb.append(")coll.toArray(new ");
		sb.append(classname);
		sb.append("[0]);");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// For each row, id, content, priority and valid are copied into a new jfc Master object;
		// any other field of the model's class is not carried into the returned list.
		sb.append("for (int i=0; i<carray.length; i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("jp.dravovio.jfc.model.master.Master master =");
		sb.append(CR);
		sb.append("                ");
		sb.append("new jp.dravovio.jfc.model.master.Master();");
		sb.append(CR);
		sb.append("            ");
		sb.append("master.setId(carray[i].getId());");
		sb.append(CR);
		sb.append("            ");
		sb.append("master.setContent(carray[i].getContent());");
		sb.append(CR);
		sb.append("            ");
		sb.append("master.setPriority(carray[i].getPriority());");
		sb.append(CR);
		sb.append("            ");
		sb.append("master.setValid(carray[i].getValid());");
		sb.append(CR);
		sb.append("            ");
		sb.append("ret.add(master);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * リストの内容でマスタデータを登録・更新する．
	 */
	protected String gDoUpdate0(Model model) {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = {
			"p DbShowListParameter",
			"List list"
		};
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.doupdate0"),
				msg_param, null, msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_update0(DbShowListParameter p, List list) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		if (model == null) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			return sb.toString();
		}

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		sb.append("        ");
		sb.append("if (list == null)");
		sb.append(CR);
		sb.append("            ");
		sb.append("return;");
		sb.append(CR);
		sb.append("        ");
		// The bean variable is declared once, outside the loop, and reused for every row.
		sb.append("ProcessBean pbean = null;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// The generated loop does the reverse of do_setData: each Master in the list is copied
		// back into a new instance of the model's class, whose variable is named after the model
		// id.
		sb.append("for (int i=0; i<list.size(); i++) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = new ");
		sb.append(classname + "();");
		sb.append(CR);
		sb.append("            ");
		sb.append("jp.dravovio.jfc.model.master.Master master =");
		sb.append(CR);
		sb.append("                ");
		sb.append("(jp.dravovio.jfc.model.master.Master)list.get(i);");
		sb.append(CR);
		sb.append("            ");
		sb.append(id + ".setId(master.getId());");
		sb.append(CR);
		sb.append("            ");
		sb.append(id + ".setContent(master.getContent());");
		sb.append(CR);
		sb.append("            ");
		sb.append(id + ".setPriority(master.getPriority());");
		sb.append(CR);
		sb.append("            ");
		sb.append(id + ".setValid(master.getValid());");
		sb.append(CR);
		sb.append("            ");
		// A negative id marks a row not yet stored: it is inserted under a new id, while every
		// other row is updated in place.
		sb.append("if (" + id + ".getId() < 0) {");
		sb.append(CR);
		sb.append("                ");
		// getMaxId is queried again for each new row, and the new id is one above the result; if
		// it returns 7, the row is inserted with id 8.
		sb.append("int maxnum = getMaxId(p);");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (maxnum >= 0) {");
		sb.append(CR);
		sb.append("                    ");
		// The pre-increment stores the incremented value, so the id set on the row is maxnum plus
		// one.
		sb.append(id + ".setId(++maxnum);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("pbean = ");
		sb.append(createNewProcessBeanInstanceCode("Insert" + capFirst(id) + "ProcessBean"));
		sb.append(";");
		sb.append(CR);
		sb.append("                    ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean = ");
		sb.append(createNewProcessBeanInstanceCode("Update" + capFirst(id) + "ProcessBean"));
		sb.append(";");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("            ");
		// The row object is passed to the bean under a parameter name equal to the model id, and
		// process() then runs the insert or the update.
		sb.append("if (pbean != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.setParameter(\"" + id + "\", " + id + ");");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.process();");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// After all rows are written, the result bean is reset and released so the next listing
		// reloads from the database.
		sb.append("p.rbean.reset();");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.rbean.release();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * jfc.model.masterによるマスタクラスを使う場合のdo_update0メソッドを生成する.
	 * @param model
	 * @return
	 */
	protected String gDoUpdate0_forJfcMasterClass(Model model) {
		// クラスタ構成で、ストレージタイプが3以外の場合のみ必要.
		if (model == null || !isCluster || AppSchemaUtil.getStorageType(model.getStorage())==3) {
			// Nothing is emitted without a model, outside cluster mode, or when the model's
			// storage type is 3; in those cases the parent's do_update0 stays in force.
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = {
			"p DbShowListParameter",
			"List list"
		};
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.doupdate0"),
				msg_param, null, msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_update0(DbShowListParameter p, List list) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The parent implementation saves the list first; only after that is the remote cache
		// clear run.
		sb.append("super.do_update0(p, list);");
		sb.append(CR);

		// リモートマシンのキャッシュクリアを行う.
		String classname = AppSchemaUtil.getMasterClassname(model);
		// The generated cache-clear call names a method built from the master class name; class
		// "MasterColor" gives "clearMasterColor_remote(machinename)", and CacheManagerGenerator
		// wraps it in cluster code at eight-space indentation.
		String cacheClearMethod = "clear" + classname + "_remote" + "(machinename)";
		sb.append(CacheManagerGenerator.gClusterCacheCearCode(cacheClearMethod, "        "));
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Masterテーブルを表すクラスを返す．
	 */
	protected String gGetMasterTable() {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.getdbmastertbl"),
				msg_param, "MasterTable", null));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public jp.dravovio.jfc.MasterTable ");
		sb.append("getMasterTable(DbShowListParameter p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		// A null model produces a getMasterTable that returns null.
		if (model != null) {
			String id = model.getId();
			String packagename = "";
			String classname = model.getMasterclassname();
			// An explicit master class name is written unqualified, so it must resolve through the
			// generated imports; only the derived default name gets a full package prefix.
			if (classname == null || classname.length() == 0) {
				classname = "Master" + SourceGenerator.capFirst(id);
				// For project package "com.x" and id "color" this builds "com.x.app.color.", so
				// the call becomes com.x.app.color.MasterColor.getInstance(p).
				packagename =  project.getPackage() + ".app." + model.getId() + ".";
			}

			sb.append("        ");
			sb.append("return (jp.dravovio.jfc.MasterTable)");
			sb.append(packagename);
			sb.append(classname);
			sb.append(".getInstance(p);");
			sb.append(CR);
		} else {
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/*
	 * ChangeLogを残すならtrueを返す
	 */
	protected String gIsSaveChangelog() {
		String logtype = AppSchemaUtil.getLogType(this.model,this.project);
		// The override is emitted only when the model's log type equals "changelog"; the
		// constant-first comparison also handles a null log type.
		if(!"changelog".equals(logtype))return "";

		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.isSaveChangelog"),
				msg_param, "boolean", null));
		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public boolean isSaveChangelog(DbShowListParameter p) {");
		sb.append(CR);
		sb.append("        ");
		// The generated override always returns true, because it is written only for models that
		// keep a change log.
		sb.append("return true;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR).append(CR);
		return sb.toString();
	}

	/*========================================================
	 * AbstractDbMaster用のメソッド
	 *========================================================*/

	protected String gGetTablename() {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		sb.append(CommentGenerator.gComment(
				rman.getValue("master.comment.gettablename"),
				null, rman.getValue("master.comment.gettablename.retvalue")));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getTablename() {");
		sb.append(CR);
		sb.append("        ");
		// The table name is a constant of JFCAppTablename whose field name TablenameGenerator
		// derives from the model.
		sb.append("return JFCAppTablename.");
		sb.append(TablenameGenerator.createTableVariableName(model));
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	protected String gGetTablenameResourceKey() {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		sb.append(CommentGenerator.gComment(
				rman.getValue("master.comment.gettablename.rkey"),
				null, rman.getValue("master.comment.gettablename.rkey.retvalue")));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getTablenameResourceKey() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return JFCAppTablename.");
		sb.append(TablenameGenerator.createTableVariableName(model));
		// The resource key is a sibling constant named as the table constant with "ResourceKey"
		// appended.
		sb.append("ResourceKey");
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/*----------------------------------------
	 * 操作系メソッド.
	 *----------------------------------------*/

	/**
	 * ＤＢに登録されている最大のＩＤを取得する．
	 */
	protected String gGetMaxId(Model model) {
		StringBuilder sb = new StringBuilder();
		// A null model yields an empty string, so no getMaxId override is written.
		if (model == null)
			return sb.toString();

		String id = model.getId();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.getmaxid"),
				msg_param, "int", null));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public int ");
		sb.append("getMaxId(DbShowListParameter p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The generated method builds a table object for the model's table from the capitalised id
		// plus "Table" and lets TableConfigManager configure it before its quote string is read.
		sb.append(capFirst(id));
		sb.append("Table mtable = new ");
		sb.append(capFirst(id));
		sb.append("Table(p.con, ");
		sb.append(CR);
		sb.append("            ");
		sb.append("JFCAppTablename.");
		sb.append(TablenameGenerator.createTableVariableName(model));
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("TableConfigManager.getInstance().configTableObject(mtable);");
		sb.append(CR);
		sb.append("        ");
		// The quote string from the table object encloses both the id column and the table name in
		// the generated SQL.
		sb.append("String quoteid = mtable.getQuoteId();");
		sb.append(CR);
		sb.append("        ");
		sb.append("int maxnum = 0;");
		sb.append(CR);
		sb.append("        ");
		sb.append("StringBuilder sb = new StringBuilder();");
		sb.append(CR);
		sb.append("        ");
		// The pieces assemble to SELECT MAX(<q>id<q>) FROM <q>table<q>, where <q> is the quote
		// string and the column is always named id.
		sb.append("sb.append(\"SELECT MAX(\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(quoteid);");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(\"id\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(quoteid);");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(\") FROM \");");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(quoteid);");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(JFCAppTablename.");
		sb.append(TablenameGenerator.createTableVariableName(model));
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("sb.append(quoteid);");
		sb.append(CR);
		sb.append("        ");
		sb.append("Statement stmt = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		sb.append("            ");
		sb.append("stmt = p.con.createStatement();");
		sb.append(CR);
		sb.append("            ");
		// The generated code uses a plain Statement with no bind parameters; the query text is
		// built only from the quote string and the table-name constant.
		sb.append("ResultSet rs = stmt.executeQuery(sb.toString());");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (rs != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("while (rs.next()) {");
		sb.append(CR);
		sb.append("                    ");
		// JDBC getInt returns 0 for SQL NULL, so an empty table gives a maximum of 0 and the first
		// inserted row gets id 1.
		sb.append("maxnum = rs.getInt(1);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// A failed query is only logged as a warning and maxnum stays 0, so the caller still
		// receives 0.
		sb.append("} catch (SQLException e) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("logger.warn(\"failed execute query\", e);");
		sb.append(CR);
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (stmt != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("stmt.close();");
		sb.append(CR);
		sb.append("                ");
		sb.append("} catch (SQLException e) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("logger.warn(\"failed close statement\", e);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// The statement is closed in the finally block before this return, whether or not the
		// query succeeded.
		sb.append("return maxnum;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}


	/**
	 * 共通処理
	 * @see jp.dravovio.jfc.gen.StrutsGenerator_showList#gDoCommon()
	 */
	@Override
	protected String gDoCommon() {
		StringBuilder sb = new StringBuilder();

		// Javadoc
		String msg_param[] = { "p DbShowListParameter" };
		String msg_exception[] = { "IOException", "ServletException" };

		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.movecommon"),
				msg_param, null, msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_common");
		sb.append("(DbShowListParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i=0; i<msg_exception.length-1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length-1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		// The generated do_common override has an empty body, so the common paging step does
		// nothing for master actions.
		sb.append("    ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * データロックされた場合に表示する画面へ送出するメソッドを生成する．
	 */
	protected String gDoLockerror(Model model) {
		StringBuilder sb = new StringBuilder();
		if (model != null) {
			model.getId();
			AppSchemaUtil.getClassname(model);
		}

		// Javadoc
		String msg_param[] = { "p ActionParameter" };
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("struts.comment.lockerror"), msg_param, "ActionForward", msg_exception));

		// メソッド本体
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public ActionForward do_lockerror(ActionParameter p) {");
		sb.append(CR);

		// Hooks are emitted at three fixed points, first, after_preprocess and finish, with the
		// preprocess call placed between the first two.
		sb.append(gHook("do_lockerror", "first", "        ", hsb));

		// 前処理を呼ぶ
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_lockerror", "after_preprocess", "        ", hsb));

		// 処理
		sb.append("        ");
		// The generated code sets the menu name attribute on the request to an empty string before
		// forwarding.
		sb.append("p.request.setAttribute(MenuAction.NameAttribute, \"\");");
		sb.append(CR);

		// After the finish hook, gForward writes the forward to "lock_error" followed by the
		// method's closing brace.
		sb.append(gHook("do_lockerror", "finish", "        ", hsb));

		// 送出先
		sb.append(gForward("lock_error", model, false, "        "));
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}
}
