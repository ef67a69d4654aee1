/*
 * Maps an XML element named wadgetlist, which has no attributes and holds only Wadgetitem
 * children, to a Java object and back. init walks an RStack built on the element and hands each
 * child that Wadgetitem.isMatch accepts to the factory, stopping at the first that fails. Output
 * goes to a DOM node or to text, with each Wadgetitem writing itself in list order. Items added
 * through addWadgetitem or the list setters become children of this list and receive its RContext.
 * rSetRContext passes a context to each item, whose own rSetRContext hands it on to its Param
 * children.
 */
package jp.dravovio.jfc.gen.appschema;

public class Wadgetlist implements java.io.Serializable, java.lang.Cloneable, IRNode, IProjectChoice {

    /**
     * Raw list of Wadgetitem children in document order; it is the only content of this element.
     */
    private java.util.List wadgetitem_;
    private IRNode parentRNode_;
    private RContext rContext_;

    public Wadgetlist() {
        // Created in every constructor before setup, which clears and refills it.
        wadgetitem_ = new java.util.ArrayList();
    }

    /**
     * Each item goes through Wadgetitem.clone, which hands it to the factory, before addWadgetitem
     * attaches the result to this list.
     */
    public Wadgetlist(final Wadgetlist source) {
        wadgetitem_ = new java.util.ArrayList();
        setup(source);
    }

    public Wadgetlist(final RStack stack) {
        wadgetitem_ = new java.util.ArrayList();
        setup(stack);
    }

    public Wadgetlist(final org.w3c.dom.Document doc) {
        wadgetitem_ = new java.util.ArrayList();
        setup(doc.getDocumentElement());
    }

    public Wadgetlist(final org.w3c.dom.Element element) {
        wadgetitem_ = new java.util.ArrayList();
        setup(element);
    }

    public Wadgetlist(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(file);
    }

    public Wadgetlist(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(uri);
    }

    public Wadgetlist(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(url);
    }

    public Wadgetlist(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(in);
    }

    public Wadgetlist(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(is);
    }

    public Wadgetlist(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        wadgetitem_ = new java.util.ArrayList();
        setup(reader);
    }

    public void setup(final Wadgetlist source) {
        // Clearing first makes a repeated setup replace the items rather than append to them.
        wadgetitem_.clear();
        int size = source.wadgetitem_.size();
        for (int i = 0; i < size; i++) {
            addWadgetitem((Wadgetitem) source.getWadgetitem(i).clone());
        }
    }

    @Override
    public void setup(final org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    @Override
    public void setup(final org.w3c.dom.Element element) {
        init(element);
    }

    /**
     * The element is popped from the caller's stack, so it is read only once.
     */
    @Override
    public void setup(final RStack stack) {
        init(stack.popElement());
    }

    /**
     * Wadgetitem.isMatch(stack) only peeks. The loop advances because
     * factory.createWadgetitem(stack) takes the element off the stack, as Wadgetitem's RStack
     * constructor does through setup(RStack).
     */
    private void init(final org.w3c.dom.Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack stack = new RStack(element);
        wadgetitem_.clear();
        // Reading stops at the first child that does not match. For children item, item, other,
        // item, only the first two become Wadgetitem objects.
        while (Wadgetitem.isMatch(stack)) {
            addWadgetitem(factory.createWadgetitem(stack));
        }
    }

    /**
     * The factory builds the copy from this object, so it decides the returned class.
     */
    @Override
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createWadgetlist(this);
    }

    /**
     * The items are built under the new element before it is appended, so parent receives the
     * finished subtree in a single appendChild.
     */
    @Override
    public void makeElement(final org.w3c.dom.Node parent) {
        final org.w3c.dom.Document doc;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        final org.w3c.dom.Element element = doc.createElement("wadgetlist");
        int size = wadgetitem_.size();
        for (int i = 0; i < size; i++) {
            final Wadgetitem value = (Wadgetitem) wadgetitem_.get(i);
            value.makeElement(element);
        }
        parent.appendChild(element);
    }

