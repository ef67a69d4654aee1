/*
 * Checks that the bean returns a column's largest value as a Long. The test fills an in-memory H2
 * table and then routes every JNDI lookup to that table's data source through a proxy Context.
 * JNDI picks its factory from a system property, which is cleared in finally so later tests get
 * the default lookup again.
 */
package jp.dravovio.jfc.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import jp.dravovio.jfc.ActionParameter;

import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;

/**
 * The largest value of a column, as the process bean reads it through the application's data
 * source (java:comp/env/jdbc/jfc).
 */
class GetMaxValueProcessBeanTest {

    /**
     * The field is static because JNDI creates the factory by class name, so the factory can reach
     * the data source only through a static field.
     */
    static final JdbcDataSource DATA_SOURCE = new JdbcDataSource();

    /** Answers every lookup with the test's data source. */
    public static class DataSourceContextFactory implements InitialContextFactory {
        public Context getInitialContext(Hashtable<?, ?> environment) {
            // Every lookup returns DATA_SOURCE, whatever name is asked for. Every other Context
            // method returns null.
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
                    (proxy, method, args) -> "lookup".equals(method.getName()) ? DATA_SOURCE : null);
        }
    }

    @Test
    void readsTheLargestValueOfTheColumn() throws Exception {
        // With DB_CLOSE_DELAY=-1 the in-memory database outlives the setup connection below, so
        // the bean's own connection still finds the table.
        DATA_SOURCE.setURL("jdbc:h2:mem:maxvalue;DB_CLOSE_DELAY=-1");
        try (Connection con = DATA_SOURCE.getConnection()) {
            // The quoted names keep lower case in H2. The largest value, 41, is neither the first
            // nor the last row inserted.
            con.createStatement().execute("CREATE TABLE \"item\" (\"id\" BIGINT); INSERT INTO \"item\" VALUES (3), (41), (7)");
        }
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DataSourceContextFactory.class.getName());
        try {
            GetMaxValueProcessBean bean = new GetMaxValueProcessBean(
                    ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", null));
            bean.setParameter("key", "id");
            bean.setParameter("tablename", "item");
            // The expected value is 41L, because the result must be equal to a Long, not an
            // Integer.
            assertEquals(41L, bean.run());
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
    }
}
