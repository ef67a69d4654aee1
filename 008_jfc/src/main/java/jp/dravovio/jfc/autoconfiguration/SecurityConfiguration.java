/*
 * Sets up Spring Security for the main web application, and is registered only when no
 * OAuth2UserService bean exists. Static files and the error page skip the filter chain, permit-all
 * URLs are open, and every other request needs a user who logs in through a form posting "user"
 * and "pass". On top of that base chain, property-driven configurers may add a multi-session
 * auto-logon filter, a fixed-credential default logon filter and a pre-authentication configurer.
 * Response headers and the LDAP, Active Directory and JDBC providers are each switched on by
 * SecurityProperties, and pre-authentication turns all providers off.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.function.Function;

import javax.sql.DataSource;

import jp.dravovio.jfc.autoconfiguration.util.SecurityConfigurationUtils;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.core.util.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnSingleCandidate;
import org.springframework.boot.autoconfigure.session.SessionProperties;
import org.springframework.boot.autoconfigure.session.StoreType;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.configurers.HeadersConfigurer;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * WEBセキュリティ設定
 */
@Configuration
@ConditionalOnSingleCandidate(SecurityConfiguration.class)
@ConditionalOnMissingBean(OAuth2UserService.class)
public class SecurityConfiguration extends WebSecurityConfigurerAdapter {

    /** セッションプロパティ */
    @Autowired
    protected SessionProperties sessionProperties;

    /** サーバプロパティ */
    @Autowired
    protected ServerProperties serverProperties;

    /** JFCセキュリティプロパティ */
    @Autowired
    protected SecurityProperties securityProperties;

    /** データソース */
    @Autowired
    protected DataSource dataSource;

    /** 認証成功ハンドラ */
    @Autowired
    protected AuthenticationSuccessHandler authenticationSuccessHandler;

    /** 認証失敗ハンドラ */
    @Autowired
    protected AuthenticationFailureHandler authenticationFailureHandler;

    /** 認証失敗EntryPoint */
    @Autowired
    protected AuthenticationEntryPoint authenticationEntryPoint;

    /** ログアウトハンドラ */
    @Autowired
    protected LogoutSuccessHandler logoutSuccessHandler;

    /** パスワードエンコーダ */
    @Autowired
    protected PasswordEncoder passwordEncoder;

    /** {@inheritDoc} */
    @Override
    public void configure(final WebSecurity web) throws Exception {
        web.ignoring().antMatchers("/img/**", "/**/*.css", "/**/*.js", "/error") //
                .antMatchers("/**/favicon.ico")//
                .antMatchers("/dojo-release-*/**");
    };

    /** {@inheritDoc} */
    @Override
    protected void configure(final HttpSecurity http) throws Exception {
        // Permit-all patterns are registered before anyRequest().authenticated(), so they win for
        // matching URLs. Credentials are read from the "user" and "pass" parameters rather than
        // Spring's defaults. Logout invalidates the HTTP session and is open to everyone, and CSRF
        // protection is turned off for this whole chain.
        http.authorizeRequests().antMatchers(permitAllUrls()).permitAll().anyRequest().authenticated().and() //
                .headers(headers -> securityHeaderConfigure(headers)) //
                .formLogin() //
                .usernameParameter("user").passwordParameter("pass") //
                .loginPage(securityProperties.logonPage) //
                .loginProcessingUrl(securityProperties.loginProcessingUrl) //
                .successHandler(authenticationSuccessHandler) //
                .failureHandler(authenticationFailureHandler).and() //
                .exceptionHandling().authenticationEntryPoint(authenticationEntryPoint).and() //
                .logout() //
                .logoutSuccessHandler(logoutSuccessHandler) //
                .invalidateHttpSession(true) //
                .permitAll() //
                .and().csrf().disable();

        // Each of these three returns early unless its properties enable it, so with default
        // properties they may add nothing. They run after the base chain above is built.
        multipleSessionAutoLogonConfigure(http);
        defaultLogonConfigure(http);
        preAuthenticationConfigure(http);

        // An empty list of allowed origins leaves CORS support off.
        if (CollectionUtils.isNotEmpty(this.securityProperties.getCorsAllowedOrigins())) {
            http.cors();
        }
    }

    /**
     * 事前認証設定
     * @param http HTTPセキュリティ
     * @throws Exception 例外
     */
    public void preAuthenticationConfigure(final HttpSecurity http) throws Exception {
        // Pre-authentication is on only when the authentication type property equals
        // "requestRemoteUser".
        if (!securityProperties.isValidPreAuthentication()) {
            return;
        }
        http.apply(new PreAuthenticationConfigurer());

    }

