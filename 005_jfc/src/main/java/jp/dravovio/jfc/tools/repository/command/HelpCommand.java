/*
 * Prints help text. With a target, it looks up that command in CommandDefs.commands and shows its
 * argument help, falling back to its short help. With no target, it lists each visible command
 * that has a help key, one per line, with the descriptions aligned in a column. Output goes
 * through a BaseConsoleView, and a target that matches nothing produces the unknown.command error.
 */
package jp.dravovio.jfc.tools.repository.command;

import jp.dravovio.jfc.tools.repository.console.BaseConsoleView;
import jp.dravovio.jfc.tools.repository.console.Console;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

public class HelpCommand extends Command {

    private String target;

    public HelpCommand() {
        this.setHelpResourceKey("command.help.help");
        this.setHelpArgsResourceKey("command.help.help.args");
    }

    @Override
    public View getView() {
        // A new view is created on every call, so each message goes through its own instance.
        return new BaseConsoleView();
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public void process() {
        if (target != null) {
            showHelpArgs();
        } else {
            this.showAllCommand();
        }
    }

    private void showHelpArgs() {
        boolean isOutputHelp = false;

        for (CommandDef commandDef : CommandDefs.commands) {
            // Hidden commands are matched too. A match with neither help key does not stop the
            // scan, so a later definition with the same op can still answer.
            if (target != null && commandDef.getOp().equals(target)) {
                Command command = commandDef.getCommand();
                String help_args_res_key = command.getHelpArgsResourceKey();
                if (StringUtils.isNotBlank(help_args_res_key)) {
                    getView().showHelpArgsByResourceKey(help_args_res_key);
                    isOutputHelp = true;
                    break;

                } else {
                    String help_res_key = command.getHelpResourceKey();
                    if (StringUtils.isNotBlank(help_res_key)) {
                        getView().showHelpByResourceKey(help_res_key);
                        isOutputHelp = true;
                        break;
                    }
                }
            }
        }

        // Reached when no definition matched the target, or when none of the matches had a help
        // key.
        if (!isOutputHelp) {
            getView().showErrorByResourceKey("unknown.command");
        }
    }

    private void showAllCommand() {
        // コマンドと説明の出力の開始位置を揃えるため、
        // コマンドの文字数の最大値を求める
        int max_op_length = 0;
        // Only commands that the second loop will print count toward the width, so hidden or
        // key-less ops never widen the column.
        for (CommandDef commandDef : CommandDefs.commands) {
            if (!commandDef.isHidden()) {
                Command command = commandDef.getCommand();
                String help_res_key = command.getHelpResourceKey();
                if (StringUtils.isNotBlank(help_res_key)) {
                    String op = commandDef.getOp();
                    max_op_length = Math.max(op.length(), max_op_length);
                }
            }
        }

        for (CommandDef commandDef : CommandDefs.commands) {
            if (!commandDef.isHidden()) {
                Command command = commandDef.getCommand();
                String help_res_key = command.getHelpResourceKey();
                if (StringUtils.isNotBlank(help_res_key)) {
                    StringBuilder sb = new StringBuilder();
                    String help_message = this.getView().convertMessageByResourceKey(command.getHelpResourceKey());
                    String op = commandDef.getOp();
                    sb.append(op);
                    // The padding is max_op_length minus the op's Console.getLength, followed by
                    // one more space. With ops find and extract, max is 7; if Console.getLength
                    // gives 4 for find, find gets 3 padding characters before the separating
                    // space.
                    sb.append(StringUtil.concat(" ", max_op_length - Console.getLength(op)));
                    sb.append(" ").append(help_message);
                    getView().showMessage(sb.toString());
                }
            }
        }
    }

    @Override
    public String[] setArguments0(String[] args) {
        // Only the first argument becomes the target, and only when setTarget has not already set
        // one. The rest are ignored, and nothing is reported as unknown.
        for (String s : args) {
            if (target == null) {
                target = s;
            }
        }

        return new String[0];
    }

    @Override
    public void release() {
        super.release();

        target = null;
    }

}
