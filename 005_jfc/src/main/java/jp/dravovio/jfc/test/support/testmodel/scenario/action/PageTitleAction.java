/*
 * Emits one assertion on the page title from exactly one variable. It uses exactText when
 * matchPattern reports exact for the action name, and text otherwise.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This ページのタイトルが読み込まれたために、テストコードに「マッチ」を追加.
 */
public class PageTitleAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {
        // Zero variables, or two or more, are rejected. For example, Home with an exact pattern
        // gives pageTitle().shouldHave(exactText("Home"));
        if (variables != null && variables.length == 1) {
            String methodName = matchPattern(actionName).equals("exact") ? "exactText" : "text";
            String line = String.format("pageTitle().shouldHave(%s(\"%s\"));",
                    methodName, variables[0]);
            ArrayList<String> list = new ArrayList<String>();
            list.add(line);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 1 variable (title).");
    }
}
