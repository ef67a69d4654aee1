package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Helpers that build lookup maps and CSV header labels for application schema
// models, and that resolve relations, reference items and webapp naming from
// projects.
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class
			.getName());

	private static ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * Enables caching in devideMapByContainerName and isRelatedItem. getIcopyActionMap caches
	 * whatever this flag says.
	 */
	public static boolean useCacheProcess = false;

	private static Map<String, Map<String, Modelitem>> _icopyActionMap;

	private static Map<String, Map<String, Object>> _devideMapMap;

	private static Map<String, Boolean> _isRelatedItemMap;

    /**
     * Maps "refmodelid__relateditem" keys to the items that copy from that related item. Null or
     * empty content gives an empty map.
     */
    private static Map<String, Set<Modelitem>> createRefTargetItemWithRelatedItemMap(
			Model model, Project project, String without_refstoretype,
			String with_refstoretype, 
			boolean isWithoutIcopyFalseModelitem) {

		Map<String, Set<Modelitem>> copyMap = new LinkedHashMap<String, Set<Modelitem>>();

		if (model == null) {
			return copyMap;
		}

		IModelChoice[] imc = model.getContent();

		if (imc == null || imc.length == 0) {
			return copyMap;
		}

		Modelitem mitem = null;

		Relation relation = null;

		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}

			mitem = (Modelitem) imc[i];

            // Auto-select items are keyed by their own relation id and their own name, bypassing
            // all storetype filters. This happens only when with_refstoretype is blank.
            if (isAutoSelectFirstData(mitem) && StringUtils.isBlank(with_refstoretype)) {
                relation = getRelationTypeExceptRef(mitem);
                String key = getRefTargetItemWithRelatedItemMapKey(relation
						.getIdref(), mitem.getName());
                Set<Modelitem> set = (Set<Modelitem>) copyMap.get(key);

				if (set == null) {
					set = new LinkedHashSet<Modelitem>();
					copyMap.put(key, set);
				}

				set.add(mitem);
			} else {
			    Relation rel = getRelationTypeIsRef(mitem);

                if (rel == null) {
                    continue;
                }

                boolean isIcopy = true;

                // When isIcopy ends up false, both storetype filters below are skipped and the
                // item is always kept. The "refmodel" storetype keeps even items with icopy
                // "false".
                if (isWithoutIcopyFalseModelitem && !"refmodel".equals(with_refstoretype)) {
                    isIcopy = mitem == null || ! mitem.getIcopy().toLowerCase().equals("false");
                }
    
			    String rel_idref = rel.getIdref();
    
			    // Drops non-transient items whose ref relation has the excluded storetype.
			    if ((isIcopy && without_refstoretype != null)
			            && (!mitem.getTransient() && without_refstoretype.equals(rel
			                    .getRefstoretype()))) {
			        continue;
			    }
    
			    // Keeps only non-transient items whose ref relation has the requested storetype.
			    if (isIcopy && with_refstoretype != null
			            && (mitem.getTransient() || !with_refstoretype
			                    .equals(rel.getRefstoretype()))) {
			        continue;
			    }
    
			    String relateditem = rel.getRelateditem();
			    if (relateditem == null || relateditem.length() == 0) {
			        continue;
			    }
    
			    Modelitem relitem = AppSchemaUtil.getModelitem(relateditem,
			            model);
			    if (relitem == null) {
			        Object[] o = { model.getId(), mitem.getName(), relateditem };
			        logger.error(rman.getValue(
			                "helper.comment.mismatch.relation.relateditem", o));
			        continue;
			    }
    
			    // If the related item itself has a non-ref relation, its target model id is used
			    // in the key instead of this relation's.
			    Relation relitem_rel = AppSchemaUtil
			            .getRelationTypeExceptRef(relitem);
			    if (relitem_rel != null) {
			        String relitemref_idref = relitem_rel.getIdref();
			        if (!rel_idref.equals(relitemref_idref)) {
			            rel_idref = relitemref_idref;
			        }
			    }
    
			    IRNode _node = rel.getIdrefAsIRNode();
			    if (_node == null || !(_node instanceof Model)) {
			        continue;
			    }
    
			    Model rmodel = (Model) _node;
    
			    Modelitem ritem = AppSchemaUtil.getModelitem(rel.getName(),
			            rmodel);
			    if (ritem == null) {
			        Object[] o = { model.getId(), mitem.getName(), rel_idref,
			                rel.getName() };
			        logger.error(rman.getValue(
			                "helper.comment.mismatch.relation.name", o));
			        continue;
			    }
    
			    String key = getRefTargetItemWithRelatedItemMapKey(
			            rel_idref, relateditem);
			    Set<Modelitem> set = (Set<Modelitem>) copyMap.get(key);

			    if (set == null) {
			        set = new LinkedHashSet<Modelitem>();
			        copyMap.put(key, set);
			    }

			    set.add(mitem);
			}
		}

		return copyMap;
	}

	public static String getRefTargetItemWithRelatedItemMapKey(
			String refmodelid, String refmodelitemname) {
		return refmodelid + "__" + refmodelitemname;
	}

	/**
	 * Items with a non-empty icopyaction, keyed by name in content order. This is cached per model
	 * id on first call, so later edits to the model are not seen.
	 */
	public static Map<String, Modelitem> getIcopyActionMap(final Model model) {

		String id = model.getId();
		Map<String, Modelitem> rmap = (Map<String, Modelitem>) _icopyActionMap.get(id);

		if (rmap != null) {
			return rmap;
		}

		rmap = new LinkedHashMap<String, Modelitem>();

		for (IModelChoice imc : model.getContent()) {

			if (!(imc instanceof Modelitem)) {
				continue;
			}

			Modelitem mitem = (Modelitem) imc;

			if (StringUtils.isNotEmpty(mitem.getIcopyaction())) {
				rmap.put(mitem.getName(), mitem);
			}
		}

		_icopyActionMap.put(id, rmap);
		return rmap;
	}

	/**
	 * Splits items by "parent/child" names. The map holds either a Modelitem or a Set of child
	 * Modelitems per key, so callers must check the value type. It is cached per model id only
	 * while useCacheProcess is true.
	 */
	public static Map<String, Object> devideMapByContainerName(final Model model) {
		String mid = model.getId();
		Map<String, Object> itemMap = null;
		if (AppSchemaUtil.useCacheProcess) {
			itemMap = (Map<String, Object>) _devideMapMap.get(mid);
			if (itemMap != null) {
				return itemMap;
			}
		}
		itemMap = new LinkedHashMap<String, Object>();
		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem item = (Modelitem) imc[i];

			String pname = item.getName();
			String cname = null;
			// Only the first "/" splits. For example, "addr/zip/main" gives parent "addr" and
			// child "zip/main".
			if (pname.indexOf("/") >= 0) {
				cname = pname.substring(pname.indexOf("/") + 1);
				pname = pname.substring(0, pname.indexOf("/"));
				// Condition models key child items by the child part alone, with no grouping.
				if ("condition".equals(model.getType())) {
                    itemMap.put(cname, item);
                    continue;
				} else {
		            Set<Modelitem> set = null;
		            Object o = itemMap.get(pname);
			        if (o != null) {
			            // A plain item already holds this parent name, so the child is logged and
			            // dropped.
			            if (!(o instanceof Set)) {
			                Object[] ee = {model.getId(), pname};
			                logger.error(rman.getValue("helper.illegal.container.multiple", ee));
			                continue;
			            }
			            set = (Set<Modelitem>) o;
			        }
			        if (set == null) {
			            set = new LinkedHashSet<Modelitem>();
			            itemMap.put(pname, set);
			        }
			        set.add(item);
			        continue;
				}
			} else if (item.getHasChild() && item.getMultiple()) {
				continue;
			}

			itemMap.put(pname, item);
		}
		if (AppSchemaUtil.useCacheProcess) {
			_devideMapMap.put(mid, itemMap);
		}
		return itemMap;
	}

	/**
	 * Groups items by parent part. Items without a child part share the "_null_jshparam" group.
	 * Groups follow String order of their keys, and items inside a group follow name order. Two
	 * items with equal names collapse into one.
	 */
	public static Set<Modelitem>[] devideSetByContainerName(Set<Modelitem> set) {
		Modelitem mitem = null;
		String pname = null;
		Map<String, Set<Modelitem>> container = new TreeMap<String, Set<Modelitem>>();
		Iterator<Modelitem> it = set.iterator();
		while (it.hasNext()) {
			mitem = (Modelitem) it.next();

			if (hasChildPart(mitem.getName())) {
				pname = getParentPart(mitem.getName());
			} else {
				pname = "_null_jshparam";
			}

			Set<Modelitem> dset = (Set<Modelitem>) container.get(pname);
			if (dset == null) {
				dset = new TreeSet<Modelitem>(new Comparator<Modelitem>() {
					public int compare(Modelitem mitem1, Modelitem mitem2) {
						return mitem1.getName().compareTo(mitem2.getName());
					}
				});
				container.put(pname, dset);
			}

			try {
				dset.add(mitem);

			} catch (ClassCastException cce) {
				throw cce;
			}

		}
		Set<Modelitem>[] rset = new Set[container.size()];

		int i = 0;
		Entry<String, Set<Modelitem>> entry = null;
		Iterator<Entry<String, Set<Modelitem>>> its = container.entrySet().iterator();
		while (its.hasNext()) {
			entry = (Entry<String, Set<Modelitem>>) its.next();
			rset[i++] = (Set<Modelitem>) entry.getValue();
		}

		return rset;
	}

	/**
	 * Follows "ref" relations through the referenced model until a non-ref type is found. Returns
	 * null when a link has no relation.
	 */
	public static String getRelationType(final Relation relation,
			final Project project) {

		if (relation == null) {
			return null;
		}

		if (!"ref".equals(relation.getType())) {
			return relation.getType();
		}

		Model model = (Model) relation.getIdrefAsIRNode();

		Modelitem mitem = getModelitem(relation.getName(), model);

		Relation n_rel = getRelation(mitem);

		if (n_rel == null) {
			return null;
		}

		return getRelationType(n_rel, project);
	}

	/**
	 * Ref relations match by item name, others by roleid. An empty match name returns null, and is
	 * logged unless the target is a master model.
	 */
	public static String getRelationRefType(String id,
			String name, Relation relation, Project project) {

		String type = null;

		if (relation == null) {
			return type;
		}

		String matchname = null;
		String matchtype = null;
		
        if ("ref".equals(relation.getType())) {
            matchname = relation.getName();
            matchtype = "name";
        } else {
            matchname = getRoleid(relation, project);
            matchtype = "roleid";
        }

        if (matchname == null || matchname.length() == 0) {
            Model _model = (Model)relation.getIdrefAsIRNode();
            if (_model != null && "master".equals(_model.getType())) {
                return null;
            } else {
                Object[] o = { id, name, matchtype };
                logger.error(rman.getValue("value.null.matchtype", o));
                return null;
            }
        }

		// A "+" after the first character means a concatenated key, which is always typed
		// "string".
		if (matchname.indexOf("+") > 0) {
			type = "string";
			return type;
		}

		// Composite keys yield one type per part, joined by the separator. For example, parts
		// typed "int" and "string" give "int" + separator + "string".
		if (matchname.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
			StringBuilder sb = new StringBuilder();
			String[] tokens = matchname.split(PrimaryKeyUtils
					.PKEY_SEPARATOR_REGEXP());
			for (int i = 0; i < tokens.length; i++) {
				String _type = getRelationRefType0(id, tokens[i], relation, project);
				sb.append(_type);
				if (i < tokens.length - 1) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
			}
			return sb.toString();
		}

		return getRelationRefType0(id, matchname, relation, project);
	}

	/**
	 * If the referenced model lacks the item, falls back to a foreign key of model id that has the
	 * same idref and name, using its refname. A storeref item is resolved again through its own
	 * relation, preferring non-ref.
	 */
	private static String getRelationRefType0(String id, 
			String matchname, Relation relation, Project project) {

		String type = null;

		IRNode node = relation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			return type;
		}

		Model relmodel = (Model) node;

		Modelitem relmitem = AppSchemaUtil.getModelitem(matchname,
				relmodel);

		if (relmitem == null) {
			Model model = getModel(project, id);
			if (model != null) {
				ForeignKey[] fkeys = getForeignKey(model);
				if (fkeys != null) {
					for (ForeignKey fkey : fkeys) {
						if (fkey.getIdref().equals(relation.getIdref())
								&& fkey.getName().equals(relation.getName())) {
							String refname = fkey.getRefname();
							if (StringUtils.isNotBlank(refname)) {
								relmitem = AppSchemaUtil
										.getModelitem(refname, relmodel);
								break;
							}
						}
					}
				}
			}
		}

		if (relmitem == null) {
			return null;
		}

		type = relmitem.getType();

		if ("storeref".equals(type)) {
			Relation _rel = getRelationTypeExceptRef(relmitem);
			if (_rel == null) {
				_rel = getRelationTypeIsRef(relmitem);
			}
			type = getRelationRefType(id, matchname, _rel, project);
		}

		return type;
	}

	/**
	 * True when some item's ref relation names itemname as its related item. Cached under
	 * "modelid:itemname" only while useCacheProcess is true.
	 */
	public static boolean isRelatedItem(String itemname, Model model) {
		boolean ret = false;
		if (itemname == null || itemname.length() == 0 || model == null) {
			return ret;
		}

		IModelChoice[] imc = model.getContent();

		if (imc == null || imc.length == 0) {
			return ret;
		}

		String key = null;

		if (useCacheProcess) {
			key = model.getId() + ":" + itemname;
			Boolean b = (Boolean) _isRelatedItemMap.get(key);
			if (b != null) {
				return b.booleanValue();
			}
		}

		Modelitem mitem = null;

		Relation rel;
		for (int i = 0; i < imc.length; i++) {

			if (!(imc[i] instanceof Modelitem)) {
				continue;
			}

			mitem = (Modelitem) imc[i];
			rel = AppSchemaUtil.getRelationTypeIsRef(mitem);

			if (rel == null) {
				continue;
			}

			String relateditem = rel.getRelateditem();

			if (relateditem != null && relateditem.length() != 0
					&& itemname.equals(relateditem)) {
				ret = true;
				break;
			}

		}

		if (useCacheProcess) {
			_isRelatedItemMap.put(key, Boolean.valueOf(ret));
		}

		return ret;
	}

	public static boolean isRootDeployment(Project project) {
		Environment env = project.getEnvironment();
		if (env == null) {
			return false;
		} else {
			return env.getIsROOTdeployment();
		}
	}

	/**
	 * A webappname that is set is used even if empty; otherwise the project name is used.
	 */
	public static String getWebappName(Project project) {
		if (AppSchemaUtil.isRootDeployment(project)) {
			return "ROOT";
		} else if (project.getWebappname() != null) {
		    return project.getWebappname();
		} else {
			return project.getName();
		}
	}

	/**
	 * An empty path for ROOT deployment; otherwise, for example, "/shop".
	 */
	public static String getWebappUrl(Project project) {
		if (AppSchemaUtil.isRootDeployment(project)) {
			return "";
		} else if (project.getWebappname() != null) {
			return "/" + project.getWebappname();
		} else {
			return "/" + project.getName();
		}
	}

	/**
	 * The name stands in for a missing title; either is decoded from XML form.
	 */
	public static String getTitle(Project project) {
		String title = project.getTitle();
		if (title == null) {
			title = project.getName();
		}
		title = StringUtil.decodeStringFromXML(title);
		return title;
	}

	/**
	 * Only the rule "name" selects name headers; null or any other rule uses labels.
	 */
	public static Map<String, String> createCsvHeaderMap(Model smodel, Model pmodel) {
        String rule = pmodel.getColumnNameRule(); 
		if (rule != null && rule.equals("name")) {
			return createCsvHeaderMap_name(smodel, pmodel);
		} else {
			return createCsvHeaderMap_label(smodel, pmodel);
		}
	}

	/**
	 * Header is the child part of each name, keyed by full name in content order.
	 */
	public static Map<String, String> createCsvHeaderMap_name(Model smodel, Model pmodel) {
		IModelChoice[] rimc = smodel.getContent();
		HashMap<String, String> mitemname_map = new LinkedHashMap<String, String>();
		for (int i = 0; i < rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem) rimc[i];
			String label = getChildPart(mitem.getName());
			mitemname_map.put(mitem.getName(), label);
		}
		return mitemname_map;
	}

	/**
	 * Builds item name to CSV header from display labels. Label precedence: first csvoutput
	 * parameter label, then the pmodel item label, then the item name. Items sharing a label
	 * become "label(child part)". The result is a HashMap, so header order is not kept.
	 */
	public static Map<String, String> createCsvHeaderMap_label(Model smodel, Model pmodel) {
		IModelChoice[] rimc = smodel.getContent();
		TreeMap<String, List<Modelitem>> label_mitemlist_map = new TreeMap<String, List<Modelitem>>();
		ArrayList<String> checklabels = new ArrayList<String>();
		for (int i = 0; i < rimc.length; i++) {
			if (!(rimc[i] instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem) rimc[i];
			String label = null;
			Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), pmodel);
			boolean isOutputOneColumnForCheckbox = false;
			if (pitem != null) {
				// Primary key items are always included, even when not marked CSV outputable.
				if (!isPrimaryKey(smodel, mitem.getName())) {
					if (!getCsvOutputable(smodel, pitem.getName())) {
						continue;
					}
				}
				CsvoutputParameterModelitem cpm = getCsvoutputParameterModelitem(pitem);
				if (cpm != null) {
				    String[] labels = cpm.getLabel();
				    if (labels.length > 0 && StringUtils.isNotEmpty(labels[0])) {
				        label = labels[0];
				    }
				    if (cpm.checkOutputOneColumnForCheckbox()) {
				        isOutputOneColumnForCheckbox = cpm.getOutputOneColumnForCheckbox();
				    }
				}
				if (label == null) {
				    label = pitem.getLabel();
				}
			}
			if (label == null) {
				label = mitem.getName();
			}
			// Check relations that are written as one checkbox column are kept out of prefix
			// grouping.
			if (isCheckRelation(mitem) && ! isOutputOneColumnForCheckbox) {
				checklabels.add(label);
			}
			List<Modelitem> list = (List<Modelitem>) label_mitemlist_map.get(label);
			if (list == null) {
				list = new ArrayList<Modelitem>();
				label_mitemlist_map.put(label, list);
			}
			list.add(mitem);
		}
		HashMap<String, String> mitemname_label_map = new HashMap<String, String>();
		for (String checklabel : checklabels) {
			boolean duplicate = false;
			// Labels that start with a check label sort right after it in the TreeMap, so the scan
			// starts at the check label and stops at the first label that does not share the
			// prefix. Each prefixed group gets suffixed headers and is removed so the final pass
			// skips it.
			SortedMap<String, List<Modelitem>> tailmap = label_mitemlist_map.tailMap(checklabel);
			Iterator<Entry<String, List<Modelitem>>> it = tailmap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, List<Modelitem>> entry = it.next();
				String label = entry.getKey();
				List<Modelitem> mitemlist = entry.getValue();
				if (label.equals(checklabel)) {
					continue;
				} else if (!label.startsWith(checklabel)) {
					break;
				} else {
					setDuplicateCsvHeader(mitemname_label_map, mitemlist, label);
					it.remove();
					duplicate = true;
				}
			}
			if (!duplicate) {
				continue;
			}
			// Once any prefixed label was found, the check label's own items are suffixed too, so
			// all columns of one check relation read alike.
			if (label_mitemlist_map.containsKey(checklabel)) {
				List<Modelitem> mitemlist = label_mitemlist_map.get(checklabel);
				setDuplicateCsvHeader(mitemname_label_map, mitemlist, checklabel);
				label_mitemlist_map.remove(checklabel);
			}
		}
		Iterator<Entry<String, List<Modelitem>>> it = label_mitemlist_map.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, List<Modelitem>> entry = it.next();
			String label = entry.getKey();
			List<Modelitem> mitemlist = entry.getValue();
			// A label used by a single item is kept as is; shared labels get the child part
			// appended.
			if (mitemlist.size() == 1) {
				Modelitem mitem = mitemlist.get(0);
				mitemlist.remove(0);
				mitemname_label_map.put(mitem.getName(), label);
				it.remove();
			} else {
				setDuplicateCsvHeader(mitemname_label_map, mitemlist, label);
				it.remove();
			}
		}
		return mitemname_label_map;
	}

	/**
	 * Empties mitemlist while writing, so callers must not reuse the list afterwards.
	 */
	private static void setDuplicateCsvHeader(Map<String, String> mitemname_label_map,
			List<Modelitem> mitemlist, String label) {
		Iterator<Modelitem> it2 = mitemlist.iterator();
		while (it2.hasNext()) {
			Modelitem mitem = it2.next();
			it2.remove();
			String dupname = getChildPart(mitem.getName());
			mitemname_label_map.put(mitem.getName(), label + "(" + dupname + ")");
		}
	}

	public static boolean isCheckRelation(Modelitem mitem) {
	    return isCheckRelation(mitem, (Displayitem)null);
	}

	public static boolean isCheckRelation(Modelitem mitem, Displayitem ditem) {
	    return isCheckRelation(mitem, null, ditem);
	}

	/**
	 * True only for masterref/storeref items whose non-ref relation is "check", or whose display
	 * item is a pseudo_checkbox. Ref relations are followed to the referenced item. project is
	 * used only to find the model when the idref node is not a Model.
	 */
	public static boolean isCheckRelation(Modelitem mitem, Project project, Displayitem ditem) {

		if (mitem == null) {
			return false;
		}

		String type = mitem.getType();
		if (!"masterref".equals(type) && !"storeref".equals(type)) {
			return false;
		}

		Relation relation = getRelationTypeExceptRef(mitem);

		if (relation == null) {
			relation = getRelationTypeIsRef(mitem);
			if (relation == null) {
			    return false;
			}
			
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
			    if (project != null) {
			        String rid = relation.getIdref();
			        node = getModel(project, rid);
			    }
			    if (node == null) {
			        return false;
			    }
			}
			Model rmodel = (Model)node;

	        Modelitem rmitem = getModelitem(relation.getName(), rmodel);
	        if (rmitem == null) {
                return false;
            }

	        return isCheckRelation(rmitem, project, ditem);
		}

		String rtype = relation.getType();
		if (!"check".equals(rtype)
		        && (ditem == null || !"pseudo_checkbox".equals(ditem.getType()))) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the first Hibernate parameter child, or null.
	 */
	public static HibernateParameterModelitem getHibernateParameterModelitem(
			Modelitem mitem) {
		IModelitemChoice[] imic = mitem.getContent();
		for (int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof HibernateParameterModelitem) {
				return (HibernateParameterModelitem) imic[i];
			}
		}
		return null;
	}

	public static Modelitem getRelatedModelitemInCaseofTypeRef(
			Project project, String modelid, Modelitem mitem) {

	    Object[] oa = getRelatedModelitemAndModelidInCaseofTypeRef(project, modelid, mitem);
	    if (oa == null) {
	        return null;
	    } else {
	        return (Modelitem)oa[1];
	    }
	    
	}

	/**
	 * Returns {model id, item}, following storeref ref chains to the first item that is not a
	 * storeref or has a non-ref relation. Broken links are logged and return null.
	 */
	public static Object[] getRelatedModelitemAndModelidInCaseofTypeRef(
			Project project, String modelid, Modelitem mitem) {

		if (mitem == null) {
			return null;
		}

		if (!"storeref".equals(mitem.getType())) {
			return new Object[]{modelid, mitem};
		}

		Relation relation = getRelationTypeExceptRef(mitem);
		if (relation != null) {
			return new Object[]{modelid, mitem};
		}

		relation = getRelationTypeIsRef(mitem);
		if (relation == null) {
			Object[] o = {modelid, mitem.getName()};
			logger.error(rman.getValue("value.null.relation", o));
			return null;
		}

		IRNode node = relation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
		    if (project != null) {
		        node = getModel(project, relation.getIdref());
		    }
		    if (node == null) {
				Object[] o = {modelid, mitem.getName(), relation.getIdref()
						};
				logger.error(rman.getValue("value.null.storeref.relation",
						o));
				return null;
			}
		}
		Model rmodel = (Model) node;

		Modelitem rmitem = AppSchemaUtil.getModelitem(relation.getName(),
				rmodel);
		if (rmitem == null) {
			Object[] o = {rmodel.getId(), relation.getName()
					};
			logger.error(rman.getValue("modelitem.notfound", o));
			return null;
		}

		return getRelatedModelitemAndModelidInCaseofTypeRef(
				project, rmodel.getId(), rmitem);

	}

}
