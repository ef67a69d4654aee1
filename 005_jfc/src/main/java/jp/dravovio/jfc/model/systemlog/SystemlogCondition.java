/*
 * Holds the filters and the reading state for one pass over a system log: which file and day to
 * read, which log types, keywords and date range to accept, and the 1-based window of matching
 * lines to return. SystemlogManager.getLogData reads the file name, date pattern and target day,
 * and Systemlog.match reads the filters. After reading, the manager writes back the count, the
 * read status and, when they were unset, the window bounds. Changing the file name or the log type
 * resets the window to -1, so the next read starts again from the first match.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.Serializable;
import java.util.Date;

/**
 * 読み込み条件を格納する
 * 
 * 
 */
public class SystemlogCondition implements Serializable {
    // ログ読み込み状態の定数
    /**
     * ログ読み込み状態({@link #setReadStatus(ReadStatus) }の値)
     * 
     */
    public enum ReadStatus {
        /**
         * Set by SystemlogManager.getLogData: Success after a full read, NotExistsFile or
         * CantReadFile when no candidate file could be opened, and ReadError when reading threw an
         * IOException.
         */
        Success, UnsetFilename, NotExistsFile, CantReadFile, ReadError
    }

    // フィールド
    private int beginNumber; // 読み込み開始位置(temporary)
    /**
     * In both beginNumber and endNumber, -1 means unset; both are 1-based positions among matching
     * lines, not line numbers in the file.
     */
    private int endNumber; // 読み込み終了位置(temporary)
    /**
     * The total number of matching lines counted by the last read, written back by
     * SystemlogManager.
     */
    private int count; // 読み込んだ件数(temporary)
    private String filename; // ログファイル名

    /**
     * Stored and returned as copies, so a caller cannot change it through a shared Date.
     */
    private Date targetDay; // ログ日時 日単位のみ意味を持つ

    /**
     * When set, the target day formatted with this pattern is appended to the file name to find a
     * dated log file.
     */
    private String datepattern; // 日付パターン

    private String logType; // ログタイプ

    private String keyword; // キーワード

    private Date beginLogDate; // 開始ログ取得日

    private Date endLogDate; // 終了ログ取得日

    private ReadStatus readstatus; // ログ読み込み状態の定数

    /**
     * コンストラクタです。
     * 
     * <br>
     * 読み込み開始・終了位置を規定値に戻します。
     */
    public SystemlogCondition() {
        init();
    }

    /**
     * 読み込み開始・終了位置を規定値に戻します。
     */
    private void init() {
        // A value of -1 tells the reader to start at the first match and continue to the end.
        // After that read, the bounds are replaced by 1 and by the match count.
        this.beginNumber = -1;
        this.endNumber = -1;
    }

    /**
     * 表示ログの開始位置をセットします。
     * 
     * <br>
     * 対象ログに対してこの番号より小さい位置のログは反映しません。
     * 
     * @param beginNumber
     *          読み込み開始位置
     */
    public final void setBeginNumber(int beginNumber) {
        // For example, begin 11 and end 20 keep the 11th to 20th matching lines. The reader
        // subtracts one and compares the result with a 0-based match counter.
        this.beginNumber = beginNumber;
    }

    /**
     * 表示ログの開始位置を取得します。
     * 
     * <br>
     * 対象ログに対してこの番号以降にヒットする位置から読み込みを開始します。
     *
     * @return beginNumber 読み込み開始位置
     */
    public final int getBeginNumber() {
        return beginNumber;
    }

    /**
     * 表示ログの終了位置をセットします。
     * 
     * <br>
     * 対象ログに対してこの番号より以降の位置のログは反映しません。
     * 
     * @param endNumber
     *          読み込み終了位置
     */
    public final void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    /**
     * 表示ログの終了位置を取得します。
     * 
     * <br>
     * 対象ログに対してこの番号より後の位置のログは反映しません。
     * 
     * @return 読み込み終了位置
     */
    public final int getEndNumber() {
        return endNumber;
    }

    /**
     * 読み込んだ件数を記録します
     * 
     * @param count
     *          読み込んだ件数
     */
    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * 読み込んだ件数を取得します
     * 
     * @return 読み込んだ件数
     */
    public final int getCount() {
        return count;
    }

    /**
     * 読み込み対象ログファイル名をセットします。
     * 
     * <br>
     * ※値が更新された時、読み込み開始・終了位置を規定値に戻します。
     * 
     * @param filename
     *          ログファイル名
     */
    public final void setFilename(String filename) {
        boolean updateFlag = false;
        // Only a non-null name that differs from the current one is stored, and only then are the
        // window bounds reset; passing the same name keeps the current window.
        if( filename != null ) {
            if( this.filename != null ) {
                if( !filename.equals(this.filename)) {
                    updateFlag = true;
                }
            } else {
                updateFlag = true;
            }
        }
        if( updateFlag ) {
            this.filename = filename;
            init();
        }
    }

    /**
     * 読み込み対象ログファイル名を取得します。
     * 
     * @return ログファイル名
     */
    public final String getFilename() {
        // Never returns null or empty, because an unset name falls back to the default log path
        // under the logs directory.
        return ((filename == null || filename.length() == 0) ? SystemlogManager.DEFAULT_FILENAME
                : filename);
    }

