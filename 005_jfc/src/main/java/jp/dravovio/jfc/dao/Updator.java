package jp.dravovio.jfc.dao;

/**
 * アップデート時に使用するための参照インタフェース。
 */
public interface Updator<E> {

	/**
	 * アップデート用のロジックを実行する。
	 * 
	 * @param entity アップデートを行うための E
	 */
	public void execute(E entity);

}
