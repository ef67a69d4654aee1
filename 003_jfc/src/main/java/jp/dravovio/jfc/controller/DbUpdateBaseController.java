/*
 * Serves an update screen that keeps a record lock across requests. getCommand turns the posted
 * action name into a CommandType by prefix. perform_db sends each command to a do_ method and
 * decides in a finally block whether to release the lock. The lock is stored in the shared
 * application map under LockobjAppmapKeyHeader plus getStatus(): BeginUpdate takes it, DoUpdate
 * needs it, and Cancel and several other paths release it. Subclasses supply the lock model and
 * key, the real do_ logic and an optional Spring TransactionTemplate, and may override the many
 * empty hook methods.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.JFCHelperUtils;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LockObjectWrapper;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.MultiPartForm;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class DbUpdateBaseController<E extends ContainerBase<E>, PK extends Serializable> extends DbCursorBaseController<E, PK> {

    /**
     * Prefix of the appMap key that holds this screen's LockObjectWrapper; perform_db and
     * releaseLock append getStatus(), so status "order" gives "__jfc_lock_order" and each status
     * holds at most one lock at a time.
     */
    public final static String LockobjAppmapKeyHeader = "__jfc_lock_";

    private final static Logger logger = Logger.getLogger(DbUpdateBaseController.class.getName());

    @Override
    public String getScreenType() {
        return "update";
    }

    @Override
    public boolean isClearPageMap() {
        return false;
    }

    /**
     * Read by lock() when the record is already locked under the same username: true releases that
     * old lock and retries the lock once, while false reports a lock error.
     */
    public boolean isAutoReleaseLockInSameUserAccess(ActionParameter p) {
        return false;
    }

    @Override
    public boolean isReleasePageLock(ActionParameter p) {
        return false;
    }

    /**
     * Builds the node from this screen's description and its status, the same status that forms
     * the lock key.
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), getStatus());
    }

    /**
     * The base class result wins unless it is None. A null action then gives None, and otherwise
     * the prefixes below are tried in order and the first match wins. "Send" and "SUpdate" both
     * give DoUpdate. "Refresh", the empty string, any "Clear..." and the exact "AllClear" give
     * AsIs. Anything else gives None, which perform_db passes to execExecuteMethod.
     */
    @Override
    public CommandType getCommand(ActionParameter p) {

        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None)
            return cmd;

        if (p.action == null)
            return CommandType.None;

        // Matching is by prefix, so "Update_12" is BeginUpdate and "SendMail" is DoUpdate.
        if (p.action != null && p.action.startsWith("Update")) {
            cmd = CommandType.BeginUpdate;

        } else if (p.action != null && p.action.startsWith("WizNext")) {
            cmd = CommandType.Wizard_Next;
        } else if (p.action != null && p.action.startsWith("WizPrev")) {
            cmd = CommandType.Wizard_Prev;
        } else if (p.action != null && p.action.startsWith("WizChange")) {
            cmd = CommandType.Wizard_Change;
        } else if (p.action != null && p.action.startsWith("WizInput")) {
            cmd = CommandType.Wizard_Input;
        } else if (p.action != null && p.action.startsWith("Send")) {
            cmd = CommandType.DoUpdate;
        } else if (p.action != null && p.action.startsWith("BackUpdate")) {
            cmd = CommandType.BackUpdate;
        } else if (p.action != null && p.action.startsWith("Confirm")) {
            cmd = CommandType.Confirm;
        } else if (p.action != null && p.action.startsWith("Cancel")) {
            cmd = CommandType.Cancel;
        } else if (p.action != null && p.action.startsWith("Add")) {
            cmd = CommandType.AddItem;
        } else if (p.action != null && p.action.startsWith("Remove")) {
            cmd = CommandType.RemoveItem;
        } else if (p.action != null && p.action.startsWith("MoveUp")) {
            cmd = CommandType.MoveUpItem;
        } else if (p.action != null && p.action.startsWith("MoveDown")) {
            cmd = CommandType.MoveDownItem;
        } else if (p.action != null && p.action.startsWith("Sort")) {
            cmd = CommandType.DoSort;
        } else if (p.action != null && p.action.startsWith("Zipcode")) {
            cmd = CommandType.Zipcode;
        } else if (p.action != null && p.action.startsWith("GetXml")) {
            cmd = CommandType.GetXml;
        } else if (p.action != null && p.action.startsWith("SUpdate")) {
            cmd = CommandType.DoUpdate;
        } else if (p.action != null && p.action.startsWith("FileUpload")) {
            cmd = CommandType.FileUpload;
        } else if (p.action != null && p.action.startsWith("Print")) {
            cmd = CommandType.DoPrint;
        } else if (p.action != null && p.action.startsWith("SizePerPage")) {
            cmd = CommandType.ChangeSizePerPage;
        } else if (p.action != null && p.action.startsWith("Refresh")) {
            // AsIs reloads data and re-renders through do_default without touching the lock.
            cmd = CommandType.AsIs;
        } else if (p.action != null
                && ((p.action.equals(""))
                        || (p.action.startsWith("Clear"))
                        || (p.action.equals("AllClear")))) {
            cmd = CommandType.AsIs;
        } else {
            cmd = CommandType.None;
        }

        return cmd;
    }

    public String getForwardName(String type) {
        return null;
    }

    /**
     * Each request runs here in order: command resolution, dispatch on p.cmd, release of the lock
     * in finally, then choice of a forward. A branch sets defaultIsReleaseLock to true when its
     * work is over (cancel, finished update, failed BeginUpdate). A request attribute or parameter
     * read in perform_db_releaseLock can still override that choice. A null forward ends up as
     * getErrorForward() when errors exist, else as getInputForward(p), unless isDeniedNullForward
     * was set to false.
     */
    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {

        LockManager lman = LockManagerFactory.getLockManager(p);

        String forward = null;

        // Stays empty when no user is logged on; only passed on to the BeginUpdate and DoUpdate
        // helpers.
        String username = "";
        if (p.user != null) {
            username = p.user.getUsername();
        }

        // Must run before the dispatch below, which reads p.cmd.
        setCommandToActionParameter(p);

        // The same key is built again in releaseLock(p), so lock storage and release always refer
        // to one entry per screen status.
        String lockobj_appmap_key = LockobjAppmapKeyHeader + getStatus();
        appendReleaseAppMapKey(p.request, lockobj_appmap_key);

        // False keeps the lock held after this request; perform_db_releaseLock receives it even
        // when a branch throws.
        boolean defaultIsReleaseLock = false;
        try {

            // Clears any value already on the request, so only an isReleaseLock set during this
            // dispatch overrides defaultIsReleaseLock.
            p.request.removeAttribute("isReleaseLock");

            // User-defined actions try do_original, then do_default, then the "forward" request
            // parameter. That parameter is taken only if it is word characters, dots and hyphens,
            // so "order.input" is accepted and "../x" is rejected because of the slash.
            if (p.cmd == CommandType.UserDefined) {

                logger.info(getLogHeader(p, p.action));

                p.o = retrieveData(p);
                forward = do_original(p);

                if (forward == null) {

                    forward = do_default(p);
                    if (forward == null) {
                        String url = p.request.getParameter("forward");
                        forward = (url != null && url.matches("[\\w.-]+") ? url : null);
                    }

                }

                // After TemplateSave the lock is released unless the page goes on to a confirm
                // view, or back to an input view carrying errors or warnings. Forward "t.confirm"
                // keeps it; "t.input" with no errors releases it.
                if (p.action != null && p.action.equals("TemplateSave")) {
                    boolean isAppendError = ((forward != null) && forward
                            .endsWith(".confirm"));
                    boolean isClearError = ((forward != null) && forward
                            .endsWith(".input"))
                            && (p.errors.sizeJfcerror() > 0 || p.errors
                                    .sizeJfcwarn() > 0);

                    if (!isAppendError && !isClearError) {
                        defaultIsReleaseLock = true;
                    }
                }

            } else if (p.cmd == CommandType.Masterref) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_masterref(p);

            } else if (p.cmd == CommandType.AddItem) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_addItem(p);

            } else if (p.cmd == CommandType.RemoveItem) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_removeItem(p);

            } else if (p.cmd == CommandType.MoveUpItem) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_moveUpItem(p);

            } else if (p.cmd == CommandType.MoveDownItem) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_moveDownItem(p);

            } else if (p.cmd == CommandType.DoSort) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_sortItem(p);

            } else if (p.cmd == CommandType.Zipcode) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_zipCode(p);

            } else if (p.cmd == CommandType.DoPrint) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);

                try {

                    forward = do_print(p);

                } catch (BusinessLogicException e) {

                    forward = getEmptyForward();
                    do_recover(p);

                } catch (SecurityException e) {
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                            LogCodeManager.getMessage(LogCode.JFC00101, p.user,
                                    e.getMessage()), e);

                    do_recover(p);
                    throw e;

                } catch (Exception e) {
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                            LogCodeManager.getMessage(LogCode.JFC00100, p.user,
                                    e.getMessage()), e);

                    Object[] ep = { e.getMessage() };
                    p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                            "error.parameter.invalid",
                            ep, p.locale));

                    do_recover(p);
                }

            } else if (p.cmd == CommandType.Wizard_Input) {

                logger.info(getLogHeader(p));

                // Unlike the other wizard commands, this one does not call retrieveData before its
                // handler.
                forward = do_wizread(p);

            } else if (p.cmd == CommandType.Wizard_Next) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_wizmove(p);
                // Each wizard move leaves "WizInput" as the request's action attribute after
                // do_wizmove returns.
                p.request.setAttribute("action", "WizInput");

            } else if (p.cmd == CommandType.Wizard_Prev) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_wizmove(p);
                p.request.setAttribute("action", "WizInput");

            } else if (p.cmd == CommandType.Wizard_Change) {

                logger.info(getLogHeader(p));

                p.o = retrieveData(p);
                forward = do_wizmove(p);
                p.request.setAttribute("action", "WizInput");

            } else if (p.cmd == CommandType.BeginUpdate) {
                // The key is fetched here only for the log line. The holder object lets
                // perform_db_BeginUpdate pass its release decision back, and the finally block
                // copies it even when the helper throws.
                Object _o = retrieveKey(p);
                logger.info(getLogHeader(p, _o != null ? _o.toString() : null));

                perform_db_arg arg = new perform_db_arg();
                try {

                    forward = perform_db_BeginUpdate(
                            p, lman, lockobj_appmap_key, username, arg);

                } finally {
                    defaultIsReleaseLock = arg.defaultIsReleaseLock;
                }
            } else if (p.cmd == CommandType.DoUpdate
                    || p.cmd == CommandType.Confirm
                    || p.cmd == CommandType.BackUpdate) {
                logger.info(getLogHeader(p));

                // Warned errors are cleared only when going back from a confirm view, before the
                // shared update path runs.
                if (p.cmd == CommandType.BackUpdate) {
                    JFCHelperUtils.clearWarnedError(p);
                }

                perform_db_arg arg = new perform_db_arg();
                try {

                    forward = perform_db_DoUpdate(
                            p, lman, lockobj_appmap_key, username, arg);

                } finally {
                    // Only DoUpdate takes the helper's decision. Confirm and BackUpdate keep the
                    // lock unless the request attribute or the JFCReleaseLock parameter asks for
                    // release, so the user can still send the update afterwards.
                    if (p.cmd == CommandType.DoUpdate) {
                        defaultIsReleaseLock = arg.defaultIsReleaseLock;
                    }
                }
            } else if (p.cmd == CommandType.Cancel
                    || p.cmd == CommandType.ChangeSidebar) {

                logger.info(getLogHeader(p));
                p.o = retrieveData(p);

                forward = do_cancel(p);

                // Cancelling, and changing the sidebar, always end the edit and free the lock.
                defaultIsReleaseLock = true;

            } else if (p.cmd == CommandType.GetXml) {

                logger.info(getLogHeader(p));

                // No retrieveData here; do_getxml works from the request as it is.
                forward = do_getxml(p);

            } else if (p.cmd == CommandType.AsIs) {

                logger.info(getLogHeader(p, p.action));

                p.o = retrieveData(p);

                forward = do_default(p);

                // Same validated fallback to the "forward" parameter as the user-defined branch.
                if (forward == null) {
                    String url = p.request.getParameter("forward");
                    forward = (url != null && url.matches("[\\w.-]+") ? url : null);
                }

            } else if (p.cmd == CommandType.ChangeFontSize) {
                logger.info(getLogHeader(p));
                p.o = retrieveData(p);
                forward = do_default(p);

            } else if (p.cmd == CommandType.FileUpload) {
                logger.info(getLogHeader(p, p.action));

                // do_fileUpload writes its own response and sets isDeniedNullForward to false, so
                // its null forward is returned as is.
                forward = do_fileUpload(p);
            } else if (p.cmd == CommandType.ChangeSizePerPage) {
                logger.info(getLogHeader(p));
                // The new page size is stored before retrieveData, so the reloaded data and
                // do_default already see it.
                setSizePerPage(p);
                p.o = retrieveData(p);
                forward = do_default(p);
            } else {
                logger.info(getLogHeader(p, p.action));

                // "None" means no execute method handled the action. The request is then treated
                // like AsIs, and the lock is released.
                String forward2 = execExecuteMethod(p, null);
                if (forward2 != null && forward2.equals("None")) {
                    p.o = retrieveData(p);
                    forward = do_default(p);
                    if (forward == null) {
                        String url = p.request.getParameter("forward");
                        forward = (url != null && url.matches("[\\w.-]+") ? url : null);
                    }
                    defaultIsReleaseLock = true;
                } else {
                    forward = forward2;
                }
            }

        } finally {
            // Runs on normal return and on a thrown SecurityException alike, so the lock is never
            // left held merely because a branch threw.
            perform_db_releaseLock(p, defaultIsReleaseLock);
        }

        // Defaults to true. Only code that has already answered the client sets it to false, so
        // that a null forward is not replaced.
        Boolean isDeniedNullForward = (Boolean) p.request
                .getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null)
            isDeniedNullForward = Boolean.TRUE;

        // A null forward with errors prefers the error page; if getErrorForward() is null, the
        // input page is chosen below.
        if (p.errors.sizeJfcerror() > 0 && forward == null
                && isDeniedNullForward) {
            String err_forward = getErrorForward();
            if (err_forward != null)
                forward = err_forward;
        }

        String endLogMsg = endLog(p);
        if (endLogMsg != null) {
            logger.info(endLogMsg);
        }

        // Final fallback: a request that chose no page re-shows the input page.
        if (forward == null && isDeniedNullForward) {
            logger.debug("forward is null.");
            forward = getInputForward(p);
        }

        return forward;

    }

    /**
     * The page size that a list of the records that refer to the page's one (a model panel) posts
     * as "__jfc_size_per_page_fkey_" + its model id, for example "__jfc_size_per_page_fkey_list1=20";
     * the first non-blank value goes to setSizePerPage0.
     */
    protected void setSizePerPage(ActionParameter p) {
        String PREFIX = "__jfc_size_per_page_fkey_";
        String _sizeStr = null;
        String _modelId = null;
        Enumeration em = p.request.getParameterNames();
        // Name order is whatever the request returns. If no matching value is non-blank, the last
        // matching key's value and model id are passed on. If no key matches, both are null.
        while (em.hasMoreElements()) {
            String _key = (String) em.nextElement();
            if (_key.startsWith(PREFIX)) {
                _sizeStr = p.request.getParameter(_key);
                _modelId = _key.substring(PREFIX.length());
                if (StringUtils.isNotBlank(_sizeStr)) {
                    break;
                }
            }
        }
        setSizePerPage0(_sizeStr, _modelId, p);
    }

    /** Keeps the page size of the list of modelId; the generated controllers of pages with such lists write it. */
    protected void setSizePerPage0(String sizeStr, String modelId, ActionParameter p) {
    }

    /**
     * Returns null at once when the request has no MultiPartForm attribute or is not multipart;
     * perform_db then shows the input page. Otherwise the sent files are added to a FilenameList
     * kept in the page map, so files from several uploads build up until the update is sent. The
     * result is always a null forward.
     */
    public String do_fileUpload(ActionParameter p)
            throws IOException {
        MultiPartForm multi = (MultiPartForm) p.request
                .getAttribute("__jfc_multi");

        if (multi == null || !multi.isMultipartContent(p.request)) {
            return null;
        }

        FilenameList filenamelist = (FilenameList) p.pageMap
                .get("__jfc_filenamelist");
        // Created once per page, for this controller's model id, and reused by later uploads.
        if (filenamelist == null) {
            filenamelist = FilenameList.create(getModelId());
            p.pageMap.put("__jfc_filenamelist", filenamelist);
        }
        Map<String, Object[]> srcfilenamemap = filenamelist
                .addSendFilename(p, multi);

        // Set only after the multipart check, because from here on the response (or the REST
        // attribute) carries the answer.
        p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);

        // Only the first error's text goes to the client, as HTTP 500: for REST in an attribute
        // map under "message", otherwise via sendError.
        if (p.errors.sizeJfcerror() > 0) {
            String msg = p.errors.getJfcerror(0).getContent();
            if (isRest(p.request)) {
                p.request.setAttribute("jfcErrorHttpStatus",
                        HttpStatus.INTERNAL_SERVER_ERROR);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("message", msg);
                // getClass() as a string is "class " plus the full class name, so the key reads
                // "class a.b.Ctl_jsonret".
                p.request.setAttribute(getClass() + "_jsonret", map);
            } else {
                p.response.sendError(500, msg);
            }

            return null;
        }

        if (isRest(p.request)) {
            p.request.setAttribute(getClass() + "_jsonret",
                    filenamelist.getSrcFilenameJsonObj(srcfilenamemap.keySet()));

            return null;
        }

        // Non-REST callers get the JSON for the uploaded source file names written straight to the
        // response in UTF-8.
        p.response.setContentType("application/json");
        p.response.setCharacterEncoding("UTF-8");
        String jsonstr = filenamelist.getSrcFilenameJson(srcfilenamemap
                .keySet());
        p.response.getOutputStream().write(jsonstr.getBytes("UTF-8"));

        return null;
    }

    /**
     * Mutable holder so a private helper can report its release decision back to perform_db even
     * when it throws.
     */
    private static class perform_db_arg {
        boolean defaultIsReleaseLock = false;
    }

    /**
     * Starts editing one record. The release flag starts as true, so a failed lock attempt or read
     * frees the lock in perform_db. lock() runs under the appMap monitor. Then warnings,
     * tab-selection cookies and preserved initial values are cleared before do_read loads the
     * record. The lock is kept (flag false) only when the read adds no errors and throws no
     * SecurityException.
     */
    private String perform_db_BeginUpdate(ActionParameter p,
            LockManager lman, String lockobj_appmap_key,
            String username, perform_db_arg arg)
            throws IOException, ServletException {

        // Puts the wizard back at step 1 each time an update starts.
        setWizardStatus(p, 1);

        arg.defaultIsReleaseLock = true;

        try {

            String forward;
            // Serializes lock() among requests sharing this appMap, so its release, add and store
            // steps on the lock entry do not interleave with another request's.
            synchronized (p.appMap) {

                forward = lock(
                        p, lman, lockobj_appmap_key);

            }

            if (forward != null)
                return forward;

        } catch (IllegalStateException e) {
            return null;
        }

        boolean isSecurityError = false;
        try {

            JFCHelperUtils.clearWarnedError(p);

            deleteCookieHavingPrefix(
                    "__jfc_cookie_TabContainer_selectedTab_", p);

            clearPreserveInitValue(p);

            // A normal return still reaches the finally block below, which decides whether the
            // lock is kept.
            return do_read(p);

        } catch (SecurityException e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                    LogCodeManager.getMessage(LogCode.JFC00101, p.user,
                            e.getMessage()), e);

            arg.defaultIsReleaseLock = true;
            isSecurityError = true;
            throw e;

        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                    LogCodeManager.getMessage(LogCode.JFC00100, p.user,
                            e.getMessage()), e);

            Object[] ep = { e.getMessage() };
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                    "error.parameter.invalid",
                    ep, p.locale));

        } finally {
            // Example: do_read adds a "record not found" error, so the flag stays true and the
            // just-taken lock is released at the end of the request.
            if (p.errors.sizeJfcerror() == 0 && !isSecurityError)
                arg.defaultIsReleaseLock = false;
        }

        return null;

    }

    /**
     * Returns null on success, having stored a wrapper for the new lock in appMap, or the
     * do_lockerror forward when another holder keeps the record. addLockObject returning null
     * means the lock was added. Returning an equal object means this same lock is already held.
     * Any other object is the holder in the way, whose username goes into the
     * "error.dbaccess.lock" message.
     */
    private String lock(ActionParameter p, LockManager lman,
            String lockobj_appmap_key) throws IOException, ServletException {

        LockObject lo = createLockObject(p, lman);
        logger.debug(getLogHeader(p) + " lman is " + lman);

        if (lo == null) {

            throw new IllegalStateException();

        }

        // Drops whatever this screen locked before, so starting an update on another record does
        // not leave the earlier record locked.
        releaseLock(lockobj_appmap_key, p);
        LockObject _lo;
        if ((_lo = lman.addLockObject(lo)) == null) {
            logger.debug(getLogHeader(p) + lo
                    + " LockManager locks the object successfully.");
        } else if (_lo.equals(lo)) {
            logger
                    .debug(getLogHeader(p)
                            + lo
                            + " LockManager has already locked the same key.");
        } else {

            boolean isLockSuccess = false;
            String lockusername = _lo.getUsername();

            // The retry is only tried for the same username and when
            // isAutoReleaseLockInSameUserAccess allows it, e.g. the same user reopening the record
            // in a new session. The retry runs once; a second conflict still fails.
            if (p.user != null && lockusername != null
                    && lockusername.equals(p.user.getUsername())) {

                if (isAutoReleaseLockInSameUserAccess(p)) {
                    LockObjectWrapper _lowrapper = new LockObjectWrapper(_lo, p);
                    _lowrapper.release();
                    logger.debug(getLogHeader(p) + _lo
                            + " is released the lock automatically.");

                    if ((_lo = lman.addLockObject(lo)) == null) {
                        logger.debug(getLogHeader(p) + lo
                                + " LockManager locks the object successfully. (second challenge)");
                        isLockSuccess = true;
                    } else if (_lo.equals(lo)) {
                        logger
                                .debug(getLogHeader(p)
                                        + lo
                                        + " LockManager has already locked the same key. (second challenge)");
                        isLockSuccess = true;
                    }
                }
            }

            if (isLockSuccess == false) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00069),
                        LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo
                                .toString()));

                logger.debug("_lo (locked object) is " + _lo);

                Object[] ep = { lockusername };
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.dbaccess.lock",
                        ep, p.locale));

                return do_lockerror(p);
            }
        }

        LockObjectWrapper lowrapper = new LockObjectWrapper(lo, p);
        // Storing the wrapper is what later DoUpdate requests test through isLocked().
        p.appMap.put(lockobj_appmap_key, lowrapper);

        return null;
    }

    /**
     * Called only for REST updates before the lock check; a non-null result is returned at once
     * and skips the update.
     */
    protected String setAppMapEntity(ActionParameter p)
            throws IOException, ServletException {
        return null;
    }

    /**
     * Called only for JSON REST updates, after retrieveData and before do_update.
     */
    protected void setJshfilenameForRest(ActionParameter p) {
    }

    /**
     * Sends an update once the client session id check passes and this screen holds a live lock.
     * REST callers, flagged by request attributes, may take the lock here without a prior
     * BeginUpdate. After do_update the lock is released when there are no errors or the result is
     * a redirect. It is also released when do_update throws. With errors and an ordinary forward
     * the lock is kept, so the user can correct the input and send again.
     */
    private String perform_db_DoUpdate(ActionParameter p,
            LockManager lman, String lockobj_appmap_key,
            String username, perform_db_arg arg)
            throws IOException, ServletException {

        Boolean isCallUpdateRest = (Boolean) p.request
                .getAttribute("callUpdateRest");
        if (isCallUpdateRest == null)
            isCallUpdateRest = Boolean.FALSE;

        Boolean isCallUpdateJsonRest = (Boolean) p.request
                .getAttribute("callUpdateJsonRest");
        if (isCallUpdateJsonRest == null)
            isCallUpdateJsonRest = Boolean.FALSE;

        String forward;

        if (isCallUpdateRest || isCallUpdateJsonRest) {
            forward = setAppMapEntity(p);
            if (forward != null)
                return forward;
        }

        // A bad client session id on a fresh logon sends the user to the after-logon page with an
        // expiry error. Otherwise it is logged and raised as a SecurityException, with release
        // requested so the finally block in perform_db frees the lock.
        if (super.checkClientSessionId(p) && !super.isClientSessionIdValid(p)) {


            if (isNewLogon(p.request)) {
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.session.expired.update",
                        p.locale));

                return "logon.afterLogon";
            }

            logger.log(LogCodeManager.getPriority(LogCode.JFC00102),
                    LogCodeManager.getMessage(LogCode.JFC00102, p.user));

            arg.defaultIsReleaseLock = true;
            throw new SecurityException();

        }

        LockObjectWrapper _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);

        // REST requests reuse a live lock if there is one; otherwise they lock now and read the
        // wrapper again.
        if ((isCallUpdateRest || isCallUpdateJsonRest)) {
            if (_lowrapper == null || !_lowrapper.isLocked()) {
                try {
                    synchronized (p.appMap) {
                        forward = lock(
                                p, lman, lockobj_appmap_key);
                    }
                } catch (IllegalStateException e) {
                    return null;
                }
                if (forward != null)
                    return forward;

                _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);
            }
        }

        if (_lowrapper != null && _lowrapper.isLocked()) {

            p.o = retrieveData(p);

            if (isCallUpdateJsonRest)
                setJshfilenameForRest(p);

            forward = null;
            try {
                forward = do_update(p);

                // Keeps the model and its "_p" attribute across the redirect: modelId "m" stores
                // attributes "m" and "m_p" under "m.update" and "m_p.update".
                if (forward != null && forward.startsWith("redirect:")) {
                    p.redirectMap.put(getModelId() + ".update",
                            p.request.getAttribute(getModelId()));
                    p.redirectMap.put(getModelId() + "_p.update",
                            p.request.getAttribute(getModelId() + "_p"));
                }

            } catch (SecurityException e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00101),
                        LogCodeManager.getMessage(LogCode.JFC00101, p.user,
                                e.getMessage()), e);

                arg.defaultIsReleaseLock = true;
                throw e;

            } catch (Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00100),
                        LogCodeManager.getMessage(LogCode.JFC00100, p.user,
                                e.getMessage()), e);

                Object[] ep = { e.getMessage() };
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.parameter.invalid",
                        ep, p.locale));
                arg.defaultIsReleaseLock = true;
            } finally {
                if (p.errors.sizeJfcerror() == 0) {
                    arg.defaultIsReleaseLock = true;
                } else if (forward != null
                        && forward.startsWith("redirect:")) {

                    arg.defaultIsReleaseLock = true;

                }
            }

            return forward;

        } else {

            // No live lock: the log tells a missing wrapper apart from a released one, and the
            // user gets "error.dbaccess.nolock".
            if (_lowrapper == null) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00071),
                        LogCodeManager.getMessage(LogCode.JFC00071, p.user));
            }
            else {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00072),
                        LogCodeManager.getMessage(LogCode.JFC00072, p.user,
                                _lowrapper.getLockObject().toString()));
            }


            p.errors
                    .addJfcerror(getJFCErrorManager()
                            .getJfcerror(
                                    "error.dbaccess.nolock",
                                    p.locale));

            return do_lockerror(p);

        }

    }

    /**
     * Returns null when this screen holds no lock under the key.
     */
    private LockObjectWrapper getLockObjectWrapper(String key,
            ActionParameter p) {

        LockObjectWrapper _lowrapper = (LockObjectWrapper) p.appMap.get(key);

        return _lowrapper;

    }

    /**
     * Order of precedence: a Boolean "isReleaseLock" request attribute decides alone, so false
     * keeps the lock even after Cancel. Without it the branch default applies. If the default is
     * false, a "JFCReleaseLock" parameter parsed as true ("TRUE" counts too) still releases.
     */
    private void perform_db_releaseLock(ActionParameter p,
            boolean defaultIsReleaseLock)
            throws IOException, ServletException {

        Boolean isReleaseLock = (Boolean) p.request
                .getAttribute("isReleaseLock");

        if (isReleaseLock != null) {
            if (isReleaseLock)
                releaseLock(p);

        } else {
            if (defaultIsReleaseLock) {
                releaseLock(p);
            } else {
                String isReleaseLockParam = p.request
                        .getParameter("JFCReleaseLock");
                if (isReleaseLockParam != null
                        && Boolean.parseBoolean(isReleaseLockParam))
                    releaseLock(p);
            }
        }

    }

    /**
     * Frees this screen's record lock and then every page lock through PageLockUtils.
     */
    public void releaseLock(ActionParameter p) {

        String lockobj_appmap_key = LockobjAppmapKeyHeader + getStatus();

        releaseLock(lockobj_appmap_key, p);

        PageLockUtils.releaseAll(p);

    }

    /**
     * Releases the lock before removing its entry; does nothing when no wrapper is stored.
     */
    private void releaseLock(String lockobj_appmap_key, ActionParameter p) {

        LockObjectWrapper _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);
        if (_lowrapper != null) {
            _lowrapper.release();
            p.appMap.remove(lockobj_appmap_key);
        }

    }

    /**
     * Both registLockModel and registLockPrimaryKey must return non-null, and the defaults here
     * return null, so a lockable subclass overrides both. When either is null an
     * "error.parameter.invalid" error naming the user is added and null is returned, which lock()
     * turns into IllegalStateException. The HTTP session id is passed to the lock manager.
     */
    public LockObject createLockObject(ActionParameter p,
            LockManager lman) {

        String modelname = registLockModel(p);

        Object primarykey = registLockPrimaryKey(p);

        if (modelname == null || primarykey == null) {
            String username = "";
            if (p.user != null) {
                username = p.user.getUsername();
            }

            Object[] ep = { username };
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                    "error.parameter.invalid",
                    ep, p.locale));
            return null;
        }

        String sessionid = p.request.getSession().getId();

        LockObject lo = lman.createLockObject(modelname, primarykey, sessionid,
                p);
        logger.debug(getLogHeader(p) + "lo is " + lo);



        return lo;
    }

    public String registLockModel(ActionParameter p) {

        return null;

    }

    public Object registLockPrimaryKey(ActionParameter p) {

        return null;

    }

    /**
     * The default do_ methods below all return the input page; do_update also logs at info level
     * that this base version ran.
     */
    public String do_read(ActionParameter p) throws IOException, ServletException {

        return getInputForward(p);
    }

    public String do_print(ActionParameter p) throws IOException, ServletException {

        return getInputForward(p);
    }

    @Override
    public String do_wizread(ActionParameter p)
            throws IOException, ServletException {

        return getInputForward(p);
    }

    @Override
    public String do_wizmove(ActionParameter p)
            throws IOException, ServletException {

        return getInputForward(p);
    }

    public String do_update(ActionParameter p) throws IOException, ServletException {


        logger.info(getLogHeader(p) + "An unexpected method call was found.");

        return getInputForward(p);
    }

    public String do_cancel(ActionParameter p) throws IOException, ServletException {

        return getInputForward(p);
    }

    public String do_lockerror(ActionParameter p)
            throws IOException, ServletException {

        return getInputForward(p);
    }

    public String do_getxml(ActionParameter p)
            throws IOException, ServletException {
        return getInputForward(p);
    }

    /**
     * Allows a forward URL only when the request has a parameter named exactly "action_Update".
     */
    @Override
    public boolean isAllowForwardUrl(ActionParameter p) {

        Enumeration<String> em = p.request.getParameterNames();
        while (em.hasMoreElements()) {
            String _key = em.nextElement();
            if ("action_Update".equals(_key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs setResultStatus before the command's processing.
     */
    @Override
    public void do_preprocess(ActionParameter p) {
        setResultStatus(p);
    }

    /**
     * Without a template, updateInTransaction runs directly and any exception reaches the caller.
     * With one, the start script, the update and the end script share a transaction. IOException
     * and ServletException cannot leave doInTransaction, so they are returned and rethrown with
     * their own type after rollback. Errors added without an exception also mark the transaction
     * rollback-only. Runtime exceptions propagate through TransactionTemplate.execute, which rolls
     * back.
     */
    protected void updateTransaction(final ActionParameter p, final E entity)
            throws IOException, ServletException {

        final TransactionTemplate requiredTransactionTemplate = getRequiredTransactionTemplate();
        if (requiredTransactionTemplate == null) {

            updateInTransaction(p, entity);
        } else {

            final Object ret = requiredTransactionTemplate
                    .execute(new TransactionCallback<Exception>() {

                        @Override
                        public Exception doInTransaction(TransactionStatus status) {

                            try {
                                callScriptUpdateTransactionStart(p, status);

                                updateInTransaction(p, entity);

                                callScriptUpdateTransactionEnd(p, status);

                            } catch (IOException e) {
                                status.setRollbackOnly();
                                return e;

                            } catch (ServletException e) {
                                status.setRollbackOnly();
                                return e;
                            }

                            // Example: a validation error added inside updateInTransaction rolls
                            // back every write made in this callback, though nothing was thrown.
                            if (p.errors.sizeJfcerror() > 0)
                                status.setRollbackOnly();

                            return null;
                        }
                    });

            if (ret != null) {
                if (ret instanceof IOException)
                    throw (IOException) ret;
                else if (ret instanceof ServletException)
                    throw (ServletException) ret;
                else
                    logger.error("Unknown Exception " + ret, (Exception) ret);
            }
        }

    }

    /**
     * Subclasses write the entity here; it may run inside the transaction opened by
     * updateTransaction.
     */
    protected void updateInTransaction(ActionParameter p, E entity)
            throws IOException, ServletException {

    }

    /**
     * Null makes updateTransaction run without a transaction of its own.
     */
    protected TransactionTemplate getRequiredTransactionTemplate() {

        return null;
    }

    /**
     * Empty hooks follow: each does nothing here, so an override adds behavior without calling
     * super. Their names give the step and method they are meant for.
     */
    protected void getCommand_first_hook(ActionParameter p) {
    }

    protected void getCommand_finish_hook(ActionParameter p) {
    }

    protected void retrieveKey_first_hook(ActionParameter p) {
    }

    protected void retrieveKey_finish_hook(ActionParameter p) {
    }

    protected void retrieveData_first_hook(ActionParameter p) {
    }

    protected void retrieveData_finish_hook(ActionParameter p) {
    }

    protected void registLockModel_first_hook(ActionParameter p) {
    }

    /**
     * Receives a StringBuilder and an Object from the caller as they stand; the default leaves
     * both untouched.
     */
    protected void registLockModel_finish_hook(StringBuilder ret, ActionParameter p) {
    }

    protected void registLockPrimaryKey_first_hook(ActionParameter p) {
    }

    protected void registLockPrimaryKey_finish_hook(Object ret, ActionParameter p) {
    }

    protected void do_nodata_first_hook(ActionParameter p) {
    }

    protected void do_nodata_finish_hook(ActionParameter p) {
    }

    protected void do_preprocess_first_hook(ActionParameter p) {
    }

    protected void do_preprocess_finish_hook(ActionParameter p) {
    }

    protected void do_read_first_hook(ActionParameter p) {
    }

    protected void do_read_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_read_after_primarykey_hook(ActionParameter p) {
    }

    protected void do_read_ready_pbean_hook(ActionParameter p) {
    }

    /**
     * Read-phase hooks may receive the ProcessBean or the entity being read, as their parameter
     * lists show.
     */
    protected void do_read_before_pbean_hook(ProcessBean pbean, ActionParameter p) {
    }

    protected void do_read_after_pbean_hook(ActionParameter p) {
    }

    protected void do_read_finish_pbean_hook(Object op, ActionParameter p) {
    }

    protected void do_read_before_no_data_hook(ActionParameter p) {
    }

    protected void do_read_before_s2p_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_read_after_s2p_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_read_before_setattribute_hook(E entity, ActionParameter p) {
    }

    protected void do_read_after_setattribute_hook(E entity, ActionParameter p) {
    }

    protected void do_read_finish_hook(ActionParameter p) {
    }

    /**
     * Update-phase hooks; the entity-taking ones receive the entity as it stands at that step.
     */
    protected void do_update_first_hook(ActionParameter p) {
    }

    protected void do_update_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_update_before_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_update_after_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_update_before_filtering_hook(ActionParameter p) {
    }

    protected void do_update_after_filtering_hook(ActionParameter p) {
    }

    protected void do_update_before_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_update_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_update_before_calc_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_update_after_calc_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_update_before_inputcheck_hook(ActionParameter p) {
    }

    protected void do_update_after_inputcheck_hook(ActionParameter p) {
    }

    protected void do_update_before_inputcheck_all4wizard_hook(ActionParameter p) {
    }

    protected void do_update_after_inputcheck_all4wizard_hook(ActionParameter p) {
    }

    protected void do_update_before_duplicatecheck_hook(ActionParameter p) {
    }

    protected void do_update_after_duplicatecheck_hook(ActionParameter p) {
    }

    protected void do_update_ready_pbean_hook(ActionParameter p) {
    }

    protected void do_update_before_pbean_hook(ProcessBean pbean, ActionParameter p) {
    }

    protected void do_update_after_pbean_hook(ActionParameter p) {
    }

    protected void do_update_finish_pbean_hook(ActionParameter p) {
    }

    protected void do_update_before_pbean_error_hook(ActionParameter p) {
    }

    protected void do_update_after_pbean_error_hook(ActionParameter p) {
    }

    protected void do_update_finish_hook(ActionParameter p) {
    }

    /**
     * Cancel-phase hooks; only the after_p2s hook receives the entity.
     */
    protected void do_cancel_first_hook(ActionParameter p) {
    }

    protected void do_cancel_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_cancel_before_filtering_hook(ActionParameter p) {
    }

    protected void do_cancel_after_filtering_hook(ActionParameter p) {
    }

    protected void do_cancel_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_cancel_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_cancel_finish_hook(ActionParameter p) {
    }

    /**
     * Item-add hooks; like those below for item removal, postal code and default handling, they do
     * nothing by default.
     */
    protected void do_additem_first_hook(ActionParameter p) {
    }

    protected void do_additem_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_additem_before_filtering_hook(ActionParameter p) {
    }

    protected void do_additem_after_filtering_hook(ActionParameter p) {
    }

    protected void do_additem_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_additem_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_additem_before_itemproc_hook(ActionParameter p) {
    }

    protected void do_additem_after_itemproc_hook(ActionParameter p) {
    }

    protected void do_additem_before_calc_helper_hook(ActionParameter p) {
    }

    protected void do_additem_after_calc_helper_hook(ActionParameter p) {
    }

    protected void do_additem_before_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_additem_after_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_additem_finish_hook(ActionParameter p) {
    }

    protected void do_removeitem_first_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_removeitem_before_filtering_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_filtering_hook(ActionParameter p) {
    }

    protected void do_removeitem_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_removeitem_before_itemproc_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_itemproc_hook(ActionParameter p) {
    }

    protected void do_removeitem_before_calc_helper_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_calc_helper_hook(ActionParameter p) {
    }

    protected void do_removeitem_before_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_removeitem_after_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_removeitem_finish_hook(ActionParameter p) {
    }

    /**
     * Postal-code phase hooks, including a pair around the sync step.
     */
    protected void do_zipCode_first_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_filtering_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_filtering_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_zipCode_before_calc_helper_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_calc_helper_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_inputcheck_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_inputcheck_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_zipCode_before_zipsync_hook(ActionParameter p) {
    }

    protected void do_zipCode_after_zipsync_hook(ActionParameter p) {
    }

    protected void do_zipCode_finish_hook(ActionParameter p) {
    }

    /**
     * Default-handling hooks; unlike its siblings this first hook has no "_hook" suffix.
     */
    protected void do_default_first(ActionParameter p) {
    }

    protected void do_default_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_default_before_filtering_hook(ActionParameter p) {
    }

    protected void do_default_after_filtering_hook(ActionParameter p) {
    }

    protected void do_default_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_default_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_default_before_calc_helper_hook(ActionParameter p) {
    }

    protected void do_default_after_calc_helper_hook(ActionParameter p) {
    }

    protected void do_default_before_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_default_after_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_default_finish_hook(ActionParameter p) {
    }

    /**
     * XML-retrieval hooks, with the same step pairs as the postal-code group minus the sync step.
     */
    protected void do_getxml_first_hook(ActionParameter p) {
    }

    protected void do_getxml_after_preprocess_hook(ActionParameter p) {
    }

    protected void do_getxml_before_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_getxml_after_gettargetobj_hook(ActionParameter p) {
    }

    protected void do_getxml_before_filtering_hook(ActionParameter p) {
    }

    protected void do_getxml_after_filtering_hook(ActionParameter p) {
    }

    protected void do_getxml_before_p2s_helper_hook(ActionParameter p) {
    }

    protected void do_getxml_after_p2s_helper_hook(E entity, ActionParameter p) {
    }

    protected void do_getxml_before_calc_helper_hook(ActionParameter p) {
    }

    protected void do_getxml_after_calc_helper_hook(ActionParameter p) {
    }

    protected void do_getxml_before_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_getxml_after_s2p_helper_hook(ActionParameter p) {
    }

    protected void do_getxml_finish_hook(ActionParameter p) {
    }

    /**
     * Lock-error hooks, bracketing a lock-error handling step.
     */
    protected void do_lockerror_first_hook(ActionParameter p) {
    }

    protected void do_lockerror_finish_hook(ActionParameter p) {
    }
}
