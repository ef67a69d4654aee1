/*
 * Turns a CriteriaConfigure callback into a detached criteria and runs it through the inherited
 * entity service queries. The protected criteria method finds this service's model id from its
 * runtime class. It then looks up the entity meta and a criteria converter for that id using the
 * current action parameter, builds the converter's default criteria and lets the callback add to
 * it. find, count and findKeys each build their criteria this way and hand it to the matching
 * criteria overload.
 */
package jp.dravovio.jfc.service;

import java.io.Serializable;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.core.util.ModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class CriteriaConfigureEntityServiceImpl
    <E extends ContainerBase<E>, PK extends Serializable, M extends EntityMeta<E>>
    extends JFCAbstractEntityService<E, PK>
    implements CriteriaConfigureEntityService<E, PK, M>
{
    @SuppressWarnings("unchecked")
    protected String getModelId()
    {
        // Uses the runtime class, so a subclass resolves its own model id rather than this
        // class's.
        final Class c = getClass();
        final String modelId = ModelUtils.getModelId(c);
        return modelId;
    }

    @SuppressWarnings("unchecked")
    protected DetachedCriteria criteria
        (final CriteriaConfigure<M> conf, final boolean isRowCountQuery)
    {
        final ActionParameter p = getActionParameterContainer().get();
        final String modelId = getModelId();
        // The meta is looked up before the converter because the fallback converter below needs
        // its entity class.
        final M meta = (M)StoreModelUtils.meta(modelId, p);

        CriteriaConverter<?> criteriaConverter;

        try
        {
            criteriaConverter = StoreModelUtils.criteriaConverter(modelId, p);
        }
        catch (final NoSuchBeanDefinitionException e)
        {
            // 専用のコンバータが登録されていない場合は既定のものを使う.
            criteriaConverter = new CriteriaConverter(meta.entityClass());
        }
        // isRowCountQuery is true only when called from count; find and findKeys pass false.
        final DetachedCriteria criteria = criteriaConverter.defaultCriteria(isRowCountQuery);

        // The callback runs after the default criteria is built, so its restrictions are added to
        // the converter's defaults rather than replacing them.
        conf.configure(criteria, meta);
        return criteria;
    }

    @Override
    public CriteriaConfigure<M> emptyCriteriaConfigure()
    {
        // A callback that adds nothing, so the query runs with the converter's default criteria
        // unchanged.
        return new CriteriaConfigure<M>()
        {
            @Override
            public void configure(final DetachedCriteria criteria, final M m)
            {
            }
        };
    }

    @Override
    public List<E> find(final CriteriaConfigure<M> conf)
    {
        final DetachedCriteria criteria = criteria(conf, false);

        return this.find(criteria);
    }

    @Override
    public List<E> find(final CriteriaConfigure<M> configure,
        final DataBindingContext context)
    {
        final DetachedCriteria criteria = criteria(configure, false);

        return this.find(criteria, context);
    }

    @Override
    public int count(final CriteriaConfigure<M> conf)
    {
        final DetachedCriteria criteria = criteria(conf, true);

        return this.count(criteria);
    }

    @Override
    public List<PK> findKeys(final CriteriaConfigure<M> conf, final int first, final int max)
    {
        final DetachedCriteria criteria = criteria(conf, false);

        return this.findKeys(criteria, first, max);
    }
}
