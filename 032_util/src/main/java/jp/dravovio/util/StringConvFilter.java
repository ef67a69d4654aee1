/*
 * Base class for filters that replace one char with one char: subclasses supply a source table and
 * a dest table, and filter0 rewrites each char through them. The tables are fetched again on every
 * call, so the output is always as long as the input.
 */
package jp.dravovio.util;

/**
 * 文字置換フィルタクラス
 */
public abstract class StringConvFilter extends StringFilter {
	/**
     * コンストラクタ
	 */
	public StringConvFilter() {
		this(null);
	}

	/**
     * コンストラクタ
	 * @param filter StringFilterの継承クラスインスタンス
	 */
	public StringConvFilter(StringFilter filter) {
		super(filter);
	}

	/**
     * 検索テーブル取得
	 * @return 文字配列
	 */
	public abstract char[] getSourceTable();

	/**
     * 変換テーブル取得
	 * @return 文字配列
	 */
	public abstract char[] getDestTable();

	/**
     * フィルタリング
	 * @param str 変換対象文字列
	 * @return 変換した文字列
	 */
    @Override
    protected String filter0(String str) {
		char[] srctable = getSourceTable();
		char[] desttable = getDestTable();

		StringBuilder sb = new StringBuilder();
		char c;
		for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
			// find
			int j = 0;
			// Linear search in which the first equal entry wins, so when a source char appears
			// twice only the first index's dest is used. Example: with source {'a','b'} and dest
			// {'x','y'}, "abc" becomes "xyc".
			for (; j < srctable.length; j++)
				if (c == srctable[j]) {
					sb.append(desttable[j]);
					break;
				}
			if(j >= srctable.length)
                sb.append(c);
        }
        return sb.toString();
    }
}
