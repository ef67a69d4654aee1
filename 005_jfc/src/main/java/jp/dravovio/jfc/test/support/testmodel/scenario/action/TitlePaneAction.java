/*
 * Emits one call on a named title pane: a click, or an assertion that the pane is open or closed.
 * The first variable names the pane and the second names the operation, both after
 * getProperValueWithoutQuot. Variables beyond two are ignored.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

public class TitlePaneAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {
        ArrayList<String> list = new ArrayList<String>();

        if (variables != null && variables.length >= 2) {
            String panename = getProperValueWithoutQuot(variables[0]);
            String op = getProperValueWithoutQuot(variables[1]);
            // The allowed set is checked first, so the chain below always assigns code, and an
            // operation such as #TOGGLE is rejected here.
            if (!(op.equals("#CLICK") || op.equals("#OPEN") || op.equals("#CLOSED"))) {
                throw new InvalidTestConfigException("No support operation, '" + op + "'.");
            }

            String code = "";
            if (op.equals("#CLICK")) {
                code = String.format("getTitlePane(\"%s\").click();", panename);
            } else if (op.equals("#OPEN")) {
                // For example, pane Search with #OPEN gives
                // getTitlePane("Search").shouldBe(titlePaneOpen);
                code = String.format("getTitlePane(\"%s\").shouldBe(titlePaneOpen);", panename);
            } else if (op.equals("#CLOSED")) {
                code = String.format("getTitlePane(\"%s\").shouldBe(titlePaneClosed);", panename);
            }
            // リストに追加
            list.add(code);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName + "' should have at least 2 variables.");
    }
}
