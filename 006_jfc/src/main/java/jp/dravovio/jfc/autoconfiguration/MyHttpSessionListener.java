/*
 * Listens for HTTP session lifecycle events as a Spring bean. Once Spring has injected the servlet
 * context and application context, afterPropertiesSet registers the bean with the servlet context
 * so the container sends it session events. Session creation is only logged. On destruction, the
 * session's user is looked up through JFCUtils with the application context and is told it is
 * unbound via a synthetic binding event.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class MyHttpSessionListener implements InitializingBean, HttpSessionListener {
    private static final Logger logger = LogManager.getLogger(MyHttpSessionListener.class);

    @Autowired
    private ServletContext servletContext;
    @Autowired
    private ApplicationContext appctx;

    public ServletContext getServletContext() {
        return servletContext;
    }

    /**
     * Runs after injection; if servletContext were still null here, the addListener call would
     * throw a NullPointerException.
     */
    @Override
    public void afterPropertiesSet() {
        logger.debug("afterPropertiesSet");
        servletContext.addListener(this);
    }

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        if(logger.isDebugEnabled()){logger.debug("session created. id=" + se.getSession().getId());}
	}

	@Override
    public void sessionDestroyed(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        sessionDestroyed(session);
    }

    public void sessionDestroyed(HttpSession session) {
        String sessionid = session.getId();

        if(logger.isDebugEnabled()){
            logger.debug("session destroyed. id=" + sessionid);

            // The session's attribute names are walked only when debug logging is on, so the walk
            // is skipped otherwise.
            Enumeration<String> enu = session.getAttributeNames();
            while (enu.hasMoreElements()) {
                String key = enu.nextElement();            
	            logger.debug("session destroyed. key="+ key);
            }
        }
        // The event's name is the fixed string "sessionDestroyed" rather than a real attribute
        // name; it only carries the session to valueUnbound.
        HttpSessionBindingEvent event = new HttpSessionBindingEvent(session, "sessionDestroyed");        
        User suser = JFCUtils.getUserInSession(session, appctx);
        if(suser != null){
            suser.valueUnbound(event);
        } else {
            logger.debug("session destroyed. user object nothing. id=" + sessionid);
        }
    }
}
