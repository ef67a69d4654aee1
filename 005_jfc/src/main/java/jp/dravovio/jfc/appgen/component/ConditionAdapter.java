/*
 * Wraps one search condition with its store model item and, when the condition takes user input,
 * the matching item of the condition model. It produces the code that reads that input and splits
 * it for AND/OR matching.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ConditionUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;

public class ConditionAdapter extends AbstractConditionAdapter {

    protected ConditionlistAdapter conditionlist;
    protected ConditionModelitem conditionModelitem;

    public ConditionAdapter(Condition condition) {
        super(condition, ConditionUtils.getStoreModel(condition));
        
        // The parent node is cast to Conditionlist, so the condition must sit inside one.
        this.conditionlist = new ConditionlistAdapter((Conditionlist)condition.rGetParentRNode());

        ConditionModel conditionModel = this.conditionlist.getConditionModel();
        
        // Implicit and BETWEEN conditions get no condition model item here, so conditionModelitem
        // stays null; ConditionBetweenAdapter looks up its own two items instead.
        if(!condition.getImplicit() && !this.isBetweenSearch()) {
            this.conditionModelitem = conditionModel.getModelitem(condition.getName());
        }
    }

    public String getterAsObject() {
        return this.conditionModelitem.getterAsObject();
    }
    
    public boolean isBetweenSearch() {
        return "BETWEEN".equals(this.condition.getCond());
    }
    
    /**
     * AND/OR splitting applies only to string items that are not store references and that have
     * the flag set.
     */
    public boolean isAndOrSearch() {
        if(!"string".equals(this.storeModelitem.getType())) {
            return false;
        }
        
        if(ModelitemUtils.isStoreref(this.conditionModelitem.getModelitem())) {
            // Storerefはand/orでの絞り込みを現時点では対応しない。
            return false;
        }

        return this.condition.getUseAndOrSearch();
    }

    /**
     * Appends the getter to the given variable, then wraps it by operator: EQ, and LIKE with pre
     * or post match, use orSplit; NE uses andSplit; other LIKE uses split; any other operator is
     * returned bare, e.g. form and EQ give orSplit(form + getter).
     */
    public String getSplitCode(String variableName) {
        String value = variableName + this.getterAsObject();
        if("EQ".equals(this.condition.getCond())) {
            return "orSplit(" + value + ")";
        } else if("NE".equals(this.condition.getCond())) {
            return "andSplit(" + value + ")";
        } else if("LIKE".equals(this.condition.getCond())) {
            if("pre".equals(this.condition.getMatchtype()) || "post".equals(this.condition.getMatchtype())) {
                return "orSplit(" + value + ")";
            } else {
                return "split(" + value + ")";
            }
        }
        
        return value;
    }

}
