package jp.dravovio.jfc.textsearch;

/**
 * A failure of the text search index (reading, writing or deleting entries).
 */
public class IndexerException extends Exception {

	private static final long serialVersionUID = 1L;

	public IndexerException(String message, Throwable cause) {
		super(message, cause);
	}
}
