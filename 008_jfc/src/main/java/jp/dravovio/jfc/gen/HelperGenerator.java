/*
 * Builds the Java source text of a model's helper class as one string. process0 first asks the
 * subclass for the method body through gHelperMethod, which wraps gHelperMethod0 with a logger
 * declaration; a blank body ends generation with null. Otherwise it joins a comment naming the
 * generator, the header from gHeader (package, imports, static imports and class Javadoc), the
 * class declaration, the body, any extra text subclasses collected in methodBuf, and the closing
 * part. gHeader depends on getDefaultImport, which merges a fixed import table with entries chosen
 * from the model's type and option filters and hands them to classnameman. The model, classnameman
 * and methodBuf are shared by all these steps.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Optionfilter;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator extends JavaSourceGenerator {

    /**
     * サブパッケージ名
     */
    public static final String SUB_PACKAGE_NAME = "app";

    /**
     * 入力値
     */
    protected Model model;

    /**
     * 自動的にimport文の挿入を行う。
     */
    protected ClassnameManager classnameman = new ClassnameManager();

    /**
     * Extra member text that subclasses collect; process0 appends it after the main body, and only
     * when it is non-empty.
     */
    protected StringBuilder methodBuf;

    protected Logger logger = LogManager.getLogger(HelperGenerator.class
            .getName());

    /**
     * Field initializers run right after super(project) returns, so super.project is already set
     * when the static import entry is computed; model is assigned later, so nothing in this table
     * may depend on it.
     */
    protected String[] defaultImportStatement = {
            "java.io.*", //
            "java.math.BigDecimal", //
            "java.math.RoundingMode", //
            "java.util.*", //
            "java.util.regex.*", //
            "java.text.*", //
            "java.sql.Connection", //
            "java.sql.SQLException", //
            "org.apache.logging.log4j.Logger", //
            "org.apache.logging.log4j.LogManager", //
            "jp.dravovio.util.*", //
            "org.apache.commons.lang3.ArrayUtils", //
            "org.apache.commons.lang3.StringUtils", //
            "org.apache.commons.lang3.SystemUtils", //
            "org.apache.commons.lang3.math.NumberUtils", //
            "org.apache.commons.lang3.mutable.MutableBoolean", //
            "org.apache.commons.collections.map.LRUMap", //
            "org.springframework.transaction.TransactionStatus", //
            "org.springframework.transaction.support.TransactionCallback", //
            "org.springframework.transaction.support.TransactionTemplate", //
            AppSchemaUtil.getMyExcelFunctionStaticImport(super.project), //
            "jp.dravovio.jfc.*", //
            "jp.dravovio.jfc.core.util.NullValueChecker", //
            "jp.dravovio.jfc.core.util.StoreModelUtils", //
            "jp.dravovio.jfc.dao.CriteriaConverter", //
            "jp.dravovio.jfc.dao.DataBindingContext", //
            "jp.dravovio.jfc.dao.FinderContext", //
            "jp.dravovio.jfc.error.*", //
            "jp.dravovio.jfc.hibernate.DetachedCriteria", //
            "jp.dravovio.jfc.service.JFCEntityService", //
            "jp.dravovio.jfc.tag.CheckLogonBase" //
    };

    /**
     * コンストラクタ
     * 
     * @param project
     * @param smodel
     */
    public HelperGenerator(Project project, Model smodel) {
        super(project);

        this.model = smodel;

        // Starts empty on every instance, so process0 adds nothing from it unless a subclass
        // writes into it.
        methodBuf = new StringBuilder();
    }

    @Override
    public String process0() {

        // ==================================================
        // メソッドの生成
        // ==================================================
        String cnt = gHelperMethod();
        // A blank body means there is nothing to emit, so no class is written instead of an empty
        // one.
        if (StringUtils.isBlank(cnt)) {
            return null;
        }

        // ==================================================
        // Fileの出力をする。
        // ==================================================
        StringBuilder sb = new StringBuilder();

        // The order of these appends is the layout of the generated file: generator comment,
        // header, declaration, opening part, body, extra members, closing part.
        sb.append(gGeneratorClassName());

        sb.append(gHeader());

        sb.append(gClassDeclaration());

        sb.append(gBegin());

        sb.append(cnt);

        if (methodBuf.length() > 0) {
            // The blank line separates the extra members from the main body.
            sb.append(CR);
            sb.append(methodBuf);
        }

        sb.append(gEnd());

        return sb.toString();
    }

    public String gClassDeclaration() {
        // Emits only "public class " plus the helper class name and a line break; no extends or
        // implements clause is added here.
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * <pre>
     * このクラスの説明文を出力する。
     * 
     * 短い説明文の場合は、一行でもよい。
     * </pre>
     * 
     * @return
     */
    public String getClassExplanation() {
        // The default explanation is just the class name; gHeader wraps it into the class Javadoc.
        return getClassname();
    }

    @Override
    public String getClassname() {
        return AppSchemaUtil.getHelperClassname(model);
    }

    @Override
    public String getSubpackageName() {
        // Every helper goes under the "app" subpackage, resolved per model.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, model);
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        return getSubpackageNameAsJavaRule(model);
    }

    public static String getSubpackageNameAsJavaRule(Model model) {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, model);
    }

    public static String getPackageNameAsJavaRule(Project project, Model model) {
        // Joins the project package, a dot and the model's subpackage name; gHeader calls this
        // only when the project package is non-null.
        return project.getPackage() + "."
                + getSubpackageNameAsJavaRule(model);
    }

    /**
     * <pre>
     * 該当のクラスに対して、予めimport文に対し、追加してほしいクラス名を設定する。
     * </pre>
     * 
     * @return
     */
    @Override
    public String[] getDefaultImport() {

        // The contains check drops repeats within the fixed table only; entries added after this
        // loop are appended without checking.
        List<String> importList = new ArrayList<String>();

        for (int i = 0; i < defaultImportStatement.length; i++) {
            if (!importList.contains(defaultImportStatement[i])) {
                importList.add(defaultImportStatement[i]);
            }
        }

        importList.add("jp.dravovio.jfc.app.CommonService");
        // the date formats of the items, which the date and time conversions read
        importList.add(project.getPackage() + ".app.DateFormatManager");

        // Passes the same list on so model and project dependent imports are added to it before
        // the presentation checks below.
        setImportStatement(model, project, importList);

        // ==========================================================
        // presentationの場合
        // ==========================================================
        if ("presentation".equals(model.getType())) {

            // The idref is used only when it resolves to a Model; otherwise smodel stays null when
            // the presentation item map is built.
            Model smodel = null;
            IRNode node = model.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model) node;
            }

            Map<String, Modelitem> itemMap = AppSchemaUtil
                    .createPresentationModelitemMap(project, model, smodel);

            // The label lets the first "anorm" option filter found in any item stop the whole
            // scan, so at most one anorm import is added however many items carry such a filter.
            l1: for (Iterator<Modelitem> it = itemMap.values().iterator(); it.hasNext();) {
                Object o = it.next();
                // Also skips null map values, since instanceof is false for null.
                if (!(o instanceof Modelitem)) {
                    continue;
                }
                Modelitem mitem = (Modelitem) o;
                
                IModelitemChoice[] imic = mitem.getContent();
                if (imic == null) {
                    continue;
                }
                
                for (int j = 0; j < imic.length; j++) {
                    if (imic[j] instanceof Optionfilter) {
                        Optionfilter of = (Optionfilter) imic[j];
                        
                        if ("anorm".equals(of.getType())) {
                            AnormType anormType = AnormManagerGenerator
                                    .getAnormType(project);
                            // The anorm type picks the import: R5 adds RemoteException, R4 adds
                            // NormalizeException, and any other type adds nothing, but the scan
                            // ends in every case.
                            if (anormType == AnormType.R5) {
                                importList.add("java.rmi.RemoteException");
                                break l1;
                            } else if (anormType == AnormType.R4) {
                                importList.add("jp.dravovio.anorm.NormalizeException");
                            }
                            break l1;
                        }
                    }
                }
            }

            // These two base classes are imported for every presentation model, whether or not an
            // anorm filter was found.
            importList
                    .add("jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase");
            importList
                    .add("jp.dravovio.jfc.model.PresentationContainerBase");

        }

        return importList.toArray(new String[0]);
    }

    protected String gGeneratorClassName() {
        // For example, HelperEmptyGenerator produces "//jp.dravovio.jfc.gen.HelperEmptyGenerator"
        // as the first line.
        return "//" + getClass().getName() + CR;
    }

    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // When the project uses CVS, a keyword comment block goes before the package line, and the
        // Javadoc later gets matching version and date keywords.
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

        // Skipped when the project has no package, which avoids a package name starting with
        // "null.".
        if (project.getPackage() != null) {
            classnameman.setPackagename(getPackageNameAsJavaRule(project,
                    model));
        }

        // The import list is rebuilt on each call to gHeader and then given to classnameman, which
        // writes the package and import lines.
        String[] ary = getDefaultImport();
        if (ary != null) {
            classnameman.setClassnames(ary);
        }

        sb.append(classnameman.outputPackageAndImportCode());
        sb.append("import ");
        // Without a project package this becomes just "import app.*;".
        if (project.getPackage() != null) {
            sb.append(project.getPackage());
            sb.append(".");
        }
        sb.append(HelperGenerator.SUB_PACKAGE_NAME);
        sb.append(".");
        sb.append("*");
        sb.append(";");
        sb.append(CR);

        sb.append("import ");
        sb.append(classnameman.getPackagename());
        sb.append(".*;");
        sb.append(CR);

        // -----------------------------------------------------------
        // wfcurrent, wfnext
        // -----------------------------------------------------------
        if (AppSchemaUtil.isStoreModel(model)
                || AppSchemaUtil.isConditionModel(model)
                || this instanceof HelperButtonControlGenerator) {

            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.PARTICIPANTNODENAME;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFCURRENTUSERID;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFCURRENTGROUPID;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTUSERID;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTGROUPID;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTMAIL;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTUSERIDMAIL;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFNEXTGROUPIDMAIL;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFEVENT;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFLASTEVENT;")
                    .append(CR);
            sb.append("import static ").append(project.getPackage())
                    .append(".app.jfcworkstate.JfcworkstateServiceImpl.WFAPPLICANTMAIL;")
                    .append(CR);

        }

        if ("presentation".equals(model.getType())) {
            sb.append("import static ")
                    .append("jp.dravovio.jfc.hibernate.NullValue.NULLVALUE;")
                    .append(CR);

            // A presentation model must resolve to a store model here, because its id is read
            // right away to name that model's Helper class.
            Model smodel = AppSchemaUtil.getStoreModel(model);
            String packagename_app = AppSchemaUtil.getPackagename_app(smodel,
                    project);

            // The app package name is joined to the class name with no separator, so for a store
            // model id "order" the import ends in "OrderHelper.*;".
            sb.append("import static ").append(packagename_app)
                    .append(JavaSourceGenerator.capFirst(smodel.getId()))
                    .append("Helper.*;").append(CR);
        }

        // Hook for subclasses to add their own imports; the base version adds nothing.
        addSpecialImportStatement(sb);

        sb.append("");
        sb.append(CR);

        sb.append("/**");
        sb.append(CR);

        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);

        // The explanation is split by StringUtil.separateLine with width 72, and each piece
        // becomes one " * " line; a null result adds no lines.
        String[] comment_str = StringUtil.separateLine(getClassExplanation(),
                72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }

        sb.append(" *");
        sb.append(CR);

        if (useCVSFlag) {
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

    public void addSpecialImportStatement(StringBuilder sb) {
    }

    /**
     * Subclasses return false to leave the logger declaration out of the generated class.
     */
    protected boolean needsLoggerObject() {
        return true;
    }

    /**
     * <pre>
     * このクラスのメソッドを出力する。
     * 
     * クラス名がModelに依存する可能性もあるので、必要な場合に限り、このクラスに対する
     * メソッドの文字列を生成し、次に進む必要があることがわかる。
     * </pre>
     * 
     * @return
     */
    protected String gHelperMethod() {

        // A blank subclass body returns null so process0 writes no file; the logger declaration is
        // added only when there is a body to go with it.
        String cnt = gHelperMethod0();
        if (StringUtils.isBlank(cnt)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        if (needsLoggerObject()) {
            sb.append(gLoggerReady(getClassname()));
        }

        sb.append(cnt);

        return sb.toString();
    }

    /**
     * <pre>
     * このクラスのメソッドを出力する。
     * 
     * クラス名がModelに依存する可能性もあるので、必要な場合に限り、このクラスに対する
     * メソッドの文字列を生成し、次に進む必要があることがわかる。
     * </pre>
     * 
     * @return
     */
    protected abstract String gHelperMethod0();

    /**
     * getModelId()を作成する。
     * 
     * @param smodel
     * @return
     */
    protected String gGetModelId(Model smodel) {
        // Emits a MODELID constant and a getModelId method returning it; for a model id "order"
        // the constant reads MODELID = "order", with the id passed through
        // StringUtil.convertJavaString before it is quoted.
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("private final static String MODELID = \"");
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\";");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("public String getModelId() {");
        sb.append(CR);

        sb.append("        ");
        sb.append("return MODELID;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
