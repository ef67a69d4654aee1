/*
 * Turns a menu step into one generated call. With no variables it emits menu();, with one it
 * selects a path of menu items, and more than one is rejected.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;

import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

/**
 * This コンポネントがメニューのアクション.
 */
public class MenuAction extends Action {

    @Override
    public ArrayList<String> toCode(final String actionName,
                                    final String[] variables) throws InvalidTestConfigException {
        String code = "";
        // An empty array is treated the same as null and produces menu();
        if (variables != null && variables.length >= 1) {
            // 変数がある場合、メニューパネルに選択する
            if (variables.length == 1) {
                // メニュー項目設定
                String[] parts = variables[0].trim().split(">");
                StringBuilder sb = new StringBuilder();
                String line = String.format("selectMenu(\"%s\"", parts[0].trim());
                sb.append(line);
                // Each '>'-separated segment is trimmed and quoted, so "File > Open" gives
                // selectMenu("File","Open");
                for (int i = 1; i < parts.length; i++) {
                    sb.append(",\"").append(parts[i].trim()).append("\"");
                }
                sb.append(");");
                code = sb.toString();
            } else {
                throw new InvalidTestConfigException("Variables for '"
                        + actionName
                        + "' should have 0 or 1 variable (string).");
            }
        } else {
            code = "menu();";
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(code);
        return list;
    }
}
