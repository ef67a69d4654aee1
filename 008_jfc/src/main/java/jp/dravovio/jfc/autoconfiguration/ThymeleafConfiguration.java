package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.th.JfcDialect;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;

/**　Thymeleafの設定
 *
 * Spring Boot's Thymeleaf configuration makes the template engine (with every dialect bean), the
 * resolver of templates/<name>.html on the class path and the view resolver.
 */
@Configuration
public class ThymeleafConfiguration {

	/**
	 * Registered as a bean named JfcDialect, matching the method name.
	 */
	@Bean
	public JfcDialect JfcDialect() {
		return new JfcDialect();
	}

	/**
	 * The messages #{...} of the pages: the application's bundle jfcapp, which the JSP pages read
	 * as well.
	 */
	@Bean
	public MessageSource messageSource() {
		ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
		messageSource.setBasename("jfcapp");
		return messageSource;
	}
}
