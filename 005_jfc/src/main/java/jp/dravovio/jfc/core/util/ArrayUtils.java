/*
 * Adds nothing to commons-lang3 ArrayUtils; callers use its inherited static methods.
 */
package jp.dravovio.jfc.core.util;

/**
 * Extension of org.apache.commons.lang3.ArrayUtils.
 */
public class ArrayUtils extends org.apache.commons.lang3.ArrayUtils {

	protected ArrayUtils() {
	}
}
