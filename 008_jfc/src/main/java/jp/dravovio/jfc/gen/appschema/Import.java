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
 * Complex Type Import.
 */
public class Import implements Serializable, Cloneable, IRNode, IModelChoice {
// ----------------------------------------------------------------
//            Element
// ----------------------------------------------------------------
    /** Element PCDATA */
    private String content_;

// ----------------------------------------------------------------
//          RNode interface
// ----------------------------------------------------------------
    /** parent RNode */
    private IRNode parentRNode_;

    /** RContext */
    private RContext rContext_;

    // ----------------------------------------------------------------
    //            Constructor
    // ----------------------------------------------------------------
    /** Constructor */
    public Import() {
    }

    /**
     * Constructor.
     * @param source the original class.
     */
    public Import(final Import source) {
       setup(source);
    }

    /**
     * Constructor.
     * @param stack the original class.
     */
    public Import(final RStack stack) {
       setup(stack);
    }

    /**
     * Constructor.
     * @param doc the original class.
     */
    public Import(final Document doc) {
       setup(doc.getDocumentElement());
    }

    /**
     * Constructor.
     * @param element the original class.
     */
    public Import(final Element element) {
       setup(element);
    }

    /**
     * Constructor.
     * @param file the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final File file) throws IOException, SAXException, ParserConfigurationException {
       setup(file);
    }

    /**
     * Constructor.
     * @param uri the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final String uri) throws IOException, SAXException, ParserConfigurationException {
       setup(uri);
    }

    /**
     * Constructor.
     * @param url the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final URL url) throws IOException, SAXException, ParserConfigurationException {
       setup(url);
    }

    /**
     * Constructor.
     * @param in the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final InputStream in) throws IOException, SAXException, ParserConfigurationException {
       setup(in);
    }

    /**
     * Constructor.
     * @param is the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final InputSource is) throws IOException, SAXException, ParserConfigurationException {
       setup(is);
    }

    /**
     * Constructor.
     * @param reader the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public Import(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
       setup(reader);
    }

    // ----------------------------------------------------------------
    //            Setup
    // ----------------------------------------------------------------
    /**
     * setup.
     * @param source the original class.
     */
    public void setup(final Import source) {
        // Only the PCDATA is copied, and no default is substituted, so null stays null. The parent
        // node and the RContext are not copied.
        setContent(source.getContent());
    }

    /**
     * setup
     * @param doc the original class.
     */
    public void setup(final Document doc) {
        setup(doc.getDocumentElement());
    }

    /**
     * setup.
     * @param element the DOM element.
     */
    public void setup(final Element element) {
        init(element);
    }

    /**
     * setup from RStack.
     * @param stack the struct stack.
     */
    public void setup(final RStack stack) {
        // This consumes the top element of the stack; isMatch(stack) can be used first to check it
        // without popping.
        init(stack.popElement());
    }

    /** The actual setup process */
    private void init(final org.w3c.dom.Element element) {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        final RStack rstack = new RStack(element);
        // The PCDATA is read directly from the element, not through the stack.
        content_ = URelaxer.getElementPropertyAsString(element);
    }

    /**
     * Return a clone for this instance (deep copy).
     */
    public Object clone() {
        final IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createImport(this);
    }

    /**
     * Make the DOM element of this object.
     *
     * @param parent the parent element (that goes through Element, Document, and DocumentFragment).
     */
    public void makeElement(final Node parent) {
        org.w3c.dom.Document doc;
        // A Document node must be taken as it is, because the DOM returns null from
        // getOwnerDocument on a Document itself.
        if (parent instanceof org.w3c.dom.Document) {
             doc = (org.w3c.dom.Document)parent;
        }
        else {
             doc = parent.getOwnerDocument();
        }
        final org.w3c.dom.Element element = doc.createElement("import");
        // Content is written with no null check, unlike Imagebutton's attributes. What appears for
        // null content is decided by URelaxer.
        URelaxer.setElementPropertyByString(element, content_);
        parent.appendChild(element);
    }

    /**
     * setup
     *
     * @param file the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final File file) throws IOException, SAXException, ParserConfigurationException {
       setup(file.toURL());
    }

    /**
     * setup
     *
     * @param uri the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final String uri) throws IOException, SAXException, ParserConfigurationException {
        // If parsing fails, the exception leaves before setup(doc), so the content keeps its
        // previous value.
        final Document doc = UJAXP.getDocument(uri, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param url the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final URL url) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(url, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param in the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final java.io.InputStream in) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(in, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param is the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final org.xml.sax.InputSource is) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(is, 0);
        setup(doc);
    }

    /**
     * setup
     *
     * @param reader the original class.
     * @exception IOException
     * @exception SAXException
     * @exception ParserConfigurationException
     */
    public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException {
        final Document doc = UJAXP.getDocument(reader, 0);
        setup(doc);
    }

