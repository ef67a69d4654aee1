/*
 * Defines the security-related Spring beans, most of them built from SecurityProperties. They
 * cover a JNDI data source, logon success and failure handlers, the logon entry point, the logout
 * handler, password encoders, error attributes, a bad-credentials listener and a CORS source.
 * Beans marked ConditionalOnMissingBean are created only when the application has not defined one
 * of that type, so they act as replaceable defaults. A nested controller maps the remote-user
 * logoff page.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
public class SecurityBeanConfiguration
{
    /**
     * Read each time a bean method runs, so every handler gets the property values present when
     * that bean is created.
     */
    @Autowired
    protected SecurityProperties securityProperties;

    /**
     * JNDIから取得したデータソースを利用する。
     * @return JNDI "jdbc/jfc" のデータソース
     */
    @Bean
    public DataSource dataSource()
    {
        // JndiDataSourceLookup treats names as resource references by default, so "jdbc/jfc" is
        // looked up under java:comp/env/, and the lookup throws when the name is unbound.
        JndiDataSourceLookup lookup = new JndiDataSourceLookup();
        return lookup.getDataSource("jdbc/jfc");
    }

    //
    // Security config beans
    //

    @Bean
    @ConditionalOnMissingBean(AuthenticationSuccessHandler.class)
    protected AuthenticationSuccessHandler authenticationSuccessHandler()
    {
        return new MultipleSessionAuthenticationSuccessHandler(securityProperties.getLogonSuccessUrl(),securityProperties.isAlwaysUseDefaultTargetUrl());
    }

    @Bean
    @ConditionalOnMissingBean(AuthenticationFailureHandler.class)
    protected AuthenticationFailureHandler authenticationFailureHandler()
    {
        // A query marker is appended to the logon page; for example, /logon becomes /logon?error.
        return new MultipleSessionAuthenticationFailureHandler(securityProperties.getLogonPage()+"?error");
    }

    @Bean
    @ConditionalOnMissingBean(LoginUrlAuthenticationEntryPoint.class)
    protected LoginUrlAuthenticationEntryPoint loginUrlAuthenticationEntryPoint()
    {
        return new MultipleSessionLoginUrlAuthenticationEntryPoint(securityProperties.getLogonPage());
    }

    @Bean
    @ConditionalOnMissingBean(LogoutSuccessHandler.class)
    protected LogoutSuccessHandler logoutSuccessHandler()
    {
        // The default target is the logon page with ?logout; with remote-user logon it is replaced
        // entirely by the remote-user logoff URL.
        String logoutSuccessUrl = securityProperties.getLogonPage()+"?logout";
        if( securityProperties.isRequestRemoteUser() )
        {
            logoutSuccessUrl = securityProperties.getRemoteUserLogoffSuccessUrl();
        }
        return new MultipleSessionLogoutSuccessHandler(logoutSuccessUrl);
    }

    @Controller
    public class RemoteUserLogoffController
    {
        @GetMapping("/remoteUserLogoff")
        public String logoff(){
            return "system/remoteUserLogoff";
        }
    }

    @Bean
    @ConditionalOnMissingBean(PasswordEncoder.class)
    public PasswordEncoder passwordEncoder()
    {
        // A configured bcrypt strength selects BCrypt with that strength; a null strength falls
        // back to the legacy encoder.
        if( securityProperties.getBcrypt().getStrength() != null )
        {
            return  new BCryptPasswordEncoder(
                   securityProperties.getBcrypt().getStrength());
        }
        else
        {
            // Inside a @Configuration class this call goes through the Spring proxy, so it returns
            // the same singleton as the jfcLegacyPasswordEncoder bean rather than a new instance.
            return jfcLegacyPasswordEncoder();
        }
    }

    @Bean
    public PasswordEncoder jfcLegacyPasswordEncoder()
    {
        return new JFCLegacyPasswordEncoder();
    }

    @Bean
    @ConditionalOnMissingBean(ErrorAttributes.class)
    public DefaultErrorAttributes errorAttributes()
    {
        // Declared as DefaultErrorAttributes but returns the JFC subclass, which is what error
        // handling receives.
        return new JFCErrorAttribues();
    }

    @Bean
    public ApplicationListener<AuthenticationFailureBadCredentialsEvent>
                                                logonFailureEventListener() {
      // Registered unconditionally; it receives every AuthenticationFailureBadCredentialsEvent
      // published in the context.
      return new LogonFailureEventListener();
    }

    /**
     * Arrays.asList returns fixed-size lists, which is why the CORS bean method copies a list
     * before appending configured values.
     */
    private static final List<String> ALLOWED_METHODS =
            Arrays.asList(new String[] {"GET","POST","HEAD","OPTIONS","PUT","DELETE"});
    private static final List<String> ALLOWED_HEADERS = Arrays.asList(
            new String[]{"Content-Type", "X-Requested-With", "accept", "Origin", "X-Wagby-Authorization" ,"X-Wagby-RESTAPIVersion" , "Access-Control-Request-Method", "Access-Control-Request-Headers"});
    private static final List<String> EXPOSE_HEADERS = Arrays.asList(
            new String[] {"Access-Control-Allow-Origin", "Access-Control-Allow-Credentials","X-Total-Count"});


    @Bean
    @ConditionalOnMissingBean(CorsConfigurationSource.class)
    public CorsConfigurationSource corsConfigurationSource()
    {
        // With no allowed origins configured, whether null or empty, the method returns null
        // instead of a CORS source.
        if (CollectionUtils.isEmpty(securityProperties.getCorsAllowedOrigins())) {
            return null;
        }

        CorsConfiguration configuration = new CorsConfiguration();

        configuration
                .setAllowedOrigins(securityProperties.getCorsAllowedOrigins());

        List<String> allowMethods = ALLOWED_METHODS;
        if (CollectionUtils.isNotEmpty(securityProperties.getCorsAllowedMethods())) {
            // Configured methods are appended after the defaults without removing duplicates; for
            // example, PATCH gives GET, POST, HEAD, OPTIONS, PUT, DELETE, PATCH.
            allowMethods=new ArrayList<>(allowMethods);
            allowMethods.addAll(securityProperties.getCorsAllowedMethods());
        }
        configuration.setAllowedMethods(allowMethods);

        List<String> allowHeaders = ALLOWED_HEADERS;
        if (CollectionUtils.isNotEmpty(securityProperties.getCorsAllowedHeaders())) {
            allowHeaders=new ArrayList<>(allowHeaders);
            // Same copy-then-append rule as for methods: configured headers only add to the
            // defaults and never remove them.
            allowHeaders.addAll(securityProperties.getCorsAllowedHeaders());
        }
        configuration.setAllowedHeaders(allowHeaders);

        List<String> exposeHeaders = EXPOSE_HEADERS;
        if (CollectionUtils.isNotEmpty(securityProperties.getCorsExposedHeaders())) {
            exposeHeaders=new ArrayList<>(exposeHeaders);
            exposeHeaders.addAll(securityProperties.getCorsExposedHeaders());
        }
        configuration.setExposedHeaders(exposeHeaders);
        configuration.setAllowCredentials(true);

        // CorsConfiguration reads max age in seconds, so browsers may cache preflight results for
        // 10 seconds.
        configuration.setMaxAge(10L);

        UrlBasedCorsConfigurationSource source =
                new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**", configuration);

        return source;

    }
}
