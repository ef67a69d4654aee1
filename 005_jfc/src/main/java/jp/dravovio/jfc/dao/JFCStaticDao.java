/*
 * Serves one entity type read-only from memory. The first map() call for an entity class fills a
 * static map shared by every instance, by default from XML files, and all later reads use it.
 * Entity reads return copies made with the copy constructor, never the stored instances. Reads
 * ignore locking, binding context, criteria and paging. Writes, findKeys, distinct and scroll
 * throw UnsupportedOperationException, and clearStaticStorage drops every loaded class so the next
 * read reloads.
 */
package jp.dravovio.jfc.dao;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.CloneConverter;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.initdb.XMLLoader;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.InitLoaderBaseService;
import jp.dravovio.util.JaxbUtil;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 初期データをstaticなストレージに保持する読み取り専用のDao.
 * 初期データは初期データディレクトリ配下の init/モデルID にあるXMLファイルから読み込む.
 * (initalizeMap() を override していない場合)
 *
 * @param <E> Entityのバインド
 * @param <PK> プライマリキーのバインド
 */
public abstract class JFCStaticDao<E extends ContainerBase<E>, PK extends Serializable> extends JFCHibernateDao<E, PK> {

  // ログ
  private static final Logger logger = Logger.getLogger(JFCStaticDao.class);

  /**
   * 初期ロジックを処理する.
   */
  @Autowired
  @Qualifier("initLoaderService")
  protected InitLoaderBaseService initLoaderBaseService;

  /**
   * static なデータ領域.
   */
  protected static Map<Class<? extends ContainerBase<?>>, Map<?, ?>> storage = new HashMap<Class<? extends ContainerBase<?>>, Map<?, ?>>();

  /**
   * staticなデータ領域を消去する.
   */
  public static void clearStaticStorage() {
    // Holds the same lock as map(), so a clear never interleaves with a lazy load; it drops every
    // entity class, not only this DAO's.
    synchronized (storage) {
      storage.clear();
    }
  }

  /**
   * コンストラクタ.
   * @param entityClass entityClass
   */
  public JFCStaticDao(Class<E> entityClass) {
    super(entityClass);
  }

  /**
   * エンティティのマップを返す. 未初期化の場合は初期化する.
   * @return map
   */
  protected Map<PK, E> map() {

    // Check and load run under the class-wide lock, so concurrent first reads of one class load it
    // once; the key is entityClass, so DAOs for the same entity share one map.
    synchronized (storage) {
      Map<PK, E> map = (Map<PK, E>) storage.get(entityClass);

      // An empty map from a missing directory is stored as well, so the directory is not checked
      // again until clearStaticStorage.
      if (map == null) {
        // initialize map
        map = initalizeMap();

        // store generic
        storage.put(entityClass, map);
      }

      return map;
    }
  }

  /**
   * マップからコピーしたインスタンスを返す.
   * @param pkey プライマリキー
   * @return コピーしたインスタンス
   */
  private E data(PK pkey) {
    return ClassUtils.newInstanceByCopyConstructor(map().get(pkey));
  }

  /**
   * マップの全データをコピーしたリストを返す.
   * @return 全データのコピーのリスト
   */
  private List<E> data() {
    // Values are cloned in map iteration order; with the default TreeMap that is ascending primary
    // key.
    return Arrays.asList(new CloneConverter<E>(entityClass).convert(CollectionUtils.toArray(map().values(), entityClass)));
  }

  /**
   * オーバライド可能なmap作成メソッド.
   * 初期データディレクトリのXMLファイルをエンティティに変換し、プライマリキーをキーとしたマップで返す
   * @return map
   */
  protected Map<PK, E> initalizeMap() {
    // If two files give the same primary key, the file later in the list replaces the earlier
    // entity.
    TreeMap<PK, E> map = new TreeMap<PK, E>();
    String modelId = StoreModelUtils.getModelId(entityClass);
    String initdataBasePath = initLoaderBaseService.getInitdataPath();
    // Files are read from the directory base/init/modelId, where base is the loader service's init
    // data path.
    File initdataDir = new File(initdataBasePath, "init/" + modelId);

    if (logger.isDebugEnabled()) {
      logger.debug("initdataDir:" + initdataDir);
      logger.debug("Dao classname:" + this.getClass());
    }

    if (!initdataDir.exists()) {
      logger.debug("initdataDir is not exists");
      return map;
    }

    // リストファイルを取得
    final List<File> list = new XMLLoader().createTargetList(initdataDir);

    if (logger.isDebugEnabled()) {
      logger.debug("list size is " + list.size());
    }

    // 各ファイルをモデルに変換して格納
    for (File file : list) {
      E entity;
      try {
        // A file that fails to unmarshal is logged with its path and skipped, so the other files
        // still load.
        entity = JaxbUtil.unmarshal(file, entityClass);
      } catch (JAXBException e) {
        logger.error(e.getMessage(), e);
        logger.error("file:" + file);
        logger.error("Dao classname:" + this.getClass());
        continue;
      }

      // The key comes from helper, so helper must be injected before the first map() call.
      map.put(helper.getPrimarykey(entity), entity);
    }

    return map;
  }

  // ここからStaticDao実装
  @Override
  public E get(PK pkey, boolean forUpdate, DataBindingContext context) {
    // forUpdate and context are ignored: no page lock is taken and beforeShow is not run.
    return data(pkey);
  }

  @Override
  public List<E> findAll() {
    return data();
  }

  @Override
  public List<E> findAll(DataBindingContext context) {
    return data();
  }

  // 以下未サポート
  @Override
  public PK save(E entity) {
    // The inherited one-argument update, delete and deleteById call the overridden two-argument
    // forms and throw too.
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public void update(final E entity, final boolean checkLocked) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public void updatePersistentEntity(final E persistentEntity, boolean isReleasableLock) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public E update(final PK primarykey, Updator<E> updator) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public E load(PK primarykey) {
    return data(primarykey);
  }

  @Override
  public E deleteById(PK pkey, boolean lock) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public void delete(E entity, boolean lock) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  // find系
  @Override
  public <T> List<T> findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults, DataBindingContext context) {
    // Criteria, paging and context are ignored, and every stored entity comes back as a copy; find
    // still returns an empty list when the finder context gives no criteria, because that check
    // runs first.
    return (List<T>) data();
  }

  @Override
  public int count(DetachedCriteria criteria) {
     // Criteria are ignored, so count(finderContext) and countAll both give the number of stored
     // entities.
     return map().size();
  }

  @Override
  public List<PK> findKeys(DetachedCriteria criteria, int firstResult, int maxResults) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public <P> List<P> distinct(PropertyMeta<P> property) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }

  @Override
  public void scroll(IScroller<E> scroller) {
    throw new UnsupportedOperationException(JFCStaticDao.class.getName() + " doesn't support this method.");
  }
}
