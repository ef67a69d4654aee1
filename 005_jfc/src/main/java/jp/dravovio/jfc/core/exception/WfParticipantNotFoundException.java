package jp.dravovio.jfc.core.exception;

/**
 * This exception means that the participant does not exist.
 *
 */
public class WfParticipantNotFoundException extends RuntimeException {

	/** Serial version ID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public WfParticipantNotFoundException() {
		super();
	}

	/**
	 * Constructor.
	 * @param message string of the message.
	 */
	public WfParticipantNotFoundException(String message) {
		super( message );
	}

	/**
	 * Constructor.
	 * @param cause cause of this exception.
	 */
	public WfParticipantNotFoundException(Throwable cause) {
		// With only a cause, the message becomes cause.toString(), as RuntimeException does.
		super( cause );
	}
}
