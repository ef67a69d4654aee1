/*
 * Replaces each char found in StringTable.hankaku_alphabet_tbl with the char at the same index in
 * StringTable.zenkaku_alphabet_tbl, through the lookup in StringConvFilter.filter0. Chars not in
 * the source table are copied unchanged. The dest table must be at least as long as the source
 * table.
 */
package jp.dravovio.util;

/**
 * 半角英字を全角英字へ変換するフィルタクラス
 */
public class StringConvAlphabetH2ZFilter extends StringConvFilter {

    /**
     * コンストラクタ
     */
    public StringConvAlphabetH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvAlphabetH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.hankaku_alphabet_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.zenkaku_alphabet_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvAlphabetH2ZFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvAlphabetH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
