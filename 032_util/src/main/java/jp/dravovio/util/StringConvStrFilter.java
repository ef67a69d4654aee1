/*
 * Base class for replacement filters whose table entries are strings, so one entry can match
 * several chars and be replaced by text of another length.
 */
package jp.dravovio.util;

/**
 * 文字列置換フィルタクラス
 */
public abstract class StringConvStrFilter extends StringFilter {
	// 検索テーブル
	protected String[] srctable = null;
	// 変換テーブル
	protected String[] desttable = null;

    /**
     * コンストラクタ
     */
    public StringConvStrFilter() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvStrFilter(StringFilter filter) {
		super(filter);
		// The tables are read once here, so the subclass's getSourceTable and getDestTable run
		// before its own constructor body and must not depend on its fields.
		srctable = getSourceTable();
		desttable = getDestTable();
	}

	/**
	 * 検索テーブルを返す
	 * @return 文字列の配列
	 */
	public abstract String[] getSourceTable();

	/**
	 * 変換テーブルを返す
	 * @return 文字列の配列
	 */
	public abstract String[] getDestTable();

	/**
	 * フィルタリング
	 * @param str 変換対象文字列
	 * @return 変換した文字列
	 */
    @Override
    protected String filter0(String str) {
		StringBuilder sb = new StringBuilder();
		String compstr = null;
		String s = null;

		for (int i = 0; i < str.length(); i++) {
			int j = 0;
			// Entries are tried in array order, and the first match wins, with its extra chars
			// skipped. Example: with source {"ab","a"} and dest {"X","Y"}, "aab" gives "Y" at
			// position 0 ("aa" fails, "a" matches), then "X" at position 1 ("ab" matches, skipping
			// to the end), for "YX".
			for (; j < srctable.length; j++) {
				compstr = srctable[j];
				s = str.substring(i, Math.min(str.length(), i+compstr.length()));
				if (!s.equals(srctable[j]))
					continue;

				sb.append(desttable[j]);

				// 複数文字の一致分を読み飛ばす
				if(compstr.length() > 1)
					i += compstr.length()-1;

				break;	// found
			}
			if(j >= srctable.length)
				sb.append(str.charAt(i));
		}
        return sb.toString();
    }
}
