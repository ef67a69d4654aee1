/*
 * Deprecated helpers that build keys. One adds a date prefix, formatted with a caller's pattern,
 * taken from today or from today with its year replaced by the fiscal year. Another pads a key to
 * a fixed width.
 */
package jp.dravovio.util;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class KeyRuleUtil {

	/**
	 * キーの先頭に文字列を付加する
	 */
	public static String prefix(String s, String key){
		return s + key;
	}
	
	public static String prefix(int type, String format, String key){
		// Any type other than FiscalYear or NormalYear, not only None, returns the key unchanged.
		if( type==KeyRuleType.FiscalYear)
			return prefix_fiscalYear(format, key);
		if( type==KeyRuleType.NormalYear)
			return prefix_normalYear(format, key);
		// KeyRuleType.None
		return key;
	}
	
	public static String prefix_fiscalYear(String format, String key){
		// Month and day stay today's; only the year is replaced by the fiscal year.
		Calendar cal = Calendar.getInstance();
		int fyear = TranslateFiscalYear.getFiscalYear(cal.getTime());
		cal.set(Calendar.YEAR, fyear);
		return prefix_normalYear(cal.getTime(), format, key);
	}
	public static String prefix_normalYear(String format, String key){
		return prefix_normalYear(new Date(), format, key);
	}
	public static String prefix_normalYear(Date d, String format, String key){
		StringBuilder sb = new StringBuilder();
		sb.append(DateTimeUtil.getStringWithFormat(d, format));
		sb.append(key);
		return sb.toString();
	}

	/**
	 * キーの桁数を指定する
	 * @param x 埋める文字
	 * @param n 桁数
	 * @param key
	 */
	public static String padding(char x, int n, String key){
		return StringUtil.appendPrefix(key, x, n);
	}
}
