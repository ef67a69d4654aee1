/*
 * Registers a Spring bean named dataSource as a JndiObjectFactoryBean that looks up
 * java:comp/env/jdbc/jfc, so the object bound under that JNDI name becomes the dataSource bean.
 */
package jp.dravovio.jfc.initdb.autoconfiguration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jndi.JndiObjectFactoryBean;

@Configuration
public class DataSourceConfiguration {

	public static final String JNDI_NAME = "java:comp/env/jdbc/jfc";

	@Bean(name = "dataSource")
	public JndiObjectFactoryBean dataSource() {
		JndiObjectFactoryBean jndiDataSource = new JndiObjectFactoryBean();
		jndiDataSource.setJndiName(JNDI_NAME);
		return jndiDataSource;
	}
}
