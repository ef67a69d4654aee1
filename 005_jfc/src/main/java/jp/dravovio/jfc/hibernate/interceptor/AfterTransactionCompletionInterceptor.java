/*
 * Holds the DAO helper and the entity for a callback that runs after a transaction ends.
 * Subclasses define what runs on any completion and what runs only after a commit.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.Transaction;

/**
 * トランザクション完了後に実行する処理.
 *
 */
public abstract class AfterTransactionCompletionInterceptor<E extends ContainerBase<E>> {

	protected final DaoHelper<E, ?> helper;
	protected final E entity;

	public AfterTransactionCompletionInterceptor(DaoHelper<E, ?> helper, E entity) {
		this.helper = helper;
		this.entity = entity;
	}

	public abstract void doAfterTransactionCompletion(Transaction tx);

	public abstract void doAfterCommittedTransactionCompletion(Transaction tx);

}
