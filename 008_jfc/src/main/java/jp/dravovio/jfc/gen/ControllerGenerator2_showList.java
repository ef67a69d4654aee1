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

    @Override
    protected String getTemplateFile() {
        return "ShowListController2.vm";
    }

    public ControllerGenerator2_showList(Project project, Action action) {
        super(project, action);
        // Search-list mode needs all three: the id starts with "searchList", and neither the
        // clear-page-map flag nor the pankuzu flag is set. Later it decides whether do_getjson is
        // generated.
        if (!action.getIsClearPageMap() && !action.getPankuzu() && action.getId().startsWith("searchList")) {
            isSearchListMode = true;
        }

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        // Text search is used only when it is on both for the whole generator run and for the
        // action's model.
        if (JFCAppGenerator.getIsTextSearch() && smodel.getTextsearch()) {
            useTextSearch = true;
        }
    }

    @Override
    public String getClassExplanation() {
        String classname = action.getIdref();
        if (classname == null) {
            classname = "";
        }
        // A null idref is passed as an empty string, so the message never contains "null".
        return rman.getValue("struts.comment.showlist", classname);
    }

    @Override
    public String getClassDeclarationSuffix() {

        // ロングページモデルの取得
        Model lpmodel = null;
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems != null) {
            // The first dataitem of type "list" gives the long-page model. It stays null when
            // there is none, and getSuperClassname then falls back to DbShowListController.
            for (Dataitem dataitem : dataitems) {
                if ("list".equals(dataitem.getType())) {
                    lpmodel = (Model)dataitem.getIdrefAsIRNode();
                    break;
                }
            }
        }

        String eclassname = getSuperClassname(lpmodel);
                
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder(" extends ").append(eclassname).append("<");
        
        sb.append(s_classname);
        sb.append(", ");
        
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        sb.append(AppSchemaUtil.getClassname(cmodel));
        
        // Only the plain base class takes the three extra type arguments. For example, it yields
        // "extends DbShowListController<S, C, CP, L, LP, Integer>", while the selectable bases get
        // only "<S, C, Integer>".
        if (eclassname.equals("DbShowListController")) {
            sb.append(", ");
            Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
            sb.append(AppSchemaUtil.getClassname(cpmodel));
            sb.append(", ");
            // The list model's own idref gives the row model, which is placed before the long-page
            // model itself.
            Model lmodel = (Model)lpmodel.getIdrefAsIRNode();
            sb.append(AppSchemaUtil.getClassname(lmodel));
            sb.append(", ");
            sb.append(AppSchemaUtil.getClassname(lpmodel));
        }
        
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

        if (lpmodel != null) {
            // A non-selectable or missing long-page model always gets the plain base class.
            if (lpmodel.getSelectable()) {

                String selecttype = action.getSelecttype();

                // A blank or "page" select type selects one page at a time, and "all" selects
                // across all pages. Any other value falls through to the plain base class.
                if (StringUtils.isBlank(selecttype) || "page".equals(selecttype)) {
                    eclassname = "DbShowListSelectableController";
                } else if ("all".equals(selecttype)) {
                    eclassname = "DbShowListSelectableAllController";
                }    
            }
        }
        
        if (eclassname == null) {
            eclassname = "DbShowListController";
        }
        return eclassname;
         
    }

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

        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        // データ利用
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // CheckLogonBase is imported only when the model's "show" action has more than one
        // dataitem. A missing show action or datalist adds nothing.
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

        // This wildcard import lets the generated controller use the process beans.
        importList.add(getProcessBeanPackageName() + ".*");

        setImportStatement_dataitem_with_refmodel(action, importList);

        setImportStatement_condition(action, importList);

        setImportStatement_sendmail(action, importList);

        setImportStatement_jasperreports(action, importList);

        importList.add("net.arnx.jsonic.JSON");
        
        if (useTextSearch) {
            importList.add("jp.dravovio.jfc.textsearch.servlet.TextsearchUtil");
        }
        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));

        // This runs after every fixed and conditional import has been added, so it sees the
        // complete list.
        addImportList(importList);

        return importList.toArray(new String[0]);
    }

    @Override
    protected String getActionParameterClassname() {
        return "ActionParameter";
    }

    @Override
    protected String gGetPankuzuNodeMethod0(Action action) {
        StringBuilder sb = new StringBuilder();
        String id = JavaSourceGenerator.createProperId(action);
        Condition[] conds = null;
        Conditionlist clist = AppSchemaUtil.getConditionlist(action);
        if (clist != null) {
            conds = AppSchemaUtil.getAllInnerCondition(clist);
            // The prefix of jumpIfAvailable picks the request attribute to test. Any prefix other
            // than "Show" or "Update" emits no guard.
            String jumpIfAvailable = clist.getJumpIfAvailable();
            if (StringUtils.isNotBlank(jumpIfAvailable)) {
                String key = null;
                if (jumpIfAvailable.startsWith("Show")) {
                    key = "controlJumpToShowActionAttrName";
                }
                else if (jumpIfAvailable.startsWith("Update")) {
                    key = "controlJumpToUpdateActionAttrName";
                }
                if (key != null) {
                    sb.append("        ").append("Object o = p.request.getAttribute(IActionParameter.").append(key).append(");").append(CR);
                    // The generated guard compares against Boolean.TRUE by identity. When it
                    // matches, the breadcrumb method returns null and no breadcrumb node is built.
                    sb.append("        ").append("if (o != null && Boolean.TRUE == (Boolean)o) {").append(CR);
                    sb.append("            ").append("return null;").append(CR);
                    sb.append("        ").append("}").append(CR);
                }
            }
        }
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

            // "||" goes only between conditions that are actually written
            boolean hasPrevious = false;
            for (int i = 0; i < conds.length; i++) {
                // Conditions for which isGenerationModelitem holds on the action's model are left
                // out of the parameter filter.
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
        // paramMap is passed only under the same test that declared it above, so the generated
        // code never refers to an undeclared variable.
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

    @Override
    public String gGetMainModelIdMethod() {
        // An empty string means no getMainModelId override is generated. This happens for a null
        // action, an unknown model or a blank main model id.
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

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.mainmodelid"),
                                            null,
                                            rman.getValue("struts.comment.mainmodelid.ret"),
                                            null));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String getMainModelId() {");
        sb.append(CR);

        sb.append("        ");
        // The id is escaped so that quotes or backslashes in it still give a valid Java string
        // literal.
        sb.append("return \"" + StringUtil.convertJavaString(mid) + "\";");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gDefinedMethod() {
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        // If the idref does not resolve to a Model, an error is logged and no methods are
        // generated for this action.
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
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);

        // zipcodeメソッドの生成
        boolean isZipcodeFlag = false;

        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                // The loop stops at the first zipcode item. The flag is true only if some
                // Modelitem of the condition model is a zipcode.
                for (int i = 0; i < imc.length; i++) {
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

        // ウィザードの場合はのちに利用するので、変数に格納しておく
        boolean isWizardFlag = false;

        // print 出力チェック
        boolean usePrintMethod = false;

        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0) {
            usePrintMethod = true;
        }

        // ScreenMessageListener
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }
        // 各メソッド生成
        StringBuilder sb = new StringBuilder();
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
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
            sb.append(gDoSearch(model));

            // afterPerformDb
            if (model.getTextsearch()) {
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


        // The print helpers and the message-job method are generated only when the action defines
        // at least one print.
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

            Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
            if (messagejob != null) {
                gMessageJobMethod(sb, messagejob);
            }

        }

        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }

        // The XML, refresh and zipcode handlers need both the condition model and the condition P
        // model.
        if (cmodel != null) {
            if (cpmodel != null) {

                if (canOutputMethod("do_getxml")) {
                    sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
                }
                // The JSON handler needs text search on the model and search-list mode as well as
                // permission to output it.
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
        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        // do_masterref needs reference items as well as both condition models.
        if (ritems != null && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_masterref")) {
                sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag, false));
            }
        }

        // No code is written here. Listeners of sendmails with screen messages are collected into
        // screenMessageListenerSet for later use.
        if (useSendmail) {

            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }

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

        // This uses the same do_search gate as above, so the result-forward URL is generated
        // exactly when do_search is.
        if (canOutputMethod("do_search")) {
            sb.append(gGetShowListResultForwardUrl(model));
        }

        Model[] lpmodels = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (lpmodels != null) {
            if (lpmodels.length > 0) {

                // Only the first list model is used for the selection-related methods.
                Model lpmodel = lpmodels[0];
                Presentation[] ps = AppSchemaUtil.getPresentation(project, action);
                if (lpmodel.getSelectable() && ps != null && ps.length > 0) {

                    boolean isExistCheckbox4ProcessAll = false;
                    for (Presentation p : ps) {
                        if (AppSchemaUtil.isExistCheckbox4ProcessAll(p)) {
                            isExistCheckbox4ProcessAll = true;
                            break;
                        }
                    }
                    // gDoProcessAll is written whenever a process-all checkbox exists, without a
                    // canOutputMethod check. Each bulk handler also needs its command to be
                    // present on the action.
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
    
    protected String gGetDataBindingContext(Model model) {

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        // A missing or empty datalist means no getDataBindingContext override is generated.
        if (datalist == null) {
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (ArrayUtils.isEmpty(dataitems)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        Model target = model;
        // For the "total" view, the binding targets the model that is referenced by the first
        // dataitem's model. If the first dataitem does not resolve, the action's model is kept.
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

        // These lines are written before the context is created because the generated method then
        // passes _targetItemSet to it.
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
}
