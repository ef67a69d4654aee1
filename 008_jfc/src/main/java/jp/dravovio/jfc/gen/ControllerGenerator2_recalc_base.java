/*
 * Base for recalc controller generators: it emits Java statements that copy an update action's
 * condition values into a parameter bean. The constructor builds a HelperStoreGenerator for the
 * store model and keeps its rootNode for subclasses. The gSetPrimaryKey4Pbean_update overloads
 * fill defaults: bean variable "pbean", the current action, the model id as variable and an
 * eight-space indent. They all end in one static method that walks the conditions and writes each
 * line through gSetPrimaryKey4Pbean_update0. gSetPrimaryKey4Pbean_update_addon separately emits a
 * __status parameter for changelog models.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

public abstract class ControllerGenerator2_recalc_base extends ControllerGenerator2 {
	protected RelatedModelNode rootNode;

	/**
	 * コンストラクタ
	 * @param Project project
	 * @param Action action
	 */
	public ControllerGenerator2_recalc_base(Project project, Action action) {
		super(project,action);
		// getStoreModel runs inside the constructor right after super, so it may only rely on
		// state the parent constructor has set.
		HelperStoreGenerator hgen = new HelperStoreGenerator(project,getStoreModel());
		this.rootNode = hgen.rootNode;
	}
	protected String gSetPrimaryKey4Pbean_update(){
		return gSetPrimaryKey4Pbean_update("pbean",action,null);
	}
	protected String gSetPrimaryKey4Pbean_update(Action updateAction,String var_id){
		return gSetPrimaryKey4Pbean_update("pbean", updateAction, var_id);
	}
	protected String gSetPrimaryKey4Pbean_update(String pbeanvarname){
		return gSetPrimaryKey4Pbean_update(pbeanvarname,action,null);
	}
	protected String gSetPrimaryKey4Pbean_update(String pbeanvarname,Action updateAction,String var_id){
		return gSetPrimaryKey4Pbean_update(
				pbeanvarname,updateAction,var_id,"        ",project);
	}
	/**
	 * 条件の各項目をpbeanに登録するコード断片を作る
	 *		pbean.setParameter("項目名", 変数_id.get項目名());
	 *
	 * @param String pbeanvarname
	 * @param Action updateAction
	 * @param String var_id 変数_id（無指定の場合はモデルのid）
	 * @param String tab
	 */
	protected static String gSetPrimaryKey4Pbean_update(String pbeanvarname,Action updateAction,String var_id,String tab,Project project){
		StringBuilder sb = new StringBuilder();
		// A null action or an action with no condition list yields an empty string.
		Conditionlist conditionlist = (updateAction!=null)? AppSchemaUtil.getConditionlist(updateAction):null;
		if(conditionlist!=null){
			Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
			Model model = (Model)updateAction.getIdrefAsIRNode();
			String id = model.getId();
			// With no explicit variable, the generated getters are called on a variable named
			// after the model id.
			if(var_id==null){var_id = id;}
			if(conditions!=null){
				for(int i=0;i<conditions.length;i++){
					// Null, implicit and constraintparticipant conditions produce no line.
					if(conditions[i]==null || conditions[i].getImplicit()
							|| "constraintparticipant".equals(conditions[i].getType())){
						continue;
					}
					Modelitem mitem = AppSchemaUtil.getModelitem(conditions[i].getName(),model);
					// A condition naming no item of the model is logged and skipped, so generation
					// continues.
					if(mitem==null){
						Object[] o = {updateAction.getId(), conditions[i].getName(), id};
						logger.error(rman.getValue("value.notfound.condition.name",o));
						continue;
					}
					String type = AppSchemaUtil.getModelitemType(project,id,mitem,"roleid");
					boolean isCheckbox = false;
					Modelitem _rmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,id,mitem);
					if(_rmitem!=null && AppSchemaUtil.isCheckRelation(_rmitem)){
						isCheckbox = true;
					}
					String name = conditions[i].getName();
					// A separator found past position 0 marks a composite key. Each token pairs by
					// index with a primary key and gets the name condition_key; condition cust
					// with keys id and branch yields cust_id and cust_branch. pkeys must have at
					// least as many entries as tokens.
					if(type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())>0){
						//複合キーの場合は、キーごとに分けて登録する
						String[] tokens = type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
						PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,project);
						for(int j=0;j<tokens.length;j++){
							String type0 = tokens[j];
							String name0 = name + "_" + pkeys[j].getName();
							gSetPrimaryKey4Pbean_update0(sb,pbeanvarname,name0,type0,mitem,model,isCheckbox,var_id,tab);
						}
					}else{
						gSetPrimaryKey4Pbean_update0(sb,pbeanvarname,name,type,mitem,model,isCheckbox,var_id,tab);
					}
				}
				// This blank line is added whenever conditions is non-null, even if every
				// condition was skipped.
				sb.append(CR);
			}
		}
		return sb.toString();
	}
	private static void gSetPrimaryKey4Pbean_update0(StringBuilder sb,String pbeanvarname,String name,String type,Modelitem mitem,Model model,boolean isCheckbox,String var_id,String tab){
		sb.append(tab).append(pbeanvarname).append(".setParameter(\"").append(name).append("\", ");
		// Required basic-type items wrap the getter in the method getB2wc_method returns for the
		// type. Optional basic types use the object-form getter. Checkbox-related or non-basic
		// items pass the getter value unchanged.
		if(isBasicType(type) && AppSchemaUtil.isMust(mitem,model) && !isCheckbox){
			sb.append(getB2wc_method(type)).append("(").append(var_id).append(getterFullMethod(name)).append(")");
		}else if(isBasicType(type) && !AppSchemaUtil.isMust(mitem,model) && !isCheckbox){
			sb.append(getterFullMethodAsObject(var_id,name,type));
		}else{
			sb.append(var_id).append(getterFullMethod(name));
		}
		sb.append(");").append(CR);
	}
	/**
	 * ログ種別がchangelogの場合、pbeanに登録する下記のようなコード断片を作る
	 *			pbean.setParameter("__status", getStatus());
	 * @param String id 変数_id
	 * @param Model model
	 * @param String tab
	 */
	protected static String gSetPrimaryKey4Pbean_update_addon(String id,Model model,String tab,Project project){
		return gSetPrimaryKey4Pbean_update_addon(id,model,"getStatus()",tab,project);
	}
	protected static String gSetPrimaryKey4Pbean_update_addon(String id,Model model,String getterStatusCode,String tab,Project project){
		return gSetPrimaryKey4Pbean_update_addon(id,"pbean",model,getterStatusCode,tab,project);
	}
	protected static String gSetPrimaryKey4Pbean_update_addon(String id,String pbeanvarname,Model model,String getterStatusCode,String tab,Project project){
		StringBuilder sb = new StringBuilder();
		String logtype = AppSchemaUtil.getLogType(model,project);
		// Only a changelog log type adds the line; any other type, or none, gives an empty string.
		if("changelog".equals(logtype)){
			sb.append(tab).append(pbeanvarname).append(".setParameter(\"__status\", ").append(getterStatusCode).append(");").append(CR);
		}
		return sb.toString();
	}
}
