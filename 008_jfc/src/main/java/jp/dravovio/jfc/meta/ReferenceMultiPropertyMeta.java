/*
 * Multi-item label definition: the value comes from another multi-item property supplied by the
 * subclass through rItem, together with its relation metas.
 */
package jp.dravovio.jfc.meta;

/**
 * マルチアイテム用ラベルの定義クラス
 * <p>通常は設定するラベルはひとつのPorpertyMetaとなる</p>
 * @param <P> プロパティの型
 */
public abstract class ReferenceMultiPropertyMeta<P> extends MultiPropertyMeta<P>
implements	IReferenceMeta<P> {

    /** ラベルにセットするアイテム */
	protected MultiPropertyMeta<P> referenceItemMeta;
    /** 参照（リレーション）のアイテムのMeta */
    protected IRelationMeta<?>[] relatedItemsMeta;

    /**
     * コンストラクタ
     * @param entityMeta 親クラスMeta
     * @param name プロパティ名
     * @param relatedItemsMeta 紐付くプロパティMeta
     */
    public ReferenceMultiPropertyMeta(EntityMeta<?> entityMeta, String name, RelationMeta<?> ... relatedItemsMeta) {
        // The empty string fills the table slot and the filter name is null; filterName is taken
        // from the referenced item.
        super(entityMeta, name, "", null);
        this.relatedItemsMeta = relatedItemsMeta;
    }

    @Override
    public MultiPropertyMeta<P> referenceItemMeta() {
        // rItem is called on first access only and its result is cached; a null result is asked
        // for again on the next call.
        if (referenceItemMeta == null) {
            referenceItemMeta = rItem();
        }
        return referenceItemMeta;
    }

    protected abstract MultiPropertyMeta<P> rItem();

	@Override
    public IRelationMeta<?>[] relatedItemsMeta() {
        return relatedItemsMeta;
    }

	@Override
    public String filterName() {
		return rItem().filterName();
    }

}
