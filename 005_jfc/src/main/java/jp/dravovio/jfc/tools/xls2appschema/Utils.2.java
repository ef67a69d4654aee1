package jp.dravovio.jfc.tools.xls2appschema;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Utils {
	
	private static final Logger log = LogManager.getLogger(Utils.class);
	private static ResourceManager ropt = ResourceManager.getInstance("options");
	
    private static Map<String, TreeSet<Integer>> wizardNumbers = null;

    /**
     * Builds the cache once from whichever container is passed first. Later calls reuse it even if
     * they pass a different container. Only integer wizard values are collected, and the TreeSet
     * keeps each distinct number once.
     */
    private synchronized static void initWizardNumbers(ElementContainer con) {
        wizardNumbers = new HashMap<String, TreeSet<Integer>>();
        for (String modelId : con.getAllStoreModelId()) {
            TreeSet<Integer> numbers = new TreeSet<Integer>();
            for (String name : con.getModelitemNames(modelId)) {
                String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
                if (isInteger(wizardNum)) {
                    numbers.add(Integer.valueOf(wizardNum));
                }
            }
            // A model counts as a wizard only when its items use at least two distinct step
            // numbers. Items that all say "1" yield a set of size 1, so the model is left out.
            if (numbers.size() > 1) {
                wizardNumbers.put(modelId, numbers);
            }
        }
    }
	public static final boolean isWizardModel(String modelId, ElementContainer con){
        // The null check sits outside the synchronized initializer, so two first callers may each
        // rebuild the map.
        if (wizardNumbers == null) {
            initWizardNumbers(con);
        }
        return wizardNumbers.containsKey(modelId);
	}
	
	/**
	 * The checks run in order, and the first true one wins. The model setting is consulted only
	 * when none of the earlier conditions apply.
	 */
	public static final boolean isPresentationShowListOneScreen(String modelId, ElementContainer con){
		//スマートフォン
		if (isSmartPhone(modelId, con)) {
			return true;
		}
		//静的選択
		if (isStaticSelectedModel(modelId, con)) {
	        return true;
	    }
	    //一覧をグリッドで表示
		if (isShowListDisplayTypeGrid(modelId, con)) {
	        return true;
	    }
		//設定で指定された場合、1画面に表示する
		return isSelectedValue(con.getModelValue(modelId, "model/@presentationShowListOnescreen"));
	}

    /**
     * Items whose wizard value is not an integer go into step 0. TreeMap orders steps ascending,
     * so step 0 comes first.
     */
    public static final Map<Integer, List<String>> getWizardModelitemMap(String modelId, ElementContainer con){
    	Map<Integer, List<String>> wizardMap = new TreeMap<Integer, List<String>>();

	    String[] names = con.getModelitemNames(modelId);
	    for (String name : names) {
	      Integer wizard_num = null;

	      String wizard_str = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
	      if(isInteger(wizard_str)) {
	          wizard_num = Integer.valueOf(wizard_str);
	      } else {
	          wizard_num = 0;
	      }

	      List<String> modelitemNameList = wizardMap.get(wizard_num);
	      if (modelitemNameList == null) {
	        modelitemNameList = new ArrayList<String>();
	        wizardMap.put(wizard_num, modelitemNameList);
	      }
	      modelitemNameList.add(name);
	    }

    	return wizardMap;
    }

	/**
	 * Returns null when modelId is unknown and an empty array when nothing refers to it. The break
	 * makes each referring model appear once.
	 */
	public static final Model[] getForeignkeyModel(String modelId, Project project) {
		List<Model> mlist = new ArrayList<Model>();

		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if(smodel == null) return null;
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model target = (Model) ipc;
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(target);
                if (fkeys != null && fkeys.length != 0) {
					for (ForeignKey fkey : fkeys) {
						if (modelId.equals(fkey.getIdref())) {
							mlist.add(target);
							break;
						}
					}
				}
			}
		}

		return mlist.toArray(new Model[0]);
	}

	/**
	 * Returns null when modelId is unknown or has no primary key. Otherwise it returns the
	 * referring models that show an update list for a foreign model and whose foreign keys cover
	 * the primary key.
	 */
	public static final Model[] getUpdatelistForeignkeyModel(String modelId, Project project, ElementContainer con_) {
		List<Model> mlist = new ArrayList<Model>();
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if(smodel == null) return null;
		String dbtype = Utils.getDatabaseType(con_);
		PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKey(smodel);
		if(pkeys == null || pkeys.length == 0){
			return null;
		}
		Set<String> pkeynameSet = new HashSet<String>();
		for(PrimaryKey pkey : pkeys){
			pkeynameSet.add(pkey.getName());
		}
		main: for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model target = (Model) ipc;
				String fmodelid = target.getId();
				boolean updateListPage = Utils.isSelectedValue(con_.getModelValue(fmodelid, "action/@updateListPage"));
				if(!updateListPage){
					continue main;
				}
				boolean updateListForForeignmodel = Utils.isUpdateListForForeignmodel(fmodelid, con_);
				if(!updateListForForeignmodel){
					continue main;
				}
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(target);
				if (fkeys == null || fkeys.length == 0) {
					continue main;
				}
				Set<ForeignKey> foreignkeySet = new HashSet<ForeignKey>();
				for (ForeignKey fkey : fkeys) {
					if (fkey.getIdref().equals(modelId)) {
						foreignkeySet.add(fkey);
					}
				}
				if (foreignkeySet.size() == 0) {
					continue main;
				}
				
				// Primary keys are checked in hash-set order. The first key whose condition is
				// null, EQ or a range condition adds the target. A key reached with no matching
				// foreign key, or without a condition model, drops the target.
				for(String pkey:pkeynameSet){
					ForeignKey fkey = null;
					// When several foreign keys map to the same primary key item, the last one
					// iterated is used.
					for (ForeignKey _fkey : foreignkeySet) {
						if (pkey.equals(AppSchemaUtil.getForeignKeyTargetItemName(_fkey))) {
							fkey = _fkey;
						}
					}
					if (fkey == null) {
						continue main;
					}
					Modelitem _mitem = AppSchemaUtil.getModelitem(fkey.getName(), target);
					boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(fmodelid, _mitem.getName(), "model/modelitem/@hasConditionModel"));
					if (!hasConditionModel) {
						continue main;
					}
					Condition condition = BActionElement_conditionlist.createCondition(fmodelid, target, _mitem, dbtype, hasConditionModel, con_, null);
					if(condition == null || condition.getCond().equals("EQ")){
						mlist.add(target);
						continue main;
					}
					String detailType = Utils.getDetailType(fmodelid, _mitem.getName(), con_);
					boolean rangeCondition = Utils.getRangeConditionVariable(modelId, _mitem.getName(), detailType, con_);
					if(rangeCondition){
						mlist.add(target);
						continue main;
					}
				}
			}
		}

		return mlist.toArray(new Model[0]);
	}

	/**
	 * Maps a configured label to a fixed view key, or returns null when nothing matches. Two
	 * different labels both yield "title". If option values coincide, the earlier branch wins.
	 */
	public static final String printItemView(String value){
		String ret = null;
		if(ropt.getValue("LABEL_action_view_item_name_1_value").equals(value)){
			ret = "date";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_0_value").equals(value)){
			ret = "calendartype";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value").equals(value)){
			ret = "starttime";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value").equals(value)){
			ret = "endtime";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value_alt1").equals(value)){
			ret = "starthour";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_4_value_alt2").equals(value)){
			ret = "startminute";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value_alt1").equals(value)){
			ret = "endhour";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_5_value_alt2").equals(value)){
			ret = "endminute";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_3_value").equals(value) || ropt.getValue("LABEL_action_view_item_name_2_value").equals(value)){
			ret = "title";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_7_value").equals(value)){
			ret = "place";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_6_value").equals(value)){
			ret = "staff";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_8_value").equals(value)){
			ret = "note";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_9_value").equals(value)){
			ret = "url";
		}
		else if(ropt.getValue("LABEL_action_view_item_name_10_value").equals(value)){
			ret = "allDay";
		}
		return ret;
	}

	public static final boolean isInsertPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(modelId, "action/@insertPage"));
	}

	public static final boolean isUpdatePage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@updatePage"));
	}

	public static final boolean isShowPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@showPage"));
	}

	public static final boolean isPrintScreenPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		if(!con.existsKeyInModel(modelId, "action/@printScreen")){
			return false;
		}
		return StringUtils.isNotBlank(con.getModelValue(modelId, "action/@printScreen"));
	}

	public static final boolean isPrintListScreenPage(String modelId, ElementContainer con){
		if(!con.existsKeyInModel(modelId, "action/@printListScreen")){
			return false;
		}
        if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@printListScreen"))) {
		    return true;
		}
		// Besides a plain selected value, any non-blank show condition other than "false" also
		// enables the page.
		String showcondition = convertProperShowconditionForShow(modelId, con, "action/@printListScreen");
		if (!StringUtils.isBlank(showcondition) && !"false".equals(showcondition)) {
			return true;
		}
		return false;
	}

	public static final boolean isShowListPage(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@showListPage"));
	}

	public static final boolean isUpdateListPage(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"));
	}
	
	public static final boolean isUpdateListForForeignmodel(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@updateListForForeignmodel"));
	}

	public static final boolean isReportListPage(String modelId, ElementContainer con){
		if(Utils.isMobile(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "action/@reportListPage"));
	}

	public static final boolean isCsvOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@csvOutput"));
	}

	public static final boolean isUploadUpdateOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
    	if (Utils.isMobile(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@uploadupdateOutput"));
	}

	public static final boolean isCalendarOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@calendarOutput"));
	}

	public static final boolean isMapviewOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@mapviewOutput"));
	}

	public static final boolean isTotalviewOutput(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
        if (Utils.isMobile(modelId, con)) {
			return false;
		}

		// Several keys may share the totalviewOutput prefix, and any one selected is enough.
		String keys[] = con.getKeysByModelAndKeyPrefix(modelId, "model/@totalviewOutput");
		for (String key : keys) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
				return true;
			}
		}
		return false;
	}

	public static final boolean isUpdateShowList(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		// Defaults to true. Only a condition that resolves exactly to "false" turns the list off.
		String showcondition = convertProperShowconditionForUpdateshowlist(modelId, con, "model/@updateshowlist");
		if ("false".equals(showcondition)) {
			return false;
		}
		return true;
	}

	public static final boolean isUseJumplinkForShowList(String modelId, ElementContainer con){
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		return Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/movebutton/@useJumplinkForShowList"));
	}

	public static final boolean isUseJumplinkForUpdateList(String modelId, ElementContainer con){
		return Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/movebutton/@useJumplinkForUpdateList"));
	}

	public static final boolean isMoveResultForShow(String modelId, ElementContainer con){
		return StringUtils.isNotBlank(con.getModelValue(modelId, "action/@isMoveResultForShow"));
	}

	public static final String getForeignKey(String modelId, String itemname, ElementContainer con) {
		return con.getModelitemValue(modelId, itemname, "model/modelitem/@outsideKey");
	}
    private static Map<String, Map<Integer, String>> foreignKeyModels = null;
    private static final String UseCopyAtParentModelCopyKey = "action/updatelist/@use_copy_at_parent_model_copy";

    /**
     * Maps each referenced model id to the models whose items point at it through outsideKey.
     * Entries are ordered by the referring model's menu order. A model with several items pointing
     * at the same target is entered once per item.
     */
    private synchronized static void initForeignKeyModels(ElementContainer con) {
        foreignKeyModels = new TreeMap<String, Map<Integer, String>>();
        // Declared outside both loops, so each item starts with the value left by the previous
        // one. A failed parse keeps that earlier value, and 100 is used only when nothing has been
        // read yet.
        Integer menuOrder = null;
        for (String modelId : con.getAllStoreModelId()) {
            for (String name : con.getModelitemNames(modelId)) {
                String foreignkeyModel = getForeignKey(modelId, name, con);
                try {
                    menuOrder = Integer.valueOf(con.getModelValue(modelId, "model/@menuorder"));
                } catch (Exception e) {
                }
                if (menuOrder == null) {
                    menuOrder = 100;
                }
                if (StringUtils.isNotBlank(foreignkeyModel)) {
                    Map<Integer, String> models = foreignKeyModels.get(foreignkeyModel);
                    if (models == null) {
                        models = new TreeMap<Integer, String>();
                    }
                    // Collisions step upward by 10 until a free slot is found. For example, with
                    // 100 and 110 taken, a new 100 becomes 120. The bumped value stays in
                    // menuOrder for the next item.
                    if (models.containsKey(menuOrder)) {
                        do {
                            menuOrder += 10;
                        } while (models.containsKey(menuOrder));
                    }
                    models.put(menuOrder, modelId);
                    foreignKeyModels.put(foreignkeyModel, models);
                }
            }
        }
    }

    public static final boolean isForeignKeyDefined(String modelId, ElementContainer con) {
        if (foreignKeyModels == null) {
            initForeignKeyModels(con);
        }
        if (foreignKeyModels.containsKey(modelId)) {
            return true;
        }
        return false;
    }

    public static final String[] getForeignKeyModels(String modelId, ElementContainer con){
        if (foreignKeyModels == null) {
            initForeignKeyModels(con);
        }
        Map<Integer, String> fmodels = foreignKeyModels.get(modelId);
        if (fmodels != null) {
            return fmodels.values().toArray(new String[0]);
        }
        return new String[0];
    }

    /**
     * Returns the referring models with a tab position for modelId first, in ascending position
     * order, followed by the rest in menu order. Each id appears once, even when
     * getForeignKeyModels lists it several times.
     */
    public static final String[] getForeignKeyModelsConsideringTabposition(String modelId, ElementContainer con) {
        List<String> fmodelIds = new ArrayList<String>();
        Set<String> processedModelIdSet = new HashSet<String>();
        Map<Integer, String> sortOrderForeignModelId = new TreeMap<Integer, String>();
        for (String fmodelId : getForeignKeyModels(modelId, con)) {
            // すでに処理済みなら処理しない
            if (processedModelIdSet.contains(fmodelId)) {
                continue;
            }
            if (!con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
                continue;
            }
            // ,区切りで分解する
            String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
            if (StringUtils.isNotBlank(_value)) {
                // Each comma-separated token has the form "modelId:position" or
                // "modelId:x:position". Only the part after the last colon checked is read as the
                // position. Tokens naming another model are ignored.
                String[] tokens = _value.split(",");
                for (String token : tokens) {
                    int ptr = token.trim().indexOf(":");
                    // ptr > 0 means a token with an empty model id before the colon is skipped.
                    if (ptr > 0) {
                        String mid = token.trim().substring(0, ptr).trim();
                        String rest = token.trim().substring(ptr + 1);
                        if (mid != null && mid.equals(modelId)) {
                            // :区切りで後ろを分解する
                            int ptr2 = rest.indexOf(":");
                            if (ptr2 > 0) {
                                String idx = rest.substring(ptr2 + 1);
                                // NumberUtils.toInt gives 0 for a missing or non-numeric value,
                                // and positions must be positive, so such tokens set no position.
                                int tmp = NumberUtils.toInt(idx);
                                if (tmp > 0) {
                                    // 重複チェック
                                    if (sortOrderForeignModelId.containsKey(tmp)) {
                                        // The map is never empty here because it already holds
                                        // tmp, so the 999998 fallback is not reached. A duplicate
                                        // moves to one past the current maximum. For example, with
                                        // 1 and 3 taken, a second 1 becomes 4.
                                        Optional<Integer> maxCandidate = sortOrderForeignModelId.keySet().stream().max(Comparator.naturalOrder());
                                        int max = maxCandidate.orElse(999998) + 1;
                                        log.warn("Duplicate tab position " + tmp + " has detected in fmodel " + fmodelId + ". Change position " + tmp + " to " + max);
                                        tmp = max;
                                    }
                                    sortOrderForeignModelId.put(tmp, fmodelId);
                                    processedModelIdSet.add(fmodelId);
                                }
                            } else {
                                String idx = rest;
                                int tmp = NumberUtils.toInt(idx);
                                if (tmp > 0) {
                                    // 重複チェック
                                    if (sortOrderForeignModelId.containsKey(tmp)) {
                                        Optional<Integer> maxCandidate = sortOrderForeignModelId.keySet().stream().max(Comparator.naturalOrder());
                                        int max = maxCandidate.orElse(999998) + 1;
                                        log.warn("Duplicate tab position " + tmp + " has detected in fmodel " + fmodelId + ". Change position " + tmp + " to " + max);
                                        tmp = max;
                                    }
                                    sortOrderForeignModelId.put(tmp, fmodelId);
                                    processedModelIdSet.add(fmodelId);
                                }
                            }
                        }
                    }
                }
            }
        }
        fmodelIds.addAll(sortOrderForeignModelId.values());
        // Referring models without a usable position follow the positioned ones, in the order
        // getForeignKeyModels returns them.
        for (String fmodelId : getForeignKeyModels(modelId, con)) {
            if (!fmodelIds.contains(fmodelId) && !processedModelIdSet.contains(fmodelId)) {
                fmodelIds.add(fmodelId);
                processedModelIdSet.add(fmodelId);
            }
        }
        return fmodelIds.toArray(new String[0]);
    }

	/**
	 * Blank values are skipped, but the same referenced model may appear more than once.
	 */
	public static final String[] getOutsideKeys(String modelId, ElementContainer con){
	    List<String> outsideKeys = new ArrayList<String>();
	    for (String name : con.getModelitemNamesByKey(modelId, "model/modelitem/@outsideKey")) {
	        String outsideKey = con.getModelitemValue(modelId, name, "model/modelitem/@outsideKey");
	        if (StringUtils.isNotBlank(outsideKey)) {
	            outsideKeys.add(outsideKey);
	        }
	    }
	    return outsideKeys.toArray(new String[0]);
	}

	/**
	 * Counts items, not distinct steps. Two items on step 1 give 2 here, yet the model is not a
	 * wizard under isWizardModel.
	 */
	public static final int countWizardModelitem(String modelId, ElementContainer con){
        int count = 0;

        String[] names = con.getModelitemNames(modelId);
        for (String name : names) {
        	if (StringUtils.isBlank(name)) {
        		continue;
        	}
            String w_value = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
            if (StringUtils.isNotBlank(w_value) && Utils.isInteger(w_value)) {
               count++;
            }
        }
        return count;
	}
	/**
	 * 検索条件のcombo、check、radioの種別を取得する
	 * @param modelId
	 * @param itemname
	 * @param con
	 * @return combo、radio、check、その他ならnull
	 */
	public static final String getSearchtype(String modelId, String itemname, ElementContainer con){
		// Returns null when the value matches none of the three configured options.
		String searchtype = null;
		String value = con.getModelitemValue(modelId, itemname, "model/modelitem/searchtype");
        if(ropt.getValue("OPTION_model_modelitem_searchtype_1_value").equals(value)){
        	searchtype = "combo";
        }
        else if(ropt.getValue("OPTION_model_modelitem_searchtype_3_value").equals(value)){
        	searchtype = "radio";
        }
        else if(ropt.getValue("OPTION_model_modelitem_searchtype_2_value").equals(value)){
        	searchtype = "check";
        }
		return searchtype;
	}

	
	/**
	 * True when either a CSV download or an upload-update job or screen applies.
	 */
	public static final boolean isCsvoutput(String modelId, ElementContainer con){
	    if (Utils.isCsvDownloadJobOrScreen(modelId, con)) {
	    	return true;
        }
	    if (Utils.isUploadUpdateJobOrScreen(modelId, con)) {
	    	return true;
	    }
		return false;
	}

	public static final boolean isCsvDownloadJobOrScreen(String modelId, ElementContainer con) {
		// PC静的選択では画面遷移しないため、対象外とする
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		// csv出力指定されていれば画面遷移あり
		if (isCsvOutput(modelId, con)) {
			return true;
		}
		// ダウンロードジョブを使用する設定が指定されていれば画面遷移あり
		if (BJob.isUseDownloadJob(con, modelId)) {
			return true;
		}
		return false;
	}

	public static final boolean isUploadUpdateJobOrScreen(String modelId, ElementContainer con) {
		// PC静的選択では画面遷移しないため、対象外とする
		if(Utils.isStaticSelectedModel(modelId, con)) {
			return false;
		}
		// CSVアップロード更新可能として設定されていれば画面遷移あり
		if (isUploadUpdateOutput(modelId, con)) {
			return true;
		}
		// アップロード更新ジョブを使用する設定が指定されていれば画面遷移あり
		if (BJob.isUseUploadUpdateJob(con, modelId)) {
			return true;
		}
		return false;
	}

    /**
     * Any value that matches no option, including null, falls back to "upper".
     */
    public static final String printLinkPosition(String position){
    	String ret = null;
        if (ropt.getValue("OPTION_action_linkposition_1_value").equals(position)) {
            ret = "upper";
        } else if (ropt.getValue("OPTION_action_linkposition_2_value").equals(position)) {
            ret = "lower";
        } else if (ropt.getValue("OPTION_action_linkposition_3_value").equals(position)){
        	ret = "both";
        } else {
        	ret = "upper";
        }
        return ret;
    }

}
