/*
 * Holds the logon screen's user, password and language from the request, and the URLs to forward
 * to on success and on failure. reset clears all of them.
 */
package jp.dravovio.jfc.controller;

import javax.servlet.http.HttpServletRequest;

/**
 * ログオン画面のフォーム。リクエストパラメータ user, pass, lang がバインドされる。
 */
public class LogonForm {

	private String user;

	private String pass;

	private String lang;

	private String forwardUrl;

	private String errorForwardUrl;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public String getErrorForwardUrl() {
		return errorForwardUrl;
	}

	public void setErrorForwardUrl(String errorForwardUrl) {
		this.errorForwardUrl = errorForwardUrl;
	}

	/**
	 * ログオン後に入力値を消去する。
	 * @param request リクエスト
	 */
	public void reset(HttpServletRequest request) {
		// The request argument is not read. All five fields become null, so the password does not
		// stay in the form after logon.
		user = null;
		pass = null;
		lang = null;
		forwardUrl = null;
		errorForwardUrl = null;
	}
}
