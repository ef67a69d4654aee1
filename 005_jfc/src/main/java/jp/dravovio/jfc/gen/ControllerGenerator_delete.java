/*
 * Generates a delete controller from DeleteController.vm in one of three modes. Only PHYSICAL
 * changes behaviour here. It sets the url parameter, the bean id and the class name, and, when a
 * strutsclasstype is present, the bean class, all built from the store model id. NORMAL and
 * LOGICAL use the defaults.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_delete extends ControllerGenerator {

    public static enum Type {
        NORMAL, LOGICAL, PHYSICAL,
    }
    
    /**
     * Fixed at construction; the factory passes LOGICAL and PHYSICAL for logically deleting models
     * and NORMAL otherwise.
     */
    private Type type;
	
	public ControllerGenerator_delete(Project project, Action action, Type type) {
		super(project, action);
        this.type = type;
	}

	@Override
	protected String getTemplateFile() {
		return "DeleteController.vm";
	}

	@Override
	public Map<String, Object> createParameterMap() {
		Map<String, Object> map = super.createParameterMap();
		putPRIMARYKEYS(map);
		
        if (type == Type.PHYSICAL) {
            Model smodel = getStoreModel();
            StringBuilder sb = new StringBuilder();
            sb.append("physicalDelete");
            sb.append(capFirst(smodel.getId()));
            // The url is physicalDelete followed by capFirst of the model id.
            map.put("url", sb.toString());
        }

        return map;
	}

	@Override
	public String generateControllerBean(String tab) {
        if (!action.getValid()) {
            return ""; 
        }
        ControllerGenerator.ActionNode actionnode = createActionNode();
        if (type == Type.PHYSICAL) {
            Model smodel = getStoreModel();
            StringBuilder sb = new StringBuilder();
            sb.append("physicalDelete");
            sb.append(capFirst(smodel.getId()));
            sb.append("Controller");
            // Replaces the bean id set by createActionNode, so the physical controller is a bean
            // separate from the logical one.
            actionnode.setBeanid(sb.toString());
        }
        
		// モデルの取得
        Model smodel = getStoreModel();
        
        actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
        
		return actionnode.toString(tab);
	}
	
    /**
     * 削除のタイプを返す。
     * @return 削除のタイプ
     */
    public Type getType() {
        return type;
    }

    @Override
    public String getClassname() {
        if (type == Type.PHYSICAL) {
            Model smodel = getStoreModel();
            StringBuilder sb = new StringBuilder();
            sb.append("PhysicalDelete");
            sb.append(capFirst(smodel.getId()));
            sb.append("Controller");
            return sb.toString();
        }
        
        return getClassname(action);
    }

    @Override
    public String getBeanClassname() {
        // The bean class is MyPhysicalDelete plus capFirst of the model id and Controller, in this
        // package, matching the My class name the factory creates. When isCustomize accepts it,
        // getCustomizeClassname maps it with "." as separator.
        if (type == Type.PHYSICAL && action.getStrutsclasstype() != null) {
            Model smodel = getStoreModel();
            StringBuilder sb = new StringBuilder();
            sb.append("MyPhysicalDelete");
            sb.append(capFirst(smodel.getId()));
            sb.append("Controller");
        	String beanclassname = sb.toString();
            String packagenm = getPackage();
            beanclassname = packagenm+"."+beanclassname;
            if(!isCustomize(beanclassname))return beanclassname;
			return getCustomizeClassname(beanclassname, ".");
        }
    
        return super.getBeanClassname();
    }

}
