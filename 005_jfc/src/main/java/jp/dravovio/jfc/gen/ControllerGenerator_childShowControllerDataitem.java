/*
 * Generates the controller source for a child model reached through an array2list dataitem, using
 * ChildShowControllerDataitem.vm. The constructor resolves the dataitem's model and that model's
 * store model. The parameter map and the class name are built from both, and no bean definition is
 * emitted.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * 子持ちの検索のControllerの出力項目のコントローラ
 * Beanの定義は出力しない。
 */
public class ControllerGenerator_childShowControllerDataitem extends ControllerGenerator {
    private Model childlpmodel;
    private Model childsmodel;

	public ControllerGenerator_childShowControllerDataitem(Project project,
			Action action, Dataitem dataitem) {
		super(project, action);
        // childsmodel is set only when the idref resolves to a model, so createParameterMap and
        // getClassname need isGenerate to be true.
        childlpmodel = (Model)dataitem.getIdrefAsIRNode();
        if (childlpmodel != null) {
            childsmodel = AppSchemaUtil.getStoreModel(childlpmodel);
        }
	}

    @Override
    public boolean isGenerate() {
        return childlpmodel != null;
    }
	
	@Override
	protected String getTemplateFile() {
		return "ChildShowControllerDataitem.vm";
	}

    @Override
    public Map<String, Object> createParameterMap() {
        Map<String, Object> map = super.createParameterMap();
        putCodeListModelClassName(map, childlpmodel, "childL");
        map.put("childModelName", childsmodel.getId());
        map.put("childEntityPackageName", AppSchemaUtil.getPackagename(childsmodel, project));
        map.put("childEntityClassName", AppSchemaUtil.getClassname(childsmodel));
        return map;
    }

    @Override
    public String getClassname() {
		// The class name is capFirst of the action id, then ControllerDataitem, then the child
		// entity class name.
		String childEntityClassName = AppSchemaUtil.getClassname(childsmodel);
    	StringBuilder sb = new StringBuilder();
        sb.append(StringUtil.capFirst(action.getId()));
        sb.append("ControllerDataitem");
        sb.append(childEntityClassName);
        
        return sb.toString();
    }
    
    public Model getChildStoreModel() {
        return childsmodel;
    }

	@Override
	public String generateControllerBean(String tab) {
		return "";
	}
	

}
