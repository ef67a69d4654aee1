package jp.dravovio.jfc.core.util;

/**
 * Line separators.
 */
public final class LineSeparator {

	/** The line separator of the running system. */
	public static final String SYSTEM = System.lineSeparator();

	private LineSeparator() {
	}
}
