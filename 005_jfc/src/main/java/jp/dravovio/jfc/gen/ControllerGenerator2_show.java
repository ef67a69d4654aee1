/*
 * Builds the Java source of a show-type controller for one schema action as text, appending
 * fragments with CR line breaks to StringBuilders. The constructor fixes the text-search flag,
 * which later changes the imports, whether do_preprocess is emitted and whether an after-database
 * block is added. gDefinedMethod drives generation, calling each member generator in a fixed order
 * and gating most of them with canOutputMethod. do_show and do_print share gDoShowOrPrint, which
 * relies on the datalist and dataitem helpers to emit request-attribute code. Emitted fragments
 * refer to variables declared by earlier fragments (p, paramMap, forward, op), so their emission
 * order matters.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Specializes the shared controller generator for show actions by overriding the class
 * declaration, imports, breadcrumb method body and defined-method list, and by supplying the
 * do_show, do_print, do_wizmove and do_restore generators.
 */
public class ControllerGenerator2_show extends ControllerGenerator2 {

	/**
	 * Receives generation-time errors, such as a missing model or presentation model, and
	 * warnings, such as a dataitem whose show flag is ignored because an autocalc expression
	 * references it.
	 */
	protected Logger logger = Logger.getLogger(ControllerGenerator2_show.class.getName());

	/**
	 * Defaults to false and is only set to true by checkUseTextSearch; getDefaultImport,
	 * isGenerateDoPreprocess, gDoPreprocess and gDefinedMethod all read it.
	 */
	protected boolean useTextSearch;

	@Override
	protected String getTemplateFile() {
		// Names the template that frames the members generated here for a show controller.
		return "ShowController2.vm";
	}

	//
	// ---------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------
	public ControllerGenerator2_show(Project project, Action action) {
		super(project, action);
		// Runs right after the superclass constructor, so the flag is settled before any
		// generation method reads it.
		checkUseTextSearch(project, action);
	}

	void checkUseTextSearch(Project project, Action action) {
		// All three conditions must hold: the global text-search switch is on, an action exists,
		// and the model named by the action's idref is marked for text search; otherwise the field
		// keeps its default.
		if (JFCAppGenerator.getIsTextSearch() && action != null) {
			Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
			if (smodel != null && smodel.getTextsearch()) {
				useTextSearch = true;
			}
		}
	}

	@Override
	protected boolean isDeclareTargetitemObject() {
		// Only wizard actions declare the target item object; every other show action does not.
		if (action.getWizard()) {
			return true;
		} else {
			return false;
		}
	}

	//
	// ---------------------------------------------------------------
	// Overrided method
	// ---------------------------------------------------------------
	@Override
	public String getClassExplanation() {
		// A missing idref becomes an empty string, so the message lookup always receives an
		// argument.
		String classname = action.getIdref();
		if (classname == null)
			classname = "";
		return rman.getValue("struts.comment.show", classname);
	}

	/**
	 * クラス宣言用テキストを生成する。
	 * @return クラス宣言用テキスト
	 */
	@Override
	public String getClassDeclarationSuffix() {
		// The declaration takes three type arguments: the action's model class, the class of the
		// first presentation model and Integer. For example, model class Order and presentation
		// class OrderP give " extends DbShowController<Order, OrderP, Integer>".
		Model model = (Model) action.getIdrefAsIRNode();
		String s_classname = AppSchemaUtil.getClassname(model);
		String p_classname = "";
		// Only the first presentation model found for the action is used; if none exists an error
		// is logged and its class name stays empty.
		Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
		if (rmodels == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
		} else {
			p_classname = AppSchemaUtil.getClassname(rmodels[0]);
		}
		StringBuilder sb = new StringBuilder(" extends DbShowController<");
		sb.append(s_classname);
		sb.append(", ");
		sb.append(p_classname);
		sb.append(", ");
		sb.append("Integer>");
		return sb.toString();
	}