    /**
     * 複数セッション自動ログオン設定
     * @param http HTTPセキュリティ
     * @throws Exception 例外
     */
    public void multipleSessionAutoLogonConfigure(final HttpSecurity http) throws Exception {
        // The filter is skipped only when both conditions hold. Either a store type other than
        // NONE or the map-session flag alone enables it. A null store type is not NONE, so an
        // unset store type also enables the filter.
        if (StoreType.NONE == sessionProperties.getStoreType() && !securityProperties.isMapSessionRepository()) {
            return;
        }

        // The filter acts only on requests matched by the auto-logon matcher built from the
        // properties. Failures go to the same handler that form login uses.
        http.apply(new MultipleSessionAutoLogonConfigure<HttpSecurity>())//
                .requiresAuthenticationRequestMatcher(
                        SecurityConfigurationUtils.autoLogonAuthenticationRequestMatcher(securityProperties))//
                .failureHandler(authenticationFailureHandler);
    }

    /**
     * パーミットオールURL取得.
     * @return パーミットオールURLsの配列
     */
    public String[] permitAllUrls() {
        // The returned patterns are the permit-all matchers used in configure(HttpSecurity).
        return SecurityConfigurationUtils.permitAllUrls(securityProperties);
    }

    /**
     * デフォルトログオン設定
     * @param http HTTPセキュリティ
     * @throws Exception 例外
     */
    private void defaultLogonConfigure(final HttpSecurity http) throws Exception {
        // The user name comes from the ignore_logoncheckUsername context parameter, and its
        // default is empty, which disables default logon. The password is not checked here, so a
        // blank password is passed on as it is.
        if (StringUtils.isBlank(securityProperties.internetUserName)) {
            return;
        }
        // Adds a filter that authenticates requests matched by the default-logon matcher with the
        // fixed user name and password.
        http.apply(new DefaultLogonAuthenticationConfigure<HttpSecurity>()) //
                .internetUserName(securityProperties.internetUserName) //
                .internetUserPassword(securityProperties.internetUserPassword) //
                .requiresAuthenticationRequestMatcher(
                        SecurityConfigurationUtils.defaultLogonAuthenticationRequestMatcher(securityProperties)) //
                .failureHandler(authenticationFailureHandler);

    }

    /**
     * セキュリティOption設定
     * @param headers ヘッダー設定オブジェクト
     * @return ヘッダー設定オブジェクト
     */
    @SuppressWarnings("unused")
    private HeadersConfigurer<HttpSecurity> securityHeaderConfigure(final HeadersConfigurer<HttpSecurity> headers) {
        // Pages may be framed only by pages from the same origin.
        headers.frameOptions(frameOptions -> {
            frameOptions.sameOrigin();
        });

        headers.referrerPolicy(referrerPolicy -> {
            // The policy defaults to SAME_ORIGIN in SecurityProperties.
            referrerPolicy.policy(securityProperties.getReferrerPolicy());
        });

        // HSTS is on by default, with includeSubDomains true, preload false and a max age of
        // 31536000 seconds (365 × 86400, one year).
        SecurityProperties.HttpStrictTransportSecurity hstsProperties = securityProperties.getHttpStrictTransportSecurity();
        if (hstsProperties.isEnable()) {
            headers.httpStrictTransportSecurity(hsts -> {
                hsts.includeSubDomains(hstsProperties.isIncludeSubDomains())
                    .preload(hstsProperties.isPreload())
                    .maxAgeInSeconds(hstsProperties.getMaxAgeInSeconds());
            });
        } else {
            // When HSTS is disabled in the properties, the header is turned off explicitly.
            headers.httpStrictTransportSecurity(hsts -> {
                hsts.disable();
            });
        }

        SecurityProperties.ContentSecurityPolicy cspProperties = securityProperties.getContentSecurityPolicy();
        // CSP is off by default. In report-only mode the policy goes in the
        // Content-Security-Policy-Report-Only header, so browsers report violations without
        // blocking them.
        if (cspProperties.isEnable()) {
            String policyDirectives = cspProperties.getPolicyDirectives();
            headers.contentSecurityPolicy(csp -> {
                csp.policyDirectives(policyDirectives);
                if (cspProperties.isReportOnly()) {
                    csp.reportOnly();
                }
            });
        }

        // The lambda in configure(HttpSecurity) discards this return value and uses only the side
        // effects on headers.
        return headers;
    }

    /**
     * Configure global.
     */
    @Autowired
    protected void configureGlobal(final AuthenticationManagerBuilder auth) throws Exception {
        // As an @Autowired method, this runs during injection against the global builder. With
        // pre-authentication on, no provider is registered. Otherwise each method below checks its
        // own properties, so several providers can be active together.
        if (securityProperties.isValidPreAuthentication()) {
            return;
        }
        ldapAuthentication(auth);
        activeDirectoryAuthentication(auth);
        jdbcAuthentication(auth);

    }

