/*
 * Turns sort keys into keys that name physical table columns. Each key's store modelitem goes
 * through ModelitemUtils.getModelitem. A key that stays one item is kept as is, and one that
 * expands into several columns is replaced by one new key per column. distinct then removes
 * repeated names.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.StoreModelitem;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Sortkey;

public class SortkeyUtils {

    protected SortkeyUtils() {
    }

    /**
     * Sortkeyの配列をTable要素上のカラムに対応するよう変換します。<br/>
     * 結合Modelが主キーとして所有するModelitemに対応するカラムがTable要素上に2種以上の場合、カラムごとのSortkeyを生成します。
     * @param sortkeyAdapters 対象のSortkey配列（SortkeyAdapter配列）
     * @return 引数に対応するSortkey（SortkeyAdapter）配列
     */
    public static SortkeyAdapter[] adaptToPhysicalTable(SortkeyAdapter[] sortkeyAdapters) {
        List<SortkeyAdapter> sortkeyAdapterList = new ArrayList<>();
        for (SortkeyAdapter sortkeyAdapter : sortkeyAdapters) {
            StoreModelitem storeModelitem = sortkeyAdapter.getStoreModelitem();
            // Uses the same expansion as ModelUtils.getModelitems. An item referencing a model
            // with a single primary key, or no composite key, comes back as a one-element array.
            Modelitem[] physicalTableModelitems = ModelitemUtils.getModelitem(storeModelitem.getModel(),
                    storeModelitem.getModelitem(), storeModelitem.getProject());

            if (physicalTableModelitems.length == 1) {
                sortkeyAdapterList.add(sortkeyAdapter);

            } else if (physicalTableModelitems.length == 0) {
                // The expansion returns at least the original item, so an empty result is treated
                // as an inconsistent schema.
                throw new IllegalStateException();

            } else { // > 1
                // 結合先の主キーが複合の場合
                // Each column gets its own copy of the sort key, under the same parent.
                for (Modelitem modelitem : physicalTableModelitems) {
                    Sortkey sortkey = new Sortkey(sortkeyAdapter.getSortkey());
                    sortkey.rSetParentRNode(sortkeyAdapter.getSortkey().rGetParentRNode());
                    // The expanded names have the form item_key, so a sort key on "cust"
                    // referencing keys "id" and "branch" becomes two sort keys on "cust_id" and
                    // "cust_branch", in primary-key order.
                    sortkey.setContent(modelitem.getName());
                    sortkeyAdapterList.add(new SortkeyAdapter(sortkey));
                }
            }
        }

        return sortkeyAdapterList.toArray(new SortkeyAdapter[sortkeyAdapterList.size()]);
    }

    /**
     * The key is getName. The LinkedHashMap keeps first-occurrence order, and the merge function
     * keeps the earlier adapter, so later duplicates are dropped.
     */
    public static SortkeyAdapter[] distinct(SortkeyAdapter[] sortkeyAdapters) {
        return Arrays.stream(sortkeyAdapters)
                .collect(Collectors.toMap(SortkeyAdapter::getName, sortkey -> sortkey, (sortkey1, sortkey2) -> sortkey1, LinkedHashMap::new))
                .values()
                .toArray(SortkeyAdapter[]::new);
    }
}
