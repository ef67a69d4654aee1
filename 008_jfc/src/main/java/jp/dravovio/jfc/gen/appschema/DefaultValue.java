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

/** class for defaultValue element. */
public class DefaultValue
	implements
		Serializable, Cloneable,
		IRNode,
		IModelChoice
{

	/** string. */
	public static final String
		TYPE_STRING         = "string";

	/** byte. */
	public static final String
		TYPE_BYTE           = "byte";

	/** short. */
	public static final String
		TYPE_SHORT          = "short";

	/** int. */
	public static final String
		TYPE_INT            = "int";

	/** float. */
	public static final String
		TYPE_FLOAT          = "float";

	/** double. */
	public static final String
		TYPE_DOUBLE         = "double";

	/** long. */
	public static final String
		TYPE_LONG           = "long";

	/** date. */
	public static final String
		TYPE_DATE           = "date";

	/** time. */
	public static final String
		TYPE_TIME           = "time";

	/** dateTime. */
	public static final String
		TYPE_DATETIME       = "dateTime";

	/** userid. */
	public static final String
		TYPE_USERID         = "userid";

	/** jgroupid. */
	public static final String
		TYPE_JGROUPID       = "jgroupid";

	/** sum. */
	public static final String
		TYPE_SUM            = "sum";

	/** random string. */
	public static final String
		TYPE_RANDOM_STRING  = "random:string";

	/** java code. */
	public static final String
		TYPE_JAVACODE       = "javacode";

	/** operation. */
	public static final String
		TYPE_OPERATION      = "operation";

	/** item name. */
	public static final String
		TYPE_ITEMNAME       = "itemname";

	/** insert. */
	public static final String
		ACTION_INSERT       = "insert";

	/** update. */
	public static final String
		ACTION_UPDATE       = "update";

	/** show info. */
	public static final String
		ACTION_SHOW         = "show";

	/** show list. */
	public static final String
		ACTION_SHOWLIST     = "showlist";

	/** initialize. */
	public static final String
		ACTION_INIT         = "init";

	/** import. */
	public static final String
		ACTION_IMPORT       = "import";

	/** search. */
	public static final String
		ACTION_SEARCH       = "search";

	/** read and update. */
	public static final String
		ACTION_READUPDATE   = "readUpdate";


	/** content. */
	private String content_ = null;
	/** name. */
	private String name_ = null;
	/** type. default is "string". */
	private String type_ = null;
	/** action. default is "insert". */
	private String action_ = null;

	/** Rnode parent */
	private IRNode parentRNode_;

	/** RContext add to rsetup */
	private RContext rContext_;

	/** default constructor */
	public DefaultValue() {
	}

	/** you can use copy constructor. */
	public DefaultValue(DefaultValue source) {
		// Copies content, name, type and action through the getters; parent node and RContext are
		// not copied.
		setup(source);
	}

	/** Use when as a BeanClass of the RAgent
	 * @param RStack extended
	 */
	public DefaultValue(RStack stack) {
		// Consumes the top element of the stack, so the caller's stack is one element shorter
		// afterwards.
		setup(stack);
	}

	/** Document is Read. */
	public DefaultValue(Document doc) {
		// Only the root element is read; anything else in the document is ignored.
		setup(doc.getDocumentElement());
	}

	/** Element is Read. */
	public DefaultValue(Element element) {
		setup(element);
	}

	/** File is Read. */
	public DefaultValue(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	/** URI String is Read. */
	public DefaultValue(String uri) throws IOException, SAXException, ParserConfigurationException {
		// The string is parsed as a location to read from, not as XML text.
		setup(uri);
	}

	/** URL String is Read. */
	public DefaultValue(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	/** InputStream is read. */
	public DefaultValue(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	/** InputSource is read. */
	public DefaultValue(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	/** Reader is read. */
	public DefaultValue(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * setup copy constructor
	 * @param DefaultValue source
	 */
	public void setup(DefaultValue source) {
		setContent              (source.getContent());
		setName                 (source.getName());
		// getType and getAction return "string" and "insert" when unset, so a copy of an object
		// without them holds those values explicitly. The copy then writes type and action
		// attributes that the source omitted.
		setType                 (source.getType());
		setAction               (source.getAction());
	}

	/**
	 * setup Use Document.
	 * @param Document doc
	 */
	public void setup(Document document) {
		setup(document.getDocumentElement());
	}

	/**
	 * setup Use Element.
	 * @param Element element
	 */
	public void setup(Element element) {
		// init overwrites all four fields from the element, so values set earlier do not survive a
		// second setup.
		init(element);
	}

	/**
	 * setup Use RStack ( setup and popElement ).
	 * @param RStack stack
	 */
	public void setup(RStack stack) {
		// Pops rather than peeks; use isMatch(RStack) first if the stack must stay intact on
		// failure.
		init(stack.popElement());
	}

	/**
	 * initialize.
	 * @param Element element
	 */
	private void init(Element element) {
		/**factory*/
		IAppschemaFactory  appschemaFactory = AppschemaFactory.getFactory();

		/** insert current node into stack */
		RStack          rStack          = new RStack(element);

		/**
		 * process element property "content"
		 */
		content_ = URelaxer.getElementPropertyAsString(element);
		/** process attribute "name" */
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		/** process attribute "type" */
		type_ = URelaxer.getAttributePropertyAsString(element, "type");
		/** process attribute "action" */
		action_ = URelaxer.getAttributePropertyAsString(element, "action");

	}

	/**
	 * Clone.
	 * @return Object clone object.
	 */
	public Object clone() {
		/** factory */
		IAppschemaFactory appschemaFactory = AppschemaFactory.getFactory();
		// Object.clone is never called; the result is whatever the factory builds from this
		// object.
		return appschemaFactory.createDefaultValue(this);
	}

	/**
	 * re make DOM Element into Parent Node
	 * @param Node parent
	 */
	public void makeElement(Node parent) {

		Document document;

		/** if supplied Node is Document, use it.
		 * else use the owner Document of parent
		 */
		if (parent instanceof Document) {
			// A Document has no owner document, so it is used directly and the new element becomes
			// its root.
			document = (Document)parent;
		}
		else {
			document = parent.getOwnerDocument();
		}

		/** create self element */
		Element element = document.createElement("defaultValue");

		/**
		 * make element property "content"
		 */
		URelaxer.setElementPropertyByString(element, content_);

		/** make attribute "name" */
		if(name_!=null)
			URelaxer.setAttributePropertyByString(element, "name", name_);
		/** make attribute "type" */
		if(type_!=null)
			URelaxer.setAttributePropertyByString(element, "type", type_);
		/** make attribute "action" */
		if(action_!=null)
			URelaxer.setAttributePropertyByString(element, "action", action_);

		/**
		 * append self into document tree
		 */
		parent.appendChild(element);

	}

	/**
	 * read XML File to create self
	 * @param File file
	 */
	public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
		// Goes through the URL overload, so file and URL input are parsed the same way.
		setup(file.toURL());
	}

	/**
	 * read XML URI String to create self
	 * @param String uri
	 */
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		// If parsing throws, init is never reached and the current fields stay as they were.
		setup(UJAXP.getDocument(uri, 0));
	}

	/**
	 * read XML URL to create self
	 * @param URL url
	 */
	public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url, 0));
	}

	/**
	 * read XML InputStream to create self
	 * @param InputStream in
	 */
	public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * read XML InputSource to create self
	 * @param InputSource is
	 */
	public void setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is, 0));
	}

	/**
	 * read XML reader to create self
	 * @param Reader reader
	 */
	public void setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * make self document
	 * @return Document
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document document = UJAXP.makeDocument();
		// The element is appended to the fresh document and becomes its root.
		makeElement(document);
		return document;
	}

	/**
	 * access method for property "content"
	 * @return String
	 */
	public final String getContent() {
		return content_;
	}

	/**
	 * set Property "content"
	 * @param String content content prop value
	 */
	public final void setContent(String content) {
		content_ = content;
	}

	/**
	 * access method for property "name"
	 * @return String
	 */
	public final String getName() {
		return name_;
	}

	/**
	 * set Property "name"
	 * @param String name name prop value
	 */
	public final void setName(String name) {
		name_ = name;
	}

	/**
	 * access method for property "type"
	 * @return String
	 */
	public final String getType() {
		// The "string" default is only returned here; type_ stays null, so makeElement and
		// makeTextElement still omit the attribute.
		if(type_==null)return "string";
		return type_;
	}

	/**
	 * set Property "type"
	 * @param String type type prop value
	 */
	public final void setType(String type) {
		type_ = type;
	}

	/**
	 * access method for property "action"
	 * @return String
	 */
	public final String getAction() {
		// The "insert" default is only returned here; action_ stays null and is not serialized.
		if(action_==null)return "insert";
		return action_;
	}

	/**
	 * set Property "action"
	 * @param String action action prop value
	 */
	public final void setAction(String action) {
		action_ = action;
	}


	/** make Text Document.
	 */
	public String makeTextDocument() {
		/**
		 * make text document.
		 */
		StringBuffer buffer = new StringBuffer();
		// The output always has separate start and end tags with the escaped content between them,
		// never a self-closing tag.
		makeTextElement(buffer);
		return new String(buffer);
	}

	/** make Text Element
	 * @param StringBuffer buffer
	 */
	public void makeTextElement(StringBuffer buffer) {
		/**
		 * make prefix of start tag.
		 */
		buffer.append("<defaultValue");

		/**
		 * make attributes "name".
		 */
		if(name_!=null) {
			// Attributes come out in the fixed order name, type, action, each only when its field
			// is non-null. escapeAttrQuot stops a double quote in a value from ending the
			// attribute early.
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}

		/**
		 * make attributes "type".
		 */
		if(type_!=null) {
			buffer.append(" type=\"");
			// Guarded on the field, so getType here returns the stored value and never the
			// "string" default.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}

		/**
		 * make attributes "action".
		 */
		if(action_!=null) {
			buffer.append(" action=\"");
			// Guarded on the field, so the "insert" default is never written.
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
			buffer.append("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.append(">");

		/**
		 * make text element "content".
		 */
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));

		/**
		 * make end tag.
		 */
		buffer.append("</defaultValue>");

	}

	/** make Text Element
	 * @param Writer buffer
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		/**
		 * make prefix of start tag.
		 */
		buffer.write("<defaultValue");

		/**
		 * make attributes "name".
		 */
		if(name_!=null) {
			// Produces the same text as the StringBuffer overload; write failures propagate as
			// IOException.
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}

		/**
		 * make attributes "type".
		 */
		if(type_!=null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}

		/**
		 * make attributes "action".
		 */
		if(action_!=null) {
			buffer.write(" action=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
			buffer.write("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.write(">");

		/**
		 * make text element "content".
		 */
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));

		/**
		 * make end tag.
		 */
		buffer.write("</defaultValue>");

	}

	/** make Text Element
	 * @param PrintWriter buffer
	 */
	public void makeTextElement(PrintWriter buffer) {
		/**
		 * make prefix of start tag.
		 */
		buffer.print("<defaultValue");

		/**
		 * make attributes "name".
		 */
		if(name_!=null) {
			// Produces the same text as the StringBuffer overload; PrintWriter throws no
			// IOException, so write errors show up only through checkError.
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}

		/**
		 * make attributes "type".
		 */
		if(type_!=null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}

		/**
		 * make attributes "action".
		 */
		if(action_!=null) {
			buffer.print(" action=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getAction())));
			buffer.print("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.print(">");

		/**
		 * make text element "content".
		 */
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));

		/**
		 * make end tag.
		 */
		buffer.print("</defaultValue>");

	}

	/** make Text Attribute
	 * @param StringBuffer buffer
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}

	/** make Text Attribute
	 * @param Writer buffer
	 */
	public void makeTextAttribute(Writer buffer) throws IOException {
	}

	/** make Text Attribute
	 * @param PrintWriter buffer
	 */
	public void makeTextAttribute(PrintWriter buffer) {
	}

	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}

	public String getNameAsString() {
		return URelaxer.getString(getName());
	}

	public String getTypeAsString() {
		// Never receives null, because getType supplies "string".
		return URelaxer.getString(getType());
	}

	public String getActionAsString() {
		// Never receives null, because getAction supplies "insert".
		return URelaxer.getString(getAction());
	}



	public void setContentByString(String string) {
		setContent(string);
	}

	public void setNameByString(String string) {
		setName(string);
	}

	public void setTypeByString(String string) {
		setType(string);
	}

	public void setActionByString(String string) {
		setAction(string);
	}

	/** to String
	 */
	public String toString() {
		// Any exception while rendering falls back to Object.toString instead of propagating.
		try {
			return makeTextDocument();
		}
		catch(Exception e) {
			return super.toString();
		}
	}


	/** <p>This method returns a Parent IRNode.</p>
	 * @return  IRNode If this Node does not have parent, return null. 
	 */
	public final IRNode rGetParentRNode() {

		/** Parent  */
		return parentRNode_;
	}

	/** <p>This method sets a Parent IRNode.</p>
	 * @param  IRNode parentRNode  This node's parent 
	 */
	public final void rSetParentRNode(IRNode parentRNode) {

		/** Parent  */
		parentRNode_ = parentRNode;
	}


	/** <p>This method returns All of Child IRNodes.</p>
	 * @return  IRNode[] If there is no child. zero length array. 
	 */
	public IRNode[] rGetRNodes() {
		// Nothing is ever added, so this always returns a zero-length array.
		List list = new ArrayList();

		/** String is not include.  */

		IRNode[] array = new IRNode[list.size()];
		return (IRNode[])list.toArray(array);
	}

	/** <p>This method returns the RContext.</p>
	 * @return  RContext This RContext value. 
	 */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/** <p>This method sets the RContext and all IRNode's RContext.</p>
	 * @param  RContext rContext This RContext 
	 */
	public final void rSetRContext(RContext rContext) {

		/** set */
		rContext_ = rContext;

		/** String property Node is not include.  */

		/** this RNode's RNode, and it's RNode also */
		IRNode[] contextRNodes = rGetRNodes();
		// rGetRNodes is always empty, so this loop never runs and only this node's context
		// changes.
		for (int i = 0; i < contextRNodes.length; i++) {
			/** child's RContext will be resolved */
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/** <p>This method resolve the RContext with RNode tree.</p>
	 * @return  RContext If this Node doesn't have ancestor RContext, return null. 
	 */
	public RContext rGetRContextResolved() {

		/** own RContext first */
		if (rContext_ != null) {
			// This node's own context wins over any ancestor's.
			return rContext_;
		}

		if (parentRNode_ == null) {
			// The top of the parent chain was reached without finding a context.
			return null;
		}

		/** resolve parent's RContext and return */
		return parentRNode_.rGetRContextResolved();
	}


	/** match
	 * @param Element element
	 * @return boolean
	 */
	public static boolean isMatch(Element element) {

		/** match elementName */
		if (!URelaxer.isTargetElement(element, "defaultValue")) {
			// Name check comes first; the stack is built only for elements with the right name.
			return false;
		}

		/** insert current node into stack */
		RStack          rStack          = new RStack(element);


		/** child nodes . */
		boolean matched = false;

		/**  isEmptyElement */
		if (!rStack.isEmptyElement()) {
			// Matches only when a stack freshly built from the element reports isEmptyElement.
			return false;
		}

		return true;
	}

	/** match
	 * @param RStack stack
	 * @return boolean
	 */
	public static boolean isMatch(RStack stack) {
		/**
		 * pick up top element
		 */
		Element element = stack.peekElement();
		if (element == null) {
			// An empty stack never matches; peekElement leaves the stack unchanged.
			return false;
		}

		return isMatch(element);
	}


	/** greedy match and change stack
	 * @param RStack stack
	 * @return boolean
	 */
	public static boolean isMatchHungry(RStack stack) {

		/**
		 * pick up top element
		 */
		Element element = stack.peekElement();
		if (element == null) {
			return false;
		}

		// Pops only on a match, so a failed match leaves the stack as it was for another
		// alternative to try.
		if (isMatch(element)) {
			/** change stack */
			stack.popElement();
			return true;
		}

		return false;
	}


}
