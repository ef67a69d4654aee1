package jp.dravovio.jfc.tools.repository;

/**
 * Checked exception for command lines that cannot be run. Main prints its message to stderr and
 * keeps reading.
 */
public class ParseException extends Exception {

    /**
     * ParseException を構築します。
     */
    public ParseException() {
        
    }

    /**
     * 指定されたメッセージで ParseException を構築します。
     *
     * @param msg メッセージ
     */
    public ParseException(String msg) {
        super(msg);
    }
}
