/*
 * Adds a Notequal child holding the item's notequal text, marked as a warning when notequal_2
 * exactly equals the warning selector value. A blank notequal value adds nothing.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notequal;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * notequalを作成し直す。
 *
 */
@Component("notequal")
public class BPresentationModelitem_notequal extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		String notequal_str = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/notequal");
		String notequalWarning = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/notequal_2");
		// This uses exact equality, unlike the substring test for limit units. isUpdatelist
		// returns false here, so the return only happens where a subclass overrides it.
		if(isUpdatelist() && ropt.getValue("r.selector.warning").equals(notequalWarning)){
			//updatelistでは警告は作成しない
			return;
		}
		if(StringUtils.isNotBlank(notequal_str)){
			Notequal notequal = new Notequal();
			if(ropt.getValue("r.selector.warning").equals(notequalWarning)){
				notequal.setWarning(true);
			}
			notequal.setContent(notequal_str);
			// A backslash-comma after the first character switches the separator to the marker
			// string. For example, "a\,b" gets it, but "\,a" does not.
			if(notequal_str.indexOf("\\,")>0) {
				notequal.setSeparator("$$DONOTUSESEPARATOR$$");
			}
			pitem.addContent(notequal);
		}
	}

	protected boolean isUpdatelist() {
		return false;
	}
}
