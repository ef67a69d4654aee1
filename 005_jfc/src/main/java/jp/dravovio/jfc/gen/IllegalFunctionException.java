package jp.dravovio.jfc.gen;

/**
 * 不正な関数指定を示す例外
 */
public class IllegalFunctionException extends RuntimeException {
    
    /**
     * Default Constructor
     */
    public IllegalFunctionException() {
        // This exception is unchecked, so callers need not declare it. It signals an invalid
        // function specification.
        super();
    }

    /**
     * Message Constructor
     * @param message メッセージ
     */
    public IllegalFunctionException(String message) {
        super(message);
    }
}
