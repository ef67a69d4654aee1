/*
 * Converts through StringTable.zenkaku_minus_tbl as the source and StringTable.hankaku_minus_tbl
 * as the dest. Several full-width entries can share one half-width result, so converting back with
 * StringConvMinusH2ZFilter need not restore the original char.
 */
package jp.dravovio.util;

/**
 * 全角の各ハイフンを半角ハイフンに変換するフィルタクラス
 */
public class StringConvMinusZ2HFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvMinusZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvMinusZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.zenkaku_minus_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.hankaku_minus_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvMinusZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvMinusZ2HFilter();
		System.out.println(task.filter(args[0]));
    }
}
