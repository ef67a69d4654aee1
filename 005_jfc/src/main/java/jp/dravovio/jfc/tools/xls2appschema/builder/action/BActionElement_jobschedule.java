/*
 * Adds a Jobschedule element to an action, but only for the model with id jfcjobschedule, with its
 * type chosen from the action type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Jobschedule;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("jobschedule")
public class BActionElement_jobschedule extends BActionElement {


    public void create(String modelId, ActionType actionType, Action action, Project project) {
    	// Every other model returns here, so its action gets no Jobschedule element.
    	if(!"jfcjobschedule".equals(modelId)){
    		return;
    	}
    	// Copy is treated like insert, so both yield type insert; action types other than insert,
    	// copy, update and delete add nothing.
    	if (actionType == ActionType.insert || actionType == ActionType.copy) {
			Jobschedule jobschedule = new Jobschedule();
			jobschedule.setType("insert");
			action.addContent(jobschedule);
		} else if(actionType == ActionType.update) {
			Jobschedule jobschedule = new Jobschedule();
			jobschedule.setType("update");
			action.addContent(jobschedule);
		} else if(actionType == ActionType.delete) {
			Jobschedule jobschedule = new Jobschedule();
			jobschedule.setType("delete");
			action.addContent(jobschedule);
		}
    }
}
