package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.springframework.transaction.annotation.Transactional;

/**
 * detached criteria のハンドリング機構を提供.
 *
 * <p>以下のようなコードから呼び出すものとする.
 *
 * <p><code>
 *   EntityService entityController;
 *   EntityMeta meta;
 *   List<E> list = entityController.find(new CriteriaConfigure() {
 *     public void configure(DetachedCriteria criteria, EntityMeta meta) {
 *       // 初期化処理
 *       criteria.add(Restrictions.eq("test.name", "alice"));
 *     }
 *   });
 * </code>
 *
 * @param <E> Entity Type
 * @param <PK> Primary Key Type
 * @param <M> EntityMeta Type
 */
public interface CriteriaConfigureEntityService<E extends ContainerBase<E>, PK extends Serializable, M extends EntityMeta<E>>
{
    /**
     * Callback that edits the criteria it is given. It returns nothing, so restrictions only take
     * effect when they are added to that same instance.
     */
    public interface CriteriaConfigure<M extends EntityMeta<?>>
    {
        public void configure(DetachedCriteria criteria, M meta);
    }

    /**
     * Returns a callback that adds nothing, so the query runs with only the default criteria for
     * the model.
     */
    public CriteriaConfigure<M> emptyCriteriaConfigure();

    /**
     * conf を、JFCEntityService.find() 用に configureメソッドに置き換えて
     * JFCEntityService.find() を呼び出す.
     *
     * @param conf see CriteriaConfigureEntityService#CriteriaConfigure.
     * @return list result.
     */
    @Transactional
    public List<E> find(CriteriaConfigure<M> conf);

    /**
     * Same as find(conf), with the context passed on to the DAO lookup.
     */
    @Transactional
    public List<E> find(CriteriaConfigure<M> configure, DataBindingContext context);

    /**
     * conf を、JFCEntityService.count() 用に configureメソッドに置き換えて
     * JFCEntityService.count() を呼び出す.
     *
     * @param conf see CriteriaConfigureEntityService#CriteriaConfigure.
     * @return count.
     */
    @Transactional
    public int count(CriteriaConfigure<M> conf);


    /**
     * first and max are handed unchanged to the DAO key query.
     */
    @Transactional
    public List<PK> findKeys(CriteriaConfigure<M> conf, int first, int max);

}
