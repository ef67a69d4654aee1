/*
 * Lets JMS MapMessages carry Serializable values. On send, String and primitive-wrapper values are
 * stored as they are, and every other value is Java-serialized into a byte entry. On receive,
 * every byte-array entry is deserialized through an ObjectInputFilter that admits only classes
 * matching allowedListPatterns. The two overridden SimpleMessageConverter methods work as a pair,
 * since each relies on the other's encoding.
 */
package jp.dravovio.jfc.job;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.SimpleMessageConverter;
import org.springframework.util.ClassUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.PatternMatchUtils;

/**
 * Serializableなクラスを送受信できるMessageConverter。<br/>
 */
public class SerializeJmsMessageConverter extends SimpleMessageConverter {

	/** the logger. */
	private static final Logger logger = Logger.getLogger(SerializeJmsMessageConverter.class);

	/** Patterns of the class names that a received object may hold (an array by its element class), e.g. "java.*"; any other class is refused. */
	private List<String> allowedListPatterns = Arrays.asList("java.*", "jp.dravovio.*");

	/**
	 * Replaces the default patterns; simpleMatch treats '*' as a wildcard, so "java.*" covers
	 * java.lang.String and java.util.HashMap.
	 */
	public void setAllowedListPatterns(List<String> allowedListPatterns) {
		this.allowedListPatterns = allowedListPatterns;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.jms.support.converter.SimpleMessageConverter#createMessageForMap(java.util.Map, javax.jms.Session)
	 */
	protected MapMessage createMessageForMap(Map<?, ?> map, Session session) throws JMSException {
		MapMessage message = session.createMapMessage();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object key = entry.getKey();
			// MapMessage names must be strings, so any other key fails the whole conversion.
			if (!(key instanceof String)) {
				throw new MessageConversionException("Cannot convert non-String key of type [" + ObjectUtils.nullSafeClassName(key) + "] to JMS MapMessage entry");
			}
			Object value = entry.getValue();
			// null and byte[] values also take the serialize branch, so a byte[] round-trips as a
			// byte[] and null comes back as null.
			if (value != null && (ClassUtils.isPrimitiveWrapper(value.getClass()) || (value instanceof String))) {
				// String or プリミティブ型
				message.setObject((String)key, entry.getValue());
			} else {
				// プリミティブ型でなく、Stringではない場合、Serializableオブジェクトとして送信
				message.setBytes((String)key, serialize(value));
			}
		}
		return message;
	}
	
	/**
	 * オブジェクトをバイト配列にする
	 * @param obj　Serializableなオブジェクト
	 * @return　バイト配列
	 * @throws JMSException
	 */
	private byte[] serialize(Object obj) throws JMSException {
		try {
			ByteArrayOutputStream baostream = new ByteArrayOutputStream();
			ObjectOutputStream oostream = null;
			try {
				oostream = new ObjectOutputStream(baostream);
				oostream.writeObject(obj);
			} finally {
				// Closing before toByteArray flushes the object stream's buffered bytes into
				// baostream.
				if (oostream != null)
					oostream.close();
			}
			return baostream.toByteArray();
		} catch (IOException e) {
			String msg = "Failed serialize class " + obj.getClass();
			logger.error(msg, e);
			throw new JMSException(msg);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.springframework.jms.support.converter.SimpleMessageConverter#extractMapFromMessage(javax.jms.MapMessage)
	 */
	protected Map<String, Object> extractMapFromMessage(MapMessage message) throws JMSException {
		Map<String, Object> map = new HashMap<String, Object>();
		Enumeration<String> en = message.getMapNames();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			Object value = message.getObject(key);
			// Any byte-array entry is taken to be a serialized object, which matches how
			// createMessageForMap encodes values.
			if (value instanceof byte[]) {
				map.put(key, deserialize((byte[])value));
			} else {
				map.put(key, value);
			}
		}
		return map;
	}
	
	/**
	 * Serializableオブジェクトに戻す
	 * @param ba バイト配列
	 * @return	Serializableなクラス
	 * @throws JMSException
	 */
	private Object deserialize(byte[] ba) throws JMSException {
		try {
			ByteArrayInputStream baistream = new ByteArrayInputStream(ba);
			ObjectInputStream oistream = null;
			try {
				oistream = new ObjectInputStream(baistream);
				oistream.setObjectInputFilter(info -> {
					Class<?> clazz = info.serialClass();
					// Arrays are judged by their innermost element class, e.g. String[][] is
					// checked as java.lang.String.
					while (clazz != null && clazz.isArray()) {
						clazz = clazz.getComponentType();
					}
					// A null class (the filter is also consulted for depth and reference checks)
					// or a primitive element gives UNDECIDED rather than a rejection.
					if (clazz == null || clazz.isPrimitive()) {
						return ObjectInputFilter.Status.UNDECIDED;
					}
					// Any class outside the patterns, including the class of a nested field, makes
					// readObject throw InvalidClassException, which is reported below as "Failed
					// deserialize".
					return PatternMatchUtils.simpleMatch(allowedListPatterns.toArray(new String[0]), clazz.getName())
							? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
				});
				return oistream.readObject();
			} finally {
				if (oistream != null)
					oistream.close();
			}
		} catch (ClassNotFoundException e) {
			String msg = "Class not found";
			logger.error(msg, e);
			throw new JMSException(msg);
		} catch (IOException e) {
			String msg = "Failed deserialize";
			logger.error(msg, e);
			throw new JMSException(msg);
		}
	}
}
