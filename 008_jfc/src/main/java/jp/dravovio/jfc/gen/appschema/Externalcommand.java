/*
 * Maps an externalcommand XML element to a Java object and back. The object holds a path
 * attribute, an optional outputMessage flag and an ordered list of Externalcommandparam children.
 * Every File, URI, URL, stream, reader and DOM source ends in init, which reads the two attributes
 * and then takes matching child elements off an RStack through the factory. Output goes to a DOM
 * tree through makeElement, or to text through the makeTextElement overloads. Most add and set
 * methods make this object the child's parent and hand it this object's RContext, and
 * rGetRContextResolved walks up the parents when none is set here.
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

public class Externalcommand implements Serializable, Cloneable, IRNode, IUsermethodChoice {
    // Constructors
    public Externalcommand() {
    }

    /**
     * Copies path and outputMessage, then clones each child, so the result can be changed without
     * re-adding params to the source.
     */
    public Externalcommand(Externalcommand source) {
        setup(source);
    }

    public Externalcommand(RStack stack) {
        setup(stack);
    }

    public Externalcommand(Document doc) {
        setup(doc.getDocumentElement());
    }

    public Externalcommand(Element element) {
        setup(element);
    }

    public Externalcommand(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Externalcommand(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Externalcommand(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Externalcommand(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Externalcommand(InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Externalcommand(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    // intern methods
    public void setup(Externalcommand source) {
        setPath(source.getPath());
        // Uses the raw Boolean rather than getOutputMessage, so an unset flag stays null in the
        // copy instead of becoming an explicit true.
        setOutputMessage(source.getOutputMessageAsBoolean());
        // Clears first so that running setup on an already filled object replaces its params
        // rather than appending to them.
        externalcommandparam_.clear();
        int size = source.externalcommandparam_.size();
        for (int i = 0; i < size; i++) {
            // Each child is cloned, and its clone hands it to the factory's
            // createExternalcommandparam; add then gives the clone this object as parent and this
            // object's context.
            addExternalcommandparam((Externalcommandparam)source.getExternalcommandparam(i).clone());
        }
    }

    public void setup(Document doc) {
        setup(doc.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack stack) {
        // Pops the top element, so the caller's stack moves past this externalcommand once it is
        // read.
        init(stack.popElement());
    }

    private void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // A stack over this element, which the loop below reads from to collect params in document
        // order.
        RStack stack = new RStack(element);

        path_ = URelaxer.getAttributePropertyAsString(element, "path");

        // Kept as a Boolean object so an absent attribute can stay distinct from false;
        // getOutputMessage reads null as true.
        outputMessage_ = URelaxer.getAttributePropertyAsBooleanObject(element, "outputMessage");

        // Cleared so that calling setup again on the same object does not keep params from an
        // earlier element.
        externalcommandparam_.clear();
        // The loop stops at the first stack top that is not a matching externalcommandparam, or
        // when peekElement finds no element.
        while (Externalcommandparam.isMatch(stack)) {
            addExternalcommandparam(factory.createExternalcommandparam(stack));
        }

    }

    /**
     * Delegates to the factory, which gets this object as the source to build from.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createExternalcommand(this);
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

        Element element = doc.createElement("externalcommand");

        // Unset attributes are left out, so reading the element back keeps them unset rather than
        // empty or false.
        if (path_ != null) {
            URelaxer.setAttributePropertyByString(element, "path", path_);
        }

        if (outputMessage_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "outputMessage", outputMessage_);
        }

        // Children are written after the attributes and in list order, which is the order init
        // reads them back.
        int size = externalcommandparam_.size();
        for (int i = 0; i < size; i++) {
            Externalcommandparam value = (Externalcommandparam)externalcommandparam_.get(i);
            value.makeElement(element);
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
     * Builds a fresh document whose root becomes this externalcommand element.
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    // Attributes
    public final String getPath() {
        return path_;
    }

    public final void setPath(String path) {
        path_ = path;
    }

    /**
     * Unset means true. For example, with no outputMessage attribute this returns true, and with
     * outputMessage read as false it returns false.
     */
    public boolean getOutputMessage() {
        if (outputMessage_ == null) {
            return true;
        }
        return outputMessage_.booleanValue();
    }

    /**
     * Same as the one-argument getter, but the caller picks the value used when the flag is unset.
     */
    public boolean getOutputMessage(boolean outputMessage) {
        if (outputMessage_ == null) {
            return outputMessage;
        }
        return outputMessage_.booleanValue();
    }

    public Boolean getOutputMessageAsBoolean() {
        return outputMessage_;
    }

    /**
     * Tells an explicitly set flag apart from the default; makeElement and makeTextElement use the
     * same null test.
     */
    public boolean checkOutputMessage() {
        return (outputMessage_ != null);
    }

    public void setOutputMessage(boolean outputMessage) {
        outputMessage_ = new Boolean(outputMessage);
    }

    public void setOutputMessage(Boolean outputMessage) {
        outputMessage_ = outputMessage;
    }

    // Contents

    // externalcommandparam_[]
    public final Externalcommandparam[] getExternalcommandparam() {
        // The array is sized to the list so toArray fills it in place; it is a new array, but its
        // elements are the live child objects.
        Externalcommandparam[] array = new Externalcommandparam[externalcommandparam_.size()];
        return (Externalcommandparam[])externalcommandparam_.toArray(array);
    }

    /**
     * Replaces the whole list. A null array just empties it; otherwise every element must be
     * non-null, since each gets rSetParentRNode.
     */
    public final void setExternalcommandparam(Externalcommandparam[] externalcommandparam) {
        externalcommandparam_.clear();
        if (externalcommandparam != null) {
            for (int i = 0; i < externalcommandparam.length; i++) {
                addExternalcommandparam(externalcommandparam[i]);
            }
            for (int i = 0; i < externalcommandparam.length; i++) {
                externalcommandparam[i].rSetParentRNode(this);
            }
            for (int i = 0; i < externalcommandparam.length; i++) {
                externalcommandparam[i].rSetRContext(rGetRContext());
            }
        }
    }

    /**
     * A null argument is still stored, so the list becomes one null entry, which later loops over
     * the list would dereference.
     */
    public final void setExternalcommandparam(Externalcommandparam externalcommandparam) {
        externalcommandparam_.clear();
        addExternalcommandparam(externalcommandparam);
        if (externalcommandparam != null) {
            externalcommandparam.rSetParentRNode(this);
        }
        if (externalcommandparam != null) {
            externalcommandparam.rSetRContext(rGetRContext());
        }
    }

    /**
     * The context is copied at add time; a later rSetRContext on this object reaches the child
     * again through rGetRNodes.
     */
    public final void addExternalcommandparam(Externalcommandparam externalcommandparam) {
        externalcommandparam_.add(externalcommandparam);
        if (externalcommandparam != null) {
            externalcommandparam.rSetParentRNode(this);
        }
        if (externalcommandparam != null) {
            externalcommandparam.rSetRContext(rGetRContext());
        }
    }

    public final void addExternalcommandparam(Externalcommandparam[] externalcommandparam) {
        for (int i = 0; i < externalcommandparam.length; i++) {
            addExternalcommandparam(externalcommandparam[i]);
        }
        for (int i = 0; i < externalcommandparam.length; i++) {
            externalcommandparam[i].rSetParentRNode(this);
        }
        for (int i = 0; i < externalcommandparam.length; i++) {
            externalcommandparam[i].rSetRContext(rGetRContext());
        }
    }

    public final int sizeExternalcommandparam() {
        return externalcommandparam_.size();
    }

    public final Externalcommandparam getExternalcommandparam(int index) {
        return (Externalcommandparam)externalcommandparam_.get(index);
    }

    /**
     * Only the parent link is set here; the new child keeps whatever RContext it had. An index
     * outside the list throws from ArrayList.set.
     */
    public final void setExternalcommandparam(int index, Externalcommandparam externalcommandparam) {
        externalcommandparam_.set(index, externalcommandparam);
        if (externalcommandparam != null) {
            externalcommandparam.rSetParentRNode(this);
        }
    }

    /**
     * As with set by index, only the parent link is updated, and the index may equal the size to
     * append.
     */
    public final void addExternalcommandparam(int index, Externalcommandparam externalcommandparam) {
        externalcommandparam_.add(index, externalcommandparam);
        if (externalcommandparam != null) {
            externalcommandparam.rSetParentRNode(this);
        }
    }

    /**
     * The removed child keeps its parent and context links to this object.
     */
    public final void removeExternalcommandparam(int index) {
        externalcommandparam_.remove(index);
    }

    public final void removeExternalcommandparam(Externalcommandparam externalcommandparam) {
        // Removes only the first entry equal to the argument by equals, and does nothing if there
        // is none.
        externalcommandparam_.remove(externalcommandparam);
    }

    public final void clearExternalcommandparam() {
        externalcommandparam_.clear();
    }

    // Text
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * outputMessage is written only when set, so getOutputMessage here always returns the stored
     * value, never the default. Children follow the start tag in list order.
     */
    public void makeTextElement(StringBuffer buffer) {
        buffer.append("<externalcommand");
        if (path_ != null) {
            buffer.append(" path=\"");
            buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPath())));
            buffer.append("\"");
        }
        if (outputMessage_ != null) {
            buffer.append(" outputMessage=\"");
            buffer.append(URelaxer.getString(getOutputMessage()));
            buffer.append("\"");
        }
        buffer.append(">");

        int size = externalcommandparam_.size();
        for (int i = 0; i < size; i++) {
            Externalcommandparam value = (Externalcommandparam)externalcommandparam_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.append("</externalcommand>");
    }

    /**
     * Writes the same markup as the StringBuffer version, and the three overloads must be kept in
     * step.
     */
    public void makeTextElement(Writer buffer) throws IOException {
        buffer.write("<externalcommand");
        if (path_ != null) {
            buffer.write(" path=\"");
            buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPath())));
            buffer.write("\"");
        }
        if (outputMessage_ != null) {
            buffer.write(" outputMessage=\"");
            buffer.write(URelaxer.getString(getOutputMessage()));
            buffer.write("\"");
        }
        buffer.write(">");

        int size = externalcommandparam_.size();
        for (int i = 0; i < size; i++) {
            Externalcommandparam value = (Externalcommandparam)externalcommandparam_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.write("</externalcommand>");
    }

    public void makeTextElement(PrintWriter buffer) {
        buffer.print("<externalcommand");
        if (path_ != null) {
            buffer.print(" path=\"");
            buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPath())));
            buffer.print("\"");
        }
        if (outputMessage_ != null) {
            buffer.print(" outputMessage=\"");
            buffer.print(URelaxer.getString(getOutputMessage()));
            buffer.print("\"");
        }
        buffer.print(">");

        int size = externalcommandparam_.size();
        for (int i = 0; i < size; i++) {
            Externalcommandparam value = (Externalcommandparam)externalcommandparam_.get(i);
            value.makeTextElement(buffer);
        }

        buffer.print("</externalcommand>");
    }

    public void makeTextAttribute(StringBuffer buffer) {
    }

    public void makeTextAttribute(Writer buffer) throws IOException {
    }

    public void makeTextAttribute(PrintWriter buffer) {
    }

    // String accessors
    public String getPathAsString() {
        return URelaxer.getString(getPath());
    }

    public String getOutputMessageAsString() {
        return URelaxer.getString(getOutputMessage());
    }

    public void setPathByString(String string) {
        setPath(string);
    }

    public void setOutputMessageByString(String string) {
        // new Boolean(String) is true only for "true" in any letter case. For example "TRUE" gives
        // true, while "yes", "1" or null give false.
        setOutputMessage((new Boolean(string)).booleanValue());
    }

    /**
     * Object.toString()
     */
    public String toString() {
        // If building the text throws, this falls back to Object.toString, so toString itself does
        // not throw from here.
        try {
            return makeTextDocument();
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Matches on the element name, then greedily consumes child externalcommandparam elements. It
     * succeeds only if the stack is empty afterwards. Attributes are not checked.
     */
    public static boolean isMatch(Element element) {
        if (!URelaxer.isTargetElement(element, "externalcommand")) {
            return false;
        }

        RStack target = new RStack(element);

        boolean $match$ = false;
        while (Externalcommandparam.isMatchHungry(target)) {
            $match$ = true;
        }
        if (!target.isEmptyElement()) {
            return false;
        }

        return true;
    }

    public static boolean isMatch(RStack stack) {
        // Only peeks, so the stack is unchanged whether or not the element matches.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Consumes the top element only on a match, which lets callers loop to take a run of matching
     * siblings.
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
     * @serial
     */
    private String path_;
    /**
     * @serial
     */
    private Boolean outputMessage_;
    /**
     * @serial
     */
    private java.util.List externalcommandparam_ = new ArrayList();
    /**
     * Set by the owner when this object is added to it, and read when resolving a context upward.
     */
    private IRNode parentRNode_;
    /**
     * The context set directly on this node; it may be null, in which case rGetRContextResolved
     * asks the parent.
     */
    private RContext rContext_;

    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * Returns the params in list order; a null entry in the list would come through as a null
     * node.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(externalcommandparam_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Pushes the context down to every current child, and each child passes it on to its own
     * children.
     */
    public final void rSetRContext(RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Walks up parent links until a node with a context is found. It returns null if the top node
     * has none.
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
