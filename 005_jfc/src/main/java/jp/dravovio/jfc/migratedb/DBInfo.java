/*
 * Holds what a database migration run needs: a DataSource, a canonical database type name, and an
 * optional domain number that changes the Flyway history table name. load() reads db.url, db.user
 * and db.password from migrate_db.properties in the working directory and builds a
 * DriverDataSource from them. It takes the database type from the URL prefix. An unreadable file
 * or an unsupported database ends in AbortException.
 */
package jp.dravovio.jfc.migratedb;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.internal.jdbc.DriverDataSource;

public class DBInfo {
    public DataSource dataSource;
    private String dbType;
    /**
     * Null means no domain, so table() returns the plain default Flyway table name.
     */
    private Integer domainId = null;

    public DBInfo(DataSource dataSource, String dbType) {
        this.dataSource = dataSource;
        this.dbType = normalizeDbType(dbType);
    }

    public static DBInfo load() {
        try (FileInputStream fs = new FileInputStream("./migrate_db.properties")) {
            final Properties props = new Properties();
            props.load(fs);
            return new DBInfo(
                    new DriverDataSource(
                            Thread.currentThread().getContextClassLoader(),
                            null,
                            props.getProperty("db.url"),
                            props.getProperty("db.user"),
                            props.getProperty("db.password")),
                    getDbType(props.getProperty("db.url"))
            );
        } catch (IOException ex) {
            throw new AbortException("Error: cannot read properties file.", ex);
        }
    }

    public static String getDbType(String dbUrl) {
        if (dbUrl.startsWith("jdbc:mysql")) return "MySQL";
        if (dbUrl.startsWith("jdbc:postgresql")) return "PostgreSQL";
        if (dbUrl.startsWith("jdbc:oracle:")) return "Oracle";
        if (dbUrl.startsWith("jdbc:sqlserver:")) return "SQLServer";
        throw new AbortException("Error: unsupported database " + dbUrl);
    }

    public DataSource dataSource() {
        return dataSource;
    }

    public String getDbType() {
        return dbType;
    }

    // Accepts both lower-case names and the canonical names returned by getDbType(String).
    private String normalizeDbType(String dbType) {
        // Locale.ROOT keeps lower-casing independent of the default locale; "PostgreSQL" and
        // "postgresql" both give "PostgreSQL".
        final String lower = dbType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("mysql")) return "MySQL";
        if (lower.startsWith("postgresql")) return "PostgreSQL";
        if (lower.startsWith("oracle")) return "Oracle";
        if (lower.startsWith("sqlserver")) return "SQLServer";
        throw new AbortException("Error: unsupported database " + dbType);
    }
    public String table() {
        if (domainId == null) {
            return Flyway.configure().getTable();
        }
        else {
            // With domainId 3, the result is the default table name followed by "_domain3".
            return Flyway.configure().getTable().concat("_domain" + domainId);
        }
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }
}
