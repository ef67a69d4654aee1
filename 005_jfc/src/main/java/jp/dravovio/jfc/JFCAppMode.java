/*
 * Three system modes. valueOfIgnoreCase matches names without regard to case and returns null when
 * nothing matches, including for null.
 */
package jp.dravovio.jfc;

public enum JFCAppMode {
	Normal,
	Maintenance,
	LimitBackgroundProcessStart;

	public static JFCAppMode valueOfIgnoreCase(String v) {
		JFCAppMode[] ary = values();
		for(JFCAppMode m : ary) {
			if(m.name().equalsIgnoreCase(v)) return m;
		}
		return null;
	}
}
