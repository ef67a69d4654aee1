/*
 * Entry point for unauthenticated requests that may queue a session-timeout message for the next
 * page before redirecting to the login form. commence first calls addAutoLogoffMessage, which adds
 * the message only when forward mode is off, the client sent a session id the container now
 * rejects, and the servlet path is not /logoff.do. The message goes into the Jfcerrors list kept
 * in the session under "__jfc_jfcerrors", the same attribute SimpleAuthenticationFailureHandler
 * writes. The redirect itself goes through a MultipleSessionRedirectStrategy held in this class.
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
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

/** 複数セッション対応の {@link LoginUrlAuthenticationEntryPoint}. */
public class MultipleSessionLoginUrlAuthenticationEntryPoint extends LoginUrlAuthenticationEntryPoint {
  /** ロガー. */
  private static final Logger logger = LogManager.getLogger(MultipleSessionLoginUrlAuthenticationEntryPoint.class);

  /** {@link RedirectStrategy}. */
  protected RedirectStrategy redirectStrategy = new MultipleSessionRedirectStrategy();

  /**
   * コンストラクタ.
   *
   * @param loginFormUrl ログインフォームのurl
   */
  public MultipleSessionLoginUrlAuthenticationEntryPoint(String loginFormUrl) {
    super(loginFormUrl);
  }

  @Override
  public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
      throws IOException, ServletException {
    this.addAutoLogoffMessage(request);

    // Uses this class's own redirectStrategy field and always redirects, even when forward mode is
    // set; the target URL comes from the superclass.
    this.redirectStrategy.sendRedirect(request, response,
        this.determineUrlToUseForThisRequest(request, response, authException));
  }

  /**
   * 自動ログオフメッセージを追加.
   *
   * @param request {@link HttpServletRequest}
   */
  private void addAutoLogoffMessage(HttpServletRequest request) {
    // 「Forward」の場合は、返さない
    if (this.isUseForward()) {
      return;
    }

    // 要求されたsessionIdが無効か。
    if (!this.isRequestedSessionInvalid(request)) {
      return;
    }

    // logoff.do の場合、自動ログオフメッセージは返さない
    if ("/logoff.do".equals(request.getServletPath())) {
      return;
    }

    JFCErrorManager errorManager = ClassUtils.newInstance(JFCErrorManager.class);
    // getSession(true) creates a fresh session when the requested one is gone, so the message
    // outlives the redirect; an existing list is appended to, not replaced.
    Jfcerrors errors = (Jfcerrors) request.getSession(true).getAttribute("__jfc_jfcerrors");
    if (errors == null) {
      errors = new Jfcerrors();
      request.getSession(true).setAttribute("__jfc_jfcerrors", errors);
    }

    // 自動ログオフメッセージの追加.
    errors.addJfcerror(errorManager.getJfcerror("error.session.timeout", JFCUtils.getLocaleString(request)));

    String username = "";
    // The user name passed to the JFC00023 message is always the empty string.
    logger.log(LogCodeManager.getLevel(LogCode.JFC00023), LogCodeManager.getMessage(LogCode.JFC00023, username));
  }

  /**
   * requestedSessionIdが無効か。
   * @param request {@link HttpServletRequest}
   * @return requestedSessionIdが無効のときtrue
   */
  private boolean isRequestedSessionInvalid(HttpServletRequest request) {
    // #getRequestedSessionId() != null && requestedSessionIdが無効のときtrue
    return request.getRequestedSessionId() != null && !request.isRequestedSessionIdValid();
  }

}
