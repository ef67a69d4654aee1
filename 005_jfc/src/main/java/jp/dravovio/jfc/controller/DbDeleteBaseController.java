/*
 * Drives a delete screen. It decides the command from the action name; for a delete it checks the
 * client session id, takes a record lock, runs do_delete and releases the lock. Cancel,
 * user-defined and other commands go to their own methods. When no forward was chosen, the result
 * falls back to the error forward or the input forward. Subclasses supply the lock model name and
 * key and the real delete, cancel and lock-error steps. The empty hook methods are extension
 * points called from subclasses such as DbDeleteController.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.ProcessBean;

import org.apache.log4j.Logger;

/**
 * <p>
 * Base class for "delete" action of db
 * </p>
 */

public class DbDeleteBaseController<E> extends DbBaseController<E> {

    /** logger */
    private static final Logger logger = Logger.getLogger(DbDeleteBaseController.class.getName());

    //-----------------------------------------------------
    // override methods
    //-----------------------------------------------------

    @Override
    public String getScreenType() {
        return "delete";
    }

    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), getStatus());
    }

    @Override
    public CommandType getCommand(ActionParameter p) {
        // The parent's decision wins. Only when it gives None is the action's prefix checked, so
        // e.g. "SendOk" maps to DoDelete and "CancelX" to Cancel.
        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None) return cmd;

        if (p.action == null) return CommandType.None;
        if (p.action != null && p.action.startsWith("Send")) return CommandType.DoDelete;
        if (p.action != null && p.action.startsWith("Cancel")) return CommandType.Cancel;

        return CommandType.None;
    }

    @Override
	public String perform_db(ActionParameter p) throws IOException, ServletException { 

        // forward stays null unless a branch sets it; the code after the branches then picks a
        // fallback.
        String forward = null;

        String username = "";
        if (p.user != null) {
            username = p.user.getUsername();
        }

        setCommandToActionParameter(p);

        if (p.cmd == CommandType.UserDefined) {
            logger.info(getLogHeader(p));
            p.o = retrieveData(p);
            forward = do_original(p);
        } else if (p.cmd == CommandType.DoDelete) {

            // p.o holds the retrieved data, which DbDeleteController.do_delete reads as the
            // encoded key string.
            p.o = retrieveData(p);

            logger.info(getLogHeader(p, String.valueOf(p.o)));

            // session id check

            if (super.checkClientSessionId(p) && !super.isClientSessionIdValid(p)) {
                // this is invalid session id
                if (isNewLogon(p.request)) {
                    // For a fresh logon, an expired-session message is shown and the logon forward
                    // returned without locking or deleting. Otherwise the request is logged and
                    // refused with SecurityException.
                    p.errors.addJfcinfo( getJFCErrorManager().getJfcinfo("error.session.expired.delete", p.locale));
                    return "logon.afterLogon";
                } else {
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00102), LogCodeManager.getMessage(LogCode.JFC00102, p.user));
                    throw new SecurityException();
                }
            }

            LockManager lman = LockManagerFactory.getLockManager(p);

            // Null when the lock model or key is missing; an error has then been added and neither
            // delete nor release runs.
            LockObject lo = this.createLockObject(p, lman);

            LockObject _lo;
            // A non-null return is handled as a conflicting lock, and its username goes into the
            // lock error. lo is set to null so the delete and the release below are both skipped.
            if (lo != null 
            		&& (_lo = lman.addLockObject(lo)) != null) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00069), LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo.toString()));
                logger.debug("_lo (locked object) is " + _lo);
                lo = null;
                Object[] ep = { _lo.getUsername() };
                p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.dbaccess.lock", ep, p.locale));
                forward = this.do_lockerror(p);
            }

            if (lo != null) {
                try {

                    // Runs only while the lock is held. A SecurityException is logged and
                    // rethrown; any other exception becomes an invalid-parameter error, with
                    // forward left null.
                    forward = this.do_delete(p);

                } catch (SecurityException e) {
                    logger.log(LogCodeManager.getPriority(LogCode.JFC00101), LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
                    throw e;
                } catch (Exception e) {
                	logger.log(LogCodeManager.getPriority(LogCode.JFC00100), LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
                    Object[] ep = { e.getMessage() };
                    p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
                } finally {
                    // remove lock
                    if (lo != null) {
                        // Runs after both normal return and exception from do_delete.
                        lman.releaseLockObject(lo);
                        logger.debug(getLogHeader(p) + lo + " release lock.");                    	
                    }
                }
            }

            logger.debug(getLogHeader(p) + "lman is " + lman);
        } else if (p.cmd == CommandType.Cancel || p.cmd == CommandType.ChangeSidebar) {
            logger.info(getLogHeader(p, p.action));
            p.o = retrieveData(p);
            forward = do_cancel(p);
        } else {
            logger.info(getLogHeader(p, p.action));

	        // Other commands go to the executor; its answer "None" means the request's forward
	        // parameter is used instead.
	        String forward1 = this.execExecuteMethod(p, null);
            if (forward1 != null && forward1.equals("None")) {
                forward = p.request.getParameter("forward");
                // Only names made of word characters, dots and hyphens are kept, e.g. "user.list"
                // passes while "a/b" becomes null.
                if (forward != null && !forward.matches("[\\w.-]+")) {
                    forward = null;
                }
            } else {
                forward = forward1;
            }
        }//end of if..else

       	// Defaults to true; a handler can set the attribute to false so a null forward is returned
       	// as is.
       	Boolean isDeniedNullForward = (Boolean)p.request.getAttribute("isDeniedNullForward");
       	if (isDeniedNullForward == null) {
       		isDeniedNullForward = Boolean.TRUE;
       	}
        // With errors and no forward, getErrorForward is tried; if that is null too, the input
        // forward below is used.
        if (p.errors.sizeJfcerror() > 0 && forward == null && isDeniedNullForward) {
            String err_forward = getErrorForward();
            if (err_forward != null) {
                forward = err_forward;
            }
        }

        if (forward == null && isDeniedNullForward) {
            logger.debug("forward is null.");
            return getInputForward(p);
        } else {
            return forward;
        }

    }

    /**
     * <p>
	 * create LockObject using params in p
	 * </p>
     * @param p param
     * @param lman LockManager
     * @return LockObject Object
     */
    public LockObject createLockObject(ActionParameter p, LockManager lman) {

        // Both come from overridable methods; with the defaults both are null, so the delete stops
        // with an invalid-parameter error.
        String modelname = this.registLockModel(p);
        Object primarykey = this.registLockPrimaryKey(p);

        if (modelname == null || primarykey == null) {
            String username = "";
            if (p.user != null) {
                username = p.user.getUsername();
            }
            Object[] ep = { username };
            p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
            return null;
        }

        // getSession() creates a session when the request has none, so the lock always gets a
        // session id along with model and key.
        String sessionid = p.request.getSession().getId();
        LockObject lo = lman.createLockObject(modelname, primarykey, sessionid, p);

        logger.debug(getLogHeader(p) + "lo is " + lo);

        return lo;
    }

    /**
     * <p>
     * must override this method. <br>
     * </p>
     */
    public String registLockModel(ActionParameter p) {
        return null;
    }

    /**
     * <p>
     * must override this method. <br>
     * </p>
     */
    public Object registLockPrimaryKey(ActionParameter p) {
        return null;
    }

    //-----------------------------------------------------
    // template methods
    //-----------------------------------------------------

    public String do_delete(ActionParameter p) throws IOException, ServletException {
    	// Default delete does nothing but return to the input screen; subclasses replace it.
    	return this.getInputForward(p);
    }

    public String do_cancel(ActionParameter p) throws IOException, ServletException {
    	return this.getInputForward(p);
    }

    public String do_lockerror(ActionParameter p) throws IOException, ServletException {
    	return this.getInputForward(p);
    }

    //-----------------------------------------------------
    // hook methods (template method pattern)
    //-----------------------------------------------------

    //getCommand

    protected void getCommand_first_hook(ActionParameter p) {}

    /**
     * Each hook here is an empty no-op; each pair marks the start and end of the named step for
     * subclasses to extend.
     */
    protected void getCommand_finish_hook(ActionParameter p) {}

    //retrieveData

    protected void retrieveData_first_hook(ActionParameter p) {}

    protected void retrieveData_finish_hook(ActionParameter p) {}

    //registLockModel

    protected void registLockModel_first_hook(ActionParameter p) {}

    /**
     * Receives the builder holding the model id, so an override can append to the lock model name
     * before it is returned.
     */
    protected void registLockModel_finish_hook(StringBuilder sb, ActionParameter p) {}

    //registLockPrimaryKey

    protected void registLockPrimaryKey_first_hook(ActionParameter p) {}

    /**
     * Receives the retrieved key just before registLockPrimaryKey returns it.
     */
    protected void registLockPrimaryKey_finish_hook(Object ret, ActionParameter p) {}

    //do_nodata

    protected void do_nodata_first_hook(ActionParameter p) {}

    protected void do_nodata_finish_hook(ActionParameter p) {}

    //do_preprocess

    protected void do_preprocess_first_hook(ActionParameter p) {}

    protected void do_preprocess_finish_hook(ActionParameter p) {}
    
    //do_delete

    protected void do_delete_first_hook(ActionParameter p) {}

    /**
     * DbDeleteController.do_delete calls them in this order: after-preprocess and
     * after-primarykey, ready-pbean before the service delete, then finish-pbean,
     * before/after-pbean-error and finish on success.
     */
    protected void do_delete_after_preprocess_hook(ActionParameter p) {}

    protected void do_delete_after_primarykey_hook(ActionParameter p) {}

    protected void do_delete_ready_pbean_hook(ActionParameter p) {}

    protected void do_delete_before_pbean_hook(ProcessBean pbean, ActionParameter p) {}

    protected void do_delete_after_pbean_hook(ActionParameter p) {}

    protected void do_delete_finish_pbean_hook(ActionParameter p) {}
    
    protected void do_delete_before_pbean_error_hook(ActionParameter p) {}

    protected void do_delete_after_pbean_error_hook(ActionParameter p) {}

    protected void do_delete_finish_hook(ActionParameter p) {}

    //do_lockerror

    protected void do_lockerror_first_hook(ActionParameter p) {}

    protected void do_lockerror_finish_hook(ActionParameter p) {}
}
