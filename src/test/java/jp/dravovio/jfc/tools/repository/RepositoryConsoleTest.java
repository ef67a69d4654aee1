/*
 * Drives the repository console over a sample repository of two models, customer and prefecture. A
 * line goes through CommandParser with CommandDefs.commands, the resulting command runs and prints
 * to System.out, and that output is captured in one shared buffer. The repository directory and
 * the output redirection are set once for the class. RepositoryManagerFactory's manager is
 * re-initialised before each test, which loads the models with their contents emptied because
 * there is no licence key. Tests that need those contents call useModelsAsWritten after that.
 */
package jp.dravovio.jfc.tools.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.command.CommandDefs;
import jp.dravovio.jfc.tools.repository.command.EmptyCommand;
import jp.dravovio.jfc.tools.repository.command.UnknownCommand;
import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The repository console on the sample repository of two models
 * (src/test/resources/repository-console/work/repository): commands driven through CommandParser
 * and the command classes as Main does, and the parser's error paths.
 */
public class RepositoryConsoleTest {

    /**
     * A relative path, so the tests must run from the module root. Most tests read this folder in
     * place rather than a copy.
     */
    private static final File REPOSITORY = new File("src/test/resources/repository-console/work/repository");
    /**
     * Static and shared by every test. run resets it before each command, so it returns only that
     * command's output.
     */
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The original stream, restored once all tests are done.
     */
    private static PrintStream stdout;

    private final CommandParser parser = new CommandParser();

    @BeforeAll
    static void captureConsole() {
        // The console keeps System.out from its first use, so it is redirected before that.
        stdout = System.out;
        // Autoflush is on, so each println reaches the buffer before run reads it.
        System.setOut(new PrintStream(out, true));
        // The directory is passed with a trailing separator, as every call in these tests does.
        RepositoryIO.setRepositoryDirectory(REPOSITORY.getAbsolutePath() + File.separator);
    }

    @AfterAll
    static void restore() {
        System.setOut(stdout);
    }

    @BeforeEach
    void loadSampleRepository() {
        // Reloading before each test keeps a target model or model map change made by an earlier
        // test from carrying over.
        RepositoryManagerFactory.getInstance().init();
    }

    /**
     * A ParseException from the parser reaches the test before any command runs, and nothing is
     * printed in that case.
     */
    private String run(String line) throws ParseException {
        out.reset();
        parser.parse(line, CommandDefs.commands).run();
        return out.toString();
    }

    /** Puts the sample models as they are on disk into the repository, behind ModelInfo's licence check. */
    private static void useModelsAsWritten() {
        // Each model is read from the sales folder and replaces the emptied entry that init put in
        // the model map.
        for (String modelId : new String[] { "customer", "prefecture" }) {
            ModelInfo modelInfo = new ModelInfo(modelId, false);
            modelInfo.read(new File(REPOSITORY, "sales").getAbsolutePath());
            RepositoryManagerFactory.getInstance().getModelMap().put(modelId, modelInfo);
        }
    }

    @Test
    void withoutLicenceKeyTheLoadedModelsAreEmptied() throws ParseException {
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // Both model ids are still known even though the models are emptied.
        assertEquals("[customer, prefecture]", Arrays.toString(repman.getModelIds()));
        // The emptied customer entry has no model/@id, and list counts 0 items.
        assertNull(repman.getModelMap().get("customer").getModelInfoMap().get("model/@id"));
        assertTrue(run("list").contains("0 item(s)."));
        // The project, the filters and the targets do not depend on a model's contents.
        assertEquals("salesapp", repman.getProjectMap().get("project/@id"));
        assertTrue(run("filter").contains("kanafilter"));
        assertTrue(run("target customer").contains("The target model is now customer."));
        String outerlink = run("outerlink");
        // The outerlink table prints a header and then one row per link from the project settings.
        assertTrue(outerlink.contains("ID Description URL") && outerlink.contains("Another screen")
                && outerlink.contains("1  Order desk  http://localhost:8080/orders/ true    200   blue  o"), outerlink);
    }

