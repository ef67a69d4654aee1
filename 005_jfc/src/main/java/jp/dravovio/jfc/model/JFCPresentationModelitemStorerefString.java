/*
 * Maps one XML element carrying the attributes id, noId, priority, content, choose, invalid,
 * errorcode and label to and from an object, and each concrete subclass supplies the element's tag
 * name through getElementName. Input from a file, URI, URL, stream, reader, DOM node or RStack
 * becomes a DOM element, and init then reads every attribute from it. A Map or RPathList takes a
 * separate path that sets only the attributes present. Output goes either into a DOM tree through
 * makeElement or into text through the three makeTextElement overloads. The pl* methods read and
 * set the same eight attributes, choosing one by the last context name of a path.
 */
package jp.dravovio.jfc.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Field access means JAXB binds fields such as id_ directly, not through the getters. The class
 * stays abstract because getElementName has no body here, and every writer and the RPathList
 * reader use it.
 */
@javax.xml.bind.annotation.XmlAccessorType(value = XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefString extends JFCPresentationModelitemStorerefBase implements java.io.Serializable, Cloneable {
	/**
	 * Only id_, errorcode_ and label_ start as empty strings. The writers skip a string attribute
	 * only when it is null, so a fresh object writes these three as empty attributes, while
	 * content and priority follow the defaults of their inherited fields.
	 */
	public JFCPresentationModelitemStorerefString() {
		this.id_ = "";
		this.errorcode_ = "";
		this.label_ = "";
	}
	/**
	 * Copies through the source's getters and this object's setters, so a setter overridden in a
	 * subclass also runs during the copy.
	 */
	public JFCPresentationModelitemStorerefString(final JFCPresentationModelitemStorerefString source) {
		super();
		this.setup(source);
	}
	/**
	 * Consumes the next element on the stack; see setup(RStack).
	 */
	public JFCPresentationModelitemStorerefString(final RStack stack) {
		super();
		this.setup(stack);
	}
	public JFCPresentationModelitemStorerefString(final Document doc) {
		super();
		this.setup(doc.getDocumentElement());
	}
	public JFCPresentationModelitemStorerefString(final Element element) {
		super();
		this.setup(element);
	}
	/**
	 * Each of the input-based constructors parses the whole input into a DOM document and reads
	 * attributes from its root element only, without checking the root's tag name; parse and I/O
	 * failures surface as the declared exceptions.
	 */
	public JFCPresentationModelitemStorerefString(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(file);
	}
	public JFCPresentationModelitemStorerefString(final String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(uri);
	}
	public JFCPresentationModelitemStorerefString(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(url);
	}
	public JFCPresentationModelitemStorerefString(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(in);
	}
	public JFCPresentationModelitemStorerefString(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(is);
	}
	public JFCPresentationModelitemStorerefString(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		super();
		this.setup(reader);
	}
	/**
	 * Priority is read through getPriorityAsInteger rather than getPriority, while the other seven
	 * attributes pass straight from getter to setter; a null source throws NullPointerException on
	 * the first call.
	 */
	public void setup(final JFCPresentationModelitemStorerefString source) {
		this.setId(source.getId());
		this.setNoId(source.getNoId());
		this.setPriority(source.getPriorityAsInteger());
		this.setContent(source.getContent());
		this.setChoose(source.getChoose());
		this.setInvalid(source.getInvalid());
		this.setErrorcode(source.getErrorcode());
		this.setLabel(source.getLabel());
	}
	public void setup(final Document doc) {
		this.setup(doc.getDocumentElement());
	}
	public void setup(final Element element) {
		this.init(element);
	}
	/**
	 * popElement removes the element from the stack, so each call moves the stack on by one and
	 * the next reader sees the following element.
	 */
	public void setup(final RStack stack) {
		this.init(stack.popElement());
	}
	/**
	 * Assigns all eight fields, even for attributes the element lacks, so unlike setup(RPathList)
	 * it never keeps earlier values; the URelaxer helpers decide what a missing attribute becomes.
	 */
	protected void init( final Element element) {
		this.id_ = URelaxer.getAttributePropertyAsString(element, "id");
		this.noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
		this.priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
		this.content_ = URelaxer.getAttributePropertyAsString(element, "content");
		this.choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
		this.invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
		this.errorcode_ = URelaxer.getAttributePropertyAsString(element, "errorcode");
		this.label_ = URelaxer.getAttributePropertyAsString(element, "label");
	}
	/**
	 * A Document has no owner document of its own, so when the parent is a Document the element is
	 * created in it directly; otherwise it is created in the parent's owner document. Either way
	 * it ends up as the parent's last child.
	 */
	public void makeElement(final org.w3c.dom.Node parent) {
		final Document doc;
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		final Element element = doc.createElement(this.getElementName());
		// String attributes and priority are omitted when null, but noId, choose and invalid are
		// written on every call.
		if (this.id_ != null) {
			URelaxer.setAttributePropertyByString(element, "id", this.id_);
		}
		URelaxer.setAttributePropertyByBoolean(element, "noId", this.noId_);
		if (this.priority_ != null) {
			URelaxer.setAttributePropertyByInt(element, "priority", this.priority_);
		}
		if (this.content_ != null) {
			URelaxer.setAttributePropertyByString(element, "content", this.content_);
		}
		URelaxer.setAttributePropertyByBoolean(element, "choose", this.choose_);
		URelaxer.setAttributePropertyByBoolean(element, "invalid", this.invalid_);
		if (this.errorcode_ != null) {
			URelaxer.setAttributePropertyByString(element, "errorcode", this.errorcode_);
		}
		if (this.label_ != null) {
			URelaxer.setAttributePropertyByString(element, "label", this.label_);
		}
		parent.appendChild(element);
	}
	/**
	 * A File goes through its URI to a URL, so it resolves the same way as a URL argument.
	 */
	public void setup(final java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file.toURI().toURL());
	}
	/**
	 * The string is fetched as a URI, not parsed as XML text; to parse XML held in a string, pass
	 * a Reader instead.
	 */
	public void setup(final String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(uri, 0));
	}
	public void setup(final java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(url, 0));
	}
	public void setup(final java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(in, 0));
	}
	public void setup(final org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(is, 0));
	}
	public void setup(final java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(reader, 0));
	}
	/**
	 * The new document is empty, so makeElement takes its Document branch and the element becomes
	 * the document's root.
	 */
	public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		final Document doc = UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}
	/**
	 * Bound as the id attribute under JAXB field access; while it is null, every writer here
	 * leaves the attribute out.
	 */
	@XmlAttribute(name = "id")
	protected String id_;
	public String getId() {
		return this.id_;
	}
	public void setId(final String id) {
		this.id_ = id;
	}
	/**
	 * Returns only the element's markup, with no XML declaration in front.
	 */
	public String makeTextDocument() {
		final StringBuffer buffer = new StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * Attributes come out in the fixed order id, noId, priority, content, choose, invalid,
	 * errorcode, label, the same as in the Writer and PrintWriter overloads, so a new attribute
	 * must be added to all three. For instance, if id_ is null the text begins with the tag name
	 * followed directly by noId=.
	 */
	public void makeTextElement(final StringBuffer buffer) {
		buffer.append("<" + this.getElementName());
		if (this.id_ != null) {
			buffer.append(" id=\"");
			// Only the four free-text attributes go through escapeAttrQuot; the flags and priority
			// are written without escaping.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
			buffer.append("\"");
		}
		buffer.append(" noId=\"");
		buffer.append(URelaxer.getString(this.getNoId()));
		buffer.append("\"");
		if (this.priority_ != null) {
			buffer.append(" priority=\"");
			buffer.append(URelaxer.getString(this.getPriority()));
			buffer.append("\"");
		}
		if (this.content_ != null) {
			buffer.append(" content=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			buffer.append("\"");
		}
		buffer.append(" choose=\"");
		buffer.append(URelaxer.getString(this.getChoose()));
		buffer.append("\"");
		buffer.append(" invalid=\"");
		buffer.append(URelaxer.getString(this.getInvalid()));
		buffer.append("\"");
		if (this.errorcode_ != null) {
			buffer.append(" errorcode=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			buffer.append("\"");
		}
		if (this.label_ != null) {
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			buffer.append("\"");
		}
		// The element never has children, so the start tag is closed at once and followed by an
		// end tag instead of being written as a self-closing tag.
		buffer.append(">");
		buffer.append("</" + this.getElementName() + ">");
	}
	/**
	 * Writes the same text as the StringBuffer overload straight to the Writer; an IOException
	 * propagates, and whatever was written before the failure stays written.
	 */
	public void makeTextElement(final java.io.Writer buffer) throws java.io.IOException {
		buffer.write("<" + this.getElementName());
		if (this.id_ != null) {
			buffer.write(" id=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
			buffer.write("\"");
		}
		buffer.write(" noId=\"");
		buffer.write(URelaxer.getString(this.getNoId()));
		buffer.write("\"");
		if (this.priority_ != null) {
			buffer.write(" priority=\"");
			buffer.write(URelaxer.getString(this.getPriority()));
			buffer.write("\"");
		}
		if (this.content_ != null) {
			buffer.write(" content=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			buffer.write("\"");
		}
		buffer.write(" choose=\"");
		buffer.write(URelaxer.getString(this.getChoose()));
		buffer.write("\"");
		buffer.write(" invalid=\"");
		buffer.write(URelaxer.getString(this.getInvalid()));
		buffer.write("\"");
		if (this.errorcode_ != null) {
			buffer.write(" errorcode=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			buffer.write("\"");
		}
		if (this.label_ != null) {
			buffer.write(" label=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</" + this.getElementName() + ">");
	}
	/**
	 * PrintWriter swallows I/O errors instead of throwing, so a failed write here shows only
	 * through the writer's checkError.
	 */
	public void makeTextElement(final java.io.PrintWriter buffer) {
		buffer.print("<" + this.getElementName());
		if (this.id_ != null) {
			buffer.print(" id=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getId())));
			buffer.print("\"");
		}
		buffer.print(" noId=\"");
		buffer.print(URelaxer.getString(this.getNoId()));
		buffer.print("\"");
		if (this.priority_ != null) {
			buffer.print(" priority=\"");
			buffer.print(URelaxer.getString(this.getPriority()));
			buffer.print("\"");
		}
		if (this.content_ != null) {
			buffer.print(" content=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			buffer.print("\"");
		}
		buffer.print(" choose=\"");
		buffer.print(URelaxer.getString(this.getChoose()));
		buffer.print("\"");
		buffer.print(" invalid=\"");
		buffer.print(URelaxer.getString(this.getInvalid()));
		buffer.print("\"");
		if (this.errorcode_ != null) {
			buffer.print(" errorcode=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			buffer.print("\"");
		}
		if (this.label_ != null) {
			buffer.print(" label=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</" + this.getElementName() + ">");
	}
	public void makeTextAttribute(final StringBuffer buffer) {
	}
	public void makeTextAttribute(final java.io.Writer buffer) throws java.io.IOException {
	}
	public void makeTextAttribute(final java.io.PrintWriter buffer) {
	}
	public String getIdAsString() {
		return URelaxer.getString(this.getId());
	}
	public void setIdByString(String string) {
		this.setId(string);
	}
	/**
	 * If building the text throws, the superclass's toString is returned, so that exception does
	 * not escape toString.
	 */
	public String toString() {
		try{
			return this.makeTextDocument();
		} catch(final Exception e) {
			return super.toString();
		}
	}
	/**
	 * Wraps the map in an RPathList and takes the path-based route below.
	 */
	public void setup(final java.util.Map map) {
		this.setup(new RPathList(map));
	}
	/**
	 * Narrows the list to this element's name, then reads each @ key. A missing key leaves the
	 * current field value in place, so this merges into the object rather than resetting it.
	 */
	public void setup(RPathList paths) {
		paths = paths.newContext(this.getElementName());
		String string;
		string = paths.getValue("@id");
		if (string != null) {
			this.setId(string);
		}
		string = paths.getValue("@noId");
		if (string != null) {
			// new Boolean(String) is true only for "true" in any letter case, so "yes" or "1" sets
			// the flag to false.
			this.setNoId(new Boolean(string));
		}
		string = paths.getValue("@priority");
		if (string != null) {
			// Integer.parseInt throws NumberFormatException on text such as "high". At that point
			// id and noId are already set and the attributes after priority are untouched.
			this.setPriority(Integer.parseInt(string));
		}
		string = paths.getValue("@content");
		if (string != null) {
			this.setContent(string);
		}
		string = paths.getValue("@choose");
		if (string != null) {
			this.setChoose(new Boolean(string));
		}
		string = paths.getValue("@invalid");
		if (string != null) {
			this.setInvalid(new Boolean(string));
		}
		string = paths.getValue("@errorcode");
		if (string != null) {
			this.setErrorcode(string);
		}
		string = paths.getValue("@label");
		if (string != null) {
			this.setLabel(string);
		}
	}
	public Object plGet(final String path) {
		final String contextname = RPathList.getCurrentContextName(path);
		if("@id".equals(contextname)) {
			return this.getId();
		}
		if("@noId".equals(contextname)) {
			return new Boolean(this.getNoId());
		}
		if("@priority".equals(contextname)) {
			return new Integer(this.getPriority());
		}
		if("@content".equals(contextname)) {
			return this.getContent();
		}
		if("@choose".equals(contextname)) {
			return new Boolean(this.getChoose());
		}
		if("@invalid".equals(contextname)) {
			return new Boolean(this.getInvalid());
		}
		if("@errorcode".equals(contextname)) {
			return this.getErrorcode();
		}
		if("@label".equals(contextname)) {
			return this.getLabel();
		}
		throw new IllegalArgumentException(path);
	}
	/**
	 * String attributes take value.toString(), so a null value throws NullPointerException; flags
	 * and priority are converted by URelaxer.getBooleanValue and getIntValue.
	 */
	public void plSet(final String path, final Object value) {
		final String contextname = RPathList.getCurrentContextName(path);
		if ("@id".equals(contextname)) {
			this.setId(value.toString());
			return;
		}
		if ("@noId".equals(contextname)) {
			this.setNoId(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@priority".equals(contextname)) {
			this.setPriority(URelaxer.getIntValue(value));
			return;
		}
		if ("@content".equals(contextname)) {
			this.setContent(value.toString());
			return;
		}
		if ("@choose".equals(contextname)) {
			this.setChoose(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@invalid".equals(contextname)) {
			this.setInvalid(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@errorcode".equals(contextname)) {
			this.setErrorcode(value.toString());
			return;
		}
		if ("@label".equals(contextname)) {
			this.setLabel(value.toString());
			return;
		}
		throw new IllegalArgumentException(path);
	}
	/**
	 * Each attribute holds a single value, so adding works exactly like plSet and replaces the
	 * current value.
	 */
	public void plAdd(final String path, final Object value) {
		final String contextname = RPathList.getCurrentContextName(path);
		if ("@id".equals(contextname)) {
			this.setId(value.toString());
			return;
		}
		if ("@noId".equals(contextname)) {
			this.setNoId(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@priority".equals(contextname)) {
			this.setPriority(URelaxer.getIntValue(value));
			return;
		}
		if ("@content".equals(contextname)) {
			this.setContent(value.toString());
			return;
		}
		if ("@choose".equals(contextname)) {
			this.setChoose(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@invalid".equals(contextname)) {
			this.setInvalid(URelaxer.getBooleanValue(value));
			return;
		}
		if ("@errorcode".equals(contextname)) {
			this.setErrorcode(value.toString());
			return;
		}
		if ("@label".equals(contextname)) {
			this.setLabel(value.toString());
			return;
		}
		throw new IllegalArgumentException(path);
	}
	/**
	 * An unknown path still throws IllegalArgumentException, because the lookup goes through
	 * plGet.
	 */
	public String plGetAsString(final String path) {
		return URelaxer.getString(this.plGet(path));
	}
	/**
	 * Routes through the ByString setters, so text is converted by those setters' rules, not by
	 * the URelaxer object converters that plSet uses.
	 */
	public void plSetByString(final String path, final String value) {
		final String contextname = RPathList.getCurrentContextName(path);
		if ("@id".equals(contextname)) {
			this.setIdByString(value);
			return;
		}
		if ("@noId".equals(contextname)) {
			this.setNoIdByString(value);
			return;
		}
		if ("@priority".equals(contextname)) {
			this.setPriorityByString(value);
			return;
		}
		if ("@content".equals(contextname)) {
			this.setContentByString(value);
			return;
		}
		if ("@choose".equals(contextname)) {
			this.setChooseByString(value);
			return;
		}
		if ("@invalid".equals(contextname)) {
			this.setInvalidByString(value);
			return;
		}
		if ("@errorcode".equals(contextname)) {
			this.setErrorcodeByString(value);
			return;
		}
		if ("@label".equals(contextname)) {
			this.setLabelByString(value);
			return;
		}
		throw new IllegalArgumentException(path);
	}
	/**
	 * Behaves like plSetByString: an add on a single-valued attribute overwrites it.
	 */
	public void plAddByString( final String path, final String value) {
		final String contextname = RPathList.getCurrentContextName(path);
		if ("@id".equals(contextname)) {
			this.setIdByString(value);
			return;
		}
		if ("@noId".equals(contextname)) {
			this.setNoIdByString(value);
			return;
		}
		if ("@priority".equals(contextname)) {
			this.setPriorityByString(value);
			return;
		}
		if ("@content".equals(contextname)) {
			this.setContentByString(value);
			return;
		}
		if ("@choose".equals(contextname)) {
			this.setChooseByString(value);
			return;
		}
		if ("@invalid".equals(contextname)) {
			this.setInvalidByString(value);
			return;
		}
		if ("@errorcode".equals(contextname)) {
			this.setErrorcodeByString(value);
			return;
		}
		if ("@label".equals(contextname)) {
			this.setLabelByString(value);
			return;
		}
		throw new IllegalArgumentException(path);
	}
	/**
	 * Names the element for every reader and writer here: the tag created in makeElement, the tag
	 * written by makeTextElement and the context chosen in setup(RPathList).
	 */
	public abstract String getElementName();
}
