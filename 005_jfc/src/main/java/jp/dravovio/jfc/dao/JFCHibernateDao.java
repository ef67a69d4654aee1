package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.hibernate.AbstractWorkflowRestrictions;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.hibernate.HibernateDaoSupport;
import jp.dravovio.jfc.hibernate.interceptor.AfterTransactionCompletionDeleteInterceptor;
import jp.dravovio.jfc.hibernate.interceptor.AfterTransactionCompletionInsertInterceptor;
import jp.dravovio.jfc.hibernate.interceptor.AfterTransactionCompletionInterceptor;
import jp.dravovio.jfc.hibernate.interceptor.AfterTransactionCompletionUpdateInterceptor;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.functors.NotNullPredicate;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.TransientObjectException;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.orm.ObjectOptimisticLockingFailureException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Hibernateを使用する汎用Dao.
 */
public class JFCHibernateDao<E extends ContainerBase<E>, PK extends Serializable> extends HibernateDaoSupport implements JFCGenericDao<E, PK> {

  /**
   * Shared immutable instance returned by emptyList(), so a skipped search can be told apart from
   * an empty result by reference. Adding to it throws UnsupportedOperationException.
   */
  public static final List<?> SKIP_SEARCH_EMPTY_LIST = Collections.unmodifiableList(Collections.emptyList());

  /**
   * E エンティティのクラス.
   */
  protected Class<E> entityClass;

  /**
   * Set through setHelper; cache, locking, hooks and primary key lookup all go through it, so it
   * must be set before any CRUD call.
   */
  protected DaoHelper<E, PK> helper;

  /**
   * errorManager.
   */
  @Autowired
  protected JFCErrorManager errorManager;

  /**
   * workflowRestrictions.
   */
  @Autowired
  @Qualifier("WorkflowRestrictions")
  protected AbstractWorkflowRestrictions workflowRestrictions;

  /**
   * newTransactionTemplate.
   */
  @Autowired
  @Qualifier("NewTransactionTemplate")
  protected TransactionTemplate newTransactionTemplate;

  /**
   * JFCHibernateDaoを作成する.
   * @param entityClass エンティティクラス
   */
  public JFCHibernateDao(Class<E> entityClass) {
    this.entityClass = entityClass;
  }

  /**
   * Daoに対応するエンティティクラスを取得する.
   * @return Daoに対応するエンティティクラス
   */
  public Class<E> getEntityClass() {
    return entityClass;
  }

  /*
   * Injection
   */
  public void setHelper(DaoHelper<E, PK> helper) {
    this.helper = helper;
  }

  /*
   * メソッドインジェクションのフック実装.
   */
  protected List<AfterTransactionCompletionInterceptor<?>> getRequestScopedInterceptors() {
    // The container must supply the request-scoped list by lookup method injection, or a subclass
    // must override this. Otherwise save, update and delete throw here, after their session work
    // is already done.
    throw new UnsupportedOperationException("This method must be overridden or called using a lookup method injection.");
  }

  //----------------------------------------------------------------
  // CRUD
  //----------------------------------------------------------------
  /**
   * プライマリキーを指定してエンティティを取得する.
   *
   * @param pkey プライマリキー
   * @return 取得できたエンティティ、存在しない場合は null
   */
  @Override
  public E get(PK pkey) {
    return get(pkey, false, null);
  }

  /**
   * プライマリキーを指定してエンティティを取得する.
   *
   * @param pkey プライマリキー
   * @param forUpdate エンティティをロックする場合はtrue
   * @return 取得できたエンティティ、存在しない場合は null
   */
  @Override
  public E get(PK pkey, boolean forUpdate) {
    return get(pkey, forUpdate, null);
  }

  /**
   * プライマリキーを指定してエンティティを取得する.
   *
   * @param pkey プライマリキー
   * @param context DataBindingContext
   * @return 取得できたエンティティ、存在しない場合は null
   */
  @Override
  public E get(PK pkey, DataBindingContext context) {
    return get(pkey, false, context);
  }

