package jp.dravovio.jfc.controller;

import jp.dravovio.util.StringFilter;

/**
 * FinderContextと関連付くModelの情報が格納されているインターフェイスです。
 */
public interface RetrieveDataSource<E> {

	/** ステータスカラム名を返します。 */
	public String getStatus();

	/** プライマリキーフィルタを返します。 */
	public StringFilter getPrimaryKeyFilter();

	/** プライマリキーのモデルアイテム名を返します。 */
	public String[] getPrimaryKeyModelitemName();

	/** プライマリキーの参照名を返します。 */
	public String[] getPrimaryKeyRefName();

}
