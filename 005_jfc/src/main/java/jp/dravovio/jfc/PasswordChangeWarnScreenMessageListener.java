/*
 * Builds the password messages shown on a screen for the current user. When the user's
 * password-change flag is set, it returns one error straight away and adds no TTL warning. The
 * error is the expired one when a change date exists and is no longer valid, and the
 * initial-password one otherwise. Without the flag, it adds a warning carrying the remaining TTL
 * when the password is near expiry, and returns an empty set when neither case applies.
 */
package jp.dravovio.jfc;

import java.sql.Timestamp;

import jp.dravovio.jfc.error.Jfcerrors;

import org.apache.log4j.Logger;

public class PasswordChangeWarnScreenMessageListener implements ScreenMessageListener {

    private static final Logger logger = Logger.getLogger(PasswordChangeWarnScreenMessageListener.class.getName());

    @Override
    public Jfcerrors createMessage(ActionParameter p) {
        Jfcerrors errors = new Jfcerrors();

        JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
        Timestamp passwdChangeDate = p.user.getPasswdChangeDate();

        if (p.user.checkPasswdChangeFlag()) {
            if (passwdChangeDate != null && !User.isValidPasswd(passwdChangeDate.getTime())) {
                errors.addJfcerror(errorManager.getJfcerror("error.passwd.expired", p.locale));
            } else {
                errors.addJfcerror(errorManager.getJfcerror("error.init.passwd", p.locale));
            }
            return errors;
        }

        if (p.user.nearPasswdTTL()) {
            try {
                // Any exception here, including one caused by a null change date, is logged under
                // JFC00030 and the warning is left out.
                errors.addJfcwarn(errorManager.getJfcwarn("warn.near.passwd.ttl", new Object[] { User.getPasswdTTL(
                        passwdChangeDate.getTime()) }, p.locale));
            } catch (Exception e) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00030), LogCodeManager
                        .getMessage(LogCode.JFC00030));
                logger.debug(e);
            }
        }
        return errors;
    }
}
