/*
 * Keeps one shared registry of upload/update run monitors, keyed by a pair of username and action
 * status, plus a set of pairs reserved before a run is registered. A caller reserves a pair with
 * checkMonitor and releases it with uncheckMonitor before registering the run with addMonitor.
 * When the run finishes, endMonitor swaps in a stopped snapshot, which removeMonitor later takes
 * out; getMonitor looks up whatever entry is stored. Both collections use the same key type, whose
 * equality compares both strings, so one user can have separate runs under different action
 * statuses.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class DbUploadUpdateRunnableMonitorManager
{
    private static final Logger logger = Logger.getLogger(DbUploadUpdateRunnableMonitorManager.class);

    /**
     * Built eagerly, and the private constructor keeps callers on getInstance, so all threads
     * share the two collections below.
     */
    private static final DbUploadUpdateRunnableMonitorManager _instance = new DbUploadUpdateRunnableMonitorManager();

    public static DbUploadUpdateRunnableMonitorManager getInstance()
    {
        return _instance;
    }
    
    /**
     * Holds running monitors and, after endMonitor, their stopped snapshots; an entry stays here
     * until removeMonitor takes it out.
     */
    private ConcurrentHashMap<UsernameItem, DbUploadUpdateRunnableMonitor> modelLockMonitorMap = new ConcurrentHashMap<>();

    /**
     * Pairs reserved by checkMonitor and not yet released by uncheckMonitor; while a pair is here,
     * removeMonitor refuses it.
     */
    private Set<UsernameItem> createFlagSet = Collections.synchronizedSet(new HashSet<UsernameItem>());
    
    private DbUploadUpdateRunnableMonitorManager()
    {
    }

    private static class UsernameItem
    {
        String username;
        String actionstatus;

        public UsernameItem(String username, String actionstatus)
        {
            this.username = username;
            this.actionstatus = actionstatus;
        }

        @Override
        public int hashCode()
        {
            // Sum of both string hashes, which stays consistent with equals because equals
            // compares the same two fields.
            int code = username.hashCode() + actionstatus.hashCode();
            return code;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == null || !(o instanceof UsernameItem))
            {
                return false;
            }

            UsernameItem other = (UsernameItem) o;
            // Fields match when they are the same reference or equal strings, so null only matches
            // null.
            if ((actionstatus != other.actionstatus && (actionstatus == null || !actionstatus.equals(other.actionstatus))))
            {
                return false;
            }
            if ((username != other.username && (username == null || !username.equals(other.username))))
            {
                return false;
            }
            return true;
        }

        @Override
        public String toString()
        {
            // Renders as action status, a space, then username, e.g. "upload u1".
            StringBuilder sb = new StringBuilder(actionstatus);
            sb.append(" ");
            sb.append(username);
            return sb.toString();
        }
    }

    /**
     * Stamps the action status onto the monitor first so that endMonitor can rebuild the same key
     * later. A null monitor is ignored. An existing entry is replaced only when it reports
     * stopped; a running one causes a log entry and an IllegalStateException. lockmodel appears
     * only in the message text.
     */
    public void addMonitor(ActionParameter param, String actionstatus, String lockmodel, boolean isLockModel,
            DbUploadUpdateRunnableMonitor monitor)
    {
        if (monitor == null)
        {
            return;
        }

        monitor.setActionStatus(actionstatus);

        UsernameItem item = new UsernameItem(param.user.getUsername(), actionstatus);
        DbUploadUpdateRunnableMonitor _monitor = modelLockMonitorMap.get(item);
        if (_monitor != null && !_monitor.isStopped())
        {
            logger.error(JFCUtils.logmsg(param, "Already processing monitor at put lockmodel " + lockmodel + ". actionstatus:" + actionstatus));
            throw new IllegalStateException("Already processing monitor at put lockmodel " + lockmodel + ". actionstatus:" + actionstatus);
        }
        modelLockMonitorMap.put(item, monitor);
    }    
    
    /**
     * キーを追加し、スレッドを追加する事を確保する。
     * 
     * @param param
     * @param actionstatus
     * @return　キーを追加した場合はtrue, 既に追加されている場合はfalse
     */
    public boolean checkMonitor(ActionParameter param, String actionstatus)
    {
        UsernameItem item = new UsernameItem(param.user.getUsername(), actionstatus);
        DbUploadUpdateRunnableMonitor nowmonitor = modelLockMonitorMap.get(item);
        // A stored running monitor blocks the reservation; a stopped snapshot or an absent entry
        // lets it through.
        if (nowmonitor != null && !nowmonitor.isStopped())
        {
            return false;
        }
        // Set.add returns false when the pair is already reserved, so two callers cannot both get
        // true for the same pair.
        return createFlagSet.add(item);
    }
    
    /**
     * キーを削除する。
     * 前にcheckMonitorを読んだ場合は、addMonitor の前に 必ず uncheckMonitor を呼び出してください。
     * 
     * @param param
     * @param actionstatus
     */
    public void uncheckMonitor(ActionParameter param, String actionstatus)
    {
        UsernameItem item = new UsernameItem(param.user.getUsername(), actionstatus);
        // Removing a pair that was never reserved has no effect.
        createFlagSet.remove(item);
    }    
    
    public DbUploadUpdateRunnableMonitor getMonitor(ActionParameter param, String actionstatus)
    {
        UsernameItem item = new UsernameItem(param.user.getUsername(), actionstatus);
        DbUploadUpdateRunnableMonitor _monitor = modelLockMonitorMap.get(item);
        return _monitor;
    }
    
    /**
     * Replaces the stored entry with a stopped snapshot, keyed by username and the action status
     * that addMonitor recorded on the monitor. The snapshot reports stopped only for copied status
     * 0, 1 or 4, so with any other status the entry still blocks checkMonitor and removeMonitor.
     */
    public void endMonitor(String username, DbUploadUpdateRunnableMonitor monitor)
    {        
        DbUploadUpdateRunnableMonitor newmonitor = new DbUploadUpdateRunnableMonitorStoppedImpl(monitor);
        UsernameItem item = new UsernameItem(username, monitor.getActionStatus());
        modelLockMonitorMap.put(item, newmonitor);
    }
    
    public DbUploadUpdateRunnableMonitor removeMonitor(ActionParameter param, String actionstatus)
    {
        UsernameItem item = new UsernameItem(param.user.getUsername(), actionstatus);
        DbUploadUpdateRunnableMonitor nowmonitor = modelLockMonitorMap.get(item);
        // Removal needs an entry that reports stopped and has no pending reservation; otherwise
        // IllegalStateException is thrown and the map is left as it was.
        if (nowmonitor == null || !nowmonitor.isStopped() || createFlagSet.contains(item))
        {
            throw new IllegalStateException("Monitor is not stop");
        }
        modelLockMonitorMap.remove(item);
        return nowmonitor;
    }
}
