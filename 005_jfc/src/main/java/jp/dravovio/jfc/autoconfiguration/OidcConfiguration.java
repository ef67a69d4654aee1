/*
 * Configures OpenID Connect login and is active only when OAuth2 client registrations are
 * configured. Every request except static assets must be authenticated through oauth2Login. Users
 * loaded from the provider are wrapped in DefaultOidcUserDetails by the nested service, which
 * becomes the OIDC user service bean unless the application defines its own.
 */
package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.core.support.spring.security.oidc.DefaultOidcUserDetails;
import jp.dravovio.jfc.core.support.spring.security.oidc.OidcUsernameResolver;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.security.oauth2.client.ClientsConfiguredCondition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserRequest;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;

@Configuration
@Conditional(ClientsConfiguredCondition.class)
public class OidcConfiguration extends WebSecurityConfigurerAdapter {
	@Autowired
	protected SecurityProperties securityProperties;
	
	public class OidcUserDetailsService extends OidcUserService {
		/**
		 * Spring fills this field when the object is returned from oidcUserService. With
		 * required=false it stays null when no resolver bean exists, and that null is passed on to
		 * DefaultOidcUserDetails.
		 */
		@Autowired(required=false)
		private OidcUsernameResolver resolver;

		public OidcUserDetailsService() {
		}
		
		@Override
		public OidcUser loadUser(OidcUserRequest userRequest) throws OAuth2AuthenticationException {
			// The standard service fetches the ID token and user info first; the cast relies on
			// its result being a DefaultOidcUser, and any other type would raise
			// ClassCastException.
			OidcUser oidcUser = super.loadUser(userRequest);
			return new DefaultOidcUserDetails((DefaultOidcUser)oidcUser, resolver);
		}
		
	}
	
	
	@Bean
	@ConditionalOnMissingBean
	public OAuth2UserService<OidcUserRequest, OidcUser> oidcUserService() {
		return new OidcUserDetailsService();
	}
	@Override
	public void configure(WebSecurity web) throws Exception {
		// Ignored paths bypass the security filter chain completely, so images, CSS, JS, the error
		// page, favicon and dojo release files are served without login.
		web
			.ignoring()
				.antMatchers("/img/**"
					, "/**/*.css"
					, "/**/*.js"
					, "/error"
					)
				.antMatchers("/**/favicon.ico")
				.antMatchers("/dojo-release-*/**")
						;
	}
	@Override
    protected void configure(HttpSecurity http) throws Exception {
        // CSRF protection is disabled, and frames are allowed only from the same origin. Logout
        // invalidates the session and then redirects to the remote-user logoff URL.
        http
        	.authorizeRequests()
        		.anyRequest().authenticated()
        	.and()
        	.headers()
        		.frameOptions()
        			.sameOrigin()
        			.and()
        	.oauth2Login(Customizer.withDefaults())
        	.oauth2Client()
        	.and()
        	.logout()
			.logoutSuccessUrl(securityProperties.getRemoteUserLogoffSuccessUrl())
			.invalidateHttpSession(true)
			.permitAll()
        	.and()
        	.csrf().disable()
        	;
		
    }

}
