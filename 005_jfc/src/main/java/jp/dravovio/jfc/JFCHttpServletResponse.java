/*
 * Wraps a response so a redirect can carry request-scoped data to the next request. Callers set
 * the request and the map before sendRedirect. When the map is non-empty and a session exists, the
 * map is stored as a session attribute under a random 16-character id, and redirectId=<id> is
 * appended to the location. When the request carries action_Cancel, the next and previous paging
 * parameters are first dropped from the query string.
 */
package jp.dravovio.jfc;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

import jp.dravovio.util.RandomString;

import org.apache.log4j.Logger;

/**
 * リクエストスコープのMapをリダイレクタ先に引き渡すためのHttpServletResponse。
 */
public class JFCHttpServletResponse extends HttpServletResponseWrapper {
	private static final Logger logger = Logger.getLogger(JFCHttpServletResponse.class);
	private static final int RequestIdLength = 16;

	private Map<String, Object> redirectMap;
	private HttpServletRequest request;

	public JFCHttpServletResponse(HttpServletResponse response) {
		super(response);
	}

	public void setHttpRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setRedirectMap(Map<String, Object> redirectMap) {
		this.redirectMap = redirectMap;
	}

	public Map<String, Object> getRedirectMap() {
		return redirectMap;
	}

	@Override
	public void sendRedirect(String location) throws IOException {
		logger.debug("called sendRedirect");
		// For example, "list?a=1&action%5fShowNext=x&b=2" becomes "list?a=1&b=2".
		if (request != null && request.getParameter("action_Cancel") != null) {
			int ptr = location.indexOf("?");
			// A location that starts with "?" or has no query string is left unchanged.
			if(ptr > 0){
				StringBuilder sb = new StringBuilder();
				String upath = location.substring(0, ptr+1);
				String rest = location.substring(ptr + 1);
				String[] params = rest.split("&");
				for(String param: params){
					if(param.startsWith("action%5fShowNext=") || param.startsWith("action%5fShowPrev=")){
						continue;
					}
					sb.append(param).append("&");
				}
				// Removes the trailing "&". If every parameter was dropped, the location ends in
				// "?".
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				location = upath + sb.toString();
			}
		}

		boolean useRedirectMap = false;
		String redirectId = RandomString.createRandomString(RequestIdLength);
		if (logger.isDebugEnabled()) {
			logger.debug("redirectMap=" + redirectMap);
		}
		if (redirectMap != null && redirectMap.size() > 0) {
			HttpSession session = request != null ? request.getSession(): null;
			if (session != null) {
				// Locking the session makes choosing a free id and storing the map one step; the
				// loop draws new ids while the current one is already an attribute.
				synchronized (session) {
					while (session.getAttribute(redirectId) != null) {
						redirectId = RandomString.createRandomString(RequestIdLength);
					}
					session.setAttribute(redirectId, redirectMap);
					useRedirectMap = true;
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("useRedirectMap is " + useRedirectMap);
		}
		if (useRedirectMap) {
			StringBuilder sb = new StringBuilder(location);
			// Uses "&" when a query string already exists after the path.
			if (location.indexOf("?") > 0) {
				sb.append("&");
			} else {
				sb.append("?");
			}
			sb.append("redirectId").append("=").append(redirectId);
			location = sb.toString();
		}
		super.sendRedirect(location);
	}
}
