/*
 * Collects pending key changes for one model: model-level changes in one map and item-level
 * changes in the other. save merges both into the repository's ModelInfo for the current modelId,
 * then saves that model.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

/**
 * 変更に伴って、ほかのモデル1つに加える変更 (モデルのキーとモデル項目のキー)。save で反映して保存します。
 */
public class ModelUpdateInfo {

	/**
	 * Not final, because changeModelId changes which model save looks up.
	 */
	private String modelId;
	private final Map<String, String> modelModifyMap = new HashMap<String, String>();
	private final Map<ModelitemInfo, String> modelitemModifyMap = new HashMap<ModelitemInfo, String>();

	public ModelUpdateInfo(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	/** 変更先のモデルIDが変わったとき (そのモデル自身の名前を変えたとき) に付け替えます。 */
	public void changeModelId(String newModelId) {
		this.modelId = newModelId;
	}

	public Map<String, String> getModelModifyMap() {
		return modelModifyMap;
	}

	public Map<ModelitemInfo, String> getModelitemModifyMap() {
		return modelitemModifyMap;
	}

	/** 変更をモデルに反映して保存します。モデルがなければ何もしません。 */
	public void save() {
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		ModelInfo modelInfo = repman.getModelMap().get(modelId);
		if (modelInfo == null) {
			return;
		}
		// putAll overwrites matching keys and adds new ones. Keys missing from these maps stay as
		// they are, so nothing is removed here.
		modelInfo.getModelInfoMap().putAll(modelModifyMap);
		modelInfo.getModelitemInfoMap().putAll(modelitemModifyMap);
		repman.saveModelMap(modelId);
	}
}
