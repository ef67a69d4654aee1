/*
 * Handles the requests of an update screen. It maps the submitted action name to a command, runs
 * the matching handler, and manages a record lock that lasts for the whole edit. perform_db is the
 * entry point. BeginUpdate takes the lock through createLockObject and lock. DoUpdate, Confirm and
 * BackUpdate check that the lock is still held before the update runs. A finally block then
 * decides through perform_db_releaseLock whether to drop the lock. The lock wrapper lives in the
 * application map under a fixed prefix plus getStatus(), so each status value has its own lock
 * slot. Subclasses supply the lock model and key, the read and update logic, an optional
 * transaction template and the hook bodies.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.MultiPartForm;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * E is the entity type passed to the update hooks and to updateTransaction. Lock state is kept in
 * p.appMap and p.request, not in instance fields.
 */
public class DbUpdateBaseController<E extends ContainerBase<E>, PK extends Serializable> extends DbCursorBaseController<E, PK> {
    /**
     * Prefix of the application-map key that holds the LockObjectWrapper. perform_db and
     * releaseLock both append getStatus(), so for status "X" the key is "__jfc_lock_X".
     */
    public static final String LockobjAppmapKeyHeader = "__jfc_lock_";

    private static final Logger logger = LogManager.getLogger(DbUpdateBaseController.class.getName());

    @Override
    public String getScreenType() {
        return "update";
    }

    /**
     * Request attribute read by isClearPageMap. perform_db puts it into redirectMap with TRUE when
     * an SUpdate action ends in a redirect.
     */
    public static final String ClearPageMapKey = "__jfc_clearPageMap";

    @Override
    public boolean isClearPageMap(HttpServletRequest request) {
        // A missing attribute gives null. Null and FALSE both return false, and only TRUE returns
        // true.
        Boolean isClearPageMap = (Boolean) request.getAttribute(ClearPageMapKey);
        if (isClearPageMap != null && isClearPageMap) {
            return true;
        }
        return false;
    }

    /**
     * Returning true lets lock() release a conflicting lock held under the same username and try
     * again once. The default false keeps the other lock and reports a lock error.
     */
    public boolean isAutoReleaseLockInSameUserAccess(ActionParameter p) {
        return false;
    }

