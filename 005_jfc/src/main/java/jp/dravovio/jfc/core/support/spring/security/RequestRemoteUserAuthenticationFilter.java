/*
 * Pre-authentication filter that takes the principal from HttpServletRequest#getRemoteUser instead
 * of a request attribute.
 */
package jp.dravovio.jfc.core.support.spring.security;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.preauth.PreAuthenticatedCredentialsNotFoundException;
import org.springframework.security.web.authentication.preauth.RequestAttributeAuthenticationFilter;

/**
 * HttpServletRequest#getRemoteUser()の値をプリンシパルとして取得する
 * 事前認証フィルター。
 *
 */
public class RequestRemoteUserAuthenticationFilter extends RequestAttributeAuthenticationFilter {

	/**
	 * False by default, so a missing remote user gives a null principal instead of an exception.
	 */
	private boolean exceptionIfRemoteUserMissing;

	/**
	 * 事前認証されたプリンシパルを取得します。
	 *
	 */
	@Override
	protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {
		String principal = request.getRemoteUser();
		// The exception is thrown only when the flag is on; otherwise null is returned and the
		// parent leaves the request unauthenticated.
		if ((principal == null) && (exceptionIfRemoteUserMissing)) {
			throw new PreAuthenticatedCredentialsNotFoundException("HttpServletRequest#getRemoteuser() is null.");
		}
		return principal;
	}

	public void setExceptionIfRemoteUserMissing(boolean exceptionIfRemoteUserMissing) {
		this.exceptionIfRemoteUserMissing = exceptionIfRemoteUserMissing;
	}

}
