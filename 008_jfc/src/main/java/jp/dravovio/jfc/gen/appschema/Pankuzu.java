/*
 * Binds a "pankuzu" XML element that carries no attributes and no content. It can be parsed from a
 * DOM node, an RStack or any input that UJAXP parses, but no values are read from the element.
 * makeElement and the makeTextElement overloads always produce an empty pankuzu element. The type
 * still takes part in the parent and context links shared by the other nodes: a parent stores
 * itself and its context here, and a missing context is looked up through the parent chain.
 * isMatch accepts a pankuzu element only when isEmptyElement reports nothing left on a fresh stack
 * over it.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes"})
public class Pankuzu implements Serializable, Cloneable,IRNode, IPanelChoice {

	/**
	 * parentRNode_
	 */
	private IRNode parentRNode_;

	/**
	 * rContext_
	 */
	private RContext rContext_;

	/**
	 * constructor
	 */
	public Pankuzu() {
	}

	/**
	 * constructor from Pankuzu
	 */
	public Pankuzu(final Pankuzu source) {
		// setup(Pankuzu) copies nothing, so this gives the same state as the no-argument
		// constructor.
		this.setup(source);
	}

	/**
	 * constructor from RStack
	 */
	public Pankuzu(final RStack stack) {
		// Pops the top element, so the caller's stack moves past this pankuzu whether or not
		// anything is read from it.
		this.setup(stack);
	}

	/**
	 * constructor from Document
	 */
	public Pankuzu(final org.w3c.dom.Document doc) {
		// Only the root element is passed on, and init reads nothing from it.
		this.setup(doc.getDocumentElement());
	}

	/**
	 * constructor from Element
	 */
	public Pankuzu(final org.w3c.dom.Element element) {
		this.setup(element);
	}

	/**
	 * constructor from File
	 */
	public Pankuzu(final File file)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		// The file becomes a URL, which is parsed to a document and passed down to init.
		this.setup(file);
	}

	/**
	 * constructor from String
	 */
	public Pankuzu(final String uri)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(uri);
	}

	/**
	 * constructor from URL
	 */
	public Pankuzu(final URL url)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(url);
	}

	/**
	 * constructor from InputStream
	 */
	public Pankuzu(final InputStream in)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(in);
	}

	/**
	 * constructor from InputSource
	 */
	public Pankuzu(final org.xml.sax.InputSource is)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(is);
	}

	/**
	 * constructor from Reader
	 */
	public Pankuzu(final java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(reader);
	}

	/**
	 * setup from Pankuzu
	 */
	public void setup(final Pankuzu source) {

	}

	/**
	 * setup from Docuemnt
	 */
	public void setup(final org.w3c.dom.Document doc) {
		this.setup(doc.getDocumentElement());
	}

	/**
	 * setup from Element
	 */
	public void setup(final org.w3c.dom.Element element) {
		this.init(element);
	}

	/**
	 * setup from RStack
	 */
	public void setup(final RStack stack) {
		// The pop is the only effect on the stack. Attributes and children of the popped element
		// are not read.
		this.init(stack.popElement());
	}

	/**
	 * init from Element
	 */
	private void init(final org.w3c.dom.Element element) {

		// The factory and stack are created but not used, so no field is set from the element.
		final IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		final RStack stack =
			new RStack(element);

	}

	/**
	 * clone
	 */
	public Object clone() {
		final IAppschemaFactory factory =
			AppschemaFactory.getFactory();
		// Returns whatever the factory builds from this instance; with no fields to copy, the
		// result differs from a new Pankuzu only in what the factory does.
		return factory.createPankuzu(this);
	}

	/**
	 * makeElement
	 */
	public void makeElement(final org.w3c.dom.Node parent) {

		// Uses the node itself when it is a Document, otherwise its owner document, so the new
		// element belongs to the same tree.
		final org.w3c.dom.Document doc =
		  (parent instanceof org.w3c.dom.Document) ?
			(org.w3c.dom.Document)parent :
			 parent.getOwnerDocument();

		final org.w3c.dom.Element element =
			doc.createElement("pankuzu");

		// The appended element has no attributes and no children.
		parent.appendChild(element);
	}

	/**
	 * setup from file
	 */
	public void setup(final File file)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(file.toURL());
	}

	/**
	 * setup from String
	 */
	public void setup(final String uri)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		// Parses the URI to a document and reads only its root element, which init then ignores.
		this.setup(UJAXP.getDocument(uri, 0));
	}

	/**
	 * setup from URL
	 */
	public void setup(final URL url)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(url, 0));
	}

	/**
	 * setup from InputStreaam
	 */
	public void setup(final InputStream in)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(in, 0));
	}

	/**
	 * setup from InputSource
	 */
	public void setup(final org.xml.sax.InputSource is)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(is, 0));
	}

	/**
	 * setup from Reader
	 */
	public void setup(final java.io.Reader reader)
		throws java.io.IOException, org.xml.sax.SAXException,
		javax.xml.parsers.ParserConfigurationException {

		this.setup(UJAXP.getDocument(reader, 0));
	}

	/**
	 * makeDocument
	 */
	public org.w3c.dom.Document makeDocument()
		throws javax.xml.parsers.ParserConfigurationException {

		final org.w3c.dom.Document doc =
			UJAXP.makeDocument();
		// The pankuzu element becomes the new document's root.
		this.makeElement(doc);
		return doc;
	}

	/**
	 * makeTextDocument
	 */
	public String makeTextDocument()
	{
		final StringBuffer buffer = new StringBuffer();
		this.makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final StringBuffer buffer)
	{
		// The output is always exactly <pankuzu></pankuzu>, with an explicit end tag rather than a
		// self-closing one.
		buffer.append("<pankuzu");

		buffer.append(">");

		buffer.append("</pankuzu>");
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final java.io.Writer buffer)
		throws java.io.IOException
	{
		// Same text as the StringBuffer version; an IOException from the Writer propagates to the
		// caller.
		buffer.write("<pankuzu");

		buffer.write(">");

		buffer.write("</pankuzu>");
	}

	/**
	 * makeTextElement
	 */
	public void makeTextElement(final java.io.PrintWriter buffer)
	{
		// PrintWriter methods do not throw IOException; write failures show up only through the
		// writer's checkError.
		buffer.print("<pankuzu");

		buffer.print(">");

		buffer.print("</pankuzu>");
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final StringBuffer buffer)
	{
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final java.io.Writer buffer)
		throws java.io.IOException
	{
	}

	/**
	 * makeTextAttribute
	 */
	public void makeTextAttribute(final java.io.PrintWriter buffer)
	{
	}

	/**
	 * toString
	 */
	public String toString() {
		try {
			return this.makeTextDocument();
		} catch (Exception e) {
			// Falls back to Object.toString if building the text throws.
			return(super.toString());
		}
	}

	/**
	 * rGetParentRNode
	 */
	public final IRNode rGetParentRNode() {	
		return(this.parentRNode_);
	}

	/**
	 * rSetParentRNode
	 */
	public final void rSetParentRNode(final IRNode parentRNode) {	
		this.parentRNode_ = parentRNode;
	}

	/**
	 * rGetRNodes
	 */
	@SuppressWarnings({"unchecked"})
	public IRNode[] rGetRNodes() {
		// This node has no children, so the array is always empty and rSetRContext below only
		// stores the value.
		final List classNodes = new ArrayList();

		final IRNode[] nodes = new IRNode[classNodes.size()];
		return (IRNode[])(classNodes.toArray(nodes));
	}

	/**
	 * rGetRContext
	 */
	public final RContext rGetRContext() {	
		return(this.rContext_);
	}

	/**
	 * rSetRContext
	 */
	public final void rSetRContext(final RContext rContext) {	
		// Stores the context; the loop below has no children to visit.
		this.rContext_ = rContext;

		final IRNode[] contextRNodes = rGetRNodes();
		for (int i=0; i<contextRNodes.length; i++) {
			contextRNodes[i].rSetRContext(this.rContext_);
		}
	}

	/**
	 * rGetRContextResolved
	 */
	public RContext rGetRContextResolved() {
		// Uses its own context first, then asks its parents in turn. For example, with no context
		// of its own and a parent holding context C, it returns C; with neither, it returns null.
		if (this.rContext_ != null) {
			return(this.rContext_);
		} else if (this.parentRNode_ == null) {
			return(null);
		} else {
			return(this.parentRNode_.rGetRContextResolved());
		}
	}

	/**
	 * isMatch
	 */
	public static boolean isMatch(final org.w3c.dom.Element element) {
		// The element name must be "pankuzu".
		if ( //
			! URelaxer.isTargetElement(element, "pankuzu") //
		   ){
			return(false);
		}

		final RStack $target = new RStack(element);
		boolean $match$ = false;

		// Nothing is consumed before this check, so any content that isEmptyElement reports on a
		// fresh stack over the element makes the match fail.
		if (! $target.isEmptyElement()) {
			return(false);
		}
		
		return(true);
	}

	/**
	 * isMatch
	 */
	public static boolean isMatch(final RStack stack) {
		final org.w3c.dom.Element element =
			stack.peekElement();

		// Peeks without consuming; an exhausted stack gives false.
		if (element == null) {
			return(false);
		} else {
			return(isMatch(element));
		}
	}

	/**
	 * isMatchHungry
	 */
	public static boolean isMatchHungry(final RStack stack) {
		final org.w3c.dom.Element element =
			stack.peekElement();

		if (element == null) {
			return(false);
		} else if (isMatch(element)) {
			// Consumes the element only on a match, so a parent's loop can advance past it.
			stack.popElement();
			return(true);
		} else {
			return(false);
		}
	}

}
