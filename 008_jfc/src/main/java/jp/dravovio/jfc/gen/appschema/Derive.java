/*
 * Maps a derive XML element to a Java object that holds its text content and an optional name
 * attribute, and writes it back out. Every input path ends in init, which reads both values from a
 * single element. A file is first turned into a URL, and the URI, URL, stream, source and reader
 * inputs are parsed by UJAXP into a Document whose root element is used. Output goes either into a
 * DOM tree through makeElement or into text through the makeTextElement overloads. The IRNode
 * members keep a parent link and a context, and a missing context is looked up through the
 * parents.
 */
package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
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

public class Derive
  implements java.io.Serializable, Cloneable,IRNode
, IModelitemChoice, IActionChoice {
    /**
     * Character data of the element; makeElement passes it on even when null, whereas a null name_
     * is skipped.
     */
    private String content_;
    /**
     * Value of the optional name attribute; null leaves the attribute out of both the DOM and the
     * text output.
     */
    private String name_;
    
    // Constructor creates new instance
    public Derive() {
    }
    
    public Derive(Derive source) {
        setup( source );
    }

	/**
	 * Builds from the element returned by stack.popElement(), so the caller's stack is advanced;
	 * isMatch(RStack) only peeks and can be used to check the element first.
	 */
	public Derive( RStack stack ) {
	    setup( stack );
    }
    public Derive( Document doc ) {
	    setup( doc.getDocumentElement() );
	}
    public Derive( Element element ) {
	    setup( element );
	}
    public Derive( File file ) throws IOException, SAXException, ParserConfigurationException {
	    setup( file );
	}
    public Derive( String uri ) throws IOException, SAXException, ParserConfigurationException {
	    setup( uri );
	}
    public Derive( URL url ) throws IOException, SAXException, ParserConfigurationException {
	    setup( url );
	}
    public Derive( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
	    setup( in );
	}
    public Derive( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
	    setup( is );
	}
    public Derive( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
	    setup( reader );
	}

    /**
     * Copies both values through the setters without reading any XML; strings are shared, which is
     * harmless since they are immutable.
     */
    public void setup( Derive source ) {
        setContent( source.getContent() );
        setName( source.getName() );
    }
    public void setup( Document doc ) {
        setup( doc.getDocumentElement() );
    }
    public void setup( Element element ) {
		init( element );
    }

	public void setup( RStack stack ) {
		init( stack.popElement() );
	}

	/**
	 * Replaces both fields from the element, so a second setup call overwrites the earlier values
	 * rather than merging with them.
	 */
	private void init( Element element ) {
	    IAppschemaFactory factory = AppschemaFactory.getFactory();
	    RStack stack = new RStack( element );
	    content_ = URelaxer.getElementPropertyAsString( element );
	    name_ = URelaxer.getAttributePropertyAsString( element, "name" );
	}
    /**
     * The copy comes from the factory rather than the copy constructor, so its runtime type is
     * whatever createDerive returns.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDerive( this );
    }
    public void makeElement( Node parent ) {
        Document doc;
        // A Document must be taken as it is, because its getOwnerDocument() returns null; in that
        // case the new element becomes the document's root.
        if( parent instanceof Document )
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
            
        Element element = doc.createElement( "derive" );
        URelaxer.setElementPropertyByString( element, content_ );
        if( name_ != null ) {
            URelaxer.setAttributePropertyByString( element, "name", name_ );
        }
       parent.appendChild( element );
    }
    /**
     * Converts the file to a URL and reuses the URL overload, so file and URL input are parsed the
     * same way.
     */
    public void setup( File file ) throws IOException, SAXException, ParserConfigurationException {
        setup( file.toURL() );
    }
    public void setup( String uri ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( uri, 0 ) );
    }
    public void setup( URL url ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( url, 0 ) );
    }
    public void setup( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( in, 0 ));
    }
    public void setup( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( is, 0 ) );
    }
    public void setup( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
        setup( UJAXP.getDocument( reader, 0 ) );
    }
    /**
     * Creates an empty document and lets makeElement attach the element as its root through the
     * Document branch.
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return( doc );
    }

    public final String getContent( ) {
        return( content_ );
    }
    public final void setContent( String content ) {
        content_ = content;
    }

	public final String getName( ) {
		return( name_ );
	}
	public final void setName( String name ) {
		name_ = name;
	}
	
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return( new String( buffer ) );
    }
    /**
     * The three makeTextElement overloads build identical text and must be changed together. The
     * name is quote-escaped inside double quotes and the content is character-escaped; with name a
     * and content x, where escaping changes nothing, the result is <derive name="a">x</derive>.
     */
    public void makeTextElement( StringBuffer buffer ) {
        buffer.append( "<derive" );
        if( name_ != null ) {
            buffer.append( " name=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) )
            +  "\"" );
        }
        buffer.append( ">" );
        buffer.append( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
        buffer.append( "</derive>" );
    }
    public void makeTextElement( Writer buffer ) throws IOException {
        buffer.write( "<derive" );
        if( name_ != null ) {
            buffer.write( " name=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) )
            +  "\"" );
        }
        buffer.write( ">" );
        buffer.write( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
        buffer.write( "</derive>" );
    }
    public void makeTextElement( PrintWriter buffer ) {
        buffer.print( "<derive" );
        if( name_ != null ) {
            buffer.print( " name=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getName() ) )
            +  "\"" );
        }
        buffer.print( ">" );
        buffer.print( URelaxer.escapeCharData( URelaxer.getString( getContent() ) ) );
        buffer.print( "</derive>" );
    }
    /**
     * Writes nothing; the name attribute is already emitted inside makeTextElement.
     */
    public void makeTextAttribute( StringBuffer buffer ) {
    }
    public void makeTextAttribute( Writer buffer ) throws IOException {
    }
    public void makeTextAttribute( PrintWriter buffer ) {
    }

    public String getContentAsString( ) {
        return( URelaxer.getString( getContent() ) );
    }
    public String getNameAsString( ) {
		return( URelaxer.getString( getName() ) );
	}
    public void setContentByString( String string ) {
        setContent( string );
    }
    public void setNameByString( String string ) {
		setName( string );
	}

    /**
     * If building the text throws, this returns the default Object form, so toString itself never
     * propagates the exception.
     */
    public String toString() {
		try {
        	return( makeTextDocument() );
        } catch( Exception e ) {
        	return( super.toString() );
        }
	}

	// IRNode
	private IRNode parentRNode_;
	/**
	 * Context set on this node itself; null means rGetRContextResolved looks for one among the
	 * parents.
	 */
	private RContext rContext_;

	public final IRNode rGetParentRNode() {
		return( parentRNode_ );
	}
	public final void rSetParentRNode( IRNode parentRNode ) {
		parentRNode_ = parentRNode;
	}
	/**
	 * The list is never filled, so this always returns an empty array and the propagation loop in
	 * rSetRContext runs zero times for this class.
	 */
	public IRNode[] rGetRNodes() {
		List classNodes = new ArrayList();
		IRNode[] children = new IRNode[classNodes.size()];
		children = (IRNode[])classNodes.toArray( children );

		return( children );
	}
    public final RContext rGetRContext() {
        return( rContext_ );
    }
    public final void rSetRContext( RContext rContext ) {
        rContext_ = rContext;
        
        // 子どもにも伝搬させる
        IRNode[] contextRNodes = rGetRNodes();
        for( int i = 0; i < contextRNodes.length; i++ ) {
        	contextRNodes[i].rSetRContext( rContext_ );
        }
    }
    /**
     * Returns this node's own context if set, otherwise the parent's resolved context, recursing
     * upward; it yields null when the chain ends without finding one.
     */
    public RContext rGetRContextResolved() {
    	if( rContext_ != null )
    		return( rContext_ );

    	if( parentRNode_ == null )
    		return( null );

    	return( parentRNode_.rGetRContextResolved() );
    }

	/**
	 * Returns true only when URelaxer accepts the element as derive and a fresh RStack over it
	 * reports isEmptyElement; nothing is consumed from any caller's stack.
	 */
	public static boolean isMatch( Element element ) {
	    if( !URelaxer.isTargetElement( element, "derive" ) )
	        return( false );
	    
	    RStack target = new RStack( element );

	    boolean match = false;
	    if( !target.isEmptyElement() ) return( false );
	    return( true );
	}
	public static boolean isMatch( RStack stack ) {
	    Element element = stack.peekElement();
	    if( element == null ) return( false );
	    return( isMatch( element ) );
	}
	/**
	 * Works like isMatch(RStack) but pops the element on success, so true advances the stack and
	 * false leaves it untouched.
	 */
	public static boolean isMatchHungry( RStack stack ) {
	    Element element = stack.peekElement();
	    if( element == null ) return( false );
	    if( isMatch( element ) ) {
	        stack.popElement();
	        return( true );
	    }
	    return( false );
	}
}
