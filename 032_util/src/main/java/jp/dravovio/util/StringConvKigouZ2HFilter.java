/*
 * Maps each char in StringTable.zenkaku_kigou_tbl to the char at the same index in
 * StringTable.hankaku_kigou_tbl, the reverse of StringConvKigouH2ZFilter. Unmatched chars are left
 * alone, and the output length equals the input length.
 */
package jp.dravovio.util;

/**
 * 全角記号を半角記号へ変換するフィルタクラス
 */
public class StringConvKigouZ2HFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvKigouZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvKigouZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.zenkaku_kigou_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.hankaku_kigou_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvKigouZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvKigouZ2HFilter();
		System.out.println(task.filter(args[0]));
    }
}
