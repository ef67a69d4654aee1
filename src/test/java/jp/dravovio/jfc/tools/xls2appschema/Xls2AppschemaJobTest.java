package jp.dravovio.jfc.tools.xls2appschema;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.dravovio.util.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel definition compiler run as its README command starts it: Main -target DIR in a
 * working directory of its own, where it keeps work/repository and would write appschema.xml.
 * No licence key is present, so the licence check of ModelInfo empties each model read from a
 * workbook, and the builders stop at the system model juser that no workbook then holds.
 */
class Xls2AppschemaJobTest {

    private static final ResourceManager X2AJ = ResourceManager.getInstance("x2aj");

    @TempDir
    Path dir;

    /** Runs Main in dir on the definition under dir/def and returns what it printed. */
    private String run() throws Exception {
        List<String> cmd = List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "-Dlog4j2.configurationFile=xls2appschema-log4j2.xml",
                "-cp", System.getProperty("java.class.path"), Main.class.getName(),
                "-target", dir.resolve("def").toString());
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), out);
        return out;
    }

    private String repository(String file) throws Exception {
        return Files.readString(dir.resolve("work").resolve("repository").resolve(file));
    }

    @Test
    void readsTheWorkbooksIntoTheRepositoryCacheBehindTheLicenceCheck() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"));

        String out = run();

        assertTrue(repository("filelist.txt").contains("project.xls"), out);
        assertTrue(repository("filelist.txt").contains("shop.xls"), out);
        assertTrue(repository("project.txt").contains(Xls2AppschemaDefinition.MAPS_KEY), out);
        assertTrue(repository("version.txt").contains("customer=8.0"), out);
        assertTrue(repository("version.txt").contains("product=8.0"), out);
        // Emptied by the licence check, the models are not written to the cache.
        assertFalse(Files.exists(dir.resolve("work/repository/shop/customer.txt")), out);
        assertTrue(out.contains(X2AJ.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
                new Object[] { "juser" })), out);
        assertFalse(Files.exists(dir.resolve(AppSchemaGenerator.outputfilename)), out);
    }

    @Test
    void aModelDefinedInTwoWorkbooksIsReportedAndTheCacheIsRemoved() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"));
        Xls2AppschemaDefinition.writeSecondCustomer(dir.resolve("def"));

        String out = run();

        assertTrue(out.contains(X2AJ.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.isContainsModelId"))
                && out.contains("customer"), out);
        assertFalse(Files.exists(dir.resolve("work/repository/filelist.txt")), out);
        assertFalse(Files.exists(dir.resolve(AppSchemaGenerator.outputfilename)), out);
    }
}
