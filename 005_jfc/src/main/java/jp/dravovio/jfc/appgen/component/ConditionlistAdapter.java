/*
 * Wraps a condition list and exposes its entries as condition adapters, skipping useparam entries
 * and conditions keyed to a parameter map. The condition model is built from the model the list
 * refers to. With a null list, getCondition returns an empty array and getConditionModel returns
 * null.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.converter.ConditionAdapterConverter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Useparam;

import org.apache.commons.lang3.StringUtils;

/**
 * Adaptor of {@link Conditionlist}
 */
public class ConditionlistAdapter {

    final protected Conditionlist conditionlist;

    protected ConditionModel conditionModel;

    /**
     * Constructor.
     * 
     * @param conditionlist the conditionlist XML node.
     */
    public ConditionlistAdapter(Conditionlist conditionlist) {
        this.conditionlist = conditionlist;
        // A null list is allowed: conditionModel stays null and getCondition returns an empty
        // array.
        if (conditionlist == null) {
            return;
        }

        // The list's idref must resolve to a Model, otherwise the cast fails.
        Model cmodel = (Model) conditionlist.getIdrefAsIRNode();
        this.conditionModel = new ConditionModel(cmodel);
    }

    /**
     * Returns conditions.
     * 
     * @return conditions without useparam and parameter-map-keyed entries
     */
    public ConditionAdapterInterface[] getCondition() {

        if (conditionlist == null) {
            return new ConditionAdapterInterface[0];
        }

        // Filters the raw content before conversion. Nulls and Useparam entries are dropped, a
        // Condition survives only if its parameter map key is blank, and any other kind of entry
        // is kept as is.
        IConditionlistChoice[] conditions = new DecorativeArrayFilter<IConditionlistChoice>() {

            @Override
            protected boolean accept(IConditionlistChoice target) {
                if (target == null) {
                    return false;
                }

                if (Useparam.class.isInstance(target)) {
                    return false;
                }

                if (Condition.class.isInstance(target)) {
                    return StringUtils.isBlank(((Condition) target)
                            .getParameterMapKey());
                }

                return true;
            }

        }.filter(conditionlist.getContent());

        return new ConditionAdapterConverter().convert(conditions);

    }

    /**
     * @return the conditionModel
     */
    public ConditionModel getConditionModel() {
        return conditionModel;
    }

}
