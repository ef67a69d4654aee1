/*
 * Holds one hookitem XML element: three optional attributes (position, method and
 * outputhookmethod) and an ordered list of child nodes, each a Hookparam, Hookret or Hookcode. The
 * XML setup overloads all end in init, which reads the attributes and then takes matching children
 * from an RStack. The item is written back out either as a DOM element or as markup text to a
 * StringBuffer, Writer or PrintWriter. It is also a node in an IRNode tree: the add and set
 * methods make this item each new child's parent, and rSetRContext pushes a context down to all
 * current children. The static isMatch methods check whether an element has this shape without
 * building an object.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Hookitem implements  java.io.Serializable, Cloneable, IRNode {

    /**
     * Null means the position attribute is absent, and both serializers then leave it out; the
     * same rule holds for method_.
     */
    private String position_;
    private String method_;
    /**
     * Null means the attribute is absent: getOutputhookmethod() then reports true, while
     * makeElement and makeTextElement omit the attribute.
     */
    private Boolean outputhookmethod_;
    /**
     * Children in document order, each used as an IHookitemChoice; both serializers walk them in
     * this order.
     */
    private List content_ = new ArrayList();

    /**
     * Set by a parent through rSetParentRNode; rGetRContextResolved climbs through it when this
     * item has no context of its own.
     */
    private IRNode parentRNode_;
    /**
     * Context shared with the children; setting it through rSetRContext also hands it to each
     * current child.
     */
    private RContext rContext_;

    public Hookitem() {
    }

    /**
     * Builds a copy whose attributes share the source's values and whose children are clones made
     * by each child's own clone().
     */
    public Hookitem(Hookitem source) {
        setup(source);
    }

    /**
     * Reads the element popped from the given stack, so the caller's stack moves past this
     * hookitem.
     */
    public Hookitem(RStack target) {
        setup(target);
    }

    public Hookitem(Document document) {
        setup(document.getDocumentElement());
    }

    public Hookitem(Element element) {
        setup(element);
    }

    /**
     * The File, name, URL, stream, InputSource and Reader forms parse a whole XML document through
     * UJAXP and read its root element, passing on any IO, SAX or parser configuration error.
     */
    public Hookitem(File file) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    public Hookitem(String name) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(name);
    }

    public Hookitem(java.net.URL URL) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(URL);
    }

    public Hookitem(java.io.InputStream byteStream) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(byteStream);
    }

    public Hookitem(org.xml.sax.InputSource inputSource) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(inputSource);
    }

    public Hookitem(java.io.Reader reader) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        setup(reader);
    }

    /**
     * Replaces this item's state with the source's: attributes are copied as values, old children
     * are dropped, and each source child is cloned and appended in order, so the clones get this
     * item as parent and its current context.
     */
    public void setup(Hookitem source) {

        setPosition(source.getPosition());
        setMethod(source.getMethod());
        // Uses the raw Boolean so that an absent attribute stays absent in the copy instead of
        // becoming the default true.
        setOutputhookmethod(source.getOutputhookmethodAsBoolean());
        content_.clear();
        int size = source.content_.size();
        for (int i = 0; i < size; i++) {
            addContent((IHookitemChoice)source.getContent(i).clone());
        }
    }

    public void setup(Document document) {
        setup(document.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    /**
     * Unlike setup(Element), this pops the element, so a parent that reads several children in a
     * row advances one element per call.
     */
    public void setup(RStack target) {
        init(target.popElement());
    }

    private void init(Element element) {

        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The child matchers below read this stack and the factory create calls take from it; each
        // create must consume from target, or the loop would never reach its break.
        RStack target = new RStack(element);

        // Attribute property
        position_ = URelaxer.getAttributePropertyAsString(element, "position");
        // Attribute property
        method_ = URelaxer.getAttributePropertyAsString(element, "method");
        // Attribute property
        outputhookmethod_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputhookmethod");

        // Clearing first makes a repeated setup replace the children rather than add to them.
        content_.clear();

        // Element property
        while (true) {

            // Each pass tries Hookparam, then Hookret, then Hookcode on the next item and adds the
            // first kind that matches; the loop stops at the first item that matches none.
            // Example: children hookparam, hookcode, hookret take three passes adding them in that
            // order, and a fourth pass breaks.
            if (Hookparam.isMatch(target)) {
                addContent(factory.createHookparam(target));
            }
            else if (Hookret.isMatch(target)) {
                addContent(factory.createHookret(target));
            }
            else if (Hookcode.isMatch(target)) {
                addContent(factory.createHookcode(target));
            }
            else { break; }
        }
    }

    /**
     * Copies through the factory rather than a constructor, so the factory decides the concrete
     * class of the copy.
     */
    public Object clone() {

        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createHookitem(this);
    }

    public void makeElement(Node parentNode) {

        Document document;
        // A Document has no owner document, so it is used directly; this is what lets makeDocument
        // make the hookitem the root.
        if (parentNode instanceof Document) {
            document = (Document)parentNode;
        } else {
            document = parentNode.getOwnerDocument();
        }

        Element element = document.createElement("hookitem");
        // Attribute property
        if (position_ != null) {
            URelaxer.setAttributePropertyByString(element, "position", position_);
        }
        // Attribute property
        if (method_ != null) {
            URelaxer.setAttributePropertyByString(element, "method", method_);
        }
        // Attribute property
        if (outputhookmethod_ != null) {
            // Written only when set explicitly, so an absent value is not turned into true in the
            // output.
            URelaxer.setAttributePropertyByBoolean(element, "outputhookmethod", outputhookmethod_.booleanValue());
        }

        int size = content_.size();
        // Each child appends its own element under the new element before that element is
        // attached, keeping list order.
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeElement(element);
        }

        // Attached last, once attributes and children are complete.
        parentNode.appendChild(element);
    }

    public void setup(File file) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(file.toURL());
    }

    public void setup(String name) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(name, 0));
    }

    public void setup(java.net.URL URL) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(URL, 0));
    }

    public void setup(java.io.InputStream byteStream) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(byteStream, 0));
    }

    public void setup(org.xml.sax.InputSource inputSource) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(inputSource, 0));
    }

    public void setup(java.io.Reader reader) throws java.io.IOException, 
        org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Returns a new document whose root element is this item.
     */
    public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {

        Document document = UJAXP.makeDocument();
        this.makeElement(document);
        return document;
    }

    final public String getPosition() { 
        return position_;
    }

    final public void setPosition(String position) {
        position_ = position;
    }

    final public String getMethod() { 
        return method_;
    }

    final public void setMethod(String method) {
        method_ = method;
    }

    /**
     * An absent attribute reads as true; use the one-argument form for another default, or
     * checkOutputhookmethod to tell absence apart.
     */
    public boolean getOutputhookmethod() { 
        if (outputhookmethod_ == null) {
            return true;
        }
        return outputhookmethod_.booleanValue();
    }

    public boolean getOutputhookmethod(boolean defaultValue) { 
        if (outputhookmethod_ == null) {
            return defaultValue;
        }
        return outputhookmethod_.booleanValue();
    }

    public Boolean getOutputhookmethodAsBoolean() {
        return outputhookmethod_;
    }

    public boolean checkOutputhookmethod() {
        return (outputhookmethod_ != null);
    }

    public void setOutputhookmethod(boolean outputhookmethod) {
        this.outputhookmethod_ = new Boolean(outputhookmethod);
    }

    public void setOutputhookmethod(Boolean outputhookmethod) {
        outputhookmethod_ = outputhookmethod;
    }

    /**
     * Returns a new array of the current children; replacing entries in it does not change the
     * list, but the child objects are shared.
     */
    final public IHookitemChoice[] getContent() { 
        IHookitemChoice[] array = new IHookitemChoice[content_.size()];
        return (IHookitemChoice[])content_.toArray(array);
    }

    /**
     * Replaces all children with the array's entries in order; a null array leaves the item with
     * no children.
     */
    final public void setContent(IHookitemChoice[] content) {
        content_.clear();
        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                addContent(content[i]);
            }
        }
        for (int i = 0; content != null && i < content.length; i++) {
            content[i].rSetParentRNode(this);
        }
        for (int i = 0; content != null && i < content.length; i++) {
            content[i].rSetRContext(this.rGetRContext());
        }
    }

    final public void setContent(IHookitemChoice content) {
        content_.clear();
        addContent(content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
        if (content != null) {
            content.rSetRContext(this.rGetRContext());
        }
    }

    /**
     * Appends the child and, when it is not null, makes this item its parent and gives it this
     * item's current context, which may still be null during parsing.
     */
    final public void addContent(IHookitemChoice content) {
        content_.add(content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
        if (content != null) {
            content.rSetRContext(this.rGetRContext());
        }
    }

    final public void addContent(IHookitemChoice[] content) {
        for (int i = 0; i < content.length; i++) {
            addContent(content[i]);
        }
        for (int i = 0; i < content.length; i++) {
            content[i].rSetParentRNode(this);
        }
        for (int i = 0; i < content.length; i++) {
            content[i].rSetRContext(this.rGetRContext());
        }
    }

    final public int sizeContent() {
        return content_.size();
    }

    final public IHookitemChoice getContent(int index) {
        return ((IHookitemChoice)content_.get(index));
    }

    /**
     * The index must lie from 0 to size minus one or the list throws; the new child's parent is
     * set to this item.
     */
    final public void setContent(int index, IHookitemChoice content) {
        content_.set(index, content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
    }

    /**
     * Inserts before index, which may range from 0 up to size, where size appends at the end.
     */
    final public void addContent(int index, IHookitemChoice content) {
        content_.add(index, content);
        if (content != null) {
            content.rSetParentRNode(this);
        }
    }

    /**
     * Removes by position; the removed child keeps its parent and context links.
     */
    final public void removeContent(int index) {
        content_.remove(index);
    }

    /**
     * Removes the first entry equal to the given child by equals; nothing changes if none is
     * found.
     */
    final public void removeContent(IHookitemChoice content) {
        content_.remove(content);
    }

    final public void clearContent() {
        content_.clear();
    }

    public String makeTextDocument() {

        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Writes the start tag with the attributes that are set, then lets each child append attribute
     * text while the tag is still open, closes it, and then writes each child's element text.
     * Example: an item with no attributes and no children gives <hookitem></hookitem>.
     */
    public void makeTextElement(StringBuffer buffer) {

        buffer.append("<hookitem");
        // Attribute property
        if (position_ != null) {
            buffer.append(" position=\""); // for xml
            // Position and method are quote-escaped because they sit inside double quotes.
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.append("\""); // for xml
        }
        // Attribute property
        if (method_ != null) {
            buffer.append(" method=\""); // for xml
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.append("\""); // for xml
        }
        // Attribute property
        if (outputhookmethod_ != null) {
            buffer.append(" outputhookmethod=\""); // for xml
            // Only reached when the attribute is set, so this prints the stored value, not the
            // default.
            buffer.append(URelaxer.getString(getOutputhookmethod()));
            buffer.append("\""); // for xml
        }

        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.append(">");

        size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.append("</hookitem>");
    }

    /**
     * Same output as the StringBuffer form, but written to a Writer, so IOException can propagate.
     */
    public void makeTextElement(Writer buffer) throws java.io.IOException {

        buffer.write("<hookitem");
        // Attribute property
        if (position_ != null) {
            buffer.write(" position=\""); // for xml
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.write("\""); // for xml
        }
        // Attribute property
        if (method_ != null) {
            buffer.write(" method=\""); // for xml
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.write("\""); // for xml
        }
        // Attribute property
        if (outputhookmethod_ != null) {
            buffer.write(" outputhookmethod=\""); // for xml
            buffer.write(URelaxer.getString(getOutputhookmethod()));
            buffer.write("\""); // for xml
        }

        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.write(">");

        size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.write("</hookitem>");
    }

    /**
     * Same output again; PrintWriter methods do not throw IOException, so this form declares none.
     */
    public void makeTextElement(PrintWriter buffer) {

        buffer.print("<hookitem");
        // Attribute property
        if (position_ != null) {
            buffer.print(" position=\""); // for xml
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPosition())));
            buffer.print("\""); // for xml
        }
        // Attribute property
        if (method_ != null) {
            buffer.print(" method=\""); // for xml
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMethod())));
            buffer.print("\""); // for xml
        }
        // Attribute property
        if (outputhookmethod_ != null) {
            buffer.print(" outputhookmethod=\""); // for xml
            buffer.print(URelaxer.getString(getOutputhookmethod()));
            buffer.print("\""); // for xml
        }

        int size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextAttribute(buffer);
        }

        buffer.print(">");

        size = content_.size();
        for (int i = 0; i < size; i++) {
            IHookitemChoice value = (IHookitemChoice)content_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.print("</hookitem>");
    }

    /**
     * Empty because a hookitem adds nothing to a parent's start tag when the parent calls this on
     * it.
     */
    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws java.io.IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    public String getPositionAsString() {
        return URelaxer.getString(getPosition());
    }

    public String getMethodAsString() {
        return URelaxer.getString(getMethod());
    }

    public String getOutputhookmethodAsString() {
        return URelaxer.getString(getOutputhookmethod());
    }

    public void setPositionByString(String position) {
        setPosition(position);
    }

    public void setMethodByString(String method) {
        setMethod(method);
    }

    /**
     * Text gives true only when it equals true ignoring case; any other text, including null, sets
     * false rather than clearing the attribute. Example: TRUE gives true, yes gives false.
     */
    public void setOutputhookmethodByString(String outputhookmethod) {
        setOutputhookmethod(new Boolean(outputhookmethod).booleanValue());
    }

    /**
     * Falls back to Object's default text if building the markup throws.
     */
    public String toString() {

        try {
            return this.makeTextDocument();
        }
        catch (Exception e) {
            return super.toString();
        }
    }

    final public IRNode rGetParentRNode() {
        return parentRNode_;
    }

    final public void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * The only child nodes are the content entries, returned in list order.
     */
    public IRNode[] rGetRNodes() {
        
        // Element property
        List classNodes = new ArrayList();

        classNodes.addAll(content_);

        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    final public RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Stores the context and then sets it on each current child, which passes it further down in
     * turn.
     */
    final public void rSetRContext(RContext rContext) {
        
        rContext_ = rContext;
        // Element property
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Returns this item's own context if set, otherwise the first one found up the parent chain,
     * or null when neither this item nor any ancestor has one.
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

    /**
     * True only if the element passes the hookitem name check and all its content is used up by
     * repeatedly matching Hookparam, Hookret or Hookcode; any leftover, such as an unknown element
     * after the last match, makes it false.
     */
    public static boolean isMatch(Element element) {

        if (! URelaxer.isTargetElement(element, "hookitem")) {
            return false;
        }

        RStack target = new RStack(element);

        // Greedy
        boolean $match$ = false;
        while (true) {

            // Element property
            if (Hookparam.isMatchHungry(target)) {
                $match$ = true;
            }
            // Element property
            else if (Hookret.isMatchHungry(target)) {
                $match$ = true;
            }
            // Element property
            else if (Hookcode.isMatchHungry(target)) {
                $match$ = true;
            }
            else { break; }
        }

        // Leftover items mean the content did not fit the expected sequence.
        if (target.isEmptyElement() == false) { return false; }
        return true;
    }

    /**
     * Looks at the stack's next element without removing it; an empty stack gives false.
     */
    public static boolean isMatch(RStack target) {

        Element element = target.peekElement();
        if (element == null) { return false; }
        return Hookitem.isMatch(element);
    }

    /**
     * Like isMatch, but pops the element when it matches so that a parent's matcher advances; a
     * failed match leaves the stack unchanged.
     */
    public static boolean isMatchHungry(RStack target) {

        Element element = target.peekElement();
        if (element == null) { return false; }
        if (Hookitem.isMatch(element)) {
            target.popElement();
            return true;
        }
        return false;
    }
}
