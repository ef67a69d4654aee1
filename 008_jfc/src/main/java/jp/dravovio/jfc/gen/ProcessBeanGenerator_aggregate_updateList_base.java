/*
 * Generates the Java source of a process bean that computes an aggregate and also saves an edited
 * list, for Hibernate storage only. Construction builds a
 * ProcessBeanGenerator_aggregate_processMap helper from the subclass's getAggregateTypes() and
 * getResultsTypes(), and most of the generated map-processing methods come from that helper.
 * gRunMethod0 starts from the parent's run code. It then appends the two processUpdateListData
 * overloads, the delete, update and insert map methods, and processMap, all for the model that the
 * action's first list data item refers to. Subclasses supply the aggregate type and the abstract
 * hooks, and this object is handed to the helper as its ProcessMapTemplate.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 【集約系更新リスト系処理Bean生成クラス】<br>
 * ※役割
 * 	処理Bean生成共通機能を持つクラスを継承し、Javaクラスファイルを作成する。
 */
public
abstract class ProcessBeanGenerator_aggregate_updateList_base 
	extends ProcessBeanGenerator_aggregate
	implements ProcessBeanGenerator_aggregate_processMap.ProcessMapTemplate,
	ProcessBeanGenerator_aggregate_updateList
	{

	/**
	 * Field access binds at compile time, so every method of this class logs through this logger
	 * even when a subclass declares its own logger field.
	 */
	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_aggregate_updateList_base.class.getName() );

