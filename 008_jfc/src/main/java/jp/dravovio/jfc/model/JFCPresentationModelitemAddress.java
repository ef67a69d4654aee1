package jp.dravovio.jfc.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Address item that adds the boolean anorm attribute to the string item. Content is written as
 * element text, not as an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)

abstract
public class JFCPresentationModelitemAddress extends JFCPresentationModelitemString
{
	/** Create a new empty object */
	public JFCPresentationModelitemAddress() {}

	/** Copy an object */
	public JFCPresentationModelitemAddress(JFCPresentationModelitemAddress source) { super(source); }

	/** Get data from serialized object */
	public JFCPresentationModelitemAddress(RStack stack) { super(stack); }

	/** Initialize from DOM document */
	public JFCPresentationModelitemAddress(Document doc) { super(doc); }

	/** Initialize from DOM document */
	public JFCPresentationModelitemAddress(Element docElem) { super(docElem); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(File xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(String xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(URL xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(InputStream xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(InputSource xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }

	/** Initialize from XML file */
	public JFCPresentationModelitemAddress(Reader xml) 
		throws IOException, SAXException, ParserConfigurationException
	{ super(xml); }


 /** Copy an object */
 public void setup(JFCPresentationModelitemAddress source) {
  // The superclass copies the inherited fields first. Only anorm is added here, so a new field in
  // this class needs its own line after this call.
  super.setup(source);
  
  setAnorm(source.getAnorm());
 }

 /** Initialize members from DOM document */
 protected void init(Element docElem) {
  // The superclass reads the inherited fields. Only the anorm attribute is read here on top of
  // them.
  super.init(docElem);

  // Attribute items.
  anorm_ = URelaxer.getAttributePropertyAsBoolean(docElem, "anorm");
 }

 /** Make an element */
 public void makeElement(Node parent) {
  Document doc;
  if (parent instanceof Document)
   doc = (Document) parent;
  else
   doc = parent.getOwnerDocument();

  Element docElem = doc.createElement(getElementName());

  // Element properties.
  URelaxer.setElementPropertyByString(docElem, this.content_);

  // Attribute items.
  if (errorcode_ != null) // this is an Object.
   URelaxer.setAttributePropertyByString(docElem, "errorcode", errorcode_);
  // anorm is a primitive, so it is always written, "false" included, while errorcode is left out
  // when null.
  URelaxer.setAttributePropertyByBoolean(docElem, "anorm", anorm_);

  parent.appendChild(docElem);
 }


 /** Get anorm */
 public boolean getAnorm() { return anorm_; }

 /** Set anorm */
 public void setAnorm(boolean anorm) { this.anorm_ = anorm; }

	/**
	 * Generate text element to buffer.
	 */
	public void makeTextElement(StringBuffer buf) {
		// The StringBuffer, Writer and PrintWriter versions write the same markup and must be
		// changed together.
		Object obj;

		//---- open tag
		buf.append("<" + getElementName());

		//---- attributes
		// errorcode
		if (errorcode_ != null) {
			buf.append(" errorcode=\"");
			obj = getErrorcode();
			buf.append(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.append("\"");
		}
		// anorm (boolean)
		buf.append(" anorm=\"");
		buf.append(URelaxer.getString(getAnorm()));
		buf.append("\"");

		buf.append(">");
		//---- content
		// content
		obj = getContent();
		// Content sits between the tags here, so it gets character-data escaping rather than the
		// quote escaping used for attribute values.
		buf.append(URelaxer.escapeCharData(URelaxer.getString(obj)));

		//---- close tag
		buf.append("</" + getElementName() + ">");
	}

	/**
	 * Generate text element to buffer.
	 */
	public void makeTextElement(Writer buf)
		throws IOException
	{
		Object obj;

		//---- open tag
		buf.write("<" + getElementName());

		//---- attributes
		// errorcode
		if (errorcode_ != null) {
			buf.write(" errorcode=\"");
			obj = getErrorcode();
			buf.write(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.write("\"");
		}
		// anorm (boolean)
		buf.write(" anorm=\"");
		buf.write(URelaxer.getString(getAnorm()));
		buf.write("\"");

		buf.write(">");
		//---- content
		// content
		obj = getContent();
		buf.write(URelaxer.escapeCharData(URelaxer.getString(obj)));

		//---- close tag
		buf.write("</" + getElementName() + ">");
	}

	/**
	 * Generate text element to buffer.
	 */
	public void makeTextElement(PrintWriter buf)
	{
		Object obj;

		//---- open tag
		buf.print("<" + getElementName());

		//---- attributes
		// errorcode
		if (errorcode_ != null) {
			buf.print(" errorcode=\"");
			obj = getErrorcode();
			buf.print(URelaxer.escapeAttrQuot(URelaxer.getString(obj)));
			buf.print("\"");
		}
		// anorm (boolean)
		buf.print(" anorm=\"");
		buf.print(URelaxer.getString(getAnorm()));
		buf.print("\"");

		buf.print(">");
		//---- content
		// content
		obj = getContent();
		buf.print(URelaxer.escapeCharData(URelaxer.getString(obj)));

		//---- close tag
		buf.print("</" + getElementName() + ">");
	}


 /** Get anorm as String */
 public String getAnormAsString() { return URelaxer.getString(getAnorm()); }

 /** Set anorm by string value */
 public void setAnormByString(String anorm) { setAnorm(new Boolean(anorm)); }

	/** Set up properties by path */
	public void setup(RPathList pathlist)
	{
		RPathList plt = pathlist.newContext(getElementName());
		String val;

  // Element properties.
  val = plt.getValue("");
  // The empty path selects the element's own text. A missing value leaves the current content
  // unchanged.
  if (val != null) setContent(val);

  // Attribute items.
  val = plt.getValue("@errorcode");
  if (val != null) setErrorcode(val);
  val = plt.getValue("@anorm");
  // new Boolean(String) is true only for "true" in any letter case. Any other text present here
  // clears the flag.
  if (val != null) setAnorm(new Boolean(val));
	}


	/** Get an object specified by path */
	public Object plGet(String path)
	{
		String name = RPathList.getCurrentContextName(path);

  // Only @errorcode and @anorm are resolved here. Any other path, content included, throws
  // IllegalArgumentException without consulting the superclass.
  if ("@errorcode".equals(name)) {
   return getErrorcode();
  }
  else if ("@anorm".equals(name)) {
   return new Boolean(getAnorm());
  }
		else {
			throw new IllegalArgumentException(path);
		}
	}

	/** Set an object to specified position */
	public void plSet(String path, Object value)
	{
		String name = RPathList.getCurrentContextName(path);

  if ("@errorcode".equals(name)) {
   // toString() is called on value, so it must be non-null.
   setErrorcode(value.toString());
  }
  else if ("@anorm".equals(name)) {
   setAnorm(URelaxer.getBooleanValue(value));
  }
		else {
			throw new IllegalArgumentException(path);
		}
	}

	/** Add an object to specified position */
	public void plAdd(String path, Object value)
	{
		String name = RPathList.getCurrentContextName(path);

  if ("@errorcode".equals(name)) {
   // Both attributes hold a single value, so adding overwrites exactly as plSet does.
   setErrorcode(value.toString());
  }
  else if ("@anorm".equals(name)) {
   setAnorm(URelaxer.getBooleanValue(value));
  }
		else {
			throw new IllegalArgumentException(path);
		}
	}

	/** Set a string representation of an object to the specified position */
	public void plSetByString(String path, String value)
	{
		String name = RPathList.getCurrentContextName(path);

  if ("@errorcode".equals(name)) {
   setErrorcodeByString(value);
  }
  else if ("@anorm".equals(name)) {
   // Any text other than "true" (any case), including null, sets anorm to false.
   setAnormByString(value);
  }
		else {
			throw new IllegalArgumentException(path);
		}
	}

	/** Add a string representation of an object to the specified position */
	public void plAddByString(String path, String value)
	{
		String name = RPathList.getCurrentContextName(path);

  if ("@errorcode".equals(name)) {
   setErrorcodeByString(value);
  }
  else if ("@anorm".equals(name)) {
   setAnormByString(value);
  }
		else {
			throw new IllegalArgumentException(path);
		}
	}

 // members variables.
 @XmlAttribute(name="anorm") @JsonProperty("anorm")
protected boolean anorm_;
}
