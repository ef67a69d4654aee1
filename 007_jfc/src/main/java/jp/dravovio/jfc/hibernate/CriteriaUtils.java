/*
 * Builds Hibernate Criterion conditions from property metadata and search values, and most
 * builders return null when the values are null or blank. That lets the and/or combiners, which
 * drop null entries, join optional filters freely. Each operator (eq, ne, between, ge, le, gt, lt,
 * like, isNull, isNotNull) comes in layers. A String-property version calls Restrictions or
 * LikeExpression, a PropertyMetaBase version uses the meta's name, and versions taking a
 * DetachedCriteria wrap the condition in an exists subquery for multi-valued, container and
 * reference metadata. Reference metadata is walked one link at a time, nesting one exists subquery
 * per ReferenceMeta in the chain, with an extra outer subquery on the parent when the first
 * related item is a ContainerRelationMeta. Further helpers turn raw values into arrays, split
 * free-text search strings into OR or AND junctions, map a SortKey to Order objects and choose
 * between contains and not-contains subqueries from a status code.
 */
package jp.dravovio.jfc.hibernate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.core.filter.BlankFilter;
import jp.dravovio.jfc.core.filter.NullFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.dao.SortKey;
import jp.dravovio.jfc.meta.ContainerMultiPropertyMeta;
import jp.dravovio.jfc.meta.ContainerPropertyMeta;
import jp.dravovio.jfc.meta.ContainerRelationMeta;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.IReferenceMeta;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.meta.ReferenceMeta;
import jp.dravovio.jfc.meta.ReferenceMultiPropertyMeta;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.criterion.SubqueryExpression;

/**
 * Criteria関係のUtils
 */
public class CriteriaUtils {

	/**
	 * Prefix that marks a search string for OR splitting in orSplit. It is matched after trimming
	 * and includes the trailing space, so "ORANGE juice" does not count as prefixed while "OR
	 * apple pear" does.
	 */
	public static final String OR_SPLIT_PREFIX = "OR ";

	/**
	 * All members are static; the protected constructor stops instantiation from outside the
	 * package and subclasses while still permitting subclassing.
	 */
	protected CriteriaUtils() {
		super();
	}

	/**
	 * Plain property: delegates to the String overload with the meta's name, so blank values give
	 * null, one value an equality test and several an IN list.
	 */
	public static <P> Criterion eq(PropertyMetaBase<P> meta, P... values) {
		return eq(meta.name(), values);
	}

	/**
	 * Multi-valued property: the element condition on "<table>.elements" is wrapped by subquery
	 * into an exists clause; when every value is blank the inner condition is null and subquery
	 * returns null too.
	 */
	public static <P> Criterion eq(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P... values) {
		return CriteriaUtils.subquery(criteria, meta, eq(meta, values));
	}

	/**
	 * Targets the collection's elements pseudo-property, e.g. a table() of "tags" yields
	 * "tags.elements".
	 */
	private static <P> Criterion eq(MultiPropertyMeta<P> meta, P... values) {
		return eq(meta.table() + ".elements", values);
	}

	/**
	 * Container property: compares meta.name() inside an exists subquery opened on the container's
	 * parent (see subquery).
	 */
	public static <P> Criterion eq(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P... values) {
		return CriteriaUtils.subquery(criteria, meta, eq(meta, values));
	}

	/**
	 * Container of multi-valued properties: two levels of exists, the outer subquery on
	 * meta.parent() and, inside it, the multi-valued subquery built by the MultiPropertyMeta
	 * overload.
	 */
	public static <P> Criterion eq(DetachedCriteria criteria,
			ContainerMultiPropertyMeta<P> meta, P... values) {
		// Filtering here means the inner call receives only non-blank values, and an empty result
		// returns before any subquery is created.
		values = filterBlank(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta.parent());
		// The cast selects the MultiPropertyMeta overload, which opens the inner subquery from
		// this outer one.
		subquery.add(CriteriaUtils.eq(subquery, (MultiPropertyMeta) meta, values));
		return Subqueries.exists(subquery);
	}

	/**
	 * Reference property: only the first entry of relatedItemsMeta() decides the shape. When it is
	 * a ContainerRelationMeta, the reference chain built by eq_ is nested inside an extra exists
	 * subquery on that relation's parent; otherwise eq_'s result is returned directly.
	 */
	public static <P> Criterion eq(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P... values) {
		// Only the emptiness of the filtered array is checked; the unfiltered values are passed
		// on, and the String overload at the end of the chain filters them again.
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return eq_(criteria, meta, values);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(eq_(subquery, meta, values));
		return Subqueries.exists(subquery);
	}

