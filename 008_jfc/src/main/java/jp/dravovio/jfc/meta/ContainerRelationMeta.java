package jp.dravovio.jfc.meta;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * RDBのEntity コンテナクラスのリレーションの定義クラス
 * <p>参照テーブルを参照する場合、参照先のフィルタがかからないため
 * RDB ではcolumn内で参照している場合のみ使用することができます</p>
 * <p>フィルタ用の名前はroleidのPropertyMetaから取得します</p>
 * @param <P> プロパティの型
 */
public abstract class ContainerRelationMeta<P> extends ContainerPropertyMeta<P>
		implements IRelationMeta<P> {

	/** ロールID用PropertyMeta */
	protected PropertyMetaBase<?> roleid;

	/**
	 * コンストラクタ
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 */
	public <C extends ContainerBase<C>> ContainerRelationMeta(ContainerMeta<C> containerMeta, String name, String column) {
		this(containerMeta, name, column, false);
	}

	/**
	 * コンストラクタ
	 * @param containerMeta 親コンテナMeta
	 * @param name プロパティ名
	 * @param column カラム名
	 * @param isTransient transientなやつの場合にtrue
	 */
	public <C extends ContainerBase<C>> ContainerRelationMeta(ContainerMeta<C> containerMeta, String name, String column, boolean isTransient) {
		// Uses the container's parent EntityMeta and passes a null filterName, since filterName()
		// is taken from roleid() instead.
		super(containerMeta.entityMeta, containerMeta, name, column, null, isTransient);
	}

	@Override
	public PropertyMetaBase<?> roleid() {
		// rid() is called once and its result cached. If it returns null, it is called again on
		// every access.
		if (roleid == null) {
			roleid = rid();
		}
		return roleid;
	}

	protected abstract PropertyMetaBase<?> rid();

	@Override
	public String filterName() {
		return roleid().filterName();
	}

}
