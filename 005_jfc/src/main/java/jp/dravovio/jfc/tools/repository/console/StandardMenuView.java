/*
 * Prints the menu items from MenuProcessor's result as one aligned line each, skipping items that
 * fail the search options. output measures the category, description and model id widths, applies
 * the filter, and passes each kept item with those widths to outputMenuItem.
 */
package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.MenuProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

public class StandardMenuView extends BaseConsoleView {

    @Override
    public void output(Result baseResult) {
        MenuProcessor.ResultImpl result = (MenuProcessor.ResultImpl) baseResult;

        // 出力項目の精度を取得
        int max_category_length = 0;
        int max_desc_length = 0;
        int max_modelid_length = 0;
        // Widths are taken over all items, including those filtered out, so the columns do not
        // shift with the options.
        for (MenuProcessor.MenuItem item : result.menuItemList) {
            max_category_length = Math.max(Console.getLength(item.category), max_category_length);
            max_desc_length = Math.max(Console.getLength(item.desc), max_desc_length);
            max_modelid_length = Math.max(Console.getLength(item.modelId), max_modelid_length);
        }

        // 実際の出力処理
        for (MenuProcessor.MenuItem item : result.menuItemList) {
            // A null option does not filter. A set option must equal the item's color, model id or
            // type respectively.
            if ((result.param.searchColorOption != null && !result.param.searchColorOption.equals(item.color))
                    || (result.param.searchModelIdOption != null && !result.param.searchModelIdOption.equals(item.modelId))
                    || (result.param.searchTypeOption != null && !result.param.searchTypeOption.equals(item.type))) {
                // 条件オプションに該当しない項目は出力しない
                continue;
            }
            outputMenuItem(item, max_category_length, max_desc_length, max_modelid_length);
        }
    }

    private void outputMenuItem(MenuProcessor.MenuItem item, int max_category_length, int max_desc_length, int max_modelid_length) {
        // 行単位の出力を行う
        StringBuilder sb = new StringBuilder();
        // Order is right-aligned in six characters, so order 12 prints as four spaces then 12.
        sb.append(String.format("%6d", Integer.valueOf(item.order)));
        sb.append(": [").append(item.category).append("] ").append(StringUtil.concat(" ", max_category_length - Console.getLength(item.category)));
        sb.append(item.desc).append(StringUtil.concat(" ", max_desc_length - Console.getLength(item.desc)));
        sb.append(" ");
        // A blank model id is not printed, but the padding after it still fills the column.
        if (StringUtils.isNotBlank(item.modelId)) {
            sb.append(item.modelId);
        }
        sb.append(StringUtil.concat(" ", max_modelid_length - Console.getLength(item.modelId)));
        sb.append(" ");
        sb.append(item.color);
        console.println(sb);
    }
}
