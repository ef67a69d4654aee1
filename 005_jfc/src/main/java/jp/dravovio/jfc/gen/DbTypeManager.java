/*
 * Static helpers answer database questions for the code generators: the type, the Hibernate
 * dialect, limits on name length, large data types, the character encoding, date patterns, the
 * sequence strategy and the LIKE escape. Each Environment overload gets the Database through
 * AppSchemaUtil and either delegates or reads one attribute from it. When no Database is
 * configured, fixed defaults apply: hsqldb, HSQLDialect, unlimited name lengths, VARCHAR(4000) and
 * CLOB. The class keeps no state, so the methods can be called in any order.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IDBType;
import jp.dravovio.jfc.gen.appschema.ConnectionInterface;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Model;

import org.apache.commons.lang3.StringUtils;

public class DbTypeManager implements IDBType {

    /**
     * If the environment has no Database, this yields "hsqldb".
     */
    public static String getType(Environment environment) {
        return getType(AppSchemaUtil.getDatabase(environment));
    }

    public static String getType(Database database) {
        // With no Database the type defaults to "hsqldb"; otherwise the declared type attribute is
        // returned unchanged.
        if (database == null) {
            return "hsqldb";
        } else {
            return database.getType(); // 必須属性
        }
    }

    /**
     * Returns false instead of failing when the environment or its Database is absent. Unlike
     * getType, which reports "hsqldb" for a missing Database, this reports false.
     */
    public static boolean isHSQLDB(Environment environment) {
        if (environment == null)
            return false;
        jp.dravovio.jfc.gen.appschema.Database database = AppSchemaUtil
            .getDatabase(environment);
        if (database == null)
            return false;
        return isHSQLDB(database);
    }

    /**
     * Detection goes by the JDBC driver class name, not by the type attribute: any driver string
     * containing "hsqldb" counts.
     */
    public static boolean isHSQLDB(Database database) {

        String driver = database.getDriver(); // 必須属性
        // driver="org.hsqldb.jdbcDriver"を想定
        if (driver.indexOf("hsqldb") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDatabaseType(Environment environment, String type_prefix) {
        return isDatabaseType(DbTypeManager.getType(environment), type_prefix);
    }

    /**
     * The match is on the prefix, so a type of "oracle10" matches the prefix "oracle".
     */
    public static boolean isDatabaseType(String type, String type_prefix) {
        return type.startsWith(type_prefix);
    }

    public static boolean hasSequence(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        // Sequences count as available only when the Database defines non-blank sequence DML. No
        // Database means no sequences.
        return database != null ? StringUtils.isNotBlank(database.getSequenceDML()) : false;
    }

    /**
     * True when the environment declares a ConnectionInterface element; the element's content is
     * not inspected.
     */
    public static boolean isConnectionInterface(Environment environment) {
        if (environment == null)
            return false;
        ConnectionInterface conintcfg = AppSchemaUtil.getConnectionInterface(environment);
        if (conintcfg == null)
            return false;
        return true;
    }

    public static String getHibernateDialect(Environment environment) {
        return getHibernateDialect(AppSchemaUtil.getDatabase(environment));
    }

    public static String getHibernateDialect(Database database) {
        if (database == null) {
            return "org.hibernate.dialect.HSQLDialect";
        } else {
            return database.getHibernateDialect();
        }
    }

    public static int getMaxTableNameLength(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        // Integer.MAX_VALUE when no Database is configured, so no limit applies; the two methods
        // below follow the same rule.
        return (database != null) ? database.getMaxTablenameLength() : Integer.MAX_VALUE;
    }

    public static int getMaxIndexNameLength(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        return (database != null) ? database.getMaxIndexnameLength() : Integer.MAX_VALUE;
    }

    public static int getMaxColumnNameLength(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        return (database != null) ? database.getMaxColumnnameLength() : Integer.MAX_VALUE;
    }

    public static String getMaxLengthStringDataType(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        return (database != null) ? database.getMaxLengthStringDataType() : "VARCHAR(4000)";
    }

    public static String getCharacterLargeObjectDataType(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        return (database != null) ? database.getCharacterLargeObjectDataType() : "CLOB";
    }

    /**
     * Precedence: the Database's non-empty charencoding first, then UTF-8 when the driver is
     * HSQLDB, then Shift_JIS. With no Database at all, isHSQLDB is false, so the result is
     * Shift_JIS.
     */
    public static String getDatabaseCharEncoding(Environment environment) {
        String default_encoding = "Shift_JIS";
        if (DbTypeManager.isHSQLDB(environment)) {
            default_encoding = "UTF-8";
        }

        Database database = AppSchemaUtil.getDatabase(environment);
        if (database == null)
            return default_encoding;
        String encoding = database.getCharencoding();
        return (encoding != null && encoding.length() > 0) ? encoding : default_encoding;
    }

    /**
     * Picks the environment's date, time or dateTime pattern and falls back to a fixed default
     * when that pattern is blank. A null environment or type gives "yyyy-MM-dd"; any other type
     * string returns null.
     */
    public static String getSimpleDateFormatString(Environment environment, String type) {
        if (environment == null || type == null) {
            return "yyyy-MM-dd";
        }

        String format_str = null;
        if ("date".equals(type)) {
            format_str = environment.getDateformat();
            if (StringUtils.isBlank(format_str))
                format_str = "yyyy-MM-dd";
        } else if ("time".equals(type)) {
            format_str = environment.getTimeformat();
            if (StringUtils.isBlank(format_str))
                format_str = "HH:mm:ss";
        } else if ("dateTime".equals(type)) {
            format_str = environment.getDatetimeformat();
            if (StringUtils.isBlank(format_str))
                format_str = "yyyy-MM-dd HH:mm:ss";
        }
        return format_str;
    }

    /**
     * "jdbc_table" asks for a table; "jdbc_sequence" or any other value asks for a sequence. A
     * sequence is granted only when hasSequence is true. Example: "jdbc_sequence" with blank
     * sequence DML returns JDBC_Table (2).
     */
    public static int getSequenceStorageType(Environment environment, Model model) {
        String seqtypestr = model.getSeqStorage();
        int seqtype;
        if (seqtypestr.equals("jdbc_sequence")) {
            seqtype = JDBC_Sequence;
        } else if (seqtypestr.equals("jdbc_table")) {
            seqtype = JDBC_Table;
        } else {
            seqtype = JDBC_Sequence;
        }
        if ((hasSequence(environment)) && (seqtype == JDBC_Sequence))
            return JDBC_Sequence;

        return JDBC_Table;
    }

    /**
     * These are the return codes of getSequenceStorageType.
     */
    public static final int JDBC_Sequence = 1;
    public static final int JDBC_Table = 2;

    public static boolean isSupportTimeDataType(Environment environment) {
        Database database = AppSchemaUtil.getDatabase(environment);
        // TIME columns are treated as supported when no Database is configured.
        return database != null ? database.getSupportTimeDataType() : true;
    }

    public static String getSimpleDateFormatForNoneSupportTimeDataType(Environment environment) {
        // This is always the full date-time pattern; the environment argument is not read.
        return "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Uses the main Database's escape when the model names no sub-database, otherwise the escape
     * of the sub-database whose name matches. If none matches, or the main Database is missing,
     * the literal "\\\\" gives two backslash characters.
     */
    public static String getSearchStringEscapeInLike(Model model, Environment environment) {
        String subdatabasename = model.getSubdatabase();
        if (StringUtils.isBlank(subdatabasename)) {
            Database database = AppSchemaUtil.getDatabase(environment);
            return database != null ? database.getSearchStringEscapeInLike() : "\\\\";
        }

        Database[] databases = AppSchemaUtil.getSubdatabases(environment);
        for (Database database : databases) {
            if (database.getName().equals(subdatabasename)) {
                return database.getSearchStringEscapeInLike();
            }
        }
        return "\\\\";
    }

    public static enum SubqueryHeaderType {
        IN, EXISTS
    }

    public static SubqueryHeaderType getSubqueryHeaderType(Environment environment) {
        // This is always EXISTS; the environment is not consulted.
        SubqueryHeaderType shtype = SubqueryHeaderType.EXISTS;
        return shtype;
    }
}
