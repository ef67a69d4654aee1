/*
 * Adds print elements for list actions. An optional fixed element is added when
 * printlayout/showlistfile is not blank. Then one element is added per valid layout whose type
 * fits the action type, in layout-number order. Unlike the show variant, the fixed element gets
 * only an idref, with no action name, and it is added without a duplicate check.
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

@Component("print_showlist")
public class BActionElement_print_showlist extends BActionElement_print {

	@Override
	protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map) {

		boolean isPrintShowlist = false;

		String value = con_.getModelValue(modelId, "printlayout/showlistfile");
		if (StringUtils.isNotBlank(value)) {
			isPrintShowlist = true;
		}

		if (isPrintShowlist) {
			Print print = new Print();
			print.setIdref("printshowList" + SourceGenerator.capFirst(modelId));
			action.addContent(print);

		}

		for (BActionElement_print_info pinfo : map.values()) {
			// Other action types take every layout type
			if (actionType == ActionType.showList) {
				if (!"showlist".equals(pinfo.type)) {
					continue;
				}
			} else if (actionType == ActionType.reportList) {
				if (!"reportlist".equals(pinfo.type)) {
					continue;
				}
			}

			if (pinfo.isValid() == false) {
				continue;
			}

			Print print = createPrint(modelId, pinfo);
			// Duplicates of an earlier print, the fixed element included, are reported instead of
			// added.
			if (!isExist(print, action)) {
				action.addContent(print);
			} else {
				getMessageListener().error(rman.getValue(BActionElement_print.class.getName() + ".duplicate",
						new Object[] { modelId, print.getIdref() }));
			}
		}
	}

}
