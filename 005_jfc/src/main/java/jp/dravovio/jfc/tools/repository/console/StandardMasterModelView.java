/*
 * Prints the description of a master model from DescribeMasterModelProcessor. The
 * basic-information title and value pairs come first, then a ruled table of items with a
 * right-aligned numeric key, a ja column and, when any item has English text, an en column. Column
 * widths come from the longest title and the longest ja and en texts before anything is printed.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.DescribeMasterModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

public class StandardMasterModelView extends BaseConsoleView {

    @Override
    public void output(Result baseResult) {
        DescribeMasterModelProcessor.ResultImpl result = (DescribeMasterModelProcessor.ResultImpl) baseResult;

        // 基本情報の出力精度の取得
        int max_title_length = 0;
        for (String title : result.basicInfoMap.keySet()) {
            max_title_length = Math.max(max_title_length, Console.getLength(title));
        }
        // 項目リストの出力精度の取得
        int max_ja_length = 0;
        int max_en_length = 0;
        for (DescribeMasterModelProcessor.Item item : result.valueMap.values()) {
            max_ja_length = Math.max(max_ja_length, Console.getLength(item.ja));
            max_en_length = Math.max(max_en_length, Console.getLength(item.en));
        }

        // まずは基本情報から出力
        for (Map.Entry<String, String> e : result.basicInfoMap.entrySet()) {
            String title = e.getKey();
            String value = e.getValue();
            StringBuilder sb = new StringBuilder();
            sb.append(title).append(" ");
            sb.append(StringUtil.concat(" ", max_title_length - Console.getLength(title)));
            // A blank value leaves the line as the padded title only.
            if (StringUtils.isNotBlank(value)) {
                sb.append(value);
            }
            console.println(sb.toString());
        }
        console.println("");

        // ここから項目一覧の出力フェーズ
        StringBuilder keisen = new StringBuilder();
        // Four dashes plus -+- match the %4d | prefix of each row, both seven characters wide.
        keisen.append(StringUtil.concat("-", 4)).append("-+-");
        keisen.append(StringUtil.concat("-", max_ja_length));
        // When every en text measures zero length, the en column and its rule section are left out
        // of the rule, the header and every row.
        if (max_en_length > 0) {
            keisen.append("-+-");
            keisen.append(StringUtil.concat("-", max_en_length));
        }
        console.println(keisen.toString());

        // The ja label is centred, with the space before the next | folded into its right pad. For
        // width 10 this gives 4 spaces, ja, then 5 spaces, so the header's | falls where the rows'
        // | does.
        int ja_first_space_size = (max_ja_length - 2) / 2;
        int ja_last_space_size = max_ja_length - ja_first_space_size - 1;
        StringBuilder header = new StringBuilder();
        header.append("  ID | ");
        header.append(StringUtil.concat(" ", ja_first_space_size)).append("ja").append(StringUtil.concat(" ", ja_last_space_size));
        if (max_en_length > 0) {
            // The en label fills exactly max_en_length, since nothing follows it.
            int en_first_space_size = (max_en_length - 2 ) / 2;
            int en_last_space_size = max_en_length - en_first_space_size - 2;
            header.append("|").append(StringUtil.concat(" ", en_first_space_size)).append("en").append(StringUtil.concat(" ", en_last_space_size));
        }
        console.println(header.toString());

        console.println(keisen.toString());
        for (Map.Entry<Integer, DescribeMasterModelProcessor.Item> e : result.valueMap.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%4d" + " | ", e.getKey()));
            sb.append(Console.appendPostfix(e.getValue().ja, max_ja_length));
            if (max_en_length > 0) {
                sb.append(" | ");
                sb.append(Console.appendPostfix(e.getValue().en, max_en_length));
            }
            console.println(sb.toString());
        }

        console.println(keisen.toString());
    }
}
