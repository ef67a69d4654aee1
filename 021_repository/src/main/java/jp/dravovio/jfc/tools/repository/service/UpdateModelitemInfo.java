/*
 * Gathers the changes that renaming or deleting a model item causes in other models. For each item
 * anywhere that refers to this model by idref, its rolecontent and roleid entries are checked.
 * Those that name this item get the new name or an empty string. Changes are grouped per model ID
 * through UpdateModelInfo.other.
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
 * モデル項目のキーの変更: その項目自身の変更 (getModifyMapOwn) と、それに伴うほかのモデルの変更
 * (getModifyMapOtherModel、モデルIDごと)。ほかのモデルは、このモデルを参照する項目が表示や
 * 値の項目 (relation_storeref/@rolecontent、@roleid) としてこの項目を指すときに変わります。
 */
public class UpdateModelitemInfo {

	private static final String[] ROLE_KEYS = { "model/modelitem/relation_storeref/@rolecontent",
			"model/modelitem/relation_storeref/@roleid" };

	protected final ModelInfoHelper helper;
	protected final String modelId;
	protected final String modelitemName;
	private final Map<ModelitemInfo, String> modifyMapOwn = new HashMap<ModelitemInfo, String>();
	private final Map<String, ModelUpdateInfo> modifyMapOtherModel = new TreeMap<String, ModelUpdateInfo>();

	public UpdateModelitemInfo(ModelInfoHelper helper, String modelId, String modelitemName) {
		this.helper = helper;
		this.modelId = modelId;
		this.modelitemName = modelitemName;
	}

	public Map<ModelitemInfo, String> getModifyMapOwn() {
		return modifyMapOwn;
	}

	public Map<String, ModelUpdateInfo> getModifyMapOtherModel() {
		return modifyMapOtherModel;
	}

	/** ほかのモデルのモデルのキーの変更を加えます。 */
	public void putModifyMapOtherModel(String otherModelId, String key, String value) {
		UpdateModelInfo.other(modifyMapOtherModel, otherModelId).getModelModifyMap().put(key, value);
	}

	/** この項目を指す参照を新しい項目名にします。 */
	public void checkChangeModelitemNameOtherModel(String newModelitemName) {
		changeReferences(newModelitemName);
	}

	/** この項目を指す参照を空にします。 */
	public void checkDeleteModelitemOtherModel() {
		changeReferences("");
	}

	private void changeReferences(String value) {
		for (Map.Entry<String, ModelInfo> e : RepositoryManagerFactory.getInstance().getModelMap().entrySet()) {
			Map<ModelitemInfo, String> items = e.getValue().getModelitemInfoMap();
			for (Map.Entry<ModelitemInfo, String> item : items.entrySet()) {
				String name = item.getKey().getModelitemName();
				// Only idref entries pointing at this model are considered; every other entry is
				// skipped.
				if (!UpdateModelInfo.IDREF_KEY.equals(item.getKey().getKey()) || !modelId.equals(item.getValue())) {
					continue;
				}
				for (String key : ROLE_KEYS) {
					// Each role key is looked up under the same referring item name. A missing
					// entry gives null and never matches.
					ModelitemInfo role = new ModelitemInfo(key, name);
					if (modelitemName.equals(items.get(role))) {
						// Example: model B has item cust with idref A, rolecontent name and roleid
						// id. Renaming A's item name to fullname records only the rolecontent
						// change, under B.
						UpdateModelInfo.other(modifyMapOtherModel, e.getKey()).getModelitemModifyMap().put(role, value);
					}
				}
			}
		}
	}
}
