package jp.dravovio.jfc.gen;

/**
 * 各ジェネレータ共通インターフェイス
 * <p>
 * アクションタイプはAppSchemaの型を基本とします。
 * </p>
 */
public interface IGeneratorFactory {
    /**
     * アクションタイプ：作業画面のjsp生成のみ
     */
    String FREE = "free";

    /**
     * アクションタイプ：data 一件表示
     */
    String SHOW               = "show";
    /**
     * アクションタイプ：arrayタイプのdata 多件表示
     */
    String SHOW_ARRAY         = "showArray";
    /**
     * アクションタイプ：data 多件表示
     */
    String SHOW_LIST          = "showList";
    /**
     * アクションタイプ：data 多件表示（全件まとめて表示）
     */
    String SHOW_LIST_FULL     = "showListFull";
    /**
     * アクションタイプ：data 挿入
     */
    String INSERT             = "insert";
    /**
     * アクションタイプ：data 更新
     */
    String UPDATE             = "update";
    /**
     * アクションタイプ：data 削除
     */
    String DELETE             = "delete";
    /**
     * アクションタイプ：data 複製
     */
    String COPY               = "copy";
    /**
     * アクションタイプ：empty
     */
    String EMPTY              = "empty";
    /**
     * アクションタイプ：data 作成/更新/削除時の確認画面タイプ
     */
    String CONFIRM            = "confirm";
    /**
     * アクションタイプ：ジョブエントリタイプ
     */
    String JOB_ENTRY          = "jobentry";
    /**
     * アクションタイプ：ジョブエントリ一覧タイプ
     */
    String JOB_ENTRY_LIST     = "jobentryList";
    /**
     * アクションタイプ：マスター保守メンテ
     */
    String MASTER_MAINTENANCE = "showList-master";
    /**
     * アクションタイプ：ファイルダウンロード
     */
    String DOWNLOAD           = "download";
    /**
     * 多件表示のviewタイプ一覧:カレンダ
     */
    String VIEW_Calendar      = "calendar";
    /** Map View **/
    String VIEW_Map           = "map";
    /**
     * 多件表示のviewタイプ一覧:集計
     */
    String VIEW_Total         = "total";
    
    /**
     * アクションタイプ：ファイルアップロードによる更新
     */
    String UPLOAD_UPDATE           = "uploadUpdate";

    /**
     * 行数取得ProcessBean処理
     */
    String GET_COUNT          = "getCount";

    /**
     * 平均値算出のアクションタイプ
     */
    String GET_AVG           = "getAvg";
    /**
     * 最大値算出のアクションタイプ
     */
    String GET_MAX           = "getMax";
    /**
     * 最小値算出のアクションタイプ
     */
    String GET_MIN           = "getMin";
    /**
     * 合計算出のアクションタイプ
     */
    String GET_SUM           = "getSum";
    /**
     * 行数取得ProcessBean処理(集計用)
     */
    String AGGREGATE_GET_COUNT = "aggregate_getCount";
    /** 配下行数取得ProcessBean処理 **/
    String GET_BRANCH           = "getBranch";
    
    /** 予約語 **/
    String RESERVED           = "reserved";

}
