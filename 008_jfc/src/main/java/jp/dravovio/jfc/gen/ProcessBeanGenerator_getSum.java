/*
 * Generates a process bean that computes a sum by giving the aggregate generator it extends the
 * aggregate type "sum"; unlike max and min, it keeps the parent's result type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_getSum extends ProcessBeanGenerator_aggregate {
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_getSum.class.getName());
	protected static String aggregate_type = "sum";
	public ProcessBeanGenerator_getSum(Project project,String id,String type,Action action) {
		super(project, id, type, action);
	}
	
	@Override
	public String getAggregateType() {
		return aggregate_type;
	}
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getsum");
	}
}
