package jp.dravovio.jfc;

import java.sql.Timestamp;

import jp.dravovio.jfc.model.PresentationBase;
import jp.dravovio.jfc.model.juser.IJuser;

/**
 * The password handling that the hooks of the juser actions (as the Excel compiler writes them)
 * call once the presentation model has been copied into the user: a password typed on the form is
 * stored as its digest (User.hash) with the date of the change; an empty one keeps the stored
 * password that the update's read put into the page map (passwd_preserve), which the user holds
 * already when its model keeps the password (keep, as the Excel compiler writes juser).
 */
public final class JuserPHelper2 {

	private JuserPHelper2() {
	}

	/** Insert or update by an administrator: a new password must be changed by the user at the next logon. */
	public static void setPasswdChangeFlag(PresentationBase<?> juser_p, ActionParameter p, IJuser juser) {
		if (storePasswd(p, juser)) {
			juser.setPasswdChangeFlag("on");
		}
	}

	/** The user's own password change: the change flag is cleared. */
	public static void resetPasswdChangeFlag(PresentationBase<?> juser_p, ActionParameter p, IJuser juser) {
		if (storePasswd(p, juser)) {
			juser.setPasswdChangeFlag("off");
		}
	}

	private static boolean storePasswd(ActionParameter p, IJuser juser) {
		String passwd = juser.getPasswd();
		Object stored = p.pageMap.get("passwd_preserve");
		// The store model keeps its password (keep): an empty input leaves the stored digest in the user.
		if (passwd == null || passwd.length() == 0 || passwd.equals(stored)) {
			juser.setPasswd((String) stored);
			return false;
		}
		juser.setPasswd(User.hash(passwd));
		juser.setPasswdChangeDate(new Timestamp(System.currentTimeMillis()));
		return true;
	}
}
