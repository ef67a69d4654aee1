/*
 * Holds one notnulldefault XML element as a text content string plus an optional type attribute,
 * and converts it to and from DOM and markup text. Every input constructor and setup overload ends
 * in init, which reads the content and the type from an element. Streams, readers, URLs, files and
 * URIs are first parsed into a Document through UJAXP, and the root element of that Document is
 * used. Output goes the other way, through makeElement into a DOM tree or makeTextElement into
 * text, and the type attribute is written only when it is set. The r-methods link the object to a
 * parent node and an RContext, so a context can be found by walking up the tree.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Notnulldefault
  implements java.io.Serializable, 
             Cloneable, 
             IRNode
{
    /* property */
    private String         content_;
    /**
     * Null means the type attribute is absent, and makeElement and makeTextElement then leave it
     * out.
     */
    private String         type_;
    /* reflective */
    private IRNode parentRNode_;
    /**
     * Own context; rGetRContextResolved prefers it over the parent's, and null means the context
     * is inherited.
     */
    private RContext rContext_;

    public Notnulldefault() {
    }

    public Notnulldefault(Notnulldefault source) {
        setup(source);
    }

    /**
     * Consumes the next element from the stack, so the stack is one element shorter afterwards.
     */
    public Notnulldefault(RStack stack) {
        setup(stack);
    }

    public Notnulldefault(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public Notnulldefault(org.w3c.dom.Element element) {
        setup(element);
    }

    /**
     * Parses the file as XML and reads its root element; parse and I/O failures propagate as the
     * declared exceptions.
     */
    public Notnulldefault(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public Notnulldefault(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public Notnulldefault(URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }
    
    public Notnulldefault(InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public Notnulldefault(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }
    
    public Notnulldefault(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /* setup */
    /* setup start */
    public void setup(Notnulldefault source) {
        // Copies only content and type through the getters; the parent node and RContext of source
        // are not copied, so the copy starts detached.
        setContent(source.getContent());
        setType(source.getType());
    }

    public void setup(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        // popElement removes the element, unlike isMatch(RStack), which only peeks; call isMatch
        // first if the stack may hold a different element.
        init(stack.popElement());
    }

    private void init(org.w3c.dom.Element element) {
        @SuppressWarnings("unused")
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        @SuppressWarnings("unused")
        RStack relement = new RStack(element);

        /* content and attribute */
        content_ = URelaxer.getElementPropertyAsString(element);
        // Both fields are overwritten with whatever URelaxer returns for this element, replacing
        // any values the object held before.
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
    }
    /* setup stop */
    public Object clone() {
        // Goes through the factory instead of Object.clone and passes this object as the source;
        // the result is whatever createNotnulldefault builds from it.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createNotnulldefault(this);
    }
    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Document doc;
        // A Document has no owner document, so it is used directly; any other node needs the
        // element created by its owning document, since DOM refuses to append a node from another
        // document.
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        org.w3c.dom.Element element = doc.createElement("notnulldefault");
        URelaxer.setElementPropertyByString(element, content_);
        // The type attribute is written only when set; the content is always written.
        if (type_ != null)
            URelaxer.setAttributePropertyByString(element, "type", type_);
        parent.appendChild(element);
    }
    public void setup(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // Converts the file to a URL and reuses the URL path.
        setup(file.toURL());
    }
    public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.getDocument(uri, 0);
        setup(doc);
    }
    public void setup(URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.getDocument(url, 0);
        setup(doc);
    }
    public void setup(InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.getDocument(in, 0);
        setup(doc);
    }
    public void setup(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.getDocument(is, 0);
        setup(doc);
    }
    public void setup(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.getDocument(reader, 0);
        setup(doc);
    }
    public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        // Builds a fresh Document and makes this element its root by appending it directly to the
        // document.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }
    public final String getContent() {
        return content_;
    }
    public final void setContent(String content) {
        content_ = content;
    }
    public final String getType() {
        return type_;
    }
    public final void setType(String type) {
        type_ = type;
    }
    /**
     * Returns only the element markup, with no XML declaration, built by the StringBuffer
     * overload.
     */
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    /**
     * Example: with type_ null the result is "<notnulldefault>", then the escaped content, then
     * "</notnulldefault>"; with type_ set, a quoted, escaped type attribute is added to the start
     * tag. The Writer and PrintWriter overloads emit the same text and must be kept in step with
     * this one.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<notnulldefault");
        if (type_ != null) {
            buffer.append(" type=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</notnulldefault>");
    }
    /**
     * An IOException from the writer propagates after a partial write; nothing written earlier is
     * undone.
     */
    public void makeTextElement(Writer buffer) throws java.io.IOException {
        buffer.write("<notnulldefault");
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</notnulldefault>");
    }
    /**
     * PrintWriter does not throw on write errors, so a failure here goes unreported unless the
     * caller checks checkError.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<notnulldefault");
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</notnulldefault>");
    }
    public void makeTextAttribute(StringBuffer buffer) {
    }
    public void makeTextAttribute(Writer buffer) throws java.io.IOException {
    }
    public void makeTextAttribute(PrintWriter buffer) {
    }

    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }
    public void setContentByString(String string) {
        setContent(string);
    }
    public void setTypeByString(String string) {
        setType(string);
    }

    /**
     * Falls back to Object.toString if text generation throws, so an Exception from
     * makeTextDocument never escapes toString.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception ex) {
            return super.toString();
        }
    }

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    /**
     * Nothing is added to the list, so the returned array always has length zero and rSetRContext
     * has no child nodes to update.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        IRNode[] contextRNodes = new IRNode[classNodes.size()];
        contextRNodes = (IRNode[])classNodes.toArray(contextRNodes);
        return contextRNodes;
    }
    public final RContext rGetRContext() {
        return rContext_;
    }
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        /* set RContext to contextRNodes */
        IRNode contextRNodes[] = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);
    }
    /**
     * Own context first, then the parent's resolved context, recursively; null when no node up to
     * the root has one. Example: if this node and its parent have none but the grandparent does,
     * the grandparent's context is returned.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) { return rContext_; }
        if (parentRNode_ == null) { return null; }
        return parentRNode_.rGetRContextResolved();
    }

    // Beginning of Schema match methods //
    // Match Methods as Grammar

public static boolean isMatch(org.w3c.dom.Element element) {
    // Matches only when the element is a notnulldefault and target.isEmptyElement() holds; any
    // other element is rejected.
    if (!URelaxer.isTargetElement(element, "notnulldefault")) {
        return false;
    }
    RStack target = new RStack(element);
    boolean match = false;
 
    if (!target.isEmptyElement())
        return false;
    return true;
}

public static boolean isMatch(RStack stack) {
    // Peeks without removing, so the stack is unchanged whatever the result.
    org.w3c.dom.Element element = stack.peekElement();
    if (element == null)
        return false;
    return isMatch(element);
}

    /**
     * Pops the element only on a match, so a failed check leaves the stack as it was for the next
     * candidate.
     */
    public static boolean isMatchHungry(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
            return false;
        if (isMatch(element)) {
            stack.popElement();
            return true;
        } else
            return false;
    }


    // Ending of Schema match methods //
}
