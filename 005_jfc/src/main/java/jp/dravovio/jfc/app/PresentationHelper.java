/*
 * Base for presentation helpers that pick each model item's control type by reflection: for item
 * name x, a subclass may declare a public getControlType_x method taking the user and the
 * parameter, optionally with the rendered bean between them. getControlType finds that method
 * through a per-instance cache and invokes it. It falls back to ControlType.All when no method
 * exists, when the call fails, or when the method returns something else. getControlTypeMap
 * evaluates every name from getModelitemsArray once per request and stores the map as a request
 * attribute. A static table of bean comparators, built at class load, supplies common sort orders.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.IPresentationHelper;
import jp.dravovio.jfc.JFCControlUtil;
import jp.dravovio.jfc.User;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.log4j.Logger;

/**
 * プレゼンテーションヘルパーの基底クラス
 */
public abstract class PresentationHelper implements IPresentationHelper {
	private static final Logger logger = Logger.getLogger(PresentationHelper.class);

	/**
	 * Names the sort orders prepared in the static block; each constant is mapped to a comparator
	 * there.
	 */
	public static enum ComparatorPattern {
		PriorityDecendId, PriorityId, ContentDecendId, ContentId, Id, IdDecend, CategoryPriorityDecendId
	}
	/**
	 * Populated once in the static initializer and afterwards only read through getComparator.
	 */
	private static Map<ComparatorPattern, Comparator> comparatorMap = new HashMap<ComparatorPattern, Comparator>();
	protected static Comparator getComparator(ComparatorPattern pattern) {
		return comparatorMap.get(pattern);
	}

	/**
	 * 項目のコントロールタイプを取得します。
	 * @param user　ユーザ情報
	 * @param modelitemname 項目名
	 * @param p　内部環境変数
	 * @return コントロールタイプ
	 */
	public JFCControlUtil.ControlType getControlType(User user, String modelitemname, ActionParameter p) {
		// Passes a null bean, which selects the two-parameter getControlType_ method form.
		return getControlType(user, null, modelitemname, p);
	}
	/**
	 * Caches, keyed by item name only, the three-parameter method found on the concrete class; a
	 * null value records a failed lookup so the reflective search is not repeated.
	 */
	private HashMap<String, Method> methodCache = new HashMap<String, Method>();
	private synchronized <S> Method getMethod(S obj, String modelitemname) throws SecurityException, NoSuchMethodException {
		// containsKey separates a cached miss (a null value) from a name never looked up; a cached
		// miss rethrows NoSuchMethodException.
		if(methodCache.containsKey(modelitemname)) {
			Method method = methodCache.get(modelitemname);
			if(method == null) {
				throw new NoSuchMethodException();
			}
			return method;
		}
		try {
			// Class.getMethod matches only public methods, inherited ones included, whose
			// parameter types are exactly User, the runtime class of obj, and ActionParameter.
			Method method = this.getClass().getMethod("getControlType_"+modelitemname, new Class[]{User.class, obj.getClass(), ActionParameter.class});
			methodCache.put(modelitemname, method);
			return method;
		} catch (NoSuchMethodException e) {
			methodCache.put(modelitemname, null);
			throw e;
		}
	}
	/**
	 * Same caching as methodCache, but for the two-parameter form taking User and ActionParameter.
	 */
	private HashMap<String, Method> method2Cache = new HashMap<String, Method>();
	private synchronized Method getMethod2(String modelitemname) throws SecurityException, NoSuchMethodException {
		if(method2Cache.containsKey(modelitemname)) {
			Method method = method2Cache.get(modelitemname);
			if(method == null) {
				throw new NoSuchMethodException();
			}
			return method;
		}
		try {
			Method method = this.getClass().getMethod("getControlType_"+modelitemname, new Class[]{User.class, ActionParameter.class});
			method2Cache.put(modelitemname, method);
			return method;
		} catch (NoSuchMethodException e) {
			method2Cache.put(modelitemname, null);
			throw e;
		}
	}
	/**
	 * Beanをレンダーするデータから値を取得してコントロールタイプを取得します。
	 * @see getControlType
	 * @param user　ユーザ情報
	 * @param obj レンダリングするBean
	 * @param modelitemname 項目名
	 * @param p　内部環境変数
	 * @return コントロールタイプ
	 */
	public <S> JFCControlUtil.ControlType getControlType(User user, S obj, String modelitemname, ActionParameter p) {
		// Slashes in a path-like item name become '$' so the name can form a method name, e.g.
		// "a/b" looks up getControlType_a$b.
		modelitemname = modelitemname.replace('/', '$');
		Method method = null;
		try {
			Object result = null;
			if(obj != null) {
				method = getMethod(obj, modelitemname);
				result = method.invoke(this, new Object[]{user, obj, p});
			} else {
				method = getMethod2(modelitemname);
				result = method.invoke(this, new Object[]{user, p});
			}
			// A null or non-ControlType result falls through to the All default below.
			if(result != null && result instanceof JFCControlUtil.ControlType) {
				return (JFCControlUtil.ControlType)result;
			}
		} catch (SecurityException e) {
			logger.error(e);
		} catch (NoSuchMethodException e) {
			// 項目用のメソッドが無い場合は All を返す
		} catch (IllegalArgumentException e) {
			logger.error(e);
		} catch (IllegalAccessException e) {
			logger.error(e);
		} catch (InvocationTargetException e) {
			logger.error(e);
		}
		return JFCControlUtil.ControlType.All;
	}

