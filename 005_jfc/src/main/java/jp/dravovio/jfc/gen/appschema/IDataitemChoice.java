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
 * Choice variant that also carries content and type values, besides the shared build, setup and
 * serialization members.
 */
public interface IDataitemChoice extends IRNode {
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
    /**
     * Returns Object, so callers must cast to the concrete type.
     */
    Object clone();
    void setup(File paramFile) throws IOException, SAXException, ParserConfigurationException;
    void setup(String paramString) throws IOException, SAXException, ParserConfigurationException;
    void setup(URL paramURL) throws IOException, SAXException, ParserConfigurationException;
    void setup(InputStream paramInputStream)  throws IOException, SAXException, ParserConfigurationException;
    void setup(InputSource paramInputSource) throws IOException, SAXException, ParserConfigurationException;
    void setup(Reader paramReader) throws IOException, SAXException, ParserConfigurationException;
    Document makeDocument() throws ParserConfigurationException;
    String getContent();
    void setContent(String paramString);
    String getType();
    void setType(String paramString);
    String makeTextDocument();
    /**
     * String counterparts of the content and type accessors above. Every signature takes or
     * returns String, so no conversion is visible at this level.
     */
    String getContentAsString();
    String getTypeAsString();
    void setContentByString(String paramString);
    void setTypeByString(String paramString);
    String toString();
}
