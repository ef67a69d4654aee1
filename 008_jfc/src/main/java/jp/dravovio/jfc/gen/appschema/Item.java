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
 * Bound to the "item" element: its text content plus the optional attributes name, beforecontent,
 * aftercontent and type, all kept as strings. An item has no child nodes.
 */
public class Item implements Serializable, Cloneable, IRNode {
	/**
	 * Values for the type attribute. setType accepts any string and does not check it against
	 * these, and an unset type reads as TYPE_SUM.
	 */
	public final static String TYPE_SUM = "sum";
	public final static String TYPE_AVG = "avg";
	public final static String TYPE_MAX = "max";
	public final static String TYPE_MIN = "min";
	public final static String TYPE_COUNT = "count";
	public final static String TYPE_MULTI = "multi";
	public final static String TYPE_MEDIAN = "median";
	public final static String TYPE_MODE = "mode";
	public final static String TYPE_STDEV = "stdev";
	public final static String TYPE_STDEVP = "stdevp";
	public final static String TYPE_VAR = "var";
	public final static String TYPE_VARP = "varp";

	private String content_;
	private String name_;
	private String beforecontent_;
	private String aftercontent_;
	private String type_;

	private IRNode parentRNode_;
	private RContext rContext_;

	// constructor of rclass

	/**
	 * Constructor
	 */
	public Item() {
	}

	/**
	 * Copy constructor
	 * 
	 * @param source
	 *            an instance to set up a new instance
	 */
	public Item(Item source) {
		setup(source);
	}

	/**
	 * Constructor for internal use
	 * 
	 * @param stack
	 *            a context to make a new instance or sub instance
	 */
	public Item(RStack stack) {
		setup(stack);
	}

	/**
	 * Constructor
	 * 
	 * @param document
	 *            a document than the root element shall be node of a new
	 *            instance
	 */
	public Item(Document document) {
		// The item is read from the document's root element.
		setup(document.getDocumentElement());
	}

	/**
	 * Constructor
	 * 
	 * @param element
	 *            a root to make a new instance
	 */
	public Item(Element element) {
		setup(element);
	}

	// - - - - - load functions - - - -

	/**
	 * Constructor
	 * 
	 * @param file
	 *            A file to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file);
	}

	/**
	 * Constructor
	 * 
	 * @param xmlURI
	 *            A URI to parse as a root document
	 * 
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(String xmlURI) throws IOException, SAXException,
			ParserConfigurationException {
		setup(xmlURI);
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            A URL to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(url);
	}

	/**
	 * Constructor
	 * 
	 * @param in
	 *            An input stream to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(in);
	}

	/**
	 * Constructor
	 * 
	 * @param inputSource
	 *            An input source to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(InputSource inputSource) throws IOException, SAXException,
			ParserConfigurationException {
		setup(inputSource);
	}

	/**
	 * Constructor
	 * 
	 * @param reader
	 *            A reader to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 * @exception org.xml.sax.SAXException
	 *                Any SAXException by DOM parser
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Item(Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(reader);
	}

	// - setup function - ----------------------------------------------------

	/**
	 * Set up a new node as an instance and all children nodes
	 * 
	 * @param source
	 *            an instance to set up a new instance
	 */
	public void setup(Item source) {
		// Only the content and the four attributes are copied; the parent rnode and the context of
		// the new item stay unset.
		setContent(source.getContent());
		setName(source.getName());
		setBeforecontent(source.getBeforecontent());
		setAftercontent(source.getAftercontent());
		// getType returns "sum" when no type was set, so a copy of an item without a type holds
		// "sum" explicitly and from then on writes a type attribute that the source item would
		// have left out.
		setType(source.getType());
	}

	/**
	 * Set up a new node as an instance and all children nodes from a root
	 * element
	 * 
	 * @param document
	 *            a root document to set up a new instance
	 */
	public void setup(Document document) {
		setup(document.getDocumentElement());
	}

	/**
	 * Set up a new node as an instance and all children nodes
	 * 
	 * @param element
	 *            an element to set up a new instance
	 */
	public void setup(Element element) {
		init(element);
	}

