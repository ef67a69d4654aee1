/*
 * Abstract base that finds and calls a helper method on a Spring bean for a screen item, driven by
 * request and session state. invoke picks the model object from request attributes: a list item,
 * an array element offset by paging, or a plain attribute. It then builds the helper class name
 * from the "packagename" init parameter and the model names, and resolves the method by a name the
 * subclass builds. Resolved methods are kept in a static cache shared by every subclass.
 * Subclasses supply the helper suffix and the method naming, and may override hooks for index
 * saving, passing the model, overload filtering and a fallback name suffix.
 */
package jp.dravovio.jfc;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.thymeleaf.engine.IterationStatusVar;

public abstract class JFCReflactionBasedControlUtilBase {
	private boolean debug = false;
	/**
	 * A common logger.
	 */
	private static final Logger logger = LogManager.getLogger(JFCReflactionBasedControlUtilBase.class);
	/**
	 * Resolved helper methods, keyed by helper class name and method name.
	 */
	private static Map<String, Method> methodCacheMap = Collections.synchronizedMap(new HashMap<String, Method>());

	/**
	 * Convenience form with itemIndex -1, which skips the list lookup, and with no screen type.
	 */
	protected Object invoke(HttpServletRequest request, String smodelname, String pmodelname, String id, String suffixname, int index) {
		return invoke(request, smodelname, pmodelname, -1, id, suffixname, index, null);
	}

	@SuppressWarnings("unchecked")
	protected Object invoke(HttpServletRequest request, String smodelname, String pmodelname, int itemIndex, String id, String suffixname, int index) {
		// Same as the full form with a null screen type, so the "condition" argument layout never
		// applies.
		return invoke(request, smodelname, pmodelname, itemIndex, id, suffixname, index, null);
	}

