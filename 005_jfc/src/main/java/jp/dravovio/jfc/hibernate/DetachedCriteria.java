package jp.dravovio.jfc.hibernate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.meta.ContainerMeta;
import jp.dravovio.jfc.meta.ContainerMultiPropertyMeta;
import jp.dravovio.jfc.meta.ContainerPropertyMeta;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.IReferenceMeta;
import jp.dravovio.jfc.meta.IRelationMeta;
import jp.dravovio.jfc.meta.MultiPropertyMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.meta.ReferenceMeta;
import jp.dravovio.jfc.meta.ReferenceMultiPropertyMeta;
import jp.dravovio.util.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SubqueryExpression;
import org.hibernate.hql.internal.ast.util.AliasGenerator;
import org.hibernate.internal.CriteriaImpl;

/**
 * 従来のDetachedCriteriaをラッピングするクラス.
 * 要件の高い抽出値にも対応するため機能拡張を施している.
 */

public class DetachedCriteria extends org.hibernate.criterion.DetachedCriteria {

    /**
     * サブキーとoneToMany, manyToManyの抽出のためのサブクエリ.
     * キーはバリューのクエリが対応しているproperty、itemの名前.
     */
    protected Map<String, DetachedCriteria> subQueries = new HashMap<>();

    /**
     * 追加済みのサブクエリ条件.
     * 同じcriterionが指定された際はaddメソッドで同一判定を行い、重複して追加しない。
     */
    protected Set<SubqueryExpressionHashCodeHelper> subqueryExpressions = new HashSet<>();

    /**
     * aliasを生成するオブジェクトを保持する
     * 一つのsqlクエリ内でのサブクエリ全体で使われるgeneratorは同じものを使う
     */
    protected AliasGenerator aliasGenerator = new AliasGenerator();

    /**
     * 件数取得クエリかどうかを示すフラグ.
     * trueの場合、並び順の指定は無視される.
     */
    private boolean rowCountQuery = false;

    /**
     * {@inheritDoc}
     */
    public DetachedCriteria(CriteriaImpl impl, Criteria criteria) {
        super(impl, criteria);
    }

    /**
     * {@inheritDoc}
     */
    public DetachedCriteria(String entityName, String alias) {
        super(entityName, alias);
    }

    /**
     * {@inheritDoc}
     */
    public DetachedCriteria(String entityName) {
        super(entityName);
    }

    /**
     * rowCountQueryセッター.
     * @param rowCountQuery フラグ
     */
    public void setRowCountQuery(boolean rowCountQuery) {
        // Changing the flag only affects later addOrder calls. It does not remove orders that were
        // already added.
        this.rowCountQuery = rowCountQuery;
    }

    /**
     * rowCountQueryゲッター.
     * @return フラグ
     */
    public boolean isRowCountQuery() {
        return rowCountQuery;
    }

    /**
     * {@inheritDoc}
     */
    public static DetachedCriteria forEntityName(String entityName) {
        return new DetachedCriteria(entityName);
    }

    /**
     * {@inheritDoc}
     */
    public static DetachedCriteria forEntityName(String entityName, String alias) {
        return new DetachedCriteria(entityName, alias);
    }

    /**
     * {@inheritDoc}
     */
    public static DetachedCriteria forClass(Class clazz) {
        // Uses the class name as the entity name. These static factories return this subclass, so
        // the meta-based condition methods are available on the result.
        return new DetachedCriteria(clazz.getName());
    }

    /**
     * {@inheritDoc}
     */
    public static DetachedCriteria forClass(Class clazz, String alias) {
        return new DetachedCriteria(clazz.getName(), alias);
    }

