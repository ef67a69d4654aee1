package jp.dravovio.jfc.tools.spec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The spec-sheet builder in a dev home laid out as the README says: the shipped templates
 * (005_jfc/spec/template) copied in, the sample appschema.xml, the sample repository's customer
 * model and a spec/js/front.js that changes the title. The builder runs in its own process, started
 * in the designer's bin folder.
 */
class SpecFileBuilderJobTest {

    @TempDir
    Path devhome;

    /**
     * Starts the builder behind the licence check: the repository's models as they are written,
     * read without the check that empties them when they load.
     */
    public static class BehindTheLicenceCheck {
        public static void main(String[] args) {
            // Reading devhomeDir runs SpecFileBuilder's class initialiser, which sets the repository folder
            // before the repository loads.
            String folder = SpecFileBuilder.devhomeDir + "repository/trunk/sales";
            RepositoryManager repman = RepositoryManagerFactory.getInstance();
            for (String modelId : repman.getModelIds()) {
                ModelInfo modelInfo = new ModelInfo(modelId, false);
                modelInfo.read(folder);
                repman.getModelMap().put(modelId, modelInfo);
            }
            SpecFileBuilder.main(args);
        }
    }

    @Test
    void writesTheSheetsOfTheInputAndTheScriptChangesTheFrontPage() throws Exception {
        Path spec = devhome.resolve(SpecFileBuilder.outputDir.substring(SpecFileBuilder.devhomeDir.length()));
        Path bin = spec.getParent();
        FileUtils.copyDirectory(new File("005_jfc/spec/template"), spec.resolve("template").toFile());
        // the sample appschema.xml with the repository's prefecture, made a master model below
        write(bin.resolve("appschema.xml"), Files.readString(Path.of("008_jfc/srcgen/appschema.xml")).replace("</project>",
                "<model id=\"prefecture\" type=\"master\" tablename=\"prefecture\" description=\"Prefecture\"/></project>"));
        write(bin.resolve("appschema/environment.xml"), "<environment tomcat=\"9\" mxmem=\"512\" msmem=\"256\"/>");
        Path repository = devhome.resolve("repository/trunk");
        FileUtils.copyDirectory(new File("src/test/resources/repository-console/work/repository"), repository.toFile());
        Path prefecture = repository.resolve("sales/prefecture.txt");
        write(prefecture, Files.readString(prefecture).replace("model/@type=model", "model/@type=master"));
        for (String folder : new String[] { "resources", "tomcat", "webapp" }) {
            Files.createDirectories(devhome.resolve("customize").resolve(folder));
        }
        write(devhome.resolve("customize/java/shop/Hook.java"), "");
        write(spec.resolve("js/front.js"), "function process() { map.put('project/@title', 'Shop, draft'); }");

        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.language=en", "-cp", System.getProperty("java.class.path"),
                BehindTheLicenceCheck.class.getName()).directory(bin.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), out);

        // the script's title in place of the appschema's "Shop"
        assertEquals(List.of("Front page", "Title", "Shop, draft", "Created"), cells(spec.resolve("001_front.xls")).subList(0, 4), out);
        assertTrue(cells(spec.resolve("003_systeminfo.xls")).containsAll(List.of("shop", "512", "256")), out);
        // the master model's source file as its repository names it
        assertTrue(cells(spec.resolve("004_modellist.xls")).containsAll(List.of("Customer", "customer", "store", "prefecture", "sales.xls")), out);
        assertTrue(cells(spec.resolve("005_modelitemlist_Customer.xls")).containsAll(List.of("customerid", "name", "birthday")), out);
        assertTrue(cells(spec.resolve("006_menu.xls")).containsAll(List.of("Customer list", "New customer")), out);
        assertTrue(cells(spec.resolve("008_listscreen_Customer_1.xls")).containsAll(List.of("Birthday", "birthday")), out);
        assertTrue(cells(spec.resolve("009_showscreen_Customer_2.xls")).containsAll(List.of("ID", "customerid")), out);
        assertTrue(cells(spec.resolve("010_customize.xls")).contains("shop/Hook.java"), out);
        assertTrue(out.contains("Done."), out);
    }

    /** The texts of the first sheet, row by row; no cell may still hold a placeholder. */
    private static List<String> cells(Path file) throws Exception {
        List<String> texts = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(file.toFile())) {
            for (Row row : workbook.getSheetAt(0)) {
                for (Cell cell : row) {
                    if (!cell.toString().isEmpty()) {
                        texts.add(cell.toString());
                    }
                }
            }
        }
        assertTrue(texts.stream().noneMatch(text -> text.contains("${")), file + ": " + texts);
        return texts;
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }
}
