/*
 * Listens for HTTP session creation and destruction after registering itself with the injected
 * ServletContext in afterPropertiesSet. On destruction it looks up the session's User through
 * JFCUtils.getUserInSession. When a user exists, it calls that user's valueUnbound with a binding
 * event built for the session, so user cleanup runs when the session ends.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * HTTPセッション作成・破棄時のリスナ
 *
 */
public class MyHttpSessionListener implements InitializingBean,HttpSessionListener
{
  private static final Logger logger = LogManager.getLogger(MyHttpSessionListener.class);

  @Autowired
  private ServletContext servletContext;
  @Autowired
  private ApplicationContext appctx;
  @Autowired
  LogonStatusManager lsman;


  /**
   * getter for ServletContext
   * @return servletContext
   */
  public ServletContext getServletContext() {
    return servletContext;
  }
  public void afterPropertiesSet()
  {
    logger.debug("afterPropertiesSet");

    // Runs after injection, so servletContext is already set when the listener is added.
    servletContext.addListener(this);
  }
  public void sessionCreated(HttpSessionEvent se)
  {
    if( logger.isDebugEnabled() )
    {
      logger.debug("session created. id="+se.getSession().getId());
    }
  }
  public void sessionDestroyed(HttpSessionEvent se)
  {
    HttpSession session = se.getSession();
    this.sessionDestroyed(session);
  }
  /**
   * Takes the session directly, so the same cleanup can run without a container event.
   */
  public void sessionDestroyed(HttpSession session)
  {
    String sessionid = session.getId();
    if( logger.isDebugEnabled() )
    {
      logger.debug("session destroyed. id="+sessionid);
      // Attribute names are only listed in debug logs; their values are not read.
      Enumeration<String> enu = session.getAttributeNames();
      while( enu.hasMoreElements() )
      {
        String key = enu.nextElement();
        logger.debug("session destroyed. key="+key);
      }
    }
    // Synthetic event named "sessionDestroyed" with no value, passed to the user as if the user
    // had been unbound.
    HttpSessionBindingEvent event = new HttpSessionBindingEvent(session,"sessionDestroyed");
    User suser = JFCUtils.getUserInSession(session,appctx);
    if( suser != null )
    {
      suser.valueUnbound(event);
    }
    else
    {
      logger.debug("session destroyed. user object nothing. id="+sessionid);
    }
  }
}
