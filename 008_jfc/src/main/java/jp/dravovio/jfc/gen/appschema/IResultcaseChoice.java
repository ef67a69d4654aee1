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
 * A child of resultcase in its content: the members every such child has.
 */
public interface IResultcaseChoice extends IRNode {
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
    void setup(String paramString) throws IOException, SAXException, ParserConfigurationException;
    void setup(URL paramURL) throws IOException, SAXException, ParserConfigurationException;
    void setup(InputStream paramInputStream)  throws IOException, SAXException, ParserConfigurationException;
    void setup(InputSource paramInputSource) throws IOException, SAXException, ParserConfigurationException;
    void setup(Reader paramReader) throws IOException, SAXException, ParserConfigurationException;
    Document makeDocument() throws ParserConfigurationException;
    String makeTextDocument();
    String toString();
}
