/*
 * Generates JFCLogonuserinfoImpl, a JFCLogonuserinfo subclass whose logon message is computed from
 * the expression in the environment's logonuserinfo element. Constructing the generator registers
 * a singleton Spring bean "JFCLogonuserinfo" that names the generated class. gBody takes the text
 * of the first Logonuserinfo element and wraps it in an "operation" Autocalc for a transient
 * String item "_logon". HelperGenerator_calc then produces getMessage_logon from it, and the
 * emitted getMessage0 delegates to that method.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.Logonuserinfo;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JFCLogonuserinfoImpl
 */
public class JFCLogonuserinfoGenerator extends RelaxerWrapperBaseGenerator {

    public static final String Classname = "JFCLogonuserinfoImpl";
    public static final String SUB_PACKAGE_NAME = "app";

    protected Logger logger = LogManager.getLogger(JFCLogonuserinfoGenerator.class.getName());
    /**
     * Field initializers run after the superclass constructor, so the third entry reads
     * this.project as that constructor left it.
     */
    protected String[] defaultImportStatement = {
        "java.util.*",
        "jp.dravovio.jfc.*",
        AppSchemaUtil.getMyExcelFunctionStaticImport(this.project),
        "org.springframework.context.ApplicationContext",
        "org.apache.logging.log4j.Logger",
        "org.apache.logging.log4j.LogManager",
        "javax.servlet.http.HttpServletRequest",
    };

    public JFCLogonuserinfoGenerator(Project project) {
        super(project, null);

        // The bean is registered once per constructed generator, when it is created rather than
        // when source is produced.
        SpringApplicationContextContainer.addApplicationContextBean(
                new ApplicationContextBean("JFCLogonuserinfo",
                        project.getPackage() + "." + getSubpackageNameAsJavaRule() + ".JFCLogonuserinfoImpl",
                        null, true));

    }

    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir("app", null);
    }
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName("app", null);
    }

    public String getClassname() {
        return JFCLogonuserinfoGenerator.Classname;
    }

    /** クラス宣言の接尾辞を返す　classnameの後に出力される */
    public String getClassDeclarationSuffix() {
        return " extends JFCLogonuserinfo";
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("jfclogonuserinfo.comment.explanation");
    }

    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String> ();
        // The entries are copied into a new list, so callers get a new array and never the field
        // itself.
        for (int i=0; i<defaultImportStatement.length; i++) {
            importList.add(defaultImportStatement[i]);
        }
        return importList.toArray(new String[0]);
    }

    protected String gBody() {
        // logonuserinfo要素の内容からgetMessage_logon()を生成する
        String cnt = null;
        final Environment env = project.getEnvironment();
        // Only the first Logonuserinfo element counts; if there is none, cnt stays null and is
        // still handed to the Autocalc.
        for (IEnvironmentChoice iec: env.getContent()) {
            if (iec instanceof Logonuserinfo) {
                Logonuserinfo logonuserinfo = (Logonuserinfo)iec;
                cnt = logonuserinfo.getContent();
                break;
            }
        }

        StringBuilder code_sb = new StringBuilder();

                Autocalc autocalc = new Autocalc();
                autocalc.setContent(cnt);
                autocalc.setType("operation");
                // An empty attribute-name set is passed to gAutocalc as its third argument.
                Set<String> lpModelAttrNameSet = new HashSet<String> ();
                // The "getMessage" prefix and the item name "_logon" must stay in step with the
                // getMessage_logon call emitted below.
                HelperGenerator_calc hcalc = new HelperGenerator_calc(project, null, null, "getMessage");
                Modelitem c_sitem = new Modelitem();
                c_sitem.setName("_logon");
                c_sitem.setType("String");
                c_sitem.setTransient(true);
                code_sb.append(hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet));

        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("@Override").append(CR);
        sb.append("    ");
        sb.append("public String getMessage0(ActionParameter p) {").append(CR);
        sb.append("        ");
        // getMessage0 forwards the action parameter together with false.
        sb.append("return getMessage_logon(p, false);").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        // The calculated method follows the override in the generated class body.
        sb.append(code_sb);
        return sb.toString();
    }

    protected String gConstructor() {
        return "";
    }
    protected String gVariableDefinition() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // The generated class gets its own static logger, separate from this generator's logger
        // field.
        sb.append("private final static Logger logger = LogManager.getLogger(");
        sb.append(this.getClassname());
        sb.append(".class);");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
}
