package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.ServerSocket;

import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;

/**
 * The JMX connector of a cluster machine: without a password file in jfccluster (none is on the
 * tests' class path) it serves no client.
 */
class ClusterManagerImplTest {

	@Test
	void withoutAPasswordFileTheConnectorServesNoClient() throws Exception {
		ClusterManagerImpl manager = new ClusterManagerImpl();
		try (ServerSocket registry = new ServerSocket(0); ServerSocket rmi = new ServerSocket(0)) {
			manager.jmx_port = registry.getLocalPort();
			manager.rmi_port = rmi.getLocalPort();
		}
		manager.registMBean();
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + manager.jmx_port + "/jmxrmi");
		assertThrows(IOException.class, () -> JMXConnectorFactory.connect(url).close());
	}
}
