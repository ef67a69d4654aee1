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
import org.springframework.security.web.servletapi.SecurityContextHolderAwareRequestWrapper;

@Order(50)
@Configuration
@ConditionalOnSingleCandidate(SecurityRestConfiguration.class)
public class SecurityRestConfiguration extends WebSecurityConfigurerAdapter {

    @Autowired
    protected SecurityProperties securityProperties;

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.antMatcher("/rest/**")
        .authorizeRequests()
        .antMatchers("/rest/session").permitAll()//ログイン画面
        .anyRequest().authenticated()
        .and()
        .formLogin()
        .usernameParameter("user")
        .passwordParameter("pass")
        .loginProcessingUrl("/rest/session")
        // Forwarded as Spring Security's request wrapper, whose remote user (the authenticated
        // name) is the user LogonService logs on: the forward leaves the chain before it wraps.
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
        // CORS is turned on only when allowed origins are configured, the same rule as in
        // SecurityConfiguration.
        if(CollectionUtils.isNotEmpty(securityProperties.getCorsAllowedOrigins())){
			http.cors();
		}
    }

    /**
     * Returns a new handler on each call; an override changes how failed /rest/session logons are
     * answered.
     */
    protected AuthenticationFailureHandler authenticationFailureHandler(){
        return new SimpleAuthenticationFailureHandler();
    }
}
