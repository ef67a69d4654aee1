/*
 * Registers the servlet-level parts of the web application: context listeners, session tracking
 * modes, context init parameters, a chain of servlet filters, and the Redis serializer that Spring
 * Session uses for stored sessions. Filters run in ascending order of their order values.
 * FailedRequestFilter comes first among those registered here, followed by browser detection,
 * cache removal, thread-local cleanup, response headers and URL rewriting, with RedirectMapFilter
 * last. The CAS filters and the Redis flush initializer are created only when their
 * wagby.autoconfiguration properties are set. serverProperties is read both while beans are built
 * and again at container startup.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletException;
import javax.servlet.ServletRequestListener;
import javax.servlet.SessionTrackingMode;

import jp.dravovio.jfc.JFCServletContextListener;
import jp.dravovio.jfc.autoconfiguration.session1.RedisSessionCondition;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.core.web.RemoveThreadLocalFilter;
import jp.dravovio.jfc.filter.RedirectMapFilter;
import jp.dravovio.jfc.filter.RemoveCacheFilter;
import jp.dravovio.jfc.filter.SetBrowserTypeFilter;
import jp.dravovio.jfc.filter.SetResponseHeaderFilter;

import net.sf.ehcache.constructs.web.ShutdownListener;

import org.apache.catalina.filters.FailedRequestFilter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.session.SessionProperties;
import org.springframework.boot.autoconfigure.session.StoreType;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorViewResolver;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.boot.web.servlet.server.Session;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.SerializationException;
import org.springframework.web.context.request.RequestContextListener;
import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

/**
 * Filters and ServletListener
 *
 */

@Configuration
@EnableConfigurationProperties(SessionProperties.class)
public class WagbyAutoConfiguration {
    /**
     * Shared by this configuration's own methods; the inner serializer declares its own logger.
     */
    private static final Logger logger = LogManager.getLogger(WagbyAutoConfiguration.class);

    /**
     * Source of the server.servlet settings used here, namely session tracking modes and context
     * parameters.
     */
    @Autowired
    protected ServerProperties serverProperties;

	/**
	 * リスナーの登録とセッション追跡モードの設定を行う
	 *
	 * @return ServletContextInitializerインスタンス
	 */
	@Bean
	public ServletContextInitializer servletContextInitializer() {
		logger.debug("called");
		// The anonymous initializer runs when the servlet container starts, which is after this
		// bean has been built.
		return new ServletContextInitializer() {
	        @Override
	        public void onStartup(ServletContext servletContext) throws ServletException {
	        	logger.debug("ServletContextInitializer.onStartup");
	            // The container notifies these listeners of context start in the order they are
	            // added, and of shutdown in reverse order.
	            servletContext.addListener(new JFCServletContextListener());
	            servletContext.addListener(new ShutdownListener());
	            servletContext.addListener(new RequestContextListener());

	            Set<?> modes = serverProperties.getServlet().getSession().getTrackingModes();
	            // With no tracking modes configured, the container's defaults stay in place.
	            // Otherwise the configured set replaces them; for example, [COOKIE] alone stops
	            // the session id from being put into URLs.
	            if (modes != null && modes.size() != 0) {
	            	servletContext.setSessionTrackingModes(unwrap(serverProperties.getServlet().getSession().getTrackingModes()));
	            }
	        }
	    };
	}

    /**
     * Maps Spring Boot's tracking modes to the servlet enum by constant name; for example,
     * Session.SessionTrackingMode.COOKIE becomes SessionTrackingMode.COOKIE. The LinkedHashSet
     * keeps the configured order, and a null input gives null.
     */
    private Set<SessionTrackingMode> unwrap(Set<Session.SessionTrackingMode> modes) {
        if (modes == null) {
            return null;
        }
        return modes.stream().map((mode) -> SessionTrackingMode.valueOf(mode.name()))
                .collect(Collectors.toCollection(LinkedHashSet<SessionTrackingMode>::new));
    }
	/**
	 * 作成条件：　RedisSessionCondition.class
	 *
	 * @return MyHttpSessionListenerインスタンス
	 */
	@Bean
	@Conditional(RedisSessionCondition.class)
	public MyHttpSessionListener myHttpSessionListener() {
		return new MyHttpSessionListener();
	}


	/**
	 * jfcの共通設定を行う
	 * * wagby: securityProperties::isMapSessionRepository → openNewTabContextParameter
	 * * web.xml: context-param
	 *
	 * @param securityProperties jfcサービス用の共通設定
	 * @param sessionProperties sessionProperties
	 * @return ServletContextInitializerインスタンス
	 */
	@Bean
    public ServletContextInitializer initParameterConfiguringServletContextInitializer(
            final SecurityProperties securityProperties, final SessionProperties sessionProperties) {

       // The map is taken once, when the bean is built, not at startup; every entry is copied into
       // the servlet context below.
       Map<String, String> contextParams = this.serverProperties.getServlet().getContextParameters();

        if (logger.isDebugEnabled()) {
            logger.debug("context-parameters=" + contextParams);
        }
        return servletContext -> {
            // These are copied first so that a configured opennewtab value is visible to the check
            // further down.
            contextParams.forEach(servletContext::setInitParameter);

            // Because the comparison uses ==, a null store type does not count as NONE and still
            // goes on to set opennewtab. The parameter is left alone only when the store type is
            // NONE and there is no map session repository.
            if (StoreType.NONE == sessionProperties.getStoreType() && !securityProperties.isMapSessionRepository()) {
                return;
            }

            String opennewtabKey = "opennewtab";
            // A non-blank value that is already present, for example from the context parameters,
            // wins: opennewtab=false stays false, while an absent or blank value becomes true.
            if (StringUtils.isNotBlank(servletContext.getInitParameter(opennewtabKey))) {
                return;
            }
            servletContext.setInitParameter(opennewtabKey, "true");
        };
    }


