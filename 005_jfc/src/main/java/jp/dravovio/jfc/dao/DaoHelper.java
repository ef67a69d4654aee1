/*
 * Forwards each entity lifecycle step of a DAO (show, insert, update, delete, the post-commit
 * steps, cache clearing and calc) to an EntityHelper and passes it the current action parameter.
 * setEntityHelper must be called first. getActionParameterContainer must be overridden or replaced
 * by lookup-method injection, because the base version throws, and every forwarding method except
 * getPrimarykey calls it. The lock name and cache methods are defaults that subclasses can
 * override.
 */
package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.Set;

import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.model.ContainerBase;

/**
 * Daoの共通操作メソッドを集約する。
 *
 * @see JFCGenericDao
 */
public class DaoHelper<E extends ContainerBase<E>, PK extends Serializable> {

    /**
     * DaoHelper Constructor
     *
     */
    public DaoHelper() {
    }

    /**
     * Every delegating method dereferences this helper, so it has to be set before the first call.
     */
    protected EntityHelper<E, PK> entityHelper;

    public void setEntityHelper(EntityHelper<E, PK> helper) {
        entityHelper = helper;
    }

    //注意：このメソッドはオーバライドする必要あり
    public ActionParameterContainer getActionParameterContainer() {
        // With lookup-method injection, Spring overrides this method on a generated subclass so
        // that each call fetches the container from the bean factory.
        throw new UnsupportedOperationException("This method must be overridden or called using a lookup method injection.");
    }

    @SuppressWarnings("javadoc")
    public PK getPrimarykey(E entity){
        return entityHelper.getPrimarykey(entity);
    }

    /**
     * 楽観排他キーとなる名称を返す。<br />
     * ここではnullを返す。<br />
     * 名称を返す必要が有るときはオーバーライドする。
     *
     * @return null
     */
    public String getLockName() {
        // Null means no optimistic-lock name; a subclass must override this to supply one.
        return null;
    }

    /**
     * 楽観排他キーとして使用するデータをEntityから作る
     *
     * @param entity 対象のEntity
     * @return 楽観排他キーとして使用するデータ
     */
    public String getLockKey(E entity) {
        // The lock key is the primary key, rendered as a string by the entity helper in the
        // current action context.
        return entityHelper.getPrimarykeyAsString(entity, getActionParameterContainer().get());
    }

    /**
     * 表示前処理を行う。
     *
     * @param entity beforeShowを行うEntity
     */
    public void beforeShow(E entity) {
        // Delegates with a null context, which the two-argument version turns into the defaults
        // below.
        beforeShow(entity, null);
    }

    /**
     * 表示前処理を行う。<br />
     * contextがnullの場合は、対象項目なし、ignoreIfSaveDBFlag=true、setValue4Show=trueとして扱う。
     *
     * @param entity beforeShowを行うEntity
     * @param context beforeShowの動作を変更するためのコンテキスト
     */
    public void beforeShow(E entity, DataBindingContext context) {
        // A null context and a fresh DataBindingContext yield the same arguments: no target set
        // and both flags true. The context's lazyFetch flag is not passed on.
        Set<String> targetItemSet = null;
        boolean ignoreIfSaveDBFlag = true;
        boolean setValue4Show = true;
        if (context != null) {
            targetItemSet = context.getTargetItemSet();
            ignoreIfSaveDBFlag = context.isIgnoreIfSaveDBFlag();
            setValue4Show = context.isSetValue4Show();
        }

        entityHelper.beforeShow(entity, getActionParameterContainer().get(), targetItemSet, ignoreIfSaveDBFlag,
                setValue4Show);
    }

    /**
     * Entityの追加処理が呼ばれる前に呼ばれる前処理。戻り値はなし。
     *
     * @param entity 追加処理を行うEntity
     */
    public void beforeInsert(E entity) {
        entityHelper.beforeInsert(entity, getActionParameterContainer().get());
    }

    /**
     * Entityの追加処理が呼ばれた後に呼ばれる後処理。
     *
     * @param entity 追加処理を行ったEntity
     */
    public void afterInsert(E entity) {
        entityHelper.afterInsert(entity, getActionParameterContainer().get());
    }

    /**
     * commit後に呼ばれる後処理。
     *
     * @param entity 追加処理を行ったEntity
     */
    public void afterCommittedInsertion(E entity) {
        entityHelper.afterCommittedInsertion(entity, getActionParameterContainer().get());
    }

    /**
     * 追加後のキャッシュを削除する。
     *
     * @param entity キャッシュを削除する対象
     */
    public void clearCacheAfterInsert(E entity) {
        entityHelper.clearCacheAfterInsert(entity, getActionParameterContainer().get());
    }

    /**
     * Entityの変更処理が呼ばれる前に呼ばれる前処理。戻り値はなし。
     *
     * @param entity 変更処理を行うEntity
     */
    public void beforeUpdate(E entity) {
        entityHelper.beforeUpdate(entity, getActionParameterContainer().get());
    }

    /**
     * Entityの変更処理が呼ばれた後に呼ばれる後処理。
     *
     * @param entity 変更処理を行ったEntity
     */
    public void afterUpdate(E entity) {
        entityHelper.afterUpdate(entity, getActionParameterContainer().get());
    }

    /**
     * commit後に呼ばれる後処理。
     *
     * @param entity 変更処理を行ったEntity
     */
    public void afterCommittedUpdation(E entity) {
        entityHelper.afterCommittedUpdation(entity, getActionParameterContainer().get());
    }

    /**
     * 変更後のキャッシュを削除する。
     *
     * @param entity キャッシュを削除する対象
     */
    public void clearCacheAfterUpdate(E entity) {
        entityHelper.clearCacheAfterUpdate(entity, getActionParameterContainer().get());
    }

    /**
     * Entityの削除処理が呼ばれる前に呼ばれる前処理。戻り値はなし。
     *
     * @param entity 削除処理を行うEntity
     */
    public void beforeDelete(E entity) {
        entityHelper.beforeDelete(entity, getActionParameterContainer().get());
    }

    /**
     * Entityの削除処理が呼ばれた後に呼ばれる後処理。
     *
     * @param entity 削除処理を行ったEntity
     */
    public void afterDelete(E entity) {
        entityHelper.afterDelete(entity, getActionParameterContainer().get());
    }

    /**
     * commit後に呼ばれる後処理。
     *
     * @param entity 削除処理を行ったEntity
     */
    public void afterCommittedDeletion(E entity) {
        entityHelper.afterCommittedDeletion(entity, getActionParameterContainer().get());
    }

    /**
     * 削除後のキャッシュを削除する。
     *
     * @param entity キャッシュを削除する対象
     */
    public void clearCacheAfterDelete(E entity) {
        entityHelper.clearCacheAfterDelete(entity, getActionParameterContainer().get());
    }

    /**
     * entityの臨時変数へのセット
     *
     * @param entity 臨時変数へセットするentity
     */
    public void calc(E entity) {
        entityHelper.calc(entity, getActionParameterContainer().get());
    }

    /**
     * キャッシュからEntityを取得する。<br />
     * ここではキャッシュを使用していないので、常にnullを返す。
     *
     * @param pkey 主キー
     * @return nullを返す
     */
    public E getCache(PK pkey) {
        // Always null: no entity is ever cached here, and putCache stores nothing.
        return null;
    }

    /**
     * Entityをキャッシュに登録する。<br />
     * ここではキャッシュを使用していないので、値を登録しない。
     *
     * @param entity 登録するEntity
     */
    public void putCache(E entity) {
    }
}
