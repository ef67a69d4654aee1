/*
 * Adds print elements only for the model's valid layouts whose type is "insert", using the
 * filtered create0 of the print base class.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("print_insert")
public class BActionElement_print_insert extends BActionElement_print {

	@Override
	protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map) {
		create0(modelId, actionType, action, project, map, "insert");

	}
}
