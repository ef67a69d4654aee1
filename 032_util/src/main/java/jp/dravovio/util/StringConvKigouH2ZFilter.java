/*
 * Maps each char found in StringTable.hankaku_kigou_tbl to the char at the same index in
 * StringTable.zenkaku_kigou_tbl, through StringConvFilter. Any char not in the source table,
 * including letters and digits, passes through as is.
 */
package jp.dravovio.util;

/**
 * 半角記号を全角記号に変換するフィルタクラス
 */
public class StringConvKigouH2ZFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvKigouH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvKigouH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.hankaku_kigou_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.zenkaku_kigou_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvKigouH2ZFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvKigouH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
