/*
 * Unchecked exception carrying the rejection message, so callers need not declare it.
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * アドオンサーバがアドオンの認証キーを受け付けなかったことを表す例外。
 */
public class AddonAuthenticationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AddonAuthenticationException(String message) {
		super(message);
	}
}
