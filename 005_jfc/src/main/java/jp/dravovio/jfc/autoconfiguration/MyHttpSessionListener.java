/*
 * Watches the servlet session lifecycle. Once Spring has injected its fields, it registers itself
 * with the servlet context. When a session ends, it looks up that session's User through JFCUtils
 * and hands the User an unbind event. Session creation is only logged, at debug level.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.User;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class MyHttpSessionListener 
	implements InitializingBean, HttpSessionListener {
	private static final Logger		logger 		= Logger.getLogger(MyHttpSessionListener.class);

	@Autowired
	private ServletContext servletContext;
	@Autowired
	private ApplicationContext		appctx;
	@Autowired
	LogonStatusManager				lsman;

	
	public ServletContext getServletContext() {
		return this.servletContext;
	}
	/**
	 * Registration must wait until injection is done, because servletContext is still unset before
	 * then; the instance added is this bean, so its injected appctx is available in every
	 * callback.
	 */
	@Override
	public void afterPropertiesSet() {
		logger.debug("afterPropertiesSet");
		servletContext.addListener(this);
	}
	
	@Override
	public void sessionCreated(HttpSessionEvent se) {
		if (logger.isDebugEnabled()) {
			logger.debug("session created. id=" + se.getSession().getId());
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession sess = se.getSession();
		sessionDestroyed(sess);
	}
	/**
	 * This public overload lets callers end-process a session directly. The User receives the
	 * event name "sessionDestroyed" in valueUnbound; when the session holds no User, the method
	 * only logs.
	 */
	public void sessionDestroyed(HttpSession session) {
		String sessionid = session.getId();
		// Attribute names are listed only when debug logging is on, so the loop costs nothing
		// otherwise.
		if (logger.isDebugEnabled()) {
			logger.debug("session destroyed. id=" + sessionid);
			Enumeration<String> enu = session.getAttributeNames();
			while(enu.hasMoreElements()) {
				String key = enu.nextElement();
				logger.debug("session destroyed. key=" + key);
			}
		}
		HttpSessionBindingEvent event = new HttpSessionBindingEvent(session, "sessionDestroyed");
		User suser = JFCUtils.getUserInSession(session, appctx);
		if (suser != null) {
			suser.valueUnbound(event);
		} else {
			logger.debug("session destroyed. user object nothing. id=" + sessionid);
		}
	}

}
