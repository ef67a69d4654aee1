/*
 * Static table of the console commands. Each entry maps an op name to one Command instance,
 * created when this class is loaded, along with its argument count and completion flags.
 */
package jp.dravovio.jfc.tools.repository.command;

/**
 * コマンド定義
 */
public class CommandDefs {

  /**
   * Each entry holds a single Command reused for every call of that op, so commands that keep
   * parsed state clear it in release. Only field, find and extract declare one argument, and only
   * field enables model item completion. list, describe, find, extract, acl, action, mail, layout,
   * revlink and target enable model id completion.
   */
  public static CommandDef[] commands =
      new CommandDef[] {
      new CommandDef("list").setCompletorModelId(true).setCommand(new ListCommand()),
      new CommandDef("describe").setCompletorModelId(true).setCommand(new DescribeCommand()),
      new CommandDef("field").setArgs(1).setCompletorModelitem(true).setCommand(new FieldCommand()),
      new CommandDef("find").setArgs(1).setCompletorModelId(true).setCommand(new FindCommand()),
      new CommandDef("filter").setCommand(new FilterCommand()),
      new CommandDef("extract").setArgs(1).setCompletorModelId(true).setCommand(new ExtractCommand()),
      new CommandDef("project").setCommand(new ProjectCommand()),
      new CommandDef("menu").setCommand(new MenuCommand()),
      new CommandDef("outerlink").setCommand(new OuterlinkCommand()),
      new CommandDef("acl").setCompletorModelId(true).setCommand(new AclCommand()),
      new CommandDef("action").setCompletorModelId(true).setCommand(new ActionCommand()),
      new CommandDef("mail").setCompletorModelId(true).setCommand(new MailCommand()),
      new CommandDef("layout").setCompletorModelId(true).setCommand(new LayoutCommand()),
      new CommandDef("revlink").setCompletorModelId(true).setCommand(new ReverseLinkCommand()),
      new CommandDef("target").setCompletorModelId(true).setCommand(new TargetCommand()),
      new CommandDef("reset").setCommand(new ResetCommand()),
      new CommandDef("mainsub").setCommand(new MainSubCommand()),
      new CommandDef("workflow").setCommand(new WorkflowCommand()),
      new CommandDef("version").setCommand(new ShowVersionCommand()),
      new CommandDef("help") .setCommand(new HelpCommand()),
      new CommandDef("clear").setCommand(new ClearCommand()),
      new CommandDef("alias").setCommand(new AliasCommand()),
      new CommandDef("quit").setCommand(new QuitCommand()),
      };

}
