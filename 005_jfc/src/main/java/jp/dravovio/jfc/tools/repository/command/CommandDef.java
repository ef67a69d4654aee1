/*
 * Describes one console command under its name. It holds the Command instance to run, the number
 * of arguments and two completion flags (model id and model item), plus a hidden flag. Setters
 * return this so definitions can be chained into a single expression, as CommandDefs does.
 */
package jp.dravovio.jfc.tools.repository.command;

/**
 * コマンド定義クラス
 */
public class CommandDef {

  private String op;
  private int numberOfArgs;
  private boolean completorModelId;
  private boolean completorModelitem;
  private boolean isHidden;
  private Command command;

  public CommandDef(String op) {
    this.op = op;
  }

  public CommandDef setCommand(Command command) {
    this.command = command;
    return this;
  }

  public Command getCommand() {
    return command;
  }

  /**
   * Parses the arguments into the one stored Command and returns that same instance, so its fields
   * hold these arguments until it runs and releases.
   */
  public Command getCommand(String[] args) {
    command.setArguments(args);
    return command;
  }

  public String getOp() {
    return op;
  }

  public CommandDef setCompletorModelId(boolean completorModelId) {
    this.completorModelId = completorModelId;
    return this;
  }

  public boolean isCompletorModelId() {
    return completorModelId;
  }

  public CommandDef setCompletorModelitem(boolean completorModelitem) {
    this.completorModelitem = completorModelitem;
    return this;
  }

  public boolean isCompletorModelitem() {
    return completorModelitem;
  }

  public CommandDef setArgs(int numberOfArgs) {
    this.numberOfArgs = numberOfArgs;
    return this;
  }

  public int getArgs() {
    return numberOfArgs;
  }

  /**
   * True only for a positive count; zero, the default, means no arguments.
   */
  public boolean hasArgs() {
    return numberOfArgs > 0;
  }

  public CommandDef setHidden(boolean isHidden) {
    this.isHidden = isHidden;
    return this;
  }

  public boolean isHidden() {
    return isHidden;
  }

}
