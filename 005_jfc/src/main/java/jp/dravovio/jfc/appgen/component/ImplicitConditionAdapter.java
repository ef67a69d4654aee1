/*
 * Condition adapter that only accepts conditions marked implicit.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Model;

/**
 * 暗黙の条件を提供する.
 * 
 */
public class ImplicitConditionAdapter extends AbstractConditionAdapter {

    /**
     * Constructor.
     * 
     * @param condition xmlの要素
     * @param storeModel 条件の対象となるstore型model
     */
    public ImplicitConditionAdapter(Condition condition, Model storeModel) {
        super(condition, storeModel);

        // The check runs after the superclass constructor has taken the condition and store model.
        // A condition not marked implicit is rejected with IllegalArgumentException.
        if (condition.getImplicit() == false)
            throw new IllegalArgumentException(
                    "condition/@implicit is not true.");
    }

}
