package jp.dravovio.jfc.migratedb;

/**
 * Stops the database migration with a message for the user.
 */
public class AbortException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AbortException(String message) {
		super(message);
	}

	public AbortException(String message, Throwable cause) {
		super(message, cause);
	}
}
