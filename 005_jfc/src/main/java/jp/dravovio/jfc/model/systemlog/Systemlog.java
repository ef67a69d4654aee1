/*
 * Parses one text line of the system log into its date-time, a bracketed type/class/method group,
 * an optional parenthesised user and browser, a message and an optional command, and tests the
 * parsed line against a SystemlogCondition. The constructor runs parse once. Parse fills the
 * fields from left to right and stops at the first part that does not fit, putting the unparsed
 * text into message, so the later fields stay null. Getters turn null fields into empty strings,
 * while getDateTime may return null; match relies on that null to let undated lines pass every
 * date filter.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Bean class representing information on a line of system Log
 *
 * 
 */
public class Systemlog implements Serializable {
    // インスタンス変数
    private String  dateTime;    // 記録された日時(表示用）
    /**
     * Null when the leading 19 characters did not parse as a date-time; match then skips every
     * date test for this line.
     */
    private Date    dateTimeObj; // 記録された日時(日付比較用）
    private String  type;        // タイプ
    private String  classname;   // クラス名
    private String  methodname;  // メソッド名
    private String  username;    // ユーザ名
    private String  browser;     // ブラウザ
    private String  message;     // メッセージ
    private String  command;     // 実行コマンド

    // 定数
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss"; // 日時のフォーマット
    /**
     * Used only by match to compare calendar days; formatting both dates with this pattern drops
     * the time of day.
     */
    public static final String DATE_FORMAT     = "yyyy-MM-dd";          // 日付のフォーマット

    /**
     * コンストラクタです。指定されたログデータを保持します。 <br> 元データが不正である時はメッセージのみを保持します。
     * 
     * @param line
     *          ログデータ文字列
     */
    public Systemlog(String line) throws IllegalSystemlogFormatException {
        parse(line);
    }

    /**
     * 指定されたログデータを保持します。 <br> 元データが不正である時はメッセージのみを保持します。
     * 
     * @param line
     *          ログデータ文字列
     */
    protected void parse(String line) throws IllegalSystemlogFormatException {
        // Null or empty input yields a record holding only an empty message, with every other
        // field null.
        if( line == null || line.length() == 0) {
            message = "";
            return;
        }

        // -------- 日時部分の読み込み --------
        int date_fmt_length = DATETIME_FORMAT.length();
        // A line shorter than the 19 characters of DATETIME_FORMAT cannot hold a timestamp, so the
        // whole line becomes the message.
        if( line.length() < date_fmt_length) {
            message = line;
            return;
        }

        String dateTimeText = line.substring(0, date_fmt_length);
        SimpleDateFormat sf = new SimpleDateFormat(DATETIME_FORMAT);
        // With a ParsePosition, SimpleDateFormat returns null instead of throwing when the text
        // does not parse, and this branch tests for that null.
        Date parsed = sf.parse(dateTimeText, new ParsePosition(0));
        if( parsed == null ){
            message = line;
            return;
        } else {
            dateTimeObj = parsed;
            this.dateTime = dateTimeText;
        }
        // Skips the single separator character after the timestamp. A line of 20 characters or
        // fewer has nothing after it, so the line is kept as the message while the parsed date
        // stays set.
        int nextpoint = date_fmt_length + 1;
        if( line.length() <= nextpoint) {
            message = line;
            return;
        }

        // -------- タイプ・クラス名・メソッド名部分の読み込み --------
        String rest = line.substring(nextpoint);
        // Without an opening bracket right after the timestamp, the rest of the line after the
        // date becomes the message.
        if( rest.charAt(0) != '[' ){
            message = rest;
            return;
        }

        StringBuffer sb = new StringBuffer();
        boolean mode = false;
        // Collects the characters between the first '[' and the first ']', and moves nextpoint
        // past the ']' so that it indexes line rather than rest. With no ']', nextpoint is
        // unchanged and the bracketed text also ends up in the message.
        for( int i = 0; i < rest.length(); i++){
            char c = rest.charAt(i);
            if( c == '[' ){
                mode = true;
            } else if( c == ']'){
                mode = false;
                nextpoint += i + 1;
                break;
            } else {
                if( mode ) {
                    sb.append(c);
                }
            }
        }
        // Space-separated tokens fill type, class name and method name in that order, and fewer
        // tokens leave the later fields null; for example, "WARN BatchLib" gives type WARN, class
        // BatchLib and no method.
        StringTokenizer st = new StringTokenizer(sb.toString(), " ");
        try {
            this.type = st.nextToken();
            this.classname = st.nextToken();
            this.methodname = st.nextToken();
        } catch (NoSuchElementException e){
            // nop
        }

        // -------- ユーザ名部分の読み込み --------
        String remainder = line.substring(nextpoint).trim();
        // A user part must start the remainder with '('. Without a closing ')', nextpoint stays at
        // the remainder's length, so all the remaining text becomes the user name and the message
        // becomes empty.
        if( remainder.length() > 0 && remainder.charAt(0) == '(') {
            StringBuffer userBuffer = new StringBuffer();
            nextpoint = remainder.length();
            for( int i = 1; i < remainder.length(); i++){
                char c = remainder.charAt(i);
                if( c == ')' ){
                    nextpoint = i+1;
                    break;
                } else {
                    userBuffer.append(c);
                }
            }
            this.username = userBuffer.toString();

            // ブラウザ指定か？
            int sep = this.username.lastIndexOf("|");
            // The last '|' splits user from browser; for example, "user1|browserA" gives user1 and
            // browserA. A '|' at position 0 is not treated as a separator.
            if( sep > 0 ){
                this.browser = this.username.substring(sep+1);
                this.username = this.username.substring(0, sep);
            }

            remainder = remainder.substring(nextpoint).trim();
        }

        // Text after "|CMD_" is the command and the text before it is the message; for example,
        // "done|CMD_stop" gives message done and command stop. A remainder that starts with
        // "|CMD_" stays whole in the message.
        int index = remainder.indexOf("|CMD_");
        if( index > 0 ){
            this.message = remainder.substring(0, index);
            this.command = remainder.substring(index + 1 + "CMD_".length());
        } else {
            this.message =  remainder;
        }
    }

