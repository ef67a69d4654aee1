/*
 * Base for an entity's metadata, holding the entity class and table name. The items are found in
 * the public fields of the concrete subclass. propertyMeta maps a field name to its metadata,
 * while itemName in PropertyMetaBase and ContainerMeta maps metadata back to the field name.
 */
package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.lang.reflect.Field;

import jp.dravovio.jfc.model.ContainerBase;

/**
* エンティティクラスのDDI情報を表すクラスです。
*/
public abstract class EntityMeta<E extends ContainerBase<E>> implements Serializable {

    protected final String       table;
    protected final Class<E> entityClass;

    public EntityMeta(Class<E> entityClass, String table) {
        this.entityClass = entityClass;
        this.table = table;
    }

    public String table() {
        return this.table;
    }

    public Class<E> entityClass() {
        return this.entityClass;
    }

    public abstract PropertyMeta<?>[] primarykeyMeta();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a null result.
     */
    public PropertyMeta<Long> versionMeta() {
        return null;
    }

    /**
     * 文字列からPropertyMeta(サブクラス)のオブジェクトを取得します。
     * @param itemName アイテム名
     * @return 項目のメタ情報
     */
    public PropertyMetaBase<?> propertyMeta(String itemName) {
        Field field;
        try {
            // getField sees public fields only, inherited ones included. For example,
            // propertyMeta("code") returns the value of the public field code, or null if that
            // field is null. An unknown name becomes IllegalArgumentException, and a field holding
            // another type fails the cast with ClassCastException.
            field = this.getClass().getField(itemName);
            return (PropertyMetaBase<?>)field.get(this);
        }
        catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        catch (SecurityException e) {
            throw new IllegalStateException(e);
        }
        catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

}
