/*
 * Writes one Master's priority, valid and content back to the row with the same id in a
 * caller-named table. run reads master and tablename from anotherParam, opens a connection and
 * delegates to updateObject. updateObject builds a parameterised UPDATE from the
 * TableConfigManager quoting settings, binds the values, executes and commits. run returns an
 * empty String on success and error text otherwise.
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

/**
 * @deprecated マスタをDBに保存するProcessBean
 * プログラムソースを参考にしてください。
 */
@Deprecated
public class UpdateMasterProcessBean extends DbProcessBean {
    private static final Logger logger = Logger.getLogger(UpdateMasterProcessBean.class.getName());

    /**
     * @see jp.dravovio.jfc.DbProcessBean#getPermission()
     */
    @Override
    public Permission getPermission() {
        // Reports a permission whose name and actions are both "all", built fresh on every call.
        return new JFCAppPermission("all","all");
    }

    public UpdateMasterProcessBean() {
        super();
    }

    public UpdateMasterProcessBean(ActionParameter p) {
        super(p);
    }

    /**
     * マスタをデータベースに保存します。
     * 保存するマスタは、
     * ActionParametera#Another Parameterに、
     * <li/>キー：masterとして設定してください。
     * テーブル名は、
     * ActionParametera#Another Parameterに、
     * <li/>キー：tablenameとして設定してください。
     */
    @Override
    public Object run() {

        StringBuffer errmsg = new StringBuffer();

        // Both inputs are checked before a connection is opened, and each missing one gets its own
        // message.
        Master master = (Master) anotherParam.get("master");
        if (master == null) {
            return "master is null.";
        }
        String tablename = (String) anotherParam.get("tablename");
        if (tablename == null) {
            return "tablename is null.";
        }
        Connection con = null;
        try {
            con = JFCUtils.getConnection();
        } catch (Exception e) {
            // Only a fixed message is returned here; the exception details go to the warning log.
            errmsg.append("failed to get connection.");
            logger.warn(errmsg.toString(),e);
            return errmsg.toString();
        }

        try {
            updateObject(con,tablename,master);
        } catch (SQLException e) {
            // The converted SQL error becomes the return value; the stack trace also goes to
            // stderr when debug logging is on.
            errmsg.append(convertErrorMessage(e));
            logger.warn(errmsg.toString(),e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    logger.warn("failed to close connection",e);
                }
            }
        }
        // An empty String means success, so callers test its length rather than null.
        return errmsg.toString();
    }

    /**
     * マスタをデータベースに保存します。
     * @param con JDBCコネクション
     * @param tablename テーブル名
     * @param master 保守マスタ
     * @throws SQLException
     */
    public void updateObject(Connection con,String tablename,Master master) throws SQLException {
        TableConfigManager config = TableConfigManager.getInstance();
        String quoteid = config.getQuoteId();
        String quotewhere = config.getQuoteWhere();
        String quoteidinwhere = config.getQuoteIdInWhere();
        // Identifiers are quoted and the table name escaped, while the values are bind parameters;
        // with quoteId " and table M the text starts UPDATE "M" set
        // "priority"=?,"valid"=?,"content"=? WHERE, then quoteWhere, the id column in
        // quoteIdInWhere, =? and quoteWhere again.
        String expression =
        "UPDATE " + quoteid + escapeIdentifier(tablename, quoteid) + quoteid + " set " +
        quoteid + "priority" + quoteid + "=?," +
        quoteid + "valid" + quoteid + "=?," +
        quoteid + "content" + quoteid + "=? " +
        "WHERE " + quotewhere + quoteidinwhere + "id" + quoteidinwhere + "=?" + quotewhere;

        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(expression);
            // Null priority and valid are bound through setNull with an explicit SQL type, since
            // setInt cannot carry null.
            Integer priority = master.getPriorityAsInteger();
            if (priority == null) {
                stmt.setNull(1,Types.INTEGER);
            } else {
                stmt.setInt(1,priority.intValue());
            }

            String valid = master.getValid();
            if (valid == null) {
                stmt.setNull(2,Types.VARCHAR);
            } else {
                stmt.setString(2,valid);
            }

            // id fills the WHERE placeholder, so it selects the row and is not itself changed.
            stmt.setString(3,master.getContent());
            stmt.setInt(4,master.getId());

            // The row count is not checked: an id matching no row changes nothing and still counts
            // as success.
            stmt.executeUpdate();
            // Commit follows the update directly; if executeUpdate throws, commit is skipped and
            // the exception reaches run.
            con.commit();
        } finally {
            // The statement is closed and the master and SQL logged at debug level whether or not
            // the update succeeded.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    logger.warn("failed to close statement",e);
                }
            }
            StringBuffer debugmsg = new StringBuffer();
            debugmsg.append("master:");
            debugmsg.append(master);
            debugmsg.append(", expression:");
            debugmsg.append(expression);
            logger.debug(debugmsg.toString());
        }
    }

    /**
     * 識別子中のクォート文字を二重にします。
     * @param name 識別子
     * @param quote 識別子のクォート
     * @return クォート文字を二重にした識別子
     */
    private static String escapeIdentifier(String name, String quote) {
        // Doubles each quote in the name, e.g. a"b becomes a""b with quote ", so it is read as a
        // literal character inside the quoted identifier.
        if (name == null || quote == null || quote.length() == 0) {
            return name;
        }
        return name.replace(quote, quote + quote);
    }

    /** テスト用エントリーポイント */
    public static void main(String[] args) {
        ActionParameter p = null;
        try {
            // Expects two command-line arguments; with fewer it prints the build hint and exits
            // with status 1.
            p = DbProcessBean.createActionParameter(args[0],args[1]);
        } catch(java.lang.ArrayIndexOutOfBoundsException e) {
            System.err.println("ant -f testpbean.xml");
            System.exit(1);
        }
        if (p == null) {
            System.err.println("Failed to create test parameter object.");
            System.exit(1);
        }
        DbProcessBean pbean = new UpdateMasterProcessBean(p);
        // prepare_test is called before run and release after it; the printed result is empty on
        // success.
        pbean.prepare_test();
        Object o = pbean.run();
        pbean.release();
        System.out.println(o);
        System.out.println("finished.");
    }
}
