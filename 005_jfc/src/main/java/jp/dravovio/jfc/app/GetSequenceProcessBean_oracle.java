/*
 * Builds an Oracle query for the next sequence value, selected from dual; the run and retry flow
 * are inherited unchanged.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.util.SQLUtilities;

import org.apache.log4j.Logger;

/**
 * <B>GetSequenceProcessBean_oracle.java</B>
 *
 * Oracle用のシーケンス取得SQLを生成する。
 */
@Deprecated
public class GetSequenceProcessBean_oracle extends GetSequenceProcessBean{

	private static final Logger logger = Logger.getLogger(GetSequenceProcessBean_oracle.class.getName());

	public GetSequenceProcessBean_oracle() {
		super();
	}

    /** Constructor: GetSequenceProcessBean_oracle
     *  代わりにデフォルトコンストラクタを使用してください。
     *
     * @param p アプリケーションパラメータ
     * @deprecated
     */
    public GetSequenceProcessBean_oracle(ActionParameter p){
    		super(p);
    }

	public String createSQL(String seq_name) {
    	TableConfigManager manager = TableConfigManager.getInstance();
    	String quoteId = manager.getQuoteId();

    	// For example, quote id " and a name SEQ_A that replaceSpecialChar leaves unchanged give
    	// SELECT "SEQ_A".NEXTVAL FROM dual.
    	StringBuffer sql = new StringBuffer("SELECT ");
    	sql.append(quoteId);
    	sql.append(SQLUtilities.replaceSpecialChar(seq_name));
    	sql.append(quoteId);
    	sql.append(".NEXTVAL FROM dual");

    	return sql.toString();
	}
}
