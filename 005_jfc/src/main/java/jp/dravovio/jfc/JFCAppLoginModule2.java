/*
 * The result depends only on getValidJuser: a null record gives false, any record gives true.
 */
package jp.dravovio.jfc;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.model.juser.IJuser;

/**
 * パスワードチェックなしでJuser情報からユーザチェックをするためだけのモジュール。<br/>
 */
public class JFCAppLoginModule2 extends JFCAppLoginModule {

  @Override
  protected boolean verifyUser(UserInfo userinfo, String username, char[] password)
    throws AccountExpiredException {
    IJuser juser = userinfo.getValidJuser(username);

    if (juser == null) {
      return false;
    } else {
      return true;
    }
  }
}
