package jp.dravovio.jfc.core.support.spring.security.oidc;

import org.springframework.security.oauth2.core.oidc.user.OidcUser;

/**
 * OpenID Connect で認証したユーザから、アプリケーションのユーザ名を決める。
 * Bean として登録すると OidcConfiguration / AADOAuth2AutoConfiguration が使用する。
 */
public interface OidcUsernameResolver {

	/**
	 * @param oidcUser 認証されたユーザ
	 * @return アプリケーションのユーザ名
	 */
	String resolveUsername(OidcUser oidcUser);
}