	/**
	 * Set up a new node as an instance and all children nodes from a root
	 * element
	 * 
	 * @param stack
	 *            a context to make a new instance or sub instance
	 */
	public void setup(RStack stack) {
		// Pops the element, so the stack passed in is advanced past this item.
		init(stack.popElement());
	}

	private void init(Element parentElement) {
		AppschemaFactory.getFactory();

		new RStack(parentElement);

		// content

		setContent(URelaxer.getElementPropertyAsString(parentElement));

		// attribute
		// - - - - - attributes processing

		setName(URelaxer.getAttributePropertyAsString(parentElement, "name"));
		setBeforecontent(URelaxer.getAttributePropertyAsString(parentElement,
				"beforecontent"));
		setAftercontent(URelaxer.getAttributePropertyAsString(parentElement,
				"aftercontent"));
		setType(URelaxer
				.getAttributePropertyAsString(parentElement, "type"));
	}

	// - clone function - ----------------------------------------------------

	/**
	 * Make a new clone of the instance through the factory
	 * 
	 * @return a new Item instance
	 */
	@Override
	public Object clone() {
		// The factory decides the instance that is returned; the copy holds the same content and
		// attributes.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createItem(this);
	}

	// - save functions - ----------------------------------------------------

	/**
	 * Make an element of the the instance and all children as a child of a
	 * parent node
	 * 
	 * @param parentNode
	 *            a parent node to hold new nodes
	 */
	public void makeElement(Node parentNode) {
		Document document;
		// A Document's getOwnerDocument returns null, so when the parent is itself a Document it
		// has to be used directly to create the element.
		if (parentNode instanceof Document) {
			document = (Document) parentNode;
		} else {
			document = parentNode.getOwnerDocument();
		}

		Element parentElement = document.createElement("item");

		// The content is always set, while each attribute below is added only when its field is
		// non-null, so an unset attribute leaves no attribute at all rather than an empty one.
		URelaxer.setElementPropertyByString(parentElement, content_);

		// attributes
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(parentElement, "name", name_);
		}
		if (beforecontent_ != null) {
			URelaxer.setAttributePropertyByString(parentElement,
					"beforecontent", beforecontent_);
		}
		if (aftercontent_ != null) {
			URelaxer.setAttributePropertyByString(parentElement,
					"aftercontent", aftercontent_);
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(parentElement, "type", type_);
		}

