/*
 * Selects which received files FilenameList deletes from disk.
 */
package jp.dravovio.jfc;

public enum FilenameListDeleteMode {
	/**
	 * htmlに送信したファイルのみ削除対象
	 */
	SendFileOnly,
	/**
	 * サーバ受信したすべてのファイルを削除対象とする
	 */
	UnsavedFile;
}
