/*
 * Holds one keyevent XML element as Java data: its text content plus optional key and type
 * attributes, and converts it in both directions. Input from a file, URI, URL, stream, reader or
 * InputSource is parsed by UJAXP.getDocument into a Document. That Document's root Element then
 * reaches init, which fills the three fields. Output goes to DOM through makeElement or
 * makeDocument, or to text through three makeTextElement overloads that emit the same markup. The
 * parent node and RContext fields link the object into a tree of IRNode objects, and the static
 * isMatch methods test whether an element on an RStack fits this type.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Keyevent implements Serializable, Cloneable,
    IRNode, IProjectChoice {


    //@ Element
    /** content */
    private String content_;

    //@ Attribute
    /** key */
    private String key_;

    //@ Attribute
    /** type */
    private String type_;

    //@ RELAXER

    /**
     * 親RNodeです。
     *
     */
    private IRNode parentRNode_;

    /**
     * RContextです。
     *
     */
    private RContext rContext_;


    /**
     * コンストラクタです。
     *
     */
    public Keyevent() { }


    //@ RELAXER
    public Keyevent(Keyevent source) {
        // Copies only content, key and type through the setters; the parent node and RContext are
        // not copied, so the new object starts with neither.
        setup(source);
    }

    //@ RELAXER
    public Keyevent(RStack stack) {
        // Reads the element returned by stack.popElement in setup(RStack), so the caller's stack
        // loses that element.
        setup(stack);
    }

    //@ RELAXER
    public Keyevent(Document doc) {
        setup(doc.getDocumentElement());
    }

    //@ RELAXER
    public Keyevent(Element element) {
        setup(element);
    }

    //@ RELAXER
    public Keyevent(File file)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        // The file is turned into a URL and then parsed the same way as in the URL constructor;
        // I/O and parse failures surface as the declared exceptions.
        setup(file);
    }

    //@ RELAXER
    public Keyevent(String uri)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(uri);
    }

    //@ RELAXER
    public Keyevent(URL url)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(url);
    }

    //@ RELAXER
    public Keyevent(InputStream in)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(in);
    }

    //@ RELAXER
    public Keyevent(InputSource is)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(is);
    }

    //@ RELAXER
    public Keyevent(Reader reader)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(reader);
    }


    //@ RELAXER
    public void setup(Keyevent source) {
        // Reads through the source's getters, so any default a getter supplied would be stored
        // here as an explicit value; in this class all three getters return the raw fields.
        setContent(source.getContent());
        setKey(source.getKey());
        setType(source.getType());
    }

    //@ RELAXER
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    //@ RELAXER
    public void setup(Element element) {
        // The Document, Element and RStack paths all end in init, which assigns every field it
        // reads, so calling setup again on a used object replaces content, key and type rather
        // than merging with them.
        init(element);
    }

    //@ RELAXER
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    //@ RELAXER

    /**
     * この<code>Keyevent</code>オブジェクトを構築します。
     *
     * @param element 構築の元となるDOM木
     */
    private void init(Element element) {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();

        RStack stack = new RStack(element);

        // Content comes from the element itself, and key and type come from attributes of those
        // names; each field is assigned outright, so a value from an earlier setup does not
        // survive when the new element lacks that attribute.
        content_
            = URelaxer.getElementPropertyAsString(
                element);
        key_
            = URelaxer.getAttributePropertyAsString(
                element,
                "key");
        type_
            = URelaxer.getAttributePropertyAsString(
                element,
                "type");
    }

    /**
     * <code>Object.clone</code>メソッドをオーバーライドします。
     *
     * @return この<code>Object</code>のクローンを返します
     */
    public Object clone() {
        // The copy is built by the factory rather than by super.clone, so the factory decides the
        // concrete class that is returned.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createKeyevent(this);
    }

    //@ RELAXER
    public void makeElement(Node parent) {
        Document doc;
        // The new element must be created by the document that will hold it, because DOM only lets
        // a node be appended within its own document; a Document parent is its own owner, and any
        // other node supplies its owner document.
        if (parent instanceof Document) {
            doc = (Document)parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }

        Element element;
        element = doc.createElement("keyevent");


        // Content is set unconditionally, while the two attributes below are added only when their
        // fields are non-null, so an unset attribute is left out of the element.
        URelaxer.setElementPropertyByString(
            element,
            content_);

        if (key_ != null) {
            URelaxer.setAttributePropertyByString(
                element,
                "key",
                key_);
        }
        else {
            // do nothing
        }

        if (type_ != null) {
            URelaxer.setAttributePropertyByString(
                element,
                "type",
                type_);
        }
        else {
            // do nothing
        }

        parent.appendChild(element);
    }

    //@ RELAXER
    public void setup(File file)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(file.toURL());
    }

    //@ RELAXER
    public void setup(String uri)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(UJAXP.getDocument(uri,
                0));
    }

    //@ RELAXER
    public void setup(URL url)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(UJAXP.getDocument(url,
                0));
    }

    //@ RELAXER
    public void setup(InputStream in)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(UJAXP.getDocument(in,
                0));
    }

    //@ RELAXER
    public void setup(InputSource is)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(UJAXP.getDocument(is,
                0));
    }

    //@ RELAXER
    public void setup(Reader reader)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(UJAXP.getDocument(reader,
                0));
    }

    //@ RELAXER
    public Document makeDocument()
        throws ParserConfigurationException {
        Document doc;
        // The fresh document has no root yet; makeElement appends keyevent as its only child,
        // which makes it the root element.
        doc = UJAXP.makeDocument();

        makeElement(doc);

        return doc;
    }



    //@ Element
    public final String getContent() {
        return content_;
    }

    //@ Element
    public final void setContent(String content) {
        content_ = content;
    }



    //@ Attribute
    public final String getKey() {
        return key_;
    }

    //@ Attribute
    public final void setKey(String key) {
        key_ = key;
    }


    //@ Attribute
    public final String getType() {
        return type_;
    }

    //@ Attribute
    public final void setType(String type) {
        type_ = type;
    }

    //@ RELAXER
    public String makeTextDocument() {
        // toString relies on this method, so whatever makeTextElement writes is also what printing
        // the object shows.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    //@ RELAXER
    public void makeTextElement(StringBuffer buffer) {
        // Attributes are written in a fixed order, key then type, each only when its field is
        // non-null and wrapped in double quotes after URelaxer.escapeAttrQuot. Content goes
        // through URelaxer.escapeCharData. Example: key "F1", type null and content "a" give
        // <keyevent key="F1">a</keyevent> when the helpers leave those strings unchanged.
        buffer.append("<keyevent");

        if (key_ != null) {
            buffer.append(" key=");
            buffer.append("\"");
            buffer.append(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getKey())));
            buffer.append("\"");
        }

        if (type_ != null) {
            buffer.append(" type=");
            buffer.append("\"");
            buffer.append(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            buffer.append("\"");
        }


        buffer.append(">");


        buffer.append(
            URelaxer.escapeCharData(
            URelaxer.getString(getContent())));


        buffer.append("</keyevent>");
    }

    //@ RELAXER
    public void makeTextElement(Writer out) throws IOException {
        // Writes the same markup as the StringBuffer overload straight to the Writer; the three
        // overloads have to be edited together to keep their output identical.
        out.write("<keyevent");

        if (key_ != null) {
            out.write(" key=");
            out.write("\"");
            out.write(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getKey())));
            out.write("\"");
        }

        if (type_ != null) {
            out.write(" type=");
            out.write("\"");
            out.write(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            out.write("\"");
        }


        out.write(">");


        out.write(
            URelaxer.escapeCharData(
            URelaxer.getString(getContent())));


        out.write("</keyevent>");
    }

    //@ RELAXER
    public void makeTextElement(PrintWriter out) {
        // PrintWriter variant of the same markup; PrintWriter.print does not throw IOException, so
        // unlike the Writer overload this one declares none.
        out.print("<keyevent");

        if (key_ != null) {
            out.print(" key=");
            out.print("\"");
            out.print(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getKey())));
            out.print("\"");
        }

        if (type_ != null) {
            out.print(" type=");
            out.print("\"");
            out.print(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            out.print("\"");
        }


        out.print(">");


        out.print(
            URelaxer.escapeCharData(
            URelaxer.getString(getContent())));


        out.print("</keyevent>");
    }

    //@ RELAXER
    public void makeTextAttribute(StringBuffer buffer) {
    }

    //@ RELAXER
    public void makeTextAttribute(Writer out) throws IOException {
    }

    //@ RELAXER
    public void makeTextAttribute(PrintWriter out) {
    }



    //@ Element
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }

    //@ Attribute
    public String getKeyAsString() {
        return URelaxer.getString(getKey());
    }

    //@ Attribute
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }



    //@ Element
    public void setContentByString(
        String string) {

        setContent(
            string);
    }

    //@ Attribute
    public void setKeyByString(
        String string) {

        setKey(
            string);
    }

    //@ Attribute
    public void setTypeByString(
        String string) {

        setType(
            string);
    }

    public String toString() {
        try {
            // An exception raised while building the text falls back to Object.toString, so it
            // does not escape from toString.
            return makeTextDocument();
        }
        catch (Exception e) {
            return super.toString();
        }
    }


    //@ RELAXER
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    //@ RELAXER
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    //@ RELAXER
    public IRNode[] rGetRNodes() {
        // The list is never filled, so this always returns a zero-length array: a keyevent has no
        // child IRNodes.
        List classNodes = new ArrayList();

        IRNode[] nodes = new IRNode[classNodes.size()];

        return (IRNode[])classNodes.toArray(nodes);
    }

    //@ RELAXER
    public final RContext rGetRContext() {
        return rContext_;
    }


    //@ RELAXER
    public final void rSetRContext(
        RContext rContext) {

        // The context is stored first and then pushed down to each node from rGetRNodes; since
        // that array is empty here, only this object is affected.
        rContext_ = rContext;

        // 文脈情報を適用します。

        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0 ; i < contextRNodes.length ; i++) {

            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    //@ RELAXER
    public RContext rGetRContextResolved() {
        // Walks up the parent chain until some node holds a context: this node's own context wins,
        // and reaching a node with neither a context nor a parent yields null. Example: if only
        // the grandparent has one, the call returns it after two steps up.
        if (rContext_ != null) {
            return rContext_;
        }
        else if (parentRNode_ == null) {
            return null;
        }
        else {
            return parentRNode_.rGetRContextResolved();
        }
    }


    //@ Element
    public static boolean isMatch(Element element) {

        // Matches only when URelaxer.isTargetElement accepts the element under the name keyevent
        // and a fresh RStack over it reports isEmptyElement; every other case returns false.
        if (!URelaxer.isTargetElement(element, "keyevent")) {
            return false;
        }

        RStack target = new RStack(element);
        boolean match = false;

        if (target.isEmptyElement()) {

        // Do nothing

        }
        else {
            return false;
        }

        return true;
    }

    //@ Element
    public static boolean isMatch(
        RStack stack) {

        // Peeks without popping, so the stack is unchanged whatever the result; a null from
        // peekElement, as on an empty stack, gives false.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    //@ Element
    public static boolean isMatchHungry(
        RStack stack) {

        // Pops the element only on a match, so after false the stack is untouched and the caller
        // can test another type at the same position.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }


}
