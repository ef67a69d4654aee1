package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Choice variant with a width value, besides the members shared by all choice interfaces in this
 * package.
 */
public interface IDisplayconditionChoice extends IRNode {
    void makeElement(Node paramNode);
    void makeTextElement(StringBuffer paramStringBuffer);
    void makeTextElement(Writer paramWriter) throws IOException;
    void makeTextElement(PrintWriter paramPrintWriter);
    void makeTextAttribute(StringBuffer paramStringBuffer);
    void makeTextAttribute(Writer paramWriter) throws IOException;
    void makeTextAttribute(PrintWriter paramPrintWriter);
    void setup(Document paramDocument);
    void setup(Element paramElement);
    void setup(RStack paramRStack);
    Object clone();
    void setup(File paramFile) throws IOException, SAXException, ParserConfigurationException;
    /**
     * Like the other source-reading overloads, this may fail with I/O, parse or
     * parser-configuration errors, unlike setup from a Document, Element or RStack.
     */
    void setup(String paramString) throws IOException, SAXException, ParserConfigurationException;
    void setup(URL paramURL) throws IOException, SAXException, ParserConfigurationException;
    void setup(InputStream paramInputStream)  throws IOException, SAXException, ParserConfigurationException;
    void setup(InputSource paramInputSource) throws IOException, SAXException, ParserConfigurationException;
    void setup(Reader paramReader) throws IOException, SAXException, ParserConfigurationException;
    Document makeDocument() throws ParserConfigurationException;
    String getWidth();
    void setWidth(String paramString);
    String makeTextDocument();
    /**
     * A String-typed pair kept alongside getWidth and setWidth with identical signatures.
     */
    String getWidthAsString();
    void setWidthByString(String paramString);
    String toString();
}
