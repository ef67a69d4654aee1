/*
 * Carries the settings a SystemlogManager reads when loading log lines: a line range given by
 * begin number, end number and count, a log kind, a type, keywords, a target day, begin and end
 * times, and a chain of extra filters. Systemlog.match reads the target day, type, keyword array
 * and begin and end times for each line. Changing the kind or the type through its setter puts
 * both begin and end numbers back to -1, while the other setters leave the range alone. The read
 * status is an output slot that the reading side fills in through setReadStatus.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.Serializable;
import java.util.Date;

import jp.dravovio.jfc.model.systemlog.filter.LogFilter;
import jp.dravovio.jfc.model.systemlog.filter.LogFilterChain;
import jp.dravovio.util.ExcelFunction;

/**
 * システムログ取得の際の条件を保持するデータクラス.
 * <p>
 * システムログの動的取得を行う場合、SystemlogManagerを利用してシステムログを取得するが、<br>
 * その際に指定することが可能な条件はこのクラスで定義されている.
 * <p>
 * 例えばWebでの表示を仮定した場合を考えると分かりやすい。<br>
 * 動的取得ではシステムログ全体を取得せず、一部を取得するのが一般的である。<br>
 * システムログ全体を取得可能で有れば様々なweb上での機能実現が可能となるが、Webでシステムログを取得する場合<br>
 * システムにかかる負担が大きくなることを避け、またそもそも動的取得として意味がなくなる。<br>
 * 理想では動的取得でシステムログを取得するときにカーソルの概念を持たせ、<br>
 * カーソル位置からN件距離とったデータを取得できるようにすべきだが、<br>
 * システムログは定型ファイルの集合であるから、カーソルの概念を実装するのが難しい.<br>
 * そこで実装としては
 * <ul>
 *   <li>0～N件目にあたるデータを取得する</li>
 *   <li>N+1～N+N+1件目にあたるデータを取得する</li>
 *   <li>N+N+1～N+N+N+1件目にあたるデータを取得する</li>
 *    :
 * </ul>
 *という指定範囲で動的取得することをサポートすることにする。<br>
 * もっとも使い勝手が良いかどうかはわからないが、技術的な課題がこれで解決されるのでそれでよしとする。<br>
 *
 *
 * @see SystemlogKind
 */
public class SystemlogCondition implements Serializable {

    private static final long serialVersionUID = 750605339066808912L;

    /**
     * 読み取りステータス.
     * <p>
     * 読み取り状況をSystemlogManagerで取得するために勝手に利用できるようにする.<br>
     * -> @see SystemlogCondition#setReadStatus(ReadStatus)<br>
     */
    public static enum ReadStatus {
        Success, UnsetFilename, NotExistsFile, CantReadFile, ReadError
    }

    /**
     * 取得を開始する位置（システムログ先頭からの距離）.
     * <p>
     * 0を指定する場合先頭を意味する.<br>
     * 2を指定する場合2つ目から取得を開始する.<br>
     * -1の場合、getCount()で取得する行数の分だけ末尾からとってくる。
     * 初期値は-1。
     * <p>
     * @see #setBeginNumber(int)
     * @see #getBeginNumber()
     */
    private int beginNumber;

    /**
     * 取得を終了する位置（システムログ先頭からの距離）.
     * <p>
     * 0を指定する場合先頭を意味する.<br>
     * 2を指定する場合2つ目で取得を終了する.<br>
     * -1の場合、getCount()で取得する行数の分だけ末尾からとってくる。
     * 初期値は-1。
     * <p>
     * @see #setEndNumber(int)
     * @see #getEndNumber()
     */
    private int endNumber;

    /**
     * 取得するシステムログ行数.
     * @see #setCount(int)
     * @see #getCount()
     */
    private int count;

    /**
     * システムログの取得する日付.
     * <p>
     * Systemlog#DATETIME_FORMATのフォーマットで表現できる日付または時間までを考慮したものである.
     * nullの場合、すべての行を検索する。
     * <p>
     * すべての行を対象として検索する場合はnullを用いる。
     *
     * @see #setTargetDay(Date)
     * @see #getTargetDay()
     */
    private Date targetDay;

    /**
     * システムログ種別.
     * <p>
     * getCountメソッドから返されるカウントと合致するとは限らない.
     * <p>
     * 取得されたシステムログはシステムログ単位で返されるため、柔軟なシステムログの種別が定義可能となる.
     * @see #setLogKind(SystemlogKind)
     * @see #getLogKind()
     */
    private SystemlogKind logkind;

