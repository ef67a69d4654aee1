/*
 * Wraps one item of a model and derives from it the names, type and accessor text used in
 * generated code. Identity adds the item's full name to AbstractItem's model-id check. A name can
 * have a parent and a child part, as split by AppSchemaUtil. getName and getContainerName take
 * these parts, and the bean and variable names are normalised from the child part. getType follows
 * a reference item, if any, to the model that owns it.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.SourceGeneratorUtil;

public class AbstractModelitem extends AbstractItem {

    protected final Modelitem modelitem;

    public AbstractModelitem(Model model, Modelitem modelitem) {
        super(model);

        // A null item is rejected here because hashCode and equals read its name without checks.
        if (modelitem == null) {
            throw new NullPointerException("modelitem must not be NULL.");
        }

        this.modelitem = modelitem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes the full item name, parent part included, into the model-based hash.
        result = prime * result + modelitem.getName().hashCode();

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        AbstractModelitem other = (AbstractModelitem) obj;
        // The item names are compared first, then AbstractItem's model-id comparison decides.
        if (!modelitem.getName().equals(other.modelitem.getName()))
            return false;

        return super.equals(other);
    }

    public String getName() {
        return AppSchemaUtil.getChildPart(this.modelitem.getName());
    }

    public String getBeanName() {
        return StoreModel.normalizeClassName(this.getName());
    }

    /** False for an item the model class leaves out (useRelax off). */
    public boolean getUseRelax() {
        return this.modelitem.getUseRelax();
    }

    public String getVariableName() {
        return StoreModel.normalizeName(this.getName());
    }

    /**
     * Items with children get their own generated class name; leaf items use the wrapper type for
     * their resolved type.
     */
    public String getClassName() {
        if(this.getHasChild()) {
            return AppSchemaUtil.getModelitemClassname(this.modelitem);
        } else {
            return JavaSourceGenerator.getProperWrapperType(this.getType());
        }
    }

    /**
     * Resolves the reference item and its owning model; when no owning model is found, an empty
     * model id is passed on.
     */
    public String getType() {
        Modelitem referenceModelitem = ModelitemUtils.getReferenceModelitem(
                this.model, this.modelitem, this.getProject());

        Model referenceModel = ModelitemUtils.getModel(referenceModelitem);
        String modelid = "";
        if (referenceModel != null) {
            modelid = referenceModel.getId();
        }

        return AppSchemaUtil.getModelitemType(this.getProject(), modelid, referenceModelitem, "roleid");
    }

    public boolean getHasChild() {
        return this.modelitem.getHasChild();
    }

    public String getContainerName() {
        return AppSchemaUtil.getParentPart(this.modelitem.getName());
    }

    public boolean isCheckbox() {
        return AppSchemaUtil.isCheckRelation(this.modelitem);
    }

    public boolean isChild() {
        return AppSchemaUtil.hasChildPart(this.modelitem.getName());
    }

    /**
     * Unlike getType, reads this item's own type without following a reference; basic types get
     * the object form of the getter, others the plain full getter.
     */
    public String getterAsObject() {

        String type = AppSchemaUtil.getModelitemType(this.getProject(),
                this.model.getId(), this.modelitem, "roleid");

        if (!SourceGeneratorUtil.isBasicType(type)) {
            return SourceGeneratorUtil.getterFullMethod(this.getName());
        } else {
            return SourceGeneratorUtil.getterFullMethodAsObject("",
                    this.getName(), type);
        }
        
    }

    /**
     * setter and getter use the full item name, while getterAsObject uses only the child part.
     */
    public String setter() {
        return SourceGeneratorUtil.setterMethod(this.modelitem.getName());
    }

    public String getter() {
        return SourceGeneratorUtil.getterMethod(this.modelitem.getName());
    }

    public Modelitem getModelitem() {
        return modelitem;
    }

}
