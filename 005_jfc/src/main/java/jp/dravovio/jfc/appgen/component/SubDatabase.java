/*
 * Thin wrapper over a database entry used during generation.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Database;

import org.apache.commons.lang3.StringUtils;

public class SubDatabase
{
    protected Database  database;
    public SubDatabase( Database database ) {
        this.database = database;
    }
    public String jdbcjfc() {
        // Drops every slash and capitalizes the first letter, so "jdbc/abc" becomes "Jdbcabc".
        return StringUtils.capitalize(database.getName().replace("/", ""));
    }
    public String getTransactionManager() {
        return this.database.getTransactionManager();
    }
}
