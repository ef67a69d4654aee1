/*
 * Wraps another entity service so its reads run in a transaction of their own. Each supported read
 * is annotated with REQUIRES_NEW, so when it is called through a Spring proxy the caller's
 * transaction is suspended, the read runs and commits, and the caller's transaction then resumes.
 * The delegate is given by setEntityService, which the abstract service calls with itself before
 * returning this wrapper. Since that delegate is the plain service object and not a proxy, its own
 * transaction settings do not apply here, and the wrapper's annotations decide the transaction.
 * Inserts, updates, deletes, scrolling and further wrapping throw UnsupportedOperationException,
 * so only reads and counts go through.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.IScroller;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.meta.PropertyMeta;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class JFCNewTransactionEntityService<E extends ContainerBase<E>, PK extends Serializable> implements
	JFCEntityService<E, PK> {

    private static final Logger logger = Logger.getLogger(JFCNewTransactionEntityService.class);

    /**
     * Must be set before any read; every supported method calls it.
     */
    protected JFCEntityService<E, PK> entityService;

    public JFCNewTransactionEntityService() {
    }

    /**
     * Called again for each newTransactionEntityService request, so the last service to ask is the
     * one used.
     */
    public void setEntityService(JFCEntityService<E, PK> entityService) {
	this.entityService = entityService;
    }



    @Override
    public JFCEntityService<E, PK> newTransactionEntityService() {
	// Nesting is refused, so a new-transaction view cannot produce another one.
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void insert(E entity) {
	// Writes are rejected, so no change can be committed apart from the caller's transaction.
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(E entity) {
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(E entity, boolean checkLocked) {
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(PK primarykey, Updator<E> updator) {
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public E findById(PK pkey) {

	// The entity is loaded in the new transaction's session, so it does not belong to the caller's
	// session once this returns.
	return this.entityService.findById(pkey);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public E findById(PK pkey, DataBindingContext context) {

	return this.entityService.findById(pkey, context);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public E findById(PK pkey, boolean forUpdate) {

	// With forUpdate set, the row lock lasts only until the new transaction commits on return, not
	// until the caller's transaction ends.
	return this.entityService.findById(pkey, forUpdate);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public E findById(PK pkey, boolean forUpdate, DataBindingContext context) {

	return this.entityService.findById(pkey, forUpdate, context);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public List<E> find() {

	return this.entityService.find();
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public List<E> find(DataBindingContext context) {

	return this.entityService.find(context);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public List<E> find(DetachedCriteria criteria) {

	return this.entityService.find(criteria);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public List<E> find(DetachedCriteria criteria, DataBindingContext context) {

	return this.entityService.find(criteria, context);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public List<E> find(FinderContext<?> finderContext) {

	// The finder context is the caller's object, so the count recorded during the search is still
	// visible after the new transaction ends.
	return this.entityService.find(finderContext);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public int count(FinderContext<?> finderContext) {

	// The count is stored in the caller's finder context, as in the delegate.
	return this.entityService.count(finderContext);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public int count(DetachedCriteria criteria) {

	return this.entityService.count(criteria);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public int count() {

	return this.entityService.count();
    }

    @Override
    public void scroll(IScroller<E> scroller) {
	// Scrolling is rejected here and must use the caller's transaction.
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public <T> List<T> distinct(PropertyMeta<T> property) {

	return this.entityService.distinct(property);
    }

    @Override
    public E delete(PK pkey) {
	// Physical and logical deletes are refused, like the other writes.
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public E delete(PK pkey, boolean lock) {
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public E logicalDelete(PK pkey) {
	throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

}
