package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.meta.PropertyMeta;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;

/**
 *
 * 共通なDAOメソッドのインターフェース<br>
 *
 * @param <E> このDaoインターフェースの動作で扱うエンティティの型
 * @param <PK> 主キーの型
 */
public interface JFCGenericDao<E, PK extends Serializable> {

	/**
	 * 現在のSessionを取得する
	 *
	 * @return 現在のSession
	 */
	Session getCurrentSession();

	/**
	 * 主キーからEntityを取得する。
	 *
	 * @param pkey 取得するEntityの主キー値
	 * @return 取得されたEntity
	 */
	E get(PK pkey);

	/**
	 * 主キーからEntityを取得する。
	 *
	 * @param pkey 取得するEntityの主キー値
	 * @param lazy LazyFetchを行うかどうかを設定する。 trueの場合Lazyに実行される。
	 * @return 取得されたEntity
	 */
	E get(PK pkey, boolean lazy);

	/**
	 * 主キーからEntityを取得する。
	 *
	 * @param pkey 取得するEntityの主キー値
	 * @param context 動作を変更するコンテキスト
	 * @return 取得されたEntity
	 */
	E get(PK pkey, DataBindingContext context);

	/**
	 * 主キーからEntityを取得する。
	 *
	 * @param pkey 取得するEntityの主キー値
	 * @param lazy Lazyロードを行う場合にはtrueを指定する。
	 * @param context 動作を変更するコンテキスト
	 * @return 取得されたEntity
	 */
	E get(PK pkey, boolean lazy, DataBindingContext context);

	/**
	 * Entityを全件取得する。
	 *
	 * @return 取得されたEntityのリスト
	 */
	List<E> findAll();

	/**
	 * Entityを全件取得する。
	 *
	 * @param context 動作を変更するコンテキスト
	 * @return 取得されたEntityのリスト
	 */
	List<E> findAll(DataBindingContext context);

	/**
	 * Entityを保存する。
	 *
	 * @param entity 保存するEntity
	 * @return Entityが主キーをもつ場合、主キーの値
	 */
	PK save(E entity);

	/**
	 * Entityデータを変更する。
	 *
	 * @param entity update対象entity
	 */
	void update(E entity);

	/**
	 * Entityデータを変更する。
	 *
	 * @param entity 変更を行うEntity
	 * @param ignoreError エラーを無視するかどうか
	 */
	void update(E entity,boolean ignoreError);

	/**
	 * 主キーに該当するEntityを更新し、更新後のEntityを取得する。
	 *
	 * @param pkey 更新対象の主キー
	 * @param updator 実際に更新を行う処理
	 * @return 更新後のEntity
	 */
	E update(PK pkey, Updator<E> updator);

	/**
	 * Entityを削除する。
	 *
	 * @param pkey 削除するEntityの主キー値
	 * @return 削除されたEntity
	 */
	E deleteById(PK pkey);

	/**
	 * Like deleteById(PK), with the same flushDirectTable option as delete(E, boolean).
	 */
	E deleteById(PK pkey, boolean flushDirectTable);

	/**
	 * Entityを削除する。
	 *
	 * @param entity 対象のentity
	 */
	void delete(E entity);

	/**
	 * flush可否のオプションを加えたdeleteメソッド
	 *
	 * @param entity 対象のentity
	 * @param flushDirectTable flushするかどうか
	 */
	void delete(E entity, boolean flushDirectTable);

	/**
	 * Entityを検索する。
	 *
	 * @param finderContext 検索条件
	 * @return 検索結果のEntityリスト
	 */
	List<E> find(FinderContext<?> finderContext);

	/**
	 * Criteriaでの検索を行う。
	 *
	 * @param <T> 結果の型
	 * @param criteria 検索条件
	 * @return 結果リスト
	 */
	<T> List<T> findByCriteria(DetachedCriteria criteria);

	<T> List<T> findByCriteria(DetachedCriteria criteria, int firstResult, int pageSize);

	<T> List<T> findByCriteria(DetachedCriteria criteria, DataBindingContext context);

	<T> List<T> findByCriteria(DetachedCriteria criteria, int firstResult, int pageSize, DataBindingContext context);

	/**
	 * The scroller supplies the criteria, the filter, the per-entity work and the counters. See
	 * IScroller. The criteria there is the jp.dravovio.jfc.hibernate type, while findByCriteria
	 * and count here take Hibernate's DetachedCriteria.
	 */
	void scroll(IScroller<E> scroller);

	/**
	 * Entity取得件数を取得する。
	 *
	 * @param finderContext 検索条件
	 * @return Entity取得件数
	 */
	int count(FinderContext<?> finderContext);

	/**
	 * Entity取得件数を取得する。
	 *
	 * @param criteria 検索条件
	 * @return レコード数
	 */
	int count(DetachedCriteria criteria);

	/**
	 * 全件検索時のレコード数を取得する。
	 *
	 * @return レコード数
	 */
	int countAll();

	/**
	 * 指定された条件による検索を行い、結果リストの主キーだけを返す。
	 *
	 * @param finderContext 検索条件
	 * @return 主キーリスト
	 */
	List<PK> findKeys(FinderContext<?> finderContext);

	/**
	 * 指定された条件による検索を行い、結果リストの主キーだけを返す。
	 *
	 * @param detachedCriteria 検索条件
	 * @return 主キーリスト
	 */
	List<PK> findKeys(DetachedCriteria detachedCriteria, int firstResult, int pageSize);

	/**
	 * プロパティの値を重複なしで取得する（distinct）。
	 *
	 * @param propertyMeta プロパティ
	 * @return 結果値
	 */
	<T> List<T> distinct(PropertyMeta<T> propertyMeta);

}
