/*
 * Same logging failure handling as SimpleAuthenticationFailureHandler, but it redirects through
 * MultipleSessionRedirectStrategy so the session alias is kept.
 */
package jp.dravovio.jfc.core.support.spring.security;

/**
 * マルチセッション用の認証失敗ハンドラ
 *
 */
public class MultipleSessionAuthenticationFailureHandler extends SimpleAuthenticationFailureHandler {

	public MultipleSessionAuthenticationFailureHandler(String defaultFailureUrl) {
		super(defaultFailureUrl);
		setRedirectStrategy(new MultipleSessionRedirectStrategy());
	}
}
