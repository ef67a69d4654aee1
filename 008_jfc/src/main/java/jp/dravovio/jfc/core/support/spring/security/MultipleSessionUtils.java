/*
 * Static helpers for the multiple-session setup: they read the HttpSessionManager stored as a
 * request attribute and its current session alias, and they build a logon URL that carries that
 * alias.
 */
package jp.dravovio.jfc.core.support.spring.security;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.core.util.PankuzuUtils;
import jp.dravovio.jfc.core.util.StringUtils;

import org.springframework.session.web.http.HttpSessionManager;

/** multipleSessionを操作するclass. */
public class MultipleSessionUtils {
  /** hidden. */
  protected MultipleSessionUtils() {
  }
  /**
   * 自動ログオンurl取得.
   *
   * @param request request
   * @return 自動ログオンurl
   */
  public static String multipleSessionAutoLogonUrl(HttpServletRequest request) {
    // Starts from the URL of the last PankuzuUtils item; a blank one falls back to "logon.do".
    String pankuzuUrl = PankuzuUtils.url(PankuzuUtils.lastItem(request));
    if (StringUtils.isBlank(pankuzuUrl)) {
      pankuzuUrl = "logon.do";
    }

    String sessionAlias = getCurrentSessionAlias(request);
    if (StringUtils.isBlank(sessionAlias)) {
      return pankuzuUrl;
    }

    String connector = "?";
    if (StringUtils.contains(pankuzuUrl, "?")) {
      connector = "&";
    }

    // Example: "menu.do?id=5" with alias "1" gives "menu.do?id=5&_ss=1", and "logon.do" with alias
    // "1" gives "logon.do?_ss=1".
    return pankuzuUrl + connector + "_ss" + "=" + sessionAlias;
  }

  /**
   * sessionAliasを取得.
   *
   * @param request request
   * @return sessionAlias
   */
  public static String getCurrentSessionAlias(HttpServletRequest request) {
    HttpSessionManager httpSessionManager = httpSessionManager(request);
    if (httpSessionManager == null) {
      // No manager in the request means no alias, so multipleSessionAutoLogonUrl returns its base
      // URL unchanged.
      return null;
    }
    return httpSessionManager.getCurrentSessionAlias(request);
  }

  /**
   * {@link HttpSessionManager} を取得.
   *
   * @param request {@link HttpServletRequest}
   * @return {@link HttpSessionManager}.
   */
  public static HttpSessionManager httpSessionManager(HttpServletRequest request) {
    return (HttpSessionManager) request.getAttribute(HttpSessionManager.class.getName());
  }
}
