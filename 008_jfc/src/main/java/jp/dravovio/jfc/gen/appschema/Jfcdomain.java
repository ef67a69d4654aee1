/*
 * Holds one domain record of two integers and two strings and converts it to and from XML. Each
 * input overload ends in init, which reads four child elements in a fixed order. Those overloads
 * are file, URI, URL, stream, reader, DOM document or element, and RStack. Output goes into a DOM
 * tree through makeElement or out as text through makeTextElement. The static isMatch methods
 * check that an element has that exact shape before it is parsed, and isMatchHungry also takes it
 * off the stack. The IRNode methods keep a parent link and an RContext; when the RContext is
 * unset, it is looked up through the parents.
 */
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

public class	Jfcdomain
	implements	Serializable
	,	Cloneable
	,	IRNode
{
	private int id_;
	private int no_;
	private String domainId_;
	private String domainName_;
	/**
	 * Set by the containing Jfcdomains when this record is added. rGetRContextResolved climbs
	 * through it whenever rContext_ is null.
	 */
	private	IRNode	parentRNode_;
	private	RContext	rContext_;

	/**
	 * String fields start empty, not null, and id_ and no_ start at 0.
	 */
	public	Jfcdomain()	{
		domainId_	= "";
		domainName_	= "";
	}

	public	Jfcdomain(Jfcdomain source)	{
		setup(source);
	}

	public	Jfcdomain(RStack stack) {
		setup(stack);
	}

	public	Jfcdomain(Document doc) {
		setup(doc.getDocumentElement());
	}

	public	Jfcdomain(Element element) {
		setup(element);
	}

	public	Jfcdomain(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public	Jfcdomain(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public	Jfcdomain(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public	Jfcdomain(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public	Jfcdomain(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public	Jfcdomain(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Copies only the four data fields through the setters. parentRNode_ and rContext_ are left as
	 * they were, so a record built by the copy constructor has neither.
	 */
	public	void	setup(Jfcdomain source) {
		setId((source.getId()));
		setNo((source.getNo()));
		setDomainId((source.getDomainId()));
		setDomainName((source.getDomainName()));
	}

	public	void	setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public	void	setup(Element element) {
		init(element);
	}

	/**
	 * Pops this record's element off the caller's stack, which moves that stack past it. A loop
	 * that peeks with isMatch and then builds from the same stack advances only because of this
	 * pop.
	 */
	public	void	setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * Reads the children strictly by position: first id, then no, domainId and domainName.
	 * Reordering the child elements or these pops therefore swaps values. Child names are not
	 * checked here, only in isMatch.
	 */
	private	void	init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack	stack = new RStack(element);
		id_ =
			URelaxer.getElementPropertyAsInt(stack.popElement());
		no_ =
			URelaxer.getElementPropertyAsInt(stack.popElement());
		domainId_ =
			URelaxer.getElementPropertyAsString(stack.popElement());
		domainName_ =
			URelaxer.getElementPropertyAsString(stack.popElement());
	}

	/**
	 * Copying is left to the factory's createJfcdomain, which receives this record as the source.
	 */
	public	Object	clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return	factory.createJfcdomain(this);
	}

	/**
	 * A Document has no owner document, so when the parent is the document itself it is used
	 * directly and the new element becomes its root. The four properties are written in the same
	 * order init reads them.
	 */
	public	void	makeElement(Node parent)	{
		Document	doc = null;
		if ( parent instanceof Document )	{
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("jfcdomain");
		URelaxer.setElementPropertyByInt(element,"id",id_);
		URelaxer.setElementPropertyByInt(element,"no",no_);
		URelaxer.setElementPropertyByString(element,"domainId",domainId_);
		URelaxer.setElementPropertyByString(element,"domainName",domainName_);
		parent.appendChild(element);
	}

	/**
	 * Turns the file into a URL and follows setup(URL). That path parses the document, takes its
	 * root element and runs init.
	 */
	public	void	setup(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file.toURL());
	}

	public	void	setup(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(uri,0));
	}

	public	void	setup(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(url,0));
	}

	public	void	setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(in,0));
	}

	public	void	setup(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(is,0));
	}

	public	void	setup(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(UJAXP.getDocument(reader,0));
	}

	/**
	 * Builds a new document with this record as its root element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return	doc;
	}

	public final	int	getId() {
		return	id_;
	}

	public final	void	setId(int equ) {
		id_	= equ;
	}

	public final	int	getNo() {
		return	no_;
	}

	public final	void	setNo(int equ) {
		no_	= equ;
	}

	public final	String	getDomainId() {
		return	domainId_;
	}

	public final	void	setDomainId(String equ) {
		domainId_	= equ;
	}

	public final	String	getDomainName() {
		return	domainName_;
	}

	public final	void	setDomainName(String equ) {
		domainName_	= equ;
	}

	public	String	makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return	new String(buffer);
	}

	/**
	 * Writes the same shape as makeElement by hand. Only domainId and domainName go through
	 * escapeCharData; the integers are written as they are. The Writer and PrintWriter overloads
	 * below emit the same text.
	 */
	public	void	makeTextElement(StringBuffer buffer) {
		buffer.append("<jfcdomain");
		buffer.append(">");
		buffer.append("<id>");
		buffer.append(URelaxer.getString(getId()));
		buffer.append("</id>");
		buffer.append("<no>");
		buffer.append(URelaxer.getString(getNo()));
		buffer.append("</no>");
		buffer.append("<domainId>");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getDomainId())));
		buffer.append("</domainId>");
		buffer.append("<domainName>");
		buffer.append(URelaxer.escapeCharData(URelaxer.getString(getDomainName())));
		buffer.append("</domainName>");
		buffer.append("</jfcdomain>");
	}

	public	void	makeTextElement(Writer buffer) throws IOException {
		buffer.write("<jfcdomain");
		buffer.write(">");
		buffer.write("<id>");
		buffer.write(URelaxer.getString(getId()));
		buffer.write("</id>");
		buffer.write("<no>");
		buffer.write(URelaxer.getString(getNo()));
		buffer.write("</no>");
		buffer.write("<domainId>");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getDomainId())));
		buffer.write("</domainId>");
		buffer.write("<domainName>");
		buffer.write(URelaxer.escapeCharData(URelaxer.getString(getDomainName())));
		buffer.write("</domainName>");
		buffer.write("</jfcdomain>");
	}

	public	void	makeTextElement(PrintWriter buffer) {
		buffer.print("<jfcdomain");
		buffer.print(">");
		buffer.print("<id>");
		buffer.print(URelaxer.getString(getId()));
		buffer.print("</id>");
		buffer.print("<no>");
		buffer.print(URelaxer.getString(getNo()));
		buffer.print("</no>");
		buffer.print("<domainId>");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getDomainId())));
		buffer.print("</domainId>");
		buffer.print("<domainName>");
		buffer.print(URelaxer.escapeCharData(URelaxer.getString(getDomainName())));
		buffer.print("</domainName>");
		buffer.print("</jfcdomain>");
	}

	public		void	makeTextAttribute(StringBuffer buffer)	{
	}

	public		void	makeTextAttribute(Writer buffer) throws IOException {
	}

	public		void	makeTextAttribute(PrintWriter buffer)	{
	}

	public	String	getIdAsString() {
		return	URelaxer.getString(getId());
	}

	public	String	getNoAsString() {
		return	URelaxer.getString(getNo());
	}

	public	String	getDomainIdAsString() {
		return	URelaxer.getString(getDomainId());
	}

	public	String	getDomainNameAsString() {
		return	URelaxer.getString(getDomainName());
	}

	/**
	 * Integer.parseInt throws NumberFormatException for text such as "12a", " 12" or an empty
	 * string, and then id_ keeps its old value.
	 */
	public	void	setIdByString(String string) {
		setId(Integer.parseInt(string));
	}

	public	void	setNoByString(String string) {
		setNo(Integer.parseInt(string));
	}

	public	void	setDomainIdByString(String string) {
		setDomainId(string);
	}

	public	void	setDomainNameByString(String string) {
		setDomainName(string);
	}

	/**
	 * If building the text throws, this falls back to Object's form, the class name plus hash
	 * code.
	 */
	public	String	toString() {
		try {
			return	makeTextDocument();
		} catch ( Exception ex ) {
		}
		return	super.toString();
	}

	public	final	IRNode	rGetParentRNode()	{
		return	parentRNode_;
	}

	public	final	void	rSetParentRNode(IRNode parentRNode)	{
		parentRNode_	= parentRNode;
	}

	/**
	 * This record has no IRNode children, so the result is always an empty array. rSetRContext
	 * below therefore only updates this node.
	 */
	public	IRNode[] rGetRNodes()	{
		List	classNodes = new ArrayList();
		IRNode[]	nodes = new IRNode[classNodes.size()];
		return	(IRNode[])classNodes.toArray(nodes);
	}

	public	final	RContext	rGetRContext()	{
		return	rContext_;
	}

	public	final	void	rSetRContext(RContext rContext)	{
		rContext_ = rContext;
		IRNode[]	contextRNodes = rGetRNodes();
		for ( int index = 0 ; index < contextRNodes.length ; index++ )	{
			contextRNodes[index].rSetRContext(rContext_);
		}
	}

	/**
	 * Walks up the parent chain until some node has its own context. For example, a record with no
	 * context inside a Jfcdomains holding context C returns C. A detached record with no context
	 * returns null.
	 */
	public	RContext	rGetRContextResolved()	{
		if ( rContext_ != null )	{
			return	rContext_;
		}
		if ( parentRNode_ == null )	{
			return	null;
		}
		return	parentRNode_.rGetRContextResolved();
	}

	/**
	 * Accepts only a jfcdomain element whose children are exactly id, no, domainId and domainName,
	 * in that order. If there are only three children, the fourth pop yields null and the check
	 * fails. Any extra child after domainName fails the final emptiness test.
	 */
	public	static	boolean	isMatch(Element element) {
		if ( URelaxer.isTargetElement(element,"jfcdomain") == false )	{
			return	false;
		}
		RStack	target = new RStack(element);
		boolean	matched = false;
		if ( true )	{
			element = target.popElement();
			if ( element == null )	{
				return	false;
			}
			if ( URelaxer.isTargetElement(element,"id") == false )	{
				return	false;
			}
			matched = true;
		}
		if ( true )	{
			element = target.popElement();
			if ( element == null )	{
				return	false;
			}
			if ( URelaxer.isTargetElement(element,"no") == false )	{
				return	false;
			}
			matched = true;
		}
		if ( true )	{
			element = target.popElement();
			if ( element == null )	{
				return	false;
			}
			if ( URelaxer.isTargetElement(element,"domainId") == false )	{
				return	false;
			}
			matched = true;
		}
		if ( true )	{
			element = target.popElement();
			if ( element == null )	{
				return	false;
			}
			if ( URelaxer.isTargetElement(element,"domainName") == false )	{
				return	false;
			}
			matched = true;
		}
		if ( target.isEmptyElement() == false )	{
			return	false;
		}
		return	true;
	}

	public	static	boolean	isMatch(RStack stack) {
		Element element = stack.peekElement();
		if ( element == null )	{
			return	false;
		}
		return	isMatch(element);
	}

	/**
	 * Unlike isMatch(RStack), this consumes the element on success, so a caller can loop over
	 * consecutive records. On failure the stack is left as it was.
	 */
	public	static	boolean	isMatchHungry(RStack stack) {
		Element element = stack.peekElement();
		if ( element == null )	{
			return	false;
		}
		if ( isMatch(element) )	{
			stack.popElement();
			return	true;
		}
		return	false;
	}

};
