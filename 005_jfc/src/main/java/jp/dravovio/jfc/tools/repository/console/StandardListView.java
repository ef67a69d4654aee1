/*
 * Prints the model list from ListProcessor as one aligned row per model, then the total model-item
 * and action counts. output first scans every ModelIdInfo to find the widest id and name and to
 * sum the array lengths. It then builds each row with createModelIdInfoTokenExpression using those
 * widths, hands the rows to console.printCollection, and prints the two totals through
 * resource-key format strings.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

public class StandardListView extends BaseConsoleView {

    @Override
    public void output(Result baseResult) {
        ListProcessor.ResultImpl result = (ListProcessor.ResultImpl) baseResult;

        // With no infos nothing is printed at all, not even the totals.
        if (result.infos == null) {
            return;
        }

        // 出力項目の精度を取得
        int max_modelId_length = 0;
        int max_modelName_length = 0;
        int total_modelitems = 0;
        int total_actions = 0;
        for (ListProcessor.ModelIdInfo info : result.infos) {
            max_modelId_length = Math.max(Console.getLength(info.getModelId()), max_modelId_length);
            max_modelName_length = Math.max(Console.getLength(info.getModelName()), max_modelName_length);
            // A null item or action array adds nothing to the totals, so it counts as zero.
            if (info.getModeitemNames() != null) {
                total_modelitems += info.getModeitemNames().length;
            }
            if (info.getActions() != null) {
                total_actions += info.getActions().length;
            }
        }

        // 出力する
        List<String> coll = new ArrayList<String>();
        for (ListProcessor.ModelIdInfo info : result.infos) {
            coll.add(createModelIdInfoTokenExpression(info, max_modelId_length, max_modelName_length));
        }
        console.printCollection(coll);

        console.println(String.format(console.getResourceManager().getValue("list.total.modelitem"), Integer.valueOf(total_modelitems)));
        console.println(String.format(console.getResourceManager().getValue("list.total.action"), Integer.valueOf(total_actions)));
        console.println();
    }

    /**
     * A row is a type flag (M for Master, S for any other type), a star for a system model or a
     * space, then the id and the name, each padded to the widest in the list. For an id width of
     * 4, id AB becomes AB followed by two spaces.
     */
    private String createModelIdInfoTokenExpression(ListProcessor.ModelIdInfo info, int max_modelId_length, int max_modelName_length) {
        StringBuilder sb = new StringBuilder();

        if (info.getModelType() == ModelType.Master) {
            sb.append("M");
        } else {
            sb.append("S");
        }
        if (info.isSystemModel()) {
            sb.append("*");
        } else {
            sb.append(" ");
        }
        sb.append(" ");
        sb.append(info.getModelId());
        sb.append(StringUtil.concat(" ", max_modelId_length - Console.getLength(info.getModelId())));
        sb.append(" ");
        sb.append(info.getModelName());
        sb.append(StringUtil.concat(" ", max_modelName_length - Console.getLength(info.getModelName())));

        // モデル項目の数と、そのモデルで定義されているアクションの数を付与する
        String[] modelitemNames = info.getModeitemNames();
        // Counts use %,3d, so 5 prints as two spaces then 5, and 1234 prints as 1,234. A null
        // array leaves its count out, so rows can end at different points.
        if (modelitemNames != null) {
            int size = modelitemNames.length;
            sb.append(" ");
            sb.append(String.format("%,3d", Integer.valueOf(size)));
        }
        String[] actions = info.getActions();
        if (actions != null) {
            int size = actions.length;
            sb.append(" ");
            sb.append(String.format("[%,3d]", Integer.valueOf(size)));
        }
        return sb.toString();
    }
}
