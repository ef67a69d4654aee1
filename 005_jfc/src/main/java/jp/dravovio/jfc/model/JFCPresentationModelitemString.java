/*
 * Holds one XML element's text content plus its optional formatted and errorcode attributes, and
 * moves that data between DOM nodes, XML text, path maps and reflective setters. The file, URI,
 * URL, stream, source and reader inputs are parsed to a Document by UJAXP, and the DOM and stack
 * inputs also end in init(Element), which reads all three fields. Output goes through makeElement
 * for DOM or makeTextElement for text, and both name the element with the subclass's
 * getElementName. The pl methods reach only the two attributes by path.
 */
package jp.dravovio.jfc.model;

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
import javax.xml.bind.annotation.XmlValue;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** JFCPresentationModelitemStringは、stringの基底クラスです。 **/
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class JFCPresentationModelitemString implements Serializable, Cloneable {

	/** 文字列のコンテンツです。 **/
	@XmlValue
	protected String content_;

	/** 変形後の文字列のコンテンツです。 **/
	@XmlAttribute(name="formatted")
	protected String formatted_;

	/** エラーコードです。 **/
	@XmlAttribute(name="errorcode")
	protected String errorcode_;

	/** デフォルトコンストラクタです。 **/
	public JFCPresentationModelitemString() {
		// Only errorcode_ gets a start value, and content_ and formatted_ stay null. The writers
		// skip only null attributes, so a fresh object writes errorcode="" but no formatted
		// attribute.
		errorcode_ = "";
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(JFCPresentationModelitemString source) {
		// Copies the three String references from source; a null source throws
		// NullPointerException inside setup.
		setup(source);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(RStack stack) {
		// The element is taken with popElement, so building an object moves the stack on by one
		// element.
		setup(stack);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(Document doc) {
		// Only the root element is read; anything else in the document is ignored.
		setup(doc.getDocumentElement());
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(Element element) {
		setup(element);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	/** JFCPresentationModelitemStringコンストラクタです。 **/
	public JFCPresentationModelitemString(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/** setup() メソッドは、Setupします。 **/
	public void setup(JFCPresentationModelitemString source) {
		// Goes through the setters, so a subclass that overrides a setter sees each copied value.
		setContent(source.getContent());
		setFormatted(source.getFormatted());
		setErrorcode(source.getErrorcode());
	}

	/** setup() メソッドは、Setupします。 **/
	public void setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	/** setup() メソッドは、Setupします。 **/
	public void setup(Element element) {
		init(element);
	}

	/** setup() メソッドは、Setupします。 **/
	public void setup(RStack stack) {
		// popElement removes the element it returns, so each call consumes exactly one stack
		// entry.
		init(stack.popElement());
	}

	/** init() メソッドは、要素から値を設定します。 **/
	protected void init(Element element)
	{
		// Overwrites all three fields, including the errorcode default from the no-argument
		// constructor, with what URelaxer reads from the element text and its two attributes.
		content_ = URelaxer.getElementPropertyAsString (element);
		formatted_ = URelaxer.getAttributePropertyAsString (element, "formatted");
		errorcode_ = URelaxer.getAttributePropertyAsString (element, "errorcode");
	}

	/** makeElement() メソッドは、要素追加します。 **/
	public void makeElement(Node parent) {
		Document doc;
		// Under the DOM rules getOwnerDocument returns null for a Document node, so a Document
		// parent is used as the factory itself.
		if (parent instanceof Document) {
			doc = (Document) parent;
		}
		else {
			doc = parent.getOwnerDocument();
		}
		// The tag name comes from the subclass, so nothing can be written until getElementName is
		// implemented.
		Element element = doc.createElement(getElementName());
		URelaxer.setElementPropertyByString (element, content_);
		// Null attributes are left off rather than written empty, which is the same rule the text
		// writers below follow.
		if (formatted_ != null) {
			URelaxer.setAttributePropertyByString(element, "formatted", formatted_);
		}
		if (errorcode_ != null) {
			URelaxer.setAttributePropertyByString(element, "errorcode", errorcode_);
		}
		// The new element becomes the last child of parent.
		parent.appendChild(element);
	    return;
	}

// 以下はファイルとかURLとかから読み込んで Setupします
	/** setup(File) メソッドは、Setupします。 **/
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		// A File is turned into a URL, so file input follows the same parsing path as URL input.
		setup(file.toURI().toURL());
	}

	/** setup(String) メソッドは、Setupします。 **/
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		// The string is handed to UJAXP as a URI to load, not as XML text.
		setup(UJAXP.getDocument(uri, 0));
	}

	/** setup(URL) メソッドは、Setupします。 **/
	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	/** setup(InputStream) メソッドは、Setupします。 **/
	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	/** setup(InputSource) メソッドは、Setupします。 **/
	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	/** setup(Reader) メソッドは、Setupします。 **/
	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/** makeDocument() メソッドは、Documentを作成します。 **/
	public Document makeDocument() throws ParserConfigurationException {
		// A new empty Document gets this object as its root element through makeElement.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

//***** コンテンツ *****
	/** getContent() メソッドは、コンテンツを取得します。 **/
	public String getContent() {
		return content_;
	}
	/** setContent() メソッドは、コンテンツを変数に設定します。 **/
	public void setContent(String content) {
		content_ = content;
	}

//***** 変形後のコンテンツ *****
	/** getFormatted() メソッドは、変形後のコンテンツを取得します。 **/
	public String getFormatted() {
		return formatted_;
	}

	/** setFormatted() メソッドは、変形後のコンテンツを変数に設定します。 **/
	public void setFormatted(String formatted) {
		formatted_ = formatted;
	}

//***** エラーコード *****
	/** getErrorcode() メソッドは、エラーコードを取得します。 **/
	public String getErrorcode() {
		return errorcode_;
	}

	/** setErrorcode() メソッドは、エラーコードを変数に設定します。 **/
	public void setErrorcode(String errorcode) {
		errorcode_ = errorcode;
	}

	/** makeTextDocument()メソッドは、Textを作成します。 **/
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** makeTextElement()メソッドは、StringBuffer にTextを追加します。 **/
	public void makeTextElement(StringBuffer buffer) {
		// Example: getElementName "name", content "Hi", formatted null and errorcode "" give <name
		// errorcode="">Hi</name>.
		buffer.append("<" + getElementName());
		{
			if (formatted_ != null) {
				buffer.append(" formatted=\"");
				buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getFormatted())));
				buffer.append("\"");
			}
			if (errorcode_ != null) {
				buffer.append(" errorcode=\"");
				buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				buffer.append("\"");
			}
		}
		buffer.append(">");
		// The content is written even when null, in whatever form URelaxer.getString gives it. The
		// closing tag is always written, never an empty-element form.
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</" + getElementName() + ">");
	}

	/** makeTextElement()メソッドは、Writer にTextを追加します。 **/
	public void makeTextElement(Writer buffer) throws IOException {
		// Produces the same text as the StringBuffer form but writes straight to the Writer, so an
		// I/O error can leave a partial element already written.
		buffer.write("<" + getElementName());
		{
			if (formatted_ != null) {
				buffer.write(" formatted=\"");
				buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getFormatted())));
				buffer.write("\"");
			}
			if (errorcode_ != null) {
				buffer.write(" errorcode=\"");
				buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				buffer.write("\"");
			}
		}
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</" + getElementName() + ">");
	}

	/** makeTextElement()メソッドは、PrintWriter にTextを追加します。 **/
	public void makeTextElement(PrintWriter buffer) {
		// PrintWriter suppresses IOException, so a write failure here shows only through
		// checkError on the caller's writer.
		buffer.print("<" + getElementName());
		{
			if (formatted_ != null) {
				buffer.print(" formatted=\"");
				buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getFormatted())));
				buffer.print("\"");
			}
			if (errorcode_ != null) {
				buffer.print(" errorcode=\"");
				buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getErrorcode())));
				buffer.print("\"");
			}
		}
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</" + getElementName() + ">");
	}

	/** makeTextAttribute()メソッドは、StringBuffer 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(StringBuffer buffer) {
	}
	/** makeTextAttribute()メソッドは、Writer 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(Writer buffer) throws IOException {
	}
	/** makeTextAttribute()メソッドは、PrintWriter 用の属性出力です（何もしません）。 **/
	public void makeTextAttribute(PrintWriter buffer) {
	}

