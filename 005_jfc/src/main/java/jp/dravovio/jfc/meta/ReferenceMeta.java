/*
 * Single item tied to a referenced item and a list of relations. The referenced item is supplied
 * lazily by the subclass through rItem(), and the relations are given at construction.
 */
package jp.dravovio.jfc.meta;

/**
* 関連の定義されたメタ情報を表すクラスです。
*
* <p>
* 単一項目のカラムは基底クラスが持っているが、実際は使わない。
* </p>
*/
public abstract class ReferenceMeta<P> extends PropertyMeta<P> implements IReferenceMeta<P> {

    protected PropertyMetaBase<P> referenceItemMeta;
    protected IRelationMeta<?>[] relatedItemsMeta;

    /**
     * @param entityMeta EntityMeta
     * @param name item name
     * @param relatedItemsMeta 関連項目情報
     */
    public ReferenceMeta(EntityMeta<?> entityMeta, String name, IRelationMeta<?>... relatedItemsMeta) {
        super(entityMeta, name, "");
        // The array is kept as given, so relatedItemsMeta() hands back that same array object.
        this.relatedItemsMeta = relatedItemsMeta;
    }

    public PropertyMetaBase<P> referenceItemMeta() {
        // The first call runs rItem() and caches the result; a null result is recomputed on every
        // call.
        if (referenceItemMeta == null)
            referenceItemMeta = rItem();
        return referenceItemMeta;
    }

    protected abstract PropertyMetaBase<P> rItem();

    public IRelationMeta<?>[] relatedItemsMeta() {
        return relatedItemsMeta;
    }

}
