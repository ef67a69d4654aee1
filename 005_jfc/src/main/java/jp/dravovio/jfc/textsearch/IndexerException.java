/*
 * Checked exception that wraps the underlying failure as its cause, together with a message.
 */
package jp.dravovio.jfc.textsearch;

/**
 * 全文検索インデックスの作成・更新・検索に失敗した場合に投げられる。
 */
public class IndexerException extends Exception {

	private static final long serialVersionUID = 1L;

	public IndexerException(String message, Throwable cause) {
		super(message, cause);
	}
}
