/*
 * Binds values to keys per thread: each thread gets its own HashMap, created empty on first use.
 */
package jp.dravovio.jfc.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * スレッドごとに値を保持するユーティリティ。
 * <p>
 * キーごとに1つの値を現在のスレッドに結び付けます。別のスレッドからは見えません。
 * </p>
 */
public class ThreadLocalUtils {

	private static final ThreadLocal<Map<Object, Object>> values = ThreadLocal.withInitial(HashMap::new);

	private ThreadLocalUtils() {
	}

	/**
	 * 現在のスレッドでキーに結び付けた値を返します。無ければnullを返します。
	 */
	public static Object get(Object key) {
		// An unset key and a key set to null both give null.
		return values.get().get(key);
	}

	/**
	 * 現在のスレッドでキーに値を結び付けます。
	 */
	public static void set(Object key, Object value) {
		values.get().put(key, value);
	}
}
