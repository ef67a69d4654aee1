/*
 * Handles failed logins by storing a localized error message in the session, logging the attempted
 * user name, and then handing off to SimpleUrlAuthenticationFailureHandler for the failure
 * response. The message key depends on the exception type. The list is stored under
 * "__jfc_jfcerrors", the attribute the multiple-session entry point also fills, so the next page
 * can show it.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * 認証に失敗場合の{@link AuthenticationFailureHandler} 実装クラス.
 *
 */
public class SimpleAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {
  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(SimpleAuthenticationFailureHandler.class);
 
  /**
   * コンストラクタ.
   */
  public SimpleAuthenticationFailureHandler() {

  }

  /**
   * コンストラクタ.
   *
   * @param defaultFailureUrl 認証に失敗場合のurl
   */
  public SimpleAuthenticationFailureHandler(String defaultFailureUrl) {
    super(defaultFailureUrl);
  }

  @Override
  public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
      AuthenticationException exception) throws IOException, ServletException {
    // Runs before the superclass call, which sends the response; the servlet API cannot create a
    // session once a response is committed.
    this.saveErrorMessage(request, response, exception);

    // The user name comes from the "user" request parameter and is null if that parameter is
    // absent.
    logger.log(LogCodeManager.getLevel(LogCode.JFC00010),
        LogCodeManager.getMessage(LogCode.JFC00010, this.getUsername(request)));

    super.onAuthenticationFailure(request, response, exception);
  }

  /**
   * エラーメッセージの設定.
   *
   * @param request リクエスト
   * @param response レスポンス
   * @param exception 例外
   */
  public void saveErrorMessage(HttpServletRequest request,
     HttpServletResponse response, AuthenticationException exception) {

    JFCErrorManager errorManager = ClassUtils.newInstance(JFCErrorManager.class);
    Jfcerrors errors = new Jfcerrors();

    String locale = JFCUtils.getLocaleString(request);

    // SourceSessionExpiredException is tested first; any exception that matches neither type, such
    // as bad credentials, yields the password-mismatch message.
    if (exception instanceof SourceSessionExpiredException) {// 別認証のsessionが無効の場合
      errors.addJfcerror(errorManager.getJfcerror("error.source.session.expired", locale));
    } else if (exception instanceof InternalAuthenticationServiceException) {// 認証のシステムエラー
      errors.addJfcerror(errorManager.getJfcerror("error.internal.authentication.service", locale));
    } else {// それ以外パスワードエラー
      errors.addJfcerror(errorManager.getJfcerror("error.password.mismatch", locale));
    }
    // A new list replaces whatever the session held, so a timeout message queued earlier by the
    // entry point is dropped.
    request.getSession(true).setAttribute("__jfc_jfcerrors", errors);
  }

  /**
   * ユーザ名を取得.
   *
   * @param request リクエスト
   * @return ユーザ名
   */
  private String getUsername(HttpServletRequest request) {
    return request.getParameter("user");
  }
}
