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

/** class for defaultlogon element. */
public class Defaultlogon
	implements
		Serializable, Cloneable,
		IRNode,
		IEnvironmentChoice
{

	/** userid. default is "". */
	private String userid_ = "";
	/** password. default is "". */
	private String password_ = "";

	/** Rnode parent */
	private IRNode parentRNode_;

	/** RContext add to rsetup */
	private RContext rContext_;

	/** default constructor */
	public Defaultlogon() {
	}

	/** you can use copy constructor. */
	public Defaultlogon(Defaultlogon source) {
		// Copies userid and password exactly, because these getters apply no defaults.
		setup(source);
	}

	/** Use when as a BeanClass of the RAgent
	 * @param RStack extended
	 */
	public Defaultlogon(RStack stack) {
		// Consumes the top element of the stack, so the caller's stack is one element shorter
		// afterwards.
		setup(stack);
	}

	/** Document is Read. */
	public Defaultlogon(Document doc) {
		// Only the root element is read.
		setup(doc.getDocumentElement());
	}

	/** Element is Read. */
	public Defaultlogon(Element element) {
		setup(element);
	}

	/** File is Read. */
	public Defaultlogon(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	/** URI String is Read. */
	public Defaultlogon(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	/** URL String is Read. */
	public Defaultlogon(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	/** InputStream is read. */
	public Defaultlogon(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	/** InputSource is read. */
	public Defaultlogon(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	/** Reader is read. */
	public Defaultlogon(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * setup copy constructor
	 * @param Defaultlogon source
	 */
	public void setup(Defaultlogon source) {
		setUserid               (source.getUserid());
		setPassword             (source.getPassword());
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
		// init replaces the "" field defaults with the attribute values, so those defaults hold
		// only for objects built with the no-arg constructor.
		init(element);
	}

	/**
	 * setup Use RStack ( setup and popElement ).
	 * @param RStack stack
	 */
	public void setup(RStack stack) {
		// Pops rather than peeks, so the element is consumed even if the caller wanted to retry.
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

		/** process attribute "userid" */
		userid_ = URelaxer.getAttributePropertyAsString(element, "userid");
		/** process attribute "password" */
		password_ = URelaxer.getAttributePropertyAsString(element, "password");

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
		return appschemaFactory.createDefaultlogon(this);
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
		Element element = document.createElement("defaultlogon");

		/** make attribute "userid" */
		if(userid_!=null)
			URelaxer.setAttributePropertyByString(element, "userid", userid_);
		/** make attribute "password" */
		if(password_!=null)
			URelaxer.setAttributePropertyByString(element, "password", password_);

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
		setup(file.toURL());
	}

	/**
	 * read XML URI String to create self
	 * @param String uri
	 */
	public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		// If parsing throws, init is never reached and both fields stay as they were.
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
		// A no-arg instance writes userid="" and password="" here, because the "" defaults are
		// non-null.
		makeElement(document);
		return document;
	}

	/**
	 * access method for property "userid"
	 * @return String
	 */
	public final String getUserid() {
		return userid_;
	}

	/**
	 * set Property "userid"
	 * @param String userid userid prop value
	 */
	public final void setUserid(String userid) {
		userid_ = userid;
	}

	/**
	 * access method for property "password"
	 * @return String
	 */
	public final String getPassword() {
		return password_;
	}

	/**
	 * set Property "password"
	 * @param String password password prop value
	 */
	public final void setPassword(String password) {
		password_ = password;
	}


	/** make Text Document.
	 */
	public String makeTextDocument() {
		/**
		 * make text document.
		 */
		StringBuffer buffer = new StringBuffer();
		// The element always has separate start and end tags with no content between them, only
		// attributes.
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
		buffer.append("<defaultlogon");

		/**
		 * make attributes "userid".
		 */
		if(userid_!=null) {
			// userid is written before password; both are escaped for a double-quoted attribute.
			buffer.append(" userid=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getUserid())));
			buffer.append("\"");
		}

		/**
		 * make attributes "password".
		 */
		if(password_!=null) {
			// The password is written as plain attribute text, so makeTextDocument and toString
			// output contain it.
			buffer.append(" password=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.append("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.append(">");

		/**
		 * make end tag.
		 */
		buffer.append("</defaultlogon>");

	}

	/** make Text Element
	 * @param Writer buffer
	 */
	public void makeTextElement(Writer buffer) throws IOException {
		/**
		 * make prefix of start tag.
		 */
		buffer.write("<defaultlogon");

		/**
		 * make attributes "userid".
		 */
		if(userid_!=null) {
			// Produces the same text as the StringBuffer overload; write failures propagate as
			// IOException.
			buffer.write(" userid=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getUserid())));
			buffer.write("\"");
		}

		/**
		 * make attributes "password".
		 */
		if(password_!=null) {
			buffer.write(" password=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.write("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.write(">");

		/**
		 * make end tag.
		 */
		buffer.write("</defaultlogon>");

	}

	/** make Text Element
	 * @param PrintWriter buffer
	 */
	public void makeTextElement(PrintWriter buffer) {
		/**
		 * make prefix of start tag.
		 */
		buffer.print("<defaultlogon");

		/**
		 * make attributes "userid".
		 */
		if(userid_!=null) {
			// Produces the same text as the StringBuffer overload; errors show up only through
			// checkError.
			buffer.print(" userid=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getUserid())));
			buffer.print("\"");
		}

		/**
		 * make attributes "password".
		 */
		if(password_!=null) {
			buffer.print(" password=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getPassword())));
			buffer.print("\"");
		}

		/**
		 * make suffix of start tag.
		 */
		buffer.print(">");

		/**
		 * make end tag.
		 */
		buffer.print("</defaultlogon>");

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

	public String getUseridAsString() {
		return URelaxer.getString(getUserid());
	}

	public String getPasswordAsString() {
		return URelaxer.getString(getPassword());
	}



	public void setUseridByString(String string) {
		setUserid(string);
	}

	public void setPasswordByString(String string) {
		setPassword(string);
	}

	/** to String
	 */
	public String toString() {
		try {
			// The returned markup includes the password attribute. Any exception falls back to
			// Object.toString.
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
		// rGetRNodes is always empty, so this loop never runs.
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
		if (!URelaxer.isTargetElement(element, "defaultlogon")) {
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

		// Pops only on a match, so a failed match leaves the stack unchanged.
		if (isMatch(element)) {
			/** change stack */
			stack.popElement();
			return true;
		}

		return false;
	}


}
