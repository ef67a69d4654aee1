/*
 * Generates the insert controller from InsertController.vm, together with its bean definition. The
 * parameter map gets presentation model class, primary key, target item, multiple model item and
 * container meta code. The bean wires the store model's entity helper and the presentation model's
 * plain, filter, input check and create object helpers.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

//*** insert
public class ControllerGenerator_insert extends ControllerGenerator {
    public ControllerGenerator_insert(Project project, Action action) {
		super(project, action);
	}

    @Override
    protected String getTemplateFile() {
        return "InsertController.vm";
    }

    @Override
    public Map<String, Object> createParameterMap() {
        Map<String, Object> map = super.createParameterMap();
    	putCodePresentationModelClassName(map);
        putPRIMARYKEYS(map);
    	map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
    	map.put("codeMULTIPLE_MODELITEM_NAME", generateCodeMULTIPLE_MODELITEM_NAME());
    	map.put("codeCONTAINER_META", generateCodeCONTAINER_META());
    	return map;
    }
    
	@Override
	public String generateControllerBean(String tab) {
        // Invalid actions produce empty bean text, so no bean is defined for them.
        if (!action.getValid()) {
            return ""; 
        }
        ControllerGenerator.ActionNode actionnode = createActionNode();
		
        // モデルの取得
        Model smodel = getStoreModel();
        // The presentation model is looked up from the store model, so both must resolve for the
        // helper names below.
        Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
        
        actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
	    actionnode.addPropertyrefMap("pHelper", AppSchemaUtil.getHelperClassname(pmodel));
        actionnode.addPropertyrefMap("filterHelper", AppSchemaUtil.getHelperClassname(pmodel, "FilterHelper"));
        actionnode.addPropertyrefMap("inputCheckHelper", AppSchemaUtil.getHelperClassname(pmodel, "InputCheckHelper"));
        actionnode.addPropertyrefMap("createObjectHelper", AppSchemaUtil.getHelperClassname(pmodel, "CreateObjectHelper"));
        
		return actionnode.toString(tab);
	}
	
	
}
