package jp.dravovio.jfc.meta;

/**
* 単一項目を用いた関連を作成するメタ情報を表すクラスです。
*/
public abstract class ForeignkeyMeta<P> extends RelationMeta<P> {

    /**
     * @param name item name
     * @param column カラム物理名
     */
    public ForeignkeyMeta(EntityMeta<?> entityMeta, String name, String column) {
        // Adds no state to RelationMeta; the short form always makes a non-transient item.
        this(entityMeta, name, column, false);
    }

    /**
     * @param name item name
     * @param column カラム物理名
     * @param isTransient 内部項目 true or false
     */
    public ForeignkeyMeta(EntityMeta<?> entityMeta, String name, String column, boolean isTransient) {
        super(entityMeta, name, column, isTransient);
    }

}
