package jp.dravovio.jfc;

import org.springframework.context.ApplicationContext;

/**
 * Looks up the lock managers of the application context: the beans "LockManager" and
 * "LockSingleManager".
 */
public class LockManagerFactory {

	public static final String LOCK_MANAGER_BEAN_NAME = "LockManager";

	public static final String LOCK_SINGLE_MANAGER_BEAN_NAME = "LockSingleManager";

	protected LockManagerFactory() {
	}

	public static LockManager getLockManager(ActionParameter p) {
		return p.appctx.getBean(LOCK_MANAGER_BEAN_NAME, LockManager.class);
	}

	public static LockSingleManager getLockSingleManager(ApplicationContext appctx) {
		return appctx.getBean(LOCK_SINGLE_MANAGER_BEAN_NAME, LockSingleManager.class);
	}
}