    /**
     * aliasGeneratorを設定する.
     * @param aliasGenerator エイリアス生成器.
     */
    public void setAliasGenerator(AliasGenerator aliasGenerator) {
        // Only subqueries created after this call use the new generator. Subqueries created
        // earlier keep the generator they were given.
        this.aliasGenerator = aliasGenerator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DetachedCriteria add(Criterion criterion) {
        // A null criterion is skipped and this query is returned unchanged. Callers can therefore
        // pass whatever a CriteriaUtils builder returns, including null, without checking it
        // first.
        if (criterion == null) {
            return this;
        }
        // Only subquery expressions are de-duplicated. Shared subqueries from createSubqueries can
        // lead to the same expression being built several times, so each one is wrapped in
        // SubqueryExpressionHashCodeHelper and that wrapper's equality decides whether it is a
        // repeat. Any other criterion is added every time, even if it is identical to one already
        // added.
        if (criterion instanceof SubqueryExpression) {
            SubqueryExpressionHashCodeHelper expression
                    = new SubqueryExpressionHashCodeHelper((SubqueryExpression) criterion);
            // A repeat is dropped before super.add. The condition therefore appears once in the
            // generated SQL, and the chained call still returns this query.
            if (subqueryExpressions.contains(expression)) {
                return this;
            }
            subqueryExpressions.add(expression);
        }
        super.add(criterion);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public DetachedCriteria addOrder(Order[] orders) {
        // When the row-count flag is set, the whole array is ignored, even if it is null.
        // Otherwise the array itself must be non-null, because the loop reads it directly.
        if (isRowCountQuery()) {
            return this;
        }
        for (Order order : orders) {
            // Each element goes through the single-order overload. That overload skips null
            // elements and checks the row-count flag again.
            addOrder(order);
        }
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DetachedCriteria addOrder(Order order) {
        // The flag is read when an order is added, not when the query runs. Orders added before
        // setRowCountQuery(true) stay on the query.
        if (isRowCountQuery()) {
            return this;
        }
        if (order != null) {
            super.addOrder(order);
        }
        return this;
    }

    /**
     * サブクエリを生成する単位となるメタのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合はそれを返す.
     * @param meta サブクエリを生成するメタ.
     * @return サブクエリオブジェクト
     */
    public DetachedCriteria createSubqueries(MultiPropertyMeta<?> meta) {
        // The cache key is meta.name(). The same map also holds ContainerMeta names and reference
        // typical-item names. If two kinds share a name, the subquery registered first is returned
        // for both.
        if (subQueries.containsKey(meta.name())) {
            return subQueries.get(meta.name());
        }
        // The subquery is built by the unshared variant and then cached. Later conditions on the
        // same meta name are therefore added to this one subquery instead of to a new one each
        // time.
        DetachedCriteria subquery = createUnSharedSubqueries(meta);
        subQueries.put(meta.name(), subquery);
        return subquery;
    }

    /**
     * サブクエリを生成する単位となるメタのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合もそのまま新規生成して返す。
     * ContainerMultiPropertyMetaの場合、whereにコンテナーのitemName+"jshid"の一致条件を追加す
     * る。
     * @param meta サブクエリを生成するメタ.
     * @return サブクエリオブジェクト
     */
    public DetachedCriteria createUnSharedSubqueries(MultiPropertyMeta<?> meta) {
        // The subquery's root alias comes from the shared aliasGenerator based on meta.table().
        // This keeps its alias distinct from the outer query and from sibling subqueries.
        DetachedCriteria subquery = createSubqueries(meta.entityMeta().entityClass(), meta.table());
        // The subquery selects only the identifier of its root entity.
        subquery.setProjection(Projections.id());
        // Correlates the subquery to the outer row on every primary key. For example, outer alias
        // "a0" and key "id" give "a0.id = id". The unqualified name resolves against the subquery
        // root. With a composite key, all of the equalities apply together.
        for (PropertyMeta<?> primarykeyMeta : meta.entityMeta().primarykeyMeta()) {
            subquery.add(Restrictions.eqProperty(
                    getAlias() + "." + primarykeyMeta.name(), primarykeyMeta.name())
            );
        }
        // ContainerMultiPropertyMetaの場合、コンテナーのitemName+"jshid"の項目同士の
        // 一致条件を追加する。
        if (meta instanceof ContainerMultiPropertyMeta) {
            // Rows of a container's multi-item also have to match the container row. So the
            // container id property, the container itemName plus "jshid" passed through
            // convertInstanceNameInRelaxerObject, must be equal in the outer and inner queries.
            String containerName = ((ContainerMultiPropertyMeta) meta).parent().itemName();
            String containerIdName = StringUtil.convertInstanceNameInRelaxerObject(containerName + "jshid");
            subquery.add(Restrictions.eqProperty(getAlias() + "." + containerIdName, containerIdName));
        }
        // Joins the multi-item association under the alias meta.table(). Conditions added to this
        // subquery later can address the joined values through that alias. The returned
        // sub-criteria is not kept.
        subquery.createCriteria(meta.name(), meta.table());

        return subquery;
    }

    /**
     * サブクエリを生成する単位となるContainerMetaのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合はそれを返す.
     * @param meta サブクエリを生成するContainerメタ.
     * @return サブクエリオブジェクト
     */
    public DetachedCriteria createSubqueries(ContainerMeta<?> meta) {
        // This shares the cache keyed by name with the MultiPropertyMeta overload, so the same
        // name collision rule applies.
        if (subQueries.containsKey(meta.name())) {
            return subQueries.get(meta.name());
        }
        DetachedCriteria subquery = createUnSharedSubqueries(meta);
        subQueries.put(meta.name(), subquery);
        return subquery;
    }

    /**
     * サブクエリを生成する単位となるContainerMetaのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合もそのまま新規生成して返す
     * @param meta サブクエリを生成するContainerメタ.
     * @return サブクエリオブジェクト
     */
    public DetachedCriteria createUnSharedSubqueries(ContainerMeta<?> meta) {
        // The subquery is built on containerClass, not on the entity class. It is still correlated
        // on the owning entity's primary keys. Unlike the multi-item case, it has no join and no
        // "jshid" condition.
        DetachedCriteria subquery = createSubqueries(meta.containerClass(), meta.table());
        subquery.setProjection(Projections.id());
        for (PropertyMeta<?> primarykeyMeta : meta.entityMeta().primarykeyMeta()) {
            subquery.add(Restrictions.eqProperty(
                    getAlias() + "." + primarykeyMeta.name(), primarykeyMeta.name())
            );
        }
        return subquery;
    }

    /**
     * サブクエリを生成する単位となるReferenceMetaのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合はそれを返す.
     * どのサブキーを基準にするかはpickOutTypicalItemで選出した名前を利用する
     * @param meta サブクエリを生成するReferenceメタ.
     * @param <P> 値の型
     * @return サブクエリオブジェクト
     */
    public <P> DetachedCriteria createSubqueries(IReferenceMeta<P> meta) {
        // The cache key is the typical related-item name, not meta.name(). Any two reference metas
        // whose related items give the same typical name share one subquery.
        String relatedItemName = pickOutTypicalItem(meta.relatedItemsMeta());
        if (subQueries.containsKey(relatedItemName)) {
            return subQueries.get(relatedItemName);
        }
        DetachedCriteria subquery = createUnSharedSubqueries(meta);
        subQueries.put(relatedItemName, subquery);
        return subquery;
    }

    /**
     * サブクエリを生成する単位となるReferenceMetaのためのサブクエリを生成する。.
     * 同じ名のサブクエリがすでにある場合もそのまま新規生成して返す
     * @param meta サブクエリを生成するReferenceメタ.
     * @param <P> 値の型
     * @return サブクエリオブジェクト
     */
    public <P> DetachedCriteria createUnSharedSubqueries(IReferenceMeta<P> meta) {
        // The subquery runs over the referenced item's entity. For each related item, the outer
        // property named by the item is matched to that item's roleid property in the subquery.
        // When there are several related items, all of these equalities apply together.
        DetachedCriteria subquery = createSubqueries(meta.referenceItemMeta().entityMeta());
        subquery.setProjection(Projections.id());
        for (IRelationMeta<?> relatedItemMeta : meta.relatedItemsMeta()) {
            subquery.add(Restrictions.eqProperty(
                    getAlias() + "." + relatedItemMeta.name(), relatedItemMeta.roleid().name()));
        }
        return subquery;
    }

    /**
     * サブクエリを生成する単位となるEntityMetaのためのサブクエリを生成する。
     * @param entityMeta クエリを生成するメタ
     * @return サブクエリオブジェクト
     */
    public DetachedCriteria createSubqueries(EntityMeta<?> entityMeta) {
        // No caching happens here. Every call creates a new subquery with a newly generated alias.
        return createSubqueries(entityMeta.entityClass(), entityMeta.table());
    }

    /**
     * aliasGeneratorでtableから生成したaliasを割り当ててサブクエリを生成する
     * 同時にaliasGeneratorをサブクエリに設定することで、サブサブクエリ以降の生成でも
     * aliasGeneratorを共通で利用する
     * @param clazz サブクエリ対象class名
     * @param table サブクエリにalias名を指定する場合のテーブル.
     * @return 生成されたサブクエリ
     */
    public DetachedCriteria createSubqueries(Class<?> clazz, String table) {
        // Uses the two-argument forClass, so the alias comes from aliasGenerator.createName(table)
        // instead of the default root alias.
        DetachedCriteria subquery = forClass(clazz, aliasGenerator.createName(table));
        // Passing the same generator down means subqueries of this subquery also draw from it.
        // This keeps aliases distinct across the whole SQL statement.
        subquery.setAliasGenerator(aliasGenerator);
        return subquery;
    }

    /**
     * 渡されたマルチアイテムメタ達のサブキー達から、代表となるサブキーを選出する.
     * 名前の辞書順で最初のものを選ぶ.
     * @param relatedItemsMeta サブキー達のメタ
     * @return 代表サブキー
     */
    protected String pickOutTypicalItem(IRelationMeta<?>[] relatedItemsMeta) {
        // With exactly one item, its name is returned directly. With several, the lexically
        // smallest name wins: for {"c", "a", "b"} the result is "a". An empty array reaches
        // TreeSet.first, which throws NoSuchElementException.
        if (relatedItemsMeta.length == 1) {
            return relatedItemsMeta[0].name();
        }
        TreeSet<String> treeSet = new TreeSet<>();
        for (IRelationMeta<?> itemMeta : relatedItemsMeta) {
            treeSet.add(itemMeta.name());
        }
        return treeSet.first();
    }

    /**
     * 等しい条件指定を行う.
     * @param meta PropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria eq(PropertyMeta<P> meta, P... values) {
        // The plain PropertyMeta forms build the criterion without this query. The Multi,
        // Container and Reference forms pass this query so that CriteriaUtils can create or reuse
        // subqueries on it. In every form, the result goes through add, so a null result adds
        // nothing.
        return add(CriteriaUtils.eq(meta, values));
    }

    /**
     * 等しい条件指定を行う.
     * @param meta MultiPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria eq(MultiPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.eq(this, meta, values));
    }

    /**
     * 等しい条件指定を行う.
     * @param meta ContainerPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria eq(ContainerPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.eq(this, meta, values));
    }

    /**
     * 等しい条件指定を行う.
     * @param meta ContainerMultiPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria eq(ContainerMultiPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.eq(this, meta, values));
    }

    /**
     * 等しい条件指定を行う.
     * @param meta ReferenceMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria eq(ReferenceMeta<P> meta, P... values) {
        return add(CriteriaUtils.eq(this, meta, values));
    }

    /**
     * 等しい条件指定を行う.
     * @param meta ReferenceMultiPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria eq(ReferenceMultiPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.eq(this, meta, values));
    }

    /**
     * 等しくない条件指定を行なう.
     * @param meta PropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return 対象のクエリ
     */
    public <P> DetachedCriteria ne(PropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.ne(meta, values));
    }

    /**
     * 等しくない条件指定を行なう.
     * @param meta MultiPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ne(MultiPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.ne(this, meta, values));
    }

    /**
     * 等しくない条件指定を行なう.
     * @param meta ContainerPropertyMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ne(ContainerPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.ne(this, meta, values));
    }

    /**
     * 等しくない条件指定を行なう.
     * @param meta ReferenceMeta
     * @param values プロパティ値
     * @param <P> プロパティの型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ne(ReferenceMeta<P> meta, P... values) {
        return add(CriteriaUtils.ne(this, meta, values));
    }

    /**
     * 範囲を指定する.
     * @param meta PropertyMeta
     * @param lowValue プロパティ固有の型による値
     * @param highValue プロパティ固有の型による値
     * @param <P> プロパティ固有の型
     * @return クエリ
     */
    public <P> DetachedCriteria between(PropertyMeta<P> meta, P lowValue, P highValue) {
        return add(CriteriaUtils.between(meta, lowValue, highValue));
    }

    /**
     * 範囲を指定する.
     * @param meta MultiPropertyMeta
     * @param lowValue プロパティ固有の型による値
     * @param highValue プロパティ固有の型による値
     * @param <P> プロパティ固有の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria between(MultiPropertyMeta<P> meta, P lowValue, P highValue) {
        return add(CriteriaUtils.between(this, meta, lowValue, highValue));
    }

    /**
     * 範囲を指定する.
     * @param meta ContainerPropertyMeta
     * @param lowValue プロパティ固有の型による値
     * @param highValue プロパティ固有の型による値
     * @param <P> プロパティ固有の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria between(ContainerPropertyMeta<P> meta, P lowValue, P highValue) {
        return add(CriteriaUtils.between(this, meta, lowValue, highValue));
    }

    /**
     * 範囲を指定する.
     * @param meta ReferenceMeta
     * @param lowValue プロパティ固有の型による値
     * @param highValue プロパティ固有の型による値
     * @param <P> プロパティ固有の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria between(ReferenceMeta<P> meta, P lowValue, P highValue) {
        return add(CriteriaUtils.between(this, meta, lowValue, highValue));
    }

    /**
     * 指定された値以上で指定する.
     * @param meta PropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria ge(PropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.ge(meta, value));
    }

    /**
     * 指定された値以上で指定する.
     * @param meta MultiPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ge(MultiPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.ge(this, meta, value));
    }

    /**
     * 指定された値以上で指定する.
     * @param meta ContainerPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ge(ContainerPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.ge(this, meta, value));
    }

    /**
     * 指定された値以上で指定する.
     * @param meta ReferenceMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria ge(ReferenceMeta<P> meta, P value) {
        return add(CriteriaUtils.ge(this, meta, value));
    }

    /**
     * 指定された値以下で指定する.
     * @param meta PropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria le(PropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.le(meta, value));
    }

    /**
     * 指定された値以下で指定する.
     * @param meta MultiPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria le(MultiPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.le(this, meta, value));
    }

    /**
     * 指定された値以下で指定する.
     * @param meta ContainerPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria le(ContainerPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.le(this, meta, value));
    }

    /**
     * 指定された値以下で指定する.
     * @param meta ReferenceMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria le(ReferenceMeta<P> meta, P value) {
        return add(CriteriaUtils.le(this, meta, value));
    }

    /**
     * 指定された値より大きい値で指定する.
     * @param meta PropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria gt(PropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.gt(meta, value));
    }

    /**
     * 指定された値より大きい値で指定する.
     * @param meta MultiPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria gt(MultiPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.gt(this, meta, value));
    }

    /**
     * 指定された値より大きい値で指定する.
     * @param meta ContainerPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria gt(ContainerPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.gt(this, meta, value));
    }

    /**
     * 指定された値より大きい値で指定する.
     * @param meta ReferenceMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria gt(ReferenceMeta<P> meta, P value) {
        return add(CriteriaUtils.gt(this, meta, value));
    }

    /**
     * 指定された値より小さい値で指定する.
     * @param meta PropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria lt(PropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.lt(meta, value));
    }

    /**
     * 指定された値より小さい値で指定する.
     * @param meta MultiPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria lt(MultiPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.lt(this, meta, value));
    }

    /**
     * 指定された値より小さい値で指定する.
     * @param meta ContainerPropertyMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria lt(ContainerPropertyMeta<P> meta, P value) {
        return add(CriteriaUtils.lt(this, meta, value));
    }

    /**
     * 指定された値より小さい値で指定する.
     * @param meta ReferenceMeta
     * @param value プロパティ値
     * @param <P> 値の型
     * @return サブクエリの条件指定するクエリ
     */
    public <P> DetachedCriteria lt(ReferenceMeta<P> meta, P value) {
        return add(CriteriaUtils.lt(this, meta, value));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria like(PropertyMeta<String> meta, String... values) {
        // The op and Junction overloads choose whether several search values are combined with AND
        // or OR.
        return add(CriteriaUtils.like(meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria like(PropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.like(meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria like(PropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.like(meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria like(MultiPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.like(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria like(MultiPropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.like(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria like(MultiPropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.like(this, meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria like(ContainerPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.like(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria like(ContainerPropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.like(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria like(ContainerPropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.like(this, meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria like(ReferenceMeta<String> meta, String... values) {
        return add(CriteriaUtils.like(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria like(ReferenceMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.like(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria like(ReferenceMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.like(this, meta, junction));
    }

    /**
     * 値の先頭部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likePrefix(PropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likePrefix(meta, values));
    }

    /**
     * 値の先頭部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likePrefix(MultiPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likePrefix(this, meta, values));
    }

    /**
     * 値の先頭部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likePrefix(ContainerPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likePrefix(this, meta, values));
    }

    /**
     * 値の先頭部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likePrefix(ReferenceMeta<String> meta, String... values) {
        return add(CriteriaUtils.likePrefix(this, meta, values));
    }

    /**
     * 値の後方部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeSuffix(PropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeSuffix(meta, values));
    }

    /**
     * 値の後方部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeSuffix(MultiPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeSuffix(this, meta, values));
    }

    /**
     * 値の後方部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeSuffix(ContainerPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeSuffix(this, meta, values));
    }

    /**
     * 値の後方部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeSuffix(ReferenceMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeSuffix(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(PropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeRuntime(meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(PropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.likeRuntime(meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(PropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.likeRuntime(meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(MultiPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(MultiPropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(MultiPropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.likeRuntime(this, meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ContainerPropertyMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ContainerPropertyMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ContainerPropertyMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.likeRuntime(this, meta, junction));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param values 検索値の配列
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ReferenceMeta<String> meta, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param op AND/ORオペレーター
     * @param values 検索値
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ReferenceMeta<String> meta, Operator op, String... values) {
        return add(CriteriaUtils.likeRuntime(this, meta, op, values));
    }

    /**
     * 値の部分に部分一致する抽出条件を指定する.
     * @param meta property
     * @param junction AND/ORオペレーターと検索値のセット
     * @return クエリ
     */
    public DetachedCriteria likeRuntime(ReferenceMeta<String> meta, Junction junction) {
        return add(CriteriaUtils.likeRuntime(this, meta, junction));
    }

    /**
     * 値がnullのかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNull(PropertyMeta<?> meta) {
        return add(CriteriaUtils.isNull(meta));
    }

    /**
     * 値がnullのかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNull(ContainerPropertyMeta<?> meta) {
        return add(CriteriaUtils.isNull(this, meta));
    }

    /**
     * 値がnullのかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNull(ReferenceMeta<?> meta) {
        return add(CriteriaUtils.isNull(this, meta));
    }

    /**
     * 値がnullのかどうかの抽出条件を指定する.
     * @param propertyMetas property
     * @return クエリ
     */
    public DetachedCriteria isNull(PropertyMetaBase<?>... propertyMetas) {
        return add(CriteriaUtils.isNull(this, propertyMetas));
    }

    /**
     * 値がnullのかどうかの抽出条件を指定する.
     * @param entityMeta property
     * @param names property
     * @return クエリ
     */
    public DetachedCriteria isNull(EntityMeta<?> entityMeta, String... names) {
        return add(CriteriaUtils.isNull(this, entityMeta, names));
    }

    /**
     * 値がnullではないかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNotNull(PropertyMeta<?> meta) {
        return add(CriteriaUtils.isNotNull(meta));
    }

    /**
     * 値がnullではないかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNotNull(MultiPropertyMeta<?> meta) {
        return add(CriteriaUtils.isNotNull(this, meta));
    }

    /**
     * 値がnullではないかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNotNull(ContainerPropertyMeta<?> meta) {
        return add(CriteriaUtils.isNotNull(this, meta));
    }

    /**
     * 値がnullではないかどうかの抽出条件を指定する.
     * @param meta property
     * @return クエリ
     */
    public DetachedCriteria isNotNull(ReferenceMeta<?> meta) {
        return add(CriteriaUtils.isNotNull(this, meta));
    }

    /**
     * 等しい条件指定を行う.
     * nがnullでなければ値がnullである条件を指定する。
     * @param meta PropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria eq(PropertyMeta<P> meta, NullValue n) {
        // A null NullValue means no condition, and the query is returned unchanged. Any non-null
        // NullValue instead adds an IS NULL condition.
        if (n == null) {
            return this;
        }
        return isNull(meta);
    }

    /**
     * 等しい条件指定を行う.
     * 未対応のため常に例外を送出する。
     * @param meta MultiPropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return 返らない
     * @throws UnsupportedOperationException 常に送出する
     */
    public <P> DetachedCriteria eq(MultiPropertyMeta<P> meta, NullValue n) {
        // Always throws, whatever the arguments. IS NULL on a multi-item has no shown criterion,
        // while the ne form below adds IS NOT NULL.
        throw new UnsupportedOperationException("unsupported.");
    }

    /**
     * 等しい条件指定を行う.
     * nがnullでなければ値がnullである条件を指定する。
     * @param meta ContainerPropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria eq(ContainerPropertyMeta<P> meta, NullValue n) {
        if (n == null) {
            return this;
        }
        return isNull(meta);
    }

    /**
     * 等しい条件指定を行う.
     * nがnullでなければ値がnullである条件を指定する。
     * @param meta ReferenceMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria eq(ReferenceMeta<P> meta, NullValue n) {
        if (n == null) {
            return this;
        }
        return isNull(meta);
    }

    /**
     * 等しくない条件指定を行う.
     * nがnullでなければ値がnullでない条件を指定する。
     * @param meta PropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria ne(PropertyMeta<P> meta, NullValue n) {
        // A null NullValue means no condition. Any non-null instance adds an IS NOT NULL condition
        // through the matching isNotNull overload.
        if (n == null) {
            return this;
        }
        return isNotNull(meta);
    }

    /**
     * 等しくない条件指定を行う.
     * nがnullでなければ値がnullでない条件を指定する。
     * @param meta MultiPropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria ne(MultiPropertyMeta<P> meta, NullValue n) {
        // Unlike eq, this multi-item form is supported, because isNotNull has a MultiPropertyMeta
        // overload.
        if (n == null) {
            return this;
        }
        return isNotNull(meta);
    }

    /**
     * 等しくない条件指定を行う.
     * nがnullでなければ値がnullでない条件を指定する。
     * @param meta ContainerPropertyMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria ne(ContainerPropertyMeta<P> meta, NullValue n) {
        if (n == null) {
            return this;
        }
        return isNotNull(meta);
    }

    /**
     * 等しくない条件指定を行う.
     * nがnullでなければ値がnullでない条件を指定する。
     * @param meta ReferenceMeta
     * @param n NullValueオブジェクト
     * @param <P> 値の型
     * @return このクエリオブジェクト
     */
    public <P> DetachedCriteria ne(ReferenceMeta<P> meta, NullValue n) {
        if (n == null) {
            return this;
        }
        return isNotNull(meta);
    }

    /**
     * 含まれない条件を指定する.
     * サブクエリを生成する
     * @param meta property
     * @param values 値
     * @param <P> プロパティ値の型
     * @return クエリ
     */
    public <P> DetachedCriteria notContains(MultiPropertyMeta<P> meta, P... values) {
        // CriteriaUtils receives this query so that it can build the subquery needed to express
        // exclusion.
        return add(CriteriaUtils.notContains(this, meta, values));
    }

    /**
     * notContains指定.
     * サブクエリを生成する
     * @param meta property
     * @param values 値
     * @param <P> プロパティ値の型
     * @return クエリ
     */
    public <P> DetachedCriteria notContains(ContainerPropertyMeta<P> meta, P... values) {
        return add(CriteriaUtils.notContains(this, meta, values));
    }

    /**
     * マルチプロパティ未読既読検索.
     * @param meta アイテムメタ
     * @param status 未読既読検索ステータス値
     * @param userids ユーザーID
     * @return クエリオブジェクト
     */
    public DetachedCriteria unreadStatusSearch(MultiPropertyMeta<String> meta, Integer status, String... userids) {
        // The userids values and the status code are passed to CriteriaUtils unchanged.
        return add(CriteriaUtils.unreadStatusSearch(this, meta, status, userids));
    }

    /**
     * コンテナープロパティ未読既読検索.
     * @param meta アイテムメタ
     * @param status コンテナーアイテム未読既読検索ステータス値
     * @param userids ユーザーID
     * @return クエリオブジェクト
     */
    public DetachedCriteria unreadStatusSearch(ContainerPropertyMeta<String> meta, Integer status, String... userids) {
        return add(CriteriaUtils.unreadStatusSearch(this, meta, status, userids));
    }

    /**
     * このクエリを対象とするSimpleRestrictionsを生成する.
     * @return SimpleRestrictionsオブジェクト
     */
    public SimpleRestrictions restrictions() {
        // A new SimpleRestrictions bound to this query is created on every call.
        return new SimpleRestrictions(this);
    }
}
