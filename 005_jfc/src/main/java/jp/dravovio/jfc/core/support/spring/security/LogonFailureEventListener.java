/*
 * Counts failed passwords on bad-credential events. When a positive maximum is configured, it
 * loads the user's record through UserInfoBase, raises its error counter by one and saves it.
 * Unknown user names, a missing UserInfo and users with no record are ignored. Any failure while
 * loading or saving is logged instead of thrown.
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

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * ログオン失敗時のイベントを処理するリスナ
 *
 */
public class LogonFailureEventListener implements ApplicationListener<AuthenticationFailureBadCredentialsEvent> {

	private static final Logger logger = Logger.getLogger(LogonFailureEventListener.class);

	@Autowired
	protected SecurityProperties securityProperties;

	@Autowired
	protected JfcConfig jfcConfig;

	/**
	 * ログオン失敗のイベントを処理します。
	 */
	@Override
	public void onApplicationEvent(AuthenticationFailureBadCredentialsEvent event) {

		// UserNameが見つからない場合
		if (event.getException().getClass().equals(UsernameNotFoundException.class)) {
			// The class is compared exactly, so only UsernameNotFoundException itself ends here;
			// its subclasses are still counted.
			return;
		}

		// Passwordの最大エラー回数を取得します
		int passwordMaxFailureCount = jfcConfig.getUserinfoFailedpasswordCount();

		// 最大エラー回数が設定されていない場合は何もしない
		if (passwordMaxFailureCount <= 0) {
			// A maximum of zero or less turns counting off.
			return;
		}

		// ユーザ情報
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (userinfo == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00012), LogCodeManager.getMessage(LogCode.JFC00012));
			return;
		}

		// ユーザ名
		String username = (String)event.getAuthentication().getPrincipal();

		try {
			// The cast sits inside the try, so a UserInfo that is not a UserInfoBase is logged as
			// a failure.
			UserInfoBase userinfobase = (UserInfoBase)userinfo;

			IJuser juser = userinfobase.getJuser(username);

			if (juser == null) {
				return;
			}

			// A counter below 1, including a negative one, is set to 1; otherwise it grows by one,
			// e.g. 3 becomes 4.
			if (juser.getPasswdErrCount() < 1) {
				juser.setPasswdErrCount(1);
			}
			else {
				juser.setPasswdErrCount(juser.getPasswdErrCount() + 1);
			}

			userinfobase.updateJuser(juser);
		}
		catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00011), LogCodeManager.getMessage(LogCode.JFC00011, username));
		}
		finally {
			// The UserInfo is closed whether the update succeeded, failed or returned early for a
			// user with no record.
			userinfo.close();
		}
	}
}
