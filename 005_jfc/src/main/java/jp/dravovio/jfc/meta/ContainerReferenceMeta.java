/*
 * Reference definition owned by a container. The inherited entityMeta() is an EntityMetaAdapter
 * over the container, and parent() gives the container itself.
 */
package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
* コンテナ引数から作られた関連の定義されたメタ情報を表すクラスです。
*/
public abstract class ContainerReferenceMeta<P> extends ReferenceMeta<P> {

    protected ContainerMeta<?> containerMeta;

    public <C extends ContainerBase<C>> ContainerReferenceMeta(ContainerMeta<C> containerMeta, String name, IRelationMeta<?>... relatedItemsMeta) {
        // When no related items are listed, the varargs array is empty, so relatedItemsMeta()
        // returns an empty array.
        super(new EntityMetaAdapter<C>(containerMeta), name, relatedItemsMeta);
        this.containerMeta = containerMeta;
    }

    public ContainerMeta<?> parent() {
        return this.containerMeta;
    }

}
