/*
 * Abstract base that writes the Java source of the calendar facade implementation class. process0
 * concatenates, in order, the header, class declaration, opening part, variables, content and
 * closing part. The header's imports come from getDefaultImport, which walks the calendar actions
 * held by the owning CalendarFacadeGenerator (cfg). gContent walks the same actions to emit a
 * service setter and getter for each one. It also records a Spring bean named "calendarFacade"
 * with one lookup method per service. Subclasses supply the method texts through the abstract
 * hooks. The _declare helpers here provide the signature lines those texts can start with.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CalendarFacadeCoreのCore生成クラス.
 * 
 */
public abstract class CalendarFacadeCoreGenerator extends JavaSourceGenerator 
implements IGeneratorFactory {

    /** サブパッケージ名。 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** ロガー。 */
    protected static Logger logger = LogManager.getLogger(CalendarFacadeCoreGenerator.class.getName());

    /** リソースマネージャ。 */
    protected static ResourceManager rman 
    = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /** CalendarFacadeGenerator。 */
    protected CalendarFacadeGenerator cfg;



    /**
     * コンストラクタ。
     * 
     * @param cfg CalendarFacadeGenerator
     * @param project 業務情報
     */
    public CalendarFacadeCoreGenerator(CalendarFacadeGenerator cfg, Project project) {
        // The project passed up here is the one read later by getDefaultImport, gHeader and
        // gContent.
        super(project);

        // Every generation path calls cfg.getAction() without a null check, so cfg must be set
        // before process0 runs.
        this.cfg = cfg;
    }

    @Override
    public String getClassname() {
        // Used as the default class explanation in the header, and as the prefix of the bean class
        // name built in gContent.
        return "CalendarFacadeImpl";
    }

    /**
     * The name of the facade interface that goes with the implementation class named by
     * getClassname.
     */
    public String getInterfacename() {
        return "CalendarFacade";
    }

    @Override
    public String getSubpackageName() {
        // Derives the sub-package from "app" with no model; the method name marks this as the
        // directory form.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, null);
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        // Same "app" sub-package with no model, in the Java package form that the method name
        // gives.
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, null);
    }

    /**
     * 最初に呼び出されるImport宣言。
     * 
     * @return String[]
     */
    @Override
    public String[] getDefaultImport() {
        // import文のリストを作成
        List<String> importList = new ArrayList<String>();
        
        // 基本のimport文の追加
        importList.add("java.util.*");
        // These framework imports are added for every calendar facade, whether or not any calendar
        // action exists.
        importList.add("jp.dravovio.jfc.JFCErrorManager");
        importList.add("jp.dravovio.jfc.JFCUtils");
        // The same import appears twice, which does no harm because gHeader skips any entry
        // already in its list.
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.util.*");

        // First pass: for each calendar action, adds the imports its model needs and the imports
        // its condition needs.
        Action[] actions = cfg.getAction();
        for (int i = 0; i < actions.length; i++) {
            Action action = actions[i];
            Model model = AppSchemaUtil.getModel(project, action.getIdref());
            // If the action's idref finds no model, only the condition imports are added for that
            // action.
            if (model != null)
                setImportStatement_model(model, importList);
            setImportStatement_condition(action, importList);
        }

        // Second pass: adds one service class import per action. It is built as project package +
        // "." + sub-package for the action's model + "." + service class. For example, package
        // "p", sub-package "app" and service "XService" give "p.app.XService".
        for (int i = 0; i < actions.length; i++) {
            Action action = actions[i];
            Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
            String serviceClass = getServiceClassName(action);
            String subpackagename = SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, smodel);
            importList.add(project.getPackage() + "." + subpackagename + "." + serviceClass);
        }

        // Keeps insertion order and any duplicates; removing duplicates is left to gHeader.
        return importList.toArray(new String[0]);
    }

    /**
     * Class定義文をとる。
     * 
     * @return 文字列
     */
    public abstract String gClassDeclaration();

    /**
     * @return String
     */
    @Override
    public String process0() {
        // This order fixes the layout of the generated file: the declaration must follow the
        // header, and the content sits between gBegin and gEnd.
        StringBuilder sb = new StringBuilder();

        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gVariable());
        sb.append(gContent());
        sb.append(gEnd());

        return sb.toString();
    }

    /**
     * Header部分を取る。
     * 
     * @return 文字列
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // CVSの使用をみる
        boolean useCVSFlag = project.getUseCVS();
        // When the project uses CVS, the file starts with an $Id:$ keyword comment, and the class
        // comment later gets $Revision:$ and $Date:$ keywords.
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
        
        // パッケージを取る。
        String _package = getPackage();
        // A null package writes no package statement, so the class is generated into the default
        // package.
        if (_package != null) {
            sb.append("package ");
            sb.append(_package);
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        // Import文
        List<String> importList = new ArrayList<String>();
        // Copies imports, keeping the first occurrence of each. For example, the repeated
        // ActionParameter entry is written only once.
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length;i ++) {
                if (!importList.contains(ary[i]))
                    importList.add(ary[i]);
            }
        }
        // Each distinct import becomes its own "import X;" line, in the order getDefaultImport
        // listed it.
        for (int i = 0; i < importList.size();i ++) {
            String stmt = importList.get(i);
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }
        sb.append(CR);

        // Comment部分のつくりだし
        // タイトル
        sb.append("/**");
        sb.append(CR);
        // The first line of the class comment is the project title.
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);

        // 説明文を出力。
        String[] comment_str = StringUtil.separateLine(
                getClassExplanation(), 72);
        // The explanation is split into lines by StringUtil.separateLine with a width of 72. If
        // that returns null, no explanation lines are written.
        if (comment_str != null) {
            for(int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);

        // バージョンの位置
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);
        }

        // Authorの位置
        sb.append(" * @author " + project.getAuthor());
        // The author line is always written, after the optional version line.
        sb.append(CR);

        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * クラスの説明を取る。
     * 
     * @return 文字列
     */
    public String getClassExplanation() {
        // By default the explanation is just the class name; subclasses can override this to print
        // a longer description.
        return getClassname();
    }

    /**
     * 変数定義部分を取る。
     * 
     * @return 文字列
     */
    protected abstract String gVariable();
    
    /**
     * コンテントを取る。
     * 
     * @return 文字列
     */
    protected String gContent() {
        // With no calendar actions, the class gets no methods and no bean is registered.
        Action[] actions = cfg.getAction();
        if (actions == null || actions.length == 0)
            return "";
        
        String serviceName = "calendarFacade";
        // The bean is named "calendarFacade". Its class name is the project package + ".app." +
        // getClassname() + "Impl". Lookup methods are added to it in the loop below.
        ApplicationContextBean _bean 
        = new ApplicationContextBeanByName(serviceName, project.getPackage() + ".app." + getClassname() + "Impl", null, true);
        
        StringBuilder sb = new StringBuilder();
        
        // JFCErrorManager
        sb.append(gMethod_setJFCErrorManager());
        // A blank line separates each generated method from the next.
        sb.append(CR);
        sb.append(gMethod_getJFCErrorManager());
        sb.append(CR);
        
        // サービス
        for (int i = 0; i < actions.length;i ++) {
            // For each action, writes the service setter and getter. It also records a lookup
            // method "get" + service class that maps to the action's service object name.
            Action action = actions[i];
            sb.append(gMethod_setService(action));
            sb.append(CR);
            sb.append(gMethod_getService(action));
            sb.append(CR);

            String serviceObject = getServiceObjectName(action);
            String serviceClass = getServiceClassName(action);
            _bean.addLookupMethod("get" + serviceClass, serviceObject);
        }
        
        // These methods are written once, after all the per-service accessors.
        sb.append(gMethod_findAll());
        sb.append(CR);
        sb.append(gMethod_createDateMap());
        sb.append(CR);
        sb.append(gMethod_setJcalendarItem());
        sb.append(gMethod_setIcalendarItem());
        
        // The bean is registered only once, and only if at least one lookup method was recorded
        // for it.
        if (!SpringApplicationContextContainer.isExistApplicationContextBean(_bean) && _bean.sizeLookupMethod() > 0) {
            SpringApplicationContextContainer.addApplicationContextBean(_bean);
        }
        
        return sb.toString();
    }
    
    /**
     * gMethod_setJFCErrorManagerメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_setJFCErrorManager();

    /**
     * gMethod_getJFCErrorManagerメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_getJFCErrorManager();

    /**
     * gMethod_findAllメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_findAll();

    /**
     * gMethod_setJcalendarItemメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_setJcalendarItem();

    /**
     * gMethod_setIcalendarItemメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_setIcalendarItem();

    /**
     * gMethod_createDateMapメソッドをとる。
     * 
     * @return 文字列
     */
    protected abstract String gMethod_createDateMap();

    /**
     * gMethod_setServiceメソッドをとる。
     * 
     * @param action Action
     * @return 文字列
     */
    protected abstract String gMethod_setService(Action action);

    /**
     * gMethod_getServiceメソッドをとる。
     * 
     * @param action Action
     * @return 文字列
     */
    protected abstract String gMethod_getService(Action action);

    /**
     * gMethod_setJFCErrorManagerメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_setJFCErrorManager_declare() {
        // Returns only the indented signature; the subclass's gMethod_setJFCErrorManager adds the
        // body.
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public void setJFCErrorManager(JFCErrorManager errorManager)");
        return sb.toString();
    }

    /**
     * gMethod_getJFCErrorManagerメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_getJFCErrorManager_declare() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public JFCErrorManager getJFCErrorManager()");
        return sb.toString();
    }

    /**
     * gMethod_findAllメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_findAll_declare() {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        // Produces "    public Object[] findAll(String[] types, ActionParameter p)" with no body.
        sb.append("public Object[] findAll(");
        sb.append("String[] types, ActionParameter p)");

        return sb.toString();
    }
    
    /**
     * gMethod_setJcalendarItemメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_setJcalendarItem_declare() {
        // Puts each parameter on its own line with eight spaces of indent, giving month, day,
        // data, list and p in that order.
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

    /**
     * gMethod_setIcalendarItemメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_setIcalendarItem_declare() {
        // Same layout as setJcalendarItem's signature, with a leading year parameter.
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

    /**
     * gMethod_createDateMapメソッドの定義文をとる。
     * 
     * @return 文字列
     */
    protected String gMethod_createDateMap_declare() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ");
        // The signature takes an Object[] and a raw Map, which is why the generated file imports
        // java.util.*.
        sb.append("public void createDateMap(Object[] data, Map map)");
        
        return sb.toString();
    }

    /**
     * gMethod_setServiceメソッドの定義文をとる。
     * 
     * @param action Action
     * @return 文字列
     */
    protected String gMethod_setService_declare(Action action) {
        // For service class "XService" this yields "    public void setXService(XService
        // service)".
        String serviceClass = getServiceClassName(action);

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public void set");
        sb.append(serviceClass);
        sb.append("(");
        sb.append(serviceClass);
        sb.append(" service)");

        return sb.toString();
    }

    /**
     * gMethod_getServiceメソッドの定義文をとる。
     * 
     * @param action Action
     * @return 文字列
     */
    protected String gMethod_getService_declare(Action action) {
        // Writes the return type, then the name text from getGetterServiceClassName exactly as
        // returned.
        String serviceClass = getServiceClassName(action);
        String getterServiceClass = getGetterServiceClassName(action);

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public ");
        sb.append(serviceClass);
        sb.append(" ");
        sb.append(getterServiceClass);

        return sb.toString();
    }

}
