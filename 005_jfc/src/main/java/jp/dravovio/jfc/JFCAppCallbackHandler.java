/*
 * Answers JAAS name and password callbacks with the credentials fixed at construction, so a login
 * can run without asking anyone.
 */
package jp.dravovio.jfc;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Hands the user name and password of a logon to the login modules.
 */
public class JFCAppCallbackHandler implements CallbackHandler {

	private final String username;

	private final String password;

	public JFCAppCallbackHandler(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(username);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else {
				// Any other callback type ends the whole handle call; JFCAppLoginModule turns this
				// exception into a LoginException.
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
