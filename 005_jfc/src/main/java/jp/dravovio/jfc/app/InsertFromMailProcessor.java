/*
 * Holds the connection, filtering and body-parsing settings shared by mail-import processors, and
 * leaves the import itself to subclasses through process. Settings arrive through plain setters
 * before process runs. The From-address filter array is copied on the way in and on the way out,
 * so callers cannot change the stored list. Subclasses keep the ActionParameter in p, and
 * getJfcConfig reaches the application context through it, so p must be assigned before that
 * lookup can return anything. The static isMatchAddress helper decides whether a message's sender
 * addresses pass the configured regular expressions.
 */
package jp.dravovio.jfc.app;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.service.JfcConfig;

/**
 * <p>
 * メール取り込みプロセッサの抽象クラス。
 * </p>
 * 
 * 必要なパラメータとして，Mailhost (ホスト名)・user (ユーザ名)・password (パスワード) を使用する。<br>
 * 
 * <b>オプションパラメータ</b><br>
 * protocol (プロトコル。デフォルトはpop3)・foldername (メールボックスフォルダ名。デフォルトはINBOX)・<br>
 * isAPOP (APOPを使用するかどうかのフラグ。デフォルトはfalse)・<br>
 * isReadonly (取り込みを終了しても、サーバにはメールを残すフラグ。デフォルトはfalse)・<br>
 * isRemoveErrorMail (プログラムエラーの場合メールを サーバから削除するかどうかのフラグ。デフォルトはfalse)・<br>
 * mail_session_properties (メール・セッションの追加プロパティ。nullの場合指定しない。)<br>
 * allowFromAddress (取り込みを許可するFromアドレスの正規表現。nullの場合制限しない。)<br>
 * <br>
 * <p>
 * 汎用フィールドを取り込む場合に必要なオプションパラメータ
 * </p>
 * isAnalyzeBody (本文を解析するフラグ。デフォルトはfalse。 trueの場合、メール本文の解析を行う。)・<br>
 * dataStartChar (取り込み開始を示す文字・記号)→本文解析の場合に必要・<br>
 * dataEndChar (取り込み終了を示す文字・記号。未設定の場合、本文終了までを取り込み)→本文解析の場合に必要・<br>
 * zenkakuHankakuEqualFlag (取り込み開始と終了の文字が半角・全角は同じとみなすフラグ)→本文解析の場合に必要・<br>
 * targetitems (#項目番号#を区切りとした汎用フィールドデータの設定順番を定義した文字列。nullの場合、区切りなしでデータを取り込み)→本文解析の場合に必要。<br>
 */
public abstract class InsertFromMailProcessor implements IMailProcessor {

  // //////コントロールパラメータ
  // 必須パラメータ
  /**
   * <p>
   * ホスト名。
   * </p>
   */
  private String mailhost;

  /**
   * <p>
   * メールアカウントのユーザ名。
   * </p>
   */
  private String user;

  /**
   * <p>
   * メールアカウントのパスワード。
   * </p>
   */
  private String password;

  // オプションパラメータ
  /**
   * <p>
   * プロトコル。デフォルトはpop3。
   * </p>
   */
  private String protocol = "pop3";

  /**
   * <p>
   * メールボックスフォルダ名。デフォルトはINBOX。
   * </p>
   */
  private String foldername = "INBOX";

  /**
   * <p>
   * APOPを使用するかどうかのフラグ。デフォルトはfalse。
   * </p>
   */
  private boolean isAPOP;

  /**
   * <p>
   * 取り込み後サーバにデータを残すかどうかのフラグ。デフォルトはfalse。
   * </p>
   */
  private boolean isReadonly;

  /**
   * <p>
   * エラーの場合 メールをサーバから削除するかどうかのフラグ。デフォルトはfalse。
   * </p>
   */
  private boolean isRemoveErrorMail;

  /**
   * <p>
   * メール・セッションの追加プロパティ。
   * </p>
   */
  private Properties mail_session_properties;

