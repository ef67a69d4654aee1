/*
 * Implements the entity service operations on top of a JFCGenericDao, adding generation records
 * and script hooks around each write. Reads go straight to the DAO, and finder-context reads also
 * feed the result size and a lazy count back into the FinderContext. Each write first changes the
 * row through the DAO and then calls entityHelper.saveAsGeneration with an operation code and the
 * current action parameter. It then runs the script named after a hook method through
 * ScriptCodeRunner, where a non-blank status becomes a BusinessLogicException. The dao and
 * entityHelper setters and an overridden getActionParameterContainer must be in place before any
 * write.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.ScriptCodeRunner;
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
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * JFCAbstractEntityService.
 *
 * @param <E> Entity Type of ContainerBase
 * @param <PK> Primary Key Type
 */
public abstract class JFCAbstractEntityService
    <E extends ContainerBase<E>, PK extends Serializable>
    implements JFCEntityService<E, PK>
{
    private static final Logger logger = LogManager.getLogger(JFCAbstractEntityService.class);

    /**
     * Set through setDao; every read and write goes through it, and getCurrentSession and flush
     * use its session.
     */
    protected JFCGenericDao<E, PK> dao;
    protected EntityHelper<E, PK> entityHelper;

    public void setDao(final JFCGenericDao<E, PK> dao)
    {
        this.dao = dao;
    }

    public void setEntityHelper(final EntityHelper<E, PK> helper)
    {
        this.entityHelper = helper;
    }

    public Session getCurrentSession()
    {
        return dao.getCurrentSession();
    }

    /**
     * 各アプリケーションに応じた実装が必要. 既定では null を返す.
     *
     * @see ActionParameterContainer#get
     * @return action parameter container.
     */
    public ActionParameterContainer getActionParameterContainer()
    {
        // insert, update, delete and logicalDelete call get() on this result, so a subclass used
        // for writes has to return a container here.
        return null;
    }

    @Autowired @Qualifier("JFCNewTransactionEntityService")
    JFCNewTransactionEntityService<E, PK> newTransactionEntityService;

    @Override
    public JFCEntityService<E, PK> newTransactionEntityService()
    {
        // The injected wrapper's delegate is set to this service on every call, so the returned
        // object runs this service's reads in a new transaction.
        newTransactionEntityService.setEntityService(this);
        return newTransactionEntityService;
    }

    @Override
    public void insert(final E entity)
    {
        dao.save(entity);

        // Insert records generation code 1; the update methods pass 3, delete passes 4 and
        // logicalDelete passes 5.
        entityHelper.saveAsGeneration(
            entity, 1,
            getActionParameterContainer().get());

        // The hook runs after the DAO save and the generation record, and before the related-model
        // script.
        insertJfcworkstate(entity);

        updateRelatedModelsInsertTransaction(entity);
    }

    protected void updateRelatedModelsInsertTransaction(final E entity)
    {
        // The anonymous class is declared in this method, so its enclosing method name is always
        // updateRelatedModelsInsertTransaction, even when a subclass overrides this method and
        // calls super; that name selects the script to run.
        script(entity,
            getActionParameterContainer().get(),
            new Object(){}.getClass().getEnclosingMethod().getName());
    }

    /**
     * 登録時にシステム運用に関する任意の値を entity に格納するためのフック.
     * 既定では何もしない.
     *
     * @param entity
     */
    protected void insertJfcworkstate(final E entity)
    {
    }

    @Override
    public void update(final E entity)
    {
        dao.update(entity);

        entityHelper.saveAsGeneration(
            entity, 3,
            getActionParameterContainer().get());

        updateRelatedModelsUpdateTransaction(entity);
    }

    @Override
    public void update(final E entity, final boolean checkLocked)
    {
        dao.update(entity, checkLocked);

        entityHelper.saveAsGeneration(
            entity, 3,
            getActionParameterContainer().get());

        updateRelatedModelsUpdateTransaction(entity);
    }

    @Override
    public void update(final PK primarykey, final Updator<E> updator)
    {
        // The DAO applies the updator to the entity for the key and returns it, and that returned
        // entity is what gets recorded and passed to the script.
        final E entity = this.dao.update(primarykey, updator);

        entityHelper.saveAsGeneration(
            entity, 3,
            getActionParameterContainer().get());

        updateRelatedModelsUpdateTransaction(entity);
    }

    protected void updateRelatedModelsUpdateTransaction(final E entity)
    {
        script(entity,
            getActionParameterContainer().get(),
            new Object(){}.getClass().getEnclosingMethod().getName());
    }

    @Override
    public E findById(final PK pkey)
    {
        return dao.get(pkey);
    }

    @Override
    public E findById(final PK pkey, final DataBindingContext context)
    {
        return dao.get(pkey, context);
    }

    @Override
    public E findById(final PK pkey, final boolean forUpdate)
    {
        return dao.get(pkey, forUpdate);
    }

    @Override
    public E findById(final PK pkey, final boolean forUpdate, final DataBindingContext context)
    {
        return dao.get(pkey, forUpdate, context);
    }

    @Override
    public List<E> find()
    {
        return dao.findAll();
    }

    @Override
    public List<E> find(final DataBindingContext context)
    {
        return dao.findAll(context);
    }

    @Override
    public List<E> find(final DetachedCriteria criteria)
    {
        return dao.findByCriteria(criteria);
    }

    @Override
    public List<E> find(final DetachedCriteria criteria, final DataBindingContext context)
    {
        return dao.findByCriteria(criteria, context);
    }

    @Override
    public List<E> find(final FinderContext<?> finderContext)
    {
        // A null context means an unpaged load of every entity, with no count update.
        if (finderContext == null)
        {
            return this.find();
        }

        final List<E> results = this.dao.find(finderContext);

        // Feeds the result size back into the context; see updateCount for the case where this is
        // skipped.
        updateCount(results, finderContext);

        return results;
    }

    @Override
    public int count(final FinderContext<?> finderContext)
    {
        final int count = this.dao.count(finderContext);

        // Unlike find, there is no null check here, so finderContext must not be null.
        finderContext.updateCount(count);

        return count;
    }

    @Override
    public int count(final DetachedCriteria criteria)
    {
        return this.dao.count(criteria);
    }

    @Override
    public int count()
    {
        return dao.countAll();
    }

    @Override
    public List<PK> findKeys(final FinderContext<?> finderContext)
    {
        // This overload never updates the context's count; the boolean overload does that.
        return this.dao.findKeys(finderContext);
    }

    /**
     * findKeys の実行結果がJFCHibernateDao.SKIP_SEARCH_EMPTY_LIST の時は、
     * updateCount パラメータを無視して、カウント更新処理を実行しない。
     *
     * @param finderContext
     * @param updateCount
     * @return List<PK> 主キー値一覧
     */
    @Override
    public List<PK> findKeys(final FinderContext<?> finderContext, final boolean updateCount)
    {
        final List<PK> r = this.dao.findKeys(finderContext);

        if (updateCount) updateCount(r, finderContext);

        return r;
    }

    /**
     * カウント更新処理。
     *
     * results に、JFCHibernateDao.SKIP_SEARCH_EMPTY_LIST が格納されている場合、
     * 何もしない。
     *
     * @param results One of List<?> 型。
     * @param finderContext
     */
    public void updateCount(final List<?> results, final FinderContext<?> finderContext)
    {
        // This is a reference comparison with the DAO's marker list, so only that exact instance
        // skips the update; an ordinary empty result still updates the count with size 0.
        if (results == JFCHibernateDao.SKIP_SEARCH_EMPTY_LIST)
        {
            return;
        }

        // The CountUpdator runs dao.count on the same context only if FinderContext asks for it,
        // so no extra count query is issued here directly.
        finderContext.updateCount(results.size(), new FinderContext.CountUpdator()
        {
            @Override
            protected int count()
            {
                return JFCAbstractEntityService.this.dao.count(finderContext);
            }
        });
    }

    @Override
    public List<PK> findKeys(final DetachedCriteria criteria, final int firstResult, final int maxResults)
    {
        return this.dao.findKeys(criteria, firstResult, maxResults);
    }

    @Override
    public void scroll(final IScroller<E> scroller)
    {
        this.dao.scroll(scroller);
    }

    @Override
    public <T> List<T> distinct(final PropertyMeta<T> property)
    {
        return this.dao.distinct(property);
    }

    @Override
    public E delete(final PK pkey)
    {
        // Same as delete(pkey, false).
        return this.delete(pkey, false);
    }

    @Override
    public E delete(final PK pkey, final boolean lock)
    {
        final E entity = dao.deleteById(pkey, lock);

        entityHelper.saveAsGeneration(
            entity, 4,
            getActionParameterContainer().get());

        // Both scripts receive the entity returned by deleteById; if that is null, script logs an
        // error and skips them.
        updateRelatedModelsDeleteTransaction(entity);
        cascadeDelete(entity);

        return entity;
    }

    @Override
    public E logicalDelete(final PK pkey)
    {
        // Loads with forUpdate set to true before changing the entity.
        final E entity = this.dao.get(pkey, true);

        if (entity == null)
        {
            // 該当するレコードが存在しないときは、ObjectNotFoundException を発行する.
            String entityName = null;
            // The entity name in the exception is filled only when the DAO is a JFCHibernateDao;
            // for other DAOs it stays null.
            if (this.dao instanceof JFCHibernateDao<?, ?>)
            {
                entityName =
                    ((JFCHibernateDao<?, ?>) this.dao).getEntityClass().getName();
            }
            throw new ObjectNotFoundException(pkey, entityName);
        }

        // The entity returned by entityHelper.logicalDelete is written with the boolean flag true,
        // the same argument position that update(E, boolean) fills with checkLocked.
        this.dao.update(entityHelper.logicalDelete(
            entity, getActionParameterContainer().get()), true);

        entityHelper.saveAsGeneration(
            entity, 5,
            getActionParameterContainer().get());

        // Unlike delete, cascadeDelete is not run after a logical delete.
        updateRelatedModelsDeleteTransaction(entity);

        return entity;
    }

    protected void updateRelatedModelsDeleteTransaction(final E entity)
    {
        script(entity,
            getActionParameterContainer().get(),
            new Object(){}.getClass().getEnclosingMethod().getName());
    }

    protected void cascadeDelete(final E entity)
    {
        script(entity,
            getActionParameterContainer().get(),
            new Object(){}.getClass().getEnclosingMethod().getName());
    }

    /**
     * insert, update, delete 後に、関連モデルを更新するスクリプトを呼び出す.
     *
     * @param entity model エンティティ.
     * @param actionParameter action parameter.
     * @param methodName method name.
     */
    protected void script(final E entity, final ActionParameter actionParameter, final String methodName)
    {
        // Each hook passes its own method name, so this guard only matters for direct callers.
        if (StringUtils.isBlank(methodName))
        {
            return;
        }

        if (entity == null)
        {
            // The new Exception is logged only to capture the caller's stack; nothing is thrown.
            JFCAbstractEntityService.logger.error(
                "Skip calling script because No entity is found. " + methodName,
                new Exception());
            return;
        }

        // javascript の名前付きオブジェクトを設定.
        final String modelId = StoreModelUtils.getModelId(entity.getClass());
        // Exposes the entity to the script under a request attribute built from its model id, for
        // example __jsobj_order for a model id of order.
        actionParameter.request.setAttribute("__jsobj_" + modelId, entity);

        // The script is chosen by this service's runtime class name and the hook method name.
        final String status = new ScriptCodeRunner(modelId).process(getClass().getName(), methodName, actionParameter);

        if (StringUtils.isNotBlank(status))
        {
            // Any non-blank status aborts the calling write with that text, after the DAO change
            // and the generation record have already been made.
            throw new BusinessLogicException(status);
        }
    }

    @Override
    public void flush()
    {
        // Pushes pending session changes to the database without ending the transaction.
        getCurrentSession().flush();
    }
}