	/**
	 * モデル項目名とコントロールタイプのマップを取得します。
	 */
	public Map<String, JFCControlUtil.ControlType> getControlTypeMap(User user, ActionParameter p) {
		// The map is cached on the request under "__jfc_control_type_map", so it is built at most
		// once per request; later calls return it without consulting user.
		Map<String, JFCControlUtil.ControlType> map = (Map<String, JFCControlUtil.ControlType>)p.request.getAttribute("__jfc_control_type_map");
		if(map != null) return map;

		map = new HashMap<String, JFCControlUtil.ControlType>();
		String[] mitems = getModelitemsArray();
		// Each name goes through the bean-less getControlType, so only two-parameter
		// getControlType_ methods are consulted here.
		for(String mitem : mitems) {
			map.put(mitem, getControlType(user, mitem, p));
		}
		p.request.setAttribute("__jfc_control_type_map", map);
		return map;
	}
	/**
	 * Supplies the item names that getControlTypeMap evaluates.
	 */
	public abstract String[] getModelitemsArray();

	public List<Map<String,Object>> getGridColumns(HttpServletRequest req, Map<String, Object> map) {
		// Returns null in this base class.
		return null;
	}

	static {
		// ComparatorChain applies its comparators in turn, so id only breaks ties on priority; the
		// NullComparator wrapper allows null elements, ordering them after non-null ones by
		// default.
		ComparatorChain cc = new ComparatorChain();
		cc.addComparator(new BeanComparator("priority"), true); // reverse order
		cc.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.PriorityDecendId, new NullComparator(cc));

		// Category is compared first, then priority descending, then id.
		ComparatorChain cc4 = new ComparatorChain();
		cc4.addComparator(new BeanComparator("category")); // forward order
		cc4.addComparator(new BeanComparator("priority"), true); // reverse order
		cc4.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.CategoryPriorityDecendId, new NullComparator(cc4));

		ComparatorChain cc2 = new ComparatorChain();
		cc2.addComparator(new BeanComparator("priority"), false); // forward order
		cc2.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.PriorityId, new NullComparator(cc2));

		ComparatorChain cc5 = new ComparatorChain();
		cc5.addComparator(new BeanComparator("content"), true); // reverse order
		cc5.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.ContentDecendId, new NullComparator(cc5));

		ComparatorChain cc6 = new ComparatorChain();
		cc6.addComparator(new BeanComparator("content"), false); // forward order
		cc6.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.ContentId, new NullComparator(cc6));

		ComparatorChain cc7 = new ComparatorChain();
		cc7.addComparator(new BeanComparator("id")); // forward order
		comparatorMap.put(ComparatorPattern.Id, new NullComparator(cc7));

		ComparatorChain cc8 = new ComparatorChain();
		cc8.addComparator(new BeanComparator("id"), true); // reverse order
		comparatorMap.put(ComparatorPattern.IdDecend, new NullComparator(cc8));
	}

}
