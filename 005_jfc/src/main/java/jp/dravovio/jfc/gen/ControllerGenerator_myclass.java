/*
 * Generates a customizable controller class with a caller-chosen name and superclass through
 * FreeController.vm. The factory creates it only when that class's source file is absent from the
 * customize folder.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_myclass extends ControllerGenerator {
    private String classname;
	private String superClassName;
	
	public ControllerGenerator_myclass(Project project, Action action, String classname, String superClassName) {
		super(project, action);
		this.classname = classname;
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
    public String getClassname() {
        return classname;
    }
    
    public String getSuperClassname(){
    	return superClassName;
    }
	
	@Override
	public String generateControllerBean(String tab) {
		// Returns null rather than bean text, so this method yields no bean definition.
		return null;
	}

}
