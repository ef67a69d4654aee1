package jp.dravovio.jfc.tools.xls2appschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel definition compiler run as its command starts it: Main -target DIR in a working
 * directory of its own, where it keeps work/repository and writes appschema.xml.
 */
class Xls2AppschemaJobTest {

    @TempDir
    Path dir;

    /** Runs Main in dir on the definition under dir/def and returns what it printed. */
    private String run() throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(Main.class.getName());
        cmd.add("-target");
        cmd.add(dir.resolve("def").toString());
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(5, TimeUnit.MINUTES), out);
        return out;
    }

    /** The items of each model of appschema.xml, read back through AppschemaFactory. */
    private Map<String, List<String>> models() throws Exception {
        File file = dir.resolve(AppSchemaGenerator.outputfilename).toFile();
        assertTrue(file.isFile(), "appschema.xml written");
        Project project = AppschemaFactory.getFactory().createProject(file);
        Map<String, List<String>> models = new TreeMap<>();
        for (IProjectChoice c : project.getContent()) {
            if (c instanceof Model && "store".equals(((Model) c).getType())) {
                List<String> items = new ArrayList<>();
                for (IModelChoice mc : ((Model) c).getContent()) {
                    if (mc instanceof Modelitem) {
                        items.add(((Modelitem) mc).getName() + ":" + ((Modelitem) mc).getType());
                    }
                }
                models.put(((Model) c).getId(), items);
            }
        }
        return models;
    }

    @Test
    void compilesBothModelsWithTheirItemsIntoAppschemaXml() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"), "mail address");

        String out = run();

        Map<String, List<String>> models = models();
        assertEquals(List.of("id:int", "name:string", "birthday:date", "email:string"),
                models.get("customer").subList(0, 4), out);
        assertEquals(List.of("code:string", "price:int"), models.get("product").subList(0, 2), out);
        assertTrue(Files.isDirectory(dir.resolve("work").resolve("repository")), out);
    }

    @Test
    void anItemOfAnUnknownTypeIsReportedAndLeftOut() throws Exception {
        Xls2AppschemaDefinition.write(dir.resolve("def"), "colour");

        String out = run();

        assertTrue(out.contains("customer") && out.contains("email") && out.contains("colour"), out);
        Map<String, List<String>> models = models();
        assertEquals(List.of("id:int", "name:string", "birthday:date"), models.get("customer").subList(0, 3), out);
        assertTrue(models.get("customer").stream().noneMatch(i -> i.startsWith("email:")), out);
    }
}
