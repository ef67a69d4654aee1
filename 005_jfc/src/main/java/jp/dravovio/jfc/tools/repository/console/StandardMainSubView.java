/*
 * Prints a two-column table listing each main model id in MainSubProcessor's result beside its sub
 * model ids. output measures both column widths, prints a header and a separator, then prints one
 * group of rows per main model, each followed by a separator.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.MainSubProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

public class StandardMainSubView extends BaseConsoleView {

    @Override
    public void output(Result baseResult) {
        MainSubProcessor.ResultImpl result = (MainSubProcessor.ResultImpl) baseResult;

        String title_main = console.getResourceManager().getValue("mainsub.title.mainmodel");
        String title_sub = console.getResourceManager().getValue("mainsub.title.submodel");
        // Widths start at the header titles' lengths, so a column is never narrower than its
        // title.
        int title_main_length = Console.getLength(title_main);
        int title_sub_length = Console.getLength(title_sub);

        for (String mainModelId : result.msmap.keySet()) {
            title_main_length = Math.max(Console.getLength(mainModelId), title_main_length);
            Set<String> subModelIds = result.msmap.get(mainModelId);
            for (String subModelId : subModelIds) {
                title_sub_length = Math.max(Console.getLength(subModelId), title_sub_length);
            }
        }

        StringBuilder header = new StringBuilder();
        header.append(title_main);
        header.append(StringUtil.concat(" ", title_main_length - Console.getLength(title_main)));
        header.append(" ").append(title_sub);
        console.println(header.toString());

        // The separator spans both columns plus the one space between them, so widths 8 and 10 ask
        // for 19.
        String separateLine = console.getLineSeparator(title_main_length + 1 + title_sub_length);
        console.println(separateLine);

        for (String mainModelId : result.msmap.keySet()) {
            Set<String> subModelIds = result.msmap.get(mainModelId);
            // i counts rows within the group. Only row 0 shows the main id; later rows get
            // title_main_length spaces so the sub ids stay aligned. A main id with an empty set
            // prints no rows but still gets its separator.
            int i = 0;
            for (String subModelId : subModelIds) {
                StringBuilder sb = new StringBuilder();
                // メインモデルIDは先頭行のみ出力し、以降の行は空白で揃える
                if (i == 0) {
                    sb.append(mainModelId);
                    sb.append(StringUtil.concat(" ", title_main_length - Console.getLength(mainModelId)));
                } else {
                    sb.append(StringUtil.concat(" ", title_main_length));
                }
                sb.append(" ");
                sb.append(subModelId);
                console.println(sb.toString());
                i++;
            }
            // 区切り線を出力
            console.println(separateLine);
        }
    }
}
