/*
 * When the model's printlayout/showfile value is not blank, first adds a fixed print element: its
 * action is "Print" and its idref is built from the model id. If a matching element already
 * exists, a duplicate error is reported instead. It then adds the model's valid "show" layouts
 * through the shared filter.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Map;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("print_show")
public class BActionElement_print_show extends BActionElement_print {

	@Override
	protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map) {

		boolean isPrintShow = false;

		// A blank or missing value means no fixed element, though the show layouts are still
		// added.
		String value = con_.getModelValue(modelId, "printlayout/showfile");
		if (StringUtils.isNotBlank(value)) {
			isPrintShow = true;
		}

		if (isPrintShow) {
			Print print = new Print();
			print.setAction("Print");
			print.setIdref("printShow" + SourceGenerator.capFirst(modelId));
			if (!isExist(print, action)) {
				action.addContent(print);
			} else {
				getMessageListener().error(rman.getValue(BActionElement_print.class.getName() + ".duplicate",
						new Object[] { modelId, print.getIdref() }));
			}

		}
		create0(modelId, actionType, action, project, map, "show");
	}

}
