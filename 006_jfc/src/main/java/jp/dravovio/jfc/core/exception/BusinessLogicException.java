/*
 * Unchecked exception for business-rule failures that carries two flags for its handler:
 * suppressDefaultErrorMessage, false unless a constructor sets it, and sanitize, true unless the
 * three-argument constructor turns it off.
 */
package jp.dravovio.jfc.core.exception;

public class BusinessLogicException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	protected boolean suppressDefaultErrorMessage;
	protected boolean sanitize = true;

	public BusinessLogicException(String message){
		this(message,false);
	}
	public BusinessLogicException(String message,boolean suppressDefaultErrorMessage){
		super(message);
		this.suppressDefaultErrorMessage = suppressDefaultErrorMessage;
	}
	public BusinessLogicException(String message,boolean suppressDefaultErrorMessage,boolean sanitize){
		super(message);
		this.suppressDefaultErrorMessage = suppressDefaultErrorMessage;
		this.sanitize = sanitize;
	}

	/**
	 * Cause-based constructors take the cause's message via RuntimeException and always keep
	 * sanitize true.
	 */
	public BusinessLogicException(Throwable cause){
		this(cause,false);
	}
	public BusinessLogicException(Throwable cause,boolean suppressDefaultErrorMessage){
		super(cause);
		this.suppressDefaultErrorMessage = suppressDefaultErrorMessage;
	}

	public boolean suppressDefaultErrorMessage(){
		return this.suppressDefaultErrorMessage;
	}
	public boolean isSanitize(){
		return this.sanitize;
	}
}
