package jp.dravovio.jfc.tools.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import jp.dravovio.jfc.tools.repository.command.CommandDefs;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the console commands through CommandParser and the command classes, as Main does, on the
 * sample repository of two models (src/test/resources/repository-console/work/repository).
 */
public class RepositoryConsoleCommandsTest {

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static PrintStream stdout;

    @BeforeAll
    static void useSampleRepository() {
        // The console keeps System.out from its first use, so it is redirected before that.
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        File repository = new File("src/test/resources/repository-console/work/repository");
        RepositoryIO.setRepositoryDirectory(repository.getAbsolutePath() + File.separator);
    }

    @AfterAll
    static void restore() {
        System.setOut(stdout);
    }

    private String run(String line) throws ParseException {
        out.reset();
        new CommandParser().parse(line, CommandDefs.commands).run();
        return out.toString();
    }

    @Test
    void commandsAnswerOnTheSampleRepository() throws ParseException {
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        assertEquals("[customer, prefecture]", java.util.Arrays.toString(repman.getModelIds()));
        assertEquals("salesapp", repman.getProjectMap().get("project/@id"));

        String list = run("list");
        assertTrue(list.contains("customer") && list.contains("prefecture"), list);

        assertTrue(run("target customer").contains("The target model is now customer."));
        assertEquals("customer", repman.getTargetModelId());
        assertTrue(run("target nosuchmodel").contains("Model nosuchmodel is not in the repository."));
        assertTrue(run("reset").contains("The target model is cleared."));
        assertEquals(null, repman.getTargetModelId());

        assertTrue(run("describe nosuchmodel").contains("Model nosuchmodel is not in the repository."));
        assertTrue(run("version").contains("Shell 1.0.5"));
        String help = run("help list");
        assertTrue(help.contains("Lists the model ids of the repository."), help);
        assertTrue(run("filter").contains("kana"));
    }
}
