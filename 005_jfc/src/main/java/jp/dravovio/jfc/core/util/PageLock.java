/*
 * Acquires, checks and releases page-scoped locks through the LockManager that LockManagerFactory
 * returns for the request. Each lock newly taken by the request is recorded as a LockObjectWrapper
 * in a ReleasableCollection kept in ap.appMap. The public overloads check their keys, then build a
 * LockObject either from lock name, model key and session id, or, for model locks, from model key,
 * session id and user; the DaoHelper overloads take name, key and ActionParameter from the helper.
 * All acquisition goes through one private method that throws PessimisticLockException on
 * conflict. Single releases clear both the manager and the appMap collection, while releaseAll
 * detaches the whole collection and releases it at once.
 */
package jp.dravovio.jfc.core.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Function;

import javax.persistence.PessimisticLockException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LockObjectWrapper;
import jp.dravovio.jfc.dao.DaoHelper;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * 画面制御に係るロックユーティリティ
 * 
 * <p>
 * {@link LockObjectWrapper}を使うことでロック時の終了処理(release)を自動化します。<br>
 * </p>
 * 
 * <p>
 * {@link LockObject}を単体で使う場合、{@link #release(LockObject, ActionParameter)}もしくは<br>
 * LockObjectWrapperを使うようにしてください。
 * </p>
 * 
 * @see LockObjectWrapper
 *
 */
public class PageLock {

	/**
	 * {@link LockObjectWrapper}のコレクションが格納されるAppMapのキー
	 */
	private String lockobjectContainerAppmapKey;

	/**
	 * コンストラクタ
	 */
	protected PageLock() {

	}

	/**
	 * コンストラクタ
	 * 
	 * @param lockobjectContainerAppmapKey
	 */
	protected PageLock(String lockobjectContainerAppmapKey) {
		// The key is fixed here; with the no-argument constructor it stays null.
		this.lockobjectContainerAppmapKey = lockobjectContainerAppmapKey;
	}

	/**
	 * {@link LockObjectWrapper}のコレクションが格納されるAppMapのキーを返す。
	 * 
	 * @param ap
	 * @return
	 */

	protected String getLockobjectContainerAppmapKey(ActionParameter ap) {
		// The ActionParameter is not used by this implementation, but the method is protected, so
		// a subclass may choose the key per request.
		return lockobjectContainerAppmapKey;
	}

	/**
	 * モデルのロック情報をロックします。<br>
	 * 既にロックされている場合例外が発生します。<br>
	 * ロックはその画面遷移中のみ有効です。<br>
	 * 画面遷移をした際に自動的ににロックが解除されます。<br>
	 * (ロックが解除されたのをチェックするには{@link #isLocked(ContainerBase, DaoHelper)}を使用します。)
	 * 
	 * <p>
	 * 明示的に解除する場合は{@link #release(ContainerBase, DaoHelper)}を使用します。<br>
	 * </p>
	 * <p>
	 * HelperからロックのKeyを取得します。<br>
	 * </p>
	 * 
	 * @param model
	 * @param helper
	 */
	public <E extends ContainerBase<E>, PK extends Serializable> void lock(E model, DaoHelper<E, PK> helper) {

		// Uses the helper's lock name and model key, and the ActionParameter held by the helper,
		// so the lock matches what release(model, helper) and isLocked(model, helper) build from
		// the same helper.
		lock(helper.getLockName(), helper.getLockKey(model), helper.getActionParameterContainer().get());
	}

	/**
	 * モデルのロック情報をロックします。<br>
	 * 既にロックされている場合例外が発生します。<br>
	 * ロックはその画面遷移中のみ有効です。<br>
	 * 画面遷移をした際に自動的ににロックが解除されます。<br>
	 * (ロックが解除されたのをチェックするには{@link #isLocked(String, String, ActionParameter)}を使用します。)
	 * 
	 * <p>
	 * 明示的に解除する場合は{@link #release(String, String, ActionParameter)}を使用します。<br>
	 * </p>
	 * 
	 * @param lockName DBにロックをかける場合は必須です。ロックをかけるテーブル名など。
	 * @param modelKey 主キー 
	 * @param ap
	 */
	public void lock(String lockName, String modelKey, ActionParameter ap) {
		// Passing false means any conflicting lock, even one held by the same user, ends in
		// PessimisticLockException.
		lock(lockName, modelKey, false, ap);
	}

	/**
	 * モデルのロック情報をロックします。<br>
	 * 既にロックされている場合例外が発生します。<br>
	 * ロックはその画面遷移中のみ有効です。<br>
	 * 画面遷移をした際に自動的ににロックが解除されます。<br>
	 * (ロックが解除されたのをチェックするには{@link #isLocked(String, String, ActionParameter)}を使用します。)<br>
	 * 
	 * <p>
	 * 明示的に解除する場合は{@link #release(String, String, ActionParameter)}を使用します。<br>
	 * </p>
	 * 
	 * @param lockName DBにロックをかける場合は必須です。ロックをかけるテーブル名など。
	 * @param modelKey 主キー
	 * @param isReleaseSelfLock 自身がロックした場合に例外が発生する際に、既存のロックを強制開放します。(ログイン時などに使う)
	 * @param ap
	 */
	public void lock(final String lockName, final String modelKey, final boolean isReleaseSelfLock, final ActionParameter ap) {

		// A blank name or key is rejected before any LockManager call, with an
		// IllegalStateException whose message is built from the current username.
		if (StringUtils.isBlank(lockName) || StringUtils.isBlank(modelKey)) {
			JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}

		// Creation is deferred so the LockObject is built by the same LockManager instance that
		// the private lock method fetches and synchronizes on.
		Function<LockManager, LockObject> lockobjFactory = new Function<LockManager, LockObject>() {
			@Override
			public LockObject apply(LockManager lman) {
				// The session id is part of the lock, so another session of the same user builds a
				// different LockObject for the same name and key.
				return lman.createLockObject(lockName, modelKey, ap.request.getSession().getId(), ap);
			}
		};

		lock(lockobjFactory, isReleaseSelfLock, ap);
	}

	/**
	 * モデルのロック情報をロックします。<br>
	 * 既にロックされている場合例外が発生します。<br>
	 * ロックはその画面遷移中のみ有効です。<br>
	 * 画面遷移をした際に自動的ににロックが解除されます。<br>
	 * (ロックが解除されたのをチェックするには{@link #isLocked(String, ActionParameter)}を使用します。)
	 * 
	 * <p>
	 * 明示的に解除する場合は{@link #releaseModelLock(String, ActionParameter)}を使用します。<br>
	 * </p>
	 * 
	 * @param modelKey 主キー
	 * @param ap
	 */
	public void modelLock(String modelKey, ActionParameter ap) {
		// Same as lock without a lock name; isReleaseSelfLock is false, so every conflict throws.
		modelLock(modelKey, false, ap);
	}

	/**
	 * モデルのロック情報をロックします。<br>
	 * 既にロックされている場合例外が発生します。<br>
	 * ロックはその画面遷移中のみ有効です。<br>
	 * 画面遷移をした際に自動的ににロックが解除されます。<br>
	 * (ロックが解除されたのをチェックするには{@link #isLocked(String, ActionParameter)}を使用します。)<br>
	 * 
	 * <p>
	 * 明示的に解除する場合は{@link #releaseModelLock(String, ActionParameter)}を使用します。<br>
	 * </p>
	 * 
	 * @param modelKey 主キー
	 * @param isReleaseSelfLock 自身がロックした場合に例外が発生する際に、既存のロックを強制開放します。(ログイン時などに使う)
	 * @param ap
	 */
	public void modelLock(final String modelKey, final boolean isReleaseSelfLock, final ActionParameter ap) {

		if (StringUtils.isBlank(modelKey)) {
			JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}

		Function<LockManager, LockObject> lockobjFactory = new Function<LockManager, LockObject>() {
			@Override
			public LockObject apply(LockManager lman) {
				// Model locks carry no lock name: the key is the model key with the session id and
				// the user object.
				return lman.createLockObjectForAll(modelKey, ap.request.getSession().getId(), ap.user);
			}
		};

		lock(lockobjFactory, isReleaseSelfLock, ap);
	}

	/**
	 * ロックを発生させます。<br>
	 * Lockに失敗 => PessimisticLockException(JPA)を投げる。<br>
	 * ロックはすでにロックされている場合は例外を投げ、ロックされていない場合のみ新しく生成します。
	 * 
	 * @param lockobjFactory
	 * @param isReleaseSelfLock
	 * @param ap
	 */
	private void lock(Function<LockManager, LockObject> lockobjFactory, boolean isReleaseSelfLock, ActionParameter ap) {

		// The manager is fetched per call; its monitor makes check-and-add atomic against other
		// callers that lock on the same instance.
		LockManager lman = LockManagerFactory.getLockManager(ap);
		synchronized (lman) {
			LockObject lockobj = lockobjFactory.apply(lman);
			// The returned value is read as the lock already registered for this key, or null when
			// none was.
			LockObject oldLockObj = lman.addLockObject(lockobj);
			// Example: null means the lock is new, so a wrapper is stored; an object equal to
			// lockobj means this lock is already held, so nothing is added and the wrapper list
			// gets no duplicate. Any other object is a conflict.
			if (oldLockObj == null || lockobj.equals(oldLockObj)) {
				if (oldLockObj == null) {
					getLockObjectContainer(ap).add(new LockObjectWrapper(lockobj, ap));
				}
			} else {
				// Self-release applies only when the caller asked for it and the existing lock's
				// username matches the current user; otherwise the conflict is reported.
				if (isReleaseSelfLock && releaseSelfLock(oldLockObj, ap)) {
					// The add is retried after the old lock was released, still under the same
					// monitor.
					oldLockObj = lman.addLockObject(lockobj);
					if (oldLockObj == null || lockobj.equals(oldLockObj)) {
						// 再チェック
						getLockObjectContainer(ap).add(new LockObjectWrapper(lockobj, ap));
						return;
					}
				}
				// Reached when self-release was not requested, did not match, or the retry still
				// found a different lock; the message names the user of that lock.
				throw new PessimisticLockException(getPessimisticLockMessage(oldLockObj, ap));
			}
		}
	}

	/**
	 * オブジェクトにロック情報を付すためのセットされたコンテナを返します。<br>
	 * AppMapに格納されたロックオブジェクトのコレクションを返します。<br>
	 * 
	 * @param ap
	 * @return
	 */
	protected ReleasableCollection<LockObjectWrapper> getLockObjectContainer(ActionParameter ap) {
		// Reading the key through the overridable getter keeps lock and releaseAll on the same
		// appMap entry.
		final String lockobject_container_appmap_key = getLockobjectContainerAppmapKey(ap);
		ReleasableCollection<LockObjectWrapper> lockobjectContainer = (ReleasableCollection<LockObjectWrapper>) ap.appMap.get(lockobject_container_appmap_key);
		// The collection is created lazily, so even release paths that only iterate it leave an
		// empty collection in appMap.
		if (lockobjectContainer == null) {
			lockobjectContainer = new ReleasableCollection<LockObjectWrapper>();
			ap.appMap.put(lockobject_container_appmap_key, lockobjectContainer);
		}
		return lockobjectContainer;
	}

	/**
	 * ロックエラー時のメッセージを返す。
	 *
	 * @param oldLockObj
	 * @param ap
	 * @return
	 */
	private String getPessimisticLockMessage(LockObject oldLockObj, ActionParameter ap) {
		JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);
		// The message argument is the holder's username, not the current user's.
		String errorMessageString = errMan.getJfcerror("error.dbaccess.lock", new Object[] { oldLockObj.getUsername() }, ap.locale).getContent();
		return errorMessageString;
	}

	/**
	 * 自身のロックを解放します。<br>
	 * 
	 * @param oldLockObj 元のロック
	 * @param ap
	 * @return 自身のロックと一致した場合はtrue、<br>
	 * 		   違う場合はfalse(oldLockObjに変更はなし)。
	 * 
	 */
	public boolean releaseSelfLock(LockObject oldLockObj, ActionParameter ap) {
		// Requires a logged-in user and a non-blank holder name; a lock with a blank username is
		// never self-released.
		if (ap.user != null && !StringUtils.isBlank(oldLockObj.getUsername()) && oldLockObj.getUsername().equals(ap.user.getUsername())) {
			// A temporary wrapper is built only so that its release path is reused for the old
			// lock.
			new LockObjectWrapper(oldLockObj, ap).release();
			return true;
		}
		return false;
	}

	/**
	 * モデルのロック情報がロックされているかをチェックします。<br>
	 * ロックされていない場合は例外が発生します。<br>
	 * ロックは{@link #lock(ContainerBase, DaoHelper)}で行います。<br>
	 * 
	 * @param model
	 * @param helper
	 */
	public <E extends ContainerBase<E>, PK extends Serializable> void isLocked(E model, DaoHelper<E, PK> helper) {

		// Throws instead of returning a result; a normal return means the lock is held.
		isLocked(helper.getLockName(), helper.getLockKey(model), helper.getActionParameterContainer().get());
	}

	/**
	 * モデルのロック情報がロックされているかをチェックします。<br>
	 * ロックされていない場合は例外が発生します。<br>
	 * ロックは{@link #lock(String, String, ActionParameter)}で行います。<br>
	 * 
	 * @param lockName
	 * @param modelKey
	 * @param ap
	 */
	public void isLocked(String lockName, String modelKey, ActionParameter ap) {
		// The error manager is fetched before validation, since both failure paths here need it.
		JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);

		if (StringUtils.isBlank(lockName) || StringUtils.isBlank(modelKey)) {
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}

		Function<LockManager, LockObject> lockobjFactory = new Function<LockManager, LockObject>() {
			@Override
			public LockObject apply(LockManager lman) {
				return lman.createLockObject(lockName, modelKey, ap.request.getSession().getId(), ap);
			}
		};

		isLocked(lockobjFactory, ap);
	}

	/**
	 * モデルのロック情報がロックされているかをチェックします。<br>
	 * ロックされていない場合は例外が発生します。<br>
	 * 
	 * @param modelKey
	 * @param ap
	 */
	public void isLocked(final String modelKey, ActionParameter ap) {
		// Checks a lock taken by modelLock, built the same way without a lock name.
		JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);

		if (StringUtils.isBlank(modelKey)) {
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}

		Function<LockManager, LockObject> lockobjFactory = new Function<LockManager, LockObject>() {
			@Override
			public LockObject apply(LockManager lman) {
				return lman.createLockObjectForAll(modelKey, ap.request.getSession().getId(), ap.user);
			}
		};

		isLocked(lockobjFactory, ap);
	}

	/**
	 * ロックされているかをチェック
	 * 
	 * @param lockobjFactory
	 * @param ap
	 */
	public void isLocked(Function<LockManager, LockObject> lockobjFactory, ActionParameter ap) {
		JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);

		// No synchronization here, so the answer can change right after this check.
		LockManager lman = LockManagerFactory.getLockManager(ap);
		LockObject lockobj = lockobjFactory.apply(lman);

		// Returning normally is the success signal; callers get no boolean.
		if (lman.isLocked(lockobj)) {
			return;
		}
		// A missing lock gives an IllegalStateException rather than PessimisticLockException.
		String message = errMan.getJfcerror("error.dbaccess.nolock", ap.locale).getContent();
		throw new IllegalStateException(message);
	}

	/**
	 * モデルのロック情報を解除します。<br>
	 * (modelをもとにロックのキーを生成します。)<br>
	 * 
	 * @param model
	 * @param helper
	 */
	public <E extends ContainerBase<E>, PK extends Serializable> void release(E model, DaoHelper<E, PK> helper) {
		// Builds the same name and key as lock(model, helper), so the LockObject can match the one
		// stored by that call.
		release(helper.getLockName(), helper.getLockKey(model), helper.getActionParameterContainer().get());
	}

	/**
	 * モデルのロック情報を解除します。<br>
	 * 
	 * @param lockName
	 * @param modelKey
	 * @param ap
	 */
	public void release(String lockName, String modelKey, ActionParameter ap) {
		if (StringUtils.isBlank(lockName) || StringUtils.isBlank(modelKey)) {
			JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}
		LockManager lman = LockManagerFactory.getLockManager(ap);
		// A fresh LockObject is built and matched by equals against the stored one, so the session
		// id must be the same as at lock time.
		LockObject lockObject = lman.createLockObject(lockName, modelKey, ap.request.getSession().getId(), ap);
		release(lockObject, ap);
	}

	/**
	 * {@link #modelLock(String, ActionParameter)}で取得したロックを解除します。
	 * 
	 * @param modelKey
	 * @param ap
	 */
	public void releaseModelLock(String modelKey, ActionParameter ap) {
		if (StringUtils.isBlank(modelKey)) {
			JFCErrorManager errMan = ap.appctx.getBean(JFCErrorManager.class);
			String message = errMan.getJfcerror("error.parameter.invalid", new Object[] { ap.user.getUsername() }, ap.locale).getContent();
			throw new IllegalStateException(message);
		}
		LockManager lman = LockManagerFactory.getLockManager(ap);
		// Must be built like modelLock builds it, with the same session and user, for the equals
		// match in release to succeed.
		LockObject lockObject = lman.createLockObjectForAll(modelKey, ap.request.getSession().getId(), ap.user);
		release(lockObject, ap);
	}

	/**
	 * 引数のロックを解除します。
	 * 
	 * @param lockObject
	 * @param ap
	 */
	public void release(LockObject lockObject, ActionParameter ap) {
		LockManager lman = LockManagerFactory.getLockManager(ap);
		// The manager is cleared first, then the page's wrapper list.
		lman.releaseLockObject(lockObject);
		// Iterates with an explicit iterator so that remove is allowed while walking the
		// collection.
		Iterator<LockObjectWrapper> iterator = getLockObjectContainer(ap).iterator();
		while (iterator.hasNext()) {
			// No break after a match: every wrapper equal to the lock is removed, including
			// duplicates.
			if (lockObject.equals(iterator.next().getLockObject())) {
				iterator.remove();
			}
		}
	}

	/**
	 * 引数のロックを解除します。
	 * 
	 * @param lockObjects
	 * @param ap
	 */
	public void release(Collection<LockObject> lockObjects, ActionParameter ap) {
		// Each lock goes through the single-lock release, so each one is also removed from the
		// appMap collection.
		for (LockObject lockobj : lockObjects) {
			release(lockobj, ap);
		}
	}

	/**
	 * すべてのロックを解除します。
	 * 
	 * @param ap
	 */
	public void releaseAll(ActionParameter ap) {
		// A null ActionParameter is tolerated here only, unlike the other methods.
		if (ap == null) {
			return;
		}
		String appmapkey = getLockobjectContainerAppmapKey(ap);
		// Removing the entry before releasing means a later lock call starts with a new, empty
		// collection.
		ReleasableCollection<LockObjectWrapper> lockobjectwrappers = (ReleasableCollection<LockObjectWrapper>) ap.appMap.remove(appmapkey);
		if (lockobjectwrappers != null) {
			// Release of the wrappers is left to the ReleasableCollection; nothing is done when no
			// lock was recorded.
			lockobjectwrappers.release();
		}
	}

}
