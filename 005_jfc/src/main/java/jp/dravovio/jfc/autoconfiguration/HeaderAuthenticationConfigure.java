/*
 * Configurer that builds an XAuthorizationHeaderAuthenticationFilter around the builder's shared
 * AuthenticationManager and attaches the shared RememberMeServices when one exists. It inserts the
 * filter before UsernamePasswordAuthenticationFilter, so header authentication is tried ahead of
 * form logon.
 */
package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.core.support.spring.security.XAuthorizationHeaderAuthenticationFilter;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.RememberMeServices;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class HeaderAuthenticationConfigure<B extends HttpSecurityBuilder<B>> extends
		AbstractHttpConfigurer<HeaderAuthenticationConfigure<B>, B> {

	/**
	 * {@inheritDoc}
	 */
	public void configure(B http) throws Exception {
		AuthenticationManager authenticationManager =
				http.getSharedObject(AuthenticationManager.class);
		XAuthorizationHeaderAuthenticationFilter authenticationFilter =
				new XAuthorizationHeaderAuthenticationFilter(authenticationManager);

		RememberMeServices rememberMeServices =
				http.getSharedObject(RememberMeServices.class);
		if (rememberMeServices != null) {
			authenticationFilter.setRememberMeServices(rememberMeServices);
		}
		// The filter is added as constructed; it is not passed through postProcess, unlike the
		// filters of the other configurers here.
		http.addFilterBefore(authenticationFilter, UsernamePasswordAuthenticationFilter.class);
	}
}