    @Test
    void commandsAnswerOnTheSampleRepository() throws ParseException {
        useModelsAsWritten();
        RepositoryManager repman = RepositoryManagerFactory.getInstance();

        String list = run("list");
        // After useModelsAsWritten, list sees both models and counts 2 items.
        assertTrue(list.contains("customer") && list.contains("prefecture") && list.contains("2 item(s)."), list);

        String describe = run("describe customer");
        assertTrue(describe.contains("People who buy from us") && describe.contains("prefecture"), describe);

        // field takes a model and an item and prints the item's settings under readable labels,
        // such as Inputmaxlength 40.
        String field = run("field customer name");
        assertTrue(field.contains("Label") && field.contains("Inputmaxlength 40"), field);

        String find = run("find -n name /");
        assertTrue(find.contains("Model customer") && find.contains("Model prefecture"), find);

        // target stores the model id in the manager, and describe with no argument then uses that
        // target.
        assertTrue(run("target customer").contains("The target model is now customer."));
        assertEquals("customer", repman.getTargetModelId());
        assertTrue(run("describe").contains("People who buy from us"));
        String acl = run("acl");
        assertTrue(acl.contains("Administrator (admin)") && acl.contains("Update true"), acl);
        // An unknown id only prints a message. reset then clears the target to null.
        assertTrue(run("target nosuchmodel").contains("Model nosuchmodel is not in the repository."));
        assertTrue(run("reset").contains("The target model is cleared."));
        assertNull(repman.getTargetModelId());

        String menu = run("menu");
        assertTrue(menu.contains("Customer list") && menu.contains("New customer"), menu);
        assertTrue(run("project").contains("example.sales"));
        String extract = run("extract customer");
        assertTrue(extract.contains("sales.xls [customer, prefecture]"), extract);
        assertTrue(run("revlink prefecture").contains("customer Customer pref Prefecture"));
        String action = run("action customer");
        assertTrue(action.contains("[Action style settings]\nUse field set true"), action);

        // The alias is removed again after use, so it does not stay defined for later commands.
        run("alias ls list");
        assertTrue(run("alias").contains("ls=list"));
        String ls = run("ls");
        assertTrue(ls.contains("2 item(s)."), ls);
        run("alias -r ls");

        assertTrue(run("help").contains("Lists the model ids of the repository."));
        assertTrue(run("help list").contains("list [prefix]"));
        assertTrue(run("version").contains("Shell 1.0.5"));
    }

    @Test
    void anAliasKeepsTheHelpOptionOfItsDefinitionOnce() throws ParseException {
        // An alias defined with -h must be listed with -h once. The line separator check fails if
        // anything, such as a second -h, follows it.
        run("alias ll list -h");
        String alias = run("alias");
        run("alias -r ll");
        assertTrue(alias.contains("ll=list -h" + System.lineSeparator()), alias);
    }

    @Test
    void theRepositoryKeyOptionDoesNotCarryIntoTheNextRun() throws ParseException {
        useModelsAsWritten();
        // -r prints repository keys instead of labels. The next field run without -r must print
        // labels again, so the option lasts for one run only.
        assertTrue(run("field -r customer name").contains("presentation/displayitem/@inputmaxlength"));
        String field = run("field customer name");
        assertTrue(field.contains("Inputmaxlength 40") && !field.contains("presentation/displayitem/@inputmaxlength"), field);
    }

    @Test
    void theSpecSheetsDescribeResultOfAModelStaysItsOwn() {
        useModelsAsWritten();
        // Asking for prefecture's result after customer's must leave customer's value map
        // unchanged.
        DescribeStoreModelProcessorResult customer = DescribeStoreModelProcessorResult.getInstance("customer");
        DescribeStoreModelProcessorResult.getInstance("prefecture");
        assertEquals("customer", customer.getValueMap().get("model/@id"));
    }

    @Test
    void parserRefusesBlankUnknownAndArgumentlessInput() throws ParseException {
        // Blank input gives an EmptyCommand rather than an exception.
        assertTrue(parser.parse("   ", CommandDefs.commands) instanceof EmptyCommand);
        assertTrue(parser.parse("nosuchcommand x", CommandDefs.commands) instanceof UnknownCommand);
        // Ops match exactly, case included.
        assertTrue(parser.parse("LIST", CommandDefs.commands) instanceof UnknownCommand);
        // Running an unknown command prints a message instead of throwing.
        assertTrue(run("nosuchcommand").contains("Unknown command."));
        for (String op : new String[] { "field", "find", "extract" }) {
            // These three ops need an argument. The parser throws at parse time, and the message
            // quotes the op.
            ParseException e = assertThrows(ParseException.class, () -> parser.parse(op, CommandDefs.commands));
            assertEquals("The command \"" + op + "\" needs an argument.", e.getMessage());
        }
    }

    @Test
    void aMenuFolderWithoutMenuorderStillLoads(@TempDir File dir) throws IOException {
        // The menu folder holds only the project file and one model file, with no menuorder file.
        File menu = new File(dir, RepositoryIO.MENU_DIR);
        menu.mkdirs();
        Files.writeString(new File(menu, "__project.txt").toPath(), "menutab[1]/@label=Sales\n");
        Files.writeString(new File(menu, "customer.txt").toPath(), "action/@menuNameSelect=Customers\n");
        // The repository is pointed at the temporary folder here, and the finally block points it
        // back at the sample for the other tests.
        RepositoryIO.setRepositoryDirectory(dir.getAbsolutePath() + File.separator);
        try {
            Map<String, String> menuMap = new HashMap<>();
            assertTrue(RepositoryIO.getInstance().loadMenu(menuMap));
            assertEquals("Sales", menuMap.get("menutab[1]/@label"));
            // Keys from a model's menu file are stored with the model id as a prefix, while keys
            // from __project.txt are stored as written.
            assertEquals("Customers", menuMap.get("customer/action/@menuNameSelect"));
            Map<String, String> modelInfoMap = new HashMap<>();
            assertTrue(RepositoryIO.loadMenuByModelId("customer", modelInfoMap));
            // Loading by model id returns that model's keys without the prefix.
            assertEquals("Customers", modelInfoMap.get("action/@menuNameSelect"));
        } finally {
            RepositoryIO.setRepositoryDirectory(REPOSITORY.getAbsolutePath() + File.separator);
        }
    }
}
