/*
 * Maps one XML include element, made of its text content and an optional type attribute, to and
 * from a plain object. Every input route (file, URI, URL, stream, reader, DOM document, element or
 * parse stack) ends in init, which reads the content and the type. makeElement and the
 * makeTextElement overloads write the same two values back as a DOM node or as markup text. The
 * parent-node and context fields sit outside the XML data: the copying setup carries neither, and
 * context lookups climb through the parents until one of them holds a context.
 */
package jp.dravovio.jfc.gen.appschema;

/**
 * include element.
 **/
public class Include implements java.io.Serializable,Cloneable,IRNode,IDisplaymodelgroupChoice,IPanelChoice {

	/** type="static" */
	public static final String TYPE_STATIC = "static";
	/** type="dynamic" */
	public static final String TYPE_DYNAMIC = "dynamic";
	/** type="import" */
	public static final String TYPE_IMPORT = "import";

	/** content..(String) */
	private java.lang.String content_;

	/** type..(String) */
	private java.lang.String type_;

	/** add place holder */
	private IRNode parentRNode_;

	/** add place holder */
	private RContext rContext_;

	/** constructor ignoring inSped */
	public Include() {
	}

	/** constructor : cloner */
	public Include(Include source) {
		setup(source);
	}

	/** constructor. */
	public Include(RStack stack) {
		setup(stack);
	}

	/** constructor : Document */
	public Include(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	/** constructor : Element */
	public Include(org.w3c.dom.Element element) {
		setup(element);
	}

	/** constructor : File */
	public Include(java.io.File file)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}

