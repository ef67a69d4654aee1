/*
 * Post-transaction callback for an updated entity. On any completion it can release the entity's
 * lock, and it then reports the update to the helper. After a commit it also reports the committed
 * update.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import jp.dravovio.jfc.core.util.LockUtils;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.Transaction;

public class AfterTransactionCompletionUpdateInterceptor<E extends ContainerBase<E>>
		extends AfterTransactionCompletionInterceptor<E> {

	/**
	 * This is true when the two-argument constructor is used. If it is false, the entity's lock
	 * stays held after the transaction ends.
	 */
	protected boolean isReleasableLock;

	/**
	 * 解放可能なロックとして登録します.
	 *
	 * @param helper
	 * @param entity
	 */
	public AfterTransactionCompletionUpdateInterceptor(DaoHelper<E,?> helper, E entity) {
		this(helper, entity, true);
	}

	/**
	 * 解放可能なロックとして登録する場合はisReleasableLock=true、
	 * ロック解放しない場合はfalse.
	 *
	 * @param helper
	 * @param entity
	 */
	public AfterTransactionCompletionUpdateInterceptor(DaoHelper<E,?> helper, E entity, boolean isReleasableLock) {
		super(helper, entity);
		this.isReleasableLock = isReleasableLock;
	}

	@Override
	public void doAfterTransactionCompletion(Transaction tx) {
		if(isReleasableLock) {
			LockUtils.release(entity, helper);
		}
		// afterUpdate runs whether or not the lock was released.
		helper.afterUpdate(entity);
	}

	@Override
	public void doAfterCommittedTransactionCompletion(Transaction tx) {
		helper.afterCommittedUpdation(entity);
	}
}
