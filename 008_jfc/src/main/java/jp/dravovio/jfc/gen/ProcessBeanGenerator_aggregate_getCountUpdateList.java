/*
 * Supplies the count-specific parts for the update-list aggregate base: the type is "count", and
 * the aggregate list is the action's count list whatever type is asked for. The gProcessMap_*
 * methods emit fragments that read the count for the generated code's key from results_count as a
 * long, step it up or down by one and store it back. The fragments compile only in the order
 * define, get, add or sub, put, because each uses variables an earlier one declares; key and
 * results_count must already exist in the surrounding generated code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_aggregate_getCountUpdateList
									extends ProcessBeanGenerator_aggregate_updateList_base {

	protected Logger logger = LogManager.getLogger(
							ProcessBeanGenerator_aggregate_getCountUpdateList.class.getName());

	protected static String aggregate_type = "count";


// コンストラクタ

	public ProcessBeanGenerator_aggregate_getCountUpdateList(
							final Project project, final String id,
							final String type, final Action action) {
		super(project, id, type, action);
	}

	public String getAggregateType() {
		return aggregate_type;
	}

	public String getClassExplanation() {
		return rman.getValue("pbean.comment.aggregate_getcount");
	}

	// 引数に関わらずcountの集計リストを返す
	protected Aggregatelist getAggregatelist(final String type) {
		final Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, aggregate_type);
		return aggregatelist;
	}


	// ものによって変わる型（getCount:Long型）
	
	public void gProcessMap_defineTempVariable(final StringBuilder sb, final String basetab) {
		sb.append(basetab);
		sb.append("Number obj_count;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(basetab);
		sb.append("long value_count;");
		sb.append(JavaSourceGenerator.CR);
	}
	public void gProcessMap_getMapValue(final StringBuilder sb, final String basetab) {
		sb.append(basetab);
		sb.append("obj_count = results_count.get(key);");
		sb.append(JavaSourceGenerator.CR);
		sb.append(basetab);
		// A missing entry counts as 0, so adding for a new key then putting stores Long 1, while
		// subtracting stores -1.
		sb.append("value_count = ((obj_count != null) ? obj_count.longValue() : 0L);");
		sb.append(JavaSourceGenerator.CR);
	}
	public void gProcessMap_calcAdd(final StringBuilder sb, final String basetab,
								final Model smodel, final Modelitem smitem) {
		sb.append(basetab);
		sb.append("value_count++;");
		sb.append(JavaSourceGenerator.CR);
	}
	public void gProcessMap_calcSub(final StringBuilder sb, final String basetab,
									final Model smodel,	final Modelitem smitem) {
		sb.append(basetab);
		sb.append("value_count--;");
		sb.append(JavaSourceGenerator.CR);
	}
	public void gProcessMap_putValue(final StringBuilder sb, final String basetab) {
		sb.append(basetab);
		// Boxing to Long fits results_count because the inherited results type is Number,
		// declaring the map as Map<String,Number>.
		sb.append("results_count.put(key, Long.valueOf(value_count));");
		sb.append(JavaSourceGenerator.CR);
	}

}
