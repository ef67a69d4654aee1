/*
 * Resolves how a model item is shown on a page (Hidden, Readonly or All) by calling, through
 * reflection, a getControlType_<item> method on a PresentationHelper bean whose name is built from
 * the model name and its suffix. The static entry points take the user from the session and get a
 * JFCControlUtil subclass instance from the bean named "JFCControlUtil". That instance supplies
 * the model-to-helper map and owns a cache of lookups already known to have no method. Most
 * failures, such as an unknown suffix, a missing bean or method, an invocation error or a wrong
 * result type, are logged and answered with All. An unknown model in the whole-model map throws
 * instead.
 */
package jp.dravovio.jfc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.app.PresentationHelper;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * モデルアイテムのコントロールの種別を得るためのクラス。
 */
public abstract class JFCControlUtil {

	private static final Logger logger = Logger
			.getLogger(JFCControlUtil.class);

	/**
	 * コントロールタイプ
	 */
	public enum ControlType {
		/** Hidden */
		Hidden,
		/** Readonly */
		Readonly,
		/** All */
		All
	}

	/**
	 * 指定されたモデルの全アイテムのコントロールタイプを取得する。
	 * 
	 * @param request
	 * @param modelname
	 * @return
	 */
	public static Map<String,ControlType> getControlTypeMap(HttpServletRequest request, String modelname) {
		// A missing user is only logged; the helper still receives null and decides for itself
		// what that means.
		final User user = JFCUtils.getUserInSession(request);
		if (user == null) {
			logger.debug("No user is found in the session.");
		}
		final WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		// The bean must be a JFCControlUtil subclass; its getPHelperBeanNameMap decides which
		// helper answers for modelname.
		JFCControlUtil util = (JFCControlUtil)appctx.getBean("JFCControlUtil");
		return util.getControlTypeMap(appctx, request, user, modelname);
	}
	
	/**
	 * 指定されたモデルアイテムに対するコントロールタイプを返す。
	 * 
	 * @param request
	 * @param pmodelname
	 * @param modelitemname
	 * @return 該当するコントロールがない場合は ControlType.All が返される。
	 */
	public static ControlType getControlType(HttpServletRequest request, String pmodelname, String modelitemname) {
		// With no smodel attribute name, the helper's (User, ActionParameter) form of
		// getControlType_<item> is used, unless a _cp conversion supplies an smodel.
		return getControlType(request,null,pmodelname,modelitemname);
	}

