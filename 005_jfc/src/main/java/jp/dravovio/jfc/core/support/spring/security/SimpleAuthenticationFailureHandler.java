/*
 * Failure handler that puts a localized error into the session, logs the user name from the user
 * parameter, and then hands the redirect or forward to the parent's failure-URL handling. The
 * message key depends on the exception: an expired source session, an internal authentication
 * service error, or a password mismatch for everything else.
 * MultipleSessionAuthenticationFailureHandler reuses all of this with its own redirect strategy.
 */
package jp.dravovio.jfc.core.support.spring.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.error.Jfcerrors;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * 認証に失敗した場合にログ出力を行う認証失敗ハンドラ
 *
 */
public class SimpleAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

	private static final Logger logger = Logger.getLogger(SimpleAuthenticationFailureHandler.class);

	/**
	 * With no default failure URL, the parent answers with an error status instead of redirecting.
	 */
	public SimpleAuthenticationFailureHandler() {
	}

	public SimpleAuthenticationFailureHandler(String defaultFailureUrl) {
		super(defaultFailureUrl);
	}

	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
			throws IOException, ServletException {

		// エラーメッセージを保存
		saveErrorMessage(request, response, exception);

		// ロギング
		logger.log(LogCodeManager.getPriority(LogCode.JFC00010), LogCodeManager.getMessage(LogCode.JFC00010, getUsername(request)));

		// Errors are saved before the parent redirects, so the failure page can read them from the
		// session.
		super.onAuthenticationFailure(request, response, exception);
	}

	/**
	 * 認証失敗に応じたエラーメッセージをセッションに保存します。
	 *
	 * @param request HTTPリクエスト
	 * @param response HTTPレスポンス
	 * @param exception 認証失敗例外
	 */
	public void saveErrorMessage(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) {

		// エラーメッセージの保存
		JFCErrorManager errorManager = ClassUtils.newInstance(JFCErrorManager.class);
		// A new Jfcerrors is built on each call and holds exactly one error, replacing any earlier
		// one in the session.
		Jfcerrors errors = new Jfcerrors();
		String locale = JFCUtils.getLocaleString(request);

		if (exception instanceof SourceSessionExpiredException) {
			errors.addJfcerror(errorManager.getJfcerror("error.source.session.expired", locale));
		}
		else if (exception instanceof InternalAuthenticationServiceException) {
			errors.addJfcerror(errorManager.getJfcerror("error.internal.authentication.service", locale));
		}
		else {
			// Bad credentials, unknown user names and every other failure share the
			// password-mismatch message.
			errors.addJfcerror(errorManager.getJfcerror("error.password.mismatch", locale));
		}

		// セッションに保存
		request.getSession(true).setAttribute("__jfc_jfcerrors", errors);
	}

	/**
	 * Reads the form field user, so a name sent under another parameter is logged as null.
	 */
	private String getUsername(HttpServletRequest request) {
		return request.getParameter("user");
	}
}
