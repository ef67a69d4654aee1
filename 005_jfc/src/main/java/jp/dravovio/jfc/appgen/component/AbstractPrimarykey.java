/*
 * Base for a model's primary key, whose qualified name joins the subclass's package and class name
 * with a dot.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;

public abstract class AbstractPrimarykey extends AbstractItem {
    
    public AbstractPrimarykey(Model model) {
        super(model);
    }
    
    public abstract String getPackage();
    
    public String getQualifiedName() {
        return this.getPackage() + "." + this.getClassName();
    }

    public abstract boolean isCompositeKey();
    
}
