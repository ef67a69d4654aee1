/*
 * Maps an XML element named wadgetitem to a Java object and back: optional name, filename, order
 * and standard attributes plus an ordered list of Param children. An instance is filled from a DOM
 * element or document, from a file, URI, URL, stream, InputSource or Reader parsed through UJAXP,
 * from another instance, or from the element popped off an RStack. Output goes to a DOM node or to
 * text through a StringBuffer, Writer or PrintWriter, and only non-null attributes are written.
 * Children added through addParam(Param) or the array setters get this object as parent and its
 * current RContext. rSetRContext pushes a context down to the children, and rGetRContextResolved
 * climbs the parents until one has a context.
 */
package jp.dravovio.jfc.gen.appschema;

public class Wadgetitem implements java.io.Serializable, java.lang.Cloneable, IRNode {

    private String name_;
    private String filename_;
    /**
     * order_ and standard_ are boxed so that null can mean the attribute is absent. makeElement
     * and the text writers skip null fields, while getOrder and getStandard fall back to -1 and
     * false.
     */
    private Integer order_;
    private Boolean standard_;
    /**
     * Raw list of Param children in document order, which makeElement and makeTextElement
     * reproduce. addParam accepts null and then skips the parent and context calls.
     */
    private java.util.List param_;
    /**
     * Set by the container that adds this item. rGetRContextResolved climbs through it when
     * rContext_ is null.
     */
    private IRNode parentRNode_;
    private RContext rContext_;

    public Wadgetitem() {
        // Every constructor creates the list before setup runs, because each setup path ends in
        // param_.clear() or addParam.
        param_ = new java.util.ArrayList();
    }

    public Wadgetitem(final Wadgetitem source) {
        param_ = new java.util.ArrayList();
        setup(source);
    }

    /**
     * The element comes from setup(RStack), so the caller's stack loses its top element.
     */
    public Wadgetitem(final RStack stack) {
        param_ = new java.util.ArrayList();
        setup(stack);
    }

    public Wadgetitem(final org.w3c.dom.Document doc) {
        param_ = new java.util.ArrayList();
        setup(doc.getDocumentElement());
    }

    public Wadgetitem(final org.w3c.dom.Element element) {
        param_ = new java.util.ArrayList();
        setup(element);
    }

    /**
     * This constructor and the URI, URL, stream, InputSource and Reader ones parse their source
     * and read the root element. Parser failures reach the caller as the declared exceptions.
     */
    public Wadgetitem(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(file);
    }

    public Wadgetitem(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(uri);
    }

    public Wadgetitem(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(url);
    }

    public Wadgetitem(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(in);
    }

    public Wadgetitem(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(is);
    }

