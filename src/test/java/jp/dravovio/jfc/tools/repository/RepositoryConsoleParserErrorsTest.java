package jp.dravovio.jfc.tools.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import jp.dravovio.jfc.tools.repository.command.CommandDefs;
import jp.dravovio.jfc.tools.repository.command.EmptyCommand;
import jp.dravovio.jfc.tools.repository.command.UnknownCommand;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The error paths of the console's CommandParser: blank input, an unknown command, and a command
 * that needs an argument given none.
 */
public class RepositoryConsoleParserErrorsTest {

    private final CommandParser parser = new CommandParser();

    @BeforeAll
    static void useSampleRepository() {
        // The commands load the repository once per run of the tests, from whichever test is first.
        File repository = new File("src/test/resources/repository-console/work/repository");
        RepositoryIO.setRepositoryDirectory(repository.getAbsolutePath() + File.separator);
    }

    @Test
    void blankAndUnknownInputGiveTheirCommands() throws ParseException {
        assertTrue(parser.parse("   ", CommandDefs.commands) instanceof EmptyCommand);
        assertTrue(parser.parse("nosuchcommand x", CommandDefs.commands) instanceof UnknownCommand);
        // Ops match exactly, case included.
        assertTrue(parser.parse("LIST", CommandDefs.commands) instanceof UnknownCommand);
    }

    @Test
    void commandWithoutItsArgumentIsRefused() {
        for (String op : new String[] { "field", "find", "extract" }) {
            ParseException e = assertThrows(ParseException.class, () -> parser.parse(op, CommandDefs.commands));
            assertEquals("The command \"" + op + "\" needs an argument.", e.getMessage());
        }
    }
}
