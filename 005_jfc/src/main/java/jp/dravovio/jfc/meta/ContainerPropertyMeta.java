/*
 * Single-column property inside a container. The entity metadata is passed separately from the
 * container, so entityMeta() is whatever the caller gives and not an adapter over the container.
 */
package jp.dravovio.jfc.meta;

/**
* コンテナ引数から作られた単一項目のメタ情報を表すクラスです。
*/
public class ContainerPropertyMeta<P> extends PropertyMetaBase<P> {

    protected ContainerMeta<?> containerMeta;
    protected final String column;

    /**
     * Delegates with isTransient false.
     */
    public ContainerPropertyMeta(EntityMeta<?> entityMeta, ContainerMeta<?> containerMeta, String name, String column) {
        this(entityMeta, containerMeta, name, column, false);
    }

    public ContainerPropertyMeta(EntityMeta<?> entityMeta, ContainerMeta<?> containerMeta, String name, String column, boolean isTransient) {
        super(entityMeta, name, isTransient);
        this.containerMeta = containerMeta;
        this.column = column;
    }

    public ContainerMeta<?> parent() {
        return this.containerMeta;
    }

    public String column() {
        return this.column;
    }

}
