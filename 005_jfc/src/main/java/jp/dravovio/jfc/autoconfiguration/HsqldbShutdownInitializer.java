/*
 * When the hsqldbShutdownInitializer property is true, sends SHUTDOWN over a connection from
 * JFCUtils as the bean is destroyed, except when destruction runs inside a Catalina
 * StandardContext.reload call. Failures are logged as warnings and never propagate. The finally
 * block closes the statement first and then the connection.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.PreDestroy;

import jp.dravovio.jfc.JFCUtils;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

/**
 * Bean破棄時にHsqldbのデータベースをシャットダウンする。<br>
 * org.apache.catalina.core.StandardContext#reload()からの呼び出しの場合はシャットダウンしない。
 *
 */
public class HsqldbShutdownInitializer {
	private static final Logger logger = Logger.getLogger(HsqldbShutdownInitializer.class.getName());
	@Value("${wagby.autoconfiguration.hsqldbShutdownInitializer:false}")
	private Boolean hsqldbListener;

	@PreDestroy
	public void preDestroy() {
		logger.info("predestroy");
		if (!hsqldbListener) {
			logger.debug("return 1");
			return;
		}
		if (isReload()) {
			logger.debug("return 2");
			return;
		}
		Connection con = null;
		Statement st = null;
		try {
			con = JFCUtils.getConnection();
			st = con.createStatement();
			st.execute("SHUTDOWN;");
			logger.debug("shutdown");
		} catch (Exception se) {
			logger.warn("Failed to get database connection.", se);
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException se) {
					logger.warn("Failed to close statement.", se);
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException se) {
					logger.warn("Failed to close database connection.", se);
				}
			}
		}
	}

	protected boolean isReload() {
		// A new Throwable captures the current call stack without being thrown; if any frame
		// belongs to StandardContext.reload, the destruction counts as a reload.
		StackTraceElement[] elements = new Throwable().getStackTrace();
		for (StackTraceElement element : elements) {
			if (element.getClassName().equals("org.apache.catalina.core.StandardContext")
					&& element.getMethodName().equals("reload")) return true;
		}
		return false;
	}
}
