/*
 * Authenticates REST calls that carry the credential header. The header is handed to Spring's
 * Basic authentication filter as if it were an Authorization header. Requests without it go on
 * unchanged.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * REST API のヘッダ認証フィルタ。
 * ヘッダ HEADER_NAME に Base64 で "ユーザ名:パスワード" を受け取り、
 * Basic 認証と同じ手順で認証する。ヘッダの無いリクエストはそのまま通す。
 */
public class XAuthorizationHeaderAuthenticationFilter extends BasicAuthenticationFilter {

	/** 認証ヘッダ名 */
	public static final String HEADER_NAME = "X-Wagby-Authorization";

	public XAuthorizationHeaderAuthenticationFilter(AuthenticationManager authenticationManager) {
		super(authenticationManager);
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		final String credentials = request.getHeader(HEADER_NAME);
		// A missing or blank header skips the parent filter, so an Authorization header the
		// request already carries is not checked here.
		if (StringUtils.isBlank(credentials)) {
			chain.doFilter(request, response);
			return;
		}
		// The wrapper changes only getHeader for "Authorization", matched case-insensitively. For
		// example, a header value " abc123 " is read as "Basic abc123", with the spaces trimmed.
		super.doFilterInternal(new HttpServletRequestWrapper(request) {
			@Override
			public String getHeader(String name) {
				if ("Authorization".equalsIgnoreCase(name)) {
					return "Basic " + credentials.trim();
				}
				return super.getHeader(name);
			}
		}, response, chain);
	}
}
