/*
 * Process-wide singleton that tracks at most one upload/update monitor for each pair of user name
 * and action status. checkMonitor reserves the pair in createFlagSet and addMonitor stores the
 * running monitor. endMonitor replaces that monitor with a
 * DbUploadUpdateRunnableMonitorStoppedImpl wrapper, and removeMonitor takes the entry out.
 * removeMonitor refuses while the pair is still reserved, so uncheckMonitor has to come before it.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DbUploadUpdateRunnableMonitorManager {
	private static final Logger logger = LogManager.getLogger(DbUploadUpdateRunnableMonitorManager.class);

	private static final DbUploadUpdateRunnableMonitorManager _instance = new DbUploadUpdateRunnableMonitorManager();

	public static DbUploadUpdateRunnableMonitorManager getInstance() {
		return _instance;
	}

	/**
	 * Keyed by user name and action status; entries from endMonitor stay in the map until
	 * removeMonitor.
	 */
	private ConcurrentHashMap<UsernameItem, DbUploadUpdateRunnableMonitor> modelLockMonitorMap = new ConcurrentHashMap<UsernameItem, DbUploadUpdateRunnableMonitor>();
	/**
	 * Reservations made by checkMonitor; Set.add returns false for a key that is already reserved.
	 */
	private Set<UsernameItem> createFlagSet = Collections.synchronizedSet(new HashSet<UsernameItem>());

	private DbUploadUpdateRunnableMonitorManager() {
	}

	/**
	 * Map key; two keys are equal when both fields are equal.
	 */
	private static class UsernameItem {
		String  username;
		String  actionstatus;
		public UsernameItem(String username, String actionstatus) {
			this.username = username;
			this.actionstatus = actionstatus;
		}
		@Override
		public int  hashCode() {
			// Adds the two hashes, so swapped values such as ("a","b") and ("b","a") collide but
			// are still unequal.
			int code = username.hashCode() + actionstatus.hashCode();
			return code;
		}
		@Override
		public boolean  equals(Object o) {
			if (o == null || !(o instanceof UsernameItem)) {
				return false;
			}
			UsernameItem  d = (UsernameItem)o;
			// Same reference or equal strings pass, so two null fields count as equal.
			if (actionstatus != d.actionstatus &&  (actionstatus == null || !actionstatus.equals(d.actionstatus))) {
				return false;
			}
			if (username != d.username  && (username == null || !username.equals(d.username))) {
				return false;
			}
			return true;
		}
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(actionstatus);
			sb.append(" ");
			sb.append(username);
			return sb.toString();
		}
	}

	public void  addMonitor(
			ActionParameter  p,
			String actionstatus,
			String lockmodel,
			boolean isLockModel,
			DbUploadUpdateRunnableMonitor monitor
			) {
		// A null monitor is ignored: no action status is set and nothing is stored.
		if (monitor == null) {
			return;
		}
		monitor.setActionStatus(actionstatus);

		UsernameItem  user = new UsernameItem(p.user.getUsername(), actionstatus);
		DbUploadUpdateRunnableMonitor _monitor = modelLockMonitorMap.get(user);
		// Fails only if a monitor for the same user and status is still running; a stopped one is
		// overwritten.
		if (_monitor != null && ! _monitor.isStopped()) {
			logger.error(JFCUtils.logmsg(p, "Already processing monitor at put lockmodel " + lockmodel + ". actionstatus:" + actionstatus));
			throw new IllegalStateException("Already processing monitor at put lockmodel " + lockmodel + ". actionstatus:" + actionstatus);
		}

		modelLockMonitorMap.put(user, monitor);
	}

	public boolean  checkMonitor(ActionParameter  p, String actionstatus) {
		UsernameItem  user = new UsernameItem(p.user.getUsername(), actionstatus);
		DbUploadUpdateRunnableMonitor nowmonitor = modelLockMonitorMap.get(user);
		if ((nowmonitor != null && !nowmonitor.isStopped())) {
			return false;
		}
		// True only when no running monitor exists and the key was not reserved yet; a second call
		// without uncheckMonitor returns false.
		return createFlagSet.add(user);
	}
	public void  uncheckMonitor(ActionParameter  p, String actionstatus) {
		UsernameItem  user = new UsernameItem(p.user.getUsername(), actionstatus);
		createFlagSet.remove(user);
	}

	public DbUploadUpdateRunnableMonitor  getMonitor(
			ActionParameter  p,
			String actionstatus
			) {
		UsernameItem  user = new UsernameItem(p.user.getUsername(), actionstatus);
		DbUploadUpdateRunnableMonitor _monitor = modelLockMonitorMap.get(user);
		return _monitor;
	}
	public void  endMonitor(String username, DbUploadUpdateRunnableMonitor  monitor) {
		// Stores the wrapper under the monitor's own action status, replacing the running entry
		// for that user.
		DbUploadUpdateRunnableMonitor  newmonitor = new DbUploadUpdateRunnableMonitorStoppedImpl(monitor);
		UsernameItem  user = new UsernameItem(username, monitor.getActionStatus());
		modelLockMonitorMap.put(user, newmonitor);
	}

	public DbUploadUpdateRunnableMonitor  removeMonitor(
			ActionParameter  p,
			String actionstatus
			) {
		UsernameItem  user = new UsernameItem(p.user.getUsername(), actionstatus);
		DbUploadUpdateRunnableMonitor  nowmonitor = modelLockMonitorMap.get(user);
		// Removal fails when the entry is missing, still running, or still reserved by
		// checkMonitor.
		if (nowmonitor == null || !nowmonitor.isStopped() || createFlagSet.contains(user)) {
			throw new IllegalStateException("Monitor is not stop");
		}
		modelLockMonitorMap.remove(user);
		return nowmonitor;
	}

}
