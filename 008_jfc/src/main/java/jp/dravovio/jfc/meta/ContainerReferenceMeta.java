package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * RDBのEntity コンテナクラスのラベルの定義クラス
 * <p>通常は設定するラベルはContainer内のひとつのPropertyMetaとなる</p>
 * @param <P> プロパティの型
 */
public abstract class ContainerReferenceMeta<P> extends ReferenceMeta<P>
implements	ContainerChildMeta {

	/** コンテナMeta */
	protected ContainerMeta<?> containerMeta;

	/**
	 * コンストラクタ
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param relatedItemsMeta 紐付くプロパティMeta
	 */
	public <C extends ContainerBase<C>> ContainerReferenceMeta(ContainerMeta<C> containerMeta, String name, IRelationMeta<?> ... relatedItemsMeta) {
		// As in ContainerMultiPropertyMeta, the base stores an EntityMetaAdapter around the
		// container. The relatedItemsMeta varargs array is kept as given.
		super(new EntityMetaAdapter<C>(containerMeta), name, relatedItemsMeta);
		this.containerMeta = containerMeta;
	}

	@Override
	public ContainerMeta<?> parent() {
		return containerMeta;
	}

}
