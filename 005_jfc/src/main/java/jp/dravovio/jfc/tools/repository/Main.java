/*
 * Runs the interactive shell: it prints the banner, opens a console reader with history stored
 * under .redit, and loops reading lines. Each line is parsed into a command and run, until input
 * ends. The terminal size is pushed into Environment before each command, and completers added
 * during a line are removed afterwards. An I/O failure while setting up or reading ends the
 * process with status 1.
 */
package jp.dravovio.jfc.tools.repository;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import jline.Completor;
import jline.ConsoleReader;
import jline.History;

import jp.dravovio.jfc.tools.repository.command.Command;
import jp.dravovio.jfc.tools.repository.command.CommandDef;
import jp.dravovio.jfc.tools.repository.command.CommandDefs;
import jp.dravovio.jfc.tools.repository.command.ConsoleCommand;

import org.apache.commons.lang.StringUtils;

public class Main {

    protected static final String ENVIRONMENT_DIR = ".redit";

    private static final String hfile = ".redit" + File.separator + "history";
    private static final int HISTORY_MAX_SIZE = 1024;

    public static void main(String[] args) {

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        CommandDef[] commands = CommandDefs.commands;
        CommandParser parser = new CommandParser();

        System.out.println(AsciiArtTitle.getTitle());

        String line = null;
        try {
            ConsoleReader reader = new ConsoleReader();
            reader.setBellEnabled(false);
            reader.setUsePagination(true);
            Environment.setWidth(reader.getTermwidth());
            Environment.setHeight(reader.getTermheight());

            File envdir = new File(ENVIRONMENT_DIR);
            // A plain file named .redit would block creating the directory that holds history and
            // aliases, so it is deleted first.
            if (envdir.exists() && !envdir.isDirectory()) {
                envdir.delete();
            }
            if (!envdir.exists()) {
                envdir.mkdir();
            }

            History history = new History(new File(hfile));
            history.setMaxSize(HISTORY_MAX_SIZE);
            reader.setHistory(history);

            ActionListener listener = new SetCompletorEventListener(reader, repman, commands);
            // Pressing the space key triggers the listener, which was given the reader, the
            // repository manager and the command definitions.
            reader.addTriggeredAction(' ', listener);

            // readLine returns null at end of input, which ends the loop; the prompt is rebuilt
            // each time so it follows the current target model.
            while ((line = reader.readLine(createPrompt(repman))) != null) {
                Environment.setWidth(reader.getTermwidth());
                Environment.setHeight(reader.getTermheight());
                try {
                    Command command = parser.parse(line, commands);
                    // Console commands receive the reader itself, and continue skips the completer
                    // cleanup below for them.
                    if (command instanceof ConsoleCommand) {
                        ((ConsoleCommand) command).run(reader);
                        continue;
                    }
                    command.run();
                } catch (ParseException e) {
                    // A parse error prints its message and leaves the shell running.
                    System.err.println(e.getMessage());
                }
                
                // The completers are copied first so that removing them does not change the
                // collection being iterated.
                Collection<Completor> coll = new ArrayList<Completor>(reader.getCompletors());
                if (coll.size() > 0) {
                    for (Completor completor : coll) {
                        reader.removeCompletor(completor);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);        
        }
    }

    /**
     * Example: with target model id "customer" the prompt is "customer> "; with a blank id it is
     * "> ".
     */
    private static String createPrompt(RepositoryManager repman) {
        String targetModelId = repman.getTargetModelId();
        if (StringUtils.isBlank(targetModelId)) {
            return "> ";
        } else {
            return targetModelId + "> ";
        }
    }
}
