/*
 * Spring Security configurer that installs a DefaultLogonAuthenticationFilter directly after
 * UsernamePasswordAuthenticationFilter. The fluent setters only record the handlers, the request
 * matcher and the shared internet user name and password; none of them takes effect until the
 * builder calls configure. In configure the filter is created unless one was supplied. It then
 * receives the matcher, the shared AuthenticationManager, the handlers and, when present, a
 * details source and the shared RememberMeServices, and it is passed through postProcess before
 * being added to the chain.
 */
package jp.dravovio.jfc.autoconfiguration;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.core.support.spring.security.DefaultLogonAuthenticationFilter;

import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.RememberMeServices;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * DefaultLogonAuthenticationFilterを使用するためのクラス
 *
 * @param <B>
 *            {@link HttpSecurityBuilder}
 */
public class DefaultLogonAuthenticationConfigure<B extends HttpSecurityBuilder<B>>
		extends AbstractHttpConfigurer<DefaultLogonAuthenticationConfigure<B>, B> {

	/**
	 * Optional pre-built filter. When it is set, internetUserName and internetUserPassword never
	 * reach it, because they are used only when configure constructs the filter.
	 */
	private DefaultLogonAuthenticationFilter authFilter;
	private AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource;
	private AuthenticationSuccessHandler successHandler;
	private AuthenticationFailureHandler failureHandler;

	private String internetUserName;
	private String internetUserPassword;

	private RequestMatcher requestMatcher;

	@Override
	public void configure(B http) throws Exception {

		if (this.authFilter == null)
			this.authFilter = new DefaultLogonAuthenticationFilter(internetUserName, internetUserPassword);
		// Applied as given, including null when requiresAuthenticationRequestMatcher was never
		// called.
		this.authFilter.setRequiresAuthenticationRequestMatcher(requestMatcher);
		// Read from the builder's shared objects at configure time, so the filter gets whichever
		// manager the builder holds at that point.
		this.authFilter.setAuthenticationManager(http.getSharedObject(AuthenticationManager.class));
		if (this.successHandler != null) {
			this.authFilter.setAuthenticationSuccessHandler(this.successHandler);
		} else {
			// Default no-op handler: a successful logon causes no redirect and no response write
			// from the handler.
			this.authFilter
					.setAuthenticationSuccessHandler((request, response, authentication) -> {
					});
		}
		// Set unconditionally, so if failureHandler was never called the filter receives null.
		this.authFilter.setAuthenticationFailureHandler(this.failureHandler);

		if (authenticationDetailsSource != null) {
			this.authFilter.setAuthenticationDetailsSource(authenticationDetailsSource);
		}
		// Present only when another configurer has shared one; otherwise the filter keeps its own
		// default.
		RememberMeServices rememberMeServices = http.getSharedObject(RememberMeServices.class);
		if (rememberMeServices != null) {
			this.authFilter.setRememberMeServices(rememberMeServices);
		}
		// postProcess runs the builder's ObjectPostProcessor on the filter, and the returned
		// object, not authFilter itself, is the one registered.
		DefaultLogonAuthenticationFilter filter = postProcess(this.authFilter);
		http.addFilterAfter(filter, UsernamePasswordAuthenticationFilter.class);
	}

	/**
	 * 認証に成功した時に呼び出されるsuccessHandlerを指定します
	 * 
	 * Specifies the {@link AuthenticationSuccessHandler} to be used. If none is
	 * set, a handler that does nothing is used.
	 * 
	 * @param handler
	 *            the handler called on successful authentication
	 * @return the {@link DefaultLogonAuthenticationConfigure} for additional
	 *         customization
	 */
	public final DefaultLogonAuthenticationConfigure<B> successHandler(
			AuthenticationSuccessHandler handler) {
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
	 * @return the {@link DefaultLogonAuthenticationConfigure} for additional
	 *         customization
	 */
	public final DefaultLogonAuthenticationConfigure<B> failureHandler(
			AuthenticationFailureHandler authenticationFailureHandler) {
		this.failureHandler = authenticationFailureHandler;
		return this;
	}

	/**
	 * カスタムフィルタを設定する。
	 * 
	 * @param filter
	 */
	public void setAuthenticationFilter(DefaultLogonAuthenticationFilter filter) {
		// A filter supplied here still has its matcher, manager and handlers overwritten when
		// configure runs.
		this.authFilter = filter;
	}

	/**
	 * 使用するFilterを返す。
	 * 
	 * @return
	 */
	protected final DefaultLogonAuthenticationFilter getAuthenticationFilter() {
		return this.authFilter;
	}

	/**
	 * インタネット公開時の共通ユーザ名を設定する。
	 * 
	 * @param name
	 */
	public DefaultLogonAuthenticationConfigure<B> internetUserName(String name) {
		this.internetUserName = name;
		return this;
	}

	public String getInternetUserName() {
		return this.internetUserName;
	}

	/**
	 * インタネット公開時の共通ユーザのパスワードを設定する。
	 * 
	 * @param password
	 */
	public DefaultLogonAuthenticationConfigure<B> internetUserPassword(String password) {
		this.internetUserPassword = password;
		return this;
	}

	public String getInternetUserPassword() {
		return this.internetUserPassword;
	}

	public RequestMatcher getRequiresAuthenticationRequestMatcher() {
		return this.requestMatcher;
	}

	/**
	 * Decides which requests the filter tries to authenticate; it must be set before configure
	 * runs.
	 */
	public DefaultLogonAuthenticationConfigure<B> requiresAuthenticationRequestMatcher(
			RequestMatcher authenticationRequestMatcher) {
		this.requestMatcher = authenticationRequestMatcher;
		return this;
	}
}
