/*
 * Base for code-generation items bound to one model, giving them identity by the model's id and
 * access to the model's project.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public abstract class AbstractItem {

    protected final Model model;

    public AbstractItem(Model model) {
        this.model = model;
    }

    /**
     * Hashes only the model id, so items of the same class on the same model collide; with no
     * model the result is 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (model == null) {
            result = prime * result + 0;
        } else {
            result = prime * result + model.getId().hashCode();
        }
        
        return result;
    }

    /**
     * Items are equal when they are the same class and share a model id, or when both have no
     * model, which keeps equals in line with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        AbstractItem other = (AbstractItem) obj;
        if (model == null) {
            if (other.model == null)
                return true;
            return false;
        }

        if (other.model == null)
            return false;

        if (!model.getId().equals(other.model.getId()))
            return false;

        return true;
    }

    public abstract String getClassName();

    public abstract String getName();

    /**
     * Looks the project up from the model on every call.
     */
    public Project getProject() {
        return ModelUtils.getProject(this.getModel());
    }

    public Model getModel() {
        return this.model;
    }
    
}