    /**
     * Make the DOM document.
     */
    public Document makeDocument() throws ParserConfigurationException {
        // This makes a new document whose root element is this import.
        final Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    // ----------------------------------------------------------------
    //            Accessor
    // ----------------------------------------------------------------
    /**
     * ELEMENT pcdata accessor.
     * @return the PCDATA.
     */
    public final String getContent() {
        // There is no default, so this returns null until content is set or read.
        return content_;
    }

    /**
     * ELEMENT pcdata accessor.
     * @param content the value.
     */
    public final void setContent(final String content) {
        content_ = content;
    }

    /**
     * Make the entire element as a text document.
     * @return the text form of the document.
     */
    public String makeTextDocument() {
        final StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextElement(final StringBuffer buffer) {
        buffer.append("<import");
        buffer.append(">");
        // The content sits between the tags as character data, so it goes through escapeCharData
        // rather than the attribute escaping. The element always has explicit start and end tags,
        // even when the content is empty.
        buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.append("</import>");
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextElement(final Writer buffer) throws IOException {
        // A failed write propagates as IOException, and partial output stays in the Writer.
        buffer.write("<import");
        buffer.write(">");
        buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.write("</import>");
    }

    /**
     * Make the text presentation of this object.
     *
     * @param buffer the output buffer.
     */
    public void makeTextElement(final PrintWriter buffer) {
        // PrintWriter reports write failures only through its checkError, never by throwing.
        buffer.print("<import");
        buffer.print(">");
        buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
        buffer.print("</import>");
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final StringBuffer buffer) {
    }

    /**
     * Make the text presentation of this object.
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final Writer buffer) throws IOException {
    }

    /**
     * Make the text presentation of this object.
     *
     * @param buffer the output buffer.
     */
    public void makeTextAttribute(final PrintWriter buffer) {
    }

// ----------------------------------------------------------------
//            Property
// ----------------------------------------------------------------
    /**
     * Return the ELEMENT pcdata in a string form.
     * @return the string value.
     */
    public String getContentAsString() {
        return URelaxer.getString(getContent());
    }

    /**
     * Set the value in a string form.
     * @param string the string value.
     */
    public void setContentByString(final String string) {
        setContent(string);
    }

    /** Return the text form of this element. */
    public String toString() {
        // If rendering throws, the result falls back to Object's identity string.
        try {
            return makeTextDocument();
        }
        catch (Exception e) {}
        return super.toString();
    }

// ----------------------------------------------------------------
//          RNode interface
// ----------------------------------------------------------------
    /** Return the parent RNode. */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /** Set a new parent RNode. */
    public final void rSetParentRNode(final IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /** Return RNodes contained in this element. */
    public IRNode[] rGetRNodes() {
        // Import has no child nodes, so this is always a zero-length array and rSetRContext only
        // sets this node's context.
        final List classNodes = new ArrayList();
        final IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    /** Return a RContext for this RNode. */
    public final RContext rGetRContext() {
        return rContext_;
    }

    /** Set RContext for this RNode. */
    public final void rSetRContext(final RContext rContext) {
        rContext_ = rContext;
        final IRNode[] contextRNodes = rGetRNodes();
        for (int i=0; i<contextRNodes.length; ++i) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /** Return a RContext for this RNode. */
    public RContext rGetRContextResolved() {
        // The node's own context takes priority, then the parent chain is searched; the result is
        // null when no ancestor has one.
        if (rContext_ != null) {
            return rContext_;
        }
        else if (parentRNode_ != null) {
            return parentRNode_.rGetRContextResolved();
        }
        else {
            return null;
        }
    }

// ----------------------------------------------------------------
//            isMatch
// ----------------------------------------------------------------
    /** isMatch */
    static public boolean isMatch(final Element element) {
        if (!URelaxer.isTargetElement(element, "import")) return false;
        final RStack target = new RStack(element);
        boolean $match$ = false;
        // The element matches only if an RStack built over it reports empty. The text content is
        // read separately by init.
        if (!target.isEmptyElement()) return false;
        return true;
    }

    /** isMatch */
    static public boolean isMatch(final RStack stack) {
        // This only peeks, and an exhausted stack never matches.
        final Element element = stack.peekElement();
        if (element == null) return false;
        return isMatch(element);
    }

    /** isMatch -- Hungry */
    static public boolean isMatchHungry(final RStack stack) {
        final Element element = stack.peekElement();
        if (element == null) return false;
        // The element is popped only on a match; on false the stack is left as it was.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        else {
            return false;
        }
    }
}
