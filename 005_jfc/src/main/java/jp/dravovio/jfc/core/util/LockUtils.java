package jp.dravovio.jfc.core.util;

import java.io.Serializable;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * Release of single record locks.
 */
public class LockUtils {

	protected LockUtils() {
	}

	/** Releases the lock on the record of model, and forgets it in its screen's lock list. */
	public static <E extends ContainerBase<E>, PK extends Serializable> void release(E model, DaoHelper<E, PK> helper) {
		PageLockUtils.PAGE_LOCK.release(model, helper);
	}

	/** Gives the appMap of a parameter of its own (the background run of an upload) the container of the locks its work takes. */
	public static void initAppMap(ActionParameter ap) {
		PageLockUtils.PAGE_LOCK.getLockObjectContainer(ap);
	}
}
