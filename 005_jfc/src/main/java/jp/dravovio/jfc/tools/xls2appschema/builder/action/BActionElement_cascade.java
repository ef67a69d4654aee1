/*
 * Adds one cascade element per foreign-key model that should cascade with this action. Delete
 * actions read the related model's "action/cascade" flag, and insert, copy and update read its
 * "action/cascade_update" flag. Any other action type adds nothing.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("cascade")
public class BActionElement_cascade extends BActionElement {
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		Model[] fmodels = Utils.getForeignkeyModel(modelId, project);
		if(fmodels == null || fmodels.length == 0) {
			return;
		}

		for(Model fmodel : fmodels) {
			String fmodelId = fmodel.getId();

			String key = null;
			if(actionType == ActionType.delete) {
				key = "action/cascade";
			} else if(actionType == ActionType.insert || actionType == ActionType.copy || actionType == ActionType.update) {
				key = "action/cascade_update";
			}

			if(key != null) {

				boolean isCascade = false;
				// For update-type cascades, a related model that lacks the key entirely counts as
				// cascading by default. A delete key is always judged by its selected value.
				if("action/cascade_update".equals(key) && !con_.existsKeyInModel(fmodelId, key)) {
					isCascade = true;
				} else {
					isCascade = Utils.isSelectedValue(con_.getModelValue(fmodelId,key));
				}
				if(isCascade) {
					Cascade cascade = new Cascade();
					cascade.setContent(fmodelId);
					action.addContent(cascade);
				}
			}
		}
	}
}
