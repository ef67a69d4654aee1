/*
 * Keeps an index, built on first use, from setting ID to model ID to the sorted names of model
 * items whose userDefinedItem entry holds that setting ID. It is built once by scanning every
 * model. After that, the update, clear, delete and rename methods keep it current without a new
 * scan. Every public method is synchronized on this helper. The mutating methods never leave an
 * empty inner map or set behind.
 */
package jp.dravovio.jfc.tools.repository.helper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * ユーザ定義項目の設定を使うモデル項目の一覧 (キャッシュ) を持ちます。モデル項目のキー
 * model/modelitem/userDefinedItem の値が、その項目が使う設定のIDです。
 * [key=設定ID, val=[key=モデルID, val=モデル項目名]]
 */
public class UserDefinedItemSettingHelper {

	private static final String KEY = "model/modelitem/userDefinedItem";

	/**
	 * Null until the first read; refresh replaces it with a new map.
	 */
	private TreeMap<String, TreeMap<String, Set<String>>> cache;

	/**
	 * Returns the cache itself, not a copy, so a caller's change alters the index.
	 */
	public synchronized TreeMap<String, TreeMap<String, Set<String>>> getUserDefinedItemSetModelitems() {
		if (cache == null) {
			refreshUserDefinedItemSetModelitemsCache();
		}
		return cache;
	}

	/** すべてのモデルを読み直して一覧を作り直します。 */
	public synchronized void refreshUserDefinedItemSetModelitemsCache() {
		cache = new TreeMap<String, TreeMap<String, Set<String>>>();
		for (Map.Entry<String, ModelInfo> e : RepositoryManagerFactory.getInstance().getModelMap().entrySet()) {
			for (Map.Entry<ModelitemInfo, String> item : e.getValue().getModelitemInfoMap().entrySet()) {
				// A blank value means no setting, so it is not indexed.
				if (KEY.equals(item.getKey().getKey()) && StringUtils.isNotBlank(item.getValue())) {
					add(item.getValue(), e.getKey(), item.getKey().getModelitemName());
				}
			}
		}
	}

	/** モデル項目が設定 settingId を使うようになったことを記録します。 */
	public synchronized void updateUserDefinedItemSetModelitemsCache(String modelId, String modelitemName, String settingId) {
		// Builds the cache first, because add works on the field directly. If this call builds it
		// from the repository, adding the same item again is harmless, since item names are held
		// in a set.
		getUserDefinedItemSetModelitems();
		// Only adds: the item stays listed under any setting it used before until clear is called
		// for that setting.
		if (StringUtils.isNotBlank(settingId)) {
			add(settingId, modelId, modelitemName);
		}
	}

	/** モデル項目が設定 settingId を使わなくなったことを記録します。 */
	public synchronized void clearUserDefinedItemSetModelitemsCache(String modelId, String modelitemName, String settingId) {
		TreeMap<String, Set<String>> models = getUserDefinedItemSetModelitems().get(settingId);
		if (models != null) {
			remove(models, modelId, modelitemName);
			// Drops the setting once its last model is gone, so no empty map is left.
			if (models.isEmpty()) {
				cache.remove(settingId);
			}
		}
	}

	/** 削除したモデルを一覧から取り除きます。 */
	public synchronized void deleteUserDefinedItemSetModelitemsCache(String modelId) {
		// Removing through the iterator drops emptied settings without a
		// ConcurrentModificationException.
		for (Iterator<TreeMap<String, Set<String>>> it = getUserDefinedItemSetModelitems().values().iterator(); it.hasNext();) {
			TreeMap<String, Set<String>> models = it.next();
			models.remove(modelId);
			if (models.isEmpty()) {
				it.remove();
			}
		}
	}

	/** 削除したモデル項目を一覧から取り除きます。 */
	public synchronized void deleteUserDefinedItemSetModelitemsCache(String modelId, String modelitemName) {
		for (Iterator<TreeMap<String, Set<String>>> it = getUserDefinedItemSetModelitems().values().iterator(); it.hasNext();) {
			TreeMap<String, Set<String>> models = it.next();
			remove(models, modelId, modelitemName);
			if (models.isEmpty()) {
				it.remove();
			}
		}
	}

	/** モデルIDの変更を一覧に反映します。 */
	public synchronized void updateModelIdUserDefinedItemSetModelitemsCache(String modelId, String newModelId) {
		for (TreeMap<String, Set<String>> models : getUserDefinedItemSetModelitems().values()) {
			Set<String> items = models.remove(modelId);
			if (items != null) {
				// Moves the name set to the new ID; put replaces any set already stored under
				// newModelId.
				models.put(newModelId, items);
			}
		}
	}

	/** モデル項目名の変更を一覧に反映します。 */
	public synchronized void updateModelitemIdUserDefinedItemSetModelitemsCache(String modelId, String modelitemName, String newModelitemName) {
		for (TreeMap<String, Set<String>> models : getUserDefinedItemSetModelitems().values()) {
			Set<String> items = models.get(modelId);
			// Adds the new name only when the old name was present in that setting.
			if (items != null && items.remove(modelitemName)) {
				items.add(newModelitemName);
			}
		}
	}

	private void add(String settingId, String modelId, String modelitemName) {
		TreeMap<String, Set<String>> models = cache.get(settingId);
		if (models == null) {
			models = new TreeMap<String, Set<String>>();
			cache.put(settingId, models);
		}
		Set<String> items = models.get(modelId);
		if (items == null) {
			items = new TreeSet<String>();
			models.put(modelId, items);
		}
		items.add(modelitemName);
	}

	private static void remove(TreeMap<String, Set<String>> models, String modelId, String modelitemName) {
		Set<String> items = models.get(modelId);
		if (items != null) {
			items.remove(modelitemName);
			if (items.isEmpty()) {
				models.remove(modelId);
			}
		}
	}
}