  /**
   * プライマリキーを指定してエンティティを取得する.
   * 遅延フェッチでない場合は、コピーコンストラクタで生成したものをキャッシュして返す.
   *
   * @param pkey プライマリキー
   * @param forUpdate エンティティをロックする場合はtrue
   * @param context DataBindingContext
   * @return 取得できたエンティティ、存在しない場合は null
   */
  @Override
  public E get(PK pkey, boolean forUpdate, DataBindingContext context) {

    // A null key or a blank String key returns null without touching the cache or the session. For
    // example, "  " gives null.
    if (pkey == null || (pkey instanceof String && StringUtils.isBlank((String) pkey))) {
      return null;
    }

    // get cache
    E ret = helper.getCache(pkey);
    // A cache hit skips the database. This method only caches the copy-constructed instances made
    // below.
    if (ret == null) {
      E entity = null;

      // try show criteria
      DetachedCriteria detachedCriteria = showCriteria(pkey);
      // With no show guard this is a plain lookup by key. An override can narrow the select, and a
      // key outside the guard then yields null.
      if (detachedCriteria == null) {
        entity = (E) get(entityClass, pkey);
      } else {
        Criteria criteria = detachedCriteria.getExecutableCriteria(sessionFactory.getCurrentSession());
        // uniqueResult throws if the guard matches more than one row.
        entity = (E) criteria.uniqueResult();
      }

      if (entity == null) {
        return null;
      }

      // Lazy fetch keeps the managed instance so associations can still load, marked read-only so
      // changes are not flushed. It is not cached.
      if (context != null && context.isLazyFetch()) {
        ret = entity;
        getCurrentSession().setReadOnly(ret, true);
      } else {
        // Otherwise the caller gets a copy, and that copy is what goes into the cache.
        ret = (E) ClassUtils.newInstanceByCopyConstructor(entityClass, entity);
        helper.putCache(ret);
      }
    }

    // lock
    if (forUpdate) {
      // Locking applies to cache hits as well as fresh loads.
      PageLockUtils.lock(ret, helper);
    }

    // beforeShow()
    helper.beforeShow(ret, context);

    return ret;
  }

  /**
   * モデルの全データをlistとして取得する.
   * @return エンティティリスト
   */
  @Override
  public List<E> findAll() {
    return findAll(null);
  }

  /**
   * モデルの全データをlistとして取得する.
   * @param context DataBindingContext
   * @return エンティティリスト
   */
  @Override
  public List<E> findAll(DataBindingContext context) {
    List<E> ret = loadAll(entityClass);

    // Each element is either kept managed but read-only, or evicted. The list holds the loaded
    // instances themselves.
    for (E target : ret) {
      if (context != null && context.isLazyFetch()) {
        getCurrentSession().setReadOnly(target, true);
      } else {
        // コピーコンストラクタを呼び出した上でセッションから切り離す
        ClassUtils.newInstanceByCopyConstructor(entityClass, target);
        evict(target);
      }

      helper.beforeShow(target, context);
    }
    return ret;
  }

  /**
   * エンティティを挿入する.
   * @param entity エンティティ
   * @return プライマリキー
   */
  @Override
  public PK save(E entity) {
    // ContainerBase系のデフォルトロジック
    helper.beforeInsert(entity);

    // hibernate に insert する
    PK pkey = (PK) getCurrentSession().save(entity);

    // cacheを必ず更新する
    helper.clearCacheAfterInsert(entity);

    // フックを仕掛ける
    getRequestScopedInterceptors().add(new AfterTransactionCompletionInsertInterceptor(helper, entity));

    // Order matters: beforeInsert sets defaults before Session.save, the cache is cleared after
    // it, and the after-completion hook is registered last. The row may not be written until the
    // session flushes.
    return pkey;
  }

