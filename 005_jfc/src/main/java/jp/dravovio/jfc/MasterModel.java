package jp.dravovio.jfc;

/**
 * マスタの１レコードに対応するインターフェース
 *
 */
public interface MasterModel {
	/**
	 * idを取得
	 * @return id
	 */
	public int getId();
	/**
	 * マスタ名を取得
	 * @return マスタ名
	 */
	public String getContent();


}
