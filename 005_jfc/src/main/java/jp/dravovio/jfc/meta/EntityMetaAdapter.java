/*
 * Lets a container be used where an EntityMeta is needed. The class and table come from the
 * ContainerMeta, and the primary keys come from the container's owning entity.
 */
package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
* コンテナ引数のEntityMetaの代わりに使用されているクラスです。
*/
public class EntityMetaAdapter<C extends ContainerBase<C>> extends EntityMeta<C> {

    protected ContainerMeta<?> containerMeta;

    public EntityMetaAdapter(ContainerMeta<C> containerMeta) {
        super(containerMeta.containerClass(), containerMeta.table());
        this.containerMeta = containerMeta;
    }

    @Override
    public PropertyMeta<?>[] primarykeyMeta() {
        // Delegates on every call, so the keys follow the owning entity's metadata.
        return containerMeta.entityMeta().primarykeyMeta();
    }

}
