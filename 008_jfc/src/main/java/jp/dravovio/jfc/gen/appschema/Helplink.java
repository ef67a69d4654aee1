/*
 * Holds a helplink XML element, made of its text content and four optional attributes (type, url,
 * target, value), and implements IPanelChoice. It converts that data between DOM nodes, parsed XML
 * sources and markup text. Every XML-source constructor and setup overload reaches init through a
 * document's root element or a popped RStack entry. The getters for type, url and target return
 * defaults when their field is null. The writers test the raw fields instead, so an unset
 * attribute stays absent on output while still reading as its default. The r-methods link the node
 * to a parent IRNode and resolve an RContext up that chain.
 */
package jp.dravovio.jfc.gen.appschema;

public class  Helplink implements java.io.Serializable, Cloneable, IRNode ,IPanelChoice {
	/**
	 * Named values for the type attribute; TYPE_ANCHOR is also what getType returns when type is
	 * unset.
	 */
	public static final String TYPE_ANCHOR = "anchor";
	public static final String TYPE_BUTTON = "button";
	/**
	 * Element text; each of the four attribute fields below is null when its attribute is absent.
	 */
	private String content_;
	private String type_;
	private String url_;
	private String target_;
	private String value_;
	private IRNode parentRNode_;
	private RContext rContext_;
	public Helplink() {
	}
	public Helplink(Helplink source) {
		setup(source);
	}
	public Helplink(RStack stack) {
		setup(stack);
	}
	public Helplink(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
	public Helplink(org.w3c.dom.Element element) {
		setup(element);
	}
	public Helplink(java.io.File file)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}
	public Helplink(String uri)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}
	public Helplink(java.net.URL url)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}
	public Helplink(java.io.InputStream in)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}
	public Helplink(org.xml.sax.InputSource is)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}
	public Helplink(java.io.Reader reader)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}
	
	/**
	 * Copies via the getters, so a null type, url or target in source becomes its default here.
	 * For example, a source with no url yields a copy whose url_ is "help/index.jsp", and that
	 * copy then writes a url attribute the source never had.
	 */
	public void setup(Helplink source) {
		setContent(source.getContent());
		setType(source.getType());
		setUrl(source.getUrl());
		setTarget(source.getTarget());
		setValue(source.getValue());
	}
	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
	public void setup(org.w3c.dom.Element element) {
		init(element);
	}
	/**
	 * Pops one element off the stack, consuming it.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}
	/**
	 * Reads the element text into content_ and each attribute into its field. Absent attributes
	 * stay null and do not take the getter defaults.
	 */
	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		content_ = URelaxer.getElementPropertyAsString(element);
		type_ = URelaxer.getAttributePropertyAsString(element,"type");
		url_ = URelaxer.getAttributePropertyAsString(element,"url");
		target_ = URelaxer.getAttributePropertyAsString(element,"target");
		value_ = URelaxer.getAttributePropertyAsString(element,"value");
	}
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createHelplink(this);
	}
	/**
	 * Content is set even when content_ is null, while each attribute is added only if its field
	 * is non-null. The element is appended to parent, or becomes the document root when parent is
	 * a Document.
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if(parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("helplink");
		URelaxer.setElementPropertyByString(element,content_);
		if(type_!=null) {
			URelaxer.setAttributePropertyByString(element,"type",type_);
		}
		if(url_!=null) {
			URelaxer.setAttributePropertyByString(element,"url",url_);
		}
		if(target_!=null) {
			URelaxer.setAttributePropertyByString(element,"target",target_);
		}
		if(value_!=null) {
			URelaxer.setAttributePropertyByString(element,"value",value_);
		}
		parent.appendChild(element);
	}
	/**
	 * Turns the file into a URL and parses it through the URL overload.
	 */
	public void setup(java.io.File file)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(file.toURL());
	}
	/**
	 * Each source overload parses its input into a Document and hands the Document to setup, which
	 * then reads the root element.
	 */
	public void setup(String uri)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(uri,0));
	}
	public void setup(java.net.URL url)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url,0));
	}
	public void setup(java.io.InputStream in)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(in,0));
	}
	public void setup(org.xml.sax.InputSource is)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is,0));
	}
	public void setup(java.io.Reader reader)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader,0));
	}
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc =  UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}
	
	public final String getContent() {
		return content_;
	}
	public final void setContent(String content) {
		content_ = content;
	}
	
	/**
	 * An unset type reads as TYPE_ANCHOR. No check method exists, so callers cannot tell this
	 * apart from an explicit "anchor".
	 */
	public final String getType() {
		if(type_ == null) {
			return Helplink.TYPE_ANCHOR;
		}
		return type_;
	}
	public final void setType(String type) {
		type_ = type;
	}
	
	/**
	 * An unset url reads as the relative path "help/index.jsp".
	 */
	public final String getUrl() {
		if(url_ == null) {
			return "help/index.jsp";
		}
		return url_;
	}
	public final void setUrl(String url) {
		url_ = url;
	}
	
	/**
	 * An unset target reads as "_help".
	 */
	public final String getTarget() {
		if(target_ == null) {
			return "_help";
		}
		return target_;
	}
	public final void setTarget(String target) {
		target_ = target;
	}
	
	public final String getValue() {
		return value_;
	}
	public final void setValue(String value) {
		value_ = value;
	}
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * Attributes are written in the fixed order type, url, target, value, and only for non-null
	 * fields, so the getters here return stored values rather than defaults. Attribute values pass
	 * through escapeAttrQuot and the content through escapeCharData. For example, type "button"
	 * with a null url, target and value gives <helplink type="button">, then the escaped content,
	 * then </helplink>.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<helplink");
		if(type_!=null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}
		if(url_!=null) {
			buffer.append(" url=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
			buffer.append("\"");
		}
		if(target_!=null) {
			buffer.append(" target=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.append("\"");
		}
		if(value_!=null) {
			buffer.append(" value=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</helplink>");
	}
	/**
	 * Same markup as the StringBuffer version; any IOException from the Writer propagates to the
	 * caller, which may leave partial output.
	 */
	public void makeTextElement(java.io.Writer buffer)
		throws java.io.IOException {
		buffer.write("<helplink");
		if(type_!=null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}
		if(url_!=null) {
			buffer.write(" url=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
			buffer.write("\"");
		}
		if(target_!=null) {
			buffer.write(" target=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.write("\"");
		}
		if(value_!=null) {
			buffer.write(" value=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</helplink>");
	}
	/**
	 * PrintWriter reports I/O failures through checkError instead of throwing, so no error
	 * surfaces from this method.
	 */
	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<helplink");
		if(type_!=null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}
		if(url_!=null) {
			buffer.print(" url=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUrl())));
			buffer.print("\"");
		}
		if(target_!=null) {
			buffer.print(" target=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getTarget())));
			buffer.print("\"");
		}
		if(value_!=null) {
			buffer.print(" value=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getValue())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</helplink>");
	}
	/**
	 * These write nothing; all attributes are emitted by makeTextElement.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}
	public void makeTextAttribute(java.io.Writer buffer)
		throws java.io.IOException {
	}
	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}
	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}
	/**
	 * Goes through getType, so an unset type returns "anchor" rather than null input to getString.
	 */
	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}
	public String getUrlAsString() {
		return URelaxer.getString(getUrl());
	}
	public String getTargetAsString() {
		return URelaxer.getString(getTarget());
	}
	public String getValueAsString() {
		return URelaxer.getString(getValue());
	}
	
	public void setContentByString(String string) {
		setContent(string);
	}
	/**
	 * Stores the string as given, without checking it against TYPE_ANCHOR or TYPE_BUTTON; null
	 * brings back the default on read.
	 */
	public void setTypeByString(String string) {
		setType(string);
	}
	public void setUrlByString(String string) {
		setUrl(string);
	}
	public void setTargetByString(String string) {
		setTarget(string);
	}
	public void setValueByString(String string) {
		setValue(string);
	}
	/**
	 * If building the markup throws, the exception is dropped and Object's identity string is
	 * returned instead.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch(Exception e) {
		}
		return super.toString();
	}
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}
	/**
	 * Nothing is added to the list, so this always returns an empty array.
	 */
	public IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}
	public final RContext rGetRContext() {
		return rContext_;
	}
	/**
	 * Pushes the context down to the nodes from rGetRNodes; there are none here, so only this
	 * node's field changes.
	 */
	public final void rSetRContext(RContext rContext) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for(int i=0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	/**
	 * Uses this node's own context if set, otherwise asks each parent in turn; returns null when
	 * no node in the chain has one.
	 */
	public RContext rGetRContextResolved() {
		if(rContext_ != null) {
			return rContext_;
		}
		if(parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}
	/**
	 * Matches only a helplink element for which an RStack over it reports isEmptyElement; the
	 * element's text content is not part of that test.
	 */
	public static boolean isMatch(org.w3c.dom.Element element) {
		if(!URelaxer.isTargetElement(element,"helplink")) {
			return false;
		}
		RStack target = new RStack(element);
		boolean match = false;
		if(!target.isEmptyElement()) {
			return false;
		}
		return true;
	}
	public static boolean isMatch(RStack stack) {
		org.w3c.dom.Element element = stack.peekElement();
		if(element == null) {
			return false;
		}
		return isMatch(element);
	}
	/**
	 * Pops the top element only when it matches, so a failed test leaves the stack unchanged for
	 * the next candidate.
	 */
	public static boolean isMatchHungry(RStack stack) {
		org.w3c.dom.Element element = stack.peekElement();
		if(element == null) {
			return false;
		}
		if(isMatch(element)) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}
}
