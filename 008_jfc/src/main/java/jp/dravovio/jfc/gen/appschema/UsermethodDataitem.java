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
 * Maps the empty usermethod_dataitem element. It has no attributes and no children, so every write
 * path emits the same empty tag pair and every read path consumes only the element itself.
 */
public class UsermethodDataitem implements Serializable, Cloneable, IRNode, IUsermethodChoice {

    private IRNode parentRNode_;
	
	/**
     * The default constructor.
	 * 
	 */
	public UsermethodDataitem() {
		
    }

	/**
     * The parameterized constructor.
	 * @param usermethodDataitem
	 * 
	 */
	public UsermethodDataitem(UsermethodDataitem usermethodDataitem) {
		setup(usermethodDataitem);
    }

	/**
     * The parameterized constructor.
	 * @param stack
	 * 
	 */
	public UsermethodDataitem(RStack stack) {
		setup(stack);
    }

	/**
     * The parameterized constructor.
	 * @param document
	 * 
	 */
	public UsermethodDataitem(Document document) {
		// Only the root element is read; the rest of the document is ignored.
		setup(document.getDocumentElement());
    }

	/**
     * The parameterized constructor.
	 * @param element
	 * 
	 */
	public UsermethodDataitem(Element element) {
		setup(element);
    }

	/**
     * The parameterized constructor.
	 * @param file
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
    }

	/**
     * The parameterized constructor.
	 * @param systemId
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(String systemId) throws IOException, SAXException, ParserConfigurationException {
		setup(systemId);
    }

	/**
     * The parameterized constructor.
	 * @param url
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
    }

	/**
     * The parameterized constructor.
	 * @param inputStream
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
		setup(inputStream);
    }

	/**
     * The parameterized constructor.
	 * @param inputSource
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException {
		setup(inputSource);
    }

	/**
     * The parameterized constructor.
	 * @param reader
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
	 */
	public UsermethodDataitem(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
    }

	/**
     * Setup.
	 * @param usermethodDataitem
	 * 
	 */
	public void setup(UsermethodDataitem usermethodDataitem) {
    }

    /**
     * Setup.
	 * @param document
	 * 
     */
    public void setup(Document document) {
        setup(document.getDocumentElement());
    }

    /**
     * Setup.
	 * @param element
	 * 
     */
    public void setup(Element element) {
        init(element);
    }

    /**
     * Setup.
	 * @param stack
	 * 
     */
    public void setup(RStack stack) {
        // Pops the element, so the caller's stack moves past it. The pop happens whether or not
        // the element matches, so test with isMatch first.
        init(stack.popElement());
    }

    /**
     * Init.
	 * @param element
	 * 
     */
    private void init(Element element) {
        // Get the constructor factory.
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // Save the element
        RStack stack = new RStack(element);
    }

    /**
     * Clone.
	 * @return Object
	 * 
     */
    public Object clone() {
        // Get the constructor factory.
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // Copies through the factory, so the active factory decides the concrete class. The copy
        // has no parent and no R-context because neither field is copied.
        return factory.createUsermethodDataitem(this);
    }

    /**
     * Make element.
	 * @param node
	 * 
     */
    public void makeElement(Node node) {
        // Get the document.
        Document document;
        // A Document has no owner document: getOwnerDocument returns null for it. It must
        // therefore be used directly to create the element.
        if (node instanceof Document) {
            document = (Document)node;
        }
        else {
            document = node.getOwnerDocument();
        }

        // Make the element and append it.
        Element element = document.createElement("usermethod_dataitem");
        // The element becomes the last child of node. On a Document it becomes the root, which DOM
        // refuses if a root already exists.
        node.appendChild(element);
    }

