/*
 * Generates the Java source of a service-layer type for one store model, and subclasses such as
 * ServiceLayerInterfaceGenerator supply the declaration, fields and method bodies. process0 first
 * fills methodNameMap from the actions collected on the shared ServiceLayerGenerator. It then
 * emits the header, the declaration, the opening, the fields, the methods and the closing, in that
 * order. The map decides which calendar-view methods and imports appear. It is filled only for
 * showList actions whose view is calendar, and an empty map produces no source at all. gContent
 * also registers a Spring bean for the implementation class with
 * SpringApplicationContextContainer.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ServiceLayerCoreGenerator extends JavaSourceGenerator implements IGeneratorFactory {
    /**
     * Fixed sub package segment: getSubpackageName combines it with the store model, and gHeader
     * writes it directly into the trailing wildcard import.
     */
    public static final String SUB_PACKAGE_NAME = "app";

    protected static Logger logger = LogManager.getLogger(ServiceLayerCoreGenerator.class.getName());
    protected static ResourceManager rman = ResourceManagerFactory.getInstance(
                "jp.dravovio.jfc.gen.appschema");

    /**
     * Action given to the constructor; its idref names the store model, and the no-argument
     * _declare helpers below read it for condition and store model lookups.
     */
    protected Action action;
    private String id;

    protected ServiceLayerGenerator slgen;
    /**
     * Maps a generated method name to the Action that caused it; it stays empty until process0
     * calls initMethodNameMap, so hasMethod answers false before then.
     */
    private Map<String, Object> methodNameMap;

    public ServiceLayerCoreGenerator(Action action, Project project, ServiceLayerGenerator slgen) {
        super(project);
        this.action = action;
        this.id = action.getIdref();
        this.slgen = slgen;
        methodNameMap = new HashMap<String, Object>();
    }

    public String getId() {
        return id;
    }

    public boolean hasMethod(String mname) {
        return methodNameMap.containsKey(mname);
    }

    public Action getActionByMethod(String mname) {
        return (Action) methodNameMap.get(mname);
    }

    public Model getModelByMethod(String mname) {
        return (Model) methodNameMap.get(mname);
    }

    @Override
    public String getSubpackageName() {
        // Directory form of the sub package; getSubpackageNameAsJavaRule gives the dotted form
        // that gContent uses in the bean class name.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, getStoreModel());
    }

    /**
     * Looks up the model matching the action idref; the result may be null, and gHeader checks for
     * that before reading it.
     */
    protected Model getStoreModel() {
        return AppSchemaUtil.getModel(project, id);
    }

    @Override
    public String[] getDefaultImport() {
        // Several imports here depend on methodNameMap, so the calendar-related ones only appear
        // when this runs after initMethodNameMap, as it does from gHeader inside process0.
        List<String> importList = new ArrayList<String>();
        importList.add("java.util.*");
        importList.add("java.text.*");
        importList.add("org.apache.logging.log4j.Logger");
        importList.add("org.apache.logging.log4j.LogManager");
        importList.add("org.apache.commons.lang3.StringUtils");
        importList.add("jp.dravovio.jfc.controller.BaseController");
        importList.add("jp.dravovio.jfc.JFCUtils");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ResultBean");

        // The calendar item setter also needs the jcalendar Item class and the static import
        // returned by AppSchemaUtil.getMyExcelFunctionStaticImport for this project.
        if (hasMethod("setJcalendarItem") == true) {
            importList.add("jp.dravovio.jfc.model.jcalendar_l.Item");
            importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
        }
        if (hasMethod("findAll") == true) {
            importList.add("jp.dravovio.jfc.dao.DataBindingContext");
        }
        if (hasMethod("getCalendarviewFinderContext") == true) {
            importList.add("jp.dravovio.jfc.dao.FinderContext");
        }
        if (hasMethod("getEntityService") == true || hasMethod("setEntityService") == true) {
            importList.add("jp.dravovio.jfc.service.JFCEntityService");
            importList.add("java.io.Serializable");
        }
        importList.add("jp.dravovio.util.*");

        // The same list is then handed to inherited helpers for the action's condition, for the
        // presentation model with the same idref (only when one exists) and for data items that
        // refer to other models.
        setImportStatement_condition(action, importList);

        Model pmodel = AppSchemaUtil.getModel(project, action.getIdref(), "presentation");
        if (pmodel != null) {
            setImportStatement(pmodel, project, importList);
        }
        setImportStatement_dataitem_with_refmodel(action, importList);
        return importList.toArray(new String[0]);
    }

    @Override
    public String process0() {
        initMethodNameMap();
        // No calendar showList action among the registered ones: returning null yields no source
        // for this service.
        if (methodNameMap.size() == 0) {
            return null;
        }
        // The append order is the order of sections in the generated file.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gVariable());
        sb.append(gContent());
        sb.append(gEnd());
        return sb.toString();
    }

    private void initMethodNameMap() {
        // Walks every action id collected on the shared ServiceLayerGenerator, not only the
        // constructor's action; the local variable action shadows the field inside this loop.
        String[] action_id_ary = slgen.getActionId();
        for (int i = 0; i < action_id_ary.length; i++) {
            String action_id = action_id_ary[i];
            Action action = AppSchemaUtil.getAction(project, action_id);
            // Only a showList action whose view is calendar turns on the five calendar methods,
            // all pointing at that action; if several such actions exist, the last one processed
            // wins each key.
            if (action.getType().equals("showList") &&
                "calendar".equals(action.getView())) {
                methodNameMap.put("findAll", action);
                methodNameMap.put("setJcalendarItem", action);
                methodNameMap.put("getCalendarviewFinderContext", action);
                methodNameMap.put("setEntityService", action);
                methodNameMap.put("getEntityService", action);
            }
        }
    }

    abstract public String gClassDeclaration();

    /**
     * Builds the file head: an optional CVS keyword block, the package line, the deduplicated
     * imports and the class Javadoc.
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag == true) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        String _package = this.getPackage();
        if (_package != null) {
            sb.append("package ");
            sb.append(_package);
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        // Imports are kept in first-seen order and each is added only if not yet present, so a
        // statement coming from several sources is written once.
        List<String> importList = new ArrayList<String>();

        //default import
        String[] ary = this.getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                if (importList.contains(ary[i]) == false) {
                    importList.add(ary[i]);
                }
            }
        }

        //imports
        String s = null;
        Model model = this.getStoreModel();
        if (model != null) {
            s = AppSchemaUtil.getPackagename(model, project);
            if (s != null && s.length() > 0) {
                // The star is appended directly to the name returned by
                // AppSchemaUtil.getPackagename, with no dot added here.
                s = s + "*";
                if (importList.contains(s) == false) {
                    importList.add(s);
                }
            }

            // Import elements declared inside the store model are added verbatim after the package
            // wildcard.
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Import) {
                        Import _import = (Import) imc[i];
                        s = _import.getContent();
                        if (importList.contains(s) == false) {
                            importList.add(s);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < importList.size(); i++) {
            String stmt = importList.get(i);
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }

        // This wildcard import of the project's app package is written after the list and is not
        // checked against it; with no project package it becomes import app.*;.
        sb.append("import ");
        if (project.getPackage() != null) {
            sb.append(project.getPackage());
            sb.append(".");
        }
        sb.append(ServiceLayerCoreGenerator.SUB_PACKAGE_NAME);
        sb.append(".");
        sb.append("*");
        sb.append(";");
        sb.append(CR);

        sb.append("");
        sb.append(CR);

        sb.append("/**");
        sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);

        // The class explanation is split by StringUtil.separateLine with width 72, and each piece
        // becomes one Javadoc line prefixed by a star.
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
        if (useCVSFlag == true) {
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

    /**
     * Defaults to the class name, so a subclass that overrides getClassname changes the Javadoc
     * text as well.
     */
    public String getClassExplanation() {
        return this.getClassname();
    }

    @Override
    public String getClassname() {
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(this.getId()));
        sb.append("ServiceImpl");
        return sb.toString();
    }

    public String getInterfacename() {
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(this.getId()));
        sb.append("Service");
        return sb.toString();
    }

    abstract protected String gVariable();

    protected String gContent() {
        // With no registered actions the body is empty and no bean is considered.
        int subActionCount = slgen.getSizeOfAction();
        if (subActionCount == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Each method group is emitted only when initMethodNameMap stored its key; the interface
        // and implementation generators each fill their own map from the same action ids.
        if (methodNameMap.keySet().contains("getCalendarviewFinderContext") == true) {
            sb.append(gMethod_getCalendarviewFinderContext());
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("setEntityService") == true) {
            sb.append(gMethod_setEntityService());
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("getEntityService") == true) {
            sb.append(gMethod_getEntityService());
            sb.append(CR);
        }
        // findAll, find and getDataBindingContext are generated together from the action stored
        // under findAll.
        if (methodNameMap.keySet().contains("findAll") == true) {
            Action action = getActionByMethod("findAll");

            sb.append(gMethod_findAll(action));
            sb.append(CR);

            sb.append(gMethod_find(action));
            sb.append(CR);

            sb.append(gMethod_getDataBindingContext(action));
            sb.append(CR);
        }
        if (methodNameMap.keySet().contains("setJcalendarItem") == true) {
            Action action = getActionByMethod("setJcalendarItem");
            Model model = null;
            // The model comes from the action's idref only when that resolves to a Model;
            // otherwise null is passed to the four calendar item generators.
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model) node;
            }

            sb.append(gMethod_createDateMap(model, action));
            sb.append(CR);

            sb.append(gMethod_setJcalendarItem(model, action));
            sb.append(CR);

            sb.append(gMethod_setIcalendarItem(model, action));
            sb.append(CR);

            sb.append(gMethod_setEntityPForCalendaritem(model, action));
            sb.append(CR);
        }

        // The bean name is the raw id plus Service, so id order gives bean orderService. Its class
        // is the project package, the dotted sub package and the interface name plus Impl, joined
        // with dots.
        String serviceName = this.getId() + "Service";
        ApplicationContextBean _bean = new ApplicationContextBeanByName(serviceName,
                    this.project.getPackage() + "." + this.getSubpackageNameAsJavaRule() + "."
                            + this.getInterfacename() + "Impl", null, true);
        // Adds a lookup method for getCalendarviewFinderContext whose class is CalendarView, then
        // capFirst of the id, then FinderContext.
        if (hasMethod("getCalendarviewFinderContext") == true) {
            String classname = "CalendarView" + capFirst(this.getId()) + "FinderContext";
            _bean.addLookupMethod("getCalendarviewFinderContext", classname);
        }
        // The entityService property references the bean named capFirst of the id plus
        // EntityService.
        if (hasMethod("setEntityService") == true) {
            String entityServiceId = capFirst(this.getId()) + "EntityService";
            _bean.addProperty("entityService",
                    new ApplicationContextBean.ReferenceElement(entityServiceId));
        }
        // The bean is added only if the container does not already hold it and only when it has a
        // lookup method, so the entityService property on its own does not cause registration.
        if (SpringApplicationContextContainer.isExistApplicationContextBean(_bean) == false &&
                _bean.sizeLookupMethod() > 0) {
            SpringApplicationContextContainer.addApplicationContextBean(_bean);
        }

        return sb.toString();
    }

    abstract protected String gMethod_setEntityService();

    abstract protected String gMethod_getEntityService();

    abstract protected String gMethod_getCalendarviewFinderContext();

    abstract protected String gMethod_findAll(Action action);

    abstract protected String gMethod_find(Action action);

    abstract protected String gMethod_getDataBindingContext(Action action);

    abstract protected String gMethod_setJcalendarItem(Model model, Action action);

    abstract protected String gMethod_setIcalendarItem(Model model, Action action);

    abstract protected String gMethod_setEntityPForCalendaritem(Model model, Action action);

    //カレンダービュー で使う月期間　日付セットメソッド生成
    abstract protected String gMethod_createDateMap(Model model, Action action);

    /**
     * The _declare helpers return only the indented signature, with no body or semicolon; callers
     * append either a semicolon or a method body.
     */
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
     * The return type uses the store model class and the parameter uses the condition model class.
     * For classes S and C this gives public List<S> find(FinderContext<C> finderContext,
     * ActionParameter p).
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
        sb.append(">");
        sb.append(" finderContext, ");
        sb.append("ActionParameter p)");
        return sb.toString();
    }

    protected String gMethod_getDataBindingContext_declare(Action action) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append("DataBindingContext getDataBindingContext(ActionParameter p)");
        return sb.toString();
    }

    /**
     * After the opening line, each parameter is written on its own line with an eight-space
     * indent.
     */
    protected String gMethod_setJcalendarItem_declare(Action action) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append("void ");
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
        sb.append("public ");
        sb.append("void ");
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
        sb.append("public ");
        sb.append("Object ");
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
     * Unlike the helpers that take an Action, this one and the two entity-service helpers read the
     * action field, which is the constructor's action.
     */
    protected String gMethod_getCalendarviewFinderContext_declare() {
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append("FinderContext<" + cclassname + ">");
        sb.append(" getCalendarviewFinderContext()");
        return sb.toString();
    }

    /**
     * Both entity-service signatures type the service as JFCEntityService of the store model
     * class, with Serializable as the second type argument.
     */
    protected String gMethod_setEntityService_declare() {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sclassname = AppSchemaUtil.getClassname(smodel);
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append("void ");
        sb.append("setEntityService(");
        sb.append("JFCEntityService<");
        sb.append(sclassname);
        sb.append(", Serializable> entityService)");
        return sb.toString();
    }

    protected String gMethod_getEntityService_declare() {
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sclassname = AppSchemaUtil.getClassname(smodel);
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append("JFCEntityService<");
        sb.append(sclassname);
        sb.append(", Serializable> getEntityService()");
        return sb.toString();
    }

}
