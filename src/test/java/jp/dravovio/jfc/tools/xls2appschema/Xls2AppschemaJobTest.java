package jp.dravovio.jfc.tools.xls2appschema;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.XLSParser;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.dto.Principal;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Excel definition compiler on a definition made with POI (Xls2AppschemaDefinition). It runs
 * in the compiler's working folder 005_jfc/xls2appschema (surefire execution xls2appschema-home),
 * which holds the template/appschema fragments, appschema.dtd and the system models'
 * workbooks env/xls-common, and where the compiler keeps its repository cache work/repository.
 */
class Xls2AppschemaJobTest {

    private static final ResourceManager X2AJ = ResourceManager.getInstance("x2aj");

    /** The principals BAcl builds the access-control list from. */
    private static final String[] PRINCIPALS = { "public", "default", "all", "jshparam_jholiday", "releaseLogonUser",
            "jobAccount", "user", "group", "syslog", "analystics", "sysinfo", "impexp", "maintenance" };

    @TempDir
    Path dir;

    /**
     * The job behind the licence check: the workbooks are read through the compiler's own parser
     * and sheet handler into its element container, the models keeping their settings and items as
     * they do once the check in ModelInfo has passed (the end of each workbook, where the check
     * runs, is not handed on), and the steps after the check write appschema.xml.
     */
    @Test
    void writesAppschemaXmlWithBothWorkbookModelsBehindTheLicenceCheck() throws Exception {
        Xls2AppschemaDefinition.write(dir);
        // What an earlier run wrote here: appschema/*.xls.xml would be read back in place of the
        // workbooks' models.
        File output = new File(AppSchemaGenerator.outputfilename);
        Files.deleteIfExists(output.toPath());
        FileUtils.deleteDirectory(new File("appschema"));
        // The repository cache, emptied, with the principals the access-control builder (BAcl)
        // reads from it.
        FileUtils.deleteDirectory(new File("work"));
        Files.createDirectories(Path.of(RepositoryIO.getRepositoryDirectory(), RepositoryIO.AUTHORITY_DIR));
        for (int id = 1; id <= PRINCIPALS.length; id++) {
            Principal principal = new Principal();
            principal.setNo(id);
            principal.setPrincipalId(PRINCIPALS[id - 1]);
            principal.setContent(PRINCIPALS[id - 1]);
            RepositoryIO.getInstance().savePrincipal(id, principal);
        }

        AppSchemaUtil.setCacheProcess(false);
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            CSVContentHandler handler = context.getBean("DefSheetHandler", CSVContentHandler.class);
            XLSParser parser = new XLSParser();
            parser.setCSVContentHandler((CSVContentHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { CSVContentHandler.class }, (proxy, method, args) -> {
                        if ("endCSV".equals(method.getName())) {
                            return null;
                        }
                        try {
                            return method.invoke(handler, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }));
            parser.parse(dir.resolve("xls-project/project.xls").toFile());
            File[] common = new File("env/xls-common").listFiles();
            Arrays.sort(common);
            for (File workbook : common) {
                parser.parse(workbook);
            }
            parser.parse(dir.resolve("xls-model/shop.xls").toFile());
            MessageResourceManager.load(context.getBean("elementContainer", ElementContainer.class));

            context.getBean("appschemaGenerator", AppSchemaGenerator.class).generateAppschema("normalize");
        }

        Project project = AppschemaFactory.getFactory().createProject(output);
        assertArrayEquals(new String[] { "id", "name", "birthday", "email" }, itemNames(project, "customer"));
        assertArrayEquals(new String[] { "code", "price" }, itemNames(project, "product"));
        // a system model from env/xls-common, and a screen and a model from template/appschema
        assertNotNull(AppSchemaUtil.getModel(project, "juser"));
        assertNotNull(AppSchemaUtil.getAction(project, "noData"));
        assertNotNull(AppSchemaUtil.getModel(project, "hour_m"));
    }

    private static String[] itemNames(Project project, String modelId) {
        Model model = AppSchemaUtil.getModel(project, modelId);
        assertNotNull(model, modelId);
        return Arrays.stream(model.getContent()).filter(Modelitem.class::isInstance)
                .map(item -> ((Modelitem) item).getName()).toArray(String[]::new);
    }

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
