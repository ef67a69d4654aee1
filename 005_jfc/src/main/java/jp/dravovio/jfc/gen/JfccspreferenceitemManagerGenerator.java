/*
 * Generates JfccspreferenceitemManagerImpl for a project by merging a Velocity template and not by
 * building the code line by line. process0 puts the project, the target package and the class name
 * into the template context and returns the merged text. The template path is built from
 * templateDir and getTemplateFile, so subclasses can swap either part.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * <p>
 * Generate JfccspreferenceitemManager for each project.
 * </p>
 * 
 */
public class JfccspreferenceitemManagerGenerator extends JavaSourceGenerator implements IGeneratorFactory {
    
    public static final String SUB_PACKAGE_NAME = "app";
    protected String templateDir = "template/javasrc/app/";

    /**
     * Constructor.
     * @param project Project object.
     */
    public JfccspreferenceitemManagerGenerator(Project project) {
        super(project);
    }

    public String getClassname() {
        return "JfccspreferenceitemManagerImpl";
    }
    
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }

    public String getSubpackageNameAsJavaRule() {
        // The subpackage is the single segment "app", so its directory form and Java form are the
        // same string.
        return getSubpackageName();
    }

    public String getEncoding() {
        return "UTF-8";
    }
    
    protected String getTemplateFilePath() {
        return templateDir +  getTemplateFile();
    }
    
    protected String getTemplateFile() {
        return "JfccspreferenceitemManager.vm";
    }

    public String process0() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project", project);
        // Uses the constant directly, for example package "demo" gives "demo.app".
        map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME);
        map.put("className", getClassname());
        // The template can use only these three keys: project, packageName and className.
        String retStr = VelocityUtils.mergeContent(getTemplateFilePath(), map);
        return retStr;
    }
    
    
}
