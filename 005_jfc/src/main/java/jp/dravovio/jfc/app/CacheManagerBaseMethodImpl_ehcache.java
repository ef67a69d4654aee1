/*
 * Stores cache entries in the singleton ehcache CacheManager, with one ehcache Cache per cachekey,
 * created from the default configuration the first time a key is seen. Reads and writes lock on
 * the Cache object, and ordinary values pass through CacheManagerBase.newInstance. Update-choice
 * lists skip that step and go into the fixed UPDATE_CHOICE_OBJ_CACHEKEY cache. Lookups through
 * getCache swallow CacheException and IllegalStateException, so a failing cache reads as empty and
 * writes are dropped. remove and clear rethrow CacheException wrapped in RuntimeException.
 */
package jp.dravovio.jfc.app;

import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class CacheManagerBaseMethodImpl_ehcache implements CacheManagerBaseMethod {
	private static final Logger logger = Logger.getLogger(CacheManagerBaseMethodImpl_ehcache.class
			.getName());

	/**
	 * Debug dump of a cache; sizes and statistics are read only while the status is STATUS_ALIVE,
	 * and the configuration is printed in any status.
	 */
	public void printCache(Cache cc) {
		if (cc == null) {
			logger.debug("cache is null");
			return;
		}
		logger.debug("Name " + cc.getName());
		logger.debug("Guid " + cc.getGuid());
		logger.debug("Status " + cc.getStatus());
		if (cc.getStatus() == Status.STATUS_ALIVE) {
			logger.debug("Size " + cc.getSize());
			logger.debug("DiskStoreSize " + cc.getDiskStoreSize());
			logger.debug("MemoryStoreSize " + cc.getMemoryStoreSize());
			logger.debug("Statistics " + cc.getStatistics());
		}

		final CacheConfiguration config = cc.getCacheConfiguration();
		printCacheConfiguration(config);
	}

	public void printCacheConfiguration(final CacheConfiguration config) {
		if (config == null) {
			logger.debug("cache configuration is null");
			return;
		}
		logger.debug("cache configuration " + config.toString());
		logger.debug("C Name " + config.getName());
		logger.debug("C DiskExpiryThreadIntervalSeconds "
				+ config.getDiskExpiryThreadIntervalSeconds());
		logger.debug("C DiskPersistent " + config.isDiskPersistent());
		logger.debug("C DiskSpoolBufferSizeMB " + config.getDiskSpoolBufferSizeMB());
		logger.debug("C Eternal " + config.isEternal());
		logger.debug("C MaxElementsInMemory " + config.getMaxElementsInMemory());
		logger.debug("C MaxElementsOnDisk " + config.getMaxElementsOnDisk());
		logger.debug("C OverflowToDisk " + config.isOverflowToDisk());
		logger.debug("C TimeToIdleSeconds " + config.getTimeToIdleSeconds());
		logger.debug("C TimeToLiveSeconds " + config.getTimeToLiveSeconds());
	}

	private Cache getCacheThrowRuntimeException(String cachekey) {
		final CacheManager ehcman = CacheManager.getInstance();
		Cache cc = ehcman.getCache(cachekey);
		// Double-checked creation: the second lookup under the manager lock makes sure only one
		// thread calls addCache for a given name.
		if (cc == null) {
			synchronized (ehcman) {
				cc = ehcman.getCache(cachekey);
				if (cc == null) {
					logger.debug("use defaultCache, key " + cachekey);
					ehcman.addCache(cachekey);
					cc = ehcman.getCache(cachekey);
				}
			}
		}
		if (logger.isDebugEnabled()) {
			printCache(cc);
		}

		return cc;
	}

	/**
	 * Returns null instead of throwing when ehcache throws CacheException or
	 * IllegalStateException, so every caller must handle a null cache.
	 */
	private Cache getCache(String cachekey) {
		try {
			return getCacheThrowRuntimeException(cachekey);
		} catch (CacheException e) {
			logger.warn("catch exception", e);
		} catch (IllegalStateException e) {
			logger.warn("catch exception", e);
		}
		return null;
	}

	@Override
	public <T> T get(String key, Class<T> clazz, String cachekey) {
		final T src = getElementValue(key, clazz, cachekey);
		// A missing key, an absent cache or a failed lookup all give null here, and newInstance is
		// not called.
		if (src == null) {
			return null;
		}

		return newInstance(clazz, src);
	}

	/**
	 * Returns the stored value itself without calling newInstance; the update-choice methods rely
	 * on this to read their UpdateChoiceObj.
	 */
	public <T> T getElementValue(String key, Class<T> clazz, String cachekey) {
		T ret = null;
		try {
			final Cache cache = getCache(cachekey);
			if (cache != null) {
				synchronized (cache) {
					final Element ce = cache.get(key);
					ret = ce != null ? (T) ce.getValue() : null;
				}
			}
		} catch (CacheException e) {
			logger.warn("catch exception", e);
		} catch (IllegalStateException e) {
			logger.warn("catch exception", e);
		}
		return ret;
	}

	@Override
	public <T> void put(T src, Class<T> clazz, String cachekey, String pkey) {

		final T storedObject = newInstance(clazz, src);
		putElementValue(storedObject, clazz, cachekey, pkey);
	}

	public <T> void putElementValue(T src, Class<T> clazz, String cachekey, String pkey) {
		try {
			// If getCache yields null the put is skipped silently; only a CacheException thrown by
			// cache.put is wrapped and rethrown.
			final Cache cache = getCache(cachekey);

			if (cache != null) {
				synchronized (cache) {
					cache.put(new Element(pkey, src));
				}
			}
		} catch (CacheException e) {
			logger.warn("catch exception", e);
			throw new RuntimeException(e);
		}
	}


	@Override
	public void remove(String key, String cachekey) {
		try {
			// Uses the throwing lookup, so a CacheException while fetching or creating the cache
			// surfaces as a RuntimeException instead of being ignored.
			final Cache cache = getCacheThrowRuntimeException(cachekey);
			if (cache != null) {
				synchronized (cache) {
					cache.remove(key);
				}
			}
		} catch (CacheException e) {
			logger.warn("catch exception", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void clear(String cachekey) {
		try {
			final Cache cache = getCacheThrowRuntimeException(cachekey);
			if (cache != null) {
				synchronized (cache) {
					cache.removeAll();
				}
			}
		} catch (CacheException e) {
			logger.warn("catch exception", e);
			throw new RuntimeException(e);
		}
	}

	static <T> T newInstance(Class<T> clazz, T src) {
		return CacheManagerBase.newInstance(clazz, src);
	}


	/**
	 * Single ehcache cache holding the update-choice objects for all names, keyed by name.
	 */
	public static final String UPDATE_CHOICE_OBJ_CACHEKEY = "__jfc_updateChoiceObjCache";

	@Override
	public void putUpdateChoiceObj(String name, List<?> list, String classname) {

		// The UpdateChoiceObj is stored as given, without going through newInstance.
		putElementValue(new CacheManagerBase.UpdateChoiceObj(classname, list),
				CacheManagerBase.UpdateChoiceObj.class, UPDATE_CHOICE_OBJ_CACHEKEY, name);

	}

	@Override
	public List<?> getUpdateChoiceObj(String name) {
		// Only the list is returned; the classname stays inside the cache element.
		CacheManagerBase.UpdateChoiceObj co = getElementValue(name,
				CacheManagerBase.UpdateChoiceObj.class, UPDATE_CHOICE_OBJ_CACHEKEY);
		if (co != null) {
			return co.list;
		}
		return null;

	}

	@Override
	public void removeUpdateChoiceObj(String name) {
		remove(name, UPDATE_CHOICE_OBJ_CACHEKEY);
	}

	@Override
	public void clearAllUpdateChoiceObj() {
		// Empties the whole shared update-choice cache, for every name and every thread.
		clear(UPDATE_CHOICE_OBJ_CACHEKEY);

	}

}
