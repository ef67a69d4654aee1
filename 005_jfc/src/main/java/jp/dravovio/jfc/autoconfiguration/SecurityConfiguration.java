/*
 * Sets up servlet security for form-based logon. Static resources bypass the filter chain, the
 * listed URLs are open, and every other request needs an authenticated user. Form logon, the entry
 * point and logout use injected handler beans and settings from SecurityProperties. Configurers
 * for multiple-session auto logon, default logon and pre-authentication are applied only when
 * their properties enable them. configureGlobal then registers LDAP, Active Directory and JDBC
 * authentication, each only when configured, unless pre-authentication is on. The whole
 * configuration is skipped when an OAuth2UserService bean exists.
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
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

@Configuration
@ConditionalOnSingleCandidate(SecurityConfiguration.class)
@ConditionalOnMissingBean({ OAuth2UserService.class })
public class SecurityConfiguration extends WebSecurityConfigurerAdapter {

	@Autowired
	protected SessionProperties sessionProperties;
	@Autowired
	protected ServerProperties serverProperties;
	@Autowired
	protected SecurityProperties securityProperties;

	// Used only by jdbcAuthentication, to run the user and authority queries.
	@Autowired
	protected DataSource dataSource;

	// These handlers come from other beans. The failure handler serves form logon and is also
	// passed to the auto-logon and default-logon configurers.
	@Autowired
	protected AuthenticationSuccessHandler authenticationSuccessHandler;
	@Autowired
	protected AuthenticationFailureHandler authenticationFailureHandler;
	@Autowired
	protected AuthenticationEntryPoint authenticationEntryPoint;
	@Autowired
	protected LogoutSuccessHandler logoutSuccessHandler;
	@Autowired
	protected PasswordEncoder passwordEncoder;

	@Override
	public void configure(WebSecurity web) throws Exception {
		// Requests matching these patterns skip the whole security filter chain, so they are
		// served with no authentication check.
		web.ignoring().antMatchers("/img/**", "/**/*.css", "/**/*.js", "/error")
				.antMatchers("/**/favicon.ico")
				.antMatchers("/dojo-release-*/**");
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		// The logon form must post its credentials as the parameters user and pass.
		// permitAllUrls() is matched before anyRequest() because matchers are checked in
		// declaration order and anyRequest() has to come last.
		http.authorizeRequests()
				.antMatchers(permitAllUrls()).permitAll()
				.anyRequest().authenticated()
				.and()
				.headers()
				.frameOptions().sameOrigin()
				.and()
				.formLogin()
				.usernameParameter("user")
				.passwordParameter("pass")
			.loginPage(securityProperties.logonPage)
		    .loginProcessingUrl(securityProperties.loginProcessingUrl)
			.successHandler(authenticationSuccessHandler)
			.failureHandler(authenticationFailureHandler)
			.and()
			.exceptionHandling()
			.authenticationEntryPoint(authenticationEntryPoint)
			.and()
			.logout()
			.logoutSuccessHandler(logoutSuccessHandler)
			.invalidateHttpSession(true)
			.permitAll()
			.and()
			.csrf().disable() ;
		// Each of the three helpers returns early unless its property enables it, so any
		// combination of them may be applied.
		multipleSessionAutoLogonConfigure(http);
		defaultLogonConfigure(http);
		preAuthenticationConfigure(http);

		// CORS is switched on only when at least one allowed origin is configured; an empty list
		// leaves it off.
		if(CollectionUtils.isNotEmpty(securityProperties.getCorsAllowedOrigins())){
			http.cors();
		}
	}

	public void preAuthenticationConfigure(HttpSecurity http) throws Exception {
		// Pre-authentication is on only when authenticationType is exactly requestRemoteUser.
		if (!securityProperties.isValidPreAuthentication()) {
			return;
		}
		http.apply(new PreAuthenticationConfigurer());
	}

	public void multipleSessionAutoLogonConfigure(HttpSecurity http) throws Exception {
		// The configurer is skipped only when both conditions hold: the store type is NONE and
		// mapSessionRepository is false. Either a different store type or mapSessionRepository set
		// to true applies it.
		if (StoreType.NONE == sessionProperties.getStoreType()
				&& !securityProperties.isMapSessionRepository()) {
			return;
		}
		http.apply(new MultipleSessionAutoLogonConfigure<HttpSecurity>())
				.requiresAuthenticationRequestMatcher(SecurityConfigurationUtils.autoLogonAuthenticationRequestMatcher(securityProperties))
				.failureHandler(authenticationFailureHandler);
	}

	// These patterns get permitAll() in configure; SecurityConfigurationUtils builds them from the
	// properties.
	public String[] permitAllUrls() {
		return SecurityConfigurationUtils.permitAllUrls(securityProperties);
	}

	private void defaultLogonConfigure(HttpSecurity http) throws Exception {
		// A blank or absent ignore_logoncheckUsername context parameter disables default logon.
		// Otherwise the configured name and password go to the configurer along with its request
		// matcher.
		if (StringUtils.isBlank(securityProperties.internetUserName)) {
			return;
		}
		http.apply(new DefaultLogonAuthenticationConfigure<HttpSecurity>())
				.internetUserName(securityProperties.internetUserName)
				.internetUserPassword(securityProperties.internetUserPassword)
				.requiresAuthenticationRequestMatcher(SecurityConfigurationUtils.defaultLogonAuthenticationRequestMatcher(securityProperties))
				.failureHandler(this.authenticationFailureHandler);
	}

	// Spring calls this through @Autowired with the shared AuthenticationManagerBuilder. With
	// pre-authentication on, no provider is registered here. Otherwise each of the three methods
	// adds its provider only when configured, so several may be registered, for example LDAP plus
	// JDBC when useJdbcAuthentication is true.
	@Autowired
	protected void configureGlobal(AuthenticationManagerBuilder auth) throws Exception {
		if (securityProperties.isValidPreAuthentication()) {
			return;
		}
		ldapAuthentication(auth);
		activeDirectoryAuthentication(auth);
		jdbcAuthentication(auth);
	}

	protected SecurityProperties.Ldap ldap() {
		return securityProperties.getLdap();
	}

	protected SecurityProperties.ActiveDirectory activeDirectory() {
		return securityProperties.getActiveDirectory();
    }

	protected void ldapAuthentication(AuthenticationManagerBuilder auth) throws Exception {
		if (StringUtils.isBlank(ldap().getUrl())) {
			return;
		}

		// groupSearchBase(null) turns off the LDAP group search. Through the Ldap getters, a blank
		// manager DN and password reach the context source as null, and a blank search base
		// arrives as an empty string.
		auth.ldapAuthentication()
				.userSearchFilter(ldap().getUserSearchFilter())
				.userSearchBase(ldap().getUserSearchBase())
				.groupSearchBase(null)
				.contextSource()
					.url(ldap().getUrl())
					.managerDn(ldap().getManagerDn())
					.managerPassword(ldap().getManagerPassword());
	}

	protected void activeDirectoryAuthentication(AuthenticationManagerBuilder auth) {
		if (StringUtils.isBlank(securityProperties.getActiveDirectory().getUrl())) {
			return;
		}

		SecurityProperties.ActiveDirectory ad = activeDirectory();
		ActiveDirectoryLdapAuthenticationProvider provider = new ActiveDirectoryLdapAuthenticationProvider(
				ad.getDomain(), ad.getUrl());
		// A blank search filter leaves the provider's own default filter in place.
		if (StringUtils.isNotBlank(ad.getSearchFilter())) {
			provider.setSearchFilter(ad.getSearchFilter());
		}
		// Active Directory sub error codes become specific authentication exceptions, and the
		// submitted password is kept as the credentials of the resulting token.
		provider.setConvertSubErrorCodesToExceptions(true);
		provider.setUseAuthenticationRequestCredentials(true);
		auth.authenticationProvider(provider);
	}

	protected void jdbcAuthentication(AuthenticationManagerBuilder auth) throws Exception {
		if (!securityProperties.isValidJdbcAuthentication()) {
			return;
		}

		// Read from the servlet context parameters. It is passed to StringUtils.enclose as both
		// the opening and the closing argument for every table and column name.
		String quoteId = (String) serverProperties.getServlet().getContextParameters().get("jdbc.quote_id");
		Function<String, String> quote = name -> StringUtils.enclose(name, quoteId, quoteId);

		StringBuilder builder = new StringBuilder();
		// The query has the shape SELECT userid, passwd, 1 AS ENABLED FROM juser WHERE userid = ?,
		// with each name passed through quote. The constant third column reports every user found
		// as enabled.
		String usersByUsernameQuery = builder
				.append("SELECT ").append(quote.apply("userid")).append(", ").append(quote.apply("passwd")).append(", ")
				.append("1 AS ENABLED ")
				.append("FROM ").append(quote.apply("juser")).append(" WHERE ").append(quote.apply("userid")).append(" = ?")
				.toString();

		// A fresh builder is needed here; reusing the first one would append the second query to
		// the end of the first.
		builder = new StringBuilder();
		// Every user found gets the single authority ROLE_USER.
		String authoritiesByUsernameQuery = builder
				.append("SELECT ").append(quote.apply("userid")).append(", ").append("'ROLE_USER' ")
				.append("FROM ").append(quote.apply("juser")).append(" WHERE ").append(quote.apply("userid")).append(" = ?")
				.toString();

		// Values in passwd are checked with the injected PasswordEncoder, so they must be stored
		// in the form that encoder produces.
		auth
				.jdbcAuthentication()
					.dataSource(dataSource)
					.usersByUsernameQuery(usersByUsernameQuery)
					.authoritiesByUsernameQuery(authoritiesByUsernameQuery)
					.passwordEncoder(passwordEncoder);
	}

}