	/**
	 * Walks one link of a reference chain by opening a subquery for meta. If its referenceItemMeta
	 * is itself a ReferenceMeta, it recurses through the public eq so that link gets its own
	 * exists and container handling; at the last link the item meta's name is compared. A chain A
	 * -> B -> code therefore yields an exists over A's subquery that holds an exists over B's
	 * subquery where code matches.
	 */
	static <P> Criterion eq_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = eq(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), values);
		} else {
			criterion = eq(meta.referenceItemMeta(), values);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Reference to a multi-valued property: opens a subquery for the reference and recurses while
	 * the item meta is another ReferenceMultiPropertyMeta. Otherwise the item meta goes, within
	 * the new subquery, to the eq overload chosen by its static type.
	 */
	public static <P> Criterion eq(DetachedCriteria criteria,
			ReferenceMultiPropertyMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		// The IReferenceMeta cast selects which createSubqueries overload is used.
		DetachedCriteria subquery = criteria.createSubqueries((IReferenceMeta) meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMultiPropertyMeta) {
			criterion = eq(subquery, (ReferenceMultiPropertyMeta<P>) meta.referenceItemMeta(),values);
		} else {
			criterion = eq(subquery, meta.referenceItemMeta(), values);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Where the eq overloads end up. Values are blank-filtered first; eq("code", "A") gives code =
	 * 'A', eq("code", "A", "B") gives code in ('A', 'B'), and input with no value left gives null.
	 */
	public static <P> Criterion eq(String propertyName, P... values) {
		values = filterBlank(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		if (values.length == 1) {
			return Restrictions.eq(propertyName, values[0]);
		} else {
			return Restrictions.in(propertyName, values);
		}
	}

	/**
	 * Dispatches an untyped value to the eq overload matching the meta's runtime type, after
	 * normalising it with toArray. The checks run in this order and the first match wins, so a
	 * meta implementing several of these types takes the earliest branch; anything else is treated
	 * as a plain property.
	 */
	public static <P> Criterion eqAsPropertyMetaBase(DetachedCriteria criteria,
			PropertyMetaBase<P> meta, Object value) {
		if (meta instanceof ContainerPropertyMeta) {
			return eq(criteria, (ContainerPropertyMeta) meta, toArray(value));
		} else if (meta instanceof ContainerMultiPropertyMeta) {
			return CriteriaUtils.eq(criteria, (ContainerMultiPropertyMeta) meta, toArray(value));
		} else if (meta instanceof ReferenceMultiPropertyMeta) {
			return CriteriaUtils.eq(criteria, (ReferenceMultiPropertyMeta) meta, toArray(value));
		} else if (meta instanceof MultiPropertyMeta) {
			return eq(criteria, (MultiPropertyMeta) meta, toArray(value));
		} else if (meta instanceof ReferenceMeta) {
			return CriteriaUtils.eq(criteria, (ReferenceMeta) meta, toArray(value));
		} else {
			return eq(meta, toArray(value));
		}
	}

	/**
	 * Normalises a value into an object array. Null stays null, object arrays are returned as the
	 * same array, and primitive arrays are boxed element by element with ArrayUtils.toObject. Any
	 * other value is wrapped in a one-element array whose component type is the value's runtime
	 * class. Example: int[]{1, 2} becomes Integer[]{1, 2}; the Long 5L becomes Long[]{5L}.
	 */
	public static <P> P[] toArray(Object value) {
		if (value == null) {
			return null;
		} else if (value.getClass().isArray()) {
			if (value.getClass().getComponentType().isPrimitive()) {
				Class<?> componentType = value.getClass().getComponentType();
				if (componentType.equals(Boolean.TYPE)) {
					return (P[]) ArrayUtils.toObject((boolean[]) value);
				}
				if (componentType.equals(Character.TYPE)) {
					return (P[]) ArrayUtils.toObject((char[]) value);
				}
				if (componentType.equals(Byte.TYPE)) {
					return (P[]) ArrayUtils.toObject((byte[]) value);
				}
				if (componentType.equals(Short.TYPE)) {
					return (P[]) ArrayUtils.toObject((short[]) value);
				}
				if (componentType.equals(Integer.TYPE)) {
					return (P[]) ArrayUtils.toObject((int[]) value);
				}
				if (componentType.equals(Long.TYPE)) {
					return (P[]) ArrayUtils.toObject((long[]) value);
				}
				if (componentType.equals(Float.TYPE)) {
					return (P[]) ArrayUtils.toObject((float[]) value);
				}
				if (componentType.equals(Double.TYPE)) {
					return (P[]) ArrayUtils.toObject((double[]) value);
				}
				throw new IllegalArgumentException(componentType + " is inappropriate argument.");
			} else {
				return (P[]) value;
			}
		} else {
			// Using the value's class rather than Object keeps the array type specific, e.g.
			// String[] for a String.
			P[] array = (P[]) Array.newInstance(value.getClass(), 1);
			array[0] = (P) value;
			return array;
		}
	}

	/**
	 * Plain-property inequality; see the String overload for how several values are combined.
	 */
	public static <P> Criterion ne(PropertyMetaBase<P> meta, P... values) {
		return ne(meta.name(), values);
	}

	/**
	 * Multi-valued inequality inside an exists subquery: it matches rows having at least one
	 * element unequal to all given values, which differs from rows lacking those values, the case
	 * notContains builds.
	 */
	public static <P> Criterion ne(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P... values) {
		return CriteriaUtils.subquery(criteria, meta, ne(meta, values));
	}

	private static <P> Criterion ne(MultiPropertyMeta<P> meta, P... values) {
		return ne(meta.table() + ".elements", values);
	}

	public static <P> Criterion ne(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P... values) {
		return CriteriaUtils.subquery(criteria, meta, ne(meta, values));
	}

	/**
	 * Same shape as the ReferenceMeta eq: the first related item decides whether the ne_ chain
	 * gets an extra exists subquery on the container parent.
	 */
	public static <P> Criterion ne(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return ne_(criteria, meta, values);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(ne_(subquery, meta, values));
		return Subqueries.exists(subquery);
	}

	/**
	 * Mirror of eq_ for inequality: one subquery per reference link, with the inequality applied
	 * at the last link.
	 */
	static <P> Criterion ne_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = ne(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), values);
		} else {
			criterion = ne(meta.referenceItemMeta(), values);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Several values become an AND of inequalities: ne("code", "A", "B") yields code <> 'A' and
	 * code <> 'B'. One value gives a single ne, and no non-blank value gives null.
	 */
	public static <P> Criterion ne(String propertyName, P... values) {
		values = filterBlank(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		if (values.length == 1) {
			return Restrictions.ne(propertyName, values[0]);
		} else {
			Collection<Criterion> conjunction = new ArrayList<Criterion>();
			for (P value : values) {
				conjunction.add(Restrictions.ne(propertyName, value));
			}
			// and() drops null and repeated subquery entries; these inequalities are not
			// subqueries, so all of them are kept.
			return and(conjunction);
		}
	}

	/**
	 * Range on a plain property; either bound may be missing.
	 */
	public static <P> Criterion between(PropertyMetaBase<P> meta, P lowValue, P highValue) {
		return between(meta.name(), lowValue, highValue);
	}

	/**
	 * Range on collection elements wrapped in an exists subquery; null when both bounds are blank.
	 */
	public static <P> Criterion between(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P lowValue, P highValue) {
		return CriteriaUtils.subquery(criteria, meta, between(meta, lowValue, highValue));
	}

	private static <P> Criterion between(MultiPropertyMeta<P> meta, P lowValue, P highValue) {
		return between(meta.table() + ".elements", lowValue, highValue);
	}

	public static <P> Criterion between(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P lowValue, P highValue) {
		return CriteriaUtils.subquery(criteria, meta, between(meta, lowValue, highValue));
	}

	/**
	 * Returns early only when both bounds are blank, so a single bound still builds the subquery
	 * chain and becomes ge or le at the last link.
	 */
	public static <P> Criterion between(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P lowValue, P highValue) {
		if (isBlank(lowValue) && isBlank(highValue)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return between_(criteria, meta, lowValue, highValue);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(between_(subquery, meta, lowValue, highValue));
		return Subqueries.exists(subquery);
	}

	/**
	 * Mirror of eq_ for ranges, passing both bounds down each reference link.
	 */
	@SuppressWarnings("unchecked")
	static <P> Criterion between_(DetachedCriteria criteria, ReferenceMeta<P> meta,
			P lowValue, P highValue) {
		if (isBlank(lowValue) && isBlank(highValue)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = between(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), lowValue, highValue);
		} else {
			criterion = between(meta.referenceItemMeta(), lowValue, highValue);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Missing bounds narrow the test: between("price", 10, null) gives price >= 10,
	 * between("price", null, 20) gives price <= 20, both present give BETWEEN, and both blank give
	 * null. Blankness uses isBlank, so a blank String counts as missing while any non-null
	 * non-String value, including 0, counts as present.
	 */
	public static <P> Criterion between(String propertyName, P lowValue, P highValue) {
		if (isBlank(lowValue) && isBlank(highValue)) {
			return null;
		} else if (isNotBlank(lowValue) && isNotBlank(highValue)) {
			return Restrictions.between(propertyName, lowValue, highValue);
		} else if (isNotBlank(lowValue)) {
			return ge(propertyName, lowValue);
		} else {
			return le(propertyName, highValue);
		}
	}

	public static <P> Criterion ge(PropertyMetaBase<P> meta, P value) {
		return ge(meta.name(), value);
	}

	/**
	 * Element comparison in an exists subquery; a blank value makes the inner condition null and
	 * subquery then returns null.
	 */
	public static <P> Criterion ge(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, ge(meta, value));
	}

	private static <P> Criterion ge(MultiPropertyMeta<P> meta, P value) {
		return ge(meta.table() + ".elements", value);
	}

	public static <P> Criterion ge(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, ge(meta, value));
	}

	/**
	 * The value is checked before relatedItemsMeta() is read, so a blank value returns null
	 * without touching the metadata.
	 */
	public static <P> Criterion ge(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return ge_(criteria, meta, value);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(ge_(subquery, meta, value));
		return Subqueries.exists(subquery);
	}

	/**
	 * One subquery per reference link, recursing while the item meta is a ReferenceMeta and
	 * comparing the final item meta's name.
	 */
	static <P> Criterion ge_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = ge(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
		} else {
			criterion = ge(meta.referenceItemMeta(), value);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Leaf comparison; a null value or blank String yields null, so the caller's and/or drops it.
	 */
	public static <P> Criterion ge(String propertyName, P value) {
		if (isBlank(value)) {
			return null;
		}
		return Restrictions.ge(propertyName, value);
	}

	/**
	 * Same layering as the ge overloads, with Restrictions.le at the leaf.
	 */
	public static <P> Criterion le(PropertyMetaBase<P> meta, P value) {
		return le(meta.name(), value);
	}

	public static <P> Criterion le(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, le(meta, value));
	}

	private static <P> Criterion le(MultiPropertyMeta<P> meta, P value) {
		return le(meta.table() + ".elements", value);
	}

	public static <P> Criterion le(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, le(meta, value));
	}

	/**
	 * Reference version of le; it mirrors the ge reference handling, including the extra
	 * container-parent subquery.
	 */
	public static <P> Criterion le(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return le_(criteria, meta, value);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(le_(subquery, meta, value));
		return Subqueries.exists(subquery);
	}

	static <P> Criterion le_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = le(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
		} else {
			criterion = le(meta.referenceItemMeta(), value);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	public static <P> Criterion le(String propertyName, P value) {
		if (isBlank(value)) {
			return null;
		}
		return Restrictions.le(propertyName, value);
	}

	/**
	 * Same layering as the ge overloads, with Restrictions.gt at the leaf.
	 */
	public static <P> Criterion gt(PropertyMetaBase<P> meta, P value) {
		return gt(meta.name(), value);
	}

	public static <P> Criterion gt(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, gt(meta, value));
	}

	private static <P> Criterion gt(MultiPropertyMeta<P> meta, P value) {
		return gt(meta.table() + ".elements", value);
	}

	public static <P> Criterion gt(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, gt(meta, value));
	}

	/**
	 * Reference version of gt; it mirrors the ge reference handling.
	 */
	public static <P> Criterion gt(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return gt_(criteria, meta, value);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(gt_(subquery, meta, value));
		return Subqueries.exists(subquery);
	}

	static <P> Criterion gt_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = gt(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
		} else {
			criterion = gt(meta.referenceItemMeta(), value);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	public static <P> Criterion gt(String propertyName, P value) {
		if (isBlank(value)) {
			return null;
		}
		return Restrictions.gt(propertyName, value);
	}

	/**
	 * Same layering as the ge overloads, with Restrictions.lt at the leaf.
	 */
	public static <P> Criterion lt(PropertyMetaBase<P> meta, P value) {
		return lt(meta.name(), value);
	}

	public static <P> Criterion lt(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, lt(meta, value));
	}

	private static <P> Criterion lt(MultiPropertyMeta<P> meta, P value) {
		return lt(meta.table() + ".elements", value);
	}

	public static <P> Criterion lt(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P value) {
		return CriteriaUtils.subquery(criteria, meta, lt(meta, value));
	}

	/**
	 * Reference version of lt; it mirrors the ge reference handling.
	 */
	public static <P> Criterion lt(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return lt_(criteria, meta, value);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(lt_(subquery, meta, value));
		return Subqueries.exists(subquery);
	}

	static <P> Criterion lt_(DetachedCriteria criteria,
			ReferenceMeta<P> meta, P value) {
		if (isBlank(value)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = lt(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
		} else {
			criterion = lt(meta.referenceItemMeta(), value);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	public static <P> Criterion lt(String propertyName, P value) {
		if (isBlank(value)) {
			return null;
		}
		return Restrictions.lt(propertyName, value);
	}

	/**
	 * Defaults for like: MatchMode.ANYWHERE, and OR combination when several values are given.
	 */
	public static Criterion like(PropertyMetaBase<String> meta, String... values) {
		return like(meta, MatchMode.ANYWHERE, Operator.OR, values);
	}

	public static Criterion like(PropertyMetaBase<String> meta,
			Operator operator, String... values) {
		return like(meta, MatchMode.ANYWHERE, operator, values);
	}

	/**
	 * Junction form: the operator and values come from the junction, such as one built by split
	 * from a search string.
	 */
	public static Criterion like(PropertyMetaBase<String> meta,
			Junction junction) {
		return like(meta, MatchMode.ANYWHERE, junction);
	}

	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.ANYWHERE, junction);
	}

	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.ANYWHERE, junction);
	}

	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.ANYWHERE, junction);
	}

	public static Criterion like(String propertyName, String... values) {
		return like(propertyName, MatchMode.ANYWHERE, values);
	}

	/**
	 * The likePrefix overloads use MatchMode.START with the OR default.
	 */
	public static Criterion likePrefix(PropertyMetaBase<String> meta, String... values) {
		return like(meta, MatchMode.START, values);
	}

	public static Criterion likePrefix(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.START, values);
	}

	public static Criterion likePrefix(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.START, values);
	}

	public static Criterion likePrefix(DetachedCriteria criteria,
			ReferenceMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.START, values);
	}

	public static Criterion likePrefix(String propertyName, String... values) {
		return like(propertyName, MatchMode.START, values);
	}

	/**
	 * The likeSuffix overloads use MatchMode.END with the OR default.
	 */
	public static Criterion likeSuffix(PropertyMetaBase<String> meta, String... values) {
		return like(meta, MatchMode.END, values);
	}

	public static Criterion likeSuffix(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.END, values);
	}

	public static Criterion likeSuffix(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.END, values);
	}

	public static Criterion likeSuffix(DetachedCriteria criteria,
			ReferenceMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.END, values);
	}

	public static Criterion likeSuffix(String propertyName, String... values) {
		return like(propertyName, MatchMode.END, values);
	}

	/**
	 * The likeRuntime overloads pass MatchMode.EXACT, with the OR default where no operator or
	 * junction is given.
	 */
	public static Criterion likeRuntime(PropertyMetaBase<String> meta, String... values) {
		return like(meta, MatchMode.EXACT, Operator.OR, values);
	}

	public static Criterion likeRuntime(PropertyMetaBase<String> meta,
			Operator operator, String... values) {
		return like(meta, MatchMode.EXACT, operator, values);
	}

	public static Criterion likeRuntime(PropertyMetaBase<String> meta,
			Junction junction) {
		return like(meta, MatchMode.EXACT, junction);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.EXACT, operator, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.EXACT, junction);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.EXACT, operator, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.EXACT, junction);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ReferenceMeta<String> meta, String... values) {
		return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ReferenceMeta<String> meta, Operator operator, String... values) {
		return like(criteria, meta, MatchMode.EXACT, operator, values);
	}

	public static Criterion likeRuntime(DetachedCriteria criteria,
			ReferenceMeta<String> meta, Junction junction) {
		return like(criteria, meta, MatchMode.EXACT, junction);
	}

	public static Criterion likeRuntime(String propertyName, String... values) {
		return like(propertyName, MatchMode.EXACT, values);
	}

	/**
	 * Fully parameterised meta overloads; they resolve to the String overload via meta.name().
	 */
	public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode,
			String... values) {
		return like(meta, matchMode, Operator.OR, values);
	}

	public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode,
			Operator operator, String... values) {
		return like(meta.name(), matchMode, operator, values);
	}

	public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode,
			Junction junction) {
		return like(meta.name(), matchMode, junction);
	}

	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, MatchMode matchMode, String... values) {
		return like(criteria, meta, matchMode, Operator.OR, values);
	}

	/**
	 * Elements version: builds the like on "<table>.elements" and wraps it in an exists subquery,
	 * or returns null when all values are blank.
	 */
	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, MatchMode matchMode,
			Operator operator, String... values) {
		return subquery(criteria, meta, like(meta, matchMode, operator, values));
	}

	/**
	 * Unpacks the junction's operator and values into the element like.
	 */
	public static Criterion like(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, MatchMode matchMode, Junction junction) {
		return subquery(criteria, meta,
				like(meta, matchMode, junction.getOperator(), junction.getValues()));
	}

	private static Criterion like(MultiPropertyMeta<String> meta,
			MatchMode matchMode, Operator operator, String... values) {
		return like(meta.table() + ".elements", matchMode, operator, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, MatchMode matchMode, String... values) {
		return like(criteria, meta, matchMode, Operator.OR, values);
	}

	/**
	 * Container version: compares meta.name() inside an exists subquery on the container's parent.
	 */
	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, MatchMode matchMode,
			Operator operator, String... values) {
		return subquery(criteria, meta,
				like(meta, matchMode, operator, values));
	}

	public static Criterion like(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, MatchMode matchMode,
			Junction junction) {
		return subquery(criteria, meta, like(meta, matchMode, junction));
	}

	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, MatchMode matchMode, String... values) {
		return like(criteria, meta, matchMode, Operator.OR, values);
	}

	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, MatchMode matchMode, Junction junction) {
		return like(criteria, meta, matchMode, junction.getOperator(), junction.getValues());
	}

	/**
	 * Reference version: blank-only input returns null; otherwise the first related item decides
	 * whether like_'s chain gets an extra exists subquery on the container parent.
	 */
	public static Criterion like(DetachedCriteria criteria,
			ReferenceMeta<String> meta, MatchMode matchMode,
			Operator operator, String... values) {
		if (ArrayUtils.isEmpty(new BlankFilter().filter(values))) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return like_(criteria, meta, matchMode, operator, values);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(like_(subquery, meta, matchMode, operator, values));
		return Subqueries.exists(subquery);
	}

	/**
	 * Mirror of eq_ for like, carrying the match mode and operator down each link.
	 */
	@SuppressWarnings("unchecked")
	static Criterion like_(DetachedCriteria criteria,
			ReferenceMeta<String> meta, MatchMode matchMode,
			Operator operator, String... values) {
		if (ArrayUtils.isEmpty(new BlankFilter().filter(values))) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = like(subquery, (ReferenceMeta<String>) meta.referenceItemMeta(),
			matchMode, operator, values);
		} else {
			criterion = like(meta.referenceItemMeta(), matchMode, operator, values);
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	public static Criterion like(String propertyName, MatchMode matchMode, String... values) {
		return like(propertyName, matchMode, Operator.OR, values);
	}

	public static Criterion like(String propertyName, MatchMode matchMode, Junction junction) {
		return like(propertyName, matchMode, junction.getOperator(), junction.getValues());
	}

	/**
	 * Leaf of the like overloads. One value gives a single LikeExpression and ignores the
	 * operator. Several give one LikeExpression each, joined by AND only when operator is
	 * Operator.AND and otherwise by OR, a null operator included. Example: like("name", ANYWHERE,
	 * AND, "foo", "bar") puts both expressions under AND.
	 */
	public static Criterion like(String propertyName, MatchMode matchMode,
			Operator operator, String... values) {
		values = new BlankFilter().filter(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		if (values.length == 1) {
			return new LikeExpression(propertyName, values[0], matchMode);
		} else {
			Collection<Criterion> junction = new ArrayList<Criterion>();
			for (String value : values) {
				junction.add(new LikeExpression(propertyName, value, matchMode));
			}
			if (operator == Operator.AND) {
				return and(junction);
			} else {
				return or(junction);
			}
		}
	}

	public static Criterion isNull(String propertyName) {
		return Restrictions.isNull(propertyName);
	}

	/**
	 * Transient properties yield null, so isNull on them adds no condition.
	 */
	public static Criterion isNull(PropertyMetaBase<?> meta) {
		if (meta.isTransient()) {
			return null;
		}
		return isNull(meta.name());
	}

	/**
	 * isNull(meta) resolves to the PropertyMetaBase overload, so a transient container property
	 * gives null and subquery then builds nothing.
	 */
	public static Criterion isNull(DetachedCriteria criteria, ContainerPropertyMeta<?> meta) {
		return subquery(criteria, meta, isNull(meta));
	}

	/**
	 * The transient check follows the whole reference chain via isTransient before any subquery is
	 * built.
	 */
	public static Criterion isNull(DetachedCriteria criteria, ReferenceMeta<?> meta) {
		if (isTransient(meta)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return isNull_(criteria, meta);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(isNull_(subquery, meta));
		return Subqueries.exists(subquery);
	}

	/**
	 * Mirror of eq_ for null tests: at the last link the item meta's column is tested for null
	 * inside the innermost subquery, so the match needs an existing referenced row whose value is
	 * null.
	 */
	@SuppressWarnings("unchecked")
	static Criterion isNull_(DetachedCriteria criteria, ReferenceMeta<?> meta) {
		if (isTransient(meta)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = isNull(subquery, (ReferenceMeta<?>) meta.referenceItemMeta());
		} else {
			criterion = isNull(meta.referenceItemMeta());
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * ANDs a null test for each meta. ReferenceMeta is tested first, so such a meta takes the
	 * subquery path, and metas of none of the three types are skipped. Null results from transient
	 * properties are dropped by and(), and with no usable metas the result is null.
	 */
	public static Criterion isNull(DetachedCriteria criteria, PropertyMetaBase<?>... propertyMetas) {
		List<Criterion> conjunction = new ArrayList<Criterion>();
		for (PropertyMetaBase<?> meta : propertyMetas) {
			if (meta instanceof ReferenceMeta) {
				conjunction.add(isNull(criteria, (ReferenceMeta<?>) meta));
			} else if (meta instanceof PropertyMeta) {
				conjunction.add(isNull((PropertyMeta<?>) meta));
			} else if (meta instanceof ContainerPropertyMeta) {
				conjunction.add(isNull(criteria, (ContainerPropertyMeta<?>) meta));
			}
		}
		return and(conjunction);
	}

	/**
	 * Looks up each name on entityMeta and delegates to the meta-array overload. A name ending in
	 * "1jshparam" has that suffix removed first, e.g. "title1jshparam" becomes "title". Returns
	 * null when no non-blank name is given.
	 */
	public static Criterion isNull(DetachedCriteria criteria, EntityMeta<?> entityMeta, String... names) {
		if (ArrayUtils.isEmpty(new BlankFilter().filter(names))) {
			return null;
		}
		List<PropertyMetaBase<?>> list = new ArrayList<PropertyMetaBase<?>>();
		for (String name : names) {
			if (name.endsWith("1jshparam")) {
				name = StringUtils.removeEnd(name, "1jshparam");
			}
			list.add(entityMeta.propertyMeta(name));
		}
		return isNull(criteria, list.toArray(new PropertyMetaBase<?>[list.size()]));
	}

	public static Criterion isNotNull(String propertyName) {
		return Restrictions.isNotNull(propertyName);
	}

	/**
	 * Transient properties yield null, so isNotNull on them adds no condition.
	 */
	public static Criterion isNotNull(PropertyMetaBase<?> meta) {
		if (meta.isTransient()) {
			return null;
		}
		return isNotNull(meta.name());
	}

	/**
	 * Elements version: inside the exists subquery it matches rows with at least one non-null
	 * element.
	 */
	public static <P> Criterion isNotNull(DetachedCriteria criteria, MultiPropertyMeta<P> meta) {
		return CriteriaUtils.subquery(criteria, meta, isNotNull(meta));
	}

	private static <P> Criterion isNotNull(MultiPropertyMeta<P> meta) {
		return isNotNull(meta.table() + ".elements");
	}

	public static Criterion isNotNull(DetachedCriteria criteria, ContainerPropertyMeta<?> meta) {
		return subquery(criteria, meta, isNotNull(meta));
	}

	/**
	 * Reference not-null mirrors the isNull reference handling: transient chains give null, and
	 * container relations get an extra parent subquery.
	 */
	public static Criterion isNotNull(DetachedCriteria criteria, ReferenceMeta<?> meta) {
		if (isTransient(meta)) {
			return null;
		}
		if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
			return isNotNull_(criteria, meta);
		}
		final ContainerRelationMeta<?> relatedItemMeta =
				(ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
		DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
		subquery.add(isNotNull_(subquery, meta));
		return Subqueries.exists(subquery);
	}

	@SuppressWarnings("unchecked")
	static Criterion isNotNull_(DetachedCriteria criteria, ReferenceMeta<?> meta) {
		if (isTransient(meta)) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		final Criterion criterion;
		if (meta.referenceItemMeta() instanceof ReferenceMeta) {
			criterion = isNotNull(subquery, (ReferenceMeta<?>) meta.referenceItemMeta());
		} else {
			criterion = isNotNull(meta.referenceItemMeta());
		}
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Matches rows for which no element equals any of the values. The element equality or IN
	 * condition sits in a subquery from createUnSharedSubqueries and is negated with not exists.
	 * Blank-only input returns null before the subquery is created.
	 */
	public static <P> Criterion notContains(DetachedCriteria criteria,
			MultiPropertyMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		DetachedCriteria subquery = criteria.createUnSharedSubqueries(meta);
		subquery.add(eq(meta, values));
		return Subqueries.notExists(subquery);
	}

	/**
	 * Container version: the not-exists subquery is opened on meta.parent() and compares
	 * meta.name().
	 */
	public static <P> Criterion notContains(DetachedCriteria criteria,
			ContainerPropertyMeta<P> meta, P... values) {
		if (ArrayUtils.isEmpty(filterBlank(values))) {
			return null;
		}
		DetachedCriteria subquery = criteria.createUnSharedSubqueries(meta.parent());
		subquery.add(eq(meta, values));
		return Subqueries.notExists(subquery);
	}

	/**
	 * Follows referenceItemMeta links until a non-reference meta and reports that meta's transient
	 * flag, so a chain is transient exactly when its final item is.
	 */
	public static boolean isTransient(ReferenceMeta<?> meta) {
		PropertyMetaBase<?> referenceItemMeta = meta.referenceItemMeta();
		if (referenceItemMeta instanceof ReferenceMeta) {
			return isTransient((ReferenceMeta<?>) referenceItemMeta);
		} else {
			return referenceItemMeta.isTransient();
		}
	}

	/**
	 * Wraps a finished condition in exists over a subquery for the multi-valued meta. A null
	 * condition returns null before createSubqueries is called, so a missing filter adds neither a
	 * subquery nor a clause.
	 */
	public static Criterion subquery(
			DetachedCriteria criteria, MultiPropertyMeta<?> meta, Criterion criterion) {
		if (criterion == null) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta);
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Same as the MultiPropertyMeta form, but the subquery is opened on the container's parent.
	 */
	public static Criterion subquery(DetachedCriteria criteria,
			ContainerPropertyMeta<?> meta, Criterion criterion) {
		if (criterion == null) {
			return null;
		}
		DetachedCriteria subquery = criteria.createSubqueries(meta.parent());
		subquery.add(criterion);
		return Subqueries.exists(subquery);
	}

	/**
	 * Drops null entries and repeated subquery expressions. It then returns null when nothing is
	 * left, the single survivor unwrapped, or Restrictions.and over the rest. Example: and(null,
	 * c) returns c itself.
	 */
	public static Criterion and(Criterion... values) {
		values = filterDuplicateExpressions(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		if (values.length == 1) {
			return values[0];
		} else {
			return Restrictions.and(values);
		}
	}

	/**
	 * Collection form of and, with the same null and duplicate handling.
	 */
	public static Criterion and(Collection<Criterion> values) {
		return and(values.toArray(new Criterion[values.size()]));
	}

	/**
	 * Same filtering and collapsing as and, combined with Restrictions.or.
	 */
	public static Criterion or(Criterion... values) {
		values = filterDuplicateExpressions(values);
		if (ArrayUtils.isEmpty(values)) {
			return null;
		}
		if (values.length == 1) {
			return values[0];
		} else {
			return Restrictions.or(values);
		}
	}

	public static Criterion or(Collection<Criterion> values) {
		return or(values.toArray(new Criterion[values.size()]));
	}

	/**
	 * A value is blank when it is null, or when it is a String that StringUtils.isBlank accepts;
	 * any other object, such as 0 or false, is never blank.
	 */
	@SuppressWarnings("unchecked")
	private static <P> boolean isBlank(P value) {
		if (!(value instanceof String)) {
			return value == null;
		}
		return StringUtils.isBlank((String) value);
	}

	private static <P> boolean isNotBlank(P value) {
		return !isBlank(value);
	}

	/**
	 * Keeps String elements only when StringUtils.isNotBlank accepts them, and leaves every other
	 * element to NullFilter's own accept rule.
	 */
	private static <P> P[] filterBlank(P[] values) {
		return new NullFilter<P>() {
			@Override
			@SuppressWarnings("unchecked")
			protected boolean accept(P target) {
				if (!(target instanceof String)) {
					return super.accept(target);
				}
				return StringUtils.isNotBlank((String) target);
			}
		}.filter(values);
	}

	/**
	 * Removes null criteria and keeps only the first of any SubqueryExpressions whose
	 * SubqueryExpressionHashCodeHelper wrappers compare equal; other criterion types pass through
	 * even if repeated.
	 */
	private static Criterion[] filterDuplicateExpressions(Criterion[] values) {
		return new DecorativeArrayFilter<Criterion>() {
			// A new filter instance, and so a new set, is made on each call, so duplicates are
			// detected only within one array.
			private Set<SubqueryExpressionHashCodeHelper> subqueryExpressions =
					new HashSet<SubqueryExpressionHashCodeHelper>();

			@Override
			protected boolean accept(Criterion criterion) {
				if (criterion == null) {
					return false;
				}
				if (!(criterion instanceof SubqueryExpression)) {
					return true;
				}
				SubqueryExpressionHashCodeHelper expression =
					new SubqueryExpressionHashCodeHelper((SubqueryExpression) criterion);
				if (subqueryExpressions.contains(expression)) {
					return false;
				} else {
					subqueryExpressions.add(expression);
				}
				return true;
			}
		}.filter(values);
	}

	/**
	 * Converts each sort item in sequence to Order.asc or Order.desc on its name; a null SortKey
	 * gives an empty array, not null.
	 */
	public static Order[] orderBy(SortKey sortKey) {
		if (sortKey == null) {
			return new Order[0];
		}
		List<Order> orders = new ArrayList<Order>();
		for (SortKey.SortItem sortItem : sortKey.getSortItems()) {
			Order order = null;
			if (sortItem.isAscending()) {
				order = Order.asc(sortItem.getName());
			} else {
				order = Order.desc(sortItem.getName());
			}
			orders.add(order);
		}
		return orders.toArray(new Order[orders.size()]);
	}

	/**
	 * Matches by property name only and ignores direction, so a list holding asc("name") contains
	 * desc("name"). A null order or a null or empty list gives false.
	 */
	public static boolean contains(List<Order> list, Order order) {
		if (order == null || CollectionUtils.isEmpty(list)) {
			return false;
		}
		for (Order o : list) {
			if (order.getPropertyName().equals(o.getPropertyName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits "OR word1 word2 ..." into its words and returns null for null. A value without the
	 * prefix, or with fewer than two non-blank words after it, comes back as the untrimmed input
	 * in a one-element array, e.g. "OR apple" stays ["OR apple"].
	 */
	public static String[] orSplit(String searchValue) {
		if (searchValue == null) {
			return null;
		}
		// Trims before testing, so leading spaces don't hide the prefix.
		if (!searchValue.trim().startsWith(CriteriaUtils.OR_SPLIT_PREFIX)) {
			return new String[] { searchValue };
		}
		String removeStartString = StringUtils.removeStart(searchValue.trim(), CriteriaUtils.OR_SPLIT_PREFIX);
		String[] values = new BlankFilter().filter(StringUtils.split(removeStartString, " "));
		if (ArrayUtils.isEmpty(values) || values.length < 2) {
			return new String[] { searchValue };
		}
		return values;
	}

	/**
	 * Splits the trimmed value on spaces and drops blank pieces. If none remain, as with an
	 * all-space value, the input string is returned alone in an array; null returns null.
	 */
	public static String[] andSplit(String searchValue) {
		if (searchValue == null) {
			return null;
		}
		String[] values = new BlankFilter().filter(StringUtils.split(searchValue.trim(), " "));
		if (ArrayUtils.isEmpty(values)) {
			return new String[] { searchValue };
		}
		return values;
	}

	/**
	 * OR wins only when orSplit finds at least two words; otherwise the whole value is split into
	 * AND terms. Examples: "OR a b" gives OR [a, b], "a b" gives AND [a, b], and "OR a" fails the
	 * OR test and becomes AND over its words, "OR" included. Null gives an AND junction with null
	 * values.
	 */
	public static Junction split(String searchValue) {
		String[] values = orSplit(searchValue);
		if (ArrayUtils.isNotEmpty(values) && values.length > 1) {
			return new Junction(Operator.OR, values);
		} else {
			return new Junction(Operator.AND, andSplit(searchValue));
		}
	}

	/**
	 * Status 1 delegates to the element eq (some element matches a user id) and 2 to notContains
	 * (no element matches); null or any other status gives null.
	 */
	public static Criterion unreadStatusSearch(DetachedCriteria criteria,
			MultiPropertyMeta<String> meta, Integer status, String... userids) {
		if (status == null) {
			return null;
		}
		if (status.intValue() == 1) {
			return eq(criteria, meta, userids);
		} else if (status.intValue() == 2) {
			return notContains(criteria, meta, userids);
		} else {
			return null;
		}
	}

	/**
	 * Same status dispatch for a container property, with subqueries opened on the container's
	 * parent.
	 */
	public static Criterion unreadStatusSearch(DetachedCriteria criteria,
			ContainerPropertyMeta<String> meta, Integer status, String... userids) {
		if (status == null) {
			return null;
		}
		if (status.intValue() == 1) {
			return eq(criteria, meta, userids);
		} else if (status.intValue() == 2) {
			return notContains(criteria, meta, userids);
		} else {
			return null;
		}
	}

}
