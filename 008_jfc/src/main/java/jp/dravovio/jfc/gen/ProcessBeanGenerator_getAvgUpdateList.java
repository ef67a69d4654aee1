/*
 * Generates an update-list process bean whose aggregate is the average, computed as sum divided by
 * count. It declares the two sub-aggregates sum and count, so the shared base emits a results_sum
 * map and a results_count map. Every processMap hook is forwarded first to a sum generator and
 * then to a count generator, so each emitted fragment has the sum code before the count code. Its
 * own _gSuccessReturnCode then emits code that divides the two maps key by key into results_avg.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 【集約系更新リスト系平均値処理Bean生成クラス】
 *・役割
 *・集約更新リスト系プロセスBean生成共通機能を持つクラスを継承し、
 * Javaクラスファイルを作成する。
 */
public
class ProcessBeanGenerator_getAvgUpdateList
	extends ProcessBeanGenerator_aggregate_updateList_base
	{
	
	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_getAvgUpdateList.class.getName() );
	/**
	 * This generator's type name; getAggregateType() returns it and getAggregatelist() uses it
	 * regardless of its argument.
	 */
	protected static String aggregate_type = "avg";
	
	/**
	 * Child generators that produce the sum part and the count part of each hook; they are
	 * assigned after super() returns, so they do not exist while the base constructor runs.
	 */
	private ProcessBeanGenerator_aggregate_updateList_base pgen_sum;
	private ProcessBeanGenerator_aggregate_updateList_base pgen_count;

	// ============================================
	// ● コンストラクタ
	// --------------------------------------------
	public ProcessBeanGenerator_getAvgUpdateList(
		Project target_project, String p_modelid, String bgenflag, Action action)
	{
		super(target_project, p_modelid, bgenflag, action);
		
		// Both children are built from the same project, model id, flag and action as this
		// generator.
		pgen_sum   = new ProcessBeanGenerator_getSumUpdateList(target_project, p_modelid, bgenflag, action);
		pgen_count = new ProcessBeanGenerator_aggregate_getCountUpdateList(target_project, p_modelid, bgenflag, action);
	}
	
	// ============================================
	// ● PBean(Javadocの)クラスコメントを取得。
	// --------------------------------------------
	public String getClassExplanation()
	{	return rman.getValue("pbean.comment.getavg");	}
	
	// ============================================
	// ● 集約系処理を行う型の名称を返す
	// --------------------------------------------
	/**
	 *・継承して値が格納された変数の値を返す
	 */
	public String getAggregateType()
	{	return aggregate_type;	}
	
	// ============================================
	// ● 集約処理結果型の名称を返す
	// --------------------------------------------
	public String getResultsType()
	{	//集約系の共通部分で使用する。
		// Replaces the base getResultsType(), which defers to the parent; the shared aggregate
		// code receives "Number".
		return "Number";
	}
	
	// ============================================
	// ● 集約処理内で使用する集約処理インスタンス群の型名を返す
	// --------------------------------------------
	/**
	 * 【集約処理内で使用する集約処理インスタンス群の型名を返す】<br>
	 *
	 * (例)集約系avgクラスの場合
	 * avg=sum/count
	 * なのでsumとcountの2つの演算が必要。
	 *<br>
	 * getAvgUpdateListで使用するのは ( "sum", "count" ) となる。
	 */
	protected String[] getAggregateTypes() {
		// The order fixes the parameter order of the generated processUpdateListData(results_sum,
		// results_count) and matches the sum-then-count order of the forwarded hooks; it is a
		// literal that reads no fields, so the call from the base constructor works.
		String[] aggregate_types = {
			"sum",
			"count",
		};
		return aggregate_types;
	}
	
	// ============================================
	// ● 集約処理内で使用する集約処理インスタンス群の型名の結果型を返す
	// --------------------------------------------
	/**
	 * 【集約処理内で使用する集約処理インスタンス群の型名の結果型を返す】<br>
	 *
	 * ( "Number", "Number" );
	 */
	protected String[] getResultsTypes() {
		// One result type for each entry of getAggregateTypes(), in the same order.
		String[] results_types = {
			"Number",
			"Number",
		};
		return results_types;
	}
	
