/*
 * Converts between XML and JAXB-bound objects. The simple methods use the JAXB facade on every
 * call. The others reuse one Unmarshaller or Marshaller per class, created on first use and cached
 * in static maps keyed by class name. Cache lookups lock the class, and each use of a cached
 * instance locks that instance. Calls for the same type therefore run one at a time, while
 * different types can proceed in parallel. Cached marshallers produce indented output.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JaxbUtil {
	/** for unmarshall */
	private static Map<String, Unmarshaller> umap = new HashMap<String, Unmarshaller>();
	/** for marshall */
	private static Map<String, Marshaller>   mmap = new HashMap<String, Marshaller>();

	////////////////////////
	// unmarshall

	/** 単純にTextとBind.単一クラス限定 */
	public static <T> T unmarshalSimply(String xml, Class<T> declaredType) throws DataBindingException {
		// Builds its binding on each call and reports failures as unchecked DataBindingException.
		return JAXB.unmarshal(new StringReader(xml), declaredType);
	}
	
	/**
	 * Creation runs under the class lock, so concurrent first requests for one type still share a
	 * single unmarshaller.
	 */
	private static synchronized <T> Unmarshaller getUnmarshaller(Class<T> declaredType) throws JAXBException{
		Unmarshaller unmarshaller = umap.get(declaredType.getName());
		if( unmarshaller==null ){
			JAXBContext context = JAXBContext.newInstance(declaredType);
			unmarshaller = context.createUnmarshaller();
			umap.put(declaredType.getName(), unmarshaller);
		}
		return unmarshaller;
	}
	
	public static <T> T unmarshal(String xml, Class<T> declaredType) throws JAXBException {
		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			// A root element bound to another type makes cast throw ClassCastException.
			result = declaredType.cast(unmarshaller.unmarshal(new StringReader(xml)));
		}
		return declaredType.cast(result);
	}

	/**
	 * The same cache and lock steps as the String overload; only the kind of input differs, here
	 * and in the overloads below.
	 */
	public static <T> T unmarshal(File     file , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(file));
		}
		return declaredType.cast(result);
	}

	public static <T> T unmarshal(URL      url  , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(url));
		}
		return declaredType.cast(result);
	}

	public static <T> T unmarshal(Reader  reader , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(reader));
		}
		return declaredType.cast(result);
	}

	public static <T> T unmarshal(InputStream in , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(in));
		}
		return declaredType.cast(result);
	}

	public static <T> T unmarshal(InputSource inputSource , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(inputSource));
		}
		return declaredType.cast(result);
	}

	/**
	 * Reads the DOM tree directly, with no text parsing.
	 */
	public static <T> T unmarshal(Document doc , Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(doc));
		}
		return declaredType.cast(result);
	}

	/**
	 * Accepts any JAXP Source, such as a stream or DOM source.
	 */
	public static <T> T unmarshal(Source src, Class<T> declaredType) throws JAXBException {

		Unmarshaller unmarshaller = getUnmarshaller(declaredType);
		Object result;
		synchronized( unmarshaller ) {	// 排他制御実行：Unmarshallerはスレッドセーフではない
			result = declaredType.cast(unmarshaller.unmarshal(src));
		}
		return declaredType.cast(result);
		
	}
	////////////////////////
	// marshall
	
	/** 単純にTextとBind.単一クラス限定 */
	public static  String marshalSimply(Object target) throws DataBindingException {
		// Like unmarshalSimply, this builds its binding on each call.
		StringWriter writer = new StringWriter();
		JAXB.marshal(target, writer);
		return writer.toString();
	}

	/** 通常タイプ */
	public static  String marshal(Object target) throws JAXBException {
		StringWriter writer = new StringWriter();
		// Keyed by the runtime class, so a subclass gets its own marshaller; a null target throws
		// NullPointerException here.
		Marshaller marshaller = getMarshaller(target.getClass());
		synchronized( marshaller ) {	// 排他制御実行：Marshallerはスレッドセーフではない
			marshaller.marshal(target, writer);
		}
		return writer.toString();
	}

	private static synchronized <T> Marshaller getMarshaller(Class<T> declaredType) throws JAXBException{
		Marshaller marshaller = mmap.get(declaredType.getName());
		if( marshaller==null ){
			JAXBContext context = JAXBContext.newInstance(declaredType);
			marshaller = context.createMarshaller();
			// Set once at creation and kept by every later call for this type.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			mmap.put(declaredType.getName(), marshaller);
		}
		return marshaller;
	}
	
}
