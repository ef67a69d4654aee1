/*
 * Loads principal categories through a Hibernate query whose text comes from PropertyManager, and
 * keeps them in a cache-managed map keyed by category id. It also copies a principal's category
 * content and a sortable category value onto any object by calling its setters reflectively. init
 * must run after injection and before any lookup, because data() dereferences cacheManager.
 * setCategory combines the largest order and the largest id into a radix, then encodes the
 * category's order and id as one int. clear drops both the cached data and the memoized largest
 * order.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PropertyManager;
import jp.dravovio.jfc.model.jcategory.Jcategory;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;

import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * プリンシパルカテゴリーを管理します。
 *
 */
public class PrincipalCategoryManager {

    private static final Logger logger = LogManager.getLogger(PrincipalCategoryManager.class);


    /** プリンシパルがカテゴリーIDを未定義の場合のIDを表します。 */
    public static final int CATEGORY_ID_UNDEFINED = Integer.MAX_VALUE - 1;

    /** コンテキスト */
    @Autowired
    protected ApplicationContext applicationContext;

    /** キャッシュマネージャ */
    protected CacheManagerBase cacheManager;

    /** コンストラクタ */
    private PrincipalCategoryManager() {

    }

    @PostConstruct
    protected void init() {
        // Until this runs cacheManager is null, so data() and clear() would throw a
        // NullPointerException.
        this.cacheManager = CacheManagerUtil.getCacheManager(applicationContext);
    }

    protected JCategoryData data() {
        // The key and region here must match the put below; otherwise every call reloads the
        // categories from the database.
        JCategoryData cache = cacheManager.get("principalCategory", JCategoryData.class, "__jfc_PrincipalGategory");
        if (cache != null) {
            return cache;
        }

        JCategoryData data = new JCategoryData();

        String expression = null;
        // The session is opened outside the try so that the finally block can always close it,
        // even when the query fails.
        Session session = HibernateUtil.openSession();
        try {
            // クエリの取得
            expression = PropertyManager.getProperty("jp.dravovio.jfc.app.PrincipalCategoryManager.init.query");

            // クエリ実行
            Query query = session.createQuery(expression);

            // 取り出し
            List<Jcategory> list = query.list();
            Jcategory[] jcategories = list.toArray(new Jcategory[list.size()]);
            for (Jcategory jcategory : jcategories) {
                // If two rows share an id, the later row overwrites the earlier one in the map.
                data.jcategoryMap.put(jcategory.getId(), jcategory);
            }

            // The data is cached only when loading succeeds, so after a failure the next call
            // queries the database again.
            cacheManager.put(data, JCategoryData.class, "__jfc_PrincipalGategory", "principalCategory");

        } catch (Exception e) {
            // On failure the exception is only logged, and the partly filled or empty data is
            // still returned. Callers then see missing categories as null lookups.
            logger.debug("Failed to set jcategory info", e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            session.close();
        }

        return data;
    }

    public Jcategory getJcategoryById(int id) {
        return data().jcategoryMap.get(id);
    }

    /** キャッシュをクリアします。 */
    public void clear() {
        cacheManager.clearPrincipalCategory();
        // The memoized largest order is reset so that it is recomputed from freshly loaded data
        // rather than from the old set.
        maxOrderValue = null;
    }

    private Integer maxOrderValue;

    /**
     * Computed once and kept in the field until clear(). With no categories it
     * returns 0 and stays unset, so a later call tries again.
     */
    private int getMaxOrderValue() {
        Map<Integer, Jcategory> jcategoryMap = data().jcategoryMap;
        if (maxOrderValue == null && jcategoryMap.size() > 0) {
            // The size check above ensures the Optional from max is present before get is called.
            maxOrderValue = jcategoryMap.values().stream().max(Comparator.comparingInt(c -> c.getOrder())).get().getOrder();
        }
        return maxOrderValue == null ? 0 : maxOrderValue.intValue();
    }

    private int getMaxCategoryId() {
        // Returns 0 for an empty map, so with no categories the radix becomes 1.
        return data().jcategoryMap.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    /**
     * プリンシパルカテゴリーを取り出して、オブジェクトにセットします。
     *
     * @param r_code
     * @param jprincipal
     * @param p
     */
    public void setCategory(Object r_code, Jprincipal jprincipal, ActionParameter p) {
        // The category value written below is order * radix + id, with radix one above the larger of
        // the largest order and the largest category id. Example: largest order 4 and largest id 4
        // give radix 5; order 2, id 3 gives 13. Values sort by order first since ids stay below radix.
        int radix = Math.max(getMaxOrderValue(), getMaxCategoryId()) + 1;
        // A principal whose category id is not in the map takes the else branch below.
        Jcategory jcategory = getJcategoryById(jprincipal.getCategory());
        if (jcategory != null) {
            // The setters are called in sequence, so the first one the target lacks throws and
            // skips every setter after it.
            try {
                MethodUtils.invokeMethod(r_code, "setCategoryContent", JFCUtils.interpretContentByLocale(p, jcategory.getContent()));
                MethodUtils.invokeMethod(r_code, "setCategory", jcategory.getOrder() * radix + jprincipal.getCategory());
                MethodUtils.invokeMethod(r_code, "setIsShowInSelect", jprincipal.isShowInSelect());
                MethodUtils.invokeMethod(r_code, "setIsEditable", jprincipal.isEditable());
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // 対象のsetterメソッドがない場合はスルーする。
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage(), e);
                }
            }
        } else {
            try {
                MethodUtils.invokeMethod(r_code, "setCategoryContent", "");
                // Unknown categories get empty content and the marker value Integer.MAX_VALUE - 1;
                // show-in-select and editable are left unset.
                MethodUtils.invokeMethod(r_code, "setCategory", CATEGORY_ID_UNDEFINED);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // 対象のsetterメソッドがない場合はスルーする。
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage(), e);
                }
            }
        }

    }

    /** カテゴリー情報を保存するクラス */
    public static class JCategoryData implements Serializable {

        /** カテゴリー情報を保持するマップ */
        protected Map<Integer, Jcategory> jcategoryMap = null;

        /**
         * コンストラクタ
         */
        public JCategoryData() {
            jcategoryMap = new HashMap<Integer, Jcategory>();
        }

        /**
         * コンストラクタ<br>
         * 指定されたオブジェクトのマップをコピーして新しく作成します。
         *
         * @param jcategoryData
         *            コピー元オブジェクト
         */
        public JCategoryData(JCategoryData jcategoryData) {
            // Only the map is new; both objects still share the same Jcategory instances.
            this.jcategoryMap = new HashMap<Integer, Jcategory>(jcategoryData.jcategoryMap);
        }
    }
}
