/*
 * Adds one empty Submenu element to the action without reading any settings, so each call appends
 * another Submenu.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("submenu")
public class BActionElement_submenu extends BActionElement {
	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		Submenu submenu = new Submenu();
		action.addContent(submenu);
	}
}
