/*
 * Holds the name and optional Boolean output flag of a gmethod XML element, and converts them
 * between DOM nodes, parsed XML sources and markup text. Every XML-source constructor and setup
 * overload ends in init, which reads only the two attributes. A source reaches init as File to URL
 * to Document to root element, or by popping the top entry of an RStack. makeElement and
 * makeDocument rebuild a DOM node; the makeTextElement overloads write the same markup to a
 * StringBuffer, Writer or PrintWriter. The r-methods attach the node to a parent IRNode and
 * resolve an RContext up that parent chain.
 */
package jp.dravovio.jfc.gen.appschema;

public class  Gmethod implements java.io.Serializable, Cloneable, IRNode {
	private String name_;
	private Boolean output_;
	private IRNode parentRNode_;
	private RContext rContext_;
	public Gmethod() {
	}
	public Gmethod(Gmethod source) {
		setup(source);
	}
	public Gmethod(RStack stack) {
		setup(stack);
	}
	public Gmethod(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
	public Gmethod(org.w3c.dom.Element element) {
		setup(element);
	}
	public Gmethod(java.io.File file)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(file);
	}
	public Gmethod(String uri)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(uri);
	}
	public Gmethod(java.net.URL url)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(url);
	}
	public Gmethod(java.io.InputStream in)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(in);
	}
	public Gmethod(org.xml.sax.InputSource is)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(is);
	}
	public Gmethod(java.io.Reader reader)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(reader);
	}
	
	/**
	 * Copies through the getters, and getOutput returns a primitive, so setOutput(boolean) is
	 * chosen. An unset output in source therefore arrives here as true, and the copy writes
	 * output="true" where the source wrote no output attribute.
	 */
	public void setup(Gmethod source) {
		setName(source.getName());
		setOutput(source.getOutput());
	}
	public void setup(org.w3c.dom.Document doc) {
		setup(doc.getDocumentElement());
	}
	public void setup(org.w3c.dom.Element element) {
		init(element);
	}
	/**
	 * Pops the element off the stack, so the stack loses that entry; use isMatch(stack) to test it
	 * without consuming it.
	 */
	public void setup(RStack stack) {
		init(stack.popElement());
	}
	/**
	 * A missing attribute leaves its field null, and every writer treats a null field as an absent
	 * attribute.
	 */
	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		name_ = URelaxer.getAttributePropertyAsString(element,"name");
		output_ = URelaxer.getAttributePropertyAsBooleanObject(element,"output");
	}
	/**
	 * Returns what the shared factory builds from this object, not a super.clone field copy.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createGmethod(this);
	}
	/**
	 * parent may be the Document itself, which then owns the new element, or any node inside a
	 * document. The element is appended as the last child of parent, and a null field adds no
	 * attribute.
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if(parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("gmethod");
		if(name_!=null) {
			URelaxer.setAttributePropertyByString(element,"name",name_);
		}
		if(output_!=null) {
			URelaxer.setAttributePropertyByBoolean(element,"output",output_);
		}
		parent.appendChild(element);
	}
	public void setup(java.io.File file)
		throws java.io.IOException
		,org.xml.sax.SAXException
		,javax.xml.parsers.ParserConfigurationException {
		setup(file.toURL());
	}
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
	
	public final String getName() {
		return name_;
	}
	public final void setName(String name) {
		name_ = name;
	}
	
	/**
	 * An unset flag reads as true; use checkOutput or getOutputAsBoolean to tell unset apart from
	 * an explicit true.
	 */
	public boolean getOutput() {
		if(output_ == null) {
			return true;
		}
		return output_.booleanValue();
	}
	/**
	 * The caller chooses the default for an unset flag, e.g. getOutput(false) returns false for an
	 * element without an output attribute.
	 */
	public boolean getOutput(boolean output) {
		if(output_ == null) {
			return output;
		}
		return output_.booleanValue();
	}
	public Boolean getOutputAsBoolean() {
		return output_;
	}
	public boolean checkOutput() {
		return output_ != null;
	}
	public void setOutput(boolean output) {
		output_ = new Boolean(output);
	}
	public void setOutput(Boolean output) {
		output_ = output;
	}
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}
	/**
	 * output is written only when output_ is set, so getOutput here returns the stored flag and
	 * never the default true. The element is always closed with an explicit end tag and no content
	 * between the tags.
	 */
	public void makeTextElement(StringBuffer buffer) {
		buffer.append("<gmethod");
		if(name_!=null) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}
		if(output_!=null) {
			buffer.append(" output=\"");
			buffer.append(URelaxer.getString(getOutput()));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</gmethod>");
	}
	public void makeTextElement(java.io.Writer buffer)
		throws java.io.IOException {
		buffer.write("<gmethod");
		if(name_!=null) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}
		if(output_!=null) {
			buffer.write(" output=\"");
			buffer.write(URelaxer.getString(getOutput()));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</gmethod>");
	}
	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<gmethod");
		if(name_!=null) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}
		if(output_!=null) {
			buffer.print(" output=\"");
			buffer.print(URelaxer.getString(getOutput()));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</gmethod>");
	}
	/**
	 * These write nothing; attributes are emitted only by makeTextElement.
	 */
	public void makeTextAttribute(StringBuffer buffer) {
	}
	public void makeTextAttribute(java.io.Writer buffer)
		throws java.io.IOException {
	}
	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}
	public String getNameAsString() {
		return URelaxer.getString(getName());
	}
	public String getOutputAsString() {
		return URelaxer.getString(getOutput());
	}
	
	public void setNameByString(String string) {
		setName(string);
	}
	/**
	 * Parsed with Boolean(String), so only "true" in any letter case gives true; "yes", "1" or
	 * null all store false.
	 */
	public void setOutputByString(String string) {
		setOutput(new Boolean(string).booleanValue());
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
	 * The list is never filled, so this always returns an empty array: the node has no child
	 * nodes.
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
	 * Uses this node's own context when set, otherwise asks each parent in turn; returns null when
	 * neither this node nor any ancestor holds one.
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
	 * True only for a gmethod element for which an RStack built over it reports isEmptyElement.
	 */
	public static boolean isMatch(org.w3c.dom.Element element) {
		if(!URelaxer.isTargetElement(element,"gmethod")) {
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
	 * Like isMatch(RStack), but it pops the element when it matches and leaves the stack unchanged
	 * on a miss.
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
