/*
 * Generates an average aggregate process bean. Apart from the aggregate type name "avg" and the
 * class comment read from pbean.comment.getavg, everything is inherited from
 * ProcessBeanGenerator_aggregate.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public
class ProcessBeanGenerator_getAvg
	extends ProcessBeanGenerator_aggregate {

	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_getAvg.class.getName() );
	/**
	 * A static field, so it is shared by all instances; getAggregateType() reads it on every call.
	 */
	protected static String aggregate_type = "avg";

	// ============================================
	// ● コンストラクタ
	// --------------------------------------------
	/**
	 * 【コンストラクタ】<br>
	 * ※コンストラクタ呼び出し注意点
	 * このクラスでは指定したモデルの全てのモデルアイテムに対する処理コード等
	 * 各種を生成処理があり、そのためProjectにモデルIDをセットしておく必要があるが、
	 * このメソッドの引数p_modelidにてセットされる。<br>
	 *
	 * @param target_project	このクラス群で生成したJavaソースコード一式の
	 *							ベースディレクトリに対するオブジェクト
	 * @param p_modelid			モデルID
	 * @param bgenflag			バージョンチェックをするかしないか。
	 * @param action			アクションタグ
	 */
	public ProcessBeanGenerator_getAvg(Project target_project, String p_modelid, String bgenflag, Action action)
	{
		// All setup, including the use of p_modelid, happens in the parent constructor; this class
		// adds no instance state of its own.
		super(target_project, p_modelid, bgenflag, action);
	}
	
	// ============================================
	// ● 集約系処理を行う型の名称を返す
	// --------------------------------------------
	/**
	 * 【集約系処理を行う型の名称を返す】<br>
	 *・継承して値が格納された変数の値を返す
	 */
	public String getAggregateType()
	{	return aggregate_type;	}
	
	// ============================================
	// ● PBeanのJavadocクラスコメントを取得。
	// --------------------------------------------
	public String getClassExplanation()
	{	return rman.getValue("pbean.comment.getavg");	}
	
}
