/*
 * Builds a PostgreSQL nextval call for the sequence; the run and retry flow are inherited
 * unchanged.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.util.SQLUtilities;

import org.apache.log4j.Logger;

/**
 * <B>GetSequenceProcessBean_pgsql.java</B>
 *
 * PostgreSQL用のシーケンス取得SQLを生成する。
 */
@Deprecated
public class GetSequenceProcessBean_pgsql extends GetSequenceProcessBean{

	private static final Logger logger = Logger.getLogger(GetSequenceProcessBean_pgsql.class.getName());

	public GetSequenceProcessBean_pgsql() {
		super();
	}

    /** Constructor: GetSequenceProcessBean_pgsql
     *  代わりにデフォルトコンストラクタを使用してください。
     *
     * @param p アプリケーションパラメータ
     * @deprecated
     */
    public GetSequenceProcessBean_pgsql(ActionParameter p){
    		super(p);
    }

	public String createSQL(String seq_name){
		TableConfigManager manager = TableConfigManager.getInstance();
		String quoteId = manager.getQuoteId();

		// The quoted name sits inside the string literal, so nextval reads it as a quoted
		// identifier; for example, quote id " and SEQ_A give select nextval('"SEQ_A"').
		StringBuffer sql = new StringBuffer("select nextval('");
		sql.append(quoteId);
		sql.append(SQLUtilities.replaceSpecialChar(seq_name));
		sql.append(quoteId);
		sql.append("')");

		return sql.toString();
	}

}
