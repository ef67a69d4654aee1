package jp.dravovio.jfc.tools.xls2appschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel definition compiler run as its command starts it: Main -target DIR in a working
 * directory of its own, where it keeps work/repository and writes appschema.xml. No licence key
 * is present, so the licence check of ModelInfo empties each model read from a workbook.
 */
class Xls2AppschemaJobTest {

    @TempDir
    Path dir;

    /** Runs Main in dir on the definition under dir/def and returns what it printed. */
    private String run() throws Exception {
        List<String> cmd = List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName(),
                "-target", dir.resolve("def").toString());
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), out);
        return out;
    }

    @Test
    void compilesTheDefinitionIntoAppschemaXmlBehindTheLicenceCheck() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"));

        String out = run();

        Path xml = dir.resolve(AppSchemaGenerator.outputfilename);
        assertTrue(Files.isRegularFile(xml), out);
        // The normalised file names appschema.dtd, which the tree does not hold; a
        // non-validating read needs only the file to be there.
        Files.writeString(dir.resolve("appschema.dtd"), "");
        Project project = AppschemaFactory.getFactory().createProject(xml.toFile());
        assertEquals(Xls2AppschemaDefinition.MAPS_KEY, project.getEnvironment().getGooglmapsapikey(), out);
        List<String> models = new ArrayList<>();
        for (IProjectChoice c : project.getContent()) {
            if (c instanceof Model) {
                models.add(((Model) c).getId());
            }
        }
        assertTrue(models.contains("jprincipal"), models + out);
        assertFalse(models.contains("customer") || models.contains("product"), models + out);
        assertTrue(Files.isDirectory(dir.resolve("work").resolve("repository")), out);
    }

    @Test
    void aModelDefinedInTwoWorkbooksIsReportedAndNothingIsWritten() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"));
        Xls2AppschemaDefinition.writeSecondCustomer(dir.resolve("def"));

        String out = run();

        String duplicate = ResourceManager.getInstance("x2aj")
                .getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefSheetHandler.isContainsModelId");
        assertTrue(out.contains(duplicate) && out.contains("customer"), out);
        assertFalse(Files.exists(dir.resolve(AppSchemaGenerator.outputfilename)), out);
    }
}
