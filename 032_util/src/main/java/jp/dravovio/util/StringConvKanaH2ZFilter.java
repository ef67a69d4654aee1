/*
 * Converts half-width kana to full-width kana, using StringConvStrFilter with
 * StringTable.hankaku_kana_tbl as the source and StringTable.zenkaku_kana_tbl as the dest. Entries
 * are strings, so a multi-char entry is replaced as one unit, and text matching no entry is kept.
 */
package jp.dravovio.util;

/**
 * 半角ｶﾀｶﾅを全角カタカナへ変換するフィルタクラス
 */
public class StringConvKanaH2ZFilter extends StringConvStrFilter {
    /**
     * コンストラクタ
     */
    public StringConvKanaH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvKanaH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字列の配列
	 */
	public String[] getSourceTable() {
		return StringTable.hankaku_kana_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字列の配列
	 */
	public String[] getDestTable() {
		return StringTable.zenkaku_kana_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvKanaH2ZFilter [String]");
			System.exit(1);
        }
		StringFilter task = new StringConvKanaH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
