/*
 * Clears thread-scoped bean state when each servlet request starts and when it ends, so a pooled
 * thread does not carry values from one request into the next. The normal path uses reflection to
 * read the private "threadScope" ThreadLocal from Spring's SimpleThreadScope bean named
 * "simpleThreadScope", then calls remove on it, which drops only the calling thread's values. If
 * that lookup fails, or the noReflection property is set, it instead resets the
 * "ActionParameterContainer" bean and empties the "RequestScopedInterceptors" list bean. The
 * static clear lets other code trigger the same reset through this bean in the application
 * context.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import jp.dravovio.jfc.ActionParameterContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class ClearThreadLocalScopeServletRequestListener implements ServletRequestListener {
	
	private static final Logger logger = LogManager.getLogger(ClearThreadLocalScopeServletRequestListener.class);

    @Value("${wagby.ClearThreadLocalScopeServletRequestListener.noReflection:false}")
    private boolean noReflection = false; //Reflectionを使わないで処理する
    
	@Autowired
	private ApplicationContext appctx;
	
	/**
	 * Cached after the first successful lookup, so reflection on the bean runs once per listener
	 * instance.
	 */
	private ThreadLocal<?> threadLocal = null;
	
	public ClearThreadLocalScopeServletRequestListener() {
		super();
		// The field lookup needs no beans, so it is done here, before appctx is injected; a null
		// result makes every clear take the fallback path.
		this.threadScopeField = this.getThreadScopeField();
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
	
	private void clearNoReflection() {
	    logger.debug("use noReflection");
	    
	    ActionParameterContainer actionParameterContainer = appctx.getBean("ActionParameterContainer", ActionParameterContainer.class);
	    // Setting the container's value to null and clearing the list resets the request state
	    // without using the scope's ThreadLocal.
	    actionParameterContainer.set(null);
        
        @SuppressWarnings("unchecked")
        List<Object> reqInterceptors = (List<Object>)appctx.getBean("RequestScopedInterceptors", List.class);
        reqInterceptors.clear();
	}

	/**
	 * ThreadLocalScopeをクリアする
	 * 
	 * ThreadLocalが取得できない場合は、以後Reflectionを使わない方法でクリアする。
	 */
	private void clear() {
	    if (this.noReflection) {
	        this.clearNoReflection();
	        return;
	    }
	    ThreadLocal<?> threadLocal = this.getThreadLocal();
	    if(threadLocal == null) {
	        this.clearNoReflection();
	        // Turning noReflection on here makes the fallback permanent for this listener, so the
	        // failing lookup and its error logs are not repeated on later requests.
	        this.noReflection = true;
	        return;
	    }
		threadLocal.remove();
		logger.debug("clear threadLocalScope");
	}
	
	/**
	 * ApplicationContextからこのオブジェクトを取得してthreadLocalScopeを削除する
	 */
	public static void clear(ApplicationContext appctx) {
		ClearThreadLocalScopeServletRequestListener o = appctx.getBean(ClearThreadLocalScopeServletRequestListener.class);
		o.clear();
	}
	
	private final Field threadScopeField;
	
	private Field getThreadScopeField() {
        try {
            Class<?> simpleThreadScopeClass = SimpleThreadScope.class;
            Field field = simpleThreadScopeClass.getDeclaredField("threadScope");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            logger.error("SimpleThreadScope class is nothing threadScope field.", e);
        } catch (SecurityException e) {
            logger.error("SimpleThreadScope class getting field is security error.", e);
        }
	    return null;
	}
	
	private ThreadLocal<?> getThreadLocal() {
		
		if(this.threadLocal != null)
			return this.threadLocal;
		
		final String SimpleThreadScopeBeanName = "simpleThreadScope";
		// Each check below returns null with an error log instead of throwing, so any mismatch in
		// the bean setup leads to the fallback rather than a failed request.
		if(! appctx.containsBean(SimpleThreadScopeBeanName)) {
			logger.error("nothing " + SimpleThreadScopeBeanName + " bean.");
			return null;
		}
		
		Object obj = appctx.getBean(SimpleThreadScopeBeanName);
		if(obj == null) {
			logger.error(SimpleThreadScopeBeanName + " bean is null.");
			return null;
		}
		
		if(!(obj instanceof SimpleThreadScope)) {
			logger.error(SimpleThreadScopeBeanName
					+ " bean is not SimpleThreadScope class.");
			return null;
		}
		SimpleThreadScope simpleThreadScopeBean = (SimpleThreadScope)obj;
		
		final Field field = this.threadScopeField;
		if(field == null) {
			logger.debug("threadscopefield is null");
			return null;
		}
        try {
        	// Reads the ThreadLocal held by this particular SimpleThreadScope instance; the Field
        	// object itself was taken from the class in the constructor.
        	Object threadLocalO = field.get(simpleThreadScopeBean);
        	if(threadLocalO == null) {
        		logger.error("threadScope Field instance is null");
        	}
        	else if(!(threadLocalO instanceof ThreadLocal)) {
        		logger.error("threadScope field instance type is not ThreadLocal class. " + threadLocalO.getClass());
        	}
        	else {
        		final ThreadLocal<?> threadLocal = (ThreadLocal<?>)threadLocalO;
        		this.threadLocal = threadLocal;
        		return threadLocal;
        	}
        } catch (SecurityException e) {
            logger.error("threadScope Field security error", e);
        } catch (IllegalArgumentException e) {
            logger.error("threadScope Field illegal argument", e);
        } catch (IllegalAccessException e) {
            logger.error("threadScope Field illegal access", e);
        }
        
        return null;
	}

}