  /**
   * エンティティを更新する.
   * @param entity エンティティ
   * @param checkLocked ロックチェックを行う場合はtrue
   */
  @Override
  public void update(final E entity, final boolean checkLocked) {
    // Fetched first because a missing row is reported as an error on the parameter, not thrown.
    ActionParameter p = helper.getActionParameterContainer().get();

    // ロックチェックを行う
    if (checkLocked) {
      PageLockUtils.isLocked(entity, helper);
    }

    // DBからモデルを戻す
    E persistentEntity = load(helper.getPrimarykey(entity));

    // なければエラーリターン
    if (persistentEntity == null) {
      // A missing row records an error and returns without touching the cache or registering a
      // hook.
      p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess.update.nodata.found", p.locale));
      return;
    }

    // バージョンチェック
    if (!StoreModelUtils.checkVersion(entity, persistentEntity)) {
      // Versions of the incoming and persistent entity differ, so the update is refused rather
      // than overwriting a concurrent change.
      throw new ObjectOptimisticLockingFailureException(entityClass, helper.getPrimarykey(entity));
    }
    // フックを仕掛ける
    helper.beforeUpdate(entity);

    // コピーする(Hibernate用)
    persistentEntity.setup(entity);

    // cacheを必ず更新する
    helper.clearCacheAfterUpdate(entity);

    // フックを仕掛ける
    getRequestScopedInterceptors().add(new AfterTransactionCompletionUpdateInterceptor(helper, entity, checkLocked));
  }

  /**
   * セッションに含まれている既存のエンティティを更新する.
   * @param persistentEntity 既存のエンティティ
   * @param isReleasableLock ロックを解除可能な状態とする場合はtrue
   */
  public void updatePersistentEntity(final E persistentEntity, boolean isReleasableLock) {
    // Only for instances already attached to this session. There is no version check and no copy,
    // and Hibernate dirty checking writes the changes at flush.
    if (!getCurrentSession().contains(persistentEntity)) {
      throw new TransientObjectException("The given object was not associated with this session");
    }

    // フックを仕掛ける
    helper.beforeUpdate(persistentEntity);

    // cacheを必ず更新する
    helper.clearCacheAfterUpdate(persistentEntity);

    // フックを仕掛ける
    getRequestScopedInterceptors().add(new AfterTransactionCompletionUpdateInterceptor(helper, persistentEntity, isReleasableLock));
  }

  /**
   * エンティティを更新する.
   * @param entity エンティティ
   */
  @Override
  public void update(final E entity) {
    // The one-argument form always performs the lock check.
    update(entity, true);
  }

  /**
   * エンティティを更新する.
   * @param primarykey プライマリキー
   * @param updator エンティティアップデータ
   * @return エンティティ
   */
  @Override
  public E update(final PK primarykey, Updator<E> updator) {
    // Order: load, lock, beforeShow, then the updator, so the updator works on a locked, prepared,
    // managed instance, which is also what is returned.
    E entity = load(primarykey);

    // lock
    PageLockUtils.lock(entity, helper);

    // beforeShow
    helper.beforeShow(entity);
    // update
    updator.execute(entity);
    // フックを仕掛ける
    updatePersistentEntity(entity, true);

    return entity;
  }

  /**
   * プライマリキーを指定してエンティティをロードする.
   * @param primarykey プライマリキー
   * @return エンティティ
   */
  public E load(PK primarykey) {
    // With no update guard the entity is loaded by key alone. A guard restricts which rows can be
    // loaded for update.
    DetachedCriteria detachedCriteria = updateCriteria(primarykey);
    if (detachedCriteria == null) {
      return (E) load(entityClass, primarykey);
    }

    Criteria criteria = detachedCriteria.getExecutableCriteria(sessionFactory.getCurrentSession());
    // uniqueResult throws if the guard matches more than one row, and returns null if none match.
    E entity = (E) criteria.uniqueResult();
    return entity;
  }

