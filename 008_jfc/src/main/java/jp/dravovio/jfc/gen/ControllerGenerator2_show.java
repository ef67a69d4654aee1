/*
 * Builds, as Java source text, a "show" controller for one action's model: a class extending
 * DbShowController typed by the model's class and its first presentation model's class. The
 * constructor sets useTextSearch once, and every later step reads it: the import list, whether
 * do_preprocess is emitted, and the appended after-perform-db template. gDefinedMethod is the hub.
 * It gathers each generated method that canOutputMethod allows, in a fixed order, and
 * gDoShowOrPrint builds both do_show and do_print from one body, switched by mode. Every generator
 * appends text to a StringBuilder using inherited state such as project, action, modelId, rman,
 * hsb and CR. Breadcrumb code from gGetPankuzuNodeMethod0 reads back the key that the generated
 * do_show/do_print stores in appMap.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 表示(show)アクション用コントローラのソースコード生成
 **/
public class ControllerGenerator2_show extends ControllerGenerator2 {

    /**
     * ロガー
     **/
    protected Logger logger = LogManager.getLogger(ControllerGenerator2_show.class.getName());

    /**
     * Defaults to false and is only ever set to true, by checkUseTextSearch during construction.
     * It must be settled before any generation method runs, because imports, do_preprocess,
     * isGenerateDoPreprocess and gDefinedMethod all branch on it.
     */
    protected boolean useTextSearch;

    /**
     * ■テンプレートファイル名取得処理
     *
     * @return テンプレートファイル名
     */
    @Override
    protected String getTemplateFile() {
        // Fixed template name for this generator kind; subclasses for other action types return
        // their own.
        return "ShowController2.vm";
    }

    /**
     * Struts アクションの生成情報のコンストラクタ
     *
     * @param action アクションスキーマ情報
     */
    public ControllerGenerator2_show(Project project, Action action) {
        super(project, action);
        // Runs right after super so the flag is set before any caller can ask for imports or
        // methods. It reads the constructor arguments rather than fields.
        checkUseTextSearch(project, action);
    }

    /**
     * 対象モデルが全文検索を使用するか判定する
     * @param project
     * @param action
     */
    void checkUseTextSearch(Project project, Action action) {
        // Both conditions must hold: the global text-search switch and the textsearch attribute of
        // the model the action's idref names. A null action, or an idref that resolves to no
        // model, leaves the flag false.
        if (JFCAppGenerator.getIsTextSearch() && action != null) {
            Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
            if (smodel != null && smodel.getTextsearch()) {
                this.useTextSearch = true;
            }
        }
    }

