/*
 * Holds one condition element of an application schema as a bean and converts it to and from XML.
 * An instance can be filled from a DOM element or document, a Reader, InputStream, InputSource,
 * File, URL or URI string, an RStack, or another Condition. Every parse route parses first and
 * then ends in init, which reads one attribute into each field. Fields stay null when unset, and
 * getters fill in per-field defaults, while makeElement and the three makeTextElement forms write
 * only the fields that are set. The IRNode methods tie the instance to a parent node and an
 * RContext, which is searched up the parent chain; the static isMatch methods test whether an
 * element, or the top of an RStack, is an empty condition element.
 */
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
 * Condition
 */
public class Condition implements Serializable, Cloneable, IRNode, IConditionlistChoice, IConditiongroupChoice {

	/**
	 * Comparison codes a caller may store in cond. getCond returns the literal "EQ" when the field
	 * is unset, so that default would not follow a change to COND_EQ.
	 */
	public static final String COND_EQ = "EQ";
	public static final String COND_NE = "NE";
	public static final String COND_NEQ = "NEQ";
	public static final String COND_GT = "GT";
	public static final String COND_LT = "LT";
	public static final String COND_GE = "GE";
	public static final String COND_LE = "LE";
	public static final String COND_BETWEEN = "BETWEEN";
	public static final String COND_LIKE = "LIKE";

	/**
	 * Values for emptycase. getEmptycase falls back to the literal "ignore" when the field is
	 * unset.
	 */
	public static final String EMPTYCASE_IGNORE = "ignore";
	public static final String EMPTYCASE_ZERO = "zero";

	/**
	 * Values for matchtype. Together with MATCHTYPE_RUNTIME below they cover the values named in
	 * this class, and getMatchtype's literal default is "runtime".
	 */
	public static final String MATCHTYPE_PART = "part";
	public static final String MATCHTYPE_PRE = "pre";
	public static final String MATCHTYPE_POST = "post";

	/* 実行時にmatchtypeを設定する */
	public static final String MATCHTYPE_RUNTIME = "runtime";
	
	/**
	 *  属性
     */
	private java.lang.Integer	no_;
	/**
	 * Each attribute is held boxed, so null means the attribute is absent. The getters map null to
	 * a per-field default, the check methods test for null, and the writers skip null fields.
	 */
	private java.lang.String	name_;
	private java.lang.String	type_;
	private java.lang.String	idref_;
	private java.lang.String	cond_;
	private java.lang.String	emptycase_;
	private java.lang.String	value_;
	private java.lang.Boolean	implicit_;
	private java.lang.String	startPrefix_;
	private java.lang.String	endPrefix_;
	private java.lang.String	container_;
	private java.lang.Integer	validCode_;
	private java.lang.String	except_;
	private java.lang.String	parameterMapKey_;
	private java.lang.String	exceptPermname_;
	private java.lang.String	exceptPermaction_;
	private java.lang.String	operator_;
	private java.lang.String	matchtype_;
	private java.lang.Boolean	ignoreModelitemCheck_;
	private java.lang.Boolean	useindex_;
	private java.lang.Boolean	useAndOrSearch_;
	private java.lang.Boolean	restrictFixedValue_;

	/**
	 *  rnode ex info
     */
    private IRNode	parentRNode_;
    /**
     * Changed only through rSetParentRNode and rSetRContext. Neither setup(Condition) nor init
     * touches these two fields, so a copy starts with no parent and no context.
     */
    private RContext	rContext_;

    /**
     * Leaves every field null, so each getter returns its default and the writers emit a condition
     * element with no attributes.
     */
    public Condition() {
    }

	/**
	 *  make from RStack.
	 * @param	stack	rstack
     */
    public Condition(RStack stack) {
		// Consumes the top element of the stack through setup(RStack), so the stack is one element
		// shorter afterwards.
		setup(stack);
	}

	/**
	 *  copy this class.
	 * @param	source	source
     */
    public Condition(Condition source) {
		// Copies the attribute values through setup(Condition); the parent node and context are
		// not carried over.
		setup(source);
	}

	/**
	 *  make from a string form URI.
	 * @param	text	URI
     */
	public Condition(String text) throws IOException, SAXException, ParserConfigurationException {
		// Parses the document named by the URI string and reads its root element. Parse and I/O
		// failures propagate as the declared exceptions, and the object is then not usable.
		setup(text);
	}

	/**
	 *  make form document.
	 * @param	doc	Document
     */
	public Condition(Document doc) {
		// Only the root element of doc is read; other nodes of the document are not looked at.
		setup(doc.getDocumentElement());
	}

	/**
	 *  make form element.
	 * @param	element	Element
     */
	public Condition(Element element) {
		// Reads the attributes of element directly; the element's children are not visited.
		setup(element);
	}

	/**
	 *  make from File.
	 * @param	file	File.
     */
    public Condition(File file) throws IOException, SAXException, ParserConfigurationException {
		// Goes through setup(File), which turns the file into a URL and parses from there.
		setup(file);
    }

	/**
	 *  make from URL.
	 * @param	url	URL.
     */
    public Condition(URL url) throws IOException, SAXException, ParserConfigurationException {
		// The URL is parsed into a whole document before any field is set.
		setup(url);
    }

	/**
	 *  make from InputStream.
	 * @param	inputStream	InputStream
     */
    public Condition(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
		// Reads a complete document from the stream and then takes its root element.
		setup(inputStream);
    }

