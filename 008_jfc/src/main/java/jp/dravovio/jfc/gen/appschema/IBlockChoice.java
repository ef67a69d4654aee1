/*
 * Declares what any child element of block content offers besides the IRNode tree links. It can
 * write itself to a DOM node or to three kinds of text buffer, and fill itself from DOM input or
 * from the six sources UJAXP.getDocument reads. Unlike the other choice interfaces, it also
 * exposes the useButtonTag attribute through getters and setters of matching shapes.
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

/**
 * A child of block in its content: the members every such child has, with the useButtonTag
 * attribute that displayitem, link and movebutton all carry.
 */
public interface IBlockChoice extends IRNode {
    void makeElement(Node parent);
    void makeTextElement(StringBuffer buffer);
    void makeTextElement(Writer buffer) throws IOException;
    void makeTextElement(PrintWriter buffer);
    boolean getUseButtonTag();
    boolean getUseButtonTag(boolean defaultValue);
    /**
     * The getters come in three shapes: primitive, boxed Boolean and string. Of these, only the
     * boxed one can carry null. The setters take the same primitive, boxed and string forms.
     */
    Boolean getUseButtonTagAsBoolean();
    boolean checkUseButtonTag();
    void setUseButtonTag(boolean useButtonTag);
    void setUseButtonTag(Boolean useButtonTag);
    String getUseButtonTagAsString();
    /**
     * The string form goes through setUseButtonTagByString, a name separate from the two typed
     * setUseButtonTag overloads.
     */
    void setUseButtonTagByString(String string);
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
    String makeTextDocument();
    String toString();
}
