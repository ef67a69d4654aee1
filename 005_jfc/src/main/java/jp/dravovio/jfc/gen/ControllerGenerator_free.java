/*
 * Generates a free controller from FreeController.vm whose superclass name is supplied by the
 * caller. The factory uses it for "free" and "empty" actions and passes the wrapper's superclass
 * name.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

//*** free
public class ControllerGenerator_free extends ControllerGenerator {
    private String superClassName;
    
    public ControllerGenerator_free(Project project, Action action, String superClassName) {
        super(project, action);
        this.superClassName = superClassName;
    }

    @Override
    protected String getTemplateFile() {
        return "FreeController.vm";
    }

    @Override
    public Map<String, Object> createParameterMap() {
        Map<String, Object> map = super.createParameterMap();
        map.put("superClassName", superClassName);
        return map;
    }
    
    @Override
    public String generateControllerBean(String tab) {
        // Action validity is not checked, so the bean definition is emitted even for an invalid
        // action.
        ControllerGenerator.ActionNode actionnode = new ControllerGenerator.ActionNode();
        actionnode.setBeanid(action.getId()+"Controller");
    	actionnode.setBeanclass(getBeanClassname());
        return actionnode.toString(tab);
    }
    
}
