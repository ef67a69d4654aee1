/*
 * Generates the download controller from DownloadController.vm, adding the condition model class
 * name to the parameters.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_download extends ControllerGenerator {

    public ControllerGenerator_download(Project project, Action action) {
        super(project, action);
    }

    @Override
    protected String getTemplateFile() {
        return "DownloadController.vm";
    }

    @Override
    public Map<String, Object> createParameterMap() {
        Map<String, Object> map = super.createParameterMap();
        putCodeConditionModelClassName(map);
        return map;
    }
    
    @Override
    public String generateControllerBean(String tab) {
        if (!action.getValid()) {
            return ""; 
        }
        // Builds the bean directly instead of through createActionNode. It has only the id (the
        // action id plus Controller) and the bean class, with no helper references.
        ControllerGenerator.ActionNode actionnode = new ControllerGenerator.ActionNode();
        actionnode.setBeanid(action.getId()+"Controller");
    	actionnode.setBeanclass(getBeanClassname());
        return actionnode.toString(tab);
    }

}
