/*
 * Maps one XML element, whose tag name a subclass supplies through getElementName, onto eight
 * attribute values (a date id plus noId, priority, content, choose, invalid, errorcode and label)
 * and back again. The File, URL, URI, stream and reader inputs are parsed into a DOM document
 * whose root element goes to init, and an RStack supplies an already parsed element instead. Maps
 * and RPathList inputs read "@name" values under the element-name context. Output goes either to a
 * DOM node (makeElement, makeDocument) or to text through three makeTextElement overloads that
 * emit the same tag, and toString uses that text. The pl* methods read or write one attribute
 * picked by the last name in a path.
 */
package jp.dravovio.jfc.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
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
 * With field access, JAXB binds id_ directly as the id attribute, so the accessors that convert
 * between java.util.Date and java.sql.Date play no part in that binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefDate extends JFCPresentationModelitemStorerefBase implements Serializable, Cloneable
{

	/**
	 * Constructor
	 */
	public JFCPresentationModelitemStorerefDate()
	{
		super();
		// The id starts from URelaxer.makeAutoSQLDate, and errorcode and label start as empty
		// strings rather than null, so the text writers still emit them as empty attributes.
		id_ = URelaxer.makeAutoSQLDate();
		errorcode_ = "";
		label_ = "";
	}

	/**
	 * Copies the eight attribute values from another instance through its public getters and this
	 * object's setters, so any conversion in those accessors applies to the copy.
	 */
	public JFCPresentationModelitemStorerefDate(JFCPresentationModelitemStorerefDate source)
	{
		super();
		setup(source);
	}

	public JFCPresentationModelitemStorerefDate(RStack stack)
	{
		super();
		setup(stack);
	}

	/**
	 * Only the document's root element is read; other top-level nodes are ignored.
	 */
	public JFCPresentationModelitemStorerefDate(Document doc)
	{
		super();
		setup(doc.getDocumentElement());
	}

	public JFCPresentationModelitemStorerefDate(Element element)
	{
		super();
		setup(element);
	}

	public JFCPresentationModelitemStorerefDate(File file) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(file);
	}

	public JFCPresentationModelitemStorerefDate(String uri) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(uri);
	}

	public JFCPresentationModelitemStorerefDate(URL url) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(url);
	}

	public JFCPresentationModelitemStorerefDate(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(in);
	}

	public JFCPresentationModelitemStorerefDate(InputSource is) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(is);
	}

	public JFCPresentationModelitemStorerefDate(Reader reader) throws IOException, SAXException, ParserConfigurationException
	{
		super();
		setup(reader);
	}

	/**
	 * Priority is read in its Integer form, which matches the object-typed priority_ field that
	 * makeElement and the text writers check for null.
	 */
	public void setup(JFCPresentationModelitemStorerefDate source)
	{
		setId(source.getId());
		setNoId(source.getNoId());
		setPriority(source.getPriorityAsInteger());
		setContent(source.getContent());
		setChoose(source.getChoose());
		setInvalid(source.getInvalid());
		setErrorcode(source.getErrorcode());
		setLabel(source.getLabel());
	}

	public void setup(final Document doc)
	{
		setup(doc.getDocumentElement());
	}

	public void setup(final Element element)
	{
		init(element);
	}

	/**
	 * Pops the next element off the stack, so each object built this way advances the stack by
	 * exactly one element.
	 */
	public void setup(RStack stack)
	{
		init(stack.popElement());
	}

	/**
	 * Unlike setup(RPathList), this assigns all eight fields from the element, replacing any
	 * values already held, including the defaults set by the no-argument constructor.
	 */
	protected void init(final Element element)
	{
		id_ = URelaxer.getAttributePropertyAsSQLDate(element, "id");
		noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
		priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
		content_ = URelaxer.getAttributePropertyAsString(element, "content");
		choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
		invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
		errorcode_ = URelaxer.getAttributePropertyAsString(element, "errorcode");
		label_ = URelaxer.getAttributePropertyAsString(element, "label");
	}

	/**
	 * The parent may be the Document itself, which makes this element the root, or any node inside
	 * a document, in which case the element is created through that node's owner document.
	 */
	public void makeElement(Node parent)
	{
		Document doc;
		if (parent instanceof Document)
			doc = (Document) parent;
		else
			doc = parent.getOwnerDocument();
		Element element = doc.createElement(getElementName());
		// Object-valued fields are written only when non-null, but the three flags are always
		// written, so a round trip through init always sees noId, choose and invalid.
		if (id_ != null)
			URelaxer.setAttributePropertyBySQLDate(element, "id", DateTimeUtil.getSQLDate(id_));
		URelaxer.setAttributePropertyByBoolean(element, "noId", noId_);
		if (priority_ != null)
			URelaxer.setAttributePropertyByInt(element, "priority", priority_);
		if (content_ != null)
			URelaxer.setAttributePropertyByString(element, "content", content_);
		URelaxer.setAttributePropertyByBoolean(element, "choose", choose_);
		URelaxer.setAttributePropertyByBoolean(element, "invalid", invalid_);
		if (errorcode_ != null)
			URelaxer.setAttributePropertyByString(element, "errorcode", errorcode_);
		if (label_ != null)
			URelaxer.setAttributePropertyByString(element, "label", label_);
		// The element is attached only after all its attributes are set, so the parent never holds
		// a partly filled element.
		parent.appendChild(element);
	}

	public void setup(File file) throws IOException, SAXException, ParserConfigurationException
	{
		// Converting the file to a URL means file input follows the same parse path as setup(URL).
		setup(file.toURI().toURL());
	}

	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException
	{
		// The string is treated as a URI for UJAXP to load and parse; the resulting document goes
		// through setup(Document) to init.
		setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(in, 0));
	}

	public void setup(final InputSource is) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(is, 0));
	}

	public void setup(final Reader reader) throws IOException, SAXException, ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * Passing the new empty document as the parent takes the Document branch of makeElement, so
	 * this element becomes the document root.
	 */
	public Document makeDocument() throws ParserConfigurationException
	{
		Document doc = UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}

	/**
	 * The field holds a java.util.Date; every call converts it to a java.sql.Date through
	 * DateTimeUtil.
	 */
	public java.sql.Date getId()
	{
		return DateTimeUtil.getSQLDate(id_);
	}

	/**
	 * The reverse conversion stores the value as a java.util.Date, the type JAXB binds through the
	 * id_ field.
	 */
	public void setId(java.sql.Date value)
	{
		this.id_ = DateTimeUtil.getUtilDate(value);
	}

	/**
	 * The result is only the element text from makeTextElement; no XML declaration is added.
	 */
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Writes a start tag with attributes in a fixed order (id, noId, priority, content, choose,
	 * invalid, errorcode, label) and then an explicit end tag with no children. Only content,
	 * errorcode and label pass through escapeAttrQuot. For example, with id and priority null and
	 * content "a", the output has the form <name noId="…" content="a" choose="…" invalid="…"
	 * …></name>. The Writer and PrintWriter overloads repeat this sequence and must be kept in
	 * step with it and with makeElement.
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		buffer.append("<" + getElementName());
		if (id_ != null)
		{
			buffer.append(" id=\"");
			buffer.append(URelaxer.getString(getId()));
			buffer.append("\"");
		}
		buffer.append(" noId=\"");
		buffer.append(URelaxer.getString(getNoId()));
		buffer.append("\"");
		if (priority_ != null)
		{
			buffer.append(" priority=\"");
			buffer.append(URelaxer.getString(getPriority()));
			buffer.append("\"");
		}
		if (content_ != null)
		{
			buffer.append(" content=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			buffer.append("\"");
		}
		buffer.append(" choose=\"");
		buffer.append(URelaxer.getString(getChoose()));
		buffer.append("\"");
		buffer.append(" invalid=\"");
		buffer.append(URelaxer.getString(getInvalid()));
		buffer.append("\"");
		if (errorcode_ != null)
		{
			buffer.append(" errorcode=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.append("\"");
		}
		if (label_ != null)
		{
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</" + getElementName() + ">");
	}

	/**
	 * Any IOException from the writer propagates at once, so the writer may already hold part of
	 * the tag when it is thrown.
	 */
	public void makeTextElement(Writer buffer) throws IOException
	{
		buffer.write("<" + getElementName());
		if (id_ != null)
		{
			buffer.write(" id=\"");
			buffer.write(URelaxer.getString(getId()));
			buffer.write("\"");
		}
		buffer.write(" noId=\"");
		buffer.write(URelaxer.getString(getNoId()));
		buffer.write("\"");
		if (priority_ != null)
		{
			buffer.write(" priority=\"");
			buffer.write(URelaxer.getString(getPriority()));
			buffer.write("\"");
		}
		if (content_ != null)
		{
			buffer.write(" content=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			buffer.write("\"");
		}
		buffer.write(" choose=\"");
		buffer.write(URelaxer.getString(getChoose()));
		buffer.write("\"");
		buffer.write(" invalid=\"");
		buffer.write(URelaxer.getString(getInvalid()));
		buffer.write("\"");
		if (errorcode_ != null)
		{
			buffer.write(" errorcode=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.write("\"");
		}
		if (label_ != null)
		{
			buffer.write(" label=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</" + getElementName() + ">");
	}

	/**
	 * PrintWriter.print does not throw; a write failure shows only through the writer's
	 * checkError.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		buffer.print("<" + getElementName());
		if (id_ != null)
		{
			buffer.print(" id=\"");
			buffer.print(URelaxer.getString(getId()));
			buffer.print("\"");
		}
		buffer.print(" noId=\"");
		buffer.print(URelaxer.getString(getNoId()));
		buffer.print("\"");
		if (priority_ != null)
		{
			buffer.print(" priority=\"");
			buffer.print(URelaxer.getString(getPriority()));
			buffer.print("\"");
		}
		if (content_ != null)
		{
			buffer.print(" content=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			buffer.print("\"");
		}
		buffer.print(" choose=\"");
		buffer.print(URelaxer.getString(getChoose()));
		buffer.print("\"");
		buffer.print(" invalid=\"");
		buffer.print(URelaxer.getString(getInvalid()));
		buffer.print("\"");
		if (errorcode_ != null)
		{
			buffer.print(" errorcode=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.print("\"");
		}
		if (label_ != null)
		{
			buffer.print(" label=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</" + getElementName() + ">");
	}

	/**
	 * Writes nothing, because makeTextElement already emits all of this element's attributes
	 * inside its start tag.
	 */
	public void makeTextAttribute(StringBuffer buffer)
	{
	}

	public void makeTextAttribute(Writer buffer) throws IOException
	{
	}

	public void makeTextAttribute(PrintWriter buffer)
	{
	}

	public String getIdAsString()
	{
		// Formats the converted java.sql.Date through URelaxer.getString, the same form the text
		// writers use for the id attribute.
		return URelaxer.getString(getId());
	}

	public void setIdByString(String value)
	{
		setId(URelaxer.getSQLDate(value));
	}

	/**
	 * If building the text fails for any reason, such as getElementName throwing, Object's default
	 * string form is returned instead of propagating the exception.
	 */
	@Override
	public String toString()
	{
		try
		{
			return makeTextDocument();
		}
		catch (Exception e)
		{
			return super.toString();
		}
	}

	public void setup(Map map)
	{
		// Wraps the map as an RPathList, so the map's keys must be paths that include this
		// element's name.
		setup(new RPathList(map));
	}

	public void setup(RPathList paths)
	{
		paths = paths.newContext(getElementName());
		String attribute = paths.getValue("@id");
		if (attribute != null)
		{
			setId(URelaxer.getSQLDate(attribute));
		}
		attribute = paths.getValue("@noId");
		if (attribute != null)
		{
			setNoId(new Boolean(attribute));
		}
		attribute = paths.getValue("@priority");
		if (attribute != null)
		{
			setPriority(Integer.parseInt(attribute));
		}
		attribute = paths.getValue("@content");
		if (attribute != null)
		{
			setContent(attribute);
		}
		attribute = paths.getValue("@choose");
		if (attribute != null)
		{
			setChoose(new Boolean(attribute));
		}
		attribute = paths.getValue("@invalid");
		if (attribute != null)
		{
			setInvalid(new Boolean(attribute));
		}
		attribute = paths.getValue("@errorcode");
		if (attribute != null)
		{
			setErrorcode(attribute);
		}
		attribute = paths.getValue("@label");
		if (attribute != null)
		{
			setLabel(attribute);
		}
	}

	/**
	 * @param path field path
	 */
	public Object plGet(final String path)
	{
		// Only the last name in the path selects the attribute. Flags and priority are returned
		// boxed, and any other name throws IllegalArgumentException carrying the full path.
		String name = RPathList.getCurrentContextName(path);
		if ("@id".equals(name))
		{
			return getId();
		}
		else if ("@noId".equals(name))
		{
			return new Boolean(getNoId());
		}
		else if ("@priority".equals(name))
		{
			return new Integer(getPriority());
		}
		else if ("@content".equals(name))
		{
			return getContent();
		}
		else if ("@choose".equals(name))
		{
			return new Boolean(getChoose());
		}
		else if ("@invalid".equals(name))
		{
			return new Boolean(getInvalid());
		}
		else if ("@errorcode".equals(name))
		{
			return getErrorcode();
		}
		else if ("@label".equals(name))
		{
			return getLabel();
		}
		throw new IllegalArgumentException(path);
	}

	/**
	 * @param path field path
	 * @param value value to set
	 */
	public void plSet(final String path, final Object value)
	{
		String name = RPathList.getCurrentContextName(path);
		if ("@id".equals(name))
		{
			this.setId(URelaxer.getSQLDateObject(value));
		}
		else if ("@noId".equals(name))
		{
			this.setNoId(URelaxer.getBooleanValue(value));
		}
		else if ("@priority".equals(name))
		{
			this.setPriority(URelaxer.getIntValue(value));
		}
		else if ("@content".equals(name))
		{
			// The string attributes call toString on the value, so a null value throws
			// NullPointerException here instead of clearing the field.
			this.setContent(value.toString());
		}
		else if ("@choose".equals(name))
		{
			this.setChoose(URelaxer.getBooleanValue(value));
		}
		else if ("@invalid".equals(name))
		{
			this.setInvalid(URelaxer.getBooleanValue(value));
		}
		else if ("@errorcode".equals(name))
		{
			this.setErrorcode(value.toString());
		}
		else if ("@label".equals(name))
		{
			this.setLabel(value.toString());
		}
		else
		{
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * @param path field path
	 * @param value value to set
	 */
	public void plAdd(final String path, final Object value)
	{
		// Every attribute is single-valued, so adding goes through the same setter as plSet and
		// replaces the current value.
		String name = RPathList.getCurrentContextName(path);
		if ("@id".equals(name))
		{
			this.setId(URelaxer.getSQLDateObject(value));
		}
		else if ("@noId".equals(name))
		{
			this.setNoId(URelaxer.getBooleanValue(value));
		}
		else if ("@priority".equals(name))
		{
			this.setPriority(URelaxer.getIntValue(value));
		}
		else if ("@content".equals(name))
		{
			this.setContent(value.toString());
		}
		else if ("@choose".equals(name))
		{
			this.setChoose(URelaxer.getBooleanValue(value));
		}
		else if ("@invalid".equals(name))
		{
			this.setInvalid(URelaxer.getBooleanValue(value));
		}
		else if ("@errorcode".equals(name))
		{
			this.setErrorcode(value.toString());
		}
		else if ("@label".equals(name))
		{
			this.setLabel(value.toString());
		}
		else
		{
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * @param path field path
	 */
	public String plGetAsString(final String path)
	{
		// Goes through plGet, so it accepts the same names and throws on unknown ones; the value
		// is then formatted by URelaxer.getString.
		return URelaxer.getString(plGet(path));
	}

	/**
	 * @param path field path
	 * @param value value to set
	 */
	public void plSetByString(final String path, final String value)
	{
		// Parsing from text is left to each attribute's ByString setter; setIdByString converts
		// through URelaxer.getSQLDate before storing the date.
		String name = RPathList.getCurrentContextName(path);
		if ("@id".equals(name))
		{
			this.setIdByString(value);
		}
		else if ("@noId".equals(name))
		{
			this.setNoIdByString(value);
		}
		else if ("@priority".equals(name))
		{
			this.setPriorityByString(value);
		}
		else if ("@content".equals(name))
		{
			this.setContentByString(value);
		}
		else if ("@choose".equals(name))
		{
			this.setChooseByString(value);
		}
		else if ("@invalid".equals(name))
		{
			this.setInvalidByString(value);
		}
		else if ("@errorcode".equals(name))
		{
			this.setErrorcodeByString(value);
		}
		else if ("@label".equals(name))
		{
			this.setLabelByString(value);
		}
		else
		{
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * @param path field path
	 * @param value value to set
	 */
	public void plAddByString(final String path, final String value)
	{
		String name = RPathList.getCurrentContextName(path);
		if ("@id".equals(name))
		{
			this.setIdByString(value);
		}
		else if ("@noId".equals(name))
		{
			this.setNoIdByString(value);
		}
		else if ("@priority".equals(name))
		{
			this.setPriorityByString(value);
		}
		else if ("@content".equals(name))
		{
			this.setContentByString(value);
		}
		else if ("@choose".equals(name))
		{
			this.setChooseByString(value);
		}
		else if ("@invalid".equals(name))
		{
			this.setInvalidByString(value);
		}
		else if ("@errorcode".equals(name))
		{
			this.setErrorcodeByString(value);
		}
		else if ("@label".equals(name))
		{
			this.setLabelByString(value);
		}
		else
		{
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * Element Name<br>
	 * <br>
	 * (ex) rootElement, workElement or else ...
	 * 
	 * @return elementName
	 */
	public abstract String getElementName();

	//--- Field IDs ---

	@XmlAttribute(name = "id")
	protected Date id_; // Attribute(id)<date>
}
