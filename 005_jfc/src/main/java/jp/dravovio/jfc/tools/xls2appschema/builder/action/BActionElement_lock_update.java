/*
 * Always adds a Lock element to an action, with one lock key per primary key name of the model the
 * action's idref points to.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("lock_update")
public class BActionElement_lock_update extends BActionElement {

	public void create(String modelId, ActionType actionType, Action action, Project project) {

		 Lock lock = new Lock();
		
		 // Unlike the lock bean, nothing is checked before building; if the model has no primary
		 // keys, an empty Lock is still added.
		 Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		 //Modelの<primarykey>要素を取得
		 PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		
		 
		if (pkeys != null && pkeys.length > 0) {
			for (PrimaryKey pkey : pkeys) {
				lock.addLockkey(pkey.getName());
		    }
		}
		
		action.addContent(lock);
	
	}
}
