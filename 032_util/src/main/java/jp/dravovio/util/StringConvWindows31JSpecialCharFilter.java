/*
 * Passes two fixed tables from StringTable to the inherited StringConvFilter mapping. The
 * normalized table is returned as the source table and the special-character table as the
 * destination table.
 */
package jp.dravovio.util;

/**
 * Windows-31J の機種依存文字を標準のUnicodeの文字に変換するフィルタクラスです。
 * (例：①→(1))
 * @see StringTable
 */
public class StringConvWindows31JSpecialCharFilter extends StringConvFilter{

	public StringConvWindows31JSpecialCharFilter() {
		this(null);
	}

	public StringConvWindows31JSpecialCharFilter(StringFilter filter) {
		super(filter);
	}

	public char[] getSourceTable() {
		return StringTable.windows31j_specialchar_normalized_tbl;
	}

	public char[] getDestTable() {
		return StringTable.windows31j_specialchar_tbl;
	}


	public static void main(String[] args) {
		if(args.length<1){
			System.err.println("Usage: java "
				+ "jp.dravovio.util.StringConvWindows31JSpecialCharFilter [String]"
				);
			System.exit(1);
		}

		// Runs the default instance with no chained source and prints the converted argument.
		StringFilter task = new StringConvWindows31JSpecialCharFilter();
		System.out.println(task.filter(args[0]));
	}

}