	/** constructor : String */
	public Include(String uri)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}

	/** constructor : URL */
	public Include(java.net.URL url)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}

	/** constructor : InputStream */
	public Include(java.io.InputStream in)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}

	/** constructor : InputSource */
	public Include(org.xml.sax.InputSource is)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}

	/** constructor : Reader */
	public Include(java.io.Reader reader)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}

	public void setup(Include source) {
 		setContent(source.getContent());
 		// Copies through the getters, so a source whose type was never set gives this object an
 		// explicit "static", and this object's output then carries type="static" where the
 		// source's did not.
 		setType(source.getType());
	}

	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element element) {
		init(element);
	}

	public void setup(RStack stack) {
		// Pops the element off the stack, so the stack moves past it; isMatch can check the top
		// first without consuming it.
		init(stack.popElement());
	}

	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack;

		stack = new RStack(element);

		setContent(URelaxer.getElementPropertyAsString(element));
		// Stores the attribute as read rather than through getType, so the null-means-static
		// default is applied only when the value is read back, not here.
		setType(URelaxer.getAttributePropertyAsString(element,"type"));

		return;
	}

	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// Hands construction to the shared factory with this object as the source.
		return factory.createInclude(this);
	}

	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Element element;
		org.w3c.dom.Document doc;

		// A Document parent creates the element itself and takes it as its child; any other node
		// supplies its owner document.
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}

		element = doc.createElement("include");
		URelaxer.setElementPropertyByString(element,content_);

		// Tests the field, not getType, so an unset type leaves the attribute out and the "static"
		// default stays implicit.
		if (type_ != null) {
			URelaxer.setAttributePropertyByString(element,"type",type_);
		}

		parent.appendChild(element);

		return;
	}

	public void setup(java.io.File file)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		// File input is turned into a URL and parsed through the URL overload.
		setup(file.toURL());
		return;
	}

	public void setup(String uri)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(uri,0));
		return;
	}

	public void setup(java.net.URL url)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(url,0));
		return;
	}

	public void setup(java.io.InputStream in)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(in,0));
		return;
	}

	public void setup(org.xml.sax.InputSource is)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(is,0));
		return;
	}

	public void setup(java.io.Reader reader)throws java.io.IOException,org.xml.sax.SAXException,javax.xml.parsers.ParserConfigurationException {
		setup(UJAXP.getDocument(reader,0));
		return;
	}

	public org.w3c.dom.Document makeDocument()throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc;

		// Builds a fresh document and appends this include element to it.
		doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;
	}

	/** Returns the content.  */
	public final java.lang.String getContent() {
		return content_;
	}

	/** Sets the content. */
	public final void setContent(java.lang.String content) {
		content_ = content;
	}

	/** return(if null, return 'static') */
	public final java.lang.String getType() {
		// Null maps to "static", the same value as TYPE_STATIC; a set value is returned unchanged,
		// even one outside the three constants.
		if (type_ == null) {
			return "static";
		}
		return type_;
	}

	/** Sets the type. */
	public final void setType(java.lang.String type) {
		type_ = type;
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<include");

		// Because type_ is checked rather than getType, an unset type gives output starting with
		// "<include>" even though getType reports "static".
		if (type_ != null) {
			buffer.append(" type=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.append("\"");
		}

		buffer.append(">");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.append("</include>");
	}

	public void makeTextElement(java.io.Writer buffer)throws java.io.IOException {
		buffer.write("<include");

		if (type_ != null) {
			buffer.write(" type=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.write("\"");
		}

		buffer.write(">");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.write("</include>");
	}

	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<include");

		if (type_ != null) {
			buffer.print(" type=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getType())));
			buffer.print("\"");
		}

		buffer.print(">");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getContent())));
		buffer.print("</include>");
	}

	/**
	 * Writes nothing; the type attribute is emitted inside makeTextElement instead.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
		return;
	}

	public void makeTextAttribute(java.io.Writer buffer)throws java.io.IOException {
		return;
	}

	public void makeTextAttribute(java.io.PrintWriter buffer) {
		return;
	}

	public String getContentAsString() {
		return URelaxer.getString(getContent());
	}

	public String getTypeAsString() {
		return URelaxer.getString(getType());
	}

	public void setContentByString(String string) {
		setContent(string);
		return;
	}

	public void setTypeByString(String string) {
		setType(string);
		return;
	}

	/**
	 * If building the text throws an Exception, falls back to Object's identity string, so
	 * toString itself does not throw one.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch(Exception e) {
			return super.toString();
		}
	}

	/** get parent RNode. */
	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	/** set parent RNode. */
	public final void rSetParentRNode(IRNode parentRNode) {
		parentRNode_ = parentRNode;
	}

	/** get child RNodes. */
	public IRNode[] rGetRNodes() {
		IRNode[] nodes;
		java.util.List classNodes;

		classNodes = new java.util.ArrayList();

		// This element has no child nodes, so the list stays empty and a zero-length array is
		// returned.
		nodes = new IRNode[classNodes.size()];
		return (IRNode[])classNodes.toArray(nodes);
	}

	/** get context. */
	public final RContext rGetRContext() {
		return rContext_;
	}

	/** make contexts. */
	public final void rSetRContext(RContext rContext) {
		int i;
		IRNode[] contextRNodes;

		// Stores the context, then passes it to child nodes; with none here, only this node is
		// affected.
		rContext_ = rContext;
		contextRNodes = rGetRNodes();

		for(i = 0;i < contextRNodes.length;i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}

		return;
	}

	/** Check Context Resolved. */
	public RContext rGetRContextResolved() {
		// This node's own context wins; otherwise the parent chain is asked, giving null once the
		// top is reached without one.
		if (rContext_ != null)
			return rContext_;
		if (parentRNode_ == null)
			return null;
		return parentRNode_.rGetRContextResolved();
	}

	public static boolean isMatch(org.w3c.dom.Element element) {
		RStack target;
		boolean $match$ = true;

		// Matches only an element named include for which a stack built over it reports
		// isEmptyElement; $match$ just mirrors the value returned.
		if (! URelaxer.isTargetElement(element,"include")) {
			$match$ = false;
			return false;
		}

		target = new RStack(element);

		if (! target.isEmptyElement()) {
			$match$ = false;
			return false;
		}

		return $match$;
	}

	public static boolean isMatch(RStack stack) {
		org.w3c.dom.Element element;

		// Peeks without popping, so the stack is unchanged whatever the result; no element on top
		// means no match.
		element = stack.peekElement();
		if (element == null) {
			return false;
		}

		return isMatch(element);
	}

	public static boolean isMatchHungry(RStack stack) {
		org.w3c.dom.Element element;

		element = stack.peekElement();
		if (element == null) {
			return false;
		}

		// Consumes the top element only on a match, leaving the stack as it was otherwise.
		if (isMatch(element)) {
			stack.popElement();
			return true;
		}

		return false;
	}


}
