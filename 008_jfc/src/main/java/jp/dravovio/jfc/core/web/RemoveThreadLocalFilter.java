package jp.dravovio.jfc.core.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jp.dravovio.jfc.app.ThreadLocalFactoryBean;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * After each request, clears the thread-local instances of the beans listed in
 * "ThreadLocalFactoryBeanList", so a pooled thread does not carry them into the next request.
 * Without that bean, the filter only passes the request on.
 */
public class RemoveThreadLocalFilter implements Filter {

	private ServletContext servletContext;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.servletContext = filterConfig.getServletContext();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		try {
			chain.doFilter(request, response);
		} finally {
			WebApplicationContext appctx = servletContext == null ? null
					: WebApplicationContextUtils.getWebApplicationContext(servletContext);
			if (appctx != null && appctx.containsBean("ThreadLocalFactoryBeanList")) {
				ThreadLocalFactoryBean.clearThreadLocal(appctx);
			}
		}
	}

	@Override
	public void destroy() {
	}
}
