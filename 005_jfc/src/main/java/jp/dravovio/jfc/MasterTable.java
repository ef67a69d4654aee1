package jp.dravovio.jfc;

/**
 * マスタ全体を定義するインタフェース
 *
 */
public interface MasterTable {

	/**
	 * マスタを解放する
	 */
	public void release();
	/**
	 * マスタが有効かを判定する
	 */
	public boolean isValid();
	/**
	 * マスタのデータを取得する
	 * @return マスタのデータ
	 */
	public Object getData();

}
