package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

/**
 * 画面の種類。
 *
 */
public enum PresentationType {
	/**
	 * 単体画面。
	 */
	show,
	/**
	 * リスト画面(条件設定画面)。
	 */
	showList,
	/**
	 * レポート画面。
	 */
	reportList,
	/**
	 * 検索リスト画面。
	 */
	searchList,
	/**
	 * モバイル用検索リスト画面。
	 */
	searchListMobile,
	/**
	 * 対象区分あり検索リスト画面。
	 */
	searchListForRefgroup,
	/**
	 * 一覧入れ替え項目調整画面。
	 */
	showListGeneration,
	/**
	 * 新規追加画面。
	 */
	insert,
	/**
	 * 追加確認画面。
	 */
	confirmInsert,
	/**
	 * 複写追加画面。
	 */
	copy,
	/**
	 * 更新画面、削除画面。
	 */
	update,
	/**
	 * 更新確認/削除確認画面。
	 */
	confirmUpdate,
	/**
	 * CSVダウンロード画面。
	 */
	download,
	/**
	 * カレンダービュー画面
	 */
	calendar,
	/**
	 * 集計ビュー画面
	 */
	totalview,
	/**
	 * ファイルアップロード追加/更新画面。
	 */
	uploadUpdate,
	/**
	 * 編集グリッド画面。
	 */
	updateList,
	/**
	 * 単体画面を印刷する
	 */
	printScreen,
	/**
	 * 単体画面以外を印刷する
	 */
	printListScreen,
	/**
	 * Schedule view screen (timeline or gantt chart).
	 */
	scheduleview,
	/**
	 * Show screen opened in a subwindow.
	 */
	subWindowShow,
}
