/*
 * Filter step that hands the string, already processed by any source filter, to
 * WebStringEncodeUtilities.replaceXMLEncodeString. Whatever that helper does is the whole
 * conversion.
 */
package jp.dravovio.util;

/**
 * XMLタグ中の文字を、文字の意味を表すものに変換するフィルタクラスです。
 * HTMLフィルタではないので注意すること。
 * このフィルタが想定しているXMLのタグは&lt;A&gt;などの簡単なものを想定しています。
 * 属性値などを含んでいると動作不能になります。
 * md5などのハッシュ値で評価する場合はフィルタ後の文字列が重複しないのが理想なため、特殊文字のもつ意味に変換します。
 * (例：&lt;→&amp;lt;)
 */
public class StringDecodeXMLCharFilter extends StringFilter{

	public StringDecodeXMLCharFilter() {
	}

	public StringDecodeXMLCharFilter(StringFilter source) {
		super(source);
	}

	protected String filter0(String str){
		return WebStringEncodeUtilities.replaceXMLEncodeString(str);
	}

	/**
	 * mainメソッド
	 * @param args
	 */
	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ StringDecodeXMLCharFilter.class.toString()
				+ " [String]");
			System.exit(1);
		}

		StringFilter task = new StringDecodeXMLCharFilter();
		System.out.println(args[0]);
		// Quotes around the output make leading or trailing whitespace in the result visible next
		// to the echoed input.
		System.out.println("'"+task.filter(args[0])+"'");
	}

}
