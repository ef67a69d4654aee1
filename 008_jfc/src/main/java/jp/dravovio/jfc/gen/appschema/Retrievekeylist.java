/*
 * Maps a retrievekeylist XML element, with an optional name attribute and any number of
 * retrievekey children, to an object tree and back. Every input form (file, URI, URL, stream,
 * reader, DOM document or element, or a stack) goes through setup into init. init reads the name
 * and builds children through the appschema factory for as long as the stack holds matching
 * retrievekey elements. Adding a child links it back here as its parent and hands it this node's
 * context, and rSetRContext pushes a new context down to all children. Output goes to DOM via
 * makeElement or to text via the makeTextElement overloads, which all write the same tag layout.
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

public class Retrievekeylist implements Serializable, Cloneable, IRNode, IActionChoice{
	
	/** name属性 */
	private String name_;
	
	/** retrievekey要素 */
	private List retrievekey_ = new ArrayList();
	
	/** パース構造上の親ノード */
	private IRNode parentRNode_;
	
	/** 自身が属するコンテキスト */
	private RContext rContext_;
	
	public Retrievekeylist() {
	}
	
	public Retrievekeylist( Retrievekeylist source ) {
		setup(source);
	}
	
	public Retrievekeylist( RStack stack ) {
		setup(stack);
	}
	
	public Retrievekeylist( Document doc ) {
		setup(doc.getDocumentElement());
	}
	
	public Retrievekeylist( Element element ) {
		setup(element);
	}
	
	public Retrievekeylist( File file )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup(file);
	}
	
	public Retrievekeylist( String uri )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup(uri);
	}
	
	public Retrievekeylist( URL url )
		throws IOException, SAXException, ParserConfigurationException {

		setup(url);	
	}
	
	public Retrievekeylist( InputStream in )
		throws IOException, SAXException, ParserConfigurationException {

		setup(in);
	}
	
	public Retrievekeylist( InputSource is )
		throws IOException, SAXException, ParserConfigurationException {

		setup(is);
	}
	
	public Retrievekeylist( Reader reader )
		throws IOException, SAXException, ParserConfigurationException {

		setup(reader);
	}	
	
	/**
	 * The name reference is copied and each child is replaced by a clone rather than shared;
	 * addRetrievekey relinks every clone to this node. This node's own parent and context are not
	 * copied.
	 */
	public void setup( Retrievekeylist source ) {
		setName(source.getName());
		// Clearing first makes setup replace any keys already held instead of appending to them.
		retrievekey_.clear();
		for ( int i = 0, size = source.retrievekey_.size(); i < size; i++ ) {
			addRetrievekey( (Retrievekey) source.getRetrievekey(i).clone() );
		}
	}


	public void setup( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public void setup( Element element ) {
		init(element);
	}
	
	/**
	 * Pops the top element, so the caller's stack moves past this retrievekeylist.
	 */
	public void setup( RStack stack ) {
		init(stack.popElement());
	}
	
	/**
	 * The local stack covers this element's children. The loop advances only because creating a
	 * key consumes the matched element from the stack, and it stops at the first child that is not
	 * a retrievekey.
	 */
	private void init( Element element ) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack(element);
		
		name_ = URelaxer.getAttributePropertyAsString(element, "name");
		retrievekey_.clear();
		while ( Retrievekey.isMatch(stack)  ) {
			addRetrievekey( factory.createRetrievekey(stack) );
		}
	}
	
	/**
	 * Copying goes through the factory, passing this node as the source.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createRetrievekeylist(this);
	}

	/**
	 * The parent may be the Document itself, hence the instanceof branch. The element and its
	 * children are built fully before being appended as the parent's last child.
	 */
	public void makeElement( Node parent ) {
		Document doc;
		if (parent instanceof Document ) {
			doc = (Document)parent;
		}
		else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement("retrievekeylist");
		if ( name_ != null ) {
			URelaxer.setAttributePropertyByString(element, "name", name_);
		}
		for ( int i = 0, size = retrievekey_.size(); i < size; i++ ) {
			Retrievekey value = (Retrievekey) retrievekey_.get(i);
			value.makeElement( element );
		}
		
		parent.appendChild(element);
	}
	
	/**
	 * A File is turned into a URL and then parsed like any other URL source.
	 */
	public void setup( File file )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( file.toURL() );
	}
	
	/**
	 * Each raw source is parsed by UJAXP into a Document, whose document element is then read by
	 * init.
	 */
	public void setup( String uri )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(uri,0) );
	}
	
	public void setup( URL url )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(url,0) );
	}
	
	public void setup( InputStream in )
		throws IOException, SAXException, ParserConfigurationException {
		
		setup( UJAXP.getDocument(in,0) );
	}
	
	public void setup( InputSource is )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( UJAXP.getDocument(is,0) );
	}
	
	public void setup( Reader reader )
		throws IOException, SAXException, ParserConfigurationException {
			
		setup( UJAXP.getDocument(reader,0) );		
	}
	
	/**
	 * Builds a fresh document with this retrievekeylist as its root.
	 */
	public Document makeDocument()
		throws ParserConfigurationException {
			
		Document doc = UJAXP.makeDocument();
		makeElement(doc);
		return doc;		
	}

	public final String getName() {
		return name_;
	}
	
	public final void setName( String name ) {
		name_ = name;
	}
	
	/**
	 * Returns a new array on each call, so changing the array does not change the list.
	 */
	public final Retrievekey[] getRetrievekey() {
		Retrievekey[] array = new Retrievekey[ retrievekey_.size() ];
		return (Retrievekey[]) retrievekey_.toArray(array); 
	}
	
	/**
	 * Replaces the whole list; a null array just empties it.
	 */
	public final void setRetrievekey(Retrievekey[] retrievekey) {
		retrievekey_.clear();
		if ( retrievekey != null ) {
			for ( int i = 0; i < retrievekey.length; i++ ) {
				addRetrievekey(retrievekey[i]);
			}
			for ( int i = 0; i < retrievekey.length; i++ ) {
				retrievekey[i].rSetParentRNode(this);
			}
			for ( int i = 0; i < retrievekey.length; i++ ){ 
				retrievekey[i].rSetRContext(rGetRContext());
			}
		}
	}
	
	/**
	 * Replaces the list with one entry. Passing null leaves one null entry, so sizeRetrievekey
	 * then reports 1.
	 */
	public final void setRetrievekey( Retrievekey retrievekey ) {
		retrievekey_.clear();
		addRetrievekey(retrievekey);
		if ( retrievekey != null ) {
			retrievekey.rSetParentRNode(this);
		}
		if ( retrievekey != null ) {
			retrievekey.rSetRContext(rGetRContext());
		}
	}
	
	/**
	 * The key gets this node's current context, which may still be null; a later rSetRContext call
	 * fills it in.
	 */
	public final void addRetrievekey( Retrievekey retrievekey ) {
		retrievekey_.add(retrievekey);
		if ( retrievekey != null ) {
			retrievekey.rSetParentRNode(this);
		}
		if ( retrievekey != null ) {
			retrievekey.rSetRContext(rGetRContext());
		}
	}
	
	public final void addRetrievekey( Retrievekey[] retrievekey ) {
		for ( int i = 0; i < retrievekey.length; i++ ) {
			addRetrievekey(retrievekey[i]);
		}
		for ( int i = 0; i < retrievekey.length; i++ ) {
			retrievekey[i].rSetParentRNode(this);
		}
		for ( int i = 0; i < retrievekey.length; i++ ){ 
			retrievekey[i].rSetRContext(rGetRContext());
		}
	}
	
	public final int sizeRetrievekey() {
		return retrievekey_.size();
	}
	
	public final Retrievekey getRetrievekey( int index ) {
		return (Retrievekey) retrievekey_.get(index);
	}
	
	/**
	 * Replacing at an index relinks only the parent; the new key keeps whatever context it already
	 * had.
	 */
	public final void setRetrievekey( int index, Retrievekey retrievekey  ) {
		retrievekey_.set(index, retrievekey);
		if ( retrievekey != null ) {
			retrievekey.rSetParentRNode(this);
		}
	}
	
	public final void addRetrievekey( int index, Retrievekey retrievekey  ) {
		retrievekey_.add(index, retrievekey);
		if ( retrievekey != null ) {
			retrievekey.rSetParentRNode(this);
		}
	}
	
	/**
	 * The removed key's parent link still points here.
	 */
	public final void removeRetrievekey(int index) {
		retrievekey_.remove(index);
	}
	
	public final void removeRetrievekey(Retrievekey retrievekey) {
		retrievekey_.remove(retrievekey);
	}

	public final void clearRetrievekey() {
		retrievekey_.clear();
	}

	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement(buffer);
		return new String(buffer);
	}

	/**
	 * Example: name k and two keys give <retrievekeylist name="k">, then each key's text, then
	 * </retrievekeylist>. An empty list still yields a start and an end tag, never a self-closing
	 * tag.
	 */
	public void makeTextElement( StringBuffer buffer ) {
		buffer.append("<retrievekeylist");
		if ( name_ != null ) {
			buffer.append(" name=\"");
			buffer.append(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.append("\"");
		}
		buffer.append(">");
		for ( int i = 0, size = retrievekey_.size(); i < size; i++ ) {
			Retrievekey value = (Retrievekey)retrievekey_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.append("</retrievekeylist>");
	}
	
	/**
	 * Same layout as the StringBuffer form; an IOException from the writer propagates to the
	 * caller.
	 */
	public void makeTextElement( Writer buffer )
		throws IOException {

		buffer.write("<retrievekeylist");
		if ( name_ != null ) {
			buffer.write(" name=\"");
			buffer.write(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.write("\"");
		}
		buffer.write(">");
		for ( int i = 0, size = retrievekey_.size(); i < size; i++ ) {
			Retrievekey value = (Retrievekey)retrievekey_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.write("</retrievekeylist>");
	}
	
	/**
	 * PrintWriter reports no IOException, so this form declares none.
	 */
	public void makeTextElement( PrintWriter buffer ) {

		buffer.print("<retrievekeylist");
		if ( name_ != null ) {
			buffer.print(" name=\"");
			buffer.print(URelaxer.escapeAttrQuot(URelaxer.getString(getName())));
			buffer.print("\"");
		}
		buffer.print(">");
		for ( int i = 0, size = retrievekey_.size(); i < size; i++ ) {
			Retrievekey value = (Retrievekey)retrievekey_.get(i);
			value.makeTextElement(buffer);
		}
		buffer.print("</retrievekeylist>");
	}
	
	/**
	 * Writes no attribute text; the name attribute comes only from makeTextElement.
	 */
	public void makeTextAttribute( StringBuffer buffer ) {
	}
	
	public void makeTextAttribute( Writer buffer )
		throws IOException {
	}
	
	public void makeTextAttribute( PrintWriter buffer ) {
	}
	
	public String getNameAsString() {
		return URelaxer.getString(getName());
	}
	
	public void setNameByString( String string ){
		setName(string);
	}
	
	/**
	 * Any exception while building the text falls back to Object.toString instead of propagating.
	 */
	public String toString(){
		try {
			return makeTextDocument();
		}
		catch ( Exception e ) {
			return super.toString();
		}
	}

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}
	
	public final void rSetParentRNode( IRNode parentRNode ) {
		parentRNode_ = parentRNode;
	}
	
	/**
	 * Only the retrievekey entries count as child nodes; the name attribute is not a node.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		classNodes.addAll( retrievekey_ );
		IRNode[] nodes = new IRNode[ classNodes.size() ];
		return (IRNode[]) classNodes.toArray(nodes);
	}
	
	public final RContext rGetRContext() {
		return rContext_;
	}
	
	/**
	 * The context is stored before being pushed to each child, so the children receive the new
	 * value and each child repeats this for its own children.
	 */
	public final void rSetRContext( RContext rContext ) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for ( int i = 0; i < contextRNodes.length; i++ ) {
			contextRNodes[i].rSetRContext(rContext_);
		}
	}
	
	/**
	 * Climbs the parent links until a node holds a context; returns null if no node on that path
	 * has one.
	 */
	public RContext rGetRContextResolved(){
		if ( rContext_ != null ) {
			return rContext_;
		}
		if ( parentRNode_ == null ) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * After the name check, any number of retrievekey children are consumed from a private stack.
	 * Example: children key, key match; key followed by any other element leaves that element on
	 * the stack, so the method returns false.
	 */
	public static boolean isMatch( Element element ) {
		if ( !URelaxer.isTargetElement( element, "retrievekeylist") ) {
			return false;
		}
		RStack target = new RStack(element);
		// retrievekey*
		boolean matched = false;
		while ( true ) {
			if ( Retrievekey.isMatchHungry(target) ) {
				matched = true;
				continue;
			}
			break;
		}
		if ( !target.isEmptyElement() ) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only peeks, so the stack is unchanged whether or not it matches; an exhausted stack gives
	 * false.
	 */
	public static boolean isMatch( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		return isMatch(element);
	}

	/**
	 * Pops only on a match, so a parent's content loop advances one child at a time.
	 */
	public static boolean isMatchHungry( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		if ( isMatch(element) ) {
			stack.popElement();
			return true;
		}
		return false;
	}
}
