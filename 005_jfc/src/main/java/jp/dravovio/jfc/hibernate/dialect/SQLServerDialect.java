/*
 * Makes the base Hibernate SQL Server dialect emit Unicode column types: nchar(1) for CHAR and
 * nvarchar for VARCHAR.
 */
package jp.dravovio.jfc.hibernate.dialect;

import java.sql.Types;

public class SQLServerDialect extends org.hibernate.dialect.SQLServerDialect {

	public static final int NVARCHAR_MAX_LENGTH = 4000;

	public SQLServerDialect() {
		super();
		this.registerColumnType(Types.CHAR, "nchar(1)");
		this.registerColumnType(Types.VARCHAR, "nvarchar(max)");
		// A length of 4000 or less gives nvarchar(length), and anything longer falls back to
		// nvarchar(max).
		this.registerColumnType(Types.VARCHAR, NVARCHAR_MAX_LENGTH, "nvarchar($l)");
	}


}
