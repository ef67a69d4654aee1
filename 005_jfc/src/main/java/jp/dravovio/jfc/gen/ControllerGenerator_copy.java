/*
 * Generates the copy controller from CopyController.vm, together with its bean definition. The
 * parameter map carries presentation model, primary key and target item code plus a copy action
 * number. The bean wires the store model's entity helper and four helpers of its presentation
 * model.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_copy extends ControllerGenerator {

	public ControllerGenerator_copy(Project project, Action action) {
		super(project, action);
	}

	@Override
	protected String getTemplateFile() {
		return "CopyController.vm";
	}

	@Override
	public Map<String, Object> createParameterMap() {
		Map<String, Object> map = super.createParameterMap();
		putCodePresentationModelClassName(map);
		putPRIMARYKEYS(map);
		map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
		map.put("codeMULTIPLE_MODELITEM_NAME", generateCodeMULTIPLE_MODELITEM_NAME());
		map.put("codeCONTAINER_META", generateCodeCONTAINER_META());

        Model smodel = getStoreModel();
        int cnt = getCopyActionNum(project, smodel, action);
        map.put("copyActionNum", cnt);
        
		return map;
	}
	
    /**
     * Returns this action's 1-based position among the copy actions of the same model: for copies
     * c1, c2, c3 and action c2 the count is 2. If the action is not among them, the result is the
     * total count, here 3, and with no copy actions it is 0.
     */
    public static int getCopyActionNum(Project project, Model smodel, Action action) {
        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "copy");
        int cnt = 0;
        for (Action copyAction : actions) {
            if (copyAction.getId().equals(action.getId())) {
                cnt++;
                break;
            }
            else {
                cnt++;
            }
        }
        
        return cnt;
    }

	@Override
	public String generateControllerBean(String tab) {
        // An invalid action yields empty bean text.
        if (!action.getValid()) {
            return ""; 
        }
        ControllerGenerator.ActionNode actionnode = createActionNode();
		
        // モデルの取得
        Model smodel = getStoreModel();
        // The helper names below come from the store model and from its presentation model.
        Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
        
        actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
	    actionnode.addPropertyrefMap("pHelper", AppSchemaUtil.getHelperClassname(pmodel));
        actionnode.addPropertyrefMap("filterHelper", AppSchemaUtil.getHelperClassname(pmodel, "FilterHelper"));
        actionnode.addPropertyrefMap("inputCheckHelper", AppSchemaUtil.getHelperClassname(pmodel, "InputCheckHelper"));
        actionnode.addPropertyrefMap("createObjectHelper", AppSchemaUtil.getHelperClassname(pmodel, "CreateObjectHelper"));
        
		return actionnode.toString(tab);
	}
	

}
