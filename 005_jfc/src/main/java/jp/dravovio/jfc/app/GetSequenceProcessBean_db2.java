/*
 * Builds a DB2 statement for the next sequence value; run and retry are inherited, so only the SQL
 * text differs.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.util.SQLUtilities;

import org.apache.log4j.Logger;

/**
 * <B>GetSequenceProcessBean_db2.java</B>
 *
 * DB2用のシーケンス取得SQLを生成する。
 */
@Deprecated
public class GetSequenceProcessBean_db2 extends GetSequenceProcessBean{

	private static final Logger logger = Logger.getLogger(GetSequenceProcessBean_db2.class.getName());

	public GetSequenceProcessBean_db2() {
		super();
	}

    /** Constructor: GetSequenceProcessBean_db2
     *  代わりにデフォルトコンストラクタを使用してください。
     *
     * @param p アプリケーションパラメータ
     * @deprecated
     */
    public GetSequenceProcessBean_db2(ActionParameter p){
    		super(p);
    }

	public String createSQL(String seq_name) {
    	TableConfigManager manager = TableConfigManager.getInstance();
    	String quoteId = manager.getQuoteId();

    	// The quote identifier wraps the name on both sides; for example, quote id " and a name
    	// SEQ_A that replaceSpecialChar leaves unchanged give VALUES NEXTVAL FOR "SEQ_A".
    	StringBuffer sql = new StringBuffer("VALUES NEXTVAL FOR ");
    	sql.append(quoteId);
    	sql.append(SQLUtilities.replaceSpecialChar(seq_name));
    	sql.append(quoteId);

    	return sql.toString();
	}
}