	/**
	 * Resolves the helper class for the model and invokes the matching method on its bean.
	 */
	protected Object invoke(HttpServletRequest request, String smodelname, String pmodelname, int itemIndex, String id, String methodType, int index, String screenType) {
		String fid = null;
		// For a "_ulp" parent model, fid becomes the package segment just above the fkey parent's
		// class. For example, the class string "class com.x.order.Order" gives tmp1 "class
		// com.x.order" and fid "order".
		Object fkeyparent = request.getAttribute("__jfc_fkeyparent");
		if (fkeyparent != null && pmodelname != null && pmodelname.endsWith("_ulp")) {
			String fkeyclassname = fkeyparent.getClass().toString();
			int ptr = fkeyclassname.lastIndexOf(".");
			String tmp1 = fkeyclassname.substring(0, ptr);
			ptr = tmp1.lastIndexOf(".");
			fid = tmp1.substring(ptr + 1, tmp1.length());
		}
		HttpSession session = request.getSession();
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		User user = JFCUtils.getUserInSession(session, appctx);
		if (user == null) {
			logger.debug("No user is found in the session.");
		}
		int firstResult = 0;
		// When the model is shown as an array, the first session attribute found named
		// "show…<Smodelname>FinderContext" supplies the paging offset. For example, firstResult 20
		// with index 3 selects element 23.
		if (request.getAttribute(smodelname + "_ary") != null) {
			String _key = StringUtil.capFirst(smodelname) + "FinderContext";
			Enumeration _names = session.getAttributeNames();
			while (_names.hasMoreElements()) {
				String _name = (String) _names.nextElement();
				if (_name.startsWith("show") && _name.endsWith(_key)) {
					FinderContext fctx = (FinderContext) session.getAttribute(_name);
					if (fctx != null) {
						firstResult = fctx.getFirstResult();
					}
					break;
				}
			}
		}
		Object smodel = null;
		// A non-negative itemIndex picks the item from the request list "datas_" + pmodelname,
		// offset by firstResult.
		if (itemIndex >= 0) {
			String _key = "datas_" + pmodelname;
			Object alist = request.getAttribute(_key);
			if (alist != null && alist instanceof List) {
				List list = (List)alist;
				int lsize = list.size();
				if (itemIndex < lsize) {
					smodel = list.get(firstResult + itemIndex);
				}
			}
		}
		// Otherwise the model comes from the plain attribute, then an element of
		// "<smodelname>_ary", then "__jsobj_<smodelname>".
		if (smodel == null && smodelname != null) {
			Object o = request.getAttribute(smodelname);
			if (o == null) {
				Object ary = request.getAttribute(smodelname + "_ary");
				if (ary != null) {
					if (ary.getClass().isArray() && Array.getLength(ary) > 0) {
						int size = Array.getLength(ary);
						// Without an index, the Thymeleaf iteration status in "iterStat" gives the
						// position. If that is absent too, _k stays -1, Array.get throws, and the
						// error is only logged, leaving o null.
						int _k = (index >= 0 ? firstResult + index : -1);
						if (_k < 0) {
							Object o2 = request.getAttribute("iterStat");
							if (o2 != null && o2 instanceof IterationStatusVar) {
								IterationStatusVar iter = (IterationStatusVar) o2;
								_k = firstResult + iter.getIndex();
							}
						}
						try {
							o = Array.get(ary, _k);
						} catch (Exception e) { 
							logger.debug("Array.get ERROR " + e.getMessage() + " index=" + _k + ", size=" + size);
						}
					}
				}
				if (o == null) {
					o = request.getAttribute("__jsobj_" + smodelname);
				}
			}
			if (o != null) {
				smodel = o;
			}
		}
		ServletContext sc = session.getServletContext();

		String _saveIndexKey = getAttributeKey4SaveIndex(pmodelname, id);
		// Subclasses that return a key record the index in the request; the default returns null,
		// so nothing is saved.
		if (index >= 0 && _saveIndexKey != null) {
			request.setAttribute(_saveIndexKey, index);
			logger.debug("save " + _saveIndexKey + "=" + index);
		}

		String packagename = sc.getInitParameter("packagename");
		String smodelclassname = (smodel != null ? smodel.getClass().toString() : null);
		// pmodelname and id must be non-null, since both are dereferenced below.
		String pmodelname0 = new String(pmodelname); 
		// helper class name: <packagename>.app.<smodelname>.<PmodelName><helper suffix>
		StringBuilder cname = new StringBuilder();
		cname.append(packagename);
		cname.append(".app.");
		cname.append(smodelname);
		cname.append(".");
		// List screens use the "_lp" helper: the last two characters of pmodelname are replaced,
		// e.g. "order_p" becomes "order_lp". This happens when the model is an "_lp" Item, or for
		// a "showList" id that does not contain "InShow" plus the converted model name.
		if (smodelclassname != null && smodelclassname.endsWith("_lp.Item")) {
			pmodelname0 = pmodelname.substring(0, pmodelname.length() - "_p".length()) + "_lp";
		} else if (id.startsWith("showList")) {
			String isInShowStr = "InShow" + StringUtil.toUpperCaseFirst(StringUtil.convClassname4Relax(smodelname));
			if (id.indexOf(isInShowStr) < 0) {
				pmodelname0 = pmodelname.substring(0, pmodelname.length() - "_p".length()) + "_lp";
			}
		}
		cname.append(StringUtil.toUpperCaseFirst(StringUtil.convClassname4Relax(pmodelname0)));		
		cname.append(getHelperClassname());
		Class _class = null;
		try {
			// A ClassNotFoundException or any other failure while loading the helper class makes
			// invoke return null.
			_class = Class.forName(cname.toString());
			if (_class == null) {
				return null;
			}
		} catch (ClassNotFoundException e) {
			logger.warn("ClassNotFoundException has detected, " + cname);
			logger.debug(e.getMessage(), e);
			return null;
		} catch (Exception e) {
			logger.warn("Exception has detected, " + cname + ","  + e.getMessage());
			logger.debug(e.getMessage(), e);
			return null;
		}
		Object _result = null;
		Method _target_method = null;

		// The ActionParameter carries a log4j 1.x logger, the user name (empty when there is no
		// user) and the Spring context; request and user are set on it right after.
		ActionParameter p = ActionParameter.createActionParameter(
			org.apache.log4j.Logger.getLogger(JFCReflactionBasedControlUtilBase.class),
			user != null ? user.getUsername() : "",
			appctx
		);
		p.request = request;
		p.user = user;

		String mname = createMethodName(id, methodType, screenType, fid);
		String _target_method_name = mname;
		// Keys include the full helper class name, so same-named methods on different helpers
		// never share a cache entry.
		String _cachekey = cname + "." + _target_method_name;
		logger.debug("checking cache method," + _cachekey);

		/**
		 * first try
		 */
		if (smodel == null) {
			// Without a model, the helper method is expected to take (String id, ActionParameter).
			// An exception thrown by the helper is logged and yields null; other failures fall
			// through to the second try.
			_target_method = methodCacheMap.get(_cachekey);
			try {
				if (_target_method == null) {
					// Needs an exact public (String, ActionParameter) signature; a
					// NoSuchMethodException lands in the generic catch and the second try runs.
					_target_method = _class.getMethod(_target_method_name, new Class[] { String.class, ActionParameter.class });
					if (_target_method != null) {
						methodCacheMap.put(_cachekey, _target_method);
					}
				}
				if (_target_method != null) {
					logger.debug("[1] invoke " + _target_method.toString() + " ...");
					String sclsname = _class.getSimpleName();
					// The bean is looked up by the helper's simple class name, so it has to be
					// registered in the Spring context under that name.
					Object _target_obj = appctx.getBean(sclsname);
					if (_target_obj == null) {
						logger.error("miss, target object " + sclsname + " is not found.");
					} else {
						_result = _target_method.invoke(_target_obj, new Object[] { id, p });
						logger.debug("[1] ret=" + _result);
					}
					return _result;
				}
				logger.debug("[1] miss, target method is not found.");
			} catch (IllegalAccessException e) {
				logger.debug("IllegalAccessException has detected, " + pmodelname, e);
			} catch (IllegalArgumentException e) {
				logger.debug("IllegalArgumentException has detected, " + pmodelname, e);
			} catch (InvocationTargetException e) {
				logger.warn("InvocationTargetException has detected, " + pmodelname + "," + e.getMessage());
				logger.debug(e.getMessage(), e);
				return null;
			} catch (Exception e) {
				logger.debug("Exception has detected, " + pmodelname, e);
			}
		}


		/**
		 * second try
		 */
		String sclsname = null;
		Object _target_obj = null;
		try {
			// A method the first try found but could not invoke, for any reason other than
			// InvocationTargetException, is still set here and is reused with the model arguments.
			if (_target_method == null) {
				Method[] _methods = _class.getMethods();
				_target_method = searchTargetMethod(_target_method_name, _methods,
					smodel != null ? smodel.getClass().getName() : null,
					_cachekey,
					screenType
				);
				// If no method has the plain name, the subclass suffix is appended and the search
				// repeats; a hit is cached under the key with that suffix appended.
				if (_target_method == null && getAnotherTargetMethodNameSuffix() != null) {
					_target_method_name = _target_method_name + getAnotherTargetMethodNameSuffix();
					if (_target_method_name != null) {
						_target_method = searchTargetMethod(_target_method_name, _methods,
							smodel != null ? smodel.getClass().getName() : null,
							_cachekey,
							screenType
						);
						if (_target_method != null) {
							_cachekey = _cachekey + getAnotherTargetMethodNameSuffix();
						}
					}
				}
				if (_target_method != null) {
					methodCacheMap.put(_cachekey, _target_method);
				}
			}
			if (_target_method == null) {
				logger.debug("[2] miss, target method is not found.");
				return null;
			}
			logger.debug("[2] invoke " + screenType + " " + _target_method.toString() + " ...");
			sclsname = _class.getSimpleName();
			_target_obj = appctx.getBean(sclsname);
			if (_target_obj == null) {
				logger.error("miss, target object " + sclsname + " is not found.");
			} else {
				// Condition screens whose id has a "/" after its first character get an extra null
				// second argument, so their helpers take four parameters; the others take (model,
				// ActionParameter, false).
				if ("condition".equals(screenType) && id.indexOf("/") > 0) {
					_result = _target_method.invoke(_target_obj, 
						new Object[] { 
							(getUseStoreModel(screenType) ? smodel : null), 
							null, 
							p,
							false
						}
					);
				} else {
					_result = _target_method.invoke(_target_obj, 
						new Object[] { 
							(getUseStoreModel(screenType) ? smodel : null), 
							p,
							false
						}
					);
				}
				logger.debug("[2] ret=" + _result);
			}
			// Every failure below is logged and ends in null, the same as a missing method or
			// bean.
			return _result;
		} catch (IllegalAccessException e) {
			logger.warn("IllegalAccessException has detected, " + pmodelname
				+ "," + sclsname 
				+ "," + (smodel == null ? "smodel is null," : smodel.getClass().getName())
				+ e.getMessage()
			);
			logger.debug(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.warn("IllegalArgumentException has detected, " + pmodelname
				+ "," + sclsname 
				+ "," + (smodel == null ? "smodel is null," : smodel.getClass().getName())
				+ e.getMessage()
			);
			logger.debug(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.warn("InvocationTargetException has detected, " + pmodelname
				+ "," + sclsname 
				+ "," + (smodel == null ? "smodel is null," : smodel.getClass().getName()) 
				+ e.getMessage()
			);
			logger.debug(e.getMessage(), e);
		} catch (ClassCastException e) {
			logger.warn("ClassCastException has detected, " + pmodelname
				+ "," + sclsname 
				+ "," + (smodel == null ? "smodel is null," : smodel.getClass().getName()) 
				+ e.getMessage()
			);
			logger.debug(e.getMessage(), e);
		} catch (Exception e) {
			logger.warn("Exception has detected in invoking method, " + pmodelname
				+ "," + sclsname 
				+ "," + (smodel == null ? "smodel is null," : smodel.getClass().getName()) + e.getMessage()
			);
			logger.debug(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Hook: when it returns false, the model is passed as null and the method search matches by
	 * name alone.
	 */
	protected boolean getUseStoreModel(String screenType) {
		return true;
	}

	/**
	 * Hook returning the request attribute key under which invoke saves index; null disables
	 * saving.
	 */
	protected String getAttributeKey4SaveIndex(String pmodelname, String modelitemname) {
		return null;
	}

	/**
	 * Suffix appended to the helper class name after the converted pmodelname.
	 */
	protected abstract String getHelperClassname();

	/**
	 * fid is the package of a "_ulp" model's parent, for subclasses that name methods by it; the
	 * others name them by id, suffixname and screenType alone.
	 */
	protected String createMethodName(String id, String suffixname, String screenType, String fid) {
		return createMethodName(id, suffixname, screenType);
	}

	/**
	 * Builds the method name searched for on the helper class.
	 */
	protected abstract String createMethodName(String id, String suffixname, String screenType);

	/**
	 * Finds a method with the given name, preferring one that takes the model class as a parameter.
	 */
	private Method searchTargetMethod(
		String _target_method_name, 
		Method[] _methods,
		String smodelid,
		String cachekey,
		String screenType
	) {
		// getMethods returns methods in no fixed order, so when only the name is checked,
		// whichever overload comes first wins.
		Method _target_method = null;
		for (Method __m : _methods) {
			logger.debug("* canditdate: " + __m.getName());
			if (__m.getName().equals(_target_method_name)) {
				// Without a model class, or when the model is not passed, a name match is enough.
				if (smodelid == null || getUseStoreModel(screenType) == false) {
					logger.debug("bingo (may be)");
					_target_method = __m;
					break ;
				}
				Class[] _p_clazz = __m.getParameterTypes();
				// Lets subclasses reject an overload by its parameter types before the model match
				// is tried.
				if (isSkipClass(_p_clazz)) {
					continue ;
				}
				for (Class _p_class : _p_clazz) {
					logger.debug("smodel:" + smodelid + ",param:" + _p_class.getName());
					// Matches by fully qualified class name, so a parameter typed as a supertype
					// or interface of the model does not count.
					if (_p_class.getName().equals(smodelid)) {
						_target_method = __m;
						logger.debug("!bingo");
						break ;
					}
				}
			}
			if (_target_method != null) {
				break ;
			}
		}
		return _target_method;
	}

	/**
	 * Default keeps every overload.
	 */
	protected boolean isSkipClass(Class[] clazz) {
		return false;
	}

	/**
	 * Default null means no second, suffixed method name is tried.
	 */
	protected String getAnotherTargetMethodNameSuffix() {
		return null;
	}
}
