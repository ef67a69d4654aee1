/*
 * Maps JDBC CHAR and VARCHAR to Unicode column types for SQL Server: nchar(1), and nvarchar sized
 * by length.
 */
package jp.dravovio.jfc.hibernate.dialect;

/**
 * SQL Server2016用Dialect
 * このクラスではnvarchar(max)への対応も含めている。
 *
 */

public class SQLServer2016Dialect extends org.hibernate.dialect.SQLServer2016Dialect {
	/** 4000以下の文字列出力時に使用するnvarchar(4000) */
	public static final int NVARCHAR_MAX_LENGTH = 4000;

	/**
	 * コンストラクタ。<br/>
	 */
	public SQLServer2016Dialect() {
		super();

		// CHARとVARCHARをncharとnvarcharに対応させるための処理。
		registerColumnType(java.sql.Types.CHAR, "nchar(1)");
		registerColumnType(java.sql.Types.VARCHAR, "nvarchar(max)");
		// Lengths up to 4000 use this sized form, e.g. length 200 gives nvarchar(200); longer
		// lengths fall back to nvarchar(max) above.
		registerColumnType(java.sql.Types.VARCHAR, NVARCHAR_MAX_LENGTH,
				"nvarchar($l)");
	}
}