    /**
     * Setup.
	 * @param file
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
        // Files go through the URL overload, so every source shares one parse path.
        setup(file.toURL());
    }

    /**
     * Setup.
	 * @param systemId
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(String systemId) throws IOException, SAXException, ParserConfigurationException {
        // String, URL, stream, source and reader inputs all parse into a Document, and only its
        // root element is read.
        setup(UJAXP.getDocument(systemId, 0));
    }

    /**
     * Setup.
	 * @param url
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    }

    /**
     * Setup.
	 * @param inputStream
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputStream, 0));
    }

    /**
     * Setup.
	 * @param inputSource
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(inputSource, 0));
    }

    /**
     * Setup.
	 * @param reader
	 * @exception IOException
	 * @exception SAXException
	 * @exception ParserConfigurationException
	 * 
     */
    public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    }

    /**
     * Make the document.
	 * @return Document
	 * @exception ParserConfigurationException
	 * 
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document document = UJAXP.makeDocument();
        // The element becomes the root of a fresh document.
        makeElement(document);
        return document;
    }

    /**
     * Make the text document.
	 * @return String
	 * 
     */
    public String makeTextDocument() {
        StringBuffer stringBuffer = new StringBuffer();
        makeTextElement(stringBuffer);
        // Returns the element text alone, with no XML declaration in front.
        return new String(stringBuffer);
    }

    /**
     * Make a text element.
	 * @param stringBuffer
	 * 
     */
    public void makeTextElement(StringBuffer stringBuffer) {
        stringBuffer.append("<usermethod_dataitem");
        stringBuffer.append(">");
        stringBuffer.append("</usermethod_dataitem>");
    }

    /**
     * Make a text element.
	 * @param writer
	 * @exception IOException
	 * 
     */
    public void makeTextElement(Writer writer) throws IOException {
        writer.write("<usermethod_dataitem");
        writer.write(">");
        writer.write("</usermethod_dataitem>");
    }

    /**
     * Make a text element.
	 * @param printWriter
	 * 
     */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<usermethod_dataitem");
        printWriter.print(">");
        printWriter.print("</usermethod_dataitem>");
    }

    /**
     * Make a text attribute.
	 * @param stringBuffer
	 * 
     */
    public void makeTextAttribute(StringBuffer stringBuffer) {
    }

    /**
     * Make a text attribute.
	 * @param writer
	 * @exception IOException
	 * 
     */
    public void makeTextAttribute(Writer writer) throws IOException {
    }

    /**
     * Make a text attribute.
	 * @param printWriter
	 * 
     */
    public void makeTextAttribute(PrintWriter printWriter) {
    }

    /**
     * Return a string representation of the object.
	 * @return String
	 * 
     */
    public String toString() {
        try {
            return makeTextDocument();
        }
        catch (Exception e) {
            // Falls back to the default identity string if building the text throws.
            return super.toString();
        }
    }

    /**
     * Return the parent R-node.
	 * @return IRNode
	 * 
     */
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    /**
     * Set the parent R-node.
	 * @param parentRNode
	 * 
     */
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /**
     * Return the R-nodes.
	 * @return IRNode[]
	 * 
     */
    public IRNode[] rGetRNodes() {
        // Allocate a list.
        List classNodes = new ArrayList();

        // Allocate the array and return it.
        IRNode [] rNodes = new IRNode[classNodes.size()];
        // Always an empty array, because this element has no child R-nodes.
        return (IRNode []) classNodes.toArray(rNodes);

    }

    private RContext rContext_;

    /**
     * Return the R-context for this R-Node.
	 * @return RContext
	 * 
     */
    public final RContext rGetRContext() {
        return rContext_;
    }

    /**
     * Set the R-context.  This will also set the R-context on all child nodes.
	 * @param context
	 * 
     */
    public final void rSetRContext(RContext context) {
        rContext_ = context;
        IRNode [] contextRNodes = rGetRNodes();
        // With no children this loop never runs, so only this node's own context changes.
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    }

    /**
     * Get the local R-context, or return the R-context from the parent.
	 * @return RContext
	 * 
     */
    public RContext rGetRContextResolved() {
        // A local context wins. Otherwise the lookup climbs the parent chain and yields null when
        // no ancestor has one, as on a detached node.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    /**
     * Return true if the element is a match for this object.
	 * @param element
	 * @return boolean
	 * 
     */
    public static boolean isMatch(Element element) {
        if (!URelaxer.isTargetElement(element, "usermethod_dataitem")) {
            return false;
        }

        // This stack is built over this element alone, so checking it never moves the caller's
        // stack.
        RStack stack = new RStack(element);

        boolean isMatch = false;

        // Check for empty element, or attributes.  If not empty element return invalid.
        if (!stack.isEmptyElement()) {
            return false;
        }

        // Reached only when isEmptyElement holds. Any content left on the element rejects the
        // match, so a usermethod_dataitem with children is not accepted.
        return true;
    }

    /**
     * Return true if the R-stack matches this object.
	 * @param stack
	 * @return boolean
	 * 
     */
    public static boolean isMatch(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Return true if the R-stack matches this object.
	 * @param stack
	 * @return boolean
	 * 
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        // Pops only on a match. A failed test leaves the stack as it was, so the caller can try
        // another choice on the same element.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    }
}
