package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.StoreModelitem;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Sortkey;

public class SortkeyUtils {
	protected SortkeyUtils() {
	}

	/**
	 * 複合主キーを参照するsortkeyを物理テーブルの項目ごとに展開する
	 */
	public static SortkeyAdapter[] adaptToPhysicalTable(
			SortkeyAdapter[] sortkeyAdapters) {

		List<SortkeyAdapter> sortkeyAdapterList = new ArrayList<SortkeyAdapter>();

		for (SortkeyAdapter sortkeyAdapter : sortkeyAdapters) {
			StoreModelitem storeModelitem = sortkeyAdapter.getStoreModelitem();

			Modelitem[] physicalTableModelitems = ModelitemUtils
					.getModelitem(storeModelitem.getModel(), storeModelitem
							.getModelitem(), storeModelitem.getProject());

			// An item that does not expand keeps its original adapter.
			if (physicalTableModelitems.length == 1) {
				sortkeyAdapterList.add(sortkeyAdapter);
				continue;
			}

			// No physical items means the referenced model has an empty key list, which is treated
			// as an error.
			if (physicalTableModelitems.length == 0) {
				throw new IllegalStateException();
			}

			// One adapter per expanded item, in key order, each with its own copy of the sort key
			// (under the same parent) whose content is set to that item's name.
			for (Modelitem modelitem : physicalTableModelitems) {
				Sortkey sortkey = new Sortkey(sortkeyAdapter.getSortkey());
				sortkey.rSetParentRNode(sortkeyAdapter.getSortkey().rGetParentRNode());
				sortkey.setContent(modelitem.getName());

				sortkeyAdapterList.add(new SortkeyAdapter(sortkey));
			}
		}

		return sortkeyAdapterList
				.toArray(new SortkeyAdapter[sortkeyAdapterList.size()]);
	}

}
