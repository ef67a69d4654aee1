package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;

/**
 * データアイテムのソース生成インターフェイス
 */
public interface StrutsGeneratorDataitem {

    /**
     * データアイテムの読み込み
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataRead(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの実行メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataExecute(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムのキャンセルメソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataCancel(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの継続メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataContinue(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの更新トランザクション前処理メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataBeforeUpdateTransaction(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの継続時入力チェックメソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataContinueInputCheck(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムのユーザ定義処理メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataUserDefined(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの定義メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataDefinition(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);
    
    /**
     * データアイテムの更新印刷メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataUpdatePrint(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの処理成功トランザクションメソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataSuccessTransaction(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

    /**
     * データアイテムの成功時ファイルリスト追加メソッド
     * 
     * @param model モデル
     * @param dataitemModel 読み込み対象のモデル
     * @param dataitem データアイテム
     * @param dataitemAction 読み込み対象のデータリスト
     * @param type 種別
     * @param space レベルのスペース
     * @return 結果
     */
    String gOutputDataSuccessAddFilelist(Model model, Model dataitemModel, Dataitem dataitem,
            Datalist dataitemAction, int type, String space);

}
