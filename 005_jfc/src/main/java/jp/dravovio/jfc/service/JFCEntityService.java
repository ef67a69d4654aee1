/*
 * Declares the operations an entity service offers for one entity type and key type: lookups by
 * key, list and criteria queries, counts, key-only queries, scrolling, distinct values, inserts,
 * updates, physical and logical deletes, and a flush. Each method carries Spring's @Transactional
 * with its default settings, so a call through a Spring proxy joins the caller's transaction or
 * starts one if none is active. Implementing classes can override that per method.
 * newTransactionEntityService gives another view of the same service.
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

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Transactional;

public interface JFCEntityService<E extends ContainerBase<E>, PK extends Serializable> {

    /**
     * Returns a service whose calls run apart from the caller's transaction.
     */
    public JFCEntityService<E, PK> newTransactionEntityService();

    @Transactional
    void insert(E entity);

    @Transactional
    void update(E entity);

    @Transactional
    void update(E entity, boolean checkLocked);

    @Transactional
    void update(PK primarykey, Updator<E> updator);

    @Transactional
    E findById(PK pkey);

    @Transactional
    E findById(PK pkey, DataBindingContext context);

    @Transactional
    E findById(PK pkey, boolean forUpdate);

    @Transactional
    E findById(PK pkey, boolean forUpdate, DataBindingContext context);

    @Transactional
    List<E> find();

    @Transactional
    List<E> find(DataBindingContext context);

    @Transactional
    List<E> find(DetachedCriteria criteria);

    @Transactional
    List<E> find(DetachedCriteria criteria, DataBindingContext context);

    /**
     * Besides the matching rows, the finder context is updated with a row count.
     */
    @Transactional
    List<E> find(FinderContext<?> finderContext);

    @Transactional
    int count(FinderContext<?> finderContext);

    @Transactional
    int count(DetachedCriteria criteria);

    @Transactional
    int count();

    @Transactional
    List<PK> findKeys(FinderContext<?> finderContext);

    /**
     * The flag says whether the context's row count is refreshed along with the keys.
     */
    @Transactional
    List<PK> findKeys(FinderContext<?> finderContext, boolean updateCount);

    /**
     * firstResult and maxResults select a page of keys from the criteria's results.
     */
    @Transactional
    List<PK> findKeys(DetachedCriteria criteria, int firstResult, int maxResults);

    @Transactional
    void scroll(IScroller<E> scroller);

    @Transactional
    <T> List<T> distinct(PropertyMeta<T> property);

    @Transactional
    E delete(PK pkey);

    @Transactional
    E delete(PK pkey, boolean lock);

    @Transactional
    E logicalDelete(PK pkey);

    /** Writes the changes of the current session to the database. */
    @Transactional
    void flush();
}
