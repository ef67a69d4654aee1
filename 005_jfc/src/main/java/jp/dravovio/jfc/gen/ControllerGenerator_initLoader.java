/*
 * Generates the initial-load controller from InitLoaderController2.vm; the factory creates it only
 * for the reserved action whose id is initLoader.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_initLoader extends ControllerGenerator {
	public ControllerGenerator_initLoader(Project project, Action action){
		super(project, action);
	}
	@Override
	protected String getTemplateFile() {
		return "InitLoaderController2.vm";
	}

	@Override
	public String generateControllerBean(String tab) {

		// BeanNodeの作成
		ControllerGenerator.ActionNode actionnode = new ControllerGenerator.ActionNode();
		actionnode.setBeanid(action.getId()+"Controller");
    	actionnode.setBeanclass(getBeanClassname());

        // Wires the initLoaderBaseService property to the bean named initLoaderService; no
        // validity check is made.
        actionnode.addPropertyrefMap("initLoaderBaseService", "initLoaderService");

		return actionnode.toString(tab);
		
	}

}
