package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Script;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class
			.getName());

	/**
	 * These caches are static and shared by every caller. Once this flag is true, all the maps
	 * below must have been created before any lookup.
	 */
	public static boolean useCacheProcess;
	private static Map<String,Model> _modelMap;
	private static Map<String,Model> _modelMapByType;
	
	private static Map<String,Model> _presentationMap;

	private static Map<String,Model[]> _modelByRelationMap;

	/**
	 * Actionの定義からapplicationContext.xmlに記載すべきdiconを生成します。
	 * 
	 * @param id
	 * @param type
	 * @param action
	 * @param project
	 * @return
	 */
	public static String getProcessBeanRunnableClassname4Dicon(String id, String type,
			Action action, Project project) {
		Model model = (Model) action.getIdrefAsIRNode();
		String appctxid = getProcessBeanRunnableClassname(id, type, action, project);
		String classname = null;
		StringBuilder sb = new StringBuilder();
		sb.append(project.getPackage());
		sb.append(".");
		sb.append(SubpackageUtil.createPackageName("app", model));
		sb.append(".");
		sb.append(appctxid);
		classname = sb.toString();

		// The prefix is inserted only after classname has been read from the builder, so the
		// registered bean keeps the bare class name and only the return value carries the cast.
		// The result has the form
		// ((<package>.<subpackage>.<appctxid>)p.appctx.getBean("<appctxid>")).
		sb.insert(0, "((");
		sb.append(")");
		sb.append("p.appctx.getBean(\"");
		sb.append(appctxid);
		sb.append("\"))");
		
		// Every call registers a bean in SpringApplicationContextContainer, even for the same
		// action, so calling this is not free of side effects.
		ApplicationContextBean bean = new ApplicationContextBean(appctxid,classname,null,false);
		SpringApplicationContextContainer.addApplicationContextBean(bean);
		return sb.toString();
	}
	
	/**
	 * Modelitemからクラス名だけを抜き取ります。
	 * classname属性があれば優先的にclassname属性を選びます。
	 * 
	 * @param modelitem
	 * @return
	 */
	public static String getModelitemClassname(Modelitem modelitem) {
		if (modelitem == null)
			return "";

		String classname = modelitem.getClassname();
		if (classname != null && classname.length() > 0) {
			// A non-empty classname attribute always wins over the name.
			return modelitem.getClassname();
		}

		String name = modelitem.getName();
		// Without a classname attribute, only the child part of the name, when present, is
		// capitalized.
		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		return SourceGenerator.capFirst(name);
	}

	/**
	 * Modelitemのnameだけを受け取って、クラス名を返します。
	 * ただし、classname属性が設定されている場合は、
	 * classname属性の値を優先して返します。
	 * 
	 * @param name
	 * @param model
	 * @return
	 */
	public static String getModelitemClassname(String name, Model model) {
		if (name == null)
			return "";
		// The child part is used as the lookup name. If no item is found, the result is "".
		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		Modelitem mitem = getModelitem(name, model);
		return getModelitemClassname(mitem);
	}

	/**
	 * Modelitemのnameだけを受け取って、親部分のModelitemのクラス名を返します。
	 * 
	 * @param name
	 * @param model
	 * @return
	 */
	public static String getModelitemParentClassname(String name, Model model) {
		if (name == null)
			return "";
		if (hasChildPart(name)) {
			// Unlike the overload above, this looks up the parent part of the name.
			name = getParentPart(name);
		}
		Modelitem mitem = getModelitem(name, model);
		return getModelitemClassname(mitem);
	}

	/**
	 * propertyNameからgetxxx, setxxxのxxxを生成します。 
	 * @param modelitem
	 * @return
	 */
	public static String getModelitemClassnameIgnoreReserveName(Modelitem modelitem) {
		// Ignores the classname attribute, unlike getModelitemClassname. A null modelitem throws.
		String name = modelitem.getName();

		if (hasChildPart(name)) {
			name = getChildPart(name);
		}
		return SourceGenerator.capFirst(name);
	}

	public static String getDataAccessManagerclassname(Model model, Project project) {
		// project is not used. Only the model id determines the name.
		return SourceGenerator.capFirst(model.getId()) + "DataAccessManager";
	}

	public static String getDataMaintenanceManagerclassname(Model model, Project project) {
		return SourceGenerator.capFirst(model.getId()) + "DataMaintenanceManager";
	}

	public static Model getModel(Project project, String id) {
		Model model = null;
		
		// When useCacheProcess is true, _modelMap must already be non-null. A cached null is
		// treated as a miss, so ids that are not found are scanned again on every call.
		if(useCacheProcess) {
			model = _modelMap.get(id);
			if(model != null) {
				return model;
			}
		}
		
		if (project != null && id != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						if (_model.getId().equals(id)) {
							model = _model;
							break;
						}
					}
				}
			}
		}
		if(useCacheProcess) {
			_modelMap.put(id,model);
		}
		
		return model;
	}
	
	public static boolean isListStoreModel(Model model) {
		if(model == null)
			return false;
		
		String type = model.getType();
		String idref = model.getIdref();
		
		// A store with a non-empty idref counts as a list store. isStoreModel requires an empty or
		// null idref, so the two checks never both hold.
		if(type != null && "store".equals(type) && idref != null && idref.length() > 0 ) {
			return true;
		}
		return false;
	}

	public static boolean isStoreModel(Model model) {
		if(model == null)
			return false;

		if("store".equals(model.getType()) 
				&& (model.getIdref() == null || model.getIdref().length() == 0)) {
			return true;
		}
		return false;
	}
	
	public static boolean isConditionModel(Model model) {
		if(model == null)
			return false;
		
		if("condition".equals(model.getType())) {
			return true;
		}
		return false;
	}
	
	public static Model getStoreModel(Model model) {
		if(model == null)
			return null;
		
		if(isStoreModel(model)) {
			return model;
		}
		
		Model smodel = model;
		IRNode node = (IRNode)model.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			// Follows idref links until a store model is reached. If a link does not resolve to a
			// Model, the last model in the chain is returned, which is not a store model.
			smodel = getStoreModel((Model)node);
		}
		return smodel;
	}
	
	public static Modelitem getStoreModelitem(String itemname, Model model) {
		Model smodel = getStoreModel(model);
		// Both suffixes are nine characters long, so one length serves for either. For example,
		// "price1jshparam" and "price2jshparam" both become "price". A null itemname throws here.
		if(itemname.endsWith("1jshparam") || itemname.endsWith("2jshparam")) {
			itemname = itemname.substring(0,itemname.length() - "1jshparam".length());
		}
		
		return getModelitem(itemname, smodel);
	}
	
	public static boolean isGenerationModelitem(String itemname, Model model) {
		Modelitem sitem = getStoreModelitem(itemname,model);
		if(sitem != null && sitem.getGeneration()) {
			return true;
		}
		return false;
	}
	
	public static boolean isGenerationPrimaryKey(PrimaryKey pkey,Model model) {
		if(pkey != null 
				&& pkey.getName().equals("JSHGOPERATIONID") 
				&& StringUtils.isNotBlank(model.getGenmodelidref())) {
			return true;
		}
		return false;
		
	}
	
	public static Model getGenerationModel(Model model, Project project) {
		// Sub models are replaced by their main model first, so the lookup uses the main model's
		// id and useGeneration.
		if(isSubModel(model)) {
			model = getMainModel(model);
		}
		
		if(StringUtils.isBlank(model.getUseGeneration())) {
			return null;
		}		
		
		String mid = model.getId();
		for(IProjectChoice ipc : project.getContent()) {
			if(ipc instanceof Model) {
				Model m = (Model)ipc;
				if(mid.equals(m.getGenmodelidref())) {
					return m;
				}
				
				if(isSubModel(m)) {
					Model m2 = getMainModel(m);
					if(mid.equals(m2.getGenmodelidref())) {
						// Returns the sub model m itself, not its main model, when the main
						// model's genmodelidref matches.
						return m;
					}
				}
			}
		}
		return null;
	}	
	
	public static Model getStoreModelFromLSModelId(Project project, String lsid) {
		Model model = null;

		if (project != null && lsid != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						
						if("store".equals(_model.getType())) {
							if (_model.getId().equals(lsid)) {
								IRNode node = _model.getIdrefAsIRNode();
								if(node != null && node instanceof Model) {
									model = (Model)node;
									break;
								}
							}
						}
					}
				}
			}
		}
		
		return model;
	}

	public static Model getModel(Project project, String idref, String type) {
		String key = null;
		Model model = null;
		if(useCacheProcess) {
			// The cache key joins idref and type with a colon, for example "order:list". Null
			// results are stored but never returned from the cache.
			key = idref + ":" + type;
			model = _modelMapByType.get(key);
			if(model != null) {
				return model;
			}
		}
		
		if (project != null && idref != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						String _idref = _model.getIdref();
						String _type = _model.getType();
						if (_idref != null && _type != null && _idref.equals(idref)
								&& _type.equals(type)) {
							model = _model;
							break;
						}
					}
				}
			}
		}
		
		//storeに指定されたlistが存在しないときはnullになる。
		if(model == null) {
			//store.model.idから、storeが指定したlist.idでないかチェック。
			Model smodel = getStoreModelFromLSModelId(project,idref);
			// smodel is the model that the store whose id equals idref points to. The type search
			// is retried with that model's id, which can recurse again if that search also fails.
			if(smodel != null) {
				//listからtypeに合うmodelを検索。
				model = getModel(project,smodel.getId(),type);
			}
		}
		
		if(useCacheProcess) {
			_modelMapByType.put(key,model);
		}
		
		return model;
	}
	
	public static Model getPresentationModel(Project project, Model model) {
		String id = model.getId();
		Model pmodel = null;
		
		if(useCacheProcess) {
			// Keyed by the model id. As in the other caches, a stored null is not used as a hit.
			pmodel = _presentationMap.get(id);
			if(pmodel != null) {
				return pmodel;
			}
		}
		
		if (project != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						Model _model = (Model) ipc[i];
						if("presentation".equals(_model.getType())) {
							String _idref = _model.getIdref();
							if(!StringUtils.isBlank(_idref) && _idref.equals(id)){
								pmodel = _model;
								break;
							}
						}
					}
				}
			}
		}
		
		if(useCacheProcess) {
			_presentationMap.put(id, pmodel);
		}
		
		return pmodel;
	}
	
	public static Model getModel(Project project, Presentation presentation ) {
		IRNode node = presentation.getIdrefAsIRNode();

		//idrefがactionであることをチェック
		if(node != null && node instanceof Action) {
			Action action = (Action)node;
			return getModel(project,action);
		}
		return null;
	}
	public static Model getModel(Project project, Action action ) {
		//idrefのmodelから、actionのtypeに応じたpresentationのmodelを返す。
		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			smodel = (Model)node;
		}
		if(smodel == null) {
			return null;
		}
		
		String act_type = action.getType();
		if("insert".equals(act_type) 
				||"update".equals(act_type) 
				||"show".equals(act_type)
				||"copy".equals(act_type)
				||"delete".equals(act_type)
				
		) {
			//同じidrefのpresentationを取得する。
			return getModel(project,smodel.getId(),"presentation");
		}
		if("showList".equals(act_type)
				|| "download".equals(act_type)) {
			
			// showList and download take two steps: first the list model whose idref is the
			// action's model, then the presentation model whose idref is that list's id.
			Model lmodel = getModel(project,smodel.getId(),"list");
			return getModel(project,lmodel.getId(),"presentation");
		}else {
			// Only reached when the type is none of the known ones, because the first group
			// returns earlier.
			logger.warn("** unknown type:" + act_type);
		}
		return null;
	}
	
	/*
	 * conditionlistで指定されたcondition modelを返す。
	 * conditionlist.idrefがない場合は、同じidrefのcondition model
	 * 
	 * */
	public static Model getConditionModel(Project project, Action action ) {
		Model model = null;		
		IRNode node = action.getIdrefAsIRNode();
		if(node != null && node instanceof Model) {
			model = (Model)node;
		}
		if(model ==null) {
			return null;
		}
		
		Model cmodel = null;
		Conditionlist conditionlist = getConditionlist(action);
		if(conditionlist != null) {
			// An idref model with no content counts as absent, and the condition model sharing the
			// action model's idref is used instead.
			cmodel = getConditionlistIdrefModel(conditionlist);
			if(cmodel != null) {
				IModelChoice[] _imc = cmodel.getContent();
				if(_imc == null || _imc.length == 0) {
					//空の場合は、無視する。
					cmodel = null;
				}
			}
		}

		if(cmodel == null) {
			cmodel = getModel(project,model.getId(),"condition");
		}
		return cmodel;
	}
	

	public static Model getConditionPModel(Project project, Action action ) {
		return getConditionPModel(project,action,false);
	}
	
	//forceFlagがtrueの場合は、parameterのmodelが空でもそのまま返す。
	public static Model getConditionPModel(Project project, Action action, boolean forceFlag) {
		Model cpmodel = null;
		Conditionlist conditionlist = getConditionlist(action);
		if(conditionlist != null) {
			IRNode node = conditionlist.getParameterAsIRNode();
			if(node != null && node instanceof Model) {
				cpmodel = (Model)node;
			}
			// With forceFlag false, an empty parameter model makes the method return null at once.
			// It does not fall back to the condition model's presentation.
			if(cpmodel != null && ! forceFlag){
				IModelChoice[] _imc = cpmodel.getContent();
				if(_imc == null || _imc.length == 0) {
					//空の場合は、無視する。
					cpmodel = null;
					// The fallback below is used only when there is no conditionlist or its
					// parameter does not resolve to a Model.
					return cpmodel;
				}
			}
		}
		
		if(cpmodel == null) {
			Model cmodel = getConditionModel(project,action);
			
			if(cmodel != null) {
				cpmodel = AppSchemaUtil.getModel(project, cmodel.getId(), "presentation");
			}
		}
		
		return cpmodel;
	}
	

 	public static final Model[] getModelsByType(Project project, String type) {
		if(project == null) {
			return null;
		}
		
		IProjectChoice[] ipc = null;
		List<Model> list = new ArrayList<Model>();
		ipc = project.getContent();
		for(IProjectChoice choice:ipc) {
			if(choice instanceof Model) {
				Model _model = (Model)choice;
				// A model with a null type throws here. Returns an empty array when none match,
				// and null only for a null project.
				if(_model.getType().equals(type)) {
					list.add(_model);
				}
			}
		}
		return list.toArray(new Model[list.size()]);
	}
	
 	/**
	 * @param project
	 * @param refid
	 * @return refidをrelationで参照しているstoreのmodel
	 */
	public static Model[] getModelByRelation(Project project, String refid) {
		Model[] models = null;
		
		if(useCacheProcess) {
			models = _modelByRelationMap.get(refid);
			if(models != null)
				return models;
		}
		
		List<Model> list = new ArrayList<Model>();
		Model model = null;
		
		if (project != null && refid != null) {
			IProjectChoice[] ipc = project.getContent();
			if (ipc != null) {
				for (int i = 0; i < ipc.length; i++) {
					if (ipc[i] instanceof Model) {
						model = (Model) ipc[i];
						if("store".equals( model.getType())) {
							IModelChoice[] imc = model.getContent();
							if (imc != null) {
								for (int j = 0; j < imc.length; j++) {
									if (imc[j] instanceof Modelitem) {
										Modelitem mitem = (Modelitem) imc[j];
										IModelitemChoice[] imic = mitem.getContent();
										if (imic != null) {
											for(int k=0;k<imic.length;k++) {
												if(imic[k] instanceof Relation) {
													Relation relation = (Relation)imic[k];
													if(refid.equals(relation.getIdref())) {
														// The break leaves only the relation loop. A store
														// model is added once for each of its modelitems
														// that has a matching relation, so the array can
														// hold the same model more than once.
														list.add(model);
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
			
		// Returns null rather than an empty array when nothing matches. That null is not cached,
		// so the scan repeats on each call.
		if(list.size() == 0)
			return null;
		
		models = list.toArray(new Model[0]);
		
		if(useCacheProcess) {
			_modelByRelationMap.put(refid, models);
		}
		
		return models;
	}
	
	public static Model getIdrefAsIRNode(Project project, Relation relation) {
		Model model = null;
		if (relation != null) {
			model = (Model) relation.getIdrefAsIRNode();
			// Falls back to a search by the relation's idref string when the node has not been
			// resolved.
			if (model == null) {
				model = AppSchemaUtil.getModel(project, relation.getIdref());
			}
		}
		return model;
	}

	public static Constraint[] getConstraint(Modelitem item) {
		if(item == null)
			return null;
		
		List<Constraint> list = new ArrayList<Constraint>();
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Constraint) {
					list.add((Constraint)imic[i]);
				}
			}
		}else {
			// Null means the item has no content at all. An item with content but no constraints
			// gives an empty array, so callers must handle both.
			return null;
		}
		return list.toArray(new Constraint[0]);
	}
	
	public static Constraint getBelongConstraint(Modelitem item,Relation rel) {
		Constraint constraint = null;
		
		Constraint[] constraints = getConstraint(item);
		if(constraints == null || constraints.length == 0) {
			return constraint;
		}

		for(int i=0;i<constraints.length;i++) {
			Constraint c = constraints[i];
			Relation _cr = getRelation(c);
			// Relations are compared by identity, so an equal but separate Relation instance does
			// not match.
			if(_cr != null && _cr == rel) {
				constraint = c;
				break;				
			}
		}
		return constraint;
	}

	public static boolean isKeep4Constraint(Modelitem s_mitem) {
		Constraint[] constraints = getConstraint(s_mitem);
		if(constraints == null || constraints.length == 0) {
			return false;
		}
			
		boolean ret = false;
		for(Constraint constraint:constraints) {
			// True if any one constraint has keep set.
			if(constraint.getKeep()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static Modelitem[] getModelitem(Model model) {
		List<Modelitem> list = new ArrayList<Modelitem>();
		
		if(model != null) {
			IModelChoice[] imc = model.getContent();
			if(imc != null) {
				for(int i=0;i<imc.length;i++) {
					if(imc[i] instanceof Modelitem) {
						list.add((Modelitem)imc[i]);
					}
				}
			}
		}
		
		return list.toArray(new Modelitem[0]);
	}
	
	public static Modelitem[] getModelitemByConstraint(Model model,Modelitem item) {
		if(model == null || item == null)
			return null;
		
		List<Modelitem> list = new ArrayList<Modelitem>();
		
		IModelChoice[] imc = model.getContent();
		if(imc != null && imc.length != 0) {
			for(int i=0;i<imc.length;i++) {
				if(imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc[i];
					IModelitemChoice[] imic = mitem.getContent();
					if(imic != null && imic.length > 0) {
						for(int j=0;j<imic.length;j++) {
							if(imic[j] instanceof Constraint) {
								Constraint constraint = (Constraint)imic[j];
								String target = constraint.getTarget();
								if(item.getName().equals(target)) {
									list.add(mitem);
								}
							}
						}
					}
				}
			}
		}else {
			// Null when the model has no content. Otherwise a modelitem appears once for each of
			// its constraints that targets item's name.
			return null;
		}
		
		return list.toArray(new Modelitem[0]);
	}
	
	public static Directcopy getDirectcopy(Modelitem pitem) {
		if(pitem == null)
			return null;
		
		Directcopy directcopy = null;
		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Directcopy) {
					// Only the first Directcopy is returned. Null covers both no content and no
					// match.
					directcopy = (Directcopy)imic[i];
					break;
				}
			}
		}else {
			return null;
		}
		return directcopy;
	}
	
	public static Refcopy getRefcopy(Modelitem sitem) {
		if(sitem == null)
			return null;
		
		Refcopy refcopy = null;
		IModelitemChoice[] imic = sitem.getContent();
		if(imic != null && imic.length != 0) {
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Refcopy) {
					// Only the first Refcopy is returned.
					refcopy = (Refcopy)imic[i];
					break;
				}
			}
		}else {
			return null;
		}
		return refcopy;
	}

	public static boolean hasAutocalc(Model model) {
		// The model-level default counts padding (forceAll true), whereas hasAutocalc(Modelitem)
		// excludes it.
		return hasAutocalc(model, true, false,null);
	}
	
	public static boolean hasAutocalc(Model model,Project project) {
		return hasAutocalc(model, true, false,project);
	}
	
	public static boolean hasAutocalcWithTransient(Model model,Project project) {
		return hasAutocalc(model, true, true,project);
	}

	public static boolean hasAutocalc(Model model, boolean forceAll,Project project) {
		return hasAutocalc(model,forceAll,false,project);
	}
	
	public static boolean hasAutocalc(Model model, boolean forceAll,boolean isTransientOnly,Project project) {
		boolean ret = false;
		
		if(model == null)
			return ret;
		
		IModelChoice[] imc = model.getContent();
		if(imc != null && imc.length > 0) {
			for(int i=0;i<imc.length;i++) {
				if(imc[i] instanceof Modelitem) {
					Modelitem item = (Modelitem)imc[i];
					// With isTransientOnly, non-transient items are skipped. forceAll decides
					// whether padding autocalcs count.
					if(! isTransientOnly || item.getTransient()) {
						ret = hasAutocalc(item,forceAll);
						if(ret)
							break;
					}
				}
			}
		}
		
		// Actions are checked only when no item matched and a project was given. Any script of
		// type "calc" on an action for this model counts.
		if(! ret && project != null) {
			Action[] actions = getActionByModelId(project,model.getId());
			if(actions != null) {
				for(Action action:actions) {
					Script[] scripts = getScript(action);
					if(scripts != null) {
						for(Script script:scripts) {
							if("calc".equals(script.getType())) {
								ret = true;
								return ret;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * paddingを除く
	 * @param item
	 * @return
	 */
	public static boolean hasAutocalc(Modelitem item) {
		return hasAutocalc(item,false);
	}
	
	public static boolean hasAutocalc(Modelitem item, boolean forceAll) {
		if(item == null)
			return false;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			boolean ret = false;
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Autocalc) {
					Autocalc autocalc = (Autocalc)imic[i];
					if(forceAll) {
						ret =  true;
						break;
					}else if(! "padding".equals(autocalc.getType())){
						//forceAllでない場合、paddingは対象外。
						ret = true;
						break;
					}
				}
			}
			return ret;
		}else {
			return false;
		}
	}

	public static Autocalc getAutocalc(Modelitem item) {
		if(item == null)
			return null;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			Autocalc autocalc = null;
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof Autocalc) {
					// Only the first Autocalc is returned, whatever its type.
					autocalc = (Autocalc)imic[i];
					break;
				}
			}
			return autocalc;
		}else {
			return null;
		}
	}

	public static boolean hasRefRelation(Model model) {
		boolean ret = false;
		for(IModelChoice imc : model.getContent()) {
			if(imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				// True as soon as one modelitem has a relation that getRelationTypeIsRef returns.
				// A model with null content throws.
				if(getRelationTypeIsRef(mitem) != null) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public static GenericCheck[] getGenericCheck(Modelitem item) {
		if(item == null)
			return null;
		
		IModelitemChoice[] imic = item.getContent();
		if(imic != null && imic.length != 0) {
			List<GenericCheck> glist = new ArrayList<GenericCheck>();
			for(int i=0;i<imic.length;i++) {
				if(imic[i] instanceof GenericCheck) {
					glist.add((GenericCheck)imic[i]);
				}
			}
			// Empty array when the item has content but no GenericCheck, and null when it has no
			// content.
			return glist.toArray(new GenericCheck[0]);
		}else {
			return null;
		}
	}	
	
	/**
	 * autocalcの引数に絡むmodelitemを探し出し、関連するmodelitemをtargetItemSetのnameに加える。
	 * @param project
	 * @param model
	 * @param autocalc
	 * @param targetItemSet
	 */
	public static void setAutocalcReferenceModelitemName(Project project, Model model, Autocalc autocalc,Set<String> targetItemSet) {
		// A new historySet is created for each top-level call, so nothing recorded in it carries
		// over between calls.
		Set<String> historySet = new HashSet<String>();
		setAutocalcReferenceModelitemName(project,model,autocalc,targetItemSet,historySet);
	}
}