	/**
	 * パラメータ解析に失敗したリクエストを拒否するフィルター
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<FailedRequestFilter> FailedRequestFilter() {

		FilterRegistrationBean<FailedRequestFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new FailedRequestFilter());
		registration.addUrlPatterns("/*");
		registration.setName("FailedRequestFilter");
		// MIN_VALUE + 1 is the smallest order in this class, so this filter runs ahead of the
		// other filters registered here.
		registration.setOrder(Integer.MIN_VALUE + 1);

		return registration;
	}

	/**
	 * ブラウザ情報を判定して、ブラウザの種類、バージョンをリクエストに保持する
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<SetBrowserTypeFilter> SetBrowserTypeFilter() {

		FilterRegistrationBean<SetBrowserTypeFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new SetBrowserTypeFilter());
		registration.addUrlPatterns("/*");
		registration.setName("SetBrowserTypeFilter");
		// The orders used in this class are +1, +3, +4, +5, +6, +20 and MAX_VALUE; a filter
		// registered elsewhere with an order between two of them runs between those two.
		registration.setOrder(Integer.MIN_VALUE + 3);

		return registration;
	}


	/**
	 * URL書換え用のフィルター
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<RedirectMapFilter> RedirectMapFilter() {
		FilterRegistrationBean<RedirectMapFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new RedirectMapFilter());
		registration.addUrlPatterns("/*");
		registration.setName("RedirectMapFilter");
		// MAX_VALUE places this filter after every other filter registered in this class.
		registration.setOrder(Integer.MAX_VALUE);
		// Without FORWARD it would run only on requests from the client. With FORWARD it also runs
		// on server-side forwards made through RequestDispatcher.forward.
		registration.setDispatcherTypes(DispatcherType.REQUEST, DispatcherType.FORWARD);
		return registration;
	}

	/**
	 * ブラウザキャッシュを個別設定に合わせて削除する(解除・許可・削除)
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<RemoveCacheFilter> RemoveCacheFilter() {

		FilterRegistrationBean<RemoveCacheFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new RemoveCacheFilter());
		registration.addUrlPatterns("/*");
		registration.setName("RemoveCacheFilter");
		registration.setOrder(Integer.MIN_VALUE + 4);

		return registration;
	}

	/**
	 * ThreadLocalを削除する
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<RemoveThreadLocalFilter> RemoveThreadLocalFilter() {

		FilterRegistrationBean<RemoveThreadLocalFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new RemoveThreadLocalFilter());
		registration.addUrlPatterns("/*");
		registration.setName("RemoveThreadLocalFilter");
		// A filter with a lower order wraps the filters with higher orders, so any code it runs
		// after chain.doFilter executes once those later filters have returned.
		registration.setOrder(Integer.MIN_VALUE + 5);

		return registration;
	}

	/**
	 * セキュリティ対策を施したレスポンスヘッダをつけるフィルター
	 *
	 * @return register of filter
	 */
	@Bean
	public FilterRegistrationBean<SetResponseHeaderFilter> SetResponseHeaderFilter() {

		FilterRegistrationBean<SetResponseHeaderFilter> registration = new FilterRegistrationBean<>();
		registration.setFilter(new SetResponseHeaderFilter());
		registration.addUrlPatterns("/*");
		registration.setName("SetResponseHeaderFilter_XSS");
		registration.setOrder(Integer.MIN_VALUE + 6);

		// Each init parameter name is param_ followed by a response header name, and the parameter
		// value is the header's value.
		registration.addInitParameter("param_X-XSS-Protection", "1; mode=block");
		registration.addInitParameter("param_X-Frame-Options", "SAMEORIGIN");
		registration.addInitParameter("param_X-Content-Type-Options", "nosniff");

		return registration;
	}

	@Bean
	public FilterRegistrationBean<UrlRewriteFilter> urlRewriteFilter() {
		FilterRegistrationBean<UrlRewriteFilter> registration =
				new FilterRegistrationBean<>();
		registration.setFilter(new UrlRewriteFilter());
		registration.addUrlPatterns("/*");
		registration.setName("UrlRewriteFilter");
		registration.setOrder(Integer.MIN_VALUE + 20);

		// statusEnabled=false turns off UrlRewriteFilter's status page.
		registration.addInitParameter("statusEnabled", "false");

		return registration;
	}


