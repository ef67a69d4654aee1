package jp.dravovio.jfc.initdb;

/**
 * Unchecked, so it can be thrown without being declared.
 */
public class ConcurrentRunningException extends RuntimeException {

	private static final long serialVersionUID = 1004615320648924657L;


	public ConcurrentRunningException() {
		super();
	}

	public ConcurrentRunningException(String msg) {
		super(msg);
	}
}
