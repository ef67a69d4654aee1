/*
 * Accepts a user only when the current call stack holds a frame of JFCBaseJobBean or
 * AbstractDbUploadUpdateRunnableMonitor2 and getValidJuser then finds a record for the name. The
 * stack check runs first, so a call from any other path returns false without looking the user up.
 */
package jp.dravovio.jfc;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.model.juser.IJuser;

public class JFCAppJobLoginModule extends JFCAppLoginModule {

    @Override
    protected boolean verifyUser(final UserInfo userinfo, final String username, final char[] password) throws AccountExpiredException {

        // ジョブ実行経路から呼ばれた場合のみ許可する
        boolean calledJFCBaseJobBean = false;
        // Class names are compared as exact fully qualified strings, so moving or renaming either
        // class stops it matching. The scan stops at the first hit.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement e :stackTraceElements) {
            if ("jp.dravovio.jfc.job.JFCBaseJobBean".equals(e.getClassName())) {
                calledJFCBaseJobBean = true;
                break;
            }

            if ("jp.dravovio.jfc.AbstractDbUploadUpdateRunnableMonitor2".equals(e.getClassName())) {
                calledJFCBaseJobBean = true;
                break;
            }

        }

        if (calledJFCBaseJobBean == false)
            return false;

        IJuser juser = userinfo.getValidJuser(username);
        if (juser == null)
            return false;
        else
            return true;
    }
}
