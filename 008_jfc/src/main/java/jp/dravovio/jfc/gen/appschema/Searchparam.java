/*
 * Maps one searchparam XML element carrying three optional string attributes, source, value and
 * target, onto an object and back. An instance is filled from a DOM element, from the next element
 * on an RStack, or by parsing a file, URI, URL, stream, InputSource or Reader through UJAXP, and
 * every one of these routes ends in init. It is written back as a DOM element with makeElement or
 * as markup text with makeTextElement. The rSet/rGet members link it to a parent node and an
 * RContext so that a context can be looked up through its containers.
 */
package jp.dravovio.jfc.gen.appschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public  class Searchparam implements java.io.Serializable, java.lang.Cloneable, IRNode {
	/**
	 * Attribute values; a null field means the attribute is absent, and both the DOM and the text
	 * output then leave it out.
	 */
	private String source_;
	private String value_;
	private String target_;

	/**
	 * Only target_ starts non-null here, so a fresh instance writes a target attribute but no
	 * source or value attribute until they are set.
	 */
	public Searchparam() {
		target_ = "";
	}

	/**
	 * Copies only the three attribute strings; the parent link and the context are not copied, so
	 * the copy starts detached from any container.
	 */
	public Searchparam( Searchparam source ) {
		setup( source );
	}

	public Searchparam( RStack stack ) {
		setup( stack );
	}

	public Searchparam( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public Searchparam( Element element ) {
		setup( element );
	}

	public Searchparam( java.io.File file     ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( file );
	}

	public Searchparam( java.lang.String uri      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( uri );
	}

	public Searchparam( java.net.URL url      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( url );
	}

	public Searchparam( java.io.InputStream in       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( in );
	}

	public Searchparam( org.xml.sax.InputSource is       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( is );
	}

	public Searchparam( java.io.Reader reader   ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( reader );
	}

	/**
	 * Overwrites all three fields, including with nulls from the source.
	 */
	public void setup( Searchparam source ) {
		setSource( source.getSource() );
		setValue( source.getValue() );
		setTarget( source.getTarget() );
	}

	public void setup( Document doc ) {
		setup( doc.getDocumentElement() );
	}

	public void setup( Element element ) {
		init( element );
	}

	/**
	 * Pops the element rather than peeking, so a caller that checked isMatch(RStack) first moves
	 * past it; without the pop, a caller's loop would meet the same element again.
	 */
	public void setup( RStack stack ) {
		init( stack.popElement() );
	}

	/**
	 * Replaces all three fields from the element's attributes, so a reused instance keeps nothing
	 * from an earlier setup call; the element's name is not checked here.
	 */
	private void init( Element element ) {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack stack = new RStack( element );
		source_ = URelaxer.getAttributePropertyAsString( element, "source" );
		value_ = URelaxer.getAttributePropertyAsString( element, "value" );
		target_ = URelaxer.getAttributePropertyAsString( element, "target" );
	}

	/**
	 * The copy is produced by the factory from this instance, so the runtime class of the result
	 * is whatever the factory creates.
	 */
	public Object clone() {
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createSearchparam( this );
	}

	/**
	 * The parent may be a Document, in which case the new element becomes its root, or any node,
	 * whose owner document then creates the element; either way it is appended after the parent's
	 * existing children.
	 */
	public void makeElement( Node parent ) {
		Document doc;
		if ( parent instanceof Document ) {
			doc = (Document) parent;
		} else {
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement( "searchparam" );
		if ( source_ != null ) {
			URelaxer.setAttributePropertyByString( element, "source", source_ );
		}
		if ( value_ != null ) {
			URelaxer.setAttributePropertyByString( element, "value", value_ );
		}
		if ( target_ != null ) {
			URelaxer.setAttributePropertyByString( element, "target", target_ );
		}
		parent.appendChild( element );
	}

	/**
	 * Each parsing overload builds a DOM through UJAXP and reads the attributes of its root
	 * element, whatever that element is named; parse and I/O failures surface as the declared
	 * exceptions.
	 */
	public void setup( java.io.File file     ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( file.toURL() );
	}

	public void setup( java.lang.String uri      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( uri, 0 ) );
	}

	public void setup( java.net.URL url      ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( url, 0 ) );
	}

	public void setup( java.io.InputStream in       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( in, 0 ) );
	}

	public void setup( org.xml.sax.InputSource is       ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( is, 0 ) );
	}

	public void setup( java.io.Reader reader   ) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
		setup( UJAXP.getDocument( reader, 0 ) );
	}

	/**
	 * Returns a new document whose only root is this element.
	 */
	public Document makeDocument() throws ParserConfigurationException {
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return doc;
	}

	public final String getSource() {
		return source_;
	}

	public final void setSource( final String source ) {
		source_ = source;
	}

	public final String getValue() {
		return value_;
	}

	public final void setValue( final String value ) {
		value_ = value;
	}

	public final String getTarget() {
		return target_;
	}

	public final void setTarget( final String target ) {
		target_ = target;
	}

	/**
	 * Produces the element's markup alone, with no XML declaration.
	 */
	public String makeTextDocument() {
		StringBuffer buffer = new StringBuffer();
		makeTextElement( buffer );
		return new String( buffer );
	}

	/**
	 * Attributes are written in the fixed order source, value, target, each escaped for a
	 * double-quoted value, and the element always gets an explicit closing tag. For example, with
	 * source set and value and target null the output is a searchparam start tag holding only
	 * source, followed at once by its end tag.
	 */
	public void makeTextElement( StringBuffer buffer ) {
		buffer.append( "<searchparam" );
		if ( source_ != null ) {
			buffer.append( " source=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getSource() ) ) );
			buffer.append( "\"" );
		}
		if ( value_ != null ) {
			buffer.append( " value=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getValue() ) ) );
			buffer.append( "\"" );
		}
		if ( target_ != null ) {
			buffer.append( " target=\"" );
			buffer.append( URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) ) );
			buffer.append( "\"" );
		}
		buffer.append( ">" );
		buffer.append( "</searchparam>" );
	}

	/**
	 * Must produce the same text as the StringBuffer form; only the sink differs, and write errors
	 * propagate as IOException.
	 */
	public void makeTextElement( java.io.Writer buffer ) throws java.io.IOException {
		buffer.write( "<searchparam" );
		if ( source_ != null ) {
			buffer.write( " source=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getSource() ) ) );
			buffer.write( "\"" );
		}
		if ( value_ != null ) {
			buffer.write( " value=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getValue() ) ) );
			buffer.write( "\"" );
		}
		if ( target_ != null ) {
			buffer.write( " target=\"" );
			buffer.write( URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) ) );
			buffer.write( "\"" );
		}
		buffer.write( ">" );
		buffer.write( "</searchparam>" );
	}

	/**
	 * Same text again; PrintWriter reports write errors through checkError rather than by
	 * throwing.
	 */
	public void makeTextElement( java.io.PrintWriter buffer ) {
		buffer.print( "<searchparam" );
		if ( source_ != null ) {
			buffer.print( " source=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getSource() ) ) );
			buffer.print( "\"" );
		}
		if ( value_ != null ) {
			buffer.print( " value=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getValue() ) ) );
			buffer.print( "\"" );
		}
		if ( target_ != null ) {
			buffer.print( " target=\"" );
			buffer.print( URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) ) );
			buffer.print( "\"" );
		}
		buffer.print( ">" );
		buffer.print( "</searchparam>" );
	}

	/**
	 * Nothing is written here for this type, since all its attributes are emitted inside
	 * makeTextElement.
	 */
	public void makeTextAttribute( StringBuffer buffer ) {
	}

	public void makeTextAttribute( java.io.Writer buffer ) throws java.io.IOException {
	}

	public void makeTextAttribute( java.io.PrintWriter buffer ) {
	}

	/**
	 * These string getters pass each field through URelaxer.getString; the ByString setters below
	 * store their argument unchanged.
	 */
	public String getSourceAsString() {
		return URelaxer.getString( getSource() );
	}

	public String getValueAsString() {
		return URelaxer.getString( getValue() );
	}

	public String getTargetAsString() {
		return URelaxer.getString( getTarget() );
	}

	public void setSourceByString( final String string ) {
		setSource( string );
	}

	public void setValueByString( final String string ) {
		setValue( string );
	}

	public void setTargetByString( final String string ) {
		setTarget( string );
	}

	/**
	 * Falls back to Object's identity form if building the text throws.
	 */
	public String toString() {
		try {
			return makeTextDocument();
		} catch ( Exception ex ) {
			return super.toString();
		}
	}

	/**
	 * Set by a containing node when this object is added to it, and followed only when resolving
	 * the context.
	 */
	private IRNode parentRNode_;

	public final IRNode rGetParentRNode() {
		return parentRNode_;
	}

	public final void rSetParentRNode( IRNode parentRNode ) {
		parentRNode_ = parentRNode;
	}

	/**
	 * This type has no child nodes, so the result is always an empty array and rSetRContext only
	 * stores the context.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		List rNodes = classNodes;
		IRNode[] contextRNodes = new IRNode[ rNodes.size() ];
		contextRNodes = (IRNode[]) rNodes.toArray( contextRNodes );
		return contextRNodes;
	}

	private RContext rContext_;

	public final RContext rGetRContext() {
		return rContext_;
	}

	public final void rSetRContext( RContext rContext ) {
		rContext_ = rContext;
		IRNode[] contextRNodes = rGetRNodes();
		for ( int i = 0; i < contextRNodes.length; i++ ) {
			contextRNodes[ i ].rSetRContext( rContext_ );
		}
	}

	/**
	 * Looks at its own context first, then walks up the parent chain. For example, if its own
	 * context is null and the parent list holds context C, the result is C; with no context
	 * anywhere up the chain, the result is null.
	 */
	public RContext rGetRContextResolved() {
		if ( rContext_ != null ) {
			return rContext_;
		}
		if ( parentRNode_ == null ) {
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}

	/**
	 * Matches only an element that passes the searchparam name check and has nothing left to
	 * consume on its stack, meaning it has no child content.
	 */
	public static boolean isMatch( Element element ) {
		if ( !URelaxer.isTargetElement( element, "searchparam" ) ) {
			return false;
		}
		RStack target = new RStack( element );
		boolean $match$ = false;
		if ( ! target.isEmptyElement() ) {
			return false;
		}
		return true;
	}

	public static boolean isMatch( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		return isMatch( element );
	}

	/**
	 * Like isMatch, but it also pops the element when it matches, so repeated calls walk over a
	 * run of consecutive searchparam elements.
	 */
	public static boolean isMatchHungry( RStack stack ) {
		Element element = stack.peekElement();
		if ( element == null ) {
			return false;
		}
		if ( isMatch( element ) ) {
			stack.popElement();
			return true;
		} else {
			return false;
		}
	}


}
