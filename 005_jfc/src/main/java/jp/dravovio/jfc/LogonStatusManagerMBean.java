/*
 * JMX interface named by OBJECTNAME_STR, for listing logon users and releasing a session's
 * objects.
 */
package jp.dravovio.jfc;

public interface LogonStatusManagerMBean {
	
	public static final String OBJECTNAME_STR =
			"jp.dravovio.jfc:type=LogonStatusManager";
	
	public boolean releaseUserObject(String username, String sessionId);
	
	public LogonStatus[] getCurrentLogonUsers(String filter);
}
