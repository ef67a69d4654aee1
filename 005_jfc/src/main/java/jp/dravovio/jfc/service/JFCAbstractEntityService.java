/*
 * Implements the entity service contract by passing each read, count and write straight to the
 * injected DAO, then running a model script after inserts, updates and deletes. Each script hook
 * finds its own method name through an anonymous class and passes that name, along with the
 * concrete service class name, to a ScriptCodeRunner for the entity's model. The entity reaches
 * the script as a request attribute taken from the action parameter container. A non-blank status
 * returned by the script is raised as a BusinessLogicException. The DAO must be set before any
 * call.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.IScroller;
import jp.dravovio.jfc.dao.JFCGenericDao;
import jp.dravovio.jfc.dao.JFCHibernateDao;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.meta.PropertyMeta;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class JFCAbstractEntityService<E extends ContainerBase<E>, PK extends Serializable> implements
	JFCEntityService<E, PK> {

    private static final Logger logger = Logger.getLogger(JFCAbstractEntityService.class);

    protected JFCGenericDao<E, PK> dao;

    protected EntityHelper<E, PK> entityHelper;

    /**
     * One injected wrapper keeps a single delegate field, so newTransactionEntityService points it
     * back at this service each time before handing it out.
     */
    @Autowired
    @Qualifier("JFCNewTransactionEntityService")
    JFCNewTransactionEntityService<E, PK> newTransactionEntityService;

    public JFCAbstractEntityService() {
    }

    public void setDao(JFCGenericDao<E, PK> dao) {
	this.dao = dao;
    }

    public void setEntityHelper(EntityHelper<E, PK> helper) {
	this.entityHelper = helper;
    }

    public Session getCurrentSession() {
	return this.dao.getCurrentSession();
    }

    /**
     * The insert, update and delete paths call get() on this result, so they need a subclass to
     * return a container.
     */
    public ActionParameterContainer getActionParameterContainer() {
	return null;
    }

    @Override
    public JFCEntityService<E, PK> newTransactionEntityService() {
	this.newTransactionEntityService.setEntityService(this);
	return this.newTransactionEntityService;
    }

    @Override
    public void insert(E entity) {

	// The row is saved before the workstate hook and the insert script run, so both see the
	// persisted entity.
	this.dao.save(entity);
	insertJfcworkstate(entity);
	updateRelatedModelsInsertTransaction(entity);
    }

    protected void updateRelatedModelsInsertTransaction(E entity) {
	// The anonymous class's enclosing method is this hook, so the script is called as
	// "updateRelatedModelsInsertTransaction"; the same pattern names the update, delete and
	// cascade scripts.
	script(entity, getActionParameterContainer().get(), new Object() {
	}.getClass().getEnclosingMethod().getName());
    }

    /**
     * Empty hook called after each save; subclasses can override it to write extra state for the
     * new entity.
     */
    protected void insertJfcworkstate(E entity) {
    }

    @Override
    public void update(E entity) {

	this.dao.update(entity);
	updateRelatedModelsUpdateTransaction(entity);
    }

    @Override
    public void update(E entity, boolean checkLocked) {

	this.dao.update(entity, checkLocked);
	updateRelatedModelsUpdateTransaction(entity);
    }

    @Override
    public void update(PK primarykey, Updator<E> updator) {

	// The DAO returns the entity it changed; if that is null, script logs the error and skips the
	// call.
	E entity = this.dao.update(primarykey, updator);
	updateRelatedModelsUpdateTransaction(entity);
    }

    protected void updateRelatedModelsUpdateTransaction(E entity) {
	script(entity, getActionParameterContainer().get(), new Object() {
	}.getClass().getEnclosingMethod().getName());
    }

    @Override
    public E findById(PK pkey) {

	return this.dao.get(pkey);
    }

    @Override
    public E findById(PK pkey, DataBindingContext context) {

	return this.dao.get(pkey, context);
    }

    @Override
    public E findById(PK pkey, boolean forUpdate) {

	return this.dao.get(pkey, forUpdate);
    }

    @Override
    public E findById(PK pkey, boolean forUpdate, DataBindingContext context) {

	return this.dao.get(pkey, forUpdate, context);
    }

    @Override
    public List<E> find() {

	return this.dao.findAll();
    }

    @Override
    public List<E> find(DataBindingContext context) {

	return this.dao.findAll(context);
    }

    @Override
    public List<E> find(DetachedCriteria criteria) {

	return this.dao.findByCriteria(criteria);
    }

    @Override
    public List<E> find(DetachedCriteria criteria, DataBindingContext context) {

	return this.dao.findByCriteria(criteria, context);
    }

    @Override
    public List<E> find(final FinderContext<?> finderContext) {

	// A null context falls back to loading every row, and no count is recorded.
	if (finderContext == null) {

	    return find();
	}

	List<E> results = this.dao.find(finderContext);

	// This is an identity check against the DAO's shared empty-list marker, so a skipped search
	// returns without touching the count.
	if (results == JFCHibernateDao.SKIP_SEARCH_EMPTY_LIST) {
	    return results;
	}

	// The context gets the size of the fetched page plus a callback that runs a count query for
	// the same context.
	finderContext.updateCount(results.size(), new FinderContext.CountUpdator() {

	    @Override
	    protected int count() {
		return JFCAbstractEntityService.this.dao.count(finderContext);
	    }
	});

	return results;
    }

    @Override
    public int count(FinderContext<?> finderContext) {

	// Unlike find, this always runs the count query and stores its result in the context.
	int count = this.dao.count(finderContext);
	finderContext.updateCount(count);
	return count;
    }

    @Override
    public int count(DetachedCriteria criteria) {

	return this.dao.count(criteria);
    }

    @Override
    public int count() {

	return this.dao.countAll();
    }

    @Override
    public void scroll(IScroller<E> scroller) {

	this.dao.scroll(scroller);
    }

    @Override
    public <T> List<T> distinct(PropertyMeta<T> property) {

	return this.dao.distinct(property);
    }

    @Override
    public E delete(PK pkey) {

	return delete(pkey, false);
    }

    @Override
    public E delete(PK pkey, boolean lock) {

	// The removed entity drives both scripts, and the delete script runs before the cascade
	// script.
	E entity = this.dao.deleteById(pkey, lock);

	updateRelatedModelsDeleteTransaction(entity);
	cascadeDelete(entity);

	return entity;
    }

    @Override
    public E logicalDelete(PK pkey) {

	// The entity is read with forUpdate set, so the row is locked until this transaction ends.
	E entity = this.dao.get(pkey, true);

	if (entity == null) {
	    String entityName = null;
	    // Only a Hibernate DAO exposes its entity class; with any other DAO the exception carries
	    // a null entity name.
	    if (this.dao instanceof JFCHibernateDao) {
		entityName = ((JFCHibernateDao) this.dao).getEntityClass().getName();
	    }

	    throw new ObjectNotFoundException(pkey, entityName);
	}

	// The helper returns the entity marked as deleted, and it is saved with lock checking on; the
	// script then receives the loaded entity.
	this.dao.update(this.entityHelper.logicalDelete(entity, getActionParameterContainer().get()), true);

	updateRelatedModelsDeleteTransaction(entity);

	return entity;
    }

    protected void updateRelatedModelsDeleteTransaction(E entity) {
	script(entity, getActionParameterContainer().get(), new Object() {
	}.getClass().getEnclosingMethod().getName());
    }

    protected void cascadeDelete(E entity) {
	script(entity, getActionParameterContainer().get(), new Object() {
	}.getClass().getEnclosingMethod().getName());
    }

    /**
     * A blank method name ends the call silently; a null entity is logged with a stack trace and
     * skipped rather than thrown. For a model id "m1" the entity is stored under "__jsobj_m1"
     * before the runner starts.
     */
    protected void script(E entity, ActionParameter p, String methodName) {

	if (StringUtils.isBlank(methodName)) {
	    return;
	}

	if (entity == null) {
	    logger.error("Skip calling script because No entity is found.", new Exception());
	    return;
	}

	String modelId = StoreModelUtils.getModelId(entity.getClass());
	p.request.setAttribute("__jsobj_" + modelId, entity);

	String status = new ScriptCodeRunner(modelId).process(getClass().getName(), methodName, p);
	if (StringUtils.isNotBlank(status)) {
	    throw new BusinessLogicException(status);
	}
    }
}