    /**
     * ■フォームビーン・Createアクション・遷移先呼び出しで targetitem に Object の宣言を行うか否かを判定する
     * 
     * @return true: fooo a = new foo(); false: foo aの宣言がプロセスビーンにある.
     */
    @Override
    protected boolean isDeclareTargetitemObject() {
        // A wizard action declares the target object itself, as "foo a = new foo();". Any other
        // action returns false, meaning the declaration is left to the process bean.
        if (action.getWizard()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * HTML コメント用に表示するクラスの説明文を生成する
     *
     * @return クラスの説明文
     */
    @Override
    public String getClassExplanation() {
        // クラス名を生成
        String classname = action.getIdref();
        // A missing idref becomes an empty string, so the message lookup gets "" instead of null.
        if (classname == null)
            classname = "";
        return rman.getValue("struts.comment.show", classname);
    }

    /**
     * クラス宣言のサフィックスとして指定するインターフェース名を生成
     *
     * @return クラス宣言のサフィックスとして指定するインターフェース名
     */
    @Override
    public String getClassDeclarationSuffix() {
        // The cast has no instanceof check, so this method requires the action's idref node to be
        // a Model. gDefinedMethod, by contrast, tests the type and bails out.
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        String p_classname = "";
        // Only the first presentation model is used as the second type argument. If none is found,
        // an error is logged and the argument stays empty, giving " extends
        // DbShowController<Order, , Integer>". With one found, the result looks like " extends
        // DbShowController<Order, OrderP, Integer>".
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
        sb.append(", Integer>");
        return sb.toString();
    }

    /**
     * ■コントローラのインポート文字列を生成
     * 
     * ＜機能説明＞
     * コントローラのインポートのデフォルト実装を生成する
     * @return
     */
    @Override
    public String[] getDefaultImport() {
        // 汎用インポート
        List<String> importList = new ArrayList<String>();
        // Imports every generated show controller needs; the action-dependent entries are appended
        // after them to the same list.
        importList.add("java.security.Permission");
        importList.add("java.io.*");
        importList.add("java.util.*");
        importList.add("java.text.*");
        importList.add("java.sql.SQLException");
        importList.add("javax.servlet.ServletException");
        importList.add("org.apache.logging.log4j.Logger");
        importList.add("org.apache.logging.log4j.LogManager");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.controller.*");
        importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
        importList.add("jp.dravovio.jfc.menu.*");
        importList.add("jp.dravovio.jfc.repgen.*");
        // Wildcard import of the package holding the process beans that the generated findById
        // calls reach through getEntityService.
        importList.add(getProcessBeanPackageName() + ".*");
        // The three inherited helpers receive the same list and append entries that depend on this
        // action's schema. Nothing here removes duplicates.
        setImportStatement_dataitem(action, importList);
        setImportStatement_sendmail(action, importList);
        setImportStatement_jasperreports(action, importList);
        // TextsearchUtil is imported only when the model uses full-text search, which matches the
        // code later emitted by gDoPreprocess and gAfterPerformDb.
        if (useTextSearch) {
            importList.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
        }
        // Workflow imports are added for every action, whether or not the model has workflow
        // enabled.
        addImportStatementForWorkflow(importList);
        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
        // 戻り値を生成
        return importList.toArray(new String[0]);
    }

    /**
     * 
     * @see jp.dravovio.jfc.gen.ControllerGenerator2#gGetPankuzuNodeMethod0(jp.dravovio.jfc.gen.appschema.Action)
     */
    @Override
    protected String gGetPankuzuNodeMethod0(Action action) {
        // Builds the body of a generated method that returns a PankuzuNode for the record being
        // shown. It finds that record's primary-key values among the request parameters, request
        // attributes or appMap, checks them, and passes them as a map. The generated code relies
        // on a variable p with request and appMap members being in scope.
        StringBuilder sb = new StringBuilder();
        // Nodeオブジェクトの生成
        String id = JavaSourceGenerator.createProperId(action);

        PrimaryKey[] pkeys = null;
        Model model = null;
        Model pmodel = null;
        {
            // model stays null unless the idref resolves to a Model node. pmodel is the
            // presentation model with the same id. pkeys takes composite keys into account.
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {
                model = (Model)node;
            }
            if (model != null) {
                pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
                pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
            }
        }

        // With no model or no keys, the body is a single return of a node with null parameters.
        // Everything after this point can assume at least one key.
        if (pkeys == null || pkeys.length == 0) {
            sb.append("        ");
            sb.append("return new PankuzuNode(getDescription(p), null);");
            sb.append(CR);
            return sb.toString();
        }

        sb.append("        ");
        sb.append("PankuzuNode pnode = null;");
        sb.append(CR);

        // conname, the combined key name, exists only for composite keys (two or more). It selects
        // which parameter-splitting branches are generated below.
        String conname = null;
        if (pkeys != null && pkeys.length > 1) {
            conname = AppSchemaUtil.createPrimaryKeyName(pkeys);
        }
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
        // The generated loop visits every request parameter name once. Each name runs through the
        // if/else-if chain built below, so the first matching branch wins.
        sb.append("Enumeration e = p.request.getParameterNames();");
        sb.append(CR);
        sb.append("        ");
        sb.append("while (e.hasMoreElements()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("name = (String)e.nextElement();");
        sb.append(CR);
        // Composite case: a parameter named exactly conname carries all key values joined by
        // PrimaryKeyUtils.PKEY_SEPARATOR(). The generated code splits them in key order. For keys
        // A, B, C and the value "1<sep>2<sep>3", A gets 1, the value becomes "2<sep>3", B gets 2,
        // and C gets the remaining "3".
        if (conname != null) {
            sb.append("            ");
            sb.append("if (\"");
            sb.append(conname);
            sb.append("\".equals(name)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("value = p.request.getParameter(name);");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                sb.append("                ");
                sb.append("paramMap.put(\"");
                sb.append(name);
                if (i < pkeys.length - 1) {
                    sb.append("\", value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())+PrimaryKeyUtils.PKEY_SEPARATOR().length());");
                    sb.append(CR);
                } else {
                    sb.append("\", value);");
                    sb.append(CR);
                }
            }
            sb.append("            ");
            // Leaves "} else " open so that the single-key-name test emitted next continues the
            // same chain.
            sb.append("} else ");
        } else {
            sb.append("            ");
        }

        // Matches a parameter named with any one key's full name and stores it under that name.
        // Keys k1 and k2 give "k1".equals(name) || "k2".equals(name), with the names written as
        // string literals.
        sb.append("if (");
        for (int i = 0; i < pkeys.length; i++) {
            name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            sb.append("\"" + name + "\"");
            sb.append(".equals(name)");
            if (i < pkeys.length - 1) {
                sb.append(" ||");
                sb.append(CR);
                sb.append("                ");
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append("                ");
        sb.append("value = p.request.getParameter(name);");
        sb.append(CR);
        sb.append("                ");
        sb.append("paramMap.put(name, value);");
        sb.append(CR);

        // A parameter name that contains ":conname:" after position 0 carries the key values after
        // the marker, not in its value. For example, "x:K:5" yields "5". That text is then split
        // on the separator exactly like the value in the first branch.
        if (conname != null) {
            sb.append("            ");
            sb.append("} else if (name.indexOf(\":");
            sb.append(conname);
            sb.append(":\") > 0) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("int ptr = name.indexOf(\":");
            sb.append(conname);
            sb.append(":\");");
            sb.append(CR);
            sb.append("                ");
            sb.append("value = name.substring(ptr + \":");
            sb.append(conname);
            sb.append(":\".length());");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                sb.append("                ");
                sb.append("paramMap.put(\"");
                sb.append(name);
                if (i < pkeys.length - 1) {
                    sb.append("\", value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())+PrimaryKeyUtils.PKEY_SEPARATOR().length());");
                    sb.append(CR);
                } else {
                    sb.append("\", value);");
                    sb.append(CR);
                }
            }
        } else {
            // Single-key case: one branch per key looks for ":name:" inside the parameter name and
            // stores the text after it as that key's value.
            for (int i = 0; i < pkeys.length; i++) {
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                sb.append("            ");
                sb.append("} else if (name.indexOf(\":");
                sb.append(name);
                sb.append(":\") > 0) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("int ptr = name.indexOf(\":");
                sb.append(name);
                sb.append(":\");");
                sb.append(CR);
                sb.append("                ");
                sb.append("value = name.substring(ptr + \":");
                sb.append(name);
                sb.append(":\".length());");
                sb.append(CR);
                sb.append("                ");
                sb.append("paramMap.put(\"" + name + "\", value);");
                sb.append(CR);
            }
        }

        // 表示モデルのHTML ID形式のパラメータ名から取得する
        for (int i = 0; i < pkeys.length; i++) {
            name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            sb.append("            ");
            sb.append("} else if (name.equals(\"");
            sb.append(pmodel.getId());
            sb.append(StringUtil.convertHtmlIdString("/"));
            sb.append(name);
            sb.append("\")) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("value = p.request.getParameter(name);");
            sb.append(CR);
            sb.append("                ");
            sb.append("paramMap.put(\"" + name + "\", value);");
            sb.append(CR);
        }

        // Closes the else-if chain. The move-result test below stands outside it, so it runs for
        // every parameter name.
        sb.append("            ");
        sb.append("} ");
        sb.append(CR);
        // With move-result navigation on, any parameter starting with "action_ShowPrev" or
        // "action_ShowNext" (from the two overrides below) is recorded in paramMap with the value
        // "g".
        if (isMoveResultCheck()) {
            sb.append("            ");
            sb.append("if (name.startsWith(\"action_");
            sb.append(getMoveResultPrevActionName());
            sb.append("\") || ");
            sb.append(CR);
            sb.append("                ");
            sb.append("name.startsWith(\"action_");
            sb.append(getMoveResultNextActionName());
            sb.append("\"))");
            sb.append(CR);
            sb.append("            ");
            sb.append("{");
            sb.append(CR);
            sb.append("                ");
            sb.append("paramMap.put(name, \"g\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        // After the loop, each key still missing is looked up first as a request attribute of the
        // same name. If that is absent, the lookup tries appMap under getStatus() + "_" + name,
        // the same pattern the generated do_show/do_print uses when it stores its key in appMap.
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

        // The node gets parameters only when every key is present, since the presence checks are
        // joined with &&. A single key produces one containsKey test with no operator.
        sb.append("        ").append("boolean _validFlag = true;").append(CR);
        sb.append("        ");
        sb.append("if (");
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
        // Checks each key's value in turn: "String " is emitted only for the first, so the later
        // keys reassign the same _value variable. Basic types whose NaN marker is "0" are rejected
        // when negative, so zero passes. Other basic types are rejected when they equal their
        // marker. Non-basic types are rejected when empty.
        for (int i = 0; i < pkeys.length; i++) {
            name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            String type = JavaSourceGenerator.getProperType(pkeys[i].getType());
            sb.append("            ");
            if (i == 0) {
                sb.append("String ");
            }
            sb.append("_value = (String)paramMap.get(\"").append(name).append("\");").append(CR);
            sb.append("            ");
            if (JavaSourceGenerator.isBasicType(type)) {
                String nanvalue = SourceGeneratorUtil.getNanValue(type);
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
        // The node id is the action's proper id, with "1" appended for wizard actions. Valid keys
        // give a node that carries paramMap. Invalid keys make the method return null, and missing
        // keys give a node with null parameters.
        sb.append("pnode = new PankuzuNode(getDescription(p), ");
        sb.append("\"");
        sb.append(id);
        if (action.getWizard()) {
            sb.append("1");
        }
        sb.append("\"");
        if (pkeys != null && pkeys.length > 0) {
            sb.append(", paramMap");
        }
        sb.append(");");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {").append(CR);
        sb.append("                ");
        sb.append("pnode = null;").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
        sb.append("        ");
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
     * ■固有メソッドを生成
     * 
     * ＜機能説明＞
     * 当該コントローラに特化したメソッド群を生成
     * @return 生成したメソッドのソースコード
     */
    @Override
    protected String gDefinedMethod() {
        // Collects the action-specific methods of the generated class in the order they will
        // appear. Each method is emitted only if canOutputMethod accepts its generated name.
        StringBuilder sb = new StringBuilder();

        // 対象となるリンクスキーマから出力データの取得
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && (node instanceof Model)) {
            model = (Model)node;
        }

        // Without a Model behind the idref, an error is logged and no methods at all are
        // generated.
        if (model == null) {

            Object[] o = { action.getId(), action.getIdref() };
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }

        // Both flags are read once here; isMoveResult decides below whether getObjectInResultBean
        // is emitted.
        boolean isWizardFlag = action.getWizard();
        boolean isMoveResult = action.getIsMoveResult();

        // getSendmailAll is used here only to register screen-message listeners. The send code
        // inside do_show/do_print uses getSendmail instead.
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }

        // エラー時の移動先を解析する。
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }

        // コマンド処理メソッドを生成
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }

        // retrieveData()メソッドを生成
        if (canOutputMethod("retrieveData")) {
            sb.append(gRetrieveData(model));
        }

        // do_nodata()メソッドを生成
        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }

        // do_preprocess()メソッドを生成
        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
        }

        // do_show()メソッドを生成
        if (canOutputMethod("do_show")) {
            sb.append(gDoShow(model));
        }

        // 参照画面を取得（チェックのため）
        if (isWizardFlag) {
            // For a wizard with no presentation models, this returns "" and discards the methods
            // already built above, not only do_wizmove. The first presentation model is what
            // do_wizmove is generated against.
            Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
            if (rmodels == null) {
                logger.error(rman.getValue("value.null.rmodels", action.getId()));
                return "";
            }
            // do_wizmoveメソッドを生成
            if (canOutputMethod("do_wizmove")) {
                sb.append(gDoWizMove(model, rmodels[0]));
            }
        }

        // Printクラスを検索
        boolean usePrintMethod = false;
        // do_print is generated only when the action has at least one Print option, and then it
        // follows the other methods after an extra blank line.
        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0) {
            usePrintMethod = true;
        }

        // Printオプションがある場合
        if (usePrintMethod && canOutputMethod("do_print")) {
            sb.append(CR);
            sb.append(gDoPrint(model));
        }

        // Every sendmail marked to use a screen message contributes its listener name to the
        // inherited screenMessageListenerSet.
        if (useSendmail) {
            // 画面メッセージを使用するメール送信設定のリスナーを登録する
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }
        if (isMoveResult && canOutputMethod("getObjectInResultBean")) {
            sb.append(gGetObjectInResultBeanMethod(model));
        }
        // The text-search after-perform code comes from a template and is appended verbatim as a
        // member of the generated class.
        if (useTextSearch) {
            sb.append(gAfterPerformDb());
        }
        // ロックオブジェクトのprimarykeyは生JavaObjectなのでDecodeしてはいけない
        if (this.isUnprocessDecodePrimaryKey()) {
            sb.append(gIsDecodePrimaryKey(model));
        }

        return sb.toString();
    }

    /**
     * @param model
     * @return
     */
    private Object gIsDecodePrimaryKey(Model model) {
        // Returns the text as an Object, which the caller's StringBuilder.append accepts. The
        // generated override always returns false, whatever the model.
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
        // do_preprocess is wanted when the base class asks for it or when full-text search is on.
        return super.isGenerateDoPreprocess() || this.useTextSearch;
    }

    /**
     * ■do_preprocessメソッドを生成
     * @param model 対象モデルスキーマ情報
     * @return 生成したメソッドのソースコード
     */
    @Override
    protected String gDoPreprocess(Model model) {
        // Both checks are needed. Even when the base class wants do_preprocess, this override
        // emits it only for text-search models, so base-class reasons alone produce nothing here.
        if (!isGenerateDoPreprocess()) {
            return "";
        }
        if (!this.useTextSearch) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        //コメントを生成
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_preprocess"), msg_param, null, null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_preprocess(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);

        // フックインラインコードを生成
        sb.append(gHook("do_preprocess", "first", "        ", hsb));

        // The generated method calls super.do_preprocess(p) first and then
        // preprocessTextSearch(p), between the "first" and "finish" hooks.
        sb.append("        ").append("super.do_preprocess(p);").append(CR);

        if (this.useTextSearch) {
            // 全文検索の前処理を生成
            sb.append("        ").append("preprocessTextSearch(p);").append(CR);
        }

        // フックインラインコードを生成
        sb.append(gHook("do_preprocess", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * ■retrieveDataメソッドを生成
     * @param model 生成対象の表示モデルスキーマ情報
     * @return retrieveDataを生成
     */
    @Override
    protected String gRetrieveData(Model model) {
        // The generated retrieveData wraps the code from gRetrieveKey0 in the "first" and "finish"
        // hooks and ends with "return ret;". Nothing here declares ret, so the inserted key code
        // has to.
        StringBuilder sb = new StringBuilder();

        //コメントを生成
        String[] msg_param = { "p ActionParameter" };
        sb.append(CommentGenerator.gComment(
                                            rman.getValue("struts.comment.retrievedata"),
                                            msg_param,
                                            rman.getValue("struts.comment.retrievedata.retvalue")));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object retrieveData(ActionParameter p) {");
        sb.append(CR);

        // フックインラインコードを生成
        sb.append(gHook("retrieveData", "first", "        ", hsb));

        sb.append(gRetrieveKey0(model));

        // フックインラインコードを生成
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
        // Supplies the "action_ShowPrev" prefix that the generated breadcrumb code matches.
        return "ShowPrev";
    }

    @Override
    protected String getMoveResultNextActionName() {
        // Supplies the "action_ShowNext" prefix that the generated breadcrumb code matches.
        return "ShowNext";
    }

    /**
     * show処理
     */
    protected String gDoShow(Model model) {
        // Delegates with mode "show", which selects the message key, the method name do_show, the
        // hook names and the show-only branches.
        return gDoShowOrPrint("show", model);
    }

    protected String gDoPrint(Model model) {
        // Delegates with mode "print", which adds the print-prepare, _forward and gDoPrintBase
        // parts and returns _forward.
        return gDoShowOrPrint("print", model);
    }

    /**
     * do_show/do_prntメソッド生成
     */
    protected String gDoShowOrPrint(String mode, Model model) {
        // sb holds the generated do_show/do_print method. sb2 collects extra members from
        // gDoPrintBase that must come after the method's closing brace.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();

        // 対象となるリンクスキーマから出力データの取得
        String id = model.getId();

        // 現在処理中のモデル
        String classname = AppSchemaUtil.getClassname(model);
        String pid = "";
        String pclassname = "";

        // 入れ子のモデルを生成
        Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
        if (rmodels != null) {
            pid = rmodels[0].getId();
            pclassname = AppSchemaUtil.getClassname(rmodels[0]);
        }

        // プロセスビーン取得
        String pbean = action.getProcessBean();
        // An unset processBean attribute falls back to the generator's own process bean class
        // name. An explicit empty string turns off the lookup code, so the model variable is never
        // assigned from the database.
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else { // プロセスビーン指定なし
            if (pbean.equals("")) {
                pbean = null;
            }
        }

        // メソッドの説明を生成
        String[] msg_param = { "p ActionParameter", "o " + rman.getValue("struts.comment.retrievedata.retvalue") };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment." + mode, id), msg_param, "String", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_" + mode + "(");
        sb.append("ActionParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exceptions with ", ", giving "throws IOException, ServletException".
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "first", "        ", hsb));

        // For confirm models, the generated code sets __jfc_display_primary_key to TRUE on the
        // request before anything else runs.
        boolean isConfirm = AppSchemaUtil.isConfirm(model, project);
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

        // The marker __jfc_control.show_wizard is set at the end of a wizard do_show and by
        // do_wizmove. If it and a model object under id are both already on the request, the
        // generated method returns the input forward at once.
        if (action.getWizard()) {
            // ウィザードの場合、リクエストにモデルが格納されていたら入力画面と判断する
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

        // Preprocessing is called before the key is restored, so its effects are in place for the
        // key and lookup code.
        sb.append(gCallDoPreprocessMethod("        "));

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "after_preprocess", "        ", hsb));

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "before_primarykey", "        ", hsb));

        // キー情報を取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // The key variable and the model variable both start as null. gDeclarePrimaryKey emits the
        // key-restoring code, and the p.o check that follows sends an absent object to do_nodata.
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        // プライマリーキー用のオブジェクトを定義
        sb.append("        ");
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        // モデルのオブジェクトを定義
        sb.append("        ");
        sb.append(classname + " " + id + " = null;");
        sb.append(CR);
        sb.append(CR);
        // プライマリーキーを復元するコードを生成する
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

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "after_primarykey", "        ", hsb));

        boolean isGenmodel = false;
        // 生成モデル
        String genmodelidref = model.getGenmodelidref();
        // Show mode only: the previous key swaps the number after the last separator for that
        // number minus one. "A<sep>3" gives "A<sep>2". "A<sep>1" or a non-numeric tail, which
        // NumberUtils.toInt turns into 0, leaves the previous key null.
        if (StringUtils.isNotBlank(genmodelidref) && "show".equals(mode)) {
            isGenmodel = true;
            sb.append(CR);

            sb.append("        ").append("String " + pkey_name + "_prev = null;").append(CR);
            sb.append("        ").append("int JSHGOPERATIONID_ = NumberUtils.toInt(StringUtils.substringAfterLast(")
                    .append(pkey_name).append(", PrimaryKeyUtils.PKEY_SEPARATOR()));").append(CR);
            sb.append("        ").append("if (JSHGOPERATIONID_ > 1) {").append(CR);
            sb.append("            ").append(pkey_name).append("_prev = ");
            sb.append("StringUtils.substringBeforeLast(").append(pkey_name)
                    .append(", PrimaryKeyUtils.PKEY_SEPARATOR()) + ");
            sb.append("PrimaryKeyUtils.PKEY_SEPARATOR() + (JSHGOPERATIONID_ - 1);").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "ready_pbean", "        ", hsb));

        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        if (pbean != null) {
            sb.append(rman.getValue("struts.comment.show.readdata", classname));
        } else {
            sb.append(rman.getValue("struts.comment.nopbean"));
        }
        sb.append(CR);
        sb.append(CR);

        boolean isUseImplicitCondition = AppSchemaUtil.isUseImplicitCondition(action);
        // With a process bean, the entity is fetched by findById inside a try block. Any exception
        // becomes a dbaccess error under modelId, with a null converted message replaced by "",
        // and ends in do_nodata.
        if (pbean != null) {
            // プロセスビーンの呼び出し
            sb.append("        ");
            sb.append(classname + " op = null;");
            sb.append(CR);
            if (isGenmodel) {
                sb.append("        ");
                sb.append(classname + " op_prev = null;");
                sb.append(CR);
            }

            sb.append("        ");
            sb.append("try {");
            sb.append(CR);
            sb.append("            ");
            sb.append("op = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
            sb.append(CR);
            // The previous version is fetched only when a previous key was computed; otherwise
            // op_prev stays null.
            if (isGenmodel) {
                sb.append("            ");
                sb.append("op_prev = (").append(pkey_name)
                        .append("_prev != null) ? getEntityService().findById(getPrimarykey(" + pkey_name + "_prev, p)) : null;");
                sb.append(CR);
            }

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
            sb.append("                ");
            sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess\", ep, p.locale));");
            sb.append(CR);
            sb.append("            ");
            sb.append("return do_nodata(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // With implicit conditions, a missing entity sets _isNoDataFlag instead of returning
            // do_nodata. In show mode, the datalist code below is wrapped in if (!_isNoDataFlag).
            if (isUseImplicitCondition) {
                sb.append("        ");
                sb.append("boolean _isNoDataFlag = false;");
                sb.append(CR);
            }

            // フックインラインコードを生成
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
            // The found entity goes into the model variable and onto the request under the model
            // id, which later generated code reads.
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

        // The datalist code goes into its own buffer so that print-prepare code can be placed in
        // sb before it. The buffer is appended only after that decision.
        StringBuilder sb_tmp = new StringBuilder();
        sb_tmp.append(gHook("do_" + mode, "before_setattribute", "        ", hsb));

        String gDoShowOrPrint_datalist_tab = "        ";
        if (isUseImplicitCondition && pbean != null) {
            if ("show".equals(mode)) {
                sb_tmp.append("        ");
                sb_tmp.append("if (!_isNoDataFlag) {");
                sb_tmp.append(CR);
                gDoShowOrPrint_datalist_tab = "            ";
            }
        }
        // s2pcode is the base-model (first dataitem) code. All other dataitem code has already
        // been written into sb_tmp.
        String s2pcode = gDoShowOrPrint_datalist(sb_tmp, mode, model, gDoShowOrPrint_datalist_tab);

        if (isUseImplicitCondition && pbean != null) {
            if ("show".equals(mode)) {
                sb_tmp.append("        ");
                sb_tmp.append("}");
                // For a wizard, a missing record in show mode returns the input forward instead of
                // running the rest of the method.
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
        }

        if (StringUtils.isBlank(s2pcode)) {
            // Prepare出力(s2pにprepare出力が含まれない場合のみ)
            if ("print".equals(mode)) {
                Print[] prints = AppSchemaUtil.getPrint(action);
                if (prints != null && prints.length > 0) {
                	sb.append(gHook("do_" + mode, "before_"+mode+"prepare", "        ", hsb));
                    // Print-prepare is wrapped in hooks named "before_printprepare" and
                    // "after_printprepare", derived from mode.
                    sb.append(gDoPrintPrepare(model, true, "        "));
                	sb.append(gHook("do_" + mode, "after_"+mode+"prepare", "        ", hsb));
                }
            }
        }
        sb.append(sb_tmp);

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "after_setattribute", "        ", hsb));

        String rval = pkey_name;
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.keepid"));
        sb.append(CR);
        sb.append("        ");
        // Stores the key under getStatus() + "_" + key name so that the breadcrumb code can find
        // it on a later request when no parameter carries it.
        sb.append("p.appMap.put(getStatus() + \"_" + rval + "\", ");
        sb.append(rval + ");");
        sb.append(CR);

        sb.append(CR);

        // Each extra process bean is called in schema order, each wrapped in hooks named after its
        // class name.
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            // フックインラインコードを生成
            for (int i = 0; i < pbeans.length; i++) {

                sb.append(gHook("do_" + mode, "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));

                sb.append(callAnotherProcessBean(pbeans[i], "        "));
                // フックインラインコードを生成
                sb.append(gHook("do_" + mode, "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
            }
        }

        // メール送信クラスの生成
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
            // In print mode, one Print option without the sendmail flag cancels every mail send.
            // Two prints, one with sendmail=false, produce no mail code.
            if ("print".equals(mode)) {
                // sendmail指定のないPrintオプションがあれば送信しない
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
            // ▼ メール送信設定
            sb.append(gHook("do_" + mode, "before_sendmail", "        ", hsb));
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], false, ""));
            }
            sb.append(gHook("do_" + mode, "after_sendmail", "        ", hsb));
        }

        if (model.getWorkflow()) {
            sb.append(new StrutsGeneratorParts_workflow().process(project, model, action, "        "));
        }

        // Marks the request as having shown the wizard if it is not already marked; the entry
        // check near the top of the method reads this marker.
        if (action.getWizard()) {
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.show_wizard\") == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.show_wizard\", new Boolean(true));");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        if ("print".equals(mode)) {
            // _forward is declared before gDoPrintBase runs, and the method later returns it.
            sb.append("        ").append("String _forward = null;").append(CR);

            // Printの場合、引数にmodeを追加する
            gDoPrintBase(mode, model, sb, sb2, id, classname, pid, pclassname);
        }

        if (isGenmodel) {
            // Builds the current presentation from the request attribute id+"_p" and the previous
            // one via s2p(op_prev, ...), then emits gendiff between them. The generated code
            // relies on op_prev, which is declared only when a process bean is used, and on at
            // least one presentation model.
            Model pmodel = rmodels[0];
            pclassname = AppSchemaUtil.getClassname(rmodels[0]);
            sb.append("        ").append(pclassname).append(" ").append(id).append("_current = (").append(pclassname)
                    .append(")").append("p.request.getAttribute(\"").append(id).append("_p\");").append(CR);
            sb.append("        ").append(pclassname).append(" ").append(id).append("_prev = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
            sb.append(".s2p(op_prev, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
            sb.append(".SHOW");
            sb.append(");").append(CR);
            sb.append("        ").append("jp.dravovio.jfc.app.EntityHelper entityHelper_ = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(";").append(CR);
            sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
            sb.append(".gendiff(").append(pkey_name).append(", ").append(id).append("_prev, ");
            sb.append(id).append("_current, entityHelper_, p.locale);").append(CR);
            sb.append(CR);
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        boolean isOriginalPrint = false;
        // Stops at the first original Link whose action is "Print" in any body-panel display
        // model; the labeled break ends all three loops at once.
        l2: for (Presentation presentation : presentations) {
            Panel panel = AppSchemaUtil.findBodyPanel(presentation);
            Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(panel);
            for (Displaymodel displaymodel : displaymodels) {
                IDisplaymodelChoice[] idmc = displaymodel.getContent();
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Link) {
                        Link link = (Link)idmc[i];
                        if (link.getOriginal()) {
                            if ("Print".equals(link.getAction())) {
                                isOriginalPrint = true;
                                break l2;
                            }
                        }
                    }
                }
            }
        }
        if (isOriginalPrint) {
            sb.append("        ")
              .append("p.request.setAttribute(\"").append("Print_openWindow\", Boolean.TRUE);")
              .append(CR)
              .append(CR);
        }

        // フックインラインコードを生成
        sb.append(gHook("do_" + mode, "finish", "        ", hsb));

        // Print returns _forward, a wizard hands over to do_wizmove, and a plain show uses the
        // "normal" forward.
        if ("print".equals(mode)) {
            sb.append("        ");
            sb.append("return _forward;");
            sb.append(CR);
        } else if (action.getWizard()) {
            // ウィザードの場合
            sb.append("        ");
            sb.append("return do_wizmove(p);");
            sb.append(CR);
        } else {
            // メソッドの実行部分を生成
            sb.append(gForward("normal", model, true, "        "));
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // Extra members from gDoPrintBase land after the method's closing brace, as separate
        // members of the class.
        sb.append(sb2);
        return sb.toString();
    }

    /**
     * datalistにあるdataitemの処理を実施する
     * @param mode
     * @param model
     * @param tab
     * @return
     */
    protected String gDoShowOrPrint_datalist(
            StringBuilder sb,
            String mode,
            Model model,
            String tab) {
        // Writes the code for every dataitem except the base one into sb and returns the
        // base-model code. No datalist, or no dataitems, returns "" and writes nothing.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null) {
            return "";
        }
        // If any dataitem is of type "reverse", the generated code collects source model names in
        // sourceModelList, and the non-base items get an extra indent inside braces.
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
        int count = 0;
        for (Dataitem dataitem : dataitems) {
            // Show mode skips dataitems with show=false unless a transient autocalc model item's
            // content contains "${" + idref. A kept item logs a warning. Skipped items do not
            // advance count, so the base is the first item that survives.
            if ("show".equals(mode)) {
                if (!dataitem.getShow()) {
                    // @show=false でも、transientな自動計算項目で参照されている場合はskipしない
                    boolean useAutocalc = false;
                    for (IModelChoice imc : model.getContent()) {
                        if (imc instanceof Modelitem) {
                            Modelitem _mitem = (Modelitem)imc;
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
                    }
                    if (!useAutocalc) {
                        continue;
                    }
                }
            }
            // The base model's s2p code is held back and appended after the related data and any
            // autocalc. This means it runs last in the generated method.
            if (count == 0) {
                // base model
                gDoShowOrPrint_dataitem(firstModelOutputCode, mode, model, dataitem, tab);
            } else {
                sb.append(CR);
                // Reverse items only add a blank line here; their code comes from the second loop
                // below.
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
                // array2list items also get aggregation code, and they set the flag that triggers
                // autocalc afterwards.
                if ("array2list".equals(dataitem.getType())) {
                    hasForeignKeyModel = true;
                    sb.append(gOutputAggregateProcess(model, dataitem, datalist, tab + mtab));
                }
            }
            count++;
        }

        if (isReverse) {
            for (int i = 0; i < dataitems.length; i++) {
                if ("reverse".equals(dataitems[i].getType())) {
                    sb.append(tab).append("{").append(CR);
                    String tid = dataitems[i].getIdref();
                    // Strips a trailing "_lp". The idref "order_lp" gives tid "order" and the
                    // preference key "_sm_order", and "order" is added to sourceModelList.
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

                    // The array index i, not the filtered count, is passed to gOutputData for
                    // reverse items.
                    sb.append(gOutputData(model, dataitems[i], datalist, i, tab + mtab));
                    sb.append(tab).append("}").append(CR);
                }
            }
        }

        sb.append(CR);

        // 集約処理を行った場合、自動計算を行う
        if (hasForeignKeyModel && AppSchemaUtil.hasAutocalc(model, project)) {
            if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
                sb.append(tab);
                sb
                            .append("p.request.setAttribute(\"")
                            .append("__jfc_control.skipResolvForeignKey_").append(model.getId())
                            .append("\", Boolean.TRUE);");
                sb.append(CR);

            }
            sb.append(tab);
            sb.append("// ").append(rman.getValue("struts.comment.helper.autocalc"));
            sb.append(CR);
            sb.append(tab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calc(" + model.getId() + ", p, true);");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(firstModelOutputCode.toString());
        sb.append(CR);
        if (isReverse) {
            sb.append(tab);
            sb.append("setSourceModelList(sourceModelList, p);").append(CR);
            sb.append(CR);
        }
        // The base-model code is both appended to sb and returned; the caller uses the return
        // value only to test whether it is blank.
        return firstModelOutputCode.toString();
    }

    protected String gOutputAggregateProcess(
            Model model,
            Dataitem dataitem,
            Datalist datalist,
            String tab) {
        // Looks for a list action on the dataitem's store model: type showList, not updatelist, no
        // view, strutsclassgen on, and containing an Aggregatelist. The break leaves only the
        // inner loop, so the last such action wins.
        Model rmodel = AppSchemaUtil.getStoreModel((Model)dataitem.getIdrefAsIRNode());
        Action[] actions = AppSchemaUtil.getActionByModelId(project, rmodel.getId());
        if (ArrayUtils.isEmpty(actions)) {
            return "";
        }
        Action showListAction = null;
        for (Action action : actions) {
            if (!"showList".equals(action.getType())) {
                continue;
            }
            if (action.getUpdatelist()) {
                continue;
            }
            if (StringUtils.isNotBlank(action.getView())) {
                continue;
            }
            if (!action.getStrutsclassgen()) {
                continue;
            }

            IActionChoice[] iactions = action.getContent();
            if (iactions != null) {
                for (int i = 0; i < iactions.length; i++) {
                    if (iactions[i] instanceof Aggregatelist) {
                        showListAction = action;
                        break;
                    }
                }
            }
        }
        if (showListAction == null) {
            return "";
        }
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(rmodel);
        Model r_cmodel = AppSchemaUtil.getConditionModel(project, showListAction);
        // With no foreign keys, or no condition model for the list action, there is nothing to
        // aggregate and "" is returned.
        if (ArrayUtils.isEmpty(fkeys) || r_cmodel == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ForeignKey fkey : fkeys) {
            // Only foreign keys that point back to the current model set condition values.
            if (!fkey.getIdref().equals(model.getId())) {
                continue;
            }
            for (IModelChoice imc : r_cmodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    String mname = mitem.getName();
                    // "1jshparam" and "2jshparam" are both nine characters long. Stripping either
                    // maps both halves of a range condition, such as "cust1jshparam" and
                    // "cust2jshparam", to the key "cust", so both setters get the same value.
                    if (mname.endsWith("1jshparam") || mname.endsWith("2jshparam")) {
                        mname = mname.substring(0, mname.length() - "1jshparam".length());
                    }

                    if (mname.equals(fkey.getName())) {
                        // The value comes from the current model's getter for the key's refname,
                        // or for its name when refname is null.
                        String refname = fkey.getRefname() != null ? fkey.getRefname() : fkey.getName();
                        sb.append(tab + "    ");
                        sb.append("cond_").append(r_cmodel.getId()).append(".").append(JavaSourceGenerator.setterMethod(mitem.getName()));
                        sb.append("(").append(model.getId()).append(JavaSourceGenerator.getterFullMethod(refname)).append(");").append(CR);
                    }
                }
            }
        }
        // The setters are wrapped only if at least one matched; otherwise the empty builder gives
        // "".
        if (sb.length() > 0) {
            String c_packagename = AppSchemaUtil.getPackagename(r_cmodel, project);
            String c_classname = AppSchemaUtil.getClassname(r_cmodel);
            String s_packagename_app = AppSchemaUtil.getPackagename_app(rmodel, project);
            // The list controller's package is taken from the app package by swapping ".app." for
            // ".controller.", and the controller class is the capitalised list action id plus
            // "Controller".
            String s_packagename_cntr = s_packagename_app.replace(".app.", ".controller.");
            String var_cond = "cond_" + r_cmodel.getId();

            StringBuilder sb2 = new StringBuilder();
            sb2.append(CR);
            sb2.append(tab).append("// Aggregation process.").append(CR);

            sb2.append(tab);
            // The generated aggregation runs only when the request holds <store model id>_ary. It
            // builds the condition, initialises it through the helper bean, applies the setters,
            // then calls do_calcAggregate on the list controller bean.
            sb2.append("if (p.request.getAttribute(\"").append(rmodel.getId()).append("_ary\") != null) {");
            sb2.append(CR);
            sb2.append(tab + "    ");
            sb2.append(c_packagename).append(c_classname).append(" ").append(var_cond).append(" = new ").append(c_packagename).append(c_classname).append("();").append(CR);
            sb2.append(tab + "    ");
            sb2.append("((").append(s_packagename_app).append(c_classname).append("Helper)").append("p.appctx.getBean(\"").append(c_classname).append("Helper\")").append(").initialize(").append(var_cond).append(", p);").append(CR);

            sb2.append(sb.toString());

            sb2.append(tab + "    ");
            sb2.append("p.appctx.getBean(").append(s_packagename_cntr).append(SourceGenerator.capFirst(showListAction.getId())).append("Controller.class)");
            sb2.append(".do_calcAggregate(p, ").append(var_cond).append(");").append(CR);
            sb2.append(tab).append("}").append(CR);

            sb = sb2;
        }

        return sb.toString();
    }

    /**
     * do_show/do_printメソッドのデータアイテム項目を生成する
     * @param mode
     * @param model
     * @param dataitem
     * @param tab
     */
    protected void gDoShowOrPrint_dataitem(
            StringBuilder sb,
            String mode,
            Model model,
            Dataitem dataitem,
            String tab) {
        String id = model.getId();
        String _rid = dataitem.getIdref();

        Model _rid_model = AppSchemaUtil.getModel(this.project, _rid);

        sb.append(tab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.show", dataitem.getIdref()));
        sb.append(CR);

        sb.append(tab);
        // Show mode puts the s2p result straight onto the request under the dataitem idref. Print
        // mode first declares a typed local of that name, so later print code can use it, then
        // stores it. Both modes pass the helper's SHOW constant.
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

            sb.append(packagename).append(pclassname).append(" ").append(_rid).append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(_rid_model, project)).append(".s2p(").append(id);
            sb.append(", p, ").append(AppSchemaUtil.getHelperClassname(_rid_model, project)).append(".SHOW");
            sb.append(");").append(CR);
            sb.append(tab).append("p.request.setAttribute(\"").append(_rid).append("\", ").append(_rid).append(");");
        }
        sb.append(CR);
    }

    /**
     * @param importList
     */
    private void addImportStatementForWorkflow(List<String> importList) {
        // Adds the three workflow import lines, built from the project package, to the caller's
        // list.
        importList.add(project.getPackage() + ".app.WorkFlowManager");
        importList.add(project.getPackage() + ".app.jfcworkstate.*");
        importList.add(project.getPackage() + ".app.jfcworkflow_setting.*");
    }

    /**
     * ■ウィザードの移動処理メソッドを生成
     * 
     * ＜機能説明＞
     * 処理ステータスがwizardの場合、画面移動時に呼ばれるdo_wizmove()を生成
     * @param model 生成対象の表示モデルスキーマ情報
     * @param rmodel 参照する表示モデルスキーマ情報
     * @return ウィザードの移動処理メソッドを生成
     */
    @Override
    protected String gDoWizMove(Model model, Model rmodel) {
        // Builds do_wizmove, which works out the wizard page to show, stores it, and forwards
        // there, falling back to the input forward.
        StringBuilder sb = new StringBuilder();

        //コメントを生成
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.wizread"),
                msg_param,
                "String",
                msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_wizmove(" + getActionParameterClassname());
        sb.append(" p)");
        sb.append(CR);

        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gCallDoPreprocessMethod("        "));

        sb.append("        ");
        // Prev decrements without storing the page first. Next stores the current page, then
        // increments. Neither is clamped to the page range here.
        sb.append("int wpage = getWizardStatus(p);");
        sb.append(CR);

        sb.append("        ");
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
        // Change stores the current page, then reads _wizard_page from the parameters or, if
        // blank, from the request attributes.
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
        // Clamps the requested page to 1..numOfPresentation, a count written into the source at
        // generation time. With 3 pages, "5" gives 3 and "0" gives 1. "abc" keeps presetpage at 1
        // and logs a warning. A missing value logs a warning and leaves wpage unchanged.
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
        // The page is stored again after any change, so the next request starts from it.
        sb.append("setWizardStatus(p, wpage);");
        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.forward.wizard"));
        sb.append(CR);
        // If the wizard forward leaves forward null, the input forward is used. The show_wizard
        // marker is then set, which the do_show entry check reads.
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
        sb.append("p.request.setAttribute(\"__jfc_control.show_wizard\", new Boolean(true));");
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

    /**
    * ここからtext search用のメソッド
    */
    String gAfterPerformDb() {
        // Merges the template with a null context and returns the result, which gDefinedMethod
        // appends unchanged.
        return VelocityUtils.mergeContent("template/javasrc/textsearch/after_perform_db.vm", null);
    }

    /**
     * ■フックメソッドを生成
     * コントローラでは生成しない。
     * 
     * @return 空文字
     */
    @Override
    protected String gHookMethod() {
        // Returns "" so that no hook methods are generated; hook code is still inlined through
        // gHook calls.
        return "";
    }

    /**
     * True only for the model whose id is "jfclockobject"; gDefinedMethod then emits an
     * isDecodePrimaryKey override that returns false.
     */
    @Override
    protected boolean isUnprocessDecodePrimaryKey() {
        // ロックオブジェクトのモデルか否かを調べる
        return modelId.equals("jfclockobject");
    }
}
