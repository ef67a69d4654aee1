package jp.dravovio.jfc.meta;

/**
 * Entityのリレーションの定義クラス
 * <p>参照テーブルを参照する場合、参照先のフィルタがかからないため
 * RDB ではcolumn内で参照している場合のみ使用することができます</p>
 * @param <P> プロパティの型
 */
public abstract class RelationMeta<P> extends PropertyMeta<P>
		implements IRelationMeta<P> {

	/** ロールID用PropertyMeta */
	protected PropertyMetaBase<?> roleid;

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 */
	public RelationMeta(EntityMeta<?> entityMeta, String name, String column) {
		this(entityMeta, name, column, false);
	}

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param isTransient transientなやつの場合にtrue
	 */
	public RelationMeta(EntityMeta<?> entityMeta, String name, String column, boolean isTransient) {
		// The base gets a null filterName, and filterName() is derived from rid() instead.
		super(entityMeta, name, column, null, isTransient);
	}

	@Override
	public PropertyMetaBase<?> roleid() {
		// rid() is called once and cached, unless it returns null, in which case the next call
		// tries again.
		if (roleid == null) {
			roleid = rid();
		}
		return roleid;
	}

	protected abstract PropertyMetaBase<?> rid();

	@Override
	public String filterName() {
		return rid().filterName();
	}

}
