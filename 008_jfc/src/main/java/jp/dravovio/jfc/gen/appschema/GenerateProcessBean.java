/*
 * Converts an XML element named generateProcessBean, which may hold one Permission child, to and
 * from an object. Parsing turns each input source into a DOM Document with UJAXP, then init builds
 * a Permission through the factory when the first child matches. Output nests the Permission's own
 * element or text inside this element. setPermission links the child to this node and passes down
 * the current context, and rSetRContext later pushes context changes to the child through
 * rGetRNodes.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.Serializable;

public class GenerateProcessBean
		implements Serializable, Cloneable, IRNode, IActionChoice
{
	/**
	 * Null when the element had no Permission child; set it through setPermission so that the
	 * parent link and context stay consistent.
	 */
	private Permission permission_;
	private IRNode parentRNode_;
	private RContext rContext_;

	public GenerateProcessBean() {
	}

	public GenerateProcessBean(GenerateProcessBean o) {
		this.setup(o);
	}

	public GenerateProcessBean(RStack s) {
		this.setup(s);
	}

	public GenerateProcessBean(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public GenerateProcessBean(org.w3c.dom.Element elem) {
		this.setup(elem);
	}

	public GenerateProcessBean(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file);
	}

	public GenerateProcessBean(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(uri);
	}

	public GenerateProcessBean(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(url);
	}

	public GenerateProcessBean(java.io.InputStream is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(is);
	}

	public GenerateProcessBean(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(is);
	}

	public GenerateProcessBean(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(reader);
	}

	/**
	 * Deep-copies the child by cloning it, so the copy and the original never share a Permission;
	 * parent and context are not copied.
	 */
	public void setup(GenerateProcessBean o) {
		if (o.permission_ != null) this.setPermission((Permission) o.getPermission().clone());
	}

	public void setup(org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	public void setup(org.w3c.dom.Element elem) {
		this.init(elem);
	}

	public void setup(RStack s) {
		// Pops the element without checking it, so test with isMatch before calling.
		this.init(s.popElement());
	}

	/**
	 * Only the first child is tested; if it is not a Permission the field stays null and any other
	 * children are ignored.
	 */
	private void init(org.w3c.dom.Element elem) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack s = new RStack(elem);
		if (Permission.isMatch(s) == true) this.setPermission(factory.createPermission(s));
	}

	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createGenerateProcessBean(this);
	}

	/**
	 * The Permission is built inside elem before elem is attached to parent, so the child needs no
	 * separate attach step.
	 */
	public void makeElement(org.w3c.dom.Node parent) {
		org.w3c.dom.Document doc;
		if (parent instanceof org.w3c.dom.Document) {
			doc = (org.w3c.dom.Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		org.w3c.dom.Element elem = doc.createElement("generateProcessBean");
		if (this.getPermission() != null) {
			this.getPermission().makeElement(elem);
		}
		parent.appendChild(elem);
	}

	public void setup(java.io.File file) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(file.toURL());
	}

	public void setup(String uri) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(uri, 0));
	}

	public void setup(java.net.URL url) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(url, 0));
	}

	public void setup(java.io.InputStream is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(is, 0));
	}

	public void setup(org.xml.sax.InputSource is) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(is, 0));
	}

	public void setup(java.io.Reader reader) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		this.setup(UJAXP.getDocument(reader, 0));
	}

	public org.w3c.dom.Document makeDocument() throws javax.xml.parsers.ParserConfigurationException {
		org.w3c.dom.Document doc = UJAXP.makeDocument();
		this.makeElement(doc);
		return doc;
	}

	public final Permission getPermission() {
		return this.permission_;
	}

	/**
	 * Links the new child to this node and hands it this node's own context, not the resolved one;
	 * passing null clears the field and leaves the old child's links untouched.
	 */
	public final void setPermission(Permission permission) {
		this.permission_ = permission;
		if (permission != null) permission.rSetParentRNode(this);
		if (permission != null) permission.rSetRContext(this.rGetRContext());
	}

	public String makeTextDocument() {
		StringBuffer buf = new StringBuffer();
		this.makeTextElement(buf);
		return new String(buf);
	}

	/**
	 * Without a permission this appends <generateProcessBean></generateProcessBean>; otherwise the
	 * Permission text sits between the tags.
	 */
	public void makeTextElement(StringBuffer buf) {
		buf.append("<generateProcessBean");
		buf.append(">");
		if (this.getPermission() != null) this.getPermission().makeTextElement(buf);
		buf.append("</generateProcessBean>");
	}

	/**
	 * Must stay in step with the StringBuffer and PrintWriter overloads, which write the same
	 * text.
	 */
	public void makeTextElement(java.io.Writer ps)
			throws java.io.IOException {
		ps.write("<generateProcessBean");
		ps.write(">");
		if (this.getPermission() != null) this.getPermission().makeTextElement(ps);
		ps.write("</generateProcessBean>");
	}

	public void makeTextElement(java.io.PrintWriter ps) {
		ps.print("<generateProcessBean");
		ps.print(">");
		if (this.getPermission() != null) this.getPermission().makeTextElement(ps);
		ps.print("</generateProcessBean>");
	}

	/**
	 * No attributes exist for this element, so there is nothing to write.
	 */
	public void makeTextAttribute(StringBuffer buf) {
	}

	public void makeTextAttribute(java.io.Writer ps) throws java.io.IOException {
	}

	public void makeTextAttribute(java.io.PrintWriter ps) {
	}

	/**
	 * Returns Object.toString if building the text throws.
	 */
	public String toString() {
		try {
			return this.makeTextDocument();
		}
		catch (Exception e) {
		}
		return super.toString();
	}

	public final IRNode rGetParentRNode() {
		return this.parentRNode_;
	}

	public final void rSetParentRNode(IRNode parent) {
		this.parentRNode_ = parent;
	}

	/**
	 * Holds zero or one entry, depending on whether permission is set.
	 */
	public IRNode[] rGetRNodes() {
		java.util.List classNodes = new java.util.ArrayList();
		if (this.permission_ != null) classNodes.add(this.permission_);
		IRNode[] rnodes = new IRNode[classNodes.size()];
		rnodes = (IRNode[]) classNodes.toArray(rnodes);
		return rnodes;
	}

	public final RContext rGetRContext() {
		return this.rContext_;
	}

	/**
	 * Setting the context here pushes it down to the Permission, which passes it on to its own
	 * children.
	 */
	public final void rSetRContext(RContext context) {
		this.rContext_ = context;
		IRNode[] rnodes = this.rGetRNodes();
		for (int i = 0; i < rnodes.length; ++i) {
			rnodes[i].rSetRContext(this.rContext_);
		}
	}

	/**
	 * Returns this node's context, or the nearest ancestor's, or null when no node in the chain
	 * has one.
	 */
	public RContext rGetRContextResolved() {
		if (this.rContext_ != null) return this.rContext_;
		if (this.parentRNode_ == null) return null;
		return this.parentRNode_.rGetRContextResolved();
	}

	/**
	 * The Permission is optional and consumed if present; any element left afterwards causes a
	 * mismatch. For example, a Permission followed by a second child returns false.
	 */
	public static boolean isMatch(org.w3c.dom.Element elem) {
		if (!URelaxer.isTargetElement(elem, "generateProcessBean")) return false;
		RStack s = new RStack(elem);
		boolean $match$ = false;
		if (Permission.isMatchHungry(s)) ;
		if (!s.isEmptyElement()) return false;
		return true;
	}

	public static boolean isMatch(RStack s) {
		org.w3c.dom.Element elem = s.peekElement();
		if (elem == null) return false;
		return isMatch(elem);
	}

	/**
	 * Pops the element only when it matches, leaving the stack unchanged otherwise.
	 */
	public static boolean isMatchHungry(RStack s) {
		org.w3c.dom.Element elem = s.peekElement();
		if (elem == null) return false;
		if (isMatch(elem)) {
			s.popElement();
			return true;
		}
		return false;
	}
}
