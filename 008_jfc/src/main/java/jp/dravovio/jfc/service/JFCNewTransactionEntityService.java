/*
 * Wraps another entity service and runs its read operations, each in a transaction of its own.
 * Every read method carries REQUIRES_NEW, so when it is called through a Spring transactional
 * proxy any current transaction is suspended. The delegate then runs in a fresh transaction that
 * ends when the call returns, after which the caller's transaction resumes. Writes, scroll, flush
 * and newTransactionEntityService throw UnsupportedOperationException.
 * JFCAbstractEntityService.newTransactionEntityService sets the delegate through setEntityService
 * before handing the wrapper out.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.dao.IScroller;
import jp.dravovio.jfc.dao.Updator;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class JFCNewTransactionEntityService
    <E extends ContainerBase<E>, PK extends Serializable>
    implements JFCEntityService<E, PK>
{
    private static final Logger logger = LogManager.getLogger(JFCNewTransactionEntityService.class);

    /**
     * The delegate for every supported method; it must be set before any read, or the call fails
     * with a NullPointerException.
     */
    protected JFCEntityService<E, PK> entityService;

    public void setEntityService(final JFCEntityService<E, PK> entityService)
    {
        this.entityService = entityService;
    }

    @Override
    public JFCEntityService<E, PK> newTransactionEntityService()
    {
        // This object is already the new-transaction wrapper, so it does not hand out another one.
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void insert(final E entity)
    {
        // insert, the update overloads, delete, logicalDelete and flush all throw, so only reads
        // reach the delegate through this wrapper.
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(final E entity)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(final E entity, final boolean checkLocked)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void update(final PK primarykey, final Updator<E> updator)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public E findById(final PK pkey)
    {
        return entityService.findById(pkey);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public E findById(final PK pkey, final DataBindingContext context)
    {
        return entityService.findById(pkey, context);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public E findById(final PK pkey, final boolean forUpdate)
    {
        // forUpdate is passed through, but the new transaction ends when this method returns, so
        // it covers only this call and not the caller's transaction.
        return entityService.findById(pkey, forUpdate);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public E findById(final PK pkey, final boolean forUpdate, final DataBindingContext context)
    {
        return entityService.findById(pkey, forUpdate, context);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<E> find()
    {
        return entityService.find();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<E> find(final DataBindingContext context)
    {
        return entityService.find(context);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<E> find(final DetachedCriteria criteria)
    {
        return entityService.find(criteria);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<E> find(final DetachedCriteria criteria, final DataBindingContext context)
    {
        return entityService.find(criteria, context);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<E> find(final FinderContext<?> finderContext)
    {
        // The delegate's finder-context handling, including its count update, runs inside the new
        // transaction.
        return entityService.find(finderContext);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int count(final FinderContext<?> finderContext)
    {
        return entityService.count(finderContext);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int count(final DetachedCriteria criteria)
    {
        return entityService.count(criteria);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public int count()
    {
        return entityService.count();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<PK> findKeys(final FinderContext<?> finderContext)
    {
        return entityService.findKeys(finderContext);
    }


    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<PK> findKeys(final FinderContext<?> finderContext, final boolean updateCount)
    {
        // The updateCount flag is forwarded unchanged.
        return entityService.findKeys(finderContext, updateCount);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public List<PK> findKeys(final DetachedCriteria criteria, final int firstResult, final int maxResults)
    {
        // firstResult and maxResults are forwarded unchanged to the delegate.
        return entityService.findKeys(criteria, firstResult, maxResults);
    }

    @Override
    public void scroll(final IScroller<E> scroller)
    {
        // scroll is not delegated; it is only available on the wrapped service itself.
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public <T> List<T> distinct(final PropertyMeta<T> property)
    {
        // Distinct values of the property are read by the delegate in a new transaction.
        return entityService.distinct(property);
    }

    @Override
    public E delete(final PK pkey)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public E delete(final PK pkey, final boolean lock)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public E logicalDelete(final PK pkey)
    {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }

    @Override
    public void flush()
    {
        // flush is not delegated, so pending changes must be flushed through the wrapped service.
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support this method.");
    }
}
