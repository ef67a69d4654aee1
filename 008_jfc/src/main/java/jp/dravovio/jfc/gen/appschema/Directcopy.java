/*
 * Maps a directcopy XML element, which has no content, to a Java object with a target string
 * attribute and an optional force flag, and writes it back out as DOM or as text. Constructors and
 * setup overloads all funnel into init, which reads both attributes from one element. Files become
 * URLs, and the other sources are parsed by UJAXP into a Document whose root element is used. The
 * force flag is a Boolean so that an absent attribute stays distinct from an explicit false. The
 * IRNode members hold a parent link and a context that is resolved through the parent chain.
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

public class Directcopy
  implements java.io.Serializable, Cloneable,IRNode
, IModelitemChoice {
    private String target_;
    /**
     * Three states: null means the attribute is absent, which getForce() reads as false,
     * getForce(def) reads as def, and checkForce() reports as false.
     */
    private Boolean force_;
    
    // Constructor creates new instance
    public Directcopy() {
	    // The no-argument constructor gives a fresh instance a non-null target, so makeElement and
	    // makeTextElement write a target attribute for it.
	    target_ = "";
    }
 	
	public Directcopy(Directcopy source) {
		 setup( source );
    }
   /**
    * Takes the element from stack.popElement(), which advances the caller's stack; isMatch(RStack)
    * only peeks and can be used to check first.
    */
   public Directcopy( RStack stack ) {
        setup( stack );
    }
    
    public Directcopy( Document doc ) {
	    setup( doc.getDocumentElement() );
	}
    public Directcopy( Element element ) {
	    setup( element );
	}
    public Directcopy( File file ) throws IOException, SAXException, ParserConfigurationException {
	    setup( file );
	}
    public Directcopy( String uri ) throws IOException, SAXException, ParserConfigurationException {
	    setup( uri );
	}
    public Directcopy( URL url ) throws IOException, SAXException, ParserConfigurationException {
	    setup( url );
	}
    public Directcopy( InputStream in ) throws IOException, SAXException, ParserConfigurationException {
	    setup( in );
	}
    public Directcopy( InputSource is ) throws IOException, SAXException, ParserConfigurationException {
	    setup( is );
	}
    public Directcopy( Reader reader ) throws IOException, SAXException, ParserConfigurationException {
	    setup( reader );
	}

    /**
     * Copies the Boolean object rather than getForce(), so an unset force on the source stays
     * unset here instead of turning into false.
     */
    public void setup( Directcopy source ) {
        setTarget( source.getTarget() );
        setForce( source.getForceAsBoolean() );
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
	 * Overwrites both fields, including the default target that the no-argument constructor sets.
	 */
	private void init( Element element ) {
	    IAppschemaFactory factory = AppschemaFactory.getFactory();
	    RStack stack = new RStack( element );
	    target_ = URelaxer.getAttributePropertyAsString( element, "target" );
	    force_ = URelaxer.getAttributePropertyAsBooleanObject( element, "force" );
	}
    /**
     * The copy is produced by the factory, not by the copy constructor, so its runtime type
     * depends on createDirectcopy.
     */
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        return factory.createDirectcopy( this );
    }
    /**
     * An attribute is omitted when its field is null, and no text or child nodes are ever added to
     * the element.
     */
    public void makeElement( Node parent ) {
        Document doc;
        // A Document has no owner document, as its getOwnerDocument() returns null, so it is used
        // directly and the element becomes its root.
        if( parent instanceof Document )
            doc = (Document)parent;
        else
            doc = parent.getOwnerDocument();
            
        Element element = doc.createElement( "directcopy" );
        if( target_ != null ) {
            URelaxer.setAttributePropertyByString( element, "target", target_ );
        }
        if( force_ != null ) {
            URelaxer.setAttributePropertyByBoolean( element, "force", force_ );
        }
        parent.appendChild( element );
    }
    /**
     * Goes through the URL overload, so file and URL input parse identically.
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
     * Creates an empty document and lets makeElement attach the element as its root.
     */
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return( doc );
    }

    public final String getTarget( ) {
        return( target_ );
    }
    public final void setTarget( String target ) {
        target_ = target;
    }
    
    public boolean getForce( ) {
        if( force_ == null ) return( false );
        return( force_.booleanValue() );
    }
    /**
     * Returns def only while force_ is null; for example, getForce(true) yields true for an unset
     * flag but false once setForce(false) has run.
     */
    public boolean getForce( boolean def ) {
        if( force_ == null ) return( def );
        return( force_.booleanValue() );
    }
    public Boolean getForceAsBoolean( ) {
        return( force_ );
    }
    public boolean checkForce( ) {
        return( force_ != null );
    }
    /**
     * The parameter shadows the field, hence this.force_; after this call checkForce() is true
     * even when the value is false.
     */
    public void setForce( boolean force_ ) {
        this.force_ = new Boolean( force_ );
    }
    public void setForce( Boolean force_ ) {
        this.force_ = force_;
    }
	
    public String makeTextDocument() {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return( new String( buffer ) );
    }
    /**
     * Produces the same text as the other two overloads, which must stay in step. Only the target
     * is quote-escaped, while force is written from getForce() as it is. The element is always a
     * start tag followed directly by its end tag.
     */
    public void makeTextElement( StringBuffer buffer ) {
        buffer.append( "<directcopy" );
        if( target_ != null ) {
            buffer.append( " target=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) )
            +  "\"" );
        }
        if( force_ != null ) {
            buffer.append( " force=" + "\"" + URelaxer.getString( getForce() ) + "\"" );
        }
        buffer.append( ">" );
        buffer.append( "</directcopy>" );
    }
    public void makeTextElement( Writer buffer ) throws IOException {
        buffer.write( "<directcopy" );
        if( target_ != null ) {
            buffer.write( " target=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) )
            +  "\"" );
        }
        if( force_ != null ) {
            buffer.write( " force=" + "\"" + URelaxer.getString( getForce() ) + "\"" );
        }
        buffer.write( ">" );
        buffer.write( "</directcopy>" );
    }
    public void makeTextElement( PrintWriter buffer ) {
        buffer.print( "<directcopy" );
        if( target_ != null ) {
            buffer.print( " target=" + "\""
            + URelaxer.escapeAttrQuot( URelaxer.getString( getTarget() ) )
            +  "\"" );
        }
        if( force_ != null ) {
            buffer.print( " force=" + "\"" + URelaxer.getString( getForce() ) + "\"" );
        }
        buffer.print( ">" );
        buffer.print( "</directcopy>" );
    }
    /**
     * Writes nothing; both attributes are already emitted inside makeTextElement.
     */
    public void makeTextAttribute( StringBuffer buffer ) {
    }
    public void makeTextAttribute( Writer buffer ) throws IOException {
    }
    public void makeTextAttribute( PrintWriter buffer ) {
    }

    public String getTargetAsString( ) {
		return( URelaxer.getString( getTarget() ) );
	}
    public String getForceAsString( ) {
		return( URelaxer.getString( getForce() ) );
	}
    public void setTargetByString( String string ) {
		setTarget( string );
	}
    /**
     * Boolean parsing yields true only for "true" in any letter case; anything else, such as "yes"
     * or null, sets force to an explicit false instead of leaving it unset.
     */
    public void setForceByString( String string ) {
        setForce( new Boolean( string ).booleanValue() );
	}

    /**
     * Falls back to the default Object form if building the text throws, so toString never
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
	 * Context set directly on this node; null means one is searched for through the parents.
	 */
	private RContext rContext_;

	public final IRNode rGetParentRNode() {
		return( parentRNode_ );
	}
	public final void rSetParentRNode( IRNode parentRNode ) {
		parentRNode_ = parentRNode;
	}
	/**
	 * Nothing is ever added to the list, so the result is an empty array and rSetRContext has no
	 * children to pass the context to.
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
     * Returns the own context if present, otherwise the parent's resolved context, climbing
     * recursively; a root without a context yields null.
     */
    public RContext rGetRContextResolved() {
    	if( rContext_ != null )
    		return( rContext_ );

    	if( parentRNode_ == null )
    		return( null );

    	return( parentRNode_.rGetRContextResolved() );
    }

	/**
	 * True only when URelaxer accepts the element as directcopy and a new RStack over it reports
	 * isEmptyElement; the element itself is not consumed.
	 */
	public static boolean isMatch( Element element ) {
	    if( !URelaxer.isTargetElement( element, "directcopy" ) )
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
	 * Works like isMatch(RStack), but on a match it pops the element, so success advances the
	 * stack and failure leaves it as it was.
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
