/*
 * Produces source for JfccspreferenceitemManagerImpl by merging a Velocity template with the
 * project, the package name (the project package plus ".app") and the class name. process0 only
 * builds this model map, and VelocityUtils loads and merges the template.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * JfccspreferenceitemManagerImpl.java を生成する
 */
public class JfccspreferenceitemManagerGenerator extends JavaSourceGenerator
        implements IGeneratorFactory {
    public static final String SUB_PACKAGE_NAME = "app";
    protected String templateDir = "template/javasrc/app/";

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
        return getSubpackageName();
    }

    public String getEncoding() {
        return "UTF-8";
    }

    protected String getTemplateFilePath() {
        // The result is "template/javasrc/app/JfccspreferenceitemManager.vm"; subclasses can
        // change templateDir or override getTemplateFile.
        return this.templateDir + getTemplateFile();
    }

    protected String getTemplateFile() {
        return "JfccspreferenceitemManager.vm";
    }

    @Override
    public String process0() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project", project);
        // The package is built straight from SUB_PACKAGE_NAME, not through SubpackageUtil as in
        // the sibling generators.
        map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME);
        map.put("className", getClassname());

        return VelocityUtils.mergeContent(getTemplateFilePath(), map);
    }

}
