/*
 * Command subclass that adds nothing and keeps every inherited behaviour.
 */
package jp.dravovio.jfc.tools.repository.command;

public class EmptyCommand extends Command {

}