    @Override
    public boolean isReleasePageLock(ActionParameter p) {
        return false;
    }

    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), getStatus());
    }

    @Override
    public CommandType getCommand(ActionParameter p) {
        // A command already resolved by the cursor base wins. Only when that yields None is the
        // action name matched here.
        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None) {
            return cmd;
        }

        // Matching is by prefix and the first match wins. For example, "Update_1" gives
        // BeginUpdate, and "Sender" gives DoUpdate just as "Send" does. "SUpdate" also maps to
        // DoUpdate. A null action returns None, while any other action that matches nothing
        // returns None at the end, and perform_db hands that to execExecuteMethod.
        if (p.action == null) {
            return CommandType.None;
        } else if (p.action != null && p.action.startsWith("Update")) {
            return CommandType.BeginUpdate;
        } else if (p.action != null && p.action.startsWith("WizNext")) {
            return CommandType.Wizard_Next;
        } else if (p.action != null && p.action.startsWith("WizPrev")) {
            return CommandType.Wizard_Prev;
        } else if (p.action != null && p.action.startsWith("WizChange")) {
            return CommandType.Wizard_Change;
        } else if (p.action != null && p.action.startsWith("WizInput")) {
            return CommandType.Wizard_Input;
        } else if (p.action != null && p.action.startsWith("Send")) {
            return CommandType.DoUpdate;
        } else if (p.action != null && p.action.startsWith("BackUpdate")) {
            return CommandType.BackUpdate;
        } else if (p.action != null && p.action.startsWith("Confirm")) {
            return CommandType.Confirm;
        } else if (p.action != null && p.action.startsWith("Cancel")) {
            return CommandType.Cancel;
        } else if (p.action != null && p.action.startsWith("Add")) {
            return CommandType.AddItem;
        } else if (p.action != null && p.action.startsWith("Remove")) {
            return CommandType.RemoveItem;
        } else if (p.action != null && p.action.startsWith("MoveUp")) {
            return CommandType.MoveUpItem;
        } else if (p.action != null && p.action.startsWith("MoveDown")) {
            return CommandType.MoveDownItem;
        } else if (p.action != null && p.action.startsWith("Sort")) {
            return CommandType.DoSort;
        } else if (p.action != null && p.action.startsWith("Zipcode")) {
            return CommandType.Zipcode;
        } else if (p.action != null && p.action.startsWith("GetXml")) {
            return CommandType.GetXml;
        } else if (p.action != null && p.action.startsWith("SUpdate")) {
            return CommandType.DoUpdate;
        } else if (p.action != null && p.action.startsWith("FileUpload")) {
            return CommandType.FileUpload;
        } else if (p.action != null && p.action.startsWith("Print")) {
            return CommandType.DoPrint;
        } else if (p.action != null && p.action.startsWith("SizePerPage")) {
            return CommandType.ChangeSizePerPage;
        } else if (p.action != null && p.action.startsWith("Refresh")) {
            return CommandType.AsIs;
        } else if (p.action != null && (p.action.equals("") || p.action.startsWith("Clear") || p.action.equals("AllClear"))) {
            return CommandType.AsIs;
        } else {
            return CommandType.None;
        }
    }

    public String getForwardName(String type) {
        return null;
    }

    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // Obtained once per request and passed to the BeginUpdate and DoUpdate helpers, which may
        // lock through it.
        LockManager lman = LockManagerFactory.getLockManager(p);
        String forward = null;
        String username = "";
        if (p.user != null) {
            username = p.user.getUsername();
        }

        setCommandToActionParameter(p);

        // Same key that releaseLock(ActionParameter) rebuilds from getStatus(), so a lock stored
        // by this request is found there.
        String lockobj_appmap_key = LockobjAppmapKeyHeader + getStatus();
        appendReleaseAppMapKey(p.request, lockobj_appmap_key);
        boolean defaultIsReleaseLock = false;
        try {
            // Clears any isReleaseLock attribute already on the request. This way
            // perform_db_releaseLock sees only a value set by the handlers of this dispatch.
            p.request.removeAttribute("isReleaseLock");
            if (p.cmd == CommandType.UserDefined) {
                logger.info(getLogHeader(p, p.action));
                p.o = retrieveData(p);
                // The session id check runs after the data is loaded. A SecurityException from it
                // marks the lock for release before it propagates.
                try {
                    String forward0 = do_checkClientSessionId(p);
                    if (forward0 != null) {
                        return forward0;
                    }
                } catch (SecurityException e) {
                    defaultIsReleaseLock = true;
                    throw e;
                }

                forward = do_original(p);
                // Fallback chain: do_original, then do_default, then the "forward" request
                // parameter. The parameter is accepted only if it is made of word characters, dots
                // and hyphens. For example, "orders.input" passes, but "a/b" or "../x" is rejected
                // and gives null.
                if (forward == null) {
                    forward = do_default(p);
                    if (forward == null) {
                        String url = p.request.getParameter("forward");
                        forward = url != null && url.matches("[\\w.-]+") ? url : null;
                    }
                }
                // For an updating user action (by default only "TemplateSave"), the lock is
                // released unless the result is a ".confirm" page, or an ".input" page with errors
                // or warnings. For example, "x.input" with one error keeps the lock, while
                // "x.input" with none, "x.done" or null releases it.
                if (isUpdateMethodUserDefinedAction(p)) {
                    if ((forward == null || !forward.endsWith(".confirm"))
                            && (forward == null || !forward.endsWith(".input") || p.errors.sizeJfcerror() <= 0 && p.errors.sizeJfcwarn() <= 0)) {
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
                // A BusinessLogicException is absorbed: forward becomes the empty forward only
                // when null forwards are denied, and do_recover runs. A SecurityException is
                // logged, recovered and rethrown. Any other exception is turned into an
                // "error.parameter.invalid" message, and forward keeps any value it already had.
                try {
                    forward = do_print(p);
                } catch (BusinessLogicException e) {
                    logger.debug("occur " + BusinessLogicException.class.getSimpleName(), e);
                    if (isDeniedNullForward(p)) {
                        forward = getEmptyForward();
                    }
                    do_recover(p);
                } catch (SecurityException e) {
                    logger.log(LogCodeManager.getLevel(LogCode.JFC00101), LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
                    do_recover(p);
                    throw e;
                } catch (Exception e) {
                    logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
                    Object[] ep = {e.getMessage()};
                    p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
                    do_recover(p);
                }
            } else if (p.cmd == CommandType.Wizard_Input) {
                // Unlike the other wizard commands, retrieveData is not called before do_wizread.
                logger.info(getLogHeader(p));
                forward = do_wizread(p);
            } else if (p.cmd == CommandType.Wizard_Next) {
                logger.info(getLogHeader(p));
                p.o = retrieveData(p);
                forward = do_wizmove(p);
                // After the move, the request attribute "action" is set to "WizInput". Next and
                // Prev set it the same way.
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
                // The key is fetched here only to be logged. The release decision comes back
                // through arg and is copied in finally, so it is kept even when the helper throws.
                Object _o = retrieveKey(p);
                logger.info(getLogHeader(p, _o == null ? null : _o.toString()));
                perform_db_arg arg = new perform_db_arg();
                try {
                    forward = perform_db_BeginUpdate(p, lman, lockobj_appmap_key, username, arg);
                } finally {
                    defaultIsReleaseLock = arg.defaultIsReleaseLock;
                }
            } else if (p.cmd == CommandType.DoUpdate ||
                    p.cmd == CommandType.Confirm ||
                    p.cmd == CommandType.BackUpdate) {
                logger.info(getLogHeader(p));
                // Warned-error state is cleared only when going back from confirmation.
                if (p.cmd == CommandType.BackUpdate) {
                    JFCHelperUtils.clearWarnedError(p);
                }
                perform_db_arg arg = new perform_db_arg();
                try {
                    forward = perform_db_DoUpdate(p, lman, lockobj_appmap_key, username, arg);
                } finally {
                    // Only DoUpdate takes the helper's release decision. For Confirm and
                    // BackUpdate the flag stays false, so the lock stays held unless the
                    // isReleaseLock attribute or the JFCReleaseLock parameter says otherwise.
                    if (p.cmd == CommandType.DoUpdate) {
                        defaultIsReleaseLock = arg.defaultIsReleaseLock;
                    }
                    // When an SUpdate ends in a redirect, ClearPageMapKey is put into redirectMap.
                    // That is the same key isClearPageMap reads from request attributes.
                    if (p.action != null && forward != null && p.action.startsWith("SUpdate") && forward.startsWith("redirect:")) {
                        p.redirectMap.put(ClearPageMapKey, Boolean.TRUE);
                    }
                }
            } else if (p.cmd == CommandType.Cancel || p.cmd == CommandType.ChangeSidebar) {
                logger.info(getLogHeader(p));
                p.o = retrieveData(p);
                forward = do_cancel(p);
                // Cancel and ChangeSidebar set the release flag once do_cancel returns. If
                // do_cancel throws, the flag stays false.
                defaultIsReleaseLock = true;
            } else if (p.cmd == CommandType.GetXml) {
                logger.info(getLogHeader(p));
                // GetXml, like FileUpload, does not call retrieveData first.
                forward = do_getxml(p);
            } else if (p.cmd == CommandType.AsIs) {
                logger.info(getLogHeader(p, p.action));
                // Same forward fallback as the user-defined branch, but without do_original and
                // without changing the release flag.
                p.o = retrieveData(p);
                forward = do_default(p);
                if (forward == null) {
                    String url = p.request.getParameter("forward");
                    forward = url != null && url.matches("[\\w.-]+") ? url : null;
                }
            } else if (p.cmd == CommandType.ChangeFontSize) {
                logger.info(getLogHeader(p));
                p.o = retrieveData(p);
                forward = do_default(p);
            } else if (p.cmd == CommandType.FileUpload) {
                logger.info(getLogHeader(p, p.action));
                forward = do_fileUpload(p);
            } else if (p.cmd == CommandType.ChangeSizePerPage) {
                logger.info(getLogHeader(p));
                // The size-per-page parameter is applied before retrieveData and do_default run.
                setSizePerPage(p);
                p.o = retrieveData(p);
                forward = do_default(p);
            } else {
                logger.info(getLogHeader(p, p.action));
                // Any other command goes to execExecuteMethod. A return of the string "None" falls
                // back to the default path and releases the lock. Any other value, null included,
                // is used as the forward, with the release flag left false.
                String forward0 = execExecuteMethod(p, null);
                if (forward0 != null && forward0.equals("None")) {
                    p.o = retrieveData(p);
                    forward = do_default(p);
                    if (forward == null) {
                        String url = p.request.getParameter("forward");
                        forward = url != null && url.matches("[\\w.-]+") ? url : null;
                    }
                    defaultIsReleaseLock = true;
                } else {
                    forward = forward0;
                }
            }
        } finally {
            // Runs on every exit: normal completion, early returns such as a redirect from the
            // session check, and thrown exceptions.
            perform_db_releaseLock(p, defaultIsReleaseLock);
        }

        Boolean isDeniedNullForward = isDeniedNullForward(p);
        // With errors and a null forward, the error forward replaces it only when getErrorForward
        // is non-null. Otherwise the input-forward rule below applies.
        if (p.errors.sizeJfcerror() > 0 && forward == null && isDeniedNullForward) {
            String err_forward = getErrorForward();
            if (err_forward != null) {
                forward = err_forward;
            }
        }

        String endLogMsg = endLog(p);
        if (endLogMsg != null) {
            logger.info(endLogMsg);
        }

        if (forward == null && isDeniedNullForward) {
            logger.debug("forward is null.");
            return getInputForward(p);
        }
        return forward;
    }

    /**
     * Finds the first request parameter whose name starts with the prefix and whose value is not
     * blank. The text after the prefix is the model id. For example,
     * "__jfc_size_per_page_fkey_orders=50" gives size "50" and model id "orders". If only blank
     * matches exist, the last one scanned is kept. With no match, both values stay null.
     */
    protected void setSizePerPage(ActionParameter p) {
        String PREFIX = "__jfc_size_per_page_fkey_";
        String _sizeStr = null;
        String _modelId = null;
        MultiPartForm multi = getMultiPartForm(p);
        // When getMultiPartForm returns a form, the fields are read from it instead of from the
        // request parameters. The two loops apply the same rule to the two sources.
        if (multi == null) {
            Enumeration em = p.request.getParameterNames();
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
        } else {
            List<String> paramlist = multi.getParameterList();
            Iterator<String> i = paramlist.iterator();
            while (i.hasNext()) {
                String _key = (String) i.next();
                if (_key.startsWith(PREFIX)) {
                    _sizeStr = (String) multi.getContents(_key);
                    _modelId = _key.substring(PREFIX.length());
                    if (StringUtils.isNotBlank(_sizeStr)) {
                        break;
                    }
                }
            }
        }
        logger.debug("_sizeStr=" + _sizeStr + ",_modelId=" + _modelId);
        setSizePerPage0(_sizeStr, _modelId, p);
    }

    /**
     * Empty here. It receives the values found by setSizePerPage, and either may be null or blank.
     */
    protected void setSizePerPage0(String sizeStr, String modelId, ActionParameter p) {
    }

    /**
     * Decides which user-defined actions count as updates for the lock-release rule in perform_db.
     * By default only the exact action "TemplateSave" does.
     */
    protected boolean isUpdateMethodUserDefinedAction(ActionParameter p) {
        return p.action != null && p.action.equals("TemplateSave");
    }

    /**
     * Adds the sent files to a FilenameList kept in the page map, then reports the result as JSON.
     * It returns null on every path, so the response or a request attribute carries the result. If
     * there is no MultiPartForm in "__jfc_multi", or the request is not multipart, it returns null
     * without writing anything.
     */
    public String do_fileUpload(ActionParameter p) throws IOException {
        MultiPartForm multi = (MultiPartForm) p.request.getAttribute("__jfc_multi");
        if (multi == null) {
            return null;
        }
        if (!multi.isMultipartContent(p.request)) {
            return null;
        }
        // Created once per page map and then reused, so later uploads on the same page add to the
        // same list.
        FilenameList filenamelist = (FilenameList) p.pageMap.get("__jfc_filenamelist");
        if (filenamelist == null) {
            filenamelist = FilenameList.create(getModelId());
            p.pageMap.put("__jfc_filenamelist", filenamelist);
        }
        Map<String, Object[]> srcfilenamemap = filenamelist.addSendFilename(p, multi);
        p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
        // Only the text of the first error is reported. REST callers get status 500 and a map with
        // a "message" entry. Other callers get sendError 500 with the message.
        if (p.errors.sizeJfcerror() > 0) {
            String msg = p.errors.getJfcerror(0).getContent();
            if (isRest(p.request)) {
                p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.INTERNAL_SERVER_ERROR);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("message", msg);
                // The key is getClass() plus "_jsonret", which uses Class.toString(). For a class
                // a.b.C the key is "class a.b.C_jsonret".
                p.request.setAttribute(getClass() + "_jsonret", map);
            } else {
                p.response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg);
            }
            return null;
        }
        // REST callers get a JSON object in the request attribute. Everyone else gets the JSON
        // text written as UTF-8 bytes to the response body.
        if (isRest(p.request)) {
            p.request.setAttribute(getClass() + "_jsonret", filenamelist.getSrcFilenameJsonObj(srcfilenamemap.keySet()));
            return null;
        }
        p.response.setContentType("application/json");
        p.response.setCharacterEncoding("UTF-8");
        String jsonstr = filenamelist.getSrcFilenameJson(srcfilenamemap.keySet());
        p.response.getOutputStream().write(jsonstr.getBytes("UTF-8"));
        return null;
    }

    /**
     * Mutable holder for a helper's release decision. perform_db reads it in a finally, even after
     * the helper has thrown.
     */
    private static class perform_db_arg {
        boolean defaultIsReleaseLock = false;
    }

    /**
     * Takes the lock for the record to edit, then reads the record. A non-null forward from lock,
     * which is the lock-error page, is returned at once. A null lock object makes lock throw
     * IllegalStateException, which returns null here; createLockObject has already added the error
     * message in that case.
     */
    private String perform_db_BeginUpdate(ActionParameter p, LockManager lman, String lockobj_appmap_key, String username, perform_db_arg arg) throws IOException,
            ServletException {
        setWizardStatus(p, 1);
        // Starts as true so every early exit drops the lock. That covers a lock conflict, a null
        // lock object, a read failure and a SecurityException. The finally below clears it only
        // when the read left no errors and raised no SecurityException, keeping the lock for the
        // edit that follows.
        arg.defaultIsReleaseLock = true;
        boolean isSecurityError = false;
        try {
            String forward;
            // Serializes the create-and-lock step against other BeginUpdate requests that share
            // this appMap object.
            synchronized (p.appMap) {
                LockObject lo = createLockObject(p, lman);
                forward = lock(p, lman, lockobj_appmap_key, lo);
            }
            if (forward != null) {
                return forward;
            }
        } catch (IllegalStateException e) {
            return null;
        }

        try {
            // Clears warned errors and deletes cookies whose names start with the selected-tab
            // prefix before do_read loads the record.
            JFCHelperUtils.clearWarnedError(p);

            deleteCookieHavingPrefix("__jfc_cookie_TabContainer_selectedTab_", p);
            clearPreserveInitValue(p);
            return do_read(p);
        } catch (SecurityException e) {
            logger.log(LogCodeManager.getLevel(LogCode.JFC00101), LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
            arg.defaultIsReleaseLock = true;
            isSecurityError = true;
            throw e;
        } catch (Exception e) {
            logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
            Object[] ep = {e.getMessage()};
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
            return null;
        } finally {
            if (p.errors.sizeJfcerror() == 0 && !isSecurityError) {
                arg.defaultIsReleaseLock = false;
            }
        }
    }

    /**
     * Registers lo with the lock manager and stores a wrapper under the key, returning null on
     * success. A lock already stored under the same key is released first, so one status holds at
     * most one lock. A null result from addLockObject, or one equal to lo, counts as success. Any
     * other result is the conflicting lock, and the method then ends in do_lockerror's forward
     * unless same-user auto release and a second attempt succeed.
     */
    private String lock(ActionParameter p, LockManager lman, String lockobj_appmap_key, LockObject lo) throws IOException, ServletException {
        logger.debug(getLogHeader(p) + " lman is " + lman);
        if (lo == null) {
            // perform_db_BeginUpdate catches this and returns null. perform_db_DoUpdate checks for
            // a null lock object before calling.
            throw new IllegalStateException();
        }
        releaseLock(lockobj_appmap_key, p);
        LockObject _lo;
        if ((_lo = lman.addLockObject(lo)) == null) {
            logger.debug(getLogHeader(p) + lo + " LockManager locks the object successfully.");
        } else if (_lo.equals(lo)) {
            logger.debug(getLogHeader(p) + lo + " LockManager has already locked the same key.");
        } else {
            boolean isLockSuccess = false;
            String lockusername = _lo.getUsername();
            // Auto release applies only when both usernames are non-null and equal, and
            // isAutoReleaseLockInSameUserAccess returns true.
            if (p.user != null && lockusername != null && lockusername.equals(p.user.getUsername()) && isAutoReleaseLockInSameUserAccess(p)) {
                LockObjectWrapper _lowrapper = new LockObjectWrapper(_lo, p);
                _lowrapper.release();
                logger.debug(getLogHeader(p) + _lo + " is released the lock automatically.");
                if ((_lo = lman.addLockObject(lo)) == null) {
                    logger.debug(getLogHeader(p) + lo + " LockManager locks the object successfully. (second challenge)");
                    isLockSuccess = true;
                } else if (_lo.equals(lo)) {
                    logger.debug(getLogHeader(p) + lo + " LockManager has already locked the same key. (second challenge)");
                    isLockSuccess = true;
                }
            }
            if (!isLockSuccess) {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00069), LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo.toString()));
                logger.debug("_lo (locked object) is " + _lo);
                // The error message receives the holder's username, which may be null.
                Object[] ep = {lockusername};
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.lock", ep, p.locale));
                return do_lockerror(p);
            }
        }

        // Reached only on success. releaseLock later finds the wrapper through this key, releases
        // it and removes it.
        LockObjectWrapper lowrapper = new LockObjectWrapper(lo, p);
        p.appMap.put(lockobj_appmap_key, lowrapper);

        return null;
    }

    /**
     * Called before the lock check on REST updates. A non-null result is returned as the forward
     * at once.
     */
    protected String setAppMapEntity(ActionParameter p) throws IOException, ServletException {
        return null;
    }

    /**
     * Called only for JSON REST updates, after the data is loaded and before do_update.
     */
    protected void setJshfilenameForRest(ActionParameter p) {
    }

    @Override
    protected String do_checkClientSessionId(ActionParameter p) {
        // Passes an update-specific message key to the base session id check.
        String ERRORMSG_NEW_LOGON = "error.session.expired.update";
        return this.do_checkClientSessionId(p, ERRORMSG_NEW_LOGON);
    }

    /**
     * Runs the update only while a lock is held. REST calls, flagged by the "callUpdateRest" or
     * "callUpdateJsonRest" request attributes, take the lock here when none is held. Other calls
     * must find one already stored, for example by BeginUpdate. A lock failure adds
     * "error.dbaccess.nolock" or a lock error and returns do_lockerror's forward.
     */
    private String perform_db_DoUpdate(ActionParameter p, LockManager lman, String lockobj_appmap_key, String username, perform_db_arg arg) throws IOException,
            ServletException {
        Boolean isCallUpdateRest = (Boolean) p.request.getAttribute("callUpdateRest");
        if (isCallUpdateRest == null) {
            isCallUpdateRest = Boolean.FALSE;
        }
        Boolean isCallUpdateJsonRest = (Boolean) p.request.getAttribute("callUpdateJsonRest");
        if (isCallUpdateJsonRest == null) {
            isCallUpdateJsonRest = Boolean.FALSE;
        }
        if (isCallUpdateRest || isCallUpdateJsonRest) {
            String forwadr = setAppMapEntity(p);
            if (forwadr != null) {
                return forwadr;
            }
        }
        try {
            String forward = do_checkClientSessionId(p);
            if (forward != null) {
                return forward;
            }
        } catch (SecurityException e) {
            arg.defaultIsReleaseLock = true;
            throw e;
        }
        LockObjectWrapper _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);
        if ((isCallUpdateRest || isCallUpdateJsonRest) && (_lowrapper == null || !_lowrapper.isLocked())) {
            LockObject lo = createLockObject(p, lman);
            if (lo == null) {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00082), LogCodeManager.getMessage(LogCode.JFC00082, p.user));
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nolock", p.locale));
                return do_lockerror(p);
            }
            String forward = lock(p, lman, lockobj_appmap_key, lo);
            if (forward != null) {
                return forward;
            }
            _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);
        }
        // A missing wrapper and a wrapper no longer locked log different codes. Both end with the
        // same "error.dbaccess.nolock" message and the lock-error forward.
        if (_lowrapper == null || !_lowrapper.isLocked()) {
            if (_lowrapper == null) {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00071), LogCodeManager.getMessage(LogCode.JFC00071, p.user));
            } else {
                logger.log(LogCodeManager.getLevel(LogCode.JFC00072),
                        LogCodeManager.getMessage(LogCode.JFC00072, p.user, _lowrapper.getLockObject().toString()));
            }
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess.nolock", p.locale));
            return do_lockerror(p);
        }

        p.o = retrieveData(p);

        if (isCallUpdateJsonRest) {
            setJshfilenameForRest(p);
        }
        String forward = null;
        try {
            forward = do_update(p);
            // On redirect, the model and its "_p" request attributes are copied into redirectMap.
            // For model id "order" the keys are "order.update" and "order_p.update".
            if (forward != null && forward.startsWith("redirect:")) {
                p.redirectMap.put(getModelId() + ".update", p.request.getAttribute(getModelId()));
                p.redirectMap.put(getModelId() + "_p.update", p.request.getAttribute(getModelId() + "_p"));
            }
        } catch (SecurityException e) {
            logger.log(LogCodeManager.getLevel(LogCode.JFC00101), LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
            arg.defaultIsReleaseLock = true;
            throw e;
        } catch (Exception e) {
            logger.log(LogCodeManager.getLevel(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
            Object[] ep = {e.getMessage()};
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
            arg.defaultIsReleaseLock = true;
        } finally {
            // With no errors the lock is released, and errors with a redirect also release it.
            // Errors without a redirect keep it for another submit. Exceptions other than
            // SecurityException set the flag in the catch, and since they add an error, the
            // finally leaves it true.
            if (p.errors.sizeJfcerror() == 0) {
                arg.defaultIsReleaseLock = true;
            } else if (forward != null && forward.startsWith("redirect:")) {
                arg.defaultIsReleaseLock = true;
            }
        }
        return forward;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    private LockObjectWrapper getLockObjectWrapper(String key, ActionParameter p) {
        LockObjectWrapper _lowrapper = (LockObjectWrapper) p.appMap.get(key);
        return _lowrapper;
    }

    /**
     * Precedence: the "isReleaseLock" request attribute decides alone when present, so even FALSE
     * overrides a true default. Otherwise a true default releases the lock. Otherwise the
     * "JFCReleaseLock" parameter releases it only when it parses as true, ignoring case. For
     * example, "TRUE" releases, while "yes" or "1" does not.
     */
    private void perform_db_releaseLock(ActionParameter p, boolean defaultIsReleaseLock) throws IOException, ServletException {
        Boolean isReleaseLock = (Boolean) p.request.getAttribute("isReleaseLock");
        if (isReleaseLock != null) {
            if (isReleaseLock.booleanValue()) {
                releaseLock(p);
            }
        } else {
            if (defaultIsReleaseLock) {
                releaseLock(p);
            } else {
                String isReleaseLockParam = p.request.getParameter("JFCReleaseLock");
                if (isReleaseLockParam != null) {
                    if (Boolean.parseBoolean(isReleaseLockParam)) {
                        releaseLock(p);
                    }
                }
            }
        }
    }

    /**
     * Releases this status's record lock, then all page locks through PageLockUtils.
     */
    public void releaseLock(ActionParameter p) {
        String lockobj_appmap_key = LockobjAppmapKeyHeader + getStatus();
        releaseLock(lockobj_appmap_key, p);
        PageLockUtils.releaseAll(p);
    }

    /**
     * Removing the entry after release means a second call finds null and does nothing.
     */
    private void releaseLock(String lockobj_appmap_key, ActionParameter p) {
        LockObjectWrapper _lowrapper = getLockObjectWrapper(lockobj_appmap_key, p);
        if (_lowrapper != null) {
            _lowrapper.release();
            p.appMap.remove(lockobj_appmap_key);
        }
    }

    /**
     * Builds a lock from the model name, the primary key and the HTTP session id. If the model or
     * key is null, it adds "error.parameter.invalid" with the username (empty when no user) and
     * returns null. Both defaults below return null, so locking needs overrides of registLockModel
     * and registLockPrimaryKey.
     */
    public LockObject createLockObject(ActionParameter p, LockManager lman) {
        String modelname = registLockModel(p);
        Object primarykey = registLockPrimaryKey(p);
        if (modelname == null || primarykey == null) {
            String username = "";
            if (p.user != null) {
                username = p.user.getUsername();
            }
            Object[] ep = {username};
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
            return null;
        } else {
            // getSession() creates a session when none exists, so a session id is available here.
            String sessionid = p.request.getSession().getId();
            LockObject lo = lman.createLockObject(modelname, primarykey, sessionid, p);
            logger.debug(getLogHeader(p) + "lo is " + lo);
            return lo;
        }
    }

    public String registLockModel(ActionParameter p) {
        return null;
    }

    public Object registLockPrimaryKey(ActionParameter p) {
        return null;
    }

    public String do_read(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    public String do_print(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    @Override
    public String do_wizread(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    @Override
    public String do_wizmove(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    /**
     * Logs at info that this default was reached, then returns the input forward.
     */
    public String do_update(ActionParameter p) throws IOException, ServletException {
        logger.info(getLogHeader(p) + "An unexpected method call was found.");
        return getInputForward(p);
    }

    public String do_cancel(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    /**
     * Forward used for every lock failure in this class: a conflict in lock, and a null lock
     * object or a missing or lost lock in perform_db_DoUpdate.
     */
    public String do_lockerror(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    public String do_getxml(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    @Override
    public boolean isAllowForwardUrl(ActionParameter p) {
        // True only when a parameter named exactly "action_Update" is present. Its value is not
        // checked.
        Enumeration<String> em = p.request.getParameterNames();
        while (em.hasMoreElements()) {
            String _key = em.nextElement();
            if ("action_Update".equals(_key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void do_preprocess(ActionParameter p) {
        this.setResultStatus(p);
    }

    /**
     * Runs updateInTransaction inside the required transaction when a template is supplied, or
     * directly otherwise. Script hooks run at the start and end of the transaction. An IOException
     * or ServletException marks rollback and is returned from the callback, then rethrown outside,
     * because doInTransaction declares no checked exceptions.
     */
    protected void updateTransaction(final ActionParameter p, final E entity) throws IOException, ServletException {
        TransactionTemplate requiredTransactionTemplate = getRequiredTransactionTemplate();
        if (requiredTransactionTemplate == null) {
            updateInTransaction(p, entity);
            return;
        }
        Exception ret = requiredTransactionTemplate.execute(new TransactionCallback<Exception>() {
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
                // Rollback is also forced when a JFC error was added, even without an exception,
                // so validation failures leave nothing written.
                if (p.errors.sizeJfcerror() > 0) {
                    status.setRollbackOnly();
                }
                return null;
            }
        });
        if (ret != null) {
            if (ret instanceof IOException) {
                throw (IOException) ret;
            } else if (ret instanceof ServletException) {
                throw (ServletException) ret;
            } else {
                logger.error("Unknown Exception " + ret, ret);
            }
        }
    }

    /**
     * Empty here. The write itself belongs in an override, which receives the entity passed to
     * updateTransaction.
     */
    protected void updateInTransaction(final ActionParameter p, final E entity) throws IOException, ServletException {
    }

    /**
     * Null by default, which makes updateTransaction call updateInTransaction with no transaction.
     */
    protected TransactionTemplate getRequiredTransactionTemplate() {
        return null;
    }

    /**
     * Empty extension points follow, grouped by handler. Of the hooks in this class, only
     * do_read_after_setattribute_hook has a body.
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
     * Unlike most hooks, this one also receives a StringBuilder.
     */
    protected void registLockModel_finish_hook(StringBuilder sb, ActionParameter p) {
    }

    protected void registLockPrimaryKey_first_hook(ActionParameter p) {
    }

    /**
     * Receives the primary-key object as ret along with p.
     */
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
        // Creates a ScriptCodeRunner for the model id and calls process with this class's name and
        // the step name "do_read_after_setattribute". An override that does not call super skips
        // that step.
        new ScriptCodeRunner(getModelId()).process(this.getClass().getName(), "do_read_after_setattribute", p);
    }

    protected void do_read_finish_hook(ActionParameter p) {
    }

    /**
     * Update hooks, named by the step of do_update they surround. Several receive the entity,
     * which the others do not get.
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
     * Cancel hooks. Only the after-p2s hook receives the entity.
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
     * Add-item hooks. Only the after-p2s hook receives the entity.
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

    /**
     * Remove-item hooks, laid out like the add-item group. Only the after-p2s hook receives the
     * entity.
     */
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
     * Zip-code hooks, including a before and after pair around a zipsync step.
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
     * The name lacks the "_hook" suffix the other hooks use, so an override must use this exact
     * name.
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
     * GetXml hooks. Only the after-p2s hook receives the entity.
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
     * Lock-error hooks, with only a first and a finish step.
     */
    protected void do_lockerror_first_hook(ActionParameter p) {
    }

    protected void do_lockerror_finish_hook(ActionParameter p) {
    }

}
