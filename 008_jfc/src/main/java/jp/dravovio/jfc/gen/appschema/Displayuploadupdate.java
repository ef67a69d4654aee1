/*
 * Represents a displayuploadupdate XML element that has no attributes and no content, so an
 * instance holds no data beyond its place in the node tree. It can still be read from the same
 * inputs as other nodes (file, URI, URL, stream, InputSource, Reader, DOM element or an RStack),
 * and each ends in init. It is written to a DOM tree or to text as an empty start and end tag
 * pair. Matching accepts only an element of that name with no child content. The parent and
 * context fields let it resolve an RContext from its ancestors.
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

public class Displayuploadupdate
    implements Serializable, Cloneable, IRNode, IPanelChoice
{

    
    public Displayuploadupdate(){
    }

    
    /**
     * Nothing is copied because the class has no element data; parent and context stay unset on
     * the new object.
     */
    public Displayuploadupdate(Displayuploadupdate element){
        setup( element );
    }

    
    /**
     * Even with nothing to read, the element on top of the stack is popped, so the stack moves on
     * to the next sibling.
     */
    public Displayuploadupdate( RStack stack ){
        setup( stack );
    }

    
    public Displayuploadupdate( Document doc ){
        setup( doc.getDocumentElement() );
    }

    
    public Displayuploadupdate( Element element ){
        setup( element );
    }
    
    
    public Displayuploadupdate( File file )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( file );
    }

    public Displayuploadupdate( String uri )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( uri );
    }

    public Displayuploadupdate( URL url )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( url );
    }

    public Displayuploadupdate( InputStream in )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( in );
    }

    public Displayuploadupdate( InputSource is )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( is );
    }

    public Displayuploadupdate( Reader reader )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( reader );
    }
    

    /**
     * Has no effect, yet the copy constructor still routes through it like those of other nodes.
     */
    public void setup( Displayuploadupdate element )
    {
    }

    
    public void setup( Document doc )
    {
        setup( doc.getDocumentElement() );
    }

    
    public void setup( Element element )
    {
        init( element );
    }

    
    public void setup( RStack stack )
    {
        init( stack.popElement() );
    }

    
    /**
     * Nothing is read from the element, and its content is not checked here; only isMatch checks
     * it.
     */
    private void init( Element element )
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        RStack stack = new RStack( element );
    }
    

    public Object clone()
    {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // The copy comes from the current factory, so its concrete class is whatever that factory
        // creates from this object.
        return factory.createDisplayuploadupdate( this );
    }
    

    public void makeElement( Node parent )
    {
        Document doc;
        // A Document parent is used directly because a Document has no owner document of its own.
        if ( parent instanceof Document ) {
            doc = (Document)parent;
        } else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement( "displayuploadupdate" );
        // The element is attached with no attributes and no children.
        parent.appendChild( element );
    }
    

    public void setup( File file )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( file.toURL() );
    }

    public void setup( String uri )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( uri, 0 ) );
    }

    public void setup( URL url )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( url, 0 ) );
    }

    public void setup( InputStream in )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( in, 0 ) );
    }

    public void setup( InputSource is )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( is, 0 ) );
    }

    public void setup( Reader reader )
        throws java.io.IOException, org.xml.sax.SAXException , javax.xml.parsers.ParserConfigurationException
    {
        setup( UJAXP.getDocument( reader, 0 ) );
    }
    
    

    public Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException
    {
        // The new Document has this element as its root.
        Document doc = UJAXP.makeDocument();
        makeElement( doc );
        return doc;
    }

    
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement( buffer );
        return new String( buffer );
    }

    
    public void makeTextElement( StringBuffer buffer )
    {
        // Produces <displayuploadupdate></displayuploadupdate>. The makeTextAttribute call adds
        // nothing because that method is empty.
        buffer.append( "<" );
        buffer.append( "displayuploadupdate" );
        makeTextAttribute( buffer );
        buffer.append( ">" );
        buffer.append( "</" );
        buffer.append( "displayuploadupdate" );
        buffer.append( ">" );
    }

    public void makeTextElement( Writer buffer )
        throws IOException
    {
        // Same text as the StringBuffer form; Writer failures propagate as IOException.
        buffer.write( "<" );
        buffer.write( "displayuploadupdate" );
        makeTextAttribute( buffer );
        buffer.write( ">" );
        buffer.write( "</" );
        buffer.write( "displayuploadupdate" );
        buffer.write( ">" );
    }

    public void makeTextElement( PrintWriter buffer )
    {
        // PrintWriter reports write failures only through checkError, not by throwing.
        buffer.print( "<" );
        buffer.print( "displayuploadupdate" );
        makeTextAttribute( buffer );
        buffer.print( ">" );
        buffer.print( "</" );
        buffer.print( "displayuploadupdate" );
        buffer.print( ">" );
    }


    
    /**
     * Left empty because the element has no attributes to write, in all three overloads.
     */
    public void makeTextAttribute( StringBuffer buffer )
    {
    }

    public void makeTextAttribute( Writer buffer )
        throws IOException
    {
    }

    public void makeTextAttribute( PrintWriter buffer )
    {
    }


    

    public String toString()
    {
        // Falls back to Object.toString if rendering throws any exception.
        try {
            return makeTextDocument();
        } catch ( Exception e ) {}
        return super.toString();
    }
    

    private IRNode parentRNode_;
    
    public final IRNode rGetParentRNode(){
        return parentRNode_;
    }
    
    public final void rSetParentRNode( IRNode parentRNode ){
        parentRNode_ = parentRNode;
    }
    
    /**
     * There are no children, so the array is always empty and rSetRContext has no node to pass the
     * context on to.
     */
    public IRNode[] rGetRNodes(){
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
        
    }
    
    
    private RContext rContext_;
    
    public final RContext rGetRContext(){
        return rContext_;
    }
    
    public final void rSetRContext( RContext rContext ){
        rContext_ = rContext;
        IRNode contextRNodes[] = rGetRNodes();
        for(int i=0; i < contextRNodes.length; i++){
            contextRNodes[i].rSetRContext( rContext_ );
        }
    }
    
    /**
     * Walks up the parent links until a node with its own context is found. It returns null if
     * none up to the root has one.
     */
    public RContext rGetRContextResolved(){
        if(rContext_ != null){
            return rContext_;
        }
        if(parentRNode_ == null){
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    }

    

    
    /**
     * Accepts the element only when its name matches and RStack finds no child content left in it.
     */
    public static boolean isMatch( Element element )
    {
        if ( !URelaxer.isTargetElement( element, "displayuploadupdate" ))
            return false;
        RStack target = new RStack( element );
        boolean $match$ = false;
        if ( !target.isEmptyElement() )
            return false;

        return true;
    }
    

    
    /**
     * Only peeks, so the stack is not changed, and a missing element gives false.
     */
    public static boolean isMatch( RStack stack )
    {
        Element element = stack.peekElement();
        if ( element == null ) return false;
        return isMatch( element /* startElement */);
    }

    
    /**
     * On a match the element is popped so the caller's stack moves past it; otherwise the stack is
     * left untouched.
     */
    public static boolean isMatchHungry( RStack stack )
    {
        Element element = stack.peekElement();
        if ( element == null ) return false;
        if ( isMatch( element /* startElement */) ) {
            stack.popElement();
            return true;
        }
        return false;
    }

    
    

}
