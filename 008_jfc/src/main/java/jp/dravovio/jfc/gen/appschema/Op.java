/*
 * Holds one op XML element, made of a text content string plus five optional attributes (action,
 * referrer, type, method and forward), and converts it to and from DOM and markup text. Every
 * input constructor and setup overload ends in init, which reads the content and all five
 * attributes from an element. Streams, readers, URLs, files and URIs are parsed into a Document
 * through UJAXP first. Output goes through makeElement or makeTextElement, and each attribute is
 * written only when its field is non-null. getType and getMethod return the TYPE_AND and
 * METHOD_DEFAULT constants when unset while the raw fields stay null, and the r-methods let a
 * context be resolved through the parent chain.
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

public class Op
  implements java.io.Serializable, 
             Cloneable, 
             IRNode
{
    /* property */
    private String         content_;
    private String         action_;
    private String         referrer_;
    /**
     * Null means no type attribute; getType then reports TYPE_AND, but the output methods still
     * omit the attribute.
     */
    private String         type_;
    /**
     * Null means no method attribute; getMethod then reports METHOD_DEFAULT, while the output
     * methods omit the attribute.
     */
    private String         method_;
    private String         forward_;
    /* reflective */
    private IRNode parentRNode_;
    /**
     * Own context; rGetRContextResolved prefers it over the parent's, and null means the context
     * is inherited.
     */
    private RContext rContext_;

    public Op() {
    }

    public Op(Op source) {
        setup(source);
    }

    /**
     * Consumes the next element from the stack, so the stack is one element shorter afterwards.
     */
    public Op(RStack stack) {
        setup(stack);
    }

    /**
     * Reads the root element of an already parsed document; no parsing happens here.
     */
    public Op(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public Op(org.w3c.dom.Element element) {
        setup(element);
    }

    /**
     * Parses the file as XML and reads its root element; parse and I/O failures propagate as the
     * declared exceptions.
     */
    public Op(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public Op(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public Op(URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }
    
    public Op(InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public Op(InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }
    
    public Op(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /* setup */
    /* setup start */
    public void setup(Op source) {
        // Copies through the getters, so defaults become explicit. Example: if source has type_
        // null, getType returns "and", so this object gets type_ = "and" and its text output
        // carries type="and" while the source's omits it; method behaves the same with "default".
        // The parent node and RContext are not copied.
        setContent(source.getContent());
        setAction(source.getAction());
        setReferrer(source.getReferrer());
        setType(source.getType());
        setMethod(source.getMethod());
        setForward(source.getForward());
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
        // Each attribute field is overwritten in turn with what URelaxer returns for this element;
        // none keeps an earlier value.
        action_ = URelaxer.getAttributePropertyAsString(element, "action");
        referrer_ = URelaxer.getAttributePropertyAsString(element, "referrer");
        type_ = URelaxer.getAttributePropertyAsString(element, "type");
        method_ = URelaxer.getAttributePropertyAsString(element, "method");
        forward_ = URelaxer.getAttributePropertyAsString(element, "forward");
    }
    /* setup stop */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // Goes through the factory instead of Object.clone and passes this object as the source;
        // the result is whatever createOp builds from it.
        return factory.createOp(this);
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
        org.w3c.dom.Element element = doc.createElement("op");
        // Attributes are added in the same order as in makeTextElement; a null field is skipped,
        // not written as an empty attribute.
        URelaxer.setElementPropertyByString(element, content_);
        if (action_ != null)
            URelaxer.setAttributePropertyByString(element, "action", action_);
        if (referrer_ != null)
            URelaxer.setAttributePropertyByString(element, "referrer", referrer_);
        if (type_ != null)
            URelaxer.setAttributePropertyByString(element, "type", type_);
        if (method_ != null)
            URelaxer.setAttributePropertyByString(element, "method", method_);
        if (forward_ != null)
            URelaxer.setAttributePropertyByString(element, "forward", forward_);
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
    public final String getAction() {
        return action_;
    }
    public final void setAction(String action) {
        action_ = action;
    }
    public final String getReferrer() {
        return referrer_;
    }
    public final void setReferrer(String referrer) {
        referrer_ = referrer;
    }
    public final String getType() { // デフォルト値が設定されているメンバについてはデフォルトを返す
        if (type_ == null) return TYPE_AND;
        return type_;
    }
    /**
     * Accepts any string, not only TYPE_AND or TYPE_OR; passing null makes getType fall back to
     * TYPE_AND again.
     */
    public final void setType(String type) {
        type_ = type;
    }
    public final String getMethod() { // デフォルト値が設定されているメンバについてはデフォルトを返す
        if (method_ == null) return METHOD_DEFAULT;
        return method_;
    }
    /**
     * Accepts any string, not only the METHOD_ constants; passing null makes getMethod fall back
     * to METHOD_DEFAULT again.
     */
    public final void setMethod(String method) {
        method_ = method;
    }
    public final String getForward() {
        return forward_;
    }
    public final void setForward(String forward) {
        forward_ = forward;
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
     * The null checks read the raw fields, not the getters, so an unset type or method is left out
     * even though getType and getMethod report defaults. Reading the text back leaves those fields
     * null, so the defaults carry over unchanged. Example: with only action_ set, the start tag
     * holds the action attribute alone. The Writer and PrintWriter overloads must stay identical
     * to this one.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<op");
        if (action_ != null) {
            buffer.append(" action=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
            buffer.append("\"");
        }
        if (referrer_ != null) {
            buffer.append(" referrer=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getReferrer())));
            buffer.append("\"");
        }
        if (type_ != null) {
            buffer.append(" type=\"");
            // getType returns type_ itself here, since the branch runs only when type_ is
            // non-null; the same holds for getMethod below.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.append("\"");
        }
        if (method_ != null) {
            buffer.append(" method=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.append("\"");
        }
        if (forward_ != null) {
            buffer.append(" forward=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
            buffer.append("\"");
        }
        buffer.append(">");
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</op>");
    }
    /**
     * An IOException from the writer propagates after a partial write; nothing written earlier is
     * undone.
     */
    public void makeTextElement(Writer buffer) throws java.io.IOException {
        buffer.write("<op");
        if (action_ != null) {
            buffer.write(" action=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
            buffer.write("\"");
        }
        if (referrer_ != null) {
            buffer.write(" referrer=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getReferrer())));
            buffer.write("\"");
        }
        if (type_ != null) {
            buffer.write(" type=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.write("\"");
        }
        if (method_ != null) {
            buffer.write(" method=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.write("\"");
        }
        if (forward_ != null) {
            buffer.write(" forward=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
            buffer.write("\"");
        }
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</op>");
    }
    /**
     * PrintWriter does not throw on write errors, so a failure here goes unreported unless the
     * caller checks checkError.
     */
    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<op");
        if (action_ != null) {
            buffer.print(" action=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
            buffer.print("\"");
        }
        if (referrer_ != null) {
            buffer.print(" referrer=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getReferrer())));
            buffer.print("\"");
        }
        if (type_ != null) {
            buffer.print(" type=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
            buffer.print("\"");
        }
        if (method_ != null) {
            buffer.print(" method=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.print("\"");
        }
        if (forward_ != null) {
            buffer.print(" forward=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getForward())));
            buffer.print("\"");
        }
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</op>");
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
    public String getActionAsString() {
        return URelaxer.getString(getAction());
    }
    public String getReferrerAsString() {
        return URelaxer.getString(getReferrer());
    }
    /**
     * Goes through getType, so for an unset type the result is built from TYPE_AND and not from
     * null.
     */
    public String getTypeAsString() {
        return URelaxer.getString(getType());
    }
    /**
     * Goes through getMethod, so for an unset method the result is built from METHOD_DEFAULT and
     * not from null.
     */
    public String getMethodAsString() {
        return URelaxer.getString(getMethod());
    }
    public String getForwardAsString() {
        return URelaxer.getString(getForward());
    }
    public void setContentByString(String string) {
        setContent(string);
    }
    public void setActionByString(String string) {
        setAction(string);
    }
    public void setReferrerByString(String string) {
        setReferrer(string);
    }
    public void setTypeByString(String string) {
        setType(string);
    }
    public void setMethodByString(String string) {
        setMethod(string);
    }
    public void setForwardByString(String string) {
        setForward(string);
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
    public static final String TYPE_AND = "and";
    /**
     * TYPE_AND, just above, is the value getType returns while type_ is null.
     */
    public static final String TYPE_OR = "or";
    /**
     * METHOD_DEFAULT is the value getMethod returns while method_ is null; setMethod does not
     * check its argument against these constants.
     */
    public static final String METHOD_DEFAULT = "default";
    public static final String METHOD_INSERT = "insert";
    public static final String METHOD_UPDATE = "update";
    public static final String METHOD_DELETE = "delete";

public static boolean isMatch(org.w3c.dom.Element element) {
    // Accepts only an op element for which target.isEmptyElement() holds; the attribute values are
    // not checked against the type or method constants here.
    if (!URelaxer.isTargetElement(element, "op")) {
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
