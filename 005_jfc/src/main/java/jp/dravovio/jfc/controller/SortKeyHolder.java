package jp.dravovio.jfc.controller;

import jp.dravovio.jfc.ActionParameter;

/**
 * ページングテーブルで、ソートキーを持つクラスが実装すべきインタフェースです。
 */
public interface SortKeyHolder {
	/**
	 * ソートキーを返します。
	 * @param p アクションパラメータ
	 * @return ソートキー
	 */
	public String getSortKey(ActionParameter p);
}
