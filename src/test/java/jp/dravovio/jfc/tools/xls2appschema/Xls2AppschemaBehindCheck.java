package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import jp.dravovio.csv2xml.CSVContentHandler;
import jp.dravovio.csv2xml.XLSParser;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.dto.Principal;

import org.apache.commons.io.FileUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Excel definition compiler behind its licence check, in the working directory (a compiler's
 * working folder such as 005_jfc/xls2appschema): the workbooks are read through the compiler's
 * own parser and sheet handler into its element container, the models keeping their settings and
 * items as they do once the check in ModelInfo has passed (the end of each workbook, where the
 * check runs, is not handed on), and the steps after the check write appschema.xml there.
 * main(folder [-nomodels]) writes the definition of Xls2AppschemaDefinition under the folder and
 * compiles it (without its model workbooks: the system workbooks alone) as a program of its own.
 */
public final class Xls2AppschemaBehindCheck {

    /** The principals BAcl builds the access-control list from. */
    private static final String[] PRINCIPALS = { "public", "default", "all", "jshparam_jholiday", "releaseLogonUser",
            "jobAccount", "user", "group", "syslog", "analystics", "sysinfo", "impexp", "maintenance" };

    private Xls2AppschemaBehindCheck() {
    }

    /**
     * Compiles definition/xls-project/project.xls, env/xls-common and, with models, definition/xls-model/*.xls,
     * and returns the errors reported.
     */
    static String[] compile(Path definition, boolean models) throws Exception {
        // What an earlier run wrote here: appschema/*.xls.xml would be read back in place of the
        // workbooks' models.
        Files.deleteIfExists(Path.of(AppSchemaGenerator.outputfilename));
        FileUtils.deleteDirectory(new File("appschema"));
        // The repository cache, emptied, with the principals the access-control builder reads.
        FileUtils.deleteDirectory(new File("work"));
        Files.createDirectories(Path.of(RepositoryIO.getRepositoryDirectory(), RepositoryIO.AUTHORITY_DIR));
        for (int id = 1; id <= PRINCIPALS.length; id++) {
            Principal principal = new Principal();
            principal.setNo(id);
            principal.setPrincipalId(PRINCIPALS[id - 1]);
            principal.setContent(PRINCIPALS[id - 1]);
            RepositoryIO.getInstance().savePrincipal(id, principal);
        }

        // Clears what an earlier compile in this JVM left in the compiler's static state, as a new process starts without it.
        AppSchemaGenerator.reset();
        AppSchemaUtil.setCacheProcess(false);
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            CSVContentHandler handler = context.getBean("DefSheetHandler", CSVContentHandler.class);
            XLSParser parser = new XLSParser();
            parser.setCSVContentHandler((CSVContentHandler) Proxy.newProxyInstance(Xls2AppschemaBehindCheck.class.getClassLoader(),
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
            parser.parse(definition.resolve("xls-project/project.xls").toFile());
            File[] common = new File("env/xls-common").listFiles();
            Arrays.sort(common);
            for (File workbook : common) {
                parser.parse(workbook);
            }
            File[] workbooks = models ? definition.resolve("xls-model").toFile().listFiles() : new File[0];
            Arrays.sort(workbooks);
            for (File workbook : workbooks) {
                parser.parse(workbook);
            }
            MessageResourceManager.load(context.getBean("elementContainer", ElementContainer.class));

            context.getBean("appschemaGenerator", AppSchemaGenerator.class).generateAppschema("normalize");
            return context.getBean("messageListener", MessageListener.class).getErrorMessagesAsString();
        }
    }

    public static void main(String[] args) throws Exception {
        Xls2AppschemaDefinition.write(Path.of(args[0]));
        compile(Path.of(args[0]), !(args.length > 1 && "-nomodels".equals(args[1])));
    }
}
