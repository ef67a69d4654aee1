/*
 * Registers the web application's servlet filters, listeners, context parameters and optional
 * beans when the Spring context starts. One initializer adds a fixed chain of filters and
 * listeners to every request path, plus three CAS filters when the bound wagby.autoconfiguration
 * settings turn them on. A second initializer turns the bound server.contextParameters map into
 * servlet context parameters. Encoding and URL-rewrite filters get explicit top precedence, and
 * the other beans are created only when their properties are present.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;
import javax.servlet.ServletRequestListener;

import jp.dravovio.jfc.JFCServletContextListener;
import jp.dravovio.jfc.beanutils.CVE20140094Resolver;
import jp.dravovio.jfc.core.web.RemoveThreadLocalFilter;
import jp.dravovio.jfc.filter.CVE20140094Filter;
import jp.dravovio.jfc.filter.RedirectMapFilter;
import jp.dravovio.jfc.filter.RemoveCacheFilter;
import jp.dravovio.jfc.filter.SetBrowserTypeFilter;
import jp.dravovio.jfc.filter.SetResponseHeaderFilter;

import net.sf.ehcache.constructs.web.ShutdownListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.ErrorViewResolver;
import org.springframework.boot.context.embedded.InitParameterConfiguringServletContextInitializer;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.web.context.request.RequestContextListener;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

@org.springframework.context.annotation.Configuration
public class WagbyAutoConfiguration {
	private static final Logger logger = Logger.getLogger(WagbyAutoConfiguration.class);

	@Bean
	public ServletContextInitializer servletContextInitializer() {
		logger.debug("called");
		// The anonymous initializer reads its CAS settings from the autowired Configuration bean
		// when onStartup runs, so the field must be injected before the container starts. The
		// filters are added in a fixed order, and each mapping passes null dispatcher types (plain
		// requests) and false for isMatchAfter.
		return new ServletContextInitializer() {

			@Autowired
			private Configuration config;

			@Override
			public void onStartup(ServletContext servletContext) throws ServletException {

				// CVE-2014-0094:Apache Commons BeanUtils security bypass
				FilterRegistration.Dynamic cve20140094FilterRegistration = servletContext.addFilter("CVE20140094Filter", new CVE20140094Filter());
				cve20140094FilterRegistration.addMappingForUrlPatterns(null, false, "/*");

				// ブラウザ種別をRequestに登録
				FilterRegistration.Dynamic setBrowserTypeFilterRegistration = servletContext.addFilter("SetBrowserTypeFilter", new SetBrowserTypeFilter());
				setBrowserTypeFilterRegistration.addMappingForUrlPatterns(null, false, "/*");

				// リダイレクト処理
				FilterRegistration.Dynamic redirectMapFilterRegistration = servletContext.addFilter("RedirectMapFilter", new RedirectMapFilter());
				redirectMapFilterRegistration.addMappingForUrlPatterns(null, false, "/*");

				// 全般にキャッシュを禁止するheaderを追加する
				FilterRegistration.Dynamic removeCacheFilterRegistration = servletContext.addFilter("RemoveCacheFilter", new RemoveCacheFilter());
				removeCacheFilterRegistration.addMappingForUrlPatterns(null, false, "/*");

				// ThreadLocalをremoveするFilter
				FilterRegistration.Dynamic removeThreadLocalFilterRegistration = servletContext.addFilter("RemoveThreadLocalFilter",
						new RemoveThreadLocalFilter());
				removeThreadLocalFilterRegistration.addMappingForUrlPatterns(null, false, "/*");

				// 全てのリクエストにヘッダーを付与する
				FilterRegistration.Dynamic SetResponseHeaderFilter_XSS = servletContext.addFilter("SetResponseHeaderFilter_XSS", new SetResponseHeaderFilter());
				SetResponseHeaderFilter_XSS.setInitParameter("param_X-XSS-Protection", "1; mode=block");
				SetResponseHeaderFilter_XSS.setInitParameter("param_X-Frame-Options", "SAMEORIGIN");
				SetResponseHeaderFilter_XSS.setInitParameter("param_X-Content-Type-Options", "nosniff");
				SetResponseHeaderFilter_XSS.addMappingForUrlPatterns(null, false, "/*");

				// The CAS filters are registered by class name rather than by instance, so the
				// container loads those classes only when this flag is true.
				if (config.isCasFilterForLDAP()) {

					logger.info("use CasFilterForLDAP");

					FilterRegistration.Dynamic CASAuthenticationFilter = servletContext.addFilter("CAS Authentication Filter",
							"org.jasig.cas.client.authentication.AuthenticationFilter");
					// The login URL is the configured prefix with /login appended, so a prefix P
					// gives P/login, while the validation filter below receives P unchanged.
					CASAuthenticationFilter.setInitParameter("casServerLoginUrl", config.getCasFilterForLDAP_auth_CAS_url_prefix() + "/login");
					CASAuthenticationFilter.addMappingForUrlPatterns(null, false, "/*");

					FilterRegistration.Dynamic CASValidationFilter = servletContext.addFilter("CAS Validation Filter",
							"org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter");
					CASValidationFilter.setInitParameter("casServerUrlPrefix", config.getCasFilterForLDAP_auth_CAS_url_prefix());
					CASValidationFilter.addMappingForUrlPatterns(null, false, "/*");

					FilterRegistration.Dynamic CASHttpServletRequestWrapperFilter = servletContext.addFilter("CAS HttpServletRequest Wrapper Filter",
							"org.jasig.cas.client.util.HttpServletRequestWrapperFilter");
					CASHttpServletRequestWrapperFilter.addMappingForUrlPatterns(null, false, "/*");

				}

				// CVE-2014-0094:Apache Commons BeanUtils security bypass
				servletContext.addListener(new CVE20140094Resolver.Listener());

				// JFCServletContextListener
				servletContext.addListener(new JFCServletContextListener());

				// ehcache
				servletContext.addListener(new ShutdownListener());

				// スコープ request . session . global session
				servletContext.addListener(new RequestContextListener());

			}};
	}

	@Bean
	public MyHttpSessionListener myHttpSessionListener() {
		return new MyHttpSessionListener();
	}

	@Bean
	public ServletContextInitializer initParameterConfiguringServletContextInitializer() {
		return new InitParameterConfiguringServletContextInitializer2();
	}

	// context-parameter の組み込み
	public static class InitParameterConfiguringServletContextInitializer2 implements ServletContextInitializer {

		//<!-- context-param -->
		@Autowired
		ServerConfiguration serverProps;

		/**
		 * Any value other than exactly NONE, including null, counts as a session store being in
		 * use.
		 */
		@Value("${spring.session.store-type}")
		private String storeType;

		InitParameterConfiguringServletContextInitializer initializer;

		public InitParameterConfiguringServletContextInitializer2() {
			super();
		}

		@Override
		public void onStartup(ServletContext servletContext) throws ServletException {
			// The delegate is cached, so changes to the bound map after the first startup are not
			// seen.
			if (initializer == null) {

				Map<String, String> contextParams = serverProps.getContextParameters();

				if (logger.isDebugEnabled()) {
					logger.debug("context-parameters=" + contextParams);
				}

				// Mapのput禁止のため
				final String OpennewtabKey = "opennewtab";
				// The bound map is copied before the put rather than changed in place. For
				// example, storeType redis with params {a=1} gives {a=1, opennewtab=true}, a map
				// that already holds opennewtab keeps its value, and storeType NONE leaves the map
				// as bound.
				if (!"NONE".equals(storeType) && !contextParams.containsKey(OpennewtabKey)) {
					contextParams = new HashMap<>(contextParams);
					contextParams.put(OpennewtabKey, "true");
				}

				initializer = new InitParameterConfiguringServletContextInitializer(contextParams);
			}
			initializer.onStartup(servletContext);
		}
	}

	@Bean
	public FilterRegistrationBean characterEncodingFilter() {
		FilterRegistrationBean registration = new FilterRegistrationBean();

		registration.setFilter(new CharacterEncodingFilter());
		registration.addUrlPatterns("/*"); // 全リクエストをフィルタリングする場合

		registration.addInitParameter("encoding", "UTF-8"); // Filterの初期化パラメータ
		registration.setName("characterEncodingFilter"); // Filterの名称。ログなどでこの名称が出力される
		// Highest precedence makes the request encoding get set before any other filter, including
		// the URL rewriter at the next order, reads parameters.
		registration.setOrder(Ordered.HIGHEST_PRECEDENCE); // 複数のFilterの実行順序を指定する
		return registration;
	}

	@Bean
	public FilterRegistrationBean urlRewriteFilter() {
		FilterRegistrationBean registration = new FilterRegistrationBean();

		registration.setFilter(new UrlRewriteFilter());
		registration.addUrlPatterns("/*"); // 全リクエストをフィルタリングする場合

		registration.setName("UrlRewriteFilter"); // Filterの名称。ログなどでこの名称が出力される
		registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 1); // 複数のFilterの実行順序を指定する

		// Turns off the UrlRewriteFilter status page.
		registration.addInitParameter("statusEnabled", "false");
		return registration;
	}

	@Bean
	@ConditionalOnProperty("wagby.autoconfiguration.redisFlushallInitializer")
	public RedisFlushallInitializer redisFlushallInitializer() {
		return new RedisFlushallInitializer();
	}

	@Bean
	@ConfigurationProperties(prefix = "wagby.autoconfiguration")
	public Configuration getConfiguration() {
		return new Configuration();
	}

	private static class Configuration {

		// casFilterForLDAP

		private boolean casFilterForLDAP;

		/** CASのURLを入力してください。(http or httpsまで) */
		private String casFilterForLDAP_auth_CAS_url_prefix;

		public boolean isCasFilterForLDAP() {
			return casFilterForLDAP;
		}

		public void setCasFilterForLDAP(boolean casFilterForLDAP) {
			this.casFilterForLDAP = casFilterForLDAP;
		}

		public String getCasFilterForLDAP_auth_CAS_url_prefix() {
			return casFilterForLDAP_auth_CAS_url_prefix;
		}

		public void setCasFilterForLDAP_auth_CAS_url_prefix(String casFilterForLDAP_auth_CAS_url_prefix) {
			this.casFilterForLDAP_auth_CAS_url_prefix = casFilterForLDAP_auth_CAS_url_prefix;
		}

	}

	@Bean
	@ConfigurationProperties(prefix = "server")
	public ServerConfiguration getServerConfiguration() {
		return new ServerConfiguration();
	}

	private static class ServerConfiguration {

		// servlet paramters : context parameters

		private Map<String, String> contextParameters = new HashMap<>();

		public Map<String, String> getContextParameters() {
			return contextParameters;
		}

		public void setContextParameters(Map<String, String> params) {
			contextParameters = params;
		}
	}

	/**
	 * for debug purpose only
	 */
	@Bean("springSessionDefaultRedisSerializer")
	@ConditionalOnProperty("wagby.autoconfiguration.debugRedisSerializer")
	public RedisSerializer<Object> redisSerializer() {
		logger.info("use debugRedisSerializer");
		return new JdkSerializationRedisSerializer() {

			// This logger is named after the anonymous subclass and hides the outer logger inside
			// serialize.
			private final Logger logger = Logger.getLogger(getClass());

			@Override
			public byte[] serialize(Object object) {
				if (object != null) {
					logger.info(object.getClass().getName());
				} else {
					logger.info("object is null");
				}
				return super.serialize(object);
			}
		};
	}

	@Bean
	public ServletRequestListener clearThreadLocalScopeServletRequestListener() {
		logger.debug("use clearActionParameterContainerServletRequestListener");
		return new ClearThreadLocalScopeServletRequestListener();
	}

	@Bean
	public ErrorViewResolver errorViewResolver() {
		logger.debug("use errorViewResolver");
		return new JFCErrorViewResolver();
	}

	@Bean
	ServletContextListener clearTempFileServletContextListener() {
		return new ClearTempFileServletContextListener();
	}

}
