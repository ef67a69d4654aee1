package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

import org.apache.commons.lang3.StringUtils;

/**
 * The users logged on to this application instance: one LogonStatus per session, the User of
 * each session, and the number of logons per user name. One instance serves the whole
 * application (getInstance); it is also registered as a bean and as the MBean
 * "jp.dravovio.jfc:type=LogonStatusManager".
 *
 * The licence limits (logons, accounts, data count) come from the runtime licence validation,
 * which this code base does not hold; without it, the licence checks (check, checkMaxAccount,
 * isAccountAddable, checkInsertAvailable) refuse.
 */
public class LogonStatusManager implements LogonStatusManagerMBean {

	private static final LogonStatusManager INSTANCE = new LogonStatusManager();

	private final Map<String, LogonStatus> statusBySessionId = new LinkedHashMap<String, LogonStatus>();

	private final Map<String, User> userBySessionId = new HashMap<String, User>();

	private final Map<String, Integer> logonCountByUsername = new HashMap<String, Integer>();

	protected LogonStatusManager() {
	}

	public static LogonStatusManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Counts one more logon of username, when fewer than max are counted (a negative max means no
	 * limit). Returns whether it was counted.
	 */
	public synchronized boolean addUserName(String username, int max) {
		int count = logonCountByUsername.getOrDefault(username, 0);
		if (max >= 0 && count >= max) {
			return false;
		}
		logonCountByUsername.put(username, count + 1);
		return true;
	}

	/** Counts one logon of username less. */
	public synchronized void removeUserName(String username) {
		Integer count = logonCountByUsername.get(username);
		if (count == null) {
			return;
		}
		if (count <= 1) {
			logonCountByUsername.remove(username);
		} else {
			logonCountByUsername.put(username, count - 1);
		}
	}

	/** Registers the logged-on user of a session. */
	public synchronized void registerUserObject(User user) {
		String jusername = user.getJuser() == null ? user.getUsername() : user.getJuser().getName();
		LogonStatus status = new LogonStatus(user.getUsername(), jusername, user.getSessionId(), System.currentTimeMillis());
		status.setLastAccessedTime(status.getCreationTime());
		statusBySessionId.put(user.getSessionId(), status);
		userBySessionId.put(user.getSessionId(), user);
	}

	/**
	 * Forgets the logon of username in the session sessionId, counts one logon of the user less and
	 * ends that session, whose end logs the user off (User.valueUnbound), so that its next request
	 * asks for a logon. Returns false when no such logon is registered.
	 */
	@Override
	public boolean releaseUserObject(String username, String sessionId) {
		User user;
		synchronized (this) {
			LogonStatus status = statusBySessionId.get(sessionId);
			if (status == null || !status.getUsername().equals(username)) {
				return false;
			}
			statusBySessionId.remove(sessionId);
			user = userBySessionId.remove(sessionId);
			removeUserName(username);
		}
		try {
			if (user != null && user.getSession() != null) {
				user.getSession().invalidate();
			}
		} catch (IllegalStateException e) {
			// the session has already ended: this release comes from its logoff
		}
		return true;
	}

	/**
	 * Forgets the logon of username in the session sessionId on the cluster machine machinename:
	 * here when no cluster is used, no machine is named or it is this one, else through the
	 * LogonStatusManager MBean of that machine. Returns false when the logon is not found or the
	 * machine does not answer.
	 */
	public boolean releaseUserObject(String username, String sessionId, String machinename) {
		ClusterManager clusterman = ClusterManagerFactory.getClusterManager();
		if (!clusterman.getUseCluster() || StringUtils.isBlank(machinename) || machinename.equals(clusterman.getThisMachinename())) {
			return releaseUserObject(username, sessionId);
		}
		for (MBeanServerConnectionFactoryBeanWrapper bean : clusterman.getMBeanServerConnectionFactoryBeanWrapperList()) {
			if (!machinename.equals(bean.getMachineName())) {
				continue;
			}
			try {
				ObjectName objname = new ObjectName(OBJECTNAME_STR);
				MBeanServerConnection mbsc = bean.getMBeanServerConnection(objname);
				if (mbsc == null) {
					return false;
				}
				LogonStatusManagerMBean lsman = MBeanServerInvocationHandler.newProxyInstance(mbsc, objname, LogonStatusManagerMBean.class, false);
				return lsman.releaseUserObject(username, sessionId);
			} catch (JMException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Logs off the session of username that was used least recently. Returns false when the user
	 * has no session.
	 */
	public boolean releaseLastUserObject(String username) {
		String sessionId = null;
		synchronized (this) {
			LogonStatus last = null;
			for (LogonStatus status : statusBySessionId.values()) {
				if (status.getUsername().equals(username) && (last == null || status.getLastAccessedTime() < last.getLastAccessedTime())) {
					last = status;
				}
			}
			if (last == null) {
				return false;
			}
			sessionId = last.getSessionId();
		}
		releaseUserObject(username, sessionId);
		return true;
	}

	/** Whether fewer than max sessions are logged on (a negative max means no limit). */
	public synchronized boolean checkSystemMaxLogon(int max) {
		return max < 0 || statusBySessionId.size() < max;
	}

	public synchronized long getSessionCount() {
		return statusBySessionId.size();
	}

	public synchronized int getCount() {
		return statusBySessionId.size();
	}

	public synchronized LogonStatus[] getCurrentLogonUsers() {
		return statusBySessionId.values().toArray(new LogonStatus[0]);
	}

	/** The logons whose user name contains filter (all for a null or empty filter). */
	@Override
	public synchronized LogonStatus[] getCurrentLogonUsers(String filter) {
		List<LogonStatus> list = new ArrayList<LogonStatus>();
		for (LogonStatus status : statusBySessionId.values()) {
			if (filter == null || filter.isEmpty() || status.getUsername().contains(filter)) {
				list.add(status);
			}
		}
		return list.toArray(new LogonStatus[list.size()]);
	}

	/** A copy of the LogonStatus of a session, or null when the session is not logged on. */
	public synchronized LogonStatus createLogonStatus(String sessionId) {
		LogonStatus status = statusBySessionId.get(sessionId);
		if (status == null) {
			return null;
		}
		LogonStatus copy = new LogonStatus(status.getUsername(), status.getJusername(), status.getSessionId(), status.getCreationTime());
		copy.setLastAccessedTime(status.getLastAccessedTime());
		copy.setMaxInactiveInterval(status.getMaxInactiveInterval());
		copy.setMachinename(status.getMachinename());
		return copy;
	}

	public synchronized void setLastAccessedTimeBySessionId(String sessionId, long lastAccessedTime) {
		LogonStatus status = statusBySessionId.get(sessionId);
		if (status != null) {
			status.setLastAccessedTime(lastAccessedTime);
		}
	}

	/** Licence check of the number of logged-on users; refuses without the licence validation. */
	public boolean check(String username) {
		return false;
	}

	/** Licence check of the number of user accounts; refuses without the licence validation. */
	public boolean checkMaxAccount(User user) {
		return false;
	}

	/** Licence check for one more user account; refuses without the licence validation. */
	public boolean isAccountAddable(User user) {
		return false;
	}

	/** Licence check of the amount of data; refuses without the licence validation. */
	public boolean checkInsertAvailable(ActionParameter p) {
		return false;
	}
}