    /**
     * 保持している日時文字列を返します。
     *
     * @return 日時文字列
     */
    public String getDateTimeAsString(){
        // Null fields come back as empty strings, so callers such as match can call equals and
        // indexOf without null checks.
        return dateTime != null ? dateTime : "";
    }

    /**
     * 保持している日時を返します。
     *
     * @return 日付オブジェクト
     */
    public Date getDateTime(){
        // Unlike the string getters, this returns null when no timestamp was parsed.
        return dateTimeObj;
    }

    /**
     * 保持しているログタイプを返します。
     *
     * @return String ログタイプ
     */
    public String getType(){
        return type != null ? type : "";
    }

    /**
     * 保持しているクラス名を返します。
     *
     * @return String クラス名
     */
    public String getClassname(){
        return classname != null ? classname : "";
    }

    /**
     * 保持しているメソッド名を返します。
     *
     * @return String メソッド名
     */
    public String getMethodname(){
        return methodname != null ? methodname : "";
    }

    /**
     * 保持しているユーザ名を返します。
     *
     * @return ユーザ名
     */
    public String getUsername(){
        return username != null ? username : "";
    }

    /**
     * ブラウザ名を返します。
     *
     * @return ブラウザ名
     */
    public String getBrowser(){
        return browser != null ? browser : "";
    }

    /**
     * 保持しているメッセージを返します。
     *
     * @return 保持しているメッセージ
     */
    public String getMessage(){
        return message != null ? message : "";
    }

    /**
     * 保持している実行コマンドを返します。
     *
     * @return 保持している実行コマンド
     */
    public String getCommand(){
        return command != null ? command : "";
    }

    /**
     * Rebuilds the line in the parsed layout, writing only the parts that are non-empty; the
     * command is not written, so the result need not equal the input line.
     */
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();

        if( this.dateTime != null && this.dateTime.length() > 0 ) {
            sb.append(this.dateTime).append(" ");
        }

        if( this.type != null && this.type.length() > 0 ) {
            sb.append("[").append(this.type).append(" ");

            if( this.classname != null && this.classname.length() > 0 ){
                sb.append(this.classname).append(" ");
            }
            if( this.methodname != null && this.methodname.length() > 0 ){
                sb.append(this.methodname);
            }
            sb.append("] ");
        }

        if( this.username != null && this.username.length() > 0 ){
            sb.append("(").append(this.username);
            if( this.browser != null && this.browser.length() > 0 ){
                sb.append("|").append(this.browser);
            }
            sb.append(") ");
        }

