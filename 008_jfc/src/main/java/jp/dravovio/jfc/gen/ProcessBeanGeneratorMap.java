/*
 * Groups ProcessBeanGenerators in a two-level map, first by store model id and then by action
 * type. Each model and type pair holds a list that keeps insertion order. add creates the inner
 * map and the list on first use. Lookups return empty collections for unknown keys and read-only
 * views otherwise. The per-type list and both key sets are live views, so later add calls show
 * through them. The per-model list is a new snapshot on each call.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ProcessBeanGeneratorを管理するクラス。
 *
 */
public class ProcessBeanGeneratorMap {
	/**
	 * ログを出力するロガーオブジェクト。
	 */
	private static final Logger logger
		= LogManager.getLogger(ProcessBeanGeneratorMap.class);

	/**
	 * 生成対象のProcessBeanのMap。<br>
	 * キーはモデルIDとアクションのタイプ（文字列）、
	 * 値はキーとなるモデルIDとアクションのタイプに対するProcessBeanのリスト。
	 */
	private HashMap<String, Map<String, List<ProcessBeanGenerator>>> pbeanMap
		= new HashMap<String, Map<String, List<ProcessBeanGenerator>>>();

	/**
	 * ProcessBeanGeneratorをMapに追加する。<br>
	 * ProcessBeanGeneratorのモデルIDとアクションのタイプをキーにして追加する。
	 * 
	 * @param pbeangen 追加するProcessBeanGenerator。
	 */
	public void add(ProcessBeanGenerator pbeangen) {
		// A null generator is ignored without any log.
		if (pbeangen == null) return;

		// HashMap accepts a null key, so generators with a null model id or type form their own
		// group instead of failing.
		String modelid = pbeangen.getStoreModelId();
		Map<String, List<ProcessBeanGenerator>> pbeanModelMap 
			= pbeanMap.get(modelid);
		if (pbeanModelMap == null) {
			pbeanModelMap = new HashMap<String, List<ProcessBeanGenerator>>();
			pbeanMap.put(modelid, pbeanModelMap);
		}
		
		String type = pbeangen.getActionType();
		List<ProcessBeanGenerator> pbeanModelTypeList = pbeanModelMap.get(type);
		if (pbeanModelTypeList == null) {
			pbeanModelTypeList = new ArrayList<ProcessBeanGenerator>();
			pbeanModelMap.put(type, pbeanModelTypeList);
		}

		// No duplicate check is made, so adding the same generator twice lists it twice.
		pbeanModelTypeList.add(pbeangen);
	}

	/**
	 * modelid,typeをキーにして登録されたProcessBeanのリストを返す。
	 * 
	 * @param modelid モデルのID。
	 * @param type アクションのタイプ。
	 * 
	 * @return ProcessBeanのリスト。modelid,typeをキーにして登録されたProcessBeanのリスト。
	 */
	public List<ProcessBeanGenerator> getProcessBeanList(String modelid, String type) {
		Map<String, List<ProcessBeanGenerator>> pbeanModelMap
			= pbeanMap.get(modelid);
		if (pbeanModelMap == null) {
			return Collections.emptyList();
		}

		List<ProcessBeanGenerator> pbeanModelTypeList
			= pbeanModelMap.get(type);
		if (pbeanModelTypeList == null) {
			return Collections.emptyList();
		}
		
		// This is a read-only view of the stored list, not a copy, so it grows when matching
		// generators are added later.
		return Collections.unmodifiableList(pbeanModelTypeList);
	}

	/**
	 * 指定されたモデルのすべてのProcessBeanのリストを返す。
	 * 
	 * @param modelid モデルのID。
	 * 
	 * @return 	指定されたモデルのすべてのProcessBeanのリスト。
	 */
	public List<ProcessBeanGenerator> getProcessBeanList(String modelid) {
		Map<String, List<ProcessBeanGenerator>> pbeanModelMap
			= pbeanMap.get(modelid);
		if (pbeanModelMap == null) {
			return Collections.emptyList();
		}

		// Lists are merged in the inner HashMap's iteration order, so the order across types is
		// not insertion order. Within a type, the order is kept.
		ArrayList<ProcessBeanGenerator> list = new ArrayList<ProcessBeanGenerator>();
		
		Iterator<List<ProcessBeanGenerator>> i = pbeanModelMap.values().iterator();
		while (i.hasNext()) {
			List<ProcessBeanGenerator> pbeanModelTypeList = i.next();
			if (pbeanModelTypeList != null) {
				list.addAll(pbeanModelTypeList);
			}
		}
			
		return Collections.unmodifiableList(list);
	}

	/**
	 * modelidに対するtypeのセットを返す。<br>
	 * 追加されたアクションのタイプの種類。
	 * 
	 * @param modelid モデルのID。
	 * 
	 * @return modelidに対するtypeのセット。modelidをキーに、
	 * 										ProcessBeanGeneratorが登録されている
	 * 										typeのセット。
	 */
	public Set<String> getTypeSet(String modelid) {
		Map<String, List<ProcessBeanGenerator>> pbeanModelMap
			= pbeanMap.get(modelid);
		if (pbeanModelMap == null) {
			return Collections.emptySet();
		}

		// This is a view of the live key set, so it will also show types added after this call.
		return Collections.unmodifiableSet(pbeanModelMap.keySet());
	}

	/**
	 * 登録されたモデルのセットを返す。
	 * 
	 * @return 	登録されたモデルのセット。キーとなるモデルIDの集合。
	 * 			モデルのセットではない。
	 */
	public Set<String> getModelidSet() {
		// Model ids only; use getProcessBeanList(modelid) to reach the generators.
		return Collections.unmodifiableSet(pbeanMap.keySet());
	}

	/**
	 * デバッグ用
	 */
	private void printDebugMessage() {
		// Logs each model id, then each of its types, then each generator's action id (or that the
		// action is null) at info level, indented by nesting depth.
		Iterator<Map.Entry<String, Map<String, List<ProcessBeanGenerator>>>> modelid_it
			= pbeanMap.entrySet().iterator();
		while (modelid_it.hasNext()) {
			Map.Entry<String, Map<String, List<ProcessBeanGenerator>>> modelid_entry = modelid_it.next();
			String modelid = modelid_entry.getKey();
			logger.info("modelid = " + modelid);

			Map<String, List<ProcessBeanGenerator>> pbeanTypeMap = modelid_entry.getValue();
			Iterator<Map.Entry<String, List<ProcessBeanGenerator>>> type_it
				= pbeanTypeMap.entrySet().iterator();
			while (type_it.hasNext()) {
				Map.Entry<String, List<ProcessBeanGenerator>> type_entry = type_it.next();
				String type = type_entry.getKey();
				logger.info("    type = " + type);

				Iterator<ProcessBeanGenerator> pgen_it
					= type_entry.getValue().iterator();
				while (pgen_it.hasNext()) {
					ProcessBeanGenerator pgen = pgen_it.next();
					Action action = pgen.getAction();
					if (action == null) {
						logger.info("      action is null");
					}
					else {
						logger.info("      action.id = " + action.getId());
					}
				}
			}
		}
	}
}
