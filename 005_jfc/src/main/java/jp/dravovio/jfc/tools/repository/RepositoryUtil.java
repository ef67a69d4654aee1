/*
 * Helpers over parsed model data and repository definitions. They order model item names by source
 * line, extract labels, classify models as master, store or system, look up repository items by
 * name, and derive a model's action list from its settings. When the class loads, it also collects
 * the model-item classification names from RepositoryDef.ritems into classify4Modelitem.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

public class RepositoryUtil {
	
	/**
	 * Sorted, distinct last segments of every classify key starting with r.classify.modelitem., so
	 * a key r.classify.modelitem.x contributes x. Every item in RepositoryDef.ritems needs a
	 * non-null classify key, or the static initializer throws and the class cannot load.
	 */
	public static String[] classify4Modelitem;
	static {
		Set<String> tset = new TreeSet<String>();
		
		for(RepositoryItem ritem:RepositoryDef.ritems) {
			String classifyResourceKey = ritem.getClassifyResourceKey();
			if (classifyResourceKey.startsWith("r.classify.modelitem.")) {
				int ptr = classifyResourceKey.lastIndexOf(".");
				tset.add(classifyResourceKey.substring(ptr+1));
			}
		}
		classify4Modelitem = tset.toArray(new String[tset.size()]);
	}
	
	// ========================================
	// Modelitemの処理
	// ========================================

	public static String[] getModelitemNames(Map<ModelitemInfo, String> modelitemInfoMap) {
		
		// Returns the model/modelitem/@name values ordered by each item's
		// model/modelitem/@__linenumber entry. A null or empty map gives an empty array.
		if (modelitemInfoMap==null || modelitemInfoMap.size()==0) {
			return new String[0];
		}
		
		List<String> nameList = new ArrayList<String>();
		for (ModelitemInfo mitemInfo : modelitemInfoMap.keySet()) {
			if (mitemInfo.getKey().equals("model/modelitem/@name")) {
				nameList.add(modelitemInfoMap.get(mitemInfo));
			}
		}
		
		// The map is keyed by line number, so if two names share a line number, only the one seen
		// last is kept.
		Map<Integer, String> smap = new TreeMap<Integer, String>();
		for (String name : nameList) {
			int lineNo = StringUtil.intValue(modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@__linenumber", name)));
			smap.put(lineNo, name);
		}
		
		return smap.values().toArray(new String[smap.size()]);
	}

	public static String getLabel(String s) {
		
		if (StringUtils.isBlank(s)) {
			return "";
		}
		
		// Keeps the text after the last >, so a>b>c gives c, and text without > comes back whole.
		int ptr = s.lastIndexOf(">");
		if (ptr<0) {
			return s;
		}else{
			return s.substring(ptr + 1);
		}
	}
	
	public static ModelType getModelType(ModelInfo modelInfo) {
		
		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		String type = modelInfoMap.get("model/@type");
		
		ModelType mtype = null;
		// Only the exact value master gives Master; a missing or different type gives Store.
		if ("master".equals(type)) {
			mtype = ModelType.Master;
		}else{
			mtype = ModelType.Store;
		}
		return mtype;
	}
	

	private static String[] systemModelIds = {
		"jprincipal",
		"seq",
		"compulsoryChange_m",
		"holidaytype_m",
		"hour_m",
		"minute_m",
		"movestep_m",
		"jpermission_m",
		// System Models
		"jgroup",
		"jholiday",
	   	"juser",
	   	"jnews",
	};   	

	public static boolean isSystemModel(String id) {
		
		// id must not be null. Any id beginning with jfc counts, in addition to the listed ids.
		if (id.startsWith("jfc")) {
			return true;		// jfcXXX はすべてシステムモデル
		}
		for (String s : systemModelIds) {
			if (id.equals(s)) {
				return true;
			}
		}
		return false;
	}

	
	public static String getRepositoryKeyByResource(String name, RepositoryItem[] ritems) {
		
		for (RepositoryItem ritem : ritems) {
			if (ritem.getName().equals(name)) {
				RepositoryKey[] rkeys = ritem.getRepositoryKey();
				// Returns the first key of the first item whose name matches, so that item needs
				// at least one key. A null result means that no item matched.
				return rkeys[0].getKey();
			}
		}
		return null;
	}

	public static String getTitleResourceKeyByResource(String name, RepositoryItem[] ritems) {
		
		for (RepositoryItem ritem : ritems) {
			if (ritem.getName().equals(name)) {
				return ritem.getTitleResourceKey();
			}
		}
		return null;
	}
	
	public static String[] getActions(ModelInfo modelInfo) {

		// Insertion order keeps the actions in the order of the checks below, and each check needs
		// a non-blank value.
		Set<String> actionSet = new LinkedHashSet<String>();
		
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@showPage"))) {
			actionSet.add("show");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@showListPage"))) {
			actionSet.add("showList");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@insertPage"))) {
			actionSet.add("insert");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@updatePage"))) {
			actionSet.add("update");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("model/@calendarOutput"))) {
			actionSet.add("showListCalendar");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("model/@mapviewOutput"))) {
			actionSet.add("showListMap");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@reportListPage"))) {
			actionSet.add("showListReport");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("action/@updateListPage"))) {
			actionSet.add("updateList");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("model/@csvOutput"))) {
			actionSet.add("download");
		}
		if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get("model/@uploadupdateOutput"))) {
			actionSet.add("uploadUpdate");
		}
		// 複数のtotalviewOutputに対応
		for (int i=1; i<=10; i++) {
			// The first totalview key has no suffix and the rest end in 2 to 10. So the unsuffixed
			// key yields total1, and model/@totalviewOutput3 yields total3.
			String key = "model/@totalviewOutput";
			if (i>=2) {
				key = key + i;
			}
			if (StringUtils.isNotBlank(modelInfo.getModelInfoMap().get(key))) {
				actionSet.add("total" + i);
			}
		}
		
		return actionSet.toArray(new String[actionSet.size()]);
	}
	
	
}
