package jp.dravovio.jfc.core.util;

import org.apache.commons.lang3.mutable.MutableBoolean;

/**
 * Passes a value through and records in a flag whether it was null.
 */
public class NullValueChecker {

	protected NullValueChecker() {
	}

	/**
	 * Returns value. When value is null and nullChecker is given, nullChecker is set to true; it
	 * is never reset, so one flag can collect several values.
	 */
	public static <P> P filter(P value, MutableBoolean nullChecker) {
		if (value == null && nullChecker != null) {
			nullChecker.setTrue();
		}
		return value;
	}
}
