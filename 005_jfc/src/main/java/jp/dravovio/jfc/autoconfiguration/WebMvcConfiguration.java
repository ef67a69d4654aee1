/*
 * Configures Spring MVC by registering four injected converter beans, picked by qualifier name, as
 * the HTTP message converters, and by keeping each user's locale in the HTTP session.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.Jaxb2RootElementHttpMessageConverter;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

@Configuration
public class WebMvcConfiguration
extends WebMvcConfigurerAdapter {

    /**
     * Each field is injected by bean name, so a bean with that exact qualifier must exist or the
     * context fails to start.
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


    public WebMvcConfiguration() {
	}


	/**
	 * Adding to this list replaces Spring's default converters, so only these four are used. Their
	 * order matters because the first converter that can handle a type wins, which sends a String
	 * body to the string converter ahead of Jackson.
	 */
	@Override
	public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
		converters.add(stringHttpMessageConverter);
		converters.add(formHttpMessageConverter);
		converters.add(jacksonMessageConverter);
		converters.add(jaxbMessageConverter);
	}

	/**
	 * must name"localeResolver"
	 */
	@Bean
	public LocaleResolver localeResolver() {
        // The DispatcherServlet finds this resolver by its bean name, which is the method name.
        // The locale is kept as a session attribute and falls back to the request's
        // Accept-Language header until it is set.
        return new SessionLocaleResolver();
    }

}