    /**
     * The file is converted to a URL and then parsed like setup(URL).
     */
    @Override
    public void setup(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file.toURL());
    }

    /**
     * This overload and the stream ones below differ only in what UJAXP.getDocument reads. Each
     * ends in setup(Document).
     */
    @Override
    public void setup(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 0));
    }

    @Override
    public void setup(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    @Override
    public void setup(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    @Override
    public void setup(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    @Override
    public void setup(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * The new document starts empty, so this element becomes its root.
     */
    @Override
    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    /**
     * A new array on each call; the Wadgetitem objects in it are the ones held by the list.
     */
    public final Wadgetitem[] getWadgetitem() {
        Wadgetitem[] array = new Wadgetitem[wadgetitem_.size()];
        return (Wadgetitem[]) wadgetitem_.toArray(array);
    }

    /**
     * Replaces the whole list; a null array leaves it empty.
     */
    public final void setWadgetitem(final Wadgetitem[] wadgetitem) {
        wadgetitem_.clear();
        if (wadgetitem != null) {
            for (int i = 0; i < wadgetitem.length; i++) {
                addWadgetitem(wadgetitem[i]);
            }
            for (int i = 0; i < wadgetitem.length; i++) {
                wadgetitem[i].rSetParentRNode(this);
            }
            for (int i = 0; i < wadgetitem.length; i++) {
                wadgetitem[i].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Leaves exactly one entry. Passing null leaves one null element, so sizeWadgetitem returns 1.
     */
    public final void setWadgetitem(final Wadgetitem wadgetitem) {
        wadgetitem_.clear();
        addWadgetitem(wadgetitem);
        if (wadgetitem != null) {
            wadgetitem.rSetParentRNode(this);
        }
        if (wadgetitem != null) {
            wadgetitem.rSetRContext(rGetRContext());
        }
    }

    /**
     * The item takes this list's current context, which may be null, and later contexts reach it
     * through rSetRContext.
     */
    public final void addWadgetitem(final Wadgetitem wadgetitem) {
        wadgetitem_.add(wadgetitem);
        if (wadgetitem != null) {
            wadgetitem.rSetParentRNode(this);
        }
        if (wadgetitem != null) {
            wadgetitem.rSetRContext(rGetRContext());
        }
    }

    public final void addWadgetitem(final Wadgetitem[] wadgetitem) {
        for (int i = 0; i < wadgetitem.length; i++) {
            addWadgetitem(wadgetitem[i]);
        }
        for (int i = 0; i < wadgetitem.length; i++) {
            wadgetitem[i].rSetParentRNode(this);
        }
        for (int i = 0; i < wadgetitem.length; i++) {
            wadgetitem[i].rSetRContext(rGetRContext());
        }
    }

    public final int sizeWadgetitem() {
        return wadgetitem_.size();
    }

    public final Wadgetitem getWadgetitem(final int index) {
        return (Wadgetitem) wadgetitem_.get(index);
    }

    /**
     * Reparents the new item but does not hand it this list's context.
     */
    public final void setWadgetitem(final int index, final Wadgetitem wadgetitem) {
        wadgetitem_.set(index, wadgetitem);
        if (wadgetitem != null) {
            wadgetitem.rSetParentRNode(this);
        }
    }

    /**
     * Inserts before index and shifts later items up. ArrayList throws IndexOutOfBoundsException
     * for an index outside 0 to sizeWadgetitem().
     */
    public final void addWadgetitem(final int index, final Wadgetitem wadgetitem) {
        wadgetitem_.add(index, wadgetitem);
        if (wadgetitem != null) {
            wadgetitem.rSetParentRNode(this);
        }
    }

    /**
     * The removed item keeps its parent and context references.
     */
    public final void removeWadgetitem(final int index) {
        wadgetitem_.remove(index);
    }

    public final void removeWadgetitem(final Wadgetitem wadgetitem) {
        wadgetitem_.remove(wadgetitem);
    }

    public final void clearWadgetitem() {
        wadgetitem_.clear();
    }

    /**
     * The result is the element text alone. An empty list gives <wadgetlist></wadgetlist>.
     */
    @Override
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * The opening tag is closed at once because the element has no attributes. Each item then
     * appends its own text.
     */
    @Override
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<wadgetlist");
        buffer.append(">");
        int size = wadgetitem_.size();
        for (int i = 0; i < size; i++) {
            final Wadgetitem value = (Wadgetitem) wadgetitem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</wadgetlist>");
    }

    /**
     * Same text as the StringBuffer version. An IOException from the writer stops the output
     * part-way and reaches the caller.
     */
    @Override
    public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<wadgetlist");
        buffer.write(">");
        int size = wadgetitem_.size();
        for (int i = 0; i < size; i++) {
            final Wadgetitem value = (Wadgetitem) wadgetitem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</wadgetlist>");
    }

    /**
     * Same text again; PrintWriter reports errors through its own state instead of throwing.
     */
    @Override
    public void makeTextElement(final java.io.PrintWriter buffer) {
        buffer.print("<wadgetlist");
        buffer.print(">");
        int size = wadgetitem_.size();
        for (int i = 0; i < size; i++) {
            final Wadgetitem value = (Wadgetitem) wadgetitem_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</wadgetlist>");
    }

    /**
     * Empty because this element has no attributes to write.
     */
    @Override
    public void makeTextAttribute(final StringBuffer buffer) {
    }

    @Override
    public void makeTextAttribute(final java.io.Writer buffer) throws java.io.IOException {
    }

    @Override
    public void makeTextAttribute(final java.io.PrintWriter buffer) {
    }

    /**
     * Falls back to Object.toString if building the text throws.
     */
    @Override
    public String toString() {
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * Only the Wadgetitem children count as subnodes, and the array is a fresh copy.
     */
    @Override
    public IRNode[] rGetRNodes() {
        java.util.List classNodes = new java.util.ArrayList();
        classNodes.addAll(wadgetitem_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    @Override
    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Storing the context and then pushing it to each item carries one context through both levels
     * of the tree.
     */
    @Override
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Returns this list's own context, or else asks its parent. With no context anywhere up the
     * chain the result is null.
     */
    @Override
    public RContext rGetRContextResolved() {
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Wadgetitem.isMatchHungry runs the full Wadgetitem.isMatch on each child, including its Param
     * children. A child that fails anywhere in its subtree therefore stops the loop and stays
     * unconsumed.
     */
    public static boolean isMatch(final org.w3c.dom.Element element) {
        if (!URelaxer.isTargetElement(element, "wadgetlist")) {
            return false;
        }
        final RStack target = new RStack(element);
        boolean matched = false;
        // consume all wadgetitem children; anything left over means no match
        while (Wadgetitem.isMatchHungry(target)) {
            matched = true;
        }
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /**
     * Only peeks, so the stack is unchanged. An empty stack gives false.
     */
    public static boolean isMatch(final RStack stack) {
        final org.w3c.dom.Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Pops the element only on a match, so a failed test leaves the stack as it was.
     */
    public static boolean isMatchHungry(final RStack stack) {
        final org.w3c.dom.Element element = stack.peekElement();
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
