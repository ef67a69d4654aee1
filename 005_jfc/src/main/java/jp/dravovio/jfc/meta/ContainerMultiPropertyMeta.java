/*
 * Multi-item property that belongs to a container. The container's metadata is wrapped in an
 * EntityMetaAdapter, so the inherited entityMeta() reports the container class and table. parent()
 * returns the container itself.
 */
package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
* コンテナ引数から作られた複数項目のメタ情報を表すクラスです。
*/
public class ContainerMultiPropertyMeta<P> extends MultiPropertyMeta<P> {

    protected ContainerMeta<?> containerMeta;

    public <C extends ContainerBase<C>> ContainerMultiPropertyMeta(ContainerMeta<C> containerMeta, String name, String table) {
        this(containerMeta, name, table, false);
    }

    public <C extends ContainerBase<C>> ContainerMultiPropertyMeta(ContainerMeta<C> containerMeta, String name, String table, boolean isTransient) {
        // A new adapter is built for each property, so two properties of one container do not
        // share an entityMeta() object.
        super(new EntityMetaAdapter<C>(containerMeta), name, table, isTransient);
        this.containerMeta = containerMeta;
    }

    public ContainerMeta<?> parent() {
        return this.containerMeta;
    }

}
