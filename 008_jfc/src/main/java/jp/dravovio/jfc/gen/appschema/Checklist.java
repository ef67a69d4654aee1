/*
 * Holds an ordered list of Checkitem children of a checklist XML element and converts it to and
 * from XML, handing each item's reading and writing to Checkitem. Reading goes through init, which
 * turns the leading checkitem children into Checkitem objects through the factory. Writing wraps
 * each item's own output in checklist tags, in list order. The add and set methods make this
 * object each item's parent, and rSetRContext pushes a new context to every item. isMatch checks
 * that an element is a checklist containing only checkitem children.
 */
package jp.dravovio.jfc.gen.appschema;

@SuppressWarnings("all")
public class Checklist implements java.io.Serializable, java.lang.Cloneable, jp.dravovio.jfc.gen.appschema.IRNode {

	/**
	 * Kept in document order as read and written back in the same order; getCheckitem() returns an
	 * array copy of it.
	 */
	private java.util.List		checkitem_	= new java.util.ArrayList();

	/**
	 * Set by whatever node owns this checklist; used only by rGetRContextResolved when rContext_
	 * is null.
	 */
	private jp.dravovio.jfc.gen.appschema.IRNode		 parentRNode_;

	private jp.dravovio.jfc.gen.appschema.RContext		 rContext_;

	public Checklist() {
	}

	/**
	 * Deep copy: each item is cloned through the factory rather than shared with source.
	 */
	public Checklist(jp.dravovio.jfc.gen.appschema.Checklist source) {
		this.setup(source);
	}

	/**
	 * Pops the checklist element off the stack and reads its children.
	 */
	public Checklist(jp.dravovio.jfc.gen.appschema.RStack stack) {
		this.setup(stack);
	}

	public Checklist(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public Checklist(org.w3c.dom.Element element) {
		this.setup(element);
	}

	public Checklist(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file);
	}

	public Checklist(java.lang.String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(uri);
	}

	public Checklist(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(url);
	}