        if( this.message != null && this.message.length() > 0 ){
            sb.append(this.message);
        }
        return sb.toString();
    }

    /**
     * ログ情報が指定された検索条件に一致するかを調べます。
     *
     * @param cond 検索条件
     * @return 一致する場合は true、一致しない場合は false を返します。
     */
    public boolean match(SystemlogCondition cond){
        //-------- 条件未設定なら一律に true --------
        if( cond == null ){
            // A null condition accepts every line.
            return true;
        }

        //-------- 開始ログ取得日 --------
        Date beginLogDate = cond.getBeginLogDate();
        if( beginLogDate != null && this.dateTimeObj != null ) {
            // The begin date rejects lines logged strictly before it, so a line stamped exactly at
            // the begin date passes.
            int comp = beginLogDate.compareTo(this.dateTimeObj);
            if( comp > 0 ){
                return false;
            }
        }

        //---------- 終了ログ取得日 ----------
        Date endLogDate = cond.getEndLogDate();
        if( endLogDate != null && this.dateTimeObj != null ) {
            // Likewise, the end date rejects only lines strictly after it, which makes both bounds
            // inclusive.
            int comp = endLogDate.compareTo(this.dateTimeObj);
            if( comp < 0 ){
                return false;
            }
        }

        //-------- 対象日時 --------
        Date targetDate = cond.getTargetDay();
        if( targetDate != null && this.dateTimeObj != null ) {
            SimpleDateFormat sfdate = new SimpleDateFormat(DATE_FORMAT);
            // Comparing the formatted yyyy-MM-dd strings means any time on the target day matches,
            // whatever the hour.
            String targetDateStr = sfdate.format(targetDate);
            String currentDateStr = sfdate.format(this.dateTimeObj);
            if( !targetDateStr.equals(currentDateStr) ){
                return false;
            }
        }

        //-------- ログタイプ --------
        String logType = cond.getLogType();
        if( logType != null && logType.length() > 0 ){
            // A log type containing an inner space is a list of alternatives; for example, "WARN
            // ERROR" accepts type WARN or type ERROR. Otherwise the line's type must equal the log
            // type exactly.
            if( logType.trim().indexOf(" ") > 0 ){
                String[] logTypes = logType.split(" ");
                boolean bingo = false;
                for(String s : logTypes){
                    if( this.getType().equals(s) ){
                        bingo = true;
                        break;
                    }
                }
                if( !bingo ){
                    return false;
                }
            }
            else if( !(this.getType()).equals(logType) ){
                return false;
            }
        }

        //-------- キーワード(クラス名,メソッド名,ユーザ名,メッセージ,実行コマンド) --------
        String[] keywords = cond.getKeywordAsStrArray();
        // Without keywords, the date and type tests alone decide the result.
        if( keywords == null || keywords.length == 0 ) {
            return true;
        }
        String target = null;
        boolean bingo = true;
        // Every keyword must occur as a substring of at least one field: class name, method name,
        // user name, message or command. The first keyword found in none of them ends the loop
        // with false. An empty token produced by two adjacent spaces matches any field.
        for( int i = 0; i < keywords.length; i++) {
            String keyword = keywords[i];

            target = this.getClassname();
            if( target.indexOf(keyword) >= 0 ){
                continue;
            }

            target = this.getMethodname();
            if( target.indexOf(keyword) >= 0 ){
                continue;
            }

            target = this.getUsername();
            if( target.indexOf(keyword) >= 0 ){
                continue;
            }

            target = this.getMessage();
            if( target.indexOf(keyword) >= 0 ){
                continue;
            }

            target = this.getCommand();
            if( target.indexOf(keyword) >= 0 ){
                continue;
            }

            bingo = false;
            break;
        }
        return bingo;
    }

    /**
     * サンプル行を解析して結果を出力します。
     *
     */
    public static void main(String[] args) {
        // The sample line has a type and a class but no method, user or command. It prints type
        // WARN and class BatchLib, with method, user and command empty.
        String s = "2004-10-06 10:42:41 [WARN BatchLib] java.util.MissingResourceException: Can't find resource for bundle java.util.PropertyResourceBundle, key MAIL_TITLE_RESTORE_ERROR";
        Systemlog log = new Systemlog(s);
        System.out.println("Date      :" + log.getDateTimeAsString());
        System.out.println("Type      :" + log.getType());
        System.out.println("Classname :" + log.getClassname());
        System.out.println("Methodname:" + log.getMethodname());
        System.out.println("Username  :" + log.getUsername());
        System.out.println("Message   :" + log.getMessage());
        System.out.println("Command   :" + log.getCommand());
    }

}
