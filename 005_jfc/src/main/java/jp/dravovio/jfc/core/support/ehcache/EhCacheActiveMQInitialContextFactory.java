package jp.dravovio.jfc.core.support.ehcache;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;

/**
 * The naming context of the cache replication over JMS (JMSCacheManagerPeerProviderFactory, as
 * ehcache.xml names it) on the ActiveMQ broker of the provider URL: the connection factories, the
 * replication topic and the queue of the gets, bound under the names that the cache settings give
 * (replicationTopicConnectionFactoryBindingName, getQueueConnectionFactoryBindingName,
 * replicationTopicBindingName, getQueueBindingName); their connections read the replication's
 * messages (ehcache's classes) besides ActiveMQ's trusted packages.
 */
public class EhCacheActiveMQInitialContextFactory extends ActiveMQInitialContextFactory {

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Context getInitialContext(Hashtable environment) throws NamingException {
        Hashtable env = new Hashtable(environment);
        env.put("connectionFactoryNames", environment.get("replicationTopicConnectionFactoryBindingName") + ","
                + environment.get("getQueueConnectionFactoryBindingName"));
        env.put("topic." + environment.get("replicationTopicBindingName"), environment.get("replicationTopicBindingName"));
        env.put("queue." + environment.get("getQueueBindingName"), environment.get("getQueueBindingName"));
        return super.getInitialContext(env);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected ActiveMQConnectionFactory createConnectionFactory(Hashtable environment) throws URISyntaxException {
        ActiveMQConnectionFactory factory = super.createConnectionFactory(environment);
        List<String> trusted = new ArrayList<>(factory.getTrustedPackages());
        trusted.add("net.sf.ehcache");
        factory.setTrustedPackages(trusted);
        return factory;
    }
}
