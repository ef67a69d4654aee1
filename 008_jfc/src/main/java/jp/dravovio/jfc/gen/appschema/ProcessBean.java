/*
 * Converts a processBean XML element, with an optional classname attribute and one Pbeanparams
 * child, to a Java object and back. It can be filled from another instance, a DOM Document or
 * Element, an RStack, or a file, URI, URL, stream, InputSource or reader; the last six are parsed
 * into a Document by UJAXP, and every non-copy path ends in init. Output is a DOM node
 * (makeElement, makeDocument) or markup text written to a StringBuffer, Writer or PrintWriter. The
 * object keeps a parent link and an RContext: setPbeanparams links the child to both, rSetRContext
 * pushes a context down, and rGetRContextResolved walks up the parents. The static isMatch methods
 * check an element's shape without building an object.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

public class ProcessBean implements java.io.Serializable, Cloneable, IRNode, IActionChoice, IUsermethodChoice {
    /**
     * When null, the classname attribute is left out of both DOM and text output.
     */
    private String classname_;
    private Pbeanparams pbeanparams_;
    /**
     * Set by the enclosing node; rGetRContextResolved follows it when this node has no context of
     * its own.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    public ProcessBean () {
    }

    public ProcessBean (ProcessBean source) {
        setup(source);
    }

    public ProcessBean (RStack stack) {
        setup(stack);
    }

    public ProcessBean (org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public ProcessBean (org.w3c.dom.Element element) {
        setup(element);
    }

    public ProcessBean (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public ProcessBean (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public ProcessBean (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }

    public ProcessBean (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public ProcessBean (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }

    public ProcessBean (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /**
     * Deep-copies the child through clone, and setPbeanparams then parents the copy to this
     * object. When the source has no child, the field keeps its current value, which is null when
     * called from the copy constructor.
     */
    public void setup(ProcessBean source) {
        setClassname(source.getClassname());
        if (source.pbeanparams_ != null)
        setPbeanparams((Pbeanparams)source.getPbeanparams().clone());
    }

    public void setup(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        init(element);
    }

    /**
     * Pops the element, so the caller's stack moves past it; isMatch(RStack) only peeks.
     */
    public void setup(RStack stack) {
        init(stack.popElement());
    }

    /**
     * Going through setPbeanparams rather than assigning the field links the new child to this
     * parent and to its context.
     */
    private void init(org.w3c.dom.Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        classname_ = URelaxer.getAttributePropertyAsString(element, "classname");
        setPbeanparams(factory.createPbeanparams(stack));
    }

    /**
     * Builds the copy by passing this object to the factory, not through Object.clone, so the copy
     * is whatever type the factory returns.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createProcessBean(this);
    }

    /**
     * The parent may be the Document itself, as in makeDocument, or an element inside one. The
     * child is written into the new element before that element is attached to the parent.
     */
    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Element element;
        org.w3c.dom.Document doc;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        element = doc.createElement("processBean");

        if (classname_ != null) {
            URelaxer.setAttributePropertyByString(element, "classname", classname_);
        }

        pbeanparams_.makeElement(element);
        parent.appendChild(element);
    }

    public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file.toURL());
    }

    public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc;
        doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getClassname() {
        return classname_;
    }

    public final void setClassname(String classname) {
        classname_ = classname;
    }

    public final Pbeanparams getPbeanparams() {
        return pbeanparams_;
    }

    /**
     * Passes this node's own rContext_ to the child, not the resolved one. A null argument only
     * clears the field.
     */
    public final void setPbeanparams(Pbeanparams pbeanparams) {
        pbeanparams_ = pbeanparams;
        if (pbeanparams != null) pbeanparams.rSetParentRNode(this);
        if (pbeanparams != null) pbeanparams.rSetRContext(rGetRContext());
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * The classname value is quote-escaped before it goes inside the double quotes. The Writer and
     * PrintWriter overloads produce the same markup, so a change to one must be made to all three.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<processBean");

        if (classname_ != null) {
            buffer.append(" classname=\"");
            buffer.append(URelaxer.escapeAttrQuot(
                URelaxer.getString(getClassname())));
            buffer.append("\"");
        }

        buffer.append(">");
        pbeanparams_.makeTextElement(buffer);
        buffer.append("</processBean>");
    }

    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<processBean");

        if (classname_ != null) {
            buffer.write(" classname=\"");
            buffer.write(URelaxer.escapeAttrQuot(
                URelaxer.getString(getClassname())));
            buffer.write("\"");
        }

        buffer.write(">");
        pbeanparams_.makeTextElement(buffer);
        buffer.write("</processBean>");
    }

    public void makeTextElement(java.io.PrintWriter buffer) {
        buffer.print("<processBean");

        if (classname_ != null) {
            buffer.print(" classname=\"");
            buffer.print(URelaxer.escapeAttrQuot(
                URelaxer.getString(getClassname())));
            buffer.print("\"");
        }

        buffer.print(">");
        pbeanparams_.makeTextElement(buffer);
        buffer.print("</processBean>");
    }

    /**
     * Empty: a processBean adds no attributes to an enclosing element's start tag.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer) {
    }

    public String getClassnameAsString() {
        return URelaxer.getString(getClassname());
    }

    public void setClassnameByString(String string) {
        setClassname(string);
    }

    /**
     * Any exception while building the text, such as one from a missing child, falls back to
     * Object.toString instead of propagating.
     */
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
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
     * Returns one node when the child is set, otherwise an empty array.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        if (pbeanparams_ != null) classNodes.add(pbeanparams_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

     public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Recursive: each child's rSetRContext passes the context on to its own children.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode [] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length ; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Uses the nearest context found going upward. A node with no context under a parent holding
     * context C returns C, and a root with no context returns null.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) return rContext_;
        if (parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Matches only a processBean element whose first child matches Pbeanparams and which has no
     * further children. Any leftover child makes the result false.
     */
    public static boolean isMatch(org.w3c.dom.Element element) {
        if (! URelaxer.isTargetElement(element, "processBean")) return false;
        RStack target = new RStack(element);
        boolean $match$ = false;

        if (! Pbeanparams.isMatchHungry(target)) return false;
        $match$ = true;
        if (! target.isEmptyElement()) return false;

        return true;
    }

    public static boolean isMatch(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /**
     * Pops the element only when it matches, so a failed check leaves the stack as it was for the
     * next alternative.
     */
    public static boolean isMatchHungry(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null) return false;
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }
}
