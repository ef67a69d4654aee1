/*
 * Parses one system log line into its date, type, class name, method name, user, browser, message
 * and command, and tests the parsed line against a SystemlogCondition. The constructor hands the
 * line to parse, which fills the fields from left to right and stops early at the first part that
 * does not fit, putting the remainder into message; fields it never reaches stay null. Every
 * String getter turns null into an empty string, so match and LogCodeCondition can call equals and
 * indexOf on them directly. match applies the condition's date, day, type and keyword filters in
 * that order and returns false at the first one that fails.
 */
package jp.dravovio.jfc.model.systemlog;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * システムログの内容をログから取得して1行分のデータを保持するクラス.
 * <p>
 * システムログはクラス<code>SystemlogManager</code>から取得することができる.
 * <p>
 * システムログのフォーマットが変更された場合、
 * {@link Systemlog#parse(String)}を変更することで取得可能数の異なりを吸収できるようにする.
 */
public class Systemlog implements Serializable {

    private static final long serialVersionUID = 3992650404962659758L;

    /**
     * システムログ出力日時.
     */
    private String dateTime;
    /**
     * Date parsed from dateTime. It stays null when the line has no readable date, and match then
     * skips its begin, end and target-day checks.
     */
    private Date dateTimeObj;
    /**
     * システムログ種別.
     */
    private String type;
    /**
     * クラス名.
     */
    private String classname;
    /**
     * メソッド名.
     */
    private String methodname;
    /**
     * ユーザーID
     */
    private String username;
    /**
     * ブラウザ
     */
    private String browser;
    /**
     * システムログ出力メッセージ.
     */
    private String message;
    /**
     * コマンド.
     */
    private String command;

    /**
     * 日時フォーマット..
     * <p>
     * <code>SimpleDateFormat</code>で利用可能なフォーマット.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日付のみのフォーマット.
     * <p>
     * <code>SimpleDateFormat</code>で利用可能なフォーマット.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Construction delegates to parse, so a subclass that overrides parse changes how every new
     * instance reads its line.
     */
    public Systemlog(String line) throws IllegalSystemlogFormatException {
        parse(line);
    }

    /**
     * 一行分のログデータを解析して publicのgetterで取り出すためのフィールドにセットする.
     * <p>
     * システムログフォーマットが変更された場合、ここのコードを変更すればその差分を吸収できる.
     * @param line 1行分のシステムログ
     * @throws IllegalSystemlogFormatException フォーマットに合致しない場合
     */
    protected void parse(String line) throws IllegalSystemlogFormatException {
        // An empty or null line yields an entry whose message is an empty string and whose other
        // fields are all null.
        if (line == null || line.length() == 0) {
            message = "";
            return;
        }
        // Log4jの出力を仮定し、それに合うようにパースする
        // dateTime format : "yyyy-MM-dd HH:mm:ss"
        // [mode classname methodname]
        int date_fmt_length = DATETIME_FORMAT.length();
        // DATETIME_FORMAT is 19 characters long, so a shorter line cannot hold a date and is kept
        // whole as the message.
        if (line.length() < date_fmt_length) {
            // 日付がつけられない -> message
            message = line;
            return;
        }

        String dateText = line.substring(0, date_fmt_length);
        SimpleDateFormat sf = new SimpleDateFormat(DATETIME_FORMAT);
        // Parsing with a ParsePosition returns null instead of throwing when the text is not a
        // date; only the first 19 characters are passed in.
        Date d = sf.parse(dateText, new ParsePosition(0));
        if (d == null) {
            // 日付が取れない
            message = line;
            return;
        }
        dateTimeObj = d;
        dateTime = dateText;

        // Skips the single separator character after the date, so reading resumes at position 20.
        // A line of exactly 19 characters keeps its date fields and also keeps the whole line as
        // its message.
        int nextpoint = date_fmt_length + 1;
        if (line.length() < nextpoint) {
            // [は含まれていない状態
            message = line;
            return;
        }

        String rest = line.substring(nextpoint);
        // With no opening bracket, the text after the date becomes the message, and type, class
        // name and method name stay null.
        if (rest.length() == 0 || rest.charAt(0) != '[') {
            // 先頭が[じゃない
            message = rest;
            return;
        }

        // Collects the characters between the first '[' and the first ']'. On ']', nextpoint
        // becomes the index just past it in the full line: for the rest "[INFO a.B run] x", i is
        // 13 and nextpoint becomes 20 + 14 = 34. If no ']' appears, nextpoint stays 20 and the
        // tail below starts at the '['.
        StringBuffer sb = new StringBuffer();
        boolean mode = false;
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '[') {
                mode = true;
            } else if (c == ']') {
                mode = false;
                nextpoint += (i + 1);
                break;
            } else {
                if (mode) {
                    sb.append(c);
                }
            }
        }

        // Takes up to three space-separated tokens as type, class name and method name. A missing
        // token leaves that field and the ones after it null, so "[WARN Batch]" gives an empty
        // method name; tokens beyond the third are dropped.
        StringTokenizer st = new StringTokenizer(sb.toString(), " ");
        try {
            type = st.nextToken();
            classname = st.nextToken();
            methodname = st.nextToken();
        } catch (NoSuchElementException e) {
        }

        // A tail starting with '(' carries the user. Everything up to the first ')' is read, or
        // the whole rest if there is no ')', and text after the last '|' inside becomes the
        // browser. For "(u1|br) text" the username is u1, the browser is br and the tail continues
        // as "text"; a '|' at the very start stays part of the username.
        String tail = line.substring(nextpoint).trim();
        if (tail.length() > 0 && tail.charAt(0) == '(') {
            // ユーザー名の取得
            StringBuffer usb = new StringBuffer();
            nextpoint = tail.length();
            for (int i = 1; i < tail.length(); i++) {
                char c = tail.charAt(i);
                if (c == ')') {
                    nextpoint = i + 1;
                    break;
                }
                usb.append(c);
            }
            username = usb.toString();
            int sep = username.lastIndexOf("|");
            if (sep > 0) {
                browser = username.substring(sep + 1);
                username = username.substring(0, sep);
            }
            tail = tail.substring(nextpoint).trim();
        }

        // A "|CMD_" marker after the first character splits the tail: "done|CMD_SAVE" gives
        // message "done" and command "SAVE", since the offset index + 5 skips the five marker
        // characters. When the marker is absent or at index 0, the whole tail is the message.
        int index = tail.indexOf("|CMD_");
        if (index > 0) {
            message = tail.substring(0, index);
            command = tail.substring(index + 1 + "CMD_".length());
        } else {
            message = tail;
        }

    }

    /**
     * ロギングされた日時を文字列で返す.
     *
     * @return 日時。 DATETIME_FORMAT形式
     */
    public String getDateTimeAsString() {
        // Returns the date text exactly as it appeared in the line, or an empty string when none
        // was parsed.
        return dateTime != null ? dateTime : "";
    }

    public Date getDateTime() {
        // Returns the stored Date itself, which is null when the line had no readable date.
        return dateTimeObj;
    }

    public String getType() {
        return type != null ? type : "";
    }

    public String getClassname() {
        return classname != null ? classname : "";
    }

    public String getMethodname() {
        return methodname != null ? methodname : "";
    }

    public String getUsername() {
        return username != null ? username : "";
    }

    public String getBrowser() {

        return browser != null ? browser : "";
    }

    public String getMessage() {
        return message != null ? message : "";
    }

    public String getCommand() {
        return command != null ? command : "";
    }

    @Override
    public String toString() {
        // Rebuilds a line close to the parsed form. Class and method names appear only when a type
        // was read, and the command is not written back.
        StringBuffer sb = new StringBuffer();
        if (dateTime != null && dateTime.length() > 0) {
            sb.append(dateTime).append(" ");
        }

        if (type != null && type.length() > 0) {
            sb.append("[").append(type).append(" ");
            if (classname != null && classname.length() > 0) {
                sb.append(classname).append(" ");
            }
            if (methodname != null && methodname.length() > 0) {
                sb.append(methodname);
            }
            sb.append("] ");
        }

        if (username != null && username.length() > 0) {
            sb.append("(").append(username);
            if (browser != null && browser.length() > 0) {
                sb.append("|").append(browser);
            }
            sb.append(") ");
        }

        if (message != null && message.length() > 0) {
            sb.append(message);
        }

        return sb.toString();
    }

    public boolean match(SystemlogCondition cond) {
        // A null condition accepts every line.
        if (cond == null) {
            return true;
        }

        Date beginLogDate = cond.getBeginLogDate();
        if (beginLogDate != null && dateTimeObj != null) {
            // Both bounds are inclusive: a line stamped exactly at beginLogDate or at endLogDate
            // passes.
            if (beginLogDate.compareTo(dateTimeObj) > 0) {
                return false;
            }
        }
        Date endLogDate = cond.getEndLogDate();
        if (endLogDate != null && dateTimeObj != null) {
            if (endLogDate.compareTo(dateTimeObj) < 0) {
                return false;
            }
        }
        // 日付による絞込み
        Date targetDate = cond.getTargetDay();
        // Compares the calendar days of the two dates as yyyy-MM-dd text in the default time zone,
        // so any time on the target day matches.
        if (targetDate != null && dateTimeObj != null) {
            SimpleDateFormat sfdate = new SimpleDateFormat(DATE_FORMAT);
            String targetDateStr = sfdate.format(targetDate);
            String currentDateStr = sfdate.format(dateTimeObj);
            if (!targetDateStr.equals(currentDateStr)) {
                return false;
            }
        }
        // ログINFOタイプによる絞込み
        String logType = cond.getLogType();
        if (logType != null && logType.length() > 0) {
            // A space-separated list of types accepts a line whose type equals any element, and
            // the keyword test follows. A single value must equal the type exactly.
            if (logType.trim().indexOf(" ") > 0) {
                boolean bingo = false;
                String[] logTypes = logType.split(" ");
                for (String s : logTypes) {
                    if (getType().equals(s)) {
                        bingo = true;
                        break;
                    }
                }
                if (!bingo) {
                    return false;
                }
            } else if (!getType().equals(logType)) {
                return false;
            }
        }
        // 特定キーワードによる絞込み
        String[] keywords = cond.getKeywordAsStrArray();
        // With no keywords set, the line has passed every filter.
        if (keywords == null || keywords.length == 0) {
            return true;
        }
        // A first keyword equal to "OR" switches from requiring every keyword to requiring any one
        // of them. The marker itself is not searched, so a keyword list of just "OR" accepts the
        // line.
        boolean OR = false;
        // OR 接続条件である
        if (keywords[0].equals("OR")) {
            OR = true;
        }
        String target = null;
        boolean bingo = true;
        // Each keyword is searched as a substring in class name, method name, username, message
        // and command, in that order, stopping at the first field that holds it. For "OR foo bar",
        // with foo found nowhere and bar found in the message, the result is true. For "foo bar",
        // with foo in the class name and bar nowhere, the result is false.
        for (int i = (OR ? 1 : 0); i < keywords.length; i++) {
            String keyword = keywords[i];
            target = getClassname();
            if (target.indexOf(keyword) >= 0) {
                if (OR) { // ORであり一致したので即終了
                    break;
                }
            } else {
                target = getMethodname();
                if (target.indexOf(keyword) >= 0) {
                    if (OR) { // ORであり一致したので即終了
                        break;
                    }
                } else {
                    target = getUsername();
                    if (target.indexOf(keyword) >= 0) {
                        if (OR) { // ORであり一致したので即終了
                            break;
                        }
                    } else {
                        target = getMessage();
                        if (target.indexOf(keyword) >= 0) {
                            if (OR) { // ORであり一致したので即終了
                                break;
                            }
                        } else {
                            target = getCommand();
                            if (target.indexOf(keyword) >= 0) {
                                if (OR) { // ORであり一致したので即終了
                                    break;
                                }
                            } else {
                                // In AND mode, one keyword absent from all five fields rejects the
                                // line. In OR mode the line is rejected only when the last keyword
                                // is also absent.
                                if (!OR) {
                                    // AND接続条件でいずれも含まれない
                                    bingo = false;
                                    break;
                                } else if (i == keywords.length - 1) {
                                    // OR接続条件で最後まで含まれなかった
                                    bingo = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return bingo;
    }

    /**
     * Parses a sample line and prints each field, showing how a two-token bracket and a user part
     * are split.
     */
    public static void main(String[] args) {
        String s = "2004-10-06 10:42:41 [WARN BatchLib] (user@user) java.util.MissingResourceException: Can't find resource for bundle java.util.PropertyResourceBundle, key MAIL_TITLE_RESTORE_ERROR";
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
