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
 * One jobparam element: text content plus the optional attributes key, useSpringContext and
 * valueRef. It can be read from DOM, parsers or a stack, and written back as DOM or text. A null
 * attribute field means the attribute is absent, and absent attributes are never written.
 */
public class Jobparam
	implements Serializable, Cloneable, IRNode, IJobChoice {

	private String content_;

	private String key_;

	/**
	 * Kept as a Boolean object so that an absent attribute (null) can be told apart from an
	 * explicit false.
	 */
	private Boolean useSpringContext_;

	private String valueRef_;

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
	public Jobparam() {
		// Initialize defaults
		key_ = ""; // Default for key
	}

	/***
	 * Copy Constructor
	 * @param source A source object
	 */
	public Jobparam( final Jobparam source ) {
		setup( source );
	}
	/***
	 * Copy constructor
	 * @param stack The source stack
	 */
	public Jobparam( final RStack stack ) {
		// The stack's top element is consumed by setup, so the stack moves past this jobparam.
		setup( stack );
	}

	/***
	 * DOM constructor
	 * @param doc The DOM document
	 */
	public Jobparam( final Document doc ) {
		setup( doc.getDocumentElement() );
	}

	/***
	 * DOM constructor
	 * @param element The DOM document element
	 */
	public Jobparam( final Element element ) {
		setup( element );
	}

	/***
	 * File constructor
	 * @param file A source file
	 * @exception IOException I/O error
	 * @exception SAXException XML parsing error
	 * @exception ParserConfigurationException XML parsing error
	 */
	public Jobparam( final File file )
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
	public Jobparam( final String uri )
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
	public Jobparam( final URL url )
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
	public Jobparam( final InputStream in )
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
	public Jobparam( final InputSource is )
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
	public Jobparam( final Reader reader )
		throws IOException, SAXException, ParserConfigurationException {
		setup( reader );
	}

	/***
	 * Setup for copy
	 * @param source A source object
	 */
	public void setup( final Jobparam source ) {
		setContent( source.getContent() );
		setKey( source.getKey() );
		setUseSpringContext( source.getUseSpringContextAsBoolean() );
		setValueRef( source.getValueRef() );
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
		// The element is popped, not peeked, so the stack must have a jobparam on top; isMatch can
		// check this first.
		init( stack.popElement() );
	}

	/***
	 * Init
	 * @param element Element
	 */
	private void init( final Element element ) {
		// Every field is replaced by what is read from the element. The empty-string default for
		// key, set by the no-argument constructor, plays no part for objects read from XML.
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack( element );

		// element property
		content_ = URelaxer.getElementPropertyAsString( element );
		// Attribute(s)
		key_
			= URelaxer.getAttributePropertyAsString(
				element,
				"key" );
		useSpringContext_
			= URelaxer.getAttributePropertyAsBooleanObject(
				element,
				"useSpringContext" );
		valueRef_
			= URelaxer.getAttributePropertyAsString(
				element,
				"valueRef" );

		return;
	}

	/***
	 * To clone the object
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		// The copy is made by the factory's createJobparam, not by Object.clone.
		return( factory.createJobparam( this ) );
	}

	/***
	 * Make DOM element
	 * @param parent A parent node
	 */
	public void makeElement( final Node parent ) {
		Document doc = null;
		// A Document has no owner document, since getOwnerDocument returns null for it. When the
		// parent is a Document, it creates the element itself.
		if ( parent instanceof Document ) {
			doc = ( Document ) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		// Content is always set, but attributes only when non-null. An attribute absent on input
		// therefore stays absent in the output.
		Element element = doc.createElement( "jobparam" );

		// Element property
		URelaxer.setElementPropertyByString( element, content_ );

		// Attribute(s)
		if ( key_ != null ) {
			URelaxer.setAttributePropertyByString( element, "key", key_ );
		}
		if ( useSpringContext_ != null ) {
			URelaxer.setAttributePropertyByBoolean( element, "useSpringContext", useSpringContext_.booleanValue() );
		}
		if ( valueRef_ != null ) {
			URelaxer.setAttributePropertyByString( element, "valueRef", valueRef_ );
		}

		// The element is attached only after its content and attributes are filled in.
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
		// A file is turned into a URL and then read the same way as any URL.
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
		// A new document, whose root becomes the jobparam element.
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
	 * To get the key property
	 */
	public final String getKey() {
		return( key_ );
	}

	/***
	 * To set the key property
	 * @param key A new value
	 */
	public final void setKey( final String key ) {
		key_ = key;
		return;
	}
	/***
	 * getter for UseSpringContext, true when the attribute is absent
	 * @return the useSpringContext Attribute
	 */
	public boolean getUseSpringContext() {
		if ( useSpringContext_ == null ) {
			return( true );
		} else {
			return( useSpringContext_.booleanValue() );
		}
	}
	/***
	 * getter for UseSpringContext with defaultValue
	 * @param defaultValue a default value
	 * @return the useSpringContext Attribute
	 */
	public boolean getUseSpringContext( final boolean defaultValue ) {
		// Unlike the no-argument form, which assumes true, the caller chooses the value for an
		// absent attribute. For example, getUseSpringContext(false) gives false when the attribute
		// is unset.
		if ( useSpringContext_ == null ) {
			return( defaultValue );
		} else {
			return( useSpringContext_.booleanValue() );
		}
	}

	/***
	 * getter for UseSpringContext as a Boolean object
	 * @return the useSpringContext Attribute of Boolean
	 */
	public Boolean getUseSpringContextAsBoolean() {
		return( useSpringContext_ );
	}

	/***
	 * Test whether the Attribute exists or not
	 * @return If the Attribute exists then true else false
	 */
	public boolean checkUseSpringContext() {
		// getUseSpringContext() returns true both when the attribute is unset and when it is set
		// to true. Use this method or getUseSpringContextAsBoolean to tell the two apart.
		return( useSpringContext_ != null );
	}

	/***
	 * setter for UseSpringContext
	 * @param useSpringContext setter
	 */
	public void setUseSpringContext( final boolean useSpringContext ) {
		// After this call the attribute counts as present and is written out.
		useSpringContext_ = new Boolean( useSpringContext );
		return;
	}
	/***
	 * setter for UseSpringContext
	 * @param useSpringContext setter
	 */
	public void setUseSpringContext( final Boolean useSpringContext ) {
		// Passing null makes the attribute absent again.
		useSpringContext_ = useSpringContext;
		return;
	}
	/***
	 * To get the valueRef property
	 */
	public final String getValueRef() {
		return( valueRef_ );
	}

	/***
	 * To set the valueRef property
	 * @param valueRef A new value
	 */
	public final void setValueRef( final String valueRef ) {
		valueRef_ = valueRef;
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
		// Attributes are written in the order key, useSpringContext, valueRef. The Writer and
		// PrintWriter forms below repeat the same steps and must be kept in step with this one.
		buffer.append( "<jobparam" );
		if ( key_ != null ) {
			buffer.append( " " + "key" + "=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getKey() ) ) );
			buffer.append( "\"" );
		}
		if ( useSpringContext_ != null ) {
			buffer.append( " " + "useSpringContext" + "=\"" );
			// The boolean text is written without quote escaping, unlike key and valueRef.
			buffer.append( URelaxer.getString( getUseSpringContext() ) );
			buffer.append( "\"" );
		}
		if ( valueRef_ != null ) {
			buffer.append( " " + "valueRef" + "=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getValueRef() ) ) );
			buffer.append( "\"" );
		}
		// The content and the closing tag are always written, so the element is never
		// self-closing.
		buffer.append( ">" );
		buffer.append( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.append( "</jobparam>" );
		return;
	}

	/***
	 * Make XML text
	 * @param buffer A Writer
	 * @exception IOException I/O error
	 */
	public void makeTextElement( final Writer buffer )
		throws IOException {
		buffer.write( "<jobparam" );
		if ( key_ != null ) {
			buffer.write( " " + "key" + "=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getKey() ) ) );
			buffer.write( "\"" );
		}
		if ( useSpringContext_ != null ) {
			buffer.write( " " + "useSpringContext" + "=\"" );
			buffer.write( URelaxer.getString( getUseSpringContext() ) );
			buffer.write( "\"" );
		}
		if ( valueRef_ != null ) {
			buffer.write( " " + "valueRef" + "=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getValueRef() ) ) );
			buffer.write( "\"" );
		}
		buffer.write( ">" );
		buffer.write( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.write( "</jobparam>" );
		return;
	}

	/***
	 * Make XML text
	 * @param buffer A PrintWriter
	 */
	public void makeTextElement( final PrintWriter buffer ) {
		buffer.print( "<jobparam" );
		if ( key_ != null ) {
			buffer.print( " " + "key" + "=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getKey() ) ) );
			buffer.print( "\"" );
		}
		if ( useSpringContext_ != null ) {
			buffer.print( " " + "useSpringContext" + "=\"" );
			buffer.print( URelaxer.getString( getUseSpringContext() ) );
			buffer.print( "\"" );
		}
		if ( valueRef_ != null ) {
			buffer.print( " " + "valueRef" + "=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getValueRef() ) ) );
			buffer.print( "\"" );
		}
		buffer.print( ">" );
		buffer.print( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
		buffer.print( "</jobparam>" );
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
	 * getter for Key as a string
	 */
	public String getKeyAsString() {
		return( URelaxer.getString( getKey() ) );
	}

	/***
	 * getter for UseSpringContext as a string
	 */
	public String getUseSpringContextAsString() {
		// This goes through getUseSpringContext(), so an absent attribute reads as true here too.
		return( URelaxer.getString( getUseSpringContext() ) );
	}

	/***
	 * getter for ValueRef as a string
	 */
	public String getValueRefAsString() {
		return( URelaxer.getString( getValueRef() ) );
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
	 * setter for Key as a string
	 * @param string setter
	 */
	public void setKeyByString( final String string ) {
		setKey( string );
		return;
	}
	/***
	 * setter for UseSpringContext as a string
	 * @param string setter
	 */
	public void setUseSpringContextByString( final String string ) {
		// Boolean(String) gives true only for "true" in any letter case. Null, "yes" or "1" all
		// give false, and the attribute becomes present either way.
		setUseSpringContext( ( new Boolean( string ) ).booleanValue() );
		return;
	}
	/***
	 * setter for ValueRef as a string
	 * @param string setter
	 */
	public void setValueRefByString( final String string ) {
		setValueRef( string );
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

		// True only for an element named jobparam whose stack of child elements is empty. An
		// element with child elements does not match.
		RStack target = null;

		// Element name 'jobparam', if matched, go forward
		if ( ! URelaxer.isTargetElement( element, "jobparam" ) ) {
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
		// The element is popped only on a match. On false the stack is untouched, so the caller
		// can try another alternative at the same position.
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
