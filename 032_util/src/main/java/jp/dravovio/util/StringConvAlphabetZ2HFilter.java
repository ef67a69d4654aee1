/*
 * Reverses the letter conversion: a char found in StringTable.zenkaku_alphabet_tbl is replaced by
 * the char at the same index in StringTable.hankaku_alphabet_tbl. Unmatched chars are kept. Since
 * both tables are indexed together, their order must stay in step for the two directions to agree.
 */
package jp.dravovio.util;

/**
 * 全角英字を半角英字へ変換するフィルタクラス
 */
public class StringConvAlphabetZ2HFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvAlphabetZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvAlphabetZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.zenkaku_alphabet_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.hankaku_alphabet_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvAlphabetZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvAlphabetZ2HFilter();
		System.out.println(task.filter(args[0]));
    }
}
