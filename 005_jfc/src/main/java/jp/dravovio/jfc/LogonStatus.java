/*
 * Serializable record of one logged-on session. The user names, session id and creation time are
 * fixed at construction. The last access time, maximum inactive interval and machine name are set
 * afterwards through setters. toString renders both times as Dates, so it reads them as epoch
 * milliseconds.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.Date;

public class LogonStatus implements Serializable {

	private String username;
	
	private String jusername;
	
	private String sessionId;
	
	private long creationTime;
	
	/**
	 * Stays 0 until set, which toString shows as the epoch start.
	 */
	private long lastAccessedTime;
	
	private long maxInactiveInterval;
	
	/**
	 * Starts as an empty string, so toString and callers see "" rather than null until a machine
	 * name is set.
	 */
	private String machinename = "";
	
	public LogonStatus(String username, String jusername,
			String sessionId, long creationTime) {
		this.username = username;
		this.jusername = jusername;
		this.sessionId = sessionId;
		this.creationTime = creationTime;
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final String getJusername() {
		return jusername;
	}
	
	public final String getSessionId() {
		return sessionId;
	}
	
	public final long getCreationTime() {
		return creationTime;
	}
	
	public final long getLastAccessedTime() {
		return lastAccessedTime;
	}
	
	public final void setLastAccessedTime(long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}
	
	public final long getMaxInactiveInterval() {
		return maxInactiveInterval;
	}
	
	public final void setMaxInactiveInterval(long maxInactiveInterval) {
		this.maxInactiveInterval = maxInactiveInterval;
	}
	
	public final String getMachinename() {
		return machinename;
	}
	
	public final void setMachinename(String machinename) {
		this.machinename = machinename;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("LogonStatus[");
		sb.append(username);
		sb.append(" ");
		sb.append(machinename);
		sb.append(" ");
		sb.append(sessionId);
		sb.append(" ");
		sb.append(new Date(creationTime));
		sb.append(" ");
		sb.append(new Date(lastAccessedTime));
		sb.append(" ]");
		return sb.toString();
	}
}
