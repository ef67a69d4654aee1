package jp.dravovio.jfc.core.support.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers.
 */
public class DomUtils {

	protected DomUtils() {
	}

	/**
	 * Parses XML text into a namespace-aware DOM document. Blank text gives an empty document;
	 * text that is no well-formed XML gives an IllegalArgumentException.
	 */
	public static Document makeDocument(String xml) throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (xml == null || xml.trim().isEmpty()) {
			return builder.newDocument();
		}
		try {
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException | IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
