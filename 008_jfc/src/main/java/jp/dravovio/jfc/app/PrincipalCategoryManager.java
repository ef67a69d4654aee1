/*
 * Loads every category row with an HQL query read from a property, keeps the rows in a map keyed
 * by id inside a cache entry, and copies a chosen category's display text and sort code onto a row
 * object by reflection. init must run after Spring injects the application context, because data()
 * reads the cache manager set there. Each lookup goes through data(), which returns the cached map
 * or rebuilds it. clear() drops both the cache entry and the remembered largest order.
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

public class PrincipalCategoryManager {
	private static final Logger logger = LogManager.getLogger(PrincipalCategoryManager.class);
	/**
	 * Written as the category code when the principal's category id is not in the loaded map.
	 */
	public static final int CATEGORY_ID_UNDEFINED = 2147483646;

	@Autowired
	protected ApplicationContext applicationContext;
	protected CacheManagerBase cacheManager;
	
	/**
	 * Kept apart from the cache entry, so only clear() resets it, not an eviction of the cache.
	 */
	private Integer maxOrderValue;
	
	private PrincipalCategoryManager() {
		//noop
	}
	@PostConstruct
	protected void init() {
		this.cacheManager = CacheManagerUtil.getCacheManager(this.applicationContext);
	}
	/**
	 * JCategory データ取得
	 * @return
	 */
	protected JCategoryData data() {
		// The put below uses the same region name and key, so a hit returns the map built by an
		// earlier call.
		JCategoryData cache = cacheManager.get("principalCategory", JCategoryData.class, "__jfc_PrincipalGategory");
		if(cache != null) {
			return cache;
		}
		JCategoryData data = new JCategoryData();
		String expression = null;
		Session session = HibernateUtil.openSession();
		try {
			// The query must return Jcategory objects; otherwise toArray throws
			// ArrayStoreException before any put, and the catch returns an empty map.
			expression = PropertyManager.getProperty("jp.dravovio.jfc.app.PrincipalCategoryManager.init.query");
			Query query = session.createQuery(expression);
			List<Jcategory> list = query.list();
			Jcategory[] jcategories = list.toArray(new Jcategory[list.size()]);
			
			for(Jcategory jcategory : jcategories) {
				// A duplicate id overwrites the earlier row with the same id.
				data.jcategoryMap.put(jcategory.getId(), jcategory);
			}
			
			// Stored only after the whole map is filled.
			cacheManager.put(data, JCategoryData.class, "__jfc_PrincipalGategory", "principalCategory");
						
		} catch(Exception e) {
			logger.debug("Failed to set jcategory info", e);
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}						
			// On failure the map is returned without being cached, so the next call runs the query
			// again.
			return data;
		} finally {
			// Runs on every path, including the early return in the catch.
			session.close();
		}
		return data;
	}
	/**
	 * 分類Id取得
	 * @param id
	 * @return
	 */
	public Jcategory getJcategoryById(int id) {
		// Returns null for an id that was not loaded, and for every id when loading failed.
		return data().jcategoryMap.get(id);
	}
	/**
	 * キャッシュ破棄
	 */
	public void clear() {		
		cacheManager.clearPrincipalCategory();
		// Cleared so getMaxOrderValue recomputes from the reloaded categories.
		maxOrderValue = null;
	}
	private int getMaxOrderValue() {
		Map<Integer, Jcategory> jcategoryMap = data().jcategoryMap;
		// Once found, the largest order is kept until clear(). With no categories,
		// 0 is returned and nothing is stored, so the next call looks again.
		if(maxOrderValue == null && jcategoryMap.size() > 0) {
			maxOrderValue = jcategoryMap.values().stream().max(Comparator.comparingInt(c -> c.getOrder())).get().getOrder();
		}
		return maxOrderValue == null ? 0 : maxOrderValue;
	}	
	private int getMaxCategoryId() {
		// Largest id, or 0 when the map is empty; unlike the largest order, it is recomputed on
		// each call.
		return data().jcategoryMap.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
	}
	/**
	 * 権限にカテゴリを設定
	 * @param r_code
	 * @param jprincipal
	 * @param p
	 */
	public void setCategory(Object r_code, Jprincipal jprincipal, ActionParameter p) {
		// The radix is one more than the larger of the largest order and the largest id, so the
		// order decides sorting before the id. Example: largest order 9 and largest id 9 give radix
		// 10, and order 3 with id 5 encodes as 35.
		int radix = Math.max(getMaxOrderValue(), getMaxCategoryId()) + 1;
		Jcategory jcategory =getJcategoryById(jprincipal.getCategory());
		if(jcategory != null) { 
			try {
				// Setters are looked up on r_code by name; when one is missing or throws, the
				// catch logs it and the setters after it are skipped.
				MethodUtils.invokeMethod(r_code, "setCategoryContent", JFCUtils.interpretContentByLocale(p, jcategory.getContent()));
				MethodUtils.invokeMethod(r_code, "setCategory", jcategory.getOrder() * radix + jprincipal.getCategory());
				MethodUtils.invokeMethod(r_code, "setIsShowInSelect", jprincipal.isShowInSelect());	
				MethodUtils.invokeMethod(r_code, "setIsEditable", jprincipal.isEditable());
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				if(logger.isDebugEnabled()) {
					logger.debug(e.getMessage(), e);
				}
			}
		} else {
			try {
				MethodUtils.invokeMethod(r_code, "setCategoryContent", "");
				// The show and edit flags are left unchanged for an unknown category.
				MethodUtils.invokeMethod(r_code, "setCategory", CATEGORY_ID_UNDEFINED);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				if(logger.isDebugEnabled()) {
					logger.debug(e.getMessage(), e);
				}
			}			
		}
	}

	public static class JCategoryData implements Serializable {
		protected Map<Integer, Jcategory> jcategoryMap = null;;
		public JCategoryData() {
			jcategoryMap = new HashMap<>();
		}
		public JCategoryData(JCategoryData jcategoryData) {
			// Copies the entries into a new HashMap; the Jcategory objects themselves are shared
			// with the source.
			jcategoryMap = new HashMap<>(jcategoryData.jcategoryMap);
		}
	}
}
