/*
 * Keeps the current validation errors in three levels: model ID, then item name, then repository
 * key, with model-level keys stored under the empty item name. record adds or replaces an entry,
 * and remove deletes one and prunes any level it empties, so isError is true exactly while some
 * entry remains for that model. Both methods stamp lastModified with the current time, so a caller
 * can tell that a model's errors changed. Every public method is synchronized on the recorder, so
 * callers take turns on the shared maps.
 */
package jp.dravovio.jfc.tools.repository.validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 検査で見つかった誤りを、モデルごと (モデルのキーと、モデル項目ごとのキー) に記録します。
 * モデルごとに、誤りが最後に記録または解消された時刻も保持します。
 */
public class ErrorRecorder {

	/** モデルのキーに使う項目名 */
	private static final String MODEL = "";

	/** [key=モデルID, val=[key=項目名 (モデルは ""), val=[key=リポジトリキー]]] */
	private final Map<String, Map<String, Map<String, ErrorStatus>>> errors = new HashMap<String, Map<String, Map<String, ErrorStatus>>>();

	/**
	 * Model ID mapped to the time of its last record or removal; an entry stays after all of that
	 * model's errors are removed, and only clear drops it.
	 */
	private final Map<String, Long> lastModified = new HashMap<String, Long>();

	/** 誤りを記録します。同じキーの以前の誤りは置き換えます。 */
	public synchronized void record(ErrorStatus status) {
		Map<String, Map<String, ErrorStatus>> model = errors.get(status.getModelId());
		if (model == null) {
			// TreeMap keeps item names sorted, and the empty model-level name sorts before every
			// item.
			model = new TreeMap<String, Map<String, ErrorStatus>>();
			errors.put(status.getModelId(), model);
		}
		// A null item name marks a model-level key and is stored under the empty name.
		String item = status.getModelitemName() != null ? status.getModelitemName() : MODEL;
		Map<String, ErrorStatus> keys = model.get(item);
		if (keys == null) {
			// LinkedHashMap keeps keys in first-record order; recording the same key again
			// replaces the status but keeps its place.
			keys = new LinkedHashMap<String, ErrorStatus>();
			model.put(item, keys);
		}
		keys.put(status.getKey(), status);
		// The time is stamped even when the same error is recorded again unchanged.
		lastModified.put(status.getModelId(), System.currentTimeMillis());
	}

	/** キーの誤りを取り除き、取り除いた誤りを返します (なければ null)。 */
	public synchronized ErrorStatus remove(String modelId, String modelitemName, String key) {
		Map<String, Map<String, ErrorStatus>> model = errors.get(modelId);
		// A missing model or item yields null without creating any maps.
		Map<String, ErrorStatus> keys = model != null ? model.get(modelitemName != null ? modelitemName : MODEL) : null;
		ErrorStatus removed = keys != null ? keys.remove(key) : null;
		if (removed != null) {
			// Emptied levels are removed, so that isError turns false once the last error of the
			// model is removed.
			if (keys.isEmpty()) {
				model.remove(modelitemName != null ? modelitemName : MODEL);
			}
			if (model.isEmpty()) {
				errors.remove(modelId);
			}
			// The time is stamped only when something was actually removed.
			lastModified.put(modelId, System.currentTimeMillis());
		}
		return removed;
	}

	public synchronized boolean isError(String modelId) {
		// True while at least one key of the model, at any level, has a recorded error.
		return errors.containsKey(modelId);
	}

	/** 誤りが最後に記録または解消された時刻 (ミリ秒)。一度もなければ 0 です。 */
	public synchronized long getLastModified(String modelId) {
		Long time = lastModified.get(modelId);
		// Returns 0 for a model whose errors never changed, or after clear.
		return time != null ? time : 0L;
	}

	/** モデルのキーの誤り */
	public synchronized List<ErrorStatus> getModelErrorStatus(String modelId) {
		Map<String, Map<String, ErrorStatus>> model = errors.get(modelId);
		Map<String, ErrorStatus> keys = model != null ? model.get(MODEL) : null;
		// A copy is returned, so the caller can change the list without touching the recorder.
		return keys != null ? new ArrayList<ErrorStatus>(keys.values()) : new ArrayList<ErrorStatus>();
	}

	/** モデル項目ごとのキーの誤り [key=項目名] */
	public synchronized Map<String, List<ErrorStatus>> getModelitemErrorStatus(String modelId) {
		Map<String, List<ErrorStatus>> map = new TreeMap<String, List<ErrorStatus>>();
		Map<String, Map<String, ErrorStatus>> model = errors.get(modelId);
		if (model != null) {
			for (Map.Entry<String, Map<String, ErrorStatus>> e : model.entrySet()) {
				// The model-level entry is left out; getModelErrorStatus returns it.
				if (!e.getKey().equals(MODEL)) {
					map.put(e.getKey(), new ArrayList<ErrorStatus>(e.getValue().values()));
				}
			}
		}
		return map;
	}

	/**
	 * Removes all errors and all timestamps, so every model reads as error-free with time 0.
	 */
	public synchronized void clear() {
		errors.clear();
		lastModified.clear();
	}
}
