package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ApplicationContextConfig;
import jp.dravovio.jfc.gen.appschema.Baseaction;
import jp.dravovio.jfc.gen.appschema.Buildtask;
import jp.dravovio.jfc.gen.appschema.Buildtasklist;
import jp.dravovio.jfc.gen.appschema.Cacheinfo;
import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.Dblockmanager;
import jp.dravovio.jfc.gen.appschema.Defaultlogon;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Init;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Optionfilter;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static lookups over the app schema. Each getter scans a choice array in order and picks entries
 * by runtime type. Single-value getters return the first match. Null or missing input gives null,
 * except where a method notes otherwise.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable 
{
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());

	private static ResourceManager rman = 
		ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	
    /**
     * Returns null, not an empty array, when there are no entries.
     */
    public static Baseaction[] getBaseaction(Environment env){
		if (env==null){
			return null;
		}

		List<Baseaction> list = new ArrayList<Baseaction>();
		
		IEnvironmentChoice[] iec = env.getContent();
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Baseaction){
					list.add((Baseaction)iec[i]);
				}
			}
		}
		if (list.size() ==0){
			return null;
		} else {
			return (Baseaction[])list.toArray(new Baseaction[0]);
		}
    }

	/**
	 * Initの定義取得
	 * @param env
	 * @return
	 */
	public static Init getInit(Environment env){

		Init init = null;
		if (env==null){
			return init;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Init){
					init = (Init) iec[i];
					return init;
				}
			}
		}
		
		return init;
	}

	/**
	 * Never returns null. An absent environment or content gives an empty list.
	 */
	public static List<MessageQueue> getMessageQueue(Environment env){

		ArrayList<MessageQueue> db = new ArrayList<MessageQueue>();
		if (env==null){
			return db;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof MessageQueue){
					db.add((MessageQueue) iec[i]);
				}
			}
		}
		return db;
	}
	
	/**
	 * 環境定義Initからパラメータを取得する
	 * @param env
	 * @return
	 */
	public static Param[]getInitParams(Environment env){
		Param[] params = null;
		Init init = AppSchemaUtil.getInit(env);
		if (init!=null){
			params = init.getParam();
		}
		return params;
	}

	/**
	 * Only the first Init is searched, and the first matching key wins. A null or empty key gives
	 * null.
	 */
	public static String getInitParamValue(Environment env, String key){
		String value = null;
		Param[] params = AppSchemaUtil.getInitParams(env); 
		
		if (key ==null || 
				key.length() == 0 ||
				params == null) {
			return value;
		}
		
		for (int i=0;i<params.length; i++){
			Param p = params[i];
			if (key.equals(p.getKey())){
				value = p.getValue();
				break;
			}
		}
		return value;
	}

	/**
	 * DefaultlogonのDefinition取得
	 * @param env
	 * @return
	 */
	public static Defaultlogon getDefaultlogon(Environment env){

		Defaultlogon defaultlogon = null;
		if (env==null){
			return defaultlogon;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Defaultlogon){
					defaultlogon = (Defaultlogon) iec[i];
					return defaultlogon;
				}
			}
		}
		
		return defaultlogon;
	}

    /**
     * Buildtaskの定義取得
     */
	public static Buildtask[] getBuildtask(Environment env) {
		Buildtask[] buildtasks = null;
		if (env==null){
			return buildtasks;
		}
		IEnvironmentChoice[] iec = env.getContent();
		
		if (iec!=null) {
			for (int i=0; i<iec.length; i++){
				if (iec[i] instanceof Buildtasklist){
					Buildtasklist buildtasklist = (Buildtasklist) iec[i];
					buildtasks = buildtasklist.getBuildtask();
					break;
				}
			}
		}
		
		return buildtasks;
	}

	public static Cluster getCluster(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof Cluster){
				return (Cluster) iec[i];
			}
		}
		return null;
	}

	public static Dblockmanager getDblockmanager(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof Dblockmanager){
				return (Dblockmanager)iec[i];
			}
		}
		return null;
	}

	public static ApplicationContextConfig getApplicationContextConfig(Environment env){
		if(env == null){
			return null;
		}
		IEnvironmentChoice[] iec = env.getContent();
		if(iec == null){
			return null;
		}
		for(int i=0;i<iec.length;i++){
			if(iec[i] instanceof ApplicationContextConfig){
				return (ApplicationContextConfig)iec[i];
			}
		}
		return null;
	}

	public static String getTomcatVersion(Project project){
		if(project == null){
			return null;
		}
		Environment env = project.getEnvironment();
		if(env == null){
			return null;
		}
		return env.getTomcat();
	}

    /**
     * Every Init entry is scanned, and the break only leaves the inner loop. A "mailhost" in a
     * later Init therefore overrides an earlier one, unlike getInitParamValue, which reads only
     * the first Init.
     */
    public static String getMailhostByEnvironment(Project project){
    	if(project == null){
    		return null;
    	}
    	Environment env = project.getEnvironment();
    	if(env == null){
    		return null;
    	}
    	IEnvironmentChoice[] iecs = env.getContent();
    	if(iecs == null || iecs.length == 0){
    		return null;
    	}
    	
    	String mailhost = null;
    	for(IEnvironmentChoice iec : iecs){
    		if(iec instanceof Init){
    			Init init = (Init)iec;
    			Param[]params = init.getParam();
    			if(params == null || params.length == 0){
    				continue;
    			}
    			for(Param param : params){
    				if("mailhost".equals(param.getKey())){
    					mailhost = param.getValue();
    					break;
    				}
    			}
    		}
    	}
    	return mailhost;
    }
    
	/**
	 * An absent project, environment or cacheinfo means Classic. Matching is case-sensitive, and
	 * any other type, including a null one, yields None rather than Classic.
	 */
	public static CacheType getCacheType(Project project){
		//デフォルトはClassic
		CacheType ret = CacheType.Classic;
		if(project == null){
			return ret;
		}
		Environment env = project.getEnvironment();
		if(env == null){
			return ret;
		}
		Cacheinfo cinfo = getCacheinfo(env);
		if(cinfo == null){
			return ret;
		}
		String _type = cinfo.getType();
		if("classic".equals(_type)){
			return ret;
		}else if("slim".equals(_type)){
			return CacheType.Slim;
		}else{
			return CacheType.None;
		}
	}
	
	public static Hooklist getHooklist(Action action){
		Hooklist hooklist = null;
		if (action != null){
			IActionChoice[] iac = action.getContent();
			if (iac!=null){
				for (int i=0; i<iac.length; i++){
					if (iac[i] instanceof Hooklist){
						hooklist = (Hooklist)iac[i];
						return hooklist;
					}
				}
			}
		}
		return hooklist;
	}
	
	/**
	 * 引数のフック名と一致するフックを返す
	 * @param hooklist
	 * @param method_position_name
	 * @return
	 */
	public static Hookitem getHookitem(Hooklist hooklist, String method_position_name){
		Hookitem[] hookitems = hooklist.getHookitem();
		if (hookitems!=null){
			if (StringUtils.isBlank(method_position_name)){
				return null;
			}
			Hookitem hookitem = null;
			for (int j=0; j<hookitems.length;j++){
				if (hookitems[j].getPosition().equals(method_position_name)){
					hookitem = hookitems[j];
					break;
				}
			}
			return hookitem;
		}
		return null;
	}
	
	/**
	 * フック名の頭文字がmethod_name に一致するフックを返す
	 * method_nameがnullの場合は全て返す 
	 * @param action
	 * @param method_name
	 * @return
	 */
	public static Hookitem[] getHookitem(Action action, String method_name){
		
		List<Hooklist> hlist = new ArrayList<Hooklist>();
		if (action != null){
			IActionChoice[] iac = action.getContent();
			if (iac!=null){
				Hooklist hooklist = null;
				for (int i=0; i<iac.length; i++){
					if (iac[i] instanceof Hooklist){
						hooklist = (Hooklist)iac[i];
						hlist.add(hooklist);
					}else if (iac[i] instanceof Extension){
						Extension extension = (Extension)iac[i];
						Usermethod[] usermethods = extension.getUsermethod();
						if (usermethods != null){
							for (int j=0; j<usermethods.length; j++){
								Usermethod usermethod = usermethods[j];
								IUsermethodChoice[] iuc = usermethod.getContent();
								if (iuc!=null){
									for (int k=0; k<iuc.length; k++){
										if (iuc[k] instanceof Hooklist){
											hooklist = (Hooklist)iuc[k];
											hlist.add(hooklist);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (hlist.size()==0){
			return null;
		}
		
		List<Hookitem> hitemlist = new ArrayList<Hookitem>();
		for (int i=0; i<hlist.size(); i++ ){
			Hooklist hooklist = hlist.get(i);
			Hookitem[] hookitems = hooklist.getHookitem();
			if (hookitems!=null){
				for (int j=0; j<hookitems.length; j++){
					if (method_name == null ||
						hookitems[j].getPosition().startsWith(method_name)
							){
							hitemlist.add(hookitems[j]);
					}
				}
			}
		}
		if (hitemlist.size()>0){
			return hitemlist.toArray(new Hookitem[0]);
		}
		return null;
	}

	/**
	 * Only the first Optionfilter is considered. A later one with type "anorm" is ignored.
	 */
	public static boolean isAnormOption(Modelitem item){
		boolean anormOptionFlag = false;
		
		if (item ==null){
			return anormOptionFlag; 
		}
		
		Optionfilter ofilter = null;
		IModelitemChoice[] imic = item.getContent();
		if (imic!=null){
			for (int i=0;i<imic.length; i++){
				if (imic[i] instanceof Optionfilter){
					ofilter = (Optionfilter) imic[i];
					break;
				}
			}
		}
		
		if (ofilter!=null){
			String type = ofilter.getType();
			if ("anorm".equals(type)){
				anormOptionFlag = true;
			}
		} 
		
		return anormOptionFlag;
	}
	
	/**
	 * Controlを使用しているかを確認する
	 * @param item
	 * @return
	 */
	public static boolean isControl(Modelitem item) {
		
		boolean isControlFlag = false;
		
		if (item ==null){
			return isControlFlag; 
		}
		IModelitemChoice[] imic = item.getContent();

		if (imic!=null){
			for (int i=0; i<imic.length; i++){
				if (imic[i] instanceof Control){
					isControlFlag = true;
					break;
				}
			}
		}
		return isControlFlag;
	}
	
	/**
	 * item must be non-null here, unlike isControl. The returned list is never null.
	 */
	public static List<Control> getControlList(Modelitem item){
		ArrayList<Control> controls = new ArrayList<Control>();
		IModelitemChoice[] imic = item.getContent();
		if(imic != null){
			for(int i=0;i<imic.length;i++){
				if(imic[i] instanceof Control){
					controls.add((Control)imic[i]);
				}
			}
		}
		return controls;
	}
	
	//
	//Controlタグ取得メソッド群
	//
	private static Control getControl(Modelitem item, String type){
		return getControl(item, type, null);
	}
	
	/**
	 * type属性を見てControlを取得する
	 * @param item
	 * @param type
	 * @return
	 */
	private static Control getControl(Modelitem item, String type, Model model){
		if (item ==null){
			return null; 
		}
		Control control = null;

		IModelitemChoice [] imic = item.getContent();
		if (imic!=null){
			for (IModelitemChoice mc : imic){
				if (mc instanceof Control){
					if (type.equals(((Control)mc).getType())){
						
						control = (Control)mc;
						break;
					}
				}
			}
		}
		
		//modelがnullでない場合は親に同様の制御があるかもチェックする
		if (control == null && 
				model != null){
			String _name = item.getName();
			if (hasChildPart(_name)){
				String _pname = getParentPart(_name);
				Modelitem _pitem = getModelitem(_pname, model);
				if(_pitem != null){
					control = getControl(_pitem, type);
				}
			}
		}
		
		return control;
	}
	
	public static Control getControlTypeIsHidden(Modelitem item){
		return getControl(item, "hidden", null);
	}

	public static Control getControlTypeIsHidden(Modelitem item, Model model){
		return getControl(item, "hidden", model);
	}

	public static Control getControlTypeIsReadonly(Modelitem item){
		return getControl(item, "readonly", null);
	}
	
	public static Control getControlTypeIsReadonly(Modelitem item, Model model){
		return getControl(item, "readonly", model);
	}
	
	/**
	 * item and model must be non-null. The parent is found directly here, and getControl may then
	 * look one level above it.
	 */
	public static Control getContainerControlTypeIsReadonly(Modelitem item, Model model){
		
		String name = item.getName();
		if (!hasChildPart(name)){
			return null;
		}
		
		Modelitem target = null;
		String pname = getParentPart(name);
		
		IModelChoice [] imc = model.getContent();
		for (IModelChoice imci : imc){
			if (imci instanceof Modelitem){
				Modelitem _mitem = (Modelitem)imci;
				if (_mitem.getName().equals(pname)){
					target = _mitem;
					break;
				}
			}
		}
		
		if (target == null){
			return null;
		}
		
		return getControl(target, "readonly", model);
	}

	//
	//Csvcontrolタグ取得メソッド群
	//
	private static Csvcontrol getCsvcontrol(Modelitem item, String type, Model model){
		if (item ==null){
			return null; 
		}
		Csvcontrol control = null;

		IModelitemChoice [] imic = item.getContent();
		if (imic!=null){
			for (IModelitemChoice mc : imic){
				if (mc instanceof Csvcontrol){
					if (type.equals(((Csvcontrol)mc).getType())){
						control = (Csvcontrol)mc;
						break;
					}
				}
			}
		}
		
		//modelがnullでない場合は親に同様の制御があるかもチェックする
		if (control == null && 
				model != null){
			String _name = item.getName();
			if (hasChildPart(_name)){
				String _pname = getParentPart(_name);
				Modelitem _pitem = getModelitem(_pname, model);
				if(_pitem != null){
					control = getCsvcontrol(_pitem, type, model);
				}
			}
		}
		
		return control;
	}
	public static Csvcontrol getCsvcontrolTypeIsDownload(Modelitem item, Model model){
		return getCsvcontrol(item, "download", model);
	}

	//
	//カラム名取得メソッド群
	//
	//基本的にSqlconditionから取得する場合と
	//Modelitemから取得する場合の2種類のパターン
	

	public static String getProperColumnName(Project project, Conditionlist conditionlist, String name, int index) {
		return ExpressionGenerator_JDBC.getProperColumnName(project, conditionlist, name, index);
	}
	
	/**
	 * project is not used, and the name is always resolved through the JDBC generator, whatever
	 * the model's storage.
	 */
	public static String getProperColumnName(Project project, Model smodel, String name){
		 return ExpressionGenerator_JDBC.getProperColumnName(name, smodel, 0); 
	}
	
	public static String getProperColumnName(Project project, Model smodel, Modelitem mitem){
		return getProperColumnName(project, smodel, mitem, 0); 
	}
	
	public static String getProperColumnName(Project project, Model smodel, Modelitem mitem, int index){
		return ExpressionGenerator_JDBC.getProperColumnName(project, mitem, smodel, index); 
	}
	
	public static String getProperColumnName(String name, Model smodel, Project project){
		return getProperColumnName(name, smodel, 0, project);
	}
	
	/**
	 * Storage type 5 goes to the Hibernate generator and 0 to the JDBC one. Any other value logs
	 * an error and returns null. smodel must be non-null.
	 */
	public static String getProperColumnName(String name, Model smodel, int index, Project project){
		
		String columnName = null;
		
		int storagetype =AppSchemaUtil.getStorageType(smodel.getStorage());
		
		if(storagetype == 5){
			//Hibernate用
			columnName = ExpressionGenerator_Hibernate.getProperColumnName(name, smodel, index, project);
		} else if(storagetype == 0){
			//JDBC用
			columnName = ExpressionGenerator_JDBC.getProperColumnName(name, smodel, index);
		}else{
			//ERROR ログを出力して処理を終わる
			logger.error("can't get ColumnName");
		}
		
		return columnName;
	}
	
	//
	//Hibernate Mapping用フィールドネーム取得メソッド群
	//
	/**
	 * Hibernate の mapping用にフィールド名を取得
	 * refnameがある場合は refname_{fieldname}
	 * @param model
	 * @param pkey
	 * @return
	 */
	public static String getHibernatePropertyName(Model model, PrimaryKey pkey){
		String name  = pkey.getName();
		String refname  = pkey.getRefname();
		
		if (hasChildPart(name)){
			name = getChildPart(name);
		}
	
		if (StringUtils.isNotBlank(refname)){
			name = refname+"_"+name;
		}
		return SourceGenerator.convertInstanceNameInRelaxerObject(name);
	}
	
	
	public static String getHibernatePropertyName(Model model, ForeignKey fkey){
		return getHibernatePropertyName(fkey.getName());
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem){
		return getHibernatePropertyName(null, model, mitem, null, 0, null);
	}
	
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, Project project){
		return getHibernatePropertyName(null, model, mitem, null, 0, project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, int index){
		return getHibernatePropertyName(null, model, mitem,null, index, null);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, int index, Project project){
		return getHibernatePropertyName(null, model, mitem, null, index,project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer){
		return getHibernatePropertyName(null, model, mitem,footer, 0, null);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer, Project project){
		return getHibernatePropertyName(null, model, mitem,footer, 0,project);
	}
	
	public static String getHibernatePropertyName(Model model, Modelitem mitem, String footer, int index, Project project){
		return getHibernatePropertyName(null, model, mitem, footer, index, project); 
	}
	
	/**
	 * Every overload funnels here. A null mitem logs a warning and returns an empty string, not
	 * null, so callers emitting source get no name rather than an exception.
	 */
	public static String getHibernatePropertyName(String name ,Model model, Modelitem mitem, String footer, int index, Project project){
		if (mitem == null){
			// The model id feeds the warning text, so model must be non-null on this path.
			Object [] o = {model.getId()};
			logger.warn(rman.getValue("appschemautil.illegal.hibernate.resolvname", o));
			return "";
		}
		String varname =null;
		Relation relation = getRelationTypeExceptRef(mitem);
		
		// Only a relation with a composite key (more than one primary key) changes the name. A
		// single key, or an index at or past the key count, leaves the item's own name in place.
		if (relation != null){
			// The resolved reference node is preferred. The project lookup by idref is used only
			// when that node is absent and a project was given.
			Model rmodel = (Model) relation.getIdrefAsIRNode();
			if(rmodel == null && project != null){
				rmodel = getModel(project, relation.getIdref());
			}
			
			PrimaryKey[] pkeys = null;
			if (project != null){
				pkeys = getPrimaryKeyConsideringCompositeKey(rmodel, project);
			}else{
				pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
			}
			
			if (pkeys != null && 
					index < pkeys.length){
				if(pkeys.length > 1){
					if(name!= null){
						String name2 = null;
						// The part after the first underscore is compared with key names. For
						// example, "order_id" gives "id", and a name starting with an underscore
						// or with none is used whole.
						int ptr = name.indexOf("_");
						if(ptr > 0){
							name2 = name.substring(ptr+1);
						}else{
							name2 = name;
						}
						// 置換先名称一致処理
						for(PrimaryKey pkey : pkeys){
							// A key whose name matches and has a non-blank refname wins over the
							// index. For example, item "dept" with key "id" gives "dept_id".
							if (pkey.getName().equals(name2) &&
									StringUtils.isNotBlank(pkey.getRefname())){
								varname = mitem.getName()+"_" + pkey.getName();
								break;
							}
						}
					}
					// Without a refname match, the key at position index names the property, as
					// item name + "_" + key name.
					if(varname == null){
						varname = mitem.getName()+
							"_" + pkeys[index].getName();
					}
				}
			}
		}
		
		varname = varname ==null?mitem.getName():varname;
		
		// The footer is appended before the child-part step below, so it stays at the end of the
		// result.
		if (footer != null){
			varname = varname+footer;
		}
		return getHibernatePropertyName(varname);
	}
	
	public static String getHibernatePropertyName(String name){
		if (hasChildPart(name)){
			name = getChildPart(name);
		}
		return SourceGenerator.convertInstanceNameInRelaxerObject(
				name);
	}
	
	//
	//入力タイプ取得メソッド群
	//
	
	/**
	 * モデルアイテムのタイプを取得する
	 * @param project
	 * @param mitem
	 * @return
	 */
	public static String getModelitemType(Project project, String mname, Modelitem mitem){
		// The defaults are roleattr "rolecontent", master-reference sensitivity off, and index 0.
		return getModelitemType(project, mname,  mitem, "rolecontent", false);
	}
	
	public static String getModelitemType(Project project, String mname, Modelitem mitem, String roleattr){
		return getModelitemType(project, mname,  mitem, roleattr, false);
	}
	
	public static String getModelitemType(
			String mname,
			Modelitem mitem,
			String roleattr,
			boolean isMasterrefSensitive){
		return getModelitemType(null, mname,  mitem, roleattr, isMasterrefSensitive);
	}
	
	public static String getModelitemType(
			Project project, 
			String mname, 
			Modelitem mitem, 
			String roleattr,
			boolean isMasterrefSensitive){
		return 	getModelitemType(project, mname, mitem,roleattr,isMasterrefSensitive, 0);
	}
}
