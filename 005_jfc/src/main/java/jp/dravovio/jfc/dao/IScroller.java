package jp.dravovio.jfc.dao;

import java.util.Set;

import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.util.Counter;

/**
 * Daoのスクロール参照のインターフェース<br>
 * 利用者はJFCGenericDaoのscrollメソッドの引数に実装のインスタンスを渡す。
 *
 * @param <E> 対象のEntityの型
 *
 */
public interface IScroller<E> {

    /**
     * 対象データを取得するDetachedCriteriaを返す
     *
     * @return criteria
     */
    public DetachedCriteria criteria();

    /**
     * 対象entityを処理するかどうかを判定する
     *
     * @param entity エンティティ
     * @return 処理対象ならtrue
     */
    public boolean isFired(E entity);

    /**
     * 対象entity毎に該当処理を行う。
     *
     * @param entity エンティティ
     * @return 処理正常時はtrue
     */
    public boolean execute(E entity);

    /**
     * Counterpart of fail, for an entity whose processing succeeded.
     */
    public void success(E entity);

    /**
     * 処理に失敗した場合に呼び出される
     *
     * @param entity 対象のエンティティ
     */
    public void fail(E entity);

    /**
     * 対象となる項目名リストを返す
     *
     * @return targetitem
     */
    public Set<String> targetItem();

    public boolean isUpdate();

    public Counter counter();

    public Counter successCounter();

}
