package jp.dravovio.jfc.meta;

/**
 * RDB Container クラス用PropertyMeta定義
 * @param <P> プロパティの型
 */
public class ContainerPropertyMeta<P> extends PropertyMetaBase<P>
		implements ContainerChildMeta{

	/** コンテナMeta */
	protected ContainerMeta<?> containerMeta;
	/** カラム名 */
	protected final String column;

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param filterName フィルタ用アイテム名
	 */
	public ContainerPropertyMeta(EntityMeta<?> entityMeta, ContainerMeta<?> containerMeta
			, String name, String column, String filterName) {
		// The short constructor always creates a non-transient property.
		this(entityMeta, containerMeta, name, column, filterName, false);
	}

	/**
	 * コンストラクタ
	 * @param entityMeta 親クラスMeta
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param filterName フィルタ用アイテム名
	 * @param isTransient transientなやつの場合にTrue
	 */
	public ContainerPropertyMeta(EntityMeta<?> entityMeta, ContainerMeta<?> containerMeta
			, String name, String column, String filterName, boolean isTransient) {
		// Unlike the other container metas, the EntityMeta comes from the caller rather than from
		// containerMeta, and the two are not checked to agree.
		super(entityMeta, name, filterName, isTransient);
		this.containerMeta = containerMeta;
		this.column = column;
	}

	@Override
	public ContainerMeta<?> parent() {
		return containerMeta;
	}

	/**
	 * カラム名取得
	 * @return カラム名
	 */
	public String column() {
		return column;
	}

}
