package jp.dravovio.jfc.meta;

/**
 * 関連を表す基底クラスです。
 */
public abstract class RelationMeta<P> extends PropertyMeta<P> implements IRelationMeta<P> {

    protected PropertyMetaBase<?> roleid;

    /**
     * @param entityMeta EntityMeta
     * @param name 項目名
     * @param column カラム物理名
     */
    public RelationMeta(EntityMeta<?> entityMeta, String name, String column) {
        this(entityMeta, name, column, false);
    }

    /**
     * @param entityMeta EntityMeta
     * @param name 項目名
     * @param column カラム物理名
     * @param isTransient 内部項目 true or false
     */
    public RelationMeta(EntityMeta<?> entityMeta, String name, String column, boolean isTransient) {
        super(entityMeta, name, column, isTransient);
    }

    public PropertyMetaBase<?> roleid() {
        // Resolved on first call because calling the abstract rid() from the constructor would run
        // subclass code before its fields are set; a null result is not cached.
        if (roleid == null)
            roleid = rid();
        return roleid;
    }

    /**
     * 関連先の項目メタ情報を求めます。
     * @return 関連先の項目
     */
    protected abstract PropertyMetaBase<?> rid();

}
