/*
 * Builds Ehcache's JMS peer provider through the inherited factory, which reads the properties and
 * sets up the JMS connections and destinations. It then reads that provider's connections,
 * destinations and settings by field name through reflection. These values go to this package's
 * JMSCacheManagerPeerProvider, which is what gets returned in place of the parent's provider.
 */
package jp.dravovio.jfc.core.support.ehcache;

import java.util.Properties;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.Topic;
import javax.jms.TopicConnection;

import jp.dravovio.jfc.core.util.ReflectionUtils;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.jms.AcknowledgementMode;

public class JMSCacheManagerPeerProviderFactory extends net.sf.ehcache.distribution.jms.JMSCacheManagerPeerProviderFactory {

	public JMSCacheManagerPeerProviderFactory() {
		super();
	}

	@Override
	public CacheManagerPeerProvider createCachePeerProvider(CacheManager cacheManager, Properties properties) {
		// The cast assumes the parent factory returns its JMS peer provider type; any other type
		// fails here with ClassCastException.
		net.sf.ehcache.distribution.jms.JMSCacheManagerPeerProvider peerProvider
				= (net.sf.ehcache.distribution.jms.JMSCacheManagerPeerProvider)super.createCachePeerProvider(cacheManager, properties);

		return new JMSCacheManagerPeerProvider(
					cacheManager,
					this.<TopicConnection>getProtectedField(peerProvider, "replicationTopicConnection"),
					this.<Topic>getProtectedField(peerProvider, "replicationTopic"),
					this.<QueueConnection>getProtectedField(peerProvider, "getQueueConnection"),
					this.<Queue>getProtectedField(peerProvider, "getQueue"),
					this.<AcknowledgementMode>getProtectedField(peerProvider, "acknowledgementMode"),
					this.<Boolean>getProtectedField(peerProvider, "listenToTopic"));
	}

	/**
	 * The result type comes from the explicit type argument at each call, and the cast is
	 * unchecked, so a value of another type fails with ClassCastException where it is used, not
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public <E> E getProtectedField(Object target, String fieldname) {
		return (E)ReflectionUtils.getPrivateField(target, fieldname);
	}
}
