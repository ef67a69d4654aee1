/*
 * Builds a separate filter chain for REST requests under /v3 that uses header authentication.
 * Login goes through a form that posts "user" and "pass" and, on success, forwards to
 * /rest/session2. Unauthenticated access gets a bare 401 instead of a redirect, and CSRF
 * protection and the request cache are both off.
 */
package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.core.support.spring.security.SimpleAuthenticationFailureHandler;
import jp.dravovio.jfc.core.util.CollectionUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnSingleCandidate;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;

/**
 * 認証ヘッダーを利用したREST API (/v3) のセキュリティ設定
 *
 */
@Order(51)
@Configuration
@ConditionalOnSingleCandidate(SecurityRest3Configuration.class)
public class SecurityRest3Configuration extends WebSecurityConfigurerAdapter {

    /** JFCセキュリティプロパティ */
    @Autowired
    protected SecurityProperties securityProperties;

    /** {@inheritDoc} */
    @Override
    protected void configure(final HttpSecurity http) throws Exception {
        http
                // pattern matching
                .antMatcher("/v3/**") //
                .authorizeRequests() //
                .antMatchers("/rest/session").permitAll().anyRequest().authenticated() //
                .and() //
                // create session
                .formLogin().usernameParameter("user").passwordParameter("pass").loginProcessingUrl("/rest/session") //
                .successForwardUrl("/rest/session2") //
                .failureHandler(authenticationFailureHandler()).and() //
                // unathorized access:401
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)).and() //
                .csrf().disable() //
                .requestCache().disable() //
                .apply(new HeaderAuthenticationConfigure<HttpSecurity>());

        // As in the main chain, CORS is enabled only when at least one allowed origin is
        // configured.
        if (CollectionUtils.isNotEmpty(this.securityProperties.getCorsAllowedOrigins())) {
            http.cors();
        }
    }

    /**
     * Returns a new handler on each call; subclasses may override it to supply another failure
     * handler.
     */
    protected AuthenticationFailureHandler authenticationFailureHandler() {
        return new SimpleAuthenticationFailureHandler();
    }

}
