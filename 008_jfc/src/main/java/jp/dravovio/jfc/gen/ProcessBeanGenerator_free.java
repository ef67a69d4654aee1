/*
 * Generates a process bean skeleton whose run() is left open for hand-written logic. It supplies a
 * fixed default import list and a class comment taken from the resource manager. gRunMethod0 emits
 * an @Override run() that collects error text, marks with a comment where the logic goes, and
 * returns either that text or null.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 【フリー系処理Bean生成クラス】
 *・役割
 * 	処理PBean生成共通機能を持つクラスを継承し、
 *	フリーでの処理を自由に書き込める状態を作る。
 *
 */
public
class ProcessBeanGenerator_free 
	extends ProcessBeanGenerator
	{

	// クラスフィールド定義 ================================================
	protected String[] defaultImportStatement =
	{
		"java.security.Permission",
		"java.sql.SQLException",
		"jp.dravovio.jfc.*",
		"jp.dravovio.util.*",
		"org.apache.logging.log4j.Logger",
		"org.apache.logging.log4j.LogManager",
	};
	
	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_free.class.getName() );

	// コンストラクタ =====================================================
	/**
	 * 【コンストラクタ】
	 * 
	 * @param target_project	このクラス群で生成したJavaソースコード一式の
	 *							ベースディレクトリに対するオブジェクト
	 * @param p_modelid			進行制御範囲を決めるモデルID
	 * @param bgenflag			バージョンチェックをするか否かのフラグ
	 * @param action			アクション
	 */
	public ProcessBeanGenerator_free(
		Project target_project, String p_modelid, String bgenflag, Action action)
	{	super( target_project, p_modelid, bgenflag, action ); }

	// Javaソースコードのクラス定義より前の部分（主にコメント）を設定する ===
	public String getClassExplanation()
	{	return rman.getValue("pbean.comment.free");	}
	
	// デフォルトのクラスインポート文設定 ======================================
	public String[] getDefaultImport()
	{	return defaultImportStatement; }


	// ============================================
	// ● run()メソッドの生成
	// --------------------------------------------
	protected String gRunMethod0(Model base_model)
	{	// Override
		// Collects the generated run method text, which is returned as one string for the caller
		// to place in the class body.
		StringBuilder buff = new StringBuilder();
	
		// JavaDoc出力
		buff.append( CommentGenerator.gComment(
			rman.getValue("pbean.comment.dopbean"),
			null,
			rman.getValue("pbean.comment.retvalue2")
		) );

		// ===================
		// 【オーバーライド表明】
		// ===================
		JavaSourceGenerator.putAnnotation( buff, "@Override", "    " );
		
		// ========================
		// 【runメソッドの開始】
		// ========================
		buff.append("    ")
			.append("public Object run() {")
			.append( CR );
		// Generated logic reports failure by appending to errmsg; the check emitted after the
		// placeholder turns any such text into the return value.
		buff.append("        ")
			.append("StringBuilder errmsg = new StringBuilder();")
			.append( CR )
			.append( CR );
	
		// A three-line comment block in the generated source marks where the business logic is to
		// be written; its text comes from pbean.comment.logiccode.
		buff.append("        ")
			.append("//").append( CR )
			.append("        ")
			.append("// " + rman.getValue("pbean.comment.logiccode")).append( CR )
			.append("        ")
			.append("//").append( CR )
		;
		
		// ========================
		// 【ロジック実装部分の後に、メッセージが設定されているかチェック】
		// ========================
		buff.append("        ")
			.append("if (errmsg.length() > 0)").append( CR )
			.append("            ")
			.append("return errmsg.toString();").append( CR )
		;

		// null is the generated run()'s result when no error text was collected.
		buff.append("        ")
			.append("return null;").append( CR );
	
		// runメソッド（本処理）終了
		buff.append("    ")
			.append("}").append( CR );
	
		return buff.toString();
	}
}
