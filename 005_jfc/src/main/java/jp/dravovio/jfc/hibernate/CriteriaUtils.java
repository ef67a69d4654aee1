package jp.dravovio.jfc.hibernate;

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
 * Criteria系ユーティリティーメソッドの定義クラス
 *
 */
public class CriteriaUtils {
    
    /**
     * There is no instance state and every member is static; the protected constructor still
     * allows subclasses.
     */
    protected CriteriaUtils() {
    }

    /**
     * 引数のvalues配列をPropertyMetaBase型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param meta PropertyMetaBase<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(PropertyMetaBase<P> meta, P... values) {
        // The plain name is used on the current criteria, with no subquery; for containers,
        // multi-valued properties or references, use the overloads that take DetachedCriteria.
        return eq(meta.name(), values);
    }

    /**
     * 引数のvalues配列をMultiPropertyMeta型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P... values) {
        return subquery(criteria, meta, eq(meta, values));
    }

    private static <P> Criterion eq(MultiPropertyMeta<P> meta, P... values) {
        // The path is the table name plus ".elements"; for example, table "tags" gives
        // "tags.elements". The public callers add the criterion to the subquery opened on the same
        // meta by subquery(), and the path is resolved there.
        return eq(meta.table() + ".elements", values);
    }

    /**
     * 引数のvalues配列をContainerPropertyMeta型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P... values) {
        // The inner eq resolves to the PropertyMetaBase overload, which compares meta.name()
        // inside an EXISTS on meta.parent(). Blank input returns null before any subquery is
        // created.
        return subquery(criteria, meta, eq(meta, values));
    }

    /**
     * 引数のvalues配列をContainerMultiPropertyMeta型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ContainerMultiPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(DetachedCriteria criteria, ContainerMultiPropertyMeta<P> meta, P... values) {
        // Filtering happens before createSubqueries, so blank input opens no subquery and returns
        // null.
        values = filterBlank(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta.parent());
        // The cast routes to the MultiPropertyMeta overload, which opens its own EXISTS on meta.
        // The result is two nested EXISTS: one on meta.parent() and one on the element collection.
        subquery.add(eq(subquery, (MultiPropertyMeta<P>) meta, values));
        return Subqueries.exists(subquery);
    }

    /**
     * 引数のvalues配列をReferenceMeta&lt;P&gt;型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(DetachedCriteria criteria, ReferenceMeta<P> meta, P... values) {
        // Only the filtered copy is tested here; the original values are passed on unchanged. Each
        // lower builder filters again, so blanks never reach the final Restrictions call.
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        // Only the first entry of relatedItemsMeta() decides the shape. An empty array throws
        // ArrayIndexOutOfBoundsException, so the blank check above is the only early exit. When
        // that first entry is a ContainerRelationMeta, an extra EXISTS on its parent wraps the
        // reference subquery.
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return eq_(criteria, meta, values);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        // The new subquery is passed as the parent criteria, so the result nests as EXISTS(parent
        // … EXISTS(reference … condition)).
        subquery.add(eq_(subquery, meta, values));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion eq_(DetachedCriteria criteria, ReferenceMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        // A chained reference recurses back into the public eq, which can add its own container
        // wrapper, so every hop adds one EXISTS. For a chain a→b→property, the result is EXISTS(a:
        // EXISTS(b: property = v)). Only the last, non-reference item meta produces the actual
        // comparison.
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = eq(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), values);
        } else {
            criterion = eq(meta.referenceItemMeta(), values);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * 引数のvalues配列をReferenceMultiPropertyMeta型としてequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ReferenceMultiPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(DetachedCriteria criteria, ReferenceMultiPropertyMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        // The cast to IReferenceMeta selects that overload of createSubqueries for this meta.
        DetachedCriteria subquery = criteria.createSubqueries((IReferenceMeta) meta);
        Criterion criterion;
        // Nested multi-valued references recurse through this method, adding one EXISTS per level.
        // Any other item meta goes through the eq overload that matches its static type, with the
        // new subquery as parent.
        if (meta.referenceItemMeta() instanceof ReferenceMultiPropertyMeta) {
            criterion = eq(subquery, (ReferenceMultiPropertyMeta<P>) meta.referenceItemMeta(), values);
        } else {
            criterion = eq(subquery, meta.referenceItemMeta(), values);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * equals系条件のCriterionを生成して返します。
     *
     * @param <P> 比較対象
     * @param propertyName プロパティ名
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion eq(String propertyName, P... values) {
        values = filterBlank(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        // One value gives a plain equality, and two or more give IN. For example, eq("code", "x",
        // "y") becomes code IN ('x', 'y'). Values are filtered first, so ("x", "") reduces to code
        // = 'x'.
        if (values.length == 1) {
            return Restrictions.eq(propertyName, values[0]);
        }
        return Restrictions.in(propertyName, values);
    }

    /**
     * @param criteria DetachedCriteria
     * @param meta PropertyMetaBase<P>
     * @param value 条件値
     * @return the Criterion
     */
    public static <P> Criterion eqAsPropertyMetaBase(DetachedCriteria criteria, PropertyMetaBase<P> meta, Object value) {
        // The instanceof checks run in a fixed order, and a meta that matches several types takes
        // the first branch. ContainerMultiPropertyMeta and ReferenceMultiPropertyMeta are tested
        // before MultiPropertyMeta, and every container or reference type is tested before the
        // plain fallback. Reordering the checks changes which subquery shape is built.
        if (meta instanceof ContainerPropertyMeta) {
            return eq(criteria, (ContainerPropertyMeta<P>) meta, (P) value);
        } else if (meta instanceof ContainerMultiPropertyMeta) {
            // In the multi-value branches, value must be an array, or the cast throws
            // ClassCastException. In the single-value branches, value is passed as one varargs
            // element. A null value becomes [null], is filtered out, and yields null.
            return eq(criteria, (ContainerMultiPropertyMeta<P>) meta, (P[]) value);
        } else if (meta instanceof ReferenceMultiPropertyMeta) {
            return eq(criteria, (ReferenceMultiPropertyMeta<P>) meta, (P[]) value);
        } else if (meta instanceof MultiPropertyMeta) {
            return eq(criteria, (MultiPropertyMeta<P>) meta, (P[]) value);
        } else if (meta instanceof ReferenceMeta) {
            return eq(criteria, (ReferenceMeta<P>) meta, (P) value);
        } else {
            return eq(meta, (P) value);
        }
    }

