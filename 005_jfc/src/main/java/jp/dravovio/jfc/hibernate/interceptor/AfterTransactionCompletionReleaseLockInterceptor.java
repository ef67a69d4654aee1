/*
 * Releases a lock tied to one entity when a Hibernate transaction completes, handing the entity
 * and DAO helper kept by the parent interceptor to LockUtils.release.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import jp.dravovio.jfc.core.util.LockUtils;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.Transaction;

public class AfterTransactionCompletionReleaseLockInterceptor<E extends ContainerBase<E>> extends
		AfterTransactionCompletionInterceptor<E> {

	public AfterTransactionCompletionReleaseLockInterceptor(DaoHelper<E, ?> helper, E entity) {
		super(helper, entity);
	}

	public void doAfterTransactionCompletion(Transaction tx) {
		LockUtils.release(super.entity, super.helper);
	}

	/**
	 * Empty, so a committed completion triggers no extra work here.
	 */
	public void doAfterCommittedTransactionCompletion(Transaction tx) {
	}
}
