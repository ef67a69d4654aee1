/*
 * Base for wrappers of one action of a fixed type, holding the action's store model and its
 * implicit-only condition list for subclasses.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;

public abstract class ActionAdapter implements IActionAdapter {

    protected Action action;
    protected StoreModel storeModel;
    protected Conditionlist conditionlist;

    public ActionAdapter(Action action) {
        // getActionType runs from this constructor before subclass fields are set, so overrides
        // must not depend on them; a mismatched type is rejected.
        if (!this.getActionType().equals(action.getType())) {
            throw new IllegalArgumentException("action type is not "
                    + this.getActionType() + ". [type: "
                    + action.getType() + "]");
        }

        this.action        = action;
        // The action's reference node is cast to Model, so the action must point at a model.
        this.storeModel    = new StoreModel((Model) action.getIdrefAsIRNode());
        this.conditionlist = AppSchemaUtil.remakeConditionlistImplicitOnly(AppSchemaUtil.getConditionlist(action));
    }

    protected abstract String getActionType();

    @Override
    public ConditionAdapterInterface[] getImplicitConditions() {
        return ActionUtils.getImplicitConditions(this.conditionlist,
                this.storeModel);
    }

}
