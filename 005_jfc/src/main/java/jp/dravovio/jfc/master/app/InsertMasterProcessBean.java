/*
 * Inserts one master row. run reads the "master" and "tablename" parameters, opens a connection
 * from JFCUtils, delegates to insertObject and closes the connection in every case. run returns an
 * empty string on success and an error message otherwise, so callers treat a non-empty result as a
 * failure. insertObject binds priority, valid, content and id to a prepared INSERT, executes it
 * and commits. It throws SQLException to its caller instead of reporting it, and it leaves the
 * connection open. main runs the bean once from two command-line arguments.
 */
package jp.dravovio.jfc.master.app;

import java.security.Permission;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.model.master.Master;

import org.apache.log4j.Logger;

@Deprecated
public class InsertMasterProcessBean extends DbProcessBean {

	private static final Logger logger = Logger.getLogger(InsertMasterProcessBean.class.getName());

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("all", "all");
	}

	public InsertMasterProcessBean() {
		return;
	}

	public InsertMasterProcessBean(ActionParameter p) {
		super(p);
	}

	/**
	 * Master bean 内容で特定のテーブルに対して、新規レコードを登録します。
	 */
	@Override
	public Object run() {
		StringBuffer errmsg = new StringBuffer();

		// Get target-updating content
		Master master = (Master) anotherParam.get("master"); //$NON-NLS-1$
		if (master == null) {
			return "master is null."; //$NON-NLS-1$
		}
		// Get target-updating table name
		String tablename = (String) anotherParam.get("tablename"); //$NON-NLS-1$
		if (tablename == null) {
			return "tablename is null."; //$NON-NLS-1$
		}

		// create connection
		Connection con;
		try {
			con = JFCUtils.getConnection();
		} catch (Exception e) {
			// A connection failure returns a non-empty message.
			errmsg.append("failed to get connection"); //$NON-NLS-1$
			logger.warn(errmsg.toString(), e);
			return errmsg.toString();
		}

		try {
			insertObject(con, tablename, master);
		} catch (SQLException e) {
			errmsg.append(convertErrorMessage(e));
			logger.warn(errmsg.toString(), e);

			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					logger.warn("failed to close connection", e); //$NON-NLS-1$
				}
			}
		}
		// Empty on success; after an SQLException it holds the converted message.
		return errmsg.toString();
	}

	/**
	 * このメソッドでは、実行結果の判定を行わず、SQLExceptionをそのまま投げるようにします。
	 * @param con 現在のコネクション
	 * @param tablename 登録先のテーブル名
	 * @param master 登録するマスター
	 * @throws SQLException SQLで例外が発生した場合に投げられる
	 */
	public void insertObject(Connection con, String tablename, Master master) throws SQLException {

		// Example with the quote " and the table m_x: INSERT INTO "m_x"
		// ("priority","valid","content","id") VALUES (?,?,?,?); a null or empty quote skips the
		// doubling of quote characters in the table name.
		TableConfigManager config = TableConfigManager.getInstance();
		String quoteid = config.getQuoteId();

		// create insert-sql
		String expression = "INSERT INTO " + quoteid //$NON-NLS-1$
				+ (quoteid == null || quoteid.length() == 0 ? tablename : tablename.replace(quoteid, quoteid + quoteid)) + quoteid
				+ " (" + quoteid + "priority" + quoteid //$NON-NLS-1$ //$NON-NLS-2$
				+ "," + quoteid + "valid" + quoteid + "," + quoteid + "content" + quoteid //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ "," + quoteid + "id" + quoteid + ")" + " VALUES (?,?,?,?)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		PreparedStatement stmt = null;

		// executeUpdate and commit both run inside this try. The commit applies to all pending
		// work on con, not only this insert. If either call throws, the statement is still closed
		// and the debug line still logged before the exception leaves.
		try {
			// PreparedStatementを設定
			stmt = con.prepareStatement(expression);

			// mapping
			Integer priority = master.getPriorityAsInteger();
			// A null priority or valid is bound as SQL NULL of type INTEGER or VARCHAR; content
			// and id are bound as given, following the column order of the statement.
			if (priority == null) {
				stmt.setNull(1, Types.INTEGER);
			} else {
				stmt.setInt(1, priority);
			}
			String valid = master.getValid();
			if (valid == null) {
				stmt.setNull(2, Types.VARCHAR);
			} else {
				stmt.setString(2, valid);
			}
			stmt.setString(3, master.getContent());
			stmt.setInt(4, master.getId());
			// execute
			stmt.executeUpdate();
			// commit
			con.commit();

		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.warn("failed to close statement", e); //$NON-NLS-1$
				}
			}

			StringBuffer debugmsg = new StringBuffer();
			debugmsg.append("master:").append(master); //$NON-NLS-1$
			debugmsg.append(", expression:").append(expression); //$NON-NLS-1$
			logger.debug(debugmsg.toString());
		}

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

		DbProcessBean pbean = new InsertMasterProcessBean(p);
		pbean.prepare_test();
		Object o = pbean.run();
		pbean.release();
		System.out.println(o);
		System.out.println("finished."); //$NON-NLS-1$
	}

}
