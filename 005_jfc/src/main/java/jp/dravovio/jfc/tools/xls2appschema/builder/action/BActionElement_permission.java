/*
 * Builds the permission element for a generated action from the model id and the action type.
 * Three groups of model ids are handled first. For two of them the permission gets a fixed
 * "JFCJOKER" value, and only on list screens; two others get an empty permission on show; and one
 * also gets a process bean that carries its own empty permission. For all other cases the action
 * type maps to a permission action string. Action types that are not mapped log a warning but
 * still attach a permission that carries only the name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.GenerateProcessBean;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("permission")
public class BActionElement_permission extends BActionElement {

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		Permission permission = new Permission();

		// The permission is added even when the inner test fails, so it can be left without a name
		// or action. The early return skips the general mapping below.
		if ("jfcgraphsetting".equals(modelId) || "jfcjobstatususer".equals(modelId)) {
			if (actionType == ActionType.showList && action.getStrutsclassgen(true)
					&& !"calendar".equals(action.getView()) && !"totalview".equals(action.getView())) {
				permission.setName(modelId);
				permission.setAction("JFCJOKER");
				permission.setMenuaction("menu");
			}
			action.addContent(permission);
			return;

		} else if (("jfcmailtemplate".equals(modelId) && actionType == ActionType.show)
				|| ("jfcreporttemplate".equals(modelId) && actionType == ActionType.show)) {
			// Added with no name or action set, and the general mapping is skipped.
			action.addContent(permission);
			return;

		} else if ("jfcjob".equals(modelId) && actionType == ActionType.show) {
			// The process bean is added before the permission, so it comes first in the action's
			// content. Control then falls through, so the permission itself gets the name and
			// "select".
			GenerateProcessBean gpb = new GenerateProcessBean();
			Permission pbpermission = new Permission();
			gpb.setPermission(pbpermission);
			action.addContent(gpb);
		}

		permission.setName(modelId);

		if (actionType == ActionType.show) {
			permission.setAction("select");

		} else if (actionType == ActionType.showList) {
			permission.setAction("showlist");
			// The menu action is set only when getStrutsclassgen(true) holds and the view is
			// neither calendar nor totalview. For example, showList with view "calendar" gives
			// action "showlist" and no menuaction.
			if (action.getStrutsclassgen(true)) {
				if (!"calendar".equals(action.getView())
						&& !"totalview".equals(action.getView())) {
					permission.setMenuaction("menu");
				}
			}

		} else if (actionType == ActionType.searchList ||
				actionType == ActionType.searchListForRefgroup) {
			// Both search variants share the list permission.
			permission.setAction("showlist");

		} else if (actionType == ActionType.updateList) {
			permission.setAction("updatelist");

		} else if (actionType == ActionType.reportList) {
			permission.setAction("reportlist");

		} else if (actionType == ActionType.insert || actionType == ActionType.copy) {
			// A copy is permitted under the insert permission.
			permission.setAction("insert");

		} else if (actionType == ActionType.update) {
			permission.setAction("update");

		} else if (actionType == ActionType.delete) {
			permission.setAction("delete");

		} else if (actionType == ActionType.download) {
			permission.setAction("download");

		} else if (actionType == ActionType.uploadUpdate) {
			permission.setAction("uploadupdate");

		} else if (actionType == ActionType.showListGeneration) {
			permission.setAction("showlist");

		} else {
			// The warning does not stop the method, so a permission holding only the model name is
			// still added below.
			getMessageListener()
					.warn(rman.getValue(BActionElement_permission.class.getName() + ".create",
							new Object[] { modelId, actionType }));
		}

		action.addContent(permission);
	}

}
