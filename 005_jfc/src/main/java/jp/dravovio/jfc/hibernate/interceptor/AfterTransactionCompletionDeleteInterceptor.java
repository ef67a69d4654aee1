/*
 * Post-transaction callback for a deleted entity. After any completion it releases the entity's
 * lock and then reports the delete to the helper. After a commit it also reports the committed
 * deletion.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import jp.dravovio.jfc.core.util.LockUtils;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.Transaction;

public class AfterTransactionCompletionDeleteInterceptor<E extends ContainerBase<E>>
		extends AfterTransactionCompletionInterceptor<E> {

	public AfterTransactionCompletionDeleteInterceptor(DaoHelper<E, ?> helper, E entity) {
		super(helper, entity);
	}

	@Override
	public void doAfterTransactionCompletion(Transaction tx) {
		// This runs on rollback too, so the lock is freed whatever the outcome.
		LockUtils.release(entity, helper);
		helper.afterDelete(entity);
	}

	@Override
	public void doAfterCommittedTransactionCompletion(Transaction tx) {
		helper.afterCommittedDeletion(entity);
	}
}
