/*
 * Reruns each read operation of CriteriaConfigureEntityServiceImpl with SUPPORTS propagation and
 * leaves the writes as inherited. Each override only calls the superclass method, so results match
 * the base class; only the transaction handling changes. When called through a Spring
 * transactional proxy, a read joins the caller's transaction if one is active and otherwise runs
 * without starting one. The CriteriaConfigure-based find, count and findKeys are not overridden
 * here.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 検索系メソッドを PROPAGATION_SUPPORTS で実行するエンティティサービス.
 *
 * @param <E> Entity Type
 * @param <PK> Primary Key Type
 * @param <M> EntityMeta Type
 *
 * @see jp.dravovio.jfc.service.CriteriaConfigureEntityServiceImpl#getModelId
 * @see jp.dravovio.jfc.service.CriteriaConfigureEntityService#CriteriaConfigure
 */
public class JFCPropagationSupportsEntityService
    <E extends ContainerBase<E>, PK extends Serializable, M extends EntityMeta<E>>
    extends CriteriaConfigureEntityServiceImpl<E, PK, M>
{
    private static final Logger logger = LogManager.getLogger(JFCPropagationSupportsEntityService.class);

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public E findById(final PK pkey)
    {
        // Same lookup as the inherited findById; SUPPORTS means no transaction is opened just for
        // this call.
        return super.findById(pkey);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public E findById(final PK pkey, final DataBindingContext context)
    {
        return super.findById(pkey, context);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public E findById(final PK pkey, final boolean forUpdate)
    {
        // forUpdate is passed through as is; whether a transaction surrounds it depends only on
        // the caller.
        return super.findById(pkey, forUpdate);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public E findById(final PK pkey, final boolean forUpdate, final DataBindingContext context)
    {
        return super.findById(pkey, forUpdate, context);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<E> find()
    {
        return super.find();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<E> find(final DataBindingContext context)
    {
        return super.find(context);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<E> find(final DetachedCriteria criteria)
    {
        return super.find(criteria);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<E> find(final DetachedCriteria criteria, final DataBindingContext context)
    {
        return super.find(criteria, context);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<E> find(final FinderContext<?> finderContext)
    {
        // The inherited method handles a null context and the count update; this override only
        // sets propagation.
        return super.find(finderContext);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public int count(final FinderContext<?> finderContext)
    {
        // As in the base class, finderContext must not be null here.
        return super.count(finderContext);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public int count(final DetachedCriteria criteria)
    {
        return super.count(criteria);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public int count()
    {
        return super.count();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<PK> findKeys(final FinderContext<?> finderContext)
    {
        return super.findKeys(finderContext);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<PK> findKeys(final FinderContext<?> finderContext, final boolean updateCount)
    {
        // updateCount is forwarded, so the inherited skip for the DAO's marker list still applies.
        return super.findKeys(finderContext, updateCount);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<PK> findKeys(final DetachedCriteria criteria, final int firstResult, final int maxResults)
    {
        // firstResult and maxResults are forwarded unchanged.
        return super.findKeys(criteria, firstResult, maxResults);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public <T> List<T> distinct(final PropertyMeta<T> property)
    {
        // Distinct values are read under the same SUPPORTS rule as the other queries.
        return super.distinct(property);
    }
}
