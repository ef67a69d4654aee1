/*
 * A store model item that also carries linked reference items and resolves the model on the other
 * end of its relation. That model comes from the non-ref relation when there is one, and otherwise
 * from the item's foreign key. hashCode and equals both key on the item name plus that model's id,
 * so two wrappers are equal when they name the same item against the same relation model.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

public class TransactionModelitem
    extends StoreModelitem
{
    /**
     * Null until setLinkedItems runs.
     */
    protected ReferenceModelitem[] referenceModelitems;
    public TransactionModelitem( Model model, Modelitem modelitem ) {
        super(model, modelitem);
    }
    public ReferenceModelitem[] getLinkedItems() {
        return this.referenceModelitems;
    }
    /**
     * Replaces any earlier array with one ReferenceModelitem per input, in input order, each bound
     * to this item's model.
     */
    public void setLinkedItems( Modelitem[] modelitems ) {
        this.referenceModelitems = new ReferenceModelitem[modelitems.length];
        for(int i=0;i<modelitems.length;i++) {
            referenceModelitems[i] = new ReferenceModelitem(this.model, modelitems[i]);
        }
    }
    /**
     * Builds a new StoreModel on each call, so hashCode and equals resolve the relation afresh
     * every time.
     */
    public StoreModel getRelationModel() {
        Relation r = AppSchemaUtil.getRelationTypeExceptRef(this.modelitem);
        if(r != null) {
            return new StoreModel((Model)r.getIdrefAsIRNode());
        }
        return new StoreModel((Model)AppSchemaUtil
                                .getForeignKey(this.modelitem.getName(), this.model)
                                    .getIdrefAsIRNode());
    }
    /**
     * One wrapper per physical item that ModelitemUtils expands this item into, in that order.
     */
    public StoreModelitem[] getPhysicalItems() {
        List<StoreModelitem> list = new ArrayList<StoreModelitem>();
        for(Modelitem physicalitem
                : ModelitemUtils.getModelitem(this.model
                                                    , this.modelitem
                                                    , ModelUtils.getProject(this.model)) ) {
            list.add(new StoreModelitem(this.model, physicalitem));
        }
        return list.toArray(new StoreModelitem[list.size()]);
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + this.modelitem.getName().hashCode();
        result = prime * result
                + this.getRelationModel().getId().hashCode();
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TransactionModelitem)) {
            return false;
        }
        TransactionModelitem other = (TransactionModelitem) obj;
        if ( !this.modelitem.getName().equals(other.modelitem.getName()) ) {
            return false;
        }
        if ( !this.getRelationModel().getId().equals(
                                        other.getRelationModel().getId()) ) {
            return false;
        }
        return true;
    }
    
}
