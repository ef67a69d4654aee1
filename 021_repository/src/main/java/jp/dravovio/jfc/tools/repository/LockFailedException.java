/*
 * Checked exception for a model lock held by another session; it carries that holder's LockInfo,
 * so callers can show who locked the model and when.
 */
package jp.dravovio.jfc.tools.repository;

/**
 * ほかの利用者が編集中のモデルをロックできなかったことを表す例外。
 */
public class LockFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	private final LockManager.LockInfo lockInfo;

	public LockFailedException(String message, LockManager.LockInfo lockInfo) {
		super(message);
		this.lockInfo = lockInfo;
	}

	/** ロックを持っている側の情報 */
	public LockManager.LockInfo getLockInfo() {
		return lockInfo;
	}
}
