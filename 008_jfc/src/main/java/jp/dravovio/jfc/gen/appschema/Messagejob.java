/*
 * Binds a messagejob XML element to a Java object holding three optional string attributes
 * (exchange, routingKey, jobname) and an ordered list of Param children. Every constructor and
 * setup overload ends in init. init reads the attributes, then takes matching child elements off
 * an RStack built over the element and creates each Param through the shared factory. Output runs
 * the other way: makeElement builds DOM nodes, and the makeTextElement overloads write markup,
 * each delegating to the children in list order. Children added through the list-level mutators
 * get this object as parent and receive its RContext, which rSetRContext keeps pushing down to the
 * children.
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

/**
 * Implements IRNode for the parent and context links between nodes, and IActionChoice so an
 * instance can be used wherever that choice type is expected.
 */
public class Messagejob
implements Serializable, Cloneable, IRNode, IActionChoice {
    private String exchange_;
    private String routingKey_;
    private String jobname_;
    /** DTD: param */
    private List    param_        = new ArrayList();

    /** The parent relaxed node. */
    private IRNode     parentRNode_;
    /** The relaxed context. */
    private RContext   rContext_;

    public Messagejob() {
    }
    public Messagejob(final Messagejob source) {
        setup(source);
    }
    /**
     * Pops the next element from rStack and parses it, so the caller's stack moves past this
     * element.
     */
    public Messagejob(final RStack rStack) {
        setup(rStack);
    }
    public Messagejob(final Document document) {
        setup(document.getDocumentElement() /* root */);
    }
    public Messagejob(final Element element) {
        setup(element);
    }
    /**
     * The File, String, URL, InputStream, InputSource and Reader constructors all build a whole
     * Document and read its root element, so read or parse failures surface as the declared
     * checked exceptions.
     */
    public Messagejob(final File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }
    public Messagejob(final String uri)
        throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }
    public Messagejob(final URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }
    public Messagejob(final InputStream inputStream)
        throws IOException, SAXException, ParserConfigurationException {
        setup(inputStream);
    }
    public Messagejob(final InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException {
        setup(inputSource);
    }
    public Messagejob(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * Copies the three attribute strings by reference and replaces this object's params with
     * clones of the source's, so later edits to either object's Param children do not reach the
     * other; addParam re-parents each clone to this object.
     */
    public void setup(final Messagejob source) {
        setExchange(source.getExchange());
        setRoutingKey(source.getRoutingKey());
        setJobname(source.getJobname());
        // DTD: param
        {
            // Cleared first so that setup on an already populated object replaces the params
            // rather than appending to them.
            param_.clear();
            for (int loop1 = 0, loop2 = source.param_.size(); loop1 < loop2; loop1++) {
                final Param param = source.getParam(loop1);
                addParam((Param) param.clone());
            }
        }
    }

    public void setup(final Document document) {
        setup(document.getDocumentElement() /* root */);
    }
    public void setup(final Element element) {
        init(element);
    }
    public void setup(final RStack rStack) {
        // Unlike setup(Element), this overload pops the element off the caller's stack before
        // parsing it.
        init(rStack.popElement());
    }
    /**
     * Attributes are read from the element itself, while children are walked through a fresh
     * RStack over that element, separate from any stack the caller holds.
     */
    private void init(final Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rStack = new RStack(element);
        // makeElement and the makeTextElement overloads write an attribute back only when its
        // field is non-null.
        exchange_ = URelaxer.getAttributePropertyAsString(element, "exchange");
        routingKey_ = URelaxer.getAttributePropertyAsString(element, "routingKey");
        jobname_ = URelaxer.getAttributePropertyAsString(element, "jobname");
        // DTD: param
        {
            param_.clear();
            // Param.isMatch only peeks, so the loop advances only because factory.createParam is
            // handed rStack to take the element off; it stops at the first child that is not a
            // matching param, and any later children are not read here.
            while (Param.isMatch(rStack)) {
                final Param param = factory.createParam(rStack);
                addParam(param);
            }
        }
    }

    /**
     * Goes through the factory rather than the copy constructor, so the runtime type of the copy
     * is whatever createMessagejob returns.
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createMessagejob(this);
    }

    public void makeElement(final Node node) {
        // Passing a Document makes messagejob its root; passing an Element appends messagejob as
        // that element's last child, created in the element's owner document.
        final Document document;
        if (node instanceof Document) {
            document = (Document) node;
        }
        else {
            document = node.getOwnerDocument();
        }
        final Element element = document.createElement("messagejob");
        if (exchange_ != null) {
            URelaxer.setAttributePropertyByString(element, "exchange", exchange_);
        }
        if (routingKey_ != null) {
            URelaxer.setAttributePropertyByString(element, "routingKey", routingKey_);
        }
        if (jobname_ != null) {
            URelaxer.setAttributePropertyByString(element, "jobname", jobname_);
        }
        // DTD: param
        {
            // Each param appends its own element under the new one, in list order, before the new
            // element is attached to node.
            for (int loop1 = 0, loop2 = param_.size(); loop1 < loop2; loop1++) {
                final Param param = (Param) param_.get(loop1);
                param.makeElement(element);
            }
        }
        node.appendChild(element);
    }

    public void setup(final File file)
        throws IOException, SAXException, ParserConfigurationException {
        // Converts the path to a URL and reuses the URL overload.
        setup(file.toURL());
    }
    public void setup(final String uri)
        throws IOException, SAXException, ParserConfigurationException {
        // Each of these overloads parses its source into a Document through UJAXP, then reads the
        // root element through setup(Document).
        setup(UJAXP.getDocument(uri, 0));
    }
    public void setup(final URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }
    public void setup(final InputStream inputStream)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputStream, 0));
    }
    public void setup(final InputSource inputSource)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputSource, 0));
    }
    public void setup(final Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }
    public Document makeDocument()
        throws ParserConfigurationException {
        // Builds a new empty document and makes this messagejob its root element.
        final Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    /**
     * The exchange attribute.
     */
    public final String getExchange() {
        return exchange_;
    }
    public final void setExchange(final String exchange) {
        exchange_ = exchange;
    }

    /**
     * The routingKey attribute.
     */
    public final String getRoutingKey() {
        return routingKey_;
    }
    public final void setRoutingKey(final String routingKey) {
        routingKey_ = routingKey;
    }

    /**
     * The jobname attribute.
     */
    public final String getJobname() {
        return jobname_;
    }
    public final void setJobname(final String jobname) {
        jobname_ = jobname;
    }

    public final Param[] getParam() {
        // Returns a fresh array on each call; replacing entries in it does not change the list,
        // though the Param objects are the same instances.
        final Param array[] = new Param[param_.size()];
        return (Param[]) param_.toArray(array);
    }
    public final void setParam(final Param array[]) {
        // A null array leaves the list empty. The later loops dereference every entry, so a null
        // inside the array is stored and then throws NullPointerException.
        param_.clear();
        if (array != null) {
            for (int loop = 0; loop < array.length; loop++) {
                addParam(array[loop]);
            }
            for (int loop = 0; loop < array.length; loop++) {
                array[loop].rSetParentRNode(this);
            }
            for (int loop = 0; loop < array.length; loop++) {
                array[loop].rSetRContext(rGetRContext());
            }
        }
    }
    public final void setParam(final Param param) {
        // Replaces the whole list with one entry; a null param leaves a list holding one null
        // rather than an empty list.
        param_.clear();
        addParam(param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
        if (param != null) {
            param.rSetRContext(rGetRContext());
        }
    }
    public final void addParam(final Param param) {
        // Null is stored as given, with linking skipped. The child receives this node's own
        // rContext_, not the resolved one, so a child added before any context is set gets null
        // until rSetRContext is called on this node.
        param_.add(param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
        if (param != null) {
            param.rSetRContext(rGetRContext());
        }
    }
    public final void addParam(final Param array[]) {
        // A null array throws NullPointerException at array.length; it is not treated as empty the
        // way setParam(Param[]) treats it.
        for (int loop = 0; loop < array.length; loop++) {
            addParam(array[loop]);
        }
        for (int loop = 0; loop < array.length; loop++) {
            array[loop].rSetParentRNode(this);
        }
        for (int loop = 0; loop < array.length; loop++) {
            array[loop].rSetRContext(rGetRContext());
        }
    }
    public final int sizeParam() {
        return param_.size();
    }
    public final Param getParam(final int index) {
        return (Param) param_.get(index);
    }
    public final void setParam(final int index, final Param param) {
        // Index-based replacement sets only the parent link; the child's RContext stays as it was.
        param_.set(index, param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
    }
    public final void addParam(final int index, final Param param) {
        // Inserts at index and shifts later entries right; as with setParam(int, Param), only the
        // parent link is set.
        param_.add(index, param);
        if (param != null) {
            param.rSetParentRNode(this);
        }
    }
    public final void removeParam(final int index) {
        param_.remove(index);
    }
    public final void removeParam(final Param param) {
        // Removes the first entry equal to param under Param's equals, if there is one.
        param_.remove(param);
    }
    public final void clearParam() {
        param_.clear();
    }

    public String makeTextDocument() {
        final StringBuffer stringBuffer = new StringBuffer();
        makeTextElement(stringBuffer);
        return new String(stringBuffer);
    }
    public void makeTextElement(final StringBuffer stringBuffer) {
        // Always writes explicit start and end tags. For example, an object with only exchange set
        // and no params gives <messagejob exchange="..."></messagejob>. Each value passes through
        // escapeAttrQuot inside double quotes.
        stringBuffer.append("<messagejob");
        if (exchange_ != null) {
            stringBuffer.append(" exchange=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getExchange()))).append("\"");
        }
        if (routingKey_ != null) {
            stringBuffer.append(" routingKey=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getRoutingKey()))).append("\"");
        }
        if (jobname_ != null) {
            stringBuffer.append(" jobname=\"").append(URelaxer.escapeAttrQuot(URelaxer.getString(getJobname()))).append("\"");
        }
        stringBuffer.append(">");
        // DTD: param
        {
            for (int loop1 = 0, loop2 = param_.size(); loop1 < loop2; loop1++) {
                final Param param = (Param) param_.get(loop1);
                param.makeTextElement(stringBuffer);
            }
        }
        stringBuffer.append("</messagejob>");
    }
    public void makeTextElement(final Writer writer)
        throws IOException {
        // Same markup as the StringBuffer overload, streamed to writer; an IOException partway
        // leaves partial markup already written.
        writer.write("<messagejob");
        if (exchange_ != null) {
            writer.write(" exchange=\""); writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExchange()))); writer.write("\"");
        }
        if (routingKey_ != null) {
            writer.write(" routingKey=\""); writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getRoutingKey()))); writer.write("\"");
        }
        if (jobname_ != null) {
            writer.write(" jobname=\""); writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getJobname()))); writer.write("\"");
        }
        writer.write(">");
        // DTD: param
        {
            for (int loop1 = 0, loop2 = param_.size(); loop1 < loop2; loop1++) {
                final Param param = (Param) param_.get(loop1);
                param.makeTextElement(writer);
            }
        }
        writer.write("</messagejob>");
    }
    public void makeTextElement(final PrintWriter printWriter) {
        // Same markup again; PrintWriter does not throw on write errors, so callers must check
        // them through the PrintWriter itself.
        printWriter.print("<messagejob");
        if (exchange_ != null) {
            printWriter.print(" exchange=\""); printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExchange()))); printWriter.print("\"");
        }
        if (routingKey_ != null) {
            printWriter.print(" routingKey=\""); printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getRoutingKey()))); printWriter.print("\"");
        }
        if (jobname_ != null) {
            printWriter.print(" jobname=\""); printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(getJobname()))); printWriter.print("\"");
        }
        printWriter.print(">");
        // DTD: param
        {
            for (int loop1 = 0, loop2 = param_.size(); loop1 < loop2; loop1++) {
                final Param param = (Param) param_.get(loop1);
                param.makeTextElement(printWriter);
            }
        }
        printWriter.print("</messagejob>");
    }
    /**
     * Writes nothing, because makeTextElement already emits every attribute.
     */
    public void makeTextAttribute(final StringBuffer stringBuffer) {
    }
    public void makeTextAttribute(final Writer writer)
        throws IOException {
    }
    public void makeTextAttribute(final PrintWriter printWriter) {
    }

    public String getExchangeAsString() {
        return URelaxer.getString(getExchange());
    }
    public String getRoutingKeyAsString() {
        return URelaxer.getString(getRoutingKey());
    }
    public String getJobnameAsString() {
        return URelaxer.getString(getJobname());
    }
    public void setExchangeByString(final String string) {
        setExchange(string);
    }
    public void setRoutingKeyByString(final String string) {
        setRoutingKey(string);
    }
    public void setJobnameByString(final String string) {
        setJobname(string);
    }

    public String toString() {
        // Falls back to Object.toString if building the markup throws, for example when the list
        // holds a null entry added through addParam.
        try {
            return makeTextDocument();
        }
        catch (Exception exception) {
            return super.toString();
        }
    }

    /** Returns the parent relaxed node (maybe null). */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }
    /** Sets the parent relaxed node. */
    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }
    /** Returns the array of child relaxed nodes (never null). */
    public IRNode[] rGetRNodes() {
        // Builds a new array from the current params, so it is empty rather than null when there
        // are none.
        final List classNodes = new ArrayList();
        classNodes.addAll(param_);
        final IRNode rNodes[] = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(rNodes);
    }
    /** Returns the relaxed context (maybe null). */
    public final RContext rGetRContext() {
        return rContext_;
    }
    /** Sets the relaxed context. */
    public final void rSetRContext(final RContext rContext) {
        // Stores the context, then hands the same value to every child through its rSetRContext.
        rContext_ = rContext;
        {
            final IRNode contextRNodes[] = rGetRNodes();
            for (int loop = 0; loop < contextRNodes.length; loop++) {
                contextRNodes[loop].rSetRContext(rContext_);
            }
        }
    }
    /** Returns the RContext (maybe null). */
    public RContext rGetRContextResolved() {
        // Uses this node's own context if set; otherwise it asks the parent, recursing upward, and
        // returns null at a node with neither a context nor a parent.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    // ================================================================
    // A. Match methods
    // ================================================================
 
    /**
     * Returns true if matching element.
     * @return true if matching.
     */
    static public boolean isMatch(final Element element) {
        // Accepts only an element named messagejob whose child stack is empty once
        // Param.isMatchHungry stops accepting; zero params is allowed, and any other child still
        // on the stack makes it fail.
        if (!URelaxer.isTargetElement(element, "messagejob")) {
            return false;
        }
        final RStack rStack = new RStack(element);
        {
            int count = 0;
            while (Param.isMatchHungry(rStack)) {
                count++;
            }
        }
        if (!rStack.isEmptyElement()) {
            return false;
        }
        return true;
    }
    static public boolean isMatch(final RStack rStack) {
        // A null peek means no element is left on the stack, so there is nothing to match.
        final Element element = rStack.peekElement();
        if (element == null) {
            // EOF
            return false;
        }
        return isMatch(element);
    }
    static public boolean isMatchHungry(final RStack rStack) {
        final Element element = rStack.peekElement();
        if (element == null) {
            // EOF
            return false;
        }
        // Pops only on a match, so a failed test leaves the stack in place for the next candidate
        // type.
        if (isMatch(element)) {
            rStack.popElement();
            return true;
        }
        return false;
    }
}
