/*
 * Wraps an authenticated OpenID Connect user as Spring Security UserDetails. It keeps the user's
 * authorities, ID token and user info, but reports the resolved username.
 */
package jp.dravovio.jfc.core.support.spring.security.oidc;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;

/**
 * OpenID Connect で認証したユーザ。名前は OidcUsernameResolver が決めたユーザ名で、
 * リゾルバが無い場合は元のユーザの名前 (既定では sub クレーム) になる。
 */
public class DefaultOidcUserDetails extends DefaultOidcUser implements UserDetails {

	private static final long serialVersionUID = 1L;

	private final String username;

	public DefaultOidcUserDetails(DefaultOidcUser oidcUser, OidcUsernameResolver resolver) {
		super(oidcUser.getAuthorities(), oidcUser.getIdToken(), oidcUser.getUserInfo());
		// The name is resolved once, here. Without a resolver, the wrapped user's own name is
		// kept.
		this.username = resolver != null ? resolver.resolveUsername(oidcUser) : oidcUser.getName();
	}

	@Override
	public String getName() {
		return username;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		// No password is held, and every account status flag returns true, so Spring's account
		// checks never reject this user.
		return null;
	}

	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