		// When parentNode is a Document this element becomes its root, and DOM allows only one
		// root element, so the target document must not already have one.
		parentNode.appendChild(parentElement);

	}

	// - - - - - load functions - - - -

	/**
	 * Set up the instance from a file
	 * 
	 * @param file
	 *            A file to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(File file) throws IOException, SAXException,
			ParserConfigurationException {
		setup(file.toURL());
	}

	/**
	 * Set up the instance from a URI
	 * 
	 * @param xmlURI
	 *            A URI to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(String xmlURI) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(xmlURI, 0));
	}

	/**
	 * Set up the instance from a URL
	 * 
	 * @param url
	 *            A URL to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(URL url) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	/**
	 * Set up the instance from an input stream
	 * 
	 * @param in
	 *            An input stream to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(InputStream in) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * Set up the instance from an input source
	 * 
	 * @param inputSource
	 *            An input source to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(InputSource inputSource) throws IOException,
			SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(inputSource, 0));
	}

	/**
	 * Set up the instance from a reader
	 * 
	 * @param reader
	 *            A reader to parse as a root document
	 * @exception java.io.IOException
	 *                Any IOException by DOM parser
	 */
	public void setup(Reader reader) throws IOException, SAXException,
			ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Return a new Document of the the instance and all children
	 * 
	 * @return a new Document holding this instance as its root element
	 * @exception javax.xml.parsers.ParserConfigurationException
	 *                Any ParserConfigurationException by DocumentBuilder
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// A fresh document, so the item becomes its root element.
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

	/**
	 * A getter for a element propetry that is not QName.
	 * 
	 * @return It was got only by getElementPropertyAsString
	 */
	public final String getContent() {
		return content_;
	}

	/**
	 * A Setter for a element propetry that is not QName.
	 * 
	 * @param content
	 *            It was sett only by setElementPropertyByString
	 */
	public final void setContent(String content) {
		content_ = content;
	}

	/**
	 * A getter for a attribute propetry that is not QName.
	 * 
	 * @return It was got only by getAttributePropertyAsString
	 */
	public final String getName() {
		return name_;
	}

	/**
	 * A Setter for a attribute propetry that is not QName.
	 * 
	 * @param name
	 *            It was sett only by setAttributePropertyByString
	 */
	public final void setName(String name) {
		name_ = name;
	}

	/**
	 * A getter for a attribute propetry that is not QName.
	 * 
	 * @return It was got only by getAttributePropertyAsString
	 */
	public final String getBeforecontent() {
		return beforecontent_;
	}

	/**
	 * A Setter for a attribute propetry that is not QName.
	 * 
	 * @param beforecontent
	 *            It was sett only by setAttributePropertyByString
	 */
	public final void setBeforecontent(String beforecontent) {
		beforecontent_ = beforecontent;
	}

	/**
	 * A getter for a attribute propetry that is not QName.
	 * 
	 * @return It was got only by getAttributePropertyAsString
	 */
	public final String getAftercontent() {
		return aftercontent_;
	}

	/**
	 * A Setter for a attribute propetry that is not QName.
	 * 
	 * @param aftercontent
	 *            It was sett only by setAttributePropertyByString
	 */
	public final void setAftercontent(String aftercontent) {
		aftercontent_ = aftercontent;
	}

	/**
	 * A getter for a attribute propetry that is not QName except default
	 * policy.
	 * 
	 * @return It was got only by getAttributePropertyAsString
	 */
	public final String getType() {
		// An unset type reads as TYPE_SUM, but type_ stays null, so makeElement and
		// makeTextElement still omit the attribute; only the getters apply this default.
		return (type_ == null) ? TYPE_SUM : type_;
	}

	/**
	 * A Setter for a attribute propetry that is not QName.
	 * 
	 * @param type
	 *            It was sett only by setAttributePropertyByString
	 */
	public final void setType(String type) {
		type_ = type;
	}

	public String makeTextDocument() {
		StringBuffer stringBuffer = new StringBuffer();
		makeTextElement(stringBuffer);
		return new String(stringBuffer);
	}

	public void makeTextElement(StringBuffer stringBuffer) {
		// The three makeTextElement overloads write the same text: the attributes in the order
		// name, beforecontent, aftercontent, type, each only when set, then the escaped content. A
		// change to one must be made in all three.
		stringBuffer.append("<item");
		if (name_ != null) {
			stringBuffer.append(" " + "name" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getName());
			// The value sits inside double quotes, so it is escaped for an attribute; the content
			// below is escaped as character data instead.
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			stringBuffer.append(stringValue);
			stringBuffer.append("\"");
		}
		if (beforecontent_ != null) {
			stringBuffer.append(" " + "beforecontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getBeforecontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			stringBuffer.append(stringValue);
			stringBuffer.append("\"");
		}
		if (aftercontent_ != null) {
			stringBuffer.append(" " + "aftercontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getAftercontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			stringBuffer.append(stringValue);
			stringBuffer.append("\"");
		}
		if (type_ != null) {
			stringBuffer.append(" " + "type" + "=\"");
			String stringValue;
			// type_ is non-null here, so getType returns it as stored and the "sum" default is
			// never written out.
			stringValue = URelaxer.getString(getType());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			stringBuffer.append(stringValue);
			stringBuffer.append("\"");
		}
		stringBuffer.append(">");
		String stringContent;
		stringContent = URelaxer.getString(getContent());
		stringContent = URelaxer.escapeCharData(stringContent);
		stringBuffer.append(stringContent);

		stringBuffer.append("</item>");

	}

	public void makeTextElement(Writer writer) throws IOException {
		writer.write("<item");
		if (name_ != null) {
			writer.write(" " + "name" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getName());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.write(stringValue);
			writer.write("\"");
		}
		if (beforecontent_ != null) {
			writer.write(" " + "beforecontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getBeforecontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.write(stringValue);
			writer.write("\"");
		}
		if (aftercontent_ != null) {
			writer.write(" " + "aftercontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getAftercontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.write(stringValue);
			writer.write("\"");
		}
		if (type_ != null) {
			writer.write(" " + "type" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getType());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.write(stringValue);
			writer.write("\"");
		}
		writer.write(">");
		String stringContent;
		stringContent = URelaxer.getString(getContent());
		stringContent = URelaxer.escapeCharData(stringContent);
		writer.write(stringContent);

		writer.write("</item>");

	}

	public void makeTextElement(PrintWriter writer) {
		writer.print("<item");
		if (name_ != null) {
			writer.print(" " + "name" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getName());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.print(stringValue);
			writer.print("\"");
		}
		if (beforecontent_ != null) {
			writer.print(" " + "beforecontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getBeforecontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.print(stringValue);
			writer.print("\"");
		}
		if (aftercontent_ != null) {
			writer.print(" " + "aftercontent" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getAftercontent());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.print(stringValue);
			writer.print("\"");
		}
		if (type_ != null) {
			writer.print(" " + "type" + "=\"");
			String stringValue;
			stringValue = URelaxer.getString(getType());
			stringValue = URelaxer.escapeAttrQuot(stringValue);
			writer.print(stringValue);
			writer.print("\"");
		}
		writer.print(">");
		String stringContent;
		stringContent = URelaxer.getString(getContent());
		stringContent = URelaxer.escapeCharData(stringContent);
		writer.print(stringContent);

		writer.print("</item>");

	}

	/**
	 * The attributes are written by makeTextElement itself, so these methods write nothing.
	 */
	public void makeTextAttribute(StringBuffer stringBuffer) {
	}

	public void makeTextAttribute(Writer writer) throws IOException {
	}

	public void makeTextAttribute(PrintWriter writer) {
	}

	public String getContentAsString() {

		String value = getContent();
		value = URelaxer.getString(value);
		return value;
	}

	public String getNameAsString() {

		String value = getName();
		value = URelaxer.getString(value);
		return value;
	}

	public String getBeforecontentAsString() {

		String value = getBeforecontent();
		value = URelaxer.getString(value);
		return value;
	}

	public String getAftercontentAsString() {

		String value = getAftercontent();
		value = URelaxer.getString(value);
		return value;
	}

	public String getTypeAsString() {

		String value = getType();
		value = URelaxer.getString(value);
		return value;
	}

	/**
	 * Every property is a string, so the value is stored unchanged, null included.
	 */
	public void setContentByString(String string) {

		String value = string;
		setContent(value);
	}

	public void setNameByString(String string) {

		String value = string;
		setName(value);
	}

	public void setBeforecontentByString(String string) {

		String value = string;
		setBeforecontent(value);
	}

	public void setAftercontentByString(String string) {

		String value = string;
		setAftercontent(value);
	}

	public void setTypeByString(String string) {

		String value = string;
		setType(value);
	}

	@Override
	public String toString() {

		try {
			// If building the markup throws, the default Object text is returned, so that failure
			// does not escape toString.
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
	public final void rSetParentRNode(IRNode iRNode) {
		parentRNode_ = iRNode;
	}

	@Override
	public IRNode[] rGetRNodes() {
		// An item has no child rnodes, so this always returns an empty array.
		List classNodes = new ArrayList();

		IRNode[] contextRNodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(contextRNodes);
	}

	@Override
	public final RContext rGetRContext() {
		return rContext_;
	}

	@Override
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		// With no child rnodes the loop never runs, and the context is kept on this item alone.
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	@Override
	public RContext rGetRContextResolved() {
		// The item's own context comes first, then the nearest ancestor's; the result is null when
		// neither this item nor any ancestor has one.
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	public static boolean isMatch(Element element) {
		if (!URelaxer.isTargetElement(element, "item")) {
			return false;
		}

		RStack stack = new RStack(element);

		boolean match = false;

		// an item holds no child elements
		if (!stack.isEmptyElement()) {
			return false;
		}

		return true;
	}

	public static boolean isMatch(RStack stack) {
		// This only peeks, so the stack is unchanged whether or not the element matches.
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		return isMatch(element);
	}

	public static boolean isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}
		if (isMatch(element)) {
			// Unlike isMatch(RStack), a match here consumes the element, so the caller's stack
			// moves past it; without a match the stack is left as it was.
			stack.popElement();
			return true;
		}
		return false;
	}

}