	/**
	 * 指定されたモデルアイテムに対するコントロールタイプを返す。
	 * 
	 * @param request
	 * @param smodelname smodel が格納されているリクエスト属性名
	 * @param pmodelname モデル名 + サフィックス (_p, _lp, _cp, _ulp)
	 * @param modelitemname
	 * @return 該当するコントロールがない場合は ControlType.All が返される。
	 */
	public static ControlType getControlType(HttpServletRequest request, String smodelname, String pmodelname, String modelitemname) {
		final User user = JFCUtils.getUserInSession(request);
		if (user == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00133),
					LogCodeManager.getMessage(LogCode.JFC00133));
		}
		// The smodel is read from the request attribute named smodelname. A null name or a missing
		// attribute leaves it null, which selects the (User, ActionParameter) helper method
		// instead of (User, smodel, ActionParameter).
		Object smodel = null;
		if (smodelname != null) {
			Object o = request.getAttribute(smodelname);
			if (o != null) {
				smodel = o;
			}
		}
		final WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		// The skip cache lives on this bean instance, so it is shared by every call that gets the
		// same instance from the context.
		JFCControlUtil util = (JFCControlUtil)appctx.getBean("JFCControlUtil");
		return util.getControlType(appctx, request, user, smodel, pmodelname, modelitemname);
	}
	
	/**
	 * 指定されたモデルアイテムに対するコントロールタイプを返す。
	 * 
	 * @param p ActionParameter
	 * @param user User
	 * @param obj smodel
	 * @param pmodelname モデル名 + サフィックス (_p, _lp, _cp, _ulp)
	 * @param modelitemname 
	 * @return
	 */
	protected ControlType getControlType(ActionParameter p, User user, Object obj, String pmodelname, String modelitemname) {
		// The suffix picks the helper family and is stripped to leave the model name. For example,
		// "order_lp" becomes model "order" with suffix type "Lp", so the bean looked up is
		// capFirst("order") + "Lp" + "Helper". A null name or any other suffix falls through to
		// the warning and All.
		if (pmodelname != null) {
			if (pmodelname.endsWith("_p")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length() - "_p".length()), modelitemname, "P");
			} else if (pmodelname.endsWith("_lp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length() - "_lp".length()), modelitemname, "Lp");
			} else if (pmodelname.endsWith("_cp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length() - "_cp".length()), modelitemname, "Cp");
			} else if (pmodelname.endsWith("_ulp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length() - "_ulp".length()), modelitemname, "Ulp");
			}
		}
		logger.warn("pmodelname is " + pmodelname + ", obj=" + (obj != null ? obj.getClass().getName() : null) + ",modelitemname=" + modelitemname);
		return ControlType.All;
	}
	
	/**
	 * Helper クラスの getControlType_XXXX メソッドがスキップ可能と判定された Helper クラスの名前セット。
	 * ( helper-class-id + "#" + model-item-name + "#" + smodel-class-name )
	 */
	private Set<String> skippableHelperClassNameSet = Collections.synchronizedSet(new HashSet<String>());
	
	/**
	 * 種別チェック付のアイテムのコントロールを返す。
	 * @param p ActionParameter
	 * @param user User
	 * @param obj smodel
	 * @param modelname modelname
	 * @param modelitemname  
	 * @param suffixType P, Lp, Cp, Ulp
	 * @return
	 */
	protected ControlType getControlType0(ActionParameter p, User user, Object obj, String modelname, String modelitemname, String suffixType) {
		// '/' is swapped for '$' so a nested item path forms a legal Java method name: item
		// "addr/zip" is looked up as getControlType_addr$zip.
		modelitemname = modelitemname.replace('/', '$');
		String helperClassId = StringUtil.capFirst(modelname) + suffixType;
		// The cache key is helper id, item and smodel class name, with an empty class name when
		// there is no smodel. A hit means an earlier call found no matching method, so reflection
		// is skipped and All is returned.
		String helperClassSkipKey = helperClassId + "#" + modelitemname + "#" + (obj != null ? obj.getClass().getName() : "");
		if (skippableHelperClassNameSet.contains(helperClassSkipKey)) {
			return ControlType.All;
		}
		String helperClassName = helperClassId + "Helper";
		Object helperBean;
		// Only NoSuchBeanDefinitionException is caught here; the null check below covers both that
		// case and a context that returns null.
		try {
			helperBean = p.appctx.getBean(helperClassName);
		} catch (NoSuchBeanDefinitionException e) {
			helperBean = null;
		}
		if (helperBean == null) {
			logger.warn(helperClassName + " is not found, modelname=" + modelname + ",modelitemname=" + modelitemname);
			return ControlType.All;
		} else if (!(helperBean instanceof PresentationHelper)) {
			logger.warn(helperClassName + " is not match PresentationHelper, modelname=" + modelname + ",modelitemname=" + modelitemname);
			return ControlType.All;
		}
		PresentationHelper phelper = (PresentationHelper)helperBean;
		// Copies the session user into the parameter object only when it has none. Helper code
		// reading p.user then sees the same user as the explicit argument, and a user already set
		// by the caller is not overwritten.
		if ((p.user == null) && (user != null)) {
			p.user = user;
		}
		String methodName = "getControlType_" + modelitemname;
		// For a _cp model with no smodel, the request attribute <modelname>_cp is turned into one.
		// The first public method named p2p, of any signature, is invoked with (cp, p), and its
		// non-null result replaces cp. Then the first four-parameter p2s is invoked with (cp, p,
		// null, null). A non-null result becomes obj and sends the lookup down the three-argument
		// branch. Any exception is printed and leaves obj null.
		if ((obj == null) && ("Cp".equals(suffixType))) {
			Object cp = p.request.getAttribute(modelname + "_cp");
			if (cp != null) {
				try {
					// p2p で cp を変換した後、p2s で smodel を得る
					Method[] methods = phelper.getClass().getMethods();
					Method method = null;
					for (Method m : methods) {
						if (m.getName().equals("p2p")) {
							method = m;
							break;
						}
					}
					if (method != null) {
						Object n_cp = method.invoke(phelper, cp, p);
						if (n_cp != null) {
							cp = n_cp;
						}
					}
					method = null;
					for (Method m : methods) {
						if (m.getName().equals("p2s")) {
							Class<?>[] paramTypes = m.getParameterTypes();
							if (paramTypes.length == 4) {
								method = m;
								break;
							}
						}
					}
					if (method != null) {
						Object converted = method.invoke(phelper, cp, p, null, null);
						if (converted != null) {
							obj = converted;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// With no smodel, the helper must declare a public getControlType_<item>(User,
		// ActionParameter).
		if (obj == null) {
			Method method = null;
			try {
				method = phelper.getClass().getMethod(methodName, User.class, ActionParameter.class);
			} catch (SecurityException e) {
				logger.warn("Failed to get '" + methodName + "' method, " + e);
				method = null;
			} catch (NoSuchMethodException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("No method '" + methodName + "' in " + phelper.getClass().getName());
				}
				// A miss is cached for every suffix but Cp. With Cp and no smodel, a later request
				// carrying a _cp attribute could convert into an smodel. A cached key with an
				// empty class name would stop that call at the cache check, before the conversion
				// is tried.
				if (!"Cp".equals(suffixType)) {
					skippableHelperClassNameSet.add(helperClassSkipKey);
				}
				method = null;
			}
			if (method == null) {
				return ControlType.All;
			}
			Object result = null;
			// Invocation errors are logged and leave result null, so the "returns null" warning is
			// logged as well and All is returned.
			try {
				result = method.invoke(phelper, user, p);
			} catch (IllegalArgumentException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + (obj != null ? obj.getClass().getName() : null) + " " + modelitemname + " " + e);
			} catch (IllegalAccessException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + (obj != null ? obj.getClass().getName() : null) + " " + modelitemname + " " + e);
			} catch (InvocationTargetException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + (obj != null ? obj.getClass().getName() : null) + " " + modelitemname + " " + e);
			}
			if (result != null) {
				if (result instanceof ControlType) {
					return (ControlType)result;
				} else {
					logger.warn(helperClassName + "#" + methodName + " returns illegal object, " + result.getClass().getName());
					return ControlType.All;
				}
			} else {
				logger.warn(helperClassName + "#" + methodName + " returns null.");
				return ControlType.All;
			}
		} else {
			Method method = null;
			try {
				// getMethod matches parameter types exactly, so the helper must declare the smodel
				// parameter as its runtime class. A method taking a supertype or interface is not
				// found, and the miss is cached.
				method = phelper.getClass().getMethod(methodName, User.class, obj.getClass(), ActionParameter.class);
			} catch (SecurityException e) {
				logger.warn("Failed to get '" + methodName + "' method, " + obj.getClass() + " " + e);
				method = null;
			} catch (NoSuchMethodException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("No method '" + methodName + "' in " + phelper.getClass().getName() + " " + obj.getClass().getName());
				}
				// The key is rebuilt from obj's current class rather than reusing
				// helperClassSkipKey, because a _cp conversion may have replaced obj after that
				// key was made. The entry then matches later calls that pass an smodel of that
				// class directly.
				skippableHelperClassNameSet.add(helperClassId + "#" + modelitemname + "#" + obj.getClass().getName());
				method = null;
			}

			if (method == null) {
				return ControlType.All;
			}
			Object result = null;
			try {
				result = method.invoke(phelper, user, obj, p);
			} catch (IllegalArgumentException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			} catch (IllegalAccessException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			} catch (InvocationTargetException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			}
			if (result != null) {
				if (result instanceof ControlType) {
					return (ControlType)result;
				} else {
					logger.warn(helperClassName + "#" + methodName + " returns illegal object, " + result.getClass().getName());
					return ControlType.All;
				}
			} else {
				logger.warn(helperClassName + "#" + methodName + " returns null.");
				return ControlType.All;
			}
		}
	}

	/**
	 * 指定モデルの全アイテムのコントロールタイプを取得する。
	 * 
	 * @param appctx ApplicationContext
	 * @param request HttpServletRequest
	 * @param user User
	 * @param pmodelname getPHelperBeanNameMap のキーとなるモデル名
	 * @return
	 */
	protected Map<String,ControlType> getControlTypeMap(ApplicationContext appctx, HttpServletRequest request, User user, String pmodelname) {
		// A null user still gets a parameter object, with an empty user name.
		ActionParameter p = ActionParameter.createActionParameter(logger, (user != null ? user.getUsername() : ""), appctx);
		p.request = request;
		p.user = user;
		// Unlike the per-item path, a model absent from the subclass map is an error, not All.
		String beanname = getPHelperBeanNameMap().get(pmodelname);
		if (beanname != null) {
			return ((PresentationHelper)appctx.getBean(beanname)).getControlTypeMap(user, p);
		} else {
			throw new IllegalArgumentException("Unknown model " + pmodelname);
		}
	}

	/** pmodelname -> helper-bean-name */
	protected abstract Map<String,String> getPHelperBeanNameMap();
	
	/**
	 * Builds an ActionParameter for the request and user, then delegates to the suffix dispatch. A
	 * ClassCastException raised anywhere in that resolution is logged and turned into All.
	 */
	protected ControlType getControlType(ApplicationContext appctx, HttpServletRequest request, User user, Object obj, String pmodelname, String modelitemname) {
		ActionParameter p = ActionParameter.createActionParameter(logger, (user != null ? user.getUsername() : ""), appctx);
		p.request = request;
		p.user = user;
		try {
			return getControlType(p, user, obj, pmodelname, modelitemname);
		} catch (ClassCastException e) {
			logger.warn("ClassCastException has detected, " + pmodelname, e);
			return ControlType.All;
		}
	}

}
