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

/**
 * One jobrule element: text content plus a type attribute. A null type means the attribute is
 * absent, and it is then not written.
 */
public class Jobrule
	implements Serializable, Cloneable, IRNode, IJobChoice {

	/**
	 * Known values for type. setType and setTypeByString accept any string and do not check it
	 * against these.
	 */
	public static final String TYPE_FIRE = "fire";

	public static final String TYPE_SUCCESS = "success";

	public static final String TYPE_FAIL = "fail";

	public static final String TYPE_INIT = "init";

	private String content_;

	private String type_;

	/***
	 * The parent node
	 */
	private IRNode parentRNode_;

	/***
	 * The context
	 */
	private RContext rContext_;

	/***
	 * Constructor
	 */
	public Jobrule() {
		// Initialize defaults
		type_ = "fire"; // Default for type
	}

	/***
	 * Copy Constructor
	 * @param source A source object
	 */
	public Jobrule( final Jobrule source ) {
		setup( source );
	}
	/***
	 * Copy constructor
	 * @param stack The source stack
	 */
	public Jobrule( final RStack stack ) {
		// The stack's top element is consumed by setup.
		setup( stack );
	}

	/***
	 * DOM constructor
	 * @param doc The DOM document
	 */
	public Jobrule( final Document doc ) {
		setup( doc.getDocumentElement() );
	}

	/***
	 * DOM constructor
	 * @param element The DOM document element
	 */
	public Jobrule( final Element element ) {
		setup( element );
	}

	/***
	 * File constructor
	 * @param file A source file
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final File file )
		throws IOException, SAXException, ParserConfigurationException {
		setup( file );
	}

	/***
	 * URI constructor
	 * @param uri The URI of document to be read from (Input)
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final String uri )
		throws IOException, SAXException, ParserConfigurationException {
		setup( uri );
	}

	/***
	 * URL constructor
	 * @param url The URL of document to be read from (Input)
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final URL url )
		throws IOException, SAXException, ParserConfigurationException {
		setup( url );
	}

	/***
	 * InputStream constructor
	 * @param in An input stream
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final InputStream in )
		throws IOException, SAXException, ParserConfigurationException {
		setup( in );
	}

	/***
	 * InputSource constructor
	 * @param is An input source
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final InputSource is )
		throws IOException, SAXException, ParserConfigurationException {
		setup( is );
	}

	/***
	 * Reader constructor
	 * @param reader A reader
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobrule( final Reader reader )
		throws IOException, SAXException, ParserConfigurationException {
		setup( reader );
	}

	/***
	 * Setup for copy
	 * @param source A source object
	 */
	public void setup( final Jobrule source ) {
		setContent( source.getContent() );
		setType( source.getType() );
	}

	/***
	 * Setup from DOM document
	 * @param doc The DOM document.
	 */
	public void setup( final Document doc ) {
		setup( doc.getDocumentElement() );
	}
	/***
	 * Setup from DOM element
	 * @param element The DOM element.
	 */
	public void setup( final Element element ) {
		init( element );
	}

	/***
	 * Setup from RStack
	 * @param stack The source stack
	 */
	public void setup( final RStack stack ) {
		// The element is popped, not peeked, so the stack must have a jobrule on top; isMatch can
		// check this first.
		init( stack.popElement() );
	}

	/***
	 * Init
	 * @param element Element
	 */
	private void init( final Element element ) {
		// Content and type are replaced by what is read from the element. The "fire" default
		// applies only to objects built with the no-argument constructor.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack( element );

		// element property
		content_ = URelaxer.getElementPropertyAsString( element );
		// Attribute(s)
		type_
			= URelaxer.getAttributePropertyAsString(
				element,
				"type" );

		return;
	}

	/***
	 * To clone the object
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The copy is made by the factory's createJobrule, not by Object.clone.
		return( factory.createJobrule( this ) );
	}

	/***
	 * Make DOM element
	 * @param parent A parent node
	 */
	public void makeElement( final Node parent ) {
		Document doc = null;
		// A Document has no owner document, so when the parent is one, it creates the element
		// itself.
		if ( parent instanceof Document ) {
			doc = ( Document ) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		// Content is always set, but type only when non-null, so an absent type stays absent.
		Element element = doc.createElement( "jobrule" );

		// Element property
		URelaxer.setElementPropertyByString( element, content_ );

		// Attribute(s)
		if ( type_ != null ) {
			URelaxer.setAttributePropertyByString( element, "type", type_ );
		}

		parent.appendChild( element );

		return;
	}
	/***
	 * File setup
	 * @param file The source file
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final File file )
		throws IOException, SAXException, ParserConfigurationException {
		// A file is turned into a URL and then read like any URL.
		setup( file.toURL() );
	}
	/***
	 * URI setup
	 * @param uri The URI of document to be read from (Input)
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final String uri )
		throws IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( uri, 0 ) );
	}
	/***
	 * URL setup
	 * @param url The URL of document to be read from (Input)
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final URL url )
		throws IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( url, 0 ) );
	}
	/***
	 * InputStream setup
	 * @param in An input stream
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final InputStream in )
		throws IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( in, 0 ) );
	}
	/***
	 * InputSource setup
	 * @param is An input source
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final InputSource is )
		throws IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( is, 0 ) );
	}
	/***
	 * Reader setup
	 * @param reader A reader
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public void setup( final Reader reader )
		throws IOException, SAXException, ParserConfigurationException {
		setup( UJAXP.getDocument( reader, 0 ) );
	}

	/***
	 * Make DOM document
	 * @exception ParserConfigurationException Parser configuration error
	 */
	public Document makeDocument()
		throws ParserConfigurationException {
		// A new document, whose root becomes the jobrule element.
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return( doc );
	}
	/***
	 * To get the content property
	 */
	public final String getContent() {
		return( content_ );
	}

	/***
	 * To set the content property
	 * @param content A new value
	 */
	public final void setContent( final String content ) {
		content_ = content;
		return;
	}
	/***
	 * To get the type property
	 */
	public final String getType() {
		return( type_ );
	}

	/***
	 * To set the type property
	 * @param type A new value
	 */
	public final void setType( final String type ) {
		type_ = type;
		return;
	}

	/***
	 * Make XML text
	 */
	public String makeTextDocument() {
		// Only the element itself is produced, with no XML declaration.
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return( new String( buffer ) );
	}

	/***
	 * Make XML text
	 * @param buffer A StringBuffer
	 */
	public void makeTextElement( final StringBuffer buffer ) {
		// The Writer and PrintWriter forms below repeat these steps and must be kept in step with
		// this one.
		buffer.append( "<jobrule" );
		if ( type_ != null ) {
			buffer.append( " " + "type" + "=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.append( "\"" );
		}
		// The content and the closing tag are always written, so the element is never
		// self-closing.
		buffer.append( ">" );
		buffer.append( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.append( "</jobrule>" );
		return;
	}

	/***
	 * Make XML text
	 * @param buffer A Writer
	 * @exception IOException I/O error
	 */
	public void makeTextElement( final Writer buffer )
		throws IOException {
		buffer.write( "<jobrule" );
		if ( type_ != null ) {
			buffer.write( " " + "type" + "=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.write( "\"" );
		}
		buffer.write( ">" );
		buffer.write( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.write( "</jobrule>" );
		return;
	}

	/***
	 * Make XML text
	 * @param buffer A PrintWriter
	 */
	public void makeTextElement( final PrintWriter buffer ) {
		buffer.print( "<jobrule" );
		if ( type_ != null ) {
			buffer.print( " " + "type" + "=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getType() ) ) );
			buffer.print( "\"" );
		}
		buffer.print( ">" );
		buffer.print( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.print( "</jobrule>" );
		return;
	}

	/***
	 * Make XML text
	 * @param buffer A StringBuffer
	 */
	public void makeTextAttribute( final StringBuffer buffer ) {
	}

	/***
	 * Make XML text
	 * @param buffer A Writer
	 */
	public void makeTextAttribute( final Writer buffer )
		throws IOException {
	}

	/***
	 * Make XML text
	 * @param buffer A PrintWriter
	 */
	public void makeTextAttribute( final PrintWriter buffer ) {
	}

	/***
	 * getter for Content as a string
	 */
	public String getContentAsString() {
		return( URelaxer.getString( getContent() ) );
	}

	/***
	 * getter for Type as a string
	 */
	public String getTypeAsString() {
		return( URelaxer.getString( getType() ) );
	}

	/***
	 * setter for Content as a string
	 * @param string setter
	 */
	public void setContentByString( final String string ) {
		setContent( string );
		return;
	}
	/***
	 * setter for Type as a string
	 * @param string setter
	 */
	public void setTypeByString( final String string ) {
		// The string is stored unchanged; for example, "FIRE" is not turned into TYPE_FIRE.
		setType( string );
		return;
	}

	/***
	 * To string
	 */
	public String toString() {
		try {
			// If building the text throws, this falls back to Object.toString.
			return( makeTextDocument() );
		} catch( Exception e ) {
			return( super.toString() );
		}
	}

	/***
	 * common method: return the parent node
	 * @return the parent node
	 */
	public final IRNode rGetParentRNode() {
		return( parentRNode_ );
	}
	/***
	 * common method: set the parent node
	 * @param parentRNode setter
	 */
	public final void rSetParentRNode( final IRNode parentRNode ) {
		parentRNode_ = parentRNode;
		return;
	}
	/***
	 * Return child nodes
	 * @return child nodes if exists else empty array
	 */
	public IRNode[] rGetRNodes() {
		// This type has no child nodes, so the returned array is always empty.
		List classNodes = new ArrayList ();		IRNode[] nodes = new IRNode[ classNodes.size() ];
		return( ( IRNode[] ) classNodes.toArray( nodes ) );
	}

	/***
	 * common method: return the context
	 * @return the context
	 */
	public final RContext rGetRContext() {
		return( rContext_ );
	}
	/***
	 * common method: set the context
	 * @param rContext setter
	 */
	public final void rSetRContext( final RContext rContext ) {
		// The loop passes the context to child nodes. With none here, only this node's field
		// changes.
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for( int i = 0; i < contextRNodes.length; ++i ) {
			contextRNodes[ i ].rSetRContext( rContext_ );
		}
		return;
	}

	/***
	 * common method: return the context if it exists, if not return the parent context
	 * @return the context
	 */
	public RContext rGetRContextResolved() {
		// The node's own context wins. Otherwise the lookup walks up the parent chain and returns
		// null when no node up to the root has one.
		if ( rContext_ != null ) {
			return( rContext_ );
		} else if ( parentRNode_ == null ) {
			return( null );
		} else {
			return( parentRNode_.rGetRContextResolved() );
		}
	}

	/***
	 * YATL: match condition support functions
	 * @param element The element to be tested
	 * @return If the element is matched, it returns true else false
	 */
	public static boolean isMatch( final Element element ) {

		// True only for an element named jobrule whose stack of child elements is empty.
		RStack target = null;

		// Element name 'jobrule', if matched, go forward
		if ( ! URelaxer.isTargetElement( element, "jobrule" ) ) {
			return( false );
		}

		// Child target(s), if 'const', + isMatch, - target is empty
		target = new RStack( element );

		// target is empty
		if ( ! target.isEmptyElement() ) {
			return( false );
		}

		return( true );
	}

	/***
	 * YATL: match condition support functions
	 * @param stack The stack to be tested
	 * @return If the stack is matched, it returns true else false
	 */
	public static boolean isMatch( final RStack stack ) {
		// This only peeks, so the stack is unchanged whatever the result.
		Element element = stack.peekElement();
		if ( element == null ) {
			return( false );
		} else {
			return( isMatch( element ) );
		}
	}

	/***
	 * YATL: match condition support functions
	 * @param stack The stack to be tested
	 * @return If the stack is matched, it returns true else false
	 */
	public static boolean isMatchHungry( final RStack stack ) {
		// The element is popped only on a match. On false the stack is untouched, so another
		// alternative can be tried at the same position.
		Element element = stack.peekElement();
		if ( element == null ) {
			return( false );
		} else if ( isMatch( element ) ) {
			stack.popElement();
			return( true );
		} else {
			return( false );
		}
	}
}
