/*
 * Action adapter for show actions. Its only role is to report "show" to ActionAdapter as the
 * action type.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;

/************************************************
 * アクション(show)を扱う
 */
public class ShowAction extends ActionAdapter {

    /**
     * @param action
     */
    public ShowAction(Action action) {
        super(action);
    }

    /**
     * @see jp.dravovio.jfc.appgen.component.ActionAdapter#getActionType()
     */
    @Override
    protected String getActionType() {
        return "show";
    }

}
