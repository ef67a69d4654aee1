/*
 * Logout success handler that redirects to the given URL through MultipleSessionRedirectStrategy,
 * so the session alias is carried to the page after logout.
 */
package jp.dravovio.jfc.core.support.spring.security;

import org.springframework.security.web.authentication.logout.SimpleUrlLogoutSuccessHandler;

/**
 * マルチセッション用のログアウトに成功した時のハンドラ
 *
 */
public class MultipleSessionLogoutSuccessHandler extends SimpleUrlLogoutSuccessHandler {

	public MultipleSessionLogoutSuccessHandler(String logoutSuccessUrl) {
		setDefaultTargetUrl(logoutSuccessUrl);
		setRedirectStrategy(new MultipleSessionRedirectStrategy());
	}
}