	/**
	 *  make from InputSource.
	 * @param	inputSource	InputSource
     */
    public Condition(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException {
		setup(inputSource);
    }

	/**
	 *  make from Reader.
	 * @param	reader	Reader
     */
    public Condition(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
    }

	/**
	 *  setup from other Condition.
	 * @param	source	Condition
     */
    public void setup(Condition source) {
	// Copies through the getters, not the fields, so unset values arrive as defaults. For example,
	// a source with no no_ gives the copy no_ = -1 via setNo(int), a missing cond becomes "EQ",
	// and a missing useindex becomes true. The copy then reports these attributes as present and
	// writes them out in makeElement, where the source would have left them out. String getters
	// without a default pass null through unchanged.
	setNo(source.getNo());
	setName(source.getName());
	setType(source.getType());
	setIdref(source.getIdref());
	setCond(source.getCond());
	setEmptycase(source.getEmptycase());
	setValue(source.getValue());
	setImplicit(source.getImplicit());
	setStartPrefix(source.getStartPrefix());
	setEndPrefix(source.getEndPrefix());
	setContainer(source.getContainer());
	setValidCode(source.getValidCode());
	setExcept(source.getExcept());
	setParameterMapKey(source.getParameterMapKey());
	setExceptPermname(source.getExceptPermname());
	setExceptPermaction(source.getExceptPermaction());
	setOperator(source.getOperator());
	setMatchtype(source.getMatchtype());
	setIgnoreModelitemCheck(source.getIgnoreModelitemCheck());
	setUseindex(source.getUseindex());
	setUseAndOrSearch(source.getUseAndOrSearch());
	setRestrictFixedValue(source.getRestrictFixedValue());
	}

	/**
	 * setup from Document.
	 * @param	doc	Document
	 */
	public void setup(Document doc) {
		// Reads only the root element of the document.
		setup(doc.getDocumentElement());
	}

	/**
	 * setup from Element.
	 * @param	element	Element
	 */
	public void setup(Element element) {
		// Every other setup route ends here, and from here in init.
		init(element);
	}

	/**
	 * setup from RStack.
	 * @param	stack	RStack
	 */
	public void setup(RStack stack) {
		// Pops the element off the stack before reading it, so the caller's stack advances by one.
		// isMatch can check the top without popping it first.
		init(stack.popElement());
	}

	/**
	 * init from Element.
	 * @param	element	Element
	 */
	private void init(Element element) {
   		AppschemaFactory.getFactory();
		new RStack(element);
			// Each field is overwritten from its attribute, so calling setup again on the same
			// instance replaces every earlier value instead of merging with it.
			no_ = URelaxer.getAttributePropertyAsIntObject(element, "no"
			);
			name_ = URelaxer.getAttributePropertyAsString(element, "name"
			);
			type_ = URelaxer.getAttributePropertyAsString(element, "type"
			);
			idref_ = URelaxer.getAttributePropertyAsString(element, "idref"
			);
			cond_ = URelaxer.getAttributePropertyAsString(element, "cond"
			);
			emptycase_ = URelaxer.getAttributePropertyAsString(element, "emptycase"
			);
			value_ = URelaxer.getAttributePropertyAsString(element, "value"
			);
			// Read as a boxed Boolean, which keeps null apart from false for getImplicit and
			// checkImplicit.
			implicit_ = URelaxer.getAttributePropertyAsBooleanObject(element, "implicit"
			);
			startPrefix_ = URelaxer.getAttributePropertyAsString(element, "startPrefix"
			);
			endPrefix_ = URelaxer.getAttributePropertyAsString(element, "endPrefix"
			);
			container_ = URelaxer.getAttributePropertyAsString(element, "container"
			);
			// Read as a boxed Integer, so an absent validCode stays null and getValidCode can
			// apply its own default.
			validCode_ = URelaxer.getAttributePropertyAsIntObject(element, "validCode"
			);
			except_ = URelaxer.getAttributePropertyAsString(element, "except"
			);
			parameterMapKey_ = URelaxer.getAttributePropertyAsString(element, "parameterMapKey"
			);
			exceptPermname_ = URelaxer.getAttributePropertyAsString(element, "exceptPermname"
			);
			exceptPermaction_ = URelaxer.getAttributePropertyAsString(element, "exceptPermaction"
			);
			operator_ = URelaxer.getAttributePropertyAsString(element, "operator"
			);
			matchtype_ = URelaxer.getAttributePropertyAsString(element, "matchtype"
			);
			ignoreModelitemCheck_ = URelaxer.getAttributePropertyAsBooleanObject(element, "ignoreModelitemCheck"
			);
			useindex_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useindex"
			);
			useAndOrSearch_ = URelaxer.getAttributePropertyAsBooleanObject(element, "useAndOrSearch"
			);
			restrictFixedValue_ = URelaxer.getAttributePropertyAsBooleanObject(element, "restrictFixedValue"
			);
		}

	/**
	 *  clone this instance.
     */
	public Object clone() {
        // Delegates to the shared factory with this instance as the source. The factory decides
        // the class and content of the clone; super.clone is not called.
        IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createCondition(this);
	}

