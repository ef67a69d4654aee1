/*
 * Prints the elements of ReverseLinkProcessor's result as an aligned table between two separator
 * lines, followed by a total line. output measures the id, description, name and label widths,
 * then prints one padded line per element with the type last and unpadded. It finishes by
 * reporting the counts.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.repository.processor.ReverseLinkProcessor;

public class StandardReverseLinkView extends BaseConsoleView {

    @Override
    public void output(Result baseResult) {
        ReverseLinkProcessor.ResultImpl result = (ReverseLinkProcessor.ResultImpl) baseResult;

        // A null or empty element array prints nothing, not even the separators or the total.
        if (result.elements == null || result.elements.length == 0) {
            return;
        }

        // 精度を算出
        int max_id_length = 0;
        int max_desc_length = 0;
        int max_name_length = 0;
        int max_label_length = 0;
        for (ReverseLinkProcessor.Element element : result.elements) {
            max_id_length = Math.max(Console.getLength(element.id), max_id_length);
            max_desc_length = Math.max(Console.getLength(element.desc), max_desc_length);
            max_name_length = Math.max(Console.getLength(element.name), max_name_length);
            max_label_length = Math.max(Console.getLength(element.label), max_label_length);
        }

        // 実際の出力
        String separateLine = console.getLineSeparator();
        console.println(separateLine);

        // idSet collects distinct ids while count counts printed lines, so ids A, A and B report 2
        // distinct ids and 3 lines. The total format receives the distinct count first.
        Set<String> idSet = new HashSet<String>();
        int count = 0;
        for (ReverseLinkProcessor.Element element : result.elements) {
            idSet.add(element.id);
            StringBuilder sb = new StringBuilder();
            sb.append(Console.appendPostfix(element.id, max_id_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(element.desc, max_desc_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(element.name, max_name_length));
            sb.append(" ");
            sb.append(Console.appendPostfix(element.label, max_label_length));
            sb.append(" ");
            sb.append(element.type);
            console.println(sb.toString());
            count++;
        }

        console.println(separateLine);
        console.println(String.format(console.getResourceManager().getValue("revlink.total"), Integer.valueOf(idSet.size()), Integer.valueOf(count)));
        console.println();
    }
}
