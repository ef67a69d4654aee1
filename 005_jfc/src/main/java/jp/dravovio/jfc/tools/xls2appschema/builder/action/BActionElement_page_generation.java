/*
 * Adds a fixed Page element of size 100 with selectable sizes 10, 50 and 100, ignoring the model,
 * action type and project.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("page_generation")
public class BActionElement_page_generation extends BActionElement {

	public void create(String modelId, ActionType actionType, Action action, Project project) {

        Page page = new Page();
        page.setSize(100);
        page.setOption("10,50,100");
        action.addContent(page);
	}
}
