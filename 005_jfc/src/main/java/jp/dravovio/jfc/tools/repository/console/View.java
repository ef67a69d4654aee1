package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * [概要] <br>
 * 各Processorクラスの情報を画面に表示します。<br>
 *
 */
public interface View {

	/**
	 * [概要]<br>
	 * 標準入出力にメッセージを出力します。<br>
	 *
	 * @param msg メッセージ
	 */
	public void showMessage(String msg);

	/**
	 * [概要]<br>
	 * リソースキーに対応するメッセージを標準出力します。<br>
	 *
	 * @param resourceKey リソースキー
	 */
	public void showMessageByResourceKey(String resourceKey);

	/**
	 * [概要]<br>
	 * リソースキーに対応するメッセージを標準出力します。<br>
	 * メッセージに引数が含まれる場合に使用します。<br>
	 *
	 * @param resourceKey リソースキー
	 * @param values 引数値配列
	 */
	public void showMessageByResourceKey(String resourceKey, String[] values);

	/**
	 * [概要]<br>
	 * リソースキーに対応するヘルプメッセージを表示します。<br>
	 *
	 * @param resourceKey リソースキー
	 */
	public void showHelpByResourceKey(String resourceKey);

	/**
	 * [概要]<br>
	 * リソースキーに対応する引数指定セクションのヘルプメッセージを表示します。<br>
	 *
	 * @param resourceKey リソースキー
	 */
	public void showHelpArgsByResourceKey(String resourceKey);

	/**
	 * [概要]<br>
	 * リソースキーに対応するエラーメッセージを出力します。<br>
	 *
	 * @param resourceKey リソースキー
	 */
	public void showErrorByResourceKey(String resourceKey);

	/**
	 * [概要]<br>
	 * リソースキーに対応するエラーメッセージを出力します。<br>
	 * メッセージに引数が含まれる場合に使用します。<br>
	 *
	 * @param resourceKey リソースキー
	 * @param values 引数値配列
	 */
	public void showErrorByResourceKey(String resourceKey, String[] values);

	/**
	 * [概要]<br>
	 * リソースキーに対応するメッセージを取得します。<br>
	 *
	 * @param propertyKey メッセージのキー
	 * @return 指定されたプロパティキーに対応するメッセージ
	 */
	public String convertMessageByResourceKey(String propertyKey);

	/**
	 * [概要]<br>
	 * プロパティのリポジトリキーの表示/非表示を設定します。<br>
	 * 引数がtrueの場合はリポジトリキーを表示し、falseの場合は表示しません。<br>
	 *
	 * @param showRepositoryKey 表示する場合はtrue、表示しない場合はfalse
	 */
	public void setShowRepositoryKey(boolean showRepositoryKey);

	/**
	 * [概要]<br>
	 * 各Processorクラスの情報を画面に表示します。<br>
	 * 詳細実装はView実装クラスの責務です。<br>
	 *
	 * @param result 処理結果インターフェース
	 */
	public void output(Result result);

}
