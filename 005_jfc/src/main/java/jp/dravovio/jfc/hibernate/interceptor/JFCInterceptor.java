/*
 * Hibernate interceptor that runs the registered completion callbacks in list order when a
 * transaction ends. If the transaction committed, it then runs their commit-only hooks in a second
 * pass.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * トランザクション完了時に登録済みのAfterTransactionCompletionInterceptorを実行する。
 *
 */
public class JFCInterceptor extends EmptyInterceptor  {

	private static final Logger logger = Logger.getLogger(JFCInterceptor.class);

	/**
	 * This class returns null. A subclass must return a mutable list for each thread, because
	 * afterTransactionCompletion iterates over it and then clears it.
	 */
	protected List<AfterTransactionCompletionInterceptor<?>> getRequestScopedInterceptors() {
		// custom する場合はスレッド別のメンバを持たせることが必要
		return null;
	}

	@Override
	public void afterTransactionCompletion(Transaction tx) {
		try {
			for(AfterTransactionCompletionInterceptor<?> interceptor : getRequestScopedInterceptors()) {
				interceptor.doAfterTransactionCompletion(tx);
			}
			// Any status other than COMMITTED, such as a rollback, stops the method after the
			// first pass.
			if (tx.getStatus() != TransactionStatus.COMMITTED) return;
			for(AfterTransactionCompletionInterceptor<?> interceptor : getRequestScopedInterceptors()) {
				interceptor.doAfterCommittedTransactionCompletion(tx);
			}
		} finally {
			// The list is cleared in finally, so callbacks never carry over into the thread's next
			// transaction, even when one of them throws.
			getRequestScopedInterceptors().clear();
		}
	}

}
