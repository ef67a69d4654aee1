/*
 * Adds a Lock element to an action when the model's action/lock/@autoReleaseLockInSameUserAccess
 * option is selected. Its lock keys are the primary key names of the model that the action's idref
 * points to; when the option is off, the action is left unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("lock")
public class BActionElement_lock extends BActionElement {
    public void create(String modelId, ActionType actionType, Action action, Project project) {
        boolean isAutoReleaseLockInSameUserAccess = Utils.isSelectedValue(con_.getModelValue(modelId
                , "action/lock/@autoReleaseLockInSameUserAccess"));
        // When the option is not selected, no Lock element is added at all, rather than one with
        // the flag set to false.
        if (!isAutoReleaseLockInSameUserAccess) {
            return;
        }
        Lock lock = new Lock();
        lock.setAutoReleaseLockInSameUserAccess(isAutoReleaseLockInSameUserAccess);
        
        //親Model
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        //Modelの<primarykey>要素を取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        // The model is found from the action's idref, not from modelId; with no primary keys the
        // Lock is still added, just without lock keys.
        if (pkeys != null && pkeys.length > 0) {
            for (PrimaryKey pkey : pkeys) {
            	lock.addLockkey(pkey.getName());
            }
        }

        action.addContent(lock);
    }
}
