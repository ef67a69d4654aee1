/*
 * Spring Security configurer that installs pre-authentication: a filter takes the already
 * authenticated user from the request, and a provider accepts that user. Each collaborator can be
 * supplied through the fluent setters before the configurer is applied, and any left null gets a
 * default in init. Spring Security calls init on all configurers before configure. This class
 * depends on that order, because configure uses the filter created in init and the shared
 * AuthenticationManager, which exists only after the init phase.
 */
package jp.dravovio.jfc.autoconfiguration;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.core.support.spring.security.RequestRemoteUserAuthenticationFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationProvider;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedGrantedAuthoritiesUserDetailsService;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedGrantedAuthoritiesWebAuthenticationDetails;

public class PreAuthenticationConfigurer extends AbstractHttpConfigurer<PreAuthenticationConfigurer, HttpSecurity> {
	@Autowired
	protected SecurityProperties		securityProperties;
	
	private PreAuthenticatedAuthenticationProvider authenticationProvider;
	private AbstractPreAuthenticatedProcessingFilter preAuthenticationFilter;
	private AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource;	
	
	/**
	 * The fluent setters return this for chaining. They must be called before init, since init
	 * only fills fields that are still null.
	 */
	public PreAuthenticationConfigurer authenticationProvider(PreAuthenticatedAuthenticationProvider authenticationProvider) {
		this.authenticationProvider = authenticationProvider;
		return this;
	}
	public PreAuthenticationConfigurer preAuthenticationFilter(AbstractPreAuthenticatedProcessingFilter preAuthenticationFilter) {
		this.preAuthenticationFilter = preAuthenticationFilter;
		return this;
	}
	public PreAuthenticationConfigurer authenticationDetailsSource(AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource) {
		this.authenticationDetailsSource = authenticationDetailsSource;
		return this;
	}

	@Override
	public void init(HttpSecurity http) throws Exception {
		System.out.println("AbstractHttpConfigurer#init(HttpSecurity http)");
    	if (authenticationProvider == null) {
    		authenticationProvider = new PreAuthenticatedAuthenticationProvider();
    		authenticationProvider.setPreAuthenticatedUserDetailsService(new PreAuthenticatedGrantedAuthoritiesUserDetailsService());
    	}
    	if (preAuthenticationFilter == null) {
    		preAuthenticationFilter = new RequestRemoteUserAuthenticationFilter();
    	}
    	// With the default details, every pre-authenticated request is marked with ROLE_USER.
    	// PreAuthenticatedGrantedAuthoritiesUserDetailsService builds the user's authorities from
    	// these details, so a user signed in with the defaults gets ROLE_USER.
    	if (authenticationDetailsSource == null) {
    		authenticationDetailsSource = request -> new PreAuthenticatedGrantedAuthoritiesWebAuthenticationDetails(request,
    			    	AuthorityUtils.createAuthorityList("ROLE_USER"));
    	}
		preAuthenticationFilter.setAuthenticationDetailsSource(this.authenticationDetailsSource);
        // postProcess lets registered ObjectPostProcessors adjust or replace the provider, which
        // is why its return value, not the original, is the one registered.
        authenticationProvider = postProcess(authenticationProvider);        
        http.authenticationProvider(authenticationProvider);        	
	}
	@Override
    public void configure(HttpSecurity http) throws Exception {
		preAuthenticationFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
        preAuthenticationFilter = postProcess(preAuthenticationFilter);
        // Placing the filter before UsernamePasswordAuthenticationFilter makes it run ahead of
        // form login.
        http.addFilterBefore(preAuthenticationFilter, UsernamePasswordAuthenticationFilter.class);
    }
	
}