    public Wadgetitem(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException{
        param_ = new java.util.ArrayList();
        setup(reader);
    }

    /**
     * The attribute values are copied as references, which holds no shared state since String,
     * Integer and Boolean are immutable. Each Param goes through its own clone() before addParam,
     * which makes this object the parent of what clone() returns.
     */
    public void setup(final Wadgetitem source) {
        setName(source.getName());
        setFilename(source.getFilename());
        // The object getters keep unset values unset, so checkOrder and checkStandard on the copy
        // match the source.
        setOrder(source.getOrderAsInteger());
        setStandard(source.getStandardAsBoolean());
        // Clearing first makes a repeated setup replace the children instead of appending to the
        // old ones.
        param_.clear();
        int size = source.param_.size();
        for (int i = 0; i < size; i++) {
            addParam((Param) source.getParam(i).clone());
        }
    }

    public void setup(final org.w3c.dom.Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(final org.w3c.dom.Element element) {
        init(element);
    }

    /**
     * The element is popped, not peeked, so callers such as Wadgetlist.init first test it with
     * isMatch(stack).
     */
    public void setup(final RStack stack) {
        init(stack.popElement());
    }

    /**
     * All four attribute fields are overwritten, so values set earlier through setters do not
     * survive a later setup from XML.
     */
    private void init(final org.w3c.dom.Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack stack = new RStack(element);
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        filename_ = URelaxer.getAttributePropertyAsString(element, "filename");
        order_ = URelaxer.getAttributePropertyAsIntObject(element, "order");
        standard_ = URelaxer.getAttributePropertyAsBooleanObject(element, "standard");
        param_.clear();
        // Children are read in order until the first candidate that Param.isMatch rejects. Nothing
        // after that point goes into param_.
        while (Param.isMatch(stack)) {
            addParam(factory.createParam(stack));
        }
    }

    /**
     * Delegates to the current factory with this object as the source, so the factory decides the
     * returned class; super.clone() is never called.
     */
    @Override
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createWadgetitem(this);
    }

    /**
     * Accepts a Document or any node inside one. In the second case the element is created through
     * the node's owner document so that it can be appended there.
     */
    public void makeElement(final org.w3c.dom.Node parent) {
        final org.w3c.dom.Document doc;
        if (parent instanceof org.w3c.dom.Document) {
            doc = (org.w3c.dom.Document) parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        final org.w3c.dom.Element element = doc.createElement("wadgetitem");
        if (name_ != null) {
            URelaxer.setAttributePropertyByString(element, "name", name_);
        }
        if (filename_ != null) {
            URelaxer.setAttributePropertyByString(element, "filename", filename_);
        }
        if (order_ != null) {
            URelaxer.setAttributePropertyByInt(element, "order", order_);
        }
        if (standard_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "standard", standard_);
        }
        // Each Param builds its own element under this one, in list order, before this element is
        // attached to parent.
        int size = param_.size();
        for (int i = 0; i < size; i++) {
            final Param value = (Param) param_.get(i);
            value.makeElement(element);
        }
        parent.appendChild(element);
    }

    /**
     * The file is turned into a URL and then read like any other URL.
     */
    public void setup(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file.toURI().toURL());
    }

    public void setup(final java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        // The overloads from here on differ only in the source handed to UJAXP.getDocument. Each
        // ends in setup(Document), which reads the root element.
        setup(UJAXP.getDocument(uri, 0));
    }

