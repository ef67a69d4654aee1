package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that derive key names and types from the application schema. Three composite key
 * lookups can reuse results per model id when useCacheProcess is set.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
	
	/** ロガーオブジェクト */
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());
	
	/** メッセージリソース */
	private static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	
	/** キャッシュを使用するか否か */
	public static boolean useCacheProcess;
	
	/**
	 * Returns the type used for a key item. A null item gives default_type. A masterref always
	 * becomes "int" once a non-ref relation exists. A storeref takes the type of the referenced
	 * item or items. Any unresolved relation, model or item is logged and gives null.
	 */
	public static String getPkeyType(Model model, Modelitem mitem, String default_type, Project project) {
		if (mitem == null) {
			return default_type;
		}
		
		String name = mitem.getName();
		String type = mitem.getType();
		
		if ("masterref".equals(type)) { //$NON-NLS-1$
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null) {
				Object[] o = {model.getId(), name};
				logger.warn(rman.getValue("value.null.relation", o)); //$NON-NLS-1$
				return null;
			}
			
			// 型が明確でない場合はint型とする
			type = "int"; //$NON-NLS-1$
		} else if ("storeref".equals(type)) { //$NON-NLS-1$
			Relation relation = getRelationTypeExceptRef(mitem);
			if (relation == null) {
				// 型が明確でない場合の処理
				// とりあえず、相手となるid_refの型と合わせる
				Relation _rrelation = getRelationTypeIsRef(mitem);
				if (_rrelation == null) {
					Object[] o = {model.getId(), name};
					logger.error(rman.getValue("value.null.relation", o)); //$NON-NLS-1$
					return null;
				}
				
				// A storeref with no non-ref relation borrows the type of the item it pairs with
				// through the ref relation. The recursion ends at a null item, which gives
				// default_type, or at a non-storeref item.
				Modelitem rel_mitem = getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);

				return getPkeyType(model, rel_mitem, default_type, project);
			}
			
			IRNode node = relation.getIdrefAsIRNode();
			// The idref must resolve to a Model. Any other node kind gives null.
			if ((node == null) || (!(node instanceof Model))) {
				Object[] o = {model.getId(), name, relation.getIdref()};
				logger.warn(rman.getValue("value.null.relation.idref", o)); //$NON-NLS-1$
				return null;
			}
			Model rmodel = (Model)node;
			
			String targetitemname = getRoleid(relation, project);
			// Each part of a composite roleid must exist in the referenced model, or the whole
			// result is null. Parts are joined with PKEY_SEPARATOR, and a part whose type is not
			// basic becomes "string". Parts of type int and a non-basic type give "int", the
			// separator, then "string".
			if (isCompositePrimaryKey(targetitemname)) {
				String[] tokens = decompositePrimaryKey(targetitemname);
				StringBuilder sb = new StringBuilder();
				for (int i=0; i<tokens.length; i++) {
					String token = tokens[i];
					Modelitem rmitem = getModelitemConsideringCompositeKey(token, rmodel);
					if (rmitem == null) {
						Object[] o = {model.getId(), name, relation.getIdref(), token};
						logger.warn(rman.getValue("value.null.relation.roleid", o)); //$NON-NLS-1$
						return null;
					}
					
					String rtype = rmitem.getType();
					if (JavaSourceGenerator.isBasicType(rtype)) {
						type = rtype;
					} else {
						type = "string"; //$NON-NLS-1$
					}
					
					sb.append(type);
					if (i < tokens.length - 1) {
						sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					}
				}
				type = sb.toString();
			} else {
				Modelitem rmitem = getModelitemConsideringCompositeKey(targetitemname, rmodel);
				if (rmitem == null) {
					Object[] o = {model.getId(), name, relation.getIdref(), getRoleid(relation, project)};
					logger.warn(rman.getValue("value.null.relation.roleid", o)); //$NON-NLS-1$
					return null;
				}
				
				// The single-key branch resolves the type through getModelitemType with "roleid".
				// The composite branch reads the item's declared type directly.
				String rtype = getModelitemType(project, model.getId(), rmitem, "roleid"); //$NON-NLS-1$
				
				if (JavaSourceGenerator.isBasicType(rtype)) {
					type = rtype;
				} else {
					type = "string"; //$NON-NLS-1$
				}
			}
		}
		// Covers items outside the two ref kinds whose declared type is null.
		type = type == null ? default_type : type;
		
		return type;
	}

    private static Map<String, String[][]> _allCompositeKeyNameAndTypeMap;

    private static Map<String, String[]> _allCompositeKeyNameMap;

	/**
	 * Flattens the composite key map into [name, type] rows in key order. When useCacheProcess is
	 * set, the array is stored per model id, including an empty one, and later calls return that
	 * same array.
	 */
	public static String[][] getAllCompositeKeyNameAndTypeAsStringArray(Project project, Model model) {
        String mid = model.getId();

        String[][] ret = null;
        if (useCacheProcess) {
            ret = _allCompositeKeyNameAndTypeMap.get(mid);
            if (ret != null) {
                return ret;
            }
        }

	    Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
	    List<String[]> mlist = new ArrayList<>();
	    Iterator<String> it = cmap.keySet().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
	        Iterator<String> it2 = _map.keySet().iterator();
	        while(it2.hasNext()) {
	            String[] pair = new String[2];
	            pair[0] = it2.next();
	            pair[1] = _map.get(pair[0]);
	            mlist.add(pair);
	        }
	    }
	    
	    int size = mlist.size();
        ret = new String[size][2];
        for (int i = 0; i < size; i++) {
            String[] pair = mlist.get(i);
            ret[i][0] = pair[0];
            ret[i][1] = pair[1];
        }
        if (useCacheProcess) {
            _allCompositeKeyNameAndTypeMap.put(mid, ret);
        }
        
        return ret;
	}

	/*
	 * This method returns the names of all composite key fields.
	 */
	public static String[] getAllCompositeKeyNameAsStringArray(Project project, Model model) {
        String mid = model.getId();

	    String[] ret = null;
	    if (useCacheProcess) {
	        ret = _allCompositeKeyNameMap.get(mid);
	        if (ret != null) {
	            return ret;
	        }
	    }

	    Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
	    List<String> mlist = new ArrayList<>();
	    Iterator<String> it = cmap.keySet().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
	        mlist.addAll(_map.keySet());
	    }
	    ret = mlist.toArray(new String[0]);
        if (useCacheProcess) {
            _allCompositeKeyNameMap.put(mid, ret);
        }
	    return ret;
	}

	/**
	 * Returns null when there are no names; otherwise the names joined with PKEY_SEPARATOR.
	 */
	public static String getAllCompositeKeyNameAsString(Project project, Model model) {
	    String[] names = getAllCompositeKeyNameAsStringArray(project, model);
		if ((names == null) || (names.length == 0)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<names.length; i++) {
			sb.append(names[i]);
			if (i < names.length - 1) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		return sb.toString();
	}

	public static String[] getAllCompositeKeyTypeAsStringArray(Project project, Model model) {

		Map<String, Map<String, String>> cmap = getAllCompositeKeyName(project, model);
		
		return getAllCompositeKeyTypeAsStringArray(project, cmap);
	}

	/**
	 * Types come out in the same order as the names from the same map, so the two arrays pair up
	 * by index.
	 */
	public static String[] getAllCompositeKeyTypeAsStringArray(Project project, Map<String, Map<String, String>> cmap) {
	    List<String> mlist = new ArrayList<>();
        Iterator<String> it = cmap.keySet().iterator();
        while(it.hasNext()) {
            @SuppressWarnings("unchecked")
			Map<String, String> _map = cmap.get(it.next());
            mlist.addAll(_map.values());
        }
        
        return mlist.toArray(new String[0]);
	}

	public static String getAllCompositeKeyTypeAsString(Project project, Model model) {
		String[] types = getAllCompositeKeyTypeAsStringArray(project, model); 
		
		return getAllCompositeKeyTypeAsString(types);
	}

	public static String getAllCompositeKeyTypeAsString(Project project, Map<String, Map<String, String>> cmap) {
		String[] types = getAllCompositeKeyTypeAsStringArray(project, cmap); 
		
		return getAllCompositeKeyTypeAsString(types);
	}

	/**
	 * Returns null for no types, matching the name variant.
	 */
	private static String getAllCompositeKeyTypeAsString(String[] types) {
	    if ((types == null) || (types.length == 0)) {
	        return null;
	    }
	    StringBuilder sb = new StringBuilder();
	    for (int i=0; i<types.length; i++) {
	        sb.append(types[i]);
	        if (i < types.length - 1) {
	            sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
	        }
	    }
	    return sb.toString();
	}

	/**
	 * 複合キーのフィールド名¥型を取得します
	 * 
	 * @param project プロジェクト
	 * @param model モデル
     * @return Map<String, Map<String, String>> 複合キーのフィールド名¥型のマップ
	 */
	public static Map<String, Map<String, String>> getAllCompositeKeyName(Project project, Model model) {
	    return getAllCompositeKeyName(project, model, false);
	}
	
	/**
	 * Builds, for each primary key of the model, a map from key unit model id to an ordered
	 * field-name-to-type map. A key whose item is missing is logged and skipped. An empty map is
	 * returned for a null model or a model without primary keys.
	 */
	public static Map<String, Map<String, String>> getAllCompositeKeyName(Project project, Model model, boolean debug) {
        if (model == null) {
            return new LinkedHashMap<>();
        }
        if (debug) {
            System.out.println("== AppSchemaUtil.getAllCompositeKeyName(" + model.getId() + ")");
        }
		Map<String, Map<String, String>> cmap = new LinkedHashMap<>();
		PrimaryKey[] pkeys = getPrimaryKey(model);
		if ((pkeys == null) || (pkeys.length == 0)) {
			return cmap;
		}
		
        for (PrimaryKey pkey : pkeys) {
            String pkeyname = pkey.getName();
            String type = null;
            Modelitem mitem = getModelitem(pkeyname, model);
            if (debug) {
                System.out.println("pkeyname=" + pkeyname + ",mitem=" + mitem);
            }
            if (mitem == null) {
                // pkey(and other key) names may follow the "ref_pkey" rule
                int ptr = pkeyname.indexOf("_");
                // The "ref_pkey" fallback strips up to the first "_", so "order_id" retries as
                // "id". A leading "_" is not treated as a separator because ptr must be above
                // zero.
                if (ptr > 0) {
                    pkeyname = pkeyname.substring(ptr + 1);
                    mitem = getModelitem(pkeyname, model);
                }
                if (mitem == null) {
                    logger.error("Cannot find mitem:" + pkeyname + " in " + model.getId());
                    continue;
                }
            }
            
            Model rmodel = null;

            Model smodel = AppSchemaUtil.getStoreModel(model);
            String modelId = smodel.getId();
            Map<String, String> existedNameTypeMap = cmap.get(modelId);
            if (existedNameTypeMap == null) {
                existedNameTypeMap = new LinkedHashMap<>();
                cmap.put(model.getId(), existedNameTypeMap);
            }
            
            
            if ((mitem != null) && ("storeref".equals(mitem.getType()))) { //$NON-NLS-1$
                Relation relation = getRelationTypeExceptRef(mitem);
                if (relation != null) {
                    rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
                    // A storeref that points back at its own model is logged and adds no key
                    // entry.
                    if (model.getId().equals(rmodel.getId())) {
                        Object[] o = {model.getId(), mitem.getName()};
                        logger.error(rman.getValue("error.detect.recursive", o)); //$NON-NLS-1$
                    } else {
                        // 複合キー項目はこのメソッドで処理
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        Map<String, Map<String, String>> r_cmap = getAllCompositeKeyName(project, rmodel, debug);
                        if (debug) {
                            System.out.println("r_cmap is " + r_cmap + ",rmodel=" + rmodel.getId());
                        }
                        if (r_cmap != null) {
                            // 再帰処理
                            for (Map.Entry<String, Map<String, String>> entry : r_cmap.entrySet()) {
                                Map<String, String> newNameTypeMap = entry.getValue();
                                for (Map.Entry<String, String> ientry : newNameTypeMap.entrySet()) {
                                    String _name = ientry.getKey();
                                    String _type = ientry.getValue();
                                    // A referenced model with several keys yields one entry per
                                    // key, each prefixed with this item's name. For item "cust"
                                    // over keys "id" and "branch" the entries are "cust_id" and
                                    // "cust_branch". With one key or none, the entry is the item
                                    // name itself.
                                    if ((r_pkeys != null) && (r_pkeys.length != 1)) {
                                        existedNameTypeMap.put(mitem.getName() + "_" + _name, _type);
                                    } else {
                                        existedNameTypeMap.put(mitem.getName(), _type);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // mitemがstorerefでない場合はそのまま追加可能
                if (type == null) {
                    // このfieldはtypeが必須である
                    type = AppSchemaUtil.getModelitemType(project, modelId, mitem);
                }
                existedNameTypeMap.put(mitem.getName(), type);
                if (debug) {
                    System.out.println("existedNameTypeMap=" + existedNameTypeMap);
                }
            }
        }
        
        if (debug) {
            System.out.println("** return " + cmap);
        }
        return cmap;
	}

	/**
	 * Returns the first name of the last inner map that has any names. Returns null for a null or
	 * empty map, or when every inner map is empty.
	 */
	public static String getFirstPrimaryKeyName(Map<String, Map<String, String>> compositeKeyMap) {
	    if ((compositeKeyMap == null) || (compositeKeyMap.size() == 0)) {
	        return null;
	    }

	    String ret = null;
	    Iterator<Map<String, String>> it = compositeKeyMap.values().iterator();
	    while(it.hasNext()) {
	        @SuppressWarnings("unchecked")
			Map<String, String> map = it.next();
	        String[] names = map.keySet().toArray(new String[0]);
	        if ((names != null) && (names.length > 0)) {
	            ret = names[0];
	        }
	    }
	    
	    return ret;
	}
	
	public static PrimaryKey[] getPrimaryKeyConsideringCompositeKey(Model model, Project project) {
	    return getPrimaryKeyConsideringCompositeKey(model, project, false);
	}

    private static Map<String, PrimaryKey[]> _compositeKeyMap;

	/*
	 * This method returns effective primary key field.
	 */
	public static PrimaryKey[] getPrimaryKeyConsideringCompositeKey(Model model, Project project, boolean debug) {
	    if ((project == null) || (model == null)) {
	        return null;
	    }

        String mid = model.getId();

        PrimaryKey[] pkeys = null;
        if (useCacheProcess) {
            pkeys = _compositeKeyMap.get(mid);
            if (pkeys != null) {
                return pkeys;
            }
        }

        List<PrimaryKey> plist = new ArrayList<>();
	    Map<String, Map<String, String>> compositeKeyMap = getAllCompositeKeyName(project, model);
	    if (debug) {
	        System.out.println("compositeKeyMap=" + compositeKeyMap);
	    }
	    Iterator<String> it = compositeKeyMap.keySet().iterator();
	    while(it.hasNext()) {
	        String modelId = it.next();
			Map<String, String> _map = compositeKeyMap.get(modelId);
	        String basename = "";
	        // このモデルと主キーユニットが異なる場合に、
	        // このモデル上のstorerefフィールド名をといて
	        // basenameに設定する
            if (!modelId.equals(model.getId())) {
                // basename is the first non-generation item whose non-ref relation points at the
                // key unit; later matches are ignored.
                IModelChoice[] imc = model.getContent();
                for (IModelChoice _imc : imc) {
                    if (_imc instanceof Modelitem) {
                        Modelitem __mitem = (Modelitem)_imc;
                        if (__mitem.getGeneration()) {
                            continue;
                        }
                        Relation relation = getRelationTypeExceptRef(__mitem);
                        if (relation == null) {
                            continue;
                        }
                        if (relation.getIdref().equals(modelId)) {
                            basename = __mitem.getName();
                            break;
                        }
                    }
                }
	        }
            if (debug) {
                System.out.println("modelId=" + modelId + ",model.id=" + model.getId() + ",basename=" + basename);
            }
	        String mitem_name;
	        String _type;
	        int j = 0;
	        for (Map.Entry<String, String> entry : _map.entrySet()) {
	            mitem_name = entry.getKey();
	            _type = entry.getValue();
	            String _name = null;
	            PrimaryKey pkey = null;
	            
	            // 主キーユニットがこのモデルのときの処理
	            if (modelId.equals(model.getId()) && (compositeKeyMap.size() == 1)) {
                    // Only a single entry in the only unit uses the bare basename. Every other
                    // entry combines basename and item name as "basename_item".
                    if ((j == 0) && (_map.size() == 1)) {
                        // 複合キーでないとき、又は同じユニットで複合キーとなる場合は、
                        // 値が必ずあるものとして検索
                        if (StringUtils.isNotBlank(basename)) {
                            _name = basename;
                        } else {
                            _name = mitem_name;
                        }
                    } else {
                        if (StringUtils.isNotBlank(basename)) {
                            _name = basename + "_" + mitem_name;
                        } else {
                            _name = mitem_name;
                        }
                    }
                    pkey = findPrimaryKey(_name, model);
                    if (debug) {
                        System.out.println("case 1, pkey=" + pkey + "mitem_name=" + mitem_name + ",_name=" + _name);
                    }
                    if (pkey != null) {
                        PrimaryKey n_pkey = new PrimaryKey(pkey);
                        // A match found under a shorter name splits the item name into refname and
                        // name. Key "cust" with item "cust_id" gives refname "cust" and name "id".
                        if (!pkey.getName().equals(mitem_name)) {
                            // 本来の主キー項目と指定項目が異なる場合は
                            // n_pkeyに元々の名前をrefnameとして設定してから
                            // refname分を削除したものを項目名として設定する
                            n_pkey.setRefname(pkey.getName());
                            String __name = mitem_name.substring(pkey.getName().length() + 1);
                            n_pkey.setName(__name);
                        }
                        n_pkey.setType(_type);
                        plist.add(n_pkey);
                    }
	            } else {
                    // Keys of another unit are looked up in that unit's store model by the item
                    // name alone. A unit whose model cannot be resolved contributes nothing.
                    Model target = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, modelId));
                    if (target == null) {
                        continue;
                    }

                    pkey = AppSchemaUtil.findPrimaryKey(mitem_name, target);
                    if (debug) {
                        System.out.println("case 2, pkey=" + pkey + "mitem_name=" + mitem_name + ",_name=" + _name);
                    }
                    if (pkey != null) {
                        PrimaryKey n_pkey = new PrimaryKey(pkey);
                        if (StringUtils.isNotBlank(basename)) {
                            n_pkey.setRefname(basename);
                        }
                        // このモデル上では、常にリファレンス項目名がつくので
                        n_pkey.setName(mitem_name);
                        n_pkey.setType(_type);
                        plist.add(n_pkey);
                    }
	            }
	            j++;
	        }
	    }
	    if (debug) {
	        System.out.println("** final, plist=" + plist);
	    }

	    pkeys = plist.toArray(new PrimaryKey[0]);
        if (useCacheProcess) {
            _compositeKeyMap.put(mid, pkeys);
        }
	    
	    return pkeys;
	}

	/*
	 * This method returns effective primary key field name.
	 */
	public static String createPrimaryKeyName(PrimaryKey[] pkeys) {
	    if ((pkeys == null) || (pkeys.length == 0)) {
	        return "";
	    }
	    
	    String pkey_name = null;
        if ((pkeys != null) && (pkeys.length == 1)) {
            pkey_name = createFullPrimaryKeyName(pkeys[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<pkeys.length; i++) {
                sb.append(createFullPrimaryKeyName(pkeys[i]));
                if (i < pkeys.length - 1) {
                    sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
            }
            pkey_name = sb.toString();
        }
        
        return pkey_name;
	}

	/*
	 * This method combines refname and name of PrimaryKey instance.
	 */
	public static String createFullPrimaryKeyName(PrimaryKey pkey) {
	    if (pkey == null) {
	        return null;
	    }
	    
	    String refname = pkey.getRefname();
	    String name = pkey.getName();
	    StringBuilder ret = new StringBuilder();
        if (StringUtils.isNotBlank(refname)) {
            ret.append(refname);
            ret.append("_");
        }
        ret.append(name);
        
        return ret.toString();	    
	}

	/**
	 * 主キー情報を取得します
	 * 
	 * @param itemname 項目名
	 * @param model モデル
	 * @return PrimaryKey 主キー情報
	 */
	private static PrimaryKey findPrimaryKey(String itemname, Model model) {
	    if ((itemname == null) || (model == null)) {
	        return null;
	    }
	    PrimaryKey pkey = null;
        // 当該モデルの格納先モデルの主キーから探す
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getStoreModel(model));
        for (PrimaryKey _pkey : pkeys) {
            // 主キー情報を順に見ていき、take_out項目でない主キー情報の項目名がitemnameと同じ場合、
            // この主キー情報を当該項目の主キー情報とする
            if (_pkey.getName().equals(itemname) && !AppSchemaUtil.isGenerationModelitem(_pkey.getName(), model)) { //$NON-NLS-1$
                pkey = _pkey;
                break;
            }
        }
        // 見つからない場合は末尾の"_"以降を除いた名前で再検索する
        if (pkey == null) {
            while (true) {
                int ptr = itemname.lastIndexOf("_");
                if (ptr > 0) {
                    itemname = itemname.substring(0, ptr);
                    pkey = findPrimaryKey(itemname, model);
                    if (pkey != null) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return pkey;
	}
	
	public static ForeignKey[] getForeignKey(Model model) {
		return getTargetForeignKey(model, null, null);
	}

	public static ForeignKey[] getTargetForeignKey(Model model, String targetId) {
		return getTargetForeignKey(model, targetId, null);
	}

    /**
     * Returns null, not an empty array, when nothing matches. A null targetId selects every
     * foreign key. Otherwise a key matches on idref, or on a refname equal to a Relatedkey of the
     * dataitem.
     */
    public static ForeignKey[] getTargetForeignKey(Model model, String targetId, Dataitem dataitem) {
        List<ForeignKey> list = new ArrayList<>();
        if (model != null) {
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof ForeignKey) {
                        ForeignKey fkey = (ForeignKey) imc[i];
                        if (targetId != null) {
                            // idrefが同じ場合はリストに項目を追加
                            if (fkey.getIdref().equals(targetId)) {
                                list.add((ForeignKey) imc[i]);
                            } else {
                                // idrefが異なる場合は、refnameがdataitemのrelatedkeyに
                                // 一致するときのみリストに項目を追加
                                boolean bingo = false;
                                IDataitemChoice[] idcs = dataitem != null ? dataitem.getContent() : null;
                                if ((idcs != null) && (idcs.length > 0)) {
                                    for (IDataitemChoice idc : idcs) {
                                        if (idc instanceof Relatedkey) {
                                            Relatedkey rkey = (Relatedkey) idc;
                                            if (fkey.getRefname().equals(rkey.getContent())) {
                                                // idrefは異なるが、
                                                // relatedkeyに適合しているので対象と判断する
                                                bingo = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (bingo) {
                                    list.add((ForeignKey) imc[i]);
                                }
                            }
                        } else {
                            list.add((ForeignKey) imc[i]);
                        }
                    }
                }
            }
        }
        if (list.size() == 0) {
            return null;
        }
        return list.toArray(new ForeignKey[0]);
    }

	/**
	 * 指定項目が外部キーであるか否かを調べます
	 * 
	 * @param item	項目
	 * @param model	項目が属するモデル
	 * @return 外部キーの場合はtrue、そうでない場合はfalse
	 */
	public static boolean isForeignKey(Modelitem item, Model model) {
		return isForeignKey(item.getName(), model);
	}

	/**
	 * 指定項目が外部キーであるか否かを調べます
	 * 
	 * @param itemname	項目名
	 * @param model	項目が属するモデル
	 * @return 外部キーの場合はtrue、そうでない場合はfalse
	 */
	public static boolean isForeignKey(String itemname, Model model) {
		ForeignKey fkey = getForeignKey(itemname, model);
		if (fkey == null) {
			return false;
		}
		
		return true;
	}

	/**
	 * 指定項目が外部キーである場合に、外部キー情報を返します
	 * 
	 * @param name	項目名
	 * @param model 項目が属するモデル
	 * @return 外部キーの場合は外部キー情報、そうでない場合はnull
	 */
	public static ForeignKey getForeignKey(String name, Model model) {
		// The first foreign key with this exact name wins.
		ForeignKey[] fkeys = getForeignKey(model);
		if ((fkeys == null) || (fkeys.length == 0)) {
			return null;
		}
		
		for (int i=0; i<fkeys.length; i++) {
			ForeignKey fkey = fkeys[i];
			if (fkey.getName().equals(name)) {
				return fkey;
			}
		}
		
		return null;
	}
	
	
	/**
	 * フィールド名に完全一致する項目情報を取得します
	 * 
	 * @param itemname	項目名
	 * @param model 項目が属するモデル
	 * @return 取得したフィールド、存在しない場合はnull
	 */
	public static Modelitem getModelitemCompleteMatch(String itemname, Model model) {
		// Returns null for a null or empty name or a null model; there is no fallback on "_"
		// segments here.
		if ((itemname == null) || (itemname.length() == 0) || (model == null)) {
			return null;
		}
		
		Modelitem mitem = null;
		
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem0 = (Modelitem)imc[i];
					
					String _name = mitem0.getName();
					if (_name.equals(itemname)) {
						mitem = mitem0;
						break;
					}
				}
			}
		}
		
		return mitem;
	}
	
	/**
	 * Modelitemの実体を取得します<br>
	 * 複合キーは考慮しません

	 * @param itemname 項目名
	 * @param model 対象テーブル情報
	 * @return 取得したModelitem情報、存在しない場合はnull
	 */
	public static Modelitem getModelitem(String itemname, Model model) {
		return getModelitem(itemname, model, false);
	}


	/**
	 * Modelitemの実体を取得します<br>
	 * 複合キーは単一の項目とみなします

	 * @param itemname 項目名
	 * @param model 対象テーブル情報
	 * @return 取得したModelitem情報、存在しない場合はnull
	 */
	public static Modelitem getModelitemConsideringCompositeKey(String itemname, Model model) {
		return getModelitem(itemname, model, true);
	}
	
	/**
	 * Builds the same "refname_name" form and looks it up with a composite key treated as a single
	 * item.
	 */
	public static Modelitem getModelitemConsideringCompositeKey(PrimaryKey pkey, Model model) {
	    String name = pkey.getName();
	    String refname = pkey.getRefname();
	    StringBuilder itemname = new StringBuilder();
	    if (StringUtils.isNotBlank(refname)) {
	        itemname.append(refname);
	        itemname.append("_");
	    }
	    itemname.append(name);
	    
	    return getModelitem(itemname.toString(), model, true);
	}
	
}
