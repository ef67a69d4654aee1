/*
 * Loads and publishes the child records of one parent for a show page. do_show checks the showlist
 * permission for the model id, reads the parent key through the parent helper, finds the children
 * through the finder context and service, then runs them through the list helper and
 * list-presentation helper. Results go into the request, page map and app map under names built
 * from getModelId, and an empty presentation model is stored whenever nothing was loaded.
 * Subclasses supply the model id, finder context and the array and model factories.
 */
package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.IListHelper;
import jp.dravovio.jfc.app.IListPHelper;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.jfc.tag.CheckLogonBase;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Shows the list of child entities that belong to a parent entity.
 * @param <E> child entity type
 * @param <EL> child list model type
 * @param <ELp> child list presentation model type
 * @param <PK> child primary key type
 * @param <T> parent entity type
 * @param <TPK> parent primary key type
 */
public abstract class ChildDbShowControllerDataitem<E extends ContainerBase<E>, EL, ELp, PK extends Serializable, T extends ContainerBase<T>, TPK extends Serializable> 
    implements DbShowControllerDataitem<T>{

    private JFCErrorManager errorManager;
    private JFCEntityService<E, PK> service;
    private EntityHelper<T, TPK> parentEntityHelper;
    private IListHelper<E, EL> listHelper;
    private IListPHelper<EL, ELp, E> listPHelper;

    @Autowired
    public void setJFCErrorManager(JFCErrorManager errorManager) {
        this.errorManager = errorManager;
    }

    public JFCErrorManager getJFCErrorManager() {
        return errorManager;
    }

    public void setEntityService(JFCEntityService<E, PK> service) {
        this.service = service;
    }

    public void setParentEntityHelper(EntityHelper<T, TPK> helper) {
        this.parentEntityHelper = helper;
    }

    public EntityHelper<T, TPK> getParentEntityHelper() {
        return parentEntityHelper;
    }

    public void setListHelper(IListHelper<E, EL> helper){
        this.listHelper = helper;
    }

    public IListHelper<E, EL> getListHelper() {
        return this.listHelper;
    }

    public void setListPHelper(IListPHelper<EL, ELp, E> helper) {
        this.listPHelper = helper;
    }

    public IListPHelper<EL, ELp, E> getListPHelper() {
        return this.listPHelper;
    }

    /**
     * The base version throws; since do_show calls it inside its try, a subclass that does not
     * override it gets an error.dbaccess message instead of child rows.
     */
    public FinderContext<TPK> getFinderContext() {
        throw new RuntimeException();
    }

    public abstract String getModelId();

    @Override
    public void do_show(ActionParameter p, T tentity) {
        ELp entitylp = null;

        // The logon-tag logic checks JFCAppPermission with the model id and the showlist action; a
        // failed check just skips loading.
        CheckLogonBase cl = new CheckLogonBase();
        cl.setPermclassname("jp.dravovio.jfc.JFCAppPermission");
        cl.setPermname(this.getModelIdPermission());
        cl.setPermactions("showlist");
        boolean ret = cl.checkLogon(p);
        // A blank parent key also skips loading.
        String tpks = this.getParentEntityHelper().getPrimarykeyAsString(tentity, p); 
        if (ret && StringUtils.isNotBlank(tpks)) {
            E[] entityAry = null;
            try {
                FinderContext<TPK> finderContext = getFinderContext();
                TPK tpk = this.getParentEntityHelper().getPrimarykey(tentity);
                finderContext.setCondition(tpk);
                List<E> op = service.find(finderContext);

                // A null result leaves entitylp null, so the empty model below is used.
                if (op != null) {
                    // newEntityArray supplies a typed array of the exact size, since a generic E[]
                    // cannot be created here.
                    entityAry = op.toArray(newEntityArray(op.size()));
                    EL entityl = this.getListHelper().s2l(entityAry, p);
                    entitylp = this.getListPHelper().l2lp(entityl, p);

                    // Names come from the model id: for "item" these are item_ary here, then
                    // item_lp and item_lp_preserve below.
                    p.request.setAttribute(this.getEntityArrayRequestName(), entityAry);
                    p.pageMap.put(this.getEntityArrayPageMapName(), entityAry);

                    p.request.setAttribute(this.getDatasListPRequestName(), entityAry);
                    p.request.setAttribute(this.getListPRequestName(), entitylp);
                    p.appMap.put(this.getListPAppMapName(), entitylp);
                }

            } catch (Exception e) {
                // Any failure in lookup or conversion becomes an error.dbaccess message carrying
                // the exception text, and the page still renders.
                Object ep[] = { e.getMessage() };
                p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.dbaccess", ep, p.locale));
            }
        }

        // Ensures the page always finds a list-presentation model, even when permission, key or
        // lookup failed.
        if (entitylp == null) {
            entitylp = newListPModel();
        }
        // Published in every case, so on success this stores the same object again.
        p.request.setAttribute(this.getListPRequestName(), entitylp);
        p.appMap.put(this.getListPAppMapName(), entitylp);
    }

    /**
     * Hook for subclasses whose permission name differs from the model id.
     */
    protected String getModelIdPermission() {
        return this.getModelId();
    }

    protected String getEntityArrayRequestName() {
        return this.getModelId() + "_ary";
    }

    protected String getEntityArrayPageMapName() {
        return this.getModelId() + "_ary";
    }

    protected String getListPRequestName() {
        return this.getModelId() + "_lp";
    }

    protected String getListPAppMapName() {
        return this.getModelId() + "_lp_preserve";
    }

    protected String getDatasListPRequestName() {
        return "datas_" + this.getModelId() + "_lp";
    }

    /**
     * Called for the empty fallback in do_show.
     */
    public abstract ELp newListPModel();

    public abstract E[] newEntityArray(int size);
}
