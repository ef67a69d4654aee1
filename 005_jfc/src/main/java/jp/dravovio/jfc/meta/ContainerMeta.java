/*
 * Describes one container-typed list item of an entity. It holds the owning entity metadata, the
 * container class, the item name and a table name. It can find the public field on the owning
 * metadata that holds it, by reflection. ContainerMultiPropertyMeta, ContainerReferenceMeta and
 * ContainerRelationMeta take a ContainerMeta as their parent, and the first two wrap it in an
 * EntityMetaAdapter so it can stand where an EntityMeta is expected.
 */
package jp.dravovio.jfc.meta;

import java.lang.reflect.Field;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* コンテナ引数を持つListダイアログのDDI情報を表すクラスです。
*/
public class ContainerMeta<C extends ContainerBase<C>> implements ListMeta {

    private static final Log logger = LogFactory.getLog(ContainerMeta.class);

    /**
     * The metadata object whose public fields itemName scans for this container.
     */
    protected final EntityMeta<?> entityMeta;
    protected final Class<C>      containerClass;
    protected final String        name;
    protected final String        table;

    public ContainerMeta(EntityMeta<?> entityMeta, Class<C> containerClass, String name, String table) {
        this.entityMeta = entityMeta;
        this.containerClass = containerClass;
        this.name = name;
        this.table = table;
    }

    public EntityMeta<?> entityMeta() {
        return this.entityMeta;
    }

    public Class<C> containerClass() {
        return this.containerClass;
    }

    public String name() {
        return this.name;
    }

    public String table() {
        return this.table;
    }

    public Class<C> getTypeClass() {
        return ClassUtils.getTypeClass(this);
    }

    /**
     * エンティティメタ情報の公開フィールドから、このコンテナに対応するフィールド名を取得します。
     * @return アイテム名
     */
    public String itemName() {
        // getFields returns public fields only, inherited ones included, and matching is by equal
        // name(), not by identity; for example, a field orders holding a ContainerMeta named
        // ORDER_LIST gives "orders" for any container named ORDER_LIST.
        for (Field field : entityMeta().getClass().getFields()) {
            try {
                Object object = field.get(entityMeta());
                if (!(object instanceof ContainerMeta<?>))
                    continue;
                ContainerMeta<?> containerMeta = (ContainerMeta<?>)object;
                if (!((name().equals(containerMeta.name()))))
                    continue;
                return field.getName();
            }
            catch (Exception e) {
                // A field that cannot be read, or a null name() making equals throw, is logged at
                // debug and skipped, so the search goes on with the next field.
                logger.debug(e.getMessage(), e);
            }
        }
        // Reached when no public field holds a ContainerMeta with an equal name, including when
        // the metadata class has no public fields.
        throw new IllegalStateException("Container name not found.");
    }

}
