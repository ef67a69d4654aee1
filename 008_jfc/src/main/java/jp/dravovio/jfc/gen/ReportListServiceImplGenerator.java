/*
 * Generates the Java source of a report-list service class for one model by building method text
 * in a StringBuilder and merging it into a Velocity template. process0 emits, in order, a static
 * ACTION_NAMES lookup table, its accessors, the data binding context, a do_print dispatcher, and
 * one do_print_<actionId> method for each action whose id starts with showList or reportList. Each
 * of those is followed by its per-print helper methods and, last of all, the hook methods gathered
 * in hsb. The fields useJasperreports, hsb and hookMethodSet are shared across these steps.
 * getApplicationContextBean separately describes the bean that wires the generated class.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * サービスクラス生成ジェネレータ
 */
public class ReportListServiceImplGenerator extends JavaSourceGenerator
        implements IGeneratorFactory {

    /**
     * Used only to log a print layout whose type is not pdf, excel or rtf.
     */
    protected static Logger logger = LogManager.getLogger(ReportListServiceImplGenerator.class
            .getName());

    /**
     * Velocity template that receives the generated code; it is reached through
     * getTemplateFilePath so that a subclass can supply another template.
     */
    private static final String TEMPLATE_FILE_PATH = "template/javasrc/app/ReportListServiceImpl.vm";

    /**
     * Base sub package, combined with the store model by SubpackageUtil in both the directory form
     * and the Java form.
     */
    private static final String SUB_PACKAGE_NAME = "app";

    /**
     * Model id used as the prefix of the generated class name and of the bean names in
     * getApplicationContextBean.
     */
    protected String modelid;

    /**
     * The order matters: the first action supplies the condition model for every generated
     * signature and the data binding context, so the list must not be empty.
     */
    protected List<Action> actions;

    /**
     * Store model looked up once in the constructor; every later step reads it through
     * getStoreModel.
     */
    protected Model smodel;

    /**
     * Reset at the start of each process0 call and set while print branches are generated, then
     * passed to the template as "usejasperreports".
     */
    private boolean useJasperreports;

    /**
     * コンストラクタ
     * @param project ApplicationSchemaの{@link Project}オブジェクト
     * @param modelid コントローラに対応するモデルのID
     * @param actions モデルに対応するアクション一覧
     */
    public ReportListServiceImplGenerator(final Project project, final String modelid,
            final List<Action> actions) {
        super(project);

        this.modelid = modelid;
        this.actions = actions;

        // The model is resolved at construction, so the project must already contain modelid by
        // the time this generator is created.
        this.smodel = AppSchemaUtil.getModel(project, modelid);
    }

    /**
     * テンプレートファイルパスを返す
     * @return テンプレートファイルパス
     */
    protected String getTemplateFilePath() {
        return TEMPLATE_FILE_PATH;
    }

    /**
     * クラス名を返す
     * @return クラス名
     */
    @Override
    public String getClassname() {
        // The generated class is named capFirst(modelid) followed by "ReportListServiceImpl";
        // getApplicationContextBean builds its class attribute from this same name.
        return capFirst(modelid)+"ReportListServiceImpl";
    }

    /**
     * サブパッケージ名(ディレクトリ形式)を返す
     * @return サブパッケージ名(ディレクトリ形式)
     */
    @Override
    public String getSubpackageName() {
        // Directory form of the sub package, derived from the same inputs as
        // getSubpackageNameAsJavaRule so that the file location and the package declaration stay
        // in step.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
    }

    private Model getStoreModel() {
        return this.smodel;
    }

    /**
     * サブパッケージ名(Java形式)を返す
     * @return サブパッケージ名(Java形式)
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, getStoreModel());
    }

    /**
     * Builds the whole class body in one buffer. The order of appends is the order of members in
     * the output, and the hook code in hsb must be appended last because every earlier step can
     * add to it.
     */
    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        
        // Cleared here so that a second call does not keep the flag from an earlier run;
        // gDoPrintService sets it again if any print uses jasperreports.
        useJasperreports = false;
        
        gActionNamesArray(sb);
        gGetTemplateId(sb);
        gGetActionName(sb);

        // dataBindingContext
        sb.append(gGetDataBindingContext());
        // The dispatcher is written before the per-action methods it calls, and it types
        // finderContext with the condition class of the first action.
        gDoPrint(sb);
        
        for (Action action: actions) {
            // Actions whose id does not start with showList or reportList add nothing, because
            // gDoPrintService returns early for them.
            process0(action, sb);
        }
        
        // hsb holds the hook methods collected by each gHook call made above, including calls
        // routed through ReportUtils, so it can only be appended after the loop.
        sb.append(hsb);
        
        Map<String, Object> map = createParameterMap();
        map.put("usejasperreports", useJasperreports);
        map.put("code", sb.toString());
        // The template gets the parameter map, the jasperreports flag and the generated body as
        // "code".
        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }
    
    /**
     * Emits one ActionName(screentype, print action, template id) entry for each print whose
     * layout yields a template id. For example, action "showListOrder" with print action "pdf1"
     * and template id "T1" gives new ActionName("showList", "pdf1", "T1"). Prints without a layout
     * or without a template id are left out.
     */
    private void gActionNamesArray(StringBuilder sb) {
        sb.append("    ").append("private final static ActionName[] ACTION_NAMES = {").append(CR);
        
        for (Action action: actions) {
            String modeType = getScreentype(action);
            if (modeType == null) {
                continue;  // pass
            }
    
            Print[] prints = AppSchemaUtil.getPrint(action);
            for (int i = 0; i < prints.length; i++) {
                Print print = prints[i];
                
                // The referenced node is cast here without an instanceof check, so it must be a
                // Printlayout or null.
                Printlayout pl = (Printlayout) print.getIdrefAsIRNode();
                if (pl != null) {
                    String templateid = ReportUtils.getTemplateId(pl.getFilename());
                    if (templateid != null) {
                        sb.append("        ");
                        sb.append("new ActionName(\"").append(modeType).append("\", \"")
                        .append(print.getAction()).append("\", \"").append(templateid).append("\"),").append(CR);
                    }
                }
            }
        }
        
        sb.append("    ").append("};").append(CR);
        sb.append("    ").append("private final static Map<String, ActionName> ACTION_NAME_MAP = new HashMap<>();").append(CR);
        sb.append(CR);
        // The static block fills the map in array order when the class loads. If two entries share
        // a template id, the later one replaces the earlier one.
        sb.append("    ").append("static {").append(CR);
        sb.append("        ").append("for (ActionName nameinfo : ACTION_NAMES) {").append(CR);
        sb.append("            ").append("ACTION_NAME_MAP.put(nameinfo.getTemplateId(), nameinfo);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }
    
    private void gGetTemplateId(StringBuilder sb) {
        sb.append("    ").append("public Set<String> getTemplateId() {").append(CR);
        // Callers get a read-only view of the keys of the map that the static block filled.
        sb.append("        ").append("return Collections.unmodifiableSet(ACTION_NAME_MAP.keySet());").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }

    private void gGetActionName(StringBuilder sb) {
        sb.append("    ").append("public ActionName getActionName(String templateid) {").append(CR);
        // The generated lookup returns null for a template id that is not in the table.
        sb.append("        ").append("return ACTION_NAME_MAP.get(templateid);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }
    
    /**
     * Describes the bean "<Model>ReportListService" whose class is package + sub package + class
     * name. It injects entityService and conditionHelper by reference to beans named with the same
     * capFirst(modelid) prefix.
     */
    public ApplicationContextBean getApplicationContextBean() {
        ApplicationContextBean bean = new ApplicationContextBeanByName(capFirst(modelid)+"ReportListService",
                project.getPackage()+"."+getSubpackageNameAsJavaRule()+"."+getClassname(), null, true);
        bean.addProperty("entityService", new ApplicationContextBean.ReferenceElement(
                capFirst(modelid)+"EntityService"));
        bean.addProperty("conditionHelper", new ApplicationContextBean.ReferenceElement(
                capFirst(modelid)+"CHelper"));
        return bean;
    }

    /**
     * Extends the controller parameter map with condition classes. cFullClassNames and
     * cpFullClassNames are sorted, duplicate-free sets taken from all actions, while cPackageName
     * and cClassName come from the first action only.
     */
    private Map<String, Object> createParameterMap() {
        Model smodel = getStoreModel();
        
        Map<String, Object> map = ControllerGenerator.createParameterMap(project, smodel);
        map.put("packageName", getPackage());
        map.put("className", getClassname());

        TreeSet<String> condFullClassNameSet = new TreeSet<String>();
        TreeSet<String> condPFullClassNameSet = new TreeSet<String>();
        String cPackageName = null;
        String cClassName = null;

        for (Action action: this.actions) {
            Model cmodel = AppSchemaUtil.getConditionModel(project, action);
            String cpackagename = AppSchemaUtil.getPackagename(cmodel, project);
            String cclassname = AppSchemaUtil.getClassname(cmodel);
            // The TreeSet keeps one entry when several actions share a condition model and orders
            // the entries alphabetically.
            condFullClassNameSet.add(cpackagename + cclassname);

            // Only the first action sets the single condition package and class, matching the use
            // of actions.get(0) elsewhere.
            if (cClassName == null) {
                cPackageName = cpackagename;
                cClassName = cclassname;
            }
            
            // The condition list is dereferenced without a null check, so every action here needs
            // one.
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            // conditionlistのparameter利用
            String cond_p_id = conditionlist.getParameter();
            IRNode node = conditionlist.getParameterAsIRNode();
            // A parameter class is recorded only when the parameter id is set and it resolves to a
            // Model node; otherwise the action adds nothing to cpFullClassNames.
            if (cond_p_id != null) {
                if (node != null && node instanceof Model) {
                    Model cond_p_model = (Model) node;
                    String cond_p_packagename = AppSchemaUtil.getPackagename(cond_p_model, project);
                    String cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
                    condPFullClassNameSet.add(cond_p_packagename+cond_p_classname);
                }
            }
        }
        map.put("cFullClassNames", condFullClassNameSet);
        map.put("cpFullClassNames", condPFullClassNameSet);
        map.put("cPackageName", cPackageName);
        map.put("cClassName", cClassName);

        return map;
    }

    /**
     * dataBindingContextのコードの取得
     * @return dataBindingContextのコード
     */
    protected String gGetDataBindingContext() {
        Model smodel = getStoreModel();
        Action action = actions.get(0);
        // The binding context is generated for the store model through a showList controller
        // generator bound to the first action.
        return new ControllerGenerator2_showList(project, action).gGetDataBindingContext(smodel);
    }
    
    /**
     * Public per-action step used by process0; it writes into the shared buffer, so calls must
     * come after the dispatcher and before hsb is appended.
     */
    public void process0(final Action action, final StringBuilder sb) {
        Model smodel = getStoreModel();
        gDoPrintService(smodel, action, sb);
    }
    
    // do_printメソッドを生成。
    private void gDoPrint(StringBuilder sb) {
        Model cmodel = AppSchemaUtil.getConditionModel(project, actions.get(0));
        String cclassname = AppSchemaUtil.getClassname(cmodel);
        final String[] msg_param = {"p ActionParameter"};
        final String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setdata"),
                msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String do_print(");
        sb.append("ActionParameter p, ");
        sb.append("FinderContext<"+cclassname+"> finderContext, ");
        sb.append("int limit, ");
        sb.append("boolean printAllPage, ");
        sb.append("String controllerClassname, ");
        sb.append("String screentype, ");
        sb.append("String action)").append(CR);
        sb.append("        ").append("throws ");
        // Every exception except the last is followed by ", "; the last is appended bare so that
        // the clause has no trailing comma.
        for(int i=0; i<msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ").append("{").append(CR);
        
        for (Action action : actions) {
            String screentype = getScreentype(action);
            if (screentype == null) {
                continue;
            }

            // One branch is written for each qualifying action. Two actions with the same
            // screentype, such as showListA and showListB, give two identical conditions, and at
            // runtime the first one wins.
            sb.append("        ").append("if (screentype.equals(\"").append(screentype).append("\")) {").append(CR);
            sb.append("            ").append("return do_print_").append(action.getId()).append("(");
            sb.append("p, ");
            sb.append("finderContext, ");
            sb.append("limit, ");
            sb.append("printAllPage, ");
            sb.append("controllerClassname, ");
            sb.append("screentype, ");
            sb.append("action);").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        // The generated dispatcher returns null when the screentype matches no branch.
        sb.append("        ").append("return null;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }
    
    /**
     * actionからscreentypeを取得(showList or reportList以外の場合は無視)
     * @param action action
     * @return screentype
     */
    public static String getScreentype(Action action) {
        if (action.getId().startsWith("showList")) {
            return "showList";
        }

        if (action.getId().startsWith("reportList")) {
            return "reportList";
        }

        return null;
    }

    // do_printメソッドのコードを生成。(印刷処理本体)
    private void gDoPrintService(final Model model, final Action action, final StringBuilder sb) {
        String screentype = getScreentype(action);
        if (screentype == null) {
            return;  // pass
        }

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // The FinderContext type always comes from the first action's condition model, not from
        // the action being processed.
        Model cmodel = AppSchemaUtil.getConditionModel(project, actions.get(0));
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        // Generation stops with IllegalStateException unless the action has a datalist whose first
        // dataitem refers to a Model; only that first dataitem is used.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null){
            throw new IllegalStateException();
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if(dataitems == null || dataitems.length == 0){
            throw new IllegalStateException();
        }
        Dataitem dataitem = dataitems[0];
        IRNode node = dataitem.getIdrefAsIRNode();
        if(node == null || node instanceof Model == false){
            throw new IllegalStateException();
        }
        Model rmodel = (Model) node;
        
        final String[] msg_param = {"p ActionParameter"};
        final String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setdata"),
                msg_param, "String", msg_exception));
        sb.append("    ").append("public String do_print_").append(action.getId()).append("(");
        sb.append("ActionParameter p, ");
        sb.append("FinderContext<"+cclassname+"> finderContext, ");
        sb.append("int limit, ");
        sb.append("boolean printAllPage, ");
        sb.append("String controllerClassname, ");
        sb.append("String screentype, ");
        sb.append("String action)").append(CR);
        sb.append("        ").append("throws ");
        for(int i=0; i<msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]).append(CR);
        sb.append("    ").append("{").append(CR);
        
        sb.append("        ").append("String _forward = null;").append(CR);
        
        sb.append("        ").append("List<"+classname+"> coll = new ArrayList<"+classname+">();").append(CR);

        sb.append(CR);

        // The generated code copies the FinderContext, rewinds it and sets its page size to limit
        // or 0 when printing all pages. Otherwise it trims the current page; for example, limit 50
        // with 120 found rows keeps subList(0, 50).
        sb.append("        ").append("if (printAllPage) {").append(CR);
        sb.append("            ").append("finderContext = new FinderContext<").append(cclassname).append(">(finderContext);").append(CR);
        sb.append("            ").append("finderContext.first();").append(CR);
        sb.append("            ").append("if (limit > 0) {").append(CR);
        sb.append("                ").append("finderContext.setPageSize(limit);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("finderContext.setPageSize(0);").append(CR);
        sb.append("            ").append("}").append(CR);

        Model smodel = getStoreModel();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        sb.append("            ").append("List<").append(sclassname).append("> coll0 = find(finderContext, p);").append(CR);
        sb.append("            ").append("if (coll0 != null && coll0.size() > 0) {").append(CR);
        sb.append("                ").append("coll.addAll(coll0);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("} else {").append(CR);
        sb.append("            ").append("List<").append(sclassname).append("> coll0 = find(finderContext, p);").append(CR);
        sb.append("            ").append("if (coll0 != null && coll0.size() != 0) {").append(CR);
        sb.append("                ").append("if (limit > 0 && coll0.size() > limit) {").append(CR);
        sb.append("                    ").append("coll0 = coll0.subList(0, limit);").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ").append("coll.addAll(coll0);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        String method_name = "do_print";
        // Hook call before output. gHook also records the hook method in hsb for process0 to
        // append.
        sb.append(gHook(method_name, "before_output", "        ", action));
        
        // データの取得。
        StrutsGeneratorDataitem_list sgen = new StrutsGeneratorDataitem_list(project, action);
        // Code that turns the found rows into the list object for the report model rmodel.
        sb.append(sgen.gOutputData_list0(model, rmodel, dataitem, datalist, false, false));

        // 検索条件の取得。
        String outputData_condition_code = gOutputData_condition(action);
        // Remembered so that ReportUtils knows whether the condition objects cond and cond_p exist
        // in the generated method.
        boolean isOutputData_condition = false;
        if(outputData_condition_code != null && outputData_condition_code.length() > 0){
            sb.append(outputData_condition_code);
            isOutputData_condition = true;
        }

        sb.append(CR);

        boolean isDefineArray;
        // The snapshot is the whole shared buffer, including methods generated earlier, and the
        // checks below emit null assignments for each temporary variable name they find.
        String code1 = sb.toString();
        // " coll = " is already present from the declaration written above, so this release line
        // is emitted for every action.
        if (code1.indexOf(" coll = ") > 0) {
            sb.append("        ").append("coll = null;").append(CR);
        }

        // When an array variable exists, a ScriptCodeRunner permission check may null it. The flag
        // also enables the per-element script loop near the end of the method.
        if ((isDefineArray = (code1.indexOf(" array = ") > 0)) == true) {
            sb.append("        ").append("if (! new ScriptCodeRunner(\"").append(id).append("\").isProcessable(controllerClassname, \"print\", p)) {").append(CR);
            sb.append("            ").append("array = null;").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        // After an s2l conversion, the helper of the model that rmodel refers to clears its
        // request cache. Nothing is emitted if rmodel refers to no Model.
        if (code1.indexOf(".s2l(array, p);") > 0) {
            Model rmodel0 = null;
            node = rmodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                rmodel0 = (Model) node;
            }
            if (rmodel0 != null) {
                sb.append("        ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel0, project));
                sb.append(".clearRequestCache(p);");
                sb.append(CR);
            }
        }

        if (code1.indexOf(" _list =") > 0) {
            sb.append("        ").append("_list = null;").append(CR);
        }

        if (code1.indexOf(" items = ") > 0) {
            sb.append("        ").append("items = null;").append(CR);
        }
        
        sb.append(CR);

        // 印刷アクション部分の開始。
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        sb.append("        ").append("// "+rman.getValue("struts.comment.print.start", rid)).append(CR);
        // Holds the helper methods for each print; they cannot go into sb while the do_print_ body
        // is still open.
        StringBuilder sb2 = new StringBuilder();
        Print[] prints = AppSchemaUtil.getPrint(action);
        for (int i = 0; i < prints.length; i++){
            Print print = prints[i];
            Printlayout printlayout = null;
            node = print.getIdrefAsIRNode();
            if (node != null && node instanceof Printlayout) {
                printlayout = (Printlayout) node;
            }
            if (printlayout != null){
                String type = printlayout.getType();
                String library = printlayout.getUselibrary();

                // Fills in the default library when none is configured: pdf gives fop, excel gives
                // poi and rtf gives jasperreports. For example, type "excel" with an empty
                // uselibrary becomes "poi". Other types are logged and keep their configured
                // library.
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
                    Object[] o = {
                        action.getId(),
                        print.getIdref(),
                        type
                    };
                    logger.error(rman.getValue("struts.comment.print.invalidtype", o));
                }
                
                // Any single jasperreports print sets the flag for the whole template.
                if ("jasperreports".equals(library)) {
                    useJasperreports = true;
                }

                sb.append("        ");
                // The first print opens the if chain and later prints close the previous branch
                // with "} else if"; the closing brace after the loop ends the chain.
                if (i == 0) {
                    sb.append("if");
                } else {
                    sb.append("} else if");
                }
                sb.append(" (action.equals(\"").append(print.getAction()).append("\")) {").append(CR);

                // A fop PDF is a single call, do_<screentype>_<converted action>, which takes
                // cond_p and _listp from the code generated above.
                if ("pdf".equals(type) && "fop".equals(library)) {
                    String methodName = "do_" + screentype + "_" + StringUtil.convertJavaVariableString(print.getAction());
                    sb.append("            ").append("_forward = ").append(methodName).append("(cond_p, _listp, finderContext, p);").append(CR);
                } else if("jasperreports".equals(library)
                        || ("excel".equals(type) && ("jexcelapi".equals(library) || "poi".equals(library)))) {
                    // Jasperreports and excel prints use two calls. createReplaceMap_ builds a
                    // ShowListPrintData, _listp and finderContext are released, any error forward
                    // is returned early, and only then does do_ render the data.
                    String methodName = "createReplaceMap_" + screentype + "_" + StringUtil.convertJavaVariableString(print.getAction());
                    sb.append("            ").append("ShowListPrintData _data = ").append(methodName).append("(cond_p, _listp, finderContext, p);").append(CR);
                    sb.append("            ").append("_listp = null;").append(CR);
                    sb.append("            ").append("finderContext = null;").append(CR);
                    sb.append("            ").append("if (_data.getErrorforward() != null) {").append(CR);
                    sb.append("                ").append("return _data.getErrorforward();").append(CR);
                    sb.append("            ").append("}").append(CR);
                    methodName = "do_" + screentype + "_" + StringUtil.convertJavaVariableString(print.getAction());
                    sb.append("            ").append("_forward = ").append(methodName).append("(p, _data);").append(CR);
                    sb.append("            ").append("_data = null;").append(CR);
                }

                // Writes the helper methods that this branch calls into sb2, using the same type,
                // library and method naming.
                gDoPrint_print(sb2, model, id, classname, rmodel, isOutputData_condition, rclassname, 
                        print, printlayout, type, library, cclassname, action, screentype);
            }
        }
        sb.append("        ").append("}").append(CR);
        
        // If a print stored a temp file under "<class name>_print_downloadTempFile", the generated
        // code copies it to the response. In the finally block it closes the stream and deletes
        // the file.
        sb.append("        ").append("final String DownloadTempFileKey = getClass().getName() + \"_print_downloadTempFile\";").append(CR);
        sb.append("        ").append("File downloadTempFile = (File) p.request.getAttribute(DownloadTempFileKey);").append(CR);
        sb.append("        ").append("if (downloadTempFile != null) {").append(CR);
        sb.append("            ").append("p.request.removeAttribute(DownloadTempFileKey);").append(CR);
        sb.append("            ").append("OutputStream ostream = p.response.getOutputStream();").append(CR);
        sb.append("            ").append("try {").append(CR);
        sb.append("                ").append("org.apache.commons.io.FileUtils.copyFile(").append(CR);
        sb.append("                    ").append("downloadTempFile, ostream);").append(CR);
        sb.append("                ").append("ostream.flush();").append(CR);
        sb.append("            ").append("} finally {").append(CR);
        sb.append("                ").append("IOUtils.closeQuietly(ostream);").append(CR);
        sb.append("                ").append("downloadTempFile.delete();").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        
        sb.append(CR);
        // A forward set by a print branch ends the method before the after_output hook runs.
        sb.append("        ").append("if (_forward != null) {").append(CR);
        sb.append("            ").append("return _forward;").append(CR);
        sb.append("        ").append("}").append(CR);
        // 印刷アクション部分の終了。
        
        sb.append(CR);
        sb.append(gHook(method_name, "after_output", "        ", action));
        
        // For each array element, the generated code puts it in a request attribute and runs the
        // model's print script. It throws BusinessLogicException with the returned status when
        // that status is not blank.
        if (isDefineArray) {
        	sb.append("        ").append("if (array != null) {").append(CR);
            sb.append("            ").append("for (Object _o : array) {").append(CR);
            sb.append("                ").append("p.request.setAttribute(ScriptCodeRunner.JSOBJECTPREFIX+\"")
                    .append(id).append("\", _o);").append(CR);
            sb.append("                ").append("String _status = new ScriptCodeRunner(\"").append(id)
                    .append("\").process(controllerClassname, \"print\", p);").append(CR);
            sb.append("                ").append("if (StringUtils.isNotBlank(_status)) {").append(CR);
            sb.append("                  ").append("throw new jp.dravovio.jfc.core.exception.BusinessLogicException(_status);")
              .append(CR);
            sb.append("                ").append("}").append(CR);
        	sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR).append(CR);
        }
        
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        // The helper methods follow the closed do_print_ method, so they become sibling members of
        // the class.
        sb.append(sb2);
    }
    
    protected void gGetPreserveObjectCode(final StringBuilder sb,
            final String tab, final String classname, final String varname,
            final String id, final boolean is_define_localvar) {
        ControllerGenerator2._gGetPreserveObjectCode(sb, tab, classname, varname, id, is_define_localvar);
    }
    
    /**
     * ReportUtils returns "FORWARD_INPUT" for input errors, and its hooks go through this
     * generator's gHook bound to the action, so they land in the same hsb and hookMethodSet.
     */
    private ReportUtils createReportUtils(final Action action) {
        ReportUtils reportUtils = new ReportUtils(project, action);
        reportUtils.setReturnInputForwardCode("FORWARD_INPUT");
        reportUtils.setHookProcessor(new HookProcessor() {
            @Override
            public String gHook(final String method_name, final String position, final String basetab) {
                return ReportListServiceImplGenerator.this.gHook(method_name, position, basetab, action);
            }
        });
        return reportUtils;
    }

    /**
     * Emits the helper methods for one print. The signature is written here, and the body produced
     * by ReportUtils in sb3 is re-indented into sb2 and closed with a brace check and "return
     * null".
     */
    private void gDoPrint_print(final StringBuilder sb2,
            final Model model, final String id, final String classname,
            final Model rmodel, final boolean isOutputData_condition, final String rclassname,
            final Print print, final Printlayout printlayout,
            final String type, final String library,
            final String cclassname, final Action action, final String screentype) {
        final StringBuilder declare = new StringBuilder();
        
        // Conditionlist 検索条件情報 //
        final Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // conditionlistのparameter利用
        final String cond_p_id = conditionlist.getParameter();
        String cond_p_packagename = null;
        String cond_p_classname = null;
        IRNode node = conditionlist.getParameterAsIRNode();
        // cond_p_packagename and cond_p_classname stay null unless the condition list parameter
        // resolves to a Model.
        if (cond_p_id != null) {
            if (node != null && node instanceof Model) {
                Model cond_p_model = (Model) node;
                cond_p_packagename = AppSchemaUtil.getPackagename(cond_p_model, project);
                cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
            }
        }

        String list_p_packagename = AppSchemaUtil.getPackagename(rmodel, project);
        String list_p_classname = AppSchemaUtil.getClassname(rmodel);

        sb2.append(declare);
        ReportUtils reportUtils = createReportUtils(action);
        StringBuilder sb3 = new StringBuilder();
        // fop PDF: one do_ method that takes cond_p, _listp, finderContext and p and renders
        // directly.
        if("pdf".equals(type) && "fop".equals(library)){
            final String methodName = "do_"+screentype+"_"+StringUtil.convertJavaVariableString(print.getAction());
            sb2.append("    ").append("public String ").append(methodName).append("(");
            sb2.append(cond_p_packagename).append(cond_p_classname).append(" cond_p, ");
            sb2.append(list_p_packagename).append(list_p_classname).append(" _listp, ");
            sb2.append("FinderContext<").append(cclassname).append("> finderContext, ActionParameter p)");
            sb2.append(" throws IOException, ServletException {").append(CR);
            sb3.append(reportUtils.gDoPrint0_pdf_fop(model, printlayout, id, classname, "_listp", rclassname));
        } else if ("jasperreports".equals(library)) {
            boolean useConnection = false;
            // A "jdbc" datasource tells ReportUtils to generate the report data using a
            // connection.
            if ("jdbc".equals(printlayout.getDatasource())) {
                useConnection = true;
            }
            
            String methodName = "createReplaceMap_"+screentype+"_"+StringUtil.convertJavaVariableString(print.getAction());
            sb2.append("    ").append("public ShowListPrintData ").append(methodName).append("(");
            sb2.append(cond_p_packagename).append(cond_p_classname).append(" cond_p, ");
            sb2.append(list_p_packagename).append(list_p_classname).append(" _listp, ");
            sb2.append("FinderContext<").append(cclassname).append("> finderContext, ActionParameter p)");
            sb2.append(" throws IOException, ServletException {").append(CR);

            // データの整形。
            String code = reportUtils
                    .gDoPrint0_createData(printlayout, "_listp", 2, isOutputData_condition, useConnection, ReportUtils.PrintMode.Single, action, "        ");
            // The createReplaceMap_ method returns ShowListPrintData, so string-literal returns
            // inside the generated data code are wrapped into that type.
            code = replaceReturnCodeInDoPrint(code);
            sb2.append(code);

            sb2.append("        ");
            // _map, _omap and _document are variables declared by the data code that ReportUtils
            // generates.
            sb2.append("return new ShowListPrintData(_map, _omap, _document);").append(CR);
            sb2.append("    ");
            sb2.append("}").append(CR);

            sb2.append(CR);

            methodName = "do_"+screentype+"_"+StringUtil.convertJavaVariableString(print.getAction());
            // Second method: it unpacks the data built by createReplaceMap_ and leaves the body to
            // sb3, which the loop below closes.
            sb2.append("    ").append("public String ").append(methodName).append("(ActionParameter p, ShowListPrintData _data)");
            sb2.append(" throws IOException, ServletException {").append(CR);

            sb2.append("        ");
            sb2.append("Map _map = _data.getMap();").append(CR);

            sb2.append("        ");
            sb2.append("Map _omap = _data.getOmap();").append(CR);

            sb2.append("        ");
            sb2.append("org.w3c.dom.Document _document = _data.getDocument();").append(CR);
            
            sb3.append(reportUtils.gDoPrint0_prepare(printlayout, model, "            ", true));
            
            // 帳票の作成。
            reportUtils.gDoPrint0_jasperreports(sb3, model, rmodel, printlayout, id, classname, "_listp", rclassname, isOutputData_condition);
        } else if ("excel".equals(type) && ("jexcelapi".equals(library) || "poi".equals(library))) {
            String methodName = "createReplaceMap_"+screentype+"_"+StringUtil.convertJavaVariableString(print.getAction());
            sb2.append("    ").append("public ShowListPrintData ").append(methodName).append("(");
            sb2.append(cond_p_packagename).append(cond_p_classname).append(" cond_p, ");
            sb2.append(list_p_packagename).append(list_p_classname).append(" _listp, ");
            sb2.append("FinderContext<").append(cclassname).append("> finderContext, ActionParameter p)");
            sb2.append(" throws IOException, ServletException {").append(CR);

            // Excel data is built without a connection, and its result carries a type map instead
            // of the option map and document.
            String code = reportUtils
                    .gDoPrint0_createData(printlayout, "_listp", 1, isOutputData_condition, false, ReportUtils.PrintMode.Single, action, "    ");
            code = replaceReturnCodeInDoPrint(code);
            sb2.append(code);

            sb2.append("        ");
            sb2.append("return new ShowListPrintData(_map, _typemap);").append(CR);
            sb2.append("    ");
            sb2.append("}").append(CR);

            sb2.append(CR);

            methodName = "do_"+screentype+"_"+StringUtil.convertJavaVariableString(print.getAction());
            sb2.append("    ").append("public String ").append(methodName).append("(ActionParameter p, ShowListPrintData _data)");
            sb2.append(" throws IOException, ServletException {").append(CR);

            sb2.append("        ");
            sb2.append("Map _map = _data.getMap();").append(CR);

            sb2.append("        ");
            sb2.append("Map _typemap = _data.getTypemap();").append(CR);
            
            sb3.append(reportUtils.gDoPrint0_prepare(printlayout, model, "            ", true));
            sb3.append(reportUtils.gDoPrint0_excel_report(model, printlayout, id, classname, "_listp", rclassname, isOutputData_condition));
        }

        // アクション印刷の書き出し場所のコードから先頭のタブを取り除く
        String code = sb3.toString();
        // Every line except the last loses its first four characters, one indent level, so each
        // such line must be at least four characters long. The last line is dropped and replaced
        // by the closing code below.
        String[] lines = StringUtil.split( code, CR );
        for(int l = 0; l < lines.length; l++){
            String line = lines[l];
            if(l < lines.length - 1){
                sb2.append( line.substring("    ".length()) ).append(CR);
            } else {
                // 閉じ括弧が不足している場合はメソッド終了前に補う
                int RIGHTCOUNT = 0;
                final String CONNECCTION1 = "if (";
                final String CONNECCTION2 = "FORWARD_INPUT";

                // Brace check on the text after the last "IOUtils.closeQuietly(_os);" in sb2. If
                // an "if (" follows there and "FORWARD_INPUT" appears, the check resumes after the
                // statement holding "FORWARD_INPUT" and expects one '}'; otherwise it expects
                // none.
                String tmp = sb2.toString();
                int ptr = tmp.lastIndexOf("IOUtils.closeQuietly(_os);");
                tmp = tmp.substring(ptr + "IOUtils.closeQuietly(_os);".length());
                ptr = tmp.indexOf(CONNECCTION1);
                if(ptr >= 0){
                    int ptr2 = tmp.lastIndexOf(CONNECCTION2);
                    if(ptr2 > 0){
                        tmp = tmp.substring(ptr2);
                        int ptr3 = tmp.indexOf(";");
                        tmp = tmp.substring(ptr3 + 1 );
                        RIGHTCOUNT = 1;
                    }
                }

                int count = 0;
                for(int k = 0; k < tmp.length(); k++){
                    char ch = tmp.charAt( k );
                    if(ch == '}') count++;
                }
                // When the '}' count equals the expected count, one brace is still open, so one is
                // added. It is indented by 8 spaces if the previous line starts with 12 spaces,
                // else by 4. For example, a remainder with no "if (" and no '}' gets one added
                // brace.
                if(count == RIGHTCOUNT){
                    String ntab = "    ";
                    if(lines[ (l - 1) ].startsWith("            ")) ntab = "        ";
                    sb2.append( ntab ).append("}").append(CR);
                }

                // Every helper written here ends with "return null", so control reaches it only
                // when the generated body has not already returned.
                sb2.append("        ");
                sb2.append("return null;");
                sb2.append(CR);
                sb2.append("    ");
                sb2.append("}");
                sb2.append(CR);
                sb2.append(CR);
            }
        }

    }

    /**
     * Matches a return of a plain string literal with no embedded quotes. For example, return
     * "error"; becomes return new ShowListPrintData("error");.
     */
    private static final Pattern ReplaceReturnCodeInDoPrintPattern = Pattern.compile("return (\"[^\"]*\");");
    private static String replaceReturnCodeInDoPrint(final String code){
        // コード中のreturnの文字列をエラー用のnewのコードに置き換える。
        StringBuilder sb = new StringBuilder();
        int cnt = 0;
        Matcher mat = ReplaceReturnCodeInDoPrintPattern.matcher(code);
        while(mat.find()){
            sb.append(code.substring(cnt, mat.start()));
            sb.append("return new ShowListPrintData(" + mat.group(1) +");");
            // The scan resumes right after each match, so the character after the ';' is kept.
            cnt = mat.end();
        }

        // When nothing matched, the input is returned unchanged instead of the empty builder.
        if(cnt == 0){
            return code;
        } else {
            // Copies the tail that follows the last match.
            if(code.length() > cnt){
                sb.append(code.substring(cnt));
            }
            return sb.toString();
        }
    }
    
    /**
     * 検索条件設定のコードを作成。
     * @param action アクション
     * @return 検索条件設定のコード
     */
    protected String gOutputData_condition(Action action){
        StringBuilder sb = new StringBuilder();
        
        final Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if(conditionlist == null){
            return sb.toString();
        }
        
        String cond_id = conditionlist.getIdref();
        String cond_classname = null;
        Model cond_model = null;
        IRNode node = conditionlist.getIdrefAsIRNode();
        if(cond_id != null){
            if(node != null && node instanceof Model){
                cond_model = (Model) node;
                cond_classname = AppSchemaUtil.getClassname(cond_model);
            }
        }
        
        String cond_p_id = conditionlist.getParameter();
        String cond_p_classname = null;
        Model cond_p_model = null;
        node = conditionlist.getParameterAsIRNode();
        if(cond_p_id != null ){
            if(node != null && node instanceof Model){
                cond_p_model = (Model) node;
                cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
            }
        }
        
        if(cond_classname == null || cond_p_classname == null){
            return sb.toString();
        } else {
            String method_name = "do_print";
            sb.append(gHook(method_name, "before_getcondition", "        ", action));
            
            // With is_define_localvar set to true, the generated code declares "cond" as a new
            // local variable rather than assigning an existing one.
            this.gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);

            sb.append("        ");
            sb.append(cond_p_classname);
            sb.append(" cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(");
            sb.append("cond, ");
            sb.append("p,");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".UPDATE");
            sb.append(");");
            sb.append(CR);
            return sb.toString();
        }
    }
    
    /**
     * Gathers the hook method code from every gHook call made by this generator, including those
     * made through ReportUtils; process0 appends it once at the end.
     */
    protected StringBuilder hsb = new StringBuilder();
    /**
     * Kept in insertion order and handed to every ControllerGenerator2.gHook call made by this
     * generator.
     */
    protected Set<String> hookMethodSet = new LinkedHashSet<String>();
    /**
     * Returns the code for the hook call site while ControllerGenerator2 adds the hook method
     * itself to hsb, using this generator's project and the given action.
     */
    private String gHook(final String method_name, final String position,
            final String basetab, final Action action) {
        return ControllerGenerator2.gHook(method_name, position, basetab, hsb, project, action, hookMethodSet);
    }

}
