package jp.dravovio.jfc.app;

import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;

/**
 * CSV登録画面で使用される CSVファイルの主キー項目有無やカラムの妥当性を評価する
 */
public interface UploadUpdateCSVHelper {

	/**
	 * 画面ＩＤ（設定情報ＩＤ）が更新時にＣＳＶに主キー項目を含めるものか含めないものかを判定する
	 * 
	 * @param aid
	 * @param actionParam
	 * @return 指定のIDが主キー項目含む場合は <code>true</code>
	 * @see #getPrimaryKeyForCsvData(String[], String[], jp.dravovio.jfc.ActionParameter)
	 */
	boolean containsPrimaryKeyHeader(String aid, ActionParameter actionParam);
	
	/**
	 * CSV各行に含まれる主キーを取得する。
	 * 
	 * @param header
	 * @param data
	 * @param p
	 * @return 主キーを構成するカラム文字列
	 */
	String[] getPrimaryKeyForCsvData(String[] header, String[] data,
			ActionParameter p);

	/**
	 * CSVヘッダが正常かチェックする(エラーがある場合はエラーメッセージを追加する)
	 * <p>
	 * 本メソッドは主キー項目がCSVファイルに必要な場合に利用する（追加、主キー指定で更新）
	 * 
	 * @param header
	 */
	void checkCsvHeader(String[] header, ActionParameter p, JFCErrorManager error);

	/**
	 * CSVヘッダが正常かチェック（ヘッダに主キー不要なとき）
	 * 
	 * @param header
	 *            CSVヘッダ
	 * @param p
	 *            アクションパラメータ
	 * @param error
	 *            エラーマネージャ
	 * @param needhead
	 *            主キー項目がCSVファイルに必要か
	 */
	void checkCsvHeader(String[] header, ActionParameter p,
			JFCErrorManager error, boolean needhead);

	/**
	 * ヘッダーに含まれる項目が正常かチェック。
	 * 
	 * @param header
	 *            CSVヘッダー文字列配列
	 * @param p
	 *            アクションパラメータ
	 * @return 各ヘッダー項目が正常かどうかの配列
	 */
	boolean[] getValidCsvHeader(String[] header, ActionParameter p);

	/**
	 * 文字列がCSVのヘッダに使用できるか判定する。
	 * 
	 * @param str
	 *            文字列
	 * @param p
	 *            アクションパラメータ
	 * @param ptnStrSet
	 *            正規表現リスト
	 * @return 使用できる場合は<code>true</code>
	 */
	boolean getValidCsvHeader(String str, ActionParameter p,
			Set<String> ptnStrSet);

}
