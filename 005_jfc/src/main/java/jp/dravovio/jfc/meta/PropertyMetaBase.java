/*
 * Common base for item metadata. It holds the owning EntityMeta, the item name and the transient
 * flag. It maps itself back to the public field of the owning metadata that holds it, by
 * reflection. getTypeClass hands this object to ClassUtils.getTypeClass.
 */
package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.lang.reflect.Field;

import jp.dravovio.jfc.core.util.ClassUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* 項目を表す基底クラスです。
*/
public abstract class PropertyMetaBase<P> implements Serializable {

    private static final Log logger = LogFactory.getLog(PropertyMetaBase.class);

    /**
     * itemName calls getClass() on this outside its try block, so a null value here surfaces as
     * NullPointerException, not IllegalStateException.
     */
    protected final EntityMeta<?> entityMeta;
    protected final String        name;
    protected final boolean       isTransient;

    public PropertyMetaBase(EntityMeta<?> entityMeta, String name) {
        this(entityMeta, name, false);
    }

    public PropertyMetaBase(EntityMeta<?> entityMeta, String name, boolean isTransient) {
        this.entityMeta = entityMeta;
        this.name = name;
        this.isTransient = isTransient;
    }

    public EntityMeta<?> entityMeta() {
        return this.entityMeta;
    }

    public String name() {
        return this.name;
    }

    public Class<P> getTypeClass() {
        return ClassUtils.getTypeClass(this);
    }

    /**
     * 内部項目かどうかを返します。
     * @return 内部項目の場合 true<br>
     *         それ以外 false
     */
    public boolean isTransient() {
        return this.isTransient;
    }

    /**
     * エンティティメタ情報の公開フィールドから、この項目に対応するフィールド名を取得します。
     * @return アイテム名
     */
    public String itemName() {
        // Matching is by equal name(), so if two public fields hold items with the same name, the
        // first one from getFields wins, and Java does not fix that order; for example, an item
        // named CUST_CD held in the field customerCode returns "customerCode".
        for (Field field : entityMeta().getClass().getFields()) {
            try {
                Object object = field.get(entityMeta());
                if (!(object instanceof PropertyMetaBase<?>))
                    continue;
                PropertyMetaBase<?> metabase = (PropertyMetaBase<?>)object;
                if (!((name().equals(metabase.name()))))
                    continue;
                return field.getName();
            }
            catch (Exception e) {
                // A null name() makes equals throw inside the try, so every field is skipped this
                // way and the method ends in the exception below.
                logger.debug(e.getMessage(), e);
            }
        }
        // Thrown when no public field holds an item with an equal name.
        throw new IllegalStateException("Item name not found.");
    }

}
