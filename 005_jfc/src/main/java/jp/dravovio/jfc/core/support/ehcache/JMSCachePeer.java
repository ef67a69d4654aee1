/*
 * Handles replicated cache messages as Ehcache's JMS peer does, but drops an
 * InvalidJMSMessageException whose message ends with "exists in the target CacheManager.",
 * rethrowing every other one.
 */
package jp.dravovio.jfc.core.support.ehcache;

import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.QueueSession;
import javax.jms.Session;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.jms.InvalidJMSMessageException;

public class JMSCachePeer extends net.sf.ehcache.distribution.jms.JMSCachePeer {

	public JMSCachePeer(CacheManager cacheManager, MessageProducer messageProducer, Session producerSession, QueueSession getQueueSession) {
		super(cacheManager, messageProducer, producerSession, getQueueSession);
	}

	@Override
	public void onMessage(Message message) {
		try {
			super.onMessage(message);
		}
		catch (InvalidJMSMessageException e) {
			// The match is on the message text's ending only, since this exception type also
			// covers other message errors.
			if (e.getMessage().endsWith("exists in the target CacheManager.")) {
				return;
			}
			throw e;
		}
	}
}
