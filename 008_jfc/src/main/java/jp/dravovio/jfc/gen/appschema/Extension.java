/*
 * Models an extension XML element that holds an ordered list of usermethod children, and converts
 * it to and from DOM trees and text. Parsing goes through init, which wraps the element in an
 * RStack and asks the factory for a Usermethod for as long as Usermethod.isMatch accepts the next
 * child. Writing (makeElement, makeTextElement) emits the children in list order between extension
 * tags. The whole-list and append mutators make this node each new child's parent and hand down
 * the current rule context, and rSetRContext later pushes a new context to all children. isMatch
 * checks an element's shape the same way, consuming children from its own RStack without building
 * objects.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Extension
	implements java.io.Serializable, Cloneable, IRNode, IActionChoice {
	/**
	 * Children in document order; this order is the order in which they are written back out.
	 */
	private java.util.List	usermethod_ = new java.util.ArrayList();
	/**
	 * Enclosing node, set by the parent; used by rGetRContextResolved when rContext_ is null.
	 */
	private IRNode	parentRNode_;
	
	/**
	 * <b>ルールレコードコンテキスト</b>
	 */
	private RContext	rContext_;
	
	public Extension() {
		// EMPTY
	}
	
	public Extension( final Extension other_p ) {
		// Copies other through setup(Extension), which rebuilds the child list from clones.
		setup( other_p );
	}
	
	public Extension( final RStack stack ) {
		setup( stack );
	}
	
	public Extension( final Document document_p ) {
		setup( document_p.getDocumentElement() );
	}
	
	public Extension( final Element element_p ) {
		setup( element_p );
	}
	
	public Extension( final File file_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( file_p );
	}
	
	public Extension( final String path_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( path_p );
	}
	
	public Extension( final java.net.URL url_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( url_p );
	}
	
	public Extension( final java.io.InputStream stream_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( stream_p );
	}
	
	public Extension( final org.xml.sax.InputSource source_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( source_p );
	}
	
	public Extension( final Reader reader_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( reader_p );
	}
	
	public void setup( final Extension other_p ) {
		// Clearing first means calling setup again replaces the children instead of adding to
		// them.
		usermethod_.clear();
		
		final int usermethodSize = other_p.usermethod_.size();
		
		for( int usermethodIndex = 0; usermethodIndex < usermethodSize; usermethodIndex++ ) {
			// Each child goes in as the result of its own clone(), cast back from Object, and
			// addUsermethod makes this node its parent.
			addUsermethod( (Usermethod)other_p.getUsermethod( usermethodIndex ).clone() );
		}
	}
	
	public void setup( final Document document_p ) {
		setup( document_p.getDocumentElement() );
	}
	
	public void setup( final Element element_p ) {
		init( element_p );
	}
	
	public void setup( final RStack stack_p ) {
		// Consumes the extension element from the caller's stack; the children are then read from
		// a new stack over that element.
		init( stack_p.popElement() );
	}
	
	private void init( final Element element_p ) {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		final RStack stack = new RStack( element_p );
		
		// Cleared so that parsing again replaces earlier children rather than appending to them.
		usermethod_.clear();
		
		// The loop ends only when the next element is not a usermethod or none remain, so each
		// Usermethod the factory creates must take its element off stack.
		while ( Usermethod.isMatch( stack ) ) {
			addUsermethod( factory.createUsermethod( stack ) );
		}
	}
	
	/**
	* 複製作成
	*/
	@Override
	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		
		return factory.createExtension( this );
	}
	
	public void makeElement( final Node node_p ) {
		final Document document;
		
		// A Document is used directly, because getOwnerDocument returns null for a Document node.
		if (  node_p instanceof Document  ) {
			document = (Document)node_p;
		}
		else {
			document = node_p.getOwnerDocument();
		}
		
		final Element element = document.createElement( "extension" );
		
		final int usermethodSize = usermethod_.size();
		
		// Children are built under the new element before it is attached, each in list order.
		for( int usermethodIndex = 0; usermethodIndex < usermethodSize; usermethodIndex++ ) {
			final Usermethod chile_p = (Usermethod)usermethod_.get( usermethodIndex );
			
			chile_p.makeElement( element );
		}
		
		// Attaches the finished subtree; under a Document it becomes the root, which DOM allows
		// only while there is no root yet.
		node_p.appendChild( element );
	}
	
	public void setup( final File file_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		// File input is turned into a URL and then parsed the same way as the URL form.
		setup( file_p.toURL() );
	}
	
	public void setup( final String path_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		// Parses the input into a DOM document and continues with its root element through
		// setup(Document).
		setup( UJAXP.getDocument( path_p, 0 ) );
	}
	
	public void setup( final java.net.URL url_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( url_p, 0 ) );
	}
	
	public void setup( final java.io.InputStream stream_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( stream_p, 0 ) );
	}
	
	public void setup( final org.xml.sax.InputSource source_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( source_p, 0 ) );
	}
	
	public void setup( final Reader reader_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( reader_p, 0 ) );
	}
	
	public Document makeDocument()
		throws ParserConfigurationException {
		final Document document = UJAXP.makeDocument();
		
		makeElement( document );
		
		return document;
	}
	
	public final Usermethod[] getUsermethod() {
		// The new array holds the same Usermethod objects as the list, but changing the array does
		// not change the list.
		final Usermethod[] array = new Usermethod[usermethod_.size()];
		
		return (Usermethod[])usermethod_.toArray( array );
	}
	
	public final void setUsermethod( final Usermethod[] source_p ) {
		usermethod_.clear();
		// A null array leaves the list empty; otherwise the new list holds the array's entries in
		// the same order.
		if (  source_p != null ) {
			for( int index = 0; index < source_p.length; index++ ) {
				addUsermethod( source_p[index] );
			}
			
			for( int index = 0; index < source_p.length; index++ ) {
				source_p[index].rSetParentRNode( this );
			}
			
			for( int index = 0; index < source_p.length; index++ ) {
				source_p[index].rSetRContext( rGetRContext() );
			}
		}
		
	}
	
	public final void setUsermethod( final Usermethod source_p ) {
		usermethod_.clear();
		
		addUsermethod( source_p );
		
		if (  source_p != null )
			source_p.rSetParentRNode( this );
		
		if (  source_p != null )
			source_p.rSetRContext( rGetRContext() );
	}
	
	public final void addUsermethod( final Usermethod source_p ) {
		// Appends at the end, then makes this node the parent and passes this node's own context
		// (possibly null) to the child.
		usermethod_.add( source_p );
		
		if (  source_p != null )
			source_p.rSetParentRNode( this );
		
		if (  source_p != null )
			source_p.rSetRContext( rGetRContext() );
	}
	
	public final void addUsermethod( final Usermethod[] source_p ) {
		// Unlike setUsermethod(Usermethod[]), a null array here throws NullPointerException when
		// length is read.
		for( int index = 0; index < source_p.length; index++ ) {
			addUsermethod( source_p[index] );
		}
		
		for( int index = 0; index < source_p.length; index++ ) {
			source_p[index].rSetParentRNode( this );
		}
		
		for( int index = 0; index < source_p.length; index++ ) {
			source_p[index].rSetRContext( rGetRContext() );
		}
		
	}
	
	public final int sizeUsermethod( ) {
		return usermethod_.size();
	}
	
	public final Usermethod getUsermethod( final int index_p ) {
		return (Usermethod)usermethod_.get( index_p );
	}
	
	public final void setUsermethod( final int index_p ,final Usermethod source_p ) {
		// Replaces the entry at index_p; List.set throws IndexOutOfBoundsException unless 0 <=
		// index_p < size.
		usermethod_.set( index_p, source_p );
		if (  source_p != null )
			source_p.rSetParentRNode( this );
	}
	
	public final void addUsermethod( final int index_p ,final Usermethod source_p ) {
		// Inserts at index_p and shifts later entries up by one; valid indexes run from 0 to size
		// inclusive.
		usermethod_.add( index_p, source_p );
		if (  source_p != null )
			source_p.rSetParentRNode( this );
	}
	
	public final void removeUsermethod( final int index_p ) {
		// Later entries shift down by one; an index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		usermethod_.remove( index_p );
	}
	
	public final void removeUsermethod( final Usermethod usermethod_p ){
		// Removes the first entry equal to usermethod_p, if any; otherwise the list is unchanged.
		usermethod_.remove( usermethod_p );
	}
	
	public final void clearUsermethod( ) {
		usermethod_.clear();
	}
	
	public String makeTextDocument () {
		final StringBuffer buffer_p = new StringBuffer();
		
		makeTextElement( buffer_p );
		
		return new String( buffer_p );
	}
	
	/**
	 * Nests each child's text between the tags; for example, with no children the result is
	 * "<extension></extension>", and with two it is "<extension>", then child 1's text, then child
	 * 2's, then "</extension>".
	 */
	public void makeTextElement( final StringBuffer buffer_p ) {
		buffer_p.append( "<extension" );
		buffer_p.append( ">" );
		
		final int usermethodSize = usermethod_.size();
		
		for( int usermethodIndex = 0; usermethodIndex < usermethodSize; usermethodIndex++ ) {
			final Usermethod chile_p = (Usermethod)usermethod_.get( usermethodIndex );
			
			chile_p.makeTextElement( buffer_p );
		}
		
		buffer_p.append( "</extension>" );
	}
	
	public void makeTextElement( final java.io.Writer buffer_p )
		throws	java.io.IOException {
		buffer_p.write( "<extension" );
		buffer_p.write( ">" );
		
		final int usermethodSize = usermethod_.size();
		
		for( int usermethodIndex = 0; usermethodIndex < usermethodSize; usermethodIndex++ ) {
			final Usermethod chile_p = (Usermethod)usermethod_.get( usermethodIndex );
			
			chile_p.makeTextElement( buffer_p );
		}
		
		buffer_p.write( "</extension>" );
	}
	
	public void makeTextElement( final java.io.PrintWriter buffer_p ) {
		buffer_p.print( "<extension" );
		buffer_p.print( ">" );
		
		final int usermethodSize = usermethod_.size();
		
		for( int usermethodIndex = 0; usermethodIndex < usermethodSize; usermethodIndex++ ) {
			final Usermethod chile_p = (Usermethod)usermethod_.get( usermethodIndex );
			
			chile_p.makeTextElement( buffer_p );
		}
		
		buffer_p.print( "</extension>" );
	}
	
	public void makeTextAttribute( final StringBuffer buffer_p ) {
	}
	
	public void makeTextAttribute( final java.io.Writer buffer_p )
		throws	java.io.IOException {
	}
	
	public void makeTextAttribute( final java.io.PrintWriter buffer_p ) {
	}
	
	public String toString() {
		try {
			return makeTextDocument();
		}
		catch(  final Exception e  ) {
			// Falls back to Object.toString if building the text throws.
			return super.toString();
		}
	}
	
	public final IRNode rGetParentRNode () {
		return parentRNode_;
	}
	
	public final void rSetParentRNode ( final IRNode parentRNode_p ) {
		parentRNode_ = parentRNode_p;
	}
	
	public IRNode[] rGetRNodes () {
		final java.util.List rNodes = new java.util.ArrayList();
		// A copy of the child list in order, so a caller working on the array does not change the
		// list.
		rNodes.addAll( usermethod_ );
		
		final IRNode[] rNodesArray = new IRNode[rNodes.size()];
		
		return (IRNode[])rNodes.toArray( rNodesArray );
	}
	
	public final RContext rGetRContext () {
		return rContext_;
	}
	
	/**
	 * Stores the context, then hands the same context to every current child, which passes it on
	 * through its own rSetRContext.
	 */
	public final void rSetRContext ( final RContext rContext_p ) {
		rContext_ = rContext_p;
		
		final IRNode[] rNodes = rGetRNodes();
		
		for( int index = 0; index < rNodes.length; index++ ) {
			rNodes[index].rSetRContext( rContext_ );
		}
	}
	
	/**
	 * Own context first, else the parent's resolved one; for example, with no local context and a
	 * parent holding C, it returns C, and a root without one returns null.
	 */
	public RContext rGetRContextResolved () {
		if (  rContext_ != null )
			return rContext_;
		
		if (  parentRNode_ == null )
			return null;
		else
			return parentRNode_.rGetRContextResolved();
	}
	
	public static boolean isMatch( final Element element_p ) {
		
		if (  !URelaxer.isTargetElement( element_p, "extension" )  ) {
			return false;
		}
		
		final RStack target_p = new RStack( element_p );
		
		boolean matched = false;
		
		// Each pass consumes one usermethod child, and zero passes are allowed, so an extension
		// with no children still matches.
		while ( Usermethod.isMatchHungry( target_p ) ) {
			matched = true;
		}
		
		// Fails if anything other than usermethod children remains; for example, usermethod then
		// another element leaves that element on the stack and gives false, while two usermethods
		// give true.
		if (  !target_p.isEmptyElement() ) {
			return false;
		}
		
		return true;
	}
	
	public static boolean isMatch( final RStack target_p ) {
		// Only peeks, so the stack is unchanged; if nothing is left, the result is false.
		final Element element = target_p.peekElement();
		
		if (  element == null ) {
			return false;
		}
		
		return isMatch( element );
	}
	
	public static boolean isMatchHungry( final RStack target_p ) {
		final Element element = target_p.peekElement();
		
		if (  element == null ) {
			return false;
		}
		
		if (  isMatch( element ) ) {
			// Only a successful match consumes the element, leaving the stack unchanged after a
			// failed test.
			target_p.popElement();
			
			return true;
		}
		else {
			return false;
		}
	}
}
