/*
 * Models an errormsg XML element as a node in a tree of IRNode objects. It can be built from a DOM
 * document or element, from an RStack, or from parsed input (file, path, URL, stream, input source
 * or reader), and written back as a DOM element or as text. Every text form is the same pair of
 * start and end tags, and rGetRNodes reports no child nodes. isMatch tests an element's shape, and
 * isMatchHungry also takes a matching element off a parent's RStack. The parent link and rule
 * context tie this node into the enclosing tree, so a missing context can be looked up through its
 * ancestors.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Errormsg
	implements java.io.Serializable, Cloneable, IRNode, IPanelChoice {
	/**
	 * Enclosing node, set by the parent through rSetParentRNode; rGetRContextResolved climbs
	 * through it when no local context is set.
	 */
	private IRNode	parentRNode_;
	
	/**
	 * <b>ルールレコードコンテキスト</b>
	 */
	private RContext	rContext_;
	
	public Errormsg() {
		// EMPTY
	}
	
	public Errormsg( final Errormsg other_p ) {
		setup( other_p );
	}
	
	public Errormsg( final RStack stack ) {
		setup( stack );
	}
	
	public Errormsg( final Document document_p ) {
		// Starts from the document's root element, so the whole document is treated as one
		// errormsg.
		setup( document_p.getDocumentElement() );
	}
	
	public Errormsg( final Element element_p ) {
		setup( element_p );
	}
	
	public Errormsg( final File file_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( file_p );
	}
	
	public Errormsg( final String path_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( path_p );
	}
	
	public Errormsg( final java.net.URL url_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( url_p );
	}
	
	public Errormsg( final java.io.InputStream stream_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( stream_p );
	}
	
	public Errormsg( final org.xml.sax.InputSource source_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( source_p );
	}
	
	public Errormsg( final Reader reader_p )
		throws	java.io.IOException, SAXException, ParserConfigurationException {
		setup( reader_p );
	}
	
	public void setup( final Errormsg other_p ) {
		// EMPTY
	}
	
	public void setup( final Document document_p ) {
		setup( document_p.getDocumentElement() );
	}
	
	public void setup( final Element element_p ) {
		init( element_p );
	}
	
	public void setup( final RStack stack_p ) {
		// Takes the top element off the caller's stack, so the caller's stack moves past this
		// element.
		init( stack_p.popElement() );
	}
	
	private void init( final Element element_p ) {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		final RStack stack = new RStack( element_p );
	}
	
	/**
	* 複製作成
	*/
	@Override
	public Object clone() {
		final IAppschemaFactory factory = AppschemaFactory.getFactory();
		
		// The copy is whatever the shared factory's createErrormsg builds from this instance, not
		// an Object.clone field copy.
		return factory.createErrormsg( this );
	}
	
	public void makeElement( final Node node_p ) {
		final Document document;
		
		// A Document is its own factory for new nodes, because getOwnerDocument returns null for a
		// Document node.
		if (  node_p instanceof Document  ) {
			document = (Document)node_p;
		}
		else {
			document = node_p.getOwnerDocument();
		}
		
		final Element element = document.createElement( "errormsg" );
		
		// Added as the last child of node_p; when node_p is a Document it becomes the root, which
		// DOM allows only while the document has no root yet, as in makeDocument's fresh document.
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
	
	public String makeTextDocument () {
		final StringBuffer buffer_p = new StringBuffer();
		
		makeTextElement( buffer_p );
		
		// For this element the result is always "<errormsg></errormsg>".
		return new String( buffer_p );
	}
	
	public void makeTextElement( final StringBuffer buffer_p ) {
		buffer_p.append( "<errormsg" );
		buffer_p.append( ">" );
		
		buffer_p.append( "</errormsg>" );
	}
	
	public void makeTextElement( final java.io.Writer buffer_p )
		throws	java.io.IOException {
		buffer_p.write( "<errormsg" );
		buffer_p.write( ">" );
		
		buffer_p.write( "</errormsg>" );
	}
	
	public void makeTextElement( final java.io.PrintWriter buffer_p ) {
		buffer_p.print( "<errormsg" );
		buffer_p.print( ">" );
		
		buffer_p.print( "</errormsg>" );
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
	
	/**
	 * Nothing is ever added, so the array is empty and rSetRContext's loop has nothing to pass the
	 * context on to.
	 */
	public IRNode[] rGetRNodes () {
		final java.util.List rNodes = new java.util.ArrayList();
		
		final IRNode[] rNodesArray = new IRNode[rNodes.size()];
		
		return (IRNode[])rNodes.toArray( rNodesArray );
	}
	
	public final RContext rGetRContext () {
		return rContext_;
	}
	
	public final void rSetRContext ( final RContext rContext_p ) {
		rContext_ = rContext_p;
		
		final IRNode[] rNodes = rGetRNodes();
		
		for( int index = 0; index < rNodes.length; index++ ) {
			rNodes[index].rSetRContext( rContext_ );
		}
	}
	
	/**
	 * Returns this node's own context if set, else asks the parent, and so on up the tree; for
	 * example, with no local context and a parent holding C, it returns C, and a root without one
	 * returns null.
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
		// The element must pass URelaxer's test for the name errormsg before its content is
		// checked.
		if (  !URelaxer.isTargetElement( element_p, "errormsg" )  ) {
			return false;
		}
		
		final RStack target_p = new RStack( element_p );
		
		final boolean matched = false;
		
		// Fails unless the stack over the element's content is empty by isEmptyElement, so an
		// errormsg that has any content is rejected.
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
			// Only a successful match consumes the element, so after a failed test the same
			// element can still be tried against another type.
			target_p.popElement();
			
			return true;
		}
		else {
			return false;
		}
	}
}
