/*
 * Contract for a cache store: keyed values inside named caches through get, put, remove and clear,
 * plus a separate name-to-list area for update-choice objects.
 */
package jp.dravovio.jfc.app;

import java.util.List;

public interface CacheManagerBaseMethod {

	public <T> T get(String key, Class<T> clazz, String cachekey);

	public <T> void put(T src, Class<T> clazz, String cachekey, String pkey);

	public void remove(String key, String cachekey);

	public void clear(String cachekey);

	public void putUpdateChoiceObj(String name, List<?> list, String classname);

	public List<?> getUpdateChoiceObj(String name);

	public void removeUpdateChoiceObj(String name);

	public void clearAllUpdateChoiceObj();

}
