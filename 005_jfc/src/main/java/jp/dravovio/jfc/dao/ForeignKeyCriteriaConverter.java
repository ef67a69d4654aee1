/*
 * Builds Hibernate detached criteria that limit an entity search to rows whose foreign key matches
 * a given value. convert first validates that the foreign keys point to a single parent, or that
 * parentModelId selects at least one. For a container key it adds one criterion per foreign key
 * item, read from the container's private field named by the role id. For a plain value it uses
 * only the first item. Base criteria and default orders come from the entity's registered
 * converter, or from a plain CriteriaConverter when no bean exists.
 */
package jp.dravovio.jfc.dao;

import java.util.Arrays;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.hibernate.CriteriaUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.ForeignkeyMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.hibernate.criterion.Order;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * 外部キーを条件とする検索のCriteriaConverter<br>
 * 外部キーがコンテナの場合は全ての外部キー項目を、それ以外は最初の外部キー項目を条件とする。
 */
public class ForeignKeyCriteriaConverter<FK, E extends ContainerBase<E>> extends CriteriaConverter<FK> {

    /**
     * 外部キーがnullのものも対象とする
     */
    private boolean includingImplicit = false;

    /**
     * 親の外部キーが複数ある場合はこれで単数に絞る
     */
    private String parentModelId;

    private EntityMeta<E> entityMeta;
    /**
     * Cache of the selected foreign key metas, null until foreignkeyMeta first runs; later changes
     * to parentModelId do not refresh it.
     */
    private ForeignkeyMeta<?>[] foreignkeyMetas;

    public ForeignKeyCriteriaConverter(EntityMeta<E> entityMeta) {
        super(entityMeta.entityClass());
        this.entityMeta = entityMeta;
    }

    protected CriteriaConverter<?> defaultCriteriaConverter() {
        try {
            // If no converter bean is defined for the entity class, a plain CriteriaConverter is
            // used as the fallback.
            return StoreModelUtils.criteriaConverter(entityClass, getActionParameterContainer().get());
        } catch (NoSuchBeanDefinitionException e) {
            return new CriteriaConverter<FK>(entityClass);
        }
    }

    @Override
    protected DetachedCriteria initializedCtiteria() {
        return defaultCriteriaConverter().defaultCriteria();
    }

    @Override
    public Order[] getDefaultOrders() {
        return defaultCriteriaConverter().getDefaultOrders();
    }

    /**
     * @param includingImplicit
     */
    public void setIncludingImplicit(boolean includingImplicit) {
        this.includingImplicit = includingImplicit;
    }

    /**
     * @param parentModelId Set parentModelId.
     */
    public void setParentModelId(String parentModelId) {
        this.parentModelId = parentModelId;
    }

    @Override
    protected DetachedCriteria convert(final DetachedCriteria criteria,
            final FK foreignkey) {
        // Runs before any meta is read, so an ambiguous or unmatched parent throws
        // IllegalStateException before any criterion is added.
        validate();
        ForeignkeyMeta<?>[] fkmetas = foreignkeyMeta();
        // Container keys match on every foreign key item, while a single value is compared only
        // with the first item.
        if (foreignkey instanceof ContainerBase<?>) {
            for (ForeignkeyMeta<?> meta : fkmetas) {
                addCriterion(criteria, meta,
                        ReflectionUtils.getPrivateField(foreignkey, meta.roleid().name()));
            }
        } else {
            // 外部キーが単一の値の場合
            addCriterion(criteria, fkmetas[0], foreignkey);
        }
        return criteria;
    }

    protected ForeignkeyMeta<?>[] foreignkeyMeta() {
        if (foreignkeyMetas != null) {
            return foreignkeyMetas;
        }
        ForeignkeyMeta<?>[] fkmetas = entityMeta.foreignkeyMeta();
        if (StringUtils.isBlank(parentModelId)) {
            foreignkeyMetas = fkmetas;
            return foreignkeyMetas;
        }
        // Keeps the metas whose role's parent model id equals parentModelId. For example, with two
        // keys to "order" and one to "customer", "order" keeps two.
        foreignkeyMetas = Arrays
                .stream(fkmetas)
                .filter(fkMeta -> parentModelId.equals(StoreModelUtils.getModelId(fkMeta.roleid().entityMeta()
                        .entityClass())))
                .toArray(ForeignkeyMeta[]::new);
        return foreignkeyMetas;
    }

    protected void validate() {
        if (StringUtils.isNotBlank(parentModelId)) {
            // When a parent is named, at least one foreign key must point to it.
            if (foreignkeyMeta().length == 0) {
                throw new IllegalStateException(
                        StoreModelUtils.getModelId(entityMeta.entityClass()) +
                        " does not have foreignkey : " + parentModelId);
            }
            return;
        }
        // With no parent named, distinct parent classes are counted. Two keys to the same parent
        // count as 1 and pass, while keys to two different parents throw.
        long parentCounter = Arrays.stream(foreignkeyMeta())
                .map(fkeymeta -> fkeymeta.roleid().entityMeta().entityClass())
                .distinct().count();

        if (parentCounter > 1) {
            throw new IllegalStateException("parentModelId must not be null.");
        }
    }

    protected <T> void addCriterion(DetachedCriteria criteria, ForeignkeyMeta<T> meta, Object obj) {
        // Unchecked cast, so the value's type is not checked here.
        @SuppressWarnings("unchecked")
        T value = (T) obj;
        // Implicit mode also matches rows whose foreign key is null, through an OR of equality and
        // IS NULL.
        if (includingImplicit) {
            criteria.add(CriteriaUtils.or(
                     CriteriaUtils.eq(meta, value),
                     /* or */
                     CriteriaUtils.isNull(meta)));

        } else {
             criteria.eq(meta, value);
        }
    }

    @Override
    protected FK copyCondition(FK foreignkey) {
        try {
            return ClassUtils.newInstanceByCopyConstructor(foreignkey);
        } catch (IllegalStateException e) {
            // Only a missing copy constructor falls back to sharing the caller's instance; any
            // other failure is rethrown.
            if (e.getCause() instanceof NoSuchMethodException) {
                // コピーコンストラクタがない場合はそのまま使う
                return foreignkey;
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void beforeSearch(FK condition) {
        // 何もしない
    }

    @Override
    protected DetachedCriteria convert(DetachedCriteria criteria,
            SortKey sortKey) {
        // Sort keys add nothing to this criteria.
        return criteria;
    }
}