// private フィールド定義 ===============================================

	private ProcessBeanGenerator_aggregate_processMap pgen_apm;

	// ============================================
	// ● コンストラクタ
	// --------------------------------------------
	/**
	 * 【コンストラクタ】<br>
	 * ※コンストラクタ呼び出し注意点
	 * このクラスでは指定したモデルの全てのモデルアイテムに対する処理コード等、
	 * モデルアイテムデータ各種を編集処理がある。
	 * このためあらかじめProjectにモデルIDをセットしておく必要があること。
	 *
	 * @param target_project	このクラス群で生成したJavaソースコード一式の
	 *							ベースディレクトリに対するオブジェクト
	 * @param p_modelid			モデルID
	 * @param bgenflag			バージョンチェックをするかしないか。
	 * @param action			アクションタグ
	 */
	public ProcessBeanGenerator_aggregate_updateList_base(Project target_project, String p_modelid, String bgenflag, Action action)
	{	super(target_project, p_modelid, bgenflag, action);
		// getAggregateTypes() and getResultsTypes() are called here while the subclass is still
		// being constructed, so an override must build its arrays without reading fields that the
		// subclass sets in its own constructor or initializers;
		// ProcessBeanGenerator_getAvgUpdateList meets this by returning array literals.
		pgen_apm =
			new ProcessBeanGenerator_aggregate_processMap(
				target_project,
				p_modelid,
				bgenflag,
				action,
				getAggregateTypes(),
				getResultsTypes()
			);
	}
	
	// ============================================
	// ● 集約系処理を行う型の名称を返す
	// --------------------------------------------
	/**
	 * 【集約系処理を行う型の名称を返す】<br>
	 *・継承して値が格納された変数の値を返す
	 */
	public abstract String getAggregateType();
	
	
	// ============================================
	// ● 集約処理結果型の名称を返す
	// --------------------------------------------
	/**
	 * 【集約処理結果型の名称を返す】<br>
	 *・継承して値が格納された変数の値を返す
	 */
	public String getResultsType()
	{	return super.getResultsType();	}


	// ============================================
	// ● run()メソッド（業務ロジック対応部分）の冒頭の生成
	// --------------------------------------------
	/**
	 * 【runメソッド(業務ロジック対応部分)の冒頭部の生成】<br>
	 * 共通ロジックのみ記述。<br>
	 * ・isSearchがfalseの場合、processUpdateListData()の結果を返すコードを生成する。
	 * ・ストレージタイプがHibernate以外の場合はエラーを出力し、何も生成しない。
	 */
	protected void gRunMethod0_start(StringBuilder buff, Model base_model)
	{	// 5: Hibernate
		// storagetype 5 is Hibernate; any other value logs an error and appends nothing, so the
		// generated run() gets no early-return branch.
		if (storagetype != 5)
		{
			logger.error("non support");
			return;
		}
		// In the generated code, only an explicit false in the isSearch parameter diverts run() to
		// processUpdateListData(); an absent (null) or true value falls through to the code that
		// follows.
		String[] lines = {
			"Boolean isSearch = (Boolean) getParameter(\"isSearch\");",
			"if (isSearch != null && ! isSearch) {",
			"    return processUpdateListData();",
			"}",
		};
		// Each line is indented eight spaces, the body level of a generated method.
		for (String line : lines) {
			buff.append("        ")
				.append(line )
				.append( CR );
		}
		buff.append(CR);
	}
	
	// ============================================
	// ● run()メソッド（業務ロジック対応部分の終了部分）の生成
	// --------------------------------------------
	/**
	 * 【成功時の戻り値の記述】<br>
	 * ・集約結果マップを引数にprocessUpdateListData()を呼び出して返す記述。
	 */
	protected String gSuccessReturnCode()
	{	// 5: Hibernate
		// Same Hibernate-only rule; an empty string means no return statement is emitted.
		if (storagetype != 5)
		{
			logger.error("non support");
			return "";
		}
		StringBuilder buff = new StringBuilder();
		buff.append("        ")
			.append("return processUpdateListData(" );
		// For the types {"sum", "count"} this yields "return processUpdateListData(results_sum,
		// results_count);"; the results_ names must match the parameters declared by
		// gProcessUpdateListData.
		String[] resultTypes = getAggregateTypes();
		for (int i = 0; i < resultTypes.length; ++ i) {
			String key = resultTypes[i];
			if (i > 0) {
				buff.append(", ");
			}
			buff.append("results_" + key);
		}
		buff.append(");")
			.append( CR );
		return buff.toString();
	}

	// ============================================
	// ● processUpdateListDataメソッドの生成
	// --------------------------------------------
	protected String gProcessUpdateListData(Model ref_model, Model smodel)
	{
		// Emits two overloads: a no-argument one that starts from empty maps, and one that takes
		// one result map per aggregate type.
		StringBuilder buff = new StringBuilder();
		
		String[] aggreateTypes = getAggregateTypes();
		buff.append("    ")
			.append("protected Object processUpdateListData() {")
			.append( CR );
		// One empty HashMap per aggregate type, named results_<type>, for example results_sum and
		// results_count.
		for (int i = 0; i < aggreateTypes.length; ++ i) {
			String key = aggreateTypes[i];
			buff.append("        ")
				.append("Map<String, Number> results_" + key + " = new HashMap<>();")
				.append( CR );
		}
		buff.append("        ")
			.append("return processUpdateListData(" );
		for (int i = 0; i < aggreateTypes.length; ++ i) {
			String key = aggreateTypes[i];
			if (i > 0) {
				buff.append(", ");
			}
			buff.append("results_" + key);
		}
		buff.append(");")
			.append( CR );
		buff.append("    ")
			.append("}")
			.append( CR );
		buff.append( CR );
		
		// Parameter order follows getAggregateTypes(), the same order used by the delegating call
		// emitted above and by gSuccessReturnCode.
		buff.append("    ")
			.append("protected Object processUpdateListData(" );
		for (int i = 0; i < aggreateTypes.length; ++ i) {
			String key = aggreateTypes[i];
			if (i > 0) {
				buff.append(", ");
			}
			buff.append("Map<String,Number> results_" + key);
		}
		buff.append(") {")
			.append( CR );
		// Generated guard: if any result map is null the method returns null before doing any
		// work, e.g. "if (results_sum == null || results_count == null) {".
		buff.append("        ")
			.append("if (")
			;
		for (int i = 0; i < aggreateTypes.length; ++ i) {
			String key = aggreateTypes[i];
			if (i > 0) {
				buff.append(" || ");
			}
			buff.append("results_" + key + " == null");
		}
		buff.append(") {")
			.append( CR );
		buff.append("            ")
			.append("return null;")
			.append( CR );
		buff.append("        ")
			.append("}")
			.append( CR );
		buff.append( CR );

		// The body that processes the list and fills the result maps is produced by the helper for
		// the referenced and store models.
		buff.append( pgen_apm.gCallProcessMap(ref_model, smodel) );
		
		// Uses the underscore variant, which subclasses override to choose what the generated
		// method returns: a single map by default, or a derived map such as the average.
		buff.append(_gSuccessReturnCode());
		buff.append("    ")
			.append("}")
			.append( CR );
		buff.append( CR );
		
		return buff.toString();
	}
	
	// ============================================
	// ● run()メソッド（業務ロジック対応部分）の終了部分
	// 　集約リストの結果を返す命令記述
	// --------------------------------------------
	protected String gRunMethod0(Model base_model)
	{
		// Starts from the parent's run method source; each error path below returns that text
		// unchanged, so only the update-list methods are left out.
		String s2 = super.gRunMethod0(base_model);
		StringBuilder buff = new StringBuilder(s2);
		Datalist dl = AppSchemaUtil.getDatalist(action);
		if (dl == null) {
			logger.error( rman.getValue("value.null.datalist",
				action.getId()
			) );
			return buff.toString();
		}
		Dataitem[] ditem_array = dl.getDataitem();
		if (ditem_array == null || ditem_array.length == 0) {
			logger.error( rman.getValue("value.null.dataitems",
				action.getId()
			) );
			return buff.toString();
		}
		// The reference model is the model of the first data item whose type is "list"; any later
		// list items are ignored.
		Model refm = null;
		for (int i = 0; i < ditem_array.length; ++ i) {
			Dataitem ditem = ditem_array[i];
			if ("list".equals(ditem.getType())) {
				refm = (Model)ditem.getIdrefAsIRNode();
				break;
			}
		}
		// Finding no list item logs the same value.null.dataitems message as an empty item array.
		if (refm == null) {
			logger.error( rman.getValue("value.null.dataitems",
				action.getId()
			) );
			return buff.toString();
		}
		// The store model of the referenced model is passed, together with it, to every generator
		// call below.
		Model smodel = AppSchemaUtil.getStoreModel(refm);
		// Appended in order: processUpdateListData, processDeleteMap, processUpdateMap,
		// processInsertMap, then processMap.
		buff.append(gProcessUpdateListData(refm, smodel));
		buff.append(pgen_apm.gProcessDeleteMap(refm, smodel));
		buff.append(pgen_apm.gProcessUpdateMap(refm, smodel));
		buff.append(pgen_apm.gProcessInsertMap(refm, smodel));
		buff.append(gProcessMap(base_model, refm, smodel));
		return buff.toString();
	}

	// ============================================
	// ● processMapメソッドの生成
	// --------------------------------------------
	protected String gProcessMap(Model base_model, Model ref_model, Model smodel)
	{
		// The aggregate list is looked up by this generator's own aggregate type; a null list, or
		// one with no aggregate items, logs an error naming the action id, type and class name,
		// and emits nothing.
		Aggregatelist ag = AppSchemaUtil.getAggregatelist(action, getAggregateType());
		if (ag == null
		||	ag.getAggregateitem() == null
		||	ag.getAggregateitem().length == 0)
		{	
			Object[] args = {
				action.getId(), getAggregateType(),
				getClassname()
			};
			String errmsg =
				rman.getValue("pbean.errmsg.action.aggregateitem.null", args);
			logger.error(errmsg);
			return "";
		}
		// this is passed as the template argument, supplying the subclass's hook implementations
		// to the helper.
		return pgen_apm.gProcessMap(base_model, ref_model, smodel, ag, this);
	}

	// ============================================
	// ● 集約結果マップを作成する命令記述
	// --------------------------------------------
	public String gCreateAggregateResultsMap(Model smodel)
	{
		// Same lookup and error rule as gProcessMap; only the helper method that is called
		// differs.
		Aggregatelist ag = AppSchemaUtil.getAggregatelist(action, getAggregateType());
		if (ag == null
		||	ag.getAggregateitem() == null
		||	ag.getAggregateitem().length == 0)
		{	
			Object[] args = {
				action.getId(), getAggregateType(),
				getClassname()
			};
			String errmsg =
				rman.getValue("pbean.errmsg.action.aggregateitem.null", args);
			logger.error(errmsg);
			return "";
		}
		return pgen_apm.gCreateAggregateResultsMap(smodel, ag, this);
	}

	// ============================================
	// ● run()メソッド（業務ロジック対応部分）の終了部分
	// 　集約処理の結果を返す命令記述
	// --------------------------------------------
	public String _gSuccessReturnCode()
	{
		// Default return: the single result map for this generator's aggregate type, e.g. "return
		// results_sum;" when the type is sum.
		StringBuilder buff = new StringBuilder();
		buff.append("        ")
			.append("return results_" + getAggregateType() + ";")
			.append( CR );
		return buff.toString();
	}

	// ============================================
	// ● 内部で使用する変数を定義する（サブクラスでオーバーライド）
	// --------------------------------------------
	public abstract void gProcessMap_defineTempVariable(StringBuilder buff, String indent);
	
	// ============================================
	// ● 処理Mapに値を設定する（サブクラスでオーバーライド）
	// --------------------------------------------
	public abstract void gProcessMap_getMapValue(StringBuilder buff, String indent);
	
	// ============================================
	// ● 処理Mapから処理結果マップを取り出して計算する（サブクラスでオーバーライド）
	// --------------------------------------------
	public abstract void gProcessMap_calcSub(
		StringBuilder buff,
		String indent,
		Model smodel,
		Modelitem mitem
	);
	
	// ============================================
	// ● 処理結果マップの結果をMapに値を設定する（サブクラスでオーバーライド）
	// --------------------------------------------
	public abstract void gProcessMap_calcAdd(
		StringBuilder buff,
		String indent,
		Model smodel,
		Modelitem mitem
	);
	
	// ============================================
	// ● 処理Mapから値を取り出して計算する（サブクラスでオーバーライド）
	// --------------------------------------------
	public abstract void gProcessMap_putValue(StringBuilder buff,String indent);
	
}
