/*
 * Reads all maintenance-master rows of a caller-named table and returns them as Master objects
 * ordered by id. run takes the table name from anotherParam and opens a connection. It then calls
 * getMasterList, which builds the SELECT through createExpression and createSQL and maps the rows
 * in getMasterListByExpression. Identifier and WHERE quoting come from the TableConfigManager
 * singleton, so the statement text follows the configured database style. run returns either the
 * list or an error String, and callers must tell the two apart by type.
 */
package jp.dravovio.jfc.master.app;

import java.security.Permission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.model.master.Master;

import org.apache.log4j.Logger;

/**
 * @deprecated マスタを一覧表示するProcessBean
 * プログラムソースの参考にしてください。
 */
@Deprecated
public class ShowListMasterProcessBean extends DbProcessBean {
    private static final Logger logger = Logger.getLogger(ShowListMasterProcessBean.class.getName());

    /**
     * @see jp.dravovio.jfc.DbProcessBean#getPermission()
     */
    @Override
    public Permission getPermission() {
        // Reports a permission whose name and actions are both "all", built fresh on every call.
        return new JFCAppPermission("all","all");
    }

    public ShowListMasterProcessBean() {
        super();
    }

    public ShowListMasterProcessBean(ActionParameter p) {
        super(p);
    }