	public Checklist(java.io.InputStream in) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(in);
	}

	public Checklist(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(is);
	}

	public Checklist(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(reader);
	}

	/**
	 * Clears first, so on a populated list this replaces the items rather than appending; each
	 * clone goes through addCheckitem, which makes this list its parent and gives it this list's
	 * context.
	 */
	public void setup(jp.dravovio.jfc.gen.appschema.Checklist source) {
		this.checkitem_.clear();
		int size = source.checkitem_.size();
		for (int i = 0; i < size; i++) {
			this.addCheckitem((jp.dravovio.jfc.gen.appschema.Checkitem)source.getCheckitem(i).clone());
		}
	}

	public void setup(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element element) {
		this.init(element);
	}

	public void setup(jp.dravovio.jfc.gen.appschema.RStack stack) {
		this.init(stack.popElement());
	}

	/**
	 * Reading stops at the first child that is not a checkitem, and anything after it is ignored,
	 * whereas isMatch rejects such an element.
	 */
	private void init(org.w3c.dom.Element element) {
		IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(element);
		this.checkitem_.clear();
		{
			// isMatch(RStack) only peeks, so the loop advances only if
			// factory.createCheckitem(target) removes the matched element from target, as
			// Checkitem's RStack setup does by popping.
			while (jp.dravovio.jfc.gen.appschema.Checkitem.isMatch(target)) {
				this.addCheckitem(factory.createCheckitem(target));
			}
		}
	}

	@Override
	public java.lang.Object clone() {
		IAppschemaFactory factory = jp.dravovio.jfc.gen.appschema.AppschemaFactory.getFactory();
		return factory.createChecklist(this);
	}

	/**
	 * Children are built into the new element before it is attached to parent, in list order.
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element element = doc.createElement("checklist");
		{
			int size = this.checkitem_.size();
			for (int i = 0; i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Checkitem value = (jp.dravovio.jfc.gen.appschema.Checkitem) this.checkitem_.get(i);
				value.makeElement(element);
			}
		}
		parent.appendChild(element);
	}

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

	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc = jp.dravovio.jfc.gen.appschema.UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}

	/**
	 * Returns a new array on each call; changing the array leaves the list alone, but the
	 * Checkitem objects in it are the live ones.
	 */
	public final jp.dravovio.jfc.gen.appschema.Checkitem[] getCheckitem() {
		jp.dravovio.jfc.gen.appschema.Checkitem[] array = new jp.dravovio.jfc.gen.appschema.Checkitem[this.checkitem_.size()];
		return (jp.dravovio.jfc.gen.appschema.Checkitem[])this.checkitem_.toArray(array);
	}

	/**
	 * A null array just empties the list; each non-null item becomes a child of this list and
	 * receives this list's rContext_.
	 */
	public final void setCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem[] checkitem) {
		this.checkitem_.clear();
		if (checkitem != null) {
			for (int i = 0; i < checkitem.length; i++) {
				this.addCheckitem(checkitem[i]);
			}
			for (int i = 0; i < checkitem.length; i++) {
				checkitem[i].rSetParentRNode(this);
			}
			for (int i = 0; i < checkitem.length; i++) {
				checkitem[i].rSetRContext(rGetRContext());
			}
		}
	}

	/**
	 * Replaces the whole list with this one item; parent and context are set only when the item is
	 * non-null.
	 */
	public final void setCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem checkitem) {
		this.checkitem_.clear();
		this.addCheckitem(checkitem);
		if (checkitem != null) {
			checkitem.rSetParentRNode(this);
		}
		if (checkitem != null) {
			checkitem.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends at the end. The item gets this list's own rContext_, not the resolved one, so if
	 * that is null the item's context becomes null and it falls back on the parent chain.
	 */
	public final void addCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem checkitem) {
		this.checkitem_.add(checkitem);
		if (checkitem != null) {
			checkitem.rSetParentRNode(this);
		}
		if (checkitem != null) {
			checkitem.rSetRContext(rGetRContext());
		}
	}

	/**
	 * Appends in array order; a null array throws NullPointerException when its length is read.
	 */
	public final void addCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem[] checkitem) {
		for (int i = 0; i < checkitem.length; i++) {
			addCheckitem(checkitem[i]);
		}
		for (int i = 0; i < checkitem.length; i++) {
			checkitem[i].rSetParentRNode(this);
		}
		for (int i = 0; i < checkitem.length; i++) {
			checkitem[i].rSetRContext(rGetRContext());
		}
	}

	public final int sizeCheckitem() {
		return this.checkitem_.size();
	}

	/**
	 * An index outside 0 to size minus one makes the list throw IndexOutOfBoundsException.
	 */
	public final jp.dravovio.jfc.gen.appschema.Checkitem getCheckitem(int index) {
		return (jp.dravovio.jfc.gen.appschema.Checkitem)this.checkitem_.get(index);
	}

	/**
	 * Sets the parent but, unlike addCheckitem(Checkitem), does not pass on this list's context;
	 * the replaced item keeps its old parent link.
	 */
	public final void setCheckitem(int index, jp.dravovio.jfc.gen.appschema.Checkitem checkitem) {
		this.checkitem_.set(index, checkitem);
		if (checkitem != null) {
			checkitem.rSetParentRNode(this);
		}
	}

	/**
	 * Inserts at index and shifts later items right; as with the indexed set, only the parent link
	 * is updated, not the context.
	 */
	public final void addCheckitem(int index, jp.dravovio.jfc.gen.appschema.Checkitem checkitem) {
		this.checkitem_.add(index, checkitem);
		if (checkitem != null) {
			checkitem.rSetParentRNode(this);
		}
	}

	/**
	 * The removed item's parent link and context are left as they were.
	 */
	public final void removeCheckitem(int index) {
		this.checkitem_.remove(index);
	}

	/**
	 * Removes the first entry equal to the argument; Checkitem does not override equals, so the
	 * match is by identity.
	 */
	public final void removeCheckitem(jp.dravovio.jfc.gen.appschema.Checkitem checkitem) {
		this.checkitem_.remove(checkitem);
	}

	public final void clearCheckitem() {
		this.checkitem_.clear();
	}

	public java.lang.String makeTextDocument() {
		java.lang.StringBuffer buffer = new java.lang.StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Example: items named "a" and "b" give <checklist><checkitem name="a"></checkitem><checkitem
	 * name="b"></checkitem></checklist>; an empty list gives <checklist></checklist>.
	 */
	public void makeTextElement(java.lang.StringBuffer buffer) {
		buffer.append("<");
		buffer.append("checklist");
		buffer.append(">");
		{
			int size = this.checkitem_.size();
			for (int i = 0; i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Checkitem value = (jp.dravovio.jfc.gen.appschema.Checkitem) this.checkitem_.get(i);
				value.makeTextElement(buffer);
			}
		}
		buffer.append("</");
		buffer.append("checklist");
		buffer.append(">");
	}

	/**
	 * Same output as the StringBuffer overload; IOExceptions from the writer or from an item
	 * propagate.
	 */
	public void makeTextElement(java.io.Writer buffer) throws java.io.IOException {
		buffer.write("<");
		buffer.write("checklist");
		buffer.write(">");
		{
			int size = this.checkitem_.size();
			for (int i = 0; i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Checkitem value = (jp.dravovio.jfc.gen.appschema.Checkitem) this.checkitem_.get(i);
				value.makeTextElement(buffer);
			}
		}
		buffer.write("</");
		buffer.write("checklist");
		buffer.write(">");
	}

	public void makeTextElement(java.io.PrintWriter buffer) {
		buffer.print("<");
		buffer.print("checklist");
		buffer.print(">");
		{
			int size = this.checkitem_.size();
			for (int i = 0; i < size; i++) {
				jp.dravovio.jfc.gen.appschema.Checkitem value = (jp.dravovio.jfc.gen.appschema.Checkitem) this.checkitem_.get(i);
				value.makeTextElement(buffer);
			}
		}
		buffer.print("</");
		buffer.print("checklist");
		buffer.print(">");
	}

	public void makeTextAttribute(java.lang.StringBuffer buffer) {
	}

	public void makeTextAttribute(java.io.Writer buffer) throws java.io.IOException {
	}

	public void makeTextAttribute(java.io.PrintWriter buffer) {
	}

	/**
	 * Any exception while building the text falls back to Object's default string instead of
	 * propagating.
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
	 * Returns the item list copied into an array, which is how rSetRContext reaches every item.
	 */
	@Override
	public jp.dravovio.jfc.gen.appschema.IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		classNodes.addAll(this.checkitem_);
		jp.dravovio.jfc.gen.appschema.IRNode[] nodes = new jp.dravovio.jfc.gen.appschema.IRNode[classNodes.size()];
		return (jp.dravovio.jfc.gen.appschema.IRNode[])classNodes.toArray(nodes);
	}

	@Override
	public final jp.dravovio.jfc.gen.appschema.RContext rGetRContext() {
		return this.rContext_;
	}

	/**
	 * Also overwrites every item's own rContext_, including a context that was set on an item
	 * directly.
	 */
	@Override
	public final void rSetRContext(jp.dravovio.jfc.gen.appschema.RContext rContext) {
		rContext_ = rContext;
		jp.dravovio.jfc.gen.appschema.IRNode[] contextRNodes = rGetRNodes();
		for (int i = 0; i < contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}

	/**
	 * Uses this list's own context, else asks the parent chain; it returns null when no ancestor
	 * has one.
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
	 * Consumes checkitem children greedily with isMatchHungry, then requires nothing to remain.
	 * Example: two empty checkitem children are both popped and the result is true; a checkitem
	 * followed by another element stops at that element, the stack is not empty, and the result is
	 * false. With no children the result is true.
	 */
	public static boolean isMatch(org.w3c.dom.Element contextNode) {
		if (!jp.dravovio.jfc.gen.appschema.URelaxer.isTargetElement(contextNode, "checklist"))
			return false;
		jp.dravovio.jfc.gen.appschema.RStack target = new jp.dravovio.jfc.gen.appschema.RStack(contextNode);
		boolean isValidAfterOptional = false;
		while (true) {
			{
				if (jp.dravovio.jfc.gen.appschema.Checkitem.isMatchHungry(target)) {
					isValidAfterOptional = true;
				} else {
					break;
				}
			}
		}
		if (target.isEmptyElement()) {
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Only peeks, so the stack is unchanged; an empty stack gives false.
	 */
	public static boolean isMatch(jp.dravovio.jfc.gen.appschema.RStack stack) {
		org.w3c.dom.Element contextNode = stack.peekElement();
		if (contextNode == null) {
			return false;
		}
		return jp.dravovio.jfc.gen.appschema.Checklist.isMatch(contextNode);
	}

	/**
	 * Pops the checklist element only when it matches, so on a false result the stack is
	 * unchanged.
	 */
	public static boolean isMatchHungry(jp.dravovio.jfc.gen.appschema.RStack stack) {
		{
			org.w3c.dom.Element contextNode = stack.peekElement();
			if (contextNode == null) {
				return false;
			} else if (jp.dravovio.jfc.gen.appschema.Checklist.isMatch(contextNode)) {
				stack.popElement();
				return true;
			}
		}
		return false;
	}

}
