package jp.dravovio.jfc.initdb;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import jp.dravovio.jfc.initdb.conf.Directory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HSQLDB用ActionListener。<br/>
 * データベースがHSQLDBの場合、処理終了時に
 * 自動でシャットダウンしファイルの出力を保証する。<br/>
 *
 */
public class HsqldbXMLLoaderActionListener implements XMLLoaderActionListener {
	/** ロガー */
	private static final Logger logger =
		LogManager.getLogger(HsqldbXMLLoaderActionListener.class.getName());

	/**
	 * 初期化処理。
	 * @param loader データ出力ライブラリ
	 */
	public void init(XMLLoader loader, String filename) throws IllegalStateException {
	}

	/**
	 * import成功時に呼ばれる。
	 * @param dir XMLのtagNameを司るディレクトリ情報。
	 * @param f XMLファイル
	 */
	public void successImport(XMLLoader loader, Directory dir, File f) {
	}

	/**
	 * import失敗時に呼ばれる。<br/>
	 * @param dir XMLのtagNameを司るディレクトリ情報。
	 * @param f XMLファイル
	 * @param e 例外
	 */
	public void errorImport(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	/**
	 * update成功時に呼ばれる。<br/>
	 * @param dir XMLのtagNameを司るディレクトリ情報。
	 * @param f XMLファイル
	 */
	public void successUpdate(XMLLoader loader, Directory dir, File f) {
	}

	/**
	 * update失敗時に呼ばれる。<br/>
	 * @param dir XMLのtagNameを司るディレクトリ情報。
	 * @param f XMLファイル
	 * @param e 発生した例外
	 */
	public void errorUpdate(XMLLoader loader, Directory dir, File f, Exception e) {
	}

	/**
	 * export成功時に呼ばれる。
	 * @param dir XMLのtagNameを司るディレクトリ情報。
	 * @param f XMLファイル
	 */
	public void successExport(XMLLoader loader, Directory dir, File f) {
	}

	/**
	 * 終了処理。HSQLDBの場合はここでSHUTDOWNを実行する。<br/>
	 */
	public void processEnd(XMLLoader xmlloader, String filename) {
		XML2DBLoader loader = null;
		// Only XML2DBLoader carries the database type and driver needed below.
		if (xmlloader instanceof XML2DBLoader) {
			loader = (XML2DBLoader)xmlloader;
		} else return;
		String dbtype = loader.getDbType();
		String driver = loader.getDriver();
		// Shuts down only when the type is exactly "hsqldb" and the driver name also contains
		// "hsqldb".
		if (!"hsqldb".equals(dbtype) ||driver.indexOf("hsqldb") < 0) return;

		Connection conn = null;
		Statement st = null;
		try {
			conn = loader.createConnection();
			st = conn.createStatement();
			// HSQLDB writes its files out on SHUTDOWN, so this runs once at the end of processing.
			st.execute("SHUTDOWN;");
		} catch (SQLException se) {
			logger.error("Initialize error. " + "Failed to close connection.",
					se);
		} finally {
			// The statement is closed before the connection; close failures are only logged.
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e1) {
					logger.debug("Failed to close statement.", e1);
					if (logger.isDebugEnabled()) e1.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e1) {
					logger.warn("Failed to close connection.",
							e1);
					if (logger.isDebugEnabled()) e1.printStackTrace();
				}
			}
		}
	}
}
