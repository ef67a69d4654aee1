/*
 * Holds one latlonginfo XML element as Java data: an element with no content and two optional
 * attributes, type and addressfield, which it converts in both directions. Input from a file, URI,
 * URL, stream, reader or InputSource is parsed by UJAXP.getDocument into a Document whose root
 * element init reads. Output goes to DOM through makeElement or makeDocument, or to text through
 * three makeTextElement overloads with identical markup. getType reports "lat" when no type is
 * set, while the writers emit type only when the field itself is non-null. The parent and RContext
 * fields tie the object into an IRNode tree, and the static isMatch methods test an element on an
 * RStack.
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

public class Latlonginfo implements Serializable, Cloneable,
    IRNode, IModelitemChoice {

    //@ literal
    public static final String TYPE_LAT = "lat";

    //@ literal
    public static final String TYPE_LON = "lon";


    //@ Attribute
    /** type */
    private String type_;

    //@ Attribute
    /** address field */
    private String addressfield_;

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
    public Latlonginfo() { }


    //@ RELAXER
    public Latlonginfo(Latlonginfo source) {
        // Copies type and addressfield through the getters; parent node and RContext are not
        // copied.
        setup(source);
    }

    //@ RELAXER
    public Latlonginfo(RStack stack) {
        // The top element is taken with popElement in setup(RStack), so the caller's stack shrinks
        // by one.
        setup(stack);
    }

    //@ RELAXER
    public Latlonginfo(Document doc) {
        setup(doc.getDocumentElement());
    }

    //@ RELAXER
    public Latlonginfo(Element element) {
        setup(element);
    }

    //@ RELAXER
    public Latlonginfo(File file)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        // Converted to a URL and parsed as in the URL constructor.
        setup(file);
    }

    //@ RELAXER
    public Latlonginfo(String uri)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(uri);
    }

    //@ RELAXER
    public Latlonginfo(URL url)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(url);
    }

    //@ RELAXER
    public Latlonginfo(InputStream in)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(in);
    }

    //@ RELAXER
    public Latlonginfo(InputSource is)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(is);
    }

    //@ RELAXER
    public Latlonginfo(Reader reader)
        throws IOException,
        SAXException,
        ParserConfigurationException {
        setup(reader);
    }


    //@ RELAXER
    public void setup(Latlonginfo source) {
        // getType turns a missing type into "lat", so copying a source with no type stores "lat"
        // explicitly; the source then serializes without a type attribute, while the copy carries
        // type="lat".
        setType(source.getType());
        setAddressfield(source.getAddressfield());
    }

    //@ RELAXER
    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    //@ RELAXER
    public void setup(Element element) {
        // Every input path ends in init, which overwrites both fields from the element.
        init(element);
    }

    //@ RELAXER
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    //@ RELAXER

    /**
     * このオブジェクトを構築します。
     *
     * @param element 構築の元となるDOM木
     */
    private void init(Element element) {
        IAppschemaFactory factory
            = AppschemaFactory.getFactory();

        RStack stack = new RStack(element);

        // Both fields are assigned from attributes of the same names; neither keeps a value from
        // an earlier setup.
        type_
            = URelaxer.getAttributePropertyAsString(
                element,
                "type");
        addressfield_
            = URelaxer.getAttributePropertyAsString(
                element,
                "addressfield");
    }

    /**
     * <code>Object.clone</code>メソッドをオーバーライドします。
     *
     * @return この<code>Object</code>のクローンを返します
     */
    public Object clone() {
        // The factory builds the copy, so it chooses the concrete class returned.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createLatlonginfo(this);
    }

    //@ RELAXER
    public void makeElement(Node parent) {
        Document doc;
        // Uses parent itself when it is a Document, otherwise its owner document, since DOM only
        // lets a node be appended within the document that created it.
        if (parent instanceof Document) {
            doc = (Document)parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }

        Element element;
        element = doc.createElement("latlonginfo");


        // Each attribute is added only when its field is non-null; type_ is tested directly, so
        // the "lat" default from getType never reaches the DOM.
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(
                element,
                "type",
                type_);
        }
        else {
            // do nothing
        }

        if (addressfield_ != null) {
            URelaxer.setAttributePropertyByString(
                element,
                "addressfield",
                addressfield_);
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
        // The new document starts empty, and makeElement appends latlonginfo as its root.
        doc = UJAXP.makeDocument();

        makeElement(doc);

        return doc;
    }



    //@ Attribute
    public final String getType() {
        // A missing type reads as "lat", the same value as TYPE_LAT; the field itself stays null.
        if (type_ == null) {
            return "lat";
        }
        else {
            return type_;
        }
    }

    //@ Attribute
    public final void setType(String type) {
        type_ = type;
    }


    //@ Attribute
    public final String getAddressfield() {
        return addressfield_;
    }

    //@ Attribute
    public final void setAddressfield(String addressfield) {
        addressfield_ = addressfield;
    }

    //@ RELAXER
    public String makeTextDocument() {
        // toString depends on this method for its output.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    //@ RELAXER
    public void makeTextElement(StringBuffer buffer) {
        // Writes the element with nothing between the tags; attributes come in the order type then
        // addressfield, each only when its field is non-null. Example: type null and addressfield
        // "addr" give <latlonginfo addressfield="addr"></latlonginfo> when escapeAttrQuot leaves
        // "addr" unchanged.
        buffer.append("<latlonginfo");

        if (type_ != null) {
            buffer.append(" type=");
            buffer.append("\"");
            // getType returns type_ unchanged here, because the enclosing check already ensures it
            // is non-null.
            buffer.append(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            buffer.append("\"");
        }

        if (addressfield_ != null) {
            buffer.append(" addressfield=");
            buffer.append("\"");
            buffer.append(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getAddressfield())));
            buffer.append("\"");
        }


        buffer.append(">");


        buffer.append("</latlonginfo>");
    }

    //@ RELAXER
    public void makeTextElement(Writer out) throws IOException {
        // Same markup as the StringBuffer overload, written to the Writer; keep the three
        // overloads in step.
        out.write("<latlonginfo");

        if (type_ != null) {
            out.write(" type=");
            out.write("\"");
            out.write(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            out.write("\"");
        }

        if (addressfield_ != null) {
            out.write(" addressfield=");
            out.write("\"");
            out.write(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getAddressfield())));
            out.write("\"");
        }


        out.write(">");


        out.write("</latlonginfo>");
    }

    //@ RELAXER
    public void makeTextElement(PrintWriter out) {
        // PrintWriter variant; print does not throw IOException, so nothing is declared.
        out.print("<latlonginfo");

        if (type_ != null) {
            out.print(" type=");
            out.print("\"");
            out.print(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getType())));
            out.print("\"");
        }

        if (addressfield_ != null) {
            out.print(" addressfield=");
            out.print("\"");
            out.print(URelaxer.escapeAttrQuot(
                    URelaxer.getString(getAddressfield())));
            out.print("\"");
        }


        out.print(">");


        out.print("</latlonginfo>");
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



    //@ Attribute
    public String getTypeAsString() {
        // Goes through getType, so an unset type comes back as "lat" passed through
        // URelaxer.getString.
        return URelaxer.getString(getType());
    }

    //@ Attribute
    public String getAddressfieldAsString() {
        return URelaxer.getString(getAddressfield());
    }



    //@ Attribute
    public void setTypeByString(
        String string) {

        setType(
            string);
    }

    //@ Attribute
    public void setAddressfieldByString(
        String string) {

        setAddressfield(
            string);
    }

    public String toString() {
        try {
            // Falls back to Object.toString if building the text throws.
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
        // Nothing is ever added, so the result is always a zero-length array; this node has no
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

        // Stores the context and then hands it to each child node, of which there are none here.
        rContext_ = rContext;

        // 文脈情報を適用します。

        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0 ; i < contextRNodes.length ; i++) {

            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    //@ RELAXER
    public RContext rGetRContextResolved() {
        // Returns the first context found on this node or its ancestors, and null when a node
        // without a parent is reached with none found.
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

        // Only an element that URelaxer.isTargetElement accepts as latlonginfo and whose RStack
        // reports isEmptyElement matches.
        if (!URelaxer.isTargetElement(element, "latlonginfo")) {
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

        // A peek, not a pop, so the stack is unchanged whether or not the element matches.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    //@ Element
    public static boolean isMatchHungry(
        RStack stack) {

        // Consumes the element only on a match, leaving the stack as it was after false.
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
