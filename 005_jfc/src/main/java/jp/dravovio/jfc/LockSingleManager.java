/*
 * Declares lock management for single lock objects: registering, querying, releasing and removing
 * them by full key. Factory methods build LockSingleObject instances from a lock type or model id,
 * a data key, and a user or session. Admin hooks clear entries and disable model ids.
 */
package jp.dravovio.jfc;

public interface LockSingleManager {
	
	public LockSingleObject addLockObject(LockSingleObject lo);
	
	public boolean isLocked(LockSingleObject lo);
	
	public boolean contains(LockSingleObject lo);
	
	public String getLockUser(LockSingleObject lo);
	
	public boolean releaseLockObject(LockSingleObject lo);
	
	public void remove(String fullkey);
	
	public String toString();
	
	// Factory
	
	public LockSingleObject createLockObject(
			String locktype, String modelId, User user);
	
	public LockSingleObject createLockObject(
			String locktype, Object datakey,
			String modelId, User user);
	
	public LockSingleObject createLockObjectForAll(
			String locktype, String modelId, User user);
	
	public LockSingleObject createLockObject(
			String modelId, Object datakey, String sessionid,
			String username, boolean lockForAll);
	
	public void clearThismachine();

	public void clear(String key);
	
	// Admin
	public void setDisabledModelIds(String[] modelIds);
	
}
