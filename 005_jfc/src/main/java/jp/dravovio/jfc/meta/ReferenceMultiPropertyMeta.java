/*
 * Multi-item counterpart of ReferenceMeta. Its table name is empty, and its referenced item is a
 * MultiPropertyMeta built lazily by rItem(). Its relations must be RelationMeta at construction,
 * though they are exposed as IRelationMeta.
 */
package jp.dravovio.jfc.meta;

/**
* 複数項目で関連定義されたメタ情報を表すクラスです。
*/
public abstract class ReferenceMultiPropertyMeta<P> extends MultiPropertyMeta<P> implements IReferenceMeta<P> {

    protected MultiPropertyMeta<P> referenceItemMeta;
    protected IRelationMeta<?>[] relatedItemsMeta;

    /**
     * @param entityMeta EntityMeta
     * @param name 項目名
     * @param relatedItemsMeta 関連項目情報
     */
    public ReferenceMultiPropertyMeta(EntityMeta<?> entityMeta, String name, RelationMeta<?>... relatedItemsMeta) {
        // Passing an empty table means table() returns an empty string for every instance.
        super(entityMeta, name, "");
        this.relatedItemsMeta = relatedItemsMeta;
    }

    public MultiPropertyMeta<P> referenceItemMeta() {
        // Cached after the first non-null rItem() result; a null result makes later calls run
        // rItem() again.
        if (referenceItemMeta == null)
            referenceItemMeta = this.rItem();
        return referenceItemMeta;
    }

    protected abstract MultiPropertyMeta<P> rItem();

    public IRelationMeta<?>[] relatedItemsMeta() {
        return this.relatedItemsMeta;
    }

}
