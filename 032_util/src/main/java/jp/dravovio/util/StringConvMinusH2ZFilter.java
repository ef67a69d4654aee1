/*
 * Converts through StringTable.hankaku_minus_tbl as the source and StringTable.zenkaku_minus_tbl
 * as the dest, via StringConvFilter. Because the first source match wins, a char listed twice in
 * the source table always takes the dest char at its first index.
 */
package jp.dravovio.util;

/**
 * 半角ハイフンを全角の各ハイフンに変換するフィルタクラス
 */
public class StringConvMinusH2ZFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvMinusH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvMinusH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.hankaku_minus_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.zenkaku_minus_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvMinusH2ZFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvMinusH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