  /**
   * プライマリキーを指定して削除する.
   * @param pkey プライマリキー
   * @return 削除したエンティティのコピー
   */
  @Override
  public E deleteById(PK pkey) {
    return deleteById(pkey, false);
  }

  /**
   * プライマリキーを指定して削除する.
   * 削除データが見当たらなかった場合、Errors に追加して null を返す
   * @param pkey プライマリキー
   * @param lock エンティティをロックする場合はtrue
   * @return 削除したエンティティのコピー
   */
  @Override
  public E deleteById(PK pkey, boolean lock) {
    ActionParameter p = helper.getActionParameterContainer().get();

    E entity = null;

    // try delete criteria
    DetachedCriteria detachedCriteria = deleteCriteria(pkey);
    if (detachedCriteria == null) {
      // Session.get queries by key, so a missing row comes back as null here.
      entity = getCurrentSession().get(entityClass, pkey);
    } else {
      Criteria criteria = detachedCriteria.getExecutableCriteria(sessionFactory.getCurrentSession());
      entity = (E) criteria.uniqueResult();
    }

    // なければエラーリターン
    if (entity == null) {
      p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess.delete.nodata.found", p.locale));
      return null;
    }

    // delete
    delete(entity, lock);

    // 削除したエンティティをコピーコンストラクタで複製して返す
    entity = (E) ClassUtils.newInstanceByCopyConstructor(entityClass, entity);

    // The managed instance is deleted, so a copy is returned. The copy is taken after delete, so
    // it includes changes made by beforeDelete.
    return entity;
  }

  /**
   * 渡されたエンティティを物理削除する.
   * @param entity エンティティ
   */
  @Override
  public void delete(E entity) {
    delete(entity, false);
  }

  /**
   * 渡されたエンティティを物理削除する.
   * @param entity エンティティ
   * @param lock エンティティをロックする場合はtrue
   */
  @Override
  public void delete(E entity, boolean lock) {
    // A detached instance is replaced by the session's instance for the same key, so lock, hooks
    // and delete all act on the managed object.
    if (!getCurrentSession().contains(entity)) {
      entity = getCurrentSession().load(entityClass, helper.getPrimarykey(entity));
    }
    // ロック状態にする
    if (lock) {
      // lock=true takes the lock; lock=false only checks it.
      PageLockUtils.lock(entity, helper);
    } else {
      // ロックチェックをする
      PageLockUtils.isLocked(entity, helper);
    }
    // フックを仕掛ける
    helper.beforeDelete(entity);
    // 実際のデリート処理
    getCurrentSession().delete(entity);
    // cacheを必ず更新する
    helper.clearCacheAfterDelete(entity);

    // フックを仕掛ける
    getRequestScopedInterceptors().add(new AfterTransactionCompletionDeleteInterceptor(helper, entity));
  }

  /**
   * 条件を指定してリストを取得する.
   * @param finderContext finderContext
   * @return エンティティリスト
   */
  @Override
  public List<E> find(FinderContext<?> finderContext) {
    DetachedCriteria criteria = finderContext.criteria();
    if (criteria == null) {
      // A null criteria means the search is skipped: no query runs, and the shared empty list is
      // returned.
      return emptyList();
    }
    return findByCriteria(criteria, finderContext.getFirstResult(), finderContext.getPageSize(), finderContext);
  }

  /**
   * emptyList.
   * @return 空のリスト
   */
  protected List<E> emptyList() {
    return (List<E>) SKIP_SEARCH_EMPTY_LIST;
  }

  /**
   * hibernate DetachedCriteria を使用して検索する.
   * @param <T> 戻り値型
   * @param criteria criteria
   * @return DB アクセス結果
   */
  @Override
  public <T> List<T> findByCriteria(org.hibernate.criterion.DetachedCriteria criteria) {
    // -1 for both leaves offset and limit unset.
    return findByCriteria(criteria, -1, -1, null);
  }

