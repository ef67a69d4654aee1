package jp.dravovio.jfc;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * システムのモードを管理するマネージャクラスです<br>
 *
 */
public class JFCAppModeManager {

  private static final Logger logger = Logger.getLogger(JFCAppModeManager.class);

  @Autowired
  private LogonStatusManager LSMAN;

  /**
   * 初期の起動モードです。もし未設定ならNormalが設定されます。<br>
   * @see JFCAppMode
   */
  @Value(value="${wagby.startupmode:Normal}")
  private String defaultAppMode;

  /**
   * This stays null until it is set, or until the first getMode resolves it.
   */
  private JFCAppMode _mode;

  /** The manager of the application: the bean, which registers itself when it is made. */
  private static JFCAppModeManager instance;

  protected JFCAppModeManager() {
    instance = this;
  }

  /**
   * The mode manager of the application (the bean); null before the application context has made
   * it.
   */
  public static JFCAppModeManager getInstance() {
    return instance;
  }

  /** Changes the mode of the system for no particular user. */
  public synchronized void setMode(final JFCAppMode mode) {
    setMode(mode, null);
  }

  /**
   * システムのモード状態を変更します<br>
   *
   * @param mode JFCAppMode
   * @param username 切り替え要求時の操作ユーザ名
   */
  public synchronized void setMode(final JFCAppMode mode, final String username) {
    // The username is not used here. The subclass uses it when notifying other instances.
    setLocalMode(mode);
  }

  /**
   * システムのモード状態<br>
   * 直接自分自身のJFCAppModeManagerのモードを変更します<br>
   *
   * @param mode
   */
  public synchronized void setLocalMode(final JFCAppMode mode) {
    _mode = mode;
  }

  /**
   * システムが管理している現在のモード状態を返します<br>
   * 未設定の場合、wagby.startupmode が設定されていれば<br>
   * その状態を返します。それも未設定なら JFCAppMode#Normal が返ります<br>
   *
   *
   * @return JFCAppMode
   */
  public synchronized JFCAppMode getMode() {
    // An unknown or blank startup mode, e.g. "maint", falls back to Normal. The result is cached,
    // so the property is read only once.
    if (_mode == null)
      _mode = JFCAppMode.valueOfIgnoreCase(defaultAppMode);
    if (_mode == null)
      _mode = JFCAppMode.Normal;
    return _mode;
  }

  /**
   * 操作ユーザ以外のログオン数を返します<br>
   *
   * @param username 操作ユーザ名
   * @return int 操作ユーザ以外でログオンしている数
   */
  public int checkLogon(final String username) {
    int count = 0;

    // This counts sessions, not distinct users, so one other user with two sessions adds 2. A null
    // username counts every session.
    for(LogonStatus lstatus : LSMAN.getCurrentLogonUsers()) {
      if (lstatus.getUsername().equals(username) == false)
        count++;
    }

    if(count > 0)
      logger.log(LogCodeManager.getPriority(LogCode.JFC90021),LogCodeManager.getMessage(LogCode.JFC90021,String.valueOf(count)));

    return count;
  }

  /**
   * ログオンしているユーザを<br>
   * 操作ユーザのみ残して強制的にリリースします<br>
   * リリース後も他のユーザが残っている場合は IllegalStateException を投げます<br>
   *<br>
   * @param username 操作ユーザ名
   * @param sb リリースしたユーザ名を追記するバッファ
   */
  public void logoffAll(final String username, final StringBuilder sb) {
    int usercount = 0;

    LogonStatus[] lstatus_ary = LSMAN.getCurrentLogonUsers();

    for(LogonStatus lstatus : lstatus_ary) {
      if (lstatus.getUsername().equals(username)) {
        usercount++;
      } else {
        // Each session is released by name and session ID. The name is recorded in sb before any
        // later check can throw.
        LSMAN.releaseUserObject(lstatus.getUsername(), lstatus.getSessionId());
        sb.append(lstatus.getUsername()).append(" ");
        logger.log(LogCodeManager.getPriority(LogCode.JFC90022),LogCodeManager.getMessage(LogCode.JFC90022,lstatus.getUsername()));
      }
    }

    int count = LSMAN.getCount();
    // The total after release must not exceed the operating user's own sessions. Example: 2 own
    // sessions and 3 others should leave 2, so a login arriving meanwhile makes the count 3, which
    // throws.
    if (count > usercount) {
      StringBuilder sb0 = new StringBuilder();
      for(LogonStatus lstatus : LSMAN.getCurrentLogonUsers()) {
        sb0.append(lstatus.getUsername());
        sb0.append(" (");
        sb0.append(lstatus.getSessionId());
        sb0.append(") ");
      }
      logger.log(LogCodeManager.getPriority(LogCode.JFC90023),LogCodeManager.getMessage(LogCode.JFC90023,sb0.toString()));
      throw new IllegalStateException(sb0.toString());
    }
  }

}
