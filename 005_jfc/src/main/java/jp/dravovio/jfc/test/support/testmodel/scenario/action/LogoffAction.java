/*
 * Emits the single generated line logoff(); for a logoff step. It ignores the action name and any
 * variables, so it never throws even though it declares InvalidTestConfigException.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This is ログオフのアクション.
 */
public class LogoffAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        ArrayList<String> list = new ArrayList<String>();

        String code = "logoff();";
        // リストに追加
        list.add(code);
        return list;
    }
}
