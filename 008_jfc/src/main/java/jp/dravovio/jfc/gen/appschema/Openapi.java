/*
 * Holds an ordered list of Param children for an openapi XML element and converts that list
 * between DOM, markup text and objects. A file, URI, URL, stream or reader is parsed through UJAXP
 * into a Document, and init then rebuilds the list from its root element. init asks the factory
 * for a Param for as long as Param.isMatch accepts the stack. makeElement builds DOM nodes, and
 * makeTextElement writes markup to a StringBuffer, Writer or PrintWriter; in both, each child
 * serializes itself in list order. Each node keeps a parent link and an RContext, and setting the
 * context pushes it down to each child returned by rGetRNodes.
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

public class  Openapi implements Serializable, Cloneable, IRNode, IEnvironmentChoice
{
    /**
     * Param entries are kept in document order. addParam also accepts null, which is stored in the
     * list but skipped when the parent and context are set.
     */
    private List param_ = new ArrayList();
    private IRNode parentRNode_;
    private RContext rContext_;

    public Openapi() {
    }

    public Openapi(final Openapi source) {
        setup(source);
    }

    public Openapi(final RStack stack) {
        setup(stack);
    }

    public Openapi(final Document doc) {
        setup(doc.getDocumentElement());
    }

    public Openapi(final Element element) {
        setup(element);
    }

    public Openapi(final File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Openapi(final String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Openapi(final URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Openapi(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Openapi(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Openapi(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * Makes a deep copy: the list is cleared and each source child is cloned, so this node shares
     * no Param with the source, and each clone gets this node as its parent.
     */
    public void setup(final Openapi source) {
        param_.clear();
        int size = source.param_.size();
        for (int i = 0; i < size; i++)
            addParam((Param) source.getParam(i).clone());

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
        param_.clear();
        // The loop ends only when Param.isMatch reports false, so each createParam call must move
        // the stack forward. Elements after the first non-matching one are not read.
        while(Param.isMatch(stack))
            addParam(factory.createParam(stack));
    }

    /**
     * The copy is made through the factory, with this node as the source, rather than by
     * Object.clone.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createOpenapi(this);
    }

    public void makeElement(final Node parent) {
        Document doc = null;
        if(parent instanceof Document)
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
        // The children append themselves to this element before it is attached to the parent, so
        // the whole subtree is complete when it enters the tree.
        Element element = doc.createElement("openapi");
        int size = param_.size();
        for (int i = 0; i < size; i++) {
            Param value = (Param) param_.get(i);
            value.makeElement(element);
        }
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

    /**
     * The result is a new array, so writing to it does not change the list.
     */
    public final Param[] getParam() {
        Param result[] = new Param[param_.size()];
        return (Param[])param_.toArray(result);
    }

    /**
     * A null array only clears the list. Otherwise each element becomes a child, gets this node as
     * its parent and gets this node's current context.
     */
    public final void setParam(final Param param[]) {
        param_.clear();
        if(param != null) {
            for(int i = 0; i < param.length; i++)
                addParam(param[i]);

            for(int i = 0; i < param.length; i++)
                param[i].rSetParentRNode(this);

            for(int i = 0; i < param.length; i++)
                param[i].rSetRContext(rGetRContext());
        }

    }

    /**
     * The list always ends with exactly one entry, so setParam(null) leaves a size of 1 with a
     * null element.
     */
    public final void setParam(final Param param) {
        param_.clear();
        addParam(param);
        if(param != null)
            param.rSetParentRNode(this);
        if(param != null)
            param.rSetRContext(rGetRContext());
    }

    public final void addParam(final Param param) {
        param_.add(param);
        if(param != null)
            param.rSetParentRNode(this);
        if(param != null)
            param.rSetRContext(rGetRContext());
    }

    /**
     * A null array throws NullPointerException when its length is read.
     */
    public final void addParam(final Param param[]) {
        for(int i = 0; i < param.length; i++)
            addParam(param[i]);

        for(int i = 0; i < param.length; i++)
            param[i].rSetParentRNode(this);

        for(int i = 0; i < param.length; i++)
            param[i].rSetRContext(rGetRContext());

    }

    public final int sizeParam() {
        return param_.size();
    }

    public final Param getParam(final int i) {
        return (Param)param_.get(i);
    }

    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException, and the list is not changed.
     */
    public final void setParam(final int i, final Param param) {
        param_.set(i, param);
        if(param != null)
            param.rSetParentRNode(this);
    }

    /**
     * Valid indexes run from 0 to size. An index equal to size appends the entry.
     */
    public final void addParam(final int i, final Param param) {
        param_.add(i, param);
        if(param != null)
            param.rSetParentRNode(this);
    }

    public final void removeParam(final int i) {
        param_.remove(i);
    }

    public final void removeParam(final Param param) {
        // Removes only the first entry equal to the argument under equals. The removed Param keeps
        // its parent link.
        param_.remove(param);
    }

    public final void clearParam() {
        param_.clear();
    }

    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }
    /**
     * No attributes are written. With no params the result is exactly <openapi></openapi>.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<openapi");
        buffer.append(">");
        int elements_n = param_.size();
        for (int i = 0; i < elements_n; i++) {
            Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.append("</openapi>");
    }
    public void makeTextElement(final Writer buffer) throws IOException {
        buffer.write("<openapi");
        buffer.write(">");
        int elements_n = param_.size();
        for (int i = 0; i < elements_n; i++) {
            Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.write("</openapi>");
    }
    public void makeTextElement(final PrintWriter buffer) {
        buffer.print("<openapi");
        buffer.print(">");
        int elements_n = param_.size();
        for (int i = 0; i < elements_n; i++) {
            Param value = (Param) param_.get(i);
            value.makeTextElement(buffer);
        }
        buffer.print("</openapi>");
    }
    public void makeTextAttribute(final StringBuffer buffer) {
    }
    public void makeTextAttribute(final Writer buffer) throws IOException {
    }
    public void makeTextAttribute(final PrintWriter buffer) {
    }
    /**
     * If serialization throws, the default Object text is returned instead.
     */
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
     * The list is copied into a fresh array, so callers can walk the children without touching
     * param_.
     */
    public IRNode[] rGetRNodes() {
        List classNodes = new ArrayList();
        classNodes.addAll(param_);
        IRNode result[] = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(result);
    }

    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * The context is stored here first and then set on each child in turn. Each child hands it on
     * to its own children, so the whole subtree ends up sharing one RContext.
     */
    public final void rSetRContext(final RContext rContext) {
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for(int i = 0; i < contextRNodes.length; i++)
            contextRNodes[i].rSetRContext(rContext_);

    }

    /**
     * Walks up the parent chain until a node has a context. For example, a node with no context
     * whose parent holds context C returns C, and a chain with no context anywhere returns null.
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
     * Param children are consumed greedily from a stack built on this element, so the element
     * matches only if the stack reports empty afterwards.
     */
    public static boolean isMatch(final Element element) {
        if(!URelaxer.isTargetElement(element, "openapi"))
            return false;
        RStack target = new RStack(element);
        boolean match = false;
        while(Param.isMatchHungry(target)) 
            match = true;
        return target.isEmptyElement();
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
