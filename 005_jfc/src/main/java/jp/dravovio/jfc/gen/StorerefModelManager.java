/*
 * Process-wide singleton that records, in a set, the ids of models that have a target store.
 * Duplicates collapse, and reset() swaps in a fresh empty instance.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

/**
 * 対象Storeが設定されたModelを管理する為のクラス
 * 
 * 
 */
public class StorerefModelManager {
	private static StorerefModelManager _instance = new StorerefModelManager();

	Set<String> target = new HashSet<String>();

	private StorerefModelManager() {
	}

	public static StorerefModelManager getInstance() {
		return _instance;
	}

	public void add(String id) {
		target.add(id);
	}

	public boolean contains(String id) {
		return target.contains(id);
	}

	public int size() {
		return target.size();
	}

	@Override
	public String toString() {
		return target.toString();
	}

	/**
	 * Callers that kept the old instance keep its old set, so they must call getInstance() again
	 * after this.
	 */
	public static void reset() {
		_instance = new StorerefModelManager();
	}
}
