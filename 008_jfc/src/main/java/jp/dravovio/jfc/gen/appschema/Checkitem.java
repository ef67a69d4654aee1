/*
 * Holds the three string attributes of a checkitem XML element, name, cond and value, and converts
 * them between XML and Java in both directions. Every input route (file, URI, URL, stream, reader,
 * DOM document or element, RStack) ends in init, which reads the attributes off one element.
 * makeElement and the makeTextElement overloads write them back, leaving out null ones. The static
 * isMatch methods test whether an element is a checkitem with no child content, and isMatchHungry
 * also pops it off an RStack. The r-methods place the object in a tree of IRNode objects through a
 * parent reference and an RContext that can be inherited from ancestors.
 */
package jp.dravovio.jfc.gen.appschema;

@SuppressWarnings("all")
public class Checkitem implements java.io.Serializable, java.lang.Cloneable, jp.dravovio.jfc.gen.appschema.IRNode {

	/**
	 * Each of the three attribute fields is left out of both makeElement and the text output while
	 * it is null.
	 */
	private String				name_;

	private String				cond_;

	private String				value_;

	/**
	 * Set by the owning node, for example Checklist.addCheckitem; rGetRContextResolved follows it
	 * upward when rContext_ is null.
	 */
	private jp.dravovio.jfc.gen.appschema.IRNode		 parentRNode_;

	/**
	 * Context set directly on this node; when it is null, the resolved context comes from the
	 * nearest ancestor that has one.
	 */
	private jp.dravovio.jfc.gen.appschema.RContext		 rContext_;

	public Checkitem() {
	}

	/**
	 * Copies only the three attribute strings; the parent link and context of the new object stay
	 * null.
	 */
	public Checkitem(jp.dravovio.jfc.gen.appschema.Checkitem source) {
		this.setup(source);
	}

	/**
	 * Takes the top element off the stack, so the stack is one element shorter afterwards.
	 */
	public Checkitem(jp.dravovio.jfc.gen.appschema.RStack stack) {
		this.setup(stack);
	}

	public Checkitem(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public Checkitem(org.w3c.dom.Element element) {
		this.setup(element);
	}

	/**
	 * Parses the whole source and reads the root element; init does not check the root's name, so
	 * the name, cond and value attributes of any root are read.
	 */
	public Checkitem(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file);
	}

	public Checkitem(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(uri);
	}

	public Checkitem(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(url);
	}

	public Checkitem(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(in);
	}

	public Checkitem(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(is);
	}

	public Checkitem(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(reader);
	}

	/**
	 * Leaves parentRNode_ and rContext_ untouched; the String values are shared, which is enough
	 * because String is immutable.
	 */
	public void setup(jp.dravovio.jfc.gen.appschema.Checkitem source) {
		this.setName(source.getName());
		this.setCond(source.getCond());
		this.setValue(source.getValue());
	}

	public void setup(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element element) {
		this.init(element);
	}

	/**
	 * Pops rather than peeks, so the element is taken off the stack as it is read.
	 */
	public void setup(jp.dravovio.jfc.gen.appschema.RStack stack) {
		this.init(stack.popElement());
	}

