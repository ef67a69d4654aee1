/*
 * Keeps bean property paths from reaching class or classLoader: the resolver turns those segments
 * into an empty name, and a servlet listener installs it on the default BeanUtilsBean property
 * utilities at startup.
 */
package jp.dravovio.jfc.beanutils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.expression.DefaultResolver;

/**
 * <pre>
 * CVE-2014-0094 回避用 DefaultResolver の拡張リゾルバ
 * </pre>
 */
public class CVE20140094Resolver extends DefaultResolver {
  /*
   * (非 Javadoc)
   *
   * @see org.apache.commons.beanutils.expression.Resolver#next(java.lang.String)
   */
  @Override
  public String next(String expression) {
    final String prop = super.next(expression);
    // Matching ignores case, so "Class" or "CLASSLOADER" is emptied too.
    if ("class".equalsIgnoreCase(prop) || "classLoader".equalsIgnoreCase(prop)) {
      return "";
    }
    return prop;
  }

  /**
   * <pre>
   * CVE-2014-0094 回避用 ServletContextListener 実装
   * </pre>
   */
  public static class Listener implements ServletContextListener {
    @Override
    public void contextInitialized(ServletContextEvent e) {
      // Only the default BeanUtilsBean instance is changed.
      BeanUtilsBean.getInstance().getPropertyUtils().setResolver(new CVE20140094Resolver());
    }

    @Override
    public void contextDestroyed(ServletContextEvent e) {
      /* Do nothing */
    }
  }
}
