/*
 * Deletes one entity, chosen by a primary key taken from the request, through a JFCEntityService,
 * filling in the steps the delete base controller leaves open. The key string comes from
 * RetrieveDataUtil and serves as the lock key. The EntityHelper converts it to the service's key
 * type, and getLogicalDelete picks a logical or a physical delete. Outcomes are reported as info
 * or error messages plus a forward name built from getForwardHeader. deleteRest drives the same
 * flow for a REST call by presetting request attributes.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Concrete subclasses give the model id and primary key names and types, and are wired with an
 * entity service and helper that do_delete uses.
 */
public abstract class DbDeleteController<E extends ContainerBase<E>, PK extends Serializable> extends DbDeleteBaseController<E>
						implements RetrieveDataSource<E> {

	private JFCEntityService<E, PK> entityService;
	private EntityHelper<E, PK> entityHelper;
	
	public void setEntityService(JFCEntityService<E, PK> service) {
		this.entityService = service;
	}

	public JFCEntityService<E, PK> getEntityService() {
		return this.entityService;
	}
	
	public void setEntityHelper(EntityHelper<E, PK> helper){
		this.entityHelper = helper;
	}
	
	public EntityHelper<E, PK> getEntityHelper(){
		return this.entityHelper;
	}
	
    private static final Logger logger = Logger.getLogger(DbDeleteController.class);
    
    //-----------------------------------------------------
    // implement methods
    //-----------------------------------------------------
    
    public String getDescriptionResourceKey(ActionParameter p) {
        return "__jfc_pankuzu.delete" + this.getModelIdDescriptionResourceKey();
    }
    
    public Permission getPermission() {
        // Permission for this screen: the model's permission name with the "delete" action.
        return new JFCAppPermission(this.getModelIdPermission(), "delete");
    }

    public abstract String getModelId();

    //-----------------------------------------------------
    // implements RetrieveDataSource methods
    //-----------------------------------------------------
    public RetrieveDataUtil<E> getRetrieveDataUtil() {
        // A new util is built on each call, with this controller as its data source.
        RetrieveDataUtil<E> util = new RetrieveDataUtil<E>();
        util.setRetrieveDataSource(this);
        return util;
    }

    /**
     * default is false. <br>
     */
    public boolean isSubmenu(ActionParameter p) {
        return false;
    }

    /**
     * Maps the four known outcome types to getForwardHeader() plus a suffix, e.g. "lock_error" to
     * header + ".lock_error"; any other type gives null.
     */
    public String getForwardName(String type) {
        if ("normal".equals(type)) {
            return this.getForwardHeader() + ".normal";
        } else if ("error".equals(type)) {
            return this.getForwardHeader() + ".error";
        } else if ("cancel".equals(type)) {
            return this.getForwardHeader() + ".cancel";
        } else if ("lock_error".equals(type)) {
            return this.getForwardHeader() + ".lock_error";
        } else {
            return null;
        }
    }

    public Object retrieveData(ActionParameter p) {
    	this.retrieveData_first_hook(p);
        
        // do_delete and do_lockerror cast the result to String and treat null as no data.
        Object ret = this.getRetrieveDataUtil().retrieveData(p);

        this.retrieveData_finish_hook(p);
        return ret;
    }

    //-----------------------------------------------------
    // implements delete methods
    //-----------------------------------------------------

    public String registLockModel(ActionParameter p) {
    	this.registLockModel_first_hook(p);
    	
        // The lock model name starts as the model id; the finish hook may extend it.
        StringBuilder sb = new StringBuilder(this.getModelId());

        this.registLockModel_finish_hook(sb, p);
        return sb.toString();
    }

    public Object registLockPrimaryKey(ActionParameter p) {
        this.registLockPrimaryKey_first_hook(p);
        
        // The lock key is the same retrieved key string that do_delete later converts and deletes.
        Object ret = this.retrieveData(p);

        this.registLockPrimaryKey_finish_hook(ret, p);
        return ret;
    }

    public String do_delete(ActionParameter p) throws IOException, ServletException {
    	
        this.do_delete_first_hook(p);
        this.do_delete_after_preprocess_hook(p);
        // perform_db set p.o from retrieveData before taking the lock.
        String pkey = (String)p.o;
        if (pkey == null) {
            return do_nodata(p);
        }
        this.do_delete_after_primarykey_hook(p);

        // delete
        this.do_delete_ready_pbean_hook(p);

        try {
            // Default is a physical delete; a subclass returning true gets logicalDelete with the
            // same converted key.
            if (this.getLogicalDelete()) {
            	this.entityService.logicalDelete(getPrimarykey(pkey, p));
            }
            else {
            	this.entityService.delete(getPrimarykey(pkey, p));
            }
        } catch (Exception e) {
            logger.error(e, e);

            // On failure, isReleaseLock is flagged and an error with the exception text is added.
            // The decoded key is put back under the primary key name before the error forward is
            // returned.
            p.request.setAttribute("isReleaseLock", Boolean.TRUE);

        	Object[] ep = { e.getMessage() };
            p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.dbaccess.delete", ep, p.locale));
        	
            p.request.setAttribute("isReleaseLock", Boolean.TRUE);

            String pkeyname = this.getRetrieveDataUtil().createPrimaryKeyName();
            p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

            return this.getForwardName("error");
        }

        this.do_delete_finish_pbean_hook(p);
        this.do_delete_before_pbean_error_hook(p);
        this.do_delete_after_pbean_error_hook(p);

        // set text
        this.do_delete_finish_hook(p);
        
        // The table description key from getTablenameDesc is resolved for the locale and inserted
        // into the success message.
        String desc = JFCUtils.getRValue(this.getTablenameDesc(), p.locale);
        p.errors.addJfcinfo( getJFCErrorManager().getJfcinfo("success.normal.termination.delete", new Object[]{desc}, p.locale));

        // If an earlier show or list action of a different model is found, control returns there
        // and the key attribute below is not set.
        String _forward = this.getPreviousShowOrShowListActionForwardExceptModel(
        				new String[]{this.getModelId()}, p);
        if (_forward != null) return _forward; // returned to show[ModelIdName] Action.
        
        String pkeyname = this.getRetrieveDataUtil().createPrimaryKeyName();
        p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

        return this.getForwardName("normal");
    }
    
    protected boolean getLogicalDelete(){
    	return false;
    }

    /**
     * Reached after a lock conflict: the key is restored under the primary key name and HTTP 409
     * CONFLICT is recorded for the error view.
     */
    public String do_lockerror(ActionParameter p) {
        this.do_lockerror_first_hook(p);
        String pkey = (String)this.retrieveData(p);
        if (pkey == null) {
            return do_nodata(p);
        }
        this.do_lockerror_finish_hook(p);

        String pkeyname = this.getRetrieveDataUtil().createPrimaryKeyName();
        p.request.setAttribute(pkeyname, JFCUtils.decodePrimaryKey(pkey));

        p.request.setAttribute("jfcErrorHttpStatus", HttpStatus.CONFLICT);

        return this.getForwardName("lock_error");
    }

    protected String getModelIdDescriptionResourceKey() {
        return StringUtil.capFirst(this.getModelId());
    }

    protected String getModelIdPermission() {
        return this.getModelId();
    }

    protected String getModelIdPankuzu() {
        return StringUtil.capFirst(this.getModelId());
    }

    protected String getTablenameDesc() {
        return "__jfc_tablename." + StringUtil.capFirst(this.getModelId()) + "ModelId";
    }
    
    /**
     * Converts the encoded key string to the typed PK through the helper, so setEntityHelper must
     * have been called.
     */
    protected PK getPrimarykey(String pkey, ActionParameter p) {
    	return this.getEntityHelper().getPrimarykey(pkey);
    }

    public abstract String[] getPrimaryKeyModelitemName();
    
    public abstract String[] getPrimaryKeyRefName();

    protected abstract String[] getPrimaryKeyType();
    
    /**
     * Runs the normal delete flow for a REST call. The key goes in as the "_"-prefixed primary key
     * attribute, and action "Send" is the prefix getCommand maps to DoDelete. The client session
     * id check attribute is set to false.
     */
    public ResponseEntity<Map<String, Object>> deleteRest(HttpServletRequest request, HttpServletResponse response, 
    		String pkey) throws IOException, ServletException {
    	final String pkeyname = this.getRetrieveDataUtil().createPrimaryKeyName();
    	if(pkey!=null){
    		request.setAttribute("_"+pkeyname, pkey);
    	}
    	request.setAttribute("action", "Send");
    	request.setAttribute("__jfc_check_client_session_id", Boolean.FALSE);
    	return this.callRest(request, response, new BaseController.CallRestListener() {
			@Override
			public ResponseEntity<Map<String, Object>>  afterExecute(HttpServletRequest request, HttpServletResponse response, Map<String, Object> map){
				// Copies the decoded key, set by do_delete or do_lockerror, into the response map
				// as "pkey"; returning null leaves the response to callRest.
				map.put("pkey", request.getAttribute(pkeyname));
				return null;
			}
		});
    }
}
