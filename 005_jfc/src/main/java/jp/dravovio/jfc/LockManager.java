package jp.dravovio.jfc;

/**
 * The pessimistic record locks of the application, registered as the bean "LockManager"
 * (LockMultipleManagerImpl over a LockSingleManager).
 */
public interface LockManager {

	/** Takes the lock; returns null when granted (or already held by the same session), else the lock that stands in the way. */
	public LockObject addLockObject(LockObject lo);

	public boolean isLocked(LockObject lo);

	public boolean contains(LockObject lo);

	public String getLockUser(LockObject lo);

	public boolean releaseLockObject(LockObject lo);

	/** Releases every lock of a session. */
	public void remove(String sessionid);

	public LockObject createLockObjectForData(String modelname, Object data, String sessionid, ActionParameter p);

	public LockObject createLockObject(String modelname, Object pkey, String sessionid, ActionParameter p);

	public LockObject createLockObject(String modelname, Object pkey, String sessionid, User user);

	public LockObject createLockObjectForAll(String modelname, String sessionid, User user);

	public void clearThismachine();

	public void clear(String machinename);
}