  /**
   * hibernate DetachedCriteria を使用して検索する.
   * @param <T> 戻り値型
   * @param criteria criteria
   * @param context DataBindingContext
   * @return DB アクセス結果
   */
  @Override
  public <T> List<T> findByCriteria(org.hibernate.criterion.DetachedCriteria criteria, DataBindingContext context) {
    return findByCriteria(criteria, -1, -1, context);
  }

  /**
   * hibernate DetachedCriteria を使用して検索する.
   * @param <T> 戻り値型
   * @param criteria criteria
   * @param firstResult firstResult
   * @param maxResults maxResults
   * @return DB アクセス結果
   */
  @Override
  public <T> List<T> findByCriteria(org.hibernate.criterion.DetachedCriteria criteria, int firstResult, int maxResults) {
    return findByCriteria(criteria, firstResult, maxResults, null);
  }

  /**
   * hibernate DetachedCriteria を使用して検索する.
   * 結果がエンティティの場合、遅延フェッチならsetReadOnlyをtrueに設定し、それ以外はsessionから解除する
   * @param <T> 戻り値型
   * @param criteria criteria
   * @param firstResult firstResult
   * @param maxResults maxResults
   * @param context DataBindingContext
   * @return DB アクセス結果
   */
  @Override
  public <T> List<T> findByCriteria(org.hibernate.criterion.DetachedCriteria criteria, int firstResult, int maxResults, DataBindingContext context) {
    List<T> resultLists = findByDetachedCriteria(criteria, firstResult, maxResults);

    // check first not null
    final T firstNotNullElement = (T) CollectionUtils.find(resultLists, NotNullPredicate.getInstance());

    // エンティティでなければそのまま返す
    if (!(firstNotNullElement instanceof ContainerBase)) {
      // Only the first non-null element decides. Projections such as counts or ids, and empty or
      // all-null lists, come back untouched.
      return resultLists;
    }

    // call beforeShow method
    for (T target : resultLists) {
      if (context != null && context.isLazyFetch()) {
        // Same handling as findAll: lazy fetch keeps elements managed but read-only, otherwise
        // they are evicted.
        getCurrentSession().setReadOnly(target, true);
      } else {
        // コピーコンストラクタを呼び出した上でセッションから切り離す
        ClassUtils.newInstanceByCopyConstructor(target);
        evict(target);
      }

      // Elements of other entity classes are detached too, but only this DAO's entity class gets
      // beforeShow.
      if (entityClass.isInstance(target)) {
        E entity = (E) target;
        helper.beforeShow(entity, context);
      }
    }
    return resultLists;
  }

  /**
   * hibernate DetachedCriteria を使用して検索する.
   * beforeShow は走らないので注意.
   * @param <T> 戻り値型
   * @param criteria criteria
   * @param firstResult firstResult
   * @param maxResults maxResults
   * @return DB アクセス結果
   */
  private <T> List<T> findByDetachedCriteria(org.hibernate.criterion.DetachedCriteria criteria, int firstResult, int maxResults) {
    Criteria hibernateCriteria = criteria.getExecutableCriteria(getCurrentSession());
    // 呼び出し条件を反映
    if (firstResult >= 0) {
      // A negative firstResult leaves the offset unset, while 0 is applied.
      hibernateCriteria.setFirstResult(firstResult);
    }
    if (maxResults > 0) {
      // A maxResults of 0 or below means no limit.
      hibernateCriteria.setMaxResults(maxResults);
    }
    List<T> results = hibernateCriteria.list();
    return results;
  }

  /**
   * 条件を指定してカウントデータを取得する.
   * @param finderContext finderContext
   * @return カウントデータ
   */
  @Override
  public int count(FinderContext<?> finderContext) {
    DetachedCriteria criteria = finderContext.criteria(true);
    return count(criteria);
  }

