/*
 * Checks the two request filters after init with mock filter configs. SetResponseHeaderFilter
 * copies each init parameter named "param_" plus a header name into that response header, and
 * passes the request on down the chain. SetBrowserTypeFilter sets the request attribute
 * "__jfc_browser_type" from the User-Agent header and always lets the chain run.
 */
package jp.dravovio.jfc.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The two filters the runtime puts in front of every request, set up with the init parameters the
 * autoconfiguration gives them.
 */
class ResponseHeaderAndBrowserTypeFilterTest {

	@Test
	void responseHeadersComeFromParamInitParameters() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("param_X-Frame-Options", "SAMEORIGIN");
		config.addInitParameter("param_X-Content-Type-Options", "nosniff");
		// The placeholder value is expanded when the header is written rather than sent as it
		// stands.
		config.addInitParameter("param_Expires", "${date_after_one_month}");
		config.addInitParameter("other", "ignored");
		SetResponseHeaderFilter filter = new SetResponseHeaderFilter();
		filter.init(config);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/showListLog.do");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);

		assertSame(request, chain.getRequest());
		assertEquals("SAMEORIGIN", response.getHeader("X-Frame-Options"));
		assertEquals("nosniff", response.getHeader("X-Content-Type-Options"));
		// An init parameter without the "param_" prefix sets no header.
		assertNull(response.getHeader("other"));
		// The placeholder becomes an HTTP date about a month ahead.
		long expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
				.parse(response.getHeader("Expires")).getTime();
		// Integer division counts whole days. The window of 27 to 31 allows for months of
		// different lengths and for the time that passes between the filter and this line.
		long days = (expires - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
		assertEquals(true, days >= 27 && days <= 31, "days ahead: " + days);
	}

	@Test
	void browserTypeComesFromTheUserAgent() throws Exception {
		SetBrowserTypeFilter filter = new SetBrowserTypeFilter();
		filter.init(new MockFilterConfig());

		assertEquals("MSIE8", browserType(filter, "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0)"));
		assertEquals("MobileSafari", browserType(filter,
				"Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.0 Mobile/15E148 Safari/604.1"));
		assertEquals("docomo", browserType(filter, "DoCoMo/2.0 P903i(c100;TB;W24H12)"));
		assertEquals("other", browserType(filter, "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0"));
		// A request with no User-Agent header at all is classed as "other".
		assertEquals("other", browserType(filter, null));
	}

	/**
	 * Sends one GET with the given User-Agent, or with none when it is null. It checks that the
	 * chain was reached and returns the attribute the filter set.
	 */
	private static String browserType(SetBrowserTypeFilter filter, String userAgent) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/mainMenu.do");
		if (userAgent != null) {
			request.addHeader("User-Agent", userAgent);
		}
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
		return (String) request.getAttribute("__jfc_browser_type");
	}
}
