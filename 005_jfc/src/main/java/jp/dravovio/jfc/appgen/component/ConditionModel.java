/*
 * Wraps a model of condition type and links it to its store model; item lookups return condition
 * model items bound to this model.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class ConditionModel extends BaseModel {

    protected StoreModel storeModel;

    public ConditionModel(Model conditionModel) {
        super(conditionModel);

        // Only condition-type models are accepted; any other type throws IllegalArgumentException.
        if (!ModelType.CONDITION.equals(ModelType.modelTypeValue(conditionModel))) {
            throw new IllegalArgumentException("model type is not store. [type: "
                    + conditionModel.getType() + "]");
        }

        // The linked store model is resolved once, here.
        this.storeModel = new StoreModel(AppSchemaUtil.getStoreModel(conditionModel));
    }

    /**
     * Wraps every item of this model as a StoreModelitem bound to this condition model, not to the
     * store model.
     */
    public AbstractItem[] getModelitems() {
        List<StoreModelitem> list = new ArrayList<StoreModelitem>();

        for (Modelitem modelitem : ModelUtils.getModelitems(model)) {
            list.add(new StoreModelitem(this.model, modelitem));
        }

        return list.toArray(new StoreModelitem[list.size()]);
    }
    
    /**
     * Tries AppSchemaUtil's lookup first, then scans the model's items for an exact name match,
     * and throws IllegalStateException if neither finds it, so it never returns null.
     */
    public ConditionModelitem getModelitem(String modelitemName) {
        Modelitem modelitem = AppSchemaUtil
                .getModelitem(modelitemName, this.model);

        if (modelitem != null) {
            return new ConditionModelitem(this.model, modelitem);
        }

        for (Modelitem mitem : ModelUtils.getModelitems(model)) {
            if (mitem.getName().equals(modelitemName)) {
                return new ConditionModelitem(this.model, mitem);
            }
        }

        throw new IllegalStateException(modelitemName
                + " is not included in " + model.getId() + " model.");
    }
    
    public StoreModel getStoreModel() {
        return this.storeModel;
    }

}
