/*
 * Runs the generated application on PostgreSQL and drives its database loader through migrate,
 * clean-migrate, drop and auto, checking each step over JDBC. The single test first checks that
 * the tables of initdb.xml and the juser sequence exist and lists users as admin. It then empties
 * the migratedb folder, migrates and changes the schema by a second script. Last, it points a copy
 * of the config at an in-memory HSQLDB to see the loader refuse it.
 */
package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The application generated from appschema-system.xml with a PostgreSQL database (the shared
 * GeneratedApplication.onPostgresql, its cluster on 127.0.0.1): the loader makes every table of
 * initdb.xml, the application lists the users of the tests' own, and the loader's migrate and
 * clean-migrate keep its database at the scripts of the migratedb folder.
 */
class GeneratedApplicationPostgresqlJobTest {

    @Test
    void theApplicationRunsOnPostgresqlAndTheLoaderMigratesItsDatabase() throws Exception {
        GeneratedApplication app = GeneratedApplication.onPostgresql("appschema-system.xml");
        String config = read(app.app.resolve("conf/initdb.xml"));
        try (Connection con = DriverManager.getConnection(app.url, "jfc", "jfc")) {
            // Each directory entry of initdb.xml names a table by its tablename attribute;
            // pg_tables must hold one row for it, and the table's name is the failure message.
            for (Matcher table = Pattern.compile("<directory [^>]*tablename=\"([^\"]+)\"").matcher(config); table.find();) {
                assertEquals(1, count(con, "SELECT COUNT(*) FROM pg_tables WHERE tablename = ?", table.group(1)), table.group(1));
            }
            // nextval advances juser_seq, so the first key it hands out is at least 1 whenever the
            // sequence exists.
            try (ResultSet key = con.createStatement().executeQuery("SELECT nextval('juser_seq')")) {
                assertTrue(key.next() && key.getLong(1) >= 1);
            }
        }
        HttpClient admin = app.loggedOn("admin", "wagby");
        String list = get(admin, app.base + "/showListJuser$2.do").body();
        assertTrue(list.contains(">editor<") && list.contains(">pictured<"), list);

        // The folder is emptied first so migrate starts with no scripts. Walking in reverse order
        // visits files before the folders holding them, so each folder is already empty when
        // delete reaches it.
        Path migratedb = app.app.resolve("../migratedb").normalize();
        if (Files.exists(migratedb)) {
            try (Stream<Path> files = Files.walk(migratedb)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        load(app, "migrate", "-all", "-c", "../conf/initdb.xml");
        // With no scripts present, migrate writes V1__init.sql from the definition, and flyway's
        // history table must show version 1 as a BASELINE row.
        assertTrue(read(migratedb.resolve("V1__init.sql")).contains("CREATE TABLE \"hour_m\""));
        try (Connection con = DriverManager.getConnection(app.url, "jfc", "jfc")) {
            assertEquals(1, count(con, "SELECT COUNT(*) FROM flyway_schema_history WHERE type = 'BASELINE' AND version = '1'"));
            // The second script adds a nullable note column. COUNT of note is 0 because COUNT
            // skips nulls, yet the query would fail without the column, so 0 shows the script ran.
            Files.write(migratedb.resolve("V2__juser_note.sql"), "ALTER TABLE \"juser\" ADD COLUMN \"note\" VARCHAR(40);\n".getBytes(StandardCharsets.UTF_8));
            load(app, "migrate", "-all", "-c", "../conf/initdb.xml");
            assertEquals(0, count(con, "SELECT COUNT(\"note\") FROM \"juser\""));
            // clean-migrate drops the database and replays both scripts: hour_m comes back empty
            // and note exists again, which only V2 adds.
            load(app, "clean-migrate", "-all", "-c", "../conf/initdb.xml");
            assertEquals(0, count(con, "SELECT COUNT(*) FROM \"hour_m\""));
            assertEquals(0, count(con, "SELECT COUNT(\"note\") FROM \"juser\""));
        }
        // the tables and initial data of the loader again, for the tests that share the application
        load(app, "drop", "-all", "-c", "../conf/initdb.xml");
        load(app, "auto", "-all", "-c", "../conf/initdb.xml", "-d", "..");

        // the migration is PostgreSQL's, MySQL's, Oracle's and SQL Server's
        Files.writeString(app.app.resolve("conf/hsqldb.xml"), config.replace(app.url, "jdbc:hsqldb:mem:migration")
                .replace("type=\"postgresql82\"", "type=\"hsqldb\"").replace("org.postgresql.Driver", "org.hsqldb.jdbc.JDBCDriver"));
        // The log is deleted so the check reads only this run. The loader is expected to stop on
        // the unsupported type, so neither its exit value nor waitFor's result is asserted.
        Files.delete(app.app.resolve("bin/java.log"));
        app.load("migrate", "-all", "-c", "../conf/hsqldb.xml").waitFor(120, TimeUnit.SECONDS);
        assertTrue(read(app.app.resolve("bin/java.log")).contains("unsupported database"), read(app.app.resolve("bin/java.log")));
    }

    /**
     * Requires the loader to finish within 120 seconds with exit code 0 and no Exception in
     * bin/java.log, which is the failure message for the last two checks.
     */
    private static void load(GeneratedApplication app, String... args) throws Exception {
        Process loader = app.load(args);
        assertTrue(loader.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, loader.exitValue(), read(app.app.resolve("bin/java.log")));
        assertFalse(read(app.app.resolve("bin/java.log")).contains("Exception"), read(app.app.resolve("bin/java.log")));
    }

    /**
     * Binds each value as a string parameter in order (JDBC counts from 1) and returns the first
     * column of the first row. Naming the statement in the try also closes it.
     */
    private static int count(Connection con, String query, String... values) throws Exception {
        PreparedStatement statement = con.prepareStatement(query);
        for (int i = 0; i < values.length; i++) {
            statement.setString(i + 1, values[i]);
        }
        try (statement; ResultSet rs = statement.executeQuery()) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }
}
