/*
 * Keeps only characters that Character.digit accepts in base 10 and appends their numeric value.
 * For example, full-width "１２" becomes "12", and every other character is dropped.
 */
package jp.dravovio.util;

/**
 * 文字列から数字のみを抜き出すフィルタクラスです。
 */
public class StringExtractNumberFilter extends StringFilter{
	public StringExtractNumberFilter() {
		this(null);
	}
	public StringExtractNumberFilter(StringFilter filter) {
		super(filter);
	}
	protected String filter0(String str){

		StringBuilder sb = new StringBuilder();
		for (int i=0; i<str.length(); i++) {
			int x = Character.digit(str.charAt(i), 10);
			if(x>=0){
				sb.append(x);
			}
		}
		return sb.toString();
	}

}
