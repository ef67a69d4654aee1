/*
 * Lists each kind of user action the analyzer can report, each with a Japanese and an English
 * display label returned by toStringJp and toStringEn. UserAction starts every action as UNKNOWN,
 * and IGNORE marks entries that LogAnalyzer drops. The constant's name, not a label, appears in
 * UserAction.toString and so in the duplicate key.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

public enum UserActionType {
    LOGON("ログオン", "Logon"),
    LOGOFF("ログオフ", "Logoff"),
    LOGON_FAILURE("ログオン失敗", "Failed to logon"),
    SESSION_TIMED_OUT("セッションタイムアウト", "Session timed out"),
    ACCOUNT_LOCKED("アカウントロック", "Account locked"),
    ACCOUNT_EXPIRED("アカウント期限切れ", "Account expired"),
    INVALID_PASSWORD("パスワード不正", "Invalid password"),
    EXCEED_MAX_NUM_USER("最大接続数超過", "Exceeded max# users"),

    SHOWLIST_SEARCH("一覧表示/検索", "Show list/Search"),

    SEARCH_KEYWORD("検索", "Search"),
    SHOW("詳細表示", "Detail"),
    INSERT_BEGIN("新規作成開始", "Insert begin"),
    INSERT_DONE("新規作成終了", "Insert done"),
    UPDATE_BEGIN("更新開始", "Update begin"),
    UPDATE_DONE("更新完了", "Update done"),
    DELETE_DONE("削除完了", "Delete done"),
    CANCEL("キャンセル", "Cancel"),
    ADD_ITEM("アイテム追加", "Add an item"),
    FILE_UPLOAD("ファイルアップロード", "Uploading a file"),
    FILE_DOWNLOAD("ファイルダウンロード", "Downloading a file"),
    SEND_EMAIL("メール送信", "Send an email"),
    STATISTIC_DATA_OPENED("統計ページ", "Statistis page"),

    ERROR_INTERNAL("内部エラー", "Internal error"),
    ERROR_SECURITY("セキュリティエラー", "Security error"),

    IGNORE("無視", "Ignored"),
    UNKNOWN("不明な操作", "Unknown action")
    ;

    private String nameJp;
    private String nameEn;

    /**
     * The labels are fixed when each constant is created and have no setters.
     */
    UserActionType(String jp1, String en) {
        nameJp = jp1;
        nameEn = en;
    }

    public String toStringJp() {
        return nameJp;
    }
    public String toStringEn() { return nameEn; }
};
