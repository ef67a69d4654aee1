/*
 * Holds one Hibernate SessionFactory, built from hibernate.cfg.xml when the class loads, and opens
 * sessions either from it or from a Spring bean with a given id. Callers own each session they
 * open and must close it. getMax runs a max() query in its own session and transaction.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.internal.util.config.ConfigurationHelper;
import org.springframework.context.ApplicationContext;

/**
 * <B>HibernateUtil.java</B>
 * jp.dravovio.jfc.app.HibernateUtil
 */
public class HibernateUtil {

    private static final Logger logger = Logger.getLogger(HibernateUtil.class);
    private static final SessionFactory sessionFactory;
    public static final int JDBC_BATCH_SIZE;

    static {
        try {
            Configuration configuration = new Configuration();
            // Create the SessionFactory from hibernate.cfg.xml
            sessionFactory = configuration.configure().buildSessionFactory();

            // Reads hibernate.jdbc.batch_size from the loaded properties; the value is 0 when it
            // is not set.
            int jdbc_batch_size = ConfigurationHelper.getInt("hibernate.jdbc.batch_size",
            		configuration.getProperties(), 0);

            JDBC_BATCH_SIZE = jdbc_batch_size;

        } catch (Throwable ex) {
            // Any failure, including a missing config file, becomes an
            // ExceptionInInitializerError, so the class cannot be used afterwards.
            logger.debug("Failed to create initial SessionFactory object.", ex);
            if (logger.isDebugEnabled())
            {
                               ex.printStackTrace();
            }
            // Make sure you log the exception, as it might be swallowed
            throw new ExceptionInInitializerError(ex);
        }
    }

	public static Session openSession() {
		return sessionFactory.openSession();
	}

	/**
	 * Uses the Spring context carried in p.appctx.
	 */
	public static Session openSession(String sessionFactoryBeanId, ActionParameter p) {
		return openSession(sessionFactoryBeanId, p.appctx);
	}

	/**
	 * 指定したIDのSessionFactoryビーンからセッションを開く。
	 */
	public static Session openSession(String sessionFactoryBeanId, ApplicationContext appctx) {
		SessionFactory sessionFactory = appctx.getBean(sessionFactoryBeanId, SessionFactory.class);
		return sessionFactory.openSession();
	}

	/**
	 * Builds HQL from the names; for example, ("Order", "amount") gives select max(c.amount) from
	 * Order as c, and a null result means no rows matched. The transaction is committed only on
	 * success, and the session is closed on every path.
	 */
	public static Number getMax(String objclassname, String itemname) throws Exception {
		Session session = openSession();
		Transaction tx = session.beginTransaction();
		try{
			String expression = "select max(c." + itemname + ") from " + objclassname + " as c";
			logger.debug("select max expression: " + expression);
			Query query = session.createQuery(expression);
			Number ret = (Number)query.uniqueResult();
			tx.commit();
			if (ret == null) {
				logger.debug("max value is null.");
				return null;
			}else {
				logger.debug("max value: " + ret);
				return ret;
			}
		} finally {
			session.close();
		}
	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
