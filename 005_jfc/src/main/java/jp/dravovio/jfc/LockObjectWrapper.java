/*
 * Pairs a LockObject with the LockManager that LockManagerFactory returns for the given
 * ActionParameter, resolved once at construction. It forwards release and lock-state queries to
 * that manager and logs each outcome at debug level. A failed release is only logged, never
 * thrown.
 */
package jp.dravovio.jfc;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * ロックオブジェクトのラッパークラス。<br>
 * 主にロックオブジェクトの解除に用いる為の便利ラッパー。
 * @see jp.dravovio.jfc.LockObject
 */
public class LockObjectWrapper implements Releasable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger =
			Logger.getLogger(LockObjectWrapper.class);
	
	private LockObject lo;
	private LockManager lockManager;
	
	public LockObjectWrapper(LockObject lo, ActionParameter param) {
		this.lo = lo;
		lockManager =
			LockManagerFactory.getLockManager(param);
	}
	
	public LockObject getLockObject() { return lo; }
	
	public void release() {
		if (lockManager.releaseLockObject(lo)) {
			logger.debug("Success to release lock." + lo);
		} else {
			logger.debug("Failed to release lock." +	lo);
		}
	}
	
	public boolean isLocked() {
		boolean b = lockManager.isLocked(lo);
		
		logger.debug(lo + " isLocked:" + b);
		return b;
	}
}
