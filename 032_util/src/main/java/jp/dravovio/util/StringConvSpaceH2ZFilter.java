/*
 * Converts through StringTable.hankaku_space_tbl as the source and StringTable.zenkaku_space_tbl
 * as the dest, via StringConvFilter. No name in StringCommonFilter.init builds this class, so it
 * has to be constructed directly.
 */
package jp.dravovio.util;

/**
 * 半角スペースを全角スペースに変換するフィルタクラス
 */
public class StringConvSpaceH2ZFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvSpaceH2ZFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvSpaceH2ZFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.hankaku_space_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.zenkaku_space_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvSpaceH2ZFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvSpaceH2ZFilter();
		System.out.println(task.filter(args[0]));
    }
}
