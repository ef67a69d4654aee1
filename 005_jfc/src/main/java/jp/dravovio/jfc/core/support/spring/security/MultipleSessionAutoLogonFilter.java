/*
 * Signs a request into a new session by copying the logon state of another session of the same
 * client. The source session is chosen by the _ss parameter, a session alias known to Spring
 * Session's HttpSessionManager. requiresAuthentication limits this to unauthenticated requests
 * that carry _ss. attemptAuthentication resolves the alias to a session ID and asks
 * LogonStatusManager for a copy of its LogonStatus. successfulAuthentication saves the current
 * request before the parent stores the result.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.core.util.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.session.web.http.HttpSessionManager;

/**
 * マルチセッションをサポートする自動ログオン認証を処理するフィルタ
 *
 */
public class MultipleSessionAutoLogonFilter extends AbstractAuthenticationProcessingFilter {

	@Autowired
	protected LogonStatusManager logonStatusManager;

	public MultipleSessionAutoLogonFilter() {
		// The parent's URL matcher is built from this pattern, and requiresAuthentication asks it
		// last.
		super("dummy");
	}

	@Override
	protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// すでに認証されている場合
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.isAuthenticated()) {
			return false;
		}

		// リクエスト・パラメータ_ssが設定されていないときは判定の対象外とする
		if (StringUtils.isBlank(request.getParameter("_ss"))) {
			// Without _ss no source session is named.
			return false;
		}

		// 親の判定結果に従う
		return super.requiresAuthentication(request, response);
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
			throws AuthenticationException, IOException, ServletException {

		// HttpSessionManagerの取得
		HttpSessionManager httpSessionManager = (HttpSessionManager)request.getAttribute(HttpSessionManager.class.getName());
		// Spring Session keeps its HttpSessionManager as a request attribute; it is absent when
		// nothing has set it.
		if (httpSessionManager == null) {
			throw new InternalAuthenticationServiceException("Multi-session is unavailable.");
		}

		// セッションエイリアスの取得
		Map<String, String> sessionIds = httpSessionManager.getSessionIds(request);
		// 複製元セッションのセッションIDの取得
		String replicationSrcSessionId = sessionIds.get(request.getParameter("_ss"));

		// 複製元セッションのセッションIDが指定されていない場合はエラー
		if (StringUtils.isBlank(replicationSrcSessionId)) {
			// Reached when _ss is not a key of the map, which goes from alias to session ID, or
			// when its ID is blank.
			throw new InternalAuthenticationServiceException("Specify the source-session.");
		}

		// 複製元セッションのLogonStatusを複製
		LogonStatus status = logonStatusManager.createLogonStatus(replicationSrcSessionId);
		// A null status means the source session has no logon state left; it becomes
		// SourceSessionExpiredException so the failure handler can show its own message. Otherwise
		// the rebuilt user gets the stored name, a fixed "dummy" password and only ROLE_USER, in a
		// token already marked authenticated.
		if (status == null) {
			throw new SourceSessionExpiredException("The source-session for replicating have expired.");
		}

		// ユーザを復元
		UserDetails user =
				new User(
					status.getUsername(),
					"dummy",
					AuthorityUtils.createAuthorityList(
							"ROLE_USER"));

		// 認証情報を返す
		return new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
	}

	/**
	 * Saves the current request first, so a success handler that reads the request cache, such as
	 * MultipleSessionAuthenticationSuccessHandler, can redirect back to it after logon.
	 */
	@Override
	protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response, FilterChain chain, Authentication authResult)
			throws IOException, ServletException {
		// 現在のリクエストをSavedRequestとして保存しておく
		new HttpSessionRequestCache().saveRequest(request, response);

		// 親クラスの認証成功処理を実行
		super.successfulAuthentication(request, response, chain, authResult);
	}
}
