/*
 * Generates the controller for the schedule-view variant of a list action: it keeps the parent's
 * parameter map but renders ShowListScheduleController.vm. Its bean declaration holds only the
 * finder-context lookup and the condition helper reference, without the entity, list or REST
 * converter references the parent adds.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_showListScheduleview extends ControllerGenerator_showList {
	
	public ControllerGenerator_showListScheduleview(Project project, Action action) {
		super(project, action);
	}
	
	protected String getTemplateFile() {
		return "ShowListScheduleController.vm";
	}
	
	/**
	 * Scheduleビュー用の設定を追加する.
	 */
	public String generateControllerBean(final String tab) {
		if (!action.getValid())
			return "";
		
		ActionNode actionnode = createActionNode();
		
		// 検索条件現在のページをコンテキストに保存するためのBean
		String finderContextId = ActionUtils.getFinderContextBeanId(action);
		actionnode.addLookupmethodMap("getFinderContext", finderContextId);
		
		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
		
		return actionnode.toString(tab);
	}
}