    /**
     * 読み込みログの対象日をセットします。
     * 
     * @param targetDay
     *          ログの対象日
     */
    public final void setTargetDay(Date targetDay) {
        boolean updateFlag = false;
        // A null target day is ignored, so once a day is set it cannot be cleared through this
        // setter.
        if( targetDay != null ) {
            if( this.targetDay != null ) {
                if( !targetDay.equals(this.targetDay)) {
                    updateFlag = true;
                }
            } else {
                updateFlag = true;
            }
        }

        if( updateFlag ) {
            if( targetDay != null ) {
                // Unlike the file name and the log type, a new target day does not reset the
                // window bounds.
                this.targetDay = (Date) targetDay.clone();
            }
        }
    }

    /**
     * 読み込む対象日を取得します。
     * 
     * @return ログの対象日
     */
    public final Date getTargetDay() {
        return (targetDay != null ? ((Date) targetDay.clone()) : null);
    }

    /**
     * 日付パターンをセットします。
     * 
     * @param datepattern
     *          日付パターン
     */
    public final void setDatePattern(String datepattern) {
        this.datepattern = datepattern;
    }

    /**
     * 日付パターンを取得します。
     * 
     * @return 日付パターン
     */
    public final String getDatePattern() {
        return datepattern;
    }

    /**
     * 対象ログタイプをセットします。
     * 
     * <br>
     * 空文字が指定された場合、全てのログタイプを対象とします。null は無視します。
     * 
     * @param logType
     *          対象ログタイプ
     */
    public final void setLogType(String logType) {
        // Follows the same rule as setFilename: null is ignored, and a changed value resets the
        // window because the set of matching lines changes.
        boolean updateFlag = false;
        if( logType != null ) {
            if( this.logType != null ) {
                if( !logType.equals(this.logType)) {
                    updateFlag = true;
                }
            } else {
                updateFlag = true;
            }
        }
        if( updateFlag ) {
            this.logType = logType;
            init();
        }
    }

    /**
     * 対象ログタイプを取得します。
     * 
     * @return 対象ログタイプ
     */
    public final String getLogType() {
        return logType;
    }

    /**
     * 絞込み条件を設定します。
     * 
     * @param keyword
     *          キーワード文字列
     */
    public final void setKeyword(String keyword) {
        boolean updateFlag = false;
        // A null or empty value always replaces the stored keyword, which clears the filter, and a
        // non-empty value is stored when it differs. The window bounds are not reset here.
        if( keyword != null && keyword.length() > 0 ) {
            if( this.keyword != null ) {
                if( !keyword.equals(this.keyword)) {
                    updateFlag = true;
                }
            } else {
                updateFlag = true;
            }
        } else {
            // Empty
            updateFlag = true;
        }

        if( updateFlag ) {
            this.keyword = keyword;
        }
    }

    /**
     * 絞込み条件を取得します。
     * 
     * @return キーワード文字列
     */
    public final String getKeyword() {
        return ((keyword == null || keyword.length() == 0) ? "" : keyword);
    }

    /**
     * 絞込み条件に指定した文字列を分割して取得します。
     * 
     * @return 条件文字列配列
     */
    public final String[] getKeywordAsStrArray() {
        // Splits on single spaces, so "a b" gives two keywords and "a  b" gives three, the middle
        // one empty.
        return ((keyword == null || keyword.length() == 0) ? (new String[0])
                : keyword.split(" "));
    }

    /**
     * ログ読み込み状態を記録します。
     * 
     * @param status
     *          ログ読み込み状態(定数)
     */
    public final void setReadStatus(ReadStatus status) {
        this.readstatus = status;
    }

    /**
     * ログ読み込み状態を取得します。
     * 
     * @return ログ読み込み状態
     */
    public final ReadStatus getReadStatus() {
        return this.readstatus;
    }

    /**
     * <p>
     * 開始ログ取得日を設定します。
     * </p>
     * 
     * @param beginLogDate
     *          開始ログ取得日
     */
    public final void setBeginLogDate(Date beginLogDate) {
        this.beginLogDate = beginLogDate;
    }

    /**
     * <p>
     * 開始ログ取得日を返します。
     * </p>
     * 
     * @return beginLogDate 開始ログ取得日
     */
    public final Date getBeginLogDate() {
        return this.beginLogDate;
    }

    /**
     * <p>
     * 終了ログ取得日を設定します。
     * </p>
     * 
     * @param endLogDate
     *          終了ログ取得日
     */
    public final void setEndLogDate(Date endLogDate) {
        this.endLogDate = endLogDate;
    }

    /**
     * <p>
     * 終了ログ取得日を返します。
     * </p>
     * 
     * @return endLogDate 終了ログ取得日
     */
    public final Date getEndLogDate() {
        return this.endLogDate;
    }

    /**
     * 情報を出力します。
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Writes an XML-like summary in which the keyword tag appears only when a keyword is set;
        // the date pattern and the log date range are not included.
        StringBuffer sb = new StringBuffer();
        sb.append("<cond>");
        sb.append("<filename>" + this.filename + "</filename>");
        sb.append("<targetDay>" + this.targetDay + "</targetDay>");
        sb.append("<beginNumber>" + this.beginNumber + "</beginNumber>");
        sb.append("<endNumber>" + this.endNumber + "</endNumber>");
        sb.append("<count>" + this.count + "</count>");
        sb.append("<logType>" + this.logType + "</logType>");
        if( this.keyword != null && this.keyword.length() > 0 ) {
            sb.append("<keyword>" + this.keyword + "</keyword>");
        }
        sb.append("<status>" + this.readstatus + "</status>");

        sb.append("</cond>");

        return sb.toString();
    }

}
