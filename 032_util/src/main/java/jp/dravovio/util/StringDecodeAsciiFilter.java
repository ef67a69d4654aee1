/*
 * Filter step that passes each string, after any chained source filter has run, to
 * AsciiFilenameUtilities.decodeString. main prints the raw argument and then the decoded result in
 * quotes, so leading or trailing whitespace stays visible.
 */
package jp.dravovio.util;

/**
 * ASCII文字列をUnicode文字列に復号するフィルタクラスです。
 * @see jp.dravovio.util.AsciiFilenameUtilities
 */
public class StringDecodeAsciiFilter extends StringFilter{

	public StringDecodeAsciiFilter() {
	}

	public StringDecodeAsciiFilter(StringFilter source) {
		super(source);
	}

	protected String filter0(String str){
		return AsciiFilenameUtilities.decodeString(str);
	}

	/**
	 * mainメソッド
	 * @param args
	 */
	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ StringDecodeAsciiFilter.class.toString()
				+ " [String]");
			System.exit(1);
		}

		StringFilter task = new StringDecodeAsciiFilter();
		System.out.println(args[0]);
		System.out.println("'"+task.filter(args[0])+"'");
	}
}
