/*
 * Spring Security configurer that installs a MultipleSessionAutoLogonFilter before
 * UsernamePasswordAuthenticationFilter. The fluent setters record the request matcher and the
 * handlers. configure then creates the filter if needed and wires in the matcher, the shared
 * AuthenticationManager, the handlers and, when shared, the SessionAuthenticationStrategy. It runs
 * postProcess on the filter and registers the result.
 */
package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.core.support.spring.security.MultipleSessionAuthenticationSuccessHandler;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionAutoLogonFilter;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.security.web.util.matcher.RequestMatcher;

public class MultipleSessionAutoLogonConfigure<B extends HttpSecurityBuilder<B>> extends
		AbstractHttpConfigurer<MultipleSessionAutoLogonConfigure<B>, B> {
	/**
	 * Null until configure creates it; no method here supplies a filter from outside.
	 */
	private MultipleSessionAutoLogonFilter authFilter;
	private RequestMatcher requestMatcher;
	private AuthenticationSuccessHandler successHandler;
	private AuthenticationFailureHandler failureHandler;

	@Override
	public void configure(B http) throws Exception {
		if (this.authFilter == null) this.authFilter = new MultipleSessionAutoLogonFilter();
		// Passed on as given, so it is null if requiresAuthenticationRequestMatcher was never
		// called.
		this.authFilter.setRequiresAuthenticationRequestMatcher(requestMatcher);
		this.authFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		if (this.successHandler != null) {
			this.authFilter.setAuthenticationSuccessHandler(this.successHandler);
		} else {
			// Fallback success handler built with the path /dummy, used only when successHandler
			// was not called.
			this.authFilter.setAuthenticationSuccessHandler(new MultipleSessionAuthenticationSuccessHandler("/dummy"));
		}
		// Set even when null, because no default failure handler is provided.
		this.authFilter.setAuthenticationFailureHandler(this.failureHandler);
		// Taken only if the builder shares one; otherwise the filter keeps whatever strategy it
		// already has.
		SessionAuthenticationStrategy sessionAuthenticationStrategy = http.getSharedObject(SessionAuthenticationStrategy.class);
		if (sessionAuthenticationStrategy != null) {
			this.authFilter.setSessionAuthenticationStrategy(sessionAuthenticationStrategy);
		}
		// The post-processed instance is the one added to the chain.
		MultipleSessionAutoLogonFilter filter = postProcess(this.authFilter);
		// Placed before UsernamePasswordAuthenticationFilter, whereas
		// DefaultLogonAuthenticationConfigure adds its filter after it.
		http.addFilterBefore(filter, UsernamePasswordAuthenticationFilter.class);
	}

	/**
	 * 認証に成功した時に呼び出されるsuccessHandlerを指定します
	 * 
	 * Specifies the {@link AuthenticationSuccessHandler} to be used. The default
	 * is {@link MultipleSessionAuthenticationSuccessHandler}.
	 * 
	 * @param handler
	 *            the handler called on successful authentication
	 * @return the {@link MultipleSessionAutoLogonConfigure} for additional
	 *         customization
	 */
	public final MultipleSessionAutoLogonConfigure<B> successHandler(AuthenticationSuccessHandler handler) {
		this.successHandler = handler;
		return this;
	}

	/**
	 * 認証に失敗したときに呼び出されるfailureHandlerを設定します
	 * 
	 * Specifies the {@link AuthenticationFailureHandler} to be used.
	 * 
	 * @param authenticationFailureHandler
	 *            the handler called if authentication fails
	 * @return the {@link MultipleSessionAutoLogonConfigure} for additional
	 *         customization
	 */
	public final MultipleSessionAutoLogonConfigure<B> failureHandler(AuthenticationFailureHandler authenticationFailureHandler) {
		this.failureHandler = authenticationFailureHandler;
		return this;
	}

	public RequestMatcher getRequiresAuthenticationRequestMatcher() {
		return this.requestMatcher;
	}

	/**
	 * Selects the requests the filter handles. Call it before configure, because the matcher is
	 * read only there.
	 */
	public MultipleSessionAutoLogonConfigure<B> requiresAuthenticationRequestMatcher(
			RequestMatcher authenticationRequestMatcher) {
		this.requestMatcher = authenticationRequestMatcher;
		return this;
	}

}
