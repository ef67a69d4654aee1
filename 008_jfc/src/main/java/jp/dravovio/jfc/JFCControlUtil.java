/*
 * Resolves how a screen item should be shown (Hidden, Readonly or All) by delegating to
 * presentation helper beans. Static entry points fetch the "JFCControlUtil" bean from the
 * request's web application context and call its instance methods with a freshly built
 * ActionParameter. The suffix of pmodelname chooses the helper bean name, and
 * "getControlType_<item>" is then found and called by reflection, with or without a model object.
 * Every lookup or invoke failure yields All. Method misses are remembered in
 * skippableHelperClassNameSet so that repeat calls return early.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

public abstract class JFCControlUtil {
	private static final Logger logger = LogManager.getLogger(JFCControlUtil.class);

	public enum ControlType {Hidden, Readonly, All};
	
	/**
	 * A null user is only logged; the lookup still runs with user set to null.
	 */
	public static Map<String, ControlType> getControlTypeMap(HttpServletRequest request, String modelname) {
		User user = JFCUtils.getUserInSession(request);
		if (user == null) {
			logger.debug("No user is found in the session.");
		}

		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		
		JFCControlUtil util = (JFCControlUtil) appctx.getBean("JFCControlUtil");
		return util.getControlTypeMap(appctx, request, user, modelname);
	}

	public static ControlType getControlType(HttpServletRequest request, String pmodelname, String modelitemname) {
		return getControlType(request, null, pmodelname, modelitemname);
	}

	/**
	 * The user may be null here too; the code logs it and carries on.
	 */
	public static ControlType getControlType(HttpServletRequest request, String smodelname, String pmodelname, String modelitemname) {
		User user = JFCUtils.getUserInSession(request);
		if (user == null) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00133), 
					   LogCodeManager.getMessage(LogCode.JFC00133));
		}

		Object smodel = null;
		// The smodel is read from the request attribute of that name. If it is absent, obj stays
		// null and the helper signature without a model object is used.
		if (smodelname != null) {
			Object o = request.getAttribute(smodelname);
			if (o != null) smodel = o;
		}
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		
		JFCControlUtil util = (JFCControlUtil) appctx.getBean("JFCControlUtil");
		return util.getControlType(appctx, request, user, smodel, pmodelname, modelitemname);
	}

	/**
	 * The suffix is cut off and mapped to a helper suffix: "_p" becomes "P", "_lp" becomes "Lp",
	 * "_cp" becomes "Cp" and "_ulp" becomes "Ulp". For example, "order_lp" gives modelname "order"
	 * with suffix "Lp". A null or unmatched name is logged and yields All.
	 */
	protected ControlType getControlType(ActionParameter p, User user, Object obj, String pmodelname, String modelitemname) {
		if (pmodelname != null) {
			if(pmodelname.endsWith("_p")) {
			    return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length()-2), modelitemname, "P");
			}else if(pmodelname.endsWith("_lp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length()-3), modelitemname, "Lp");
			}else if(pmodelname.endsWith("_cp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length()-3), modelitemname, "Cp");
			}else if(pmodelname.endsWith("_ulp")) {
				return getControlType0(p, user, obj, pmodelname.substring(0, pmodelname.length()-4), modelitemname, "Ulp");
			}
		}
		logger.warn("pmodelname is " + pmodelname + ", obj=" + ((obj!=null ? obj.getClass().getName() : null)) + ",modelitemname=" + modelitemname);
		return ControlType.All;
	}
	
	/**
	 * Holds helper#item keys whose method was not found, so later calls return All without bean
	 * lookup or reflection. The key holds the smodel's class, so a miss for one signature does not
	 * skip the other.
	 */
	private Set<String> skippableHelperClassNameSet = Collections.synchronizedSet(new HashSet<String>( ));
	protected ControlType getControlType0(ActionParameter p, User user, Object obj, String modelname, String modelitemname, String suffixType) {

		// '/' cannot appear in a Java method name, so "a/b" is looked up as "getControlType_a$b".
		modelitemname = modelitemname.replace('/', '$');
		String helperClassId = StringUtil.capFirst(modelname) + suffixType;
		// The skip key uses obj as passed in, before any Cp conversion below. An empty class part
		// marks calls made without a model object.
		String helperClassSkipKey = helperClassId + "#" + modelitemname + "#" + (obj != null ? obj.getClass().getName() : "");
		
		if(skippableHelperClassNameSet.contains(helperClassSkipKey)) {
			return ControlType.All;
		}
		
		String helperClassName = helperClassId + "Helper";

		Object phelper0;
		try {
			// A missing bean is not added to the skip set, so the bean lookup is repeated on every
			// call.
			phelper0 = p.appctx.getBean(helperClassName);
		} catch (NoSuchBeanDefinitionException e) {
			phelper0 = null;
		}
		if (phelper0 == null) {
			logger.warn(helperClassName + " is not found, modelname=" + modelname + ",modelitemname=" + modelitemname);
			return ControlType.All;
		}
		if (!(phelper0 instanceof PresentationHelper)) {
			logger.warn(helperClassName + " is not match PresentationHelper, modelname=" + modelname + ",modelitemname=" + modelitemname);
			return ControlType.All;
		}
		PresentationHelper phelper = (PresentationHelper)phelper0;

		// p.user is filled only when it is unset, so a user already on the parameter is kept.
		if (p.user == null && user != null) p.user = user;

		String methodName = "getControlType_" + modelitemname;

		// For Cp with no smodel, an object is built from the request attribute "<model>_cp". The
		// first method named "p2p" may replace cp, and then a four-parameter "p2s" called as (cp,
		// p, null, null) may yield obj. If either returns null, the earlier value is kept. An
		// exception is printed and leaves obj as it was, which may still be null.
		if( null==obj && "Cp".equals(suffixType) ) {

			Object cp = p.request.getAttribute(modelname + "_cp");
			if (cp != null) {
				try {
					Method[] methods = phelper.getClass().getMethods();
					Method method = null;
					for(Method m: methods) {
						if(m.getName().equals("p2p")) {
							method = m;break;
						}
					}
					if(method!=null) {
						Object n_cp = method.invoke(phelper, cp, p);
						if(n_cp!=null)cp = n_cp;
					}
					method = null;
					for(Method m: methods) {
						if(m.getName().equals("p2s")) {
							Class[] clazz = m.getParameterTypes();
							if(clazz.length == 4) {
								method = m;break;
							}
						}
					}
					if(method!=null) {
						Object c = method.invoke(phelper, cp, p, null, null);
						if(c!=null)obj = c;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (obj == null) {
			Method method = null;
			try {
				method = phelper.getClass().getMethod(methodName, new Class[] { User.class, ActionParameter.class });
			}
			catch (SecurityException e) {
				logger.warn("Failed to get '" + methodName + "' method, " + e);
				method = null;
			}
			catch (NoSuchMethodException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("No method '" + methodName + "' in " + phelper.getClass().getName());
				}
				// A Cp miss is not cached. Its key is checked before obj is derived from
				// "<model>_cp", so caching it would make later requests that do carry that
				// attribute return All before reaching the typed lookup.
				if (!"Cp".equals(suffixType)) {
					skippableHelperClassNameSet.add(helperClassSkipKey);
				}
				method = null;
			}
			if (method == null)
				return ControlType.All;
			
			// An invoke error is logged and leaves o null, which falls through to All.
			Object o = null;
			try {
				o = method.invoke(phelper, new Object[] { user, p });
			}
			catch (IllegalArgumentException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + modelitemname + " " + e);
			}
			catch (IllegalAccessException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + modelitemname + " " + e);
			}
			catch (InvocationTargetException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + modelitemname + " " + e);
			}
			if (o != null) {
				if (o instanceof ControlType) {
					return (ControlType)o;
				}
				else {
					logger.warn(helperClassName + "#" + methodName + " returns illegal object, " + o.getClass().getName());
					return ControlType.All;
				}
			}
			else {
				logger.warn(helperClassName + "#" + methodName + " returns null.");
				return ControlType.All;
			}
		}
		else {
			Method method = null;
			try {
				// getMethod matches exact parameter types, so the helper must declare the runtime
				// class of obj itself; a method declared with a supertype or interface is not
				// found.
				method = phelper.getClass().getMethod(methodName, new Class[] { User.class, obj.getClass(), ActionParameter.class });
			}
			catch (SecurityException e) {
				logger.warn("Failed to get '" + methodName + "' method, " + obj.getClass() + " " + e);
				method = null;
			}
			catch (NoSuchMethodException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("No method '" + methodName + "' in " + phelper.getClass().getName() + " " + obj.getClass().getName());
				}
				// The miss is cached under the runtime class of obj, which may be the object
				// derived through p2s.
				skippableHelperClassNameSet.add(helperClassId + "#" + modelitemname + "#" + obj.getClass().getName());
				method = null;
			}
			if (method == null)
				return ControlType.All;
			
			Object o = null;
			try {
				o = method.invoke(phelper, new Object[] { user, obj, p });
			}
			catch (IllegalArgumentException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			}
			catch (IllegalAccessException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			}
			catch (InvocationTargetException e) {
				logger.warn(helperClassName + "#" + methodName + " invoke error, " + obj.getClass().getName() + " " + e);
			}
			if (o != null) {
				if (o instanceof ControlType) {
					return (ControlType)o;
				}
				else {
					logger.warn(helperClassName + "#" + methodName + " returns illegal object, " + o.getClass().getName());
					return ControlType.All;
				}
			}
			else {
				logger.warn(helperClassName + "#" + methodName + " returns null.");
				return ControlType.All;
			}
		}
	}
	
	/**
	 * Unlike getControlType, a model name with no entry in getPHelperBeanNameMap() raises
	 * IllegalArgumentException rather than falling back to All. The username defaults to "" when
	 * user is null.
	 */
	protected Map<String, ControlType> getControlTypeMap(ApplicationContext appctx, HttpServletRequest request, User user, String pmodelname) {

		ActionParameter p = ActionParameter.createActionParameter(org.apache.log4j.Logger.getLogger(logger.getName()), user != null ? user.getUsername() : "", appctx);
		p.request = request;
		p.user = user;
		
		String beanname = getPHelperBeanNameMap().get(pmodelname);
		if (beanname != null) {
			return ((PresentationHelper) appctx.getBean(beanname)).getControlTypeMap(user, p);
		}
		else {
			throw new IllegalArgumentException("Unknown model " + pmodelname);
		}
	}
	
	/**
	 * Subclasses map a presentation model name to the bean name of its PresentationHelper.
	 */
	abstract protected Map<String, String> getPHelperBeanNameMap();
	
	protected ControlType getControlType(ApplicationContext appctx, HttpServletRequest request, User user, Object obj, String pmodelname, String modelitemname) {
		ActionParameter p = ActionParameter.createActionParameter(org.apache.log4j.Logger.getLogger(logger.getName()), user != null ? user.getUsername() : "", appctx);
		p.request = request;
		p.user = user;
		
		// A ClassCastException anywhere in the resolution chain is logged and turned into All.
		try {
			return getControlType(p, user, obj, pmodelname, modelitemname);
		}
		catch (ClassCastException e) {
			logger.warn("ClassCastException has detected, " + pmodelname, e);
			return ControlType.All;
		}
	}
	
}
