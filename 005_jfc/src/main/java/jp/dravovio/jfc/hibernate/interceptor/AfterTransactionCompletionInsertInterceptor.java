/*
 * Post-transaction callback for an inserted entity. It notifies the helper of the insert after any
 * completion, and of the committed insertion only after a commit. It releases no lock, unlike the
 * update and delete callbacks.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.Transaction;

public class AfterTransactionCompletionInsertInterceptor<E extends ContainerBase<E>>
		extends AfterTransactionCompletionInterceptor<E> {

	public AfterTransactionCompletionInsertInterceptor(DaoHelper<E, ?> helper, E entity) {
		super(helper, entity);
	}

	@Override
	public void doAfterTransactionCompletion(Transaction tx) {
		helper.afterInsert(entity);
	}

	@Override
	public void doAfterCommittedTransactionCompletion(Transaction tx) {
		helper.afterCommittedInsertion(entity);
	}
}
