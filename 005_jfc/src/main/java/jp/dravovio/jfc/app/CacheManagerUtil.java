/*
 * Finds the application's CacheManager class by package name and drives it through reflection.
 * clear takes the package from the JFCQuartzJobManager bean. clearCacheManager then loads
 * <package>CacheManager, gets the instance from its static getInstance and calls clearAll, or one
 * clear method per id. getCacheManager instead reads the package from the Spring Environment or
 * from application.properties and returns the instance as a CacheManagerBase. Reflection failures
 * while clearing are logged, not thrown.
 */
package jp.dravovio.jfc.app;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.Properties;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCQuartzJobManager;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.core.resources.PropertyUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;

public class CacheManagerUtil {
	private static final Logger logger = Logger.getLogger(CacheManagerUtil.class);

 
	public static void clear(String[] ids, final ActionParameter p) {
		if (ArrayUtils.isEmpty(ids)) {
			return;
		}
		JFCQuartzJobManager manager_ = (JFCQuartzJobManager) p.appctx
				.getBean("JFCQuartzJobManager");
		if (manager_ == null) {
			logger.debug("Failed to get JFCQuartzJobManager.");
			return;
		}
		Class<?> clazz_ = manager_.getClass();
		String jobman_packagename = clazz_.getPackage().getName();
		// Keeps everything up to and including ".app.": for package com.example.app.job the prefix
		// is com.example.app., so the class loaded later is com.example.app.CacheManager.
		int ptr = jobman_packagename.indexOf(".app.");
		String packagename_app = jobman_packagename.substring(0, ptr + ".app.".length());

		clearCacheManager(ids, packagename_app, p);
	}

	public static void clearCacheManager(String[] ids, String packagename_app, final ActionParameter p) {
		if (packagename_app.endsWith(".") == false) {
			packagename_app = packagename_app + ".";
		}
		String cacheManagerClassName = packagename_app + "CacheManager";

		try {
			Class<?> cman_clazz_ = Class.forName(cacheManagerClassName);
			Method method_ = cman_clazz_.getMethod("getInstance", new Class[0]);
			Object cman_obj_ = method_.invoke(null, new Object[0]);
			// Ids are handled in order, and the first exception leaves the loop, so the remaining
			// ids are not cleared.
			for (String id : ids) {
				// "*" calls clearAll and returns at once, so ids after it are skipped while ids
				// before it have already been cleared.
				if (id.equals("*")) {
					Method clear_method_ = cman_clazz_.getMethod("clearAll", new Class[0]);
					clear_method_.invoke(cman_obj_, new Object[0]);
					return;
				}

				// The method name is clear plus StringUtil.capFirst(id), so each id has to match a
				// no-argument clear method such as clearGroupNodes on CacheManagerBase.
				String clear_method_name_ = "clear" + StringUtil.capFirst(id);
				Method clear_method_ = cman_clazz_.getMethod(clear_method_name_, new Class[0]);
				clear_method_.invoke(cman_obj_, new Object[0]);
			}
		} catch (NoSuchMethodException e) {
			// Recovers the id from the JDK message: com.example.app.CacheManager.clearFoo() leaves
			// Foo() after the search string, Foo after dropping the two parentheses, then
			// uncapFirst gives foo; if the string is not found, cnt stays empty.
			String errmsg = e.getMessage();
			String search_str = "CacheManager.clear";
			int ep = errmsg.indexOf(search_str);
			String cnt = "";
			if (ep > 0) {
				cnt = errmsg.substring(ep + search_str.length());
				cnt = cnt.substring(0, cnt.length() - 2);
				cnt = StringUtil.uncapFirst(cnt);
			}
			logger.log(LogCodeManager.getPriority(LogCode.JFC00924),
					LogCodeManager.getMessage(LogCode.JFC00924, cnt));
		} catch (ClassNotFoundException e) {
			logger.warn("Failed to clear cache, ClassNotFoundException, " + e.getMessage());
		} catch (SecurityException e) {
			logger.warn("Failed to clear cache, SecurityException, " + e.getMessage());
		} catch (IllegalArgumentException e) {
			logger.warn("Failed to clear cache, IllegalArgumentException, " + e.getMessage());
		} catch (IllegalAccessException e) {
			logger.warn("Failed to clear cache, IllegalAccessException, " + e.getMessage());
		} catch (InvocationTargetException e) {
			logger.warn("Failed to clear cache, InvocationTargetException, " + e.getMessage());
		}
	}
	
	
	public static CacheManagerBase getCacheManager(ApplicationContext applicationContext) {
		final Environment env = Optional.ofNullable(applicationContext)
				.map(appctx -> appctx.getBean(Environment.class)).orElse(null);

		final String packagenameKey = "server.servlet.context-parameters.packagename";
		String packagename = null;
		
		if (env != null) {
			packagename = env.getProperty(packagenameKey);
		}
		
		// Falls back to application.properties when there is no context, no Environment, or a
		// blank property.
		if (StringUtils.isBlank(packagename)) {
			Properties properties;
			try {
				properties = PropertyUtils.loadResourceQuietly("application.properties");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			packagename = properties.getProperty(packagenameKey);
		}
		
		// If neither source has the key, packagename is null, the name becomes
		// null.app.CacheManager and loading fails with a RuntimeException.
		String cacheManagerClassName = packagename + ".app.CacheManager";
		Class<?> clazz;
		try {
			clazz = Class.forName(cacheManagerClassName);
			return (CacheManagerBase) ReflectionUtils.invokePrivateStaticMethod(clazz, "getInstance");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
