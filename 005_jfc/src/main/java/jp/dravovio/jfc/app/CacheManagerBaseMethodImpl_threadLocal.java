/*
 * Keeps cache entries in static ThreadLocal maps, so each thread sees only what it stored itself.
 * One map goes from cachekey to a key-value map, and a separate map goes from name to
 * UpdateChoiceObj. Ordinary values pass through CacheManagerBase.newInstance on put and on get,
 * while update-choice objects are stored as given. removeCache drops both maps for the current
 * thread, and the next access starts again from empty maps.
 */
package jp.dravovio.jfc.app;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManagerBaseMethodImpl_threadLocal implements CacheManagerBaseMethod {
	private static ThreadLocal<Map<String, Map<String, Object>>> storeMapThreadLocal = new ThreadLocal<Map<String, Map<String, Object>>>() {
		@Override
		protected Map<String, Map<String, Object>> initialValue() {
			// DefaultSize is read when a thread first touches the map, so a later setDefaultSize
			// only affects threads that have not accessed it yet.
			return new HashMap<String, Map<String, Object>>(CacheManagerBaseMethodImpl_threadLocal.DefaultSize);
		};
	};

	private static ThreadLocal<Map<String, CacheManagerBase.UpdateChoiceObj>> updateChoiceObjMapThreadLocal = new ThreadLocal<Map<String, CacheManagerBase.UpdateChoiceObj>>() {
		@Override
		protected Map<String, CacheManagerBase.UpdateChoiceObj> initialValue() {
			return new HashMap<String, CacheManagerBase.UpdateChoiceObj>(
					CacheManagerBaseMethodImpl_threadLocal.DefaultSize);
		};
	};

	private static int DefaultSize = 16;

	/**
	 * Without this call, a reused thread keeps its previous entries and its next task sees them.
	 */
	public static void removeCache() {
		storeMapThreadLocal.remove();
		updateChoiceObjMapThreadLocal.remove();
	}

	/**
	 * Static and shared by all threads; CacheManagerBaseMethodType.THREAD_LOCAL sets it each time
	 * it builds an instance.
	 */
	public static void setDefaultSize(int default_size) {
		DefaultSize = default_size;
	}

	private Map<String, Map<String, Object>> getMap() {
		return storeMapThreadLocal.get();
	}

	@Override
	public <T> T get(String key, Class<T> clazz, String cachekey) {
		T ret = null;
		Map<String, Map<String, Object>> map = getMap();
		Map<String, Object> cache = map.get(cachekey);
		if (cache != null) {
			Object element = cache.get(key);
			T src = element != null ? (T) element : null;
			if (src != null) {
				ret = newInstance(clazz, src);
			}
		}
		return ret;
	}

	@Override
	public <T> void put(T src, Class<T> clazz, String cachekey, String pkey) {
		Map<String, Map<String, Object>> map = getMap();
		Map<String, Object> cache = map.get(cachekey);
		if (cache == null) {
			// Inner maps use HashMap's own default capacity, not DefaultSize.
			cache = new HashMap<String, Object>();
			map.put(cachekey, cache);
		}

		if (cache != null) {

			final T storedObject = newInstance(clazz, src);
			cache.put(pkey, storedObject);
		}

	}

	@Override
	public void remove(String key, String cachekey) {
		Map<String, Map<String, Object>> map = getMap();
		Map<String, Object> cache = map.get(cachekey);
		if (cache != null) {
			cache.remove(key);
		}
	}

	@Override
	public void clear(String cachekey) {
		Map<String, Map<String, Object>> map = getMap();
		// Drops the whole inner map for cachekey; a later put creates a new one.
		map.remove(cachekey);
	}

	static <T> T newInstance(Class<T> clazz, T src) {
		return CacheManagerBase.newInstance(clazz, src);
	}

	protected Map<String, CacheManagerBase.UpdateChoiceObj> getUpdateChoiceObjMap() {
		return updateChoiceObjMapThreadLocal.get();
	}

	@Override
	public void putUpdateChoiceObj(String name, List<?> list, String classname) {
		getUpdateChoiceObjMap().put(name, new CacheManagerBase.UpdateChoiceObj(classname, list));
	}

	@Override
	public List<?> getUpdateChoiceObj(String name) {
		CacheManagerBase.UpdateChoiceObj co = getUpdateChoiceObjMap().get(name);
		if (co != null) {
			return co.list;
		}
		return null;

	}

	@Override
	public void removeUpdateChoiceObj(String name) {
		getUpdateChoiceObjMap().remove(name);
	}

	@Override
	public void clearAllUpdateChoiceObj() {
		getUpdateChoiceObjMap().clear();

	}

}
