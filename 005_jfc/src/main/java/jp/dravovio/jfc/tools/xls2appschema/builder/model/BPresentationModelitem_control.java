/*
 * Turns the display and update permission columns of a modelitem into hidden and readonly control
 * elements on the presentation item. createControlElement does the parsing for both; it is static,
 * takes the container as a parameter, and returns null when no permission is given. process adds
 * only the non-null results, hidden first.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("control")
public class BPresentationModelitem_control extends BModelitemProcessor{
	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		Control control_hidden = createControlElement(con_,modelId,pitem.getName(),
														"model/modelitem/@displayPermission" ,"hidden");
		if(control_hidden != null)pitem.addContent(control_hidden);
			Control control_readonly = createControlElement(con_,modelId,pitem.getName(),
															"model/modelitem/@updatePermission", "readonly");
			if(control_readonly != null)pitem.addContent(control_readonly);
	}

	public static Control createControlElement(ElementContainer con_,String modelId,
						String name,String key,String controlType){
		Control control = null;
		String permission = con_.getModelitemValue(modelId,name,key);
		if(StringUtils.isNotBlank(permission)){
			String condition = null;
			// for ex. permission = "xxx_permID  ;  (condition_str) "
			int ptr = permission.indexOf(";");
			if(ptr > 0){
				condition = permission.substring(ptr + 1).trim();
				permission = permission.substring(0, ptr).trim();
			}

			if(StringUtils.isNotBlank(permission)){
				control = new Control();
				control.setType(controlType);
				control.setPermname(modelId);
				String clearstr = con_.getModelitemValue(modelId,name,"model/modelitem/updatePermission/@clear");
				// The clear flag comes from updatePermission/@clear whichever controlType is
				// built, and only the exact value override sets it.
				if("override".equals(clearstr))control.setClear(true);
				control.setPermactions(permission);
				if(StringUtils.isNotBlank(condition)) control.setCondition(condition);
			}
		}
		return control;
	}
	// for subclass in list model
	protected boolean isListPresentation(){
		return false;
	}
}
