/*
 * Turns one typed line into a Command. The first space-separated word, after alias expansion, is
 * the operation, and it is matched against the given definitions. A blank line gives an empty
 * command and an unknown operation gives an unknown command. A definition that needs arguments but
 * receives none raises a ParseException.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.command.Command;
import jp.dravovio.jfc.tools.repository.command.CommandDef;
import jp.dravovio.jfc.tools.repository.command.EmptyCommand;
import jp.dravovio.jfc.tools.repository.command.UnknownCommand;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.StringUtils;

public class CommandParser {

    private final ResourceManager rman = ResourceManager.getInstance("x2aj");

    public Command parse(String line, CommandDef[] commandDefs) throws ParseException {

        if (StringUtils.isBlank(line)) {
            return new EmptyCommand();
        }
        String[] args = line.split(" ");
        String op = args[0];
        // If the first word has a non-blank alias, the alias value replaces that word. Its first
        // token becomes the operation, and its other tokens go before the typed arguments.
        // Example: with ls mapped to "list -a", the line "ls foo" becomes list, -a, foo.
        String alias = AliasManager.getInstance().get(op);
        if (StringUtils.isNotBlank(alias)) {
            String[] tokens = alias.split(" ");
            op = tokens[0];
            List<String> tlist = new ArrayList<String>();
            tlist.add(op);
            
            if(tokens.length > 1){
                for (int i =1;i<tokens.length;i++){
                    tlist.add(tokens[i]);
                }                
            }

            for (int i = 1; i < args.length; i++) {
                tlist.add(args[i]);
            }
            args = tlist.toArray(new String[tlist.size()]);
        }
        // Holds everything after the operation; it is empty when only one word was typed.
        String[] n_args = new String[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            n_args[i - 1] = args[i];
        }
        // The first definition whose operation matches wins, so the order of commandDefs decides
        // between duplicates.
        for (CommandDef commandDef : commandDefs) {
            if (commandDef.getOp().equals(op)) {
                // コマンドラインの引数が必要なオペレーションにも関わらず、現在パースしている文字
                // 列 line の中に引数がない場合は例外を発行します。
                if (commandDef.hasArgs() && n_args.length == 0) {
                    throw new ParseException(rman.getValue("exception.hasArgs", op));
                }
                return commandDef.getCommand(n_args);
            }
        }
        return new UnknownCommand();
    }
}
