/*
 * Rejects with HTTP 400 any request that has a parameter name whose path steps include class or
 * classLoader, in any letter case, and passes every other request down the chain unchanged.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * CVE-2014-0094: rejects a request whose parameter name reaches "class" or "classLoader" through a
 * property path (e.g. "class.classLoader.resources"), the names CVE20140094Resolver blanks out.
 */
public class CVE20140094Filter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			// Splitting on dots, brackets and parentheses makes each property step a token, so
			// "a[0].Class" splits into a, 0, an empty token and Class, and Class matches.
			for (String prop : names.nextElement().split("[.\\[\\]()]")) {
				if ("class".equalsIgnoreCase(prop) || "classLoader".equalsIgnoreCase(prop)) {
					((HttpServletResponse) response).sendError(HttpServletResponse.SC_BAD_REQUEST);
					// Returning without calling the chain ends the request here.
					return;
				}
			}
		}
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
