/*
 * Builds one logon(...) call from a step whose variables give the ID and password, plus an
 * optional locale. The last argument comes from useCheckNoErrors for the action name.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This is ログオンのアクションである.
 */
public class LogonAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        if (variables != null && variables.length >= 2) {
            String idName = variables[0];
            String passWord = variables[1];
            // With exactly three variables the third is the locale. With two, or four or more, the
            // LANG_JP entry of command is used, so {u1, pw} yields logon("u1", "pw", "<LANG_JP
            // entry>", <flag>);
            String localeStr = variables.length == 3 ? variables[2]
                    :
                    command.get("LANG_JP");

            String code = "logon(\"" + idName + "\", " + "\"" + passWord + "\", "
                   + "\"" + localeStr + "\", "
                   + useCheckNoErrors(actionName) + ");";
            ArrayList<String> list = new ArrayList<String>();
            list.add(code);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 2 variables (ID and password).");
    }
}
