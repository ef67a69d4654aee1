/*
 * Emits one assertion that the element with class display_resultcount shows the given text. The
 * text is the first variable passed through getProperValueWithoutQuot, and extra variables are
 * ignored.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This 結果件数のアクション.
 */
public class ResultCountAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        ArrayList<String> list = new ArrayList<String>();
        // Null or empty variables end in the exception below. If the value comes back as 12, the
        // line is $(".display_resultcount").shouldHave(text("12"));
        if (variables != null && variables.length >= 1) {

            String value = getProperValueWithoutQuot(variables[0]);
            String code =
                    String.format("$(\".display_resultcount\").shouldHave(text(\"%s\"));", value);
            // リストに追加
            list.add(code);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '" + actionName
                + "' should have at least 2 variables.");
    }
}
