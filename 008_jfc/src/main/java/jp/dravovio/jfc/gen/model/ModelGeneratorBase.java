/*
 * Supplies the package, class, element and template naming that model generators build on. All of
 * it is derived from the Model given at construction and the project passed up to
 * JavaSourceGenerator, and the template path joins a fixed directory with the file name a subclass
 * returns.
 */
package jp.dravovio.jfc.gen.model;

import java.io.File;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public abstract class ModelGeneratorBase extends JavaSourceGenerator {
    public static final String SUB_PACKAGE_NAME = "model";
    protected Model model;
    protected final String templateDir = "template/javasrc/model/";

    public ModelGeneratorBase(Project project, Model model) {
        super(project);
        this.model = model;
    }

    /**
     * The sub-package is "model" plus the model id, so id "user" gives "model.user" with "." or
     * "model/user" with a "/" separator.
     */
    protected String createPackageName(String separator) {
        return SUB_PACKAGE_NAME + separator + model.getId();
    }

    /**
     * A non-blank package on the model wins outright; otherwise the project package is joined with
     * the sub-package, so project "com.acme" and model "user" give "com.acme.model.user".
     */
    public String getPackageNameAsJavaRule() {
        if(model != null) {
            if(StringUtils.isNotBlank(model.getPackage())) {
                return model.getPackage();
            }
        }
        return this.project.getPackage()
        + "." + this.getSubpackageNameAsJavaRule();
    }

    @Override
    public String getEncoding() {
        return "UTF-8";
    }

    /**
     * Returns the model's package as it is, even when blank, whereas getPackageNameAsJavaRule
     * falls back to the project package.
     */
    @Override
    public String getModelPackageName() {
        return model.getPackage();
    }

    @Override
    public String getSubpackageName() {
        return this.createPackageName(File.separator);
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        return this.createPackageName(".");
    }

    /**
     * With AbstractModelGenerator's default template file, this gives
     * "template/javasrc/model/JFCModel.vm".
     */
    protected String getTemplateFilePath() { 
        return this.templateDir + this.getTemplateFile(); 
    } 

    protected abstract String getTemplateFile(); 

    @Override
    public String getClassname() {
        return AppSchemaUtil.getClassname(model);
    }

    public String getElementName() {
        return model.getId();
    }
}
