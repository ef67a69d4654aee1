/*
 * Hibernate interceptor that, when a transaction completes, runs the hooks from
 * getRequestScopedInterceptors. Every hook first gets the completion call, and only if the
 * transaction committed do they all get the committed call. The list is cleared afterwards in
 * every case.
 */
package jp.dravovio.jfc.hibernate.interceptor;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.EmptyInterceptor;
import org.hibernate.Transaction;
import org.hibernate.resource.transaction.spi.TransactionStatus;

/**
 * JFC用Interceptorクラス。
 *
 */
public class JFCInterceptor extends EmptyInterceptor {
	/** ロガー */
	private static final Logger logger =
		LogManager.getLogger(JFCInterceptor.class);

	/**
	 * コンストラクタ
	 */
	public JFCInterceptor() {
	}

	/**
	 * Requestスコープのインターセプタを取得します。<br/>
	 * 継承クラスでインターセプタを用意し、トランザクション完了時には
	 * AfterTransactionCompletionInterceptor.doAfterTransactionCompletion()が、
	 * コミット成功時には続いてAfterTransactionCompletionInterceptor.doAfterCommittedTransactionCompletion()が呼ばれます。<br/>
	 * トランザクション完了後、getRequestScopedInterceptors()が返す内容はクリアされます。
	 * @return 追加し実行させるAfterTransactionCompletionInterceptorのリスト
	 */
	protected List<AfterTransactionCompletionInterceptor<?>> getRequestScopedInterceptors() {
		// Subclasses override this to supply the per-request list, which must be mutable because
		// afterTransactionCompletion clears it.
		return null;
	}

	/**
	 * トランザクション完了後の処理をハンドルします。<br/>
	 */
	public void afterTransactionCompletion(Transaction tx) {
		try {
			for (AfterTransactionCompletionInterceptor<?> aci : 
				getRequestScopedInterceptors()) {
				aci.doAfterTransactionCompletion(tx);
			}
			// Returning here still runs the finally block, so a transaction that did not commit
			// skips the committed hooks but still has its list cleared.
			if (tx.getStatus() != TransactionStatus.COMMITTED) return;

			for (AfterTransactionCompletionInterceptor<?> aci : 
					getRequestScopedInterceptors()) {
					aci.doAfterCommittedTransactionCompletion(tx);
			}
		} finally {
			// Clearing in finally also happens when a hook throws, so hooks gathered for one
			// transaction are not run again for the next one.
			getRequestScopedInterceptors().clear();
		}
	}
}
