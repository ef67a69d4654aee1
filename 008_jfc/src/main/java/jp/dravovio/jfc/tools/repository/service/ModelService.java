/*
 * Reads and edits the repository models held by the RepositoryManager: model-level key/value maps,
 * modelitem maps keyed by ModelitemInfo, layouts, print layouts, ACL grids, initial data and build
 * flags. Model and modelitem updates run in two passes. A check pass validates each submitted key
 * and fills an UpdateModelInfo or UpdateModelitemInfo with pending changes, including derived
 * changes and changes queued for other models. An update pass then merges those changes into the
 * live ModelInfo, saves it through saveModelMap, drives QuickGenerator, and notifies
 * AppSchemaManager and RepositoryRecorder. Validation errors end in ClearValidateException when
 * any status is marked clear, and in ValidateException otherwise.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.tools.repository.LockFailedException;
import jp.dravovio.jfc.tools.repository.LockManager;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.appschema.AppSchemaManager;
import jp.dravovio.jfc.tools.repository.audit.Audit;
import jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder;
import jp.dravovio.jfc.tools.repository.dto.ModelHeader;
import jp.dravovio.jfc.tools.repository.gen.QuickGenerator;
import jp.dravovio.jfc.tools.repository.helper.ModelInfoHelper;
import jp.dravovio.jfc.tools.repository.helper.UserDefinedItemSettingHelper;
import jp.dravovio.jfc.tools.repository.validator.ErrorRecorder;
import jp.dravovio.jfc.tools.repository.validator.ErrorStatus;
import jp.dravovio.jfc.tools.repository.validator.QuickValidator;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.RepositoryType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ModelService extends RepositoryKeyManagerBase {
	private static final Logger logger = LogManager.getLogger(ModelService.class);

	@Autowired
	protected ModelInfoHelper helper;

	@Autowired
	protected UserDefinedItemSettingHelper userDefinedItemSettingHelper;

	@Autowired
	protected QuickValidator validator;

	@Autowired
	protected ErrorRecorder errorRecorder;

	@Autowired
	protected QuickGenerator generator;

	@Autowired
	@Qualifier("AppSchemaManager")
	protected AppSchemaManager appSchemaManager;

	@Autowired
	private RepositoryRecorder repositoryRecorder;

	/**
	 * Option value read from the "options" resource under r.selector in the static block. It is
	 * the marker for a switched-on flag: stored values are compared with it, and it is written
	 * whenever a flag is turned on.
	 */
	public static final String EnableMark;

	/**
	 * Filter used by getModelHeaders. ALL keeps every listed model, SYSTEM keeps only ids that
	 * InitLoaderFormInfoUtil.IS_SYSTEM_MODEL accepts, and USER keeps only the rest.
	 */
	public enum ModelType {
		ALL, SYSTEM, USER
	}

	/**
	 * Designer resource bundle that supplies the log and exception messages looked up by key in
	 * this class.
	 */
	private ResourceManager rman = ResourceManagerFactory.getInstance("designer");
	/**
	 * Options resource bundle that supplies the type, filter and display values. It is queried on
	 * each use rather than cached.
	 */
	private ResourceManager ropt = ResourceManager.getInstance("options");

	private static final String[] ModelIdKeys = new String[] { "acl/@id", "displayaction/@id", "model/@id",
			"model/displayitemgroup/@id", "modelId", "sendmail/@id", };
	private static final Set<String> ModelIdKeySet = new HashSet<String>(Arrays.asList(ModelIdKeys));

	/**
	 * Modelitem keys whose value is the modelitem name. A differing value under either key marks a
	 * modelitem rename, and on rename saveUpdateModelitem rewrites both keys to the new name.
	 */
	private static final String[] ModelitemNameKeys = new String[] { "model/modelitem/@name", "ref_model/modelitem/@name", };
	private static final Set<String> ModelitemNameKeySet = new HashSet<String>(Arrays.asList(ModelitemNameKeys));

	/**
	 * A change to this key, compared with the stored value, starts the type-change handling in
	 * checkUpdateModelitem.
	 */
	private static final String ModelitemTypeKey = "model/modelitem/@type";
	/**
	 * Lookup from a stored type string to its ModelitemTypeValue, filled in the static block.
	 * checkUpdateModelitem throws IllegalArgumentException for a type string that has no entry
	 * here.
	 */
	private static final Map<String, ModelitemTypeValue> ModelitemTypeValueSet = new HashMap<String, ModelitemTypeValue>();

	/**
	 * Modelitem keys that are removed from the modelitem map, instead of stored as "", when they
	 * are submitted with an empty value.
	 */
	private static final String[] EmptyRemoveKeys = new String[] { "model/modelitem/range_2", "model/modelitem/consistency_2",
			"model/modelitem/limit_2", "model/modelitem/same_2", "model/modelitem/regexp_2", "model/modelitem/notequal_2",
			"model/modelitem/generic_check1_2", "model/modelitem/generic_check2_2", "model/modelitem/generic_check3_2",
			"model/modelitem/generic_check4_2", };
	private static final Set<String> EmptyRemoveKeySet = new HashSet<String>(Arrays.asList(EmptyRemoveKeys));

	/**
	 * Per-modelitem key that holds the item's 1-based display position as a decimal string. Every
	 * renumbering method reads and writes this key.
	 */
	private static final String LineNumberKey = "model/modelitem/@__linenumber";
	/**
	 * Model-level timestamp in milliseconds. It is bumped whenever a header key changes, and
	 * getModelHeaders filters on it.
	 */
	private static final String ModelListLastModifiedKey = "model/@modelListLastModified";
	private static final String ModelitemListLastModifiedKey = "model/modelitem/@modelitemListLastModified";

	/**
	 * Default contents for a layout that does not exist yet. Callers either copy it or wrap it
	 * read-only, so the shared map itself is never edited.
	 */
	private static final Map<String, String> EmptyLayoutMap;
	static {
		// ModelitemTypeValueSet must be filled before any checkUpdateModelitem call. Static
		// initialisation guarantees this.
		for(ModelitemTypeValue value : ModelitemTypeValue.values()) {
			ModelitemTypeValueSet.put(value.getValue(), value);
		}

		ResourceManager ropt = ResourceManager.getInstance("options");
		EmptyLayoutMap = new HashMap<String, String>();
		EmptyLayoutMap.put("model/displayitemgroup/@label", "");
		EmptyLayoutMap.put("model/displayitemgroup/@useFieldSet", "");
		// The separate1 default is the options value for the displayitem labelalign_2 setting,
		// resolved once when the class loads.
		EmptyLayoutMap.put("model/displayitemgroup/@separate1", ropt.getValue("OPTION_presentation_displayitem_labelalign_2_value"));
		EmptyLayoutMap.put("model/displayitemgroup/@separate2", "");
		// EnableMark is static final, so it can only be assigned here. Every later comparison
		// against it uses this one resolved value.
		EnableMark = ropt.getValue("r.selector");
	}

	/**
	 * Model ids hidden from the header listings. setNoneDisplayModelId can replace the defaults.
	 */
	private String[] nonedisplaymodelid = new String[] { "jfcDesignerTemplateModel", "jfcDesignerTemplateModelitem",
			"jfcDesignerTemplateCollection" };

	/**
	 * Lookup set kept in step with nonedisplaymodelid; containsNoneDisplayModelId reads it.
	 */
	private Set<String> nonedisplaymodelidSet = new HashSet<String>(Arrays.asList(nonedisplaymodelid));

	@Autowired
	@Qualifier("Audit")
	protected Audit audit;

	/**
	 * Replaces the array and rebuilds the set together, so containsNoneDisplayModelId always sees
	 * the new ids.
	 */
	public void setNoneDisplayModelId(String[] modelids) {
		this.nonedisplaymodelid = modelids;
		this.nonedisplaymodelidSet = new HashSet<String>(Arrays.asList(nonedisplaymodelid));
	}

	public boolean containsNoneDisplayModelId(String modelId) {
		return nonedisplaymodelidSet.contains(modelId);
	}

	public ModelHeader[] getModelHeaders(ModelType type) {
		return getModelHeaders(type, null);
	}

	/**
	 * Builds one header per listed model. A null minlastmodified lists everything; otherwise only
	 * models whose modelListLastModified is strictly greater are kept. The TreeSet orders results
	 * by modelId, and headers with equal modelId collapse into one. No is assigned in model-map
	 * iteration order, so the numbers need not rise along the sorted result.
	 */
	public ModelHeader[] getModelHeaders(ModelType type, Long minlastmodified) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();

		Set<ModelHeader> modelSet = new TreeSet<ModelHeader>(new BeanComparator("modelId"));
		int index = 1;
		for (ModelInfo modelInfo : modelMap.values()) {
			// A single model with fewer than 10 model-level entries aborts the whole listing with
			// an IllegalStateException carrying the license message.
			if ((modelInfo.getModelInfoMap().size() < 10)) {
				throw new IllegalStateException(
						rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.error.license"));
			}

			// Models typed "master" never appear in any listing.
			if ("master".equals(modelInfo.getModelInfoMap().get("model/@type"))) {
				continue;
			}

			String modelId = modelInfo.getModelInfoMap().get("model/@id");
			if (StringUtils.isBlank(modelId)) {
				logger.error("model/@id is null." + modelInfo.toString());
				continue;
			}

			if (containsNoneDisplayModelId(modelId)) {
				continue;
			}

			boolean isSystemModel = InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(modelId);
			// For ALL both tests are false, so system and user models both pass.
			if (type == ModelType.SYSTEM && !isSystemModel || type == ModelType.USER && isSystemModel) {
				continue;
			}

			// The header is built before the time filter because the timestamp is read from the
			// header, not from the raw map.
			ModelHeader header = helper.getHeader(modelInfo, errorRecorder);

			// With minlastmodified 1000, a model stamped 1000 is dropped and one stamped 1001 is
			// kept.
			if (minlastmodified != null && header.getModelListLastModified() <= minlastmodified) {
				continue;
			}
			header.setNo(index++);
			modelSet.add(header);
		}

		return modelSet.toArray(new ModelHeader[modelSet.size()]);
	}

	public Map<String, String> getModel(String modelId) {
		return helper.getModel(modelId);
	}

	public Map<String, String> getModelitem(String modelId, String modelitemName) {
		return helper.getModelitem(modelId, modelitemName);
	}

	public Collection<Map<String, String>> getModelitems(String modelId) {
		return helper.getModelitems(modelId);
	}

	public List<Map<String, Object>> getModelitemHeaders(String modelId) {
		List<Map<String, Object>> modelitemList = helper.getModelitemHeaders(modelId);

		return modelitemList;
	}

	protected ModelInfo getModelInfo(String modelId) {
		return helper.getModelInfo(modelId);
	}

	/**
	 * Dry run of an update. It fills and returns the pending changes without merging them into the
	 * model or saving. A detected model-id change still copies the numbering id inside the private
	 * check.
	 */
	public UpdateModelInfo checkUpdateModel(String modelId, MultiValueMap<String, String> params) {
		UpdateModelInfo uinfo = new UpdateModelInfo(helper, modelId);
		List<ErrorStatus> errormsgList = new ArrayList<ErrorStatus>();

		checkUpdateModel(modelId, params, uinfo, errormsgList);
		// Any clear-marked status takes precedence: only those statuses are thrown as
		// ClearValidateException. Otherwise the full list goes out in a ValidateException together
		// with the pending changes.
		if (errormsgList.size() > 0) {
			List<ErrorStatus> n_errormsgList = checkClearStatus(errormsgList);
			if (n_errormsgList != null) {
				// VALIDATE FAILED
				logger.info("[Pattern 1] The error was canceled. " + errormsgList);
				throw new ClearValidateException(n_errormsgList, false);
			}
			// VALIDATE FAILED
			logger.error("[Pattern 1] " + errormsgList);
			throw new ValidateException(errormsgList, false, uinfo);
		}

		return uinfo;
	}

	/**
	 * The check pass runs first and may throw before any lock is taken. In multi-user mode, every
	 * other model that will be modified is then locked through Audit. The finally block releases
	 * the locks collected so far, including when checkAndAddModelLock fails partway through the
	 * loop.
	 */
	public UpdateModelInfo updateModel(String modelId, MultiValueMap<String, String> params, HttpServletRequest request) throws LockFailedException {
		UpdateModelInfo uinfo = new UpdateModelInfo(helper, modelId);
		List<ErrorStatus> errormsgList = new ArrayList<ErrorStatus>();

		String newmodelid = checkUpdateModel(modelId, params, uinfo, errormsgList);

		List<LockManager.LockInfo> lockInfos = null;
		boolean isMultiUserMode = LockManager.getInstance().isMultiUserMode();

		try {
			if(isMultiUserMode) {
				lockInfos = new ArrayList<>();

				for (String otherModelId : uinfo.getModifyMapOtherModel().keySet()) {
					LockManager.LockResults results = audit.checkAndAddModelLock(otherModelId, null, null, null, request);

					lockInfos.add(results.getLockInfo());
				}
			}

			return _updateModel(modelId, params, uinfo, errormsgList, newmodelid);
		} finally {
			if(isMultiUserMode) {
				LockManager.getInstance().releaseLock(request, lockInfos);
			}
		}
	}

	/**
	 * Applies the checked changes. This model is saved (and renamed if needed), other models are
	 * saved, generated artifacts are updated, errors deferred from the check pass are raised, and
	 * the app schema and change recorder are updated last.
	 */
	private UpdateModelInfo _updateModel(String modelId, MultiValueMap<String, String> params, UpdateModelInfo uinfo, List<ErrorStatus> errormsgList,
			String newmodelid) throws LockFailedException {
		// build check
		if (params.size() == 1 && params.containsKey(MODEL_BUILD_KEY)) {
			saveUpdateThisModel(modelId, uinfo.getModifyMap(), newmodelid, new RepositoryType[] { RepositoryType.Base });
			updateModelListLastUpdate(MODEL_BUILD_KEY, uinfo);
			return uinfo;
		}

		// This model is saved before the others so that saveUpdateOtherModel can re-point pending
		// changes from the old id to newmodelid.
		saveUpdateThisModel(modelId, uinfo.getModifyMap(), newmodelid, null);
		saveUpdateOtherModel(modelId, uinfo.getModifyMapOtherModel(), newmodelid);

		Map<String, String> regenKeyValueMap = null;
		// After a rename, a marker key in the renamed model asks for regeneration. The marker is
		// removed, and every non-blank action/script/@ entry is collected so it can be generated
		// again under the new id.
		if (newmodelid != null) {
			ModelInfo modelInfo = getModelInfo(newmodelid);
			Map<String, String> m = modelInfo.getModelInfoMap();
			if (m.get("$$GENERATE$$") != null) {
				m.remove("$$GENERATE$$");
				for (String k : m.keySet()) {
					if (k.startsWith("action/script/@")) {
						String v = m.get(k);
						if (StringUtils.isNotBlank(v)) {
							if (regenKeyValueMap == null) {
								regenKeyValueMap = new HashMap<String, String>();
							}
							regenKeyValueMap.put(k, v);
						}
					}
				}
			}
		}
		// On rename, each submitted key triggers a rename of the generated artifacts for all
		// modelitems of the new model, a cache update, a header timestamp bump and regeneration of
		// the collected scripts. Without a rename, only the submitted key and value are generated.
		for (String key : params.keySet()) {
			String value = params.getFirst(key);

			if (newmodelid != null) {
				ModelInfo modelInfo = getModelInfo(newmodelid);

				// QuickGenerator
				Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();
				List<String> mitemNames = new ArrayList<String>();
				for (ModelitemInfo minfo : modelitemInfoMap.keySet()) {
					mitemNames.add(minfo.getModelitemName());
				}
				generator.rename(modelId, newmodelid, mitemNames.toArray(new String[0]));
				userDefinedItemSettingHelper.updateModelIdUserDefinedItemSetModelitemsCache(modelId, newmodelid);
				updateModelListLastUpdate(key, uinfo);

				if (regenKeyValueMap != null) {
					for (String k : regenKeyValueMap.keySet()) {
						String v = regenKeyValueMap.get(k);
						generator.generate(newmodelid, k, v);
					}
				}
			} else {
				generator.generate(modelId, key, value);
			}
		}

		// Errors not flagged notsave were only collected during the check pass. They surface here
		// after the data has already been saved, so the caller receives the exception with the
		// changes in place.
		if (errormsgList.size() > 0) {
			List<ErrorStatus> n_errormsgList = checkClearStatus(errormsgList);
			if (n_errormsgList != null) {
				// VALIDATE FAILED
				logger.info("[Pattern 2] The error was canceled. " + errormsgList);
				throw new ClearValidateException(n_errormsgList, false);
			}

			// VALIDATE FAILED (pattern 2)
			logger.error("[Pattern 2] " + errormsgList);
			throw new ValidateException(errormsgList, false, uinfo);
		}
		appSchemaManager.setRepository(modelId, params);

		repositoryRecorder.addTargetModelId(modelId, "updatemodel");

		// The numbering id was copied to the new id during the check pass. The old id's entry is
		// dropped only here, once the rename has been saved.
		if (newmodelid != null) {
			repositoryRecorder.addTargetModelId(newmodelid, "updatemodel");
			RepositoryManager repman = RepositoryManagerFactory.getInstance();
			repman.removeModelNumId(modelId);
		}

		return uinfo;
	}

	/**
	 * Bumps the model-list timestamp in the pending changes, but only when the helper treats key
	 * as a header key.
	 */
	private void updateModelListLastUpdate(String key, UpdateModelInfo uinfo) {
		if (!helper.isModelHeaderKey(key)) {
			return;
		}
		Map<String, String> modifyMap = uinfo.getModifyMap();
		modifyMap.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));
	}

	/**
	 * Returns the statuses marked clear, or null rather than an empty list when there are none.
	 * Callers test for null.
	 */
	private List<ErrorStatus> checkClearStatus(List<ErrorStatus> errormsgList) {
		List<ErrorStatus> n_errormsgList = null;
		for (ErrorStatus es : errormsgList) {
			if (es.isClear()) {
				if (n_errormsgList == null) {
					n_errormsgList = new ArrayList<ErrorStatus>();
				}
				n_errormsgList.add(es);
			}
		}
		return n_errormsgList;
	}

	/**
	 * Saves each other model that has queued changes. When this model was renamed, a queued change
	 * that targets the old id is moved to newmodelid before saving. Each saved model is recorded
	 * as updated and its cached XML fragment is cleared.
	 */
	private void saveUpdateOtherModel(String modelId, Map<String, ModelUpdateInfo> map, String newmodelid) {
		for (ModelUpdateInfo uinfo : map.values()) {
			if (newmodelid != null && !newmodelid.equals(modelId) && uinfo.getModelId().equals(modelId)) {
				uinfo.changeModelId(newmodelid);
			}
			uinfo.save();

			repositoryRecorder.addTargetModelId(uinfo.getModelId(), "updatemodel");
			appSchemaManager.clearXmlFragment(uinfo.getModelId());
		}
	}

	/**
	 * Merges modifyMap into the live model map and saves it. rtypes is passed through unchanged,
	 * and null is passed for a full update. For workflow models the shared "jfcworkstate" fragment
	 * is cleared and recorded as well, because it depends on this model.
	 */
	private void saveUpdateThisModel(String modelId, Map<String, String> modifyMap, String newmodelid, RepositoryType[] rtypes) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<String, String> map = modelInfo.getModelInfoMap();

		appSchemaManager.clearXmlFragment(modelId);

		if (Boolean.valueOf(map.get("model/@workflow"))) {
			appSchemaManager.clearXmlFragment("jfcworkstate");
			repositoryRecorder.addTargetModelId("jfcworkstate", null);
		}
		RepositoryManager repman = RepositoryManagerFactory.getInstance();

		if (newmodelid == null) {
			map.putAll(modifyMap);

			// model update with no changes to model id
			repman.saveModelMap(modelId, rtypes);

		} else {
			// The merge happens before the copy so the new ModelInfo carries the submitted
			// changes. createModelInfo then overwrites every id key with the new id.
			map.putAll(modifyMap);

			Map<String, ModelInfo> modelmap = repman.getModelMap();

			try {
				// Rename order: menu entries are moved, the old model map entry is deleted, a copy
				// is built and registered under the new id, and the copy is saved.
				repman.renameMenuMap(modelId, newmodelid);

				repman.deleteModelMap(modelId);

				ModelInfo newmodelinfo = createModelInfo(newmodelid, modelInfo);
				modelmap.put(newmodelid, newmodelinfo);

				repman.saveModelMap(newmodelid, rtypes); // model id change
				} catch (IOException e) {
					logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.savemodel"), e);
					throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Walks the submitted keys, skips values equal to the stored ones, validates the rest and
	 * records each in the pending map. For each recorded key it also applies the derived changes
	 * (menus, grid flags, REST settings, copy-insert flag). It returns the new model id when an id
	 * key changed, otherwise null.
	 */
	private String checkUpdateModel(String modelId, MultiValueMap<String, String> params, UpdateModelInfo uinfo,
			List<ErrorStatus> errormsgList) {
		Map<String, String> modifyMap = uinfo.getModifyMap();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<String, String> map = modelInfo.getModelInfoMap();

		String newmodelid = null;
		boolean notsaveAtError = false;

		for (String key : params.keySet()) {
			if (!map.containsKey(key)) {
				logger.debug("key " + key + " is NOT FOUND.");
			}

			String value = params.getFirst(key);

			// SAME VALUE SKIP
			if (map.get(key) != null && map.get(key).equals(value)) {
				continue;
			}

			ErrorStatus status = validator.validate(modelId, key, value);
			if (status != null && status.getErrorMessage() != null) {
				errormsgList.add(status);
				if (status.isNotsave()) {
					notsaveAtError = true;
				}
			}
			// The value stored is what helper.addTEMPLATEStringToValue returns for the key, not
			// necessarily the raw submitted text.
			modifyMap.put(key, helper.addTEMPLATEStringToValue(key, value));

			// When several id keys carry different new values, the one iterated last wins.
			if (ModelIdKeySet.contains(key) && !value.equals(modelId)) {
				newmodelid = value;
			}
			// Any header-key change stamps the model list, so incremental header listings pick the
			// model up.
			if (helper.isModelHeaderKey(key)) {
				modifyMap.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));
			}

			updateDownloadUploadMenu(key, value, map, modifyMap);
			updateSettingsForGrid(key, value, map, modifyMap);
			setRestAPIForAllReferenceSearchWindowModelitem(modelId, key, value, uinfo);
			clearCopyInsertShow(key, value, map, modifyMap);
		}
		// Scans other models for references to the old id and queues their rewrites into uinfo.
		if (newmodelid != null) {
			uinfo.checkChangeModelIdOtherModel(newmodelid);
		}

		// Only a notsave status stops the update here. The ValidateException then carries true and
		// the pending changes; other errors are left for the caller to raise after saving.
		if (errormsgList.size() > 0 && notsaveAtError) {
			List<ErrorStatus> n_errormsgList = checkClearStatus(errormsgList);
			if (n_errormsgList != null) {
				// VALIDATE FAILED
				logger.info("[Pattern 3] The error was canceled. " + errormsgList);
				throw new ClearValidateException(n_errormsgList, false);
			}

			// VALIDATE FAILED (pattern 3)
			logger.error("[Pattern 3] " + errormsgList);
			throw new ValidateException(errormsgList, true, uinfo);
		}

		if (StringUtils.isNotBlank(newmodelid)) {
			// Copy the numbering id to the new model id
			RepositoryManager repman = RepositoryManagerFactory.getInstance();
			repman.copyModelNumId(modelId, newmodelid);

		}

		return newmodelid;
	}

	/**
	 * Dry run for a modelitem. The derived own changes are copied into the caller's modifyMap
	 * before validation, so that map is filled even when an exception follows. Every submitted key
	 * is validated, including keys whose value did not change.
	 */
	public UpdateModelitemInfo checkUpdateModelitem(String modelId, String modelitemName, MultiValueMap<String, String> params,
			Map<ModelitemInfo, String> modifyMap) {
		UpdateModelitemInfo uinfo = new UpdateModelitemInfo(helper, modelId, modelitemName);
		Set<ModelitemInfo> removekeys = new HashSet<ModelitemInfo>();
		List<ErrorStatus> errormsgList = new ArrayList<ErrorStatus>();

		checkUpdateModelitem(modelId, modelitemName, params, uinfo, removekeys);
		modifyMap.putAll(uinfo.getModifyMapOwn());

		for (String key : params.keySet()) {
			String value = params.getFirst(key);

			ErrorStatus status = validator.validate(modelId, modelitemName, key, value);
			if (status != null && status.getErrorMessage() != null) {
				errormsgList.add(status);
			}
		}
		if (errormsgList.size() > 0) {
			List<ErrorStatus> n_errormsgList = checkClearStatus(errormsgList);
			if (n_errormsgList != null) {
				// VALIDATE FAILED
				logger.info("[Pattern 4] The error was canceled. " + errormsgList);
				throw new ClearValidateException(n_errormsgList, false);
			}
			// VALIDATE FAILED
			logger.error("[Pattern 4] " + errormsgList);

			throw new ValidateException(errormsgList, false, uinfo);
		}

		return uinfo;
	}

	/**
	 * The modelitem map is captured before the check so _updateModelitem can read the old
	 * userDefinedItem value. Locking follows the same pattern as updateModel: other models touched
	 * by the change are locked in multi-user mode and released in finally.
	 */
	public UpdateModelitemInfo updateModelitem(String modelId, String modelitemName, MultiValueMap<String, String> params,
			Map<ModelitemInfo, String> modifyMap, HttpServletRequest request) throws LockFailedException {
		UpdateModelitemInfo uinfo = new UpdateModelitemInfo(helper, modelId, modelitemName);
		Set<ModelitemInfo> removekeys = new HashSet<ModelitemInfo>();
		List<ErrorStatus> errormsgList = new ArrayList<ErrorStatus>();

		ModelInfo modelInfo = getModelInfo(modelId);
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

		String newmodelitemname = checkUpdateModelitem(modelId, modelitemName, params, uinfo, removekeys);

		List<LockManager.LockInfo> lockInfos = null;
		boolean isMultiUserMode = LockManager.getInstance().isMultiUserMode();

		try {
			if(isMultiUserMode) {
				lockInfos = new ArrayList<>();

				for (String otherModelId : uinfo.getModifyMapOtherModel().keySet()) {
					LockManager.LockResults results = audit.checkAndAddModelLock(otherModelId, null, null, null, request);

					lockInfos.add(results.getLockInfo());
				}
			}

			return _updateModelitem(modelId, modelitemName, params, modifyMap, uinfo, removekeys, errormsgList, modelitemInfoMap,
					newmodelitemname);
		} finally {
			if(isMultiUserMode) {
				LockManager.getInstance().releaseLock(request, lockInfos);
			}
		}
	}

	/**
	 * Order: copy the numbering id on rename, save this modelitem and other models, regenerate
	 * scripts if the marker is set, run the generator per key, align uinfo with the caller's
	 * modifyMap, validate, and finally update the app schema.
	 */
	private UpdateModelitemInfo _updateModelitem(String modelId, String modelitemName, MultiValueMap<String, String> params,
			Map<ModelitemInfo, String> modifyMap, UpdateModelitemInfo uinfo, Set<ModelitemInfo> removekeys,
			List<ErrorStatus> errormsgList, Map<ModelitemInfo, String> modelitemInfoMap, String newmodelitemname) {
		// Old userDefinedItem value, read before saving. Clearing the cache later needs the value
		// that is about to be replaced.
		String o_value = null;
		for (String key : params.keySet()) {
			if ("model/modelitem/userDefinedItem".equals(key)) {
				ModelitemInfo _modelitemInfo = new ModelitemInfo(key, modelitemName);
				o_value = modelitemInfoMap.get(_modelitemInfo);
			}
		}

		if (StringUtils.isNotBlank(newmodelitemname)) {
			// Copy the numbering id to the new modelitem name
			RepositoryManager repman = RepositoryManagerFactory.getInstance();
			repman.copyModelitemNumId(modelId, modelitemName, newmodelitemname);
		}

		saveUpdateModelitem(modelId, modelitemName, modifyMap, uinfo.getModifyMapOwn(), removekeys, newmodelitemname);
		saveUpdateOtherModel(modelId, uinfo.getModifyMapOtherModel(), null);

		Map<String, String> regenKeyValueMap = null;
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<String, String> m = modelInfo.getModelInfoMap();
		if (m.get("$$GENERATE$$") != null) {
			m.remove("$$GENERATE$$");
			for (String k : m.keySet()) {
				if (k.startsWith("action/script/@")) {
					String v = m.get(k);
					if (StringUtils.isNotBlank(v)) {
						if (regenKeyValueMap == null) {
							regenKeyValueMap = new HashMap<String, String>();
						}
						regenKeyValueMap.put(k, v);
					}
				}
			}
		}

		for (String key : params.keySet()) {
			// Keys are looked up under the new name on rename, because saveUpdateModelitem has
			// already re-keyed the entries.
			ModelitemInfo modelitemInfo = new ModelitemInfo(key, newmodelitemname != null ? newmodelitemname : modelitemName);
			if (modelitemInfoMap.containsKey(modelitemInfo)) {
				String value = params.getFirst(key);

				// QuickGenerator
				if (newmodelitemname != null) {
					generator.rename(modelId, modelitemName, newmodelitemname);
					userDefinedItemSettingHelper.updateModelitemIdUserDefinedItemSetModelitemsCache(modelId, modelitemName, newmodelitemname);

					if (regenKeyValueMap != null) {
						for (String k : regenKeyValueMap.keySet()) {
							String v = regenKeyValueMap.get(k);
							// Collected script keys that contain this text, past the first
							// character, are generated for the renamed modelitem. All other keys
							// are generated at model level.
							if (k.indexOf("EntityService_doTransactionBy") > 0) {
								generator.generate(modelId, newmodelitemname, k, v);
							} else {
								generator.generate(modelId, k, v);
							}
						}
					}
				} else {
					generator.generate(modelId, modelitemName, key, value);

					if ("model/modelitem/userDefinedItem".equals(key)) {
						userDefinedItemSettingHelper.updateUserDefinedItemSetModelitemsCache(modelId, modelitemName, value);
					}
				}

				// When the user-defined item setting is blanked, the cache entry tied to the old
				// value is cleared.
				if (key.startsWith("model/modelitem/userDefinedItem") && StringUtils.isBlank(value) && o_value != null) {
					userDefinedItemSettingHelper.clearUserDefinedItemSetModelitemsCache(modelId, modelitemName, o_value);
				}
			}
		}

		// After this, uinfo's own map holds everything saveUpdateModelitem reported to the caller,
		// including derived and re-keyed entries.
		uinfo.getModifyMapOwn().clear();
		uinfo.getModifyMapOwn().putAll(modifyMap);

		for (String key : params.keySet()) {
			String value = params.getFirst(key);

			ErrorStatus status = validator.validate(modelId, modelitemName, key, value);
			if (status != null && status.getErrorMessage() != null) {
				errormsgList.add(status);
			}
		}
		if (errormsgList.size() > 0) {
			List<ErrorStatus> n_errormsgList = checkClearStatus(errormsgList);
			if (n_errormsgList != null) {
				// VALIDATE FAILED
				logger.info("[Pattern 5] The error was canceled. " + errormsgList);
				throw new ClearValidateException(n_errormsgList, false);
			}
			// VALIDATE FAILED (pattern 5)
			logger.error("[Pattern 5] " + errormsgList);
			throw new ValidateException(errormsgList, false, uinfo);
		}
		appSchemaManager.setRepository(modelId, modelitemName, params);

		return uinfo;
	}

	/**
	 * Each map supplies a single modelitemName, repositoryKey and repositoryValue, and is checked
	 * and saved before the next is read. An exception in one entry leaves earlier entries saved.
	 * The last entry's UpdateModelitemInfo is returned, or null when obj is empty.
	 */
	public UpdateModelitemInfo bulkUpdateModelitem(String modelId, List<Map<String, String>> obj, Map<ModelitemInfo, String> modifyMap) {
		UpdateModelitemInfo uinfo = null;
		for (Map<String, String> modelitemDetailMap : obj) {
			String modelitemName = modelitemDetailMap.get("modelitemName");
			MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
			params.add(modelitemDetailMap.get("repositoryKey"),
					modelitemDetailMap.get("repositoryValue"));

			uinfo = new UpdateModelitemInfo(helper, modelId, modelitemName);
			Set<ModelitemInfo> removekeys = new HashSet<ModelitemInfo>();
			List<ErrorStatus> errormsgList = new ArrayList<ErrorStatus>();

			String newmodelitemname = checkUpdateModelitem(modelId, modelitemName, params, uinfo, removekeys);

			saveUpdateModelitem(modelId, modelitemName, modifyMap, uinfo.getModifyMapOwn(), removekeys, newmodelitemname);
			saveUpdateOtherModel(modelId, uinfo.getModifyMapOtherModel(), null);

			for (String key : params.keySet()) {
				String value = params.getFirst(key);

				ErrorStatus status = validator.validate(modelId, modelitemName, key, value);
				if (status != null && status.getErrorMessage() != null) {
					errormsgList.add(status);
				}
			}
		}

		return uinfo;
	}

	/**
	 * Writes modifyMap1 into the live modelitem map, or re-keys the whole modelitem when
	 * newmodelitemname is set. It mirrors the written entries into the caller's modifyMap when one
	 * is given, saves Base and Modelitem data and clears the model's XML fragment.
	 */
	private void saveUpdateModelitem(String modelId, String modelitemName, Map<ModelitemInfo, String> modifyMap,
			Map<ModelitemInfo, String> modifyMap1, Set<ModelitemInfo> removekeys, String newmodelitemname) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

		if (newmodelitemname == null) {
			ModelitemInfo _target = null;
			// A wizard setting on a primary key modelitem becomes "all"
			l1: for (ModelitemInfo _minfo : modifyMap1.keySet()) {
				if (_minfo.getKey().equals("model/modelitem/@wizard")) {
					for (ModelitemInfo _oinfo : modelitemInfoMap.keySet()) {
						if (_oinfo.getKey().equals("model/modelitem/@primaryKey") && _oinfo.getModelitemName().equals(modelitemName)) {
							String _value = modelitemInfoMap.get(_oinfo);
							if (Boolean.parseBoolean(_value)) {
								_target = _minfo;
								break l1;
							}
						}
					}
				}
			}
			if (_target != null) {
				modifyMap1.put(_target, "all");
			}

			if (modifyMap != null) {
				modifyMap.putAll(modifyMap1);
			}
			modelitemInfoMap.putAll(modifyMap1);
			for (ModelitemInfo key : removekeys) {
				modelitemInfoMap.remove(key);
			}
		} else {
			// Every entry of the old name is moved out of the live map, pending changes are laid
			// over them, and the result is re-keyed under the new name. For example, key (label,
			// "item1") becomes (label, "price").
			Map<ModelitemInfo, String> modelitemInfoMapNew = new HashMap<ModelitemInfo, String>();
			for (Iterator<Map.Entry<ModelitemInfo, String>> it = modelitemInfoMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<ModelitemInfo, String> e = it.next();
				ModelitemInfo minfo = e.getKey();
				if (minfo != null && minfo.getModelitemName() != null && minfo.getModelitemName().equals(modelitemName)) {
					modelitemInfoMapNew.put(minfo, e.getValue());
					it.remove();
				}
			}

			modelitemInfoMapNew.putAll(modifyMap1);

			// Re-key the entries under the new modelitem name
			Map<ModelitemInfo, String> newMap = new HashMap<ModelitemInfo, String>();
			for (Map.Entry<ModelitemInfo, String> e : modelitemInfoMapNew.entrySet()) {
				ModelitemInfo minfo = e.getKey();
				ModelitemInfo minfo2 = new ModelitemInfo(minfo.getKey(), newmodelitemname);
				newMap.put(minfo2, e.getValue());
			}
			// Both name keys get the new name as their value, whatever the copied entries held.
			for (String key : ModelitemNameKeySet) {
				ModelitemInfo newminfo = new ModelitemInfo(key, newmodelitemname);
				newMap.put(newminfo, newmodelitemname);
			}

			if (modifyMap != null) {
				modifyMap.putAll(newMap);
			}
			modelitemInfoMap.putAll(newMap);

			for (ModelitemInfo key : removekeys) {
				modelitemInfoMap.remove(key);
			}

			// Remove the numbering id of the old modelitem name
			repman.removeModelitemNumId(modelId, modelitemName);
			try {
				repman.deleteModelitem(modelId, modelitemName);
				} catch (IOException e) {
					logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.delete.modelitem"), e);
					throw new RuntimeException(e);
			}
		}

		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Modelitem });

		appSchemaManager.clearXmlFragment(modelId);
	}

	/**
	 * Builds the pending modelitem changes. Unlike the model check, every submitted key is
	 * recorded even when unchanged. Derived settings are applied per key, type changes reset
	 * dependent attributes, and a rename is checked for collisions and has its cross-model changes
	 * moved into the own map. It returns the new name or null.
	 */
	private String checkUpdateModelitem(String modelId, String modelitemName, MultiValueMap<String, String> params,
			UpdateModelitemInfo uinfo, Set<ModelitemInfo> removekeys) {
		Map<ModelitemInfo, String> modifyMap1 = uinfo.getModifyMapOwn();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

		String newmodelitemname = null;
		String newmodelitemtype = null;
		for (String key : params.keySet()) {
			ModelitemInfo modelitemInfo = new ModelitemInfo(key, modelitemName);
			if (!modelitemInfoMap.containsKey(modelitemInfo)) {
				logger.debug("key " + key + " is NOT FOUND in " + modelitemName);
			}

			String value = params.getFirst(key);
			String nowvalue = modelitemInfoMap.get(modelitemInfo);

			// Validate the modelitem name before anything is changed
			if ("model/modelitem/@name".equals(key)) {
				ErrorStatus status = validator.validate(modelId, modelitemName, key, value);
				if (status != null && status.isNotsave()) {
					// VALIDATE FAILED
					logger.error("[Pattern 6] This change will be restored." + status);
					throw new ValidateException(Arrays.asList(status), true, uinfo);
				}
			}
			modifyMap1.put(modelitemInfo, value);

			if (ModelitemNameKeySet.contains(key) && !value.equals(modelitemName)) {
				newmodelitemname = value;
			}
			// A type change is compared with the stored type and mirrored to the ref_model type
			// key of the same modelitem.
			if (ModelitemTypeKey.equals(key) && (nowvalue == null || !nowvalue.equals(value))) {
				newmodelitemtype = value;

				ModelitemInfo minfo2 = new ModelitemInfo("ref_model/modelitem/@type", modelitemName);
				modifyMap1.put(minfo2, value);
			}
			// Any header-key change stamps the modelitem's list timestamp.
			if (helper.isModelitemHeaderKey(key)) {
				ModelitemInfo minfo2 = new ModelitemInfo(ModelitemListLastModifiedKey, modelitemName);
				modifyMap1.put(minfo2, Long.toString(System.currentTimeMillis()));
			}
			updateAutocalcItem(key, modelitemName, value, modifyMap1);
			updateLabel(modelitemName, key, value, modelitemInfoMap, modifyMap1);

			// An emptied key from EmptyRemoveKeySet is recorded in the pending map and also listed
			// for removal, and the removal happens after the merge.
			if (EmptyRemoveKeySet.contains(key) && value.equals("")) {
				removekeys.add(modelitemInfo);
			}
			updateFilter(key, modelitemName, value, modelitemInfoMap, modifyMap1);
			convertToHankaku(key, modelitemName, value, modelitemInfoMap, modifyMap1);

			updateHasConditionIfHandwriting(key, modelitemName, value, modifyMap1);

			// Runs per key with the rename detected so far. A name that gains a "/" may therefore
			// be handled on a later key.
			updateContainerItemLabelWidth(modelitemName, newmodelitemname, modelitemInfoMap, modifyMap1);
		}

		// The new type's initial values go in first, then the stored type decides which attributes
		// to reset. No reset happens when the stored type is string_1, when both types are
		// numeric, or when both are within ref_8 to ref_11. Moving from ref_8..ref_11 to ref_12
		// keeps the storeToRef keys, and moving from ref_12 to ref_8..ref_11 keeps the idref key.
		// Any other change resets everything listed.
		if (newmodelitemtype != null) {
			ModelitemTypeValue value = ModelitemTypeValueSet.get(newmodelitemtype);
			if (value == null) {
				throw new IllegalArgumentException("Unknown modelitem type, " + newmodelitemtype);
			}
			modifyMap1.putAll(value.createInitValueMap(modelitemName));

			String nowtype = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@type", modelitemName));

			if (nowtype != null && nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"))
					// numeric to numeric
					|| nowtype != null && newmodelitemtype != null && isNumberType(nowtype) && isNumberType(newmodelitemtype)
					// within the ref_8 to ref_11 types
					|| nowtype != null && newmodelitemtype != null
					&& (nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_8_value"))
							|| nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_9_value"))
							|| nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value"))
							|| nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value")))
					&& (newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_8_value"))
							|| newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_9_value"))
							|| newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value"))
							|| newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value")))) {
				// NOOP
			} else if(nowtype != null && newmodelitemtype != null &&
					 (nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_8_value")) ||
					   nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_9_value")) ||
					   nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value")) ||
					   nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value"))) &&
					 newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_12_value")))
			{
				// STORE TO STOREREF
				resetModelitemInfoAtChangeType(modelitemName, modelitemInfoMap, modifyMap1, skipKeyForStoreToRefSet);
			} else if(nowtype != null && newmodelitemtype != null &&
					   nowtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_12_value")) &&
					 (newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_8_value")) ||
					   newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_9_value")) ||
					   newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value")) ||
					   newmodelitemtype.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value"))))
			{
				// STOREREF TO STORE
				resetModelitemInfoAtChangeType(modelitemName, modelitemInfoMap, modifyMap1, skipKeyForStoreFromRefSet);
			} else {
				resetModelitemInfoAtChangeType(modelitemName, modelitemInfoMap, modifyMap1, null);
			}

			// These run after the reset, so the primary-key autoid, notnull and time format they
			// set override the blanks the reset wrote.
			updatePrimaryKeySettings(modelitemName, value, modelitemInfoMap, modifyMap1);
			setTimeFormatIfPrimaryKey(modelitemName, value, modelitemInfoMap, modifyMap1);

			// Filter and display defaults follow the new type's category. A type in none of the
			// three categories keeps the reset (blank) filter.
			if (isNumberType(newmodelitemtype)) {
				modifyMap1.put(new ModelitemInfo("model/modelitem/@filter", modelitemName),
						ropt.getValue("OPTION_model_modelitem_filter_4_value"));
				modifyMap1.put(new ModelitemInfo("presentation/displayitem/@type", modelitemName),
						ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));
				modifyMap1.put(new ModelitemInfo("presentation/displayitem/@type_ext", modelitemName),
						ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"));
			} else if (isStringType(newmodelitemtype)) {
				modifyMap1.put(new ModelitemInfo("model/modelitem/@filter", modelitemName),
						ropt.getValue("OPTION_model_modelitem_filter_1_value"));
			} else if (isDateTimeType(newmodelitemtype)) {
				modifyMap1.put(new ModelitemInfo("model/modelitem/@filter", modelitemName),
						ropt.getValue("OPTION_model_modelitem_filter_3_value"));
			}
		}

		// Runs on every modelitem update, not only on type changes. It uses pending values for
		// type and idref when they are present.
		setRestApiForMobile(modelitemName, modelInfo, modifyMap1, uinfo);
		updateDisplayRoleid(modelitemName, modelitemInfoMap, modifyMap1);

		// Existence is tested on the name part after the first "/". Renaming to "b/x" therefore
		// collides with an existing "x" or "a/x".
		if (newmodelitemname != null) {
			if (isExistModelitem(newmodelitemname, modelInfo)) {
				throw new ExistsModelitemException(modelId, newmodelitemname);
			}
			uinfo.checkChangeModelitemNameOtherModel(newmodelitemname);

			// Move this model's own entries out of the other-model changes
			ModelUpdateInfo muinfo = uinfo.getModifyMapOtherModel().get(modelId);
			Map<ModelitemInfo, String> modelitemMapSrc = null;
			Map<ModelitemInfo, String> modelitemMap = null;
			if (muinfo != null) {
				modelitemMapSrc = muinfo.getModelitemModifyMap();
				modelitemMap = new HashMap<ModelitemInfo, String>();
				for (ModelitemInfo minfo : modelitemMapSrc.keySet()) {
					if (!minfo.getModelitemName().equals(modelitemName)) {
						continue;
					}
					modelitemMap.put(minfo, modelitemMapSrc.get(minfo));
				}
			}
			if (modelitemMap != null) {
				uinfo.getModifyMapOwn().putAll(modelitemMap);
				for (ModelitemInfo minfo : modelitemMap.keySet()) {
					modelitemMapSrc.remove(minfo);
				}
			}
		}

		return newmodelitemname;
	}

	/**
	 * True when type equals one of the seven number option values, which are read from the options
	 * resource on every call.
	 */
	private boolean isNumberType(String type) {
		if (type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value"))
		)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when type equals one of the five string option values.
	 */
	private boolean isStringType(String type) {
		if (type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_3_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_4_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_string_5_value"))
		)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when type equals one of the three dateTime option values.
	 */
	private boolean isDateTimeType(String type) {
		if (type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_1_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_3_value")) ||
			type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"))
		)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Whenever the autocalc_2 formula changes, autocalc is set to the autocalc_1 option value, or
	 * to "" when the formula is blank.
	 */
	private void updateAutocalcItem(String key, String modelitemName, String value, Map<ModelitemInfo, String> modifyMap1) {
		// Formula for autocalc_2 but use calculation for autocalc
		if (!"model/modelitem/autocalc_2".equals(key)) {
			return;
		}
		ModelitemInfo minfo = new ModelitemInfo("model/modelitem/autocalc", modelitemName);
		String autocalcType = ropt.getValue("OPTION_model_modelitem_autocalc_1_value");
		if (StringUtils.isBlank(value)) {
			autocalcType = "";
		}
		modifyMap1.put(minfo, autocalcType);
	}

	private void updateLabel(String modelitemName, String key, String value, Map<ModelitemInfo, String> modelitemInfoMap,
			Map<ModelitemInfo, String> modifyMap1) {
		if (!"model/modelitem/@layoutName".equals(key)
				&& !"model/modelitem/@labelWithoutLayout".equals(key)
				&& !"model/modelitem/@containerLabel".equals(key)
				&& !"model/modelitem/@containerRowspan".equals(key)
				&& !"model/modelitem/@containerColspan".equals(key)
				&& !"model/modelitem/@showListLabel".equals(key)
				&& !"model/modelitem/@showListColspan".equals(key)
				&& !"model/modelitem/@showListRowspan".equals(key)) {
			return;
		}
		StringBuilder label = new StringBuilder();
		setLayoutName(modelitemName, key, value, label, modelitemInfoMap);
		setLabelWithoutLayout(modelitemName, key, value, label, modelitemInfoMap, modifyMap1);

		StringBuilder option = new StringBuilder();
		setContainerOption(modelitemName, key, value, option, modelitemInfoMap);
		setShowlistOption(modelitemName, key, value, option, modelitemInfoMap);

		if (option.length() > 0) {
			label.append("[").append(option.toString()).append("]");
		}

		ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@label", modelitemName);
		modifyMap1.put(minfo, label.toString());
	}

	/**
	 * Appends "name>" only for a non-blank layout name. A blank layout leaves no prefix.
	 */
	private void setLayoutName(String modelitemName, String key, String value, StringBuilder label,
			Map<ModelitemInfo, String> modelitemInfoMap) {
		String layoutName;
		if ("model/modelitem/@layoutName".equals(key)) {
			layoutName = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@layoutName", modelitemName);
			layoutName = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(layoutName)) {
			label.append(layoutName).append(">");
		}
	}

	private void setLabelWithoutLayout(String modelitemName, String key, String value, StringBuilder label,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		String labelWithoutLayout;
		if ("model/modelitem/@labelWithoutLayout".equals(key)) {
			labelWithoutLayout = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@labelWithoutLayout", modelitemName);
			labelWithoutLayout = modelitemInfoMap.get(minfo);
			if (labelWithoutLayout == null) {
				copyLabelWithoutLayoutModifyMap(modelitemName, key, value, label, modelitemInfoMap, modifyMap1);
				return;
			}
		}
		if (!StringUtils.isNotBlank(labelWithoutLayout) && !StringUtils.isBlank(value)) {
			copyLabelWithoutLayoutModifyMap(modelitemName, key, value, label, modelitemInfoMap, modifyMap1);
		} else {
			if (labelWithoutLayout == null) {
				labelWithoutLayout = "";
			}
			label.append(labelWithoutLayout);
		}
	}

	private void copyLabelWithoutLayoutModifyMap(String modelitemName, String key, String value, StringBuilder label,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		// Derive the label without layout from the @label value
		ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@label", modelitemName);
		String labelWithoutLayout = getLabelWithoutLayout(modelitemInfoMap.get(minfo));
		label.append(labelWithoutLayout);

		// Setting modifyMap1
		ModelitemInfo minfoWithoutLayout = new ModelitemInfo("model/modelitem/@labelWithoutLayout", modelitemName);
		modifyMap1.put(minfoWithoutLayout, labelWithoutLayout);
	}

	private void clearModelitemLayoutDisplayOrder(String modelitemName, Map<ModelitemInfo, String> modelitemInfoMap) {
		ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@label", modelitemName);
		modelitemInfoMap.put(minfo, getLabelWithoutLayout(modelitemInfoMap.get(minfo)));
		minfo = new ModelitemInfo("model/modelitem/@layoutName", modelitemName);
		modelitemInfoMap.put(minfo, "");
		minfo = new ModelitemInfo("model/modelitem/@detailDisplayOrder", modelitemName);
		modelitemInfoMap.put(minfo, "");
	}

	private String getLabelWithoutLayout(String labelWithLayout) {
		String labelWithoutLayout = labelWithLayout;
		if (StringUtils.contains(labelWithoutLayout, ">")) {
			// Deleting the layout part
			labelWithoutLayout = StringUtils.substringAfterLast(labelWithoutLayout, ">");
		}
		if (StringUtils.contains(labelWithoutLayout, "[")) {
			// Deleting the option part
			labelWithoutLayout = StringUtils.substringBefore(labelWithoutLayout, "[");
		}
		return labelWithoutLayout;
	}

	/**
	 * Setting the display type to the type_5 option value clears hasConditionModel. Any other
	 * display type leaves it as it is.
	 */
	private void updateHasConditionIfHandwriting(String key, String modelitemName, String value, Map<ModelitemInfo, String> modifyMap1) {
		if (("presentation/displayitem/@type").equals(key)) {
			if (ropt.getValue("OPTION_presentation_displayitem_type_5_value").equals(value)) {
				ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@hasConditionModel", modelitemName);
				modifyMap1.put(minfo, "");
				return;
			}
		}
	}

	/**
	 * Acts only when the name moves from no "/" to one with a "/". The labelwidth under the new
	 * name is blanked unless the stored type is the container_2 option value. A null new name does
	 * nothing.
	 */
	private void updateContainerItemLabelWidth(String modelitemName, String newModelitemName,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap) {
		if (!StringUtils.contains(modelitemName, "/") && StringUtils.contains(newModelitemName, "/")) {
			String type = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@type", modelitemName));
			if (ropt.getValue("OPTION_model_modelitem_typeDetail_container_2_value").equals(type)) {
				return;
			}
			modifyMap.put(new ModelitemInfo("presentation/displayitem/@labelwidth", newModelitemName), "");
		}
	}

	private void setContainerOption(String modelitemName, String key, String value, StringBuilder option,
			Map<ModelitemInfo, String> modelitemInfoMap) {
		String containerLabel;
		if ("model/modelitem/@containerLabel".equals(key)) {
			containerLabel = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@containerLabel", modelitemName);
			containerLabel = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(containerLabel)) {
			option.append("@label=").append(containerLabel);
		}
		String containerRowspan;
		if ("model/modelitem/@containerRowspan".equals(key)) {
			containerRowspan = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@containerRowspan", modelitemName);
			containerRowspan = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(containerRowspan) && !"NaN".equals(containerRowspan)) {
			if (option.length() > 0) {
				option.append(";");
			}
			option.append("@rowspan=").append(containerRowspan);
		}
		String containerColspan;
		if ("model/modelitem/@containerColspan".equals(key)) {
			containerColspan = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@containerColspan", modelitemName);
			containerColspan = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(containerColspan) && !"NaN".equals(containerColspan)) {
			if (option.length() > 0) {
				option.append(";");
			}
			option.append("@colspan=").append(containerColspan);
		}
	}

	private void setShowlistOption(String modelitemName, String key, String value, StringBuilder option,
			Map<ModelitemInfo, String> modelitemInfoMap) {
		String showlistLabel;
		if ("model/modelitem/@showListLabel".equals(key)) {
			showlistLabel = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@showListLabel", modelitemName);
			showlistLabel = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(showlistLabel)) {
			if (option.length() > 0) {
				option.append(";");
			}
			option.append("@list=").append(showlistLabel);
		}
		String showlistColspan;
		if ("model/modelitem/@showListColspan".equals(key)) {
			showlistColspan = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@showListColspan", modelitemName);
			showlistColspan = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(showlistColspan) && !"NaN".equals(showlistColspan)) {
			if (option.length() > 0) {
				option.append(";");
			}
			option.append("@listColspan=").append(showlistColspan);
		}
		String showlistRowspan;
		if ("model/modelitem/@showListRowspan".equals(key)) {
			showlistRowspan = value;
		} else {
			ModelitemInfo minfo = new ModelitemInfo("model/modelitem/@showListRowspan", modelitemName);
			showlistRowspan = modelitemInfoMap.get(minfo);
		}
		if (StringUtils.isNotBlank(showlistRowspan) && !"NaN".equals(showlistRowspan)) {
			if (option.length() > 0) {
				option.append(";");
			}
			option.append("@listRowspan=").append(showlistRowspan);
		}
	}

	/**
	 * Runs only for chartype keys. A newly marked chartype, either EnableMark or the warning
	 * value, sets filter_2. Otherwise filter_2 stays if any other chartype of the item is still
	 * marked in the stored map, and filter_1 is used when none is.
	 */
	private void updateFilter(String key, String modelitemName, String value,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		if(!allowableChartypeRepositoryKeySet.contains(key)) {
			return;
		}

		ModelitemInfo modelitemFilterInfo = new ModelitemInfo("model/modelitem/@filter", modelitemName);

		if(EnableMark.equals(value) || ropt.getValue("r.selector.warning").equals(value)) {
			modifyMap1.put(modelitemFilterInfo, ropt.getValue("OPTION_model_modelitem_filter_2_value"));
			return;
		}

		String filter = ropt.getValue("OPTION_model_modelitem_filter_1_value");
		for (String allowableChartypeRepositoryKey : allowableChartypeRepositoryKeySet) {
			ModelitemInfo modelitemInfo = new ModelitemInfo(allowableChartypeRepositoryKey, modelitemName);

			if(allowableChartypeRepositoryKey.equals(key) || !modelitemInfoMap.containsKey(modelitemInfo)) {
				continue;
			}

			String allowableChartypeValue = modelitemInfoMap.get(modelitemInfo);
			if(EnableMark.equals(allowableChartypeValue) || ropt.getValue("r.selector.warning").equals(allowableChartypeValue)) {
				// Another character type is still selected
				filter = ropt.getValue("OPTION_model_modelitem_filter_2_value");
				break;
			}
		}

		modifyMap1.put(modelitemFilterInfo, filter);
	}

	/**
	 * Replaces the raw value recorded earlier for the same key with the result of
	 * ExcelFunction.ASC. This only works because it runs after that earlier put.
	 */
	private void convertToHankaku(String key, String modelitemName, String value,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		if(!needsToConvertHankakuValueRepositoryKeySet.contains(key)) {
			return;
		}

		ModelitemInfo minfo = new ModelitemInfo(key, modelitemName);
		modifyMap1.put(minfo, ExcelFunction.ASC(value));
	}

	/**
	 * csvOutput maps to the action menuref, menuName and menuorder keys with the suffix
	 * "Download", and uploadupdateOutput to the same keys with "uploadupdate"/"Uploadupdate". The
	 * flag value is copied to menuref. Name and order are copied from the stored select keys,
	 * which may be null.
	 */
	private void updateDownloadUploadMenu(String key, String value, Map<String, String> map,
			Map<String, String> modifyMap) {
		if (!"model/@csvOutput".equals(key) && !"model/@uploadupdateOutput".equals(key)) {
			return;
		}

		StringBuilder updateMenuKey = new StringBuilder("action/@menuref");
		StringBuilder updateMenuNameKey = new StringBuilder("action/@menuName");
		StringBuilder updateMenuOrderKey = new StringBuilder("action/@menuorder");

		if ("model/@csvOutput".equals(key)) {
			updateMenuKey.append("Download");
			updateMenuNameKey.append("Download");
			updateMenuOrderKey.append("Download");
		} else if ("model/@uploadupdateOutput".equals(key)) {
			updateMenuKey.append("uploadupdate");
			updateMenuNameKey.append("Uploadupdate");
			updateMenuOrderKey.append("Uploadupdate");
		}

		modifyMap.put(updateMenuKey.toString(), value);

		String menuNameSelect = map.get("action/@menuNameSelect");
		modifyMap.put(updateMenuNameKey.toString(), menuNameSelect);

		String menuorderSelect = map.get("action/@menuorderSelect");
		modifyMap.put(updateMenuOrderKey.toString(), menuorderSelect);
	}

	/**
	 * Only a "true" value turns on the REST and one-screen list flags. Other values leave both
	 * unchanged.
	 */
	private void updateSettingsForGrid(String key, String value, Map<String, String> map,
			Map<String, String> modifyMap) {
		if ("presentation/displaymodel/@showListDisplayType".equals(key) || "presentation/displaymodel/@updateListDisplayType".equals(key)) {

			if ("true".equals(value)) {
				modifyMap.put("action/@rest", EnableMark);
				modifyMap.put("model/@presentationShowListOnescreen", EnableMark);
			}

		}
	}

	/**
	 * Applies only to modelitems stored with primaryKey equal to EnableMark. autoid is switched on
	 * for the number_1, number_4 and number_5 types and blanked for the rest, and notnull is
	 * always switched on.
	 */
	private void updatePrimaryKeySettings(String modelitemName, ModelitemTypeValue typeValue,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		ModelitemInfo modelitemPrimaryKeyInfo = new ModelitemInfo("model/modelitem/@primaryKey", modelitemName);
		String primaryKeyValue = modelitemInfoMap.get(modelitemPrimaryKeyInfo);

		if (!EnableMark.equals(primaryKeyValue)) {
			return;
		}

		String autoId = "";
		if (ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value").equals(typeValue.getValue())
				|| ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value").equals(typeValue.getValue())
				|| ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value").equals(typeValue.getValue())) {
			autoId = EnableMark;
		}
		ModelitemInfo modelitemAutoIdInfo = new ModelitemInfo("model/primaryKey/@autoid", modelitemName);
		modifyMap1.put(modelitemAutoIdInfo, autoId);

		// PK OPTION NOTNULL
		ModelitemInfo modelitemNotNullInfo = new ModelitemInfo("model/modelitem/notnull", modelitemName);
		modifyMap1.put(modelitemNotNullInfo, EnableMark);
	}

	/**
	 * For a primary-key modelitem of the dateTime_3 type, the format is set to "HH:mm:ss".
	 */
	private void setTimeFormatIfPrimaryKey(String modelitemName, ModelitemTypeValue typeValue,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		ModelitemInfo modelitemPrimaryKeyInfo = new ModelitemInfo("model/modelitem/@primaryKey", modelitemName);
		String primaryKeyValue = modelitemInfoMap.get(modelitemPrimaryKeyInfo);

		if (!EnableMark.equals(primaryKeyValue)) {
			return;
		}

		if (!ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_3_value").equals(typeValue.getValue())) {
			return;
		}

		// Setting the time format if the type is time
		modifyMap1.put(new ModelitemInfo("model/modelitem/format", modelitemName), "HH:mm:ss");
	}

	private final String[][] resetModelitemAttributeKeys = {
			{ "action/condition/@implicit", "" },
			{ "action/condition/@exceptPermaction", "" },
			{ "model/modelitem/defaultValue", "" },
			{ "model/modelitem/format", "" },
			{ "model/modelitem/@filter", "" },
			{ "presentation/displayitem/@type", "" },
			{ "presentation/displayitem/@type_ext", "" },
			{ "presentation/displayitem/@subformatForShow", ""	},
			{ "presentation/displayitem/@numberformat", "" },
			{ "model/primaryKey/@autoid", "" },
			{ "model/modelitem/relation/restrictparamlist/", "" },
			{ "model/modelitem/relation/@autoSelectFirstData", "" },
			{ "model/modelitem/constraint/", "" },
			{ "model/modelitem/notnull", "" },
			{ "model/modelitem/notequal", "" },
			{ "model/modelitem/limit", "" },
			{ "model/modelitem/same", "" },
			{ "model/modelitem/range", "" },
			{ "model/modelitem/regexp", "" },
			{ "model/modelitem/consistency", "" },
			{ "model/modelitem/generic_check", "" },
			{ "model/modelitem/@outsideKey", "" },
			{ "model/modelitem/@multiple", "" },
			{ "model/modelitem/autocalc", "" },
			{ "model/modelitem/@rdb", "" },
			{ "model/modelitem/unique", "" },
			{ "model/datalock/@name", "" },
			{ "action/transactionFor", "" },
			{ "model/modelitem/formula", "" },
			{ "model/modelitem/relation_storeref/@roleid_2", "" },
			{ "model/modelitem/@transient", EnableMark },
			{ "model/modelitem/relation/@idref", "" },
			{ "model/modelitem/zipcodeinfo/@addressfield", "" }
	};
	/**
	 * Keys left intact when moving from ref_12 to one of the ref_8..ref_11 types.
	 */
	private final String[] skipKeyForStoreFromRef = {
			"model/modelitem/relation/@idref",
	};
	private final Set<String> skipKeyForStoreFromRefSet = new HashSet<String>(Arrays.asList(skipKeyForStoreFromRef));
	/**
	 * Keys left intact when moving from one of the ref_8..ref_11 types to ref_12.
	 */
	private final String[] skipKeyForStoreToRef = {
			"model/modelitem/relation_storeref/@roleid_2",
			"model/modelitem/relation/@idref",
	};
	private final Set<String> skipKeyForStoreToRefSet = new HashSet<String>(Arrays.asList(skipKeyForStoreToRef));
	private static final String MODEL_BUILD_KEY = "model/@build";

	/**
	 * Each allowed character type is its own repository key, with the type after "=". updateFilter
	 * scans all of them to decide whether any is still marked.
	 */
	private static final String[] allowableChartypeRepositoryKey = new String[] {
			"model/modelitem/chartype=alphabet",
			"model/modelitem/chartype=date",
			"model/modelitem/chartype=date:yyyyMM",
			"model/modelitem/chartype=date:yyyyMMdd",
			"model/modelitem/chartype=hankaku-alphabet",
			"model/modelitem/chartype=hankaku-katakana",
			"model/modelitem/chartype=hankaku-kigou",
			"model/modelitem/chartype=hankaku-lower-alphabet",
			"model/modelitem/chartype=hankaku-number",
			"model/modelitem/chartype=hankaku-upper-alphabet",
			"model/modelitem/chartype=hiragana",
			"model/modelitem/chartype=katakana",
			"model/modelitem/chartype=kigou",
			"model/modelitem/chartype=mailaddress",
			"model/modelitem/chartype=number",
			"model/modelitem/chartype=whitespace",
			"model/modelitem/chartype=zenkaku-alphabet",
			"model/modelitem/chartype=zenkaku-katakana",
			"model/modelitem/chartype=zenkaku-kigou",
			"model/modelitem/chartype=zenkaku-lower-alphabet",
			"model/modelitem/chartype=zenkaku-number",
			"model/modelitem/chartype=zenkaku-upper-alphabet",
	};
	private static final Set<String> allowableChartypeRepositoryKeySet = new HashSet<String>(Arrays.asList(allowableChartypeRepositoryKey));

	/**
	 * Size-related display keys whose submitted values are passed through ExcelFunction.ASC before
	 * they are stored.
	 */
	private static final String[] needsToConvertHankakuValueRepositoryKey = new String[] {
			"presentation/displayitem/@labelheight",
			"presentation/displayitem/@labelheightForSearch",
			"presentation/displayitem/@labelheightForShowList",
			"presentation/displayitem/@labelwidth",
			"presentation/displayitem/@labelwidthForSearch",
			"presentation/displayitem/@labelwidthForShowList",
			"presentation/displayitem/@maxlengthForShowList",
			"presentation/displayitem/@width",
			"presentation/displayitem/@widthForShowList",
			"presentation/displayitem/@height",
			"presentation/displayitem/@heightForShowList",
	};
	private static final Set<String> needsToConvertHankakuValueRepositoryKeySet = new HashSet<String>(Arrays.asList(needsToConvertHankakuValueRepositoryKey));

	/**
	 * Only keys already stored for the modelitem are visited. A key present only in the pending
	 * changes is not reset. Keys listed in skipItemSet are left as they are, and a null set skips
	 * nothing.
	 */
	private void resetModelitemInfoAtChangeType(String modelitemName,
			Map<ModelitemInfo, String> modelitemInfoMap,
			Map<ModelitemInfo, String> modifyMap1, Set<String> skipItemSet) {
		Set<ModelitemInfo> modelitemInfoSet = modelitemInfoMap.keySet();
		for (ModelitemInfo minfo : modelitemInfoSet) {
			if (minfo.getModelitemName().equals(modelitemName)) {
				String key = minfo.getKey();
				for (int i = 0; i < resetModelitemAttributeKeys.length; i++) {
					String checkkey = resetModelitemAttributeKeys[i][0];
					if (skipItemSet != null && skipItemSet.contains(checkkey)) {
						continue;
					}
					String value = resetModelitemAttributeKeys[i][1];
					if (key.startsWith(checkkey)) {
						modifyMap1.put(minfo, value);
					}
				}
			}
		}
	}

	/**
	 * Moves the named modelitems to position newLineNumber and renumbers every item from 1 upward.
	 * Only changed numbers are recorded. For example, a=1, b=2, c=3, d=4 with d moved to 2 becomes
	 * a=1, d=2, b=3, c=4, and d, b and c are recorded. The model list timestamp is bumped, and
	 * Base and Modelitem data are saved.
	 */
	public void changeModelitemLineNumber(String modelId, String[] modelitemNames, int newLineNumber,
			Map<ModelitemInfo, String> modifyMap) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

		List<LineNumberContainer> lnlist = createLineNumberContainerList(modelitemNames, newLineNumber, modelitemInfoMap);

		Map<ModelitemInfo, String> modifyMap1 = new HashMap<ModelitemInfo, String>();
		int cnt = 1;
		for (LineNumberContainer lnc : lnlist) {
			logger.debug(cnt + " before " + lnc);
			lnc.setLineNumber(cnt);
			logger.debug(cnt + " after " + lnc);
			cnt++;
			if (lnc.isChange()) {
				ModelitemInfo modelitemInfo = new ModelitemInfo(LineNumberKey, lnc.getModelitemName());
				modifyMap1.put(modelitemInfo, Integer.toString(lnc.getLineNumber()));
			}
		}

		if (modifyMap != null) {
			modifyMap.putAll(modifyMap1);
		}
		modelitemInfoMap.putAll(modifyMap1);

		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		modelInfoMap.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Modelitem });
	}

	/**
	 * Collects every other modelitem sorted by line number, then inserts the named items as one
	 * block at index newLineNumber-1. Values below 1 go to the front, and values past the end are
	 * appended. A named item is moved only if it has a parsable line number; names without a
	 * line-number entry are left out.
	 */
	private List<LineNumberContainer> createLineNumberContainerList(String[] modelitemNames, int newLineNumber,
			Map<ModelitemInfo, String> modelitemInfoMap) {
		Set<String> updatemitemnameSet = new HashSet<String>(Arrays.asList(modelitemNames));
		List<LineNumberContainer> lnlist = new ArrayList<LineNumberContainer>();

		for (ModelitemInfo modelitemInfo : modelitemInfoMap.keySet()) {
			if (!LineNumberKey.equals(modelitemInfo.getKey())) {
				continue;
			}

			String mitemname = modelitemInfo.getModelitemName();
			try {
				String value = modelitemInfoMap.get(modelitemInfo);
				int ln = Integer.parseInt(value);
				if (updatemitemnameSet.contains(mitemname)) {
					updatemitemnameSet.remove(mitemname);
					continue;
				}

				LineNumberContainer lnc = new LineNumberContainer(mitemname, ln);
				lnlist.add(lnc);
			} catch (NumberFormatException e) {
				// Setting the last number for the illegal line number. (retained value)
				int ln = Integer.MAX_VALUE;
				lnlist.add(new LineNumberContainer(mitemname, ln, true));
			}
		}
		Collections.sort(lnlist);

		List<LineNumberContainer> newlnlist = new ArrayList<LineNumberContainer>();
		for (int i = 0; i < modelitemNames.length; i++) {
			String mitemname = modelitemNames[i];
			if (!updatemitemnameSet.contains(mitemname)) {
				LineNumberContainer lnc = new LineNumberContainer(mitemname, newLineNumber, true);
				newlnlist.add(lnc);
			}
		}

		// For example, with 3 remaining items and newLineNumber 2, the block is inserted at index
		// 1, that is, after the first item.
		if (newLineNumber < 1) {
			lnlist.addAll(0, newlnlist);
		} else if (newLineNumber > lnlist.size()) {
			lnlist.addAll(newlnlist);
		} else {
			lnlist.addAll(newLineNumber - 1, newlnlist);
		}

		return lnlist;
	}

	/**
	 * Sortable holder of a modelitem name and its line number. isChange is true when it was
	 * created as changed or when setLineNumber gave it a different number.
	 */
	private static class LineNumberContainer implements Comparable<LineNumberContainer> {
		private String mitemname;
		private int lineNumber;
		private boolean isChange = false;

		LineNumberContainer(String mitemname, int lineNumber) {
			super();
			this.mitemname = mitemname;
			this.lineNumber = lineNumber;
		}

		LineNumberContainer(String mitemname, int lineNumber, boolean isChange) {
			this(mitemname, lineNumber);
			this.isChange = isChange;
		}

		public boolean isChange() {
			return this.isChange;
		}

		public String getModelitemName() {
			return this.mitemname;
		}

		public int getLineNumber() {
			return this.lineNumber;
		}

		public void setLineNumber(int lineNumber) {
			if (this.lineNumber != lineNumber) {
				this.lineNumber = lineNumber;
				isChange = true;
			}
		}

		private int getOrder() {
			return this.lineNumber;
		}

		@Override
		public int compareTo(LineNumberContainer c) {
			int a = Integer.valueOf(getOrder()).compareTo(c.getOrder());
			if (a != 0) {
				return a;
			}
			return mitemname.compareTo(c.mitemname);
		}

		@Override
		public String toString() {
			return "[" + mitemname + " " + lineNumber + " " + isChange + "]";
		}
	}

	private ModelInfo createModelInfo(String modelId, ModelInfo baseModelInfo) {
		ModelInfo newModelInfo = new ModelInfo(modelId);

		newModelInfo.getModelInfoMap().putAll(baseModelInfo.getModelInfoMap());
		putAll(baseModelInfo.getLayoutInfoMap(), newModelInfo.getLayoutInfoMap());
		putAll(baseModelInfo.getPrincipalInfoMap(), newModelInfo.getPrincipalInfoMap());
		putAll(baseModelInfo.getPermissionInfoMap(), newModelInfo.getPermissionInfoMap());
		newModelInfo.getAclMappingInfoMap().putAll(baseModelInfo.getAclMappingInfoMap());
		newModelInfo.getInitialData().addAll(baseModelInfo.getInitialData());

		for (String key : ModelIdKeys) {
			newModelInfo.getModelInfoMap().put(key, modelId);
		}
		newModelInfo.getModelInfoMap().put("model/@srcfilename", modelId + ".xls");

		Map<ModelitemInfo, String> baseModelitemInfoMap = baseModelInfo.getModelitemInfoMap();

		Set<String> modelitemSet = new HashSet<String>();
		for (ModelitemInfo mitemInfo : baseModelitemInfoMap.keySet()) {
			String modelitemName = mitemInfo.getModelitemName();
			if (modelitemSet.contains(modelitemName)) {
				continue;
			}

			Map<ModelitemInfo, String> newMap = getSelectModelitemInfoMap(baseModelitemInfoMap, modelitemName);
			copyModelitem1(newModelInfo, modelitemName, newMap);
			modelitemSet.add(modelitemName);
		}

		return newModelInfo;
	}

	/**
	 * Copies each inner map, so later edits to the destination do not reach the source layouts or
	 * ACL rows.
	 */
	private void putAll(Map<Integer, Map<String, String>> src, Map<Integer, Map<String, String>> dst) {
		for (Map.Entry<Integer, Map<String, String>> e : src.entrySet()) {
			HashMap<String, String> value = new HashMap<String, String>();
			value.putAll(e.getValue());
			dst.put(e.getKey(), value);
		}
	}

	/**
	 * Tries header + i for i from 1 to 999 and returns the first id not in the model map. For
	 * example, "model" gives "model1", or "model2" when "model1" exists. It returns null when all
	 * 999 are taken.
	 */
	private String generateModelId(String modelIdHeader) {
		int LoopCount = 1000;
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> map = repman.getModelMap();

		String modelid = null;

		int i = 1;
		l1: for (; i < LoopCount; i++) {
			modelid = modelIdHeader + i;
			for (String modelid2 : map.keySet()) {
				if (modelid.equals(modelid2)) {
					continue l1;
				}
			}
			break;
		}

		if (i == LoopCount) {
			return null;
		}

		return modelid;
	}

	/**
	 * Creates a "modelN" model from the template and records it as inserted. It throws
	 * IllegalArgumentException when no id is free.
	 */
	public String insertModel(String domainId) {
		String modelid = generateModelId("model");
		if (modelid == null) {
			throw new IllegalArgumentException(
					rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModel"));
		}

		insertModel(modelid, domainId);
		repositoryRecorder.addTargetModelId(modelid, "insertmodel");
		return modelid;
	}

	public String copyModel(String copysource) {
		return copyModel(copysource, false, null);
	}

	/**
	 * Copies of system models are named "modelN". Other models get their own id plus a number, so
	 * copying "order" gives "order1".
	 */
	public String copyModel(String copysource, boolean isModelStatic, String domainId) {
		boolean isSystemModel = InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(copysource);
		String modelid;

		if (isSystemModel) {
			modelid = generateModelId("model");
		}else {
			modelid = generateModelId(copysource);
		}
		if (modelid == null) {
			throw new IllegalArgumentException(
					rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModel"));
		}

		copyModel(modelid, copysource, isModelStatic, domainId);
		return modelid;
	}

	/**
	 * Copies the main model, then marks the copy as its sub model and records the creation.
	 */
	public String createSubModel(String mainModelId) {
		String subModelId = copyModel(mainModelId);
		setSubModelRepositoryData(subModelId, mainModelId);
		repositoryRecorder.addTargetModelId(subModelId, "createsubmodel");
		return subModelId;
	}

	public void createSubModel(String subModelId, String mainModelId) {
		copyModel(subModelId, mainModelId);
		setSubModelRepositoryData(subModelId, mainModelId);
	}

	/**
	 * Sets the sub model's description to the main model's description (or its id when blank) plus
	 * a suffix, links it through mainmodelidref and saves it. When the main model has generation
	 * "true", the flag is removed from the sub model along with six generated modelitems.
	 */
	private void setSubModelRepositoryData(String subModelId, String mainModelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> map = repman.getModelMap();
		ModelInfo mainModelInfo = getModelInfo(mainModelId);
		ModelInfo subModelInfo = getModelInfo(subModelId);
		Map<String, String> map1 = subModelInfo.getModelInfoMap();
		String mainModelDescription = mainModelInfo.getModelInfoMap().get("model/@description");
		if(StringUtils.isBlank(mainModelDescription)) {
			mainModelDescription = mainModelInfo.getModelId();
		}

		map1.put("model/@description", mainModelDescription +
			rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.desc.suffix.submodel"));
		map1.put("model/@mainmodelidref", mainModelId);
		map.put(subModelId, subModelInfo);
		repman.saveModelMap(subModelId);

		// Deleting Generated Model item first
		String useGeneration = mainModelInfo.getModelInfoMap().get("model/@generation");
		if ("true".equals(useGeneration)) {
			subModelInfo.getModelInfoMap().remove("model/@generation");
			deleteModelitem(subModelId, "JSHGLAYOUTITEM", null);
			deleteModelitem(subModelId, "JSHGOPERATIONID", null);
			deleteModelitem(subModelId, "JSHGOPERATIONDATE", null);
			deleteModelitem(subModelId, "JSHGOPERATIONTYPE", null);
			deleteModelitem(subModelId, "JSHGOPERATIONUSERID", null);
			deleteModelitem(subModelId, "JSHGOPERATIONMODELID", null);
		}
	}

	/**
	 * Returns the model named modelId when it exists. Otherwise it falls back to the first model
	 * in map iteration order that has any modelitems, and logs an error naming both ids.
	 */
	private ModelInfo getInsertBaseModelInfo(String modelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> map = repman.getModelMap();

		// Template model configured by the user
		ModelInfo baseModelInfo = map.get(modelId);
		if (baseModelInfo != null) {
			return baseModelInfo;
		}

		// Otherwise the first model that has modelitems
		for (ModelInfo minfo : map.values()) {
			if (minfo.getModelitemInfoMap().size() != 0) {
				baseModelInfo = minfo;
				break;
			}
		}

		logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.notfound.templatemodel",
				new Object[] { modelId, baseModelInfo.getModelId() }));

		return baseModelInfo;
	}

	/**
	 * Validates modelId as a model id. A notsave status with a message aborts the insert. The
	 * template model is copied, its description blanked and the show-list menu flag switched on,
	 * the domain set when given, and the model timestamped, registered and saved with all
	 * repository types.
	 */
	public void insertModel(String modelId, String domainId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		String key = ModelIdKeys[2];
		ErrorStatus status = validator.validate(modelId, key, modelId);

		if (status != null && status.isNotsave()) {
			if (status.getErrorMessage() != null) {
				throw new ValidateException(Collections.nCopies(1, status), true);
			}
		}

		Map<String, ModelInfo> map = repman.getModelMap();
		ModelInfo baseModelInfo = getInsertBaseModelInfo("jfcDesignerTemplateModel");

		if (baseModelInfo == null) {
			throw new IllegalArgumentException(
					rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModel.jfcDesignerTemplateModel"));
		}

		ModelInfo newModelInfo = createModelInfo(modelId, baseModelInfo);
		Map<String, String> map1 = newModelInfo.getModelInfoMap();
		map1.put("model/@description", "");
		map1.put("action/@menurefShowlist", EnableMark);

		if(StringUtils.isNotBlank(domainId)) {
			map1.put("model/@domain", domainId);
		}

		map1.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));
		map.put(modelId, newModelInfo);

		repman.saveModelMap(modelId);
	}

	public void copyModel(String modelId, String copysource) {
		copyModel(modelId, copysource, false);
	}

	public void copyModel(String modelId, String copysource, boolean isModelStatic) {
		copyModel(modelId, copysource, isModelStatic, null);
	}

	/**
	 * Creates modelId as a copy of copysource. Copies of system models get a blank description,
	 * plus either static-model settings or menu flags depending on isModelStatic. Copies of user
	 * models get the source description plus a suffix. Script and autocalc_2 text are rewritten to
	 * the new id, then the model is saved, its menu entries copied and the copy recorded.
	 */
	public void copyModel(String modelId, String copysource, boolean isModelStatic, String domainId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		String key = ModelIdKeys[2];
		ErrorStatus status = validator.validate(modelId, key, modelId);

		if (status != null && status.isNotsave()) {
			if (status.getErrorMessage() != null) {
				throw new ValidateException(Collections.nCopies(1, status), true);
			}
		}

		Map<String, ModelInfo> map = repman.getModelMap();
		ModelInfo baseModelInfo = getModelInfo(copysource);
		ModelInfo newModelInfo = createModelInfo(modelId, baseModelInfo);
		Map<String, String> map1 = newModelInfo.getModelInfoMap();
		boolean isSystemModel = InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(copysource);

		if (isSystemModel){
			map1.put("model/@description", "");
			if (isModelStatic) {
				// model create
				map1.put("model/@createtable", "");
				map1.put("model/@static", EnableMark);
				map1.put("model/@cache", "");
				map1.put("action/@showPage", "");
				map1.put("action/@insertPage", "");
				map1.put("action/@updatePage", "");
				map1.put("model/@csvOutput", "");
				map1.put("model/@uploadupdateOutput", "");
				map1.put("action/@updateListPage", "");
				map1.put("model/@actionShowListPageOption", rman.getValue("repository.model.actionShowListPageOption.default"));
			} else {
				// model copy
				map1.put("action/@menurefShowlist", EnableMark);
				map1.put("action/@menurefDownload", EnableMark);
				map1.put("action/@menurefuploadupdate", EnableMark);
			}
		} else {
			String basedesc = baseModelInfo.getModelInfoMap().get("model/@description");
			if (basedesc == null || basedesc.equals("")) {
				basedesc = baseModelInfo.getModelId();
			}
			map1.put("model/@description",
					basedesc + rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.desc.suffix.copymodel"));
		}
		map1.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));

		if(StringUtils.isNotBlank(domainId)) {
			map1.put("model/@domain", domainId);
		}

		// Only the old id followed by "." or by a double quote is rewritten. With source "order"
		// and new id "order1", "order.amount" becomes "order1.amount", while "orderLine" is left
		// alone.
		String oldModelId1 = baseModelInfo.getModelId() + ".";
		String oldModelId2 = baseModelInfo.getModelId() + "\"";
		// setValue on the entry streams edits the new model's maps in place, so no further put is
		// needed before saving.
		map1.entrySet().stream()
			.filter((m)->m.getKey().startsWith("action/script") && (m.getValue().indexOf(oldModelId1) >= 0 || m.getValue().indexOf(oldModelId2) >= 0))
			.forEach((m) -> {
				if (m.getValue().indexOf(oldModelId1) >= 0) {
					m.setValue(StringUtil.replaceAll(m.getValue(), oldModelId1, modelId + "."));
				}
				if (m.getValue().indexOf(oldModelId2) >= 0) {
					m.setValue(StringUtil.replaceAll(m.getValue(), oldModelId2, modelId + "\""));
				}
			});
		newModelInfo.getModelitemInfoMap().entrySet().stream()
			.filter(
				(m)-> m.getKey().getKey().startsWith("model/modelitem/autocalc_2") && (m.getValue().indexOf(oldModelId1) >= 0 || m.getValue().indexOf(oldModelId2) >= 0)
			)
			.forEach((m) -> {
				if (m.getValue().indexOf(oldModelId1) >= 0) {
					m.setValue(StringUtil.replaceAll(m.getValue(), oldModelId1, modelId + "."));
				}
				if (m.getValue().indexOf(oldModelId2) >= 0) {
					m.setValue(StringUtil.replaceAll(m.getValue(), oldModelId2, modelId + "\""));
				}
			});

		map.put(modelId, newModelInfo);

		repman.saveModelMap(modelId);

		//MenuMap
		repman.copyMenuMap(copysource, modelId);

		repositoryRecorder.addTargetModelId(modelId, "copymodel");
	}

	public String insertModelitem(String modelId, int insertinto, Map<ModelitemInfo, String> modifyMap) {
		return insertModelitem(modelId, null, insertinto, modifyMap);
	}

	public String copyModelitem(String modelId, String copysource, Map<ModelitemInfo, String> modifyMap) {
		return copyModelitem(modelId, null, copysource, modifyMap);
	}

	/**
	 * Returns the entries of the "templateItem" group in the jfcDesignerTemplateModelitem
	 * template. When that group is missing, it takes the group of the first modelitem key found
	 * and logs a warning. It throws IllegalArgumentException when the template has no modelitems.
	 */
	private Map<ModelitemInfo, String> getInsertBaseModelitemInfoMap() {
		ModelInfo baseModelInfo = getInsertBaseModelInfo("jfcDesignerTemplateModelitem");

		if (baseModelInfo == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModelitem.jfcDesignerTemplateModelitem"));
		}

		Map<ModelitemInfo, String> baseModelitemInfoMap = baseModelInfo.getModelitemInfoMap();
		if (baseModelitemInfoMap.size() == 0) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModelitem.jfcDesignerTemplateModelitem.empty"));
		}

		// Default Modelitem
		String baseModelitemName = "templateItem";
		Map<ModelitemInfo, String> newMap = getSelectModelitemInfoMap(baseModelitemInfoMap, baseModelitemName);
		if (newMap.size() > 0) {
			return newMap;
		}

		// Use the first modelitem instead
		ModelitemInfo baseModelitemInfo = null;
		for (Iterator<ModelitemInfo> iterator = baseModelitemInfoMap.keySet().iterator(); iterator.hasNext();) {
			ModelitemInfo miteminfo = iterator.next();
			baseModelitemInfo = miteminfo;
			break;
		}
		if (baseModelitemInfo == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModelitem.jfcDesignerTemplateModelitem.empty",
					new Object[] { baseModelInfo.getModelId() }));
		}

		baseModelitemName = baseModelitemInfo.getModelitemName();
		newMap = getSelectModelitemInfoMap(baseModelitemInfoMap, baseModelitemName);

		logger.warn(rman.getValue(
				"jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModelitem.alternative",
				new Object[] { baseModelitemName, baseModelInfo.getModelId(), baseModelitemName }));

		return newMap;
	}

	/**
	 * Selects the entries whose modelitem name matches baseModelitemName after the first "/". With
	 * base "grp/name", entries of "name" and "other/name" are both selected.
	 */
	private Map<ModelitemInfo, String> getSelectModelitemInfoMap(
			Map<ModelitemInfo, String> baseModelitemInfoMap,String baseModelitemName) {
		Map<ModelitemInfo, String> newMap = new HashMap<ModelitemInfo, String>();
		String baseModelitemNameExceptContainer = getChildPart(baseModelitemName);

		for (Map.Entry<ModelitemInfo, String> e : baseModelitemInfoMap.entrySet()) {
			String modelitemNameExceptContainer = getChildPart(e.getKey().getModelitemName());
			if(baseModelitemNameExceptContainer.equals(modelitemNameExceptContainer)){
				newMap.put(e.getKey(), e.getValue());
			}

		}

		return newMap;
	}

	/**
	 * Returns the text after the first "/", or the whole name when there is none. "a/b/c" gives
	 * "b/c", and null stays null.
	 */
	private static final String getChildPart(String name) {
		if (name == null) {
			return null;
		}
		int ptr = name.indexOf("/");
		if (ptr < 0) {
			return name;
		}
		return name.substring(ptr + 1);
	}

	/**
	 * Adds a modelitem built from the template. A null name becomes the first free "itemN", and
	 * the method returns null when none is free; a given name that already exists throws. An
	 * insertinto of 0 or less places the item last, any other value places it before that line
	 * number. The item is stamped and the model saved.
	 */
	public String insertModelitem(String modelId, String modelitemName, int insertinto,
			Map<ModelitemInfo, String> modifyMap) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();

		Map<ModelitemInfo, String> newMap = getInsertBaseModelitemInfoMap();

		ModelInfo modelInfo = getModelInfo(modelId);
		// VALIDATE
		Map<ModelitemInfo, String> baseModelitemInfoMap = modelInfo.getModelitemInfoMap();
		if (modelitemName == null) {
			modelitemName = generateModelitemName("item", baseModelitemInfoMap);
			if (modelitemName == null) {
				return null;
			}
		} else if (isExistModelitem(modelitemName, modelInfo)) {
			throw new ExistsModelitemException(modelId, modelitemName);
		}

		modelitemName = copyModelitem1(modelInfo, modelitemName, newMap);

		if (modelitemName == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.insertModelitem", new Object[] { modelitemName }));
		}

		// Setting the line number
		if (insertinto <= 0) {
			setLastInsertLineNumber(modelitemName, baseModelitemInfoMap);
		} else {
			setBeforeInsertLineNumber(modelitemName, baseModelitemInfoMap, insertinto, modifyMap);
		}

		// Setting the updated datetime
		ModelitemInfo modelitemInfo = new ModelitemInfo(ModelitemListLastModifiedKey, modelitemName);
		baseModelitemInfoMap.put(modelitemInfo, Long.toString(System.currentTimeMillis()));

		repman.saveModelMap(modelId);
		return modelitemName;
	}

	/**
	 * Compares name parts after the first "/", so "x" counts as existing when "a/x" is present.
	 */
	private boolean isExistModelitem(String modelitemName,ModelInfo modelInfo) {
		Map<ModelitemInfo, String> baseModelitemInfoMap = modelInfo.getModelitemInfoMap();
		Map<ModelitemInfo, String> map1 = getSelectModelitemInfoMap(baseModelitemInfoMap, modelitemName);
		if (map1.size() > 0) {
			return true;
		}else {
			return false;
		}
	}

	public String copyModelitem(String modelId, String modelitemName, String copysource,
			Map<ModelitemInfo, String> modifyMap) {
		return copyModelitem(modelId, modelId, modelitemName, copysource, -1, modifyMap);
	}

	/**
	 * Copies modelitem copysource from copySourceModelId into modelId. The new name is copysource
	 * itself when free, otherwise copysource + N. The copy's layout placement is cleared. An
	 * insertinto of -1 places it after the source's line, 0 places it last, and any other value
	 * before that line. modelitemName is only consulted for the JSHGLAYOUTITEM check.
	 */
	public String copyModelitem(String modelId, String copySourceModelId, String modelitemName, String copysource,
			int insertinto, Map<ModelitemInfo, String> modifyMap) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo baseModelInfo = getModelInfo(copySourceModelId);
		Map<ModelitemInfo, String> baseModelitemInfoMap = baseModelInfo.getModelitemInfoMap();

		if (baseModelitemInfoMap.size() == 0) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModelitem.empty", new Object[] { copySourceModelId }));
		}
		ModelInfo destinationModelInfo = getModelInfo(modelId);

		Map<ModelitemInfo, String> destinationModelitemInfoMap = destinationModelInfo.getModelitemInfoMap();

		// CHECK
		if (modelitemName != null && modelitemName.equals("JSHGLAYOUTITEM")) {
			String f = destinationModelInfo.getModelInfoMap().get("model/@generation");
			if (f != null && Boolean.parseBoolean(f)) {
				String gid = Utils.getProperGenId(destinationModelInfo.getModelId(), destinationModelInfo.getModelInfoMap().get("model/@genid"));
				ModelitemInfo _minfo = new ModelitemInfo("presentation/displayitem/@layoutid", modelitemName);
				baseModelitemInfoMap.put(_minfo, gid);
			}
		}

		String newModelitemName = getNewModelitemName(modelId, copySourceModelId, modelitemName, copysource, destinationModelitemInfoMap, destinationModelInfo);

		Map<ModelitemInfo, String> newMap = getSelectModelitemInfoMap(baseModelitemInfoMap, copysource);

		newModelitemName = copyModelitem1(destinationModelInfo, newModelitemName, newMap);

		if (newModelitemName == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModelitem", new Object[] { newModelitemName })
					);
		}

		clearModelitemLayoutDisplayOrder(newModelitemName, destinationModelitemInfoMap);

		// Setting the line number
		if (insertinto == -1) {
			setAfterInsertLineNumber(newModelitemName, destinationModelitemInfoMap, copysource, modifyMap);
		} else if(insertinto == 0) {
			setLastInsertLineNumber(newModelitemName, destinationModelitemInfoMap);
		} else {
			setBeforeInsertLineNumber(newModelitemName, destinationModelitemInfoMap, insertinto, modifyMap);
		}


		// Setting the updated datetime
		ModelitemInfo modelitemInfo = new ModelitemInfo(ModelitemListLastModifiedKey, newModelitemName);
		destinationModelitemInfoMap.put(modelitemInfo, Long.toString(System.currentTimeMillis()));

		userDefinedItemSettingHelper.refreshUserDefinedItemSetModelitemsCache();

		repman.saveModelMap(modelId);
		return newModelitemName;
	}

	public String copyModelitemToOtherModel(String sourceModelId, String sourceModelitemName, String copyToModelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo sourceModelInfo = getModelInfo(sourceModelId);
		Map<ModelitemInfo, String> sourceModelitemInfoMap = sourceModelInfo.getModelitemInfoMap();

		if (sourceModelitemInfoMap.size() == 0) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModelitem.empty", new Object[] { sourceModelId }));
		}
		ModelInfo destinationModelInfo = getModelInfo(copyToModelId);

		Map<ModelitemInfo, String> destinationModelitemInfoMap = destinationModelInfo.getModelitemInfoMap();

		String newModelitemName = getNewModelitemName(sourceModelId, sourceModelId, sourceModelitemName, sourceModelitemName, destinationModelitemInfoMap, destinationModelInfo);

		Map<ModelitemInfo, String> sourceModelitemMap = getSelectModelitemInfoMap(sourceModelitemInfoMap, sourceModelitemName);

		newModelitemName = copyModelitem1(destinationModelInfo, newModelitemName, sourceModelitemMap);

		if (newModelitemName == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModelitem", new Object[] { newModelitemName })
					);
		}

		Map<ModelitemInfo, String> modifyMap = new HashMap<>();

		StringBuilder label = new StringBuilder();
		copyLabelWithoutLayoutModifyMap(newModelitemName, "model/modelitem/@labelWithoutLayout", "", label, destinationModelitemInfoMap, modifyMap);
		ModelitemInfo minfoWithoutLayout = new ModelitemInfo("model/modelitem/@labelWithoutLayout", newModelitemName);
		destinationModelitemInfoMap.put(minfoWithoutLayout, modifyMap.get(minfoWithoutLayout));

		clearModelitemLayoutDisplayOrder(newModelitemName, destinationModelitemInfoMap);

		// Setting the line number
		setLastInsertLineNumber(newModelitemName, destinationModelitemInfoMap);

		repman.saveModelMap(copyToModelId);

		// Setting the updated datetime
		ModelitemInfo modelitemInfo = new ModelitemInfo(ModelitemListLastModifiedKey, newModelitemName);
		destinationModelitemInfoMap.put(modelitemInfo, Long.toString(System.currentTimeMillis()));

		userDefinedItemSettingHelper.refreshUserDefinedItemSetModelitemsCache();

		return newModelitemName;
	}

	/**
	 * Keeps copysource when no modelitem matches it by name part. Otherwise it returns the first
	 * unused copysource + N, so "price" becomes "price1". It throws ExistsModelitemException when
	 * numbers 1 to 999 are all taken. modelitemName and copySourceModelId do not affect the
	 * result.
	 */
	public String getNewModelitemName(String modelId, String copySourceModelId, String modelitemName, String copysource,
			Map<ModelitemInfo, String> destinationModelitemInfoMap, ModelInfo destinationModelInfo) {
		String newModelitemName = copysource;
		if (isExistModelitem(newModelitemName, destinationModelInfo)) {
			newModelitemName = generateModelitemName(newModelitemName, destinationModelitemInfoMap);
			if (newModelitemName == null) {
				throw new ExistsModelitemException(modelId, newModelitemName);
			}
		}
		return newModelitemName;
	}

	/**
	 * Moves every item numbered insertinto or higher up by one and gives the new item insertinto.
	 * With items 1 to 3 and insertinto 2, old 2 becomes 3, old 3 becomes 4 and the new item is 2.
	 * When nothing is shifted, the item goes last instead. Only the shifted entries are copied
	 * into modifyMap.
	 */
	private void setBeforeInsertLineNumber(String modelitemName, Map<ModelitemInfo, String> baseModelitemInfoMap,
			int insertinto, Map<ModelitemInfo, String> modifyMap) {
		// IllegalArgumentException
		if (insertinto <= 0) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.illegal.insertitem.before",
					new Object[] { String.valueOf(insertinto) }));
		}

		Map<ModelitemInfo, String> newModelitemInfoMap = new HashMap<ModelitemInfo, String>();
		addLineNumber(baseModelitemInfoMap, insertinto - 1, newModelitemInfoMap, 1);
		if (newModelitemInfoMap.size() == 0) {
			setLastInsertLineNumber(modelitemName, baseModelitemInfoMap);
			return;
		}

		ModelitemInfo modelitemInfo = new ModelitemInfo(LineNumberKey, modelitemName);
		newModelitemInfoMap.remove(modelitemInfo);
		baseModelitemInfoMap.put(modelitemInfo, Integer.valueOf(insertinto).toString());

		baseModelitemInfoMap.putAll(newModelitemInfoMap);

		if (modifyMap != null) {
			modifyMap.putAll(newModelitemInfoMap);
		}
	}

	/**
	 * Places the new item right after baseModelitemName. A source number below 1 is treated as 0,
	 * which makes the new item first. A missing or unparsable source number places the item last.
	 */
	private void setAfterInsertLineNumber(String modelitemName, Map<ModelitemInfo, String> baseModelitemInfoMap,
			String baseModelitemName, Map<ModelitemInfo, String> modifyMap) {
		ModelitemInfo baseModelitemInfo = new ModelitemInfo(LineNumberKey, baseModelitemName);
		String baseLineNumberStr = baseModelitemInfoMap.get(baseModelitemInfo);
		int baseLineNumber = -1;
		try {
			if (baseLineNumberStr != null) {
				baseLineNumber = Integer.parseInt(baseLineNumberStr);
				if (baseLineNumber < 1) {
					baseLineNumber = 0;
				}
			}
		} catch (NumberFormatException e) {
			logger.error(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.illegal.insertitem.after",
					new Object[] { String.valueOf(baseLineNumberStr) }));
		}

		if (baseLineNumber < 0) {
			setLastInsertLineNumber(modelitemName, baseModelitemInfoMap);
			return;
		}

		setAfterInsertLineNumber(modelitemName, baseModelitemInfoMap, baseLineNumber, modifyMap);
	}

	/**
	 * Items numbered above baseLineNumber move up one and the new item takes baseLineNumber + 1.
	 * With the source at 2 among items 1 to 3, old 3 becomes 4 and the new item is 3.
	 */
	private void setAfterInsertLineNumber(String modelitemName, Map<ModelitemInfo, String> baseModelitemInfoMap,
			int baseLineNumber, Map<ModelitemInfo, String> modifyMap) {
		Map<ModelitemInfo, String> newModelitemInfoMap = new HashMap<ModelitemInfo, String>();
		addLineNumber(baseModelitemInfoMap, baseLineNumber, newModelitemInfoMap, 1);

		ModelitemInfo modelitemInfo = new ModelitemInfo(LineNumberKey, modelitemName);
		newModelitemInfoMap.remove(modelitemInfo);
		baseModelitemInfoMap.put(modelitemInfo, Integer.valueOf(baseLineNumber + 1).toString());

		baseModelitemInfoMap.putAll(newModelitemInfoMap);

		if (modifyMap != null) {
			modifyMap.putAll(newModelitemInfoMap);
		}
	}

	/**
	 * Adds appendnum to every line number strictly above baseLineNumber and records the results in
	 * newModelitemInfoMap. Unparsable numbers are skipped.
	 */
	private void addLineNumber(Map<ModelitemInfo, String> baseModelitemInfoMap, int baseLineNumber,
			Map<ModelitemInfo, String> newModelitemInfoMap, int appendnum) {
		for (Map.Entry<ModelitemInfo, String> e : baseModelitemInfoMap.entrySet()) {
			if (e.getKey().getKey().equals(LineNumberKey)) {
				try {
					int num = Integer.parseInt(e.getValue());
					if (baseLineNumber < num) {
						newModelitemInfoMap.put(e.getKey(), Integer.valueOf(num + appendnum).toString());
					}
				} catch (NumberFormatException e1) {
					// nop
				}
			}
		}
	}

	/**
	 * Numbers the item one past the highest parsable number of the other items. With no numbered
	 * items the result is 1.
	 */
	private void setLastInsertLineNumber(String modelitemName, Map<ModelitemInfo, String> baseModelitemInfoMap) {
		int maxlinenumber = 0;
		for (Map.Entry<ModelitemInfo, String> e : baseModelitemInfoMap.entrySet()) {
			if (e.getKey().getKey().equals(LineNumberKey) && !e.getKey().getModelitemName().equals(modelitemName)) {
				try {
					int num = Integer.parseInt(e.getValue());
					if (maxlinenumber < num) {
						maxlinenumber = num;
					}
				} catch (NumberFormatException e1) {
					// nop
				}
			}
		}

		ModelitemInfo modelitemInfo = new ModelitemInfo(LineNumberKey, modelitemName);
		baseModelitemInfoMap.put(modelitemInfo, Integer.valueOf(maxlinenumber + 1).toString());
	}

	/**
	 * Tries header + i for i from 1 to 999 against full modelitem names and returns the first
	 * unused one, or null when all are taken.
	 */
	private String generateModelitemName(String modelitemNameHeader,
			Map<ModelitemInfo, String> baseModelitemInfoMap) {
		int LoopCount = 1000;

		String mitemname = null;

		int i = 1;
		l1: for (; i < LoopCount; i++) {
			mitemname = modelitemNameHeader + i;
			for (ModelitemInfo minfo : baseModelitemInfoMap.keySet()) {
				if (minfo.getModelitemName().equals(mitemname)) {
					continue l1;
				}
			}
			break;
		}

		if (i == LoopCount) {
			return null;
		}

		return mitemname;
	}

	private String copyModelitem1(ModelInfo modelInfo, String modelitemName,
			Map<ModelitemInfo, String> baseModelitemInfoMap) {
		for (Iterator<ModelitemInfo> it = baseModelitemInfoMap.keySet().iterator(); it.hasNext();) {
			String baseModelitemName = it.next().getModelitemName();
			Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

			Map<ModelitemInfo, String> newmodelitemInfoMap = new HashMap<ModelitemInfo, String>();
			if (modelitemName.equals(baseModelitemName)) {
				newmodelitemInfoMap.putAll(baseModelitemInfoMap);
			} else {
				for (Map.Entry<ModelitemInfo, String> e : baseModelitemInfoMap.entrySet()) {
					ModelitemInfo modelitemInfo = new ModelitemInfo(e.getKey().getKey(), modelitemName);
					newmodelitemInfoMap.put(modelitemInfo, e.getValue());
				}
			}
			modelitemInfoMap.putAll(newmodelitemInfoMap);

			String[] keys = new String[] {
					"ref_model/modelitem/@name",
					"model/modelitem/@name",
			};
			for (String key : keys) {
				ModelitemInfo modelitemInfo = new ModelitemInfo(key, modelitemName);
				modelitemInfoMap.put(modelitemInfo, modelitemName);
			}

			ModelitemInfo modelitemInfo = new ModelitemInfo("ref_model/@name", modelitemName);
			modelitemInfoMap.put(modelitemInfo, modelInfo.getModelId());

			return modelitemName;
		}

		throw new IllegalArgumentException(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyModelitem.notfound"));

	}

	/**
	 * Collects, without changing anything, the other models that would be affected by deleting
	 * modelId.
	 */
	public UpdateModelInfo checkDeleteModel(String modelId) {
		UpdateModelInfo uinfo = new UpdateModelInfo(helper, modelId);

		uinfo.checkDeleteModelOtherModel();

		return uinfo;
	}

	/**
	 * Throws ModelNotFoundException for an unknown id. Before the model map entry is deleted, it
	 * drops the principal links and the user-defined item cache, refreshes the workflow fragment
	 * and records every model named by an outsideKey as changed. Generated sources and the
	 * fragment are removed after the delete. An IOException is wrapped and the deletion is not
	 * recorded.
	 */
	public void deleteModel(String modelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> map = repman.getModelMap();

		if (!map.containsKey(modelId)) {
			throw new ModelNotFoundException(modelId);
		}

		try {
			deleteModelUsePrincipalMap(modelId);

			userDefinedItemSettingHelper.deleteUserDefinedItemSetModelitemsCache(modelId);

			if (Boolean.valueOf(getModelInfo(modelId).getModelInfoMap().get("model/@workflow"))) {
				appSchemaManager.clearXmlFragment("jfcworkstate");
				repositoryRecorder.addTargetModelId("jfcworkstate", null);
			}
			Set<String> fids = getModelInfo(modelId).getModelitemInfoMap().entrySet().stream()
					.filter((mim) -> {
						return mim.getKey().getKey().equals("model/modelitem/@outsideKey");
					})
					.map((mim) -> mim.getValue())
					.collect(Collectors.toSet());
			if (fids.size() > 0) {
				for (String fid : fids) {
					if (StringUtils.isNotEmpty(fid)) {
						repositoryRecorder.addTargetModelId(fid, "changemodel");
					}
				}
			}

			repman.deleteModelMap(modelId);
			// remove generated sources
			generator.remove(modelId);

			appSchemaManager.clearXmlFragment(modelId);

            } catch (IOException e) {
	            logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.deleteModel"), e);
	            throw new RuntimeException(e);
		}

		repositoryRecorder.addTargetModelId(modelId, "deletemodel");
	}

	public UpdateModelitemInfo checkDeleteModelitem(String modelId, String modelitemName) {
		UpdateModelitemInfo uinfo = new UpdateModelitemInfo(helper, modelId, modelitemName);
		uinfo.checkDeleteModelitemOtherModel();

		return uinfo;
	}

	/**
	 * Removes every entry of modelitemName from the live map while iterating, which is done
	 * through the iterator to avoid concurrent modification. Models that other modelitems
	 * reference through outsideKey get their fragments cleared and are recorded as changed. The
	 * fragment of this model is cleared even when the repository delete fails.
	 */
	public void deleteModelitem(String modelId, String modelitemName, Map<ModelitemInfo, String> modifyMap) {

		ModelInfo modelInfo = getModelInfo(modelId);
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		try {
			for (Iterator<ModelitemInfo> it = modelitemInfoMap.keySet().iterator(); it.hasNext();) {
				ModelitemInfo modelitemInfo = it.next();
				if (modelitemInfo.getModelitemName().equals(modelitemName)) {
					userDefinedItemSettingHelper.deleteUserDefinedItemSetModelitemsCache(modelId, modelitemName);
					it.remove();
				} else if(modelitemInfo.getKey().equals("model/modelitem/@outsideKey")) {
					String fid = modelitemInfoMap.get(modelitemInfo);
					if (StringUtils.isNotEmpty(fid)) {
						appSchemaManager.clearXmlFragment(fid);
						repositoryRecorder.addTargetModelId(fid, "changemodel");
					}
				}
			}
			repman.deleteModelitem(modelId, modelitemName);
        } catch (IOException e) {
            logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.fail.deleteModelitem"), e);
	        throw new RuntimeException(e);
        } finally {
            appSchemaManager.clearXmlFragment(modelId);
		}
	}

	/**
	 * Reads the first name's line number before deleting anything. When it is missing or
	 * unparsable, nothing is deleted. After deleting, renumbering closes the gaps, because the
	 * deleted names no longer have line numbers: a=1, b=2, c=3, d=4 with b deleted becomes a=1,
	 * c=2, d=3.
	 */
	public void deleteModelitems(String modelId, List<String> modelitemNames, Map<ModelitemInfo, String> modifyMap) {
		ModelInfo modelInfo = getModelInfo(modelId);
		// Line number of the first modelitem to delete
		ModelitemInfo baseModelitemInfo = new ModelitemInfo(LineNumberKey, modelitemNames.get(0));
		Map<ModelitemInfo, String> baseModelitemInfoMap = modelInfo.getModelitemInfoMap();
		String baseLineNumberStr = baseModelitemInfoMap.get(baseModelitemInfo);

		int baseLineNumber;
		if (baseLineNumberStr == null) {
			return;
		}
		try {
			baseLineNumber = Integer.parseInt(baseLineNumberStr);
		} catch (NumberFormatException e) {
			logger.error(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.illegal.deleteitem",
					new Object[] { String.valueOf(baseLineNumberStr) }));
			return;
		}

		for (String modelitemName : modelitemNames) {
			deleteModelitem(modelId, modelitemName, modifyMap);
		}

		changeModelitemLineNumber(modelId, modelitemNames.toArray(new String[0]), baseLineNumber, modifyMap);
	}

	/**
	 * Returns one entry per position up to the highest positive layout number, with gaps filled by
	 * a read-only default layout. Keys {1, 3} give [layout1, default, layout3]. Non-positive keys
	 * are logged and left out. Existing entries are the live maps.
	 */
	public Collection<Map<String, String>> getLayouts(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();

		int maxnum = 0;
		for (Integer i : map.keySet()) {
			if (i == null || i <= 0) {
				continue;
			}
			if (i > maxnum) {
				maxnum = i;
			}
		}

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.addAll(Collections.nCopies(maxnum, Collections.unmodifiableMap(EmptyLayoutMap)));
		for (Map.Entry<Integer, Map<String, String>> e : map.entrySet()) {
			if (e.getKey() == null || e.getKey() <= 0) {
				logger.error(rman.getValue(
						"jp.dravovio.jfc.tools.repository.service.ModelService.illegal.layout.number",
						new Object[] { e.getKey(), e.getValue() }));
				continue;
			}
			list.set(e.getKey() - 1, e.getValue());
		}

		return list;
	}

	/**
	 * A missing layout yields a fresh copy of the defaults, which is not stored in the model.
	 */
	public Map<String, String> getLayout(String modelId, int layoutnum) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();

		Map<String, String> ret = map.get(layoutnum);
		if (ret == null) {
			ret = new HashMap<String, String>(EmptyLayoutMap);
		}

		return ret;
	}

	/**
	 * Creates the layout from the defaults when missing, then overlays the first value of each
	 * parameter. Only the submitted keys are reported in modifyMap, under layoutnum.
	 */
	public void updateLayout(String modelId, int layoutnum, MultiValueMap<String, String> params,
			Map<Integer, Map<String, String>> modifyMap) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();

		Map<String, String> lmap = map.get(layoutnum);
		if (lmap == null) {
			lmap = new HashMap<String, String>(EmptyLayoutMap);
			map.put(layoutnum, lmap);
		}

		Map<String, String> modifyMap1 = new HashMap<String, String>();
		for (String key : params.keySet()) {
			String value = params.getFirst(key);
			modifyMap1.put(key, value);
		}
		if (modifyMap != null) {
			modifyMap.put(layoutnum, modifyMap1);
		}
		lmap.putAll(modifyMap1);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Layout });
	}

	/**
	 * For a positive insertinto, layouts numbered insertinto or higher move up one and a default
	 * layout takes insertinto. With layouts 1 to 3 and insertinto 2, old 2 becomes 3 and old 3
	 * becomes 4. When nothing moves, including for insertinto 0 or less, the new layout is
	 * appended at highest + 1. The number used is returned.
	 */
	public int insertLayout(String modelId, int insertinto, Map<Integer, Map<String, String>> modifyMap) {
		Map<Integer, Map<String, String>> modifyMap1 = new HashMap<Integer, Map<String, String>>();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();

		if (insertinto > 0) {
			for (Iterator<Map.Entry<Integer, Map<String, String>>> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, Map<String, String>> e = it.next();
				if (e.getKey() >= insertinto) {
					modifyMap1.put(e.getKey() + 1, e.getValue());
					it.remove();
				}
			}
		}
		if (modifyMap1.size() <= 0) {
			int maxnum = 0;
			for (Iterator<Map.Entry<Integer, Map<String, String>>> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, Map<String, String>> e = it.next();
				if (e.getKey() > maxnum) {
					maxnum = e.getKey();
				}
			}
			insertinto = maxnum + 1;
		}

		// Default Layout
		modifyMap1.put(insertinto, new HashMap<String, String>(EmptyLayoutMap));

		if (modifyMap != null) {
			modifyMap.putAll(modifyMap1);
		}
		map.putAll(modifyMap1);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Layout });

		return insertinto;
	}

	/**
	 * Throws IllegalArgumentException when copysource does not exist. Later layouts move up one,
	 * and a shallow copy of the source is placed at copysource + 1, whose number is returned.
	 */
	public int copyLayout(String modelId, int copysource, Map<Integer, Map<String, String>> modifyMap) {
		Map<Integer, Map<String, String>> modifyMap1 = new HashMap<Integer, Map<String, String>>();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();

		Map<String, String> ret = map.get(copysource);
		if (ret == null) {
			throw new IllegalArgumentException(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.ModelService.fail.copyLayout",
					new Object[] { String.valueOf(copysource) }));
		}

		for (Iterator<Map.Entry<Integer, Map<String, String>>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Map<String, String>> e = it.next();
			if (e.getKey() > copysource) {
				modifyMap1.put(e.getKey() + 1, e.getValue());
				it.remove();
			}
		}
		int insertinto = copysource + 1;
		modifyMap1.put(insertinto, new HashMap<String, String>(ret));
		if (modifyMap != null) {
			modifyMap.putAll(modifyMap1);
		}
		map.putAll(modifyMap1);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Layout });

		return insertinto;
	}

	/**
	 * Appends every layout of templateModelId, with gaps filled by defaults, numbered from the
	 * current layout count + 1. It returns 0 both when the template has no layouts and after
	 * copying.
	 */
	public int copyLayout(String modelId, String templateModelId, Map<Integer, Map<String, String>> modifyMap) {
		Map<Integer, Map<String, String>> modifyMap1 = new HashMap<Integer, Map<String, String>>();

		Collection<Map<String, String>> templateLayouts = getLayouts(templateModelId);
		if(templateLayouts.isEmpty()) {
			return 0;
		}

		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> layoutInfoMap = modelInfo.getLayoutInfoMap();

		int insertinto = layoutInfoMap.size() + 1;
		for (Map<String, String> templateLayoutMap : templateLayouts) {
			modifyMap1.put(insertinto++, new HashMap<String, String>(templateLayoutMap));
		}
		if (modifyMap != null) {
			modifyMap.putAll(modifyMap1);
		}
		layoutInfoMap.putAll(modifyMap1);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Layout });

		return 0;
	}

	/**
	 * Does nothing, and saves nothing, when the layout does not exist. Otherwise later layouts
	 * move down one, so with 1 to 4 and 2 deleted, old 3 becomes 2 and old 4 becomes 3.
	 */
	public void deleteLayout(String modelId, int layoutnum, Map<Integer, Map<String, String>> modifyMap) {
		Map<Integer, Map<String, String>> modifyMap1 = new HashMap<Integer, Map<String, String>>();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> map = modelInfo.getLayoutInfoMap();
		Map<String, String> ret = map.remove(layoutnum);
		if (ret == null) {
			return;
		}

		for (Iterator<Map.Entry<Integer, Map<String, String>>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Map<String, String>> e = it.next();
			if (e.getKey() > layoutnum) {
				modifyMap1.put(e.getKey() - 1, e.getValue());
				it.remove();
			}
		}
		if (modifyMap != null) {
			modifyMap.putAll(modifyMap1);
		}
		map.putAll(modifyMap1);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base, RepositoryType.Layout });
	}

	public Collection<Map<String, String>> getPrintlayouts(String modelId) {
		return helper.getPrintlayoutInfoList(modelId);
	}

	public Collection<Map<String, String>> insertPrintlayout(String modelId, int printlayoutNum) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		Collection<Map<String, String>> printlayoutList = helper.getPrintlayoutInfoList(modelId);
		int printlayoutLastRepositoryNum =printlayoutList.size();

		final String filenameRepositoryKeyBase="printlayout/filename";
		final String templateRepositoryKeyBase="printlayout/template";
		final String templateRepositoryKeySuffix="/link/@showcondition";

		for(int i= printlayoutLastRepositoryNum; i > printlayoutNum; i--) {
			String oldFilenameRepositoryKey = filenameRepositoryKeyBase + i;
			String newFilenameRepositoryKey = filenameRepositoryKeyBase + (i + 1);
			modelInfoMap.put(newFilenameRepositoryKey, modelInfoMap.get(oldFilenameRepositoryKey));
			modelInfoMap.put(newFilenameRepositoryKey + "_2", modelInfoMap.get(oldFilenameRepositoryKey + "_2"));
			modelInfoMap.put(newFilenameRepositoryKey + "_3", modelInfoMap.get(oldFilenameRepositoryKey + "_3"));

			String oldTemplateRepositoryKey = templateRepositoryKeyBase + i + templateRepositoryKeySuffix;
			String newTemplateRepositoryKey = templateRepositoryKeyBase + (i + 1) + templateRepositoryKeySuffix;
			modelInfoMap.put(newTemplateRepositoryKey, modelInfoMap.get(oldTemplateRepositoryKey));
			modelInfoMap.put(newTemplateRepositoryKey + "Condition", modelInfoMap.get(oldTemplateRepositoryKey + "Condition"));
		}

		String newFilenameRepositoryKey = filenameRepositoryKeyBase + (printlayoutNum + 1);
		modelInfoMap.put(newFilenameRepositoryKey, "");
		modelInfoMap.put(newFilenameRepositoryKey + "_2", "");
		modelInfoMap.put(newFilenameRepositoryKey + "_3", "");

		String newTemplateRepositoryKey = templateRepositoryKeyBase + (printlayoutNum + 1) + templateRepositoryKeySuffix;
		modelInfoMap.put(newTemplateRepositoryKey, EnableMark);
		modelInfoMap.put(newTemplateRepositoryKey + "Condition", "");

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base });
		return helper.getPrintlayoutInfoList(modelId);

	}

	/**
	 * Each entry above printlayoutNum moves down one and the highest number's keys are removed.
	 * When the only entry is deleted, a blank entry 1 is written back so one always remains.
	 */
	public Collection<Map<String, String>> deletePrintlayout(String modelId, int printlayoutNum) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
		Collection<Map<String, String>> printlayoutList = helper.getPrintlayoutInfoList(modelId);
		int printlayoutLastRepositoryNum =printlayoutList.size();

		final String filenameRepositoryKeyBase="printlayout/filename";
		final String templateRepositoryKeyBase="printlayout/template";
		final String templateRepositoryKeySuffix="/link/@showcondition";

		for(int i= printlayoutNum; i < printlayoutLastRepositoryNum; i++) {
			String oldFilenameRepositoryKey = filenameRepositoryKeyBase + (i + 1);
			String newFilenameRepositoryKey = filenameRepositoryKeyBase + i;
			modelInfoMap.put(newFilenameRepositoryKey, modelInfoMap.get(oldFilenameRepositoryKey));

			modelInfoMap.put(newFilenameRepositoryKey + "_2", modelInfoMap.get(oldFilenameRepositoryKey + "_2"));
			modelInfoMap.put(newFilenameRepositoryKey + "_3", modelInfoMap.get(oldFilenameRepositoryKey + "_3"));

			String oldTemplateRepositoryKey = templateRepositoryKeyBase + (i + 1) + templateRepositoryKeySuffix;
			String newTemplateRepositoryKey = templateRepositoryKeyBase + i + templateRepositoryKeySuffix;
			modelInfoMap.put(newTemplateRepositoryKey, modelInfoMap.get(oldTemplateRepositoryKey));
			modelInfoMap.put(newTemplateRepositoryKey + "Condition", modelInfoMap.get(oldTemplateRepositoryKey + "Condition"));
		}

		String filenameLastRepositoryKey = filenameRepositoryKeyBase + printlayoutLastRepositoryNum;
		modelInfoMap.remove(filenameLastRepositoryKey);
		modelInfoMap.remove(filenameLastRepositoryKey + "_2");
		modelInfoMap.remove(filenameLastRepositoryKey + "_3");

		String templateLastRepositoryKey = templateRepositoryKeyBase + printlayoutLastRepositoryNum + templateRepositoryKeySuffix;
		modelInfoMap.remove(templateLastRepositoryKey);
		modelInfoMap.remove(templateLastRepositoryKey + "Condition");

		if(printlayoutLastRepositoryNum == 1 && printlayoutNum == 1){
			modelInfoMap.put(filenameLastRepositoryKey, "");
			modelInfoMap.put(filenameLastRepositoryKey + "_2", "");
			modelInfoMap.put(filenameLastRepositoryKey + "_3", "");
			modelInfoMap.put(templateLastRepositoryKey, EnableMark);
			modelInfoMap.put(templateLastRepositoryKey + "Condition", "");
		}

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base });
		return helper.getPrintlayoutInfoList(modelId);
	}

	/**
	 * Builds a grid with one row per principal number up to the highest positive one. Each row
	 * carries copies of every permission column, numbered up to the highest positive permission. A
	 * cell is marked when the ACL mapping key "row,column" (for example "2,3") holds EnableMark.
	 * Missing numbers become empty maps that carry only their number.
	 */
	public List<AclItem> getAcl(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> pmap = modelInfo.getPrincipalInfoMap();

		int pmaxnum = 0;							// Principal ON Screen max line number
		for (Integer i : pmap.keySet()) {
			if (i == null || i <= 0) {				// NO DISPLAY
				continue;
			}
			if (i > pmaxnum) {
				pmaxnum = i;
			}
		}

		Map<Integer, Map<String, String>> permmap = modelInfo.getPermissionInfoMap();

		int permmaxnum = 0;							// Permission ON Screen max line number
		for (Integer i : permmap.keySet()) {
			if (i == null || i <= 0) {				// NO DISPLAY
				continue;
			}
			if (i > permmaxnum) {
				permmaxnum = i;
			}
		}

		Map<String, String> aclmap = modelInfo.getAclMappingInfoMap();

		ArrayList<AclItem> items = new ArrayList<AclItem>();

		for (int i = 0; i < pmaxnum; i++) {
			AclItem item = new AclItem();
			items.add(item);

			Map<String, String> value = pmap.get(i + 1);
			if (value == null) {
				value = new HashMap<String, String>();
			} else {
				value = new HashMap<String, String>(value);
			}
			value.put("acl/principal/@no", Integer.toString(i + 1));
			item.setPrincipal(value);

			List<Map<String, String>> perminfolist = new ArrayList<Map<String, String>>();
			for (int j = 0; j < permmaxnum; j++) {
				Map<String, String> perminfo = permmap.get(j + 1);

				if (perminfo == null) {
					perminfo = new HashMap<String, String>();
				} else {
					perminfo = new HashMap<String, String>(perminfo);
				}

				perminfo.put("acl/permission/@id", Integer.toString(j + 1));
				perminfolist.add(perminfo);

				String aclselected = aclmap.get((i + 1) + "," + (j + 1));
				if (aclselected != null && aclselected.equals(EnableMark)) {
					perminfo.put("acl/permission/@value", EnableMark);
				} else {
					perminfo.remove("acl/permission/@value");
				}
			}
			item.setPermissions(perminfolist);
		}

		return items;
	}

	/**
	 * Principal links are removed using the old data first, because the maps are replaced
	 * afterwards. Principals are renumbered 1 to n in list order and written back into the
	 * caller's maps. Permission columns are keyed by index, so a later row's definitions replace
	 * an earlier row's. The three live maps are replaced, saved and recorded, and links are
	 * rebuilt from the new data.
	 */
	public void updateAcl(String modelId, List<AclItem> items) {
		deleteModelUsePrincipalMap(modelId);

		Map<Integer, Map<String, String>> pmap = new HashMap<Integer, Map<String, String>>();
		Map<Integer, Map<String, String>> permmap = new HashMap<Integer, Map<String, String>>();
		Map<String, String> aclmap = new HashMap<String, String>();

		for (int i = 0; i < items.size(); i++) {
			AclItem item = items.get(i);

			Map<String, String> pitem = item.getPrincipal();
			Map<String, String> pitem1 = new HashMap<String, String>(pitem);
			pitem1.remove("acl/principal/@no");
			int no = i + 1;
			pitem.put("acl/principal/@no", String.valueOf(no));
			pmap.put(no, pitem);

			List<Map<String, String>> perminfolist = item.getPermissions();
			for (int j = 0; j < perminfolist.size(); j++) {
				Map<String, String> perminfo = perminfolist.get(j);

				Map<String, String> perminfo1 = new HashMap<String, String>(perminfo);
				perminfo1.remove("acl/permission/@id");
				perminfo1.remove("acl/permission/@value");
				permmap.put(j + 1, perminfo1);

				String aclselected = perminfo.get("acl/permission/@value");
				if (aclselected != null && aclselected.equals(EnableMark)) {
					aclmap.put((i + 1) + "," + (j + 1), EnableMark);
				}
			}
		}

		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> pmap1 = modelInfo.getPrincipalInfoMap();
		Map<Integer, Map<String, String>> permmap1 = modelInfo.getPermissionInfoMap();
		Map<String, String> aclmap1 = modelInfo.getAclMappingInfoMap();

		pmap1.clear();
		pmap1.putAll(pmap);

		permmap1.clear();
		permmap1.putAll(permmap);

		aclmap1.clear();
		aclmap1.putAll(aclmap);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(
				modelId,
				new RepositoryType[]{
						RepositoryType.Base,
						RepositoryType.Acl,
						RepositoryType.Principal,
						RepositoryType.Permission
				});

		repositoryRecorder.addTargetModelId(modelId, "updateAcl");

		updateModelUsePrincipalMap(modelId);
	}

	/**
	 * Unlinks this model from each principal that has a non-blank id. The id is parsed with
	 * Integer.valueOf, so a non-numeric id throws NumberFormatException.
	 */
	private void deleteModelUsePrincipalMap(String modelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> pmap = modelInfo.getPrincipalInfoMap();

		pmap.values().stream()
					 .filter(p -> {
							String id = p.get("acl/principal/@id");
							return Objects.nonNull(id) && StringUtils.isNotBlank(id);
					   })
					 .forEach(p -> repman.deleteModelUsePrincipalMap(modelId, Integer.valueOf(p.get("acl/principal/@id"))));
	}

	/**
	 * Links this model to each principal that has both a non-blank id and a row number, using that
	 * row number.
	 */
	private void updateModelUsePrincipalMap(String modelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = getModelInfo(modelId);
		Map<Integer, Map<String, String>> pmap = modelInfo.getPrincipalInfoMap();

		pmap.values().stream()
					 .filter(p -> {
							String id = p.get("acl/principal/@id"), no = p.get("acl/principal/@no");
							return Objects.nonNull(id) && StringUtils.isNotBlank(id) && Objects.nonNull(no) && StringUtils.isNotBlank(no);
					  })
					 .forEach(p -> repman.updateModelUsePrincipalMap(modelId, Integer.valueOf(p.get("acl/principal/@id")), Integer.valueOf(p.get("acl/principal/@no"))));
	}

	/**
	 * Parses each id and handles only ids of 1000 or more that some model uses. For each using
	 * model it removes the principal, then drops the id from the usage map.
	 */
	public void deletePrincipals(String[] pid) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<Integer, TreeMap<String, Integer>> modelsUsePrincipalMap = repman.getModelsUsePrincipalMap();

		Arrays.stream(pid).mapToInt(Integer::valueOf).filter(intId -> intId >= 1000)
						   .filter(id -> Objects.nonNull(modelsUsePrincipalMap.get(id)))
						   .forEach(id -> {
								deletePrincipalInModel(modelsUsePrincipalMap.get(id));
								modelsUsePrincipalMap.remove(id);
						   });
	}

	/**
	 * Rows are removed from the highest number down so earlier removals do not shift rows still
	 * waiting. Rows 5 and 2 are removed as 5 first, then 2.
	 */
	private void deletePrincipalInModel(TreeMap<String, Integer> modelsUsePrincipal) {
		modelsUsePrincipal.entrySet()
						  .stream()
						  .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
						  .forEach(mp -> deletePrincipal(mp.getKey(), mp.getValue()));
	}

	/**
	 * Removes row no from the ACL grid. updateAcl then renumbers the remaining rows and rebuilds
	 * the principal links.
	 */
	private void deletePrincipal(String modelId, int no) {
		List<AclItem> acls = getAcl(modelId);
		acls.remove(no - 1);
		updateAcl(modelId, acls);
	}

	/**
	 * Returns the live list, so changes by the caller affect the model without saving it.
	 */
	public List<Map<String, Object>> getInitialdata(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		return modelInfo.getInitialData();
	}

	/**
	 * Replaces the list contents in place, so references held elsewhere see the new rows, then
	 * saves Base and InitialData.
	 */
	public List<Map<String, Object>> updateInitialdata(String modelId, List<Map<String, Object>> obj) {
		ModelInfo modelInfo = getModelInfo(modelId);
		List<Map<String, Object>> list = modelInfo.getInitialData();
		list.clear();
		list.addAll(obj);

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.saveModelMap(modelId, new RepositoryType[]{RepositoryType.Base, RepositoryType.InitialData});

		repositoryRecorder.addTargetModelId(modelId, "updateInitialdata");
		return list;
	}

	public synchronized List<ErrorStatus> getModelErrorStatus(String modelId) {
		return errorRecorder.getModelErrorStatus(modelId);
	}

	public synchronized Map<String, List<ErrorStatus>> getModelitemErrorStatus(String modelId) {
		return errorRecorder.getModelitemErrorStatus(modelId);
	}

	public Map<String, Map<String, String>> createModifyMap(
			Map<ModelitemInfo, String> map) {
		return helper.createModifyMap(map);
	}

	/**
	 * Keeps displayRoleid at EnableMark only when all of these hold: the type is ref_11, idref and
	 * rolecontent are set, the referenced model and its modelitems exist, and rolecontent is a
	 * primary key there. Otherwise it is blanked. Pending values take precedence over stored ones.
	 */
	private void updateDisplayRoleid(String modelitemName,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		ModelitemInfo modelitemInfo = new ModelitemInfo("presentation/displayitem/@displayRoleid", modelitemName);
		String value = getModelitemInfoValue(modelitemInfo, modelitemInfoMap, modifyMap1);
		if (!EnableMark.equals(value)) {
			return;
		}

		String type = getModelitemInfoValue(new ModelitemInfo("model/modelitem/@type", modelitemName), modelitemInfoMap, modifyMap1);
		if (!type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value"))) {
			modifyMap1.put(modelitemInfo, "");
			return;
		}

		String refmodelid = getModelitemInfoValue(new ModelitemInfo("model/modelitem/relation/@idref", modelitemName), modelitemInfoMap, modifyMap1);
		String rolecontent = getModelitemInfoValue(new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent", modelitemName), modelitemInfoMap, modifyMap1);
		if (StringUtils.isBlank(refmodelid) || StringUtils.isBlank(rolecontent)) {
			modifyMap1.put(modelitemInfo, "");
			return;
		}

		ModelInfo refmodelInfo = getModelInfo(refmodelid);
		if (refmodelInfo == null) {
			modifyMap1.put(modelitemInfo, "");
			return;
		}

		Map<ModelitemInfo, String> refmodelitemInfoMap = refmodelInfo.getModelitemInfoMap();
		if (refmodelitemInfoMap == null) {
			modifyMap1.put(modelitemInfo, "");
			return;
		}

		String primaryKeyValue = refmodelitemInfoMap.get(new ModelitemInfo("model/modelitem/@primaryKey", rolecontent));
		if (!EnableMark.equals(primaryKeyValue)) {
			modifyMap1.put(modelitemInfo, "");
			return;
		}
	}

	/**
	 * A pending entry wins even when its value is null, because containsKey is checked rather than
	 * a non-null value.
	 */
	private String getModelitemInfoValue(ModelitemInfo modelitemInfo,
			Map<ModelitemInfo, String> modelitemInfoMap, Map<ModelitemInfo, String> modifyMap1) {
		String value;
		if (modifyMap1.containsKey(modelitemInfo)) {
			value = modifyMap1.get(modelitemInfo);
		} else {
			value = modelitemInfoMap.get(modelitemInfo);
		}
		return value;
	}

	private void setRestAPIForAllReferenceSearchWindowModelitem(String modelId, String key, String value, UpdateModelInfo uinfo) {
		if ("presentation/@mobile".equals(key) && !StringUtils.isBlank(value) ) {
			Set<String> refModelIds = new TreeSet<>();
			Collection<Map<String, String>> modelitems = getModelitems(modelId);
			for (Map<String, String> modelitemMap : modelitems) {
				String type = modelitemMap.get("model/modelitem/@type");
				if(!ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value").equals(type)
						|| StringUtils.isBlank(modelitemMap.get("model/modelitem/relation/@idref"))) {
					continue;
				}
				refModelIds.add(modelitemMap.get("model/modelitem/relation/@idref"));
			}

			for (String refModelId : refModelIds) {
				setRestApiRefModel(refModelId, uinfo);
			}
			return;
		}
	}

	/**
	 * Queues the REST settings for the referenced model when the stored mobile value is
	 * "smartPhone" and the item, with pending values applied, is a ref_11 type with an idref.
	 */
	private void setRestApiForMobile(String modelitemName, ModelInfo modelInfo,
			Map<ModelitemInfo, String> modifyMap1, UpdateModelitemInfo uinfo) {
		String mobile = modelInfo.getModelInfoMap().get("presentation/@mobile");
		Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

		String type = getModelitemInfoValue(new ModelitemInfo("model/modelitem/@type", modelitemName), modelitemInfoMap, modifyMap1);
		String refModelId = getModelitemInfoValue(new ModelitemInfo("model/modelitem/relation/@idref", modelitemName), modelitemInfoMap, modifyMap1);
		if (ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value").equals(type)
				&& "smartPhone".equals(mobile)
				&& StringUtils.isNotBlank(refModelId)) {
			setRestApiRefModel(refModelId, uinfo);
			return;
		}
	}

	/**
	 * Queues only the settings the referenced model still lacks. An empty result queues nothing.
	 */
	private void setRestApiRefModel(String refModelId, UpdateModelInfo uinfo) {
		Map<String, String> map = getRestApiSettingsForMobile(refModelId);
		if (map.isEmpty()) {
			return;
		}

		for (String key : map.keySet()) {
			uinfo.putModifyMapOtherModel(refModelId, key, map.get(key));
		}
	}

	private void setRestApiRefModel(String refModelId, UpdateModelitemInfo uinfo) {
		Map<String, String> map = getRestApiSettingsForMobile(refModelId);
		if (map.isEmpty()) {
			return;
		}

		for (String key : map.keySet()) {
			uinfo.putModifyMapOtherModel(refModelId, key, map.get(key));
		}
	}

	/**
	 * Returns each of the three flags that is not yet EnableMark in refModelId, mapped to
	 * EnableMark. The result is empty when all three are already set.
	 */
	private Map<String, String> getRestApiSettingsForMobile(String refModelId) {
		Map<String, String> map = new TreeMap<>();
		ModelInfo modelInfo = getModelInfo(refModelId);

		if (!EnableMark.equals(modelInfo.getModelInfoMap().get("action/@rest"))) {
			map.put("action/@rest", EnableMark);
		}
		if (!EnableMark.equals(modelInfo.getModelInfoMap().get("model/@presentationShowListOnescreen"))) {
			map.put("model/@presentationShowListOnescreen", EnableMark);
		}
		if (!EnableMark.equals(modelInfo.getModelInfoMap().get("presentation/displaymodel/@showListDisplayType"))) {
			map.put("presentation/displaymodel/@showListDisplayType", EnableMark);
		}

		return map;
	}

	public Map<String, Long> getDeleteModelLastModified() {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		return repman.getDeleteModelLastModifiedMap();
	}

	public Map<String, Long> getDeleteModelitemLastModified(String modelId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		return repman.getDeleteModelitemLastModifiedMap(modelId);
	}

	/**
	 * Lists deleted models whose deletion time is strictly greater than minlastmodified. A null
	 * minimum returns an empty list.
	 */
	private List<Map<String, Object>> getDeleteModelLastModified(Long minlastmodified) {
		List<Map<String, Object>> deleteModelList = new ArrayList<Map<String, Object>>();

		long lastmodified = 0;			// Maximum updated datetime
		Map<String, Long> deleteModelLastModified = getDeleteModelLastModified();

		for (Map.Entry<String, Long> e : deleteModelLastModified.entrySet()) {
            long modelLastMofified = Long.valueOf(e.getValue());
            if (minlastmodified != null && modelLastMofified > minlastmodified) {
                Map<String, Object> deletemodelinfo = new HashMap<String, Object>();
                deletemodelinfo.put("modelId", e.getKey());
                deletemodelinfo.put("modelListLastModified", e.getValue());
                deleteModelList.add(deletemodelinfo);
            }
            if (modelLastMofified > lastmodified) {
                lastmodified = modelLastMofified;
            }
		}
		return deleteModelList;
	}

	/**
	 * Clearing insertPage also clears copyinsertshow. Setting it switches copyinsertshow to "true"
	 * only when it is currently blank, so an existing value is kept.
	 */
	private void clearCopyInsertShow(String key, String value, Map<String, String> map, Map<String, String> modifyMap) {
		if (!"action/@insertPage".equals(key)) {
			return;
		}
		String targetRepositoryKey = "model/@copyinsertshow";
		if(StringUtils.isBlank(value)) {
			modifyMap.put(targetRepositoryKey, "");
		}else {
			String copyInsertShowValue = map.get(targetRepositoryKey);
			if(StringUtils.isBlank(copyInsertShowValue)) {
				modifyMap.put(targetRepositoryKey, "true");
			}
		}
	}

	/**
	 * An unknown model counts as editable. Only the text "false", in any case, makes a model
	 * read-only.
	 */
	public boolean isEditable(String modelId) {
		ModelInfo modelInfo = getModelInfo(modelId);
		if (modelInfo == null) {
			return true;
		}
		String editable = modelInfo.getModelInfoMap().get("model/@editable");
		if (StringUtils.isNotBlank(editable) && "false".equals(StringUtils.lowerCase(editable))) {
			return false;
		}
		return true;
	}

	/**
	 * Lists user models whose build flag reads as true through Boolean.valueOf, which accepts
	 * "true" in any case.
	 */
	public List<ModelHeader> getEnableModelBuild() {
		List<ModelHeader> list = new ArrayList<>();
		ModelHeader[] headers = getModelHeaders(ModelType.USER);
		for (ModelHeader header : headers) {
			if(Boolean.valueOf(header.getBuild())) {
				list.add(header);
			}
		}
		return list;
	}

	public Set<String> getEnableModelIdBuild() {
		return getEnableModelBuild().stream().map(h -> h.getModelId()).collect(Collectors.toSet());
	}

	public List<ModelHeader> getDisableModelBuild() {
		List<ModelHeader> list = new ArrayList<>();
		ModelHeader[] headers = getModelHeaders(ModelType.USER);
		for (ModelHeader header : headers) {
			if (!Boolean.valueOf(header.getBuild())) {
				list.add(header);
			}
		}
		return list;
	}

	/**
	 * Builds are switched on with "true" and off with "". A null set leaves that side untouched.
	 */
	public void saveModelBuild(Set<String> enableModelIdSet, Set<String> disableModelIdSet) {
		if (enableModelIdSet != null) {
            saveModelValue(MODEL_BUILD_KEY, "true", enableModelIdSet);
        }
        if (disableModelIdSet != null) {
            saveModelValue(MODEL_BUILD_KEY, "", disableModelIdSet);
        }
	}

	/**
	 * Every listed user model gets "true" except those in disableModelIdSet, which get "".
	 */
	public void saveEnableAllModelBuild(Set<String> disableModelIdSet) {
        saveModelValueOverwrite(MODEL_BUILD_KEY, "true", "", disableModelIdSet);
	}

	public void saveDisableAllModelBuild(Set<String> enableModelIdSet) {
        saveModelValueOverwrite(MODEL_BUILD_KEY, "", "true", enableModelIdSet);
	}

	/**
	 * Writes key=value to each listed user model in modelIdSet, or to all of them when the set is
	 * null, and saves each one. Hidden, master and id-less models are never touched, because the
	 * ids come from getModelHeaders.
	 */
	protected void saveModelValue(String key, String value, Set<String> modelIdSet) {
		RepositoryType[] rtypes = new RepositoryType[] { RepositoryType.Base };
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		ModelHeader[] headers = getModelHeaders(ModelType.USER);
		for (ModelHeader header : headers) {
			String modelId = header.getModelId();
			if (modelIdSet != null && !modelIdSet.contains(modelId)) {
				continue;
			}
			ModelInfo modelInfo = modelMap.get(modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
			modelInfoMap.put(key, value);
			repman.saveModelMap(modelId, rtypes);

			if (helper.isModelHeaderKey(key)) {
				modelInfoMap.put(ModelListLastModifiedKey, Long.toString(System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Writes offvalue to the listed user models in modelIdSet and onvalue to all others, then
	 * saves each.
	 */
	private void saveModelValueOverwrite(String key, String onvalue, String offvalue, Set<String> modelIdSet) {
		RepositoryType[] rtypes = new RepositoryType[] { RepositoryType.Base };
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		ModelHeader[] headers = getModelHeaders(ModelType.USER);
		for (ModelHeader header : headers) {
			String modelId = header.getModelId();
			String value;
			if (modelIdSet != null && modelIdSet.contains(modelId)) {
				value = offvalue;
			} else {
				value = onvalue;
			}
			ModelInfo modelInfo = modelMap.get(modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
			modelInfoMap.put(key, value);
			repman.saveModelMap(modelId, rtypes);
		}
	}

	public void removeDomain(String[] id) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		// Holds the RepositoryManager's monitor while domains are removed, so other code
		// synchronising on the same instance cannot interleave.
		synchronized(repman) {
			repman.removeDomainFromModel(id);
		}
	}

	/**
	 * Throws the license IllegalStateException when the model has fewer than 10 model-level
	 * entries, the same test getModelHeaders applies.
	 */
	public void checkLicenseByModel(ModelInfo modelInfo) {
		if ((modelInfo.getModelInfoMap().size() < 10)) {
			throw new IllegalStateException(
					rman.getValue("jp.dravovio.jfc.tools.repository.service.ModelService.error.license"));
		}
	}

	/**
	 * Replaces the domain of each model with the selected ids joined by ",". ["1","3"] is stored
	 * as "1,3".
	 */
	public void updateModelsDomain(List<String> modelIds, List<String> selectedDomains) {
		saveModelValue("model/@domain", String.join(",", selectedDomains), new HashSet<>(modelIds));
	}

	public Map<String, Object> getModelsInDomain(String id) {
		return getModelsInDomain(id, null);
	}

	/**
	 * With a time filter, deleted models newer than that time are added under "deleteModelList".
	 */
	public Map<String, Object> getModelsInDomain(String id, Long minlastmodified) {
		Map<String, Object> map = getModelHeadersInDomain(id, minlastmodified);
		if(minlastmodified != null) {
			map.put("deleteModelList", getDeleteModelLastModified(minlastmodified));
		}
		return map;
	}

	/**
	 * Lists the headers in domain id, filtered and numbered as in getModelHeaders.
	 * "isBuildAllChecked" stays true only when every listed model has build true, and also when
	 * none is listed. "lastmodified" is the newest stamp among models passing the time filter,
	 * whatever their domain, raised by newer deletions.
	 */
	public Map<String, Object> getModelHeadersInDomain(String id, Long lastmodified) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		Set<ModelHeader> modelSet = new TreeSet<ModelHeader>(new BeanComparator("modelId"));
		Long lastUpdateTime = 0L;
		boolean isBuildAllChecked = true;
		int index = 1;
		for (ModelInfo modelInfo : modelMap.values()) {
			checkLicenseByModel(modelInfo);

			// Master models are not listed
			if ("master".equals(modelInfo.getModelInfoMap().get("model/@type"))) {
				continue;
			}

			String modelId = modelInfo.getModelInfoMap().get("model/@id");
			if (StringUtils.isBlank(modelId)) {
				logger.error("model/@id is null." + modelInfo.toString());
				continue;
			}

			if (containsNoneDisplayModelId(modelId)) {
				continue;
			}

			ModelHeader header = helper.getHeader(modelInfo, errorRecorder);
			if (lastmodified != null && header.getModelListLastModified() <= lastmodified) {
				continue;
			}
			if(lastUpdateTime < header.getModelListLastModified()) {
				lastUpdateTime = header.getModelListLastModified();
			}
			Set<String> domains = new HashSet<>();
			String domain = modelInfo.getModelInfoMap().get("model/@domain");
			if(StringUtils.isNotBlank(domain)) {
				domains.addAll(Arrays.asList(domain.split(",")));
			}
			// Domains are split on ",". Domain "2" also takes the models that have no domain.
			if(domains.contains(id) || ("2".equals(id) && domains.isEmpty())) {
				header.setNo(index++);
				modelSet.add(header);
				if(isBuildAllChecked && (header.getBuild() == null || !Boolean.valueOf(header.getBuild()))) {
					isBuildAllChecked = false;
				}
			}
		}
		Map<String, Object> map = new HashMap<>();
		map.put("modelList", modelSet.toArray(new ModelHeader[modelSet.size()]));
		map.put("isBuildAllChecked", isBuildAllChecked);
		map.put("lastmodified", getLastUpdateTime(lastUpdateTime));
		return map;
	}

	/**
	 * Returns the newest deletion stamp above modelListLastUpdateTime, or that time itself. With
	 * 1000 and deletions at 900 and 1500, the result is 1500.
	 */
	protected Long getLastUpdateTime(Long modelListLastUpdateTime) {
		List<Map<String, Object>> deleteModelList = getDeleteModelLastModified(modelListLastUpdateTime);
		Long lastUpdateTime = (Long) deleteModelList.stream()
				.map((m)->m.get("modelListLastModified"))
				.filter((m)-> (Long)m > modelListLastUpdateTime)
				.sorted(Collections.reverseOrder()).findFirst().orElse(modelListLastUpdateTime);
		return lastUpdateTime;
	}

	/**
	 * Limits the models in the domain whose build flag differs from build to modelId alone. A
	 * model outside the domain, or already in the wanted state, is left unchanged.
	 */
	public void setModelBuild(String domainId, String modelId, boolean build) {
		Set<String> buildTargetModels = getBuildTagetModels(domainId, build);
		buildTargetModels.retainAll(Collections.singleton(modelId));
		if(build) {
			saveModelBuild(buildTargetModels, null);
		}else {
			saveModelBuild(null, buildTargetModels);
		}
	}

	public void setAllModelBuild(String domainId, boolean build) {
		Set<String> buildTargetModels = getBuildTagetModels(domainId, build);
		if(build) {
			saveModelBuild(buildTargetModels, null);
		}else {
			saveModelBuild(null, buildTargetModels);
		}
	}

	/**
	 * Returns the ids of models in domainId whose build flag, parsed with Boolean.parseBoolean,
	 * differs from build. These are the models a switch would change.
	 */
	public Set<String> getBuildTagetModels(String domainId, boolean build) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		return modelMap.keySet().stream()
				.filter(modelId -> {
					Set<String> modelDomains = repman.getModelDomains(modelId);
					return modelDomains.contains(domainId);
				}).filter((modelId)->{
					ModelInfo modelInfo = modelMap.get(modelId);
					if(modelInfo == null) {
						return false;
					}
					Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
					if(modelInfoMap == null) {
						return false;
					}
					return Boolean.parseBoolean(modelInfoMap.get(MODEL_BUILD_KEY)) != build;
				})
				.collect(Collectors.toSet());
	}

	/**
	 * True when no model in the domain has a blank build value. Domain "2" also counts models
	 * without a domain, and any non-blank value counts as built.
	 */
	public boolean isAllModelsInDomainBuild(String domainId) {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		return modelMap.entrySet().stream()
				.filter((e) -> {
					Set<String> modelDomains = repman.getModelDomains(e.getKey());
					// models without a domain belong to domain 2
					if (domainId.equals(String.valueOf(2)) && modelDomains.isEmpty()) {
						return true;
					}
					return modelDomains.contains(domainId);
				}).filter(e -> {
					ModelInfo modelInfo = e.getValue();
					if (modelInfo == null) {
						return false;
					}
					Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
					if (modelInfoMap == null) {
						return false;
					}
					return StringUtils.isBlank(modelInfoMap.get(MODEL_BUILD_KEY));
				}).count() == 0;
	}
}
