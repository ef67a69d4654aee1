package jp.dravovio.jfc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base item whose six fields map to attributes of an empty element in DOM and text output. The
 * element name comes from the subclass through getElementName().
 */
@XmlAccessorType(XmlAccessType.FIELD)

abstract
public class JFCPresentationModelitemMultiString implements Serializable, Cloneable
{
 /** Create a new empty object */
 public JFCPresentationModelitemMultiString() {
// errorcode starts non-null, so a freshly created object writes an errorcode attribute while the
// other optional attributes are left out.
errorcode_ = "";
  
 }

 /** Copy an object */
 public JFCPresentationModelitemMultiString(JFCPresentationModelitemMultiString source) { setup(source); }

 /** Get data from serialized object */
 public JFCPresentationModelitemMultiString(RStack stack) { setup(stack); }

 /** Initialize from DOM document */
 public JFCPresentationModelitemMultiString(Document doc) { setup(doc.getDocumentElement()); }

 /** Initialize from DOM document */
 public JFCPresentationModelitemMultiString(Element docElem) { setup(docElem); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(File xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(String xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(URL xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(InputStream xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(InputSource xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }

 /** Initialize from XML file */
 public JFCPresentationModelitemMultiString(Reader xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml); }


 /** Copy an object */
 public void setup(JFCPresentationModelitemMultiString source) {
  
  // Every field is copied through its accessors. A field added to this class must also be added
  // here, in init, makeElement, the three makeTextElement methods and the path methods.
  setId(source.getId());
  setPriority(source.getPriorityAsInteger());
  setContent(source.getContent());
  setFormatted(source.getFormatted());
  setRawvalue(source.getRawvalue());
  setErrorcode(source.getErrorcode());
 }

 public void setup(Document doc) { setup(doc.getDocumentElement()); }

 public void setup(Element docElem) { init(docElem); }

 /**
  * Consumes the top element of the stack.
  */
 public void setup(RStack stack) { init(stack.popElement()); }

 /** Initialize members from DOM document */
 protected void init(Element docElem) {
  // Attribute items.
  id_ = URelaxer.getAttributePropertyAsInt(docElem, "id");
  priority_ = URelaxer.getAttributePropertyAsIntObject(docElem, "priority");
  content_ = URelaxer.getAttributePropertyAsString(docElem, "content");
  formatted_ = URelaxer.getAttributePropertyAsString(docElem, "formatted");
  rawvalue_ = URelaxer.getAttributePropertyAsString(docElem, "rawvalue");
  errorcode_ = URelaxer.getAttributePropertyAsString(docElem, "errorcode");
 }

 /** Make an element */
 public void makeElement(Node parent) {
  Document doc;
  if (parent instanceof Document)
   doc = (Document) parent;
  else
   doc = parent.getOwnerDocument();

  // Only attributes are set, so the element never gets a child or text node.
  Element docElem = doc.createElement(getElementName());

  // Attribute items.
  URelaxer.setAttributePropertyByInt(docElem, "id", id_);
  if (priority_ != null) // this is an Object.
   URelaxer.setAttributePropertyByInt(docElem, "priority", priority_.intValue());
  if (content_ != null) // this is an Object.
   URelaxer.setAttributePropertyByString(docElem, "content", content_);
  if (formatted_ != null) // this is an Object.
   URelaxer.setAttributePropertyByString(docElem, "formatted", formatted_);
  if (rawvalue_ != null) // this is an Object.
   URelaxer.setAttributePropertyByString(docElem, "rawvalue", rawvalue_);
  if (errorcode_ != null) // this is an Object.
   URelaxer.setAttributePropertyByString(docElem, "errorcode", errorcode_);

  // The new element is appended, so calling this twice on one parent adds two elements.
  parent.appendChild(docElem);
 }


 /** Initialize from XML file */
 public void setup(File xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(xml.toURI().toURL()); }

 /** Initialize from XML file */
 public void setup(String xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(UJAXP.getDocument(xml, 0)); }

 /** Initialize from XML file */
 public void setup(URL xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(UJAXP.getDocument(xml, 0)); }

 /** Initialize from XML file */
 public void setup(InputStream xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(UJAXP.getDocument(xml, 0)); }

 /** Initialize from XML file */
 public void setup(InputSource xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(UJAXP.getDocument(xml, 0)); }

 /** Initialize from XML file */
 public void setup(Reader xml) throws IOException, SAXException,
   ParserConfigurationException
 { setup(UJAXP.getDocument(xml, 0)); }

 /**
  * Builds a new document whose root element is this item.
  */
 public Document makeDocument() throws ParserConfigurationException {
  Document doc = UJAXP.makeDocument();
  makeElement(doc);
  return doc;
 }

 /** Get id */
 public int getId() { return id_; }

 /** Set id */
 public void setId(int id) { this.id_ = id; }

 /** Get priority */
 public int getPriority() { if (priority_ == null) return -1; else return (priority_).intValue(); }

 /** Get priority.
   * @param defaultValue returned when priority is null */
 public int getPriority(int defaultValue) { if (priority_ == null) return defaultValue; else return (priority_).intValue(); }

 /** Get priority */
 public Integer getPriorityAsInteger() { return priority_; }

 /** Check priority presence */
 public boolean checkPriority() { return (priority_ == null? false: true); }

 /** Set priority */
 public void setPriority(int priority) { this.priority_ = new Integer(priority); }

 /** Set priority */
 public void setPriority(Integer priority) { this.priority_ = priority; }

 /** Get content */
 public String getContent() { return content_; }

 /** Set content */
 public void setContent(String content) { this.content_ = content; }

 /** Get formatted */
 public String getFormatted() { return formatted_; }

 /** Set formatted */
 public void setFormatted(String formatted) { this.formatted_ = formatted; }

 /** Get rawvalue */
 public String getRawvalue() { return rawvalue_; }

 /** Set rawvalue */
 public void setRawvalue(String rawvalue) { this.rawvalue_ = rawvalue; }

 /** Get errorcode */
 public String getErrorcode() { return errorcode_; }

 /** Set errorcode */
 public void setErrorcode(String errorcode) { this.errorcode_ = errorcode; }

 /** Get element name of this item */
 abstract
public String getElementName();

 /**
  * Generate text document.
  */
 public String makeTextDocument() {
  // Holds only the element itself, with no XML declaration in front.
  StringBuffer buf = new StringBuffer();
  makeTextElement(buf);
  return new String(buf);
 }

 /**
  * Generate text element to buffer.
  */
	public void makeTextElement(StringBuffer buf) {
		// Attribute order is id, priority, formatted, rawvalue, content, errorcode. The Writer and
		// PrintWriter versions repeat this order, and all three must change together.
		Object obj;

		//---- open tag
		buf.append("<" + getElementName());

		//---- attributes
		// id (int)
		buf.append(" id=\"");
		buf.append(URelaxer.getString(getId()));
		buf.append("\"");
		// priority (int)
		if (priority_ != null) { // this is non-null.
			buf.append(" priority=\"");
			// Reached only when priority is set, so the -1 fallback of getPriority() never appears
			// in the output.
			buf.append(URelaxer.getString(getPriority()));
			buf.append("\"");
		}
		// formatted
		if (formatted_ != null) {
			buf.append(" formatted=\"");
			obj = getFormatted();
			// Values sit inside double quotes and need quote escaping. Content is escaped the same
			// way because it is an attribute in this class.
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.append("\"");
		}
		// rawvalue
		if (rawvalue_ != null) {
			buf.append(" rawvalue=\"");
			obj = getRawvalue();
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.append("\"");
		}
		// content
		if (content_ != null) {
			buf.append(" content=\"");
			obj = getContent();
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.append("\"");
		}
		// errorcode
		if (errorcode_ != null) {
			buf.append(" errorcode=\"");
			obj = getErrorcode();
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.append("\"");
		}

		// The element is always empty: the open tag is closed and followed directly by the close
		// tag.
		buf.append(">");

		//---- close tag
		buf.append("</" + getElementName() + ">");
	}

	/**
	 * Generate text element to buffer.
	 */
	public void makeTextElement(Writer buf)
		throws IOException
	{
		// Same output as the StringBuffer version. An IOException from the writer propagates, and
		// whatever was written before it stays in the writer.
		Object obj;

		//---- open tag
		buf.write("<" + getElementName());

		//---- attributes
		// id (int)
		buf.write(" id=\"");
		buf.write(URelaxer.getString(getId()));
		buf.write("\"");
		// priority (int)
		if (priority_ != null) { // this is non-null.
			buf.write(" priority=\"");
			buf.write(URelaxer.getString(getPriority()));
			buf.write("\"");
		}
		// formatted
		if (formatted_ != null) {
			buf.write(" formatted=\"");
			obj = getFormatted();
			buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.write("\"");
		}
		// rawvalue
		if (rawvalue_ != null) {
			buf.write(" rawvalue=\"");
			obj = getRawvalue();
			buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.write("\"");
		}
		// content
		if (content_ != null) {
			buf.write(" content=\"");
			obj = getContent();
			buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.write("\"");
		}
		// errorcode
		if (errorcode_ != null) {
			buf.write(" errorcode=\"");
			obj = getErrorcode();
			buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.write("\"");
		}

		buf.write(">");

		//---- close tag
		buf.write("</" + getElementName() + ">");
	}

	/**
	 * Generate text element to buffer.
	 */
	public void makeTextElement(PrintWriter buf)
	{
		// PrintWriter does not throw on write errors. They show only through its checkError().
		Object obj;

		//---- open tag
		buf.print("<" + getElementName());

		//---- attributes
		// id (int)
		buf.print(" id=\"");
		buf.print(URelaxer.getString(getId()));
		buf.print("\"");
		// priority (int)
		if (priority_ != null) { // this is non-null.
			buf.print(" priority=\"");
			buf.print(URelaxer.getString(getPriority()));
			buf.print("\"");
		}
		// formatted
		if (formatted_ != null) {
			buf.print(" formatted=\"");
			obj = getFormatted();
			buf.print(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.print("\"");
		}
		// rawvalue
		if (rawvalue_ != null) {
			buf.print(" rawvalue=\"");
			obj = getRawvalue();
			buf.print(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.print("\"");
		}
		// content
		if (content_ != null) {
			buf.print(" content=\"");
			obj = getContent();
			buf.print(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.print("\"");
		}
		// errorcode
		if (errorcode_ != null) {
			buf.print(" errorcode=\"");
			obj = getErrorcode();
			buf.print(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.print("\"");
		}

		buf.print(">");

		//---- close tag
		buf.print("</" + getElementName() + ">");
	}



	/**
	 * Pseudo attributes; this class writes none.
	 */
	public void makeTextAttribute(StringBuffer buf) {
	}

	/**
	 * Pseudo attributes; this class writes none.
	 */
	public void makeTextAttribute(Writer buf)
		throws IOException
	{
	}

	/**
	 * Pseudo attributes; this class writes none.
	 */
	public void makeTextAttribute(PrintWriter buf)
	{
	}


 /** Get id as String */
 public String getIdAsString() { return URelaxer.getString(getId()); }

 /** Get priority as String */
 public String getPriorityAsString() { return URelaxer.getString(getPriority()); }

 /** Get formatted as String */
 public String getFormattedAsString() { return URelaxer.getString(getFormatted()); }

 /** Get rawvalue as String */
 public String getRawvalueAsString() { return URelaxer.getString(getRawvalue()); }

 /** Get content as String */
 public String getContentAsString() { return URelaxer.getString(getContent()); }

 /** Get errorcode as String */
 public String getErrorcodeAsString() { return URelaxer.getString(getErrorcode()); }


 /** Set id by string value */
 public void setIdByString(String id) { setId(Integer.parseInt(id)); }

 /** Set priority by string value */
 public void setPriorityByString(String priority) { setPriority(Integer.parseInt(priority)); }

 /** Set formatted by string value */
 public void setFormattedByString(String formatted) { setFormatted(formatted); }

 /** Set rawvalue by string value */
 public void setRawvalueByString(String rawvalue) { setRawvalue(rawvalue); }

 /** Set content by string value */
 public void setContentByString(String content) { setContent(content); }

 /** Set errorcode by string value */
 public void setErrorcodeByString(String errorcode) { setErrorcode(errorcode); }



	/** Return XML text */
	public String toString() {
		try {
			// Any exception while building the text, for example from a subclass's
			// getElementName(), falls back to Object's representation so it does not escape
			// toString.
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}



 /** Set up properties from map */
 public void setup(Map properties) {
  // The map is wrapped in an RPathList, so the same paths as in setup(RPathList) apply.
  setup(new RPathList(properties));
 }

 /** Set up properties by path */
 public void setup(RPathList pathlist) {
  // Lookups are scoped under this element's name. Paths missing from the list leave their fields
  // unchanged, so this is a partial update.
  RPathList plt = pathlist.newContext(getElementName());
  String val;

  // Attribute items.
  val = plt.getValue("@id");
  if (val != null) setId(Integer.parseInt(val));
  val = plt.getValue("@priority");
  // Non-numeric priority text throws NumberFormatException after id has already been applied.
  if (val != null) setPriority(Integer.parseInt(val));
  val = plt.getValue("@formatted");
  if (val != null) setFormatted(val);
  val = plt.getValue("@rawvalue");
  if (val != null) setRawvalue(val);
  val = plt.getValue("@content");
  if (val != null) setContent(val);
  val = plt.getValue("@errorcode");
  if (val != null) setErrorcode(val);
 }


 /** Get an object specified by path */
 public Object plGet(String path) {
  String name = RPathList.getCurrentContextName(path);

  if ("@id".equals(name)) {
   return new Integer(getId());
  } else if ("@priority".equals(name)) {
   // An absent priority comes back as -1, not null, so this path cannot tell absence from a stored
   // -1. Use checkPriority() for that.
   return new Integer(getPriority());
  } else if ("@formatted".equals(name)) {
   return getFormatted();
  } else if ("@rawvalue".equals(name)) {
   return getRawvalue();
  } else if ("@content".equals(name)) {
   return getContent();
  } else if ("@errorcode".equals(name)) {
   return getErrorcode();
  } else {
   throw new IllegalArgumentException(path);
  }
 }

 /** Set an object to specified position */
 public void plSet(String path, Object value) {
  String name = RPathList.getCurrentContextName(path);

  if ("@id".equals(name)) {
   // The string branches below call value.toString(), so value must be non-null for them.
   setId(URelaxer.getIntValue(value));
  } else if ("@priority".equals(name)) {
   setPriority(URelaxer.getIntValue(value));
  } else if ("@formatted".equals(name)) {
   setFormatted(value.toString());
  } else if ("@rawvalue".equals(name)) {
   setRawvalue(value.toString());
  } else if ("@content".equals(name)) {
   setContent(value.toString());
  } else if ("@errorcode".equals(name)) {
   setErrorcode(value.toString());
  } else {
   throw new IllegalArgumentException(path);
  }
 }

 /** Add an object to specified position */
 public void plAdd(String path, Object value) {
  String name = RPathList.getCurrentContextName(path);

  if ("@id".equals(name)) {
   // Each attribute holds a single value, so adding overwrites exactly as plSet does.
   setId(URelaxer.getIntValue(value));
  } else if ("@priority".equals(name)) {
   setPriority(URelaxer.getIntValue(value));
  } else if ("@formatted".equals(name)) {
   setFormatted(value.toString());
  } else if ("@rawvalue".equals(name)) {
   setRawvalue(value.toString());
  } else if ("@content".equals(name)) {
   setContent(value.toString());
  } else if ("@errorcode".equals(name)) {
   setErrorcode(value.toString());
  } else {
   throw new IllegalArgumentException(path);
  }
 }

 /** Get a string representation of an object specified by path */
 public String plGetAsString(String name) {
  // name is passed on unchanged as a path and resolved again by plGet.
  return URelaxer.getString(plGet(name));
 }

 /** Set a string representation of an object to the specified position */
 public void plSetByString(String path, String value) {
  String name = RPathList.getCurrentContextName(path);

  if ("@id".equals(name)) {
   // The id and priority branches use Integer.parseInt, which throws NumberFormatException on null
   // or non-numeric text. The string branches store the value as given, null included.
   setIdByString(value);
  } else if ("@priority".equals(name)) {
   setPriorityByString(value);
  } else if ("@formatted".equals(name)) {
   setFormattedByString(value);
  } else if ("@rawvalue".equals(name)) {
   setRawvalueByString(value);
  } else if ("@content".equals(name)) {
   setContentByString(value);
  } else if ("@errorcode".equals(name)) {
   setErrorcodeByString(value);
  } else {
   throw new IllegalArgumentException(path);
  }
 }

 /** Add a string representation of an object to the specified position */
 public void plAddByString(String path, String value) {
  String name = RPathList.getCurrentContextName(path);

  if ("@id".equals(name)) {
   setIdByString(value);
  } else if ("@priority".equals(name)) {
   setPriorityByString(value);
  } else if ("@formatted".equals(name)) {
   setFormattedByString(value);
  } else if ("@rawvalue".equals(name)) {
   setRawvalueByString(value);
  } else if ("@content".equals(name)) {
   setContentByString(value);
  } else if ("@errorcode".equals(name)) {
   setErrorcodeByString(value);
  } else {
   throw new IllegalArgumentException(path);
  }
 }


/** Set a property through its setter when the path has a value */
protected void setupAttributeString(RPathList plt, String pathname, String propname)
{
	// A missing path value leaves the property untouched and calls no setter.
	String val = plt.getValue(pathname);
	if (val != null) {
		// The setter is found by name and called reflectively with the String value, so it must
		// accept a String argument.
		String setter = SourceGeneratorUtil.setterMethod(propname);
		try {
			// Every failure, including an exception thrown inside the setter, is printed and
			// swallowed, so the caller gets no sign that the property was not set.
			MethodUtils.invokeMethod(this, setter, val);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}


 // members variables.
 @XmlAttribute(name="id") @JsonProperty("id")
protected int id_;
 /**
  * Integer rather than int so that null can mark an absent priority, which makeElement and
  * makeTextElement then skip.
  */
 @XmlAttribute(name="priority") @JsonProperty("priority")
protected Integer priority_;
 /**
  * A content attribute, in JAXB's form (the pages' XML, whose stylesheets select @content) as in
  * init, makeElement and makeTextElement.
  */
 @XmlAttribute(name="content") @JsonProperty("content")
protected String content_;
 @XmlAttribute(name="formatted") @JsonProperty("formatted")
protected String formatted_;
 @XmlAttribute(name="rawvalue") @JsonProperty("rawvalue")
protected String rawvalue_;
 @XmlAttribute(name="errorcode") @JsonProperty("errorcode")
protected String errorcode_;
}
