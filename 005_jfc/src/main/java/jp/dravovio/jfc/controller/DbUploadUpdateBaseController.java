/*
 * Runs an upload screen whose work continues in the background after the request ends. getCommand
 * turns the action's prefix into a command, and perform_db dispatches on it. For Upload,
 * perform_db takes a model lock, starts the work through do_uploadData and registers the returned
 * monitor with the shared DbUploadUpdateRunnableMonitorManager. It keeps the lock only when the
 * upload started without errors, unless a request attribute decides otherwise. Every request then
 * runs do_status, which copies the monitor's status, errors, message and result files into request
 * and session attributes, and perform_db sets a lock-status attribute from the lock and the
 * monitor.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitor;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.error.Jfcerrors;

import org.apache.log4j.Logger;

/**
 * The base action for uploading data.
 */
public class DbUploadUpdateBaseController<E>
extends DbBaseController<E>
{
    private static final Logger logger = Logger.getLogger(
            DbUploadUpdateBaseController.class.getName());

    /**
     * The name of attribute for lock status.
     */
    public static final String LockStatusAttribute =
        "__jfc_DbUploadUpdateAction_lock_status";

    /**
     * The name of attribute for process status.
     */
    public static final String ProcessStatusAttribute =
            "__jfc_DbUploadUpdateAction_process_status";

    /**
     * The name of attribute for the runnable object.
     */
    public static final String ProcessMonitorAttribute =
        "__jfc_DbUploadUpdateAction_process_monitor";

    /**
     * The name of attribute for error message.
     */
    public static final String ProcessJfcerrorsAttribute =
        "__jfc_DbUploadUpdateAction_process_jfcerrors";

    /**
     * Get the type of screen.
     *
     * @return  "uploadUpdate"
     */
    @Override
    public String getScreenType() {
        return "uploadUpdate";
    }

    /**
     * Looks up the monitor for this request and getStatus() in the shared manager; every caller
     * treats a null result as no upload registered.
     */
    private DbUploadUpdateRunnableMonitor getDbUploadUpdateRunnableMonitor(ActionParameter p) {
        DbUploadUpdateRunnableMonitorManager manager =
            DbUploadUpdateRunnableMonitorManager.getInstance();
        DbUploadUpdateRunnableMonitor monitor =
            manager.getMonitor(p, getStatus());
        return monitor;
    }

    /**
     * Whether to clear page map or not.
     *
     * @return  false
     */
    @Override
    public boolean isClearPageMap() {
        return false;
    }

    /**
     * Get the command.
     *
     * @return  the type of command
     */
    @Override
    public CommandType getCommand(ActionParameter p)
    {
        // The parent's command wins whenever it is not None; only then is the action name examined
        // here.
        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None) {
            return cmd;
        }

        // Without both an action and a referrer, as on a first visit, the screen only shows
        // status.
        if (p.action != null && p.referrer != null) {
            // Prefixes are tested in this order, so "StopAll" gives Stop, and "RemoveStatus"
            // reaches its own test because it does not start with "Status".
            if (p.action != null && p.action.startsWith("Status"))
                return CommandType.ShowStatus;
            if (p.action != null && p.action.startsWith("Upload"))
                return CommandType.Upload;
            if (p.action != null && p.action.startsWith("Stop"))
                return CommandType.Stop;
            if (p.action != null && p.action.startsWith("RemoveStatus"))
                return CommandType.RemoveStatus;
            // An action naming an execute method yields None, which perform_db's last branch hands
            // to execExecuteMethod; any other unknown action falls back to ShowStatus.
            if (getExecuteMethod(p.action) != null)
                return CommandType.None;
            else
                return CommandType.ShowStatus;
        } else
        {
            return CommandType.ShowStatus;
        }
    }

    /**
     * Process the action for uploading data, and returns the url for forwarding.
     * It separates the processing depending on the argument, p.cmd:<br>
     * UserDefined: retrieve the data and call do_original(p). <br>
     * ShowStatus, ChangeSidebar: check the maximum number of accounts for the "juser" model. <br>
     * Upload: lock the model and start the upload. <br>
     * Stop: stop the uploading. <br>
     * RemoveStatus: remove the monitor of the uploading. <br>
     * Other commands are processed by execExecuteMethod.
     *
     * @see #getCommand(ActionParameter)
     * @see #getInputForward(ActionParameter)
     */
    @Override
    public String perform_db(ActionParameter p)
    throws IOException, ServletException {
        // The lock object is built before the command is dispatched, so for every command, not
        // only Upload, a null registLockModel result adds an invalid-parameter error.
        boolean isLockModel = isLockModel(p);
        LockManager lman = LockManagerFactory.getLockManager(p);
        LockObject lo = null;
        if (isLockModel) {
            lo = createLockObject(p, lman);
        }
        String forward = null;
        setCommandToActionParameter(p);
        // defaultIsReleaseLock decides the release when no isReleaseLock attribute is set, and
        // beginUpload records an error-free start, which drives the lock status below.
        boolean defaultIsReleaseLock = false;
        boolean beginUpload = false;
        try {
            // Clears any isReleaseLock left on the request, so only code run in this call can
            // override the default release decision.
            p.request.removeAttribute("isReleaseLock");
            if (p.cmd == CommandType.UserDefined) {
                logger.info(getLogHeader(p, p.action));
                // UserDefined commands load the data into p.o before do_original, so the custom
                // handler works on retrieved data.
                p.o = retrieveData(p);
                forward = do_original(p);
            } else if (p.cmd == CommandType.ShowStatus || p.cmd == CommandType.ChangeSidebar) {
                logger.info(getLogHeader(p));
                LogonStatusManager lsman =
                    getApplicationContext().getBean("LogonStatusManager",
                    LogonStatusManager.class);
                // Only the "juser" model checks the account limit; going over it adds an error but
                // still shows the status page.
                if ("juser".equals(getModelId()) && !lsman.checkMaxAccount(p.user)) {
                    p.errors.addJfcerror(
                        getJFCErrorManager().getJfcerror("error.logon.license.max_account.over", p.locale)
                    );
                }
            } else if (p.cmd == CommandType.Upload) {
                logger.info(getLogHeader(p));
                if (lo != null) {
                    LockObject _lo;
                    // addLockObject returns null when the lock is taken, and otherwise the object
                    // already holding it, whose username goes into the lock error.
                    if ((_lo = lman.addLockObject(lo)) == null) {
                        logger.debug(getLogHeader(p) + lo
                                + " LockManager locks the object successfully.");
                    } else {
                        logger.log(
                            LogCodeManager.getPriority(LogCode.JFC00069),
                            LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo.toString()));
                        logger.debug("_lo (locked object) is " + _lo);
                        Object[] ep = {_lo.getUsername()};
                        p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.lock", ep, p.locale));
                        forward = do_lockerror(p);
                        // Dropping lo makes the upload below skip and leaves the finally block
                        // nothing to release.
                        lo = null;
                    }
                } else {
                    logger.debug("locked object is null.");
                }
                logger.debug(getLogHeader(p) + "lman is " + lman);
                // The upload runs when no lock is needed or the lock was taken; from here the lock
                // is released by default unless the upload starts.
                if (!isLockModel || lo != null) {
                    defaultIsReleaseLock = true;
                    DbUploadUpdateRunnableMonitorManager manager =
                        DbUploadUpdateRunnableMonitorManager.getInstance();
                    // When checkMonitor returns false, the upload is refused with
                    // error.dbaccess.running and do_uploadData is not called.
                    if (! manager.checkMonitor(p, getStatus())) {
                        p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.running", p.locale));
                    } else {
                        try {
                            DbUploadUpdateRunnableMonitor monitor = do_uploadData(p);
                            // The monitor is registered even if do_uploadData added errors; only
                            // an error-free start sets beginUpload and keeps the lock held past
                            // this request.
                            manager.addMonitor(p, getStatus(), registLockModel(p), isLockModel, monitor);
                            if (p.errors.sizeJfcerror() == 0) {
                                beginUpload = true;
                                defaultIsReleaseLock = false;
                            }
                        } catch (SecurityException e) {
                            logger.warn(getLogHeader(p) + e.getMessage());
                            throw e;
                        } finally {
                            // uncheckMonitor runs in finally, so the check taken by checkMonitor
                            // is undone even when do_uploadData throws.
                            manager.uncheckMonitor(p, getStatus());
                        }
                    }
                }
            } else if (p.cmd == CommandType.Stop) {
                logger.info(getLogHeader(p));
                do_stop(p);
            } else if (p.cmd == CommandType.RemoveStatus) {
                logger.info(getLogHeader(p));
                DbUploadUpdateRunnableMonitorManager manager =
                    DbUploadUpdateRunnableMonitorManager.getInstance();
                try {
                    // An IllegalStateException from removeMonitor is shown as the running error,
                    // and the monitor stays registered.
                    manager.removeMonitor(p, getStatus());
                } catch (IllegalStateException e) {
                    p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.running", p.locale));
                }
            } else {
                logger.info(getLogHeader(p, p.action));
                // A result of "None" keeps the page named by the forward parameter; the pattern
                // admits only word characters, dots and hyphens, so "list.jsp" passes and "../x"
                // is ignored.
                String execForward = execExecuteMethod(p, null);
                if (execForward != null && execForward.equals("None")) {
                    String url = p.request.getParameter("forward");
                    if (url != null && url.matches("[\\w.-]+")) {
                        forward = url;
                    }
                } else {
                    forward = execForward;
                }
            }
        } finally {
            // lockの解除
            Boolean isReleaseLock = (Boolean) p.request.getAttribute("isReleaseLock");
            // A set isReleaseLock attribute overrides defaultIsReleaseLock either way; with the
            // attribute absent and the default false, a lock that was taken stays held.
            if (lo != null) {
                if (isReleaseLock != null) {
                    if (isReleaseLock) {
                        lman.releaseLockObject(lo);
                        logger.debug(getLogHeader(p) + lo + " release lock.");
                    }
                } else if (defaultIsReleaseLock) {
                    lman.releaseLockObject(lo);
                    logger.debug(getLogHeader(p) + lo + " release lock.");
                }
            }
        }
        // do_status runs after the lock decision, so the page reflects a monitor registered in
        // this request.
        do_status(p);
        // ロック状態を設定する (モニターの状態 4: Aborted, 1: End)
        if (! isLockModel) {
            // Without a lock model, a just-started upload is LockedBegin, no monitor or a monitor
            // in status 1 or 4 (End or Aborted in getStatusString) is Wait, and any other monitor
            // is LockedOwn.
            if (beginUpload) {
                p.request.setAttribute(LockStatusAttribute, "LockedBegin");
            } else {
                DbUploadUpdateRunnableMonitor monitor = getDbUploadUpdateRunnableMonitor(p);
                if (monitor == null) {
                    p.request.setAttribute(LockStatusAttribute, "Wait");
                } else if (monitor.getStatus() == 4
                  || monitor.getStatus() == 1) {
                    p.request.setAttribute(LockStatusAttribute, "Wait");
                } else {
                    p.request.setAttribute(LockStatusAttribute, "LockedOwn");
                }
            }
        } else {
            // With a lock model, a lock object we created that the manager no longer holds means
            // Wait; a refused lock leaves lo null, so with no active monitor the result is
            // LockedOther.
            if (lo != null && ! lman.contains(lo)) {
                p.request.setAttribute(LockStatusAttribute, "Wait");
            } else if (beginUpload) {
                p.request.setAttribute(LockStatusAttribute, "LockedBegin");
            } else {
                DbUploadUpdateRunnableMonitor monitor = getDbUploadUpdateRunnableMonitor(p);
                if (monitor == null) {
                    p.request.setAttribute(LockStatusAttribute, "LockedOther");
                } else if (monitor.getStatus() == 4
                  || monitor.getStatus() == 1) {
                    p.request.setAttribute(LockStatusAttribute, "LockedOther");
                } else {
                    p.request.setAttribute(LockStatusAttribute, "LockedOwn");
                }
            }
        }
        // Unless a command set isDeniedNullForward to false, a null forward falls back to the
        // input page; with it false, null is returned as is.
        Boolean isDeniedNullForward = (Boolean) p.request.getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null) {
            isDeniedNullForward = Boolean.TRUE;
        }
        if (forward == null && isDeniedNullForward) {
            logger.debug("forward is null.");
            return getInputForward(p);
        }
        return forward;
    }

    /**
     *  Start the upload and return its monitor.
     *
     *  @return  null in this class
     */
    public DbUploadUpdateRunnableMonitor do_uploadData(ActionParameter p)
    throws IOException, ServletException {

        // Returns no monitor here; an override starts the upload and returns its monitor, which
        // perform_db registers with the manager.
        return null;
    }

    /**
     * Make LockObject for lockmanager.
     *
     * @return the LockObject, or null if registLockModel(p) returns null.
     *
     * @see #perform_db(ActionParameter)
     */
    public LockObject createLockObject(ActionParameter p, LockManager lman){
        // A null model name blocks locking: the error names the user, or an empty string when
        // there is no user, and the null return makes perform_db skip the upload.
        String modelname = registLockModel(p);
        if (modelname != null) {
            HttpSession session = p.request.getSession();
            String sessionid = session.getId();
            // The model name, the session id and the user all go into the lock object.
            LockObject lo = lman.createLockObjectForAll(modelname, sessionid, p.user);
            logger.debug(getLogHeader(p) + "lo is " + lo);
            return lo;
        } else {
            String username = "";
            if (p.user != null) {
                username = p.user.getUsername();
            }
          Object[] ep = {username};
          p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
        }
        return null;
    }

    /**
     * Register a model for using the lock model of LockManager.
     *
     * @return  the name of the model to lock
     */
    public String registLockModel(ActionParameter p) {
        // The empty string is not null, so the default still creates a lock object.
        return "";
    }

    /**
     * Determines whether to use the lock model.
     */
    public boolean isLockModel(ActionParameter p) {
        // Returning false skips lock creation, so Upload goes straight to the monitor check.
        return true;
    }

    /**
     * This method process the action, when the action is blocked by LockManager.
     *
     * @return  getInputForward(p)
     */
    public String do_lockerror(ActionParameter p)
    throws IOException, ServletException {
        return getInputForward(p);
    }

    /**
     * Stop the running upload, if any.
     */
    protected void do_stop(ActionParameter p) {
        // Does nothing when no monitor is registered; the status shown afterwards still comes from
        // do_status.
        DbUploadUpdateRunnableMonitor monitor = getDbUploadUpdateRunnableMonitor(p);
        if (monitor != null) {
            monitor.stop();
        }
    }

    /**
     * Show the status of uploading.
     * The monitor, its status and its errors are set to the request attributes.
     */
    protected void do_status(ActionParameter p) {
        DbUploadUpdateRunnableMonitor monitor = getDbUploadUpdateRunnableMonitor(p);
        // The monitor is stored even when null, next to the "Nothing" status.
        p.request.setAttribute(ProcessMonitorAttribute, monitor);
        String status;
        if (monitor != null) {
            status = monitor.getStatusString();
        } else {
            status = "Nothing";
        }
        p.request.setAttribute(ProcessStatusAttribute, status);
        Jfcerrors errors;
        // Without a monitor, or when isShowMonitorErrorMessage refuses, the page gets an empty
        // Jfcerrors instead of the monitor's errors.
        if (monitor != null && isShowMonitorErrorMessage(p, monitor)) {
            errors = monitor.getJfcerrors();
        } else {
            errors = new Jfcerrors();
        }
        p.request.setAttribute(ProcessJfcerrorsAttribute, errors);
        // The page's line of the state (process_status_message): the text of the status, with the
        // counts, the start and end and the file's name as its arguments {0} to {7}.
        String key = monitor == null ? null : java.util.Map.of("NotExecute", "ready", "Processing", "running", "Stopping", "stopping",
                "Aborted", "stop", "End", "finish").get(status);
        // The status string picks the message key, e.g. "Processing" gives
        // __jfc_common.uploadupdate.running; no monitor or an unmapped status such as "Unknown"
        // gives an empty message, so the monitor's getters run only when it exists.
        p.request.setAttribute("process_status_message", key == null ? "" : JFCUtils.getRValue("__jfc_common.uploadupdate." + key,
                new Object[] { monitor.getProcessCount(), monitor.getInsertProcessCount(), monitor.getUpdateProcessCount(), monitor.getDeleteProcessCount(),
                    monitor.getFailedProcessCount(), monitor.getStartDate(), monitor.getEndDate(), monitor.getUploadFilename() }, p.locale));
        // The result file (a row of each record with its status) and the error file of the
        // monitor, once written, under the session keys of the page's links
        // (wagbyDownload.do?path=processFilePath&fname=processFileName); absolute, as the download
        // takes a relative path under catalina.home/bin, not under the temporary folder.
        setFileAttributes(p.request.getSession(), "processFile", monitor != null ? monitor.getProcessFile() : null);
        setFileAttributes(p.request.getSession(), "errorFile", monitor != null ? monitor.getErrorFile() : null);
    }

    /**
     * A null file removes both keys, so no link from an earlier upload remains. Otherwise it
     * stores the absolute path and the bare name, e.g. processFilePath and processFileName, and a
     * TRUE flag under DownloadFileController's prefix plus the path key.
     */
    private static void setFileAttributes(HttpSession session, String name, File file) {
        if (file == null) {
            session.removeAttribute(name + "Path");
            session.removeAttribute(name + "Name");
            return;
        }
        session.setAttribute(name + "Path", file.getAbsolutePath());
        session.setAttribute(name + "Name", file.getName());
        session.setAttribute(DownloadFileController.DISABLECHECKFILE_HEADER + name + "Path", Boolean.TRUE);
    }

    /**
     * モニターのエラーメッセージを表示するかどうか
     * 必要に応じて継承先でoverrideすることができます。
     */
    protected boolean isShowMonitorErrorMessage(ActionParameter p, DbUploadUpdateRunnableMonitor monitor) {
        // Returning false makes do_status publish an empty Jfcerrors instead of the monitor's
        // errors.
        return true;
    }

    /**
     * Get the name of the status.
     */
    public static String getStatusString(int status) {
        // Maps the monitor codes 0 to 4 to the names that do_status turns into message keys; any
        // other code gives "Unknown", which has no message.
        if (status == 0) {
            return "NotExecute";
        } else if (status == 1) {
            return "End";
        } else if (status == 2) {
            return "Stopping";
        } else if (status == 3) {
            return "Processing";
        } else if (status == 4) {
            return "Aborted";
        }
        return "Unknown";
    }

    // 継承先でoverrideするためのフックです。このクラスでは何もしません。

    protected void getCommand_first_hook(ActionParameter p) {
    }

    protected void getCommand_finish_hook(ActionParameter p) {
    }

    protected void registLockModel_first_hook(ActionParameter p) {
    }

    protected void registLockModel_finish_hook(ActionParameter p) {
    }

    protected void do_preprocess_first_hook(ActionParameter p) {
    }

    protected void do_preprocess_finish_hook(ActionParameter p) {
    }

    protected void do_uploadData_first_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_uploadData_before_getMultiPartForm_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_getMultiPartForm_hook(ActionParameter p) {
    }

    protected void do_uploadData_before_getFile_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_getFile_hook(File file, ActionParameter p) {
    }

    protected void do_uploadData_before_createLockObject_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_createLockObject_hook(ActionParameter p) {
    }

    protected void do_uploadData_before_duplicatecheck_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_duplicatecheck_hook(ActionParameter p) {
    }

    protected void do_uploadData_before_setattribute_isMultiPartFormDeleteAllFiles_hook(ActionParameter p) {
    }

    protected void do_uploadData_after_setattribute_isMultiPartFormDeleteAllFiles_hook(ActionParameter p) {
    }

    protected void do_uploadData_ready_pbean_hook(ActionParameter p) {
    }

    protected void do_uploadData_before_pbean_hook(ProcessBean pbean, ActionParameter p) {
    }

    protected void do_uploadData_after_pbean_hook(ActionParameter p) {
    }

    protected void do_uploadData_finish_pbean_hook(ActionParameter p) {
    }

    protected void do_uploadData_finish_hook(ActionParameter p) {
    }

    protected void do_status_first_hook(ActionParameter p) {
    }

    protected void do_status_do_preprocess_hook(ActionParameter p) {
    }

    protected void do_status_finish_hook(ActionParameter p) {
    }

    protected void isShowMonitorErrorMessage_first_hook(ActionParameter p) {
    }

    protected void do_lockerror_first_hook(ActionParameter p) {
    }

    protected void do_lockerror_finish_hook(ActionParameter p) {
    }
}
