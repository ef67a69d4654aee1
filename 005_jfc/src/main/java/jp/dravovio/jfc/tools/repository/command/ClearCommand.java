/*
 * Clears the jline console screen and prints a newline through the given reader; an IOException
 * from the reader is ignored.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.io.IOException;

import jline.ConsoleReader;

/**
 * clearコマンド
 */
public class ClearCommand extends Command implements ConsoleCommand {

  /**
   * @see jp.dravovio.jfc.tools.repository.command.ConsoleCommand#run(jline.ConsoleReader)
   */
  public void run(ConsoleReader reader) {
    try {
      reader.clearScreen();
      reader.printNewline();
    } catch (IOException e) {
    }
  }

}
