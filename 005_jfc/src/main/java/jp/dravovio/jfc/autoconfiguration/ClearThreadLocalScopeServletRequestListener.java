/*
 * Empties the current thread's Spring thread scope at the start and at the end of every servlet
 * request, so objects held by the SimpleThreadScope bean named simpleThreadScope are dropped for
 * that thread. The constructor resolves the private threadScope field of SimpleThreadScope once.
 * getThreadLocal then reads the bean's ThreadLocal through that field and caches it, and clear
 * calls remove on it. When any step of that lookup fails, or the noReflection property is true, it
 * instead resets the ActionParameterContainer bean to null and empties the
 * RequestScopedInterceptors list, and it keeps using that path from then on.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import jp.dravovio.jfc.ActionParameterContainer;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

/**
 * リクエスト開始時と終了時にspringのthreadScopeに保持された変数をクリアする。<br>
 * リフレクションAPIを利用している
 *
 */
public class ClearThreadLocalScopeServletRequestListener implements ServletRequestListener {
	private static final Logger logger = Logger.getLogger(ClearThreadLocalScopeServletRequestListener.class);
	@Value("${wagby.ClearThreadLocalScopeServletRequestListener.noReflection:false}")
	private boolean noReflection = false;
    @Autowired
    private ApplicationContext appctx;
	/**
	 * Cached ThreadLocal taken from the bean; it is set only after a successful lookup and is
	 * never cleared afterwards.
	 */
	private ThreadLocal<?> threadLocal;
	/**
	 * Null when the field does not exist or access was refused, which makes every lookup fail and
	 * forces the fallback.
	 */
	private final Field threadScopeField;
	
	public ClearThreadLocalScopeServletRequestListener() {
		super();
		Field field;
		try {
			Class<?> simpleThreadScopeClass = SimpleThreadScope.class;
			field = simpleThreadScopeClass.getDeclaredField("threadScope");
			field.setAccessible(true);
		} catch (NoSuchFieldException e) {
			logger.error("SimpleThreadScope class is nothing threadScope field.", e);
			field = null;
		} catch (SecurityException e) {
			logger.error("SimpleThreadScope class getting field is security error.", e);
			field = null;
		}
		threadScopeField = field;
	}

	@Override
	public void requestInitialized(ServletRequestEvent sre) {
		logger.debug("requestInitialized");
		this.clear();
	}

	@Override
	public void requestDestroyed(ServletRequestEvent sre) {
		logger.debug("requestDestroyed");
		this.clear();
	}

	/**
	 * getBean with a name and a type throws if either bean is missing or has another type, and
	 * nothing here catches that.
	 */
	private void clearNoReflection() {
		logger.debug("use noReflection");
		((ActionParameterContainer) appctx.getBean("ActionParameterContainer", ActionParameterContainer.class)).set(null);
		((List<?>) appctx.getBean("RequestScopedInterceptors", List.class)).clear();
	}

	private void clear() {
		if (noReflection) {
			this.clearNoReflection();
			return;
		}
		ThreadLocal<?> threadLocal = this.getThreadLocal();
		if (threadLocal == null) {
			this.clearNoReflection();
			noReflection = true; // リフレクトが失敗する場合、次回以降も失敗するため
			return;
		}
		// remove affects only the calling thread's entry; scoped objects held by other threads
		// stay in place.
		threadLocal.remove();
		logger.debug("clear threadLocalScope");
	}

	/**
	 * Each failed check logs an error and returns null, and clear then switches to the fallback
	 * permanently.
	 */
	private ThreadLocal<?> getThreadLocal() {
		if (threadLocal != null) return threadLocal;
		final String SimpleThreadScopeBeanName = "simpleThreadScope";
		if (appctx.containsBean(SimpleThreadScopeBeanName) == false) {
			logger.error("nothing " + SimpleThreadScopeBeanName + " bean.");
			return null;
		}
		Object obj = appctx.getBean(SimpleThreadScopeBeanName);
		if (obj == null) {
			logger.error(SimpleThreadScopeBeanName + " bean is null.");
			return null;
		}
		if (obj instanceof SimpleThreadScope == false) {
			logger.error(SimpleThreadScopeBeanName + " bean is not " + SimpleThreadScope.class.getSimpleName() + " class.");
			return null;
		}
		SimpleThreadScope simpleThreadScope = (SimpleThreadScope) obj;
		Field field = this.getThreadScopeField();
		if (field == null) {
			logger.debug("threadscopefield is null");
			return null;
		}
		try {
			Object threadLocalO = field.get(simpleThreadScope);
			if (threadLocalO == null) {
				logger.error("threadScope Field instance is null");
				return null;
			}
			if (threadLocalO instanceof ThreadLocal == false) {
				logger.error("threadScope field instance type is not "
						+ ThreadLocal.class.getSimpleName() + " class. " + threadLocalO.getClass());
				return null;
			}
			ThreadLocal<?> threadLocal = (ThreadLocal<?>) threadLocalO;
			this.threadLocal = threadLocal;
			return threadLocal;
		} catch (SecurityException e) {
			logger.error("threadScope Field security error", e);
		} catch (IllegalArgumentException e) {
			logger.error("threadScope Field illegal argument", e);
		} catch (IllegalAccessException e) {
			logger.error("threadScope Field illegal access", e);
		}
		return null;
	}

	private Field getThreadScopeField() {
		return threadScopeField;
	}
}
