/*
 * Redirects to a path relative to the application, with the current session alias added.
 * sendRedirect rewrites the URL through encodeURL before the parent sends it. calculateRedirectUrl
 * passes the result through unchanged, so the parent adds no context path to the relative URL.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.PortResolverImpl;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.session.web.http.HttpSessionManager;

/**
 * セッションエイリアスをURLに付加してリダイレクトを行うリダイレクト戦略
 *
 */
public class MultipleSessionRedirectStrategy extends DefaultRedirectStrategy {

	/**
	 * リダイレクトURLを計算する
	 *
	 * 一切のURLの補正をせずにリダイレクト先のURLを返す
	 */
	@Override
	protected String calculateRedirectUrl(String contextPath, String url) {
		return url;
	}

	/**
	 * リダイレクトを実行する
	 *
	 * ベースURLを削除した上でセッションエイリアスを付加して相対パスでリダイレクトを行う
	 */
	@Override
	public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {

		super.sendRedirect(request, response, encodeURL(request, url));
	}

	/**
	 * URLにセッションエイリアスを付加して補正します。
	 *
	 * @param request リクエスト
	 * @param url リダイレクトURL
	 * @return 補正後のURL
	 */
	protected String encodeURL(HttpServletRequest request, String url) {

		// Remove the base URL from the url
		url = StringUtils.removeStart(url, baseUrl(request));

		// Remove the first slash
		url = StringUtils.removeStart(url, "/");

		if (StringUtils.isBlank(url)) {
			url = "./";
		}

		// HttpSessionManagerの取得
		HttpSessionManager httpSessionManager = (HttpSessionManager)request.getAttribute(HttpSessionManager.class.getName());
		if (httpSessionManager == null) {
			// Without multi-session support the relative URL is sent without an alias.
			return url;
		}

		// URLにセッションエイリアスを付加して返す
		return httpSessionManager.encodeURL(url, httpSessionManager.getCurrentSessionAlias(request));
	}

	/**
	 * ベースURLを取得します。
	 *
	 * @param request リクエスト
	 * @return ベースURL
	 */
	protected String baseUrl(HttpServletRequest request) {
		// Scheme, host, port and context path joined into an absolute URL with no query string.
		return UrlUtils.buildFullRequestUrl(request.getScheme(), request.getServerName(), new PortResolverImpl().getServerPort(request), request.getContextPath(),
				null);
	}
}