    /**
     * Another Parameter のキー tablename で指定されたテーブルの保守マスタ一覧を返します。
     */
    @Override
    public Object run() {

        // list stays null unless getMasterList completes; on an SQLException the error text is
        // returned in its place.
        List<Master> list = null;
        StringBuffer errmsg = new StringBuffer();

        // A missing tablename is reported as a plain String before any connection is opened.
        String tablename = (String)anotherParam.get("tablename");
        if (tablename == null) {
            return "tablename is null.";
        }
        Connection con = null;
        try {
            // Any failure obtaining the connection, not only SQLException, is returned as its
            // toString text and nothing else is attempted.
            con = JFCUtils.getConnection();
        } catch (Exception e) {
            errmsg.append(e.toString());
            logger.warn(errmsg.toString(),e);
            return errmsg.toString();
        }

        try {
            list = getMasterList(con,tablename);
        } catch (SQLException e) {
            // The converted message, not the raw exception, becomes the return value; the stack
            // trace also goes to stderr when debug logging is on.
            errmsg.append(convertErrorMessage(e));
            logger.warn(errmsg.toString(),e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            // Runs on success and failure alike; a close failure is only logged and does not
            // change the result.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    logger.warn("failed to close connection",e);
                }
            }
        }
        // Any non-empty message is returned in place of the list.
        if (errmsg.length() > 0) {
            return errmsg.toString();
        }
        return list;
    }

    /**
     * テーブル名に該当する保守マスタを取得します。
     * @param con JDBCコネクション
     * @param tablename テーブル名
     * @return マスタリスト
     * @throws SQLException
     */
    public List<Master> getMasterList(Connection con, String tablename) throws SQLException {
        // Builds the SQL for the table and runs it on the caller's connection, which is left open
        // for the caller to close.
        String expression = createExpression(tablename);
        return getMasterListByExpression(con,expression);
    }

    /**
     * 保守マスタ一覧を取得するSQL文を作成します。
     * @param tablename テーブル名
     * @return SQL文
     */
    protected String createExpression(String tablename) {
        TableConfigManager config = TableConfigManager.getInstance();
        String quoteid = config.getQuoteId();
        String whereexpression = createSQL(
                config.getQuoteId(),
                config.getQuoteWhere(),
                config.getQuoteIdInWhere());

        // With quoteId set to a double quote and table M this gives SELECT
        // "priority","valid","content","id" FROM "M" plus the WHERE/ORDER BY tail from createSQL;
        // the column order matters because rows are read by position 1 to 4.
        String expression = "SELECT " + quoteid + "priority" + quoteid + "," +
        quoteid + "valid" + quoteid + "," +
        quoteid + "content" + quoteid + "," +
        quoteid + "id" + quoteid +
        " FROM " + quoteid +
        escapeIdentifier(tablename, quoteid) + quoteid +
        whereexpression;
        return expression;
    }

    /**
     * 識別子中のクォート文字を二重にします。
     * @param name 識別子
     * @param quote 識別子のクォート
     * @return クォート文字を二重にした識別子
     */
    private static String escapeIdentifier(String name, String quote) {
        // A null name, or a null or empty quote, returns the name unchanged; otherwise each quote
        // is doubled, e.g. with quote " the name a"b becomes a""b, so the inner quote is read as a
        // literal character rather than closing the quoted identifier.
        if (name == null || quote == null || quote.length() == 0) {
            return name;
        }
        return name.replace(quote, quote + quote);
    }

    /**
     * 保守マスタを取得します。
     * @param con JDBCコネクション
     * @param expression SQL文
     * @return マスタリスト
     * @throws SQLException
     */
    protected List<Master> getMasterListByExpression(Connection con, String expression) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // A plain Statement runs the pre-built text; no bind parameters are involved.
            stmt = con.createStatement();
            rs = stmt.executeQuery(expression);

            ArrayList<Master> list = new ArrayList<Master>();
            while (rs.next()) {
                Master master = new Master();
                // getInt yields 0 for SQL NULL, so wasNull is checked to keep a null priority
                // distinct from 0.
                int priority = rs.getInt(1);
                if (rs.wasNull()) {
                    master.setPriority(null);
                } else {
                    master.setPriority(Integer.valueOf(priority));
                }
                master.setValid(rs.getString(2));
                master.setContent(rs.getString(3));
                // The id >= 0 condition excludes NULL ids in SQL, so no wasNull check is made for
                // this column.
                master.setId(rs.getInt(4));
                list.add(master);
            }
            return list;
        } finally {
            // The ResultSet is closed before its Statement; each close failure is logged and
            // swallowed, so an exception from the query still propagates.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    logger.warn("failed to close resultset",e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    logger.warn("failed to close statement",e);
                }
            }
            // The SQL text is logged at debug level in every case, including when executeQuery
            // threw.
            StringBuffer debugmsg = new StringBuffer();
            debugmsg.append("expression:");
            debugmsg.append(expression);
            logger.debug(debugmsg.toString());
        }
    }
    /**
     * マスタを取得するSQL文を作成します。<p>
     * 利用されるデータベースの識別子のクォートを考慮したSQL文を作成します。<br>
     * @param quoteId SQL文で、識別子を区別するためのクォート。<br>
     * @param quoteWhere SQL文で、検索条件を示すキーワードをクオートする文字列。<br>
     * @param quoteIdInWhere SQL文で、検索条件を示す引数を識別子として扱う場合に使用されるクオート。<br>
     */
    protected static String createSQL(String quoteId,String quoteWhere,String quoteIdInWhere) {

        // Result shape: " WHERE " + quoteWhere + quoteIdInWhere + id + quoteIdInWhere + " >= 0 " +
        // quoteWhere + " " + "ORDER BY " + quoteId + id + quoteId, so quoteWhere wraps the whole
        // condition.
        StringBuffer sb = new StringBuffer();
        boolean isfirstexpression = true;

        // The returned flag is false after the first condition, so a further condition would be
        // joined with AND, and outputWhereEnd closes quoteWhere only when a WHERE was opened.
        isfirstexpression = outputWhereConjuction(isfirstexpression,sb,quoteWhere);
        sb.append(quoteIdInWhere);
        sb.append("id");
        sb.append(quoteIdInWhere);
        sb.append(" >= 0 ");

        outputWhereEnd(isfirstexpression,sb,quoteWhere);

        sb.append("ORDER BY ");
        sb.append(quoteId);
        sb.append("id");
        sb.append(quoteId);

        return sb.toString();
    }

    /**
     * Returns the updated flag because the boolean is passed by value; callers must store the
     * result for the next call.
     */
    private static boolean outputWhereConjuction(boolean isfirstexpression, StringBuffer sb, String quoteWhere) {
        if (isfirstexpression) {
            sb.append(" WHERE ");
            sb.append(quoteWhere);
            isfirstexpression = false;
        } else {
            sb.append("AND ");
        }
        return isfirstexpression;
    }
    private static void outputWhereEnd(boolean isfirstexpression, StringBuffer sb, String quoteWhere) {
        if (! isfirstexpression) {
            sb.append(quoteWhere);
            sb.append(" ");
        }
    }

    /** テスト用エントリーポイント */
    public static void main(String[] args) {
        ActionParameter p = null;
        try {
            // Expects two command-line arguments for createActionParameter; with fewer it prints
            // the build hint and exits with status 1.
            p = DbProcessBean.createActionParameter(args[0],args[1]);
        } catch(java.lang.ArrayIndexOutOfBoundsException e) {
            System.err.println("ant -f testpbean.xml");
            System.exit(1);
        }
        if (p == null) {
            System.err.println("Failed to create test parameter object.");
            System.exit(1);
        }
        DbProcessBean pbean = new ShowListMasterProcessBean(p);
        // prepare_test is called before run and release after it; the result, list or error text,
        // is printed through toString.
        pbean.prepare_test();
        Object o = pbean.run();
        pbean.release();
        System.out.println(o);
        System.out.println("finished.");
    }
}
