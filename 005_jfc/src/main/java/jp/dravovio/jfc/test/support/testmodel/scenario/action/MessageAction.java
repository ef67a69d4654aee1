/*
 * Generates one assertion on the error, warning or info message list. The list is errors unless
 * the action name starts with the WARNMSG or INFOMSG command word. If the name equals one of the
 * three *MSGSIZE words, the line checks the list's size against the first variable. Otherwise
 * every variable becomes a quoted expected text, matched exactly or loosely according to
 * matchPattern.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.StringJoiner;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;
import jp.dravovio.jfc.test.support.testmodel.scenario.StrUtil;

/**
 * This メッセージマークのアクション.
 */
public class MessageAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        if (variables != null && variables.length >= 1) {

            // エラーメッセージはデフォルトとする
            String messageMethod = "errors";
            // Selection is by prefix, so the first matching word wins, and a name matching neither
            // keeps errors.
            if (actionName.startsWith(command.get("WARNMSG"))) {
                // ワーニングメッセージ
                messageMethod = "warns";
            } else if (actionName.startsWith(command.get("INFOMSG"))) {
                // インフォメーションメッセージ
                messageMethod = "infos";
            }

            // メッセージ検証
            String line = "";
            if (actionName.equals(command.get("ERRORMSGSIZE"))
                    || actionName.equals(command.get("WARNMSGSIZE"))
                    || actionName.equals(command.get("INFOMSGSIZE"))) {
                // メッセージ件数の検証
                String size = StrUtil.removeDoubleQuotes(variables)[0];
                // The size is the first entry of StrUtil.removeDoubleQuotes(variables) and is
                // inserted without quotes, so an entry 3 on the warning list gives
                // warns().shouldBe(size(3));
                line = String.format("%s().shouldBe(size(%s));", messageMethod, size);
            } else {
                // For example, variables a and b with an exact pattern on the error list give
                // errors().shouldHave(exactTexts("a", "b"));
                StringJoiner variablePart = new StringJoiner(", ");
                for (String vari : variables) {
                    variablePart.add(String.format("\"%s\"", vari));
                }
                String matchMethod =
                        matchPattern(actionName).equals("exact") ? "exactTexts" : "texts";
                line = String.format("%s().shouldHave(%s(%s));", messageMethod,
                        matchMethod, variablePart.toString());
            }
            ArrayList<String> list = new ArrayList<String>();
            list.add(line);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 1 variable (string).");
    }
}
