/*
 * Generates a sum-keeping process bean for update lists by supplying the code fragments its base
 * class places around a map of running sums. The generated steps read the current sum for a key
 * from results_sum, subtract the item value taken from data, add the one taken from newobj, and
 * store the result back as a Double. The variables declared first must come before the other
 * fragments in the generated code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_getSumUpdateList extends ProcessBeanGenerator_aggregate_updateList_base {
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_getSumUpdateList.class.getName());
	protected static String aggregate_type = "sum";
	public ProcessBeanGenerator_getSumUpdateList(Project project,String id,String type,Action action) {
		super(project, id, type, action);
	}

	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getsum");
	}
	
	@Override
	public String getAggregateType() {
		return aggregate_type;
	}
	
	/* 変数定義 */
	@Override
	public void gProcessMap_defineTempVariable(StringBuilder sb,String basetab) {
		sb.append(basetab);
		// Declared as Number so any numeric type read from the map fits; value_sum holds it
		// widened to double.
		sb.append("Number obj_sum;");
		sb.append(CR);
		
		sb.append(basetab);
		sb.append("double value_sum;");
		sb.append(CR);
	}
	/* Mapから値を取得 */
	@Override
	public void gProcessMap_getMapValue(StringBuilder sb,String basetab) {
		sb.append(basetab);
		sb.append("obj_sum = results_sum.get(key);");
		sb.append(CR);
		
		sb.append(basetab);
		// A missing key counts as 0, so adding 5 to an absent entry stores 5.0.
		sb.append("value_sum = ((obj_sum != null) ? obj_sum.doubleValue() : 0);");
		sb.append(CR);
	}
	/* 減算項目 */
	@Override
	public void gProcessMap_calcSub(StringBuilder sb,String basetab,Model smodel,Modelitem smitem) {
		String mitemname = smitem.getName();
		sb.append(basetab);
		// The item's getter on data supplies the amount removed, e.g. 10 minus 3 leaves 7.
		sb.append("value_sum -= data" + JavaSourceGenerator.getterFullMethod(mitemname) + ";");
		sb.append(CR);
	}
	/* 加算項目 */
	@Override
	public void gProcessMap_calcAdd(StringBuilder sb,String basetab,Model smodel,Modelitem smitem) {
		String mitemname = smitem.getName();
		sb.append(basetab);
		// The item's getter on newobj supplies the amount added, e.g. 7 plus 4 gives 11.
		sb.append("value_sum += newobj" + JavaSourceGenerator.getterFullMethod(mitemname) + ";");
		sb.append(CR);
	}
	/* Mapに値をセット */
	@Override
	public void gProcessMap_putValue(StringBuilder sb,String basetab) {
		sb.append(basetab);
		// Stored as a Double whatever numeric type the map held for that key before.
		sb.append("results_sum.put(key, Double.valueOf(value_sum));");
		sb.append(CR);
	}
}
