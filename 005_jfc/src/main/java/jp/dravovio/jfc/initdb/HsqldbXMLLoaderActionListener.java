/*
 * Loader listener whose only active hook is processEnd. After an XML2DBLoader run against HSQLDB,
 * it opens a connection and issues SHUTDOWN so the database is shut down. It ignores every other
 * event.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.log4j.Logger;

/**
 * HSQLDBを使用している場合、処理の完了時にシャットダウンする。
 *
 */
public class HsqldbXMLLoaderActionListener implements XMLLoaderActionListener {

	private static final Logger logger = Logger.getLogger(HsqldbXMLLoaderActionListener.class.getName());

	@Override
	public void init(XMLLoader loader, String filename) throws IllegalStateException {
	}

	@Override
	public void successImport(XMLLoader loader, Directory dir, File f) {
	}

	@Override
	public void errorImport(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	@Override
	public void successUpdate(XMLLoader loader, Directory dir, File f) {
	}

	@Override
	public void errorUpdate(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	@Override
	public void successExport(XMLLoader loader, Directory dir, File f) {
	}

	@Override
	public void processEnd(XMLLoader xmlloader, String filename) {
		XML2DBLoader loader = null;
		// Only an XML2DBLoader provides the db type, driver and connection used below, so any
		// other loader returns here.
		if (xmlloader instanceof XML2DBLoader) {
			loader = (XML2DBLoader)xmlloader;
		} else {
			return;
		}
		String dbtype = loader.getDbType();
		String driver = loader.getDriver();
		// Shutdown happens only if the db type equals "hsqldb" and the driver name contains
		// "hsqldb". If either check fails, nothing is done.
		if (! "hsqldb".equals(dbtype) || driver.indexOf("hsqldb") < 0) {
			return;
		}
		Connection conn = null;
		Statement st = null;
		try {
			conn = loader.createConnection();
			st = conn.createStatement();
			st.execute("SHUTDOWN;");
		} catch(SQLException se) {
			 logger.error("Initialize error. Failed to close connection.", se);
		} finally {
			// The statement is closed before the connection, and each close error is only logged.
			if (st != null) {
				try {
					st.close();
				} catch(SQLException se) {
					logger.debug("Failed to close statement.", se);
					if (logger.isDebugEnabled()) se.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch(SQLException se) {
					logger.warn("Failed to close connection.", se);
					if (logger.isDebugEnabled()) se.printStackTrace();
				}
			}
		}
	};

}
