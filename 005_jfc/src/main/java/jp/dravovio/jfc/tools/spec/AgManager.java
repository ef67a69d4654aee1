/*
 * Holds the ordered set of spec aggregators that SpecFileBuilder walks to produce the
 * specification documents. The static block fills the list once, when the class is loaded. The
 * order of the add calls is the order in which documents are generated and numbered.
 */
package jp.dravovio.jfc.tools.spec;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.spec.aggregator.CustomizeFilesAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.FrontAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.HistoryAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.ListScreenAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.MenuAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.ModelListAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.ModelitemListAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.ReportAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.ShowScreenAggregator;
import jp.dravovio.jfc.tools.spec.aggregator.SystemInfoAggregator;

public class AgManager {

	/**
	 * Shared across all callers. The list is only filled in the static block, so every call to
	 * getAllAggregator sees the same ten aggregators in the same order.
	 */
	private static List<SpecAggregator> aglist = new ArrayList<SpecAggregator>();

	static {
		//仕様書定義を作るやつをadd
		aglist.add(new FrontAggregator());
		aglist.add(new HistoryAggregator());
		aglist.add(new SystemInfoAggregator());
		aglist.add(new ModelListAggregator());
		aglist.add(new ModelitemListAggregator());
		aglist.add(new MenuAggregator());
		aglist.add(new ReportAggregator());
		aglist.add(new ListScreenAggregator());
		aglist.add(new ShowScreenAggregator());
		aglist.add(new CustomizeFilesAggregator());
	}

	public static SpecAggregator[] getAllAggregator() {
		// Returns a fresh array each time, so a caller reordering the result does not affect the
		// list.
		return aglist.toArray(new SpecAggregator[0]);
	}
}
