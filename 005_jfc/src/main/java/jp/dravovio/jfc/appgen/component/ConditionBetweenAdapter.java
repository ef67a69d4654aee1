/*
 * Wraps a BETWEEN condition, whose input comes from two condition model items named by the
 * condition name plus its start and end prefixes.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Condition;

public class ConditionBetweenAdapter extends ConditionAdapter {

    protected ConditionModelitem fromConditionModelitem;
    protected ConditionModelitem toConditionModelitem;
    
    public ConditionBetweenAdapter(Condition condition) {
        super(condition);
        
        ConditionModel conditionModel = this.conditionlist.getConditionModel();
        // E.g. name price with start prefix From looks up priceFrom; if the item is absent,
        // ConditionModel throws.
        fromConditionModelitem = conditionModel.getModelitem(condition.getName() + condition.getStartPrefix());
        toConditionModelitem = conditionModel.getModelitem(condition.getName() + condition.getEndPrefix());
    }
    
    @Override
    public String getterAsObject() {
        // A single getter is refused because a range has two inputs, read through the from and to
        // getters below.
        throw new UnsupportedOperationException("ConditionBetweenAdapter#getterAsObject() is unsupported. You should use ConditionBetweenAdapter#getterAsObjectFromModelitem() or ConditionBetweenAdapter#getterAsObjectToModelitem()");
    }
    
    public String getterAsObjectFromModelitem() {
        return this.fromConditionModelitem.getterAsObject();
    }
    
    public String getterAsObjectToModelitem() {
        return this.toConditionModelitem.getterAsObject();
    }

}
