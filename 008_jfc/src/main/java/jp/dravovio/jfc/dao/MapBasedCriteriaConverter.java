/*
 * Turns a map of property names to values into equality restrictions on a detached criteria for
 * the entity described by an EntityMeta, adding one restriction per entry. When a default
 * converter is set, it supplies both the starting criteria, built from its own fresh condition and
 * the given sort key, and the default sort orders. Without one, the superclass builds the criteria
 * and the default sort is ascending on each primary-key property, computed once and cached.
 */
package jp.dravovio.jfc.dao;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.hibernate.CriteriaUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.criterion.Order;

public class MapBasedCriteriaConverter extends CriteriaConverter<Map<String, Object>> {
    private static final Logger logger = LogManager.getLogger(MapBasedCriteriaConverter.class);
    protected EntityMeta<?> meta;
    protected transient Order[] defaultOrders;
    protected CriteriaConverter<Object> defaultCriteriaConverter;

    public MapBasedCriteriaConverter(EntityMeta<?> meta) {
        super(meta.entityClass());
        this.meta = meta;
    }

    public CriteriaConverter<Object> getDefaultCriteriaConverter() {
        return defaultCriteriaConverter;
    }

    public void setDefaultCriteriaConverter(CriteriaConverter<Object> defaultCriteriaConverter) {
        this.defaultCriteriaConverter = defaultCriteriaConverter;
    }

    @Override
    public DetachedCriteria convert(Map<String, Object> condition, SortKey sortKey) {
        if (defaultCriteriaConverter != null) {
            Object defaultCondition = defaultCriteriaConverter.newCondition();
            DetachedCriteria criteria = defaultCriteriaConverter.convert(defaultCondition, sortKey);
            return convert(criteria, condition);
        } else {
            return super.convert(condition, sortKey);
        }
    }

    @Override
    protected void beforeSearch(Map<String, Object> condition) {
    }

    @Override
    protected Map<String, Object> copyCondition(Map<String, Object> condition) {
        // The copy is a new HashMap, so adding or removing entries on it leaves the caller's map
        // unchanged, while the value objects themselves are shared.
        return new HashMap<String, Object>(condition);
    }

    @Override
    public DetachedCriteria convert(DetachedCriteria criteria, Map<String, Object> condition) {
        if (condition == null) {
            throw new IllegalArgumentException("condition must not be null.");
        }
        // Every key must name a property known to meta.propertyMeta; an empty map returns the
        // criteria unchanged.
        for (Map.Entry<String, Object> entry : condition.entrySet()) {
            criteria.add(CriteriaUtils.eqAsPropertyMetaBase(criteria, meta.propertyMeta(entry.getKey()),
                    entry.getValue()));
        }
        return criteria;
    }

    @Override
    public Order[] getDefaultOrders() {
        // Orders from the default converter take precedence so that the sort matches the criteria
        // that converter builds.
        if (defaultCriteriaConverter != null) {
            return defaultCriteriaConverter.getDefaultOrders();
        } else {
            return createDefaultOrders();
        }
    }

    protected Order[] createDefaultOrders() {
        // defaultOrders is transient, so after deserialization it is null again and is rebuilt
        // here on first use.
        if (defaultOrders != null) {
            return defaultOrders;
        }
        PropertyMeta<?>[] pkeys = meta.primarykeyMeta();
        Order[] orders = new Order[pkeys.length];
        for (int i = 0; i < pkeys.length; i++) {
            // Orders follow the primary-key order, so keys id and seq give asc(id) then asc(seq).
            orders[i] = Order.asc(pkeys[i].name());
        }
        return defaultOrders = orders;
    }
}
