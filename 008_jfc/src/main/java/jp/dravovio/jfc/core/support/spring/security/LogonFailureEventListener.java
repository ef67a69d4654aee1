/*
 * Raises the stored password-failure count of the named user when Spring Security reports bad
 * credentials. It returns early when the exception class is exactly UsernameNotFoundException, or
 * when the configured failure limit is zero or less, so here the limit only switches the feature
 * on or off. Otherwise it loads the user through the UserInfo from UserInfoFactory, increments the
 * count and writes the row back, closing that UserInfo on every path once it has been obtained.
 */
package jp.dravovio.jfc.core.support.spring.security;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoBase;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.autoconfiguration.SecurityProperties;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * ログイン失敗時に呼ばれるリスナー.
 *
 */
public class LogonFailureEventListener implements ApplicationListener<AuthenticationFailureBadCredentialsEvent> {
  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(LogonFailureEventListener.class);

  /** セキュリティ設定. */
  @Autowired protected SecurityProperties securityProperties;
  /** JFC 設定. */
  @Autowired protected JfcConfig jfcConfig;

  @Override
  public void onApplicationEvent(AuthenticationFailureBadCredentialsEvent event) {
    // Exact class match: a subclass of UsernameNotFoundException is not skipped here.
    if (event.getException().getClass().equals(UsernameNotFoundException.class)) {
      return;
    }

    // ロックアウト設定チェック
    int passwordMaxFailureCount = this.jfcConfig.getUserinfoFailedpasswordCount();
    if (passwordMaxFailureCount <= 0) {
      return;
    }

    UserInfo userinfo = UserInfoFactory.getUserInfo();
    // ユーザー情報が取得できない場合は処理しない
    if (userinfo == null) {
      logger.log(LogCodeManager.getLevel(LogCode.JFC00012), LogCodeManager.getMessage(LogCode.JFC00012));
      return;
    }

    String username = (String) event.getAuthentication().getPrincipal();
    try {
      // A UserInfo that is not a UserInfoBase throws ClassCastException here, and the catch below
      // turns it into the JFC00011 log.
      UserInfoBase userinfobase = (UserInfoBase) userinfo;
      IJuser juser = userinfobase.getJuser(username);
      if (juser == null) {
        return;
      }
      // ユーザーのパスワード試行回数
      if (juser.getPasswdErrCount() < 1) {
        juser.setPasswdErrCount(1);
      } else {
        juser.setPasswdErrCount(juser.getPasswdErrCount() + 1);
      }

      // ユーザーテーブル更新
      userinfobase.updateJuser(juser);
    } catch (Exception e) {
      logger.log(LogCodeManager.getLevel(LogCode.JFC00011), LogCodeManager.getMessage(LogCode.JFC00011, username));
    } finally {
      // Also runs after the early return for an unknown user, so the UserInfo is released on each
      // path inside the try.
      userinfo.close();
    }

  }

}
