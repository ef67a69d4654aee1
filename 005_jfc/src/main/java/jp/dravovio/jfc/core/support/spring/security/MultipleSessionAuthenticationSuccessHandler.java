/*
 * Saved-request success handler whose redirects go through MultipleSessionRedirectStrategy; before
 * redirecting, it copies the request's language parameter into the session.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

/**
 * マルチセッション用の認証成功ハンドラ
 *
 */
public class MultipleSessionAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

	public MultipleSessionAuthenticationSuccessHandler(String defaultTargetUrl) {
		// By default a saved request, if present, wins over the default target URL.
		this(defaultTargetUrl, false);
	}

	public MultipleSessionAuthenticationSuccessHandler(String defaultTargetUrl, boolean alwaysUseDefaultTargetUrl) {
		setDefaultTargetUrl(defaultTargetUrl);
		setAlwaysUseDefaultTargetUrl(alwaysUseDefaultTargetUrl);
		setRedirectStrategy(new MultipleSessionRedirectStrategy());
	}

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException {

		// リクエスト・パラメータlanguageをセッションに格納する
		request.getSession(true).setAttribute("language", request.getParameter("language"));

		// The language is stored before this call, so the session holds it before the redirect; a
		// missing parameter stores null, which under the Servlet API removes any earlier value.
		super.onAuthenticationSuccess(request, response, authentication);
	}
}
