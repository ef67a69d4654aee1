package jp.dravovio.jfc.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.util.DateTimeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Abstract base for an element whose id attribute is an xsd:dateTime. Subclasses supply the tag
 * name through getElementName. With FIELD access, XML binding reads the id_ field directly, not
 * getId or setId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefDateTime
    extends JFCPresentationModelitemStorerefBase
    implements Serializable , Cloneable {

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 */
	public JFCPresentationModelitemStorerefDateTime() {
		super();

		// fill auto Timestamp value
		id_ = URelaxer.makeAutoSQLTimestamp();

		// setup auto default
		errorcode_ = "";
		// Because errorcode and label start as empty strings rather than null, a freshly built
		// object writes them as empty attributes instead of leaving them out.
		label_ = "";
	}

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param src source element
	 */
	public JFCPresentationModelitemStorerefDateTime(
		JFCPresentationModelitemStorerefDateTime src
	) {
		super();
		setup(src);
	}

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param stack attribute stack
	 */
	public JFCPresentationModelitemStorerefDateTime(RStack stack) {
		super();
		setup(stack);
	}

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param document Document
	 */
	public JFCPresentationModelitemStorerefDateTime(Document document) {
		super();
		setup(document.getDocumentElement());
	}

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param element Element
	 */
	public JFCPresentationModelitemStorerefDateTime(Element element) {
		super();
		setup(element);
	}

	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param file File
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(File file)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(file);
	}
	
	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param uri URI
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(String uri)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(uri);
	}
	
	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param url URL
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(URL url)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(url);
	}
	
	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param in InputStream
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(InputStream in)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(in);
	}
	
	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param in InputSource
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(InputSource in)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(in);
	}
	
	/**
	 * ctor for JFCPresentationModelitemStorerefDateTime.
	 * @param in Reader
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public JFCPresentationModelitemStorerefDateTime(Reader in)
		throws IOException, SAXException, ParserConfigurationException {
		super();
		setup(in);
	}

	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param src source element
	 */
	public void setup(JFCPresentationModelitemStorerefDateTime src) {
		// All eight attributes are copied through the accessors, so id passes through getId's
		// conversion to Timestamp.
		setId(src.getId());
		setNoId(src.getNoId());
		setPriority(src.getPriorityAsInteger());
		setContent(src.getContent());
		setChoose(src.getChoose());
		setInvalid(src.getInvalid());
		setErrorcode(src.getErrorcode());
		setLabel(src.getLabel());
	}

	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param document Document
	 */
	public void setup(Document document) {
		setup(document.getDocumentElement());
	}

	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param element Element
	 */
	public void setup(Element element) {
		init(element);
	}

	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param stack attribute stack
	 */
	public void setup(RStack stack) {
		// This pops the element off the stack, so the caller's stack loses its top entry.
		init(stack.popElement());
	}

	/**
	 * initialize JFCPresentationModelitemStorerefDateTime.
	 * @param element Element
	 */
	protected void init(Element element) {
		// Every field is overwritten from the element's attributes, so the defaults set by the
		// no-argument constructor and any earlier values do not survive.
		id_ = URelaxer.getAttributePropertyAsSQLTimestamp(element, "id");
		noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
		priority_ =
			URelaxer.getAttributePropertyAsIntObject(element, "priority");
		content_ = URelaxer.getAttributePropertyAsString(element, "content");
		choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
		invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
		errorcode_ =
			URelaxer.getAttributePropertyAsString(element, "errorcode");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
	}

	/**
	 * make JFCPresentationModelitemStorerefDateTime.
	 * @param document_or_element Document or Element
	 */
	public void makeElement(Node document_or_element) {
		Document document;
		// Both a Document and an Element are accepted as the parent. Nodes must be created by the
		// document that owns them, so for an Element its owner document is used. A Document can
		// hold only one root element, so passing one that already has a root makes appendChild
		// throw.
		if (document_or_element instanceof Document) {
			document = (Document) document_or_element;
		} else {
			document = document_or_element.getOwnerDocument();
		}

		Element element =
			document.createElement(getElementName());
		// Attributes whose field is null are left out, while noId, choose and invalid are always
		// written. The three makeTextElement variants use the same order and rules and must stay
		// in step with this method.
		if (id_ != null) {
			URelaxer.setAttributePropertyBySQLTimestamp(
				element,
				"id",
				DateTimeUtil.getSQLTimestamp(id_)
			);
		}
		URelaxer.setAttributePropertyByBoolean(element, "noId", noId_);
		if (priority_ != null) {
			URelaxer.setAttributePropertyByInt(element, "priority", priority_);
		}
		if (content_ != null) {
			URelaxer.setAttributePropertyByString(element, "content", content_);
		}
		URelaxer.setAttributePropertyByBoolean(element, "choose", choose_);
		URelaxer.setAttributePropertyByBoolean(element, "invalid", invalid_);
		if (errorcode_ != null) {
			URelaxer.setAttributePropertyByString(element, "errorcode", errorcode_);
		}
		if (label_ != null) {
			URelaxer.setAttributePropertyByString(element, "label", label_);
		}

		// The element is attached only after all attributes are set.
		document_or_element.appendChild(element);
	}

	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param file File
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(File file)
		throws IOException, SAXException, ParserConfigurationException {
		// Going through toURI lets characters such as spaces in the path be escaped before the URL
		// is built.
		setup(file.toURI().toURL());
	}
	
	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param uri URI
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(String uri)
		throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri, 0));
	}
	
	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param url URL
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(URL url)
		throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}
	
	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param in InputStream
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(InputStream in)
		throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}
	
	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param in InputSource
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(InputSource in)
		throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}
	
	/**
	 * setup JFCPresentationModelitemStorerefDateTime.
	 * @param in Reader
	 * @exception IOException can't read
	 * @exception SAXException don't parse
	 * @exception ParserConfigurationException
	 */
	public void setup(Reader in)
		throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * make Document.
	 * @return Document
	 * @exception ParserConfigurationException
	 */
	public Document makeDocument()
		throws ParserConfigurationException {
		Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

	/**
	 * @return id
	 */
	public Timestamp getId() {
		// The field is held as a Date for XML binding, and every read converts it to a SQL
		// Timestamp.
		return DateTimeUtil.getSQLTimestamp(id_);
	}

	/**
	 * @param id id to set
	 */
	public void setId(Timestamp id) {
		id_ = id;
	}

	/**
	 * make Document as XML string.
	 * @return XML string
	 */
	public String makeTextDocument() {
		StringBuffer string = new StringBuffer();
		makeTextElement(string);
		// The result is only this element, with no XML declaration in front.
		return new String(string);
	}

	/**
	 * make fast XML string(StringBuffer)
	 * @param string StringBuffer
	 */
	public void makeTextElement(StringBuffer string) {
		// Only content, errorcode and label are run through escapeAttrQuot because they hold free
		// text. id, noId, priority, choose and invalid are written as converted, without escaping.
		string.append("<" + getElementName());
		if (id_ != null) {
			string.append(" id=\"");
			string.append(URelaxer.getString(getId()));
			string.append("\"");
		}
		string.append(" noId=\"");
		string.append(URelaxer.getString(getNoId()));
		string.append("\"");
		if (priority_ != null) {
			string.append(" priority=\"");
			string.append(URelaxer.getString(getPriority()));
			string.append("\"");
		}
		if (content_ != null) {
			string.append(" content=\"");
			string.append(
					URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))
			);
			string.append("\"");
		}
		string.append(" choose=\"");
		string.append(URelaxer.getString(getChoose()));
		string.append("\"");
		string.append(" invalid=\"");
		string.append(URelaxer.getString(getInvalid()));
		string.append("\"");
		if (errorcode_ != null) {
			string.append(" errorcode=\"");
			string.append(
					URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))
			);
			string.append("\"");
		}
		if (label_ != null) {
			string.append(" label=\"");
			string.append(
					URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))
			);
			string.append("\"");
		}
		string.append(">");

		// The element never has a body, so it is written as an empty start and end tag pair.
		string.append("</" + getElementName() + ">");
	}

	/**
	 * make fast XML string(Writer)
	 * @param string Writer
	 * @exception IOException can't write
	 */
	public void makeTextElement(Writer string) throws IOException {
		string.write("<" + getElementName());
		if (id_ != null) {
			string.write(" id=\"");
			string.write(URelaxer.getString(getId()));
			string.write("\"");
		}
		string.write(" noId=\"");
		string.write(URelaxer.getString(getNoId()));
		string.write("\"");
		if (priority_ != null) {
			string.write(" priority=\"");
			string.write(URelaxer.getString(getPriority()));
			string.write("\"");
		}
		if (content_ != null) {
			string.write(" content=\"");
			string.write(
					URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))
			);
			string.write("\"");
		}
		string.write(" choose=\"");
		string.write(URelaxer.getString(getChoose()));
		string.write("\"");
		string.write(" invalid=\"");
		string.write(URelaxer.getString(getInvalid()));
		string.write("\"");
		if (errorcode_ != null) {
			string.write(" errorcode=\"");
			string.write(
					URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))
			);
			string.write("\"");
		}
		if (label_ != null) {
			string.write(" label=\"");
			string.write(
					URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))
			);
			string.write("\"");
		}
		string.write(">");

		string.write("</" + getElementName() + ">");
	}

	/**
	 * make fast XML string(PrintWriter)
	 * @param string PrintWriter
	 */
	public void makeTextElement(PrintWriter string) {
		string.print("<" + getElementName());
		if (id_ != null) {
			string.print(" id=\"");
			string.print(URelaxer.getString(getId()));
			string.print("\"");
		}
		string.print(" noId=\"");
		string.print(URelaxer.getString(getNoId()));
		string.print("\"");
		if (priority_ != null) {
			string.print(" priority=\"");
			string.print(URelaxer.getString(getPriority()));
			string.print("\"");
		}
		if (content_ != null) {
			string.print(" content=\"");
			string.print(
					URelaxer.escapeAttrQuot(URelaxer.getString(getContent()))
			);
			string.print("\"");
		}
		string.print(" choose=\"");
		string.print(URelaxer.getString(getChoose()));
		string.print("\"");
		string.print(" invalid=\"");
		string.print(URelaxer.getString(getInvalid()));
		string.print("\"");
		if (errorcode_ != null) {
			string.print(" errorcode=\"");
			string.print(
					URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode()))
			);
			string.print("\"");
		}
		if (label_ != null) {
			string.print(" label=\"");
			string.print(
					URelaxer.escapeAttrQuot(URelaxer.getString(getLabel()))
			);
			string.print("\"");
		}
		string.print(">");

		string.print("</" + getElementName() + ">");
	}

	/**
	 * make XML string(attribute element)
	 * @param string StringBuffer
	 */
	public void makeTextAttribute(StringBuffer string) {
	}

	/**
	 * make XML string(attribute Writer)
	 * @param string Writer
	 * @exception IOException can't write
	 */
	public void makeTextAttribute(Writer string) throws IOException {
	}

	/**
	 * make XML string(attribute element)
	 * @param string PrintWriter
	 */
	public void makeTextAttribute(PrintWriter string) {
	}

	/**
	 * @return id
	 */
	public String getIdAsString() {
		return URelaxer.getString(getId());
	}

	/**
	 * @param id id to set
	 */
	public void setIdByString(String id) {
		// The text is parsed into a timestamp by URelaxer before it is stored.
		setId(URelaxer.getSQLTimestamp(id));
	}

	/**
	 * get XML string.
	 * @return XML string
	 */
	@Override
	public String toString() {
		// If building the XML fails for any reason, the superclass's toString is returned, so
		// toString never lets that exception out.
		try {
			return makeTextDocument();
		} catch (Exception exception) {
			return super.toString();
		}
	}

	/**
	 * setup by property list.
	 * @param pRPathList_ element
	 */
	public void setup(Map pRPathList_) {
		// The raw map is wrapped in an RPathList, so the same context rules apply as for the
		// overload below.
		setup(new RPathList(pRPathList_));
	}

	/**
	 * setup by property list.
	 * @param pRPathList_ element
	 */
	public void setup(RPathList pRPathList_) {
		// Paths are narrowed to this element's name first, so keys are read as "@attr" under that
		// context. Only keys that are present change a field and absent ones keep their current
		// value, unlike init, which overwrites every field.
		pRPathList_ = pRPathList_.newContext(getElementName());

		String property;
		property = pRPathList_.getValue("@id");
		if (property != null) {
			setId(URelaxer.getSQLTimestamp(property));
		}
		property = pRPathList_.getValue("@noId");
		if (property != null) {
			// The Boolean(String) constructor yields true only for "true" in any letter case; any
			// other text, including "1" or "yes", gives false.
			setNoId(new Boolean(property));
		}
		property = pRPathList_.getValue("@priority");
		if (property != null) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, and by then
			// id and noId have already been applied, so a failed call leaves the object partly
			// updated.
			setPriority(Integer.parseInt(property));
		}
		property = pRPathList_.getValue("@content");
		if (property != null) {
			setContent(property);
		}
		property = pRPathList_.getValue("@choose");
		if (property != null) {
			setChoose(new Boolean(property));
		}
		property = pRPathList_.getValue("@invalid");
		if (property != null) {
			setInvalid(new Boolean(property));
		}
		property = pRPathList_.getValue("@errorcode");
		if (property != null) {
			setErrorcode(property);
		}
		property = pRPathList_.getValue("@label");
		if (property != null) {
			setLabel(property);
		}
	}

	/**
	 * get attribute value.
	 * @param name_ attribute name
	 * @return value
	 */
	public Object plGet(String name_) {
		Object value_;
		// The name is resolved against the current path context. Any name other than the eight
		// attributes throws IllegalArgumentException carrying the name as passed in.
		String name = RPathList.getCurrentContextName(name_);

		if ("@id".equals(name)) {
			value_ = getId();
		} else if ("@noId".equals(name)) {
			value_ = new Boolean(getNoId());
		} else if ("@priority".equals(name)) {
			value_ = new Integer(getPriority());
		} else if ("@content".equals(name)) {
			value_ = getContent();
		} else if ("@choose".equals(name)) {
			value_ = new Boolean(getChoose());
		} else if ("@invalid".equals(name)) {
			value_ = new Boolean(getInvalid());
		} else if ("@errorcode".equals(name)) {
			value_ = getErrorcode();
		} else if ("@label".equals(name)) {
			value_ = getLabel();
		} else {
			throw new IllegalArgumentException(name_);
		}

		return value_;
	}

	/**
	 * set property value.
	 * @param name_ property name
	 * @param value_ value
	 */
	public void plSet(String name_, Object value_) {
		String name = RPathList.getCurrentContextName(name_);

		if ("@id".equals(name)) {
			setId(URelaxer.getSQLTimestampObject(value_));
		} else if ("@noId".equals(name)) {
			setNoId(URelaxer.getBooleanValue(value_));
		} else if ("@priority".equals(name)) {
			setPriority(URelaxer.getIntValue(value_));
		} else if ("@content".equals(name)) {
			// A null value_ throws NullPointerException here, and likewise for errorcode and
			// label.
			setContent(value_.toString());
		} else if ("@choose".equals(name)) {
			setChoose(URelaxer.getBooleanValue(value_));
		} else if ("@invalid".equals(name)) {
			setInvalid(URelaxer.getBooleanValue(value_));
		} else if ("@errorcode".equals(name)) {
			setErrorcode(value_.toString());
		} else if ("@label".equals(name)) {
			setLabel(value_.toString());
		} else {
			throw new IllegalArgumentException(name_);
		}
	}

	/**
	 * add property value.
	 * @param name_ property name
	 * @param value_ value
	 */
	public void plAdd(String name_, Object value_) {
		String name = RPathList.getCurrentContextName(name_);

		// Every attribute holds one value, so adding behaves exactly like plSet and replaces the
		// current value.
		if ("@id".equals(name)) {
			setId(URelaxer.getSQLTimestampObject(value_));
		} else if ("@noId".equals(name)) {
			setNoId(URelaxer.getBooleanValue(value_));
		} else if ("@priority".equals(name)) {
			setPriority(URelaxer.getIntValue(value_));
		} else if ("@content".equals(name)) {
			setContent(value_.toString());
		} else if ("@choose".equals(name)) {
			setChoose(URelaxer.getBooleanValue(value_));
		} else if ("@invalid".equals(name)) {
			setInvalid(URelaxer.getBooleanValue(value_));
		} else if ("@errorcode".equals(name)) {
			setErrorcode(value_.toString());
		} else if ("@label".equals(name)) {
			setLabel(value_.toString());
		} else {
			throw new IllegalArgumentException(name_);
		}
	}

	/**
	 * get attribute value as String.
	 * @param name_ attribute name
	 * @return String value
	 */
	public String plGetAsString(String name_) {
		// This throws the same IllegalArgumentException as plGet for an unknown name.
		return URelaxer.getString(plGet(name_));
	}

	/**
	 * set property value by String.
	 * @param name_ property name
	 * @param value_ String value
	 */
	public void plSetByString(String name_, String value_) {
		String name = RPathList.getCurrentContextName(name_);

		if ("@id".equals(name)) {
			setIdByString(value_);
		} else if ("@noId".equals(name)) {
			setNoIdByString(value_);
		} else if ("@priority".equals(name)) {
			setPriorityByString(value_);
		} else if ("@content".equals(name)) {
			setContentByString(value_);
		} else if ("@choose".equals(name)) {
			setChooseByString(value_);
		} else if ("@invalid".equals(name)) {
			setInvalidByString(value_);
		} else if ("@errorcode".equals(name)) {
			setErrorcodeByString(value_);
		} else if ("@label".equals(name)) {
			setLabelByString(value_);
		} else {
			throw new IllegalArgumentException(name_);
		}
	}

	/**
	 * add property value by String.
	 * @param name_ property name
	 * @param value_ String value
	 */
	public void plAddByString(String name_, String value_) {
		String name = RPathList.getCurrentContextName(name_);

		// As with plAdd, each attribute is single-valued, so this matches plSetByString.
		if ("@id".equals(name)) {
			setIdByString(value_);
		} else if ("@noId".equals(name)) {
			setNoIdByString(value_);
		} else if ("@priority".equals(name)) {
			setPriorityByString(value_);
		} else if ("@content".equals(name)) {
			setContentByString(value_);
		} else if ("@choose".equals(name)) {
			setChooseByString(value_);
		} else if ("@invalid".equals(name)) {
			setInvalidByString(value_);
		} else if ("@errorcode".equals(name)) {
			setErrorcodeByString(value_);
		} else if ("@label".equals(name)) {
			setLabelByString(value_);
		} else {
			throw new IllegalArgumentException(name_);
		}
	}

	/**
	 * get XML tag name.
	 * @return element name
	 */
	abstract public String getElementName();

	/**
	 * <p>id</p>
	 */
	@XmlAttribute(name="id")
	protected Date id_;        // xsd:dateTime
}
