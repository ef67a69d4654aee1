/*
 * Declares the shared security beans: a JNDI data source, logon success, failure and logout
 * handlers, the logon entry point, password encoding, error attributes, a bad-credentials listener
 * and CORS. URLs and switches come from SecurityProperties. Beans marked @ConditionalOnMissingBean
 * give way to an application bean of the same type.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.Arrays;

import javax.sql.DataSource;

import jp.dravovio.jfc.core.support.spring.boot.JFCErrorAttribues;
import jp.dravovio.jfc.core.support.spring.security.JFCLegacyPasswordEncoder;
import jp.dravovio.jfc.core.support.spring.security.LogonFailureEventListener;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionAuthenticationFailureHandler;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionAuthenticationSuccessHandler;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionLoginUrlAuthenticationEntryPoint;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionLogoutSuccessHandler;
import jp.dravovio.jfc.core.util.CollectionUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.lookup.JndiDataSourceLookup;
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

@Configuration
public class SecurityBeanConfiguration {
	@Autowired
	protected SecurityProperties securityProperties;
	
	@Bean
	public DataSource dataSource() {
		// JndiDataSourceLookup treats the name as a resource reference, so "jdbc/jfc" is looked up
		// under java:comp/env; if nothing is bound there, the lookup throws and startup fails.
		JndiDataSourceLookup lookup = new JndiDataSourceLookup();
		return lookup.getDataSource("jdbc/jfc");
	}
	
	@Bean
    @ConditionalOnMissingBean(AuthenticationSuccessHandler.class)
	protected AuthenticationSuccessHandler authenticationSuccessHandler() {
		return new MultipleSessionAuthenticationSuccessHandler(
				securityProperties.getLogonSuccessUrl()
				, securityProperties.isAlwaysUseDefaultTargetUrl()
				);
	}
	@Bean
	@ConditionalOnMissingBean(AuthenticationFailureHandler.class)
	protected AuthenticationFailureHandler authenticationFailureHandler() {
		// Appends "?error", so a logon page of "/logon" sends failures to "/logon?error".
		return new MultipleSessionAuthenticationFailureHandler(securityProperties.getLogonPage() + "?error"
				);
	}
	
	@Bean
	@ConditionalOnMissingBean(LoginUrlAuthenticationEntryPoint.class)
	protected LoginUrlAuthenticationEntryPoint loginUrlAuthenticationEntryPoint() {
		return new MultipleSessionLoginUrlAuthenticationEntryPoint(securityProperties.getLogonPage());
	}
	
	
	@Bean
	@ConditionalOnMissingBean(LogoutSuccessHandler.class)
	protected LogoutSuccessHandler logoutSuccessHandler() {
		// A logon page of "/logon" gives "/logon?logout". In remote-user mode, the configured
		// remote-user logoff URL replaces that target.
		String logoutSuccessUrl = securityProperties.getLogonPage() + "?logout";
		if (securityProperties.isRequestRemoteUser()) {
			logoutSuccessUrl = securityProperties.getRemoteUserLogoffSuccessUrl();
		}
		return new MultipleSessionLogoutSuccessHandler(logoutSuccessUrl);
	}
	
	@Controller
	public class RemoteUserLogoffController {
		/**
		 * GET /remoteUserLogoff only renders the view "system/remoteUserLogoff"; the method itself
		 * does not end the session.
		 */
		@GetMapping("/remoteUserLogoff")
		public String logoff() {
			return "system/remoteUserLogoff";
		}
	}
	
	@Bean
	@ConditionalOnMissingBean(PasswordEncoder.class)
	public PasswordEncoder passwordEncoder() {
		// A configured BCrypt strength selects BCrypt; when the strength is null, the legacy
		// encoder is used. Because this is a proxied configuration class, calling
		// jfcLegacyPasswordEncoder() here returns the container's singleton rather than a new
		// instance.
		if (securityProperties.getBcrypt().getStrength() != null) {
	        return new BCryptPasswordEncoder(securityProperties.getBcrypt().getStrength());
		}
        return jfcLegacyPasswordEncoder(); // old method
	}
	
	@Bean
	public PasswordEncoder jfcLegacyPasswordEncoder() {
		return new JFCLegacyPasswordEncoder();
	}

    @Bean()
    @ConditionalOnMissingBean(ErrorAttributes.class)
	public DefaultErrorAttributes errorAttributes() {
		return new JFCErrorAttribues();
	}

    @Bean
    public ApplicationListener<AuthenticationFailureBadCredentialsEvent> logonFailureEventListener() {
    	return new LogonFailureEventListener();
    }	
    
	@Bean
    @ConditionalOnMissingBean(CorsConfigurationSource.class)
	public CorsConfigurationSource corsConfigurationSource() {
		// When no allowed origins are configured, the method returns null and no CORS rules are
		// defined here.
		if (CollectionUtils.isEmpty(securityProperties.getCorsAllowedOrigins())) {
			return null;
		}
		CorsConfiguration configuration = new CorsConfiguration();
		
		configuration.setAllowedOrigins(securityProperties.getCorsAllowedOrigins());
		
		// for preflight.
		configuration.setAllowedMethods(Arrays.asList("GET","POST", "HEAD", "OPTIONS", "PUT", "DELETE"));
		// The allowed request headers include two custom authorization and API-version headers,
		// plus the two headers browsers send in preflight requests.
		configuration.setAllowedHeaders(Arrays.asList("Content-Type", "X-Requested-With", "accept", "Origin", "X-Wagby-Authorization", "X-Wagby-RESTAPIVersion"
				, "Access-Control-Request-Method", "Access-Control-Request-Headers"));
		
		configuration.setExposedHeaders(Arrays.asList("Access-Control-Allow-Origin", "Access-Control-Allow-Credentials"));
		// Credentials such as cookies are allowed on cross-origin requests from the listed
		// origins. The max age of 10 lets browsers cache a preflight result for ten seconds.
		configuration.setAllowCredentials(true);
		
		// Cache preflight.
		configuration.setMaxAge(10L);
		UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
		source.registerCorsConfiguration("/**", configuration);
		return source;		
	}	
	
}
