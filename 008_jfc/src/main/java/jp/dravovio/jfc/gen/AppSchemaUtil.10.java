package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility methods for querying the application schema.
 */
public class AppSchemaUtil 
	implements IGeneratorFactory, ISourceVariable {
	
	/** The use cache process. */
	public static boolean useCacheProcess = false;
	
	/** The _mitem in ref relation map. */
	private static Map<String,Modelitem[]> _mitemInRefRelationMap;
	
	/** The _mitem in restrict map. */
	private static Map<String,Modelitem[]> _mitemInRestrictMap;
	
	/**
	 * Gets the related last modelitem.
	 * 
	 * @param relation the relation
	 * @return the related last modelitem
	 */
	public static Modelitem getRelatedLastModelitem(final Relation relation) {
		
		if (relation == null) return null;
		
		Model nmodel = (Model)relation.getIdrefAsIRNode();
		Modelitem nmitem = null;
		// A "ref" relation names the target item by the relation name; other types name it by role
		// content.
		if ("ref".equals(relation.getType())) {
			nmitem = getModelitem(relation.getName(), nmodel);
		} else {
			String itemname = relation.getRolecontent();
			// Blank role content ends the chain with null, unlike getRelatedLastRelation, which
			// returns the current relation.
			if (StringUtils.isBlank(itemname)) return null;
			nmitem = getModelitem(itemname, nmodel);
		}
		
		/*--------------------------------------------
		 * 関連する項目がない場合は終了
		 --------------------------------------------*/
		if (nmitem  == null) return null;
		
		/*--------------------------------------------
		 * 関連する項目にさらに関連がある場合
		 --------------------------------------------*/
		Relation nrelation = getRelation(nmitem);
		if (nrelation != null) {
			/*-------------------------------------------------
			 * 再帰呼び出し
			 -------------------------------------------------*/
			return getRelatedLastModelitem(nrelation);
		}
		
		return nmitem;
		
	}
	
	/**
	 * Gets the related last relation.
	 * 
	 * @param relation the relation
	 * @return the related last relation
	 */
	public static Relation getRelatedLastRelation(final Relation relation) {
		
		if (relation == null) return null;
		
		Model nmodel = (Model)relation.getIdrefAsIRNode();
		Modelitem nmitem  = null;
		if ("ref".equals(relation.getType())) {
			nmitem = getModelitem(relation.getName(), nmodel);
		} else {
			String itemname = relation.getRolecontent();
			
			// Blank role content makes this relation the last one.
			if (StringUtils.isBlank(itemname)) return relation;
			nmitem = getModelitem(itemname, nmodel);
		}
		
		/*--------------------------------------------
		 * 関連する項目がない場合は現在のrelationを返す
		 --------------------------------------------*/
		if (nmitem  == null) return relation;
		
		/*--------------------------------------------
		 * 関連する項目にさらに関連がある場合
		 --------------------------------------------*/
		Relation nrelation = getRelation(nmitem);
		if (nrelation != null) {
			/*-------------------------------------------------
			 * 再帰呼び出し
			 -------------------------------------------------*/
			if (nrelation.getRolecontent() != null && nrelation.getRolecontent().equals(nmitem.getName())) {
				return relation;
			}
			return getRelatedLastRelation(nrelation);
		}
		
		return relation;
		
	}
	
	/**
	 * Resolves without a project.
	 */
	public static String getRelatedModelidInCaseofTypeRef(String modelid, Modelitem mitem) {
		return getRelatedModelidInCaseofTypeRef(null, modelid, mitem);
	}
	
	/**
	 * Gets the related modelid in caseof type ref.
	 * 
	 * @param project the project
	 * @param modelid the modelid
	 * @param mitem the mitem
	 * @return the related modelid in caseof type ref
	 */
	public static String getRelatedModelidInCaseofTypeRef(final Project project, String modelid, Modelitem mitem) {
		
		Object oa[] = getRelatedModelitemAndModelidInCaseofTypeRef(project, modelid, mitem);
		if (oa == null) return null;
		
		// Index 0 holds the model id, as the cast to String reads it.
		return (String)oa[0];
		
	}
	
	/**
	 * Creates the presentation modelitem map.
	 * 
	 * @param project the project
	 * @param pmodel the pmodel
	 * @param smodel the smodel
	 * @return the map< string, modelitem>
	 */
	protected static Map<String,Modelitem> createPresentationModelitemMap(final Project project, final Model pmodel, final Model smodel) {

		// Presentation items go in first, in content order; store items may then add or replace
		// entries.
		Map<String,Modelitem> itemMap = new LinkedHashMap<String,Modelitem>();
		
		IModelChoice pimc[] = pmodel.getContent();
		if (pimc != null) {
			for (int i = 0; i < pimc.length; i++) {
				if (!(pimc[i] instanceof Modelitem)) continue;
				Modelitem pitem = (Modelitem)pimc[i];
				itemMap.put(pitem.getName(), pitem);
			}
		}
		
		if (smodel == null) return itemMap;
		
		IModelChoice simc[] = smodel.getContent();
		if (simc == null) return itemMap;
		
		for (int i = 0; i < simc.length; i++) {
			if (!(simc[i] instanceof Modelitem)) continue;
			Modelitem sitem = (Modelitem)simc[i];
			if (!"storeref".equals(sitem.getType())) continue;
			
			/*----------------------------------------
			 * 参照以外の関連設定がある項目の場合
			 *----------------------------------------*/
			Relation rel = getRelationTypeExceptRef(sitem);
			// A non-ref relation takes precedence and is mapped even for transient items, because
			// the transient check comes after this branch.
			if (rel != null) {
				addItemMap(project, itemMap, rel, sitem);
				continue;
			}
			
			// A transient item with no non-ref relation adds nothing to the map.
			if (sitem.getTransient()) continue;
			
			Relation relation = getRelationTypeIsRef(sitem);
			if (relation != null) {
				String smodelid = null;
				if (smodel != null) smodelid = smodel.getId();
				Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, smodelid, sitem);
				if (refmitem != null) {
					rel = getRelationTypeExceptRef(refmitem);
					// If the referenced item has a non-ref relation, the entry points at that
					// relation's role in its presentation model; otherwise it points at the
					// same-named item in the referenced model's presentation model.
					if (rel != null) {
						addItemMap(project, itemMap, rel, sitem);
					} else {
						String modelid = getRelatedModelidInCaseofTypeRef(project, smodelid, sitem);
						addItemMap(project, itemMap, modelid, refmitem, sitem);
					}
				}
			}
			
		}
		
		return itemMap;
		
	}
	
	/**
	 * Adds the item map.
	 * 
	 * @param project the project
	 * @param itemMap the item map
	 * @param rel the rel
	 * @param ritem the ritem
	 */
	private static void addItemMap(final Project project, Map<String,Modelitem> itemMap, final Relation rel, Modelitem ritem) {

		String _rmodelid = rel.getIdref();
		String _roleid = getRoleid(rel, project);
		Model _rpmodel = getModel(project, _rmodelid, "presentation");
		Modelitem _rpmitem = getModelitem(_roleid, _rpmodel);
		// A role missing from the presentation model leaves the map unchanged.
		if (_rpmitem == null) return;
		// Keyed by the store item's name, so this replaces any same-named presentation item put in
		// earlier.
		itemMap.put(ritem.getName(), _rpmitem);
		
	}
	
	/**
	 * Adds the item map.
	 * 
	 * @param project the project
	 * @param itemMap the item map
	 * @param modelid the modelid
	 * @param refmitem the refmitem
	 * @param ritem the ritem
	 */
	private static void addItemMap(final Project project, Map<String,Modelitem> itemMap, final String modelid, final Modelitem refmitem, Modelitem ritem) {

		Model _rpmodel = getModel(project, modelid, "presentation");
		Modelitem _rpmitem = getModelitem(refmitem.getName(), _rpmodel);
		if (_rpmitem == null) return;
		itemMap.put(ritem.getName(), _rpmitem);
		
	}
	
	/**
	 * Gets the related relation in caseof type ref.
	 * 
	 * @param smodel the smodel
	 * @param mitem the mitem
	 * @return the related relation in caseof type ref
	 */
	public static Relation getRelatedRelationInCaseofTypeRef(Model smodel, Modelitem mitem) {
		// Resolves without a project.
		return getRelatedRelationInCaseofTypeRef(null, smodel, mitem);
	}
	
	/**
	 * Gets the related relation in caseof type ref.
	 * 
	 * @param project the project
	 * @param smodel the smodel
	 * @param mitem the mitem
	 * @return the related relation in caseof type ref
	 */
	public static Relation getRelatedRelationInCaseofTypeRef(final Project project, Model smodel, Modelitem mitem) {
		
		// Returns the non-ref relation of the item the ref points to, or null when any step is
		// missing.
		Relation relation = getRelationTypeIsRef(mitem);
		if (relation == null) return null;
		
		String smodelid = null;
		if (smodel != null) smodelid = smodel.getId();
		Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, smodelid, mitem);
		if (refmitem == null) return null;
		
		return getRelationTypeExceptRef(refmitem);
		
	}
	
	/**
	 * Gets the final relation type without nested ref.
	 * 
	 * @param rel the rel
	 * @return the final relation type without nested ref
	 */
	public static String getFinalRelationTypeWithoutNestedRef(final Relation rel) {
		
		if (rel == null) return null;

		// A non-ref relation answers with its own type directly.
		if (!"ref".equals(rel.getType())) {
			return rel.getType();
		}

		IRNode node = rel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model model = (Model)node;
			Modelitem mitem = getModelitem(rel.getName(), model);
			
			// Only one level of ref is followed: a ref whose target item is itself a ref yields
			// null.
			Relation nrel = getRelationTypeIsRef(mitem);
			if (nrel != null) {
				return null;
			}
			
			nrel = getRelationTypeExceptRef(mitem);
			// Yields null when the target item has no non-ref relation.
			return getFinalRelationTypeWithoutNestedRef(nrel);
		}

		return null;
		
	}

	public static boolean isStoreThismodel(Modelitem mitem) {
		
		if (mitem == null) return false;
		
		// A transient item is stored only when it has a formula.
		if (mitem.getTransient()) {
			if (mitem.getFormula() == null) {
				return false;
			}
			return true;
		}
		
		Relation relation = getRelationTypeIsRef(mitem);
		if (relation == null) {
			return true;
		}
		// A ref item is stored in this model only when its store type is "thismodel"; any other
		// value means false.
		if ("thismodel".equals(relation.getRefstoretype())) {
			return true;
		}
		return false;
		
	}

	public static List<Displayitem> getDisplayitems(Displaymodel displaymodel) {
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		if (displaymodel == null) return displayitems;
		
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// Nested groups are flattened depth-first, keeping document order.
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				displayitems.add((Displayitem)idmc[i]);
			} else if (idmc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup)idmc[i]));
			}
		}
		
		return displayitems;
		
	}
	
	public static List<Displayitem> getDisplayitems(Displayitemgroup displayitemgroup) {
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		IDisplayitemgroupChoice idigc[] = displayitemgroup.getContent();
		for (int i = 0; i < idigc.length; i++) {
			if (idigc[i] instanceof Displayitem) {
				displayitems.add((Displayitem)idigc[i]);
			} else if (idigc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup)idigc[i]));
			}
		}
		
		return displayitems;
		
	}
	
	public static List<Displayitem> getDisplayitems(Displaycondition displaycondition) {
		
		// Returns null for a missing or empty condition, whereas the Displaymodel overload returns
		// an empty list.
		if (displaycondition == null) return null;
		
		IDisplayconditionChoice[] idc = displaycondition.getContent();
		if (idc == null || idc.length == 0) return null;
		
		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc[i];
				displayitems.add(ditem);
			} else if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idc[i];
				displayitems.addAll(getDisplayitems(ditemg));
			}
		}
		
		return displayitems;
		
	}
	
	public static Displayitem getDisplayitem(String name, Displaycondition displaycondition) {
		
		if (displaycondition == null) return null;
		
		IDisplayconditionChoice[] idc = displaycondition.getContent();
		if (idc == null || idc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idc[i];
				// Name must be non-null; the first match in depth-first order wins.
				if (name.equals(ditem.getName())) {
					ret = ditem;
					break;
				}
			} else if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup)idc[i];
				Displayitem ditem = getDisplayitem(name, ditemg);
				if (ditem != null) {
					ret = ditem;
					break;
				}
			}
		}
		
		return ret;
		
	}
	
	public static Displayitem getFirstDisplayitem(Displayitemgroup ditemg) {
		
		if (ditemg == null) return null;
		
		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idgc.length; i++) {
			// Only direct children are scanned; items inside nested groups are never returned.
			if (idgc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idgc[i];
				ret = ditem;
				break;
			}
		}
		
		return ret;
		
	}
	
	private static Displayitem getDisplayitem(String name, Displayitemgroup ditemg) {
		
		if (ditemg == null) return null;
		
		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0) return null;
		
		Displayitem ret = null;
		
		for (int i = 0; i < idgc.length; i++) {
			if (idgc[i] instanceof Displayitem) {
				Displayitem ditem = (Displayitem)idgc[i];
				if (name.equals(ditem.getName())) {
					ret = ditem;
					break;
				}
			} else if (idgc[i] instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
				Displayitem ditem = getDisplayitem(name, _ditemg);
				if (ditem != null) {
					ret = ditem;
					break;
				}
			}
		}
		
		return ret;
		
	}
	
	public static boolean isAllHiddenType(Displayitemgroup displayitemgroup, Model pmodel) {
		boolean ret = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displayitemgroup);
		int count = 0;
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			String name = ditem.getName();
			Modelitem pitem = getModelitem(name, pmodel);
			// Counting stops at the first item without a model item or hidden control.
			if (pitem == null) break;
			Control control = getControlTypeIsHidden(pitem);
			if (control == null) break;
			count++;
		}
		// An empty group gives false; with three items where the second is not hidden, count is 1,
		// not 3, so false.
		if (count > 0 && count == displayitemList.size()) ret = true;
		return ret;
		
	}
	
	public static boolean isAllHiddenItem(Displayitemgroup displayitemgroup) {
		boolean existNotHiddenItem = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displayitemgroup);
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			if (!"hidden".equals(ditem.getType())) {
				existNotHiddenItem = true;
				break;
			}
		}
		
		// An empty group counts as all hidden here, unlike isAllHiddenType.
		return !existNotHiddenItem;
		
	}
	
	public static boolean isAllHiddenItem(Displaymodel displaymodel) {
		boolean existNotHiddenItem = false;
		
		List<Displayitem> displayitemList = getDisplayitems(displaymodel);
		Iterator<Displayitem> it = displayitemList.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			if (!"hidden".equals(ditem.getType())) {
				existNotHiddenItem = true;
				break;
			}
		}
		
		return !existNotHiddenItem;
		
	}
	
	public static boolean isMust(Modelitem mitem, Model model) {
		
		// mitem must be non-null; a primary key member counts as required even without the must
		// flag.
		if (mitem.getMust()) {
			return true;
		}
		
		PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(model);
		if (pkey == null) {
			return false;
		}
		
		String varname = mitem.getName();
		
		for (int i = 0; i < pkey.length; i++) {
			if (!varname.equals(pkey[i].getName())) continue;
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Gets the modelitem_ in ref relation.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in ref relation
	 */
	public static Modelitem[] getModelitem_InRefRelation(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		// Null means a precondition failed; an empty array means nothing matched.
		if (imc == null || imc.length == 0) return null;
		
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		String name = targetitem.getName();
		
		String key = null;
		Modelitem[] mitems = null;
		if (useCacheProcess) {
			// Key is model id and item name joined by a colon, so model "M1" and item "code" give
			// "M1:code".
			key = model.getId() + ":" + name;
			mitems = _mitemInRefRelationMap.get(key);
			// Empty arrays are cached too, so a repeat query with no matches returns without
			// rescanning.
			if (mitems != null) {
				return mitems;
			}
		}
		
		String idref = target_rel.getIdref();
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (ref != null) {
						// Matches store items whose ref relation targets the same model as the
						// target's relation and names the target as its related item.
						if (idref.equals(ref.getIdref()) &&
								name.equals(ref.getRelateditem())) {
							set.add(mitem);
						}
					}
				}
			}
		}
		
		mitems = set.toArray(new Modelitem[0]);
		if (useCacheProcess) {
			_mitemInRefRelationMap.put(key, mitems);
		}
		
		return mitems;
		
	}
	
	/**
	 * Gets the modelitem_ in ref relation with restrict.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in ref relation with restrict
	 */
	public static Modelitem[] getModelitem_InRefRelationWithRestrict(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length == 0) return null;
		
		// The relation itself is not used further; a target without a non-ref relation simply
		// yields null.
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		Modelitem[] mitems = null;
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		
		// Starts with a null idref; the shared LinkedHashSet drops duplicates found on several
		// paths and keeps the order in which items were first reached.
		getModelitem_InRefRelationWithRestrict0(targetitem, model, null, set);

		mitems = set.toArray(new Modelitem[0]);
		return mitems;
		
	}
	
	private static void getModelitem_InRefRelationWithRestrict0(Modelitem targetitem, Model model, String idref, Set<Modelitem> set) {

		Set<Modelitem> candidates = new LinkedHashSet<Modelitem>();

		String name = targetitem.getName();
		
		IModelChoice[] imc = model.getContent();
		
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (ref == null) {
						ref = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						String restrict = ref.getRestrict();
						// An item restricted on the target is both a result and a candidate whose
						// own dependents are searched next.
						if (!StringUtils.isEmpty(restrict) && restrict.equals(targetitem.getName())) {
							set.add(mitem);
							candidates.add(mitem);
						}
					} else {
						// At the top level idref is null, so equals(null) is false and ref-typed
						// items never match there; the first pass collects only items restricted
						// on the target, and ref-typed items join only in deeper calls.
						if (ref.getIdref().equals(idref) &&
								name.equals(ref.getRelateditem())) {
							set.add(mitem);
						}
					}
				}
			}
		}

		if (candidates.size() > 0) {

			Iterator<Modelitem> it = candidates.iterator();
			while (it.hasNext()) {

				Modelitem mitem = it.next();
				// A candidate with the target's own name is not searched again, which avoids a
				// call on the same item.
				if (mitem.getName().equals(targetitem.getName())) {
					continue;
				}

				Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				if (target_rel == null) {
					continue;
				}

				String _idref = target_rel.getIdref();
				// Recurses with the candidate's idref, so ref items pointing at that related model
				// and naming the candidate are added.
				getModelitem_InRefRelationWithRestrict0(mitem, model, _idref, set);

			}
		}

	}
	
	/**
	 * Gets the modelitem_ in restrict.
	 * 
	 * @param model the model
	 * @param targetitem the targetitem
	 * @return the modelitem_ in restrict
	 */
	public static Modelitem[] getModelitem_InRestrict(Model model, Modelitem targetitem) {
		
		if (model == null) return null;
		if (targetitem == null) return null;
		
		IModelChoice[] imc = model.getContent();
		if (imc == null || imc.length == 0) return null;
		
		Relation target_rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		if (target_rel == null) return null;
		
		String name = targetitem.getName();
		
		String key = null;
		Modelitem[] mitems = null;
		if (useCacheProcess) {
			// Same key form as the ref-relation cache, held in a separate map.
			key = model.getId() + ":" + name;
			mitems = _mitemInRestrictMap.get(key);
			if (mitems != null) {
				return mitems;
			}
		}
		
		Set<Modelitem> set = new LinkedHashSet<Modelitem>();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if ("storeref".equals(mitem.getType())) {
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (rel != null) {
						String restrict = rel.getRestrict();
						if (restrict != null) {
							// An item matches when its restrict names the target or any restrict
							// parameter's source does.
							if (name.equals(restrict)) {
								set.add(mitem);
							}
						}
						Restrictparamlist paramlist = rel.getRestrictparamlist();
						if (paramlist != null) {
							Restrictparam[] params = getRestrictparam(paramlist);
							// One matching parameter source is enough for the item to be added.
							for (Restrictparam param : params) {
								if (name.equals(param.getSource())) {
									set.add(mitem);
									break;
								}
							}
						}
					}
				}
			}
		}
		
		mitems = set.toArray(new Modelitem[0]);
		if (useCacheProcess) {
			_mitemInRestrictMap.put(key, mitems);
		}
		
		return mitems;
		
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Modelitem mitem, Model smodel) {
		// Uses smodel as rmodel and no self reference.
		return getComparatorClassName(null, mitem, smodel, smodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Project project, Modelitem mitem, Model smodel) {
		return getComparatorClassName(project, mitem, smodel, smodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @param rmodel the rmodel
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(Project project, Modelitem mitem, Model smodel, Model rmodel) {
		return getComparatorClassName(project, mitem, smodel, rmodel, false);
	}
	
	/**
	 * Gets the comparator class name.
	 * 
	 * @param project the project
	 * @param mitem the mitem
	 * @param smodel the smodel
	 * @param rmodel the rmodel
	 * @param isSelfReferenceFlag the is self reference flag
	 * @return the comparator class name
	 */
	public static String getComparatorClassName(
			Project project, 
			Modelitem mitem, 
			Model smodel, 
			Model rmodel, 
			boolean isSelfReferenceFlag) {
		
		StringBuilder sb = new StringBuilder();
		
		// Without a project the name is unqualified: base name, item class name and "Comparator".
		if (project != null) {
			Model target = null;
			// Store-ref items place the comparator in the store model's subpackage, others in
			// rmodel's; the base name always comes from rmodel.
			if ("storeref".equals(mitem.getType())) {
				target = smodel;
			} else {
				target = rmodel;
			}
			sb.append(project.getPackage()).append(".");
			sb.append(SubpackageUtil.createPackageName("app", "comparator", target)).append(".");
		}
		
		sb.append(AppSchemaUtil.getComparatorClassNameBase(rmodel, isSelfReferenceFlag));
		sb.append(AppSchemaUtil.getModelitemClassname(mitem));
		sb.append("Comparator");
		
		return sb.toString();
		
	}
	
}
