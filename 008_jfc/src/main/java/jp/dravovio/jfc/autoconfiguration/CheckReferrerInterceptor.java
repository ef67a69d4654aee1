/*
 * Guards requests by the HTTP Referer header. A request passes only when the header starts with a
 * configured URL at a path boundary, or when it is blank and blank headers are allowed. Settings
 * come from wagby.checkreferrer.* properties; init only logs them, and isEnabled reports whether
 * any URL is configured. getExcludepath supplies the paths kept out of the check, user entries
 * first, then defaults. A rejected request is redirected to the context-relative error page, or
 * answered with 400 when that page is blank.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.HandlerInterceptor;

/**<pre>
 * リファラチェックInterceptor
 * 
 * リファラが設定されたURLのいずれかで始まらないリクエストを遮断し、
 * エラーページへリダイレクトする(エラーページ未設定時は400を返す)。
 * 
 * 除外パスはexcludepathとdefaultexcludepathを合わせたもの。
 * </pre>
 */
public class CheckReferrerInterceptor implements HandlerInterceptor {

	private static final Logger logger = LogManager.getLogger(CheckReferrerInterceptor.class);
	
	/**
	 * An empty property yields an empty list, which makes isEnabled false.
	 */
	@Value("${wagby.checkreferrer.url:}")
	private List<String> url;
	
	@Value("${wagby.checkreferrer.acceptempty:false}")
	private boolean acceptempty;
	
	@Value("${wagby.checkreferrer.excludepath:}")
	private List<String> excludepath;
	
	@Value("${wagby.checkreferrer.defaultexcludepath:/logonPage.do,/logon.do,/rest/**,/v3/**}")
	private List<String> defaultexcludepath;
	
	@Value("${wagby.checkreferrer.errorpage:/error_referrer.jsp}")
	private String errorpage;

	@PostConstruct
	public void init() {
		if(! this.isEnabled()) {
			logger.debug("checkReferrer nothing");
			return;
		}
		
		logger.info("checkReferrer url " + this.url);
		logger.info("checkReferrer acceptempty " + this.acceptempty);
		logger.info("checkReferrer excludepath " + this.excludepath);
		logger.info("checkReferrer defaultexcludepath " + this.defaultexcludepath);

	}
	
	public boolean isEnabled() {
		return this.url.size() > 0;
	}
	
	public List<String> getExcludepath() {
		// Builds a fresh list on each call, so callers may modify it without touching the
		// configured lists.
		ArrayList<String> excludepath = new ArrayList<>(this.excludepath);
		excludepath.addAll(this.defaultexcludepath);
		return excludepath;
	}
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

		final String referrer = request.getHeader("Referer");
		if(this.check(referrer)) {
			if(logger.isDebugEnabled()) {
				logger.debug("3 " + referrer + " " + request.getRequestURI()) ; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return true;
		}
		
		logger.info("Caught in referrer check."
				+ " referrer:" + referrer
				+ " request_uri:" + request.getRequestURI());
        if(StringUtils.isNotBlank(errorpage)) {
            // The error page is prefixed with the context path, so "/error_referrer.jsp" under
            // context "/app" redirects to "/app/error_referrer.jsp".
            final String redirectpage = request.getContextPath() + errorpage;
            if(logger.isDebugEnabled()) {
                logger.debug("2 redirectpage " + redirectpage); //$NON-NLS-1$
            }
            response.sendRedirect(redirectpage);
        } else {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
        }
		// Returning false stops the handler chain once the redirect or error has been written.
		return false;
		
	}

	/**
	 * リファラが許可されたURLで始まるか判定する。空の場合はacceptemptyに従う。
	 */
	private boolean check(String referrer) {
		if(StringUtils.isBlank(referrer))
			return this.acceptempty;
		
		for(String ch : this.url) {
			// This is a prefix match that ends at a path boundary. With an entry "P", a referrer "P/page" passes.
			if(referrer.startsWith(ch) && (ch.endsWith("/") || referrer.length() == ch.length()
					|| "/?#".indexOf(referrer.charAt(ch.length())) >= 0))
				return true;
		}
		
		return false;
	}
	
}
