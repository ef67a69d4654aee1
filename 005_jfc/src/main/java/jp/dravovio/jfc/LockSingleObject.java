/*
 * Describes one session's lock: its holder, the name and data key identifying it, and string keys
 * for lookup.
 */
package jp.dravovio.jfc;

public interface LockSingleObject {
	
	// Basic
	public String getUsername();
	public String getSessionId();
	public String getKey();
	
	// For Identifier
	public String getLockName();
	public Object getLockDataKey();
	public boolean isLockForAll();
	
	// For search
	public String getFullKey();
	
	public boolean equals(Object other);
	
	public String toString();
}
