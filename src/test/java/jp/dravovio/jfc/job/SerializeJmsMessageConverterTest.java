/*
 * Round-trips maps through SerializeJmsMessageConverter using ActiveMQ map messages. A job name
 * and a job parameter map holding a String array read back intact. A MutableInt entry is refused
 * with JMSException until the allowed list patterns include its package.
 */
package jp.dravovio.jfc.job;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.apache.commons.lang3.mutable.MutableInt;
import org.junit.jupiter.api.Test;

/**
 * A job message's map goes through the converter: its serialized entries read back when their
 * classes are of the allowed patterns, and are refused otherwise.
 */
class SerializeJmsMessageConverterTest {

	/**
	 * JUnit builds a new instance for each test, so patterns set on this converter do not carry
	 * over to another test.
	 */
	private final SerializeJmsMessageConverter converter = new SerializeJmsMessageConverter();

	private Message send(Map<String, Object> map) throws JMSException {
		// The proxy session answers every method with a new, empty ActiveMQMapMessage, so whatever
		// message the converter asks it to create is a real map message.
		Session session = (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> new ActiveMQMapMessage());
		return converter.toMessage(map, session);
	}

	@Test
	@SuppressWarnings("unchecked")
	void aJobMessageReadsBackAndAnObjectOfAClassNotAllowedIsRefused() throws Exception {
		Map<String, Object> jobparam = new HashMap<String, Object>(Map.of("sort_key", new String[] { "price:DESC" }, "limit", "10"));
		Map<String, Object> read = (Map<String, Object>) converter.fromMessage(send(Map.of("__jfcjob_jobname", "Download", "__jfcjob_jobparam", jobparam)));
		assertEquals("Download", read.get("__jfcjob_jobname"));
		assertArrayEquals(new String[] { "price:DESC" }, (String[]) ((Map<String, Object>) read.get("__jfcjob_jobparam")).get("sort_key"));

		Message other = send(Map.of("count", new MutableInt(3)));
		assertThrows(JMSException.class, () -> converter.fromMessage(other));
		// The application's package, as the generated bean sets it, lets its classes in.
		converter.setAllowedListPatterns(List.of("java.*", "org.apache.commons.lang3.*"));
		// MutableInt compares by value, so a fresh MutableInt(3) equals the one that is read back.
		assertEquals(new MutableInt(3), ((Map<String, Object>) converter.fromMessage(other)).get("count"));
	}
}
