/*
 * Builds the security filter chain for REST requests, meaning those whose path matches the regex
 * in wagby.security.resturl_regex; the configuration is created only when that property is set to
 * a value other than false. Clients sign in by posting user and pass to /rest/session, which is
 * open to all, while every other matching request needs an authenticated user. A successful
 * sign-in is forwarded to /rest/session2 and a failed one goes to the failure handler. An
 * unauthenticated request gets a bare 401 instead of a login page.
 */
package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.core.support.spring.security.SimpleAuthenticationFailureHandler;
import jp.dravovio.jfc.core.util.CollectionUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnSingleCandidate;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer;
import org.springframework.security.config.annotation.web.configurers.FormLoginConfigurer;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.servletapi.SecurityContextHolderAwareRequestWrapper;

/** RESTAPI用セキュリティ設定
 *
 */
@Order(52)
@Configuration
@ConditionalOnSingleCandidate(SecurityRestCustomizeConfiguration.class)
@ConditionalOnProperty("wagby.security.resturl_regex")
public class SecurityRestCustomizeConfiguration extends WebSecurityConfigurerAdapter {

	/** セキュリティ関連の独自設定値 */
    @Autowired
    protected SecurityProperties securityProperties;

    @Override
	protected void configure(HttpSecurity http) throws Exception {
    	// regexMatcher must come first, because it limits every rule after it to the REST requests
    	// and leaves other paths outside this chain. CSRF and the request cache are disabled, so
    	// no token is required and no request is saved for replay after sign-in. CORS is added
    	// only when allowed origins are configured.
    	http
    		.regexMatcher(securityProperties.getResturlRegex())
    			.authorizeRequests()
    				.antMatchers("/rest/session").permitAll()
    			.anyRequest().authenticated()
    		  .and()
            .formLogin()
            		.usernameParameter("user")
            		.passwordParameter("pass")
            		.loginProcessingUrl("/rest/session")
            		// Spring Security's request wrapper gives LogonService the authenticated user as
            		// its remote user: the forward leaves the chain before the chain wraps it.
            		.successHandler((request, response, authentication) -> request.getRequestDispatcher("/rest/session2")
            				.forward(new SecurityContextHolderAwareRequestWrapper(request, "ROLE_"), response))
            		.failureHandler(authenticationFailureHandler())
    				.and()
    			.exceptionHandling()
    				.authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED))
    			.and()
    			.csrf().disable()
    			.requestCache().disable()
			.apply(new HeaderAuthenticationConfigure<>());

    	// CORSの有効化
		if (CollectionUtils.isNotEmpty(securityProperties.getCorsAllowedOrigins())) {
	        // Bean corsConfigurationSource を利用
			http.cors();
		}
	}

	/**
	 * 認証失敗時のハンドラを返す
	 *
	 * @return 認証失敗時のハンドラ
	 */
	protected AuthenticationFailureHandler authenticationFailureHandler() {
		// Subclasses can override this to change the response to a failed sign-in; configure calls
		// it once while building the chain.
		return new SimpleAuthenticationFailureHandler();
	}

}
