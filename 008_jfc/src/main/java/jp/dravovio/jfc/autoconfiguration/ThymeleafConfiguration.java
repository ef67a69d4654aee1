package jp.dravovio.jfc.autoconfiguration;

import jp.dravovio.jfc.th.JfcDialect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**　Thymeleafの設定
 *
 *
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
}
