/*
 * Chooses a request character encoding for each request, first from a User-Agent lookup in the
 * browsertype resource bundle, then from the characterEncoding init parameter. It applies that
 * encoding with setCharacterEncoding. For GET requests it can also wrap the request so that every
 * parameter name and value is re-decoded from ISO-8859-1 bytes into the chosen encoding. If no
 * encoding is found, the request passes on unchanged.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import jp.dravovio.util.KeyValueMapper;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 【特記事項】
 * HttpServletRequest.setCharacterEncoding()の代替作業
 * ブラウザーごとにcharacterEncodingがバラバラなので、それに対応するフィルター
 * </pre>
 */

public class RequestCharacterEncodingFilter implements Filter {
	public static final Logger logger = Logger.getLogger(RequestCharacterEncodingFilter.class.getName());

	public static final String PROPERTYFILE_BROWSERTYPE = "browsertype";

	private KeyValueMapper browserMap;

	private String characterEncoding;

	private boolean isConvertParameterCharEncodingByGetMethod;

	/** 初期化パラメータを読み込む */
	public void init(FilterConfig filterConfig) throws ServletException {

		// Loaded once at init. A missing browsertype bundle makes ResourceBundle throw
		// MissingResourceException here.
		this.browserMap = new KeyValueMapper(ResourceBundle.getBundle(PROPERTYFILE_BROWSERTYPE));
		this.browserMap.setValueProperty("encoding");

		// Fallback encoding, used when the User-Agent lookup gives nothing or "default".
		this.characterEncoding = filterConfig.getInitParameter("characterEncoding");

		// Stays false when the parameter is absent. Only the text "true", in any case, gives true.
		String s = filterConfig.getInitParameter("isConvertParameterCharEncodingByGetMethod");
		if (s != null) {
			this.isConvertParameterCharEncodingByGetMethod = Boolean.valueOf(s);
		}
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		ServletRequest localreq = request;
		if (logger.isDebugEnabled()) {
			logger.debug("character encoding=" + this.characterEncoding);
			logger.debug("isConvertParameterCharEncodingByGetMethod="
					+ this.isConvertParameterCharEncodingByGetMethod);
			// Runs only with debug enabled and casts without checking, so a non-HTTP request would
			// fail here in debug mode only.
			logger.debug("Method=" + ((HttpServletRequest) localreq).getMethod());
		}

		String charenc = null;
		String userAgent = null;

		if (localreq instanceof HttpServletRequest) {
			userAgent = ((HttpServletRequest) localreq).getHeader("user-agent");
		}

		if (userAgent != null) {
			try {
				// Any exception from the lookup is swallowed, so charenc stays null and the
				// init-parameter fallback applies.
				charenc = this.browserMap.getValue(userAgent);
			} catch (Exception ex) {
			}

			// タイプがdefaultになっているときは既定の文字コードを使う
			if ("default".equals(charenc)) {
				charenc = null;
			}

		}
		if (charenc == null) {
			charenc = this.characterEncoding;
		}

		// With neither source giving an encoding, the request continues as it arrived.
		if (charenc == null) {
			logger.error("Nothing characterEncoding");
			chain.doFilter(localreq, response);
			return;
		}

		try {
			// Must run before anything reads parameters. Once the container has parsed them, a new
			// encoding no longer affects them.
			localreq.setCharacterEncoding(charenc);

			// Re-decoding applies to GET requests only, and only when the init flag is set. Other
			// methods rely on setCharacterEncoding alone.
			if (this.isConvertParameterCharEncodingByGetMethod
					&& localreq instanceof HttpServletRequest
					&& "GET".equalsIgnoreCase(((HttpServletRequest) localreq).getMethod())) {
				logger.debug("convert param char encoding");

				localreq = new ConvertParamCharEncHttpServletRequestWrapper(
						(HttpServletRequest) localreq, charenc);
			}

		} catch (UnsupportedEncodingException e) {
			logger.error("Illegal characterEncoding \"" + charenc + "\"");
		}

		chain.doFilter(localreq, response);
	}

	/**
	 * GETパラメータを8859_1から指定の文字コードで再デコードするラッパー
	 */
	private static class ConvertParamCharEncHttpServletRequestWrapper extends HttpServletRequestWrapper {
		/**
		 * Built once in the constructor and never changed afterwards, so every getter sees the
		 * same decoded snapshot.
		 */
		private Map<String, String[]> parammap = new HashMap<String, String[]>();

		ConvertParamCharEncHttpServletRequestWrapper(HttpServletRequest request, String encoding) throws UnsupportedEncodingException 
		{
			super(request);
			
	        Enumeration<String> enu = request.getParameterNames();
	        while (enu.hasMoreElements()) {
	            String name = enu.nextElement();
	            String[] values = request.getParameterValues(name);
	            
				// Names are re-decoded as well. Two raw names that decode to the same text
				// collapse into one entry, and the last one read wins.
				name = new String(name.getBytes("8859_1"), encoding);
				String[] newvalues;
	            if ( values == null ) {
	                newvalues = null;
	            } else {
	                newvalues = new String[values.length];
	                for ( int i = 0; i < values.length; i++ ) {
	                    if(logger.isDebugEnabled()) {
	                    	logger.debug("param name="+name+" value["+i+"]="+values[i]);
	                    }
	                    // Each value is turned back into its ISO-8859-1 bytes and read again in
	                    // the target encoding. A UTF-8 character that arrived as three Latin-1
	                    // characters becomes one character again.
	                    newvalues[i] = new String(values[i].getBytes("8859_1"), encoding);
	                }
	            }
	            parammap.put(name, newvalues);
	        }
		}


		/**
		 * Delegates to the overridden getParameterValues, so it returns the first decoded value,
		 * or null when the name is absent or has no values.
		 */
		public String getParameter(String name) {
			String[] values = getParameterValues(name);
			if (values == null || values.length == 0) {

				return null;
			} else {
				return values[0];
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
