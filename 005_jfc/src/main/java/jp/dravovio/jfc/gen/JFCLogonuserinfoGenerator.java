/*
 * Generates the Java source for JFCLogonuserinfoImpl, a subclass of JFCLogonuserinfo placed in the
 * app subpackage. The constructor registers the class as the Spring bean "JFCLogonuserinfo" as
 * soon as the generator is built. gBody takes the expression text of the first logonuserinfo
 * element in the project environment and turns it into a transient String calculation named
 * "_logon" through HelperGenerator_calc. It then puts a getMessage0 override in front of that code
 * which delegates to the calculation. gConstructor emits nothing, and gVariableDefinition emits
 * only a static logger field for the generated class.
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

import org.apache.log4j.Logger;

/**
 * <p>
 * Java source code generator for JFCLogonuserinfoImpl class.
 * </p>
 * 
 */
public class JFCLogonuserinfoGenerator extends RelaxerWrapperBaseGenerator {
  
    public static final String Classname = "JFCLogonuserinfoImpl";
    public static final String SUB_PACKAGE_NAME = "app";
    protected Logger logger = Logger.getLogger(JFCLogonuserinfoGenerator.class.getName());

    /**
     * Imports emitted at the top of the generated class; one entry is computed from the project by
     * AppSchemaUtil rather than fixed.
     */
    protected String[] defaultImportStatement = { "java.util.*",
                                                  "jp.dravovio.jfc.*",
                                                  AppSchemaUtil.getMyExcelFunctionStaticImport(project),
                                                  "org.springframework.context.ApplicationContext",
                                                  "org.apache.log4j.Logger",
                                                  "javax.servlet.http.HttpServletRequest", };

    /**
     * Creates the generator and registers the JFCLogonuserinfo bean.
     */
    public JFCLogonuserinfoGenerator(Project p) {
        super(p, null);
        // The bean class name joins the project package, the Java-form subpackage and Classname,
        // for example "demo" + "." + "app" + "." + "JFCLogonuserinfoImpl" when the subpackage
        // resolves to "app"; the final flag is passed as true.
        SpringApplicationContextContainer.addApplicationContextBean(
                new ApplicationContextBean("JFCLogonuserinfo", p.getPackage()
                        + "." + this.getSubpackageNameAsJavaRule() + "."
                        + Classname, null, true));
    }

    /**
     * Directory form of the subpackage, used for output paths, as opposed to the dotted form used
     * in package names below.
     */
    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, null);
    }

    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, null);
    }

    public String getClassname() {
        return Classname;
    }

    public String getClassDeclarationSuffix() {
        StringBuilder sb = new StringBuilder();
        sb.append(" extends JFCLogonuserinfo");
        return sb.toString();
    }
    public String getClassExplanation() {
        return rman.getValue("jfclogonuserinfo.comment.explanation");
    }

    /**
     * get default import statement.
     * 
     * @return array of package name. ex) "java.util.*"
     */
    public String[] getDefaultImport() {
        // Copies the field into a fresh array on each call, so a caller that edits the result does
        // not change defaultImportStatement.
        List<String> importList = new ArrayList<String>();
        for (int i = 0; i < defaultImportStatement.length; i++) {
            importList.add(defaultImportStatement[i]);
        }
        return (String[])importList.toArray(new String[0]);
    }
    
    protected String gBody() {
        // Get content of the logonuserinfo element
        String cnt = null;
        Environment env = this.project.getEnvironment();
        // Only the first Logonuserinfo among the environment choices is used; when there is none,
        // cnt stays null and is passed to the Autocalc as is.
        for (IEnvironmentChoice iec : env.getContent()) {
            if (iec instanceof Logonuserinfo) {
                Logonuserinfo logonuserinfo = (Logonuserinfo) iec;
                cnt = logonuserinfo.getContent();
                break;
            }
        }
        StringBuilder code_sb = new StringBuilder();
        Autocalc autocalc = new Autocalc();
        autocalc.setContent(cnt);
        autocalc.setType("operation"); // calculation type is always operation
        Set<String> lpModelAttrNameSet = new HashSet<String>();
        // Built with "getMessage" as its method prefix and no model or extra context.
        HelperGenerator_calc hcalc = new HelperGenerator_calc(project, null, null, "getMessage");
        // A synthetic item, not taken from any model, that names and types the calculation the
        // helper generates.
        Modelitem c_sitem = new Modelitem();
        c_sitem.setName("_logon");
        c_sitem.setType("String");
        c_sitem.setTransient(true);
        // lpModelAttrNameSet starts empty and is not read again here; only the generated code text
        // is kept.
        code_sb.append(hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet));

        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String getMessage0(ActionParameter p) {").append(CR);
        // Delegates to getMessage_logon, which has to match the method the calc helper emits for
        // prefix "getMessage" and item "_logon", because that code is appended right after.
        sb.append("        ").append("return getMessage_logon(p, false);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        sb.append(code_sb);
        return sb.toString();
    }

    protected String gConstructor() {
        return "";
    }


    protected String gVariableDefinition() {
        StringBuilder sb = new StringBuilder();
        // Emits a line such as "private final static Logger logger =
        // Logger.getLogger(JFCLogonuserinfoImpl.class);" followed by a blank line.
        sb.append("    ").append("private final static Logger logger = Logger.getLogger(");
        sb.append(this.getClassname());
        sb.append(".class);");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

}