	/**
	 * Created only when wagby.autoconfiguration.redisFlushallInitializer is set to a value other
	 * than false.
	 */
	@Bean
	@ConditionalOnProperty("wagby.autoconfiguration.redisFlushallInitializer")
	public RedisFlushallInitializer redisFlushallInitializer() {
		return new RedisFlushallInitializer();
	}

	/**
	 * The CAS sign-in, where wagby.autoconfiguration.casFilterForLDAP is set: the CAS client's filters
	 * as web.xml declares them (template/cas_client/web_xml_filter.vm), authentication, ticket
	 * validation and the request wrapper, at the CAS server of
	 * wagby.autoconfiguration.casFilterForLDAP_auth_CAS_url_prefix (without a trailing slash).
	 */
	@Bean
	@ConditionalOnProperty("wagby.autoconfiguration.casFilterForLDAP")
	public ServletContextInitializer casFilterForLDAPInitializer(
			@Value("${wagby.autoconfiguration.casFilterForLDAP_auth_CAS_url_prefix}") String prefix) {
		// The prefix placeholder has no default, so if casFilterForLDAP is set but the prefix is
		// missing, bean creation fails at startup. The filters are added by class name, so the
		// container loads the CAS client classes instead of this code referring to them directly.
		return servletContext -> {
			FilterRegistration.Dynamic authentication = servletContext.addFilter("CAS Authentication Filter",
					"org.jasig.cas.client.authentication.AuthenticationFilter");
			// For example, a prefix ending in /cas gives a login URL ending in /cas/login; a
			// prefix with a trailing slash would produce a double slash.
			authentication.setInitParameter("casServerLoginUrl", prefix + "/login");
			// Passing null as the dispatcher types means REQUEST only, and false maps the filter
			// ahead of any filters declared in the deployment descriptor. The three filters are
			// added in the order authentication, validation, wrapper, and they run in that order.
			authentication.addMappingForUrlPatterns(null, false, "/*");
			FilterRegistration.Dynamic validation = servletContext.addFilter("CAS Validation Filter",
					"org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter");
			validation.setInitParameter("casServerUrlPrefix", prefix);
			validation.addMappingForUrlPatterns(null, false, "/*");
			servletContext.addFilter("CAS HttpServletRequest Wrapper Filter", "org.jasig.cas.client.util.HttpServletRequestWrapperFilter")
					.addMappingForUrlPatterns(null, false, "/*");
		};
	}

	/** JdkSerializationRedisSerializerを置き換え */
    private class JfcJdkSerializationRedisSerializer extends JdkSerializationRedisSerializer {
        /**
         * A per-instance logger named after this class, which shadows the outer static logger.
         */
        private final Logger logger = LogManager.getLogger(this.getClass());

        private JfcJdkSerializationRedisSerializer() {
            if (logger.isDebugEnabled()) {
                logger.debug("use debugRedisSerializer");
            }
        }

        /**
         * Logs only the class name of each value at debug level, never its content, and then
         * serializes exactly as the base class does.
         */
        @Override
        public byte[] serialize(Object object) {
            if (logger.isDebugEnabled()) {
                if (object != null) {
                    logger.debug(object.getClass().getName());
                } else {
                    logger.debug("object is null");
                }

            }
            return super.serialize(object);
        }

        /** デシリアライズでエラーが発生した場合は警告を出力してnullを返す. */
        @Override
        public Object deserialize(byte[] bytes) {
            // A SerializationException is logged as a warning and turned into null, so a stored
            // value that can no longer be read does not raise an exception to the caller. Any
            // other exception still propagates.
            try {
                return super.deserialize(bytes);
            } catch (SerializationException e) {
                logger.warn(e.getMessage());
            }
            return null;
        }
    }

    /**
     * Spring Session用のRedisシリアライザ
     *
     * @return RedisSerializer
     */
    @Bean
    public RedisSerializer<Object> springSessionDefaultRedisSerializer() {
        // Spring Session looks up a RedisSerializer bean under this name for session data. This
        // bean replaces its default with the logging, error-tolerant serializer above.
        return new JfcJdkSerializationRedisSerializer();
    }

    /**
     * ThreadLocalスコープをクリアするリスナー
     *
     * @return ServletRequestListener
     */
    @Bean
    public ServletRequestListener clearThreadLocalScopeServletRequestListener() {
        logger.debug("use clearActionParameterContainerServletRequestListener");
        // Because it is a bean, Spring Boot adds it to the servlet context as a request listener.
        return new ClearThreadLocalScopeServletRequestListener();
    }

    /**
     * ErrorController用設定
     *
     * @return errorViewResolver
     */
    @Bean
    public ErrorViewResolver errorViewResolver() {
        logger.debug("use errorViewResolver");
        // Spring Boot's error controller consults ErrorViewResolver beans to choose the view for
        // an error response.
        return new JFCErrorViewResolver();
    }

    /**
     * 一時ファイルを削除するリスナー
     *
     * @return ServletContextListener
     */
    @Bean
    ServletContextListener clearTempFileServletContextListener() {

        	// Because it is a bean, Spring Boot adds it to the servlet context as a context
        	// listener.
        	return new ClearTempFileServletContextListener();
    }

}
