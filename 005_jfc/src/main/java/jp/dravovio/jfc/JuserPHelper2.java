package jp.dravovio.jfc;

import jp.dravovio.jfc.model.PresentationBase;
import jp.dravovio.jfc.model.juser.IJuser;

import org.apache.commons.lang3.StringUtils;

/**
 * The password-change flag of a user (juser's passwdChangeFlag, which the logon reads) from the
 * user screens: the item compulsoryChange of the user's presentation model asks for a new password
 * at the next logon. The hook code that the Excel compiler gives the juser insert, update and
 * password-change actions calls it.
 */
public final class JuserPHelper2 {

    private JuserPHelper2() {
    }

    /** Turns the flag on when compulsoryChange is given, and clears it otherwise. */
    public static void setPasswdChangeFlag(PresentationBase<?> juser_p, ActionParameter p, IJuser juser) {
        juser.setPasswdChangeFlag(StringUtils.isNotEmpty(juser_p.plGetAsString("compulsoryChange")) ? "on" : null);
    }

    /** Clears the flag: the user has set a new password. */
    public static void resetPasswdChangeFlag(PresentationBase<?> juser_p, ActionParameter p, IJuser juser) {
        juser.setPasswdChangeFlag(null);
    }
}
