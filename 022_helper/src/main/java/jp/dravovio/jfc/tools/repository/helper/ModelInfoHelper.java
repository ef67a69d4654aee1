/*
 * Reads model definitions held by the repository manager and reshapes them for callers: a model
 * header, per-item maps keyed by repository key, typed item headers, print layout groups and plain
 * model maps. Each ModelInfo supplies two flat maps, one keyed by repository key for the model and
 * one keyed by ModelitemInfo (repository key plus item name), and most methods here group the
 * second by item name. The modelId overloads of getModel, getModelitem, getModelitems,
 * getModelitemHeaders and getPrintlayoutInfoMap go through getModelInfo, which throws
 * ModelNotFoundException for an unknown id, while getHeader, getModelitem, getModelitems and
 * getModelitemHeaders return null for a null ModelInfo. getModelitems can write cleaned labels
 * back into the ModelInfo's own item map, so later reads see the change. Values under certain keys
 * are stored wrapped in TEMPLATE(...), and addTEMPLATEStringToValue and removeTEMPLATEString
 * convert between the wrapped and plain forms.
 */
package jp.dravovio.jfc.tools.repository.helper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryManagerUtil;
import jp.dravovio.jfc.tools.repository.dto.ModelHeader;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repository.service.ModelNotFoundException;
import jp.dravovio.jfc.tools.repository.validator.ErrorRecorder;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class ModelInfoHelper {
	
	private static final Logger logger = LogManager.getLogger(ModelInfoHelper.class);
	public Logger getLogger() { return logger; }
	
	/**
	 * Injected by Spring under the "pathContext" qualifier; script() sets its webapp name on this
	 * shared object before asking it for the script path.
	 */
	@Autowired
	@Qualifier("pathContext")
	private PathContext pathContext;
	
	public ModelInfoHelper() {
	}

	/**
	 * ModelInfo.setEcoSave is called on the class, so the flag is not held per helper or per
	 * model.
	 */
	public void setEcoSave(boolean ecoSave) {
		ModelInfo.setEcoSave(ecoSave);
	}

	/**
	 * Copies header attributes from the model's repository map into a ModelHeader; attributes
	 * absent from the map become null fields. errorRecorder must be non-null because it supplies
	 * the error flag and a timestamp. Building the foreign-model flag runs the full
	 * getModelitemHeaders pass, so this call costs as much as listing every item header.
	 */
	public ModelHeader getHeader(ModelInfo modelInfo, ErrorRecorder errorRecorder) {
		
		if (modelInfo == null) {
			return null;
		}

		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		
		ModelHeader modelHeader = new ModelHeader();
		String modelid = modelInfoMap.get("model/@id");
		modelHeader.setModelId(modelid);
		modelHeader.setModelName(modelInfoMap.get("model/@description"));
		modelHeader.setOutline(modelInfoMap.get("model/@outline"));
		modelHeader.setNote(modelInfoMap.get("model/@note"));
		modelHeader.setBuild(modelInfoMap.get("model/@build"));
		modelHeader.setCollectionModel(modelInfoMap.get("model/@collectionModel"));
		modelHeader.setShowListPage(modelInfoMap.get("action/@showListPage"));
		modelHeader.setInsertPage(modelInfoMap.get("action/@insertPage"));
		modelHeader.setUpdateListPage(modelInfoMap.get("action/@updateListPage"));
		modelHeader.setReportListPage(modelInfoMap.get("action/@reportListPage"));
		
		modelHeader.setCalendarOutput(modelInfoMap.get("model/@calendarOutput"));
		modelHeader.setCsvOutput(modelInfoMap.get("model/@csvOutput"));
		modelHeader.setUploadupdateOutput(modelInfoMap.get("model/@uploadupdateOutput"));
		modelHeader.setTotalviewOutput(getTotalviewOutput(modelInfoMap));
		
		modelHeader.setForeignModel(isForeignModel(modelInfo));
		modelHeader.setMainmodelidref(modelInfoMap.get("model/@mainmodelidref"));

		modelHeader.setError(errorRecorder.isError(modelid));
	
		// The reported modification time is the later of the error record's time and the stored
		// model list time. Example: error time 500 and stored "300" give 500; a missing stored
		// value counts as 0. A stored value that is not a number makes Long.valueOf throw
		// NumberFormatException.
		long errorLastModified = errorRecorder.getLastModified(modelid);
		long modelListLastModified = 0;
		String modelListLastModifiedText = modelInfoMap.get("model/@modelListLastModified");
		if (modelListLastModifiedText != null) {
			modelListLastModified = Long.valueOf(modelListLastModifiedText);
		}
		if (errorLastModified > modelListLastModified) {
			modelHeader.setModelListLastModified(errorLastModified);	
		} else {
			modelHeader.setModelListLastModified(modelListLastModified);
		}
		
		// The numeric id comes from the repository manager, not from the model map.
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		modelHeader.setId(repman.getModelNumId(modelInfo.getModelId()));
		return modelHeader;
		
	}
	
	private String getTotalviewOutput(Map<String, String> modelInfoMap) {

		final int TOTALVIEW_ITEMS = 10;
				
		String repositoryKeyPrefix = "model/@totalviewOutput";
		List<String> totalviewOutputs = new ArrayList<String>();
		if (Boolean.parseBoolean(modelInfoMap.get(repositoryKeyPrefix))) {
			totalviewOutputs.add("1");
		}
		for (int i = 2; i <= TOTALVIEW_ITEMS; ++i) {
			if (Boolean.parseBoolean(modelInfoMap.get(repositoryKeyPrefix + i))) {
				totalviewOutputs.add(String.valueOf(i));
			}
		}
		
		if (totalviewOutputs.isEmpty()) {
			return "";
		} else {
			return totalviewOutputs.stream().collect(Collectors.joining(","));
		}
	}
	
	public boolean isModelHeaderKey(String key) {
		return "model/@description".equals(key) || "model/@outline".equals(key) || "model/@note".equals(key) || "model/@build".equals(key)
				|| "model/@collectionModel".equals(key)
				|| "action/@showListPage".equals(key)
				|| "action/@insertPage".equals(key)
				|| "action/@updateListPage".equals(key)
				|| "action/@reportListPage".equals(key)
				|| "model/@calendarOutput".equals(key)
				|| "model/@csvOutput".equals(key)
				|| "model/@uploadupdateOutput".equals(key)
				|| StringUtils.startsWith(key, "model/@totalviewOutput")
				|| "model/@domain".equals(key);
	}
	
	/**
	 * Pairs of item repository key and the short header name getModelitemHeaders stores its value
	 * under; keys not listed here are left out of item headers.
	 */
	private static final String[][] MODELITEM_HEADER_KEYS = {
		{"model/modelitem/@__linenumber", "no"},
		{"model/modelitem/@label", "label"},
		{"model/modelitem/@name", "name"},
		{"model/modelitem/@type", "type"},
		{"model/modelitem/@hasConditionModel", "hasCondition"},
		{"model/modelitem/@hasListModel", "hasList"},
		{"model/modelitem/@modelitemListLastModified", "modelitemListLastModified"},
		{"model/modelitem/@multiple", "isMultiple"},
		{"model/modelitem/@primaryKey", "isPrimaryKey"},
		{"model/modelitem/@outsideKey", "outsideKey"},
		{"model/modelitem/relation/@idref", "idref"},
	};
	
	private static final Map<String, String> MODELITEM_HEADER_KEY_MAP = new HashMap<String, String>();
	static {
		// Static initializers run in textual order, so this block must stay below the array
		// declaration or it would iterate a null array.
		for (String[] headerKeyPair: MODELITEM_HEADER_KEYS) {
			MODELITEM_HEADER_KEY_MAP.put(headerKeyPair[0], headerKeyPair[1]);
		}
	}

	public boolean isModelitemHeaderKey(String key) {
		return MODELITEM_HEADER_KEY_MAP.containsKey(key);
	}

	/**
	 * Scans every entry of the model's item map and keeps those whose item name equals
	 * modelitemName, keyed by repository key. An unknown item name gives an empty map, plus "id"
	 * only if the repository manager still returns a numeric id for it.
	 */
	public Map<String, String> getModelitem(ModelInfo modelInfo, String modelitemName) {
		
		if (modelInfo == null) {
			return null;
		}
		
		Map<String, String> modelitemRepositoryMap = new HashMap<String, String>();
		for (ModelitemInfo modelitemInfo: modelInfo.getModelitemInfoMap().keySet()) {
			if (!modelitemName.equals(modelitemInfo.getModelitemName())) {
				continue;
			}
			modelitemRepositoryMap.put(modelitemInfo.getKey(), modelInfo.getModelitemInfoMap().get(modelitemInfo));
		}

		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		Long id = repman.getModelitemNumId(modelInfo.getModelId(), modelitemName);
		if (id != null) {
			modelitemRepositoryMap.put("id", id.toString());
		}
		return modelitemRepositoryMap;
		
	}

	/**
	 * Builds one map per item, grouped by item name, and while doing so parses layout information
	 * out of each label entry through setLayoutRepositoryFromModelitemLabel. The result list is
	 * sorted with ModelitemLineNumberComparator, which receives this helper.
	 */
	public List<Map<String, String>> getModelitems(ModelInfo modelInfo) {
		
		if (modelInfo == null) {
			return null;
		}

		// The stop watch exists only when debug logging is on; every later use is behind the same
		// check.
		StopWatch stopWatch = null;
		if (logger.isDebugEnabled()) {
			stopWatch = new StopWatch();
			stopWatch.start();
		}
		
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		boolean isChanged = false;
		Map<String, Map<String, String>> modelitemMap = new HashMap<String, Map<String, String>>();
		for (ModelitemInfo modelitemInfo: modelInfo.getModelitemInfoMap().keySet()) {
			Map<String, String> modelitemRepositoryMap = modelitemMap.get(modelitemInfo.getModelitemName());
			if (modelitemRepositoryMap == null) {
				modelitemRepositoryMap = new HashMap<String, String>();
				modelitemMap.put(modelitemInfo.getModelitemName(), modelitemRepositoryMap);
			}
			modelitemRepositoryMap.put(modelitemInfo.getKey(), modelInfo.getModelitemInfoMap().get(modelitemInfo));
			// The flag stays true once any label in the model needed its layout prefix removed.
			isChanged |= setLayoutRepositoryFromModelitemLabel(modelInfo, modelitemInfo, modelitemRepositoryMap);
			
			Long id = repman.getModelitemNumId(modelInfo.getModelId(), modelitemInfo.getModelitemName());
			if (id != null) {
				modelitemRepositoryMap.put("id", id.toString());
			}
		}
		
		// Writes label and layoutName back into the ModelInfo's own item map for every item, not
		// only the changed ones, so cleaned labels persist for later calls; an item without a
		// label gets null for both.
		if (isChanged) {
			Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap(); 
			for (String itemname: modelitemMap.keySet()) {
				Map<String, String> modelitemRepositoryMap = modelitemMap.get(itemname);
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label", itemname), modelitemRepositoryMap.get("model/modelitem/@label"));
				modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@layoutName", itemname), modelitemRepositoryMap.get("model/modelitem/@layoutName"));
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(stopWatch.getTime());
		}
		
		List<Map<String, String>> modelitemList = new ArrayList<Map<String, String>>(modelitemMap.values());
		Collections.sort(modelitemList, new ModelitemLineNumberComparator(this));

		if (logger.isDebugEnabled()) {
			logger.debug(stopWatch.getTime());
			stopWatch.stop();
		}
		return modelitemList;
		
	}

	/**
	 * Builds a typed header map per item from the keys in MODELITEM_HEADER_KEY_MAP, converting
	 * line numbers and timestamps to Long and flags to Boolean, then adds "id" and defaults in a
	 * second pass and sorts with ModelitemHeaderLineNumberComparator.
	 */
	public List<Map<String, Object>> getModelitemHeaders(ModelInfo modelInfo) {
		
		if (modelInfo == null) {
			return null;
		}

		StopWatch stopWatch = null;
		if (logger.isDebugEnabled()) {
			stopWatch = new StopWatch();
			stopWatch.start();
		}
		
		// Header names whose values are converted to Long and to Boolean; "isContainerItem" has no
		// repository key of its own and is derived from the type.
		final String[] MODELITEM_NUMBER_KEYS = {
			"no",
			"modelitemListLastModified",
		};
		final Set<String> MODELITEM_NUMBER_SET = new HashSet<String>(Arrays.asList(MODELITEM_NUMBER_KEYS));

		final String[] MODELITEM_BOOLEAN_KEYS = {
			"isMultiple",
			"isContainerItem",
			"isPrimaryKey",
		};
		final Set<String> MODELITEM_BOOLEAN_SET = new HashSet<String>(Arrays.asList(MODELITEM_BOOLEAN_KEYS));

		Map<String, Map<String, Object>> modelitemMap = new HashMap<String, Map<String, Object>>();
		for (ModelitemInfo modelitemInfo: modelInfo.getModelitemInfoMap().keySet()) {
			// Entries whose repository key has no header name are skipped, so an item with no such
			// keys produces no header at all.
			String headerkey = MODELITEM_HEADER_KEY_MAP.get(modelitemInfo.getKey());
			if (headerkey == null) {
				continue;
			}
			Map<String, Object> modelitemRepositoryMap = modelitemMap.get(modelitemInfo.getModelitemName());
			if (modelitemRepositoryMap == null) {
				modelitemRepositoryMap = new HashMap<String, Object>();
				modelitemMap.put(modelitemInfo.getModelitemName(), modelitemRepositoryMap);
			}

			String mitemname = modelitemInfo.getModelitemName();
			String value = modelInfo.getModelitemInfoMap().get(modelitemInfo);
			if (MODELITEM_NUMBER_SET.contains(headerkey)) {
				// NumberUtils.toLong returns 0 for null or unparsable text.
				Long l = NumberUtils.toLong(value);
				modelitemRepositoryMap.put(headerkey, l);
			}
			else if (MODELITEM_BOOLEAN_SET.contains(headerkey)) {
				boolean selected = Utils.isSelectedValue(value);
				modelitemRepositoryMap.put(headerkey, selected);
			}
			else if (headerkey.equals("hasList") || headerkey.equals("hasCondition")) {
				boolean selected = Utils.isSelectedOrIntegerValue(value);
				modelitemRepositoryMap.put(headerkey, selected);
			}
			else if (headerkey.equals("label")) {
				modelitemRepositoryMap.put(headerkey, getLabelWithoutLayout(value));
			}
			else if (headerkey.equals("type")) {
				// An item counts as a container item when its type is one of the two special
				// container types or its name has "/" after the first character, e.g.
				// "parent/child".
				if (value.equals("special-container")
					|| value.equals("special-containerid")
					|| mitemname.indexOf('/') > 0) {
					modelitemRepositoryMap.put("isContainerItem", Boolean.TRUE);
				}
				modelitemRepositoryMap.put(headerkey, value);
			}
			else {
				modelitemRepositoryMap.put(headerkey, value);
			}
		}

		// The second pass runs after all entries are grouped, because defaults can only be applied
		// once it is known which keys an item lacks.
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		for (Map.Entry<String, Map<String, Object>> entry : modelitemMap.entrySet()) {
			String mitemname = entry.getKey();
			Map<String, Object> map = entry.getValue();
			Long id = repman.getModelitemNumId(modelInfo.getModelId(), mitemname);
			if (id != null) {
				map.put("id", id.toString());
			}
			// Items without a stored line number get Long.MAX_VALUE so every header carries a "no"
			// value for the comparator.
			if (!map.containsKey("no")) {
				Long value_no = Long.MAX_VALUE;
				map.put("no", value_no);
				logger.debug("model/modelitem/@__linenumber is nothing. modelId:" + modelInfo.getModelId() + " itemname:" + mitemname);
			}

			// Flags never set above default to false, so callers always find all three keys.
			for (String booleanItemname: MODELITEM_BOOLEAN_KEYS) {
				if (!map.containsKey(booleanItemname)) {
					map.put(booleanItemname, Boolean.FALSE);
				}
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(stopWatch.getTime());
		}
		
		List<Map<String, Object>> modelitemList = new ArrayList<Map<String, Object>>(modelitemMap.values());
		Collections.sort(modelitemList, new ModelitemHeaderLineNumberComparator(this));

		if (logger.isDebugEnabled()) {
			logger.debug(stopWatch.getTime());
			stopWatch.stop();
		}
		return modelitemList;
		
	}
	
	/**
	 * A model counts as foreign when at least one item header has a non-blank outsideKey.
	 */
	private boolean isForeignModel(ModelInfo modelInfo) {
		List<Map<String, Object>> modelitemHeaders = getModelitemHeaders(modelInfo);
		if (modelitemHeaders == null) {
			return false;
		}
		return modelitemHeaders.stream().anyMatch(header -> StringUtils.isNotBlank((String)header.get("outsideKey")));
	}
	
	private static final Pattern printlayoutFilenamePattern = Pattern.compile("(.*)\\((.*)\\[(.*)\\](.*)\\)");

	private boolean setLayoutRepositoryFromModelitemLabel(ModelInfo modelInfo, ModelitemInfo modelitemInfo, Map<String, String> modelitemRepositoryMap) {
		boolean isChanged = false;
		if (!("model/modelitem/@label".equals(modelitemInfo.getKey()))) {
			return isChanged;
		}

		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap(); 
		boolean isSystemModel = InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(modelInfoMap.get("model/@id")); 
		// The name is taken from what has already been gathered into this item's map, falling back
		// to the ref_model name key; when neither is present it is null.
		String name = modelitemRepositoryMap.get("model/modelitem/@name");
		if (StringUtils.isBlank(name)) {
			name = modelitemRepositoryMap.get("ref_model/modelitem/@name");
		}
		String label = modelitemRepositoryMap.get("model/modelitem/@label");
		String labelWithoutLayout = label;
		// For "A>B>C" the clean label is "C", the layout name compared below is "A" (before the
		// first ">"), and the layoutName stored on a match is "A>B" (before the last ">").
		if (StringUtils.contains(labelWithoutLayout, ">")) {
			labelWithoutLayout = StringUtils.substringAfterLast(labelWithoutLayout, ">");
			String layoutName = StringUtils.substringBeforeLast(label, ">");
			layoutName = StringUtils.substringBefore(layoutName, ">");
			boolean isMatchLayoutName = false;
			StringBuilder cand = new StringBuilder();
			// A "*C" prefix matches when the name is null or AppSchemaUtil.hasChildPart accepts
			// it, and a "[" prefix always matches; other prefixes must equal a layout label or the
			// part of one before its first ">".
			if (layoutName.startsWith("*C") && (name == null || AppSchemaUtil.hasChildPart(name))) {
				isMatchLayoutName = true;
			}
			else if (layoutName.startsWith("[")) {
				isMatchLayoutName = true;
			}
			else {
				// Non-blank layout labels seen during the search are collected into cand for the
				// warning below.
				Map<Integer, Map<String, String>> layoutInfoMap = modelInfo.getLayoutInfoMap();
				for (Map.Entry<Integer, Map<String, String>> entry: layoutInfoMap.entrySet()) {
					Map<String, String> lmap = entry.getValue();
					String lname = (lmap != null) ? lmap.get("model/displayitemgroup/@label") : null;
					if (StringUtils.isNotBlank(lname)) {
						cand.append(lname + " ");
						if (layoutName.equals(lname) || layoutName.equals(StringUtils.substringBefore(lname, ">"))) {
							isMatchLayoutName = true;
							break;
						}
					}
				}
			}
			if (isMatchLayoutName) {
				modelitemRepositoryMap.put("model/modelitem/@layoutName", StringUtils.substringBeforeLast(label, ">"));
			}
			else if (!isSystemModel) {
				modelitemRepositoryMap.put("model/modelitem/@label", labelWithoutLayout);
				modelitemRepositoryMap.put("model/modelitem/@layoutName", null);
				logger.warn("No layout " + layoutName + " at modelitem " + label + "(" + name + ") in " + modelInfoMap.get("model/@id") + ", candidates=" + cand);				
				isChanged = true;
			}
		}
		if (StringUtils.contains(labelWithoutLayout, "[")) {
			labelWithoutLayout = StringUtils.substringBefore(labelWithoutLayout, "[");
			// The option text is taken from the first "[" of the whole label, not of the clean
			// label.
			String layoutOption = StringUtils.substringAfter(label, "[");
			setContainerLayoutOption(layoutOption, modelitemRepositoryMap);
			setShowlistLayoutOption(layoutOption, modelitemRepositoryMap);
		}

		// Stored for every label entry, whether or not a layout prefix or options were found.
		modelitemRepositoryMap.put("model/modelitem/@labelWithoutLayout", labelWithoutLayout); 
		return isChanged;
	}

	/**
	 * Same stripping as setLayoutRepositoryFromModelitemLabel without any layout lookup: "A>B[x]"
	 * gives "B".
	 */
	private String getLabelWithoutLayout(String label) {
		String labelWithoutLayout = label;
		if (StringUtils.contains(labelWithoutLayout, ">")) {
			labelWithoutLayout = StringUtils.substringAfterLast(labelWithoutLayout, ">");
		}
		if (StringUtils.contains(labelWithoutLayout, "[")) {
			labelWithoutLayout = StringUtils.substringBefore(labelWithoutLayout, "[");
		}
		return labelWithoutLayout;
	}

	private void setContainerLayoutOption(String layoutOption, Map<String, String> modelitemRepositoryMap) {
		Pattern pattern = Pattern.compile(".*@label=(\\w+);?.*");
		Matcher matcher = pattern.matcher(layoutOption);
		if (matcher.find()) {
			modelitemRepositoryMap.put("model/modelitem/@containerLabel", matcher.group(1));
		}
		pattern = Pattern.compile(".*@rowspan=(\\d+);?.*");
		matcher = pattern.matcher(layoutOption);
		if (matcher.find()) {
			modelitemRepositoryMap.put("model/modelitem/@containerRowspan", matcher.group(1));
		}
		pattern = Pattern.compile(".*@colspan=(\\d+);?.*");
		matcher = pattern.matcher(layoutOption);
		if (matcher.find()) {
			modelitemRepositoryMap.put("model/modelitem/@containerColspan", matcher.group(1));
		}
	}
	
	private void setShowlistLayoutOption(String layoutOption, Map<String, String> modelitemRepositoryMap) {
		Pattern pattern = Pattern.compile(".*@list=(\\w+);?.*");
		Matcher matcher = pattern.matcher(layoutOption);
		if (matcher.find()) {
			modelitemRepositoryMap.put("model/modelitem/@showListLabel", matcher.group(1));
		}
		pattern = Pattern.compile(".*@listColspan=(\\d+);?.*");
		matcher = pattern.matcher(layoutOption);
		if (matcher.find()) {
			modelitemRepositoryMap.put("model/modelitem/@showListColspan", matcher.group(1));
		}
	}
	
	/**
	 * A null ModelInfo gives an empty set; the returned set cannot be modified.
	 */
	public Set<String> getModelitemNames(ModelInfo modelInfo) {

		Set<String> nameSet = new HashSet<String>();
		if (modelInfo != null) {
			Map<ModelitemInfo, String> map = modelInfo.getModelitemInfoMap();
			for (ModelitemInfo minfo:map.keySet()) {
				nameSet.add(minfo.getModelitemName());
			}
		}
		return Collections.unmodifiableSet(nameSet);
		
	}
			
	/**
	 * Throws ModelNotFoundException instead of returning null, so callers through this method
	 * never see a null model.
	 */
	public ModelInfo getModelInfo(String modelId) {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = repman.getModelMap().get(modelId);
		if (modelInfo == null) {
			throw new ModelNotFoundException(modelId);
		}
		return modelInfo;
	}

	/**
	 * Repository keys whose values are stored wrapped in TEMPLATE(...); keys starting with
	 * "printlayout/filename" are handled by the callers' own prefix checks. Being an instance
	 * field, each helper builds its own set.
	 */
	private final Set<String> templateStringContainsRepositoryKeySet = new HashSet<String>() {
		{
			add("model/initializer");
			add("model/initializer/@name");
			add("model/initializer/@label");

			add("model/modelitem/@label");
			add("model/modelitem/@name");
			add("model/modelitem/@default");
			add("model/modelitem/@keyname");
			add("model/modelitem/@selectList");
			add("model/modelitem/@matrixheadCell");
			add("model/modelitem/@matrixtailCell");

			add("link/@showcondition");
			add("printlayout/template/link/@showcondition");
			add("printlayout/data/link/@showcondition");
			add("graph/categoryItem");
			add("graph/item");
			add("model/@uniqueValidation");
			add("model/itemvslistfilecheck/@listfile");

			add("action/@showConditionList");
			add("action/@listmethod");
			add("model/@calendartitle");
			add("model/@calendarstart");
			add("model/@calendarend");
			add("model/@calendarrestrict");
			add("model/@calendarselect");
			add("action/@remotelist");
			add("model/@remotelistLabel");
			add("model/@remotelistClass");
		}
	};
	
	/**
	 * Returns a copy of the model map with TEMPLATE wrappers removed and the numeric id added
	 * under "id".
	 */
	public Map<String, String> getModel(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		
		// ModelInfo#getModelInfoMap に取得される値には TEMPLATE() の文字列が含まれているため、
		// それを取り除いた文字列を格納したMapを返すよう実装する。
		
		Map<String, String> modelInfoMap = removeTEMPLATEStringFromModelInfoValue(modelInfo);
		
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		modelInfoMap.put("id", Long.toString(repman.getModelNumId(modelInfo.getModelId())));

		return modelInfoMap;
	}
	
	/**
	 *  値から"TEMPLATE("文字列を取り除いたMapのコピーを返す。
	 */
	private Map<String, String> removeTEMPLATEStringFromModelInfoValue(ModelInfo modelInfo) {
		// リポジトリのなかに保存された値を変更しないように新たにhashMapをコピーする。
		Map<String, String> modelInfoMap = new HashMap<String, String>(modelInfo.getModelInfoMap());
		
		// Replacing the value of an existing key is not a structural change to a HashMap, so doing
		// so while iterating its key set does not throw ConcurrentModificationException.
		for (String key : modelInfoMap.keySet()) {
			if (!templateStringContainsRepositoryKeySet.contains(key) 
					&& !StringUtils.startsWith(key, "printlayout/filename")) {
				continue;
			}
			String value = modelInfoMap.get(key);
			if (!StringUtils.isBlank(value) && StringUtils.startsWith(value, "TEMPLATE(")) {
				modelInfoMap.put(key, removeTEMPLATEString(value));
			}
		}
		
		return modelInfoMap;
	}
	
	/**
	 *  "TEMPLATE("文字列とそれに対応した")"を削除した文字列を返す。
	 */
	private String removeTEMPLATEString(String value) {
		
		// Example: TEMPLATE("abc") becomes "abc" after the prefix, becomes "abc" after the last
		// ")", then loses its quotes to give abc; TEMPLATE(${x}) gives ${x} because it has no
		// quotes.
		String removedTEMPLATEValue = StringUtils.substringAfter(value, "TEMPLATE(");
		removedTEMPLATEValue = StringUtils.substringBeforeLast(removedTEMPLATEValue, ")");
		
		// "で囲っていた値を外す。
		if (removedTEMPLATEValue.startsWith("\"")) {
			removedTEMPLATEValue = StringUtils.substringAfter(removedTEMPLATEValue, "\"");
			removedTEMPLATEValue = StringUtils.substringBeforeLast(removedTEMPLATEValue, "\"");
		}

		return removedTEMPLATEValue;
	}
	/**
	 * Only keys in the template key set, or "printlayout/filename" keys without "_", are wrapped.
	 * Example: "abc" becomes TEMPLATE("abc") and "${x}" becomes TEMPLATE(${x}), the forms
	 * removeTEMPLATEString turns back.
	 */
	public String addTEMPLATEStringToValue(String repositoryKey, String value) {
		if (!templateStringContainsRepositoryKeySet.contains(repositoryKey)
				&& (!StringUtils.startsWith(repositoryKey, "printlayout/filename") || StringUtils.contains(repositoryKey, "_"))) {
			return value;
		}
		
		// An empty value stays empty rather than becoming TEMPLATE("").
		if (value.equals("")) {
			return value;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("TEMPLATE(");
		// ${}で囲う以外は"でその値をくくる。
		if (!value.startsWith("${")) {
			sb	.append("\"")
				.append(value)
				.append("\"");
		} else {
			sb.append(value);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * These overloads resolve the model first, so an unknown id throws ModelNotFoundException
	 * instead of returning null.
	 */
	public Map<String, String> getModelitem(String modelId, String modelitemName) {
		ModelInfo modelInfo = getModelInfo(modelId);
		return getModelitem(modelInfo, modelitemName);
	}
	public List<Map<String, String>> getModelitems(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		return getModelitems(modelInfo);
	}
	public List<Map<String, Object>> getModelitemHeaders(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		return getModelitemHeaders(modelInfo);
	}
	
	/**
	 * Looks the id up as given, then in the form getInstanceName returns for it.
	 */
	public boolean isExistModelId(String modelId) {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = repman.getModelMap().get(modelId);
		if (modelInfo == null) {
			modelInfo = repman.getModelMap().get(getInstanceName(modelId));
		}
		return modelInfo != null;
	}
	/**
	 * Both sides drop underscores and are lower-cased, so "Item_Name" and "itemname" match; an
	 * unknown model has no names and gives false.
	 */
	public boolean isExistModelitem(String modelId, String itemname) {
		Set<String> nset = createNormalizedItemNameSet(modelId);
		String n_itemname = itemname.replace("_", "").toLowerCase();
		return nset.contains(n_itemname);
	}
	/**
	 * Matches the normalized "parent/child" entry, e.g. "P_a" and "C_b" look for "pa/cb".
	 */
	public boolean isExistModelitemChildPart(String modelId, String pname, String cname) {
		Set<String> nset = createNormalizedItemNameSet(modelId);
		String n_itemname = pname.replace("_", "").toLowerCase() + "/" + cname.replace("_", "").toLowerCase();
		return nset.contains(n_itemname);
	}
	public Set<String> createModelIdSet() {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		String[] modelIds = repman.getModelIds();
		return new HashSet<String>(Arrays.asList(modelIds));
	}
	/**
	 * An unknown model id gives an empty set rather than an exception.
	 */
	public Set<String> createItemNameSet(String modelId) {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = repman.getModelMap().get(modelId);
		return getModelitemNames(modelInfo);
	}
	/**
	 * Names are compared without underscores and case. A name with "/" after the first character
	 * adds its parent and child parts as separate entries, split at the first "/", as well as the
	 * whole name. Example: "Parent_A/Child_B" adds "parenta", "childb" and "parenta/childb".
	 */
	private Set<String> createNormalizedItemNameSet(String modelId) {
		Set<String> itemNameSet = createItemNameSet(modelId);
		Set<String> n_itemNameSet = new HashSet<String>();
		for (String itemName: itemNameSet) {
			if (itemName.indexOf("/") > 0) {
				int ptr = itemName.indexOf("/");
				n_itemNameSet.add(itemName.substring(0, ptr).replace("_", "").toLowerCase());
				n_itemNameSet.add(itemName.substring(ptr+1).replace("_", "").toLowerCase());
				n_itemNameSet.add(itemName.replace("_", "").toLowerCase());
			}
			else {
				n_itemNameSet.add(itemName.replace("_", "").toLowerCase());
			}
		}
		return n_itemNameSet;
	}
	
	/**
	 * Groups a flat map keyed by ModelitemInfo into item name, then repository key, then value,
	 * with no layout parsing.
	 */
	public Map<String, Map<String, String>> createModifyMap(Map<ModelitemInfo, String> map) {
		Map<String, Map<String, String>> smap = new HashMap<String, Map<String, String>>();
		for (Map.Entry<ModelitemInfo, String> entry:map.entrySet()) {
			String mitemName = entry.getKey().getModelitemName();
			Map<String, String> mitemMap = smap.get(mitemName);
			if (mitemMap == null) {
				mitemMap = new HashMap<String, String>();
				smap.put(mitemName, mitemMap);
			}
			mitemMap.put(entry.getKey().getKey(), entry.getValue());
		}
		return smap;
	}
	/**
	 * The list follows the ascending print numbers of the TreeMap.
	 */
	public Collection<Map<String, String>> getPrintlayoutInfoList(String modelId) {
		Map<Integer, Map<String, String>> printlayouts = getPrintlayoutInfoMap(modelId);
		List<Map<String, String>> printlayoutList = new LinkedList<Map<String, String>>();
		for (Map.Entry<Integer, Map<String, String>> entry : printlayouts.entrySet()) {
			printlayoutList.add(entry.getValue());
		}
		return printlayoutList;
	}
	
	/**
	 * Default keys each print layout starts with, so callers find them with "" even when the model
	 * has no value for them; "printlayout/printlibrary" is added only by the "filename_2"
	 * handling.
	 */
	private final static Map<String, String> EmptyPrintlayoutMap = new TreeMap<String, String>() {
		{
			put("printlayout/filename",					"");
			put("printlayout/filename_2",				"");
			put("printlayout/screentype",				"");
			put("printlayout/printtype",				"");
			put("printlayout/subject",					"");
			put("printlayout/subjectitemref",			"");
			put("printlayout/download",					"");
			put("printlayout/downloaditemref",			"");
			put("printlayout/template/link/@showcondition",			"");
			put("printlayout/template/link/@showconditionCondition", "");
			put("printlayout/data/link/@showcondition",				"");
			put("printlayout/data/link/@showconditionCondition",	"");
		}
	};

	/**
	 * Groups print layout keys by the number embedded after their prefix, into a TreeMap ordered
	 * by that number. Each value has TEMPLATE wrappers removed.
	 */
	public Map<Integer, Map<String, String>> getPrintlayoutInfoMap(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		// Works on a copy so the model's own map is only read.
		Map<String, String> modelInfoMap = new HashMap<String, String>(modelInfo.getModelInfoMap());
		
		Map<Integer, Map<String, String>> printlayoutsMap = new TreeMap<Integer, Map<String, String>>();
		String repositoryKey = null;
		String printNumStr = null;
		// Examples: "printlayout/filename3" and "printlayout/filename3_2" both go to layout 3
		// under "printlayout/filename" and "printlayout/filename_2";
		// "printlayout/template3/link/@showconditionCondition" goes to layout 3 under the template
		// key plus "Condition".
		for (String key : modelInfoMap.keySet()) {
			if (StringUtils.startsWith(key, "printlayout/filename")) {
				repositoryKey = "printlayout/filename";
				printNumStr = StringUtils.substringAfter(key, "printlayout/filename");
				printNumStr = StringUtils.substringBefore(printNumStr, "_");
				if (StringUtils.contains(key, "_")) {
					repositoryKey += "_" + StringUtils.substringAfter(key, "_"); 
				}
			} else if (StringUtils.startsWith(key, "printlayout/template")) {
				repositoryKey = "printlayout/template/link/@showcondition";
				printNumStr = StringUtils.substringAfter(key, "printlayout/template");
				printNumStr = StringUtils.substringBefore(printNumStr, "/link/@showcondition");
				if (StringUtils.endsWith(key, "Condition")) {
					repositoryKey += "Condition";
				}
			} else if (StringUtils.startsWith(key, "printlayout/data")) {
				repositoryKey = "printlayout/data/link/@showcondition";
				printNumStr = StringUtils.substringAfter(key, "printlayout/data");
				printNumStr = StringUtils.substringBefore(printNumStr, "/link/@showcondition");
				if (StringUtils.endsWith(key, "Condition")) {
					repositoryKey += "Condition";
				}
			} else {
				continue;
			}
			
			// Every matched key must carry a number; "printlayout/filename" alone gives "" and
			// Integer.valueOf throws NumberFormatException.
			Integer printNum = Integer.valueOf(printNumStr);
			Map<String, String> printlayoutInfoMap = printlayoutsMap.get(printNum);
			if (printlayoutInfoMap == null) {
				// A new layout starts from a copy of the defaults, so the shared default map is
				// never changed.
				printlayoutInfoMap = new TreeMap<String, String>(EmptyPrintlayoutMap);
			}
			
			String value = modelInfoMap.get(key);
			if (StringUtils.startsWith(value, "TEMPLATE(")) {
				value = removeTEMPLATEString(value);
			}
			printlayoutInfoMap.put(repositoryKey, value);
			// The "filename_2" value also sets screentype, printtype and printlibrary.
			dividePrintlayoutScreentypeRepository(key, printNum, value, printlayoutInfoMap);
			printlayoutsMap.put(printNum, printlayoutInfoMap);
		}
		return printlayoutsMap;
	}

	/**
	 * Splits a "filename_2" value of the form screen(print[library]rest) with
	 * printlayoutFilenamePattern. Example: "S(P[L]x)" gives screentype "S", printtype "P" and
	 * printlibrary "L-JDBC"; with nothing after "]" the library stays "L". A blank or non-matching
	 * value sets all three to "".
	 */
	private void dividePrintlayoutScreentypeRepository(
			  String key
			, Integer printNum
			, String value
			, Map<String, String> printlayoutInfoMap) {
		
		if (!StringUtils.startsWith(key, "printlayout/filename") || !StringUtils.endsWith(key, "_2")) {
			return ;
		}
			
		String screentype = "";
		String printtype = "";
		StringBuilder printlibrary = new StringBuilder();
		if (StringUtils.isNotBlank(value)) {
			Matcher matcher = printlayoutFilenamePattern.matcher(value);
			if (matcher.matches()) {
				screentype = matcher.group(1);
				printtype = matcher.group(2);
				printlibrary.append(matcher.group(3));
				if (StringUtils.isNotBlank(matcher.group(4))) {
					printlibrary.append("-JDBC");
				}
			}
		}

		printlayoutInfoMap.put("printlayout/screentype", screentype);
		printlayoutInfoMap.put("printlayout/printtype", printtype);
		printlayoutInfoMap.put("printlayout/printlibrary", printlibrary.toString());
	}
	
	
	/**
	 * The webapp name must be set on pathContext first, because the script path is read from that
	 * shared object afterwards.
	 */
	public Path script() {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		pathContext.setWebappname(RepositoryManagerUtil.getProjectId(repman));
		return Paths.get(pathContext.script());
	}
	/**
	 * These delegate naming rules to the source generators and StringUtil so names match the
	 * generated code.
	 */
	public String getPackageName() {
		RepositoryManager  repman  = RepositoryManagerFactory.getInstance();
		return RepositoryManagerUtil.getPackageName(repman);
	}
	public String getClassName(String modelId) {
		return SourceGenerator.capFirst(modelId);
	}
	public String getterMethodName(String modelitemName) {
		return JavaSourceGenerator.getterMethod(modelitemName);
	}
	public String setterMethodName(String modelitemName) {
		return JavaSourceGenerator.setterMethod(modelitemName);
	}
	public String getInstanceName(String modelitemName) {
		return StringUtil.capFirst(modelitemName);
	}
}
