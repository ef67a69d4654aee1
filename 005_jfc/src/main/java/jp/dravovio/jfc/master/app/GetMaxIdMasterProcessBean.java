/*
 * Reads the largest id in one table. run takes the table name from the "tablename" parameter,
 * builds SELECT MAX(id) with identifiers wrapped in the configured quote string, and runs it on a
 * connection from JFCUtils. Success returns an Integer; a failure returns a String holding the
 * missing-parameter text, the connection exception text or the converted SQL error, so callers
 * tell the cases apart by type. The result set, statement and connection are closed in the finally
 * block, even after the success return. main runs the bean once from two command-line arguments.
 */
package jp.dravovio.jfc.master.app;

import java.security.Permission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.TableConfigManager;

import org.apache.log4j.Logger;

@Deprecated
public class GetMaxIdMasterProcessBean extends DbProcessBean {

	private static final Logger logger = Logger.getLogger(GetMaxIdMasterProcessBean.class.getName());

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("all", "all");
	}

	public GetMaxIdMasterProcessBean() {
		return;
	}

	public GetMaxIdMasterProcessBean(ActionParameter p) {
		super(p);
	}

	/**
	 * 指定のテーブル内に存在する、最大のid番号を返します。
	 */
	@Override
	public Object run() {
		StringBuffer errmsg = new StringBuffer();

		// Get tablename
		String tablename = (String) anotherParam.get("tablename"); //$NON-NLS-1$
		if (tablename == null) {
			return "tablename is null."; //$NON-NLS-1$
		}

		TableConfigManager config = TableConfigManager.getInstance();
		String quoteid = config.getQuoteId();

		// create SQL
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT MAX("); //$NON-NLS-1$
		sb.append(quoteid).append("id").append(quoteid); //$NON-NLS-1$
		sb.append(") FROM "); //$NON-NLS-1$
		// Quote characters inside the name are doubled; with the quote " the name a"b becomes
		// "a""b", giving SELECT MAX("id") FROM "a""b".
		sb.append(quoteid).append(quoteid == null ? tablename : tablename.replace(quoteid, quoteid + quoteid)).append(quoteid);
		String expression = sb.toString();

		int maxnum = 0;

		// create connection
		Connection con;
		try {
			con = JFCUtils.getConnection();
		} catch (Exception e) {
			// A connection failure returns the error reason in errmsg and logs the exception.
			errmsg.append(e.toString());
			logger.warn(errmsg.toString(), e);
			return errmsg.toString();
		}

		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(expression);
			if (rs != null && rs.next()) {
				// MAX over an empty table yields SQL NULL, which getInt reads as 0, so an empty
				// table returns 0.
				maxnum = rs.getInt(1);
				return maxnum;
			}

		} catch (SQLException e) {
			errmsg.append(convertErrorMessage(e));
			logger.warn(errmsg.toString(), e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.warn("failed to close result set", e); //$NON-NLS-1$
				}
			}

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.warn("failed to close statement", e); //$NON-NLS-1$
				}
			}

			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					logger.warn("failed to close connection", e); //$NON-NLS-1$
				}
			}
			StringBuffer debugmsg = new StringBuffer();
			debugmsg.append("maxnum:").append(maxnum); //$NON-NLS-1$
			debugmsg.append(", expression:").append(expression); //$NON-NLS-1$
			logger.debug(debugmsg.toString());
		}
		// Reached after an SQL failure with the converted message, or with an empty string if the
		// query returned no row.
		return errmsg.toString();
	}

	public static void main(String[] args) {
		ActionParameter p = null;
		try {
			// Expects two arguments; with too few, it prints a usage hint and exits with status 1.
			p = DbProcessBean.createActionParameter(args[0], args[1]);
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println("ant -f testpbean.xml"); //$NON-NLS-1$
			System.exit(1);
		}

		if (p == null) {
			System.err.println("Failed to create test parameter object."); //$NON-NLS-1$
			System.exit(1);
		}

		DbProcessBean pbean = new GetMaxIdMasterProcessBean(p);
		pbean.prepare_test();
		Object o = pbean.run();
		pbean.release();
		System.out.println(o);
		System.out.println("finished."); //$NON-NLS-1$
	}

}
