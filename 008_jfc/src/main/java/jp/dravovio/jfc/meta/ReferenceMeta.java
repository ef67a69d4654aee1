/*
 * Defines a label property whose value comes from another property, given by the subclass through
 * rItem, along with the relation metas it depends on.
 */
package jp.dravovio.jfc.meta;

/**
 * Entityのラベルの定義クラス
 * <p>通常は設定するラベルはひとつのPorpertyMetaとなる</p>
 * @param <P> プロパティの型
 */
public abstract class ReferenceMeta<P> extends PropertyMeta<P>
implements	IReferenceMeta<P> {

	/** ラベルにセットするアイテム */
	protected PropertyMetaBase<P> referenceItemMeta;
	/** 参照（リレーション）のアイテムのMeta */
	protected IRelationMeta<?>[] relatedItemsMeta;

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param name プロパティ名
	 * @param relatedItemsMeta 紐付くプロパティMeta
	 */
	public ReferenceMeta(EntityMeta<?> entityMeta, String name, IRelationMeta<?> ... relatedItemsMeta) {
		// Passes an empty column and no filter name; filterName below is taken from the referenced
		// item instead.
		super(entityMeta, name, "", null);
		this.relatedItemsMeta = relatedItemsMeta;
	}

	@Override
	public PropertyMetaBase<P> referenceItemMeta() {
		if (referenceItemMeta == null) {
			referenceItemMeta = rItem();
		}
		return referenceItemMeta;
	}

	protected abstract PropertyMetaBase<P> rItem();

	@Override
	public IRelationMeta<?>[] relatedItemsMeta() {
		return relatedItemsMeta;
	}

	@Override
	public String filterName() {
		// Calls rItem directly, not the cached referenceItemMeta.
		return rItem().filterName();
	}

}
