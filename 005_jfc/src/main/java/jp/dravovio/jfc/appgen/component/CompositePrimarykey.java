/*
 * Represents a primary key made of several key parts of one model. Class and package names come
 * from a CompositeKeyGenerator for the project and model. The name joins each part's name with the
 * key separator.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.appgen.model.store.CompositeKeyGenerator;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

public class CompositePrimarykey extends AbstractPrimarykey {

    protected final PrimaryKey[] primarykeys;
    
    public CompositePrimarykey(Model model, PrimaryKey[] primarykeys) {
        super(model);
        this.primarykeys = primarykeys;
    }
    
    /**
     * Builds a new SimplePrimarykey for each part on every call, in the order of the array given
     * to the constructor.
     */
    public SimplePrimarykey[] getElements() {
        List<SimplePrimarykey> list = new ArrayList<SimplePrimarykey>();
        
        for(PrimaryKey primarykey : primarykeys) {
            list.add(new SimplePrimarykey(this.model, primarykey));
        }
        
        return list.toArray(new SimplePrimarykey[list.size()]);
    }
    
    @Override
    public String getClassName() {
        return (new CompositeKeyGenerator(this.getProject(), this.getModel())).getClassname();
    }
    
    @Override
    public String getName() {
        // Appends each part name followed by the separator, then strips the trailing one, e.g.
        // parts a and b with separator sep give a + sep + b.
        StringBuilder sb = new StringBuilder();
        
        for(PrimaryKey primarykey : primarykeys) {
            sb.append(new SimplePrimarykey(this.model, primarykey).getName()).append(PrimaryKeyUtils.PKEY_SEPARATOR());
        }
        
        return StringUtils.removeEnd(sb.toString(), PrimaryKeyUtils.PKEY_SEPARATOR());
    }

    @Override
    public String getPackage() {
        // A new generator is created per call, as in getClassName.
        return (new CompositeKeyGenerator(this.getProject(), this.getModel())).getPackageNameAsJavaRule();
    }

    @Override
    public boolean isCompositeKey() {
        return true;
    }

}
