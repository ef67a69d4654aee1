/*
 * Generates the Java source of a list-display action class for a Struts web application from the
 * application schema, one string fragment per member. The constructor derives two flags from the
 * Project and Action, and the public overrides supply the class comment, the superclass with its
 * type argument and the import list. gDefinedMethod then joins the generated methods in a fixed
 * order, each gated by canOutputMethod and usually framed by named gHook points. Most g* methods
 * return an empty string when the schema lacks what they need. The emitted do_search pairs
 * gPreConditionProcess with gPostConditionProcess, and do_processAll drives the do_*All handlers
 * over selected primary keys.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * JavaSource File Generator of Struts
 */
public class StrutsGenerator_showList extends StrutsGenerator {
    /**
     * Logs schema problems found while generating, such as a missing model, datalist, dataitems or
     * show action. After logging, the generator method involved returns an empty string instead of
     * throwing, so the generated class simply lacks that member.
     */
    protected Logger logger = Logger.getLogger(StrutsGenerator_showList.class
            .getName());

    /**
     * True only when the action keeps its page map, has no breadcrumb and has an id starting with
     * "searchList". gDefinedMethod emits do_getjson only in this mode, and only for a text-search
     * model that also has both condition models.
     */
    private boolean isSearchListMode;
    
    protected enum ProcessAllPattern {
        Delete, Print, Mail, Update, Any
    }

    /**
     * Set once in the constructor when text search is on both globally in JFCAppGenerator and on
     * the action's model. It adds the TextsearchUtil import, forces do_preprocess to be generated
     * with a preprocessTextSearch call, and adds a resetTextsearchResult call to the skip-search
     * block.
     */
    protected boolean useTextSearch;

    /**
     * コンストラクタ
     * 
     * @param project PROJECTの情報
     * @param action ACTIONの情報
     */
    public StrutsGenerator_showList(Project project, Action action) {
        super(project, action);
        // Example: an action with id "searchListOrder", isClearPageMap false and pankuzu false
        // turns the mode on; the same id with a breadcrumb, or any id not starting with
        // "searchList", leaves it false.
        if (!action.getIsClearPageMap()
                && !action.getPankuzu() && action.getId().startsWith("searchList")) {
            isSearchListMode = true;
        }

        // action が対応するモデルの取得
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        // テキスト検索使用フラグ
        if (JFCAppGenerator.getIsTextSearch() && smodel.getTextsearch()) {
            // smodel is dereferenced only after the global flag is found true, because of the
            // short-circuit &&, so the action's idref must name an existing model whenever text
            // search is enabled globally.
            this.useTextSearch = true;
        }
    }

    /**
     * Returns the class comment text from the resource bundle, filled with the action's idref.
     */
    @Override
    public String getClassExplanation() {
        // A null idref is replaced by an empty string, so the resource message still receives
        // exactly one argument.
        String classname = action.getIdref();
        if (classname == null) {
            classname = "";
        }
        return rman.getValue("struts.comment.showlist", classname);
    }

    /**
     * Builds the extends clause of the generated class: a superclass chosen from the list model's
     * selectability and the action's select type, parameterised with the class of the action's own
     * model.
     */
    @Override
    public String getClassDeclarationSuffix() {
        String eclassname = null;

        Model lpmodel = null;
        // Only the first dataitem of type "list" counts because of the break; its referenced model
        // decides whether list rows can be selected. No datalist or no list dataitem leaves
        // lpmodel null.
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems != null) {
            for (Dataitem dataitem : dataitems) {
                if ("list".equals(dataitem.getType())) {
                    lpmodel = (Model)dataitem.getIdrefAsIRNode();
                    break;
                }
            }
        }
        
        // リストの1件選択
        if (lpmodel != null && lpmodel.getSelectable()) {
            // Selectable lists choose by select type: blank or "page" gives
            // DbShowListSelectableAction, "all" gives DbShowListSelectableAllAction. Any other
            // select type leaves eclassname null and falls through to DbShowListAction below, as
            // does a missing or non-selectable list model.
            String selecttype = action.getSelecttype();
            if (StringUtils.isBlank(selecttype) || "page".equals(selecttype)) {
                eclassname = "DbShowListSelectableAction";
            } else if ("all".equals(selecttype)) {
                eclassname = "DbShowListSelectableAllAction";
            }
        }        
        if (eclassname == null) {
            eclassname = "DbShowListAction";
        }

        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        // Example: a selectable list with select type "all" on a model whose class name resolves
        // to Customer yields " extends DbShowListSelectableAllAction<Customer>", with the leading
        // space the declaration needs.
        StringBuilder sb = new StringBuilder(" extends ").append(eclassname);
        sb.append("<");
        sb.append(s_classname);
        sb.append(">");

