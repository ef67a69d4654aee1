/*
 * Translates request parameters, given as a multi-value map of strings, into restrictions on a
 * detached criteria. Each key names an entity property, optionally followed by a suffix such as
 * _gte or _like; the suffix picks the comparison, and the rest of the key is looked up in the
 * entity metadata. Values pass through a FilterManager fetched lazily from the Spring context and
 * are converted to the property's type. They are then applied with the matching criteria method,
 * choosing among the multi-property, reference and plain-property overloads. Keys that name no
 * known property are skipped.
 */
package jp.dravovio.jfc.dao;

import java.util.List;
import java.util.stream.Stream;

import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.core.filter.NullFilter;
import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.hibernate.AbstractWorkflowRestrictions;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.meta.ReferenceMeta;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ReactAdminRestBaseCriteriaConverter<E extends ContainerBase<E>>
        extends CriteriaConverter<MultiValueMap<String, String>> {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LogManager.getLogger(ReactAdminRestBaseCriteriaConverter.class);
    private EntityMeta<E> entityMeta;
    private FilterManager filterManager;

    public ReactAdminRestBaseCriteriaConverter(EntityMeta<E> entityMeta) {
        super(entityMeta.entityClass());
        this.entityMeta = entityMeta;
    }

    /**
     * Stores into the inherited workflowRestrictions field; this class does not use it directly.
     */
    public void setWorkflowRestrictions(AbstractWorkflowRestrictions workflowRestrictions) {
        this.workflowRestrictions = workflowRestrictions;
    }

    @Override
    protected MultiValueMap<String, String> copyCondition(MultiValueMap<String, String> c) {
        // A null condition is returned as null instead of failing; otherwise a LinkedMultiValueMap
        // copy keeps the keys in their original order.
        if (c == null)
            return null;
        else
            return new LinkedMultiValueMap<>(c);
    }

    @Override
    public DetachedCriteria convert(DetachedCriteria criteria, MultiValueMap<String, String> condition) {
        if (condition == null) {
            throw new IllegalArgumentException("condition must not be null.");
        }
        for (String key : condition.keySet()) {
            List<String> values = condition.get(key);
            // A key whose value list is null or empty adds no restriction.
            if (CollectionUtils.isEmpty(values)) {
                continue;
            }

            String itemName = key;
            SearchType searchType = SearchType.EQ;
            // Suffixes are tried in enum declaration order and the first match wins; for example
            // "price_gte" gives item price with GTE, while "price" with no suffix is matched as EQ
            // on the whole key.
            for (SearchType stype : SearchType.values()) {
                if (key.endsWith(stype.getFooter())) {
                    itemName = StringUtils.removeEnd(key, stype.getFooter());
                    searchType = stype;
                    break;
                }
            }
            addCriteria(criteria, itemName, searchType, values);
        }
        return criteria;
    }

    private <T> void addCriteria(DetachedCriteria criteria, String itemName, SearchType searchType,
            List<String> values) {
        PropertyMetaBase<T> meta = null;
        // propertyMeta reports an unknown name with IllegalArgumentException; that key is then
        // ignored and adds no restriction.
        try {
            meta = (PropertyMetaBase<T>) this.entityMeta.propertyMeta(itemName);
        } catch (IllegalArgumentException e) {
            return;
        }
        // For a multi property, the whole value list is filtered in one call and then converted;
        // for a single property, each value is filtered and converted on its own, keeping the
        // list's order and length.
        if (meta instanceof MultiPropertyMeta) {
            MultiPropertyMeta<T> multiMeta = (MultiPropertyMeta<T>) meta;
            T[] array = (T[]) StoreModelUtils.convertTypeValue(multiMeta, this.filterManager().filter(multiMeta, values)).toArray();
            addCriteria(criteria, multiMeta, searchType, array);
        } else {
            PropertyMetaBase<T> singleMeta = meta;
            addCriteria(criteria, singleMeta, searchType, (T[]) values.stream()
                    .map(value -> StoreModelUtils.convertTypeValue(singleMeta, this.filterManager().filter(singleMeta, value))).toArray());
        }
    }

    /**
     * The LIKE variants turn the values into strings first; EQ passes every value, and the GTE,
     * LTE, GT and LT cases use only values[0], ignoring the rest and failing on an empty array.
     */
    protected <T> void addCriteria(DetachedCriteria criteria, PropertyMetaBase<T> meta, SearchType searchType,
            T... values) {
        String[] arrays = null;
        switch (searchType) {
        case LIKE:
            arrays = stringArrays(values);
            if (meta instanceof MultiPropertyMeta) {
                criteria.like((MultiPropertyMeta<String>) meta, arrays);
            } else if (meta instanceof ReferenceMeta) {
                criteria.like((ReferenceMeta<String>) meta, arrays);
            } else {
                criteria.like((PropertyMeta<String>) meta, arrays);
            }
            break;
        case LIKEPREFIX:
            arrays = stringArrays(values);
            if (meta instanceof MultiPropertyMeta) {
                criteria.likePrefix((MultiPropertyMeta<String>) meta, arrays);
            } else if (meta instanceof ReferenceMeta) {
                criteria.likePrefix((ReferenceMeta<String>) meta, arrays);
            } else {
                criteria.likePrefix((PropertyMeta<String>) meta, arrays);
            }
            break;
        case LIKESUFFIX:
            arrays = stringArrays(values);
            if (meta instanceof MultiPropertyMeta) {
                criteria.likeSuffix((MultiPropertyMeta<String>) meta, arrays);
            } else if (meta instanceof ReferenceMeta) {
                criteria.likeSuffix((ReferenceMeta<String>) meta, arrays);
            } else {
                criteria.likeSuffix((PropertyMeta<String>) meta, arrays);
            }
            break;
        case LIKERUNTIME:
            arrays = stringArrays(values);
            if (meta instanceof MultiPropertyMeta) {
                criteria.likeRuntime((MultiPropertyMeta<String>) meta, arrays);
            } else if (meta instanceof ReferenceMeta) {
                criteria.likeRuntime((ReferenceMeta<String>) meta, arrays);
            } else {
                criteria.likeRuntime((PropertyMeta<String>) meta, arrays);
            }
            break;
        case EQ:
            if (meta instanceof MultiPropertyMeta) {
                criteria.eq((MultiPropertyMeta<T>) meta, values);
            } else if (meta instanceof ReferenceMeta) {
                criteria.eq((ReferenceMeta<T>) meta, values);
            } else {
                criteria.eq((PropertyMeta<T>) meta, values);
            }
            break;
        case GTE:
            // The comparison cases test only for ReferenceMeta; any other metadata is cast to
            // PropertyMeta.
            if (meta instanceof ReferenceMeta) {
                criteria.ge((ReferenceMeta<T>) meta, values[0]);
            } else {
                criteria.ge((PropertyMeta<T>) meta, values[0]);
            }
            break;
        case LTE:
            if (meta instanceof ReferenceMeta) {
                criteria.le((ReferenceMeta<T>) meta, values[0]);
            } else {
                criteria.le((PropertyMeta<T>) meta, values[0]);
            }
            break;
        case GT:
            if (meta instanceof ReferenceMeta) {
                criteria.gt((ReferenceMeta<T>) meta, values[0]);
            } else {
                criteria.gt((PropertyMeta<T>) meta, values[0]);
            }
            break;
        case LT:
            if (meta instanceof ReferenceMeta) {
                criteria.lt((ReferenceMeta<T>) meta, values[0]);
            } else {
                criteria.lt((PropertyMeta<T>) meta, values[0]);
            }
            break;
        // Reached only by a SearchType constant that has no case above.
        default:
            throw new IllegalArgumentException("unknown search type " + searchType);
        }
    }

    /**
     * A String[] is returned as is. Any other array has its nulls removed by NullFilter and the
     * rest converted with toString, and the result is null when nothing remains. The
     * single-property path builds its array with Stream.toArray(), which is an Object[] at
     * runtime, so it always takes the converting branch even when the elements are strings.
     */
    private <T> String[] stringArrays(T[] values) {
        if (values instanceof String[]) {
            return (String[]) values;
        } else {
            values = new NullFilter<T>().filter(values);
            if (ArrayUtils.isEmpty(values)) {
                return null;
            } else {
                return Stream.of(values).map(value -> value.toString()).toArray(String[]::new);
            }
        }
    }

    private FilterManager filterManager() {
        // The bean is looked up in the application context of the current action parameter on
        // first use and then cached for the life of this converter, so that parameter must be
        // available before the first conversion.
        if (filterManager == null) {
            filterManager = this.getActionParameterContainer().get().appctx.getBean("filterManager",
                    FilterManager.class);
        }
        return filterManager;
    }

    enum SearchType {

        /**
         * The constant order is also the order in which suffixes are matched by convert; EQ is
         * used as well when a key has no suffix.
         */
        EQ("_eq"), GTE("_gte"), LTE("_lte"), GT("_gt"), LT("_lt"), LIKE("_like"), LIKEPREFIX(
                "_likePrefix"), LIKESUFFIX("_likeSuffix"), LIKERUNTIME("_likeRuntime");
        private String footer;

        SearchType(String footer) {
            this.footer = footer;
        }

        public String getFooter() {
            return footer;
        }
    }
}
