package jp.dravovio.jfc.gen.jsplayoutlist;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML into DOM documents through the JDK's JAXP parser, and makes empty documents to write
 * into. A document that is not well-formed fails with the parser's SAXException.
 * <p>
 * flags: 1 asks the parser to validate against the document's DTD; the list passes 0.
 */
public final class UJAXP {

    private static final int FLAG_VALIDATION = 1;

    private UJAXP() {
    }

    public static Document makeDocument() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    private static DocumentBuilder getBuilder(int flags) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating((flags & FLAG_VALIDATION) != 0);
        return factory.newDocumentBuilder();
    }

    /** The uri is a URL or a file path. */
    public static Document getDocument(String uri, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getDocument(URelaxer.makeURL(uri), flags);
    }

    public static Document getDocument(URL url, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(url.toExternalForm());
    }

    public static Document getDocument(InputStream in, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(in);
    }

    public static Document getDocument(InputSource is, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(is);
    }

    public static Document getDocument(Reader reader, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(new InputSource(reader));
    }
}
