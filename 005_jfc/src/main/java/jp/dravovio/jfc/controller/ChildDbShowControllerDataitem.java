/*
 * Provides a show-screen data item that loads the child records of a displayed parent record and
 * exposes them as an entity array and list models. do_show checks the showlist permission, queries
 * the entity service with a finder context keyed by the parent's primary key, converts the result
 * through the list helper and the list-presentation helper, and stores the results in the request,
 * page map and application map. Subclasses supply the model id, the finder context, the empty list
 * model and typed arrays, and the helpers and service are set from outside before do_show runs.
 */
package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.IListHelper;
import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.jfc.tag.CheckLogonBase;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * E and PK are the child entity and its key, T and TPK the parent entity and its key, EL the list
 * model that the list helper builds from the child array, and ELp the model that the presentation
 * helper builds from EL.
 */
public abstract class ChildDbShowControllerDataitem<E extends ContainerBase<E>, //
		EL, //
		ELp, //
		PK extends Serializable, //
	T extends ContainerBase<T>, //
		TPK extends Serializable //
> implements DbShowControllerDataitem<T> {

	private JFCErrorManager errorManager;
	private JFCEntityService<E, PK> service;
	private EntityHelper<T, TPK> parentEntityHelper;

	private IListHelper<E, EL> listHelper;
	private IListPHelper<EL, ELp> listPHelper;

	@Autowired
	public void setJFCErrorManager(JFCErrorManager manager) {
		this.errorManager = manager;
	}

	public JFCErrorManager getJFCErrorManager() {
		return errorManager;
	}

	public void setEntityService(JFCEntityService<E, PK> service) {
		this.service = service;
	}

	public void setParentEntityHelper(EntityHelper<T, TPK> helper) {
		parentEntityHelper = helper;
	}

	public EntityHelper<T, TPK> getParentEntityHelper() {
		return parentEntityHelper;
	}

	public void setListHelper(IListHelper<E, EL> helper) {
		listHelper = helper;
	}

	public IListHelper<E, EL> getListHelper() {
		return listHelper;
	}

	public void setListPHelper(IListPHelper<EL, ELp> helper) {
		listPHelper = helper;
	}

	public IListPHelper<EL, ELp> getListPHelper() {
		return listPHelper;
	}

    /**
     * Subclasses must override this. The default throws, and do_show then records error.dbaccess
     * and shows the empty list model.
     */
    public FinderContext<TPK> getFinderContext() {
    	throw new RuntimeException();
    }
    
	public abstract String getModelId();

    @Override
    public void do_show(ActionParameter p, T tentity) {
        ELp entitylp = null;

		// 権限チェックを独自に実装
		CheckLogonBase cl = new CheckLogonBase();
		cl.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
		cl.setPermname(getModelIdPermission());
		cl.setPermactions("showlist");

        // Checks the showlist action of the JFCAppPermission named by getModelIdPermission, which
        // defaults to the model id.
        boolean ret = cl.checkLogon(p);
	
        String tpks = getParentEntityHelper().getPrimarykeyAsString(tentity, p);
        // Without permission or with a blank parent key, no query runs and the empty list model is
        // published.
        if(ret && StringUtils.isNotBlank(tpks)) {
        	E[] entityAry = null;

        	try {
        		FinderContext<TPK> finderContext = getFinderContext();

        		TPK tpk = getParentEntityHelper().getPrimarykey(tentity);
        		finderContext.setCondition(tpk);

        		List<E> op = service.find(finderContext);
                if(op == null) {
                	// ignore
                } else {
                	// The typed array comes from the subclass so the list helper receives E[]
                	// rather than Object[]. A null result from find skips this branch and leaves
                	// the empty model.
                	entityAry = op.toArray(newEntityArray(op.size()));
                    EL entityl = getListHelper().s2l(entityAry, p);
                    entitylp = getListPHelper().l2lp(entityl, p);

                    p.request.setAttribute(getEntityArrayRequestName(), entityAry);
                    p.pageMap.put(getEntityArrayPageMapName(), entityAry);

                    // The datas_ request attribute holds the entity array itself, not the list
                    // model.
                    p.request.setAttribute(getDatasListPRequestName(), entityAry);

                    p.request.setAttribute(getListPRequestName(), entitylp);
                    p.appMap.put(getListPAppMapName(), entitylp);
                }
            } catch (Exception e) {
                Object[] ep = {e.getMessage()};
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess", ep, p.locale));
            }
        }
        // Covers no permission, a blank key, a null result and any failure before the list model
        // was built, so the view always finds a list model under the _lp names.
        if(entitylp == null) {
            entitylp = newListPModel();
        }
        p.request.setAttribute(getListPRequestName(), entitylp);
        p.appMap.put(getListPAppMapName(), entitylp);
    }
	
    protected String getModelIdPermission() {
    	return getModelId();
    }
    
    /**
     * With model id foo, the names are foo_ary here and for the page map, foo_lp for the request,
     * foo_lp_preserve for the application map, and datas_foo_lp for the array copy.
     */
    protected String getEntityArrayRequestName() {
    	return getModelId() + "_ary";
    }

    protected String getEntityArrayPageMapName() {
    	return getModelId() + "_ary";
    }
    
	protected String getListPRequestName() {
		return getModelId() + "_lp";
    }

	protected String getListPAppMapName() {
		return getModelId() + "_lp_preserve";
    }
    
	protected String getDatasListPRequestName() {
		return "datas_" + getModelId() + "_lp";
    }

	public abstract ELp newListPModel();
	
	public abstract E[] newEntityArray(int size);
}
