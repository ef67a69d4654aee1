/*
 * When the bean is destroyed, shuts down the database with an SQL SHUTDOWN statement. This happens
 * only when wagby.autoconfiguration.hsqldbShutdownInitializer is true and the call does not come
 * from a Tomcat context reload. preDestroy checks the flag, then isReload, then opens a connection
 * through JFCUtils, runs the statement, and closes the statement and the connection.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.PreDestroy;

import jp.dravovio.jfc.JFCUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

/**
 * Hsqldb Shutdown Listener
 *
 */
public class HsqldbShutdownInitializer
{
    private static final Logger logger = LogManager.getLogger(HsqldbShutdownInitializer.class.getName());

    // -------------------------------------------------------------------------
    // 終了時にHSQLDBをシャットダウンするか？
    // -------------------------------------------------------------------------
    @Value("${wagby.autoconfiguration.hsqldbShutdownInitializer:false}")
    private Boolean hsqldbListener;

    @PreDestroy
    public void preDestroy()
    {
        logger.info("predestroy");

        // 設定確認
        if (!hsqldbListener)
        {
            // The flag is false, which is also its value when the property is unset, so nothing is
            // shut down.
            logger.debug("return 1");
            return;
        }

        // リロード確認
        if (isReload())
        {
            // A Tomcat context reload also destroys this bean; returning here leaves the database
            // running through the reload.
            logger.debug("return 2");
            return;
        }

        // シャットダウン実行
        Connection con = null;
        Statement st = null;
        try
        {
            con = JFCUtils.getConnection();
            st = con.createStatement();
            st.execute("SHUTDOWN;");

            logger.debug("shutdown");
        }
        catch (Exception se)
        {
            // Any exception, whether from getting the connection or from execute, is logged here
            // and not rethrown.
            logger.warn("Failed to get database connection.", se);
        }
        finally
        {
            // Closed in reverse order of creation; each close has its own catch, so a failed
            // statement close still lets the connection close.
            if (st != null)
            {
                try
                {
                    st.close();
                }
                catch (SQLException se)
                {
                    logger.warn("Failed to close statement.", se);
                }
            }
            if (con != null)
            {
                try
                {
                    con.close();
                }
                catch (SQLException se)
                {
                    logger.warn("Failed to close database connection.", se);
                }
            }
        }
    }

    /**
     * Reload判定をする個所を呼び出し履歴から判定する
     *
     * @return Tomcatのリロード中に呼ばれた場合true
     */
    protected boolean isReload()
    {
        // Created only to capture the current call stack; it is never thrown.
        Throwable thr = new Throwable();
        StackTraceElement[] elements = thr.getStackTrace();
        for (StackTraceElement element : elements)
        {
            // Any frame in the stack counts, so preDestroy reached at any depth below
            // StandardContext.reload returns true.
            if (element.getClassName().equals("org.apache.catalina.core.StandardContext")
              && element.getMethodName().equals("reload"))
            {
                return true;
            }
        }
        return false;
    }
}
