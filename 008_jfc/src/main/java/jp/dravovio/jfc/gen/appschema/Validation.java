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
 * Maps the validation element, which must hold exactly one checklist and nothing after it, as
 * isMatch requires.
 */
public class Validation implements Serializable, Cloneable, IRNode, IModelChoice {

	private IRNode parentRNode_;
	
	private Checklist checklist_;

	/**
     * The default constructor.
	 * 
	 */
	public Validation() {
		
    }

	/**
     * The parameterized constructor.
	 * @param validation
	 * 
	 */
	public Validation(Validation validation) {
		setup(validation);
    }

	/**
     * The parameterized constructor.
	 * @param stack
	 * 
	 */
	public Validation(RStack stack) {
		setup(stack);
    }

	/**
     * The parameterized constructor.
	 * @param document
	 * 
	 */
	public Validation(Document document) {
		// Only the root element is read, and it must contain a checklist for init to build one.
		setup(document.getDocumentElement());
    }

	/**
     * The parameterized constructor.
	 * @param element
	 * 
	 */
	public Validation(Element element) {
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
	public Validation(File file) throws IOException, SAXException, ParserConfigurationException {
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
	public Validation(String systemId) throws IOException, SAXException, ParserConfigurationException {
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
	public Validation(URL url) throws IOException, SAXException, ParserConfigurationException {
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
	public Validation(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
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
	public Validation(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException {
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
	public Validation(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
    }

	/**
     * Setup.
	 * @param validation
	 * 
	 */
	public void setup(Validation validation) {
        // Deep copy: the checklist is cloned, so the copy and the source never share a child node.
        // Going through setChecklist makes the copy its parent. A source without a checklist
        // yields a copy without one.
        if (validation.checklist_ != null) {
            setChecklist((Checklist) validation.getChecklist().clone());
        }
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
        // Pops the element from the caller's stack whether or not it is a validation element, so
        // test with isMatch first.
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

        // Parse the checklist from the stack.
        setChecklist(factory.createChecklist(stack));
    }

    /**
     * Clone.
	 * @return Object
	 * 
     */
    public Object clone() {
        // Get the constructor factory.
        IAppschemaFactory factory = AppschemaFactory.getFactory();

        // Copies through the factory. The checklist is cloned, and the copy starts with no parent
        // and no R-context of its own.
        return factory.createValidation(this);
    }

    /**
     * Make element.
	 * @param node
	 * 
     */
    public void makeElement(Node node) {
        // Get the document.
        Document document;
        // A Document has no owner document, so it must be used directly to create the element.
        if (node instanceof Document) {
            document = (Document)node;
        }
        else {
            document = node.getOwnerDocument();
        }

        // Make the element and append it.
        Element element = document.createElement("validation");
		// Requires a non-null checklist. With none, this throws NullPointerException after the
		// element is created but before it is appended, so node is left unchanged.
		checklist_.makeElement(element);
        // The checklist is built inside the element before the element is attached. On a Document
        // the element becomes the root, which DOM refuses if a root already exists.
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
        // Every text-based source parses into a Document, and only its root element is read.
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
        makeElement(document);
        return document;
    }

    /**
	 * Return the checklist.
	 * @return Checklist
	 */
	public final Checklist getChecklist() {
		return checklist_;
	}

	/**
	 * Set the checklist and attach it to this node.
	 * @param checklist
	 */
	public final void setChecklist(Checklist checklist) {
		checklist_ = checklist;
        if (checklist_ != null) {
            // The parent link is set before the context is pushed down.
            checklist_.rSetParentRNode(this);
        }
        if (checklist_ != null) {
            // Hands down the local context only, not the resolved one. A node with no context of
            // its own passes null to the checklist.
            checklist_.rSetRContext(rGetRContext());
        }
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
        stringBuffer.append("<validation");
        stringBuffer.append(">");
		// Same precondition: checklist_ must be non-null. The checklist writes itself between the
		// open and close tags, and the Writer and PrintWriter overloads do the same.
		checklist_.makeTextElement(stringBuffer);
        stringBuffer.append("</validation>");
    }

    /**
     * Make a text element.
	 * @param writer
	 * @exception IOException
	 * 
     */
    public void makeTextElement(Writer writer) throws IOException {
        writer.write("<validation");
        writer.write(">");
		checklist_.makeTextElement(writer);
        writer.write("</validation>");
    }

    /**
     * Make a text element.
	 * @param printWriter
	 * 
     */
    public void makeTextElement(PrintWriter printWriter) {
        printWriter.print("<validation");
        printWriter.print(">");
		checklist_.makeTextElement(printWriter);
        printWriter.print("</validation>");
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
            // Falls back to the default identity string when text building throws, for example
            // when no checklist is set.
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
        // Holds zero or one child. Only a set checklist takes part in context propagation.
        if (checklist_ != null)
        {
            classNodes.add(checklist_);
        }

        // Allocate the array and return it.
        IRNode [] rNodes = new IRNode[classNodes.size()];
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
        for (int i = 0; i < contextRNodes.length; i++) {
            // Pushes this node's context onto the checklist, null included, replacing whatever the
            // checklist had.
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
        // no ancestor has one.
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
        if (!URelaxer.isTargetElement(element, "validation")) {
            return false;
        }

        RStack stack = new RStack(element);

        boolean isMatch = false;

        // R class Checklist.
        isMatch = Checklist.isMatchHungry(stack);
        if (!isMatch) {
            return false;
        }

        // Check for empty element, or attributes.  If not empty element return invalid.
        if (!stack.isEmptyElement()) {
            return false;
        }

        // Reached only when the stack is empty after the checklist. A second checklist or any
        // trailing content rejects the element.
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
        if (isMatch(element)) {
            // Pops only on a match, so a failed test leaves the stack unchanged for the next
            // choice.
            stack.popElement();
            return true;
        }
        return false;
    }
}