  /**
   * プロジェクションを使用してcount文の結果を取得する.
   * @param criteria criteria
   * @return DAOアクセス結果
   */
  @Override
  public int count(org.hibernate.criterion.DetachedCriteria criteria) {
    // This replaces any projection already on the criteria and changes the caller's object.
    // intResult throws unless exactly one row comes back.
    criteria.setProjection(Projections.rowCount());
    List<Number> ret = findByCriteria(criteria);
    return DataAccessUtils.intResult(ret);
  }

  /**
   * modelの全件カウントデータを取得する.
   * @return DAOアクセス結果
   */
  @Override
  public int countAll() {
    return count(DetachedCriteria.forClass(entityClass));
  }

  /**
   * 条件を指定してプライマリキーリストを取得する.
   * @param finderContext finderContext
   * @return プライマリキーリスト
   */
  @Override
  public List<PK> findKeys(FinderContext<?> finderContext) {
   DetachedCriteria criteria = finderContext.criteria();
   if (criteria == null) {
     return (List<PK>) SKIP_SEARCH_EMPTY_LIST;
   }
   return findKeys(criteria, finderContext.getFirstResult(), finderContext.getPageSize());
  }

  /**
   * 条件を指定してプライマリキーリストを取得する.
   * @param criteria criteria
   * @param firstResult 先頭
   * @param maxResults 最大リターン数
   * @return プライマリキーリスト
   */
  @Override
  public List<PK> findKeys(org.hibernate.criterion.DetachedCriteria criteria, int firstResult, int maxResults) {
    // Overwrites the criteria's projection with the id. Results are keys, so no entity
    // post-processing applies.
    criteria.setProjection(Projections.id());
    return findByDetachedCriteria(criteria, firstResult, maxResults);
  }

  //----------------------------------------------------------------
  // 個別
  //----------------------------------------------------------------
  /**
   * 引数で指定したプロパティに対する重複を削除したプロパティリストを取得する.
   * @param <P> WrapperClass of property
   * @param property property
   * @return プロパティリスト
   */
  @Override
  public <P> List<P> distinct(PropertyMeta<P> property) {
    DetachedCriteria criteria = distinctCriteria();
    if (criteria == null) {
      // Without a distinct guard, all rows of the property's entity class are used, and that class
      // can differ from this DAO's entity class.
      criteria = DetachedCriteria.forClass(property.entityMeta().entityClass());
    }
    criteria.setProjection(Projections.distinct(Projections.property(property.name())));
    return findByCriteria(criteria);
  }

  /**
   * ユーザー情報を提供する.
   * @return ユーザー情報
   */
  public User user() {
    return helper.getActionParameterContainer().get().user;
  }

  /**
   * プライマリキーガードを返す.
   * @param primarykey プライマリキー
   * @return DetachedCriteria
   */
  public DetachedCriteria primarykeyCriteria(PK primarykey) {
    DetachedCriteria criteria = DetachedCriteria.forClass(entityClass);
    return primarykeyCriteria(primarykey, criteria);
  }

  /**
   * プライマリキーガードを返す.
   * @param primarykey プライマリキー
   * @param criteria 元になるcriteria
   * @return DetachedCriteria
   */
  public DetachedCriteria primarykeyCriteria(PK primarykey, DetachedCriteria criteria) {
    // The base version returns the given criteria unchanged; subclasses add the key restriction.
    return criteria;
  }

  //----------------------------------------------------------------
  // 上書き可能個別項目
  //----------------------------------------------------------------
  /**
   * select文を発行する時のガードを返す.
   * @param primarykey プライマリキー
   * @return DetachedCriteria
   */
  protected DetachedCriteria showCriteria(PK primarykey) {
    // Null means get() falls back to a plain lookup by key.
    return null;
  }

  /**
   * update文を発行する時のガードを返す.
   * @param primarykey プライマリキー
   * @return DetachedCriteria
   */
  protected DetachedCriteria updateCriteria(PK primarykey) {
    return null;
  }

  /**
   * delete文を発行する時のガードを返す.
   * @param primarykey プライマリキー
   * @return DetachedCriteria
   */
  protected DetachedCriteria deleteCriteria(PK primarykey) {
    return null;
  }

