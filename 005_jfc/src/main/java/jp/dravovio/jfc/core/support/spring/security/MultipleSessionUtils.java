/*
 * Static helpers for multi-session URLs. They find Spring Session's HttpSessionManager in the
 * request attributes and build the link that MultipleSessionAutoLogonFilter acts on, adding the
 * current alias as _ss.
 */
package jp.dravovio.jfc.core.support.spring.security;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.core.util.PankuzuUtils;
import jp.dravovio.jfc.core.util.StringUtils;

import org.springframework.session.web.http.HttpSessionManager;

/**
 * マルチセッション用のユーティリティ
 *
 */
public class MultipleSessionUtils {

	/**
	 * Protected, so only subclasses or this package can create instances; all members are static.
	 */
	protected MultipleSessionUtils() {
	}

	/**
	 * マルチセッションの自動ログオンURLを生成します。
	 *
	 * @param request リクエスト
	 * @return マルチセッションの自動ログオンURL
	 */
	public static String multipleSessionAutoLogonUrl(HttpServletRequest request) {

		// The target is the URL of the last PankuzuUtils item, or logon.do when that URL is blank.
		String pankuzuUrl = PankuzuUtils.url(PankuzuUtils.lastItem(request));
		if (StringUtils.isBlank(pankuzuUrl)) {
			pankuzuUrl = "logon.do";
		}
		String sessionAlias = MultipleSessionUtils.getCurrentSessionAlias(request);

		if (StringUtils.isBlank(sessionAlias)) {
			return pankuzuUrl;
		}
		else {
			// Example: menu.do?id=3 with alias 1 gives menu.do?id=3&_ss=1, while logon.do gives
			// logon.do?_ss=1.
			String connector = "?";
			if (StringUtils.contains(pankuzuUrl, "?")) {
				connector = "&";
			}
			return pankuzuUrl + connector + "_ss" + "=" + sessionAlias;
		}
	}

	/**
	 * 現在のセッションエイリアスを返します。
	 *
	 * @param request リクエスト
	 * @return セッションエイリアス
	 */
	public static String getCurrentSessionAlias(HttpServletRequest request) {
		HttpSessionManager httpSessionManager = httpSessionManager(request);
		if (httpSessionManager == null) {
			return null;
		}
		else {
			return httpSessionManager.getCurrentSessionAlias(request);
		}
	}

	/**
	 * HttpSessionManagerを返します。
	 * @param request リクエスト
	 * @return HttpSessionManager
	 */
	public static HttpSessionManager httpSessionManager(HttpServletRequest request) {
		return (HttpSessionManager)request.getAttribute(HttpSessionManager.class.getName());
	}
}
