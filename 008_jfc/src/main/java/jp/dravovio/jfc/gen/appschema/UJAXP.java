/*
 * Parses XML from a File, URI string, URL, InputStream, InputSource or Reader into a DOM Document,
 * and also makes empty documents. Each getDocument overload sends its source to the JAXP
 * DocumentBuilder parse method for that type. It gets the builder from getBuilder, which makes a
 * new namespace-aware factory on every call. The short overloads pass null for the error handler
 * and entity resolver, so the parser keeps its defaults. No builder is cached, so concurrent calls
 * never share one.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML into DOM documents through the JDK's JAXP parser, and makes empty documents to write
 * into. A document that is not well-formed fails with the parser's SAXException.
 * <p>
 * flags: 1 asks the parser to validate against the document's DTD; the binding classes pass 0.
 */
public final class UJAXP {

    /**
     * A bit mask tested with &, so other bits are ignored: flags 3 turns validation on, and flags
     * 2 leaves it off.
     */
    private static final int FLAG_VALIDATION = 1;

    /**
     * Only static methods are offered; the private constructor stops instances.
     */
    private UJAXP() {
    }

    /**
     * Uses a plain default factory, so the namespace and validation settings of getBuilder do not
     * apply here; nothing is parsed.
     */
    public static Document makeDocument() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    private static DocumentBuilder getBuilder(int flags, ErrorHandler errorHandler, EntityResolver entityResolver)
            throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without this, parsed elements would carry no namespace URI or local name.
        factory.setNamespaceAware(true);
        factory.setValidating((flags & FLAG_VALIDATION) != 0);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Null leaves the parser's own default handler in place rather than clearing it.
        if (errorHandler != null) {
            builder.setErrorHandler(errorHandler);
        }
        if (entityResolver != null) {
            builder.setEntityResolver(entityResolver);
        }
        return builder;
    }

    public static Document getDocument(File file, int flags, ErrorHandler errorHandler, EntityResolver entityResolver)
            throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags, errorHandler, entityResolver).parse(file);
    }

    /** The uri is a URL or a file path. */
    public static Document getDocument(String uri, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        // With a null baseUri, the uri is taken alone, with no base to resolve against.
        return getDocument(uri, null, flags, null, null);
    }

    /** The uri is a URL or a file path; a relative one is taken against baseUri when that is given. */
    public static Document getDocument(String uri, String baseUri, int flags, ErrorHandler errorHandler,
            EntityResolver entityResolver) throws IOException, SAXException, ParserConfigurationException {
        // URL(context, spec) resolves uri against the base. If the base is file:/a/b/app.xml, then
        // c.xml gives file:/a/b/c.xml, and an absolute uri replaces the base entirely.
        URL url = baseUri == null ? URelaxer.makeURL(uri) : new URL(URelaxer.makeURL(baseUri), uri);
        return getDocument(url, flags, errorHandler, entityResolver);
    }

    public static Document getDocument(URL url, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getDocument(url, flags, null, null);
    }

    public static Document getDocument(URL url, int flags, ErrorHandler errorHandler, EntityResolver entityResolver)
            throws IOException, SAXException, ParserConfigurationException {
        // Passing the URL as a string system id lets the parser open it and resolve relative
        // references inside the document against it.
        return getBuilder(flags, errorHandler, entityResolver).parse(url.toExternalForm());
    }

    public static Document getDocument(InputStream in, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getDocument(in, flags, null, null);
    }

    public static Document getDocument(InputStream in, int flags, ErrorHandler errorHandler,
            EntityResolver entityResolver) throws IOException, SAXException, ParserConfigurationException {
        // No system id is given, so the parser has no base for relative references in the
        // document; the File and URL overloads provide one.
        return getBuilder(flags, errorHandler, entityResolver).parse(in);
    }

    public static Document getDocument(InputSource is, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getDocument(is, flags, null, null);
    }

    public static Document getDocument(InputSource is, int flags, ErrorHandler errorHandler,
            EntityResolver entityResolver) throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags, errorHandler, entityResolver).parse(is);
    }

    public static Document getDocument(Reader reader, int flags)
            throws IOException, SAXException, ParserConfigurationException {
        return getDocument(reader, flags, null, null);
    }

    public static Document getDocument(Reader reader, int flags, ErrorHandler errorHandler,
            EntityResolver entityResolver) throws IOException, SAXException, ParserConfigurationException {
        // The Reader supplies characters that are already decoded, so the document's encoding
        // declaration does not govern decoding.
        return getBuilder(flags, errorHandler, entityResolver).parse(new InputSource(reader));
    }
}
