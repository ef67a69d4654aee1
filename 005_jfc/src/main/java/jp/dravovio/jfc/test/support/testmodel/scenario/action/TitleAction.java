/*
 * Emits one assertThat check on title() from exactly one variable. It uses is(...) when
 * matchPattern reports exact for the action name, and containsString(...) otherwise.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class TitleAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        if (variables != null && variables.length == 1) {
            // 初期は「included」とする
            String method = "containsString";
            if (matchPattern(actionName).equals("exact")) {
                // 完全一致とする場合
                method = "is";
            }
            // The value is inserted as-is inside quotes, so Top with a non-exact pattern gives
            // assertThat(title(), containsString("Top"));
            String line = String.format("assertThat(title(), %s(\"%s\"));", method, variables[0]);
            ArrayList<String> list = new ArrayList<String>();
            list.add(line);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 1 variable (title).");
    }
}
