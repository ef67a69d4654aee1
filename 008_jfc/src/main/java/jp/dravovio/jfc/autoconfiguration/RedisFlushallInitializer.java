package jp.dravovio.jfc.autoconfiguration;

import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;

public class RedisFlushallInitializer
{
    private static final Logger logger = LogManager.getLogger(RedisFlushallInitializer.class.getName());

    @Autowired
    private RedisTemplate<String,?> template;
    @Autowired
    private RedisIndexedSessionRepository repository;

    /**
     * On every startup, deletes all Redis keys under the session namespace, so existing sessions
     * do not survive a restart. The namespace is the created-channel prefix minus its trailing
     * "event:<database>:created:". For example, "spring:session:event:0:created:" gives
     * "spring:session:". KEYS scans the whole keyspace.
     */
    @PostConstruct
    public void postConstruct()
    {
        String s = repository.getSessionCreatedChannelPrefix();
        String namespace = s.replaceAll("event:(\\d+:)?created:$", "");

        logger.info("Redis flushall execute. namespace:"+namespace);

        Set<String> keys = template.keys(namespace + "*");
        template.delete(keys);
    }
}
