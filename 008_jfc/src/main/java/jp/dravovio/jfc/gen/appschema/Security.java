/*
 * Models an XML "security" element as an ordered list of Param children and converts it to and
 * from DOM nodes, files, URLs, streams and text. Each constructor creates the list and then calls
 * a setup overload. Source-based setups parse through UJAXP into a Document, whose root element
 * goes to init, which reads Params through the factory. Output goes back out through makeElement
 * for DOM or the makeTextElement overloads for text. The add and set methods link each non-null
 * Param to this node as parent, and all but the indexed ones also pass on this node's RContext.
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

public
class Security implements
    Serializable, Cloneable, IRNode, IEnvironmentChoice
{
    /**
     * Raw list of Param in document order, which is also the order they are written out; it can
     * hold null, since addParam adds whatever it is given.
     */
    private List param_;
    /**
     * Set by the containing node through rSetParentRNode and used only by rGetRContextResolved to
     * look up a context from above.
     */
    private IRNode parentRNode_;
    /**
     * Null until set; when null, rGetRContextResolved falls back to the parent chain.
     */
    private RContext rContext_;

    public
    Security() {
        param_ = new ArrayList();
    }

    /**
     * Deep copy: each Param of src is cloned rather than shared.
     */
    public
    Security(Security src) {
        param_ = new ArrayList();
        setup(src);
    }

    /**
     * Consumes the next element from the caller's stack as this security element.
     */
    public
    Security(RStack rstack) {
        param_ = new ArrayList();
        setup(rstack);
    }

    public
    Security(Document document) {
        param_ = new ArrayList();
        setup(document.getDocumentElement());
    }

    public
    Security(Element element) {
        param_ = new ArrayList();
        setup(element);
    }

    public
    Security(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(file);
    }

    public
    Security(String fileName)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(fileName);
    }

    public
    Security(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(url);
    }

    public
    Security(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(in);
    }

    public
    Security(InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(inputSource);
    }

    public
    Security(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        param_ = new ArrayList();
        setup(reader);
    }

    public
    void setup(Security src) {
        // Clearing first makes setup replace the contents rather than append; each copy goes
        // through addParam, so it gets this node as parent.
        param_.clear();
        int i, size;
        for ( i = 0, size = src.param_.size(); i < size; ++ i )
            addParam((Param)src.getParam(i).clone());
    }

    public
    void setup(Document document) {
        setup(document.getDocumentElement());
    }

    public
    void setup(Element element) {
        init(element);
    }

    public
    void setup(RStack rstack) {
        // The pop removes the security element itself from the caller's stack; init then reads its
        // children through a stack of its own.
        init(rstack.popElement());
    }

    private
    void init(Element element) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // Params are created while the top of this stack matches Param, so init stops at the first
        // child that does not match and reads nothing after it.
        RStack rstack = new RStack(element);
        param_.clear();
        for ( ; Param.isMatch(rstack); )
            addParam(factory.createParam(rstack));
    }

    public
    Object clone() {
        // Cloning goes through the factory rather than calling new directly, so the object created
        // is whatever createSecurity returns.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createSecurity(this);
    }

    public
    void makeElement(Node parentNode) {
        // The parent may be the Document itself, when building a root, or a node inside one;
        // createElement needs the owning Document in either case.
        Document document = ( parentNode instanceof Document ? (Document)parentNode : parentNode.getOwnerDocument() ); 
        Element element = document.createElement("security");
        int i,size;
        for ( i = 0, size = param_.size(); i < size; ++ i ) {
            Param nodevalue = (Param)param_.get(i);
            nodevalue.makeElement(element);
        }
        // The element is attached only after all Param children have been added to it.
        parentNode.appendChild(element);
    }

    public
    void setup(File file)
        throws IOException, SAXException, ParserConfigurationException
    {
        // Converts the File to a URL and reuses the URL overload.
        setup(file.toURL());
    }

    public
    void setup(String fileName)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(fileName, 0));
    }

    public
    void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, 0));
    }

    public
    void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, 0));
    }

    public
    void setup(InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(inputSource, 0));
    }

    public
    void setup(Reader reader)
        throws IOException, SAXException, ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, 0));
    }

    public
    Document makeDocument() throws ParserConfigurationException {
        // The new Document is empty, so the security element becomes its root.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final
    Param[] getParam() {
        // Returns a new array on each call; changing the array does not change the list, but the
        // Param objects in it are shared.
        Param[] list = new Param[param_.size()];
        return (Param[])param_.toArray(list);
    }

    public final
    void setParam(Param[] list) {
        // A null array leaves the list empty.
        param_.clear();
        if ( list != null ) {
            for ( int i = 0; i < list.length; ++ i )
                addParam(list[i]);
            // keep IRNode relation
            for ( int i = 0; i < list.length; ++ i )
                list[i].rSetParentRNode(this);
            // keep IRNode relation
            for ( int i = 0; i < list.length; ++ i )
                list[i].rSetRContext(rGetRContext());
        }
    }

    public final
    void setParam(Param node) {
        // Passing null still adds one entry: setParam(null) leaves sizeParam() at 1, holding a
        // null.
        param_.clear();
        addParam(node);
        // keep IRNode relation
        if ( node != null )
            node.rSetParentRNode(this);
        // keep IRNode relation
        if ( node != null )
            node.rSetRContext(rGetRContext());
    }

    public final
    void addParam(Param node) {
        // The context is copied at the time of adding; a later rSetRContext on this node reaches
        // the Param again through rGetRNodes.
        param_.add(node);
        // keep IRNode relation
        if ( node != null )
            node.rSetParentRNode(this);
        // keep IRNode relation
        if ( node != null )
            node.rSetRContext(rGetRContext());
    }

    public final
    void addParam(Param[] list) {
        for ( int i = 0; i < list.length; ++ i )
            addParam(list[i]);
        // keep IRNode relation
        for ( int i = 0; i < list.length; ++ i )
            list[i].rSetParentRNode(this);
        // keep IRNode relation
        for ( int i = 0; i < list.length; ++ i )
            list[i].rSetRContext(rGetRContext());
    }

    public final
    int sizeParam() {
        return param_.size();
    }

    public final
    Param getParam(int index) {
        return (Param)param_.get(index);
    }

    public final
    void setParam(int index, Param node) {
        // Only the parent link is set here, not the context; an index outside the list throws
        // IndexOutOfBoundsException from List.set.
        param_.set(index, node);
        // keep IRNode relation
        if ( node != null )
            node.rSetParentRNode(this);
    }

    public final
    void addParam(int index, Param node) {
        // As with the indexed set, the Param gets this node as parent but not its context.
        param_.add(index, node);
        // keep IRNode relation
        if ( node != null )
            node.rSetParentRNode(this);
    }

    public final
    void removeParam(int index) {
        // The removed Param keeps its parent and context links.
        param_.remove(index);
    }

    public final
    void removeParam(Param node) {
        // Removes only the first entry equal to node, by equals; if there is none, the list is
        // unchanged.
        param_.remove(node);
    }

    public final
    void clearParam() {
        param_.clear();
    }

    public
    String makeTextDocument() {
        StringBuffer buf = new StringBuffer();
        makeTextElement(buf);
        return new String(buf);
    }

    public
    void makeTextElement(StringBuffer buf) {
        // Security carries no attributes, so the start tag is closed at once; the children write
        // their own text in list order.
        buf.append("<security");
        buf.append(">");
        int i,size;
        for ( i = 0, size = param_.size(); i < size; ++ i ) {
            Param nodevalue = (Param)param_.get(i);
            nodevalue.makeTextElement(buf);
        }
        buf.append("</security>");
    }

    public
    void makeTextElement(Writer out) throws IOException {
        out.write("<security");
        out.write(">");
        int i,size;
        for ( i = 0, size = param_.size(); i < size; ++ i ) {
            Param nodevalue = (Param)param_.get(i);
            nodevalue.makeTextElement(out);
        }
        out.write("</security>");
    }

    public
    void makeTextElement(PrintWriter out) {
        out.print("<security");
        out.print(">");
        int i,size;
        for ( i = 0, size = param_.size(); i < size; ++ i ) {
            Param nodevalue = (Param)param_.get(i);
            nodevalue.makeTextElement(out);
        }
        out.print("</security>");
    }

    /**
     * Empty because this element has no attributes to write.
     */
    public
    void makeTextAttribute(StringBuffer buf) {
    }

    public
    void makeTextAttribute(Writer out) throws IOException {
    }

    public
    void makeTextAttribute(PrintWriter out) {
    }

    public
    String toString() {
        try {
            // If building the text throws, for example a NullPointerException from a null Param in
            // the list, the Object form is returned instead.
            return makeTextDocument();
        } catch ( Exception e ) {
            return super.toString();
        }
    }

    /////////////////////////////////////////////////////////////////
    // for IRNode relation
    /////////////////////////////////////////////////////////////////

    public final
    IRNode rGetParentRNode() {
        return parentRNode_;
    }

    public final
    void rSetParentRNode(IRNode parent) {
        parentRNode_ = parent;
    }

    public
    IRNode[] rGetRNodes() {
        // The list holds exactly the Params, in order; they are the only child nodes this node
        // reports.
        List rNodeList = new ArrayList();
        rNodeList.addAll(param_);
        IRNode[] rNodes = new IRNode[rNodeList.size()];
        return (IRNode[])rNodeList.toArray(rNodes);
    }

    public final
    RContext rGetRContext() {
        return rContext_;
    }

    public final
    void rSetRContext(RContext rContext) {
        // Sets this node's context and then pushes it into every child, whose own rSetRContext
        // carries it further down.
        rContext_ = rContext;
        IRNode[] rNodes = rGetRNodes();
        for ( int i = 0; i < rNodes.length; ++ i )
            rNodes[i].rSetRContext(rContext_);
    }

    public
    RContext rGetRContextResolved() {
        // Lookup order: own context first, then the parent's resolved context, and null when
        // neither exists.
        if ( rContext_ != null )
            return rContext_;
        if ( parentRNode_ == null )
            return null;
        return parentRNode_.rGetRContextResolved();
    }

    /////////////////////////////////////////////////////////////////
    // for element matching
    /////////////////////////////////////////////////////////////////

    public static
    boolean isMatch(Element element) {
        // check context
        if ( !URelaxer.isTargetElement(element, "security") ) {
            // Rejected unless URelaxer accepts the element as a "security" target.
            return false;
        }
        // A fresh stack over the element lets the child check consume Params without touching any
        // caller's stack.
        RStack rContext = new RStack(element);
        boolean match = false;

        // check child node(s)
        while ( Param.isMatchHungry(rContext) )
            match = true;
        // Only elements with nothing left after the Params match, so a security element with zero
        // Params also matches.
        if ( !rContext.isEmptyElement() ) {
            return false;
        }
        return true;
    }

    public static
    boolean isMatch(RStack rstack) {
        // Only peeks; the element stays on the stack whatever the result.
        Element element = rstack.peekElement();
        if ( element == null ) {
            return false;
        }
        return isMatch(element);
    }

    public static
    boolean isMatchHungry(RStack rstack) {
        Element element = rstack.peekElement();
        if ( element == null ) {
            return false;
        }
        if (isMatch(element)) {
            // The element is popped only on a match, so a failed test leaves the stack as it was
            // for the next candidate.
            rstack.popElement();
            return true;
        }
        return false;
    }
}
