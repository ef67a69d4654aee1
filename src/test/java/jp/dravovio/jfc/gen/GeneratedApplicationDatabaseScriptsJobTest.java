/*
 * End-to-end test that generates the system-models application into a fresh folder, builds it with
 * Ant and runs the shell scripts of its bin/ folder, checking each script's effect on the HSQLDB
 * file database through JDBC. The single test is one ordered chain in which each script works on
 * the database state the previous one left: init, check, export, update, drop, import, then the R6
 * and domain scripts. The field app is set first in the test and read by the instance helpers sh
 * and query.
 */
package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.xml.xpath.XPathFactory;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * The database scripts of bin/ as a user runs them: the system-models definition with domains
 * (domain="1") generated behind the licence gates, a user of the tests' own (its digest from
 * bin/gethash.sh) put into init/juser, the application built with its build.xml's all (Ant, at Java
 * 17, against the runtime the fixture lays out as jfc.home), deployed as webapps/ROOT, and the .sh
 * scripts run from bin/ on the definition's own database. Working directory 008_jfc/srcgen
 * (surefire execution generator-home).
 */
class GeneratedApplicationDatabaseScriptsJobTest {

    private Path app;

    @Test
    void scriptsOfBinManageTheDatabase() throws Exception {
        // A new folder under the build's target on each run, made absolute so its paths can be
        // handed to scripts that run from bin/.
        app = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "generated-scripts").toAbsolutePath();
        Project project = AppschemaFactory.getFactory().createProject(new File("appschema-system.xml"));
        project.getEnvironment().setDomain(1);
        // Called on the class both before and after generation, so this run neither inherits nor
        // leaves behind the generator's class-level state.
        JFCAppGenerator.reset();
        JFCAppGenerator generator = new JFCAppGenerator(project);
        generator.setBasedir(app.toString());
        generator.generateSources("-license", null);
        SourceWriter.close(null);
        JFCAppGenerator.reset();

