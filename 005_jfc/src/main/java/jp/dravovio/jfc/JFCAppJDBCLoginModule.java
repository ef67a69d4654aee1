/*
 * Accepts a user when getValidJuser finds a record for the name. When that record has a non-null
 * password, updatePasswdChangeFlag runs on it before true is returned.
 */
package jp.dravovio.jfc;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.model.juser.IJuser;

public class JFCAppJDBCLoginModule extends JFCAppLoginModule {

  @Override
  protected boolean verifyUser(final UserInfo userinfo, final String username, final char[] password) throws AccountExpiredException {

    IJuser juser = userinfo.getValidJuser(username);

    if (juser == null) {
      return false;
    } else {
      if (juser.getPasswd() != null)
        userinfo.updatePasswdChangeFlag(juser);

      return true;
    }
  }
}
