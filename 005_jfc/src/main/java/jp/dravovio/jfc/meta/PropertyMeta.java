package jp.dravovio.jfc.meta;

/**
 * 単一項目のメタ情報を表すクラスです。
 */
public class PropertyMeta<P> extends PropertyMetaBase<P> {

    protected final String column;

    /**
     * @param entityMeta EntityMeta
     * @param name item name
     * @param column カラム物理名
     */
    public PropertyMeta(EntityMeta<?> entityMeta, String name, String column) {
        // The short form always creates a non-transient item.
        this(entityMeta, name, column, false);
    }

    /**
     * @param entityMeta EntityMeta
     * @param name item name
     * @param column カラム物理名
     * @param isTransient 内部項目 true or false
     */
    public PropertyMeta(EntityMeta<?> entityMeta, String name, String column, boolean isTransient) {
        // Only the column is added here; name, owner and transient flag are kept by
        // PropertyMetaBase.
        super(entityMeta, name, isTransient);
        this.column = column;
    }

    public String column() {
        return this.column;
    }

}
