/*
 * Emits one fullscreenshot(...) call from exactly one variable. The variable passes through
 * parseVariable and then getProperValue, and is inserted without added quotes.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This スクリーンキャプチャマークのアクション.
 */
public class ScreenShotAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
            String[] variables) throws InvalidTestConfigException {

        if (variables != null && variables.length == 1) {
            // The parameter is replaced by the parsed array and only its first entry is read, so
            // parseVariable must return at least one element.
            variables = parseVariable(variables);
            String value = getProperValue(variables[0]);
            String line = String.format("fullscreenshot(%s);", value);
            ArrayList<String> list = new ArrayList<String>();
            list.add(line);
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have at least 1 variable (title).");
    }
}
