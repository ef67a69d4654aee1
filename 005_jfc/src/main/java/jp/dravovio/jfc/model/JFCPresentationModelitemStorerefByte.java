/*
 * Adds a byte id to the base attributes and binds the id, noId, priority, content, choose,
 * invalid, errorcode and label attributes to XML in both directions. Input may be a copy source, a
 * DOM Document or Element, an RStack, a File, a URL, a stream, an InputSource, a Reader, or a Map
 * or RPathList path context. Parsed input is turned into a Document by UJAXP and then reaches
 * init(Element) through setup(Element), which overwrites those eight fields. Output is a DOM
 * element appended to a parent node, or start and end tags written to a StringBuffer, Writer or
 * PrintWriter. plGet, plSet and their variants give access to the same eight attributes by "@name"
 * keys. Category, categoryContent, isShowInSelect and isEditable are never read or written by this
 * class. The tag name comes from the abstract getElementName.
 */
package jp.dravovio.jfc.model;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)abstract public class JFCPresentationModelitemStorerefByte extends JFCPresentationModelitemStorerefBase implements Serializable, Cloneable
{
	/** constructor */
	public JFCPresentationModelitemStorerefByte()
	{
		// Sets errorcode and label to "", matching the base initializers; the other constructors
		// rely on setup to fill these fields instead.
		this.errorcode_ = "";
		this.label_ = "";
	}

	public JFCPresentationModelitemStorerefByte(JFCPresentationModelitemStorerefByte source)
	{
		// Copies only what setup(source) copies; a null source throws NullPointerException.
		setup(source);
	}

	public JFCPresentationModelitemStorerefByte(RStack stack)
	{
		// Consumes one element from the stack, so the stack must be positioned on this element
		// before the call.
		setup(stack);
	}

	public JFCPresentationModelitemStorerefByte(Document document)
	{
		setup(document.getDocumentElement());
	}

	public JFCPresentationModelitemStorerefByte(Element element)
	{
		setup(element);
	}

	public JFCPresentationModelitemStorerefByte(File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(file);
	}

	public JFCPresentationModelitemStorerefByte(String file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(file);
	}

	public JFCPresentationModelitemStorerefByte(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(url);
	}

	public JFCPresentationModelitemStorerefByte(InputStream stream) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(stream);
	}

	public JFCPresentationModelitemStorerefByte(InputSource inputSource) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(inputSource);
	}

	public JFCPresentationModelitemStorerefByte(Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Copies id and the attributes from noId to label only. An unset source priority stays unset
	 * in the copy.
	 */
	public void setup(JFCPresentationModelitemStorerefByte source)
	{
		// The copy reads every value through the source's getters, so a subclass override of a
		// getter affects what is copied.
		this.setId(source.getId());
		this.setNoId(source.getNoId());
		this.setPriority(source.getPriorityAsInteger());
		this.setContent(source.getContent());
		this.setChoose(source.getChoose());
		this.setInvalid(source.getInvalid());
		this.setErrorcode(source.getErrorcode());
		this.setLabel(source.getLabel());
	}

	public void setup(Document document)
	{
		setup(document.getDocumentElement());
	}

	public void setup(Element element)
	{
		init(element);
	}

	public void setup(RStack stack)
	{
		// Pops rather than peeks, so each call advances the stack by one element.
		init(stack.popElement());
	}

	/**
	 * Overwrites all eight covered fields with whatever URelaxer returns for each attribute, so
	 * values set earlier through setters are replaced even when the attribute is missing;
	 * base-only attributes such as category are left untouched.
	 */
	protected void init(Element element)
	{
		this.id_ = URelaxer.getAttributePropertyAsByte(element, "id");
		this.noId_ = URelaxer.getAttributePropertyAsBoolean(element, "noId");
		this.priority_ = URelaxer.getAttributePropertyAsIntObject(element, "priority");
		this.content_ = URelaxer.getAttributePropertyAsString(element, "content");
		this.choose_ = URelaxer.getAttributePropertyAsBoolean(element, "choose");
		this.invalid_ = URelaxer.getAttributePropertyAsBoolean(element, "invalid");
		this.errorcode_ = URelaxer.getAttributePropertyAsString(element, "errorcode");
		this.label_ = URelaxer.getAttributePropertyAsString(element, "label");
	}

	/**
	 * The parent may be a Document, which makes this element the root, or any node inside a
	 * document.
	 */
	public void makeElement(Node parent)
	{
		Document document;
		if (parent instanceof Document)
		{
			document = (Document)parent;
		}
		else
		{
			// Document.getOwnerDocument returns null, which is why a Document parent is handled
			// separately above.
			document = parent.getOwnerDocument();
		}
		Element element = document.createElement(getElementName());
		// id, noId, choose and invalid are primitives and are always written; priority, content,
		// errorcode and label are written only when non-null.
		URelaxer.setAttributePropertyByByte(
			element,
			"id",
			this.id_);
		URelaxer.setAttributePropertyByBoolean(
			element,
			"noId",
			this.noId_);
		if (this.priority_ != null)
		{
			// Written inside the null check, so the -1 sentinel of getPriority is never emitted
			// for an unset priority.
			URelaxer.setAttributePropertyByInt(
				element,
				"priority",
				this.priority_);
		}
		if (this.content_ != null)
		{
			URelaxer.setAttributePropertyByString(
				element,
				"content",
				this.content_);
		}
		URelaxer.setAttributePropertyByBoolean(
			element,
			"choose",
			this.choose_);
		URelaxer.setAttributePropertyByBoolean(
			element,
			"invalid",
			this.invalid_);
		if (this.errorcode_ != null)
		{
			URelaxer.setAttributePropertyByString(
				element,
				"errorcode",
				this.errorcode_);
		}
		if (this.label_ != null)
		{
			URelaxer.setAttributePropertyByString(
				element,
				"label",
				this.label_);
		}
		// Attached only after every attribute is set, so the parent never holds a half-built
		// element.
		parent.appendChild(element);
	}

	public void setup(File file)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// A File is turned into a URL so it is parsed along the same path as setup(URL).
		setup(file.toURI().toURL());
	}

	public void setup(String file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// Each parse overload builds a Document through UJAXP and then flows into setup(Document)
		// and init.
		setup(UJAXP.getDocument(file, 0));
	}

	public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(url, 0));
	}

	public void setup(InputStream stream) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(stream, 0));
	}

	public void setup(InputSource inputSource) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(inputSource, 0));
	}

	public void setup(Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader, 0));
	}

	public Document makeDocument() throws javax.xml.parsers.ParserConfigurationException
	{
		// Builds a fresh document whose root element is this object.
		Document document = UJAXP.makeDocument();
		this.makeElement(document);
		return (document);
	}

	// -------------------------------------------------------------------
	@javax.xml.bind.annotation.XmlAttribute(name = "id") protected byte id_;
	/**
	 * id
	 */
	public byte getId()
	{
		return (this.id_);
	}

	/**
	 * id
	 */
	public void setId(byte value)
	{
		this.id_ = value;
	}
	// -------------------------------------------------------------------
	// -------------------------------------------------------------------
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return (new String(buffer));
	}

	public void makeTextElement(StringBuffer buffer)
	{
		// Writes the same attributes as makeElement in a fixed order, then closes the tag at once
		// with no child content; with priority unset and content, errorcode and label null, the
		// shape is <name id=".." noId=".." choose=".." invalid=".."></name>.
		buffer.append("<" + this.getElementName());
		// -------------------------------------------------------------------
		buffer.append(" id=\"");
		buffer.append(URelaxer.getString(this.getId()));
		buffer.append("\"");
		buffer.append(" noId=\"");
		buffer.append(URelaxer.getString(this.getNoId()));
		buffer.append("\"");
		if (this.priority_ != null)
		{
			buffer.append(" priority=\"");
			buffer.append(URelaxer.getString(this.getPriority()));
			buffer.append("\"");
		}
		if (this.content_ != null)
		{
			buffer.append(" content=\"");
			// Only string attributes go through escapeAttrQuot; numeric and boolean values are
			// written as formatted.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			buffer.append("\"");
		}
		buffer.append(" choose=\"");
		buffer.append(URelaxer.getString(this.getChoose()));
		buffer.append("\"");
		buffer.append(" invalid=\"");
		buffer.append(URelaxer.getString(this.getInvalid()));
		buffer.append("\"");
		if (this.errorcode_ != null)
		{
			buffer.append(" errorcode=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			buffer.append("\"");
		}
		if (this.label_ != null)
		{
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			buffer.append("\"");
		}
		// -------------------------------------------------------------------
		buffer.append(">");
		// -------------------------------------------------------------------
		buffer.append("</" + this.getElementName() + ">");
	}

	/**
	 * An IOException from the writer propagates midway, leaving a partial tag already written.
	 */
	public void makeTextElement(java.io.Writer writer) throws java.io.IOException
	{
		writer.write("<" + this.getElementName());
		// -------------------------------------------------------------------
		writer.write(" id=\"");
		writer.write(URelaxer.getString(this.getId()));
		writer.write("\"");
		writer.write(" noId=\"");
		writer.write(URelaxer.getString(this.getNoId()));
		writer.write("\"");
		if (this.priority_ != null)
		{
			writer.write(" priority=\"");
			writer.write(URelaxer.getString(this.getPriority()));
			writer.write("\"");
		}
		if (this.content_ != null)
		{
			writer.write(" content=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			writer.write("\"");
		}
		writer.write(" choose=\"");
		writer.write(URelaxer.getString(this.getChoose()));
		writer.write("\"");
		writer.write(" invalid=\"");
		writer.write(URelaxer.getString(this.getInvalid()));
		writer.write("\"");
		if (this.errorcode_ != null)
		{
			writer.write(" errorcode=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			writer.write("\"");
		}
		if (this.label_ != null)
		{
			writer.write(" label=\"");
			writer.write(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			writer.write("\"");
		}
		// -------------------------------------------------------------------
		writer.write(">");
		// -------------------------------------------------------------------
		writer.write("</" + this.getElementName() + ">");
	}

	/**
	 * PrintWriter does not throw on I/O errors; callers must use its checkError method to detect
	 * them.
	 */
	public void makeTextElement(java.io.PrintWriter printWriter)
	{
		printWriter.print("<" + this.getElementName());
		// -------------------------------------------------------------------
		printWriter.print(" id=\"");
		printWriter.print(URelaxer.getString(this.getId()));
		printWriter.print("\"");
		printWriter.print(" noId=\"");
		printWriter.print(URelaxer.getString(this.getNoId()));
		printWriter.print("\"");
		if (this.priority_ != null)
		{
			printWriter.print(" priority=\"");
			printWriter.print(URelaxer.getString(this.getPriority()));
			printWriter.print("\"");
		}
		if (this.content_ != null)
		{
			printWriter.print(" content=\"");
			printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getContent())));
			printWriter.print("\"");
		}
		printWriter.print(" choose=\"");
		printWriter.print(URelaxer.getString(this.getChoose()));
		printWriter.print("\"");
		printWriter.print(" invalid=\"");
		printWriter.print(URelaxer.getString(this.getInvalid()));
		printWriter.print("\"");
		if (this.errorcode_ != null)
		{
			printWriter.print(" errorcode=\"");
			printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getErrorcode())));
			printWriter.print("\"");
		}
		if (this.label_ != null)
		{
			printWriter.print(" label=\"");
			printWriter.print(URelaxer.escapeAttrQuot(URelaxer.getString(this.getLabel())));
			printWriter.print("\"");
		}
		// -------------------------------------------------------------------
		printWriter.print(">");
		// -------------------------------------------------------------------
		printWriter.print("</" + this.getElementName() + ">");
	}

	// -------------------------------------------------------------------
	public void makeTextAttribute(StringBuffer buffer)
	{
	}

	/**
	 * Writes nothing; attributes are emitted only from inside makeTextElement.
	 */
	public void makeTextAttribute(java.io.Writer writer) throws java.io.IOException
	{
	}

	public void makeTextAttribute(java.io.PrintWriter writer)
	{
	}

	// -------------------------------------------------------------------
	public String getIdAsString()
	{
		// Implements the abstract getIdAsString of the base class.
		String tmp = URelaxer.getString(this.getId());
		return (tmp);
	}

	public void setIdByString(String string)
	{
		// Byte.parseByte accepts only -128 to 127, so "200" or "abc" throws NumberFormatException.
		this.setId(Byte.parseByte(string));
	}

	// -------------------------------------------------------------------
	public String toString()
	{
		try
		{
			// The text form doubles as toString output; any exception, such as one from a subclass
			// getElementName, falls back to the default Object form.
			return (this.makeTextDocument());
		}
		catch (Exception e)
		{
			return (super.toString());
		}
	}

	// -------------------------------------------------------------------
	public void setup(java.util.Map context)
	{
		// Wraps the map in an RPathList so both entry points share one reader.
		setup(new RPathList(context));
	}

	public void setup(RPathList context)
	{
		// Narrows the context to this element's name before reading "@" keys. Unlike init, an
		// absent key (null) leaves that field unchanged, so values from earlier setters survive.
		context = context.newContext(this.getElementName());
		String str = context.getValue("@id");
		if (str != null)
		{
			// A malformed or out-of-range id throws here, after any earlier fields in this method
			// have already been set.
			this.setId(Byte.parseByte(str));
		}
		str = context.getValue("@noId");
		if (str != null)
		{
			this.setNoId(new Boolean(str).booleanValue());
		}
		str = context.getValue("@priority");
		if (str != null)
		{
			this.setPriority(Integer.parseInt(str));
		}
		str = context.getValue("@content");
		if (str != null)
		{
			this.setContent(str);
		}
		str = context.getValue("@choose");
		if (str != null)
		{
			this.setChoose(new Boolean(str).booleanValue());
		}
		str = context.getValue("@invalid");
		if (str != null)
		{
			this.setInvalid(new Boolean(str).booleanValue());
		}
		str = context.getValue("@errorcode");
		if (str != null)
		{
			this.setErrorcode(str);
		}
		str = context.getValue("@label");
		if (str != null)
		{
			this.setLabel(str);
		}
		// -------------------------------------------------------------------
	}

	public Object plGet(String name)
	{
		// Dispatch compares the current context name against the "@"-prefixed attribute keys.
		String field_name = RPathList.getCurrentContextName(name);
		if ("@id".equals(field_name))
		{
			return new java.lang.Byte(this.getId());
		}
		else if ("@noId".equals(field_name))
		{
			return new java.lang.Boolean(this.getNoId());
		}
		else if ("@priority".equals(field_name))
		{
			// An unset priority comes back as Integer -1, not null.
			return new java.lang.Integer(this.getPriority());
		}
		else if ("@content".equals(field_name))
		{
			// The string attributes may return null.
			return this.getContent();
		}
		else if ("@choose".equals(field_name))
		{
			return new java.lang.Boolean(this.getChoose());
		}
		else if ("@invalid".equals(field_name))
		{
			return new java.lang.Boolean(this.getInvalid());
		}
		else if ("@errorcode".equals(field_name))
		{
			return this.getErrorcode();
		}
		else if ("@label".equals(field_name))
		{
			return this.getLabel();
		}
		// Any other key, including base-only attributes such as "@category", throws
		// IllegalArgumentException.
		throw new IllegalArgumentException(name);
	}

	/**
	 * For the string attributes value.toString() is called, so a null value throws
	 * NullPointerException.
	 */
	public void plSet(String name, Object value)
	{
		String field_name = RPathList.getCurrentContextName(name);
		if ("@id".equals(field_name))
		{
			this.setId(URelaxer.getByteValue(value));
		}
		else if ("@noId".equals(field_name))
		{
			this.setNoId(URelaxer.getBooleanValue(value));
		}
		else if ("@priority".equals(field_name))
		{
			this.setPriority(URelaxer.getIntValue(value));
		}
		else if ("@content".equals(field_name))
		{
			this.setContent(value.toString());
		}
		else if ("@choose".equals(field_name))
		{
			this.setChoose(URelaxer.getBooleanValue(value));
		}
		else if ("@invalid".equals(field_name))
		{
			this.setInvalid(URelaxer.getBooleanValue(value));
		}
		else if ("@errorcode".equals(field_name))
		{
			this.setErrorcode(value.toString());
		}
		else if ("@label".equals(field_name))
		{
			this.setLabel(value.toString());
		}
		else
		{
			throw new IllegalArgumentException(name);
		}
	}

	/**
	 * Behaves the same as plSet: each attribute holds one value, so adding replaces it.
	 */
	public void plAdd(String name, Object value)
	{
		String field_name = RPathList.getCurrentContextName(name);
		if ("@id".equals(field_name))
		{
			this.setId(URelaxer.getByteValue(value));
		}
		else if ("@noId".equals(field_name))
		{
			this.setNoId(URelaxer.getBooleanValue(value));
		}
		else if ("@priority".equals(field_name))
		{
			this.setPriority(URelaxer.getIntValue(value));
		}
		else if ("@content".equals(field_name))
		{
			this.setContent(value.toString());
		}
		else if ("@choose".equals(field_name))
		{
			this.setChoose(URelaxer.getBooleanValue(value));
		}
		else if ("@invalid".equals(field_name))
		{
			this.setInvalid(URelaxer.getBooleanValue(value));
		}
		else if ("@errorcode".equals(field_name))
		{
			this.setErrorcode(value.toString());
		}
		else if ("@label".equals(field_name))
		{
			this.setLabel(value.toString());
		}
		else
		{
			throw new IllegalArgumentException(name);
		}
	}

	public String plGetAsString(String name)
	{
		// Formats the boxed value from plGet, so unknown names throw the same
		// IllegalArgumentException.
		String result = URelaxer.getString(plGet(name));
		return (result);
	}

	public void plSetByString(String name, String svalue)
	{
		String field_name = RPathList.getCurrentContextName(name);
		if ("@id".equals(field_name))
		{
			this.setIdByString(svalue);
		}
		else if ("@noId".equals(field_name))
		{
			this.setNoIdByString(svalue);
		}
		else if ("@priority".equals(field_name))
		{
			this.setPriorityByString(svalue);
		}
		else if ("@content".equals(field_name))
		{
			this.setContentByString(svalue);
		}
		else if ("@choose".equals(field_name))
		{
			this.setChooseByString(svalue);
		}
		else if ("@invalid".equals(field_name))
		{
			this.setInvalidByString(svalue);
		}
		else if ("@errorcode".equals(field_name))
		{
			this.setErrorcodeByString(svalue);
		}
		else if ("@label".equals(field_name))
		{
			this.setLabelByString(svalue);
		}
		else
		{
			throw new IllegalArgumentException(name);
		}
	}

	/**
	 * Same dispatch as plSetByString; adding replaces the single value.
	 */
	public void plAddByString(String name, String svalue)
	{
		String field_name = RPathList.getCurrentContextName(name);
		if ("@id".equals(field_name))
		{
			this.setIdByString(svalue);
		}
		else if ("@noId".equals(field_name))
		{
			this.setNoIdByString(svalue);
		}
		else if ("@priority".equals(field_name))
		{
			this.setPriorityByString(svalue);
		}
		else if ("@content".equals(field_name))
		{
			this.setContentByString(svalue);
		}
		else if ("@choose".equals(field_name))
		{
			this.setChooseByString(svalue);
		}
		else if ("@invalid".equals(field_name))
		{
			this.setInvalidByString(svalue);
		}
		else if ("@errorcode".equals(field_name))
		{
			this.setErrorcodeByString(svalue);
		}
		else if ("@label".equals(field_name))
		{
			this.setLabelByString(svalue);
		}
		else
		{
			throw new IllegalArgumentException(name);
		}
	}

	/**
	 * Supplies the tag name used by makeElement, by every text writer and by setup(RPathList) to
	 * select its context.
	 */
	abstract public String getElementName();

	// -------------------------------------------------------------------
}
// vim: set tabstop=4 :
