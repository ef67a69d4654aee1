package jp.dravovio.jfc;

import java.io.IOException;
import java.security.Principal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * The JAAS login module of the application (configured by the generated JAAS file). It checks
 * the user name and password against the user information of UserInfoFactory, and gives the subject
 * a JFCUserPrincipal for the user, the principal of all users and the principals the user
 * information holds for the user.
 */
public class JFCAppLoginModule implements LoginModule {

	/** The principal that every logged-on user holds (the generated policy's grant for all users). */
	public static final String ALL_USERS_PRINCIPAL = "jshparam_all_users";

	private Subject subject;

	private CallbackHandler callbackHandler;

	private boolean succeeded;

	private final Set<Principal> principals = new HashSet<Principal>();

	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
	}

	@Override
	public boolean login() throws LoginException {
		NameCallback nameCallback = new NameCallback("username");
		PasswordCallback passwordCallback = new PasswordCallback("password", false);
		try {
			callbackHandler.handle(new Callback[] { nameCallback, passwordCallback });
		} catch (IOException | UnsupportedCallbackException e) {
			throw new LoginException(e.toString());
		}
		String name = nameCallback.getName();
		char[] password = passwordCallback.getPassword();
		passwordCallback.clearPassword();
		if (name == null) {
			throw new FailedLoginException("no user name");
		}
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (!verifyUser(userinfo, name, password == null ? new char[0] : password)) {
			throw new FailedLoginException(name);
		}
		principals.clear();
		principals.add(new JFCUserPrincipal(name));
		// the principal of all users, which the generated subject policy grants what every user may do
		principals.add(new JFCAppPrincipal(ALL_USERS_PRINCIPAL));
		Principal[] userPrincipals = userinfo.getPrincipals(name);
		if (userPrincipals != null) {
			for (Principal principal : userPrincipals) {
				principals.add(principal);
			}
		}
		succeeded = true;
		return true;
	}

	/**
	 * Checks the password of the user. Subclasses may check otherwise.
	 */
	protected boolean verifyUser(UserInfo userinfo, String username, char[] password) throws AccountExpiredException {
		return userinfo.verifyUser(username, password);
	}

	@Override
	public boolean commit() throws LoginException {
		if (!succeeded) {
			return false;
		}
		subject.getPrincipals().addAll(principals);
		return true;
	}

	@Override
	public boolean abort() throws LoginException {
		if (!succeeded) {
			return false;
		}
		succeeded = false;
		principals.clear();
		return true;
	}

	@Override
	public boolean logout() throws LoginException {
		subject.getPrincipals().removeAll(principals);
		principals.clear();
		succeeded = false;
		return true;
	}
}