	/**
	 * Reads the three attributes without checking the element's name or children; the shape is
	 * only checked by isMatch.
	 */
	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		{
			jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(element);
		}
		this.name_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "name");
		this.cond_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "cond");
		this.value_ = jp.dravovio.jfc.gen.appschema.URelaxer.getAttributePropertyAsString(element, "value");
	}

	@Override
	public java.lang.Object clone() {
		IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		return factory.createCheckitem(this);
	}

	/**
	 * A Document has no owner document, so when parent is itself a Document it creates the
	 * element; otherwise parent's owner document does. The element is appended to parent only
	 * after its attributes are set.
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("checkitem");
		{
			if (this.name_ != null) {
				java.lang.String text = this.name_;
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "name", text);
			}
		}
		{
			if (this.cond_ != null) {
				java.lang.String text = this.cond_;
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "cond", text);
			}
		}
		{
			if (this.value_ != null) {
				java.lang.String text = this.value_;
				jp.dravovio.jfc.gen.appschema.URelaxer.setAttributePropertyByString(element, "value", text);
			}
		}
		parent.appendChild(element);
	}

	/**
	 * Converts the file to a URL and parses it along the URL route; every stream or text source
	 * goes through UJAXP.getDocument and ends in setup(Document).
	 */
	public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file.toURL());
	}

	public void setup(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(uri, 0));
	}

	public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(url, 0));
	}

	public void setup(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(in, 0));
	}

	public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(is, 0));
	}

	public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(jp.dravovio.jfc.gen.appschema.UJAXP.getDocument(reader, 0));
	}

	/**
	 * Builds a fresh document whose root element is this checkitem.
	 */
	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc = jp.dravovio.jfc.gen.appschema.UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}

	public final java.lang.String getName() {
		return this.name_;
	}

	public final void setName(java.lang.String name) {
		this.name_ = name;
	}

	public final java.lang.String getCond() {
		return this.cond_;
	}

	public final void setCond(java.lang.String cond) {
		this.cond_ = cond;
	}

	public final java.lang.String getValue() {
		return this.value_;
	}

	public final void setValue(java.lang.String value) {
		this.value_ = value;
	}

	/**
	 * Returns only the element markup; this method adds no XML declaration.
	 */
	public java.lang.String makeTextDocument() {
		java.lang.StringBuffer buffer = new java.lang.StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * The three sink overloads emit the same text. Example with plain values: name "a", cond null
	 * and value "1" give <checkitem name="a" value="1"></checkitem>, with an explicit end tag
	 * rather than a self-closing one.
	 */
	public void makeTextElement(java.lang.StringBuffer buffer) {
		buffer.append("<");
		buffer.append("checkitem");
		if (this.name_ != null) {
			buffer.append(" name=\"");
			// Each value goes through URelaxer.getString and then escapeAttrQuot before it is
			// placed inside the double quotes.
			buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getName())));
			buffer.append("\"");
		}
		if (this.cond_ != null) {
			buffer.append(" cond=\"");
			buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getCond())));
			buffer.append("\"");
		}
		if (this.value_ != null) {
			buffer.append(" value=\"");
			buffer.append(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValue())));
			buffer.append("\"");
		}
		buffer.append(">");
		buffer.append("</");
		buffer.append("checkitem");
		buffer.append(">");
	}

	/**
	 * Same output as the StringBuffer overload; any IOException from the writer propagates to the
	 * caller.
	 */
	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
		buffer.write("<");
		buffer.write("checkitem");
		if (this.name_ != null) {
			buffer.write(" name=\"");
			buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getName())));
			buffer.write("\"");
		}
		if (this.cond_ != null) {
			buffer.write(" cond=\"");
			buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getCond())));
			buffer.write("\"");
		}
		if (this.value_ != null) {
			buffer.write(" value=\"");
			buffer.write(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValue())));
			buffer.write("\"");
		}
		buffer.write(">");
		buffer.write("</");
		buffer.write("checkitem");
		buffer.write(">");
	}

	/**
	 * PrintWriter does not throw IOException; it records write errors, and callers must use
	 * checkError to see them.
	 */
	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<");
		buffer.print("checkitem");
		if (this.name_ != null) {
			buffer.print(" name=\"");
			buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getName())));
			buffer.print("\"");
		}
		if (this.cond_ != null) {
			buffer.print(" cond=\"");
			buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getCond())));
			buffer.print("\"");
		}
		if (this.value_ != null) {
			buffer.print(" value=\"");
			buffer.print(jp.dravovio.jfc.gen.appschema.URelaxer.escapeAttrQuot(jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValue())));
			buffer.print("\"");
		}
		buffer.print(">");
		buffer.print("</");
		buffer.print("checkitem");
		buffer.print(">");
	}

	public void makeTextAttribute(java.lang.StringBuffer buffer) {
	}

	public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
	}

	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}

	/**
	 * Uses URelaxer.getString, the same conversion the text writers apply before escaping.
	 */
	public java.lang.String getNameAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getName());
	}

	public java.lang.String getCondAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getCond());
	}

	public java.lang.String getValueAsString() {
		return jp.dravovio.jfc.gen.appschema.URelaxer.getString(this.getValue());
	}

	/**
	 * Stores the string unchanged, exactly as setName does.
	 */
	public void setNameByString(java.lang.String string) {
		this.setName(string);
	}

	public void setCondByString(java.lang.String string) {
		this.setCond(string);
	}

	public void setValueByString(java.lang.String string) {
		this.setValue(string);
	}

	/**
	 * Any exception while building the text falls back to Object's class-name-and-hash form
	 * instead of propagating.
	 */
	@Override
	public String toString() {
		try {
			return makeTextDocument();
		} catch (Exception ex) {
			return super.toString();
		}
	}

	@Override
	public final jp.dravovio.jfc.gen.appschema.IRNode rGetParentRNode() {
		return this.parentRNode_;
	}

	@Override
	public final void rSetParentRNode(jp.dravovio.jfc.gen.appschema.IRNode parentRNode) {
		this.parentRNode_ = parentRNode;
	}

	/**
	 * A checkitem holds no child nodes, so this always returns an empty array.
	 */
	@Override
	public jp.dravovio.jfc.gen.appschema.IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		jp.dravovio.jfc.gen.appschema.IRNode[] nodes = new jp.dravovio.jfc.gen.appschema.IRNode[classNodes.size()];
		return (jp.dravovio.jfc.gen.appschema.IRNode[])classNodes.toArray(nodes);
	}

	@Override
	public final jp.dravovio.jfc.gen.appschema.RContext rGetRContext() {
		return this.rContext_;
	}

	/**
	 * Pushes the context down to every child node; with no children here, only rContext_ changes.
	 */
	@Override
	public final void rSetRContext(jp.dravovio.jfc.gen.appschema.RContext rContext) {
		this.rContext_ = rContext;
		jp.dravovio.jfc.gen.appschema.IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Example: with rContext_ null and a parent checklist holding context C, this returns C; if no
	 * node up the chain has a context, the walk ends at a node without a parent and returns null.
	 */
	@Override
	public jp.dravovio.jfc.gen.appschema.RContext rGetRContextResolved() {
		if (rContext_ != null) {
			return rContext_;
		}
		if (parentRNode_ == null) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Accepts the element only if URelaxer.isTargetElement matches it against the name checkitem
	 * and an RStack built over it reports isEmptyElement.
	 */
	public static boolean isMatch(org.w3c.dom.Element contextNode) {
		if (!jp.dravovio.jfc.gen.appschema.URelaxer.isTargetElement(contextNode, "checkitem"))
			return false;
		jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(contextNode);
		boolean isValidAfterOptional = false;
		if (target.isEmptyElement()) {
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Only peeks, so the stack is unchanged whatever the result; an empty stack gives false.
	 */
	public static boolean isMatch(jp.dravovio.jfc.gen.appschema.RStack stack) {
		org.w3c.dom.Element contextNode = stack.peekElement();
		if (contextNode == null) {
			return false;
		}
		return jp.dravovio.jfc.gen.appschema.Checkitem.isMatch(contextNode);
	}

	/**
	 * Works like isMatch(RStack) but pops the element on a match, so repeated calls consume
	 * consecutive matching elements from the stack.
	 */
	public static boolean isMatchHungry(jp.dravovio.jfc.gen.appschema.RStack stack) {
		{
			org.w3c.dom.Element contextNode = stack.peekElement();
			if (contextNode == null) {
				return false;
			} else if (jp.dravovio.jfc.gen.appschema.Checkitem.isMatch(contextNode)) {
				stack.popElement();
				return true;
			}
		}
		return false;
	}

}
