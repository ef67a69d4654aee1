/*
 * Declares the contract for a display condition choice node that holds a width property. The node
 * is populated through setup from a DOM Document or Element, an RStack, or a file, URI, URL,
 * stream, InputSource or Reader. It is emitted through makeElement, the makeText methods, or
 * makeDocument and makeTextDocument. Implementations are also usable as IRNode.
 */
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

public interface IDisplayconditionChoice extends IRNode {
    void makeElement(Node parent);
    void makeTextElement(StringBuffer buffer);
    void makeTextElement(Writer buffer) throws IOException;
    void makeTextElement(PrintWriter buffer);
    void makeTextAttribute(StringBuffer buffer);
    void makeTextAttribute(Writer buffer) throws IOException;
    void makeTextAttribute(PrintWriter buffer);
    void setup(Document doc);
    void setup(Element element);
    void setup(RStack stack);
    Object clone();
    void setup(File file) throws IOException, SAXException, ParserConfigurationException;
    void setup(String uri) throws IOException, SAXException, ParserConfigurationException;
    void setup(URL url) throws IOException, SAXException, ParserConfigurationException;
    void setup(InputStream in)  throws IOException, SAXException, ParserConfigurationException;
    void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException;
    void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException;
    Document makeDocument() throws ParserConfigurationException;
    String getWidth();
    void setWidth(String width);
    String makeTextDocument();
    /**
     * Width has two accessor pairs that both use String. Callers relying on one pair should not
     * assume the other behaves the same, since only the implementing class defines the difference.
     */
    String getWidthAsString();
    void setWidthByString(String width);
    String toString();
}