  /**
   * <p>
   * 取り込みを許可するFromアドレスの正規表現配列。nullは制限なし。
   * </p>
   */
  private String[] allowFromAddress;

  // 汎用フィールドを取り込む場合に必要なオプションパラメータ
  /**
   * <p>
   * 本文を解析するフラグ。デフォルトはfalse。
   * </p>
   */
  private boolean isAnalyzeBody;

  /**
   * <p>
   * 取り込み開始文字・記号。'\0'はデータ開始位置なしを意味する
   * </p>
   */
  private char dataStartChar;

  /**
   * <p>
   * 取り込み終了文字・記号。'\0'はデータ終了位置なしを意味する
   * </p>
   */
  private char dataEndChar;

  /**
   * <p>
   * 取り込み開始と終了の文字の半角・全角は同じとみなすフラグ。デフォルトはfalse。
   * </p>
   */
  private boolean zenkakuHankakuEqualFlag;

  /**
  * <p>
  * #項目番号#を区切りとした汎用フィールドデータの設定順番を定義した文字列。nullの場合、区切りなしでデータを取り込み。
  * </p>
  */
  private String targetitems;

  // //////コントロールパラメータ初期化終了

  /**
   * <p>
   * ActionParameterオブジェクト。
   * </p>
   */
  protected ActionParameter p;

  /**
   * Each concrete processor implements this to run one import with the given parameters; the
   * meaning of the returned int is left to the implementations.
   */
  @Override
  abstract public int process(ActionParameter p);

  // ///////////以下Seter/Geterと汎用メソッド

  public String getMailhost() {
    return this.mailhost;
  }

  public void setMailhost(String mailhost) {
    this.mailhost = mailhost;
  }

