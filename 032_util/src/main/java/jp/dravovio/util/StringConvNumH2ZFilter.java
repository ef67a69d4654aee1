/*
 * Replaces each char found in StringTable.hankaku_number_tbl with the char at the same index in
 * StringTable.zenkaku_number_tbl, via StringConvFilter. Signs, separators and other chars not in
 * the table are kept unchanged.
 */
package jp.dravovio.util;

/**
 * 半角数字を全角数字に変換するフィルタクラス
 */
public class StringConvNumH2ZFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvNumH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvNumH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.hankaku_number_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.zenkaku_number_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvNumH2ZFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvNumH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
