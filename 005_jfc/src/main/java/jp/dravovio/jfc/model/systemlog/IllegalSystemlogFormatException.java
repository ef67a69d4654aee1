package jp.dravovio.jfc.model.systemlog;

/**
 * Exception class reporting irregular log format error
 *
 * 
 */
public class IllegalSystemlogFormatException extends RuntimeException {
    /**
     * コンストラクタです。
     *
     */
    public IllegalSystemlogFormatException(){
        // Unchecked, so callers need not declare it. readLogFile catches it for each line and
        // skips that line.
        super();
    }

    /**
     * コンストラクタです。
     *
     * @param message 例外メッセージ
     */
    public IllegalSystemlogFormatException( String message) {
        super(message);
    }

}
