/*
 * Routes application cache calls by cache key. Each call picks a storage strategy through
 * CacheManagerBaseMethodType, builds a new CacheManagerBaseMethod from it and hands over get, put,
 * remove or clear. By default every key maps to EH_CACHE, and subclasses can override the two type
 * selectors to send some keys to per-thread storage. Update-choice lists use their own selector,
 * so they can live in a different store from ordinary entries. Construction registers a
 * user-update listener that calls clearJuser_update, and the named clear methods remove fixed
 * entries by their key pairs.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.UserInfoUpdateEvent;
import jp.dravovio.jfc.UserInfoUpdateListener;
import jp.dravovio.util.ClassUtils;

public abstract class CacheManagerBase {

	/**
	 * Pairs a list with a class name so both can be stored as one cache element; the shown readers
	 * hand back only the list.
	 */
	public static class UpdateChoiceObj implements Serializable {
		public String classname;
		public List<?> list;

		public UpdateChoiceObj(String classname, List<?> list) {
			this.classname = classname;
			this.list = list;
		}

	}

	public enum CacheManagerBaseMethodType {
		EH_CACHE(2) {

			@Override
			protected CacheManagerBaseMethod getCacheManagerBaseMethod(CacheManagerBase mc) {
				return new CacheManagerBaseMethodImpl_ehcache();
			}
		},
		/**
		 * Building this strategy also resets the static default map size from mc.getDefaultSize(),
		 * which affects only per-thread maps that have not been created yet.
		 */
		THREAD_LOCAL(1) {
			private CacheManagerBaseMethodImpl_threadLocal getMethod(CacheManagerBase mc) {
				CacheManagerBaseMethodImpl_threadLocal.setDefaultSize(mc.getDefaultSize());
				return new CacheManagerBaseMethodImpl_threadLocal();
			}

			@Override
			protected CacheManagerBaseMethod getCacheManagerBaseMethod(CacheManagerBase mc) {
				return getMethod(mc);
			}
		};

		private int accessOrder;

		private CacheManagerBaseMethodType(int order) {
			accessOrder = order;
		}

		protected int getAccessOrder() {
			return accessOrder;
		}

		protected abstract CacheManagerBaseMethod getCacheManagerBaseMethod(CacheManagerBase mc);

	}

	public static final String PRINCIPALCATEGORY_CACHEKEY = "__jfc_PrincipalGategory";
	public static final String PRINCIPALCATEGORY_KEY = "principalCategory";
	public static final String MASTERJPRINCIPAL_CACHEKEY = "__jfc_MasterJprincipal";
	public static final String MASTERJPRINCIPAL_KEY = "masterJprincipal";
	public static final String GROUPNODES_CACHEKEY = "__jfc_GroupNodeManagerData";
	public static final String GROUPNODES_KEY = "groupnodes";

	/**
	 * Every instance adds its own listener to UserInfoFactory, so each construction adds one more
	 * callback into clearJuser_update.
	 */
	protected CacheManagerBase() {
		UserInfoFactory.addUserInfoUpdateListener(new UserInfoUpdateListener() {

			@Override
			public void updateJuser(UserInfoUpdateEvent e) {
				clearJuser_update(e.getUserid());
			}

			@Override
			public void updateLastAccessTime(UserInfoUpdateEvent e) {
			}
		});
	}

	/**
	 * Does nothing here; since it is public and not final, a subclass can override it to drop
	 * entries tied to userid when that user's info is updated.
	 */
	public void clearJuser_update(String userid) {
	}

	protected CacheManagerBaseMethodType getCacheManagerBaseMethodType(String cachekey) {
		return CacheManagerBaseMethodType.EH_CACHE;
	}

	protected CacheManagerBaseMethodType getUpdateChoiceObjCacheManagerBaseMethodType(
			String cachekey) {
		return CacheManagerBaseMethodType.EH_CACHE;
	}

	/**
	 * A new strategy object is built on every call, so no state is kept in it; entries live in the
	 * ehcache manager or in static thread locals.
	 */
	private CacheManagerBaseMethod getCacheManagerBaseMethod(String cachekey) {

		return getCacheManagerBaseMethodType(cachekey).getCacheManagerBaseMethod(this);
	}

	private CacheManagerBaseMethod getUpdateChoiceObjCacheManagerBaseMethod(String cachekey) {

		return getUpdateChoiceObjCacheManagerBaseMethodType(cachekey)
				.getCacheManagerBaseMethod(this);
	}

	public <T> T get(String key, Class<T> clazz, String cachekey) {
		CacheManagerBaseMethod met = getCacheManagerBaseMethod(cachekey);
		return met.get(key, clazz, cachekey);
	}

	public <T> void put(T src, Class<T> clazz, String cachekey, String pkey) {

		CacheManagerBaseMethod met = getCacheManagerBaseMethod(cachekey);
		met.put(src, clazz, cachekey, pkey);
	}

	public void remove(String key, String cachekey) {

		CacheManagerBaseMethod met = getCacheManagerBaseMethod(cachekey);
		met.remove(key, cachekey);
	}

	public void clear(String cachekey) {

		CacheManagerBaseMethod met = getCacheManagerBaseMethod(cachekey);
		met.clear(cachekey);
	}

	static <T> T newInstance(Class<T> clazz, T src) {
		return (T) ClassUtils.newInstanceByCopyConstructor(clazz, src);
	}

	public void setUpdateChoiceObj(String name, List<?> list, String classname) {
		getUpdateChoiceObjCacheManagerBaseMethod(name).putUpdateChoiceObj(name, list, classname);
	}

	public List<?> getUpdateChoiceObj(String name) {
		return getUpdateChoiceObjCacheManagerBaseMethod(name).getUpdateChoiceObj(name);
	}

	public void clearUpdateChoiceObj(String name) {
		if (name == null) {
			return;
		}
		getUpdateChoiceObjCacheManagerBaseMethod(name).removeUpdateChoiceObj(name);
	}

	/**
	 * Walks both enum values, so it empties the shared ehcache update-choice cache and the calling
	 * thread's map, but not the maps of other threads.
	 */
	public void clearAllUpdateChoiceObj() {
		for (CacheManagerBaseMethodType type : CacheManagerBaseMethodType.values()) {
			type.getCacheManagerBaseMethod(this).clearAllUpdateChoiceObj();
		}

	}

	/**
	 * Only the master principal entry is removed here; group nodes and principal category need
	 * their own calls.
	 */
	public void clearAll() {
		clearJprincipalMaster();
	}

	public void clearGroupNodes() {
		remove(GROUPNODES_KEY, GROUPNODES_CACHEKEY);
	}

	public void clearPrincipalCategory() {
		remove(PRINCIPALCATEGORY_KEY, PRINCIPALCATEGORY_CACHEKEY);
	}

	public void clearJprincipalMaster() {
		remove(MASTERJPRINCIPAL_KEY, MASTERJPRINCIPAL_CACHEKEY);
	}

	public abstract int getDefaultSize();
}
