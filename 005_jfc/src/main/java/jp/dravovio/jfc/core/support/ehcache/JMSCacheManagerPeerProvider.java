package jp.dravovio.jfc.core.support.ehcache;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.Topic;
import javax.jms.TopicConnection;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.jms.AcknowledgementMode;

/**
 * The JMS peer provider of the cache replication, with {@link JMSCachePeer} (which ignores the
 * replication of a cache that already exists here) in place of the library's cache peer.
 */
public class JMSCacheManagerPeerProvider extends net.sf.ehcache.distribution.jms.JMSCacheManagerPeerProvider {

	public JMSCacheManagerPeerProvider(CacheManager cacheManager, TopicConnection replicationTopicConnection,
			Topic replicationTopic, QueueConnection getQueueConnection, Queue getQueue,
			AcknowledgementMode acknowledgementMode, boolean listenToTopic) {
		super(cacheManager, replicationTopicConnection, replicationTopic, getQueueConnection, getQueue,
				acknowledgementMode, listenToTopic);
	}

	@Override
	public void init() {
		super.init();
		remoteCachePeers.remove(cachePeer);
		cachePeer = new JMSCachePeer(cacheManager, topicPublisher, topicPublisherSession, getQueueSession);
		remoteCachePeers.add(cachePeer);
		try {
			if (listenToTopic) {
				topicSubscriber.setMessageListener(cachePeer);
			}
			getQueueRequestReceiver.setMessageListener(cachePeer);
		} catch (JMSException e) {
			throw new CacheException("Exception while setting the JMS message listeners: " + e.getMessage(), e);
		}
	}
}
