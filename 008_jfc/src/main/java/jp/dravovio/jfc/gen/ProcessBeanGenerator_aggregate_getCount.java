/*
 * Fixes the aggregate function to "count", so the inherited generator builds a count(...) select
 * over the action's count aggregate list and unpacks the results as Number values; its class
 * explanation comes from a resource key.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_aggregate_getCount
									extends ProcessBeanGenerator_aggregate {

	protected Logger logger =
					LogManager.getLogger(ProcessBeanGenerator_aggregate_getCount.class.getName());

	protected static String aggregate_type = "count";

// コンストラクタ

	public ProcessBeanGenerator_aggregate_getCount(final Project project, final String id,
										  final String type, final Action action) {
		super(project, id, type, action);
	}

	public String getAggregateType() {
		return aggregate_type;
	}

	public String getClassExplanation() {
		return rman.getValue("pbean.comment.aggregate_getcount");
	}
}
