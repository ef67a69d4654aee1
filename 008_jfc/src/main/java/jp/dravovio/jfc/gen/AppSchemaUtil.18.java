package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.jfc.gen.appschema.Subdatabase;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil
	implements IGeneratorFactory, ISourceVariable {
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());
	private static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");


	private static Map<String, Set<String>> relationMap;
	private static Map<String, Set<String>> revRelationMap;
	
	
	/**
	 * A model value of "default" defers to the environment's log type. Any other value, null
	 * included, is returned unchanged.
	 */
	public static String getLogType(Model model, Project project) {
		String logType = model.getLogtype();
		if ("default".equals(logType)) {
			logType = project.getEnvironment().getLogtype();
		}
		return logType;
	}

	public static List<Datalock> getDatalock(Model smodel) {
		List<Datalock> l = new ArrayList<Datalock>();
		IModelChoice[] imc = smodel.getContent();
		for (IModelChoice im : imc) {
			if (im instanceof Datalock) {
				l.add((Datalock)im);
			}
		}
		return l;
	}

	/**
	 * The id must not be null.
	 */
	public static boolean useWildcard(Printlayout printlayout) {
		String id = printlayout.getId();
		if (id.endsWith("__AsTeRiSk__")) {
			return true;
		}
		return false;
	}

	/**
	 * Strips one trailing "_" segment at a time and looks for a model item named by the remaining
	 * prefix. The suffix is always cut from the full itemname. For "dept_code_sub" it tries
	 * "dept_code" with "sub", then "dept" with "code_sub". A prefix match counts only when its
	 * related model has a composite key (more than one primary key) and the suffix equals one
	 * key's full name. Otherwise mitem is reset and shorter prefixes are tried.
	 */
	public static Modelitem withRefmodelPrimaryKeyName(String itemname, Model model, Project project) {
		Modelitem mitem = null;
		String _itemname = itemname;
		for (;;) {
			int ptr = _itemname.lastIndexOf("_");
			if (ptr > 0) {
				_itemname = _itemname.substring(0, ptr);
				mitem = getModelitem(_itemname, model);
				if (mitem != null) {
					String ps = itemname.substring(ptr + 1);
					Relation rel = getRelation(mitem);
					Model rmodel = rel != null ? (Model)rel.getIdrefAsIRNode() : null;
					PrimaryKey[] r_pkeys = rmodel != null ? getPrimaryKeyConsideringCompositeKey(rmodel, project) : null;
					if (r_pkeys != null && r_pkeys.length > 1) {
						for (PrimaryKey r_pkey : r_pkeys) { 
							String r_pkey_name = createFullPrimaryKeyName(r_pkey);
							if (ps.equals(r_pkey_name)) {
								return mitem;
							}
						}
					}
					mitem = null;
				}
			} else {
				// No underscore is left past index 0, so every prefix has failed and mitem is null
				// here.
				return mitem;
			}
		}
	}
	
	/**
	 * Label precedence: the first matching action's display label wins. Failing that, the label
	 * from the first other action for a "_p" or blank model id is used, and failing that the model
	 * item's own label. A null pmodel gives an empty pid, which is treated like a "_p" id.
	 */
	public static String getLabeli18n(Modelitem pitem, String id, Model pmodel,Project project){
		
		if(pitem == null)return null;
		if(id == null || project == null){
			return pitem.getLabel();
		}else{
			String label_i18n = pitem.getLabel();
			String sid = pmodel != null ? (getStoreModel(pmodel)).getId() : id;
			Action[] actions = getActionByModelId(project, sid);
			if (actions == null) {
				return label_i18n;
			}
			String pid = pmodel != null ? pmodel.getId() : "";
			

			Displayitem ditem = null;
			Displayitem ditem2 = null;
			for (Action action : actions) {
				String actionType = action.getType();

				
				// Because of the else-if chain, "show" actions never feed ditem2; only the other
				// action types fill the fallback.
				if ((pid.isBlank() || pid.endsWith("_p")) && actionType.equals("show")) {
					ditem = getDisplayitem(project, action, pitem);
					if (ditem != null) {
						break;
					}
				}else if (pid.endsWith("_ulp")
					      && action.getUpdatelist()) {
					ditem = getDisplayitem(project, action, pitem);
					if (ditem != null) {
						break;
					}
				}else if (pid.endsWith("_cp")) {
					if (actionType.equals("showList")) {
						Presentation[] presentations = getPresentation(project, action);
						if (presentations != null) {
							for (Presentation presentation : presentations) {
								Displaycondition dcond = findDisplaycondition(presentation);
								if (dcond != null) {
									ditem = getDisplayitem(pitem.getName(), dcond);
									if (ditem != null) {
										break;
									}
								}
							}
							if (ditem != null) {
								break;
							}
						}
					}
				} else if ((pid.isBlank() || pid.endsWith("_p")) && ditem2 == null) {
					ditem2 = getDisplayitem(project, action, pitem);
				}
			}
			if (ditem != null && StringUtils.isNotBlank(ditem.getLabelname())) {
				label_i18n = ditem.getLabelname();
			} else if (ditem2 != null && StringUtils.isNotBlank(ditem2.getLabelname())) {
				label_i18n = ditem2.getLabelname();
			}
			return label_i18n;
		}
	}

	/**
	 * A display item with a blank label name is skipped, so the search goes on to later
	 * presentations.
	 */
	private static Displayitem getDisplayitem(Project project, Action action, Modelitem pitem) {
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return null;
		}
		for (Presentation presentation : presentations) {
			Displayitem ditem = getDisplayitem(pitem.getName(), presentation);
			if (ditem != null) {
				if (StringUtils.isNotBlank(ditem.getLabelname())) {
					return ditem;
				}
			}
		}
		return null;
	}
	
	private static Map<String, Boolean> _hasRiskInfiniteLoopResultMap;
	
	public static boolean hasRiskInfiniteLoop(Model model) {
		return hasRiskInfiniteLoop(model, null);
	}

	/**
	 * The result is cached per model id, so a later call with a different project returns the
	 * first answer. Ids starting with "jfc" return false and are never cached.
	 */
	public static boolean hasRiskInfiniteLoop(Model model, Project project) {
		String modelId = model.getId();
		if (modelId.startsWith("jfc")) {
			return false;
		}
		Boolean b = _hasRiskInfiniteLoopResultMap.get(modelId);
		if (b != null) {
			return b.booleanValue();
		}
		boolean rel_loop = false;
		boolean fkey_loop = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				Relation relation = getRelation(mitem);
				if (relation != null) {
					// A relation that points back to its own model counts as a loop.
					if (relation.getIdref().equals(modelId)) {
						rel_loop = true;
						Object[] o = { model.getId(), mitem.getName() };
						logger.warn(rman.getValue("warn.hasRiskInfiniteLoop1", o));
					}
				}
			} else if (imc instanceof ForeignKey) {
				ForeignKey fkey = (ForeignKey)imc;
				Model fmodel = (Model)fkey.getIdrefAsIRNode();
				fimcLoop:
				for (IModelChoice fimc : fmodel.getContent()) {
					if (fimc instanceof Modelitem) {
						Modelitem fmitem = (Modelitem)fimc;
						Autocalc autocalc = getAutocalc(fmitem);
						if (autocalc != null) {
							// The loop check only runs for autocalcs in the foreign-key target
							// that mention this model's "_lp." items. It then expands them
							// transitively, and a loop is found if the expansion reaches back to
							// the target's own "_lp." items.
							String skey = modelId + "_lp.";
							if (autocalc.getContent().indexOf(skey) > 0) {
								Set<String> allSet = new HashSet<String>();
								scanAllCalcItem(autocalc, model, project, allSet);
								for (String s : allSet) {
									if (s.startsWith(fmodel.getId() + "_lp.")) {
										fkey_loop = true;
									  	Object[] o = { model.getId(), fmodel.getId(), fmitem.getName(), autocalc.getContent(), allSet };
										logger.warn(rman.getValue("warn.hasRiskInfiniteLoop2", o));
										break fimcLoop;
									}
								}
							}
						}
					}
				}
			}
		}
		if (rel_loop || fkey_loop) {
			b = true;
		} else {
			b = false;
		}
		_hasRiskInfiniteLoopResultMap.put(modelId, b);
		return b.booleanValue();
	}

	/**
	 * allSet doubles as the visited set, so a name already seen is not expanded again and cyclic
	 * autocalc references end the recursion. A "#id", "#content" or "#array" suffix is removed
	 * before lookup. An "X_lp.name" entry is resolved as item "name" in model X.
	 */
	private static void scanAllCalcItem(
		Autocalc autocalc, Model model, Project project, Set<String> allSet) {
		HelperGenerator_calc hc = new HelperGenerator_calc(project, model);
		Set<String> set = new HashSet<String>();
		hc.expandAutocalcContent(autocalc, set);
		for (String calcitemname : set) {
			if (allSet.contains(calcitemname)) {
				continue;
			}
			allSet.add(calcitemname);
			if (calcitemname.endsWith("#id")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#id".length());
			} else if (calcitemname.endsWith("#content")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#content".length());
			} else if (calcitemname.endsWith("#array")) {
				calcitemname = calcitemname.substring(0, calcitemname.length() - "#array".length());
			} else if (calcitemname.indexOf("_lp.") >= 0) {
				String mid = calcitemname.substring(0, calcitemname.indexOf("_lp."));
				model = getModel(project, mid);
				calcitemname = calcitemname.substring(calcitemname.indexOf("_lp.") + "_lp.".length());
			}
			Modelitem calcitem = getModelitem(calcitemname, model);
			Autocalc autocalc2 = getAutocalc(calcitem);
			if (autocalc2 != null) {
				scanAllCalcItem(autocalc2, model, project, allSet);
			}
		}
	}

	/**
	 * Plain items take the display item's type. A storeref follows its relation chain to the last
	 * "ref" relation. It is numeric only if the referenced item has a primitive numeric type and
	 * some presentation of the referenced store model shows it with type "number".
	 */
	public static boolean isInputTypeNumber(Project project, String modelId,
		Modelitem mitem, Displayitem ditem) {
		if (mitem == null || ditem == null) {
			return false;
		}
		if (!"storeref".equals(mitem.getType())) {
			return "number".equals(ditem.getType());
		}
		Relation relation = getRelatedLastRelation(getRelation(mitem));
		if (relation != null && "ref".equals(relation.getType())) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null && (node instanceof Model)) {
				Model rmodel = (Model)node;
				Modelitem rmitem = getModelitem(relation.getName(), rmodel);
				if (rmitem == null) {
					return false;
				}
				String type = rmitem.getType();
				if (!("byte".equals(type) || "short".equals(type) || "int".equals(type)
					  || "long".equals(type) || "float".equals(type) || "double".equals(type))) {
					return false;
				}
				String rmitemName = rmitem.getName();
				Model smodel = getStoreModel(rmodel);
				Action[] actions = getActionByModelId(project, smodel.getId());
				if (ArrayUtils.isEmpty(actions)) {
					return false;
				}
				for (Action action : actions) {
					Presentation[] presentations = getPresentation(project, action);
					if (presentations == null || presentations.length == 0) {
						continue;
					}
					for (Presentation presentation : presentations) {
						Displayitem rditem = getDisplayitem(rmitemName, presentation);
						if (rditem != null) {
							if ("number".equals(rditem.getType())) {
								return true;
							}
						}
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * For storeref items this recurses through "ref" relations and stops at the first item that is
	 * not a storeref.
	 */
	public static boolean isModelitemTypeNumber(Project project, String modelId, Modelitem mitem) {
		if (mitem == null) {
			return false;
		}
		String type = mitem.getType();
		if ("byte".equals(type) || "short".equals(type) || "int".equals(type)
			|| "long".equals(type) || "float".equals(type) || "double".equals(type)) {
			return true;
		}
		if (!"storeref".equals(mitem.getType())) {
			return false;
		}
		Relation relation = getRelatedLastRelation(getRelation(mitem));
		if (relation != null && "ref".equals(relation.getType())) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node != null && (node instanceof Model)) {
				Model rmodel = (Model)node;
				Modelitem rmitem = getModelitem(relation.getName(), rmodel);
				if (rmitem == null) {
					return false;
				}
				return isModelitemTypeNumber(project, rmodel.getId(), rmitem);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Lists store models whose pessimistic lock is off. Every model's type must be non-null.
	 */
	public static List<String> getDisabledPessimisticLockModelIds(Project project) {
		List<String> list = new ArrayList<String>();
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				if (model.getType().equals("store")) {
					if (!model.getPessimisticLock()) {
						list.add(model.getId());
					}
				}
			}
		}
		return list;
	}

	public static Script[] getScript(Action action) {
		List<Script> scripts = null;
		if (action != null) {
			IActionChoice[] iacs = action.getContent();
			if (iacs != null) {
				for (IActionChoice iac : iacs) {
					if (iac instanceof Script) {
						Script script = (Script)iac;
						if (scripts == null) {
							scripts = new ArrayList<Script>();
						}
						scripts.add(script);
					}
				}
			}
		}
		// An empty array, never null, is returned when there is no action or no script.
		return scripts != null ? scripts.toArray(new Script[] {}) : new Script[] {};
	}

	/**
	 * Returns the name of the first item that is multiple, has children and has an action, and
	 * that has an "operation" default value under "name/" calling JFCUtils.getAllChangelog(p).
	 * Returns null when no item qualifies.
	 */
	public static String getContainerForChangelog(Model model) {
		List<Modelitem> f = null;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				if (mitem.getMultiple() && mitem.getHasChild()) {
					if (StringUtils.isNotBlank(mitem.getAction())) {
						if (f == null) {
							f = new ArrayList<Modelitem>();
						}
						f.add(mitem);
					}
				}
			}
		}
		String excludeModelitemName = null;
		if (f != null) {
			for (Modelitem mitem : f) {
				String keyname = mitem.getName() + '/';
				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof DefaultValue) {
						DefaultValue dv = (DefaultValue)imc;
						if (dv.getName().startsWith(keyname)) {
							if (dv.getType().equals("operation")) {
								String content = dv.getContent();
								if (content.indexOf("JFCUtils.getAllChangelog(p)") >= 
									0) {
									excludeModelitemName = mitem.getName();
									return excludeModelitemName;
								}
							}
						}
					}
				}
			}
		}
		return excludeModelitemName;
	}

	/**
	 * A null or empty id set means no filter, so everything counts as related.
	 */
	public static boolean isRelated(Set<String> idSet, Model model) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, model)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matching is textual: the id must occur wrapped in double quotes in the model's toString
	 * text. A blank id matches everything.
	 */
	public static boolean isRelated(String id, Model model) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = model.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}

	public static boolean isRelated(Set<String> idSet, Action action) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, action)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRelated(String id, Action action) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = action.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}

	public static boolean isRelated(Set<String> idSet, Presentation presentation) {
		if (idSet == null || idSet.size() == 0) {
			return true;
		}
		for (String id : idSet) {
			if (isRelated(id, presentation)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isRelated(String id, Presentation presentation) {
		if (StringUtils.isBlank(id)) {
			return true;
		}
		String ID = '"' + id + '"';
		String context = presentation.toString();
		if (context.indexOf(ID) > 0) {
			int ptr = context.indexOf(ID);
			int start = Math.max(0, ptr - 10);
			int end = Math.min(ptr + 10, context.length());
			return true;
		}
		return false;
	}
	
	
	/**
	 * Both maps are rebuilt from scratch on every call. A submodel store model is keyed as
	 * "<mainId>.<submodels>". A relation or foreign key is keyed as "<modelId>.<name>" and maps to
	 * the referenced ids. revRelationMap inverts this, so each referenced id maps to the keys that
	 * point at it.
	 */
	public static void createRelationMap(Project project) {
		relationMap = new HashMap<String, Set<String>>();
		revRelationMap = new HashMap<String, Set<String>>();
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				if ("store".equals(model.getType())) {
					if (StringUtils.isNotBlank(model.getMainmodelidref())) {
						String mainId = model.getMainmodelidref();
						Set<String> rSet = relationMap.get(mainId + ".<submodels>");
						if (rSet == null) {
							rSet = new HashSet<String>();
							relationMap.put(mainId + ".<submodels>", rSet);
						}
						rSet.add(model.getId());
					} else {
						for (IModelChoice imc : model.getContent()) {
							if (imc instanceof Modelitem) {
								Modelitem mitem = (Modelitem)imc;
								Relation relation = getRelation(mitem);
								if (relation != null) {
									String idref = relation.getIdref();
									String key = model.getId() + "." + mitem.getName();
									Set<String> rSet = relationMap.get(key);
									if (rSet == null) {
										rSet = new HashSet<String>();
										relationMap.put(key, rSet);
									}
									rSet.add(idref);
								}
							} else if (imc instanceof ForeignKey) {
								ForeignKey foreignKey = (ForeignKey)imc;
								String idref = foreignKey.getIdref();
								String key = model.getId() + "." + foreignKey.getName();
								Set<String> rSet = relationMap.get(key);
								if (rSet == null) {
									rSet = new HashSet<String>();
									relationMap.put(key, rSet);
								}
								rSet.add(idref);
							}
						}
					}
				}
			}
		}
		
		for (String key : relationMap.keySet()) {
			Set<String> rSet = relationMap.get(key);
			for (String rid : rSet) {
				Set<String> rkeySet = revRelationMap.get(rid);
				if (rkeySet == null) {
					rkeySet = new HashSet<String>();
					revRelationMap.put(rid, rkeySet);
				}
				rkeySet.add(key);
			}
		}
	}

	/**
	 * Returns the ids of models that refer to modelId, taken as the part of each key before the
	 * first dot. For example, key "order.customer" gives "order". Returns null before
	 * createRelationMap has run or when nothing refers to modelId.
	 */
	public static Set<String> getRelatedIdSet(String modelId) {
		Set<String> rset = null;
		if (revRelationMap != null) {
			Set<String> set = revRelationMap.get(modelId);
			if (set != null) {
				rset = new HashSet<String>();
				for (String key : set) {
					rset.add(key.substring(0, key.indexOf(".")));
				}
			}
		}
		return rset;
	}


	public static Set<String> getViewSyncModelnames(Project project, Action action){
		Set<String> targetSet = new HashSet<String>();
		Set<Model> models = getViewSyncModels(project, action);
		for(Model model : models){
			targetSet.add(model.getId());
		}
		return targetSet;
	}
	
	/**
	 * The view's sync value is a comma-separated list of model ids, and entries are not trimmed.
	 * Unknown ids are logged and skipped. The linked set keeps the listed order and drops
	 * duplicates.
	 */
	public static Set<Model> getViewSyncModels(Project project, Action action){
		Set<Model> targetSet = new LinkedHashSet<Model>();
		
		View view = getView(action);
		
		if( view == null ) return targetSet;
		
		String _sync_str = view.getSync();
		
		if( _sync_str != null && _sync_str.length() > 0 ){
			String[] syncs = _sync_str.split(",");
			
			if( syncs != null && syncs.length > 0 ){
				Model _dummy = null;
				
				for( int i = 0 ; i < syncs.length ; i++ ){
					String _target = syncs[i];
					_dummy = getModel(project,_target);
					
					if( _dummy == null ){
						Object[] o = new Object[]{action.getIdref(), _target};
						logger.warn(rman.getValue("struts.calendar.view.sync.notfound", o));
						continue;
					}
					
					targetSet.add(_dummy);
				}
			}
		}
		
		return targetSet;
	}

	public static boolean hasCheckReference(Modelitem pitem){
		if(pitem == null)return false;
		IModelitemChoice[] imc = pitem.getContent();
		for (IModelitemChoice im : imc) {
			if (im instanceof CheckReference) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSubdatabase(Project project) {
		return isSubdatabase(project.getEnvironment());
	}

	public static boolean isSubdatabase(Environment environment) {
		return ArrayUtils.isNotEmpty(getSubdatabases(environment));
	}

	/**
	 * Only the first Subdatabase entry is used. A null environment or no entry gives an empty
	 * array.
	 */
	public static Database[] getSubdatabases(Environment env) {
		if (env != null) {
			for (IEnvironmentChoice ieChoice : env.getContent()) {
				if (ieChoice instanceof Subdatabase) {
					Subdatabase sdb = (Subdatabase)ieChoice;
					return sdb.getDatabase();
				}
			}
		} else {
			return new Database[] { };
		}
		return new Database[] { };
	}

	public static List<Filesize> getFilesize(Modelitem pitem) {
		ArrayList<Filesize> list = new ArrayList<Filesize>();
		if (pitem == null) {
			return list;
		}
		IModelitemChoice[] imc = pitem.getContent();
		for (IModelitemChoice im : imc) {
			if (im instanceof Filesize) {
				list.add((Filesize)im);
			}
		}
		return list;
	}

	public static boolean isReportList(Action action, Project project) {
		if (action == null || StringUtils.isBlank(action.getId())) {
			return false;
		}
		// Only the id prefix decides; the project is not consulted.
		if (!action.getId().startsWith("reportList")) {
			return false;
		}
		return true;
	}
}
