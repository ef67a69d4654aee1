package jp.dravovio.jfc.tools.repository.processor;

/**
 * リポジトリの情報処理の処理結果の空クラスです。
 * <p>
 */
public class EmptyResult implements Result {
	/** コンストラクタです。 */
	public EmptyResult() {}
}
