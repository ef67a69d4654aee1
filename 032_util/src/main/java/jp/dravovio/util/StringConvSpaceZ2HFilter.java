/*
 * Converts through StringTable.zenkaku_space_tbl as the source and StringTable.hankaku_space_tbl
 * as the dest, the reverse of StringConvSpaceH2ZFilter. Like that class, it is not reachable by
 * name through StringCommonFilter.
 */
package jp.dravovio.util;

/**
 * 全角スペースを半角スペースへ変換するフィルタクラス
 */
public class StringConvSpaceZ2HFilter extends StringConvFilter {
    /**
     * コンストラクタ
     */
    public StringConvSpaceZ2HFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvSpaceZ2HFilter(StringFilter filter) {
		super(filter);
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字配列
	 */
	public char[] getSourceTable() {
		return StringTable.zenkaku_space_tbl;
	}

	/**
	 * 変換テーブルを返す
	 * @return 文字配列
	 */
	public char[] getDestTable() {
		return StringTable.hankaku_space_tbl;
	}

    /**
     * テスト
     * @param args Strings
     */
    public static void main(String[] args) {
		if(args.length < 1) {
			System.err.println("Usage: java jp.dravovio.util.StringConvSpaceZ2HFilter [String]");
			System.exit(1);
        }

		StringFilter task = new StringConvSpaceZ2HFilter();
		System.out.println(task.filter(args[0]));
    }
}
