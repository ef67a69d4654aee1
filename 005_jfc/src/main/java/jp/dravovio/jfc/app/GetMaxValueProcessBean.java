/*
 * Reads the maximum of one column over plain JDBC and returns it as a long. The SQL is built from
 * the "key", "tablename" and "where" entries of anotherParam, with the identifiers and the where
 * clause each wrapped in configurable quote strings. The statement, result set and connection are
 * each closed in the finally block.
 */
package jp.dravovio.jfc.app;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.log4j.Logger;

/**
 * GetMaxValueProcessBean
 */
public class GetMaxValueProcessBean extends DbProcessBean
{

    /**
     * quote_idのデフォルト
     */
    private final static String QuoteId = "\"";

    /**
     * quote_whereのデフォルト
     */
    private final static String QuoteWhere = "";

    /**
     * カテゴリ
     */
    private final static Logger logger = Logger.getLogger(GetMaxValueProcessBean.class.getName());

    /**
     * コンストラクタ
     */
    public GetMaxValueProcessBean() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param p
     */
    public GetMaxValueProcessBean(ActionParameter p) {
        super(p);
    }

    /**
     * ORDラベルとの関連を持たない、単独の項目の最大値を取得しSourceIdとする
     * 
     * @return 最大値。パラメータ不足時、-1l、SQLエラー時0l
     */
    @Override
    public Object run()
    {
        // Returns -1 when key or tablename is missing and 0 when no connection is had or an
        // SQLException is caught, so neither value is distinguishable from a real maximum of that
        // size.
        long ret = -1l;

        String key = getKey();
        String tablename = getTablename();
        String where = getWhere();
        // Only key and tablename are required; a null where omits the WHERE clause.
        if (key == null || tablename == null) {
            return ret;
        }

        String sql = createSQL(key, tablename, where);

        if (sql == null) {
            return ret;
        }

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // The connection is fetched in its own try, so a failure returns before there is
            // anything to close.
            con = JFCUtils.getConnection();
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00236), LogCodeManager.getMessage(LogCode.JFC00236, p.user, sql, e.getMessage()));
            logger.debug(e);
            return 0l;
        }

        try {
            logger.debug("sql: " + sql);

            // rs.first() needs a scrollable result set.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sql);
            // An aggregate without GROUP BY yields one row. When there are no matching rows, max
            // is SQL NULL and getLong returns 0, so an empty table also gives 0.
            rs.first();
            ret = rs.getLong(1);

        } catch (java.sql.SQLException e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00236), LogCodeManager.getMessage(LogCode.JFC00236, p.user, sql, e.getMessage()));
            logger.debug(e);
            if (logger.isDebugEnabled()) {
                e.printStackTrace();
            }
            // Any SQL error during execution reports 0, the same value as a failed connection.
            ret = 0;

        } finally {
            // Result set, statement and connection are closed in that order, each in its own try,
            // so one failing close does not skip the rest.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    logger.debug("Failed to close result set.", e);
                    if (logger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    logger.debug("Failed to close statement.", e);
                    if (logger.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                con.close();
            } catch (SQLException e) {
                logger.debug("Failed to close connection.", e);
            }

            // The summary is logged after closing and includes the user name when a user is
            // present.
            final StringBuffer debugmsg = new StringBuffer("finally ");

            if (p.user != null) {
                debugmsg.append("User:");
                debugmsg.append(p.user.getUsername());
                debugmsg.append(", ");
            }
            debugmsg.append("sql:");
            debugmsg.append(sql);
            logger.debug(debugmsg.toString());
        }

        return ret;
    }

    /**
     * SQL文を作成する。
     * 
     */
    public String createSQL(String key, String tablename, String where)
    {
        // Example: key "id", tablename "orders" and the default quotes give SELECT max("id") FROM
        // "orders". Adding where "x=1" with the default empty quote_where appends " WHERE x=1".
        // All values are inserted exactly as given.
        final StringBuffer sql = new StringBuffer("SELECT max(");
        sql.append(getQuoteId());
        sql.append(key);
        sql.append(getQuoteId());
        sql.append(") FROM ");
        sql.append(getQuoteId());
        sql.append(tablename);
        sql.append(getQuoteId());
        if (where != null) {
            sql.append(" WHERE ");
            sql.append(getQuoteWhere());
            sql.append(where);
            sql.append(getQuoteWhere());
        }
        return sql.toString();
    }

    /**
     * keyを取得する。
     * 
     * @return key
     */
    public String getKey()
    {
        // Reads from anotherParam rather than the request parameters; a non-String value fails on
        // the cast.
        return (String)anotherParam.get("key");
    }

    /**
     * tablenameを取得する。
     * 
     * @return tablename
     */
    public String getTablename()
    {
        return (String)anotherParam.get("tablename");
    }

    /**
     * whereを取得する。
     * 
     * @return where
     */
    public String getWhere()
    {
        return (String)anotherParam.get("where");
    }

    /**
     * quote_idを取得する。
     * 
     * @return 指定が無い場合はデフォルトの引用符
     */
    public final String getQuoteId()
    {
        // Only null falls back to the double quote, so quote_id "" turns identifier quoting off.
        // Example: a backtick gives max(`id`).
        final String quoteId = (String)anotherParam.get("quote_id");
        if (quoteId != null) {
            return quoteId;
        }
        return QuoteId;
    }

    /**
     * quote_whereを取得する。
     * 
     * @return 指定が無い場合は空文字列
     */
    public final String getQuoteWhere()
    {
        // Wraps the entire where text, not individual identifiers; the empty default leaves it
        // bare.
        final String quoteWhere = (String)anotherParam.get("quote_where");
        if (quoteWhere != null) {
            return quoteWhere;
        }
        return QuoteWhere;
    }
}
