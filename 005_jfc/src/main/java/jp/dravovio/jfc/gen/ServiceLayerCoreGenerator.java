/*
 * Builds the Java source text of one service implementation class for a model id, and as a side
 * effect registers a Spring bean definition for it. process0 first fills methodNameMap from every
 * action collected by the owning ServiceLayerGenerator. It then concatenates header, class
 * declaration, begin, variables, content and end. The header's import list and the content's
 * method set both read that map, so it has to be filled before either runs. Subclasses supply the
 * class declaration, the variables and the body of each generated method, while this class gives
 * the fixed signature strings through the _declare helpers.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Import;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

public abstract class ServiceLayerCoreGenerator extends JavaSourceGenerator implements IGeneratorFactory {
    protected static Logger logger = Logger.getLogger(ServiceLayerCoreGenerator.class.getName());
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";
    /**
     * Action this generator was built for; the _declare helpers for the finder context and the
     * entity service read its idref and condition model, not the actions held in methodNameMap.
     */
    protected Action action;
    /**
     * Model id taken from the action's idref; it names the generated class and interface and
     * selects the store model.
     */
    private String id;
    /**
     * Owner that holds the ids of all actions sharing this model id; initMethodNameMap walks them
     * and gContent checks their count.
     */
    protected ServiceLayerGenerator slgen;
    /**
     * Maps each method name to be generated to the Action or Model it is built from; the two
     * JFCErrorManager entries map to null. Only the presence of a key decides whether a method is
     * emitted, and a later action putting the same key replaces the earlier value.
     */
    private Map<String, Object> methodNameMap;

    public ServiceLayerCoreGenerator(Action action, Project project, ServiceLayerGenerator slgen) {
        super(project);
        this.action = action;
        this.id = action.getIdref();
        this.slgen = slgen;
        this.methodNameMap = new HashMap<String, Object>();
    }

    public String getId() {
        return id;
    }

    /**
     * True only after initMethodNameMap has put the key; before process0 runs the map is empty, so
     * every check is false.
     */
    public boolean hasMethod(String mname) {
        return methodNameMap.containsKey(mname);
    }

    /**
     * Casts the stored value, so a key holding a Model, such as recalc, would throw
     * ClassCastException; for the error manager keys it yields null.
     */
    public Action getActionByMethod(String mname) {
        return (Action)methodNameMap.get(mname);
    }

    /**
     * Counterpart for the keys filled with a Model, namely recalc and changelog.
     */
    public Model getModelByMethod(String mname) {
        return (Model)methodNameMap.get(mname);
    }

    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir(
            SUB_PACKAGE_NAME, getStoreModel());
    }

    /**
     * Both subpackage forms come from SubpackageUtil applied to "app" and the store model; this
     * Java-rule form is the one joined into the bean class name in gContent.
     */
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(
            SUB_PACKAGE_NAME, getStoreModel());
    }

    /**
     * Looked up again from the project by this generator's id on each call; the result may be
     * null, which gHeader checks.
     */
    protected Model getStoreModel() {
        return AppSchemaUtil.getModel(project, id);
    }

    /**
     * Collects the imports for the generated class: a fixed base list, extras tied to the methods
     * present in methodNameMap, then the imports appended by setImportStatement_condition,
     * setImportStatement and setImportStatement_dataitem_with_refmodel. The list may hold repeats
     * (ActionParameter is added twice); gHeader drops them when it copies the list.
     */
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String>();
        importList.add("java.util.*");
        importList.add("java.text.*");
        importList.add("org.apache.log4j.Logger");
        importList.add("org.apache.commons.lang3.StringUtils");
        importList.add("jp.dravovio.jfc.controller.BaseController");
        importList.add("jp.dravovio.jfc.JFCErrorManager");
        importList.add("jp.dravovio.jfc.JFCUtils");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ProcessBean");
        importList.add("jp.dravovio.jfc.ResultBean");

        // The calendar keys are always put together in initMethodNameMap, so these four checks are
        // either all true or all false.
        if (hasMethod("setJcalendarItem")) {
            importList.add("jp.dravovio.jfc.model.jcalendar_l.Item");
            // カレンダーで使用
            importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
        }

        if (hasMethod("findAll")) {
            importList.add("jp.dravovio.jfc.dao.DataBindingContext");
        }

        if (hasMethod("getCalendarviewFinderContext")) {
            importList.add("jp.dravovio.jfc.dao.FinderContext");
        }

        if (hasMethod("getEntityService") || hasMethod("setEntityService")) {
            importList.add("jp.dravovio.jfc.service.JFCEntityService");
            importList.add("java.io.Serializable");
        }

        importList.add("jp.dravovio.util.*");
        setImportStatement_condition(action, importList); // condition

        // The presentation model is optional; without one, its imports are simply omitted.
        Model pmodel = AppSchemaUtil.getModel(project, action.getIdref(), "presentation");
        if (pmodel != null)
            setImportStatement(pmodel, project, importList); // main

        setImportStatement_dataitem_with_refmodel(action, importList); // dataitem reference

        return (String[])importList.toArray(new String[0]);
    }

    public abstract String gClassDeclaration();

    public String process0() {
        // The map is never cleared, so a second call keeps earlier entries and only re-puts keys.
        initMethodNameMap();

        StringBuilder sb = new StringBuilder();
        sb.append(this.gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gVariable());
        sb.append(gContent());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * Derives the method set from every action id of the owning ServiceLayerGenerator. The error
     * manager pair is always present. A showList action with view "calendar" adds the five
     * calendar and entity-service keys. Each action whose idref node is a non-system Model adds
     * recalc, plus changelog when that model's log type is "changelog". When several actions
     * qualify, the value kept is from the last one in insertion order.
     */
    private void initMethodNameMap() {
        methodNameMap.put("setJFCErrorManager", null);
        methodNameMap.put("getJFCErrorManager", null);
        String[] action_id_ary = slgen.getActionId();
        for (int i = 0; i < action_id_ary.length; i++) {
            // action毎にループ
            Model model = null;
            String action_id = action_id_ary[i];
            // This local action shadows the field; everything in the loop refers to the looked-up
            // action.
            Action action = AppSchemaUtil.getAction(project, action_id);

            if (action.getType().equals("showList")) { // showList Action
                if ("calendar".equals(action.getView())) {
                    methodNameMap.put("findAll", action);
                    methodNameMap.put("setJcalendarItem", action);
                    methodNameMap.put("getCalendarviewFinderContext", action);
                    methodNameMap.put("setEntityService", action);
                    methodNameMap.put("getEntityService", action);
                }
            }

            // model is still null here on every pass, so this block always runs.
            if (model == null) {
                // The cast assumes the idref node is a Model or null; any other IRNode type would
                // throw ClassCastException.
                model = (Model)action.getIdrefAsIRNode();
                if (model != null) {
                    String id = model.getId();
                    // continue also skips the changelog check, but the calendar keys already put
                    // for this action stay.
                    if (JFCDataMaintenanceManagerGenerator.isSystemModel(id))
                        continue;

                    methodNameMap.put("recalc", model);
                }
            }

            // Also reached with a null model when the idref node is absent; the log type lookup
            // then receives that null.
            String logtype = AppSchemaUtil.getLogType(model, project);
            if ("changelog".equals(logtype)){
                methodNameMap.put("changelog", model);
            }
        }
    }

    /**
     * Assembles the file preamble: an optional CVS keyword block, the package line, the import
     * lines, a wildcard import of the project's app package and a Javadoc for the class.
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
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
        String _package = getPackage();
        if (_package != null) {
            sb.append("package ").append(_package).append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // Imports keep first-seen order, and repeats are dropped by contains, so the default
        // imports come before the model's own.
        List<String> importList = new ArrayList<String>();
        // デフォルト環境からインポートを設定
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                if (! importList.contains(ary[i]))
                    importList.add(ary[i]);
            }
        }
        // 着目しているモデルからインポートを設定
        Model model = getStoreModel();
        if (model != null) {
            // パッケージ名
            String s = AppSchemaUtil.getPackagename(model, project);
            if (s != null && s.length() > 0) {
                // パッケージ名から.* 指定インポート文生成
                s = s + "*";
                if (! importList.contains(s))
                    importList.add(s); // パッケージ名
            }
            // インポート
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    // Only Import entries of the model content contribute; other choices are
                    // ignored.
                    if (imc[i] instanceof Import) {
                        Import _import = (Import)imc[i];
                        s = _import.getContent();
                        if (! importList.contains(s))
                            importList.add(s); // インポート1
                    }
                }
            }
        }
        // インポート文の挿入
        for (int i = 0; i < importList.size(); i++) {
            String stmt = (String)importList.get(i);
            sb.append("import ").append(stmt).append(";");
            sb.append(CR);
        }

        // 同一パッケージインポート文
        sb.append("import ");
        // Without a project package the line becomes "import app.*;".
        if (project.getPackage() != null) {
            sb.append(project.getPackage()).append(".");
        }
        sb.append(ServiceLayerCoreGenerator.SUB_PACKAGE_NAME).append(".*");
        sb.append(";");
        sb.append(CR);
        sb.append("");
        sb.append(CR);

        sb.append("/**");
        sb.append(CR);
        sb.append(" * "+AppSchemaUtil.getTitle(project));
        sb.append(CR);
        /* 説明文（コメント） */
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
        // The version line appears only when CVS is used, matching the keyword block at the top.
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);
        }
        sb.append(" * @author "+project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * The default explanation is the class name; subclasses can override this to supply other text
     * for the Javadoc.
     */
    public String getClassExplanation() {
        return getClassname();
    }

    /**
     * Built from the id, so if capFirst(id) is "Order" the result is "OrderServiceImpl". gContent
     * rebuilds the same name as getInterfacename() + "Impl" for the bean class.
     */
    public String getClassname() {
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(getId()));
        sb.append("ServiceImpl");
        return sb.toString();
    }

    public String getInterfacename() {
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(getId()));
        sb.append("Service");
        return sb.toString();
    }

    protected abstract String gVariable();

    /**
     * Emits method sources in a fixed order driven by methodNameMap, then records a Spring bean
     * for the implementation. With no actions in slgen, nothing is generated and no bean is
     * registered.
     */
    protected String gContent() {
        if (slgen.getSizeOfAction() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        if (methodNameMap.keySet().contains("getCalendarviewFinderContext")) {
            sb.append(gMethod_getCalendarviewFinderContext());
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("setEntityService")) {
            sb.append(gMethod_setEntityService());
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("getEntityService")) {
            sb.append(gMethod_getEntityService());
            sb.append(CR);
        }

        if (methodNameMap.keySet().contains("setJFCErrorManager")) {
            sb.append(gMethod_setJFCErrorManager());
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("getJFCErrorManager")) {
            sb.append(gMethod_getJFCErrorManager());
            sb.append(CR);
        }

        if (methodNameMap.keySet().contains("findAll")) {
            // findAll, find and getDataBindingContext all use the action stored under findAll.
            Action action = getActionByMethod("findAll");
            sb.append(gMethod_findAll(action));
            sb.append(CR);
            sb.append(gMethod_find(action));
            sb.append(CR);
            sb.append(gMethod_getDataBindingContext(action));
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("setJcalendarItem")) {
            Action action = getActionByMethod("setJcalendarItem");
            Model model = null;
            // model stays null when the idref node is missing or is not a Model; the four calendar
            // generators receive it as is.
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model)
                model = (Model)node;
            sb.append(gMethod_createDateMap(model, action));
            sb.append(CR);
            sb.append(gMethod_setJcalendarItem(model, action));
            sb.append(CR);
            sb.append(gMethod_setIcalendarItem(model, action));
            sb.append(CR);
            sb.append(gMethod_setEntityPForCalendaritem(model, action));
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("recalc")) {
            Model model = (Model)getModelByMethod("recalc");
            sb.append(gMethod_recalc(model));
            sb.append(CR);
        }

        if (methodNameMap.keySet().contains("changelog")) {
            Model model = (Model)getModelByMethod("changelog");
            sb.append(gMethod_changelog(model));
            sb.append(CR);
        }

        // The bean id is the raw id plus "Service", while its class is package + subpackage +
        // interface name + "Impl". For id "order" with capFirst giving "Order" and package "p",
        // that is bean "orderService" with class "p.<subpackage>.OrderServiceImpl".
        String serviceName = this.getId() + "Service";
        ApplicationContextBean _bean = new ApplicationContextBeanByName(
                serviceName, project.getPackage() + "." +
                getSubpackageNameAsJavaRule() + "." + this.getInterfacename() + "Impl", null, true);

        if (hasMethod("getCalendarviewFinderContext")) {
            // The lookup method lets the container supply a finder context whose class is
            // CalendarView + capFirst(id) + FinderContext.
            String classname = "CalendarView" + capFirst(this.getId()) + "FinderContext";
            _bean.addLookupMethod("getCalendarviewFinderContext", classname);
        }
        if (hasMethod("setEntityService")) {
            String entityServiceId = capFirst(this.getId()) + "EntityService";
            _bean.addProperty("entityService", new ApplicationContextBean.ReferenceElement(entityServiceId));
        }

        // A bean is registered only if no equal one exists, and only when it carries a lookup
        // method or the class has recalc. The entity-service property is only ever added together
        // with the lookup method, because both keys come from the same calendar branch, so this
        // condition never drops it.
        if (! SpringApplicationContextContainer.isExistApplicationContextBean(_bean)) {
            if (_bean.sizeLookupMethod() > 0 || hasMethod("recalc"))
                SpringApplicationContextContainer.addApplicationContextBean(_bean);
        }

        return sb.toString();
    }

    protected abstract String gMethod_setJFCErrorManager();

    protected abstract String gMethod_getJFCErrorManager();

    protected abstract String gMethod_setEntityService();

    protected abstract String gMethod_getEntityService();

    protected abstract String gMethod_getCalendarviewFinderContext();

    protected abstract String gMethod_findAll(Action action);

    protected abstract String gMethod_find(Action action);

    protected abstract String gMethod_getDataBindingContext(Action action);

    protected abstract String gMethod_setJcalendarItem(Model model, Action action);

    protected abstract String gMethod_setIcalendarItem(Model model, Action action);

    protected abstract String gMethod_setEntityPForCalendaritem(Model model, Action action);

    protected abstract String gMethod_createDateMap(Model model, Action action);

    /**
     * Each _declare helper returns only the signature, indented four spaces, with no body or
     * opening brace.
     */
    protected String gMethod_setJFCErrorManager_declare() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public void setJFCErrorManager(JFCErrorManager errorManager)");
        return sb.toString();
    }

    protected String gMethod_getJFCErrorManager_declare() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public JFCErrorManager getJFCErrorManager()");
        return sb.toString();
    }

    protected String gMethod_findAll_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public ");
        sb.append("Object[] ");
        sb.append("findAll(");
        sb.append("ActionParameter p)");
        return sb.toString();
    }

    /**
     * The return type uses the store model's class name and the finder context uses the condition
     * model's, both resolved from the given action.
     */
    protected String gMethod_find_declare(Action action) {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sclassname = AppSchemaUtil.getClassname(smodel);
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public List<");
        sb.append(sclassname);
        sb.append("> ");
        sb.append("find(FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext, ActionParameter p)");
        return sb.toString();
    }

    protected String gMethod_getDataBindingContext_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public DataBindingContext getDataBindingContext(ActionParameter p)");
        return sb.toString();
    }

    /**
     * Parameters are laid out one per line with an eight-space indent, and the emitted text uses a
     * raw List.
     */
    protected String gMethod_setJcalendarItem_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public void ");
        sb.append("setJcalendarItem(");
        sb.append(CR);
        sb.append("        ");
        sb.append("int month,");
        sb.append(CR);
        sb.append("        ");
        sb.append("int day,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Object[] data,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List list,");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p)");
        return sb.toString();
    }

    protected String gMethod_setIcalendarItem_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public void ");
        sb.append("setIcalendarItem(");
        sb.append(CR);
        sb.append("        ");
        sb.append("int year,");
        sb.append(CR);
        sb.append("        ");
        sb.append("int month,");
        sb.append(CR);
        sb.append("        ");
        sb.append("int day,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Object[] data,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List list,");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p)");
        return sb.toString();
    }

    protected String gMethod_setEntityPForCalendaritem_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public Object ");
        sb.append("setEntityPForCalendaritem(Object data, Map<String, Object> map)");
        return sb.toString();
    }

    protected String gMethod_createDateMap_declare(Action action) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public void createDateMap(Object[] data, Map map)");
        return sb.toString();
    }

    /**
     * Uses the field action, not the one stored in methodNameMap, so the condition model comes
     * from the action this generator was built for.
     */
    protected String gMethod_getCalendarviewFinderContext_declare() {
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public FinderContext<"+cclassname+"> getCalendarviewFinderContext()");
        return sb.toString();
    }

    /**
     * The entity type is also resolved from the field action's idref.
     */
    protected String gMethod_setEntityService_declare() {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sclassname = AppSchemaUtil.getClassname(smodel);

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public void setEntityService(JFCEntityService<");
        sb.append(sclassname);
        sb.append(", Serializable> entityService)");

        return sb.toString();
    }

    protected String gMethod_getEntityService_declare() {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sclassname = AppSchemaUtil.getClassname(smodel);

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public JFCEntityService<");
        sb.append(sclassname);
        sb.append(", Serializable> getEntityService()");

        return sb.toString();
    }

    protected abstract String gMethod_recalc(Model model);

    protected String gMethod_recalc_declare() {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public int recalc(ActionParameter p)");
        return sb.toString();
    }

    protected abstract String gMethod_changelog(Model model);

    /**
     * The parameter name is "n_" plus the model id; for id "item" the result is "public int
     * changelog(<class> n_item, String status, ActionParameter p)".
     */
    protected String gMethod_changelog_declare(Model model) {
        String sclassname = AppSchemaUtil.getClassname(model);
        String sid = "n_" + model.getId();
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("public int changelog(");
        sb.append(sclassname).append(" ").append(sid);
        sb.append(", String status, ");
        sb.append("ActionParameter p)");
        return sb.toString();
    }
}
