/*
 * Wraps a model and supplies the names and package used when generating code for it; the static
 * name normalisers delegate to StoreModelUtils.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.ModelGeneratorFactory;

public class BaseModel {
    
    protected final Model model;

    public BaseModel(Model model) {
        this.model = model;
    }
    
    public Project getProject() {
        return ModelUtils.getProject(this.model);
    }
    
    public Model getModel() {
        return this.model;
    }
    
    public String getId() {
        return this.model.getId();
    }
    
    /**
     * The bean name is derived from the model id, not from the class name.
     */
    public String getBeanName() {
        return normalizeClassName(this.model.getId());
    }
    
    public String getClassName() {
        return ModelUtils.getClassName(this.model);
    }
    
    /**
     * With useRelax off the model's declared package is used as is; with it on, the package comes
     * from the model generator for this project and model, in Java naming form.
     */
    public String getPackage() {
        if (!this.model.getUseRelax()) {
            return this.model.getPackage();
        } else {
            return ModelGeneratorFactory.create(this.getProject(), this.getModel())
                    .getPackageNameAsJavaRule();
        }
    }
    
    /**
     * Joins package and class name with a dot, e.g. package a.b and class C give a.b.C.
     */
    public String getQualifiedName() {
        return this.getPackage() + "." + this.getClassName();
    }
    
    public static String normalizeVariableName(String str) {
        return StoreModelUtils.normalizeVariableName(str);
    }
    
    public static String normalizeClassName(String str) {
        return StoreModelUtils.normalizeClassName(str);
    }
    
    public static String normalizeName(String str) {
        return StoreModelUtils.normalizeName(str);
    }

}
