/*
 * Holds an ordered list of Jfcdomain records and converts the whole list to and from a jfcdomains
 * XML element. Parsing follows the same input chain as Jfcdomain down to init, which builds one
 * record per consecutive matching child. Output wraps each record's own makeElement or
 * makeTextElement inside a jfcdomains element. The add methods and the non-indexed set methods
 * make this container the parent of each record and pass it this container's RContext.
 * rSetRContext pushes a new context down to every record.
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

public class	Jfcdomains
	implements	Serializable
	,	Cloneable
	,	IRNode
{
	/**
	 * A raw list whose entries are cast to Jfcdomain on read, so it may hold only Jfcdomain
	 * objects or null; addJfcdomain accepts null.
	 */
	private List	jfcdomain_ = new	ArrayList();
	private	IRNode	parentRNode_;
	private	RContext	rContext_;

	public	Jfcdomains()	{
	}

	public	Jfcdomains(Jfcdomains source)	{
		setup(source);
	}

	public	Jfcdomains(RStack stack) {
		setup(stack);
	}

	public	Jfcdomains(Document doc) {
		setup(doc.getDocumentElement());
	}

	public	Jfcdomains(Element element) {
		setup(element);
	}

	public	Jfcdomains(File file) throws IOException, SAXException, ParserConfigurationException {
		setup(file);
	}

	public	Jfcdomains(String uri) throws IOException, SAXException, ParserConfigurationException {
		setup(uri);
	}

	public	Jfcdomains(URL url) throws IOException, SAXException, ParserConfigurationException {
		setup(url);
	}

	public	Jfcdomains(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		setup(in);
	}

	public	Jfcdomains(InputSource is) throws IOException, SAXException, ParserConfigurationException {
		setup(is);
	}

	public	Jfcdomains(Reader reader) throws IOException, SAXException, ParserConfigurationException {
		setup(reader);
	}

	/**
	 * Clears first, so the result mirrors the source instead of appending to it. Each record goes
	 * through clone and then addJfcdomain, which makes this container its parent and gives it this
	 * container's context. Passing this same object as the source leaves it empty, since the size
	 * is read after the clear.
	 */
	public	void	setup(Jfcdomains source) {
		jfcdomain_.clear();
		for ( int index = 0, size = source.jfcdomain_.size() ; index < size ; index++ )	{
			addJfcdomain((Jfcdomain)(source.getJfcdomain(index)).clone());
		}
	}

	public	void	setup(Document doc) {
		setup(doc.getDocumentElement());
	}

	public	void	setup(Element element) {
		init(element);
	}

	public	void	setup(RStack stack) {
		init(stack.popElement());
	}

	/**
	 * isMatch only peeks, so the loop advances only if createJfcdomain pops that element, as
	 * Jfcdomain's RStack constructor does. Parsing stops at the first child that is not a
	 * well-formed jfcdomain, and later children are skipped. Clearing first makes a second setup
	 * replace the list.
	 */
	private	void	init(Element element) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack	stack = new RStack(element);
		jfcdomain_.clear();
		while ( Jfcdomain.isMatch(stack) )	{
			addJfcdomain(factory.createJfcdomain(stack));
		}
	}

	public	Object	clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return	factory.createJfcdomains(this);
	}

	/**
	 * Records are appended to the new element in list order before it is attached to parent, so
	 * the output order matches the list.
	 */
	public	void	makeElement(Node parent)	{
		Document	doc = null;
		if ( parent instanceof Document )	{
			doc = (Document)parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("jfcdomains");
	for ( int index = 0, size = jfcdomain_.size() ; index < size ; index++ ) {
		Jfcdomain	value = (Jfcdomain)jfcdomain_.get(index);
		value.makeElement(element);
	}
		parent.appendChild(element);
	}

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

	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return	doc;
	}

	/**
	 * Returns a new array on each call. Replacing slots in the array does not change the list, but
	 * the records themselves are shared.
	 */
	public	final	Jfcdomain[]	getJfcdomain() {
		Jfcdomain[]	array = new Jfcdomain[jfcdomain_.size()];
		return	(Jfcdomain[])jfcdomain_.toArray(array);
	}

	/**
	 * A null array just empties the list. Otherwise records are added in array order, and each
	 * gets this container as parent and this container's context.
	 */
	public	final	void	setJfcdomain(Jfcdomain[]	antecent) {
		jfcdomain_.clear();
		if ( antecent != null )	{
			for ( int index = 0 ; index < antecent.length ; index++ )	{
				addJfcdomain(antecent[index]);
			}
			for ( int index = 0 ; index < antecent.length ; index++ )	{
				antecent[index].rSetParentRNode(this);
			}
			for ( int index = 0 ; index < antecent.length ; index++ )	{
				antecent[index].rSetRContext(rGetRContext());
			}
		}
	}

	/**
	 * Passing null leaves a list holding one null entry, not an empty list.
	 */
	public	final	void	setJfcdomain(Jfcdomain antecent) {
		jfcdomain_.clear();
		addJfcdomain(antecent);
		if ( antecent != null )	{
			antecent.rSetParentRNode(this);
		}
		if ( antecent != null )	{
			antecent.rSetRContext(rGetRContext());
		}
	}

	public	final	void	addJfcdomain(Jfcdomain[]	antecent) {
		for ( int index = 0 ; index < antecent.length ; index++ )	{
			addJfcdomain(antecent[index]);
		}
		for ( int index = 0 ; index < antecent.length ; index++ )	{
			antecent[index].rSetParentRNode(this);
		}
		for ( int index = 0 ; index < antecent.length ; index++ )	{
			antecent[index].rSetRContext(rGetRContext());
		}
	}

	/**
	 * The record is stored before the null check, so null is kept as an entry. A non-null record
	 * gets this container as parent, and its context is overwritten with this container's, which
	 * may be null.
	 */
	public	final	void	addJfcdomain(Jfcdomain antecent) {
		jfcdomain_.add(antecent);
		if ( antecent != null )	{
			antecent.rSetParentRNode(this);
		}
		if ( antecent != null )	{
			antecent.rSetRContext(rGetRContext());
		}
	}

	public	final	int	sizeJfcdomain()	{
		return	jfcdomain_.size();
	}

	public	final	Jfcdomain	getJfcdomain(int index) {
		return	(Jfcdomain)jfcdomain_.get(index);
	}

	/**
	 * Unlike addJfcdomain(Jfcdomain), this sets only the parent link, not the context. The record
	 * can still reach this container's context through rGetRContextResolved.
	 */
	public	final	void	setJfcdomain(int index,Jfcdomain antecent) {
		jfcdomain_.set(index,antecent);
		if ( antecent != null )	{
			antecent.rSetParentRNode(this);
		}
	}

	/**
	 * Inserts before index and shifts later records up. Like the indexed set, it sets the parent
	 * but not the context.
	 */
	public	final	void	addJfcdomain(int index,Jfcdomain antecent) {
		jfcdomain_.add(index,antecent);
		if ( antecent != null )	{
			antecent.rSetParentRNode(this);
		}
	}

	public	final	void	removeJfcdomain(int index) {
		jfcdomain_.remove(index);
	}

	/**
	 * Jfcdomain does not override equals, so this removes the first entry that is the same object,
	 * not one with equal fields.
	 */
	public	final	void	removeJfcdomain(Jfcdomain antecent) {
		jfcdomain_.remove(antecent);
	}

	public	final	void	clearJfcdomain() {
		jfcdomain_.clear();
	}

	public	String	makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return	new String(buffer);
	}

	public	void	makeTextElement(StringBuffer buffer) {
		buffer.append("<jfcdomains");
		buffer.append(">");
	for ( int index = 0, size = jfcdomain_.size() ; index < size ; index++ ) {
		Jfcdomain	value = (Jfcdomain)jfcdomain_.get(index);
		value.makeTextElement(buffer);
	}
		buffer.append("</jfcdomains>");
	}

	public	void	makeTextElement(Writer buffer) throws IOException {
		buffer.write("<jfcdomains");
		buffer.write(">");
	for ( int index = 0, size = jfcdomain_.size() ; index < size ; index++ ) {
		Jfcdomain	value = (Jfcdomain)jfcdomain_.get(index);
		value.makeTextElement(buffer);
	}
		buffer.write("</jfcdomains>");
	}

	public	void	makeTextElement(PrintWriter buffer) {
		buffer.print("<jfcdomains");
		buffer.print(">");
	for ( int index = 0, size = jfcdomain_.size() ; index < size ; index++ ) {
		Jfcdomain	value = (Jfcdomain)jfcdomain_.get(index);
		value.makeTextElement(buffer);
	}
		buffer.print("</jfcdomains>");
	}

	public		void	makeTextAttribute(StringBuffer buffer)	{
	}

	public		void	makeTextAttribute(Writer buffer) throws IOException {
	}

	public		void	makeTextAttribute(PrintWriter buffer)	{
	}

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
	 * Returns a new array of all records in list order.
	 */
	public	IRNode[] rGetRNodes()	{
		List	classNodes = new ArrayList();
		classNodes.addAll(jfcdomain_);
		IRNode[]	nodes = new IRNode[classNodes.size()];
		return	(IRNode[])classNodes.toArray(nodes);
	}

	public	final	RContext	rGetRContext()	{
		return	rContext_;
	}

	/**
	 * Sets this node's context and then overwrites every record's own context with it, even when
	 * it is null.
	 */
	public	final	void	rSetRContext(RContext rContext)	{
		rContext_ = rContext;
		IRNode[]	contextRNodes = rGetRNodes();
		for ( int index = 0 ; index < contextRNodes.length ; index++ )	{
			contextRNodes[index].rSetRContext(rContext_);
		}
	}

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
	 * Consumes every leading jfcdomain child with isMatchHungry, then requires that nothing is
	 * left, so one stray child fails the whole element. With zero records the result rests only on
	 * isEmptyElement.
	 */
	public	static	boolean	isMatch(Element element) {
		if ( URelaxer.isTargetElement(element,"jfcdomains") == false )	{
			return	false;
		}
		RStack	target = new RStack(element);
		boolean	matched = false;
		if ( true )	{
			while ( Jfcdomain.isMatchHungry(target) )	{
				matched = true;
			}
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
	 * Consumes the jfcdomains element only when it matches; on failure the stack is left as it
	 * was.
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
