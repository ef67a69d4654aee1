/*
 * Moves saved request attributes out of the session. When the request carries a non-empty
 * redirectId parameter and the session holds a non-empty map under that name, each map entry
 * becomes a request attribute and the session entry is removed, so the map is applied once. Every
 * HTTP response is then wrapped in JFCHttpServletResponse before the chain continues.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCHttpServletResponse;

import org.apache.log4j.Logger;

public class RedirectMapFilter implements Filter {
	public static final Logger logger = Logger.getLogger(RedirectMapFilter.class.getName());

	public void init(FilterConfig arg) throws ServletException {

	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		ServletResponse localres = response;
		
		logger.debug("called " + request.getClass());
		if (request instanceof HttpServletRequest) {
			// The no-argument getSession creates a session when none exists, so session is not
			// null here.
			HttpSession session = ((HttpServletRequest) request).getSession();
			String redirectId = request.getParameter("redirectId");
			
			if (session != null && redirectId != null && redirectId.length() > 0) {

				// The session attribute named by redirectId must be a Map, or the cast fails with
				// ClassCastException.
				Map<String, Object> redirectMap = (Map<String, Object>) session
						.getAttribute(redirectId);

				if (redirectMap != null && redirectMap.size() > 0) {
					Set<Map.Entry<String, Object>> set = redirectMap.entrySet();
					for (Map.Entry<String, Object> entry : set) {
						request.setAttribute(entry.getKey(), entry.getValue());
						logger.debug("setAttribute " + entry.getKey() + " " + entry.getValue());
					}
					// Removed only after all entries are copied. A second request with the same
					// redirectId therefore finds nothing.
					session.removeAttribute(redirectId);
				}
			}

		}
		if (localres instanceof HttpServletResponse) {
			localres = new JFCHttpServletResponse((HttpServletResponse) localres);
		}
		chain.doFilter(request, localres);
	}

	public void destroy() {

	}

}