        return sb.toString();
    }

    /**
     * Collects the imports for the generated class in a fixed order; later entries depend on the
     * model's show action and on conditions, send-mail, report and text-search use.
     */
    @Override
    public String[] getDefaultImport() {
        // Imports are appended in order and not deduplicated here; addImportList receives the
        // finished list before it is converted to a String array.
        List<String> importList = new ArrayList<String>();
        importList.add("java.security.Permission");
        importList.add("java.util.*");
        importList.add("org.apache.tools.zip.*");
        importList.add("java.text.*");
        importList.add("java.sql.*");
        importList.add("javax.servlet.ServletException");
        importList.add("org.apache.struts.action.ActionForward");
        importList.add("org.apache.log4j.Logger");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");

        // smodel is used without a null check, so the action's idref must resolve to a model for
        // imports to be generated.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        if (showAction != null) {
            Datalist datalist = AppSchemaUtil.getDatalist(showAction);
            if (datalist != null) {
                Dataitem[] dataitems = datalist.getDataitem();
                // CheckLogonBase is imported only when the model's show action has a datalist with
                // two or more dataitems; a single dataitem, no datalist or no show action adds
                // nothing.
                if (dataitems.length > 1) {
                    importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
                }
            }
        }
        importList.add("jp.dravovio.jfc.menu.*");
        importList.add("jp.dravovio.jfc.repgen.*");
        importList.add("java.io.*");
        importList.add(getProcessBeanPackageName() + ".*");

        // データ項目 import文の設定
        setImportStatement_dataitem_with_refmodel(action, importList);
        // 失敗時のリカバリ及びコンディション使用時の import 文設定
        setImportStatement_condition(action, importList);
        // send mail 使用時の import 文設定
        setImportStatement_sendmail(action, importList);
        // jasperreports 使用時の import 文設定
        setImportStatement_jasperreports(action, importList);
        // The JSON import is added unconditionally, independent of whether text search is used.
        importList.add("net.arnx.jsonic.JSON");
        // テキスト検索使用時のimport文設定
        if (useTextSearch) {
            importList.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
        }

        // The project-specific static import for Excel functions is the last fixed entry before
        // the list is handed to addImportList.
        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
        addImportList(importList);

        return (String[])importList.toArray(new String[0]);
    }

    /**
     * Names the parameter class used throughout the generated code.
     */
    @Override
    protected String getActionParameterClassname() {
        // Every generated signature built from this method types its parameter p with this class
        // name, and the msg_param arrays that feed the method comments repeat it.
        return "DbShowListParameter";
    }

    /**
     * Emits the body of the breadcrumb-node factory method for the given action.
     */
    @Override
    protected String gGetPankuzuNodeMethod0(Action action) {
        // id is the action id made proper by createProperId; it is written into the generated code
        // as a string literal.
        StringBuilder sb = new StringBuilder();
        String id = JavaSourceGenerator.createProperId(action);

        Condition[] conds = null;
        // All conditions, including nested inner ones, are gathered from the action's condition
        // list; without a condition list conds stays null and no parameter map is emitted.
        Conditionlist clist = AppSchemaUtil.getConditionlist(action);
        if (clist != null) {
            conds = AppSchemaUtil.getAllInnerCondition(clist);
        }

        // With conditions, the emitted code walks every request parameter name and copies into
        // paramMap only those equal to a condition name, then passes the map to PankuzuNode.
        // Example with conditions a and b: the test reads "a".equals(name) || and, on the next
        // line, "b".equals(name).
        if (conds != null && conds.length > 0) {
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
            sb.append("name = (String)e.nextElement();");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (");

            for (int i = 0; i < conds.length; i++) {
                sb.append("\"" + conds[i].getName() + "\"");
                sb.append(".equals(name)");
                // The " ||" separator and continuation indent go between names only, never after
                // the last, so the test closes cleanly with ") {".
                if (i < conds.length - 1) {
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
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("PankuzuNode pnode =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new PankuzuNode(getDescription(p), ");
        sb.append("\"" + id + "\"");

        // The three-argument constructor is emitted only in the same case that declared paramMap
        // above, keeping the generated code compilable when there are no conditions.
        if (conds != null && conds.length > 0) {
            sb.append(", paramMap");
        }

        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("return pnode;");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits a getMainModelId override that returns the model's main-model id as a string constant.
     */
    @Override
    public String gGetMainModelIdMethod() {
        // No method is emitted when there is no action, no model or a blank main-model id, so the
        // generated class does not override getMainModelId in those cases.
        if (action == null) {
            return "";
        }
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        if (smodel == null) {
            return "";
        }
        String mid = smodel.getMainmodelidref();
        if (StringUtils.isBlank(mid)) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.mainmodelid"), null, 
                rman.getValue("struts.comment.mainmodelid.ret"), null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String getMainModelId() {");
        sb.append(CR);
        sb.append("        ");
        // The id passes through StringUtil.convertJavaString before it is placed between quotes as
        // the return value.
        sb.append("return \"" + StringUtil.convertJavaString(mid) + "\";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);        
        
        return sb.toString();        
    }

    /**
     * Produces all method bodies of the generated class as one string; the order of appends fixes
     * the order of methods in the output.
     */
    @Override
    protected String gDefinedMethod() {
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        // If the action's idref does not resolve to a Model, an error naming the action id and
        // idref is logged and the generated class gets none of these methods.
        if (node != null && node instanceof Model) {
            model = (Model)node;
        } else {
            // 参照先のモデルが存在しない場合はエラーログを出力して空文字を返す。
            Object[] o = new Object[2];
            o[0] = action.getId();
            o[1] = action.getIdref();
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }

        // cmodel and cpmodel are the condition model and its parameter model; retrieveData needs
        // only cmodel, while the XML, JSON, refresh, zip-code and master-reference handlers need
        // both.
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);

        // 郵便番号入力
        boolean isZipcodeFlag = false;
        // isZipcodeFlag turns true at the first condition item that AppSchemaUtil.isZipCode
        // reports as a zip code; the loop stops there, and do_zipCode is emitted only in that
        // case.
        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                for (int i=0; i<imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc[i];
                        isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, cmodel);
                        if (isZipcodeFlag) {
                            break;
                        }
                    }
                }
            }
        }
        
        // ウィザード
        boolean isWizardFlag = false;
        
        // プリントメソッド
        boolean usePrintMethod = false;
        // usePrintMethod and useSendmail depend only on whether the schema lists at least one
        // print or send-mail entry; null or empty arrays leave both false.
        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0) usePrintMethod = true;

        // メール送信
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) useSendmail = true;

        // Each method below is gated by canOutputMethod with its own name, so a method can be left
        // out individually while the rest keep their order.
        StringBuilder sb = new StringBuilder();
        
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
        // retrieveData is generated with the condition parameter model and only when a condition
        // model exists.
        if (cmodel != null && canOutputMethod("retrieveData")) {
            sb.append(gRetrieveData(cpmodel));
        }

        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }

        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
        }

        if (canOutputMethod("createProcessBean")) {
            sb.append(gCreateProcessBean());
        }

        if (canOutputMethod("getDefaultSizePerPage")) {
            sb.append(gGetDefaultSizePerPage());
        }
        // do_search is followed by the text-search after-perform method when the main model uses
        // text search; both share the do_search gate, so suppressing do_search drops both.
        if (canOutputMethod("do_search")) {
            sb.append(gDoSearch(model));
            if (model.getTextsearch()) {
                sb.append(gAfterPerformDb(model));
            }
        }
        // do_calcAggregate requires aggregate lists on the action as well as the gate; gDoSearch
        // tests the same hasAggregatelist condition before emitting its call.
        if (AppSchemaUtil.hasAggregatelist(action) && canOutputMethod("do_calcAggregate")) {
            sb.append(gDoCalcAggregate(model));
        }
        if (canOutputMethod("isSkipSearch")) {
            sb.append(gIsSkipSearch(model));
        }
        // The gate uses getMethodName_do_setData, so a subclass that renames the method is gated
        // by the new name.
        if (canOutputMethod(getMethodName_do_setData())) {
            sb.append(gDoSetData(model));
        }
        // プリントメソッド
        if (usePrintMethod) {
            // Print support adds getLimitSize, do_print and do_print_preprocess; the last may
            // still come back empty when the action does not show a no-report-data message.
            sb.append(CR);
            if (canOutputMethod("getLimitSize")) {
                sb.append(gGetLimitSize());
            }
            if (canOutputMethod("do_print")) {
                sb.append(gDoPrint(model));
            }
            if (canOutputMethod("do_print_preprocess")) {
                sb.append(gDoPrintPreprocess(model));
            }
        }

        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }
        // These handlers need both condition models; isWizardFlag is never set to true in this
        // generator, so every call here passes false.
        if (cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_getxml")) {
                sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
            }
            // do_getjson needs text search on the model and search-list mode; the global
            // text-search switch is not consulted here.
            if (model.getTextsearch()) {
                // テキスト検索を使用している場合のみ
                if (canOutputMethod("do_getjson") && isSearchListMode) {
                    sb.append(gDoGetJson(cmodel));
                }
            }
            if (canOutputMethod("do_refresh")) {
                sb.append(gDoRefresh(cmodel, cpmodel, isWizardFlag, true, true));
            }
            if (isZipcodeFlag && canOutputMethod("do_zipCode")) {
                sb.append(gDoZipcode(cmodel, cpmodel, isWizardFlag, false));
            }

            // 他のモデルを参照する項目
            Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
            // Reference items come from the action; a null array skips do_masterref, while a
            // non-null array, even an empty one, passes this check.
            if (ritems != null && canOutputMethod("do_masterref")) {
                sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag, false));
            }
        }
        // This loop emits no code: it records the screen-message listener of each send-mail entry
        // that shows a screen message into screenMessageListenerSet, which is not declared in this
        // class.
        if (useSendmail) {
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i]
                            .getScreenmessagelistener());
                }
            }
        }

        // The four paging methods are gated one by one, and each generated body delegates to
        // do_common.
        if (canOutputMethod("do_next")) {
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
        if (canOutputMethod("do_recover")) {
            sb.append(gDoRecover());
        }

        // Shares the do_search gate; gGetShowListResultForwardUrl still returns an empty string
        // unless the model is for mobile or the condition list jumps to insert on an empty result.
        if (canOutputMethod("do_search")) {
            sb.append(gGetShowListResultForwardUrl(model));
        }

        // 1件選択
        Model[] lpmodels = AppSchemaUtil.getDataitemAsModel(action, "list");
        // Bulk processing is generated only when the first list dataitem's model is selectable;
        // do_processAll is then always emitted, without its own canOutputMethod check.
        if (lpmodels != null && lpmodels.length > 0) {
            Model lpmodel = lpmodels[0];
            if (lpmodel.getSelectable()) {
                // 選択結果の処理
                sb.append(gDoProcessAll());
                
                // コマンドが指定されている場合のみ各処理を生成。
                if (AppSchemaUtil.hasCommand(project, action, "DeleteAll") &&
                        canOutputMethod("do_deleteAll")) {
                    // Each bulk handler requires both the matching command on the action, such as
                    // "DeleteAll" for do_deleteAll, and its own gate.
                    sb.append(gDoDeleteAll());
                }
                if (AppSchemaUtil.hasCommand(project, action, "PrintAll") &&
                        canOutputMethod("do_printAll")) {
                    sb.append(gDoPrintAll());
                }
                if (AppSchemaUtil.hasCommand(project, action, "SendMailAll") &&
                        canOutputMethod("do_sendmailAll")) {
                    sb.append(gDoSendmailAll());
                }
                if (AppSchemaUtil.hasCommand(project, action, "UpdateAll") &&
                        canOutputMethod("do_updateAll")) {
                    sb.append(gDoUpdateAll());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Renders the text-search after-perform method from a Velocity template. It reads the action's
     * condition list without a null check, so it needs an action that has one; gDefinedMethod
     * calls it only for text-search models.
     */
    String gAfterPerformDb(Model model) {
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
        String cond_id = conditionlist.getIdref();
        String cond_p_id = conditionlist.getParameter();
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
        // Template variables: cp is the condition parameter id, c_preserve the quoted preserve
        // key, condClass the condition class, cpHelperDicon the parameter model's helper name, and
        // cpHelperClass the model id with a capital first letter plus "CpHelper", so "order" gives
        // "OrderCpHelper".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cp", cond_p_id);
        params.put("c_preserve", getPreserveId(cond_id));
        params.put("condClass", cond_classname);
        params.put("cpHelperDicon", AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
        params.put("cpHelperClass", SourceGenerator.capFirst(model.getId()) + "CpHelper");
        
        return VelocityUtils.mergeContent("template/javasrc/textsearch/showlistaction_afterperformdb.vm", params);

    }
    
    /**
     * Decides whether a do_preprocess override is needed at all.
     */
    @Override
    protected boolean isGenerateDoPreprocess() {
        // Either a calendar view among the model's actions or text search is enough; otherwise
        // gDoPreprocess emits nothing.
        boolean useCalendarView = isGenerateDoPreprocess4CalendarView();
        return (useCalendarView || this.useTextSearch);
    }

    protected boolean isGenerateDoPreprocess4CalendarView() {
        // カレンダー表示項目の設定
        boolean hasCalendarView = false;
        // Scans every action bound to this action's model, not only this action, and reports true
        // if any has view "calendar". The loop does not stop at the first match, but the result is
        // the same.
        Action[] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
        for (int i = 0; i < actions.length; i++) {
            String view = actions[i].getView();
            if ("calendar".equals(view)) {
                hasCalendarView = true;
            }
        }
        return hasCalendarView;
    }
    
    /**
     * Emits do_preprocess with its first and finish hooks around the calendar and text-search
     * statements.
     */
    @Override
    protected String gDoPreprocess(Model model) {
        // Returning an empty string here is the only way do_preprocess is left out, since
        // gDefinedMethod also gates it by name.
        if (!isGenerateDoPreprocess()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_preprocess"), msg_param, null,
                null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        
        sb.append("    ");
        sb.append("public void do_preprocess(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        sb.append(gHook("do_preprocess", "first", "        ", hsb));
        
        // The calendar attribute is emitted only when this generator is a
        // StrutsGenerator_showListByCalendarView instance, letting that subclass reuse this method
        // unchanged.
        if (this instanceof StrutsGenerator_showListByCalendarView) {
            sb.append("        ");
            sb.append("p.request.setAttribute(\"uniqueTargetDateAttrName\", getUniqueTargetDateAttrName());");
            sb.append(CR);
        }
        
        // preprocessTextSearch(p) is written whenever text search is on, after any calendar
        // attribute and before the finish hook.
        if (useTextSearch) {
            sb.append("        ").append("preprocessTextSearch(p);").append(CR);
        }

        sb.append(gHook("do_preprocess", "finish", "        ", hsb));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * １ページあたり表示件数を設定する処理を生成する（getXXXX（）の記述）
     * 
     * @return  生成された文字列
     */
    protected String gGetDefaultSizePerPage() {
        StringBuilder sb = new StringBuilder();
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.sizeperpage"), msg_param, "int", null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");        
        sb.append("    ");
        sb.append("public int getDefaultSizePerPage () {");
        sb.append(CR);
        // Defaults to 10 rows per page when the action has no page element.
        int size = 10; // デフォルトは10
        Page page = AppSchemaUtil.getPage(action);
        if (page != null) {
            // Report lists keep the configured page size exactly, even zero or negative. Other
            // lists clamp it to at least 1 and at most 10000, warning when the cap applies: 0
            // becomes 1, 25000 becomes 10000 with a warning, 50 stays 50.
            if (AppSchemaUtil.isReportList(action, project)) {
                size = page.getSize();
            } else {
                size = Math.max(1, page.getSize());
                if (size > 10000) {
                    Object[] o = new Object[3];
                    o[0] = action.getId();
                    o[1] = Integer.toString(size);
                    o[2] = Integer.toString(10000);
                    logger.warn(rman.getValue("struts.showlist.sizeperpage.over", o));
                    size = 10000;
                }
            }
        }
        sb.append("        ");
        sb.append("return ");
        sb.append(size);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * コンディションの事前処理
     * 
     * @param conditionlist Conditionlist
     * 
     * @return  生成された文字列
     */
    protected String gPreConditionProcess(Conditionlist conditionlist) {
        StringBuilder sb = new StringBuilder();
        // A null condition list yields an empty fragment; gDoSearch calls this only when a
        // condition list exists.
        if (conditionlist == null) return sb.toString();
        
        Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);
        String cond_id = conditionlist.getIdref();
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        // A condition model with no content still gets a cond object, but skips recovery, the
        // parameter bean, input checks, related-item resolution and the skip-search block.
        boolean isEmptyCondModel = false;
        if (cond_model != null && (cond_model.getContent() == null || cond_model.getContent().length == 0)) {
            isEmptyCondModel = true;
        }
        String cond_p_id = conditionlist.getParameter();
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
        String cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
        // The first list dataitem's model supplies the id and the package prefix plus class name
        // used to put empty results in place when input checks fail; with no list model that part
        // is left out.
        String lp_id = null;
        String lp_classname = null;
        String lp_packagename = "";
        Model[] _models = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (_models != null && _models.length > 0) {
            lp_id = _models[0].getId();
            lp_classname = AppSchemaUtil.getClassname(_models[0]);
            lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
        }
        // condresetstr names the reset command; when it is set, the emitted code lets that command
        // override recovery of saved conditions and of the parameter bean.
        String condresetstr = conditionlist.getReset();

        //コンディションの初期化
        if (cond_classname != null) {
            sb.append(CR);
            sb.append("        ");
            sb.append("// "+ rman.getValue("struts.comment.searchcondition"));
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_classname);
            sb.append(" cond = null;");
            sb.append(CR);
            // Recovery is tried only for a non-empty condition model. The emitted test is
            // isRecoverCondition(p), preceded by !isCommand(reset, p) when a reset command is
            // named, so the reset command always starts from a fresh condition.
            if (!isEmptyCondModel) {
                sb.append("        ");
                sb.append("if (");
                if (!StringUtils.isEmpty(condresetstr)) {
                    sb.append("!isCommand(\"" + condresetstr+"\", p) && ");
                }
                sb.append("isRecoverCondition(p)) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.recovercondition"));
                sb.append(CR);
                gGetPreserveObjectCode(sb, "            ", cond_classname, "cond", cond_id, false);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }
            // Whatever recovery produced, a null cond is replaced by a new instance that the model
            // helper initializes; cond cannot be null after this emitted block.
            sb.append("        ");
            sb.append("if (cond == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond = new ");
            sb.append(cond_classname);
            sb.append("();");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
            sb.append(".initialize(cond, p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        // The parameter-bean section needs both class names and a non-empty condition model. It
        // opens an if that either returns on input errors or stays open as an else, depending on
        // continueSearchProcess.
        if (cond_classname != null && cond_p_classname != null && !isEmptyCondModel) {
            sb.append(CR);
            sb.append("        ");
            // targetSet holds the entries of targetitems as a set, or stays null when targetitems
            // is null, and is handed to every FilterHelper.filter and input_check call below.
            sb.append("Set targetSet = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (targetitems != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_p_classname);
            sb.append(" cond_p = null;");
            sb.append(CR);
            sb.append("        ");
            // The bean is read through retrieveData only when isAvailableCondPObject holds and the
            // reset command, if named, is not active.
            sb.append("if (isAvailableCondPObject(p)");
            if (!StringUtils.isEmpty(condresetstr)) {
                sb.append(" && !isCommand(\"");
                sb.append(condresetstr);
                sb.append("\", p)");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond_p = ");
            sb.append("("+cond_p_classname+")");
            sb.append("retrieveData(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            // Three cases follow. No bean and no recovery builds a fresh bean, filters it and
            // converts it into cond with p2s. No bean with recovery rebuilds it from the recovered
            // cond with s2p in SHOW mode and filters it. A bean from the request is filtered,
            // converted into cond, then related items are resolved.
            sb.append("if (cond_p == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (!isRecoverCondition(p)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond_p = new ");
            sb.append(cond_p_classname);
            sb.append("();");
            sb.append(CR);
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2s(cond_p, p, cond);");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p,");
            sb.append(CR);
            sb.append("                    ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".SHOW);");
            sb.append(CR);
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2s(cond_p, p, cond);");
            sb.append(CR);
            
            //リアルタイム参照
            Set<String> searchItemSet = new HashSet<String>();
            // First pass: collect names of storeref condition items whose non-ref relation has
            // type "search" and which, in at least one presentation, have a visible display item
            // with its role-id display flag set.
            for (IModelChoice imc : cond_model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc;
                    if (mitem.getType().equals("storeref")) {
                        Relation r_ref = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if (r_ref != null) {
                            if (r_ref.getType().equals("search")) {
                                boolean addItemFlag = false;
                                Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                                if (presentations != null) {
                                    for (Presentation presentation : presentations) {
                                        Displaycondition dcon = AppSchemaUtil.findDisplaycondition(presentation);
                                        Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), dcon);
                                        // Missing or hidden display items fall into the empty
                                        // branch and do not count; only a visible item with
                                        // getDisplayRoleid true marks the condition item.
                                        if (ditem == null || "hidden".equals(ditem.getType())) {
                                        } else if (ditem.getDisplayRoleid()) {
                                            addItemFlag = true;
                                        }
                                    }
                                }
                                if (addItemFlag) {
                                    searchItemSet.add(mitem.getName());
                                }
                            }
                        }
                    }
                }
            }
            // Second pass: storeref items whose ref relation points at one of those search items
            // are gathered. The TreeSet keeps the emitted names sorted and free of duplicates, and
            // the pass is skipped when the first found nothing.
            Set<String> relatedItemSet = new TreeSet<String>();
            if (searchItemSet.size() > 0) {
                for (IModelChoice imc : cond_model.getContent()) {
                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc;
                        if (mitem.getType().equals("storeref")) {
                            Relation rel_ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (rel_ref != null) {
                                String relateditem = rel_ref.getRelateditem();
                                if (searchItemSet.contains(relateditem)) {
                                    relatedItemSet.add(mitem.getName());
                                }
                            }
                        }
                    }
                }
            }
            // When related items exist, the emitted code sets the skip attribute for
            // condition-template resolution to FALSE and asks the condition helper to resolve
            // those items from cond.
            if (relatedItemSet.size() > 0) {
                sb.append("            ");
                sb.append("p.request.setAttribute(\"__jfc_control.skipResolvCondtemplate\", Boolean.FALSE);");
                sb.append(CR);
                sb.append("            ");
                sb.append("String[] _relatedItems = { ");
                for (String relatedItem : relatedItemSet) {
                    sb.append("\"").append(relatedItem).append("\"").append(", ");
                }
                // Removes the comma and space after the last name. Example: related items b and a
                // give { "a", "b" } in the generated array.
                sb.delete(sb.length()-2, sb.length());
                sb.append(" };").append(CR);
                sb.append("            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
                sb.append(".resolvRelatedItem(cond, p, new HashSet<String>(Arrays.asList(_relatedItems)));");
                sb.append(CR);
            }
            
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            
            // The skip-search block comes after cond and cond_p are settled and before input
            // checks, so a reset-only or skipped search returns without validating.
            sb.append(gSkipSearch(condresetstr, cond_p_id, cond_p_model, cond_id, "        "));
    
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck"));
            sb.append(CR);
            // _cond_p is a p2p copy of cond_p; input_check validates it against cond and reports
            // through errorManager, and the next emitted test reads the count from
            // p.errors.sizeJfcerror.
            sb.append("        ");
            sb.append(cond_p_classname).append(" ");
            sb.append("_cond_p").append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2p(cond_p");
            sb.append(", p);").append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "InputCheckHelper"));
            sb.append(".input_check(cond, _cond_p, p, ");
            sb.append("errorManager, targetSet);");
            sb.append(CR);
            sb.append("        ");
            // On input errors the emitted code builds a parameter bean in UPDATE mode from cond
            // and _cond_p and puts it in the request under the parameter id.
            sb.append("if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck.condrecover"));
            sb.append(CR);
            sb.append("            ");
            sb.append(cond_p_classname);
            sb.append(" ncond_p =");
            sb.append(CR);
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".UPDATE, _cond_p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"");
            sb.append(cond_p_id);
            sb.append("\", ncond_p);");
            sb.append(CR);

            // The list result is replaced by a new, empty list-model instance both in the request
            // and in the page map when the list model has an id and a class name.
            if (lp_id != null && lp_id.length() > 0 &&
                        lp_classname != null && lp_classname.length() > 0) {
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult"));
                sb.append(CR);
                sb.append("            ");
                sb.append("p.request.setAttribute(\"");
                sb.append(lp_id);
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);
                sb.append("            ");
                sb.append("p.pageMap.put(\"");
                sb.append(lp_id);
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);
            }

            // With continueSearchProcess false, as here, failed checks return from do_search and
            // the if is closed. With true, an open else remains, which gPostConditionProcess
            // indents into and closes; the two methods must agree on this flag.
            if (continueSearchProcess()) {
                sb.append("        ");
                sb.append("} else {");
                sb.append(CR);
            } else {
                sb.append("            ");
                sb.append("return;");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }

        // Use-parameter code is added only when the condition list declares use-parameters; a null
        // array adds nothing.
        if (useparams != null) {
            sb.append(CR);
            sb.append(gUseparam(useparams));
            // appMapにはセットしない
        }

        // Any extra process-bean parameter code from setAnotherPbeanParameter is appended at the
        // end of the condition block.
        sb.append(gSetAnotherPbeanParameter());        
        
        return sb.toString();
    }

    /**
     * 入力チェックの継続処理を行うかのフラグ
     * 
     * @return true・・・継続処理を行う
     */
    protected boolean continueSearchProcess() {
        // Returning false makes failed input checks end do_search early. A subclass returning true
        // keeps searching after errors, which changes brace layout in gPreConditionProcess and
        // gPostConditionProcess together.
        return false;
    }

    /**
     * 別のpbeanに設定するコードの生成
     * 
     * @return 生成された文字列
     */
    protected String gSetAnotherPbeanParameter() {
        // Turns a null or empty result from setAnotherPbeanParameter into an empty string so
        // callers can append it directly.
        String s = setAnotherPbeanParameter();
        if (s != null && s.length() > 0) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * 検索処理を生成する
     * 
     * @param model Model
     * 
     * @return  生成された文字列
     */
    protected String gDoSearch(Model model) {
        // A missing datalist or an empty dataitem array logs an error and yields no do_search
        // method at all.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        
        StringBuilder sb = new StringBuilder();

        // A null process-bean setting means the class of the companion process-bean generator; an
        // explicit empty string means none, which drops createProcessBean, parameter setup and
        // result-bean processing from do_search.
        String pbean = action.getProcessBean();
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else if (pbean.equals("")) {
            pbean = null;
        }

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.search"), msg_param, null,
                msg_exception));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public void do_search(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Writes "IOException, ServletException": every name but the last gets a trailing comma.
        // The same loop recurs in each generated signature that declares these exceptions.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_search", "first", "        ", hsb));

        // For update lists, a request whose __jfc_updateList_mode attribute is "insert" empties
        // the result bean with size 0 and returns before any preprocessing or search.
        boolean isUpdateList = isUpdateList(dataitems);
        if (isUpdateList) {
            sb.append("        ");
            sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.rbean.reset();");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.rbean.setSize(0);");
            sb.append(CR);
            // updateList のインサート処理では検索せずに返す
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        
        // The preprocess call comes after the update-list shortcut, so the insert mode never runs
        // do_preprocess within do_search.
        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("do_search", "after_preprocess", "        ", hsb));

        // createProcessBean(p) refers to the method that gDefinedMethod emits through
        // gCreateProcessBean.
        if (pbean != null) {
            sb.append("        ");
            sb.append("ProcessBean pbean = ");
            sb.append("createProcessBean(p);");
            sb.append(CR);
        }

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            // Condition handling sits between its two hooks and declares cond and cond_p, which
            // later emitted statements refer to.
            sb.append(gHook("do_search", "before_setcondition", "        ", hsb));
            sb.append(gPreConditionProcess(conditionlist));
            sb.append(gHook("do_search", "after_setcondition", "        ", hsb));
        }

        if (pbean != null) {
            sb.append(gHook("do_search", "before_setparameter", "        ", hsb));
            
            // cond is given to the bean only when the condition idref resolves to a Model that has
            // content.
            if (conditionlist != null) {
                String cond_id = conditionlist.getIdref();
                String cond_classname = null;
                IRNode node = conditionlist.getIdrefAsIRNode();
                if (cond_id != null && node != null && node instanceof Model) {
                    Model _model = (Model)node;
                    IModelChoice[] _imc = _model.getContent();
                    if (_imc != null && _imc.length > 0) {
                        cond_classname = AppSchemaUtil.getClassname(_model);
                    }
                }
                if (cond_classname != null) {
                    sb.append("        ");
                    sb.append("// ");
                    sb.append(rman.getValue("struts.comment.setparam4pbean"));
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);");
                    sb.append(CR);
                    sb.append(CR);
                }
            }
            
            // For a "total" view the target items come from the model referenced by the first
            // dataitem's model, one level further than usual; if the first dataitem has no model,
            // the action's model is kept.
            Model target = model;
            if ("total".equals(action.getView())) {
                Model tmodel = (Model)dataitems[0].getIdrefAsIRNode();
                if (tmodel != null) {
                    target = (Model)tmodel.getIdrefAsIRNode();
                }
            }
            gSetTargetItem4pbean(gSetTargetItem(target), sb, "        ");
            
            // The after_setparameter hook is emitted only when setAnotherPbeanParameter returns
            // non-null, an empty string included.
            String _s = setAnotherPbeanParameter();
            if (_s != null) {
                sb.append(_s);
                sb.append(gHook("do_search", "after_setparameter", "        ", hsb));
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.dopbean"));
            sb.append(CR);
    
            sb.append(gHook("do_search", "before_setrbean", "        ", hsb));
            // Connection closing defaults to true; only a page element that turns it off makes the
            // emitted code call setWishCloseConnection(false).
            boolean closeConnection = true;
            Page page = AppSchemaUtil.getPage(action);
            if (page != null) {
                closeConnection = page.getCloseConnection();
            }
            // Order in the emitted code: attach the bean to the result bean, set page size and
            // cache size, then processProcessBean runs the search with errorManager.
            sb.append("        ");
            sb.append("p.rbean.setProcessBean(pbean);");
            sb.append(CR);
            sb.append(get_setSizePerPage_str("        "));
            sb.append(get_setCacheSize_str("        "));
            if (false == closeConnection) {
              sb.append("        ");
              sb.append("p.rbean.setWishCloseConnection(" + closeConnection + ");");
              sb.append(CR);
            }
            sb.append("        ");
            sb.append("p.rbean.processProcessBean(p, errorManager);");
            sb.append(CR);
            sb.append(gHook("do_search", "after_setrbean", "        ", hsb));
        }
        
        // 集計処理を呼び出すコードの生成
        if (!isUpdateList && AppSchemaUtil.hasAggregatelist(action)) {
            // Aggregates are computed after the search only for lists that are not update lists;
            // cond is passed when a condition list exists, matching the two-argument overload from
            // gDoCalcAggregate.
            sb.append(CR);
            sb.append("        ");
            if (conditionlist != null) {
                sb.append("do_calcAggregate(p, cond);");
            } else {
                sb.append("do_calcAggregate(p);");
            }
            sb.append(CR);
            sb.append(CR);
        }
        
        // Saves the condition and, when continueSearchProcess is true, closes the else left open
        // by gPreConditionProcess; a null condition list adds nothing.
        sb.append(gPostConditionProcess(conditionlist));
        
        // Extra process beans declared on the action run last, each between hooks named after its
        // class, for example before_pbean_Foo and after_pbean_Foo.
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            // 別の pbean を実行
            for (int i = 0; i < pbeans.length; i++) {
                sb.append(gHook("do_search", "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
                sb.append(callAnotherProcessBean(pbeans[i], "        "));
                sb.append(gHook("do_search", "after_pbean_"+pbeans[i].getClassname(), "        ", hsb));
            }
        }

        sb.append(gHook("do_search", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * True when any dataitem refers to a Model flagged as an update list; dataitems that are not
     * models are ignored, and the loop checks all of them.
     */
    private boolean isUpdateList(Dataitem[] dataitems) {
        boolean isUpdateList = false;
        for (int i = 0; i < dataitems.length; i++) {
            Dataitem dataitem = dataitems[i];
            IRNode node = dataitem.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                Model rmodel = (Model)node;
                if (rmodel.getUpdatelist()) {
                    isUpdateList = true;
                }
            }
        }
        return isUpdateList;
    }

    /**
     * 集計処理の呼び出しメソッドを生成するメソッド
     * 
     * @param model Model
     * 
     * @return  生成された文字列
     */
    protected String gDoCalcAggregate(Model model) {
        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        String cond_classname = null;
        // With a condition list, two overloads are emitted: a one-argument do_calcAggregate that
        // reads cond from appMap under its preserve key and forwards to the two-argument one.
        // Without a condition list, only a one-argument method holding the aggregate calls is
        // emitted.
        if (conditionlist != null) {
            // 集計処理パターン１の生成（保存されたコンディションを取得して呼び出す）
            sb.append(CommentGenerator.gComment(
                    rman.getValue("struts.comment.search"), msg_param, null,
                    msg_exception));
            sb.append("    ");
            sb.append("public void do_calcAggregate(");
            sb.append(getActionParameterClassname() + " p");
            sb.append(") ");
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
            Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
            // cond_classname is set here and reused as the second overload's parameter type, so
            // this block must run first.
            cond_classname = AppSchemaUtil.getClassname(cond_model);
            String cond_id = conditionlist.getIdref();
            sb.append("        ");
            sb.append(cond_classname);
            sb.append(" cond = (");
            sb.append(cond_classname);
            sb.append(")p.appMap.get(");
            sb.append(getPreserveId(cond_id));
            sb.append(");");
            sb.append(CR);
            sb.append("        ");
            sb.append("do_calcAggregate(p, cond);");

            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 集計処理パターン２の生成
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.search"), msg_param, null,
                msg_exception));
        sb.append("    ");
        sb.append("public void do_calcAggregate(");
        sb.append(getActionParameterClassname() + " p");
        if (conditionlist != null) {
            sb.append(", ");
            sb.append(cond_classname);
            sb.append(" cond");
        }
        sb.append(") ");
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

        sb.append(gHook("do_calcAggregate", "first", "        ", hsb));
        // The body holds one aggregate process-bean block per aggregate type defined on the
        // action.
        sb.append(gCallAggregateProcessBean(action, "        "));
        sb.append(gHook("do_calcAggregate", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * １ページ表示件数の設定
     * 
     * @param basetab String
     * 
     * @return  生成された文字列
     */
    protected String get_setSizePerPage_str(String basetab) {
        // The emitted call evaluates getSizePerPage(p) at run time instead of embedding the
        // configured page size.
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("p.rbean.setSizePerPage(");
        sb.append("getSizePerPage(p)");
        sb.append(");");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 抽出データキャッシュサイズ
     * 
     * @return キャッシュサイズ
     */
    protected int getCacheSize() {
        // The cache size comes from JavaSourceGenerator for this action; subclasses can override
        // it.
        return JavaSourceGenerator.getCacheSize(action);
    }

    /**
     * キャッシュサイズの設定
     * 
     * @param basetab String
     * 
     * @return  生成された文字列
     */
    protected String get_setCacheSize_str(String basetab) {
        // Converts the configured size to text and delegates to the overload that accepts any Java
        // expression.
        int cachesize = getCacheSize();
        return get_setCacheSize_str(basetab, Integer.toString(cachesize));
    }

    /**
     * キャッシュサイズの設定
     * 
     * @param basetab String
     * @param cachesize String
     * 
     * @return  生成された文字列
     */
    protected String get_setCacheSize_str(String basetab, String cachesize) {
        // cachesize is inserted verbatim, so it may be an expression; gDoPrint passes "limit+1"
        // and "MaxCacheSize".
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("p.rbean.setCacheSize(");
        sb.append(cachesize);
        sb.append(");");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * コンディションの事後処理
     * 
     * @param conditionlist Conditionlist
     * 
     * @return  生成された文字列
     */
    protected String gPostConditionProcess(Conditionlist conditionlist) {
        StringBuilder sb = new StringBuilder();
        // A null condition list yields an empty fragment.
        if (conditionlist == null) return sb.toString();
        
        String cond_id = conditionlist.getIdref();
        boolean isEmptyCondModel = false;
        IRNode node = conditionlist.getIdrefAsIRNode();
        Model cond_model = null;
        // Emptiness is computed only when the idref resolves to a Model; otherwise the model
        // counts as non-empty for the indentation and closing rules below.
        if (cond_id != null && node != null && node instanceof Model) {
            cond_model = (Model)node;
            IModelChoice[] _imc = cond_model.getContent();
            if (_imc == null || _imc.length == 0) isEmptyCondModel = true;
        }
        String cond_p_id = conditionlist.getParameter();
        String cond_p_classname = null;
        node = conditionlist.getParameterAsIRNode();
        Model cond_p_model = null;
        if (cond_p_id != null && node != null && node instanceof Model) {
            cond_p_model = (Model)node;
            cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
        }
        // mtab adds one indent level when the code lies inside the else opened by
        // gPreConditionProcess.
        String mtab = "";
        if (continueSearchProcess() && !isEmptyCondModel) {
            mtab = "    ";
        }

        // コンディションの保存
        if (cond_p_id != null && cond_p_classname != null) {
            // Saving needs the parameter id and class: the request gets a fresh UPDATE-mode
            // parameter bean built from cond, appMap keeps cond under its preserve key, and the
            // searched snapshot is stored as well when init search is controlled.
            sb.append("        "+mtab);
            sb.append("p.request.setAttribute(\"");
            sb.append(cond_p_id);
            sb.append("\",");
            sb.append(CR);
            sb.append("            "+mtab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".UPDATE");
            sb.append("));");
            sb.append(CR);
            sb.append(CR);
            sb.append("        "+mtab);
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.savecondition"));
            sb.append(CR);
            sb.append("        "+mtab);
            sb.append("p.appMap.put(");
            sb.append(getPreserveId(cond_id));
            sb.append(", cond);");
            sb.append(CR);
            sb.append(gPutAppMapSearchedCondition(cond_id, conditionlist, "        " + mtab));
        }
        // Closes the else opened by gPreConditionProcess under the same two conditions that set
        // mtab.
        if (continueSearchProcess() && !isEmptyCondModel) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        
        return sb.toString();
    }

    /**
     * データ再設定メソッドの名前を返す。
     * 
     * @return the method name
     */
    protected String getMethodName_do_setData() {
        // Subclasses can rename the method; the name is used both for the output gate and the
        // emitted signature.
        return "do_setData";
    }
    
    /**
     * データ再設定処理を生成する
     * 
     * @param model Model
     * 
     * @return  生成された文字列
     */
    protected String gDoSetData(Model model) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.setdata"), msg_param, null, msg_exception));

        String method_name = getMethodName_do_setData();
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void " + method_name + "(");
        sb.append(getActionParameterClassname() + " p) ");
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

        // Report lists get an empty method body, so no rows are set here for them.
        if (AppSchemaUtil.isReportList(action, project)) {
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        } else {
            boolean isUpdateList = isUpdateList(dataitems);
            // Update lists split the method: the public one returns early on UpdateListExecute and
            // UpdateListCancel and otherwise calls a private _do_setData, which receives the
            // normal body built below.
            if (isUpdateList) {
                sb.append("        ");
                sb.append("CommandType cmd = getCommand(p);");
                sb.append(CR);
                sb.append("        ");
                sb.append("if (cmd == CommandType.UpdateListExecute || cmd == CommandType.UpdateListCancel) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("return;");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                
                sb.append("        ");
                sb.append("_do_setData(p);");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
                
                sb.append("    ");
                sb.append("private void _" + method_name + "(");
                sb.append(getActionParameterClassname() + " p) ");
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
            }
            

            sb.append(gHook("do_setData", "first", "        ", hsb));

            sb.append(gCallDoPreprocessMethod("        "));
            
            sb.append(gHook("do_setData", "after_preprocess", "        ", hsb));

            sb.append("        ");
            // coll holds the current page's rows and is declared before the per-dataitem output
            // code that follows.
            sb.append("List coll = p.rbean.getCurrentPageItem(p, errorManager);");
            sb.append(CR);

            sb.append(gHook("do_setData", "before_output", "        ", hsb));
            
            boolean isOutputInitCode = false;
            // Initialisation code is collected per dataitem, with initFlag true only for the
            // first; a blank line follows only if any was produced. gInit4OutputData always
            // returns null here, so this matters only for subclasses.
            for (int i = 0; i < dataitems.length; i++) {
                String init_code = (dataitems.length > 0) ? gInit4OutputData(dataitems[i], i == 0) : null;
                if (init_code != null) {
                    sb.append(CR);
                    sb.append(init_code);
                    isOutputInitCode = true;
                }
            }
            if (isOutputInitCode) {
                sb.append(CR);
            }
            
            // Each dataitem gets its output code in datalist order, with its index.
            for (int i = 0; i < dataitems.length; i++) {
                sb.append(gOutputData(model, dataitems[i], datalist, i, "        "));
            }
            
            sb.append(gHook("do_setData", "after_output", "        ", hsb));
            
            // メール送信
            Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
            // Send-mail entries from getSendmail run after data output between their own hooks;
            // gDefinedMethod and the bulk send read getSendmailAll instead.
            if (sendmails != null && sendmails.length > 0) {
                sb.append(gHook("do_setData", "before_sendmail", "        ", hsb));
                for (int i = 0; i < sendmails.length; i++) {
                    sb.append(gSendMail(sendmails[i], ""));
                }
                sb.append(gHook("do_setData", "after_sendmail", "        ", hsb));
            }

            sb.append(gHook("do_setData", "finish", "        ", hsb));

            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }
    }

    /**
     * データ再設定処理で初期化コードが必要な場合に生成する。
     * 
     * @param dataitem Dataitem
     * @param initFlag true・・・初回フラグ、false・・・２回目以降のフラグ
     * 
     * @return 初期化コード
     */
    protected String gInit4OutputData(Dataitem dataitem, boolean initFlag) {
        // Hook for subclasses: returning non-null text inserts it as initialisation code before
        // data output.
        return null; // 初期化しない
    }

    
    /**
     * プリントの上限件数を返すメソッドを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gGetLimitSize() {
        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.limitsize"),
                msg_param, "int", null));
        
        sb.append("    ");
        sb.append("public int getLimitSize(");
        sb.append(getActionParameterClassname());
        sb.append(" p) {");
        sb.append(CR);

        // The last print whose idref is a Printlayout wins, and its limit is raised to at least
        // -1. Example: layouts with limits 500 then 0 give 0; no layout gives -1. The emitted
        // do_print treats values of 0 or less as no limit.
        int size = -1;
        Printlayout printlayout = null;
        Print[] prints = AppSchemaUtil.getPrint(action);
        for (int i = 0; i < prints.length; i++) {
            Print print = prints[i];
            IRNode node = print.getIdrefAsIRNode();
            if (node != null && node instanceof Printlayout) {
                printlayout = (Printlayout)node;
            }
        }
        if (printlayout != null) {
            size = Math.max(printlayout.getLimitsize(), size);
        }
        sb.append("        ");
        sb.append("return ");
        sb.append(size);
        sb.append(";");
        sb.append(CR);
            
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * プリント準備処理を生成する
     * 
     * @param model Model
     * 
     * @return  生成された文字列
     */
    protected String gDoPrintPreprocess(Model model) {
        StringBuilder _sb = new StringBuilder();

        // Only actions that show a no-report-data message get do_print_preprocess; otherwise no
        // override is emitted.
        if (action.getDisplayNoReportDataMessage()) {
            Print[] prints = AppSchemaUtil.getPrint(action);
            List<Print> jasperreports_jdbc_list = new ArrayList<Print>();
            for (Print print : prints) {
                Printlayout printlayout = null;
                IRNode node = print.getIdrefAsIRNode();
                if (node != null && node instanceof Printlayout) {
                    printlayout = (Printlayout)node;
                    // Jasper Reports の JDBC データソースを使うプリントは
                    // ここでは NoDataMessage の対象から外す。
                    if ("jasperreports".equals(printlayout.getUselibrary())) {
                        if ("jdbc".equals(printlayout.getDatasource())) {
                            jasperreports_jdbc_list.add(print);
                        }
                    }
                }
            }
            // Example: jdbc prints for actions PrintA and PrintB give if
            // (p.action.equals("PrintA") || p.action.equals("PrintB")) { return null; }, so
            // do_print goes on for them, while every other print returns do_print_noReportData(p).
            if (jasperreports_jdbc_list.size() > 0) {
                _sb.append("        ");
                _sb.append("if (");
                for (int i = 0; i < jasperreports_jdbc_list.size(); i++) {
                    Print print = jasperreports_jdbc_list.get(i);
                    if (i != 0) {
                        _sb.append(CR);
                        _sb.append("                ");
                        _sb.append("|| ");
                    }
                    _sb.append("p.action.equals(\"");
                    _sb.append(print.getAction());
                    _sb.append("\")");
                }
                _sb.append(") {");
                _sb.append(CR);

                _sb.append("            ");
                _sb.append("return null;");
                _sb.append(CR);

                _sb.append("        ");
                _sb.append("}");
                _sb.append(CR);
            }

            _sb.append("        ");
            _sb.append("return do_print_noReportData(p);");
            _sb.append(CR);
        }

        // _sb is empty only when the no-data flag is off, since the final return is always
        // appended otherwise.
        if (_sb.length() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.preprocess"), msg_param,
                "ActionForward", null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_print_preprocess(");
        sb.append(getActionParameterClassname());
        sb.append(" p) {");

        sb.append(CR);

        sb.append(_sb.toString());

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 印刷処理を行うメソッドを生成する。
     * 
     * @param model Model
     * 
     * @return 生成された文字列
     */
    protected String gDoPrint(Model model) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        // Only the first dataitem is used; its model must resolve to a Model, otherwise an error
        // is logged and no do_print is emitted.
        Dataitem dataitem = dataitems[0];
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.setdata"), msg_param, "ActionForward",
                msg_exception));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_print(");
        sb.append(getActionParameterClassname() + " p) ");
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
        
        sb.append(gHook("do_print", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("do_print", "after_preprocess", "        ", hsb));

        sb.append(CR);
        sb.append("        ");
        // Makes sure the result bean has run by fetching the current page once when it has not
        // been processed.
        sb.append("if (!p.rbean.isProcess()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.rbean.getCurrentPageItem(p, errorManager);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // プリント準備処理
        sb.append("        ");
        // A non-null forward or any recorded error from do_print_preprocess ends do_print with
        // that forward.
        sb.append("ActionForward _forward = do_print_preprocess(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (_forward != null || p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return _forward;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("int total = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int limit = getLimitSize(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("List coll = new ArrayList();");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean printAllPage = false;");
        sb.append(CR);
        sb.append("        ");
        // Whole-list printing is requested by the PrintAllPage request parameter equal to "true";
        // any other value prints only the current page.
        sb.append("if (\"true\".equals(p.request.getParameter(PrintAllPage))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("printAllPage = true;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("if (printAllPage) {");
        sb.append(CR);
        sb.append("            ");
        // For whole-list printing the bean is rewound and its cache sized to limit+1 when limit is
        // between 1 and 999999, otherwise to 1000000. Example: limit 500 gives 501; limit -1 or 0
        // gives 1000000.
        sb.append("p.rbean.first();");
        sb.append(CR);
        sb.append("            ");
        sb.append("final int MaxCacheSize = 1000000;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (limit > 0 && limit < MaxCacheSize) {");
        sb.append(CR);
        sb.append(get_setCacheSize_str("                ", "limit+1"));
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(get_setCacheSize_str("                ", "MaxCacheSize"));
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("boolean isNextPage = false;");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // The labelled loop walks page by page, and break FINISH leaves both loops at once when
        // the limit is passed. Each row is added before the check, so with limit 2 and three rows
        // coll ends with three entries.
        sb.append("FINISH : do {");
        sb.append(CR);
        sb.append("                ");
        sb.append("List coll0 = p.rbean.getCurrentPageItem(p, errorManager);");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (coll0 == null || coll0.size() == 0) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("                ");
        sb.append(classname);
        sb.append("[] _array = (");
        sb.append(classname);
        sb.append("[])coll0.toArray(new ");
        sb.append(classname);
        sb.append("[0]);");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (_array != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("for (int i=0; i<_array.length; i++) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = _array[i];");    
        sb.append(CR);
        sb.append("                        ");
        sb.append("coll.add(");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append("                        ");
        sb.append("if (limit > 0 && ++total > limit) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("break FINISH;");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        // The assignment inside the test records whether another page exists and moves to it; the
        // do-while condition reuses that value.
        sb.append("if (isNextPage = p.rbean.isNextPage()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("p.rbean.next();");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} while (isNextPage);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // After collecting, the bean is rewound, its normal cache size restored and its cache
        // cleared before printing.
        sb.append("p.rbean.first();");
        sb.append(CR);
        sb.append(get_setCacheSize_str("            "));
        sb.append("            ");
        sb.append("p.rbean.clearCache(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        // Current-page printing truncates with subList: with limit 2 and three rows, two are kept.
        sb.append("List coll0 = p.rbean.getCurrentPageItem(p, errorManager);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (coll0 != null && coll0.size() != 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (limit > 0 && coll0.size() > limit) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("coll0 = coll0.subList(0, limit);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("coll.addAll(coll0);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_print", "before_output", "        ", hsb));

        IRNode node = dataitem.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model rmodel = (Model)node;

            // The list part of the print data is produced by the list dataitem generator, which
            // receives this generator as context.
            StrutsGeneratorDataitem_list sgen = new StrutsGeneratorDataitem_list(
                    this.project, this.action, this);

            sb.append(sgen.gOutputData_list0(model, rmodel, dataitem, datalist,
                    false, false));

            // Condition code is emitted only when the condition list resolves both models; the
            // flag tells the print generators whether cond and cond_p were declared.
            String outputData_condition_code = gOutputData_condition();
            boolean isOutputData_condition = false;
            if (outputData_condition_code != null && outputData_condition_code.length() > 0) {
                sb.append(outputData_condition_code);
                isOutputData_condition = true;
            }

            String rid = rmodel.getId();
            String rclassname = AppSchemaUtil.getClassname(rmodel);

            // プリント開始
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.print.start", rid));
            sb.append(CR);
            
            // プリントレイアウトと呼び出すアクションの組合わせ
            Print[] prints = AppSchemaUtil.getPrint(action);
            boolean opened = false;
            for (int i=0; i<prints.length; i++) {
                Print print = prints[i];
                Printlayout printlayout = null;
                
                // Printlayout の取得
                node = print.getIdrefAsIRNode();
                if (node != null && node instanceof Printlayout) {
                    printlayout = (Printlayout)node;
                }

                if (printlayout != null) {
                    // A blank library defaults by type: pdf to fop, excel to poi, rtf to
                    // jasperreports. Other types are logged as invalid, yet a branch is still
                    // opened for them.
                    String type = printlayout.getType();
                    String library = printlayout.getUselibrary();
                    if ("pdf".equals(type)) {
                        if (library == null || library.equals("")) {
                            library = "fop";
                        }
                    } else if ("excel".equals(type)) {
                        if (library == null || library.equals("")) {
                            library = "poi";
                        }
                    } else if ("rtf".equals(type)) {
                        if (library == null || library.equals("")) {
                            library = "jasperreports";
                        }
                    } else {
                        Object[] o = new Object[3];
                        o[0] = action.getId();
                        o[1] = print.getIdref();
                        o[2] = type;
                        logger.error(rman.getValue("struts.comment.print.invalidtype",
                                        o));
                    }
    
                    // The print branches form one if / else-if chain keyed on p.action. The first
                    // resolved layout opens it with "if", later ones continue with "} else if", and
                    // it is closed after the loop.
                    sb.append("        ");
                    if (! opened) {
                        sb.append("if");
                    } else {
                        sb.append("} else if");
                    }
                    opened = true;
                    sb.append(" (p.action.equals(\"");
                    sb.append(print.getAction());
                    sb.append("\")) {");
                    sb.append(CR);

                    // Branch bodies: pdf with fop; any jasperreports layout, using a database
                    // connection when its datasource is jdbc; excel with jexcelapi or poi. Every
                    // other combination leaves an empty branch.
                    if ("pdf".equals(type) && "fop".equals(library)) {
                        sb.append(gDoPrint0_pdf_fop(model, printlayout, id,
                                classname, "_listp", rclassname));
                    } else if ("jasperreports".equals(library)) {
                        boolean useConnection = false;
                        if ("jdbc".equals(printlayout.getDatasource())) {
                            useConnection = true;
                        }
                        sb.append(gDoPrint0_createData(printlayout,
                                "_listp", 2, isOutputData_condition,
                                useConnection, StrutsGenerator.PrintMode.Single, this.action, "        "));
                        sb.append(gDoPrint0_prepare(printlayout, model));
                        sb.append(gDoPrint0_jasperreports(model, rmodel,
                                printlayout, id, classname,
                                "_listp", rclassname, isOutputData_condition));
                    } else if ("excel".equals(type) && ("jexcelapi".equals(library) || "poi".equals(library))) {
                        sb.append(gDoPrint0_createData(printlayout,
                                "_listp", 1, isOutputData_condition,
                                false, StrutsGenerator.PrintMode.Single, this.action, "        "));
                        sb.append(gDoPrint0_prepare(printlayout, model));
                        sb.append(gDoPrint0_excel_report(model, printlayout, id,
                                classname, "_listp", rclassname, isOutputData_condition));
                    }
                }
            }
            // opened stays false when no print resolves to a layout, in which case neither an if
            // nor a closing brace is written.
            if (opened) {
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }

            sb.append(gHook("do_print", "after_output", "        ", hsb));

            // プリント成功後に、リストデータ取得、遷移
            sb.append("        ");
            // After printing, the list data is set again and do_print returns null.
            sb.append("do_setData(p);");
            sb.append(CR);
            sb.append(gHook("do_print", "finish", "        ", hsb));
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
        } else {
            Object[] o = new Object[2];
            o[0] = action.getId();
            o[1] = dataitem.getIdref();
            logger.error(rman.getValue("value.null.relateddata", o));
            return "";
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * プリント処理で使用するコンディションに関するコードを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gOutputData_condition() {
        StringBuilder sb = new StringBuilder();

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // A null condition list yields an empty fragment, which gDoPrint reads as no condition.
        if (conditionlist == null) return sb.toString();
        
        String cond_id = conditionlist.getIdref();
        String cond_classname = null;
        Model cond_model = null;
        IRNode node = conditionlist.getIdrefAsIRNode();
        if (cond_id != null && node != null && node instanceof Model) {
            cond_model = (Model)node;
            cond_classname = AppSchemaUtil.getClassname(cond_model);
        }
        String cond_p_id = conditionlist.getParameter();
        String cond_p_classname = null;
        Model cond_p_model = null;
        node = conditionlist.getParameterAsIRNode();
        if (cond_p_id != null && node != null && node instanceof Model) {
            cond_p_model = (Model)node;
            cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
        }

        // コンディションの取得
        if (cond_classname != null && cond_p_classname != null) {
            // cond is read from the preserve store and turned into an UPDATE-mode cond_p, only
            // when both class names resolve.
            sb.append(gHook("do_print", "before_getcondition", "        ", hsb));
            gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);
            sb.append("        ");
            sb.append(cond_p_classname);
            sb.append(" cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(");
            sb.append("cond, p,");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".UPDATE");
            sb.append(");");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * 初期表示処理を行うメソッドを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gDoDefault() {
        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.default"), msg_param, null,
                msg_exception));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_default(");
        sb.append(getActionParameterClassname() + " p) ");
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
        
        sb.append(gHook("do_default", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("do_default", "after_preprocess", "        ", hsb));

        // The initial display restores the saved condition; a missing one is created, initialised
        // and then cleared through the condition helper.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);
            String cond_id = conditionlist.getIdref();
            String cond_classname = null;
            IRNode node = conditionlist.getIdrefAsIRNode();
            Model cond_model = null;
            if (cond_id != null && node != null && node instanceof Model) {
                cond_model = (Model)node;
                cond_classname = AppSchemaUtil.getClassname(cond_model);
            }
            String cond_p_id = conditionlist.getParameter();
            node = conditionlist.getParameterAsIRNode();
            Model cond_p_model = null;
            if (cond_p_id != null && node != null && node instanceof Model) {
                cond_p_model = (Model)node;
            }
            
            // Condition code needs the condition class; without it only the hooks and the
            // preprocess call remain in do_default.
            if(cond_classname != null) {
                sb.append(gHook("do_default", "before_getcondition", "        ", hsb));
                sb.append("        ");
                sb.append("// "+ rman.getValue("struts.comment.searchcondition"));
                sb.append(CR);
                gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);
                sb.append(CR);
                
                sb.append(gHook("do_default", "after_getcondition", "        ", hsb));
                
                sb.append("        ");
                sb.append("if (cond == null) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("cond = new ");
                sb.append(cond_classname);
                sb.append("();");
                sb.append(CR);
                sb.append("            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
                sb.append(".initialize(cond, p);");
                sb.append(CR);
                sb.append("            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
                sb.append(".clear(cond, p);");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                
                    if (useparams != null) {
                        sb.append(CR);
                        sb.append(gUseparam(useparams));
                    // appMapにはセットしない
                    }

                // The parameter bean is exposed in UPDATE mode only when the parameter model
                // resolves.
                if (cond_p_model != null) {
                    sb.append("        ");
                    sb.append("p.request.setAttribute(\"");
                    sb.append(cond_p_id);
                    sb.append("\",");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
                    sb.append(".s2p(cond, p, ");
                    sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
                    sb.append(".UPDATE");
                    sb.append("));");
                    sb.append(CR);
                    sb.append(CR);
                }

                sb.append("        ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.savecondition"));
                sb.append(CR);
            }
        }
        
        sb.append(gHook("do_default", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * 移動処理を行うメソッドを生成する。
     * 
     * @param pattern String
     * 
     * @return 生成された文字列
     */
    protected String gDoMovePage(String pattern) {
        StringBuilder sb = new StringBuilder();

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.movepage", pattern), msg_param,
                null, msg_exception));
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        // pattern forms the method name, so "next" gives do_next; each body only calls do_common
        // between hooks named after that method.
        sb.append("public void do_");
        sb.append(pattern);
        sb.append("(" + getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_"+pattern, "first", "        ", hsb));

        sb.append("        ");
        sb.append("do_common(p);");
        sb.append(CR);
        
        sb.append(gHook("do_"+pattern, "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 移動処理の共通部分を行うメソッドを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gDoCommon() {
        StringBuilder sb = new StringBuilder();

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.movecommon"), msg_param, null,
                msg_exception));
        
        sb.append("    ");
        sb.append("public void do_common");
        sb.append("(" + getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_common", "first", "        ", hsb));

        // do_common runs preprocessing, restores cond and exposes the parameter bean for the
        // paging methods and do_recover.
        sb.append(gCallDoPreprocessMethod("        "));
        
        sb.append(gHook("do_common", "after_preprocess", "        ", hsb));

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            String cond_id = conditionlist.getIdref();
            String cond_classname = null;
            IRNode node = conditionlist.getIdrefAsIRNode();
            Model cond_model = null;
            if (cond_id != null && node != null && node instanceof Model) {
                cond_model = (Model)node;
                cond_classname = AppSchemaUtil.getClassname(cond_model);
            }
            String cond_p_id = conditionlist.getParameter();
            String cond_p_classname = null;
            node = conditionlist.getParameterAsIRNode();
            Model cond_p_model = null;
            if (cond_p_id != null && node != null && node instanceof Model) {
                cond_p_model = (Model)node;
                cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
            }
            
            // When either class name is missing, the method is closed and returned at once, so no
            // condition code and no finish hook are emitted.
            if (cond_classname == null || cond_p_classname == null) {
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                return sb.toString();
            }

            sb.append(gHook("do_common", "before_getcondition", "        ", hsb));
            gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);
        
            if (cond_p_model != null) {
                sb.append("        ");
                sb.append("p.request.setAttribute(\"");
                sb.append(cond_p_id);
                sb.append("\",");
                sb.append(CR);
                sb.append("            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
                sb.append(".s2p(cond, p, ");
                sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
                sb.append(".UPDATE");
                sb.append("));");
                sb.append(CR);
            }
            sb.append(gHook("do_common", "after_getcondition", "        ", hsb));
        }
        
        sb.append(gHook("do_common", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * リカバリ処理を行うメソッドを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gDoRecover() {
        StringBuilder sb = new StringBuilder();

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator
                .gComment(rman.getValue("struts.comment.do_recover"),
                        msg_param, null, null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_recover");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_recover", "first", "        ", hsb));
        sb.append(gHook("do_recover", "before_call_do_common", "        ", hsb));
        
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.call_do_common"));
        sb.append(CR);
        sb.append("        ");
        // do_common runs inside a catch-all, so any exception from it is swallowed and do_recover
        // continues.
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("do_common(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        String lp_id = null;
        String lp_classname = null;
        String lp_packagename = "";
        // An empty instance of the first list model is then put in the request under its id, when
        // that model has a non-empty id and class name.
        Model[] _models = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (_models != null && _models.length > 0) {
            lp_id = _models[0].getId();
            lp_classname = AppSchemaUtil.getClassname(_models[0]);
            lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
            if (lp_id != null && lp_id.length() > 0 &&
                        lp_classname != null && lp_classname.length() > 0) {
                sb.append("        ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult"));
                sb.append(CR);
                sb.append("        ");
                sb.append("p.request.setAttribute(\"");
                sb.append(lp_id);
                sb.append("\",");
                sb.append(CR);
                sb.append("            ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);
            }
        }
        
        sb.append(gHook("do_recover", "after_call_do_common", "        ", hsb));
        
        sb.append(gHook("do_recover", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * メール送信処理を行うメソッドを生成する。
     * 
     * @param sendmail Sendmail
     * @param basetab String
     * 
     * @return 生成された文字列
     */
    @Override
    public String gSendMail(Sendmail sendmail, String basetab) {
        StringBuilder sb = new StringBuilder();

        Model model = null;
        // The send call is built only when the action's idref resolves to a Model; otherwise a
        // single comment line is emitted.
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            model = (Model)node;

            boolean isStatusCheck = sendmail.getScreenmessage();

            String mtab = "";
            String condition = null;
            // Only the first job rule of type "fire" supplies a condition; other rule types are
            // ignored.
            Jobrule[] jobrules = sendmail.getJobrule();
            if (jobrules != null && jobrules.length > 0) {
                for (Jobrule jobrule : jobrules) {
                    if ("fire".equals(jobrule.getType())) {
                        condition = jobrule.getContent();
                        break;
                    }
                }
            }
            // Special variables and placeholders in the condition become a Java expression; a
            // non-blank result wraps the call in an if and adds one indent level through mtab.
            if (condition != null) {
                try {
                    condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                    String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                    if (StringUtils.isNotBlank(_expression)) {
                        sb.append(basetab + "        ");
                        sb.append("if (").append(_expression).append(") {");
                        sb.append(CR);
                        mtab = "    ";
                    }
                } catch (IllegalArgumentException e) {
                    // The exception message is treated as an item name; the warning key depends on
                    // whether that name includes a special operator, and the send call is then
                    // emitted without a condition.
                    Object[] o = {model.getId(), e.getMessage(), condition};

                    String itemname = e.getMessage();
                    if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                        logger.warn(rman.getValue("placeholder.itemname.wagbyoperator",
                                        o));
                    } else {
                        logger.warn(rman.getValue("placeholder.itemname.notfound",
                                        o));
                    }
                }
            }

            // Emitted call: do_sendmail with the send-mail id, a replacement map from the model's
            // helper built from the result size, the screen-message flag, and p.
            sb.append(basetab + "        " + mtab);
            sb.append("do_sendmail(");
            sb.append(getProperSendmailId(sendmail));
            sb.append(",");
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
            sb.append(".get(p.rbean.getSize(), p), ");
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append(isStatusCheck);
            sb.append(", p);");
            sb.append(CR);
            if (mtab.length() > 0) {
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }
        } else {
            sb.append(basetab + "        ");
            sb.append("// target model is not null.");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * 選択結果処理を行うメソッドを生成する。
     * 
     * @return 生成された文字列
     */
    protected String gDoProcessAll() {
        StringBuilder sb = new StringBuilder();
        
        // Requires primary keys on the action's model, otherwise nothing is emitted. pkey_name is
        // the one variable that carries a record key through all bulk methods.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) return sb.toString();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_processAll"), msg_param, null,
                msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_processAll");
        sb.append("(" + getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_processAll", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));

        sb.append("        ");
        // Select type "all" uses updateIdSet with isContainsId; any other type uses
        // updateSelectIdSet with isSelectId.
        if ("all".equals(action.getSelecttype())) {
            sb.append("updateIdSet(p);");
        } else {
            sb.append("updateSelectIdSet(p);");
        }
        sb.append(" // " + rman.getValue("struts.comment.idset.update"));
        sb.append(CR);
        sb.append(CR);

        // The emitted loop rewinds the result bean and visits every page, adding the key of each
        // selected row to target.
        sb.append("        ");
        sb.append("p.rbean.first();");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean isNextPage = false;");
        sb.append(CR);
        sb.append("        ");
        sb.append("List target = new ArrayList();");
        sb.append(CR);

        sb.append("        ");
        sb.append("do {");
        sb.append(CR);
        sb.append("            ");
        sb.append("List coll = p.rbean.getCurrentPageItem(p, errorManager);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (coll == null || coll.size() == 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("break;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // Rows are cast to an array of the model class named after the model id plus "s", so
        // customer gives customers.
        sb.append(sclassname + "[]");
        sb.append(" ");
        sb.append(sid + "s");    
        sb.append(" = (");
        sb.append(sclassname);
        sb.append("[])coll.toArray(new ");
        sb.append(sclassname);
        sb.append("[0]);");
        sb.append(CR);

        sb.append("            ");
        sb.append("if (");
        sb.append(sid + "s");    
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("for (int i=0; i<");
        sb.append(sid + "s");
        sb.append(".length; i++) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = ");
        sb.append(sid + "s[i];");
        sb.append(CR);
        sb.append("                    ");
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);

        sb.append(gDeclarePrimaryKey(sclassname, smodel, pkeys, "                    ", sid,
                            project));

        sb.append("                    ");
        if ("all".equals(action.getSelecttype())) {
            sb.append("if (isContainsId(" + pkey_name + ", p)) {");
        } else {
            sb.append("if (isSelectId(" + pkey_name + ", p)) {");
        }
        sb.append(CR);
        sb.append("                        ");
        sb.append("target.add(" + pkey_name + ");");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (isNextPage = p.rbean.isNextPage()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.rbean.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("} while (isNextPage);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("int size = target.size();");
        sb.append(CR);
        sb.append("        ");
        // With no selected key the list is reset, searched again and the method returns.
        sb.append("if (size == 0) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.rbean.reset();");
        sb.append(CR);
        sb.append("            ");
        sb.append("do_search(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int _doneCount = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean needsLock = false;");
        sb.append(CR);
        sb.append("        ");
        sb.append("String beanType = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("String infoType = null;");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        // Each command sets whether records are locked and the infoType used in the final message
        // key: delete and update lock; mail, print and user-defined processing do not.
        sb.append("if (p.cmd == CommandType.DoDeleteAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("needsLock = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("beanType = \"delete\";");
        sb.append(CR);
        sb.append("            ");
        sb.append("infoType = \"deleteAll\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.cmd == CommandType.DoSendMailAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("needsLock = false;");
        sb.append(CR);
        sb.append("            ");
        sb.append("beanType = \"show\";");
        sb.append(CR);
        sb.append("            ");
        sb.append("infoType = \"sendmailAll\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.cmd == CommandType.DoPrintAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("needsLock = false;");
        sb.append(CR);
        sb.append("            ");
        sb.append("beanType = \"show\";");
        sb.append(CR);
        sb.append("            ");
        sb.append("infoType = \"printAll\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.cmd == CommandType.DoUpdateAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("needsLock = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("beanType = \"update\";");
        sb.append(CR);
        sb.append("            ");
        sb.append("infoType = \"updateAll\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.cmd == CommandType.DoProcessAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("needsLock = false;");
        sb.append(CR);
        sb.append("            ");
        sb.append("beanType = \"show\";");
        sb.append(CR);
        sb.append("            ");
        sb.append("infoType = \"processAll\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.ready.lockmanager"));
        sb.append(CR);
        sb.append("        ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("String sessionid = p.request.getSession().getId();");
        sb.append(CR);
        sb.append(CR);

        // The download name is the show action id, or the model id when there is no show action,
        // with ".zip" or ".xls" appended.
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        String __filename = (showAction != null) ? showAction.getId() : smodel.getId();
        sb.append("        ");
        sb.append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("OutputStream _os = null;");
        sb.append(CR);
        
        sb.append("        ");
        // Print-all needs a non-empty __jfc_choice parameter; otherwise the list is searched
        // again. Then the response is reset and marked not cacheable.
        sb.append("if (p.cmd == CommandType.DoPrintAll) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (__jfc_choices == null || __jfc_choices.length() == 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.rbean.reset();");
        sb.append(CR);
        sb.append("                ");
        sb.append("do_search(p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("return;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.response.reset();");
        sb.append(CR);

        Printall printall = AppSchemaUtil.getPrintall(action);
        boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
        boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);

        sb.append("            ");
        sb.append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.response.setHeader(\"Pragma\", \"no-cache\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(isDeniedNullForwardRequestName, Boolean.FALSE);");
        sb.append(CR);

        // Zip output is used when enabled and the output method is missing, empty or "zip"; sheet
        // output when enabled and the method is "sheet". With neither, _os stays null.
        if (isPrintAllZip) {
            sb.append("            ");
            sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.response.setHeader(\"Content-Disposition\", \"inline; filename=\\\"" + __filename + ".zip\\\"\");");
            sb.append(CR);

            sb.append("                ");
            sb.append("p.response.setContentType(\"application/zip\");");
            sb.append(CR);
            
            sb.append("                ");
            sb.append("ZipOutputStream _zos = new ZipOutputStream(p.response.getOutputStream());");
            sb.append(CR);

            sb.append("                ");
            // Entry names in the archive are encoded with the MS932 character set.
            sb.append("_zos.setEncoding(\"MS932\");");
            sb.append(CR);

            sb.append("                ");
            sb.append("_os = _zos;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        
        if (isPrintAllSheet) {
           sb.append("            ");
            sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.response.setHeader(\"Content-Disposition\", \"inline; filename=\\\"" + __filename + ".xls\\\"\");");
            sb.append(CR);

            sb.append("                ");
            sb.append("p.response.setContentType(\"application/vnd.ms-excel\");");
            sb.append(CR);

            sb.append("                ");
            sb.append("_os = p.response.getOutputStream();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String ");
        sb.append(pkey_name);
        sb.append(" = (String)target.get(i);");
        sb.append(CR);

        sb.append("            ");
        sb.append("LockObject lo = null;");
        sb.append(CR);
        
        Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        // Lock objects combine a prefix derived from the update action and model with the record
        // key and the session id.
        String prefix = AppSchemaUtil.getModelLockKey(updateAction, smodel);
        sb.append("            ");
        sb.append("if (needsLock) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("lo =");
        sb.append(CR);
        sb.append("                    ");
        sb.append("lman.createLockObject(\"");
        sb.append(StringUtil.convertJavaString(prefix));
        sb.append("\",");
        sb.append(CR);
        sb.append("                        ");
        sb.append(pkey_name);
        sb.append(",");
        sb.append(CR);
        sb.append("                        ");
        sb.append("sessionid,");
        sb.append(CR);
        sb.append("                        ");
        sb.append("p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("// " + rman.getValue("struts.comment.getlockobject"));
        sb.append(CR);
        sb.append("                ");
        sb.append("LockObject _lo = null;");
        sb.append(CR);
        sb.append("                ");
        // A non-null result from addLockObject skips this key; the continue comes before the try,
        // so its finally release does not run for that key.
        sb.append("if ((_lo = lman.addLockObject(lo)) != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        // Dispatch by command; each handler returns an error message or null. The finally block
        // releases the lock whenever one was requested.
        sb.append("try {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (p.cmd == CommandType.DoDeleteAll) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errmsg = do_deleteAll(");
        sb.append(pkey_name);
        sb.append(", p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (p.cmd == CommandType.DoSendMailAll) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errmsg = do_sendmailAll(");
        sb.append(pkey_name);
        sb.append(", p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (p.cmd == CommandType.DoPrintAll) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errmsg = do_printAll(");
        sb.append(pkey_name);
        sb.append(", _os, _doneCount, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (p.cmd == CommandType.DoUpdateAll) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errmsg = do_updateAll(");
        sb.append(pkey_name);
        sb.append(", p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (p.cmd == CommandType.DoProcessAll) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errmsg = do_userDefinedAll(");
        sb.append(pkey_name);
        sb.append(", p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (needsLock) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("// " + rman.getValue("struts.comment.release.lock"));
        sb.append(CR);
        sb.append("                    ");
        sb.append("lman.releaseLockObject(lo);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // Non-empty messages are logged and the key is not counted; every other outcome increments
        // _doneCount, which each later do_printAll call also receives.
        sb.append("if (errmsg != null && errmsg.length() > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.error(errmsg);");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_doneCount++;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        sb.append("if (p.cmd == CommandType.DoPrintAll) {");
        sb.append(CR);
        // Sheet output keeps a workbook in the request attribute __jfc_printall_reportworkbook;
        // after the loop it moves sheet 0 to the end, writes, closes while logging close failures,
        // and removes the attribute.
        if (isPrintAllSheet) {
          sb.append("            ");
          sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {");
          sb.append(CR);
          sb.append("                ");
          sb.append("ReportWorkbook rw = (ReportWorkbook)p.request.getAttribute(\"__jfc_printall_reportworkbook\");");
          sb.append(CR);
          sb.append("                ");
          sb.append("if (rw != null) {");
          sb.append(CR);
          
          sb.append("                    ");
          sb.append("try {");
          sb.append(CR);
          sb.append("                        ");
          sb.append("rw.moveSheetToLast(0);");
          sb.append(CR);
          
          sb.append("                        ");
          sb.append("rw.write();");
          sb.append(CR);
          
          sb.append("                    ");
          sb.append("} finally {");
          sb.append(CR);

          sb.append("                        ");
          sb.append("try {");
          sb.append(CR);

          sb.append("                            ");
          sb.append("rw.close();");
          sb.append(CR);

          sb.append("                        ");
          sb.append("} catch (ReportGeneratorException e) {");
          sb.append(CR);

          sb.append("                            ");
          sb.append("logger.error(\"error ReportGenerator\", e);");
          sb.append(CR);

          sb.append("                        ");
          sb.append("}");
          sb.append(CR);
          sb.append("                    ");
          sb.append("}");
          sb.append(CR);

          sb.append("                    ");
          sb.append("p.request.removeAttribute(\"__jfc_printall_reportworkbook\");");
          sb.append(CR);
          sb.append("                ");
          sb.append("}");
          sb.append(CR);
          sb.append("            ");
          sb.append("}");
          sb.append(CR);
        }
        
        sb.append("            ");
        // The shared output stream is closed once, after all keys are processed.
        sb.append("if (_os != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("_os.close();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The info message uses the store model's table-description resource, falling back to the
        // model id. Example: 3 deleted records give success.normal.termination.deleteAll with
        // arguments 3 and that description.
        Model model = getStoreModel();
        String variablename = TablenameGenerator.createTableVariableName(model);
        String desc = model.getDescription();
        if (desc == null || desc.length() == 0) {
            desc = model.getId();
        }
        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(variablename,
                desc);
        sb.append("        ");
        sb.append("String desc = JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
        sb.append(CR);
        sb.append("        ");
        sb.append("Object [] o = { Integer.valueOf(_doneCount), desc };");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.errors.addJfcinfo(errorManager.getJfcinfo(\"");
        sb.append("success.normal.termination.\"");
        sb.append(CR);
        sb.append("            ");
        sb.append(" + infoType, o, p.locale));");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        // After any bulk command the list is reset and searched again.
        sb.append("p.rbean.reset();");
        sb.append(CR);
        sb.append("        ");
        sb.append("do_search(p);");
        sb.append(CR);
        
        sb.append(gHook("do_processAll", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 一括削除
     * 
     * @return 生成された文字列
     */
    protected String gDoDeleteAll() {
        StringBuilder sb = new StringBuilder();

        // Returns an empty string, dropping the header built so far, when there are no keys, no
        // delete action or no process-bean name.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) return sb.toString();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // methodコメント
        String[] msg_param = {"String " + pkey_name,
                "p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_deleteAll"), msg_param,
                "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_deleteAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname()
                + " p) ");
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

        sb.append(gHook("do_deleteAll", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));

        Action targetAction = AppSchemaUtil.getActionByModelIdAndType(project,
                smodel.getId(), "delete");
        if (targetAction == null) return "";
        String pbean = targetAction.getProcessBean();
        // A missing bean name is generated from the delete action when a companion generator
        // exists; an explicit empty name means nothing is emitted.
        if (pbean == null && pgen != null) {
            pbean = AppSchemaUtil.createProcessBeanName(null, null, targetAction, project, true);
        }
        if (pbean != null && pbean.length() != 0) {
            sb.append("        ");
            sb.append("ProcessBean pbean = ");
            sb.append(createNewProcessBeanInstanceCode(pbean));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("pbean.setActionParameter(p);");
            sb.append(CR);

            // gSetPrimaryKey4Pbean adds the key-setting code; the bean is always released in
            // finally, and its result is cast to String as the error message.
            sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));

            sb.append("        ");
            sb.append("String errmsg = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("try {");
            sb.append(CR);
            sb.append("            ");
            sb.append("errmsg = (String)pbean.process();");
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
            sb.append("        ");
            sb.append("return errmsg;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        return "";
    }

    /**
     * 一括印刷
     * 
     * @return 生成された文字列
     */
    protected String gDoPrintAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        // Needs keys, a show action (its absence is logged), a process bean and at least one print
        // on the show action; any missing part yields no method.
        if (pkeys == null) return "";
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        if (showAction == null) {
            Object [] o = new Object[2];
            o[0] = smodel.getId();
            o[1] = "do_printAll";

            logger.error(rman.getValue("value.null.action.show", o));
            return "";
        }
        String pbean = showAction.getProcessBean();
        if (pbean == null && pgen != null) {
            pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
        }
        if (pbean == null || pbean.length() == 0) return "";

        Print[] prints = AppSchemaUtil.getPrint(showAction);
        if (prints == null || prints.length == 0) return "";

        // methodコメント
        String[] msg_param = {"String " + pkey_name,
                "p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_printAll"), msg_param,
                "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_printAll");
        sb.append("(String " + pkey_name + ", ");
        sb.append("OutputStream _os, int _doneCount, ");
        sb.append(getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_printAll", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
        
        // 複数のプリントがある場合のみ選択を行う
        if (prints.length > 1) {
            // With several prints the emitted code builds targetSet from the space-separated
            // __jfc_choice parameter, so "a b" gives {a, b}; a single print needs no choice.
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.print.selectSet"));
            sb.append(CR);
            sb.append("        ");
            sb.append("Set<String> targetSet = new HashSet<String>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (__jfc_choices != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("String[] tokens = __jfc_choices.split(\" \");");
            sb.append(CR);
            sb.append("            ");
            sb.append("for (String s : tokens) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("targetSet.add(s);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        sb.append("        ");
        // The show action's bean loads the record; a missing or foreign result returns a message
        // such as customer (12) is not found, which do_processAll logs.
        sb.append("ProcessBean pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));

        sb.append("        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("op = pbean.process();");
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
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (op != null && op instanceof ");
        sb.append(sclassname);
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = (");
        sb.append(sclassname);
        sb.append(")op;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(sid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Output code is emitted for every dataitem of the show action except the first, from
        // index 1 onward.
        Datalist datalist = AppSchemaUtil.getDatalist(showAction);
        if (datalist != null) {
            Dataitem[] dataitems = datalist.getDataitem();
            if (dataitems.length > 1) {
                for (int i = 1; i < dataitems.length; i++) {
                    sb.append(gOutputData(smodel, dataitems[i], datalist, i, "        "));
                    sb.append(CR);
                }
            }
        }

        sb.append(gHook("do_printAll", "before_printAll", "        ", hsb));

        sb.append(gDoPrintPrepare(smodel, false, "        "));
        
        sb.append("        ");
        sb.append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");");
        sb.append(CR);

        Printall printall = AppSchemaUtil.getPrintall(action);
        boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
        boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);
        
        // Zip and sheet branches repeat the tests in do_processAll; the zip branch casts _os to
        // ZipOutputStream, matching the stream opened there.
        if (isPrintAllZip) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("ZipOutputStream _zos = (ZipOutputStream)_os;");
            sb.append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, StrutsGenerator.PrintMode.Batch, "            "));
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        
        if (isPrintAllSheet) {
           sb.append("        ");
            sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {");
            sb.append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, StrutsGenerator.PrintMode.Sheet, "            "));
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(gHook("do_printAll", "after_printAll", "        ", hsb));

        sb.append("        ");
        // null is the success value that do_processAll counts.
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 一括メール送信
     * 
     * @return 生成された文字列
     */
    protected String gDoSendmailAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) return sb.toString();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // methodコメント
        String[] msg_param = {"String " + pkey_name,
                "p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_sendmailAll"), msg_param,
                "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_sendmailAll");
        sb.append("(String " + pkey_name + ", ");
        sb.append(getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_sendmailAll", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
        
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // The bean name is the show action's setting or a generated one; a missing or empty name
        // drops the method.
        String pbean = (showAction != null) ? showAction.getProcessBean() : null;
        if (pbean == null && pgen != null && showAction != null) {
            pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
        }
        if (pbean == null || pbean.length() == 0) return "";

        sb.append("        ");
        sb.append("ProcessBean pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));

        sb.append("        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("op = pbean.process();");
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
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (op != null && op instanceof ");
        sb.append(sclassname);
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = (");
        sb.append(sclassname);
        sb.append(")op;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(sid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(showAction);
        // Mail entries come from the show action's getSendmailAll; without any, the whole method
        // is dropped.
        if (sendmails == null || sendmails.length == 0) return "";

        sb.append(gHook("do_sendmailAll", "before_sendmailAll", "        ", hsb));
        
        for (int j = 0; j < sendmails.length; j++) {
            Sendmail sendmail = sendmails[j];
            sb.append(gSendMail(sendmail, showAction, false, ""));
        }

        sb.append(gHook("do_sendmailAll", "after_sendmailAll", "        ", hsb));

        sb.append("        ");
        // The emitted check reads a local __status, which the code appended by the gSendMail
        // overload above must declare; false yields a "mail send error" message.
        sb.append("if (!__status) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") mail send error\";");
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

    /**
     * 一括更新の生成
     * 
     * @return 生成された文字列
     */
    protected String gDoUpdateAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) return sb.toString();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // methodコメント
        String[] msg_param = {"String " + pkey_name,
                "p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_updateAll"), msg_param,
                "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_updateAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname()
                + " p) ");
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

        sb.append(gHook("do_updateAll", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));

        // An update process bean is mandatory: without one an error is logged and nothing is
        // emitted.
        Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        String updatePbean = updateAction != null ? updateAction.getProcessBean() : null;
        if (updatePbean == null && pgen != null && updateAction != null) {
            updatePbean = AppSchemaUtil.createProcessBeanName(null, null, updateAction, project, true);
        }
        if (updatePbean == null || updatePbean.length() == 0) {
            Object[] o = {smodel.getId(), "do_updateAll"};
            logger.error(rman.getValue("value.null.action.update", o));
            return "";
        }

        // Two beans run in sequence: the show bean loads the record by key, do_updateRule adjusts
        // it, then the update bean stores it, receiving the record as a parameter named after the
        // model id.
        Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        String show_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", show_action, project);
        sb.append("        ");
        sb.append("ProcessBean pbean = ");
        sb.append(createNewProcessBeanInstanceCode(show_pbeanname));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));

        sb.append("        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("op = pbean.process();");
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

        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (op != null && op instanceof ");
        sb.append(sclassname);
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = (");
        sb.append(sclassname);
        sb.append(")op;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (");
        sb.append(sid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("do_updateRule(" + sid + ", p);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("pbean = ");
        sb.append(createNewProcessBeanInstanceCode(updatePbean));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.setParameter(\"" + sid + "\", " + sid + ");");
        sb.append(CR);

        // Key parameters for the update bean come from the StrutsGenerator_recalc_base helpers,
        // including the model-specific addon.
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update("pbean",
                updateAction, null, "        ", project));
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update_addon(sid,
                smodel, "        ", project));
        sb.append("        ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("errmsg = (String)pbean.process();");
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

        sb.append("        ");
        sb.append("return errmsg;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // A do_updateRule method delegating to super is emitted as well, so the generated
        // do_updateAll always calls a method of the generated class.
        String[] msg_param2 = {sid + " " + sclassname,
                "p " + getActionParameterClassname()};
        String[] msg_exception2 = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.do_updateRule"), msg_param2,
                "errmsg", msg_exception2));

        sb.append("    ");
        sb.append("public String do_updateRule");
        sb.append("(" + sclassname + " " + sid + ", "
                + getActionParameterClassname() + " p) ");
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
        
        sb.append("        ");
        sb.append("return super.do_updateRule(").append(sid).append(", p);");
        sb.append(CR);
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 集計処理呼び出しメソッド（ProcessBean）の呼び出し
     * 
     * @param action
     * @param basetab 文字列
     *            
     * @return 生成された文字列
     */
    protected String gCallAggregateProcessBean(Action action, String basetab) {
        StringBuilder sb = new StringBuilder();
        
        // A null action yields an empty fragment.
        if (action == null) return sb.toString();
        
        // One block per aggregate type; types without items add nothing.
        for (String aggregate_type : AppSchemaUtil.getAggregateTypeList()) {
            sb.append(gCallAggregateProcessBean(AppSchemaUtil.getAggregatelist(action,
                    aggregate_type), basetab));
        }

        return sb.toString();
    }

    /**
     * 集計処理呼び出しメソッド（ProcessBean）の呼び出し
     * 
     * @param aggregatelist
     * @param basetab 文字列
     *            
     * @return 生成された文字列
     */
    protected String gCallAggregateProcessBean(Aggregatelist aggregatelist,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        
        // A missing list or empty aggregate items return an empty fragment.
        if ((aggregatelist == null) || (aggregatelist.getAggregateitem() == null)
                || (aggregatelist.getAggregateitem().length == 0)) return sb.toString();

        String pbean_name = null;

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // The emitted code refers to cond when the condition list names a model; the two-argument
        // do_calcAggregate declares it as a parameter.
        boolean existsConditionParam = false;
        if ((conditionlist != null) && !StringUtils.isEmpty(conditionlist.getIdref())) {
            existsConditionParam = true;
        }

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        boolean isUpdateList = isUpdateList(dataitems);
        // The bean class depends on the action and aggregate type; a null name emits nothing.
        pbean_name = ProcessBeanGenerator_aggregate.getClassname(action, aggregatelist
                .getType());
        if (pbean_name == null) return sb.toString();

        // Each type's block is wrapped in braces, so its _pbean and result variables stay local.
        sb.append(basetab);
        sb.append("{");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean_name));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);

        // Update lists also pass _targetItemSet, a variable the surrounding generated code has to
        // provide.
        if (isUpdateList) {
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(ProcessBean.TargetItemSetParamName, " +
                    "_targetItemSet);");
            sb.append(CR);
        }
        
        if (existsConditionParam) {
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(ProcessBean.ConditionParamName, cond);");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("Object result = null;");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("result = _pbean.process();");
        sb.append(CR);

        sb.append(basetab + "        ");
        // A Map result is stored in the session under AggregateResultsName plus the bean class
        // name; any other result, or an exception, adds a warning keyed
        // error.aggregate.pbean.<type> and logs an error. The bean is always released.
        sb.append("if (result != null && result instanceof Map) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.request.getSession().setAttribute(");
        sb.append("AggregateResultsName + \"");
        sb.append(pbean_name);
        sb.append("\", result);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.errors.addJfcwarn(errorManager" + ".getJfcwarn(\"error.aggregate.pbean." +
                aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\"" + "+((result != null) ? result : \"\"));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("p.errors.addJfcwarn(errorManager" + ".getJfcwarn(\"error.aggregate.pbean." +
                aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\"," +
                "e);");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("_pbean.release();");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 抽出スキップの処理
     * 
     * @param condresetstr String
     * @param cond_p_id String
     * @param cond_p_model Model
     * @param cond_id String
     * @param basetab 文字列
     *            
     * @return 生成された文字列
     */
    protected String gSkipSearch(String condresetstr, String cond_p_id,
            Model cond_p_model, String cond_id, String basetab) {
        StringBuilder sb = new StringBuilder();
        // Emitted only when a reset command is named and the parameter model exists; otherwise
        // empty.
        if (!StringUtils.isBlank(condresetstr) && cond_p_model != null) {
            sb.append(basetab);
            // Searching is skipped for reset-only requests on the reset command or when
            // isSkipSearch(p) says so; both reset the bean with size -1, publish cond_p and
            // return.
            sb.append("if ((isCommand(\"" + condresetstr + "\", p) && " +
                    "isResetOnly(p)) ||" + " isSkipSearch(p)) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.rbean.reset();");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("p.rbean.setSize(-1);");
            sb.append(CR);

            if (cond_p_model != null) {
                sb.append(basetab + "    ");
                sb.append("p.request.setAttribute(\"");
                sb.append(cond_p_id);
                sb.append("\",");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
                sb.append(".s2p(cond, p, ");
                sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
                sb.append(".UPDATE");
                sb.append("));");
                sb.append(CR);
            }
            if (useTextSearch) {
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("resetTextsearchResult(p);").append(CR);
            }
            // Only the reset-only case also removes the saved condition from appMap; a skipped
            // search keeps it.
            sb.append(basetab + "    ");
            sb.append("if (isCommand(\"" + condresetstr + "\", p) && " +
                    "isResetOnly(p)) {");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("p.appMap.remove(");
            sb.append(getPreserveId(cond_id));
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            
            sb.append(basetab + "    ");
            sb.append("return;");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * 抽出スキップの判定メソッドを生成する
     * 
     * @param model Model
     *            
     * @return 生成された文字列
     */
    protected String gIsSkipSearch(Model model) {
        StringBuilder _sb = new StringBuilder();
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // No method is emitted without a condition list, a condition id or a class name, nor
        // unless init search is controlled.
        if (conditionlist == null) return "";
        String condresetstr = conditionlist.getReset();
        String cond_id = conditionlist.getIdref();
        String cond_classname = AppSchemaUtil.getClassname(AppSchemaUtil.getConditionlistIdrefModel(conditionlist));
        if (StringUtils.isBlank(cond_id) || StringUtils.isBlank(cond_classname)) {
            return "";
        }
        
        // Emitted logic in order: Search_Condition, the reset command or no recovery means search
        // (false); an available parameter object means skip (true); a missing or different
        // searched snapshot, compared by toString, means skip; otherwise search.
        if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
            _sb.append("        ");
            _sb.append("if (\"Search_Condition\".equals(p.action)");
            _sb.append(CR);
            _sb.append("                ");
            _sb.append("|| isCommand(\"" + condresetstr + "\", p) || !isRecoverCondition(p)) {");
            _sb.append(CR);
            _sb.append("            ");
            _sb.append("return false;");
            _sb.append(CR);
            _sb.append("        ");
            _sb.append("}");
            _sb.append(CR);
            _sb.append("        ");
            _sb.append(CR);
            _sb.append("        ");
            _sb.append("if (isAvailableCondPObject(p) && retrieveData(p) != null) {");
            _sb.append(CR);
            _sb.append("            ");
            _sb.append("return true;");
            _sb.append(CR);
            _sb.append("        ");
            _sb.append("}");
            _sb.append(CR);
            
            _sb.append("        ");
            _sb.append(cond_classname);
            _sb.append(" cond = (");
            _sb.append(cond_classname);
            _sb.append(")p.appMap.get(");
            _sb.append(getPreserveId_searched(cond_id));
            _sb.append(");");
            _sb.append(CR);

            _sb.append("        ");
            _sb.append(cond_classname).append(" cond_preserve = (");
            _sb.append(cond_classname).append(")p.appMap.get(");
            _sb.append(getPreserveId(cond_id)).append(");");
            _sb.append(CR);

            _sb.append("        ");
            _sb.append("if (cond == null || ");
            _sb.append("cond_preserve == null || ");
            _sb.append("!cond.toString().equals(cond_preserve.toString())) {");
            _sb.append(CR);
            _sb.append("            ");
            _sb.append("return true;");
            _sb.append(CR);
            _sb.append("        ");
            _sb.append("}");
            _sb.append(CR);

            _sb.append("        ");
            _sb.append("return false;");
            _sb.append(CR);
            
        }
        
        if (_sb.length() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        
        // methodコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.isSkipSearch"), msg_param,
                "boolean", null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public boolean isSkipSearch(");
        sb.append(getActionParameterClassname());
        sb.append(" p) {");

        sb.append(CR);

        sb.append(_sb.toString());
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Builds a quoted Java literal for the searched-condition key: id fooCond gives
     * "fooCond_preserve_searched", quotes included.
     */
    protected static final String getPreserveId_searched(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_preserve_searched");
        sb.append("\"");
        return sb.toString();
    }
    
    /**
     * Stores cond under the searched key that gIsSkipSearch later reads.
     */
    protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
        StringBuilder sb = new StringBuilder();
        // Written only when init search is controlled, the same test gIsSkipSearch uses.
        if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
            sb.append(basetab);
            sb.append("p.appMap.put(");
            sb.append(getPreserveId_searched(cond_id));
            sb.append(", cond);");
            sb.append(CR);
        }
        return sb.toString();
    }
    
    /**
     * Emits getShowListResultForwardUrl, which can redirect after a list search.
     */
    protected String gGetShowListResultForwardUrl(Model model) {
        
        // Returns nothing unless the model is for mobile or the condition list asks to jump to
        // insert when a search finds nothing.
        boolean isMobile = AppSchemaUtil.isMobile(model, project);
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (!isMobile) {
            if (conditionlist == null || !conditionlist.getJumpInsertIfSearchSetIsZero()) {
                return "";   
            }
        }
        
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String modelName = SourceGenerator.capFirst(smodel.getId());
        
        StringBuilder sb = new StringBuilder();
        
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("protected ActionForward getShowListResultForwardUrl").append("(DbShowListParameter<")
            .append(AppSchemaUtil.getClassname(smodel)).append("> dp, ActionForward forward) ").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ");
        sb.append("ActionParameter p = (ActionParameter)dp;").append(CR);

        // Jump to insert needs an action named insert plus the capitalised model id, such as
        // insertCustomer. On a Search_Condition request with zero rows and no errors it becomes
        // the forward, and the saved condition from <condition id>_preserve is passed as
        // <condition id>_cond.
        if (conditionlist != null && conditionlist.getJumpInsertIfSearchSetIsZero()) {
            Action insertAction = AppSchemaUtil.getAction(project, "insert" + modelName);
            if (insertAction != null) {
                Model cmodel = (Model) conditionlist.getIdrefAsIRNode();
                String cmodel_classname = AppSchemaUtil.getClassname(cmodel);
                sb.append("        ");
                sb.append("if (\"Search_Condition\".equals(p.action) &&").append(CR);
                sb.append("            ");
                sb.append("dp.rbean != null && dp.rbean.getSize() == 0 && p.errors.sizeJfcerror() == 0)").append(CR);
                sb.append("        ").append("{").append(CR);
                sb.append("            ");
                sb.append("forward = p.mapping.findForward(\"").append(insertAction.getId()).append("\");").append(CR);

                sb.append("            ");
                sb.append(cmodel_classname);
                sb.append(" cond = (");
                sb.append(cmodel_classname);
                sb.append(")p.appMap.get(\"");
                sb.append(cmodel.getId()).append("_preserve");
                sb.append("\");").append(CR);
                
                sb.append("            ");
                sb.append("if (cond != null) {").append(CR);
                sb.append("                ");
                sb.append("p.request.setAttribute(\"").append(cmodel.getId() + "_cond").append("\", cond);").append(CR);
                sb.append("            ");
                sb.append("}").append(CR);
                
                sb.append("        ");
                sb.append("}").append(CR);
            }
        }

        if (isMobile) {
            // On mobile, a Search command that is not a direct Search or Reset action, with
            // results, on path /showListCustomer forwards to showListCustomer$2.
            sb.append("        ").append("if (p.cmd == CommandType.Search &&").append(CR);
            sb.append("            ").append("!\"Search\".equals(p.action) &&").append(CR);
            sb.append("            ").append("!\"Reset\".equals(p.action) &&").append(CR);
            sb.append("            ").append("dp.rbean.getSize() > 0 &&").append(CR);
            sb.append("            ").append("\"/showList")
                .append(modelName)
                .append("\".equals(p.mapping.getPath())) {").append(CR);
            sb.append("            ").append("return p.mapping.findForward(\"showList").append(modelName).append("$2\");").append(CR);
            sb.append("        ").append("}").append(CR);
        }
        
        // Otherwise the given forward is returned unchanged.
        sb.append("        ").append("return forward;").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }
    

    @Override
    protected String gHookMethod() {
        // This generator contributes no hook-method text.
        return "";
    }
}