    /**
     * LogType.
     *
     * @see #setLogType(String)
     * @see #getLogType()
     */
    private String logType;

    /**
     * 取得するシステムログに含まれる必要のあるキーワード.
     * <p>
     * 空白区切りで複数のキーワードを扱うことが可能である。
     *
     * @see #setKeyword(String)
     * @see #getKeyword()
     * @see #getKeywordAsStrArray()
     */
    private String keyword;

    /**
     * 開始日時.
     * <p>
     * null=指定なし。
     *
     * @see #setBeginLogDate(Date)
     * @see #getBeginLogDate()
     */
    private Date beginLogDate;

    /**
     * 終了日時.
     * <p>
     * null=指定なし。
     *
     * @see #setEndLogDate(Date)
     * @see #getEndLogDate()
     */
    private Date endLogDate;

    /**
     * システムログログ読み取り時に発生しうる状態。
     *
     * @see #setReadStatus(ReadStatus)
     * @see #getReadStatus()
     */
    private ReadStatus readstatus;

    /**
     * ログデータのフィルタの連鎖.
     */
    private LogFilterChain logFilterChain = new LogFilterChain();

    /**
     * A new condition starts with begin and end numbers at -1 and count at 0, and every other
     * setting unset.
     */
    public SystemlogCondition() {
        resetBeginEndNumbers();
    }

    /**
     * -1 in both positions selects reading count lines from the end, per the field docs. This is
     * called when kind or type change, so a range chosen for the previous selection is not carried
     * over.
     */
    private void resetBeginEndNumbers() {
        beginNumber = -1;
        endNumber = -1;
    }

    /**
     * No range check is done; any int, including negatives other than -1, is stored.
     */
    public final void setBeginNumber(int beginNumber) {
        this.beginNumber = beginNumber;
    }

    public final int getBeginNumber() {
        return beginNumber;
    }

    public final void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public final int getEndNumber() {
        return endNumber;
    }

