/*
 * Builds the four spec documents in output order and initializes each one with the same path
 * context and project.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.dto.PathContext;

/**
 * デザイナの設計書を作る文書の一覧。並びが出力の順です。
 */
public class AgManager {

	private AgManager() {
	}

	/**
	 * Creates new instances on every call.
	 */
	public static SpecAggregator[] getAllAggregator(PathContext pathContext, Project project) {
		SpecAggregator[] aggregators = { new ModelListAggregator(), new ModelitemListAggregator(),
				new ListScreenAggregator(), new ShowScreenAggregator() };
		for (SpecAggregator aggregator : aggregators) {
			aggregator.init(pathContext, project);
		}
		return aggregators;
	}
}
