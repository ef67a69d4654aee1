/*
 * Shows cluster status on an admin-only screen and runs cluster maintenance actions chosen by the
 * request's action string. perform_db puts the cluster manager on the request for the view, then,
 * only when clustering is on and the command is user-defined, matches the action against a fixed
 * list of prefixes. Matching actions clear locks, refresh logon status, or change the set of
 * response machines, and each adds an info message. It then returns the error forward if errors
 * were recorded, or otherwise the input forward.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ClusterManager;
import jp.dravovio.jfc.ClusterManagerFactory;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
  *
  * クラスタについて表示。
  *
*/
@Controller
public class ShowAboutClusterController extends DbBaseController<Object> {

    /**
     * Request attribute name under which the cluster manager is handed to the view.
     */
    private static final String clustermanInfo = "clusterman";
    private final String ClearAllLockThisMachineActionHeader = "clearAllLockThisMachine";
    private final String SendAliveThisMachineActionHeader = "sendAliveThisMachine";
    /**
     * The three prefixes ending in an underscore are followed by a machine name, taken as the rest
     * of the action string.
     */
    private final String RemoveResponseMachineActionHeader = "removeResponseMachine_";
    private final String AddResponseMachineActionHeader = "addResponseMachine_";
    private final String ClearAllLockActionHeader = "clearAllLock_";
    private static final Logger logger = LogManager.getLogger(ShowAboutClusterController.class);

    public ShowAboutClusterController() {
    }

    @Override
    public String getForwardHeader() {
        return "showAboutCluster";
    }

    @Override
    @RequestMapping("/showAboutCluster.do")
    public String execute(
            HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {
        // Only here to attach the URL mapping; the work is done by the base class.
        return super.execute(request, response);
    }

    @Override
    public String getScreenType() {
        return "system";
    }

    @Override
    public boolean isClearPageMap() {
        return false;
    }

    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        return "__jfc_common.title.showAboutCluster";
    }

    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), "showAboutCluster");
    }

    /**
     * Uses the base command when it found one; otherwise any non-empty action that also has a
     * non-empty referrer counts as a user-defined command.
     */
    @Override
    public CommandType getCommand(ActionParameter p) {
        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None) {
            return cmd;
        }
        if (p.action != null
                && p.action.length() != 0
                && p.referrer != null
                && p.referrer.length() != 0) {
            return CommandType.UserDefined;
        }
        return CommandType.None;
    }

    @Override
    public Permission getPermission() {
        // Only callers holding the admin permission on "all" may use this screen.
        return new JFCAppPermission("admin",
                "all");
    }

    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // No action branch assigns this, so it becomes non-null only through the error forward
        // below.
        String forward = null;
        // p.cmd is read right after this call, so it must run first.
        setCommandToActionParameter(p);
        if (p.cmd == CommandType.UserDefined) {
            logger.info(getLogHeader(p, p.action));
        }
        ClusterManager clusterman = ClusterManagerFactory.getClusterManager();
        // Set before any action runs, so the view gets the manager even when clustering is off or
        // no action was given.
        p.request.setAttribute(clustermanInfo, clusterman);
        if (p.cmd == CommandType.UserDefined && clusterman.getUseCluster()) {
            // Prefixes are tested in order and the first match wins; "clearAllLockThisMachine" is
            // tested before "clearAllLock_", and lacks its underscore.
            if (p.action.startsWith(ClearAllLockThisMachineActionHeader)) {
                LockManager lockman = LockManagerFactory.getLockManager(p);
                lockman.clearThismachine();
                p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.showAboutClusterAction.clearAllLockThisMachine", p.locale));
            } else if (p.action.startsWith(SendAliveThisMachineActionHeader)) {
                LogonStatusManager logonman = p.appctx.getBean(LogonStatusManager.class);
                // Only the call is made here; its return value is not kept.
                logonman.getCurrentLogonUsers();
                p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.showAboutClusterAction.sendAliveThisMachine", p.locale));
            } else if (p.action.startsWith(RemoveResponseMachineActionHeader)) {
                // For example, "removeResponseMachine_node1" gives the machine name "node1".
                String machinename = p.action.substring(RemoveResponseMachineActionHeader.length());
                // A bare prefix such as "removeResponseMachine_" leaves an empty name, so nothing
                // is changed and no message is added.
                if (machinename.length() > 0) {
                    clusterman.removeResponseMachine(machinename);
                    Object[] oa = {machinename};
                    p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.showAboutClusterAction.removeResponseMachine", oa, p.locale));
                }
            } else if (p.action.startsWith(AddResponseMachineActionHeader)) {
                String machinename = p.action.substring(AddResponseMachineActionHeader.length());
                if (machinename.length() > 0) {
                    clusterman.addResponseMachine(machinename);
                    Object[] oa = {machinename};
                    p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.showAboutClusterAction.addResponseMachine", oa, p.locale));
                }
            } else if (p.action.startsWith(ClearAllLockActionHeader)) {
                String machinename = p.action.substring(ClearAllLockActionHeader.length());
                if (machinename.length() > 0) {
                    LockManager lockman = LockManagerFactory.getLockManager(p);
                    // Unlike clearThismachine above, this clears locks for the named machine only.
                    lockman.clear(machinename);
                    Object[] oa = {machinename};
                    p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.showAboutClusterAction.clearAllLock", oa, p.locale));
                }
            }
        }
        // A missing attribute means true, so by default recorded errors send the user to the error
        // forward.
        Boolean isDeniedNullForward = (Boolean) p.request.getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null) {
            isDeniedNullForward = Boolean.TRUE;
        }
        // エラーがあるかどうかを判定する処理
        if (p.errors.sizeJfcerror() > 0 && forward == null
                && isDeniedNullForward) {
            // If the error forward is null, forward stays null and the input forward is used.
            String err_forward = getErrorForward();
            if (err_forward != null) {
                forward = err_forward;
            }
        }
        // 一般の通常処理 
        if (forward == null) {
            // Reached both on success and when errors exist but the flag is false or no error
            // forward is set.
            return getInputForward(p);
        }else{
        return forward;
        }
    }
}
