/*
 * Builds, as text, the Java source of a list-screen controller for one schema action: the extends
 * clause with its type arguments, the import list, and a long series of generated methods for
 * searching, setting list data, paging, printing, mail and bulk processing over selected rows.
 * gDefinedMethod is the hub. It reads the action's condition list, data list, prints, message job,
 * mail definitions and presentations. It then appends the output of each method builder, but only
 * where canOutputMethod allows that method name. Every builder reads the same action, project,
 * rman messages and CR line break from the parent generator and returns a string that the caller
 * concatenates. The generated fragments depend on one another's local names: the condition code
 * from gPreConditionProcess declares cond, cond_p and targetSet, and gSkipSearch,
 * gPostConditionProcess and the do_calcAggregate call read them. Their emission order in gDoSearch
 * therefore matters.
 */
package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.VelocityUtils;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;

/**
 * Specialises ControllerGenerator2 for list actions. The flags set in the constructor are read by
 * many builders, and the protected builders can be overridden, such as continueSearchProcess or
 * gInit4OutputData, which change what do_search and do_setData contain.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {

    /** ログ. */
    protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

    /**
     * 検索ボタンで一覧表示されるアクションか否か.
     */
    private boolean isSearchListMode;

    /**
     * text search機能使用フラグ.
     */
    protected boolean useTextSearch;

    protected enum ProcessAllPattern {
        Delete,
        Print,
        Mail,
        Update,
        Any
    }

    /**
     * Template file name this generator hands to its parent for the showList kind of controller.
     */
    @Override
    protected String getTemplateFile() {
        return "ShowListController2.vm";
    }

    /**
     * Works out two flags once so that every builder sees the same answer. isSearchListMode
     * changes the finderContext lines in do_search and gates do_getjson. useTextSearch adds the
     * text-search import, the do_preprocess call and the text-search reset in gSkipSearch.
     */
    public ControllerGenerator2_showList(Project project, Action action) {
        super(project, action);
        // All three tests must hold. For example, an action id searchListBook with isClearPageMap
        // and pankuzu both false enters search-list mode. An id such as showListBook never does,
        // whatever its flags.
        if (!action.getIsClearPageMap() && !action.getPankuzu() && action.getId().startsWith("searchList")) {
            isSearchListMode = true;
        }

        // smodel is read straight away, so the action's idref must name a model known to the
        // project.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        // Text search needs both the generator-wide switch and the model's textsearch attribute.
        // If either is false, useTextSearch stays false.
        if (JFCAppGenerator.getIsTextSearch() && smodel.getTextsearch()) {
            useTextSearch = true;
        }
    }

    /**
     * Class comment text comes from the struts.comment.showlist message with the target model id
     * filled in. A missing idref is passed as an empty string rather than null.
     */
    @Override
    public String getClassExplanation() {
        String classname = action.getIdref();
        // Passes an empty string instead of null to the message lookup, so the placeholder is
        // filled with nothing.
        if (classname == null) {
            classname = "";
        }
        return rman.getValue("struts.comment.showlist", classname);
    }

    /**
     * Builds the extends clause. The list-page model comes from the first data item of type list,
     * and its selectable flag picks the superclass. Plain lists get six type arguments, for
     * example extends DbShowListController<Book, BookCond, BookCondP, BookList, BookListPage,
     * Integer>. Both selectable bases get three: the store class, the condition class and Integer.
     */
    @Override
    public String getClassDeclarationSuffix() {

        // ロングページモデルの取得
        Model lpmodel = null;
        // Only the first data item whose type is list counts, because the loop breaks there. Later
        // list items never become the list-page model.
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems != null) {
            for (Dataitem dataitem : dataitems) {
                // The cast below assumes that a list data item's idref resolves to a Model.
                if ("list".equals(dataitem.getType())) {
                    lpmodel = (Model)dataitem.getIdrefAsIRNode();
                    break;
                }
            }
        }

        // A null lpmodel, meaning the action has no list data item, falls back to
        // DbShowListController in getSuperClassname.
        String eclassname = getSuperClassname(lpmodel);
                
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder(" extends ").append(eclassname).append("<");
        
        sb.append(s_classname);
        sb.append(", ");
        
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        sb.append(AppSchemaUtil.getClassname(cmodel));
        
        // Only the non-selectable base takes the parameter model, the row model and the list-page
        // model as extra type arguments. This branch reads lpmodel's idref, so it relies on the
        // action having a list data item.
        if (eclassname.equals("DbShowListController")) {
            sb.append(", ");
            Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
            sb.append(AppSchemaUtil.getClassname(cpmodel));
            sb.append(", ");
            // The list-page model's own idref names the row model, which becomes the fourth type
            // argument.
            Model lmodel = (Model)lpmodel.getIdrefAsIRNode();
            sb.append(AppSchemaUtil.getClassname(lmodel));
            sb.append(", ");
            sb.append(AppSchemaUtil.getClassname(lpmodel));
        }
        
        // Integer closes every variant, so the last type argument is the same for all three
        // superclasses.
        sb.append(", Integer>");
        return sb.toString();
    }

    /**
     * selectable属性で基底クラスを切り替える.
     * 
     * @param lpmodel ロングページモデル
     * 
     * @return selectable属性での基底クラス
     * 
     */
    private String getSuperClassname(Model lpmodel) {
        
        // 基底クラス名
        String eclassname = null;

        // The selectable controllers are chosen only for a selectable list-page model. A missing
        // or non-selectable one keeps the default chosen below.
        if (lpmodel != null) {
            if (lpmodel.getSelectable()) {

                String selecttype = action.getSelecttype();

                // A blank selecttype or page selects per-page selection, and all selects the
                // whole-result variant. Any other value matches neither test and falls through to
                // DbShowListController.
                if (StringUtils.isBlank(selecttype) || "page".equals(selecttype)) {
                    eclassname = "DbShowListSelectableController";
                } else if ("all".equals(selecttype)) {
                    eclassname = "DbShowListSelectableAllController";
                }    
            }
        }
        
        // Default superclass for non-selectable lists and for unknown selecttype values.
        if (eclassname == null) {
            eclassname = "DbShowListController";
        }
        return eclassname;
         
    }

    /**
     * Collects the generated controller's imports in a fixed order. Schema-driven helpers then
     * append imports for referenced models, conditions, mail and report libraries. The whole list
     * passes through addImportList before being turned into an array, so that method sees every
     * entry gathered here.
     */
    @Override
    public String[] getDefaultImport() {

        List<String> importList = new ArrayList<String>();

        importList.add("java.security.Permission"); //$NON-NLS-1$

        importList.add("java.util.*"); //$NON-NLS-1$

        importList.add("org.apache.tools.zip.*"); //$NON-NLS-1$

        importList.add("java.text.*"); //$NON-NLS-1$
        importList.add("java.sql.*"); //$NON-NLS-1$

        importList.add("javax.servlet.ServletException"); //$NON-NLS-1$

        importList.add("org.apache.logging.log4j.Logger"); //$NON-NLS-1$
        importList.add("org.apache.logging.log4j.LogManager"); //$NON-NLS-1$

        importList.add("jp.dravovio.util.*");

        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.controller.*");

        // The action's model must exist, because its id is read at once to look up the show
        // action.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        // データ利用
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // CheckLogonBase is imported only when the model's show action lists more than one data
        // item. A missing show action or data list adds nothing.
        if (showAction != null) {
            Datalist datalist = AppSchemaUtil.getDatalist(showAction);
            if (datalist != null) {
                Dataitem[] dataitems = datalist.getDataitem();
                if (dataitems.length > 1) {
                    importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
                }
            }
        }

        importList.add("jp.dravovio.jfc.menu.*");

        importList.add("jp.dravovio.jfc.repgen.*");

        importList.add("java.io.*");

        // The process-bean package is imported with a wildcard, so every bean class in it is
        // visible to the generated code.
        importList.add(getProcessBeanPackageName() + ".*");

        // The four setImportStatement helpers receive the same list and append to it in place, in
        // this order.
        setImportStatement_dataitem_with_refmodel(action, importList);

        setImportStatement_condition(action, importList);

        setImportStatement_sendmail(action, importList);

        setImportStatement_jasperreports(action, importList);

        importList.add("net.arnx.jsonic.JSON");
        
        // The text-search utility is imported only under useTextSearch, matching the
        // preprocessTextSearch and resetTextsearchResult calls emitted under the same flag.
        if (useTextSearch) {
            importList.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
        }
        // Adds a static import whose text AppSchemaUtil builds from the project.
        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));

        // addImportList is given the complete list last, so it sees every default and
        // schema-driven entry.
        addImportList(importList);

        // toArray with a zero-length array lets the list allocate a result of the right size.
        return importList.toArray(new String[0]);
    }

    /**
     * Parameter type written into every generated method signature in this class. Subclasses that
     * return another name change all signatures at once.
     */
    @Override
    protected String getActionParameterClassname() {
        return "ActionParameter";
    }

    /**
     * Emits the body of the breadcrumb-node method. It may first return null when the request asks
     * to jump to a show or update screen. It then copies request parameters whose names match
     * condition items into paramMap, and finally builds a PankuzuNode from the description, the
     * action id and, when conditions exist, that map.
     */
    @Override
    protected String gGetPankuzuNodeMethod0(Action action) {
        StringBuilder sb = new StringBuilder();
        String id = JavaSourceGenerator.createProperId(action);
        Condition[] conds = null;
        Conditionlist clist = AppSchemaUtil.getConditionlist(action);
        if (clist != null) {
            conds = AppSchemaUtil.getAllInnerCondition(clist);
            // jumpIfAvailable is matched by prefix only. A value starting with Show tests the
            // show-jump attribute, and a value starting with Update tests the update-jump
            // attribute. Any other non-blank value leaves key null and emits no early return.
            String jumpIfAvailable = clist.getJumpIfAvailable();
            if (StringUtils.isNotBlank(jumpIfAvailable)) {
                String key = null;
                // Show is tested first, so a value starting with Show never reaches the Update
                // test.
                if (jumpIfAvailable.startsWith("Show")) {
                    key = "controlJumpToShowActionAttrName";
                }
                else if (jumpIfAvailable.startsWith("Update")) {
                    key = "controlJumpToUpdateActionAttrName";
                }
                if (key != null) {
                    // In the generated method a TRUE attribute makes it return null instead of a
                    // breadcrumb node.
                    sb.append("        ").append("Object o = p.request.getAttribute(IActionParameter.").append(key).append(");").append(CR);
                    sb.append("        ").append("if (o != null && Boolean.TRUE == (Boolean)o) {").append(CR);
                    sb.append("            ").append("return null;").append(CR);
                    sb.append("        ").append("}").append(CR);
                }
            }
        }
        // The parameter filter and its paramMap are emitted only when the condition list has inner
        // conditions. A missing condition list leaves conds null and skips it.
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
            // The generated loop walks every request parameter name and keeps only those named in
            // the if-test written below.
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

            // "||" goes only between conditions that are actually written
            boolean hasPrevious = false;
            for (int i = 0; i < conds.length; i++) {
                // A condition is written only when isGenerationModelitem is false for its name on
                // the action's model. For conditions a, b and c where b is excluded, the test
                // reads "a".equals(name) || "c".equals(name).
                if (!AppSchemaUtil.isGenerationModelitem(conds[i].getName(), (Model)action.getIdrefAsIRNode())) {
                    if (hasPrevious) {
                        sb.append("                ");
                        sb.append("|| ");
                    }
                    sb.append("\"" + conds[i].getName() + "\"");
                    sb.append(".equals(name)");
                    sb.append(CR);
                    hasPrevious = true;
                }
            }

            sb.append("                ").append(") {");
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
        // The same test as above decides whether paramMap exists, so the map argument is added
        // only when the generated method declared it.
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
     * Emits getMainModelId returning the model's mainmodelidref as a string literal. A missing
     * action, a missing model or a blank reference yields no method, so the inherited one stays in
     * effect.
     */
    @Override
    public String gGetMainModelIdMethod() {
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

        // The method comment text and return description come from resource messages.
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.mainmodelid"),
                                            null,
                                            rman.getValue("struts.comment.mainmodelid.ret"),
                                            null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String getMainModelId() {");
        sb.append(CR);

        sb.append("        ");
        // The id passes through StringUtil.convertJavaString before it is placed inside the
        // generated quotes.
        sb.append("return \"" + StringUtil.convertJavaString(mid) + "\";");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Assembles all generated method bodies of the controller in a fixed order, which is also
     * their order in the output file. Each builder runs only when canOutputMethod allows its
     * method name. Schema features decide further: the condition model, prints, message job,
     * referenced items, mail definitions and list selection. A target that is not a Model logs an
     * error and yields an empty string.
     */
    @Override
    protected String gDefinedMethod() {
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        // A target node that is null or not a Model leaves model null, which leads to the error
        // return below.
        if (node != null && node instanceof Model) {
            model = (Model)node;
        }
        if (model == null) {
            Object[] o = new Object[2];
            o[0] = action.getId();
            o[1] = action.getIdref();
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }
        // cmodel is the search-condition model and cpmodel its parameter model. Most
        // condition-related methods below need one or both of them.
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);

        // zipcodeメソッドの生成
        boolean isZipcodeFlag = false;

        // isZipcodeFlag ends true as soon as one condition item qualifies as a postal-code item.
        // The break keeps a later item from overwriting the flag with false.
        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc[i];
                        // Each check replaces the flag, which is why the loop must stop at the
                        // first true result.
                        isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, cmodel);
                        if (isZipcodeFlag) {
                            break;
                        }
                    }
                }
            }
        }

        // ウィザードの場合はのちに利用するので、変数に格納しておく
        boolean isWizardFlag = false;

        // print 出力チェック
        boolean usePrintMethod = false;

        // usePrintMethod is true for any non-empty print list and gates getLimitSize, do_print and
        // do_print_preprocess.
        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0) {
            usePrintMethod = true;
        }

        // ScreenMessageListener
        boolean useSendmail = false;
        // getSendmailAll collects the action's mail definitions. Later, only those with
        // screenmessage on add their listener to screenMessageListenerSet.
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }
        // 各メソッド生成
        StringBuilder sb = new StringBuilder();
        // The error forward and the command resolver come first. Each is still subject to
        // canOutputMethod.
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
        // retrieveData is given the parameter model and is generated only when a condition model
        // exists.
        if (cmodel != null && canOutputMethod("retrieveData")) {
            sb.append(gRetrieveData(cpmodel));
        }

        // do_nodata
        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }

        // do_preprocess
        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
        }

        if (canOutputMethod("createProcessBean")) {
            sb.append(gCreateProcessBean());
        }

        // getDefaultSizePerPage
        if (canOutputMethod("getDefaultSizePerPage")) {
            sb.append(gGetDefaultSizePerPage());
        }

        // do_search
        if (canOutputMethod("do_search")) {
            // afterPerformDb is emitted only together with do_search and is keyed to the model's
            // textsearch attribute alone.
            sb.append(gDoSearch(model));

            // afterPerformDb
            if (model.getTextsearch()) {
                // gAfterPerformDb reads the action's condition list directly, so text-search
                // models are expected to have one.
                sb.append(gAfterPerformDb(model));
            }

        }

        // getUseConditionSetting
        if (canOutputMethod("getUseConditionSetting")) {
            sb.append(gGetUseConditionSetting(model));
        }

        // getUseUserDefaultConditionSetting
        if (canOutputMethod("getUseUserDefaultConditionSetting")) {
            sb.append(gGetUseUserDefaultConditionSetting(model));
        }

        // do_calcAggregate
        if (AppSchemaUtil.hasAggregatelist(action)) {
            if (canOutputMethod("do_calcAggregate")) {
                sb.append(gDoCalcAggregate(model));
            }
        }

        // isSkipSearch
        if (canOutputMethod("isSkipSearch")) {
            sb.append(gIsSkipSearch(model));
        }


        // do_setData
        if (canOutputMethod(getMethodName_do_setData())) {
            sb.append(gDoSetData(model));
        }

        // getDataBindingContext
        if (canOutputMethod("getDataBindingContext")) {
            sb.append(gGetDataBindingContext(model));
        }


        // The print helpers are generated only when the action defines at least one print; the
        // message-job method wherever the action has a message job (its page names its job).
        if (usePrintMethod) {

            sb.append(CR);

            // getLimitSize
            if (canOutputMethod("getLimitSize")) {
                sb.append(gGetLimitSize());
            }
            // do_print
            if (canOutputMethod("do_print")) {
                sb.append(gDoPrint(model));
            }

            // do_print_preprocess
            if (canOutputMethod("do_print_preprocess")) {
                sb.append(gDoPrintPreprocess(model));
            }

        }
        // The message-job method is generated whenever the action has a message job, independent
        // of usePrintMethod.
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            gMessageJobMethod(sb, messagejob);
        }

        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }

        // do_getxml, do_refresh and do_zipCode need both condition models. do_zipCode additionally
        // needs a postal-code condition item.
        if (cmodel != null) {
            if (cpmodel != null) {

                if (canOutputMethod("do_getxml")) {
                    // isWizardFlag is never set to true in this method, so these builders always
                    // receive false here.
                    sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
                }
                // do_getjson further requires the model's text-search flag and search-list mode.
                if (model.getTextsearch() && canOutputMethod("do_getjson") && isSearchListMode) {
                    sb.append(gDoGetJson(cmodel));
                }
                if (canOutputMethod("do_refresh")) {
                    sb.append(gDoRefresh(cmodel, cpmodel, isWizardFlag, true, true));
                }

                if (isZipcodeFlag) {
                    if (canOutputMethod("do_zipCode")) {
                        sb.append(gDoZipcode(cmodel, cpmodel, isWizardFlag, false));
                    }
                }
            }
        }
        // do_masterref needs reference items and both condition models.
        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        if (ritems != null && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_masterref")) {
                sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag, false));
            }
        }

        // This block generates no code. It registers screen-message listener names from mail
        // definitions whose screenmessage flag is on.
        if (useSendmail) {

            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }

        // The four paging methods share one builder, and each generated method only delegates to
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

        // The forward override is tied to the do_search permission, so it exists only beside a
        // generated do_search.
        if (canOutputMethod("do_search")) {
            sb.append(gGetShowListResultForwardUrl(model));
        }

        // Bulk processing needs the first list data item to be selectable and at least one
        // presentation. Further requirements are checked below.
        Model[] lpmodels = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (lpmodels != null) {
            if (lpmodels.length > 0) {

                Model lpmodel = lpmodels[0];
                Presentation[] ps = AppSchemaUtil.getPresentation(project, action);
                // With no presentations, or a non-selectable list page, no bulk or selection
                // method is generated.
                if (lpmodel.getSelectable() && ps != null && ps.length > 0) {

                    boolean isExistCheckbox4ProcessAll = false;
                    // One presentation offering the process-all checkbox is enough, so the loop
                    // stops at the first match.
                    for (Presentation p : ps) {
                        if (AppSchemaUtil.isExistCheckbox4ProcessAll(p)) {
                            isExistCheckbox4ProcessAll = true;
                            break;
                        }
                    }
                    // do_processAll is always emitted with the checkbox, without a canOutputMethod
                    // check. Each per-row method also needs its command on the action and its own
                    // permission.
                    if (isExistCheckbox4ProcessAll) {
                        sb.append(gDoProcessAll());
                        if (AppSchemaUtil.hasCommand(project, action, "DeleteAll")) {
                            if (canOutputMethod("do_deleteAll")) {
                                sb.append(gDoDeleteAll());
                            }
                        }
                        if (AppSchemaUtil.hasCommand(project, action, "PrintAll")) {
                            if (canOutputMethod("do_printAll")) {
                                sb.append(gDoPrintAll());
                            }
                        }
                        if (AppSchemaUtil.hasCommand(project, action, "SendMailAll")) {
                            if (canOutputMethod("do_sendmailAll")) {
                                sb.append(gDoSendmailAll());
                            }
                        }
                        if (AppSchemaUtil.hasCommand(project, action, "UpdateAll")) {
                            if (canOutputMethod("do_updateAll")) {
                                sb.append(gDoUpdateAll());
                            }
                        }
                    }
                    else if (getSuperClassname(lpmodel).equals("DbShowListSelectableController")) {
                        sb.append(gUpdateSelectIdSet_clear());
                    }
                }
            }
        }

        return sb.toString();
    }
    
    /**
     * Emits getDataBindingContext, which returns a DataBindingContext holding _targetItemSet.
     * gCreateTargetItemSet declares that set from the items gSetTargetItem gathers for the target
     * model. An action without a data list or data items gets no method.
     */
    protected String gGetDataBindingContext(Model model) {

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        // ArrayUtils.isEmpty treats a null array and a zero-length array alike.
        if (ArrayUtils.isEmpty(dataitems)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        Model target = model;
        // For a total view the target is two idref hops away: from the first data item to its
        // model, then to the model that model refers to. If the first hop yields null, the
        // action's own model stays the target.
        if ("total".equals(action.getView())) {
            Model tmodel = (Model)dataitems[0].getIdrefAsIRNode();
            if (tmodel != null) {
                target = (Model)tmodel.getIdrefAsIRNode();
            }
        }

        sb.append("    ");
        sb.append("/** {@inheritDoc} */");
        sb.append(CR);
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("protected DataBindingContext getDataBindingContext(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);

        // Writes the declaration of _targetItemSet, which the next lines put into the context. It
        // must come first.
        gCreateTargetItemSet(gSetTargetItem(target), sb, "        ");

        sb.append("        ");
        sb.append("DataBindingContext dataBindingContext ").append("= new DataBindingContext();");
        sb.append(CR);

        sb.append("        ");
        sb.append("dataBindingContext.setTargetItemSet(_targetItemSet);");

        sb.append(CR);
        sb.append("        ");
        sb.append("return dataBindingContext;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }



    /**
     * Fills the text-search afterPerformDb template. cp is the parameter id and c_preserve is the
     * quoted preserve key of the condition. condClass and cpHelperDicon name the condition class
     * and the helper. cpHelperClass is the capitalised model id plus CpHelper, so model book gives
     * BookCpHelper.
     */
    String gAfterPerformDb(Model model) {
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);

        // conditionlist is read directly, so this builder relies on the action having a condition
        // list.
        String cond_id = conditionlist.getIdref();

        String cond_p_id = conditionlist.getParameter();
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cp", cond_p_id);
        params.put("c_preserve",getPreserveId(cond_id));
        params.put("condClass", cond_classname);
        params.put("cpHelperDicon", AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
        // capFirst only upper-cases the first character of the model id, giving names such as
        // BookCpHelper.
        params.put("cpHelperClass", SourceGenerator.capFirst(model.getId()) + "CpHelper");

        // The template file path is relative. VelocityUtils merges it with the params map and
        // returns the result.
        return VelocityUtils.mergeContent("template/javasrc/textsearch/showlistaction_afterperformdb.vm",
                                          params);
    }

    /**
     * do_preprocess is needed when a sibling action of the same model uses a calendar view, or
     * when text search is on. gDoPreprocess returns nothing when both are false.
     */
    @Override
    protected boolean isGenerateDoPreprocess()
    {
        return isGenerateDoPreprocess4CalendarView() || useTextSearch;
    }
    
    /**
     * 同じモデルにカレンダーを表示するactionがあるかどうか
     * 
     * @return カレンダーを表示するactionがある場合はtrue
     */
    protected boolean isGenerateDoPreprocess4CalendarView ()
    {
        // Scans every action of the same model. One calendar view makes the result true. The loop
        // does not stop early but never resets the flag.
        boolean hasCalendarView = false;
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
     * Emits do_preprocess with first and finish hooks around two optional calls: the unique target
     * date attribute for the calendar-view generator type, and text-search preprocessing.
     */
    @Override
    protected String gDoPreprocess(Model model)
    {
        // Returns no method at all when neither the calendar nor the text-search condition holds.
        if (! isGenerateDoPreprocess())
            return "";
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = new String[] {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_preprocess"),
                                            msg_param, null, null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_preprocess(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        
        // gHook may also add message-job code for report lists; see the override near the end.
        sb.append(gHook("do_preprocess", "first", "        ", hsb));
        
        // The check is on the generator object's own type, so only calendar-view generators add
        // this attribute line.
        if (this instanceof ControllerGenerator2_showListByCalendarView) {
            sb.append("        ");
            sb.append("p.request.setAttribute(\"uniqueTargetDateAttrName\", getUniqueTargetDateAttrName());");
            sb.append(CR);
        }
        // Text-search preprocessing runs between the first and finish hooks.
        if (useTextSearch)
            sb.append("        ").append("preprocessTextSearch(p);").append(CR);
        
        sb.append(gHook("do_preprocess", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits getDefaultSizePerPage returning a constant. Without a page element the size is 10.
     * Report lists use the page size as given. Other lists clamp it into 1 to 10000: a size of 0
     * becomes 1, and 25000 becomes 10000 with a logged warning.
     */
    protected String gGetDefaultSizePerPage ()
    {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = new String[] {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.sizeperpage"),
                                            msg_param, "int", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public int getDefaultSizePerPage () {");
        sb.append(CR);
        // Default used when the action has no page element.
        int size = 10;
        Page page = AppSchemaUtil.getPage(action);
        if (page != null) {
            // Report lists take the configured size unchanged, with no lower or upper clamp.
            if (AppSchemaUtil.isReportList(action, project)) {
                size = page.getSize();
            } else {
                // Math.max lifts zero or negative sizes to 1 before the upper cap is checked.
                size = Math.max(1, page.getSize());
                if (size > 10000) {
                    Object[] o = {action.getId(), Integer.toString(size), Integer.toString(10000)};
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
     * Emits the condition part of do_search. It recovers or creates cond, obtains cond_p from a
     * saved setting, the request or defaults, and converts between the two through the helper
     * classes. It then runs the input check, and on errors stores an empty list result and
     * returns. The generated code declares cond, targetSet and cond_p, which later fragments read.
     * It also reads targetitems, which this fragment does not declare.
     */
    protected String gPreConditionProcess(Conditionlist conditionlist, Model model)
    {
        StringBuilder sb = new StringBuilder();
        if (conditionlist == null)
            return sb.toString();

        Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);

        String cond_id = conditionlist.getIdref();
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        
        // A condition model with no content skips recovery and the whole cond_p section. Only a
        // fresh cond is created and initialised.
        boolean isEmptyCondModel = false;
        if (cond_model != null &&
            (cond_model.getContent() == null || cond_model.getContent().length == 0))
            isEmptyCondModel = true;

        String cond_p_id = conditionlist.getParameter();
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
        String cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);

        String lp_id = null;
        String lp_classname = null;
        String lp_packagename = "";
        // lp_id, lp_classname and lp_packagename describe the first list data item. They are used
        // to put an empty list result on the request and page map when input checks fail.
        Model[] _models = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (_models != null && _models.length > 0) {
            lp_id = _models[0].getId();
            lp_classname = AppSchemaUtil.getClassname(_models[0]);
            lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
        }
        
        // The reset command name is written raw into quotes in several generated isCommand calls
        // below.
        String condresetstr = conditionlist.getReset();

        if (cond_classname != null) {
            sb.append(CR);
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.searchcondition"));
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_classname);
            sb.append(" cond = null;");
            sb.append(CR);

            if (!isEmptyCondModel) {
                sb.append("        ");
                sb.append("if (");
                // With a reset command configured, the generated recovery is skipped when that
                // command is issued, so a reset starts from a new condition.
                if (!StringUtils.isEmpty(condresetstr)) {
                	sb.append("!isCommand(\"" + condresetstr + "\", p) && ");
                }
                sb.append("isRecoverCondition(p)) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.recovercondition"));
                sb.append(CR);
                // Writes code that loads the preserved condition object into the local named cond.
                gGetPreserveObjectCode(sb, "            ", cond_classname, "cond", cond_id, false);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }

            sb.append("        ");
            // cond is created and initialised by its helper whenever recovery left it null,
            // including for an empty condition model.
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

        // The cond_p logic needs both class names and a non-empty condition model.
        if (cond_classname != null && cond_p_classname != null && !isEmptyCondModel) {
            sb.append(CR);
            sb.append("        ");
            sb.append("Set targetSet = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (targetitems != null) {");
            sb.append(CR);
            sb.append("            ");
            // targetSet stays null when targetitems is null. The helpers below receive it either
            // way.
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
            // With personal condition settings on, a saved setting is tried first. The generated
            // chain reads if ((cond_p = loadConditionSetting(p)) != null) { } else if
            // (isAvailableCondPObject(p)...), so a loaded setting takes priority over request
            // data.
            if (conditionlist.getUseConditionSetting())
            {
                sb.append("if ((cond_p = (" + cond_p_classname + ") loadConditionSetting(p)) != null) {");
                sb.append(CR);
                sb.append("        ");
                sb.append("} else ");
            }
            // cond_p comes from retrieveData only when a parameter object is available and, with a
            // reset command configured, the request is not that command.
            sb.append("if (isAvailableCondPObject(p)");
            if (!StringUtils.isEmpty(condresetstr)) {
            	sb.append(" && !isCommand(\"" );
            	sb.append(condresetstr);
            	sb.append("\", p)");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond_p = ");
            sb.append("(" + cond_p_classname + ")");
            sb.append("retrieveData(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            // Three generated cases follow. When cond_p is absent and no recovery applies, a new
            // cond_p is filtered and converted into cond. When cond_p is absent but the condition
            // is being recovered, cond_p is rebuilt from cond for display, or taken from a user
            // default setting. When cond_p exists, it is filtered and converted into cond.
            sb.append("if (cond_p == null) {");
            sb.append(CR);
            sb.append("            ");
            // The not-recovering branch starts from an empty parameter object, so cond is
            // overwritten by p2s from defaults and the request.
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
            sb.append(".p2s(cond_p, p, cond, targetSet);");
            sb.append(CR);
            // The user default setting is tried only when the condition is being recovered,
            // because it sits in the else-if after the not-recovering branch.
            if (conditionlist.getUseUserDefaultConditionSetting())
            {
                sb.append("            ");
                sb.append("} else if ((cond_p = (" + cond_p_classname + ") loadUserDefaultConditionSetting(p)) != null){");
                sb.append(CR);
                sb.append("                ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
                sb.append(".filter(cond_p, targetSet, p);");
                sb.append(CR);
                sb.append("                ");
                sb.append("cond = ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
                sb.append(".p2s(cond_p, p, cond, targetSet);");
                sb.append(CR);
            }
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            // When recovering, cond_p is built from the recovered cond in SHOW form, so the screen
            // shows the saved condition.
            sb.append("cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p,");
            sb.append(CR);
            sb.append("                    ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".SHOW);");
            sb.append(CR);
            sb.append("                ");
            // When skip-search is possible and the action is not a download, the filter on the
            // recovered cond_p is wrapped in if (!isSkipSearch(p)). The closing brace is written
            // under the same test below.
            if (isUseSkipSearch() && !"download".equals(action.getType())) {
                sb.append("if (!isSkipSearch(p)) {").append(CR);
                sb.append("                    ");
            }
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            if (isUseSkipSearch() && !"download".equals(action.getType())) {
                sb.append("                ");
                sb.append("}").append(CR);
            }
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            // The existing-cond_p branch filters it and converts it into cond. It is then extended
            // with the related-item resolution built below.
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2s(cond_p, p, cond, targetSet);");
            sb.append(CR);

            // searchリレーションを持ち、表示されるstoreref属性のitemを探す
            Set<String> searchItemSet = new HashSet<String>();
            // First pass over the condition model's items. An item is kept only if its type is
            // storeref, its non-ref relation has type search, and some presentation shows it with
            // a non-hidden display item whose role check passes.
            for (IModelChoice imc : cond_model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    if (mitem.getType().equals("storeref")) { // storeref属性のitem
                        Relation r_ref = AppSchemaUtil
                                                    .getRelationTypeExceptRef(mitem);
                        if (r_ref != null) {
                            if (r_ref.getType().equals("search")) {
                                boolean addItemFlag = false;
                                Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                                if (presentations != null) {
                                    for (Presentation presentation : presentations) {
                                        Displaycondition dcon = AppSchemaUtil.findDisplaycondition(presentation);
                                        Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), dcon);
                                        // Any one presentation that shows the item is enough.
                                        // Later presentations never clear the flag.
                                        if (ditem != null
                                            && ! "hidden".equals(ditem.getType())
                                            && ditem.getDisplayRoleid()
                                            ) {
                                            addItemFlag = true;
                                        }
                                    }
                                }
                                if (addItemFlag)
                                    searchItemSet.add(mitem.getName());
                            }
                        }
                    }
                }
            }
            
            // 上で見つけたitemをrefリレーションで参照するitemを探す
            Set<String> relatedItemSet = new TreeSet<String>();
            if (searchItemSet.size() > 0) {
                // Second pass: storeref items whose ref relation's related item was collected
                // above. Their child-part names go into a TreeSet, so the generated array lists
                // them in sorted order.
                for (IModelChoice imc : cond_model.getContent()) {
                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc;
                        
                        if (mitem.getType().equals("storeref")) { // storeref属性のitem
                            Relation rel_ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (rel_ref != null) {
                                try {
                                    // Reads the relation's private refstoretype_ field by
                                    // reflection. A value of thismodel skips the item. Any
                                    // reflection error is printed and the item is then handled as
                                    // if no value were set.
                                    Field f = Relation.class.getDeclaredField("refstoretype_");
                                    f.setAccessible(true);
                                    Object v = f.get(rel_ref);
                                    if (v != null){
                                        String refstoretype_ = (String)v;                                   
                                        if ("thismodel".equals(refstoretype_))
                                            continue;
                                    }
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                // Matching is by the related item's name against the search items
                                // found in the first pass.
                                String relateditem = rel_ref.getRelateditem();
                                if (searchItemSet.contains(relateditem)) {
                                    relatedItemSet.add(AppSchemaUtil.getChildPart(mitem.getName()));
                                }
                            }
                        }
                    }
                }
            }
            // When related items exist, the generated code sets the skipResolvCondtemplate request
            // flag to FALSE and has the condition helper resolve exactly those item names on cond.
            if (relatedItemSet.size() > 0) {
                sb.append("            ");
                sb.append("p.request.setAttribute(\"__jfc_control.skipResolvCondtemplate\", Boolean.FALSE);");
                sb.append(CR);
                sb.append("            ");
                sb.append("String[] _relatedItems = { ");
                for (String relatedItem: relatedItemSet) {
                    sb.append("\"").append(relatedItem).append("\"").append(", ");
                }
                // Removes the comma and space after the last name, so { "a", "b", becomes { "a",
                // "b" and then gets the closing " };".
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
            
            // Mobile search-list settings are emitted after the cond_p branches, when cond and
            // cond_p both exist.
            sb.append(gSearchListConditionForMobile(model, "        "));

            
            // The skip-search early return sits before the input check, so a reset-only or skipped
            // search returns before any validation error can be reported.
            sb.append(gSkipSearch(condresetstr, cond_p_id, cond_p_model, cond_id, "        "));
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck"));
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_p_classname).append(" ");
            sb.append("_cond_p").append(" = ");
            // p2p derives _cond_p from cond_p. The input check then runs against cond and _cond_p
            // with the error manager and targetSet.
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2p(cond_p");
            sb.append(", p);").append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "InputCheckHelper"));
            sb.append(".input_check(cond, _cond_p, p, ");
            sb.append("getJFCErrorManager(), targetSet);");
            sb.append(CR);
            sb.append("        ");
            // On any input error, cond and _cond_p are turned back into UPDATE form and placed on
            // the request under the parameter id, so the screen shows the entered values.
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
            // The UPDATE-form conversion takes _cond_p as an extra argument.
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
            // The empty list result needs both a non-empty list id and a non-empty class name. It
            // is written to the request and to the page map under that id.
            if (lp_id != null && lp_id.length() > 0 &&
                lp_classname != null && lp_classname.length() > 0) {
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult"));
                sb.append(CR);
                sb.append("            ");
                sb.append("p.request.setAttribute(\"");
                sb.append(lp_id); // list
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);

                sb.append("            ");
                sb.append("p.pageMap.put(\"");
                sb.append(lp_id); // list
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);
            }

            // continueSearchProcess picks the error path. It returns false by default here, which
            // emits return and closes the error block. When true, an else block is left open for
            // the search code, and gPostConditionProcess closes it.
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

        // Use-parameter code is appended outside the condition-class test, so it is written
        // whenever the condition list has useparams.
        if (useparams != null) {
            sb.append(CR);
            sb.append(gUseparam(useparams));
        }

        // Extra process-bean parameter code from setAnotherPbeanParameter comes last in this
        // fragment.
        sb.append(gSetAnotherPbeanParameter());

        return sb.toString();
    }

    /**
     * 入力チェックでエラーがあったときも検索処理を続行するならtrueにする
     * 
     * @return 検索処理を続行する場合はtrue
     */
    protected boolean continueSearchProcess ()
    {
        // Subclasses return true to keep searching after input errors. This also changes
        // indentation and block closing in gPostConditionProcess.
        return false;
    }

    protected String gSetAnotherPbeanParameter ()
    {
        // A null or empty result from setAnotherPbeanParameter becomes an empty string, so callers
        // can append it directly.
        String s = setAnotherPbeanParameter();
        if (s != null && s.length() > 0)
            return s;
        return "";
    }

    /**
   * 検索メソッドを返します。
   * 
   * @param model Model
   * @return 検索メソッド
   */
  protected String gDoSearch(Model model){
    // isUpdateList is null when the data list or its items are missing. The error has already been
    // logged there, and no do_search is generated.
    Boolean isUpdateList = isUpdateList();
    if(isUpdateList == null){
      return "";
    }
    
    StringBuilder sb = new StringBuilder();
    // コメント
    String[] msg_param = new String[]{"p " + getActionParameterClassname()};
    String[] msg_exception = new String[]{"IOException","ServletException"};
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
                              msg_param,null,msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void do_search(");
    sb.append(getActionParameterClassname() + " p) ");
    sb.append(CR);
    // throws
    sb.append("        ");
    sb.append("throws ");
    // Joins the exception names with commas and no trailing comma, giving throws IOException,
    // ServletException. The same loop recurs in the other method builders.
    for(int i=0;i<msg_exception.length-1;i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    // hookのメソッド
    sb.append(gHook("do_search", "first", "        ", hsb));

    // updateListの場合(データ登録後)
    // 検索を行わない（検索結果を無視できるようにする）
    if(isUpdateList.booleanValue()) {
      // For update lists, insert mode resets the finder and returns before any search, so the list
      // comes out empty.
      sb.append("        ");
      sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
      sb.append(CR);
      Model cmodel = AppSchemaUtil.getConditionModel(this.project,this.action);
      String cclassname = AppSchemaUtil.getClassname(cmodel);
      sb.append("            ");
      sb.append("FinderContext<" + cclassname +"> finderContext = getFinderContext();");
      sb.append(CR);
      sb.append("            ");
      sb.append("finderContext.reset();");
      sb.append(CR);
      sb.append("            ");
      sb.append("return;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
    }
    
    // preprocessの記述
    sb.append(gCallDoPreprocessMethod("        "));
    // hookの記述
    sb.append(gHook("do_search", "after_preprocess", "        ", hsb));

    // 利用条件
    Conditionlist conditionlist = AppSchemaUtil
        .getConditionlist(this.action);
    // The condition code and its hooks are written only when the action has a condition list.
    if (conditionlist != null) {
      // hookのメソッド
      sb.append(gHook("do_search", "before_setcondition", "        ", hsb));
      sb.append(gPreConditionProcess(conditionlist, model));
      // hookのメソッド
      sb.append(gHook("do_search", "after_setcondition", "        ", hsb));
    }
    // hookのメソッド
    sb.append(gHook("do_search", "before_setparameter", "        ", hsb));
    // 条件モデルに項目がある場合はそのクラス名を取得する
    String cond_classname = null;
    // cond_class name is set only when the condition idref resolves to a Model with content. An
    // empty condition model leaves it null.
    if (conditionlist != null) {
      String cond_id = conditionlist.getIdref();
      jp.dravovio.jfc.gen.appschema.IRNode node = conditionlist
          .getIdrefAsIRNode();
      if (cond_id != null && node != null && node instanceof Model) {
        Model _model = (jp.dravovio.jfc.gen.appschema.Model) node;
        IModelChoice[] _imc = _model.getContent();
        if (_imc != null && _imc.length > 0) {
          cond_classname = AppSchemaUtil.getClassname(_model);
        }
      }
    }
    // hookのメソッド
    sb.append(gHook("do_search", "after_setparameter", "        ", hsb));

    sb.append(CR);
    sb.append("        ");
    sb.append("// " + rman.getValue("struts.comment.dopbean"));
    sb.append(CR);
    // 検索を実行する
    Model cmodel = AppSchemaUtil.getConditionModel(project,action);
    String cclassname = AppSchemaUtil.getClassname(cmodel);
    // The finder receives cond in normal mode always. In search-list mode it receives cond only
    // when the condition model has items or the model is static, so a searchList action with an
    // empty, non-static condition model gets no setCondition line here.
    if ((isSearchListMode && cond_classname != null) || (!isSearchListMode) || (isSearchListMode && model.getStatic())) {
      sb.append("        ");
      sb.append("FinderContext<" + cclassname +"> finderContext = getFinderContext();");
      sb.append(CR);
      sb.append("        ");
      sb.append("finderContext.setCondition(cond);");
      sb.append(CR);
    }
    // 集計ビーンの呼び出し
    if(!isUpdateList.booleanValue() && AppSchemaUtil.hasAggregatelist(this.action)) {
      sb.append(CR);
      sb.append("        ");
      if(conditionlist != null) {
        sb.append("do_calcAggregate(p, cond);");
      } else {
        sb.append("do_calcAggregate(p);");
      }
      sb.append(CR);
      sb.append(CR);
    }
    // コンディション後処理
    sb.append(gPostConditionProcess(conditionlist));

    // プロセスビーンの呼び出し
    ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(this.action);
    if(pbeans != null) {
      for(int i = 0; i < pbeans.length; i++) {
        // hookのメソッド
        sb.append(gHook("do_search", "before_pbean_"+pbeans[i].getClassname(), "        ", hsb));
        // callAnotherProcessBean writes the call at the given indent.
        sb.append(callAnotherProcessBean(pbeans[i],"        "));
        // hookのメソッド
        sb.append(gHook("do_search", "after_pbean_"+pbeans[i].getClassname(), "        ", hsb));
      }
    }

    // hookのメソッド
    sb.append(gHook("do_search", "finish", "        ", hsb));

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * データ項目のモデルにupdateList属性が設定されているかどうかを返します。
   * @return true:updateList属性が設定されている。 false:設定されていない。
   *         データリストまたはデータ項目がない場合はnull。
   */
  private Boolean isUpdateList(){
    // データリストを取得する
    Datalist datalist = AppSchemaUtil.getDatalist(this.action);
    if(datalist == null) {
      logger.error(rman.getValue("value.null.datalist",this.action.getId()));
      return null;
    }
    // データ項目を取得する
    Dataitem[] dataitems = datalist.getDataitem();
    if(dataitems == null || dataitems.length == 0) {
      logger.error(rman.getValue("value.null.dataitems",this.action.getId()));
      return null;
    }
    return isUpdateList(dataitems);
  }
  /**
   * データ項目のモデルにupdateList属性が設定されているかどうかを判断します。
   * @param dataitems データ項目リスト
   * @return true:updateList属性が設定されている。 false:updateList属性が設定されていない。
   */
  private boolean isUpdateList(Dataitem[] dataitems) {
    // updateListの判断
    boolean isUpdateList = false;
    // Any one data item whose model has the updatelist attribute makes the result true. The loop
    // keeps scanning but never resets the flag.
    for(int i = 0;i < dataitems.length;i++) {
      Dataitem dataitem = dataitems[i];
      IRNode node = dataitem.getIdrefAsIRNode();
      if(node != null && node instanceof Model) {
        Model rmodel = (Model)node;
        if(rmodel.getUpdatelist()) {
          isUpdateList = true;
        }
      }
    }
    return isUpdateList;
  }
  /**
   * 集計メソッドを返します。
   * 
   * @param model Model
   * @return 集計メソッド
   */
  protected String gDoCalcAggregate(Model model) {
    // With a condition list, emits two overloads. do_calcAggregate(p) loads cond from the app map
    // under its preserve key and calls do_calcAggregate(p, cond), which holds the aggregate code.
    // Without a condition list, only do_calcAggregate(p) is emitted, with the aggregate code
    // inside.
    StringBuilder sb = new StringBuilder();
    // コメント
    String[] msg_param = new String[]{"p " + getActionParameterClassname()};
    String[] msg_exception = new String[]{"IOException","ServletException"};
    // 集計処理呼び出し用のメソッドを作成する(条件モデルの指定がある場合)
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
    Boolean isUpdateList = isUpdateList();
    String cond_classname = null;
    // The first overload exists only so callers without a cond can still trigger aggregation with
    // the preserved condition.
    if(conditionlist != null) {
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
          msg_param,null,msg_exception));
      sb.append("    ");
      sb.append("public void do_calcAggregate(");
      sb.append(getActionParameterClassname() + " p");
      sb.append(") ");
      sb.append(CR);
      // throws
      sb.append("        ");
      sb.append("throws ");
      for(int i=0;i<msg_exception.length-1;i++){
        sb.append(msg_exception[i] + ", ");
      }
      sb.append(msg_exception[msg_exception.length - 1]);
      sb.append(CR);
      sb.append("    ");
      sb.append("{");
      sb.append(CR);
      Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
      cond_classname = AppSchemaUtil.getClassname(cond_model);
      String cond_id = conditionlist.getIdref();
      // 更新時
      if(isUpdateList != null && isUpdateList.booleanValue()) {
        // For update lists the stored condition is read only outside insert mode. In insert mode
        // cond stays null.
        sb.append("        ");
        sb.append(cond_classname);
        sb.append(" cond = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (! \"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("cond = (");
        sb.append(cond_classname);
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(cond_id));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      } else {
        // For other lists the preserved condition is read unconditionally and may be null if
        // nothing has been saved yet.
        sb.append("        ");
        sb.append(cond_classname);
        sb.append(" cond = (");
        sb.append(cond_classname);
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(cond_id));
        sb.append(");");
        sb.append(CR);
      }
      sb.append("        ");
      sb.append("do_calcAggregate(p, cond);");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    } // end conditionidlist
    
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
                              msg_param,null,msg_exception));
    sb.append("    ");
    sb.append("public void do_calcAggregate(");
    sb.append(getActionParameterClassname() + " p");
    // The second signature gains the cond parameter only when a condition list exists.
    if(conditionlist != null) {
      sb.append(", ");
      sb.append(cond_classname);
      sb.append(" cond");
    }
    sb.append(") ");
    sb.append(CR);
    // throws
    sb.append("        ");
    sb.append("throws ");
    for(int i=0;i<msg_exception.length-1;i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    // hookのメソッド
    sb.append(gHook("do_calcAggregate", "first", "        ", hsb));
    // 更新時
    if(isUpdateList != null && isUpdateList.booleanValue()) {
      // isSearch is declared here because gCallAggregateProcessBean passes it to the bean for
      // update lists. It is false in insert mode.
      sb.append("        ");
      sb.append("boolean isSearch = true;");
      sb.append(CR);
      sb.append("        ");
      sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("isSearch = false;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }
    // 集計ビーンの呼び出し
    sb.append(gCallAggregateProcessBean(this.action,"        "));

    // hookのメソッド
    sb.append(gHook("do_calcAggregate", "finish", "        ", hsb));

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * 1ページに表示する件数をセットする記述を返します。
   * 
   * @param basetab 基準となるタブ
   * @return 1ページに表示する件数をセットする記述
   */
  protected String get_setSizePerPage_str(String basetab) {
    // Emits one line that sets the finder's page size from getSizePerPage(p), indented by basetab.
    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append("finderContext.setPageSize(");
    sb.append("getSizePerPage(p)");
    sb.append(");");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * 検索コンディション情報をリクエストとappMapに設定する記述、及び検索最大件数をチェックする記述を返します。
   * 
   * @param conditionlist
   *            コンディションリスト
   * @return jspへの検索コンディション情報を設定する記述
   */
  protected String gPostConditionProcess(Conditionlist conditionlist) {
    // Emits the code that runs after cond has been set. It puts the UPDATE and SHOW forms of
    // cond_p on the request, saves cond in the app map (plus the searched entry when initial
    // search is controlled), saves user-default and personal settings, and checks the result count
    // against the condition list's limit.
    StringBuilder sb = new StringBuilder();
    if(conditionlist == null) {
      return sb.toString();
    }
    String cond_id = conditionlist.getIdref();

    // idrefで指定したモデルに対してIModelChoiceの指定がない場合
    boolean isEmptyCondModel = false;
    // isEmptyCondModel is true only for a resolved condition model with no content. It decides
    // whether the continue-search block exists.
    IRNode node = conditionlist.getIdrefAsIRNode();
    Model cond_model = null;
    if (cond_id != null && node != null && node instanceof Model) {
      cond_model = (Model) node;
      IModelChoice[] _imc = cond_model.getContent();
      if (_imc == null || _imc.length == 0) {
        isEmptyCondModel = true;
      }
    }

    // パラメータモデルの取得
    String cond_p_id = conditionlist.getParameter();
    String cond_p_classname = null;
    node = conditionlist.getParameterAsIRNode();
    Model cond_p_model = null;
    if (cond_p_id != null && node != null && node instanceof Model) {
      cond_p_model = (Model) node;
      cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
    }
    // 検索処理を継続する場合はインデントを深くする
    String mtab = "";
    // When continueSearchProcess is true and the model is not empty, this code sits inside the
    // else block left open by gPreConditionProcess. Every line then gets four extra spaces, and
    // the block is closed at the end.
    if (continueSearchProcess()) {
      // 条件モデルの指定がある場合
      if(!isEmptyCondModel){
        mtab = "    ";
      }
    }

    // The parameter id must resolve to a Model. The two forms are stored under the id and the id
    // plus .SHOW, for example bookCondP and bookCondP.SHOW.
    if (cond_p_id != null && cond_p_classname != null) {
      sb.append("        " + mtab);
      sb.append("p.request.setAttribute(\"");
      sb.append(cond_p_id);
      sb.append("\"," );
      sb.append(CR);
      sb.append("            " + mtab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model,this.project));
      sb.append(".s2p(cond, p, ");
      sb.append(AppSchemaUtil.getHelperClassname(cond_p_model,this.project));
      sb.append(".UPDATE");
      sb.append("));");
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("p.request.setAttribute(\"");
      sb.append(cond_p_id);
      sb.append(".SHOW" );
      sb.append("\"," );
      sb.append(CR);
      sb.append("            " + mtab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model,this.project));
      sb.append(".s2p(cond, p, ");
      sb.append(AppSchemaUtil.getHelperClassname(cond_p_model,this.project));
      sb.append(".SHOW");
      sb.append("));");
      sb.append(CR);
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("// " + rman.getValue("struts.comment.savecondition"));
      sb.append(CR);
      sb.append("        " + mtab);
      sb.append("p.appMap.put(");
      sb.append(getPreserveId(cond_id));
      sb.append(", cond);");
      sb.append(CR);
      // The searched entry is written right after the preserved one, so both refer to the
      // condition just used.
      sb.append(gPutAppMapSearchedCondition(cond_id,conditionlist,"        " + mtab));
      
      // ユーザ設定検索条件の保存
      if(conditionlist.getUseUserDefaultConditionSetting()){
        // The user default setting and then the personal setting are saved from the SHOW attribute
        // set a few lines earlier, so that attribute must be written first.
        sb.append("        " + mtab);
        sb.append("saveUserDefaultConditionSetting(p, (");
        sb.append(cond_p_classname);
        sb.append(") p.request.getAttribute(\"");
        sb.append(cond_p_id);
        sb.append(".SHOW");
        sb.append("\"));");
        sb.append(CR);
      }
      // 個人設定検索条件の保存
      if(conditionlist.getUseConditionSetting()){
        sb.append("        " + mtab);
        sb.append("saveConditionSetting(p, (");
        sb.append(cond_p_classname);
        sb.append(") p.request.getAttribute(\"");
        sb.append(cond_p_id);
        sb.append(".SHOW");
        sb.append("\"));");
        sb.append(CR);
      }
    }

    // 検索最大件数を超えた時の挙動設定
    long limit = conditionlist.getLimit();
    // A positive limit adds a count query. If the count exceeds the limit, an error carrying the
    // limit and the count is added, but this fragment does not return. Download actions skip the
    // check.
    if (limit > 0 && !"download".equals(action.getType())) {
      sb.append(CR).append("        " + mtab).append("// ")
          .append(rman.getValue("struts.comment.checklimit"))
          .append(CR);
      sb.append("        " + mtab)
          .append("int _count = getEntityService().count(finderContext)")
          .append(";").append(CR);
      sb.append("        " + mtab).append("if (_count > ").append(limit)
          .append(") {").append(CR);
      sb.append("            " + mtab)
          .append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"");
      // The error key is the model id plus .error.showlist.limit, for example
      // book.error.showlist.limit.
      sb.append(this.modelId + ".error.showlist.limit\", ").append(CR);
      sb.append("                " + mtab).append("new Object[]{").append(limit)
          .append(", Integer.valueOf(_count)}, p.locale));").append(CR);
      sb.append("        " + mtab).append("}").append(CR);
    }
    
    // 検索処理を継続する場合はブロックを閉じる
    if (continueSearchProcess()) {
      // Closes the else block opened in gPreConditionProcess, under the same two conditions that
      // opened the extra indent.
      if(!isEmptyCondModel){
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
      }
    }
    return sb.toString();
  }

  /**
   * 依存関連のセットメソッド名を返します。
   * do_setData(P p)
   * @return 依存関連のセットメソッド名
   */
  protected String getMethodName_do_setData(){
    return "do_setData";
  }

    /**
     * ControllerImpl::do_setData() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoSetData(Model model) {

        // Emits do_setData. Report lists get an empty body. Other lists get the count-only
        // shortcut, the find over the store model (replaced by an empty list in insert or
        // skip-search mode), the before-output hook call, per-item initialisation and output code,
        // and optional mail sending.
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

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setdata"), msg_param, null, msg_exception));

        String method_name = getMethodName_do_setData();

        // do_setData() のコードを出力する。
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void " + method_name + "(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");

        // 例外クラス名の出力。
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // 帳票出力の場合
        if (AppSchemaUtil.isReportList(action, project)) {
            // Report lists get an empty body that closes at once, with no hooks.
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        // The array-based check is used because the data items were just validated here.
        boolean isUpdateList = isUpdateList(dataitems);
        // For update lists the public method returns early on UpdateListCancel and
        // UpdateListExecute unless forceToSetData(p) is true. Otherwise it delegates to a private
        // _do_setData. The code that follows is the private method's body, and the closing brace
        // at the end closes it.
        if (isUpdateList) {
            sb.append("        ");
            sb.append("CommandType cmd = getCommand(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("if ((! forceToSetData(p)) && (cmd == CommandType.UpdateListCancel "
                    + "|| cmd == CommandType.UpdateListExecute)) {");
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

            // The private method shares the name returned by getMethodName_do_setData with a
            // leading underscore.
            sb.append("    ");
            sb.append("private void _" + method_name + "(");
            sb.append(getActionParameterClassname() + " p) ");
            sb.append(CR);
            sb.append("        ");

            // 例外クラス名の出力。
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

        // 冒頭hook
        sb.append(gHook("do_setData", "first", "        ", hsb));
        // Preprocessing runs after the first hook and before the after_preprocess hook, the same
        // order as in the other generated methods.
        sb.append(gCallDoPreprocessMethod("        "));

        // 前処理後hook
        sb.append(gHook("do_setData", "after_preprocess", "        ", hsb));
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        // Count-only requests put the row count on the request and return before any rows are
        // read. Update lists never get this shortcut.
        if (!isUpdateList) {
            // カウント機能
            sb.append("        ");
            // The count uses a fresh getFinderContext() local, separate from the one declared by
            // the find code below.
            sb.append("if (isCountOnly(p.request)) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("FinderContext<" + cclassname + "> finderContext = getFinderContext();");
            sb.append(CR);
            sb.append("            ");
            sb.append("int cnt = getEntityService().count(finderContext);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(getCountRequestName(), cnt);");
            sb.append(CR);
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 指定モデルのデータを取得するためのコードを出力。
        Model smodel = getStoreModel();
        // The list variable coll is typed by the store model's class.
        String sclassname = AppSchemaUtil.getClassname(smodel);

        boolean isUseSkipSearch = isUseSkipSearch();

        sb.append("        ");
        sb.append("List<");
        sb.append(sclassname);
        sb.append("> coll;");
        sb.append(CR);

        // Without update list or skip-search support, find runs unconditionally. Otherwise insert
        // mode (update lists) or the isSkipSearch request flag set by gSkipSearch yields an empty
        // list instead.
        if (!isUpdateList && !isUseSkipSearch) {
            gCallFind(sb, "        ", cclassname, smodel);
        } else {
            sb.append("        ");
            if (isUpdateList) {
                // Update lists test insert mode, and all other lists test the skip-search flag.
                // Only one of the two conditions is generated.
                sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
            } else {
                sb.append("if (Boolean.TRUE.equals(p.request.getAttribute(\"isSkipSearch\"))) {");
            }
            sb.append(CR);
            sb.append("            ");
            sb.append("coll = Collections.<");
            sb.append(sclassname);
            sb.append(">emptyList();");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            gCallFind(sb, "            ", cclassname, smodel);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // 出力前hook
        sb.append(gHook("do_setData", "before_output", "        ", hsb));
        sb.append("        ");
        // The before-output hook method is always called with the fetched rows, even when they are
        // empty.
        sb.append("do_setData_before_output_hook(coll, p);");
        sb.append(CR);

        // 初期化処理のコードを出力
        boolean isOutputInitCode = false;
        // initFlag marks the first data item. The base gInit4OutputData returns null, so
        // initialisation code appears only from overriding builders.
        for (int i = 0; i < dataitems.length; i++) {
            String init_code = dataitems.length > 0 ? gInit4OutputData(dataitems[i], i == 0) : null;
            if (init_code != null) {
                sb.append(CR);
                sb.append(init_code);
                isOutputInitCode = true;
            }
        }
        if (isOutputInitCode) {
            sb.append(CR);
        }

        // プロパティに対してデータの出力。
        for (int i = 0; i < dataitems.length; i++) {
            // Each data item is output with its index, in schema order.
            sb.append(gOutputData(model, dataitems[i], datalist, i, "        "));
        }

        // 出力後hook
        sb.append(gHook("do_setData", "after_output", "        ", hsb));
        // Mail definitions from getSendmail are sent after the output hook, each through gSendMail
        // with no extra indent.
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        if (sendmails != null && sendmails.length > 0) {
            sb.append(gHook("do_setData", "before_sendmail", "        ", hsb));
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], ""));
            }
            sb.append(gHook("do_setData", "after_sendmail", "        ", hsb));
        }

        // 終了時hook
        sb.append(gHook("do_setData", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits the fetch. It switches update mode off for the store model, declares the finder, sets
     * the page size and calls find. For requests that are not REST, it passes the current page
     * number through setPageNumberWithCheck and runs find again when the number changed. The
     * update-mode flag is restored last.
     */
    protected void gCallFind(StringBuilder sb, String tab, String cclassname, Model smodel) {
        // The update-mode switch and its restore bracket the whole fetch, so the flag is back to
        // its old value before the caller's code continues.
        JFCControl_updateModeFlag.gOutputControl_updateMode_setForceToFalse(smodel.getId(), tab, sb);
        sb.append(tab);
        sb.append("FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext = getFinderContext();");
        sb.append(CR);

        // Page size is set before the first find so both fetches use it.
        sb.append(get_setSizePerPage_str(tab));
        sb.append(tab);
        sb.append("coll = find(finderContext, p);");
        sb.append(CR);
        sb.append(CR);
        // ページ番号が補正された場合は再検索する
        sb.append(tab);
        // REST requests skip the page-number check and keep the first result.
        sb.append("if (! isRest(p.request)) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("int pageNum = finderContext.getPageNumber();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("finderContext.setPageNumberWithCheck(pageNum);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (pageNum != finderContext.getPageNumber()) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("coll = find(finderContext, p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        // Restores the update-mode flag saved by the call at the start of this method.
        JFCControl_updateModeFlag.gOutputControl_updateMode_backToOriginalValue(smodel.getId(), tab, sb);

    }

    /**
     * 出力データの初期化処理を生成する。
     *
     * @param dataitem
     *            データアイテム
     * @param initFlag
     *            最初のデータアイテムであるか
     * @return 出力データの初期化処理（なければ null）
     */
    protected String gInit4OutputData(Dataitem dataitem, boolean initFlag) {
        // Hook for subclasses. null means no initialisation code for that data item.
        return null;
    }

    /**
     * ControllerImpl::getLimitSize() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gGetLimitSize() {

        // Emits getLimitSize returning a constant. The value comes from the last print whose idref
        // is a print layout, or -1 when there is none. Math.max keeps -1 only when the layout's
        // limit is below -1, so a layout limit of 500 gives return 500.
        StringBuilder sb = new StringBuilder();

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.limitsize"), msg_param, "int", null));

        sb.append("    ");
        sb.append("public int getLimitSize(");
        sb.append(getActionParameterClassname());
        sb.append(" p) {");
        sb.append(CR);

        int size = -1;
        Printlayout printlayout = null;
        Print[] prints = AppSchemaUtil.getPrint(action);
        // Later prints overwrite printlayout, so only the last layout's limit is used.
        for (int i = 0; i < prints.length; i++) {
            Print print = prints[i];
            IRNode node = print.getIdrefAsIRNode();
            if (node != null && node instanceof Printlayout) {
                printlayout = (Printlayout) node;
            }
        }
        if (printlayout != null) {
            // max with -1 means any layout limit of -1 or above is used as is.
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
     * ControllerImpl::do_print_preprocess() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoPrintPreprocess(Model model) {
        // Emits do_print_preprocess only for actions that show the no-report-data message. Prints
        // whose layout uses jasperreports with a jdbc data source return null for their action
        // names. Every other request falls through to do_print_noReportData(p).
        StringBuilder _sb = new StringBuilder();
        // Without that message option, _sb stays empty and no method is generated.
        if (action.getDisplayNoReportDataMessage()) {
            // uselibrary が jasperreports で datasource が jdbc の帳票を集める
            Print[] prints = AppSchemaUtil.getPrint(action);
            // Collects the prints whose check is bypassed: layout library jasperreports and data
            // source jdbc.
            List<Print> jasperreports_jdbc_list = new ArrayList<Print>();
            for (Print print : prints) {
                Printlayout printlayout = null;
                IRNode node = print.getIdrefAsIRNode();
                if (node != null && node instanceof Printlayout) {
                    printlayout = (Printlayout) node;
                    if ("jasperreports".equals(printlayout.getUselibrary()) &&
                            "jdbc".equals(printlayout.getDatasource())) {
                        jasperreports_jdbc_list.add(print);

                    }
                }
            }
            // The early return is written only when at least one such print exists.
            if (jasperreports_jdbc_list.size() > 0) {
                _sb.append("        ");
                _sb.append("if (");
                for (int i = 0; i < jasperreports_jdbc_list.size(); i++) {
                    Print print = jasperreports_jdbc_list.get(i);
                    // || is written before every action name except the first, each on its own
                    // line.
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
            // Every request not matched above reaches the no-data handler.
            _sb.append("        ");
            _sb.append("return do_print_noReportData(p);");
            _sb.append(CR);
        }
        // An empty body means the option was off, so nothing is emitted and the inherited method
        // stays.
        if (_sb.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.preprocess"), msg_param, "String", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_print_preprocess(");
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
     * ControllerImpl::do_print() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoPrint(Model model) {

        // Emits do_print. It runs find if the finder has not been processed, calls
        // do_print_preprocess and stops on a forward or on errors, then reads the limit and the
        // print-all-page flag. It then either submits a message job or calls the model's
        // ReportListService, and when the service asks for input, rebuilds the condition display
        // and returns to the input screen.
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
        // Only the first data item is checked, and it must resolve to a Model.
        Dataitem dataitem = dataitems[0];
        IRNode node = dataitem.getIdrefAsIRNode();
        if (node == null || (!(node instanceof Model))) {
            Object[] o = {action.getId(), dataitem.getIdref()};
            logger.error(rman.getValue("value.null.relateddata", o));
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setdata"), msg_param, "String", msg_exception));

        // do_print() のコードを出力する。
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_print(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");

        // 例外クラス名の出力。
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

        // 前処理後hook
        sb.append(gHook("do_print", "after_preprocess", "        ", hsb));
        sb.append("        ").append("JFCUtils.logmsgHeapInfo(p, \"start.\", logger);").append(CR);
        sb.append(CR);
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);
        sb.append("        ");
        sb.append("FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext = getFinderContext();");
        sb.append(CR);
        sb.append("        ");
        // find runs only if the finder has not processed a search yet, so a fresh print request
        // still has results to print.
        sb.append("if (!finderContext.isProcess()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("find(finderContext, p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // The preprocess result decides whether printing continues.
        sb.append("String _forward = do_print_preprocess(p);");
        sb.append(CR);
        sb.append("        ");
        // A non-null forward or any error stops printing. With a message job the default screen is
        // returned, otherwise _forward itself, which is null when only errors exist.
        sb.append("if (_forward != null || p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        sb.append("            ");
        // Message-job actions return do_default so the screen is rebuilt after the job is queued.
        if (messagejob != null) {
            sb.append("return do_default(p);");
        } else {
            sb.append("return _forward;");
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("int limit = getLimitSize(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean printAllPage = false;");
        sb.append(CR);
        sb.append("        ");
        // Only the exact parameter value true enables printing all pages.
        sb.append("if (\"true\".equals(p.request.getParameter(PrintAllPage))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("printAllPage = true;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // gDoPrint_messageJob reads finderContext, limit and printAllPage, which are declared just
        // above, so the call must stay after them.
        if (messagejob != null) {
            gDoPrint_messageJob(sb, messagejob);
            sb.append("        ").append("JFCUtils.logmsgHeapInfo(p, \"finished.\", logger);").append(CR);
        } else {
            sb.append("        ");
            // The service bean is looked up by the capitalised model id plus ReportListService,
            // for example BookReportListService.
            sb.append("ReportListService service = p.appctx.getBean(\""
                    + JavaSourceGenerator.capFirst(model.getId()) + "ReportListService\", ReportListService.class);");
            sb.append(CR);

            sb.append("        ");
            sb.append("_forward = service.do_print(");
            sb.append(CR);
            sb.append("            ");
            sb.append("p, finderContext, limit, printAllPage, getClass().getName(), \"");
            // The screen type literal comes from ReportListServiceImplGenerator for this action.
            sb.append(ReportListServiceImplGenerator.getScreentype(action));
            sb.append("\", p.action);");
            sb.append(CR);
            sb.append(CR).append("        ").append("JFCUtils.logmsgHeapInfo(p, \"finished.\", logger);").append(CR);
            sb.append("        ");
            // FORWARD_INPUT from the service sends the user back to the input screen with the
            // condition redisplayed.
            sb.append("if (_forward == ReportListService.FORWARD_INPUT) {");
            sb.append(CR);

            // The condition list is read directly in this branch, so service-based printing relies
            // on the action having one.
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            String cond_id = conditionlist.getIdref();
            String cond_p_id = conditionlist.getParameter();

            String cond_p_classname = null;
            node = conditionlist.getParameterAsIRNode();
            Model cond_p_model = null;
            if (cond_p_id != null && node != null && node instanceof Model) {
                cond_p_model = (Model) node;
                cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
            }
            sb.append("            ");
            // The condition is read from the app map under cond_id plus _preserve, for example
            // bookCond_preserve.
            sb.append(cclassname).append(" _cond = (").append(cclassname).append(")p.appMap.get(\"")
                    .append(cond_id).append("_preserve\");").append(CR);
            sb.append("            ");

            sb.append(cond_p_classname).append(" _cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(_cond, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".SHOW");
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"").append(cond_p_id).append("\", _cond_p);").append(CR);
            sb.append("            ");
            sb.append("return getInputForward(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 終了時hook
        sb.append(gHook("do_print", "finish", "        ", hsb));
        // The final return matches the early exits: do_default with a message job, _forward
        // otherwise.
        if (messagejob != null) {
            sb.append("        ");
            sb.append("return do_default(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("return _forward;");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();

    }

	/**
	 * Emits the job parameter map for a message-job print: the finder condition, limit, print-all
	 * flag, screen type and action. It adds outputdir, which is the working-directory constant
	 * plus the capitalised action id, so showListBook gives ShowListBook. gSendJobMessage then
	 * writes the send code, which can use jobparamMap.
	 */
	private void gDoPrint_messageJob(StringBuilder sb, Messagejob messageJob) {
		sb.append("        ");
		sb.append("Object[][] sa = {"); sb.append(CR);
		//SQL
		sb.append("            ");
		// The condition is taken from the finder, so the job searches with the same condition as
		// the screen.
		sb.append("{ ProcessBean.ConditionParamName, finderContext.getCondition() },"); sb.append(CR);
		//LIMIT
		sb.append("            ");
		sb.append("{ \"limit\", Integer.toString(limit) },"); sb.append(CR);
		//PrintAllPage
		sb.append("            ");
		sb.append("{ \"printAllPage\", Boolean.toString(printAllPage) },"); sb.append(CR);
		//Screentype
		sb.append("            ");
		sb.append("{ \"screentype\", \"" + ReportListServiceImplGenerator.getScreentype(action) + "\" },"); sb.append(CR);
		//action
		sb.append("            ");
		sb.append("{ \"action\", p.action },"); sb.append(CR);
		sb.append("        ");
		sb.append("};"); sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("Map<String, Object> jobparamMap = new HashMap<String, Object>();"); sb.append(CR);
		sb.append("        ");
		sb.append("for (Object[] s : sa) {"); sb.append(CR);
		sb.append("            ");
		// The name and value pairs in sa become map entries, with later duplicates replacing
		// earlier ones.
		sb.append("jobparamMap.put((String) s[0], s[1]);"); sb.append(CR);
		sb.append("        ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);
		// capFirst only upper-cases the first character, so showListBook becomes ShowListBook.
		String outputdir = StringUtil.capFirst(action.getId());
		String outputdircode = "IActionParameter.MessageJobWorkingFileOutputDir + \"" + StringUtil.convertJavaString(outputdir) + "\"";
		sb.append("        ");
		sb.append("String outputdir = " + outputdircode + ";"); sb.append(CR);
		sb.append("        ");
		sb.append("jobparamMap.put(\"outputdir\", outputdir);"); sb.append(CR);
		// The send code comes after outputdir is stored, so the map it sends is complete.
		gSendJobMessage(sb, messageJob);
	}

	/**
	 * Generates the do_default method.
	 *
	 * @return String
	 */
	protected String gDoDefault() {
		// Emits do_default. It runs preprocessing. If a condition model exists, it recovers cond
		// or creates, initialises and clears a new one, applies use-params, and puts both cond_p
		// forms on the request. It finally adds the mobile search settings and returns the input
		// forward.
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.default"), msg_param, null, msg_exception));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    "); sb.append("public String do_default(");
		sb.append(getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		//Hook: do_default@first
		sb.append(gHook("do_default", "first", "        ", hsb));

		//call the method "doPreprocess" while first time
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_default", "after_preprocess", "        ", hsb));

		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		// Without a condition list, the method holds only the hooks, preprocessing, the mobile
		// settings and the forward.
		if (conditionlist != null) {
			Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);
			String cond_id = conditionlist.getIdref();
			String cond_classname = null;
			IRNode node = conditionlist.getIdrefAsIRNode();
			Model cond_model = null;
			// The condition class is known only when idref is set and resolves to a Model.
			// Otherwise the whole condition block is skipped.
			if (cond_id != null) {
				if (node != null && node instanceof Model) {
					cond_model = (Model) node;
					cond_classname = AppSchemaUtil.getClassname(cond_model);
				}
			}
			String cond_p_id = conditionlist.getParameter();
			node = conditionlist.getParameterAsIRNode();
			Model cond_p_model = null;
			if (cond_p_id != null) {
				if (node != null && node instanceof Model) {
					cond_p_model = (Model) node;
				}
			}
			if (cond_classname != null) {
				sb.append(gHook("do_default", "before_getcondition", "        ", hsb));
				sb.append("        ");
				sb.append("// " + rman.getValue("struts.comment.searchcondition")); sb.append(CR);
				//Acquire the model object information used for search condition
				gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);
				sb.append(CR);
				sb.append(gHook("do_default", "after_getcondition", "        ", hsb));
				//If there is no search condition, set the initial value
				sb.append("        ");
				// Unlike the do_search condition code, a new default condition here is also
				// cleared by its helper after initialisation.
				sb.append("if (cond == null) {"); sb.append(CR);
				sb.append("            ");
				sb.append("cond = new "); sb.append(cond_classname);
				sb.append("();"); sb.append(CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
				sb.append(".initialize(cond, p);"); sb.append(CR);//Initialize variable(s)
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
				// The clear call follows initialize, so values set during initialisation go
				// through clear afterwards.
				sb.append(".clear(cond, p);");
				sb.append(CR);//Initialize property
				sb.append("        ");
				sb.append("}"); sb.append(CR);//End of if

				// Use-params are applied only when a condition class exists, after cond is
				// guaranteed non-null.
				if (useparams != null) {
					sb.append(CR);
					sb.append(gUseparam(useparams));
				}
				//Model used as search condition. Set to "p.request"
				if (cond_p_model != null) {
					// Both the edit form and the SHOW form of cond_p are derived from the same
					// cond, under the id and the id plus .SHOW.
					sb.append("        ");
					sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append("\"," + CR);
					sb.append("            ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
					sb.append(".s2p(cond, p, ");
					sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
					sb.append(".UPDATE"); sb.append("));"); sb.append(CR);
					//Set the search condition for display to "p.request"
					sb.append("        ");
					sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append(".SHOW"); sb.append("\"," + CR);
					sb.append("            ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
					sb.append(".s2p(cond, p, ");
					sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
					sb.append(".SHOW"); sb.append("));"); sb.append(CR);
					sb.append(CR);
				}
				sb.append("        ");
				sb.append("// "); sb.append(rman.getValue("struts.comment.savecondition")); sb.append(CR);
			}
		}

		//Acquire the object information used for search and set to "p.request"
		Model smodel = AppSchemaUtil.getModel(project, this.action.getIdref());
		// smodel is the action's model, and the mobile settings are written whether or not a
		// condition list exists.
		sb.append(gSearchListConditionForMobile(smodel, "        "));

		sb.append(gHook("do_default", "finish", "        ", hsb));

		sb.append("        ");
		// do_default always ends on the input screen.
		sb.append("return getInputForward(p);"); sb.append(CR);
		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Generates the page movement method "do_" + pattern, which calls do_common.
	 *
	 * @param pattern String
	 * @return String
	 */
	protected String gDoMovePage(String pattern) {
		// Emits do_next, do_prev, do_first or do_last from the pattern, for example pattern next
		// gives public void do_next(ActionParameter p). The body only calls do_common between its
		// first and finish hooks.
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.movepage", pattern), msg_param, null, msg_exception));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    "); sb.append("public void do_"); sb.append(pattern);
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_" + pattern, "first", "        ", hsb));

		sb.append("        ");
		// The paging method itself does no paging work in this text and only delegates to
		// do_common.
		sb.append("do_common(p);"); sb.append(CR);

		sb.append(gHook("do_" + pattern, "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();

	}

	/**
	 * The process routine for initial is created as method "do_common".
	 *
	 * @return String
	 */
	protected String gDoCommon() {
		// Emits do_common, which the paging methods and do_recover call. It runs preprocessing,
		// recovers cond, and puts the UPDATE and SHOW forms of cond_p on the request. Without a
		// condition list the body holds only hooks and preprocessing.
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.movecommon"), msg_param, null, msg_exception));

		//Method header
		sb.append("    ");
		sb.append("public void do_common");
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_common", "first", "        ", hsb));

		//call the method "doPreprocess" while first time
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_common", "after_preprocess", "        ", hsb));

		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		// The condition and parameter class names are resolved in the same way as in gDoDefault.
		if (conditionlist != null) {
			String cond_id = conditionlist.getIdref();
			String cond_classname = null;
			IRNode node = conditionlist.getIdrefAsIRNode();
			Model cond_model = null;
			if (cond_id != null) {
				if (node != null && node instanceof Model) {
					cond_model = (Model) node;
					cond_classname = AppSchemaUtil.getClassname(cond_model);
				}
			}

			String cond_p_id = conditionlist.getParameter();
			String cond_p_classname = null;
			node = conditionlist.getParameterAsIRNode();
			Model cond_p_model = null;
			if (cond_p_id != null) {
				if (node != null && node instanceof Model) {
					cond_p_model = (Model) node;
					cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
				}
			}
			// If either class name is missing, the method is closed at once without the finish
			// hook or the trailing blank line.
			if (cond_classname == null || cond_p_classname == null) {
				sb.append("    ");
				sb.append("}"); sb.append(CR);
				return sb.toString();
			}

			//Acquire the search condition
			sb.append(gHook("do_common", "before_getcondition", "        ", hsb));
			// Recovers cond from the preserved object using the same call form as do_default.
			gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);

			//Model used as search condition. Set to "p.request"
			if (cond_p_model != null) {
				sb.append("        ");
				sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append("\"," + CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
				sb.append(".s2p(cond, p, ");
				sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
				sb.append(".UPDATE"); sb.append("));"); sb.append(CR);
				//Set the search condition for display to "p.request"
				sb.append("        ");
				sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append(".SHOW\"," + CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
				sb.append(".s2p(cond, p, ");
				sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
				sb.append(".SHOW"); sb.append("));"); sb.append(CR);
			}

			sb.append(gHook("do_common", "after_getcondition", "        ", hsb));
		}

		sb.append(gHook("do_common", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Generates the do_recover method.
	 *
	 * @return String
	 */
	protected String gDoRecover() {
		// Emits do_recover. It calls do_common and ignores any exception, then puts an empty
		// list-page object on the request under the list item's id.
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_recover"), msg_param, null, null));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_recover");
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_recover", "first", "        ", hsb));

		sb.append(gHook("do_recover", "before_call_do_common", "        ", hsb));
		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.call_do_common")); sb.append(CR);
		// The generated catch is empty, so a failure in do_common stops that call but the empty
		// result below is still set.
		sb.append("        "); sb.append("try {"); sb.append(CR);
		sb.append("            ");
		sb.append("do_common(p);"); sb.append(CR);
		sb.append("        "); sb.append("} catch (Exception e) {"); sb.append(CR);
		sb.append("        "); sb.append("}"); sb.append(CR);
		sb.append(CR);

		//Get the variable name to assign a map object of result
		{
			String lp_id = null;
			String lp_classname = null;
			String lp_packagename = "";
			// Only the first list data item is used, and it needs a non-empty id and class name.
			Model[] _models = AppSchemaUtil.getDataitemAsModel(this.action, "list");
			if (_models != null && _models.length > 0) {
				lp_id = _models[0].getId();
				lp_classname = AppSchemaUtil.getClassname(_models[0]);
				lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
				if (lp_id != null && lp_id.length() > 0) {
					if (lp_classname != null && lp_classname.length() > 0) {
						//Set a blank-searchResult to "p.request"
						sb.append("        ");
						sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult")); sb.append(CR);
						sb.append("        ");
						// The empty object is the list-page class with its package prefix, created
						// with its no-argument constructor.
						sb.append("p.request.setAttribute(\"");
						sb.append(lp_id);
						sb.append("\"," + CR);
						sb.append("            ");
						sb.append("new ");
						sb.append(lp_packagename + lp_classname); sb.append("());"); sb.append(CR);
					}
				}
			}
		}

		sb.append(gHook("do_recover", "after_call_do_common", "        ", hsb));

		sb.append(gHook("do_recover", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * gSendMail
	 *
	 * @param sendmail Sendmail
	 * @param basetab  String
	 * @return String
	 */ @Override
	public String gSendMail(Sendmail sendmail, String basetab) {
		// Emits one do_sendmail call for a mail definition. The call is wrapped in an if when a
		// fire rule yields a non-blank expression. A target that is not a Model produces only a
		// comment line.
		StringBuilder sb = new StringBuilder();
		Model model = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model) node;

			boolean isStatusCheck = sendmail.getScreenmessage();

			//Condition to fire the sendmail
			String mtab = "";
			String condition = null;
			// The first jobrule of type fire supplies the condition. Later fire rules are ignored.
			Jobrule[] jobrules = sendmail.getJobrule();
			if (jobrules != null && jobrules.length > 0) {
				for (Jobrule jobrule : jobrules) {
					if ("fire".equals(jobrule.getType())) {
						condition = jobrule.getContent();
						break;
					}
				}
			}
			// Special variables are replaced first, then placeholders are resolved against the
			// action's model into a Java expression.
			if (condition != null) {
				//Check as rule(condition to fire)
				try {
					condition = JavaSourceGenerator.replaceSpecialVariable(condition);
					// A blank expression leaves mtab empty, so the call is written without an if.
					String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);//Check placeholder
					if (StringUtils.isNotBlank(_expression)) {
						sb.append(basetab + "        ");
						sb.append("if (").append(_expression).append(") {"); sb.append(CR);
						mtab = "    ";
					}
				} catch (IllegalArgumentException e) {
					// An unknown item name raises IllegalArgumentException. It is logged as a
					// warning chosen by isIncludeWagbyOperator, and the call is written without a
					// condition.
					Object[] o = { model.getId(), e.getMessage(), condition };
					String itemname = e.getMessage();
					if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
						logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
					} else {
						logger.warn(rman.getValue("placeholder.itemname.notfound", o));
					}
				}
			}

			// mtab adds four spaces only when the if was opened.
			sb.append(basetab + "        " + mtab);
			sb.append("do_sendmail(");
			sb.append(getProperSendmailId(sendmail));
			sb.append(",");
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			// The generated call reads array.length, so it needs a local named array in the
			// surrounding generated method.
			sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project)); sb.append(".get(array.length, p), ");//Support Helper of key data name replacement for mail
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			// The screenmessage flag is written as the literal true or false.
			sb.append(isStatusCheck);
			sb.append(", p);"); sb.append(CR);

			// The closing brace is written only when the if was opened.
			if (mtab.length() > 0) {
				sb.append(basetab + "        ");
				sb.append("}"); sb.append(CR);
			}
		} else {
			// The fallback is a comment line only, so no call is generated.
			sb.append(basetab + "        ");
			sb.append("// target model is not null.");
			sb.append(CR);
		}
		return sb.toString();
	}
/**
 * Generates the do_processAll method, which runs a bulk command (delete, update,
 * send mail, print or user-defined) over every selected record of the list.
 */
protected String gDoProcessAll()
{
	// Gathers the selected primary keys. In all-mode it walks every page of the finder with
	// isContainsId; in page mode it uses the request's selection set. For each key it locks if
	// needed and runs the command's per-row method. It counts successes, lock failures and errors,
	// finishes any print-all output, adds result messages and searches again.
	StringBuilder sb = new StringBuilder();
	Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
	String sid = smodel.getId();
	String sclassname = AppSchemaUtil.getClassname(smodel);
	// A model without resolvable primary keys gets no do_processAll.
	PrimaryKey [] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
	if(pkeys == null){
		return sb.toString();
	}
	String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
	// selecttype all switches to walking the whole result instead of using the current page
	// selection.
	boolean isAllMode = "all".equals(action.getSelecttype());

	String [] msg_param = {"p " + getActionParameterClassname()};
	String [] msg_exception = { "IOException", "ServletException" };
	sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_processAll"), msg_param, null, msg_exception));
	JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	sb.append("    ");
	sb.append("public void do_processAll");
	sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
	sb.append("        ").append("throws ");
	for(int i=0; i<msg_exception.length - 1; i++){
		sb.append(msg_exception[i] + ", ");
	}
	sb.append(msg_exception[msg_exception.length - 1]).append(CR);
	sb.append("    ").append("{").append(CR);

	sb.append(gHook("do_processAll", "first", "        ", hsb));

	sb.append(gCallDoPreprocessMethod("        "));

	Model cmodel = AppSchemaUtil.getConditionModel(project, action);
	String cclassname = AppSchemaUtil.getClassname(cmodel);
	sb.append("        ");
	sb.append("FinderContext<").append(cclassname).append("> finderContext = getFinderContext();").append(CR);
	// extra indent for the generated loop when it sits inside the "else" block of the all-select mode
	String mtab = "";
	// In all-mode, updateIdSet refreshes the selection. In SELECT mode the explicit ids are used.
	// Otherwise an else block is opened, and its page-walking loop below collects keys. mtab
	// indents that loop inside the else.
	if(isAllMode){
		sb.append("        ").append("updateIdSet(p);").append(" // " + rman.getValue("struts.comment.idset.update")).append(CR);
		sb.append("        ").append("String selectMode = (String)p.appMap.get(getSelectModeKeyName());").append(CR);
		sb.append("        ").append("Set<String> pkeyset = null;").append(CR);
		sb.append("        ").append("if (selectMode.equals(jp.dravovio.jfc.controller.DbShowListSelectableAllBaseController.SELECTMODE_SELECT)) {").append(CR);
		sb.append("            ").append("pkeyset = getIdSet(selectMode, p);").append(CR);
		sb.append("        ").append("} else {").append(CR);
		sb.append("            ").append("pkeyset = new LinkedHashSet<String>();").append(CR);
		mtab = "    ";
	}else{
		// In page mode the selection set is read from the request, and a missing set becomes an
		// empty one.
		sb.append("        ").append("updateSelectIdSet(p);").append(" // " + rman.getValue("struts.comment.idset.update")).append(CR);
		sb.append("        ").append("Set<String> pkeyset = (Set<String>)p.request.getAttribute(jp.dravovio.jfc.controller.DbShowListSelectableBaseController.SelectIdSetRequestName);").append(CR);
		sb.append("        ").append("if (pkeyset == null) {").append(CR);
		sb.append("            ").append("pkeyset = new LinkedHashSet<String>();").append(CR);
		sb.append("        ").append("}").append(CR);
	}
	// The page walk is emitted only in all-mode and is closed by the brace that ends the else
	// block.
	if(isAllMode){
		sb.append("        " + mtab).append("finderContext.first();").append(CR);
		// A new FinderContext built from the current one, with the page size from
		// getProcessAllPageSize, drives the walk.
		sb.append("        " + mtab).append("finderContext = new FinderContext<").append(cclassname).append(">(finderContext);").append(CR);
		sb.append("        " + mtab).append("finderContext.setPageSize(getProcessAllPageSize(p));").append(CR);

		sb.append("        " + mtab).append("boolean isNextPage = false;").append(CR);
		// The do-while reads pages until find returns nothing or isNextPage is false. The
		// assignment inside the if both stores and tests the flag.
		sb.append("        " + mtab).append("do {").append(CR);
		sb.append("            " + mtab).append("List<").append(sclassname).append("> coll = find(finderContext, p);").append(CR);
		sb.append("            " + mtab).append("if (coll == null || coll.size() == 0) {").append(CR);
		sb.append("                " + mtab).append("break;").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		sb.append(CR);
		sb.append("            " + mtab).append("Iterator<").append(sclassname).append("> it = coll.iterator();").append(CR);
		sb.append("            " + mtab).append("while (it.hasNext()) {").append(CR);
		sb.append("                " + mtab).append(sclassname).append(" ").append(sid).append(" = it.next();").append(CR);
		sb.append("                " + mtab).append("String " + pkey_name + " = null;").append(CR);
		// gDeclarePrimaryKey writes the code that fills the key variable from the row, using its
		// own fixed indent.
		sb.append(gDeclarePrimaryKey(sclassname, smodel, pkeys, "                    ", sid, project));
		sb.append("                " + mtab).append("if (isContainsId(" + pkey_name + ", p)) {").append(CR);
		sb.append("                    " + mtab).append("pkeyset.add(" + pkey_name + ");").append(CR);
		sb.append("                " + mtab).append("}").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		// next() is called only when another page exists, so the loop ends after the last page.
		sb.append("            " + mtab).append("if (isNextPage = finderContext.isNextPage()) {").append(CR);
		sb.append("                " + mtab).append("finderContext.next();").append(CR);
		sb.append("            " + mtab).append("}").append(CR);
		sb.append("        " + mtab).append("} while (isNextPage);").append(CR);
		// Closes the else block opened for the non-SELECT case.
		sb.append("        ").append("}").append(CR);
	}
	sb.append(CR);
	// An empty selection resets the finder, searches again and returns without running any
	// command.
	sb.append("        ").append("int size = pkeyset.size();").append(CR);
	sb.append("        ").append("if (size == 0) {").append(CR);
	sb.append("            ").append("finderContext.reset();").append(CR);
	sb.append("            ").append("do_search(p);").append(CR);
	sb.append("            ").append("return;").append(CR);
	sb.append("        ").append("}").append(CR);

	// The keys are moved into a list and the set is cleared, so the loop below iterates over its
	// own copy.
	sb.append("        ").append("List<String> target = Arrays.asList(pkeyset.toArray(new String[0]));").append(CR);
	sb.append("        ").append("pkeyset.clear();").append(CR);
	sb.append("        ").append("pkeyset = null;").append(CR);
	sb.append(CR);
	sb.append("        ").append("String errmsg = null;").append(CR);
	sb.append("        ").append("int _doneCount = 0;").append(CR);
	sb.append("        ").append("int _lockErrorCount = 0;").append(CR);
	sb.append("        ").append("int _errorCount = 0;").append(CR);
	sb.append("        ").append("boolean needsLock = false;").append(CR);
	sb.append("        ").append("String beanType = null;").append(CR);
	sb.append("        ").append("String infoType = null;").append(CR);
	sb.append(CR);
	// Delete and update take row locks. Sendmail, print and user-defined processing do not.
	// infoType becomes the suffix of the result message keys, for example
	// book.success.normal.termination.deleteAll.
	sb.append("        ").append("if (p.cmd == CommandType.DoDeleteAll) {").append(CR);
	sb.append("            ").append("needsLock = true;").append(CR);
	sb.append("            ").append("beanType = \"delete\";").append(CR);
	sb.append("            ").append("infoType = \"deleteAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoSendMailAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"sendmailAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"printAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoUpdateAll) {").append(CR);
	sb.append("            ").append("needsLock = true;").append(CR);
	sb.append("            ").append("beanType = \"update\";").append(CR);
	sb.append("            ").append("infoType = \"updateAll\";").append(CR);
	sb.append("        ").append("} else if (p.cmd == CommandType.DoProcessAll) {").append(CR);
	sb.append("            ").append("needsLock = false;").append(CR);
	sb.append("            ").append("beanType = \"show\";").append(CR);
	sb.append("            ").append("infoType = \"processAll\";").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	sb.append("        ").append("// " + rman.getValue("struts.comment.ready.lockmanager")).append(CR);
	// The lock manager and session id are obtained once, before the per-row loop.
	sb.append("        ").append("LockManager lman = LockManagerFactory.getLockManager(p);").append(CR);
	sb.append("        ").append("String sessionid = p.request.getSession().getId();").append(CR);
	sb.append(CR);

	// The fallback output name is the show action's id, or the model id when there is no show
	// action.
	Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
	String __filename = (showAction != null) ? showAction.getId() : smodel.getId();

	// Print-all output setup happens once before the loop, because all rows write into the same
	// response stream.
	sb.append("        ").append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");").append(CR);
	sb.append("        ").append("OutputStream _os = null;").append(CR);
	sb.append("        ").append("if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	sb.append("            ").append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");").append(CR);
	// A print-all request without __jfc_choice resets the finder, searches again and returns
	// without output.
	sb.append("            ").append("if (__jfc_choices == null || __jfc_choices.length() == 0) {").append(CR);
	sb.append("                ").append("finderContext.reset();").append(CR);
	sb.append("                ").append("do_search(p);").append(CR);
	sb.append("                ").append("return;").append(CR);
	sb.append("            ").append("}").append(CR);


	// The template name comes from the first print of the show action, and only when that print
	// refers to a print layout.
	Print[] prints = AppSchemaUtil.getPrint(showAction);
	Printlayout printlayout = null;
	if(prints != null && prints.length > 0){
		IRNode node = prints[0].getIdrefAsIRNode();
		if(node != null && node instanceof Printlayout){
			printlayout = (Printlayout)node;
		}
	}
	// unwrap TEMPLATE(${name}) or TEMPLATE("name") to the bare template name
	String templatefilename = null;
	// TEMPLATE( ${rep} ) gives rep, and TEMPLATE("rep") also gives rep. A file name without the
	// TEMPLATE( wrapper is used trimmed as it is.
	if(printlayout != null){
		templatefilename = printlayout.getFilename();
		templatefilename = templatefilename.trim();
		if(templatefilename.startsWith("TEMPLATE(") && templatefilename.endsWith(")")){
			templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
			templatefilename = templatefilename.trim();
			if(templatefilename.startsWith("${") && templatefilename.endsWith("}")){
				templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
			}else if(templatefilename.startsWith("\"") && templatefilename.endsWith("\"")){
				templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
			}
		}
	}

	// __templateId is the first space-separated token of __jfc_choice. The literal written after
	// the colon is the fallback.
	sb.append("            ").append("String[] __tokens = __jfc_choices.split(\" \");").append(CR);
	sb.append("            ").append("String __templateId = (__tokens.length > 0) ? __tokens[0] : \"");
	if(templatefilename != null){
		sb.append(templatefilename);
	}else{
		sb.append(__filename);
	}
	sb.append("\";").append(CR);

	// The enabled output methods decide which setup and finishing code exists. The request's
	// __jfc_printall_output_method then picks among them at run time.
	Printall printall = AppSchemaUtil.getPrintall(action);
	boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
	boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);
	boolean isPrintAllPdf = AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall);
	boolean isPrintAllRtf = AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall);

	// A pdf_ prefix is stripped from the chosen template id, so pdf_rep becomes rep.
	if(isPrintAllPdf){
		sb.append("            ").append("if (__templateId.startsWith(\"pdf_\")) {").append(CR);
		sb.append("            ").append("    __templateId = __templateId.substring(\"pdf_\".length());").append(CR);
		sb.append("            ").append("}").append(CR);
	}
	// The response is reset and given no-cache headers before any output is written.
	sb.append("            ").append("p.response.reset();").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Cache-Control\", \"no-store, no-cache, must-revalidate, private\");").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Pragma\", \"no-cache\");").append(CR);
	sb.append("            ").append("p.response.setHeader(\"Expires\", JFCUtils.getHTTPDate());").append(CR);
	sb.append("            ").append("p.request.setAttribute(isDeniedNullForwardRequestName, Boolean.FALSE);").append(CR);
	// With a print layout, the file name comes from the template's outputfilename4batch value. A
	// blank value falls back to __filename.
	if(printlayout != null){
		sb.append("            ").append("Map<String, String> _valueMap = new HashMap<String, String>();").append(CR);
		sb.append("            ").append("JfcreporttemplateUtil.readTemplateValues(__templateId, _valueMap, p);").append(CR);
		sb.append("            ").append("String _outputfilename = _valueMap.get(\"outputfilename4batch\");").append(CR);
		sb.append("            ").append("if (_outputfilename == null || _outputfilename.trim().length() == 0) {").append(CR);
		sb.append("                ").append("_outputfilename = \"" + __filename + "\";").append(CR);
		sb.append("            ").append("}").append(CR);
	}else{
		sb.append("            ").append("String _outputfilename = \"" + __filename + "\";").append(CR);
	}
	sb.append("            ").append("_os = p.response.getOutputStream();").append(CR);
	// Setup helpers run in the order zip, sheet, pdf/rtf. Each helper's code acts only when the
	// request's output method matches it.
	if(isPrintAllZip){
		gDoProcessAll_PrintAllZipFront(sb);
		sb.append("            ").append("p.response.setContentType(p.request.getServletContext().getMimeType(_outputfilename));").append(CR);
	}
	if(isPrintAllSheet){
		gDoProcessAll_PrintAllSheetFront(sb, showAction);
		sb.append("            ").append("p.response.setContentType(p.request.getServletContext().getMimeType(_outputfilename));").append(CR);
	}
	if(isPrintAllPdf || isPrintAllRtf){
		gDoProcessAll_PrintAllJasperreportFront(sb);
		sb.append("            ").append("p.response.setContentType(\"application/octet-stream\");").append(CR);
	}
	sb.append("            ").append("p.response.setHeader(\"Content-Disposition\",").append(CR);
	sb.append("                ").append("WebStringEncodeUtilities.getContentDisposition(_outputfilename, p.request));").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	sb.append("        ").append("List<String> _errmsgList = new ArrayList<>();").append(CR);
	// For each key, lock if needed, run the command's per-row method inside try/finally so the
	// lock is released, then count the row as done or as an error.
	sb.append("        ").append("for (int i=0; i<size; i++) {").append(CR);
	sb.append("            ").append("String ").append(pkey_name).append(" = (String)target.get(i);").append(CR);
	sb.append("            ").append("LockObject lo = null;").append(CR);

	Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
	// The lock key prefix is derived from the model's update action and the model.
	String prefix = AppSchemaUtil.getModelLockKey(updateAction, smodel);

	sb.append("            ").append("if (needsLock) {").append(CR);
	sb.append("                ").append("lo =").append(CR);
	sb.append("                    ").append("lman.createLockObject(\"").append(StringUtil.convertJavaString(prefix)).append("\",").append(CR);
	sb.append("                        ").append(pkey_name).append(",").append(CR);
	sb.append("                        ").append("sessionid,").append(CR);
	sb.append("                        ").append("p);").append(CR);
	sb.append("                ").append("// " + rman.getValue("struts.comment.getlockobject")).append(CR);
	sb.append("                ").append("LockObject _lo = null;").append(CR);
	// A non-null result from addLockObject is treated as a lock conflict: the row is logged,
	// counted and skipped.
	sb.append("                ").append("if ((_lo = lman.addLockObject(lo)) != null) {").append(CR);
	sb.append("                    ").append("logger.debug(\"Lock error has detected. model:").append(StringUtil.convertJavaString(prefix)).append(" pkey:\"+").append(pkey_name).append(");").append(CR);
	sb.append("                    ").append("_lockErrorCount++;").append(CR);
	sb.append("                    ").append("continue;").append(CR);
	sb.append("                ").append("}").append(CR);
	sb.append("            ").append("}").append(CR);
	// The finally block releases the lock whatever the per-row method does.
	sb.append("            ").append("try {").append(CR);
	sb.append("                ").append("if (p.cmd == CommandType.DoDeleteAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_deleteAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoSendMailAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_sendmailAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	// do_printAll receives the shared output stream and the number of rows done so far.
	sb.append("                    ").append("errmsg = do_printAll(").append(pkey_name).append(", _os, _doneCount, p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoUpdateAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_updateAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("} else if (p.cmd == CommandType.DoProcessAll) {").append(CR);
	sb.append("                    ").append("errmsg = do_userDefinedAll(").append(pkey_name).append(", p);").append(CR);
	sb.append("                ").append("}").append(CR);
	sb.append("            ").append("} finally {").append(CR);
	sb.append("                ").append("if (needsLock) {").append(CR);
	sb.append("                    ").append("// " + rman.getValue("struts.comment.release.lock")).append(CR);
	sb.append("                    ").append("lman.releaseLockObject(lo);").append(CR);
	sb.append("                ").append("}").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append(CR);
	// A non-empty message marks the row as failed and keeps the message for the error list.
	// Anything else counts as done.
	sb.append("            ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
	sb.append("                ").append("_errmsgList.add(errmsg);").append(CR);
	sb.append("                ").append("logger.error(errmsg);").append(CR);
	sb.append("                ").append("_errorCount++;").append(CR);
	sb.append("                ").append("continue;").append(CR);
	sb.append("            ").append("} else {").append(CR);
	sb.append("                ").append("_doneCount++;").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	// After the loop, the sheet or Jasper output is finished and the stream closed, only for
	// print-all.
	sb.append("        ").append("if (p.cmd == CommandType.DoPrintAll) {").append(CR);
	if(isPrintAllSheet){
		gProcessAll_PrintAllSheetEnd(sb);
	}
	if(isPrintAllPdf || isPrintAllRtf){
		gProcessAll_PrintAllJasperreportEnd(sb);
	}
	sb.append("            ").append("if (_os != null) {").append(CR);
	sb.append("                ").append("_os.close();").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);

	// desc falls back to the model id when the model has no description, and is looked up through
	// a resource key at run time.
	Model model = getStoreModel();
	String variablename = TablenameGenerator.createTableVariableName(model);
	String desc = model.getDescription();
	if(desc == null || desc.length() == 0){
		desc = model.getId();
	}
	// The resource key is built from the table variable name and the description.
	String rkey = JFCAppResourceGenerator.createTablenameResourceKey(variablename, desc);
	sb.append("        ").append("String desc = JFCUtils.getRValue(\"" + rkey + "\", p.locale);").append(CR);
	sb.append("        ").append("Object [] o = { Integer.valueOf(_doneCount), desc };").append(CR);
	// Three message kinds are reported independently: successes, lock conflicts and errors. Each
	// individual error text is added as its own error after the summary.
	sb.append("        ").append("if (_doneCount > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(\"").append(modelId + ".success.normal.termination.\"").append(CR);
	sb.append("            ").append(" + infoType, o, p.locale));").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append("        ").append("if (_lockErrorCount > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"").append(modelId + ".error.lock.termination.\"").append(CR);
	sb.append("                ").append(" + infoType, new Object[]{Integer.valueOf(_lockErrorCount), desc}, p.locale));").append(CR);
	sb.append("        ").append("}").append(CR);
	// The summary uses _errorCount, and each stored message follows as a separate Jfcerror.
	sb.append("        ").append("if (_errmsgList.size() > 0) {").append(CR);
	sb.append("            ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(\"").append(modelId + ".error.termination.\"").append(CR);
	sb.append("                ").append(" + infoType, new Object[]{Integer.valueOf(_errorCount), desc}, p.locale));").append(CR);
	sb.append("            ").append("for (String _m : _errmsgList) {").append(CR);
	sb.append("                ").append("jp.dravovio.jfc.error.Jfcerror jfcerror = new jp.dravovio.jfc.error.Jfcerror();").append(CR);
	sb.append("                ").append("jfcerror.setContent(_m);").append(CR);
	sb.append("                ").append("p.errors.addJfcerror(jfcerror);").append(CR);
	sb.append("            ").append("}").append(CR);
	sb.append("        ").append("}").append(CR);
	sb.append(CR);
	// The finder is reset and the search run again so the list reflects the changes.
	// ForceToSetDataKey is then set to TRUE on the request.
	sb.append("        ").append("finderContext.reset();").append(CR);
	sb.append("        ").append("do_search(p);").append(CR);
	sb.append("        ").append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);").append(CR);
	sb.append(gHook("do_processAll", "finish", "        ", hsb));
	sb.append("    ").append("}").append(CR);
	sb.append(CR);
	return sb.toString();
}

    /**
     * do_doProcessAllメソッド前半。PrintAll Zip前
     */
private void gDoProcessAll_PrintAllZipFront(StringBuilder sb) {
        // Zip is the default output method. A null, empty or zip value appends .zip to the name
        // and wraps the stream in a ZipOutputStream with MS932 entry-name encoding, so showBook
        // becomes showBook.zip.
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {").append(CR);
        sb.append("                ");
        sb.append("_outputfilename = _outputfilename + \".zip\";").append(CR);
        sb.append("                ");
        sb.append("ZipOutputStream _zos = new ZipOutputStream(_os);").append(CR);
        sb.append("                ");
        // setEncoding is a method of the Apache Ant zip stream imported by getDefaultImport.
        sb.append("_zos.setEncoding(\"MS932\");").append(CR);
        sb.append("                ");
        // _os is replaced by the zip stream, so per-row printing writes into it and the final
        // close closes the zip.
        sb.append("_os = _zos;").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド前半。PrintAllSheet前
     */
    private void gDoProcessAll_PrintAllSheetFront(StringBuilder sb, Action showAction) {
        // The sheet method appends the template's original suffix, defaulting to xls. The layout
        // test repeats the caller's, so _valueMap is referenced only when the caller declared it.
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
        Print[] prints = AppSchemaUtil.getPrint(showAction);
        Printlayout printlayout = null;
        if (prints != null && prints.length > 0) {
            IRNode node = prints[0].getIdrefAsIRNode();
            if (node != null) {
                if (node instanceof Printlayout) {
                    printlayout = (Printlayout) node;
                }
            }
        }
        // With no layout, the extension is fixed at .xls.
        if (printlayout != null) {
            sb
                .append("                ")
                .append("String _suffix = StringUtils.defaultIfEmpty(_valueMap.get(\"templatefilename_original_suffix\"), \"xls\");")
                .append(CR);
            sb.append("                ");
            sb.append("_outputfilename = _outputfilename + \".\" + _suffix;").append(CR);
        }
        else {
            sb.append("                ");
            sb.append("_outputfilename = _outputfilename + \".xls\";").append(CR);
        }
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド前半。PrintAllJasperReport前
     */
 private void gDoProcessAll_PrintAllJasperreportFront(StringBuilder sb) {
        // pdf or rtf is appended as the extension, so report becomes report.pdf.
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
        sb.append("                ");
        sb.append("_outputfilename = _outputfilename + \".\" + __jfc_printall_output_method;").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド後半。PrintAll Sheet後
     */
    private void gProcessAll_PrintAllSheetEnd(StringBuilder sb) {
        // The workbook built during per-row printing is read from the request, written once, and
        // closed in finally. Close errors are only logged, and the attribute is removed
        // afterwards.
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
        sb.append("                ");
        sb.append("ReportWorkbook rw = (ReportWorkbook)p.request.getAttribute(\"__jfc_printall_reportworkbook\");").append(CR);
        sb.append("                ");
        sb.append("if (rw != null) {").append(CR);
        sb.append("                    ");
        sb.append("try {").append(CR);
        // 先頭シートを最後尾へ移動してから書き出す
        sb.append("                        ").append("rw.moveSheetToLast(0);").append(CR);
        sb.append("                        ");
        sb.append("rw.write();").append(CR);
        sb.append("                    ");
        sb.append("} finally {").append(CR);
        sb.append("                        ");
        sb.append("try {").append(CR);
        sb.append("                            ");
        sb.append("rw.close();").append(CR);
        sb.append("                        ");
        // Only a ReportGeneratorException from close is caught here.
        sb.append("} catch (ReportGeneratorException e) {").append(CR);
        sb.append("                            ");
        sb.append("logger.error(\"error ReportGenerator\", e);").append(CR);
        sb.append("                        ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        // Removing the attribute means a later request does not see this workbook.
        sb.append("p.request.removeAttribute(\"__jfc_printall_reportworkbook\");").append(CR);
        sb.append("                ");
        sb.append("}").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * do_doProcessAllメソッド後半。PrintAllJasperReport後
     */
    private void gProcessAll_PrintAllJasperreportEnd(StringBuilder sb) {
        // The accumulated JasperPrint is exported with the PDF exporter for pdf and the RTF
        // exporter otherwise. Export errors are logged, not rethrown, and the attribute is removed
        // afterwards.
        sb.append("            ");
        sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
        sb.append("                ");
        sb.append("JasperPrint _print_root = (JasperPrint)p.request.getAttribute(\"__jfc_printall_jasperreport\");").append(CR);
        sb.append("                ");
        sb.append("if (_print_root != null) {").append(CR);
        sb.append("                    ");
        sb.append("Exporter _exporter;").append(CR);
        sb.append("                    ");
        // Any output method other than pdf that reaches here is rtf, given the enclosing test.
        sb.append("if (__jfc_printall_output_method.equals(\"pdf\")) {").append(CR);
        sb.append("                        ");
        sb.append("_exporter = new JRPdfExporter();").append(CR);
        sb.append("                    ");
        sb.append("} else {").append(CR);
        sb.append("                        ");
        sb.append("_exporter = new JRRtfExporter();").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("_exporter.setExporterInput(new SimpleExporterInput(_print_root));").append(CR);
        sb.append("                    ");
        sb.append("_exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(_os));").append(CR);
        sb.append("                    ");
        sb.append("try {").append(CR);
        sb.append("                        ");
        sb.append("_exporter.exportReport();").append(CR);
        sb.append("                    ");
        // A failed export is only logged, so the response may end up incomplete.
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("                        ");
        sb.append("logger.error(\"error exportReport\", e);").append(CR);
        sb.append("                    ");
        sb.append("}").append(CR);
        sb.append("                    ");
        sb.append("p.request.removeAttribute(\"__jfc_printall_jasperreport\");").append(CR);
        sb.append("                ");
        sb.append("}").append(CR);
        sb.append("            ");
        sb.append("}").append(CR);
    }

    /**
     * Emits do_deleteAll(key, p), which deletes or logically deletes the row found by its primary
     * key through the entity service. It returns the converted error message, or null on success.
     */
    protected String gDoDeleteAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        // Without primary keys no method is generated.
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        String[] msg_param = { "String " + pkey_name, "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
                    rman.getValue("struts.comment.do_deleteAll"), msg_param, "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_deleteAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{").append(CR);

        sb.append(gHook("do_deleteAll", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));

        // Generation also requires the model's delete action and a process bean name for it, given
        // or created.
        Action targetAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");

        String pbean = targetAction != null ? targetAction.getProcessBean() : null;
        if (pbean == null) {
            if (pgen != null && targetAction != null) {
                pbean = AppSchemaUtil.createProcessBeanName(null, null, targetAction, project, true);
            }
        }
        // A missing bean name returns an empty string, discarding the header already written into
        // sb.
        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        sb.append("        ");
        sb.append("String errmsg = null;").append(CR);
        sb.append("        ");
        sb.append("try {").append(CR);
        sb.append("            ");
        // The model's logicalDelete attribute chooses between logicalDelete and delete.
        if (smodel.getLogicalDelete() == true) {
            sb.append("getEntityService().logicalDelete(");
        } else {
            sb.append("getEntityService().delete(");
        }
        sb.append("getPrimarykey(" + pkey_name + ", p));").append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("            ");
        // Any exception becomes the returned message through convertErrorMessage, so do_processAll
        // counts it as an error.
        sb.append("errmsg = convertErrorMessage(e);").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("return errmsg;").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits do_printAll(key, _os, _doneCount, p). It loads the row and runs the show action's data
     * output, with normal items first and reverse items afterwards. It runs autocalc, prepares
     * printing and prints in each enabled output mode, then runs the model's print script and
     * throws on a non-blank status. It returns null on success.
     */
    protected String gDoPrintAll() {
        StringBuilder sb = new StringBuilder();

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) {
            return "";
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // printall
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // A missing show action is logged and no method is generated.
        if (showAction == null) {
            Object[] o = { smodel.getId(), "do_printAll" };
            logger.error(rman.getValue("value.null.action.show", o));
            return "";
        }

        // The show action must have or be given a process bean name.
        String pbean = showAction.getProcessBean();
        if (pbean == null) {
            if (pgen != null) {
                pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
            }
        }
        if (pbean == null || pbean.length() == 0) {
            return "";
        }

        // A show action without prints yields no method.
        Print[] prints = AppSchemaUtil.getPrint(showAction);
        if (prints == null || prints.length == 0) {
            return "";
        }

        String[] msg_param = { "String " + pkey_name, "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
                    rman.getValue("struts.comment.do_printAll"), msg_param, "errmsg", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_printAll");
        sb.append("(String " + pkey_name + ", ");
        // _os and _doneCount are passed from do_processAll.
        sb.append("OutputStream _os, int _doneCount, ");
        sb.append(getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{").append(CR);

        sb.append(gHook("do_printAll", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));
        // With several prints, __jfc_choice is split on spaces into targetSet.
        if (prints.length > 1) {
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.print.selectSet")).append(CR);
            sb.append("        ");
            sb.append("Set<String> targetSet = new HashSet<String>();").append(CR);
            sb.append("        ");
            sb.append("String __jfc_choices = p.request.getParameter(\"__jfc_choice\");").append(CR);
            sb.append("        ");
            sb.append("if (__jfc_choices != null) {").append(CR);
            sb.append("            ");
            sb.append("String[] tokens = __jfc_choices.split(\" \");").append(CR);
            sb.append("            ");
            sb.append("for (String s : tokens) {").append(CR);
            sb.append("                ");
            sb.append("targetSet.add(s);").append(CR);
            sb.append("            ");
            sb.append("}").append(CR);
            sb.append("        ");
            sb.append("}").append(CR);
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(sclassname).append(" ").append(sid).append(" = null;").append(CR);

        sb.append("        ");
        sb.append("try {").append(CR);
        sb.append("            ");
        // A lookup failure is logged and leaves the row null, which becomes the not-found message
        // below.
        sb.append(sid).append(" = ").append("getEntityService().findById(getPrimarykey(").append(pkey_name)
            .append(", p));")
            .append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {").append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);

        sb.append("        ");
        // For model book and key 12 the returned message is book (12) is not found.
        sb.append("if (").append(sid).append(" == null) {").append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        sb.append(CR);

        boolean isOutputDataProcess = false;
        Datalist datalist = AppSchemaUtil.getDatalist(showAction);
        if (datalist != null) {
            Dataitem[] dataitems = datalist.getDataitem();

            // reverse 指定の表示条項がある場合、元モデル名を保持するリストを生成する
            boolean isReverse = false;
            // One reverse item is enough to declare sourceModelList and wrap every item's output
            // in its own block.
            for (Dataitem dataitem : dataitems) {
                if ("reverse".equals(dataitem.getType())) {
                    isReverse = true;
                    break;
                }
            }
            if(isReverse == true) {
                sb.append("        ");
                sb.append("List<String> sourceModelList = new ArrayList<String>();").append(CR).append(CR);
            }

            if (dataitems.length > 1) {
                // Output starts at index 1, so the first data item is never output here. Reverse
                // items are skipped in this pass.
                for (int i = 1; i < dataitems.length; i++) {
                    if ("reverse".equals(dataitems[i].getType())) {
                        continue;
                    }
                    // With reverse items present, each item's output is wrapped in braces so its
                    // locals stay in their own scope.
                    if(isReverse == true) {
                        sb.append("        ").append("{").append(CR);
                    }
                    sb.append(gOutputData(smodel, dataitems[i], datalist, i, "        "));
                    isOutputDataProcess = true;
                    if(isReverse == true) {
                        sb.append("        ").append("}").append(CR);
                    }
                }

                // reverse 指定の表示条項は、通常の表示条項の後にまとめて出力する
                if(isReverse == true) {
                    // Reverse items are output after all normal items, each in its own block.
                    for (int i = 1; i < dataitems.length; i++) {
                        if ("reverse".equals(dataitems[i].getType())) {
                            sb.append("        ").append("{").append(CR);
                            String tid = dataitems[i].getIdref();
                            // A trailing _lp is removed from the idref. book_lp gives the
                            // preference key _sm_book and the flag isShowBook, and book is added
                            // to sourceModelList.
                            if (tid.endsWith("_lp")) {
                                tid = tid.substring(0, tid.length() - "_lp".length());
                            }
                            String keyname = "_sm_" + tid;
                            String b_varname = "isShow" + SourceGenerator.capFirst(tid);

                            sb.append("            ");
                            sb.append("boolean ").append(b_varname).append(" = ");
                            sb.append("JFCUtils.isExistPreference(\"").append(keyname).append("\", p.user);").append(CR);
                            sb.append("            ");
                            sb.append("sourceModelList.add(\"").append(tid).append("\");").append(CR).append(CR);

                            tid = dataitems[i].getIdref();
                            sb.append(gOutputData(smodel, dataitems[i], datalist, i, "            "));
                            sb.append("        ").append("}").append(CR);
                        }
                    }
                }
            }
        }

        // autocalc
        if (isOutputDataProcess && AppSchemaUtil.hasAutocalc(smodel, project)) {
            gCallAutocalcMethod(smodel, sid, "do_printAll", sb, "        ", false);
        }

        sb.append(gHook("do_printAll", "before_printAll", "        ", hsb));

        // Print preparation comes after the data is loaded and computed.
        sb.append(gDoPrintPrepare(smodel, false, "        "));

        sb.append("        ").append("String __jfc_printall_output_method = p.request.getParameter(\"__jfc_printall_output_method\");").append(CR);

        Printall printall = AppSchemaUtil.getPrintall(action);
        boolean isPrintAllZip = AppSchemaUtil.isEnablePrintallOutputMethodZip(printall);
        boolean isPrintAllSheet = AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall);
        boolean isPrintAllPdf = AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall);
        boolean isPrintAllRtf = AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall);

        // Each enabled output method gets its own guarded print block. The request value picks
        // which one runs.
        if (isPrintAllZip) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method == null || __jfc_printall_output_method.equals(\"\") || __jfc_printall_output_method.equals(\"zip\")) {").append(CR);
            sb.append("            ");
            // The zip block casts _os, so it relies on do_processAll having wrapped the stream in
            // a ZipOutputStream for the same output method.
            sb.append("ZipOutputStream _zos = (ZipOutputStream)_os;").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.Batch, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        if (isPrintAllSheet) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method != null && __jfc_printall_output_method.equals(\"sheet\")) {").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.Sheet, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        if (isPrintAllPdf || isPrintAllRtf) {
            sb.append("        ");
            sb.append("if (__jfc_printall_output_method != null && (__jfc_printall_output_method.equals(\"pdf\") || __jfc_printall_output_method.equals(\"rtf\"))) {").append(CR);
            sb.append(gDoPrint0(smodel, showAction, prints, ReportUtils.PrintMode.BatchJasperReport, "            "));
            sb.append("        ");
            sb.append("}").append(CR);
        }

        // The row is exposed to the script under JSOBJECTPREFIX plus the model id before the print
        // script runs.
        sb.append("        ").append("p.request.setAttribute(ScriptCodeRunner.JSOBJECTPREFIX+\"").append(sid).append("\", ").append(sid).append(");").append(CR);
        sb.append("        ").append("String _status = new ScriptCodeRunner(\"").append(sid).append("\").process(this.getClass().getName(), \"print\", p);").append(CR);
        // A non-blank script status is thrown as a BusinessLogicException.
        sb.append("        ").append("if (StringUtils.isNotBlank(_status)) {").append(CR);
        sb.append("            ").append("throw new jp.dravovio.jfc.core.exception.BusinessLogicException(_status);").append(CR);
        sb.append("        ").append("}").append(CR);

        sb.append(gHook("do_printAll", "after_printAll", "        ", hsb));

        sb.append("        ");
        // null tells do_processAll that the row succeeded.
        sb.append("return null;").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits do_sendmailAll(key, p), which loads the row and runs each of the show action's mail
     * definitions. It returns an error message when the row is missing or the mail status is
     * false, and null otherwise.
     */
    protected String gDoSendmailAll() {
        StringBuilder sb = new StringBuilder();
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        String[] msg_param = {
            "String " + pkey_name,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_sendmailAll"), msg_param, "errmsg", msg_exception));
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
        // The show action must have or be given a process bean name, or no method is generated.
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        String pbean = showAction != null ? showAction.getProcessBean() : null;
        if (pbean == null && pgen != null && showAction != null) {
            pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
        }
        if (pbean == null || pbean.length() == 0) {
            return "";
        }
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        // The row is loaded by primary key, and a failure leaves it null.
        sb.append(" = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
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
        // A show action with no mail definitions returns an empty string, dropping the text built
        // so far.
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(showAction);
        if (sendmails == null || sendmails.length == 0) {
            return "";
        }
        sb.append(gHook("do_sendmailAll", "before_sendmailAll", "        ", hsb));
        // Mail code comes from the overload of gSendMail that takes the show action.
        for (int j = 0; j < sendmails.length; j++) {
            Sendmail sendmail = sendmails[j];
            sb.append(gSendMail(sendmail, showAction, false, ""));
        }
        sb.append(gHook("do_sendmailAll", "after_sendmailAll", "        ", hsb));
        sb.append("        ");
        // A false __status turns into the message book (12) mail send error for model book and key
        // 12.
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
     * Emits do_updateAll(key, p) and a do_updateRule(row, p) override that delegates to super.
     * do_updateAll loads the row and asks do_updateRule for a result. It runs any calc and resolv
     * operations named there, gathers other tokens as error text, and updates the row only when
     * _errmsg is blank.
     */
    protected String gDoUpdateAll() {
        StringBuilder sb = new StringBuilder();
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        String[] msg_param = {
            "String " + pkey_name,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_updateAll"), msg_param, "errmsg", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_updateAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname() + " p) ");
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

        // The model's update action must have or be given a process bean name, or an error is
        // logged and nothing is generated.
        Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        String updatePbean = updateAction != null ? updateAction.getProcessBean() : null;
        if (updatePbean == null && pgen != null && updateAction != null) {
            updatePbean = AppSchemaUtil.createProcessBeanName(null, null, updateAction, project, true);
        }

        // Unlike delete and sendmail, a missing update bean is also logged.
        if (updatePbean == null || updatePbean.length() == 0) {
            Object[] o = {smodel.getId(), "do_updateAll"};
            logger.error(rman.getValue("value.null.action.update", o));
            return "";
        }

        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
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
        // errmsgbuf collects every message and becomes the trimmed return value.
        sb.append("        ").append("StringBuilder errmsgbuf = new StringBuilder();").append(CR);
        sb.append("        ");
        // Autocalc and ref relations decide how the rule result is read.
        boolean needsCalc = AppSchemaUtil.hasAutocalc(smodel, project);
        boolean needsResolv = AppSchemaUtil.hasRefRelation(smodel);
        // Without autocalc or ref relations, the rule result is the error text itself. Otherwise
        // it is a comma-separated list: calc,resolv runs both and updates the row, while calc,bad
        // runs calc, adds bad to errmsgbuf and skips the update.
        if (!needsCalc && !needsResolv) {
            sb.append("String _errmsg = ");
        } else {
            sb.append("String _cmd = ");
        }
        sb.append("do_updateRule(" + sid + ", p);");
        sb.append(CR);
        if (!needsCalc && !needsResolv) {
            sb.append("        ").append("if (StringUtils.isNotBlank(_errmsg)) {").append(CR);
            sb.append("            ").append("errmsgbuf.append(_errmsg);").append(CR);
            sb.append("        ").append("}").append(CR);
        } else {
            sb.append("        ").append("String _errmsg = null;").append(CR);
            sb.append("        ").append("if (StringUtils.isNotBlank(_cmd)) {").append(CR);
            // Tokens are handled in the order given.
            sb.append("            ").append("for (String _op : _cmd.split(\",\")) {").append(CR);
            if (needsCalc) {
                sb.append("                ").append("if (\"calc\".equals(_op)) {").append(CR);
                sb.append("                    ");
                // Update mode is switched on for the model before calc runs.
                sb.append("p.request.setAttribute(\"__jfc_control.update_mode.")
                        .append(smodel.getId())
                        .append("\", Boolean.TRUE);")
                        .append(CR);
                sb.append("                    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
                sb.append(".calc(")
                        .append(smodel.getId())
                        .append(", p);")
                        .append(CR);
                sb.append("                ").append("}").append(CR);
            }
            if (needsResolv) {
                sb.append("                ").append("if (\"resolv\".equals(_op)) {").append(CR);
                sb.append("                    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
                sb.append(".resolvRelatedItemWithoutCopy(")
                        .append(smodel.getId())
                        .append(", p);")
                        .append(CR);
                sb.append("                ").append("}").append(CR);
            }
            // Every token other than calc or resolv is treated as an error message.
            sb.append("                ").append("if (!\"calc\".equals(_op) && !\"resolv\".equals(_op)");
            sb.append(") {").append(CR);
            sb.append("                    ").append("_errmsg = _op;").append(CR);
            sb.append("                    ").append("if (StringUtils.isNotBlank(_errmsg)) {").append(CR);
            sb.append("                        ").append("errmsgbuf.append(_errmsg).append(\" \");").append(CR);
            sb.append("                    ").append("}").append(CR);
            sb.append("                ").append("}").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        sb.append(CR);
        // _errmsg holds only the last non-operation token, while errmsgbuf collects all of them.
        sb.append("        ").append("if (StringUtils.isBlank(_errmsg)) {").append(CR);
        sb.append("            ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                ");
        sb.append("getEntityService().update(" + sid + ", false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                ");
        // The update error text includes the model-specific item names from
        // ProcessBeanGenerator_update_base.
        sb.append("errmsgbuf.append(convertErrorMessage(e");
        sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project));
        sb.append("));");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // trim removes the trailing space added after each collected message.
        sb.append("return errmsgbuf.toString().trim();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        // do_updateRule is a separate override that only returns super.do_updateRule.
        String[] msg_param2 = {
            sid + " " + sclassname,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception2 = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_updateRule"), msg_param2, "errmsg", msg_exception2));
        sb.append("    ");
        sb.append("public String do_updateRule");
        sb.append("(" + sclassname + " " + sid + ", " + getActionParameterClassname() + " p) ");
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
        // do_updateAll calls do_updateRule, so this override is the point where the rule is
        // applied.
        sb.append("return super.do_updateRule(").append(sid).append(", p);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits one block for each aggregate type from AppSchemaUtil.getAggregateTypeList, in that
     * list's order. A type without an aggregate list produces nothing.
     */
    protected String gCallAggregateProcessBean(Action action, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (action == null) {
            return sb.toString();
        }
        // Each type is looked up separately and passed to the overload below.
        for (String aggregate_type : AppSchemaUtil.getAggregateTypeList()) {
            sb.append(gCallAggregateProcessBean(AppSchemaUtil.getAggregatelist(action, aggregate_type), basetab));
        }
        return sb.toString();
    }

    /**
     * Emits a block that creates the aggregate process bean, passes p, and runs it. A Map result
     * is stored in the session under AggregateResultsName plus the bean name. A non-Map result or
     * an exception adds a warning keyed modelId.error.aggregate.pbean.<type>. release runs in
     * finally.
     */
    protected String gCallAggregateProcessBean(Aggregatelist aggregatelist, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (aggregatelist == null || aggregatelist.getAggregateitem() == null || aggregatelist.getAggregateitem().length == 0) {
            return sb.toString();
        }

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        boolean existsConditionParam = false;
        // cond is passed only when the condition list has a non-empty idref.
        if (conditionlist != null && !StringUtils.isEmpty(conditionlist.getIdref())) {
            existsConditionParam = true;
        }
        // A missing data list or data items stops generation here as in gDoSearch.
        Boolean isUpdateList = isUpdateList();
        if (isUpdateList == null) {
            return "";
        }
        // A null bean class name for this type means no call.
        String pbean_name = ProcessBeanGenerator_aggregate.getClassname(action, aggregatelist.getType());
        if (pbean_name == null) {
            return sb.toString();
        }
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
        // For update lists the bean also gets _targetItemSet and isSearch, which the surrounding
        // generated method must declare.
        if (isUpdateList) {
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(ProcessBean.TargetItemSetParamName, _targetItemSet);");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(\"isSearch\", isSearch);");
            sb.append(CR);
        }
        // This matches do_calcAggregate(p, cond), whose cond parameter exists when a condition
        // list exists.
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
        // Only a Map counts as a success. A null or other result is logged with its text.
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
        sb.append("p.errors.addJfcwarn(getJFCErrorManager().getJfcwarn(\"" + modelId + ".error.aggregate.pbean." + aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\"+((result != null) ? result : \"\"));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        // Exceptions from the bean become a warning and a log entry, not a failure of the request.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("p.errors.addJfcwarn(getJFCErrorManager().getJfcwarn(\"" + modelId + ".error.aggregate.pbean." + aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\",e);");
        sb.append(CR);
        sb.append(basetab + "    ");
        // release runs whether process succeeds, fails or throws.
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

    protected boolean isUseSkipSearch() {
    // Skip-search needs a condition list with a non-blank reset command and a parameter model.
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
        return false;
    }
    Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
    String condresetstr = conditionlist.getReset();
    // A blank reset command or a missing parameter model turns skip-search off.
    if (StringUtils.isBlank(condresetstr) || cond_p_model == null) {
        return false;
    }
    return true;
}
protected String gSkipSearch(String condresetstr, String cond_p_id, Model cond_p_model, String cond_id, String basetab) {
    // Emits an early return for reset-only or skipped searches. It resets the finder, puts the
    // UPDATE form of cond_p on the request, resets text-search results under useTextSearch, and
    // for reset-only also removes the preserved condition and clears the finder condition. It then
    // sets isSkipSearch TRUE, which do_setData reads to return an empty list.
    StringBuilder sb = new StringBuilder();
    if (!isUseSkipSearch()) {
        return sb.toString();
    }
    sb.append(basetab);
    // The reset command name is inserted into the generated string literal without any conversion.
    sb.append("if ((isCommand(\"" + condresetstr + "\", p) && isResetOnly(p)) || isSkipSearch(p)) {");
    sb.append(CR);
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    String cclassname = AppSchemaUtil.getClassname(cmodel);
    sb.append(basetab + "    ");
    sb.append("FinderContext<");
    sb.append(cclassname);
    sb.append("> finderContext = getFinderContext();");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("finderContext.reset();");
    sb.append(CR);
    // cond_p_model is non-null whenever isUseSkipSearch passed, so this line is always written
    // here.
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
    // Text-search results are reset only when text search is in use.
    if (useTextSearch) {
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("resetTextsearchResult(p);")
            .append(CR);
    }
    sb.append(basetab + "    ");
    // Only a reset-only command drops the preserved condition. A skipped search keeps it.
    sb.append("if (isCommand(\"" + condresetstr + "\", p) && isResetOnly(p)) {");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("p.appMap.remove(");
    sb.append(getPreserveId(cond_id));
    sb.append(");");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("finderContext.setCondition(null);");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab + "    ");
    // The flag tells do_setData to use an empty list instead of calling find.
    sb.append("p.request.setAttribute(\"isSkipSearch\", Boolean.TRUE);");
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

  protected String gIsSkipSearch(Model model) {
    // Emits isSkipSearch only when the condition list controls the initial search and has both a
    // condition id and class. The generated method returns false in the cases tested first, true
    // when a condition parameter object can be retrieved, and otherwise true when the searched
    // condition differs from the preserved one.
    StringBuilder _sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
      return "";
    }
    String condresetstr = conditionlist.getReset();
    String cond_id = conditionlist.getIdref();
    String cond_classname = AppSchemaUtil.getClassname(AppSchemaUtil.getConditionlistIdrefModel(conditionlist));
    // A blank id or class name yields no method.
    if (!StringUtils.isBlank(cond_id) && !StringUtils.isBlank(cond_classname)) {

      // Without initial-search control, _sb stays empty and no method is emitted.
      if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
        boolean presentationShowListOnescreen = true;
        // action.presentation.filename.endsWith("$2")のidrefを取得.
        String idref = null;
        // The first presentation whose filename ends with $2 supplies idref.
        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations != null) {
          for (Presentation presentation : presentations) {
            String filename = presentation.getFilename();
            if (filename != null && filename.endsWith("$2")) {
              idref = presentation.getIdrefAsString();
              presentationShowListOnescreen = false;
              break;
            }
          }
        }
        // For idref showListBook the generated method returns false when
        // ShowListBookController.input equals showListBook.input2.
        if (!presentationShowListOnescreen && idref != null && idref.startsWith("showList")) {
          String requestKey = StringUtil.capFirst(idref) + "Controller.input";
          String url = idref + ".input2";
          _sb.append("        ");
          _sb.append("String _input = (String)p.request.getAttribute(\"").append(requestKey).append("\");");
          _sb.append(CR);
          _sb.append("        ");
          _sb.append("if (\"").append(url).append("\".equals(_input)) {").append(CR);
          _sb.append("            ");
          _sb.append("return false;");
          _sb.append(CR);
          _sb.append("        ");
          _sb.append("}");
          _sb.append(CR);
        }
        _sb.append("        ");
        // REST requests never skip the search.
        _sb.append("if (isRest(p.request)) {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return false;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);
        _sb.append("        ");
        // A condition-screen post, the reset command, a non-recovery request or any command other
        // than Search also means no skip.
        _sb.append(
            "if (\"Search_Condition\".equals(p.action)");
        _sb.append(CR);
        _sb.append(
            "                ");
        _sb.append("|| isCommand(\"" + condresetstr + "\", p) || !isRecoverCondition(p) ");
        _sb.append(
            "|| p.cmd != CommandType.Search");
        _sb.append(
            ") {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return false;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);

        // 条件設定を使用する場合、getConditionnameAfterProcessing の判定を差し込む.
        if (conditionlist.getUseConditionSetting()) {
          _sb.append("        ").append(CR);
          _sb.append("        ").append("if (getConditionnameAfterProcessing(p) != null) {").append(CR);
          _sb.append("            ").append("return false;").append(CR);
          _sb.append("        ").append("}").append(CR);
        }

        _sb.append("        ");
        _sb.append(CR);
        _sb.append("        ");
        // An available condition parameter object that retrieveData returns means skip.
        _sb.append("if (isAvailableCondPObject(p) && retrieveData(p) != null) {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return true;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);
        // Both the searched and preserved conditions are read from the app map.
        _sb.append("        ");
        _sb.append(cond_classname);
        _sb.append(" cond = (");
        _sb.append(cond_classname);
        _sb.append(")p.appMap.get(");
        _sb.append(getPreserveId_searched(cond_id));
        _sb.append(");");
        _sb.append(CR);
        _sb.append("        ").append(cond_classname).append(" cond_preserve = (").append(cond_classname).append(")p.appMap.get(");
        _sb.append(getPreserveId(cond_id)).append(");").append(CR);
        _sb.append("        ");
        // The two conditions are compared by their toString text. A missing one, or different
        // text, returns true, so identical text is the only case that runs the search.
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
      // An empty body means initial-search control was off, so no method is written.
      if (_sb.length() == 0) {
        return "";
      }
      StringBuilder sb = new StringBuilder();
      String[] msg_param = new String[] { "p " + getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isSkipSearch"), msg_param, "boolean",
          null));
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
    return "";
  }

  protected static final String getPreserveId_searched(String id) {
    // Builds a quoted key literal. The id bookCond gives "bookCond_preserve_searched", quotes
    // included, ready to paste into generated code.
    StringBuilder sb = new StringBuilder();
    sb.append("\"");
    sb.append(StringUtil.convertJavaString(id));
    sb.append("_preserve_searched");
    sb.append("\"");
    return sb.toString();
  }

  protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
    // Stores cond under the searched key only when the initial search is controlled. gIsSkipSearch
    // compares this entry with the preserved one.
    StringBuilder sb = new StringBuilder();
    if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
      sb.append(basetab);
      sb.append("p.appMap.put(");
      sb.append(getPreserveId_searched(cond_id));
      sb.append(", cond);");
      sb.append(CR);
    }
    return sb.toString();
  }

  protected String gGetShowListResultForwardUrl(Model model) {
    // Emits a getShowListResultForwardUrl override only when jumpInsertIfSearchSetIsZero is set. A
    // condition search or reset that finds zero rows without errors then forwards to the model's
    // insert action, with the preserved condition on the request. The super method then gets the
    // final word on the forward.
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
      return "";
    }
    // Without the flag, no override is written and the inherited method stays.
    if (conditionlist.getJumpInsertIfSearchSetIsZero()) {
      // 新規登録画面に飛ぶ
      Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
      StringBuilder sb = new StringBuilder();
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
      sb.append("    ");
      sb.append("protected String getShowListResultForwardUrl");
      sb.append("(ActionParameter dp, String forward) ").append(CR);
      sb.append("    ").append("{").append(CR);
      sb.append("        ");
      sb.append("ActionParameter p = (ActionParameter)dp;").append(CR);
      Model cmodel = AppSchemaUtil.getConditionModel(project, action);
      String cmodel_classname = AppSchemaUtil.getClassname(cmodel);
      sb.append("        ");
      sb.append("FinderContext<");
      sb.append(cmodel_classname);
      sb.append("> finderContext = getFinderContext();");
      sb.append(CR);
      if (conditionlist.getJumpInsertIfSearchSetIsZero()) {
        Action insertAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
        // Without an insert action, the override only calls super.
        if (insertAction != null) {
          sb.append("        ");
          // Only the condition-screen action or actions starting with Reset: can trigger the jump.
          sb.append("if ((\"Search_Condition\".equals(p.action) || p.action.startsWith(\"Reset:\")) &&").append(CR);
          sb.append("            ");
          sb.append("finderContext != null && finderContext.getRowCount() == 0 && p.errors.sizeJfcerror() == 0)").append(CR);
          sb.append("        ");
          sb.append("{").append(CR);
          sb.append("            ");
          // The forward has the form forward:insertBook.do for an insert action named insertBook.
          sb.append("forward = \"forward:");
          sb.append(insertAction.getId());
          sb.append(".do\";");
          sb.append(CR);
          sb.append("            ");
          sb.append(cmodel_classname);
          sb.append(" cond = (");
          sb.append(cmodel_classname);
          // The preserved condition key is the condition model's id plus _preserve, and it is
          // exposed as the id plus _cond.
          sb.append(")p.appMap.get(\"");
          sb.append(cmodel.getId()).append("_preserve");
          sb.append("\");");
          sb.append(CR);
          sb.append("            ");
          sb.append("if (cond != null) {").append(CR);
          sb.append("                ");
          sb.append("p.request.setAttribute(\"");
          sb.append(cmodel.getId() + "_cond");
          sb.append("\", cond);").append(CR);
          sb.append("            ");
          sb.append("}").append(CR);
          sb.append("        ");
          sb.append("}");
          sb.append(CR);
        }
      }
      // super.getShowListResultForwardUrl is always called and receives the forward, changed or
      // not.
      sb.append("        ").append("forward = super.getShowListResultForwardUrl(p, forward);").append(CR);
      sb.append("        ").append("return forward;").append(CR);
      sb.append("    ").append("}").append(CR).append(CR);
      return sb.toString();
    }
    return "";
  }

  @Override
  protected String gHookMethod() {
    // No extra hook method text is emitted for this kind of controller.
    return "";
  }

  @Override
  protected String gHook(String method_name, String position, String basetab, StringBuilder hsb) {
    // For report lists with a message job, the first hook of do_default and do_search also sets
    // the jobname request attribute before the normal hook text. Every other case defers to the
    // parent unchanged.
    if (!AppSchemaUtil.isReportList(action, project)) {
      return super.gHook(method_name, position, basetab, hsb);
    }
    Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
    if (messagejob == null) {
      return super.gHook(method_name, position, basetab, hsb);
    }
    // Only the first position of these two methods gets the extra line. Other positions and
    // methods pass through.
    if (method_name != null && (method_name.equals("do_default") || method_name.equals("do_search"))) {
      if (position != null && position.equals("first")) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"jobname\", getMessageJobName());");
        sb.append(CR);
        sb.append(super.gHook(method_name, position, basetab, hsb));
        return sb.toString();
      }
    }
    return super.gHook(method_name, position, basetab, hsb);
  }

  protected String gGetUseConditionSetting(Model model) {
    // Emits getUseConditionSetting returning true only when the condition list enables personal
    // settings. Otherwise no override is written.
    StringBuilder sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist != null) {
      if (conditionlist.getUseConditionSetting()) {
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public boolean getUseConditionSetting(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return true;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
      }
    }
    return "";
  }

  protected String gGetUseUserDefaultConditionSetting(Model model) {
    // Emits getUseUserDefaultConditionSetting returning true only when the condition list enables
    // user default settings. Otherwise no override is written.
    StringBuilder sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist != null) {
      if (conditionlist.getUseUserDefaultConditionSetting()) {
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public boolean getUseUserDefaultConditionSetting(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return true;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
      }
    }
    return "";
  }

  /**
   * 選択IDをクリアする(nullに設定する) updateSelectIdSet メソッドの文字列を出力します.
   */
  protected String gUpdateSelectIdSet_clear() {
    // The override writes only SelectIdSetRequestName = null, so no selection is gathered on the
    // request.
    StringBuilder sb = new StringBuilder();
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("protected void updateSelectIdSet(");
    sb.append(getActionParameterClassname() + " p) {");
    sb.append(CR);
    sb.append("        ");
    // リクエストの選択済みIDをクリア
    sb.append("p.request.setAttribute(");
    sb.append("SelectIdSetRequestName");
    sb.append(", null");
    sb.append(");");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }
}
