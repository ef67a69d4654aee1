/*
 * Represents an optionfilter XML element that carries text content and an optional type attribute,
 * and converts it between DOM, markup text and objects. Input from a file, URI, URL, stream or
 * reader is parsed through UJAXP into a Document, and init reads the root element of that
 * Document. makeElement builds DOM nodes, and makeTextElement writes markup to a StringBuffer,
 * Writer or PrintWriter. A missing type reads back as the anorm default but is not written out.
 * The node has no children, so setting its RContext only stores it, while context lookup can still
 * fall back to the parent chain.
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

public class Optionfilter
    implements Serializable, Cloneable, IRNode, IModelitemChoice
{
    /**
     * This is the value getType reports when no type attribute was read or set.
     */
    public static final String TYPE_ANORM = "anorm";
    private String content_;
    /**
     * Null means the attribute is absent. The getters hide this from callers, but the output
     * methods check it.
     */
    private String type_; //Option
    private IRNode parentRNode_;
    private RContext rContext_;

    public Optionfilter() {
        
    }

    public Optionfilter(final Optionfilter source) {
        setup(source);
    }

    public Optionfilter(final RStack stack) {
        setup(stack);
    }

    public Optionfilter(final Document doc) {
        setup(doc.getDocumentElement());
    }

    public Optionfilter(final Element element) {
        setup(element);
    }

    public Optionfilter(final File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Optionfilter(final String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Optionfilter(final URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Optionfilter(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Optionfilter(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Optionfilter(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * The type is copied through getType, not the raw field. A source with no type therefore gives
     * the copy an explicit "anorm", and the copy then writes type="anorm" in its output.
     */
    public void setup(final Optionfilter source) {
        setContent(source.getContent());
        setType(source.getType());
    }

    public void setup(final Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(final Element element) {
        init(element);
    }

    /**
     * Pops the next element off the caller's stack, so the caller's stack moves on by one element.
     */
    public void setup(final RStack stack) {
        init(stack.popElement());
    }

    private void init(final Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);
        // Both the text content and the type attribute are read from the element itself. Reading
        // the type attribute replaces any type set earlier.
        content_ = URelaxer.getElementPropertyAsString(element);

        type_ = URelaxer.getAttributePropertyAsString(element, "type");
    }

	/**
	 * The copy is made through the factory, with this node as the source, rather than by
	 * Object.clone.
	 */
	public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createOptionfilter(this);
    }

    public void makeElement(final Node parent) {
        Document doc = null;
        if(parent instanceof Document)
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
        Element element = doc.createElement("optionfilter");
        URelaxer.setElementPropertyByString(element, content_);
        // The attribute is written only when a type was actually set, so the anorm default never
        // appears in the DOM output.
        if(type_ != null)
            URelaxer.setAttributePropertyByString(element, "type", type_);
        parent.appendChild(element);
    }

    public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }

    public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement((Node)doc);
        return doc;
    }

    public final String getContent() {
        return content_;
    }

    public final void setContent(final String content) {
        content_ = content;
    }

    /**
     * For example, a filter parsed from <optionfilter>x</optionfilter> returns "anorm" here, even
     * though type_ is null.
     */
    public final String getType() {
        if(type_ == null)
            return TYPE_ANORM;
        else
            return type_;
    }

    public final void setType(final String type) {
        type_ = type;
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<optionfilter");
        // The test uses the raw field, not getType. An unset type therefore produces
        // <optionfilter>…</optionfilter> with no attribute, and a set type is escaped for a
        // double-quoted attribute value.
        if(type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        buffer.append(">");
        // The content goes through URelaxer.getString and is then escaped as character data, so
        // markup characters in the content cannot break the element.
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</optionfilter>");
    }
    public void makeTextElement(final Writer buffer) throws IOException {
        buffer.write("<optionfilter");
        if(type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</optionfilter>");
    }
    public void makeTextElement(final PrintWriter buffer) {
        buffer.print("<optionfilter");
        if(type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</optionfilter>");
    }

    public void makeTextAttribute(final StringBuffer buffer) {
    }
    public void makeTextAttribute(final Writer buffer) throws IOException {
    }
    public void makeTextAttribute(final PrintWriter buffer) {
    }

    /**
     * Both string getters go through the normal getters, so the type default also applies here.
     */
    public String getContentAsString() {
            return URelaxer.getString(getContent());
    }
    public String getTypeAsString() {
            return URelaxer.getString(getType());
    }

    public void setContentByString(final String string) {
            setContent(string);
    }
    public void setTypeByString(final String string) {
            setType(string);
    }

    public String toString() {
        try {
            return makeTextDocument();
        } catch(Exception e) {
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * An optionfilter has no child nodes, so the result is always an empty array.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        IRNode result[] = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(result);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Because rGetRNodes is empty, this only stores the context.
     */
    public final void rSetRContext(final RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);

    }

    /**
     * Returns this node's own context if it has one, otherwise the first context found up the
     * parent chain, and null if there is none.
     */
    public RContext rGetRContextResolved() {
        if(rContext_ != null)
            return rContext_;
        if(parentRNode_ == null)
            return null;
        else
            return parentRNode_.rGetRContextResolved();
    }

    /**
     * The element matches only when the element name check passes and the stack built from the
     * element reports empty.
     */
    public static boolean isMatch(final Element element) {
        if(!URelaxer.isTargetElement(element, "optionfilter"))
            return false;
        RStack target = new RStack(element);
        boolean match = false;
        if(!target.isEmptyElement())
            return false;
        else
            return true;
    }

    public static boolean isMatch(final RStack stack) {
        Element element = stack.peekElement();
        if(element == null)
            return false;
        else
            return isMatch(element);
    }

    /**
     * Pops the element only when it matches, so a failed test leaves the caller's stack as it was.
     */
    public static boolean isMatchHungry(final RStack stack) {
        Element element = stack.peekElement();
        if(element == null)
            return false;
        if(isMatch(element)) {
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }
}
