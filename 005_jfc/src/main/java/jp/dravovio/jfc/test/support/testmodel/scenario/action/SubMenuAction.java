/*
 * Emits one selectSubMenu(...) call from exactly one variable that holds a '>'-separated path of
 * menu items. Any other variable count is rejected.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This サブコンポネントがメニューのアクション.
 */
public class SubMenuAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {

        if (variables != null && variables.length == 1) {
            // メニュー項目設定
            String[] parts = variables[0].trim().split(">");
            StringBuilder sb = new StringBuilder();
            String line = String.format("selectSubMenu(\"%s\"", parts[0].trim());
            sb.append(line);
            // Each segment after the first is trimmed and appended as a further quoted argument,
            // so "A > B > C" gives selectSubMenu("A","B","C");
            for (int i = 1; i < parts.length; i++) {
                sb.append(",\"").append(parts[i].trim()).append("\"");
            }
            sb.append(");");
            ArrayList<String> list = new ArrayList<String>();
            list.add(sb.toString());
            return list;
        }
        throw new InvalidTestConfigException("Variables for '"
                + actionName
                + "' should have 1 variable (string).");
    }

}
