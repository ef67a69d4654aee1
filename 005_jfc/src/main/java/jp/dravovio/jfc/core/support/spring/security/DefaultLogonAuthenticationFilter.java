/*
 * Logs each eligible request in with one fixed account, set in the constructor or through the
 * setters, and ignores any credentials sent in the request. requiresAuthentication screens
 * requests first: an existing authenticated context, the ignore parameter, or an expired session
 * without the internet-account cookie all skip logon. Only after these checks does the parent's
 * URL matcher decide. On success the parent's handling runs and the request then continues down
 * the filter chain.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.util.WebUtils;

/**
 * 既定のLogon認証を処理するフィルタ
 *
 */
public class DefaultLogonAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

	/** __jfc_ignore_defaultLogonのクエリ文字列名 */
	public static final String IGNORE_DEFAULT_LOGON_PARAMETER = "__jfc_ignore_defaultLogon";

	/** User-Name */
	private String internetUserName;

	/** Password */
	private String internetUserPassword;

	/**
	 * DefaultLogonAuthenticationFilterを生成するコンストラクタ
	 * @param internetUserName User-Name
	 * @param internetUserPassword Password
	 */
	public DefaultLogonAuthenticationFilter(String internetUserName, String internetUserPassword) {
		this.internetUserName = internetUserName;
		this.internetUserPassword = internetUserPassword;
		// Lets GET and other methods attempt logon, not only POST.
		setPostOnly(false);
	}

	@Override
	protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// すでに認証されている場合
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.isAuthenticated()) {
			return false;
		}

		// リクエスト・パラメータ__jfc_ignore_defaultLogonが設定されている場合はスキップ
		if ("true".equalsIgnoreCase(request.getParameter(IGNORE_DEFAULT_LOGON_PARAMETER))) {
			// Any casing of true skips, e.g. TRUE; other values or a missing parameter do not.
			return false;
		}

		// JSESSIONIDはあるが、期限切れの場合
		// ただし、インターネット・アカウントのセッションタイムアウトの場合は除く
		if (isSessionTimeout(request) && !isInternetAccountTimeout(request)) {
			return false;
		}

		// 親の判定結果に従う
		return super.requiresAuthentication(request, response);
	}

	/**
	 * セッションのタイムアウトか判定します。
	 * @param request リクエスト
	 * @return セッションのタイムアウトのときtrue、それ以外のときfalse
	 */
	private boolean isSessionTimeout(HttpServletRequest request) {
		// True only when the client sent a session ID that the container no longer accepts; a
		// request with no session ID is never a timeout.
		return StringUtils.isNotBlank(request.getRequestedSessionId())
				&& !request.isRequestedSessionIdValid();
	}

	/**
	 * インターネット・アカウントのセッションタイムアウトか判定します。
	 * 既定のCookie（__jfc_cookie_internet_account）がtrueを示している場合、インターネット・アカウントのセッションタイムアウトとみなします。
	 * @param request リクエスト
	 * @return インターネット・アカウントのセッションタイムアウトのときtrue、それ以外のときfalse
	 */
	private boolean isInternetAccountTimeout(HttpServletRequest request) {
		Cookie cookie = WebUtils.getCookie(request, "__jfc_cookie_internet_account");
		if (cookie == null) {
			return false;
		}
		// Boolean.parseBoolean accepts only "true", ignoring case; every other value counts as
		// false.
		return Boolean.parseBoolean(cookie.getValue());
	}

	/**
	 * User-Nameを返します。
	 * @param request リクエスト
	 * @return User-Name
	 */
	@Override
	protected String obtainUsername(HttpServletRequest request) {
		// The request is not read; the configured name is always used.
		return internetUserName;
	}

	/**
	 * User-Nameを設定します。
	 * @param internetUserName User-Name
	 */
	public void setInternetUserName(String internetUserName) {
		this.internetUserName = internetUserName;
	}

	/**
	 * Passwordを返します。
	 * @param request リクエスト
	 * @return Password
	 */
	@Override
	protected String obtainPassword(HttpServletRequest request) {
		return internetUserPassword;
	}

	/**
	 * Passwordを設定します。
	 * @param internetUserPassword Password
	 */
	public void setInternetUserPassword(String internetUserPassword) {
		this.internetUserPassword = internetUserPassword;
	}

	@Override
	protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain, Authentication authResult)
			throws IOException, ServletException {
		super.successfulAuthentication(request, response, chain, authResult);
		// Passes the request on after authentication, so the resource originally asked for is
		// processed in this same request.
		chain.doFilter(request, response);
	}
}
