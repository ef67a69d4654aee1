package jp.dravovio.jfc.meta;

/**
 * RDBのキー以外のプロパティのPropertyMetaの定義クラスでマルチアイテムのもの
 * @param <P> プロパティの型
 */
public class MultiPropertyMeta<P> extends PropertyMetaBase<P> implements ListMeta {

	/** テーブル名 */
	protected final String table;

	/**
	 * コンストラクタ
	 * @param entityMeta 親モデルのEntityMeta
	 * @param name プロパティ名
	 * @param table テーブル名
	 * @param filterName フィルタ用アイテム名
	 */
	public MultiPropertyMeta(EntityMeta<?> entityMeta, String name, String table, String filterName) {
		// The short constructor always creates a non-transient property.
		this(entityMeta, name, table, filterName, false);
	}

	/**
	 * コンストラクタ
	 * @param entityMeta 親モデルのEntityMeta
	 * @param name プロパティ名
	 * @param table テーブル名
	 * @param filterName フィルタ用アイテム名
	 * @param isTransient transientなやつの場合にtrue
	 */
	public MultiPropertyMeta(EntityMeta<?> entityMeta, String name, String table, String filterName, boolean isTransient) {
		super(entityMeta, name, filterName, isTransient);
		// Stores a table name instead of a column, returned through table() from ListMeta.
		this.table = table;
	}

	/**
	 * テーブル名取得
	 * @return テーブル名
	 */
	@Override
	public String table() {
		return table;
	}

}
