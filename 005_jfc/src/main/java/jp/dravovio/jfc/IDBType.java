package jp.dravovio.jfc;

/**
 * データベースの種類を示す定数を定義しているインターフェイスです
 */
public interface IDBType {

    /** databaseType::: hsqldb,
     *
      */
    public static final String DEFAULT             = "hsqldb";

    /** databaseType::: postgresql,
	 *
	 */
	public static final String PostgreSQL_PREFIX   = "postgresql";

    /** databaseType::: oracle,
	 *
	 */
    public static final String ORACLE_PREFIX       = "oracle";

    /** databaseType::: db2,
	 *
	 *
	 */
    public static final String DB2_PREFIX          = "db2";

    /** databaseType::: sqlserver,
	 *
	 */
    public static final String SQLServer_PREFIX    = "sqlserver";

    /** databaseType::: mysql,
    *
	 */
    public static final String MySQL_PREFIX        = "mysql";

}
