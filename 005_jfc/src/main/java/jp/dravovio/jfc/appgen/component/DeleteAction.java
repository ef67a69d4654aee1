/*
 * Action adapter for delete actions. Its only role is to report "delete" to ActionAdapter as the
 * action type.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;

/************************************************
 * アクション(delete)を扱う
 */
public class DeleteAction extends ActionAdapter {

    /**
     * @param action
     */
    public DeleteAction(Action action) {
        super(action);
    }

    /**
     * @see jp.dravovio.jfc.appgen.component.ActionAdapter#getActionType()
     */
    @Override
    protected String getActionType() {
        return "delete";
    }

}
