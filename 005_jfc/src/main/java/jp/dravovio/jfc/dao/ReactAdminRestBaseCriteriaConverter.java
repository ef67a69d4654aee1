/*
 * Turns a react-admin style request-parameter map into search conditions on a DetachedCriteria for
 * one entity. convert splits each key into a property name and an optional footer that picks the
 * SearchType, with no footer meaning EQ. The private addCriteria resolves the property through
 * EntityMeta, filters and type-converts the raw strings, and passes them to the protected
 * addCriteria. That overload dispatches on search type and meta subtype to the matching criteria
 * method. The FilterManager is fetched lazily from the application context on first use and then
 * kept in a field.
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

/**
 * react-admin(rest base)のcriteria変換クラスです。
 * <p/>
 * フッターは"_eq,_gte,_lte,_gt,_lt,_like,_likePrefix,_likeSuffix,_likeRuntime"が指定された名称を検索条件に設定します。<br/>
 * "status","status_eq","org_id_gte"などがそれに相当します。<br/>
 * status_eqはstatusのエイリアスと解釈されるように本クラス内で処理しています。<br/>
 */
public class ReactAdminRestBaseCriteriaConverter<E extends ContainerBase<E>>
    extends CriteriaConverter<MultiValueMap<String, String>> {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LogManager.getLogger(ReactAdminRestBaseCriteriaConverter.class);

    /** 対象のプロパティを持つエンティティのメタクラス */
    private EntityMeta<E> entityMeta;

    /** フィルタマネージャ */
    private FilterManager filterManager;

    /**
     * @param entityMeta 対象のプロパティを持つエンティティのメタクラス
     */
    public ReactAdminRestBaseCriteriaConverter(EntityMeta<E> entityMeta) {
        // The superclass receives only the entity class; property lookups later go through the
        // entityMeta kept here.
        super(entityMeta.entityClass());
        this.entityMeta = entityMeta;
    }

    /**
     * WorkflowRestrictionsを指定します。
     * @param workflowRestrictions WorkflowRestrictions
     */
    public void setWorkflowRestrictions(AbstractWorkflowRestrictions workflowRestrictions) {
        // Assigns the workflowRestrictions field declared in CriteriaConverter, since this class
        // declares none of its own.
        this.workflowRestrictions = workflowRestrictions;
    }

    /**
     * cをシャローコピーして返却します<br/>
     * もしcがnullの場合はnullを返却します
     * @param c 検索条件
     * @return 検索条件のコピー
     */
    @Override
    protected MultiValueMap<String, String> copyCondition(MultiValueMap<String, String> c) {
        if (c == null) {
            return null;
        }
        // LinkedMultiValueMap keeps the key order of the source map, so a copy is iterated in the
        // same order by convert.
        return new LinkedMultiValueMap<>(c);
    }

    /**
     * Mutates the given criteria in place and returns that same instance; keys with no matching
     * property are skipped without error.
     */
    @Override
    public DetachedCriteria convert(DetachedCriteria criteria, MultiValueMap<String, String> condition) {

        // Only a null map is rejected; an empty map adds no conditions.
        if (condition == null) throw new IllegalArgumentException("condition must not be null.");

        for (String key : condition.keySet()) {
            List<String> values = condition.get(key);
            // A key present with a null or empty value list adds no condition.
            if (CollectionUtils.isEmpty(values)) continue;

            // comp_gteなどのフッターを持つ場合はSearchType enumで条件まで指定される
            // keyからフッターを除去したものが項目名
            String itemName = key;
            SearchType searchType = SearchType.EQ;
            // The first constant whose footer ends the key wins, in declaration order. For
            // example, "org_id_gte" ends with "_gte" but not "_gt" or "_lt", so it yields itemName
            // "org_id" with GTE, while "status" matches no footer and stays "status" with EQ.
            for (SearchType stype : SearchType.values()) {
                if (key.endsWith(stype.getFooter())) {
                    // フッター削除
                    itemName = StringUtils.removeEnd(key, stype.getFooter());
                    searchType = stype;
                    break;
                }
            }

            // 検索条件を追加する
            addCriteria(criteria, itemName, searchType, values);
        }

        // Conditions from all keys accumulate on this one criteria.
        return criteria;
    }

    /**
     * @param <T> プロパティの型
     * @param criteria ここに検索条件を設定します
     * @param itemName リクエストパラメータ名(フッターを除いたもの)
     * @param searchType 検索種別 リクエストパラメータ名の末尾に付与されたフッターで決まる
     * @param values 検索値として指定された値文字列
     */
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    private <T> void addCriteria(DetachedCriteria criteria, String itemName, SearchType searchType, List<String> values) {
        PropertyMetaBase<T> meta = null;
        try {
            // propertyMeta signals an unknown name with IllegalArgumentException, which the catch
            // below turns into "ignore this parameter".
            meta = (PropertyMetaBase<T>) entityMeta.propertyMeta(itemName);
        } catch (IllegalArgumentException e) {
            // entityMetaに対象のプロパティが存在しない場合は条件に加えない
            return;
        }

        // A multi-property meta filters and converts the whole value list in one call, while a
        // single meta handles each string on its own.
        if (meta instanceof MultiPropertyMeta) {
            MultiPropertyMeta<T> multiMeta = (MultiPropertyMeta<T>) meta;
            // フィルタした後に型変換する
            T[] array = (T[]) StoreModelUtils.convertTypeValue(multiMeta, filterManager().filter(multiMeta, values)).toArray();

            // The array is produced by toArray on a list, so its runtime type is Object[]; the T[]
            // cast is unchecked.
            addCriteria(criteria, multiMeta, searchType, array);
        } else {
            PropertyMetaBase<T> singleMeta = (PropertyMetaBase<T>) meta;
            // Each string is filtered and then type-converted, so the result has the same length
            // as the request values. For example, ["1","2"] gives two converted elements.
            T[] arrays = (T[]) values.stream()
                .map(value -> StoreModelUtils.convertTypeValue(singleMeta, filterManager().filter(singleMeta, value)))
                .toArray();

            addCriteria(criteria, singleMeta, searchType, arrays);
        }
    }

    /**
     * 検索種別に応じた検索条件を設定します
     * @param criteria ここに検索条件を設定します
     * @param meta プロパティのmetaを指定します
     * @param searchType 検索種別
     * @param values 値
     * @param <T> プロパティの型
     */
    protected <T> void addCriteria(DetachedCriteria criteria, PropertyMetaBase<T> meta, SearchType searchType, T... values) {
        // Like searches turn the values into strings first; EQ passes all values, and the range
        // types use only the first one.
        String[] arrays = null;
        // クエリ条件を構成します
        switch (searchType) {
            // All four like variants pick the criteria overload by checking MultiPropertyMeta
            // before ReferenceMeta, with PropertyMeta as the fallback.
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
            // EQ passes every value, so several values for one key go to the criteria as a single
            // eq call.
            case EQ:
                if (meta instanceof MultiPropertyMeta) {
                    criteria.eq((MultiPropertyMeta<T>) meta, values);
                } else if (meta instanceof ReferenceMeta) {
                    criteria.eq((ReferenceMeta<T>) meta, values);
                } else {
                    criteria.eq((PropertyMeta<T>) meta, values);
                }
                break;
            // Range comparisons read only values[0], so extra values are ignored and at least one
            // value is required.
            case GTE:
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
            // Every current SearchType constant has a case, so this is reached only if a constant
            // is added without one.
            default:
                throw new IllegalArgumentException("unknown search type " + searchType);
        }
    }

    /**
     * 値を文字列配列に変換します。nullは除外し、残りが空の場合はnullを返します
     * @param values 値
     * @param <T> 型
     * @return String配列
     */
    @SuppressWarnings("unchecked")
    private <T> String[] stringArrays(T[] values) {
        // A String[] is returned as is, nulls included; any other array, such as the Object[]
        // built by the private addCriteria, has nulls removed and its elements converted with
        // toString.
        if (values instanceof String[]) {
           return ((String[]) values);
        } else {
            values = new NullFilter<T>().filter(values);
            // When nothing is left after null filtering, null is returned rather than an empty
            // array.
            return ArrayUtils.isEmpty(values)
                ? null
                : Stream.of(values).map(value -> value.toString()).toArray(String[]::new);
        }
    }

    /**
     * フィルタマネージャの取り出し
     * @return フィルタマネージャ
     */
    private FilterManager filterManager() {
        // The lookup runs on the first call and needs an action parameter container with an
        // application context; later calls reuse the cached bean.
        if (filterManager == null) {
            filterManager = getActionParameterContainer().get().appctx.getBean("filterManager",
                FilterManager.class);
        }
        return filterManager;
    }

    /**
     * status_eq,status_gteなどのフッターを示す
     */
    enum SearchType {

        /** 完全一致 */
        EQ("_eq"),
        /** 以上 */
        GTE("_gte"),
        /** 以下 */
        LTE("_lte"),
        /** よりも大きい */
        GT("_gt"),
        /** よりも小さい */
        LT("_lt"),
        /** 部分一致 */
        LIKE("_like"),
        /** 前方一致 */
        LIKEPREFIX("_likePrefix"),
        /** 後方一致 */
        LIKESUFFIX("_likeSuffix"),
        /** likeRuntime検索 */
        LIKERUNTIME("_likeRuntime");

        /** 項目名に付与されるフッター */
        private String footer;

        /**
         * Each constant's footer is the key suffix that convert looks for.
         */
        SearchType(String footer) {
            this.footer = footer;
        }

        /**
         * @return schema footer.
         */
        public String getFooter() {
            // Used by convert both to match the end of a key and to strip it off.
            return footer;
        }
    }
}
