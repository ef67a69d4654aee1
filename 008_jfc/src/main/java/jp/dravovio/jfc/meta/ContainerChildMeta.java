package jp.dravovio.jfc.meta;

/**
 * RDB Container の子要素用Meta定義
 */
public interface ContainerChildMeta {

	/**
	 * 親クラスを取得
	 * @return 親クラスのMeta
	 */
	public ContainerMeta<?> parent();

}
