/*
 * Gathers the changes that a model key edit causes. The model's own changes go in modifyMap. For
 * each other model ID there is a ModelUpdateInfo holding changes to items whose idref points at
 * this model: a rename writes the new ID into them and a delete writes an empty string.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.helper.ModelInfoHelper;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

/**
 * モデルのキーの変更: そのモデル自身の変更 (getModifyMap) と、それに伴うほかのモデルの変更
 * (getModifyMapOtherModel、モデルIDごと)。ほかのモデルは、モデル項目の参照先
 * (model/modelitem/relation/@idref) としてこのモデルを指すときに変わります。
 */
public class UpdateModelInfo {

	/**
	 * Package-private so that UpdateModelitemInfo finds items referring to a model by the same
	 * key.
	 */
	static final String IDREF_KEY = "model/modelitem/relation/@idref";

	protected final ModelInfoHelper helper;
	protected final String modelId;
	private final Map<String, String> modifyMap = new HashMap<String, String>();
	/**
	 * A TreeMap, so affected models are iterated in model ID order.
	 */
	private final Map<String, ModelUpdateInfo> modifyMapOtherModel = new TreeMap<String, ModelUpdateInfo>();

	public UpdateModelInfo(ModelInfoHelper helper, String modelId) {
		this.helper = helper;
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	public Map<String, String> getModifyMap() {
		return modifyMap;
	}

	public Map<String, ModelUpdateInfo> getModifyMapOtherModel() {
		return modifyMapOtherModel;
	}

	/** ほかのモデルのモデルのキーの変更を加えます。 */
	public void putModifyMapOtherModel(String otherModelId, String key, String value) {
		other(modifyMapOtherModel, otherModelId).getModelModifyMap().put(key, value);
	}

	/** このモデルを参照するモデル項目の参照先を新しいモデルIDにします。 */
	public void checkChangeModelIdOtherModel(String newModelId) {
		changeReferences(newModelId);
	}

	/** このモデルを参照するモデル項目の参照先を空にします。 */
	public void checkDeleteModelOtherModel() {
		changeReferences("");
	}

	/**
	 * Scans every model in the repository, this one included, and records an idref change for each
	 * item whose idref equals modelId. Example: model B has item cust with idref A; renaming A to
	 * A2 records, under B, (idref, cust) set to A2.
	 */
	private void changeReferences(String value) {
		for (Map.Entry<String, ModelInfo> e : RepositoryManagerFactory.getInstance().getModelMap().entrySet()) {
			for (Map.Entry<ModelitemInfo, String> item : e.getValue().getModelitemInfoMap().entrySet()) {
				if (IDREF_KEY.equals(item.getKey().getKey()) && modelId.equals(item.getValue())) {
					other(modifyMapOtherModel, e.getKey()).getModelitemModifyMap()
							.put(new ModelitemInfo(IDREF_KEY, item.getKey().getModelitemName()), value);
				}
			}
		}
	}

	/**
	 * Returns the entry for otherModelId, creating and storing an empty one on first use, so all
	 * changes for one model collect in a single object.
	 */
	static ModelUpdateInfo other(Map<String, ModelUpdateInfo> map, String otherModelId) {
		ModelUpdateInfo info = map.get(otherModelId);
		if (info == null) {
			info = new ModelUpdateInfo(otherModelId);
			map.put(otherModelId, info);
		}
		return info;
	}
}
