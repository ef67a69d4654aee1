/*
 * Login entry point that always redirects to the login form URL and never forwards, going through
 * MultipleSessionRedirectStrategy so the current session alias is added.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

/**
 * マルチセッション用のログインフォームURLエントリポイント
 *
 */
public class MultipleSessionLoginUrlAuthenticationEntryPoint extends LoginUrlAuthenticationEntryPoint {

	/**
	 * Protected so subclasses can swap in another strategy; commence uses this field, not the
	 * parent's redirect strategy.
	 */
	protected RedirectStrategy redirectStrategy = new MultipleSessionRedirectStrategy();

	public MultipleSessionLoginUrlAuthenticationEntryPoint(String loginFormUrl) {
		super(loginFormUrl);
	}

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
			throws IOException, ServletException {

		redirectStrategy.sendRedirect(
				request,
				response,
				determineUrlToUseForThisRequest(request, response, authException));
	}
}