    /**
     * システムログの取得単位を設定する.
     * <p>
     * システムログの取得単位。取得する行単位の最大数を指定する.
     * <code>beginNumber</code>と合わせて、システムログの取得範囲を決定する.<br>
     * これによって先頭から100件毎に取得するということが可能になる。
     * @param count 取得するシステムログ行数
     */
    public final void setCount(int count) {
        // Stored as given; the initial 0 is not replaced by any default here.
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final void setLogKind(SystemlogKind logkind) {

        // Null is ignored, so a kind cannot be cleared once set. Setting a kind equal by equals to
        // the current one keeps the begin and end numbers; only a real change resets them.
        boolean updateFlag = false;
        if (logkind != null) {
            if (this.logkind != null) {
                if (!logkind.equals(this.logkind)) {
                    updateFlag = true;
                }
                // else - 変更されていない
            } else {
                updateFlag = true;
            }
        }
        // nullは無視

        if (updateFlag) {
            this.logkind = logkind;
            resetBeginEndNumbers();
        }
    }

    public SystemlogKind getLogKind() {
        return logkind;
    }

    public final void setTargetDay(Date targetDay) {
        boolean updateFlag = false;

        // Null is ignored here as well, so the target day cannot be set back to all days through
        // this setter. Unlike with kind and type, a change does not reset the range.
        if (targetDay != null) {
            if (this.targetDay != null) {
                if (!targetDay.equals(this.targetDay)) {
                    updateFlag = true;
                }

                // else- 同じ値の場合は設定をし直さない
            } else {
                updateFlag = true;
            }
        }

        if (updateFlag && targetDay != null) {
            // Stores a copy, so later changes to the caller's Date do not move the filter.
            this.targetDay = (Date) targetDay.clone();
        }

    }

    public final Date getTargetDay() {
        if (targetDay != null) {
            // Returns a fresh copy; Systemlog.match calls this once for each line it checks.
            return (Date) targetDay.clone();
        }
        return null;
    }

    public final void setLogType(String logType) {

        // Follows the same rule as setLogKind: null is ignored and only a different value resets
        // the range. An empty string counts as a real value here, and Systemlog.match treats it as
        // no type filter.
        boolean updateFlag = false;
        if (logType != null) {
            if (this.logType != null) {
                if (!logType.equals(this.logType)) {
                    updateFlag = true;
                }

                // else- 同じ
            } else {
                updateFlag = true;
            }
        }
        // else- nullは設定しない

        if (updateFlag) {
            this.logType = logType;
            resetBeginEndNumbers();
        }
    }

    public final String getLogType() {
        return logType;
    }

    public final void setKeyword(String keyword) {

        boolean updateFlag = false;
        // Unlike the other setters, a null or empty value always overwrites, which clears the
        // keyword. No keyword change resets the range.
        if (keyword != null && keyword.length() > 0) { // null=無しの意味
            if (this.keyword != null) {
                if (!keyword.equals(this.keyword)) {
                    updateFlag = true;
                }

                // else- 同じ
            } else {
                updateFlag = true;
            }
        } else {
            updateFlag = true;
        }

        if (updateFlag) {
            this.keyword = keyword;
        }
    }

    public final String getKeyword() {
        // Never returns null: an unset keyword reads as an empty string.
        if (keyword == null || keyword.length() == 0) {
            return "";
        }
        return keyword;
    }

    /**
     * キーワードを空白で分割して返す.
     *
     * @return キーワードの配列. 未設定の場合は空の配列
     */
    public final String[] getKeywordAsStrArray() {
        if (keyword == null || keyword.length() == 0) {
            return new String[] {};
        }
        // Splits on single spaces, so "OR a b" gives ["OR", "a", "b"], which Systemlog.match reads
        // as an OR list. Two spaces in a row produce an empty keyword, and indexOf finds an empty
        // keyword in every field.
        return keyword.split(" ");
    }

    /**
     * readerの読み取りにより発生した範囲条件や読み取りのステータス.
     * <p>
     * 読み取りの元となるリーダーが指定された範囲を読み取った際に再度対象を指定できるように条件としてここに値をセットするために利用する.<br>
     * つまり再度同じ範囲を取得するための条件である。
     * <p>
     * 読み取りステータス.
     * <p>
     * 読み取り状況をSystemlogManagerで取得するために勝手に利用できるようにする.<br>
     */
    public final void setReadStatus(ReadStatus readstatus) {
        // Stored as given, so the caller can read it back after the manager has read the log.
        this.readstatus = readstatus;
    }

    public final ReadStatus getReadStatus() {
        return readstatus;
    }

    /**
     * ログ取得の開始日時をセットする
     *
     * @param beginLogDate 指定されるとき以前を読まない.
     */
    public final void setBeginLogDate(Date beginLogDate) {
        // Stored without copying, unlike targetDay; Systemlog.match treats this bound as
        // inclusive.
        this.beginLogDate = beginLogDate;
    }

    public final Date getBeginLogDate() {
        return beginLogDate;
    }

    /**
     * ログ取得の終了日時をセットする.
     *
     * @param endLogDate 指定されるとき以降を読まない.
     */
    public final void setEndLogDate(Date endLogDate) {
        // Also stored without copying, and applied as an inclusive upper bound.
        this.endLogDate = endLogDate;
    }

    public final Date getEndLogDate() {
        return endLogDate;
    }

    /**
     * ログデータのフィルタを加える.
     * <p>
     * 追加したフィルタはLogFilterChainに加えられ、連鎖される.
     *
     * @param filter
     * @see LogFilter
     */
    public void addLogFilter(LogFilter filter) {
        // Each filter is added to the single chain created with this object.
        logFilterChain.addFilter(filter);
    }

    /**
     * @return 追加されたフィルタの連鎖
     * @see #addLogFilter(LogFilter)
     */
    public LogFilter getLogFilter() {
        // Returns the chain itself as one LogFilter, even when no filter has been added.
        return logFilterChain;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Writes the settings as tag-like text for logging. logkind, logType and status show as
        // null when unset, and the keyword tag appears only for a non-empty keyword.
        sb.append("<cond>")
                .append("<logkind>").append(logkind).append("</logkind>")
                .append("<targetDay>").append(ExcelFunction.TEXT(targetDay, "yyyy-MM-dd")).append("</targetDay>")
                .append("<beginLogDate>").append(ExcelFunction.TEXT(beginLogDate, "yyyy-MM-dd hh:mm:ss")).append("</beginLogDate>")
                .append("<endLogDate>").append(ExcelFunction.TEXT(endLogDate, "yyyy-MM-dd hh:mm:ss")).append("</endLogDate>")
                .append("<beginNumber>").append(beginNumber).append("</beginNumber>")
                .append("<endNumber>").append(endNumber).append("</endNumber>")
                .append("<count>").append(count).append("</count>")
                .append("<logType>").append(logType).append("</logType>");
        if (keyword != null && keyword.length() > 0) {
            sb.append("<keyword>").append(keyword).append("</keyword>");
        }
        sb.append("<status>").append(readstatus).append("</status>")
                .append("</cond>");

        return sb.toString();
    }

}