// 以下は何とかString系
	/** getContentAsString() メソッドは、文字列のコンテンツです。 **/
	public String getContentAsString() {
		// Unlike getContent, passes the value through URelaxer.getString, so callers get that
		// method's handling of null.
		return URelaxer.getString(getContent());
	}
	
	/** getFormattedAsString() メソッドは、変形後の文字列のコンテンツです。 **/
	public String getFormattedAsString() {
		return URelaxer.getString(getFormatted());
	}
	
	/** getErrorcodeAsString() メソッドは、エラーコードです。 **/
	public String getErrorcodeAsString() {
		return URelaxer.getString(getErrorcode());
	}

	/** setContentByString() メソッドは、コンテンツを変数に設定します。 **/
	public void setContentByString(String string) {
		setContent(string);
	}

	/** setFormattedByString() メソッドは、変形後の文字列のコンテンツを変数に設定します。 **/
	public void setFormattedByString(String string) {
		setFormatted(string);
	}

	/** setErrorcodeByString() メソッドは、エラーコードを変数に設定します。 **/
	public void setErrorcodeByString(String string) {
		setErrorcode(string);
	}

	/** toString() メソッドは、テキストを返します。 **/
	@Override
	public String toString()
	{
		// Any exception while building the text is caught and the default class@hash text from
		// Object is returned instead.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

// ***** 誕生法 *****
	/** setup(Map) メソッドは、Setupします。 **/
	public void setup(Map map) {
		setup(new RPathList(map));
	}

	/** setup(RPathList) メソッドは、Setupします。 **/
	public void setup(RPathList paths) {
		// Narrows the paths to entries under this element's name. Within that context the empty
		// key is the element's own text and the @-prefixed keys are its attributes.
		paths = paths.newContext(getElementName());
		{
			String string = paths.getValue("");
			// Only values found in the paths overwrite a field; missing entries keep what the
			// object already holds.
			if (string != null) {
				setContent(string);
			}
			string = paths.getValue("@formatted");
			if (string != null) {
				setFormatted(string);
			}
			string = paths.getValue("@errorcode");
			if (string != null) {
				setErrorcode(string);
			}
		}
	}

	/**
	 * Only the two attributes are reachable by path, so content or any other name throws
	 * IllegalArgumentException carrying the path.
	 */
	public Object plGet(String path) {
		String contextName = RPathList.getCurrentContextName(path);
		if       ("@formatted".equals(contextName)) {
			return getFormatted();
		} else if       ("@errorcode".equals(contextName)) {
			return getErrorcode();
		} else {
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * Stores value.toString(), so a null value throws NullPointerException.
	 */
	public void plSet(String path, Object value) {
		String contextName = RPathList.getCurrentContextName(path);
		if       ("@formatted".equals(contextName)) {
			setFormatted(value.toString());
		} else if       ("@errorcode".equals(contextName)) {
			setErrorcode(value.toString());
		} else {
			throw new IllegalArgumentException(path);
		}
	}

    /**
     * Each attribute is a single String, so adding replaces the current value exactly as plSet
     * does.
     */
    public void plAdd(String path, Object value) {
		String contextName = RPathList.getCurrentContextName(path);
		if       ("@formatted".equals(contextName)) {
			setFormatted(value.toString());
		} else if       ("@errorcode".equals(contextName)) {
			setErrorcode(value.toString());
		} else {
			throw new IllegalArgumentException(path);
		}
    }

	public String plGetAsString(String path) {
		// An unknown path throws from plGet before getString is reached.
		return URelaxer.getString(plGet(path));
	}
	
	/**
	 * Uses the same dispatch as plSet but passes the string through unchanged, so a null value is
	 * stored as null instead of throwing.
	 */
	public void plSetByString(String path, String value) {
		String contextName = RPathList.getCurrentContextName(path);
		if       ("@formatted".equals(contextName)) {
			setFormattedByString(value);
		} else if       ("@errorcode".equals(contextName)) {
			setErrorcodeByString(value);
		} else {
			throw new IllegalArgumentException(path);
		}
	}
    public void plAddByString(String path, String value) {
		String contextName = RPathList.getCurrentContextName(path);
		if       ("@formatted".equals(contextName)) {
			setFormattedByString(value);
		} else if       ("@errorcode".equals(contextName)) {
			setErrorcodeByString(value);
		} else {
			throw new IllegalArgumentException(path);
		}
    }

	/** getElementName()メソッドは、要素名を返します。 **/
	public abstract String getElementName();
	/** setupAttributeString */
	protected void setupAttributeString(RPathList paths, String itemname, String accessor) {
		// Looks up itemname in the paths as given, without narrowing to this element. Nothing
		// happens when the item is absent.
		String string = paths.getValue(itemname);
		if (string != null) {
			//setter
			{
				// The setter name is built from accessor and looked up by name through
				// commons-beanutils, so a missing or mismatched method fails only at run time.
				String setter = SourceGeneratorUtil.setterMethod(accessor);
				try {
					// Every failure, including an exception thrown inside the setter, is printed
					// and not rethrown, so the call returns normally and the field keeps its old
					// value.
					MethodUtils.invokeMethod(this, setter, string);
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
	}
}
