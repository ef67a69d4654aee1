package jp.dravovio.jfc.app;

import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;

/**
 * CSVアップロードのヘルパーインターフェイス
 *
 */
public interface UploadUpdateCSVHelper {

    /**
     * CSVデータからプライマリーキーのカラムデータを取得する
     * @return 重複チェック対象のカラムの名称
     */
    String[] getPrimaryKeyLabelResourceKeys();

    /**
     * CSVデータからプライマリーキーのキーデータを取得する
     * @param csvHeader CSVのヘッダ行、ヘッダが無い場合はnull
     * @param csvData 解析対象のCSVデータ
     * @param p
     * @return プライマリーキーのデータ
     */
    String[] getPrimaryKeyForCsvData(String csvHeader[], String[] csvData,
            ActionParameter p);

    /**
     * IDEに設定されている必須要素をチェックする
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @param errorManager エラーリスト
     */
    void checkCsvHeader(String csvHeader[], ActionParameter p,
            JFCErrorManager errorManager);

    /**
     * IDEに設定されている必須要素をチェックする
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @param errorManager エラーリスト
     * @param errorStop エラーの場合に強制終了する場合はtrueにする。
     */
    void checkCsvHeader(String csvHeader[], ActionParameter p,
            JFCErrorManager errorManager, boolean errorStop);

    /**
     * CSVのヘッダ行の要素に対して、IDEに登録されているカラムかどうかを判定する
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @return 要素毎の検証結果
     */
    boolean[] getValidCsvHeader(String csvHeader[], ActionParameter p);

    /**
     * CSVのヘッダ行の要素に対して、IDEに登録されているカラムかどうかを判定する
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @param keys 登録されているCSVカラム名一覧
     * @return 要素毎の検証結果
     */
    boolean getValidCsvHeader(String csvHeader, ActionParameter p,
            Set<String> keys);

}