	/**
	 * クラスインポート文を生成
	 * @return クラスインポート文
	 */
	@Override
	public String[] getDefaultImport() {
		// Fixed library and framework imports come first; conditional and project-specific entries
		// are then appended in order, and the list order is the order returned.
		List<String> importList = new ArrayList<String>();

		importList.add("java.security.Permission");
		importList.add("java.io.*");
		importList.add("java.util.*");
		importList.add("java.text.*");
		importList.add("java.sql.SQLException");
		importList.add("javax.servlet.ServletException");
		importList.add("org.apache.log4j.Logger");
		importList.add("jp.dravovio.util.*");
		importList.add("jp.dravovio.jfc.*");
		importList.add("jp.dravovio.jfc.controller.*");
		importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
		importList.add("jp.dravovio.jfc.menu.*");
		importList.add("jp.dravovio.jfc.repgen.*");

		// Wildcard import of the process-bean package so the generated controller can refer to its
		// beans without qualification.
		importList.add(getProcessBeanPackageName() + ".*");

		// Each helper appends only what the action needs: data items, mail sending and report
		// generation.
		setImportStatement_dataitem(action, importList);
		setImportStatement_sendmail(action, importList);
		setImportStatement_jasperreports(action, importList);

		// The text-search utility is imported only when the constructor enabled text search for
		// this action's model.
		if (useTextSearch) {
			importList.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
		}

		// Workflow imports are added for every action, whether or not its model uses workflow.
		addImportStatementForWorkflow(importList);
		importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));

		// Copies the collected entries into a String array in insertion order.
		return (String[]) importList.toArray(new String[0]);
	}

	/**
	 * パンくずノードを返すメソッドの本体コードを生成します。
	 *
	 * @param	action	アクション
	 *
	 * @return	メソッドコード
	 */
	@Override
	protected String gGetPankuzuNodeMethod0(Action action) {
		// The emitted method body scans request parameter names to collect primary-key values into
		// paramMap, falls back to request attributes and the application map for keys still
		// missing, checks every value, and returns a PankuzuNode built from the action id and
		// paramMap, or one without parameters.
		StringBuilder sb = new StringBuilder();

		// 識別子を生成
		String id = JavaSourceGenerator.createProperId(action);

		// 主キー
		PrimaryKey[] pkeys = null;
		// モデル
		Model model = null;
		// プレゼンテーションモデル
		Model pmodel = null;

		// アクション要素の参照IDを取得
		IRNode node1 = action.getIdrefAsIRNode();
		// 参照IDからモデルスキーマ(Model)を取得
		if (node1 != null && node1 instanceof Model) {
			model = (Model) node1;
		}

		// モデル要素が取得出来た場合
		if (model != null) {
			// プレゼンテーションモデル要素を取得
			pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
			// モデルの主キーを取得
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		}

		// 主キーが取得できなかった場合
		if (pkeys == null || pkeys.length == 0) {
			// With no model or no primary keys the emitted body only returns a node built from the
			// description with null parameters.
			sb.append("        ");
			sb.append("return new PankuzuNode(getDescription(p), null);");
			sb.append(CR);
			return sb.toString();
		}

		sb.append("        ");
		sb.append("PankuzuNode pnode = null;");
		sb.append(CR);

		// A combined key name is used only for composite keys (more than one key); with exactly
		// one key it stays null and only the per-key branches are emitted.
		String conname = ((pkeys != null) && (pkeys.length > 1)) ? AppSchemaUtil.createPrimaryKeyName(pkeys) : null;
		String name = null;

		sb.append("        ");
		sb.append("Map paramMap = new HashMap();");
		sb.append(CR);

		sb.append("        ");
		sb.append("String name = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append("String value = null;");
		sb.append(CR);

		sb.append("        ");
		sb.append("Enumeration e = p.request.getParameterNames();");
		sb.append(CR);
		sb.append("        ");
		sb.append("while (e.hasMoreElements()) {");
		sb.append(CR);
		sb.append("            ");
		sb
				.append("name = (String)e.nextElement();");
		sb.append(CR);

		// For composite keys, a parameter named after the combined key carries all key values
		// joined by PrimaryKeyUtils.PKEY_SEPARATOR(), so the emitted branch splits that one value.
		if (conname != null) {
			sb.append("            ");
			sb.append("if (\"");
			sb.append(conname);
			sb.append("\".equals(name)) {");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("value = p.request.getParameter(name);");
			sb.append(CR);

			// For each key except the last, the emitted code takes the text before the first
			// separator and then drops it together with the separator; the last key takes the
			// remainder. For keys a and b and value "1<sep>2" this puts a=1 and b=2.
			for (int i = 0; i < pkeys.length; i++) {
				name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
				sb.append("                ");
				sb.append("paramMap.put(\"");
				sb.append(name);
				if (i < pkeys.length - 1) {
					sb
							.append("\", value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));");
					sb.append(CR);
					sb.append("                ");
					sb
							.append("value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())+PrimaryKeyUtils.PKEY_SEPARATOR().length());");
					sb.append(CR);
				} else {
					sb
							.append("\", value);");
					sb.append(CR);
				}
			}
			sb.append("            ");
			// Leaves an open "} else " so the per-key test emitted next joins the same if chain;
			// the single-key path only writes indentation and starts a fresh if.
			sb.append("} else ");
		} else {
			sb.append("            ");
		}

		sb.append("if (");
		// Produces one equals test per full key name joined with ||, for example "id".equals(name)
		// || "branch".equals(name), so any plain key parameter is copied straight into paramMap.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
			sb.append("\"" + name + "\"");
			sb.append(
			".equals(name)");
			if (i < pkeys.length - 1) {
				sb.append(" ||");
				sb.append(CR);
				sb.append("                ");
			}
		}
		sb.append(") {");
		sb.append(CR);
		sb.append("                ");
		sb
				.append("value = p.request.getParameter(name);");
		sb.append(CR);
		sb.append("                ");
		sb.append("paramMap.put(name, value);");
		sb.append(CR);

		if (conname != null) {
			sb.append("            ");
			// Handles parameter names that embed the combined key between colons; the value is the
			// text after the marker. Because the emitted test is "> 0", a name that starts with
			// the marker does not match.
			sb.append("} else if (name.indexOf(\":");
			sb.append(conname);
			sb.append(":\") > 0) {");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("int ptr = name.indexOf(\":");
			sb.append(conname);
			sb.append(":\");");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("value = name.substring(ptr + \":");
			sb.append(conname);
			sb.append(":\".length());");
			sb.append(CR);

			for (int i = 0; i < pkeys.length; i++) {
				name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
				sb.append("                ");
				sb.append("paramMap.put(\"");
				sb.append(name);
				if (i < pkeys.length - 1) {
					sb
							.append("\", value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));");
					sb.append(CR);
					sb.append("                ");
					sb
							.append("value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())+PrimaryKeyUtils.PKEY_SEPARATOR().length());");
					sb.append(CR);
				} else {
					sb
							.append("\", value);");
					sb.append(CR);
				}
			}
		} else {
			// Reached with exactly one key, because the empty case returned earlier and several
			// keys produce a combined name. A parameter such as "btn:id:42" gives ptr 3 and the
			// value "42" for key id.
			for (int i = 0; i < pkeys.length; i++) {
				name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
				sb.append("            ");
				sb.append("} else if (name.indexOf(\":");
				sb.append(name);
				sb.append(":\") > 0) {");
				sb.append(CR);
				sb.append("                ");
				sb
						.append("int ptr = name.indexOf(\":");
				sb.append(name);
				sb.append(":\");");
				sb.append(CR);
				sb.append("                ");
				sb
						.append("value = name.substring(ptr + \":");
				sb.append(name);
				sb.append(":\".length());");
				sb.append(CR);
				sb.append("                ");
				sb.append("paramMap.put(\"" + name + "\", value);");
				sb.append(CR);
			}
		}

		// Also accepts parameters named after the presentation model id, the converted "/"
		// separator and the key name, reading their request value under the plain key name.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
			sb.append("            ");
			sb
					.append("} else if (name.equals(\"");
			sb.append(pmodel.getId());
			sb.append(StringUtil.convertHtmlIdString("/"));
			sb.append(name);
			sb.append("\")) {");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("value = p.request.getParameter(name);");
			sb.append(CR);
			sb.append("                ");
			sb.append("paramMap.put(\"" + name + "\", value);");
			sb.append(CR);
		}

		sb.append("            ");
		sb.append("} ");
		sb.append(CR);

		// When the move-result check applies, parameter names that start with the previous or next
		// action name (ShowPrev or ShowNext here) are stored in paramMap with the literal value
		// "g".
		if (isMoveResultCheck()) {
			sb.append("            ");
			sb.append("if (name.startsWith(\"");
			sb.append("action_");
			sb.append(getMoveResultPrevActionName());
			sb.append("\") || ");
			sb.append(CR);
			sb.append("                ");
			sb.append("name.startsWith(\"");
			sb.append("action_");
			sb.append(getMoveResultNextActionName());
			sb.append("\"))");
			sb.append(CR);
			sb.append("            ");
			sb.append("{");
			sb.append(CR);
			sb.append("                ");
			sb
					.append("paramMap.put(name, \"g\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
		}

		// Closes the emitted while loop over the request parameter names.
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// For every key still missing after the scan, the emitted code tries the request attribute
		// of the same name, then the application-map entry stored under getStatus() followed by an
		// underscore and the key name.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
			sb.append("        ");
			sb.append("if (!paramMap.containsKey(\"");
			sb.append(name);
			sb.append("\")) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("Object o = p.request.getAttribute(\"");
			sb.append(name);
			sb.append("\");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (o != null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("paramMap.put(\"");
			sb.append(name);
			sb.append("\", o);");
			sb.append(CR);
			sb.append("            ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("                ");
			sb.append("o = p.appMap.get(getStatus() + \"");
			sb.append("_" + name);
			sb.append("\");");
			sb.append(CR);
			sb.append("                ");
			sb.append("if (o != null) {");
			sb.append(CR);
			sb.append("                    ");
			sb.append("paramMap.put(\"");
			sb.append(name);
			sb.append("\", o);");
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
		}

		// _validFlag starts true and is cleared by any key value that fails its type check below.
		sb.append("        ").append("boolean _validFlag = true;").append(CR);
		sb.append("        ");
		sb.append("if (");

		// The emitted condition requires every key to be present, joining the containsKey tests
		// with &&; a single key gives one test with no operator.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
			sb.append("paramMap.containsKey(\"");
			sb.append(name);
			sb.append("\")");
			if ((pkeys.length > 1) && (i < pkeys.length - 1)) {
				sb.append(" &&");
				sb.append(CR);
				sb.append("            ");
			}
		}

		sb.append(") {");
		sb.append(CR);

		String type;
		// Each key value is read into _value. The declaration "String " is written only for the
		// first key, so later keys reuse the same local variable.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

			String nanvalue;
			type = JavaSourceGenerator.getProperType(pkeys[i].getType());
			sb.append("            ");
			if (i == 0)
				sb.append("String ");
			sb.append("_value = (String)paramMap.get(\"").append(name).append("\");").append(CR);

			sb.append("            ");
			// For basic types the value is parsed with StringUtil's type-named method. When the
			// type's NaN value is the text "0", a negative result marks the key invalid; otherwise
			// a result equal to the NaN value does. For other types, an empty string marks it
			// invalid.
			if (JavaSourceGenerator.isBasicType(type)) {
				nanvalue = SourceGeneratorUtil.getNanValue(type);
				if ("0".equals(nanvalue)) {
					sb.append("if (StringUtil.");
					sb.append(type).append("Value(_value) < 0) {");
					sb.append(CR);
				} else {
					sb.append("if (StringUtil.");
					sb.append(type).append("Value(_value) == ");
					sb.append(SourceGeneratorUtil.getNanValue(type));
					sb.append(") {").append(CR);
				}
			} else {
				sb.append("if (StringUtils.isEmpty(_value)) {").append(CR);
			}
			sb.append("                ");
			sb.append("_validFlag = false;");
			sb.append(CR);
			sb.append("            ");
			sb.append("}").append(CR);
		}

		sb.append("            ");
		sb.append("if (_validFlag) {").append(CR);
		sb.append("                ");
		// The node links to the action's id, with "1" appended for wizard actions, and carries
		// paramMap; an invalid key leaves pnode null.
		sb.append("pnode = new PankuzuNode(getDescription(p), ");
		sb.append("\"");
		sb.append(id);
		if (action.getWizard())
			sb.append("1");
		sb.append("\"");
		// Every path that reaches this point has at least one key, so paramMap is always passed
		// here.
		if ((pkeys != null) && (pkeys.length > 0))
			sb.append(", paramMap");
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {").append(CR);
		sb.append("                ");
		sb.append("pnode = null;").append(CR);
		sb.append("            ");
		sb.append("}").append(CR);

		sb.append("        ");
		// If any key was never found, the emitted code falls back to a node built from the
		// description without parameters.
		sb.append("} else {");
		sb.append(CR);
		sb.append("            ");
		sb.append("pnode = new PankuzuNode(getDescription(p), null);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append("return pnode;");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * メソッドコード生成
	 * @return 　自動生成部分を除いたメソッドコード
	 */
	@Override
	protected String gDefinedMethod() {
		// Collects the bodies of all generated methods in a fixed order: error forward, command,
		// retrieveData, do_nodata, do_preprocess, do_show, then optional wizard, print,
		// result-bean, text-search, restore and decode-key members. Most of them are gated by
		// canOutputMethod.
		StringBuilder sb = new StringBuilder();
		// モデルオブジェクト
		Model model = null;
		// アクション要素の参照IDを取得
		IRNode node = action.getIdrefAsIRNode();
		// 参照IDからモデルスキーマ(Model)を取得
		if (node != null && node instanceof Model)
			model = (Model) node;
		// モデルが取得出来なかった場合
		if (model == null) {
			// Without a resolvable model nothing can be generated, so an error naming the action
			// id and idref is logged and an empty string is returned.
			Object[] o = { action.getId(), action.getIdref() };
			logger.error(rman.getValue("value.null.model", o));
			return "";
		}

		// 「次へ」ボタンを制御するタグを含む場合
		boolean isWizardFlag = action.getWizard();
		// 処理完了後、前後のレコードへ移動する場合
		boolean isMoveResult = action.getIsMoveResult();

		boolean useSendmail = false;
		// Collects every mail definition of the action to decide below which screen-message
		// listeners to register.
		Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
		if (sendmails != null && sendmails.length > 0)
			useSendmail = true;

		// 共通メソッド①（エラーフォワード）
		if (canOutputMethod("getErrorForward"))
			sb.append(gErrorForward());
		// 共通メソッド②（ユーザが利用可能な命令）
		if (canOutputMethod("getCommand"))
			sb.append(gCommand());
		// メソッド：データ読み込み
		if (canOutputMethod("retrieveData"))
			sb.append(gRetrieveData(model));
		// メソッド：データ読み込み失敗
		if (canOutputMethod("do_nodata"))
			sb.append(gNoData(model));
		// メソッド：サービスの前処理
		if (canOutputMethod("do_preprocess"))
			sb.append(gDoPreprocess(model));
		// メソッド：情報の詳細を表示
		if (canOutputMethod("do_show"))
			sb.append(gDoShow(model));
		// メソッド：次の情報を読み展開
		if (isWizardFlag) {
			// A wizard action needs a presentation model; if none exists an error is logged and
			// the whole method returns an empty string, dropping the members already built.
			Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action,
					"presentation");
			if (rmodels == null) {
				logger.error(rman.getValue("value.null.rmodels", action.getId()));
				return "";
			}

			if (canOutputMethod("do_wizmove"))
				sb.append(gDoWizMove(model, rmodels[0]));
		}

		boolean usePrintMethod = false;
		Print[] prints = AppSchemaUtil.getPrint(action);
		if (prints != null && prints.length > 0)
			usePrintMethod = true;

		// メソッド：ドキュメント印刷
		if (usePrintMethod && canOutputMethod("do_print")) {
			sb.append(CR);
			sb.append(gDoPrint(model));
		}

		// Fills the inherited screenMessageListenerSet with the listener of each mail definition
		// whose screen message is enabled.
		if (useSendmail) {
			for (int i = 0; i < sendmails.length; i++) {
				boolean useScreenMessage = sendmails[i].getScreenmessage();
				if (useScreenMessage) {
					screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
				}
			}
		}

		// The result-bean accessor is only needed when the action moves to the previous or next
		// record after processing.
		if (isMoveResult && canOutputMethod("getObjectInResultBean")) {
			sb.append(gGetObjectInResultBeanMethod(model));
		}

		// The text-search after-database block comes from a template and is added only when text
		// search is on.
		if (useTextSearch) {
			sb.append(gAfterPerformDb());
		}

		// Models with generation management also get the do_restore method.
		if (model.getUseGeneration()) {
			sb.append(gDoRestore(model));
		}

		// True only for the jfclockobject model, whose controller then reports that primary keys
		// are not decoded.
		if (isUnprocessDecodePrimaryKey()) {
			sb.append(gIsDecodePrimaryKey(model));
		}

		return sb.toString();
	}

	/**
	 * Emits an overriding isDecodePrimaryKey that always returns false; the String result is
	 * appended by the caller.
	 */
	private Object gIsDecodePrimaryKey(Model model) {
		StringBuilder sb = new StringBuilder();

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public boolean isDecodePrimaryKey() {");
		sb.append(CR);

		sb.append("        ");
		sb.append("return false;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected boolean isGenerateDoPreprocess() {
		// Keeps the superclass decision and also forces do_preprocess whenever text search is on.
		return super.isGenerateDoPreprocess() || useTextSearch;
	}

	@Override
	protected String gDoPreprocess(Model model) {
		// Both gates must pass, so this override emits nothing unless text search is on, even when
		// the superclass alone would want do_preprocess.
		if (isGenerateDoPreprocess() == false) {
			return "";
		}
		// テキスト検索を使わない場合は生成しない
		if(useTextSearch == false){
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// コメント生成
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_preprocess"),
				msg_param,
				null,
				null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_preprocess(");
		sb.append(getActionParameterClassname() + " p) {");
		sb.append(CR);
		sb.append(gHook("do_preprocess", "first", "        ", hsb));
		// スーパークラスのdo_preprocessを実行
		sb.append("        ");
		// The superclass preprocessing runs first, then the text-search preprocessing, both
		// between the first and finish hooks.
		sb.append("super.do_preprocess(p);").append(CR);

		// テキスト検索用のメソッドを実行
		if(useTextSearch){
			sb.append("        ").append("preprocessTextSearch(p);").append(CR);
		}

		sb.append(gHook("do_preprocess", "finish", "        ", hsb));
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}


	@Override
	protected String gRetrieveData(Model model) {
		// Emits retrieveData with hook points around the key-retrieval code. The emitted return
		// statement names ret, so that fragment has to declare it.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.retrievedata"),
				msg_param,
				rman.getValue("struts.comment.retrievedata.retvalue")));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public Object retrieveData(ActionParameter p) {");
		sb.append(CR);

		sb.append(gHook("retrieveData", "first", "        ", hsb));

		sb.append(gRetrieveKey0(model));

		sb.append(gHook("retrieveData", "finish", "        ", hsb));

		sb.append("        ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String getMoveResultPrevActionName() {
		// Prefix that the breadcrumb code checks on parameter names to recognize a move to the
		// previous record.
		return "ShowPrev";
	}

	@Override
	protected String getMoveResultNextActionName() {
		// Prefix that the breadcrumb code checks on parameter names to recognize a move to the
		// next record.
		return "ShowNext";
	}

	/**
	 * メソッド：情報の詳細を表示
	 *
	 * @return	メソッドコード
	 */
	protected String gDoShow(Model model) {
		// Shares the body generator with print; the mode string picks the method name, the hook
		// names and the message key.
		return gDoShowOrPrint("show", model);
	}

	/**
	 * メソッド：ドキュメント印刷
	 *
	 * @return	メソッドコード
	 */
	protected String gDoPrint(Model model) {
		// Same generator in print mode, which adds print preparation and the print base code and
		// returns null instead of a forward.
		return gDoShowOrPrint("print", model);
	}

	/**
	 * Emits do_<mode>: early wizard return, preprocessing, key extraction, the entity lookup,
	 * request attributes for data items, further process beans, mail, workflow, and finally a
	 * forward or null. sb holds the method itself; sb2 collects code that is appended after the
	 * method's closing brace.
	 */
	protected String gDoShowOrPrint(String mode, Model model) {
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String pid = "";
		String pclassname = "";

		// Only the first presentation model supplies the id and class name, which are passed on to
		// the print base code; both stay empty if there is none.
		Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
		if (rmodels != null) {
			pid = rmodels[0].getId();
			pclassname = AppSchemaUtil.getClassname(rmodels[0]);
		}

		// 生成画面でのプロセス・ビーン名
		String pbean = null;

		// アクションに指定されたプロセス・ビーン名を利用する
		pbean = action.getProcessBean();
		// A null process bean on the action means the standard generator's class, an empty string
		// suppresses the lookup entirely, and any other value is used as given; the result decides
		// whether findById code is emitted.
		if (pbean == null) {
			// 標準機能としてのプロセス・ビーン生成
			pbean = pgen.getClassname();
		} else if (pbean.equals("")) {
			// プロセス・ビーン生成を抑止します。
			pbean = null;
		}

		// コメント生成
		String[] msg_param = { "p ActionParameter",
		"o " + rman.getValue("struts.comment.retrievedata.retvalue") };
		// These exceptions feed both the doc comment and the throws clause; the loop puts ", "
		// after all but the last, giving "throws IOException, ServletException".
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + mode, id),
				msg_param,
				"String",
				msg_exception));
		// メソッド宣言
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_" + mode + "(");
		sb.append("ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_" + mode, "first", "        ", hsb));

		// 確認画面の場合、表示項目に主キーを含めるように指定する
		boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
		// For confirm screens the emitted code sets __jfc_display_primary_key to TRUE so the
		// displayed items include the primary key.
		if (isConfirm) {
			sb.append(CR);
			sb.append("        ");
			sb.append("// ").append(rman.getValue("struts.comment.show.displayprimarykey"));
			sb.append(CR);
			sb.append("        ");
			sb.append("p.request.setAttribute(\"");
			sb.append("__jfc_display_primary_key");
			sb.append("\", Boolean.TRUE);");
			sb.append(CR);
			sb.append(CR);
		}

		// 「次へ」ボタンを制御するタグを含む場合
		if (action.getWizard()) {
			sb.append("        ");
			sb.append("if (p.request.getAttribute(\"__jfc_control.show_wizard\") != null &&");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.request.getAttribute(\"");
			sb.append(id);
			sb.append("\") != null) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return getInputForward(p);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// サービスの前処理(do_preprocess)の呼び出しコード生成
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_" + mode, "after_preprocess", "        ", hsb));

		// データを読み出す前処理（プロセス・ビーンの直前）
		sb.append(gHook("do_" + mode, "before_primarykey", "        ", hsb));

		// ---------------------------------------------------------------------------
		// 主キーを取り出し
		// ---------------------------------------------------------------------------
		// モデルの主キーを取得
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		// 主たるキーの場合の主キー名称
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		// 主キーを格納する変数を生成する
		sb.append("        ");
		// The key variable and the model variable start as null; the key-declaration code emitted
		// next fills the key, and the p.o check after it sends a missing object to do_nodata.
		sb.append("String " + pkey_name + " = null;");
		sb.append(CR);

		sb.append("        ");
		sb.append(classname + " " + id + " = null;");
		sb.append(CR);
		sb.append(CR);

		sb.append(gDeclarePrimaryKey(classname, model, pkeys, ""));

		sb.append("        ");
		sb.append("if (p.o == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return do_nodata(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		// データを読み出す前処理（プロセス・ビーンの直前）
		sb.append(gHook("do_" + mode, "after_primarykey", "        ", hsb));
		sb.append(gHook("do_" + mode, "ready_pbean", "        ", hsb));

		sb.append(CR);
		sb.append("        ");
		sb.append("// ");
		if (pbean != null)
			sb.append(rman.getValue("struts.comment.show.readdata", classname));
		else
			sb.append(rman.getValue("struts.comment.nopbean"));
		sb.append(CR);
		sb.append(CR);

		boolean isUseImplicitCondition = AppSchemaUtil.isUseImplicitCondition(action);
		// The lookup runs only with a process bean: the entity service finds the record by the key
		// converted with getPrimarykey. Any exception is turned into a message (empty if none),
		// added as the model's dbaccess error, and the method returns do_nodata.
		if (pbean != null) {
			sb.append("        ");
			sb.append(classname);
			sb.append(" op = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("try {");
			sb.append(CR);
			sb.append("            ");
			sb.append("op = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
			sb.append(CR);
			sb.append("        ");
			sb.append("} catch (Exception e) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("String errmsg = convertErrorMessage(e");
			sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(model, project));
			sb.append(");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (errmsg == null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("errmsg = \"\";");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("            ");
			sb.append("Object[] ep = { errmsg };");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.errors.addJfcerror");
			sb.append(CR);
			sb
					.append("                ");
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess\", ep, p.locale));");
			sb.append(CR);
			sb.append("            ");
			sb.append("return do_nodata(p);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);

			// With implicit conditions, a missing record only sets _isNoDataFlag instead of
			// returning do_nodata, so the rest of the method still runs.
			if (isUseImplicitCondition) {
				sb.append("        ");
				sb.append("boolean _isNoDataFlag = false;");
				sb.append(CR);
			}

			sb.append(gHook("do_" + mode, "finish_pbean", "        ", hsb));
			sb.append("        ");
			sb.append("if (op == null) {");
			sb.append(CR);

			sb.append(gHook("do_" + mode, "before_do_nodata", "            ", hsb));
			if (!isUseImplicitCondition) {
				sb.append("            ");
				sb.append("return do_nodata(p);");
				sb.append(CR);
			} else {
				sb.append("            ");
				sb.append("_isNoDataFlag = true;");
				sb.append(CR);

				sb.append("            ");
				sb.append("// " + rman.getValue("struts.comment.supress.no_data"));
				sb.append(CR);

				sb.append("            ");
				sb.append("// return do_nodata(p);");
				sb.append(CR);
			}
			sb.append("        ");
			sb.append("} else {");
			sb.append(CR);
			sb.append("            ");
			// A found record is assigned to the model variable and stored as a request attribute
			// under the model id.
			sb.append(id + " = op;");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.request.setAttribute(\"");
			sb.append(id);
			sb.append("\", ");
			sb.append(id);
			sb.append(");");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		// 属性格納処理は一時バッファに生成し、印刷準備処理の後に追加する
		StringBuilder sb_tmp = new StringBuilder();
		sb_tmp.append(gHook("do_" + mode, "before_setattribute", "        ", hsb));

		// 表示用データの属性格納処理を行う
		String gDoShowOrPrint_datalist_tab = "        ";
		// In show mode with implicit conditions and a process bean, the data-item code is wrapped
		// in if (!_isNoDataFlag) and indented one level deeper; wizard actions also get an else
		// that returns the input forward.
		if (isUseImplicitCondition && pbean != null && "show".equals(mode)) {
			sb_tmp.append("        ");
			sb_tmp.append("if (!_isNoDataFlag) {");
			sb_tmp.append(CR);
			gDoShowOrPrint_datalist_tab = "            ";
		}

		String s2pcode = gDoShowOrPrint_datalist(sb_tmp, mode, model, gDoShowOrPrint_datalist_tab);

		if (isUseImplicitCondition && pbean != null && "show".equals(mode)) {
			sb_tmp.append("        ");
			sb_tmp.append("}");
			if (action.getWizard()) {
				sb_tmp.append(" else {");
				sb_tmp.append(CR);

				sb_tmp.append("            ");
				sb_tmp.append("return getInputForward(p);");
				sb_tmp.append(CR);

				sb_tmp.append("        ");
				sb_tmp.append("}");
			}
			sb_tmp.append(CR);
		}

		// Print preparation is emitted only when the data-item helper produced no first-model code
		// (no datalist, or every item skipped) and the action has prints.
		if (StringUtils.isBlank(s2pcode) && "print".equals(mode)) {
			Print[] prints = AppSchemaUtil.getPrint(action);
			if (prints != null && prints.length > 0) {
				sb.append(gHook("do_" + mode, "before_" + mode + "prepare", "        ", hsb));
				sb.append(gDoPrintPrepare(model, true, "        "));
				sb.append(gHook("do_" + mode, "after_" + mode + "prepare", "        ", hsb));
			}
		}
		sb.append(sb_tmp);
		sb.append(gHook("do_" + mode, "after_setattribute", "        ", hsb));

		// プロセス・ビーンで取得した主キーを保持させておく
		String rval = pkey_name;
		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.keepid"));
		sb.append(CR);
		sb.append("        ");
		sb.append("p.appMap.put(getStatus() + \"_" + rval + "\", ");
		sb.append(rval + ");");
		sb.append(CR);
		sb.append(CR);

		//-----------------------------------------------------------
		// [プロセス・ビーン] : 別のプロセス・ツリーの呼び出し
		//-----------------------------------------------------------
		ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
		// Each further process bean declared on the action is called in array order, with before
		// and after hooks named by its class name.
		if (pbeans != null) {
			for (int i = 0; i < pbeans.length; i++) {
				sb.append(gHook("do_" + mode, "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
				sb.append(callAnotherProcessBean(pbeans[i], "        "));
				sb.append(gHook("do_" + mode, "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
			}
		}

		boolean useSendmail = false;
		Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
		// In print mode mail is suppressed when any print lacks its sendmail flag; for example,
		// with two prints where only one enables sendmail, no mail code is emitted.
		if (sendmails != null && sendmails.length > 0) {
			useSendmail = true;
			// 印刷処理の場合、
			if ("print".equals(mode)) {
				// 同時に印刷処理が存在する場合、
				// 印刷処理側にsendmailを指定していなければ、メールは送信しない
				Print[] prints = AppSchemaUtil.getPrint(action);
				if (prints != null && prints.length > 0) {
					for (int i = 0; i < prints.length; i++) {
						Print print = prints[i];
						if (!print.getSendmail()) {
							useSendmail = false;
							break;
						}
					}
				}
			}
		}
		if (useSendmail) {
			sb.append(gHook("do_" + mode, "before_sendmail", "        ", hsb));

			for (int i = 0; i < sendmails.length; i++) {
				sb.append(gSendMail(sendmails[i], false, ""));
			}

			sb.append(gHook("do_" + mode, "after_sendmail", "        ", hsb));
		}

		// Workflow models get the workflow processing code produced by the workflow parts
		// generator.
		if (model.getWorkflow()) {
			StrutsGeneratorParts_workflow sgp = new StrutsGeneratorParts_workflow();
			sb.append(sgp.process(project, model, action, "        "));
		}

		// 「次へ」ボタンを制御するタグを含む場合、属性に状態を格納
		if (action.getWizard()) {
			sb.append("        ");
			sb.append("if (p.request.getAttribute(\"__jfc_control.show_wizard\") == null) {");
			sb.append(CR);
			sb.append("            ");
			sb
					.append("p.request.setAttribute(\"__jfc_control.show_wizard\", new Boolean(true));");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// Print mode appends the print base code to sb and extra members to sb2, using the
		// presentation id and class found earlier.
		if ("print".equals(mode)) {
			gDoPrintBase(mode, model, sb, sb2, id, classname, pid, pclassname);
		}

		sb.append(gHook("do_" + mode, "finish", "        ", hsb));

		if ("print".equals(mode)) {
			// 印刷の場合は表示画面を返さない
			sb.append("        ");
			sb.append("return null;");
			sb.append(CR);
		} else {
			// 当該Signatureで表示させる画面を示す文字列を返します。
			StringBuilder ssb = new StringBuilder();
			Print[] prints = AppSchemaUtil.getPrint(action);
			if (prints != null && prints.length > 0) {
				// For each print, the template file name decides how the emitted code checks
				// whether the report is saved to a folder; when it is not, the request attribute
				// named by the print's action plus "_openWindow" is set to TRUE.
				for (Print print : prints) {

					// テンプレートファイル名の指定からPDF出力先の判定コードを生成
					Printlayout printlayout = (Printlayout) print.getIdrefAsIRNode();
					String templatefilename = printlayout.getFilename();
					boolean useJfcreporttemplateAsFixValue = false;

					// A TEMPLATE(...) wrapper is stripped by cutting the prefix length from the
					// front and one character from the end; for example TEMPLATE("inv.jrxml")
					// becomes "inv.jrxml" before trimming.
					if (templatefilename.indexOf("TEMPLATE(") >= 0) {
						templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
					}
					templatefilename = templatefilename.trim();

					// "${item}" refers to a model item whose getter supplies the name at run time;
					// a quoted value or any other text is used as a fixed name, with the quotes
					// removed when present.
					if (templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
						// １）Modelの項目を利用する場合
						templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
					} else if (templatefilename.startsWith("\"") && templatefilename.endsWith("\"")) {
						// ２）定数値の場合
						templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
						useJfcreporttemplateAsFixValue = true;
					} else {
						// ３）その他は固定値として扱う
						useJfcreporttemplateAsFixValue = true;
					}
					ssb.append("        ");
					ssb.append("if (!JfcreporttemplateUtil.isOutputType_SaveFolder(");
					if (useJfcreporttemplateAsFixValue) {
						ssb.append("\"");
						ssb.append(templatefilename);
						ssb.append("\", p)");
					} else {
						// Modelの項目の場合：　getterMethodを使って値を取得
						ssb.append(action.getIdref());
						ssb.append(JavaSourceGenerator.getterFullMethod(templatefilename));
						ssb.append(", p)");
					}
					ssb.append(") {").append(CR);
					ssb.append("            ");
					ssb
							.append("p.request.setAttribute(\"")
							.append(StringUtil.convertJavaVariableString(print.getAction()))
							.append("_openWindow\", Boolean.TRUE);")
							.append(CR);
					ssb.append("        ").append("}").append(CR);
				}

			}
			// Wizard actions emit the open-window checks and then return do_wizmove. Without
			// prints the plain normal forward is used; otherwise the checks are inserted in front
			// of the exact text "        return (getInputForward(p));" in the forward code, and
			// nothing is inserted if that text is not present.
			if (action.getWizard()) {
				if (ssb.length() > 0) {
					sb.append(ssb);
				}
				sb.append("        ");
				sb.append("return do_wizmove(p);");
				sb.append(CR);
			} else if (prints == null || prints.length == 0) {
				sb.append(gForward("normal", model, true, "        "));
			} else {
				String fcode;
				fcode = gForward("normal", model, true, "        ");
				fcode = StringUtil.replace(fcode, "        return (getInputForward(p));", ssb.toString() + fcode);
				sb.append(fcode);
			}
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// Members collected for print mode follow the closing brace of do_<mode>.
		sb.append(sb2);
		return sb.toString();
	}

	/**
	 * 表示用データをリクエスト属性に格納するコードを生成する。
	 * @param sb 出力先
	 * @param mode "show" または "print"
	 * @param model モデルオブジェクト
	 * @param tab インデント
	 * @return 　先頭のデータ項目の格納コード
	 */
	protected String gDoShowOrPrint_datalist(StringBuilder sb, String mode, Model model, String tab) {
		// Writes the code for every data item except the first kept one into sb, and returns the
		// first kept item's code, which is also appended at the end of sb after any autocalc
		// block. With no datalist or no items, it writes nothing and returns an empty string.
		Datalist datalist = AppSchemaUtil.getDatalist(action);
		if (datalist == null)
			return "";
		Dataitem[] dataitems = datalist.getDataitem();
		if (dataitems == null)
			return "";

		// If any item is of type reverse, a sourceModelList is declared and the other items are
		// indented one extra level inside braces.
		boolean isReverse = false;
		for (Dataitem dataitem : dataitems) {
			if ("reverse".equals(dataitem.getType())) {
				isReverse = true;
				break;
			}
		}
		if (isReverse) {
			sb.append(tab);
			sb.append("List<String> sourceModelList = new ArrayList<String>();");
			sb.append(CR).append(CR);
		}

		boolean hasForeignKeyModel = false;
		String mtab = isReverse ? "    " : "";

		StringBuilder firstModelOutputCode = new StringBuilder();

		//---------------------------------------------------------------------------
		// 各情報ごとにオブジェクトを取得し、リクエスト属性に格納する。
		//---------------------------------------------------------------------------
		int count = 0;
		// In show mode, items whose show flag is false are skipped, unless a transient model item
		// with autocalc has an expression that references "${" plus the item's idref; such items
		// are kept and a warning is logged.
		for (Dataitem dataitem : dataitems) {
			// Dataitemの'show'属性をチェック
			if ("show".equals(mode) && !dataitem.getShow()) {

				// autocalcをチェック
				boolean useAutocalc = false;
				for (IModelChoice imc : model.getContent()) {
					if (!(imc instanceof Modelitem)) {
						continue;
					}
					Modelitem _mitem = (Modelitem) imc;
					if (!AppSchemaUtil.hasAutocalc(_mitem) || !_mitem.getTransient()) {
						continue;
					}
					Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
					String cnt = autocalc.getContent();
					if (cnt.indexOf("${" + dataitem.getIdref()) >= 0) {
						useAutocalc = true;
						Object[] o = { model.getId(), _mitem.getName(), dataitem.getIdref(), cnt };
						logger.warn(rman.getValue("ControllerGenerator.gDoShowOrPrint_datalist.ignoreDataitemShow", o));
						break;
					}
				}
				if (!useAutocalc) {
					continue;
				}
			}

			// 最初のモデルの場合はメソッド呼び出し終了後に処理される
			if (count == 0) {
				gDoShowOrPrint_dataitem(firstModelOutputCode, mode, model, dataitem, tab);
			} else {
				sb.append(CR);
				if ("reverse".equals(dataitem.getType())) {
					continue;
				}

				if (isReverse) {
					sb.append(tab).append("{").append(CR);
				}
				sb.append(gOutputData(model, dataitem, datalist, count, tab + mtab));
				if (isReverse) {
					sb.append(tab).append("}").append(CR);
				}

				// An array2list item marks the model as referenced by foreign key and appends the
				// aggregation code for it.
				if ("array2list".equals(dataitem.getType())) {
					hasForeignKeyModel = true;
					sb.append(gOutputAggregateProcess(model, dataitem, datalist, tab + mtab));
				}
			}
			count++;
		}

		if (isReverse) {
			// Each reverse item gets its own block: a trailing "_lp" is removed from the idref, so
			// "orderline_lp" gives tid "orderline", preference key "_sm_orderline" and a boolean
			// named isShow plus capFirst of tid; tid is then added to sourceModelList. Its array
			// index is passed as the count.
			for (int i = 0; i < dataitems.length; i++) {
				if (!"reverse".equals(dataitems[i].getType()))
					continue;

				sb.append(tab).append("{").append(CR);
				String tid = dataitems[i].getIdref();
				if (tid.endsWith("_lp")) {
					tid = tid.substring(0, tid.length() - "_lp".length());
				}

				String keyname = "_sm_" + tid;
				String b_varname = "isShow" + SourceGenerator.capFirst(tid);
				sb.append(tab + mtab);
				sb.append("boolean ").append(b_varname).append(" = ");
				sb.append("JFCUtils.isExistPreference(\"").append(keyname).append("\", p.user);");
				sb.append(CR);
				sb.append(tab + mtab);
				sb.append("sourceModelList.add(\"").append(tid).append("\");");
				sb.append(CR).append(CR);

				tid = dataitems[i].getIdref();
				sb.append(gOutputData(model, dataitems[i], datalist, i, tab + mtab));
				sb.append(tab).append("}").append(CR);
			}
		}

		sb.append(CR);

		// When foreign-key items exist and the model has autocalc, the helper's calc runs before
		// the first model's code; models at risk of an infinite loop also set the
		// skipResolvForeignKey flag for their id first.
		if (hasForeignKeyModel && AppSchemaUtil.hasAutocalc(model, project)) {

			if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
				sb.append(tab);
				sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_")
						.append(model.getId())
						.append("\", Boolean.TRUE);")
						.append(CR);
			}

			sb.append(tab);
			sb.append("// ");
			sb.append(rman.getValue("struts.comment.helper.autocalc"));
			sb.append(CR);
			sb.append(tab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".calc(" + model.getId() + ", p, true);");
			sb.append(CR);
			sb.append(CR);
		}

		sb.append(firstModelOutputCode.toString());
		sb.append(CR);

		// リバースモデルが一つでも存在した場合、すべてのモデルを出力し終わった後に、
		// 参照元モデルの一覧をリクエストに追加
		if (isReverse) {
			sb.append(CR);
			sb.append(tab);
			sb.append("if (sourceModelList.size() > 0) {").append(CR);
			sb.append(tab + "    ");
			sb.append("String[] _ary = sourceModelList.toArray(new String[sourceModelList.size()]);");
			sb.append(CR);
			sb.append(tab + "    ");
			sb.append("p.request.setAttribute(\"__jfc_source_models\", _ary);");
			sb.append(CR);
			sb.append(tab);
			sb.append("}").append(CR);
			sb.append(CR);
		}

		return firstModelOutputCode.toString();
	}

	/**
	 * Emits aggregation code for a foreign-key item: it looks for a showList action of the item's
	 * store model that contains an Aggregatelist, copies foreign-key values into that action's
	 * condition model, and calls the list controller's do_calcAggregate. It returns an empty
	 * string when any of these pieces is missing.
	 */
	protected String gOutputAggregateProcess(Model model, Dataitem dataitem, Datalist datalist, String tab) {
		Model rmodel = AppSchemaUtil.getStoreModel((Model) dataitem.getIdrefAsIRNode());
		Action[] actions = AppSchemaUtil.getActionByModelId(project, rmodel.getId());
		if (ArrayUtils.isEmpty(actions)) {
			return "";
		}

		boolean isDefined = false;
		Action showListAction = null;

		// The loop variable shadows the action field. break only leaves the inner loop, so among
		// several qualifying showList actions the last one in array order wins.
		for (Action action : actions) {
			if ("showList".equals(action.getType())) {
				IActionChoice[] iactions = action.getContent();
				if (iactions != null) {
					for (int i = 0; i < iactions.length; i++) {
						if (iactions[i] instanceof Aggregatelist) {
							isDefined = true;
							showListAction = action;
							break;
						}
					}
				}
			}
		}
		if (!isDefined) {
			return "";
		}

		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(rmodel);
		Model r_cmodel = AppSchemaUtil.getConditionModel(project, showListAction);

		if (ArrayUtils.isEmpty(fkeys) || r_cmodel == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (ForeignKey fkey : fkeys) {
			// Only foreign keys that point at the model being shown are used.
			if (!fkey.getIdref().equals(model.getId())) {
				continue;
			}

			for (IModelChoice imc : r_cmodel.getContent()) {
				Modelitem mitem;
				String mname;

				if (!(imc instanceof Modelitem)) {
					continue;
				}

				mitem = (Modelitem) imc;
				mname = mitem.getName();
				// Range condition items end in 1jshparam or 2jshparam; both suffixes are nine
				// characters long, so "amount1jshparam" reduces to "amount" before it is compared
				// with the foreign-key name.
				if (mname.endsWith("1jshparam") || mname.endsWith("2jshparam")) {
					mname = mname.substring(0, mname.length() - "1jshparam".length());
				}

				if (!mname.equals(fkey.getName())) {
					continue;
				}

				// The value comes from the shown model's getter for the key's refname, or for its
				// own name when no refname is set.
				String refname = (fkey.getRefname() != null) ? fkey.getRefname() : fkey.getName();
				sb.append(tab + "    ");
				sb.append("cond_").append(r_cmodel.getId()).append(".").append(JavaSourceGenerator.setterMethod(mitem.getName()));
				sb.append("(").append(model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(refname));
				sb.append(");").append(CR);
			}
		}

		// The wrapper is emitted only if at least one setter matched: the emitted code runs only
		// when the request holds the store model id plus "_ary". It creates the condition object,
		// initializes it through its Helper bean, applies the setters and calls do_calcAggregate.
		if (sb.length() > 0) {
			String c_packagename = AppSchemaUtil.getPackagename(r_cmodel, project);
			String c_classname = AppSchemaUtil.getClassname(r_cmodel);

			String s_packagename_app = AppSchemaUtil.getPackagename_app(rmodel, project);
			// The controller package is derived from the app package by text replacement, for
			// example "com.ex.app.sales." becomes "com.ex.controller.sales."; the package strings
			// end with a dot because the class name is appended directly.
			String s_packagename_cntr = s_packagename_app.replace(".app.", ".controller.");

			String var_cond = "cond_" + r_cmodel.getId();

			StringBuilder sb2 = new StringBuilder();
			sb2.append(CR);
			sb2.append(tab).append("// Aggregation process.").append(CR);
			sb2.append(tab);
			sb2.append("if (p.request.getAttribute(\"");
			sb2
					.append(rmodel.getId())
					.append("_ary")
					.append("\") != null) {")
					.append(CR);
			sb2.append(tab + "    ");
			sb2.append(c_packagename);
			sb2.append(c_classname);
			sb2
					.append(" ")
					.append(var_cond)
					.append(" = new ")
					.append(c_packagename)
					.append(c_classname)
					.append("();")
					.append(CR);
			sb2.append(tab + "    ");
			sb2.append("((");
			sb2.append(s_packagename_app);
			sb2.append(c_classname);
			sb2.append("Helper)p.appctx.getBean(\"");
			sb2
					.append(c_classname)
					.append("Helper\")).initialize(")
					.append(var_cond)
					.append(", p);")
					.append(CR);
			sb2.append(sb.toString());
			sb2.append(tab + "    ");
			sb2.append("p.appctx.getBean(");
			sb2.append(s_packagename_cntr);
			sb2.append(SourceGenerator.capFirst(showListAction.getId()));
			sb2.append("Controller.class).do_calcAggregate(p, ");
			sb2.append(var_cond);
			sb2.append(");");
			sb2.append(CR);
			sb2.append(tab);
			sb2.append("}");
			sb2.append(CR);
			sb = sb2;
		}

		return sb.toString();
	}

	// モデル情報を属性に格納する処理を呼び出す
	protected void gDoShowOrPrint_dataitem(StringBuilder sb, String mode, Model model, Dataitem dataitem, String tab) {
		String id = model.getId();

		String _rid = dataitem.getIdref();
		Model _rid_model = AppSchemaUtil.getModel(project, _rid);
		sb.append(tab);
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.show", dataitem.getIdref()));
		sb.append(CR);

		sb.append(tab);
		if ("show".equals(mode)) {
			sb.append("p.request.setAttribute(\"");
			sb.append(_rid);
			sb.append("\", ");
			sb.append(CR);

			sb.append(tab + "    ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(_rid_model, project));
			sb.append(".s2p(" + id + ", p");
			sb.append(", ");
			sb.append(AppSchemaUtil.getHelperClassname(_rid_model, project));
			sb.append(".SHOW");
			sb.append("));");
		} else {
			String pclassname = AppSchemaUtil.getClassname(_rid_model);
			String packagename = AppSchemaUtil.getPackagename(_rid_model, project);
			sb.append(packagename);
			sb.append(pclassname);
			sb.append(" ");
			sb.append(_rid);
			sb.append(" = ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(_rid_model, project));
			sb.append(".s2p(");
			sb.append(id);
			sb.append(", p, ");
			sb.append(AppSchemaUtil.getHelperClassname(_rid_model, project));
			sb.append(".SHOW);");

			sb.append(CR);
			sb.append(tab);

			sb.append("p.request.setAttribute(\"");
			sb.append(_rid);

			sb.append("\", ");
			sb.append(_rid);
			sb.append(");");
		}
		sb.append(CR);
	}

	/**
	 * Adds the workflow manager and the two workflow settings packages under the project's app
	 * package.
	 */
	private void addImportStatementForWorkflow(List<String> importList) {
		importList.add(project.getPackage() + ".app.WorkFlowManager");
		importList.add(project.getPackage() + ".app.jfcworkstate.*");
		importList.add(project.getPackage() + ".app.jfcworkflow_setting.*");
	}

	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*
	 * メソッド：次の情報へ処理を繰る
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	/**
	 * 次の情報へ処理を繰る
	 * @param model    モデルオブジェクト
	 * @return 次へ処理を繰りメソッドのコード
	 */
	@Override
	protected String gDoWizMove(Model model, Model rmodel) {
		// The emitted do_wizmove reads the current wizard page, adjusts it for the Prev, Next or
		// Change command, stores it, and returns the wizard forward or the input forward, marking
		// the request with show_wizard.
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };

		// メソッドの説明
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"),
				msg_param,
				"String",
				msg_exception));

		// 実装メソッド
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_wizmove(" + getActionParameterClassname());
		sb.append(" p)");
		sb.append(CR);

		sb.append("        ");
		sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);

		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		//-----------------------------------------------------------
		// サービスの前処理(do_preprocess)の呼び出しコード生成
		//-----------------------------------------------------------
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append("        ");
		sb.append("int wpage = getWizardStatus(p);");
		sb.append(CR);

		sb.append("        ");
		// Prev only decrements, while Next stores the current page before incrementing; all
		// branches then reach the shared setWizardStatus call below.
		sb.append("if (p.cmd == CommandType.Wizard_Prev) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("--wpage;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} else if (p.cmd == CommandType.Wizard_Next) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("wpage++;");
		sb.append(CR);
		sb.append("        ");
		// Change reads _wizard_page from the parameters, or from the attributes when blank, and
		// clamps it to the range 1 to numOfPresentation. With 3 pages, "5" gives 3, "0" gives 1,
		// and "abc" logs a warning and gives 1. A missing value only logs a warning and leaves
		// wpage unchanged.
		sb.append("} else if (p.cmd == CommandType.Wizard_Change) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("            ");
		sb.append("String wizard_page = (String)p.request.getParameter(\"_wizard_page\");").append(CR);
		sb.append("            ");
		sb.append("if (StringUtils.isBlank(wizard_page)) {").append(CR);
		sb.append("                ");
		sb.append("wizard_page = (String)p.request.getAttribute(\"_wizard_page\");").append(CR);
		sb.append("            ").append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("if (wizard_page != null) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("int presetpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("presetpage = Integer.parseInt(wizard_page); ");
		sb.append(CR);
		sb.append("                ");
		sb.append("} catch (NumberFormatException e) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("logger.warn(\"Illegal wizard_page value \"+wizard_page+\", move first page\", e);");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (presetpage <= 1) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = 1;");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else if (presetpage >= " + numOfPresentation + ") {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = " + numOfPresentation + ";");
		sb.append(CR);
		sb.append("                ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("wpage = presetpage;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("logger.warn(\"Nothing wizard_page value, move first page\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("setWizardStatus(p, wpage);");
		sb.append(CR);
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.forward.wizard"));
		sb.append(CR);
		// The wizard forward code declares forward; when it yields null, the emitted code falls
		// back to the input forward.
		sb.append(gForward("wizard", model, false, "        ", false));
		sb.append("        ");
		sb.append("if (forward == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("forward = getInputForward(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb
				.append("p.request.setAttribute(\"__jfc_control.show_wizard\", new Boolean(true));");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("return forward;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}


	// テキスト検索用の後処理コードを生成
	String gAfterPerformDb() {
		// Merges the text-search after-database template with a null context and returns the
		// result as text.
		return VelocityUtils.mergeContent("template/javasrc/textsearch/after_perform_db.vm", null);
	}


	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*
	 * メソッド：データの再生成
	 *+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	/**
	 * メソッド：データの再生成
	 *
	 * @param model モデルオブジェクト
	 *
	 * @return データ再生成メソッドのコード
	 */
	protected String gDoRestore(Model model) {
		// The emitted do_restore first runs do_show to load the current record and reads it back
		// from the request. It then runs three process beans in turn: getBranch finds the highest
		// branch number, show loads that branch as the old data, and update writes both objects.
		// Each step runs only while errmsg is still null.
		StringBuilder sb = new StringBuilder();

		// モデルのID
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		String[] msg_param = { "p ActionParameter" };
		String[] msg_exception = { "IOException", "ServletException" };

		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.generation.restore", id),
				msg_param,
				"String",
				msg_exception));

		// メソッド宣言
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_restore(");
		sb.append("ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);

		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		sb.append(gHook("do_restore", "first", "        ", hsb));

		//-----------------------------------------------------------
		// サービスの前処理(do_preprocess)の呼び出しコード生成
		//-----------------------------------------------------------
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append("        ");
		sb.append("String forward = do_show(p);");
		sb.append(CR);

		// 表示対象のオブジェクト
		sb.append("        ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = ");
		sb.append("(" + classname + ")");
		sb.append("p.request.getAttribute(\"");
		sb.append(id);
		sb.append("\");");
		sb.append(CR);
		sb.append(CR);

		//-----------------------------------------------------------
		// データを読み出す前処理（プロセス・ビーンの直前）
		//-----------------------------------------------------------
		// モデルの主キーを取得
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

		StringBuilder esb = new StringBuilder();
		esb.append("            ");
		esb.append("p.errors.addJfcerror");
		esb.append(CR);
		esb
				.append("                ");
		esb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.running\", p.locale));");
		esb.append(CR);
		esb.append("            ");
		esb.append("return forward;");
		esb.append(CR);

		//-----------------------------------------------------------
		// 説明文字の取得
		//-----------------------------------------------------------
		gOutputDescVariable("        ", sb);

		sb.append("        ");
		sb.append("String errmsg = null;");
		sb.append(CR);
		sb.append(CR);

		//-----------------------------------------------------------
		// [プロセス・ビーン] : 枝番を取得
		//-----------------------------------------------------------
		String pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "getBranch", null, null);
		String pbean_default_packagename = project.getPackage() + "." + SubpackageUtil.createPackageName(
				"app",
				model);
		sb.append("        ");
		sb.append("ProcessBean pbean =");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
		sb.append(";");
		sb.append(CR);

		sb.append("        ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		// The branch lookup receives every key except the branch key; basic types are wrapped
		// through their wrapper class's valueOf, and other types are passed as the getter result.
		for (PrimaryKey pkey : pkeys) {
			if (!pkey.getBranch()) {
				String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
				String pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, pkey.getType(), project);

				sb.append("        ");
				sb.append("pbean.setParameter(\"");
				sb.append(pkey_name);
				sb.append("\", ");
				if (JavaSourceGenerator.isBasicType(pkey_type)) {
					// 基本型・・・XxxxxWrapperに変換してセット
					sb.append(JavaSourceGenerator.b2wc(pkey_type));
					sb.append(".valueOf(");
					sb.append(model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(pkey_name));
					sb.append(")");
				} else {
					// 文字列型・・・そのままセット
					sb.append(model.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(pkey_name));
				}
				sb.append(");");
				sb.append(CR);
			}
		}

		sb.append("        ");
		sb.append("int _max_branch_num = 0;");
		sb.append(CR);

		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		sb.append("            ");
		sb.append("Object op = pbean.process();");
		sb.append(CR);
		sb.append("            ");
		// The bean returns the next branch number, so the highest existing one is one less; for
		// example a result of 4 sets _max_branch_num and the model's branch key to 3.
		sb.append("if (op != null && op instanceof Integer) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("Integer _next = (Integer)op;");
		sb.append(CR);
		sb.append("                ");
		sb.append("_max_branch_num = _next.intValue()-1;");
		sb.append(CR);

		PrimaryKey branch = AppSchemaUtil.getPrimaryKeyAsBranch(model);
		sb.append("                ");
		sb.append(model.getId());
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(branch.getName()));
		sb.append("(_max_branch_num);");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("errmsg = \"Failed to get branch number.\";");
		sb.append(CR);
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("            ");
		sb.append("pbean.release();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		String old_id = id + "_old";

		//-----------------------------------------------------------
		// [プロセス・ビーン] : 現在の データを取得
		//-----------------------------------------------------------
		pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "show", null, null);

		sb.append("        ");
		sb.append(classname);
		sb.append(" ");
		sb.append(old_id);
		sb.append(" = null;");
		sb.append(CR);

		sb.append("        ");
		sb.append("if (errmsg == null) {");
		sb.append(CR);

		sb.append("            ");
		sb.append("pbean = ");
		sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
		sb.append(";");
		sb.append(CR);

		sb.append("            ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		for (int i = 0; i < pkeys.length; i++) {
			String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
			// Key types are resolved with "int" as the default type when looking them up.
			String _type = AppSchemaUtil.getPkeyType(model, _name, "int", project);

			String fmt_varname = "fmt_" + _name;
			// Date and time keys get a formatter variable, and their value is passed as formatted
			// text, or null when the getter returns null.
			if (JavaSourceGenerator.isDateOrTimeType(_type)) {
				sb.append("            ");
				sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, fmt_varname, _type));
				sb.append(CR);
			}

			sb.append("            ");
			sb.append("pbean.setParameter(\"" + StringUtil.convertJavaString(_name) + "\", ");
			// The branch key is set to the highest branch number found above, so the show bean
			// loads the latest generation as the old data.
			if (pkeys[i].getBranch()) {
				sb.append("Integer.toString(_max_branch_num)");
			} else {
				boolean isWrap = false;

				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(JavaSourceGenerator.getB2wc_method(_type));
					sb.append("(");
					isWrap = true;
				} else if (JavaSourceGenerator.isDateOrTimeType(_type)) {
					sb.append("(" + id + JavaSourceGenerator.getterFullMethod(_name) + " != null) ? ");
					sb.append(fmt_varname + ".format(");
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
					sb.append(")");
					sb.append(" : null");
				}

				if (!JavaSourceGenerator.isDateOrTimeType(_type)) {
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(_name));
				}

				if (isWrap) {
					sb.append(")");
				}
			}
			sb.append(");");
			sb.append(CR);
		}

		sb.append("            ");
		sb.append("Object op = null;");
		sb.append(CR);

		sb.append("            ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                ");
		sb.append("op = pbean.process();");
		sb.append(CR);
		sb.append("            ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("errmsg = \"Failed to get old data.\";");
		sb.append(CR);
		sb.append("            ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.release();");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		// op is kept as the old data only if it is an instance of the model class; otherwise the
		// old variable stays null.
		sb.append("if (op != null && op instanceof ");
		sb.append(classname);
		sb.append(") {");
		sb.append(CR);
		sb.append("                ");
		sb.append(old_id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")op;");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		//-----------------------------------------------------------
		// [プロセス・ビーン] : OLDデータの推し出し
		//-----------------------------------------------------------
		sb.append("        ");
		sb.append("if (errmsg == null) {");
		sb.append(CR);
		pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "update", null, null);

		sb.append("            ");
		sb.append("pbean = ");
		sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
		sb.append(";");
		sb.append(CR);

		sb.append("            ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);

		sb.append("            ");
		sb.append("pbean.setParameter(\"");
		sb.append(id);
		sb.append("\", ");
		sb.append(id);
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		sb.append("pbean.setParameter(\"");
		sb.append(old_id);
		sb.append("\", ");
		sb.append(old_id);
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		sb.append("try {");
		sb.append(CR);
		sb.append("                ");
		// The update bean returns an error message; null or an empty string counts as success.
		sb.append("errmsg = (String)pbean.process();");
		sb.append(CR);
		sb.append("            ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("errmsg = \"Failed to update old data.\";");
		sb.append(CR);
		sb.append("            ");
		sb.append("} finally {");
		sb.append(CR);
		sb.append("                ");
		sb.append("pbean.release();");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// Any message ends the method with the restore termination error, which names desc and
		// errmsg, and returns the forward from do_show.
		sb.append("if (errmsg != null && errmsg.length() > 0) {");
		sb.append(CR);
		sb.append("            ");
		sb
				.append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.termination.restore\", new Object[] { desc, errmsg }, p.locale));");
		sb.append(CR);
		sb.append("            ");
		sb.append("return forward;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb
				.append("p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(\"" + modelId + ".success.normal.termination.restore\", new Object[] { desc }, p.locale));");
		sb.append(CR);

		// 成功時の表示マッピングを取得
		String successForward = "showListGeneration" + capFirst(id);

		sb.append("        ");
		sb.append("return \"" + successForward + "\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gHookMethod() {
		// Show controllers emit no hook method of their own.
		return "";
	}

	@Override
	protected boolean isUnprocessDecodePrimaryKey() {
		// Only the jfclockobject model skips primary-key decoding, which adds the
		// isDecodePrimaryKey override returning false.
		return modelId.equals("jfclockobject");
	}
}
