package jp.dravovio.jfc.initdb;

/**
 * レコードを順に読み出すためのカーソル。
 * nextで次のレコードに進み、getObjectで現在のレコードを取得する。
 *
 */
interface Cursor {

	/**
	 * Returns false when no records remain.
	 */
	public boolean next() throws Exception;
	public Object getObject() throws Exception;

}
