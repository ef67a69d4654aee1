package jp.dravovio.jfc.autoconfiguration;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.core.support.spring.security.HeaderAuthenticationLogoffInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.Jaxb2RootElementHttpMessageConverter;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/** WebMvc設定
 *
 *
 */
@Configuration
public class WebMvcConfiguration implements WebMvcConfigurer {

    /**
     * The four converters are beans selected by name; if a qualifier matches no bean, startup
     * fails.
     */
    @Autowired
    @Qualifier("stringHttpMessageConverter")
    protected StringHttpMessageConverter stringHttpMessageConverter;

    @Autowired
    @Qualifier("formHttpMessageConverter")
    protected FormHttpMessageConverter formHttpMessageConverter;

    @Autowired
    @Qualifier("mappingJacksonMessageConverter")
    protected MappingJackson2HttpMessageConverter jacksonMessageConverter;

    @Autowired
    @Qualifier("jaxb2RootElementMessageConverter")
    protected Jaxb2RootElementHttpMessageConverter jaxbMessageConverter;

    /**JSONのContentDisposition(JSONインジェクション強制対応) */
	private static final String JSON_CONTENT_DISPOSITION_VALUE = "attachment; filename=\"a.json\"";

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Adding any converter here replaces Spring MVC's default list, so only these four are
        // used. Order matters because the first converter that can handle the type and media type
        // wins, so a String result reaches the string converter before Jackson.
        converters.add(stringHttpMessageConverter);
        converters.add(formHttpMessageConverter);
        converters.add(jacksonMessageConverter);
        converters.add(jaxbMessageConverter);
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        String system = "/system/";
        String img = "/img/";
        String css = "/css/";
        String help = "/help/";
        String root = "/";
        String webfonts = "/webfonts/";

        // 2678400 seconds is 31 × 86400, which is 31 days, used as the browser cache period.
        Integer cachePeriod = 2678400; // 1month

        // The extension patterns serve files of these types from the web application root wherever
        // they sit in the path, so /a/b/main.js maps to a/b/main.js under the root and gets the
        // 31-day cache period.
        registry.addResourceHandler("/dojo-release-*/**").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.js").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.css").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.htm").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.html").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.ico").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.gif").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.png").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.jpg").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.eot").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.svg").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.ttf").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.woff").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.woff2").addResourceLocations(root).setCachePeriod(cachePeriod);

        registry.addResourceHandler("/**/*.otf").addResourceLocations(root).setCachePeriod(cachePeriod);

        // The folder handlers set no cache period, so a file type missing from the list above,
        // such as a PDF under /help/, is served without the 31-day period.
        registry.addResourceHandler("/system/**").addResourceLocations(system);

        registry.addResourceHandler("/css/**").addResourceLocations(css);

        registry.addResourceHandler("/img/**").addResourceLocations(img);

        registry.addResourceHandler("/help/**").addResourceLocations(help);

        registry.addResourceHandler("/webfonts/**").addResourceLocations(webfonts);

    }

	@Bean
	public LocaleResolver localeResolver() {
        // Keeps the chosen locale in the HTTP session and falls back to the request's
        // Accept-Language when none is stored.
        return new SessionLocaleResolver();
	}


	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Interceptors on the same path run preHandle in registration order: the logoff
		// interceptor first, then the Content-Disposition header.
		registry.addInterceptor(headerAuthenticationLogoffInterceptor())
				.addPathPatterns("/rest/**", "/v3/**");
		registry.addInterceptor(RestContentDispositionInterceptor())
				.addPathPatterns("/rest/**", "/v3/**");

		// CSRFチェック
		CheckReferrerInterceptor checkReferrerInterceptor = CheckReferrerInterceptor();
		// Inside this @Configuration, calls to @Bean methods return the container's singleton
		// beans, so the interceptor registered here is the Spring-managed one. When isEnabled
		// returns false, no referrer check is registered at all.
		if (checkReferrerInterceptor.isEnabled()) {
			registry.addInterceptor(checkReferrerInterceptor)
				.addPathPatterns("/**")
				.excludePathPatterns(checkReferrerInterceptor.getExcludepath());
		}
	}


	/**
	 * A bean of this type defined elsewhere takes the place of this one.
	 */
	@Bean
	@ConditionalOnMissingBean(HeaderAuthenticationLogoffInterceptor.class)
	public HeaderAuthenticationLogoffInterceptor headerAuthenticationLogoffInterceptor() {
		return new HeaderAuthenticationLogoffInterceptor();
	}

	@Bean
	RestContentDispositionInterceptor RestContentDispositionInterceptor() {
		return new RestContentDispositionInterceptor();
	}

	@Bean
	CheckReferrerInterceptor CheckReferrerInterceptor() {
		return new CheckReferrerInterceptor();
	}

	/**
	 * Static, so it holds no reference to the configuration instance.
	 */
	private static class RestContentDispositionInterceptor implements HandlerInterceptor {

		@Override
		public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
				throws Exception {
			response.setHeader("Content-Disposition", JSON_CONTENT_DISPOSITION_VALUE);
			// Returning true lets the request continue to the handler.
			return true;
		}
	}
}
