package jp.dravovio.jfc.autoconfiguration.util;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.autoconfiguration.SecurityProperties;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.NegatedRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * SecurityConfiguration が使う URL の設定。
 */
public class SecurityConfigurationUtils {

	private SecurityConfigurationUtils() {
	}

	/**
	 * ログオンせずに開ける URL。ログオン画面、リモートユーザのログオフ後の画面と、
	 * 設定 permit-all-urls の URL。
	 * @param securityProperties セキュリティ設定
	 * @return URL パターンの配列
	 */
	public static String[] permitAllUrls(SecurityProperties securityProperties) {
		List<String> urls = new ArrayList<>();
		urls.add(securityProperties.getLogonPage());
		urls.add(securityProperties.getRemoteUserLogoffSuccessUrl());
		urls.addAll(securityProperties.getPermitAllUrls());
		return urls.toArray(new String[0]);
	}

	/**
	 * 複数セッションの自動ログオンを試みるリクエスト: ログオンせずに開ける URL 以外。
	 * @param securityProperties セキュリティ設定
	 * @return RequestMatcher
	 */
	public static RequestMatcher autoLogonAuthenticationRequestMatcher(SecurityProperties securityProperties) {
		return notPermitAll(securityProperties);
	}

	/**
	 * 既定ユーザ (インターネット・アカウント) でログオンするリクエスト: ログオンせずに開ける URL 以外。
	 * @param securityProperties セキュリティ設定
	 * @return RequestMatcher
	 */
	public static RequestMatcher defaultLogonAuthenticationRequestMatcher(SecurityProperties securityProperties) {
		return notPermitAll(securityProperties);
	}

	private static RequestMatcher notPermitAll(SecurityProperties securityProperties) {
		List<RequestMatcher> matchers = new ArrayList<>();
		for (String url : permitAllUrls(securityProperties)) {
			matchers.add(new AntPathRequestMatcher(url));
		}
		return new NegatedRequestMatcher(new OrRequestMatcher(matchers));
	}
}
