package jp.dravovio.jfc.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jp.dravovio.jfc.app.CacheManagerBaseMethodImpl_threadLocal;

/**
 * Drops the per-thread cache of CacheManagerBaseMethodImpl_threadLocal once the request is done,
 * so a pooled thread starts the next request with empty cache maps.
 */
public class RemoveCacheFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		try {
			chain.doFilter(request, response);
		} finally {
			CacheManagerBaseMethodImpl_threadLocal.removeCache();
		}
	}

	@Override
	public void destroy() {
	}
}
