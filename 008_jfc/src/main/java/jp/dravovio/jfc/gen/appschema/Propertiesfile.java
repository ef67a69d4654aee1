/*
 * Converts a propertiesfile XML element, with a filename attribute and an ordered run of item and
 * comment children, to a Java object and back. The children are kept in content_ as
 * IPropertiesfileChoice entries in document order, and there may be any number of them, including
 * none. Loading works as in the other schema classes: a copy, a DOM node, an RStack, or a source
 * parsed by UJAXP, with every non-copy path ending in init. The add and set methods link each
 * child to this parent and to its context, rSetRContext pushes a context down to all children, and
 * rGetRContextResolved walks up the parents. Output is a DOM node or text, and the static isMatch
 * methods check an element's shape.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

public class Propertiesfile implements java.io.Serializable, Cloneable, IRNode, IProjectChoice {
    private String filename_;
    /**
     * Holds the children in document order. The add methods accept null and store it, skipping
     * only the linking.
     */
    private List content_ = new ArrayList();
    private IRNode parentRNode_;
    private RContext rContext_;

    public Propertiesfile () {
        filename_ = "";
    }

    public Propertiesfile (Propertiesfile source) {
        setup(source);
    }

    public Propertiesfile (RStack stack) {
        setup(stack);
    }

    public Propertiesfile (org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public Propertiesfile (org.w3c.dom.Element element) {
        setup(element);
    }

    public Propertiesfile (java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public Propertiesfile (String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(uri);
    }

    public Propertiesfile (java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }

    public Propertiesfile (java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    public Propertiesfile (org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(is);
    }

    public Propertiesfile (java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /**
     * Replaces the filename and the whole list with clones of the source's children, appended
     * through addContent so each clone is parented to this object. The source list is left
     * unchanged.
     */
    public void setup(Propertiesfile source) {
        setFilename(source.getFilename());
        content_.clear();
        int size = source.content_.size();
        for (int i=0; i < size; i++) {
            addContent((IPropertiesfileChoice)
                source.getContent(i).clone());
        }
    }

    public void setup(org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        init(stack.popElement());
    }

    /**
     * On each pass an item is tried before a comment, and the loop stops at the first child that
     * matches neither. For children item, comment, item, the list holds three entries in that
     * order. Children after a non-matching one are not read here, though isMatch would reject such
     * an element.
     */
    private void init(org.w3c.dom.Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack(element);

        filename_ = URelaxer.getAttributePropertyAsString(element, "filename");
        content_.clear();
        for (;;) {
            if (PropertiesfileItem.isMatch(stack)) {
                addContent(factory.createPropertiesfileItem(stack));
            } else if (PropertiesfileComment.isMatch(stack)) {
                addContent(factory.createPropertiesfileComment(stack));
            } else {
                break;
            }
        }
    }

    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createPropertiesfile(this);
    }

    /**
     * Children are written in list order, so the element reproduces the order read in by init.
     */
    public void makeElement(org.w3c.dom.Node parent) {
        org.w3c.dom.Element element;
        org.w3c.dom.Document doc;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        element = doc.createElement("propertiesfile");

        if (filename_ != null) {
            URelaxer.setAttributePropertyByString(element, "filename", filename_);
        }

        int size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeElement(element);
        }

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

    public final String getFilename() {
        return filename_;
    }

    public final void setFilename(String filename) {
        filename_ = filename;
    }

    /**
     * Returns a new array on each call; changing it does not change the list.
     */
    public final IPropertiesfileChoice[] getContent() {
        IPropertiesfileChoice[] array = new IPropertiesfileChoice[content_.size()];
        return (IPropertiesfileChoice[])content_.toArray(array);
    }

    /**
     * A null array leaves the list empty. addContent already sets the parent and context, so the
     * two loops that follow repeat that linking for each entry.
     */
    public final void setContent(IPropertiesfileChoice[] content) {
        content_.clear();
        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                addContent(content[i]);
            }
            for (int i = 0; i < content.length ; i++) {
                content[i].rSetParentRNode(this);
            }
            for (int i = 0; i < content.length ; i++) {
                content[i].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Replaces the whole list with this single entry. A null argument leaves the list holding one
     * null.
     */
    public final void setContent(IPropertiesfileChoice content) {
        content_.clear();
        addContent(content);
        if (content != null) content.rSetParentRNode(this);
        if (content != null) content.rSetRContext(rGetRContext());
    }

    public final void addContent(IPropertiesfileChoice content) {
        content_.add(content);
        if (content != null) content.rSetParentRNode(this);
        if (content != null) content.rSetRContext(rGetRContext());
    }

    /**
     * The array must not be null, since its length is read first. The entries are appended after
     * the existing ones.
     */
    public final void addContent(IPropertiesfileChoice[] content) {
        for (int i = 0; i < content.length; i++) {
            addContent(content[i]);
        }
        for (int i = 0; i < content.length ; i++) {
            content[i].rSetParentRNode(this);
        }
        for (int i = 0; i < content.length ; i++) {
            content[i].rSetRContext(rGetRContext());
        }
    }

    public final int sizeContent() {
        return content_.size();
    }

    public final IPropertiesfileChoice getContent(int index) {
        return (IPropertiesfileChoice)content_.get(index);
    }

    /**
     * Links only the parent and leaves the child's context as it was. An index outside the list
     * throws the List's IndexOutOfBoundsException.
     */
    public final void setContent(int index, IPropertiesfileChoice content) {
        content_.set(index, content);
        if (content != null) content.rSetParentRNode(this);
    }

    /**
     * Inserts before the given index, where the index may equal the list size, and links only the
     * parent, not the context.
     */
    public final void addContent(int index, IPropertiesfileChoice content) {
        content_.add(index, content);
        if (content != null) content.rSetParentRNode(this);
    }

    /**
     * The removed child keeps its parent and context links.
     */
    public final void removeContent(int index) {
        content_.remove(index);
    }

    /**
     * Removes only the first entry equal to the argument and does nothing when there is none.
     */
    public final void removeContent(IPropertiesfileChoice content) {
        content_.remove(content);
    }

    public final void clearContent() {
        content_.clear();
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes in two passes. The first lets each child add attributes to the still-open start tag
     * before the closing bracket, and the second writes each child's element text in list order.
     * The Writer and PrintWriter overloads repeat this order exactly.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<propertiesfile");

        if (filename_ != null) {
            buffer.append(" filename=\"");
            buffer.append(URelaxer.escapeAttrQuot(
                URelaxer.getString(getFilename())));
            buffer.append("\"");
        }

        int size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.append(">");

        size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.append("</propertiesfile>");
    }

    public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<propertiesfile");

        if (filename_ != null) {
            buffer.write(" filename=\"");
            buffer.write(URelaxer.escapeAttrQuot(
                URelaxer.getString(getFilename())));
            buffer.write("\"");
        }

        int size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.write(">");

        size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.write("</propertiesfile>");
    }

    public void makeTextElement(java.io.PrintWriter buffer) {
        buffer.print("<propertiesfile");

        if (filename_ != null) {
            buffer.print(" filename=\"");
            buffer.print(URelaxer.escapeAttrQuot(
                URelaxer.getString(getFilename())));
            buffer.print("\"");
        }

        int size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.print(">");

        size = content_.size();
        for (int i=0; i < size; i++) {
            IPropertiesfileChoice value = (IPropertiesfileChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.print("</propertiesfile>");
    }

    /**
     * Empty: a propertiesfile adds no attributes to an enclosing start tag.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(java.io.PrintWriter buffer) {
    }

    public String getFilenameAsString() {
        return URelaxer.getString(getFilename());
    }

    public void setFilenameByString(String string) {
        setFilename(string);
    }

    /**
     * If building the text throws, the default Object.toString is returned instead.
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
     * Returns a snapshot of every list entry, in list order.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(content_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

     public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Sets this node's context, then hands it down through every child's own rSetRContext.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode [] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length ; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * This node's context if set, else the nearest ancestor's, else null.
     */
    public RContext rGetRContextResolved() {
        if (rContext_ != null) return rContext_;
        if (parentRNode_ == null) return null;
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Takes matching item or comment children one at a time until neither matches, and then
     * requires that no child is left. Children item, comment match; item followed by any other
     * element does not; an element with no children matches.
     */
    public static boolean isMatch(org.w3c.dom.Element element) {
        if (! URelaxer.isTargetElement(element, "propertiesfile")) return false;
        RStack target = new RStack(element);
        boolean $match$ = false;
        for (;;){
            if (PropertiesfileItem.isMatchHungry(target)) {
                $match$ = true;
            } else if (PropertiesfileComment.isMatchHungry(target)) {
                $match$ = true;
            } else {
                break;
            }
        }
        if (! target.isEmptyElement()) return false;

        return true;
    }

    public static boolean isMatch(RStack stack) {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /**
     * Pops the element only when it matches, so a failed check leaves the stack unchanged.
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
