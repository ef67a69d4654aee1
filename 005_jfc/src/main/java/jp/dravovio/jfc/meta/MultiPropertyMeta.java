/*
 * Property identified by a table name instead of a column. ListMeta's name() is met by the
 * inherited PropertyMetaBase.name().
 */
package jp.dravovio.jfc.meta;

/**
* 複数項目のメタ情報を表すクラスです。
*/
public class MultiPropertyMeta<P> extends PropertyMetaBase<P> implements ListMeta {

    protected final String table;

    public MultiPropertyMeta(EntityMeta<?> entityMeta, String name, String table) {
        this(entityMeta, name, table, false);
    }

    public MultiPropertyMeta(EntityMeta<?> entityMeta, String name, String table, boolean isTransient) {
        super(entityMeta, name, isTransient);
        // Both constructors store the table as given; the two-argument form sets isTransient
        // false.
        this.table = table;
    }

    public String table() {
        return this.table;
    }

}
