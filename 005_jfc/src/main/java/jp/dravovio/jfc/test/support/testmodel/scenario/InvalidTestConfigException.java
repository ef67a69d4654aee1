package jp.dravovio.jfc.test.support.testmodel.scenario;

/**
 * テスト定義不正時例外.
 */
public class InvalidTestConfigException extends Exception {

    /**
     * Fixed serial version, so serialized instances stay compatible as long as the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -8843941585449946744L;

    /**
     * コンストラクタ.
     */
    public InvalidTestConfigException() {
        super();
    }

    /**
     * コンストラクタ.
     * @param message message
     * @param cause cause
     * @param enableSuppression enableSuppression
     * @param writableStackTrace writableStackTrace
     */
    public InvalidTestConfigException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        // Both flags pass straight to Exception; a false writableStackTrace means no stack trace
        // is recorded.
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * コンストラクタ.
     * @param message message
     * @param cause cause
     */
    public InvalidTestConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * コンストラクタ.
     * @param message message
     */
    public InvalidTestConfigException(String message) {
        super(message);
    }

    /**
     * コンストラクタ.
     * @param cause cause
     */
    public InvalidTestConfigException(Throwable cause) {
        super(cause);
    }

}
