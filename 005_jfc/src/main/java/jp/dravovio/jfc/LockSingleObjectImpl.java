/*
 * Stores a lock name, data key, session id, user name and for-all flag, and derives two lookup
 * strings from them. getKey joins the name and the data key, and getFullKey appends "@" and the
 * session id. A String data key is decoded through JFCUtils.decodePrimaryKey before it is stored.
 * equals and hashCode delegate data-key comparison to LockManagerImpl and, unlike getKey, include
 * the session id.
 */
package jp.dravovio.jfc;

import java.io.Serializable;

public class LockSingleObjectImpl implements Serializable, LockSingleObject {
	private static final long serialVersionUID = 1L;
	
	protected String lockname;
	protected Object lockdatakey;
	protected String username;
	protected String sessionid;
	protected boolean lockForAll;
	
	public LockSingleObjectImpl(String lockname, Object lockdatakey,
			String sessionid, User user, boolean lockForAll){
		this.lockname = lockname;
		// Only String keys are decoded; arrays, other objects and null are stored as given.
		if (lockdatakey instanceof String) {
			this.lockdatakey = JFCUtils.decodePrimaryKey((String)lockdatakey);
		} else {
			this.lockdatakey = lockdatakey;
		}
		this.sessionid = sessionid;
		this.lockForAll = lockForAll;
		// A null user is recorded as "(unknown)", while the other constructor stores its username
		// argument unchanged, even null.
		if (user != null) this.username = user.getUsername();
		else this.username = "(unknown)";
	}
	
	public LockSingleObjectImpl(
			String lockname, Object lockdatakey,
			String sessionid, String username, boolean lockForAll) {
		this.lockname = lockname;
		if (lockdatakey instanceof String) {
			this.lockdatakey = JFCUtils.decodePrimaryKey((String)lockdatakey);
		} else {
			this.lockdatakey = lockdatakey;
		}
		this.sessionid = sessionid;
		this.lockForAll = lockForAll;
		this.username = username;
	}
	
	public void setUsername(String username){ 
		this.username = username; 
	}
	
	public String getUsername(){ return username; }
	
	public String getSessionId() { return sessionid; }
	
	/**
	 * Appends the data key to the lock name with no separator and joins array elements with "$".
	 * For example, name "M" with key {1, "a"} gives "M1$a", and a null key gives just "M". Null
	 * elements print as "null".
	 */
	public String getKey() {
		StringBuffer buf = new StringBuffer(lockname);
		Object pkey = getLockDataKey();
		if (pkey == null)
			return buf.toString();
		if (pkey instanceof Object[]){
			Object[] pkeys = (Object[])pkey;
			for (int i=0; i < pkeys.length; i++){
				buf.append(pkeys[i]);
				if (i + 1 < pkeys.length)
					buf.append("$");
			}
		}
		else {
			buf.append(pkey);
		}
		return buf.toString();
	}
	
	public String getLockName() { return lockname; }
	
	public Object getLockDataKey() { return lockdatakey; }
	
	public boolean isLockForAll() { return lockForAll; }
	
	public String getFullKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(getKey());
		sb.append("@");
		sb.append(getSessionId());
		return sb.toString();
	}
	
	public String getFullKey0() {
		return getKey();
	}
	
	/**
	 * Only another LockSingleObjectImpl can be equal. A null lock name or session id on this
	 * object throws NullPointerException.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof LockSingleObjectImpl)) return false;
		LockSingleObjectImpl ao = (LockSingleObjectImpl)o;
		if (!getLockName().equals(ao.getLockName())) return false;
		if (!getSessionId().equals(ao.getSessionId())) return false;
		if (isLockForAll() != ao.isLockForAll()) return false;
		return LockManagerImpl.equalsPrimaryKey(getLockDataKey(),
			ao.getLockDataKey());
	}
	
	public int hashCode() {
		int sum = 0;
		sum += getLockName().hashCode();
		sum += getSessionId().hashCode();
		sum += isLockForAll() ? 1 : 0;
		sum += LockManagerImpl.hashCodePrimaryKey(getLockDataKey());
		return sum;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("[");
		sb.append(getFullKey());
		sb.append(":");
		sb.append(getUsername());
		if (isLockForAll())
			sb.append(":lockForAll");
		sb.append("]");
		return sb.toString();
	}
}
