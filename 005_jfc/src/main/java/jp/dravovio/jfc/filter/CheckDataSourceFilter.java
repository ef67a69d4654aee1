/*
 * Logs the connection pool's active and idle counts before and after each request, around the rest
 * of the filter chain. Counts come from a commons-dbcp BasicDataSource when JFCUtils supplies one,
 * otherwise from public getNumActive and getNumIdle methods found by reflection. If no counts can
 * be read, the request just passes through. The two init parameters are checked separately to
 * decide whether the before line and the after line are written.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import jp.dravovio.jfc.JFCUtils;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

public class CheckDataSourceFilter implements Filter {
	public static final Logger logger = Logger.getLogger(CheckDataSourceFilter.class.getName());

	/**
	 * Logging modes. All logs every time. ActiveOver0 logs when the active count is above zero.
	 * ChangeBeforeAfter and OverBeforeToAfter compare the before and after active counts, so only
	 * the after check handles them.
	 */
	enum CheckType {
		All, ActiveOver0, ChangeBeforeAfter, OverBeforeToAfter
	}

	/**
	 * These hold the raw init-parameter strings, or null when the parameter is absent. They are
	 * parsed again on every request.
	 */
	private String checktype_before;
	private String checktype_after;

	public void init(FilterConfig filterConfig) throws ServletException {
		checktype_before = filterConfig.getInitParameter("checktype_before");
		checktype_after = filterConfig.getInitParameter("checktype_after");

	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String method = "";
		String uri = "";
		if (request instanceof HttpServletRequest) {
			HttpServletRequest hreq = (HttpServletRequest) request;
			method = hreq.getMethod();
			uri = hreq.getRequestURI();
		}

		// The before snapshot is taken before the chain runs. Index 0 is the active count and
		// index 1 is the idle count.
		int params[] = getDataSourceParameter();
		if (params != null) {
			// まずは前の値を出力
			final int bactive = params[0];
			final int bidle = params[1];

			if (this.isDisplayBeforeValue(request, response, bactive, bidle)) {
				CheckType ct = this.getCheckType(this.checktype_before);
				String header;

				// A null type or All gives an empty tag. Otherwise the mode name is added to the
				// log line, for example "before ActiveOver0 GET /app/x active=1 idle=4".
				if (ct == null || ct == CheckType.All) {
					header = "";
				} else {
					header = ct.toString() + " ";
				}
				logger.info("before " + header + method + " " + uri + " active=" + bactive
						+ " idle=" + bidle);

			}

			chain.doFilter(request, response);

			// The after counts are read again once the chain returns. If they cannot be read, no
			// after line is written, but the request has already been served.
			params = getDataSourceParameter();
			if (params != null) {
				// 次に後の値を出力
				final int aactive = params[0];
				final int aidle = params[1];

				if (this.isDisplayAfterValue(request, response, bactive, bidle, aactive, aidle)) {
					CheckType ct = this.getCheckType(this.checktype_after);
					String header;

					if (ct == null || ct == CheckType.All) {
						header = "";
					} else {
						header = ct.toString() + " ";
					}
					logger.info("after " + header + method + " " + uri + " active=" + aactive
							+ " idle=" + aidle);
				}
			}
		} else {

			// With no readable pool counts, the request is forwarded with no logging at all.
			chain.doFilter(request, response);
		}

	}

	/**
	 * Only All and ActiveOver0 are recognised here. Any other value, including ChangeBeforeAfter,
	 * logs an error on every request and falls back to logging. With ActiveOver0 and bactive 0,
	 * nothing is logged.
	 */
	public boolean isDisplayBeforeValue(ServletRequest request, ServletResponse response,
			int bactive, int bidle) {

		CheckType ct = this.getCheckType(this.checktype_before);
		if (ct == CheckType.All) {
			return true;
		} else if (ct == CheckType.ActiveOver0) {
			return (bactive > 0) ? true : false;
		} else {
			logger.error("Unknown checktype_before " + this.checktype_before + " use " + CheckType.All);
			return true;
		}

	}

	/**
	 * Example with before active 2 and after active 3: ChangeBeforeAfter logs because 2 differs
	 * from 3, and OverBeforeToAfter logs because 2 is less than 3. With before and after both at
	 * 3, neither logs.
	 */
	public boolean isDisplayAfterValue(ServletRequest request, ServletResponse response,
			int bactive, int bidle, int aactive, int aidle) {

		CheckType ct = this.getCheckType(this.checktype_after);
		if (ct == CheckType.All) {
			return true;
		} else if (ct == CheckType.ActiveOver0) {
			return (aactive > 0) ? true : false;
		} else if (ct == CheckType.ChangeBeforeAfter) {
			return (bactive != aactive) ? true : false;
		} else if (ct == CheckType.OverBeforeToAfter) {
			return (bactive < aactive) ? true : false;
		} else {
			logger.error("Unknown checktype_after " + this.checktype_after + " use " + CheckType.All);
			return true;
		}
	}

	/**
	 * Tries three sources in order: no DataSource gives null, a BasicDataSource is read directly,
	 * and anything else is tried by reflection. Null is returned when reflection fails too.
	 */
	public int[] getDataSourceParameter() {
		DataSource dataSource = JFCUtils.getDataSource();
		if (dataSource == null) {
			logger.error("Failed to get DataSource");
			return null;
		} else if (dataSource instanceof BasicDataSource) {
			BasicDataSource bds = (BasicDataSource) dataSource;
			int[] params = new int[2];
			params[0] = bds.getNumActive();
			params[1] = bds.getNumIdle();
			return params;
		}
		int[] params = getDataSourceParameter(dataSource);
		if (params != null) {
			return params;
		}
		logger.error("Unknown datasource class " + dataSource.getClass());
		return null;
	}

	/**
	 * 動的にgetNumActiveメソッドとgetNumIdleを呼び出す
	 * 
	 * @param dataSource
	 * @return
	 */
	public int[] getDataSourceParameter(DataSource dataSource) {

		// Needs public no-argument methods that return a Number. Any lookup, call or cast failure
		// is logged at debug level and gives null.
		Class dsclass = dataSource.getClass();
		try {
			Method methodGetNumActive = dsclass.getMethod("getNumActive");
			Method methodGetNumIdle = dsclass.getMethod("getNumIdle");
			Number numActive = (Number) methodGetNumActive.invoke(dataSource);
			Number numIdle = (Number) methodGetNumIdle.invoke(dataSource);
			int[] params = new int[2];
			params[0] = numActive.intValue();
			params[1] = numIdle.intValue();
			return params;
		} catch (Exception e) {
			logger.debug("Failed to get DataSource Parameter", e);
			return null;
		}

	}

	/**
	 * The match is exact and case-sensitive against the enum names. Null maps to All. Any other
	 * string gives null, and the isDisplay methods then treat that as an unknown type and log.
	 */
	public CheckType getCheckType(String ct) {

		if (ct == null) {
			return CheckType.All;
		} else if (ct.equals(CheckType.All.toString())) {
			return CheckType.All;
		} else if (ct.equals(CheckType.ActiveOver0.toString())) {
			return CheckType.ActiveOver0;
		} else if (ct.equals(CheckType.ChangeBeforeAfter.toString())) {
			return CheckType.ChangeBeforeAfter;
		} else if (ct.equals(CheckType.OverBeforeToAfter.toString())) {
			return CheckType.OverBeforeToAfter;
		}

		return null;
	}

}
