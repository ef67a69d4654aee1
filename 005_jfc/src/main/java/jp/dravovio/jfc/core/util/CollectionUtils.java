package jp.dravovio.jfc.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extension of org.apache.commons.collections.CollectionUtils.
 */
public class CollectionUtils extends org.apache.commons.collections.CollectionUtils {

	protected CollectionUtils() {
	}

	/**
	 * Copies the collection into a new array of the given component type; null gives an empty
	 * array.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> collection, Class<T> componentType) {
		T[] array = (T[]) Array.newInstance(componentType, collection == null ? 0 : collection.size());
		return collection == null ? array : collection.toArray(array);
	}

	/**
	 * Builds a map, in the given order, from rows of key and value.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> toMap(Object[][] entries) {
		Map<K, V> map = new LinkedHashMap<K, V>();
		for (Object[] entry : entries) {
			map.put((K) entry[0], (V) entry[1]);
		}
		return map;
	}
}
