/*
 * Serves URLs whose servlet path starts with a numeric segment, such as /12/list.do, by forwarding
 * to the path without that segment. The number is exposed as request parameter _s. Requests that
 * do not match go down the chain unchanged. The wrapped request carries a copy of the original
 * parameters with _s added or overridden. The forward runs in place of the rest of this filter
 * chain.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.log4j.Logger;

public class MultiSessionUrlRewriteFilter implements Filter {
	public static final Logger logger = Logger.getLogger(MultiSessionUrlRewriteFilter.class.getName());

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void destroy() {
	}


	/**
	 * Example: "/12/list.do" gives group 1 "12" and group 2 "/list.do". Because [0-9]* allows zero
	 * digits, "//list.do" also matches, with an empty id.
	 */
	private final Pattern PATTERN = Pattern.compile("^/([0-9]*)(/.*)$");

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		logger.debug("called");

		// The request must be an HttpServletRequest. Any other type throws ClassCastException at
		// this cast.
		HttpServletRequest req = (HttpServletRequest) request;
		if (logger.isDebugEnabled()) {
			logger.debug("request.getContextPath() " + req.getContextPath());
			logger.debug("request.getServletPath() " + req.getServletPath());
			logger.debug("request.getPathInfo() " + req.getPathInfo());
			logger.debug("request.getPathTranslated() " + req.getPathTranslated());
			logger.debug("request.getRequestURL() " + req.getRequestURL());
			logger.debug("request.getRequestURI() " + req.getRequestURI());
			logger.debug("request.getParameterMap() " + new HashMap<Object, Object>(request.getParameterMap()));
		}

		String servletPath = req.getServletPath();

		Matcher matcher = PATTERN.matcher(servletPath);

		if (matcher.matches()) {
			String id = matcher.group(1);
			String newservletPath = matcher.group(2);

			// Setting _s in the replacement map overrides any _s the client sent.
			HashMap<String, String[]> replaceparammap = new HashMap<String, String[]>();
			replaceparammap.put("_s", new String[] { id });
			UrlRewriteHttpServletRequestWrapper wrapper = new UrlRewriteHttpServletRequestWrapper(
					req, replaceparammap);

			// Example: servlet path "/12/list" with path info "/a" forwards to "/list/a". The
			// dispatcher resolves this against the context root.
			String newurl = this.getNewRequestURL(req, newservletPath);

			if (logger.isDebugEnabled()) {
				logger.debug("id " + id);
				logger.debug("newservletPath " + newservletPath);
				logger.debug("newurl " + newurl);
			}

			RequestDispatcher rd = req.getRequestDispatcher(newurl);

			// The forward replaces chain.doFilter, so later filters in this chain do not run for a
			// matched request.
			rd.forward(wrapper, response);
		} else {
			chain.doFilter(request, response);
		}
	}

	public String getNewRequestURL(HttpServletRequest request, String newservletPath) {
		StringBuilder newurl = new StringBuilder();

		newurl.append(newservletPath);
		newurl.append((request.getPathInfo() != null) ? request.getPathInfo() : "");

		return newurl.toString();
	}



	/**
	 * Serves parameters from its own snapshot map, so the rest of the request sees the rewritten
	 * _s.
	 */
	private static class UrlRewriteHttpServletRequestWrapper extends HttpServletRequestWrapper {
		private Map<String, String[]> parammap;

		UrlRewriteHttpServletRequestWrapper(HttpServletRequest request,
				Map<String, String[]> replaceparammap) 
				{
			super(request);
			
			// The original parameters are copied first and the replacements applied second, so a
			// replacement key always wins.
			parammap = new HashMap<String, String[]>(request.getParameterMap());
			parammap.putAll(replaceparammap);
		}

		public String getParameter(String name) {
			String[] v = parammap.get(name);
			// A missing name or an empty value array both give null. Otherwise the first value is
			// returned.
			if (v == null || v.length == 0) {

				return null;
			} else {
				return v[0];
			}
		}

		/**
		 * Returns an immutable map of the parameters of this request
		 * 
		 * @return an immutable map of the parameters of this request
		 */
		public Map<String, String[]> getParameterMap() {
			return Collections.unmodifiableMap(parammap);
		}

		/**
		 * Returns an Enumeration containing all the parameter names
		 * 
		 * @return an Enumeration containing all the parameter names
		 */
		public Enumeration<String> getParameterNames() {
			return Collections.enumeration(parammap.keySet());
		}

		/**
		 * Returns an array of the values of a request parameter
		 * 
		 * @param name
		 *            the parameter name
		 * @return an array of the values, or null if the parameter isn't present.
		 */
		public String[] getParameterValues(String name) {
			return parammap.get(name);
		}

	}

}
