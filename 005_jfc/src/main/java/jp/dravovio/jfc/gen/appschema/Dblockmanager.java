/*
 * Reads and writes one XML element named dblockmanager, which carries a single boolean attribute
 * "use" and no content. Input can be a DOM node, another instance, an RStack, or any source that
 * UJAXP parses into a Document. Every input path ends in init or setup(source), and both only set
 * the use flag. Output goes either into a DOM tree through makeElement or out as markup text to a
 * StringBuffer, Writer or PrintWriter. The object also takes part in an IRNode tree through a
 * parent link and an RContext, and the context is looked up through the parents when it is unset.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class Dblockmanager
	implements Serializable, Cloneable, IRNode, IEnvironmentChoice {

	//: attribute
	private boolean					 use_;

	//: RNode
	private IRNode	 parentRNode_;

	//: IRClassContext
	private RContext		rContext_;

	//: property constructor
	public Dblockmanager() {}

	//: setup constructor
	public Dblockmanager(Dblockmanager source)
		{ setup(source); }

	//: RStack constructor
	public Dblockmanager(RStack rStack)
		{ setup(rStack); }

	//: DOM constructor
	public Dblockmanager(org.w3c.dom.Document document)
		{ setup(document.getDocumentElement()); }
	public Dblockmanager(org.w3c.dom.Element element)
		{ setup(element); }

	//: JAXP constructor
	public Dblockmanager(java.io.File file)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(file); }
	public Dblockmanager(String uri)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(uri);  }
	public Dblockmanager(java.net.URL url)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(url);  }
	public Dblockmanager(java.io.InputStream inputStream)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(inputStream);  }
	public Dblockmanager(org.xml.sax.InputSource inputSource)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(inputSource);  }
	public Dblockmanager(java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(reader); }

	//: setup method
	public void setup(Dblockmanager source) {
		// Only the use flag is copied, so the copy starts with no parent node and no context of
		// its own.
		setUse(
			source.getUse());
	}
	public void setup(org.w3c.dom.Document document) { setup(document.getDocumentElement()); }
	public void setup(org.w3c.dom.Element element) {
		init(element);
	}
	/** RStack の オブジェクトツリーを構築する */
	public void setup(RStack rStack) {
		// This pops the top element, so the caller's stack moves past it; isMatch or isMatchHungry
		// can check that element first.
		init(rStack.popElement());
	}
	private void init(org.w3c.dom.Element element) {
		AppschemaFactory.getFactory();

		new RStack(element);

		//: attributes		dblockmanager.use
		setUse(URelaxer.getAttributePropertyAsBoolean(element, "use"));
	}

	/**
	 * The copy is built by the factory from this instance rather than by Object.clone.
	 */
	public Object clone() {
		IAppschemaFactory dOMFactory
			= AppschemaFactory.getFactory();
		return dOMFactory.createDblockmanager(this);
	}
	public void makeElement(org.w3c.dom.Node node) {
		org.w3c.dom.Document document;
		// A Document has no owner document, so it is used as the owner itself; appending the new
		// element to a fresh Document makes it the root.
		if (node instanceof org.w3c.dom.Document) {
			document = (org.w3c.dom.Document) node;
		} else {
			document = node.getOwnerDocument();
		}

		org.w3c.dom.Element element
			= document.createElement("dblockmanager");

		// dblockmanager.use
			URelaxer.setAttributePropertyByBoolean(element, "use", use_);

		node.appendChild(element);
	}
	public void setup(java.io.File file)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{ setup(file.toURL()); }
	public void setup(String uri)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		org.w3c.dom.Document document = UJAXP.getDocument(uri, 0);
		// Reading starts at the root element, and its name is not checked against dblockmanager.
		setup(document);
	}
	public void setup(java.net.URL url)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		org.w3c.dom.Document document = UJAXP.getDocument(url, 0);
		setup(document);
	}
	public void setup(java.io.InputStream inputStream)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		org.w3c.dom.Document document = UJAXP.getDocument(inputStream, 0);
		setup(document);
	}
	public void setup(org.xml.sax.InputSource inputSource)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		org.w3c.dom.Document document = UJAXP.getDocument(inputSource, 0);
		setup(document);
	}
	public void setup(java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException	{
		org.w3c.dom.Document document = UJAXP.getDocument(reader, 0);
		setup(document);
	}

	/**
	 * Returns a new Document whose root element holds the current use value.
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document document = UJAXP.makeDocument();
		makeElement(document);
		return document;
	}

	//: Does:		boolean property method

	public final		boolean
	getUse() {
		return		use_;
	}
	public final		void
	setUse(boolean use) {
			use_ = use;
	}

	public String makeTextDocument() {
		StringBuffer stringBuffer = new StringBuffer();
		makeTextElement(stringBuffer);
		return new String(stringBuffer);
		}

	public void makeTextElement(StringBuffer stringBuffer) {
		// The use attribute is always written, followed by an explicit closing tag instead of a
		// self-closing one; the text is not escaped.
		stringBuffer.append("<dblockmanager");

		// dblockmanager.use
		stringBuffer.append(" use=\"");

		stringBuffer.append(
			URelaxer.getString(
				getUse()
			)
		);

		stringBuffer.append("\"");

		stringBuffer.append(">");

		stringBuffer.append("</dblockmanager>");
	}

	/**
	 * Writes the same text as the StringBuffer form, but straight to the Writer; any write failure
	 * comes out as IOException.
	 */
	public void makeTextElement(Writer rStack)
		throws java.io.IOException {
		rStack.write("<dblockmanager");

		// dblockmanager.use
		rStack.write(" use=\"");

		rStack.write(
			URelaxer.getString(
				getUse()
			)
		);

		rStack.write("\"");

		rStack.write(">");

		rStack.write("</dblockmanager>");
	}

	/**
	 * A PrintWriter does not throw on write errors, so this form declares no exceptions.
	 */
	public void makeTextElement(PrintWriter printWriter) {
		printWriter.print("<dblockmanager");

		// dblockmanager.use
		printWriter.print(" use=\"");

		printWriter.print(
			URelaxer.getString(
				getUse()
			)
		);

		printWriter.print("\"");

		printWriter.print(">");

		printWriter.print("</dblockmanager>");
	}

	/**
	 * Nothing is written here, because the use attribute is emitted inside makeTextElement.
	 */
	public void makeTextAttribute(StringBuffer stringBuffer) {
	}

	public void makeTextAttribute(Writer rStack)
		throws java.io.IOException {
	}

	public void makeTextAttribute(PrintWriter printWriter) {
	}

	public String getUseAsString()
		{
			return URelaxer.getString(getUse());
		}
		public void setUseByString(String string)
		{
			// Boolean parsing gives true only for "true" in any letter case; for example "TRUE"
			// sets true, while "yes", "1" or null set false.
			setUse(new Boolean(string).booleanValue());
		}

	/**
		基本的には makeTextDocument と同じ。
	*/
	public String toString() {
		// If building the text throws, the default Object text is returned instead of the markup.
		try {
			return makeTextDocument();
			} catch (Exception exception) {
			return super.toString();
			}
		}

	public final IRNode rGetParentRNode()
		{ return parentRNode_; }

	public final void rSetParentRNode(IRNode node)
		{ this.parentRNode_ = node; }

	/**
	 * No child nodes are collected, so the array is always empty and rSetRContext has nothing to
	 * pass its context down to.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();

		IRNode[] arrayRNodes = new IRNode[classNodes.size()];
		return (IRNode[]) classNodes.toArray(arrayRNodes);
	}

	public final RContext rGetRContext()
		{ return rContext_; }

	/**
	 * The context is stored here and then handed to every child node so the whole subtree shares
	 * it.
	 */
	public final void rSetRContext(RContext classContext) {
		this.rContext_ = classContext;

		IRNode[] arrayRNodes = rGetRNodes();
		for (int count = 0; count < arrayRNodes.length; count++) {
			arrayRNodes[count].rSetRContext(this.rContext_);
		}
	}

	/**
	 * Walks up the parent links until it finds a node with its own context, and returns null when
	 * no node in the chain has one.
	 */
	public RContext rGetRContextResolved() {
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

// static BEGIN
	public static boolean isMatch(org.w3c.dom.Element element) {
		//
		// 対応するエレメント ある場合
		//
		if (!URelaxer.isTargetElement(element, "dblockmanager")) {
			// An element with a different name never matches, so callers can try several element
			// types in turn.
			return false;
		}

		RStack rStack = new RStack(element);

		boolean match = false;

		// 中身があった場合 false

		if (!rStack.isEmptyElement()) {
			// The element must have no content at all, because this type reads only the use
			// attribute.
			return false;
		}

		match = true;

		return match;
	}

	public static boolean isMatch(RStack rStack) {
		// Peeking leaves the stack unchanged; an empty stack gives null, which counts as no match.
		org.w3c.dom.Element peekElement = rStack.peekElement();
		if (peekElement == null) {
			return false;
		}
		return isMatch(peekElement);
	}

	public static boolean isMatchHungry(RStack rStack) {
		org.w3c.dom.Element peekElement = rStack.peekElement();
		if (peekElement == null) {
			return false;
		}
		boolean matchHungry = isMatch(peekElement);
		if (matchHungry) {
			// The element is consumed only after a successful match, so on failure the caller's
			// stack is left where it was.
			rStack.popElement();
			return true;
		} else {
			return false;
		}
	}
// static END
}
