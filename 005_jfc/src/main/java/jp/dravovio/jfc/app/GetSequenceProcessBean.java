/*
 * Fetches the next value of the database sequence named by anotherParam's "seq_name". run gets the
 * SQL from createSQL, which subclasses override per database, runs it on a JFCUtils connection and
 * reads the first column of the first row. If the SQLState is one of those treated as a missing
 * sequence, retry creates the sequence with InitLoaderUtils and queries once more on a connection
 * of its own. run returns a Long, which is -1 on failure, or a message String when the name is
 * empty or no connection is obtained.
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
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.initdb.InitLoaderUtils;
import jp.dravovio.util.SQLUtilities;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * <B>GetSequenceProcessBean.java</B>
 *
 * anotherParamの"seq_name"で指定したシーケンスの次の値を取得する。
 * シーケンスが存在しない場合は作成してから再取得する。
 */
@SuppressWarnings("rawtypes")
public class GetSequenceProcessBean extends DbProcessBean{

	private static final Logger logger = Logger.getLogger(GetSequenceProcessBean.class.getName());

	public GetSequenceProcessBean() {
		super();
	}

    /** Constructor: GetSequenceProcessBean
     *  代わりにデフォルトコンストラクタを使用してください。
     *
     * @param p アプリケーションパラメータ
     * @deprecated
     */
    public GetSequenceProcessBean(ActionParameter p){
    		super(p);
    }

    /**
     * A null or empty name returns a message String before any SQL is built.
     */
    public Object run() {
        long ret  = -1L;
        String seq_name = (String)anotherParam.get("seq_name");
		if (seq_name == null || seq_name.length() < 1) {
			logger.debug("seq_name is null.");
			return "seq_name is null.";
		}
		// A null statement returns -1 without opening a connection.
		String sql = createSQL(seq_name);
		if(sql == null){
			return ret;
		}

		Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        // コネクション取得
        try{
        	con = JFCUtils.getConnection();
        }catch (Exception e) {
        	logger.log(LogCodeManager.getPriority(LogCode.JFC00236), LogCodeManager.getMessage(LogCode.JFC00236, p.user, sql, e.getMessage()));
        	logger.debug(e);
        	if (logger.isDebugEnabled()) {
        		e.printStackTrace();
        	}
        	return "failed to get connection.";
		}

        // シーケンス情報を取得
        try {
            // A scrollable result set is needed because JDBC forbids first() on a forward-only
            // one.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sql.toString());
            rs.first();
            ret = rs.getLong(1);

        }catch( SQLException e ){
            String sqlstate = e.getSQLState();
            int errorCode = e.getErrorCode();
            // Retry runs inside this catch, before finally closes the first connection, so both
            // connections are open while it works.
            if(("42000".equals(sqlstate) && errorCode == 2289)   // oracle
            || "42P01".equals(sqlstate)  // postgreSQL
            || "S0002".equals(sqlstate)  // sql server
            ){
            	ret = retry(seq_name);
            }else{
            	// Any other SQL error is logged and gives -1; non-SQL exceptions leave run after
            	// finally has closed the resources.
            	logger.log(LogCodeManager.getPriority(LogCode.JFC00236), LogCodeManager.getMessage(LogCode.JFC00236, p.user, sql, e.getMessage()));
            	logger.debug(e);
            	if (logger.isDebugEnabled()) {
            		e.printStackTrace();
            	}
            	ret  = -1L;
            }

        } finally {
            // 後処理
            if (rs != null) {
                // Each close has its own try, so one failing close does not skip the later ones.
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
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                	logger.debug("Failed to close connection.", e);
                	if (logger.isDebugEnabled()) {
                		e.printStackTrace();
                	}
                }
            }
            // The trace is written on every path and names the user only when p.user is set.
            StringBuffer debugmsg = new StringBuffer("finally ");
            if(p.user != null){
                debugmsg.append("User:");
                debugmsg.append(p.user.getUsername() + ", ");
            }
        	debugmsg.append("sql:");
            debugmsg.append(sql);
        	logger.debug(debugmsg.toString());
        }
		return ret;
    }



    /**
     * Makes one extra attempt: exceptions from createSequence are not caught here, while any
     * failure of the query or its resources is logged and gives -1.
     */
    private long retry(String seq_name){
    	InitLoaderUtils.createSequence(seq_name, p);
    	String sql = createSQL(seq_name);
    	try(Connection con = JFCUtils.getConnection();
            Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery(sql)){
        	rs.first();
            return rs.getLong(1);
        } catch (Exception e) {
        	logger.log(LogCodeManager.getPriority(LogCode.JFC00236), LogCodeManager.getMessage(LogCode.JFC00236, p.user, sql, e.getMessage()));
        	logger.debug(e, e);
        }
        return -1L;
    }


	/**
	 * Each $QUOTEID in the configured template becomes the quote identifier, then $SEQNAME becomes
	 * the name after replaceSpecialChar; that order keeps a name containing $QUOTEID from being
	 * expanded.
	 */
	public String createSQL(String seq_name) {
		TableConfigManager manager = TableConfigManager.getInstance();
    	String sql = manager.getSequenceDML();
    	String quoteId = manager.getQuoteId();

		sql =StringUtil.replaceAll(sql, "$QUOTEID", quoteId);
    	sql =StringUtil.replaceAll(sql, "$SEQNAME", SQLUtilities.replaceSpecialChar(seq_name));

    	return sql;
	}
}
