/*
 * Generates a minimum-keeping process bean for update lists by filling in the hooks of its min/max
 * base class. It supplies the aggregate type "min" and the operator "<", and for a Hibernate
 * expression generator sets header type 5 before the base writes the expression method.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_getMinUpdateList extends ProcessBeanGenerator_aggregate_updateListMinMax_base {
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_getMinUpdateList.class.getName());
	protected static String aggregate_type = "min";
	public ProcessBeanGenerator_getMinUpdateList(Project project,String id,String type,Action action) {
		super(project, id, type, action);
	}
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getmin");
	}
	
	@Override
	public String getAggregateType() {
		return aggregate_type;
	}
	
	@Override
	public String getCompareToOperator() {
		// Returned as text; the maximum counterpart returns ">" here instead.
		return "<";
	}
	
	@Override
	protected void gCreateExpressionMethod(StringBuilder sb,ExpressionGenerator generator) {
		// The header type is set only for the Hibernate generator, and before the super call, so
		// the base writes the method with it.
		if (generator instanceof ExpressionGenerator_Hibernate) {
			ExpressionGenerator_Hibernate generator_hibernate = (ExpressionGenerator_Hibernate)generator; 
			generator_hibernate.setExpressionHeaderType(5);
		}
		super.gCreateExpressionMethod(sb,generator);
	}
}
