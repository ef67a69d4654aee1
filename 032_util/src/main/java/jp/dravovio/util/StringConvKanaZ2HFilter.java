/*
 * Converts full-width kana to half-width kana, the reverse of StringConvKanaH2ZFilter, by swapping
 * the same two StringTable string tables. A matched entry is replaced by the entry at the same
 * index, which can be longer than the match.
 */
package jp.dravovio.util;

/**
 * 全角カタカナを半角ｶﾀｶﾅへ変換するフィルタクラス
 */
public class StringConvKanaZ2HFilter extends StringConvStrFilter {
    /**
     * コンストラクタ
     */
    public StringConvKanaZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvKanaZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字列の配列
	 */
	public String[] getSourceTable() {
		return StringTable.zenkaku_kana_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字列の配列
	 */
	public String[] getDestTable() {
		return StringTable.hankaku_kana_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		// An argument is required, but the fixed sample sentence below is what gets converted and
		// printed.
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvKanaZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvKanaZ2HFilter();
		System.out.println(task.filter(
			"コンニチハ。　ボクは”ピーチャン”デス。"));
    }
}
