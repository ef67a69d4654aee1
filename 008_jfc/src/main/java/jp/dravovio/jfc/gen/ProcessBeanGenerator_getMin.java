/*
 * Generates a process bean that computes a minimum, by giving the aggregate generator it extends
 * the aggregate type "min" and the result type Object.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_getMin extends ProcessBeanGenerator_aggregate {
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_getMin.class.getName());
	/**
	 * Returned by getAggregateType; being static, it holds one value for the whole class.
	 */
	protected static String aggregate_type = "min";
	public ProcessBeanGenerator_getMin(Project project,String id,String type,Action action) {
		super(project, id, type, action);
	}
	
	@Override
	public String getAggregateType() {
		return aggregate_type;
	}
	
	@Override
	public String getResultsType() {
		return "Object";
	}
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getmin");
	}
}
