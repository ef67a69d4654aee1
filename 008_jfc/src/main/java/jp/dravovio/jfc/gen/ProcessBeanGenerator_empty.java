/*
 * Generates a process bean with no content. The class name, explanation and declaration suffix are
 * empty strings, the default import list is null, and gRunMethod0 emits nothing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *【空の処理Bean生成クラス】<br>
 *
 */
public
class ProcessBeanGenerator_empty
	extends ProcessBeanGenerator
	{

	// クラスフィールド定義 =================================================
	protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_empty.class.getName() );

	// 生成されるクラス名を設定する ========================================
	public String getClassname()
	{	return ""; }
	
	// Javaソースコードのクラス定義より前の部分（主にコメント）を設定する ===
	public String getClassExplanation()
	{	return "";
	}

	// Javaソースコードのクラス定義の後ろにつく文字列取得
	public String getClassDeclarationSuffix()
	{	return ""; }

	// コンストラクタ ======================================================
	/**
	 * コンストラクタ
	 *
	 * @param target_project このクラス群で生成したJavaソースコード一式のベースディレクトリに対するオブジェクト
	 * @param p_modelid		進行制御範囲を決めるモデルID
	 * @param bgenflag		バージョンチェックをするかしないかのタイプ
	 * @param action		アクションを指定するオブジェクト
	 */
	public ProcessBeanGenerator_empty(
		Project target_project, String p_modelid, String bgenflag, Action action)
	{	super(target_project, p_modelid, bgenflag, action); }

	// デフォルトのクラスインポート文設定 ======================================
	public String[] getDefaultImport()
	{	return null; }

	/**
	 * Returning an empty string adds no run method text to the generated class.
	 */
	protected String gRunMethod0(Model base_model)
	{	return ""; }

}
