/*
 * Holds one in-memory lock per model ID, owned by the HTTP session ID of the request that took it.
 * addLock gives the lock to the first session and returns the same lock to that session again,
 * while any other session gets LockFailedException with the holder's LockInfo. releaseLock drops
 * only locks that the calling session owns and that are still the current entry. The lock methods
 * are synchronized on the one shared instance, and this class never expires a lock.
 * isMultiUserMode only reads the setting, and addLock does not consult it.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * デザイナを複数の利用者で使うときの、モデル単位の編集ロック。ロックはモデルIDごとに一つで、
 * 取得したセッションが解放するまで、ほかのセッションはそのモデルをロックできません。
 * 複数利用者モードはデザイナの設定 (wdsettings.txt) の multiUserMode=true で有効になります。
 */
public class LockManager {

	/**
	 * Single shared instance, so all callers see the same lock table.
	 */
	private static final LockManager instance = new LockManager();

	/** ロック中のモデル [key=モデルID] */
	private final Map<String, LockInfo> locks = new HashMap<String, LockInfo>();

	public static LockManager getInstance() {
		return instance;
	}

	public boolean isMultiUserMode() {
		// The setting is read again on every call; a missing value gives false.
		return Boolean.parseBoolean(RepositoryManagerFactory.getInstance().getWagbyDesignerSettingsMap().get("multiUserMode"));
	}

	/**
	 * モデルをこのリクエストのセッションでロックします。同じセッションがロック済みなら、そのロックを返します。
	 *
	 * @throws LockFailedException ほかのセッションがロックしている場合
	 */
	public synchronized LockResults addLock(String modelId, HttpServletRequest request) throws LockFailedException {
		// getOwner creates a session when there is none, so even a request without a session gets
		// an owner ID.
		String owner = getOwner(request);
		LockInfo lock = locks.get(modelId);
		// A lock held by another session is left untouched; the caller learns the holder from the
		// exception.
		if (lock != null && !lock.getOwner().equals(owner)) {
			throw new LockFailedException(modelId + " is locked by " + lock.getUserName(), lock);
		}
		// A new lock records the remote user, which is null for an unauthenticated request,
		// together with the current time.
		if (lock == null) {
			lock = new LockInfo(modelId, owner, request.getRemoteUser(), System.currentTimeMillis());
			locks.put(modelId, lock);
		}
		// Each call builds a new wrapper, but a repeated call from the same session wraps the same
		// LockInfo object.
		return new LockResults(lock);
	}

	/**
	 * このリクエストのセッションが持つ、指定したロックを解放します。
	 */
	public synchronized void releaseLock(HttpServletRequest request, List<LockInfo> lockInfos) {
		// A null list releases nothing.
		if (lockInfos == null) {
			return;
		}
		String owner = getOwner(request);
		for (LockInfo lockInfo : lockInfos) {
			// The identity check stops a stale LockInfo from an earlier, already released lock
			// from removing a newer lock on the same model.
			if (lockInfo != null && lockInfo.getOwner().equals(owner) && locks.get(lockInfo.getModelId()) == lockInfo) {
				locks.remove(lockInfo.getModelId());
			}
		}
	}

	private static String getOwner(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		return session.getId();
	}

	/** ロック1件 (モデルID、持ち主のセッション、利用者、取得時刻) */
	public static class LockInfo {
		private final String modelId;
		private final String owner;
		private final String userName;
		private final long lockedAt;

		public LockInfo(String modelId, String owner, String userName, long lockedAt) {
			this.modelId = modelId;
			this.owner = owner;
			this.userName = userName;
			this.lockedAt = lockedAt;
		}

		public String getModelId() { return modelId; }
		public String getOwner() { return owner; }
		public String getUserName() { return userName; }
		public long getLockedAt() { return lockedAt; }
	}

	/** ロックを取得した結果 */
	public static class LockResults {
		private final LockInfo lockInfo;

		public LockResults(LockInfo lockInfo) {
			this.lockInfo = lockInfo;
		}

		public LockInfo getLockInfo() { return lockInfo; }
	}
}
