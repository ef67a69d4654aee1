/*
 * Deprecated integer codes choosing the kind of prefix KeyRuleUtil.prefix builds.
 */
package jp.dravovio.util;

@Deprecated
public interface KeyRuleType {
	/** 年度なし */
	public static final int None = 3;
	/** 年度あり */
	public static final int FiscalYear = 1;
	/** 年度あり 1/1-*/
	public static final int NormalYear = 2;
}
