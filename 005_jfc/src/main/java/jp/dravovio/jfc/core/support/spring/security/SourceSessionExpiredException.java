/*
 * Authentication failure thrown by MultipleSessionAutoLogonFilter when the source session's logon
 * state is gone; SimpleAuthenticationFailureHandler maps it to the error.source.session.expired
 * message.
 */
package jp.dravovio.jfc.core.support.spring.security;

import org.springframework.security.core.AuthenticationException;

/**
 * 複製元のセッションが期限切れとなった場合にスローするException
 *
 */
public class SourceSessionExpiredException extends AuthenticationException {

	private static final long serialVersionUID = -5683281487604756295L;

	public SourceSessionExpiredException(String msg) {
		super(msg);
	}

	public SourceSessionExpiredException(String msg, Throwable t) {
		super(msg, t);
	}
}
