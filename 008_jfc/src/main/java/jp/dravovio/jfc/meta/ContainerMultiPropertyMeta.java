package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * RDBのキー以外のプロパティのPropertyMetaの定義クラスでマルチアイテムのもの
 * @param <P> プロパティの型
 */
public class ContainerMultiPropertyMeta<P> extends MultiPropertyMeta<P> implements ContainerChildMeta {

	/** コンテナMeta */
	protected ContainerMeta<?> containerMeta;

	/**
	 * コンストラクタ
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param table テーブル名
	 * @param filterName フィルタ用アイテム名
	 */
	public <C extends ContainerBase<C>> ContainerMultiPropertyMeta(ContainerMeta<C> containerMeta, String name, String table, String filterName) {
		this(containerMeta, name, table, filterName, false);
	}

	/**
	 * コンストラクタ
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param table テーブル名
	 * @param filterName フィルタ用アイテム名
	 * @param isTransient transientなやつの場合にtrue
	 */
	public <C extends ContainerBase<C>> ContainerMultiPropertyMeta(ContainerMeta<C> containerMeta, String name, String table, String filterName, boolean isTransient) {
		// The base class gets an EntityMetaAdapter built from the container rather than the
		// container's own EntityMeta, so entityMeta() returns that adapter. The container is kept
		// separately for parent().
		super(new EntityMetaAdapter<C>(containerMeta), name, table, filterName, isTransient);
		this.containerMeta = containerMeta;
	}

	@Override
	public ContainerMeta<?> parent() {
		return containerMeta;
	}

}
