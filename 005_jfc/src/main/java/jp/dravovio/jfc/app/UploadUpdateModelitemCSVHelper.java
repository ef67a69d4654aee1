package jp.dravovio.jfc.app;

import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.ModelitemCsvRowList;

/**
 * CSVアップロードのヘルパーインターフェイス(ModelItemセット用)
 *
 */
public interface UploadUpdateModelitemCSVHelper extends UploadUpdateCSVHelper {

    /**
     * IDEに設定されているModelitemの必須要素をチェックする
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @param errorManager エラーリスト
     */
    boolean checkModelitemCsvHeader(String csvHeader[], ActionParameter p,
            JFCErrorManager errorManager);

    /**
     * CSVヘッダ中のModelitem要素を取得する
     * ModelitemかModelitem以外か判断
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @return 要素毎の検証結果
     */
    boolean[] getValidModelitemCsvHeader(String csvHeader[], ActionParameter p);

    /**
     * CSVヘッダ中のModelitem要素を取得する
     * ModelitemかModelitem以外か判断
     * @param csvHeader CSVのヘッダ行
     * @param p
     * @param keys 登録されているCSVカラム名一覧
     * @return 要素毎の検証結果
     */
    boolean getValidModelitemCsvHeader(String csvHeader, ActionParameter p,
            Set<String> keys);

    /**
     * CSVデータからModelitem要素を取得する
     * @param rowList csvの行リスト
     * @param csvHeader CSVのヘッダ行、ヘッダが無い場合はnull
     * @param csvData 解析対象のCSVデータ
     * @param p
     * @param errorManager エラーリスト
     */
    void addModelitemCsvHeaderDataMap(ModelitemCsvRowList rowList,
            String[] csvHeader, String[] csvData, ActionParameter p,
            JFCErrorManager errorManager);

}
