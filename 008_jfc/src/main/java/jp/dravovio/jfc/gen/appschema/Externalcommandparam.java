/*
 * Holds one externalcommandparam element: its text content and an optional type attribute, which
 * getType reads as "token" when absent. It loads and saves the same way as its owner: sources
 * become a DOM document, init reads the text and type, and makeElement or makeTextElement write
 * them back. It has no child nodes, so context propagation ends at this node. In the shown code
 * the parent link is set by Externalcommand's add and set methods.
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

public class Externalcommandparam implements Serializable, Cloneable, IRNode {
    // final variables
    public static final String TYPE_TOKEN = "token";
    /**
     * The named type values. TYPE_TOKEN is what getType reports when the attribute is unset, and
     * nothing here checks that a set type is one of these.
     */
    public static final String TYPE_OBJECT = "object";

    // Constructors
    public Externalcommandparam() {
    }

    public Externalcommandparam(Externalcommandparam source) {
        setup(source);
    }

    public Externalcommandparam(RStack stack) {
        setup(stack);
    }

    public Externalcommandparam(Document doc) {
        setup(doc.getDocumentElement());
    }

    public Externalcommandparam(Element element) {
        setup(element);
    }

    public Externalcommandparam(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Externalcommandparam(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Externalcommandparam(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Externalcommandparam(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Externalcommandparam(InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Externalcommandparam(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    // intern methods
    public void setup(Externalcommandparam source) {
        // getType fills in the default. So when the source has no type, the copy gets an explicit
        // "token", and its text output then includes type="token" where the source wrote no type
        // attribute.
        setContent(source.getContent());
        setType(source.getType());
    }

    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        // Pops the top element, so a caller looping over an RStack moves on to the next sibling.
        init(stack.popElement());
    }

    private void init(Element element) {
        AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        // The element's character content becomes content_; the element holds no child elements to
        // read.
        content_ = URelaxer.getElementPropertyAsString(element);

        // Stored as read with no check against the TYPE constants; an absent attribute stays
        // unset, so getType reports the default.
        type_ = URelaxer.getAttributePropertyAsString(element, "type");

    }

    /**
     * Delegates to the factory, which gets this object as the source to build from.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createExternalcommandparam(this);
    }

    public void makeElement(Node parent) {
        Document doc;
        // A Document is checked for directly because getOwnerDocument on a Document node returns
        // null under DOM rules.
        if (parent instanceof Document) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElement("externalcommandparam");

        // character of element

        URelaxer.setElementPropertyByString(element, content_);

        // The type attribute is written only when set explicitly, so the "token" default is never
        // written out from an unset value.
        if (type_ != null) {
            URelaxer.setAttributePropertyByString(element, "type", type_);
        }

        parent.appendChild(element);
    }

    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }

    public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Builds a fresh document whose root becomes this externalcommandparam element.
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    // Attributes

    // Contents
    public final String getContent() {
        return content_;
    }

    public final void setContent(String content) {
        content_ = content;
    }

    /**
     * Unset means token. For example, no type attribute gives "token", and type="object" gives
     * "object".
     */
    public final String getType() {
        if (type_ == null) {
            return Externalcommandparam.TYPE_TOKEN;
        }
        return type_;
    }

    public final void setType(String type) {
        type_ = type;
    }

    // Text
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * The type is tested on the raw field, so the default is not written. The content is escaped
     * as character data, while the type is escaped for a double-quoted attribute.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<externalcommandparam");
        if (type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</externalcommandparam>");
    }

    /**
     * Writes the same markup as the StringBuffer version, and the three overloads must be kept in
     * step.
     */
    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<externalcommandparam");
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</externalcommandparam>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<externalcommandparam");
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</externalcommandparam>");
    }

    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    // String accessors
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }

    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }

    public void setContentByString(String string) {
        setContent(string);
    }

    /**
     * Stores the string as given, with no check against TYPE_TOKEN or TYPE_OBJECT.
     */
    public void setTypeByString(String string) {
        setType(string);
    }

    /**
     * Object.toString()
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Checks the element name, then requires the RStack over it to report empty. Neither the type
     * nor the text is checked.
     */
    public static boolean isMatch(Element element) {
        if (!URelaxer.isTargetElement(element, "externalcommandparam")) {
            return false;
        }

        RStack target = new RStack(element);

        boolean $match$ = false;
        if (!target.isEmptyElement()) {
            return false;
        }

        return true;
    }

    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Consumes the top element only on a match. Externalcommand.isMatch loops on this to take all
     * params in a row.
     */
    public static boolean isMatchHungry(RStack stack) {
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

    /**
     * Null until set or read; makeElement and the text writers pass it through URelaxer as is.
     */
    private String content_;

    /**
     * Null means unset; only getType turns that into "token".
     */
    private String type_;

    private IRNode parentRNode_;

    private RContext rContext_;

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * A param has no child nodes, so this always returns an empty array.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Only stores the context; with no child nodes the loop body never runs.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Falls back to the parent, which is usually the owning Externalcommand. It returns null when
     * neither this node nor any ancestor has a context.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

}
