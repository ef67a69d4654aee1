package jp.dravovio.jfc.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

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
 * The item_storeref{@link JFCPresentationModelitemStorerefBase} class with a <code>short</code> id.
 */
@SuppressWarnings("unchecked")
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemStorerefShort
	extends JFCPresentationModelitemStorerefBase
	implements Serializable, Cloneable
{
	/**
	 * Property of "id" attribute.
	 */
	@XmlAttribute(name="id")
	protected short id_;// REQUIRED IDENTITY

	/**
	 * Default constructor.
	 */
	public JFCPresentationModelitemStorerefShort()
	{
		// errorcode and label start as "" rather than null, so a default-built object still writes
		// both attributes, empty, in makeElement and makeTextElement. priority and content are not
		// set here.
		errorcode_ = "";
		label_ = "";
	}

	/**
	 * The constructor which loads;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param source a source of <code>JFCPresentationModelitemStorerefShort</code>
	 */
	public JFCPresentationModelitemStorerefShort(
		JFCPresentationModelitemStorerefShort source)
	{
		// Builds the new object from another instance's attribute values. See
		// setup(JFCPresentationModelitemStorerefShort).
		setup(source);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param stack a source of <code>RStack</code>
	 */
	public JFCPresentationModelitemStorerefShort(RStack stack)
	{
		setup(stack);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param doc a source of <code>Document</code>
	 */
	public JFCPresentationModelitemStorerefShort(Document doc)
	{
		// The root element is read as an item_storeref whatever its name is. No check is made that
		// it matches getElementName().
		setup(doc.getDocumentElement());
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param element a source of <code>Element</code>
	 */
	public JFCPresentationModelitemStorerefShort(Element element)
	{
		setup(element);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param file a source of <code>File</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(File file)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(file);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param uri a source of <code>String</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(String uri)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(uri);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param url a source of <code>URL</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(URL url)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(url);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param in a source of <code>InputStream</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(InputStream in)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(in);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param is a source of <code>InputSource</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(InputSource is)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(is);
	}

	/**
	 * The constructor which loads an item_storeref;
     * -----------------------------------------------------------------------------
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param reader a source of <code>Reader</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public JFCPresentationModelitemStorerefShort(Reader reader)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(reader);
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param source a source of <code>JFCPresentationModelitemStorerefShort</code>
	 */
	public void setup(JFCPresentationModelitemStorerefShort source)
	{
		// Copies through the getters and setters, so any behaviour in the base class accessors
		// applies to the copy too. A null source throws NullPointerException before anything is
		// set.
		setId(       source.getId(       ));
		setNoId(     source.getNoId(     ));
		setPriority( source.getPriority( ));
		setContent(  source.getContent(  ));
		setChoose(   source.getChoose(   ));
		setInvalid(  source.getInvalid(  ));
		setErrorcode(source.getErrorcode());
		setLabel(    source.getLabel(    ));
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param doc a source of <code>Document</code>
	 */
	public void setup(Document doc)
	{
		setup(doc.getDocumentElement());
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param element a source of <code>Element</code>
	 */
	public void setup(Element element)
	{
		// Reads this element's attributes only. Child nodes of the element are not visited.
		init(element);
	}

	/**
	 * Setter using a stack of elements.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param stack a source of <code>RStack</code>
	 */
	public void setup(RStack stack)
	{
		// Reads the element returned by popElement() on the given stack.
		init(stack.popElement());
	}

	/**
	 * Initializes JFCPresentationModelitemStorerefShort.
	 * @param element A element of the item_storeref in DOM.
	 */
	protected void init(Element element)
	{
		// Every field is overwritten, including errorcode_ and label_, which the default
		// constructor set to "". The values read here replace them whether or not the attribute is
		// present on the element.
		id_        = URelaxer.getAttributePropertyAsShort(   element, "id"       );
		noId_      = URelaxer.getAttributePropertyAsBoolean( element, "noId"     );
		priority_  = URelaxer.getAttributePropertyAsIntObject(element, "priority" );
		content_   = URelaxer.getAttributePropertyAsString(  element, "content"  );
		choose_    = URelaxer.getAttributePropertyAsBoolean( element, "choose"   );
		invalid_   = URelaxer.getAttributePropertyAsBoolean( element, "invalid"  );
		errorcode_ = URelaxer.getAttributePropertyAsString(  element, "errorcode");
		label_     = URelaxer.getAttributePropertyAsString(  element, "label"    );
	}

	/**
	 * Make an element of the item_storeref in DOM.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param parent The node the new element is appended to.
	 */
	public void makeElement(Node parent)
	{
		// A DOM Document has no owner document, so getOwnerDocument() would return null for it.
		// Checking for a Document first lets callers pass either an empty document or any node
		// already inside one.
		Document doc = (parent instanceof Document)? (Document)parent: parent.getOwnerDocument();
		Element element = doc.createElement(getElementName());

		// id, noId, choose and invalid are always written. priority, content, errorcode and label
		// are written only when non-null, so a null one is absent from the element rather than
		// empty.
		URelaxer.setAttributePropertyByShort( element, "id"       , id_      );
		URelaxer.setAttributePropertyByBoolean(element,"noId"     , noId_    );

		if(priority_  != null)
		{
			URelaxer.setAttributePropertyByInt(    element, "priority" , priority_ );
		}

		if(content_   != null)
		{
			URelaxer.setAttributePropertyByString( element, "content"  , content_  );
		}

		URelaxer.setAttributePropertyByBoolean(    element, "choose"   , choose_   );
		URelaxer.setAttributePropertyByBoolean(    element, "invalid"  , invalid_  );

		if(errorcode_ != null)
		{
			URelaxer.setAttributePropertyByString( element, "errorcode", errorcode_);
		}

		if(label_     != null)
		{
			URelaxer.setAttributePropertyByString( element, "label"    , label_    );
		}

		parent.appendChild(element);
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param file a source of <code>File</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(File file)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		// File.toURI() escapes characters such as spaces, so the path reaches the URL loader in a
		// form it can open.
		setup(file.toURI().toURL());
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param uri a source of <code>String</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(String uri)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getDocument(uri,0));
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param url a source of <code>URL</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(URL url)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getDocument(url,0));
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param in a source of <code>InputStream</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(InputStream in)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getDocument(in,0));
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param is a source of <code>InputSource</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(InputSource is)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getDocument(is,0));
	}

	/**
	 * Setter using a source.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @param reader a source of <code>Reader</code>
	 * @throws IOException If a failure of I/O was detected.
	 * @throws SAXException If a failure of SAX was detected.
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public void setup(Reader reader)
		throws
		IOException,
		SAXException,
		ParserConfigurationException
	{
		setup(UJAXP.getDocument(reader,0));
	}

	/**
	 * Make a document of the item_storeref in DOM.
     * <ul>
     * <li><i>id : REQUIRED IDENTITY</i></li>
     * <li>noId : "false"</li>
     * <li>priority</li>
     * <li>content</li>
     * <li>choose : "false"</li>
     * <li>invalid : "false"</li>
     * <li>errorcode : ""</li>
     * <li>label : ""</li>
     * </ul>
	 * @return Document
	 * @throws ParserConfigurationException If a failure of XML was detected.
	 */
	public Document makeDocument()
		throws
		ParserConfigurationException
	{
		// Because the parent is a fresh Document, the new element becomes its document element.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/**
	 * Getter of "id" attribute.
	 * @return A value of the "id" attribute.
	 */
	public short getId()
	{
		return id_;
	}

	/**
	 * Setter of "id" attribute.
	 * @param id A value of the "id" attribute.
	 */
	public void setId(short id)
	{
		id_ = id;
	}

	/**
	 * Make a document of the item_storeref.
	 * @return A text of <code>String</code>.
	 */
	public String makeTextDocument()
	{
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Make an element of the item_storeref.
	 * @param buffer (out) A buffer the text is written to.
	 */
	public void makeTextElement(StringBuffer buffer)
	{
		// The three makeTextElement overloads must stay in step: same attribute order, same null
		// checks and same escaping. Output differs only in the sink it goes to.
		buffer.append("<"+getElementName());
		buffer.append(" id=\"");
		buffer.append(URelaxer.getString(getId()));
		buffer.append("\"");
		buffer.append(" noId=\"");
		buffer.append(URelaxer.getString(getNoId()));
		buffer.append("\"");

		if(priority_ != null)
		{
			buffer.append(" priority=\"");
			buffer.append(URelaxer.getString(getPriority()));
			buffer.append("\"");
		}

		if(content_ != null)
		{
			buffer.append(" content=\"");
			// Only the free-text attributes (content, errorcode, label) go through escapeAttrQuot.
			// id, noId, priority, choose and invalid are written straight from getString.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContent())));
			buffer.append("\"");
		}

		buffer.append(" choose=\"");
		buffer.append(URelaxer.getString(getChoose()));
		buffer.append("\"");
		buffer.append(" invalid=\"");
		buffer.append(URelaxer.getString(getInvalid()));
		buffer.append("\"");

		if(errorcode_ != null)
		{
			buffer.append(" errorcode=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.append("\"");
		}

		if(label_ != null)
		{
			buffer.append(" label=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.append("\"");
		}

		// Always written as an explicit start and end tag with nothing between them, never as a
		// self-closing tag.
		buffer.append(">");
		buffer.append("</"+getElementName()+">");
	}

	/**
	 * Make an element of the item_storeref.
	 * @param buffer (out) A writer the text is written to.
	 * @throws IOException If a failure of I/O was detected.
	 */
	public void makeTextElement(Writer buffer)
		throws IOException
	{
		// Write failures surface as IOException part way through, so the writer may already hold a
		// partial element.
		buffer.write("<"+getElementName());
		buffer.write(" id=\"");
		buffer.write(URelaxer.getString(getId()));
		buffer.write("\"");
		buffer.write(" noId=\"");
		buffer.write(URelaxer.getString(getNoId()));
		buffer.write("\"");

		if(priority_ != null)
		{
			buffer.write(" priority=\"");
			buffer.write(URelaxer.getString(getPriority()));
			buffer.write("\"");
		}

		if(content_ != null)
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

		if(errorcode_ != null)
		{
			buffer.write(" errorcode=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.write("\"");
		}

		if(label_ != null)
		{
			buffer.write(" label=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write("</"+getElementName()+">");
	}

	/**
	 * Make an element of the item_storeref.
	 * @param buffer (out) A writer the text is printed to.
	 */
	public void makeTextElement(PrintWriter buffer)
	{
		// PrintWriter does not throw on write failure. Callers must check checkError() to detect
		// one.
		buffer.print("<"+getElementName());
		buffer.print(" id=\"");
		buffer.print(URelaxer.getString(getId()));
		buffer.print("\"");
		buffer.print(" noId=\"");
		buffer.print(URelaxer.getString(getNoId()));
		buffer.print("\"");

		if(priority_ != null)
		{
			buffer.print(" priority=\"");
			buffer.print(URelaxer.getString(getPriority()));
			buffer.print("\"");
		}

		if(content_ != null)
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

		if(errorcode_ != null)
		{
			buffer.print(" errorcode=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
			buffer.print("\"");
		}

		if(label_ != null)
		{
			buffer.print(" label=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getLabel())));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print("</"+getElementName()+">");
	}

	/**
	 * Make an attribute of the item_storeref. Does nothing.
	 * @param buffer (out) A buffer.
	 */
	public void makeTextAttribute(StringBuffer buffer)
	{
	}

	/**
	 * Make an attribute of the item_storeref. Does nothing.
	 * @param buffer (out) A writer.
	 * @throws IOException If a failure of I/O was detected.
	 */
	public void makeTextAttribute(Writer buffer)
		throws IOException
	{
	}

	/**
	 * Make an attribute of the item_storeref. Does nothing.
	 * @param buffer (out) A writer.
	 */
	public void makeTextAttribute(PrintWriter buffer)
	{
	}

	/**
	 * Getter of "id" attribute.
	 * @return A value of the "id" attribute.
	 */
	public String getIdAsString()
	{
		// Gives the same text that makeTextElement writes for the id attribute.
		return URelaxer.getString(getId());
	}

	/**
	 * Setter of "id" attribute.
	 * @param id A value of the "id" attribute.
	 */
	public void setIdByString(String id)
	{
		// Throws NumberFormatException for null, for non-numeric text, or for a value outside
		// -32768..32767. The current id is left unchanged when that happens.
		setId(Short.parseShort(id));
	}

	/**
	 * Make a text document of the item_storeref.
	 * @return The item_storeref as text.
	 */
	@Override
	public String toString()
	{
		// If building the text throws, for example from a subclass's getElementName(), the
		// superclass's toString is used instead. This keeps logging and debugging from failing.
		try
		{
			return makeTextDocument();
		}
		catch(Exception e)
		{
			return super.toString();
		}
	}

	/**
	 * Setter using a data map.
	 * @param map A data map.
	 * @see #setup(RPathList)
	 */
	public void setup(Map map)
	{
		// The map is wrapped as a path list and read with the same rules as setup(RPathList).
		setup(new RPathList(map));
	}

	/**
	 * Setter using a list of paths.
	 * @param paths A list of paths.
	 */
	public void setup(RPathList paths)
	{
		// Narrows the path list to this element's name, so the "@id" and similar lookups below are
		// resolved under that element and not at the top of the map.
		paths = paths.newContext(getElementName());

		String str;

		// Unlike init, this only overwrites attributes that are present. A missing path returns
		// null and leaves the current value as it was, so this can merge a partial map into an
		// existing object.
		str = paths.getValue("@id");
		if(str != null)
		{
			// Short.parseShort throws NumberFormatException for text outside -32768..32767 (for
			// example "40000") or for non-numeric text. Fields set earlier in this method stay
			// changed when that happens, so a failure leaves a partial update.
			setId(Short.parseShort(str));
		}

		str = paths.getValue("@noId");
		if(str != null)
		{
			// new Boolean(String) is true only for "true" in any letter case. Any other text,
			// including "1" or "yes", gives false rather than an error.
			setNoId(new Boolean(str));
		}

		str = paths.getValue("@priority");
		if(str != null)
		{
			// A bad or out-of-range priority throws NumberFormatException here, after id and noId
			// have already been applied.
			setPriority(Integer.parseInt(str));
		}

		str = paths.getValue("@content");
		if(str != null)
		{
			setContent(str);
		}

		str = paths.getValue("@choose");
		if(str != null)
		{
			setChoose(new Boolean(str));
		}

		str = paths.getValue("@invalid");
		if(str != null)
		{
			setInvalid(new Boolean(str));
		}

		str = paths.getValue("@errorcode");
		if(str != null)
		{
			setErrorcode(str);
		}

		str = paths.getValue("@label");
		if(str != null)
		{
			setLabel(str);
		}

	}

	/**
	 * Getter using the path.
	 * @param path A path of attribute.
	 * @return An attribute.
	 */
	public Object plGet(String path)
	{
		// Only the last step of the path is compared. An unknown attribute name throws
		// IllegalArgumentException carrying the whole path.
		String context = RPathList.getCurrentContextName(path);

		if("@id".equals(context))
		{
			// Primitive values are boxed so that every attribute can be returned as an Object.
			return new Short(getId());
		}

		if("@noId".equals(context))
		{
			return new Boolean(getNoId());
		}

		if("@priority".equals(context))
		{
			return new Integer(getPriority());
		}

		if("@content".equals(context))
		{
			return getContent();
		}

		if("@choose".equals(context))
		{
			return new Boolean(getChoose());
		}

		if("@invalid".equals(context))
		{
			return new Boolean(getInvalid());
		}

		if("@errorcode".equals(context))
		{
			return getErrorcode();
		}

		if("@label".equals(context))
		{
			return getLabel();
		}

		throw new IllegalArgumentException(path);
	}

	/**
	 * Setter using the path.
	 * @param path A path of attribute.
	 * @param Object A value.
	 */
	public void plSet(String path, Object Object)
	{
		String context = RPathList.getCurrentContextName(path);

		if("@id".equals(context))
		{
			setId(URelaxer.getShortValue(Object));
			return;
		}

		if("@noId".equals(context))
		{
			setNoId(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@priority".equals(context))
		{
			setPriority(URelaxer.getIntValue(Object));
			return;
		}

		if("@content".equals(context))
		{
			// Object.toString() is called directly, so a null value throws NullPointerException
			// here instead of clearing the attribute.
			setContent(Object.toString());
			return;
		}

		if("@choose".equals(context))
		{
			setChoose(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@invalid".equals(context))
		{
			setInvalid(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@errorcode".equals(context))
		{
			setErrorcode(Object.toString());
			return;
		}

		if("@label".equals(context))
		{
			setLabel(Object.toString());
			return;
		}

		throw new IllegalArgumentException(path);
	}

	/**
	 * Add using the path.A path of the target must be not array.
	 * @param path A path of attribute.
	 * @param Object A value.
	 */
	public void plAdd(String path, Object Object)
	{
		// Every attribute here holds a single value, so adding replaces the current value exactly
		// as plSet does.
		String context = RPathList.getCurrentContextName(path);

		if("@id".equals(context))
		{
			setId(URelaxer.getShortValue(Object));
			return;
		}

		if("@noId".equals(context))
		{
			setNoId(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@priority".equals(context))
		{
			setPriority(URelaxer.getIntValue(Object));
			return;
		}

		if("@content".equals(context))
		{
			setContent(Object.toString());
			return;
		}

		if("@choose".equals(context))
		{
			setChoose(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@invalid".equals(context))
		{
			setInvalid(URelaxer.getBooleanValue(Object));
			return;
		}

		if("@errorcode".equals(context))
		{
			setErrorcode(Object.toString());
			return;
		}

		if("@label".equals(context))
		{
			setLabel(Object.toString());
			return;
		}

		throw new IllegalArgumentException(path);
	}

	/**
	 * String getter using the path.
	 * @param path A path of attribute.
	 * @return An attribute.
	 */
	public String plGetAsString(String path)
	{
		// Unknown paths throw from plGet before any conversion to a string.
		return URelaxer.getString(plGet(path));
	}

	/**
	 * String setter using the path.
	 * @param path A path of attribute.
	 * @param str A string value.
	 */
	public void plSetByString(String path, String str)
	{
		// Delegates to the ByString setters. For "@id" that means Short.parseShort, with the same
		// range limit as setIdByString.
		String context = RPathList.getCurrentContextName(path);

		if("@id".equals(context))
		{
			setIdByString(str);
			return;
		}

		if("@noId".equals(context))
		{
			setNoIdByString(str);
			return;
		}

		if("@priority".equals(context))
		{
			setPriorityByString(str);
			return;
		}

		if("@content".equals(context))
		{
			setContentByString(str);
			return;
		}

		if("@choose".equals(context))
		{
			setChooseByString(str);
			return;
		}

		if("@invalid".equals(context))
		{
			setInvalidByString(str);
			return;
		}

		if("@errorcode".equals(context))
		{
			setErrorcodeByString(str);
			return;
		}

		if("@label".equals(context))
		{
			setLabelByString(str);
			return;
		}

		throw new IllegalArgumentException(path);
	}

	/**
	 * String add using the path.A path of the target must be not array.
	 * @param path A path of attribute.
	 * @param str A string value.
	 */
	public void plAddByString(String path, String str)
	{
		String context = RPathList.getCurrentContextName(path);

		if("@id".equals(context))
		{
			setIdByString(str);
			return;
		}

		if("@noId".equals(context))
		{
			setNoIdByString(str);
			return;
		}

		if("@priority".equals(context))
		{
			setPriorityByString(str);
			return;
		}

		if("@content".equals(context))
		{
			setContentByString(str);
			return;
		}

		if("@choose".equals(context))
		{
			setChooseByString(str);
			return;
		}

		if("@invalid".equals(context))
		{
			setInvalidByString(str);
			return;
		}

		if("@errorcode".equals(context))
		{
			setErrorcodeByString(str);
			return;
		}

		if("@label".equals(context))
		{
			setLabelByString(str);
			return;
		}

		throw new IllegalArgumentException(path);
	}

	/**
	 * Getter of the element name.
	 * @return The name of the element.
	 */
	public abstract String getElementName();
}
