/*
 * Supplies an in-memory Spring Session repository backed by a ConcurrentHashMap. It is active only
 * when map-session-repository is true under wagby.security and no other SessionRepository bean
 * exists, so sessions live only in this JVM's memory.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.session.SessionProperties;
import org.springframework.boot.autoconfigure.session.StoreType;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.MapSessionRepository;
import org.springframework.session.SessionRepository;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;

@Configuration
@EnableSpringHttpSession
@ConditionalOnMissingBean(SessionRepository.class)
@ConditionalOnProperty(prefix = "wagby.security", value = "map-session-repository", havingValue = "true")
public class HashMapSessionConfiguration {
	@Bean
	public MapSessionRepository sessionRepository(SessionProperties properties) {
		// Any store type other than NONE makes bean creation throw, which fails context startup.
		if (StoreType.NONE != properties.getStoreType()) {
			throw new IllegalStateException(
				"'spring.session.store-type' must be NONE " +
				"in case of 'wagby.security.map-session-repository=true'."
			);
		}
		MapSessionRepository repository = new MapSessionRepository(new ConcurrentHashMap<>());
		if (properties.getTimeout() != null) {
			// The Duration is converted to whole seconds and cast to int, so a 30-minute timeout
			// becomes 1800; with no timeout the repository keeps its own default.
			repository.setDefaultMaxInactiveInterval((int)properties.getTimeout().getSeconds());
		}
		return repository;
	}
}
