/*
 * An MVC interceptor that acts only after the handler has finished, and only on requests that
 * carry the authentication header.
 */
package jp.dravovio.jfc.core.support.spring.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.core.util.StringUtils;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * REST API を認証ヘッダ (XAuthorizationHeaderAuthenticationFilter.HEADER_NAME) で認証して呼び出した場合、
 * 処理の後にそのリクエストのために作られたセッションを破棄する (ログオフ)。
 */
public class HeaderAuthenticationLogoffInterceptor implements HandlerInterceptor {

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		// A request without the header keeps its session, and a blank header counts as absent.
		if (StringUtils.isBlank(request.getHeader(XAuthorizationHeaderAuthenticationFilter.HEADER_NAME))) {
			return;
		}
		// getSession(false) avoids creating a session only to destroy it; null means there is none
		// to end.
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
	}
}
