package jp.dravovio.jfc.core.util;

import java.io.Serializable;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * The record locks of a screen: each lock taken is kept in the appMap under the key that the
 * screen puts in the request attribute "__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY"
 * (IActionParameter.PageLockUtilsReleasableCollectionKey when none is set), so that leaving the
 * screen releases them all.
 */
public class PageLockUtils {

	/** The request attribute that holds the appMap key of the screen's locks. */
	public static final String LOCKOBJECT_CONTAINER_APPMAP_KEY = "__jfc_PageLockUtils_LOCKOBJECT_CONTAINER_APPMAP_KEY";

	static final PageLock PAGE_LOCK = new PageLock(IActionParameter.PageLockUtilsReleasableCollectionKey) {
		@Override
		protected String getLockobjectContainerAppmapKey(ActionParameter ap) {
			Object key = ap.request == null ? null : ap.request.getAttribute(LOCKOBJECT_CONTAINER_APPMAP_KEY);
			return key == null ? super.getLockobjectContainerAppmapKey(ap) : key.toString();
		}
	};

	protected PageLockUtils() {
	}

	/** Locks the record of model; a lock held by another session throws PessimisticLockException. */
	public static <E extends ContainerBase<E>, PK extends Serializable> void lock(E model, DaoHelper<E, PK> helper) {
		PAGE_LOCK.lock(model, helper);
	}

	/** Checks that the record of model is locked; throws IllegalStateException when not. */
	public static <E extends ContainerBase<E>, PK extends Serializable> void isLocked(E model, DaoHelper<E, PK> helper) {
		PAGE_LOCK.isLocked(model, helper);
	}

	/** Releases every lock the screen of ap took. */
	public static void releaseAll(ActionParameter ap) {
		PAGE_LOCK.releaseAll(ap);
	}
}
