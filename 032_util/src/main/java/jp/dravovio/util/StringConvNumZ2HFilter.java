/*
 * Replaces each char found in StringTable.zenkaku_number_tbl with the char at the same index in
 * StringTable.hankaku_number_tbl. The result keeps the input's length, and chars outside the table
 * are kept.
 */
package jp.dravovio.util;

/**
 * 全角数字を半角数字に変換するフィルタクラス
 */
public class StringConvNumZ2HFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvNumZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvNumZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.zenkaku_number_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.hankaku_number_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvNumZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvNumZ2HFilter();
		System.out.println(task.filter(args[0]));
    }
}
