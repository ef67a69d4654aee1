/*
 * Adds a Same element holding the item name given in the model item's same cell, marked as a
 * warning when same_2 equals the warning selector value. A name that does not exist in the model
 * is reported as an error, and nothing is added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component(value = "same")
public class BPresentationModelitem_same extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {
		String value = con_.getModelitemValue(modelId, pitem.getName(),
				"model/modelitem/same");
		if (StringUtils.isBlank(value)) {
			return;
		}
		// This check runs before same_2 is read, so an unknown name is reported even when the
		// entry would later be skipped as a warning in update-list mode.
		if(!Utils.existsModelitem(modelId, value, con_)){
			this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_same.process", new Object[]{modelId, pitem.getName(), value}));
			return;
		}
		
		String same_2value = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/same_2");
		if(this.isUpdatelist() && ropt.getValue("r.selector.warning").equals(same_2value)){
			return;
		}
		
		Same same = new Same();
		same.setContent(value);
		// Warning is set only when same_2 equals the configured warning selector value; any other
		// same_2 value leaves it unset.
		if(ropt.getValue("r.selector.warning").equals(same_2value)){
			same.setWarning(true);
		}
		pitem.addContent(same);
	}

	protected boolean isUpdatelist(){
		return false;
	}

}