    /**
     * Ldap.
     * @return ldap
     */
    protected SecurityProperties.Ldap ldap() {
        // ldapAuthentication reads every LDAP setting through this method, so overriding it
        // changes all of them.
        return securityProperties.getLdap();
    }

    /**
     * Active directory.
     * @return active directory
     */
    protected SecurityProperties.ActiveDirectory activeDirectory() {
        // activeDirectoryAuthentication reads its domain, URL and filter through this method, but
        // its blank-URL guard reads securityProperties directly.
        return securityProperties.getActiveDirectory();
    }

    /**
     * Ldap authentication.
     * @param auth 認証マネージャービルダー
     * @throws Exception 例外
     */
    protected void ldapAuthentication(final AuthenticationManagerBuilder auth) throws Exception {
        // A non-blank LDAP URL is the only switch for LDAP authentication.
        if (StringUtils.isBlank(ldap().getUrl())) {
            return;
        }

        // A blank user search base comes back as "", and a blank manager DN or password comes back
        // as null. With a null groupSearchBase, no group search is done for authorities.
        auth.ldapAuthentication()
                .userSearchFilter(ldap().getUserSearchFilter())
                .userSearchBase(ldap().getUserSearchBase())
                .groupSearchBase(null)
                .contextSource()
                .url(ldap().getUrl())
                // null に設定した場合は、anonymous bind になる
                .managerDn(ldap().getManagerDn())
                .managerPassword(ldap().getManagerPassword());
    }

    /**
     * Authentication.
     *
     * @param auth
     *            the auth
     */
    protected void activeDirectoryAuthentication(final AuthenticationManagerBuilder auth) {
        // A non-blank Active Directory URL is the only switch for this provider.
        if (StringUtils.isBlank(securityProperties.getActiveDirectory().getUrl())) {
            return;
        }

        SecurityProperties.ActiveDirectory ad = activeDirectory();
        ActiveDirectoryLdapAuthenticationProvider provider = new ActiveDirectoryLdapAuthenticationProvider(ad.getDomain(),
                ad.getUrl());
        // A blank search filter keeps the provider's built-in default filter.
        if (StringUtils.isNotBlank(ad.getSearchFilter())) {
            provider.setSearchFilter(ad.getSearchFilter());
        }
        // With this property set to true, sub-error codes relating to
        // authentication failure will be converted to exceptions.
        // For example, "Resource Locked" will be converte
        // to LockedException or "Expired password" will throw
        // CredentialsExpiredException.
        provider.setConvertSubErrorCodesToExceptions(true);
        // The password from the login request is also used to bind for the directory search.
        provider.setUseAuthenticationRequestCredentials(true);
        auth.authenticationProvider(provider);
    }

    /**
     * JDBC is used unless pre-authentication is on, or unless LDAP or AD has a URL and
     * useJdbcAuthentication is false. For example, no directory URLs means JDBC is active, and an
     * LDAP URL plus the flag set to true means both are active.
     */
    protected void jdbcAuthentication(final AuthenticationManagerBuilder auth) throws Exception {
        if (!securityProperties.isValidJdbcAuthentication()) {
            return;
        }
        // The quote string comes from the jdbc.quote_id context parameter. Each identifier is
        // passed to enclose with that string as both prefix and suffix.
        String quoteId = serverProperties.getServlet().getContextParameters().get("jdbc.quote_id");
        Function<String, String> quote = name -> StringUtils.enclose(name, quoteId, quoteId);
        // Columns come out in the order username, password, enabled, and every row reports enabled
        // as the constant 1.
        String usersByUsernameQuery = new StringBuilder() //
                .append("SELECT ").append(quote.apply("userid")).append(", ") //
                .append(quote.apply("passwd")).append(", ") //
                .append("1 AS ENABLED ") //
                .append("FROM ").append(quote.apply("juser")).append(" WHERE ") //
                .append(quote.apply("userid")).append(" = ?").toString();
        // Every user found gets the single authority ROLE_USER.
        String authoritiesByUsernameQuery = new StringBuilder() //
                .append("SELECT ").append(quote.apply("userid")).append(", ") //
                .append("'ROLE_USER' ") // authorities
                .append("FROM ").append(quote.apply("juser")).append(" WHERE ") //
                .append(quote.apply("userid")).append(" = ?").toString();
        // The stored passwd value is checked with the shared PasswordEncoder.
        auth.jdbcAuthentication().dataSource(dataSource) //
                .usersByUsernameQuery(usersByUsernameQuery) //
                .authoritiesByUsernameQuery(authoritiesByUsernameQuery)
                .passwordEncoder(passwordEncoder);
    }

}