  /**
   * distinctメソッドに使用するDetachedCriteriaを供給する.
   * @return DetachedCriteria
   */
  protected DetachedCriteria distinctCriteria() {
    return null;
  }

  /**
   * Scroller機能を提供する.
   * @param scroller Scroller
   */
  @Override
  public void scroll(IScroller<E> scroller) {

    DetachedCriteria detachedCriteria = scroller.criteria();
    if (detachedCriteria == null) {
      // A scroller without criteria walks every row of the entity class.
      detachedCriteria = DetachedCriteria.forClass(entityClass);
    }
    Criteria criteria = detachedCriteria.getExecutableCriteria(getCurrentSession());

    ScrollableResults results = null;
    try {
      // CacheMode.IGNORE keeps a full scan out of the second-level cache. The results are closed
      // in finally even if a callback throws.
      results = criteria.setCacheMode(CacheMode.IGNORE).scroll(ScrollMode.FORWARD_ONLY);
      scrollEntities(scroller, results);
    } finally {
      if (results != null) {
        results.close();
      }
    }
  }

  /*
   * Scroller 用のメソッド
   */
  protected void scrollEntities(IScroller<E> scroller, ScrollableResults results) {
    // 現在のセッション
    Session scrollerSession = getCurrentSession();

    // 新しいトランザクションで各エンティティを処理する
    newTransactionTemplate.execute(new TransactionCallbackWithoutResult() {
      @Override
      protected void doInTransactionWithoutResult(TransactionStatus status) {
        // The whole scroll runs in this one callback, using the session captured before the
        // template started, so flush, clear and evict act on the session that opened the cursor.
        scrollEntities(scroller, results, scrollerSession);
      }
    });
  }

  protected void scrollEntities(IScroller<E> scroller, ScrollableResults results, Session scrollerSession) {
    while (results.next()) {
      // Column 0 is the root entity of the criteria.
      E entity = entityClass.cast(results.get(0));

      scrollEntity(scroller, entity, scrollerSession);

      // バッチなら、flushとclear
      if (HibernateUtil.JDBC_BATCH_SIZE > 0 && (scroller.counter().getValue() % HibernateUtil.JDBC_BATCH_SIZE == 0)) {
        // Runs after every JDBC_BATCH_SIZE counted entities, skipped ones included; with a size of
        // 50, it flushes after the 50th, 100th, and so on. Clearing keeps the session from holding
        // the whole result set. A size of 0 or below disables this.
        scrollerSession.flush();
        scrollerSession.clear();
      }
    }
  }

  protected void scrollEntity(IScroller<E> scroller, E entity, Session scrollerSession) {
    // Counts every entity seen, fired or not, and that count drives batch flushing.
    scroller.counter().increment();
    // 専用のDataBindingContext
    DataBindingContext dataBindingContext = new DataBindingContext();
    dataBindingContext.setTargetItemSet(scroller.targetItem());
    helper.beforeShow(entity, dataBindingContext);
    // 対象外なら戻す
    if (!scroller.isFired(entity)) {
      // Entities that are not fired are evicted, so nothing is written for them.
      scrollerSession.evict(entity);
      return;
    }
    // 実行する
    boolean success = scroller.execute(entity);
    // 結果に応じて通知する
    if (success) {
      // successCounter counts only successful executions, while counter counts all entities seen.
      scroller.successCounter().increment();
      scroller.success(entity);
    } else {
      scroller.fail(entity);
    }
    // updateの場合
    if (scroller.isUpdate()) {
      // 再計算して更新する
      helper.calc(entity);
      // Recalculated, then registered as an attached update with a releasable lock. This applies
      // whether execute succeeded or failed.
      updatePersistentEntity(entity, true);
    } else {
      // Read-only scrolls evict each entity after processing, so changes are never flushed.
      scrollerSession.evict(entity);
    }
  }

}