  public String getUser() {
    return this.user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return this.password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getProtocol() {
    return this.protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getFoldername() {
    return this.foldername;
  }

  public void setFoldername(String foldername) {
    this.foldername = foldername;
  }

  public boolean isAPOP() {
    return this.isAPOP;
  }

  public void setAPOP(boolean isAPOP) {
    this.isAPOP = isAPOP;
  }

  public boolean isReadonly() {
    return this.isReadonly;
  }

  public void setReadonly(boolean isReadonly) {
    this.isReadonly = isReadonly;
  }

  public boolean isRemoveErrorMail() {
    return this.isRemoveErrorMail;
  }

  public void setRemoveErrorMail(boolean isRemoveErrorMail) {
    this.isRemoveErrorMail = isRemoveErrorMail;
  }

  public Properties getMailSessionProperties() {
    return this.mail_session_properties;
  }

  public void setMailSessionProperties(Properties mail_session_properties) {
    this.mail_session_properties = mail_session_properties;
  }

  /**
   * Returns a copy of the stored array, or null when no filter is configured, so changing the
   * returned array does not affect this processor.
   */
  public String[] getAllowFromAddress() {
    if (this.allowFromAddress == null) {
      return null;
    }
    return this.allowFromAddress.clone();
  }

  /**
   * Stores a copy of the argument. A null argument leaves whatever filter was set before in place.
   */
  public void setAllowFromAddress(String[] allowFromAddress) {
    if (allowFromAddress != null) {
      this.allowFromAddress = allowFromAddress.clone();
    }
  }

  public boolean isAnalyzeBody() {
    return isAnalyzeBody;
  }

  public void setAnalyzeBody(boolean isAnalyzeBody) {
    this.isAnalyzeBody = isAnalyzeBody;
  }

  public char getDataStartChar() {
    return this.dataStartChar;
  }

  /**
   * Converts the '\0' sentinel to null for callers that take a Character. Any other value is
   * boxed, so '[' yields Character '['.
   */
  public Character getDataStartCharAsCharacter() {
    if (this.dataStartChar == '\000') {
      return null;
    } else {
      return dataStartChar;
    }
  }

  public void setDataStartChar(char dataStartChar) {
    this.dataStartChar = dataStartChar;
  }

  public char getDataEndChar() {
    return this.dataEndChar;
  }

  /**
   * Uses the same sentinel mapping as the start character: '\0' becomes null and any other value
   * is returned boxed.
   */
  public Character getDataEndCharAsCharacter() {
    if (this.dataEndChar == '\000') {
      return null;
    } else {
      return dataEndChar;
    }
  }

  public void setDataEndChar(char dataEndChar) {
    this.dataEndChar = dataEndChar;
  }

  public boolean isZenkakuHankakuEqualFlag() {
    return zenkakuHankakuEqualFlag;
  }

  public void setZenkakuHankakuEqualFlag(boolean zenkakuHankakuEqualFlag) {
    this.zenkakuHankakuEqualFlag = zenkakuHankakuEqualFlag;
  }

  public String getTargetitems() {
    return this.targetitems;
  }

  public void setTargetitems(String targetitems) {
    this.targetitems = targetitems;
  }

  /**
   * Runs the match with debug output turned off.
   */
  public static boolean isMatchAddress(Address[] addresses, String[] allowFromAddress) {
    return isMatchAddress(addresses, allowFromAddress, false);
  }

  /**
   * Returns true when the filter array is null or empty. Otherwise it returns true only if at
   * least one sender address fully matches at least one pattern. Both loops stop at the first hit,
   * so the order of addresses and patterns changes only how much debug output is printed.
   */
  public static boolean isMatchAddress(Address[] addresses, String[] allowFromAddress, boolean debug) {
    // //通過Fromアドレス正規表現がnullの場合、制限なし
    if (allowFromAddress == null || allowFromAddress.length == 0) {
      if (debug) {
        System.out.println("[InsertFromMailProcessor#isMatchAddress] allowFromAddress is null or zero. return true.");
      }
      return true;
    }

    boolean isMatch = false;
    // ///////fromのアドレス一つづつをチェック
    for (Address address : addresses) {
      // For an InternetAddress only the bare mailbox is compared and the personal name is dropped,
      // so a sender written as Name <a@b> is tested as a@b. Other Address types are compared by
      // their toString form.
      String _adr = null;
      if (address instanceof InternetAddress) {
        _adr = ((InternetAddress) address).getAddress();
      } else {
        _adr = address.toString();
      }

      for (String allowAdr : allowFromAddress) {
        if (debug) {
          System.out.println("[InsertFromMailProcessor#isMatchAddress] comparing " + _adr + " to " + allowAdr);
        }
        // String.matches requires the whole address to match the pattern: a@b matches .*@b, while
        // a@bc does not. A pattern with invalid syntax throws PatternSyntaxException out of this
        // method.
        if (_adr.matches(allowAdr)) {
          if (debug) {
            System.out.println("[InsertFromMailProcessor#isMatchAddress] match.");
          }
          isMatch = true;
          break;
        }
      }
      // ///////////一つでもマッチしたら終わる
      if (isMatch) {
        break;
      }
    }// ///////for address:addresses......

    if (debug) {
      System.out.println("[InsertFromMailProcessor#isMatchAddress] return " + isMatch);
    }
    return isMatch;
  }

  /**
   * Looks up the JfcConfig bean in the application context carried by p, and returns null when p
   * has not been set or carries no context.
   */
  public JfcConfig getJfcConfig() {
    if (this.p != null && this.p.appctx != null) {
      JfcConfig jfcConfig = this.p.appctx.getBean(JfcConfig.class);
      return jfcConfig;
    }
    return null;
  }

  // /////テスト main
  public static void main(String[] args) {
    // Runs a manual check of a sender that has a display name and the address a@b against the
    // pattern .*@b. It prints true because only the address part is compared.
    Address[] adrs = new Address[1];
    try {
      adrs[0] = new InternetAddress("テスト窓口 <a@b>");
    } catch (AddressException e) {
    }
    String[] allowFromAddress = { ".*@b" };
    System.out.println(isMatchAddress(adrs, allowFromAddress));
  }

}
