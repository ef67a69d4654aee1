/*
 * Contract for commands that act directly on a jline ConsoleReader.
 */
package jp.dravovio.jfc.tools.repository.command;

import jline.ConsoleReader;

public interface ConsoleCommand {
  public void run(ConsoleReader reader);
}