    // /////////////////////////////////////////////////////////////// ne条件

    /**
     * 引数のvalues配列をPropertyMetaBase型としてnotequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param meta PropertyMetaBase<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion ne(PropertyMetaBase<P> meta, P... values) {
        return ne(meta.name(), values);
    }

    /**
     * 引数のvalues配列をMultiPropertyMeta型としてnotequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion ne(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P... values) {
        // Because the ne is wrapped in EXISTS, this matches rows that have at least one element
        // different from every value. It does not mean "contains none of the values"; notContains
        // builds that.
        return subquery(criteria, meta, ne(meta, values));
    }

    private static <P> Criterion ne(MultiPropertyMeta<P> meta, P... values) {
        return ne(meta.table() + ".elements", values);
    }

    /**
     * 引数のvalues配列をContainerPropertyMeta型としてnotequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion ne(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P... values) {
        return subquery(criteria, meta, ne(meta, values));
    }

    /**
     * 引数のvalues配列をReferenceMeta&lt;P&gt;型としてnotequals条件のCriterionに変換して返します。
     *
     * @param <P> 比較対象
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion ne(DetachedCriteria criteria, ReferenceMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return ne_(criteria, meta, values);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(ne_(subquery, meta, values));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion ne_(DetachedCriteria criteria, ReferenceMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = ne(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), values);
        } else {
            criterion = ne(meta.referenceItemMeta(), values);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * notequals系条件のCriterionを生成して返します。
     *
     * @param <P> 比較対象
     * @param propertyName プロパティ名
     * @param values 検索条件
     *
     * @return the Criterion
     */
    public static <P> Criterion ne(String propertyName, P... values) {
        values = filterBlank(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        if (values.length == 1) {
            return Restrictions.ne(propertyName, values[0]);
        }
        // Several values become a conjunction of inequalities. For example, ne("status", "a", "b")
        // gives status <> 'a' AND status <> 'b'. As with any SQL <>, rows whose column is NULL
        // match neither form.
        Collection<Criterion> conjunction = new ArrayList<Criterion>();
        for (P value : values) {
            conjunction.add(Restrictions.ne(propertyName, value));
        }
        return CriteriaUtils.and(conjunction);
    }

    // /////////////////////////////////////////////////////////////// between条件

    /**
     * PropertyMetaBaseからBetween条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param meta
     * @param lowValue
     * @param highValue
     *
     * @return the Criterion
     */
    public static <P> Criterion between(PropertyMetaBase<P> meta, P lowValue, P highValue) {
        return between(meta.name(), lowValue, highValue);
    }

    /**
     * MultiPropertyMetaからBetween条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param lowValue
     * @param highValue
     *
     * @return the Criterion
     */
    public static <P> Criterion between(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P lowValue, P highValue) {
        return subquery(criteria, meta, between(meta, lowValue, highValue));
    }

    private static <P> Criterion between(MultiPropertyMeta<P> meta, P lowValue, P highValue) {
        return between(meta.table() + ".elements", lowValue, highValue);
    }

    /**
     * ContainerPropertyMetaからBetween条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param lowValue
     * @param highValue
     *
     * @return the Criterion
     */
    public static <P> Criterion between(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P lowValue, P highValue) {
        return subquery(criteria, meta, between(meta, lowValue, highValue));
    }

    /**
     * ReferenceMeta&lt;P&gt;からBetween条件のCriterionを生成して返します。
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param lowValue
     * @param highValue
     *
     * @return the Criterion
     */
    public static <P> Criterion between(DetachedCriteria criteria, ReferenceMeta<P> meta, P lowValue, P highValue) {
        // Unlike eq, blank bounds are not filtered here; they are passed on as is, and the String
        // overload picks ge, le or between.
        if (isBlank(lowValue) && isBlank(highValue)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return between_(criteria, meta, lowValue, highValue);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(between_(subquery, meta, lowValue, highValue));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion between_(DetachedCriteria criteria, ReferenceMeta<P> meta, P lowValue, P highValue) {
        if (isBlank(lowValue) && isBlank(highValue)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = between(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), lowValue, highValue);
        } else {
            criterion = between(meta.referenceItemMeta(), lowValue, highValue);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * Between系条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param propertyName
     * @param lowValue
     * @param highValue
     *
     * @return the Criterion
     */
    public static <P> Criterion between(String propertyName, P lowValue, P highValue) {
        // Either bound may be blank, which gives an open range. For example, between("age", 20,
        // null) becomes age >= 20, and between("age", null, 60) becomes age <= 60. Only when both
        // are present is SQL BETWEEN, which includes both bounds, used.
        if (isBlank(lowValue) && isBlank(highValue)) {
            return null;
        }
        if (isNotBlank(lowValue) && isNotBlank(highValue)) {
            return Restrictions.between(propertyName, lowValue, highValue);
        } else if (isNotBlank(lowValue)) {
            return CriteriaUtils.ge(propertyName, lowValue);
        }
        return CriteriaUtils.le(propertyName, highValue);
    }

    // /////////////////////////////////////////////////////////////// ge条件

    /**
     * PropertyMetaBaseから大きい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param meta
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion ge(PropertyMetaBase<P> meta, P value) {
        return ge(meta.name(), value);
    }

    /**
     * MultiPropertyMetaから大きい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion ge(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, ge(meta, value));
    }

    private static <P> Criterion ge(MultiPropertyMeta<P> meta, P value) {
        return ge(meta.table() + ".elements", value);
    }

    /**
     * ContainerPropertyMetaから大きい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion ge(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, ge(meta, value));
    }

    /**
     * ReferenceMeta&lt;P&gt;から大きい・等しい条件のCriterionを生成して返します。
     *
     * @param <P> メタのプロパティ型
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param value 条件値
     *
     * @return the Criterion
     */
    public static <P> Criterion ge(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return ge_(criteria, meta, value);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(ge_(subquery, meta, value));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion ge_(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = ge(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
        } else {
            criterion = ge(meta.referenceItemMeta(), value);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * 大きい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param propertyName
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion ge(String propertyName, P value) {
        if (isBlank(value)) {
            return null;
        }
        return Restrictions.ge(propertyName, value);
    }

    // /////////////////////////////////////////////////////////////// le条件

    /**
     * PropertyMetaBaseから小さい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param meta
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion le(PropertyMetaBase<P> meta, P value) {
        return le(meta.name(), value);
    }

    /**
     * MultiPropertyMetaから小さい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion le(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, le(meta, value));
    }

    private static <P> Criterion le(MultiPropertyMeta<P> meta, P value) {
        return le(meta.table() + ".elements", value);
    }

    /**
     * ContainerPropertyMetaから小さい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion le(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, le(meta, value));
    }

    /**
     * ReferenceMeta&lt;P&gt;から小さい・等しい条件のCriterionを生成して返します。
     *
     * @param <P> メタのプロパティ型
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param value 条件値
     *
     * @return the Criterion
     */
    public static <P> Criterion le(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return le_(criteria, meta, value);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(le_(subquery, meta, value));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion le_(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = le(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
        } else {
            criterion = le(meta.referenceItemMeta(), value);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * 小さい・等しい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param propertyName
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion le(String propertyName, P value) {
        if (isBlank(value)) {
            return null;
        }
        return Restrictions.le(propertyName, value);
    }

    // /////////////////////////////////////////////////////////////// gt条件

    /**
     * PropertyMetaBaseから大きい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param meta
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion gt(PropertyMetaBase<P> meta, P value) {
        return gt(meta.name(), value);
    }

    /**
     * MultiPropertyMetaから大きい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion gt(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, gt(meta, value));
    }

    private static <P> Criterion gt(MultiPropertyMeta<P> meta, P value) {
        return gt(meta.table() + ".elements", value);
    }

    /**
     * ContainerPropertyMetaから大きい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion gt(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, gt(meta, value));
    }

    /**
     * ReferenceMeta&lt;P&gt;から大きい条件のCriterionを生成して返します。
     *
     * @param <P> メタのプロパティ型
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param value 条件値
     *
     * @return the Criterion
     */
    public static <P> Criterion gt(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return gt_(criteria, meta, value);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(gt_(subquery, meta, value));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion gt_(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = gt(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
        } else {
            criterion = gt(meta.referenceItemMeta(), value);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * 大きい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param propertyName
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion gt(String propertyName, P value) {
        if (isBlank(value)) {
            return null;
        }
        return Restrictions.gt(propertyName, value);
    }

    // /////////////////////////////////////////////////////////////// lt条件

    /**
     * PropertyMetaBaseから小さい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param meta
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion lt(PropertyMetaBase<P> meta, P value) {
        return lt(meta.name(), value);
    }

    /**
     * MultiPropertyMetaから小さい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion lt(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, lt(meta, value));
    }

    private static <P> Criterion lt(MultiPropertyMeta<P> meta, P value) {
        return lt(meta.table() + ".elements", value);
    }

    /**
     * ContainerPropertyMetaから小さい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion lt(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P value) {
        return subquery(criteria, meta, lt(meta, value));
    }

    /**
     * ReferenceMeta&lt;P&gt;から小さい条件のCriterionを生成して返します。
     *
     * @param <P> メタのプロパティ型
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;P&gt;
     * @param value 条件値
     *
     * @return the Criterion
     */
    public static <P> Criterion lt(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta)) {
            return lt_(criteria, meta, value);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(lt_(subquery, meta, value));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static <P> Criterion lt_(DetachedCriteria criteria, ReferenceMeta<P> meta, P value) {
        if (isBlank(value)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = lt(subquery, (ReferenceMeta<P>) meta.referenceItemMeta(), value);
        } else {
            criterion = lt(meta.referenceItemMeta(), value);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * 小さい条件のCriterionを生成して返します。
     *
     *
     * @param <P>
     * @param propertyName
     * @param value
     *
     * @return the Criterion
     */
    public static <P> Criterion lt(String propertyName, P value) {
        if (isBlank(value)) {
            return null;
        }
        return Restrictions.lt(propertyName, value);
    }

    // ///////////////////////////////////////////////////////////// like検索

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, String... values) {
        // The defaults are MatchMode.ANYWHERE and Operator.OR, so like(meta, "a", "b") matches
        // values containing a or containing b.
        return like(meta, MatchMode.ANYWHERE, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, Operator operator, String... values) {
        return like(meta, MatchMode.ANYWHERE, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, Junction junction) {
        return like(meta, MatchMode.ANYWHERE, junction);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.ANYWHERE, junction);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.ANYWHERE, junction);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.ANYWHERE, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.ANYWHERE, junction);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(String propertyName, String... values) {
        return like(propertyName, MatchMode.ANYWHERE, values);
    }

    /**
     * 引数のvalues配列をString型として前方一致LIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likePrefix(PropertyMetaBase<String> meta, String... values) {
        return like(meta, MatchMode.START, values);
    }

    /**
     * 引数のvalues配列をString型として前方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likePrefix(DetachedCriteria criteria, MultiPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.START, values);
    }

    /**
     * 引数のvalues配列をString型として前方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likePrefix(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.START, values);
    }

    /**
     * 引数のvalues配列をString型として前方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likePrefix(DetachedCriteria criteria, ReferenceMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.START, values);
    }

    /**
     * 引数のvalues配列をString型として前方一致LIKE検索のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likePrefix(String propertyName, String... values) {
        return like(propertyName, MatchMode.START, values);
    }

    /**
     * 引数のvalues配列をString型として後方一致LIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeSuffix(PropertyMetaBase<String> meta, String... values) {
        return like(meta, MatchMode.END, values);
    }

    /**
     * 引数のvalues配列をString型として後方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeSuffix(DetachedCriteria criteria, MultiPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.END, values);
    }

    /**
     * 引数のvalues配列をString型として後方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeSuffix(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.END, values);
    }

    /**
     * 引数のvalues配列をString型として後方一致LIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeSuffix(DetachedCriteria criteria, ReferenceMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.END, values);
    }

    /**
     * 引数のvalues配列をString型として後方一致LIKE検索のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeSuffix(String propertyName, String... values) {
        return like(propertyName, MatchMode.END, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(PropertyMetaBase<String> meta, String... values) {
        // MatchMode.EXACT makes this a whole-value match, combined with OR by default.
        return like(meta, MatchMode.EXACT, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(PropertyMetaBase<String> meta, Operator operator, String... values) {
        return like(meta, MatchMode.EXACT, operator, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(PropertyMetaBase<String> meta, Junction junction) {
        return like(meta, MatchMode.EXACT, junction);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, MultiPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, MultiPropertyMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.EXACT, operator, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, MultiPropertyMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.EXACT, junction);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.EXACT, operator, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.EXACT, junction);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ReferenceMeta<String> meta, String... values) {
        return like(criteria, meta, MatchMode.EXACT, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ReferenceMeta<String> meta, Operator operator, String... values) {
        return like(criteria, meta, MatchMode.EXACT, operator, values);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(DetachedCriteria criteria, ReferenceMeta<String> meta, Junction junction) {
        return like(criteria, meta, MatchMode.EXACT, junction);
    }

    /**
     * 引数のvalues配列をString型として完全一致条件のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion likeRuntime(String propertyName, String... values) {
        return like(propertyName, MatchMode.EXACT, values);
    }

    /**
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param matchMode マッチモード
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode, String... values) {
        return like(meta, matchMode, Operator.OR, values);
    }

    /**
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param matchMode マッチモード
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode, Operator operator, String... values) {
        return like(meta.name(), matchMode, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param meta PropertyMetaBase&lt;String&gt;
     * @param matchMode マッチモード
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(PropertyMetaBase<String> meta, MatchMode matchMode, Junction junction) {
        return like(meta.name(), matchMode, junction);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, MatchMode matchMode, String... values) {
        return like(criteria, meta, matchMode, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, MatchMode matchMode, Operator operator,
            String... values) {
        return subquery(criteria, meta, like(meta, matchMode, operator, values));
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, MultiPropertyMeta<String> meta, MatchMode matchMode, Junction junction) {
        // The junction is unpacked into its operator and values so that the elements-path overload
        // can be used.
        return subquery(criteria, meta, like(meta, matchMode, junction.getOperator(), junction.getValues()));
    }

    private static Criterion like(MultiPropertyMeta<String> meta, MatchMode matchMode, Operator operator, String... values) {
        return like(meta.table() + ".elements", matchMode, operator, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, MatchMode matchMode, String... values) {
        return like(criteria, meta, matchMode, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, MatchMode matchMode, Operator operator,
            String... values) {
        return subquery(criteria, meta, like(meta, matchMode, operator, values));
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, MatchMode matchMode, Junction junction) {
        // Unlike the MultiPropertyMeta variant, the junction is passed to the PropertyMetaBase
        // overload. The comparison therefore uses meta.name() inside an EXISTS on meta.parent().
        return subquery(criteria, meta, like(meta, matchMode, junction));
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, MatchMode matchMode, String... values) {
        return like(criteria, meta, matchMode, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, MatchMode matchMode, Junction junction) {
        return like(criteria, meta, matchMode, junction.getOperator(), junction.getValues());
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta&lt;String&gt;
     * @param matchMode マッチモード
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(DetachedCriteria criteria, ReferenceMeta<String> meta, MatchMode matchMode, Operator operator,
            String... values) {
        // The blank check uses a filtered copy, but the original values go down the chain, where
        // like(String, …) filters them again.
        if (ArrayUtils.isEmpty(new BlankFilter().filter(values))) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta<?>)) {
            return like_(criteria, meta, matchMode, operator, values);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(like_(subquery, meta, matchMode, operator, values));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static Criterion like_(DetachedCriteria criteria, ReferenceMeta<String> meta, MatchMode matchMode, Operator operator, String... values) {
        if (ArrayUtils.isEmpty(new BlankFilter().filter(values))) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = like(subquery, (ReferenceMeta<String>) meta.referenceItemMeta(), matchMode, operator, values);
        } else {
            criterion = like(meta.referenceItemMeta(), matchMode, operator, values);
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * @param propertyName プロパティ名
     * @param matchMode マッチモード
     * @param values 検索対象
     *
     * @return the Criterion
     */
    public static Criterion like(String propertyName, MatchMode matchMode, String... values) {
        return like(propertyName, matchMode, Operator.OR, values);
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param matchMode マッチモード
     * @param junction Junction
     *
     * @return the Criterion
     */
    public static Criterion like(String propertyName, MatchMode matchMode, Junction junction) {
        return like(propertyName, matchMode, junction.getOperator(), junction.getValues());
    }

    /**
     * 引数のvalues配列をString型としてLIKE検索のCriterionに変換して返します。
     *
     * @param propertyName プロパティ名
     * @param matchMode MatchMode
     * @param operator Operator
     * @param values String...
     *
     * @return the Criterion
     */
    public static Criterion like(String propertyName, MatchMode matchMode, Operator operator, String... values) {
        // BlankFilter is used here instead of filterBlank, because the values are always Strings.
        values = new BlankFilter().filter(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        if (values.length == 1) {
            return new LikeExpression(propertyName, values[0], matchMode);
        }
        Collection<Criterion> junction = new ArrayList<Criterion>();
        for (String value : values) {
            junction.add(new LikeExpression(propertyName, value, matchMode));
        }
        // Only Operator.AND produces a conjunction. OR and any other value, including null,
        // produce a disjunction. With a single value the operator is ignored.
        if (operator == Operator.AND) {
            return and(junction);
        }
        return or(junction);
    }

    // ///////////////////////////////////////////////////////////// null検索

    /**
     * NULL判定をするためのCriterionを返します。
     *
     *
     * @param propertyName
     *
     * @return the Criterion
     */
    public static Criterion isNull(String propertyName) {
        return Restrictions.isNull(propertyName);
    }

    /**
     * NULL判定をするためのCriterionを返します。
     *
     *
     * @param meta PropertyMetaBase<?>
     *
     * @return the Criterion
     */
    public static Criterion isNull(PropertyMetaBase<?> meta) {
        // A transient property gets no criterion rather than a restriction on a name the query
        // cannot map. Callers receive null, which and/or drop.
        if (meta.isTransient()) {
            return null;
        }
        return isNull(meta.name());
    }

    /**
     * NULL判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<?>
     *
     * @return the Criterion
     */
    public static Criterion isNull(DetachedCriteria criteria, ContainerPropertyMeta<?> meta) {
        return subquery(criteria, meta, isNull(meta));
    }

    /**
     * NULL判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta<?>
     *
     * @return the Criterion
     */
    public static Criterion isNull(DetachedCriteria criteria, ReferenceMeta<?> meta) {
        // The whole reference chain is checked for a transient end property before any subquery is
        // created.
        if (isTransient(meta)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta<?>)) {
            return isNull_(criteria, meta);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(isNull_(subquery, meta));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static Criterion isNull_(DetachedCriteria criteria, ReferenceMeta<?> meta) {
        if (isTransient(meta)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = isNull(subquery, (ReferenceMeta<?>) meta.referenceItemMeta());
        } else {
            criterion = isNull(meta.referenceItemMeta());
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * NULL判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param propertyMetas PropertyMetaBase<?>[]
     *
     * @return the Criterion
     */
    public static Criterion isNull(DetachedCriteria criteria, PropertyMetaBase<?>... propertyMetas) {
        List<Criterion> conjunction = new ArrayList<Criterion>();
        // Only ReferenceMeta, PropertyMeta and ContainerPropertyMeta are handled, in that order.
        // Other meta types add no condition. Transient properties yield null, which and() drops,
        // so the method returns null when nothing usable remains.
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
     * NULL判定をするためのCriterionを返します。
     *
     * @param criteria DetachedCriteria
     * @param entityMeta EntityMeta<?>
     * @param names String...
     *
     * @return the Criterion
     */
    public static Criterion isNull(DetachedCriteria criteria, EntityMeta<?> entityMeta, String... names) {
        if (ArrayUtils.isEmpty(new BlankFilter().filter(names))) {
            return null;
        }
        List<PropertyMetaBase<?>> list = new ArrayList<PropertyMetaBase<?>>();
        for (String name : names) {
            // One trailing "1jshparam" is removed before the property is looked up; for example,
            // "title1jshparam" becomes "title". Every name is looked up, not only the non-blank
            // ones that the check above counted.
            if (name.endsWith("1jshparam")) {
                name = StringUtils.removeEnd(name, "1jshparam");
            }
            list.add(entityMeta.propertyMeta(name));
        }
        return isNull(criteria, list.toArray(new PropertyMetaBase<?>[list.size()]));
    }

    // ///////////////////////////////////////////////////////////// notnull検索

    /**
     * NULLでない判定をするためのCriterionを返します。
     *
     *
     * @param propertyName
     *
     * @return the Criterion
     */
    public static Criterion isNotNull(String propertyName) {
        return Restrictions.isNotNull(propertyName);
    }

    /**
     * NULLでない判定をするためのCriterionを返します。
     *
     *
     * @param meta PropertyMetaBase<?>
     *
     * @return the Criterion
     */
    public static Criterion isNotNull(PropertyMetaBase<?> meta) {
        if (meta.isTransient()) {
            return null;
        }
        return isNotNull(meta.name());
    }

    /**
     * NULLでない判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<?>
     *
     * @return the Criterion
     */
    public static <P> Criterion isNotNull(DetachedCriteria criteria, MultiPropertyMeta<P> meta) {
        // There is no transient check for multi-valued metas. This matches rows with at least one
        // non-null element.
        return subquery(criteria, meta, isNotNull(meta));
    }

    private static <P> Criterion isNotNull(MultiPropertyMeta<P> meta) {
        return isNotNull(meta.table() + ".elements");
    }

    /**
     * NULLでない判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<?>
     *
     * @return the Criterion
     */
    public static Criterion isNotNull(DetachedCriteria criteria, ContainerPropertyMeta<?> meta) {
        return subquery(criteria, meta, isNotNull(meta));
    }

    /**
     * NULLでない判定をするためのCriterionを返します。
     *
     *
     * @param criteria DetachedCriteria
     * @param meta ReferenceMeta<?>
     *
     * @return the Criterion
     */
    public static Criterion isNotNull(DetachedCriteria criteria, ReferenceMeta<?> meta) {
        if (isTransient(meta)) {
            return null;
        }
        if (!(meta.relatedItemsMeta()[0] instanceof ContainerRelationMeta<?>)) {
            return isNotNull_(criteria, meta);
        }
        ContainerRelationMeta<?> relatedItemMeta = (ContainerRelationMeta<?>) meta.relatedItemsMeta()[0];
        DetachedCriteria subquery = criteria.createSubqueries(relatedItemMeta.parent());
        subquery.add(isNotNull_(subquery, meta));
        return Subqueries.exists(subquery);
    }

    /**
     * 非ContainerRelationMeta専用
     */
    static Criterion isNotNull_(DetachedCriteria criteria, ReferenceMeta<?> meta) {
        if (isTransient(meta)) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        Criterion criterion;
        if (meta.referenceItemMeta() instanceof ReferenceMeta) {
            criterion = isNotNull(subquery, (ReferenceMeta<?>) meta.referenceItemMeta());
        } else {
            criterion = isNotNull(meta.referenceItemMeta());
        }
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    // ///////////////////////////////////////////////////////////// notContains検索

    /**
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<P>
     * @param values 条件値
     *
     * @return Criterion
     *
     */
    public static <P> Criterion notContains(DetachedCriteria criteria, MultiPropertyMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        // NOT EXISTS keeps a parent row only when the subquery finds no element equal to any
        // value, so a row with an empty collection also matches. This uses
        // createUnSharedSubqueries, whereas the EXISTS builders use createSubqueries.
        DetachedCriteria subquery = criteria.createUnSharedSubqueries(meta);
        subquery.add(eq(meta, values));
        return Subqueries.notExists(subquery);
    }

    /**
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<P>
     * @param values 条件値
     *
     * @return Criterion
     *
     */
    public static <P> Criterion notContains(DetachedCriteria criteria, ContainerPropertyMeta<P> meta, P... values) {
        if (ArrayUtils.isEmpty(filterBlank(values))) {
            return null;
        }
        // The inner eq resolves to the PropertyMetaBase overload, so it compares meta.name()
        // inside a NOT EXISTS opened on meta.parent().
        DetachedCriteria subquery = criteria.createUnSharedSubqueries(meta.parent());
        subquery.add(eq(meta, values));
        return Subqueries.notExists(subquery);
    }

    // ///////////////////////////////////////////////////////////// util

    public static boolean isTransient(ReferenceMeta<?> meta) {
        // Follows referenceItemMeta through nested ReferenceMeta until it reaches a plain property
        // meta, and reports that property's transient flag.
        PropertyMetaBase<?> referenceItemMeta = meta.referenceItemMeta();
        if (referenceItemMeta instanceof ReferenceMeta) {
            return isTransient((ReferenceMeta<?>) referenceItemMeta);
        } else {
            return referenceItemMeta.isTransient();
        }
    }

    /**
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<?>
     * @param criterion Criterion
     * @return Criterion
     */
    public static Criterion subquery(DetachedCriteria criteria, MultiPropertyMeta<?> meta, Criterion criterion) {
        // A null criterion means "no condition". Returning null here prevents an empty EXISTS,
        // which would otherwise restrict the query to rows with at least one element.
        if (criterion == null) {
            return null;
        }
        DetachedCriteria subquery = criteria.createSubqueries(meta);
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<?>
     * @param criterion Criterion
     * @return Criterion
     */
    public static Criterion subquery(DetachedCriteria criteria, ContainerPropertyMeta<?> meta, Criterion criterion) {
        if (criterion == null) {
            return null;
        }
        // Container properties are correlated through their parent, not through the meta itself.
        DetachedCriteria subquery = criteria.createSubqueries(meta.parent());
        subquery.add(criterion);
        return Subqueries.exists(subquery);
    }

    /**
     * @param values 条件値
     * @return Criterion
     *
     */
    public static Criterion and(Criterion... values) {
        // Nulls and repeated subqueries are removed first. If nothing remains, the result is null.
        // If one remains, it is returned unwrapped rather than as a one-item conjunction. Callers
        // rely on a null result to mean "add no restriction".
        values = filterDuplicateExpressions(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        if (values.length == 1) {
            return values[0];
        }
        return Restrictions.and(values);
    }
    
    /**
     * @param values 条件値
     * @return Criterion
     *
     */
    public static Criterion and(Collection<Criterion> values) {
        return and(values.toArray(new Criterion[values.size()]));
    }

    /**
     * @param values 条件値
     * @return Criterion
     *
     */
    public static Criterion or(Criterion... values) {
        // Same rules as and(): nulls and repeated subqueries are removed, an empty result gives
        // null, and a single survivor is returned as is.
        values = filterDuplicateExpressions(values);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        }
        if (values.length == 1) {
            return values[0];
        }
        return Restrictions.or(values);
    }
    
    /**
     * @param values 条件値
     * @return Criterion
     *
     */
    public static Criterion or(Collection<Criterion> values) {
        return or(values.toArray(new Criterion[values.size()]));
    }

    /**
     * Only Strings can be blank by content, as decided by StringUtils.isBlank; any other value is
     * blank only when null. So isBlank(0) and isBlank(Boolean.FALSE) are false, and those values
     * produce conditions.
     */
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
     * Strings are kept only when StringUtils.isNotBlank. Every other value is judged by
     * NullFilter's default accept. The returned array, not the argument, holds the result.
     */
    private static <P> P[] filterBlank(P[] values) {
        return new NullFilter<P>() {
            @Override
            protected boolean accept(P target) {
                if (!(target instanceof String)) {
                    return super.accept(target);
                }
                return StringUtils.isNotBlank((String) target);
            }
        }.filter(values);
    }

    private static Criterion[] filterDuplicateExpressions(Criterion[] values) {
        return new DecorativeArrayFilter<Criterion>() {
            // The set lives in the filter object, and a new filter is built on every call.
            // Subqueries are therefore de-duplicated only within one and/or call, never across
            // separate calls.
            private Set<SubqueryExpressionHashCodeHelper> subqueryExpressions = new HashSet<SubqueryExpressionHashCodeHelper>();

            @Override
            protected boolean accept(Criterion criterion) {
                if (criterion == null) {
                    return false;
                }
                // Only SubqueryExpression instances are compared, through
                // SubqueryExpressionHashCodeHelper. Equal plain criteria such as two identical
                // Restrictions.eq are all kept. Null entries are always dropped, which is how the
                // null that a builder returns for "no condition" disappears from an and/or.
                if (!(criterion instanceof SubqueryExpression)) {
                    return true;
                }
                SubqueryExpressionHashCodeHelper expression = new SubqueryExpressionHashCodeHelper(
                        (SubqueryExpression) criterion);
                if (subqueryExpressions.contains(expression)) {
                    return false;
                }
                subqueryExpressions.add(expression);
                return true;
            }
        }.filter(values);
    }

    // ///////////////////////////////////////////////////////////// ソート系

    /**
     * Orderの作成
     * ソート時に使用します。
     *
     * @param sortKey SortKey
     * @return Order[]
     */
    public static Order[] orderBy(SortKey sortKey) {
        // A null sort key gives an empty array, never null. The order of sort items is kept, so
        // the first item is the primary sort.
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
     * @param list List<Order>
     * @param order Order
     * @return boolean
     */
    public static boolean contains(List<Order> list, Order order) {
        // Entries are compared by property name only, so an ascending and a descending order on
        // the same property count as contained.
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

    // ///////////////////////////////////////////////////////////// 一覧検索などのIN句複数選択処理

    /**
     * 引数のvalues配列をString型として
     * OR条件のIN句検索のための配列に分割して返します。
     * 但し分割対象は 最前列のみ「OR 」で始まるときのみ。
     *
     * @param searchValue 検索条件付き配列
     *
     * @return String[]
     */
    public static String[] orSplit(String searchValue) {
        if (searchValue == null) {
            return null;
        }
        // The prefix check is case-sensitive and needs exactly "OR " after trimming, so "or a b"
        // and "OR\ta" are not split. The literal here must match OR_SPLIT_PREFIX.
        if (!searchValue.trim().startsWith("OR ")) {
            return new String[] {searchValue};
        }
        String removeStartString = StringUtils.removeStart(searchValue.trim(), "OR ");
        String[] values = new BlankFilter().filter(StringUtils.split(removeStartString, " "));
        // A single term is not treated as an OR list. "OR a" returns the original, untrimmed
        // string as its only element, while "  OR a b" returns ["a", "b"].
        if (ArrayUtils.isEmpty(values) || values.length < 2) {
            return new String[] {searchValue};
        }
        return values;
    }

    /**
     * 引数のvalues配列をString型として
     * AND条件のIN句検索のための配列に分割して返します。
     *
     * @param searchValue 分割対象
     *
     * @return String[]
     */
    public static String[] andSplit(String searchValue) {
        if (searchValue == null) {
            return null;
        }
        // Blank pieces are dropped. If nothing is left, for example with "   ", the original
        // string is returned as the only element, never an empty array.
        String[] values = new BlankFilter().filter(StringUtils.split(searchValue.trim(), " "));
        if (ArrayUtils.isEmpty(values)) {
            return new String[] {searchValue};
        }
        return values;
    }

    /**
     * Junctionの取得
     * @param searchValue 検索対象
     * @return Junction
     */
    public static Junction split(String searchValue) {
        // orSplit returns more than one value only for a real OR list. Every other input is split
        // on spaces and ANDed, so "OR a" becomes AND of "OR" and "a", and "x y" becomes AND of "x"
        // and "y".
        String[] values = orSplit(searchValue);
        if (ArrayUtils.isNotEmpty(values) && values.length > 1) {
            // or: 先頭が「OR」の場合；全体の文字列から「OR」を除去後、空白で分割
            return new Junction(Operator.OR, values);
        } else {
            // and: 先頭が「OR」以外の場合；全体の文字列を空白で分割
            return new Junction(Operator.AND, andSplit(searchValue));
        }
    }

    /**
     * MultiPropertyMetaを利用した既読・未読検索
     *
     * @param criteria DetachedCriteria
     * @param meta MultiPropertyMeta<String>
     * @param status Integer : 1=既読, 2=未読
     * @param userids String...
     *
     * @return Criterion
     */
    public static Criterion unreadStatusSearch(DetachedCriteria criteria, MultiPropertyMeta<String> meta, Integer status, String... userids) {
        // Only 1 and 2 produce a condition; null or any other status returns null, so no
        // restriction is added. Status 2 uses notContains, so rows without any entry also match.
        if (status == null) {
            return null;
        }
        if (status.intValue() == 1) {
            return eq(criteria, meta, userids);
        } else if (status.intValue() == 2) {
            return notContains(criteria, meta, userids);
        }
        return null;
    }

    /**
     * ContainerPropertyMetaを利用した既読・未読検索
     *
     * @param criteria DetachedCriteria
     * @param meta ContainerPropertyMeta<String>
     * @param status Integer : 1=既読, 2=未読
     * @param userids String...
     *
     * @return Criterion
     */
    public static Criterion unreadStatusSearch(DetachedCriteria criteria, ContainerPropertyMeta<String> meta, Integer status, String... userids) {
        if (status == null) {
            return null;
        }
        if (status.intValue() == 1) {
            return eq(criteria, meta, userids);
        } else if (status.intValue() == 2) {
            return notContains(criteria, meta, userids);
        }
        return null;
    }

    // ///////////////////////////////////////////////////////////// 定数

    /**
     * 以降文字列(検索対象)を OR区切りとするための固定文字列
     * 先頭にこれが付いている場合のみ、OR区切りとして扱います。
     */
    public static final String OR_SPLIT_PREFIX = "OR ";
}