// 以下共通集約系メソッド群のオーバーライドメソッド-----------------------
	// ============================================
	// ● 集約項目アイテムリストを取得する
	// --------------------------------------------
	/**
	 * 【集約項目アイテムリストを取得するメソッド】<br>
	 * 
	 * ・引数の型名によらず、avgの集約型で集約項目アイテムリストを取得する。
	 * 
	 * @param agtype	集約系処理を行う型名（fieldのname属性と一致するはず）
	 * @return	集約項目アイテムリスト
	 */
	protected Aggregatelist getAggregatelist(String agtype)
	{
		// agtype is ignored; the action's avg aggregate list is returned for any argument.
		Aggregatelist ag = AppSchemaUtil.getAggregatelist(action, aggregate_type);
		return ag;
	}
	
	// ============================================
	// ● run()メソッド（業務ロジック対応部分）の終了部分
	// 　集約処理の結果を返す命令記述
	// --------------------------------------------
	public String _gSuccessReturnCode()
	{
		// Generated code walks the keys of results_count, skips a key that has no sum, and gives a
		// key whose count is zero no entry, so no division by zero is done. Example: sum 30 and
		// count 4 for a key give 7.5 as a Double.
		StringBuilder buff = new StringBuilder();
		buff.append("        ")
			.append("Map<String,Number> results_avg = new HashMap<String,Number>();")
			.append( CR );
		buff.append("        ")
			.append("for (String key : results_count.keySet()) {")
			.append( CR );
		buff.append("            ")
			.append("Number obj_sum = results_sum.get(key);")
			.append( CR );

		buff.append("            ")
			.append("if (obj_sum == null) continue;")
			.append( CR );

		buff.append("            ")
			.append("Number obj_count = results_count.get(key);")
			.append( CR );
		buff.append("            ")
			.append("if (obj_count.longValue() != 0) {")
			.append( CR );

		buff.append("                ")
			.append("double value = obj_sum.doubleValue()/obj_count.doubleValue();")
			.append( CR );
		buff.append("                ")
			.append("results_avg.put(key, Double.valueOf(value));")
			.append( CR );
			
		buff.append("            ")
			.append("}")
			.append( CR );
		buff.append("        ")
			.append("}")
			.append( CR );
		buff.append( CR );
		// results_avg is what the generated processUpdateListData returns, in place of a single
		// result map.
		buff.append("        ")
			.append("return results_avg;")
			.append( CR );
		return buff.toString();
	}

	// ============================================
	// ● 内部で使用する変数を定義する（サブクラスでオーバーライド）
	// --------------------------------------------
	public void gProcessMap_defineTempVariable(StringBuilder buff, String indent)
	{
		// Sum declarations are emitted before count declarations, and each forwarding hook below
		// keeps the same order.
		pgen_sum.gProcessMap_defineTempVariable(buff, indent);
		pgen_count.gProcessMap_defineTempVariable(buff, indent);
	}
	
	// ============================================
	// ● 処理Mapに値を設定する（サブクラスでオーバーライド）
	// --------------------------------------------
	public void gProcessMap_getMapValue(StringBuilder buff, String indent)
	{
		pgen_sum.gProcessMap_getMapValue(buff, indent);
		pgen_count.gProcessMap_getMapValue(buff, indent);
	}
	
	// ============================================
	// ● 処理Mapから処理結果マップを取り出して計算する（サブクラスでオーバーライド）
	// --------------------------------------------
	public void gProcessMap_calcAdd(
		StringBuilder buff,
		String indent,
		Model smodel,
		Modelitem mitem
	)
	{
		pgen_sum.gProcessMap_calcAdd(buff, indent, smodel, mitem);
		pgen_count.gProcessMap_calcAdd(buff, indent, smodel, mitem);
	}
	
	// ============================================
	// ● 処理結果マップの結果をMapに値を設定する（サブクラスでオーバーライド）
	// --------------------------------------------
	public void gProcessMap_calcSub(
		StringBuilder buff,
		String indent,
		Model smodel,
		Modelitem mitem
	)
	{
		pgen_sum.gProcessMap_calcSub(buff, indent, smodel, mitem);
		pgen_count.gProcessMap_calcSub(buff, indent, smodel, mitem);
	}
	
	// ============================================
	// ● 処理Mapから値を取り出して計算する（サブクラスでオーバーライド）
	// --------------------------------------------
	public void gProcessMap_putValue(StringBuilder buff,String indent)
	{
		pgen_sum.gProcessMap_putValue(buff, indent);
		pgen_count.gProcessMap_putValue(buff, indent);
	}
	
}
