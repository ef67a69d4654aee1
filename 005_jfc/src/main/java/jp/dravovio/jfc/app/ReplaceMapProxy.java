package jp.dravovio.jfc.app;

/**
 * A source of values that a ReplaceMap asks for the keys it does not hold itself.
 */
public interface ReplaceMapProxy<K, V> {

	boolean containsKey(Object key);

	/** The value of the key, or null when this proxy has none. */
	V get(Object key);
}
