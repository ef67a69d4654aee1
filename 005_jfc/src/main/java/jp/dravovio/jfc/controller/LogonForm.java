package jp.dravovio.jfc.controller;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * The values of the logon screen: user name, password, language and the addresses to go to
 * after a successful and a failed logon.
 */
public class LogonForm implements Serializable {

	private static final long serialVersionUID = 1L;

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

	/** Forgets the entered values once the logon is done, so the password is not kept. */
	public void reset(HttpServletRequest request) {
		user = null;
		pass = null;
		lang = null;
		forwardUrl = null;
		errorForwardUrl = null;
	}
}
