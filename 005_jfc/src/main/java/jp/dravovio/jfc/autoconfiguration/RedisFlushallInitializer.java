/*
 * At startup, deletes every Redis key under the Spring Session namespace, which removes all
 * sessions already stored there.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.session.data.redis.RedisOperationsSessionRepository;

public class RedisFlushallInitializer {
	private static final Logger logger = Logger.getLogger(RedisFlushallInitializer.class.getName());
	
	@Autowired
	private RedisTemplate<String, ?> template;
	@Autowired
	private RedisOperationsSessionRepository repository;

	@PostConstruct
	public void postConstruct() {
		
		String prefix = repository.getSessionCreatedChannelPrefix();
		// Strips a trailing "event:created:" from the channel prefix to get the namespace. For
		// example, "app:event:created:" gives "app:", while a prefix without that ending is used
		// unchanged.
		String namespace = prefix.replaceAll("event:created:$", "");
		logger.info("Redis flushall execute. namespace:" + namespace);
		Set<String> keys = template.keys(namespace + "*");
		template.delete(keys);
	}

}
