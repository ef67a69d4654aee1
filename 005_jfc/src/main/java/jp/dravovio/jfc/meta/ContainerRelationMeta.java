/*
 * Relation defined on a container property. Unlike the multi-item and reference container classes,
 * it passes the container's owning entity metadata, not an adapter, as entityMeta(). It resolves
 * the target item lazily through the subclass's rid().
 */
package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
* コンテナ引数から作られた関連を表すクラスです。
*/
public abstract class ContainerRelationMeta<P> extends ContainerPropertyMeta<P> implements IRelationMeta<P> {

    protected PropertyMetaBase<?> roleid;

    public <C extends ContainerBase<C>> ContainerRelationMeta(ContainerMeta<C> containerMeta, String name, String column) {
        this(containerMeta, name, column, false);
    }

    public <C extends ContainerBase<C>> ContainerRelationMeta(ContainerMeta<C> containerMeta, String name, String column, boolean isTransient) {
        super(containerMeta.entityMeta, containerMeta, name, column, isTransient);
    }

    public PropertyMetaBase<?> roleid() {
        // The first call runs rid() and caches the result; if rid() returns null, it is run again
        // on every call.
        if (roleid == null)
            roleid = rid();
        return roleid;
    }

    protected abstract PropertyMetaBase<?> rid();

}
