/*
 * Marks scrollers as updating: isUpdate is fixed to true and final, while targetItem defaults to
 * null.
 */
package jp.dravovio.jfc.dao;

import java.util.Set;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * 更新を伴うイテレーション実行のための補助抽象クラス。
 */
public abstract class UpdatableScroller<E extends ContainerBase<E>> extends Scroller<E> {

	@Override
	public final boolean isUpdate() {
		return true;
	}

	@Override
	public Set<String> targetItem() {
		return null;
	}

}