    public void setup(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    public void setup(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    }

    public void setup(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    }

    public void setup(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * The new document starts empty, so the element built by makeElement becomes its root.
     */
    public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final String getName() {
        return name_;
    }

    public final void setName(final String name) {
        name_ = name;
    }

    public final String getFilename() {
        return filename_;
    }

    public final void setFilename(final String filename) {
        filename_ = filename;
    }

    /**
     * An unset order reads as -1, which an explicit setOrder(-1) also yields. checkOrder tells the
     * two apart.
     */
    public int getOrder() {
        if (order_ == null) {
            return -1;
        }
        return order_.intValue();
    }

    /**
     * The argument is returned only when no order is set. Unset, getOrder(5) gives 5; after
     * setOrder(3), getOrder(5) gives 3.
     */
    public int getOrder(int order) {
        if (order_ == null) {
            return order;
        }
        return order_.intValue();
    }

    public Integer getOrderAsInteger() {
        return order_;
    }

    public boolean checkOrder() {
        return order_ != null;
    }

    public void setOrder(final int order) {
        order_ = new Integer(order);
    }

    public void setOrder(final Integer order) {
        order_ = order;
    }

    /**
     * False when unset, the same as an explicit false. checkStandard or getStandard(boolean)
     * separate the two cases.
     */
    public boolean getStandard() {
        if (standard_ == null) {
            return false;
        }
        return standard_.booleanValue();
    }

    public boolean getStandard(boolean standard) {
        if (standard_ == null) {
            return standard;
        }
        return standard_.booleanValue();
    }

    public Boolean getStandardAsBoolean() {
        return standard_;
    }

    public boolean checkStandard() {
        return standard_ != null;
    }

    public void setStandard(final boolean standard) {
        standard_ = new Boolean(standard);
    }

    public void setStandard(final Boolean standard) {
        standard_ = standard;
    }

    /**
     * Returns a new array on each call, so changing the array leaves the list untouched, though
     * its elements are the same Param objects.
     */
    public final Param[] getParam() {
        Param[] array = new Param[param_.size()];
        return (Param[]) param_.toArray(array);
    }

    /**
     * Replaces the whole list; a null array leaves it empty.
     */
    public final void setParam(final Param[] param) {
        param_.clear();
        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                addParam(param[i]);
            }
            for (int i = 0; i < param.length; i++) {
                param[i].rSetParentRNode(this);
            }
            for (int i = 0; i < param.length; i++) {
                param[i].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * Replaces the list with exactly one entry. Passing null leaves a single null element, so
     * sizeParam returns 1.
     */
    public final void setParam(final Param param) {
        param_.clear();
        addParam(param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
        if (param != null) {
            param.rSetRContext(rGetRContext());
        }
    }

    /**
     * The child takes this node's current context, which may be null. A context set on this node
     * later reaches the child through rSetRContext.
     */
    public final void addParam(final Param param) {
        param_.add(param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
        if (param != null) {
            param.rSetRContext(rGetRContext());
        }
    }

    public final void addParam(final Param[] param) {
        for (int i = 0; i < param.length; i++) {
            addParam(param[i]);
        }
        for (int i = 0; i < param.length; i++) {
            param[i].rSetParentRNode(this);
        }
        for (int i = 0; i < param.length; i++) {
            param[i].rSetRContext(rGetRContext());
        }
    }

    public final int sizeParam() {
        return param_.size();
    }

    public final Param getParam(final int index) {
        return (Param) param_.get(index);
    }

    /**
     * Reparents the new child but does not hand it this node's context. The replaced child keeps
     * its old links.
     */
    public final void setParam(final int index, final Param param) {
        param_.set(index, param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
    }

    /**
     * Inserts before index and shifts later entries up. ArrayList throws IndexOutOfBoundsException
     * when index is negative or greater than sizeParam().
     */
    public final void addParam(final int index, final Param param) {
        param_.add(index, param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
    }

    /**
     * The removed Param keeps its parent and context references.
     */
    public final void removeParam(final int index) {
        param_.remove(index);
    }

    /**
     * Removes the first element equal to param under equals, or nothing when none is found.
     */
    public final void removeParam(final Param param) {
        param_.remove(param);
    }

    public final void clearParam() {
        param_.clear();
    }

    /**
     * The result is the element text alone, with no XML declaration in front.
     */
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Attributes appear in the fixed order name, filename, order, standard, each only when its
     * field is non-null. Only name and filename pass through escapeAttrQuot, since the other two
     * are rendered from numbers and booleans. A closing tag is written even when there are no
     * children.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<wadgetitem");
        if (name_ != null) {
            buffer.append(" name=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.append("\"");
        }
        if (filename_ != null) {
            buffer.append(" filename=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
            buffer.append("\"");
        }
        if (order_ != null) {
            buffer.append(" order=\"");
            buffer.append(URelaxer.getString(getOrder()));
            buffer.append("\"");
        }
        if (standard_ != null) {
            buffer.append(" standard=\"");
            buffer.append(URelaxer.getString(getStandard()));
            buffer.append("\"");
        }
        buffer.append(">");
        int size = param_.size();
        for (int i = 0; i < size; i++) {
            final Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</wadgetitem>");
    }

    /**
     * Writes the same text as the StringBuffer version. An IOException from the writer stops the
     * output part-way and reaches the caller.
     */
    public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
        buffer.write("<wadgetitem");
        if (name_ != null) {
            buffer.write(" name=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.write("\"");
        }
        if (filename_ != null) {
            buffer.write(" filename=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
            buffer.write("\"");
        }
        if (order_ != null) {
            buffer.write(" order=\"");
            buffer.write(URelaxer.getString(getOrder()));
            buffer.write("\"");
        }
        if (standard_ != null) {
            buffer.write(" standard=\"");
            buffer.write(URelaxer.getString(getStandard()));
            buffer.write("\"");
        }
        buffer.write(">");
        int size = param_.size();
        for (int i = 0; i < size; i++) {
            final Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</wadgetitem>");
    }

    /**
     * Same text again. PrintWriter records write errors itself instead of throwing, so this
     * overload declares no IOException.
     */
    public void makeTextElement(final java.io.PrintWriter buffer) {
        buffer.print("<wadgetitem");
        if (name_ != null) {
            buffer.print(" name=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
            buffer.print("\"");
        }
        if (filename_ != null) {
            buffer.print(" filename=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFilename())));
            buffer.print("\"");
        }
        if (order_ != null) {
            buffer.print(" order=\"");
            buffer.print(URelaxer.getString(getOrder()));
            buffer.print("\"");
        }
        if (standard_ != null) {
            buffer.print(" standard=\"");
            buffer.print(URelaxer.getString(getStandard()));
            buffer.print("\"");
        }
        buffer.print(">");
        int size = param_.size();
        for (int i = 0; i < size; i++) {
            final Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</wadgetitem>");
    }

    /**
     * Empty, because makeTextElement writes the attributes inline.
     */
    public void makeTextAttribute(final StringBuffer buffer) {
    }

    public void makeTextAttribute(final java.io.Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(final java.io.PrintWriter buffer) {
    }

    public String getNameAsString() {
        return URelaxer.getString(getName());
    }

    public String getFilenameAsString() {
        return URelaxer.getString(getFilename());
    }

    /**
     * Goes through getOrder, so an unset order is rendered as -1. getStandardAsString likewise
     * renders an unset value as false.
     */
    public String getOrderAsString() {
        return URelaxer.getString(getOrder());
    }

    public String getStandardAsString() {
        return URelaxer.getString(getStandard());
    }

    public void setNameByString(final String string) {
        setName(string);
    }

    public void setFilenameByString(final String string) {
        setFilename(string);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text. "12" sets 12 and
     * "-3" sets -3.
     */
    public void setOrderByString(final String string) {
        setOrder(Integer.parseInt(string));
    }

    /**
     * new Boolean(String) is true only for "true" in any letter case. "yes", "1" and null all set
     * false rather than leaving the field unset.
     */
    public void setStandardByString(final String string) {
        setStandard(new Boolean(string).booleanValue());
    }

    @Override
    public String toString() {
        // Falls back to Object.toString if building the text throws.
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
     * Only Param children count as subnodes, and the returned array is a fresh copy.
     */
    @Override
    public IRNode[] rGetRNodes() {
        java.util.List classNodes = new java.util.ArrayList();
        classNodes.addAll(param_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    }

    @Override
    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * The context is stored first and then handed to each current child, so every Param in param_
     * gets the same object.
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
     * Walks up until some node has its own context. If this node and its parent have none but the
     * grandparent holds C, the result is C; if the chain ends without one, the result is null.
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
     * Checks the element name and that its children are Param elements. No attribute is examined
     * here.
     */
    public static boolean isMatch(final org.w3c.dom.Element element) {
        if (!URelaxer.isTargetElement(element, "wadgetitem")) {
            return false;
        }
        final RStack target = new RStack(element);
        boolean matched = false;
        // consume all param children; anything left over means no match
        while (Param.isMatchHungry(target)) {
            matched = true;
        }
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    }

    /**
     * Only peeks, so the stack is unchanged whatever the result. An empty stack gives false.
     */
    public static boolean isMatch(final RStack stack) {
        final org.w3c.dom.Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Pops the element only when it matches, so a failed test leaves the stack ready for the next
     * candidate type.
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
