package jp.dravovio.jfc.meta;

/**
 * RDBのPrimaryKey以外のプロパティのPropertyMetaの定義クラス
 * @param <P> プロパティの型
 */
public class PropertyMeta<P> extends PropertyMetaBase<P>{

	/** カラム名 */
	protected final String column;

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param filterName フィルタ用アイテム名
	 */
	public PropertyMeta(EntityMeta<?> entityMeta, String name, String column, String filterName) {
		// Defaults to non-transient. filterName may be null, as the base class allows.
		this(entityMeta, name, column, filterName, false);
	}

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param filterName フィルタ用アイテム名
	 * @param isTransient transientの場合にTrue
	 */
	public PropertyMeta(EntityMeta<?> entityMeta, String name, String column, String filterName, boolean isTransient) {
		super(entityMeta, name, filterName, isTransient);
		// Stored as given; ReferenceMeta passes an empty string here.
		this.column = column;
	}

	/**
	 * カラム名取得
	 * @return カラム名
	 */
	public String column() {
		return column;
	}

}