	/**
	 * create Element from this instance and append it to parent.
	 * @param	parent	parent Node
	 */
	public void makeElement(Node parent) {

		Document doc = null;

		// parent may be the Document itself or any node inside one. The element is created by the
		// owning document, since DOM nodes cannot be appended to a node of a different document.
		if (parent instanceof Document) {
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		
		// The element name is "condition", the same name isMatch tests for. Output from here
		// therefore passes isMatch as long as it stays empty.
		Element myNode = doc.createElement("condition");

		// Each attribute is written only when its field is non-null, so getter defaults never
		// reach the output. An unset cond stays absent and is not written as EQ.
		if (no_ != null) {
			URelaxer.setAttributePropertyByInt(myNode, "no",
				(no_.intValue()
				));
		}
		if (name_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "name",
				(name_
				));
		}
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "type",
				(type_
				));
		}
		if (idref_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "idref",
				(idref_
				));
		}
		if (cond_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "cond",
				(cond_
				));
		}
		if (emptycase_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "emptycase",
				(emptycase_
				));
		}
		if (value_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "value",
				(value_
				));
		}
		// Unboxes the stored Boolean, so the attribute reflects what was set and not the
		// getImplicit default.
		if (implicit_ != null) {
			URelaxer.setAttributePropertyByBoolean(myNode, "implicit",
				(implicit_.booleanValue()
				));
		}
		if (startPrefix_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "startPrefix",
				(startPrefix_
				));
		}
		if (endPrefix_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "endPrefix",
				(endPrefix_
				));
		}
		if (container_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "container",
				(container_
				));
		}
		if (validCode_ != null) {
			// Unboxes the stored Integer. A set value of 1 is written, while an unset one is
			// omitted even though getValidCode would also report 1.
			URelaxer.setAttributePropertyByInt(myNode, "validCode",
				(validCode_.intValue()
				));
		}
		if (except_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "except",
				(except_
				));
		}
		if (parameterMapKey_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "parameterMapKey",
				(parameterMapKey_
				));
		}
		if (exceptPermname_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "exceptPermname",
				(exceptPermname_
				));
		}
		if (exceptPermaction_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "exceptPermaction",
				(exceptPermaction_
				));
		}
		if (operator_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "operator",
				(operator_
				));
		}
		if (matchtype_ != null) {
			URelaxer.setAttributePropertyByString(myNode, "matchtype",
				(matchtype_
				));
		}
		if (ignoreModelitemCheck_ != null) {
			URelaxer.setAttributePropertyByBoolean(myNode, "ignoreModelitemCheck",
				(ignoreModelitemCheck_.booleanValue()
				));
		}
		if (useindex_ != null) {
			URelaxer.setAttributePropertyByBoolean(myNode, "useindex",
				(useindex_.booleanValue()
				));
		}
		if (useAndOrSearch_ != null) {
			URelaxer.setAttributePropertyByBoolean(myNode, "useAndOrSearch",
				(useAndOrSearch_.booleanValue()
				));
		}
		if (restrictFixedValue_ != null) {
			URelaxer.setAttributePropertyByBoolean(myNode, "restrictFixedValue",
				(restrictFixedValue_.booleanValue()
				));
		}

		// The new element goes after parent's existing children. Nothing is removed, so calling
		// this twice gives two condition elements.
		parent.appendChild(myNode);
	}

	/**
	 *  make from File form File.
	 * @param	file	File
     */
    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		// The file is parsed through its URL, so file and URL input share one UJAXP path.
		URL url = file.toURL();
		setup(url);
    }

	/**
	 *  make from a string form URI.
	 * @param	uri	URI
     */
    public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		// Parsing finishes before setup(document) runs, so a failed parse leaves every field of
		// this instance as it was.
		Document document = UJAXP.getDocument(uri, 0);
        setup(document);
    }

	/**
	 *  make from URL form URL.
	 * @param	url	URL
     */
    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		// As with the other stream forms, fields change only after a whole document has been
		// parsed.
		Document document = UJAXP.getDocument(url, 0);
        setup(document);
    }

	/**
	 *  make from a stream form InputStream.
	 * @param	inputStream	InputStream
     */
    public void setup(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
		// A parse failure throws before any field is touched.
		Document document = UJAXP.getDocument(inputStream, 0);
        setup(document);
    }

	/**
	 *  make from a stream form InputSource.
	 * @param	inputSource	InputSource
     */
    public void setup(InputSource inputSource) throws IOException, SAXException, ParserConfigurationException {
		// Same order as the other forms: parse fully, then read the root element.
		Document document = UJAXP.getDocument(inputSource, 0);
        setup(document);
    }

	/**
	 *  make from a stream form Reader.
	 * @param	reader	Reader
     */
    public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		// Characters from the reader are parsed into a document, and then its root element is
		// read.
		Document document = UJAXP.getDocument(reader, 0);
        setup(document);
    }

	/**
	 * make Document from this Condition.
	 * @return Document
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// Builds a new empty document; makeElement then appends the condition element as its root.
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
        return doc;
	}

	/**
	 *  getNo
	 */
	public int getNo() {
		// -1 stands for an absent no attribute. A stored -1 looks the same here, so checkNo or
		// getNoAsInteger must be used to tell the two cases apart.
		if (no_ == null) return -1;
		return no_.intValue();
	}

	/**
	 *  getNo
	 * @param	def	default value.
	 */
	public int getNo(int def) {
		// Same as getNo, but the caller chooses the fallback; for example, getNo(0) gives 0 when
		// the attribute is absent.
		if (no_ == null) return def;
		return no_.intValue();
	}

	/**
	 *  getNo for Integer.
	 */
	public java.lang.Integer getNoAsInteger() {
		// Returns the raw field, which is null when the attribute is absent, unlike getNo.
		return no_;
	}

	/**
	 *  checkNo
	 *	check exist this attribute or not.
	 */
	public boolean checkNo() {
		return no_ != null;
	}

	/**
	 *  setNo
	 * @param	no	int
	 */
	public void setNo(int no) {
		// Always stores a value, so checkNo becomes true. Only setNo(Integer) with null clears the
		// attribute.
		no_ = new Integer(no);
	}

	/**
	 *  setNo
	 * @param	no	java.lang.Integer
	 */
	public void setNo(java.lang.Integer no) {
		// Passing null clears the attribute: getNo returns -1 again and the writers omit no.
		no_ = no;
	}

	/**
	 *  Condition LocalName Name Property.
	 * @return	String
	 */
    public final String getName() { return name_; }

	/**
	 *  Condition LocalName Name Property.
	 * @param	name String
	 */
    public final void setName(String name) { name_ = name; }

	/**
	 *  Condition LocalName Type Property.
	 * @return	String
	 */
    public final String getType() {
		// Returns "string" when unset. The text writers call this only after checking that type_
		// is non-null, so the default never reaches their output.
		if (type_ == null) return "string";
		return type_;
	}

	/**
	 *  Condition LocalName Type Property.
	 * @param	type String
	 */
    public final void setType(String type) { type_ = type; }

	/**
	 *  Condition LocalName idref Property.
	 * @return	String
	 */
    public final String getIdref() { return idref_; }

	/**
	 *  Condition LocalName idref Property.
	 * @param	idref String
	 */
    public final void setIdref(String idref) { idref_ = idref; }

	/**
	 *  Condition LocalName cond Property.
	 * @return	String
	 */
    public final String getCond() {
		// Returns "EQ" when unset, whatever comparison the caller expected.
		if (cond_ == null) return "EQ";
		return cond_;
	}

	/**
	 *  Condition LocalName cond Property.
	 * @param	cond String
	 */
    public final void setCond(String cond) { cond_ = cond; }

	/**
	 *  Condition LocalName emptycase Property.
	 * @return	String
	 */
    public final String getEmptycase() {
		// Returns "ignore" when unset.
		if (emptycase_ == null) return "ignore";
		return emptycase_;
	}

	/**
	 *  Condition LocalName emptycase Property.
	 * @param	emptycase String
	 */
    public final void setEmptycase(String emptycase) { emptycase_ = emptycase; }

	/**
	 *  Condition LocalName value Property.
	 * @return	String
	 */
    public final String getValue() { return value_; }

	/**
	 *  Condition LocalName value Property.
	 * @param	value String
	 */
    public final void setValue(String value) { value_ = value; }

	/**
	 *  getImplicit
	 */
	public boolean getImplicit() {
		// Returns false when the attribute is absent.
		if (implicit_ == null) return false;
		return implicit_.booleanValue();
	}

	/**
	 *  getImplicit
	 * @param	def	default value.
	 */
	public boolean getImplicit(boolean def) {
		// Lets the caller pick the value for an absent attribute; getImplicit(true) returns true
		// for an unset field.
		if (implicit_ == null) return def;
		return implicit_.booleanValue();
	}

	/**
	 *  getImplicit for Boolean.
	 */
	public java.lang.Boolean getImplicitAsBoolean() {
		return implicit_;
	}

	/**
	 *  checkImplicit
	 *	check exist this attribute or not.
	 */
	public boolean checkImplicit() {
		// True only when implicit was read or set, even if its value is false.
		return implicit_ != null;
	}

	/**
	 *  setImplicit
	 * @param	implicit	boolean
	 */
	public void setImplicit(boolean implicit) {
		// Stores a non-null Boolean, so implicit is then always written by the writers.
		implicit_ = new Boolean(implicit);
	}

	/**
	 *  setImplicit
	 * @param	implicit	java.lang.Boolean
	 */
	public void setImplicit(java.lang.Boolean implicit) {
		implicit_ = implicit;
	}

	/**
	 *  Condition LocalName startPrefix Property.
	 * @return	String
	 */
    public final String getStartPrefix() {
		// startPrefix defaults to "1" when unset, and endPrefix below defaults to "2".
		if (startPrefix_ == null) return "1";
		return startPrefix_;
	}

	/**
	 *  Condition LocalName startPrefix Property.
	 * @param	startPrefix String
	 */
    public final void setStartPrefix(String startPrefix) { startPrefix_ = startPrefix; }

	/**
	 *  Condition LocalName endPrefix Property.
	 * @return	String
	 */
    public final String getEndPrefix() {
		if (endPrefix_ == null) return "2";
		return endPrefix_;
	}

	/**
	 *  Condition LocalName endPrefix Property.
	 * @param	endPrefix String
	 */
    public final void setEndPrefix(String endPrefix) { endPrefix_ = endPrefix; }

	/**
	 *  Condition LocalName container Property.
	 * @return	String
	 */
    public final String getContainer() { return container_; }

	/**
	 *  Condition LocalName container Property.
	 * @param	container String
	 */
    public final void setContainer(String container) { container_ = container; }

	/**
	 *  getValidCode
	 */
	public int getValidCode() {
		// Returns 1 when the attribute is absent, unlike getNo, which uses -1.
		if (validCode_ == null) return 1;
		return validCode_.intValue();
	}

	/**
	 *  getValidCode
	 * @param	def	default value.
	 */
	public int getValidCode(int def) {
		// Caller-chosen fallback for an absent validCode; getValidCode(0) gives 0 when it is
		// unset.
		if (validCode_ == null) return def;
		return validCode_.intValue();
	}

	/**
	 *  getValidCode for Integer.
	 */
	public java.lang.Integer getValidCodeAsInteger() {
		return validCode_;
	}

	/**
	 *  checkValidCode
	 *	check exist this attribute or not.
	 */
	public boolean checkValidCode() {
		// True whenever a value is stored, including a stored 1 that matches the default.
		return validCode_ != null;
	}

	/**
	 *  setValidCode
	 * @param	validCode	int
	 */
	public void setValidCode(int validCode) {
		// Always stores a value, so validCode is then written out.
		validCode_ = new Integer(validCode);
	}

	/**
	 *  setValidCode
	 * @param	validCode	java.lang.Integer
	 */
	public void setValidCode(java.lang.Integer validCode) {
		validCode_ = validCode;
	}

	/**
	 *  Condition LocalName except Property.
	 * @return	String
	 */
    public final String getExcept() { return except_; }

	/**
	 *  Condition LocalName except Property.
	 * @param	except String
	 */
    public final void setExcept(String except) { except_ = except; }

	/**
	 *  Condition LocalName parameterMapKey Property.
	 * @return	String
	 */
    public final String getParameterMapKey() { return parameterMapKey_; }

	/**
	 *  Condition LocalName parameterMapKey Property.
	 * @param	parameterMapKey String
	 */
    public final void setParameterMapKey(String parameterMapKey) { parameterMapKey_ = parameterMapKey; }

	/**
	 *  Condition LocalName exceptPermname Property.
	 * @return	String
	 */
    public final String getExceptPermname() { return exceptPermname_; }

	/**
	 *  Condition LocalName exceptPermname Property.
	 * @param	exceptPermname String
	 */
    public final void setExceptPermname(String exceptPermname) { exceptPermname_ = exceptPermname; }

	/**
	 *  Condition LocalName exceptPermaction Property.
	 * @return	String
	 */
    public final String getExceptPermaction() { return exceptPermaction_; }

	/**
	 *  Condition LocalName exceptPermaction Property.
	 * @param	exceptPermaction String
	 */
    public final void setExceptPermaction(String exceptPermaction) { exceptPermaction_ = exceptPermaction; }

	/**
	 *  Condition LocalName operator Property.
	 * @return	String
	 */
	public final String getOperator() { return operator_; }

	/**
	 *  Condition LocalName operator Property.
	 * @param	operator String
	 */
	public final void setOperator(String operator) { operator_ = operator; }

	/**
	 *  Condition LocalName matchtype Property.
	 * @return	String
	 */
    public final String getMatchtype() {
		// Returns "runtime" when unset.
		if (matchtype_ == null) return "runtime";
		return matchtype_;
	}

	/**
	 *  Condition LocalName matchtype Property.
	 * @param	matchtype String
	 */
    public final void setMatchtype(String matchtype) { matchtype_ = matchtype; }

	/**
	 *  getIgnoreModelitemCheck
	 */
	public boolean getIgnoreModelitemCheck() {
		// Returns false when the attribute is absent.
		if (ignoreModelitemCheck_ == null) return false;
		return ignoreModelitemCheck_.booleanValue();
	}

	/**
	 *  getIgnoreModelitemCheck
	 * @param	def	default value.
	 */
	public boolean getIgnoreModelitemCheck(boolean def) {
		if (ignoreModelitemCheck_ == null) return def;
		return ignoreModelitemCheck_.booleanValue();
	}

	/**
	 *  getIgnoreModelitemCheck for Boolean.
	 */
	public java.lang.Boolean getIgnoreModelitemCheckAsBoolean() {
		return ignoreModelitemCheck_;
	}

	/**
	 *  checkIgnoreModelitemCheck
	 *	check exist this attribute or not.
	 */
	public boolean checkIgnoreModelitemCheck() {
		return ignoreModelitemCheck_ != null;
	}

	/**
	 *  setIgnoreModelitemCheck
	 * @param	ignoreModelitemCheck	boolean
	 */
	public void setIgnoreModelitemCheck(boolean ignoreModelitemCheck) {
		ignoreModelitemCheck_ = new Boolean(ignoreModelitemCheck);
	}

	/**
	 *  setIgnoreModelitemCheck
	 * @param	ignoreModelitemCheck	java.lang.Boolean
	 */
	public void setIgnoreModelitemCheck(java.lang.Boolean ignoreModelitemCheck) {
		ignoreModelitemCheck_ = ignoreModelitemCheck;
	}

	/**
	 *  getUseindex
	 */
	public boolean getUseindex() {
		// Unlike implicit, ignoreModelitemCheck and restrictFixedValue, this flag and
		// useAndOrSearch default to true when absent.
		if (useindex_ == null) return true;
		return useindex_.booleanValue();
	}

	/**
	 *  getUseindex
	 * @param	def	default value.
	 */
	public boolean getUseindex(boolean def) {
		// The explicit fallback overrides the true default; getUseindex(false) gives false for an
		// unset field.
		if (useindex_ == null) return def;
		return useindex_.booleanValue();
	}

	/**
	 *  getUseindex for Boolean.
	 */
	public java.lang.Boolean getUseindexAsBoolean() {
		return useindex_;
	}

	/**
	 *  checkUseindex
	 *	check exist this attribute or not.
	 */
	public boolean checkUseindex() {
		return useindex_ != null;
	}

	/**
	 *  setUseindex
	 * @param	useindex	boolean
	 */
	public void setUseindex(boolean useindex) {
		useindex_ = new Boolean(useindex);
	}

	/**
	 *  setUseindex
	 * @param	useindex	java.lang.Boolean
	 */
	public void setUseindex(java.lang.Boolean useindex) {
		useindex_ = useindex;
	}

	/**
	 *  getUseAndOrSearch
	 */
	public boolean getUseAndOrSearch() {
		// Returns true when the attribute is absent.
		if (useAndOrSearch_ == null) return true;
		return useAndOrSearch_.booleanValue();
	}

	/**
	 *  getUseAndOrSearch
	 * @param	def	default value.
	 */
	public boolean getUseAndOrSearch(boolean def) {
		if (useAndOrSearch_ == null) return def;
		return useAndOrSearch_.booleanValue();
	}

	/**
	 *  getUseAndOrSearch for Boolean.
	 */
	public java.lang.Boolean getUseAndOrSearchAsBoolean() {
		return useAndOrSearch_;
	}

	/**
	 *  checkUseAndOrSearch
	 *	check exist this attribute or not.
	 */
	public boolean checkUseAndOrSearch() {
		return useAndOrSearch_ != null;
	}

	/**
	 *  setUseAndOrSearch
	 * @param	useAndOrSearch	boolean
	 */
	public void setUseAndOrSearch(boolean useAndOrSearch) {
		useAndOrSearch_ = new Boolean(useAndOrSearch);
	}

	/**
	 *  setUseAndOrSearch
	 * @param	useAndOrSearch	java.lang.Boolean
	 */
	public void setUseAndOrSearch(java.lang.Boolean useAndOrSearch) {
		useAndOrSearch_ = useAndOrSearch;
	}

	/**
	 *  getRestrictFixedValue
	 */
	public boolean getRestrictFixedValue() {
		// Returns false when the attribute is absent.
		if (restrictFixedValue_ == null) return false;
		return restrictFixedValue_.booleanValue();
	}

	/**
	 *  getRestrictFixedValue
	 * @param	def	default value.
	 */
	public boolean getRestrictFixedValue(boolean def) {
		if (restrictFixedValue_ == null) return def;
		return restrictFixedValue_.booleanValue();
	}

	/**
	 *  getRestrictFixedValue for Boolean.
	 */
	public java.lang.Boolean getRestrictFixedValueAsBoolean() {
		return restrictFixedValue_;
	}

	/**
	 *  checkRestrictFixedValue
	 *	check exist this attribute or not.
	 */
	public boolean checkRestrictFixedValue() {
		return restrictFixedValue_ != null;
	}

	/**
	 *  setRestrictFixedValue
	 * @param	restrictFixedValue	boolean
	 */
	public void setRestrictFixedValue(boolean restrictFixedValue) {
		restrictFixedValue_ = new Boolean(restrictFixedValue);
	}

	/**
	 *  setRestrictFixedValue
	 * @param	restrictFixedValue	java.lang.Boolean
	 */
	public void setRestrictFixedValue(java.lang.Boolean restrictFixedValue) {
		restrictFixedValue_ = restrictFixedValue;
	}

	/**
	 * make text document form this class instance
	 */
	public String makeTextDocument() {
		// Builds the whole element as one string through the StringBuffer form of makeTextElement.
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {

		// Writes the same attributes in the same order as makeElement, each only when its field is
		// set. The Writer and PrintWriter forms below repeat this sequence, so an attribute added
		// to one of the four writers must be added to all of them.
		buffer.append("<condition");

		if (no_ != null) {
			buffer.append(" no=\"");
			// Integer and boolean values pass through URelaxer.getString without escapeAttrQuot.
			// Every string attribute also passes through escapeAttrQuot before it is placed inside
			// the double quotes.
			buffer.append(URelaxer.getString(getNo()));
			buffer.append("\"");
		}
		if (name_ != null) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if (idref_ != null) {
			buffer.append(" idref=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.append("\"");
		}
		if (cond_ != null) {
			buffer.append(" cond=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getCond())));
			buffer.append("\"");
		}
		if (emptycase_ != null) {
			buffer.append(" emptycase=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEmptycase())));
			buffer.append("\"");
		}
		if (value_ != null) {
			buffer.append(" value=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.append("\"");
		}
		if (implicit_ != null) {
			buffer.append(" implicit=\"");
			buffer.append(URelaxer.getString(getImplicit()));
			buffer.append("\"");
		}
		if (startPrefix_ != null) {
			buffer.append(" startPrefix=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getStartPrefix())));
			buffer.append("\"");
		}
		if (endPrefix_ != null) {
			buffer.append(" endPrefix=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getEndPrefix())));
			buffer.append("\"");
		}
		if (container_ != null) {
			buffer.append(" container=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
			buffer.append("\"");
		}
		if (validCode_ != null) {
			buffer.append(" validCode=\"");
			buffer.append(URelaxer.getString(getValidCode()));
			buffer.append("\"");
		}
		if (except_ != null) {
			buffer.append(" except=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getExcept())));
			buffer.append("\"");
		}
		if (parameterMapKey_ != null) {
			buffer.append(" parameterMapKey=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getParameterMapKey())));
			buffer.append("\"");
		}
		if (exceptPermname_ != null) {
			buffer.append(" exceptPermname=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermname())));
			buffer.append("\"");
		}
		if (exceptPermaction_ != null) {
			buffer.append(" exceptPermaction=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermaction())));
			buffer.append("\"");
		}
		if (operator_ != null) {
			buffer.append(" operator=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getOperator())));
			buffer.append("\"");
		}
		if (matchtype_ != null) {
			buffer.append(" matchtype=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getMatchtype())));
			buffer.append("\"");
		}
		if (ignoreModelitemCheck_ != null) {
			buffer.append(" ignoreModelitemCheck=\"");
			buffer.append(URelaxer.getString(getIgnoreModelitemCheck()));
			buffer.append("\"");
		}
		if (useindex_ != null) {
			buffer.append(" useindex=\"");
			buffer.append(URelaxer.getString(getUseindex()));
			buffer.append("\"");
		}
		if (useAndOrSearch_ != null) {
			buffer.append(" useAndOrSearch=\"");
			buffer.append(URelaxer.getString(getUseAndOrSearch()));
			buffer.append("\"");
		}
		if (restrictFixedValue_ != null) {
			buffer.append(" restrictFixedValue=\"");
			buffer.append(URelaxer.getString(getRestrictFixedValue()));
			buffer.append("\"");
		}
		// The element has no body, so it is closed with an explicit end tag. For example, a
		// condition with only name set to a gives <condition name="a"></condition>.
		buffer.append(">");
		buffer.append("</");
		buffer.append("condition");
		buffer.append(">");
	}

	/**
	 * make text form this class instance
	 */
	public void makeTextElement(Writer buffer) throws IOException {

		// Produces the same text as the StringBuffer form, piece by piece. An IOException from any
		// write stops output part-way and leaves a partial element in the target.
		buffer.write("<condition");

		if (no_ != null) {
			buffer.write(" no=\"");
			buffer.write(URelaxer.getString(getNo()));
			buffer.write("\"");
		}
		if (name_ != null) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}
		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if (idref_ != null) {
			buffer.write(" idref=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.write("\"");
		}
		if (cond_ != null) {
			buffer.write(" cond=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getCond())));
			buffer.write("\"");
		}
		if (emptycase_ != null) {
			buffer.write(" emptycase=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEmptycase())));
			buffer.write("\"");
		}
		if (value_ != null) {
			buffer.write(" value=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.write("\"");
		}
		if (implicit_ != null) {
			buffer.write(" implicit=\"");
			buffer.write(URelaxer.getString(getImplicit()));
			buffer.write("\"");
		}
		if (startPrefix_ != null) {
			buffer.write(" startPrefix=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getStartPrefix())));
			buffer.write("\"");
		}
		if (endPrefix_ != null) {
			buffer.write(" endPrefix=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getEndPrefix())));
			buffer.write("\"");
		}
		if (container_ != null) {
			buffer.write(" container=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
			buffer.write("\"");
		}
		if (validCode_ != null) {
			buffer.write(" validCode=\"");
			buffer.write(URelaxer.getString(getValidCode()));
			buffer.write("\"");
		}
		if (except_ != null) {
			buffer.write(" except=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExcept())));
			buffer.write("\"");
		}
		if (parameterMapKey_ != null) {
			buffer.write(" parameterMapKey=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getParameterMapKey())));
			buffer.write("\"");
		}
		if (exceptPermname_ != null) {
			buffer.write(" exceptPermname=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermname())));
			buffer.write("\"");
		}
		if (exceptPermaction_ != null) {
			buffer.write(" exceptPermaction=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermaction())));
			buffer.write("\"");
		}
		if (operator_ != null) {
			buffer.write(" operator=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getOperator())));
			buffer.write("\"");
		}
		if (matchtype_ != null) {
			buffer.write(" matchtype=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getMatchtype())));
			buffer.write("\"");
		}
		if (ignoreModelitemCheck_ != null) {
			buffer.write(" ignoreModelitemCheck=\"");
			buffer.write(URelaxer.getString(getIgnoreModelitemCheck()));
			buffer.write("\"");
		}
		if (useindex_ != null) {
			buffer.write(" useindex=\"");
			buffer.write(URelaxer.getString(getUseindex()));
			buffer.write("\"");
		}
		if (useAndOrSearch_ != null) {
			buffer.write(" useAndOrSearch=\"");
			buffer.write(URelaxer.getString(getUseAndOrSearch()));
			buffer.write("\"");
		}
		if (restrictFixedValue_ != null) {
			buffer.write(" restrictFixedValue=\"");
			buffer.write(URelaxer.getString(getRestrictFixedValue()));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</");
		buffer.write("condition");
		buffer.write(">");
	}

	/**
	 * make text form this class instance
	 */
	public void makeTextElement(PrintWriter buffer) {

		// PrintWriter.print throws no IOException. Write errors are kept in the PrintWriter and
		// show up only through its checkError.
		buffer.print("<condition");

		if (no_ != null) {
			buffer.print(" no=\"");
			buffer.print(URelaxer.getString(getNo()));
			buffer.print("\"");
		}
		if (name_ != null) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}
		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if (idref_ != null) {
			buffer.print(" idref=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getIdref())));
			buffer.print("\"");
		}
		if (cond_ != null) {
			buffer.print(" cond=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getCond())));
			buffer.print("\"");
		}
		if (emptycase_ != null) {
			buffer.print(" emptycase=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEmptycase())));
			buffer.print("\"");
		}
		if (value_ != null) {
			buffer.print(" value=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.print("\"");
		}
		if (implicit_ != null) {
			buffer.print(" implicit=\"");
			buffer.print(URelaxer.getString(getImplicit()));
			buffer.print("\"");
		}
		if (startPrefix_ != null) {
			buffer.print(" startPrefix=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getStartPrefix())));
			buffer.print("\"");
		}
		if (endPrefix_ != null) {
			buffer.print(" endPrefix=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getEndPrefix())));
			buffer.print("\"");
		}
		if (container_ != null) {
			buffer.print(" container=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getContainer())));
			buffer.print("\"");
		}
		if (validCode_ != null) {
			buffer.print(" validCode=\"");
			buffer.print(URelaxer.getString(getValidCode()));
			buffer.print("\"");
		}
		if (except_ != null) {
			buffer.print(" except=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExcept())));
			buffer.print("\"");
		}
		if (parameterMapKey_ != null) {
			buffer.print(" parameterMapKey=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getParameterMapKey())));
			buffer.print("\"");
		}
		if (exceptPermname_ != null) {
			buffer.print(" exceptPermname=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermname())));
			buffer.print("\"");
		}
		if (exceptPermaction_ != null) {
			buffer.print(" exceptPermaction=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getExceptPermaction())));
			buffer.print("\"");
		}
		if (operator_ != null) {
			buffer.print(" operator=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getOperator())));
			buffer.print("\"");
		}
		if (matchtype_ != null) {
			buffer.print(" matchtype=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getMatchtype())));
			buffer.print("\"");
		}
		if (ignoreModelitemCheck_ != null) {
			buffer.print(" ignoreModelitemCheck=\"");
			buffer.print(URelaxer.getString(getIgnoreModelitemCheck()));
			buffer.print("\"");
		}
		if (useindex_ != null) {
			buffer.print(" useindex=\"");
			buffer.print(URelaxer.getString(getUseindex()));
			buffer.print("\"");
		}
		if (useAndOrSearch_ != null) {
			buffer.print(" useAndOrSearch=\"");
			buffer.print(URelaxer.getString(getUseAndOrSearch()));
			buffer.print("\"");
		}
		if (restrictFixedValue_ != null) {
			buffer.print(" restrictFixedValue=\"");
			buffer.print(URelaxer.getString(getRestrictFixedValue()));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</");
		buffer.print("condition");
		buffer.print(">");
	}

	public void makeTextAttribute(StringBuffer buffer) {
	}

        public void makeTextAttribute(Writer buffer) throws IOException {
        }

        public void makeTextAttribute(PrintWriter buffer) {
        }

	/**
	 *  get No AsString.
	 */
	public String getNoAsString() {
		// Uses the defaulted getter, so an absent no is rendered from -1 and not reported as
		// missing.
		return URelaxer.getString(getNo());
	}

	/**
	 *  get Name AsString.
	 */
	public String getNameAsString() {
		// getName may return null; the result then depends on what URelaxer.getString does with
		// null.
		return URelaxer.getString(getName());
	}

	/**
	 *  get Type AsString.
	 */
	public String getTypeAsString() {
		// Renders "string" for an unset type, since it goes through the defaulted getter.
		return URelaxer.getString(getType());
	}

	/**
	 *  get Idref AsString.
	 */
	public String getIdrefAsString() {
		return URelaxer.getString(getIdref());
	}

	/**
	 *  get Cond AsString.
	 */
	public String getCondAsString() {
		// An unset cond is rendered from the default "EQ".
		return URelaxer.getString(getCond());
	}

	/**
	 *  get Emptycase AsString.
	 */
	public String getEmptycaseAsString() {
		return URelaxer.getString(getEmptycase());
	}

	/**
	 *  get Value AsString.
	 */
	public String getValueAsString() {
		return URelaxer.getString(getValue());
	}

	/**
	 *  get Implicit AsString.
	 */
	public String getImplicitAsString() {
		// An absent implicit is rendered from false.
		return URelaxer.getString(getImplicit());
	}

	/**
	 *  get StartPrefix AsString.
	 */
	public String getStartPrefixAsString() {
		return URelaxer.getString(getStartPrefix());
	}

	/**
	 *  get EndPrefix AsString.
	 */
	public String getEndPrefixAsString() {
		return URelaxer.getString(getEndPrefix());
	}

	/**
	 *  get Container AsString.
	 */
	public String getContainerAsString() {
		return URelaxer.getString(getContainer());
	}

	/**
	 *  get ValidCode AsString.
	 */
	public String getValidCodeAsString() {
		// An absent validCode is rendered from 1.
		return URelaxer.getString(getValidCode());
	}

	/**
	 *  get Except AsString.
	 */
	public String getExceptAsString() {
		return URelaxer.getString(getExcept());
	}

	/**
	 *  get ParameterMapKey AsString.
	 */
	public String getParameterMapKeyAsString() {
		return URelaxer.getString(getParameterMapKey());
	}

	/**
	 *  get ExceptPermname AsString.
	 */
	public String getExceptPermnameAsString() {
		return URelaxer.getString(getExceptPermname());
	}

	/**
	 *  get ExceptPermaction AsString.
	 */
	public String getExceptPermactionAsString() {
		return URelaxer.getString(getExceptPermaction());
	}

	/**
	 *  get Operator AsString.
	 */
	public String getOperatorAsString() {
		return URelaxer.getString(getOperator());
	}

	/**
	 *  get Matchtype AsString.
	 */
	public String getMatchtypeAsString() {
		// An unset matchtype is rendered from "runtime".
		return URelaxer.getString(getMatchtype());
	}

	/**
	 *  get IgnoreModelitemCheck AsString.
	 */
	public String getIgnoreModelitemCheckAsString() {
		return URelaxer.getString(getIgnoreModelitemCheck());
	}

	/**
	 *  get Useindex AsString.
	 */
	public String getUseindexAsString() {
		// An absent useindex is rendered from true.
		return URelaxer.getString(getUseindex());
	}

	/**
	 *  get UseAndOrSearch AsString.
	 */
	public String getUseAndOrSearchAsString() {
		return URelaxer.getString(getUseAndOrSearch());
	}

	/**
	 *  get RestrictFixedValue AsString.
	 */
	public String getRestrictFixedValueAsString() {
		return URelaxer.getString(getRestrictFixedValue());
	}
	/**
	 *  set No ByString.
	 */
	public void setNoByString(String string) {
		// Integer.parseInt throws NumberFormatException for null or for non-numeric text such as
		// "1a", and no_ is then left unchanged.
		setNo(Integer.parseInt(string));
	}

	/**
	 *  set Name ByString.
	 */
	public void setNameByString(String string) {
		// The string setters store the text as given, with no check against the COND_, EMPTYCASE_
		// or MATCHTYPE_ constants.
		setName(string);
	}

	/**
	 *  set Type ByString.
	 */
	public void setTypeByString(String string) {
		setType(string);
	}

	/**
	 *  set Idref ByString.
	 */
	public void setIdrefByString(String string) {
		setIdref(string);
	}

	/**
	 *  set Cond ByString.
	 */
	public void setCondByString(String string) {
		// Any text is accepted as cond, including values outside the COND_ constants.
		setCond(string);
	}

	/**
	 *  set Emptycase ByString.
	 */
	public void setEmptycaseByString(String string) {
		setEmptycase(string);
	}

	/**
	 *  set Value ByString.
	 */
	public void setValueByString(String string) {
		setValue(string);
	}

	/**
	 *  set Implicit ByString.
	 */
	public void setImplicitByString(String string) {
		// new Boolean(String) yields true only for "true" in any letter case. Null, "yes" or "1"
		// all store false instead of clearing the attribute.
		setImplicit(new Boolean(string).booleanValue());
	}

	/**
	 *  set StartPrefix ByString.
	 */
	public void setStartPrefixByString(String string) {
		setStartPrefix(string);
	}

	/**
	 *  set EndPrefix ByString.
	 */
	public void setEndPrefixByString(String string) {
		setEndPrefix(string);
	}

	/**
	 *  set Container ByString.
	 */
	public void setContainerByString(String string) {
		setContainer(string);
	}

	/**
	 *  set ValidCode ByString.
	 */
	public void setValidCodeByString(String string) {
		// Same parsing as setNoByString: bad text throws NumberFormatException and validCode_
		// keeps its old value.
		setValidCode(Integer.parseInt(string));
	}

	/**
	 *  set Except ByString.
	 */
	public void setExceptByString(String string) {
		setExcept(string);
	}

	/**
	 *  set ParameterMapKey ByString.
	 */
	public void setParameterMapKeyByString(String string) {
		setParameterMapKey(string);
	}

	/**
	 *  set ExceptPermname ByString.
	 */
	public void setExceptPermnameByString(String string) {
		setExceptPermname(string);
	}

	/**
	 *  set ExceptPermaction ByString.
	 */
	public void setExceptPermactionByString(String string) {
		setExceptPermaction(string);
	}

	/**
	 *  set Operator ByString.
	 */
	public void setOperatorByString(String string) {
		setOperator(string);
	}

	/**
	 *  set Matchtype ByString.
	 */
	public void setMatchtypeByString(String string) {
		// Any text is stored as matchtype; nothing checks it against the MATCHTYPE_ constants.
		setMatchtype(string);
	}

	/**
	 *  set IgnoreModelitemCheck ByString.
	 */
	public void setIgnoreModelitemCheckByString(String string) {
		// Any text other than "true" in some letter case stores false.
		setIgnoreModelitemCheck(new Boolean(string).booleanValue());
	}

	/**
	 *  set Useindex ByString.
	 */
	public void setUseindexByString(String string) {
		// Parsed as in setImplicitByString. A null string therefore stores false, which differs
		// from the true default of an unset useindex.
		setUseindex(new Boolean(string).booleanValue());
	}

	/**
	 *  set UseAndOrSearch ByString.
	 */
	public void setUseAndOrSearchByString(String string) {
		// Parsed as in setImplicitByString, so null or unknown text stores false, not the true
		// default.
		setUseAndOrSearch(new Boolean(string).booleanValue());
	}

	/**
	 *  set RestrictFixedValue ByString.
	 */
	public void setRestrictFixedValueByString(String string) {
		// Parsed as in setImplicitByString; anything but "true" in some letter case stores false.
		setRestrictFixedValue(new Boolean(string).booleanValue());
	}
	/**
	 *  make text document form this class instance
	 */
	public String toString() {
		// Any exception while building the text falls back to Object.toString, so toString does
		// not throw from here.
		try {
			return makeTextDocument();
		} catch (Exception e) {
			return super.toString();
		}
	}

	/**
	 *  get parent RNode
	 *	RNodeツリーを作成する時の親RNode参照
	 */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/**
	 *  set parent RNode
	 *	RNodeツリーを作成する時の親RNode参照
	 */
	public final void rSetParentRNode(IRNode parentRNode) {
		// Only stores the reference; the parent's own node list is not changed here.
		parentRNode_ = parentRNode;
	}

	/**
	 *  get attribute or childeren RNodes.  
	 *	object tree
	 */
	public IRNode[] rGetRNodes() {
		// No attributes or children are exposed as RNodes, so the list stays empty and each call
		// returns a new zero-length array.
		List classNodes = new ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	/**
	 *  get RContext.  
	 *	this instance holder. not attribute or childeren.
	 */
	public final RContext rGetRContext() {
		// Returns only the context set on this instance; rGetRContextResolved also searches the
		// parents.
		return rContext_;
	}

	/**
	 *  set RContext.  
	 * @param	rContext	RContext for set to this instance or attribute or childeren RNodes.
	 */
	public final void rSetRContext(RContext rContext) {
		// Stores the context and passes it on to every node from rGetRNodes. That array is empty,
		// so only this instance receives it.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 *  resolve RContext
	 *	既にRContextが設定されていれば、それを返す。
	 *	設定されていなければ、親をResolveする。
	 *	それでもダメなら、Nullを返す。
	 */
	public RContext rGetRContextResolved() {
		// The instance's own context wins; otherwise the parent chain is walked upward. For
		// example, a condition with no context under a parent that has one returns the parent's,
		// and a root with none returns null.
		if (rContext_ != null) {
			return rContext_;
		} else {
			if (parentRNode_ == null) {
				return null;
			} else {
				return parentRNode_.rGetRContextResolved();
			}
		}
	}

	/**
	 *  get IRNode of idref.
	 */
	public IRNode getIdrefAsIRNode() {
		// Looks up idref only in this instance's own context, not the resolved one. A condition
		// that relies on a parent's context gets null here.
		if (rContext_ == null) {
			return null;
		} else {
			return rContext_.getIRNode(getIdref());
		}
	}

	// MatchTest
	public static boolean isMatch(Element element) {

		// タグネームチェック
		if (URelaxer.isTargetElement(element, "condition")) {
			// BODY
			RStack target = new RStack(element);
			boolean match = false;
			// BeElementが無いものは、EmptyElementでなければならない。
			if (target.isEmptyElement()) {
			} else {
				// Rejected when RStack does not report the element as empty, so a condition
				// element may carry attributes but no content.
				return false;
			}
			return true;
		} else {
			// An element that URelaxer does not accept as a condition element fails without its
			// content being checked.
			return false;
		}
	}

	// MatchTest
	public static boolean isMatch(RStack stack) {
		// Peeks without popping, so the stack is left as it was whatever the answer.
		Element element = stack.peekElement();
		if (element == null)
			return false;
		return isMatch(element);
	}

	// MatchTest & Hungry
	public static boolean isMatchHungry(RStack stack) {
		// A stack with no element on top yields false and stays unchanged.
		Element element = stack.peekElement();
		if (element == null)
			return false;
		if (isMatch(element)) {
			// Only a match consumes the element, so a caller can try several element types in turn
			// on the same stack.
			stack.popElement();
			return true;
		}
		return false;
	}
}