        // (the build lays out the runtime that bin/gethash.sh runs too)
        org.apache.tools.ant.Project build = GeneratedApplication.build(app);
        // The digest must exist before the user file is written and the all target runs; trim
        // drops the script's trailing line break.
        String digest = sh(app, "bin/gethash.sh", "secret").trim();
        // The file holds the digest as its password, so the first query after init_db.sh shows the
        // user was loaded unchanged.
        Files.writeString(app.resolve("init/juser/item_3.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<juser><id>3</id>"
                + "<userid>tester</userid><name>Tester</name><passwd>" + digest + "</passwd><jprincipalId>1</jprincipalId></juser>\n");

        build.executeTarget("all");
        // Links webapps/ROOT to the built webpage folder, where the scripts look for the
        // application.
        Files.createSymbolicLink(Files.createDirectories(app.resolve("webapps")).resolve("ROOT"), app.resolve("webpage"));

        sh("init_db.sh");
        assertEquals(digest, query("SELECT \"passwd\" FROM \"juser\" WHERE \"userid\" = 'tester'"));
        // init_db.sh loads hour_m as 24 rows, the same count the export later writes as 24 files.
        assertEquals("24", query("SELECT COUNT(*) FROM \"hour_m\""));
        sh("check_db.sh");
        assertTrue(GeneratedApplication.read(app.resolve("bin/check_db.txt")).contains("getDatabaseProductName=HSQL Database Engine"));

        Path export = app.resolve("export");
        sh("export_db.sh", export.toString());
        assertEquals(24, export.resolve("init/hour_m").toFile().list().length);
        assertEquals(60, export.resolve("init/minute_m").toFile().list().length);
        sh("export_db_zip.sh", app.resolve("data_zipped").toString());
        long principals;
        // The principals are counted while the zip is open; the zip import later has to write the
        // same number.
        try (ZipFile zip = new ZipFile(app.resolve("data_zipped.zip").toFile())) {
            assertTrue(zip.stream().anyMatch(entry -> entry.getName().endsWith("init/minute_m/item_59.xml")));
            principals = zip.stream().filter(entry -> entry.getName().contains("init/jprincipal/item_")).count();
        }

        Path tester = export.resolve("init/juser/item_3.xml");
        // The rename is made only in the exported copy, so the database shows Renamed only if
        // update_db.sh reads that folder.
        Files.writeString(tester, Files.readString(tester).replace("<name>Tester</name>", "<name>Renamed</name>"));
        sh("update_db.sh", export.toString());
        assertEquals("Renamed", query("SELECT \"name\" FROM \"juser\" WHERE \"userid\" = 'tester'"));

        sh("drop_db.sh");
        assertEquals("0", query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'"));
        assertTrue(sh("import_db.sh", export.toString()).contains("jprincipal.xml"));
        assertTrue(GeneratedApplication.read(app.resolve("bin/jprincipal.xml")).contains("<source><jprincipal id="));
        assertEquals("Renamed", query("SELECT \"name\" FROM \"juser\" WHERE \"userid\" = 'tester'"));
        assertEquals("4", query("SELECT COUNT(*) FROM \"juser$jprincipal_id\" p JOIN \"jprincipal\" j ON p.\"jprincipal_id\" = j.\"id\""));
        assertEquals("60", query("SELECT COUNT(*) FROM \"minute_m\""));

        // the zip export, with the principals the users name
        sh("drop_db.sh");
        // The zip was written before the rename, so importing it brings back the name Tester.
        String imported = sh("import_db.sh", app.resolve("data_zipped.zip").toString());
        assertFalse(imported.contains("Can not load requested doc"), imported);
        assertEquals(principals + "", XPathFactory.newInstance().newXPath().evaluate("count(/data/source/jprincipal[@id])",
                new InputSource(app.resolve("bin/jprincipal.xml").toUri().toString())));
        assertEquals("Tester", query("SELECT \"name\" FROM \"juser\" WHERE \"userid\" = 'tester'"));
        assertEquals("4", query("SELECT COUNT(*) FROM \"juser$jprincipal_id\" p JOIN \"jprincipal\" j ON p.\"jprincipal_id\" = j.\"id\""));
        // The helper asserts exit code 0, so the missing source is detected only through the
        // script's message.
        assertTrue(sh("import_db.sh", app.resolve("missing").toString()).contains("File not found"));

        // Resolves beside the application folder, as target/export/data_R6template.
        Files.createDirectories(app.resolve("../export/data_R6template"));
        assertTrue(sh("importR6_db.sh").contains("Destination Table:jfcmailtemplate jfcreporttemplate"));
        // Emptying jprincipal first means the count of 3 comes from initdomain_db.sh alone.
        query("DELETE FROM \"jprincipal\"");
        sh("initdomain_db.sh");
        assertEquals("3", query("SELECT COUNT(*) FROM \"jprincipal\""));
    }

    /** A script of bin/ run from there, its output. */
    private String sh(String script, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = script;
        System.arraycopy(args, 0, command, 1, args.length);
        // The script name goes first among the arguments and bin/ is the working directory, so the
        // scripts' relative paths resolve.
        return sh(app.resolve("bin"), command);
    }

    private static String sh(Path dir, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "sh";
        System.arraycopy(args, 0, command, 1, args.length);
        // Standard error is merged into the output, so a failing script's messages appear in the
        // assertion message.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        // The scripts run on the same Java as the test.
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        Process process = builder.start();
        // All output is read before waiting, which keeps a script from stalling on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // After five minutes waitFor returns false and the test fails.
        assertTrue(process.waitFor(5, TimeUnit.MINUTES));
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    /** The first value of a query on the application's database, which the scripts name (catalina.home is the application's folder). */
    private String query(String sql) throws Exception {
        // With shutdown=true, HSQLDB closes the database when this connection closes, releasing
        // the files before the next script opens them.
        try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + app.resolve("webpage/WEB-INF/data/ROOTdb") + ";shutdown=true", "sa", "")) {
            // The prefix check is case-sensitive; anything else runs as an update and yields null.
            if (!sql.startsWith("SELECT")) {
                con.createStatement().executeUpdate(sql);
                return null;
            }
            try (ResultSet rs = con.createStatement().executeQuery(sql)) {
                // Only the first column of the first row is returned; an empty result gives null.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
